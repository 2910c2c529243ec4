/*
 * Event whose source is the serial connector whose state changed; getSource returns it already
 * cast to that type.
 */
package com.seltetra.main.events;

import com.seltetra.main.connection.serial.JSSerialConnector;

public class ConnectorStateChangedEvent extends java.util.EventObject
	{
	public ConnectorStateChangedEvent(JSSerialConnector source)
		{
		super(source);
		}

	@Override
	public JSSerialConnector getSource()
		{
		return (JSSerialConnector)super.getSource();
		}
	}
