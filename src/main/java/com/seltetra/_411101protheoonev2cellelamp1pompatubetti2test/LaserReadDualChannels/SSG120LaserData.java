/*
 * Decodes a realtime byte buffer into public text fields, taking single bytes directly from the
 * caller's buffer and 32-bit integers from a little-endian copy.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.LaserReadDualChannels;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SSG120LaserData {
	
	public String counter;
	public String FW_A;
	public String FW_B;
	public String FW_C;
	public String SN;
	
	public String status;
	
	public String primaryData;
	
	public String sDScentValue;
	public String sDStempGasValLOW_TEMP;
	public String sDStempGasValMID_TEMP;
	public String sDStempGasValHIGH_TEMP;
	public String sDsDC_power;
	public String sDSm_temp_B;
	public String sDStempGasValLOW_TEMP_DC;
	public String sDSchannelSelected;

	public boolean setRealtime(ByteBuffer data){
		
    	try
    	{
    		// data.array() needs an accessible backing array, and its full length is copied,
    		// whatever the buffer's position or limit. The byte order is changed only on the copy,
    		// so the caller's buffer keeps its own order.
    		ByteBuffer bb = ByteBuffer.allocate(data.array().length);
    		
    		//copia i dati in un buffer little-endian
    		for (int i = 0; i < data.array().length; i++){
    			bb.put(i, data.get(i));
    		}
    		// Each getInt(n) reads bytes n to n+3 with byte n as least significant, so the bytes
    		// 01 00 00 00 give 1.
    		bb.order(ByteOrder.LITTLE_ENDIAN);
    		// Byte.toString is signed, so a byte above 127 shows as negative: 0xC8 gives "-56".
    		counter = Byte.toString(bb.get(0));
    		FW_A = Byte.toString(data.get(1));
    		FW_B = Byte.toString(data.get(2));
    		FW_C = Byte.toString(data.get(3));
    		SN = Integer.toString(bb.getInt(4));
    		
    		status = Byte.toString(data.get(8));	//da interpretare in decimale
    		
    		// The last read is at index 38, so the buffer needs at least 39 bytes. A shorter one
    		// throws inside the try, and the method returns false with the earlier fields already
    		// updated.
    		primaryData = Integer.toString(bb.getInt(9));
    		
    		sDScentValue = Byte.toString(data.get(13));
    		sDStempGasValLOW_TEMP = Integer.toString(bb.getInt(14));	//32bit
    		sDStempGasValMID_TEMP = Integer.toString(bb.getInt(18));	//32bit
    		sDStempGasValHIGH_TEMP = Integer.toString(bb.getInt(22));	//32bit
    		sDsDC_power = Integer.toString(bb.getInt(26));	//32bit
    		sDSm_temp_B = Integer.toString(bb.getInt(30));	//32bit
    		
    		sDStempGasValLOW_TEMP_DC = Integer.toString(bb.getInt(34));	//32bit
    		
    		sDSchannelSelected = Integer.toString(data.get(38));

    		return true;
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
		
	}
	
	/**
	 * Declared fields come back through reflection in no order fixed by the platform. They include
	 * every public String field above.
	 */
	public Field[] getAccessibleFields(){
		return this.getClass().getDeclaredFields();
	}

}
