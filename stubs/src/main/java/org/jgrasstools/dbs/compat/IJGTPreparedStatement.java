/*
 * Stand-in for jgrasstools IJGTPreparedStatement (not served by any registry here): a
 * parametrised SQL statement, with the members the project calls.
 */
package org.jgrasstools.dbs.compat;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IJGTPreparedStatement extends AutoCloseable {

    void setString( int index, String value ) throws SQLException;

    void setInt( int index, int value ) throws SQLException;

    void setLong( int index, long value ) throws SQLException;

    void setFloat( int index, float value ) throws SQLException;

    void setDouble( int index, double value ) throws SQLException;

    void setBoolean( int index, boolean value ) throws SQLException;

    void setBytes( int index, byte[] value ) throws SQLException;

    IJGTResultSet executeQuery() throws SQLException;

    int executeUpdate() throws SQLException;

    void addBatch() throws SQLException;

    int[] executeBatch() throws SQLException;

    /** The project reads the keys as a plain JDBC result set. */
    ResultSet getGeneratedKeys() throws SQLException;

    @Override
    void close() throws SQLException;
}
