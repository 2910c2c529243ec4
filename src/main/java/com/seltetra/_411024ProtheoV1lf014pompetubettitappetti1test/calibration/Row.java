/*
 * Holds one calibration pair, an ADC reading and its concentration. toString prints the two
 * tab-separated with a line end, and clone builds a separate copy.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.calibration;

class Row implements Cloneable
{
	float adcValue;
	float concentrationValue;
	
	Row(float adcValue,float concentrationValue)
	{
		this.adcValue= adcValue;
		this.concentrationValue= concentrationValue;
	}

	@Override
	public String toString()
	{
		return String.format("%s\t%s%n",this.adcValue,this.concentrationValue);
	}
	
	@Override
	protected Object clone()
	{
		return new Row(adcValue,concentrationValue);
		
	}
}
