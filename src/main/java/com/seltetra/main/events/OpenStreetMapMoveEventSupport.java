/*
 * Tells registered map-move listeners whether moving is enabled, passing only the boolean flag;
 * the source argument is not forwarded. Registration uses the base class, which ignores
 * duplicates. Firing works on a snapshot of the list taken under the instance lock.
 */
package com.seltetra.main.events;

import com.seltetra.main.utils.Log;

import java.util.EventListener;
import java.util.Vector;

public class OpenStreetMapMoveEventSupport extends SeltetraEventSupport
    {
    public final void addListener(final IOpenStreetMapMoveListener listener)
        {
        this.add(listener);
        }

    public final void removeListener(final IOpenStreetMapMoveListener listener)
        {
        this.remove(listener);
        }

    // Notify all listeners that have registered interest for
    // notification on this event type.
    public void fireEvent(Object source, boolean enabled)
        {
        Vector <EventListener> listeners;

        synchronized(this)
            {
            listeners=new Vector <EventListener>(targets);
            }

        for(int i=0; i<listeners.size(); i++)
            {
            IOpenStreetMapMoveListener target=(IOpenStreetMapMoveListener)listeners.elementAt(i);
            // An exception from one listener is logged, and the loop continues to the next
            // listener.
            try
                {
                target.openStrretMapMoveNotification(enabled);
                }
            catch(Exception e)
                {
                Log.getLog().traceException(e);
                }
            }
        }
    }
