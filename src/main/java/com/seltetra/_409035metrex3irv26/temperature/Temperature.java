/*
 * Decodes one temperature reply into an index, an AD reading and a Celsius float, each returned as
 * a string for display; setParameters fills all three from bytes 0 to 6 of the reply.
 */
package com.seltetra._409035metrex3irv26.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {
    private int idxTemperatura;
    private int ADValue;
    float celsiusValue;

    public String getIdxTemperatura() {
        return Integer.toString(idxTemperatura);
    }

    public String getADValue() {
        return Integer.toString(ADValue);
    }

    public String getCelsiusValue() {
        return Float.toString(celsiusValue);

    }

    /**
     * @param low byte
     */
    public void setIdxTemperatura(byte low) {
        this.idxTemperatura = Conversion.uByteToInt(low);
    }

    /**
     * @param high byte
     * @param low  byte
     */
    public void setADValue(byte high, byte low) {
        this.ADValue = Conversion.u2BytesToInt(high, low);
    }

    /**
     * @param data ByteBuffer 4 byte
     */
    public void setCelsiusValue(ByteBuffer data) {
        this.celsiusValue = data.getFloat(0);
    }

    /**
     * @param data response data from handler
     */
    public void setParameters(ByteBuffer data) {
        // The float is rebuilt in a fresh 4-byte buffer, whose default big-endian order makes byte
        // 6 the most significant byte when getFloat(0) reads it.
        ByteBuffer dataCelsius = ByteBuffer.allocate(4);
        try {
            setIdxTemperatura(data.get(0));
            // Byte 2 of the reply goes in as the high byte and byte 1 as the low byte.
            setADValue(data.get(2), data.get(1));
            dataCelsius.put(data.get(6));
            dataCelsius.put(data.get(5));
            dataCelsius.put(data.get(4));
            dataCelsius.put(data.get(3));
            setCelsiusValue(dataCelsius); // float bytes arrive in reversed order
        } catch (Exception e) {
            // A reply shorter than 7 bytes throws inside the try; fields set before the failing
            // read keep their new values and the rest keep their old ones.
            e.printStackTrace();
        }
    }
}
