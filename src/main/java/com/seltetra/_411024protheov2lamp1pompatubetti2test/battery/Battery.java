/*
 * Decodes a battery status reply into five integers exposed as strings: one-byte index, level and
 * array fields, and two two-byte AD readings. It reads with absolute gets, so the buffer's
 * position is ignored.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {
	
	private int idxBattery;
	private int level;
	private int AVGADvalue;
	private int ADvalue;
	private int Array_BATTERY;

	public String getArray_BATTERY() 		{ return Integer.toString(Array_BATTERY); }
	public String getAVGADvalue() 			{ return Integer.toString( AVGADvalue); }
	public String getLevel() 				{ return Integer.toString( level); }
	public String getADValue() 				{ return Integer.toString( ADvalue); }
	public String getIdxBattery() 			{ return Integer.toString( idxBattery); }
	public void setArray_BATTERY( byte low ) {
		Array_BATTERY = Conversion.uByteToInt( low );
		}
	public void setAVGADvalue(byte high, byte low) { AVGADvalue = Conversion.u2BytesToInt( high, low ); }
	public void setLevel(byte low) { level = Conversion.uByteToInt( low ); }
	public void setADvalue(byte high, byte low) { ADvalue = Conversion.u2BytesToInt( high, low ); }
	public void setIdxBattery(byte low) { idxBattery = Conversion.uByteToInt( low ); }

	public void setParameters( ByteBuffer data )
	{	
		try {
			setIdxBattery( data.get(0) );
			setLevel( data.get(1) );
			// Each two-byte field sits at offsets n and n+1, with the byte at n+1 passed first.
			// The AD value uses offsets 2-3 and the average 4-5. A buffer under 7 bytes throws;
			// the exception is caught below, with earlier fields already set.
			setADvalue( data.get(3), data.get(2) );
			setAVGADvalue( data.get(5), data.get(4) );
			setArray_BATTERY( data.get(6) );
		}
		catch ( Exception e1) { e1.printStackTrace(); 	}
		
	}
}
