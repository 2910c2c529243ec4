package com.seltetra.gis.utils.simulation;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/**
 * A point built from stored values keeps the ddMMyyHHmmss UTC timestamp it was given.
 */
public class FakeRealTimeGpsTest {

	@Test
	public void valueConstructorKeepsTheTimestamp() {
		FakeRealTimeGps point = new FakeRealTimeGps("1", 45.5, 9.25, "150324101530", 0.0, 0.0,
				12.0, "0", "SN1", "device", "");
		assertEquals(new DateTime(2024, 3, 15, 10, 15, 30, DateTimeZone.UTC).getMillis(),
				point.getGpsDateTime().getMillis());
	}
}
