/*
 * Callback that BusyEventSupport invokes with each fired BusyEvent, in registration order.
 */
package com.seltetra.main.events;

public interface IBusyEventListener extends java.util.EventListener 
	{
    public void busyNotification(BusyEvent event);
	}
