/*
 * Dispatches CommandEvents to registered command listeners. Registration goes through the base
 * class, which ignores a listener that is already present and removes a listener only if it is
 * present. fireEvent takes a snapshot of the list under the instance lock and calls each listener
 * in turn outside it, so a listener that throws stops delivery to the rest.
 */
package com.seltetra.main.events;

import java.nio.ByteBuffer;
import java.util.EventListener;
import java.util.Vector;

public class CommandEventSupport extends SeltetraEventSupport 
	{
    public CommandEventSupport()
    	{
    	super();
    	}

    public synchronized void addListener(ICommandEventListener l) 
    	{
    	add(l);
    	}

    public synchronized void removeListener(ICommandEventListener l) 
    	{
        remove(l);
    	}

    // Notify all listeners that have registered interest for
    // notification on this event type.
    public void fireEvent(Object source,CommandEvent event) 
		{
    	Vector <EventListener> listeners;

    	synchronized (this) 
    		{
            listeners = new Vector<EventListener>(targets);
        	}

    	for (int i = 0; i < listeners.size(); i++) 
    		{
            ICommandEventListener target = (ICommandEventListener)listeners.elementAt(i);
            target.commandNotification(event);
        	}
    	}

    public void fireEvent(Object source,ByteBuffer data) 
		{
    	CommandEvent event=new CommandEvent(source,data);
    	fireEvent(source,event);
		}
	}
