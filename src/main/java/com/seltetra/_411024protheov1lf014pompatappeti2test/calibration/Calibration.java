package com.seltetra._411024protheov1lf014pompatappeti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {

    ArrayList<Row> rows;

    /**
     * Holds the raw table bytes. Row i owns bytes i*8 to i*8+7: bytes 0-3 are the ADC float and
     * bytes 4-7 are the concentration float. The 16 rows use 128 bytes; getData can read segments
     * 0 to 2, which covers the first 192 bytes.
     */
    ByteBuffer data = ByteBuffer.allocate(196);
    public long calibrationAddress;

    /**
     * One segment is 8 rows of 8 bytes. setCalibration and getData work on segments of this size.
     */
    public static final int SEGMENT_SIZE = 64;
    /**
     * Number of rows. The rows list and every fixed loop in this class assume exactly this many
     * rows.
     */
    public static final int TABLE_SIZE = 16;


    /**
     * Constructor used internally only.
     *
     * @param data value to populate the table and ready to use.
     */
    Calibration(ArrayList<Row> data) {
        this.rows = data;
    }

    /**
     * Constructs an empty table of 16 items.
     */
    public Calibration() {
        // Every row starts as (0, 0), so a new table has no byte content until data is loaded or a
        // setter is called.
        rows = new ArrayList<Calibration.Row>(TABLE_SIZE);
        for (int i = 0; i < TABLE_SIZE; i++)
            rows.add(new Row(0, 0));
    }

    /**
     * Gets the concentration of the idx-th row
     */
    public float getConcentration(int idx) {
        return rows.get(idx).concentrationValue;
    }

    /**
     * Gets the ADC value of the idx-th row
     */
    public float getAdc(int idx) {
        return rows.get(idx).adcValue;
    }

    /**
     * Gets slice of binary data representing the segment of calibration.
     */
    public ByteBuffer getData(int segment) {
        // Copies the bytes exactly as they are stored, with no byte-order swap. Valid segments are
        // 0 to 2; segment 3 would read past byte 195 and throw IndexOutOfBoundsException.
        ByteBuffer subbuf = ByteBuffer.allocate(SEGMENT_SIZE);
        for (int i = segment * SEGMENT_SIZE; i < (segment * SEGMENT_SIZE) + SEGMENT_SIZE; i++)
            subbuf.put(i - segment * SEGMENT_SIZE, data.get(i));
        return subbuf;
    }


    /**
     * Delete repeated points in the calibration corve. The last point is always retained.
     */
    @SuppressWarnings("unused")
    public void eliminaPuntiRipetuti() {
        // lastIdx is fixed before the loop. This works because removeRowPadLast keeps the list
        // size the same.
        int lastIdx = rows.size() - 1;

        for (int i = 0; i < lastIdx; i++) {
            // Rows equal to the last concentration are never removed, so the trailing padding rows
            // stay in place. After a removal, row i+1 holds the next row, which is then compared
            // on the following pass.
            if (getConcentration(i) == getConcentration(i + 1) && (getConcentration(i) != getConcentration(lastIdx))) {
                removeRowPadLast(i + 1);
                i--;
            }

        }
    }

    /**
     * Removes a row and appends a copy of the last row, so the table keeps 16 rows. Cloning the
     * last row means no Row object appears twice in the list.
     */
    void removeRowPadLast(int idx) {
        int lastIdx = rows.size() - 1;
        Row toPadLast = (Row) rows.get(lastIdx).clone();
        this.rows.remove(idx);
        this.rows.add(toPadLast);
        for (int k = idx * 8; k < lastIdx * 8; k++)
            data.put(k, data.get(k + 8));
    }

    /**
     * Imposta riga calibrazione
     *
     * @param i
     * @param ADC conversion ADC
     * @param P   concentration
     */
    public void setRow(int i, long ADC, long P) {
        setAdc(i, ADC);
        setConcentration(i, P);
    }

    /**
     * Imposta riga calibrazione
     *
     * @param i
     * @param ADC conversion ADC
     * @param P   concentration
     */
    public void setRow(int i, float ADC, float P) {
        setAdc(i, ADC);
        setConcentration(i, P);
    }

    /**
     * Imposta riga calibrazione con l'ordine dei byte di setAdc1 e setConcentration1.
     */
    private void setRow1(int i, float ADC, float P) {
        setAdc1(i, ADC);
        setConcentration1(i, P);
    }

    /**
     * Imposta ADC i-esima riga di calibrazione.
     */
    public void setAdc(int i, float ADC) {
        // ByteBuffer writes big-endian by default, and the bytes are then stored in reverse. For
        // example, 1.0f arrives as 3F 80 00 00 and is stored at offsets +0..+3 as 00 00 80 3F.
        ByteBuffer db = ByteBuffer.allocate(4);
        db.putFloat(ADC);

        //Inserisco 4 byte nel data
        data.put(i * 8 + 3, db.get(0));
        data.put(i * 8 + 2, db.get(1));
        data.put(i * 8 + 1, db.get(2));
        data.put(i * 8 + 0, db.get(3));

        rows.get(i).adcValue = ADC;
    }

    /**
     * Imposta concentrazione i-esima riga di calibrazione.
     */
    public void setConcentration(int i, float P) {
        ByteBuffer db = ByteBuffer.allocate(4);
        db.putFloat(P);

        //Inserisco 4 byte nel data
        data.put(i * 8 + 7, db.get(0));
        data.put(i * 8 + 6, db.get(1));
        data.put(i * 8 + 5, db.get(2));
        data.put(i * 8 + 4, db.get(3));

        rows.get(i).concentrationValue = P;
    }

    /**
     * Imposta concentrazione i-esima riga di calibrazione.
     */
    public void setConcentration(int i, byte High, byte Med, byte Low, byte Lowest) {
        //Inserisco 4 byte nel data
        data.put(i * 8 + 7, High);
        data.put(i * 8 + 6, Med);
        data.put(i * 8 + 5, Low);
        data.put(i * 8 + 4, Lowest);

        //Recupero il dato per controllo ed aggiorno la tabella
        float temp = data.getFloat(i * 8 + 4);
        rows.get(i).concentrationValue = temp;

    }


    /**
     * Imposta ADC i-esima riga di calibrazione.
     */
    @SuppressWarnings("unused")
    public void setAdc(int i, byte High, byte Med, byte Low, byte Lowest) {
        //Inserisco 4 byte nel data
        data.put(i * 8 + 3, High);
        data.put(i * 8 + 2, Med);
        data.put(i * 8 + 1, Low);
        data.put(i * 8 + 0, Lowest);

        //Recupero il dato per controllo ed aggiorno la tabella
        float temp = data.getFloat(i * 8);
        rows.get(i).adcValue = temp;
    }

    /**
     * Walks adjacent rows comparing their concentrations; the table is left unchanged.
     */
    public void makeMonotonic() {
        for (int i = 0; i < rows.size() - 1; i++) {
            if (!(getConcentration(i) > getConcentration(i + 1))) {
                getAdc(i);
                getAdc(i + 1);
            }
        }
    }

    /**
     * Walks adjacent rows backwards comparing their concentrations; the table is left unchanged.
     */
    public void makeMonotonicPpmInverse() {
        for (int i = rows.size() - 1; i > 0; i--) {
            if (!(getConcentration(i) < getConcentration(i - 1))) {
                getAdc(i);
                getAdc(i - 1);
            }
        }
    }


    /**
     * Loads one segment of 8 rows of the table from raw bytes.
     */
    public void setCalibration(ByteBuffer data, int segment) {

        // Segment s fills rows 8*s to 8*s+7. Only segments 0 and 1 fit the 16-row table.
        int offset = 8 * segment;

        this.setAdc(offset + 0, data.get(0), data.get(1), data.get(2), data.get(3));
        this.setConcentration(offset + 0, data.get(4), data.get(5), data.get(6), data.get(7));

        this.setAdc(offset + 1, data.get(8), data.get(9), data.get(10), data.get(11));
        this.setConcentration(offset + 1, data.get(12), data.get(13), data.get(14), data.get(15));

        this.setAdc(offset + 2, data.get(16), data.get(17), data.get(18), data.get(19));
        this.setConcentration(offset + 2, data.get(20), data.get(21), data.get(22), data.get(23));

        this.setAdc(offset + 3, data.get(24), data.get(25), data.get(26), data.get(27));
        this.setConcentration(offset + 3, data.get(28), data.get(29), data.get(30), data.get(31));

        this.setAdc(offset + 4, data.get(32), data.get(33), data.get(34), data.get(35));
        this.setConcentration(offset + 4, data.get(36), data.get(37), data.get(38), data.get(39));

        this.setAdc(offset + 5, data.get(40), data.get(41), data.get(42), data.get(43));
        this.setConcentration(offset + 5, data.get(44), data.get(45), data.get(46), data.get(47));

        this.setAdc(offset + 6, data.get(48), data.get(49), data.get(50), data.get(51));
        this.setConcentration(offset + 6, data.get(52), data.get(53), data.get(54), data.get(55));

        this.setAdc(offset + 7, data.get(56), data.get(57), data.get(58), data.get(59));
        this.setConcentration(offset + 7, data.get(60), data.get(61), data.get(62), data.get(63));
    }


    @Override
    public void setCalibrationComplete(ByteBuffer data) {

        // Each incoming row is ADC bytes 0-3 and then concentration bytes 4-7. The first byte of
        // each group ends up at the highest stored offset.
        this.setAdc(0, data.get(0), data.get(1), data.get(2), data.get(3));
        this.setConcentration(0, data.get(4), data.get(5), data.get(6), data.get(7));

        this.setAdc(1, data.get(8), data.get(9), data.get(10), data.get(11));
        this.setConcentration(1, data.get(12), data.get(13), data.get(14), data.get(15));

        this.setAdc(2, data.get(16), data.get(17), data.get(18), data.get(19));
        this.setConcentration(2, data.get(20), data.get(21), data.get(22), data.get(23));

        this.setAdc(3, data.get(24), data.get(25), data.get(26), data.get(27));
        this.setConcentration(3, data.get(28), data.get(29), data.get(30), data.get(31));

        this.setAdc(4, data.get(32), data.get(33), data.get(34), data.get(35));
        this.setConcentration(4, data.get(36), data.get(37), data.get(38), data.get(39));

        this.setAdc(5, data.get(40), data.get(41), data.get(42), data.get(43));
        this.setConcentration(5, data.get(44), data.get(45), data.get(46), data.get(47));

        this.setAdc(6, data.get(48), data.get(49), data.get(50), data.get(51));
        this.setConcentration(6, data.get(52), data.get(53), data.get(54), data.get(55));

        this.setAdc(7, data.get(56), data.get(57), data.get(58), data.get(59));
        this.setConcentration(7, data.get(60), data.get(61), data.get(62), data.get(63));


        this.setAdc(8, data.get(64), data.get(65), data.get(66), data.get(67));
        this.setConcentration(8, data.get(68), data.get(69), data.get(70), data.get(71));

        this.setAdc(9, data.get(72), data.get(73), data.get(74), data.get(75));
        this.setConcentration(9, data.get(76), data.get(77), data.get(78), data.get(79));

        this.setAdc(10, data.get(80), data.get(81), data.get(82), data.get(83));
        this.setConcentration(10, data.get(84), data.get(85), data.get(86), data.get(87));

        this.setAdc(11, data.get(88), data.get(89), data.get(90), data.get(91));
        this.setConcentration(11, data.get(92), data.get(93), data.get(94), data.get(95));

        this.setAdc(12, data.get(96), data.get(97), data.get(98), data.get(99));
        this.setConcentration(12, data.get(100), data.get(101), data.get(102), data.get(103));

        this.setAdc(13, data.get(104), data.get(105), data.get(106), data.get(107));
        this.setConcentration(13, data.get(108), data.get(109), data.get(110), data.get(111));

        this.setAdc(14, data.get(112), data.get(113), data.get(114), data.get(115));
        this.setConcentration(14, data.get(116), data.get(117), data.get(118), data.get(119));

        this.setAdc(15, data.get(120), data.get(121), data.get(122), data.get(123));
        this.setConcentration(15, data.get(124), data.get(125), data.get(126), data.get(127));
    }

    @Override
    public ByteBuffer getDataComplete() {
        ByteBuffer subbuf = ByteBuffer.allocate(128);

        // Each row is 8 bytes; the byte order of both 4-byte values is reversed.
        for (int i = 0; i < 127; i += 8) {

            subbuf.put(i, data.get(i + 3));
            subbuf.put(i + 1, data.get(i + 2));
            subbuf.put(i + 2, data.get(i + 1));
            subbuf.put(i + 3, data.get(i));

            subbuf.put(i + 4, data.get(i + 7));
            subbuf.put(i + 5, data.get(i + 6));
            subbuf.put(i + 6, data.get(i + 5));
            subbuf.put(i + 7, data.get(i + 4));
        }
        return subbuf;
    }

    /**
     * Imposta ADC j-esima riga di calibrazione.
     */
    public void setAdc1(int j, float ADC) {
        // Unlike setAdc, this stores the bytes in the order ByteBuffer wrote them, with no
        // reversal.
        ByteBuffer db = ByteBuffer.allocate(4);
        db.putFloat(ADC);

        data.put(j * 8 + 3, db.get(3));
        data.put(j * 8 + 2, db.get(2));
        data.put(j * 8 + 1, db.get(1));
        data.put(j * 8 + 0, db.get(0));

        //Popolo la mia tabella temporanea
        rows.get(j).adcValue = ADC;
    }

    /**
     * Imposta Concentrazione j-esima riga di calibrazione.
     */
    public void setConcentration1(int j, float P) {
        // Stores the bytes in the order ByteBuffer wrote them, the same way setAdc1 does.
        ByteBuffer db = ByteBuffer.allocate(4);
        db.putFloat(P);

        data.put(j * 8 + 7, db.get(3));
        data.put(j * 8 + 6, db.get(2));
        data.put(j * 8 + 5, db.get(1));
        data.put(j * 8 + 4, db.get(0));

        //Popolo la mia tabella temporanea
        rows.get(j).concentrationValue = P;
    }

    /**
     * Inserts or updates a calibration point for the given concentration.
     */
    public void insertCorrectValue(long concentrazione, float valoreProtheo) {

        // Duplicate concentrations are removed first, so the search below sees each concentration
        // only once.
        eliminaPuntiRipetuti();

        int n = 0;
        int m = 0;

        //Funzione che scorre tutta la tabella fintanto che non trovo un concentrazione maggiore
        //Oppure arrivo a fine tabella, questo
        //indica la colonna dove devo inserire il valore.
        while ((n < TABLE_SIZE && concentrazione > getConcentration(n)) && !(valoreProtheo < getAdc(n)))
        {
            Debugger.logDaniele(this, "index :" + n + " con : " + concentrazione + " - " + getConcentration(n) + " delta : " + valoreProtheo);
            n++;
        }

        // If the search ran off the end of the table (n == 16), nothing is inserted; only the
        // terminator row below is written.
        if (n < TABLE_SIZE) {
            // An existing point with the same concentration only has its ADC value replaced.
            if (concentrazione == getConcentration(n)) {
                //Se la concentrazione non e' maggiore allora intendo modificare il valore del delta
                setAdc1(n, valoreProtheo);
            } else {
                //else puntatore prima colonna vuota e la carico

                //Caso in cui sono alla colonna zero non entro in questo if.
                //Se la colonna non e' la zero allora sicuramente sono arrivato perche' il valore della cella
                //e' diverso da quello inserito
                //quindi se la cella uguale a zero o uguale a uno dei valori speciali vuol dire che vado ad inserire una nuova cella
                //quindi per non sfasare ho dover copiare i valori a partire dall' ultimo valore
                //quindi entro in questo if, non facendo questo controllo dovrei
                //inserire i dati solo su n-1 perche sono arrivato sulla successiva colonna con valore diverso (passa nel ramo else)

                if ((getConcentration(n) == 0) || (getConcentration(n) == 20) || (getConcentration(n) == 100) || (getConcentration(n) == 1000) || (getConcentration(n) == 5000) || (getConcentration(n) == 10000) || (getConcentration(n) == 50000) || (getConcentration(n) == 100000) || (getConcentration(n) == 220000) || (getConcentration(n) == 10000000)) {

                    //Se n==0 non sono entrato in nessun ciclo o sono entrato in quello
                    //della rimozione del punto inverso
                    if ((n == 0) || (getConcentration(0) == 0) || (getConcentration(n - 1) == 20) || (getConcentration(n - 1) == 100) || (getConcentration(n - 1) == 1000) || (getConcentration(n - 1) == 5000) || (getConcentration(n - 1) == 10000) || (getConcentration(n - 1) == 50000) || (getConcentration(n - 1) == 100000) || (getConcentration(n - 1) == 220000) || (getConcentration(n - 1) == 10000000)) {
                        //Partendo dalla destra muovo tutti i punti verso destra.
                        for (m = (TABLE_SIZE - 1); m > n; m--) {
                            //Copio i valori di adc
                            setRow1(m, getAdc(m - 1), getConcentration(m - 1));
                        }
                        setAdc1(n, valoreProtheo);
                        setConcentration1(n, concentrazione);

                    } else if ((n < (TABLE_SIZE - 1)) && (getConcentration(n - 1) == 1600)) {
                        //Questo ramo di if serve a gestire il punto negativo.
                        for (m = (TABLE_SIZE - 1); m > n; m--) {
                            //Copio i valori di adc
                            setRow1(m, getAdc(m - 1), getConcentration(m - 1));
                        }
                        setRow1(n, valoreProtheo, concentrazione);

                    } else {
                        //Sono nel ramo else quindi la concentrazione del valore attuale della cella del riquadro e' diversa
                        //dalla concentrazione immessa.
                        //Quindi l'immissione e' quella successiva.
                        setRow1(n - 1, valoreProtheo, concentrazione);
                        n = n - 1;

                    }
                } else {
                    // Rows whose concentration is not one of the values listed above are
                    // overwritten in place.
                    setRow1(n, valoreProtheo, concentrazione);

                }
            }

        }

        //Metto un ultimo valore che sia superiore ai valori da impostare.
        setConcentration1((TABLE_SIZE - 1), 10000000);
        setAdc1((TABLE_SIZE - 1), 10000000);

        makeMonotonic();
    }

    /**
     * Fills the table with the default calibration points.
     */
    @Override
    public void defaultValue() {

        // Rows 10 to 15 all hold the 10000000 terminator value. Rows with repeated values are what
        // eliminaPuntiRipetuti keeps at the end of the table.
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

    @Override
    public boolean salvaSingoloPunto(float primaryData, long concentrazione) {

        // The scaled value must be positive. Only the eight concentrations listed below are
        // stored; any other value in range returns false without changing the table.
        if ((concentrazione > 0) && (concentrazione <= 10000000) && (primaryData * (float) 10.0 > 0)) {
            //Non gestisco gli errori quindi ogni errore diventa bug
            if (concentrazione == 20) {
                // The table stores ten times primaryData. For example, 12.5 is stored as 125.
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            } else if (concentrazione == 100) {
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            } else if (concentrazione == 1000) {
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            } else if (concentrazione == 5000) {
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            } else if (concentrazione == 10000) {
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            } else if (concentrazione == 50000) {
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            } else if (concentrazione == 100000) {
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            } else if (concentrazione == 220000) {
                insertCorrectValue(concentrazione, primaryData * ((float) 10.0));
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean salvaZero(float primaryData, long concentrazione) {

        //Concentrazione 0 zero in questo caso corrisponde alle uniche 2 possibilita' delta = ( 0 + errore ) o ( 0 - errore )
        if ((concentrazione == 0) && (primaryData * ((float) 10.0) < 200)) {

            // Writes two points. For example, with primaryData = 5, row 0 gets ADC -50 and
            // concentration 5 gets ADC 50.
            insertCorrectValue(0, (primaryData * ((float) 10.0) - 100));
            insertCorrectValue(5, (primaryData * ((float) 10.0)));

            return true;
        } else {

            return false;
        }
    }

    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }

    public static class Row implements Cloneable {
        protected float adcValue;
        protected float concentrationValue;

        public Row(float adcValue, float concentrationValue) {
            this.adcValue = adcValue;
            this.concentrationValue = concentrationValue;
        }

        /**
         * Returns a separate Row with the same two values, so changing the copy leaves the source
         * row unchanged.
         */
        protected Object clone() {
            final float inputA = this.adcValue;
            final float inputP = this.concentrationValue;
            return new Row(inputA, inputP);
        }
    }
}
