package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

/**
 * A {@link IDbObjectHandler} for {@link User}s.
 */
public class DbUserHandler implements IDbObjectHandler<User> {

    public static final String TABLE_USERS = "users";
    public static final String ID_NAME = "id";
    public static final String Name_NAME = "name";
    public static final String Username_NAME = "username";
    public static final String Password_NAME = "password";
    public static final String UserLevel_NAME = "userLevelId";
    public static final String UserLevelDescription_NAME = "userLevelId";
    public static final String Valid_NAME = "valid";

    private ASeltetraDb db;
    private IJGTConnection conn;

    /**
     * Constructor.
     * @param db the database in use.
     */
    public DbUserHandler( ASeltetraDb db ) {
        this.db = checkDatabase(db);
        this.conn = this.db.getConnection();
    }

    /**
     * Constructor relying on the project db.
     */
    public DbUserHandler() {
        db = checkDatabase(null);
        this.conn = db.getConnection();
    }

    /**
     * Creates the tables if they don't exist.
     */
    @Override
    public void createTable() throws Exception {
        // The table is created only when absent, so an existing table keeps its columns unchanged.
        boolean hasTable = db.hasTable(TABLE_USERS);
        if (!hasTable) {
            String[] fields = {ID_NAME + " INTEGER PRIMARY KEY", //
                    Name_NAME + " TEXT", //
                    Username_NAME + " TEXT", //
                    Password_NAME + " TEXT", //
                    UserLevel_NAME + " INTEGER", //
                    Valid_NAME + " INTEGER"};
            db.createTable(TABLE_USERS, fields);
        }
    }

    /**
     * No indexes are needed for users.
     */
    @Override
    public void createIndexes() throws Exception {
    }

    /**
     * @return the query fields, i.e. {@link #ID_NAME} followed by the insert fields.
     */
    @Override
    public String getQueryFieldsString() {
        // The id is prepended here so it is column 1 in every query result, which resultSetToItem
        // relies on.
        String insertFields = ID_NAME + "," + getInsertFieldsString();
        return insertFields;
    }

    /**
     * @return the insert fields to use.
     */
    @Override
    public String getInsertFieldsString() {
        String insertFields = //
                Name_NAME + "," + //
                        Username_NAME + "," + //
                        Password_NAME + "," + //
                        UserLevel_NAME + "," + //
                        Valid_NAME;
        return insertFields;
    }

    /**
     * Deletes all users in the table.
     */
    @Override
    public void clearTable() throws Exception {
        try (IJGTStatement stmt = conn.createStatement()){
            stmt.execute("delete from " + TABLE_USERS);
        } 
    }

    /**
     * Checks if an upgrade is needed due to newly added fields and performs them
     * if necessary.
     */
    @Override
    public void checkUpgradesAndCorrect() throws Exception {
    }

    /**
     * Insert a user in the table.
     * 
     * @param item the user to insert (the id field will be ovewritten with the
     *             new id).
     * @return true if the insertion worked. 
     */
    @Override
    public boolean insert( User item ) throws Exception {
        // The values must follow the order of getInsertFieldsString. Text fields are quoted and
        // escaped, while the numeric level and validity are inlined unquoted.
        String sql = "insert into " + TABLE_USERS + " (" + getInsertFieldsString() + ") values ('"
                + escapeQuotes(item.getName()) + "', '" + escapeQuotes(item.getUsername()) + "', '"
                + escapeQuotes(item.getPassword()) + "', "
                + item.getUserLevelId() + "," + item.getValid() + ")";

        // The write lock covers both the insert and the read of the generated key. The finally
        // block releases it even when the insert throws.
        db.lockWrite("DbUserHandler insert");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);) {
             pStmt.executeUpdate();
             ResultSet rs = pStmt.getGeneratedKeys();
             rs.next();
             // The new key is in the first column of the generated keys and overwrites any id
             // already set on the item. The method returns true only on success; failures surface
             // as exceptions.
             long generatedHid = rs.getLong(1);
             item.setId(generatedHid);
        } finally {
            db.unlockWrite("DbUserHandler insert");
        }
        return true;
    }

    /**
     * Get all the users.
     * 
     * @return list of users.
     */
    @Override
    public List<User> getList() throws Exception {
        List<User> users = new ArrayList<>();
        String sql = "SELECT " + getQueryFieldsString();
        sql += " from " + TABLE_USERS;

        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                // There is no filter on validity, so users marked as deleted are included.
                User user = resultSetToItem(rs, null);
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Get a user.
     * 
     * @param userName the user to search for.
     * @return the user, or null.
     */
    public User getUserByName( String userName ) throws Exception {
        String sql = "SELECT " + getQueryFieldsString();
        // The table has no uniqueness constraint on the username, so only the first matching row
        // is returned.
        sql += " from " + TABLE_USERS + " where " + Username_NAME + "='" + escapeQuotes(userName) + "'";
        

        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            if (rs.next()) {
                return resultSetToItem(rs, null);
            }
        }
        return null;
    }

    /**
     * Get a user.
     * 
     * @param id the user id to search for.
     * @return the user, or null.
     */
    public User getUserById( long id ) throws Exception {
        String sql = "SELECT " + getQueryFieldsString();
        sql += " from " + TABLE_USERS + " where " + ID_NAME + "=" + (id);
        
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            if (rs.next()) {
                return resultSetToItem(rs, null);
            }
        }
        return null;
    }

    /**
     * Get the last inserted user.
     * 
     * @return the last inserted user.
     */
    @Override
    public User getLastInserted() throws Exception {
        // Sorting by descending id makes the first row the one with the highest id.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_USERS + " order by " + ID_NAME + " desc";

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            if (rs.next()) {
                return resultSetToItem(rs, null);
            }
        }
        return null;
    }

    /**
     * Not supported for users.
     * 
     * @return always null.
     */
    @Override
    public List<User> getAllListed() throws Exception {
        // Callers get null rather than an empty list.
        return null;
    }

    /**
     * Transform a {@link IJGTResultSet} into the object.
     * 
     * @param rs        the {@link IJGTResultSet}.
     * @param wkbReader   the wkbReader, unused for users.
     * @return the transformed item.
     */
    @Override
    public User resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        User user = new User();
        int i = 1;
        // Columns are read by position, so this order must match getQueryFieldsString exactly: id,
        // name, username, password, user level, valid. Reordering the insert fields without
        // changing these reads silently swaps values.
        user.setId(rs.getLong(i++));
        user.setName(rs.getString(i++));
        user.setUsername(rs.getString(i++));
        user.setPassword(rs.getString(i++));
        user.setUserLevelId(rs.getLong(i++));
        user.setValid(rs.getInt(i++));
        return user;
    }

    /**
     * Gets a user if it exists, is not deleted and the password matches.
     * @param username the name of the user.
     * @param password the password.
     * @return the user if it exists, is not deleted and the password matches, else null.
     * @throws Exception
     */
    public User getUserIfValid( String username, String password ) throws Exception {
        User user = getUserByName(username);
        // Comparison is exact and case-sensitive, and a null password never matches. Users marked
        // as deleted are rejected here.
        if (user != null && user.isValid() && user.getPassword().equals(password)) {
            return user;
        }
        return null;
    }

    /**
     * Checks if a user exists.
     * @param username the name of the user.
     * @return true if the user exists.
     * @throws Exception
     */
    public boolean userExists( String username ) throws Exception {
        // Deleted users still have a row, so this returns true for them too.
        User user = getUserByName(username);
        if (user != null) {
            return true;
        }
        return false;
    }

    /**
     * Marks a given user as deleted.
     * @param user the user to delete.
     * @return true if the deletion worked out.
     * @throws Exception
     */
    public boolean markDeleteUser( User user ) throws Exception {
        try {
            // This is a soft delete: the row is kept and only the valid flag is set to 0, so the
            // user can be restored with markUnDeleteUser.
            String sql = "UPDATE " + TABLE_USERS + " set " + Valid_NAME + " = 0" + " where " + ID_NAME + "=" + user.getId();

            Log.getLog().trace(Log.SQL, sql);

            db.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception e) {
            Log.getLog().traceException(e);
            return false;
        }
    }

    /**
     * Marks a given user as not deleted.
     * @param user the user to undelete.
     * @return true if the undeletion worked out.
     * @throws Exception
     */
    public boolean markUnDeleteUser( User user ) throws Exception {
        try {
            String sql = "UPDATE " + TABLE_USERS + " set " + Valid_NAME + " = 1" + " where " + ID_NAME + "=" + user.getId();

            Log.getLog().trace(Log.SQL, sql);

            db.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception e) {
            Log.getLog().traceException(e);
            return false;
        }
    }
    
    /**
     * Updates a given user.
     * @param user the user to modify.
     * @return true if the modify worked out.
     * @throws Exception
     */
    public boolean updateUser( User user ) throws Exception {
        try {
            // Only name, username and password are written. The level and validity are changed
            // through their own methods.
            String prefix = "UPDATE " + TABLE_USERS + " set " + //
            		Name_NAME + " = '" + escapeQuotes(user.getName()) + "', " + //
                    Username_NAME + " = '" + escapeQuotes(user.getUsername()) + "', ";
            String suffix = "where " + ID_NAME + " = " + user.getId();
            String sql = prefix + Password_NAME + " = '" + escapeQuotes(user.getPassword()) + "' " + suffix;

            // the password is masked in the log
            Log.getLog().trace(Log.SQL, prefix + Password_NAME + " = '***' " + suffix);

            db.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception e) {
            Log.getLog().traceException(e);
            return false;
        }
    }

    /**
     * Updates a userlevel for a given user.
     * @param user the user.
     * @return true if the modify worked out.
     * @throws Exception
     */
    public boolean updateUserLevel( User user ) throws Exception {
        try {
            String sql = "UPDATE " + TABLE_USERS + " set " + //
                    UserLevel_NAME + " = " + user.getUserLevelId() + " where " + ID_NAME + " = "
                    + user.getId();

            Log.getLog().trace(Log.SQL, sql);

            db.executeInsertUpdateDeleteSql(sql);
            return true;
        } catch (Exception e) {
            Log.getLog().traceException(e);
            return false;
        }
    }

    /**
     * Stores the validity of the given user, matched by username.
     * @param user the user.
     * @throws Exception
     */
    public void toggleValidity( User user ) throws Exception {
        // This does not flip the stored flag; it writes the user's current valid value. Matching
        // is by username, so every row with that username is updated.
        String sql = "update "
                + TABLE_USERS
                + " set "
                + Valid_NAME
                + "=" + user.getValid()
                + " where "
                + Username_NAME
                + "='" + escapeQuotes(user.getUsername()) + "'";
        db.executeInsertUpdateDeleteSql(sql);
    }

    /**
     * Doubles single quotes so the value can be used inside an SQL string literal.
     */
    private static String escapeQuotes( String value ) {
        // Doubling the quote keeps it literal inside a quoted SQL value. For example, it's becomes
        // it''s. Null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
