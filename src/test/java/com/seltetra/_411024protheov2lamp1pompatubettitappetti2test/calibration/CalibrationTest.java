package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.calibration;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * The calibration window's read: each 64-byte segment fills eight rows of ADC and concentration.
 */
public class CalibrationTest {

	@Test
	public void segmentFillsEachRowFromItsOwnBytes() {
		// The instrument sends each float little-endian.
		ByteBuffer segment = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		for (int row = 0; row < 8; row++)
			segment.putFloat(row * 8, 1000f * (row + 1)).putFloat(row * 8 + 4, 10f * (row + 1));
		Calibration table = new Calibration();
		table.setCalibration(segment, 1);
		for (int row = 0; row < 8; row++) {
			// Segment 1 fills rows 8 to 15, so segment n covers rows 8n to 8n+7.
			assertEquals(1000f * (row + 1), table.getAdc(8 + row), 0f);
			assertEquals(10f * (row + 1), table.getConcentration(8 + row), 0f);
		}
	}
}
