/*
 * Holds one mutable ADC/concentration pair that Calibration reads and writes directly. clone
 * returns an independent copy, and toString prints both values tab-separated with a trailing
 * newline.
 */
package com.seltetra._008901bmetrex2.calibrationTable;

class Row implements Cloneable {
	long adcValue;
	long concentrationValue;

	Row(long adcValue, long concentrationValue) {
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
