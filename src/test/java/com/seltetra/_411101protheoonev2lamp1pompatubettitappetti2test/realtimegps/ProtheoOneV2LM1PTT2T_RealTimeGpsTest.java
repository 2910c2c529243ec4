package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimegps;

import static org.junit.Assert.assertEquals;

import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/**
 * The instrument's real-time GPS record as the real-time data handler feeds it: a device frame
 * through setRealtime, the external receiver's point through setNmeaPoint, then a further device
 * frame.
 */
public class ProtheoOneV2LM1PTT2T_RealTimeGpsTest {

	/** A 128-byte device frame with the given ASCII time (bytes 8-13) and date (bytes 40-45). */
	private static ByteBuffer frame(String hhmmss, String ddmmyy) {
		ByteBuffer data = ByteBuffer.allocate(128);
		byte[] time = hhmmss.getBytes(StandardCharsets.US_ASCII);
		byte[] date = ddmmyy.getBytes(StandardCharsets.US_ASCII);
		// Both strings must be exactly six ASCII characters.
		for (int i = 0; i < 6; i++) {
			data.put(8 + i, time[i]);
			data.put(40 + i, date[i]);
		}
		// Byte 14 holds the status 'A', the NMEA mark of a valid fix.
		data.put(14, (byte) 'A');
		return data;
	}

	@Test
	public void deviceFrameAfterExternalPointKeepsTheExternalDateAndTime() {
		ProtheoOneV2LM1PTT2T_RealTimeGps gps = new ProtheoOneV2LM1PTT2T_RealTimeGps();
		gps.setRealtime(frame("101530", "150324"));
		gps.setNmeaPoint(new NmeaGpsCorrectedPoint(
				"$GPGGA,101531,4530.0000,N,00915.0000,E,1,08,0.9,120.0,M,47.0,M,,*47",
				"$GPRMC,101531,A,4530.0000,N,00915.0000,E,0.0,0.0,150324,,*1C", null));

		// This frame carries a different second and a different day. The expected time stays the
		// external point's 10:15:31 on 15 March.
		gps.setRealtime(frame("101532", "160324"));

		assertEquals(new DateTime(2024, 3, 15, 10, 15, 31, DateTimeZone.UTC).getMillis(),
				gps.getGpsDateTime().getMillis());
	}
}
