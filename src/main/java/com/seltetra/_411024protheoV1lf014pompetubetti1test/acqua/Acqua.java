/*
 * Decodes a sixteen-byte water reply into two thresholds, an index, a level, current, maximum and
 * minimum AD readings, and two exceed counters, and returns each as a decimal string for display.
 * setParameters fills these fields from a reply by calling a setter per field, and each setter
 * takes one or two raw bytes.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua {
    private int ACQUA_HIGH_THRESHOLD;
    private int ACQUA_LOW_THRESHOLD;
    private int idxAcqua;
    private int level;
    private int ADvalue;
    private int MaxADvalue;
    private int MinADvalue;
    private int MAX_EXCEED_TIMES;
    private int MIN_EXCEED_TIMES;

    private int Array_ACQUA;
    private int AVGADvalue;

    public String getACQUA_HIGH_THRESHOLD()
    {
        return Integer.toString(ACQUA_HIGH_THRESHOLD);
    }
    public String getACQUA_LOW_THRESHOLD()
    {
        return Integer.toString(ACQUA_LOW_THRESHOLD);
    }
    public String getIdxAcqua()
    {
        return Integer.toString(idxAcqua);
    }

    public String getLevel()
    {
        return Integer.toString(level);
    }

    public String getADvalue()
    {
        return Integer.toString(ADvalue);
    }

    public String getMaxADvaluel()
    {
        return Integer.toString(MaxADvalue);
    }

    public String getMinADvalue()
    {
        return Integer.toString(MinADvalue);
    }

    public String getMAX_EXCEED_TIMES()
    {
        return Integer.toString(MAX_EXCEED_TIMES);
    }

    public String getMIN_EXCEED_TIMES()
    {
        return Integer.toString(MIN_EXCEED_TIMES);
    }

    public String getArray_ACQUA()
    {
        return Integer.toString(Array_ACQUA);
    }

    public String getAVGADvalue()
    {
        return Integer.toString(AVGADvalue);
    }

    /**
     * Each two-byte setter passes its high and low bytes on to Conversion.u2BytesToInt in that
     * order.
     */
    public void setACQUA_HIGH_THRESHOLD(byte high, byte low)
    {
        ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt(high,low);
    }

    public void setACQUA_LOW_THRESHOLD(byte high, byte low)
    {
        ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt(high,low);
    }

    public void setIdxAcqua(byte high, byte low)
    {
        idxAcqua = Conversion.u2BytesToInt(high, low);
    }

    public void setLevel(byte high, byte low)
    {
        level = Conversion.u2BytesToInt(high, low);
    }

    public void setADvalue(byte high, byte low)
    {
        ADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setMaxADvalue(byte high, byte low)
    {
        MaxADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setMinADvalue(byte high, byte low)
    {
        MinADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setMAX_EXCEED_TIMES(byte low)
    {
        MAX_EXCEED_TIMES =  Conversion.uByteToInt(low);
    }

    public void setMIN_EXCEED_TIMES(byte low)
    {
        MIN_EXCEED_TIMES = Conversion.uByteToInt(low);;
    }

    public void setArray_ACQUA(byte low)
    {
        Array_ACQUA = Conversion.uByteToInt(low);
    }

    public void setAVGADvalue(byte high, byte low)
    {
        AVGADvalue = Conversion.u2BytesToInt(high, low);
    }
    public void setParameters(ByteBuffer data)
    {
        try
        {
            // Two-byte values arrive low byte first: the even index is the low byte and the next
            // odd index the high one. Pairs 0-1 through 12-13 give the seven two-byte fields, and
            // bytes 14 and 15 give the two single-byte counters; for example, ADvalue is built
            // from data.get(9) as high and data.get(8) as low.
            this.setACQUA_HIGH_THRESHOLD(data.get(1),data.get(0));
            this.setACQUA_LOW_THRESHOLD(data.get(3),data.get(2));
            this.setIdxAcqua(data.get(5),data.get(4));
            this.setLevel(data.get(7),data.get(6));
            this.setADvalue(data.get(9),data.get(8));
            this.setMaxADvalue(data.get(11),data.get(10));
            this.setMinADvalue(data.get(13),data.get(12));
            this.setMAX_EXCEED_TIMES(data.get(14));
            this.setMIN_EXCEED_TIMES(data.get(15));
        }
        catch (Exception ex)
        {
            // A reply shorter than sixteen bytes throws IndexOutOfBoundsException, which is
            // printed. The fields decoded before the missing byte keep their new values.
            ex.printStackTrace();
        }
    }
}
