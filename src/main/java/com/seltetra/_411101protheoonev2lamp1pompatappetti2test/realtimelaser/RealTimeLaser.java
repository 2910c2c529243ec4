/*
 * Decodes laser-instrument frames from a ByteBuffer into fields and exposes them through the
 * IRealTime interface, mostly as strings. setRealtime reads a 43-byte layout from offset 0.
 * setRealtime2 reads the same layout starting at offset 66 and also fills filteredData and
 * relativeData from bytes 0 to 7. setRealtimeGasValue refreshes only status and primaryData.
 * Four-byte values are passed highest index first to setters that convert through Conversion; the
 * three data values are then divided by 10, and temperature goes through a linear calibration.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {
    /**
     * Written only by setRealtime2, through setFilteredData and setRelativeData. setRealtime
     * leaves these at their previous value, or at the initial 0.0.
     */
    float filteredData;
    float relativeData;
    int counter;
    int FW_A;
    int FW_B;
    int StatoOnOff;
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
    int dcPower;
    float temperature;
    int tempGasValLowDC;
    int channelSelected;
    int flow;
    int absRel;
    int code;

    public RealTimeLaser() {

    }

    @Override
    public String getFilteredDataString() {
        return Float.toString(filteredData);
    }

    @Override
    public String getRelativeDataString() {
        return Float.toString(relativeData);
    }

    /**
     * Returns an auto-boxed Float, so the result is never null. It stays 0.0 until setRealtime2
     * has run.
     */
    public Float getFilteredData() {
        return filteredData;
    }

    public Float getRelativeData() {
        return relativeData;
    }


    public String getCode() {
        return Integer.toString(code);
    }

    public String getAbsRelString() {
        return Integer.toString(absRel);
    }

    @Override
    public int getAbsRel() {
        return absRel;
    }

    public String getFlow() {
        return Integer.toString(flow);
    }


    public String getCentValue() {
        return Integer.toString(centValue);
    }

    public String getChannelSelected() {
        return Integer.toString(channelSelected);
    }

    public String getTempGasValLOWDC() {
        return Integer.toString(tempGasValLowDC);
    }

    public String getTempGasValHIGH_TEMP() {
        return Integer.toString(tempGasValHIGH_TEMP);
    }

    public String getTempGasValLOW() {
        return Integer.toString(dcPower);
    }

    public String getTempGasValLOW_TEMP() {
        return Integer.toString(tempGasValLOW_TEMP);
    }

    public String getTemperature() {
        return Float.toString(temperature);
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

    @Override
    public String getStatoOnOff() {
        return Integer.toString(StatoOnOff);
    }

    /**
     * Returns the already scaled float, e.g. 123.4 for a raw count of 1234, unlike the string
     * getters.
     */
    @Override
    public float getPrimaryData() {
        return primaryData;
    }

    public String getPrimaryDataString() {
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

    public void setAbsRel(byte integer) {
        this.absRel = Conversion.uByteToInt(integer);
    }

    public void setCode(byte integer) {
        this.code = Conversion.uByteToInt(integer);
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


    public void setStatoOnOff(byte integer) {
        this.StatoOnOff = Conversion.uByteToInt(integer);
    }

    //RelData=ConvertHex(Camp(ChrConteggi,4,1))+ConvertHex(Camp(ChrConteggi,4,2))*65536
    public void setRelativeData(byte integer0, byte integer1, byte integer2, byte integer3) {
        int tmpValgas = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
        // Float division keeps the fraction that int division would drop, e.g. a raw count of 1234
        // becomes 123.4f.
        this.relativeData = (float) (tmpValgas) / (float) 10.0;
    }

    //FltData=ConvertHex(Camp(ChrConteggi,5,1))+ConvertHex(Camp(ChrConteggi,5,2))*65536
    public void setFilteredData(byte integer0, byte integer1, byte integer2, byte integer3) {
        int tmpValgas = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
        // Same scaling as relativeData: a raw count of 50 gives 5.0f.
        this.filteredData = (float) (tmpValgas) / (float) 10.0;

    }


    public void setPrimaryData(byte integer0, byte integer1, byte integer2, byte integer3) {
        int tmpValgas = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
        // Raw count divided by 10, so a raw count of 7 is stored as 0.7f.
        this.primaryData = (float) (tmpValgas) / (float) 10.0;
    }


    public void setSN(byte integer0, byte integer1, byte integer2, byte integer3) {

        this.SN = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);

    }


    public void setStatus(byte integer) {
        this.status = Conversion.uByteToInt(integer);
    }

    public void setFlow(byte integer0, byte integer1) {
        // Only two bytes, with the more significant one passed first.
        this.flow = Conversion.u2BytesToInt(integer0, integer1);
    }

    public void setCentValue(byte integer) {
        this.centValue = Conversion.uByteToInt(integer);
    }

    public void setChannelSelected(byte integer) {
        this.channelSelected = Conversion.uByteToInt(integer);
    }


    public void setTempGasValLOWDC(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValLowDC = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setTempGasValHIGH_TEMP(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setDCPower(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.dcPower = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    public void setTempGasValLOW_TEMP(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    //Temp=162.08-(long(48)+long(49)*256+long(50)*256*256+long(51)*256*256*256)*0.01622
    public void setTemperature(byte integer0, byte integer1, byte integer2, byte integer3) {


        // The int result is widened to long, and the multiplication below is then done in double.
        long calib_temperatura = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
        // Linear calibration example: a raw count of 5000 gives 162.08 − 5000 × 0.01622 = 162.08 −
        // 81.1 = 80.98, which is then passed to Conversion.round with 1. Larger counts give lower
        // temperatures, and counts above about 9993 go below zero.
        this.temperature = (float) Conversion.round((float) (162.08 - calib_temperatura * 0.01622), 1);
    }

    public void setTempGasValMID_TEMP(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
    }

    /**
     * Updates only status (byte 8) and primaryData (bytes 9 to 12), at the same offsets
     * setRealtime uses, and leaves every other field as it was. Failures are printed, not thrown.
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
     * Absolute reads from index 0 to 42 need a buffer limit of at least 43 and do not move its
     * position. filteredData and relativeData are not touched here.
     */
    @Override
    public void setRealtime(ByteBuffer data) {
        try {

            // multi-byte values are stored least significant byte first
            this.setCounter(data.get(0));
            this.setFW_A(data.get(1));
            this.setFW_B(data.get(2));


            this.setStatoOnOff(data.get(3));

            this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));

            this.setStatus(data.get(8));

            this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));

            this.setCentValue(data.get(13));


            this.setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));

            this.setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));

            this.setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));

            this.setDCPower(data.get(29), data.get(28), data.get(27), data.get(26));

            // Bytes 30 to 33 hold the raw calibration count, which setTemperature turns into
            // degrees.
            this.setTemperature(data.get(33), data.get(32), data.get(31), data.get(30));

            this.setTempGasValLOWDC(data.get(37), data.get(36), data.get(35), data.get(34));

            this.setChannelSelected(data.get(38));

            // Flow uses bytes 39 and 40, with 40 passed first as the more significant byte.
            this.setFlow(data.get(40), data.get(39));


            this.setAbsRel(data.get(41));

            this.setCode(data.get(42));


        } catch (Exception e) {
            // Exceptions, such as a frame shorter than 43 bytes, are only printed. Fields read
            // before the failure keep their new values.
            e.printStackTrace();
        }

    }

    /**
     * Unlike setRealtime, this has no try/catch. A buffer shorter than 109 bytes makes
     * ByteBuffer.get throw IndexOutOfBoundsException to the caller, after the fields read so far
     * have already been updated. Bytes 8 to 65 are never read.
     */
    public void setRealtime2(ByteBuffer data) {
        this.setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
        this.setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
        // From here on, the layout is setRealtime's shifted by 66: counter at 66 instead of 0, and
        // code at 108 instead of 42.
        this.setCounter(data.get(66));
        this.setFW_A(data.get(67));
        this.setFW_B(data.get(68));
        this.setStatoOnOff(data.get(69));
        this.setSN(data.get(73), data.get(72), data.get(71), data.get(70));
        this.setStatus(data.get(74));
        this.setPrimaryData(data.get(78), data.get(77), data.get(76), data.get(75));
        this.setCentValue(data.get(79));
        this.setTempGasValLOW_TEMP(data.get(83), data.get(82), data.get(81), data.get(80));

        this.setTempGasValMID_TEMP(data.get(87), data.get(86), data.get(85), data.get(84));

        this.setTempGasValHIGH_TEMP(data.get(91), data.get(90), data.get(89), data.get(88));

        this.setDCPower(data.get(95), data.get(94), data.get(93), data.get(92));

        this.setTemperature(data.get(99), data.get(98), data.get(97), data.get(96));

        this.setTempGasValLOWDC(data.get(103), data.get(102), data.get(101), data.get(100));

        this.setChannelSelected(data.get(104));
        this.setFlow(data.get(106), data.get(105));

        this.setAbsRel(data.get(107));
        this.setCode(data.get(108));

    }

}
