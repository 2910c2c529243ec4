package com.seltetra._411024protheov1lf014pompatappeti1test.analoginput;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A channel value set from text reads back unchanged when its byte image is parsed again, so the
 * text setter writes the same byte order (low byte first) as setParameters decodes.
 */
public class ProtheoV1LF4PTA1T_AnalogInputTest {

	@Test
	public void valueSetFromTextSurvivesGetAndSetParameters() {
		ProtheoV1LF4PTA1T_AnalogInput entry = new ProtheoV1LF4PTA1T_AnalogInput();
		entry.setAnalog_data("300", 3);

		ProtheoV1LF4PTA1T_AnalogInput parsed = new ProtheoV1LF4PTA1T_AnalogInput();
		parsed.setParameters(entry.getParameters());

		assertEquals("300", parsed.getAnalog_data(3));
	}
}
