/*
 * Holds one calibration point, an ADC reading and its concentration. toString gives a
 * tab-separated line ending in the platform line separator, and clone builds a new Row with the
 * same values.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.calibration;

class Row implements Cloneable
{
    float adcValue;
    float concentrationValue;

    Row (float adc, float concentration)
    {
        adcValue = adc;
        concentrationValue = concentration;
    }

    public String toString ()
    {
        return String.format ("%s\t%s%n", adcValue, concentrationValue);
    }

    @Override
    protected Object clone ()
    {
        final Row row = new Row (this.adcValue, this.concentrationValue);
        return row;
    }
}
