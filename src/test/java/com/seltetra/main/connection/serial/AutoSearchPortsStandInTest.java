package com.seltetra.main.connection.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev2.realtimegps.Laseronev2_RealtimeGps;
import com.seltetra.database.license.objects.LicenseStore;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ProblemType;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.office.instrument.Office;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

import stubs.serialdevice.SerialDevice;
import stubs.serialdevice.Track;

/**
 * The Connect path of the main application against the serial stand-in playing a LaserOne V2 on a
 * pseudo-terminal: the Office instrument's port search finds it by its product code, its serial
 * has no licence, and the map's real-time read on the LaserOne gets the position and gas value
 * the stand-in computed, which the real-time handler passes on.
 */
public class AutoSearchPortsStandInTest {

	/** Sets a private field of the application and returns its former value. */
	private static Object set(Object target, String field, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		Object old = f.get(target);
		f.set(target, value);
		return old;
	}

	@Test(timeout = 60000)
	public void searchFindsTheLaserOneAndReadsItsRealTime() throws Exception {
		Assume.assumeTrue("socat is not installed", new File("/usr/bin/socat").canExecute());
		Assume.assumeTrue("no write access to /dev", new File("/dev").canWrite());
		String port = "/dev/ttyUSB93";
		new File(port).delete();
		String deviceEnd = Files.createTempDirectory("serialdevice").resolve("device").toString();
		Process socat = SerialDevice.startPtyPair(port, deviceEnd);
		Thread device = new Thread(() -> {
			try {
				SerialDevice.run("laseronev2", deviceEnd, SerialDevice.DEFAULT_SERIAL);
			} catch (Exception e) {
				// the pseudo-terminal went away at the end of the test
			}
		});
		device.setDaemon(true);
		device.start();
		SeltetraApplication application = SeltetraApplication.getInstance();
		Object oldConfiguration = null, oldLicenses = null;
		try {
			// the main application's configuration, which always enables the LaserOne codes, kept in memory
			ConfigurationXml configuration = new ConfigurationXml() {
				@Override
				public void saveToXmlFile() {
				}
			};
			configuration.setProductCodeA7(true);
			configuration.setProductCodeAA(true);
			oldConfiguration = set(application, "configurationXml", configuration);
			oldLicenses = set(application, "licenseStore", new LicenseStore());

			Office office = new Office(configuration);
			application.addInstrumentToApplication(office);
			office.init(office.getName());
			assertEquals(port, new AutoSearchPorts(application).start(null));
			assertEquals("2", configuration.getDefaultProductCode()); // the LaserOne V2 slot
			assertEquals(Long.toString(SerialDevice.DEFAULT_SERIAL), office.getSerialNumber());
			assertFalse("no licence exists for the stand-in's serial", office.isAllowed());

			// as the main frame does for slot "2": a LaserOne V2 on the connector that found it
			Laseronev2 laserOne = new Laseronev2(office.getConnector());
			application.addInstrumentToApplication(laserOne);
			office.dispose();
			laserOne.init(laserOne.getName());
			BlockingQueue<CommandEvent> replies = new LinkedBlockingQueue<>();
			long before = System.currentTimeMillis();
			assertTrue(laserOne.addCallToProcessingQueue(new Call(false, laserOne.getProductCode(), "HUreadRAM_BE",
					laserOne.getRealTimeCompleteAddress(), 95, null, null, FUNCTION_TYPE.READ_GPS_LASER, replies::add)));
			CommandEvent reply = replies.poll(5, TimeUnit.SECONDS);
			Track.Fix fix = Track.at((before + System.currentTimeMillis()) / 2);
			assertNotNull("no real-time answer", reply);
			assertTrue(reply.isGoodCommandResponse());
			Laseronev2_RealtimeGps point = (Laseronev2_RealtimeGps) laserOne.createEmptyRealtimeGps();
			point.setRealtime(reply.getData());
			assertTrue(point.isGpsValid());
			// within a few metres of where the stand-in walks, and the gas it measures there
			assertEquals(fix.lat, point.getLat(), 5e-5);
			assertEquals(fix.lon, point.getLon(), 5e-5);
			assertEquals(fix.methanePpm, point.getFilteredDataGps(), 2 + fix.methanePpm / 10);
			// the real-time handler takes that gas: the laser reports it is measuring
			RealTimeGpsDataHandler handler = RealTimeGpsDataHandler.getInstance();
			handler.init(laserOne, null, null, null);
			float[] gas = new float[1];
			handler.addLaserEventListener((value, absolute, pump, alarmEnable, alarmOn, bar, carpet, flow, gps, style, error) -> gas[0] = value);
			handler.checkLaserEvent(point);
			assertEquals(point.getFilteredDataGps(), gas[0], 1e-3);
			laserOne.getConnector().disconnect();
			laserOne.dispose();
		} finally {
			RealTimeGpsDataHandler.reset();
			application.addInstrumentToApplication(null);
			set(application, "configurationXml", oldConfiguration);
			set(application, "licenseStore", oldLicenses);
			socat.destroy();
		}
	}

	@Test(timeout = 30000)
	public void searchEndsWhenTheCheckCallIsAnsweredBeforeItIsQueued() throws Exception {
		Assume.assumeTrue("socat is not installed", new File("/usr/bin/socat").canExecute());
		Assume.assumeTrue("no write access to /dev", new File("/dev").canWrite());
		String port = "/dev/ttyUSB94";
		new File(port).delete();
		Process socat = SerialDevice.startPtyPair(port, Files.createTempDirectory("serialdevice").resolve("device").toString());
		SeltetraApplication application = SeltetraApplication.getInstance();
		// answers every check call with a timeout before addCallToCheckConnection returns
		application.addInstrumentToApplication(new Office(new ConfigurationXml()) {
			@Override
			public void addCallToCheckConnection(Call call) {
				call.getL().commandNotification(new CommandEvent(this, true, ProblemType.TIMEOUT));
			}
		});
		try {
			assertNull(new AutoSearchPorts(application).start(null));
		} finally {
			application.addInstrumentToApplication(null);
			socat.destroy();
		}
	}
}
