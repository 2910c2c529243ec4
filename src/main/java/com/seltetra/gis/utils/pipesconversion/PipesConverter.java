/*
 * Imports a pipes shapefile into the spatial database by turning its features into SQL insert
 * scripts and running them as JDBC-style batches. init must run first: it records the shapefile,
 * database, source EPSG and optional CRS helper, and fixes three scratch SQL file paths.
 * convertPipesData then reads the shapefile, has a subclass write the source rows via
 * addOriginalPipes, reprojects to GPS_CRS when needed, and has the subclass write pipe inserts via
 * addFeatures. It then executes the original, pipe and piece scripts in that order, stopping at
 * the first failing one. Batch errors collect in importLog, which writeImportLog saves to a
 * timestamped file.
 */
package com.seltetra.gis.utils.pipesconversion;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.PipesSqlDumper;
import com.seltetra.gis.charset.ACharsetHelper;
import com.seltetra.gis.charset.CharsetHelperUTF8;
import com.seltetra.gis.crs.ACrsHelper;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwindx.jgt.FileStoreDataSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.graph.util.geom.GeometryUtil;
import org.geotools.referencing.CRS;
import org.geotools.referencing.GeodeticCalculator;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.jgrasstools.nww.utils.cache.CacheUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Subclasses decide the SQL per source format through addFeatures and addOriginalPipes;
 * implementing GisConstants supplies GPS_CRS, the target CRS used by reproject.
 */
public abstract class PipesConverter implements GisConstants {
    public static String TABLENAME_ORIGINALPIPES = "originalpipes";

    /** The currently active database handler */
    protected ASeltetraDb db;
    /** Handler for the roads table */
    private DbRoadsHandler roadsHandler;
    /** The shape file with the Pipes data */
    private File pipesShpFile;
    /** The generated sql file final insert statements */
    private File outPipesSqlFile;
    /** The generated sql file containing the pieces final insert statements */
    private File outPipesPiecesSqlFile;
    /** Generated file with the sql queries needed for storing the original data and their attributes */
    private File outOriginalSqlFile;

    /** The EPSG of the incoming pipes data * */
    protected String originalPipesEpsg;
    /** An optional CRS where the incoming coordinates will be in **/
    protected ACrsHelper crsHelper;

    /**
     * Receives exception text from executeUpdate and from the original-pipes step; writeImportLog
     * copies it to disk.
     */
    protected StringBuilder importLog = new StringBuilder();

    /**
     * Scratch files sit next to the shapefile, named from its base name plus _tmp_pipes.sql,
     * _tmp_pipespieces.sql and _tmp_original.sql; if building those paths throws, uniquely named
     * temp files are created instead.
     */
    public void init(File pipesShpFile, ASeltetraDb db, String originalPipesEpsg, ACrsHelper crsHelper) throws Exception {
        this.pipesShpFile = pipesShpFile;
        this.originalPipesEpsg = originalPipesEpsg;
        this.crsHelper = crsHelper;

        try {
            importLog.append("Importing from " + pipesShpFile.getAbsolutePath() + "\r\n");
            final String outName = FileUtilities.getNameWithoutExtention(pipesShpFile);
            outPipesSqlFile = new File(pipesShpFile.getParentFile(), outName + "_tmp_pipes.sql");
            outPipesPiecesSqlFile = new File(pipesShpFile.getParentFile(), outName + "_tmp_pipespieces.sql");
            outOriginalSqlFile = new File(pipesShpFile.getParentFile(), outName + "_tmp_original.sql");
        } catch (Exception e) {
            e.printStackTrace();
            outPipesSqlFile = File.createTempFile("seltetra_", "_pipes.sql");
            outPipesPiecesSqlFile = File.createTempFile("seltetra_", "_pipespieces.sql");
            outOriginalSqlFile = File.createTempFile("seltetra_", "_original.sql");
        }
        // db and roadsHandler are set after the file paths and before postInit, so the hook can
        // already use both.
        this.db = db;
        roadsHandler = new DbRoadsHandler(db);
        postInit();
    }

    /**
     * Empty hook run as the last step of init.
     */
    protected void postInit() {}

    public void convertPipesData() throws Exception {
        Log.getLog().trace(Log.DEBUG, "Processing pipes shapefile: %s", pipesShpFile);


        DbPipesHandler pipesHandler = new DbPipesHandler(db);
        // New pipe ids continue after the highest inserted one; with an empty table the id stays
        // -1, so the dumper starts numbering at 0, and a last id of 41 makes it start at 42.
        final Pipes lastInsertedPipe = pipesHandler.getLastInserted();
        long lastInsertedPipeId = -1l;
        if (lastInsertedPipe != null) {
            lastInsertedPipeId = lastInsertedPipe.id;
        }
        Log.getLog().trace(Log.DEBUG, "Last Inserted Pipe ID: %d", lastInsertedPipeId);

        SimpleFeatureCollection pipesFC = null;
        try (PipesSqlDumper pipesSqlDumper = new PipesSqlDumper(outPipesSqlFile, lastInsertedPipeId + 1);) {


            ACharsetHelper utf8ch = null;
            // The code page file is the shapefile path with its extension swapped for .cpg; only a
            // first line starting with UTF-8 enables the UTF-8 helper, and a missing or unreadable
            // file is silently ignored.
            String codePageFile = FilenameUtils.removeExtension(pipesShpFile.getAbsolutePath());
            if (codePageFile != null) {
                codePageFile = codePageFile + ".cpg";
                try {
                    final List<String> fileContents = FileUtilities.readFileToLinesList(codePageFile);
                    if (fileContents.isEmpty() == false) {
                        if (fileContents.get(0).startsWith("UTF-8")) {
                            utf8ch = new CharsetHelperUTF8();
                        } else {
                            Log.getLog().traceEvent(Log.BASIC,
                                    "Shapefile had a codepage index file, but was not UTF-8 so ignored");
                            System.err.println(
                                    "Shapefile to be imported had a codepage index file, but was not UTF-8 so ignored");
                        }
                    }
                } catch (Exception e) {
                    // no problem, no cpg file there
                }
            }
            // The CRS helper, when given, picks the overload that reads coordinates through it.
            if (crsHelper == null) {
                pipesFC = FeatureUtilities.readShapeFile(pipesShpFile, utf8ch);
            } else {
                pipesFC = FeatureUtilities.readShapeFile(pipesShpFile, crsHelper, utf8ch);
            }

            // An empty shapefile ends the import here: the dumper is closed by try-with-resources
            // and no SQL is executed.
            if (pipesFC.size() == 0) {
                return;
            }

            // The source rows are written before reprojection, so addOriginalPipes sees
            // coordinates as read from the file.
            addOriginalPipes(outOriginalSqlFile, lastInsertedPipeId, pipesFC);

            // Only addFeatures receives the reprojected collection.
            pipesFC = reproject(pipesFC);

            // Write all pipes to the sql dump
            addFeatures(pipesSqlDumper, pipesFC);
        } catch (Exception e) {
            // Read and write failures are shown in a dialog and swallowed, so the caller sees a
            // normal return.
            e.printStackTrace();
            CommonDialogs.show_ERROR_MESSAGE_DETAIL(null, "Import error", e);
            pipesFC = null;
            return;
        }

        final IJGTConnection conn = db.getConnection();
        boolean succeeded = false;
        // The original-rows script is optional; when the subclass created no file, this step
        // counts as succeeded.
        if (outOriginalSqlFile.exists()) {
            try {
                final List<String> originalSql = FileUtilities.readFileToLinesList(outOriginalSqlFile);
                succeeded = executeUpdate(originalSql, conn);
            } catch (Exception e) {
                Log.getLog().traceException(e);
                importLog.append(e.toString() + "\n");
            }
        } else {
            succeeded = true;
        }
        // From here on failures throw, and the scratch files stay on disk because deletion is only
        // reached after all three scripts succeed.
        if (!succeeded) {
            throw new RuntimeException("Failed creating or updating original pipes table");
        }

        // Add all pipes to the pipes table
        final List<String> pipesSql = FileUtilities.readFileToLinesList(outPipesSqlFile);
        succeeded = executeUpdate(pipesSql, conn);
        if (!succeeded) {
            throw new RuntimeException("Failed creating or updating pipes table");
        }

        // split the pipes in pieces (smaller segments)
        final PipesSplitter pipesSplitter = new PipesSplitter();
        // The splitter reads the newly inserted pipes from the database and writes the pieces
        // script that the next step executes.
        pipesSplitter.splitPipes(outPipesPiecesSqlFile, 3d, db, lastInsertedPipeId);

        // Add all pieces to the new table
        final List<String> pipesPiecesSql = FileUtilities.readFileToLinesList(outPipesPiecesSqlFile);
        succeeded = executeUpdate(pipesPiecesSql, conn);
        if (!succeeded) {
            throw new RuntimeException("Failed creating or updating pipes pieces table");
        }

        outOriginalSqlFile.delete();
        outPipesSqlFile.delete();
        outPipesPiecesSqlFile.delete();

        // Clear the cached data sets of the pipes data
        List<FileStoreDataSet> dataSets = FileStoreDataSet.getDataSets(CacheUtils.getCacheRoot());
        // After a successful import every cached data set whose name contains pipes-dataindex is
        // deleted.
        dataSets.forEach(ds -> {
            if (ds.getName().contains("pipes-dataindex")) {
                Log.getLog().trace(Log.DEBUG, "Clearing cache: %s", ds.getName());
                ds.delete(false);
            }
        });
    }

    /**
     * Called with the collection already in GPS_CRS and a dumper whose numbering starts at
     * lastInsertedPipeId + 1.
     */
    public abstract void addFeatures(PipesSqlDumper pipesSqlDumper, SimpleFeatureCollection pipesFC) throws Exception;

    /**
     * @param outFile
     *            to be written
     * @param lastInsertedPipeId
     *            needed for referencing
     * @param pipesFC
     *            data collection to be imported
     */
    public abstract void addOriginalPipes(File outFile, Long lastInsertedPipeId, SimpleFeatureCollection pipesFC) throws Exception;


    private SimpleFeatureCollection reproject(SimpleFeatureCollection pipesFC) {
        final ReferencedEnvelope bounds = pipesFC.getBounds();
        CoordinateReferenceSystem crs = bounds.getCoordinateReferenceSystem();
        // The comparison ignores metadata, so a CRS that only differs in name or authority text is
        // not reprojected.
        if (!CRS.equalsIgnoreMetadata(crs, GPS_CRS)) {
            try {
                // The wrapper reprojects each feature as it is iterated; a transform that cannot
                // be built is reported as an IllegalArgumentException.
                pipesFC = new ReprojectingFeatureCollection(pipesFC, GPS_CRS);
            } catch (Exception e) {
                throw new IllegalArgumentException("The pipes data need to be of WGS84 lat/lon projection.", e);
            }
        }
        return pipesFC;
    }

    /**
     * Any non-String value, null included, yields an empty string.
     */
    public static String getString(SimpleFeature f, String fieldName) {
        final Object attrObj = f.getAttribute(fieldName);
        if (attrObj instanceof String) {
            return (String) attrObj;
        }
        return "";
    }

    /**
     * Null yields an empty string; any other value, for example a number or boolean, is turned
     * into text via toString.
     */
    public static String getForcedString(SimpleFeature f, String fieldName) {
        final Object attrObj = f.getAttribute(fieldName);
        if (attrObj == null && attrObj != "TRUE") {
            return "";
        } else {
            return attrObj.toString();
        }
    }

    /**
     * Non-numeric or absent attributes yield -1, which cannot be told apart from a stored -1.
     */
    public static double getDouble(SimpleFeature f, String fieldName) {
        final Object numObj = f.getAttribute(fieldName);
        if (numObj instanceof Number) {
            final Number num = (Number) numObj;
            return num.doubleValue();
        }
        return -1d;
    }

    /**
     * Same rule as getDouble; fractional numbers are truncated by longValue, so 2.9 gives 2.
     */
    public static long getLong(SimpleFeature f, String fieldName) {
        final Object numObj = f.getAttribute(fieldName);
        if (numObj instanceof Number) {
            final Number num = (Number) numObj;
            return num.longValue();
        }
        return -1l;
    }



    /**
     * Every list entry becomes one batch statement, so each line must hold a complete SQL
     * statement.
     */
    public boolean executeUpdate(final List<String> pipesSql, final IJGTConnection conn) throws Exception {
        IJGTStatement stmt = conn.createStatement();
        for (String sqlLine : pipesSql) {
            stmt.addBatch(sqlLine);
        }

        int[] executeBatch = null;
        boolean errorSql = false;
        try {
            // On an exception executeBatch stays null, which later triggers the rollback and a
            // false result.
            executeBatch = stmt.executeBatch();
        } catch (Exception e) {
            Log.getLog().traceException(e);
            e.printStackTrace();
            importLog.append(e.toString() + "\n");
        }
        if (executeBatch != null && executeBatch.length > 0) {
            // The count at index 0 is not checked; from index 1 on, any count below 1 marks
            // failure unless that line starts with BEGIN, so counts [0, 1, 0] for BEGIN, INSERT a,
            // INSERT b fail on INSERT b.
            for (int i = 1; i < executeBatch.length; i++) {
                if (executeBatch[i] < 1 && pipesSql.get(i).startsWith("BEGIN") == false) {
                    Log.getLog().trace(Log.DEBUG, "Query returned: %d -> %s", executeBatch[i], pipesSql.get(i));
                    errorSql = true;
                }
            }
        }
        stmt.close();
        // ROLLBACK is sent only when the batch itself threw; a batch that ran with a zero count
        // returns false without a rollback.
        if (executeBatch == null) {
            stmt = conn.createStatement();
            stmt.addBatch("ROLLBACK;");
            stmt.executeBatch();
            stmt.close();
        }
        return executeBatch != null && errorSql == false;
    }


    /** Hook for escaping strings; returns the input unchanged by default */
    protected String makeSafe(String string) {
        return string;
    }

    public long getConnectedParentId(Geometry refGeometry) throws Exception {
        return getConnectedParentId(refGeometry, roadsHandler);
    }

    /**
     * Picks the road whose weighted score of distance and direction difference to refGeometry is
     * lowest, widening the search box until roads are found.
     */
    public static long getConnectedParentId(Geometry refGeometry, DbRoadsHandler roadsHandler)
            throws Exception {
        int steps = 1;
        // Longer geometries damp the angle term: 25 coordinates give 25 / 10 + 1 = 3, and 9
        // coordinates give 1.
        final int geomComplexityFactor = (refGeometry.getCoordinates().length / 10 + 1);
        Roads nearest = null;

        Envelope env = new Envelope();
        for (Coordinate tmpCoord : refGeometry.getCoordinates()) {
            env.expandToInclude(tmpCoord);
        }
        // The search box is the bounding box of all coordinates, padded by 0.0002 on each side in
        // the geometry's coordinate units.
        env.expandBy(0.0002);

        // The loop stops as soon as a search returns at least one road, since the first road
        // scored always becomes nearest.
        while (nearest == null) {
            List<Roads> roadsIn = roadsHandler.getRoadsIn(env);

            double minWeight = Double.POSITIVE_INFINITY;

            for (Roads road : roadsIn) {

                double distance = GeometryUtilities.minimumDistance(road.the_geom, refGeometry);
                double angle = 0;
                LineString roadGeom = null;
                if (road.the_geom instanceof LineString) {
                    roadGeom = (LineString) road.the_geom;
                } else if (road.the_geom instanceof MultiLineString) {
                    // For a multi-line road the middle part is used, e.g. index 2 of 5 parts, or
                    // index 1 of 2.
                    roadGeom = (LineString) ((MultiLineString) road.the_geom).getGeometryN(((MultiLineString) road.the_geom).getNumGeometries() / 2);
                }
                // Non-line reference geometries keep angle 0, so only distance decides.
                if (refGeometry instanceof LineString && roadGeom != null) {
                    angle = GeometryUtil.angleBetween(GeometryUtil.simplifyLineString((LineString) refGeometry),
                            GeometryUtil.simplifyLineString(roadGeom), 0);
                }
                // Folding makes opposite directions count as parallel: 120 degrees in radians
                // becomes 60 degrees after the conversion below.
                if (angle > Math.PI / 2) {
                    angle = Math.PI - angle;
                }
                angle = angle * 180 / Math.PI;
                // Example: distance 0.0001, angle 30 degrees and factor 3 give 0.0005 + 10 =
                // 10.0005.
                double weight = distance * 5d + angle / geomComplexityFactor;
                if (weight < minWeight) {
                    minWeight = weight;
                    nearest = road;
                }
            }
            steps++;
            // Once the tenth search has run, the method logs the searched area and returns 0
            // instead of a road id.
            if (steps > 10) {
                // give up after ten expansions of the search area
                GeodeticCalculator gc = new GeodeticCalculator(DefaultGeographicCRS.WGS84);

                // The box corners are treated as longitude/latitude, and width and height are
                // great-circle lengths in metres along its bottom and left edges.
                gc.setStartingGeographicPoint(env.getMinX(), env.getMinY());
                gc.setDestinationGeographicPoint(env.getMaxX(), env.getMinY());
                double width = gc.getOrthodromicDistance();
                gc.setDestinationGeographicPoint(env.getMinX(), env.getMaxY());
                double height = gc.getOrthodromicDistance();
                Point p = refGeometry.getCentroid();
                try {
                    // The centroid is printed as latitude then longitude.
                    String s = String.format("No Road found in an area %.1f x %.1fm from centroid point %f,%f", width, height,
                            p.getY(), p.getX());
                    Log.getLog().traceEvent(Log.ERRORS, s);
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                }
                return 0l;
            }
            // Padding grows with each pass: 0.0006 after the first search, then 0.0009, 0.0012,
            // and so on per side.
            env.expandBy(0.0003 * steps);
        }
        return nearest.id;

    }


    /**
     * Appends the column name to sb and returns the matching value piece, both with a trailing
     * comma; a null attribute adds neither, so the column lists stay aligned.
     */
    protected String getSqlPiece(SimpleFeature feature, StringBuilder sb, final String fieldName, final Class<?> valueClass) {
        Object attribute = feature.getAttribute(fieldName);
        if (attribute == null) {
            return "";
        }
        sb.append(quoteIdentifier(fieldName)).append(",");

        // Dates become Joda Julian day numbers, e.g. the Unix epoch gives 2440587.5.
        if (attribute instanceof Date) {
            Date date = (Date) attribute;
            double julian = DateTimeUtils.toJulianDay(date.getTime());
            return julian + ",";
        } else if (valueClass.isAssignableFrom(String.class)) {
            return "\"" + attribute.toString().replace("\"", "").replace("\n", " ").replace("\r", " ") + "\",";
        } else {
            String result = attribute.toString();

            return result + ",";
        }
    }

    /**
     * Plain word names such as pipe_id stay bare; others are double-quoted with inner quotes
     * doubled, so my "col" becomes "my ""col""".
     */
    private static String quoteIdentifier(String name) {
        if (name.matches("\\w+")) {
            return name;
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Creates the WKT geometry piece of an insert statement from the first geometry of the feature
     */
    protected String getGeometrySqlPiece(SimpleFeature feature, StringBuilder sb, final String fieldName, final Class<LineString> valueClass,
            String epsg) {
        // Unlike getSqlPiece the column name is not quoted, only the first part of a
        // multi-geometry is written, and epsg is inserted as given.
        sb.append(fieldName).append(",");
        Geometry geom = (Geometry) feature.getDefaultGeometry();

        Geometry geometryN = geom.getGeometryN(0);
        return "GeomFromText('" + geometryN.toText() + "', " + epsg + "),";

    }


    protected void writeLogFile(StringBuffer logEntries) {
        // Joda pattern giving year, month, day, hour, minute and second, so a file name is unique
        // per second.
        String date = new DateTime().toString("YMMddHHmmss");
        String logFileName = ToolBox.getDataIndexFolder() + File.separator + "IMPORT_LOG_" + date + ".txt";
        File logFile = new File(logFileName);

        // An empty log writes nothing and instead removes a file with this second's name, if one
        // exists.
        if (logEntries.length() > 0) {
            BufferedWriter bwr;
            try {
                Log.getLog().trace(Log.DEBUG, "Written %d bytes to %s", logEntries.length(), logFileName);
                bwr = new BufferedWriter(new FileWriter(logFile));
                // write contents of StringBuffer to a file
                bwr.write(String.format("%Tc%n", new Date()));
                bwr.write(logEntries.toString());

                // flush the stream
                bwr.flush();
                bwr.close();
                // open the log file with the default application
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + logFile);
            } catch (IOException e) {}

        } else {
            try {
                Files.deleteIfExists(Paths.get(logFileName));
            } catch (IOException e) {}
        }
    }

    /**
     * Copies the accumulated import messages into a StringBuffer for writeLogFile.
     */
    public void writeImportLog() {
        StringBuffer sb = new StringBuffer(importLog.toString());

        writeLogFile(sb);

    }

}
