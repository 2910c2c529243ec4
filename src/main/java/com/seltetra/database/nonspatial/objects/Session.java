package com.seltetra.database.nonspatial.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Bean for a session; open and valid are stored as 1 or 0 ints and default to 1, parentId defaults
 * to -1.
 */
public class Session {

    private long id;


    private long parentId = -1;
    private long machineId;
    private String uniqueId;
    private String description;
    private long starttimestamp;
    private long endtimestamp;
    private int open =1;
    private int valid =1;

    public void addPropertyChangeListener(PropertyChangeListener l) {
    
        support.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
    
    /**
     * @return the uniqueId
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * @param uniqueId the uniqueId to set
     */
    public void setUniqueId(String uniqueId) {
        String oldUniqueId = this.uniqueId;
        this.uniqueId = uniqueId;
        support.firePropertyChange ("uniqueId", oldUniqueId, uniqueId);
    }
    
        /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        support.firePropertyChange ("description", oldDescription, description);
    }
    
    /**
     * @param Id the Id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param machineId the machineId to set
     */
    public void setMachineId(long machineId) {
    	long oldMachineId = this.machineId;
        this.machineId = machineId;
        support.firePropertyChange ("machineId", oldMachineId, machineId);
    }

    /**
     * @return the machineId
     */
    public long getMachineId() {
        return machineId;
    }
    
    /**
     * @param open the open status to set
     */
    public void setOpen(boolean open) {
    	long oldOpen = this.open;
        this.open = open ? 1:0;
        // The event carries the old int and the new boolean, so old and new never compare equal
        // and the event always fires even when unchanged.
        support.firePropertyChange ("open", oldOpen, open);
    }

    /**
     * @return the open status
     */
    public boolean isOpen() {
        // Only exactly 1 counts as open; any other int set through setOpen(int) reads as closed.
        return open==1;
    }

    /**
     * @return the open status integer value
     */
    public int getOpen() {
        return open;
    }
    
    /**
     * @param open the open status to set as an integer
     */
    public void setOpen(int open) {
    	long oldOpen = this.open;
        this.open = open;
        support.firePropertyChange ("open", oldOpen, open);
    }

    /**
     * @param valid if the session was to be considered valid to store
     */
    public void setValid(boolean valid) {
    	long oldValid = this.valid;
        this.valid = valid ? 1:0;
        // As with setOpen(boolean), the old int and new boolean differ in type, so this event
        // always fires.
        support.firePropertyChange ("valid", oldValid, valid);
    }

    /**
     * @param valid if the session was to be considered valid to store
     */
    public void setValid(int valid) {
    	int oldValid = this.valid;
        this.valid = valid;
        support.firePropertyChange ("valid", oldValid, valid);
    }
    
    /**
     * @return the validitity integer status
     */
    public int getValid() {
        return valid;
    }

    /**
     * @return the validity status
     */
    public boolean isValid() {
        // Only exactly 1 counts as valid.
        return valid==1;
    }
    
    /**
     * @param parentId the parentId to set
     */
    public void setParentId(long parentId) {
    	long oldParentId = this.parentId;
        this.parentId = parentId;
        // Event name is lower-case "parentid", unlike the field name.
        support.firePropertyChange ("parentid", oldParentId, parentId);
    }

    /**
     * @return the parentId
     */
    public long getParentId() {
        return parentId;
    }

    /**
     * @param date the date to set
     */
    public void setStarttimestamp(String date, String pattern) {
        // Parsing uses the default time zone unless the pattern carries one; an input not matching
        // the pattern throws IllegalArgumentException.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(pattern);
        setStarttimestamp(dateFormatter.parseDateTime(date));
    }

    /**
     * @param date the date to set
     */
    public void setStarttimestamp(DateTime date) {
        long millis = date.getMillis();
        setStarttimestamp(millis);
    }

    /**
     * @param starttimestamp the datestarttimestamp to set
     */
    public void setStarttimestamp(long starttimestamp) {
        long oldStarttimestamp = this.starttimestamp;
        
        this.starttimestamp = starttimestamp;
        
        // Event name uses "startTimestamp", which differs in case from the getter name.
        support.firePropertyChange ("startTimestamp", oldStarttimestamp, starttimestamp);

    }

    /**
     * @return the starttimestamp
     */
    public long getStarttimestamp() {
        return starttimestamp;
    }

    /**
     * @param date the date to set
     */
    public void setEndtimestamp(String date, String pattern) {
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(pattern);
        setEndtimestamp(dateFormatter.parseDateTime(date));
    }

    /**
     * @param date the date to set
     */
    public void setEndtimestamp(DateTime date) {
        long millis = date.getMillis();
        setEndtimestamp(millis);        
    }

    /**
     * @param endtimestamp the dateendtimestamp to set
     */
    public void setEndtimestamp(long endtimestamp) {
        long oldEndtimestamp = this.endtimestamp;
        
        this.endtimestamp = endtimestamp;

        support.firePropertyChange ("endTimestamp", oldEndtimestamp, endtimestamp);

    }

    /**
     * @return the endtimestamp
     */
    public long getEndtimestamp() {
        return endtimestamp;
    }

    /**
     * @return the starttimestamp as a proper DateTime object
     */
    public DateTime getStartDate() {
        // Converts epoch milliseconds in the default time zone; an unset start of 0 yields the
        // epoch instant.
        return new DateTime(getStarttimestamp());
    }

    /**
     * @return the endtimestamp as a proper DateTime object
     */
    public DateTime getEndDate() {
        return new DateTime(getEndtimestamp());
    }    
    
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);    

    @Override
    public String toString() {
        // Shows only the start time, so two sessions starting at the same instant print the same
        // text.
        return getStartDate().toString();
    }
}
