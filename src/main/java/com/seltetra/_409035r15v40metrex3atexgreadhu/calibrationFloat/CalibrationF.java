/*
 * Keeps a 32-row calibration table of ADC readings and concentrations in two places: as Row
 * objects in rows, and as a 256-byte buffer with 8 bytes per row, ADC at offsets 0-3 and
 * concentration at 4-7. Every setter writes both copies, and eliminaPuntiRipetuti keeps them in
 * step through removeRowPadLast. The buffer moves in 64-byte segments of 8 rows: setCalibration
 * loads one segment from incoming bytes and getData copies one out.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.calibrationFloat;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CalibrationF implements Cloneable{
	ByteBuffer data = ByteBuffer.allocate(CalibrationF.TABLE_SIZE*8);
	ArrayList<Row> rows; 
	/**
	 * 8 rows of 8 bytes; with 32 rows the buffer holds segments 0 to 3.
	 */
	static final public  int SEGMENT_SIZE = 64;
	static final public int TABLE_SIZE = 32;


	/**
	 * Writes nothing to data, so getData returns zeros for these rows until the setters run.
	 */
	CalibrationF(ArrayList<Row> rows){
		this.rows = rows;
	}
	

	public CalibrationF() {
		// 32 rows of zeros match the zero-filled new buffer, so both copies agree from the start.
		rows = new ArrayList<CalibrationF.Row>(TABLE_SIZE);
		for(int i= 0; i< TABLE_SIZE; i++)
			rows.add(new Row(0,0));
	}


	public float getConcentration(int i){
		return rows.get(i).concentrationValue;
	}
	public long getAdc(int i){
		return rows.get(i).adcValue;
	}

    public ByteBuffer getData(int segment){
    	ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
    	// Absolute puts leave the result's position at 0; segment 1 copies bytes 64-127, and a
    	// segment above 3 throws IndexOutOfBoundsException.
    	for(int i=segment*SEGMENT_SIZE; i < segment*SEGMENT_SIZE + SEGMENT_SIZE; i++)
    		segmentdata.put(i - segment*SEGMENT_SIZE, data.get(i));
    	return segmentdata;
    	
    }
	class Row implements Cloneable{
		public Row(long adcValue, float concentrationValue) {
		
			this.adcValue = adcValue;
			this.concentrationValue = concentrationValue;
		}
		@Override
		public Row clone(){
			Row copy;
			try {
				copy = (Row)super.clone();
				return copy;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return null;
			}
			
		
		}
		
		long adcValue;
		float concentrationValue;
	}

    public void eliminaPuntiRipetuti(){
    	int ubound = rows.size()-1;
    	// The test against the last row ends the scan, since padding repeats that value; i--
    	// rechecks row i against its new neighbour. Concentrations 1,1,2,5,...,5 become
    	// 1,2,5,...,5,5.
    	for(int i =0; i < ubound; i++){
    		if(getConcentration(i) == getConcentration(i+1))
    			if(getConcentration(i) != getConcentration(ubound)){
    			removeRowPadLast(i+1);
    			i--;
    			}
    	}
    	
    	
    }

	/**
	 * Removes row i and appends a copy of the current last row, so the table size never changes.
	 * The byte buffer is shifted the same way.
	 */
	void removeRowPadLast(int i) {
		int ubound = rows.size()-1;
		// Cloned before removal; the shift leaves the last 8 bytes in place, so list and buffer
		// both end with that row twice.
		Row tmp = rows.get(ubound).clone();
		rows.remove(i);
		rows.add(tmp );
		for (int b = i * 8; b < ubound * 8; ++b)
			data.put(b, data.get(b + 8));
		
	}
	
	public void setRow(int i, long adc, long concentration ){
		setAdc(i, adc);
		setConcentration(i, concentration);
	}


	public void setAdc(int i, long adcValue) {
		// Stores the low 32 bits little-endian while the Row keeps the full long: 0x01020304 at
		// row 1 puts 04,03,02,01 in bytes 8-11.
		this.data.put(i*8+3,(byte) (adcValue >>> 24));
		this.data.put(i*8+2,(byte) (adcValue >>> 16));
		this.data.put(i*8+1,(byte) (adcValue >>> 8));
		this.data.put(i*8+0,(byte) (adcValue));
		this.rows.get(i).adcValue = adcValue;
	}

	public void setConcentration(int i, float concentrationValue) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentrationValue);    		
		// The big-endian float bytes go in reversed, so the most significant byte lands at offset
		// +7.
		this.data.put(i*8+7,dataTemp.get(0));
		this.data.put(i*8+6,dataTemp.get(1));
		this.data.put(i*8+5,dataTemp.get(2));
		this.data.put(i*8+4,dataTemp.get(3));
		this.rows.get(i).concentrationValue = concentrationValue;
	}
	
	public void setConcentration(int i, byte x, byte y, byte z, byte k) {
		this.data.put(i*8+7,x);
		this.data.put(i*8+6,y);
		this.data.put(i*8+5,z);
		this.data.put(i*8+4,k);
		float temp;
		// getFloat reads big-endian, so the value comes from k, z, y, x in that order.
		temp = this.data.getFloat(i*8+4);
		System.out.println( " Concentrazione: " + temp + "\n\r");
		this.rows.get(i).concentrationValue = temp;
	}
	
	public void setAdc(int i, byte x, byte y, byte z, byte k) {
		this.data.put(i*8+3,x);
		this.data.put(i*8+2,y);
		this.data.put(i*8+1,z);
		this.data.put(i*8+0,k);
		long temp;
		temp = Conversion.u4BytesToLong(k, z, y, x);
		System.out.println("ADC: "+ temp + "\n\r");
		this.rows.get(i).adcValue = temp;
	
		
	}
	public void makeMonotonic() {
		for(int i =0; i< rows.size()-1; i++){
			if(getConcentration(i) > getConcentration(i+1))
				;//eliminare
			if(getAdc(i) > getAdc(i+1))
				; //assume adc strettamente monoton in salita
		}
		
	}
	public void makeMonotonicPpmInverse() {
		for(int i = rows.size()-1; i>0; i--){
			if(getConcentration(i) < getConcentration(i-1))
				;//eliminare
			if(getAdc(i) > getAdc(i-1))
				; //assume adc strettamente monoton in salita
		}
		
	}
	public void setCalibration(ByteBuffer data, int segment) {	    
		// 8 rows per segment; each 8-byte group of the input passes 4 ADC and 4 concentration
		// bytes, which the byte setters store reversed.
		int idx = SEGMENT_SIZE/8*segment;
	    setAdc(idx + 0, data.get(0), data.get(1), data.get(2), data.get(3));
	    setConcentration(idx + 0, data.get(4), data.get(5), data.get(6), data.get(7)); 
	   
	    setAdc(idx + 1, data.get(8), data.get(9), data.get(10), data.get(11));
	    setConcentration(idx + 1, data.get(12), data.get(13), data.get(14), data.get(15)); 
	    
	    setAdc(idx + 2, data.get(16), data.get(17), data.get(18), data.get(19));
	    setConcentration(idx + 2, data.get(20), data.get(21), data.get(22), data.get(23)); 
	   
	    setAdc(idx + 3, data.get(24), data.get(25), data.get(26), data.get(27));
	    setConcentration(idx + 3, data.get(28), data.get(29), data.get(30), data.get(31)); 
	    
	    setAdc(idx + 4, data.get(32), data.get(33), data.get(34), data.get(35));
	    setConcentration(idx + 4, data.get(36), data.get(37), data.get(38), data.get(39)); 
	   
	    setAdc(idx + 5, data.get(40), data.get(41), data.get(42), data.get(43));
	    setConcentration(idx + 5, data.get(44), data.get(45), data.get(46), data.get(47)); 
	    setAdc(idx + 6, data.get(48), data.get(49), data.get(50), data.get(51));
	    setConcentration(idx + 6, data.get(52), data.get(53), data.get(54), data.get(55)); 
	    
	    
	    setAdc(idx + 7, data.get(56), data.get(57), data.get(58), data.get(59));
	    setConcentration(idx + 7, data.get(60), data.get(61), data.get(62), data.get(63));
	    
	    
		
	}


}
