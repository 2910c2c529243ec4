/*
 * Holds one decoded snapshot of real-time instrument readings and returns each one as a decimal
 * string. setRealtime is the single entry point that fills most fields from a received frame. It
 * reads fixed absolute offsets 23 to 61 through the per-field setters, which turn one byte or four
 * bytes into an int. The alarm, current-status, menu and serial-number fields are not touched by
 * setRealtime and change only when their own setters are called. Getters only format the current
 * field values, so before any setter runs each returns "0".
 */
package com.seltetra._409035metrex3irv26.realtimehc;

import static com.seltetra.main.utils.Conversion.u4BytesToInt;
import static com.seltetra.main.utils.Conversion.uByteToInt;

import java.nio.ByteBuffer;

public class RealTimeHc
{
    /**
     * Fields keep their last decoded value until a setter overwrites them; nothing resets them
     * between frames.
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

    public String getPrimaryData(){
        return Integer.toString(primaryData);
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

    public String getGlobalAllarmeAbilitato(){
        return Integer.toString(globalAllarmeAbilitato);
    }

    public String getGlobalAllarme(){
        return Integer.toString(globalAllarme);
    }

    public String getCurrentStatus(){
        return Integer.toString(currentStatus);
    }

    public String getCurMenu(){
        return Integer.toString(curMenu);
    }

    public String getSerialNumber(){
        return Integer.toString(serialNumber);
    }

    public void setGlobalAllarme(byte low) {
        globalAllarme = uByteToInt(low);
    }

    public void setGlobalAllarmeAbilitato(byte low) {
        globalAllarmeAbilitato = uByteToInt(low);
    }

    public void setCurrentStatus(byte low) {
        currentStatus = uByteToInt(low);
    }

    public void setCurMenu(byte low) {
        curMenu = uByteToInt(low);
    }

    /**
     * Unlike SN, which setRealtime fills, this value changes only when a caller supplies its four
     * bytes directly.
     */
    public void setSerialNumber(byte high, byte middle, byte low, byte xbyte) {
        serialNumber = u4BytesToInt(high, middle, low, xbyte);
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

    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        primaryData = u4BytesToInt(high, middle, low, xbyte);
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
     * Uses absolute get(index), so the buffer's position is neither needed nor changed, but its
     * limit must reach index 61, meaning at least 62 bytes. Bytes 0 to 22 are not read.
     */
    public void setRealtime(ByteBuffer data){
        try{
            setCounter(data.get(23));
            setFW_A(data.get(24));
            setFW_B(data.get(25));
            setFW_C(data.get(26));
            // Each four-byte value sits at increasing offsets in the frame but is passed highest
            // index first, so byte 30 goes in as high and byte 27 as xbyte. The same reversal
            // holds for every four-byte field below.
            setSN(data.get(30), data.get(29), data.get(28), data.get(27));
            setStatus(data.get(31));

            setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));

            setCentValue(data.get(36));

            setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
            setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
            setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));
            setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
            setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
            setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));

            setChannelSelected(data.get(61));
        }catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
