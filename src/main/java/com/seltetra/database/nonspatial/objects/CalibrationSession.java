/*
 * Holds the values of one saved calibration as plain mutable fields, each with a getter and setter
 * and no checks. A field stays 0 or null until it is set.
 */
package com.seltetra.database.nonspatial.objects;

/**
 * A row of the calibrationsessions table: the device parameters saved by one calibration.
 */
public class CalibrationSession {

    private long id;
    private long machineId;
    private String device;
    private String serialNumber;
    private long timeStamp;
    /**
     * Holds the saved device parameters as raw bytes. The setter stores the caller's array and the
     * getter returns that same array, so changing its contents from outside changes this object.
     */
    private byte[] deviceParameters;
    /**
     * Holds an integer operation code whose meaning is not defined here.
     */
    private int operation;
    private String gas;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMachineId() {
        return machineId;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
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

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public byte[] getDeviceParameters() {
        return deviceParameters;
    }

    public void setDeviceParameters(byte[] deviceParameters) {
        this.deviceParameters = deviceParameters;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }
}
