/*
 * Decodes the four-value block for one sensor from a buffer and serves the values as strings to
 * RealTimeSensorPanel. Each setter combines four bytes through Conversion and then applies the
 * same range check.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.realtime;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Sensor {
	long		valore;
	long		delta;
	long		autoZERO;
	long		ValorePPM;

	public String getValore() {return Long.toString(valore);}
	public String getDelta() {return Long.toString(delta);}	
	public String getAutoZERO() {return Long.toString(autoZERO);}
	public String getValorePPM() {return Long.toString(ValorePPM);}	
	/**
	 * Computed on each call from the already range-checked values, so the result can be negative:
	 * valore 800 and autoZERO 1000 give "-200".
	 */
	public String getDiff() {
		long temp=valore-autoZERO;
		return Long.toString(temp);
	}	
	
	// Out-of-range readings are reset to zero
	public void setValore( byte MSB, byte b1, byte b2, byte LSB ){
		this.valore = Conversion.u4BytesToLong( MSB, b1, b2, LSB ); 
		// The accepted range is 0 to 1000000 inclusive: 1000000 is kept and 1000001 becomes 0; the
		// other three setters apply the same bounds.
		if(this.valore>1000000 | this.valore <0)
			this.valore =0;
	}

	public void setAutoZERO( byte MSB, byte b1, byte b2, byte LSB ){
		this.autoZERO = Conversion.u4BytesToLong( MSB, b1, b2, LSB );
		if(this.autoZERO>1000000 | this.autoZERO <0 )
			this.autoZERO = 0;
	}
	public void setDelta( byte MSB, byte b1, byte b2, byte LSB ){
		this.delta = Conversion.u4BytesToLong( MSB, b1, b2, LSB );
		if(this.delta>1000000 | this.delta <0)
			this.delta =0;
	}	
	public void setValorePPM( byte MSB, byte b1, byte b2, byte LSB ){
		this.ValorePPM = Conversion.u4BytesToLong( MSB, b1, b2, LSB );
		if(this.ValorePPM>1000000 | this.ValorePPM <0)
			this.ValorePPM =0;
	}
	
	/**
	 * Needs 16 bytes from index 0 of the given buffer, four per value in the order valore, delta,
	 * autoZERO, ValorePPM, with the highest offset passed as MSB; a shorter buffer stops at the
	 * first missing index, and the error is only printed.
	 */
	public void setRealtime( ByteBuffer data ) {
		try {
			this.setValore(data.get(3), data.get(2), data.get(1), data.get(0));
			this.setDelta(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setAutoZERO(data.get(11), data.get(10), data.get(9), data.get(8));
			this.setValorePPM(data.get(15), data.get(14), data.get(13), data.get(12));
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}	
}
