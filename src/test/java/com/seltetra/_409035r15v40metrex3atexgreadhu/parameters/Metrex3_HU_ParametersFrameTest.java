/*
 * Runs the parameter frame's write with only the GPS box ticked and checks that the two queued
 * calls both target the GPS EEPROM address with one byte. The frame is made without its
 * constructor, and its text fields are filled with "0". The instrument records every queued call
 * and answers each by notifying on the frame's monitor from a new thread.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.parameters;

import static org.junit.Assert.assertEquals;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.Call;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The Metrex3 GR HU parameter write: each ticked EEPROM parameter is written with its own width.
 */
public class Metrex3_HU_ParametersFrameTest {

	@Test(timeout = 60000)
	public void theOneByteGpsFieldIsWrittenAsOneByte() throws Exception {
		final List<Call> writes = new ArrayList<Call>();
		// the frame's fields as its constructor sets them, without its window (no display in tests)
		final Metrex3_HU_ParametersFrame frame = (Metrex3_HU_ParametersFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(Metrex3_HU_ParametersFrame.class, Object.class.getDeclaredConstructor()).newInstance();
		// Each declared JCheckBox field gets a fresh unticked box and each JTextField a field
		// reading "0". Fields of any other type keep their default value.
		for (Field f : Metrex3_HU_ParametersFrame.class.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.getType() == JCheckBox.class)
				f.set(frame, new JCheckBox());
			else if (f.getType() == JTextField.class)
				f.set(frame, new JTextField("0"));
		}
		// an instrument that keeps the writes and answers each call at once
		frame.metrex3_HU = new Metrex3_GRHU(SeltetraApplication.getInstance()) {
			@Override
			public boolean addCallToProcessingQueue(Call call) {
				writes.add(call);
				// Notifying from a separate thread lets the notify happen after the caller has
				// returned from queueing the call.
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
		frame.metrex3_HU_Parameters = new Metrex3_HU_Parameters();
		Field application = Metrex3_HU_ParametersFrame.class.getDeclaredField("application");
		application.setAccessible(true);
		application.set(frame, SeltetraApplication.getInstance());
		Field gps = Metrex3_HU_ParametersFrame.class.getDeclaredField("chckbxGPS");
		gps.setAccessible(true);
		((JCheckBox) gps.get(frame)).setSelected(true);

		frame.write();

		// Two calls are expected, and each must use the GPS address and a byte count of 1, not the
		// width of a neighbouring parameter.
		assertEquals(2, writes.size());
		for (Call write : writes) {
			assertEquals(frame.metrex3_HU.getEEP_GPS(), write.getCommand().getAddress());
			assertEquals(1, write.getCommand().getByteNumber());
		}
	}
}
