package com.seltetra._008901bmetrex2.calibrationTable;

import static org.junit.Assert.assertEquals;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.Call;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The Metrex2 calibration window's Write: the 24 rows of the selected scale go out as three
 * 32-byte segments, as Read fetches them.
 */
public class CalibrationFrameTest {

	private static void set(Object target, String field, Object value) throws Exception {
		Field f = CalibrationFrame.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test(timeout = 30000)
	public void writeSendsTheThirdSegment() throws Exception {
		final List<Call> queued = new ArrayList<Call>();
		// the frame's fields as its constructor sets them, without its window (no display in tests)
		final CalibrationFrame frame = (CalibrationFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(CalibrationFrame.class, Object.class.getDeclaredConstructor()).newInstance();
		// an instrument that keeps the queued calls and answers each at once
		Metrex2 metrex2 = new Metrex2(SeltetraApplication.getInstance()) {
			@Override
			public boolean addCallToProcessingQueue(Call call) {
				queued.add(call);
				new Thread(new Runnable() {
					public void run() {
						synchronized (frame) {
							frame.notify();
						}
					}
				}).start();
				return true;
			}
		};
		CalibrationPanel ppm = new CalibrationPanel(TypePanel.PPM);
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("PPM", ppm);
		set(frame, "metrex2", metrex2);
		set(frame, "application", SeltetraApplication.getInstance());
		set(frame, "tabbedPane", tabbedPane);
		set(frame, "ppm", ppm);
		set(frame, "calibrationPpm", new Calibration());
		// row 20 is the fifth row of the third segment
		ppm.txtConcentration[20].setText("1234");

		try {
			frame.write();
		} catch (RuntimeException noDisplay) {
			// the closing "saved" dialog needs a display
		}

		assertEquals(3, queued.size());
		assertEquals(metrex2.getCalibrationTableAddress() + 64, queued.get(2).getCommand().getAddress());
		ByteBuffer segment = queued.get(2).getCommand().getData();
		assertEquals(1234, (segment.get(16) & 0xFF) * 256 + (segment.get(17) & 0xFF));
	}
}
