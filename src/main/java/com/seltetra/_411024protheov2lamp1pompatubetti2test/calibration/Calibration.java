/*
 * Keeps a 16-point calibration table that pairs an ADC reading with a concentration. The table is
 * held twice: as Row objects in rows and as 8 bytes per row in data, with the ADC at row*8 and the
 * concentration at row*8+4. Every setter writes both copies, while getAdc and getConcentration
 * read only rows. External buffers carry each float least-significant byte first: setCalibration
 * and setCalibrationComplete reverse the bytes into data, and getDataComplete reverses them back,
 * so the two round-trip. New points come through salvaSingoloPunto and salvaZero, which scale the
 * reading by 10 and pass it to insertCorrectValue. That method drops repeated concentrations,
 * places the point by scanning both columns, and then pins the last row at 10000000.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable,ICalibration 
{
    
    /**
     * Only returned by getCalibrationTableAddress; nothing in this class assigns it.
     */
    public long calibrationAddress;
    
    /**
     * Row view of the table. Its size never changes here, since removeRowPadLast adds one row for
     * each one it removes.
     */
    ArrayList<Row> rows;
    
    /**
     * Byte view of the table, 8 bytes per row, so the 16 rows fill bytes 0-127. Only absolute get
     * and put are used on it, so its position never matters.
     */
    ByteBuffer data = ByteBuffer.allocate(196);
     
    /**
     * Bytes per transfer segment, which is 8 rows of 8 bytes.
     */
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16;
    
	/**
	 * Keeps the given list itself. data stays all zero, so the byte view matches these rows only
	 * after setters have been called.
	 */
	Calibration(ArrayList<Row> rows)
	{
		this.rows = rows;
	}
	
	
	/**
	 * Sixteen rows of 0/0. This matches the zero-filled data buffer because 0f has all-zero bits.
	 */
	public Calibration()
	{
		rows = new ArrayList<Row>(TABLE_SIZE);
		
        for (int I = 0; I < TABLE_SIZE; I++)
        {
        	rows.add(new Row(0f,0f));
        }
	}
	
	
	/**
	 * Reads the Row view only; an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public float getConcentration(int index)
	{
		return rows.get(index).concentrationValue;
	}

	public float getAdc(int index)
	{
		return rows.get(index).adcValue;

	}
	

    /**
     * Copies bytes Segment*64 to Segment*64+63 as stored, without the per-float reversal that
     * getDataComplete applies. Segments 0 and 1 cover the table; segment 3 would read past byte
     * 195 and throw. The returned buffer has position 0.
     */
    public ByteBuffer getData(int Segment)
    {
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        
        for (int I = Segment*SEGMENT_SIZE; I < (Segment*SEGMENT_SIZE+SEGMENT_SIZE);I++)
        {
            segmentdata.put(I-Segment*SEGMENT_SIZE, data.get(I));
        }
                
        return segmentdata;
    }
    
	/**
	 * Removes a row whose concentration equals the one before it, unless that value equals the
	 * last row's, so the trailing run of end values is kept. For example, concentrations
	 * 0,20,20,100,…,1e7 lose the second 20, and a copy of the last row is appended.
	 */
	public void eliminaPuntiRipetuti()
	{
		// Fixed before the loop; removeRowPadLast keeps the list size unchanged, so this bound
		// stays valid.
		int adcUBound = rows.size()-1;
		for (int i=0;i<adcUBound;i++) 
		{
			if (getConcentration(i) == getConcentration(i+1) && getConcentration(i) != getConcentration(adcUBound)) 
			{
				removeRowPadLast(i+1);
				// Rechecks the same i against the row that just moved up, so runs of three or more
				// equal values collapse to one.
				i--;
			} 
		}
	}

	/**
	 * Deletes a row and moves every later row up one in both views. The list gets a clone of the
	 * last row and bytes 120-127 are left in place, so the last row appears twice.
	 */
	void removeRowPadLast(int row)
	{
		int adcUBound = rows.size()-1;
		// Taken before the removal, since afterwards index adcUBound no longer exists.
		Row tmp = (Row) rows.get(adcUBound).clone();
		rows.remove(row);
		
		rows.add(tmp);
		// Moves the bytes of rows row+1..15 up by 8; for example, row 3 copies bytes 32..127 onto
		// 24..119.
		for (int b = row*8; b < adcUBound*8; b++)
			data.put(b, data.get(b+8));
	}
	
	/**
	 * The long values widen to float and go through setAdc and setConcentration, which store the
	 * bytes reversed. The float overload below goes through setAdc1 and setConcentration1.
	 */
	public void setRow(int row, long adc, long concentration) 
	{
		setAdc(row, adc);
		setConcentration(row,concentration);
	}
    
	/**
	 * insertCorrectValue's calls resolve here too, because its long concentration widens to float.
	 */
	public void setRow(int row, float adc, float concentration) 
	{
		setAdc1(row, adc);
		setConcentration1(row,concentration);
	}
	
	/**
	 * ByteBuffer writes big-endian, so dataTemp.get(0) is the most significant byte. Placing it at
	 * row*8+3 stores the ADC least-significant byte first, the reverse of setAdc1.
	 */
	public void setAdc(int row, float adc) 
	{
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		
		dataTemp.putFloat(adc);
		
        data.put(row*8+3, dataTemp.get(0));
        data.put(row*8+2, dataTemp.get(1));
        data.put(row*8+1,dataTemp.get(2));
        data.put(row*8+0,dataTemp.get(3));
        
		rows.get(row).adcValue = adc;
	}

	/**
	 * Same reversed byte order as setAdc, at offsets row*8+4 to +7.
	 */
	public void setConcentration(int row, float concentration) 
	{
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		
		dataTemp.putFloat(concentration);

		
        data.put(row*8+7, dataTemp.get(0));
        data.put(row*8+6, dataTemp.get(1));
        data.put(row*8+5,dataTemp.get(2));
        data.put(row*8+4,dataTemp.get(3));

        rows.get(row).concentrationValue = concentration;
	}
	
	/**
	 * b1 is treated as the least significant byte: it is written at +7, and the big-endian
	 * getFloat from +4 reads b4,b3,b2,b1, so rows receives the decoded value.
	 */
	public void setConcentration(int row,byte b1, byte b2, byte b3, byte b4) 
	{
        data.put(row*8+7, b1);
        data.put(row*8+6, b2);
        data.put(row*8+5,b3);
        data.put(row*8+4,b4);

        float temp = data.getFloat(row*8+4);

        rows.get(row).concentrationValue = temp;
	}

	
	/**
	 * Same as the byte-wise concentration setter, for offsets 0-3: b1..b4 arrive least-significant
	 * first and are stored so that getFloat(row*8) decodes them.
	 */
	public void setAdc(int row,byte b1, byte b2, byte b3, byte b4) 
	{       
        data.put(row*8+3, b1);
        data.put(row*8+2, b2);
        data.put(row*8+1,b3);
        data.put(row*8+0,b4);
        
        float temp = data.getFloat(row*8);

        rows.get(row).adcValue = temp;
        
	}

	
	/**
	 * Called at the end of insertCorrectValue.
	 */
	public void makeMonotonic()
	{
		// only reads adjacent points; the table is left unchanged
		for (int I = 0; I < rows.size()-1; I++)
        {
            if (!(getConcentration(I) > getConcentration(I + 1))) 
            {
            	getAdc(I);
            	getAdc(I + 1);
            }
		}
	}
	
	/**
	 * Walks from the last row down to row 1, comparing each row with the one before it.
	 */
	public void makeMonotonicPpmInverse()
	{
		// only reads adjacent points; the table is left unchanged
		for (int I=rows.size()-1;I>0; I--) 
		{
			if (!(getConcentration(I) < getConcentration(I-1))) 
			{
				getAdc(I);
				getAdc(I-1);
			}
		}
	}

	
	/**
	 * segment picks a block of 8 rows: segment 0 fills rows 0-7 and segment 1 fills rows 8-15.
	 * Each row takes 4 ADC bytes, then 4 concentration bytes, least significant first. Segment 2
	 * or higher gives row indices past 15, where rows.get throws.
	 */
	public void setCalibration(ByteBuffer data, int segment)
	{
		int Idx = (Calibration.SEGMENT_SIZE/8)*segment;
		
		setAdc(Idx+0, data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(Idx+0, data.get(4), data.get(5), data.get(6), data.get(7));
		setAdc(Idx+1, data.get(8), data.get(9), data.get(10), data.get(11));
		setConcentration(Idx+1, data.get(12), data.get(13), data.get(14), data.get(15));
		setAdc(Idx+2, data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(Idx+2, data.get(20), data.get(21), data.get(22), data.get(23));
		setAdc(Idx+3, data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(Idx+3, data.get(28), data.get(29), data.get(30), data.get(31));
		setAdc(Idx+4, data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(Idx+4, data.get(36), data.get(37), data.get(38), data.get(39));
		setAdc(Idx+5, data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(Idx+5, data.get(44), data.get(45), data.get(46), data.get(47));
		setAdc(Idx+6, data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(Idx+6, data.get(52), data.get(53), data.get(54), data.get(55));
		setAdc(Idx+7, data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(Idx+7, data.get(60), data.get(61), data.get(62), data.get(63));
	}
	
    /**
     * Loads the whole 128-byte table from one buffer, with the same per-row layout as
     * setCalibration. Absolute gets leave the caller's buffer position unchanged.
     */
    @Override
    public void setCalibrationComplete(ByteBuffer data)
    {		
		setAdc(0, data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(0, data.get(4), data.get(5), data.get(6), data.get(7));
		
		setAdc(1, data.get(8), data.get(9), data.get(10), data.get(11));
		setConcentration(1, data.get(12), data.get(13), data.get(14), data.get(15));
		
		setAdc(2, data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(2, data.get(20), data.get(21), data.get(22), data.get(23));
		
		setAdc(3, data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(3, data.get(28), data.get(29), data.get(30), data.get(31));
		
		setAdc(4, data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(4, data.get(36), data.get(37), data.get(38), data.get(39));
		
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

    /**
     * Inverse of setCalibrationComplete: each 4-byte group is reversed back, so passing the result
     * to setCalibrationComplete reproduces the same table.
     */
    @Override
    public ByteBuffer getDataComplete()
    {
    	ByteBuffer segmentdata = ByteBuffer.allocate(128);
        
        for (int I = 0; I < 127;I+=8)
        {
        	segmentdata.put(I+0, data.get(I+3));
        	segmentdata.put(I+1, data.get(I+2));
        	segmentdata.put(I+2, data.get(I+1));
        	segmentdata.put(I+3, data.get(I));
        	
        	segmentdata.put(I+4, data.get(I+7));
        	segmentdata.put(I+5, data.get(I+6));
        	segmentdata.put(I+6, data.get(I+5));
        	segmentdata.put(I+7, data.get(I+4));
        	
        }
                
        return segmentdata;
    }
	
	/**
	 * Stores the float's big-endian bytes unchanged at row*8..row*8+3, so data.getFloat(row*8)
	 * returns adc. This matches the layout the byte setters produce.
	 */
	public void setAdc1(int row, float adc) 
	{
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		
		dataTemp.putFloat(adc);
		
        data.put(row*8+3, dataTemp.get(3));
        data.put(row*8+2, dataTemp.get(2));
        data.put(row*8+1,dataTemp.get(1));
        data.put(row*8+0,dataTemp.get(0));
        
		rows.get(row).adcValue = adc;
	}

	/**
	 * Big-endian like setAdc1, at offsets row*8+4 to +7.
	 */
	public void setConcentration1(int row, float concentration) 
	{
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		
		dataTemp.putFloat(concentration);
		
        data.put(row*8+7, dataTemp.get(3));
        data.put(row*8+6, dataTemp.get(2));
        data.put(row*8+5,dataTemp.get(1));
        data.put(row*8+4,dataTemp.get(0));

        rows.get(row).concentrationValue = concentration;
	}

	

    
    
    
        
     /**
      * Places a measured point (con, delta) in the table. The scan stops at the first row whose
      * concentration is at least con or whose ADC exceeds delta. That row is then updated,
      * overwritten, or shifted down to make room, or its predecessor is overwritten, depending on
      * whether the neighbouring rows hold one of the listed concentrations.
      */
     public void insertCorrectValue(long con, float delta)
     {
    	 //elimino ripetuti per la tabella
    	 eliminaPuntiRipetuti();

    	 int index = 0;
    	 int indexTmp = 0;
    	 
    	 // Example on the default table with con 1000 and delta 50: rows 0-2 pass, since 1000
    	 // exceeds 0, 5 and 20 and 50 is at least each of them. Row 3 stops the scan because 50 <
    	 // 100, so index is 3.
    	 while(index < TABLE_SIZE && (con > getConcentration(index) && !(delta < getAdc(index))))
    	 {
    		 Debugger.logInfo(this, "index :" + index + " con : " + con + " - " + getConcentration(index) + " delta : " + delta);

    		 index++;
    	 }
    	 
    	 // index 16 means every row passed the scan; nothing is placed, and only the last row is
    	 // reset below.
    	 if (index < TABLE_SIZE)
    	 {   		 
    		 
        // An exact concentration match keeps the concentration and replaces only the ADC. For
        // example, con 100 with delta 150 on the default table stops at index 3 and sets that
        // row's ADC to 150.
        if (con == getConcentration(index))
        {
            setAdc1(index, delta);
        } 
        else
        {
            // A row whose concentration is none of these values is overwritten in place with the
            // new point.
            if (!(getConcentration(index) == 0 || 
                	 getConcentration(index) == 20 ||
                	 getConcentration(index) == 100 || 
                	 getConcentration(index) == 1000 || 
                	 getConcentration(index) == 5000 || 
                	 getConcentration(index) == 10000 || 
                	 getConcentration(index) == 50000 || 
                	 getConcentration(index) == 100000 || 
                	 getConcentration(index) == 220000 || 
                	 getConcentration(index) == 10000000))
            {
                setRow(index, delta, con);
            } 
            else
            {
                // index == 0 is tested first, so index-1 is never read as -1. In the 1000/50
                // example, getConcentration(0) is 0, so this branch is taken.
                if (index == 0 || getConcentration(0) == 0 ||
                	 getConcentration(index-1) == 20 ||
                	 getConcentration(index-1) == 100 || 
                	 getConcentration(index-1) == 1000 || 
                	 getConcentration(index-1) == 5000 || 
                	 getConcentration(index-1) == 10000 || 
                	 getConcentration(index-1) == 50000 || 
                	 getConcentration(index-1) == 100000 || 
                	 getConcentration(index-1) == 220000 || 
                	 getConcentration(index-1) == 10000000)
                {
                    // Shifts rows index..14 down by one and drops row 15, copying from the bottom
                    // up so that no row is overwritten before it is copied. In the example, 100
                    // moves to row 4 and 50/1000 goes into row 3.
                    for (indexTmp = TABLE_SIZE-1; indexTmp > index; indexTmp--)
                    {
                        setRow(indexTmp, getAdc(indexTmp - 1) , getConcentration(indexTmp - 1));
                    }
                    
                    setAdc1(index, delta);
                    setConcentration1(index, con);
                }
                else
                {
                	
                    // Reached only with index ≥ 1, a nonzero row 0, and a previous row outside the
                    // list. A previous value of 1600 still gets the shift-and-insert, except when
                    // index is 15.
                    if (index < TABLE_SIZE-1 && getConcentration(index-1) == 1600)
                    {
                        for (indexTmp = TABLE_SIZE-1; indexTmp > index; indexTmp--)
                        {
                            setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));
                        }
                        
                        setRow(index, delta, con);
                    } 
                    else
                    {
                    	// Otherwise the new point replaces the previous row; index is not read
                    	// after this.
                    	setRow(index-1, delta, con);
                        index--;
                    }
                }
            }
        }
    	 }
    	 
         // Row 15 is reset to 10000000 on every call, including when index reached 16 or the shift
         // pushed another value into it.
         setConcentration1(TABLE_SIZE-1, 10000000f);
         setAdc1(TABLE_SIZE-1, 10000000f);
         makeMonotonic();         
     }
     
     /**
      * Fills sixteen rows with ADC equal to concentration: 0, 5, 20, 100, 1000, 5000, 10000,
      * 50000, 100000 and 220000, then 10000000 in rows 10-15. Those end rows equal the last row,
      * so eliminaPuntiRipetuti keeps them.
      */
     @Override
     public void defaultValue()
     {
         setAdc1(0, 0);
         setConcentration1(0, 0);
         setAdc1(1, 5);
         setConcentration1(1, 5);
         setAdc1(2, 20);
         setConcentration1(2, 20);
         setAdc1(3, 100);
         setConcentration1(3, 100);
         setAdc1(4, 1000);
         setConcentration1(4, 1000);
         setAdc1(5, 5000);
         setConcentration1(5, 5000);
         setAdc1(6, 10000);
         setConcentration1(6, 10000);
         setAdc1(7, 50000);
         setConcentration1(7, 50000);
         setAdc1(8, 100000);
         setConcentration1(8, 100000);
         setAdc1(9, 220000);
         setConcentration1(9, 220000);
         setAdc1(10, 10000000);
         setConcentration1(10, 10000000);
         setAdc1(11, 10000000);
         setConcentration1(11, 10000000);
         setAdc1(12, 10000000);
         setConcentration1(12, 10000000);
         setAdc1(13, 10000000);
         setConcentration1(13, 10000000);
         setAdc1(14, 10000000);
         setConcentration1(14, 10000000);
         setAdc1(15, 10000000);
         setConcentration1(15, 10000000);
   }


     /**
      * Accepts only the eight concentrations from 20 to 220000 with a positive reading, and
      * multiplies the reading by 10 before insertion; for example, primaryData 15 at 100 gives ADC
      * 150. Any other input returns false and leaves the table unchanged.
      */
     @Override
     public boolean salvaSingoloPunto(float primaryData,long Conc)
     {
        // Conc 5 passes this range check but matches none of the branches below; the points at 0
        // and 5 are written by salvaZero.
        if ((Conc>0) && (Conc<=10000000) && ((primaryData*10) > 0))
        {
        	if (Conc==20) 
        	{
        		insertCorrectValue(Conc, primaryData*10);
        		return true;
			}
			else if (Conc==100) 
			{
                insertCorrectValue(Conc,primaryData*10);
                return true;
			}
			else if (Conc==1000) 
			{
                insertCorrectValue(Conc,primaryData*10);
                return true;
			}
			else if (Conc==5000) 
			{
                insertCorrectValue(Conc,primaryData*10);
                return true;
			}
			else if (Conc==10000) 
			{
                insertCorrectValue(Conc,primaryData*10);
                return true;
			}
			else if (Conc==50000) 
			{
                insertCorrectValue(Conc,primaryData*10);
                return true;
			}
			else if (Conc==100000) 
			{
                insertCorrectValue(Conc,primaryData*10);
                return true;
			}
			else if (Conc==220000) 
			{
                insertCorrectValue(Conc,primaryData*10);
                return true;
			}		
        	else
        	{
        		return false;
        	}
        }
        else
        {
        	return false;        	
        }  
	}
     
     /**
      * Accepts only conc 0 with reading*10 below 200, and writes two points: concentration 0 at
      * reading*10-100 and concentration 5 at reading*10. For example, primaryData 12 on the
      * default table: the first call stops at index 0 (0 is not above 0) and sets ADC 20; the
      * second stops at index 1 and sets ADC 120.
      */
     @Override
     public boolean salvaZero(float primaryData,long conc)
     {
    	 if (conc==0 && (primaryData*10 < 200))
         {
             insertCorrectValue(0, (primaryData*10 - 100));
             insertCorrectValue(5, (primaryData*10));
             
             return true;
         }	
         else
         {
        	 return false;        	
         }  
     }

     @Override
     public long getCalibrationTableAddress() 
     {
      	return calibrationAddress;
     }


};
