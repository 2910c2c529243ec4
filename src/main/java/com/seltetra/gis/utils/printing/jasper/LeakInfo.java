/*
 * Holds the text values and images for one leak record, grouped into initial info, localization
 * info, additional pipe info, and photos with a plan, and exposes them to report templates through
 * read-only getters. Every field is public and starts as null. Nothing checks or converts the
 * values, so numbers, dates and coordinates travel as text exactly as set.
 */
package com.seltetra.gis.utils.printing.jasper;

import java.awt.image.BufferedImage;

/**
 * The fields start with a capital letter, but bean introspection lowercases the first letter of
 * each getter name. A report therefore reads getEventType as the property eventType, not
 * EventType.
 */
public class LeakInfo {

	// INITIAL INFO
	public String EventType;
	public String Plant;
	public String Municipality;
	public String Street;
	public String StreetNr;
	public String Operator1;
	public String Operator2;
	public String LeakValue;
	public String LeakGas;
	public String LeakPressure;
	public String LeakCode;
	public String Instrument;
	public String SerialNumber;
	public String Calibration;
	/**
	 * Date and Time are separate strings with no enforced format; any parsing or combining happens
	 * wherever they are set or printed.
	 */
	public String Date;
	public String Time;
	public String Speed;
	public String Longitude;
	public String Latitude;
	public String Note;
	public String Classification;
	public String Tipology;

	// LOCALIZATION INFO
	public String LocalizationPressure;
	public String Position;
	public String LocalizationValue;
	public String LocalizationDate;
	public String LocalizationInstrument;
	public String LocalizationSerialNumber;
	public String LocalizationCalibration;
	public String LocalizationNote;

	// ADDITIONAL INFO
	public String PipeMaterial;
	public String Diameter;
	public String PipesNearby;
	public String OtherGases;
	public String Surface;

	// PHOTOS & PLANS
	public BufferedImage LeakPlan;
	public BufferedImage PhotoLeak1;
	public BufferedImage PhotoLeak2;
	public BufferedImage PhotoLeak3;
	public BufferedImage PhotoLeak4;

	public String getEventType() {
		return EventType;
	}

	public String getPlant() {
		return Plant;
	}

	public String getMunicipality() {
		return Municipality;
	}

	public String getStreet() {
		return Street;
	}

	public String getStreetNr() {
		return StreetNr;
	}

	public String getOperator1() {
		return Operator1;
	}

	public String getOperator2() {
		return Operator2;
	}

	public String getLeakValue() {
		return LeakValue;
	}

	public String getLeakGas() {
		return LeakGas;
	}

	public String getLeakPressure() {
		return LeakPressure;
	}

	public String getLeakCode() {
		return LeakCode;
	}

	public String getInstrument() {
		return Instrument;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public String getCalibration() {
		return Calibration;
	}

	public String getDate() {
		return Date;
	}

	public String getTime() {
		return Time;
	}

	public String getSpeed() {
		return Speed;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getNote() {
		return Note;
	}

	public String getClassification() {
		return Classification;
	}

	public String getTipology() {
		return Tipology;
	}

	public String getLocalizationPressure() {
		return LocalizationPressure;
	}

	public String getPosition() {
		return Position;
	}

	public String getLocalizationValue() {
		return LocalizationValue;
	}

	public String getLocalizationDate() {
		return LocalizationDate;
	}

	public String getLocalizationInstrument() {
		return LocalizationInstrument;
	}

	public String getLocalizationSerialNumber() {
		return LocalizationSerialNumber;
	}

	public String getLocalizationCalibration() {
		return LocalizationCalibration;
	}

	public String getLocalizationNote() {
		return LocalizationNote;
	}

	public String getPipeMaterial() {
		return PipeMaterial;
	}

	public String getDiameter() {
		return Diameter;
	}

	public String getPipesNearby() {
		return PipesNearby;
	}

	public String getOtherGases() {
		return OtherGases;
	}

	public String getSurface() {
		return Surface;
	}

	public BufferedImage getLeakPlan() {
		return LeakPlan;
	}

	public BufferedImage getPhotoLeak1() {
		return PhotoLeak1;
	}

	public BufferedImage getPhotoLeak2() {
		return PhotoLeak2;
	}

	public BufferedImage getPhotoLeak3() {
		return PhotoLeak3;
	}

	public BufferedImage getPhotoLeak4() {
		return PhotoLeak4;
	}
}
