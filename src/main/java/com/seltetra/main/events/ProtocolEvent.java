/*
 * CommandEvent variant for protocol traffic whose text view keeps only the bytes above 30 from the
 * data buffer.
 */
package com.seltetra.main.events;

import java.nio.ByteBuffer;

public class ProtocolEvent extends CommandEvent
	{
	public ProtocolEvent(Object source, ByteBuffer data)
		{
		super(source);
		this.data = data;
		}

	public ProtocolEvent(Object source)
		{
		super(source);
		}

	public ProtocolEvent(Object source, ByteBuffer data,
	                     ByteBuffer message)
		{
		super(source);
		this.data = data;
		this.message = message;
		}

	public ByteBuffer getMessage()
		{
		return message;
		}

	public void setMessage(ByteBuffer message)
		{
		this.message = message;
		}

	public ByteBuffer getData()
		{
		return data;
		}

	/**
	 * Reads by absolute index up to capacity, ignoring position and limit. Signed bytes of 0x80
	 * and above are negative and are dropped. Example: {0x02,'O','K',0x0D} gives "OK".
	 */
	public String getString()
		{
		String temp = "";

		for(int i = 0; i < data.capacity(); i++)
			{
			if(data.get(i) > 30)
				{
				temp = temp + (char)data.get(i);
				}
			}
		return temp;
		}

	public void setData(ByteBuffer data)
		{
		this.data = data;
		}

	}
