/*
 * Pairs an ADC value with a concentration. toString prints them tab-separated with a line
 * separator, and clone returns a new Row with both values.
 */
package com.seltetra._411024protheoonev2.calibration;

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
