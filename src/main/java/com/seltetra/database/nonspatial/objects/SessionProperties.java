/*
 * Holds one key/value entry tied to a session and a machine, and fires a PropertyChangeEvent from
 * each setter after storing the new value. The Session constructor copies the session's machine id
 * and id. The no-argument one leaves the ids at 0 and the strings null.
 */
package com.seltetra.database.nonspatial.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SessionProperties{

    
     public static final String Id_NAME="id";
     public static final String SessionId_NAME="sessionId";
     public static final String MachineId_NAME="machineId";
     /**
      * setKey and setValue report under these two strings rather than "key" and "value", so
      * listeners must match them exactly.
      */
     public static final String Key_NAME="codiceDispersione";
     public static final String Value_NAME="Comune";
     
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

     
    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the FK id
     */
    public long getSessionId() {
        return sessionId;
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
     * @return the Key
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
        // Equal old and new longs produce no event, because PropertyChangeSupport drops changes
        // whose values are equal and non-null.
        support.firePropertyChange (Id_NAME, oldId, id);
    }
    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(long sessionId) {
    	long oldSessionId = this.sessionId;
        this.sessionId = sessionId;
        support.firePropertyChange (SessionId_NAME, oldSessionId, sessionId);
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
        // A null-to-null change still fires, because PropertyChangeSupport only suppresses equal
        // non-null values.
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
    private long sessionId;
    private String key;
    private String value;
    
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    private long id;

    /**
     * Copies mes's machine id, and its id as sessionId. A Session whose id was never set gives 0,
     * since Session's id has no initializer, and a null mes throws NullPointerException.
     */
    public SessionProperties(Session mes) {
        
        this.setMachineId(mes.getMachineId());
        this.setSessionId(mes.getId());
    }

    public SessionProperties() {
        
    }

    
}
