/*
 * Keeps a 16-row calibration table of ADC and concentration floats in two forms: Row objects for
 * reading, and raw bytes in 8-byte slots of a ByteBuffer. Each setter writes both forms.
 * removeRowPadLast moves both forms together. Whole tables or 64-byte segments are loaded from
 * byte buffers with each 4-byte field reversed, and getDataComplete reverses them back.
 * salvaSingoloPunto and salvaZero scale a reading by 10 and pass it to insertCorrectValue. That
 * method drops repeated concentrations, then updates, overwrites or shifts rows, and finally pins
 * row 15 to 10,000,000.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ProtheoOneV2LM1PTU2T_Calibration implements Cloneable,ICalibration {
    /**
     * One Row per table entry, kept in step with data; rows.get throws for an index outside
     * 0..size-1.
     */
    ArrayList<Row> rows;
    /**
     * Returned by getCalibrationTableAddress; only the long constructor sets it here, so it stays
     * 0 otherwise unless assigned directly, since it is public.
     */
    public long calibrationAddress;
    /**
     * Row r uses bytes r*8..r*8+3 for the ADC and r*8+4..r*8+7 for the concentration, so 16 rows
     * fill bytes 0..127 of the 196.
     */
    ByteBuffer data = ByteBuffer.allocate(196);

    /**
     * Takes the list as given and leaves every byte of data at zero, so bytes and rows differ
     * until the setters run.
     */
    ProtheoOneV2LM1PTU2T_Calibration(ArrayList<Row> rows) {
        this.rows = rows;
    }

    /**
     * 64 bytes hold 8 rows of 8 bytes, so two segments cover the 16-row table.
     */
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16;

    /**
     * Rows start at zero and data bytes are zero; defaultValue fills both with the identity table.
     */
    public ProtheoOneV2LM1PTU2T_Calibration() {
        rows = new ArrayList<>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; i++) {
            rows.add(new Row(0, 0));
        }
    }

    /**
     * Same zero table as the no-argument constructor, plus the address returned by
     * getCalibrationTableAddress.
     */
    public ProtheoOneV2LM1PTU2T_Calibration(long calibrationAddress) {
        this.calibrationAddress = calibrationAddress;
        rows = new ArrayList<>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; i++) {
            rows.add(new Row(0, 0));
        }
    }

    public float getConcentration(int row) {
        return rows.get(row).concentrationValue;
    }

    public float getAdc(int row) {
        return rows.get(row).adcValue;
    }

    //copy one segment of the raw calibration table bytes and return it
    public ByteBuffer getData(int segment) {
        // Segment 0 copies bytes 0..63 (rows 0-7) and segment 1 copies bytes 64..127 (rows 8-15),
        // unreordered; segment 3 would read past the 196-byte capacity and throw
        // IndexOutOfBoundsException.
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        for (int i = segment * SEGMENT_SIZE; i < segment * SEGMENT_SIZE + SEGMENT_SIZE; i++) {
            segmentdata.put(i - segment * SEGMENT_SIZE, data.get(i));
        }
        return segmentdata;
    }

    /**
     * Concentrations are compared as exact floats. With 0, 5, 5, 20 and 10,000,000 padding, index
     * 1 matches row 2 and differs from row 15. Row 2 is removed and a copy of row 15 is appended.
     * The index is stepped back, so row 1 is next compared with 20.
     */
    public void eliminaPuntiRipetuti() {
        // to delete the Rows with the same value
        int index1 = 0;
        // The bound is fixed before the loop, which is possible because removeRowPadLast keeps the
        // size at 16. Repeats equal to the last row's concentration are kept, since they match the
        // padding. After a removal the index is stepped back, so the row shifted into index1 + 1 is
        // compared again.
        final int ADC_UBOUND = rows.size() - 1;
        for (index1 = 0; index1 < ADC_UBOUND; index1++) {
            if (getConcentration(index1) == getConcentration(index1 + 1)) {
                if (getConcentration(index1) != getConcentration(ADC_UBOUND)) {
                    removeRowPadLast(index1 + 1);
                    index1--;
                }
            }
        }
    }

    /**
     * Clones the last row before removal and appends the clone, so the list keeps its size and
     * ends with a repeat of the old last row.
     */
    void removeRowPadLast(int row) {
        final int ARRAY_UBOUND = rows.size() - 1;
        Row tmp = (Row) rows.get(ARRAY_UBOUND).clone();
        rows.remove(row);
        rows.add(tmp);
        // Shifts the bytes of later rows left by 8 and leaves the last slot unchanged, so the
        // bytes match the list; for row 3 of 16, b runs 24..119 and reads bytes 32..127.
        for (int b = row * 8; b < ARRAY_UBOUND * 8; b++)
            data.put(b, data.get(b + 8));
    }

    /**
     * Casting to float rounds longs above 16,777,216 to the nearest representable float.
     */
    public void setRow(int row, long adcValue, long concentrationValue) {
        // The long values go through setAdc1 and setConcentration1, the byte order that
        // getDataComplete expects.
        setAdc1(row, (float) adcValue);
        setConcentration1(row, (float) concentrationValue);
    }

    /**
     * insertCorrectValue passes a float ADC with a long concentration, and only this overload
     * accepts that, because long widens to float.
     */
    public void setRow(int row, float adcValue, float concentrationValue) {
        setAdc1(row, adcValue);
        setConcentration1(row, concentrationValue);
    }

    /**
     * Stores Java's big-endian float bytes in reverse, opposite to setAdc1. getAdc reads the Row
     * field, so it returns adcValue whatever the byte order.
     */
    public void setAdc(int row, float adcValue) {

        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adcValue);
        data.put(row * 8 + 3, dataTemp.get(0));
        data.put(row * 8 + 2, dataTemp.get(1));
        data.put(row * 8 + 1, dataTemp.get(2));
        data.put(row * 8 + 0, dataTemp.get(3));
        Row rowValue = rows.get(row);
        rowValue.adcValue = adcValue;
    }

    /**
     * Same reversed byte order as setAdc, in the concentration half of the slot at
     * row*8+4..row*8+7.
     */
    public void setConcentration(int row, float concentrationValue) {
        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentrationValue);
        data.put(row * 8 + 7, dataTemp.get(0));
        data.put(row * 8 + 6, dataTemp.get(1));
        data.put(row * 8 + 5, dataTemp.get(2));
        data.put(row * 8 + 4, dataTemp.get(3));
        Row rowValue = rows.get(row);
        rowValue.concentrationValue = concentrationValue;
    }

    /**
     * high lands at +7 and lowest at +4, and the big-endian read from +4 decodes the bytes as
     * stored. Bytes passed as high..lowest therefore become the Row value read least significant
     * first.
     */
    public void setConcentration(int row, byte high, byte middle, byte low, byte lowest) {
        data.put(row * 8 + 7, high);
        data.put(row * 8 + 6, middle);
        data.put(row * 8 + 5, low);
        data.put(row * 8 + 4, lowest);
        float temp = data.getFloat(row * 8 + 4);
        Row rowValue = rows.get(row);
        rowValue.concentrationValue = temp;
    }

    /**
     * Same as the concentration byte setter, for the ADC bytes at row*8..row*8+3; the float is
     * read back from the stored bytes so the Row matches them.
     */
    public void setAdc(int row, byte high, byte middle, byte low, byte lowest) {
        data.put(row * 8 + 3, high);
        data.put(row * 8 + 2, middle);
        data.put(row * 8 + 1, low);
        data.put(row * 8 + 0, lowest);
        float temp = data.getFloat(row * 8);
        Row rowValue = rows.get(row);
        rowValue.adcValue = temp;
    }

    public void makeMonotonic() {
        for (int i = 0; i < rows.size() - 1; i++) {
            if (!(getConcentration(i) > getConcentration(i + 1))) {
                // delta order is only inspected, nothing is changed
                if (getAdc(i) > getAdc(i + 1)) {
                }
            }
        }
    }

    public void makeMonotonicPpmInverse() {
        for (int i = rows.size() - 1; i > 0; i--) {
            if (!(getConcentration(i) < getConcentration(i - 1))) {
                // delta order is only inspected, nothing is changed
                if (getAdc(i) > getAdc(i - 1)) {
                }
            }
        }
    }

    /**
     * idx is 8 * segment: segment 0 fills rows 0-7 and segment 1 fills rows 8-15. The input needs
     * at least 64 bytes and is read with absolute gets, so its position is ignored. For segment 2,
     * bytes from 128 are written before rows.get(16) throws.
     */
    public void setCalibration(ByteBuffer data, int segment) {
        int idx = SEGMENT_SIZE / 8 * segment;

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
     * Needs at least 128 bytes and fills rows 0-15 as segments 0 and 1 of setCalibration would.
     * Passing getDataComplete's output back restores the same bytes and Row values.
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
        // second segment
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
     * Reverses each 4-byte field for i = 0, 8, ..., 120, covering 16 rows. Bytes stored big-endian
     * by setAdc1 come out least significant first. The absolute puts leave position 0 and limit
     * 128.
     */
    @Override
    public ByteBuffer getDataComplete() {
        ByteBuffer segmentdata = ByteBuffer.allocate(128);
        for (int i = 0; i < 127; i = i + 8) {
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
     * Keeps Java's big-endian byte order, so getFloat(row*8) reads the same value back; setRow,
     * defaultValue and insertCorrectValue write through this.
     */
    public void setAdc1(int row, float value) {

        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(value);
        data.put(row * 8 + 3, dataTemp.get(3));
        data.put(row * 8 + 2, dataTemp.get(2));
        data.put(row * 8 + 1, dataTemp.get(1));
        data.put(row * 8 + 0, dataTemp.get(0));
        Row rowValue = rows.get(row);
        rowValue.adcValue = value;
    }

    /**
     * Big-endian like setAdc1, at row*8+4..row*8+7.
     */
    public void setConcentration1(int row, float value) {
        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(value);
        data.put(row * 8 + 7, dataTemp.get(3));
        data.put(row * 8 + 6, dataTemp.get(2));
        data.put(row * 8 + 5, dataTemp.get(1));
        data.put(row * 8 + 4, dataTemp.get(0));
        Row rowValue = rows.get(row);
        rowValue.concentrationValue = value;
    }

    /**
     * Insert value in row for concentration
     *
     * @param concentration concentration of the calibration point
     * @param deltaValue    measured value stored as adc
     */
    public void insertCorrectValue(long concentration, float deltaValue) {
        // Removing repeats first lets the scan below meet each concentration once, apart from the
        // padding at the end.
        eliminaPuntiRipetuti();
        int index = 0;
        int index_tmp = 0;
        // Stops at the first row whose concentration is not below the new one, or whose ADC
        // exceeds deltaValue. On the default table, (1000, 800) passes rows 0-3 and stops at 4,
        // since 1000 is not greater than 1000.
        while (index < 16 && concentration > getConcentration(index)) {
            if (deltaValue < getAdc(index)) {
                break;
            }
            Debugger.logInfo(this, "index :" + index + " con : " + concentration + " - " + getConcentration(index) + " delta : " + deltaValue);
            index++;
        }
        // If the scan reaches 16, no row is written except the row 15 reset below.
        if (index < 16) {
            // Same concentration: only the ADC changes, so the example above sets row 4's ADC to
            // 800.
            if (concentration == getConcentration(index)) {
                setAdc1(index, deltaValue);
            } else if (!(getConcentration(index) == 0 || getConcentration(index) == 20 || getConcentration(index) == 100 || getConcentration(index) == 1000 || getConcentration(index) == 5000 || getConcentration(index) == 10000 || getConcentration(index) == 50000 || getConcentration(index) == 100000 || getConcentration(index) == 220000 || getConcentration(index) == 10000000)) {
                // The row's concentration, such as 5 or 1600, is not in the fixed list, so it is
                // overwritten in place rather than shifted.
                setRow(index, deltaValue, concentration);
            } else {
                // The first tests look at index and row 0, not index - 1. So whenever index is 0 or
                // row 0 is 0, the shift-and-insert path is taken, and getConcentration(index - 1)
                // is never evaluated.
                if (index == 0 || getConcentration(0) == 0 || getConcentration(index - 1) == 20 || getConcentration(index - 1) == 100 || getConcentration(index - 1) == 1000 || getConcentration(index - 1) == 5000 || getConcentration(index - 1) == 10000 || getConcentration(index - 1) == 50000 || getConcentration(index - 1) == 100000 || getConcentration(index - 1) == 220000 || getConcentration(index - 1) == 10000000) {
                    // Goes from row 15 upward, so each source row is read before it is
                    // overwritten. Row 15's old content is dropped. On the default table, (1000,
                    // 50) stops at index 3 (50 < 100); rows 3-14 move to 4-15 and the new point
                    // takes row 3.
                    for (index_tmp = 15; index_tmp > index; index_tmp--) {
                        setRow(index_tmp, getAdc(index_tmp - 1), getConcentration(index_tmp - 1));
                    }
                    setAdc1(index, deltaValue);
                    setConcentration1(index, concentration);
                } else {
                    // After a 1600 row the table also shifts, but not at index 15, which falls to
                    // the overwrite below.
                    if (index < 15 && getConcentration(index - 1) == 1600) {
                        for (index_tmp = 15; index_tmp > index; index_tmp--) {
                            setRow(index_tmp, getAdc(index_tmp - 1), getConcentration(index_tmp - 1));
                        }
                        setRow(index, deltaValue, concentration);
                    } else {
                        // Otherwise the new point replaces the row before index.
                        setRow(index - 1, deltaValue, concentration);
                        index--;
                    }
                }
            }
        }
        // Runs on every path, so row 15 always ends as 10,000,000 for both ADC and concentration.
        setConcentration1(15, 10_000_000.0F);
        setAdc1(15, 10_000_000.0F);
        makeMonotonic();
    }

    /**
     * Identity table where ADC equals concentration, with rows 10-15 as 10,000,000 padding;
     * written big-endian through setAdc1 and setConcentration1.
     */
    @Override
    public void defaultValue() {
        //default values
        setAdc1(0, 0.0F);
        setConcentration1(0, 0.0F);
        setAdc1(1, 5.0F);
        setConcentration1(1, 5.0F);
        setAdc1(2, 20.0F);
        setConcentration1(2, 20.0F);
        setAdc1(3, 100.0F);
        setConcentration1(3, 100.0F);
        setAdc1(4, 1_000.0F);
        setConcentration1(4, 1_000.0F);
        setAdc1(5, 5_000.0F);
        setConcentration1(5, 5_000.0F);
        setAdc1(6, 10_000.0F);
        setConcentration1(6, 10_000.0F);
        setAdc1(7, 50_000.0F);
        setConcentration1(7, 50_000.0F);
        setAdc1(8, 100_000.0F);
        setConcentration1(8, 100_000.0F);
        setAdc1(9, 220_000.0F);
        setConcentration1(9, 220_000.0F);
        setAdc1(10, 10_000_000.0F);
        setConcentration1(10, 10_000_000.0F);
        setAdc1(11, 10_000_000.0F);
        setConcentration1(11, 10_000_000.0F);
        setAdc1(12, 10_000_000.0F);
        setConcentration1(12, 10_000_000.0F);
        setAdc1(13, 10_000_000.0F);
        setConcentration1(13, 10_000_000.0F);
        setAdc1(14, 10_000_000.0F);
        setConcentration1(14, 10_000_000.0F);
        setAdc1(15, 10_000_000.0F);
        setConcentration1(15, 10_000_000.0F);

    }

    /**
     * Only the eight listed concentrations are stored, so 0, 5 and 10,000,000 return false despite
     * passing the range test. The reading times 10 must be positive. For example, 12.5 at 100
     * calls insertCorrectValue(100, 125) and returns true; anything else returns false with no
     * change.
     */
    @Override
    public boolean salvaSingoloPunto(float primaryData, long concentration) {
        if (concentration > 0 && concentration <= 10_000_000) {
            if ((primaryData * 10) > 0) {
                if (concentration == 20) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
                if (concentration == 100) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
                if (concentration == 1000) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
                if (concentration == 5000) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
                if (concentration == 10000) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
                if (concentration == 50_000) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
                if (concentration == 100_000) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
                if (concentration == 220_000) {
                    insertCorrectValue(concentration, primaryData * 10);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only concentration 0 with a reading below 20 (reading * 10 < 200) is stored. Two points are
     * written: concentration 0 with reading * 10 - 100, negative below 10, and concentration 5
     * with reading * 10.
     */
    @Override
    public boolean salvaZero(float primaryData, long concentration) {
        if(concentration == 0){
            if(primaryData*10<200){
                // On the default table with reading 15, the scan stops at row 0 and sets its ADC
                // to 50. The next call stops at row 1 (5 is not above 5) and sets its ADC to 150.
                insertCorrectValue(0,primaryData*10-100);
                insertCorrectValue(5,primaryData*10);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the long constructor sets this address here; with the other constructors it stays 0
     * unless the public field is assigned.
     */
    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }
}
