/*
 * Imports monitoring points, with their groups, notes, grid cells and site, into the database from
 * either a set of shapefiles or a comma-separated text file, and shows progress in a modal dialog.
 * The constructor builds the form and starts one of two SwingWorkers, chosen by the file
 * extension. ImportWorker reads a points shapefile and its optional sibling files into maps keyed
 * by the ids in the files. After the user confirms, it writes the landfill, grids, groups, points
 * and notes in that order, turning old ids into database ids between stages. TextImportWorker
 * parses lines into groups, points and notes inside one database transaction, which done() commits
 * or rolls back. Both workers set importSuccess and hide the dialog, so callers read
 * isImportSuccess and getImportLandfill afterwards.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointAttributeValuePairHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.opengis.feature.simple.SimpleFeature;

/**
 * The getStringTranslation and makeSeltetra... helpers used throughout are not declared here, so
 * they are inherited through MonitoringPointDialogCommon.
 */
public class ImportPointsDialog extends MonitoringPointDialogCommon {


	/**
	 * Disabled by the constructor until a worker's done() enables it again, so the user cannot
	 * close the dialog mid-import; it is also the parent component of every option dialog.
	 */
	JButton btnClose;
	/**
	 * Runs from 0 to 10; each load and write stage sets the next step number, so the bar reaches
	 * 10 only when every stage has finished.
	 */
	JProgressBar progressBar;
	/**
	 * Read-only summary fields; they show "Calculating..." until a worker writes the site name or
	 * a count into them.
	 */
	JTextField txtSiteName;
	JTextField txtPointsCount;
	JTextField txtGroupsCount;
	JTextField txtNotesCount;
	JTextField txtGridsCount;
	
	/**
	 * Shapefile importer: doInBackground loads every file into the maps below, asks the user to
	 * confirm, then runs either the add... chain (new site) or the update... chain (existing
	 * site); done() reports the outcome on the event thread.
	 */
	private class ImportWorker extends SwingWorker<Void, Void>{

		
		/**
		 * cancelled suppresses the final dialog in done(), either because the user said no or
		 * because showImportError has already reported the failure; success is set only when the
		 * import was neither cancelled nor rolled back.
		 */
		boolean success=false;
		boolean cancelled=false;
		boolean rollback=false;
		private File pointsFile;
		private File groupsFile;
		private File notesFile;
		private File siteFile;
		private File gridFile;
		/**
		 * Each flag is set once its write stage has inserted rows; doInBackground checks them
		 * after a failure to decide whether a rollback is needed.
		 */
		boolean addedLandFill=false;
		boolean addedGrids=false;
		boolean addedGroups=false;
		boolean addedPoints=false;
		boolean addedNotes=false;

		/**
		 * Keyed by the ids and names read from the files. The write stages reset the objects' id
		 * fields, but the keys keep the old values, so a reference such as a point's old groupId
		 * can still be looked up here after the insert. A duplicate id or name in a file
		 * overwrites the earlier entry.
		 */
		Map<Long,DBOMonitoringPoint> importingPointsMapById = new HashMap<Long,DBOMonitoringPoint>();
		Map<String,DBOMonitoringPoint> importingPointsMapByName = new HashMap<String,DBOMonitoringPoint>();
		ArrayList<DBOMonitoringPoint> pointsToAdd = new ArrayList<DBOMonitoringPoint>();
		Map<Long,DBOMonitoringPointGroup> importingGroupMapById = new HashMap<Long,DBOMonitoringPointGroup>();
		Map<String,DBOMonitoringPointGroup> importingGroupMapByName = new HashMap<String,DBOMonitoringPointGroup>();
		ArrayList<DBOMonitoringPointGroup> groupsToAdd = new ArrayList<DBOMonitoringPointGroup>();
		Map<Long,DBOMonitoringPointAttributeValuePair> importingNotesMap = new HashMap<Long,DBOMonitoringPointAttributeValuePair>();
		Map<Long,GridCell> importingCellMapById = new HashMap<Long,GridCell>();
		Map<String,GridCell> importingCellMapByName = new HashMap<String,GridCell>();
		
		/**
		 * Filled only by the update... stages with the rows already stored for the matched site;
		 * names are compared against these to skip duplicates.
		 */
		List<DBOMonitoringPointGroup> existingGroups = new ArrayList<DBOMonitoringPointGroup>();
		Map<String,DBOMonitoringPointGroup> existingGroupsMapByName = new HashMap<String,DBOMonitoringPointGroup>();
		Map<Long,DBOMonitoringPointGroup> existingGroupsMapByGroupId = new HashMap<Long,DBOMonitoringPointGroup>();

		List<DBOMonitoringPoint> existingPoints = new ArrayList<DBOMonitoringPoint>();
		Map<String,DBOMonitoringPoint> existingPointsMapByName = new HashMap<String,DBOMonitoringPoint>();
		Map<Long,DBOMonitoringPoint> existingPointsMapByPointId = new HashMap<Long,DBOMonitoringPoint>();
		
		/**
		 * importedLandfill comes from MP_SITE.shp and is null if that file is absent;
		 * existingLandFill is the database row whose name matches the imported site name.
		 */
		LandFill importedLandfill = null;
		LandFill existingLandFill = null;
		
		DbLandFillHandler lfHandler = new DbLandFillHandler();
		DbGridHandler gridHandler = new DbGridHandler();
		DbMonitoringPointsHandler dbMonitoringPointHandler = new DbMonitoringPointsHandler();
		DbMonitoringPointGroupsHandler dbMonitoringPointGroupsHandler = new DbMonitoringPointGroupsHandler();
		DbMonitoringPointAttributeValuePairHandler dbMonitoringPointAttributeValuePairHandler = new DbMonitoringPointAttributeValuePairHandler();
		
		/**
		 * Collects one line per action ("Added points", "Skipped existing group X" and so on);
		 * writeLogToFile saves it.
		 */
		StringBuilder logString = new StringBuilder();
		
		private String importingSiteName;

		public ImportWorker(File pointsFile) {
			this.pointsFile=pointsFile;
		}
		
		/**
		 * Shows the error only when both the exception and its message are non-null, with the
		 * message placed under the generic failure text; a message-less exception produces no
		 * dialog here.
		 */
		protected void showImportError(RuntimeException e){
			if(e!=null)
			if(e.getMessage()!=null){
			
				String txtQuestion = getStringTranslation("The import operation failed. Please contact QED technical support for assistance.")+
						"\n\n"+
						e.getMessage();
				String txtTitle = getStringTranslation("Import error");
				JButton close = makeSeltetraStandardJOptionButtonMaxSize("Close", "Close dialog", KeyEvent.VK_C);
				Object[] options = { close };
		
				JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
						options, options[0]);
			}
		}
		
		/**
		 * Runs on the event thread after doInBackground. A cancelled run shows nothing, because
		 * either the user chose not to import or showImportError already explained the failure.
		 * Otherwise it shows success or failure, depending on success. Either way it enables Close
		 * again and hides the dialog.
		 */
		@Override
		protected void done(){
			if(!cancelled)
			if(!success){
				String txtQuestion = getStringTranslation("The import operation failed. Please contact QED technical support for assistance.");
				String txtTitle = getStringTranslation("Import error");
				JButton close = makeSeltetraStandardJOptionButtonMaxSize("Close", "Close dialog", KeyEvent.VK_C);
				Object[] options = { close };
		
				JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
						options, options[0]);
			}else{
				
				String txtQuestion = getStringTranslation("The import operation completed successfully.");
				String txtTitle = getStringTranslation("Import OK");
				JButton close = makeSeltetraStandardJOptionButtonMaxSize("Close", "Close dialog", KeyEvent.VK_C);
				Object[] options = { close };
		
				JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
						options, options[0]);
			}
			btnClose.setEnabled(true);
			ImportPointsDialog.this.setVisible(false);
		}
		

		/**
		 * Accepts only an attribute already stored as Long. An Integer 5 or a String "5" is not
		 * converted, and it throws the "incorrect format" exception, which aborts the whole load.
		 */
		long getFeatureLong(SimpleFeature sf,String name){
			Object o = sf.getAttribute(name);
			if(o instanceof Long)
				return (long) o;
			else
				throw new RuntimeException(getStringTranslation("Import data is in incorrect format"));
		}
		
		/**
		 * Strict like getFeatureLong: a Long or Double attribute throws instead of being narrowed.
		 */
		int getFeatureInteger(SimpleFeature sf,String name){
			Object o = sf.getAttribute(name);
			if(o instanceof Integer)
				return (int) o;
			else
				throw new RuntimeException(getStringTranslation("Import data is in incorrect format"));
		}
		
		double getFeatureDouble(SimpleFeature sf,String name){
			Object o = sf.getAttribute(name);
			if(o instanceof Double)
				return (double) o;
			else
				throw new RuntimeException(getStringTranslation("Import data is in incorrect format"));
		}
		
		/**
		 * Unlike the numeric readers, a missing value is allowed and returned as null; any
		 * non-String object still throws.
		 */
		String getFeatureString(SimpleFeature sf,String name){
			Object o = sf.getAttribute(name);
			if(o==null) //can be null values
				return null;
			else
			if(o instanceof String)
				return (String) o;
			else
				throw new RuntimeException(getStringTranslation("Import data is in incorrect format"));
		}
		
		/**
		 * Runs off the event thread. Any exception that escapes the inner write block lands in the
		 * outer catch, where it is only logged, so success stays false and done() shows the
		 * generic failure dialog.
		 */
		@Override
		protected Void doInBackground() throws Exception {

			try{
				// The optional companion files are found by fixed names in the same folder as the
				// chosen points file; each one that does not exist is skipped and its count shows
				// 0.
				groupsFile = new File(pointsFile.getParentFile(),"MP_GROUPS.shp");
				notesFile = new File(pointsFile.getParentFile(),"MP_NOTES.shp");
				siteFile = new File(pointsFile.getParentFile(),"MP_SITE.shp");
				gridFile = new File(pointsFile.getParentFile(),"MP_GRID.shp");
				
				// Progress and count changes are posted to the event thread with invokeLater,
				// because this method runs on a worker thread.
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setString(getStringTranslation("Loading points from shapefile..."));
						progressBar.setValue(1);
					}
				});
				
				// The points file itself is required; a failed read throws into the outer catch
				// before anything is written.
				SimpleFeatureCollection pointsFC = FeatureUtilities.readShapeFile(pointsFile, null);
				SimpleFeatureCollection groupsFC=null;
				SimpleFeatureCollection notesFC=null;
				SimpleFeatureCollection siteFC=null;
				SimpleFeatureCollection gridFC=null;

				List<SimpleFeature> pointsSF = FeatureUtilities.featureCollectionToList(pointsFC);
				
				boolean siteNameSet=false;
				
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						txtPointsCount.setText(String.valueOf(pointsSF.size()));
					}
				});
				

				// Every point needs Long pointId, groupId and siteId attributes and a Point
				// geometry; the first feature that breaks a rule aborts the whole load.
				for(SimpleFeature pF : pointsSF){
					
					DBOMonitoringPoint dboPoint = new DBOMonitoringPoint();
					
					dboPoint.pointId=getFeatureLong(pF,"pointId");
					dboPoint.groupId=getFeatureLong(pF,"groupId");
					// The colour is a hex string parsed as a long and cut to an int. For example,
					// "FF0000" gives 16711680, and "FFFF0000" gives 4294901760, whose intValue is
					// -65536. A null or empty string leaves the default colour.
					String color = getFeatureString(pF, "pointColor");
					if(color!=null)
					if(!color.isEmpty()){
						Long x = Long.parseLong(color,16);
						dboPoint.pointColor = x.intValue();
					}
					dboPoint.pointName = getFeatureString(pF,"pointName");
					dboPoint.siteId = getFeatureLong(pF,"siteId");
					
					Object pointGeo = pF.getDefaultGeometry();
					if(pointGeo instanceof Point)
						dboPoint.the_geom = (Point) pointGeo;
					else
						throw new RuntimeException(getStringTranslation("Import (point) has incorrect geometry"));
					
					if(!siteNameSet){
						importingSiteName=getFeatureString(pF,"site");
						txtSiteName.setText(importingSiteName);
					}
					
					// The same object goes into both maps, so a later change to its ids is seen
					// through either map.
					importingPointsMapById.put(dboPoint.pointId, dboPoint);
					importingPointsMapByName.put(dboPoint.pointName, dboPoint);
					
		        }
				
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setString(getStringTranslation("Loading groups from shapefile..."));
						progressBar.setValue(2);
					}
				});

				
				if(groupsFile.exists()){
					//groups - is optional
					groupsFC = FeatureUtilities.readShapeFile(groupsFile, null);
					List<SimpleFeature> groupsSF = FeatureUtilities.featureCollectionToList(groupsFC);
					
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							txtGroupsCount.setText(String.valueOf(groupsSF.size()));
						}
					});

					
					// Each group needs Long groupId and siteId, a name and an area geometry; the
					// colour is decoded the same way as the point colour.
					for(SimpleFeature gF : groupsSF){
						
						DBOMonitoringPointGroup dbG = new DBOMonitoringPointGroup();
						
						String color = getFeatureString(gF, "groupColor");
						if(color!=null)
						if(!color.isEmpty()){
							Long x = Long.parseLong(color,16);
							dbG.groupColor = x.intValue();
						}
						dbG.groupId=getFeatureLong(gF,"groupId");
						dbG.groupName = getFeatureString(gF,"groupName");
						dbG.siteId = getFeatureLong(gF,"siteId");
						
						Object pointGeo = gF.getDefaultGeometry();
						// Groups are stored as MultiPolygon, so a single Polygon is wrapped in a
						// one-element MultiPolygon. Any other geometry, or none, is logged with
						// its class and rejected.
						if(pointGeo instanceof MultiPolygon)
							dbG.the_geom = (MultiPolygon) pointGeo;
						else
						if(pointGeo instanceof Polygon)
							dbG.the_geom = GisConstants.geometryFactory.createMultiPolygon(new Polygon[] {(Polygon)pointGeo});
						else{
							String type=pointGeo!=null ? pointGeo.getClass().toString() : "null";
							Log.getLog().trace(Log.ERRORS,"Group geometry was %s",type);
							throw new RuntimeException(getStringTranslation("Import (group) has incorrect geometry"));
						}
						
						importingGroupMapById.put(dbG.groupId, dbG);
						importingGroupMapByName.put(dbG.groupName, dbG);
			        }
				}else{
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							txtGroupsCount.setText("0");
						}
					});
				}
				
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setString(getStringTranslation("Loading notes from shapefile..."));
						progressBar.setValue(3);
					}
				});

				
				if(notesFile.exists()){
					notesFC = FeatureUtilities.readShapeFile(notesFile, null);
					
					List<SimpleFeature> notesSF = FeatureUtilities.featureCollectionToList(notesFC);
					
					
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							txtNotesCount.setText(String.valueOf(notesSF.size()));
						}
					});

					
					// A note must carry a Point geometry to be accepted, but only its attributes
					// are kept.
					for(SimpleFeature nF : notesSF){
						Object pointGeo = nF.getDefaultGeometry();
						if(!(pointGeo instanceof Point)){
							throw new RuntimeException(getStringTranslation("Import (note) has incorrect geometry"));
						}
						
						DBOMonitoringPointAttributeValuePair pair = new DBOMonitoringPointAttributeValuePair();
						// groupId, pointId and siteId hold the ids from the files; 0 means the
						// note is not tied to that kind of owner, and the write stages leave 0
						// values untouched.
						pair.id = getFeatureLong(nF,"id");
						pair.groupId = getFeatureLong(nF,"groupId");
						pair.pointId = getFeatureLong(nF,"pointId");
						pair.siteId = getFeatureLong(nF,"siteId");
						pair.strAttribute = getFeatureString(nF, "attribute");
						pair.strValue = getFeatureString(nF, "value");
						
						importingNotesMap.put(pair.id, pair);
					}
				}else{
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							txtNotesCount.setText("0");
						}
					});
				}

				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setString(getStringTranslation("Loading site from shapefile..."));
						progressBar.setValue(4);
					}
				});
				// The site file is optional, but when present it must have at least one feature;
				// only the first one is read.
				if(siteFile.exists()){
					//load site - is optional
					siteFC = FeatureUtilities.readShapeFile(siteFile, null);
					
					List<SimpleFeature> siteSF = FeatureUtilities.featureCollectionToList(siteFC);
					if(siteSF.size()==0)
						throw new RuntimeException(getStringTranslation("Site data contains no data"));
					SimpleFeature siteF = siteSF.get(0);
					if(siteF == null)
						throw new RuntimeException(getStringTranslation("Site data was invalid"));
					
					
					LandFill lf = new LandFill();
					lf.code = getFeatureString(siteF,"code");
                    String color = getFeatureString(siteF, "color");
                    if(color!=null)
                    if(!color.isEmpty()){
                        Long x = Long.parseLong(color,16);
                        lf.color = x.intValue();
                    }
					// lat and long must be Double and status must be Integer, each checked
					// strictly by the get... helpers.
					lf.id = getFeatureLong(siteF, "id");
					lf.latitude = getFeatureDouble(siteF, "lat");
					lf.longitude = getFeatureDouble(siteF,"long");
					lf.name = getFeatureString(siteF,"name");
					lf.status = getFeatureInteger(siteF,"status");
					Object pointGeo = siteF.getDefaultGeometry();
					// Unlike group geometry, a plain Polygon site is rejected; only a MultiPolygon
					// is accepted.
					if(!(pointGeo instanceof MultiPolygon))
						throw new RuntimeException(getStringTranslation("Site data was not a multi polygon"));
					lf.the_geom = (MultiPolygon) pointGeo;
					importedLandfill = lf;
					// Also copied to the dialog so getImportLandfill can return it after the
					// worker finishes.
					ImportPointsDialog.this.importedLandfill=lf;
				}
				

				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setString(getStringTranslation("Loading grids from shapefile..."));
						progressBar.setValue(5);
					}
				});
				if(gridFile.exists()){
					//grids - is optional
					gridFC = FeatureUtilities.readShapeFile(gridFile, null);
					List<SimpleFeature> gridsSF = FeatureUtilities.featureCollectionToList(gridFC);
					
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							txtGridsCount.setText(String.valueOf(gridsSF.size()));
						}
					});

					
					// Grid cells accept only MultiPolygon geometry; parentid is read but replaced
					// by the target site id before insertion.
					for(SimpleFeature gF : gridsSF){
						Object pointGeo = gF.getDefaultGeometry();
						if(!(pointGeo instanceof MultiPolygon))
							throw new RuntimeException(getStringTranslation("Import (gridcell) has incorrect geometry"));
						
						GridCell cell = new GridCell();
						cell.id = getFeatureLong(gF, "id");
						cell.name = getFeatureString(gF,"name");
						cell.parentid = getFeatureLong(gF,"parentid");
						cell.the_geom = (MultiPolygon) pointGeo;
						
						importingCellMapById.put(cell.id, cell);
						importingCellMapByName.put(cell.name, cell);
					}
				}else{
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							txtGridsCount.setText("0");
						}
					});
				}
				

				// The site name comes from the points' "site" attribute; without it there is
				// nothing to match or create, so the import stops before any writing.
				if(importingSiteName==null)
					throw new RuntimeException("Imported points do not contain a landfill name");
				
				progressBar.setString(getStringTranslation("Waiting"));
				// Whether a landfill with this name exists decides the path: none means the whole
				// site is created from MP_SITE.shp, a match means the data is merged into that
				// site.
				existingLandFill = lfHandler.getLandFieldByName(importingSiteName);
				ImportPointsDialog.this.existingLandFill=existingLandFill;
				
				// showOptionDialog returns the index of the chosen button, so 0 is "Yes". "No" (1)
				// and closing the dialog (-1) both count as cancelling.
				if(existingLandFill==null){

					int answer=handleLandfillDoesNotExist(txtSiteName.getText());  
					if(answer!=0) //not Yes
						cancelled=true;
				}else{

					int answer=handleLandfillDoesExist(txtSiteName.getText());
					if(answer!=0) //not Yes
						cancelled=true;
				}

				if(!cancelled){
					try{
						// Creating a new site needs the site definition from MP_SITE.shp; without
						// it the run fails before anything is written.
						if(existingLandFill==null){
							if(importedLandfill==null)
								throw new RuntimeException(getStringTranslation("Missing (new) landfill definition"));
							
							// The order matters. The landfill must get its new id before grids,
							// groups and points take it as their parent. Groups are inserted
							// before points and notes so that their new group ids can be copied
							// onto them. Points come before notes for the same reason.
							progressBar.setString(getStringTranslation("Writing landfill"));
							addLandfill();
							progressBar.setValue(6);
							progressBar.setString(getStringTranslation("Writing grids"));
							addGrids();
							progressBar.setValue(7);
							progressBar.setString(getStringTranslation("Writing groups"));
							addGroups();
							progressBar.setValue(8);
							progressBar.setString(getStringTranslation("Writing points"));
							addPoints();
							progressBar.setValue(9);
							progressBar.setString(getStringTranslation("Writing notes"));
							addNotes();
							progressBar.setValue(10);
						}else{
							if(existingLandFill==null){
								throw new RuntimeException(getStringTranslation("Missing (existing) landfill definition"));
							}
							// updateLandfill writes nothing; it only points every imported object
							// at the existing site's id. The later stages then insert only items
							// whose names are not already in that site.
							progressBar.setString(getStringTranslation("Updating landfill"));
							updateLandfill();
							progressBar.setValue(6);
							progressBar.setString(getStringTranslation("Updating grids"));
							updateGrids();
							progressBar.setValue(7);
							progressBar.setString(getStringTranslation("Updating groups"));
							updateGroups();
							progressBar.setValue(8);
							progressBar.setString(getStringTranslation("Updating points"));
							updatePoints();
							progressBar.setValue(9);
							progressBar.setString(getStringTranslation("Updating notes"));
							updateNotes();
							progressBar.setValue(10);
						}
						progressBar.setString(getStringTranslation("Done"));
						// Only reached when every stage returned normally; the log is saved
						// without being opened.
						writeLogToFile(true);
					}catch(RuntimeException ex){
						Log.getLog().traceException(ex);
						Log.getLog().traceException(ex.getCause());
						showImportError(ex);
						cancelled=true;
						if(addedLandFill||addedGrids||addedGroups||addedPoints||addedNotes)//if we added anything
							rollback=true;
					}
				}
				if(rollback){
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							progressBar.setString(getStringTranslation("Roll back changes..."));
						}
					});
					doRollback();
				}else if(!cancelled){
					success=true;
					importSuccess=true;
				}
				
			}catch(Exception e){
				Log.getLog().traceException(e);
			}
			return null;
		}

		/**
		 * Builds the name log_YYYYMMDD_HHMMSS.txt from the local clock, adding 1 to the month
		 * because Calendar months start at 0. The file goes in the export folder. Two runs within
		 * the same second share a name, and FileWriter replaces the earlier content.
		 */
		protected void writeLogToFile(boolean successful) throws IOException {
			Calendar cal = Calendar.getInstance();
			String logfilename=String.format("log_%04d%02d%02d_%02d%02d%02d.txt",
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH)+1,
					cal.get(Calendar.DATE),
					cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND)
			);
			File exp = ToolBox.getExportFolder();
			File logFile = new File(exp,logfilename);
			logFile.createNewFile();
			try(BufferedWriter bwr = new BufferedWriter(new FileWriter(logFile))){
				bwr.write(logString.toString());
				bwr.flush();
				bwr.close();
				// On failure it asks the Windows shell to open the log with its default viewer; a
				// successful import only saves it.
				if(!successful){
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+logFile.getAbsolutePath());
				}
			}
			
		}

		private void doRollback() {
			
		}

		/**
		 * By this point addGroups and addPoints have already swapped the notes' group and point
		 * ids for new ones. Here each note gets id 0 so the database assigns a new one. Notes tied
		 * to a site move to the new landfill, and notes with siteId 0 stay unowned.
		 */
		private void addNotes() throws Exception {
			
			importingNotesMap.forEach((k,v) -> {
				v.id=0;
				if(v.siteId!=0)
					v.siteId=importedLandfill.id;//new id
			});
			ArrayList<DBOMonitoringPointAttributeValuePair> notes = new ArrayList<>(importingNotesMap.values());
			
			try {
				dbMonitoringPointAttributeValuePairHandler.insertList(notes);
				logString.append("Added notes\r\n");
			}catch (Exception e) {
				logString.append("Failed to add notes\r\n");
				throw new RuntimeException(getStringTranslation("Failed to add notes"),e);
			}
		}
		
		private void updateNotes() throws Exception {
			
		}

		/**
		 * Clears each pointId so the database assigns a new one and ties every point to the new
		 * landfill. The points are sorted with DBOMonitoringPoint's own ordering before one batch
		 * insert.
		 */
		private void addPoints() throws Exception {
			//make the points have new siteId and groupId etc
			importingPointsMapById.forEach((k,v) -> {
				v.pointId=0;//new point id
				v.siteId=importedLandfill.id;//new id
			});
			
			//sort points
			ArrayList<DBOMonitoringPoint> points = new ArrayList<>(importingPointsMapById.values());
			Collections.sort(points);
			
			try {
				dbMonitoringPointHandler.insertByList(points);
				addedPoints=true;
				logString.append("Added points\r\n");
				
				// The map is still keyed by the old ids, while insertByList is relied on to leave
				// the new id in each object. So a note whose file pointId was 42 finds that point
				// under key 42 and takes its new database pointId. Notes whose point is not in the
				// file keep their old value.
				importingNotesMap.forEach((k,v) -> {
					if(v.pointId!=0){//point owned
						DBOMonitoringPoint dbo = importingPointsMapById.get(v.pointId);//get old entry
						if(dbo!=null){
							//dbo will now have the new id
							v.pointId=dbo.pointId;
						}
					}
				});
				
			}catch (Exception e) {
				logString.append("Failed to add points\r\n");
				throw new RuntimeException(getStringTranslation("Failed to add points"),e);
			}

		}
		
		/**
		 * Runs after updateLandfill and updateGroups, so each point already has the existing site
		 * id and, where its group was in the file, the database group id.
		 */
		private void updatePoints() throws Exception {
				
				if(importingPointsMapById.isEmpty()){ //OK to have no points at all
					logString.append("No points\r\n");
				}else{
					importingPointsMapById.forEach((k,v) -> {
						v.pointId=0;//new point id
					});
					//sort points
					ArrayList<DBOMonitoringPoint> importingPoints = new ArrayList<>(importingPointsMapById.values());
					pointsToAdd = new ArrayList<DBOMonitoringPoint>(); //points to add
					Collections.sort(importingPoints);
					
					//for this site get points
					existingPoints = dbMonitoringPointHandler.getListBySiteId(existingLandFill.id);
					existingPointsMapByPointId = new HashMap<Long,DBOMonitoringPoint>();
					existingPointsMapByName = new HashMap<String,DBOMonitoringPoint>();

					for(DBOMonitoringPoint point : existingPoints){
						existingPointsMapByPointId.put(point.pointId, point);
						existingPointsMapByName.put(point.pointName, point);
					}
					
					// Matching is by name only: a point whose name is already in the site is
					// skipped and left unchanged, and it is not updated.
					for(DBOMonitoringPoint point : importingPoints){
						if(!existingPointsMapByName.containsKey(point.pointName)){
							logString.append("Adding new point "+point.pointName+"\r\n");
							pointsToAdd.add(point);
						}else{
							logString.append("Skipped existing point "+point.pointName+"\r\n");
						}
					}
					
					try {
						if(!pointsToAdd.isEmpty()){
							dbMonitoringPointHandler.insertByList(pointsToAdd);
							addedPoints=true;
							
							logString.append("Updated points "+pointsToAdd.size()+"\r\n");
							
							// Re-links notes to points only when something was inserted. The
							// lookup goes from the note's old pointId, through the imported
							// point's name, to existingPointsMapByName.
							importingNotesMap.forEach((k,v) -> {
								if(v.pointId!=0){//point owned
									DBOMonitoringPoint old = importingPointsMapById.get(v.pointId);
									if(old!=null){
										DBOMonitoringPoint newp = existingPointsMapByName.get(old.pointName);
										if(newp!=null){
											v.pointId=newp.pointId;
										}
									}
								}
							});
						}
					}catch (Exception e) {
						logString.append("Failed to update points\r\n");
						throw new RuntimeException(getStringTranslation("Failed to update points in database"),e);
					}
					
				}
			}

		/**
		 * Merges groups into an existing site by name: new names are inserted, existing names are
		 * skipped, and points and notes are then re-linked to whichever database group has the
		 * same name.
		 */
		private void updateGroups() throws Exception {
			
			if(importingGroupMapById.isEmpty()){ //OK to have no groups at all
				logString.append("No groups\r\n");
			}else{
				importingGroupMapById.forEach((k,v) -> {
					v.siteId=existingLandFill.id;
					v.groupId=0;//always add new
				});
				ArrayList<DBOMonitoringPointGroup> importingGroups = new ArrayList<>(importingGroupMapById.values());
				groupsToAdd = new ArrayList<DBOMonitoringPointGroup>();
				// Sorting sets the insert order, so the new database ids follow the ordering
				// defined by DBOMonitoringPointGroup.
				Collections.sort(importingGroups);//sort them

				//get groups for this particular landfill
				existingGroups = dbMonitoringPointGroupsHandler.getListBySiteId(existingLandFill.id);
				existingGroupsMapByName = new HashMap<String, DBOMonitoringPointGroup>();
				existingGroupsMapByGroupId = new HashMap<Long,DBOMonitoringPointGroup>();
				for(DBOMonitoringPointGroup group : existingGroups){
					existingGroupsMapByName.put(group.groupName,group);
					existingGroupsMapByGroupId.put(group.groupId, group);
				}

				for(DBOMonitoringPointGroup group : importingGroups){
					if(!existingGroupsMapByName.containsKey(group.groupName)){
						logString.append("Adding new group "+group.groupName+"\r\n");
						groupsToAdd.add(group);
					}else{
						logString.append("Skipped existing group "+group.groupName+"\r\n");
					}
				}
				
				try {
					if(!groupsToAdd.isEmpty()){
						dbMonitoringPointGroupsHandler.insertByList(groupsToAdd);
						addedGroups=true;
						logString.append("Updated groups "+groupsToAdd.size()+"\r\n");
						// Adds the inserted groups to the name map, so the re-linking below finds
						// both the existing groups and the ones just created.
						for(DBOMonitoringPointGroup group : groupsToAdd){
							existingGroupsMapByName.put(group.groupName,group);
							existingGroupsMapByGroupId.put(group.groupId, group);
						}
					}
					
					//now it is possible that points and groups did not successfully added - name conflict
					//so we try to make sure that points / notes are always added to a valid group
					importingPointsMapById.forEach((k,v) -> {
						if(v.groupId!=0){//group owned
							//get the old entry for the old group
							DBOMonitoringPointGroup old = importingGroupMapById.get(v.groupId);
							if(old!=null){
								//find in db by name
								DBOMonitoringPointGroup newg = existingGroupsMapByName.get(old.groupName);
								if(newg!=null){
									v.groupId=newg.groupId;
								}
							}
						}
					});
					
					importingNotesMap.forEach((k,v) -> {
						if(v.groupId!=0){//group owned
							//get the old entry for the old group
							DBOMonitoringPointGroup old = importingGroupMapById.get(v.groupId);
							if(old!=null){
								//find in db by name
								DBOMonitoringPointGroup newg = existingGroupsMapByName.get(old.groupName);
								if(newg!=null){
									v.groupId=newg.groupId;
								}
							}
						}
					});
					
				}catch (Exception e) {
					logString.append("Failed to update groups\r\n");
					throw new RuntimeException(getStringTranslation("Failed to update groups in database"),e);
				}
				
			}
			
		}

		private void addGroups() throws Exception {
			
			importingGroupMapById.forEach((k,v) -> {
				v.siteId=importedLandfill.id;//new id
				v.groupId=0;//new group id
			});
			
			//we want to maintain group order (they will be ordered by id)
			ArrayList<DBOMonitoringPointGroup> groups = new ArrayList<>(importingGroupMapById.values());
			Collections.sort(groups);
			
			try {
				dbMonitoringPointGroupsHandler.insertByList(groups);
				addedGroups=true;
				logString.append("Added groups\r\n");
				importingPointsMapById.forEach((k,v) -> {
					if(v.groupId!=0){//group owned
						DBOMonitoringPointGroup dbo = importingGroupMapById.get(v.groupId);//get old entry
						if(dbo!=null){
							//notice - dbo will now have the new id
							v.groupId=dbo.groupId;
						}
					}
				});
				
				importingNotesMap.forEach((k,v) -> {
					if(v.groupId!=0){//group owned
						DBOMonitoringPointGroup dbo = importingGroupMapById.get(v.groupId);//get old entry
						if(dbo!=null){
							//notice - dbo will now have the new id
							v.groupId=dbo.groupId;
						}
					}
				});
			}catch (Exception e) {
				logString.append("Failed to add groups\r\n");
				throw new RuntimeException(getStringTranslation("Failed to add groups"),e);
			}
			
		}
		
		/**
		 * Merges cells into the existing site: every cell gets the site id as parent, and only
		 * cells whose names are not among the site's current cells are inserted.
		 */
		private void updateGrids() throws Exception {
			
			if(importingCellMapById.isEmpty()){ //OK to have no grids at all
				logString.append("No grid cells\r\n");
			}else{
				//link them to the site id
				//reset ids
				importingCellMapById.forEach((k,v) -> {
					v.id=0;//new
					// On this path existingLandFill is set, so the existing site id is chosen.
					v.parentid= existingLandFill==null ? importedLandfill.id : existingLandFill.id;//new
				});
				ArrayList<GridCell> cellsList = new ArrayList<>(importingCellMapById.values());
				ArrayList<GridCell> cellsToAdd = new ArrayList<>();
				
				//get all existing cells for this site
				List<GridCell> currentCells = gridHandler.getList(existingLandFill.id,true);
				//map all existing cells by name for later check
				Map<String,GridCell> currentCellsByName = new HashMap<>();
				currentCells.forEach(e1 -> {currentCellsByName.put(e1.name, e1);});
				
				for(GridCell cell : cellsList){
					if(!currentCellsByName.containsKey(cell.name)){
						cellsToAdd.add(cell);
						logString.append("Adding new cell "+cell.name+"\r\n");
					}else{
						logString.append("Skipped existing cell "+cell.name+"\r\n");
					}
				}
				
				try {
					if(!cellsToAdd.isEmpty()){
						gridHandler.insertByList(cellsToAdd);
						logString.append("Added grid cells\r\n");
						addedGrids=true;
					}
				}catch (Exception e) {
					logString.append("Failed to add grid cell\r\n");
					throw new RuntimeException(getStringTranslation("Failed to add grids to database"),e);
				}
				
			}
			
		}


		/**
		 * Inserts every imported cell in one batch. On the create path existingLandFill is null,
		 * so the parent is importedLandfill.id, which addLandfill has already replaced with the id
		 * from the insert.
		 */
		private void addGrids() throws Exception {
			
			//link them to the newly added site id
			//reset ids
			importingCellMapById.forEach((k,v) -> {
				v.id=0;//new
				v.parentid= existingLandFill==null ? importedLandfill.id : existingLandFill.id;//new
			});

			ArrayList<GridCell> cellsList = new ArrayList<>(importingCellMapById.values());
			try {
				gridHandler.insertByList(cellsList);
				addedGrids=true;
				logString.append("Added grids\r\n");
			}catch (Exception e) {
				logString.append("Failed to add grids\r\n");
				throw new RuntimeException(getStringTranslation("An error occurred adding the grids to the database"),e);
			}
		}

		/**
		 * Refuses to create a site whose outline overlaps any landfill returned by getLandFillIn,
		 * naming the first overlap in the message. This check runs before anything is written.
		 */
		private void addLandfill() throws Exception {
			
			List<LandFill> overlaps = lfHandler.getLandFillIn(null, importedLandfill.the_geom);
			
			if(!overlaps.isEmpty()){
				throw new RuntimeException(getStringTranslation("The landfill to import intersects an existing landfill site and cannot be imported")+" ( "+overlaps.get(0).name+" )");	
			}
			
			long oldId = importedLandfill.id;
			// The id is reset to 0 so the insert assigns a new one; later stages read
			// importedLandfill.id and expect that new value.
			importedLandfill.id=0; //set new id
			
			try {
				lfHandler.insert(importedLandfill);
				addedLandFill=true;
				logString.append("Added landfill\r\n");
			}catch (Exception e) {
				logString.append("Failed to add landfill\r\n");
				throw new RuntimeException(getStringTranslation("An error occurred adding the landfill to the database"),e);
			}
		}
		
		/**
		 * Changes only objects in memory: points, groups and cells move to the existing site id,
		 * notes only if they had a site id, and nothing is written to the database.
		 */
		private void updateLandfill() throws Exception {
			
			//for all points and groups - reassign the siteId
			importingPointsMapById.forEach((k,v) -> v.siteId = existingLandFill.id);
			importingGroupMapById.forEach((k,v) -> v.siteId = existingLandFill.id);
			importingNotesMap.forEach((k,v) -> {
				if(v.siteId!=0)//site owned
					v.siteId = existingLandFill.id;
			});

			importingCellMapById.forEach((k,v) -> {
				v.parentid = existingLandFill.id;
			});

		}

		/**
		 * Must be called after existingLandFill is set, because the question includes its name. It
		 * returns the chosen button index: 0 for Yes, 1 for No, -1 if the dialog was closed.
		 */
		protected int handleLandfillDoesExist(String name) {
			int option;
			String txtQuestion = getStringTranslation("The import data is for a landfill site name that is already present in this database.")+
											"\n\n"+
											getStringTranslation("Do you want to import the site and the data?\n\n"+
													getStringTranslation("Existing points and groups will not be modified and an import log will be created.")+
													"\n\n"+
													getStringTranslation("These data will be added to the existing landfill site")+" ("+existingLandFill.name+")");
			String txtTitle = getStringTranslation("Landfill Site: ") + name;
			JButton yes = makeSeltetraStandardJOptionButtonMaxSize("Yes", "Imports the specified landfill and all points", KeyEvent.VK_Y);
			JButton no = makeSeltetraStandardJOptionButtonMaxSize("No", "Do not import the data", KeyEvent.VK_N);
			Object[] options = { yes, no };

			option = JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, options[0]);

			return option;
		}

		/**
		 * Same contract as handleLandfillDoesExist, asking whether to create the missing site.
		 */
		protected int handleLandfillDoesNotExist(String name) {
			int option;
			String txtQuestion = getStringTranslation("The import data is for a landfill site name that is not present in this database.")+"\n\n"+getStringTranslation("Do you want to import the site and the data?");
			String txtTitle = getStringTranslation("Landfill Site: ") + name;
			JButton yes = makeSeltetraStandardJOptionButtonMaxSize("Yes", "Imports the specified landfill and all points", KeyEvent.VK_Y);
			JButton no = makeSeltetraStandardJOptionButtonMaxSize("No", "Do not import the data", KeyEvent.VK_N);
			Object[] options = { yes, no };

			option = JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, options[0]);

			return option;
		}
	}

	/**
	 * Text importer: loadAllLines, processAllLines and processImports run in that order inside one
	 * database transaction; done() commits it on success and rolls it back otherwise.
	 */
	private class TextImportWorker extends SwingWorker<Void, Void>{

		
		boolean success=false;
		boolean cancelled=false;
		boolean rollback=false;

		/**
		 * lineCounter is the 1-based number of the line being parsed, counting comment and blank
		 * lines, and it is used in error messages; the other counters fill the summary fields.
		 */
		private int lineCounter=0;
		private int pointCounter=0;
		private int groupCounter=0;
		private int notesCounter=0;
		private File sourceFile;
		private StringBuilder logString = new StringBuilder();
		List<String> allStrings = new ArrayList<String>();
		/**
		 * The database whose transaction wraps the whole import; it is taken once so the begin,
		 * commit and rollback calls reach the same instance.
		 */
		protected final ASeltetraDb db;

		DbMonitoringPointsHandler dbMonitoringPointHandler = new DbMonitoringPointsHandler();
		DbMonitoringPointGroupsHandler dbMonitoringPointGroupsHandler = new DbMonitoringPointGroupsHandler();
		DbMonitoringPointAttributeValuePairHandler dbMonitoringPointAttributeValuePairHandler = new DbMonitoringPointAttributeValuePairHandler();
		/**
		 * The group that following point lines attach to. It starts as a holder with no name, so
		 * points listed before any group line are stored without a group (groupId 0).
		 */
		GroupAndPointsAndNotes currentGroup=null;
		/**
		 * Kept in file order; the first entry is always the nameless holder created by
		 * processAllLines.
		 */
		List<GroupAndPointsAndNotes> importObjects = new ArrayList<TextImportWorker.GroupAndPointsAndNotes>();
		
		private class AttrVal {
			public String attr;
			public String val;
			public AttrVal(String attr,String val)
			{
				this.attr=attr;
				this.val=val;
			}
		}
		private class PointAndNotes {
			public DBOMonitoringPoint point = new DBOMonitoringPoint();
			public List<AttrVal> notes=new ArrayList<AttrVal>();
			
			public PointAndNotes(){
			}
		}

		/**
		 * A group with its points and notes. A null groupName marks the holder entry, which
		 * processImports does not insert as a group.
		 */
		private class GroupAndPointsAndNotes {
			public DBOMonitoringPointGroup group = new DBOMonitoringPointGroup();
			public List<PointAndNotes> points = new ArrayList<PointAndNotes>();
			public List<AttrVal> notes = new ArrayList<AttrVal>();
			
			public GroupAndPointsAndNotes(){
			}
		}
		
		public TextImportWorker(File pointsFile) {
			this.sourceFile=pointsFile;
			this.db = SpatialDataHandler.getInstance().getDatabase();
		}
		

		@Override
		protected Void doInBackground() throws Exception {
			// The transaction begins before parsing, so a parse error and a database error are
			// both undone by the rollback in done(), which runs because success stays false.
			try{
				db.beginTransaction();
				loadAllLines();
				processAllLines();
				processImports();
			}catch (Exception ex) {
				logString.append("\n");
				logString.append(ex.toString());
				Log.getLog().traceException(ex);
				rollback=true;
				success=false;
				cancelled=false;
				CommonDialogs.show_ERROR_MESSAGE(null, ex.getMessage());
			}
			return null;
		}

		/**
		 * Writes the parsed objects in file order. siteId 0 means the global target, where named
		 * groups are refused. A group name already present in the site aborts the whole import,
		 * and the transaction undoes any earlier inserts.
		 */
		private void processImports() throws Exception {
			if(importObjects.isEmpty() || (pointCounter==0&&groupCounter==0))
				throw new RuntimeException("Import object list is empty");
			
			long siteId = targetLandFillForText==null ? 0 : targetLandFillForText.id;
			long currentGroupId = 0;
			// currentGroupId carries over from one entry to the next: it is 0 for the leading
			// holder, and after each group insert it holds that group's new id. That id goes on
			// the group's points and on all notes.
			for(GroupAndPointsAndNotes gapan : importObjects){
				if(gapan.group.groupName!=null){
					//add a group with points and notes
					if(siteId==0){
						//cannot add groups to global site
						throw new RuntimeException("Cannot add groups to global site");
					}else{
						//check if a group of that name already exists in that site
						DBOMonitoringPointGroup exist = dbMonitoringPointGroupsHandler.getByGroupNameAndSiteId(gapan.group.groupName, siteId);
						if(exist!=null){
							logString.append("Group '"+gapan.group.groupName+"' already exists in site");
							throw new RuntimeException("Group already exists");
						}
					}
					//set the group
					gapan.group.the_geom = (MultiPolygon) targetLandFillForText.the_geom.clone();
					gapan.group.siteId=siteId;
					dbMonitoringPointGroupsHandler.insert(gapan.group);
					// Relies on insert leaving the database id in gapan.group, as the same value
					// becomes the groupId of the group's notes and points.
					currentGroupId=gapan.group.groupId;

					if(gapan.notes!=null){
						for(AttrVal av : gapan.notes){
							DBOMonitoringPointAttributeValuePair item = new DBOMonitoringPointAttributeValuePair();
							item.siteId=siteId;
							// Group notes carry pointId 0; point notes below carry both the new
							// point id and the group id.
							item.pointId=0;
							item.groupId=currentGroupId;
							item.strAttribute=av.attr;
							item.strValue=av.val;
							dbMonitoringPointAttributeValuePairHandler.insert(item);
						}
					}
				}
				//add notes and points
				for(PointAndNotes pan : gapan.points){
					pan.point.groupId=currentGroupId;//group
					pan.point.siteId=siteId;//site
					dbMonitoringPointHandler.insert(pan.point);
					
					if(pan.notes!=null){
						for(AttrVal av : pan.notes){
							DBOMonitoringPointAttributeValuePair item = new DBOMonitoringPointAttributeValuePair();
							item.siteId=siteId;
							item.pointId=pan.point.pointId;//point
							item.groupId=currentGroupId;
							item.strAttribute=av.attr;
							item.strValue=av.val;
							dbMonitoringPointAttributeValuePairHandler.insert(item);
						}
					}
				}
			}
			
			// Success is set only after every insert has returned; the commit itself happens in
			// done().
			success=true;
			importSuccess=true;
			return ;

		}


		/**
		 * Handles each trimmed line. Lines starting with # and blank lines are skipped. The rest
		 * are split on commas outside double quotes, and the first letter of the first token (any
		 * case) picks a point (p) or a group (g). Parsing stops at the first bad line, because
		 * logErrorCurrentLine throws.
		 */
		private void processAllLines() throws Exception {
			lineCounter=0;
			currentGroup = new GroupAndPointsAndNotes();
			importObjects.add(currentGroup);
			for(String line : allStrings){
				lineCounter++;
				line = line.trim();
				if(line.startsWith("#"))//comment
					continue;
				if(!line.isEmpty()){
					// The lookahead splits only at a comma followed by an even number of quotes,
					// so P,"A,B",1,2 becomes P, "A,B", 1 and 2. The limit of -1 keeps trailing
					// empty tokens.
					String[] tokens = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)",-1);//split on commas outside double quotes
					if(tokens==null||tokens.length<2)
						logErrorCurrentLine("Unknown declaration.");
					String type = escapeString(tokens[0]);
					if(!(type.toLowerCase().startsWith("p") || type.toLowerCase().startsWith("g")))
						logErrorCurrentLine("Unknown type.");
					
					if(type.toLowerCase().startsWith("p"))	//a point
						processPoint(tokens);
					else	//a group
						processGroup(tokens);

				}
			}

			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					progressBar.setString(getStringTranslation("Processed text file..."));
					progressBar.setValue(2);
					txtPointsCount.setText(Integer.toString(pointCounter));
					txtGroupsCount.setText(Integer.toString(groupCounter));
					txtNotesCount.setText(Integer.toString(notesCounter));
				}
			});

		}


		/**
		 * Declared void, but it throws every time, so code after a call runs only when the call
		 * was skipped. The detailed reason and line number go only into logString; the exception
		 * carries the generic "Import error".
		 */
		private void logErrorCurrentLine(String s) throws RuntimeException{
			logString.append(s+" Line: "+lineCounter+"\n");
			throw new RuntimeException("Import error");
		}


		/**
		 * Group line: G,name, then any number of key=value pairs. The name must not be empty.
		 * Example: G,North,color=#00FF00,depth=5 gives group "North" in green and one note
		 * depth=5.
		 */
		private void processGroup(String[] tokens) throws Exception {
			
			GroupAndPointsAndNotes gapan = new GroupAndPointsAndNotes();
			String name;
			if(tokens.length<2)
				logErrorCurrentLine("Not enough group data.");
			
			name=escapeString(tokens[1]);
			if(name.isEmpty())
				logErrorCurrentLine("Group name cannot be empty.");
			else
				gapan.group.groupName=name;

			for(int j=2;j<tokens.length;j++){
				String what=escapeString(tokens[j]);
				//expect x=y
				//only color is maintained
				//all others are notes
				if(!what.contains("="))
					logErrorCurrentLine("Extra data missing assigment (should be 'x=y').");

				// The limit of 2 splits at the first '=' only, so a value may itself contain '='.
				String[] attrVal = what.split("=",2);
				if(attrVal.length!=2)
					logErrorCurrentLine("Format error in extra data.");

				String attr = escapeString(attrVal[0]).trim();
				String val = escapeString(attrVal[1]).trim();
				
				// Any key starting with "color", in any case, sets the colour and is not stored as
				// a note. It needs exactly #RRGGBB. Color.getRGB adds full alpha, so #00FF00 is
				// stored as 0xFF00FF00, which is -16711936 as an int.
				if(attr.toLowerCase().startsWith("color")){
					//just color
					if(!val.startsWith("#"))
						logErrorCurrentLine("Color must be in #RRGGBB format.");
						
					if(val.length()!=7)
						logErrorCurrentLine("Color must be in #RRGGBB format.");

					try{
						Integer r = Integer.parseInt(val.substring(1, 3),16);
						Integer g = Integer.parseInt(val.substring(3, 5),16);
						Integer b = Integer.parseInt(val.substring(5, 7),16);
						Color c = new Color(r, g, b);
						gapan.group.groupColor=c.getRGB();
					}catch(NumberFormatException nfe){
						logErrorCurrentLine("Invalid color.");
					}
					
				}else{
					gapan.notes.add(new AttrVal(attr,val));
					notesCounter++;
				}
			}

			// The new group becomes current, so every point line after it, up to the next group
			// line, belongs to this group.
			importObjects.add(gapan);//add group
			currentGroup=gapan;
			groupCounter++;
		}


		/**
		 * Point line: P,name,latitude,longitude, then optional key=value pairs handled like a
		 * group's. Example: P,MW1,51.5,-0.12,color=#FF0000,depth=3.
		 */
		private void processPoint(String[] tokens) throws Exception {

			PointAndNotes pan = new PointAndNotes();
			String name;
			if(tokens.length<4)
				logErrorCurrentLine("Not enough point data.");
			
			name = escapeString(tokens[1]);
			
			// Names are limited to 8 characters, each an upper-case letter or a digit: "MW12"
			// passes, "mw12" fails. Character.isUpperCase also accepts non-ASCII capitals.
			if(name.length()>8)
				logErrorCurrentLine("Point name too long.");
			for(int i=0;i<name.length();i++){
				Character ch = name.charAt(i);
				if(!(Character.isUpperCase(ch)||Character.isDigit(ch)))
					logErrorCurrentLine("Unsupported character in point name (not UPPER or DIGIT).");
			}
			pan.point.pointName=name;
			
			try{
				Point localPoint = null;
				Double dLat = Double.valueOf(escapeString(tokens[2]));
				Double dLon = Double.valueOf(escapeString(tokens[3]));
				// Both ranges are open, so a latitude of exactly 90 or a longitude of exactly 180
				// is rejected.
				if((dLat>=90)||(dLat<=-90))
					logErrorCurrentLine("Latitude out of range.");
				if((dLon>=180)||(dLon<=-180))
					logErrorCurrentLine("Longitude out of range.");
				
				// Coordinate is (x, y), so longitude goes first even though the file lists
				// latitude first.
				Coordinate planPointCoordLL = new Coordinate(dLon, dLat);
			
				localPoint = GeometryUtilities.gf().createPoint(planPointCoordLL);
				pan.point.the_geom=localPoint;
			}catch(NumberFormatException nfe){
				logErrorCurrentLine("Invalid coordinate.");
			}

			for(int j=4;j<tokens.length;j++){
				String what=escapeString(tokens[j]);
				//expect x=y
				//only color is maintained
				//all others are notes
				if(!what.contains("="))
					logErrorCurrentLine("Extra data missing assigment (should be 'x=y').");

				String[] attrVal = what.split("=",2);
				if(attrVal.length!=2)
					logErrorCurrentLine("Format error in extra data.");

				String attr = escapeString(attrVal[0]).trim();
				String val = escapeString(attrVal[1]).trim();
				
				if(attr.toLowerCase().startsWith("color")){
					//just color
					if(!val.startsWith("#"))
						logErrorCurrentLine("Color must be in #RRGGBB format.");
						
					if(val.length()!=7)
						logErrorCurrentLine("Color must be in #RRGGBB format.");

					try{
						Integer r = Integer.parseInt(val.substring(1, 3),16);
						Integer g = Integer.parseInt(val.substring(3, 5),16);
						Integer b = Integer.parseInt(val.substring(5, 7),16);
						Color c = new Color(r, g, b);
						pan.point.pointColor=c.getRGB();
					}catch(NumberFormatException nfe){
						logErrorCurrentLine("Invalid color.");
					}
					
				}else{
					pan.notes.add(new AttrVal(attr,val));
					notesCounter++;
				}
			}
			
			// Points attach to whichever group is current, which is the leading holder if no group
			// line has been seen yet.
			currentGroup.points.add(pan);//add to group
			pointCounter++;
			
		}


		/**
		 * A token without a double quote is returned unchanged. Otherwise one leading and one
		 * trailing quote are removed and the result is trimmed, so "A,B" becomes A,B.
		 */
		private String escapeString(String string) {
			if(!string.contains("\""))
				return string;

			if(string.startsWith("\""))
				string=string.substring(1);

			if(string.endsWith("\""))
				string=string.substring(0, string.length()-1);
			
			string=string.replaceAll("\\\"","\"");
			string=string.trim();
			
			return string;
		}


		/**
		 * Reads the whole file into memory as UTF-8 before parsing; a read error goes to
		 * doInBackground's catch, which rolls back a transaction that has no writes yet.
		 */
		private void loadAllLines() throws Exception {
			allStrings.clear();
			BufferedReader buffer;
			try {
				buffer = new BufferedReader(new InputStreamReader(
				        new FileInputStream(sourceFile), StandardCharsets.UTF_8.name()));

				String line;
				while( (line = buffer.readLine()) != null)
				    allStrings.add(line);
				
				buffer.close();

				SwingUtilities.invokeLater(new Runnable() {
				
					@Override
					public void run() {
						progressBar.setString(getStringTranslation("Loaded text file..."));
						progressBar.setValue(1);
					}
				});

			}catch (IOException ex) {
				throw ex;
			}
		}

		/**
		 * On failure it rolls back the transaction opened in doInBackground, shows the error and
		 * saves the log, opening it for the user. On success it commits. Any exception from these
		 * steps is only logged. After either branch the dialog is hidden.
		 */
		@Override
		protected void done(){
			if(!cancelled)
			if(!success){
				try {
					db.rollbackTransaction();
					progressBar.setString(getStringTranslation("Import failed"));
					progressBar.setValue(10);
					String txtQuestion = getStringTranslation("The import operation failed. Please contact QED technical support for assistance.");
					String txtTitle = getStringTranslation("Import error");
					JButton close = makeSeltetraStandardJOptionButtonMaxSize("Close", "Close dialog", KeyEvent.VK_C);
					Object[] options = { close };
			
					JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
							options, options[0]);
					
					writeLogToFile(false);
				}catch (Exception e) {
					Log.getLog().traceException(e);
				}
			}else{
				try {
					db.commitTransaction();
					String txtQuestion = getStringTranslation("The import operation completed successfully.");
					String txtTitle = getStringTranslation("Import OK");
					JButton close = makeSeltetraStandardJOptionButtonMaxSize("Close", "Close dialog", KeyEvent.VK_C);
					Object[] options = { close };
			
					JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
							options, options[0]);
				}catch (Exception e) {
					Log.getLog().traceException(e);
				}
			}
			btnClose.setEnabled(true);
			ImportPointsDialog.this.setVisible(false);
		}
		

		protected void writeLogToFile(boolean successful) throws IOException {
			Calendar cal = Calendar.getInstance();
			String logfilename=String.format("log_%04d%02d%02d_%02d%02d%02d.txt",
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH)+1,
					cal.get(Calendar.DATE),
					cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND)
			);
			File exp = ToolBox.getExportFolder();
			File logFile = new File(exp,logfilename);
			logFile.createNewFile();
			try(BufferedWriter bwr = new BufferedWriter(new FileWriter(logFile))){
				bwr.write(logString.toString());
				bwr.flush();
				bwr.close();
				if(!successful){
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+logFile.getAbsolutePath());
				}
			}
			
		}

	}

	/**
	 * Set by whichever worker succeeds; read through isImportSuccess once the modal dialog has
	 * closed.
	 */
	boolean importSuccess=false;
	LandFill importedLandfill = null;
	LandFill existingLandFill = null;
	LandFill targetLandFillForText = null;
	
	public boolean isImportSuccess() {
		return importSuccess;
	}

	/**
	 * Picks the site the data went into: an existing matched site first, then the newly created
	 * one (its id is the inserted id once addLandfill has run), then the text-import target. It
	 * returns null for a global text import.
	 */
	public LandFill getImportLandfill(){
		if(existingLandFill!=null)
			return existingLandFill;
		if(importedLandfill!=null)
			return importedLandfill;
		if(targetLandFillForText!=null)
			return targetLandFillForText;
		return null;
	}
	
	/**
	 * Builds the form and starts the matching worker at once; the worker hides the dialog from
	 * done() when it finishes.
	 */
	public ImportPointsDialog(File pointsFile, LandFill targetLandFillForText) {
		setTitle(getStringTranslation("Import Monitoring Points"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(400, 25));
		progressBar.setStringPainted(true);
		progressBar.setString(String.format(""));
		progressBar.setValue(0);
		progressBar.setMinimum(0);
		// Maximum 10 matches the last step value set by both workers.
		progressBar.setMaximum(10);
		// Style 1 is Font.BOLD.
		progressBar.setFont(progressBar.getFont().deriveFont(1, 14f));

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven rows: five label/field pairs, the progress bar and the button panel.
		gridBagLayout.rowHeights = new int[] { 10, 10, 10, 10, 10, 10,10 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0 };
		gridBagLayout.columnWidths = new int[] { 100, 300 };
		gridBagLayout.columnWeights = new double[] { 0.3, 0.7 };
		getContentPane().setLayout(gridBagLayout);

		btnClose = makeSeltetraStandardButtonMaxSize("Close", "Close this dialog", 0);
		getRootPane().setDefaultButton(btnClose);

		// Hides the dialog, then sends WINDOW_CLOSING so the DISPOSE_ON_CLOSE operation disposes
		// it.
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ImportPointsDialog.this.setVisible(false);
				ImportPointsDialog.this.dispatchEvent(new WindowEvent(ImportPointsDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		});

		
		// Escape clicks Close; a disabled button ignores doClick, so Escape does nothing while an
		// import is running.
		getRootPane().registerKeyboardAction((e) -> {
			btnClose.doClick();
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));

		buttonsPanel.add(btnClose);

		JLabel lblSite = makeSeltetraStandardLabel(getStringTranslation("Site name:"), SwingConstants.LEFT);
		JLabel lblPoints = makeSeltetraStandardLabel(getStringTranslation("Point(s) count:"), SwingConstants.LEFT);
		JLabel lblGroups = makeSeltetraStandardLabel(getStringTranslation("Group(s) count:"), SwingConstants.LEFT);
		JLabel lblNotes = makeSeltetraStandardLabel(getStringTranslation("Note(s) count:"), SwingConstants.LEFT);
		JLabel lblGrids = makeSeltetraStandardLabel(getStringTranslation("Grid(s) count:"), SwingConstants.LEFT);
		
		txtSiteName = new JTextField(getStringTranslation("Calculating..."));
		txtPointsCount = new JTextField(getStringTranslation("Calculating..."));
		txtGroupsCount = new JTextField(getStringTranslation("Calculating..."));
		txtNotesCount = new JTextField(getStringTranslation("Calculating..."));
		txtGridsCount = new JTextField(getStringTranslation("Calculating..."));
		
		txtSiteName.setEditable(false);
		txtPointsCount.setEditable(false);
		txtGroupsCount.setEditable(false);
		txtNotesCount.setEditable(false);
		txtGridsCount.setEditable(false);
		int currentRow=0;
		//-------------------------------------------------------------------
		getContentPane().add(lblSite, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(txtSiteName,
				new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		currentRow++;
		
		getContentPane().add(lblPoints, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(txtPointsCount,
				new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		currentRow++;

		getContentPane().add(lblGroups, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(txtGroupsCount,
				new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;		

		getContentPane().add(lblNotes, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(txtNotesCount,
				new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;		

		getContentPane().add(lblGrids, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(txtGridsCount,
				new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		
		currentRow++;		
		//-------------------------------------------------------------------
		getContentPane().add(progressBar,
				new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		currentRow++;		
		getContentPane().add(buttonsPanel,
				new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));

		pack();

		btnClose.setEnabled(false);
		// A path ending in .shp, in any case, selects the shapefile importer; any other file is
		// parsed as text.
		if(pointsFile.getAbsolutePath().toLowerCase().endsWith(".shp")){
			ImportWorker worker = new ImportWorker(pointsFile);
			worker.execute();
		}else{
			// A named site that is not a pseudo-site receives the text data. Otherwise the import
			// is global: siteId becomes 0, and group lines are then refused by processImports.
			if(targetLandFillForText!=null && targetLandFillForText.name!=null && !targetLandFillForText.isPseudoSite()){
				//a valid landfill for imported text
				//all imported data will be added to this landfill
				//along with the group itself
				txtSiteName.setText(targetLandFillForText.name);
				this.targetLandFillForText=targetLandFillForText;
			}else{
				// *Global
				txtSiteName.setText(getStringTranslation("*Global"));
				this.targetLandFillForText=null;
			}
 			
			TextImportWorker worker = new TextImportWorker(pointsFile);
			worker.execute();
		}
	}

}
