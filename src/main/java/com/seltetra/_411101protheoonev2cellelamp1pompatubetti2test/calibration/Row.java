/*
 * Holds one calibration point as an ADC value and a concentration, printed as a tab-separated line
 * and cloned into a new Row.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.calibration;

class Row implements Cloneable {
	float adcValue, concentrationValue;

	Row(float adc, float concentration) {
		adcValue = adc;
		concentrationValue = concentration;
	}

	public String toString() {
		return String.format("%s\t%s%n", adcValue, concentrationValue);
	}
	
	protected Object clone() {
		return new Row(adcValue, concentrationValue);
	};
}
