/*
 * Checked exception without a message for a serial port that could not be found.
 */
package com.seltetra.main.exceptions;

public class SerialPortNotFoundException extends Exception {

	private static final long serialVersionUID = -654993048738572503L;

	public SerialPortNotFoundException() {
		super();
	}
}
