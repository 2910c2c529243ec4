/*
 * Holds one ADC/concentration pair; toString renders it as a tab-separated line ending in the
 * platform line separator, and clone builds a new Row with both values.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.calibration;

class Row implements Cloneable
{
	// Class members
	float adcValue;
	float concentrationValue;
	
	Row(float adcValue, float concentrationValue)
	{
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}
	
	public String toString()
	{
		return String.format("%s\t%s%n", this.adcValue, this.concentrationValue);
	}
	
	protected Object clone()
	{
		return new Row(this.adcValue, this.concentrationValue); 
	}
}
