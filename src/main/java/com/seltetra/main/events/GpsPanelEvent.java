/*
 * Immutable snapshot of one GPS panel update: the position object, a style colour string, a road
 * name and two speed flags, all fixed at construction. The position object also serves as the
 * event source, so it must not be null, because EventObject rejects a null source.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;

import java.util.EventObject;

public class GpsPanelEvent extends EventObject
	{
	private final IRealTimeGps realTimeGps;
	private final String styleColor;
	private final boolean vitesseExcessive;
	private final boolean vitesseWarning;
	private final String roadName;

	public GpsPanelEvent(final IRealTimeGps realTimeGps,final String styleColor, final String roadName,
	                     final boolean vitesseExcessive,final boolean vitesseWarning)
		{
		super(realTimeGps);
		this.styleColor = styleColor;
		this.roadName = roadName;
		this.vitesseExcessive = vitesseExcessive;
		this.vitesseWarning = vitesseWarning;
		this.realTimeGps = realTimeGps;
		}

	public IRealTimeGps getRealTimeGps()
		{
		return realTimeGps;
		}

	public String getStyleColor()
		{
		return styleColor;
		}

	public String getRoadName()
		{
		return roadName;
		}

	public boolean isVitesseExcessive()
		{
		return vitesseExcessive;
		}

	public boolean isVitesseWarning()
		{
		return vitesseWarning;
		}

	}
