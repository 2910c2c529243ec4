/*
 * Carries one gps point row as public fields: the point geometry, raw and snapped coordinates,
 * speed and azimuth, event color, device readings and notes. clone makes a shallow field copy.
 */
package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.Point;

/**
 * A row of the gpspoints table.
 */
public class GpsPoints implements IDbObject, Cloneable {
    public Point the_geom;
    public long id;
    public long machineid;
    public long sessionid;
    public long userid;
    public long system_timestamp;
    public long gps_timestamp;
    public String status;
    public double lat;
    public double lon;
    public double speed;
    public double azimuth;
    public long roadid;
    public double snappedx;
    public double snappedy;
    public double value1;
    public double value2;
    public double value3;
    public int eventColor;
    public String notes;
    public String serial;
    public String device;
    public int statusLaser;
    public int absRelGps;
    public int globalAllarmeAbilitato;
    public int globalAllarme;
    public int batteryLevel;
    public int flow;
    public int pumpError;
    public int satInUse;
    public int fixQuality;
    public double hdop;

    /**
     * @return a copy of this point; the geometry is shared.
     */
    @Override
    public GpsPoints clone() {
        try {
            // This works because the class implements Cloneable. The strings are shared just like
            // the geometry.
            return (GpsPoints) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone cannot throw here, since Cloneable is implemented; the checked
            // exception is only wrapped.
            throw new IllegalStateException(e);
        }
    }
}
