/*
 * Delivers ProtocolEvents to registered protocol listeners; the ByteBuffer overload first wraps
 * the buffer in a new event. The base class removes duplicate listeners. Each firing iterates a
 * copy of the list taken under the instance lock, so listeners that change during dispatch do not
 * affect the current round.
 */
package com.seltetra.main.events;

import java.nio.ByteBuffer;
import java.util.EventListener;
import java.util.Vector;

public class ProtocolEventSupport extends SeltetraEventSupport
	{
	public synchronized void addListener(IProtocolEventListener l)
		{
		add(l);
		}

	public synchronized void removeListener(IProtocolEventListener l)
		{
		remove(l);
		}

	// Notify all listeners that have registered interest for
	// notification on this event type.
	public void fireEvent(Object source,ProtocolEvent event)
		{
		Vector <EventListener> listeners;

		synchronized(this)
			{
			listeners=new Vector <EventListener>(targets);
			}

		for(int i=0; i<listeners.size(); i++)
			{
			IProtocolEventListener target=(IProtocolEventListener)listeners.elementAt(i);
			target.protocolNotification(event);
			}
		}

	public void fireEvent(Object source,ByteBuffer data)
		{
		ProtocolEvent event = new ProtocolEvent(source, data);
		fireEvent(source, event);
		}
	}
