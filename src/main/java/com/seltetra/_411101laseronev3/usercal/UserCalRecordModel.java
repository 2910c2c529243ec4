/*
 * Decodes one user-calibration record from a little-endian buffer into bindable properties. Each
 * setter fires a property-change event only when its value changes. The constructor reads fixed
 * offsets, where a leading version byte of -1 marks an empty record. It reuses the inherited
 * decoder for the two six-byte timestamps.
 */
package com.seltetra._411101laseronev3.usercal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joda.time.DateTime;

public class UserCalRecordModel extends UserCalCommonUtility {
    
    private int version;
    private int recordSize;
    private int reportId ;
    private DateTime gpsTimestamp;
    private double latitude;
    private double longitude;
    private float altitude;
    private float spanGas;
    private float adjustRatio;
    private DateTime rtcTimestamp;
    private int factoryRead;
    

    /**
     * Reads by absolute index from 0, so the buffer position is ignored. A populated record needs
     * at least 48 bytes, since the last int sits at 44; a shorter buffer makes the constructor
     * throw IndexOutOfBoundsException. Fields are assigned directly, so construction fires no
     * events. A null buffer leaves every field at its Java default, including an adjustRatio of 0.
     */
    public UserCalRecordModel(ByteBuffer bb) {

        if (bb != null) {

            // Sets the byte order on the caller's own buffer, which stays little-endian after the
            // constructor returns.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            
            // Read as a signed byte, so a stored 0xFF comes out as -1.
            version = bb.get(0);
            
            if (version == -1) {
                recordSize = 0;
                reportId = -1;
                gpsTimestamp = null;
                latitude = 0;
                longitude = 0;
                altitude = 0;
                spanGas = 0;
                // An empty record gets a ratio of 1, unlike the 0 that a null buffer leaves.
                adjustRatio = 1;
                rtcTimestamp = null;
                factoryRead = 0;
                return;
            }
            
            // This value and the reads below run for any version other than -1.
            recordSize = bb.get(1);
            // Signed 16-bit read: stored values above 32767 come out negative.
            reportId = bb.getShort(2);
            
            // Covers bytes 4 to 9; null if the first byte is -1 or a field is out of range.
            gpsTimestamp = fromSeltetraDatetime(bb, 4);
            
            // Latitude and longitude are 8-byte doubles at 10 and 18. Three 4-byte floats follow
            // at 26, 30 and 34.
            latitude = bb.getDouble(10);
            longitude = bb.getDouble(18);
            altitude = bb.getFloat(26);
            spanGas = bb.getFloat(30);
            adjustRatio = bb.getFloat(34);
            // Covers bytes 38 to 43 and is decoded the same way as the GPS timestamp.
            rtcTimestamp = fromSeltetraDatetime(bb, 38);
            factoryRead = bb.getInt(44);
        }

    }
    
    public int getVersion() {
         return version;
     }

     /**
      * Each setter follows this pattern: it stores the value and fires only when it differs,
      * passing the property name, the old value and the new value.
      */
     public void setVersion(int version) {
         if(this.version != version) {
             int oldValue = this.version;
             this.version = version;
             firePropertyChange("Version", oldValue, this.version);
         }
     }
     
    public int getRecordSize() {
         return recordSize;
     }

     public void setRecordSize(int recordSize) {
         if(this.recordSize != recordSize) {
             int oldValue = this.recordSize;
             this.recordSize = recordSize;
             firePropertyChange("RecordSize", oldValue, this.recordSize);
         }
     }
     
    public int getReportId() {
         return reportId;
     }

     public void setReportId(int reportId) {
         if(this.reportId != reportId) {
             int oldValue = this.reportId;
             this.reportId = reportId;
             firePropertyChange("ReportId", oldValue, this.reportId);
         }
     }
     
    public DateTime getGpsTimestamp() {
         return gpsTimestamp;
     }

     public void setGpsTimestamp(DateTime gpsTimestamp) {
         // The DateTime setters compare references, so an equal but distinct instance still passes
         // this check and fires.
         if(this.gpsTimestamp != gpsTimestamp) {
             DateTime oldValue = this.gpsTimestamp;
             this.gpsTimestamp = gpsTimestamp;
             firePropertyChange("GpsTimestamp", oldValue, this.gpsTimestamp);
         }
     }
     
    public double getLatitude() {
         return latitude;
     }

     public void setLatitude(double latitude) {
         // In the floating-point setters, NaN never equals itself, so setting NaN always passes
         // the check and fires.
         if(this.latitude != latitude) {
             double oldValue = this.latitude;
             this.latitude = latitude;
             firePropertyChange("Latitude", oldValue, this.latitude);
         }
     }
     
    public double getLongitude() {
         return longitude;
     }

     public void setLongitude(double longitude) {
         if(this.longitude != longitude) {
             double oldValue = this.longitude;
             this.longitude = longitude;
             firePropertyChange("Longitude", oldValue, this.longitude);
         }
     }
     
    public float getAltitude() {
         return altitude;
     }

     public void setAltitude(float altitude) {
         if(this.altitude != altitude) {
             float oldValue = this.altitude;
             this.altitude = altitude;
             firePropertyChange("Altitude", oldValue, this.altitude);
         }
     }
     
    public float getSpanGas() {
         return spanGas;
     }

     public void setSpanGas(float spanGas) {
         if(this.spanGas != spanGas) {
             float oldValue = this.spanGas;
             this.spanGas = spanGas;
             firePropertyChange("SpanGas", oldValue, this.spanGas);
         }
     }
     
     public float getAdjustRatio() {
         return adjustRatio;
     }

     public void setAdjustRatio(float adjustRatio) {
         if(this.adjustRatio != adjustRatio) {
             float oldValue = this.adjustRatio;
             this.adjustRatio = adjustRatio;
             firePropertyChange("AdjustRatio", oldValue, this.adjustRatio);
         }
     }
     
    public DateTime getRtcTimestamp() {
         return rtcTimestamp;
     }

     public void setRtcTimestamp(DateTime rtcTimestamp) {
         if(this.rtcTimestamp != rtcTimestamp) {
             DateTime oldValue = this.rtcTimestamp;
             this.rtcTimestamp = rtcTimestamp;
             firePropertyChange("RtcTimestamp", oldValue, this.rtcTimestamp);
         }
     }
     
    public int getFactoryRead() {
         return factoryRead;
     }

     /**
      * Like the other setters, this one is not called by the constructor, so listeners only hear
      * of changes made after construction.
      */
     public void setFactoryRead(int factoryRead) {
         if(this.factoryRead != factoryRead) {
             int oldValue = this.factoryRead;
             this.factoryRead = factoryRead;
             firePropertyChange("FactoryRead", oldValue, this.factoryRead);
         }
     }
    
   
}
