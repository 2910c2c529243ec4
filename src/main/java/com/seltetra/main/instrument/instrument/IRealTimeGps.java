/*
 * Declares what an implementation accepts and exposes: it is filled from a ByteBuffer through
 * setRealtime or setDownlaodRealtime, or from an NmeaGpsCorrectedPoint through setNmeaPoint, then
 * read through getters for position, time, gas values, instrument status and report text fields.
 */
package com.seltetra.main.instrument.instrument;

import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;

/**
 * One GPS realtime sample with its gas readings, decoded from an instrument packet or taken from
 * an external NMEA point.
 */
public interface IRealTimeGps {

	void setRealtime(ByteBuffer data);

	void setDownlaodRealtime(ByteBuffer data);

	void setNmeaPoint(NmeaGpsCorrectedPoint point);

	boolean isExternal();

	float getPrimaryData();

	float getFilteredData();

	String getFilteredDataString();

	String getRelativeDataString();

	double getFilteredDataGps();

	String getFilteredDataGpsString();

	double getRelativeDataGps();

	/**
	 * Returns a char here, while IRealTime.getAbsRel returns an int, so code handling both
	 * interfaces cannot keep this value in one type.
	 */
	char getAbsRel();

	String getUtc();

	String getUdt();

	DateTime getGpsDateTime();

	DateTime getSystemDateTime();

	String getStatus();

	/**
	 * Takes a char although getStatus returns a String.
	 */
	void setStatus(char status);

	boolean isGpsValid();

	int getFixQuality();

	double getLat();

	double getLon();

	double getSpeed();

	/**
	 * Takes a float although getSpeed returns a double.
	 */
	void setSpeed(float speed);

	double getAzimuth();

	int getSatinuse();

	String getSatinuseString();

	double getHdop();

	int getFlow();

	int getLevel();

	int getCode();

	int getStatoOnOffGps();

	char getGlobalAllarme();

	char getGlobalAllarmeAbilitato();

	int getStatusLaser();

	String getStatusLaserString();

	String getCounterLaser();

	int getCarpetBar();

	int getCarpetStatus();

	int getEvenement();

	String getEvenementString();

	/**
	 * Overloaded with the String form below; the argument's type picks which one runs.
	 */
	void setEvenement(int evenement);

	void setEvenement(String evenement);

	boolean isEvent();

	int getEventColor();

	String getIdRapporto();

	String getIdRapportoString();

	void setIdRapporto(String idRapporto);

	String getSerialNumber();

	void setSerialNumber(String serialNumber);

	String getNome();

	void setNome(String nome);

	String getNote();

	void setNote(String note);

	String getStreet();

	void setStreet(String street);
}
