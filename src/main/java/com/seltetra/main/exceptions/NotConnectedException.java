/*
 * Checked exception with a fixed message for an instrument that is not connected.
 */
package com.seltetra.main.exceptions;

public class NotConnectedException extends Exception {

	public NotConnectedException() {
		super("Instrument not connected");
	}

}
