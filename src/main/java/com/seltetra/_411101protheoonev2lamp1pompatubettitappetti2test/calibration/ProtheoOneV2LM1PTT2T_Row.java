/*
 * Holds one calibration pair, an ADC reading and its concentration. toString renders it as a
 * tab-separated line, and clone copies both floats into a new row.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.calibration;

class ProtheoOneV2LM1PTT2T_Row implements Cloneable {
	float adcValue;
	float concentrationValue;

	ProtheoOneV2LM1PTT2T_Row(float adcValue, float concentrationValue){
		this.adcValue=adcValue;
		this.concentrationValue=concentrationValue;
	}
	 public String toString() {
	      return String.format("%s\t%s%n",adcValue,concentrationValue);   
	 }
	 protected Object clone() {
		return new ProtheoOneV2LM1PTT2T_Row (adcValue, concentrationValue);
	}
}
