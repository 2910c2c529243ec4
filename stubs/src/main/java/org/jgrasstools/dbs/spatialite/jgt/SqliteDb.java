/*
 * Stand-in for jgrasstools SqliteDb (not served by any registry here): opens (or creates) an
 * SQLite database file through sqlite-jdbc and offers the table helpers the project calls.
 */
package org.jgrasstools.dbs.spatialite.jgt;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.jgrasstools.dbs.compat.JdbcJGTConnection;
import org.sqlite.SQLiteConfig;

public class SqliteDb implements AutoCloseable {

    protected IJGTConnection mConn;
    protected String mDbPath;

    /**
     * Open the database file, creating it if missing.
     *
     * @return <code>true</code> if the file existed already.
     */
    public boolean open( String dbPath ) throws Exception {
        mDbPath = dbPath;
        boolean existed = new File(dbPath).exists();
        SQLiteConfig config = new SQLiteConfig();
        config.enableLoadExtension(true);
        Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath, config.toProperties());
        mConn = new JdbcJGTConnection(connection);
        return existed;
    }

    public IJGTConnection getConnection() {
        return mConn;
    }

    public String getDatabasePath() {
        return mDbPath;
    }

    /**
     * Run a statement that returns no rows.
     *
     * @return the number of changed rows.
     */
    public int executeInsertUpdateDeleteSql( String sql ) throws Exception {
        try (IJGTStatement stmt = mConn.createStatement()) {
            return stmt.executeUpdate(sql);
        }
    }

    public boolean hasTable( String tableName ) throws Exception {
        String sql = "SELECT name FROM sqlite_master WHERE type='table' AND lower(name)=lower(?)";
        try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql)) {
            pStmt.setString(1, tableName);
            try (IJGTResultSet rs = pStmt.executeQuery()) {
                return rs.next();
            }
        }
    }

    /**
     * Create a table from its field definitions, e.g. "id INTEGER PRIMARY KEY".
     */
    public void createTable( String tableName, String... fieldData ) throws Exception {
        executeInsertUpdateDeleteSql("CREATE TABLE " + tableName + "(" + String.join(",", fieldData) + ")");
    }

    /**
     * Create an index on one column, named after table and column; an existing one is kept.
     */
    public void createIndex( String tableName, String column, boolean isUnique ) throws Exception {
        String sql = "CREATE " + (isUnique ? "UNIQUE " : "") + "INDEX IF NOT EXISTS " + tableName + "__" + column + "_idx ON "
                + tableName + " (" + column + ")";
        executeInsertUpdateDeleteSql(sql);
    }

    /**
     * @return for every column of the table its name, type and primary key flag ("0" or the
     *         position in the key).
     */
    public List<String[]> getTableColumns( String tableName ) throws Exception {
        List<String[]> columns = new ArrayList<>();
        try (IJGTStatement stmt = mConn.createStatement();
                IJGTResultSet rs = stmt.executeQuery("PRAGMA table_info(" + tableName + ")")) {
            while( rs.next() ) {
                columns.add(new String[]{rs.getString(2), rs.getString(3), rs.getString(6)});
            }
        }
        return columns;
    }

    public long getCount( String tableName ) throws Exception {
        try (IJGTStatement stmt = mConn.createStatement(); IJGTResultSet rs = stmt.executeQuery("SELECT count(*) FROM " + tableName)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    @Override
    public void close() throws Exception {
        if (mConn != null) {
            mConn.close();
        }
    }
}
