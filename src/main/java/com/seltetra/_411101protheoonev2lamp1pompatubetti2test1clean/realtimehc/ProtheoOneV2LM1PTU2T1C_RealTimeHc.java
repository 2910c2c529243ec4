/*
 * Holds one decoded snapshot of a device record read from a ByteBuffer. setRealtime picks bytes at
 * fixed absolute offsets 23 through 61 and hands them to the typed setters, which convert them
 * through Conversion into int fields. The getters return each field as a decimal string. Setters
 * and getters share only these fields, so a getter shows whatever the last setter or setRealtime
 * call wrote. globalAllarme, globalAllarmeAbilitato, currentStatus, curMenu and serialNumber are
 * not filled by setRealtime and change only through their own setters.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T1C_RealTimeHc
{

    /**
     * Every field starts at Java's default 0, and each getter formats its field with
     * Integer.toString, so the getters never return null.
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

    public String getCentValue()
    {
        return Integer.toString(centValue);
    }

    public String getChannelSelected()
    {
        return Integer.toString(channelSelected);
    }

    public String getTempGasValHIGH()
    {
        return Integer.toString(tempGasValHIGH);
    }

    public String getTempGasValHIGH_TEMP()
    {
        return Integer.toString(tempGasValHIGH_TEMP);
    }

    public String getTempGasValLOW()
    {
        return Integer.toString(tempGasValLOW);
    }

    public String getTempGasValLOW_TEMP()
    {
        return Integer.toString(tempGasValLOW_TEMP);
    }

    public String getTempGasValMID()
    {
        return Integer.toString(tempGasValMID);
    }

    public String getTempGasValMID_TEMP()
    {
        return Integer.toString(tempGasValMID_TEMP);
    }

    public String getCounter()
    {
        return Integer.toString(counter);
    }

    public String getFW_B()
    {
        return Integer.toString(FW_B);
    }

    public String getFW_C()
    {
        return Integer.toString(FW_C);
    }

    public String getSN()
    {
        return Integer.toString(SN);
    }

    public String getStatus()
    {
        return Integer.toString(status);
    }

    public String getPrimaryData()
    {
        return Integer.toString(primaryData);
    }

    public String getFW_A()
    {
        return Integer.toString(FW_A);
    }

    public String getGlobalAllarmeAbilitato()
    {
        return Integer.toString(globalAllarmeAbilitato);
    }

    public String getGlobalAllarme()
    {
        return Integer.toString(globalAllarme);
    }

    public String getCurrentStatus()
    {
        return Integer.toString(currentStatus);
    }

    public String getCurMenu()
    {
        return Integer.toString(curMenu);
    }

    public String getSerialNumber()
    {
        return Integer.toString(serialNumber);
    }

    public void setGlobalAllarme(byte low)
    {
        this.globalAllarme = Conversion.uByteToInt(low);
    }

    public void setGlobalAllarmeAbilitato(byte low)
    {
        this.globalAllarmeAbilitato = Conversion.uByteToInt(low);
    }

    public void setCurrentStatus(byte low)
    {
        this.currentStatus = Conversion.uByteToInt(low);
    }

    public void setCurMenu(byte low)
    {
        this.curMenu = Conversion.uByteToInt(low);
    }

    /**
     * Four-byte setters pass their arguments to Conversion.u4BytesToInt in the order high, middle,
     * low, xbyte. The caller decides which buffer byte fills which slot, and setRealtime passes
     * the highest offset as high.
     */
    public void setSerialNumber(byte high, byte middle, byte low, byte xbyte)
    {
        this.serialNumber = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setCounter(byte low)
    {
        this.counter = Conversion.uByteToInt(low);
    }


    public void setFW_A(byte low)
    {
        this.FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low)
    {
        this.FW_B = Conversion.uByteToInt(low);
    }

    public void setFW_C(byte low)
    {
        this.FW_C = Conversion.uByteToInt(low);
    }

    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte)
    {
        this.primaryData = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }


    public void setSN(byte high, byte middle, byte low, byte xbyte)
    {
        this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setStatus(byte low)
    {
        this.status = Conversion.uByteToInt(low);
    }

    public void setCentValue(byte low)
    {
        this.centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low)
    {
        this.channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte)
    {
        this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte)
    {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte)
    {
        this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte)
    {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte)
    {
        this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte)
    {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    /**
     * Uses absolute ByteBuffer.get(int), so the buffer's position does not move and the buffer can
     * be read again. Offset 61 is the last byte read, so the limit must be at least 62. The layout
     * is that of ProtheoOneV2LM1PTU2T1C_RealTimeLaser1.setRealtime moved 23 bytes on: counter goes
     * from 0 to 23 and channel from 38 to 61.
     */
    public void setRealtime(ByteBuffer data)
    {
        // A throwing get, such as IndexOutOfBoundsException on a short buffer, stops the sequence
        // partway. Setters that already ran keep their new values, the later fields keep their old
        // ones, and the exception is printed instead of being passed to the caller.
        try
        {

            setCounter(data.get(23));
            setFW_A(data.get(24));
            setFW_B(data.get(25));
            setFW_C(data.get(26));
            // Bytes go in descending order: for SN, byte 30 is the high argument and byte 27 is
            // xbyte, so the field spans offsets 27 to 30.
            setSN(data.get(30), data.get(29), data.get(28), data.get(27));
            setStatus(data.get(31));
            setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
            setCentValue(data.get(36));
            // The six gas values lie back to back in four-byte groups from 37 to 60, with the
            // three _TEMP values first and then LOW, MID and HIGH.
            setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
            setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
            setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));
            setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
            setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
            setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));
            setChannelSelected(data.get(61));
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
}
