/*
 * Runs a modal dialog for browsing and editing the monitoring points, point groups and attribute
 * notes of the site chosen in a combo box. The dialog offers a tree view and a flat list, a
 * read-only details panel, and export to shapefiles. Changing the site starts SiteContentsWorker,
 * which reads points, groups and notes off the event thread, builds a two-level tree model plus a
 * list of point nodes, and installs both on the event thread. Button and popup handlers write
 * through the database handlers, then either patch the current tree model in place or start a new
 * SiteContentsWorker to rebuild it. Selection in either view feeds setDetailsFromGroupAndPoint,
 * which fills the fields and works out which color applies. Site ids follow one convention
 * throughout: -1 is the universal entry, 0 the global entry, and positive ids are real sites.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra._707074.geotech.main.GeotechSplash;
import com.seltetra._707074.geotech.main.Main707074Application;
import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointAttributeValuePairHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.objecthandlers.DBMonitoringPointsManager;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.nimbus.MySynthStyleFactory;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import gov.nasa.worldwind.geom.Sector;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Listens to its own tree and list selections; both listeners feed the same details fields, so a
 * click in either view updates one shared panel.
 */
public class MonitoringPointsMainDialog extends MonitoringPointDialogCommon
		implements
			TreeSelectionListener,
			ListSelectionListener {
	/**
	 * Exports the site shown in the combo in the background. doInBackground builds feature lists
	 * keyed by "site#LAYER" and writes each list as one shapefile; done(), on the event thread,
	 * restores the buttons and cursor that onExport changed and opens the folder only when success
	 * was set.
	 */
	private class ExportWorker extends SwingWorker<Void, Void> {

		/**
		 * Folder chosen by the user; each layer goes into a dated subfolder beneath it.
		 */
		private File outputPath;
		/**
		 * Set only after every layer has been written; an early return or a caught exception
		 * leaves it false, so done() does not open the folder.
		 */
		private boolean success;

		public ExportWorker(File outputPath) {
			this.outputPath = outputPath;
		}

		/**
		 * Runs off the event thread, so every database read for the export happens here while the
		 * dialog stays responsive.
		 */
		@Override
		protected Void doInBackground() throws Exception {

			try {
				// A null selection, or a site without points, writes no files and leaves success
				// false.
				LandFill currentLandfill = (LandFill) cmbSite.getSelectedItem();
				if (currentLandfill == null)
					return null;

				// Insertion order sets the write order: POINTS, GROUPS, NOTES, GRID, then SITE.
				// Each key is the site name, a '#', and the layer name.
				LinkedHashMap<String, List<SimpleFeature>> featuresListMap = new LinkedHashMap<String, List<SimpleFeature>>();
				// Holds the bounding box of the member points for each group id. The points pass
				// fills it and the group and note passes read it, so the points pass must run
				// first.
				Map<Long, ReferencedEnvelope> groupEnvelopes = new HashMap<Long, ReferencedEnvelope>();

				Map<Long, DBOMonitoringPoint> pointsMap = new HashMap<Long, DBOMonitoringPoint>();
				Map<Long, DBOMonitoringPointGroup> groupsMap = new HashMap<Long, DBOMonitoringPointGroup>();

				// All five builders use WGS84, and the attribute order of each schema must match
				// the Object arrays passed to addAll below.
				SimpleFeatureBuilder pointFB = getPointFeatureBuilder(DefaultGeographicCRS.WGS84);
				SimpleFeatureBuilder groupFB = getGroupFeatureBuilder(DefaultGeographicCRS.WGS84);
				SimpleFeatureBuilder notesFB = getAttributeFeatureBuilder(DefaultGeographicCRS.WGS84);
				SimpleFeatureBuilder siteFB = getSiteFeatureBuilder(DefaultGeographicCRS.WGS84);
				SimpleFeatureBuilder gridFB = getGridFeatureBuilder(DefaultGeographicCRS.WGS84);

				// Points, groups, notes and grid cells are each fetched once for the site id and
				// reused by the passes below.
				List<DBOMonitoringPoint> points = dbMonitoringPointHandler.getListBySiteId(currentLandfill.id);

				if (points.isEmpty())
					return null;

				List<DBOMonitoringPointGroup> groups = dbMonitoringPointGroupsHandler
						.getListBySiteId(currentLandfill.id);
				List<DBOMonitoringPointAttributeValuePair> notes = dbMonitoringPointAttributeValuePairHandler
						.getListBySiteId(currentLandfill.id);
				List<GridCell> cells = dbGridHandler.getList(currentLandfill.id,
						true);

				//Points and groups - layer per each site

				if (!points.isEmpty()) {
					// Each layer's list is created the first time its key is used; the same
					// pattern repeats for every layer.
					String key = currentLandfill.name + "#" + "POINTS";
					List<SimpleFeature> outputFeatureList = featuresListMap.get(key);
					if (outputFeatureList == null) {
						outputFeatureList = new ArrayList<SimpleFeature>();
						featuresListMap.put(key, outputFeatureList);
					}

					String empty = new String("");
					for (DBOMonitoringPoint point : points) {
						// Group id 0 marks an ungrouped point, which adds nothing to any group
						// envelope.
						if (point.groupId != 0) {
							ReferencedEnvelope groupEnvelope = groupEnvelopes
									.get(point.groupId);
							if (groupEnvelope == null) {
								groupEnvelope = new ReferencedEnvelope();
								groupEnvelopes.put(point.groupId, groupEnvelope);
							}
							// Grows the group's box by each member. For example, members at (1,5)
							// and (3,2) give a box from x 1 to 3 and y 2 to 5, while a single
							// member gives a box of zero size.
							groupEnvelope.expandToInclude(point.the_geom.getCoordinate());
						}

						//grab any attachments

						List<DBOMonitoringPointAttributeValuePair> ptNotes = dbMonitoringPointAttributeValuePairHandler
								.getListByPointId(point.pointId);
						// The site-wide notes list fetched before the loop already holds the
						// per-point notes.
						pointsMap.put(point.pointId, point);

						// Values in getPointFeatureBuilder's order: geometry, ids, name, color as
						// lowercase hex without zero padding (0x00FF00 becomes "ff00"), and site
						// name. A null color is written as an empty string.
						Object[] objs = {point.the_geom, point.pointId,
								point.groupId, point.siteId, point.pointName,
								point.pointColor == null
										? empty
										: Integer.toHexString(point.pointColor),
								currentLandfill.name};

						pointFB.addAll(objs);

						// buildFeature(null) lets the builder generate a feature id and resets the
						// builder's values, so the same builder serves the next point.
						outputFeatureList.add(pointFB.buildFeature(null));
					}
				}

				// Groups come from their own query, so a group with no points still gets a
				// feature.
				if (!groups.isEmpty()) {
					String key = currentLandfill.name + "#" + "GROUPS";
					List<SimpleFeature> outputFeatureList = featuresListMap.get(key);
					if (outputFeatureList == null) {
						outputFeatureList = new ArrayList<SimpleFeature>();
						featuresListMap.put(key, outputFeatureList);
					}
					String empty = new String("");
					for (DBOMonitoringPointGroup group : groups) {
						// A group with no points has no entry in the map, so its rectangle becomes
						// the whole site envelope.
						Envelope groupEnvelope = groupEnvelopes
								.get(group.groupId);
						if (groupEnvelope == null) {
							groupEnvelope = new ReferencedEnvelope();
							groupEnvelope.expandToInclude(
									currentLandfill.the_geom.getEnvelopeInternal());
						}
						// toGeometry gives a Polygon only for a box with both width and height. A
						// one-point group yields a Point, and members lying on one vertical or
						// horizontal line yield a LineString; both cases fall back to the site
						// envelope.
						Geometry polygon = GisConstants.geometryFactory
								.toGeometry(groupEnvelope);
						if (!(polygon instanceof Polygon))
							polygon = GisConstants.geometryFactory
									.toGeometry(currentLandfill.the_geom
											.getEnvelopeInternal());

						groupsMap.put(group.groupId, group);
						List<DBOMonitoringPointAttributeValuePair> grpNotes = dbMonitoringPointAttributeValuePairHandler
								.getListByGroupId(group.groupId);
						// The site-wide notes list already holds the group's notes, so the NOTES
						// layer holds site, point and group notes together.

						if (polygon instanceof Polygon) {
							// Reached only when a Polygon was obtained. Otherwise the group is
							// left out, because the geometry type of the group schema is Polygon.
							Object[] objs = {polygon, group.groupId,
									group.siteId, group.groupName,
									group.groupColor == null
											? empty
											: Integer.toHexString(
													group.groupColor)};
							groupFB.addAll(objs);
							outputFeatureList.add(groupFB.buildFeature(null));
						}
					}
				}
				// Writes one note feature per attribute-value pair. A note needs a point location,
				// chosen in this order: its point, its group's box, then the site.
				if (!notes.isEmpty()) {
					String key = currentLandfill.name + "#" + "NOTES";
					List<SimpleFeature> outputFeatureList = featuresListMap.get(key);
					if (outputFeatureList == null) {
						outputFeatureList = new ArrayList<SimpleFeature>();
						featuresListMap.put(key, outputFeatureList);
					}
					for (DBOMonitoringPointAttributeValuePair pair : notes) {
						Point notesPoint = null;

						// A note tied to a point takes that point's location. pointsMap holds only
						// this site's points, so a note whose point is not among them falls
						// through to the site corner.
						if (pair.pointId != 0) {
							DBOMonitoringPoint pt = pointsMap.get(pair.pointId);
							if (pt != null)
								notesPoint = pt.the_geom;
						} else if (pair.groupId != 0) {
							ReferencedEnvelope groupEnv = groupEnvelopes
									.get(pair.groupId);
							if (groupEnv != null) {
								// A group note sits at the top-left corner (min x, max y) of the
								// group's member box. A group with no points has no box, so its
								// note falls through.
								Coordinate cp = new Coordinate(groupEnv.getMinX(),
										groupEnv.getMaxY());
								notesPoint = GisConstants.geometryFactory
										.createPoint(cp);
							}

						}
						// Fallback is the top-left corner of the site envelope. For example, a
						// site spanning x 10 to 12 and y 40 to 41 puts the note at (10, 41).
						if (notesPoint == null) {
							Coordinate cp = new Coordinate(
									currentLandfill.the_geom
											.getEnvelopeInternal().getMinX(),
									currentLandfill.the_geom.getEnvelopeInternal()
											.getMaxY());
							notesPoint = GisConstants.geometryFactory
									.createPoint(cp);
						}
						// Values in getAttributeFeatureBuilder's order: location, note id, then
						// the point, group and site ids, then attribute and value.
						Object[] objs = {notesPoint, pair.id, pair.pointId,
								pair.groupId, pair.siteId, pair.strAttribute,
								pair.strValue};

						notesFB.addAll(objs);

						outputFeatureList.add(notesFB.buildFeature(null));
					}
				}
				// Each grid cell is written with its geometry, id, parent id and name.
				if (!cells.isEmpty()) {
					String key = currentLandfill.name + "#" + "GRID";
					List<SimpleFeature> outputFeatureList = featuresListMap.get(key);
					if (outputFeatureList == null) {
						outputFeatureList = new ArrayList<SimpleFeature>();
						featuresListMap.put(key, outputFeatureList);
					}

					for (GridCell cell : cells) {
						Object[] objs = {cell.the_geom, cell.id, cell.parentid,
								cell.name};

						gridFB.addAll(objs);

						outputFeatureList.add(gridFB.buildFeature(null));
					}

				}

				// Writes exactly one SITE feature per export.
				if (currentLandfill != null) {
					String key = currentLandfill.name + "#" + "SITE";
					List<SimpleFeature> outputFeatureList = featuresListMap.get(key);
					if (outputFeatureList == null) {
						outputFeatureList = new ArrayList<SimpleFeature>();
						featuresListMap.put(key, outputFeatureList);
					}
					// Values in getSiteFeatureBuilder's order. Latitude and longitude come from
					// the site record, not from its geometry; a null code or color becomes an
					// empty string.
					Object[] objs = {currentLandfill.the_geom, currentLandfill.id,
							currentLandfill.name,
							currentLandfill.code != null
									? currentLandfill.code
									: "",
							currentLandfill.status, currentLandfill.latitude,
							currentLandfill.longitude,
							currentLandfill.color != null
									? Integer.toHexString(currentLandfill.color)
									: ""};
					siteFB.addAll(objs);

					outputFeatureList.add(siteFB.buildFeature(null));

				}

				StringBuilder sbLog = new StringBuilder();
				// Each map entry becomes one shapefile. A failure in any write jumps to the catch,
				// so later layers are not written and success stays false.
				for (Map.Entry<String, List<SimpleFeature>> entry : featuresListMap
						.entrySet()) {
					// Splits the key back into site name and layer type; for example "North#GRID"
					// gives "North" and "GRID".
					String keys[] = entry.getKey().split("#");
					String site = keys[0];
					String type = "";
					if (keys.length > 1)
						type = keys[1];
					generateShapeFile(entry, sbLog, site, type, outputPath);
				}
				success = true;
			} catch (Exception e) {
				// Errors are logged rather than shown; the user only sees that the folder does not
				// open.
				Log.getLog().traceException(e);
			}

			return null;
		}

		/**
		 * Writes one layer to <output>/<site>_<yyyymmdd>/MP_<TYPE>.shp through the feature
		 * utilities, and first appends a line with the feature count to sb.
		 */
		private void generateShapeFile(Map.Entry<String, List<SimpleFeature>> entry,
				StringBuilder sb, String site, String type, File outputDataFolder)
				throws IOException {
			List<SimpleFeature> features = entry.getValue();
			sb.append(String.format("%s (%s) -> Output = %d%n", site, type,
					features.size()));

			// An empty list writes nothing, so no file appears for that layer.
			if (features.size() == 0)
				return;

			DefaultFeatureCollection fc = new DefaultFeatureCollection();
			fc.addAll(features);

			Calendar cal = Calendar.getInstance();

			// Calendar.MONTH is zero-based, hence the +1: month index 2 (March) becomes "03". Site
			// "North" on the fifth of March gives a folder name ending in "0305".
			String dirBaseName = String.format("%s_%04d%02d%02d", site,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH));

			File finalOutputFolder = new File(outputDataFolder, dirBaseName);
			// mkdir creates only the last level. That is enough because the parent is the folder
			// chosen in onExport. Exports made on the same day reuse the folder.
			if (!finalOutputFolder.exists()) {
				finalOutputFolder.mkdir();
			}

			File outFile = new File(finalOutputFolder, "MP_" + type + ".shp");

			FeatureUtilities.writeFeatureCollection(outFile, fc, null);

		}

		/**
		 * Runs on the event thread after doInBackground, whether the export succeeded or not.
		 */
		@Override
		public void done() {

			MonitoringPointsMainDialog.this.setAllButtonsState(true);
			MonitoringPointsMainDialog.this.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			if (success) {
				try {
					// Opens the chosen folder through a shell command, and only after a successful
					// export.
					Runtime.getRuntime().exec(
							"rundll32 url.dll,FileProtocolHandler "
									+ outputPath.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rebuilds the tree and list models for the site in the combo. Data is read off the event
	 * thread; done() then swaps the new models into the views and can select a node by its
	 * database id.
	 */
	private class SiteContentsWorker extends SwingWorker<Void, Void> {

		/**
		 * Built in doInBackground and handed to the views in done(); no view touches it before
		 * then.
		 */
		MonitoringPointsTreeModel myTreeModel;
		private SortedListModel<DefaultMutableTreeNode> myListModel = null;

		/**
		 * Zero means no node is selected after loading. The setters must be called before
		 * execute() for done() to see the ids.
		 */
		long groupTraverseId = 0;
		long pointTraverseId = 0;

		/**
		 * The list model is created first because createGroupsAndPointsTreeModel2 adds every point
		 * node to it while it builds the tree.
		 */
		@Override
		protected Void doInBackground() throws Exception {
			myListModel = new SortedListModel<DefaultMutableTreeNode>(comparator);
			myTreeModel = createGroupsAndPointsTreeModel2(myListModel);
			return null;
		}

		@Override
		protected void done() {
			// Both views and the listmodel field are replaced together, so later handlers that add
			// nodes in place work on the model the list actually shows.
			groupsAndPointsTree.setModel(myTreeModel);
			listView.setModel(myListModel);
			listmodel = myListModel;

			// The old details belonged to nodes of the replaced model, so they are cleared before
			// any reselection.
			setDetailsFromGroupAndPoint(null, null);
			//Traverse if requested
			if (groupTraverseId != 0) {
				// Searches the new model by group id. navigateToNode ignores a null result, for
				// example when the group is not part of the loaded site.
				DefaultMutableTreeNode newObject = traverseToGroupID(
						groupsAndPointsTree, groupTraverseId);
				navigateToNode(newObject);
			}
			// The point id is applied after the group id, so when both are set the point ends up
			// selected.
			if (pointTraverseId != 0) {
				DefaultMutableTreeNode newObject = traverseToPointID(
						groupsAndPointsTree, pointTraverseId);
				navigateToNode(newObject);
			}
			// Refreshes the details from whichever list or tree selection survives the model swap.
			updateSelectedDetails();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}

		/**
		 * Must be called before execute(); done() reads the value on the event thread.
		 */
		public void setGroupTraverseId(long groupTraverseId) {
			this.groupTraverseId = groupTraverseId;
		}

		public void setPointTraverseId(long pointTraverseId) {
			this.pointTraverseId = pointTraverseId;
		}

	}

	private JButton btnClose = null;

	/**
	 * The selected entry drives every load and export, and its id chooses the query mode (-1
	 * universal, 0 global, positive for a site). Both workers read it.
	 */
	JComboBox<LandFill> cmbSite = null;

	/**
	 * The points and groups managed by a hierarchal tree
	 */
	private JTree groupsAndPointsTree = null;

	/**
	 * All the points displayed also as a list.
	 */
	private JList<DefaultMutableTreeNode> listView = null;
	/**
	 * Model behind listView. Each SiteContentsWorker replaces it, and it grows in place when a
	 * point is added to the shown site.
	 */
	private SortedListModel<DefaultMutableTreeNode> listmodel = null;

	/**
	 * True while the list card is shown. It decides whether delete, edit and the button state read
	 * the list selection or the tree selection.
	 */
	private boolean isFlatMode = false;

	private JTextField groupName = null;
	private JTextField pointName = null;
	private JTextField pointLat = null;
	private JTextField pointLon = null;
	private JTextField pointColor = null;
	private JTextField pointInformation = null;

	private JPanel cards;
	private JButton btnAddGrp;
	private JButton btnAddPnt;
	private JButton btnEditEntry;
	private JButton btnDelete;
	private JButton btnImport;
	private JButton btnExport;
	private JButton btnEditSite;
	private JButton btnZoomTo;

	/**
	 * The handlers are created once per dialog and shared by the constructor's listeners, both
	 * workers and the menu items.
	 */
	private DbMonitoringPointsHandler dbMonitoringPointHandler;
	private DbMonitoringPointGroupsHandler dbMonitoringPointGroupsHandler;
	private DbMonitoringPointAttributeValuePairHandler dbMonitoringPointAttributeValuePairHandler;
	private DbGridHandler dbGridHandler;
	private DbLandFillHandler dbLandFillHandler;
	/**
	 * Carries out the move operations behind the popup menu items.
	 */
	private DBMonitoringPointsManager dbMPMgr;

	/**
	 * May be null, as in main(); the Zoom button is then left out of the layout.
	 */
	MainMapPanelLandfill mainMapPanel;

	/**
	 * Reverses the natural string order of the nodes' user objects. compare(Alpha, Beta) returns
	 * "Beta".compareTo("Alpha"), a positive value, so a sorter using it places Beta ahead of
	 * Alpha.
	 */
	Comparator<DefaultMutableTreeNode> comparator = new Comparator<DefaultMutableTreeNode>() {
		@Override
		public int compare(DefaultMutableTreeNode o1, DefaultMutableTreeNode o2) {
			return o2.getUserObject().toString()
					.compareTo(o1.getUserObject().toString());
		}
	};

	/**
	 * Builds the whole UI, wires every listener, then selects the first real site, which triggers
	 * the first load.
	 */
	public MonitoringPointsMainDialog(MainMapPanelLandfill mainMapPanel) {
		setTitle(SeltetraApplication.getInstance()
				.getStringTranslation("Monitoring Points"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The dialog is modal, so setVisible(true) blocks the caller until the dialog closes.
		setModal(true);

		this.mainMapPanel = mainMapPanel;

		dbMonitoringPointHandler = new DbMonitoringPointsHandler();
		dbMonitoringPointGroupsHandler = new DbMonitoringPointGroupsHandler();
		dbMonitoringPointAttributeValuePairHandler = new DbMonitoringPointAttributeValuePairHandler();
		dbGridHandler = new DbGridHandler();
		dbLandFillHandler = new DbLandFillHandler();
		dbMPMgr = new DBMonitoringPointsManager();

		// Hook up keyboard ESC close functionality.
		this.getRootPane().registerKeyboardAction((e) -> {
			// ESC disposes the dialog, just as the Close button does.
			this.dispose();
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Three columns (labels, content, buttons) and ten rows. Only row 2, which holds the
		// tree/list cards, takes spare vertical space.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[]{10, 10, 120, 10, 10, 10, 10, 10, 10,
				10};
		gridBagLayout.rowWeights = new double[]{0, 0, 0.9, 0, 0, 0, 0, 0, 0, 0};
		// The content column takes 80% of any extra width and each side column 10%.
		gridBagLayout.columnWidths = new int[]{100, 370, 100};

		gridBagLayout.columnWeights = new double[]{.1, .8, .1};

		getContentPane().setLayout(gridBagLayout);

		JLabel lblSites = makeSeltetraStandardLabel("Site:", SwingConstants.LEFT);

		JLabel lblShowListAs = makeSeltetraStandardLabel("Show points as:",
				SwingConstants.LEFT);

		// Create the radio buttons.
		JRadioButton btnShowTree = new JRadioButton(SeltetraApplication
				.getInstance().getStringTranslation("Tree View"), true);
		btnShowTree.setMnemonic(KeyEvent.VK_T);
		JRadioButton btnShowFlat = new JRadioButton(
				SeltetraApplication.getInstance().getStringTranslation("Flat List"));
		btnShowFlat.setMnemonic(KeyEvent.VK_F);

		// Group the radio buttons.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(btnShowTree);
		btnGroup.add(btnShowFlat);

		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new GridLayout(1, 2));
		radioPanel.add(btnShowTree);
		radioPanel.add(btnShowFlat);

		// Switching to the tree carries the list selection over by selecting the same node's path
		// in the tree.
		btnShowTree.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CardLayout cl = (CardLayout) (cards.getLayout());
				DefaultMutableTreeNode node = listView
						.getSelectedValue();
				if (node != null) {
					// This works because list entries are the same node objects that sit in the
					// tree model.
					TreePath tp = new TreePath(node.getPath());
					groupsAndPointsTree.setSelectionPath(tp);
				}
				cl.show(cards, "tree");
				isFlatMode = false;
				updateButtons();
			}
		});
		// Switching to the list carries over a selected point. A selected group is not in the
		// list, so the list selection stays empty.
		btnShowFlat.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CardLayout cl = (CardLayout) (cards.getLayout());
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) groupsAndPointsTree
						.getLastSelectedPathComponent();
				if (node != null) {
					listView.clearSelection();
					listView.setSelectedValue(node, true);
				} else {
					listView.clearSelection();
				}
				cl.show(cards, "list");
				isFlatMode = true;
				updateButtons();
			}
		});

		JLabel lblPoints = makeSeltetraStandardLabel("Points:", SwingConstants.LEFT);

		JLabel lblGroupName = makeSeltetraStandardLabel("Group:", SwingConstants.LEFT);

		JLabel lblName = makeSeltetraStandardLabel("Name:", SwingConstants.LEFT);

		JLabel lblLat = makeSeltetraStandardLabel("Latitude:", SwingConstants.LEFT);

		JLabel lblLon = makeSeltetraStandardLabel("Longitude:", SwingConstants.LEFT);

		JLabel lblCol = makeSeltetraStandardLabel("Color:", SwingConstants.LEFT);

		JLabel lblMeta = makeSeltetraStandardLabel("Information:",
				SwingConstants.LEFT);

		makeSeltetraStandardNonEditableTextField();

		groupName = makeSeltetraStandardNonEditableTextField();
		pointName = makeSeltetraStandardNonEditableTextField();
		pointLat = makeSeltetraStandardNonEditableTextField();
		pointLon = makeSeltetraStandardNonEditableTextField();
		pointColor = makeSeltetraStandardNonEditableTextField();
		pointInformation = makeSeltetraStandardNonEditableTextField();

		cmbSite = new JComboBox<LandFill>(new SitesComboxBoxModel(true, true));
		cmbSite.setToolTipText(SeltetraApplication.getInstance()
				.getStringTranslation(
						"<HTML>Click here to select a landfill site.<BR>"
								+ "The global entry displays all unassigned monitoring points but cannot contain groups."
								+ "<BR>The universal entry displays all monitoring points</HTML>"));

		// Reacts only to SELECTED events, so one change of site starts one load, not a second one
		// for the deselected entry.
		cmbSite.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The worker reads the combo itself, so it picks up the newly selected site.
					SiteContentsWorker worker = new SiteContentsWorker();
					worker.execute();
					// Editing the site is blocked for the universal entry (id -1).
					Object obj = cmbSite.getSelectedItem();
					if (obj != null && obj instanceof LandFill) {
						LandFill object = (LandFill) obj;
						// cant edit the universal entry
						btnEditSite.setEnabled(object.id != -1L);
					}
				}
			}
		});
		cmbSite.setFont(cmbSite.getFont().deriveFont(Font.PLAIN, 14));

		listView = new JList<DefaultMutableTreeNode>();
		listmodel = new SortedListModel<DefaultMutableTreeNode>(comparator);
		listView.setModel(listmodel);
		listView.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		// Single selection makes getSelectedValue the one item that delete and edit act on.
		listView.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		listView.addListSelectionListener(this);
		// create a scroll pane for the list
		JScrollPane scrollListPane = new JScrollPane(listView);

		groupsAndPointsTree = new JTree();
		groupsAndPointsTree.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		groupsAndPointsTree.getSelectionModel()
				.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The root is a label node, so groups and ungrouped points appear as the top-level rows.
		groupsAndPointsTree.setRootVisible(false);
		groupsAndPointsTree.addTreeSelectionListener(this);
		groupsAndPointsTree
				.setCellRenderer(new MonitoringPointTreeCellRenderer());

		JScrollPane scrollTreePane = new JScrollPane(groupsAndPointsTree);

		// A right-click builds a context menu for the node under the pointer.
		groupsAndPointsTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {

				if (SwingUtilities.isRightMouseButton(e)) {
					/**
					 * Context popup menu when inside the tree
					 */

					Object selectedSite = cmbSite.getSelectedItem();
					// The universal view mixes points from every site and gets no menu.
					if (selectedSite != null
							&& selectedSite instanceof LandFill) {
						if (((LandFill) selectedSite).id == -1L)
							return; // Universal displays cannot perform any of
									// these.
					}

					int selRow = groupsAndPointsTree.getRowForLocation(e.getX(),
							e.getY());
					TreePath selPath = groupsAndPointsTree
							.getPathForLocation(e.getX(), e.getY());
					if (selRow != -1) {
						// Moves the selection to the right-clicked row so the row is highlighted
						// as the subject of the menu.
						groupsAndPointsTree.setSelectionRow(selRow);
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
								.getLastPathComponent();
						if (node != null) {
							Object selectedObject = node.getUserObject();
							// For a group node, the menu offers moving its points to another group
							// and moving the whole group to another site.
							if (selectedObject instanceof MonitoringPointGroupTreeNode) {
								MonitoringPointGroupTreeNode selectedUserObject =

										(MonitoringPointGroupTreeNode) selectedObject;
								JPopupMenu popup = new JPopupMenu();

								//Move to group

								if (node.getChildCount() > 0) {
									// Offered only when the group has child points in the tree.
									JMenu moveToGroup = new JMenu(SeltetraApplication
											.getInstance()
											.getStringTranslation(
													"Move points to group"));
									moveToGroup.setFont(moveToGroup.getFont()
											.deriveFont(Font.BOLD, 12));
									popup.add(moveToGroup);

									MonitoringPointsTreeModel model = (MonitoringPointsTreeModel) groupsAndPointsTree
											.getModel();

									// A pseudo-group with id 0, labelled Site root, is the target
									// for ungrouping. It is not offered for a group whose own id
									// is already 0.
									if (selectedUserObject.theGroup.groupId != 0) {
										DBOMonitoringPointGroup rootGroup = new DBOMonitoringPointGroup();
										rootGroup.groupName = SeltetraApplication
												.getInstance()
												.getStringTranslation(
														"Site root");
										rootGroup.groupId = 0;
										rootGroup.siteId = selectedUserObject.theGroup.siteId;
										GroupMoveToGroupMenuItem groupMenu = new GroupMoveToGroupMenuItem(
												selectedUserObject.theGroup,
												rootGroup);
										moveToGroup.add(groupMenu);
									}

									// Candidate groups come only from the root's direct children.
									// That covers every group, because groups are only ever added
									// at root level.
									int cc = model.getChildCount(model.getRoot());
									for (int i = 0; i < cc; i++) {
										Object child = model.getChild(model.getRoot(),
												i);
										if (child instanceof DefaultMutableTreeNode)
											child = ((DefaultMutableTreeNode) child)
													.getUserObject();
										else
											continue;

										if (child instanceof MonitoringPointGroupTreeNode) {
											MonitoringPointGroupTreeNode nextNode = (MonitoringPointGroupTreeNode) child;
											// Leaves out groups whose name equals the selected
											// group's name, which also excludes the group itself.
											// Matching is by name, not by id.
											if (nextNode.theGroup.groupName.compareTo(
													selectedUserObject.getName()) != 0) {
												GroupMoveToGroupMenuItem groupMenu = new GroupMoveToGroupMenuItem(
														selectedUserObject.theGroup,
														nextNode.theGroup);
												moveToGroup.add(groupMenu);
											}
										}
									}
								}

								//Move to site

								JMenu moveToSite = new JMenu(SeltetraApplication.getInstance()
										.getStringTranslation("Move group to site"));
								moveToSite.setFont(moveToSite.getFont()
										.deriveFont(Font.BOLD, 12));
								// Each real site (id > 0) other than the group's own site becomes
								// a target in the Move group to site submenu.
								for (int i = 0; i < cmbSite.getModel()
										.getSize(); i++) {
									LandFill entry = cmbSite.getModel()
											.getElementAt(i);
									if (entry.id > 0
											&& entry.id != selectedUserObject.theGroup.siteId) {
										GroupMoveToSiteMenuItem item = new GroupMoveToSiteMenuItem(
												selectedUserObject.theGroup, entry);
										moveToSite.add(item);
									}
								}
								// The submenu is added only when it holds at least one site.
								if (moveToSite.getSubElements().length != 0)
									popup.add(moveToSite);

								popup.show(groupsAndPointsTree, e.getX(), e.getY());
							}
							// For a point node, the menu offers moving the single point to Site
							// root or to a top-level group.
							if (selectedObject instanceof MonitoringPointTreeNode) {
								MonitoringPointTreeNode selectedUserObject = (MonitoringPointTreeNode) selectedObject;
								JPopupMenu popup = new JPopupMenu();

								JMenu moveToGroup = new JMenu(SeltetraApplication
										.getInstance()
										.getStringTranslation(
												"Move point to group"));
								moveToGroup.setFont(moveToGroup.getFont()
										.deriveFont(Font.BOLD, 12));
								popup.add(moveToGroup);

								MonitoringPointsTreeModel model = (MonitoringPointsTreeModel) groupsAndPointsTree
										.getModel();

								// Site root is offered only when the point currently belongs to a
								// group.
								if (selectedUserObject.thePoint.groupId != 0) {
									DBOMonitoringPointGroup rootGroup = new DBOMonitoringPointGroup();
									rootGroup.groupName = SeltetraApplication
											.getInstance()
											.getStringTranslation("Site root");
									rootGroup.groupId = 0;
									rootGroup.siteId = selectedUserObject.thePoint.siteId;
									PointMoveToGroupMenuItem groupMenu = new PointMoveToGroupMenuItem(
											selectedUserObject.thePoint, rootGroup);
									moveToGroup.add(groupMenu);
								}

								int cc = model.getChildCount(model.getRoot());
								for (int i = 0; i < cc; i++) {
									Object child = model.getChild(model.getRoot(), i);
									if (child instanceof DefaultMutableTreeNode)
										child = ((DefaultMutableTreeNode) child)
												.getUserObject();
									else
										continue;

									if (child instanceof MonitoringPointGroupTreeNode) {
										MonitoringPointGroupTreeNode nextNode = (MonitoringPointGroupTreeNode) child;
										if (nextNode.theGroup.groupName.compareTo(
												selectedUserObject.getName()) != 0) {
											PointMoveToGroupMenuItem groupMenu = new PointMoveToGroupMenuItem(
													selectedUserObject.thePoint,
													nextNode.theGroup);
											moveToGroup.add(groupMenu);
										}
									}
								}

								popup.show(groupsAndPointsTree, e.getX(), e.getY());

							}
						}
					}
				}
			}
		});

		// The card names "tree" and "list" are the keys the radio buttons pass to CardLayout.show.
		cards = new JPanel(new CardLayout());
		cards.add(scrollTreePane, "tree");
		cards.add(scrollListPane, "list");

		// Counts the buttons added below so the grid gets one row per button.
		int numButtons = 0;

		btnAddGrp = makeSeltetraStandardButtonMaxSize("New Group...",
				"Press to create a new grouping of monitoring points",
				KeyEvent.VK_G);
		numButtons++;

		btnAddPnt = makeSeltetraStandardButtonMaxSize("New Point...",
				"Press to manually create a new monitoring point", KeyEvent.VK_P);

		numButtons++;
		btnDelete = makeSeltetraStandardButtonMaxSize("Delete Item",
				"Press to delete the currently selected point or group",

				KeyEvent.VK_D);
		numButtons++;
		btnEditEntry = makeSeltetraStandardButtonMaxSize("Edit Item...",
				"Press to edit the currently selected point or group",

				KeyEvent.VK_E);
		numButtons++;
		btnImport = makeSeltetraStandardButtonMaxSize("Import...",
				"Press to import points and groups from an external file",
				KeyEvent.VK_M);
		numButtons++;
		btnExport = makeSeltetraStandardButtonMaxSize("Export...",
				"Press to export points and groups to an external file",
				KeyEvent.VK_X);
		numButtons++;

		JPanel buttonPanel = new JPanel(new GridLayout(numButtons, 1, 5, 5));
		buttonPanel.add(btnAddGrp);
		buttonPanel.add(btnAddPnt);
		buttonPanel.add(btnDelete);
		buttonPanel.add(btnEditEntry);
		buttonPanel.add(btnImport);
		buttonPanel.add(btnExport);

		btnZoomTo = makeSeltetraStandardButtonMaxSize("Zoom to...",
				"Press to zoom to point on map",

				KeyEvent.VK_Z);

		btnZoomTo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onZoomTo();

			}
		});

		// New Group opens the group dialog for the shown site, then shows the result without a
		// full reload when it can.
		btnAddGrp.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object obj = cmbSite.getSelectedItem();
				if (obj != null && obj instanceof LandFill) {
					LandFill object = (LandFill) obj;
					AddMonitoringPointGroupDlg dlg = new AddMonitoringPointGroupDlg(
							object, null);
					dlg.setLocationRelativeTo(btnAddGrp);
					dlg.setVisible(true);
					// getValid() is read after the modal dialog returns; a cancelled dialog
					// changes nothing.
					if (dlg.getValid()) {
						LandFill selectedLandFill = dlg.getLandfill();
						LandFill displayedLandfill = (LandFill) cmbSite
								.getSelectedItem();
						// The dialog may save the group to a different site. The combo then
						// switches to that site, and a reload selects the new group by its id.
						if (selectedLandFill.id != displayedLandfill.id) {
							//Select the landfill item in the combo.

							for (int i = 0; i < cmbSite.getModel()
									.getSize(); i++) {
								LandFill entry = cmbSite.getModel()
										.getElementAt(i);
								if (entry.id == selectedLandFill.id) {
									cmbSite.setSelectedIndex(i);
									break;
								}
							}
							SiteContentsWorker worker = new SiteContentsWorker();
							worker.setGroupTraverseId(
									dlg.getPointGroupDBO().groupId);
							worker.execute();

						} else {
							// Same site: the new group node is added to the current model's root
							// and selected, with no database reload.
							MonitoringPointsTreeModel model = (MonitoringPointsTreeModel) groupsAndPointsTree
									.getModel();
							DefaultMutableTreeNode group = new DefaultMutableTreeNode(
									new MonitoringPointGroupTreeNode(
											dlg.getPointGroupDBO().groupName,
											dlg.getPointGroupDBO(),
											dlg.getGroupAttributes()));
							model.addToRoot(group);
							navigateToNode(group);
						}
					}
					// Groups are not shown in the flat list, so the view switches back to the
					// tree. invokeLater lets the current event finish first.
					if (isFlatMode) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								btnShowTree.doClick();
								updateButtons();
							}
						});

					}
				}
			}
		});
		// New Point preselects, in the dialog, the group of the current tree selection, then adds
		// the saved point to the views.
		btnAddPnt.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object obj = cmbSite.getSelectedItem();
				if (obj != null && obj instanceof LandFill) {
					LandFill object = (LandFill) obj;
					// Null when nothing is selected or when the selection is an ungrouped point.
					DBOMonitoringPointGroup selectedGroupDBO = getCurrentSelectedItems();

					AddMonitoringPointDlg dlg = new AddMonitoringPointDlg(
							mainMapPanel, object, null, selectedGroupDBO, null);
					dlg.setLocationRelativeTo(btnAddPnt);
					dlg.setVisible(true);
					if (dlg.getValid()) {
						DefaultMutableTreeNode pointNode = null;
						DBOMonitoringPoint pointDBO = dlg.getNewPointDBO();

						List<DBOMonitoringPointAttributeValuePair> pointAttributes = dlg
								.getPointAttributesDBOs();
						LandFill selectedLandFill = dlg.getLandfill();
						LandFill displayedLandfill = (LandFill) cmbSite
								.getSelectedItem();
						// A point saved to another site switches the combo there and reloads,
						// selecting the point by id. pointNode stays null, so navigateToNode below
						// does nothing and the worker does the selecting.
						if (selectedLandFill.id != displayedLandfill.id) {
							//Select the landfill item in the combo.

							for (int i = 0; i < cmbSite.getModel()
									.getSize(); i++) {
								LandFill entry = cmbSite.getModel()
										.getElementAt(i);
								if (entry.id == selectedLandFill.id) {
									cmbSite.setSelectedIndex(i);
									break;
								}
							}
							SiteContentsWorker worker = new SiteContentsWorker();
							worker.setPointTraverseId(
									dlg.getNewPointDBO().pointId);
							worker.execute();

						} else {

							MonitoringPointsTreeModel model = (MonitoringPointsTreeModel) groupsAndPointsTree
									.getModel();
							pointNode = new DefaultMutableTreeNode(
									new MonitoringPointTreeNode(pointDBO.pointName,
											pointDBO.the_geom.getY(),
											pointDBO.the_geom.getX(), pointDBO,
											pointAttributes));

							// Ungrouped points go straight under the root.
							if (pointDBO.groupId == 0) {
								model.addToRoot(pointNode);
							} else {
								// A grouped point is added under its group's node and only that
								// subtree is reloaded. When the group node is not found, the whole
								// site is reloaded instead.
								DefaultMutableTreeNode groupNode = traverseToGroupID(
										groupsAndPointsTree, pointDBO.groupId);

								if (groupNode != null) // add immediately,
														// otherwise just reload
												// because it would be costly to
												// scan the tree.
								{
									groupNode.add(pointNode);
									MonitoringPointsTreeModel tmodel = (MonitoringPointsTreeModel) groupsAndPointsTree
											.getModel();
									tmodel.reload(groupNode);
								} else {
									SiteContentsWorker worker = new SiteContentsWorker();
									worker.execute();
								}
							}
							// Every point node is also a list entry, whether grouped or not.
							listmodel.add(pointNode);
						}
						// Selects the new point in both views.
						listView.setSelectedValue(pointNode, true);
						navigateToNode(pointNode);
					}
				}
			}
		});
		// Edit Site: once the modal dialog closes, the details are refreshed so a changed site
		// color shows at once.
		btnEditSite = makeSeltetraStandardButtonMaxSize("Edit Site...",
				"Press to edit site colors", KeyEvent.VK_S);
		btnEditSite.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object obj = cmbSite.getSelectedItem();
				if (obj != null && obj instanceof LandFill) {
					LandFill object = (LandFill) obj;
					EditMonitoringPointSiteDlg dlg = new EditMonitoringPointSiteDlg(
							object);
					dlg.setLocationRelativeTo(btnEditSite);
					dlg.setVisible(true);
					updateSelectedDetails();
				}
			}
		});
		JPanel pnlButtons = new JPanel(new GridLayout(1, 0));

		btnClose = makeSeltetraStandardButton("Close");
		btnClose.setMnemonic(KeyEvent.VK_C);
		btnClose.addActionListener(evt -> this.dispose());

		pnlButtons.add(btnClose);

		JPanel pnlSites = new JPanel(new GridLayout(1, 0));
		pnlSites.add(btnEditSite);

		// Components are placed row by row; currentRow goes up once for each visual row.
		int currentRow = 0;
		getContentPane().add(lblSites,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(cmbSite,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(pnlSites,
				new GridBagConstraints(2, currentRow, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;
		getContentPane().add(lblShowListAs,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(radioPanel,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;

		getContentPane().add(lblPoints,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		// The only component with non-zero weights, so it takes up all resizing in both
		// directions.
		getContentPane().add(cards,
				new GridBagConstraints(1, currentRow, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(buttonPanel,
				new GridBagConstraints(2, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHEAST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));
		currentRow++;

		getContentPane().add(lblGroupName,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		getContentPane().add(groupName,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		currentRow++;

		getContentPane().add(lblName,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		getContentPane().add(pointName,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		currentRow++;
		getContentPane().add(lblLat,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		getContentPane().add(pointLat,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));
		// Zooming needs a map panel; without one the button is never placed.
		if (mainMapPanel != null)
			getContentPane().add(btnZoomTo,
					new GridBagConstraints(2, currentRow, 1, 1, 0, 0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL,
							new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;
		getContentPane().add(lblLon,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		getContentPane().add(pointLon,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		currentRow++;
		getContentPane().add(lblCol,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		getContentPane().add(pointColor,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		currentRow++;
		getContentPane().add(lblMeta,
				new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));

		getContentPane().add(pointInformation,
				new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5),
						0, 0));
		currentRow++;

		// Wide side insets center the Close button in the content column.
		getContentPane().add(pnlButtons, new GridBagConstraints(1, currentRow, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(10, 99, 10, 99), 0, 0));

		// Delete acts on the list selection in flat mode and on the tree selection otherwise, and
		// handles points and groups differently.
		btnDelete.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The details are cleared first because the node they show is about to disappear.
				setDetailsFromGroupAndPoint(null, null);
				DefaultMutableTreeNode node = null;
				if (isFlatMode) {
					node = listView.getSelectedValue();
				} else {
					TreePath selPath = groupsAndPointsTree.getSelectionPath();
					if (selPath != null) {
						node = (DefaultMutableTreeNode) selPath
								.getLastPathComponent();
					}
				}
				if (node != null) {
					Object obj = node.getUserObject();
					if (obj instanceof MonitoringPointTreeNode) {
						MonitoringPointTreeNode treeNode = (MonitoringPointTreeNode) obj;

						try {
							int option = 0;
							// we need to delete the point and decide via the
							// group.

							DBOMonitoringPoint pointDBO = dbMonitoringPointHandler
									.findByPointId(treeNode.thePoint.pointId);
							// The point is re-read from the database, so the follow-up steps use
							// the group id stored there rather than the one on the tree node.
							DBOMonitoringPointGroup parentGroup = null;
							if (pointDBO.groupId != 0)
								parentGroup = dbMonitoringPointGroupsHandler
										.getByGroupId(pointDBO.groupId);

							// Confirm
							option = areYouSureSir("Are you sure?",
									"Confirm your intent");
							// Only the first button (Yes) goes ahead; No, Cancel and closing the
							// dialog (-1) all abort.
							if (option != 0)
								return;

							// The point row is removed first, then its notes.
							dbMonitoringPointHandler
									.deleteByPointId(pointDBO.pointId);

							dbMonitoringPointAttributeValuePairHandler
									.deleteByPointId(pointDBO.pointId);

							// An ungrouped point has nothing more to check, so the site reloads
							// and the handler stops.
							if (parentGroup == null) {

								SiteContentsWorker worker = new SiteContentsWorker();
								worker.execute();
								return;
							}

							// Find any listed points in this group.
							List<DBOMonitoringPoint> otherPoints = dbMonitoringPointHandler
									.getListByGroupId(pointDBO.groupId);

							// This query runs after the delete, so an empty result means the
							// deleted point was the group's last member.
							if (otherPoints.isEmpty()) {
								String txtQuestion = SeltetraApplication.getInstance()
										.getStringTranslation(
												"This is the last point in the group. Do you want to delete the group?");
								String txtTitle = SeltetraApplication.getInstance()
										.getStringTranslation(
												"Confirm your intent");
								Object[] options = {SeltetraApplication.getInstance()
										.getStringTranslation("Delete"),

										SeltetraApplication.getInstance()
												.getStringTranslation("Keep")};

								option = JOptionPane.showOptionDialog(btnDelete,
										txtQuestion, txtTitle,
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[0]);
								// Delete (index 0) removes the group and its notes; Keep, or
								// closing the dialog, leaves an empty group.
								if (option == JOptionPane.YES_OPTION) {
									dbMonitoringPointGroupsHandler
											.deleteById(pointDBO.groupId);
									dbMonitoringPointAttributeValuePairHandler
											.deleteByGroupId(pointDBO.groupId);
								}
							}

							// A reload always follows, whether the group was kept or deleted.
							SiteContentsWorker worker = new SiteContentsWorker();
							worker.execute();
							updateSelectedDetails();
						} catch (Exception ex) {
							ex.printStackTrace();
							CommonDialogs.show_ERROR_MESSAGE_DETAIL(btnDelete,
									"Fatal error deleting point item(s)", ex);

						}
					}
					// For a group, its members decide the prompt. Unless the user cancels, the
					// group and its notes are always deleted.
					if (obj instanceof MonitoringPointGroupTreeNode) {
						MonitoringPointGroupTreeNode groupNode = (MonitoringPointGroupTreeNode) obj;
						try {
							int option = 0;

							//Check group contents first - result in move or delete

							List<DBOMonitoringPoint> groupMembers = dbMonitoringPointHandler
									.getListByGroupId(groupNode.theGroup.groupId);

							Log.getLog().trace(Log.DEBUG,
									"Deleting group with %d members",
									groupMembers.size());

							// Three-way prompt: index 0 keeps the points by moving them to the
							// site root, 1 deletes them, and 2 cancels.
							if (groupMembers.size() > 0) {
								String txtQuestion = SeltetraApplication.getInstance()
										.getStringTranslation(
												"This group has point members. Do you want to delete the points, move them to the site root, or cancel the operation?");
								String txtTitle = SeltetraApplication.getInstance()
										.getStringTranslation(
												"Confirm your intent");

								Object[] options = {
										makeSeltetraStandardJOptionButtonMaxSize(
												"Keep points",
												"Move the points into the root of the site",
												KeyEvent.VK_K),
										makeSeltetraStandardJOptionButtonMaxSize(
												"Delete points",
												"Delete all points within the group",
												KeyEvent.VK_D),
										makeSeltetraStandardJOptionButtonMaxSize(
												"Cancel",
												"Move the points into the root of the site",
												KeyEvent.VK_C)};

								option = JOptionPane.showOptionDialog(btnDelete,
										txtQuestion, txtTitle,
										JOptionPane.YES_NO_CANCEL_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[0]);
								// 2 is Cancel and -1 means the dialog was closed; both leave
								// everything untouched.
								if (option == 2 || option < 0) // Cancelled or
																// closed
									return;

								// Group id 0 moves the members to the site root before the group
								// row is deleted.
								if (option == 0)
									dbMonitoringPointHandler
											.updateAllPointsGroupId(
													groupNode.theGroup.groupId,
													0); //Move to root.

								// Member points and their notes are deleted by list, with a wait
								// cursor shown during the calls.
								if (option == 1) //Delete all points
								{
									setCursor(Cursor
											.getPredefinedCursor(Cursor.WAIT_CURSOR));
									dbMonitoringPointHandler
											.deleteByIdList(groupMembers);
									dbMonitoringPointAttributeValuePairHandler
											.deleteByPointIdList(groupMembers);
									setCursor(Cursor
											.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								}
							} else {
								// An empty group gets a plain Yes/No/Cancel confirm and goes ahead
								// only on Yes.
								option = areYouSureSir("Are you sure?",
										"Confirm your intent");
								if (option != 0)
									return;
							}
							//Delete the group.
							dbMonitoringPointGroupsHandler
									.deleteById(groupNode.theGroup.groupId);
							// Runs after the members are handled, so the group is removed only
							// once its points have been moved or deleted.
							dbMonitoringPointAttributeValuePairHandler
									.deleteByGroupId(groupNode.theGroup.groupId);
							SiteContentsWorker worker = new SiteContentsWorker();
							worker.execute();

						} catch (Exception ex) {
							ex.printStackTrace();
							CommonDialogs.show_ERROR_MESSAGE_DETAIL(btnDelete,
									"Fatal error deleting group item(s)", ex);
						}
					}
				}
			}
		});

		btnEditEntry.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onEdit();
			}
		});

		// Selecting the first real site (id > 0) fires the item listener, which starts the first
		// load. If no such site exists, the global site shown first is loaded here.
		for (int i = 0; i < cmbSite.getModel().getSize(); i++) {
			LandFill entry = cmbSite.getModel().getElementAt(i);
			if (entry.id > 0) {
				cmbSite.setSelectedIndex(i);
				break;
			}

		}
		if (((LandFill) cmbSite.getSelectedItem()).id == 0)
			new SiteContentsWorker().execute();
		btnExport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onExport();
			}
		});
		btnImport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onImport();
			}

		});
		// Packs to the preferred size; the minimum size is that size with its height capped at 512
		// pixels.
		pack();

		Dimension currentDim = getSize();
		if (currentDim.height > 512)
			currentDim.height = 512;
		setMinimumSize(currentDim);

		// Sets the initial enabled state of delete, edit and export.
		updateButtons();
	}

	/**
	 * Opens the edit dialog that matches the selected node, and reloads the site when the dialog
	 * reports a saved change.
	 */
	protected void onEdit() {
		// In flat mode a list selection takes precedence over the tree selection. Otherwise the
		// tree selection is used, so the edited item follows the visible view.
		DefaultMutableTreeNode node = isFlatMode ? listView.getSelectedValue() : null;
		if (node == null) {
			TreePath selPath = groupsAndPointsTree.getSelectionPath();
			if (selPath != null) {
				node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
			}
		}
		if (node != null) {
			Object selected = node.getUserObject();
			if (selected instanceof MonitoringPointGroupTreeNode) {
				MonitoringPointGroupTreeNode group = (MonitoringPointGroupTreeNode) selected;
				try {
					// The dialog gets the group's own site, looked up from its site id rather than
					// taken from the combo. This matters in the universal and global views.
					LandFill lf = getLandFillObject(group.theGroup.siteId);
					AddMonitoringPointGroupDlg dlg = new AddMonitoringPointGroupDlg(
							lf, group.getTheGroup());
					dlg.setVisible(true);
					if (dlg.getValid()) {
						SiteContentsWorker worker = new SiteContentsWorker();
						worker.execute();
					}
				} catch (Exception e) {
					Log.getLog().traceException(e);
				}
			} else if (selected instanceof MonitoringPointTreeNode) {
				MonitoringPointTreeNode point = (MonitoringPointTreeNode) selected;
				try {

					// Site and group are looked up from the point's own ids, so the dialog opens
					// with the point's stored owners.
					LandFill lf = getLandFillObject(point.thePoint.siteId);
					DBOMonitoringPointGroup groupObj = getGroupObject(
							point.thePoint.groupId);

					AddMonitoringPointDlg dlg = new AddMonitoringPointDlg(
							mainMapPanel, lf, point.thePoint.the_geom, groupObj,
							point.thePoint);
					dlg.setLocationRelativeTo(btnEditEntry);
					dlg.setVisible(true);
					if (dlg.getValid()) {
						SiteContentsWorker worker = new SiteContentsWorker();
						worker.execute();
					}
				} catch (Exception e) {
					Log.getLog().traceException(e);
				}
			}
		}

	}

	/**
	 * Passes straight through to the group handler; exceptions go up to onEdit, which logs them.
	 */
	private DBOMonitoringPointGroup getGroupObject(long groupId) throws Exception {
		return dbMonitoringPointGroupsHandler.getByGroupId(groupId);
	}

	/**
	 * Exceptions from the handler reach the catch blocks in onEdit.
	 */
	private LandFill getLandFillObject(long siteId) throws Exception {
		// site id 0 is the global site, which has no landfill row
		return siteId == 0 ? DbLandFillHandler.getGlobalLandfill() : dbLandFillHandler.getLandFieldById(siteId);
	}

	/**
	 * Centers the map on the selected tree point. It falls back to the whole site when the
	 * selection is not a point or the point zoom throws.
	 */
	protected void onZoomTo() {
		// Reads the tree selection.
		TreePath selPath = groupsAndPointsTree.getSelectionPath();
		LandFill currentLandfill = (LandFill) cmbSite.getSelectedItem();
		if (currentLandfill == null)
			return;
		boolean zoomed = false;
		if (selPath != null) {
			DefaultMutableTreeNode selItem = (DefaultMutableTreeNode) selPath
					.getLastPathComponent();
			if (selItem != null) {
				Object o = selItem.getUserObject();

				MonitoringPointTreeNode selectedPointDBO = null;
				if (o instanceof MonitoringPointTreeNode) {
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selItem
							.getParent();
					selectedPointDBO = (MonitoringPointTreeNode) o;
					// A point's envelope has zero width and height.
					ReferencedEnvelope env = new ReferencedEnvelope(
							selectedPointDBO.thePoint.the_geom
									.getEnvelopeInternal(),
							GisConstants.GPS_CRS);

					double factor = .1f;

					// For a point this 10% expansion adds nothing; the fixed padding below gives
					// the view its size.
					env.expandBy(env.getWidth() * factor,
							env.getHeight() * factor);

					// Fixed padding in the envelope's own units, added on every side. A point at
					// (x, y) becomes a square from x - pad to x + pad.
					double addMeters = 0.0022495500906567338;
					env.expandBy(addMeters, addMeters);

					try {
						// Converts the envelope to the map library's Sector before moving the
						// view.
						Sector sector = NwwUtilities.envelope2Sector(env);
						mainMapPanel.goTo(sector, false);
						zoomed = true;

					} catch (Exception e) {
						Log.getLog().traceException(e);
					}
				}
			}
		}

		// Site fallback: expandBy adds 10% of the width to each side, so a width of 0.05 becomes
		// 0.06.
		if (!zoomed) {
			ReferencedEnvelope env = new ReferencedEnvelope(
					currentLandfill.the_geom.getEnvelopeInternal(),
					GisConstants.GPS_CRS);

			double factor = .1f;

			env.expandBy(env.getWidth() * factor, env.getHeight() * factor);
			try {
				Sector sector = NwwUtilities.envelope2Sector(env);
				mainMapPanel.goTo(sector, false);
				zoomed = true;

			} catch (Exception e) {
				Log.getLog().traceException(e);
			}

		}

	}

	/**
	 * Lets the user pick a points shapefile or a list file, runs the import dialog for the shown
	 * site, then rebuilds the combo and selects the imported site.
	 */
	protected void onImport() {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setDialogTitle(SeltetraApplication.getInstance()
				.getStringTranslation("Select the base points shapefile"));
		fileChooser.setAcceptAllFileFilterUsed(false);

		FileFilter filter = new FileFilter() {
			@Override
			public String getDescription() {
				return getStringTranslation(
						"Shapefiles (*.shp)") + ", " + getStringTranslation(
								"List files (*.lst)");
			}

			@Override
			public boolean accept(File f) {

				// && binds tighter than ||. The filter accepts directories, any .lst file, and
				// .shp files whose name contains "points": site_points.shp passes, site.shp does
				// not. Case is ignored.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".shp")
						&& f.getName().toLowerCase().contains("points")
						|| f.getName().toLowerCase().endsWith(".lst"))
					return true;
				return false;
			}
		};

		fileChooser.setFileFilter(filter);

		int returnVal = fileChooser.showDialog(MonitoringPointsMainDialog.this,
				getStringTranslation("Import"));

		if (returnVal != JFileChooser.APPROVE_OPTION)
			return;
		File importPath = fileChooser.getSelectedFile();

		LandFill currentLandfill = (LandFill) cmbSite.getSelectedItem();
		if (currentLandfill == null)
			return;

		ImportPointsDialog ipd = new ImportPointsDialog(importPath,
				currentLandfill);
		ipd.setVisible(true);

		// The combo model is rebuilt so it reflects the database after the import. Selecting the
		// imported site fires the item listener, which loads it.
		if (ipd.isImportSuccess()) //Attempt to navigate.
		{
			cmbSite.setModel(new SitesComboxBoxModel(true, true));

			LandFill imp = ipd.getImportLandfill();

			if (imp != null) {
				for (int i = 0; i < cmbSite.getModel().getSize(); i++) {
					LandFill entry = cmbSite.getModel().getElementAt(i);
					if (entry.id == imp.id) {
						cmbSite.setSelectedIndex(i);
						return;
					}
				}
			}
		}

	}

	/**
	 * Schema for the POINTS layer; its attribute order must match the arrays built in
	 * ExportWorker.
	 */
	private SimpleFeatureBuilder getPointFeatureBuilder(
			CoordinateReferenceSystem crs) throws Exception {
		SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();

		b.setName("dummy");
		b.setCRS(crs);
		// Attribute names stay within the 10 characters allowed for a shapefile DBF field;
		// pointColor is exactly 10.
		b.add("the_geom", Point.class);
		b.add("pointId", Long.class);
		b.add("groupId", Long.class);
		b.add("siteId", Long.class);
		b.add("pointName", String.class);
		b.add("pointColor", String.class);
		b.add("site", String.class);

		SimpleFeatureType type = b.buildFeatureType();
		SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);

		return builder;
	}

	/**
	 * Schema for GROUPS, with a Polygon per group; this is why ExportWorker drops any group it
	 * cannot turn into a Polygon.
	 */
	private SimpleFeatureBuilder getGroupFeatureBuilder(
			CoordinateReferenceSystem crs) throws Exception {
		SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();

		b.setName("dummy");
		b.setCRS(crs);
		b.add("the_geom", Polygon.class);
		b.add("groupId", Long.class);
		b.add("siteId", Long.class);
		b.add("groupName", String.class);
		b.add("groupColor", String.class);

		SimpleFeatureType type = b.buildFeatureType();
		SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);

		return builder;
	}

	/**
	 * Schema for NOTES: one Point per attribute-value pair, carrying all three owner ids.
	 */
	private SimpleFeatureBuilder getAttributeFeatureBuilder(
			CoordinateReferenceSystem crs) throws Exception {
		SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();

		b.setName("dummy");
		b.setCRS(crs);
		b.add("the_geom", Point.class);
		b.add("id", Long.class);
		b.add("pointId", Long.class);
		b.add("groupId", Long.class);
		b.add("siteId", Long.class);
		b.add("attribute", String.class);
		b.add("value", String.class);

		SimpleFeatureType type = b.buildFeatureType();
		SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);

		return builder;
	}

	/**
	 * Schema for SITE: MultiPolygon geometry plus the site fields, with status as an Integer and
	 * lat/long as Doubles.
	 */
	private SimpleFeatureBuilder getSiteFeatureBuilder(
			CoordinateReferenceSystem crs) throws Exception {
		SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();

		b.setName("dummy");
		b.setCRS(crs);
		b.add("the_geom", MultiPolygon.class);
		b.add("id", Long.class);
		b.add("name", String.class);
		b.add("code", String.class);
		b.add("status", Integer.class);
		b.add("lat", Double.class);
		b.add("long", Double.class);
		b.add("color", String.class);

		SimpleFeatureType type = b.buildFeatureType();
		SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);

		return builder;
	}

	/**
	 * Schema for GRID: MultiPolygon cells with an id, a parent id and a name.
	 */
	private SimpleFeatureBuilder getGridFeatureBuilder(
			CoordinateReferenceSystem crs) throws Exception {
		SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();

		b.setName("dummy");
		b.setCRS(crs);
		b.add("the_geom", MultiPolygon.class);
		b.add("id", Long.class);
		b.add("parentid", Long.class);
		b.add("name", String.class);

		SimpleFeatureType type = b.buildFeatureType();
		SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);

		return builder;

	}

	/**
	 * Asks for a target folder, then disables the buttons and shows a wait cursor until
	 * ExportWorker.done() restores them.
	 */
	protected void onExport() {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setDialogTitle(SeltetraApplication.getInstance()
				.getStringTranslation("Select a target folder"));
		// Only folders can be chosen, because the worker creates its own subfolder and files.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = fileChooser.showDialog(MonitoringPointsMainDialog.this,
				getStringTranslation("Export"));

		if (returnVal != JFileChooser.APPROVE_OPTION)
			return;

		File exportPath = fileChooser.getSelectedFile();

		// Disabled before the worker starts, so no second export or edit can begin while it runs.
		this.setAllButtonsState(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		ExportWorker worker = new ExportWorker(exportPath);
		worker.execute();

	}

	private String generateRandString() {
		int leftLimit = 65; // letter 'A'
		int rightLimit = 90; // letter 'Z'
		int targetStringLength = 8;
		Random random = new Random();
		StringBuilder buffer = new StringBuilder(targetStringLength);
		for (int i = 0; i < targetStringLength; i++) {
			int randomLimitedInt = leftLimit + (int) (random.nextFloat()
					* (rightLimit - leftLimit + 1));
			buffer.append((char) randomLimitedInt);
		}
		String generatedString = buffer.toString();

		return generatedString;
	}

	private void addRandomPointsToSite() {
		for (int i = 0; i < cmbSite.getModel().getSize(); i++) {
			LandFill entry = cmbSite.getModel().getElementAt(i);
			if (entry.name.startsWith("LX")) {
				try {
					for (int x = 0; x < 100; x++) {
						DBOMonitoringPoint pt = new DBOMonitoringPoint();
						pt.groupId = 0;
						pt.siteId = entry.id;
						pt.pointColor = null;
						pt.pointName = generateRandString();

						Envelope env = entry.the_geom.getEnvelopeInternal();
						ReferencedEnvelope bounds = new ReferencedEnvelope(env,
								GisConstants.GPS_CRS);
						Coordinate planPointCoordLL = new Coordinate(
								genDouble(bounds.getMinX(), bounds.getMaxX()),
								genDouble(bounds.getMinY(), bounds.getMaxY()));

						pt.the_geom = GeometryUtilities.gf()
								.createPoint(planPointCoordLL);
						dbMonitoringPointHandler.insert(pt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void addGroupsToDummies() {
		for (int i = 0; i < cmbSite.getModel().getSize(); i++) {
			LandFill entry = cmbSite.getModel().getElementAt(i);
			if (entry.name.startsWith("LF")) {
				for (int z = 0; z < 100; z++) {
					DBOMonitoringPointGroup pointGroupDBO = new DBOMonitoringPointGroup();

					pointGroupDBO.groupName = String.format("G%s%02d",
							entry.name, z);
					pointGroupDBO.groupId = 0;
					pointGroupDBO.siteId = entry.id;
					pointGroupDBO.groupColor = null;
					pointGroupDBO.the_geom = entry.the_geom;

					try {
						dbMonitoringPointGroupsHandler.insert(pointGroupDBO);

						for (int x = 0; x < 10; x++) {
							DBOMonitoringPoint pt = new DBOMonitoringPoint();
							pt.groupId = pointGroupDBO.groupId;
							pt.siteId = entry.id;
							pt.pointColor = null;
							pt.pointName = String.format("P%s%d",
									pointGroupDBO.groupName, x);

							Envelope env = entry.the_geom.getEnvelopeInternal();
							ReferencedEnvelope bounds = new ReferencedEnvelope(env,
									GisConstants.GPS_CRS);
							Coordinate planPointCoordLL = new Coordinate(
									genDouble(bounds.getMinX(), bounds.getMaxX()),
									genDouble(bounds.getMinY(), bounds.getMaxY()));

							pt.the_geom = GeometryUtilities.gf()
									.createPoint(planPointCoordLL);
							dbMonitoringPointHandler.insert(pt);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Enables delete and edit only when the visible view has exactly one selection, and enables
	 * export only for a real site (id > 0).
	 */
	protected void updateButtons() {
		if (isFlatMode) {
			btnDelete.setEnabled(listView.getSelectedIndex() != -1);
			btnEditEntry.setEnabled(listView.getSelectedIndex() != -1);
		} else {
			btnDelete.setEnabled(groupsAndPointsTree.getSelectionCount() == 1);
			btnEditEntry
					.setEnabled(groupsAndPointsTree.getSelectionCount() == 1);
		}

		LandFill lf = (LandFill) cmbSite.getSelectedItem();

		// The global (0) and universal (-1) entries cannot be exported.
		btnExport.setEnabled(cmbSite.getModel().getSize() > 0 && lf.id > 0
				&& lf.id != -1L);
	}

	public void traverse(JTree tree, Object search) {
		// Find the root node of the tree
		TreeModel model = tree.getModel();
		if (model != null) {
			Object root = model.getRoot();
			walk(model, root, search);
		}
	}

	protected Object walk(TreeModel model, Object o, Object search) {
		int cc;
		cc = model.getChildCount(o);
		for (int i = 0; i < cc; i++) {
			Object child = model.getChild(o, i);
			if (child == search)
				return child;
			if (model.isLeaf(child) == false) {
				System.err.print(child.toString() + "--");
				Object found = walk(model, child, search);
				if (found != null) {
					return found;
				}

			} else {
				System.err.print(child.toString());
			}
		}
		return null;
	}

	/**
	 * Finds the tree node whose group has the given id; returns null if the tree has no model or
	 * nothing matches.
	 */
	public DefaultMutableTreeNode traverseToGroupID(JTree tree, long objectId) {
		// Find the root node of the tree
		TreeModel model = tree.getModel();
		if (model != null) {
			Object root = model.getRoot();
			Object found = walkToGroupID(model, root, objectId);
			if (found != null)
				return (DefaultMutableTreeNode) found;
		}
		return null;
	}

	/**
	 * Walks the model depth-first, checking each child before descending into it; the first match
	 * wins.
	 */
	protected Object walkToGroupID(TreeModel model, Object o, long search) {
		int cc;
		cc = model.getChildCount(o);
		for (int i = 0; i < cc; i++) {
			Object child = model.getChild(o, i);
			// Only DefaultMutableTreeNode children are matched; any other child is only descended
			// into.
			if (child instanceof DefaultMutableTreeNode) {
				Object contained = ((DefaultMutableTreeNode) child)
						.getUserObject();
				if (contained instanceof MonitoringPointGroupTreeNode) {

					MonitoringPointGroupTreeNode node = (MonitoringPointGroupTreeNode) contained;
					if (node.theGroup.groupId == search)
						return child;
				}
			}

			if (model.isLeaf(child) == false) {
				Object found = walkToGroupID(model, child, search);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Point counterpart of traverseToGroupID.
	 */
	public DefaultMutableTreeNode traverseToPointID(JTree tree, long objectId) {
		// Find the root node of the tree
		TreeModel model = tree.getModel();
		if (model != null) {
			Object root = model.getRoot();
			Object found = walkToPointID(model, root, objectId);
			if (found != null)
				return (DefaultMutableTreeNode) found;
		}
		return null;
	}

	/**
	 * Same walk as walkToGroupID but matching point ids. Points inside groups are found because
	 * non-leaf children are searched too.
	 */
	protected Object walkToPointID(TreeModel model, Object o, long search) {
		int cc;
		cc = model.getChildCount(o);
		for (int i = 0; i < cc; i++) {
			Object child = model.getChild(o, i);
			if (child instanceof DefaultMutableTreeNode) {
				Object contained = ((DefaultMutableTreeNode) child)
						.getUserObject();
				if (contained instanceof MonitoringPointTreeNode) {

					MonitoringPointTreeNode node = (MonitoringPointTreeNode) contained;
					if (node.thePoint.pointId == search)
						return child;
				}
			}

			if (model.isLeaf(child) == false) {
				Object found = walkToPointID(model, child, search);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Tree selection shows a group's details, or a point's details together with its parent group
	 * when it has one.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) groupsAndPointsTree
				.getLastSelectedPathComponent();
		if (node == null)
			return;

		Object nodeInfo = node.getUserObject();
		// A group node shows group details whether or not it has children.
		if (nodeInfo instanceof MonitoringPointGroupTreeNode
				|| nodeInfo instanceof MonitoringPointTreeNode) {
			if (node.isLeaf() == false) {
				if (nodeInfo instanceof MonitoringPointGroupTreeNode) {
					MonitoringPointGroupTreeNode grp = (MonitoringPointGroupTreeNode) nodeInfo;
					setDetailsFromGroupAndPoint(grp, null);
				}
			} else {
				if (nodeInfo instanceof MonitoringPointGroupTreeNode) {
					MonitoringPointGroupTreeNode grp = (MonitoringPointGroupTreeNode) nodeInfo;
					setDetailsFromGroupAndPoint(grp, null);
				} else {
					// A leaf that is not a group is a point; its parent supplies the group unless
					// the parent is the root.
					MonitoringPointTreeNode pt = (MonitoringPointTreeNode) nodeInfo;
					MonitoringPointGroupTreeNode grp = null;
					TreeNode parent = node.getParent();
					if (parent != null && (parent instanceof DefaultMutableTreeNode)) {
						DefaultMutableTreeNode realParent = (DefaultMutableTreeNode) parent;
						Object o2 = realParent.getUserObject();
						if (o2 instanceof MonitoringPointGroupTreeNode) {
							grp = (MonitoringPointGroupTreeNode) o2;
						}
					}
					setDetailsFromGroupAndPoint(grp, pt);
				}
			}
		} else {
			// Any other node, such as the root label, clears the fields and skips the button
			// update.
			groupName.setText("");
			pointName.setText("");
			pointLat.setText("");
			pointLon.setText("");
			pointColor.setText("");
			pointInformation.setText("");
			pointColor.setForeground(pointInformation.getForeground());
			pointColor.setBackground(pointInformation.getBackground());
			return;
		}
		updateButtons();
	}

	/**
	 * Fills the read-only detail fields from a group, a point, both, or neither, and works out
	 * which color applies.
	 */
	private void setDetailsFromGroupAndPoint(MonitoringPointGroupTreeNode grp,
			MonitoringPointTreeNode pt) {
		// When both are null, every field is cleared and the color field goes back to the default
		// text colors.
		if (grp == null && pt == null) {
			groupName.setText("");
			pointName.setText("");
			pointLat.setText("");
			pointLon.setText("");
			pointColor.setText("");
			pointInformation.setText("");
			pointColor.setForeground(pointInformation.getForeground());
			pointColor.setBackground(pointInformation.getBackground());
			return;
		}

		// The information field is cleared first so a group-only selection shows no leftover point
		// text.
		pointInformation.setText("");
		//Group color is only shown as group specific if no point is given.
		if (grp != null) {
			String colorText = "";
			Color color = Color.BLACK;

			groupName.setText(grp.getName());

			// Without a point, the group's own color wins. Otherwise the group branch shows the
			// site or default color, which the point branch then overwrites.
			if (grp.theGroup != null && grp.theGroup.groupColor != null
					&& pt == null) {
				color = new Color(grp.theGroup.groupColor);
				colorText = String.format("%s RGB #%02X.%02X.%02X",
						SeltetraApplication.getInstance()
								.getStringTranslation("Group specific color"),
						color.getRed(), color.getGreen(), color.getBlue());
			} else {
				LandFill landfill = (LandFill) cmbSite.getSelectedItem();
				int defcolor = DbLandFillHandler.getDefaultLandfillColor();
				// The site color applies only to a real site. The global site (id 0), or a site
				// without a color, uses the default landfill color.
				if (landfill.color != null && landfill.id != 0L) {
					color = new Color(landfill.color);
					colorText = String.format("%s RGB #%02X.%02X.%02X",
							SeltetraApplication.getInstance()
									.getStringTranslation(
											"Site inherited color"),
							color.getRed(), color.getGreen(), color.getBlue());
				} else {
					color = new Color(defcolor);
					colorText = String.format("%s RGB #%02X.%02X.%02X",
							SeltetraApplication.getInstance()
									.getStringTranslation(
											"Global inherited color"),
							color.getRed(), color.getGreen(), color.getBlue());
				}
			}

			// The text color is derived from the background so the label stays readable.
			pointColor.setBackground(color);
			pointColor.setForeground(getContrastColor(color));

			pointColor.setText(colorText);
			// Group notes are shown only when no point is selected.
			if (pt == null) {
				pointInformation.setText(
						convertAttrListToSingleString(grp.theGroupAttributes));
				pointInformation.setToolTipText(pointInformation.getText());
			}
		}
		// Point color order: the point's own, then its group's, then the site's, then the default.
		// A point with no color in a red group shows "Group inherited color RGB #FF.00.00".
		if (pt != null) {
			DBOMonitoringPoint point = pt.getThePoint();
			String colorText = "";
			if (point.pointColor != null) {
				Color color = new Color(point.pointColor);
				colorText = String.format("%s RGB #%02X.%02X.%02X",
						SeltetraApplication.getInstance().getStringTranslation(
								"Point specific color"),
						+color.getRed(), color.getGreen(), color.getBlue());

				pointColor.setBackground(color);
				pointColor.setForeground(getContrastColor(color));
			} else if (grp != null && grp.theGroup != null
					&& grp.theGroup.groupColor != null) {
				Color color = new Color(grp.theGroup.groupColor);
				colorText = String.format("%s RGB #%02X.%02X.%02X",
						SeltetraApplication.getInstance().getStringTranslation(
								"Group inherited color"),
						+color.getRed(), color.getGreen(), color.getBlue());

				pointColor.setBackground(color);
				pointColor.setForeground(getContrastColor(color));
			} else {
				LandFill landfill = (LandFill) cmbSite.getSelectedItem();
				int defcolor = DbLandFillHandler.getDefaultLandfillColor();

				Color color = Color.BLACK;
				if (landfill.color != null && landfill.id != 0L) {
					color = new Color(landfill.color);
					colorText = String.format("%s RGB #%02X.%02X.%02X",
							SeltetraApplication.getInstance()
									.getStringTranslation(
											"Site inherited color"),
							color.getRed(), color.getGreen(), color.getBlue());
				} else {
					color = new Color(defcolor);
					colorText = String.format("%s RGB #%02X.%02X.%02X",
							SeltetraApplication.getInstance()
									.getStringTranslation(
											"Global inherited color"),
							color.getRed(), color.getGreen(), color.getBlue());
				}

				pointColor.setBackground(color);
				pointColor.setForeground(getContrastColor(color));
			}

			// Latitude is the point's y and longitude its x, as passed when the nodes are built.
			pointName.setText(pt.getName());
			pointLat.setText(Double.toString(pt.getLat()));
			pointLon.setText(Double.toString(pt.getLon()));
			pointColor.setText(colorText);
			pointInformation.setText(
					convertAttrListToSingleString(pt.thePointAttributes));

			pointInformation.setToolTipText(pointInformation.getText());

		} else {
			pointName.setText("");
			pointLat.setText("");
			pointLon.setText("");
		}

		//Final - show universal warning for colors.

		LandFill landfill = (LandFill) cmbSite.getSelectedItem();
		// The universal view mixes sites, so the color field shows a notice instead of a color.
		if (landfill.id == -1L) {
			pointColor.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Not valid in Universal view"));
			pointColor.setForeground(pointInformation.getForeground());
			pointColor.setBackground(pointInformation.getBackground());

		}
	}

	/**
	 * Refreshes the details from the list selection if there is one, and from the tree selection
	 * otherwise.
	 */
	public void updateSelectedDetails() {
		// The list holds only point nodes, so the cast below to MonitoringPointTreeNode holds.
		DefaultMutableTreeNode node = listView.getSelectedValue();
		if (node != null) {
			MonitoringPointGroupTreeNode grp = null;
			TreeNode parent = node.getParent();
			if (parent != null && (parent instanceof DefaultMutableTreeNode)) {
				DefaultMutableTreeNode realParent = (DefaultMutableTreeNode) parent;
				Object o2 = realParent.getUserObject();
				if (o2 instanceof MonitoringPointGroupTreeNode) {
					grp = (MonitoringPointGroupTreeNode) o2;
				}
			}
			setDetailsFromGroupAndPoint(grp,
					(MonitoringPointTreeNode) node.getUserObject());

		} else {
			// With no list selection, the tree selection is read the same way the tree listener
			// reads it, taking a point's parent group when there is one.
			TreePath selPath = groupsAndPointsTree.getSelectionPath();
			if (selPath != null) {
				DefaultMutableTreeNode selItem = (DefaultMutableTreeNode) selPath
						.getLastPathComponent();
				if (selItem != null) {
					Object o = selItem.getUserObject();

					MonitoringPointGroupTreeNode selectedGroupDBO = null;
					MonitoringPointTreeNode selectedPointDBO = null;
					if (o instanceof MonitoringPointGroupTreeNode) {

						selectedGroupDBO = (MonitoringPointGroupTreeNode) o;
					} else if (o instanceof MonitoringPointTreeNode) {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selItem
								.getParent();
						selectedPointDBO = (MonitoringPointTreeNode) o;
						o = parent.getUserObject();
						if (o instanceof MonitoringPointGroupTreeNode) {
							selectedGroupDBO = (MonitoringPointGroupTreeNode) o;
						}
					}
					setDetailsFromGroupAndPoint(selectedGroupDBO,
							selectedPointDBO);
				}
			}
		}
	}

	/**
	 * List selection refreshes the details and buttons once per finished selection change.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == listView) {
			// Skips the in-between events while the user is still changing the selection.
			if (e.getValueIsAdjusting() == false) {
				updateSelectedDetails();
				updateButtons();
			}
		}
	}

	Random rd = new Random();

	private Double genDouble(double lower, double upper) {
		Double dbl = rd.nextDouble();
		double diff = upper - lower;

		dbl = diff * dbl;

		dbl = dbl + lower;
		return dbl;
	}

	/**
	 * Pairs a point with its notes while a model is being built.
	 */
	private class PointAndAttributes {
		DBOMonitoringPoint thePoint = null;
		public List<DBOMonitoringPointAttributeValuePair> thePointAttributes = null;
	}
	/**
	 * A group with its member points and its own notes.
	 */
	private class GroupAndPoints {
		public DBOMonitoringPointGroup theGroup = null;
		public List<PointAndAttributes> thePointsAndAttrs = null;

		public List<DBOMonitoringPointAttributeValuePair> theGroupAttributes = null;

	}

	/**
	 * Tree model whose root is a label node; groups and ungrouped points hang directly off it.
	 */
	private class MonitoringPointsTreeModel extends DefaultTreeModel {

		public MonitoringPointsTreeModel() {
			super(new DefaultMutableTreeNode(SeltetraApplication.getInstance()
					.getStringTranslation("Monitoring Points")));
		}

		public void addToRoot(DefaultMutableTreeNode node) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
			root.add(node);
			// Each add fires a full reload event. While a worker builds the model no tree is
			// attached; once the model is installed, as in New Group, the reload redraws the whole
			// tree.
			this.reload();
		}

	}

	@SuppressWarnings("unused")
	private MonitoringPointsTreeModel createGroupsAndPointsTreeModel(
			SortedListModel<DefaultMutableTreeNode> listmodel) {
		DefaultMutableTreeNode group = null;
		DefaultMutableTreeNode point = null;
		MonitoringPointsTreeModel model = new MonitoringPointsTreeModel();

		List<GroupAndPoints> groupsAndPointsList = new ArrayList<GroupAndPoints>();
		List<PointAndAttributes> pointsAndAttrs = new ArrayList<PointAndAttributes>();

		Object obj = cmbSite.getSelectedItem();

		if (obj != null && obj instanceof LandFill) {
			LandFill object = (LandFill) obj;

			try {
				List<DBOMonitoringPointGroup> groupObjects = new ArrayList<DBOMonitoringPointGroup>();
				List<DBOMonitoringPoint> pointObjects = new ArrayList<DBOMonitoringPoint>();

				if (object.id != -1L) {
					groupObjects = dbMonitoringPointGroupsHandler
							.getListBySiteId(object.id);
					pointObjects = dbMonitoringPointHandler
							.getListBySiteIdAndGroupId(object.id, 0);
				} else if (object.id == -1L) //Universal entry: all points
				{
					pointObjects = dbMonitoringPointHandler.getList();

				}

				Collections.sort(groupObjects);
				Collections.sort(pointObjects);

				for (DBOMonitoringPointGroup groupObj : groupObjects) {
					GroupAndPoints gap = new GroupAndPoints();
					gap.theGroup = groupObj;
					gap.thePointsAndAttrs = new ArrayList<PointAndAttributes>();
					gap.theGroupAttributes = dbMonitoringPointAttributeValuePairHandler
							.getListByGroupId(groupObj.groupId);

					List<DBOMonitoringPoint> listOfPoints = dbMonitoringPointHandler
							.getListByGroupId(groupObj.groupId);
					for (DBOMonitoringPoint iterPoint : listOfPoints) {
						PointAndAttributes paa = new PointAndAttributes();
						paa.thePoint = iterPoint;
						paa.thePointAttributes = dbMonitoringPointAttributeValuePairHandler
								.getListByPointId(iterPoint.pointId);

						gap.thePointsAndAttrs.add(paa);
					}
					groupsAndPointsList.add(gap);
				}

				for (DBOMonitoringPoint pointObj : pointObjects) {
					PointAndAttributes paa = new PointAndAttributes();
					paa.thePoint = pointObj;
					paa.thePointAttributes = dbMonitoringPointAttributeValuePairHandler
							.getListByPointId(pointObj.pointId);

					pointsAndAttrs.add(paa);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (groupsAndPointsList.isEmpty() && pointsAndAttrs.isEmpty())
			return model;

		for (GroupAndPoints groupEntry : groupsAndPointsList) {
			group = new DefaultMutableTreeNode(
					new MonitoringPointGroupTreeNode(groupEntry.theGroup.groupName,
							groupEntry.theGroup, groupEntry.theGroupAttributes));

			model.addToRoot(group);

			if (groupEntry.thePointsAndAttrs != null) {
				for (PointAndAttributes pointEntry : groupEntry.thePointsAndAttrs) {
					Point geom = pointEntry.thePoint.the_geom;
					point = new DefaultMutableTreeNode(
							new MonitoringPointTreeNode(
									pointEntry.thePoint.pointName, geom.getY(),
									geom.getX(), pointEntry.thePoint,
									pointEntry.thePointAttributes));

					group.add(point);
					if (listmodel != null)
						listmodel.addElement(point);
				}
			}
		}

		for (PointAndAttributes pointEntry : pointsAndAttrs) {
			Point geom = pointEntry.thePoint.the_geom;
			point = new DefaultMutableTreeNode(
					new MonitoringPointTreeNode(pointEntry.thePoint.pointName,
							geom.getY(), geom.getX(), pointEntry.thePoint,
							pointEntry.thePointAttributes));

			model.addToRoot(point);
			if (listmodel != null)
				listmodel.addElement(point);
		}

		return model;
	}

	/**
	 * Returns the notes whose group id matches, in list order. The list is new on each call and
	 * empty when nothing matches.
	 */
	List<DBOMonitoringPointAttributeValuePair> findForGroupId(
			List<DBOMonitoringPointAttributeValuePair> list, long groupId) {
		List<DBOMonitoringPointAttributeValuePair> ret = new ArrayList<DBOMonitoringPointAttributeValuePair>();
		for (DBOMonitoringPointAttributeValuePair pair : list) {
			if (pair.groupId == groupId)
				ret.add(pair);
		}
		return ret;

	}

	/**
	 * Same filter, by point id.
	 */
	List<DBOMonitoringPointAttributeValuePair> findForPointId(
			List<DBOMonitoringPointAttributeValuePair> list, long pointId) {
		List<DBOMonitoringPointAttributeValuePair> ret = new ArrayList<DBOMonitoringPointAttributeValuePair>();
		for (DBOMonitoringPointAttributeValuePair pair : list) {
			if (pair.pointId == pointId)
				ret.add(pair);
		}
		return ret;
	}

	/**
	 * Builds the tree model and fills the given list model with one query per kind of data, then
	 * matches notes to groups and points in memory.
	 */
	private MonitoringPointsTreeModel createGroupsAndPointsTreeModel2(
			SortedListModel<DefaultMutableTreeNode> listmodel) {
		DefaultMutableTreeNode group = null;
		DefaultMutableTreeNode point = null;
		MonitoringPointsTreeModel model = new MonitoringPointsTreeModel();

		List<GroupAndPoints> groupsAndPointsList = new ArrayList<GroupAndPoints>();
		List<PointAndAttributes> pointsAndAttrs = new ArrayList<PointAndAttributes>();

		Object obj = cmbSite.getSelectedItem();

		if (obj != null && obj instanceof LandFill) {
			LandFill landfill = (LandFill) obj;

			try {
				List<DBOMonitoringPoint> siteWidePoints = new ArrayList<DBOMonitoringPoint>();
				List<DBOMonitoringPointGroup> siteWideGroups = new ArrayList<DBOMonitoringPointGroup>();
				List<DBOMonitoringPointAttributeValuePair> siteWideNotes = new ArrayList<DBOMonitoringPointAttributeValuePair>();

				// Global entry: its points and notes are loaded, but no groups.
				if (landfill.id == 0) {
					siteWidePoints = dbMonitoringPointHandler.getListBySiteId(landfill.id);
					siteWideNotes = dbMonitoringPointAttributeValuePairHandler
							.getListBySiteId(landfill.id);

				}

				else if (landfill.id == -1L) //Universal entry: all points
				{
					// Universal entry: every point and every note across all sites; no groups are
					// loaded.
					siteWidePoints = dbMonitoringPointHandler.getList();
					siteWideNotes = dbMonitoringPointAttributeValuePairHandler.getList();
				} else {
					// Real site: the points, groups and notes for that site id.
					siteWidePoints = dbMonitoringPointHandler.getListBySiteId(landfill.id);
					siteWideGroups = dbMonitoringPointGroupsHandler
							.getListBySiteId(landfill.id);
					siteWideNotes = dbMonitoringPointAttributeValuePairHandler
							.getListBySiteId(landfill.id);

				}

				//Get two maps.

				Map<Long, DBOMonitoringPoint> siteWidePointsMap = new HashMap<Long, DBOMonitoringPoint>();
				Map<Long, DBOMonitoringPointGroup> siteWideGroupsMap = new HashMap<Long, DBOMonitoringPointGroup>();

				siteWidePoints.forEach(p -> siteWidePointsMap.put(p.pointId, p));
				siteWideGroups.forEach(g -> siteWideGroupsMap.put(g.groupId, g));

				List<DBOMonitoringPointGroup> groupObjects = new ArrayList<DBOMonitoringPointGroup>();
				List<DBOMonitoringPoint> pointObjects = new ArrayList<DBOMonitoringPoint>();

				groupObjects.addAll(siteWideGroups);

				// The universal view puts every point at the root. Elsewhere only points with
				// group id 0 are root points, and the rest appear under their groups.
				if (landfill.id == -1L) //Universal entry: every point at the root
					siteWidePoints.forEach(p -> pointObjects.add(p));
				else
					siteWidePoints.forEach(p -> {
						if (p.groupId == 0)
							pointObjects.add(p);
					});

				// Both lists are sorted by the objects' own ordering, which sets the order of
				// groups and root points. Points inside a group keep their fetch order.
				Collections.sort(groupObjects);
				Collections.sort(pointObjects);

				for (DBOMonitoringPointGroup groupObj : groupObjects) {
					GroupAndPoints gap = new GroupAndPoints();
					gap.theGroup = groupObj;
					gap.thePointsAndAttrs = new ArrayList<PointAndAttributes>();
					// Filtering the whole notes list for each group and each point costs groups
					// times notes plus points times notes comparisons.
					gap.theGroupAttributes = findForGroupId(siteWideNotes, groupObj.groupId);

					List<DBOMonitoringPoint> listOfPoints = new ArrayList<DBOMonitoringPoint>();
					// Members are taken from the site points already fetched; no further query
					// runs.
					for (DBOMonitoringPoint e : siteWidePoints)
						if (e.groupId == groupObj.groupId)
							listOfPoints.add(e);

					for (DBOMonitoringPoint iterPoint : listOfPoints) {
						PointAndAttributes paa = new PointAndAttributes();
						paa.thePoint = iterPoint;
						paa.thePointAttributes = findForPointId(siteWideNotes,
								iterPoint.pointId);

						gap.thePointsAndAttrs.add(paa);
					}
					groupsAndPointsList.add(gap);
				}

				for (DBOMonitoringPoint pointObj : pointObjects) {
					PointAndAttributes paa = new PointAndAttributes();
					paa.thePoint = pointObj;
					paa.thePointAttributes = findForPointId(siteWideNotes,
							pointObj.pointId);

					pointsAndAttrs.add(paa);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// When nothing was found, or the fetch failed before anything was added, the empty model
		// is returned.
		if (groupsAndPointsList.isEmpty() && pointsAndAttrs.isEmpty())
			return model;

		// Groups are added before root points, so all groups are listed above the ungrouped
		// points.
		for (GroupAndPoints groupEntry : groupsAndPointsList) {
			group = new DefaultMutableTreeNode(
					new MonitoringPointGroupTreeNode(groupEntry.theGroup.groupName,
							groupEntry.theGroup, groupEntry.theGroupAttributes));

			model.addToRoot(group);

			if (groupEntry.thePointsAndAttrs != null) {
				for (PointAndAttributes pointEntry : groupEntry.thePointsAndAttrs) {
					Point geom = pointEntry.thePoint.the_geom;
					point = new DefaultMutableTreeNode(
							new MonitoringPointTreeNode(
									pointEntry.thePoint.pointName, geom.getY(),
									geom.getX(), pointEntry.thePoint,
									pointEntry.thePointAttributes));

					// A grouped point goes under its group in the tree and also into the flat
					// list.
					group.add(point);
					if (listmodel != null)
						listmodel.addElement(point);
				}
			}
		}

		for (PointAndAttributes pointEntry : pointsAndAttrs) {
			Point geom = pointEntry.thePoint.the_geom;
			point = new DefaultMutableTreeNode(
					new MonitoringPointTreeNode(pointEntry.thePoint.pointName,
							geom.getY(), geom.getX(), pointEntry.thePoint,
							pointEntry.thePointAttributes));

			// Root points go to both the tree root and the flat list; group nodes never enter the
			// list.
			model.addToRoot(point);
			if (listmodel != null)
				listmodel.addElement(point);
		}

		return model;
	}

	/**
	 * When true, createAndShowGUI replaces Nimbus with the platform look and feel.
	 */
	static boolean useSystemLookAndFeel = false;

	/**
	 * Stand-alone launcher that shows the dialog with no map panel, so zooming is not available.
	 */
	private static void createAndShowGUI() {

		setLookNFeel();

		if (useSystemLookAndFeel) {
			try {
				UIManager.setLookAndFeel(
						UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				System.err.println("Couldn't use system look and feel.");
			}
		}
		// The modal setVisible call blocks until the dialog closes.
		MonitoringPointsMainDialog dlg = new MonitoringPointsMainDialog(null);
		dlg.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Rectangle rect = dlg.getBounds();

		System.out.println("rect is w " + rect.width + " x h " + rect.height);
		dlg.setVisible(true);
	}

	/**
	 * Initializes the application, closes its splash window, then builds the UI on the event
	 * thread.
	 */
	public static void main(String[] args) throws Exception {
		// the program's start up to its login: product configuration, survey database, licence check
		Main707074Application.getInstance().init(new H707074ConfigurationXml(),
				EDatabaseFactory.DATABASE_LANDFILL, null, null, GeotechSplash.class);
		SeltetraApplication.getInstance().closeSplashWindow();

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				createAndShowGUI();
			}
		});
	}

	/**
	 * Switches to Nimbus when it is installed, overriding one palette key and wrapping the Synth
	 * style factory; otherwise the current look and feel stays.
	 */
	private static void setLookNFeel() {
		try {
			for (UIManager.LookAndFeelInfo info : UIManager
					.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					UIManager.put("nimbusOrange", new Color(0x84CE00));

					MySynthStyleFactory seltetraStyle = new MySynthStyleFactory(
							SynthLookAndFeel.getStyleFactory());
					SynthLookAndFeel.setStyleFactory(seltetraStyle);

					// Stops at the first Nimbus match.
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Selects the node in the tree and scrolls it into view; null does nothing. The node must
	 * belong to the tree's current model for the path to resolve.
	 */
	private void navigateToNode(DefaultMutableTreeNode target) {
		if (target != null) {
			DefaultMutableTreeNode last = target;
			TreeNode[] nodes = last.getPath();
			TreePath path = new TreePath(nodes);
			groupsAndPointsTree.setSelectionPath(path);
			groupsAndPointsTree.scrollPathToVisible(path);
		}
	}

	/**
	 * Returns the group of the tree selection: the group itself, or the parent group of a selected
	 * point. It returns null for no selection, a root point, or the root label.
	 */
	private DBOMonitoringPointGroup getCurrentSelectedItems() {
		DBOMonitoringPointGroup selectedGroupDBO = null;
		TreePath selPath = groupsAndPointsTree.getSelectionPath();
		if (selPath != null) {
			DefaultMutableTreeNode selItem = (DefaultMutableTreeNode) selPath
					.getLastPathComponent();
			if (selItem != null) {
				Object o = selItem.getUserObject();
				if (o instanceof MonitoringPointGroupTreeNode) {
					selectedGroupDBO = ((MonitoringPointGroupTreeNode) o).theGroup;
				} else if (o instanceof MonitoringPointTreeNode) {
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selItem
							.getParent();
					o = parent.getUserObject();
					if (o instanceof MonitoringPointGroupTreeNode) {
						selectedGroupDBO = ((MonitoringPointGroupTreeNode) o).theGroup;
					}
				}
			}
		}
		return selectedGroupDBO;
	}

	/**
	 * Shows a Yes/No/Cancel dialog with translated text and returns the option index: 0 for Yes, 1
	 * for No, 2 for Cancel, and -1 when the dialog is closed.
	 */
	private int areYouSureSir(String question, String title) {
		String txtQuestion = SeltetraApplication.getInstance()
				.getStringTranslation(question);
		String txtTitle = SeltetraApplication.getInstance()
				.getStringTranslation(title);
		Object[] options = {
				makeSeltetraStandardJOptionButtonMaxSize("Yes", "Yes", KeyEvent.VK_Y),
				makeSeltetraStandardJOptionButtonMaxSize("No", "No", KeyEvent.VK_N),
				makeSeltetraStandardJOptionButtonMaxSize("Cancel", "Cancel",
						KeyEvent.VK_C)};

		int option = JOptionPane.showOptionDialog(btnDelete, txtQuestion, txtTitle,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
		return option;
	}

	/**
	 * @see GroupMoveToSiteMenuItem for similar functionality.
	 *
	 */
	private class GroupMoveToGroupMenuItem extends JMenuItem {
		/**
		 * Menu entry that moves every point of sourceGroup into targetGroup; it is labelled with
		 * the target's name.
		 */
		DBOMonitoringPointGroup targetGroup;
		DBOMonitoringPointGroup sourceGroup;

		public GroupMoveToGroupMenuItem(DBOMonitoringPointGroup sourceGroup,
				DBOMonitoringPointGroup targetGroup) {
			super(targetGroup.groupName);

			this.targetGroup = targetGroup;
			this.sourceGroup = sourceGroup;
			setFont(getFont().deriveFont(Font.BOLD, 12));

			addActionListener(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The reload runs after the move call returns, whether or not the move threw,
					// so the tree shows what the database now holds.
					if (e.getSource() instanceof GroupMoveToGroupMenuItem) {
						GroupMoveToGroupMenuItem item = (GroupMoveToGroupMenuItem) e
								.getSource();
						item.movePoints();
						SiteContentsWorker worker = new SiteContentsWorker();
						worker.execute();

					}
				}
			});
		}

		public void movePoints() {
			// Move points from one group to another.
			try {
				dbMPMgr.moveGroupPointsToGroup(sourceGroup, targetGroup);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @see GroupMoveToGroupMenuItem for similar functionality.
	 *
	 */
	private class PointMoveToGroupMenuItem extends JMenuItem {
		/**
		 * Menu entry that moves one point into targetGroup; a target with id 0 is the Site root
		 * pseudo-group.
		 */
		DBOMonitoringPointGroup targetGroup;
		DBOMonitoringPoint sourcePoint;

		public PointMoveToGroupMenuItem(DBOMonitoringPoint sourcePoint,
				DBOMonitoringPointGroup targetGroup) {
			super(targetGroup.groupName);

			this.targetGroup = targetGroup;
			this.sourcePoint = sourcePoint;
			setFont(getFont().deriveFont(Font.BOLD, 12));

			addActionListener(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() instanceof PointMoveToGroupMenuItem) {
						PointMoveToGroupMenuItem mover = (PointMoveToGroupMenuItem) e
								.getSource();
						mover.movePoint();
						SiteContentsWorker worker = new SiteContentsWorker();
						worker.execute();

					}
				}
			});
		}

		public void movePoint() {
			// Move a single point to another group.
			try {
				dbMPMgr.movePointToGroup(sourcePoint, targetGroup);

			} catch (Exception e) {
			}
		}

	}

	/**
	 * @see GroupMoveToGroupMenuItem for similar functionality.
	 *
	 */
	private class GroupMoveToSiteMenuItem extends JMenuItem {
		/**
		 * Menu entry that moves a whole group to another site; it is labelled with the site's
		 * name.
		 */
		DBOMonitoringPointGroup sourceGroup;
		LandFill targetSite;

		public GroupMoveToSiteMenuItem(DBOMonitoringPointGroup source,
				LandFill target) {

			super(target.name);
			sourceGroup = source;
			targetSite = target;
			setFont(getFont().deriveFont(Font.BOLD, 12));
			addActionListener(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() instanceof GroupMoveToSiteMenuItem) {
						GroupMoveToSiteMenuItem mover = (GroupMoveToSiteMenuItem) e
								.getSource();
						mover.moveGroup();
						SiteContentsWorker worker = new SiteContentsWorker();
						worker.execute();

					}
				}
			});
		}

		public void moveGroup() {
			try {
				dbMPMgr.moveGroupToSite(sourceGroup, targetSite);
			} catch (Exception e) {
			}
		}
	}
}
