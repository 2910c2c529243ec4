/*
 * Stand-in for jgrasstools IJGTStatement (not served by any registry here): a plain SQL
 * statement, with the members the project calls.
 */
package org.jgrasstools.dbs.compat;

import java.sql.SQLException;

public interface IJGTStatement extends AutoCloseable {

    IJGTResultSet executeQuery( String sql ) throws SQLException;

    int executeUpdate( String sql ) throws SQLException;

    boolean execute( String sql ) throws SQLException;

    void addBatch( String sql ) throws SQLException;

    int[] executeBatch() throws SQLException;

    @Override
    void close() throws SQLException;
}
