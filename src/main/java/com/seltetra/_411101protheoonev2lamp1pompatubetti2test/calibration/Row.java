/*
 * Holds one calibration pair, an ADC reading and its concentration, which prints as the two floats
 * tab-separated on one line and clones field by field.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.calibration;

class Row implements Cloneable{
		
	float adcValue, concentrationValue;

	Row(float adcValue, float concentrationValue){
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}
	
	@Override
	public String toString() {
		return String.format("%s\t%s%n"
				, Float.valueOf(adcValue)
				, Float.valueOf(concentrationValue));
	}
	
	@Override
	protected Object clone() {
		return new Row(adcValue, concentrationValue);
	}
}
