package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow_02;

import static org.junit.Assert.assertEquals;

import com.seltetra.main.events.CommandEvent;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The flow window's Max/Min AD level fields show the max and min AD values of a reply, not the
 * flow thresholds.
 */
public class Flow_02FrameTest {

	private static Object field(Flow_02Frame frame, String name) throws Exception {
		Field f = Flow_02Frame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	@Test
	public void maxAndMinADLevelShowTheMaxAndMinADValues() throws Exception {
		// the frame with its fields as the constructor sets them, without its window (no display
		// in tests)
		Flow_02Frame frame = (Flow_02Frame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(Flow_02Frame.class, Object.class.getDeclaredConstructor()).newInstance();
		for (Field f : Flow_02Frame.class.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.getType() == JTextField.class) {
				f.set(frame, new JTextField());
			} else if (f.getType() == JToggleButton.class) {
				f.set(frame, new JToggleButton());
			} else if (f.getType() == Flow_02.class) {
				f.set(frame, new Flow_02());
			}
		}

		// thresholds 1000 and 100 (bytes 0-3), max AD 700 (bytes 9-10), min AD 300 (bytes 11-12)
		byte[] reply = new byte[150];
		reply[0] = (byte) 0xE8; reply[1] = 0x03;
		reply[2] = 0x64;
		reply[9] = (byte) 0xBC; reply[10] = 0x02;
		reply[11] = 0x2C; reply[12] = 0x01;
		frame.commandNotification(new CommandEvent(this, ByteBuffer.wrap(reply)));

		assertEquals("700", ((JTextField) field(frame, "txtMaxADLevel")).getText());
		assertEquals("300", ((JTextField) field(frame, "txtMinADLevel")).getText());
	}
}
