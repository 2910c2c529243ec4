/*
 * Holds a calibration table of ADC/concentration float pairs twice: as Row objects in rows, which
 * the getters read, and as packed bytes in data, eight per row, which getData and getDataComplete
 * export. Every setter writes both copies, so the two stay matched only while rows are changed
 * through these methods. The byte setters and setCalibrationComplete take each float least
 * significant byte first and store it most significant first; getDataComplete reverses it back,
 * while getData copies it unchanged. insertCorrectValue, reached from salvaSingoloPunto and
 * salvaZero, removes duplicate points, finds where a reference point belongs, overwrites or shifts
 * rows to place it, then pins row 15 to 10000000.
 */
package com.seltetra._411101protheoonev2.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {
    /**
     * Row list read by getAdc and getConcentration; its length stays as constructed because
     * removeRowPadLast appends a copy for each row it removes.
     */
    ArrayList<Row> rows;
    /**
     * Bytes per exported segment: eight rows of eight bytes, so segment 0 covers rows 0-7 and
     * segment 1 covers rows 8-15.
     */
    public final static int SEGMENT_SIZE = 64;
    /**
     * Row count built by the public constructors and used by getDataComplete; insertCorrectValue
     * and setCalibrationComplete hard-code the same 16.
     */
    public final static int TABLE_SIZE = 16;
    /**
     * Packed copy of the table: row r's ADC float sits at bytes 8r..8r+3 and its concentration at
     * 8r+4..8r+7, all accessed by absolute index so the buffer position stays 0. A 16-row table
     * fills the first 128 of these 196 bytes.
     */
    ByteBuffer data = ByteBuffer.allocate(49 * 4);
    /**
     * Returned by getCalibrationTableAddress; only the long constructor sets it, otherwise it
     * stays 0.
     */
    public long calibrationAddress;

    /**
     * Keeps the given list as is; data stays zero-filled, so the byte copy does not reflect these
     * rows until setters write them.
     */
    Calibration(ArrayList<Row> rows){
        this.rows = rows;
    }

    /**
     * Builds 16 zero rows; the freshly allocated data buffer is zero-filled too.
     */
    public Calibration(){
        rows = new ArrayList<>(TABLE_SIZE);
        for (int i=0;i<TABLE_SIZE;i++){
            rows.add(new Row((float)0,(float)0));
        }
    }

    /**
     * Same as the no-argument constructor, additionally recording the table address.
     */
    public Calibration(long calibrationAddress){
        this.calibrationAddress = calibrationAddress;
        rows = new ArrayList<>(TABLE_SIZE);
        for (int i=0;i<TABLE_SIZE;i++){
            rows.add(new Row((float)0,(float)0));
        }
    }

    /**
     * Reads the Row copy, not data; a row outside the list throws IndexOutOfBoundsException.
     */
    public float getConcentration(int row){
        return rows.get(row).concentrationValue;
    }
    public float getAdc(int row){
        return rows.get(row).adcValue;
    }

    /**
     * Copies 64 bytes starting at segment*64 in stored, most-significant-first order, without the
     * per-field reversal getDataComplete applies; segment 1 yields rows 8-15 from bytes 64..127.
     * Segment 3 or above would read past the 196-byte buffer and throw.
     */
    public ByteBuffer getData(int segment){
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
        for(int j=segment*SEGMENT_SIZE;j< ((segment*SEGMENT_SIZE)+SEGMENT_SIZE);j++)
            segmentdata.put(j-segment*SEGMENT_SIZE,data.get(j));
        return segmentdata;
    }

    /**
     * Removes a row whenever it has the same concentration as the row before it, unless that value
     * equals the last row's concentration, which leaves the trailing padding rows intact. After a
     * removal i is stepped back so the pair is compared again with the row that shifted in.
     * Example: concentrations 0, 5, 5, 20, ..., 10000000 lose the second 5, and the last row is
     * duplicated at the end.
     */
    public void eliminaPuntiRipetuti(){
        // Read once; the list length does not change during the loop because each removal appends
        // a row.
        int adcUBound=rows.size()-1;
        for (int i=0;i<adcUBound;i++){
            if(getConcentration(i)==getConcentration(i+1)) {
                if (getConcentration(i) == getConcentration(adcUBound))
                    continue;
                else {
                    removeRowPadLast(i + 1);
                    i--;
                }
            }
        }
    }

    /**
     * Deletes one row while keeping the table length: a clone of the last row is appended to rows,
     * and data is shifted left by eight bytes from the removed row onward, leaving the last row's
     * bytes in place as its duplicate.
     */
    void removeRowPadLast(int row) {
        int adcUBound = rows.size() - 1;
        // Cloned before removal so the appended row is a separate object from the one still at the
        // end.
        Row lastRow = (Row)rows.get(adcUBound).clone();
        rows.remove(row);
        rows.add(lastRow);
        // Ascending order is needed: each byte is read from b+8 before a later pass overwrites
        // that slot.
        for (int b = row * 8; b < adcUBound * 8; b++)
            data.put(b, data.get(b + 8));
    }

    /**
     * The long values are widened to float, so values above 2^24 can lose precision; both fields
     * go through the most-significant-first setters.
     */
    public void setRow(int row,long adcValue, long concentrationValue){
        setAdc1(row,adcValue);
        setConcentration1(row,concentrationValue);
    }

    public void setRow(int row,float adcValue, float concentrationValue){
        setAdc1(row,adcValue);
        setConcentration1(row,concentrationValue);
    }

    /**
     * Stores the float with its most significant byte at offset +3, the reverse of setAdc1's byte
     * order, while rows receives the value unchanged.
     */
    public void setAdc(int row,float adcValue){
        ByteBuffer dataTemp=ByteBuffer.allocate(4);
        dataTemp.putFloat(adcValue);
        data.put((row*4)*2+3,dataTemp.get(0));
        data.put((row*4)*2+2,dataTemp.get(1));
        data.put((row*4)*2+1,dataTemp.get(2));
        data.put((row*4)*2+0,dataTemp.get(3));
        rows.get(row).adcValue=adcValue;
    }

    /**
     * Same reversed byte order as setAdc(int, float), applied to the concentration field at
     * 8r+4..8r+7.
     */
    public void setConcentration(int row,float concentrationValue){
        ByteBuffer dataTemp=ByteBuffer.allocate(4);
        dataTemp.putFloat(concentrationValue);
        data.put((row*4)*2+7,dataTemp.get(0));
        data.put((row*4)*2+6,dataTemp.get(1));
        data.put((row*4)*2+5,dataTemp.get(2));
        data.put((row*4)*2+4,dataTemp.get(3));
        rows.get(row).concentrationValue=concentrationValue;
    }

    /**
     * Takes the bytes least significant first (data0 lowest), places them most significant first
     * at 8r+4..8r+7, then reads them back with the big-endian getFloat so rows holds the decoded
     * value.
     */
    public void setConcentration(int row,  byte data0,byte data1,byte data2,byte data3){
        data.put((row*4)*2+7,data0);
        data.put((row*4)*2+6,data1);
        data.put((row*4)*2+5,data2);
        data.put((row*4)*2+4,data3);
        float temp = data.getFloat((row*4)*2+4);
        rows.get(row).concentrationValue=temp;
    }

    /**
     * Same decoding as the byte form of setConcentration, applied to the ADC field at 8r..8r+3.
     */
    public void setAdc(int row,  byte data0,byte data1,byte data2,byte data3){
        data.put((row*4)*2+3,data0);
        data.put((row*4)*2+2,data1);
        data.put((row*4)*2+1,data2);
        data.put((row*4)*2+0,data3);
        float temp=data.getFloat((row*4)*2);
        rows.get(row).adcValue=temp;
    }

    public void makeMonotonic(){
        for (int i=0;i<rows.size()-1;i++){
            if(getConcentration(i)>getConcentration(i+1)||(getAdc(i)>getAdc(i+1))) {
            }
        }
    }

    public void makeMonotonicPpmInverse(){
        for (int i=rows.size()-1;i>0;i--){
            if(getConcentration(i)<getConcentration(i-1)||(getAdc(i)<getAdc(i-1))) {
            }
        }
    }


    /**
     * Set eight rows of the calibration from a 64-byte segment buffer
     * @param data buffer of 64 bytes (8 bytes per row)
     * @param segment index of the segment, selects rows 8*segment to 8*segment+7
     */
    public void setCalibration(ByteBuffer data,int segment){
        // Segment 0 fills rows 0-7 and segment 1 rows 8-15; the incoming bytes are read by
        // absolute index from 0 regardless of the buffer's position.
        int idx=8*segment;
        setAdc(idx+0 ,data.get(0),data.get(1),data.get(2),data.get(3));

        setConcentration(idx+0 ,data.get(4),data.get(5),data.get(6),data.get(7));

        setAdc(idx+1 ,data.get(8),data.get(9),data.get(10),data.get(11));

        setConcentration(idx+1 ,data.get(12),data.get(13),data.get(14),data.get(15));

        setAdc(idx+2 ,data.get(16),data.get(17),data.get(18),data.get(19));

        setConcentration(idx+2 ,data.get(20),data.get(21),data.get(22),data.get(23));

        setAdc(idx+3 ,data.get(24),data.get(25),data.get(26),data.get(27));

        setConcentration(idx+3 ,data.get(28),data.get(29),data.get(30),data.get(31));

        setAdc(idx+4 ,data.get(32),data.get(33),data.get(34),data.get(35));

        setConcentration(idx+4 ,data.get(36),data.get(37),data.get(38),data.get(39));

        setAdc(idx+5 ,data.get(40),data.get(41),data.get(42),data.get(43));

        setConcentration(idx+5 ,data.get(44),data.get(45),data.get(46),data.get(47));

        setAdc(idx+6 ,data.get(48),data.get(49),data.get(50),data.get(51));

        setConcentration(idx+6 ,data.get(52),data.get(53),data.get(54),data.get(55));

        setAdc(idx+7 ,data.get(56),data.get(57),data.get(58),data.get(59));

        setConcentration(idx+7 ,data.get(60),data.get(61),data.get(62),data.get(63));
    }

    @Override
    public void setCalibrationComplete(ByteBuffer data){
        // Decodes all 16 rows from a 128-byte buffer in the same per-row layout as setCalibration;
        // a shorter buffer throws IndexOutOfBoundsException at the first missing byte, with
        // earlier rows already updated.
        int idx=0;
        setAdc(idx+0 ,data.get(0),data.get(1),data.get(2),data.get(3));

        setConcentration(idx+0 ,data.get(4),data.get(5),data.get(6),data.get(7));

        setAdc(idx+1 ,data.get(8),data.get(9),data.get(10),data.get(11));

        setConcentration(idx+1 ,data.get(12),data.get(13),data.get(14),data.get(15));

        setAdc(idx+2 ,data.get(16),data.get(17),data.get(18),data.get(19));

        setConcentration(idx+2 ,data.get(20),data.get(21),data.get(22),data.get(23));

        setAdc(idx+3 ,data.get(24),data.get(25),data.get(26),data.get(27));

        setConcentration(idx+3 ,data.get(28),data.get(29),data.get(30),data.get(31));

        setAdc(idx+4 ,data.get(32),data.get(33),data.get(34),data.get(35));

        setConcentration(idx+4 ,data.get(36),data.get(37),data.get(38),data.get(39));

        setAdc(idx+5 ,data.get(40),data.get(41),data.get(42),data.get(43));

        setConcentration(idx+5 ,data.get(44),data.get(45),data.get(46),data.get(47));

        setAdc(idx+6 ,data.get(48),data.get(49),data.get(50),data.get(51));

        setConcentration(idx+6 ,data.get(52),data.get(53),data.get(54),data.get(55));

        setAdc(idx+7 ,data.get(56),data.get(57),data.get(58),data.get(59));

        setConcentration(idx+7 ,data.get(60),data.get(61),data.get(62),data.get(63));

        setAdc(idx+8 ,data.get(64),data.get(65),data.get(66),data.get(67));

        setConcentration(idx+8 ,data.get(68),data.get(69),data.get(70),data.get(71));

        setAdc(idx+9 ,data.get(72),data.get(73),data.get(74),data.get(75));

        setConcentration(idx+9 ,data.get(76),data.get(77),data.get(78),data.get(79));

        setAdc(idx+10 ,data.get(80),data.get(81),data.get(82),data.get(83));

        setConcentration(idx+10 ,data.get(84),data.get(85),data.get(86),data.get(87));

        setAdc(idx+11 ,data.get(88),data.get(89),data.get(90),data.get(91));

        setConcentration(idx+11 ,data.get(92),data.get(93),data.get(94),data.get(95));

        setAdc(idx+12 ,data.get(96),data.get(97),data.get(98),data.get(99));

        setConcentration(idx+12 ,data.get(100),data.get(101),data.get(102),data.get(103));

        setAdc(idx+13 ,data.get(104),data.get(105),data.get(106),data.get(107));

        setConcentration(idx+13 ,data.get(108),data.get(109),data.get(110),data.get(111));

        setAdc(idx+14 ,data.get(112),data.get(113),data.get(114),data.get(115));

        setConcentration(idx+14 ,data.get(116),data.get(117),data.get(118),data.get(119));

        setAdc(idx+15 ,data.get(120),data.get(121),data.get(122),data.get(123));

        setConcentration(idx+15 ,data.get(124),data.get(125),data.get(126),data.get(127));
    }

    @Override
    public ByteBuffer getDataComplete(){
        // Counterpart of setCalibrationComplete: feeding this 128-byte output back into that
        // method reproduces the same table.
        ByteBuffer segmentdata = ByteBuffer.allocate(TABLE_SIZE*8);
        // i takes 0, 8, ..., 120, one pass per row; each pass reverses the ADC bytes and the
        // concentration bytes separately.
        for(int i = 0; i<(TABLE_SIZE*8)-1; i = (i + 8)){
            //riordino il dato per memorizzarlo alla rovescia. lo 0 in data corrisponde al dato con peso maggiore di tutto i dati trasmessi

            segmentdata.put(i+0,data.get(i+3));
            segmentdata.put(i+1,data.get(i+2));
            segmentdata.put(i+2,data.get(i+1));
            segmentdata.put(i+3,data.get(i));

            segmentdata.put(i+4,data.get(i+7));
            segmentdata.put(i+5,data.get(i+6));
            segmentdata.put(i + 6,data.get(i + 5));
            segmentdata.put(i + 7,data.get(i + 4));
        }
        return segmentdata;
    }

    /**
     * Stores the bytes in the order putFloat produced them, most significant first, the layout the
     * byte setters read back and getData exports.
     */
    public void setAdc1(int row, float adcValue){
        ByteBuffer dataTemp=ByteBuffer.allocate(4);
        dataTemp.putFloat(adcValue);
        data.put((row*4)*2+3,dataTemp.get(3));
        data.put((row*4)*2+2,dataTemp.get(2));
        data.put((row*4)*2+1,dataTemp.get(1));
        data.put((row*4)*2+0,dataTemp.get(0));
        rows.get(row).adcValue=adcValue;
    }

    /**
     * Same most-significant-first layout as setAdc1, at offsets 8r+4..8r+7.
     */
    public void setConcentration1(int row,float concentrationValue){
        ByteBuffer dataTemp=ByteBuffer.allocate(4);
        dataTemp.putFloat(concentrationValue);
        data.put((row*4)*2+7,dataTemp.get(3));
        data.put((row*4)*2+6,dataTemp.get(2));
        data.put((row*4)*2+5,dataTemp.get(1));
        data.put((row*4)*2+4,dataTemp.get(0));
        rows.get(row).concentrationValue=concentrationValue;
    }

    /**
     * Example on the defaultValue table with concentration 100 and deltaValue 30: the search
     * passes rows 0, 1 and 2 (0, 5, 20) since 100 exceeds each and 30 is not below their ADC,
     * stops at row 3, and because row 3 already holds 100 only its ADC becomes 30.
     */
    public void insertCorrectValue(long concentration, float deltaValue){
        int index=0,indexTmp=0;
        // Duplicates are removed first so the search sees each concentration once, apart from
        // values equal to the last row.
        eliminaPuntiRipetuti();
        // find the first row whose concentration is not lower or whose delta is higher than the new point
        for (index=0;(index<16)&&(concentration>getConcentration(index))&&!(deltaValue<getAdc(index));index++){
            Debugger.logInfo(this,"index :"+index + " con : "+ concentration + " - " +getConcentration(index) + " delta : "+deltaValue);
        }

        // When the search runs past row 15, none of the branches below writes the point; only row
        // 15 is reset afterward.
        if(index<16)
        if (concentration==getConcentration(index)){
            this.setAdc1(index,deltaValue);
        }
        else if((getConcentration(index)==0)||(getConcentration(index)==20f)
                ||(getConcentration(index)==100f)||(getConcentration(index)==1000f)
                ||(getConcentration(index)==5000f)||(getConcentration(index)==10000f)
                ||(getConcentration(index)==50000f)||(getConcentration(index)==100000f)
                ||(getConcentration(index)==220000f)||(getConcentration(index)==10000000f)) {
            // Reached when the stopping row holds one of the listed reference concentrations. If
            // the point goes first, row 0 is 0, or the row before is also a reference value, rows
            // index..14 move down one, old row 15 is dropped and the point is inserted at index;
            // index==0 is tested first so row -1 is never read.
            if ((index==0)||(getConcentration(0)==0)||(getConcentration(index-1)==20f)
                ||(getConcentration(index-1)==100f)||(getConcentration(index-1)==1000f)
                ||(getConcentration(index-1)==5000f)||(getConcentration(index-1)==10000f)
                ||(getConcentration(index-1)==50000f)||(getConcentration(index-1)==100000f)
                ||(getConcentration(index-1)==220000f)||(getConcentration(index-1)==10000000f)) {
                // Runs from the bottom up so each row is copied before the one above overwrites
                // it.
                for (indexTmp = 15; indexTmp > index; indexTmp--)
                    this.setRow(indexTmp, getAdc(indexTmp-1), getConcentration(indexTmp-1));
                this.setAdc1(index, deltaValue);
                this.setConcentration1(index, concentration);
            }else
            if ((index<15)&&(getConcentration(index-1)==1600f)){
                for (indexTmp=15;indexTmp>index;indexTmp--)
                    this.setRow(indexTmp,getAdc(indexTmp-1),getConcentration(indexTmp-1));
                this.setRow(index,deltaValue,concentration);
            }
            else {
                // Otherwise the point replaces the non-reference row just before the stopping row
                // instead of shifting the table.
                this.setRow(index - 1, deltaValue, concentration);
                index--;
            }
        }else {
            // A stopping row whose concentration is outside the reference list is overwritten by
            // the point.
            this.setRow(index, deltaValue, concentration);
        }

        // Row 15 is set to 10000000 in both fields whatever the branches did, so every insertion
        // leaves the table ending at that value.
        setConcentration1(15, 10000000.0f);
        setAdc1(15, 10000000.0f);

        makeMonotonic();
    }

    @Override
    public void defaultValue() {
        // Loads a ramp where each row's ADC equals its concentration: 0, 5, 20, 100, 1000, 5000,
        // 10000, 50000, 100000, 220000, then 10000000 in rows 10 to 15, written most significant
        // first.
        this.setAdc1(0,0);
        this.setConcentration1(0,0);

        this.setAdc1(1,5f);
        this.setConcentration1(1,5f);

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
    public boolean salvaSingoloPunto(float primaryData, long referenceConcentration_ppt) {
        // Accepts only the eight listed reference concentrations with a positive scaled reading;
        // anything else returns false without touching the table. The reading is multiplied by 10
        // before insertion, so 3.0 becomes ADC 30.
        if((referenceConcentration_ppt>0)&&(referenceConcentration_ppt<=10000000)&&((primaryData*10)>0)) {
            if (referenceConcentration_ppt == 20) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else if(referenceConcentration_ppt == 100) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else if(referenceConcentration_ppt == 1000) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else if(referenceConcentration_ppt == 5000) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else if(referenceConcentration_ppt == 10000) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else if(referenceConcentration_ppt == 50000) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else if(referenceConcentration_ppt == 100000) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else if(referenceConcentration_ppt == 220000) {
                insertCorrectValue(referenceConcentration_ppt, primaryData * 10);
            }
            else
                return false;
        }
        else
            return false;

        return true;
    }

    @Override
    public boolean salvaZero(float primaryData, long referenceConcentration_ppm) {
        // A zero reference with a scaled reading below 200 writes two points: concentration 0 with
        // reading*10-100 and concentration 5 with reading*10. Example on the default table with
        // reading 5: row 0 gets ADC -50, then the search passes row 0 and row 1 (concentration 5)
        // gets ADC 50.
        if(referenceConcentration_ppm==0&&primaryData*10<200) {
            insertCorrectValue(0, primaryData*10-100);
            insertCorrectValue(5, primaryData * 10);
            return true;
        }else
            return false;
    }

    @Override
    public long getCalibrationTableAddress() {
        return calibrationAddress;
    }
}
