package com.seltetra.realtime;

import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * A survey as the landfill program sets it up (database, one landfill, machine 1, a logged-in
 * user, the session createTypeSession builds), the 95-byte LaserOne V2 real-time GPS frame as
 * Laseronev2_RealtimeGps decodes it, and the points the spatial handler hands to the map.
 */
public class LaserOneSurvey implements ISpatialDataHandlerListener {

	public final LandFill landfill = new LandFill();
	public final Session session = new Session();
	public final User user = new User();
	public final BlockingQueue<Object[]> points = new LinkedBlockingQueue<>();

	public LaserOneSurvey(File dir) throws Exception {
		// The database file lives in the given folder, so each test starts from an empty one.
		SpatialDataHandler.getInstance().init(new File(dir, "dataindex.sqlite").getAbsolutePath(), EDatabaseFactory.DATABASE_LANDFILL);
		landfill.name = "North";
		landfill.code = "N1";
		// WKT takes longitude first: a 0.01-degree square from 11 E, 46 N, which holds every
		// position the tests send.
		landfill.the_geom = (MultiPolygon) new WKTReader().read("MULTIPOLYGON(((11 46, 11.01 46, 11.01 46.01, 11 46.01, 11 46)))");
		new DbLandFillHandler().insert(landfill);

		Machine machine = new Machine();
		// Tests check that stored points carry machine id 1.
		machine.setId(1L);
		machine.setUniqueId("1");
		SeltetraApplication.getInstance().setMachineManually(machine);
		user.setId(5);
		user.setName("Surveyor");
		SeltetraApplication.getInstance().setLoggedUser(user);

		// as Main707074Frame.createTypeSession
		session.setId(1L);
		session.setDescription("Landfill control");
		session.setStarttimestamp(new DateTime());
		session.setEndtimestamp(new DateTime());
		// Read from the application, so the machine has to be set before the session is built.
		session.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
		session.setParentId(1L);
		new DbSessionHandler().insert(session);
		SeltetraApplication.getInstance().setCurrentSession(session);
		SpatialDataHandler.getInstance().addListener(this);
	}

	/** Stops the real-time and spatial handlers so the next test starts afresh. */
	public void close() {
		// Unhooked first, so points produced while shutting down do not reach the queue.
		SpatialDataHandler.getInstance().removeListener(this);
		// close() unhooks from the real-time handler, which exists only once initialised
		if (RealTimeGpsDataHandler.getInstance().isRunning())
			SpatialDataHandler.getInstance().close();
		else
			SpatialDataHandler.getInstance().setLoggingStop();
		RealTimeGpsDataHandler.reset();
		SeltetraApplication.getInstance().resetCurrentSession();
	}

	/** The next point the spatial handler passed on: { GpsPoints, Boolean skipped }. */
	public Object[] next() throws InterruptedException {
		Object[] p = points.poll(5, TimeUnit.SECONDS);
		if (p == null)
			throw new AssertionError("no point processed");
		return p;
	}

	@Override
	public void newSpatialDataHandlerFeature(GpsPoints currentGpsPoint, boolean skipPoint) {
		// The flag is boxed; callers cast element 1 back to Boolean.
		points.add(new Object[] { currentGpsPoint, skipPoint });
	}

	@Override
	public void onLoggingStarted() {
	}

	@Override
	public void onLoggingStopped() {
	}

	private static double nmea(double deg) {
		// Decimal degrees to NMEA degrees and minutes: 46.005 gives 4600.3 (0.005 × 60 = 0.3
		// minutes).
		return Math.floor(deg) * 100 + (deg - Math.floor(deg)) * 60;
	}

	/**
	 * A LaserOne V2 real-time GPS frame: multi-byte values low byte first, time and date as ASCII,
	 * GPS on, laser status 60 (reading good), absolute mode, gas in tenths.
	 */
	public static ByteBuffer frame(String hhmmss, char fix, double lat, double lon, double knots, int event, double absGas, double relGas) {
		// All positions below are absolute indexes into the 95-byte frame.
		ByteBuffer b = ByteBuffer.allocate(95).order(ByteOrder.LITTLE_ENDIAN);
		b.put(6, (byte) 1);
		b.position(8);
		// The six ASCII digits fill bytes 8 to 13, just before the fix flag at 14.
		b.put(hhmmss.getBytes(StandardCharsets.US_ASCII));
		b.put(14, (byte) fix);
		b.putDouble(15, nmea(lat)).put(23, (byte) 'N');
		b.putDouble(24, nmea(lon)).put(32, (byte) 'E');
		// Tenths of a knot: 30 knots is stored as 300.
		b.putShort(33, (short) Math.round(knots * 10));
		b.put(37, (byte) event);
		b.position(40);
		// Today's date as six ASCII digits at bytes 40 to 45.
		b.put(new DateTime().toString("ddMMyy").getBytes(StandardCharsets.US_ASCII));
		// Byte 53 '0' is absolute mode; RealTimeRulesTest writes '1' there for relative.
		b.put(53, (byte) '0').put(54, (byte) '0').put(55, (byte) '0');
		// The seconds again, in binary: "101502" gives 2.
		b.put(56, (byte) Integer.parseInt(hhmmss.substring(4)));
		// 60 is a good reading; RealTimeRulesTest writes 70 to get a laser error.
		b.put(64, (byte) 60);
		// Gas in tenths: 1234.5 is stored as 12345.
		b.putInt(70, (int) Math.round(relGas * 10));
		b.putInt(74, (int) Math.round(absGas * 10));
		// The absolute puts moved the position to 46; reset so readers start at byte 0.
		b.position(0);
		return b;
	}
}
