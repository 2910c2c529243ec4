/*
 * One calibration point, made of an ADC reading and a concentration.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.calibration;

class Row implements Cloneable {
	float adcValue;
	float concentrationValue;

	Row(float adcValue, float concentrationValue) {
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}

	@Override
	public String toString() {
		// Tab-separated pair ending in the platform line separator.
		return String.format("%s\t%s%n", adcValue, concentrationValue);
	}

	@Override
	protected Object clone() {
		return new Row(adcValue, concentrationValue);
	}
}
