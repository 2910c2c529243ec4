/*
 * SQLException subtype for a database that is in use, so SQLException handlers also catch it.
 */
package com.seltetra.main.exceptions;

import java.sql.SQLException;

public class DataBaseInUseException extends SQLException {

	public DataBaseInUseException() {
	}

	public DataBaseInUseException(String reason) {
		super(reason);
	}

}
