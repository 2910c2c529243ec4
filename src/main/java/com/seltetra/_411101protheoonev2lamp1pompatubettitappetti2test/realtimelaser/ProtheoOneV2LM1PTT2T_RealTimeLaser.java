/*
 * Decodes real-time device frames into fields and exposes them as strings and, through the
 * interface methods, as raw numbers. There are three entry points. setRealtime reads offsets 0 to
 * 42. setRealtime2 reads two extra four-byte values at 0 to 7 and then the same layout shifted by
 * 66, at offsets 66 to 108. setRealtimeGasValue refreshes only status and primaryData. Four-byte
 * values are either kept as ints or scaled: primaryData, filteredData and relativeData are divided
 * by 10, and temperature goes through a linear formula.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2T_RealTimeLaser implements IRealTime {

    /**
     * Only setRealtime2 fills these two fields, so after setRealtime alone they remain 0.0.
     */
    float filteredData;
    float relativeData;

    @Override
    public String getFilteredDataString() {
        return Float.toString(filteredData);
    }

    @Override
    public String getRelativeDataString() {
        return Float.toString(relativeData);
    }

    /**
     * These return boxed Float objects, unlike getPrimaryData, which returns a primitive float.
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



    /**
     * setRealtime and setRealtime2 fill these fields from the same relative offsets. flow is the
     * only two-byte value, and temperature is the only value converted by a formula rather than a
     * plain divide by 10.
     */
    int counter;
    int FW_A;
    int FW_B;
     int StatoOnOff;
    int SN;
    int status;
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

    /**
     * Each single-byte setter stores Conversion.uByteToInt of its argument, and no range check is
     * applied before storing.
     */
    public void setAbsRel(byte low) {
        this.absRel =Conversion.uByteToInt(low);
    }

    public void setCode(byte low) {
        this.code =Conversion.uByteToInt(low);
    }

    public void setCounter( byte low) {
        this.counter =  Conversion.uByteToInt(low);
    }

    public void setFW_A( byte low) {
        this.FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low) {
        this.FW_B = Conversion.uByteToInt(low);
    }

    public void setStatoOnOff(byte low) {
        this.StatoOnOff = Conversion.uByteToInt(low);
    }

    public void setRelativeData(byte high, byte middle,byte low, byte xbyte) {
        int tmpValgas;
        tmpValgas = Conversion.u4BytesToInt(high,middle,low,xbyte);
        // The cast makes this a float division, so a raw 1234 becomes 123.4. Integer division
        // would have dropped the .4.
        relativeData = (float)tmpValgas/10;

    }

    public void setFilteredData(byte high, byte middle,byte low, byte xbyte) {
        int tmpValgas;
        tmpValgas = Conversion.u4BytesToInt(high,middle,low,xbyte);
       filteredData = (float)tmpValgas/10;

    }
    /**
     * primaryData uses the same divide-by-10 scaling as relativeData and filteredData, so a raw
     * 250 is stored as 25.0.
     */
    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {

        int tmpValgas;

        tmpValgas = Conversion.u4BytesToInt(high,middle,low,xbyte);
        this.primaryData = (float)tmpValgas/10;
    }
    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        SN = Conversion.u4BytesToInt(high, middle, low, xbyte);


    }

    public void setStatus(byte low) {
        status = Conversion.uByteToInt(low);
    }

    /**
     * flow is built from two bytes, and callers pass the higher offset first, for example 40 then
     * 39 in setRealtime.
     */
    public void setFlow(byte high,byte low) {
        this.flow =Conversion.u2BytesToInt(high,low);
    }
    public void setCentValue(byte low) {
        this.centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low) {
        this.channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValLOWDC(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLowDC = Conversion.u4BytesToInt(high, middle, low, xbyte);


    }
    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);


    }
    public void setDCPower(byte high, byte middle, byte low, byte xbyte) {
        this.dcPower = Conversion.u4BytesToInt(high, middle, low, xbyte);

    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);


    }

    // Converts the raw calibration value to a temperature rounded to one decimal
    public void setTemperature(byte high, byte middle, byte low, byte xbyte){
        // The u4BytesToInt result is widened to long and the formula is evaluated in double. The
        // result is narrowed to float before Conversion.round. Example: a raw 5000 gives 162.08 -
        // 81.1 = 80.98, which becomes 81.0. A raw 10000 gives -0.12, because larger raw values
        // lower the result.
        long calib_temperatura;
        calib_temperatura = Conversion.u4BytesToInt(high, middle, low, xbyte);
        temperature=  (float)Conversion.round((float)(162.08-((calib_temperatura)*0.01622)),1);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);

    }

    /**
     * Only status at offset 8 and primaryData at offsets 9 to 12 are updated, using the same
     * offsets as setRealtime, and every other field is left as it was. A buffer limit of 13 is
     * enough, and a shorter buffer is caught and printed.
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
     * Filtered and relative values are read from offsets 0 to 7, and the full setRealtime layout
     * is read 66 bytes further on. Counter sits at 66 instead of 0 and code at 108 instead of 42,
     * while bytes 8 to 65 are not read. There is no catch here: with a limit of 108 or less,
     * IndexOutOfBoundsException reaches the caller after the earlier fields have already been
     * overwritten.
     */
    public void setRealtime2(ByteBuffer data) {

        this.setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
        this.setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
        this.setCounter(data.get(66));
        this.setFW_A(data.get(67));
        this.setFW_B(data.get(68 ));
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
        // The two flow bytes are passed higher offset first, 106 then 105.
        this.setFlow(data.get(106),data.get(105));
        this.setAbsRel(data.get(107));
        this.setCode(data.get(108));

    }
    @Override
    public void setRealtime(ByteBuffer data) {
        // This needs a buffer limit of at least 43. A shorter buffer fails at the first missing
        // offset, the trace is printed, and later fields stay unchanged. filteredData and
        // relativeData are not touched.
        try {
            this.setCounter(data.get(0));
            this.setFW_A(data.get(1));
            this.setFW_B(data.get(2));
            this.setStatoOnOff(data.get(3));

            // Bytes 4 to 7 are passed in reverse order, so byte 7 becomes high and byte 4 becomes
            // xbyte. Every four-byte read below follows the same pattern.
            this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            this.setStatus(data.get(8));
            this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            this.setCentValue(data.get(13));

            this.setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            this.setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            this.setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            this.setDCPower(data.get(29), data.get(28), data.get(27), data.get(26));
            this.setTemperature(data.get(33), data.get(32), data.get(31), data.get(30));
            this.setTempGasValLOWDC(data.get(37), data.get(36), data.get(35), data.get(34));
            this.setChannelSelected(data.get(38));
            // flow occupies offsets 39 and 40, between the channel byte at 38 and absRel at 41.
            this.setFlow(data.get(40),data.get(39));
            this.setAbsRel(data.get(41));
            this.setCode(data.get(42));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
