/*
 * Keeps a 16-row calibration table of ADC/concentration float pairs in two forms: Row objects read
 * through getAdc and getConcentration, and a byte image with 8 bytes per row (ADC at offset 0,
 * concentration at offset 4). Every setter writes both forms, so the two stay in step only if rows
 * are changed through these setters. setCalibration and setCalibrationComplete load the table from
 * device bytes, and getData and getDataComplete return it as bytes. salvaSingoloPunto and
 * salvaZero check a measured point and pass it to insertCorrectValue, which merges it into the
 * table. defaultValue resets the table.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * This class manage the calibration table
 */
public class ProtheoV1LF4PTA1T_Calibration implements Cloneable,ICalibration {

    /**
     * Indexed 0..TABLE_SIZE-1 by every setter. removeRowPadLast keeps the size at 16.
     */
    ArrayList<ProtheoV1LF4PTA1T_Row> rows;
    /**
     * This class only reads it, in getCalibrationTableAddress.
     */
    public long calibrationAddress;
    /**
     * 196 bytes. Row r uses bytes r*8..r*8+7, so the 16 rows fill bytes 0..127. Bytes past 127 are
     * reached only through getData.
     */
    ByteBuffer data = ByteBuffer.allocate(8*24+4);

    /**
     * 64 bytes is 8 rows of 8 bytes, the unit used by getData and setCalibration.
     */
    public final static int SEGMENT_SIZE = 64;
    public final static int TABLE_SIZE = 16;

    /**
     * Keeps the given list itself. The byte image stays all zero until setters rewrite rows, so
     * the list needs at least 16 rows for the indexed setters.
     */
    ProtheoV1LF4PTA1T_Calibration(ArrayList<ProtheoV1LF4PTA1T_Row> rows) {
        this.rows = rows;
    }

    public ProtheoV1LF4PTA1T_Calibration() {
        // Creates all 16 zero rows up front, because each setter calls rows.get(row) and does not
        // add rows.
        rows = new ArrayList<ProtheoV1LF4PTA1T_Row>(TABLE_SIZE);
        for (int index = 0; index < TABLE_SIZE; index++) {
            rows.add(new ProtheoV1LF4PTA1T_Row(0,0));
        }
    }

    /* GET*/
    public float getConcentration(int index) {
        return rows.get(index).concentrationValue;
    }

    public float getAdc(int index) {
        return rows.get(index).adcValue;
    }

    public ByteBuffer getData(int segment) {
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        // Absolute get/put leave both positions at 0. Segment 0 holds rows 0-7 and segment 1 holds
        // rows 8-15. Segment 3 would read up to byte 255, past the capacity of 196, and throws
        // IndexOutOfBoundsException.
        for (int index = segment * SEGMENT_SIZE; index < segment * SEGMENT_SIZE + SEGMENT_SIZE; index++) {
            segmentdata.put(index - segment * SEGMENT_SIZE, data.get(index));
        }
        return segmentdata;
    }

    /**
     * This reorders the row list and rewrites the byte image of the shifted rows. The list size
     * stays at TABLE_SIZE because each removal pads with a copy of the last row. After a removal
     * the same row is compared again, so a run of three equal values (a,a,a,b) keeps one.
     */
    public void eliminaPuntiRipetuti(){
        // The check against the last row's concentration stops the padding copies, which equal the
        // last row, from matching each other. Without it, a tail of equal values would be removed
        // and padded again forever.
        int adcUBound=rows.size()-1;
        for(int index1 = 0; index1<adcUBound; index1++) {
            // Example: concentrations 0,5,5,20,... ending in 10000000. At index1=1, 5==5 and
            // 5!=10000000, so row 2 is removed, rows 3..15 move up, and row 15 becomes a copy of
            // the old last row. index1-- then compares row 1 with the new row 2 (20).
            if (getConcentration(index1) == getConcentration(index1 + 1) && getConcentration(index1) != getConcentration(adcUBound)) {
                removeRowPadLast(index1+1);
                index1--;
            }
        }
    }
    /**
     * The clone is taken before removal, so removing the last row still pads with its old values.
     * Setters change Row objects in place, so one object shared by rows 14 and 15 would change at
     * both. Only bytes from the removed row onward are rewritten, because only those rows moved 8
     * bytes down.
     */
    void removeRowPadLast(int row){
        int adcUBound=rows.size()-1;
        ProtheoV1LF4PTA1T_Row tmp=(ProtheoV1LF4PTA1T_Row) rows.get(adcUBound).clone();
        rows.remove(row);
        rows.add(tmp);
        for (int index = row; index <= adcUBound; index++) {
            setRow1(index, getAdc(index), getConcentration(index));
        }
    }
    /* SET DATA FROM CALIBRATION */
    public void setRow(int row, long adc, long concentration) {
        setAdc(row, adc);
        setConcentration(row, concentration);
    }
    public void setRow(int row, float adc, float concentration) {
        setAdc(row, adc);
        setConcentration(row, concentration);
    }
    /**
     * Goes through setAdc1/setConcentration1, so the rewritten row gets the same byte order as the
     * byte-level setters and defaultValue.
     */
    private void setRow1(int row, float adc, float concentration) {
        setAdc1(row, adc);
        setConcentration1(row, concentration);
    }

    public void setAdc(int row, float adc) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        //Inverto ordine
        data.put((row * 8) + 3, dataTemp.get(0));
        data.put((row * 8) + 2, dataTemp.get(1));
        data.put((row * 8) + 1, dataTemp.get(2));
        data.put((row * 8) + 0, dataTemp.get(3));

        rows.get(row).adcValue = adc;
    }
    public void setConcentration(int row, float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        // Same reversed layout as setAdc, at offsets 4..7 of the row.
        dataTemp.putFloat(concentration);
        //Inverto ordine
        data.put((row * 8) + 7, dataTemp.get(0));
        data.put((row * 8) + 6, dataTemp.get(1));
        data.put((row * 8) + 5, dataTemp.get(2));
        data.put((row * 8) + 4, dataTemp.get(3));

        rows.get(row).concentrationValue = concentration;
    }
    public void setConcentration(int row, byte high, byte middle, byte low, byte lowest) {
        data.put(row * 8 + 7, high);
        data.put(row * 8 + 6, middle);
        data.put(row * 8 + 5, low);
        data.put(row * 8 + 4, lowest);

        // high lands at +7 and lowest at +4, so the big-endian getFloat reads lowest as the most
        // significant byte. Example: high=00, middle=00, low=80, lowest=3F gives 1.0.
        float temp = data.getFloat(row * 8 + 4);
        rows.get(row).concentrationValue = temp;
    }
    public void setAdc(int row, byte high, byte middle, byte low, byte lowest) {
        data.put(row * 8 + 3, high);
        data.put(row * 8 + 2, middle);
        data.put(row * 8 + 1, low);
        data.put(row * 8 + 0, lowest);

        // Same as the concentration variant, at offsets 0..3 of the row.
        float temp = data.getFloat(row * 8);
        rows.get(row).adcValue = temp;
    }

    /* PROPIETA' */
    public void makeMonotonic() {
        for (int index = 0; index < rows.size() - 1; index++) {
            if (getConcentration(index) > getConcentration(index + 1)) {
                //FUNZIONE PER SISTEMAZIONE COSA
            } else if (getAdc(index) > getAdc(index + 1)) {
                //FUNZIONE PER SISTEMAZIONE COSA
            }
        }
    }
    public void makeMonotonicPpmInverse() {
        for (int index = rows.size() - 1; index > 0; index--) {
            if (getConcentration(index) < getConcentration(index - 1)) {
                //FUNZIONE PER SISTEMAZIONE COSA
            } else if (getAdc(index) < getAdc(index - 1)) {
                //FUNZIONE PER SISTEMAZIONE COSA
            }
        }
    }

    public void setCalibration(ByteBuffer data, int segment) {
        /* Ogni segmento sono 64 byte = 8 righe da 8 byte*/
        int idx = 8 * segment;
        // Each incoming four-byte group is read least significant byte first and stored reversed,
        // in the setAdc1 layout. Only segments 0 and 1 map to existing rows; segment 2 fails at
        // rows.get(16) with IndexOutOfBoundsException. Needs at least 64 bytes; the buffer's
        // position is ignored.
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
    public void setCalibrationComplete(ByteBuffer data){
        // Loads both segments at once from 128 incoming bytes, with the same per-value byte
        // reversal as setCalibration.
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
    public ByteBuffer getDataComplete(){
        ByteBuffer segmentdata = ByteBuffer.allocate(128);
        // index takes 0,8,...,120, one pass per row. Each four-byte group is reversed, which
        // undoes setCalibrationComplete, so passing this output back to it restores the same
        // values.
        for (int index = 0; index < 127; index=index+8) {
            segmentdata.put( index, data.get( index + 3));
            segmentdata.put( index + 1, data.get( index + 2));
            segmentdata.put( index + 2, data.get( index + 1));
            segmentdata.put( index + 3, data.get( index));
            segmentdata.put( index + 4, data.get( index + 7));
            segmentdata.put( index + 5, data.get( index + 6));
            segmentdata.put( index + 6, data.get( index + 5));
            segmentdata.put( index + 7, data.get( index + 4));
        }
        return segmentdata;
    };
    public void setAdc1(int row, float adc) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);

        // Unlike setAdc, this keeps the putFloat order, most significant byte at offset 0,
        // matching what the byte-level setters and getFloat expect.
        data.put(row * 8 + 3, dataTemp.get(3));
        data.put(row * 8 + 2, dataTemp.get(2));
        data.put(row * 8 + 1, dataTemp.get(1));
        data.put(row * 8 + 0, dataTemp.get(0));

        rows.get(row).adcValue = adc;
    }
    public void setConcentration1(int row, float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);

        // Same big-endian layout as setAdc1, at offsets 4..7 of the row.
        data.put(row * 8 + 7, dataTemp.get(3));
        data.put(row * 8 + 6, dataTemp.get(2));
        data.put(row * 8 + 5, dataTemp.get(1));
        data.put(row * 8 + 4, dataTemp.get(0));

        rows.get(row).concentrationValue = concentration;
    }
    public void insertCorrectValue(long  concentration,float deltaValue){
        // Repeated points are removed first, so the search below sees each concentration at most
        // once, apart from the trailing equal rows.
        eliminaPuntiRipetuti();
        int index=0;
        int indexTmp=0;
        // find the first row where the new point belongs
        while(index<TABLE_SIZE && concentration>getConcentration(index) && !(deltaValue<getAdc(index))){
            Debugger.logDaniele(this, "index :" + index + " con : " + concentration + " - " + this.getConcentration(index) + " delta : " + deltaValue);
            index++;
        }
        // If no row stops the search (index reaches 16), only the final row-15 rewrite below
        // happens.
        if(index<TABLE_SIZE) {
             if(concentration==getConcentration(index)){
                 this.setAdc1(index,deltaValue);
             }else{
                // A row whose concentration is not one of these reference values is simply
                // overwritten by the new point.
                if((getConcentration(index)!=0) && (getConcentration(index)!=20) &&
                        (getConcentration(index)!=100) &&
                        (getConcentration(index)!=1000) &&  (getConcentration(index)!=5000) &&
                        (getConcentration(index)!=10000) && (getConcentration(index)!=50000) &&
                        (getConcentration(index)!=100000) && (getConcentration(index)!=220000) &&
                        (getConcentration(index)!=10000000)) {
                    this.setRow1(index,deltaValue,concentration);
                 }
                 else if((index==0) || (getConcentration(0)==0) || (getConcentration(index-1)==20) ||
                         (getConcentration(index-1)==100) ||
                         (getConcentration(index-1)==1000) || (getConcentration(index-1)==5000) ||
                         (getConcentration(index-1)==10000) || (getConcentration(index-1)==50000) ||
                         (getConcentration(index-1)==100000) || (getConcentration(index-1)==220000) ||
                         (getConcentration(index-1)==10000000)) {
                     // Copies from the bottom up so each row is read before it is overwritten. The
                     // old row 15 is dropped.
                     for(indexTmp=(TABLE_SIZE-1); indexTmp>index; indexTmp--) {
                         this.setRow1(indexTmp,getAdc(indexTmp-1),getConcentration(indexTmp-1));
                     }
                     this.setAdc1(index,deltaValue);
                     this.setConcentration1(index,concentration);
                 }
                 else if((index<(TABLE_SIZE-1)) && (getConcentration(index-1)==1600)){
                     for(indexTmp=(TABLE_SIZE-1); indexTmp>index; indexTmp--) {
                         this.setRow1(indexTmp,getAdc(indexTmp-1),getConcentration(indexTmp-1));
                     }
                     this.setRow1(index,deltaValue,concentration);
                 }
                else{
                    this.setRow1(index-1,deltaValue,concentration);
                    index--;
                 }
            }
        }
        // Row 15 is set to 10000000 for both values after every call, whatever branch ran,
        // including a point shifted into it.
        this.setConcentration1((TABLE_SIZE-1),10000000);
        this.setAdc1((TABLE_SIZE-1),10000000);
        makeMonotonic();
    }
    @Override
    public void defaultValue(){
        // Rows 0-9 get equal ADC and concentration (0,5,20,...,220000). Rows 10-15 are set to
        // 10000000. These are the reference values insertCorrectValue tests, written in the
        // setAdc1 layout.
        this.setAdc1(0,0);
        this.setConcentration1(0,0);
        this.setAdc1(1,5);
        this.setConcentration1(1,5);
        this.setAdc1(2,20);
        this.setConcentration1(2,20);
        this.setAdc1(3,100);
        this.setConcentration1(3,100);
        this.setAdc1(4,1000);
        this.setConcentration1(4,1000);
        this.setAdc1(5,5000);
        this.setConcentration1(5,5000);
        this.setAdc1(6,10000);
        this.setConcentration1(6,10000);
        this.setAdc1(7,50000);
        this.setConcentration1(7,50000);
        this.setAdc1(8,100000);
        this.setConcentration1(8,100000);
        this.setAdc1(9,220000);
        this.setConcentration1(9,220000);
        this.setAdc1(10,10000000);
        this.setConcentration1(10,10000000);
        this.setAdc1(11,10000000);
        this.setConcentration1(11,10000000);
        this.setAdc1(12,10000000);
        this.setConcentration1(12,10000000);
        this.setAdc1(13,10000000);
        this.setConcentration1(13,10000000);
        this.setAdc1(14,10000000);
        this.setConcentration1(14,10000000);
        this.setAdc1(15,10000000);
        this.setConcentration1(15,10000000);
    }
    @Override
    public boolean salvaSingoloPunto(float primaryData, long concentration){
        // The range check lets 5 and 10000000 through, but only the eight concentrations below are
        // saved; any other value returns false with the table unchanged. Example: primaryData 12.5
        // with concentration 100 calls insertCorrectValue(100, 125) and returns true.
        if((concentration>0) && (concentration<=10000000) && ((primaryData*10>0))){
            if(concentration==20) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            } else if(concentration==100) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            }else if(concentration==1000) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            }else if(concentration==5000) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            }else if(concentration==10000) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            }else if(concentration==50000) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            }else if(concentration==100000) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            }else if(concentration==220000) {
                this.insertCorrectValue(concentration, primaryData * 10);
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean salvaZero(float primaryData, long concentration){
        // Example: primaryData 15 gives 150 < 200. With the default table, (0, 50) stops at row 0
        // because 0>0 is false, so only row 0's ADC is set. (5, 150) then passes row 0 and stops
        // at row 1, whose ADC becomes 150.
        if((concentration==0) && ((primaryData*10)<200)) {
            this.insertCorrectValue(0,(primaryData * 10)-100);
            this.insertCorrectValue(5,(primaryData * 10));
            return true;
        }
        return false;
    }

    @Override
    public long getCalibrationTableAddress() {
        // Returns the public field as it stands.
        return calibrationAddress;
    }
}
