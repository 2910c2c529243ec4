/*
 * Holds one ADC reading and concentration pair, which can be copied or printed as a tab-separated
 * line.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.calibration;

class Row implements Cloneable {

    long adcValue;
    float concentrationValue;

    Row(long adcValue, float concentrationValue) {
        this.adcValue = adcValue;
        this.concentrationValue = concentrationValue;
    }
	
    @Override
    public String toString() {
        // %n ends the line with the platform separator.
        return String.format("%s\t%s%n", adcValue,  concentrationValue);
    }

    @Override
    protected Object clone() {
       return new Row(adcValue,concentrationValue);
    }
}
