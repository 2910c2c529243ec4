/*
 * Sends received byte blocks to Rx listeners in registration order, wrapping the raw data and a
 * start flag into an RxEvent when needed. Dispatch works on a copy of the list taken under the
 * instance lock.
 */
package com.seltetra.main.events;

import java.util.EventListener;
import java.util.Vector;

public class RxEventSupport extends SeltetraEventSupport
	{
    /**
     * Appends without the base class duplicate check, so a repeated registration is notified
     * repeatedly.
     */
    public synchronized void addListener(IRxEventListener l) 
    	{
    	targets.addElement(l);
    	}

    public synchronized void removeListener(IRxEventListener l) 
    	{
        targets.removeElement(l);
    	}

    // Notify all listeners that have registered interest for
    // notification on this event type.
    public void fireEvent(Object source,RxEvent event) 
		{
    	Vector <EventListener> listeners;

    	synchronized (this) 
    		{
            listeners = new Vector<EventListener>(targets);
        	}

    	for (int i = 0; i < listeners.size(); i++) 
    		{
    		IRxEventListener target = (IRxEventListener)listeners.elementAt(i);
            target.rxNotification(event);
        	}
    	}
	
    public void fireEvent(Object source,byte[] data,boolean startMessage) 
		{
    	RxEvent event=new RxEvent(source,data,startMessage);
    	fireEvent(source,event);
		}
	}
