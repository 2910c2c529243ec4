/*
 * Holds one calibration pair of an ADC reading and its concentration. toString prints the pair
 * tab-separated on one line, and clone builds a new Row with the same values.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.calibration;

/**
 * Class to manage table data rows
 */
class Row implements Cloneable
{
	float	adcValue;
	float	concentrationValue;

	Row(float adc, float con)
	{
		adcValue = adc;
		concentrationValue = con;
	}

	@Override
	public String toString()
	{
		return String.format("%s\t%s%n", adcValue, concentrationValue);
	}
	
	@Override
	protected Object clone(){
		return new Row(adcValue, concentrationValue);
	}
}
