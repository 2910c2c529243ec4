/*
 * Wraps one monitoring point group and its attribute pairs as a tree node. The name goes to the
 * parent constructor, and the renderers in this package read the node's toString text and its
 * getIcon icon.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.icon.Icon;

import java.util.List;

import javax.swing.ImageIcon;

/**
*  Tree node for a monitoring point group of a site,
*  holding the group and its attributes.
*/


public class MonitoringPointGroupTreeNode extends MonitoringPointCommonTreeNode {

	/**
	 * The combined pin icon is an instance field, so each node builds its own copy when
	 * constructed.
	 */
	private ImageIcon icon = Icon.createCombinedIcon("i_pin_blue", 5, 
        									"i_pin_blue", 3, 
        									"i_pin_blue", 7, 
        									16);
	/**
	 * These fields are package-private, so classes in this package can read or replace them
	 * directly as well as through the getters.
	 */
	DBOMonitoringPointGroup theGroup;
	List<DBOMonitoringPointAttributeValuePair> theGroupAttributes;

    public MonitoringPointGroupTreeNode(String name, 
    		DBOMonitoringPointGroup group, 
    		List<DBOMonitoringPointAttributeValuePair> attributes){
    	
        // The group and list references are stored as passed, with no copy or null check, so later
        // changes to the caller's list show through getTheGroupAttributes.
        super(name);
        theGroup = group;
        theGroupAttributes = attributes;
        
    }

    
    @Override
    public ImageIcon getIcon(){
    	return icon;
    }
    
    public DBOMonitoringPointGroup getTheGroup(){
    	return theGroup;
    }

    public List<DBOMonitoringPointAttributeValuePair> getTheGroupAttributes(){
    	return theGroupAttributes;
    }
    
    

}
