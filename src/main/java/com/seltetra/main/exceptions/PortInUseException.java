/*
 * Checked exception with a fixed message for a port that is already taken.
 */
package com.seltetra.main.exceptions;

public class PortInUseException extends Exception {

	public PortInUseException() {
		super("Port in use");
	}

}
