/*
 * Callback that ConnectorStateChangedEventSupport notifies when a serial connector's state
 * changes.
 */
package com.seltetra.main.events;

import java.util.EventListener;

public interface IConnectorStateChangedEventListener extends EventListener
	{
	public void connectorStateChangedNotification(ConnectorStateChangedEvent event);
	}
