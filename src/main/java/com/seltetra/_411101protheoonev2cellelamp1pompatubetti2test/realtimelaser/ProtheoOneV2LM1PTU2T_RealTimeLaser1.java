/*
 * Decodes a real-time frame into int fields plus a primaryData float holding the raw value divided
 * by 10, and returns each field as text. setRealtime reads absolute indices 0 to 38. Its layout is
 * the one ProtheoOneV2LM1PTU2T_RealTimeHc reads from index 23, shifted down by 23, except that
 * primaryData is scaled. setRealtimeGasValue updates just status and primaryData from the same
 * positions. It does not implement IRealTime, and it has no temperature, flow or DC power fields.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimelaser;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_RealTimeLaser1 {
    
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
    
    /**
     * Getters format on every call with Integer.toString, or Float.toString for primaryData. Unset
     * fields read "0", or "0.0" for primaryData.
     */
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
     * Prints the scaled float, so a raw 253 reads "25.3".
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
    
    /**
     * Single-byte setters store the int that Conversion.uByteToInt returns. Four-byte setters pass
     * their arguments to u4BytesToInt in the order received.
     */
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

    /**
     * Raw 1234 becomes 123.4 through float division by 10f.
     */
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
    
    public void setCentValue(byte low) {
        centValue = Conversion.uByteToInt(low);
    }
    
    public void setChannelSelected(byte low) {
        channelSelected = Conversion.uByteToInt(low);
    }
    
    public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
        tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
        tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }
    
    public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
        tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }
    /**
     * Needs a limit of only 13, since it reads status at 8 and primaryData at 9 to 12. Other
     * fields keep their previous values, and any exception is printed and swallowed.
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
     * Needs a limit of at least 39. Otherwise the first out-of-range get throws inside the try and
     * is printed, leaving earlier fields updated and later ones unchanged. A null buffer is caught
     * the same way with nothing updated.
     */
    public void setRealtime(ByteBuffer data){
        try {
            
            setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setFW_C(data.get(3));
            // Each four-byte group is passed highest index first: bytes 7, 6, 5 and 4 become high,
            // middle, low and xbyte.
            setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            setStatus(data.get(8));
            
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            
            setCentValue(data.get(13));
            setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            // These three groups at 26 to 37 are stored raw as ints, unlike primaryData.
            setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
            setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));
            setChannelSelected(data.get(38));
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
