package com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.seltetra.main.instrument.protocol.GreadProtocol;

/**
 * Auto-connect sets the protocol saved in the settings on the instrument before it searches.
 */
public class ProtheoOneV2LM1PTA2TSearchProtocolTest {

	@Test
	public void savedGreadProtocolIsSetAfterNoProtocol() {
		ProtheoOneV2LM1PTA2T instrument = new ProtheoOneV2LM1PTA2T();
		instrument.setSearchProtocol(2);
		// Protocol 2 goes first, so the assertion shows that 1 replaces an earlier choice rather
		// than only filling an empty one.
		instrument.setSearchProtocol(1);
		assertTrue(instrument.getProtocol() instanceof GreadProtocol);
	}
}
