/*
 * Keeps a 16-row calibration table of float pairs, an ADC value and a concentration, in two
 * copies: Row objects in a list, which the getters read, and an 8-byte-per-row byte image. Every
 * setter writes both copies. The byte-level setters and setAdc1/setConcentration1 fill the image
 * in ByteBuffer's default big-endian order. setCalibration and setCalibrationComplete load 64- or
 * 128-byte buffers of little-endian floats by reversing each float's bytes, and getDataComplete
 * reverses them back. salvaZero and salvaSingoloPunto check a measured point, multiply it by ten
 * and hand it to insertCorrectValue, which drops repeated rows, finds the slot, writes or shifts
 * rows, then pins row 15 to 10000000.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable,ICalibration {
    /**
     * Public and starting at 0; within this class it is only returned by
     * getCalibrationTableAddress.
     */
    public long calibrationAddress;
    /**
     * Row r occupies bytes r*8 to r*8+7, with the ADC at +0..+3 and the concentration at +4..+7,
     * so the 16 rows use bytes 0 to 127.
     */
    ByteBuffer data = ByteBuffer.allocate(196);
    /**
     * 64 bytes is eight rows of 8 bytes, so segment 0 holds rows 0-7 and segment 1 holds rows
     * 8-15.
     */
    public static final int SEGMENT_SIZE = 64;
    public static final int TABLE_SIZE = 16;
    ArrayList<Row> rows;
    /**
     * The byte image stays all zero here and is not filled from the given rows, so the two copies
     * only agree for rows that setters have written.
     */
    Calibration(ArrayList<Row> rows){
        this.rows = rows;
    }
    public Calibration(){

        // Sixteen (0,0) rows match the all-zero byte image, because 0.0f is stored as four zero
        // bytes.
        this.rows = new ArrayList<Row>(TABLE_SIZE);
        for(int i = 0; i< TABLE_SIZE;i++){
            rows.add(new Row(0,0));
        }
    }


    /**
     * Reads the Row list, not the byte image; row must be 0 to size-1 or ArrayList throws.
     */
    public float getConcentration(int row){
        return rows.get(row).concentrationValue;
    }
    public float getAdc(int row){
        return rows.get(row).adcValue;
    }
    public ByteBuffer getData(int segment){
        ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);

        // Copies bytes segment*64 to segment*64+63 in their internal order; only segments 0 to 2
        // fit inside the 196-byte buffer.
        for(int i = segment*SEGMENT_SIZE ; i<(segment*SEGMENT_SIZE+SEGMENT_SIZE);i++){
            segmentdata.put(i-segment*SEGMENT_SIZE,data.get(i));
        }
        return segmentdata;
    }
    public void eliminaPuntiRipetuti(){
       // Removes a row whose concentration equals the one before it, unless the value also equals
       // the last row's; e.g. with 0, 20, 20, 100, ..., 10000000 the second 20 goes, the rest
       // moves up and the last row is copied onto the end.
       for (int r=0;r<(rows.size()-1);r++)
       {
           if (this.getConcentration(r) == this.getConcentration(r+1) && this.getConcentration(r) != this.getConcentration(rows.size()-1))
           {
               removeRowPadLast(r + 1);
               // Stepping r back re-checks the same pair after the shift, so a run of three equal
               // values collapses to one; because the list never shrinks, the loop ends only
               // because pairs equal to the last row are skipped.
               r--;
           }
       }
    }
    /**
     * The last row is cloned and appended after the removal, so the list size never shrinks below
     * its starting size. The byte store is shifted with the rows.
     */
    void removeRowPadLast(int row)
    {
        // Taken before the list changes, so it indexes the last row both before and after the
        // remove.
        int largeValueIndex = rows.size() - 1;
        // Cloned before the remove so the copy is the original last row even when row is the last
        // index.
        Row tmp = (Row)rows.get(largeValueIndex).clone();
        rows.remove(row);
        rows.add(tmp);
        // Moves the bytes of rows row+1 to last up by 8 while the last row's bytes stay put,
        // matching the appended clone; e.g. row 3 of 16 sets bytes 24..119 from bytes 32..127.
        for (int b = row*8; b < largeValueIndex*8; b++)
            data.put(b, data.get(b+8));
    }
    /**
     * The longs widen to float; values up to 16777216 convert exactly, so 10000000 is kept as is.
     */
    public void setRow(int row, long adc, long concentration){
        setAdc1(row,adc);
        setConcentration1(row,concentration);
    }

    public void setRow(int row,float adc, float concentration){
        setAdc1(row,adc);
        setConcentration1(row,concentration);

    }


    public void setAdc(int row,float adc){
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        data.put(row*8+3,dataTemp.get(0));
        data.put(row*8+2,dataTemp.get(1));
        data.put(row*8+1,dataTemp.get(2));
        data.put(row*8+0,dataTemp.get(3));
        rows.get(row).adcValue = adc;
    }
    public void setConcentration(int row,float concentration){
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(row*8+7,dataTemp.get(0));
        data.put(row*8+6,dataTemp.get(1));
        data.put(row*8+5,dataTemp.get(2));
        data.put(row*8+4,dataTemp.get(3));
        rows.get(row).concentrationValue = concentration;
    }
    public void setConcentration(int row,byte b1, byte b2, byte b3, byte b4){
        // b1 is the least significant byte: it lands at +7 and b4 at +4, so the big-endian
        // getFloat at row*8+4 reads b4 b3 b2 b1, taking the four bytes as a little-endian float.
        data.put(row*8+7,b1);
        data.put(row*8+6,b2);
        data.put(row*8+5,b3);
        data.put(row*8+4,b4);
        // The Row value is decoded from the bytes just written, so here both copies hold the same
        // float.
        float temp = data.getFloat(row*8+4);
        rows.get(row).concentrationValue = temp;
    }
    public void setAdc(int row,byte b1, byte b2, byte b3, byte b4){
        // Same byte reversal as setConcentration, over the ADC slot at +0..+3.
        data.put(row*8+3,b1);
        data.put(row*8+2,b2);
        data.put(row*8+1,b3);
        data.put(row*8+0,b4);
        float temp = data.getFloat(row*8+0);
        rows.get(row).adcValue = temp;
    }

    // Only reads the ADC values of non-decreasing neighbours; the table is left unchanged.
    public void makeMonotonic(){
        float riga = 0;

        for(int i = 0; i<rows.size()-1;i++){
            if (!(getConcentration(i) > getConcentration(i + 1)))
            {
                riga = getAdc(i);
                riga = getAdc(i+1);
            }

        }
    }
    // Only reads the ADC values of non-increasing neighbours; the table is left unchanged.
    public void makeMonotonicPpmInverse(){
        float riga = 0;

        for(int i = rows.size()-1; i>0;i--){
            if (!(getConcentration(i) < getConcentration(i - 1)))
            {
                riga = getAdc(i);
                riga = getAdc(i-1);
            }

        }
    }

    public void setCalibration(ByteBuffer data,int segment){
        // Fills rows 8*segment to 8*segment+7 from a 64-byte buffer of little-endian
        // ADC/concentration pairs; segment 1 fills rows 8-15, and segment 2 or above would index
        // rows past 15. Absolute gets leave the buffer's position unchanged.
        int idx = 8*segment;
        setAdc(idx+0,data.get(0),data.get(1),data.get(2),data.get(3));
        setConcentration(idx+0,data.get(4),data.get(5),data.get(6),data.get(7));

        setAdc(idx+1,data.get(8),data.get(9),data.get(10),data.get(11));
        setConcentration(idx+1,data.get(12),data.get(13),data.get(14),data.get(15));

        setAdc(idx+2,data.get(16),data.get(17),data.get(18),data.get(19));
        setConcentration(idx+2,data.get(20),data.get(21),data.get(22),data.get(23));

        setAdc(idx+3,data.get(24),data.get(25),data.get(26),data.get(27));
        setConcentration(idx+3,data.get(28),data.get(29),data.get(30),data.get(31));

        setAdc(idx+4,data.get(32),data.get(33),data.get(34),data.get(35));
        setConcentration(idx+4,data.get(36),data.get(37),data.get(38),data.get(39));

        setAdc(idx+5,data.get(40),data.get(41),data.get(42),data.get(43));
        setConcentration(idx+5,data.get(44),data.get(45),data.get(46),data.get(47));

        setAdc(idx+6,data.get(48),data.get(49),data.get(50),data.get(51));
        setConcentration(idx+6,data.get(52),data.get(53),data.get(54),data.get(55));

        setAdc(idx+7,data.get(56),data.get(57),data.get(58),data.get(59));
        setConcentration(idx+7,data.get(60),data.get(61),data.get(62),data.get(63));

    }
    @Override
    public void setCalibrationComplete(ByteBuffer data){
        // Same pair layout as setCalibration over 128 bytes, filling all 16 rows.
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
    public  ByteBuffer getDataComplete(){
        ByteBuffer segmentdata = ByteBuffer.allocate(128);

        // i takes 0, 8, ..., 120, and each float's four bytes are reversed, giving the
        // little-endian layout that setCalibrationComplete reads.
        for(int i = 0 ; i<127 ;i=i+8){

            segmentdata.put(i,data.get(i+3));
            segmentdata.put(i+1,data.get(i+2));
            segmentdata.put(i+2,data.get(i+1));
            segmentdata.put(i+3,data.get(i+0));

            segmentdata.put(i+4,data.get(i+7));
            segmentdata.put(i+5,data.get(i+6));
            segmentdata.put(i+6,data.get(i+5));
            segmentdata.put(i+7,data.get(i+4));

        }
        return segmentdata;
    }

    public  void setAdc1(int row,float adc){
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(adc);
        // Copies the big-endian bytes in order, so getFloat(row*8) reads adc back.
        data.put(row*8+3,dataTemp.get(3));
        data.put(row*8+2,dataTemp.get(2));
        data.put(row*8+1,dataTemp.get(1));
        data.put(row*8+0,dataTemp.get(0));
        rows.get(row).adcValue = adc;
    }
    public  void setConcentration1(int row,float concentration){
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.putFloat(concentration);
        data.put(row*8+7,dataTemp.get(3));
        data.put(row*8+6,dataTemp.get(2));
        data.put(row*8+5,dataTemp.get(1));
        data.put(row*8+4,dataTemp.get(0));
        rows.get(row).concentrationValue = concentration;
    }

    public void insertCorrectValue(long concentration, float deltaValue){

        int i=0;

        // Repeated rows are removed first so the search below meets each concentration once.
        eliminaPuntiRipetuti();

        // Stops at the first row whose concentration is at least the new one or whose ADC exceeds
        // deltaValue, or after row 15. On the defaultValue table, 1000 with delta 500 stops at
        // i=4, an exact match; 1000 with delta 50 stops at i=3 because 50 < 100.
        for (i=0;(i<TABLE_SIZE)&&((concentration)>getConcentration(i))&&!(deltaValue<getAdc(i));i++)
        {
            Debugger.logInfo(this, "index :"+i + " con : " +concentration + " - " + getConcentration(i) + " delta : " + deltaValue);
        }

        int k = 0;

        // When i reaches 16 nothing is written here, only the row 15 reset below.
        if (i<TABLE_SIZE)
        {

            // On an exact concentration match only that row's ADC changes.
            if ((concentration)==getConcentration(i))
            {
                setAdc1(i,deltaValue);
            }
            else
            {

                // If row i holds one of these listed concentrations it is kept and the new point
                // is put before it by shifting, or it replaces row i-1; any other value at row i
                // is overwritten.
                if ((getConcentration(i)==0)||(getConcentration(i)==20)||(getConcentration(i)==100)||(getConcentration(i)==1000)||(getConcentration(i)==5000)||(getConcentration(i)==10000)
                        || (getConcentration(i)==50000) ||(getConcentration(i)==100000) || (getConcentration(i)==220000)||(getConcentration(i)==10000000))
                {
                    // The second test looks at row 0, so whenever row 0 holds 0, as after
                    // defaultValue, this branch is taken for any i.
                    if ((i==0)||(getConcentration(0)==0)||(getConcentration(i-1)==20)||(getConcentration(i-1)==100)||(getConcentration(i-1)==1000)||(getConcentration(i-1)==5000)||(getConcentration(i-1)==10000)
                            || (getConcentration(i-1)==50000) ||(getConcentration(i-1)==100000) || (getConcentration(i-1)==220000)||(getConcentration(i-1)==10000000))
                    {


                        // Shifts rows i..14 down one, working from the bottom up so no row is
                        // overwritten before it is copied, and the old row 15 is dropped. In the
                        // delta 50 example row 3 becomes (50, 1000) and the old 100 moves to row
                        // 4.
                        for (k=15;k>i;k--)
                        {
                            setRow(k,getAdc(k-1),getConcentration(k-1)); // sposta tutti
                        }

                        setAdc1(i,deltaValue);
                        setConcentration1(i,concentration);
                    }
                    else
                    {
                        // i is at least 1 here, because i==0 took the branch above, so row i-1
                        // exists.
                        if (i<15 && getConcentration(i-1)==1600)
                        {
                            for (k=15;k>i;k--)
                            {
                                setRow(k,getAdc(k-1),getConcentration(k-1)); // sposta tutti
                            }
                            setRow(i,deltaValue,concentration);
                        }
                        else
                        {
                            setRow(i-1,deltaValue,concentration);
                            // i now names the replaced row but is not read again.
                            i=i-1;
                        }
                    }

                }
                else
                   setRow(i,deltaValue,concentration);
            }
        }

        // ultima riga a 10000000
        setConcentration1(15,10000000);
        // Runs on every call, including when i reached 16, so row 15 always ends as (10000000,
        // 10000000) whatever a shift pushed there.
        setAdc1(15,10000000);

        makeMonotonic();

    }
    @Override
    public void defaultValue(){
        // Rows 0-9 get an ADC equal to their concentration and rows 10-15 are padded with
        // 10000000. The padding equals the last row, so eliminaPuntiRipetuti keeps it.
        setAdc1(0,0);
        setConcentration1(0,0);
        setAdc1(1,5);
        setConcentration1(1,5);

        setAdc1(2,20);
        setConcentration1(2,20);
        setAdc1(3,100);
        setConcentration1(3,100);
        setAdc1(4,1000);
        setConcentration1(4,1000);
        setAdc1(5,5000);
        setConcentration1(5,5000);
        setAdc1(6,10000);
        setConcentration1(6,10000);
        setAdc1(7,50000);
        setConcentration1(7,50000);
        setAdc1(8,100000);
        setConcentration1(8,100000);
        setAdc1(9,220000);
        setConcentration1(9,220000);

        setAdc1(10,10000000);
        setConcentration1(10,10000000);
        setAdc1(11,10000000);
        setConcentration1(11,10000000);
        setAdc1(12,10000000);
        setConcentration1(12,10000000);
        setAdc1(13,10000000);
        setConcentration1(13,10000000);
        setAdc1(14,10000000);
        setConcentration1(14,10000000);
        setAdc1(15,10000000);
        setConcentration1(15,10000000);


    }
    @Override
    public boolean salvaSingoloPunto(float primaryData,long concentration) {

        // Rejects concentrations outside 1..10000000 and a scaled reading that is not positive; a
        // NaN reading also fails, since NaN*10 > 0 is false.
        if (!((concentration > 0)&&(concentration <= 10000000)&&(primaryData * 10 > 0)))
        {
            return false;
        }

        boolean ret = true;
        float tmp=0;

        // Only the eight listed concentrations are stored, each with the reading times ten; other
        // values inside the range, such as 5, return false and leave the table untouched.
        if (concentration == 20)
        {
            tmp = primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else if (concentration == 100)
        {
            tmp = primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else if (concentration == 1000)
        {
            tmp =  primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else if (concentration == 5000)
        {
            tmp =  primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else if (concentration == 10000)
        {
            tmp =  primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else if (concentration == 50000)
        {
            tmp =  primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else if (concentration == 100000)
        {
            tmp =  primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else if (concentration == 220000)
        {
            tmp =  primaryData * 10;
            insertCorrectValue(concentration,tmp);
        }
        else ret = false;

        return ret;

    }
    @Override
    public boolean salvaZero(float primaryData, long concentration){
        boolean ret = false;

        // Accepts only concentration 0 with a scaled reading below 200; a NaN reading fails this
        // test.
        if (concentration == 0 && primaryData * 10 < 200)
        {
            // On the default table, primaryData 15 gives delta 50 for concentration 0 and 150 for
            // concentration 5, which land as exact matches on rows 0 and 1.
            insertCorrectValue(0,(primaryData * 10) -100);
            insertCorrectValue(5,(primaryData * 10));

            ret = true;
        }

        return ret;
    }
    @Override
    public long getCalibrationTableAddress(){
        return calibrationAddress;
    }


}
