/*
 * Keeps a 16-row table of ADC-reading-to-concentration pairs in two forms at once: a list of Row
 * objects that the getters read, and a byte buffer that packs each row into an 8-byte slot, with
 * the ADC float at row*8 and the concentration float at row*8+4. The setters write both forms
 * together. Tables come in and go out through the byte form, and each 4-byte float is reversed
 * against the buffer's own order on the way. The save methods check a measured point, multiply it
 * by 10 and pass it to insertCorrectValue. That method drops repeated rows, finds where the point
 * belongs, shifts or overwrites rows, and finally resets row 15 to the 1E7 end marker.
 */
package com.seltetra._411024protheoonev2.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable,ICalibration {

	/**
	 * Ordered by index; getConcentration and getAdc read from here, not from data, so every change
	 * must reach both this list and the buffer.
	 */
	ArrayList<Row> rows;
	/**
	 * Returned by getCalibrationTableAddress; nothing in this class assigns it, so it stays 0
	 * unless a caller sets it.
	 */
	public long calibrationAddress;

	/**
	 * 196 bytes, zero-filled on allocation; the 16 rows use bytes 0 to 127, and setAdc1,
	 * setConcentration1 and the byte setters leave each float readable by the buffer's default
	 * big-endian getFloat.
	 */
	ByteBuffer data = ByteBuffer.allocate(SEGMENT_SIZE * 3 + 4);

	/**
	 * Holds eight 8-byte rows, so segment 0 covers rows 0-7 and segment 1 covers rows 8-15.
	 */
	public static final int SEGMENT_SIZE = 8 * 8;
	public static final int TABLE_SIZE = 16;

	/**
	 * Uses the given list as the row store, while data stays all zeros until a setter writes it.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}

	/**
	 * Starts with 16 rows of (0, 0), which agree with the zero-filled buffer because float 0 is
	 * four zero bytes.
	 */
	public Calibration() {
		rows = new ArrayList<Row>(TABLE_SIZE);
		for (int i = 0; i < TABLE_SIZE; ++i) {
			rows.add(new Row(0, 0));
		}

	}
	/**
	 * Reads from the list; an index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public float getConcentration(int index) {
			return rows.get(index).concentrationValue;
	}
	public float getAdc(int index) {
		return rows.get(index).adcValue;
	}

	/**
	 * Copies bytes segment*64 to segment*64+63 as stored, through absolute puts, so the returned
	 * buffer's position is 0; unlike getDataComplete, no float is byte-reversed.
	 */
	public ByteBuffer getData(int segment) {
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);

		for (int i = segment * SEGMENT_SIZE; i < (segment * SEGMENT_SIZE)
				+ SEGMENT_SIZE; ++i) {

			segmentdata.put(i - (segment * SEGMENT_SIZE), data.get(i));
		}
		return segmentdata;
	}
	
	
	
	
	// Removes consecutive rows with the same concentration, except those equal to the last row.
	public void eliminaPuntiRipetuti(){
		int i;
	    int adcUBound=rows.size()-1;
	    for ( i = 0; i < adcUBound; i++)
	    {
	        if (getConcentration(i) == getConcentration(i + 1))
	        {
	            if (getConcentration(i) != getConcentration(adcUBound))
	            {
	                removeRowPadLast((i + 1));
	                // Stay on the same i so the row shifted into i+1 is compared again; each
	                // removal turns a row unequal to the last row into a copy of it, so the loop
	                // ends.
	                i--;
	            }
	        }
	    }
	}
	
	
	// Removes the given row and appends a copy of the last row to keep the table size.
	void removeRowPadLast(int row){
		int adcUBound=rows.size()-1;
		Row tmp;
		// Cloned before the removal so the appended row carries the last row's values.
		tmp = (Row) rows.get(adcUBound).clone();
		rows.remove(row);
	    rows.add(tmp);
	    // Mirrors the list removal in the buffer: later slots move up by 8 bytes and slot 15 keeps
	    // its old bytes, which match the clone; for row 3, bytes 24-119 take bytes 32-127.
	    for (int b = row * 8; b < adcUBound * 8; ++b) {
	    	data.put(b, data.get(b + 8));
	    }
	}
	
	
	
	/**
	 * Both longs widen to float and go through setAdc and setConcentration, whose byte order is
	 * the reverse of setAdc1 and setConcentration1.
	 */
	public void setRow(int row, long adcValue, long concentration) {
		setAdc(row, adcValue);
		setConcentration(row, concentration);
}
	
	/**
	 * Picked whenever an argument is a float, since a long concentration widens to float, as in
	 * insertCorrectValue; writes through setAdc1 and setConcentration1.
	 */
	public void setRow(int row, float adcValue, float concentration) {
		setAdc1(row, adcValue);
		setConcentration1(row, concentration);
}

	/**
	 * dataTemp holds the float big-endian; its byte 0 goes to row*8+3 and byte 3 to row*8, so this
	 * slot ends up little-endian.
	 */
	public void setAdc(int row, float adcValue) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(adcValue);
		data.put((row * 8) + 3, dataTemp.get(0));
		data.put((row * 8) + 2, dataTemp.get(1));
		data.put((row * 8) + 1, dataTemp.get(2));
		data.put((row * 8) + 0, dataTemp.get(3));
		
		rows.get(row).adcValue = adcValue;
	}

	/**
	 * Same byte layout as setAdc, placed in the concentration half of the slot, offsets row*8+4 to
	 * row*8+7.
	 */
	public void setConcentration(int row, float concentration) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentration);
		data.put((row * 8) + 7, dataTemp.get(0));
		data.put((row * 8) + 6, dataTemp.get(1));
		data.put((row * 8) + 5, dataTemp.get(2));
		data.put((row * 8) + 4, dataTemp.get(3));
		rows.get(row).concentrationValue = concentration;
	}
	
	/**
	 * The argument passed as lowest lands at row*8+4 and becomes the most significant byte when
	 * getFloat reads the slot big-endian; the row takes the value read back, so list and buffer
	 * agree.
	 */
	public void setConcentration(int row, byte high, byte middle, byte low, byte lowest) {

		data.put((row * 8) + 7, high);
		data.put((row * 8) + 6, middle);
		data.put((row * 8) + 5, low);
		data.put((row * 8) + 4, lowest);
		float temp = data.getFloat(4 + row * 8);
		rows.get(row).concentrationValue = temp;
	}

	/**
	 * Same placement as the concentration byte setter, in offsets row*8 to row*8+3.
	 */
	public void setAdc(int row, byte high,
			byte middle, byte low,
			byte lowest) {
		data.put((row * 8) + 3, high);
		data.put((row * 8) + 2, middle);
		data.put((row * 8) + 1, low);
		data.put((row * 8) + 0, lowest);
		
		float temp = data.getFloat(row * 8);
		rows.get(row).adcValue = temp;
	}
	
	// Only reads the values; the table is not changed.
	public void makeMonotonic() {
		for (int i = 0; i < rows.size() - 1; i++) {
			if (!(getConcentration(i) > getConcentration(i + 1))) {
				getAdc(i);
				getAdc(i + 1);
			}
		}
	}
	
	// Only reads the values; the table is not changed.
	public void makeMonotonicPpmInverse() {
		for (int i =  rows.size() - 1; i > 0 ; i--) {
			if (!(getConcentration(i) < getConcentration(i - 1))) {
				getAdc(i);
				getAdc(i - 1);
			}
		}


	}


	/**
	 * Loads eight rows from a 64-byte block in which bytes 0-3 of each 8-byte group are the ADC
	 * and bytes 4-7 the concentration, each float in reverse byte order to data; segment 1 fills
	 * rows 8 to 15.
	 */
	public void setCalibration(ByteBuffer data, int segment) {

		int idx = segment * 8;
		
		setAdc(idx + 0, data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(idx + 0, data.get(4), data.get(5), data.get(6), data.get(7));

		setAdc(idx + 1, data.get(8), data.get(9), data.get(10),data.get(11));
		setConcentration(idx + 1, data.get(12), data.get(13), data.get(14), data.get(15));

		setAdc(idx + 2,data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(idx + 2,data.get(20), data.get(21), data.get(22), data.get(23));

		setAdc(idx + 3,data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(idx + 3,data.get(28), data.get(29), data.get(30), data.get(31));
		
		setAdc(idx + 4,data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(idx + 4,data.get(36), data.get(37), data.get(38), data.get(39));
		
		setAdc(idx + 5,data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(idx + 5,data.get(44), data.get(45), data.get(46), data.get(47));
		
		setAdc(idx + 6,data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(idx + 6,data.get(52), data.get(53), data.get(54), data.get(55));
		
		setAdc(idx + 7,data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(idx + 7,data.get(60), data.get(61), data.get(62), data.get(63));							


		
	}
	
	/**
	 * Decodes all 16 rows the same way as setCalibration, reading 128 bytes by absolute index, so
	 * the source buffer's position is ignored.
	 */
	@Override
	public void setCalibrationComplete(ByteBuffer data) {

		setAdc(0, data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(0, data.get(4), data.get(5), data.get(6), data.get(7));

		setAdc(1, data.get(8), data.get(9), data.get(10),data.get(11));
		setConcentration(1, data.get(12), data.get(13), data.get(14), data.get(15));

		setAdc(2,data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(2,data.get(20), data.get(21), data.get(22), data.get(23));

		setAdc(3,data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(3,data.get(28), data.get(29), data.get(30), data.get(31));
		
		setAdc(4,data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(4,data.get(36), data.get(37), data.get(38), data.get(39));
		
		setAdc(5,data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(5,data.get(44), data.get(45), data.get(46), data.get(47));
		
		setAdc(6,data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(6,data.get(52), data.get(53), data.get(54), data.get(55));
		
		setAdc(7,data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(7,data.get(60), data.get(61), data.get(62), data.get(63));							
	
	
		setAdc(8,data.get(64), data.get(65), data.get(66),data.get(67));
		setConcentration(8,data.get(68), data.get(69), data.get(70), data.get(71));

		setAdc(9,data.get(72), data.get(73), data.get(74),data.get(75));
		setConcentration(9,data.get(76), data.get(77), data.get(78), data.get(79));
		
		setAdc(10,data.get(80), data.get(81), data.get(82),data.get(83));
		setConcentration(10,data.get(84), data.get(85), data.get(86), data.get(87));
		
		setAdc(11,data.get(88), data.get(89), data.get(90),data.get(91));
		setConcentration(11,data.get(92), data.get(93), data.get(94), data.get(95));
		
		setAdc(12,data.get(96), data.get(97), data.get(98),data.get(99));
		setConcentration(12,data.get(100), data.get(101), data.get(102), data.get(103));
		
		setAdc(13,data.get(104), data.get(105), data.get(106),data.get(107));
		setConcentration(13,data.get(108), data.get(109), data.get(110), data.get(111));
		
		setAdc(14,data.get(112), data.get(113), data.get(114),data.get(115));
		setConcentration(14,data.get(116), data.get(117), data.get(118), data.get(119));
		
		setAdc(15,data.get(120), data.get(121), data.get(122),data.get(123));
		setConcentration(15,data.get(124), data.get(125), data.get(126), data.get(127));
							
		
	}

	@Override
	public ByteBuffer getDataComplete() {
		ByteBuffer segmentdata = ByteBuffer.allocate(TABLE_SIZE * 8);
		
		
		// i takes the values 0, 8, ..., 120, one row per pass; reversing each 4-byte float gives
		// back the order setCalibrationComplete reads.
		for (int i = 0; i < (TABLE_SIZE * 8)-1; i +=8 ) {

			segmentdata.put(i, data.get(i + 3));
			segmentdata.put(i+1, data.get(i + 2));
			segmentdata.put(i+2, data.get(i + 1));
			segmentdata.put(i+3, data.get(i));
			

			segmentdata.put(i+4, data.get(i + 7));
			segmentdata.put(i+5, data.get(i + 6));
			segmentdata.put(i+6, data.get(i + 5));
			segmentdata.put(i+7, data.get(i + 4));

		}
		return segmentdata;
	}
	

	/**
	 * Copies the big-endian bytes straight across, so data.getFloat(row*8) returns adcValue.
	 */
	public void setAdc1(int row, float adcValue) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(adcValue);
		data.put((row * 8) + 3, dataTemp.get(3));
		data.put((row * 8) + 2, dataTemp.get(2));
		data.put((row * 8) + 1, dataTemp.get(1));
		data.put((row * 8) + 0, dataTemp.get(0));
		
		rows.get(row).adcValue = adcValue;
	}
	
	public void setConcentration1(int row, float concentration) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentration);
		data.put((row * 8) + 7, dataTemp.get(3));
		data.put((row * 8) + 6, dataTemp.get(2));
		data.put((row * 8) + 5, dataTemp.get(1));
		data.put((row * 8) + 4, dataTemp.get(0));
		rows.get(row).concentrationValue = concentration;
	}
	
	
	// Inserts or updates a calibration point, keeping the last row at the 1E7 end marker.
	public void insertCorrectValue(long concentration,float deltaValue){
		int index=0;
		int index_tmp=0;
		int adcUBound=TABLE_SIZE-1;
		
		eliminaPuntiRipetuti();
		
		// Walks to the first row whose concentration is not below the target, stopping early at a
		// row whose ADC exceeds deltaValue; on the default table, (1000, 800) stops at index 4.
		while ((index < adcUBound+1) && (concentration > getConcentration(index)))
		{
			if (deltaValue < getAdc(index))
	        {
	            break;
	        }
			Debugger.logInfo(this,"index :"+index+" con : "+concentration+" - "+getConcentration(index)+" delta : "+deltaValue);
	            index++;
	      }
		
	    if (index < adcUBound+1)
	    {
	        // Same concentration, so only the ADC is replaced; (1000, 800) sets row 4's ADC to
	        // 800.
	        if (concentration == getConcentration(index))
	        {
	            setAdc1(index, deltaValue);
	        }
	        else if ((getConcentration(index) == 0) || (getConcentration(index) == 20) || (getConcentration(index) == 100) || (getConcentration(index) == 1000) ||
	                     (getConcentration(index) == 5000) || (getConcentration(index) == 10000) || (getConcentration(index) == 50000) ||
	                     (getConcentration(index) == 100000) || (getConcentration(index) == 220000) || (getConcentration(index) == 10000000))
	        {
	            // index == 0 is tested first so row -1 is never read; while row 0 holds 0 this
	            // branch is always taken. For example, (1000, 50) on the default table stops at
	            // index 3 (ADC 100 > 50), and row 3 becomes (50, 1000).
	            if ((index == 0) || (getConcentration(0) == 0) || (getConcentration(index - 1) == 20) || (getConcentration(index - 1) == 100) || (getConcentration(index - 1) == 1000) ||
	                (getConcentration(index - 1) == 5000) || (getConcentration(index - 1) == 10000) || (getConcentration(index - 1) == 50000) ||
	                (getConcentration(index - 1) == 100000) || (getConcentration(index - 1) == 220000) || (getConcentration(index - 1) == 10000000))
	            {
	                index_tmp = (adcUBound);
	                while(index_tmp > index)
	                {
	                    // Copies bottom-up so each row is read before it is overwritten; the old
	                    // row 15 is lost.
	                    setRow(index_tmp, getAdc(index_tmp - 1), getConcentration(index_tmp - 1));
	                    index_tmp--;
	                }

	                setAdc1(index, deltaValue);
	                setConcentration1(index, concentration);
	            }
	            else if ((index < (adcUBound)) && (getConcentration(index - 1) == 1600))
	            {
	                index_tmp = (adcUBound);
	                while (index_tmp > index)
	                {
	                    setRow(index_tmp, getAdc(index_tmp - 1), getConcentration(index_tmp - 1));
	                    index_tmp--;
	                }

	                setRow(index, deltaValue, concentration);
	            }
	            else
	            {
	                // Overwrites the previous row in place with the new point; no row is shifted.
	                setRow(index - 1, deltaValue, concentration);
	                index--;
	            }
	        }
	        else
	        {
	            // The row found holds no standard concentration, so it is overwritten in place.
	            setRow(index, deltaValue, concentration);
	        }
	    }

	    // Runs even when the walk passed all 16 rows and nothing else was written.
	    setConcentration1(adcUBound, (float).10000000E+08);
	    setAdc1(adcUBound, (float).10000000E+08);
	    makeMonotonic();
		
		
	}
	
	
	@Override
	public void defaultValue(){
		// Rows 0-9 get an ADC equal to their concentration and rows 10-15 get the 1E7 marker, all
		// in setAdc1's big-endian layout.
		setAdc1(0, (float) 0);
		setConcentration1(0, (float) 0);
		setAdc1(1, (float) 5);
		setConcentration1(1, (float) 5);
		setAdc1(2, (float) 20);
		setConcentration1(2, (float) 20);
		setAdc1(3, (float) 100);
		setConcentration1(3, (float) 100);
		setAdc1(4, (float) 1000);
		setConcentration1(4, (float) 1000);
		setAdc1(5, (float) 5000);
		setConcentration1(5, (float) 5000);
		setAdc1(6, (float) 10000);
		setConcentration1(6, (float) 10000);
		setAdc1(7, (float) 50000);
		setConcentration1(7, (float) 50000);
		setAdc1(8, (float) 100000);
		setConcentration1(8, (float) 100000);
		setAdc1(9, (float) 220000);
		setConcentration1(9, (float) 220000);
		setAdc1(10, (float) 10000000);
		setConcentration1(10, (float) 10000000);
		setAdc1(11, (float) 10000000);
		setConcentration1(11, (float) 10000000);
		setAdc1(12, (float) 10000000);
		setConcentration1(12, (float) 10000000);
		setAdc1(13, (float) 10000000);
		setConcentration1(13, (float) 10000000);
		setAdc1(14, (float) 10000000);
		setConcentration1(14, (float) 10000000);
		setAdc1(15, (float) 10000000);
		setConcentration1(15, (float) 10000000);
	}
	
	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration){
		// Only 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000 with a positive reading are
		// stored; anything else returns false with the table unchanged. The stored ADC is the
		// reading times 10, so 12.5 becomes 125.
		if((concentration > 0 ) && (concentration <= 10000000) && (primaryData * 10 > 0)){
			if(concentration == 20){
				insertCorrectValue(concentration, primaryData * 10);
				return true;
	    	}
			if(concentration == 100)
		    {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
		    }
		    if (concentration == 1000)
		    {
		    	insertCorrectValue(concentration, primaryData * 10);
		    	return true;
		    }
		    if (concentration == 5000)
		    {
		    	insertCorrectValue(concentration, primaryData * 10);
		    	return true;
		    }
		    if(concentration == 10000){
		    	insertCorrectValue(concentration, primaryData * 10);
		    	return true;
		    }
		    if (concentration == 50000)
		    {
		    		insertCorrectValue(concentration, primaryData * 10);
		    		return true;
		    }
		    if (concentration == 100000)
		    {
		    	insertCorrectValue(concentration, primaryData * 10);
		    	return true;
		    }
		    if (concentration == 220000)
		    {
		    	insertCorrectValue(concentration, primaryData * 10);
		    	return true;
		    }
		}
		return false;
	}
	
	@Override
	public boolean salvaZero(float primaryData, long concentration){
		if((concentration == 0 )){
			// The reading times 10 must be below 200; (0, r*10-100) then (5, r*10) are stored, so
			// a reading of 15 on the default table sets the ADC of rows 0 and 1 to 50 and 150, and
			// a reading below 10 gives row 0 a negative ADC.
			if ((primaryData * 10) < 200)
		    {
				insertCorrectValue(0, primaryData * 10 - 100);
				insertCorrectValue(5, primaryData * 10);
				return true;
		    }
		}
		return false;
	}

	@Override
	public long getCalibrationTableAddress() {
		return calibrationAddress;
	}

	
}
