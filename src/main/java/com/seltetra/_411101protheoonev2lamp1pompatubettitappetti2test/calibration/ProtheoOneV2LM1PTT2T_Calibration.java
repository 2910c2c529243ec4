/*
 * Keeps a 16-row calibration table of ADC and concentration float pairs in two forms that the
 * setters keep in step: Row objects in rows, and 8 bytes per row in data, with ADC at row*8 and
 * concentration at row*8+4. Device bytes enter through setCalibration or setCalibrationComplete,
 * which reverse each float's four bytes into data. getDataComplete reverses them back out, while
 * getData returns data unchanged. New points come from salvaZero and salvaSingoloPunto, which
 * scale primaryData by 10 and call insertCorrectValue. That method drops adjacent duplicates,
 * finds a slot, updates, overwrites or shifts rows, then resets row 15.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Rappresenta la struttura complessiva di dati della tabella di calibrazione del ProtheoOneV2LM1PTT2T
 */

public class ProtheoOneV2LM1PTT2T_Calibration implements Cloneable, ICalibration {
    /**
     * The public constructors fill this with TABLE_SIZE rows, and removeRowPadLast keeps the count
     * unchanged. Row i mirrors bytes i*8 to i*8+7 of data.
     */
    ArrayList<ProtheoOneV2LM1PTT2T_Row> rows;

    /**
     * Stays 0 unless the long constructor sets it or a caller assigns this public field;
     * getCalibrationTableAddress returns it unchanged.
     */
    public long calibrationAddress;
    /**
     * 16 rows of 8 bytes give the 128 bytes that setCalibrationComplete reads and getDataComplete
     * returns.
     */
    public static final int TABLE_SIZE = 16;
    /**
     * One segment is 8 rows: segment 0 covers rows 0-7 (bytes 0-63) and segment 1 covers rows 8-15
     * (bytes 64-127).
     */
    public static final int SEGMENT_SIZE = 64;

    //Tabella con tutti i dati di calibrazione che vengono inviati al device
    ByteBuffer data = ByteBuffer.allocate(196);

    /**
     * Keeps the caller's list reference itself, so later changes to that list show here. data
     * stays all zero until setters write it, so byte outputs do not reflect these rows.
     */
    ProtheoOneV2LM1PTT2T_Calibration(ArrayList<ProtheoOneV2LM1PTT2T_Row> rows) {
        this.rows = rows;
    }

    /**
     * Sixteen zero rows and an all-zero data table; calibrationAddress keeps its default of 0.
     */
    public ProtheoOneV2LM1PTT2T_Calibration() {
        this.rows = new ArrayList<>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; ++i) {
            rows.add(new ProtheoOneV2LM1PTT2T_Row(0, 0));
        }
    }

    public ProtheoOneV2LM1PTT2T_Calibration(long calibrationAddress) {
        this.calibrationAddress = calibrationAddress;
        this.rows = new ArrayList<>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; ++i) {
            rows.add(new ProtheoOneV2LM1PTT2T_Row(0, 0));
        }
    }

    /**
     * Reads the Row object, not the byte table; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public float getConcentration(int row) {
        return rows.get(row).concentrationValue;
    }


    public float getAdc(int row) {
        return rows.get(row).adcValue;
    }

    /**
     * Copies 64 bytes without reordering them, unlike getDataComplete. For example, segment 1
     * copies data[64..127] into positions 0..63. A segment above 2 would read past data's 196
     * bytes. Absolute put and get leave the result's position at 0.
     */
    public ByteBuffer getData(int segment) {
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        for (int index = (segment * SEGMENT_SIZE); index < (segment * SEGMENT_SIZE) + SEGMENT_SIZE; index++) {
            segmentdata.put(index - (segment * SEGMENT_SIZE), data.get(index));
        }
        return segmentdata;
    }

    /*
     * Cerca dei punti ripetuti e li cancella,
     * tranne quelli uguali all'ultimo punto
     */
    public void eliminaPuntiRipetuti() {
        // With 16 rows this is 15, and it stays valid because each removal appends a row.
        final int adcUBound = rows.size() - 1;
        for (int i = 0; i < adcUBound; ++i) {
            // Duplicates equal to the last row's concentration are kept, and this lets the loop
            // end: each removal appends a copy of the last row, so only those duplicates build up.
            // Example: 0,5,20,20,100 drops the second 20.
            if (getConcentration(i) == getConcentration(i + 1) && getConcentration(i) != getConcentration(adcUBound)) {
                removeRowPadLast(i + 1);
                // Steps back so the same i is compared with the row that just moved into i+1.
                i--;
            }
        }
    }

    /*
     * Cancella la riga,
     * facendo slittare indietro i punti successivi
     * e aggiungendo in fondo una copia dell'ultimo punto
     */
    void removeRowPadLast(int row) {
        // The row objects move and the byte table in data shifts with them.
        final int adcUBound = rows.size() - 1;
        // The last row is read before the removal shifts indices; its copy goes to the end so the
        // list keeps its size.
        ProtheoOneV2LM1PTT2T_Row tmp = (ProtheoOneV2LM1PTT2T_Row) rows.get(adcUBound).clone();
        rows.remove(row);
        rows.add(tmp);
        // Moves the bytes of rows row+1 to adcUBound down one row. The last row's 8 bytes stay put
        // and so match the appended copy. Example row=2: bytes 24..127 move to 16..119.
        for (int b = row * 8; b < adcUBound * 8; ++b) {
            data.put(b, data.get(b + 8));
        }
    }

    /*
     * Questo metodo permette di alterare un qualsiasi valore
     * appartenente alla tabella del calibration del sensore
     */
    public void setRow(int row, long adc, long concentration) {
        // The long arguments widen to float and go through setAdc and setConcentration, which
        // store bytes reversed compared with setRow(int, float, float). A float argument selects
        // the float overload instead, as every call in insertCorrectValue does.
        setAdc(row, adc);
        setConcentration(row, concentration);
    }

    /**
     * Writes ADC first, then concentration. Both go through setAdc1 and setConcentration1, the
     * byte order of the byte setters that getDataComplete expects.
     */
    public void setRow(int row, float adc, float concentration) {
        setAdc1(row, adc);
        setConcentration1(row, concentration);
    }

    /*
     * Questo metodo permette di alterare un qualsiasi valore
     * appartenente a una riga nella tabella di calibrazione del sensore
     */
    public void setAdc(int row, float adc) {
        // putFloat writes big-endian, so dataTemp[0] is the most significant byte. Writing it at
        // offset 3 stores the float least significant byte first, the reverse of setAdc1 and of
        // what data.getFloat reads.
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        //Converte il float in 4 byte in ordine invertito
        data.put((row * 8) + 3, dataTemp.get(0));
        data.put((row * 8) + 2, dataTemp.get(1));
        data.put((row * 8) + 1, dataTemp.get(2));
        data.put((row * 8) + 0, dataTemp.get(3));

        // The Row gets the exact float whatever byte order was used above.
        rows.get(row).adcValue = adc;
    }

    /*
     * Questo metodo permette di alterare un qualsiasi valore
     * appartenente a una riga nella tabella di calibrazione del sensore
     */
    public void setConcentration(int row, float concentration) {
        // Same reversed layout as setAdc, at the concentration offsets 4 to 7.
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put((row * 8) + 7, dataTemp.get(0));
        data.put((row * 8) + 6, dataTemp.get(1));
        data.put((row * 8) + 5, dataTemp.get(2));
        data.put((row * 8) + 4, dataTemp.get(3));

        rows.get(row).concentrationValue = concentration;
    }

    /*
     * Questo metodo permette di alterare un qualsiasi valore
     * appartenente a una riga nella tabella di calibrazione del sensore
     */
    public void setConcentration(int row, byte high, byte middle, byte low, byte xbyte) {
        // The incoming bytes land reversed at offsets 7 to 4, so a little-endian float becomes
        // big-endian in data. Example 1.0f: bytes 00 00 80 3F are stored as 3F 80 00 00 at offsets
        // 4 to 7.
        data.put((row * 8) + 7, high);
        data.put((row * 8) + 6, middle);
        data.put((row * 8) + 5, low);
        data.put((row * 8) + 4, xbyte);

        // ByteBuffer reads big-endian by default, so this gives back 1.0f in the example and keeps
        // the Row equal to the bytes.
        float temp = data.getFloat((row * 8) + 4);
        rows.get(row).concentrationValue = temp;
    }

    /*
     * Questo metodo permette di alterare un qualsiasi valore
     * appartenente a una riga nella tabella di calibrazione del sensore
     */
    public void setAdc(int row, byte high, byte middle, byte low, byte xbyte) {
        // Same reversal as the concentration byte setter, at offsets 3 to 0.
        data.put((row * 8) + 3, high);
        data.put((row * 8) + 2, middle);
        data.put((row * 8) + 1, low);
        data.put((row * 8) + 0, xbyte);
        float temp = data.getFloat((row * 8));
        rows.get(row).adcValue = temp;
    }

    /*
     * Scorre le righe confrontando concentrazioni e valori ADC adiacenti;
     * non modifica la tabella.
     */
    public void makeMonotonic() {
        for (int i = 0; i < rows.size() - 1; ++i) {
            // Stops one row short of the end so i+1 stays in range.
            if (!(getConcentration(i) > getConcentration(i + 1))) {
                getAdc(i);
                getAdc(i + 1);
            }
        }
    }

    /*
     * Scorre le righe dall'ultima alla prima confrontando concentrazioni
     * e valori ADC adiacenti; non modifica la tabella.
     */
    public void makeMonotonicPpmInverse() {
        final int adcUBound = rows.size() - 1;
        // Counts down to 1 so index-1 never drops below 0.
        for (int index = adcUBound; index > 0; --index) {
            if (!(getConcentration(index) < getConcentration(index - 1))) {
                getAdc(index);
                getAdc(index - 1);
            }
        }
    }

    /**
     * segment picks rows 8*segment to 8*segment+7, so only 0 and 1 address the 16 rows. The 64
     * input bytes are read at absolute indexes, so the buffer's position is neither used nor
     * moved.
     */
    public void setCalibration(ByteBuffer data, int segment) {
        int idx = 8 * segment;

        // Each row takes 8 bytes, ADC first, in the little-endian order the byte setters reverse.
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
     * Loads all 16 rows from bytes 0 to 127 in one pass, the same as setCalibration for segments 0
     * and 1 together; bytes past 127 are ignored.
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

    /**
     * Reverses each 4-byte float back, so the result uses the same layout setCalibrationComplete
     * accepts. Data loaded one way comes back byte-for-byte the other way.
     */
    @Override
    public ByteBuffer getDataComplete() {
        ByteBuffer segmentdata = ByteBuffer.allocate(128);
        // index takes 0, 8, …, 120, which is 16 rows; the bound 127 ends the loop after 120.
        for (int index = 0; index < 127; index += 8) {
            // Example: 1.0f stored as 3F 80 00 00 at offsets 0 to 3 comes out as 00 00 80 3F.
            segmentdata.put(index, data.get(index + 3));
            segmentdata.put(index + 1, data.get(index + 2));
            segmentdata.put(index + 2, data.get(index + 1));
            segmentdata.put(index + 3, data.get(index));

            segmentdata.put(index + 4, data.get(index + 7));
            segmentdata.put(index + 5, data.get(index + 6));
            segmentdata.put(index + 6, data.get(index + 5));
            segmentdata.put(index + 7, data.get(index + 4));
        }
        return segmentdata;
    }

    /*
     * Questo metodo permette di alterare un qualsiasi valore
     * appartenente a una riga nella tabella di calibrazione del sensore
     */
    public void setAdc1(int row, float adc) {
        // Unlike setAdc, the big-endian bytes are stored in their original order, as the byte
        // setters and setRow(int, float, float) store them.
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        //Converte il float in 4 byte
        data.put((row * 8) + 3, dataTemp.get(3));
        data.put((row * 8) + 2, dataTemp.get(2));
        data.put((row * 8) + 1, dataTemp.get(1));
        data.put((row * 8) + 0, dataTemp.get(0));
        rows.get(row).adcValue = adc;

    }

    /*
     * Questo metodo permette di alterare un qualsiasi valore
     * appartenente a una riga nella tabella di calibrazione del sensore
     */
    public void setConcentration1(int row, float concentration) {
        // Big-endian bytes at offsets 4 to 7, readable directly by data.getFloat(row*8+4).
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put((row * 8) + 7, dataTemp.get(3));
        data.put((row * 8) + 6, dataTemp.get(2));
        data.put((row * 8) + 5, dataTemp.get(1));
        data.put((row * 8) + 4, dataTemp.get(0));
        rows.get(row).concentrationValue = concentration;
    }

    /*
     * Questo metodo permette di inserire un punto di calibrazione
     * ignorando se esso sarà un nuovo punto da inserire oppure
     * solamente un aggiornamento di valore di un punto esistente
     */
    public void insertCorrectValue(long concentration, float deltaValue) {
        // Merging adjacent duplicates first means the search below meets each concentration once,
        // apart from copies of the last row.
        eliminaPuntiRipetuti();
        int index = 0;
        int indexTmp = 0;

        // Stops at the first row whose concentration is not below the new one, or whose ADC
        // exceeds deltaValue. With defaultValue's table, inserting 1000 with deltaValue 50 stops
        // at index 3, because 50 < 100.
        for (index = 0; index < 16; ++index) {
            if (!(concentration > getConcentration(index)) || deltaValue < getAdc(index)) {
                break;
            }
            // Logs only rows the search passes over.
            Debugger.logInfo(this, "index :" + index + " con : " + concentration + " - " + getConcentration(index) + " delta : " + deltaValue);
        }

        // index 16 means no row stopped the search; nothing is written here, and only row 15 is
        // reset below.
        if (index < 16) {
            // Same concentration: only the ADC changes. Example: salvaZero's second call (5, 30)
            // stops at row 1, which holds 5, and sets its ADC to 30.
            if (concentration == getConcentration(index)) {
                setAdc1(index, deltaValue);
            } else {
                // The found row holds none of these concentrations (for example 5 or 1600), so
                // both of its values are overwritten in place with no shift.
                if (getConcentration(index) != 0 && getConcentration(index) != 20 && getConcentration(index) != 100 && getConcentration(index) != 1000 && getConcentration(index) != 5000 && getConcentration(index) != 10000 && getConcentration(index) != 50000 && getConcentration(index) != 100000 && getConcentration(index) != 220000 && getConcentration(index) != 10000000) {
                    setRow(index, deltaValue, concentration);
                } else {
                    // index == 0 is tested first, so index-1 is never read as -1. While row 0's
                    // concentration is 0, as defaultValue leaves it, this shift-and-insert branch
                    // is always taken.
                    if (index == 0 || getConcentration(0) == 0 || getConcentration(index - 1) == 20 || getConcentration(index - 1) == 100 || getConcentration(index - 1) == 1000 || getConcentration(index - 1) == 5000 || getConcentration(index - 1) == 10000 || getConcentration(index - 1) == 50000 || getConcentration(index - 1) == 100000 || getConcentration(index - 1) == 220000 || getConcentration(index - 1) == 10000000) {

                        // Copies rows top-down so each source row is read before it is
                        // overwritten; row 15's old contents are lost. For index 3, rows 3 to 14
                        // move to 4 to 15.
                        for (indexTmp = 15; indexTmp > index; --indexTmp) {
                            setRow(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));
                        }
                        setAdc1(index, deltaValue);
                        setConcentration1(index, concentration);
                    } else {
                        // index is at least 1 here. A previous row at 1600 also gets
                        // shift-and-insert, but only below row 15.
                        if (index < 15 && getConcentration(index - 1) == 1600) {
                            for (indexTmp = 15; indexTmp > index; --indexTmp) {
                                setRow(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));
                            }
                            setRow(index, deltaValue, concentration);

                        } else {
                            // Overwrites the previous row instead; the decremented index is not
                            // read afterwards.
                            setRow(index - 1, deltaValue, concentration);
                            --index;
                        }
                    }
                }
            }
        }
        // Runs on every call, so row 15 always ends as 10000000 for both values, whatever shift
        // happened above.
        setConcentration1(15, 10000000);
        setAdc1(15, 10000000);
        makeMonotonic();
    }

    /**
     * Rows 0 to 9 get equal ADC and concentration along 0, 5, 20, 100, … 220000, and rows 10 to 15
     * get 10000000. Every step except 5 is a value insertCorrectValue treats as fixed. The *1
     * setters write bytes in the order getDataComplete reverses.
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
     * Only the eight concentrations 20 to 220000 are stored, with primaryData*10 as the ADC.
     * Example: primaryData 12.5 with concentration 1000 calls insertCorrectValue(1000, 125f) and
     * returns true. Any other concentration returns false and leaves the table unchanged.
     */
    @Override
    public boolean salvaSingoloPunto(float primaryData, long concentration) {
        //inizializziamo il valore di ritorno con false
        boolean valoriOK = false;
        if (concentration > 0 && concentration <= 10000000) {
            //Controlliamo se il valore del dato primario è valido
            if (primaryData * 10.0f > 0) {
                if (concentration == 20) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                } else if (concentration == 100) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                } else if (concentration == 1000) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                } else if (concentration == 5000) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                } else if (concentration == 10000) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                } else if (concentration == 50000) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                } else if (concentration == 100000) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                } else if (concentration == 220000) {
                    insertCorrectValue(concentration, primaryData * 10.0f);
                    valoriOK = true;
                    return valoriOK;
                }
            }
        }

        return valoriOK;
    }

    @Override
    public boolean salvaZero(float primaryData, long concentration) {
        //inizializziamo il valore di ritorno con false
        boolean valoriOK = false;
        // Only concentration 0 is handled here; every other value returns false.
        if (concentration == 0) {
            //Controlliamo se il valore del dato primario è valido
            if (primaryData * 10.0f < 200) {
                // Two points are written: (0, p*10-100), then (5, p*10). With defaultValue's table
                // and primaryData 3, row 0's ADC becomes -70. Then (5, 30) passes row 0 because 30
                // >= -70 and updates row 1. The order matters because the second search must get
                // past row 0.
                insertCorrectValue(0, primaryData * 10.0f - 100);
                insertCorrectValue(5, primaryData * 10.0f);
                valoriOK = true;
            }


        }

        return valoriOK;
    }

    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }

}
