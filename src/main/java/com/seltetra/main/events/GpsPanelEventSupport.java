/*
 * Sends GPS panel updates to registered listeners and unpacks each event into the listener's five
 * arguments. Registration uses the base class, so duplicate listeners are ignored.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Log;

import java.util.EventListener;
import java.util.Vector;

public class GpsPanelEventSupport extends SeltetraEventSupport
	{
	public final void addListener(final IGpsPanelEventListener listener)
		{
		this.add(listener);
		}

	public final void removeListener(final IGpsPanelEventListener listener)
		{
		this.remove(listener);
		}

	// Notify all listeners that have registered interest for
	// notification on this event type.
	public void fireEvent(final GpsPanelEvent event)
		{
		Vector <EventListener> listeners;

		synchronized(this)
			{
			listeners=new Vector <EventListener>(targets);
			}

		for(int i=0; i<listeners.size(); i++)
			{
			IGpsPanelEventListener target=(IGpsPanelEventListener)listeners.elementAt(i);
			// Each call is guarded, so an exception from one listener is logged and the remaining
			// listeners are still notified.
			try
				{
				target.gpsPanelNotification(event.getRealTimeGps(),event.getStyleColor(),event.getRoadName(),event.isVitesseExcessive(),event.isVitesseWarning());
				}
			catch(Exception e)
				{
				Log.getLog().traceException(e);
				}
			}
		}

	/**
	 * Builds the event before dispatching, so a null position fails in the GpsPanelEvent
	 * constructor before any listener runs.
	 */
	public void fireEvent(final IRealTimeGps realTimeGps,final String styleColor,final String roadName,
	                      final boolean vitesseExcessive,final boolean vitesseWarning)
		{
		GpsPanelEvent event = new GpsPanelEvent(realTimeGps,styleColor, roadName,vitesseExcessive,vitesseWarning);
		this.fireEvent(event);
		}

	}
