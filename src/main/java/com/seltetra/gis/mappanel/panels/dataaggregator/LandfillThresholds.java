/*
 * Holds one shared set of yellow, orange and red thresholds plus four hide flags for the whole
 * application. The thresholds are read from GuiUtilities preferences when the enum is first
 * initialised, and every threshold setter writes all three back. The hide flags live only in
 * memory and reset to false on each start.
 */
package com.seltetra.gis.mappanel.panels.dataaggregator;

import org.jgrasstools.gui.utils.GuiUtilities;

public enum LandfillThresholds {
    INSTANCE;

    /**
     * Preference keys under which the three thresholds are stored.
     */
    String yellowKey = "SELTETRA_YELLOW_THRESHOLD";
    String orangeKey = "SELTETRA_ORANGE_THRESHOLD";
    String redKey = "SELTETRA_RED_THRESHOLD";

    /**
     * Starting values that loadThresholds replaces in the constructor. Its fallbacks are the same
     * numbers.
     */
    double yellowThreshold = 300;
    double orangeThreshold = 400;
    double redThreshold = 500;
    boolean yellowHide = false;
    boolean orangeHide = false;
    boolean redHide = false;
    boolean eventHide = false;

    LandfillThresholds() {
        loadThresholds();
    }
    public double getYellowThreshold() {
        return yellowThreshold;
    }
    public double getOrangeThreshold() {
        return orangeThreshold;
    }
    public double getRedThreshold() {
        return redThreshold;
    }

    /**
     * Changing any one threshold saves all three.
     */
    public void setYellowThreshold( double yellowThreshold ) {
        this.yellowThreshold = yellowThreshold;
        saveThresholds();
    }
    public void setOrangeThreshold( double orangeThreshold ) {
        this.orangeThreshold = orangeThreshold;
        saveThresholds();
    }
    public void setRedThreshold( double redThreshold ) {
        this.redThreshold = redThreshold;
        saveThresholds();
    }
    public boolean isYellowHide() {
        return yellowHide;
    }
    public boolean isOrangeHide() {
        return orangeHide;
    }
    public boolean isRedHide() {
        return redHide;
    }
    public boolean isEventHide() {
        return eventHide;
    }
    /**
     * Hide setters only change memory; nothing is saved.
     */
    public void setYellowHide( boolean yellowHide ) {
        this.yellowHide = yellowHide;
    }
    public void setOrangeHide( boolean orangeHide ) {
        this.orangeHide = orangeHide;
    }
    public void setRedHide( boolean redHide ) {
        this.redHide = redHide;
    }
    public void setEventHide( boolean eventHide ) {
        this.eventHide = eventHide;
    }

    /**
     * Values are stored as decimal strings, for example "300.0", which loadThresholds reads back
     * with parseDouble.
     */
    public void saveThresholds() {
        GuiUtilities.setPreference(yellowKey, yellowThreshold + "");
        GuiUtilities.setPreference(orangeKey, orangeThreshold + "");
        GuiUtilities.setPreference(redKey, redThreshold + "");
    }
    /**
     * When a key has no stored value, the string fallbacks "300", "400" and "500" are parsed
     * instead.
     */
    private void loadThresholds() {
        yellowThreshold = Double.parseDouble(GuiUtilities.getPreference(
                yellowKey, "300"));
        orangeThreshold = Double.parseDouble(GuiUtilities.getPreference(
                orangeKey, "400"));
        redThreshold = Double.parseDouble(GuiUtilities.getPreference(redKey,
                "500"));
    }

}
