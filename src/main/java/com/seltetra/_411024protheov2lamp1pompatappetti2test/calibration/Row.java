package com.seltetra._411024protheov2lamp1pompatappetti2test.calibration;

/**
 * Riga della tabella di calibrazione
 */
class Row implements Cloneable 
{
	/**
	 * Il valore di ADC della riga
	 */
	float adcValue;
	
	/**
	 * Il valore di Concentrazione della riga
	 */
	float concentrationValue;
	
	/**
	 * Costruttore
	 * @param adcValue Il valore di ADC
	 * @param concentrationValue Il valore di Concentrazione
	 */
	Row(float adcValue, float concentrationValue)
	{
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}
	
	/**
	 * Export della riga in formato stringa
	 */
	@Override
	public String toString()
	{
		// One row per line, ADC and concentration separated by a tab and ended by the platform
		// line separator. For example, 12.0 and 3.5 give "12.0\t3.5" followed by a newline.
		return String.format("%s\t%s%n", adcValue, concentrationValue);
	}

	/**
	 * Clona la classe
	 */
	@Override
	protected Object clone() 
	{
		// Both fields are primitives, so the new Row is fully independent of this one.
		return new Row(adcValue, concentrationValue);
	}
}
