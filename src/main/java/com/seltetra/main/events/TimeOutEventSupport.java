/*
 * Keeps the timeout listeners and notifies each in turn with a new TimeOutEvent built from the
 * given source.
 */
package com.seltetra.main.events;

import java.util.EventListener;
import java.util.Vector;

public class TimeOutEventSupport extends SeltetraEventSupport {
    
    public synchronized void addListener(ITimeOutEventListener l) {
		targets.addElement(l);
    }

    public synchronized void removeListener(ITimeOutEventListener l) {
		targets.removeElement(l);
    }

    public void fireEvent(Object source) {
    	TimeOutEvent evt = new TimeOutEvent(source);
        Vector<EventListener> v;
        
		// Snapshot taken under lock, so changes to the list during delivery apply only to the next
		// fire.
		synchronized (this) {
			v = new Vector<EventListener>(targets);
        }
        
        for (int i = 0; i < v.size(); i++) {
        	ITimeOutEventListener target = (ITimeOutEventListener)v.elementAt(i);
        	// Exceptions are not caught here, so a throwing listener ends the loop and reaches the
        	// caller.
        	target.timeOutNotification(evt);
        }
    }

}
