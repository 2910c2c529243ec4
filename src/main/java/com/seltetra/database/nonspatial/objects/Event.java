package com.seltetra.database.nonspatial.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Bean whose setters, apart from setId, notify registered listeners with the property names passed
 * in each setter.
 */
public class Event {

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the  gpsPointId
     */
    public long getGpsPointId() {
        return gpsPointId;
    }

    /**
     * @param gpsPointId the id to set
     */
    public void setGpsPointId(long gpsPointId) {
    	// The old value is read before the assignment so the event carries both values;
    	// PropertyChangeSupport fires nothing when old and new values are equal.
    	long oldEventTableId = this.gpsPointId;
        this.gpsPointId = gpsPointId;
        support.firePropertyChange ("gpsPointId", oldEventTableId, gpsPointId);
    }

    /**
     * @param eventCode the  eventCode to set
     */
    public void setEventCode(int eventCode) {
    	int oldEventCode = this.eventCode;
        this.eventCode = eventCode;
        support.firePropertyChange ("eventCode", oldEventCode, eventCode);
    }

    /**
     * @return the eventCode
     */
    public int getEventCode() {
        return eventCode;
    }
    
      /**
     * @return the machineId
     */
    public long getMachineId() {
        return machineId;
    }
    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @return the timestamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

        /**
     * @param machineId the  machineId to set
     */
    public void setMachineId(long machineId) {
    	long oldMachineId = this.machineId;
        this.machineId = machineId;
        support.firePropertyChange ("machineId", oldMachineId, machineId);
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
    	String oldNotes = this.notes;
        this.notes = notes;
        support.firePropertyChange ("notes", oldNotes, notes);
    }

    /**
     * @param timeStamp the  timestamp to set
     */
    public void setTimeStamp(long timeStamp) {
    	long oldTimeStamp = this.timeStamp;
        this.timeStamp = timeStamp;
        support.firePropertyChange ("timeStamp", oldTimeStamp, timeStamp);
    }


    private long id;
    private long machineId;
    private String notes;
    private long timeStamp;
    private long gpsPointId;
    /**
     * Public and not final, so any code can reassign this shared value for every caller.
     */
    public static int NO_EVENT_ID_VALUE = -1;
    
    private int eventCode;

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
    

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

}
