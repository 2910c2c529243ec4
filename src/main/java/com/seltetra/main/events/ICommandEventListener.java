/*
 * Callback that CommandEventSupport invokes with each fired CommandEvent, including failure
 * events.
 */
package com.seltetra.main.events;

import java.util.EventListener;

public interface ICommandEventListener extends EventListener
	{
	public void commandNotification(CommandEvent event);
	}
