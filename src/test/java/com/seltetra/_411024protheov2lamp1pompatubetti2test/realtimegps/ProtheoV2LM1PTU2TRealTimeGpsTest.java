package com.seltetra._411024protheov2lamp1pompatubetti2test.realtimegps;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;

/**
 * A survey point with an external GPS: the handler applies the receiver's fix to the
 * instrument's record, and the point is stored at the fix's time.
 */
public class ProtheoV2LM1PTU2TRealTimeGpsTest {

	@Test
	public void externalFixKeepsItsTime() {
		ProtheoV2LM1PTU2T_RealTimeGps point = new ProtheoV2LM1PTU2T_RealTimeGps();
		point.setNmeaPoint(new NmeaGpsCorrectedPoint(
				"$GPGGA,101530,4530.0,N,00930.0,E,1,08,0.9,100,M,0,M,,",
				"$GPRMC,101530,A,4530.0,N,00930.0,E,0.0,0.0,150324,,", null));
		// The expected instant comes from the receiver's sentences: the time field 101530 is
		// 10:15:30, and the RMC date 150324 (ddmmyy) is 15 March 2024, in UTC.
		assertEquals(new DateTime(2024, 3, 15, 10, 15, 30, DateTimeZone.UTC).getMillis(),
				point.getGpsDateTime().getMillis());
	}
}
