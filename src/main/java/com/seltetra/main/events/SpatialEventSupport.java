/*
 * Sends spatial notifications to the registered ISpatialEventListener targets, giving each the
 * event's GPS data rather than the event itself. Listeners go through the base class's add and
 * remove.
 */
package com.seltetra.main.events;

import com.seltetra.main.utils.Log;

import java.util.EventListener;
import java.util.Vector;

public class SpatialEventSupport extends SeltetraEventSupport {
    
    public final void addListener(ISpatialEventListener l) {
    	add(l);
    }

    public final void removeListener(ISpatialEventListener l) {
    	remove(l);
    }

	public void fireEvent(Object source, SpatialEvent evt) {
        Vector<EventListener> v;
		// Copy the list under the same lock so listeners added or removed during delivery don't
		// disturb this loop.
		synchronized (this) {
			v = new Vector<EventListener>(targets);
	    }
        for (int i = 0; i < v.size(); i++) {
        	ISpatialEventListener target = (ISpatialEventListener)v.elementAt(i);
			try {
				target.spatialNotification(evt.getData());
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
        }
    }

	public void fireEvent(Object source, String str) {
    	// The listeners receive null data unless source is an IRealTimeGps.
    	SpatialEvent ev = new SpatialEvent(source);
    	fireEvent(source, ev);
	}

}
