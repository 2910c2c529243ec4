/*
 * Pairs an ADC value with a concentration; clone builds a new Row from both values, and toString
 * prints them tab-separated, ending with a line separator.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.calibration;

class Row implements Cloneable 
{
	float adcValue;
	float concentrationValue;

	Row(float adcValue, float concentrationValue) 
	{
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}
	
	@Override
	public String toString() 
	{
		return String.format("%s\t%s%n", adcValue, concentrationValue);
	}

	@Override
	protected Object clone() 
	{
		return new Row(adcValue, concentrationValue);
	}
	
}
