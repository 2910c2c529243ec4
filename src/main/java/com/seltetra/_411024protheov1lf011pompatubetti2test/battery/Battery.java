/*
 * Decodes a battery status reply into five unsigned fields and hands each back as a decimal string
 * for display. setParameters reads seven bytes at fixed offsets: index at 0, level at 1, AD value
 * from 2 and 3, average from 4 and 5, and array at 6. For each two-byte field the higher offset is
 * passed as the high byte.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery 
{
	private int idxBattery;
	private int level;
	private int AVGADvalue;
	private int ADvalue;
	private int Array_BATTERY;
	
	
	
	public String getArray_BATTERY() 
	{
		return Integer.toString(Array_BATTERY);
	}
	
	
	public String getAVGADvalue() 
	{
		return Integer.toString(AVGADvalue);
	}
	
	public String getLevel() 
	{
		return Integer.toString(level);
	}
		
	
	
	public String getADValue() 
	{
		return Integer.toString(ADvalue);
	}
	
	
	
	public String getIdxBattery() 
	{
		return Integer.toString(idxBattery);
	}
	
	
	
	public void setArray_BATTERY(byte low) 
	{
		this.Array_BATTERY = Conversion.uByteToInt(low);
	}
	
	
	public void setAVGADvalue(byte high,byte low) 
	{
		this.AVGADvalue= Conversion.u2BytesToInt(high, low);
	}
	
	
	
	public void setLevel(byte low) 
	{
		this.level = Conversion.uByteToInt(low);
	}
	
	
	
	public void setADvalue(byte high,byte low) 
	{
		this.ADvalue= Conversion.u2BytesToInt(high, low);
	}
	
	
	
	public void setIdxBattery(byte low) 
	{
		this.idxBattery = Conversion.uByteToInt(low);
	}
	
	
	
	public void setParameters(ByteBuffer data)
	{		
	    try 
	    {
	    	// Absolute gets leave the buffer's position untouched. A buffer shorter than seven
	    	// bytes throws inside the try, so the fields set before the failure keep their new
	    	// values and the later ones keep their old values.
	    	setIdxBattery(data.get(0));	    	
	    	setLevel(data.get(1));
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));	
			setArray_BATTERY(data.get(6));		
	    } 
	    catch (Exception e1) 
	    {
		   e1.printStackTrace();
	    }
	}
	
}
