/*
 * Holds one ADC value and its concentration value; toString prints them tab-separated and ending
 * with the platform line separator, and clone builds a new Row from both values.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.calibration;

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
	protected Object clone() {
		return new Row(adcValue, concentrationValue);	   
	}
}
