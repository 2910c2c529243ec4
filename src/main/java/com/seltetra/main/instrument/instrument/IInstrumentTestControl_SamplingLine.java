/*
 * Starts a sampling line test with an int timeout and status callbacks, or aborts it.
 */
package com.seltetra.main.instrument.instrument;

public interface IInstrumentTestControl_SamplingLine {
	boolean startSamplingLineTest( int timeout, IInstrumentTestControlStatus status );

	void abortSamplingLineTest();
}
