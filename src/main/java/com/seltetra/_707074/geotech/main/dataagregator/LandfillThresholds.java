/*
 * Holds one process-wide set of yellow, orange and red gas thresholds, plus flags for hiding each
 * colour band and events. It is an enum singleton whose values callers read and change through the
 * getters and setters.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra.main.application.SeltetraApplication;

public enum LandfillThresholds
{
    INSTANCE;

	/**
	 * These defaults are replaced by loadThresholds in the constructor, which runs after the field
	 * initialisers.
	 */
	double yellowThreshold=0D;
	double orangeThreshold=3D;
	double redThreshold=5.5D;
	
	/**
	 * The hide flags are not read from configuration and start false.
	 */
	boolean yellowHide=false;
	boolean orangeHide=false;
	boolean redHide=false;
	boolean eventHide=false;
	
	LandfillThresholds()
	{
		loadThresholds();
		}

	public double getYellowThreshold()
	{
		return yellowThreshold;
		}

	public double getOrangeThreshold()
	{
		return orangeThreshold;
		}

	public double getRedThreshold()
	{
		return redThreshold;
		}

	public void setYellowThreshold(double yellowThreshold)
	{
		this.yellowThreshold = yellowThreshold;
		}

	public void setOrangeThreshold(double orangeThreshold)
	{
		this.orangeThreshold = orangeThreshold;
		}

	public void setRedThreshold(double redThreshold)
	{
		this.redThreshold = redThreshold;
		}	
	
	public boolean isYellowHide()
	{
		return yellowHide;
		}

	public boolean isOrangeHide()
	{
		return orangeHide;
		}

	public boolean isRedHide()
	{
		return redHide;
		}

	public boolean isEventHide()
	{
		return eventHide;
		}

	public void setYellowHide(boolean yellowHide)
	{
		this.yellowHide = yellowHide;
		}

	public void setOrangeHide(boolean orangeHide)
	{
		this.orangeHide = orangeHide;
		}

	public void setRedHide(boolean redHide)
	{
		this.redHide = redHide;
		}

	public void setEventHide(boolean eventHide)
	{
		this.eventHide = eventHide;
		}
	
	/**
	 * Yellow takes the configured warning value, orange the alert value and red the alarm value.
	 * The configuration object must be an H707074ConfigurationXml, or the cast fails.
	 */
	private void loadThresholds()
	{
		yellowThreshold=((H707074ConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getGasThresholdWarning();
		orangeThreshold=((H707074ConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getGasThresholdAlert();
		redThreshold=((H707074ConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getGasThresholdAlarm();
		}
	}
