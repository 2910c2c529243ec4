package com.seltetra.database.nonspatial.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Plain bean whose setters fire no change events, although listeners can be registered.
 */
public class GasBottle{
    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the gas
     */
    public String getGas() {
        return gas;
    }

    /**
     * @return the concentration
     */
    public long getConcentration() {
        return concentration;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @return the expirationTimeStamp
     */
    public long getExpirationTimeStamp() {
        return expirationTimeStamp;
    }

    /**
     * @return the installationTimeStamp
     */
    public long getInstallationTimeStamp() {
        return installationTimeStamp;
    }

    /**
     * @return the removalTimeStamp
     */
    public long getRemovalTimeStamp() {
        return removalTimeStamp;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param gas the gas to set
     */
    public void setGas(String gas) {
        this.gas = gas;
    }

    /**
     * @param concentration the concentration to set
     */
    public void setConcentration(long concentration) {
        this.concentration = concentration;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @param expirationTimeStamp the expirationTimeStamp to set
     */
    public void setExpirationTimeStamp(long expirationTimeStamp) {
        this.expirationTimeStamp = expirationTimeStamp;
    }

    /**
     * @param installationTimeStamp the installationTimeStamp to set
     */
    public void setInstallationTimeStamp(long installationTimeStamp) {
        this.installationTimeStamp = installationTimeStamp;
    }

    /**
     * @param removalTimeStamp the removalTimeStamp to set
     */
    public void setRemovalTimeStamp(long removalTimeStamp) {
        this.removalTimeStamp = removalTimeStamp;
    }

    /**
     * Listeners added here are never called, because no setter in this class fires a change event.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }


    /**
     * All timestamps and the concentration default to zero and the strings to null until set.
     */
    private long id;
    private String gas;
    private long concentration;
    private String description;
    private String serialNumber;
    private long expirationTimeStamp;
    private long installationTimeStamp;
    private long removalTimeStamp;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);


}
