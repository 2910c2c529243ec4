package com.seltetra.main.instrument.instrument;

import java.nio.ByteBuffer;

/**
 * One realtime gas reading decoded from an instrument reply.
 */
public interface IRealTime {

	void setRealtime(ByteBuffer data);

	float getPrimaryData();

	String getFilteredDataString();

	String getRelativeDataString();

	String getStatoOnOff();

	/**
	 * An int here, while IRealTimeGps.getAbsRel returns a char.
	 */
	int getAbsRel();
}
