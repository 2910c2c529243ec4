/*
 * Holds a sixteen-row calibration table of adc-to-concentration points. Each row is kept twice: as
 * floats in the Row list, which the getters read, and as eight bytes in the data buffer, which the
 * byte transfers read and write. Tables arrive as little-endian 64-byte segments or as one
 * 128-byte block. The byte-wise setters store each value big-endian and refresh the Row from it,
 * and getDataComplete reverses each value back, so a complete block comes back out unchanged.
 * Points enter through salvaSingoloPunto and salvaZero, which scale the reading by ten and call
 * insertCorrectValue, and every setter updates both copies so the getters and the transfers agree.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable,ICalibration {
	/**
	 * Read by getAdc and getConcentration; the setters keep it in step with data, and
	 * removeRowPadLast keeps it at TABLE_SIZE entries.
	 */
	ArrayList<Row> rows;
	public long calibrationAddress;
	/**
	 * Row r occupies bytes r*8 to r*8+7, with the adc in the first four and the concentration in
	 * the last four, so sixteen rows fill bytes 0 to 127.
	 */
	ByteBuffer data = ByteBuffer.allocate(196);
	
	/**
	 * Eight rows of eight bytes, the unit read by getData and written by setCalibration.
	 */
	public static final int SEGMENT_SIZE = 64;
	public static final int TABLE_SIZE = 16;
	/**
	 * Takes the list as given and leaves data all-zero, so the byte views match the rows only
	 * after setters have run.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}
	/**
	 * Fills sixteen zero rows so that every index up to TABLE_SIZE-1 is valid for the setters.
	 */
	public Calibration() {
		rows = new ArrayList<Row>(TABLE_SIZE);
		for(int i = 0;i < TABLE_SIZE;i++)
		{
			rows.add(new Row(0, 0));
		}
	}
	
	public float getConcentration(int i) {
		return rows.get(i).concentrationValue;
	}
	public float getAdc(int i) {
		return rows.get(i).adcValue;
	}
	
	/**
	 * Copies the 64 bytes starting at segment*64 in stored order, with none of getDataComplete's
	 * reversal: segment 0 holds rows 0 to 7, and segment 1 holds rows 8 to 15.
	 */
	public ByteBuffer getData(int segment) {
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);	
		for(int i = segment*SEGMENT_SIZE ; i < segment*SEGMENT_SIZE+SEGMENT_SIZE;i++)
		{
			segmentdata.put(i - segment*SEGMENT_SIZE,data.get(i));
		}
		return segmentdata;
	}
	
	/**
	 * Removes a row equal in concentration to the next, unless it equals the last row's value, and
	 * keeps the size fixed by appending a copy of the last row. The bound is taken once, and the
	 * index steps back after a removal, so the row that shifted in is compared too and a run of
	 * three equal values keeps one.
	 */
	public void eliminaPuntiRipetuti()
	{
		int endSize = rows.size()-1;
		for(int i = 0; i <endSize;i++)
		{
			// Example: concentrations 0, 5, 5, 20 with a last row of 10000000 drop the second 5,
			// move 20 up to row 2 and append another copy of the last row.
			if(getConcentration(i) == getConcentration(i+1) && getConcentration(i) != getConcentration(endSize))
			{
				removeRowPadLast(i+1);
				i--;
			}
		}
	}
	/**
	 * Removes the row at the given index and appends a clone of the last row so the list stays at
	 * sixteen. It then rewrites the bytes of every row from that index on, because the removal
	 * shifted the list but not data.
	 */
	void removeRowPadLast(int row)
	{
		int endSize = rows.size()-1;
		Row tmp  = (Row) rows.get(endSize).clone();
		rows.remove(row);
		rows.add(tmp);
		for(int i = row; i < TABLE_SIZE; i++)
		{
			setAdc1(i, getAdc(i));
			setConcentration1(i, getConcentration(i));
		}
	}
	/**
	 * The long overload converts both values to float before storing them through the big-endian
	 * setters.
	 */
	public void setRow(int row,long adc, long concentration) {
		setAdc1(row, adc);
		setConcentration1(row, concentration);
	}
	public void setRow(int row,float adc, float concentration) {
		setAdc1(row, adc);
		setConcentration1(row, concentration);
	}
	/**
	 * Stores the float's big-endian bytes reversed, so data holds little-endian values; getData
	 * sends this layout as it is, so only the panel's updateData uses it.
	 */
	public void setAdc(int row,float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);	
		data.put(row*8 + 3, dataTemp.get(0));
		data.put(row*8 + 2, dataTemp.get(1));
		data.put(row*8 + 1, dataTemp.get(2));
		data.put(row*8 + 0, dataTemp.get(3));
		rows.get(row).adcValue = value;
	}
	/**
	 * Concentration twin of setAdc, writing the little-endian bytes into positions 4 to 7 of the
	 * row.
	 */
	public void setConcentration(int row,float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);	
		
		data.put(row*8 + 7, dataTemp.get(0));
		data.put(row*8 + 6, dataTemp.get(1));
		data.put(row*8 + 5, dataTemp.get(2));
		data.put(row*8 + 4, dataTemp.get(3));
		rows.get(row).concentrationValue = value;
	}
	
	/**
	 * Places the four bytes reversed, so higher lands at r*8+7, then reads them back as a
	 * big-endian float. Passing b0, b1, b2, b3 stores b3, b2, b1, b0, so the Row value is the
	 * float whose little-endian bytes were passed.
	 */
	public void setConcentration(int row,byte higher,byte high,byte low,byte lower) {
		data.put(row*8 + 7, higher);
		data.put(row*8 + 6, high);
		data.put(row*8 + 5, low);
		data.put(row*8 + 4, lower);
		
		
		float temp = data.getFloat(row*8 + 4);
		rows.get(row).concentrationValue = temp;
	}
	/**
	 * Same as the byte-wise concentration setter, for bytes 0 to 3 of the row.
	 */
	public void setAdc(int row,byte higher,byte high,byte low,byte lower) {
		data.put(row*8 + 3, higher);
		data.put(row*8 + 2, high);
		data.put(row*8 + 1, low);
		data.put(row*8 + 0, lower);
		float temp = data.getFloat(row*8 );
		rows.get(row).adcValue = temp;
	}
	
	public void makeMonotonic() {
		for (int i = 0; i < rows.size()-1; i++) {
			if (getConcentration(i) > getConcentration(i+1)) {
			} else if (getAdc(i) >= getAdc(i+1)) {
			}
		}
	}
	public void makeMonotonicPpmInverse() {
		for (int i =rows.size()-1; i >0; i--) {
			if (getConcentration(i) < getConcentration(i-1)) {
			} else if (getAdc(i) <= getAdc(i-1)) {
			}
		}
	}

	
	/**
	 * Loads one 64-byte little-endian segment into rows 8*segment to 8*segment+7, so segment 1
	 * fills rows 8 to 15. The parameter shadows the field: reads come from the argument, and
	 * writes reach the field through the setters.
	 */
	public void setCalibration(ByteBuffer data,int segment) {
		int idx = 8*segment;
		setAdc(idx + 0, data.get(0),data.get(1),data.get(2),data.get(3));
        setConcentration(idx + 0, data.get(4),data.get(5),data.get(6),data.get(7));   
        setAdc(idx + 1, data.get(8),data.get(9),data.get(10),data.get(11));
        setConcentration(idx + 1, data.get(12),data.get(13),data.get(14),data.get(15));        
        setAdc(idx + 2, data.get(16),data.get(17),data.get(18),data.get(19));
      	setConcentration(idx + 2, data.get(20),data.get(21),data.get(22),data.get(23));
        setAdc(idx + 3, data.get(24),data.get(25),data.get(26),data.get(27));
        setConcentration(idx + 3, data.get(28),data.get(29),data.get(30),data.get(31));
        setAdc(idx + 4, data.get(32),data.get(33),data.get(34),data.get(35));
        setConcentration(idx + 4, data.get(36),data.get(37),data.get(38),data.get(39));
      	setAdc(idx + 5, data.get(40),data.get(41),data.get(42),data.get(43));         
      	setConcentration(idx + 5, data.get(44),data.get(45),data.get(46),data.get(47));
      	setAdc(idx + 6, data.get(48),data.get(49),data.get(50),data.get(51));             
      	setConcentration(idx + 6, data.get(52),data.get(53),data.get(54),data.get(55));
        setAdc(idx + 7, data.get(56),data.get(57),data.get(58),data.get(59));
        setConcentration(idx + 7, data.get(60),data.get(61),data.get(62),data.get(63));
	}

	@Override
	public void setCalibrationComplete(ByteBuffer data) {
		setAdc(0, data.get(0),data.get(1),data.get(2),data.get(3));
        setConcentration(0, data.get(4),data.get(5),data.get(6),data.get(7));   
        setAdc(1, data.get(8),data.get(9),data.get(10),data.get(11));
        setConcentration(1, data.get(12),data.get(13),data.get(14),data.get(15));        
        setAdc(2, data.get(16),data.get(17),data.get(18),data.get(19));
      	setConcentration(2, data.get(20),data.get(21),data.get(22),data.get(23));
        setAdc(3, data.get(24),data.get(25),data.get(26),data.get(27));
        setConcentration(3, data.get(28),data.get(29),data.get(30),data.get(31));
        setAdc(4, data.get(32),data.get(33),data.get(34),data.get(35));
        setConcentration(4, data.get(36),data.get(37),data.get(38),data.get(39));
      	setAdc(5, data.get(40),data.get(41),data.get(42),data.get(43));         
      	setConcentration(5, data.get(44),data.get(45),data.get(46),data.get(47));
      	setAdc(6, data.get(48),data.get(49),data.get(50),data.get(51));             
      	setConcentration(6, data.get(52),data.get(53),data.get(54),data.get(55));
        setAdc(7, data.get(56),data.get(57),data.get(58),data.get(59));
        setConcentration(7, data.get(60),data.get(61),data.get(62),data.get(63));
        setAdc(8, data.get(64),data.get(65),data.get(66),data.get(67));
        setConcentration(8, data.get(68),data.get(69),data.get(70),data.get(71));   
        setAdc(9, data.get(72),data.get(73),data.get(74),data.get(75));
        setConcentration(9, data.get(76),data.get(77),data.get(78),data.get(79));        
        setAdc(10, data.get(80),data.get(81),data.get(82),data.get(83));
      	setConcentration(10, data.get(84),data.get(85),data.get(86),data.get(87));
        setAdc(11, data.get(88),data.get(89),data.get(90),data.get(91));
        setConcentration(11, data.get(92),data.get(93),data.get(94),data.get(95));
        setAdc(12, data.get(96),data.get(97),data.get(98),data.get(99));
        setConcentration(12, data.get(100),data.get(101),data.get(102),data.get(103));
      	setAdc(13, data.get(104),data.get(105),data.get(106),data.get(107));         
      	setConcentration(13, data.get(108),data.get(109),data.get(110),data.get(111));
      	setAdc(14, data.get(112),data.get(113),data.get(114),data.get(115));             
      	setConcentration(14, data.get(116),data.get(117),data.get(118),data.get(119));
        setAdc(15, data.get(120),data.get(121),data.get(122),data.get(123));
        setConcentration(15, data.get(124),data.get(125),data.get(126),data.get(127));
		
	}
	@Override
	public ByteBuffer getDataComplete() {
		ByteBuffer segmentdata = ByteBuffer.allocate(TABLE_SIZE*8);	
		// i takes 0, 8, ..., 120, one step per row, so all 128 output bytes are written.
		for(int i = 0 ; i < TABLE_SIZE*8-1;i+=8)
		{
			// reverse the byte order of the adc and concentration values
			segmentdata.put(i,data.get(i+3));
			segmentdata.put(i+1,data.get(i+2));
			segmentdata.put(i+2,data.get(i+1));
			segmentdata.put(i+3,data.get(i));
			
			segmentdata.put(i+4,data.get(i+7));
			segmentdata.put(i+5,data.get(i+6));
			segmentdata.put(i+6,data.get(i+5));
			segmentdata.put(i+7,data.get(i+4));			
		}
		return segmentdata;
	}
	/**
	 * Unlike setAdc, copies the big-endian bytes unreversed, the layout of the byte-wise setters
	 * that getDataComplete reverses on the way out.
	 */
	public void setAdc1(int row,float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);	
		data.put(row*8 + 3, dataTemp.get(3));
		data.put(row*8 + 2, dataTemp.get(2));
		data.put(row*8 + 1, dataTemp.get(1));
		data.put(row*8 + 0, dataTemp.get(0));
		rows.get(row).adcValue = value;
	}
	/**
	 * Concentration twin of setAdc1, storing the big-endian bytes into positions 4 to 7.
	 */
	public void setConcentration1(int row,float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);	
		
		data.put(row*8 + 7, dataTemp.get(3));
		data.put(row*8 + 6, dataTemp.get(2));
		data.put(row*8 + 5, dataTemp.get(1));
		data.put(row*8 + 4, dataTemp.get(0));
		rows.get(row).concentrationValue = value;
	}
	/**
	 * Merges one point into the table. It drops repeated concentrations, then finds the first row
	 * whose concentration is not below the new one or whose adc exceeds deltaValue. It then
	 * overwrites that row's adc, shifts later rows down to insert, or overwrites the row before
	 * it. Default table, 1000 and 50: the scan stops at row 3 (100 < 1000 but 50 < 100), and since
	 * row 0 holds 0, rows 3 to 14 move down and (50, 1000) goes into row 3.
	 */
	public void insertCorrectValue(long concentration,float deltaValue)
	{	
		
		eliminaPuntiRipetuti();
		
		int index;
		int indexTmp;
		// If no row stops the scan, index ends at TABLE_SIZE and nothing is written before the
		// last row is pinned.
		for (index = 0; (index < TABLE_SIZE); index++) {
			if (!(concentration > getConcentration(index))) break;
			if (deltaValue < getAdc(index)) break;
			Debugger.logDaniele(this, "index :"+index+" con : "+concentration+" - "+getConcentration(index)+" delta : "+deltaValue);
		}
		if (index<TABLE_SIZE ) {
			// With the same concentration only the adc changes; in the default table, 100 with 120
			// stops at row 3 and sets its adc to 120.
			if (concentration == getConcentration(index)) 
				setAdc1(index, deltaValue);
			else if (getConcentration(index) == 0 
					|| getConcentration(index) == 20 
					|| getConcentration(index) == 100 
					|| getConcentration(index) == 1000 
					|| getConcentration(index) == 5000 
					|| getConcentration(index) == 10000 
					|| getConcentration(index) == 50000 
					|| getConcentration(index) == 100000 
					|| getConcentration(index) == 220000 
					|| getConcentration(index) == 10000000 
					) {
				// The reference-value checks use index-1, so index 0 takes the first branch
				// before any of them is read.
				if (index == 0 || getConcentration(0) == 0 
					|| getConcentration(index-1) == 20 
					|| getConcentration(index-1) == 100 
					|| getConcentration(index-1) == 1000 
					|| getConcentration(index-1) == 5000 
					|| getConcentration(index-1) == 10000 
					|| getConcentration(index-1) == 50000 
					|| getConcentration(index-1) == 100000 
					|| getConcentration(index-1) == 220000 
					|| getConcentration(index-1) == 10000000 
					) {
					// Walks from the end toward index so each row is copied before it is
					// overwritten; copying upward would repeat one row over all the rest.
					for (indexTmp = TABLE_SIZE-1; indexTmp > index ; indexTmp--) 
						setRow(indexTmp, getAdc(indexTmp-1),getConcentration(indexTmp-1));
					setAdc1(index, deltaValue);
					setConcentration1(index, concentration);
				}
				else if (index < TABLE_SIZE-1 && getConcentration(index-1) == 1600) {
					for (indexTmp = TABLE_SIZE-1; indexTmp > index ; indexTmp--) 
						setRow(indexTmp, getAdc(indexTmp-1),getConcentration(indexTmp-1));
					setRow(index, deltaValue,concentration);
				}
				else {
					// Arguments here are given as deltaValue, then concentration, in
					// setRow's adc-then-concentration order.
					setRow(index-1, deltaValue,concentration);
					index--;
				}
			}
			else 
				setRow(index, deltaValue,concentration);
		}
		// Whatever was inserted, the last row is set back to 10000000 for both values, so a point
		// shifted into row 15 is overwritten here.
		setConcentration1(TABLE_SIZE-1,10000000);
		setAdc1(TABLE_SIZE-1, 10000000);
		makeMonotonic();

	}
	@Override
	public void defaultValue() {			
		// Rows 0 to 9 map each concentration to an equal adc, and rows 10 to 15 repeat 10000000.
		// Because those rows equal the last row, eliminaPuntiRipetuti leaves them in place.
		setAdc1(0, 0);
		setConcentration1(0, 0.0f);

		setAdc1(1, 5);
		setConcentration1(1, 5.0f);

		setAdc1(2, 20);
		setConcentration1(2, 20.0f);

		setAdc1(3, 100);
		setConcentration1(3, 100.0f);

		setAdc1(4, 1000);
		setConcentration1(4, 1000.0f);
		
		setAdc1(5, 5000);
		setConcentration1(5, 5000.0f);
		
		setAdc1(6, 10000);
		setConcentration1(6, 10000.0f);
		
		setAdc1(7, 50000);
		setConcentration1(7, 50000.0f);
		
		setAdc1(8, 100000);
		setConcentration1(8, 100000.0f);
		
		setAdc1(9, 220000);
		setConcentration1(9, 220000.0f);
		
		setAdc1(10, 10000000);
		setConcentration1(10, 10000000.0f);
		
		setAdc1(11, 10000000);
		setConcentration1(11, 10000000.0f);
		
		setAdc1(12, 10000000);
		setConcentration1(12, 10000000.0f);
		
		setAdc1(13, 10000000);
		setConcentration1(13, 10000000.0f);
		
		setAdc1(14, 10000000);
		setConcentration1(14, 10000000.0f);
		setAdc1(15, 10000000);
		setConcentration1(15, 10000000.0f);
	}

	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration) {
		
		// Accepts concentrations from 1 to 10000000 with a positive scaled reading, and of those
		// stores only the eight values below, each with adc primaryData*10. For example, 12.5 at
		// 1000 stores adc 125, while any other input returns false and leaves the table untouched.
		if(concentration > 0 && concentration <= 10000000 && primaryData*10 > 0)
		{
			if(concentration == 20 )
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			else if (concentration == 100)
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			else if (concentration == 1000)
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			else if (concentration == 5000)
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			else if (concentration == 10000)
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			else if (concentration == 50000)
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			else if (concentration == 100000)
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			else if (concentration == 220000)
			{
				insertCorrectValue(concentration, primaryData*10);
				return true;
			}
			
		}
		return false;
	}
	@Override
	public boolean salvaZero(float primaryData, long concentration) {
		// A zero point is stored as two rows: concentration 0 at the scaled reading minus 100, and
		// 5 at the scaled reading. For primaryData 15 with the default table, row 0 gets adc 50
		// and row 1 gets 150.
		if(concentration == 0 && primaryData*10 < 200)
		{
			insertCorrectValue(0, primaryData*10-100);
			insertCorrectValue(5, primaryData*10);
			return true;
		}
		return false;
	}
	
	@Override
	public long getCalibrationTableAddress() {
		return calibrationAddress;
	}
	

	

}
