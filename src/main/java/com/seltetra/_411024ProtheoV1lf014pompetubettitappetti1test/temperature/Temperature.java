/*
 * Decodes a seven-byte temperature reply into an index, a two-byte AD reading and a float in
 * Celsius, and returns each as a string for display. setParameters reads the buffer and hands the
 * bytes to the three setters in buffer order.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {
    private int idxTemperatura;
    private int ADValue;
    float celsiusValue;

    public String getIdxTemperatura()
    {
        return Integer.toString(idxTemperatura);
    }

    public String getADValue()
    {
        return Integer.toString(ADValue);
    }

    public String getCelsiusValue()
    {
        return Float.toString(celsiusValue);
    }

    public void setIdxTemperatura(byte low)
    {
        idxTemperatura = Conversion.uByteToInt(low);
    }

    public void setADValue(byte high, byte low)
    {
        ADValue = Conversion.u2BytesToInt(high, low);
    }

    public void setCelsiusValue(ByteBuffer data)
    {
        celsiusValue = data.getFloat(0);
    }

    public void setParameters(ByteBuffer data)
    {
        // This is a scratch buffer for rebuilding the float. ByteBuffer defaults to big-endian, so
        // byte 6, put first, becomes the most significant byte.
        ByteBuffer dataCelsius = ByteBuffer.allocate(4);
        try
        {
            this.setIdxTemperatura(data.get(0));
            // Byte 2 is passed as the high byte and byte 1 as the low byte.
            this.setADValue(data.get(2),data.get(1));
            // il float arriva con i byte in ordine inverso
            dataCelsius.put(data.get(6));
            dataCelsius.put(data.get(5));
            dataCelsius.put(data.get(4));
            dataCelsius.put(data.get(3));
            // getFloat(0) reads by absolute index, so the position the puts leave at 4 does not
            // matter.
            this.setCelsiusValue(dataCelsius);
        }
        catch (Exception ex)
        {
            // A reply shorter than seven bytes throws here, and the fields set before the failing
            // index keep their new values.
            ex.printStackTrace();
        }
    }
}
