/*
 * Holds one monitoring point, its attribute pairs and an optional latitude and longitude as a tree
 * node. The renderers in this package use its toString text and getIcon icon.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.icon.Icon;

import java.util.List;

import javax.swing.ImageIcon;

/**
*  Tree node for a single monitoring point, holding its
*  latitude, longitude and attributes.
*/


public class MonitoringPointTreeNode extends MonitoringPointCommonTreeNode {

    /**
     * Boxed Double lets a coordinate be null, and the constructor stores whatever is passed,
     * including null.
     */
    private Double lat = null;
    private Double lon = null;
	private ImageIcon icon = Icon.createIcon("i_pin_blue", 12);
	/**
	 * These fields are package-private, so classes in this package can use them directly and not
	 * only through the getters.
	 */
	DBOMonitoringPoint thePoint;
	List<DBOMonitoringPointAttributeValuePair> thePointAttributes;
    
    public MonitoringPointTreeNode(
    		String name, 
    		Double lat, 
    		Double lon, 
    		DBOMonitoringPoint thePoint,
    		List<DBOMonitoringPointAttributeValuePair> thePointAttributes) {
       
    	super(name);
    	this.lat = lat;
        this.lon = lon;
        this.thePoint = thePoint;
        this.thePointAttributes = thePointAttributes;
        
    }

    public Double getLat() {
        return lat;
    }
    /**
     * The coordinate setters change only this node's fields; thePoint is not updated by them.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }
    public void setLon(Double lon) {
        this.lon = lon;
    }

    @Override
    public ImageIcon getIcon(){
    	return icon;
    }
    
    public DBOMonitoringPoint getThePoint(){
    	return thePoint;
    }
    
    public List<DBOMonitoringPointAttributeValuePair> getThePointAttributes(){
    	return thePointAttributes;
    }
}
