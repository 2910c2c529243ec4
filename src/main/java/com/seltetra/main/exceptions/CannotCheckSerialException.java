/*
 * Extends Throwable directly, so a catch of Exception does not catch it.
 */
package com.seltetra.main.exceptions;

public class CannotCheckSerialException extends Throwable {

	public CannotCheckSerialException() {
		super("Cannot check serial number");
	}
}
