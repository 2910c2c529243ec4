/*
 * One table point: an ADC value and its concentration as floats. clone builds a new Row with both
 * values, so the copies share nothing.
 */
package com.seltetra._409035metrex3irv26.calibration;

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
