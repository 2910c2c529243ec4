/*
 * Stand-in for jgrasstools QueryResult (not served by any registry here): the rows of a table
 * query, with the geometry column read as JTS geometries.
 */
package org.jgrasstools.dbs.spatialite;

import java.util.ArrayList;
import java.util.List;

public class QueryResult {
    /** Column names, in query order. */
    public List<String> names = new ArrayList<>();
    /** One array per row, values in the order of {@link #names}. */
    public List<Object[]> data = new ArrayList<>();
    /** Index of the geometry column, -1 if none. */
    public int geometryIndex = -1;
}
