/*
 * Holds one calibration point as an ADC value and its concentration; toString gives both as one
 * tab-separated line, and clone builds a new Row from the same two floats.
 */
package com.seltetra._411101laseronev3.calibration;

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
