package com.seltetra.main.instrument.instrument;

import java.nio.ByteBuffer;

/**
 * An instrument's calibration table.
 */
public interface ICalibration {

	long getCalibrationTableAddress();

	/**
	 * Takes a whole table in a buffer, the same shape getDataComplete returns.
	 */
	void setCalibrationComplete(ByteBuffer data);

	/**
	 * The whole table, ready to be written to the instrument.
	 */
	ByteBuffer getDataComplete();

	void defaultValue();

	/**
	 * The return value reports whether the point was stored.
	 */
	boolean salvaZero(float primaryData, long concentration);

	/**
	 * Returns whether the point was stored, like salvaZero.
	 */
	boolean salvaSingoloPunto(float primaryData, long concentration);
}
