/*
 * Decodes a laser instrument's live readings from a ByteBuffer and exposes them through IRealTime
 * and per-field getters. setRealtime reads the whole record from fixed absolute offsets 0 to 38.
 * setRealtimeGasValue refreshes only status and the primary reading from those same offsets and
 * leaves every other field as it was. Each typed setter converts its byte or four-byte group with
 * Conversion and stores it, and getters format the stored value, so they report zeros until a
 * setter runs.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {

    int counter;
    int FW_A, FW_B, FW_C;
    int SN;
    int status;
    /**
     * Holds the raw reading already divided by ten in setPrimaryData, so it carries one decimal
     * place; for example, a raw 1234 becomes 123.4.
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

    public String getCentValue() {
        return Integer.toString(centValue);
    }


    public String getChannelSelected() {
        return Integer.toString(channelSelected);
    }

    public String getTempGasValHIGH() {
        return Integer.toString(tempGasValHIGH);
    }

    public String getTempGasValHIGH_TEMP() {
        return Integer.toString(tempGasValHIGH_TEMP);
    }

    public String getTempGasValLOW() {
        return Integer.toString(tempGasValLOW);
    }

    public String getTempGasValLOW_TEMP() {
        return Integer.toString(tempGasValLOW_TEMP);
    }

    public String getTempGasValMID() {
        return Integer.toString(tempGasValMID);
    }

    public String getTempGasValMID_TEMP() {
        return Integer.toString(tempGasValMID_TEMP);
    }


    public String getCounter() {
        return Integer.toString(counter);
    }

    @Override
    public String getFilteredDataString() {
        return null;
    }

    public String getFW_B() {
        return Integer.toString(FW_B);
    }

    // PRIMARY DATA RELATIVE
    @Override
    public String getRelativeDataString() {
        return null;
    }


    public String getFW_C() {
        return Integer.toString(FW_C);
    }

    /**
     * Float.toString gives "123.4" for a raw reading of 1234, and "0.0" before any update.
     */
    public String getPrimaryDataString() {
        return Float.toString(primaryData);
    }

    @Override
    public float getPrimaryData() {
        return primaryData;
    }


    public String getSN() {
        return Integer.toString(SN);
    }

    public String getStatus() {
        return Integer.toString(status);
    }

    @Override
    public String getStatoOnOff(){return null;  }

    public String getFW_A() {
        return Integer.toString(FW_A);
    }

    @Override
    public int getAbsRel() {

        return 0;
    }

    public void setCounter(byte low) {
        counter = Conversion.uByteToInt(low);
    }

    public void setFW_A(byte low) {
        FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low) {
        FW_B = Conversion.uByteToInt(low);
    }

    public void setFW_C(byte low) {
        FW_C = Conversion.uByteToInt(low);
    }

    public void setPrimaryData(byte b4, byte b3, byte b2, byte b1) {
        int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
        // Casting 10 to float forces float division, so a raw 1234 gives 123.4 rather than the
        // integer 123. Large raw values lose low digits because a float carries only about seven
        // significant digits.
        primaryData = (tmpValgas / (float) 10);
    }

    public void setSN(byte b4, byte b3, byte b2, byte b1) {
        SN = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setStatus(byte low) {
        status = Conversion.uByteToInt(low);
    }

    public void setCentValue(byte low) {
        centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low) {
        channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValHIGH(byte b4, byte b3, byte b2, byte b1) {
        tempGasValHIGH = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setTempGasValHIGH_TEMP(byte b4, byte b3, byte b2, byte b1) {
        tempGasValHIGH_TEMP = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setTempGasValLOW(byte b4, byte b3, byte b2, byte b1) {
        tempGasValLOW = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setTempGasValLOW_TEMP(byte b4, byte b3, byte b2, byte b1) {
        tempGasValLOW_TEMP = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setTempGasValMID(byte b4, byte b3, byte b2, byte b1) {
        tempGasValMID = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setTempGasValMID_TEMP(byte b4, byte b3, byte b2, byte b1) {
        tempGasValMID_TEMP = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    @Override
    public void setRealtime(ByteBuffer data) {

        try {

            // Absolute get(index) leaves the buffer's position alone. This layout starts at 0 and
            // equals RealTimeHc.setRealtime's layout with 23 subtracted from every offset.
            setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setFW_C(data.get(3));
            // Four-byte groups are passed highest index first, so SN takes buffer bytes 7, 6, 5
            // and 4 as b4, b3, b2 and b1.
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
            // Index 38 is the last one read, so the buffer needs at least 39 bytes.
            setChannelSelected(data.get(38));


        } catch (Exception e) {
            // On a short buffer only the stack trace is printed. Fields set before the failing
            // index keep their new values, and the rest keep their old ones.
            e.printStackTrace();
        }

    }

    public void setRealtimeGasValue(ByteBuffer data) {

        try {

            // Uses the same offsets as the full layout, with status at 8 and the primary reading
            // at 9 to 12, so a 13-byte buffer is enough here.
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));

        } catch (Exception e) {
            // A failure after setStatus leaves status updated but primaryData unchanged.
            e.printStackTrace();
        }

    }

}
