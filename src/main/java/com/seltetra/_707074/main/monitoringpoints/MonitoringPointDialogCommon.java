package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
* This is the  dialog class for monitoring points in 707074
*    
*/
public class MonitoringPointDialogCommon extends JDialog{

	//STANDARD FONT SIZE FOR AWT AND SWING OBJECTS
	protected static final int fontSize = 14;

	//POINT SHAPE FILE STUFF
	static final String POINT_THE_GEOM = "the_geom";
	static final String POINT_ID = "pointId";
	static final String POINT_GROUPID = "groupId";
	static final String POINT_SITEID = "siteId";
	static final String POINT_NAME = "pointName";
	static final String POINT_COLOR = "pointColor";
	static final String POINT_SITENAME = "site";

	//GROUP SHAPE FILE STUFF
	static final String GROUP_THE_GEOM = "the_geom";
	static final String GROUP_ID = "groupId";
	static final String GROUP_SITEID = "siteId";
	static final String GROUP_NAME = "groupName";
	static final String GROUP_COLOR = "groupColor";

	//NOTE SHAPE FILE STUFF
	static final String NOTE_THE_GEOM = "the_geom";
	static final String NOTE_ID = "id";
	static final String NOTE_POINTID = "pointId";
	static final String NOTE_GROUPID = "groupId";
	static final String NOTE_SITEID = "siteId";
	static final String NOTE_ATTRIBUTE = "attribute";
	static final String NOTE_VALUE = "value";

	//SITE SHAPE FILE STUFF
	static final String SITE_THE_GEOM = "the_geom";
	static final String SITE_ID = "id";
	static final String SITE_NAME = "name";
	static final String SITE_CODE = "code";
	static final String SITE_STATUS = "status";
	static final String SITE_LATITUDE = "lat";
	static final String SITE_LONGITUDE = "long";
	static final String SITE_COLOR = "color";
	
	//GRID SHAPE FILE STUFF
	static final String GRID_THE_GEOM = "the_geom";
	static final String GRID_ID = "id";
	static final String GRID_NAME = "name";
	static final String GRID_PARENT_ID = "parentid";

	
	static final String CONCAT_STRING = "#";
	
	//WHAT DEFINES THE SHAPE FILE TYPE
	static final String SHAPEFILE_POINTS = "POINTS";
	static final String SHAPEFILE_GROUPS = "GROUPS";
	static final String SHAPEFILE_NOTES = "NOTES";
	static final String SHAPEFILE_SITE = "SITE";
	static final String SHAPEFILE_GRID = "GRID";

	
	
	/**
	 * Returns a button whose label is the translation of s, bold at the standard font size, so
	 * every dialog button looks alike.
	 */
	protected JButton makeSeltetraStandardButton(String s) {
		JButton button = new JButton(SeltetraApplication.getInstance().getStringTranslation(s));
		button.setFont(button.getFont().deriveFont(Font.BOLD, (float)fontSize));
        return button;
	}

	
	/**
	 * The maximum width is unbounded but the height stays at the minimum, so the button fills the
	 * width of its container and never grows taller. A mnemonic of 0 means none is set.
	 */
	protected JButton makeSeltetraStandardButtonMaxSize(String name,
			String tool, int mnemonic) {
		JButton button = makeSeltetraStandardButton(name);
		button.setToolTipText(SeltetraApplication.getInstance().getStringTranslation(tool));
		button.setMaximumSize(new Dimension(Integer.MAX_VALUE, button.getMinimumSize().height));
		if(mnemonic != 0) {
			button.setMnemonic(mnemonic);		
		}
        return button;
	}

	
	/**
	 * Walks up the parent chain until it reaches a JOptionPane. If the component has no enclosing
	 * option pane, the walk reaches a null parent and throws, so call this only for components
	 * placed inside an option pane.
	 */
	protected JOptionPane getOptionPane(JComponent parent) {
        JOptionPane pane = null;
        if (!(parent instanceof JOptionPane)) {
            pane = getOptionPane((JComponent)parent.getParent());
        } else {
            pane = (JOptionPane) parent;
        }
        return pane;
    }	
	
	
	/**
	 * Builds the same button as makeSeltetraStandardButtonMaxSize, plus a listener. A JOptionPane
	 * given custom component buttons does not close by itself; setting the pane's value to the
	 * button ends the dialog and makes showOptionDialog return that button's index.
	 */
	protected JButton makeSeltetraStandardJOptionButtonMaxSize(String name,
			String tool, int mnemonic) {
		final JButton button = makeSeltetraStandardButton(name);
		button.setToolTipText(SeltetraApplication.getInstance().getStringTranslation(tool));
		button.setMaximumSize(new Dimension(Integer.MAX_VALUE, button
				.getMinimumSize().height));
		if (mnemonic != 0) {
			button.setMnemonic(mnemonic);
		}

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// set the value on the enclosing option pane to this button
				JOptionPane pane = getOptionPane((JComponent) ae.getSource());
				if (pane != null)
					pane.setValue(button);
			}
		});

		return button;
	}

	
	protected JLabel makeSeltetraStandardLabel(String s, int align) {
		JLabel label = new JLabel(SeltetraApplication.getInstance().getStringTranslation(s), align);
		label.setFont(label.getFont().deriveFont(Font.BOLD, (float)fontSize));
		return label;
	}

	protected JTextField makeSeltetraStandardNonEditableTextField() {
		JTextField textField = new JTextField();
		textField.setEditable(false);
		return textField;

		
	}

	
	
	protected JTextField makeSeltetraStandardEditableTextField() {
		JTextField textField = new JTextField();
		return textField;

		
	}

	
	
	/**
	 * Picks black or white text for a given background using the YIQ brightness weights. For
	 * example, pure yellow (255,255,0) gives (76245+149685)/1000 = 225, which is at least 128, so
	 * black. Pure blue (0,0,255) gives 29, so white.
	 */
	protected Color getContrastColor(Color colrIn) {
		
	    int trehshold = 128;
	    int yiq = ((colrIn.getRed()*299)+(colrIn.getGreen()*587)+(colrIn.getBlue()*114))/1000;
	    return (yiq >= trehshold) ? Color.BLACK : Color.WHITE;
	}

	
	
	
	/**
	 * Builds a placeholder group with id 0 and no colour or geometry, used as the "no group" entry
	 * in combo boxes. Callers must handle the null colour.
	 */
	protected DBOMonitoringPointGroup getDummyGroup(String name){
		DBOMonitoringPointGroup dummy = new DBOMonitoringPointGroup();
		dummy.groupName = SeltetraApplication.getInstance().getStringTranslation(name);
		dummy.groupId = 0;
		dummy.groupColor = null; 
		dummy.the_geom = null;
		return dummy;
	}
	
	/**
	 * A siteid of 0 returns an empty list without going to the database. A database failure is
	 * printed and also returns an empty list, so callers cannot tell the two cases apart.
	 */
	protected List<DBOMonitoringPointGroup> getGroupsForSite(long siteid){
		
		List<DBOMonitoringPointGroup> thelist = new ArrayList<DBOMonitoringPointGroup>();
		if(siteid == 0) {
			return thelist;
		}
		
		DbMonitoringPointGroupsHandler dbMonitoringPointGroupsHandler = new DbMonitoringPointGroupsHandler();
		try {
			thelist = dbMonitoringPointGroupsHandler.getListBySiteId(siteid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return thelist;
	}
	
	
	/**
	 * Same rules as getGroupsForSite: a siteid of 0 or a failed query gives an empty list.
	 */
	protected List<DBOMonitoringPoint> getPointsForSite(long siteid){
	
		List<DBOMonitoringPoint> thelist = new ArrayList<DBOMonitoringPoint>();
		if(siteid == 0) {
			return thelist;
		}
		
		DbMonitoringPointsHandler dbMonitoringPointHandler = new DbMonitoringPointsHandler();
		try {
			thelist = dbMonitoringPointHandler.getListBySiteId(siteid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return thelist;
	}

	
	
	
/**
 * Entries are added in order: the global site, then the universal site, then every site from the
 * database. The list index therefore shifts depending on the flags.
 */
protected class SitesComboxBoxModel extends DefaultComboBoxModel<LandFill> {
	
		
		public SitesComboxBoxModel() {
			this.build(true, false); // set default to include the global site - not the universal 
		}


		public SitesComboxBoxModel(boolean wantGlobalSite) {
			this.build(wantGlobalSite, false);
		}

		public SitesComboxBoxModel(boolean wantGlobalSite, boolean wantUniversal) {
			this.build(wantGlobalSite, wantUniversal);
		}

		private void build(boolean wantGlobalSite, boolean wantUniversal) {
			DbLandFillHandler landFillHandler = new DbLandFillHandler();
			if(wantGlobalSite)
				addElement(DbLandFillHandler.getGlobalLandfill());
			if(wantUniversal)
				addElement(DbLandFillHandler.getUniversalLandfill());
			try {
				// If the query fails, the model keeps whatever special entries were already added.
				List<LandFill> list = landFillHandler.getList();
				list.forEach(landFill -> addElement(landFill));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

/**
 * A null or empty list gives the translated "None". Otherwise the result reads like "a=1,b=2":
 * each pair is appended with a trailing comma, and the last comma is removed afterwards.
 */
protected String convertAttrListToSingleString(List<DBOMonitoringPointAttributeValuePair> attributes){
	
	if(attributes == null || attributes.isEmpty() ) {
		return SeltetraApplication.getInstance().getStringTranslation("None");
	}
	
	
	StringBuilder sb = new StringBuilder();

	for(DBOMonitoringPointAttributeValuePair pair : attributes ) {
		sb.append(pair.strAttribute);
		sb.append("=");
		sb.append(pair.strValue);
		sb.append(",");
	}
		
	int lastComma = sb.lastIndexOf(",");
	if(lastComma != -1)
		sb = sb.deleteCharAt(lastComma); 

	return sb.toString();
}


protected class GroupsComboBoxModel extends DefaultComboBoxModel<DBOMonitoringPointGroup> {
		
		public GroupsComboBoxModel(long siteid) {
			
			//in this instance, getgroupsforsite return a blank list for a siteid = 0
			List<DBOMonitoringPointGroup> groups = getGroupsForSite(siteid);
			// The dummy entry is added before sorting and stays first. The sort orders the groups
			// by their natural ordering.
			addElement(getDummyGroup("*None"));
			Collections.sort(groups);
			groups.forEach( group -> addElement(group));
		}

		/**
		 * When groupsOnly is true the "*None" placeholder is left out, so index 0 is a real group
		 * whenever one exists.
		 */
		public GroupsComboBoxModel(long siteid, boolean groupsOnly) {
			
			//in this instance, getgroupsforsite return a blank list for a siteid = 0
			List<DBOMonitoringPointGroup> groups = getGroupsForSite(siteid);
			if(!groupsOnly)
				addElement(getDummyGroup("*None"));
			Collections.sort(groups);
			groups.forEach( group -> addElement(group));
		}


	}	

protected class PointCombBoxModel extends DefaultComboBoxModel<DBOMonitoringPoint> {
	
	/**
	 * Points are sorted by their natural ordering. Siteid 0 gives an empty model.
	 */
	public PointCombBoxModel(long siteid) {
		List<DBOMonitoringPoint> points = getPointsForSite(siteid);
		Collections.sort(points);
		points.forEach( point -> addElement(point));
	}

}	

//quicker references to global string function
	protected String getStringTranslation(String string) {
		return SeltetraApplication.getInstance().getStringTranslation(string); 
	}
	
//DOCUMENTFILTERS
	public class IntegerDocumentFilter extends DocumentFilter  {

		int upperLimit  = 0;
		int lowerLimit  = 0;
		
		/**
		 * The limits are stored but validateInt ignores lowerLimit: accepted values run from 1 up
		 * to ul - 1.
		 */
		public IntegerDocumentFilter(int ll, int ul){
			lowerLimit = ll;
			upperLimit = ul;
		}
		//return true if this is the value we wanted
		boolean validateInt(String value){
	        try {
	            int localint = Integer.parseInt(value);
	            if(localint >= upperLimit) {
	                return false;
	            }
	            if(localint < 1) {
	                return false;
	            }

	        } catch (NumberFormatException nfe) {
	            return false;
	        }

	        return true;
		}
		
		@Override
		public void insertString(FilterBypass filterBypass, int offset, String stringvalue, AttributeSet set) throws BadLocationException {

			//get the existing text
			Document doc = filterBypass.getDocument();
			// The filter checks the whole text as it would look after the edit, not just the
			// inserted piece, so invalid intermediate text is never stored.
			String oldString = doc.getText(0, doc.getLength());

			//create a new presumptive string
			StringBuilder sb = new StringBuilder();
			sb.append(oldString.substring(0, offset));
			sb.append(stringvalue);
			sb.append(oldString.substring(offset));

			//accept the edit only if the resulting text is valid
			if (validateInt(sb.toString())) {
				super.insertString(filterBypass, offset, stringvalue, set);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}

		}

		//remove, if required, and insert, if required
		@Override
		public void replace(FilterBypass filterBypass, int offset, int length, String stringvalue, AttributeSet attrs) throws BadLocationException {
			
			//the replaced range is removed and the new string is inserted at the offset
			Document doc = filterBypass.getDocument();
			String oldString = doc.getText(0, doc.getLength());

			//create a new presumptive string
			StringBuilder sb = new StringBuilder();
			sb.append(oldString.substring(0, offset));
			sb.append(stringvalue); 
			// offset + length skips the characters being replaced.
			sb.append(oldString.substring(offset + length));

			//accept the edit only if the resulting text is valid
			if (validateInt(sb.toString())) {
				super.replace(filterBypass, offset, length, stringvalue, attrs);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}

		}

	}

	public class DoubleDocumentFilter extends DocumentFilter  {

		double upperLimit  = 0;
		double lowerLimit  = 0;
		
		/**
		 * Both bounds are exclusive: a value passes only if it is strictly between ll and ul.
		 */
		public DoubleDocumentFilter(double ll, double ul){
			lowerLimit = ll;
			upperLimit = ul;
		}
		//return true if this is the value we wanted
		boolean validateDouble(String value){
	        try {

	    		// A lone "-" is let through so that the user can start typing a negative number.
	    		// The field may therefore hold "-" as its final text.
	    		if(value.length() == 1 && value.charAt(0) == '-')
	    			return true;
	    		
	    		double local = Double.parseDouble(value);
	    		
	            if(local <= lowerLimit || local >= upperLimit) {
	                return false;
	            }

	        } catch (NumberFormatException nfe) {
	            return false;
	        }

	        return true;
		}
		
		@Override
		public void insertString(FilterBypass filterBypass, int offset, String stringvalue, AttributeSet set) throws BadLocationException {

			//get the existing text
			Document doc = filterBypass.getDocument();
			String oldString = doc.getText(0, doc.getLength());

			//create a new presumptive string
			StringBuilder sb = new StringBuilder();
			sb.append(oldString.substring(0, offset));
			sb.append(stringvalue);
			sb.append(oldString.substring(offset));

			//accept the edit only if the resulting text is valid
			if (validateDouble(sb.toString())) {
				super.insertString(filterBypass, offset, stringvalue, set);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}

		}

		//remove, if required, and insert, if required
		@Override
		public void replace(FilterBypass filterBypass, int offset, int length, String stringvalue, AttributeSet attrs) throws BadLocationException {
			
			//the replaced range is removed and the new string is inserted at the offset
			Document doc = filterBypass.getDocument();
			String oldString = doc.getText(0, doc.getLength());

			//create a new presumptive string
			StringBuilder sb = new StringBuilder();
			sb.append(oldString.substring(0, offset));
			sb.append(stringvalue); 
			sb.append(oldString.substring(offset + length));

			//accept the edit only if the resulting text is valid
			if (validateDouble(sb.toString())) {
				super.replace(filterBypass, offset, length, stringvalue, attrs);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}

		}

	}

	
	
	
//APPLY THE STANDARD BOLD FONT
	protected void setStandardFontSize(JComponent comp) {
		comp.setFont(comp.getFont().deriveFont(Font.BOLD, (float) fontSize));
	}
	
//ASK A TRANSLATED YES/NO QUESTION
	protected int areYouSure(JComponent anchor, String question, String caption){
		
		String txt = SeltetraApplication.getInstance().getStringTranslation(question); 
		String title = SeltetraApplication.getInstance().getStringTranslation(caption); 
	
		Object[] options = {SeltetraApplication.getInstance().getStringTranslation("Yes"),
				SeltetraApplication.getInstance().getStringTranslation("No")};
		int option = JOptionPane.showOptionDialog(anchor, 
				txt,
				title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[0]); //default button title

		return(option);
	}

	
	
	
//SIMPLE UTILITY TO SET THE ENABLED STATE OF ALL BUTTONS
	protected void setAllButtonsState(boolean state) {

		// Only direct children of the dialog are looked at. Buttons nested inside panels, or
		// inside the content pane, are not reached.
		Component[] comps = this.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JButton) {
				((JButton)comps[i]).setEnabled(state);
			}
		}
	}

}
