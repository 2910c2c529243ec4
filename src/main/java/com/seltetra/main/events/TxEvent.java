package com.seltetra.main.events;

/**
 * The bytes sent on a connection, as RxEvent carries the bytes received.
 */
public class TxEvent extends java.util.EventObject 
	{
    byte[]                data;

    public TxEvent(Object source,byte[] data)
    	{
        super(source);
        // Stores the caller's array, so later changes to it show in the event.
        this.data=data;
    	}

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getData()
		{
    	return data;
		}

	}
