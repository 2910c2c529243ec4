/*
 * Modal dialog that lets the user pick a site and then one monitoring point at that site, together
 * with an inherited geofence checkbox and distance field. The constructor preselects the site with
 * the id passed in and builds its point list. If that list is empty, it searches the sites in
 * order for the first one with points. Choosing another site rebuilds the point list, and OK is
 * enabled only while a point is selected. After the blocking modal display returns, the caller
 * reads getSelectedDBO for the point (null unless OK was pressed) and getSelectedGeoFence for the
 * geofence value.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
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
public class InstrumentAddPoint extends InstrumentAdd {
	
	/**
	 * Point chosen with OK; remains null if the dialog is cancelled, escaped or closed.
	 */
	DBOMonitoringPoint selectedDBO ;
	
	JComboBox<LandFill> cmbSite;
	JComboBox<DBOMonitoringPoint> cmbPoints;
	
	JButton btnOk;
	JButton btnCancel;
	
	/**
	 * Site whose points are listed; follows the site combo box after preselection and on every
	 * later site change.
	 */
	LandFill landfill;

	public InstrumentAddPoint(LandFill theLandfill) {
		super();
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Select Site and Point"));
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
				// Routing Cancel through WINDOW_CLOSING lets DISPOSE_ON_CLOSE and any window
				// listeners handle the close.
				dispatchEvent(new WindowEvent(InstrumentAddPoint.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		
		// Escape disposes at once without a closing event, leaving selectedDBO null.
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		btnOk = makeSeltetraStandardButtonMaxSize("OK","Press to save changes", KeyEvent.VK_O);
		
		cmbSite = new JComboBox<LandFill>(new SitesComboxBoxModel(false));
		if(landfill!=null) {
			for(int i = 0; i < cmbSite.getModel().getSize(); i++) {
				LandFill entry = cmbSite.getModel().getElementAt(i);
				// Entries are compared by id because the model may hold different instances than
				// the one supplied; with no match, the model's own selection stands.
				if(entry.id == landfill.id) {
					cmbSite.setSelectedIndex(i);
					break;
				}
			}
		}
		
		// A null selection fails the instanceof test, so landfill keeps the supplied site, which
		// may be null.
		Object o = cmbSite.getSelectedItem();
		// use whatever site the combo box ended up selecting
		if(o instanceof LandFill) {
				landfill = (LandFill) o;
		}

		// A busy cursor is shown while the point model for the site is built.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		cmbPoints = landfill != null ? new JComboBox<DBOMonitoringPoint>(new MonitoringPointDialogCommon.PointCombBoxModel(landfill.id)) : new JComboBox<DBOMonitoringPoint>();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// Fallback for a site with no points: the first site in list order whose model has any
		// point is used. For example, with sites X (no points) and Y (three points), the list
		// shows Y's points and the site combo box moves to index 1. The site listener is not
		// attached yet, so this selection does not rebuild the list again.
		if(cmbPoints.getModel().getSize()==0) {
			for(int i = 0; i < cmbSite.getModel().getSize(); i++) {
				LandFill entry = cmbSite.getModel().getElementAt(i);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				MonitoringPointDialogCommon.PointCombBoxModel model = new MonitoringPointDialogCommon.PointCombBoxModel(entry.id);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if(model.getSize() > 0) {
					cmbPoints.setModel(model);
					cmbSite.setSelectedIndex(i);
					break;
				}
			}
		}

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four grid rows: the button row absorbs extra height, and columns share extra width 0.3
		// to 0.7.
		gridBagLayout.rowHeights = new int[] { 10,10,10, 10 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 10.0 };
		gridBagLayout.columnWidths = new int[] { 100, 200 };
		gridBagLayout.columnWeights = new double[] { 0.3, 0.7 };
		getContentPane().setLayout(gridBagLayout);

		
		JLabel lblSite = makeSeltetraStandardLabel("Site", 2);
		
		JLabel lblName = makeSeltetraStandardLabel("Point name", 2);
		
		// OK is disabled during the rebuild and re-enabled only if the new point model selects an
		// entry.
		cmbSite.addActionListener(new AbstractAction() 
		{
			public void actionPerformed(ActionEvent e) {
				btnOk.setEnabled(false);
				LandFill object = (LandFill) cmbSite.getSelectedItem();
				landfill = object;
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				cmbPoints.setModel(new PointCombBoxModel(landfill.id));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				btnOk.setEnabled(cmbPoints.getSelectedIndex()!=-1);
			}
		});
		
		cmbPoints.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
			    // Deselect events are ignored; the following select event rechecks OK.
			    if (e.getStateChange() == ItemEvent.SELECTED) {
			    	btnOk.setEnabled(cmbPoints.getSelectedIndex()!=-1);
			    }
			}
		});
		
		JPanel btnPanel = new JPanel(new GridLayout(1, 2));
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);
		
		// Starting state of OK; it stays disabled if no site had any point.
		btnOk.setEnabled(cmbPoints.getSelectedIndex()!=-1);
		
		int currentRow = 0;
		getContentPane().add(lblSite, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(cmbSite, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		
		currentRow++;
		getContentPane().add(lblName, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(cmbPoints, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		

		currentRow++;
		// Inherited geofence controls fill the third row.
		getContentPane().add(enabledGeoFence, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(geoFence, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;
		getContentPane().add(btnPanel, new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));
		
        String str = getStringTranslation("Enables geofencing notification on this point");
        enabledGeoFence.setToolTipText(str);
		
  		btnOk.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The point is captured before disposal so it is still available after the modal
				// call returns.
				selectedDBO = (DBOMonitoringPoint) cmbPoints.getSelectedItem();
				setVisible(false);
				dispose();
			}
		});

		// Enter activates OK while OK is enabled.
		getRootPane().setDefaultButton(btnOk);
		pack();
	}

	/**
	 * Null unless OK was pressed with a point chosen.
	 */
	public DBOMonitoringPoint getSelectedDBO() {
		return selectedDBO;
	}
	
	@Override
	public int getSelectedGeoFence() {
		if(geoFence.isEnabled()) {
			return Integer.parseInt(geoFence.getText());
		}
		return 0;
	}
}
