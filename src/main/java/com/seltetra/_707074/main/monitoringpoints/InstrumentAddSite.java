/*
 * The constructor preselects the site whose id matches the one passed in, keeping the model's own
 * choice when none matches. OK is enabled whenever some site is selected. Pressing OK stores the
 * chosen site, and the caller reads it through getSelectedDBO after the blocking modal display
 * returns. Cancel, Escape and closing the window all leave that result null.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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

/**
 * Dialog to select a site, optionally with geofencing on all its points
 *
 */
@SuppressWarnings("serial")
public class InstrumentAddSite extends InstrumentAdd{

	/**
	 * Site captured by OK; null if the dialog closes any other way.
	 */
	LandFill selectedLandfill = null;
	
	JComboBox<LandFill> cmbSite;
	
	JButton btnOk;
	JButton btnCancel;
	
	/**
	 * Site currently shown; follows the combo box after preselection and on each change.
	 */
	LandFill landfill;

	public InstrumentAddSite(LandFill theLandfill) {
		super();
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Select Site"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		selectedLandfill = null;
		landfill = theLandfill;
		
		btnCancel = makeSeltetraStandardButtonMaxSize("Cancel",
				"Press to close this dialog without saving changes", KeyEvent.VK_C);
		btnCancel.addActionListener(new AbstractAction() 
		{
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				// Cancel raises WINDOW_CLOSING so DISPOSE_ON_CLOSE and any window listeners do the
				// closing.
				dispatchEvent(new WindowEvent(InstrumentAddSite.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		
		// Escape disposes directly, with no closing event and no selection stored.
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		btnOk = makeSeltetraStandardButtonMaxSize("OK","Press to save changes", KeyEvent.VK_O);
		
		cmbSite = new JComboBox<LandFill>(new SitesComboxBoxModel(false));
		if(landfill!=null) {
			for(int i = 0; i < cmbSite.getModel().getSize(); i++) {
				LandFill entry = cmbSite.getModel().getElementAt(i);
				// Matching is by id, not reference, because the model may hold other instances of
				// the same site.
				if(entry.id == landfill.id) {
					cmbSite.setSelectedIndex(i);
					break;
				}
			}
		}
		
		// A null selection fails the instanceof check, so landfill keeps the value supplied,
		// possibly null.
		Object o = cmbSite.getSelectedItem();
		// use whatever site the combo box ended up selecting
		if(o instanceof LandFill) {
				landfill = (LandFill) o;
		}
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three rows: site, geofence and buttons. The button row takes extra height, and extra
		// width splits 0.3 to 0.7 across the columns.
		gridBagLayout.rowHeights = new int[] { 10,10, 10 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 10.0 };
		gridBagLayout.columnWidths = new int[] { 100, 200 };
		gridBagLayout.columnWeights = new double[] { 0.3, 0.7 };
		getContentPane().setLayout(gridBagLayout);

		
		JLabel lblSite = makeSeltetraStandardLabel("Site", 2);

		cmbSite.addActionListener(new AbstractAction() 
		{
			public void actionPerformed(ActionEvent e) {
				// Changing site loads nothing else, so OK only needs to reflect whether any site
				// is selected.
				btnOk.setEnabled(false);
				LandFill object = (LandFill) cmbSite.getSelectedItem();
				landfill = object;
				btnOk.setEnabled(cmbSite.getSelectedIndex()!=-1);
			}
		});
		
		JPanel btnPanel = new JPanel(new GridLayout(1, 2));
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);
		
		// Initial OK state; for example, it is disabled when the site list is empty and the index
		// is -1.
		btnOk.setEnabled(cmbSite.getSelectedIndex()!=-1);
		
		int currentRow = 0;
		getContentPane().add(lblSite, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(cmbSite, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

				
		currentRow++;
		// Geofence controls inherited from InstrumentAdd go on the second row.
		getContentPane().add(enabledGeoFence, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(geoFence, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;
		getContentPane().add(btnPanel, new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));
		
        String str = getStringTranslation("Enables geofencing notification on all points in site");
        enabledGeoFence.setToolTipText(str);
		
  		btnOk.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The site is stored before disposing so getSelectedDBO still returns it after the
				// modal call ends.
				selectedLandfill = (LandFill) cmbSite.getSelectedItem();
				setVisible(false);
				dispose();
			}
		});

		// Enter activates OK when it is enabled.
		getRootPane().setDefaultButton(btnOk);
		pack();
	}

	/**
	 * Returns the site chosen with OK, or null otherwise.
	 */
	public LandFill getSelectedDBO() {
		return selectedLandfill;
	}


}
