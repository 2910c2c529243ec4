/*
 * Keeps protocol error listeners and notifies each one on its own thread. Adding and removing
 * synchronize on this object. Firing copies the listener list under that same lock, so changes
 * made during delivery do not affect the current pass.
 */
package com.seltetra.main.events;

import com.seltetra.main.utils.Log;

import java.util.EventListener;
import java.util.Vector;

public class InstrumentProtocolErrorEventSupport extends SeltetraEventSupport {
	public synchronized void addListener(IInstrumentProtocolErrorListener listener) {
		Log.getLog().trace(Log.DEBUG, "+++listener+++ %s IInstrumentProtocolErrorListener %s",
				this.toString(), listener.toString());
		add(listener);
	}

	public synchronized void removeListener(IInstrumentProtocolErrorListener listener) {
		Log.getLog().trace(Log.DEBUG, "---listener--- %s IInstrumentProtocolErrorListener %s",
				this.toString(), listener.toString());
		remove(listener);
	}

	/**
	 * Esecuzione asincrona del Fire Event
	 */
	public void fireErrorEventAsync(Object source, final byte error) {
		@SuppressWarnings("unchecked")
		Vector<EventListener> listeners;
		synchronized (this) {
			// Iteration runs outside the lock on this copy, so delivery never blocks registration.
			listeners = (Vector<EventListener>) targets.clone();
		}

		for (int i = 0; i < listeners.size(); i++) {
			final IInstrumentProtocolErrorListener listener = (IInstrumentProtocolErrorListener) listeners.elementAt(i);
			Thread fireEventThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.getLog().trace(Log.DEBUG, "fireError '%02X' to %s", 
							error, listener.toString());
					listener.instrumentErrorNotification(error);
				}
			}, "fireErrorEventAsync");
			// Each notification thread runs at priority 8 (5 + 3), above normal threads. Because
			// each listener gets its own thread, the order in which listeners are notified is not
			// guaranteed.
			fireEventThread.setPriority(Thread.NORM_PRIORITY + 3);
			fireEventThread.start();
		}
	}
}
