/*
 * Stores GPS track points in the spatial gpspoints table and reads them back, filtered by time,
 * device, serial, session, machine, map area or related plant and road data. Construction creates
 * the table if it is missing and loads the highest stored id into an in-memory counter, which
 * insert then uses to hand out new ids. Every full-row query selects the WKB geometry first and
 * then the columns of getQueryFieldsString, and resultSetToItem reads them back by position. The
 * table layout, the query and insert column lists, the insert bindings and the row mapper must
 * therefore keep the same column order.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.subobjects.GpsPoint4Drawing;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.report.objects.DataIspezione;
import com.seltetra.gis.utils.report.objects.StradaInElenco;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;

/**
 * Each instance keeps its own database reference, connection and id counter, all set in the
 * constructor. No later call replaces them, so every method reuses them.
 */
public class DbGpspointsHandler implements IDbObjectHandler<GpsPoints> {
    /**
     * Geometry column added by createTable. Queries read it through ST_AsBinary, and inserts write
     * it through GeomFromText with SRID 4326.
     */
    public static final String geomFieldName = "the_geom"; //$NON-NLS-N$
    public static final String TABLE_GPSPOINTS = "gpspoints"; //$NON-NLS-N$
    /**
     * Table of pipe pieces. The plant and municipality queries join it to gpspoints through its
     * gpspointid column, and they filter on workedTimestamp.
     */
    public static final String TABLE_PIPESPIECES = "pipespieces"; //$NON-NLS-N$
    /**
     * Column names for the gpspoints table. The DDL in createTable and both column-list builders
     * use these names, so renaming one here renames it in every statement built from it.
     */
    public static final String GPSPOINTS_ID = "id"; //$NON-NLS-N$
    public static final String GPSPOINTS_MACHINEID = "machineid"; //$NON-NLS-N$
    public static final String GPSPOINTS_SESSIONID = "sessionid"; //$NON-NLS-N$
    public static final String GPSPOINTS_USERID = "userid"; //$NON-NLS-N$
    /**
     * System timestamp in epoch milliseconds. getWorkedDayBysession divides it by 1000 before
     * using SQLite's unixepoch modifier, and the date filters compare it with
     * DateTime.getMillis().
     */
    public static final String GPSPOINTS_SYSTEM_TIMESTAMP = "system_ts"; //$NON-NLS-N$
    public static final String GPSPOINTS_GPS_TIMESTAMP = "gps_ts"; //$NON-NLS-N$
    public static final String GPSPOINTS_STATUS = "status"; //$NON-NLS-N$
    public static final String GPSPOINTS_LAT = "lat"; //$NON-NLS-N$
    public static final String GPSPOINTS_LON = "lon"; //$NON-NLS-N$
    public static final String GPSPOINTS_SPEED = "speed"; //$NON-NLS-N$
    public static final String GPSPOINTS_AZIMUTH = "azimuth"; //$NON-NLS-N$
    public static final String GPSPOINTS_ROADID = "roadid"; //$NON-NLS-N$
    public static final String GPSPOINTS_SNAPPEDX = "snappedx"; //$NON-NLS-N$
    public static final String GPSPOINTS_SNAPPEDY = "snappedy";//$NON-NLS-N$
    public static final String GPSPOINTS_VALUE1 = "value1"; //$NON-NLS-N$
    public static final String GPSPOINTS_VALUE2 = "value2"; //$NON-NLS-N$
    public static final String GPSPOINTS_VALUE3 = "value3";//$NON-NLS-N$
    public static final String GPSPOINTS_EVENT_COLOR = "eventColor"; //$NON-NLS-N$
    public static final String GPSPOINTS_NOTES = "notes"; //$NON-NLS-N$
    public static final String GPSPOINTS_SERIAL = "serial"; //$NON-NLS-N$
    public static final String GPSPOINTS_DEVICE = "device"; //$NON-NLS-N$
    public static final String GPSPOINTS_STATUSLASER = "status_laser"; //$NON-NLS-N$
    public static final String GPSPOINTS_ABSRELGPS = "abs_rel_gps"; //$NON-NLS-N$
    public static final String GPSPOINTS_GLOBAL_ALARM_ENABLED = "global_alarm_enabled"; //$NON-NLS-N$
    public static final String GPSPOINTS_GLOBAL_ALARM = "global_alarm"; //$NON-NLS-N$
    public static final String GPSPOINTS_BATTERYLEVEL = "battery_level"; //$NON-NLS-N$
    public static final String GPSPOINTS_FLOW = "flow"; //$NON-NLS-N$
    public static final String GPSPOINTS_PUMPERROR = "pump_error"; //$NON-NLS-N$
    public static final String GPSPOINTS_SATINUSE = "sat_in_use"; //$NON-NLS-N$
    public static final String GPSPOINTS_HDOP = "hdop"; //$NON-NLS-N$
    public static final String GPSPOINTS_FIXQUALITY = "fix_quality"; //$NON-NLS-N$

    /**
     * Highest id handed out so far. setMaxId seeds it from max(id) in the table, and insert takes
     * the next value with incrementAndGet, which keeps concurrent inserts on the same handler from
     * getting the same id. It stays null if that first load fails or yields no row.
     */
    private AtomicLong lastGpsPointsId = null;

    /**
     * Connection taken from mDatabase in the constructor. All read queries and prepared inserts in
     * this class run on it.
     */
    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;


    /**
     * The order matters: setMaxId runs queries on conn, so the database and the connection must be
     * assigned first.
     */
    public DbGpspointsHandler( ASeltetraDb db ) {
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
        setMaxId();
    }

    /**
     * Same setup as the other constructor, except that null is passed to checkDatabase to pick the
     * database.
     */
    public DbGpspointsHandler() {
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
        setMaxId();
    }

    /**
     * Unboxes the counter, so calling this before setMaxId has seeded it throws a
     * NullPointerException.
     */
    public long getLastGpsPointsId() {
		return lastGpsPointsId.get();
	}

    /**
     * Makes sure the table exists, then seeds the id counter from max(id). For example, if the
     * stored ids top out at 57, the counter starts at 57 and the next insert gets 58. Both steps
     * log their failures instead of throwing, so construction still finishes.
     */
    private void setMaxId() {
        try {
            // The table has to exist before max(id) can be queried. When createTable throws, the
            // max query below is still attempted and fails on its own terms.
            createTable();
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
        }

        // The null check means the counter is only loaded the first time. Since this method only
        // runs from the constructors, in practice that is once per instance.
        if (lastGpsPointsId == null) {
            // first load
            try {
                String sql = "SELECT max("+GPSPOINTS_ID+") from " + TABLE_GPSPOINTS + ";"; //$NON-NLS-N$
                try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
                    if (rs.next()) {
                        // The database's maximum becomes the starting value of the counter. insert
                        // adds one before using it, so it never reuses the stored maximum itself.
                        long tmpId = rs.getLong(1);
                        lastGpsPointsId = new AtomicLong(tmpId);
                    }
                }
            } catch (Exception ex) {
                Log.getLog().traceException(ex);
            }
        }
    }

    @Override
    public void createTable() throws Exception {
        // Runs only when the table is absent, so an existing table keeps its columns. Columns
        // added later are handled by checkUpgradesAndCorrect instead.
        if (!mDatabase.hasTable(TABLE_GPSPOINTS)) {
            String[] fields = {
                    GPSPOINTS_ID + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_MACHINEID + " LONG", // //$NON-NLS-N$
                    GPSPOINTS_SESSIONID + " LONG", // //$NON-NLS-N$
                    GPSPOINTS_USERID + " LONG", // //$NON-NLS-N$
                    GPSPOINTS_SYSTEM_TIMESTAMP + " LONG", // //$NON-NLS-N$
                    GPSPOINTS_GPS_TIMESTAMP + " LONG", // //$NON-NLS-N$
                    GPSPOINTS_STATUS + " TEXT", // //$NON-NLS-N$
                    GPSPOINTS_LAT + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_LON + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_SPEED + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_AZIMUTH + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_ROADID + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_SNAPPEDX + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_SNAPPEDY + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_VALUE1 + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_VALUE2 + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_VALUE3 + " REAL", // //$NON-NLS-N$
                    GPSPOINTS_EVENT_COLOR + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_NOTES + " TEXT", // //$NON-NLS-N$
                    GPSPOINTS_SERIAL + " TEXT", // //$NON-NLS-N$
                    GPSPOINTS_DEVICE + " TEXT", // //$NON-NLS-N$
                    GPSPOINTS_STATUSLASER + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_ABSRELGPS + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_GLOBAL_ALARM_ENABLED + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_GLOBAL_ALARM + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_BATTERYLEVEL + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_FLOW + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_PUMPERROR + " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_SATINUSE+ " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_FIXQUALITY+ " INTEGER", // //$NON-NLS-N$
                    GPSPOINTS_HDOP+ " REAL", // //$NON-NLS-N$
                   };
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_GPSPOINTS).append("(");
            for( int i = 0; i < fields.length; i++ ) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(fields[i]);
            }
            // The key is the triple (id, machineid, sessionid). An id on its own is not declared
            // unique, which is why the update and delete methods also match on machineid.
            sb.append(", PRIMARY KEY (" + GPSPOINTS_ID + ", " + GPSPOINTS_MACHINEID + ", " + GPSPOINTS_SESSIONID + ")");
            sb.append(");");
            String sql = sb.toString();
            // The geometry column is added only after the plain columns exist, because it is
            // attached to the table this statement creates.
            mDatabase.executeInsertUpdateDeleteSql(sql);

            // geometry column and spatial index
            mDatabase.addGeometryXYColumnAndIndex(TABLE_GPSPOINTS, geomFieldName, "POINT", "4326");
        }
    }

    @Override
    public void createIndexes() throws Exception {
        if (mDatabase.hasTable(TABLE_GPSPOINTS)) {
            // Adds an index on system_ts, the column used to sort or range-filter results by most
            // queries here. It is skipped when the table does not exist.
            mDatabase.createIndex(TABLE_GPSPOINTS, GPSPOINTS_SYSTEM_TIMESTAMP, false);
        }
    }

    @Override
    public String getQueryFieldsString() {
        // Passing a null alias gives bare column names, the form used by queries that read from
        // gpspoints alone.
        return getQueryFieldsString(null);
    }
    /**
     * Builds the 31 column names in the order that resultSetToItem reads them, starting at result
     * column 2 after the geometry. A null or empty alias adds no prefix, and alias "g" gives
     * "g.id,g.machineid,...,g.hdop", as the join queries need.
     */
    public String getQueryFieldsString( String tableAlias ) {
        String prefix = "";
        if (tableAlias != null && tableAlias.length() > 0) {
            prefix = tableAlias + ".";
        }
        // Every column here must stay in step, by position, with the getters in resultSetToItem
        // and getOrderedGpsPointsxGpx.
        String sql = prefix
                +GPSPOINTS_ID + ","
                + prefix+GPSPOINTS_MACHINEID + ","
                + prefix+GPSPOINTS_SESSIONID + ","
                + prefix+GPSPOINTS_USERID + ","
                + prefix+GPSPOINTS_SYSTEM_TIMESTAMP + ","
                + prefix+GPSPOINTS_GPS_TIMESTAMP + ","
                + prefix+GPSPOINTS_STATUS + ","
                + prefix+GPSPOINTS_LAT + ","
                + prefix+GPSPOINTS_LON + ","
                + prefix+GPSPOINTS_SPEED + ","
                + prefix+GPSPOINTS_AZIMUTH + ","
                + prefix+GPSPOINTS_ROADID + ","
                + prefix+GPSPOINTS_SNAPPEDX + ","
                + prefix+GPSPOINTS_SNAPPEDY + ","
                + prefix+GPSPOINTS_VALUE1 + ","
                + prefix+GPSPOINTS_VALUE2 + ","
                + prefix+GPSPOINTS_VALUE3 + ","
                + prefix+GPSPOINTS_EVENT_COLOR + ","
                + prefix+GPSPOINTS_NOTES + ","
                + prefix+GPSPOINTS_SERIAL + ","
                + prefix+GPSPOINTS_DEVICE + ","
                + prefix+GPSPOINTS_STATUSLASER + ","
                + prefix+GPSPOINTS_ABSRELGPS + ","
                + prefix+GPSPOINTS_GLOBAL_ALARM_ENABLED + ","
                + prefix+GPSPOINTS_GLOBAL_ALARM + ","
                + prefix+GPSPOINTS_BATTERYLEVEL + ","
                + prefix+GPSPOINTS_FLOW + ","
                + prefix+GPSPOINTS_PUMPERROR + ","
                + prefix+GPSPOINTS_SATINUSE + ","
                + prefix+GPSPOINTS_FIXQUALITY + ","
                + prefix+GPSPOINTS_HDOP;
        return sql;
    }

    /**
     * Create the insert string, leaving the geom outside.
     */
    @Override
    public String getInsertFieldsString() {
        // The same 31 columns in the same order as getQueryFieldsString, without any alias. insert
        // and insertList bind one value per column in this order, right after the geometry
        // placeholder.
        String sql = GPSPOINTS_ID + "," // //$NON-NLS-N$
                + GPSPOINTS_MACHINEID + "," // //$NON-NLS-N$
                + GPSPOINTS_SESSIONID + "," // //$NON-NLS-N$
                + GPSPOINTS_USERID + "," // //$NON-NLS-N$
                + GPSPOINTS_SYSTEM_TIMESTAMP + "," // //$NON-NLS-N$
                + GPSPOINTS_GPS_TIMESTAMP + "," // //$NON-NLS-N$
                + GPSPOINTS_STATUS + "," // //$NON-NLS-N$
                + GPSPOINTS_LAT + "," // //$NON-NLS-N$
                + GPSPOINTS_LON + "," // //$NON-NLS-N$
                + GPSPOINTS_SPEED + "," // //$NON-NLS-N$
                + GPSPOINTS_AZIMUTH + "," // //$NON-NLS-N$
                + GPSPOINTS_ROADID + "," // //$NON-NLS-N$
                + GPSPOINTS_SNAPPEDX + "," // //$NON-NLS-N$
                + GPSPOINTS_SNAPPEDY + "," // //$NON-NLS-N$
                + GPSPOINTS_VALUE1 + "," // //$NON-NLS-N$
                + GPSPOINTS_VALUE2 + "," // //$NON-NLS-N$
                + GPSPOINTS_VALUE3 + "," // //$NON-NLS-N$
                + GPSPOINTS_EVENT_COLOR + "," // //$NON-NLS-N$
                + GPSPOINTS_NOTES + "," // //$NON-NLS-N$
                + GPSPOINTS_SERIAL + "," // //$NON-NLS-N$
                + GPSPOINTS_DEVICE + "," // //$NON-NLS-N$
                + GPSPOINTS_STATUSLASER + "," // //$NON-NLS-N$
                + GPSPOINTS_ABSRELGPS + "," // //$NON-NLS-N$
                + GPSPOINTS_GLOBAL_ALARM_ENABLED + "," // //$NON-NLS-N$
                + GPSPOINTS_GLOBAL_ALARM + "," // //$NON-NLS-N$
                + GPSPOINTS_BATTERYLEVEL + "," // //$NON-NLS-N$
                + GPSPOINTS_FLOW + "," // //$NON-NLS-N$
                + GPSPOINTS_PUMPERROR + "," // //$NON-NLS-N$
                + GPSPOINTS_SATINUSE + "," // //$NON-NLS-N$
                + GPSPOINTS_FIXQUALITY + "," // //$NON-NLS-N$
                + GPSPOINTS_HDOP;
        return sql;
    }
	/**
	 * Maps a reduced row of four columns: WKB geometry, snappedx, snappedy and eventColor, read by
	 * position. Passing null for the reader makes a new one for this row, while callers looping
	 * over many rows pass a single shared reader.
	 */
	public static GpsPoint4Drawing resultSetToGpsPoint4Drawing( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        if (wkbReader == null) {
            wkbReader = new WKBReader();
        }

        int i = 1;

        GpsPoint4Drawing gps = new GpsPoint4Drawing();

        // Column 1 must hold WKB bytes, which is why the queries wrap the geometry in ST_AsBinary.
        // The cast to Point fails if the stored geometry has another type.
        byte[] geomBytes = rs.getBytes(i++);
        Geometry geometry = wkbReader.read(geomBytes);
        gps.the_geom = (Point) geometry;

        gps.snappedx = rs.getDouble(i++);
        gps.snappedy = rs.getDouble(i++);

        gps.eventColor = rs.getInt(i++);

        return gps;
	}

	/**
	 * Create an info string for the given gps point.
	 *
	 * @param gps the gps point.
	 * @return the formatted string.
	 * @throws Exception 
	 */
	public static String gpsPointToInfo( GpsPoints gps ) throws Exception {
	    DecimalFormat formatter = new DecimalFormat("0.00"); //$NON-NLS-N$
	    DecimalFormat llFormatter = new DecimalFormat("0.000000"); //$NON-NLS-N$

	    // The label starts as the translated generic text. It is replaced only when eventColor
	    // matches neither of the two plain point colors and the lookup in BaseEvents succeeds; any
	    // exception in that lookup is logged and the generic label stays.
	    String description = SeltetraApplication.getInstance().getStringTranslation("GPS Point");
	    try {
		    if (gps.eventColor != BaseEvents.GPS_POINT.getColorInt()
                    && gps.eventColor != BaseEvents.GPS_VSR_POINT.getColorInt()) {
			    // find out event label starting from its color
			    BaseEvents eventDescription = BaseEvents.forEventColor(gps.eventColor);
			    description = eventDescription.getLabel();
		    }
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
        }
        // Builds newline-separated label lines. A blank line follows the event label, and speed
        // and the two gas values use two decimals, so 12.345 prints as "12.35" under
        // DecimalFormat's default half-even rounding.
        String info = ""; //$NON-NLS-N$
	    info += "Event: " + description; //$NON-NLS-N$
	    info += "\n\nPoint id: " + gps.id; //$NON-NLS-N$
	    // Formats system_timestamp, read as epoch milliseconds, with the shared pattern from
	    // GisConstants in the default time zone of Joda's DateTime.
	    info += "\nDate/Time: " + new DateTime(gps.system_timestamp).toString(GisConstants.dateFormatter_yyyyMMddHHmmss); //$NON-NLS-N$
	    info += "\nSpeed [Km/h]: " + formatter.format(gps.speed); //$NON-NLS-N$
	    info += "\nGas value (rel): " + formatter.format(gps.value1);  //$NON-NLS-N$
	    info += "\nGas value (abs): " + formatter.format(gps.value2);  //$NON-NLS-N$
	    // The notes line is left out when notes is null, the literal text "null", or only
	    // whitespace.
	    if (gps.notes!=null && !gps.notes.equals("null") && gps.notes.trim().length()>0) {  //$NON-NLS-N$
	        info += "\nNotes: " + gps.notes ;  //$NON-NLS-N$
	    }
	    // Coordinates use six decimals, so 45.1234567 prints as "45.123457".
	    info += "\nLatitude: " + llFormatter.format(gps.lat);  //$NON-NLS-N$
	    info += "\nLongitude: " + llFormatter.format(gps.lon);  //$NON-NLS-N$

	    return info;
	}

    /**
     * For logging. It needs a non-null the_geom because it calls toText on it, and it covers only
     * some of the columns; userid and the laser, alarm, battery, flow and pump fields are not
     * included.
     */
    public static String toString( GpsPoints gpsPoint ) {
        return new StringBuilder("GpsPoint [" )//$NON-NLS-1$
            .append("the_geom=").append(gpsPoint.the_geom.toText()).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("id=").append(gpsPoint.id).append(", ")//$NON-NLS-1$ //$NON-NLS-2$

            .append("machineid=").append(gpsPoint.machineid).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("sessionid=").append(gpsPoint.sessionid).append(", ")//$NON-NLS-1$ //$NON-NLS-2$

            .append("system_timestamp=").append(gpsPoint.system_timestamp).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("gps_timestamp=").append(gpsPoint.gps_timestamp).append(", ")//$NON-NLS-1$ //$NON-NLS-2$

            .append("status=").append(gpsPoint.status).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("lat=").append(gpsPoint.lat).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("lon=").append(gpsPoint.lon).append(", ")//$NON-NLS-1$ //$NON-NLS-2$

            .append("speed=").append(gpsPoint.speed).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("azimuth=").append(gpsPoint.azimuth).append(", ")//$NON-NLS-1$ //$NON-NLS-2$

            .append("roadid=").append(gpsPoint.roadid).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("snappedx=").append(gpsPoint.snappedx).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("snappedy=").append(gpsPoint.snappedy).append(", ")//$NON-NLS-1$ //$NON-NLS-2$

            .append("value1=").append(gpsPoint.value1).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("value2=").append(gpsPoint.value2).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("value3=").append(gpsPoint.value3).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("eventColor=").append(gpsPoint.eventColor).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("notes=").append(gpsPoint.notes).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("serial=").append(gpsPoint.serial).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("device=").append(gpsPoint.device).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("fixQuality=").append(gpsPoint.fixQuality).append(", ")//$NON-NLS-1$ //$NON-NLS-2$
            .append("HDoP=").append(gpsPoint.hdop).append("]")//$NON-NLS-1$ //$NON-NLS-2$
            .toString();
    }

    /**
     * Same filters as getOrderedGpsPoints, but it also groups by system_ts, so points sharing a
     * timestamp come back as a single row. When at least one filter is given, rows whose device is
     * empty or 'fake' are also excluded.
     */
    public List<GpsPoints> getOrderedGpsPointsPerLenght(boolean inverseOrder, DateTime from, DateTime to, String device,
            String serial, Session session, Machine machine) throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        // Without any filter, no WHERE clause is added, so the device exclusions also do not
        // apply.
        if (from != null || to != null || device != null || serial != null || session != null || machine!=null) {
            List<String> wheres = new ArrayList<>();
            if (from != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + ">=" + from.getMillis()); //$NON-NLS-N$
            if (to != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + "<=" + to.getMillis()); //$NON-NLS-N$
            // String filters double each single quote, so the serial O'Hara becomes 'O''Hara'
            // inside the SQL literal.
            if (device != null)
                wheres.add( GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add( GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            if (session != null)
                wheres.add( GPSPOINTS_SESSIONID + "=" + session.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add( GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
            // The device conditions end with " and ", and the loop below appends the first filter
            // right after it. This is valid because reaching this branch means at least one filter
            // was added.
            sql += " where "+GPSPOINTS_DEVICE+"<>'' and "+GPSPOINTS_DEVICE+" <>'fake'"+" and "; //$NON-NLS-N$
            for( int i = 0; i < wheres.size(); i++ ) {
                if (i > 0) {
                    sql += " AND "; //$NON-NLS-N$
                }
                sql += wheres.get(i);
            }
        }

        String ord = " asc"; //$NON-NLS-N$
        if (inverseOrder) {
            ord = " desc"; //$NON-NLS-N$
        }
        // GROUP BY has to come before ORDER BY in the SQL text. In SQLite, the non-grouped columns
        // of each timestamp group come from one of the rows in that group.
        sql += " group by "+GPSPOINTS_SYSTEM_TIMESTAMP+" ";//$NON-NLS-N$
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + ord;
        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        // One WKB reader is shared by all rows. The statement and result set are closed when the
        // loop ends or throws.
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
    }
    
    
    
    
    /**
     * Returns all columns for points matching the optional filters, sorted by system_ts ascending,
     * or descending when inverseOrder is set. Both time bounds are inclusive, and rows sharing a
     * timestamp all come back.
     */
    public List<GpsPoints> getOrderedGpsPoints(boolean inverseOrder, //
            DateTime from, DateTime to, String device, String serial, Session session, //
            Machine machine //
    ) throws Exception {

	    String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        if (from != null || to != null || device != null || serial != null || session != null || machine!=null) {
            List<String> wheres = new ArrayList<>();
            if (from != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + ">=" + from.getMillis()); //$NON-NLS-N$
            if (to != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + "<=" + to.getMillis()); //$NON-NLS-N$
            if (device != null)
                wheres.add( GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add( GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            if (session != null)
                wheres.add( GPSPOINTS_SESSIONID + "=" + session.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add( GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
            // Inside this branch at least one filter is always present, so the WHERE keyword is
            // always written here.
            if (wheres.size() > 0)
                sql += " where "; //$NON-NLS-N$
            for( int i = 0; i < wheres.size(); i++ ) {
                if (i > 0) {
                    sql += " AND "; //$NON-NLS-N$
                }
                sql += wheres.get(i);
            }
        }

        String ord = " asc"; //$NON-NLS-N$
        if (inverseOrder) {
            ord = " desc"; //$NON-NLS-N$
        }
        // With no filters the query returns the whole table in timestamp order. getList relies on
        // exactly that call.
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + ord;
        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
	}

	/**
	 * Returns points strictly after ts, which fits incremental polling: passing the newest
	 * timestamp already seen returns only newer points. It also groups by system_ts, so points
	 * sharing a timestamp come back as one row.
	 */
	public List<GpsPoints> getOrderedGpsPointsAfter(boolean inverseOrder, long ts,
	        String device, String serial, Session session, 
			Machine machine //
	) throws Exception {

        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        List<String> wheres = new ArrayList<>();
        // The timestamp condition is always added, so the WHERE clause below is never empty. The
        // other filters are joined with AND.
        wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + ">" + ts); //$NON-NLS-N$
        if (device != null || serial != null || session != null || machine != null) {
            if (device != null)
                wheres.add( GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add( GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            if (session != null)
                wheres.add( GPSPOINTS_SESSIONID + "=" + session.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add( GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
        }
        if (wheres.size() > 0)
            sql += " where "; //$NON-NLS-N$
        for( int i = 0; i < wheres.size(); i++ ) {
            if (i > 0) {
                sql += " AND "; //$NON-NLS-N$
            }
            sql += wheres.get(i);
        }

        String ord = " asc"; //$NON-NLS-N$
        if (inverseOrder) {
            ord = " desc"; //$NON-NLS-N$
        }
        // The grouping keeps one row per timestamp, as in getOrderedGpsPointsPerLenght.
        sql += " group by "+GPSPOINTS_SYSTEM_TIMESTAMP+" ";//$NON-NLS-N$
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + ord;
        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
	}

	/**
	 * get the coordinate list from the db, applying an "every n" filter.
	 * 
	 * @param oneEvery a skip factor.
     * @return the list of coordinates.
	 * @throws Exception 
	 */
    public List<Coordinate> getCoordinatesList( int oneEvery ) throws Exception {
        // Reads only the geometry and eventColor of every point in timestamp order and keeps one
        // row in every oneEvery. oneEvery must be positive, because zero makes the modulo throw
        // ArithmeticException.
        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS1$ //$NON-NLS1$//$NON-NLS1$
                + geomFieldName + ",eventColor" ; //$NON-NLS1$ //$NON-NLS1$

        String sql = "select " + sqlGeom + " from " + tableName ; //$NON-NLS1$ //$NON-NLS1$
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP; //$NON-NLS1$
        Log.getLog().trace(Log.SQL, sql);
        List<Coordinate> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            int count = 0;
            while( rs.next() ) {
                // Keeps rows 0, n, 2n and so on. With oneEvery 3 and seven rows, rows 0, 3 and 6
                // are kept, giving three coordinates.
                if (count % oneEvery == 0) {
                    byte[] geomBytes = rs.getBytes(1);
                    Geometry geometry = wkbReader.read(geomBytes);
                    Coordinate coordinate = geometry.getCoordinate();
                    // The coordinate's z value holds the event color instead of a height, so
                    // callers can tell event types apart without a second lookup.
                    coordinate.z = rs.getInt(2);
                    gpsPoints.add(coordinate);
                }
                count++;
            }
        }
        return gpsPoints;
   }

    /**
     * get the coordinate list from the db, applying an "every n" filter.
     * 
     * @param code the plant code.
     * @param oneEvery a skip factor.
     * @return the list of coordinates.
     * @throws Exception
     */
    public List<Coordinate> getCoordinatesListByPlant( String code, int oneEvery ) throws Exception {

        // first get the worked time range of every machine of the plant
        // startTs, stopTs, machineId
        String sql = "select min(workedTimestamp), max(workedTimestamp), machineId from " + TABLE_PIPESPIECES + " where " //$NON-NLS1$
                + "code=\"" + code.replace("\"", "\"\"") + "\" and machineId is not null group by " //$NON-NLS1$
                + "machineId"; // $NON-NLS1$

        // Each entry holds {min workedTimestamp, max workedTimestamp, machineId} for one machine
        // that worked pieces with the given plant code. Double quotes in code are doubled, since
        // the code is written inside a double-quoted literal.
        List<long[]> list = new ArrayList<>();
        // Pieces with a null machineId are excluded by the query, so every entry has a machine to
        // filter points by.
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                long minTs = rs.getLong(1);
                long maxTs = rs.getLong(2);
                long machineId = rs.getLong(3);
                list.add(new long[]{minTs, maxTs, machineId});
            }
        }

        // then get points
        List<Coordinate> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();

        for( long[] ls : list ) {
            String tableName = TABLE_GPSPOINTS;
            String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS1$ //$NON-NLS1$//$NON-NLS1$
                    + geomFieldName + ",eventColor" ; //$NON-NLS1$ //$NON-NLS1$

            // For each machine, this selects that machine's points whose system_ts falls inside
            // its worked range, with both ends inclusive. The query has no ORDER BY, so points
            // come back in whatever order the database returns them.
            sql = "select " + sqlGeom + " from " + tableName + " where " + GPSPOINTS_MACHINEID + "=" + ls[2] + " and " //$NON-NLS1$
                    + GPSPOINTS_SYSTEM_TIMESTAMP + " >= " + ls[0] + " and " + GPSPOINTS_SYSTEM_TIMESTAMP + " <= " + ls[1]; //$NON-NLS1$

            try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
                // The skip counter restarts for each machine, so each machine's first point is
                // always kept. With oneEvery 2, five points for machine A and three for machine B
                // give 3 plus 2 coordinates.
                int count = 0;
                while( rs.next() ) {
                    if (count % oneEvery == 0) {
                        byte[] geomBytes = rs.getBytes(1);
                        Geometry geometry = wkbReader.read(geomBytes);
                        Coordinate coordinate = geometry.getCoordinate();
                        coordinate.z = rs.getInt(2);
                        gpsPoints.add(coordinate);
                    }
                    count++;
                }
            }
        }
        return gpsPoints;
    }

	/**
	 * Matches on id and machineid but not on the current session id, so every session's row with
	 * that id and machine gets the new session id.
	 */
	public void updateSessionId( long gpsPointId, long machineId, long sessionId ) throws Exception {
		String sql = "UPDATE  " + TABLE_GPSPOINTS //$NON-NLS-N$
				+ " SET "+ GPSPOINTS_SESSIONID+" = " + sessionId //$NON-NLS-N$
				+ " WHERE "+ GPSPOINTS_ID+" = " + gpsPointId + " AND " //$NON-NLS-N$
				+ GPSPOINTS_MACHINEID+" = " + machineId; //$NON-NLS-N$

		mDatabase.executeInsertUpdateDeleteSql(sql);
	}
	
	/**
	 * Uses the point's own id and machineid as the key. Every row with that pair, whatever its
	 * session, gets the new roadid.
	 */
	public void updateRoadId( GpsPoints gpsPoint, long roadId ) throws Exception {
        String sql = "UPDATE  " + TABLE_GPSPOINTS //$NON-NLS-N$
                + " SET "+ GPSPOINTS_ROADID+" = " + roadId //$NON-NLS-N$
                + " WHERE "+ GPSPOINTS_ID+" = " + gpsPoint.id + " AND " //$NON-NLS-N$
                + GPSPOINTS_MACHINEID+" = " + gpsPoint.machineid; //$NON-NLS-N$

        mDatabase.executeInsertUpdateDeleteSql(sql);	    
	}

    /**
     * Keyed on id and machineid, like updateRoadId. getGpsPoints4DrawingInEnvelope and
     * gpsPointToInfo read this color as the event type.
     */
    public void updateEventColor( GpsPoints gpsPoint, int color ) throws Exception {
        String sql = "UPDATE  " + TABLE_GPSPOINTS
                + " SET " + GPSPOINTS_EVENT_COLOR + " = " + color
                + " WHERE " + GPSPOINTS_ID + " = " + gpsPoint.id + " AND "
                + GPSPOINTS_MACHINEID + " = " + gpsPoint.machineid;

        mDatabase.executeInsertUpdateDeleteSql(sql);
    }

    /**
     * Keyed only on the timestamp, so every row recorded at that exact millisecond gets the color,
     * whatever its machine or session.
     */
    public void updateEventColorBySystem_ts( long gpsPoint_System_ts, int color ) throws Exception {
        String sql = "UPDATE  " + TABLE_GPSPOINTS
                + " SET " + GPSPOINTS_EVENT_COLOR + " = " + color
                + " WHERE " + GPSPOINTS_SYSTEM_TIMESTAMP + " = " + gpsPoint_System_ts;

        mDatabase.executeInsertUpdateDeleteSql(sql);
    }

	/**
	 * Writes the gas value to value1, which gpsPointToInfo shows as the relative gas value. Only
	 * the id is matched, so rows with that id under every machine and session change.
	 */
	public void updateGASVALUEGpsPoint( long gpsPointId, double gas ) throws Exception {
		String sql = "UPDATE  " + TABLE_GPSPOINTS //$NON-NLS-N$
				+ " SET "+ GPSPOINTS_VALUE1+" = " + gas //$NON-NLS-N$
				+ " WHERE "+ GPSPOINTS_ID+" = " + gpsPointId; 

		mDatabase.executeInsertUpdateDeleteSql(sql);
	}
   

	/**
	 * Get a list of gps points that are inside the given envelope.
	 * 
	 * @param llMapArea the {@link Envelope} for the query.
	 * @param session the session to get or <code>null</code>.
	 * @param from the date to start from or <code>null</code>.
	 * @param device the device to get or <code>null</code>.
	 * @param serial the serial to get or <code>null</code>.
	 * @param machine the machine to get or <code>null</code>.
     * @param noSimplePoints if <code>true</code>, simple points are excluded.
     * @param limitPointsCount limit the number of points to load. If negative, no limit is applied; if <code>0</code>, nothing is loaded.
	 * @return the list of points.
	 * @throws Exception 
	 */
	public List<GpsPoint4Drawing> getGpsPoints4DrawingInEnvelope( ReferencedEnvelope llMapArea, Session session, DateTime from, //
			String device, String serial, Machine machine, boolean noSimplePoints, int limitPointsCount //
	) throws Exception {
        // A limit of zero returns an empty list before any SQL is built, and a negative limit
        // means no LIMIT clause at all.
        String tableName = TABLE_GPSPOINTS;

        boolean doLimit = true;
        if (limitPointsCount == 0) {
            return Collections.emptyList();
        }
        if (limitPointsCount < 0) {
            doLimit = false;
        }
        
        // The database builds the spatial-index condition for the envelope. It always opens the
        // WHERE clause, and every other filter is appended after it with AND.
        String spatialindexBBoxWherePiece = mDatabase.getSpatialindexBBoxWherePiece(tableName, null, //
                llMapArea.getMinX(), //
                llMapArea.getMinY(), //
                llMapArea.getMaxX(), //
                llMapArea.getMaxY() //
        );

        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName ; //$NON-NLS-N$ //$NON-NLS-N$

        // Selects only the reduced columns that resultSetToGpsPoint4Drawing reads after the
        // geometry. There is no end-time filter here, only a start time.
        String sql = "select " + sqlGeom + "," + GpsPoint4Drawing.queryFields() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        List<String> wheres = new ArrayList<>();
        if (from != null || device != null || serial != null || session != null || machine != null) {
            if (from != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + ">=" + from.getMillis()); //$NON-NLS-N$
            if (device != null)
                wheres.add( GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add( GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            if (session != null)
                wheres.add( GPSPOINTS_SESSIONID + "=" + session.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add( GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
        }
        // Drops points whose color is the GPS_VSR_POINT event color, so only the points that carry
        // other events are drawn.
        if (noSimplePoints) {
            int simplePointColor = BaseEvents.GPS_VSR_POINT.getColorInt();
            wheres.add( GPSPOINTS_EVENT_COLOR + "<>" + simplePointColor); //$NON-NLS-N$
        }
        sql += " where " + spatialindexBBoxWherePiece; //$NON-NLS-N$
        for( int i = 0; i < wheres.size(); i++ ) {
            sql += " AND " + wheres.get(i); //$NON-NLS-N$
        }

        // Sorting newest first before LIMIT means a cap of 500 keeps the 500 most recent points
        // inside the envelope.
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + " desc";  //$NON-NLS-N$//$NON-NLS-N$
        if (doLimit) {
            sql += " LIMIT " + limitPointsCount;  //$NON-NLS-N$
        }

        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoint4Drawing> pointsList = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoint4Drawing gpsPoint = resultSetToGpsPoint4Drawing(rs, wkbReader);
                pointsList.add(gpsPoint);
            }
        }

        return pointsList;
	}
	/**
	 * Get the sessions that have gps points inside the given envelope.
	 * 
     * @param llMapArea the {@link Envelope} for the query. Used if <code>preciseGeometry == null</code>.
     * @param preciseGeometry the (optional) precise geometry to subset. Takes preference to {@link Envelope}.
     * @param session the session to get or <code>null</code>.
     * @param from the date to start from or <code>null</code>.
     * @param device the device to get or <code>null</code>.
     * @param serial the serial to get or <code>null</code>.
     * @param machine the machine to get or <code>null</code>.
     * @param doOrdered unused.
	 * @return the sessions list.
	 * @throws Exception 
	 */
	public List<Session> getSessionsOfGpsPointsInEnvelope( Envelope llMapArea, Geometry preciseGeometry, Session session, DateTime from, //
            String device, String serial, Machine machine, boolean doOrdered//
    ) throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String spatialindexWherePiece;
        // A precise geometry takes priority; the envelope is read only when it is null, so at
        // least one of the two must be given.
        if (preciseGeometry != null) {
            spatialindexWherePiece = mDatabase.getSpatialindexGeometryWherePiece(tableName, null, preciseGeometry);

        } else {
            spatialindexWherePiece = mDatabase.getSpatialindexBBoxWherePiece(tableName, null, //
                    llMapArea.getMinX(), //
                    llMapArea.getMinY(), //
                    llMapArea.getMaxX(), //
                    llMapArea.getMaxY() //
            );
        }

        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        List<String> wheres = new ArrayList<>();
        if (from != null || device != null || serial != null || session != null || machine != null) {
            if (from != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + ">=" + from.getMillis()); //$NON-NLS-N$
            if (device != null)
                wheres.add( GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add( GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            if (session != null)
                wheres.add( GPSPOINTS_SESSIONID + "=" + session.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add( GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
        }
        sql += " where " + spatialindexWherePiece; //$NON-NLS-N$
        for( int i = 0; i < wheres.size(); i++ ) {
            sql += " AND " + wheres.get(i); //$NON-NLS-N$
        }
        // Grouping by sessionid returns one row per session found in the area, so each session is
        // looked up once.
        sql += " group by "+GPSPOINTS_SESSIONID; //$NON-NLS-N$
        Log.getLog().trace(Log.SQL, sql);
        // Each matched row costs one extra query through a new session handler, to load the full
        // Session for that session id.
        DbSessionHandler dbSessionHandler = new DbSessionHandler();
        List<Session> sessionsList = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                // The full row is mapped, but only sessionid is used from it.
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                Session session2 = dbSessionHandler.getSessionBySessionId(gpsPoint.sessionid);
                sessionsList.add(session2);
            }
        }
        return sessionsList;
    }

    /**
     * Get a list of gps points that are inside the given envelope.
     * 
     * @param llMapArea the {@link Envelope} for the query. Used if <code>preciseGeometry == null</code>.
     * @param preciseGeometry the (optional) precise geometry to subset. Takes preference to {@link Envelope}.
     * @param sessionToInclude the session to include, or <code>null</code>.
     * @param sessionToExclude the session to exclude, or <code>null</code>.
     * @param from the date to start from or <code>null</code>.
     * @param to the date to end to or <code>null</code>.
     * @param device the device to get or <code>null</code>.
     * @param serial the serial to get or <code>null</code>.
     * @param machine the machine to get or <code>null</code>.
     * @param eventColors array of event color ints to filter.
     * @param doOrdered if <code>true</code>, turns on ordering.
     * @return the points list.
     * @throws Exception 
     */
    public List<GpsPoints> getGpsPointsInEnvelope( Envelope llMapArea, Geometry preciseGeometry, Session sessionToInclude, Session sessionToExclude, DateTime from, DateTime to, //
            String device, String serial, Machine machine, int[] eventColors, boolean doOrdered//
    ) throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String spatialindexWherePiece;
        if (preciseGeometry != null) {
            spatialindexWherePiece = mDatabase.getSpatialindexGeometryWherePiece(tableName, null, preciseGeometry);

        } else {
            spatialindexWherePiece = mDatabase.getSpatialindexBBoxWherePiece(tableName, null, //
                    llMapArea.getMinX(), //
                    llMapArea.getMinY(), //
                    llMapArea.getMaxX(), //
                    llMapArea.getMaxY() //
            );
        }

        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        List<String> wheres = new ArrayList<>();
        // Every filter is optional and joined with AND after the spatial condition. Giving both
        // sessions keeps only rows where sessionid equals the first and differs from the second.
        if (from != null || to != null || device != null || serial != null || sessionToInclude != null || sessionToExclude != null || machine != null || eventColors != null) {
            if (from != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + ">=" + from.getMillis()); //$NON-NLS-N$
            if (to != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + "<=" + to.getMillis()); //$NON-NLS-N$
            if (device != null)
                wheres.add( GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add( GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            if (sessionToInclude != null)
                wheres.add( GPSPOINTS_SESSIONID + "=" + sessionToInclude.getId()); //$NON-NLS-N$
            if (sessionToExclude != null)
                wheres.add( GPSPOINTS_SESSIONID + "<>" + sessionToExclude.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add( GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
            // The list is built with a leading comma, which replaceFirst removes. For example, {3,
            // 7} gives ",3,7" and then "IN(3,7)". An empty array adds no color filter at all.
            if (eventColors != null) {
                String colorsList = "";
                for( int i = 0; i < eventColors.length; i++ ) {
                    colorsList += "," + String.valueOf(eventColors[i]);
                }
                if (colorsList.length() > 0) {
                    wheres.add( GPSPOINTS_EVENT_COLOR + " IN(" + colorsList.replaceFirst(",", "") + ")" ); //$NON-NLS-N$
                }
            }
        }
        // The spatial condition always comes first, so the optional filters can each be prefixed
        // with AND.
        sql += " where " + spatialindexWherePiece; //$NON-NLS-N$
        for( int i = 0; i < wheres.size(); i++ ) {
            sql += " AND " + wheres.get(i); //$NON-NLS-N$
        }

        // When doOrdered is false there is no ORDER BY, and rows come back in whatever order the
        // database chooses.
        if (doOrdered) {
            sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + " asc"; //$NON-NLS-N$
        }

        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> pointsList = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                pointsList.add(gpsPoint);
            }
        }
        return pointsList;
    }    
    
    /**
     * Get a list of gps points that are inside the given envelope.
     * 
     * @param llMapArea the {@link Envelope} for the query. Used if <code>preciseGeometry == null</code>.
     * @param preciseGeometry the (optional) precise geometry to subset. Takes preference to {@link Envelope}.
     * @param sessionToInclude the session to include, or <code>null</code>.
     * @param sessionToExclude the session to exclude, or <code>null</code>.
	 * @param from the date to start from or <code>null</code>.
	 * @param to the date to end to or <code>null</code>.
	 * @param device the device to get or <code>null</code>.
	 * @param serial the serial to get or <code>null</code>.
	 * @param machine the machine to get or <code>null</code>.
     * @param doOrdered if <code>true</code>, turns on ordering.
	 * @return the points list.
	 * @throws Exception 
	 */
	public List<GpsPoints> getGpsPointsInEnvelope( Envelope llMapArea, Geometry preciseGeometry, Session sessionToInclude, Session sessionToExclude, DateTime from, //
	        DateTime to, //
			String device, String serial, Machine machine, boolean doOrdered //
	) throws Exception {
		// Calls the full overload with no event-color filter.
		return getGpsPointsInEnvelope( llMapArea, preciseGeometry, sessionToInclude, sessionToExclude, from, to, device, serial, machine, null, doOrdered );
	}
   

	/**
	 * Get a list of gps points that are inside the given envelope.
	 * 
     * @param llMapArea the {@link Envelope} for the query. Used if <code>preciseGeometry == null</code>.
     * @param preciseGeometry the (optional) precise geometry to subset. Takes preference to {@link Envelope}.
     * @param session the session to include or <code>null</code>.
	 * @param from the date to start from or <code>null</code>.
	 * @param to the date to end to or <code>null</code>.
	 * @param device the device to get or <code>null</code>.
	 * @param serial the serial to get or <code>null</code>.
	 * @param machine the machine to get or <code>null</code>.
     * @param doOrdered if <code>true</code>, turns on ordering.
	 * @return the points list.
	 * @throws Exception 
	 */
	public List<GpsPoints> getGpsPointsInEnvelope( Envelope llMapArea, Geometry preciseGeometry, Session session, DateTime from, //
	        DateTime to, //
			String device, String serial, Machine machine, boolean doOrdered //
	) throws Exception {
		// Passes no session to exclude, so only the optional session to include restricts the
		// rows.
		return getGpsPointsInEnvelope( llMapArea, preciseGeometry, session, null, from, to, device, serial, machine, doOrdered );
	}

    /**
     * Get a list of gps points that are inside the given envelope.
     * 
     * @param llMapArea the {@link Envelope} for the query. Used if <code>preciseGeometry == null</code>.
     * @param preciseGeometry the (optional) precise geometry to subset. Takes preference to {@link Envelope}.
     * @param session the session to include or <code>null</code>.
     * @param from the date to start from or <code>null</code>.
     * @param device the device to get or <code>null</code>.
     * @param serial the serial to get or <code>null</code>.
     * @param machine the machine to get or <code>null</code>.
     * @param doOrdered if <code>true</code>, turns on ordering.
     * @return the points list.
     * @throws Exception 
     */
    public List<GpsPoints> getGpsPointsInEnvelope( Envelope llMapArea, Geometry preciseGeometry, Session session, DateTime from, //
            String device, String serial, Machine machine, boolean doOrdered //
    ) throws Exception {
        // Passes neither an end time nor a session to exclude, so the time window is open at the
        // end.
        return getGpsPointsInEnvelope( llMapArea, preciseGeometry, session, null, from, null, device, serial, machine, doOrdered );
    }

    /**
     * Get a list of gps points based on a given where clause.
     * 
     * @param whereString the sql to apply in the where clause.
     * @return list of gps points.
     * @throws Exception 
     */
    public List<GpsPoints> getGpsPointsWhere( String whereString ) throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        // whereString goes into the SQL as given, so it must be a complete condition on gpspoints
        // columns, such as "roadid = 12". The results are always sorted by timestamp ascending.
        sql += " where " + whereString; //$NON-NLS-N$

        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + " asc"; //$NON-NLS-N$

        List<GpsPoints> pointsList = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                pointsList.add(gpsPoint);
            }
        }
        return pointsList;
    }

    /**
     * Get the gps points of a session and/or machine.
     * 
	 * @param inverseOrder if <code>true</code>, inverse sorting is done.
	 * @param session the session to get or <code>null</code>.
	 * @param machine the machine to get or <code>null</code>.
	 * @return the points list.
	 * @throws Exception 
	 */
	public List<GpsPoints> getSessionGpsPoints( boolean inverseOrder, Session session, Machine machine ) throws Exception {
		// Filters only by session and machine, both optional and joined with AND. This query is
		// not passed to the SQL trace log the way the other list queries are.
		String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        if (session != null || machine != null ) {
            List<String> wheres = new ArrayList<>();
            if (session != null)
                wheres.add( GPSPOINTS_SESSIONID + "=" + session.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add( GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
            sql += " where "; //$NON-NLS-N$
            for( int i = 0; i < wheres.size(); i++ ) {
                if (i > 0) {
                    sql += " AND "; //$NON-NLS-N$
                }
                sql += wheres.get(i);
            }
        }

        String ord = " asc"; //$NON-NLS-N$
        if (inverseOrder) {
            ord = " desc"; //$NON-NLS-N$
        }
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + ord;
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
	}

	public List<GpsPoints> getGrdfdGpsPoints( boolean inverseOrder, DateTime from, String device, String serial
	        ) throws Exception {
		// A cut-down filter of start time, device and serial, with the same quoting and ordering
		// rules as getOrderedGpsPoints.
		String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        if (from != null || device != null || serial != null 
                ) {
            List<String> wheres = new ArrayList<>();
            if (from != null)
                wheres.add( GPSPOINTS_SYSTEM_TIMESTAMP + ">=" + from.getMillis()); //$NON-NLS-N$
            if (device != null)
                wheres.add( GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add( GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            sql += " where "; //$NON-NLS-N$
            for( int i = 0; i < wheres.size(); i++ ) {
                if (i > 0) {
                    sql += " AND "; //$NON-NLS-N$
                }
                sql += wheres.get(i);
            }
        }

        String ord = " asc"; //$NON-NLS-N$
        if (inverseOrder) {
            ord = " desc"; //$NON-NLS-N$
        }
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + ord;
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
	}

	@Override
	public void clearTable() throws Exception {
	    // Removes all rows but leaves lastGpsPointsId unchanged, so ids given out afterwards
	    // continue from the old maximum rather than restarting.
	    mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_GPSPOINTS); //$NON-NLS-N$
	}

    @Override
    public GpsPoints getLastInserted() throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String ts = GPSPOINTS_SYSTEM_TIMESTAMP;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName; //$NON-NLS-N$ //$NON-NLS-N$
        // "Last" means the greatest system_ts, not the greatest id. The subquery finds that
        // timestamp and the outer query fetches the rows that have it.
        sql += " where " + ts + " in(" + "SELECT max(" + ts + ") from " + tableName + ")"; //$NON-NLS-N$ //$NON-NLS-N$

        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            // If several rows share the newest timestamp, only the first one returned is mapped.
            // An empty table gives no row and the method returns null.
            if (rs.next()) {
                GpsPoints gpsPoint = resultSetToItem(rs, null);
                return gpsPoint;
            }
        }

        return null;
    }

    @Override
    public boolean insert( GpsPoints gpsPoint ) throws Exception {
        // One GeomFromText placeholder takes the point's WKT in SRID 4326. It is followed by one
        // placeholder per column of getInsertFieldsString, bound in that same order below.
        String sql = "INSERT INTO " //$NON-NLS1$
                + TABLE_GPSPOINTS + " (" + geomFieldName + "," + getInsertFieldsString() + //$NON-NLS1$ //$NON-NLS1$ //$NON-NLS1$
                ") VALUES (GeomFromText(?, 4326),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; //$NON-NLS1$

        // Inserts hold the database's write lock, and the finally block releases it even when
        // preparing or executing the statement throws.
        mDatabase.lockWrite("DbGpspointsHandler insert");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            int i = 1;
            pStmt.setString(i++, gpsPoint.the_geom.toText());
            // The counter overwrites whatever id the caller set, and the new id is written back
            // into gpsPoint for the caller. The id is taken before execution, so an insert that
            // fails still uses up a number.
            long newGpsPointId = lastGpsPointsId.incrementAndGet();
            gpsPoint.id = newGpsPointId;
            pStmt.setLong(i++, gpsPoint.id);
            pStmt.setLong(i++, gpsPoint.machineid);
            pStmt.setLong(i++, gpsPoint.sessionid);
            pStmt.setLong(i++, gpsPoint.userid);
            pStmt.setLong(i++, gpsPoint.system_timestamp);
            pStmt.setLong(i++, gpsPoint.gps_timestamp);
            pStmt.setString(i++, gpsPoint.status);
            pStmt.setDouble(i++, gpsPoint.lat);
            pStmt.setDouble(i++, gpsPoint.lon);
            pStmt.setDouble(i++, gpsPoint.speed);
            pStmt.setDouble(i++, gpsPoint.azimuth);
            pStmt.setLong(i++, gpsPoint.roadid);
            pStmt.setDouble(i++, gpsPoint.snappedx);
            pStmt.setDouble(i++, gpsPoint.snappedy);
            pStmt.setDouble(i++, gpsPoint.value1);
            pStmt.setDouble(i++, gpsPoint.value2);
            pStmt.setDouble(i++, gpsPoint.value3);
            pStmt.setInt(i++, gpsPoint.eventColor);
            pStmt.setString(i++, gpsPoint.notes);
            pStmt.setString(i++, gpsPoint.serial);
            pStmt.setString(i++, gpsPoint.device);
            pStmt.setInt(i++, gpsPoint.statusLaser);
            pStmt.setInt(i++, gpsPoint.absRelGps);
            pStmt.setInt(i++, gpsPoint.globalAllarmeAbilitato);
            pStmt.setInt(i++, gpsPoint.globalAllarme);
            pStmt.setInt(i++, gpsPoint.batteryLevel);
            pStmt.setInt(i++, gpsPoint.flow);
            pStmt.setInt(i++, gpsPoint.pumpError);
            pStmt.setInt(i++, gpsPoint.satInUse);
            pStmt.setInt(i++, gpsPoint.fixQuality);
            pStmt.setDouble(i++, gpsPoint.hdop);

            // Always returns true after a normal run; failures show up only as exceptions.
            pStmt.executeUpdate();
        } finally {
            mDatabase.unlockWrite("DbGpspointsHandler insert");
        }
        return true;
    }

    public void insertList( List<GpsPoints> gpsPoints ) throws Exception {
        // Same statement as insert, but the ids stored are the ones already on each point.
        // lastGpsPointsId is neither read nor advanced here.
        String sql = "INSERT INTO " //$NON-NLS-N$
                + TABLE_GPSPOINTS + " (" + geomFieldName + "," + getInsertFieldsString() + //$NON-NLS-N$ //$NON-NLS-N$
                ") VALUES (GeomFromText(?, 4326),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; //$NON-NLS-N$

        mDatabase.lockWrite("DbGpspointsHandler insertList");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {

            // Every bound value is replaced for each point before addBatch, so no value carries
            // over from the point before.
            for( GpsPoints gpsPoint : gpsPoints ) {
                int i = 1;
                pStmt.setString(i++, gpsPoint.the_geom.toText());
                // Points are stored with their own id, which makes this suited to copying rows
                // that already have ids. Id, machineid and sessionid must together be new, or the
                // primary key rejects the batch.
                pStmt.setLong(i++, gpsPoint.id);
                pStmt.setLong(i++, gpsPoint.machineid);
                pStmt.setLong(i++, gpsPoint.sessionid);
                pStmt.setLong(i++, gpsPoint.userid);
                pStmt.setLong(i++, gpsPoint.system_timestamp);
                pStmt.setLong(i++, gpsPoint.gps_timestamp);
                pStmt.setString(i++, gpsPoint.status);
                pStmt.setDouble(i++, gpsPoint.lat);
                pStmt.setDouble(i++, gpsPoint.lon);
                pStmt.setDouble(i++, gpsPoint.speed);
                pStmt.setDouble(i++, gpsPoint.azimuth);
                pStmt.setLong(i++, gpsPoint.roadid);
                pStmt.setDouble(i++, gpsPoint.snappedx);
                pStmt.setDouble(i++, gpsPoint.snappedy);
                pStmt.setDouble(i++, gpsPoint.value1);
                pStmt.setDouble(i++, gpsPoint.value2);
                pStmt.setDouble(i++, gpsPoint.value3);
                pStmt.setInt(i++, gpsPoint.eventColor);
                pStmt.setString(i++, gpsPoint.notes);
                pStmt.setString(i++, gpsPoint.serial);
                pStmt.setString(i++, gpsPoint.device);
                pStmt.setInt(i++, gpsPoint.statusLaser);
                pStmt.setInt(i++, gpsPoint.absRelGps);
                pStmt.setInt(i++, gpsPoint.globalAllarmeAbilitato);
                pStmt.setInt(i++, gpsPoint.globalAllarme);
                pStmt.setInt(i++, gpsPoint.batteryLevel);
                pStmt.setInt(i++, gpsPoint.flow);
                pStmt.setInt(i++, gpsPoint.pumpError);
                pStmt.setInt(i++, gpsPoint.satInUse);
                pStmt.setInt(i++, gpsPoint.fixQuality);
                pStmt.setDouble(i++, gpsPoint.hdop);
                pStmt.addBatch();
            }
            // The batch is executed once after the loop, still inside the write lock that the
            // finally block releases.
            pStmt.executeBatch();
        } finally {
            mDatabase.unlockWrite("DbGpspointsHandler insertList");
        }
    }

    @Override
    public List<GpsPoints> getList() throws Exception {
        // Any failure is logged and the empty immutable list is returned instead, so callers
        // cannot tell an error from an empty table.
        List<GpsPoints> gpsPoints = Collections.emptyList();
        try {
            gpsPoints = getOrderedGpsPoints(false, null, null, null, null, null, null);
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
        }
        return gpsPoints;
    }

    @Override
    public GpsPoints resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        // Reads the row layout produced by "ST_AsBinary(the_geom)" followed by
        // getQueryFieldsString(), by position from column 1. If the WKB cannot be parsed, the
        // error is logged and null is returned, and the list-building callers here add that null
        // as is.
        try {
            if (wkbReader == null) {
                wkbReader = new WKBReader();
            }

            int i = 1;

            GpsPoints gps = new GpsPoints();

            // The geometry must be in column 1, so any query that feeds this mapper has to put the
            // geometry select first.
            byte[] geomBytes = rs.getBytes(i++);
            Geometry geometry = wkbReader.read(geomBytes);
            gps.the_geom = (Point) geometry;

            gps.id = rs.getLong(i++);
            gps.machineid = rs.getLong(i++);
            gps.sessionid = rs.getLong(i++);
            gps.userid = rs.getLong(i++);
            gps.system_timestamp = rs.getLong(i++);
            gps.gps_timestamp = rs.getLong(i++);
            gps.status = rs.getString(i++);
            gps.lat = rs.getDouble(i++);
            gps.lon = rs.getDouble(i++);
            gps.speed = rs.getDouble(i++);
            gps.azimuth = rs.getDouble(i++);
            gps.roadid = rs.getLong(i++);
            gps.snappedx = rs.getDouble(i++);
            gps.snappedy = rs.getDouble(i++);
            gps.value1 = rs.getDouble(i++);
            gps.value2 = rs.getDouble(i++);
            gps.value3 = rs.getDouble(i++);
            gps.eventColor = rs.getInt(i++);
            gps.notes = rs.getString(i++);
            gps.serial = rs.getString(i++);
            gps.device = rs.getString(i++);
            gps.statusLaser = rs.getInt(i++);
            gps.absRelGps = rs.getInt(i++);
            gps.globalAllarmeAbilitato = rs.getInt(i++);
            gps.globalAllarme = rs.getInt(i++);
            gps.batteryLevel = rs.getInt(i++);
            gps.flow = rs.getInt(i++);
            gps.pumpError = rs.getInt(i++);
            gps.satInUse = rs.getInt(i++);
            gps.fixQuality = rs.getInt(i++);
            gps.hdop = rs.getDouble(i++);

            return gps;
        } catch (ParseException ex) {
            // Only ParseException is caught here; other exceptions, such as a cast failure or a
            // database error, reach the caller.
            Log.getLog().traceException(ex);
        }
        return null;
    }

    public GpsPoints getGpsPointById( long id ) throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$

        // Filters on id alone. Since the key also includes machineid and sessionid, several rows
        // may match, and only the first one returned is mapped.
        sql += " where " + GPSPOINTS_ID + " = " + id; //$NON-NLS-N$

        Log.getLog().trace(Log.SQL, sql);
        try (    IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
                GpsPoints gpsPoints = resultSetToItem(rs, null);
                return gpsPoints;
            }
        }
        return null;
    }

    public GpsPoints getGpsPointById( long id, long machineId ) throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$

        // Adds machineid to narrow the match, but rows of different sessions with this id and
        // machine can still match, and only the first is returned.
        sql += " where " + GPSPOINTS_ID + " = " + id + " and "
                + GPSPOINTS_MACHINEID + " = " + machineId;

        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
                GpsPoints gpsPoints = resultSetToItem(rs, null);
                return gpsPoints;
            }
        }
        return null;
    }

    /**
	 * Gpspoints from time A to time B.
	 * 
	 * 
	 * @param minTimeStamp the min timestamp.
	 * @param maxTimeStamp the max timestamp.
     * @return the points list. Any length is possible, calling method must supply the limiting logic.
	 * @throws Exception 
	 */
    public List<GpsPoints> getGpsPointsByTimeStamp( long minTimeStamp, long maxTimeStamp ) throws Exception {
        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        String sql = "SELECT " + sqlGeom + getQueryFieldsString() + " FROM " + tableName; //$NON-NLS-N$ //$NON-NLS-N$
        // Both bounds are inclusive, so a range from 1000 to 2000 includes points stamped exactly
        // 1000 and 2000. A null reader is passed, so a new WKB reader is made for each row.
        sql += " WHERE " + GPSPOINTS_SYSTEM_TIMESTAMP + " >= " + minTimeStamp + " AND " + GPSPOINTS_SYSTEM_TIMESTAMP + " <= " + maxTimeStamp; //$NON-NLS-N$
        sql += " ORDER BY "+GPSPOINTS_SYSTEM_TIMESTAMP;
        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                gpsPoints.add(resultSetToItem(rs, null));
            }
        }

        return gpsPoints;
    }

    public List<DataIspezione> getWorkedDayBysession( long sessionid ) throws Exception {
        // Turns the millisecond timestamps into local-time day strings in yyyy-mm-dd form and
        // groups on them, so each worked day of the session appears once. The second column is a
        // system_ts from one of that day's rows.
        String sql = "select strftime('%Y-%m-%d',g." + GPSPOINTS_SYSTEM_TIMESTAMP + "/ 1000, 'unixepoch', 'localtime')"
                + " as time ,g." + GPSPOINTS_SYSTEM_TIMESTAMP + " from gpspoints g "
                + " where g." + GPSPOINTS_SESSIONID + " = " + sessionid
                + " group by time";

        Log.getLog().trace(Log.SQL, sql);
        List<DataIspezione> resultList = new ArrayList<>();

        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                DataIspezione dataIspezione = new DataIspezione();
                // Stores the day label together with a sample timestamp from that day.
                dataIspezione.setTimeStr(rs.getString(1));
                dataIspezione.setTimestamp(rs.getLong(2));
                resultList.add(dataIspezione);
            }
        }
        return resultList;
    }

    public List<GpsPoints> getOrderedGpsPointsxGpx( boolean inverseOrder, //
            DateTime from, DateTime to, String device, String serial, Session session, //
            Machine machine //
    ) throws Exception {

        String tableName = TABLE_GPSPOINTS;
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
                + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

        // DISTINCT drops rows that are identical in the geometry and all 31 columns; rows that
        // differ in any column are all kept.
        String sql = "select distinct " + sqlGeom + getQueryFieldsString() + " from " + tableName ; //$NON-NLS-N$ //$NON-NLS-N$
        if (from != null || to != null || device != null || serial != null || session != null || machine != null) {
            List<String> wheres = new ArrayList<>();
            if (from != null)
                wheres.add(GPSPOINTS_SYSTEM_TIMESTAMP + ">=" + from.getMillis()); //$NON-NLS-N$
            if (to != null)
                wheres.add(GPSPOINTS_SYSTEM_TIMESTAMP + "<=" + to.getMillis()); //$NON-NLS-N$
            if (device != null)
                wheres.add(GPSPOINTS_DEVICE + "='" + device.replace("'", "''") + "'"); //$NON-NLS-N$
            if (serial != null)
                wheres.add(GPSPOINTS_SERIAL + "='" + serial.replace("'", "''") + "'"); //$NON-NLS-N$
            if (session != null)
                wheres.add(GPSPOINTS_SESSIONID + "=" + session.getId()); //$NON-NLS-N$
            if (machine != null)
                wheres.add(GPSPOINTS_MACHINEID + "=" + machine.getId()); //$NON-NLS-N$
            sql += " where "; //$NON-NLS-N$
            for (int i = 0; i < wheres.size(); i++) {
                if (i > 0) {
                    sql += " AND "; //$NON-NLS-N$
                }
                sql += wheres.get(i);
            }
        }

        String ord = " asc"; //$NON-NLS-N$
        if (inverseOrder) {
            ord = " desc"; //$NON-NLS-N$
        }
        sql += " order by " + GPSPOINTS_SYSTEM_TIMESTAMP + ord;
        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            // The mapping is done inline and matches resultSetToItem field for field. A row whose
            // geometry fails to parse is logged and skipped instead of being added as null.
            while (rs.next()) {
                try {
                    if (wkbReader == null) {
                        wkbReader = new WKBReader();
                    }

                    int i = 1;

                    GpsPoints gps = new GpsPoints();

                    byte[] geomBytes = rs.getBytes(i++);
                    Geometry geometry = wkbReader.read(geomBytes);
                    gps.the_geom = (Point) geometry;

                    gps.id = rs.getLong(i++);
                    gps.machineid = rs.getLong(i++);
                    gps.sessionid = rs.getLong(i++);
                    gps.userid = rs.getLong(i++);
                    gps.system_timestamp = rs.getLong(i++);
                    gps.gps_timestamp = rs.getLong(i++);
                    gps.status = rs.getString(i++);
                    gps.lat = rs.getDouble(i++);
                    gps.lon = rs.getDouble(i++);
                    gps.speed = rs.getDouble(i++);
                    gps.azimuth = rs.getDouble(i++);
                    gps.roadid = rs.getLong(i++);
                    gps.snappedx = rs.getDouble(i++);
                    gps.snappedy = rs.getDouble(i++);
                    gps.value1 = rs.getDouble(i++);
                    gps.value2 = rs.getDouble(i++);
                    gps.value3 = rs.getDouble(i++);
                    gps.eventColor = rs.getInt(i++);
                    gps.notes = rs.getString(i++);
                    gps.serial = rs.getString(i++);
                    gps.device = rs.getString(i++);
                    gps.statusLaser = rs.getInt(i++);
                    gps.absRelGps = rs.getInt(i++);
                    gps.globalAllarmeAbilitato = rs.getInt(i++);
                    gps.globalAllarme = rs.getInt(i++);
                    gps.batteryLevel = rs.getInt(i++);
                    gps.flow = rs.getInt(i++);
                    gps.pumpError = rs.getInt(i++);
                    gps.satInUse = rs.getInt(i++);
                    gps.fixQuality = rs.getInt(i++);
                    gps.hdop = rs.getDouble(i++);

                    gpsPoints.add(gps);
                } catch (ParseException ex) {
                    Log.getLog().traceException(ex);

                }
            }
        }
        return gpsPoints;
    }

    public List<StradaInElenco> getWorkedRoadsPreviewBySession( Session session, long startTimeStamp, long stopTimeStamp ) throws Exception {
        String whereClause = "";
        // The time window applies only when both bounds are zero or more, so passing -1 for either
        // returns the whole session. BETWEEN includes both ends.
        if (startTimeStamp >= 0 && stopTimeStamp >= 0) {
            whereClause = "and g." + GPSPOINTS_SYSTEM_TIMESTAMP + " between " + startTimeStamp + " and " + stopTimeStamp + " ";
        }

        // Joins each point to its road through roadid and groups by road name, so each named road
        // appears once. Points with no matching road have no name and are dropped by "name is not
        // null".
        String sql = "select distinct "
                + "strftime('%Y-%m-%d',g." + GPSPOINTS_SYSTEM_TIMESTAMP + " / 1000, 'unixepoch', 'localtime') as time, "
                + "r.name as 'name', "
                + "cast(max(g." + GPSPOINTS_SPEED + ") as int) || ' km/h' "
                + "as 'speed', "
                + "r.id"
                + " from gpspoints g "
                + "left join roads r on r.id = g." + GPSPOINTS_ROADID
                + " where sessionid = " + session.getId() + " and machineid = " + session.getMachineId() + " " + whereClause
                + "and name is not null "
                + "group by r.name ";

        Log.getLog().trace(Log.SQL, sql);
        List<StradaInElenco> resultList = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                StradaInElenco stradaInElenco = new StradaInElenco();
                stradaInElenco.setTimeStr(rs.getString(1));
                stradaInElenco.setRoadName(rs.getString(2));
                // The speed column already holds text: the top speed cast to an integer with "
                // km/h" added, so 42.7 becomes "42 km/h" because SQLite's integer cast truncates.
                stradaInElenco.setSpeed(rs.getString(3));
                stradaInElenco.setRoadId(rs.getLong(4));
                resultList.add(stradaInElenco);
            }
        }
        return resultList;
    }


	public List<GpsPoints> getOrderedGpsPointsByPlant( String municipality) throws Exception {
        String sql = "";
        String sqlGeom = "ST_AsBinary(g." + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
        + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

	// Walks from pipes to their pieces and on to the GPS point each piece references, prefixing
	// gpspoints columns with "g" so that they line up with resultSetToItem.
	sql = "select distinct "+sqlGeom+" "+getQueryFieldsString("g")+" from pipes p ";
	sql += "  left join "+TABLE_PIPESPIECES+" pp ";
	sql+=" on pp.parentid=p.id";
	sql+="  left join "+DbGpspointsHandler.TABLE_GPSPOINTS+" g ";
	sql+=" on pp.gpspointid=g."+DbGpspointsHandler.GPSPOINTS_ID;	
	// The municipality goes inside double quotes with any embedded double quote doubled, and only
	// pieces with a workedTimestamp count.
	sql+=" where municipal = \"" + municipality.replace("\"", "\"\"")+"\"";	
	sql+=" and pp.workedTimestamp is not null ";
	sql+=" order by workedTimestamp  ";	
      Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {

                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }        
        return gpsPoints;
    }

    public List<GpsPoints> getOrderedGpsPointsByMunicipalityEnvelope(String municipality )  throws Exception {
        String sql = "";
        String sqlGeom = "ST_AsBinary(" +geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
        + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$ 
        sql = "select "+sqlGeom+" "+getQueryFieldsString()+" from "+TABLE_GPSPOINTS+" ";
		sql+="where ST_Intersects(the_geom, ";
		// Builds one bounding rectangle around all worked pieces of the municipality and widens it
		// by 0.0005 coordinate units on each side. For example, a minimum x of 11.2 becomes
		// 11.1995.
		sql+="(SELECT BuildMbr(Min(MbrMinX(pp.the_geom))-0.0005, Min(MbrMinY(pp.the_geom))-0.0005, Max(MbrMaxX(pp.the_geom))+0.0005, Max(MbrMaxY(pp.the_geom))+0.0005) ";
		sql+="FROM "+TABLE_PIPESPIECES+" pp ";
		sql+="LEFT JOIN pipes p on pp.parentid = p.id ";
		sql+="where municipal = \""+municipality.replace("\"", "\"\"")+"\" ";
		sql+="and pp.workedTimestamp is not null)";
		// The points are kept when ST_Intersects returns 1 for that rectangle.
		sql+=") = 1 ";
        sql+="order by "+GPSPOINTS_SYSTEM_TIMESTAMP;
        Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {

                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }        
        return gpsPoints;
    }

    public List<GpsPoints> getOrderedGpsPointsByPlantCodeSession( String code) throws Exception {
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " 
        + geomFieldName + "," ;  
   String sql = "select "+sqlGeom+" "+getQueryFieldsString()+" from "+TABLE_GPSPOINTS+" ";
    // Returns every point of each session that has at least one point referenced by a worked piece
    // of the plant code, including that session's points elsewhere. There is no ORDER BY.
    sql+="where sessionid in (";
    sql+="select distinct g.sessionid ";
    sql+="from pipes p ";
    sql+="left join pipespieces pp  on pp.parentid=p.id ";
    sql+="left join gpspoints g  on pp.gpspointid=g.id ";
    sql+=" where p.code = \""+code.replace("\"", "\"\"")+"\"";
    sql+=" and pp.workedTimestamp is not null)" ;	
    
       Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {

                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }        
        return gpsPoints;    	
    }
    
    public List<GpsPoints> getOrderedGpsPointsByPlantCode( String code) throws Exception {
        String sql = "";
        String sqlGeom = "ST_AsBinary(g." + geomFieldName + ") AS " //$NON-NLS-N$ //$NON-NLS-N$//$NON-NLS-N$
        + geomFieldName + "," ; //$NON-NLS-N$ //$NON-NLS-N$

	// Same join and ordering by workedTimestamp as getOrderedGpsPointsByPlant, but it selects by
	// the plant's code instead of its municipality.
	sql = "select distinct "+sqlGeom+" "+getQueryFieldsString("g")+" from pipes p ";
	sql += "  left join "+TABLE_PIPESPIECES+" pp ";
	sql+=" on pp.parentid=p.id";
	sql+="  left join "+DbGpspointsHandler.TABLE_GPSPOINTS+" g ";
	sql+=" on pp.gpspointid=g."+DbGpspointsHandler.GPSPOINTS_ID;	
	sql+=" where p.code = \"" + code.replace("\"", "\"\"")+"\"";	
	sql+=" and pp.workedTimestamp is not null ";
	sql+=" order by workedTimestamp  ";	
      Log.getLog().trace(Log.SQL, sql);
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {

                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }        
        return gpsPoints;
    }

    @SuppressWarnings( "nls" )
    @Override
    public void checkUpgradesAndCorrect() throws Exception {
        // Columns added to the table after its first layout, with each field paired by position
        // with the SQL type in addedTypes.
        String[] addedFields = {GPSPOINTS_USERID, DbGpspointsHandler.GPSPOINTS_FIXQUALITY, DbGpspointsHandler.GPSPOINTS_HDOP};
        String[] addedTypes = {"INTEGER", "INTEGER", "REAL"};
        String table = TABLE_GPSPOINTS;
        addNewColumns( mDatabase, addedFields, addedTypes, table );
    }

    @Override
    public List<GpsPoints> getAllListed() throws Exception {
        return null;
    }

	public void deleteGpsPoints( GpsPoints gpsPoints ) throws Exception {
		// Deletes by id and machineid, so rows of every session with that pair are removed.
		String sqlUpdate = "DELETE  FROM "+ TABLE_GPSPOINTS //$NON-NLS-N$
                +" WHERE "+GPSPOINTS_ID + "=" + gpsPoints.id + " AND "
                + GPSPOINTS_MACHINEID + "=" + gpsPoints.machineid;  

         Log.getLog().trace(Log.SQL, sqlUpdate);
         mDatabase.executeInsertUpdateDeleteSql(sqlUpdate);
	}

}
