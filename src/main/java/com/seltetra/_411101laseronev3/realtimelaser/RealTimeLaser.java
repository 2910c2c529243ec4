/*
 * Decodes a laser instrument's real-time frame into fields and exposes them as strings or numbers,
 * through the IRealTime overrides and extra getters. Three entry points read different layouts of
 * a ByteBuffer by absolute index. setRealtime reads bytes 0 to 42, and setRealtimeGasValue
 * refreshes only status and primaryData from bytes 8 to 12. setRealtime2 reads two extra values
 * from bytes 0 to 7, then the setRealtime layout shifted by 66. Raw values go through Conversion,
 * and three of them are then scaled by 1/10 while temperature goes through a linear calibration.
 */
package com.seltetra._411101laseronev3.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {

    /**
     * filteredData, relativeData and primaryData hold the raw four-byte count divided by 10, while
     * temperature holds the calibrated reading.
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
     * These return boxed Float values through autoboxing; the result is never null because the
     * backing fields are primitive floats.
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

    /**
     * This is the numeric form of absRel; getAbsRelString gives the same value as text.
     */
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
     * Returns the raw primary count divided by 10 as a float; getPrimaryDataString formats the
     * same value as text.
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

    // Convertione fatta su U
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
     * Example: a raw value of 1234 is stored as 123.4. Casting to float before dividing by 10
     * keeps the fraction, which integer division would drop.
     */
    public void setRelativeData(byte b4, byte b3, byte b2, byte b1) {
        int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
        this.relativeData = ((float) tmpValgas) / 10;
    }

    public void setFilteredData(byte b4, byte b3, byte b2, byte b1) {
        int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
        this.filteredData = ((float) tmpValgas) / 10;
    }

    public void setPrimaryData(byte b4, byte b3, byte b2, byte b1) {
        int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
        this.primaryData = ((float) tmpValgas) / 10;
    }

    public void setSN(byte b4, byte b3, byte b2, byte b1) {
        this.SN = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setStatus(byte byte8) {
        this.status = Conversion.uByteToInt(byte8);
    }

    /**
     * Flow is the only two-byte value. Callers pass the higher buffer index first, as with the
     * four-byte groups.
     */
    public void setFlow(byte b2, byte b1) {
        this.flow = Conversion.u2BytesToInt(b2, b1);
    }

    public void setCentValue(byte low) {
        this.centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low) {
        this.channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValLOWDC(byte b4, byte b3, byte b2, byte b1) {
        this.tempGasValLowDC = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setTempGasValHIGH_TEMP(byte b4, byte b3, byte b2, byte b1) {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setDCPower(byte b4, byte b3, byte b2, byte b1) {
        this.dcPower = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setTempGasValLOW_TEMP(byte b4, byte b3, byte b2, byte b1) {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    // Linear calibration of the raw sensor value, rounded to one decimal
    public void setTemperature(byte b4, byte b3, byte b2, byte b1) {
        // Example: a raw value of 5000 gives 162.08 − 81.1 = 80.98 before rounding. Larger raw
        // values give lower temperatures, and from about 9993 upward the result is negative.
        long calib_temperatura = Conversion.u4BytesToInt(b4, b3, b2, b1);
        this.temperature = (float) Conversion.round((float) (162.08 - calib_temperatura * 0.01622), 1);
    }

    public void setTempGasValMID_TEMP(byte b4, byte b3, byte b2, byte b1) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(b4, b3, b2, b1);
    }

    public void setRealtimeGasValue(ByteBuffer data) {
        // Only status (byte 8) and primaryData (bytes 9 to 12) are refreshed, at the same offsets
        // setRealtime uses, so every other field keeps its last value.
        try {
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * There is no try/catch here. A buffer whose limit is below 109 makes ByteBuffer.get throw
     * IndexOutOfBoundsException to the caller, after the fields read so far have already been
     * updated.
     */
    public void setRealtime2(ByteBuffer data) {
        setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
        setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
        // From here each offset is the setRealtime offset plus 66: counter moves from 0 to 66 and
        // code from 42 to 108. Bytes 8 to 65 are not read by this method.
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
        setFlow(data.get(106),data.get(105));
        setAbsRel(data.get(107));
        setCode(data.get(108));
    }

    @Override
    public void setRealtime(ByteBuffer data) {

        // Needs a buffer of at least 43 bytes. filteredData and relativeData are not touched here,
        // so they keep whatever setRealtime2 last stored.
        try {
            // Starting 0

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
            setTemperature(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValLOWDC(data.get(37), data.get(36), data.get(35), data.get(34));
            setChannelSelected(data.get(38));
            // Byte 40 goes in first and byte 39 second, so the two-byte flow value follows the
            // same byte order as the four-byte groups.
            setFlow(data.get(40),data.get(39));
            setAbsRel(data.get(41));
            setCode(data.get(42));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
