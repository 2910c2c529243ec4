package com.seltetra._411101laseronev3.usercal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joda.time.DateTime;

/**
 * User calibration settings decoded from a fixed little-endian layout. Each setter fires a
 * property change only when the value actually differs.
 */
public class UserCalModel extends UserCalCommonUtility {
    
    private int enabled;
    private int menuEnabled;
    private int currentIndex;
    private float factCalAltitude;
    private float maxRatio;
    private float minRatio;
    private float adjustRatio;
    private float gasValue;
    private DateTime lastAppliedUTC;
    private DateTime lastAppliedLocal;
    private int timeZoneOffset;
    
    
    
    /**
     * Reads the user calibration settings from a little-endian buffer.
     * @param bb raw settings data
     */
    public UserCalModel(ByteBuffer bb) {
        
        // This changes the byte order of the caller's buffer, and the change stays after
        // construction.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        
        // Single bytes are signed, so a stored 0xFF reads as -1.
        setEnabled(bb.get(0));
        setMenuEnabled(bb.get(1));
        setCurrentIndex(bb.get(2));
        // The four floats sit at offsets 4, 8, 12 and 16. Adjust ratio is at 16 and gas value at
        // 20, and the order of these calls is only the order of the setters.
        setFactCalAltitude(bb.getFloat(4));
        setMaxRatio(bb.getFloat(8));
        setMinRatio(bb.getFloat(12));
        setGasValue(bb.getFloat(20));
        setAdjustRatio(bb.getFloat(16));
        // The offset is a 16-bit signed value at bytes 30-31. It lies between the UTC date (24-29)
        // and the local date (32-37).
        setTimeZoneOffset(bb.getShort(30));
       
        // Either date may be null when the stored bytes are empty or invalid.
        lastAppliedUTC = fromSeltetraDatetime(bb, 24);
        lastAppliedLocal = fromSeltetraDatetime(bb, 32);
        
    }
 
    /**
     * Gets the enabled value.
     * @return enabled.
     */
    public int getEnabled() {
        return enabled;
    }

    /**
     * 
     * @param enabled new enabled value 
     */
    public void setEnabled(int enabled) {
        // Setters here fire only on a change. Setting the same value again notifies no listeners.
        if (this.enabled != enabled) {
            int oldValue = this.enabled;
            this.enabled = enabled;
            firePropertyChange("Enabled", oldValue, this.enabled);
        }
    }
    
    /**
     * Gets the userCal menu enabled value
     * @return value 
     */
    public int getMenuEnabled() {
        return menuEnabled;
    }

    /**
     *  
     * @param value new value
     */
    public void setMenuEnabled(int value) {
        if(this.menuEnabled!= value) {
            int oldValue = this.menuEnabled;
            this.menuEnabled = value;
            firePropertyChange("MenuEnabled", oldValue, this.menuEnabled);
        }
    }
  
    /**
     * Gets the gas value
     * 
     * @return gas value 
     */
    public float getGasValue() {
        return gasValue;
    }

    /**
     * 
     * @param gasValue new gas value
     */
    public void setGasValue(float gasValue) {   
        if (this.gasValue != gasValue) {
            float oldValue = this.gasValue;
            this.gasValue = gasValue;
            firePropertyChange("GasValue", oldValue, this.gasValue);
        }
    }

    /**
     * Gets the adjust factor
     * @return adjustRatio 
     */
    public float getAdjustRatio() {
        return adjustRatio;
    }

    /**
     * 
     * @param adjustRatio new adjustRatio
     */
    public void setAdjustRatio(float adjustRatio) { 
        if (this.adjustRatio != adjustRatio) {
            float oldValue = this.adjustRatio;
            this.adjustRatio = adjustRatio;
            firePropertyChange("AdjustRatio", oldValue, this.adjustRatio);   
        }
    }

    /**
     * gets last applied date
     * @return last applied
     */
    public DateTime getLastAppliedUTC() {
        return lastAppliedUTC;
    }

    /**
     * 
     * @param lastApplied new applied date
     */
    public void setLastAppliedUTC(DateTime lastApplied) {
        if(lastAppliedUTC != lastApplied) {
            DateTime oldValue = lastAppliedUTC;
            this.lastAppliedUTC = lastApplied;
            firePropertyChange("LastAppliedUTC", oldValue, lastAppliedUTC);
        }
    }
    
    /**
     * gets last applied date
     * @return last applied
     */
    public DateTime getLastAppliedLocal() {
        return lastAppliedLocal;
    }

    /**
     * 
     * @param lastApplied new applied date
     */
    public void setLastAppliedLocal(DateTime lastApplied) {
        if(lastAppliedLocal != lastApplied) {
            DateTime oldValue = lastAppliedLocal;
            this.lastAppliedLocal = lastApplied;
            firePropertyChange("LastAppliedLocal", oldValue, lastAppliedLocal);
        }
    }
    
    /**
     * Gets calibration altitude.
     * @return altitude 
     */
    public float getFactCalAltitude() {
        return factCalAltitude;
    }

    /**
     * 
     * @param factCalAltitude new calibration altitude
     */
    public void setFactCalAltitude(float factCalAltitude) {
        if (this.factCalAltitude != factCalAltitude) {
            float oldValue = this.factCalAltitude;
            this.factCalAltitude = factCalAltitude;
            firePropertyChange("FactCalAltitude", oldValue, this.factCalAltitude);
        }
    }

    /**
     * Gets current max ratio.
     * @return maxRatio 
     */
    public float getMaxRatio() {
        return maxRatio;
    }

    /**
     * 
     * @param maxRatio new max ratio
     */
    public void setMaxRatio(float maxRatio) {
        if(this.maxRatio != maxRatio) {
            float oldValue = this.maxRatio;
            this.maxRatio = maxRatio;
            firePropertyChange("MaxRatio", oldValue, this.maxRatio);
        }
    }

    /**
     * Gets min ratio value.
     * @return minRatio 
     */
    public float getMinRatio() {
        return minRatio;
    }

    /**
     * 
     * @param minRatio new minRatio 
     */
    public void setMinRatio(float minRatio) {
        if(this.minRatio!=minRatio) {
            float oldValue = this.minRatio;
            this.minRatio=minRatio;
            firePropertyChange("MinRatio", oldValue, this.minRatio);
        }
    }
    
    /**
     * gets current index
     * @return currentIndex
     */
    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * 
     * @param currentIndex new current index
     */
    public void setCurrentIndex(int currentIndex) {
        if(this.currentIndex!=currentIndex) {
            int oldValue = this.currentIndex;
            this.currentIndex=currentIndex;
            firePropertyChange("CurrentIndex", oldValue, this.currentIndex);
        }
    }

    /**
     * gets time zone offset
     * @return timeZoneOffset
     */
    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }
    
    /**
     * 
     * @param timeZoneOffset new time zone offset
     */
    public void setTimeZoneOffset(int timeZoneOffset) {
        if(this.timeZoneOffset!=timeZoneOffset){
            int oldValue = this.timeZoneOffset;
            this.timeZoneOffset=timeZoneOffset;
            firePropertyChange("TimeZoneOffset",oldValue,this.timeZoneOffset);
        }
    }
 
}
