package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {


	/**
	 * Twelve outputs; decoded values are kept in 0 to 65000, and anything outside becomes 0.
	 */
	private int[] digitalout_data = new int[12];
	byte[] data = new byte[12];
	
	
	public String getdigitalout_data(int index) {
		return Integer.toString(digitalout_data[index]);
	}


	public void setdigitalout_data(String Value, int index) {
		// Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
		if(index<12){
			digitalout_data[index] = Integer.decode(Value);
			if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			// Only the low byte is kept for sending, so 300 is stored as 300 but sent as 44.
			data[0+index] = (byte)digitalout_data[index];
		}
	}
	
	public void setdigitalout_data(byte valL, int index) {
		if(index<12){
			byte valH = 0x00;
			// The high byte is always zero, so the result fits 0 to 255 and the range check cannot
			// trigger. The data array is updated too, so getParameters reflects it.
			digitalout_data[index] = Conversion.u2BytesToInt(valH, valL);
			if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			data[0+index] = (byte)digitalout_data[index];
		}
	}
	

	/**
	 * Returns the buffer with its position at 12, after the last byte; call flip or rewind before
	 * reading it.
	 */
	public ByteBuffer getParameters() {
		ByteBuffer databb;		

		databb  = ByteBuffer.allocate(12);
		for (int i = 0; i < 12; i++) {
			databb.put(data[i]);
		}
		
		return databb;
	}	

	
	
}
