/*
 * Holds one calibration pair, an ADC reading and its concentration; toString prints them
 * tab-separated with a line ending, and clone copies both values.
 */
package com.seltetra._411101protheoonev2.calibration;

class Row implements Cloneable {
    float adcValue;
    float concentrationValue;

    Row(float adcValue, float concentrationValue) {
	this.adcValue = adcValue;
	this.concentrationValue = concentrationValue;
    }

    public String toString() {
	return String.format("%s\t%s%n", adcValue, concentrationValue);
    }

    protected Object clone() {
	return new Row(adcValue,concentrationValue);
    }
}
