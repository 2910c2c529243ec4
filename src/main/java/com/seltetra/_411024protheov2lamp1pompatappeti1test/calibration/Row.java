/*
 * Holds one ADC/concentration pair; toString writes the two floats tab-separated and ends with the
 * platform line separator, and clone builds a new Row from the two values.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.calibration;

class Row implements Cloneable {
    float adcValue;
    float concentrationValue;

    Row(float adcValue, float concentrationValue) {
        this.adcValue = adcValue;
        this.concentrationValue = concentrationValue;
    }

    @Override
    public String toString() {
        return String.format("%s\t%s%n", adcValue, concentrationValue);
    }

    @Override
    protected Object clone() {
        return new Row(this.adcValue, this.concentrationValue);
    }
}
