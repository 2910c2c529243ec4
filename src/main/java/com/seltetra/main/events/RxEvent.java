/*
 * Event carrying a received byte array and whether that array begins a message. The two-argument
 * constructor sets startMessage to false.
 */
package com.seltetra.main.events;

public class RxEvent extends java.util.EventObject 
	{
    byte[]                data;
    boolean               startMessage;
    
    public RxEvent(Object source,byte[] data)
    	{
        super(source);
        this.data=data;
        this.startMessage=false;
    	}

    public RxEvent(Object source,byte[] data,boolean startMessage)
		{
        super(source);
        this.data=data;
        this.startMessage=startMessage;
		}
    
    public byte[] getData()
		{
    	return data;
		}

	public boolean getStartMessage()
		{
		return startMessage;
		}

	/**
	 * Replaces the reference only; the array is held as given, not copied.
	 */
	public void setData(byte[] data)
		{
    	this.data=data;
		}

	}
