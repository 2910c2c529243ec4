/*
 * Abstract tree node that keeps a name and a geofence diameter and supplies its display label;
 * subclasses provide the icon.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.main.application.SeltetraApplication;

import javax.swing.ImageIcon;

public abstract class MonitoringPointCommonTreeNode {
	private String name = null;
	private int geoFenceDiam = 0;
	
	public MonitoringPointCommonTreeNode (String name) {
		this.name = name;
	}
	
	private String overRideName = null;
	
	@Override
	public String toString() {
		
		// The label with the translated word is built on the first call and then reused, so later
		// setName or setGeoFence calls leave it unchanged; for example name P1 with diameter 50
		// gives "P1 ( GeoFence 50 m )".
		if ( geoFenceDiam > 0 ) {
			if ( overRideName != null ) {
				return overRideName;
			} else {
				overRideName = String.format("%s ( %s %d m )", name, 
						SeltetraApplication.getInstance().getStringTranslation("GeoFence"), geoFenceDiam);
				return overRideName;				
			}
		}
		return name;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public abstract ImageIcon getIcon();

	public int getGeoFence() {
		return geoFenceDiam;
	}

	public void setGeoFence(int diameter) {
		geoFenceDiam = diameter;
	}
}
