package com.seltetra._411097irsensor.realtime;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * The real-time window's read: a 64-byte page holds sixteen little-endian values, four bytes each.
 */
public class RealTimeTest {

	@Test
	public void pageOneLastValuesTakeTheirOwnBytes() {
		ByteBuffer page = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 16; i++)
			page.putInt(i * 4, 1000 + i);
		RealTime realTime = new RealTime();
		realTime.setRealtime(page, 1);
		// Value 14 sits at bytes 56-59 and value 15 at bytes 60-63, so page 1's indexes 6 and 7
		// read 1014 and 1015.
		assertEquals("1014", realTime.getRoll_02(6));
		assertEquals("1015", realTime.getRoll_02(7));
	}
}
