/*
 * Holds a 16-row calibration table of ADC and concentration float pairs in two forms kept side by
 * side: the rows list and an 8-byte-per-row byte image in data. The byte setters and
 * setCalibrationComplete load the image from instrument bytes and decode each field into rows,
 * while getDataComplete and getData turn the image back into bytes. salvaZero and
 * salvaSingoloPunto scale a reading by 10 and pass it to insertCorrectValue, which first merges
 * repeated rows, then finds, overwrites or inserts a row and forces row 15 to 10000000. Every
 * setter writes both forms, so rows and data only stay in step if changes go through these
 * methods.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ProtheoOneV2LM1PTU2T1C_Calibration implements Cloneable, ICalibration{

    /**
     * Concentration lookups and searches read this list, not data; the constructors fill it with
     * 16 rows, and the package-private constructor uses the caller's list as given.
     */
    ArrayList<Row> rows;
    /**
     * Only the long constructor sets this, and getCalibrationTableAddress returns it.
     */
    public long calibrationAddress;
    // 8 bytes per row: adc float at offset 0, concentration float at offset 4, bytes reversed
    ByteBuffer data = ByteBuffer.allocate(196);
    /**
     * Bytes per segment, which is 8 rows of 8 bytes each, the unit that setCalibration reads and
     * getData writes.
     */
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16;
    
    /**
     * Keeps the caller's list rather than building zero rows, and leaves data all zeros, so the
     * two forms can differ until the rows are set.
     */
    ProtheoOneV2LM1PTU2T1C_Calibration(ArrayList<Row> rows) {
        this.rows = rows;
    }
    
    public ProtheoOneV2LM1PTU2T1C_Calibration() {
        this.rows = new ArrayList<>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; i++) {
            this.rows.add(new Row(0.0f,0.0f));
        }
    }
    
    public ProtheoOneV2LM1PTU2T1C_Calibration(long calibrationAddress) {
        this.calibrationAddress = calibrationAddress;
        this.rows = new ArrayList<>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; i++) {
            this.rows.add(new Row(0.0f,0.0f));
        }
    }
    
    public float getConcentration(int row) {
        return this.rows.get(row).concentrationValue;
    }
    
    public float getAdc(int row) {
        return this.rows.get(row).adcValue;
    }
    
    /**
     * Copies raw bytes segment*64 to segment*64+63 with no byte swap, unlike getDataComplete; for
     * example, segment 1 gives the bytes of rows 8 to 15.
     */
    public ByteBuffer getData(int segment) {
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        for (int i = segment * SEGMENT_SIZE; i < (segment * SEGMENT_SIZE) + SEGMENT_SIZE; i++) {
            segmentdata.put(i - (segment * SEGMENT_SIZE), data.get(i));
        }
        return segmentdata;
    }
    
    /**
     * Drops the second of two neighbouring rows with equal concentration, unless that value equals
     * the last row's, which is treated as padding. upperBound is fixed before the loop; the list
     * size stays 16 because each removal appends a copy of the last row. data shifts with rows.
     */
    public void eliminaPuntiRipetuti() {
        // Row 15 serves as the padding marker; after removals, the copies appended at the end
        // equal it, so those rows are never removed again.
        int upperBound = rows.size() - 1;
        for (int i = 0; i < upperBound; i++) {
            if (getConcentration(i) == getConcentration(i +1)) {
                if (getConcentration(i) != getConcentration(upperBound)) {
                    removeRowPadLast(i + 1);
                    // Steps back so that the same i is compared with the row that has just moved
                    // up into i+1.
                    i--;
                }
            }
        }
    }
    
    /**
     * Removes one row and keeps the list at its size by appending a clone of the last row. The
     * byte image moves the same way: for row 3, bytes 24 to 119 take the values of bytes 32 to
     * 127. Bytes 120 to 127 are left as they were, so the last row's bytes appear twice, matching
     * the clone.
     */
    void removeRowPadLast(int row) {
        int upperBound = rows.size() - 1;
        Row tmp = (Row) rows.get(upperBound).clone();
        rows.remove(row);
        rows.add(tmp);
        for (int b = row * 8; b < upperBound * 8; ++b) {
            data.put(b, data.get(b + 8));
        }
    }
    
    /**
     * setRow calls with float arguments resolve to the float overload below, not this one. This
     * overload widens both longs to float and writes through the byte-reversing setters.
     */
    public void setRow(int row, long adc, long concentration) {
        setAdc(row, adc);
        setConcentration(row, concentration);
    }
    
    public void setRow(int row, float adc, float concentration) {
        setAdc1(row, adc);
        setConcentration1(row, concentration);
    }
    
    /**
     * Puts the big-endian bytes of the float into the row's bytes 0 to 3 in reverse order. setAdc1
     * writes the same bytes in order.
     */
    public void setAdc(int row, float adc) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
            dataTemp.putFloat(adc);
            this.data.put((row * 8) + 3, dataTemp.get(0));
            this.data.put((row * 8) + 2, dataTemp.get(1));
            this.data.put((row * 8) + 1, dataTemp.get(2));
            this.data.put((row * 8) + 0, dataTemp.get(3));
        rows.get(row).adcValue = adc;
    }
    
    public void setConcentration(int row, float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
            dataTemp.putFloat(concentration);
            this.data.put((row * 8) + 7, dataTemp.get(0));
            this.data.put((row * 8) + 6, dataTemp.get(1));
            this.data.put((row * 8) + 5, dataTemp.get(2));
            this.data.put((row * 8) + 4, dataTemp.get(3));
        rows.get(row).concentrationValue = concentration;
    }
    
    /**
     * Stores concH at offset +7 down to concLL at +4, then reads the row's bytes 4 to 7 back as
     * one float and caches it in rows. This decodes the four incoming bytes as a float whose first
     * byte is the least significant.
     */
    public void setConcentration(int row, byte concH, byte concM, byte concL, byte concLL) {
        this.data.put((row * 8) + 7, concH);
        this.data.put((row * 8) + 6, concM);
        this.data.put((row * 8) + 5, concL);
        this.data.put((row * 8) + 4, concLL);
        float temp = this.data.getFloat(row * 8 + 4);
        rows.get(row).concentrationValue = temp;
    }
    
    /**
     * Works like the concentration version above, using offsets +3 down to +0, which are the row's
     * ADC bytes.
     */
    public void setAdc(int row, byte adcH, byte adcM, byte adcL, byte adcLL) {
        this.data.put((row * 8) + 3, adcH);
        this.data.put((row * 8) + 2, adcM);
        this.data.put((row * 8) + 1, adcL);
        this.data.put((row * 8) + 0, adcLL);
        float temp = this.data.getFloat(row * 8 + 0);
        rows.get(row).adcValue = temp;        
    }
    
    public void makeMonotonic() {
        for (int i = 0; i < rows.size() - 1; i++) {
            if (this.getConcentration(i ) > this.getConcentration(i + 1)) {
            } else {
                if (this.getAdc(i) > this.getAdc(i + 1)) {
                }
            }
        }
    }
    
    public void makeMonotonicPpmInverse() {
        for (int i = rows.size() - 1; i > 0; i--) {
            if (this.getConcentration(i) < this.getConcentration(i - 1)) {
            } else {
                if (this.getAdc(i) < this.getAdc(i - 1)) {
                }
            }
        }
    }
    
    public void setCalibration(ByteBuffer data, int segment) {
        // A segment covers 8 rows, so segment 1 fills rows 8 to 15 from the buffer's bytes 0 to
        // 63.
        int idx = 8 * segment;

        setAdc(idx + 0, data.get(0), data.get(1), data.get(2),data.get(3));
        setConcentration(idx + 0, data.get(4), data.get(5), data.get(6),data.get(7));

        setAdc(idx + 1, data.get(8), data.get(9), data.get(10),data.get(11));
        setConcentration(idx + 1, data.get(12), data.get(13), data.get(14),data.get(15));

        setAdc(idx + 2, data.get(16), data.get(17), data.get(18),data.get(19));
        setConcentration(idx + 2, data.get(20), data.get(21), data.get(22),data.get(23));

        setAdc(idx + 3, data.get(24), data.get(25), data.get(26),data.get(27));
        setConcentration(idx + 3, data.get(28), data.get(29), data.get(30),data.get(31));

        setAdc(idx + 4, data.get(32), data.get(33), data.get(34),data.get(35));
        setConcentration(idx + 4, data.get(36), data.get(37), data.get(38),data.get(39));

        setAdc(idx + 5, data.get(40), data.get(41), data.get(42),data.get(43));
        setConcentration(idx + 5, data.get(44), data.get(45), data.get(46),data.get(47));

        setAdc(idx + 6, data.get(48), data.get(49), data.get(50),data.get(51));
        setConcentration(idx + 6, data.get(52), data.get(53), data.get(54),data.get(55));

        setAdc(idx + 7, data.get(56), data.get(57), data.get(58),data.get(59));
        setConcentration(idx + 7, data.get(60), data.get(61), data.get(62),data.get(63));
    }
    
    @Override
    public void setCalibrationComplete(ByteBuffer data) {
        setAdc(0, data.get(0), data.get(1), data.get(2),data.get(3));
        setConcentration(0, data.get(4), data.get(5), data.get(6),data.get(7));

        setAdc(1, data.get(8), data.get(9), data.get(10),data.get(11));
        setConcentration(1, data.get(12), data.get(13), data.get(14),data.get(15));

        setAdc(2, data.get(16), data.get(17), data.get(18),data.get(19));
        setConcentration(2, data.get(20), data.get(21), data.get(22),data.get(23));

        setAdc(3, data.get(24), data.get(25), data.get(26),data.get(27));
        setConcentration(3, data.get(28), data.get(29), data.get(30),data.get(31));

        setAdc(4, data.get(32), data.get(33), data.get(34),data.get(35));
        setConcentration(4, data.get(36), data.get(37), data.get(38),data.get(39));

        setAdc(5, data.get(40), data.get(41), data.get(42),data.get(43));
        setConcentration(5, data.get(44), data.get(45), data.get(46),data.get(47));

        setAdc(6, data.get(48), data.get(49), data.get(50),data.get(51));
        setConcentration(6, data.get(52), data.get(53), data.get(54),data.get(55));

        setAdc(7, data.get(56), data.get(57), data.get(58),data.get(59));
        setConcentration(7, data.get(60), data.get(61), data.get(62),data.get(63));
        
        setAdc(8, data.get(64), data.get(65), data.get(66),data.get(67));
        setConcentration(8, data.get(68), data.get(69), data.get(70),data.get(71));
        
        setAdc(9, data.get(72), data.get(73), data.get(74),data.get(75));
        setConcentration(9, data.get(76), data.get(77), data.get(78),data.get(79));
        
        setAdc(10, data.get(80), data.get(81), data.get(82),data.get(83));
        setConcentration(10, data.get(84), data.get(85), data.get(86),data.get(87));
        
        setAdc(11, data.get(88), data.get(89), data.get(90),data.get(91));
        setConcentration(11, data.get(92), data.get(93), data.get(94),data.get(95));
        
        setAdc(12, data.get(96), data.get(97), data.get(98),data.get(99));
        setConcentration(12, data.get(100), data.get(101), data.get(102),data.get(103));
        
        setAdc(13, data.get(104), data.get(105), data.get(106),data.get(107));
        setConcentration(13, data.get(108), data.get(109), data.get(110),data.get(111));
        
        setAdc(14, data.get(112), data.get(113), data.get(114),data.get(115));
        setConcentration(14, data.get(116), data.get(117), data.get(118),data.get(119));
        
        setAdc(15, data.get(120), data.get(121), data.get(122),data.get(123));
        setConcentration(15, data.get(124), data.get(125), data.get(126),data.get(127));
    }
    
    @Override
    public ByteBuffer getDataComplete() {
        // Reverses each 4-byte group back, so the output has the same byte layout that
        // setCalibrationComplete accepts. Loading a buffer and then exporting it gives back the
        // same 128 bytes.
        ByteBuffer segmentdata = ByteBuffer.allocate(128);
        for (int i = 0; i < 127; i+=8) {
            segmentdata.put(i, data.get(i + 3));
            segmentdata.put(i + 1, data.get(i + 2));
            segmentdata.put(i + 2, data.get(i + 1));
            segmentdata.put(i + 3, data.get(i));            
            segmentdata.put(i + 4, data.get(i + 7));
            segmentdata.put(i + 5, data.get(i + 6));
            segmentdata.put(i + 6, data.get(i + 5));
            segmentdata.put(i + 7, data.get(i + 4));
        }
        return segmentdata;
    }
    
    /**
     * Copies the float's big-endian bytes in order, which is the layout that data.getFloat reads
     * back.
     */
    public void setAdc1(int row, float adc) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
            dataTemp.putFloat(adc);
            this.data.put((row * 8) + 3, dataTemp.get(3));        
            this.data.put((row * 8) + 2, dataTemp.get(2));
            this.data.put((row * 8) + 1, dataTemp.get(1));
            this.data.put((row * 8) + 0, dataTemp.get(0));
        rows.get(row).adcValue = adc;
    }
    
    public void setConcentration1(int row, float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
            dataTemp.putFloat(concentration);
            this.data.put((row * 8) + 7, dataTemp.get(3));
            this.data.put((row * 8) + 6, dataTemp.get(2));
            this.data.put((row * 8) + 5, dataTemp.get(1));
            this.data.put((row * 8) + 4, dataTemp.get(0));
        rows.get(row).concentrationValue = concentration;
    }
    
    /**
     * The scan stops at the first row whose concentration is at least conc, or whose ADC is above
     * delta. The target row is then handled in one of three ways: only its ADC is updated when its
     * concentration equals conc; the row is overwritten when it holds a value outside the listed
     * set; or the new row is inserted or written over the previous row. Example on the default
     * table with conc 100 and delta 10: the scan stops at row 2 (concentration 20, ADC 20), rows 3
     * to 15 take the values of rows 2 to 14, and row 2 becomes (10, 100).
     */
    public void insertCorrectValue(long conc, float delta) {
        // Merges the repeated rows first, so that the scan below does not stop inside a run of
        // equal rows.
        eliminaPuntiRipetuti();
        int i;
        int ii = 0;
        
        for (i = 0; i < TABLE_SIZE; i++) {
            if (!(conc > getConcentration(i)) || delta < getAdc(i)) {
                break;
            }
            

            Debugger.logInfo(this, "index :" + i + " con : " + conc + " - " + getConcentration(i) + " delta : " + delta);

        }

        // If no row stops the scan, i is 16 and no row is written; only the row 15 reset below
        // runs.
        if(i < TABLE_SIZE) {
        
        if (conc == getConcentration(i)) {
                setAdc1(i, delta);
            } 
        else 
            {
                // Any concentration outside this list of values is simply replaced in place.
                if (getConcentration(i) != 0   & getConcentration(i) != 20 &
                    getConcentration(i) != 100 & getConcentration(i) != 1000 &                    
                    getConcentration(i) != 5000 & getConcentration(i) != 10000 &                    
                    getConcentration(i) != 50000 & getConcentration(i) != 100000 &                    
                    getConcentration(i) != 220000 & getConcentration(i) != 10000000)
                   {
                    setRow(i, delta, conc);
                } 
                else 
                {
                    // When i is 0, the i == 0 test stops getConcentration(i - 1) from asking for
                    // index -1.
                    if (i == 0 || getConcentration(0) == 0 || 
                    getConcentration(i - 1) == 20 || getConcentration(i - 1) == 100 || 
                    getConcentration(i - 1) == 1000 || getConcentration(i - 1) == 5000 || 
                    getConcentration(i - 1) == 10000 || getConcentration(i - 1) == 50000 || 
                    getConcentration(i - 1) == 100000 || getConcentration(i - 1) == 220000 || getConcentration(i - 1) == 10000000) 
                    {
                        // Moves rows i to 14 down by one, so the old row 15 is dropped, and then
                        // writes the new pair at row i.
                        ii = TABLE_SIZE - 1;
                        for (int k = ii; k > i; k--) 
                        {
                            setRow(k, getAdc(k - 1), getConcentration(k - 1));
                        }
                        setAdc1(i, delta);        
                        setConcentration1(i, conc);
                    }
                    
                    else if(i < 15 && getConcentration(i - 1) == 1600){
                        ii = TABLE_SIZE - 1;
                        for (int k = ii; k > i; k--) 
                        {
                            setRow(k, getAdc(k - 1), getConcentration(k - 1));
                        }
                        setRow(i, delta, conc);
                        }
                    else 
                    {
                       // Rewrites the row before i instead of inserting.
                       setRow(i - 1, delta, conc);
                       // Moves i to the row that was just rewritten.
                       i = i - 1; 
                    }
                   
                }
              
            }
        }
        // Row 15 is written last, so it always ends as 10000000 for both values, whatever the
        // shifting moved into it.
        setConcentration1(15, 10000000);
        setAdc1(15, 10000000);
        makeMonotonic();
    }
    
    @Override
    public void defaultValue(){
        // Rows 0 to 9 get ADC values equal to their concentrations (0, 5, 20, 100 up to 220000),
        // and rows 10 to 15 all get 10000000. Because setAdc1 is used, data holds the in-order
        // big-endian bytes.
        setAdc1(0, 0);
        setConcentration1(0, 0.0f);
        setAdc1(1, 5);
        setConcentration1(1, 5f);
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
    
    @Override
    public boolean salvaSingoloPunto(float adcGas, long selectedPoint) {
        // The reading must be positive after scaling, and only the eight listed concentrations are
        // stored. For example, selectedPoint 1600 is within range but returns false without any
        // change.
        if (selectedPoint > 0 && selectedPoint <= 10000000 && adcGas * 10.0f > 0.0f) {
            if (selectedPoint == 20){
                insertCorrectValue(selectedPoint, adcGas * 10.0f);
                return true;
            }
        
            if (selectedPoint == 100) {
                insertCorrectValue(selectedPoint, adcGas * 10.0f);
                return true;
            }
            if (selectedPoint == 1000) {   
                insertCorrectValue(selectedPoint, adcGas * 10.0f);    
                return true;
            }
                
            if (selectedPoint == 5000) {
                insertCorrectValue(selectedPoint, adcGas * 10.0f);
                return true;
            }

            if (selectedPoint == 10000) {
                insertCorrectValue(selectedPoint, adcGas * 10.0f);
                return true;
            }
 
            if (selectedPoint == 50000) {    
                insertCorrectValue(selectedPoint, adcGas * 10.0f);
                return true;
            }
              

            if (selectedPoint == 100000) {
                insertCorrectValue(selectedPoint, adcGas * 10.0f);
                return true;  
            }
               

            if (selectedPoint == 220000) {
                insertCorrectValue(selectedPoint, adcGas * 10.0f);
                return true;
            }
        
        }
        return false;
    }
    
    @Override
    public boolean salvaZero(float primaryGasADC, long concentration) {
        // For example, primaryGasADC 15 gives 150, which is below 200. Concentration 0 is stored
        // with 50 (150 minus 100), then concentration 5 with 150. In the first call the scan stops
        // at row 0, which already holds 0, so only its ADC is changed.
        if (concentration == 0 && (primaryGasADC * 10) < 200.0f) {
            insertCorrectValue(0, (primaryGasADC * 10) - 100.0f);
            insertCorrectValue(5, primaryGasADC * 10);
            return true;
        }
        return false;
    }
    
    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }


}
