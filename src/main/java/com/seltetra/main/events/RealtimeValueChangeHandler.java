/*
 * Tracks listeners for real-time reading changes and notifies them synchronously on the caller's
 * thread.
 */
package com.seltetra.main.events;

import com.seltetra.main.utils.Log;

import java.util.EventListener;
import java.util.Vector;

/**
 * Gestore dei cambiamenti delle letture in real time
 */
public class RealtimeValueChangeHandler extends SeltetraEventSupport {
	public synchronized void addListener(IRealtimeValueChange listener) {
		Log.getLog().trace(Log.DEBUG, "+++listener+++ %s IRealtimeValueChange %s", 
				this.toString(), listener.toString());
		add(listener);
	}

	public synchronized void removeListener(IRealtimeValueChange listener) {
		Log.getLog().trace(Log.DEBUG, "---listener--- %s IRealtimeValueChange %s", 
				this.toString(), listener.toString());
		remove(listener);
	}
	
	/**
	 * True when at least one listener is registered. It is read under the same lock used by add
	 * and remove.
	 */
	public synchronized boolean isListening() {
		return !targets.isEmpty();
	}

	public void fireEvent(String source,
			String oldValue,
			String newValue) {
		@SuppressWarnings("unchecked")
		Vector<EventListener> listeners;
		synchronized (this) {
			// The snapshot is taken under the lock, so listeners may register or unregister during
			// delivery without disturbing this loop.
			listeners = (Vector<EventListener>) targets.clone();
		}

		for (int i = 0; i < listeners.size(); i++) {
			IRealtimeValueChange listener = (IRealtimeValueChange) listeners.elementAt(i);
			// Listeners run one after another on the calling thread. An exception thrown by one
			// propagates, and the remaining listeners are not called.
			listener.realtimeValueChange(source, oldValue, newValue);
		}
	}
}
