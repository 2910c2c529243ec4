/*
 * Keeps a 16-point calibration table of ADC and concentration pairs twice: as Row objects in rows
 * and as a byte image in data, 8 bytes per row with the ADC float at offsets 0–3 and the
 * concentration float at 4–7. The byte setters, setCalibration and setCalibrationComplete load the
 * image from 64- or 128-byte transfer buffers, and getData and getDataComplete read it back out.
 * salvaSingoloPunto and salvaZero check a measured point, scale it by 10 and pass it to
 * insertCorrectValue, which drops repeated concentrations, then replaces, inserts or overwrites a
 * row and finally resets row 15. Each setter updates both copies, so rows and data stay in step
 * only when changes go through these methods.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {
	/**
	 * Position i in this list matches bytes i*8 to i*8+7 of data.
	 */
	ArrayList<Row> rows;
	public long calibrationAddress;
	/**
	 * The row setters write only the first 128 bytes (16 rows × 8). getData(2) returns bytes
	 * 128–191, and getData(3) reads past 196 and throws IndexOutOfBoundsException.
	 */
	ByteBuffer data = ByteBuffer.allocate(196);

	/**
	 * One segment is 8 rows of 8 bytes.
	 */
	public static final int SEGMENT_SIZE = 64;
	public static final int TABLE_SIZE = 16;

	/**
	 * Stores the given list as is, and data stays all zero, so the byte image matches these rows
	 * only after the setters rewrite them.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}
	/**
	 * Filling the list with 16 rows makes every index 0–15 valid for the getters and setters.
	 */
	public Calibration() {
		this.rows = new ArrayList<Row>(TABLE_SIZE);
		for (int index = 0; index < TABLE_SIZE; index++) {
			Row row = new Row(0, 0);
			rows.add(row);
		}
	}
	/**
	 * Reads from rows, not from data; an index outside the list throws IndexOutOfBoundsException.
	 */
	public float getConcentration(int index) {
		return rows.get(index).concentrationValue;
	}
	public float getAdc(int index) {
		return rows.get(index).adcValue;
	}
	/**
	 * Uses absolute puts, so the result has position 0 and keeps the image's byte order unchanged.
	 * For example, segment 1 copies bytes 64–127, which are rows 8–15.
	 */
	public ByteBuffer getData(int segment) {
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
		int index;
		for(index = segment*SEGMENT_SIZE; index < (segment*SEGMENT_SIZE + SEGMENT_SIZE); index++){
			segmentdata.put( index - (segment*SEGMENT_SIZE), data.get(index) );
		}
		return segmentdata;
	}
	/**
	 * When a row repeats the previous concentration and that value differs from the last row's,
	 * the repeat is removed and the same index is tested again, because the next row has moved up.
	 * Each removal appends a copy of the last row, so the size never changes and the loop ends.
	 * For example, concentrations 0,5,5,20,…,1E7 lose the second 5 and gain another 1E7 at the
	 * end.
	 */
	public void eliminaPuntiRipetuti() {
		int adcUBound = rows.size()-1;
		for (int index1 = 0; index1 < adcUBound; index1++) {
			if (this.getConcentration(index1) == this.getConcentration(index1 + 1) && this.getConcentration(index1) != this.getConcentration(adcUBound)) {
				this.removeRowPadLast(index1 + 1);
				index1--;
			}
		}
	}
	/**
	 * The byte image in data is shifted with the row list.
	 */
	void removeRowPadLast(int row) {
		// Cloning before removal makes the appended padding a separate object holding the last
		// row's values.
		int adcUBound = rows.size()-1;
		Row tmp = (Row) rows.get(adcUBound).clone();
		rows.remove(row);
		rows.add(tmp);
		// Moves each later slot up by 8 bytes; the last slot's bytes stay in place, so they still
		// match the appended clone.
		for (int b = row*8; b < adcUBound*8; b++)
			data.put(b, data.get(b+8));
	}
	/**
	 * Both overloads write through setAdc1 and setConcentration1. A call with a float and a long,
	 * as in insertCorrectValue, resolves to the float overload.
	 */
	public void setRow(int row, long adc, long concentration) {
		setAdc1(row, adc);
		setConcentration1(row, concentration);
	}

	public void setRow(int row, float adc, float concentration) {
		setAdc1(row, adc);
		setConcentration1(row, concentration);
	}

	/**
	 * Puts adc's least significant byte at offset 0 and its most significant at offset 3, the
	 * reverse of setAdc1's order; the row gets adc itself.
	 */
	public void setAdc(int row, float adc) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(adc);
		data.put((row * 2 * Float.SIZE / Byte.SIZE)+3, dataTemp.get(0));
		data.put((row * 2 * Float.SIZE / Byte.SIZE)+2, dataTemp.get(1));
		data.put((row * 2 * Float.SIZE / Byte.SIZE)+1, dataTemp.get(2));
		data.put( (row * 2 * Float.SIZE / Byte.SIZE)+0, dataTemp.get(3));
		rows.get(row).adcValue = adc;
	}

	/**
	 * Uses the same reversed byte order as setAdc, at offsets 4–7 of the slot.
	 */
	public void setConcentration(int row, float concentration) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentration);
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+7, dataTemp.get(0)); 
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+6, dataTemp.get(1));
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+5, dataTemp.get(2));
		data.put( ((row * 2 * Float.SIZE / Byte.SIZE ))+4, dataTemp.get(3));
		rows.get(row).concentrationValue = concentration;
	}
	/**
	 * Puts the first argument at offset 7 and the last at offset 4, then decodes the slot
	 * big-endian, so the last argument becomes the float's most significant byte. setCalibration
	 * passes the bytes in their incoming order, so each incoming field is read least significant
	 * byte first.
	 */
	public void setConcentration( int row, byte contentMSB, byte contentLSB2, byte contentLMB1, byte contentLMB)  {
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+7, contentMSB); 
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+6, contentLSB2);
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+5, contentLMB1); 
		data.put( ((row * 2 * Float.SIZE / Byte.SIZE ))+4, contentLMB);
		float temp = data.getFloat(((row * 2 * Float.SIZE / Byte.SIZE ))+4);
		rows.get(row).concentrationValue = temp;		
	}
	/**
	 * Uses the same scheme for the ADC bytes at offsets 0–3.
	 */
	public void setAdc(int row, byte contentMSB, byte contentLSB2, byte contentLMB1, byte contentLMB)  {
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+3, contentMSB); 
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+2, contentLSB2);
		data.put(((row * 2 * Float.SIZE / Byte.SIZE))+1, contentLMB1); 
		data.put( ((row * 2 * Float.SIZE / Byte.SIZE ))+0, contentLMB);
		float temp = data.getFloat((row * 2 * Float.SIZE / Byte.SIZE ));
		rows.get(row).adcValue = temp;
	}
	public void makeMonotonic()
	{
		// walks the table comparing neighbouring points; no correction is applied
		for (int index = 0; index < rows.size()-1; index++)
			// test for concentration
			if (getConcentration(index) > getConcentration(index + 1))
				continue;
			// test for ADC
			else if (
			getAdc(index) > getAdc(index + 1))
				continue;
	}
	public void makeMonotonicPpmInverse()
	{
		// walks the table backwards comparing neighbouring points; no correction is applied
		for (int index = rows.size()-1; index > 0; index--)
			// test for concentration
			if (getConcentration(index) < getConcentration(index-1))
				continue;
			// test for ADC
			else if (getAdc(index) > getAdc(index-1))
				continue;
	}
	/**
	 * Segment 0 fills rows 0–7 and segment 1 fills rows 8–15. For segment 2 or higher the bytes
	 * still land in data, but rows.get(16) then throws IndexOutOfBoundsException.
	 */
	public void setCalibration(ByteBuffer data, int segment){ 
		int idx = 8  * segment;
		this.setAdc( idx + 0, data.get(0), data.get(1), data.get(2), data.get(3));  
		this.setConcentration( idx + 0, data.get(4), data.get(5), data.get(6), data.get(7));  
		this.setAdc( idx + 1, data.get(8), data.get(9), data.get(10), data.get(11));  
		this.setConcentration( idx + 1, data.get(12), data.get(13), data.get(14), data.get(15));  
		this.setAdc( idx + 2, data.get(16), data.get(17), data.get(18), data.get(19));  
		this.setConcentration( idx + 2, data.get(20), data.get(21), data.get(22), data.get(23));  
		this.setAdc( idx + 3, data.get(24), data.get(25), data.get(26), data.get(27));  
		this.setConcentration( idx + 3, data.get(28), data.get(29),data.get(30), data.get(31));  
		this.setAdc( idx + 4, data.get(32), data.get(33),data.get(34), data.get(35));  
		this.setConcentration( idx + 4, data.get(36), data.get(37),data.get(38), data.get(39));  
		this.setAdc( idx + 5, data.get(40), data.get(41),data.get(42), data.get(43));  
		this.setConcentration( idx + 5, data.get(44), data.get(45), data.get(46), data.get(47));  
		this.setAdc( idx + 6, data.get(48), data.get(49),data.get(50), data.get(51));  
		this.setConcentration( idx + 6, data.get(52), data.get(53),data.get(54), data.get(55));  
		this.setAdc( idx + 7, data.get(56), data.get(57),data.get(58), data.get(59));  
		this.setConcentration( idx + 7, data.get(60), data.get(61),data.get(62), data.get(63));
	}
	/**
	 * Uses the same per-row layout as setCalibration, so the result equals loading segments 0 and
	 * 1 in turn.
	 */
	@Override
	public void setCalibrationComplete(ByteBuffer data){ 
		this.setAdc( 0, data.get(0), data.get(1), data.get(2), data.get(3));  
		this.setConcentration( 0, data.get(4), data.get(5), data.get(6), data.get(7));  
		this.setAdc( 1, data.get(8), data.get(9), data.get(10), data.get(11));  
		this.setConcentration( 1, data.get(12), data.get(13), data.get(14), data.get(15));  
		this.setAdc( 2, data.get(16), data.get(17), data.get(18), data.get(19));  
		this.setConcentration( 2, data.get(20), data.get(21), data.get(22), data.get(23));  
		this.setAdc( 3, data.get(24), data.get(25), data.get(26), data.get(27));  
		this.setConcentration( 3, data.get(28), data.get(29),data.get(30), data.get(31));  
		this.setAdc( 4, data.get(32), data.get(33),data.get(34), data.get(35));  
		this.setConcentration( 4, data.get(36), data.get(37),data.get(38), data.get(39));  
		this.setAdc( 5, data.get(40), data.get(41),data.get(42), data.get(43));  
		this.setConcentration( 5, data.get(44), data.get(45), data.get(46), data.get(47));  
		this.setAdc( 6, data.get(48), data.get(49),data.get(50), data.get(51));  
		this.setConcentration( 6, data.get(52), data.get(53),data.get(54), data.get(55));  
		this.setAdc( 7, data.get(56), data.get(57),data.get(58), data.get(59));  
		this.setConcentration( 7, data.get(60), data.get(61),data.get(62), data.get(63));
		
		this.setAdc( 8, data.get(64), data.get(65), data.get(66), data.get(67)); 
		this.setConcentration( 8, data.get(68), data.get(69), data.get(70), data.get(71));  
		this.setAdc( 9, data.get(72), data.get(73), data.get(74), data.get(75));  
		this.setConcentration( 9, data.get(76), data.get(77), data.get(78), data.get(79));  
		this.setAdc( 10, data.get(80), data.get(81), data.get(82), data.get(83));  
		this.setConcentration( 10, data.get(84), data.get(85), data.get(86), data.get(87));  
		this.setAdc( 11, data.get(88), data.get(89), data.get(90), data.get(91));  
		this.setConcentration( 11, data.get(92), data.get(93),data.get(94), data.get(95));  
		this.setAdc( 12, data.get(96), data.get(97),data.get(98), data.get(99));  
		this.setConcentration( 12, data.get(100), data.get(101),data.get(102), data.get(103));  
		this.setAdc( 13, data.get(104), data.get(105),data.get(106), data.get(107));  
		this.setConcentration( 13, data.get(108), data.get(109),data.get(110), data.get(111));  
		this.setAdc( 14, data.get(112), data.get(113),data.get(114), data.get(115));  
		this.setConcentration( 14, data.get(116), data.get(117),data.get(118), data.get(119));  
		this.setAdc( 15, data.get(120), data.get(121),data.get(122), data.get(123));  	
		this.setConcentration( 15, data.get(124), data.get(125),data.get(126), data.get(127));  
	}
	/**
	 * Reverses each 4-byte field back; the loop visits offsets 0, 8, …, 120. A buffer loaded by
	 * setCalibrationComplete therefore comes back byte for byte.
	 */
	@Override
	public ByteBuffer getDataComplete() {
	ByteBuffer segmentdata = ByteBuffer.allocate(128);
	int index;
	for(index = 0; index < 127; index = index+8){
			segmentdata.put(index, data.get(index+3));
			segmentdata.put(index+1, data.get(index+2));
			segmentdata.put(index+2, data.get(index+1));
			segmentdata.put(index+3, data.get(index));
			
			segmentdata.put(index+4, data.get(index+7));
			segmentdata.put(index+5, data.get(index+6));
			segmentdata.put(index+6, data.get(index+5));
			segmentdata.put(index+7, data.get(index+4));
	}
	return segmentdata;
}
/**
 * Writes adc big-endian at offsets 0–3, the layout the byte setters leave, so getDataComplete
 * emits it least significant byte first.
 */
public void setAdc1(int row, float adc) {
	ByteBuffer dataTemp = ByteBuffer.allocate(4);
	dataTemp.putFloat(adc);
	data.put((row * 2 * Float.SIZE / Byte.SIZE)+3, dataTemp.get(3));
	data.put((row * 2 * Float.SIZE / Byte.SIZE)+2, dataTemp.get(2));
	data.put((row * 2 * Float.SIZE / Byte.SIZE)+1, dataTemp.get(1));
	data.put( (row * 2 * Float.SIZE / Byte.SIZE)+0, dataTemp.get(0));
	rows.get(row).adcValue = adc;
}

/**
 * Concentration counterpart of setAdc1, writing offsets 4–7 big-endian.
 */
public void setConcentration1(int row, float concentration) {
	ByteBuffer dataTemp = ByteBuffer.allocate(4);
	dataTemp.putFloat(concentration);
	data.put(((row * 2 * Float.SIZE / Byte.SIZE))+7, dataTemp.get(3)); 
	data.put(((row * 2 * Float.SIZE / Byte.SIZE))+6, dataTemp.get(2));
	data.put(((row * 2 * Float.SIZE / Byte.SIZE))+5, dataTemp.get(1));
	data.put( ((row * 2 * Float.SIZE / Byte.SIZE ))+4, dataTemp.get(0));
	rows.get(row).concentrationValue = concentration;
}
/**
 * The scan skips rows while the target concentration is above the row's and deltaValue is not
 * below the row's ADC, and stops at the first row failing either test. Example on the defaultValue
 * table with (1000, 150): rows 0–3 (0, 5, 20, 100) pass, row 4 holds 1000, so only its ADC becomes
 * 150.
 */
public void insertCorrectValue( long concentration,  float deltaValue)
{
	// After this call the scan sees each concentration once, apart from runs equal to the last
	// row's value.
	this.eliminaPuntiRipetuti();
	int index = 0;
	int indexTmp = 0;
	// find the insertion point in the concentration axis
	for (; index < TABLE_SIZE
			&& concentration > getConcentration(index) && !(deltaValue < getAdc(index)); index++)
	{
		// The loop body only logs; the header does the search.
		Debugger.logInfo(this, "index :" + index+" con : "+concentration+" - "+getConcentration(index)+" delta : "+deltaValue);
	}
	// If the scan passes all 16 rows, nothing is inserted and only the row-15 reset below applies.
	if (index < TABLE_SIZE) {
		// replace point if concentrations match
		if (concentration == getConcentration(index)) {
			// For a matching concentration only the ADC bytes and value change.
			this.setAdc1(index, deltaValue);
		// insert row for new concentration
		} else if(getConcentration(index)==0 || getConcentration(index)==20 || getConcentration(index)==100 || getConcentration(index)==1000 || getConcentration(index)==5000 || getConcentration(index)==10000 || getConcentration(index)==50000 ||getConcentration(index)==100000 || getConcentration(index)==220000 || getConcentration(index)==10000000) {
			// When index is 0 the first term short-circuits, so row -1 is never read.
			if (index == 0 || getConcentration(0)==0 || getConcentration(index-1)==20 || getConcentration(index-1)==100 || getConcentration(index-1)==1000 || getConcentration(index-1)==5000 || getConcentration(index-1)==10000 || getConcentration(index-1)==50000 ||getConcentration(index-1)==100000 || getConcentration(index-1)==220000 || getConcentration(index-1)==10000000) {
				// Shifts rows index..14 down one slot and drops the old row 15 to free slot index.
				// This branch is taken whenever row 0 holds concentration 0, as it does after
				// defaultValue.
				for(indexTmp = 15; indexTmp > index; indexTmp--)
					setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1) );
				this.setAdc1(index, deltaValue);
				this.setConcentration1(index, concentration);
			} else  if(index<15 && getConcentration(index-1)==1600 ) {
				for(indexTmp = 15; indexTmp > index; indexTmp--)
					setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1) );
				this.setRow(index, deltaValue, concentration);
			} else {
				// This case overwrites the preceding row and does not shift the table.
				this.setRow(index-1, deltaValue, concentration);
				index--;
			}
		} else {
			// When the stop row's concentration is none of the listed values, that row is
			// overwritten in place.
			this.setRow(index, deltaValue, concentration);
		}
	}
	// This runs on every path, including the branches above, so the last point is 1E7/1E7 after
	// each call and a row shifted into slot 15 is replaced.
	this.setConcentration1(15, (float) 1E7);
	this.setAdc1(15,(float) 1E7);
	this.makeMonotonic();
}
/**
 * Sets ADC equal to concentration: 0, 5, 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000 in
 * rows 0–9, then 1E7 in rows 10–15.
 */
@Override
public void defaultValue() {
		this.setAdc1(0,0);
		this.setConcentration1(0, 0);
		this.setAdc1(1,5);
		this.setConcentration1(1, 5);
		this.setAdc1(2,20);
		this.setConcentration1(2, 20);
		
		this.setAdc1(3,100);
		this.setConcentration1(3, 100);
		this.setAdc1(4,1000);
		this.setConcentration1(4, 1000);
		this.setAdc1(5,5000);
		this.setConcentration1(5, 5000);
		this.setAdc1(6,10000);
		this.setConcentration1(6, 10000);
		this.setAdc1(7,50000);
		this.setConcentration1(7, 50000);
		this.setAdc1(8,100000);
		this.setConcentration1(8, 100000);
	
		this.setAdc1(9,220000);
		this.setConcentration1(9, 220000);
		this.setAdc1(10,(float) 10000000);
		this.setConcentration1(10, (float) 10000000);
		this.setAdc1(11,(float) 10000000);
		this.setConcentration1(11, (float) 10000000);
		this.setAdc1(12,(float) 10000000);
		this.setConcentration1(12, 	(float) 10000000);
		this.setAdc1(13,(float) 10000000);
		this.setConcentration1(13,(float) 10000000);
		this.setAdc1(14,(float) 10000000);
		this.setConcentration1(14,(float) 10000000);
		this.setAdc1(15,(float) 10000000);
		this.setConcentration1(15,(float)  10000000);
	
	}
/**
 * Accepts only the eight listed concentrations together with a reading whose tenfold value is
 * above 0, and stores the reading times 10 as the ADC. Any other input returns false and leaves
 * the table unchanged.
 */
@Override
public boolean salvaSingoloPunto(float primaryData, long concentration) {
	if(concentration>0 && concentration<=10000000 && primaryData*10>0){
		if(concentration==20){
			this.insertCorrectValue( concentration, primaryData*10);	
			return true;	
		} else if(concentration==100){
			this.insertCorrectValue( concentration, primaryData*10);
			return true;
		} else if(concentration==1000){
			this.insertCorrectValue( concentration, primaryData*10);
			return true;
		} else if(concentration==5000){
			this.insertCorrectValue( concentration, primaryData*10);
			return true;
		} else if(concentration==10000){
			this.insertCorrectValue( concentration, primaryData*10);
			return true;
		} else if(concentration==50000){
			this.insertCorrectValue( concentration, primaryData*10);
			return true;
		} else if(concentration==100000){
			this.insertCorrectValue( concentration, primaryData*10);
			return true;
		} else if(concentration==220000){
			this.insertCorrectValue( concentration, primaryData*10);
			return true;
		} 
	} 
	
	return false;
}
/**
 * Accepts only concentration 0 with reading*10 below 200, and writes two points: concentration 0
 * with ADC reading*10−100, and concentration 5 with ADC reading*10. Example: reading 12 on the
 * default table stops the first scan at row 0 and sets its ADC to 20, then stops the second at row
 * 1 and sets its ADC to 120.
 */
@Override
public boolean salvaZero(float primaryData, long concentration) {
	if(concentration==0 && primaryData*10<200){
		this.insertCorrectValue( 0L, (primaryData * 10) -100 );
		this.insertCorrectValue( 5L, (primaryData * 10) );

		return true;
	}	return false;
}
/**
 * calibrationAddress is a public field that this class never assigns.
 */
@Override
public long getCalibrationTableAddress() {
	
	return calibrationAddress;
}	
}
