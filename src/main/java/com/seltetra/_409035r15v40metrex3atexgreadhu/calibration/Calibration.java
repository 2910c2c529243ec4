/*
 * Keeps a 32-row calibration table of ADC readings and concentrations in two forms at once: a list
 * of Row objects and a 256-byte image where each row takes 8 bytes. Every setter writes both
 * forms, and removeRowPadLast shifts both together, so they stay in step while callers go through
 * these methods. Tables come in as 64-byte segments of 8 rows or as one 128-byte block of 16 rows,
 * and go out the same way through getData. The eliminaPuntiRipetuti methods drop repeated
 * concentrations and pad the end so the table length never changes.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.calibration;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable
{
	/***********************************************************************************
	 FIELDS
	 ***********************************************************************************/
	ArrayList<Row> rows;

	/**
	 * Byte image of the table: 256 bytes hold TABLE_SIZE rows of 8 bytes, row r starting at byte
	 * r*8.
	 */
	ByteBuffer data = ByteBuffer.allocate(256);
	
	/**
	 * One segment is 64 bytes, that is 8 rows, so the 256-byte image splits into segments 0 to 3.
	 */
	public static final int SEGMENT_SIZE = 64;
	
	public static final int TABLE_SIZE = 32;
		
	
	/***********************************************************************************
	 METHODS
	 ***********************************************************************************/
	Calibration(ArrayList<Row> rows)
	{
		// The list is used as given and the byte image stays all zero, so the two forms agree only
		// after setters rewrite them.
		this.rows = rows;
	}
	
	public Calibration()
	{
		// Zero rows match the all-zero byte image, since 0 and 0.0F both encode as four zero
		// bytes.
		rows = new ArrayList<Row>(TABLE_SIZE);
        for(int index = 0; index < TABLE_SIZE; index++)
        {
        	rows.add(new Row(0L, 0.0F));
        }
	}
	
	public float getConcentration(int index)
	{
		return rows.get(index).concentrationValue;
	}
	
	public long getAdc(int index)
	{
		return rows.get(index).adcValue;
	}
	
	/**
	 * 
	 * @return copia dei dati di calibrazione per caricarli nel target;
	 */
	public ByteBuffer getData()
	{
		// Returns the first 16 rows (128 bytes): each row is first rewritten from its Row values
		// so the image matches the list, then the bytes are copied with absolute puts, leaving the
		// result at position 0.
		ByteBuffer segmentdata = ByteBuffer.allocate(128);
		
		for(int sIndex = 0; sIndex < 16; sIndex++)
		{			
			setAdc(sIndex, getAdc(sIndex));
			setConcentration(sIndex, getConcentration(sIndex));
		}
		
		for(int index = 0; index < 128; index++)
		{
			segmentdata.put(index, data.get(index));
		}
			
		return segmentdata;
	}
	
	/**
	 * 
	 * @return copia dei dati di calibrazione per caricarli nel target;
	 */
	public ByteBuffer getData(int segment)
	{
		// Copies bytes segment*64 to segment*64+63 into a new buffer at position 0; segment 2, for
		// example, copies bytes 128 to 191, rows 16 to 23. A segment outside 0 to 3 makes data.get
		// throw IndexOutOfBoundsException.
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
		
		for(int index = segment*SEGMENT_SIZE; index < segment*SEGMENT_SIZE+SEGMENT_SIZE; index++)
		{			
			segmentdata.put(index-segment*SEGMENT_SIZE, data.get(index));
		}
			
		return segmentdata;
	}
	
    public void eliminaPuntiRipetuti(int adcUBound)
    {
        // adcUBound is the last row compared, so it must be below rows.size(); rows past it are
        // never compared but still shift left on each removal, because removeRowPadLast works on
        // the whole list.
        for(int index = 0; index < adcUBound; index++)
        {
            // A row is removed only when it repeats the previous concentration and that value
            // differs from the row at adcUBound, so a run equal to the bound value stays. In a
            // four-row table with 0,5,5,9 and adcUBound 3, the second 5 is removed and 9 padded
            // in, giving 0,5,9,9; the pair 9,9 then matches the bound and is kept.
            if( (getConcentration(index) == getConcentration(index+1)) && (getConcentration(index) != getConcentration(adcUBound)))
            {
                // The list shifts left, so the same index is checked again.
                removeRowPadLast(index+1);
                index--;
            }
        }
    }
    
    public void eliminaPuntiRipetuti()
    {
    	// The bound is the last row, whose value the padding copies, so the bound value stays the
    	// same throughout the pass.
    	int adcUBound = rows.size()-1;
    	
        for(int index = 0; index < adcUBound; index++)
        {
        	// Prints each compared pair and the bound value to standard output on every step.
        	System.out.println(getConcentration(index) + " " + getConcentration(index+1) + " " + getConcentration(index) + " " + getConcentration(adcUBound));
        	
            if( (getConcentration(index) == getConcentration(index+1)) && (getConcentration(index) != getConcentration(adcUBound)))
            {
                removeRowPadLast(index+1);
                index--;
            }
        }
    }

    void removeRowPadLast(int row)
    {
        // The row is removed and a clone of the current last row is appended, so the list keeps
        // its length and ends with a repeated row.
        int adcUBound = rows.size()-1;
        Row tmp = (Row) rows.get(adcUBound).clone();
        rows.remove(row);
        rows.add(tmp);
        // Shifts the image left by one 8-byte row from the removed row on, leaving the last row's
        // bytes in place to match the appended clone; removing row 2 of 32 moves bytes 24 to 255
        // down to 16 to 247.
        for (int b = row * 8; b < adcUBound * 8; ++b)
            data.put(b, data.get(b + 8));
    }
    
	public void setRow(int row, long adcValue, long concentrationValue)
	{
        // The long concentration widens to float, so values above 2^24 can round: 16777217 is
        // stored as 16777216.
        setAdc(row, adcValue);
		setConcentration(row, concentrationValue);
	}
	
    public void setRow(int row, long adcValue, float concentrationValue)
    {
        setAdc(row, adcValue);
        setConcentration(row, concentrationValue);
    }

	
	public void setAdc(int row, long adcValue)
	{
        // each row takes 8 bytes: ADC value (little-endian) then concentration
        data.put(row*8+3, (byte)(adcValue >>> 24));
        data.put(row*8+2, (byte)(adcValue >>> 16));
        data.put(row*8+1, (byte)(adcValue >>> 8));
        data.put(row*8+0, (byte)adcValue);
        // The list keeps the full long, while only its low 32 bits reach the image.
        rows.get(row).adcValue = adcValue;
	}
	
	public void setConcentration(int row, float concentrationValue)
	{
		// The float is written big-endian into a temporary buffer, then its bytes are stored
		// reversed at offsets 4 to 7, so the image holds the concentration least significant byte
		// first.
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentrationValue);
		data.put(row*8+7, dataTemp.get(0));
		data.put(row*8+6, dataTemp.get(1));
		data.put(row*8+5, dataTemp.get(2));
		data.put(row*8+4, dataTemp.get(3));
		rows.get(row).concentrationValue = concentrationValue;
	}
	
    public void setConcentration(int row, byte high, byte middle, byte low, byte xbyte)
    {
        // Storage reverses the argument order: high lands at offset 7 and xbyte at offset 4.
        data.put(row*8+7, high);
        data.put(row*8+6, middle);
        data.put(row*8+5, low);
        data.put(row*8+4, xbyte);
        // The cached value is decoded from the four stored bytes with getFloat, in the buffer's
        // byte order, big-endian unless changed.
        float temp = data.getFloat(row*8+4);
        rows.get(row).concentrationValue = temp;
    }
    
	public void setAdc(int row, byte high, byte middle, byte low, byte xbyte)
	{
        // As with concentration, storage reverses the argument order: high goes to offset 3 and
        // xbyte to offset 0.
        data.put(row*8+3, high);
        data.put(row*8+2, middle);
        data.put(row*8+1, low);
        data.put(row*8+0, xbyte);
        long temp = Conversion.u4BytesToLong(xbyte, low, middle, high);
        rows.get(row).adcValue = temp;
	}
	
    public void makeMonotonic()
    {
        for (int index = 0; index < (rows.size()-1); index++)
        {
            // The negated comparison holds for equal pairs, rising pairs and any pair containing
            // NaN.
            if (!(getConcentration(index) > getConcentration(index + 1)))
            {
            	getAdc(index);
            	getAdc(index + 1);
            }
        }    	
    }
    
    public void makeMonotonicPpmInverse()
    {
        for (int index = rows.size()-1; index > (0); index--)
        {
            if (!(getConcentration(index) < getConcentration(index - 1)))
            {
            	getAdc(index);
            	getAdc(index - 1);
            }
        }
    }
    
    public void setCalibration(ByteBuffer data, int segment)
    {
    	// Each segment holds 8 rows, so segment n fills rows 8n to 8n+7; the input is read from
    	// index 0 with absolute gets, whatever its position.
    	int idx = SEGMENT_SIZE/8*segment;
    	
        // Input bytes 0 to 3 of each 8-byte record are the ADC and 4 to 7 the concentration; the
        // first byte of each group is passed as high.
        setAdc(idx+0, data.get(0),data.get(1),data.get(2),data.get(3));
        setConcentration(idx+0, data.get(4),data.get(5),data.get(6),data.get(7));
        setAdc(idx+1, data.get(8),data.get(9),data.get(10),data.get(11));
        setConcentration(idx+1, data.get(12),data.get(13),data.get(14),data.get(15));
        setAdc(idx+2, data.get(16),data.get(17),data.get(18),data.get(19));
        setConcentration(idx+2, data.get(20),data.get(21),data.get(22),data.get(23));
        setAdc(idx+3, data.get(24),data.get(25),data.get(26),data.get(27));
        setConcentration(idx+3, data.get(28),data.get(29),data.get(30),data.get(31));
        setAdc(idx+4, data.get(32),data.get(33),data.get(34),data.get(35));
        setConcentration(idx+4, data.get(36),data.get(37),data.get(38),data.get(39));
        setAdc(idx+5, data.get(40),data.get(41),data.get(42),data.get(43));
        setConcentration(idx+5, data.get(44),data.get(45),data.get(46),data.get(47));
        setAdc(idx+6, data.get(48),data.get(49),data.get(50),data.get(51));
        setConcentration(idx+6, data.get(52),data.get(53),data.get(54),data.get(55));
        setAdc(idx+7, data.get(56),data.get(57),data.get(58),data.get(59));
        setConcentration(idx+7, data.get(60),data.get(61),data.get(62),data.get(63));
    }
    
    public void setCalibration(ByteBuffer data)
    {
        // Loads rows 0 to 15 from a 128-byte block with the same record layout, which equals
        // loading its two 64-byte halves as segments 0 and 1.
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
    
}
