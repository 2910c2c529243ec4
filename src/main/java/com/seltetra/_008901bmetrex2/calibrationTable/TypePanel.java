/*
 * Three panel kinds; CalibrationPanel keeps the chosen one and returns it unchanged.
 */
package com.seltetra._008901bmetrex2.calibrationTable;

public enum TypePanel {
	PPM, LEL, VOL
}
