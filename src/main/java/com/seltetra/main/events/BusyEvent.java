/*
 * Event object that carries nothing beyond its source and is delivered through BusyEventSupport.
 */
package com.seltetra.main.events;

public class BusyEvent extends java.util.EventObject 
	{
    public BusyEvent(Object source)
    	{
        super(source);
   		}
	}
