/*
 * Decodes real-time frames from a ByteBuffer into fields and exposes them through getters, several
 * of which the IRealTime interface requires. Three entry points read by absolute index.
 * setRealtime decodes a block starting at offset 0. setRealtime2 reads filtered and relative
 * values from bytes 0 to 7, plus the same block shifted to offset 66. setRealtimeGasValue
 * refreshes only status and primaryData. Four-byte measurement values are divided by 10 into
 * floats, temperature goes through a linear calibration, and everything else is stored as an int.
 * Only setRealtime2 writes filteredData and relativeData.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_RealTimeLaser implements IRealTime {
    
     int counter;
     int FW_A;
     int FW_B;
     int StatoOnOff;
     int SN;
     int status;
     /**
      * These three floats hold the raw integer divided by 10: a raw 253 is stored as 25.3.
      */
     float primaryData;
     float filteredData;
     float relativeData;
     int centValue;    
     int tempGasValLOW_TEMP;
     int tempGasValMID_TEMP;
     int tempGasValHIGH_TEMP;
     int dcPower;
     /**
      * Holds the calibrated result computed in setTemperature, not the raw four buffer bytes.
      */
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
    
    @Override
    public String getRelativeDataString() {
        return Float.toString(relativeData);
    }
    
    /**
     * Autoboxing the primitive field means this never returns null. Before any frame has been
     * decoded it returns 0.0.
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
     * Int form of absRel for IRealTime callers; getAbsRelString returns the same value as text.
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
        absRel = Conversion.uByteToInt(low);
    }
    public void setCode(byte low) {
        code = Conversion.uByteToInt(low);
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

    public void setStatoOnOff(byte low) {
        StatoOnOff = Conversion.uByteToInt(low);
    }
    
    /**
     * The division is done in float, so a raw 1234 gives 123.4. Raw values beyond 2^24 can no
     * longer be held exactly once cast to float.
     */
    public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        relativeData = (float)tmpValgas / 10f;
    }
    
    /**
     * Same scaling as setRealtimeData: the int from u4BytesToInt divided by 10f.
     */
    public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        filteredData = (float)tmpValgas / 10f;
    }
    
    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        primaryData = (float)tmpValgas / 10f;
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setStatus(byte low) {
        status = Conversion.uByteToInt(low);
    }
    
    /**
     * Two bytes go to Conversion.u2BytesToInt, highest index first: 40 then 39 in setRealtime, and
     * 106 then 105 in setRealtime2.
     */
    public void setFlow(byte high, byte low) {
        flow = Conversion.u2BytesToInt(high, low);
    }
    
    public void setCentValue(byte low) {
        centValue = Conversion.uByteToInt(low);
    }
    
    public void setChannelSelected(byte low) {
        channelSelected = Conversion.uByteToInt(low);
    }
    
    public void setTempGasValLOWDC(byte high, byte middle, byte low, byte xbyte) {
        tempGasValLowDC = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setDCPower(byte high, byte middle, byte low, byte xbyte) {
        dcPower = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }
    
    /**
     * Widens the raw value to long and computes 162.08 minus raw times 0.01622 in double. The
     * float result goes to Conversion.round with 1. A raw 5000 gives 162.08 - 81.10 = 80.98 before
     * rounding. Larger raw values give lower results, and a raw value of 9993 or more gives a
     * negative one.
     */
    public void setTemperature(byte high, byte middle, byte low, byte xbyte) {
        long calib_temperatura = Conversion.u4BytesToInt(high, middle, low, xbyte);
        temperature = (float)Conversion.round((float)(162.08 - calib_temperatura * (0.01622)), 1);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }
    /**
     * Touches only status (byte 8) and primaryData (bytes 9 to 12), the same positions setRealtime
     * uses. A buffer needs a limit of only 13 here. Any exception is printed and swallowed.
     */
    public void setRealtimeGasValue(ByteBuffer data){
        try {
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads up to index 108, so the buffer needs a limit of at least 109. Unlike the other two
     * decoders it has no try/catch. An IndexOutOfBoundsException, or a NullPointerException for a
     * null buffer, propagates to the caller after the fields read before it were already changed.
     */
    public void setRealtime2(ByteBuffer data){
        //Filtered
        setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
        //Relative
        setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
        
        //Counter
        setCounter(data.get(66));
        //Firmware
        setFW_A(data.get(67));
        // From counter at 66 through code at 108, the layout is setRealtime's shifted by 66:
        // serial number at 70 to 73 against 4 to 7, code at 108 against 42. Bytes 8 to 65 are
        // skipped.
        setFW_B(data.get(68));
        //Status
        setStatoOnOff(data.get(69));
        //Serial Number
        setSN(data.get(73), data.get(72), data.get(71), data.get(70));
        //Flags
        setStatus(data.get(74));
        
        //Primary Data
        setPrimaryData(data.get(78), data.get(77), data.get(76), data.get(75));
        //CENTV
        setCentValue(data.get(79));
        //LOW-TEMP
        setTempGasValLOW_TEMP(data.get(83), data.get(82), data.get(81), data.get(80));
        //MID-TEMP
        setTempGasValMID_TEMP(data.get(87), data.get(86), data.get(85), data.get(84));
        //HI-TEMP
        setTempGasValHIGH_TEMP(data.get(91), data.get(90), data.get(89), data.get(88));
        //DC Power
        setDCPower(data.get(95), data.get(94), data.get(93), data.get(92));
        //Temp amb
        setTemperature(data.get(99), data.get(98), data.get(97), data.get(96));
        //LOW DC
        setTempGasValLOWDC(data.get(103), data.get(102), data.get(101), data.get(100));
        //Channel Selected
        setChannelSelected(data.get(104));
        //Flow
        setFlow(data.get(106), data.get(105));
        //Abs/Rel
        setAbsRel(data.get(107));
        //Code
        setCode(data.get(108));
    }
    
    /**
     * Main IRealTime decoder for a block at indices 0 to 42. It leaves filteredData and
     * relativeData untouched, so those still show what setRealtime2 last stored, or 0.0.
     */
    @Override
    public void setRealtime(ByteBuffer data){
        try {
            
            // Fields are written in index order. If the limit is below 43, the first out-of-range
            // get throws and is printed, and fields decoded before it keep their new values while
            // later ones stay as they were.
            setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setStatoOnOff(data.get(3));
            // Four-byte groups are passed highest index first, here bytes 7, 6, 5 and 4.
            setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            setStatus(data.get(8));
            
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            
            setCentValue(data.get(13));
            setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            
            setDCPower(data.get(29), data.get(28), data.get(27), data.get(26));
            // Bytes 30 to 33 are converted to a temperature through the calibration in
            // setTemperature, not stored raw.
            setTemperature(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValLOWDC(data.get(37), data.get(36), data.get(35), data.get(34));
            setChannelSelected(data.get(38));
            setFlow(data.get(40), data.get(39));
            setAbsRel(data.get(41));
            setCode(data.get(42));
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
