/*
 * Feeds two calibration-date replies to ReadCalibrationExpirationTask on a frame built without its
 * window. The first is a day that exists only in leap years, and its expiration must land on the
 * last day of February a year later. The second has a day the month lacks and must leave
 * calibrationExpiration null. Both replies must clear waitCalDate. Meanwhile the application's
 * configuration is replaced by one whose save does nothing, and the finally block restores it.
 */
package com.seltetra._707074.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The main frame's reading of the instrument's calibration date, on the frame's fields as its
 * constructor sets them, without its window (no display in tests).
 */
public class Main707074SuperFrameTest {

	private static Main707074SuperFrame newFrameWithoutWindow() throws Exception {
		return (Main707074SuperFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(Main707074Frame.class, Object.class.getDeclaredConstructor()).newInstance();
	}

	@Test
	public void calibrationExpiresAYearOnAndAnImpossibleDayIsOutOfRange() throws Exception {
		SeltetraApplication application = SeltetraApplication.getInstance();
		Field configurationField = SeltetraApplication.class.getDeclaredField("configurationXml");
		configurationField.setAccessible(true);
		Object oldConfiguration = configurationField.get(application);
		// An empty saveToXmlFile means any save made while handling the replies does nothing.
		configurationField.set(application, new ConfigurationXml() {
			@Override
			public void saveToXmlFile() {
			}
		});
		Field waitCalDate = Main707074SuperFrame.class.getDeclaredField("waitCalDate");
		waitCalDate.setAccessible(true);
		try {
			Main707074SuperFrame frame = newFrameWithoutWindow();
			Laseronev2 laserOne = new Laseronev2();
			frame.instrument = laserOne;
			// The task is an inner class, so it is created through the frame and works on that
			// frame's fields.
			Main707074SuperFrame.ReadCalibrationExpirationTask task = frame.new ReadCalibrationExpirationTask();

			// calibrated on 29 February 2024: expires on 28 February 2025
			waitCalDate.set(frame, true);
			// The bytes are read as day, month and two-digit year, followed by a zero.
			task.commandNotification(new CommandEvent(laserOne, ByteBuffer.wrap(new byte[] { 29, 2, 24, 0 }), null,
					FUNCTION_TYPE.READ_DATACALIBRAZIONE));
			assertEquals(new DateTime(2025, 2, 28, 0, 0), laserOne.getCalibrationExpiration_DateTime());
			assertFalse((Boolean) waitCalDate.get(frame));

			// 31 April is no date: no expiration, and the waiter is released
			waitCalDate.set(frame, true);
			task.commandNotification(new CommandEvent(laserOne, ByteBuffer.wrap(new byte[] { 31, 4, 24, 0 }), null,
					FUNCTION_TYPE.READ_DATACALIBRAZIONE));
			// The failure is checked on the frame's calibrationExpiration field, and waitCalDate
			// must still be released.
			assertNull(frame.calibrationExpiration);
			assertFalse((Boolean) waitCalDate.get(frame));
		} finally {
			configurationField.set(application, oldConfiguration);
		}
	}
}
