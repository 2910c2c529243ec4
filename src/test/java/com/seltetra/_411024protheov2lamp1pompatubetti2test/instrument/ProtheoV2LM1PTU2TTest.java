package com.seltetra._411024protheov2lamp1pompatubetti2test.instrument;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The noise filter setting's 2 EEPROM bytes follow the length filter's instead of overlapping them.
 */
public class ProtheoV2LM1PTU2TTest {

	@Test
	public void noiseFilterFollowsLengthFilter() {
		ProtheoV2LM1PTU2T instrument = new ProtheoV2LM1PTU2T();
		assertEquals(instrument.getEEP_LENGHTFILTRO() + 2, instrument.getEEP_NOISETFILTRO());
	}
}
