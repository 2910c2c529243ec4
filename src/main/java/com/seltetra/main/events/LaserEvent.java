/*
 * Immutable laser reading holding pump, alarm, carpet and flow status, an optional GPS position, a
 * style colour and an error code. All values are fixed at construction and read back through
 * getters. LaserEventSupport builds one event per reading and unpacks it into listener arguments.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;

import java.util.EventObject;

public class LaserEvent extends EventObject
	{
	/* attributes */
	private final float value;
	private final boolean absolute;
	private final int pumpStatus;
	private final boolean allarmEnable;
	private final boolean allarmOn;
	private final int carpetBar;
	private final int carpetStatus;
	private final int flowValue;
	/**
	 * May be null, as in error-only events; getSource then returns the boxed Float reading.
	 */
	private final IRealTimeGps realTimeGps;
	private final String styleColor;
	private final int errorCode;

	public LaserEvent(final float value, final boolean absolute, final int pumpStatus, final boolean allarmEnable,final boolean allarmOn,
	                  final int carpetBar, final int carpetStatus, final int flowValue, final IRealTimeGps realTimeGps,final String styleColor, final int errorCode)
		{
		// EventObject rejects a null source, so when there is no GPS object the boxed reading
		// becomes the source. For example, fireErrorCodeEvent passes null, which gives a Float 0.0
		// source.
		super(realTimeGps == null ? (Float)value : realTimeGps);
		this.value = value;
		this.absolute = absolute;
		this.pumpStatus = pumpStatus;
		this.allarmEnable = allarmEnable;
		this.allarmOn = allarmOn;
		this.carpetBar = carpetBar;
		this.carpetStatus = carpetStatus;
		this.flowValue = flowValue;
		this.realTimeGps = realTimeGps;
		this.styleColor = styleColor;
		this.errorCode = errorCode;
		}

	public float getValue()
		{
		return value;
		}

	public boolean isAbsolute()
		{
		return absolute;
		}

	public int getPumpStatus()
		{
		return pumpStatus;
		}

	public boolean isAllarmEnable()
		{
		return allarmEnable;
		}

	public boolean isAllarmOn()
		{
		return allarmOn;
		}

	public int getCarpetBar()
		{
		return carpetBar;
		}

	public int getCarpetStatus()
		{
		return carpetStatus;
		}

	public int getFlowValue()
		{
		return flowValue;
		}

	public IRealTimeGps getRealTimeGps()
		{
		return realTimeGps;
		}

	public String getStyleColor()
		{
		return styleColor;
		}

	public int getErrorCode()
		{
		return errorCode;
		}

	}
