package com.seltetra._008901bmetrex2.downloadData;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Metrex2 download window's decoding of two-byte values (high byte, low byte) from the
 * instrument's reply.
 */
public class DownLoadTest {

	@Test
	public void lowByteFrom0x80IsUnsigned() {
		DownLoad download = new DownLoad();
		// 0x01, 0x90 is 1 * 256 + 144 = 400. A sign-extended low byte would give 256 - 112 = 144.
		download.setSerialNumber((byte) 0x01, (byte) 0x90);
		assertEquals("400", download.getSerialNumber());
		// 0x0E, 0xA6 is 14 * 256 + 166 = 3750, not 3494 as with a sign-extended low byte.
		download.setBattery01((byte) 0x0E, (byte) 0xA6);
		assertEquals("3750", download.getBattery01());
	}
}
