/*
 * Implements IRealTime by decoding a real-time frame into int fields plus a float primaryData and
 * returning them as strings. setRealtime reads absolute offsets 0 to 38, the same layout
 * RealTimeHc reads from offset 23 onward. setRealtimeGasValue refreshes only status and
 * primaryData from offsets 8 to 12. Four-byte fields go through Conversion.u4BytesToInt with the
 * highest offset as the first argument, and primaryData is that integer divided by ten. Fields
 * start at 0, so getters return "0", or "0.0" for primaryData, before any frame is decoded.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {

    int counter;
    int FW_A;
    int FW_B;
    int FW_C;
    int SN;
    int status;
    /**
     * A float rather than an int because it holds the four-byte count scaled down by ten, as set
     * in setPrimaryData.
     */
    float primaryData;
    int centValue;
    int tempGasValLOW_TEMP;
    int tempGasValMID_TEMP;
    int tempGasValHIGH_TEMP;
    int tempGasValLOW;
    int tempGasValMID;
    int tempGasValHIGH;
    int channelSelected;

    // Get method -----------------------------------------------------------

    public String getCentValue() {
        return Integer.toString(this.centValue);
    }

    public String getChannelSelected() {
        return Integer.toString(this.channelSelected);
    }

    public String getTempGasValHIGH() {
        return Integer.toString(this.tempGasValHIGH);
    }

    public String getTempGasValHIGH_TEMP() {
        return Integer.toString(this.tempGasValHIGH_TEMP);
    }

    public String getTempGasValLOW() {
        return Integer.toString(this.tempGasValLOW);
    }

    public String getTempGasValLOW_TEMP() {
        return Integer.toString(this.tempGasValLOW_TEMP);
    }

    public String getTempGasValMID() {
        return Integer.toString(this.tempGasValMID);
    }

    public String getTempGasValMID_TEMP() {
        return Integer.toString(this.tempGasValMID_TEMP);
    }

    public String getCounter() {
        return Integer.toString(this.counter);
    }

    public String getFW_B() {
        return Integer.toString(this.FW_B);
    }

    public String getFW_C() {
        return Integer.toString(this.FW_C);
    }

    /**
     * String form of the scaled value; for example, a raw 1234 gives "123.4".
     */
    public String getPrimaryDataString() {
        return Float.toString(this.primaryData);
    }

    /**
     * Returns the scaled float itself, so callers get the tenths without parsing
     * getPrimaryDataString.
     */
    @Override
    public float getPrimaryData() {
        return this.primaryData;

    }

    public String getSN() {
        return Integer.toString(this.SN);
    }

    public String getStatus() {
        return Integer.toString(this.status);
    }

    public String getFW_A() {
        return Integer.toString(this.FW_A);
    }

    /**
     * This class stores no on/off, filtered, relative or abs/rel data, so these IRealTime methods
     * return null and getAbsRel returns 0.
     */
    @Override
    public String getStatoOnOff() {
        return null;
    }



    @Override
    public String getFilteredDataString() {
        return null;
    }

    @Override
    public int getAbsRel() {
        return 0;
    }

    @Override
    public String getRelativeDataString() {
        return null;
    }

    // Set method ---------------------------------------------------------------------------


    public void setCounter(byte low) {
        this.counter = Conversion.uByteToInt(low);
    }

    public void setFW_A(byte low) {
        this.FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low) {
        this.FW_B = Conversion.uByteToInt(low);
    }

    public void setFW_C(byte low) {
        this.FW_C = Conversion.uByteToInt(low);
    }


    /**
     * Divides by 10.0F in floating point, so a raw 1234 becomes 123.4 and a raw 7 becomes 0.7,
     * where integer division by 10 would drop the tenths; raw magnitudes above 2^24 may not be
     * exact as a float.
     */
    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.primaryData = tmpValgas / 10.0F;
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);

    }

    public void setStatus(byte low) {
        this.status = Conversion.uByteToInt(low);
    }

    public void setCentValue(byte low) {
        this.centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low) {
        this.channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    /**
     * Reads only offsets 8 to 12, so it needs a limit of at least 13 and leaves every other field
     * as it was.
     */
    public void setRealtimeGasValue(ByteBuffer data) {

        try {
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Full decode with absolute get(index) calls, which do not move the position; offset 38 is the
     * highest one read, so the limit must be at least 39.
     */
    @Override
    public void setRealtime(ByteBuffer data) {

        try {
            setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setFW_C(data.get(3));
            // Passed in reversed order: offset 7 goes in as high and 4 as xbyte.
            setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            setCentValue(data.get(13));
            // Six four-byte values fill slots 14 to 37: LOW_TEMP, MID_TEMP and HIGH_TEMP, then
            // LOW, MID and HIGH.
            setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
            setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));
            setChannelSelected(data.get(38));
        } catch (Exception e1) {
            // A short buffer makes get throw IndexOutOfBoundsException. Fields set before the
            // failing read keep their new values, later ones keep the old ones, and the trace is
            // only printed.
            e1.printStackTrace();
        }
    }


}
