/*
 * Decodes one realtime frame from a ByteBuffer into int fields and hands each back as a decimal
 * string. setRealtime reads fixed absolute offsets 23 to 61. It routes single bytes through
 * Conversion.uByteToInt and four-byte groups through Conversion.u4BytesToInt, always passing the
 * byte at the highest offset as the first argument. Absolute gets leave the buffer's position
 * unchanged. Fields never assigned keep their default 0, so their getters return "0" until a frame
 * or setter fills them.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc {
    /**
     * globalAllarmeAbilitato, globalAllarme, currentStatus, curMenu and serialNumber are filled
     * only by their own setters, never by setRealtime.
     */
    int globalAllarmeAbilitato;
    int globalAllarme;
    int currentStatus;
    int curMenu;
    int serialNumber;
    int counter;
    int FW_A;
    int FW_B;
    int FW_C;
    /**
     * SN is decoded from the frame at offsets 27 to 30 and is kept apart from serialNumber, which
     * only setSerialNumber writes.
     */
    int SN;
    int status;
    int primaryData;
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
    public String getFW_B() {
        return Integer.toString(FW_B);
    }

    public String getFW_C() {
        return Integer.toString(FW_C);
    }

    public String getPrimaryData() {
        return Integer.toString(primaryData);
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
    

    public String getGlobalAllarmeAbilitato() {
        return Integer.toString(globalAllarmeAbilitato);
    }

    public String getGlobalAllarme() {
        return Integer.toString(globalAllarme);
    }
    
    public String getCurrentStatus() {
        return Integer.toString(currentStatus);
    }
    public String getCurMenu() {
        return Integer.toString(curMenu);
    }

    public String getSerialNumber() {
        return Integer.toString(serialNumber);
    }

    public void setGlobalAllarme(byte low) {
        globalAllarme = Conversion.uByteToInt(low);
    }

    public void setGlobalAllarmeAbilitato(byte low) {
        globalAllarmeAbilitato = Conversion.uByteToInt(low);
    }
    
    public void setCurrentStatus (byte low) {
            currentStatus = Conversion.uByteToInt(low);
        }

    
    public void setCurMenu (byte low) {
            curMenu = Conversion.uByteToInt(low);
        }

    
    /**
     * Takes four separate bytes in the same argument order as the frame fields, so callers must
     * pass the most significant-position byte first.
     */
    public void setSerialNumber(byte high, byte middle, byte low, byte xbyte) {
        serialNumber = Conversion.u4BytesToInt(high, middle, low, xbyte);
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

    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        primaryData = Conversion.u4BytesToInt(high, middle, low, xbyte);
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
    public void setChannelSelected (byte low)
    {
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
    	tempGasValMID_TEMP= Conversion.u4BytesToInt(high, middle, low, xbyte);
    }


 
    public void setRealtime(ByteBuffer data) {
        try {
           
           
            // Counter and the three FW bytes sit at consecutive single-byte offsets 23 to 26.
            setCounter(data.get(23));
            setFW_A(data.get(24));
            setFW_B(data.get(25));
            setFW_C(data.get(26));
            // Bytes 27 to 30 are passed in reverse, with offset 30 as the first argument. The same
            // order is used for every four-byte field below.
            setSN(data.get(30), data.get(29), data.get(28), data.get(27));
            setStatus(data.get(31));
            // PrimaryData follows the status byte at 31 and takes offsets 32 to 35, with the
            // centValue byte at 36 right after it.
            setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
            setCentValue(data.get(36));
            
            // Six four-byte values follow back to back: LOW_TEMP 37–40, MID_TEMP 41–44, HIGH_TEMP
            // 45–48, LOW 49–52, MID 53–56 and HIGH 57–60.
            setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
          	setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
          	setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));
          	setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
          	setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
          	setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));
          	// Offset 61 is the last byte read, so the buffer's limit must be at least 62 for the
          	// whole frame to be decoded.
          	setChannelSelected(data.get(61));  
        } catch (Exception e1) {

            // A short buffer makes a get throw IndexOutOfBoundsException, which is only printed
            // here. Fields set before the failing offset keep their new values, while the rest
            // keep their old ones, so the object can hold a mix of two frames.
            e1.printStackTrace();
        }

    }
}
