/*
 * Callback that ProtocolEventSupport invokes with each fired ProtocolEvent, in registration order.
 */
package com.seltetra.main.events;

public interface IProtocolEventListener extends java.util.EventListener 
	{
    public void protocolNotification(ProtocolEvent event);
	}
