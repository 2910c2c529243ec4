/*
 * Keeps busy listeners and notifies each one with a BusyEvent. The one-argument fireEvent builds
 * the event from the source. Firing copies the list under the instance lock and calls the
 * listeners outside it.
 */
package com.seltetra.main.events;

import java.util.EventListener;
import java.util.Vector;

public class BusyEventSupport extends SeltetraEventSupport
	{
    /**
     * Appends directly, so registering the same listener twice means two calls per firing.
     */
    public synchronized void addListener(IBusyEventListener l) 
    	{
    	targets.addElement(l);
    	}

    public synchronized void removeListener(IBusyEventListener l) 
    	{
        targets.removeElement(l);
    	}

    // Notify all listeners that have registered interest for
    // notification on this event type.
    public void fireEvent(Object source,BusyEvent event) 
    	{
    	Vector <EventListener> listeners;

    	synchronized (this) 
    		{
            listeners = new Vector<EventListener>(targets);
        	}

    	for (int i = 0; i < listeners.size(); i++) 
    		{
            IBusyEventListener target = (IBusyEventListener)listeners.elementAt(i);
            target.busyNotification(event);
        	}
    	}
	
    public void fireEvent(Object source) 
		{
    	BusyEvent event = new BusyEvent(source);
    	fireEvent(source,event);
		}
	}
