/*
 * Shows a modal dialog that lists monitoring points in a read-only two-column table and copies all
 * of them to the system clipboard as comma-separated lines. The constructor keeps the caller's
 * list, builds the Close and Copy buttons, and creates the table. It then sets a
 * MonPointTableModel over that same list, so the table and copyData read the same points. Close,
 * the window close box and Escape all dispose the dialog. Both the table and the clipboard text
 * print a point's geometry Y before X.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra._707074.main.monitoringpoints.MonitoringPointDialogCommon;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class SessionPOIListDialog extends MonitoringPointDialogCommon {

	JButton btnClose;
	JButton btnCopy;
	JTable tableObject;
	List<DBOMonitoringPoint> points;
	
	public SessionPOIListDialog(String title, List<DBOMonitoringPoint> pointsIn) {

		// Only the reference is stored, not a copy. copyData walks this list when Copy is clicked,
		// and the table model is given the same list.
		points = pointsIn;
		
		btnClose = this.makeSeltetraStandardButton("Close");
		btnCopy = this.makeSeltetraStandardButtonMaxSize("Copy", "Copy contents to clipboard", 0);

		// The size arguments only create a placeholder default model. setModel below replaces it,
		// so the row and column counts shown come from MonPointTableModel.
		tableObject = new JTable(pointsIn.size(), 2);

		btnClose.addActionListener( (al) -> {
			dispose();
		});
		
		btnCopy.addActionListener( (al) -> {
			copyData();
		});
		
		this.setTitle(title);

		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, setVisible(true) blocks the caller until one of the dispose
		// paths runs.
		setModal(true);

		//---- Enable keyboard shortcut for cancel ---------------------
		getRootPane().registerKeyboardAction(e -> dispose(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		//-----------------------------------------------------------------------

		GridBagLayout gridBagLayout = new GridBagLayout();

		// Row 0 holds the table and row 1 the Close panel. With weights 0.9/0.1, most extra height
		// goes to the table. The per-component weights below are all 0, so these layout weights
		// alone decide how the dialog resizes.
		gridBagLayout.rowHeights = new int[]{100, 10};
		gridBagLayout.rowWeights = new double[]{0.9, 0.1};
		gridBagLayout.columnWidths = new int[] { 400, 100 };
		gridBagLayout.columnWeights = new double[] { 0.8, 0.2 };

		getContentPane().setLayout(gridBagLayout);

		tableObject.setFillsViewportHeight(true);
		JScrollPane tablepane = new JScrollPane(tableObject);

		JPanel btnPanel = new JPanel(new GridLayout(0,1));
		btnPanel.add(btnClose);
		JPanel pnlActionButtons = new JPanel(new GridLayout(1,0));
		pnlActionButtons.add(btnCopy);
		
		MonPointTableModel model = new MonPointTableModel(pointsIn);
		
		
		// Single selection with both row and column selection allowed lets a click select just one
		// cell.
		tableObject.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableObject.setRowSelectionAllowed(true);
		tableObject.setColumnSelectionAllowed(true);
		tableObject.setModel(model);
		tableObject.setFont(tableObject.getFont().deriveFont(Font.BOLD, 12));
		tableObject.getTableHeader().setFont(tableObject.getTableHeader().getFont().deriveFont(Font.BOLD, 14));
		tableObject.getTableHeader().setReorderingAllowed(false);
		
		// The table sits at cell (0,0) and fills it. The Copy panel at (1,0) is anchored north, so
		// the button stays at the top. The Close panel at (0,1) spans both columns.
		getContentPane().add(tablepane,
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(pnlActionButtons,
				new GridBagConstraints(1, 0, 1, 1, 0, 0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(btnPanel,
				new GridBagConstraints(0, 1, 2, 1, 0, 0,
						GridBagConstraints.CENTER, GridBagConstraints.CENTER,
						new Insets(10, 10, 10, 5), 0, 0));
		// pack must come after all components are added, because it sizes the dialog from their
		// preferred sizes.
		pack();
	}

	/**
	 * Create a list and post it to the clipboard
	 */
	private void copyData() {

		StringBuilder sb = new StringBuilder();
		for(DBOMonitoringPoint point : points) {
			// %09f gives six decimals, zero-padded to width 9. For example, 1.25 becomes
			// "01.250000" and 51.5 becomes "51.500000". Each line is name, Y, X with no spaces,
			// ended by a newline.
			String line = String.format("%s,%09f,%09f\n", point.pointName, point.the_geom.getY(), point.the_geom.getX());
			sb.append(line);
		}
		
		// setContents throws IllegalStateException when the clipboard is unavailable. In that case
		// nothing is copied, and the user sees an error dialog instead.
		try {
			
			StringSelection stringSelection = new StringSelection(sb.toString());
			Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
			clpbrd.setContents(stringSelection, null);
			
		} catch (IllegalStateException ex) {
			CommonDialogs.show_ERROR_MESSAGE(this, "Failed to set clipboard contents");
		}
	}
	
	// The headers for the display
	static final String[] columnNames = new String[] { 
		SeltetraApplication.getInstance().getStringTranslation("Name"),
		SeltetraApplication.getInstance().getStringTranslation("Location")
	};

	/**
	 * Read-only table model over the caller's list. It has a fixed two columns and reports every
	 * cell as String.
	 */
	private class MonPointTableModel extends AbstractTableModel {

		public static final int pointColumns = 2 ;// Only two columns - name and string of the latitude/longitude in
												  // the position field
		List<DBOMonitoringPoint>modelList  = new ArrayList<>();

		/**
		 * Constructor for a MonPointTableModel
		 */
		public MonPointTableModel(final List<DBOMonitoringPoint> thelist ) {
			modelList = thelist;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return (String.class);
		}

		/**
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;  // No cells are editable
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {

			// A null list yields an empty table rather than an exception.
			if (this.modelList != null) {
				return (this.modelList.size());
			}

			return 0;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return (pointColumns);
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {

			// Out-of-range indexes or a null list return null instead of throwing.
			if (this.modelList == null || rowIndex < 0 || rowIndex >= this.modelList.size() || columnIndex < 0
					|| columnIndex >= pointColumns) {
				return null;
			}

			if (columnIndex == 0) { // If we are on the name column...
				return (this.modelList.get(rowIndex).pointName);
			}
			
			// The location cell separates Y and X with ", ", while the clipboard text uses a bare
			// comma.
			String value = String.format("%09f, %09f", this.modelList.get(rowIndex).the_geom.getY(), this.modelList.get(rowIndex).the_geom.getX());
			return value;
		}

		/**
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int,
		 *      int)
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int column) {

			// Headers come from the translated columnNames, so they follow the application's
			// language.
			if (column == 0) {
				return (columnNames[0]);
			}
			if (column == 1) {
				return (columnNames[1]);
			}
			return null;
		}

		/**
		 * @see javax.swing.table.AbstractTableModel#findColumn(String)
		 */
		@Override
		public int findColumn(String columnName) {

			// The lookup compares against the translated header text, so callers must pass
			// translated names. Any other name gives -1.
			if (columnName.equals(columnNames[0])) {
				return 0;
			}
			if (columnName.equals(columnNames[1])) {
				return 1;
			}
			return -1;
		}


		public List<DBOMonitoringPoint> getModelList() {
			return modelList;
		}


	}
}
