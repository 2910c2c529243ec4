/*
 * Adds the raw HI_* attribute values read by initWithGdfrGpsPoints to an NMEA point; its type also
 * selects the replay thread's second branch.
 */
package com.seltetra.gis.utils.simulation;

public class GrDF_NmeaGpsPoint extends NmeaGpsPoint {

	// HI_CH4,HI_QUALGPS,HI_AZIGPS,HI_SYMB,HI_XGEO,HI_YGEO,HI_VITGPS,HI_HEURGPS

	public double HI_CH4;
	public double HI_QUALGPS;
	public double HI_AZIGPS;
	public double HI_SYMB;
	public double HI_XGEO;
	public double HI_YGEO;
	public double HI_VITGPS;
	public String HI_HEURGPS;

}
