/*
 * Decodes real-time records from a ByteBuffer into counters, firmware bytes, status bytes, scaled
 * float readings and a derived temperature, and serves them through IRealTime. setRealtime reads
 * one layout at offsets 0 to 42. setRealtime2 reads four-byte filtered and relative values at 0 to
 * 7, then reads the same layout again moved up by 66, to offsets 66 to 108. setRealtimeGasValue
 * refreshes only status and primaryData at the same offsets setRealtime uses. All three methods
 * work through the same setters, so whichever one is called last decides the stored state.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_RealTimeLaser implements IRealTime {

    /**
     * filteredData, relativeData and primaryData hold the raw four-byte integer divided by 10, and
     * temperature holds a value computed from its raw reading rather than the raw reading itself.
     */
    float filteredData;
    float relativeData;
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

    @Override
    public String getFilteredDataString() {
        return Float.toString(filteredData);
    }

    /**
     * Returns a boxed Float made from the primitive field, so the result is never null.
     */
    public Float getFilteredData() {
        return filteredData;
    }


    @Override
    public String getRelativeDataString() {
        return Float.toString(relativeData);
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

    /**
     * Returns the raw int, while getAbsRelString returns the same value formatted as text.
     */
    @Override
    public int getAbsRel(){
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
     * Gives the already scaled float, so a raw value of 1234 comes back as 123.4.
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



    public void setAbsRel(byte low) {
        this.absRel = Conversion.uByteToInt(low);
    }

    public void setCode(byte low) {
        this.code = Conversion.uByteToInt(low);
    }


    public void setCounter(byte low) {
        this.counter = Conversion.uByteToInt(low);
    }

    public void setFW_A(byte low) {
        this.FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low) {
        this.FW_B = Conversion.uByteToInt(low);
    }

    public void setStatoOnOff(byte low) {
        this.StatoOnOff = Conversion.uByteToInt(low);
    }

    /**
     * The cast applies to tmpValgas before the division, so the division happens in float: a raw
     * value of 1234 becomes 123.4 instead of being cut down to 123 by integer division.
     */
    public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.relativeData = (float) tmpValgas / 10;
    }

    public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.filteredData = (float) tmpValgas / 10;
    }

    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.primaryData = (float) tmpValgas / 10;
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setStatus(byte low) {
        this.status = Conversion.uByteToInt(low);
    }

    /**
     * flow is two bytes wide. Callers pass the byte at the higher offset as high.
     */
    public void setFlow(byte high, byte low) {
        this.flow = Conversion.u2BytesToInt(high, low);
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

    public void setTemperature(byte high, byte middle, byte low, byte xbyte) {
        long calib_temperatura = Conversion.u4BytesToInt(high, middle, low, xbyte);

        // The raw reading maps linearly through 162.08 - 0.01622 * raw before Conversion.round(…,
        // 1). For example, a raw value of 5000 gives 162.08 - 81.1 = 80.98 ahead of rounding.
        this.temperature = (float) (Conversion.round((float) (162.08 - (0.01622 * calib_temperatura)), 1));
    }


    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }


    /**
     * Reads only offset 8 and offsets 9 to 12, the same positions setRealtime uses, so every other
     * field keeps its previous value.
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
     * Has no try/catch, so if the limit is below 109 an IndexOutOfBoundsException reaches the
     * caller, and the fields set before the failing read are already changed by then.
     */
    public void setRealtime2(ByteBuffer data) {

        // Offsets 0 to 3 and 4 to 7 hold filteredData and relativeData, each passed from its
        // highest offset down and then divided by 10.
        setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
        setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));


        // From here on every offset is the setRealtime offset plus 66. For example, counter moves
        // from 0 to 66 and code moves from 42 to 108.
        setCounter(data.get(66));
        setFW_A(data.get(67));
        setFW_B(data.get(68));
        setStatoOnOff(data.get(69));
        setSN(data.get(73), data.get(72), data.get(71), data.get(70));
        setStatus(data.get(74));
        setPrimaryData(data.get(78), data.get(77), data.get(76), data.get(75));
        setCentValue(data.get(79));
        setTempGasValLOW_TEMP(data.get(83), data.get(82), data.get(81), data.get(80));
        setTempGasValMID_TEMP(data.get(87), data.get(86), data.get(85), data.get(84));
        setTempGasValHIGH_TEMP(data.get(91), data.get(90), data.get(89), data.get(88));
        setDCPower(data.get(95), data.get(94), data.get(93), data.get(92));
        setTemperature(data.get(99), data.get(98), data.get(97), data.get(96));
        setTempGasValLOWDC(data.get(103), data.get(102), data.get(101), data.get(100));
        setChannelSelected(data.get(104));
        // Offset 106 is passed as high and 105 as low, which mirrors 40 and 39 in setRealtime.
        setFlow(data.get(106), data.get(105));
        setAbsRel(data.get(107));
        setCode(data.get(108));

    }

    @Override
    public void setRealtime(ByteBuffer data) {
        try {
            setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setStatoOnOff(data.get(3));
            setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            setCentValue(data.get(13));
            setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            setDCPower(data.get(29), data.get(28), data.get(27), data.get(26));
            // The temperature goes through the linear conversion in setTemperature, so the field
            // stores a computed value and not the four raw bytes.
            setTemperature(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValLOWDC(data.get(37), data.get(36), data.get(35), data.get(34));
            setChannelSelected(data.get(38));
            setFlow(data.get(40), data.get(39));
            setAbsRel(data.get(41));
            setCode(data.get(42));
        } catch (Exception e1) {

            // The exception is printed and swallowed, so the caller cannot tell that the decode
            // was only partial.
            e1.printStackTrace();
        }
    }

}
