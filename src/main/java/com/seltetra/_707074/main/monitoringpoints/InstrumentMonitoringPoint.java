/*
 * Extends a copied monitoring point with an integer geofence radius and with the latitude and
 * longitude ordinate entries assigned to it on the instrument; toString shows only the point name.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentOrdinateEntry;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;

public class InstrumentMonitoringPoint extends DBOMonitoringPoint {
	

	
	/**
	 * Taken from the constructor argument and changed only through setGeoFence.
	 */
	private int geoFence;
	
	public InstrumentMonitoringPoint( DBOMonitoringPoint src, int geoFenceRadius ) {
		super( src );
		geoFence = geoFenceRadius;
	}

	public int getGeoFence() {
		return geoFence;
	}

	public void setGeoFence(int geoFence) {
		this.geoFence = geoFence;
	}
	
	@Override
	public String toString() {
		return pointName;
	}

	private InstrumentOrdinateEntry latEntry;
	
	private InstrumentOrdinateEntry lonEntry;

	public InstrumentOrdinateEntry getLatEntry() {
		return latEntry;
	}

	public void setLatEntry(InstrumentOrdinateEntry latEntry) {
		this.latEntry = latEntry;
	}

	public InstrumentOrdinateEntry getLonEntry() {
		return lonEntry;
	}

	public void setLonEntry(InstrumentOrdinateEntry lonEntry) {
		this.lonEntry = lonEntry;
	}
	
}
