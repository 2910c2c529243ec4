/*
 * Holds one ADC reading with its concentration. toString prints the two values tab-separated,
 * ending in the platform line separator, and clone builds a new Row from both floats.
 */
package com.seltetra._411101metrex.calibration;

class Row implements Cloneable {
    float adcValue;
    float concentrationValue;

    Row(float adcValue, float concentrationValue) {
        this.adcValue = adcValue;
        this.concentrationValue = concentrationValue;
    }
    
    @Override
    public String toString() {
        return String.format("%s\t%s%n", adcValue, concentrationValue);
    }

	@Override
	protected Object clone() {
		return new Row(adcValue, concentrationValue);
	} 
}
