/*
 * Holds a calibration table of 16 rows, each pairing an ADC reading with a concentration, kept
 * twice: as Row objects in rows and as 8 bytes per row in the data buffer (ADC at offset 0,
 * concentration at offset 4). Each setter updates both forms together, so later reads from rows
 * and from data agree. Incoming byte buffers carry each float least significant byte first;
 * setCalibration and setCalibrationComplete reverse them into data, and getDataComplete reverses
 * them back. New points come through salvaZero and salvaSingoloPunto, which scale the reading by
 * ten and call insertCorrectValue to dedupe, place the point and reset the last row.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {

    /**
     * Must hold TABLE_SIZE entries, because every setter and getter indexes rows 0 to 15 directly.
     */
    ArrayList<Row> rows;
    public long calibrationAddress;
    /**
     * 196 bytes, of which the first 128 hold the 16 rows at 8 bytes each; getData can therefore
     * read segments 0 to 2.
     */
    ByteBuffer data = ByteBuffer.allocate(14 * 14);

    /**
     * One segment is 8 rows of 8 bytes, so module 0 covers rows 0 to 7 and module 1 covers rows 8
     * to 15.
     */
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16;

    /**
     * 10e6 is 10,000,000, which is below 2^24 and so exact as a float; insertCorrectValue writes
     * it into row 15.
     */
    private static final double MAX_RAW_DELTA_PPM = 10e6;
    private static final double MAX_RAW_PPM = 10e6;

    /**
     * Keeps the given list itself, and data stays all zero whatever that list holds.
     */
    Calibration(ArrayList<Row> rows) {
        this.rows = rows;
    }

    /**
     * A float 0 is four zero bytes, so these rows match the freshly zeroed data buffer.
     */
    public Calibration() {
        rows = new ArrayList<Row>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; i++) {
            rows.add(new Row(0f, 0f));
        }

    }

    /**
     * Reads the Row object, not the bytes in data.
     */
    public float getConcentration(int row) {

        return rows.get(row).concentrationValue;

    }

    public float getAdc(int row) {

        return rows.get(row).adcValue;

    }

    /**
     * Copies bytes module*64 to module*64+63 without reversing them, unlike getDataComplete. The
     * puts use absolute indexes, so the result's position stays 0 and it can be read from the
     * start.
     */
    public ByteBuffer getData(int module) {

        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(SEGMENT_SIZE);

        for (int i = module * SEGMENT_SIZE; i < module * SEGMENT_SIZE + SEGMENT_SIZE; i++) {

            dataTemp.put(i - module * SEGMENT_SIZE, data.get(i));

        }
        return dataTemp;
    }

    /**
     * Drops each row whose concentration equals the row before it, and pads at the end with copies
     * of the last row. Example: concentrations 0, 0, 5, … become 0, 5, …, with one more copy of
     * the final row appended.
     */
    public void eliminaPuntiRipetuti() {

        // Rimozione valori ripetuti di concentrazione
        int end = rows.size() - 1;
        for (int i = 0; i < end; i++) {
            // Repeats of the last row's value are skipped, which keeps the trailing padding rows.
            // Each removal deletes a row that differs from the last value and appends one that
            // matches it, so the loop ends.
            if (getConcentration(i) == getConcentration(i + 1) && getConcentration(i) != getConcentration(end)) {
                removeRowPadLast(i+1);
                // Checks the same i again, because a new row has moved into position i+1.
                i--;
            }
        }
    }


    /**
     * Removes a row and appends a clone of the last one, so the table always keeps its size. The
     * bytes in data are shifted in the same way.
     */
    void removeRowPadLast(int row) {

        int end = rows.size() - 1;

        // Cloned before removing, because after rows.remove the index end no longer exists. The
        // clone keeps the table at 16 rows.
        Row tmp = (Row) rows.get(end).clone();

        rows.remove(row);
        rows.add(tmp);
        // Moves the bytes of rows row+1 to end down by 8. The final row's 8 bytes stay in place,
        // so they already match the appended clone.
        for (int i = row * 8; i < end * 8; i++)
            data.put(i, data.get(i + 8));

    }

    /**
     * The long values are widened to float, so ppm values above 2^24 can lose precision. Rows are
     * stored with the same byte order as setAdc1, as getDataComplete expects.
     */
    public void setRow(int row, long adc, long ppm) {


        setAdc1(row, adc);
        setConcentration1(row, ppm);

    }

    /**
     * Used by the shift loops in insertCorrectValue to copy one row's floats into the next row.
     */
    public void setRow(int row, float adc, float ppm) {


        setAdc1(row, adc);
        setConcentration1(row, ppm);

    }

    /**
     * ByteBuffer.allocate is big-endian, so byte 0 of dataTemp is the most significant. Writing it
     * to offset 3 stores adc least significant byte first, which is the opposite order to setAdc1.
     */
    public void setAdc(int element, float adc) {

        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);

        data.put((element) * (8) + 3, dataTemp.get(0));
        data.put((element) * (8) + 2, dataTemp.get(1));
        data.put((element) * (8) + 1, dataTemp.get(2));
        data.put((element) * (8) + 0, dataTemp.get(3));

        rows.get(element).adcValue = adc;

    }

    /**
     * Same reversed byte order as setAdc, at offsets 4 to 7 of the row.
     */
    public void setConcentration(int element, float con) {

        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(con);

        data.put((element) * (8) + 7, dataTemp.get(0));
        data.put((element) * (8) + 6, dataTemp.get(1));
        data.put((element) * (8) + 5, dataTemp.get(2));
        data.put((element) * (8) + 4, dataTemp.get(3));

        rows.get(element).concentrationValue = con;


    }

    /**
     * The argument bytes are least significant first. Storing them in reverse leaves the float
     * big-endian in data.
     */
    public void setConcentration(int element, byte one, byte two, byte three, byte four) {

        data.put((element) * (8) + 7, one);
        data.put((element) * (8) + 6, two);
        data.put((element) * (8) + 5, three);
        data.put((element) * (8) + 4, four);

        // The field buffer is big-endian, so this reads offsets 4 to 7 as four, three, two, one;
        // for example, bytes 00 00 80 3F give 1.0f.
        float temp = data.getFloat((element) * (8) + (4));
        rows.get(element).concentrationValue = temp;

    }

    /**
     * ADC counterpart of the byte-wise setConcentration. The bytes land at offsets 3 down to 0,
     * and getFloat then reads them as a big-endian value.
     */
    public void setAdc(int element, byte one, byte two, byte three, byte four) {

        data.put((element) * (8) + 3, one);
        data.put((element) * (8) + 2, two);
        data.put((element) * (8) + 1, three);
        data.put((element) * (8), four);

        float temp = data.getFloat((element) * (8));
        rows.get(element).adcValue = temp;
    }

    public void makeMonotonic() {

        for (int counter = 0; counter < rows.size() - 1; counter++) {

            if (!(getConcentration(counter) > getConcentration(counter + 1))) {

                getAdc(counter);
                getAdc(counter + 1);

            }

        }

    }

    public void makeMonotonicPpmInverse() {

        int ii;

        for (ii = rows.size() - 1; ii > 0; ii--) {

            if (getConcentration(ii) < getConcentration(ii - 1)) {

            } else {

                getAdc(ii);
                getAdc(ii - 1);
            }
        }

    }
 // RIEMPIONO L'ARRAY DATA CON LA CALIBRAZIONE COMPLETA LETTA SLLO STRUMNETO IN INGRESSO
    public void setCalibration(ByteBuffer data, int module) {

        // module must be 0 or 1, since rows holds only 16 entries and row 16 or above makes
        // rows.get throw.
        int idx=8*module;  // dove partire a scrivere nella struttura dati Calibrazione 8 righe in totale

        // Here data is the parameter, which hides the field, while setAdc and setConcentration
        // write into the field buffer.
        setAdc(idx+0,data.get(0), data.get(1), data.get(2), data.get(3));
        setConcentration(idx+0,data.get(4), data.get(5), data.get(6), data.get(7));

        setAdc(idx+1,data.get(8), data.get(9), data.get(10), data.get(11));
        setConcentration(idx+1,data.get(12), data.get(13), data.get(14), data.get(15));

        setAdc(idx+2,data.get(16), data.get(17), data.get(18), data.get(19));
        setConcentration(idx+2,data.get(20), data.get(21), data.get(22), data.get(23));

        setAdc(idx+3,data.get(24), data.get(25), data.get(26), data.get(27));
        setConcentration(idx+3,data.get(28), data.get(29), data.get(30), data.get(31));

        setAdc(idx+4,data.get(32), data.get(33), data.get(34), data.get(35));
        setConcentration(idx+4,data.get(36), data.get(37), data.get(38), data.get(39));

        setAdc(idx+5,data.get(40), data.get(41), data.get(42), data.get(43));
        setConcentration(idx+5,data.get(44), data.get(45), data.get(46), data.get(47));

        setAdc(idx+6,data.get(48), data.get(49), data.get(50), data.get(51));
        setConcentration(idx+6,data.get(52), data.get(53), data.get(54), data.get(55));

        setAdc(idx+7,data.get(56), data.get(57), data.get(58), data.get(59));
        setConcentration(idx+7,data.get(60), data.get(61), data.get(62), data.get(63));

    }

    /**
     * Reads bytes 0 to 127 of the argument by absolute index, so its position is ignored. Each
     * group of 8 bytes becomes one row: 4 ADC bytes, then 4 concentration bytes.
     */
    @Override
    public void setCalibrationComplete(ByteBuffer data) {

        setAdc(0,data.get(0), data.get(1), data.get(2), data.get(3));
        setConcentration(0,data.get(4), data.get(5), data.get(6), data.get(7));

        setAdc(1,data.get(8), data.get(9), data.get(10), data.get(11));
        setConcentration(1,data.get(12), data.get(13), data.get(14), data.get(15));

        setAdc(2,data.get(16), data.get(17), data.get(18), data.get(19));
        setConcentration(2,data.get(20), data.get(21), data.get(22), data.get(23));

        setAdc(3,data.get(24), data.get(25), data.get(26), data.get(27));
        setConcentration(3,data.get(28), data.get(29), data.get(30), data.get(31));

        setAdc(4,data.get(32), data.get(33), data.get(34), data.get(35));
        setConcentration(4,data.get(36), data.get(37), data.get(38), data.get(39));

        setAdc(5,data.get(40), data.get(41), data.get(42), data.get(43));
        setConcentration(5,data.get(44), data.get(45), data.get(46), data.get(47));

        setAdc(6,data.get(48), data.get(49), data.get(50), data.get(51));
        setConcentration(6,data.get(52), data.get(53), data.get(54), data.get(55));

        setAdc(7,data.get(56), data.get(57), data.get(58), data.get(59));
        setConcentration(7,data.get(60), data.get(61), data.get(62), data.get(63));

        setAdc(8,data.get(64), data.get(65), data.get(66), data.get(67));
        setConcentration(8,data.get(68), data.get(69), data.get(70), data.get(71));

        setAdc(9,data.get(72), data.get(73), data.get(74), data.get(75));
        setConcentration(9,data.get(76), data.get(77), data.get(78), data.get(79));

        setAdc(10,data.get(80), data.get(81), data.get(82), data.get(83));
        setConcentration(10,data.get(84), data.get(85), data.get(86), data.get(87));

        setAdc(11,data.get(88), data.get(89), data.get(90), data.get(91));
        setConcentration(11,data.get(92), data.get(93), data.get(94), data.get(95));

        setAdc(12,data.get(96), data.get(97), data.get(98), data.get(99));
        setConcentration(12,data.get(100), data.get(101), data.get(102), data.get(103));

        setAdc(13,data.get(104), data.get(105), data.get(106), data.get(107));
        setConcentration(13,data.get(108), data.get(109), data.get(110), data.get(111));

        setAdc(14,data.get(112), data.get(113), data.get(114), data.get(115));
        setConcentration(14,data.get(116), data.get(117), data.get(118), data.get(119));

        setAdc(15,data.get(120), data.get(121), data.get(122), data.get(123));
        setConcentration(15,data.get(124), data.get(125), data.get(126), data.get(127));
    }


    @Override
    public ByteBuffer getDataComplete() {
        // Only the first 128 bytes of data are copied.
        ByteBuffer dataTemp = ByteBuffer.allocate(128);

        // reverse the byte order of each 4-byte value of every row
        for (int i = 0;i < 127;i= i+8) {
            // i takes the values 0, 8, …, 120, one per row. Reversing both words gives back the
            // layout that setCalibrationComplete reads, so passing this result to it restores the
            // same table.
            dataTemp.put(i, data.get(i + 3));
            dataTemp.put(i + 1, data.get(i + 2));
            dataTemp.put(i + 2, data.get(i + 1));
            dataTemp.put(i + 3, data.get(i));

            dataTemp.put(i + 4, data.get(i + 7));
            dataTemp.put(i + 5, data.get(i + 6));
            dataTemp.put(i + 6, data.get(i + 5));
            dataTemp.put(i + 7, data.get(i + 4));


        }

        return dataTemp;
    }

    /**
     * Stores adc big-endian, in the same order that getFloat reads and that the byte-wise setters
     * leave.
     */
    public void setAdc1(int element, float adc) {
        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);

        data.put((element) * (8) + 3, dataTemp.get(3));
        data.put((element) * (8) + 2, dataTemp.get(2));
        data.put((element) * (8) + 1, dataTemp.get(1));
        data.put((element) * (8) + 0, dataTemp.get(0));

        rows.get(element).adcValue = adc;

    }

    /**
     * Big-endian at offsets 4 to 7, matching setAdc1.
     */
    public void setConcentration1(int element, float conc) {

        ByteBuffer dataTemp;
        dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(conc);

        data.put((element) * (8) + 7, dataTemp.get(3));
        data.put((element) * (8) + 6, dataTemp.get(2));
        data.put((element) * (8) + 5, dataTemp.get(1));
        data.put((element) * (8) + 4, dataTemp.get(0));

        rows.get(element).concentrationValue = conc;

    }



    /**
     * Places the point (conc, deltaPPM) in the table. It removes repeated rows, scans for the
     * first row whose concentration is at least conc, then either overwrites that row's ADC,
     * shifts rows down and inserts, or overwrites a neighbouring row. Row 15 is reset to
     * 10,000,000 at the end.
     */
    public void insertCorrectValue (long conc,float deltaPPM) {


        eliminaPuntiRipetuti();

        int i = 0;
        int indic = 0;

        // i can reach 16 only if every row is below conc. The i < TABLE_SIZE check below then skips
        // insertion and only the last-row reset runs.
        while ((i < TABLE_SIZE) && (conc > this.getConcentration(i))) {

            // The scan also stops early at the first row whose ADC is above deltaPPM, even if that
            // row's concentration is below conc.
            if (deltaPPM < this.getAdc(i)) {
                break;
            }

            Debugger.logInfo(this, "index :" + i + " con : " + conc + " - " + this.getConcentration(i) + " delta : " + deltaPPM);
                i++;
        }
        if (i < TABLE_SIZE) {


            // Example with the defaultValue table: conc 1000 and deltaPPM 1234 pass rows 0 to 3
            // and stop at i=4, where the concentration is 1000. Only that row's ADC becomes 1234.
            if (conc == this.getConcentration(i)) {//scrivi valore al posto del precedente!

                    this.setAdc1(i, deltaPPM);

            } else {

                // Taken when the row found holds one of these fixed concentrations. It is inserted
                // before rather than overwritten.
                if ((this.getConcentration(i) == 0f) || (this.getConcentration(i) == 20f) || (this.getConcentration(i) == 100f) ||
                        (this.getConcentration(i) == 1000f) || (this.getConcentration(i) == 5000f) || this.getConcentration(i) == 10000f ||
                        (this.getConcentration(i) == 50000f) || (this.getConcentration(i) == 100000f) || (this.getConcentration(i) == 220000f) || (this.getConcentration(i) == 10000000f)) {

                    // i == 0 comes first so that getConcentration(i - 1) is never called with -1.
                    // Any table whose row 0 is 0, like the defaults, also takes this branch.
                    if (i == 0 || (this.getConcentration(0) == 0f) || (this.getConcentration(i - 1) == 20f) || (this.getConcentration(i - 1) == 100f) || (this.getConcentration(i - 1) == 1000f) ||
                            (this.getConcentration(i - 1) == 5000f) || (this.getConcentration(i - 1) == 10000f) || (this.getConcentration(i - 1) == 50000f) || (this.getConcentration(i - 1) == 100000f)
                            || (this.getConcentration(i - 1) == 220000f) || (this.getConcentration(i - 1) == 10000000f)) {

                        // Copies rows i to 14 into rows i+1 to 15, so the old row 15 is dropped
                        // and row i is freed.
                        for (indic = 15; indic > i; indic--) {
                            setRow(indic, this.getAdc(indic - 1), this.getConcentration(indic - 1));  // scorro dal basso verso l'alto e mi fermo quando raggiungo i e ci infilo dentro concentration e deltappm
                        }

                        this.setAdc1(i, deltaPPM);
                        this.setConcentration1(i, conc);

                    }else {
                        // Reached only with i > 0, so i - 1 is a valid index.
                        if ((i<15)&&(this.getConcentration(i - 1) == 1600f)){
                            for (indic = 15; indic > i; indic--) {
                                setRow(indic, this.getAdc(indic - 1), this.getConcentration(indic - 1));  // scorro dal basso verso l'alto e mi fermo quando raggiungo i e ci infilo dentro concentration e deltappm
                            }
                            this.setRow(i,deltaPPM,conc);
                        }else{


                        // The previous row is overwritten instead of shifting the table.
                        this.setRow(i - 1, deltaPPM, conc); // non rubo il ppm del precedente allora INSERISCO DENTRO il nuovo valore
                        i = i - 1;
                    }
                }
                } else {

                        // Example with the defaults: conc 20 and deltaPPM 3 stop at i=1 because 3
                        // < 5. Concentration 5 is not a fixed value, so row 1 becomes (3, 20) and
                        // the next call's dedupe removes the duplicate 20.
                        this.setRow(i, deltaPPM, conc);

                }

            }
        }

        // Row 15 always ends at 10,000,000 for both fields, whatever the shifts above pushed into
        // it.
        this.setConcentration1(15, (float) MAX_RAW_DELTA_PPM);
        this.setAdc1(15, (float) MAX_RAW_PPM);

        this.makeMonotonic();

        }



    /**
     * Writes an identity table, where each row's ADC equals its concentration: 0, 5, 20, 100,
     * 1000, 5000, 10000, 50000, 100000, 220000, then 10,000,000 in rows 10 to 15.
     */
    @Override
    public void defaultValue () {

        this.setAdc1(0, 0f);
        this.setConcentration1(0, 0f);

        this.setAdc1(1, 5f);
        this.setConcentration1(1, 5f);

        this.setAdc1(2, 20f);
        this.setConcentration1(2, 20f);


        this.setAdc1(3, 100f);
        this.setConcentration1(3, 100f);

        this.setAdc1(4, 1000f);

        this.setConcentration1(4, 1000f);
        this.setAdc1(5, 5000f);

        this.setConcentration1(5, 5000f);
        this.setAdc1(6, 10000f);

        this.setConcentration1(6, 10000f);

        this.setAdc1(7, 50000f);

        this.setConcentration1(7, 50000f);


        this.setAdc1(8, 100000f);

        this.setConcentration1(8, 100000f);


        this.setAdc1(9, 220000f);

        this.setConcentration1(9, 220000f);


        this.setAdc1(10, (float) 10e6);

        this.setConcentration1(10, (float) 10e6);


        this.setAdc1(11, (float) 10e6);

        this.setConcentration1(11, (float) 10e6);


        this.setAdc1(12, (float) 10e6);

        this.setConcentration1(12, (float) 10e6);


        this.setAdc1(13, (float) 10e6);

        this.setConcentration1(13, (float) 10e6);


        this.setAdc1(14, (float) 10e6);

        this.setConcentration1(14, (float) 10e6);

        this.setAdc1(15, (float) 10e6);

        this.setConcentration1(15, (float) 10e6);


    }

    /**
     * Accepts only the concentrations 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000 with a
     * positive reading. It inserts the reading times ten as the ADC value and returns true.
     * Example: reading 12.5 at 1000 inserts (1000, 125).
     */
    @Override
    public boolean salvaSingoloPunto(float recordedPrimaryData, long concentration) {

        // 10,000,000 passes this range check but matches no listed value below, so it returns
        // false.
        if ((concentration > 0) && (concentration <= 10e6) ){

            // False for zero, negative and NaN readings.
            if (recordedPrimaryData*10 > 0){

                if (concentration==20) {

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;

                }else if (concentration==100){

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;

                }else if (concentration==1000){

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;

                }else if (concentration==5000){

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;

                }else if (concentration==10000){

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;

                }else if (concentration==50000){

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;
                }else if (concentration==100000){

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;

                }else if (concentration==220000){

                    this.insertCorrectValue(concentration, recordedPrimaryData*10);

                    return true;

                }


            }

        }
        return false;
    }

    /**
     * Works only for concentration 0 and a reading below 20 (times ten, below 200). It inserts two
     * points and returns true. Example with the defaults: reading 3 sets row 0 to (-70, 0), then
     * row 1 to (30, 5), since both concentrations already exist.
     */
    @Override
    public boolean salvaZero(float recordedPrimaryData, long concentration){

        long conc=0;

        if (concentration==conc){

            if (recordedPrimaryData*10 < 200){

                // The zero point gets the scaled reading minus 100, and the point at 5 gets the
                // scaled reading itself.
                this.insertCorrectValue(conc, recordedPrimaryData*10 - 100);

                conc+=5;

                this.insertCorrectValue(conc, recordedPrimaryData*10);

                return true;

            }
        }

        return false;

    }

    /**
     * Returns the public field calibrationAddress. Nothing in this class assigns it, so it stays 0
     * unless set from outside.
     */
    @Override
    public long getCalibrationTableAddress(){
        return calibrationAddress;
    }
}
