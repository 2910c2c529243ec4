/*
 * Draws list entries whose user object is a MonitoringPointCommonTreeNode, showing the node's text
 * and icon. One JLabel instance is reconfigured and returned for every cell, so each call must set
 * every visual property again. Selected entries use one fixed colour pair and other entries use a
 * second pair; the look-and-feel's colours are not used.
 */
package com.seltetra._707074.main.monitoringpoints;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  CELL RENDERER FOR LIST ENTRIES HOLDING MONITORING POINT TREE NODES
 */

public class MonitoringPointListEntryCellRenderer extends JLabel implements ListCellRenderer<DefaultMutableTreeNode> {

	//simple color scheme for the icons that are selected or non selected
	static final Color unselectedForeground = new Color(0, 0, 0);
	static final Color unselectedBackground = new Color(255, 255, 255);
	static final Color selectedForeground = new Color(255, 255, 255);
	static final Color selectedBackground = new Color(57, 105, 138);
	
	 public MonitoringPointListEntryCellRenderer() {
	        // A JLabel is transparent by default, so it must be opaque for the selection
	        // background to be painted.
	        setOpaque(true);
	    }
	 
	@Override
	 public Component getListCellRendererComponent(JList<? extends DefaultMutableTreeNode> list, DefaultMutableTreeNode value, int index, boolean isSelected, boolean cellHasFocus) {

		 Object o = value.getUserObject();

		 // Only the common node type is drawn; any other user object gets no component back.
		 if(o instanceof MonitoringPointCommonTreeNode){
	        
			 MonitoringPointCommonTreeNode nd = (MonitoringPointCommonTreeNode)value.getUserObject();
	        
			 setText(nd.toString());
			 setIcon(nd.getIcon());
				if (isSelected) {
			            setBackground(selectedBackground);
			            setForeground(selectedForeground);
			     } else {
			            setBackground(unselectedBackground);
			            setForeground(unselectedForeground);
			     }
	            // The font is copied from the list so that every entry matches the list's current
	            // font.
	            setFont(list.getFont());

		 }
		 else{
			 return(null);
		 }
	        
	        return this;   
	    }	
	 
}
