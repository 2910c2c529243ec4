/*
 * Callback contract that receives a TimeOutEvent through timeOutNotification.
 */
package com.seltetra.main.events;

public interface ITimeOutEventListener extends java.util.EventListener
	{
	public void timeOutNotification(TimeOutEvent event);
	}
