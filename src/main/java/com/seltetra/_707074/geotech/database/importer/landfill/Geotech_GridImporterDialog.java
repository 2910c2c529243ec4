/*
 * Lets the user pick a polygon shapefile of grid cells, reprojects it to GPS_CRS when its CRS
 * differs, and offers the landfills that getLandFillIn returns for the collection's bounds, plus
 * the first cell's attribute names. The browse button fills gridFC and gridCellList and enables
 * Import; the Import button reads them with the chosen landfill and name field. checkImportGrid
 * may replace or merge an existing grid, then hands the cell list to a SwingWorker that inserts
 * one GridCell per feature. A successful browse must therefore come before Import.
 */
package com.seltetra._707074.geotech.database.importer.landfill;

import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.referencing.CRS;
import org.opengis.feature.Property;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * GPS_CRS, used in reproject, is reached through the implemented GisConstants interface.
 */
@SuppressWarnings("serial")
public class Geotech_GridImporterDialog extends JDialog
		implements GisConstants {
	
	/**
	 * Runs performGridImport off the event thread so the modal dialog keeps repainting during long
	 * inserts. It re-enables the buttons itself because the Import listener returns while the
	 * worker is still running.
	 */
	private class GridImporter extends SwingWorker<Void, Void> {
		
		private List<SimpleFeature> cellList;
		private LandFill parent;
		private String nameField;
		
		public GridImporter(List<SimpleFeature> cellList, LandFill parent, String nameField) {
			this.cellList = cellList;
			this.parent = parent;
			this.nameField = nameField;
			// The constructor runs on the caller's thread before execute, so the progress message
			// shows before any insert starts.
			lblInfoMessage.setText(SeltetraApplication.getInstance().getStringTranslation("Importing Grid")
					+ " >>> " + parent.name);
		}
		
		@Override
		protected synchronized Void doInBackground() throws Exception {
			try {
				performGridImport(cellList, parent, nameField);
			} catch (Exception e) {
				Log.getLog().traceException(e);
				// Only the exception's simple class name is shown, for example "Error during the
				// import >>> SQLException"; the full trace goes to the log.
				lblInfoMessage.setText(SeltetraApplication.getInstance().getStringTranslation("Error during the import") 
						+ " >>> " + e.getClass().getSimpleName());
				return null;
			} finally {
				btnOk.setEnabled(true);
				btnCancel.setEnabled(true);
				setCursor(Cursor.getDefaultCursor());
			}
			return null; 
		}
	}
	
	/**
	 * Set by the browse button; may be a reprojecting wrapper around the file's collection.
	 */
	private SimpleFeatureCollection gridFC = null;
	
	/**
	 * Features of gridFC as a list; the Import button passes it on unchanged to checkImportGrid.
	 */
	private List<SimpleFeature> gridCellList = null;
	
	/**
	 * Most recently started worker; the Import listener checks it to decide whether the worker or
	 * the listener restores the controls.
	 */
	private GridImporter activeImporter = null;
	
	private final DbLandFillHandler landFillHandler = new DbLandFillHandler();
	private final DbGridHandler gridHandler = new DbGridHandler();
	
	private JTextField txtDirectoryPath;
	private JButton btnSelectDirctoryPath;
	private JComboBox<LandFill> cmbLandfill;
	private JComboBox<String> cmbCellName;
	private JLabel lblInfoMessage;
	private JButton btnOk;
	private JButton btnCancel;

	public Geotech_GridImporterDialog() {
		
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Grid Importer"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.setModal(true);
		
		int fontSize = 14;
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five rows and three columns. Column 1, holding the path field and combos, takes nearly
		// all extra width, and the button row is tallest.
		gridBagLayout.rowHeights = new int[] {30, 30, 30, 30, 70};
		gridBagLayout.rowWeights = new double[]{0.3, 0.3, 0.3, 0.3, 0.3};
		gridBagLayout.columnWidths = new int[] {150, 370, 30};
		gridBagLayout.columnWeights = new double[]{0.1, 1.0, 0.0};
		
		this.getContentPane().setLayout(gridBagLayout);

		// 1st row
		
		JLabel lblDirectoryPath = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Shape file (*.shp)"),
				SwingConstants.RIGHT);
		lblDirectoryPath.setFont(lblDirectoryPath.getFont().deriveFont(Font.BOLD, fontSize));
		
		txtDirectoryPath = new JTextField();
		txtDirectoryPath.setFont(txtDirectoryPath.getFont().deriveFont(Font.BOLD, fontSize));
		
		btnSelectDirctoryPath = new JButton("...");
		btnSelectDirctoryPath.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Browse"));
		btnSelectDirctoryPath.setFont(btnSelectDirctoryPath.getFont().deriveFont(Font.BOLD, fontSize));
		btnSelectDirctoryPath.setBackground(Color.GRAY);
		// Clicks within 1000 ms of the last one are ignored, so a double click does not open the
		// file chooser twice.
		btnSelectDirctoryPath.setMultiClickThreshhold(1000);
		// Any failure in loading, reprojecting or parsing clears and disables both combos and
		// Import, so stale choices from an earlier file cannot be imported.
		btnSelectDirctoryPath.addActionListener( event -> {
			try {				
				this.gridFC = loadShapeFile();
				this.gridCellList = parseShapeFile(this.gridFC);
				this.lblInfoMessage.setText(SeltetraApplication.getInstance().getStringTranslation("Please check the Landfill and Cell Field Name values and press Import"));
				// Import is enabled only after parsing filled the combos.
				this.btnOk.setEnabled(true);
			} catch (Exception e) {
				this.disableFields();
				this.lblInfoMessage.setText(SeltetraApplication.getInstance().getStringTranslation("Error parsing the Shape file"));
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error parsing the Shape file", e);
			}
		});

		// 2nd row 
		
		JLabel lblLandfill = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Landfill"),
				SwingConstants.RIGHT);
		lblLandfill.setFont(lblLandfill.getFont().deriveFont(Font.BOLD, fontSize));
		
		cmbLandfill = new JComboBox<>();
		cmbLandfill.setFont(cmbLandfill.getFont().deriveFont(Font.BOLD, fontSize));

		// 3rd row 
		
		JLabel lblCellName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Cell Name Field"),
				SwingConstants.RIGHT);
		lblCellName.setFont(lblCellName.getFont().deriveFont(Font.BOLD, fontSize));
		
		cmbCellName = new JComboBox<>();
		cmbCellName.setFont(cmbCellName.getFont().deriveFont(Font.BOLD, fontSize));

		// 4th row 
		
		lblInfoMessage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Please select the Shape file of the Grid"),
				SwingConstants.CENTER);
		lblInfoMessage.setFont(lblInfoMessage.getFont().deriveFont(Font.BOLD, fontSize));

		// 5th row 
		
		JPanel pnlButtons = new JPanel(new GridLayout(1, 0));

		btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Import SHP File"));
		btnOk.setFont(btnOk.getFont().deriveFont(Font.BOLD, fontSize));
		btnOk.addActionListener( event -> {
			// Validates the landfill first, then the name field. Each failed check only updates
			// the message and starts no import.
			if (this.cmbLandfill.getSelectedIndex() < 0) {
				this.lblInfoMessage.setText(SeltetraApplication.getInstance().getStringTranslation("Please select the Landfill"));
			} else if (this.cmbCellName.getSelectedIndex() < 0) {
				this.lblInfoMessage.setText(SeltetraApplication.getInstance().getStringTranslation("Please select the field containing the names of the Grid Cells"));
			} else {
				try {
					this.btnOk.setEnabled(false);
					this.btnCancel.setEnabled(false);
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // wait-cursor

					// checkImportGrid returns as soon as the worker starts; the worker restores the
					// buttons itself, so they are restored here only when no import is running.
					checkImportGrid(this.gridCellList, (LandFill)this.cmbLandfill.getSelectedItem(), (String)this.cmbCellName.getSelectedItem());
					
					if (this.activeImporter == null || this.activeImporter.isDone()) {
						this.btnOk.setEnabled(true);
						this.btnCancel.setEnabled(true);
						this.setCursor(Cursor.getDefaultCursor());
					}
				} catch (Exception e) {
					Log.getLog().traceException(e);
					this.btnOk.setEnabled(true);
					this.btnCancel.setEnabled(true);
					this.setCursor(Cursor.getDefaultCursor());
				}
			}
		});
		pnlButtons.add(btnOk);

		btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Exit"));
		btnCancel.setFont(btnCancel.getFont().deriveFont(Font.BOLD, fontSize));
		// Exit is disabled while a worker runs, so the dialog cannot be disposed mid-import from
		// this button.
		btnCancel.addActionListener( event -> {
			this.dispose();
		});
		pnlButtons.add(btnCancel);

		// Called after btnOk exists because disableFields touches it. The dialog starts with
		// empty, disabled combos until a shapefile is parsed.
		this.disableFields();
		
		this.getContentPane().add(lblDirectoryPath, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		this.getContentPane().add(txtDirectoryPath, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		this.getContentPane().add(btnSelectDirctoryPath, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 0, 10), 0, 0));
		this.getContentPane().add(lblLandfill, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		this.getContentPane().add(cmbLandfill, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		this.getContentPane().add(lblCellName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		this.getContentPane().add(cmbCellName, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		this.getContentPane().add(lblInfoMessage, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		// The 99-pixel side insets keep the two buttons narrower than the dialog.
		this.getContentPane().add(pnlButtons, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 99, 10, 99), 0, 0));
		this.pack();
	}
	
	/**
	 * Clears both combos as well as disabling them, so no selection from a previous file survives.
	 */
	private void disableFields() {
		this.cmbLandfill.setEnabled(false);
		this.cmbCellName.setEnabled(false);
		this.btnOk.setEnabled(false);
		this.cmbLandfill.removeAllItems();
		this.cmbCellName.removeAllItems();
	}
	
	private SimpleFeatureCollection loadShapeFile() throws Exception {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {
			public String getDescription() {
				return "*.shp";
			}

			// Directories are accepted so the user can navigate. The extension test is
			// case-insensitive, so "GRID.SHP" is listed.
			public boolean accept(File f) {
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".shp")) {
					return true;
				} else {
					return false;
				}
			}
		});
		
		int returnVal = fileChooser.showOpenDialog(this);
		// On cancel the path field is left unchanged and null is returned.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			SimpleFeatureCollection gridFC = FeatureUtilities.readShapeFile(selectedFile, null);
			gridFC = this.reproject(gridFC);
			// The path is shown only after reading and reprojecting succeeded.
			this.txtDirectoryPath.setText(selectedFile.getAbsolutePath());
			return gridFC;
		} else {
			return null;
		}
	}
	
	/**
	 * Reprojects the collection into WGS84 with Lat/Lon when it uses another CRS
	 */
	private SimpleFeatureCollection reproject(SimpleFeatureCollection gridFC) throws Exception {
		// The source CRS is taken from the collection's bounds and compared ignoring metadata, so
		// an equivalent WGS84 definition with different names is not reprojected.
		CoordinateReferenceSystem crs = gridFC.getBounds().getCoordinateReferenceSystem();
		if ( !CRS.equalsIgnoreMetadata( crs, GPS_CRS ) ) {
			Log.getLog().trace(Log.DEBUG, "Trying to reproject lat/lon");
			try {
				gridFC = new ReprojectingFeatureCollection(gridFC, GPS_CRS);
			} catch (Exception e) {
				// A reprojection failure is rethrown as IllegalArgumentException with the original
				// as cause, which the browse listener reports.
				throw new IllegalArgumentException("The data needs to be in WGS84 lat/lon projection", e);
			}
		}
		return gridFC;
	}
	
	/**
	 * Parse all the data of the grid in order to search
	 * possible intersecting landfills and grid cell fields.
	 */
	private List<SimpleFeature> parseShapeFile(SimpleFeatureCollection gridFC) throws Exception {
		List<SimpleFeature> gridCellList = FeatureUtilities.featureCollectionToList(gridFC);
		
		// Only the first feature is checked for geometry type and supplies the field names. An
		// empty collection makes get(0) throw, which the browse listener reports as a parse error.
		// Later features are type-checked only in performGridImport.
		SimpleFeature gridCell =  gridCellList.get(0);
		Geometry geometry	= (Geometry)gridCell.getDefaultGeometry();
		
		if (!(geometry instanceof Polygon || geometry instanceof MultiPolygon)) {
			throw new IllegalArgumentException("The Grid Cells have to be a poligonal geometry.");
		}

		// sets the landfill list
		this.cmbLandfill.removeAllItems();
		// Candidate landfills come from the collection's bounding box, not from the cell
		// geometries themselves.
		List<LandFill> landfillList = landFillHandler.getLandFillIn(gridFC.getBounds(), null);
		landfillList.forEach( lf -> {
			this.cmbLandfill.addItem(lf);
		});
		// No match aborts parsing. Exactly one match is preselected without touching the combo's
		// enabled state. Several matches leave nothing selected, so the Import check forces an
		// explicit choice.
		if (this.cmbLandfill.getItemCount() == 0) {
			throw new IllegalArgumentException("The grid doesn't seem to intersect any existing Landfill. Please import/create the Landfill before importing the Grid.");
		} else if (this.cmbLandfill.getItemCount() == 1) {
			this.cmbLandfill.setSelectedIndex(0);
		} else { 
			this.cmbLandfill.setSelectedIndex(-1); // no values selected
			this.cmbLandfill.setEnabled(true);
		}
		
		// sets the cell name fields
		this.cmbCellName.removeAllItems();
		// Field names come from the first feature's properties. The geometry property named
		// "the_geom" is skipped, compared case-insensitively.
		Collection<Property> props = gridCell.getProperties();
		props.forEach( p -> {
			String name = p.getName().toString();
			if (name != null && !"the_geom".equalsIgnoreCase(name)) {
				this.cmbCellName.addItem(name);
			}
		});
		this.cmbCellName.setSelectedIndex(-1); // no values selected
		// Then select the one that contains the word 'Name'
		for (int i = 0; i < this.cmbCellName.getItemCount(); i++) {
			String fieldName = cmbCellName.getItemAt(i);
			if (fieldName.toLowerCase().contains("name")) {
				this.cmbCellName.setSelectedIndex(i);
				break;
			}
		}
		this.cmbCellName.setEnabled(true);	
		
		return gridCellList;
	}

	/**
	 * Check if the grid already exists and, if it's so, will ask if 
	 * replace it with the new imported one, or merge it.
	 * If it is not in DB, it will import it.
	 */
	private void checkImportGrid(List<SimpleFeature> cellList, LandFill parent, String nameField) throws Exception {
		// Any existing cell for the landfill triggers the choice. Replace is option 0, matching
		// YES_OPTION, and Merge is option 1, matching NO_OPTION.
		List<GridCell> gridCells = gridHandler.getList(parent.id, false);
		if (gridCells != null && gridCells.size() > 0) {
			String[] options = {SeltetraApplication.getInstance().getStringTranslation("Replace"), 	// YES
						SeltetraApplication.getInstance().getStringTranslation("Merge"), 				// NO
						SeltetraApplication.getInstance().getStringTranslation("Cancel")}; 			// CANCEL
			
			int retVal = CommonDialogs.show_CUSTOM_DIALOG(this, 
					SeltetraApplication.getInstance().getStringTranslation("A grid with %a cells is already availablle in the selected Landfill.")
					.replace("%a", String.valueOf(gridCells.size())) 
					+ "<BR><BR>" + SeltetraApplication.getInstance().getStringTranslation("Do you want to replace the existing grid with the selected one, or merge both?"),
					SeltetraApplication.getInstance().getStringTranslation("Seltetra"), 
					JOptionPane.YES_NO_CANCEL_OPTION, 
					JOptionPane.WARNING_MESSAGE, 
					null, 
					options, 
					options[0]);
			// YES deletes the old grid before the worker inserts the new cells. NO keeps it, so
			// new cells are added beside the existing ones. Any other result, such as Cancel or
			// closing the dialog, returns without importing.
			if (retVal == JOptionPane.YES_OPTION) {
				// delete existing grid
				gridHandler.deleteGrid(parent.id);
			} else if (retVal != JOptionPane.NO_OPTION) {
				// cancel
				return;
			}
		}
		Log.getLog().trace(Log.VERBOSE, "Importing Grid for Landfill %d (%s)", parent.id, parent.name);
		
		// go to the Swing Worker
		GridImporter gridImporter = new GridImporter(cellList, parent, nameField);
		// Stored before execute so that the Import listener, running right after this call
		// returns, sees a worker that is not done and leaves the buttons disabled.
		this.activeImporter = gridImporter;
		gridImporter.execute();
	}
	
	/**
	 * Does the real insert of the grid cells in the DB
	 */
	private void performGridImport(List<SimpleFeature> cellList, LandFill parent, String nameField) throws Exception {
		// New ids continue from the last inserted cell across all grids. If that lookup throws,
		// numbering starts at -1, so the first cell gets id 0.
		long lastUsedId = -1;
		try {
			lastUsedId = gridHandler.getLastInserted().id;
		} catch(Exception ignored) {} // no last cell available, start from -1
		
		for (SimpleFeature cell : cellList) {
			GridCell gridCell = new GridCell();
			// Pre-increment assigns consecutive ids. For example, with last id 41, three cells get
			// 42, 43 and 44.
			gridCell.id = ++lastUsedId;
			gridCell.parentid = parent.id;
			
			Object nameValue = cell.getAttribute(nameField);
			if (nameValue != null) {
				gridCell.name = nameValue.toString();
			} else {
				// A missing name attribute falls back to an underscore plus the cell's id. A cell
				// given id 42 is named "_42".
				gridCell.name = new StringBuilder("_").append(lastUsedId).toString();
			}
			
			Geometry geometry = (Geometry)cell.getDefaultGeometry();
			MultiPolygon area;
			// A single Polygon is wrapped in a one-element MultiPolygon, because the_geom is
			// always stored as a MultiPolygon.
			if (geometry instanceof Polygon) {
				Polygon polygon = (Polygon)geometry;
				area = GeometryUtilities.gf().createMultiPolygon(new Polygon[] {polygon});
			} else if (geometry instanceof MultiPolygon) {
				area = (MultiPolygon)geometry;
			} else {
				// Any other geometry type stops the loop with an exception. Cells already inserted
				// before it are not removed here.
				throw new IllegalArgumentException("The Grid Cells have to be a polygon.");
			}
			gridCell.the_geom = area;
			
			gridHandler.insert(gridCell);
		}
		// Reached only after every cell was inserted; a failure leaves the error message set by
		// the worker.
		this.lblInfoMessage.setText(SeltetraApplication.getInstance().getStringTranslation("Grid import completed succesfully"));
	}
}
