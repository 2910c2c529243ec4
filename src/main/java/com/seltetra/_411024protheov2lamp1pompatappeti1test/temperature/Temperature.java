/*
 * Decodes one temperature reading from a byte buffer, made of an index byte, a two-byte A/D value
 * and a four-byte float, and exposes each part as a string.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {
    private int idxTemperatura;
    private int ADValue;
    float celsiusValue;

    public String getIdxTemperatura() {
        return Integer.toString(this.idxTemperatura);
    }

    public String getADValue() {
        return Integer.toString(this.ADValue);
    }

    public String getCelsiusValue() {
        return Float.toString(this.celsiusValue);
    }

    public void setIdxTemperatura(byte low) {
        this.idxTemperatura = Conversion.uByteToInt(low);
    }

    public void setADValue(byte high, byte low) {
        this.ADValue = Conversion.u2BytesToInt(high, low);
    }

    public void setCelsiusValue(ByteBuffer data) {
        this.celsiusValue = data.getFloat(0);
    }

    public void setParameters(ByteBuffer data) {
        ByteBuffer dataCelsius = ByteBuffer.allocate(4);
        try {
            setIdxTemperatura(data.get(0));
            // Byte 1 is the low byte and byte 2 the high byte of the A/D value.
            setADValue(data.get(2), data.get(1));
            // Bytes 3 to 6 are copied in reverse into a big-endian buffer, so byte 6 becomes the
            // float's most significant byte; getFloat(0) is absolute, so the position left at 4
            // does not matter.
            dataCelsius.put(data.get(6));
            dataCelsius.put(data.get(5));
            dataCelsius.put(data.get(4));
            dataCelsius.put(data.get(3));
            setCelsiusValue(dataCelsius);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
