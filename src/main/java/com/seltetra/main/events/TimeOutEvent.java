/*
 * Timeout event that carries only the object that raised it.
 */
package com.seltetra.main.events;

import java.util.EventObject;

public class TimeOutEvent extends EventObject {

	public TimeOutEvent(Object source) {
		super(source);
	}

}
