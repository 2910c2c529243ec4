/*
 * Represents a street with an int id, a road id, a last timestamp, an OSM name, an optional
 * manually changed name and a codiceImpianto. The constructor assigns fields directly, so it fires
 * no events and leaves the manual name null. Each later setter fires a PropertyChangeEvent.
 * toString picks the display name and prefers the manual name whenever one is set.
 */
package com.seltetra.database.nonspatial.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Street {

    private int id;
    private String streetOsmName;
    private long roadId;    
    private String streetManuallyChangedName;
    private String codiceImpianto;
    private long lastTimestamp;

    /**
     * name becomes streetOsmName, and there is no parameter for the manual name. The class has no
     * id setter, so the id set here is fixed.
     */
    public Street (int id, String name, String codiceImpianto, long roadId, long lastTimestamp){
        this.id = id;
        this.streetOsmName = name;
        this.codiceImpianto = codiceImpianto;
        this.roadId = roadId;
        this.lastTimestamp = lastTimestamp;
    }
    public int getId() {
        return id;
    }
    /**
     * Initialized before the constructor body runs, but the constructor writes fields directly, so
     * construction never notifies listeners.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
    /**
     * @return the codiceImpianto
     */
    public String getCodiceImpianto() {
        return codiceImpianto;
    }

    /**
     * @param codiceImpianto the codiceImpianto to set
     */
    public void setCodiceImpianto(String codiceImpianto) {
        final String oldcodiceImpianto = this.codiceImpianto;
        this.codiceImpianto = codiceImpianto;
        support.firePropertyChange ("codiceImpianto", oldcodiceImpianto, codiceImpianto);
    }

    /**
     * @return the streetOsmName
     */
    public String getStreetOsmName() {
        return streetOsmName;
    }

    /**
     * @param name the name to set
     */
    public void setStreetOsmName(String name) {
        final String oldStreetOsmName = this.streetOsmName;
        this.streetOsmName = name;
        support.firePropertyChange ("streetOsmName", oldStreetOsmName, name);
    }

    /**
     * @return the RoadIdName
     */
    public long getRoadIdName() {
        return roadId;
    }

    /**
     * @param id the roadId to set
     */
    public void setRoadIdName(long id) {
        final long oldRoadIdName = this.roadId;
        this.roadId = id;
        // Listeners see this change as "idOsmName", not as "roadId".
        support.firePropertyChange ("idOsmName", oldRoadIdName, id);
    }
    
    /**
     * @return the streetManuallyChangedName
     */
    public String getStreetManuallyChangedName() {
        return streetManuallyChangedName;
    }

    /**
     * @param name the name to set
     */
    public void setStreetManuallyChangedName(String name) {
        final String oldStreetManuallyChangedName = this.streetManuallyChangedName;
        this.streetManuallyChangedName = name;
        support.firePropertyChange ("streetManuallyChangedName", oldStreetManuallyChangedName, name);
    }
    
    /**
     * @return the lastTimestamp
     */
    public long getLastTimestamp() {
        return lastTimestamp;
    }

    /**
     * @param name the lastTimestamp to set
     */
    public void setLastTimestamp(Long name) {
        // The Long argument is unboxed on assignment, so null throws NullPointerException after
        // the old value is read and before any event fires. Listeners see the event as
        // "lastTimeStampName".
        final long oldLastTimestamp = this.lastTimestamp;
        this.lastTimestamp = name;
        support.firePropertyChange ("lastTimeStampName", oldLastTimestamp, name);
    }

    @Override    
    public String toString(){
        // With OSM name "A" and manual name "B", this prints "B". With the manual name null it
        // prints "A", and if both are null String.format gives "null".
        if(streetManuallyChangedName==null)
            return String.format("%s", streetOsmName);
        else
            return String.format("%s", streetManuallyChangedName);
    }

    
}
