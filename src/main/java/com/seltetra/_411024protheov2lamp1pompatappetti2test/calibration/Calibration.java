/*
 * Keeps a sixteen-row calibration table of ADC and concentration float pairs in two forms: Row
 * objects in rows, and an eight-bytes-per-row image in data, with ADC in bytes 0-3 and
 * concentration in bytes 4-7. Every setter writes both forms. Device packets come in through
 * setCalibration (64 bytes, eight rows) or setCalibrationComplete (128 bytes). Each field of those
 * packets is byte-reversed relative to the big-endian image, and getDataComplete reverses it back
 * on the way out. Single measured points go through salvaSingoloPunto or salvaZero to
 * insertCorrectValue, which merges duplicates, finds a slot, overwrites or shifts rows, then pins
 * the last row to 10000000.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable,ICalibration {

	/**
	 * Row list read by every getter. It keeps TABLE_SIZE entries, because removals are always
	 * paired with an appended copy of the last row.
	 */
	ArrayList<Row> rows;
	/**
	 * Returned unchanged by getCalibrationTableAddress; nothing in this class assigns it.
	 */
	public long calibrationAddress;
	
	/**
	 * Byte image of the table in the buffer's default big-endian order. Rows use bytes 0-127, and
	 * getData can read up to byte 191.
	 */
	ByteBuffer data = ByteBuffer.allocate(196);


	/**
	 * One segment is 64 bytes, which is eight rows of eight bytes each.
	 */
	public static final int SEGMENT_SIZE = 64;
	public static final int TABLE_SIZE = 16;


	/**
	 * Reads the Row list, not the byte image; an index outside 0-15 throws
	 * IndexOutOfBoundsException.
	 */
	public float getConcentration(int index) {
		return rows.get(index).concentrationValue;
	}
	
	public float getAdc(int index) {
		return rows.get(index).adcValue;
	}
	
	/**
	 * Quando si genera la calibrazione di default
	 */
	public Calibration () {
		// The buffer also starts all zero, so both forms agree until a setter or defaultValue
		// runs.
		rows = new ArrayList<Row>(TABLE_SIZE);
		for (int i = 0; i < TABLE_SIZE; i++) {
			rows.add(new Row(0f, 0f));
		}
	}

	/**
	 * 
	 * @param segment indica il segmento che si vuole ricevere 
	 */
	public ByteBuffer getData(int segment)	{
		// Copies bytes segment*64 to segment*64+63 without reordering them; segments 0-2 fit in
		// the 196-byte image, and segment 3 would read past its end.
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
		for (int i = segment * SEGMENT_SIZE; i < segment * SEGMENT_SIZE + SEGMENT_SIZE; i++)
			segmentdata.put(i-segment * SEGMENT_SIZE, data.get(i));
		return segmentdata;
	}

	/**
	 * Stores the caller's list itself and leaves the byte image zero until setters write it.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}

	/**
	 * Drops the second of two equal adjacent concentrations and keeps the list size constant by
	 * appending a copy of the last row. Values equal to the last row's concentration, such as the
	 * trailing padding, are left alone. The byte buffer is shifted with rows.
	 */
	public void eliminaPuntiRipetuti(){
		int lastIndex =  rows.size()-1;
		for(int i = 0; i < lastIndex; i++){
			if(getConcentration(i)== getConcentration(i + 1) && getConcentration(i)!= getConcentration(lastIndex)){
					removeRowPadLast(i+1);
					// Step back so the same i is compared with the row shifted into i+1. Example:
					// concentrations 5,5,5,20 become 5,20 after two passes at i=0. Each removal
					// replaces a non-last value with a copy of the last one, so the loop ends.
					i--;

			}
		}

	}

	/**
	 * Deletes one row and appends a clone of the last row, keeping the size at 16. The byte image
	 * is shifted to match.
	 */
	void removeRowPadLast(int row){
		int lastIndex =  rows.size()-1;
		Row tmp = (Row) rows.get(lastIndex).clone();
		rows.remove(row);
		rows.add(tmp);
		// Moves bytes down by one row from the removed row onward. The last row's bytes stay in
		// place, which already matches the appended clone.
		for (int b = row*8; b < lastIndex*8; b++)
			data.put(b, data.get(b + 8));
	}
	
	public void makeMonotonic() {
		for (int i = 0; i < rows.size() - 1; i++) {
			if (!(getConcentration(i) > getConcentration(i + 1))) {
				getAdc(i);
				getAdc(i + 1);
			}
		}
	}

	public void makeMonotonicPpmInverse(){
		int lastIndex =  rows.size()-1;

		 for(int i = lastIndex; i > 0; i--) {
			 if (!(getConcentration(i) < getConcentration(i - 1))) {
				 getAdc(i);
				 getAdc(i - 1);
			 }
		 }
	}
	
	/**
	 * Both longs widen to float and go to setAdc/setConcentration, which store the bytes in
	 * reverse order.
	 */
	public void setRow(int row, long adcValue, long concentrationValue) {
		setAdc(row, adcValue);
		setConcentration(row, concentrationValue);
	}
	
	/**
	 * Chosen whenever either value is a float; insertCorrectValue's (float, long) calls resolve
	 * here, because long widens to float. Bytes are written big-endian through
	 * setAdc1/setConcentration1.
	 */
	public void setRow(int row, float adcValue, float concentrationValue) {
		setAdc1(row, adcValue);
		setConcentration1(row, concentrationValue);		
	}
	
	public void setAdc(int row, float adcValue) {

		// dataTemp holds the float big-endian, and the lines below write its bytes in reverse,
		// least significant byte at offset 0. That is unlike setAdc1, whose layout matches what
		// the byte setters leave.
		ByteBuffer dataTemp = ByteBuffer.allocate(4); 
		dataTemp.putFloat(adcValue);
		
		data.put(row*8 + 3, dataTemp.get(0));
		data.put(row*8 + 2, dataTemp.get(1));
		data.put(row*8 + 1, dataTemp.get(2));
		data.put(row*8 + 0, dataTemp.get(3)); 
		rows.get(row).adcValue = adcValue;
	}
	
	public void setConcentration(int row, float concentrationValue) {

		ByteBuffer dataTemp = ByteBuffer.allocate(4); 
		dataTemp.putFloat(concentrationValue);
		
		data.put(row*8 + 7, dataTemp.get(0));
		data.put(row*8 + 6, dataTemp.get(1));
		data.put(row*8 + 5, dataTemp.get(2));
		data.put(row*8 + 4, dataTemp.get(3));
		rows.get(row).concentrationValue = concentrationValue;
	}
	
	/**
	 * Stores high at offset 7 and lowest at offset 4, then reads the float big-endian from offset
	 * 4. So lowest is taken as the most significant byte, and the packet field is decoded as a
	 * little-endian float.
	 */
	public void setConcentration(int row, byte high, byte middle, byte low, byte lowest) {

		data.put(row*8 + 7, high);
		data.put(row*8 + 6, middle);
		data.put(row*8 + 5, low);
		data.put(row*8 + 4, lowest); 
		
		float temp = data.getFloat(row*8 + 4);
		rows.get(row).concentrationValue = temp;
	}
	
	public void setAdc(int row, byte high, byte middle, byte low, byte lowest) {

		data.put(row*8 + 3, high);
		data.put(row*8 + 2, middle);
		data.put(row*8 + 1, low);
		data.put(row*8 + 0, lowest); 
		
		float temp = data.getFloat(row*8 + 0);
		rows.get(row).adcValue = temp;
	}
	
	public void setCalibration(ByteBuffer data, int segment) {
		// Segment 0 fills rows 0-7 and segment 1 fills rows 8-15; each row takes eight packet
		// bytes, ADC first.
		int idx = 8 * segment; 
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

	/**
	 * Same decoding as setCalibration for all sixteen rows at once, so data must hold at least 128
	 * bytes.
	 */
	@Override
	public void setCalibrationComplete(ByteBuffer data) {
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

	@Override
	public ByteBuffer getDataComplete() {
		ByteBuffer segmentdata = ByteBuffer.allocate(128);

		// Steps i over 0, 8, ..., 120 and reverses each four-byte field. This turns the big-endian
		// image back into the packet order that setCalibrationComplete reads.
		for (int i=0; i<127; i=i+8)
		{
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
	 * Writes the float's big-endian bytes in order, giving the same layout the byte setters
	 * produce.
	 */
	public void setAdc1(int row, float adcValue) {

		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(adcValue);

		data.put(row*8 + 3, dataTemp.get(3));
		data.put(row*8 + 2, dataTemp.get(2));
		data.put(row*8 + 1, dataTemp.get(1));
		data.put(row*8 + 0, dataTemp.get(0));
		rows.get(row).adcValue = adcValue;
	}



	public void setConcentration1(int row, float concentrationValue) {

		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentrationValue);

		data.put(row*8 + 7, dataTemp.get(3));
		data.put(row*8 + 6, dataTemp.get(2));
		data.put(row*8 + 5, dataTemp.get(1));
		data.put(row*8 + 4, dataTemp.get(0));
		rows.get(row).concentrationValue = concentrationValue;
	}

    /**
     * Example with defaultValue rows 0,5,20,100,...: concentration 1000 with delta 50 stops the
     * scan at index 3, since 50 < 100. Row 3 holds 100 and row 0 holds 0, so rows 3-14 shift up,
     * row 15 drops, and row 3 becomes (50, 1000).
     */
    public void insertCorrectValue(long concentration, float deltaValue)
    {
        // Merging duplicates first keeps the scan below from stopping on a repeated concentration.
        eliminaPuntiRipetuti();
        int index = 0, indexTmp =0;
        for (; index < TABLE_SIZE; index++)
        {
            // Stops at the first row whose concentration is not below the new one, or whose ADC
            // exceeds delta. If neither happens for all 16 rows, index ends at TABLE_SIZE and
            // nothing is inserted.
            if (!(concentration > getConcentration(index)) || deltaValue < getAdc(index))
                break;
            Debugger.logInfo(this, "index :"+index+" con : "+ concentration + " - " +  getConcentration(index) + " delta : " +  deltaValue);
        }

        if (index < TABLE_SIZE) {
            // Same concentration: only the ADC is replaced. For example, 100 at index 3 keeps row
            // 3's concentration and takes the new delta.
            if (concentration == getConcentration(index))
                setAdc1(index, deltaValue);
            else if (getConcentration(index) != 0 && getConcentration(index) != 20 && getConcentration(index) != 100
                    && getConcentration(index) != 1000 && getConcentration(index) != 5000 && getConcentration(index) != 10000
                    && getConcentration(index) != 50000 && getConcentration(index) != 100000 && getConcentration(index) != 220000
                    && getConcentration(index) != 10000000) {
                // inserisce il parametro
                setRow(index, deltaValue, concentration);
            } else if (index == 0 || getConcentration(0) == 0 || getConcentration(index - 1) == 20 || getConcentration(index - 1) == 100
                    || getConcentration(index - 1) == 1000 || getConcentration(index - 1) == 5000 || getConcentration(index - 1) == 10000
                    || getConcentration(index - 1) == 50000 || getConcentration(index - 1) == 100000 || getConcentration(index - 1) == 220000
                    || getConcentration(index - 1) == 10000000) {
                // Runs from the top down so each row is copied before it is overwritten; the old
                // row 15 is lost.
                for (indexTmp = TABLE_SIZE - 1; indexTmp > index; indexTmp--) {
                    // ricalibragion da questo indice in poi
                    setRow(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));
                }
                // Written separately because the shift above left a copy of the old row at index.
                setAdc1(index, deltaValue);
                setConcentration1(index, concentration);
            } else if (index < TABLE_SIZE - 1 && getConcentration(index - 1) == 1600) {
                // index is at least 1 here, since index 0 was handled by the previous branch, so
                // index - 1 is valid.
                for (indexTmp = TABLE_SIZE - 1; indexTmp > index; indexTmp--) {
                    // ricalibragion da questo indice in poi
                    setRow(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));
                }
                // inserisce il parametro
                setRow(index, deltaValue, concentration);
            } else {
                // va inserito nella posizione precedente
                index--;
                // Overwrites the row just before the stop position instead of shifting.
                setRow(index, deltaValue, concentration);
            }
        }

        // Forces row 15 to 10000000 after any shift, so the last row stays the fixed top point
        // that duplicate removal skips.
        setConcentration1(TABLE_SIZE-1, 10000000);
        setAdc1(TABLE_SIZE-1, 10000000);

        makeMonotonic();
    }
	
	/**
	 * Identity table: rows 0-9 hold 0, 5, 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000 as
	 * both ADC and concentration, and rows 10-15 hold 10000000. All are written through
	 * setAdc1/setConcentration1.
	 */
	@Override
	public void defaultValue() {
        setAdc1(0, 0.0F);
        setConcentration1(0, 0.0F);
        setAdc1(1, 5.0F);
        setConcentration1(1, 5.0F);
        setAdc1(2, 20.0F);
        setConcentration1(2, 20.0F);
        setAdc1(3, 100.0F);
        setConcentration1(3, 100.0F);
        setAdc1(4, 1000.0F);
        setConcentration1(4, 1000.0F);
        setAdc1(5, 5000.0F);
        setConcentration1(5, 5000.0F);
        setAdc1(6, 10000.0F);
        setConcentration1(6, 10000.0F);
        setAdc1(7, 50000.0F);
        setConcentration1(7, 50000.0F);
        setAdc1(8, 100000.0F);
        setConcentration1(8, 100000.0F);
        setAdc1(9, 220000.0F);
        setConcentration1(9, 220000.0F);
        setAdc1(10, 10000000.0F);
        setConcentration1(10, 10000000.0F);
        setAdc1(11, 10000000.0F);
        setConcentration1(11, 10000000.0F);
        setAdc1(12, 10000000.0F);
        setConcentration1(12, 10000000.0F);
        setAdc1(13, 10000000.0F);
        setConcentration1(13, 10000000.0F);
        setAdc1(14, 10000000.0F);
        setConcentration1(14, 10000000.0F);
        setAdc1(15, 10000000.0F);
        setConcentration1(15, 10000000.0F);
	}

	/**
	 * Returns true only when one of the eight listed concentrations is stored with ADC
	 * primaryData*10. Any other value in range, a zero or negative primaryData, or an out-of-range
	 * concentration returns false and leaves the table unchanged.
	 */
	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration) {
		boolean ret = false;
		// qui si sta salvando un punto di calibrazione: accetta solo concentrazioni comprese tra 0 e 10.000.000

        if(concentration > 0 && concentration <= 10000000 && primaryData*10 > 0) {
            if (concentration == 20) {
				insertCorrectValue(20, primaryData * 10);
				ret = true;
			}else if (concentration == 100) {
				insertCorrectValue(100, primaryData * 10);
				ret = true;
			}else if (concentration == 1000) {
				insertCorrectValue(1000, primaryData * 10);
				ret = true;
			}else if (concentration == 5000) {
				insertCorrectValue(5000, primaryData * 10);
				ret = true;
			}else if (concentration == 10000) {
				insertCorrectValue(10000, primaryData * 10);
				ret = true;
			} else if (concentration == 50000) {
				insertCorrectValue(50000, primaryData * 10);
				ret = true;
			} else if (concentration == 100000) {
				insertCorrectValue(100000, primaryData * 10);
				ret = true;
			} else if(concentration == 220000) {
				insertCorrectValue(220000, primaryData * 10);
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public boolean salvaZero(float primaryData, long concentration) {
		boolean ret = false;
		// Example with primaryData 5 on the default table: 0 stops the scan at row 0 and sets its
		// ADC to -50. Then 5 passes row 0 and stops at row 1, setting its ADC to 50.
		if (concentration == 0 && primaryData*10 < 200) {
            insertCorrectValue(0, primaryData*10-100);
			insertCorrectValue(5, primaryData*10);
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns calibrationAddress as last assigned from outside; it is 0 if it was never set.
	 */
	@Override
	public long getCalibrationTableAddress() {
		return calibrationAddress;
	}
}
