package com.seltetra._707074.main.monitoringpoints;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;


/**
 * Renders only the icon and text from MonitoringPointCommonTreeNode, on one shared label. The
 * expanded and leaf states are ignored.
 */
public class MonitoringPointTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {


	
	private JLabel label;

	public MonitoringPointTreeCellRenderer() {
		
		super();
		label = new JLabel();

    }
	
	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value,	boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// Assumes every tree node is a DefaultMutableTreeNode. Any other node type throws
		// ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		Object o = node.getUserObject();

		if(o instanceof MonitoringPointCommonTreeNode){
			//show the node's icon and text in the tree's selection colors

			
			MonitoringPointCommonTreeNode nd = (MonitoringPointCommonTreeNode)node.getUserObject();
			label.setText(nd.toString());
			label.setIcon(nd.getIcon());

	        label.setOpaque(sel);
	        if (sel) {
	        	// The colours are taken from the tree's current renderer. This cast fails if that
	        	// renderer is not a DefaultTreeCellRenderer. The label is made opaque only while
	        	// selected, so only the selection background colour is painted.
	        	label.setBackground(((DefaultTreeCellRenderer)tree.getCellRenderer()).getBackgroundSelectionColor());
	        	label.setForeground(((DefaultTreeCellRenderer)tree.getCellRenderer()).getTextSelectionColor());
	        } else {
	        	label.setBackground(((DefaultTreeCellRenderer)tree.getCellRenderer()).getBackgroundNonSelectionColor());
	        	label.setForeground(((DefaultTreeCellRenderer)tree.getCellRenderer()).getTextNonSelectionColor());
	        }

	        
		}
		else {
			//PAINT A BLANK JLABEL WITHOUT ANY ELEMENTS
			label.setIcon(null);
			label.setOpaque(false);
			// The label is reused for every row, so its text and icon are cleared here to keep
			// stale content from an earlier row out of the tree.
			label.setText("");
		}

		
		return label;
	}

}
