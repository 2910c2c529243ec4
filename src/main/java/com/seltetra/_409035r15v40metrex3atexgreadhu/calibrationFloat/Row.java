/*
 * Holds one calibration pair, a raw ADC reading and its float concentration; toString prints it as
 * one tab-separated line, and clone copies both fields.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.calibrationFloat;

class Row implements Cloneable {
	long adcValue;
	float concentrationValue;

	Row(long adcValue, float concentrationValue){
		this.adcValue=adcValue;
		this.concentrationValue=concentrationValue;
	}

	@Override
	public String toString() {
		return String.format("%s\t%s%n",adcValue,concentrationValue);
	}

	protected Object clone() {
		return new Row(this.adcValue, this.concentrationValue);
		
	}
	
}
