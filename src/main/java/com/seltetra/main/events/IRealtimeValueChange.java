/*
 * Listener callback that carries a field name with its old and new string values.
 */
package com.seltetra.main.events;

import java.util.EventListener;

public interface IRealtimeValueChange extends EventListener {
	public void realtimeValueChange(String field, String oldValue, String newValue);
}
