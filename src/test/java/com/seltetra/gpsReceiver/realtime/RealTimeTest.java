/*
 * Checks that latitude -0.5° and longitude -0.25°, whose whole degrees are 0 and so carry no sign,
 * still come out as 0° 30.0' S and 0° 15.0' W.
 */
package com.seltetra.gpsReceiver.realtime;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RealTimeTest {

	@Test
	public void negativeBelowOneDegreeKeepsItsHemisphere() {
		RealTime rt = new RealTime();
		rt.setLatitude(-0.5);
		rt.setLongitude(-0.25);

		assertArrayEquals(new String[] {"0", "30.0", "S"}, rt.getDegreesMinutesLatitudeStrings());
		assertArrayEquals(new String[] {"0", "15.0", "W"}, rt.getDegreesMinutesLongitudeStrings());
	}
}
