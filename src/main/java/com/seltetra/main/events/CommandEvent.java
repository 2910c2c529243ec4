/*
 * Carries one instrument exchange to command listeners: the reply data, the request message, the
 * operation type, a serial number and the call it closes. It can instead carry one of three
 * failure flags. The ProblemType constructor sets only the flag named by which to value and clears
 * the other two, and isGoodCommandResponse reads all three flags.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.nio.ByteBuffer;

public class CommandEvent extends java.util.EventObject 
{
	ByteBuffer          data;
    ByteBuffer          message;
	/**
	 * Stays 0 unless setSerialNumber is called, because no constructor sets it.
	 */
	long                serialNumber;
	boolean             timeOut;
	boolean             badLicense;
	boolean             badConnection;
    FUNCTION_TYPE       opType;
    Call                call;
    

    public boolean isTimeOut() 
		{
		return timeOut;
		}

	public boolean isBadConnection() 
		{
		return badConnection;
		}

	public boolean isBadLicense() 
		{
		return badLicense;
		}

	public CommandEvent(Object source,ByteBuffer data)
    	{
        super(source);
       	this.timeOut=false;
       	this.badLicense=false;
       	this.badConnection=false;
        this.data=data;
    	}

    public CommandEvent(Object source)
		{
        super(source);
       	this.timeOut     = false;
       	this.badLicense  = false;
       	this.badConnection=false;
		}
    /**
     * Example: (src, true, BADLICENSE) gives badLicense true and leaves timeOut and badConnection
     * false, so isGoodCommandResponse returns false. Passing false instead gives a good response.
     */
    public CommandEvent(Object source,boolean value,ProblemType which)
		{
        super(source);
        switch (which)
			{
        case TIMEOUT:
        	this.timeOut     = value;
	       	this.badLicense  = false;
	       	this.badConnection=false;
			break;
		case BADLICENSE:
	       	this.timeOut     = false;
	       	this.badLicense  = value;
	       	this.badConnection=false;
			break;
		case BADCONNECTION:
	       	this.timeOut     = false;
	       	this.badLicense  = false;
	       	this.badConnection=value;
			break;
    	// Not reached with the three ProblemType constants; if it were, the flags would keep their
    	// false field defaults.
    	default:
			break;
			}
        
       	}
    
    /**
     * The flags are not assigned here but start false as field defaults, so these events count as
     * good responses.
     */
    public CommandEvent(Object source,ByteBuffer data,ByteBuffer message)
		{
        super(source);
        this.data=data;
        this.message=message;
		}

    public CommandEvent(Object source,ByteBuffer data,ByteBuffer message,FUNCTION_TYPE opType)
		{
        super(source);
        this.opType=opType;
        this.data=data;
        this.message=message;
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
	 * Returns the whole backing array of the buffer, regardless of position or limit.
	 */
	public byte[] getRowData()
		{
    	return data.array();
		}

	public FUNCTION_TYPE getOpType()
		{
		return opType;
		}

	public void setOpType(FUNCTION_TYPE opType)
		{
		this.opType=opType;
		}
	
	public void setData(ByteBuffer data)
		{
    	this.data=ByteBuffer.allocate(data.capacity());
    	this.data=data;
		}
	

	/**
	 * Yields ByteBuffer's own description of position, limit and capacity. ProtocolEvent overrides
	 * this method to build text from the bytes.
	 */
	public String getString()
		{
		return data.toString();
		}

	public long getSerialNumber()
		{
		return serialNumber;
		}

	public void setSerialNumber(long serialNumber)
		{
		this.serialNumber=serialNumber;
		}
	
	/**
	 * The call this event closes, set by the instrument when it closes the call.
	 */
	public Call getCall()
		{
		return call;
		}

	public void setCall(Call call)
		{
		this.call=call;
		}

	/**
	 * True for a reply: no timeout, license or connection problem.
	 */
	public boolean isGoodCommandResponse()
		{
		return !timeOut && !badLicense && !badConnection;
		}

	}
