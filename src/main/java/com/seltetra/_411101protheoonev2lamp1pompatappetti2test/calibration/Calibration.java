/*
 * Holds a 16-point calibration table that pairs an ADC reading with a concentration, kept twice:
 * as Row objects in rows and as 8-byte records (ADC float, then concentration float) in the data
 * buffer. The byte-level setters, setCalibration and setCalibrationComplete load the table from
 * buffers whose floats arrive least significant byte first, and getDataComplete writes it back in
 * that same order, while getData copies raw 64-byte slices of the internal buffer. New measured
 * points enter through salvaSingoloPunto and salvaZero, which scale the reading by 10 and hand it
 * to insertCorrectValue. That method first collapses repeated concentrations, then overwrites,
 * inserts or shifts rows, and finally pins the last row to 1e7. Each setter writes the row object
 * and its bytes together, but the package-private constructor takes rows without touching data.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {

    /**
     * The 16 rows read by getAdc and getConcentration; removeRowPadLast reorders it but always
     * appends after removing, so its size stays TABLE_SIZE.
     */
    ArrayList<Row> rows;

    /**
     * Set only by the long constructor and returned by getCalibrationTableAddress, so it is 0
     * after the other constructors.
     */
    public long calibrationAddress;
    /**
     * Row i's ADC float occupies bytes i*8..i*8+3 and its concentration i*8+4..i*8+7, so the 16
     * rows fill bytes 0..127; bytes 128..195 are written by none of these setters and are
     * reachable only through getData(2). ByteBuffer.allocate gives big-endian order, which the
     * getFloat calls in the byte setters rely on.
     */
    ByteBuffer data = ByteBuffer.allocate(196);
    /**
     * One segment is 64 bytes, that is 8 rows of 8 bytes, the unit read by getData and written by
     * setCalibration.
     */
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16;





    /**
     * Keeps the caller's list itself rather than a copy, and leaves data zero-filled, so the byte
     * image does not reflect these rows until the setters rewrite them.
     */
    Calibration(ArrayList<Row> rows) {
        this.rows = rows;
    }

    /**
     * data keeps its zero-filled allocation and calibrationAddress stays 0.
     */
    public Calibration() {
        this.rows = new ArrayList<>(TABLE_SIZE);
        for(int i = 0; i < TABLE_SIZE; i++)
        {
            this.rows.add(new Row(0,0));
        }
    }

    public Calibration(long address)
    {
        this.calibrationAddress = address;
        this.rows = new ArrayList<>(TABLE_SIZE);
        for(int i = 0; i < TABLE_SIZE; i++)
        {
            this.rows.add(new Row(0,0));
        }
    }

    /**
     * Both getters read from rows, not from data, and throw IndexOutOfBoundsException outside
     * 0..15.
     */
    public float getConcentration(int i) {
        return rows.get(i).concentrationValue;
    }

    public float getAdc(int i) {
        return rows.get(i).adcValue;
    }

    /**
     * Copies bytes segmento*64 to segmento*64+63 as stored, without the per-float byte reversal of
     * getDataComplete; segment 0 holds rows 0..7, segment 1 rows 8..15, segment 2 bytes 128..191,
     * and segment 3 runs past the 196-byte buffer and throws IndexOutOfBoundsException.
     */
    public ByteBuffer getData(int segmento) {
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        for (int i=0+segmento*SEGMENT_SIZE; i<segmento*SEGMENT_SIZE+SEGMENT_SIZE; i++)
        {
            // Absolute put and get leave both buffers at position 0, so the returned buffer reads
            // from its start without a flip.
            segmentdata.put(i-segmento*SEGMENT_SIZE, data.get(i));
        }
        return segmentdata;
    }



    /**
     * Drops the second of two equal adjacent concentrations unless they equal the last row, then
     * pads the end with a copy of the last row so size stays 16. After a removal the same index
     * is checked again, so a row shifted into i+1 is rechecked.
     */
    public void eliminaPuntiRipetuti() {
        int lastArrayIndex = rows.size()-1;
        for (int i = 0; i < lastArrayIndex; i++) {
            // Each removal takes away a row whose concentration differs from the last row's and
            // appends a copy of the last row, so the number of such rows shrinks and the loop
            // ends. Example: concentrations 0, 20, 20, 100, ... ending in 1e7 lose the second 20,
            // and one more 1e7 row appears at the end.
            if (getConcentration(i) == getConcentration(i + 1) && getConcentration(i) != getConcentration(lastArrayIndex)) {
                removeRowPadLast(i+1);
                // At i = 0 this gives -1, and the loop's i++ brings it back to 0.
                i--;
            }
        }
    }

    /**
     * remove row at index row and add row at last position
     * ad esempio se ho 16 righe e voglio eliminare l'indice 14 voglio avere alla fine 15 la ex 15
     */
    void removeRowPadLast(int row)
    {
        int lastRowIndex = rows.size()-1;
        // After remove, the original last row moves one place up and this clone fills index 15, so
        // the list holds TABLE_SIZE rows again.
        Row tmp = (Row) rows.get(lastRowIndex).clone(); // copy last row
        rows.remove(row);
        rows.add(tmp);
        // Moves the bytes of rows row+1..15 down by one record; bytes 120..127 are not
        // overwritten, so data, like rows, ends with the last record twice. Example: row = 14
        // copies bytes 120..127 onto 112..119.
        for (int b = row * 8; b < lastRowIndex * 8; b++)
            data.put(b, data.get(b + 8));
    }

    /**
     * adc and concentrazione are widened from long to float, so values above 2^24 may round to the
     * nearest float.
     */
    public void setRow(int i, long adc, long concentrazione) {
        setAdc1(i, adc);
        setConcentration1(i, concentrazione);
    }

    /**
     * Both overloads write through setAdc1 and setConcentration1, so the bytes are stored most
     * significant first.
     */
    public void setRow(int i, float adc, float concentrazione) {
        setAdc1(i, adc);
        setConcentration1(i, concentrazione);
    }

    /**
     * Stores the float least significant byte first at i*8, the reverse of the order setAdc1 uses;
     * the row gets the value unchanged.
     */
    public void setAdc(int i, float adc) {

        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        data.put(i * 8 + 3, dataTemp.get(0));
        data.put(i * 8 + 2, dataTemp.get(1));
        data.put(i * 8 + 1, dataTemp.get(2));
        data.put(i * 8 + 0, dataTemp.get(3));
        rows.get(i).adcValue = adc;
    }

    /**
     * Same reversed byte order as setAdc(int, float), applied to bytes i*8+4..i*8+7.
     */
    public void setConcentration(int i, float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(i * 8 + 7, dataTemp.get(0));
        data.put(i * 8 + 6, dataTemp.get(1));
        data.put(i * 8 + 5, dataTemp.get(2));
        data.put(i * 8 + 4, dataTemp.get(3));
        rows.get(i).concentrationValue = concentration;
    }

    /**
     * c1..c4 arrive least significant byte first; once written in reverse they form a big-endian
     * float at i*8+4, which getFloat decodes into the row, so both copies hold the same value.
     */
    public void setConcentration(int i, byte c1, byte c2, byte c3, byte c4) { //esadecimal to float
        data.put(i * 8 + 7, c1);
        data.put(i * 8 + 6, c2);
        data.put(i * 8 + 5, c3);
        data.put(i * 8 + 4, c4);
        float temp = data.getFloat(i * 8 + 4);
        rows.get(i).concentrationValue = temp;

    }

    /**
     * Same as the concentration variant for bytes i*8..i*8+3; c4 becomes the most significant
     * byte.
     */
    public void setAdc(int i, byte c1, byte c2, byte c3, byte c4) { //esadecimal to float
        data.put(i * 8 + 3, c1);
        data.put(i * 8 + 2, c2);
        data.put(i * 8 + 1, c3);
        data.put(i * 8 + 0, c4);
        float temp = data.getFloat(i * 8);
        rows.get(i).adcValue = temp;

    }

    public void makeMonotonic()
    {
        int lastArrayIndex = rows.size()-1;
        for (int i=0;i<lastArrayIndex;i++) {
            if((getConcentration(i) > getConcentration(i+1))||(getAdc(i) > getAdc(i+1))) {
                // no correction is applied
            }
        }
    }

    public void makeMonotonicPpmInverse()
    {
        for (int i=rows.size()-1;i>0;i--) {
            if((getConcentration(i) < getConcentration(i-1))||(getAdc(i) > getAdc(i-1))) {
                // no correction is applied
            }
        }
    }

    /**
     * idx = 8*section, so section 0 fills rows 0..7 from the 64 bytes and section 1 fills rows
     * 8..15; other sections throw IndexOutOfBoundsException. The source is read by absolute index,
     * so its position is ignored and left unchanged.
     */
    public void setCalibration(ByteBuffer data, int section) { //esadecimal to float
        int idx = TABLE_SIZE/2 * section;
        setAdc    (idx + 0, data.get(0), data.get(1), data.get(2), data.get(3));
        setConcentration(idx + 0, data.get(4), data.get(5), data.get(6), data.get(7));
        setAdc    (idx + 1, data.get(8), data.get(9), data.get(10), data.get(11));
        setConcentration(idx + 1, data.get(12), data.get(13), data.get(14), data.get(15));
        setAdc    (idx + 2, data.get(16), data.get(17), data.get(18), data.get(19));
        setConcentration(idx + 2, data.get(20), data.get(21), data.get(22), data.get(23));
        setAdc    (idx + 3, data.get(24), data.get(25), data.get(26), data.get(27));
        setConcentration(idx + 3, data.get(28), data.get(29), data.get(30), data.get(31));
        setAdc    (idx + 4, data.get(32), data.get(33), data.get(34), data.get(35));
        setConcentration(idx + 4, data.get(36), data.get(37), data.get(38), data.get(39));
        setAdc    (idx + 5, data.get(40), data.get(41), data.get(42), data.get(43));
        setConcentration(idx + 5, data.get(44), data.get(45), data.get(46), data.get(47));
        setAdc    (idx + 6, data.get(48), data.get(49), data.get(50), data.get(51));
        setConcentration(idx + 6, data.get(52), data.get(53), data.get(54), data.get(55));
        setAdc    (idx + 7, data.get(56), data.get(57), data.get(58), data.get(59));
        setConcentration(idx + 7, data.get(60), data.get(61), data.get(62), data.get(63));
    }


    @Override
    public void setCalibrationComplete(ByteBuffer data) { //esadecimal to float
        setAdc    (0, data.get(0), data.get(1), data.get(2), data.get(3));
        setConcentration(0, data.get(4), data.get(5), data.get(6), data.get(7));
        setAdc    (1, data.get(8), data.get(9), data.get(10), data.get(11));
        setConcentration(1, data.get(12), data.get(13), data.get(14), data.get(15));
        setAdc    (2, data.get(16), data.get(17), data.get(18), data.get(19));
        setConcentration(2, data.get(20), data.get(21), data.get(22), data.get(23));
        setAdc    (3, data.get(24), data.get(25), data.get(26), data.get(27));
        setConcentration(3, data.get(28), data.get(29), data.get(30), data.get(31));
        setAdc    (4, data.get(32), data.get(33), data.get(34), data.get(35));
        setConcentration(4, data.get(36), data.get(37), data.get(38), data.get(39));
        setAdc    (5, data.get(40), data.get(41), data.get(42), data.get(43));
        setConcentration(5, data.get(44), data.get(45), data.get(46), data.get(47));
        setAdc    (6, data.get(48), data.get(49), data.get(50), data.get(51));
        setConcentration(6, data.get(52), data.get(53), data.get(54), data.get(55));
        setAdc    (7, data.get(56), data.get(57), data.get(58), data.get(59));
        setConcentration(7, data.get(60), data.get(61), data.get(62), data.get(63));

        setAdc    (8, data.get(64), data.get(65), data.get(66), data.get(67));
        setConcentration(8, data.get(68), data.get(69), data.get(70), data.get(71));
        setAdc    (9, data.get(72), data.get(73), data.get(74), data.get(75));
        setConcentration(9, data.get(76), data.get(77), data.get(78), data.get(79));
        setAdc    (10, data.get(80), data.get(81), data.get(82), data.get(83));
        setConcentration(10, data.get(84), data.get(85), data.get(86), data.get(87));
        setAdc    (11, data.get(88), data.get(89), data.get(90), data.get(91));
        setConcentration(11, data.get(92), data.get(93), data.get(94), data.get(95));
        setAdc    (12, data.get(96), data.get(97), data.get(98), data.get(99));
        setConcentration(12, data.get(100), data.get(101), data.get(102), data.get(103));
        setAdc    (13, data.get(104), data.get(105), data.get(106), data.get(107));
        setConcentration(13, data.get(108), data.get(109), data.get(110), data.get(111));
        setAdc    (14, data.get(112), data.get(113), data.get(114), data.get(115));
        setConcentration(14, data.get(116), data.get(117), data.get(118), data.get(119));
        setAdc    (15, data.get(120), data.get(121), data.get(122), data.get(123));
        setConcentration(15, data.get(124), data.get(125), data.get(126), data.get(127));
    }

    @Override
    public ByteBuffer getDataComplete()
    {
        // Covers rows 0..15 only and reverses each 4-byte float, so floats stored big-endian by
        // setAdc1 or the byte setters come out least significant byte first; stepping by 8 from 0,
        // the last pass is i = 120.
        ByteBuffer segmentdata = ByteBuffer.allocate(TABLE_SIZE * 8);
        for (int i=0; i<segmentdata.limit()-1; i+=8)
        {
            segmentdata.put(i, data.get(i+3));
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
     * Stores the float most significant byte first, the layout ByteBuffer.getFloat reads, so data
     * and rows agree for this row; setRow, insertCorrectValue and defaultValue all write through
     * this method.
     */
    public void setAdc1(int i, float adc) {

        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        data.put(i * 8 + 3, dataTemp.get(3));
        data.put(i * 8 + 2, dataTemp.get(2));
        data.put(i * 8 + 1, dataTemp.get(1));
        data.put(i * 8 + 0, dataTemp.get(0));
        rows.get(i).adcValue = adc;
    }

    /**
     * Concentration counterpart of setAdc1, writing bytes i*8+4..i*8+7.
     */
    public void setConcentration1(int i, float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(i * 8 + 7, dataTemp.get(3));
        data.put(i * 8 + 6, dataTemp.get(2));
        data.put(i * 8 + 5, dataTemp.get(1));
        data.put(i * 8 + 4, dataTemp.get(0));
        rows.get(i).concentrationValue = concentration;
    }


    /**
     * delta is the ADC to store for concentration con; the salva methods pass the reading times
     * 10, and con is widened to float in every comparison.
     */
    public void insertCorrectValue(long con, float delta) {

        int i=0, k=0;

        // Runs first so that the scan below does not stop on a repeated concentration.
        eliminaPuntiRipetuti();

        // Stops at the first row whose concentration is not below con or whose ADC exceeds delta;
        // if no row stops it, i ends at 16 and only the last-row reset below applies.
        for (i = 0; i < TABLE_SIZE; i++) {

            if ((con > getConcentration(i)) && !(delta < getAdc(i))) {
                Debugger.logInfo(this, "index :" + i + " con : " + con + " - " + getConcentration(i) + " delta : " + delta);
            }
            else
                break;
        }

        // When row i's concentration is not one of the listed values, the new point simply
        // overwrites row i.
        if(i < TABLE_SIZE)
        {
                // Example on the defaultValue table with con = 1000 and delta = 1500: rows 0..3
                // pass the scan and row 4 holds 1000, so only row 4's ADC becomes 1500.
                if(con == getConcentration(i))
                {
                    setAdc1(i, delta);
                }
                else if (getConcentration(i) == 0 || getConcentration(i) == 20 || getConcentration(i) == 100 || getConcentration(i) == 1000 || getConcentration(i) == 5000
                        || getConcentration(i) == 10000  || getConcentration(i) == 50000 || getConcentration(i) == 100000 || getConcentration(i) == 220000 || getConcentration(i) == 10000000) {
                    // i == 0 and a row 0 holding 0 take this branch first, so getConcentration(i-1)
                    // is not reached with i at 0.
                    if (i == 0 || getConcentration(0) == 0  || (getConcentration(i-1) == 20) || (getConcentration(i-1) == 100) || (getConcentration(i-1) == 1000) || (getConcentration(i-1) == 5000) || (getConcentration(i-1) == 10000)
                            || (getConcentration(i-1) == 50000) || (getConcentration(i-1) == 100000) || (getConcentration(i-1) == 220000) || (getConcentration(i-1) == 10000000)) {

                        // Example on the defaultValue table with con = 1000 and delta = 50: the
                        // scan stops at row 3 (ADC 100 > 50), 100 is listed and row 0 holds 0, so
                        // rows 3..14 move to 4..15, the old row 15 is dropped, and row 3 becomes
                        // (50, 1000).
                        for(k=TABLE_SIZE -1; k > i; k--){
                            setRow(k, getAdc(k-1), getConcentration(k-1));
                        }

                        setAdc1(i, delta);
                        setConcentration1(i, con);
                    }
                    else if(i < (TABLE_SIZE -1) && getConcentration(i-1) == 1600) {   // caso specifico di inserimento inquinamento oltre il limite del sensore
                        // Reached only with i of at least 1, since i = 0 takes the branch above;
                        // the same downward shift is done, then the point is written at i.
                        for(k=TABLE_SIZE -1; k > i; k--){
                            setRow(k, getAdc(k-1), getConcentration(k-1));
                        }
                        setRow(i, delta, con);
                    }
                    else { // uno spostarato
                        // Arguments go in the order (adc=delta, concentration=con), as in the
                        // other setRow calls.
                        setRow(i - 1, delta, con);
                        i--;
                    }
                } else
                setRow(i, delta, con);
        }

        setConcentration1(TABLE_SIZE - 1, (float) 10e6); // setta l'ultimo indice come fondo scala
        // (float)10e6 is exactly 1e7; forcing both values makes row 15 match defaultValue's last
        // row after every call, even when a shift pushed the new point into it.
        setAdc1(TABLE_SIZE - 1, (float) 10e6);

        makeMonotonic();
    }


    /**
     * Each row has ADC equal to concentration, ascending up to row 9. Rows 10..15 all hold 1e7.
     */
    @Override
    public void defaultValue(){
        // Rows 10..15 equal the last row, so eliminaPuntiRipetuti leaves them in place when
        // insertCorrectValue later runs on this table.
        setAdc1(0, (float)0);
        setConcentration1(0, (float)0);

        setAdc1(1, (float)5);
        setConcentration1(1, (float)5);

        setAdc1(2, (float)20);
        setConcentration1(2, (float)20);

        setAdc1(3, (float)100);
        setConcentration1(3, (float)100);

        setAdc1(4, (float)1000);
        setConcentration1(4, (float)1000);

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

        setAdc1(10, (float)10e6);
        setConcentration1(10, (float)10e6);

        setAdc1(11, (float)10e6);
        setConcentration1(11, (float)10e6);

        setAdc1(12, (float)10e6);
        setConcentration1(12, (float)10e6);

        setAdc1(13, (float)10e6);
        setConcentration1(13, (float)10e6);

        setAdc1(14, (float)10e6);
        setConcentration1(14, (float)10e6);

        setAdc1(15, (float)10e6);
        setConcentration1(15, (float)10e6);
    }

    @Override
    public boolean salvaSingoloPunto(float primaryData, long ppm) {

        if ((ppm > 0) && (ppm <=  10e6)) {
            if ((primaryData * 10) > 0) {
                if (ppm == 20) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                } else if (ppm == 100) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                } else if (ppm == 1000) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                } else if (ppm == 5000) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                } else if (ppm == 10000) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                } else if (ppm == 50000) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                } else if (ppm == 100000) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                } else if (ppm == 220000) {
                    insertCorrectValue(ppm, primaryData * 10);
                    return true;
                }}}
        return false;
    }

    @Override
    public boolean salvaZero(float primaryData, long ppm) {

        if ((ppm == 0) && ((primaryData * 10) < 200)) {
            insertCorrectValue(0, primaryData * 10 - 100);
            insertCorrectValue(5, primaryData * 10);
            return true;
        }
        return false;
    }

    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }
}
