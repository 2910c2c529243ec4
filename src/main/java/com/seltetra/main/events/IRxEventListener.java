/*
 * Callback that RxEventSupport invokes with each received byte block and its start-of-message
 * flag.
 */
package com.seltetra.main.events;

public interface IRxEventListener extends java.util.EventListener 
	{
    public void rxNotification(RxEvent event);
	}
