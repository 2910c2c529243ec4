package com.seltetra._411024protheov1lf011pompatubetti2test.processparameters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The process parameters window writes the record built from its fields and reads it back from
 * the instrument with the same layout.
 */
public class ProcessParametersTest {

	@Test
	public void limiteReadsBackAsWritten() {
		ProcessParameters written = new ProcessParameters();
		written.setEEP_PROC_X_Limite("1000");
		ProcessParameters read = new ProcessParameters();
		// Reads back the bytes the written record produced, so a layout difference between write
		// and read shows up as a different string.
		read.setProcessParametersEntry(written.getData());
		assertEquals("1000", read.getEEP_PROC_X_Limite());
	}
}
