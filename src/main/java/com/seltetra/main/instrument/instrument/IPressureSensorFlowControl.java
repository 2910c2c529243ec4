/*
 * Starts and stops reading a pressure sensor, with values passed to an IPressureSensorValue
 * callback, and saves a fail threshold that may throw IllegalArgumentException.
 */
package com.seltetra.main.instrument.instrument;

public interface IPressureSensorFlowControl
{
	int startReadPressureSensorValue( IPressureSensorValue pressure );

	void stopReadPressureSensorValue();

	boolean savePressureSensorFailThreshold( int failThreshold ) throws IllegalArgumentException;

	public static interface IPressureSensorValue
	{
		boolean sensorValue( int temperatura, int pressure, int sum, int diff, boolean ok );
	}
}
