/*
 * Stand-in for jgrasstools IJGTResultSetMetaData (not served by any registry here): column
 * count and names of a result.
 */
package org.jgrasstools.dbs.compat;

import java.sql.SQLException;

public interface IJGTResultSetMetaData {

    int getColumnCount() throws SQLException;

    String getColumnName( int index ) throws SQLException;
}
