/*
 * Stand-in for jgrasstools RasterCoverage (not served by any registry here): one row of the
 * RasterLite2 raster_coverages table.
 */
package org.jgrasstools.dbs.spatialite;

public class RasterCoverage {
    public String coverage_name;
    public String title;
    public int srid;
}
