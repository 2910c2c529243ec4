package com.seltetra._411024protheov1lf011pompatappettitubetti2test.parameters;

import static org.junit.Assert.assertEquals;

import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import javax.swing.JTextField;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * Replies to the parameter reads, decoded by the window's commandNotification.
 */
public class ParametersFrameTest {

	@Test
	public void theLengthFilterReplyFillsTheLengthFilterBoxAndLeavesTheLanguage() throws Exception {
		// the window's fields as its constructor sets them, without the window (no display in tests)
		ParametersFrame frame = (ParametersFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ParametersFrame.class, Object.class.getDeclaredConstructor())
				.newInstance();
		frame.parameters = new Parameters();
		JTextField txtLENGHTFILTRO = new JTextField();
		Field f = ParametersFrame.class.getDeclaredField("txtLENGHTFILTRO");
		f.setAccessible(true);
		f.set(frame, txtLENGHTFILTRO);

		// the instrument answers a length filter of 16 as 00 10
		frame.commandNotification(new CommandEvent(this, ByteBuffer.wrap(new byte[] { 0, 0x10 }), null,
				FUNCTION_TYPE.READ_LENGTHFILTRO));

		assertEquals("16", txtLENGHTFILTRO.getText());
		assertEquals("0", frame.parameters.getEEP_LANGUAGE());
	}
}
