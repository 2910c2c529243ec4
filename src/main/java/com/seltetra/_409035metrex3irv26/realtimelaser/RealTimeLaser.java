/*
 * Decodes a compact real-time frame into fields and exposes them through the IRealTime interface
 * and through string getters. setRealtime reads absolute offsets 0 to 38 in the same field order
 * that RealTimeHc reads starting at offset 23. setRealtimeGasValue refreshes only status and the
 * primary reading from offsets 8 to 12. The primary reading is the one value kept as a float,
 * scaled down by ten when set; every other field is stored as the int returned by the conversion
 * helpers. Fields persist between calls, so a partial update leaves the rest from the previous
 * frame.
 */
package com.seltetra._409035metrex3irv26.realtimelaser;

import static com.seltetra.main.utils.Conversion.u4BytesToInt;
import static com.seltetra.main.utils.Conversion.uByteToInt;

import com.seltetra.main.instrument.instrument.IRealTime;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime
{
    int counter;
    int FW_A;
    int FW_B;
    int FW_C;
    int SN;
    int status;
    float primaryData;
    int centValue;
    int tempGasValLOW_TEMP;
    int tempGasValMID_TEMP;
    int tempGasValHIGH_TEMP;
    int tempGasValLOW;
    int tempGasValMID;
    int tempGasValHIGH;
    int channelSelected;

    public String getCentValue(){
        return Integer.toString(centValue);
    }

    public String getChannelSelected(){
        return Integer.toString(channelSelected);
    }

    public String getTempGasValHIGH(){
        return Integer.toString(tempGasValHIGH);
    }
    public String getTempGasValHIGH_TEMP(){
        return Integer.toString(tempGasValHIGH_TEMP);
    }
    public String getTempGasValLOW(){
        return Integer.toString(tempGasValLOW);
    }
    public String getTempGasValLOW_TEMP(){
        return Integer.toString(tempGasValLOW_TEMP);
    }
    public String getTempGasValMID(){
        return Integer.toString(tempGasValMID);
    }
    public String getTempGasValMID_TEMP(){
        return Integer.toString(tempGasValMID_TEMP);
    }
    public String getCounter(){
        return Integer.toString(counter);
    }

    public String getFW_B(){
        return Integer.toString(FW_B);
    }

    public String getFW_C(){
        return Integer.toString(FW_C);
    }

    /**
     * Float.toString always shows a decimal point, so a raw count of 50 is kept as 5.0 and formats
     * as "5.0" rather than "5".
     */
    public String getPrimaryDatasString(){
        return Float.toString(primaryData);
    }

    @Override
    public float getPrimaryData(){
        return primaryData;
    }

    public String getSN(){
        return Integer.toString(SN);
    }

    public String getStatus(){
        return Integer.toString(status);
    }

    public String getFW_A(){
        return Integer.toString(FW_A);
    }

    public void setCounter(byte low) {
        counter = uByteToInt(low);
    }

    public void setFW_A(byte low) {
        FW_A = uByteToInt(low);
    }

    public void setFW_B(byte low) {
        FW_B = uByteToInt(low);
    }

    public void setFW_C(byte low) {
        FW_C = uByteToInt(low);
    }

    /**
     * Division uses the float literal 10.f, so it keeps the fraction instead of truncating: raw
     * 1234 becomes 123.4, and raw 7 becomes 0.7 rather than 0.
     */
    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas=u4BytesToInt(high, middle, low, xbyte);
        primaryData=tmpValgas/10.f;
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        SN = u4BytesToInt(high, middle, low, xbyte);
    }

    public void setStatus(byte low) {
        status = uByteToInt(low);
    }

    public void setCentValue(byte low) {
        centValue = uByteToInt(low);
    }
    public void setChannelSelected(byte low) {
        channelSelected = uByteToInt(low);
    }

    public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH = u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH_TEMP = u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW = u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW_TEMP = u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID = u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID_TEMP = u4BytesToInt(high, middle, low, xbyte);
    }

    /**
     * Needs a buffer whose limit reaches index 12. A shorter one throws on get, which is only
     * printed; primaryData then stays unchanged, though status may already be updated if index 8
     * was readable.
     */
    public void setRealtimeGasValue(ByteBuffer data){
        try{
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
        }catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    /**
     * Requires at least 39 bytes, and four-byte values are passed highest index first, so the byte
     * at index 7 is the high byte of SN. A short buffer stops at the first out-of-range index,
     * keeping new values for earlier fields and old ones for later fields.
     */
    @Override
    public void setRealtime(ByteBuffer data){
        try{
            setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setFW_C(data.get(3));
            setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            setStatus(data.get(8));

            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));

            setCentValue(data.get(13));

            setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
            setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));

            setChannelSelected(data.get(38));
        }catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Always returns 0, whatever data has been decoded.
     */
    @Override
    public int getAbsRel() {
        return 0;
    }

    /**
     * This override and the two below always return null, so callers going through IRealTime must
     * handle a null string.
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
    public String getRelativeDataString() {
        return null;
    }
}
