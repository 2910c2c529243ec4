/*
 * Keeps a 16-point calibration table of ADC readings against concentrations in two forms: Row
 * objects in rows, and packed floats in the data buffer, eight bytes per row with the ADC value
 * first. Every setter updates both forms. Bytes come in as little-endian floats, either one
 * 64-byte, eight-row segment at a time through setCalibration or all 128 bytes through
 * setCalibrationComplete. getDataComplete returns that same layout, while getData copies raw
 * internal bytes. salvaZero and salvaSingoloPunto check a reading, scale it by ten and pass it to
 * insertCorrectValue, which edits the table and pins the last row at 1E7.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable,ICalibration
{
	/**
	 * Row objects mirroring the packed bytes in data; index i matches bytes i*8 to i*8+7.
	 */
	ArrayList<Row> rows;
	/**
	 * Public and never assigned here, so getCalibrationTableAddress returns whatever callers set
	 * (0 until then).
	 */
	public long calibrationAddress;

	/**
	 * Big-endian by ByteBuffer default; the 16 rows use bytes 0 to 127, and getData can read
	 * segments up to byte 195.
	 */
	ByteBuffer data=java.nio.ByteBuffer.allocate(196);

	/**
	 * 64 bytes hold eight 8-byte rows, so segment 0 is rows 0 to 7 and segment 1 is rows 8 to 15.
	 */
	public final static int SEGMENT_SIZE	= 64;
	public final static int TABLE_SIZE		= 16;
	/**
	 * Stores the list as given and leaves data untouched, so the two forms match only if the
	 * caller fills data afterwards.
	 */
	Calibration( ArrayList<Row> rows){
	this.rows = rows;
	};

	/**
	 * Sixteen zero rows, while data stays at its initial zero bytes.
	 */
	public Calibration() {
		rows = new ArrayList<>(TABLE_SIZE);
		for (int index = 0; index < 16; index ++)
			rows.add(new Row ( 0.0f,  (float) 0.0));
	}

	public float 	getConcentration(int index) {
		return rows.get(index).concentrationValue;
	}

	public float 	getAdc		(int index) {
		return rows.get(index).adcValue;
	}
	/**
	 * Returns a fresh 64-byte copy of the internal big-endian bytes, unlike getDataComplete, which
	 * reverses each float.
	 */
	public ByteBuffer getData(int segment){
		ByteBuffer segmentdata=java.nio.ByteBuffer.allocate(SEGMENT_SIZE);
		for(int index=segment*SEGMENT_SIZE;index<segment*SEGMENT_SIZE+SEGMENT_SIZE;index++)
		{
			segmentdata.put(index-segment*SEGMENT_SIZE, data.get(index));
		}
		return segmentdata;
	}
	/**
	 * Removes each row whose concentration repeats its predecessor's, unless that value equals the
	 * last row's concentration. The table length stays at 16 because each removal pads the end
	 * with a copy of the last row. Those copies share the last value, so they never match again.
	 * Example: concentrations 0,5,5,20,… lose the second 5, and every later row moves up one.
	 */
	public void    	eliminaPuntiRipetuti() {
		int adcUBound=rows.size()-1;
		for (int index1=0;index1<adcUBound;++index1)
			{
			if(getConcentration(index1)==getConcentration(index1+1) && (getConcentration(index1)!=getConcentration(adcUBound)))
			{
				removeRowPadLast(index1+1);
				// Steps back so the row that just moved into index1+1 is compared again.
				index1--;
			}
			}
	}
	/**
	 * Deletes a row and appends a clone of the old last row, keeping the size fixed.
	 */
	void    removeRowPadLast(int row){
		int adcUBound=rows.size()-1;
		// Cloned before the removal, because removing can shift a different row into the last
		// slot.
		Row tmp=(Row) rows.get(adcUBound).clone();
		rows.remove(row);
		rows.add(tmp);
		// Moves the bytes of rows row+1 to the end down by eight; the last row's bytes are left as
		// they were, and they already equal the appended clone.
		for (int b=row*8;b<adcUBound*8;b++)
			data.put(b,data.get(b+8));
	}
	/**
	 * The long arguments widen to float before they are stored.
	 */
	public void    	setRow(int row, long adc, long concentration) {
		setAdc1(row, adc);
		setConcentration1( row,  concentration);
	}
	public void    	setRow(int row, float adc, float concentration) {
		setAdc1			(row, adc);
		setConcentration1(row, concentration);
	}

	/**
	 * Writes the float's bytes in reverse (little-endian) order, so data.getFloat(row*8) does not
	 * read the value back; setAdc1 keeps buffer order instead.
	 */
	public void    	setAdc			(int row, float adc) {
		ByteBuffer dataTemp=java.nio.ByteBuffer.allocate(4);
		dataTemp.putFloat(adc);
		data.put(row*8+3,dataTemp.get(0));
		data.put(row*8+2,dataTemp.get(1));
		data.put(row*8+1,dataTemp.get(2));
		data.put(row*8+0,dataTemp.get(3));
		rows.get(row).adcValue = adc;
	}

	public void    	setConcentration(int row, float concentration) {
		ByteBuffer dataTemp=java.nio.ByteBuffer.allocate(4);
		dataTemp.putFloat(concentration);
		data.put(row*8+7,dataTemp.get(0));
		data.put(row*8+6,dataTemp.get(1));
		data.put(row*8+5,dataTemp.get(2));
		data.put(row*8+4,dataTemp.get(3));
		rows.get(row).concentrationValue = concentration;
	}
	/**
	 * The first argument goes to the highest offset, so four bytes taken in stream order from a
	 * little-endian source are turned around for the big-endian getFloat that reads them back.
	 */
	public void    	setConcentration(int row,byte high,byte middle,byte low,byte lowest) {
			data.put(row*8+7,high);
			data.put(row*8+6,middle);
			data.put(row*8+5,low);
			data.put(row*8+4,lowest);
		float temp=data.getFloat(row*8+4);
		rows.get(row).concentrationValue = temp;
	}

	public void    	setAdc			(int row, byte high,byte middle,byte low,byte lowest) {
			data.put(row*8+3,high);
			data.put(row*8+2,middle);
			data.put(row*8+1,low);
			data.put(row*8+0,lowest);
		float temp=data.getFloat(row*8);
		rows.get(row).adcValue = temp;
	}

	/**
	 * Compares each adjacent pair from row 0 upward and finds the pairs whose concentration does
	 * not strictly fall.
	 */
	public void   	makeMonotonic() {
		for (int index=0;index < rows.size()-1;++index)
		{
			// only reads the neighbouring ADC values, the table is left unchanged
			if(!(getConcentration(index)>getConcentration(index+1)))
			{
				getAdc(index);
				getAdc(index+1);
			}

		}

	}
	public void    makeMonotonicPpmInverse() {
		for (int index=rows.size()-1;index > 0;index--)
		{
			// only reads the neighbouring ADC values, the table is left unchanged
			if(!(getConcentration(index)<getConcentration(index-1)))
			{
				getAdc(index);
				getAdc(index-1);
			}

		}
	}
	/**
	 * Only segments 0 and 1 fit the 16 rows; segment s fills rows 8*s to 8*s+7 from a buffer laid
	 * out like getDataComplete's output.
	 */
	public void setCalibration(ByteBuffer data,int segment) {
	int idx=8*segment;

		setAdc			(idx+0, data.get( 0),data.get( 1),data.get( 2),data.get( 3));
		setConcentration(idx+0, data.get( 4),data.get( 5),data.get( 6),data.get( 7));
		setAdc			(idx+1, data.get( 8),data.get( 9),data.get(10),data.get(11));
		setConcentration(idx+1, data.get(12),data.get(13),data.get(14),data.get(15));
		setAdc			(idx+2, data.get(16),data.get(17),data.get(18),data.get(19));
		setConcentration(idx+2, data.get(20),data.get(21),data.get(22),data.get(23));
		setAdc			(idx+3, data.get(24),data.get(25),data.get(26),data.get(27));
		setConcentration(idx+3, data.get(28),data.get(29),data.get(30),data.get(31));
		setAdc			(idx+4, data.get(32),data.get(33),data.get(34),data.get(35));
		setConcentration(idx+4, data.get(36),data.get(37),data.get(38),data.get(39));
		setAdc			(idx+5, data.get(40),data.get(41),data.get(42),data.get(43));
		setConcentration(idx+5, data.get(44),data.get(45),data.get(46),data.get(47));
		setAdc			(idx+6, data.get(48),data.get(49),data.get(50),data.get(51));
		setConcentration(idx+6, data.get(52),data.get(53),data.get(54),data.get(55));
		setAdc			(idx+7, data.get(56),data.get(57),data.get(58),data.get(59));
		setConcentration(idx+7, data.get(60),data.get(61),data.get(62),data.get(63));
	}
	
	/**
	 * Same per-row layout as setCalibration, but covering all 16 rows from 128 bytes.
	 */
	@Override
	public void setCalibrationComplete(ByteBuffer outdata) {
		setAdc			(0,  outdata.get( 0),outdata.get( 1),outdata.get( 2),outdata.get( 3));
		setConcentration(0,  outdata.get( 4),outdata.get( 5),outdata.get( 6),outdata.get( 7));
		setAdc			(1,  outdata.get( 8),outdata.get( 9),outdata.get(10),outdata.get(11));
		setConcentration(1,  outdata.get(12),outdata.get(13),outdata.get(14),outdata.get(15));
		setAdc			(2,  outdata.get(16),outdata.get(17),outdata.get(18),outdata.get(19));
		setConcentration(2,  outdata.get(20),outdata.get(21),outdata.get(22),outdata.get(23));
		setAdc			(3,  outdata.get(24),outdata.get(25),outdata.get(26),outdata.get(27));
		setConcentration(3,  outdata.get(28),outdata.get(29),outdata.get(30),outdata.get(31));
		setAdc			(4,  outdata.get(32),outdata.get(33),outdata.get(34),outdata.get(35));
		setConcentration(4,  outdata.get(36),outdata.get(37),outdata.get(38),outdata.get(39));
		setAdc			(5,  outdata.get(40),outdata.get(41),outdata.get(42),outdata.get(43));
		setConcentration(5,  outdata.get(44),outdata.get(45),outdata.get(46),outdata.get(47));
		setAdc			(6,  outdata.get(48),outdata.get(49),outdata.get(50),outdata.get(51));
		setConcentration(6,  outdata.get(52),outdata.get(53),outdata.get(54),outdata.get(55));
		setAdc			(7,  outdata.get(56),outdata.get(57),outdata.get(58),outdata.get(59));
		setConcentration(7,  outdata.get(60),outdata.get(61),outdata.get(62),outdata.get(63));
		setAdc			(8,  outdata.get(64),outdata.get(65),outdata.get(66),outdata.get(67));
		setConcentration(8,  outdata.get(68),outdata.get(69),outdata.get(70),outdata.get(71));
		setAdc			(9,  outdata.get(72),outdata.get(73),outdata.get(74),outdata.get(75));
		setConcentration(9,  outdata.get(76),outdata.get(77),outdata.get(78),outdata.get(79));
		setAdc			(10, outdata.get(80),outdata.get(81),outdata.get(82),outdata.get(83));
		setConcentration(10, outdata.get(84),outdata.get(85),outdata.get(86),outdata.get(87));
		setAdc			(11, outdata.get(88),outdata.get(89),outdata.get(90),outdata.get(91));
		setConcentration(11, outdata.get(92),outdata.get(93),outdata.get(94),outdata.get(95));
		setAdc			(12, outdata.get(96),outdata.get(97),outdata.get(98),outdata.get(99));
		setConcentration(12, outdata.get(100),outdata.get(101),outdata.get(102),outdata.get(103));
		setAdc			(13, outdata.get(104),outdata.get(105),outdata.get(106),outdata.get(107));
		setConcentration(13, outdata.get(108),outdata.get(109),outdata.get(110),outdata.get(111));
		setAdc			(14, outdata.get(112),outdata.get(113),outdata.get(114),outdata.get(115));
		setConcentration(14, outdata.get(116),outdata.get(117),outdata.get(118),outdata.get(119));
		setAdc			(15, outdata.get(120),outdata.get(121),outdata.get(122),outdata.get(123));
		setConcentration(15, outdata.get(124),outdata.get(125),outdata.get(126),outdata.get(127));
	}

	/**
	 * Inverse of setCalibrationComplete: it reverses each 4-byte float back to little-endian.
	 */
	@Override
	public ByteBuffer getDataComplete(){
		ByteBuffer segmentdata=java.nio.ByteBuffer.allocate(128);
		// Index takes the values 0, 8, …, 120, which is one pass for each of the 16 rows.
		for (int index=0;index<127;index+=8) {
			segmentdata.put(index,data.get(index+3));
			segmentdata.put(index+1,data.get(index+2));
			segmentdata.put(index+2,data.get(index+1));
			segmentdata.put(index+3,data.get(index+0));
			segmentdata.put(index+4,data.get(index+7));
			segmentdata.put(index+5,data.get(index+6));
			segmentdata.put(index+6,data.get(index+5));
			segmentdata.put(index+7,data.get(index+4));
		}
		return segmentdata;
	}

	/**
	 * Keeps the float in buffer order, so it matches what the byte setters store.
	 */
	public void    	setAdc1			(int row, float adc) {
		ByteBuffer dataTemp=java.nio.ByteBuffer.allocate(4);
		dataTemp.putFloat(adc);
		data.put(row*8+3,dataTemp.get(3));
		data.put(row*8+2,dataTemp.get(2));
		data.put(row*8+1,dataTemp.get(1));
		data.put(row*8+0,dataTemp.get(0));
		rows.get(row).adcValue = adc;
	}

	public void    	setConcentration1(int row, float concentration) {
		ByteBuffer dataTemp=java.nio.ByteBuffer.allocate(4);
		dataTemp.putFloat(concentration);
		data.put(row*8+7,dataTemp.get(3));
		data.put(row*8+6,dataTemp.get(2));
		data.put(row*8+5,dataTemp.get(1));
		data.put(row*8+4,dataTemp.get(0));
		rows.get(row).concentrationValue = concentration;
	}

	/**
	 * Runs eliminaPuntiRipetuti first so the search sees no repeated concentrations.
	 */
	public void insertCorrectValue(long concentration,float deltaValue) {

		eliminaPuntiRipetuti();
		int index=0;
		int indexTmp=0;
		// The loop body is only the log call. Index stops at the first row whose concentration is
		// not below the new one, or whose ADC value exceeds deltaValue. Example on the default
		// table with (1000, 50): rows 0, 1 and 2 pass, then row 3 stops it because 50 < 100.
		for(;index<TABLE_SIZE && concentration>getConcentration(index) && !(deltaValue<getAdc(index));index++)
		Debugger.logInfo(this,"index :"+index+" con : "+concentration+" - "+
					   getConcentration(index)+" delta : "+deltaValue);
		if(index<TABLE_SIZE)
		{
			// The long concentration is compared as a float. An exact match only replaces the ADC
			// value, e.g. (1000, 500) sets row 4's ADC to 500.
			if(concentration==getConcentration(index))
				setAdc1(index, deltaValue);

			else if(getConcentration(index)!=0
					   && getConcentration(index)!=20
					   && getConcentration(index)!=100
					   && getConcentration(index)!=1000
					   && getConcentration(index)!=5000
					   && getConcentration(index)!=10000
					   && getConcentration(index)!=50000
					   && getConcentration(index)!=100000
					   && getConcentration(index)!=220000
					   && getConcentration(index)!=1E7
					   )
				{
					// A row whose concentration is outside the listed points is overwritten in
					// place.
					setRow(index, deltaValue,concentration);
				}
			else if(index == 0 || getConcentration(0)==0
							|| getConcentration(index-1)==20
							|| getConcentration(index-1)==100
							|| getConcentration(index-1)==1000
							|| getConcentration(index-1)==5000
							|| getConcentration(index-1)==10000
							|| getConcentration(index-1)==50000
							|| getConcentration(index-1)==100000
							|| getConcentration(index-1)==220000
							|| getConcentration(index-1)==1E7
			  )
				{
					// Shifts rows index to 14 down by one, dropping row 15, so the new point can
					// go in at index. In the (1000, 50) example this happens at row 3, because row
					// 0 holds 0.
					for(indexTmp=TABLE_SIZE-1;indexTmp>index;indexTmp--)
					{
						setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));
					}
					setAdc1(index, deltaValue);
					setConcentration1(index,concentration);
				}
			else if(index<TABLE_SIZE-1 && getConcentration(index-1)==1600)
				{
					// Same shift and insert, taken only after a 1600 row and never at row 15.
					for(indexTmp=TABLE_SIZE-1;indexTmp>index;indexTmp--)
					{
						setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));
					}
					setRow(index, deltaValue,concentration);
				}
			else
				{
					// Otherwise the previous row is replaced; the decrement of index has no later
					// reader.
					setRow(index-1, deltaValue,concentration);
					index--;
				}
		}
		// Row 15 is forced to 1E7 for both values after any edit, including the shift that dropped
		// the old row 15.
		setConcentration1(TABLE_SIZE-1,1E7f);
		setAdc1(TABLE_SIZE-1,1E7f);
		makeMonotonic();
	}

	/**
	 * Rows 0 to 9 map each ADC value to an equal concentration, and rows 10 to 15 all sit at 1E7.
	 */
	@Override
	public void defaultValue() {
		setAdc1(0 ,0.0f);setConcentration1(0,0.0f);
		setAdc1(1 ,5.0f);setConcentration1(1,5.0f);
		setAdc1(2 ,20.0f);setConcentration1(2,20.0f);
		setAdc1(3 ,100.0f);setConcentration1(3,100.0f);
		setAdc1(4 ,1000.0f);setConcentration1(4,1000.0f);
		setAdc1(5 ,5000.0f);setConcentration1(5,5000.0f);
		setAdc1(6 ,1.00E4f);setConcentration1(6,10000.0f);
		setAdc1(7 ,5.0E4f);setConcentration1(7,50000.0f);
		setAdc1(8 ,1.00E5f);setConcentration1(8,100000.0f);
		setAdc1(9 ,2.20E5f);setConcentration1(9,220000.0f);
		setAdc1(10,1.0E7f);setConcentration1(10,1E7f);
		setAdc1(11,1.0E7f);setConcentration1(11,1E7f);
		setAdc1(12,1.0E7f);setConcentration1(12,1E7f);
		setAdc1(13,1.0E7f);setConcentration1(13,1E7f);
		setAdc1(14,1.0E7f);setConcentration1(14,1E7f);
		setAdc1(15,1.0E7f);setConcentration1(15,1E7f);
	}

	/**
	 * Accepts only the eight listed concentrations and a positive reading. It stores ten times the
	 * reading, e.g. 12.5 becomes ADC 125, and it returns false with the table unchanged otherwise.
	 */
	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration) {
		if(concentration>0 && concentration<=10000000 && (primaryData*10.0f)>0)
		{
			if(concentration==20)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
			else if(concentration==100)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
			else if(concentration==1000)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
			else if(concentration==5000)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
			else if(concentration==10000)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
			else if(concentration==50000)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
			else if(concentration==100000)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
			else if(concentration==220000)
			{
				insertCorrectValue(concentration	, primaryData*10.0f);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean salvaZero(float primaryData, long concentration) {
		// Example: a reading of 15 gives 150 < 200. On the default table, row 0 (concentration 0)
		// gets ADC 50 and row 1 (concentration 5) gets ADC 150, each through the exact-match
		// branch.
		if(concentration==0.0F && (primaryData*10.0f) < 200)
		{
			insertCorrectValue(0L,(primaryData*10.0f)-100);
			insertCorrectValue(5L,primaryData*10.0f);
			return true;
		}
		return false;
	}

	/**
	 * Returns the public calibrationAddress field unchanged.
	 */
	@Override
	public long getCalibrationTableAddress(){
		return calibrationAddress;
	}

}
