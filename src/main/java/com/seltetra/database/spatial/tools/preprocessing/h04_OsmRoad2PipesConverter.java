/*
 * Converts road lines stored in a spatial database into pipe records written to an SQL file. The
 * constructor does all the work: it optionally reduces a bounds shapefile to its envelope, opens
 * the database and queries the roads table for WKB geometry plus id. It then passes every line
 * component of each road to a PipesSqlDumper with the same pipe type and fixed attributes. The
 * nested try blocks close the result set, statement, dumper and database in reverse order of
 * opening.
 */
package com.seltetra.database.spatial.tools.preprocessing;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.database.spatial.utils.PipeTypeEnum;
import com.seltetra.database.spatial.utils.PipesSqlDumper;
import com.seltetra.gis.charset.ACharsetHelper;
import com.seltetra.gis.crs.ACrsHelper;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.main.utils.Debugger;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.prep.PreparedGeometry;
import com.vividsolutions.jts.geom.prep.PreparedGeometryFactory;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.operation.union.CascadedPolygonUnion;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class h04_OsmRoad2PipesConverter {

    /**
     * Converts the roads of a road database into pipes, written out as sql.
     * 
     * If a bounds shapefile is given, only the roads inside its envelope are converted.
     * 
     * @param roadDb the road database.
     * @param boundsShapefile an optional poly shapefile to constrain out data inside its bounds.
     * @param outSql the output pipes sql file.
     * @param explodeLengthMeters not used.
     * @throws Exception 
     */
    public h04_OsmRoad2PipesConverter( String roadDb, File boundsShapefile, String outSql, double explodeLengthMeters )
            throws Exception {
        // Both values stay null without a bounds file, which leaves the query unfiltered.
        PreparedGeometry preparedBounds = null;
        Envelope envelope = null;
        if (boundsShapefile != null) {
            preparedBounds = getThresholdBounds(boundsShapefile, null, null);
            // Only the bounding envelope of the unioned polygons is used for filtering, so roads
            // inside the box but outside the polygons are still converted.
            envelope = preparedBounds.getGeometry().getEnvelopeInternal();
        }

        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {
            db.open(roadDb);

            try (PipesSqlDumper pipesSqlDumper = new PipesSqlDumper(new File(outSql), Long.valueOf(0L))) {
                // Geometries are fetched as WKB so the JTS WKBReader below can decode them. The
                // column order, geometry then id, matches the getBytes(1) and getString(2) reads.
                String sql = "SELECT ST_AsBinary(geometry) AS geometry";
                sql += ",id";
                sql += " FROM roadsdb.roads";
                // The bbox condition comes from the database's spatial index helper for this
                // table.
                if (envelope != null)
                    sql += " WHERE "
                            + db.getSpatialindexBBoxWherePiece("roadsdb.roads", null, envelope.getMinX(),
                                    envelope.getMinY(), envelope.getMaxX(), envelope.getMaxY());
                Debugger.logSql(this, sql);

                // Every pipe gets the NV type code, computed once outside the loop.
                PipeTypeEnum pipeTypeEnum = PipeTypeEnum.NV;
                short code = pipeTypeEnum.getCode();
                WKBReader wkbReader = new WKBReader();
                try (IJGTStatement stmt = db.getConnection().createStatement()) {
                    try (IJGTResultSet rs = stmt.executeQuery(sql)) {
                        long count = 0;
                        while( rs.next() ) {
                            // count is incremented after this check, so the first message reports
                            // 0.
                            if (count % 100000 == 0) {
                                Debugger.logInfo(this, "Pieces processed: " + count);
                            }
                            byte[] geomBytes = rs.getBytes(1);
                            Geometry geometry = wkbReader.read(geomBytes);
                            // The id column must hold digits that fit in a long, otherwise parsing
                            // throws and the run stops.
                            long osm_id = Long.parseLong(rs.getString(2));
                            // Each part of a multi-part road becomes its own pipe under the same
                            // id, and any part that is not a LineString fails the cast.
                            for( int i = 0; i < geometry.getNumGeometries(); i++ ) {
                                LineString geometryN = (LineString) geometry.getGeometryN(i);

                                // write out pipe
                                pipesSqlDumper.addPipe(geometryN, osm_id, code, "", -1, "", "", 1, 0, 0, "", "", 0.0);
                            }

                            count++;
                        }

                    }
                }

            }
        }

    }

    /**
     * Reads the bounds the same way as the road splitter: the union of all shapefile geometries,
     * prepared, or null when no file is given.
     */
    private PreparedGeometry getThresholdBounds( File boundsShapefile, ACharsetHelper charsetHelper,
            ACrsHelper crsHelper ) throws IOException, Exception {
        PreparedGeometry preparedThresholdBounds = null;
        if (boundsShapefile != null) {
            Debugger.logInfo(this, "Reading bounds file.");
            SimpleFeatureCollection boundsFC = null;
            if (crsHelper == null) {
                boundsFC = FeatureUtilities.readShapeFile(boundsShapefile, charsetHelper);
            } else {
                boundsFC = FeatureUtilities.readShapeFileForcingCrs(boundsShapefile, crsHelper.getCrs(), charsetHelper);
            }
            List<Geometry> geomsList = FeatureUtilities.featureCollectionToGeometriesList(boundsFC, true, null);
            Geometry union = CascadedPolygonUnion.union(geomsList);
            preparedThresholdBounds = PreparedGeometryFactory.prepare(union);
        }
        return preparedThresholdBounds;
    }

    /**
     * Runs without bounds, so every road in the table is converted; the 3 passed as the length is
     * ignored.
     */
    public static void main( String[] args ) throws Exception {
        String inShp = "I:/seltetra/italy_roads_pipes.sqlite";
        String outSql = "I:/seltetra/italy_roads_pipes.sql";
        File boundsShpFile = null;

        new h04_OsmRoad2PipesConverter(inShp, boundsShpFile, outSql, 3);
    }

}
