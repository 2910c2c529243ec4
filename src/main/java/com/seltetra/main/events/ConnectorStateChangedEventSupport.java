/*
 * Delivers state-change notifications about a serial connector to registered listeners in
 * registration order. The list is copied while the instance lock is held, so listeners added or
 * removed during a callback affect only later firings.
 */
package com.seltetra.main.events;

import com.seltetra.main.connection.serial.JSSerialConnector;

import java.util.EventListener;
import java.util.Vector;

public class ConnectorStateChangedEventSupport extends SeltetraEventSupport
	{
	/**
	 * Appends without the base class duplicate check, so a listener registered twice is called
	 * twice.
	 */
	public synchronized void addListener(IConnectorStateChangedEventListener l)
		{
		targets.addElement(l);
		}

	public synchronized void removeListener(IConnectorStateChangedEventListener l)
		{
		targets.removeElement(l);
		}

	// Notify all listeners that have registered interest for
	// notification on this event type.
	public void fireEvent(Object source,ConnectorStateChangedEvent event)
		{
		Vector <EventListener> listeners;

		synchronized(this)
			{
			listeners=new Vector <EventListener>(targets);
			}

		for(int i=0; i<listeners.size(); i++)
			{
			IConnectorStateChangedEventListener target=(IConnectorStateChangedEventListener)listeners.elementAt(i);
			target.connectorStateChangedNotification(event);
			}
		}

	public void fireEvent(JSSerialConnector source)
		{
		ConnectorStateChangedEvent event=new ConnectorStateChangedEvent(source);
		fireEvent(source,event);
		}
	}
