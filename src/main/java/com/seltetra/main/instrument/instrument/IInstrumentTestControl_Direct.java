/*
 * Starts a direct test with a long timeout and status callbacks, or aborts it.
 */
package com.seltetra.main.instrument.instrument;

public interface IInstrumentTestControl_Direct {
	boolean startDirectTest( long timeout, IInstrumentTestControlStatus status );

	void abortDirectTest();
}
