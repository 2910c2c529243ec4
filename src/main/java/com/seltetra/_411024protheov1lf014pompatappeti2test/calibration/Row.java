/*
 * Holds one calibration point, an ADC reading and its concentration, which clone copies into a new
 * Row.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.calibration;

class Row implements Cloneable {
	float adcValue;
	float concentrationValue;

	Row(float adcValue, float concentrationValue) {
		this.adcValue = adcValue;
		this.concentrationValue = concentrationValue;
	}

    /**
     * Gives the two values tab-separated with the platform line ending, e.g. 1.0, a tab, then 2.5.
     */
    @Override
    public String toString() {
        return String.format("%s\t%s%n", adcValue, concentrationValue);
    }
    
    @Override
    protected Object clone() {
        return new Row(adcValue, concentrationValue);
    }    
}
