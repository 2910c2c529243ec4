/*
 * Keeps a 16-point calibration table that pairs ADC values with concentrations, held in two forms
 * the setters update together: a list of Row objects that the getters read, and a byte image with
 * 8 bytes per row. Whole tables and 64-byte segments arrive least significant byte first and are
 * stored reversed; getDataComplete reverses them back. New points come in through
 * salvaSingoloPunto and salvaZero, which scale the reading by ten and pass it to
 * insertCorrectValue. That method collapses repeated concentrations, finds a slot by concentration
 * and ADC order, overwrites a row or shifts rows down, and finally pins row 15 to 1E7.
 */
package com.seltetra._409035metrex3irv26.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Metrex3IRCalibration implements Cloneable, ICalibration
{
	/**
	 * Lookup copy of the table, one Row per point; getConcentration and getAdc read here, not from
	 * data.
	 */
	ArrayList<Row> rows;
	/**
	 * Not set anywhere in this class; getCalibrationTableAddress returns it as is.
	 */
	public long calibrationAddress;
	/**
	 * Row r uses bytes r*8 to r*8+3 for its ADC float and r*8+4 to r*8+7 for its concentration, so
	 * the 16 rows fill bytes 0 to 127 and the rest of the 196 bytes hold no row.
	 */
	ByteBuffer data = ByteBuffer.allocate(196);
	public static final int SEGMENT_SIZE = 64;
	public static final int TABLE_SIZE = 16;

	/**
	 * Keeps the given list itself while data stays all zero, so the byte image matches these rows
	 * only after setters rewrite them.
	 */
	Metrex3IRCalibration(ArrayList<Row> rows)
	{
		this.rows = rows;
	}

	public Metrex3IRCalibration()
	{
		rows = new ArrayList<Row>(TABLE_SIZE);

		for(int index = 0; index < TABLE_SIZE; index++)
		{
			rows.add(new Row(0, 0));
		}
	}

	public float getConcentration(int index)
	{
		return rows.get(index).concentrationValue;
	}

	public float getAdc(int index)
	{
		return rows.get(index).adcValue;
	}

	/**
	 * Copies the stored bytes without the per-float reversal getDataComplete does; segment 0 is
	 * rows 0-7, segment 1 rows 8-15, and any segment above 2 reads past the 196-byte buffer and
	 * throws IndexOutOfBoundsException.
	 */
	public ByteBuffer getData(int segment)
	{
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
		
		for(int index = segment*SEGMENT_SIZE; index < segment*SEGMENT_SIZE+SEGMENT_SIZE; index++)
			segmentdata.put(index - segment*SEGMENT_SIZE, data.get(index));

		return segmentdata;
	}

	//Elimina punti ripetuti (concentration uguali)
	public void eliminaPuntiRipetuti()
	{
		// Example: concentrations 0, 5, 5, 20 and then the 1E7 padding: at index 1 the second 5 is
		// removed, a copy of the 1E7 row is appended, rows 2 onward are rewritten, and index 1 is
		// tested again.
		int adcUBound = rows.size() - 1;

		for(int index1 = 0; index1 < adcUBound; index1++)
		{
			// A repeat is dropped only if it differs from the last row's concentration, so the
			// padding at the end is left alone. The data bytes of the shifted rows are rewritten to
			// match.
			if(getConcentration(index1) == getConcentration(index1+1) && getConcentration(index1) != getConcentration(adcUBound))
			{
				removeRowPadLast(index1+1);
				for(int index2 = index1+1; index2 <= adcUBound; index2++)
					setRow(index2, getAdc(index2), getConcentration(index2));
				// Stepping back re-tests the same index against the row that just moved up, so
				// runs of three or more equal values shrink to one.
				index1--;
			}
		}
	}

	//removeRow
	void removeRowPadLast(int row)
	{
		int adcUBound = rows.size() - 1;

		// The last row is cloned so the appended entry is a new object; if two slots shared one
		// Row, a later setter would change both. Only rows changes here, so the caller must
		// rewrite the data bytes.
		Row tmp = (Row)rows.get(adcUBound).clone();

		rows.remove(row);
		rows.add(tmp);
	}

	public void setRow(int row, long adcValue, long concentrationValue)
	{
		setAdc(row, adcValue);
		setConcentration(row, concentrationValue);
	}

	public void setRow(int row, float adcValue, float concentrationValue)
	{
		// Rows moved or set during insertion are stored big-endian, like setAdc1 and the read
		// setters, which is the order getDataComplete expects.
		setAdc1(row, adcValue);
		setConcentration1(row, concentrationValue);
	}

	public void setAdc(int row, float value)
	{
		// putFloat fills dataTemp big-endian, and putting its byte 0 at offset +3 leaves the float
		// least significant byte first in data, the reverse of the order setAdc1 and the byte
		// setters produce.
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);
		
		data.put(row*8+3, dataTemp.get(0));
		data.put(row*8+2, dataTemp.get(1));
		data.put(row*8+1, dataTemp.get(2));
		data.put(row*8+0, dataTemp.get(3));
		
		rows.get(row).adcValue = value;
	}
	
	public void setConcentration(int row, float value)
	{
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);
		
		data.put(row*8+7, dataTemp.get(0));
		data.put(row*8+6, dataTemp.get(1));
		data.put(row*8+5, dataTemp.get(2));
		data.put(row*8+4, dataTemp.get(3));
		
		rows.get(row).concentrationValue = value;
	}
	
	public void setConcentration(int row, byte highByte, byte middleByte, byte lowByte, byte lowestByte)
	{
		// The incoming bytes are least significant first and are stored reversed so data.getFloat
		// reads them big-endian: incoming 00 00 80 3F is stored as 3F 80 00 00 and decodes to
		// 1.0f.
		data.put(row*8+7, highByte);
		data.put(row*8+6, middleByte);
		data.put(row*8+5, lowByte);
		data.put(row*8+4, lowestByte);
		
		float temp = data.getFloat(row*8+4);
		rows.get(row).concentrationValue = temp;
	}
	
	public void setAdc(int row, byte highByte, byte middleByte, byte lowByte, byte lowestByte)
	{
		// Same reversal as the concentration setter, in the row's lower four bytes, before the
		// decoded float is copied into the Row.
		data.put(row*8+3, highByte);
		data.put(row*8+2, middleByte);
		data.put(row*8+1, lowByte);
		data.put(row*8+0, lowestByte);
		
		float temp = data.getFloat(row*8);
		rows.get(row).adcValue = temp;
	}

	public void makeMonotonic()
	{
		for(int index = 0; index < rows.size()-1; index++)
		{
			if(!(getConcentration(index) > getConcentration(index+1)))
			{
				getAdc(index);
				getAdc(index+1);
			}
		}
	}
	
	public void makeMonotonicPpmInverse()
	{
		for(int index = rows.size()-1; index > 0; index--)
		{
			if(!(getConcentration(index) < getConcentration(index-1)))
			{
				getAdc(index);
				getAdc(index-1);
			}
		}
	}

	public void setCalibration(ByteBuffer data, int segment)
	{
		// Each 64-byte segment holds eight rows, so segment 0 fills rows 0-7 and segment 1 rows
		// 8-15; a higher segment addresses rows past 15 and throws from rows.get.
		int idx = 8*segment;
		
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
	
	@Override
	public void setCalibrationComplete(ByteBuffer data)
	{
		// All 16 rows are read in order, 8 bytes each, with the same per-float reversal; a buffer
		// shorter than 128 bytes throws IndexOutOfBoundsException.
		setAdc(0,data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(0,data.get(4), data.get(5), data.get(6), data.get(7));

		setAdc(1,data.get(8), data.get(9), data.get(10), data.get(11));
		setConcentration(1,data.get(12), data.get(13), data.get(14), data.get(15));
 		
		setAdc(2,data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(2,data.get(20), data.get(21), data.get(22), data.get(23));
		
		setAdc(3,data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(3,data.get(28), data.get(29), data.get(30), data.get(31));

		setAdc(4,data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(4,data.get(36), data.get(37), data.get(38), data.get(39));
		
		setAdc(5, data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(5, data.get(44), data.get(45), data.get(46), data.get(47));
		
		setAdc(6, data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(6, data.get(52), data.get(53), data.get(54), data.get(55));
				
		setAdc(7, data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(7, data.get(60), data.get(61), data.get(62), data.get(63));
		
		setAdc(8, data.get(64), data.get(65), data.get(66), data.get(67));
		setConcentration(8, data.get(68), data.get(69), data.get(70), data.get(71));

		setAdc(9, data.get(72), data.get(73), data.get(74), data.get(75));
		setConcentration(9, data.get(76), data.get(77), data.get(78), data.get(79));
 		
		setAdc(10, data.get(80), data.get(81), data.get(82), data.get(83));
		setConcentration(10, data.get(84), data.get(85), data.get(86), data.get(87));
		
		setAdc(11, data.get(88), data.get(89), data.get(90), data.get(91));
		setConcentration(11, data.get(92), data.get(93), data.get(94), data.get(95));

		setAdc(12, data.get(96), data.get(97), data.get(98), data.get(99));
		setConcentration(12, data.get(100), data.get(101), data.get(102), data.get(103));
		
		setAdc(13, data.get(104), data.get(105), data.get(106), data.get(107));
		setConcentration(13, data.get(108), data.get(109), data.get(110), data.get(111));
		
		setAdc(14, data.get(112), data.get(113), data.get(114), data.get(115));
		setConcentration(14, data.get(116), data.get(117), data.get(118), data.get(119));

		setAdc(15, data.get(120), data.get(121), data.get(122), data.get(123));
		setConcentration(15, data.get(124), data.get(125), data.get(126), data.get(127));
	}

	@Override
	public ByteBuffer getDataComplete()
	{
		ByteBuffer segmentdata = ByteBuffer.allocate(128);
		
		// The index runs 0, 8, up to 120, covering all 16 rows; reversing each 4-byte float again
		// mirrors setCalibrationComplete, so a table loaded that way comes back byte for byte the
		// same.
		for(int index = 0; index < 127; index+=8)
		{
			segmentdata.put(index, data.get(index + 3));
 			segmentdata.put(index + 1, data.get(index + 2));
 			segmentdata.put(index + 2, data.get(index + 1));
 			segmentdata.put(index + 3, data.get(index));
 			
 			segmentdata.put(index + 4, data.get(index + 7));
 			segmentdata.put(index + 5, data.get(index + 6));
 			segmentdata.put(index + 6, data.get(index + 5));
 			segmentdata.put(index + 7, data.get(index + 4));
		}

		return segmentdata;
	}

	public void setAdc1(int row, float value)
	{
		// Copying putFloat's bytes in order stores the float big-endian, so data.getFloat(row*8)
		// returns value.
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);
		
		data.put(row*8+3, dataTemp.get(3));
		data.put(row*8+2, dataTemp.get(2));
		data.put(row*8+1, dataTemp.get(1));
		data.put(row*8+0, dataTemp.get(0));
		
		rows.get(row).adcValue = value;
	}
	
	public void setConcentration1(int row, float value)
	{
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);

		data.put(row*8+7, dataTemp.get(3));
		data.put(row*8+6, dataTemp.get(2));
		data.put(row*8+5, dataTemp.get(1));
		data.put(row*8+4, dataTemp.get(0));
		
		rows.get(row).concentrationValue = value;
	}
	
	public void insertCorrectValue(long concentration, float deltaValue)
	{
		eliminaPuntiRipetuti();
		int index = 0;
		int indexTmp = 0;

		// The scan stops at the first row whose concentration is not below the new one, or whose
		// ADC exceeds deltaValue while it still is. Example on the default table, concentration
		// 1000 with deltaValue 1500: rows 0-3 pass, row 4 holds 1000, so only its ADC becomes
		// 1500.
		for(index = 0; index < TABLE_SIZE; index++)
		{
			if(concentration > getConcentration(index))
			{
				if(deltaValue < getAdc(index))
				{
					break;
				}
				Debugger.logInfo(this, "index :" + index + " con : " + concentration + " - " + getConcentration(index) + " delta : " + deltaValue);
			}
			else
			{
				break;
			}
		}
		
		// If every row is passed, index is 16 and nothing is stored, though row 15 is still reset
		// below.
		if(index < TABLE_SIZE)
		{
			if(concentration == getConcentration(index))
			{
				setAdc1(index, deltaValue);
			}
			else if(getConcentration(index) == (float)0 || getConcentration(index) == (float)20 || getConcentration(index) == (float)100 || getConcentration(index) == (float)1000 || getConcentration(index) == (float)5000
				|| getConcentration(index) == (float)10000 || getConcentration(index) == (float)50000 || getConcentration(index) == (float)100000 || getConcentration(index) == (float)220000 || getConcentration(index) == (float)1E7)
			{
				// If the found row is a standard point, the rows from index on are shifted down
				// one place (row 15 is lost) and the new point is put in at index. With index 0
				// the index-1 reads are skipped.
				if(index == 0 || getConcentration(0) == (float)0 || getConcentration(index-1) == (float)20 || getConcentration(index-1) == (float)100 || getConcentration(index-1) == (float)1000 || getConcentration(index-1) == (float)5000
					|| getConcentration(index-1) == (float)10000 || getConcentration(index-1) == (float)50000 || getConcentration(index-1) == (float)100000 || getConcentration(index-1) == (float)220000 || getConcentration(index-1) == (float)1E7)
				{
					// Example on the default table: concentration 1000 with deltaValue 50 stops at
					// row 3 (ADC 100); row 0 holds 0, so rows 3-14 move to 4-15 and row 3 becomes
					// (50, 1000).
					for(indexTmp = 15; indexTmp > index; indexTmp--)
					{
						setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));
					}
					setAdc1(index, deltaValue);
					setConcentration1(index, concentration);
				}
				else
				{
					// The previous row is not a standard point here: the new point is shifted in
					// after it only when it holds 1600; at index 15 there is no room to shift, so
					// row 14 is overwritten.
					if(index < 15)
					{
						if(getConcentration(index-1) == (float)1600)
						{
							for(indexTmp = 15; indexTmp > index; indexTmp--)
							{
								setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));
							}
							setRow(index, deltaValue, concentration);
						}
						else
						{
							// The previous row is replaced with the new point.
							setRow(index-1, deltaValue, concentration);
							index = index-1;
						}
					}
					else
					{
						setRow(index-1, deltaValue, concentration);
						index = index-1;
					}
				}
			}
			else
			{
				setRow(index, deltaValue, concentration);
			}
		}
		
		// Runs after every branch, keeping the 1E7 padding value that eliminaPuntiRipetuti
		// compares against.
		setConcentration1(15, (float)1E7);
		setAdc1(15, (float)1E7);
		
		makeMonotonic();
	}
	
	@Override
	public void defaultValue()
	{
		// Rows 0-9 map each ADC value to the same concentration and rows 10-15 hold the 1E7
		// padding.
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
		
		setAdc1(5, (float)5000);
		setConcentration1(5, (float)5000);
		
		setAdc1(6, (float)10000);
		setConcentration1(6, (float)10000);
				
		setAdc1(7, (float)50000);
		setConcentration1(7, (float)50000);
		
		setAdc1(8, (float)100000);
		setConcentration1(8, (float)100000);

		setAdc1(9, (float)220000);
		setConcentration1(9, (float)220000);
 		
		setAdc1(10, (float)1E7);
		setConcentration1(10, (float)1E7);
		
		setAdc1(11, (float)1E7);
		setConcentration1(11, (float)1E7);

		setAdc1(12, (float)1E7);
		setConcentration1(12, (float)1E7);
		
		setAdc1(13, (float)1E7);
		setConcentration1(13, (float)1E7);
		
		setAdc1(14, (float)1E7);
		setConcentration1(14, (float)1E7);

		setAdc1(15, (float)1E7);
		setConcentration1(15, (float)1E7);
	}
	
	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration)
	{
		boolean retVal = false;
		
		// The stored ADC is primaryData*10 and must be positive; only the eight concentrations
		// tested below are accepted, any other returns false and leaves the table unchanged.
		// Example: primaryData 150 at concentration 1000 stores 1500.
		if(concentration > 0 && concentration <= 10000000 && primaryData*10.0f > 0)
		{
			if(concentration == 20)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
			else if(concentration == 100)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
			else if(concentration == 1000)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
			else if(concentration == 5000)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
			else if(concentration == 10000)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
			else if(concentration == 50000)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
			else if(concentration == 100000)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
			else if(concentration == 220000)
			{
				insertCorrectValue(concentration, primaryData*10.0f);
				retVal = true;
			}
		}
		return retVal;
	}
	
	@Override
	public boolean salvaZero(float primaryData, long concentration)
	{
		boolean retVal = false;
		
		// Example: primaryData 15 gives 150, so 50 is stored at concentration 0 and 150 at 5; on
		// the default table both are exact matches and only the ADC values of rows 0 and 1 change.
		if(concentration == 0 && primaryData*10.0f < 200)
		{
			insertCorrectValue(0, primaryData*10.0f-100.0f);
			insertCorrectValue(5, primaryData*10.0f);
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public long getCalibrationTableAddress()
	{
		return calibrationAddress;
	}

}
