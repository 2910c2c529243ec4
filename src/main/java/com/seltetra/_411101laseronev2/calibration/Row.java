/*
 * Holds one ADC/concentration pair; toString prints both as a tab-separated line ending in the
 * platform line separator, and clone builds a new Row with the same two values.
 */
package com.seltetra._411101laseronev2.calibration;

class Row implements Cloneable {
    float adcValue;
    float concentrationValue;

    Row(float adc, float conc) {
        this.adcValue = adc;
        this.concentrationValue = conc;

    }

    public String toString() {
        return String.format("%s\t%s%n", adcValue, concentrationValue);

    }

    protected Object clone() {
        return new Row(this.adcValue, this.concentrationValue);
    }

}
