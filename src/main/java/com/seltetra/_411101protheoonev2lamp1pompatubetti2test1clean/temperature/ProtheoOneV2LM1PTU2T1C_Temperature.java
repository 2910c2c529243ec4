/*
 * Decodes one temperature reply buffer into a sensor index, a two-byte AD reading and a Celsius
 * float, and returns each as a string for display.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T1C_Temperature {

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

    public void setIdxTemperatura(byte low) {
        this.idxTemperatura = Conversion.uByteToInt(low);
    }
    
    public void setADValue(byte high, byte low) {
        this.ADValue = Conversion.u2BytesToInt(high, low);
    }
    
    public void setCelsiusValue(ByteBuffer data) {
        // Reads the float big-endian from index 0, which is the default byte order of a buffer
        // created by ByteBuffer.allocate.
        this.celsiusValue = data.getFloat(0);
    }
    
        public void setParameters(ByteBuffer data) {
        ByteBuffer dataCelsius = ByteBuffer.allocate(4);
        try {
            setIdxTemperatura(data.get(0));
            // The setter receives byte 2 as high and byte 1 as low.
            setADValue(data.get(2), data.get(1));
            // Reply bytes 3 to 6 hold the float with the least significant byte first, so they are
            // copied in reverse order to give the big-endian order that getFloat expects. The
            // relative put advances the position, while getFloat(0) reads at an absolute index.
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
