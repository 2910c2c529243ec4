/*
 * Holds one snapshot of device readings decoded from a raw ByteBuffer frame and returns each
 * reading as a decimal string. setRealtime is the entry point: it reads fixed absolute offsets 23
 * through 61, passing single bytes to the one-byte setters and groups of four bytes, highest index
 * first, to the four-byte setters, which convert through Conversion and store int fields.
 * setRealtime never fills the alarm, current-status, menu and serialNumber fields; only their own
 * setters do. Every field starts at 0, so a getter returns "0" for anything not yet decoded.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc {
    /**
     * Package-private fields, each written only by its matching setter, and each getter formats
     * one of them with Integer.toString.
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

    public RealTimeHc() {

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
     * One-byte setters widen the byte through Conversion.uByteToInt instead of a plain (int) cast,
     * which would turn bytes 0x80 to 0xFF into negative numbers.
     */
    public void setGlobalAllarme(byte integer) {
        this.globalAllarme = Conversion.uByteToInt(integer);
    }

    public void setGlobalAllarmeAbilitato(byte integer) {
        this.globalAllarmeAbilitato = Conversion.uByteToInt(integer);
    }

    public void setCurrentStatus(byte integer) {
        this.currentStatus = Conversion.uByteToInt(integer);
    }

    public void setCurMenu(byte integer) {
        this.curMenu = Conversion.uByteToInt(integer);
    }

    /**
     * serialNumber is separate from SN. setRealtime fills only SN, so serialNumber changes only
     * when a caller uses this setter.
     */
    public void setSerialNumber(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.serialNumber = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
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


    /**
     * Four-byte setters take the most significant byte first. setRealtime supplies them by
     * reversing the frame's least-significant-first order.
     */
    public void setPrimaryData(byte integer0, byte integer1, byte integer2, byte integer3) {
        this.primaryData = Conversion.u4BytesToInt(integer0, integer1, integer2, integer3);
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
     * Uses absolute ByteBuffer.get, so the buffer's position is left unchanged and the frame must
     * reach index 61, a limit of at least 62. The layout is the same as
     * RealTimeLaser1.setRealtime's, shifted by 23 bytes: counter at 23 instead of 0, channel at 61
     * instead of 38.
     */
    public void setRealtime(ByteBuffer data) {
        try {
            // multi-byte values are stored least significant byte first
            this.setCounter(data.get(23));
            this.setFW_A(data.get(24));
            this.setFW_B(data.get(25));
            this.setFW_C(data.get(26));
            // SN occupies bytes 27 to 30, passed in the order 30, 29, 28, 27 so the last byte of
            // the group becomes the high byte.
            this.setSN(data.get(30), data.get(29), data.get(28), data.get(27));
            this.setStatus(data.get(31));
            this.setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
            this.setCentValue(data.get(36));
            // Six four-byte groups follow back to back, covering bytes 37 to 60, and each group is
            // reversed the same way.
            this.setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
            this.setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
            this.setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));
            this.setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
            this.setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
            this.setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));
            this.setChannelSelected(data.get(61));

        } catch (Exception e) {
            // Any exception, such as IndexOutOfBoundsException from a short frame, is only
            // printed. Fields written before the failing read keep their new values and the rest
            // keep their old ones, so a snapshot can mix two frames.
            e.printStackTrace();
        }

    }


}
