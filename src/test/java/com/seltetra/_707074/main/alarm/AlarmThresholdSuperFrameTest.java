package com.seltetra._707074.main.alarm;

import static org.junit.Assert.assertEquals;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.After;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The alarm threshold read back from a LaserOne, which takes the threshold as set (only Protheo
 * instruments take it in tenths).
 */
public class AlarmThresholdSuperFrameTest {

	@After
	public void tearDown() {
		// Removes the instrument from the singleton application so later tests do not see it.
		SeltetraApplication.getInstance().addInstrumentToApplication(null);
	}

	/**
	 * Creates an instance without running any of the class's constructors. No window opens, and
	 * every field stays null until set.
	 */
	private static Object newWithoutWindow(Class<?> type) throws Exception {
		return ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(type, Object.class.getDeclaredConstructor()).newInstance();
	}

	private static void set(Object target, String field, Object value) throws Exception {
		// Only looks up fields declared on AlarmThresholdSuperFrame itself.
		Field f = AlarmThresholdSuperFrame.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test(timeout = 30000)
	public void aLaserOneAlarmIsReadBackAsWritten() throws Exception {
		Laseronev2 laserOne = new Laseronev2();
		SeltetraApplication.getInstance().addInstrumentToApplication(laserOne);
		// the main frame and the dialog's fields as their constructors set them, without their
		// windows (no display in tests)
		Main707074SuperFrame mainFrame = (Main707074SuperFrame) newWithoutWindow(Main707074Frame.class);
		AlarmThresholdSuperFrame alarmFrame = (AlarmThresholdSuperFrame) newWithoutWindow(AlarmThresholdSuperFrame.class);
		set(alarmFrame, "seltetraMainFrame", mainFrame);
		set(alarmFrame, "spnAllarm", new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1)));

		// insertAlarm wrote 500 ppm as 00 00 01 F4; the EEPROM read returns it
		ByteBuffer data = ByteBuffer.wrap(new byte[] { 0, 0, 1, (byte) 0xF4 });
		alarmFrame.commandNotification(new CommandEvent(laserOne, data, null, FUNCTION_TYPE.READ));

		// 500 ppm as written, not divided by ten.
		assertEquals(500.0, mainFrame.systemAlarm, 1e-9);
	}
}
