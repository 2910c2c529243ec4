/*
 * Holds one calibration point, an ADC value with its concentration, that can be printed as a line
 * and copied.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.calibration;

class Row implements Cloneable
{
	float adcValue;
	float concentrationValue;
	
	Row(float adcValue,float concentrationValue)
	{
		this.adcValue = adcValue; 
		this.concentrationValue = concentrationValue;

	}
	 
	@Override
	public String toString()
	{
		// Gives, for example, "512.0\t3.5" followed by the platform line separator.
		return String.format("%s\t%s%n",Float.valueOf(adcValue),
				Float.valueOf(concentrationValue));
	}

	@Override
	protected Object clone()
	{
		return new Row(adcValue,concentrationValue);
	}

  
}
