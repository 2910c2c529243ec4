/*
 * Holds one calibration pair, an ADC reading and its concentration, as two floats.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.calibration;

class ProtheoV1LF4PTA1T_Row implements Cloneable
{
    float adcValue;

    float concentrationValue;

    ProtheoV1LF4PTA1T_Row( float adcValue, float concentrationValue )
    {
        this.adcValue = adcValue;
        this.concentrationValue = concentrationValue;
    }

    @Override
    public String toString ()
    {
        // Emits the two values tab-separated, ending with the platform line separator, one line
        // per row.
        return String.format( "%s\t%s%n", adcValue, concentrationValue );
    }
    
    @Override
    protected Object clone() {
        return new ProtheoV1LF4PTA1T_Row( adcValue, concentrationValue );
    }
}
