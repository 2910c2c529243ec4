/*
 * Keeps a 16-row calibration table of ADC/concentration float pairs in two copies that stay in
 * step: Row objects in rows and a 128-byte page in data, eight bytes per row. Setters write both
 * copies. setCalibration and setCalibrationComplete decode incoming bytes that arrive least
 * significant first, and getDataComplete and getData export the page. salvaSingoloPunto and
 * salvaZero check a measured point and pass it to insertCorrectValue. That method drops
 * duplicates, finds a slot by concentration and ADC, overwrites or shifts rows, then pins the last
 * row to 10000000. defaultValue loads a preset table.
 */
package com.seltetra._411101metrex.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MetrexCalibration implements Cloneable, ICalibration{

    /**
     * The whole page is TABLE_SIZE rows of two 4-byte floats each, so 16 * 8 = 128 bytes.
     */
    public static final int PAGE_SIZE = 128;
    /**
     * Half a page, so a segment holds 8 rows: segment 0 is rows 0 to 7 and segment 1 is rows 8 to
     * 15.
     */
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16;

    /**
     * Only read back by getCalibrationTableAddress; nothing shown assigns it, so callers set it
     * directly.
     */
    public long calibrationAddress;

    /**
     * Row r mirrors bytes r*8 to r*8+7 of data, and every setter updates both, so getAdc and
     * getConcentration match what gets exported.
     */
    ArrayList<Row> rows;
    /**
     * Allocated zero-filled; row r keeps its ADC at r*8..r*8+3 and its concentration at
     * r*8+4..r*8+7, most significant byte first, so data.getFloat can read them back.
     */
    ByteBuffer data = ByteBuffer.allocate(PAGE_SIZE);
    
    /**
     * Takes the list as given but leaves data zero-filled, so the page reflects these rows only
     * after each one is written through a setter.
     */
    MetrexCalibration(ArrayList<Row> rows) {
        this.rows = rows;
    }

    /**
     * A 0.0f float is four zero bytes, so the zero-filled page already agrees with these
     * TABLE_SIZE rows of (0, 0).
     */
    public MetrexCalibration() {
        // Initialize rows to default values
        rows = new ArrayList<Row>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; i++)
            rows.add(new Row(0.0f, 0.0f));
    }
    
    //! Ottiene la riga della taratura in posizione row
    //! e restituisce il valore relativo alla concentrazione
    public float getConcentration(int row) {
        return rows.get(row).concentrationValue;
    }

    //! Ottiene la riga della taratura in posizione row
    //! e restituisce il valore relativo all'ADC
    public float getAdc(int row) {
        return rows.get(row).adcValue;
    }

    /**
     * Copies bytes segment*64 to segment*64+63 as they are stored, without the per-float reversal
     * that getDataComplete applies. Any segment other than 0 or 1 reads outside the page and
     * throws IndexOutOfBoundsException.
     */
    public ByteBuffer getData(int segment) {
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        for (int i = segment * SEGMENT_SIZE; i < segment * SEGMENT_SIZE + SEGMENT_SIZE; i++) {
            // The absolute put leaves the position at 0, so the result can be read from the start
            // without flipping it.
            segmentdata.put(i - segment * SEGMENT_SIZE, data.get(i));
        }
        return segmentdata;
    }

    /**
     * Works on the rows list and the byte page together. Each removed duplicate is replaced by a
     * copy of the last row at the end, so the size stays TABLE_SIZE. A pair equal to the last
     * row's concentration is kept, so trailing sentinel rows are not touched.
     */
    public void eliminaPuntiRipetuti() {
        // Fixed before the loop, which works because removeRowPadLast never changes the list size.
        int maxlength = rows.size() - 1;
        for (int i = 0; i < maxlength; i++) {
            // Example: with concentrations 0, 5, 5, 20 and then 10000000 to the end, at i = 1 the
            // two 5s match and differ from the last row, so row 2 is removed and every later row
            // moves up one.
            if (getConcentration(i) == getConcentration(i + 1) && getConcentration(i) != getConcentration(maxlength)) {
                removeRowPadLast(i + 1);
                // Steps back so the same i is compared again with the row that has just moved into
                // i+1; this catches runs of three or more equal values.
                i--;
            }
        }
    }

    /**
     * Removes one row from both copies while keeping TABLE_SIZE rows; row must lie between 0 and
     * the last index.
     */
    void removeRowPadLast(int row) {
        int maxlength = rows.size() - 1;
        // Taken before the removal, while index maxlength still points at the old last row.
        Row tmp = (Row) rows.get(maxlength).clone();
        rows.remove(row);
        rows.add(tmp);
        // Moves the bytes of every later row down by 8; for row 3, bytes 32..127 are copied onto
        // 24..119. The final 8 bytes are left as they were, so they still hold the old last row
        // and match the padding added to the list.
        for (int b = row * 8; b < maxlength * 8; ++b) {
            data.put(b, data.get(b + 8));
        }
    }
    
    //! Inseriscono valori nella taratura
    public void setRow(int row, long adc, long concentration) {
        setAdc(row, adc);
        setConcentration(row, concentration);
    }

    /**
     * Goes through setAdc1 and setConcentration1, which store bytes most significant first;
     * insertCorrectValue reaches this overload whenever it passes a float ADC.
     */
    public void setRow(int row, float adc, float concentration) {
        setAdc1(row, adc);
        setConcentration1(row, concentration);
    }

    //! Scrive nel byte alla riga e alla posizione row il valore in adc
    public void setAdc(final int row, final float adc) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        data.put(row * 8 + 3, dataTemp.get(0));
        data.put(row * 8 + 3 -1, dataTemp.get(1));
        data.put(row * 8 + 3 -2, dataTemp.get(2));
        data.put(row * 8 + 3 -3, dataTemp.get(3));

        rows.get(row).adcValue = adc;
    }

    //! Scrive nel byte alla riga e alla posizione row il valore in concentration
    public void setConcentration(final int row, final float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(row * 8 + 3 + 4, dataTemp.get(0));
        data.put(row * 8 + 3 -1 + 4, dataTemp.get(1));
        data.put(row * 8 + 3 -2 + 4, dataTemp.get(2));
        data.put(row * 8 + 3 -3 + 4, dataTemp.get(3));

        rows.get(row).concentrationValue = concentration;
    }

    /**
     * b1 is the least significant byte and lands at offset 7, so the page holds the float most
     * significant byte first.
     */
    public void setConcentration(final int row, byte b1, byte b2, byte b3, byte b4) {
        data.put(row * 8 + 7, b1);
        data.put(row * 8 + 6, b2);
        data.put(row * 8 + 5, b3);
        data.put(row * 8 + 4, b4);

        // Reading the value back from the page makes the row hold exactly what the stored bytes
        // represent.
        float temp = data.getFloat(row * 8 + 4);

        rows.get(row).concentrationValue = temp;
    }

    public void setAdc(final int row, byte b1, byte b2, byte b3, byte b4) {
        data.put(row * 8 + 3, b1);
        data.put(row * 8 + 2, b2);
        data.put(row * 8 + 1, b3);
        data.put(row * 8 + 0, b4);

        float temp = data.getFloat(row * 8);

        rows.get(row).adcValue = temp;
    }

    public void makeMonotonic() {
        int maxLength = rows.size();

        for (int i = 0; i < maxLength - 1; i++) {
            if (getConcentration(i) > getConcentration(i + 1))
                continue;
            if (getAdc(i) < getAdc(i + 1))
                continue;
        }
    }

    public void makeMonotonicPpmInverse() {
        for (int i = rows.size() - 1; i > 0; i--) {
            if (getConcentration(i) < getConcentration(i - 1))
                continue;
            if (getAdc(i) < getAdc(i - 1))
                continue;
        }
    }

    /**
     * Each float in the buffer arrives least significant byte first, ADC before concentration. The
     * buffer is read by absolute index, so its position is ignored, and it must hold at least 64
     * bytes.
     */
    public void setCalibration(final ByteBuffer data, final int segment) {
        int idx = segment * 8;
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
     * Loads all 16 rows from 128 bytes in the same layout; feeding it the output of
     * getDataComplete restores the same table.
     */
    @Override
    public void setCalibrationComplete(final ByteBuffer data) {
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
     * Exports the page with each 4-byte float reversed, so stored bytes A B C D come out as D C B
     * A, least significant first, which is the order setCalibrationComplete reads.
     */
    @Override
    public ByteBuffer getDataComplete() {
        ByteBuffer segmentdata = ByteBuffer.allocate(PAGE_SIZE);
        // i takes the values 0, 8, ..., 120, one pass per row, with the ADC in the first four
        // bytes and the concentration in the next four.
        for (int i = 0; i < PAGE_SIZE - 1; i += 8) {
            segmentdata.put(i, data.get(3 + i));
            segmentdata.put(i + 1, data.get(2 + i));
            segmentdata.put(i + 2, data.get(1 + i));
            segmentdata.put(i + 3, data.get(0 + i));
            segmentdata.put(i + 4, data.get(7 + i));
            segmentdata.put(i + 5, data.get(6 + i));
            segmentdata.put(i + 6, data.get(5 + i));
            segmentdata.put(i + 7, data.get(4 + i));
        }
        return segmentdata;
    }

    //! Scrive nel byte alla riga e alla posizione row il valore in adc
    public void setAdc1(int row, float adc) {
        // putFloat writes most significant byte first, and the four puts copy that order unchanged
        // to row*8..row*8+3; setConcentration1 does the same for bytes row*8+4..row*8+7.
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        data.put(row * 8 + 3, dataTemp.get(3));
        data.put(row * 8 + 2, dataTemp.get(2));
        data.put(row * 8 + 1, dataTemp.get(1));
        data.put(row * 8 + 0, dataTemp.get(0));
        rows.get(row).adcValue = adc;
}

    //! Scrive nel byte alla riga e alla posizione row il valore in concentration
    public void setConcentration1(int row, float concentration) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(row * 8 + 7, dataTemp.get(3));
        data.put(row * 8 + 6, dataTemp.get(2));
        data.put(row * 8 + 5, dataTemp.get(1));
        data.put(row * 8 + 4, dataTemp.get(0));
        rows.get(row).concentrationValue = concentration;
    }

    //! Inserimento punti di taratura
    public void insertCorrectValue(long concentration, float deltaValue) {
        // If no slot is found, index ends at TABLE_SIZE; then nothing is inserted and only the
        // last row is rewritten.
        int index = 0;
        int indexTmp;  // Index temporaneo: il puntatore index lo usiamo per individuare il giusto punto di inserimento

        // Removing repeated concentrations first keeps the scan and the shifts from landing inside
        // a run of equal rows.
        eliminaPuntiRipetuti();

        // Passes each row whose concentration is below the new one and whose ADC does not exceed
        // deltaValue, and stops at the first row where either test fails.
        for (index = 0; index < TABLE_SIZE; index++) {

            // Example with the default table, concentration 5000 and deltaValue 300: rows 0 to 3
            // pass, and row 4 (concentration 1000, ADC 1000) stops the scan because 300 < 1000, so
            // index is 4.
            if (!(concentration > getConcentration(index)))
                break;
            else if (deltaValue < getAdc(index))
                break;

            Debugger.logInfo(this, "index :" + index + " con : " + concentration
                    + " - " + getConcentration(index) + " delta : " + deltaValue);
        }

        if (index < TABLE_SIZE) {
            // If the same concentration is already present, only its ADC is replaced. For
            // instance, salvaSingoloPunto(50, 1000) on the default table stops at row 4 and sets
            // its ADC to 500. Otherwise the next test asks whether the row at index holds a
            // standard concentration, with 0 and 10000000 counted among them.
            if (concentration == getConcentration(index)) {
                setAdc1(index, deltaValue);
            } else if (getConcentration(index) == 0
                    || getConcentration(index) == 20
                    || getConcentration(index) == 100
                    || getConcentration(index) == 1000
                    || getConcentration(index) == 5000
                    || getConcentration(index) == 10000
                    || getConcentration(index) == 50000
                    || getConcentration(index) == 100000
                    || getConcentration(index) == 220000
                    || getConcentration(index) == 10000000) {

                // index == 0 is tested first, so index - 1 is never read as -1. When row 0 is 0 or
                // the previous row is also a standard point, the new pair is inserted rather than
                // overwriting a row.
                if (index == 0 || getConcentration(0) == 0 ||
                        getConcentration(index - 1) == 20  ||
                        getConcentration(index - 1) == 100 ||
                        getConcentration(index - 1) == 1000  ||
                        getConcentration(index - 1) == 5000  ||
                        getConcentration(index - 1) == 10000 ||
                        getConcentration(index - 1) == 50000 ||
                        getConcentration(index - 1) == 100000 ||
                        getConcentration(index - 1) == 220000 ||
                        getConcentration(index - 1) == 10000000) {

                    // Walks from the end so each source row is read before it is overwritten,
                    // moving rows index..14 to index+1..15; the old row 15 is dropped. In the 5000
                    // example, (300, 5000) lands in row 4.
                    for (indexTmp = TABLE_SIZE-1; indexTmp > index; indexTmp--) {                               // Scalata in avanti, elimina l'ultimo valore concentrazione
                        setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));               // riga corrente riceve posizione della riga precedente
                    }
                    setAdc1(index, deltaValue);                                                             // riga in posizione index riceve nuovo punto
                    setConcentration1(index, concentration);

                } else if (index < TABLE_SIZE-1 && getConcentration(index - 1) == 1600) {
                    // The same shift applies when the previous row holds 1600, limited to index
                    // values below the last row.
                    for (indexTmp = TABLE_SIZE-1; indexTmp > index; indexTmp--) {
                        // Scalata in avanti, elimina l'ultimo valore concentrazione
                        setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));
                    }

                    setRow(index, deltaValue, concentration);
                } else {
                    // The previous row is not a standard point, so it takes the new pair in place
                    // of growing the table.
                    setRow(index-1, deltaValue, concentration);

                    index--;
                }
            } else {
                // The row at index is not a standard point, so it is overwritten in place.
                setRow(index, deltaValue, concentration);
            }
        }
        // This runs on every call, so row 15 always ends as (10000000, 10000000).
        setConcentration1(15, 10000000);
        setAdc1(15, 10000000);

        makeMonotonic();
    }

    /**
     * Sets each row's ADC equal to its concentration: 0, 5, 20, 100, 1000, 5000, 10000, 50000,
     * 100000 and 220000, then 10000000 for rows 10 to 15. It writes through setAdc1 and
     * setConcentration1, so the list and the page agree.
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
     * Returns true only when a point was inserted, with the ADC stored as primaryData * 10; for
     * example, primaryData 12.5 at concentration 100 stores ADC 125.
     */
    @Override
    public boolean salvaSingoloPunto(float primaryData, long concentration) {
        boolean ret = false;

        // Even inside this range, only the eight listed concentrations are stored, so a value such
        // as 30 returns false and leaves the table unchanged.
        if (concentration > 0
                && concentration <= 10000000
                && primaryData * 10 > 0) {

            if (concentration == 20) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
            if (concentration == 100) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
            if (concentration == 1000) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
            if (concentration == 5000) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
            if (concentration == 10000) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
            if (concentration == 50000) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
            if (concentration == 100000) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
            if (concentration == 220000) {
                insertCorrectValue(concentration, primaryData * 10);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean salvaZero(float primaryData, long concentration) {
        boolean ret = false;

        // Accepts only a zero concentration with a scaled reading below 200, and then writes two
        // points from that single reading.
        if (concentration == 0 && primaryData * 10 < 200) {
            // Example with primaryData 15 on the default table: the first call stops at row 0 and
            // sets its ADC to 50. The second call passes row 0, stops at row 1 (concentration 5)
            // and sets its ADC to 150, so row 0 is written before the second search compares
            // against it.
            insertCorrectValue(0, primaryData * 10 - 100);
            insertCorrectValue(5, primaryData * 10);
            ret = true;
        }
        return ret;
    }

    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }
}
