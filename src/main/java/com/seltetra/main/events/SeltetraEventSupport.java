/*
 * Base listener registry shared by every event support class. It is guarded by the instance lock,
 * which subclasses also take when they copy targets for dispatch.
 */
package com.seltetra.main.events;

import java.util.EventListener;
import java.util.Vector;

public class SeltetraEventSupport
	{
	/* support data */
	protected final Vector <EventListener> targets = new Vector <EventListener>();

	public SeltetraEventSupport()
		{
		}

	/**
	 * Membership is tested with equals, so a listener equal to one already registered counts as
	 * present.
	 */
	protected final synchronized void add(EventListener listener)
		{
		if(!targets.contains(listener))
			targets.addElement(listener);
		}

	protected final synchronized void remove(EventListener listener)
		{
		if (targets.contains(listener))
			targets.removeElement(listener);
		}
	}
