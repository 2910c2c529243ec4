/*
 * Holds one calibration point, an ADC reading and its concentration; toString prints both
 * tab-separated with a line end, and clone builds a new Row with the same two values.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.calibration;

class Row implements Cloneable {
	float adcValue;
	float concentrationValue;
	
	Row( float adcValue, float concentrationValue ) {
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}
	
	public String toString() {
		return String.format("%s\t%s%n", this.adcValue, this.concentrationValue);
	}
	
	protected Object clone() {
		return new Row( this.adcValue, this.concentrationValue);
	}
}
