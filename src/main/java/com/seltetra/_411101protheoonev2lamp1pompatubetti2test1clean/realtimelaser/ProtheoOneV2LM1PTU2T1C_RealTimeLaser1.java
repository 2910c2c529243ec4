/*
 * Decodes a device record from a ByteBuffer into int and float fields and returns them as strings.
 * setRealtime reads every field at offsets 0 to 38 through the typed setters. setRealtimeGasValue
 * rereads only status and primary data at offsets 8 to 12 and leaves the other fields as they
 * were. Setters use Conversion for the byte-to-int step, and primary data is also divided by 10.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimelaser;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T1C_RealTimeLaser1
{

    int counter;
    int FW_A;
    int FW_B;
    int FW_C;
    int SN;
    int status;
    /**
     * primaryData holds the raw integer divided by 10. getPrimaryData formats it with
     * Float.toString, so a raw 253 prints as 25.3 and a raw 250 as 25.0.
     */
    float primaryData;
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
        return Float.toString(primaryData);
    }

    public String getFW_A()
    {
        return Integer.toString(FW_A);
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

    /**
     * Dividing by 10f rather than 10 keeps the fraction; integer division would turn 253 into 25.
     */
    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte)
    {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.primaryData = tmpValgas/10f;
    }


    /**
     * As in every four-byte setter here, the argument order is high, middle, low, xbyte, and both
     * readers below pass buffer bytes from the highest offset down.
     */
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
     * Status is read from offset 8 before primary data from 9 to 12. With a limit below 13, status
     * may already hold the new value while primary data keeps the old one, and the exception is
     * only printed.
     */
    public void setRealtimeGasValue(ByteBuffer data)
    {
        try
        {
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }

    }

    /**
     * Absolute gets leave the buffer position where it was, so the same buffer can also be given
     * to setRealtimeGasValue. Offset 38 is the last byte read, so the limit must be at least 39.
     * On a failing read, the fields set so far keep their new values and the exception is printed,
     * not thrown.
     */
    public void setRealtime(ByteBuffer data)
    {
        // The counter at 0 is followed by three one-byte firmware fields at 1 to 3, then SN at 4
        // to 7.
        try
        { setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setFW_C(data.get(3));
            setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            setCentValue(data.get(13));
            // Six four-byte gas values run back to back from 14 to 37: LOW_TEMP, MID_TEMP and
            // HIGH_TEMP, then LOW, MID and HIGH.
            setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
            setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));
            // The channel byte at 38 is the last one read.
            setChannelSelected(data.get(38));

        } catch (Exception e1)
        {
            e1.printStackTrace();
        }

    }
}
