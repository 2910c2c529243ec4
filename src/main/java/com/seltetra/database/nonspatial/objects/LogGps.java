/*
 * Carries one logged reading for a machine and user at a timestamp. It holds two cells, each with
 * an absolute and a relative value, plus absolute and relative maxima, all kept as strings. Every
 * setter records the old value, assigns the new one, and fires a PropertyChangeEvent whose name is
 * the matching constant, so those constants are what listeners depend on. Only the default
 * constructor exists, so the numeric fields start at 0 and the string fields at null until set.
 */
package com.seltetra.database.nonspatial.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class LogGps{

     /**
      * These names are what listeners get from getPropertyName(), and several differ in case from
      * the fields. For example, setTimeStamp reports "timestamp" and setCell_1_Absolute reports
      * "cell_1_absolute".
      */
     public static final String ID_NAME="id";
     public static final String MachineId_NAME="machineId";
    public static final String UserId_NAME="userId";
    public static final String TimeStamp_NAME="timestamp";
    public static final String MaxAbsolute_NAME="maxabsolute";
    public static final String MaxRelative_NAME="maxrelative";
    public static final String Cell_1_Absolute_NAME="cell_1_absolute";
    public static final String Cell_1_Relative_NAME="cell_1_relative";
    public static final String Cell_2_Absolute_NAME="cell_2_absolute";
    public static final String Cell_2_Relative_NAME="cell_2_relative";
 
    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the machineid
     */
    public long getMachineid() {
        return machineId;
    }

    /**
     * @return the userid
     */
    public long getUserid() {
        return userId;
    }

    /**
     * @return the timestamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

 
    
    /**
     * The cell and maximum getters return the stored strings as they are, which is null until the
     * matching setter runs.
     */
    public String getCell_1_Absolute() {
        return cell_1_Absolute;
    }

    public String getCell_1_Relative() {
        return cell_1_Relative;
    }

    public String getCell_2_Absolute() {
        return cell_2_Absolute;
    }

    public String getCell_2_Relative() {
        return cell_2_Relative;
    }

    public String getMaxAbsolute() {
        return maxAbsolute;
    }

    /**
     * Returns the same field as getMachineid above, so the two getters always agree, and
     * setMachineId updates what both read.
     */
    public long getMachineId() {
        return machineId;
    }

    public String getMaxRelative() {
        return maxRelative;
    }

    /**
     * The long values are boxed for the event, and PropertyChangeSupport drops it when old and new
     * are equal, so calling setId(5) twice notifies listeners once.
     */
    public void setId(long hid) {
        long oldHid = this.id;
        this.id = hid;
        support.firePropertyChange (ID_NAME, oldHid, hid);
    }
    /**
     * @param machineId the machineId to set
     */
    public void setMachineId(long machineId) {
    	long oldMachineId = this.machineId;
        this.machineId = machineId;
        support.firePropertyChange (MachineId_NAME, oldMachineId, machineId);}
    /**
     * @param userId the userId to set
     */
    public void setUserId(long userId) {
    	long oldUserId = this.userId;
        this.userId = userId;
        support.firePropertyChange (UserId_NAME, oldUserId, userId);}
    /**
     * For strings, an event fires when either side is null, so setting null over null still
     * notifies, while setting an equal non-null string does not.
     */
    public void setCell_1_Absolute(String cell_1_Absolute) {
        String oldCell_1_Absolute = this.cell_1_Absolute;
        this.cell_1_Absolute = cell_1_Absolute;
        support.firePropertyChange (Cell_1_Absolute_NAME, oldCell_1_Absolute, cell_1_Absolute);}

    
    public void setCell_2_Absolute(String cell_2_Absolute) {
        String oldCell_2_Absolute = this.cell_2_Absolute;
        this.cell_2_Absolute = cell_2_Absolute;
        support.firePropertyChange (Cell_2_Absolute_NAME, oldCell_2_Absolute, cell_2_Absolute);}

    public void setCell_1_Relative(String cell_1_Relative) {
        String oldCell_1_Relative = this.cell_1_Relative;
        this.cell_1_Relative = cell_1_Relative;
        support.firePropertyChange (Cell_1_Relative_NAME, oldCell_1_Relative, cell_1_Relative);}

    public void setCell_2_Relative(String cell_2_Relative) {
        String oldCell_2_Relative = this.cell_2_Relative;
        this.cell_2_Relative = cell_2_Relative;
        support.firePropertyChange (Cell_2_Relative_NAME, oldCell_2_Relative, cell_2_Relative);
    }

    public void setMaxAbsolute(String maxAbsolute) {
        String oldMaxAbsolute = this.maxAbsolute;
        this.maxAbsolute = maxAbsolute;
        support.firePropertyChange (MaxAbsolute_NAME, oldMaxAbsolute, maxAbsolute);
    }

    public void setMaxRelative(String maxRelative) {
        String oldMaxRelative = this.maxRelative;
        this.maxRelative = maxRelative;
        support.firePropertyChange (MaxRelative_NAME, oldMaxRelative, maxRelative);
    }

    /**
     * Reports under TimeStamp_NAME, which is "timestamp" and not the field's camel-case spelling.
     */
    public void setTimeStamp(long timeStamp) {
    	long oldDatetimestamp = this.timeStamp;
        this.timeStamp = timeStamp;
        support.firePropertyChange (TimeStamp_NAME, oldDatetimestamp, timeStamp);
    }

    private long id;
    private long machineId;
    private long userId;
    private long timeStamp;
    private String maxAbsolute;
    private String maxRelative;
    private String cell_1_Absolute;
    private String cell_1_Relative;
    private String cell_2_Absolute;
    private String cell_2_Relative;
    
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
    /**
     * Created with the instance, before any setter can run, and listeners receive this LogGps as
     * the event source.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);


}
