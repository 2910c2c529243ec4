/*
 * Holds one reading's ids, operator, device and gas details and measured values as plain mutable
 * fields, each with a getter and setter. Nothing is validated or computed, so every value stays
 * exactly as set, and a new instance has 0, null or false until set.
 */
package com.seltetra.database.nonspatial.objects;

/**
 * A row of the datasamples table: one reading taken in a session.
 */
public class DataSample {

    private long id;
    /**
     * Links the reading to its session by id only; nothing here checks that the session exists.
     */
    private long sessionId;
    private long machineId;
    private long timeStamp;
    private String operator;
    /**
     * Holds an integer operation code whose meaning is not defined here.
     */
    private int operation;
    private String device;
    private String serialNumber;
    private String gas;
    /**
     * Concentration is a whole number, while displayReading, zero and adc are floats. A fractional
     * value must be cast to long before setConcentration, and the cast drops its fraction.
     */
    private long concentration;
    private float displayReading;
    private String sensor;
    private float zero;
    private float adc;
    /**
     * Defaults to false for a new instance until setActive(true) is called.
     */
    private boolean active;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getMachineId() {
        return machineId;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public long getConcentration() {
        return concentration;
    }

    public void setConcentration(long concentration) {
        this.concentration = concentration;
    }

    public float getDisplayReading() {
        return displayReading;
    }

    public void setDisplayReading(float displayReading) {
        this.displayReading = displayReading;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public float getZero() {
        return zero;
    }

    public void setZero(float zero) {
        this.zero = zero;
    }

    public float getAdc() {
        return adc;
    }

    public void setAdc(float adc) {
        this.adc = adc;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
