/*
 * Holds one key/value entry tied to an event and a machine, and reports each setter change to
 * registered PropertyChangeListeners. Each setter saves the old value, assigns the new one, then
 * fires an event named by one of the *_NAME constants, so listeners should compare
 * getPropertyName() against those constants. The Event constructor copies the event's machine id
 * and id. The no-argument one leaves the longs at 0 and the strings null.
 */
package com.seltetra.database.nonspatial.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class EventProperties{

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the FK id
     */
    public long getEventId() {
        return eventId;
    }

    /**
     * @return the FK id
     */
    public long getMachineid() {
        return machineId;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
    	long oldId = this.id;
        this.id = id;
        // PropertyChangeSupport skips the event when the old and new values are equal, so setting
        // the same id twice notifies listeners once.
        support.firePropertyChange (Id_NAME, oldId, id);
    }
    /**
     * @param eventId the eventId to set
     */
    public void setEventId(long eventId) {
    	long oldEventId = this.eventId;
        this.eventId = eventId;
        support.firePropertyChange (EventId_NAME, oldEventId, eventId);
    }
    /**
     * @param machineId the machineId to set
     */
    public void setMachineId(long machineId) {
    	long oldMachineId = this.machineId;
        this.machineId = machineId;
        support.firePropertyChange (MachineId_NAME, oldMachineId, machineId);
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
    	String oldValue = this.value;
        this.value = value;
        // Unlike the long setters, a null-to-null change still fires, because
        // PropertyChangeSupport only suppresses equal non-null values.
        support.firePropertyChange (Value_NAME, oldValue, value);
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
    	String oldKey = this.key;
        this.key = key;
        support.firePropertyChange (Key_NAME, oldKey, key);
    }

    private long machineId;
    private long eventId;
    public static final String Id_NAME = "id";
    public static final String EventId_NAME = "eventId";
    public static final String MachineId_NAME = "machineId";
    private String key;
    public static final String Key_NAME = "key";
    private String value;
    public static final String Value_NAME = "value";


    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
    private long id;
    /**
     * Initialized with the fields before any constructor body runs, so the setters called from the
     * Event constructor can use it.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public EventProperties(Event ev) {
        // No listener can be registered yet, so these setter calls notify nobody; a null ev throws
        // NullPointerException.
        setMachineId(ev.getMachineId());
        setEventId(ev.getId());
    }

    public EventProperties() {
    }
}
