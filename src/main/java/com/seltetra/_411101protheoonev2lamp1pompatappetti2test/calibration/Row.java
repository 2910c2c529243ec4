/*
 * Holds one calibration pair, an ADC value and a concentration, as floats.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.calibration;

class Row implements Cloneable {
	float adcValue;
	float concentrationValue;

	Row(float adcValue, float concentrationValue) {
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}

	/**
	 * Prints the pair tab-separated, ending with the platform line separator.
	 */
	public String toString() {
		return String.format("%s\t%s%n", (Float)adcValue, (Float)concentrationValue);
	}

	protected Object clone() {
		return new Row(adcValue, concentrationValue);
	}
}
