/*
 * Checks that RTC_Data.setDate reads zero-padded text as decimal numbers, so each of the six bytes
 * holds the typed value, with "08" and "09" giving 8 and 9.
 */
package uk.co.zensavia.instrument.utility.genericRTC;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class RTC_DataTest {

	@Test
	public void zeroPaddedFieldsAreWrittenAsDecimal() {
		// RTC_Frame.write passes the text fields as typed, e.g. 08/09/2024 08:09:09.
		ByteBuffer data = new RTC_Data().setDate("08", "09", "24", "08", "09", "09");

		assertEquals(8, data.get(0));
		assertEquals(9, data.get(1));
		assertEquals(24, data.get(2));
		assertEquals(8, data.get(3));
		assertEquals(9, data.get(4));
		assertEquals(9, data.get(5));
	}
}
