package com.seltetra.main.instrument.instrument;

import java.nio.ByteBuffer;

/**
 * An instrument's parameter block; the GPS log page is kept as text.
 */
public interface IParameters {

	String getEEP_GPS_LOGPAGE();

	/**
	 * Takes the bytes; the String overload below goes the other way.
	 */
	void setEEP_GPS_LOGPAGE(ByteBuffer value);

	/**
	 * Returns the bytes to write for the given value.
	 */
	ByteBuffer setEEP_GPS_LOGPAGE(String value);
}
