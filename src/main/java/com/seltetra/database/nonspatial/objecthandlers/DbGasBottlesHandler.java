/*
 * Stores gas bottle records in one relational table and maps them to GasBottle objects.
 * createTable and createIndexes build the schema once, and each is a no-op if the table is missing
 * or already present as appropriate. The write methods send GasBottle fields as SQL, and every
 * read method sends rows through resultSetToItem. That mapper depends on the column order that
 * getQueryFieldsString produces. The in-use queries treat a removal timestamp of 0 or NULL as
 * "still installed".
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.GasBottle;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

/**
 * Column names are public constants so that the DDL, the insert list and the query list stay in
 * step from a single source.
 */
public class DbGasBottlesHandler implements IDbObjectHandler<GasBottle> {

    public final static String TABLE_GASBOTTLES = "gasbottles";

    public final static String ID_NAME = "id";
    public final static String Gas_NAME = "gas";
    public final static String Concentration_NAME = "concentration";
    public final static String Description_NAME = "description";
    public final static String SerialNumber_NAME = "serialNumber";
    public final static String ExpirationTimeStamp_NAME = "expirationTimeStamp";
    public final static String InstallationTimeStamp_NAME = "installationTimeStamp";
    public final static String RemovalTimeStamp_NAME = "removalTimeStamp";

    /**
     * Set once by the constructor and used for schema checks, DDL, index creation and the write
     * lock taken by insert.
     */
    private ASeltetraDb mDatabase;

    /**
     * Connection taken from the database at construction; the prepared and plain statements for
     * insert, update, delete and the list queries are opened on it.
     */
    protected IJGTConnection conn;

    public DbGasBottlesHandler(ASeltetraDb database) {
        this.mDatabase = checkDatabase(database);
        this.conn = mDatabase.getConnection();

    }

    /**
     * Hands null to checkDatabase and so relies on it to yield a usable database, because
     * getConnection is called on its result straight away.
     */
    public DbGasBottlesHandler() {
        this.mDatabase = checkDatabase(null);
        this.conn = mDatabase.getConnection();
    }

    @Override
    public void checkUpgradesAndCorrect() throws SQLException {
    }

    /**
     * Create a new gasbottles table.
     *
     * @throws Exception
     */
    @Override
    public void createTable() throws Exception {
        // The guard makes repeated calls a no-op once the table exists, so existing rows are never
        // dropped or redefined.
        if (!mDatabase.hasTable(TABLE_GASBOTTLES)) {
            // Only the expiration and installation timestamps are NOT NULL, so removalTimeStamp
            // and the text columns may stay empty.
            String[] fields = new String[]{//
                    ID_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT", //
                    Gas_NAME + " TEXT", //
                    Concentration_NAME + " INTEGER", //
                    Description_NAME + " TEXT", //
                    SerialNumber_NAME + " TEXT", //
                    ExpirationTimeStamp_NAME + " INTEGER NOT NULL", //
                    InstallationTimeStamp_NAME + " INTEGER NOT NULL", //
                    RemovalTimeStamp_NAME + " INTEGER", //
            };

            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_GASBOTTLES).append("(");
            // Joins the definitions with commas, with none before the first, giving "CREATE TABLE
            // gasbottles(id INTEGER PRIMARY KEY AUTOINCREMENT,gas TEXT,...);".
            for (int i = 0; i < fields.length; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(fields[i]);
            }
            sb.append(");");
            String sql = sb.toString();
            mDatabase.executeInsertUpdateDeleteSql(sql);
        }
    }

    @Override
    public void createIndexes() throws Exception {
        // Indexes are made only when the table exists, so createTable must run first or this call
        // does nothing.
        boolean hasTable = mDatabase.hasTable(TABLE_GASBOTTLES);
        if (hasTable) {
            /*
             * Create indexes.
             */
            mDatabase.createIndex(TABLE_GASBOTTLES, ExpirationTimeStamp_NAME, false);
            // These are the three timestamp columns filtered in the in-use queries; each index is
            // created as non-unique.
            mDatabase.createIndex(TABLE_GASBOTTLES, InstallationTimeStamp_NAME, false);
            mDatabase.createIndex(TABLE_GASBOTTLES, RemovalTimeStamp_NAME, false);
        }
    }

    @Override
    public String getQueryFieldsString() {
        StringBuilder sb = new StringBuilder();
        // The id comes first and the seven insert columns follow, giving eight columns whose order
        // resultSetToItem reads by position from 1 to 8.
        sb.append(ID_NAME).append(",");
        sb.append(getInsertFieldsString());
        return sb.toString();
    }

    @Override
    public String getInsertFieldsString() {
        // Excludes id because the database generates it; the seven names here must match the seven
        // placeholders in insert and the bind order there.
        StringBuilder sb = new StringBuilder();
        sb.append(Gas_NAME).append(",");
        sb.append(Concentration_NAME).append(",");
        sb.append(Description_NAME).append(",");
        sb.append(SerialNumber_NAME).append(",");
        sb.append(ExpirationTimeStamp_NAME).append(",");
        sb.append(InstallationTimeStamp_NAME).append(",");
        sb.append(RemovalTimeStamp_NAME);
        return sb.toString();
    }


    @Override
    public boolean insert(GasBottle gasbottle) throws Exception {

        // The seven question marks line up one-to-one with getInsertFieldsString, and values are
        // bound as parameters rather than spliced into the text.
        String sql = "INSERT INTO " + TABLE_GASBOTTLES + " (" + getInsertFieldsString() + ") VALUES (?,?,?,?,?,?,?)";

        System.out.println(sql);
        // The write lock is held across the insert and the read of the generated key, so both
        // happen as one locked step.
        mDatabase.lockWrite("DbGasBottles insert");

        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {

            int i = 1;
            pStmt.setString(i++, gasbottle.getGas());
            pStmt.setLong(i++, gasbottle.getConcentration());
            pStmt.setString(i++, gasbottle.getDescription());
            pStmt.setString(i++, gasbottle.getSerialNumber());
            pStmt.setLong(i++, gasbottle.getExpirationTimeStamp());
            pStmt.setLong(i++, gasbottle.getInstallationTimeStamp());
            pStmt.setLong(i++, gasbottle.getRemovalTimeStamp());

            pStmt.executeUpdate();

            // The first column of the first generated-key row is the new id; it is written back
            // into the passed object so the caller can use it for update or delete.
            ResultSet rs = pStmt.getGeneratedKeys();
            rs.next();
            long generatedHid = rs.getLong(1);

            gasbottle.setId(generatedHid);

        } finally {
            // Unlocking in finally releases the lock even when binding, execution or key retrieval
            // throws.
            mDatabase.unlockWrite("DbGasBottles insert");
        }
        return true;
    }

    public void delete(long ID) throws Exception {
        // ID is a long, so concatenating it yields only digits; a missing id simply deletes no
        // rows.
        String sql = "DELETE FROM " + TABLE_GASBOTTLES //
                + " WHERE " //
                + ID_NAME + " = " + ID;

        System.out.println(sql);
        try (IJGTStatement stmt = conn.createStatement()) {
            stmt.executeUpdate(sql);
        }
    }

    public void update(GasBottle gasbottle) throws Exception {

        // Builds a full-row overwrite keyed by id: every column is rewritten, so any field left
        // unset on the object replaces the stored value.
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ").append(TABLE_GASBOTTLES).append(" SET ");
        // Text values go through escapeSql and sit inside single quotes, while numeric fields are
        // appended as bare numbers.
        sb.append(Gas_NAME).append(" = '").append(escapeSql(gasbottle.getGas())).append("', ");
        sb.append(Concentration_NAME).append(" = ").append(gasbottle.getConcentration()).append(", ");
        sb.append(Description_NAME).append(" = '").append(escapeSql(gasbottle.getDescription())).append("', ");
        sb.append(SerialNumber_NAME).append(" = '").append(escapeSql(gasbottle.getSerialNumber())).append("', ");
        sb.append(ExpirationTimeStamp_NAME).append(" = ").append(gasbottle.getExpirationTimeStamp()).append(", ");
        sb.append(InstallationTimeStamp_NAME).append(" = ").append(gasbottle.getInstallationTimeStamp()).append(", ");
        sb.append(RemovalTimeStamp_NAME).append(" = ").append(gasbottle.getRemovalTimeStamp());
        sb.append(" WHERE ");
        sb.append(ID_NAME).append(" = ").append(gasbottle.getId());

        String sql = sb.toString();
        System.out.println(sql);
        try (IJGTStatement stmt = conn.createStatement()) {
            stmt.executeUpdate(sql);
        }
    }

    @Override
    public void clearTable() throws Exception {
        // Deletes all rows but leaves the table and its indexes in place.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_GASBOTTLES);
    }


    @Override
    public GasBottle getLastInserted() throws Exception {

        // The query has no ORDER BY, and the loop returns on the first row, so the result is
        // whatever row the database yields first, or null when the table is empty.
        String sql = "SELECT " + getQueryFieldsString() + " FROM " + TABLE_GASBOTTLES;
        System.out.println(sql);
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                GasBottle item = resultSetToItem(rs, null);
                return item;
            }
        }
        return null;
    }

    /**
     * Get a list of all gasbottles objects.
     *
     * @return the list of all gas bottles.
     * @throws Exception
     */
    @Override
    public List<GasBottle> getList() throws Exception {
        // Sorts by gas name, then concentration, so bottles of one gas come out together, from
        // lowest to highest concentration.
        String sql = "SELECT " + getQueryFieldsString() //
                + " FROM " + TABLE_GASBOTTLES //
                + " ORDER BY " + Gas_NAME //
                + ", " + Concentration_NAME //
                ;
        System.out.println(sql); //print for check
        List<GasBottle> bottles = new ArrayList<>();

        try (IJGTStatement stmt = conn.createStatement(); //
             IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                GasBottle bottle = resultSetToItem(rs, null);
                bottles.add(bottle);
            }
        }
        return bottles;
    }

    @Override
    public List<GasBottle> getAllListed() throws Exception {
        return getList();
    }

    public List<GasBottle> getList_inUse(long timeStamp) throws Exception {

        // A bottle is in use if it has not expired and is not yet removed; for timeStamp 1000 and
        // expiration 2000, removal 0 or 1500 is included and removal 900 is excluded. Installation
        // time is not checked here.
        String sql = "SELECT " + getQueryFieldsString() //
                + " FROM " + TABLE_GASBOTTLES //
                + " WHERE " //
                + ExpirationTimeStamp_NAME + " > " + timeStamp + " AND (" //
                + RemovalTimeStamp_NAME + " > " + timeStamp + " OR " //
                + RemovalTimeStamp_NAME + " = 0 OR " //
                + RemovalTimeStamp_NAME + " IS null)" //
                + " ORDER BY " + Gas_NAME //
                + ", " + Concentration_NAME //
                ;
        System.out.println(sql); //print for check
        List<GasBottle> bottles = new ArrayList<>();

        try (IJGTStatement stmt = conn.createStatement(); //
             IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                GasBottle bottle = resultSetToItem(rs, null);
                bottles.add(bottle);
            }
        }
        return bottles;
    }

    public List<GasBottle> getList_inUse_byGas(String gas, long timeStamp) throws Exception {

        // Also requires installation strictly before timeStamp and an exact gas match; a bottle
        // installed at exactly 1000 is excluded for timeStamp 1000.
        String sql = "SELECT " + getQueryFieldsString() //
                + " FROM " + TABLE_GASBOTTLES //
                + " WHERE " //
                + Gas_NAME + " = '" + escapeSql(gas) + "' AND " //
                + ExpirationTimeStamp_NAME + " > " + timeStamp + " AND " //
                + InstallationTimeStamp_NAME + " < " + timeStamp + " AND (" //
                + RemovalTimeStamp_NAME + " > " + timeStamp + " OR " //
                + RemovalTimeStamp_NAME + " = 0 OR " //
                + RemovalTimeStamp_NAME + " IS null)" //
                + " ORDER BY " //
                + Concentration_NAME //
                ;
        System.out.println(sql); //print for check
        List<GasBottle> bottles = new ArrayList<>();

        try (IJGTStatement stmt = conn.createStatement(); //
             IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                GasBottle bottle = resultSetToItem(rs, null);
                bottles.add(bottle);
            }
        }
        return bottles;
    }

    @Override
    public GasBottle resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        // Reads columns by position, so it works only for queries that select getQueryFieldsString
        // in its exact order.
        int i = 1;
        GasBottle gasbottle = new GasBottle();
        gasbottle.setId(rs.getLong(i++));
        gasbottle.setGas(rs.getString(i++));
        gasbottle.setConcentration(rs.getLong(i++));
        gasbottle.setDescription(rs.getString(i++));
        gasbottle.setSerialNumber(rs.getString(i++));
        gasbottle.setExpirationTimeStamp(rs.getLong(i++));
        gasbottle.setInstallationTimeStamp(rs.getLong(i++));
        gasbottle.setRemovalTimeStamp(rs.getLong(i++));
        return gasbottle;
    }

    // Doubles single quotes so the value can be placed inside an SQL string literal.
    private static String escapeSql(String value) {
        // A null value stays null, and for example it's becomes it''s, which SQL reads back as the
        // original single quote.
        return value == null ? null : value.replace("'", "''");
    }

}
