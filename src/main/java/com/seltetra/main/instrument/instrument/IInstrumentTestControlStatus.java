/*
 * Callbacks for a test: starting and initiated get only a status object, while ending, ended and
 * aborted also get status data and a message.
 */
package com.seltetra.main.instrument.instrument;

public interface IInstrumentTestControlStatus {
	void controlStarting( Object controlStatus );

	void controlInitiated( Object controlStatus );

	void controlEnding( Object controlStatus, Object statusData, String msg );

	void controlEnded( Object controlStatus, Object statusData, String msg );

	void controlAborted( Object controlStatus, Object statusData, String msg );
}
