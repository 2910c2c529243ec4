/*
 * Modal dialog that lets the user pick a site and then one of that site's monitoring point groups,
 * next to the geofence checkbox and field it inherits. The constructor preselects the site whose
 * id matches the one passed in and loads that site's groups. If that site has none, it falls back
 * to the first site in list order that has any groups. After that, changing the site reloads the
 * group list, and OK is enabled only while a group is selected. The caller shows the dialog, which
 * blocks because it is modal, and then reads getSelectedDBO, which stays null unless OK was
 * pressed.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public class InstrumentAddGroup extends InstrumentAdd {
	
	/**
	 * Group taken from the group combo box when OK is pressed; stays null after Cancel, Escape or
	 * closing the window.
	 */
	DBOMonitoringPointGroup selectedDBO ;
	
	JComboBox<LandFill> cmbSite;
	JComboBox<DBOMonitoringPointGroup> cmbGroup;
	
	JButton btnOk;
	JButton btnCancel;
	
	/**
	 * Site whose groups are listed; replaced by the combo box's selection after preselection and
	 * whenever the user changes site.
	 */
	LandFill landfill;

	public InstrumentAddGroup(LandFill theLandfill) {
		super();
		
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Select Site and Group"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		selectedDBO = null;
		landfill = theLandfill;
		
		btnCancel = makeSeltetraStandardButtonMaxSize("Cancel",
				"Press to close this dialog without saving changes", KeyEvent.VK_C);
		btnCancel.addActionListener(new AbstractAction() 
		{
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				// Sending WINDOW_CLOSING instead of calling dispose lets DISPOSE_ON_CLOSE dispose
				// the dialog and still runs any window listeners.
				dispatchEvent(new WindowEvent(InstrumentAddGroup.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		
		// Escape disposes directly, with no WINDOW_CLOSING event; the selection stays null either
		// way.
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		btnOk = makeSeltetraStandardButtonMaxSize("OK","Press to save changes", KeyEvent.VK_O);
		
		cmbSite = new JComboBox<LandFill>(new SitesComboxBoxModel(false));
		if(landfill!=null) {
			for(int i = 0; i < cmbSite.getModel().getSize(); i++) {
				LandFill entry = cmbSite.getModel().getElementAt(i);
				// Sites are matched by id, not by reference, because the model's entries need not
				// be the same instance that was passed in; if no id matches, the selection is left
				// as the model set it.
				if(entry.id == landfill.id) {
					cmbSite.setSelectedIndex(i);
					break;
				}
			}
		}
		
		// If nothing is selected the item is null, the instanceof test fails, and landfill keeps
		// the value passed in, which may itself be null.
		Object o = cmbSite.getSelectedItem();
		// use whatever site the combo box ended up selecting
		if(o instanceof LandFill) {
				landfill = (LandFill) o;
		}
		
		cmbGroup = landfill != null ? new JComboBox<DBOMonitoringPointGroup>(new MonitoringPointDialogCommon.GroupsComboBoxModel(landfill.id,true)) : new JComboBox<DBOMonitoringPointGroup>();
		// When the chosen site has no groups, sites are tried in list order and the first with any
		// group supplies the model. For example, sites A (no groups) and B (two groups) give B's
		// groups and site index 1. This runs before the site listener is added, so selecting that
		// index does not trigger a second reload.
		if(cmbGroup.getModel().getSize()==0) {
			for(int i=0; i<cmbSite.getModel().getSize(); i++) {
				LandFill entry = cmbSite.getModel().getElementAt(i);
				MonitoringPointDialogCommon.GroupsComboBoxModel model = new MonitoringPointDialogCommon.GroupsComboBoxModel(entry.id,true);
				if(model.getSize()>0) {
					cmbGroup.setModel(model);
					cmbSite.setSelectedIndex(i);
					break;
				}
			}
		}
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four rows: the button row takes any extra height, and extra width is split 0.3 to 0.7
		// between the labels and the inputs.
		gridBagLayout.rowHeights = new int[] { 10,10,10, 10 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 10.0 };
		gridBagLayout.columnWidths = new int[] { 100, 200 };
		gridBagLayout.columnWeights = new double[] { 0.3, 0.7 };
		getContentPane().setLayout(gridBagLayout);

		
		JLabel lblSite = makeSeltetraStandardLabel("Site", 2);
		
		JLabel lblName = makeSeltetraStandardLabel("Group name", 2);
		
		// OK stays disabled while the new group model is built, then is enabled only if that model
		// has a group selected.
		cmbSite.addActionListener(new AbstractAction() 
		{
			public void actionPerformed(ActionEvent e) {
				btnOk.setEnabled(false);
				LandFill object = (LandFill) cmbSite.getSelectedItem();
				landfill = object;
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				cmbGroup.setModel(new GroupsComboBoxModel(landfill.id,true));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				btnOk.setEnabled(cmbGroup.getSelectedIndex()!=-1);
			}
		});
		
		cmbGroup.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
			    // Only selection events recheck OK; the deselect half of a change is ignored.
			    if (e.getStateChange() == ItemEvent.SELECTED) {
			    	btnOk.setEnabled(cmbGroup.getSelectedIndex()!=-1);
			    }
			}
		});
		
		JPanel btnPanel = new JPanel(new GridLayout(1, 2));
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);
		
		// Initial OK state; for example, OK is disabled when no site had any group and the group
		// list is empty.
		btnOk.setEnabled(cmbGroup.getSelectedIndex()!=-1);
		
		int currentRow = 0;
		getContentPane().add(lblSite, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(cmbSite, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		
		currentRow++;
		getContentPane().add(lblName, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(cmbGroup, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		

		currentRow++;
		// The geofence checkbox and field are inherited from InstrumentAdd and take the third row.
		getContentPane().add(enabledGeoFence, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(geoFence, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;
		getContentPane().add(btnPanel, new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));
		
        String str = getStringTranslation("Enables geofencing notification on all points in group");
        enabledGeoFence.setToolTipText(str);
		
  		btnOk.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The group is stored before the dialog is disposed, so getSelectedDBO can still
				// read it once the modal call returns.
				selectedDBO = (DBOMonitoringPointGroup) cmbGroup.getSelectedItem();
				setVisible(false);
				dispose();
			}
		});

		// Enter triggers OK, but only while OK is enabled.
		getRootPane().setDefaultButton(btnOk);
		pack();
	}

	/**
	 * Null unless OK was pressed while a group was selected.
	 */
	public DBOMonitoringPointGroup getSelectedDBO() {
		return selectedDBO;
	}
	
	


}
