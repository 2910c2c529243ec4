/*
 * Opens a resizable window listing the licenses from the database license handler in a
 * four-column, single-selection table. One EventList feeds the table model, the row renderer and
 * the popup action, and all three index it by visible row, so the table must stay unsorted and
 * unfiltered. Invalid licenses show in red, and a right-click item flips validity through the
 * handler and reloads the list.
 */
package com.seltetra.gui.main.license;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AdvancedTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.seltetra.database.license.filters.LicenseTableFormat;
import com.seltetra.database.license.objecthandlers.DbLicenseHandler;
import com.seltetra.database.license.objects.License;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class LicenseManagementFrame extends JFrame {
	private EventList<License> licenseList;
	private final JTable tableLicense;
	private final DbLicenseHandler licenseHandler;
	
	public LicenseManagementFrame() {
		// Set the title of the frame and the default close operation.
		setTitle(SeltetraApplication.getInstance().getStringTranslation("License management"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		// Closing disposes only this window rather than ending the application.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		GridBagLayout gridBagLayout_1 = new GridBagLayout();
		// A single 600 by 300 cell with weight 1.0 both ways lets the scroll pane take all extra
		// space on resize.
		gridBagLayout_1.rowHeights = new int[] {300};
		gridBagLayout_1.rowWeights = new double[] {1.0};
		gridBagLayout_1.columnWidths = new int[] {600};
		gridBagLayout_1.columnWeights = new double[] {1.0};
		getContentPane().setLayout(gridBagLayout_1);
		
		this.licenseHandler = SeltetraApplication.getInstance().getDbLicenseHandler();
		
		this.licenseList = new BasicEventList<License>();
		try {
			// If loading fails, the error is logged and the frame still opens with an empty table.
			this.licenseList.addAll(this.licenseHandler.getLicenseList());
		} catch(Exception e) {
			Log.getLog().traceException(e);
		}
		// The thread proxy makes the table receive list changes on the Swing event thread.
		AdvancedTableModel<License> licenseTableModel = GlazedListsSwing.eventTableModelWithThreadProxyList(this.licenseList, new LicenseTableFormat());
		
		JScrollPane scrollPane = new JScrollPane();
		tableLicense = new JTable(licenseTableModel);
		// Reading column 3 requires LicenseTableFormat to define at least four columns.
		tableLicense.getColumnModel().getColumn(0).setPreferredWidth(400);
		tableLicense.getColumnModel().getColumn(1).setPreferredWidth(100);
		tableLicense.getColumnModel().getColumn(2).setPreferredWidth(80);
		tableLicense.getColumnModel().getColumn(3).setPreferredWidth(40);
		tableLicense.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		tableLicense.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {
					super.getTableCellRendererComponent(
							table, value, isSelected, hasFocus, row, col);
					// Selected rows keep the colors set by super. Black must be set explicitly
					// because one renderer component is reused for every cell, so red from an
					// invalid row would otherwise carry over.
					if(!isSelected) {
						License license = licenseList.get(row);
						if(license.isValid()) {
							setForeground(Color.BLACK);
						} else {
							setForeground(Color.RED);
						}
					}
					return this;
				}
			}
		);

		final JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem deleteItem = new JMenuItem("Toggle Valid");
		
		//add custom mouse listener to table
		tableLicense.addMouseListener(new MouseAdapter() {
			// Selecting the row under a press makes a right-click popup act on that row; a press
			// outside any row gives -1 and is ignored.
			public void mousePressed(MouseEvent evt) {
				int row = tableLicense.rowAtPoint(evt.getPoint());
				int col = tableLicense.columnAtPoint(evt.getPoint());
				if (row >= 0 && col >= 0) {
					tableLicense.changeSelection(row, col, false, false);
				}
			}
		});
			
		deleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Component c = (Component) e.getSource();
				JPopupMenu pu = (JPopupMenu) c.getParent();
				JTable table = (JTable) pu.getInvoker();
				
				// This relies on a row being selected, which the mousePressed handler provides.
				License license = licenseList.get(table.getSelectedRow());
				
				if(license.isValid()) {
					licenseHandler.markDeleteLicense(license);
				} else {
					licenseHandler.markValidLicense(license);
				}
				
				// Reloading every row from the handler makes the table and its colors show the
				// stored state; if the reload fails, the list stays empty.
				licenseList.clear();
				try {
					licenseList.addAll(licenseHandler.getLicenseList());
				} catch(Exception e1) {
					Log.getLog().traceException(e1);
				}
			}
		});
		popupMenu.add(deleteItem);
		tableLicense.setComponentPopupMenu(popupMenu);
		
		scrollPane.setViewportView(tableLicense);
		
		getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// make layout:
		setResizable(true);
		pack();
	}
}
