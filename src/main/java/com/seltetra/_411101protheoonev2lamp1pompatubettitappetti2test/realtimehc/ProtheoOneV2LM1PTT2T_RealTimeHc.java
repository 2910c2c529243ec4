/*
 * Holds one decoded real-time snapshot as int fields, filled from raw bytes and read back as
 * decimal strings for display. setRealtime is the main entry: it reads bytes at fixed absolute
 * offsets 23 to 61 of a ByteBuffer and routes them through the per-field setters. Those setters
 * turn one byte or four bytes into an int through Conversion. The getters only format the stored
 * int with Integer.toString, so every getter returns "0" until its setter has run. The alarm,
 * status, menu and serialNumber fields are written only by their own setters, never by
 * setRealtime.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2T_RealTimeHc {

    /**
     * setRealtime never writes these five fields, so they keep whatever a caller last passed to
     * their individual setters.
     */
    int globalAllarmeAbilitato;
    int globalAllarme;
    int currentStatus;
    int curMenu;
    /**
     * This is separate from SN below: setSerialNumber writes this field while setRealtime writes
     * SN, so the two can hold different numbers.
     */
    int serialNumber;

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

    /**
     * setRealtime writes these fields from the offsets listed there, and each holds the int that
     * Conversion produced rather than the raw byte.
     */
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



    /**
     * Each single-byte setter stores Conversion.uByteToInt of its argument. Each four-byte setter
     * stores Conversion.u4BytesToInt of its bytes, taken in the argument order high, middle, low,
     * xbyte.
     */
    public void setGlobalAllarme(byte low) {
        this.globalAllarme = Conversion.uByteToInt(low);
    }

    public void setGlobalAllarmeAbilitato(byte low) {
        this.globalAllarmeAbilitato = Conversion.uByteToInt(low);
    }

    public void setCurrentStatus(byte low) {
        this.currentStatus = Conversion.uByteToInt(low);
    }

    public void setCurMenu(byte low) {
        this.curMenu = Conversion.uByteToInt(low);
    }

    public void setSerialNumber(byte high,byte middle,byte low, byte xbyte) {
        this.serialNumber = Conversion.u4BytesToInt(high,middle,low,xbyte);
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
        this.primaryData = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        SN = Conversion.u4BytesToInt(high, middle, low, xbyte);


    }

    public void setStatus(byte low) {
        status = Conversion.uByteToInt(low);
    }

    public void setCentValue(byte low) {
        this.centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low) {
        this.channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    // Reads the fields at fixed offsets; multi-byte values are stored least significant byte first
    public void setRealtime(ByteBuffer data) {
        // Absolute get(int) does not move the buffer's position, so the same buffer can still be
        // handed to another reader afterwards. A buffer whose limit is 61 or less makes get throw
        // IndexOutOfBoundsException, which the catch prints. Fields set before the failing offset
        // keep their new values and the rest keep their old ones. Example: with a limit of 40,
        // everything up to centValue at offset 36 updates, then data.get(40) fails and the six gas
        // values and channelSelected stay stale.
        try {
            this.setCounter(data.get(23));
            this.setFW_A(data.get(24));
            this.setFW_B(data.get(25));
            this.setFW_C(data.get(26));
            // Offsets 27 to 30 are passed in reverse order, so byte 30 goes in as high and byte 27
            // as xbyte.
            this.setSN(data.get(30), data.get(29), data.get(28), data.get(27));
            this.setStatus(data.get(31));
            this.setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
            this.setCentValue(data.get(36));

            this.setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
            this.setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
            this.setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));

            this.setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
            this.setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
            this.setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));

            // Offset 61 is the last byte read, so the buffer needs a limit of at least 62 for the
            // whole set to update.
            this.setChannelSelected(data.get(61));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
