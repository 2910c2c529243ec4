/*
 * Holds one calibration point, an ADC reading and its concentration; toString gives them
 * tab-separated ending in a line separator, and clone copies both values.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.calibration;

class Row implements Cloneable {
	float adcValue;
	float concentrationValue;

	Row(float adcValue, float concentrationValue) {
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	};

	public String toString() {
		return String.format("%s\t%s%n", this.adcValue, this.concentrationValue);
	}

	protected Object clone() {
		return new Row(this.adcValue, this.concentrationValue);
	}

};
