/*
 * Holds one ADC reading with its concentration. toString gives a tab-separated line ending in the
 * platform newline, and clone returns a new Row with both values.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.calibration;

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
