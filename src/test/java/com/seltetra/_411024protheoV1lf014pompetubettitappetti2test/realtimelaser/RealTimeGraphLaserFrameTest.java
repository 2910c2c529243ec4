/*
 * Tests the real-time graph frame, built without its constructor. newFrame sets only the fields
 * that start and sequence use, plus an instrument that counts queued calls and never answers.
 * Because nothing answers, the first read stays pending for the whole test. One test toggles Start
 * on, off and on again and expects a single queued call. The other selects the last peak-distance
 * entry and expects sequence to set peakTimeDistance to 10000.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimelaser;

import static org.junit.Assert.assertEquals;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.Call;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The real-time graph window's Start button and peak sequence, on a frame built without its window
 * and an instrument that only counts the calls queued to it.
 */
public class RealTimeGraphLaserFrameTest {

	/**
	 * JUnit creates a new test instance per test method, so each test counts from 0.
	 */
	private int queued;

	private RealTimeGraphLaserFrame newFrame() throws Exception {
		RealTimeGraphLaserFrame frame = (RealTimeGraphLaserFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(RealTimeGraphLaserFrame.class, Object.class.getDeclaredConstructor()).newInstance();
		// Only counts calls and never calls back a listener, so no reply ever reaches the frame.
		frame.protheo = new ProtheoV1LF4PTT2T() {
			@Override
			public boolean addCallToProcessingQueue(Call call) {
				queued++;
				return true;
			}
		};
		frame.btnStart = new JToggleButton();
		set(frame, "application", SeltetraApplication.getInstance());
		// as the field initialiser sets it
		set(frame, "curReading", 1);
		return frame;
	}

	private static void set(Object target, String field, Object value) throws Exception {
		Field f = RealTimeGraphLaserFrame.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test
	public void startStopStartWhileAReplyIsPendingQueuesOneCall() throws Exception {
		RealTimeGraphLaserFrame frame = newFrame();
		frame.btnStart.setSelected(true);
		// The first Start queues the read, making the count 1.
		frame.start();
		frame.btnStart.setSelected(false);
		// Stop only clears the running state; the read queued above is still awaiting its reply.
		frame.start();
		frame.btnStart.setSelected(true);
		// The frame still waits for that reply, so this Start queues nothing and the count stays
		// 1.
		frame.start();
		// the reply to the first call continues the one chain
		assertEquals(1, queued);
	}

	@Test
	public void theLastPeakDistanceEntryIsTenSeconds() throws Exception {
		RealTimeGraphLaserFrame frame = newFrame();
		String[] entries = { "0", "1", "2", "3", "4", "5", "6" };
		set(frame, "comboPeakNumbers", new JComboBox<String>(entries));
		set(frame, "comboIntervalPeakTime", new JComboBox<String>(entries));
		JComboBox<String> distance = new JComboBox<String>(new String[] { "0.5 s", "1 s", "1.5 s", "2 s", "5 s", "10 s" });
		// Index 5 is the "10 s" entry, which is why 10000 milliseconds is expected.
		distance.setSelectedIndex(5);
		set(frame, "comboIntervalPeakDistance", distance);
		// sequence reads all three combo boxes, so each must be set before this call.
		frame.sequence();
		Field f = RealTimeGraphLaserFrame.class.getDeclaredField("peakTimeDistance");
		f.setAccessible(true);
		assertEquals(10000, f.getInt(frame));
	}
}
