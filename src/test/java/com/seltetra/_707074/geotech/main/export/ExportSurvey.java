/*
 * Builds the stored survey that the export and report tests read. It puts a landfill configuration
 * on the application, registers machine 1 and opens a new landfill database through
 * SpatialDataHandler. It then inserts one landfill, one session that becomes current, and that
 * session's properties. add stores GPS points of that session on that landfill at second offsets
 * from DAY. mapPanel returns a map panel holding only a browsing layer on the same database. The
 * constructor must run first, since add and mapPanel use the database it opened.
 */
package com.seltetra._707074.geotech.main.export;

import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra._707074.geotech.database.objects.Geotech_Landfill;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.lang.reflect.Field;

import org.joda.time.DateTime;

/**
 * A survey as the landfill program stores it: one landfill, one session with its properties and
 * GPS points with gas readings, in a new database opened through SpatialDataHandler.
 */
public class ExportSurvey {

	/**
	 * The session's start and end and every point time derive from DAY; the report test expects
	 * file names made from this day and SERIAL.
	 */
	public static final DateTime DAY = new DateTime(2024, 5, 14, 10, 0, 0);
	public static final String SERIAL = "S123";

	/**
	 * These fields are public so tests can give the landfill to the aggregator panel and the
	 * session to list queries.
	 */
	public Geotech_Landfill landfill = new Geotech_Landfill();
	public Session session = new Session();

	public ExportSurvey(File dbFile) throws Exception {
		SeltetraApplication application = SeltetraApplication.getInstance();
		// the application's configuration kept in memory (the real start reads it from the workspace)
		Field configuration = SeltetraApplication.class.getDeclaredField("configurationXml");
		configuration.setAccessible(true);
		// The configuration is replaced only when it is not already a landfill one, so building a
		// second survey in the same JVM keeps the first one's object.
		if (!(configuration.get(application) instanceof H707074ConfigurationXml)) {
			configuration.set(application, new H707074ConfigurationXml());
		}
		// as Main707074Frame does
		Machine machine = new Machine();
		machine.setId(1L);
		machine.setUniqueId("1");
		// The machine is set before the database opens, and its id is reused for the session and
		// the properties.
		application.setMachineManually(machine);
		SpatialDataHandler.getInstance().init(dbFile.getAbsolutePath(), EDatabaseFactory.DATABASE_LANDFILL);

		LandFill lf = new LandFill();
		lf.name = "North";
		lf.code = "N1";
		// A square in longitude and latitude that contains points such as 11.11, 46.06 used by the
		// report test.
		lf.the_geom = (MultiPolygon) new WKTReader().read("MULTIPOLYGON(((11.1 46.05, 11.12 46.05, 11.12 46.07, 11.1 46.07, 11.1 46.05)))");
		// The insert gives lf an id, which the landfill, the session description, the unique id
		// and the properties all reuse below.
		new DbLandFillHandler(SpatialDataHandler.getInstance().getDatabase()).insert(lf);
		// as the data aggregator's landfill list builds it
		landfill.setId(lf.id);
		landfill.setName(lf.name);
		landfill.setCode(lf.code);
		landfill.setArea(lf.the_geom);

		// as Main707074Frame.createNewSession and its session properties
		DbSessionHandler dbSessionHandler = new DbSessionHandler();
		session.setId(dbSessionHandler.getNextId());
		session.setDescription(lf.id + "_14/05/2024");
		session.setStarttimestamp(DAY);
		session.setEndtimestamp(DAY);
		session.setMachineId(machine.getId());
		session.setUniqueId("AUTO_" + lf.id);
		session.setParentId(1L);
		dbSessionHandler.insert(session);
		// Made current after the insert, so code that reads the current session sees this stored
		// one.
		application.setCurrentSession(session);
		H707074_SessionProperties properties = new H707074_SessionProperties();
		properties.setSessionId(session.getId());
		properties.setMachineId(machine.getId());
		properties.setOperatore("Mario");
		// The properties refer to the landfill by its id as text, not by its code.
		properties.setCodicelandfill(Long.toString(lf.id));
		properties.setProgressivo("1");
		new H707074_DbSessionPropertiesHandler().insert(properties, session);
	}

	/** Stores a reading taken <code>second</code> seconds after {@link #DAY}. */
	public GpsPoints add(int second, double lon, double lat, double value1, double value2, BaseEvents event) throws Exception {
		GpsPoints p = new GpsPoints();
		p.the_geom = new GeometryFactory().createPoint(new Coordinate(lon, lat));
		p.lon = lon;
		p.lat = lat;
		// Snapped coordinates sit 0.001 degrees from the raw fix, so the two positions stay
		// distinguishable.
		p.snappedx = lon + 0.001;
		p.snappedy = lat + 0.001;
		p.machineid = 1;
		p.sessionid = session.getId();
		p.userid = 0;
		// For example, second 5 gives DAY plus 5,000 ms; the GPS time is set equal to it.
		p.system_timestamp = DAY.plusSeconds(second).getMillis();
		p.gps_timestamp = p.system_timestamp;
		// roadid carries the landfill id, linking the point to the survey landfill.
		p.roadid = landfill.getId();
		p.value1 = value1;
		p.value2 = value2;
		// The event is stored only as its colour on the point.
		p.eventColor = event.getColorInt();
		p.serial = SERIAL;
		p.device = "Metrex3";
		p.speed = 10;
		p.satInUse = 9;
		p.hdop = 0.8;
		p.azimuth = 90;
		SpatialDataHandler.getInstance().getDbGpspointsHandler().insert(p);
		return p;
	}

	/**
	 * The map panel the exports receive, without its OpenGL view (there is no display in a test):
	 * only the browsing layer that the exports clear and fill.
	 */
	public static MainMapPanelLandfill mapPanel() throws Exception {
		// Built without running any constructor, so every field stays null except the browsing
		// layer set below on SpatialDataHandler's database.
		MainMapPanelLandfill panel = (MainMapPanelLandfill) sun.reflect.ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(MainMapPanelLandfill.class, Object.class.getDeclaredConstructor()).newInstance();
		Field layer = MainMapPanelLandfill.class.getDeclaredField("gpsPointsBrowsingLayer");
		layer.setAccessible(true);
		layer.set(panel, new GpsPointsBrowserLayer("browse", SpatialDataHandler.getInstance().getDatabase()));
		return panel;
	}
}
