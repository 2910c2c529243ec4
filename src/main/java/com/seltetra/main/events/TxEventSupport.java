/*
 * Keeps the transmit listeners and passes each one the same TxEvent, built either by the caller or
 * from a source and byte array.
 */
package com.seltetra.main.events;

import java.util.EventListener;
import java.util.Vector;

public class TxEventSupport extends SeltetraEventSupport {

    public synchronized void addListener(ITxEventListener l) {
		targets.addElement(l);
    }

    public synchronized void removeListener(ITxEventListener l) {
		targets.removeElement(l);
    }

    public void fireEvent(Object source, TxEvent evt) {
        Vector<EventListener> v;

		// Snapshot under the lock the add and remove methods use, so they can run during delivery.
		synchronized (this) {
			v = new Vector<EventListener>(targets);
        }

		for (int i = 0; i < v.size(); i++) {
			ITxEventListener target = (ITxEventListener)v.elementAt(i);
			// A listener's exception is not caught, so later listeners are skipped.
			target.txNotification(evt);
        }
    }

	public void fireEvent(Object source, byte[] data) {
    	TxEvent ev = new TxEvent(source, data);
    	fireEvent(source, ev);
	}

}
