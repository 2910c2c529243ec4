/*
 * Event whose text payload is its source when that source is a String, and null otherwise.
 */
package com.seltetra.main.events;

public class BtEvent extends java.util.EventObject 
	{
    String                data;
    
    public BtEvent(Object source)
    	{
        super(source);
        if(source instanceof String)
        	data=(String)source;
    	}

    public String getData()
		{
    	return data;
		}

	}
