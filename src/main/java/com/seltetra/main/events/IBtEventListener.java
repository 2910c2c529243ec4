/*
 * Callback that BtEventSupport invokes with each fired BtEvent, in registration order.
 */
package com.seltetra.main.events;

public interface IBtEventListener extends java.util.EventListener 
	{
    public void btNotification(BtEvent event);
	}
