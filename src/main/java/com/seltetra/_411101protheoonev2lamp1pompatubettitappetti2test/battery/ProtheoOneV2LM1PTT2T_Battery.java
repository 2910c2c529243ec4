/*
 * Decodes one battery reply buffer into five integer values and returns each as a decimal string
 * for display.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2T_Battery {
    
    private int idxBattery;
    private int level;
    private int AVGADvalue;
    private int ADvalue;      
    private int Array_BATTERY;
    
    public String getArray_BATTERY() {
        return Integer.toString(Array_BATTERY);
    }
    
    public String getAVGADvalue() {
        return Integer.toString(AVGADvalue);
    }

    public String getLevel() {
        return Integer.toString(level);
    }
    
    public String getADValue() {
        return Integer.toString(ADvalue);
    }
    
    public String getIdxBattery() {
        return Integer.toString(idxBattery);
    }
    
    public void setArray_BATTERY(byte low) {
        this.Array_BATTERY = Conversion.uByteToInt(low);
    }
    
    public void setAVGADvalue(byte high, byte low) {
        this.AVGADvalue = Conversion.u2BytesToInt(high, low);
    }
    
    public void setLevel(byte low) {
        this.level = Conversion.uByteToInt(low);
    }
    
    public void setADvalue(byte high, byte low) {
        this.ADvalue = Conversion.u2BytesToInt(high, low);
    }   
        
    public void setIdxBattery(byte low) {
        this.idxBattery = Conversion.uByteToInt(low);
    }
    
    /**
     * Reply layout: byte 0 is the index and byte 1 the level. For bytes 2-3 and 4-5, the setter
     * receives the higher index as high and the lower as low. Byte 6 is the array value. A buffer
     * shorter than 7 bytes throws partway through, and the exception is only printed, so values
     * decoded before the failure keep their new contents.
     */
    public void setParameters(ByteBuffer data) {
        try {
            setIdxBattery(data.get(0));
            setLevel(data.get(1));
            setADvalue(data.get(3), data.get(2));
            setAVGADvalue(data.get(5), data.get(4));
            setArray_BATTERY(data.get(6));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }    
}
