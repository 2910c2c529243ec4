/*
 * Keeps a 16-row calibration table that pairs an adc value with a concentration. The table is held
 * twice: as Row objects in rows, and as an 8-byte-per-row image in data, with adc at offset 0 and
 * concentration at offset 4. Every setAdc and setConcentration variant writes both views, so edits
 * should go through them to keep the views in step. Device bytes come in through setCalibration or
 * setCalibrationComplete, where each 4-byte float is read least significant byte first, and go out
 * through getDataComplete, which puts them back in that order. salvaSingoloPunto and salvaZero
 * check a measured point and pass it to insertCorrectValue, which merges it into the table and
 * resets the last row.
 */
package com.seltetra._411101laseronev3.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class LaserOneV3Calibration implements Cloneable, ICalibration {

    /**
     * The constructors fill this with 16 rows, and insertCorrectValue and setCalibrationComplete
     * address rows 0 to 15 directly.
     */
    ArrayList<Row> rows;
    /**
     * Returned by getCalibrationTableAddress; only the long constructor sets it, so it stays 0
     * otherwise.
     */
    public long calibrationAddress;
    /**
     * Uses ByteBuffer's default big-endian order, so getFloat(point*8) decodes an adc written by
     * setAdc1 or by the byte setters; the 16 rows use bytes 0 to 127.
     */
    ByteBuffer data = ByteBuffer.allocate(196);
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16; // 16 rows of 8 bytes

    /**
     * Stores the given list itself, not a copy, and leaves data as zero bytes, so the byte image
     * does not reflect these rows until setters write them.
     */
    LaserOneV3Calibration(ArrayList<Row> rows) {
        this.rows = rows;
    }

    /**
     * Sixteen zero rows; data is zero-filled too, and zero bytes decode as 0.0f, so both views
     * start out equal.
     */
    public LaserOneV3Calibration() {
        rows = new ArrayList<Row>(TABLE_SIZE);
        for (int i= 0; i < TABLE_SIZE; i++)
            rows.add(new Row(0,0));
    }

    /**
     * Builds the same zero table as the no-argument constructor, plus the address reported by
     * getCalibrationTableAddress.
     */
    public LaserOneV3Calibration(long calibrationAdd) {
        this.calibrationAddress = calibrationAdd;
        rows = new ArrayList<Row>(TABLE_SIZE);
        for (int i= 0; i < TABLE_SIZE; i++)
            rows.add(new Row(0,0));
    }

    public float getConcentration(int i) {
        return this.rows.get(i).concentrationValue;
    }

    public float getAdc(int i) {
        return this.rows.get(i).adcValue;
    }

    /**
     * Copies the 64 raw bytes starting at 64*seg without reversing any byte order; seg 1 copies
     * data bytes 64 to 127. Absolute puts leave the returned buffer's position at 0.
     */
    public ByteBuffer getData(int seg) {
        ByteBuffer out = ByteBuffer.allocate(SEGMENT_SIZE);
        for (int i=SEGMENT_SIZE*seg; i< SEGMENT_SIZE*seg+SEGMENT_SIZE; i++)
            out.put(i-SEGMENT_SIZE*seg, data.get(i));
        return out;
    }
    /**
     * Works like getData but with 128-byte blocks: seg 0 returns bytes 0 to 127, which is all 16
     * rows as stored.
     */
    public ByteBuffer getData1(int seg) {
        ByteBuffer out = ByteBuffer.allocate(128);
        for (int i=2*SEGMENT_SIZE*seg; i< 2*SEGMENT_SIZE*seg+2*SEGMENT_SIZE; i++)
            out.put(i-2*SEGMENT_SIZE*seg, data.get(i));
        return out;
    }
    /**
     * Exports the 16 rows with the bytes of each 4-byte float reversed, with i running 0, 8, ...,
     * 120. Feeding the result to setCalibrationComplete reverses them again, so the round trip
     * leaves data and rows unchanged.
     */
    @Override
    public  ByteBuffer getDataComplete() {
        ByteBuffer out = ByteBuffer.allocate(128);
        int  i;
        for (i=0; i<SEGMENT_SIZE*2-1; i=i+8) {
            out.put(i,data.get(i+3));
            out.put(i+1,data.get(i+2));
            out.put(i+2,data.get(i+1));
            out.put(i+3,data.get(i));
            out.put(i+4,data.get(i+7));
            out.put(i+5,data.get(i+6));
            out.put(i+6,data.get(i+5));
            out.put(i+7,data.get(i+4));
        }
        return out;
    }

    /**
     * Where two neighbouring rows share a concentration, the second one is dropped, unless that
     * value equals the last row's concentration. This keeps the repeated padding at the end. The
     * rows list and data shift together.
     */
    public void eliminaPuntiRipetuti() {
        // size is fixed at 15 before the loop. Removals keep the list at 16 rows, because
        // removeRowPadLast appends a copy of the last row, so getConcentration(size) keeps its
        // value. The i-- makes the next pass test the same i against the row that moved up.
        // Example: concentrations 0, 5, 5, 20, ... ending in 10000000 lose the second 5, and the
        // trailing 10000000 rows stay.
        int size = rows.size()-1;
        for (int i=0; i<size; i++){
            if  ((getConcentration(i) == getConcentration(i+1)) && (getConcentration(i)!= getConcentration(size)))
            {
                removeRowPadLast(i+1);
                i--;
            }
        }
    }

    /**
     * Removes row pointer, appends a clone of the last row, and moves the data bytes of rows
     * pointer+1 to size up by one row. The bytes of the final row are left as they were, so they
     * already match the appended clone, and the list size does not change.
     */
    void removeRowPadLast(int pointer) {
        int size = rows.size()-1;
        Row tmp = (Row) this.rows.get(size).clone();
        this.rows.remove(pointer);
        this.rows.add(tmp);
        for (int b = pointer * 8; b < size * 8; ++b)
            data.put(b, data.get(b + 8));
    }

    /**
     * With long arguments this resolves to the float setAdc and setConcentration. Those write each
     * float into data least significant byte first, the reverse of the order used by setRow(int,
     * float, float).
     */
    public void setRow(int i, long adc, long concentration) {
        setAdc(i, adc);
        setConcentration(i, concentration);
    }

    /**
     * Writes both values in big-endian order through setAdc1 and setConcentration1.
     * insertCorrectValue shifts rows through this overload, since getAdc and getConcentration
     * return float.
     */
    public void setRow(int i, float adc, float concentration) {
        setAdc1(i, adc);
        setConcentration1(i, concentration);
    }
    /**
     * Puts the four big-endian bytes of adc into point*8+3 down to point*8, least significant
     * first, which is the reverse of the order getFloat(point*8) reads. rows still gets the exact
     * value.
     */
    public void setAdc(int point, float adc) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        data.put(point*8+3,dataTemp.get(0));
        data.put(point*8+2,dataTemp.get(1));
        data.put(point*8+1,dataTemp.get(2));
        data.put(point*8+0,dataTemp.get(3));
        rows.get(point).adcValue = adc;
    }

    /**
     * Stores adc big-endian at point*8 to point*8+3, the order that getFloat(point*8) and
     * getDataComplete expect.
     */
    public void setAdc1(int point, float adc) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        data.put(point*8+3,dataTemp.get(3));
        data.put(point*8+2,dataTemp.get(2));
        data.put(point*8+1,dataTemp.get(1));
        data.put(point*8+0,dataTemp.get(0));
        rows.get(point).adcValue = adc;
    }

    /**
     * Concentration counterpart of setAdc(int, float): the bytes land at point*8+4 to +7, least
     * significant first.
     */
    public void setConcentration(int point, float concentration) {
        ByteBuffer  dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(point*8+7,dataTemp.get(0));
        data.put(point*8+6,dataTemp.get(1));
        data.put(point*8+5,dataTemp.get(2));
        data.put(point*8+4,dataTemp.get(3));
        rows.get(point).concentrationValue = concentration;
    }

    /**
     * Concentration counterpart of setAdc1: the value is stored big-endian at point*8+4 to +7.
     */
    public void setConcentration1(int point, float concentration) {
        ByteBuffer  dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(point*8+7,dataTemp.get(3));
        data.put(point*8+6,dataTemp.get(2));
        data.put(point*8+5,dataTemp.get(1));
        data.put(point*8+4,dataTemp.get(0));
        rows.get(point).concentrationValue = concentration;
    }

    /**
     * Places d4 at the lowest address and then reads the float big-endian, so d4 becomes its most
     * significant byte. setCalibration passes incoming bytes 4 to 7 as d7 to d4, which decodes
     * them least significant first.
     */
    public void setConcentration(int point, byte d7, byte d6, byte d5, byte d4) {
        data.put(point * 8 + 7, d7);
        data.put(point * 8 + 6, d6);
        data.put(point * 8 + 5, d5);
        data.put(point * 8 + 4, d4);
        float temp = data.getFloat(point * 8 + 4);
        rows.get(point).concentrationValue = temp;
    }

    /**
     * Does the same as the byte concentration setter, but for the adc half at point*8 to +3.
     */
    public void setAdc(int point, byte d7, byte d6, byte d5, byte d4) {
        data.put(point * 8 + 3, d7);
        data.put(point * 8 + 2, d6);
        data.put(point * 8 + 1, d5);
        data.put(point * 8 + 0, d4);
        float temp = data.getFloat(point * 8 );
        rows.get(point).adcValue = temp;
    }

    public void makeMonotonic(){
        //DELTA PPM
        int i;
        for (i=0;i<(this.rows.size()-1);i++) {
            if (getConcentration(i)>getConcentration(i+1)) {
            } else {
                if (getAdc(i)<=(getAdc(i+1))){
                } else {
                }
            }
        }
    }

    public void makeMonotonicPpmInverse(){
        //PPM
        int i;
        for (i=this.rows.size()-1;i>0;i--){
            if (getConcentration(i) < getConcentration(i-1)) {
            } else
            {
                if (getAdc(i)<=(getAdc(i-1))){
                } else {
                }
            }
        }
    }

    /**
     * number selects half of the table: 0 fills rows 0 to 7, and 1 fills rows 8 to 15. Each 8
     * bytes of seg form one row, adc first, then concentration.
     */
    public void setCalibration(ByteBuffer seg, int number) {
        int rowV=8*number;
        setAdc(rowV+0, seg.get(0), seg.get(1), seg.get(2), seg.get(3));
        setConcentration(rowV+0, seg.get(4), seg.get(5), seg.get(6), seg.get(7));
        setAdc(rowV+1, seg.get(8), seg.get(9), seg.get(10), seg.get(11));
        setConcentration(rowV+1, seg.get(12), seg.get(13), seg.get(14), seg.get(15));
        setAdc(rowV+2, seg.get(16), seg.get(17), seg.get(18), seg.get(19));
        setConcentration(rowV+2, seg.get(20), seg.get(21), seg.get(22), seg.get(23));
        setAdc(rowV+3, seg.get(24), seg.get(25), seg.get(26), seg.get(27));
        setConcentration(rowV+3, seg.get(28), seg.get(29), seg.get(30), seg.get(31));
        setAdc(rowV+4, seg.get(32), seg.get(33), seg.get(34), seg.get(35));
        setConcentration(rowV+4, seg.get(36), seg.get(37), seg.get(38), seg.get(39));
        setAdc(rowV+5, seg.get(40), seg.get(41), seg.get(42), seg.get(43));
        setConcentration(rowV+5, seg.get(44), seg.get(45), seg.get(46), seg.get(47));
        setAdc(rowV+6, seg.get(48), seg.get(49), seg.get(50), seg.get(51));
        setConcentration(rowV+6, seg.get(52), seg.get(53), seg.get(54), seg.get(55));
        setAdc(rowV+7, seg.get(56), seg.get(57), seg.get(58), seg.get(59));
        setConcentration(rowV+7, seg.get(60), seg.get(61), seg.get(62), seg.get(63));
    }
    /**
     * The parameter shadows the field data. Here data.get reads the incoming 128 bytes, while the
     * setters write the field. The per-row layout matches setCalibration.
     */
    @Override
    public void setCalibrationComplete(ByteBuffer data) {
        setAdc (0, data.get(0), data.get(1),data.get(2) , data.get(3));
        setConcentration (0, data.get(4), data.get(5), data.get(6), data.get(7));
        setAdc (1, data.get(8), data.get(9), data.get(10) , data.get(11));
        setConcentration (1, data.get(12), data.get(13), data.get(14), data.get(15));
        setAdc (2, data.get(16), data.get(17), data.get(18) , data.get(19));
        setConcentration (2, data.get(20), data.get(21), data.get(22), data.get(23));
        setAdc (3, data.get(24), data.get(25), data.get(26) , data.get(27));
        setConcentration (3,data.get(28), data.get(29), data.get(30), data.get(31));
        setAdc (4, data.get(32), data.get(33), data.get(34) , data.get(35));
        setConcentration (4, data.get(36), data.get(37), data.get(38), data.get(39));
        setAdc (5, data.get(40), data.get(41), data.get(42) , data.get(43));
        setConcentration (5, data.get(44), data.get(45), data.get(46), data.get(47));
        setAdc (6, data.get(48), data.get(49), data.get(50) , data.get(51));
        setConcentration (6,data.get(52), data.get(53), data.get(54), data.get(55));
        setAdc (7, data.get(56), data.get(57), data.get(58) ,data.get(59));
        setConcentration (7,data.get(60), data.get(61), data.get(62), data.get(63));
        setAdc (8, data.get(64), data.get(65), data.get(66) , data.get(67));
        setConcentration (8,data.get(68), data.get(69), data.get(70), data.get(71));
        setAdc (9, data.get(72), data.get(73), data.get(74) , data.get(75));
        setConcentration (9,data.get(76), data.get(77), data.get(78), data.get(79));
        setAdc (10, data.get(80), data.get(81), data.get(82),data.get(83));
        setConcentration (10,data.get(84), data.get(85), data.get(86), data.get(87));
        setAdc (11, data.get(88), data.get(89), data.get(90), data.get(91));
        setConcentration (11,data.get(92), data.get(93), data.get(94), data.get(95));
        setAdc (12, data.get(96), data.get(97), data.get(98), data.get(99));
        setConcentration (12,data.get(100), data.get(101), data.get(102), data.get(103));
        setAdc (13, data.get(104), data.get(105), data.get(106), data.get(107));
        setConcentration (13,data.get(108), data.get(109), data.get(110), data.get(111));
        setAdc (14, data.get(112), data.get(113), data.get(114), data.get(115));
        setConcentration (14,data.get(116), data.get(117), data.get(118), data.get(119));
        setAdc (15, data.get(120), data.get(121), data.get(122), data.get(123));
        setConcentration (15,data.get(124), data.get(125), data.get(126), data.get(127));
    }

    /**
     * Merges a measured point, where con is the concentration and delta its adc value. It drops
     * repeated rows first, then finds the first row where con is not above the stored
     * concentration or delta is below the stored adc, and edits the table around that row. Example
     * on the defaultValue table with con 1000 and delta 1500: rows 0 to 3 are passed, row 4 holds
     * 1000, so only its adc becomes 1500.
     */
    public void insertCorrectValue( long con, float delta){

        int index, index2;
        index = 0;
        eliminaPuntiRipetuti();

        // find the first row whose concentration is not below con or whose adc exceeds delta
        while ((index<16)  ) {
            if (!(con > getConcentration(index)) || (delta < (getAdc(index))))
                break;
            // Logs each row passed over. If all 16 rows are passed, index ends at 16 and no row is
            // edited.
            Debugger.logInfo(this,"index :"+ index + " con : " + con + " - " + getConcentration(index)+ " delta : "+delta );
            index++;
        }

        if (index < 16) {
            if (con == getConcentration(index)) {
                setAdc1(index, delta);
            } else if ((getConcentration(index) == 0) || (getConcentration(index) == 20) || (getConcentration(index) == 100) || (getConcentration(index) == 1000) || (getConcentration(index) == 5000) || (getConcentration(index) == 10000) || (getConcentration(index) == 50000 || (getConcentration(index) == 100000 || (getConcentration(index) == 220000) || (getConcentration(index) == 10000000))) ) {
                // index == 0 is tested first, so getConcentration(index-1) never runs with -1. The
                // getConcentration(0) == 0 test makes this branch taken whenever row 0 holds 0, as
                // after defaultValue.
                if ((index == 0) || (getConcentration(0) == 0) || (getConcentration(index-1) == 20) || (getConcentration(index-1) == 100) || (getConcentration(index-1) == 1000) || (getConcentration(index-1) == 5000) || (getConcentration(index-1) == 10000) || (getConcentration(index-1) == 50000 || (getConcentration(index-1) == 100000 || (getConcentration(index-1) == 220000) || (getConcentration(index-1) == 10000000)))) {
                    // Copies from the bottom up so each row is read before it is overwritten; the
                    // old row 15 drops off.
                    for (index2 = 15; index2 > index; index2--) {
                        setRow(index2, getAdc(index2 -1), getConcentration(index2 - 1));
                    }
                    setAdc1(index, delta);
                    setConcentration1(index, (float)con);
                } else if ((index < 15)&&(getConcentration(index-1)== 1600)) {
                    for (index2 = 15; index2 > index; index2--) {
                        setRow(index2, getAdc(index2 -1), getConcentration(index2 - 1));
                    }
                    setRow(index, delta, (float) con);
                } else {
                    // In the remaining case the previous row is replaced by the new point instead
                    // of inserting one.
                    setRow(index-1, delta, (float) con);
                    index--;
                }
            } else {
                // A row whose concentration is not a listed value is overwritten in place.
                setRow(index, delta, (float)con);
            }
        }

        // Whatever branch ran, the last row ends with 10000000 for both values, written
        // big-endian.
        setConcentration1(15, (float)10000000);
        setAdc1(15, (float)10000000);
        this.makeMonotonic();
    }

    /**
     * Restores a table where adc equals concentration at 0, 5, 20, 100, 1000, 5000, 10000, 50000,
     * 100000 and 220000, then 10000000 in rows 10 to 15. Every write is big-endian.
     */
    @Override
    public void defaultValue(){
        setAdc1(0,(float) 0);
        setConcentration1(0,(float) 0);
        setAdc1(1,(float) 5);
        setConcentration1(1,(float) 5);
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
     * Accepts only con of 20, 100, 1000, 5000, 10000, 50000, 100000 or 220000 with a positive
     * scaled reading; any other input returns false without touching the table. The stored adc is
     * c_data * 10, so c_data 150 with con 1000 stores adc 1500.
     */
    @Override
    public boolean salvaSingoloPunto (float c_data, long con ) {
            if ((con > 0 ) && (con <= 10000000) && ((c_data * 10)>0)) {
                if (con == 20 ) {
                    insertCorrectValue( con, c_data * 10);
                } else if ( con == 100 ) {
                    insertCorrectValue( con, c_data * 10);
                } else if ( con == 1000 ) {
                    insertCorrectValue( con, c_data * 10);
                } else if ( con == 5000 ) {
                    insertCorrectValue( con, c_data * 10);
                } else if ( con == 10000 ) {
                    insertCorrectValue( con, c_data * 10);
                } else if ( con == 50000 ) {
                    insertCorrectValue( con, c_data * 10);
                } else if ( con == 100000 ) {
                    insertCorrectValue( con, c_data * 10);
                } else if ( con == 220000 ) {
                    insertCorrectValue( con, c_data * 10);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        return true;
    }

    /**
     * Accepts only con 0 with c_data * 10 below 200, and then stores two points: (0, c_data*10 -
     * 100) and (5, c_data*10). Example with c_data 12 on the defaultValue table: row 0 gets adc
     * 20, and row 1, which holds 5, gets adc 120.
     */
    @Override
    public boolean salvaZero(float c_data, long con) {
        if  ((con == 0) && ((c_data * 10)<200) ){
            insertCorrectValue((long) 0, (c_data * 10 - 100));
            insertCorrectValue((long) 5, c_data * 10);

        } else {
            return false;
        }

        return true;
    }

    @Override
    public long getCalibrationTableAddress() {
        return this.calibrationAddress;}
}
