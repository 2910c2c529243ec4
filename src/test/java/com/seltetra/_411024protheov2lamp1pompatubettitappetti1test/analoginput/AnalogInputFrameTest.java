/*
 * Checks that a reply flagged as a timeout still continues the polling chain. start with the
 * toggle on queues one read, and the timeout event passed to commandNotification must queue a
 * second. The frame is made without its constructor and only gets btnStart, application and
 * protheo. The instrument only counts calls, so the test supplies every reply itself.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.analoginput;

import static org.junit.Assert.assertEquals;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ProblemType;
import com.seltetra.main.instrument.instrument.Call;

import java.lang.reflect.Field;

import javax.swing.JToggleButton;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The analog input window keeps polling after a failed reply, on a frame built without its window
 * and an instrument that only counts the calls queued to it.
 */
public class AnalogInputFrameTest {

	/**
	 * Per-test count of calls queued to the counting instrument.
	 */
	private int queued;

	private static void set(Object target, String field, Object value) throws Exception {
		Field f = AnalogInputFrame.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test
	public void aTimedOutReplyQueuesTheNextRead() throws Exception {
		AnalogInputFrame frame = (AnalogInputFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(AnalogInputFrame.class, Object.class.getDeclaredConstructor()).newInstance();
		frame.protheo = new ProtheoV2LM1PTT1T() {
			@Override
			public boolean addCallToProcessingQueue(Call call) {
				queued++;
				return true;
			}
		};
		JToggleButton btnStart = new JToggleButton();
		set(frame, "btnStart", btnStart);
		set(frame, "application", SeltetraApplication.getInstance());

		btnStart.setSelected(true);
		// The toggle is selected, so start queues the first read, making the count 1.
		frame.start();
		assertEquals(1, queued);
		// An event built with true and TIMEOUT counts as a failed reply. It must still lead to a
		// new read, making the count 2.
		frame.commandNotification(new CommandEvent(this, true, ProblemType.TIMEOUT));
		assertEquals(2, queued);
	}
}
