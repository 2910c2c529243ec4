/*
 * Registers Bt listeners and sends a BtEvent to each one in registration order. The one-argument
 * fireEvent wraps the source in a new event, so a String source becomes that event's data.
 */
package com.seltetra.main.events;

import java.util.EventListener;
import java.util.Vector;

public class BtEventSupport extends SeltetraEventSupport
	{
    /**
     * Appends without the base class duplicate check, so each registration produces one call per
     * firing.
     */
    public synchronized void addListener(IBtEventListener l) 
    	{
    	targets.addElement(l);
    	}

    public synchronized void removeListener(IBtEventListener l) 
    	{
        targets.removeElement(l);
    	}

    // Notify all listeners that have registered interest for
    // notification on this event type.
    public void fireEvent(Object source,BtEvent event) 
    	{
    	Vector <EventListener> listeners;

    	synchronized (this) 
    		{
            listeners = new Vector<EventListener>(targets);
        	}

    	for (int i = 0; i < listeners.size(); i++) 
    		{
    		IBtEventListener target = (IBtEventListener)listeners.elementAt(i);
            target.btNotification(event);
        	}
    	}
	
	
    public void fireEvent(Object source) 
		{
    	BtEvent event = new BtEvent(source);
    	fireEvent(source,event);
		}
	}
