/*
 * Keeps a list of bad-license listeners and delivers a BadLicenseEvent to each one in registration
 * order. Listeners are stored in the inherited targets vector. Firing copies that vector while
 * holding the instance lock, then calls each listener outside the lock.
 */
package com.seltetra.main.events;

import java.util.EventListener;
import java.util.Vector;

public class BadLicenseEventSupport extends SeltetraEventSupport
	{
    /**
     * Appends directly and skips the base class duplicate check, so a listener added twice is
     * notified twice on each firing.
     */
    public synchronized void addListener(IBadLicenseEventListener l) 
    	{
    	targets.addElement(l);
    	}

    public synchronized void removeListener(IBadLicenseEventListener l) 
    	{
        targets.removeElement(l);
    	}

    // Notify all listeners that have registered interest for
    // notification on this event type.
    public void fireEvent(Object source,BadLicenseEvent event) 
    	{
    	Vector <EventListener> listeners;

    	synchronized (this) 
    		{
            listeners = new Vector<EventListener>(targets);
        	}

    	for (int i = 0; i < listeners.size(); i++) 
    		{
            IBadLicenseEventListener target = (IBadLicenseEventListener)listeners.elementAt(i);
            target.badLicenseNotification(event);
        	}
    	}
	
    public void fireEvent(Object source) 
		{
    	BadLicenseEvent event = new BadLicenseEvent(source);
    	fireEvent(source,event);
		}
	}
