/*
 * Keeps a 16-row calibration table that pairs an ADC reading with a concentration, and holds it
 * twice. The Row list is what the getters read. A byte buffer holds 8 bytes per row, with the ADC
 * float at row*8 and the concentration at row*8+4, and the export methods read that. Every setter
 * writes both copies, so they agree as long as rows change only through these setters. Tables are
 * loaded as 64-byte segments or one 128-byte block of little-endian floats, and getDataComplete
 * reverses each 4-byte group on the way out. New points arrive through salvaSingoloPunto and
 * salvaZero, which scale the reading by ten and pass it to insertCorrectValue to place it in the
 * table.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable,ICalibration {
	/**
	 * Byte image of the table, read big-endian as ByteBuffer does by default. Rows use bytes 0-127
	 * of the 196, so getData can also return a third segment, bytes 128-191.
	 */
	ByteBuffer data = ByteBuffer.allocate(196);
	ArrayList<Row> rows;
	/**
	 * Returned by getCalibrationTableAddress; nothing in this class assigns it.
	 */
	public long calibrationAddress;
	
	public final static int SEGMENT_SIZE = 64;
	public final static int TABLE_SIZE = 16;

	/**
	 * Adopts the given list as it is and does not fill the byte buffer from it, so getData and
	 * getDataComplete return zero bytes for each row until a setter writes that row. The list
	 * needs at least TABLE_SIZE rows, because most methods index up to 15.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}

	/**
	 * Starts with TABLE_SIZE rows built as Row(0, 0) and a zero-filled byte buffer; defaultValue
	 * or setCalibrationComplete writes real values later.
	 */
	public Calibration() {
		rows = new ArrayList<Row>(TABLE_SIZE);
		for (int index = 0; index < TABLE_SIZE; index++)
			rows.add(new Row(0, 0));
	}
	
	/**
	 * Reads the Row list, not the byte buffer.
	 */
	public float getConcentration(int index) {
		return rows.get(index).concentrationValue;
	}

	public float getAdc(int index) {
		return rows.get(index).adcValue;
	}

	/**
	 * Copies the raw bytes from segment*64 to segment*64+63 without reordering them, unlike
	 * getDataComplete. Segment 0 holds rows 0-7 and segment 1 holds rows 8-15; a segment of 3 or
	 * more runs past the 196-byte buffer and throws IndexOutOfBoundsException.
	 */
	public ByteBuffer getData(int segment) {
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
		for (int index = segment * SEGMENT_SIZE; index < segment * SEGMENT_SIZE + SEGMENT_SIZE; index++) {
			segmentdata.put((index - (segment * SEGMENT_SIZE)), data.get(index));
		}
		return segmentdata ;
	}

	/**
	 * Removes the second of two adjacent rows with equal concentration, unless that value equals
	 * the last row's, and pads the end with a copy of the last row so the list keeps its size.
	 * Example: concentrations 0, 20, 20, 100, ..., 10000000 lose the second 20, the later rows
	 * move up one and the last row appears twice. Comparisons use exact float equality.
	 */
	public void eliminaPuntiRipetuti() {
		// Taken once; it stays valid because each removal is followed by an append.
		int adcUBound = rows.size() - 1;
		int index1 = 0;

		for (index1=0;index1<adcUBound;index1++){
			// Skipping pairs that equal the last row's value keeps the padded copies at the end
			// from being removed and re-added again and again.
			if ( getConcentration(index1) == getConcentration(index1 + 1) && ( getConcentration(index1) != getConcentration(adcUBound) )  ) {
				removeRowPadLast(index1+1);
				// Steps back so the row that moved into index1+1 is compared with index1 again;
				// three equal rows end up as one.
				index1--;
			}
		}
	}
	
	/**
	 * Copies the last row before removing, then rewrites the byte image from the removed index
	 * onward, because the later rows moved up one place in the list but not in the buffer.
	 */
	void removeRowPadLast(int row){
		int adcUBound = rows.size() - 1;
		Row tmp = (Row)rows.get(adcUBound).clone();

		rows.remove(row);
		rows.add(tmp);
		for (int index = row; index < Math.min(rows.size(), TABLE_SIZE); index++) {
			setAdc1(index, getAdc(index));
			setConcentration1(index, getConcentration(index));
		}
	}

	/**
	 * The longs are converted to float, which holds integers exactly only up to 2^24, so 10000000
	 * is kept unchanged.
	 */
	public void setRow(int row,long adc,long concentration) {
		setAdc1(row,adc);
		setConcentration1(row,concentration);
	}
	
	public void setRow(int row,float adc,float concentration) {
		setAdc1(row,adc);
		setConcentration1(row,concentration);
	}

	/**
	 * Stores the float with its bytes reversed, the least significant byte at row*8, which is the
	 * opposite order from setAdc1.
	 */
	public void setAdc(int row, float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(value);
		data.put(row * 8 + 3,dataTemp.get(0));
		data.put(row * 8 + 2,dataTemp.get(1));
		data.put(row * 8 + 1,dataTemp.get(2));
		data.put(row * 8 + 0,dataTemp.get(3));
		rows.get(row).adcValue = value;
	}

	/**
	 * Same byte reversal as setAdc(int, float), at offsets row*8+4 to row*8+7.
	 */
	public void setConcentration(int row, float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(value);
		data.put(row * 8 + 7,dataTemp.get(0));
		data.put(row * 8 + 6,dataTemp.get(1));
		data.put(row * 8 + 5,dataTemp.get(2));
		data.put(row * 8 + 4,dataTemp.get(3));
		rows.get(row).concentrationValue = value;
	}
	
	/**
	 * The byte passed as lowest lands at row*8+4 and becomes the most significant byte of the
	 * big-endian getFloat, so the four arguments in call order form a little-endian float. The Row
	 * value is read back from the buffer, so both copies match.
	 */
	public void setConcentration(int row,byte high,byte middle,byte low,byte lowest) {
		data.put(row * 8 + 7,high);
		data.put(row * 8 + 6,middle);
		data.put(row * 8 + 5,low);
		data.put(row * 8 + 4,lowest);
		float temp = data.getFloat(row*8 + 4);
		rows.get(row).concentrationValue = temp;
	}
	
	/**
	 * Same as the byte form of setConcentration, at offsets row*8 to row*8+3.
	 */
	public void setAdc(int row,byte high,byte middle,byte low,byte lowest) {
		data.put(row * 8 + 3,high);
		data.put(row * 8 + 2,middle);
		data.put(row * 8 + 1,low);
		data.put(row * 8 + 0,lowest);
		float temp = data.getFloat(row * 8);
		rows.get(row).adcValue = temp;
	}

	public  void makeMonotonic() {
		float concentration1,concentration2;
		float adc1,adc2;
		for (int index = 0; index < rows.size()-1; index++) {/* control if  cal increase monotonic */
			concentration1 = getConcentration(index);
			concentration2 = getConcentration(index+1);
			if ( !( concentration1 > concentration2 )  ) {
				adc1 = getAdc(index);
				adc2 = getAdc(index+1);
			}
		}
	}
	
	public  void makeMonotonicPpmInverse() {
		float concentration1,concentration2;
		float adc1,adc2;

		for (int index = rows.size()-1; index >0; index--) {/* control if  cal increase monotonic */
			concentration1 = getConcentration(index);
			concentration2 = getConcentration(index - 1);
			
			if ( !( concentration1 < concentration2 )  ) {
				adc1 = getAdc(index);
				adc2 = getAdc(index-1);
			}
		}
	}
	
	/**
	 * Loads one 64-byte segment of eight little-endian ADC-then-concentration pairs into rows
	 * 8*segment to 8*segment+7. It uses absolute indices, so the buffer's position is ignored, and
	 * the buffer must hold at least 64 bytes.
	 */
	public void setCalibration(ByteBuffer data, int segment) {
		int idx = (TABLE_SIZE/2) * segment;
		
		setAdc(idx+0, data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(idx+0, data.get(4), data.get(5), data.get(6), data.get(7));
		setAdc(idx+1, data.get(8), data.get(9), data.get(10), data.get(11));
		setConcentration(idx+1, data.get(12), data.get(13), data.get(14), data.get(15));
		setAdc(idx+2, data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(idx+2, data.get(20), data.get(21), data.get(22), data.get(23));
		setAdc(idx+3, data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(idx+3, data.get(28), data.get(29), data.get(30), data.get(31));
		setAdc(idx+4, data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(idx+4, data.get(36), data.get(37), data.get(38), data.get(39));
		setAdc(idx+5, data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(idx+5, data.get(44), data.get(45), data.get(46), data.get(47));
		setAdc(idx+6, data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(idx+6, data.get(52), data.get(53), data.get(54), data.get(55));
		setAdc(idx+7, data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(idx+7, data.get(60), data.get(61), data.get(62), data.get(63));
	}
	
	/**
	 * Same layout as setCalibration, but it fills all sixteen rows from a 128-byte buffer.
	 */
	@Override
	public void setCalibrationComplete(ByteBuffer data) {
		int idx = 0;
		
		setAdc(idx+0, data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(idx+0, data.get(4), data.get(5), data.get(6), data.get(7));
		setAdc(idx+1, data.get(8), data.get(9), data.get(10), data.get(11));
		setConcentration(idx+1, data.get(12), data.get(13), data.get(14), data.get(15));
		setAdc(idx+2, data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(idx+2, data.get(20), data.get(21), data.get(22), data.get(23));
		setAdc(idx+3, data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(idx+3, data.get(28), data.get(29), data.get(30), data.get(31));
		setAdc(idx+4, data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(idx+4, data.get(36), data.get(37), data.get(38), data.get(39));
		setAdc(idx+5, data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(idx+5, data.get(44), data.get(45), data.get(46), data.get(47));
		setAdc(idx+6, data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(idx+6, data.get(52), data.get(53), data.get(54), data.get(55));
		setAdc(idx+7, data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(idx+7, data.get(60), data.get(61), data.get(62), data.get(63));
		
		setAdc(idx+8, data.get(64), data.get(65), data.get(66), data.get(67));
		setConcentration(idx+8, data.get(68), data.get(69), data.get(70), data.get(71));
		setAdc(idx+9, data.get(72), data.get(73), data.get(74), data.get(75));
		setConcentration(idx+9, data.get(76), data.get(77), data.get(78), data.get(79));
		setAdc(idx+10, data.get(80), data.get(81), data.get(82), data.get(83));
		setConcentration(idx+10, data.get(84), data.get(85), data.get(86), data.get(87));
		setAdc(idx+11, data.get(88), data.get(89), data.get(90), data.get(91));
		setConcentration(idx+11, data.get(92), data.get(93), data.get(94), data.get(95));
		setAdc(idx+12, data.get(96), data.get(97), data.get(98), data.get(99));
		setConcentration(idx+12, data.get(100), data.get(101), data.get(102), data.get(103));
		setAdc(idx+13, data.get(104), data.get(105), data.get(106), data.get(107));
		setConcentration(idx+13, data.get(108), data.get(109), data.get(110), data.get(111));
		setAdc(idx+14, data.get(112), data.get(113), data.get(114), data.get(115));
		setConcentration(idx+14, data.get(116), data.get(117), data.get(118), data.get(119));
		setAdc(idx+15, data.get(120), data.get(121), data.get(122), data.get(123));
		setConcentration(idx+15, data.get(124), data.get(125), data.get(126), data.get(127));
	}

	/**
	 * Reverses each 4-byte float into the little-endian layout that setCalibrationComplete reads.
	 * index takes the values 0, 8, ..., 120, one step per row.
	 */
	@Override
	public ByteBuffer getDataComplete() {
		ByteBuffer segmentdata = ByteBuffer.allocate(128);
		
		for(int index = 0;index<127;index = index + 8){
			segmentdata.put(index,data.get(index+3)); 
			segmentdata.put(index+1,data.get(index+2)); 
			segmentdata.put(index+2,data.get(index+1));
			segmentdata.put(index+3,data.get(index+0));
			segmentdata.put(index+4,data.get(index+7));
			segmentdata.put(index+5,data.get(index+6));
			segmentdata.put(index+6,data.get(index+5));
			segmentdata.put(index+7,data.get(index+4));
		}
		return segmentdata ;
	}
	
	/**
	 * Keeps the float's big-endian byte order, which matches data.getFloat, so getDataComplete
	 * emits this row as a little-endian float.
	 */
	public void setAdc1(int row, float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(value);
		data.put(row * 8 + 3,dataTemp.get(3));
		data.put(row * 8 + 2,dataTemp.get(2));
		data.put(row * 8 + 1,dataTemp.get(1));
		data.put(row * 8 + 0,dataTemp.get(0));
		rows.get(row).adcValue = value;
	}

	public void setConcentration1(int row, float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(value);
		data.put(row * 8 + 7,dataTemp.get(3));
		data.put(row * 8 + 6,dataTemp.get(2));
		data.put(row * 8 + 5,dataTemp.get(1));
		data.put(row * 8 + 4,dataTemp.get(0));
		rows.get(row).concentrationValue = value;
	}
	
	/**
	 * Drops duplicate concentrations first, then finds where the point belongs and updates,
	 * inserts or overwrites there; row 15 is then pinned to 10000000. Example on the defaultValue
	 * table: concentration 1000 with deltaValue 500 passes rows 0-3 and stops at row 4, whose
	 * concentration is 1000, so only that row's ADC becomes 500.
	 */
	public void insertCorrectValue(long concentration,float deltaValue){
		int index;
		int indexTmp = 0;
		
		eliminaPuntiRipetuti();
		
		// Stops at the first row whose concentration is not below the new one or whose ADC exceeds
		// deltaValue. If neither happens, index reaches TABLE_SIZE and only row 15 is written.
		for (index = 0; index <TABLE_SIZE; index++) {
			if(!( concentration > getConcentration(index)  ))
				break ;
			if ( ( deltaValue < getAdc(index)  )  )
				break ;
			// Logs each row passed on the way to the stopping row.
			Debugger.logInfo(this, "index :"+index+" con : "+concentration+" - "+getConcentration(index)+" delta : "+deltaValue);
		}
		
		
		if(index < TABLE_SIZE) {
			// The concentration is already present, so only its ADC is replaced.
			if(concentration == getConcentration(index)){
				setAdc1(index,deltaValue);
			}
			else if( (getConcentration(index) == 0) || (getConcentration(index) == 20) || (getConcentration(index) == 100) || (getConcentration(index) == 1000) || (getConcentration(index) == 5000) || (getConcentration(index) == 10000)|| (getConcentration(index) == 50000) || (getConcentration(index) == 100000) || (getConcentration(index) == 220000) || (getConcentration(index) == 10000000)  ) {
				// index == 0 is tested first, so getConcentration(index-1) never runs with -1.
				// Because getConcentration(0) == 0 is also accepted, this branch is taken whenever
				// row 0 holds 0. Example: concentration 1000 with deltaValue 50 stops at row 3
				// (ADC 100 > 50); rows 3-14 move to 4-15 and (50, 1000) goes into row 3.
				if ( (index == 0) || (getConcentration(0) == 0) || (getConcentration(index-1) == 20) || (getConcentration(index-1) == 100) || (getConcentration(index-1) == 1000) || (getConcentration(index-1) == 5000) || (getConcentration(index-1) == 10000)|| (getConcentration(index-1) == 50000) || (getConcentration(index-1) == 100000) || (getConcentration(index-1) == 220000) || (getConcentration(index-1) == 10000000)  ) {
					/* shift the following rows down and insert the new point */
					for (indexTmp = TABLE_SIZE-1; indexTmp >index; indexTmp--){
						// Copies from the bottom up so each row is read before it is overwritten;
						// the old row 15 is dropped.
						setRow(indexTmp,getAdc(indexTmp-1),getConcentration(indexTmp-1));
					}  

					setAdc1(index,deltaValue);
					setConcentration1(index,concentration);
				}
				else if((index < TABLE_SIZE-1) && (getConcentration(index-1) == 1600)  ) {
					for (indexTmp = TABLE_SIZE-1; indexTmp >index; indexTmp--){
						setRow(indexTmp,getAdc(indexTmp-1),getConcentration(indexTmp-1));
					}

					setRow(index,deltaValue,concentration);
				}
				else {/* overwrite the previous row */
					// Overwrites the row before the stopping row with the new point.
					setRow(index-1,deltaValue,concentration);
					index--; 
				}
			}
			else {
				// The stopping row's concentration is not in the list, so the new point replaces
				// it.
				setRow(index,deltaValue,concentration);
			}
		}
		// Row 15 is reset to 10000000 for both values, whatever the insert dropped or wrote there.
		setConcentration1(TABLE_SIZE-1, 10000000);
		setAdc1(TABLE_SIZE-1, 10000000);

		makeMonotonic();
	}

	/**
	 * Rows 0-9 get equal ADC and concentration values of 0, 5, 20, 100, 1000, 5000, 10000, 50000,
	 * 100000 and 220000, and rows 10-15 get 10000000, all written big-endian through setAdc1 and
	 * setConcentration1.
	 */
	@Override
	public void defaultValue(){
		setAdc1(0,(float)0);
		setConcentration1(0,(float)0);
		setAdc1(1,(float)5);
		setConcentration1(1,(float)5);
		setAdc1(2,(float)20);
		setConcentration1(2,(float)20);
		setAdc1(3,(float)100);
		setConcentration1(3,(float)100);
		setAdc1(4,(float)1000);
		setConcentration1(4,(float)1000);
		setAdc1(5,(float)5000);
		setConcentration1(5,(float)5000);
		setAdc1(6,(float)10000);
		setConcentration1(6,(float)10000);
		setAdc1(7,(float)50000);
		setConcentration1(7,(float)50000);
		setAdc1(8,(float)100000);
		setConcentration1(8,(float)100000);
		setAdc1(9,(float)220000);
		setConcentration1(9,(float)220000);
		setAdc1(10,(float)10000000);
		setConcentration1(10,(float)10000000);
		setAdc1(11,(float)10000000);
		setConcentration1(11,(float)10000000);
		setAdc1(12,(float)10000000);
		setConcentration1(12,(float)10000000);
		setAdc1(13,(float)10000000);
		setConcentration1(13,(float)10000000);
		setAdc1(14,(float)10000000);
		setConcentration1(14,(float)10000000);
		setAdc1(15,(float)10000000);
		setConcentration1(15,(float)10000000);
	}

	/**
	 * Accepts only concentrations 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000 with a
	 * positive reading. It inserts the reading times ten and returns true; any other input returns
	 * false and leaves the table unchanged. Example: primaryData 12.5 at 5000 inserts ADC 125.
	 */
	@Override
	public boolean salvaSingoloPunto(float primaryData,long concentration) {
		// The range check is wider than the accepted list: values such as 1 or 10000000 pass it
		// but match no branch.
		if(concentration > 0 && concentration <= 10000000 && primaryData*10 > 0 ){
			if(concentration == 20){
				insertCorrectValue(concentration,(primaryData*10));
				return true;}
			else if(concentration == 100){
				insertCorrectValue(concentration,(primaryData*10));
				return true;}
			else if(concentration == 1000){
				insertCorrectValue(concentration,primaryData*10);
				return true;}
			else if(concentration == 5000){
				insertCorrectValue(concentration,primaryData*10);
				return true;}
			else if(concentration == 10000){
				insertCorrectValue(concentration,primaryData*10);
				return true;}
			else if(concentration == 50000){
				insertCorrectValue(concentration,primaryData*10);
				return true;}
			else if(concentration == 100000){
				insertCorrectValue(concentration,primaryData*10);
				return true;}
			else if(concentration == 220000){
				insertCorrectValue(concentration,primaryData*10);
				return true;}
		}
			return false;
	}

	/**
	 * Accepts only concentration 0 with primaryData*10 below 200, and writes two points:
	 * concentration 0 at the scaled reading minus 100 and concentration 5 at the scaled reading.
	 * Example on the defaultValue table: primaryData 15 gives 150, so row 0's ADC becomes 50 and
	 * row 1's becomes 150. The first value is negative when primaryData is below 10.
	 */
	@Override
	public boolean salvaZero(float primaryData,long concentration) {
		float newValue;
		
		if(concentration == 0 && primaryData*10 < 200){ 
			newValue = (primaryData*10)-100;
			insertCorrectValue(0,(newValue));
			insertCorrectValue(5,(primaryData*10));
			return true;
		}
		return false;
	}

	@Override
	public long getCalibrationTableAddress() {
		return calibrationAddress;
	}
}
