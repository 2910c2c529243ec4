/*
 * Callback contract that takes a ProtocolEvent through a method named ProtocolNotification.
 */
package com.seltetra.main.events;

public interface ISeltetraEventListener extends java.util.EventListener 
	{
    public void ProtocolNotification(ProtocolEvent event);
	}
