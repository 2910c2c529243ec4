/*
 * Keeps a 16-row calibration table of ADC and concentration float pairs twice: as Row objects and
 * as bytes in a buffer where each row takes 8 bytes, ADC first. Device bytes come in as
 * little-endian floats through setCalibration (64 bytes, 8 rows) or setCalibrationComplete (128
 * bytes). getDataComplete reverses them back to little-endian, while getData copies raw 64-byte
 * slices. salvaZero and salvaSingoloPunto check a measured value, scale it by 10 and pass it to
 * insertCorrectValue. That method drops repeated rows, finds the slot by concentration and ADC,
 * overwrites, inserts or replaces the row before, then pins row 15 to 10000000. Each setter writes
 * both the buffer bytes and the Row field.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ProtheoOneV2LM1PTU2T_Calibration implements Cloneable, ICalibration {


    /**
     * Returned by getCalibrationTableAddress; only the long constructor assigns it here, so the
     * other constructors leave it 0.
     */
    public long calibrationAddress;
		
	/**
	 * Read by getAdc and getConcentration; the code indexes it as 16 entries, 0 to 15.
	 */
	ArrayList<Row>	rows;	
	
	/**
	 * Row r uses bytes r*8 to r*8+3 for the ADC float and r*8+4 to r*8+7 for the concentration, so
	 * 16 rows fill bytes 0 to 127; getData can also read bytes 128 to 191.
	 */
	ByteBuffer data = ByteBuffer.allocate(196);
	
	/**
	 * Takes the caller's list as is and leaves the byte buffer zeroed, so buffer and list agree
	 * only if every row is zero.
	 */
	ProtheoOneV2LM1PTU2T_Calibration(ArrayList<Row> rows){
		this.rows = rows;
	}

    /**
     * 8 rows of 8 bytes, the unit used by getData and setCalibration.
     */
    public static final int SEGMENT_SIZE = 64;

    public static final int TABLE_SIZE = 16;

	/**
	 * Float 0 has all-zero bits, so the zeroed buffer already matches these 16 zero rows.
	 */
	public ProtheoOneV2LM1PTU2T_Calibration(){
		
			this.rows = new ArrayList<Row>(TABLE_SIZE);
				
			for (int i = 0; i < TABLE_SIZE; i++) {
				
				this.rows.add(new Row(0.0F, 0.0F));
				
			}
			
	}


    /**
     * Same 16 zero rows as the no-argument constructor, plus the address.
     */
    public ProtheoOneV2LM1PTU2T_Calibration(long calibrationAddress){

        this.calibrationAddress = calibrationAddress;

        this.rows = new ArrayList<Row>(TABLE_SIZE);

        for (int i = 0; i < TABLE_SIZE; i++) {

            this.rows.add(new Row(0.0F, 0.0F));

        }

    }


	/**
	 * Reads the Row list, not the buffer; a row outside 0 to 15 makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public float getConcentration(int row){	
			return rows.get(row).concentrationValue;
	}

	public float getAdc(int row){		
			return rows.get(row).adcValue;
	}

	/**
	 * Copies bytes seg*64 to seg*64+63 with no byte reversal: seg 0 covers rows 0 to 7, seg 1 rows
	 * 8 to 15, seg 2 bytes 128 to 191, and seg 3 runs past the 196-byte buffer and throws.
	 */
	public ByteBuffer getData(int seg){
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
		for(int i = seg*SEGMENT_SIZE; i < seg*SEGMENT_SIZE+SEGMENT_SIZE; i++){
			segmentdata.put(i-seg*SEGMENT_SIZE, data.get(i));
		}		
		return segmentdata;
	}

	/**
	 * Removes a row whose concentration equals the one before it, unless that value equals the
	 * last row's; i-- rechecks the same pair after the shift. Example: concentrations 0, 5, 5, 20,
	 * … ending in 10000000 lose the second 5, later rows move up and the last row appears twice at
	 * the end. Runs equal to the last value are kept, which also lets the loop end once only
	 * padding copies remain.
	 */
	public void eliminaPuntiRipetuti() {
		int il = rows.size()-1;		
		for(int i=0; i<il; i++) {
			if(getConcentration(i)==getConcentration(i+1)) {
				if(!(getConcentration(i)==getConcentration(il))) {					
					removeRowPadLast(i+1);
					i--;
				}
			}
		}
	}

	/**
	 * Clones the last row onto the end so the list always keeps its 16 rows. The byte buffer
	 * shifts with the row list.
	 */
	void removeRowPadLast(int row) {
		// il is 15 for a full table; the byte loop stops at il*8 because the last row's bytes 120
		// to 127 stay in place, matching the copy appended to the list.
		int il = rows.size()-1;		
		// Copied before the remove so the appended row holds the old last values even when row
		// equals il.
		Row tmp = (Row) rows.get(il).clone();
		rows.remove(row);
		rows.add(tmp);
		for (int b = row * 8; b < il * 8; ++b) {
			data.put(b, data.get(b + 8));
		}
	}
	
	/**
	 * The long arguments widen to float and go to setAdc and setConcentration, which store bytes
	 * in the reverse order of the float overload below, which uses setAdc1 and setConcentration1.
	 */
	public void setRow(int row, long adc, long concentration){
		setAdc(row, adc);
		setConcentration(row, concentration);
	}
	
	public void setRow(int row, float adc, float concentration){
		setAdc1(row, adc);
		setConcentration1(row, concentration);
	}
	
	
	/**
	 * putFloat writes big-endian, so copying temp byte 0 to offset 3 and so on stores the value
	 * little-endian, while the byte setters and setAdc1 store it big-endian.
	 */
	public void   setAdc(int row, float value){
		ByteBuffer dataTemp = ByteBuffer.allocate(4);			
		dataTemp.putFloat(value);				
		data.put(row*8+3, dataTemp.get(0));
		data.put(row*8+2, dataTemp.get(1));
		data.put(row*8+1, dataTemp.get(2));
		data.put(row*8+0, dataTemp.get(3));
		rows.get(row).adcValue = value;
	}
	
	
	/**
	 * Same reversal as setAdc, on the concentration half of the row, offsets 4 to 7.
	 */
	public void setConcentration(int row, float value){
		ByteBuffer dataTemp = ByteBuffer.allocate(4);			
		dataTemp.putFloat(value);				
		data.put(row*8+7, dataTemp.get(0));
		data.put(row*8+6, dataTemp.get(1));
		data.put(row*8+5, dataTemp.get(2));
		data.put(row*8+4, dataTemp.get(3));
		rows.get(row).concentrationValue = value;

	}
	
	
	/**
	 * b0 to b3 arrive little-endian; writing b0 at offset 7 down to b3 at offset 4 makes them
	 * big-endian, so getFloat, big-endian by default, decodes the value for the Row.
	 */
	public void setConcentration(int row, byte b0, byte b1, byte b2, byte b3){
		data.put(row*8+7, b0);
		data.put(row*8+6, b1);
		data.put(row*8+5, b2);
		data.put(row*8+4, b3);
		
		float temp = data.getFloat(row*8+4);
		
		rows.get(row).concentrationValue = temp;
		
	}
	
	
	/**
	 * Same as the concentration version on offsets 0 to 3: little-endian input, big-endian
	 * storage, decoded again with getFloat.
	 */
	public void setAdc(int row, byte b0, byte b1, byte b2, byte b3){		
		
		data.put(row*8+3, b0);
		data.put(row*8+2, b1);
		data.put(row*8+1, b2);
		data.put(row*8+0, b3);
		
		float temp = data.getFloat(row*8);
		
		rows.get(row).adcValue = temp;
	}
	public void makeMonotonic(){
		for (int i = 0; i<rows.size()-1; i++)
			if (!(getConcentration(i)>getConcentration(i+1)))
				if (getAdc(i) > getAdc(i+1));
	}

	public void makeMonotonicPpmInverse(){
	for (int i = rows.size()-1; i>0; i--)
		if (!(getConcentration(i)<getConcentration(i-1)))
			if (getAdc(i) > getAdc(i-1));
}

	/**
	 * Fills rows 8*seg to 8*seg+7 from 64 little-endian bytes; only seg 0 and 1 map to existing
	 * rows, and seg 2 fails at row 16.
	 */
	public void setCalibration(ByteBuffer data, int seg) {
		int idx = 8*seg;
		
		setAdc(idx+0, data.get(0 ), data.get(1 ), data.get(2 ), data.get(3 ));
		setConcentration(idx+0, data.get(4 ), data.get(5 ), data.get(6 ), data.get(7 ));
		setAdc(idx+1,         data.get(8 ), data.get(9 ), data.get(10), data.get(11));
		setConcentration(idx+1,   data.get(12), data.get(13), data.get(14), data.get(15));
		setAdc(idx+2,         data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(idx+2,   data.get(20), data.get(21), data.get(22), data.get(23));
		setAdc(idx+3,         data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(idx+3,   data.get(28), data.get(29), data.get(30), data.get(31));
		setAdc(idx+4,         data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(idx+4,   data.get(36), data.get(37), data.get(38), data.get(39));
		setAdc(idx+5,         data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(idx+5,   data.get(44), data.get(45), data.get(46), data.get(47));
		setAdc(idx+6,         data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(idx+6,   data.get(52), data.get(53), data.get(54), data.get(55));
		setAdc(idx+7,         data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(idx+7,   data.get(60), data.get(61), data.get(62), data.get(63));
	}

    /**
     * Loads all 16 rows from 128 little-endian bytes, ADC then concentration per row, through the
     * byte setters so each float becomes big-endian in the buffer.
     */
    @Override
    public void setCalibrationComplete(ByteBuffer data) {


        setAdc(0, data.get(0 ), data.get(1 ), data.get(2 ), data.get(3 ));
        setConcentration(0, data.get(4 ), data.get(5 ), data.get(6 ), data.get(7 ));
        setAdc(1,         data.get(8 ), data.get(9 ), data.get(10), data.get(11));
        setConcentration(1,   data.get(12), data.get(13), data.get(14), data.get(15));
        setAdc(2,         data.get(16), data.get(17), data.get(18), data.get(19));
        setConcentration(2,   data.get(20), data.get(21), data.get(22), data.get(23));
        setAdc(3,         data.get(24), data.get(25), data.get(26), data.get(27));
        setConcentration(3,   data.get(28), data.get(29), data.get(30), data.get(31));
        setAdc(4,         data.get(32), data.get(33), data.get(34), data.get(35));
        setConcentration(4,   data.get(36), data.get(37), data.get(38), data.get(39));
        setAdc(5,         data.get(40), data.get(41), data.get(42), data.get(43));
        setConcentration(5,   data.get(44), data.get(45), data.get(46), data.get(47));
        setAdc(6,         data.get(48), data.get(49), data.get(50), data.get(51));
        setConcentration(6,   data.get(52), data.get(53), data.get(54), data.get(55));
        setAdc(7,         data.get(56), data.get(57), data.get(58), data.get(59));
        setConcentration(7,   data.get(60), data.get(61), data.get(62), data.get(63));
        setAdc(8,         data.get(64 ), data.get(65 ), data.get(66 ), data.get(67 ));
        setConcentration(8,   data.get(68), data.get(69), data.get(70), data.get(71));
        setAdc(9,         data.get(72), data.get(73), data.get(74), data.get(75));
        setConcentration(9,   data.get(76), data.get(77), data.get(78), data.get(79));
        setAdc(10,         data.get(80), data.get(81), data.get(82), data.get(83));
        setConcentration(10,   data.get(84), data.get(85), data.get(86), data.get(87));
        setAdc(11,         data.get(88), data.get(89), data.get(90), data.get(91));
        setConcentration(11,   data.get(92), data.get(93), data.get(94), data.get(95));
        setAdc(12,         data.get(96), data.get(97), data.get(98), data.get(99));
        setConcentration(12,   data.get(100), data.get(101), data.get(102), data.get(103));
        setAdc(13,        data.get(104), data.get(105), data.get(106), data.get(107));
        setConcentration(13,  data.get(108), data.get(109), data.get(110), data.get(111));
        setAdc(14,         data.get(112), data.get(113), data.get(114), data.get(115));
        setConcentration(14,   data.get(116), data.get(117), data.get(118), data.get(119));
        setAdc(15,         data.get(120), data.get(121), data.get(122), data.get(123));
        setConcentration(15,   data.get(124), data.get(125), data.get(126), data.get(127));


    }

    /**
     * Inverse of setCalibrationComplete: each 4-byte float of buffer bytes 0 to 127 is reversed
     * back to little-endian; the last step is i=120, row 15.
     */
    @Override
    public ByteBuffer getDataComplete() {

        ByteBuffer segmentdata = ByteBuffer.allocate(TABLE_SIZE*8);
        for(int i = 0; i<128-1; i+=8){

            segmentdata.put(i+0, data.get(i+3));
            segmentdata.put(i+1, data.get(i+2));
            segmentdata.put(i+2, data.get(i+1));
            segmentdata.put(i+3, data.get(i+0));

            segmentdata.put(i+4, data.get(i+7));
            segmentdata.put(i+5, data.get(i+6));
            segmentdata.put(i+6, data.get(i+5));
            segmentdata.put(i+7, data.get(i+4));

        }
        return segmentdata;
    }


    /**
     * Copies the big-endian bytes of putFloat straight across, the same layout the byte setters
     * produce, unlike setAdc.
     */
    public void setAdc1(int row, float value) {
			
			ByteBuffer dataTemp = ByteBuffer.allocate(4);			
			dataTemp.putFloat(value);				
			
			data.put(row*8+3, dataTemp.get(3));
			data.put(row*8+2, dataTemp.get(2));
			data.put(row*8+1, dataTemp.get(1));
			data.put(row*8+0, dataTemp.get(0));
			
			rows.get(row).adcValue = value;

	}

		/**
		 * Big-endian counterpart of setConcentration, on offsets 4 to 7.
		 */
		public void setConcentration1(int row, float value) {
			
			ByteBuffer dataTemp = ByteBuffer.allocate(4);			
			dataTemp.putFloat(value);				
			
			data.put(row*8+7, dataTemp.get(3));
			data.put(row*8+6, dataTemp.get(2));
			data.put(row*8+5, dataTemp.get(1));
			data.put(row*8+4, dataTemp.get(0));
			
			rows.get(row).concentrationValue = value;

	}

	public void insertCorrectValue(long con, float delta) {	//delta in adc
			eliminaPuntiRipetuti(); // ELIMINA I PUNTI ripetuti
			int i = 0, j=0;
			
			// Stops at the first row whose concentration is not below con or whose ADC exceeds
			// delta, or at 16. Example on the default table with con 5000 and delta 50: rows 0 to
			// 2 pass (ADC 0, 5, 20), row 3 has ADC 100 > 50, so i is 3.
			while(i < 16 && con > getConcentration(i) && !(delta < getAdc(i))) { //trova la posizione o quella succ

                Debugger.logInfo(this, "index :"+i+" con : "+con + " - "+ getConcentration(i)+" delta : "+ delta);
				i++;
			}
			
			if(i<16) { //CE STO ANCHE SE MI SALVO ULTIMO 
				// A point with the same concentration only takes the new ADC.
				if(con==getConcentration(i)) {//se sono uguali è la stessa concentrazione modifico solo il delta	
					
					
					setAdc1(i, delta); 
					
				} else {//trovo il primo valore più grande
					
					
					// Row i holds one of these listed concentrations, so it is kept and the new
					// point goes beside it.
					if((getConcentration(i)==0 || getConcentration(i)==20 || getConcentration(i)==100 || getConcentration(i)==1000 || 
							getConcentration(i)==5000 || getConcentration(i)==10000 || getConcentration(i)==50000 || getConcentration(i)==100000 || 
							getConcentration(i)==220000 || getConcentration(i)==10000000)) { //inserisci inserisci
										
						// With row 0 at concentration 0 this test passes for any i. In the
						// example, row 3 holds listed value 100 and row 0 is 0, so rows 3 to 14
						// move down one and (50, 5000) lands at row 3.
						if(i==0 || getConcentration(0)==0 || getConcentration(i-1)==20 || getConcentration(i-1)==100 || getConcentration(i-1)==1000 || 
								getConcentration(i-1)==5000 || getConcentration(i-1)==10000 || getConcentration(i-1)==50000 || getConcentration(i-1)==100000 || 
									getConcentration(i-1)==220000 || getConcentration(i-1)==10000000) {//inserisci
						
						// Copies from the bottom up so no row is overwritten before it moves; the
						// old row 15 is dropped and reset below anyway.
						for(j=15; j>i; j--) {
							setRow(j, getAdc(j-1), getConcentration(j-1));							
							}
						
						setAdc1(i, delta);
						
						setConcentration1(i, con);	
						
						} else if(i<15 && getConcentration(i-1)==1600) { //si ma metti nella seguente
							
							// Reached when the previous row holds 1600 and i is below 15: the same
							// downward shift, then the point is written at i.
							for(j=15; j>i; j--) {
								setRow(j, getAdc(j-1), getConcentration(j-1));
								
								}
							
							setRow(i, delta, con);
							
							
						} else { //sposta
							
							// Neither insert case applies, so the new point replaces the previous
							// row instead of row i.
							setRow(i-1, delta, con);	
							i--;
						}
					} else { //sovrascrivi il punto
						// Row i's concentration is not a listed one, so the new point replaces it.
						setRow(i, delta, con); 
					}
				}					
			} 
			
			
			
			// Runs whether or not a point was written, so row 15 always ends at 10000000 in both
			// columns.
			setConcentration1(15, 10000000);				
			setAdc1(15, 10000000);
			
			makeMonotonic();
			
	}

    /**
     * Rows 0 to 9 get equal ADC and concentration rising from 0 to 220000 and rows 10 to 15 get
     * 10000000, which eliminaPuntiRipetuti keeps because they equal the last row.
     */
    @Override
    public void defaultValue() {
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
     * Accepts con from 1 to 10000000 with positive mTrasm*10, but only the eight listed
     * concentrations are stored, with ADC mTrasm*10 (mTrasm 12.5 gives 125), returning true;
     * anything else returns false and changes nothing.
     */
    @Override
    public boolean salvaSingoloPunto(float mTrasm, long con) {
        if(con > 0 && con <= 10000000 && mTrasm*10 > 0){
            if (con == 20)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
            else if(con == 100)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
            else if(con == 1000)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
            else if(con == 5000)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
            else if(con == 10000)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
            else if(con == 50000)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
            else if(con == 100000)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
            else if(con == 220000)
            {
                insertCorrectValue(con, mTrasm*10);
                return true;
            }
        }
        else
        {
            return false;
        }

        return false;
    }

    /**
     * Needs concZero 0 and mTrasmZero*10 below 200. On the default table with mTrasmZero 15, the
     * first call stops at row 0 and sets its ADC to 50. The second passes row 0 (150 ≥ 50), stops
     * at row 1 (concentration 5) and sets its ADC to 150. Values below 10 give row 0 a negative
     * ADC.
     */
    @Override
    public boolean salvaZero(float mTrasmZero, long concZero) {

        if(concZero == 0 && mTrasmZero*10 < 200)
        {
            insertCorrectValue(0, mTrasmZero*10-100);
            insertCorrectValue(5, mTrasmZero*10);
            return true;
        }
        return false;
    }

    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }


}
