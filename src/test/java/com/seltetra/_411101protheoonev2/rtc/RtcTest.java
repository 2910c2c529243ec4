package com.seltetra._411101protheoonev2.rtc;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The clock window's write: the typed date and time become the instrument's clock bytes.
 */
public class RtcTest {

	@Test
	public void zeroPaddedFieldsAreDecimal() {
		byte[] clock = new Rtc().setDate("08", "09", "24", "08", "09", "00").array();
		// The zero-padded "08" and "09" must come out as decimal 8 and 9. Only the first six clock
		// bytes are compared.
		assertArrayEquals(new byte[] { 8, 9, 24, 8, 9, 0 }, Arrays.copyOf(clock, 6));
	}
}
