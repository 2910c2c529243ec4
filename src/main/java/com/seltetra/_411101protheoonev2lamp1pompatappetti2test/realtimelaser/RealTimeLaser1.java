/*
 * Decodes a 39-byte real-time frame from a ByteBuffer into int fields, plus a primaryData reading
 * scaled to tenths, and returns each as a string. setRealtime reads offsets 0 to 38, the same
 * layout RealTimeHc.setRealtime reads from offset 23. setRealtimeGasValue refreshes only status
 * and primaryData. Four-byte fields are handed to their setters highest index first, and
 * exceptions from either reader are printed, not thrown.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimelaser;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser1 {
    int counter;
    int FW_A;
    int FW_B;
    int FW_C;
    int SN;
    int status;
    /**
     * Stored in tenths, as the raw four-byte count divided by 10.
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

    public RealTimeLaser1() {

    }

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

    public String getFW_B() {
        return Integer.toString(FW_B);
    }

    public String getFW_C() {
        return Integer.toString(FW_C);
    }

    /**
     * Formats the scaled value, so a raw count of 1234 is returned as "123.4".
     */
    public String getPrimaryData() {
        return Float.toString(primaryData);
    }

    public String getSN() {
        return Integer.toString(SN);
    }

    public String getStatus() {
        return Integer.toString(status);
    }

    public String getFW_A() {
        return Integer.toString(FW_A);
    }


    public void setCounter(byte integer) {
        this.counter = Conversion.uByteToInt(integer);
    }

    public void setFW_A(byte integer) {
        this.FW_A = Conversion.uByteToInt(integer);
    }


    public void setFW_B(byte integer) {
        this.FW_B = Conversion.uByteToInt(integer);
    }


    public void setFW_C(byte integer) {
        this.FW_C = Conversion.uByteToInt(integer);
    }


    public void setPrimaryData(byte integer0, byte integer1, byte integer2, byte integer3) {
        int tmpValgas = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
        // Float division keeps the tenths, e.g. a raw count of 57 gives 5.7f, where int division
        // would give 5.
        this.primaryData = (float) (tmpValgas) / (float) 10.0;
    }


    public void setSN(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.SN = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }


    public void setStatus(byte integer) {
        this.status = Conversion.uByteToInt(integer);
    }

    public void setCentValue(byte integer) {
        this.centValue = Conversion.uByteToInt(integer);
    }

    public void setChannelSelected(byte integer) {
        this.channelSelected = Conversion.uByteToInt(integer);
    }


    public void setTempGasValHIGH(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValHIGH = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setTempGasValHIGH_TEMP(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setTempGasValLOW(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValLOW = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setTempGasValLOW_TEMP(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setTempGasValMID(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValMID = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setTempGasValMID_TEMP(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    /**
     * Reads only byte 8 for status and bytes 9 to 12 for primaryData, the same offsets setRealtime
     * uses, and leaves all other fields unchanged.
     */
    public void setRealtimeGasValue(ByteBuffer data) {
        try {

            this.setStatus(data.get(8));
            this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Absolute reads from index 0 to 38 need a buffer limit of at least 39 and leave the position
     * unchanged.
     */
    public void setRealtime(ByteBuffer data) {
        try {

            // multi-byte values are stored least significant byte first
            this.setCounter(data.get(0));
            this.setFW_A(data.get(1));
            this.setFW_B(data.get(2));
            this.setFW_C(data.get(3));
            this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            this.setStatus(data.get(8));
            this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            this.setCentValue(data.get(13));
            // Six consecutive four-byte groups, covering bytes 14 to 37, are each passed in
            // reverse so the last byte is the high byte.
            this.setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            this.setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            this.setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            this.setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
            this.setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
            this.setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));
            this.setChannelSelected(data.get(38));


        } catch (Exception e) {
            // A short or failing frame is only printed. Fields already written keep their new
            // values, so a snapshot can mix old and new data.
            e.printStackTrace();
        }

    }


}
