/*
 * Stand-in for jgrasstools IJGTResultSet (not served by any registry here): query results, read
 * by column index as the project does.
 */
package org.jgrasstools.dbs.compat;

import java.sql.SQLException;

public interface IJGTResultSet extends AutoCloseable {

    boolean next() throws SQLException;

    String getString( int index ) throws SQLException;

    int getInt( int index ) throws SQLException;

    long getLong( int index ) throws SQLException;

    float getFloat( int index ) throws SQLException;

    double getDouble( int index ) throws SQLException;

    boolean getBoolean( int index ) throws SQLException;

    byte[] getBytes( int index ) throws SQLException;

    Object getObject( int index ) throws SQLException;

    boolean wasNull() throws SQLException;

    IJGTResultSetMetaData getMetaData() throws SQLException;

    @Override
    void close() throws SQLException;
}
