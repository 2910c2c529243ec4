/*
 * Sets this product's configuration defaults and feature switches. The constructor fills in the
 * report title colours, language, cursor type, date pattern and highlight colour. loadXmlFields
 * first lets the superclass read the stored configuration, then applies a fixed set of enable
 * flags and product codes. Because the flags are set after the superclass load, their values
 * replace whatever that load set for the same settings.
 */
package com.seltetra._707074.geotech.configuration;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra.main.configuration.ConfigurationXml;

import java.awt.Color;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class H707074ConfigurationXml extends H707074SuperConfigurationXml
{

	/**
	 * Konstruktor. Init main variabler
	 */
	public H707074ConfigurationXml()
	{
		// Colours are hex RGB strings, assigned straight to the inherited fields rather than
		// through setters.
		REPORT_MAIN_TITLE_COLOR = "#003FA6";

		REPORT_SECONDARY_TITLE_COLOR = "#0C8041";

		this.setLanguage("English");

		this.setCursorType("triangle");

		// Month comes first, with two-digit month and day and a four-digit year.
		this.setDateformatterPattern("MM/dd/yyyy");

		this.setColorHighlight(new Color(0, 170, 255));
	}

	/**
	 * Laser konfig data via super och satter sedan de funktioner som ar aktiva for denna produkt.
	 */
	@Override
	protected void loadXmlFields(ConfigurationXml configurationXml)
	{
		// This must stay first so that every flag below overrides the stored value; moving it
		// after the setters would let the loaded configuration win.
		super.loadXmlFields(configurationXml);

		this.setNewSessionEnable(false);
		this.setOldSessionenable(false);
		this.setLeakListFrameEnable(false);
		this.setZoomToDataEnable(false);
		this.setZoomToPlantEnable(true);
		this.setPrintReportEnable(true);
		this.setExportShpEnable(false);
		this.setExportCsvEnable(false);
		this.setExportKmlEnable(false);
		this.setNoteEnable(true);
		this.setAddLeakEnable(true);
		this.setAddLeakManualyEnable(true);
		setExternalGpsEnable(false);
		setAnomalieEnable(false);
		setGpsPointCharterToolEnable(false);
		setInfoGpspointEnable(true);
		setInfoLandfillEnable(true);
		this.setImportMapsforgeEnable(true);

		this.setVisualizationOptionsEnable(true);
		this.setGpsViewOptionsEnable(false);
		this.setMapOptionsEnable(true);
		this.setWorkStreetOptionsEnable(false);
		this.setExternalGpsOptionsEnable(false);
		this.setGpsPointsOptionsEnable(false);
		this.setSpeedOptionsEnable(false);
		this.setFontPanelOptionsEnable(false);
		this.setWindowSizePanelOptionsEnable(false);
		this.setGasThresholdPanelOptionsEnable(true);

		this.setAddPlanPointsDialogEnable(true);
		this.setAddPlanPointsEnable(true);
		this.setAddLandfillManuallyEnable(true);
		this.setAddLandfillShapeEnable(true);
		this.setAddGridShapeEnable(true);
		this.setAddControlPointsShapeEnable(true);
		this.setSyncSessionEnable(false); //We disable the sync function...

		this.setReportOptionsEnable(true);

		setGpsPointsFilterEnable(true);

		setProductCodeA7(true);
		setProductCodeAA(true);
	}
}
