/*
 * Stores and reads Session rows in a sessions table keyed by the pair (id, machineId), mapping
 * each row to a Session through one fixed nine-column order. The constructor that takes a database
 * creates the table when it is absent, and later calls reuse the connection taken at construction.
 * Inserts bind values through prepared statements under the database write lock, while other
 * writes pass built SQL text to executeInsertUpdateDeleteSql. Rows are soft-deleted by setting
 * valid to 0, and several list and lookup queries return only rows with valid = 1. Every query's
 * rows are converted by resultSetToItem, so the select column order and that method must stay
 * aligned.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.gis.utils.report.objects.DataIspezione;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;

/**
 * Managing sessions in a DB.
 */
public class DbSessionHandler implements IDbObjectHandler<Session> {

    /**
     * Several update and delete methods below spell the table as the literal text sessions instead
     * of using this constant, so renaming the table means changing both.
     */
    public static final String	TABLE_SESSIONS			= "sessions";

    /**
     * Column names shared by createTable, the field lists and the WHERE clauses; id together with
     * machineId forms the primary key.
     */
    public static final String	ID_NAME					= "id";
    public static final String	ParentID_NAME			= "parentid";
    public static final String	MachineId_NAME			= "machineId";
    public static final String	UniqueID_NAME			= "uniqueId";
    public static final String	Description_NAME		= "description";
    public static final String	Starttimestamp_NAME		= "startTimestamp";
    public static final String	Endtimestamp_NAME		= "endTimestamp";
    /**
     * Both flags are stored as INTEGER; valid = 1 marks rows the filtered queries return, and
     * valid = 0 marks a soft-deleted row.
     */
    public static final String	Open_NAME				= "open";
    public static final String	Valid_NAME				= "valid";

    /**
     * Used for the table check, the write lock and executeInsertUpdateDeleteSql calls.
     */
    private ASeltetraDb		 	mDatabase				= null;
	/**
	 * Taken once in the constructor and reused by every statement this handler creates.
	 */
	private IJGTConnection conn;

	/**
	 * A failure in createTable is logged and swallowed, so construction succeeds even when the
	 * table could not be created.
	 */
	public DbSessionHandler(ASeltetraDb db) {
        this.mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
        try {
			createTable();
		} catch (Exception ex) {
			Log.getLog().traceException(ex);
		}
    }
	
	
	/**
	 * Passes null to checkDatabase and reads the connection from what it returns; unlike the other
	 * constructor it never calls createTable.
	 */
	public DbSessionHandler() {
        this.mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    @Override
    public void createTable() throws Exception {

        // An existing table is left as it is, even if its columns differ from the list below.
        if (!mDatabase.hasTable(TABLE_SESSIONS)) {
            String[] fields = {ID_NAME + " INTEGER", //
                    ParentID_NAME + " INTEGER", //
                    MachineId_NAME + " INTEGER", //
                    UniqueID_NAME + " TEXT", //
                    Description_NAME + " TEXT", //
                    Starttimestamp_NAME + " INTEGER", //
                    Endtimestamp_NAME + " INTEGER", //
                    Open_NAME + " INTEGER", //
                    Valid_NAME + " INTEGER" //
            };
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_SESSIONS).append("(");
            // Joins the definitions with commas, e.g. the first two give "id INTEGER,parentid
            // INTEGER".
            for( int i = 0; i < fields.length; i++ ) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(fields[i]);
            }

            // With a composite key the same id can exist for different machines, which is why
            // updates and deletes below match on both id and machineId.
            sb.append(", PRIMARY KEY (id, machineId)");

            sb.append(");");

            try( IJGTStatement stmt = conn.createStatement() ) {
                stmt.execute(sb.toString());
            }

        }
    }

    @Override
    public void createIndexes() throws Exception {
    }

    @Override
    public String getQueryFieldsString() {
        // Selects use the insert column list, so result columns arrive in the positions
        // resultSetToItem reads.
        String queryFields = getInsertFieldsString();
        return queryFields;
    }

    @Override
    public String getInsertFieldsString() {
        // This order fixes the placeholder positions bound in insert and updateOrInsert and the
        // column positions read in resultSetToItem; changing it means changing all three together.
        String insertFields = ID_NAME //
                + "," + ParentID_NAME //
                + "," + MachineId_NAME //
                + "," + UniqueID_NAME //
                + "," + Description_NAME //
                + "," + Starttimestamp_NAME //
                + "," + Endtimestamp_NAME //
                + "," + Open_NAME //
                + "," + Valid_NAME + "";
        return insertFields;
    }

    @Override
    public void clearTable() throws Exception {
        // Removes every row, soft-deleted ones included; the table itself remains.
        String sql = "delete from " + TABLE_SESSIONS;
        mDatabase.executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public boolean insert( Session item ) throws Exception {
        String sql = "insert into " + TABLE_SESSIONS + " (" + getInsertFieldsString() //
                + ")" + " values (?,?,?,?,?,?,?,?,?)";
        // The lock is released in finally, so a failing insert, such as one whose (id, machineId)
        // pair already exists, still unlocks and the exception reaches the caller; true is
        // returned only after executeUpdate completes.
        mDatabase.lockWrite("DbSessionHandler insert");
        try( IJGTPreparedStatement pStmt = conn.prepareStatement(sql) ) {
            int i = 1;
            // Each setter advances i, binding positions 1 through 9 in the column-list order.
            pStmt.setLong(i++, item.getId());
            pStmt.setLong(i++, item.getParentId());
            pStmt.setLong(i++, item.getMachineId());
            pStmt.setString(i++, item.getUniqueId());
            pStmt.setString(i++, item.getDescription());
            pStmt.setLong(i++, item.getStarttimestamp());
            pStmt.setLong(i++, item.getEndtimestamp());
            pStmt.setLong(i++, item.getOpen());
            pStmt.setLong(i++, item.getValid());
            pStmt.executeUpdate();
            return true;
        } finally {
            mDatabase.unlockWrite("DbSessionHandler insert");
        }
    }

    @Override
    public List<Session> getList() throws Exception {
        // Only rows with valid = 1 are returned.
        String sql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " Where " + Valid_NAME + " = 1";
        Log.getLog().trace(Log.SQL, sql);
        List<Session> sessionList = new ArrayList<Session>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    Session session = resultSetToItem(rs, null);

                    sessionList.add(session);
                }
            }
        }

        return sessionList;
    }

    public List<Session> getListByParentId(long parentId) throws Exception {
        // parentId is appended as a number; the result keeps only valid rows of that parent.
        String sql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " Where " + Valid_NAME + " = 1 AND " + ParentID_NAME + " = " + parentId;

        List<Session> sessionList = new ArrayList<Session>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    Session session = resultSetToItem(rs, null);

                    sessionList.add(session);
                }
            }
        }

        return sessionList;
    }

    public List<Session> getListByDate(DateTime date) throws Exception {

        // Start of the given day in the DateTime's own zone, in epoch milliseconds.
        long startMillis = date.withTimeAtStartOfDay().getMillis();
        // On a 24-hour day starting at S this is S + 86,400,000 - 1,000 = S + 86,399,000, the
        // start of the day's last second.
        long stopMillis = date.withTimeAtStartOfDay().plusDays(1).minusSeconds(1).getMillis();

        // BETWEEN includes both ends, so start timestamps from S to S + 86,399,000 match.
        String sql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " Where " + Valid_NAME + " = 1 AND " + Starttimestamp_NAME + " BETWEEN "
                + startMillis + " AND " + stopMillis;

        List<Session> sessionList = new ArrayList<Session>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    Session session = resultSetToItem(rs, null);

                    sessionList.add(session);
                }
            }
        }

        return sessionList;
    }

    public List<Session> getListByDateMachineParentId(DateTime date, long machieId, long parentId) throws Exception {

        long startMillis = date.withTimeAtStartOfDay().getMillis();
        long stopMillis = date.withTimeAtStartOfDay().plusDays(1).minusSeconds(1).getMillis();

        // Applies the same one-day window as getListByDate, also requiring the given parent and
        // machine on valid rows.
        String sql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " Where " + Valid_NAME + " = 1 AND " + ParentID_NAME + " = " + parentId + " AND " + MachineId_NAME + " = " + machieId + " AND " + Starttimestamp_NAME + " BETWEEN "
                + startMillis + " AND " + stopMillis;

        List<Session> sessionList = new ArrayList<Session>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    Session session = resultSetToItem(rs, null);

                    sessionList.add(session);
                }
            }
        }

        return sessionList;
    }

    @Override
    public List<Session> getAllListed() throws Exception {
        // No valid filter, so soft-deleted rows are returned too.
        String sql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS;
        Log.getLog().trace(Log.SQL, sql);
        List<Session> sessionList = new ArrayList<Session>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    Session session = resultSetToItem(rs, null);

                    sessionList.add(session);
                }
            }
        }

        return sessionList;
    }

    @Override
    public Session getLastInserted() throws Exception {
        // Highest id first over all machines and regardless of valid; the first row is returned,
        // or null when the table is empty.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " order by " + ID_NAME + " desc";
        Log.getLog().trace(Log.SQL, lastSql);
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    Session session = resultSetToItem(rs, null);
                    return session;
                }
            }
        }
        return null;
    }

    public Session getLastInserted(long machineId, long parentId) throws Exception {
        // Searches only valid rows of the given parent, highest id first, returning the first or
        // null.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " where " + Valid_NAME + " = 1 and " + ParentID_NAME + " = " + parentId
                + " order by " + ID_NAME + " desc";
        Log.getLog().trace(Log.SQL, lastSql);
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    Session session = resultSetToItem(rs, null);
                    return session;
                }
            }
        }
        return null;
    }

    public Session getLastModified() throws Exception {
        // Excludes rows whose parentid is 0 and returns the valid row with the latest
        // endTimestamp, or null if none match.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " where " + Valid_NAME + " = 1 and " + ParentID_NAME + " <> 0" + " order by " + Endtimestamp_NAME + " desc";
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    Session session = resultSetToItem(rs, null);
                    return session;
                }
            }
        }
        return null;
    }

    public Session getLastModified(long machineId, long parentId) throws Exception {
        // Latest endTimestamp among the valid rows of the given parent, or null.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " where " + Valid_NAME + " = 1 and " + ParentID_NAME + " = " + parentId + " order by " + Endtimestamp_NAME + " desc";
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    Session session = resultSetToItem(rs, null);
                    return session;
                }
            }
        }
        return null;
    }

    public Session getLastModified(long machineId) throws Exception {
        // Latest endTimestamp among valid rows of the given machine whose parentid is not 0, or
        // null.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " where " + Valid_NAME + " = 1 and " + ParentID_NAME + " <> 0 and " + MachineId_NAME + " = " + machineId
                + " order by " + Endtimestamp_NAME + " desc";
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    Session session = resultSetToItem(rs, null);
                    return session;
                }
            }
        }
        return null;
    }

    public Session getSessionBySessionId(long sessionID) throws Exception {
        // Matches id alone, so when several machines share an id more than one row fits and the
        // one returned is whichever the database yields first; soft-deleted rows are included.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " where " + ID_NAME + " = " + sessionID;
        Log.getLog().trace(Log.SQL, lastSql);

        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    Session session = resultSetToItem(rs, null);
                    return session;
                }
            }
        }
        return null;
    }

    public Session getSessionBySessionIdMachineId(long sessionID, long machineId) throws Exception {
        // Matches the full primary key, so at most one row can fit; null when none does.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " where " + ID_NAME + " = " + sessionID + " and " + MachineId_NAME + " = " + machineId;
        Log.getLog().trace(Log.SQL, lastSql);

        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    Session session = resultSetToItem(rs, null);
                    return session;
                }
            }
        }
        return null;
    }

    public List<Session> getSessionsByMachineId(long machineId) throws Exception {
        // Every row of the machine, valid or not.
        String lastSql = "SELECT " + getQueryFieldsString() //
                + " from " + TABLE_SESSIONS + " where " + MachineId_NAME + " = " + machineId;

        List<Session> sessionsList = new ArrayList<Session>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                while( rs.next() ) {
                    Session session = resultSetToItem(rs, null);

                    sessionsList.add(session);
                }
            }
        }
        return sessionsList;
    }

    @Override
    public Session resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        // Columns are read by position 1 through 9 in the order of getQueryFieldsString; open and
        // valid are read as int.
        int i = 1;
        Session session = new Session();
        session.setId(rs.getLong(i++));
        session.setParentId(rs.getLong(i++));
        session.setMachineId(rs.getLong(i++));
        session.setUniqueId(rs.getString(i++));
        session.setDescription(rs.getString(i++));
        session.setStarttimestamp(rs.getLong(i++));
        session.setEndtimestamp(rs.getLong(i++));
        session.setOpen(rs.getInt(i++));
        session.setValid(rs.getInt(i++));
        return session;
    }

    public long getNextId() throws Exception {
        // The result is the largest stored id plus one over all machines, e.g. ids 3 and 7 give 8;
        // over an empty table max() yields NULL.
        String lastSql = "SELECT max(" +  ID_NAME + ") from " + TABLE_SESSIONS ;
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    int i = 1;
                    return rs.getInt(i++)+1;
                }
            }
        }
        return 1;
    }
    public long getNextId(long machineId) throws Exception {
        // Counts ids of one machine only: if machine 2 holds ids 1 to 4 the result is 5, whatever
        // ids other machines hold.
        String lastSql = "SELECT max(" +  ID_NAME + ") from " + TABLE_SESSIONS +" WHERE "+MachineId_NAME+" = "+machineId;
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(lastSql) ) {
                if (rs.next()) {
                    int i = 1;
                    return rs.getInt(i++)+1;
                }
            }
        }
        return 1;
    }

    /**
     * Soft delete: the row stays and still appears in getAllListed and the id lookups; any
     * exception is logged and reported as false.
     */
    public boolean markDeleteSession(Session session) {
        try {
            String sql = "UPDATE sessions set valid = 0 where " + ID_NAME + "=" + session.getId() + " and " + MachineId_NAME
                    + "=" + session.getMachineId();
            mDatabase.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
            return false;
        }
    }

    /**
     * Sets valid back to 1 for the same key, making the row visible again to the valid-filtered
     * queries.
     */
    public boolean markValidSession(Session session) {
        try {
            String sql = "UPDATE sessions set valid = 1 where " + ID_NAME + "=" + session.getId() + " and " + MachineId_NAME
                    + "=" + session.getMachineId();
            mDatabase.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
            return false;
        }
    }

    /**
     * The session row and its rows in sessionproperties, matched by sessionId and machineId, are
     * removed by two separate statements; if the second one fails, the session row is already gone
     * and false is returned.
     */
    public boolean deleteSession(Session session) throws Exception {
        try {
            String sql = "delete from sessions where " + ID_NAME + "=" + session.getId() + " and " + MachineId_NAME + "="
                    + session.getMachineId();
            mDatabase.executeInsertUpdateDeleteSql(sql);

            sql = "delete from sessionproperties where sessionId=" + session.getId() + " and " + MachineId_NAME + "="
                    + session.getMachineId();
            mDatabase.executeInsertUpdateDeleteSql(sql);

            return true;
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
            return false;
        }
    }

    public List<DataIspezione> getDayPerSession(Session sessioneSelezionata) throws Exception {
        // system_ts is in milliseconds and divided by 1000 to give epoch seconds for strftime,
        // which formats each point as a local calendar day; grouping by that text yields one row
        // per distinct day on which the session has points.
        String sql = "select strftime('%Y-%m-%d',system_ts / 1000, 'unixepoch', 'localtime') as time from gpspoints"
                + "  where id = " + sessioneSelezionata.getId() + " and " + MachineId_NAME + " = "
                + sessioneSelezionata.getMachineId() + " group by time";
        Log.getLog().trace(Log.SQL, sql);
        List<DataIspezione> resultList = new ArrayList<DataIspezione>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    // One DataIspezione per distinct day, holding the formatted day text.
                    DataIspezione dataIspezione = new DataIspezione();
                    dataIspezione.setTimeStr(rs.getString(1));
                    resultList.add(dataIspezione);
                }
            }
        }

        return resultList;
    }

    public boolean updateStartDateSession(Session session, Long startTimeStamp) throws Exception {
        try {
            // Replaces only startTimestamp for the row matching both id and machineId; failures
            // are logged and reported as false.
            String sql = "UPDATE sessions set " + Starttimestamp_NAME + "=" + startTimeStamp + " where " + ID_NAME + "="
                    + session.getId() + " and " + MachineId_NAME + "=" + session.getMachineId();
            Log.getLog().trace(Log.SQL, sql);
            mDatabase.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
            return false;
        }
    }

    public boolean updateEndDateSession(Session session, Long endTimeStamp) throws Exception {
        try {
            // Replaces only endTimestamp for the row matching both id and machineId; failures are
            // logged and reported as false.
            String sql = "UPDATE sessions set " + Endtimestamp_NAME + "=" + endTimeStamp + " where " + ID_NAME + "="
                    + session.getId() + " and " + MachineId_NAME + "=" + session.getMachineId();
            Log.getLog().trace(Log.SQL, sql);
            mDatabase.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
            return false;
        }
    }

    public boolean updateValiditySession(Session session, int validity) throws Exception {
        try {
            // Writes the given value into valid, so 0 hides the row from the filtered queries and
            // 1 shows it.
            String sql = "UPDATE sessions set " + Valid_NAME + "=" + validity + " where " + ID_NAME + "="
                    + session.getId() + " and " + MachineId_NAME + "=" + session.getMachineId();
            Log.getLog().trace(Log.SQL, sql);
            mDatabase.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
            return false;
        }
    }

    public boolean updateDescriptionSession(Session session, String description) throws Exception {
        try {
            // quotes are doubled so the text stays inside the SQL string literal
            String escapedDescription = description == null ? null : description.replace("'", "''");
            String sql = "UPDATE sessions set " + Description_NAME + " = '" + escapedDescription + "' where " + ID_NAME + "="
                    + session.getId() + " and " + MachineId_NAME + "=" + session.getMachineId();
            Log.getLog().trace(Log.SQL, sql);
            mDatabase.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
            return false;
        }
    }

	@Override
	public void checkUpgradesAndCorrect() throws Exception {
	}
	
	public boolean updateOrInsert( Session session ) throws Exception {
		// Condition shared by the UPDATE and by the NOT EXISTS check, matching both primary-key
		// columns.
		String whereCondition = ID_NAME + " = '" + session.getId() + "' AND " + MachineId_NAME + " = " + session.getMachineId();
		
		// When the row exists, only its endTimestamp is refreshed and its other columns keep their
		// stored values; otherwise this affects no row.
		String sql = "UPDATE " + " sessions" + " SET " + Endtimestamp_NAME + " = " + "\"" + session.getEndtimestamp() + "\""
				+ " WHERE " + whereCondition;
		
		try (IJGTStatement stmt = conn.createStatement()) {
			stmt.executeUpdate(sql);
		}
		// The full row is inserted only when no row with the same key exists, so the two steps
		// together either update the end time or add the session.
		sql = "INSERT INTO " + TABLE_SESSIONS + " (" + getInsertFieldsString() //
				+ ")" + " SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?" + "WHERE NOT EXISTS (SELECT * FROM " + TABLE_SESSIONS + " " + "WHERE " + whereCondition + ")";
		
		// The write lock covers only the conditional insert and is released in finally even when
		// it throws.
		mDatabase.lockWrite("DbSessionHandler insert");
		try( IJGTPreparedStatement pStmt = conn.prepareStatement(sql) ) {
			int i = 1;
			pStmt.setLong(i++, session.getId());
			pStmt.setLong(i++, session.getParentId());
			pStmt.setLong(i++, session.getMachineId());
			pStmt.setString(i++, session.getUniqueId());
			pStmt.setString(i++, session.getDescription());
			pStmt.setLong(i++, session.getStarttimestamp());
			pStmt.setLong(i++, session.getEndtimestamp());
			pStmt.setLong(i++, session.getOpen());
			pStmt.setLong(i++, session.getValid());
			pStmt.executeUpdate();
			return true;
		} finally {
			mDatabase.unlockWrite("DbSessionHandler insert");
		}
	}
}
