/*
 * Provides a modal Swing dialog for building a list of monitoring sites, groups and single points
 * and writing it to a connected instrument as flash pages, optionally saving the set to the
 * database as well. When the dialog is shown, QueryManagementPageWorker reads the instrument's
 * management page and decodes it. Depending on the result it may offer to initialise the
 * instrument or rebuild the list from a stored collection. A list data listener marks the dialog
 * modified and gates the Query, Upload and GPS controls as the user adds and deletes entries.
 * Upload runs BuildPagesWorker in the background: it expands the list into points, builds name,
 * ordinate and index pages below the management page, saves, sends, and writes the management
 * block last. Both workers post help-pane text through invokeLater and share hasChanged,
 * currentMgmt and the buttons with the dialog.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra._707074.geotech.main.GeotechSplash;
import com.seltetra._707074.geotech.main.Main707074Application;
import com.seltetra._707074.main.monitoringpoints.instrument.IInstrumentPointCollectionIter;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentFlatIndexer;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentOrdinateEntryCollection;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentOrdinateEntryLatIndex;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentOrdinateEntryLonIndex;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentPointEntry;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentPointEntryCollection;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentPointEntryIndex;
import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointCollectionHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointsCollection;
import com.seltetra.database.spatial.objecthandlers.DBMonitoringPointsManager;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.utils.Utilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.nimbus.MySynthStyleFactory;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IGPSControl;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.instrument.instrument.InstrumentAdapter;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;
import com.seltetra.office.instrument.Office;
import com.seltetra.realtime.RealTimeGpsDataHandler;
import com.vividsolutions.jts.geom.Coordinate;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.tree.DefaultMutableTreeNode;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;

public class MonitoringPointInstrumentDialog extends MonitoringPointDialogCommon implements ListSelectionListener {

	/**
	 * Metres per degree that createEnvelope uses to turn a geo-fence radius into degrees: the
	 * latitude half-span divides by the first, and the longitude half-span uses the second scaled
	 * by the cosine of latitude.
	 */
	static final double lonMetresPerDegreeEquatorCircum = 111319.4444;
	static final double latMetresPerDegreePolarCircum = 111133.3333;

	/**
	 * Point size for the bold help-pane font and the Add popup menu items.
	 */
	static final int fontSize = 14;

	/**
	 * Background job behind Upload. The constructor runs on the event thread, saves and disables
	 * the controls and pauses real-time GPS. doInBackground builds and writes the pages off that
	 * thread, publish feeds UploadMeasure values to process for the progress bar, and done puts
	 * everything back on the event thread.
	 */
	private class BuildPagesWorker extends SwingWorker<Void, UploadMeasure> {

		/**
		 * Database master record for this upload. Null means upload only: every database step then
		 * returns early, and done offers to read the instrument back.
		 */
		DBOMonitoringPointsCollection mcollection;
		/**
		 * Rows that saveToDatabase inserts in one batch: the site, group and point rows from
		 * calculateNumRecords, followed by one row per instrument point entry.
		 */
		List<DBOMonitoringPointsCollection> collectionEntries = new ArrayList<DBOMonitoringPointsCollection>();
		InstrumentMPManagementBlock instMB;
		/**
		 * Page builders for names and for each ordinate, all filled from mapPoints and paged in
		 * createDataPages.
		 */
		InstrumentPointEntryCollection pointCollection;
		InstrumentOrdinateEntryCollection latCollection;
		InstrumentOrdinateEntryCollection lonCollection;
		
		
		/**
		 * In-memory indices built by createIndices and stored in the management block by
		 * updateMgmtBlock.
		 */
		InstrumentPointEntryIndex namesIndex;
		InstrumentOrdinateEntryLatIndex latIndex;
		InstrumentOrdinateEntryLonIndex lonIndex;

		/**
		 * Flattened name index pages from InstrumentFlatIndexer, written in list order after the
		 * ordinate pages.
		 */
		List<ByteBuffer> newIndex;

		/**
		 * totalPageCount includes the management page. currentPageCount counts the pages written
		 * so far and is the offset from startPage for the next write, across all the send methods.
		 */
		int totalPageCount = 0;
		int currentPageCount = 0;
		/**
		 * Number of points whose geo-fence is above zero; any non-zero value switches geo-fencing
		 * on in the management block.
		 */
		int geopoints = 0;
		/**
		 * First flash page of the data set; stays -1 until updateMgmtBlock computes it.
		 */
		int startPage = -1;

		/**
		 * Starts empty in WGS84, so the first expandToInclude sets its bounds; it then grows to
		 * cover every point and its fence box.
		 */
		ReferencedEnvelope currentEnvelope = null;
		/**
		 * Keyed by pointId, so a point reached through a site, a group and as a single entry is
		 * held once, with the geo-fence of the last pass that put it.
		 */
		Map<Long, InstrumentMonitoringPoint> mapPoints = new HashMap<Long, InstrumentMonitoringPoint>();
		/**
		 * Enabled states captured in the constructor, so done can return each control to how it
		 * was.
		 */
		boolean btnCloseState;
		boolean btnQueryState;
		boolean btnDownloadState;
		boolean btnUploadState;
		boolean btnAddState;
		boolean btnDeleteState;
		boolean checkSendGpsState;
		boolean checkSendDoublesState;
		/**
		 * When true, the ordinate collections are built as doubles and the management block
		 * records that.
		 */
		boolean usingDoubles = false;
		/**
		 * Set only when real-time GPS was running at construction; done restarts it in that case
		 * alone.
		 */
		boolean restartRealTime = false;

		// include master homed collection  (may be null)
		public BuildPagesWorker (DBOMonitoringPointsCollection collection, boolean usingDoubles) {
			mcollection = collection;
			// Runs on the event thread from onUpload, so reading and disabling the controls here
			// is done before the worker thread starts; the cursor is reset in done.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			btnCloseState = btnClose.isEnabled();
			btnQueryState = btnQuery.isEnabled();
			btnDownloadState = btnDownload.isEnabled();
			btnUploadState = btnUpload.isEnabled();
			btnAddState = btnAdd.isEnabled();
			btnDeleteState = btnDelete.isEnabled();
			checkSendGpsState = checkSendGps.isEnabled();
			checkSendDoublesState = checkSendDoubles.isEnabled();
			btnClose.setEnabled(false);
			btnQuery.setEnabled(false);
			btnDownload.setEnabled(false);
			btnUpload.setEnabled(false);
			btnAdd.setEnabled(false);
			btnDelete.setEnabled(false);
			checkSendGps.setEnabled(false);
			checkSendDoubles.setEnabled(false);

			currentEnvelope = new ReferencedEnvelope(DefaultGeographicCRS.WGS84);
			
			this.usingDoubles = usingDoubles;
			
			// Real-time GPS is stopped before any page is written and restarted in done. A failure
			// here is only logged, and the upload goes ahead.
			try {
				restartRealTime = RealTimeGpsDataHandler.getInstance().isRunning();
				if (restartRealTime) {
					RealTimeGpsDataHandler.getInstance().stopRealTime ();
				}
			}
			catch (Exception e) {
				Log.getLog().traceException(e);
			}
		}

		/**
		 * Runs on the event thread with a batch of published measures; each one resets the bar, so
		 * the last in the batch is what shows. With 9 pages the maximum becomes 8, and the first
		 * measure shows "1 of 9".
		 */
		protected void process (List <UploadMeasure> dwMeasures) {
			if (dwMeasures.size() > 0) {
				for (UploadMeasure measure : dwMeasures) {
					progressBar.setMaximum (measure.getNrPages()-1);
					progressBar.setValue(measure.getCurPage());
					String value = String.format(getStringTranslation("Sending page %1$d of %2$d"), measure.getCurPage(), measure.getNrPages());
					progressBar.setString(value);
				}
			}
		}

		@Override
		protected Void doInBackground() throws Exception {
			// The order of steps is required. calculateNumRecords fills mapPoints, the page
			// builders read it, the indices read the pages, the page total needs newIndex, and
			// updateMgmtBlock places every section. Only then does anything get saved or sent. Any
			// exception stops the chain, so a failed database insert means nothing reaches the
			// instrument.
			try {
				appendToHelpPaneWithClear("Building pages", Color.BLACK, true, true);
				calculateNumRecords ();
				createAndInitMgmtBlock ();
				createDataPages ();
				createIndices ();
				// Recomputed here because the value from createDataPages leaves out the index
				// pages, which only exist after createIndices. Example: 3 name, 2 latitude, 2
				// longitude and 1 index page, plus the management page, give 9.
				totalPageCount = pointCollection.pageCount() + latCollection.pageCount() + lonCollection.pageCount() + 
					newIndex.size() + 1;
				updateMgmtBlock ();
				saveToDatabase ();
				sendToInstrument ();
				appendToHelpPaneWithClear ("Verifying", Color.BLACK, true, false);
				
				// success, so reset the edit flag
				hasChanged = false;
			}
			catch (Exception e) {
				// Every step throws RuntimeException with a translated message, shown here in red.
				// done runs afterwards and sets the controls from the states saved in the
				// constructor.
				appendToHelpPaneNoTranslate(e.getMessage(), Color.RED, true);
				btnQuery.setEnabled(false);
				btnDownload.setEnabled(false);
				btnUpload.setEnabled(false);
				btnAdd.setEnabled(false);
				btnDelete.setEnabled(false);
				checkSendGps.setEnabled(false);
				checkSendDoubles.setEnabled(false);
			}
			return null;
		}
		
		
		private void updateMgmtBlock () {
			
			// The extents must be in the block before it is serialised in sendManagementBlock.
			createEnvelope ();
			
			instMB.putNameIndex (namesIndex);
			instMB.putLonIndex(lonIndex);
			instMB.putLatIndex(latIndex);
			instMB.setPointCount (pointCollection.pointCount());	// master record count
			instMB.setGeoFencing (geopoints != 0);
			instMB.setUseDoubles(usingDoubles);
			instMB.setLargestFence (pointCollection.getLargestFence());
			
			// Sections are stacked downward from the management page. Example: 3 name, 2 latitude,
			// 2 longitude and 1 index page give totalPageCount 9 and startPage 4086. Names then
			// start at 4086, longitude at 4089, latitude at 4091 and the index at 4093.
			startPage = (gpsMgmtPage - totalPageCount);
			
			pointCollection.setPageBase ((short)startPage);
			lonCollection.setPageBase ((short)(startPage + pointCollection.pageCount()));
			latCollection.setPageBase ((short)(startPage + pointCollection.pageCount()+ latCollection.pageCount()));
			int newIndexLoc = startPage + pointCollection.pageCount() + latCollection.pageCount() + lonCollection.pageCount();
			
			
			// The block records where each section starts, so the instrument can find the pages
			// sent after it.
			instMB.setNamesLocation (pointCollection.getPageBase());
			instMB.setLonLocation (lonCollection.getPageBase());
			instMB.setLatLocation (latCollection.getPageBase());
			instMB.setIndexLocation ((short)newIndexLoc);
		}
		
		/**
		 * Builds the bounding box of every point, widened by each point's fence, and stores it in
		 * the block as float extents.
		 */
		private void createEnvelope () {
			for (Entry<Long, InstrumentMonitoringPoint> set : mapPoints.entrySet()) {
				
				InstrumentMonitoringPoint currentPoint = set.getValue();
				// this one we output
				Coordinate tmpCoord = currentPoint.the_geom.getCoordinate();
				Coordinate copyCoord = (Coordinate)tmpCoord.clone();
				
				// this has the fence range added and subtracted
				if (currentPoint.getGeoFence() > 0) {
					 					
					// so if 1 deg of longitude at the equator is 111319.4444 m, 1 deg latitude is 111133.3333 m
					double Y_metres = (double)currentPoint.getGeoFence()*(1.0/lonMetresPerDegreeEquatorCircum);
					
					// Latitude in radians, for the cosine. For a 100 m fence at latitude 60, the
					// latitude half-span is 100 / 111319.4444, about 0.000898 degrees. cos 60 is
					// 0.5, so a degree of longitude counts 55566.67 m and the longitude half-span
					// is about 0.0018 degrees.
					double xRads = copyCoord.y * Math.PI / 180.0;
					// The cosine is taken of copyCoord.y, the latitude, since the envelope treats
					// x as the horizontal axis.
					double xMetresPerDegree = Math.cos(xRads) * latMetresPerDegreePolarCircum;
					
					double X_metres = (double)currentPoint.getGeoFence()*(1.0/xMetresPerDegree);
							
					// The four corners of a box centred on the point are each added, so the
					// envelope covers the whole fence and not just its centre.
					Coordinate nw = (Coordinate)tmpCoord.clone();
					Coordinate ne = (Coordinate)tmpCoord.clone();
					Coordinate se = (Coordinate)tmpCoord.clone();
					Coordinate sw = (Coordinate)tmpCoord.clone();
						
					nw.x -= X_metres; nw.y += Y_metres;
					ne.x += X_metres; ne.y += Y_metres;
					se.x += X_metres; se.y -= Y_metres;
					sw.x -= X_metres; sw.y -= Y_metres;
					
					currentEnvelope.expandToInclude(nw);
					currentEnvelope.expandToInclude(ne);
					currentEnvelope.expandToInclude(se);
					currentEnvelope.expandToInclude(sw);
				}
				
				// The point itself is always included, so a point with no fence still widens the
				// envelope.
				currentEnvelope.expandToInclude (copyCoord);
				Log.getLog().trace(Log.DEBUG, "X Y X Y = %f %f %f %f", currentEnvelope.getMinX(), currentEnvelope.getMinY(),
						currentEnvelope.getMaxX(), currentEnvelope.getMaxY());
			}
			 
			// Passed as min X, max X, min Y, max Y; the float casts keep less precision than the
			// envelope's doubles.
			instMB.setCoordExtents((float)currentEnvelope.getMinX(), (float)currentEnvelope.getMaxX(),
					(float)currentEnvelope.getMinY(), (float)currentEnvelope.getMaxY());
		}

		/**
		 * Does nothing for an upload-only run. Otherwise it appends one row per instrument point
		 * entry to the rows already collected and inserts them all in one call. A failure throws
		 * before sendToInstrument runs.
		 */
		private void saveToDatabase () throws Exception {

			if (mcollection == null) return;			
			
			pointCollection.traverse(new IInstrumentPointCollectionIter() {
				@Override
				public void visit(InstrumentPointEntry entry) {
					addInstPointToDatabaseList (entry);
				}});
				
			appendToHelpPaneWithClear ("Saving to database...", Color.BLACK, false, false);
			collectionHandler.insertList(collectionEntries);
			appendToHelpPaneNoTranslate(" ", Color.BLACK, false);
			appendToHelpPane("Done", Color.BLACK, true);
		}

		// write the pages to the instrument
		private void sendToInstrument () {

			// Writes follow a fixed order: reserve, names, longitude, latitude, index, then the
			// management block. Each data write goes to startPage plus the running counter, and
			// the block goes last, so it is written only after every data page has been accepted.
			appendToHelpPaneWithClear("Starting upload...", Color.BLACK, false, false);
			reserveSpace ();
			sendNameData ();
			sendOrdinateData ();
			sendIndexData ();
			sendManagementBlock ();
			appendToHelpPaneNoTranslate(" ", Color.BLACK, false);
			appendToHelpPane("Done", Color.BLACK, true);
		}
		
		private void sendManagementBlock () {
			
			// Each write blocks this worker thread with a 3000 ms timeout; a non-zero return means
			// the write failed.
			SyncWaitCall swc = new SyncWaitCall (instrument);
			namesIndex.toByteBuffer();
			ByteBuffer bb = instMB.getAsData ();
			
			// The hex dump is built only when debug tracing is on, since it converts the whole
			// buffer.
			if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
				String block = Conversion.byteToHex (bb.array(), bb.capacity(), 16);
				Log.getLog ().trace (Log.DEBUG, "Management block:\n%s", block);
			}
			 			
			// Progress reports the page about to be written, counting from 1; the management block
			// is the last of totalPageCount.
			publish (new UploadMeasure (currentPageCount+1, totalPageCount));
			
			// one retry on failure
			if ((swc.syncWriteDataFlash (gpsMgmtPage, bb, bb.array().length, 3000)) != 0) {
				if ((swc.syncWriteDataFlash (gpsMgmtPage, bb, bb.array().length, 3000)) != 0) {
					throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
				}
			}
			currentPageCount++;
		}
		
		/**
		 * Writes the longitude pages, then the latitude pages. The write address is startPage plus
		 * the running counter, not the collection's page base, so the order of these loops decides
		 * where each section lands. targetSector only labels the trace.
		 */
		private void sendOrdinateData () {

			SyncWaitCall swc = new SyncWaitCall (instrument);
			
			// Longitude first
			short firstSector = lonCollection.getPageBase();
			for (short i = 0; i < lonCollection.pageCount(); i++) {	

				short targetSector = (short) (firstSector + i);
				ByteBuffer sector = lonCollection.getByteBuffer (i);
				
				if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
					String block = Conversion.byteToHex (sector.array(), sector.capacity(), 16);
					Log.getLog ().trace (Log.DEBUG, "Longitude target sector %d :\n%s", targetSector, block);
				}
				 			
				publish (new UploadMeasure (currentPageCount+1, totalPageCount));
				
				// name space is now reserved on the instrument, so we add at 
				// end of names section. Pages have already been calculated to put 
				// indexes at the right place
				
				if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
					// Second attempt. A second failure throws, ending doInBackground with the
					// message in red, and no further pages are written.
					if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
						throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
					}
				}
				currentPageCount++;
			}
			
			// and Latitude 
			firstSector = latCollection.getPageBase();
			for (short i = 0; i < latCollection.pageCount(); i++) {	

				short targetSector = (short) (firstSector + i);
				ByteBuffer sector = latCollection.getByteBuffer (i);

				if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
					String block = Conversion.byteToHex (sector.array(), sector.capacity(), 16);
					Log.getLog ().trace (Log.DEBUG, "Latitude target sector %d :\n%s", targetSector, block);
				}
				 			
				publish (new UploadMeasure (currentPageCount+1, totalPageCount));
				
				// name space is now reserved on the instrument, so we add at 
				// end of names section. Pages have already been calculated to put 
				// indexes at the right place
				
				if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
					if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
						throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
					}
				}
				currentPageCount++;
			}
		}

		/**
		 * Runs first among the page writers, so currentPageCount is 0 on entry and page i goes to
		 * startPage + i, the name page base plus i.
		 */
		private void sendNameData () {

			SyncWaitCall swc = new SyncWaitCall (instrument);
			short firstSector = pointCollection.getPageBase();

			for (short i = 0; i < pointCollection.pageCount(); i++) {	

				short targetSector = (short) (firstSector + i);
				ByteBuffer sector = pointCollection.getByteBuffer (i);

				if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
					String block = Conversion.byteToHex (sector.array(), sector.capacity(), 16);
					Log.getLog ().trace (Log.DEBUG, "Name target sector %d :\n%s", targetSector, block);
				}
				 			
				publish (new UploadMeasure ((currentPageCount+1), totalPageCount));
				
				// name space is now reserved on the instrument, so we add at 
				// end of names section. Pages have already been calculated to put 
				// indexes at the right place
				
				if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
					if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
						throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
					}
				}	
				currentPageCount++;
			}
		}

		// send the flattened name index pages
		private void sendIndexData () {

			SyncWaitCall swc = new SyncWaitCall (instrument);
			// The index location set in updateMgmtBlock serves only as the trace label; the write
			// itself uses startPage plus the counter. An empty newIndex writes nothing.
			short firstSector = instMB.getIndexLocation();

			for (short i = 0; i < newIndex.size(); i++) {	

				short targetSector = (short) (firstSector + i);
				ByteBuffer sector = newIndex.get(i);

				if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
					String block = Conversion.byteToHex (sector.array(), sector.capacity(), 16);
					Log.getLog ().trace (Log.DEBUG, "Name index sector %d :\n%s", targetSector, block);
				}
				 			
				publish (new UploadMeasure (currentPageCount+1, totalPageCount));
				
				if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
					if ((swc.syncWriteDataFlash (startPage + currentPageCount, sector, sector.array().length, 3000)) != 0) {
						throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
					}
				}	
				currentPageCount++;
			}
		}

		/**
		 * Writes startPage to configuration address 3908 before any data page. There is no retry;
		 * a failure throws, so nothing else is sent.
		 */
		private void reserveSpace () {
			
			// tell the instrument the first page used by the point data
			SyncWaitCall swc = new SyncWaitCall (instrument);
			if ((swc.syncWriteIntegerConfigEprom (3908, startPage, 3000)) != 0) {
				throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
			}
		}
		
		// Create the indices. First simple, then advanced
		private void createIndices () {
			appendToHelpPane ("Creating data indices for instrument...", Color.BLACK, false);
			
			// simple indices in memory 
			createPointNameIndices();					
			createPointLatIndices();
			createPointLonIndices();
			
			createAdvancedNameIndex ();					// advanced names index
			
			appendToHelpPaneNoTranslate(" ", Color.BLACK, false);
			appendToHelpPane("Done", Color.BLACK, true);
		}

		/**
		 * Flattens the name entries into page-sized buffers, which sendIndexData writes unchanged.
		 */
		private void createAdvancedNameIndex () {
			InstrumentFlatIndexer indexer = new InstrumentFlatIndexer (pointCollection);
			indexer.flatten();
			newIndex = indexer.getIndexPages();
		}

		private void createPointLonIndices () {
			lonIndex = new InstrumentOrdinateEntryLonIndex (lonCollection.getEntries());
		}

		private void createPointLatIndices () {
			latIndex = new InstrumentOrdinateEntryLatIndex (latCollection.getEntries());
		}

		/**
		 * Adds every name entry to the index in pointCollection's traversal order.
		 */
		private void createPointNameIndices () {
			namesIndex = new InstrumentPointEntryIndex ();
			pointCollection.traverse(new IInstrumentPointCollectionIter () {
				@Override
				public void visit (InstrumentPointEntry entry) {
					namesIndex.addToIndex (entry);
				}});
		}

		// Create the actual pages we are going to use
		// we add to lists only, these will be added to database
		// AND transferred to instrument only if successful persistence to database
		private void createDataPages () {
			
			appendToHelpPane ("Creating data pages for instrument...", Color.BLACK, false);
			createPointNamePages ();
			createPointLatPages ();
			createPointLonPages ();
			linkPages ();
			
			// Provisional total, used only for this message: name, latitude and longitude pages
			// plus the management page, counted before the index pages exist.
			totalPageCount = pointCollection.pageCount() + latCollection.pageCount() + lonCollection.pageCount() + 1;
			 
			appendToHelpPaneNoTranslate(" " + totalPageCount + " ", Color.BLACK, false);
			appendToHelpPane("Pages. Done", Color.BLACK, true);
		}
		
		private void linkPages () {
			// IMPORTANT ensure that visiting order is the same for both tree structures
			pointCollection.linkPages(latCollection, lonCollection);
		}

		/**
		 * Both ordinate collections are filled from the same map, one entry per point, then paged.
		 */
		private void createPointLonPages () {
			lonCollection = new InstrumentOrdinateEntryCollection (InstrumentOrdinateEntryCollection.OrdinateType.Longitude, usingDoubles);
			mapPoints.forEach((k,v) -> { lonCollection.addPoint(v);});
			lonCollection.createPages();
		}

		private void createPointLatPages () {
			latCollection = new InstrumentOrdinateEntryCollection (InstrumentOrdinateEntryCollection.OrdinateType.Latitude, usingDoubles);
			mapPoints.forEach((k,v) -> { latCollection.addPoint(v); });
			latCollection.createPages();
		}

		private void createPointNamePages () {
			// Only logged; the page count actually used comes from pointCollection after
			// createPages.
			int requiredPages = InstrumentMPManagementBlock.getPagesRequiredForNames (mapPoints.size());
			Log.getLog ().trace (Log.DEBUG, "Points name requires %d pages", requiredPages);
			
			// there is a limit to how many points we can place in the instrument
			if (mapPoints.size() > 2048*8) {
				// 2048 * 8 is 16384, so 16384 points pass and 16385 fail. The throw ends the
				// upload before any page is built.
				appendToHelpPane ("\nAn instrument can onld hold a maximum of 16384 points.\n" +
						"Please remove some points from this set.", Color.RED, true);
				throw new RuntimeException ("Too many points");
			}

			pointCollection = new  InstrumentPointEntryCollection();
			mapPoints.forEach((k,v) -> { pointCollection.addPoint(v);});
			pointCollection.createPages();
		}

		/**
		 * Site row: siteId is the only id set. checkDatabaseLoad recognises a site by exactly this
		 * pattern when it reloads the collection.
		 */
		private void addSiteToDatabaseList (MonitoringPointSiteTreeNode node) throws Exception {
			if (mcollection == null) return;

			DBOMonitoringPointsCollection item = new DBOMonitoringPointsCollection();

			item.recordId = 0;
			item.collectionId = mcollection.collectionId;			// metadata collection
			item.siteId = node.getLandFill().id;
			item.groupId = 0;
			item.pointId = 0;
			item.geoTrigThreshold = node.getGeoFence();

			collectionEntries.add(item);
		}

		/**
		 * Group row: site and group ids set, point id zero, matching the group case in
		 * checkDatabaseLoad.
		 */
		private void addGroupToDatabaseList (MonitoringPointGroupTreeNode node) throws Exception {
			if (mcollection == null) return;

			DBOMonitoringPointsCollection item = new DBOMonitoringPointsCollection();

			item.recordId = 0;
			item.collectionId = mcollection.collectionId;			// metadata collection
			item.siteId = node.theGroup.siteId;
			item.groupId = node.theGroup.groupId;
			item.pointId = 0;
			item.geoTrigThreshold = node.getGeoFence();

			collectionEntries.add(item);
		}

		// insert the point records into the database with the shared ids
		private void addPointToDatabaseList (MonitoringPointTreeNode node) throws Exception {
			if (mcollection == null) return;

			// Point row: site, group and point ids set. checkDatabaseLoad reads this pattern back
			// as a single point.
			DBOMonitoringPointsCollection item = new DBOMonitoringPointsCollection();

			item.recordId = 0;
			item.collectionId = mcollection.collectionId;			// metadata collection
			item.siteId = node.thePoint.siteId;
			item.groupId = node.thePoint.groupId;
			item.pointId = node.thePoint.pointId;
			item.geoTrigThreshold = node.getGeoFence();

			collectionEntries.add(item);
		}

		/**
		 * Instrument point row: all ids are set, which checkDatabaseLoad counts instead of turning
		 * it into a list entry. Example: private id 5 OR 0x020000 gives 0x020005, which is 131077.
		 */
		private void addInstPointToDatabaseList (InstrumentPointEntry entry) {
			if (mcollection == null) return;

			DBOMonitoringPointsCollection item = new DBOMonitoringPointsCollection();

			item.recordId = 0;
			item.collectionId = mcollection.collectionId;			// metadata collection
			item.siteId = entry.getPointData().siteId;
			item.groupId = entry.getPointData().groupId;
			item.pointId = entry.getPointData().pointId;
			item.geoTrigThreshold = entry.getGeoFence();
			item.instPointId = entry.getPrivateId() | 0x020000;			// so we don't conflict with existing ids
			collectionEntries.add(item);
		}


		// walk the points list and create the according number of points 
		// so the pages can be generated
		private void calculateNumRecords() throws Exception {

			// Makes three passes over the list: sites, then groups, then single points. Null nodes
			// are skipped, and later passes overwrite earlier entries in mapPoints. Example: point
			// 17, in a site added with a 50 m fence and also listed alone with no fence, ends up
			// once, with fence 0.
			int itemCount = listmodel.getSize();
			for (int i = 0; i < itemCount; i++) {
				DefaultMutableTreeNode tn = listmodel.getElementAt(i);
				if (tn ==  null) continue;

				Object object = tn.getUserObject();
				if (object instanceof MonitoringPointSiteTreeNode) {
					MonitoringPointSiteTreeNode site = (MonitoringPointSiteTreeNode)object;
					addSiteToDatabaseList (site);

					// recurse into the site
					List<DBOMonitoringPoint> list = pointsHandler.getListBySiteId (site.getLandFill().id);
					
					// and add them to the BLOCK
					int geoFence = site.getGeoFence ();
					// Every point of the site takes the site's fence.
					for (DBOMonitoringPoint item : list) {
						InstrumentMonitoringPoint newPt = new InstrumentMonitoringPoint (item, geoFence);
						mapPoints.put (newPt.pointId, newPt);
					}
				}
			}

			for (int i = 0; i < itemCount; i++) {
				DefaultMutableTreeNode tn = listmodel.getElementAt(i);
				if (tn ==  null) continue;

				Object object = tn.getUserObject();
				if (object instanceof MonitoringPointGroupTreeNode) {
					MonitoringPointGroupTreeNode group = (MonitoringPointGroupTreeNode)object;
					int geoFence = group.getGeoFence ();
					addGroupToDatabaseList (group);

					// recurse into the group
					List<DBOMonitoringPoint> list = pointsHandler.getListByGroupId(group.getTheGroup().groupId);
					for (DBOMonitoringPoint item : list) {
						InstrumentMonitoringPoint newPt = new InstrumentMonitoringPoint (item, geoFence);
						mapPoints.put (newPt.pointId, newPt);
					}
				}
			}

			// now walk points
			for (int i = 0; i < itemCount; i++) {
				DefaultMutableTreeNode tn = listmodel.getElementAt(i);
				if (tn ==  null) continue;

				Object object = tn.getUserObject();
				if (object instanceof MonitoringPointTreeNode) {
					MonitoringPointTreeNode point = (MonitoringPointTreeNode)object;					
					int geoFence = point.getGeoFence ();
					addPointToDatabaseList (point);

					InstrumentMonitoringPoint newPt = new InstrumentMonitoringPoint (point.getThePoint(), geoFence);
					mapPoints.put (newPt.pointId, newPt);
				}
			}

			// An empty result, such as a site or group with no points, throws before any page is
			// built; the collected database rows are never inserted.
			if (mapPoints.isEmpty()) {
				appendToHelpPane ("The generate point collection was empty. Aborting upload.", Color.RED, true);
				throw new IllegalArgumentException ("No data available");
			}

			// Counts the fenced points for the message and for the geo-fencing flag in
			// updateMgmtBlock.
			geopoints = 0;
			for (Entry<Long, InstrumentMonitoringPoint> item: mapPoints.entrySet()) {
				geopoints += item.getValue().getGeoFence() > 0 ? 1 : 0;
			}
			
			String s = String.format(getStringTranslation("Generating pages for %1$d points, %2$d are geo-fenced"), mapPoints.size(), geopoints);
			appendToHelpPaneNoTranslate(s, Color.BLACK, true);
		}

		private void createAndInitMgmtBlock () {
			instMB = new InstrumentMPManagementBlock ();
			// A database id of 0 is what checkForDownload later reads as "no database record".
			instMB.setDatabaseId (mcollection != null ? mcollection.collectionId : 0);
		}

		/**
		 * Runs on the event thread after doInBackground, whether it succeeded or threw. It returns
		 * each control to its saved state and restarts real-time GPS if it was stopped.
		 */
		@Override
		public void done () {
			btnClose.setEnabled (btnCloseState);
			btnQuery.setEnabled (btnQueryState);
			btnDownload.setEnabled (btnDownloadState);
			btnUpload.setEnabled (btnUploadState);
			btnAdd.setEnabled (btnAddState);
			btnDelete.setEnabled (btnDeleteState);
			checkSendGps.setEnabled (checkSendGpsState);
			checkSendDoubles.setEnabled (checkSendDoublesState);
			try {
				if (restartRealTime) {
					RealTimeGpsDataHandler.getInstance().startRealTime();
				}
			}
			catch (Exception e) {
				Log.getLog().traceException(e);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			appendToHelpPaneWithClear ("Complete", Color.BLACK, true, false);
			progressBar.setString(String.format(""));
			progressBar.setValue(0);
			if (hasChanged) {
				setTitle (getStringTranslation("Instrument Monitoring Points")+ " "	+ commName + " : " + serialNum + " - " + getStringTranslation("Modified"));
			}
			else
				setTitle (getStringTranslation("Instrument Monitoring Points") + " " + commName + " : " + serialNum);
			
			int option = JOptionPane.CANCEL_OPTION;
			
			// Only an upload-only run, which leaves no database record, offers to read the
			// instrument back. The reload keeps the existing help text because setClear is false.
			if (mcollection == null) {
				String txtQuestion = getStringTranslation("Do you want to reload the data from the instrument?");
				String txtTitle = getStringTranslation("Reload");
								
				JButton yes = makeSeltetraStandardJOptionButtonMaxSize("Yes","Read instrument", 89);
				JButton no = makeSeltetraStandardJOptionButtonMaxSize("No","Terminate the operation",78);
				
				Object[] options = {yes, no};
				option = JOptionPane.showOptionDialog(btnUpload, txtQuestion, txtTitle, 
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				
				if (option == JOptionPane.YES_OPTION) {
					// 4193280 is 0x3FFC00 in decimal, so this reads the same address and 528-byte
					// length as every other query.
					QueryManagementPageWorker query = new QueryManagementPageWorker (4193280, 528);
					query.setClear(false);
					query.setLoadData(true);
					query.execute();
				}
				else {
					// Declining clears the modified flag, so Close will not ask for confirmation.
					hasChanged = false;
				}
			}
		}
	}

	/**
	 * Reads the management page on a background thread and decodes it. Depending on what it finds,
	 * it may initialise the instrument, start another query, or build a list model from the
	 * database. It receives the instrument's reply itself through commandNotification.
	 */
	private class QueryManagementPageWorker extends SwingWorker<ByteBuffer, Void> implements ICommandEventListener {

		private boolean queryCompleted = false;
		private long queryAddress = 0;
		private int queryBytes = 0;
		/**
		 * Filled by commandNotification and read once the wait in doInBackground ends.
		 */
		ByteBuffer queryResponse = null;
		/**
		 * When true, the help pane is cleared before the first message.
		 */
		private boolean clearUI = true;
		private boolean autoLoadData = false;
		
		/**
		 * Built in checkDatabaseLoad and copied into listmodel by done; stays null when no stored
		 * collection is loaded.
		 */
		private SortedListModel<DefaultMutableTreeNode> newModel = null;

		public QueryManagementPageWorker (long address, int bytes) {
			queryAddress = address;
			queryBytes = bytes;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			checkSendDoubles.setEnabled(false);
			checkSendGps.setEnabled(false);
		}

		public void setLoadData (boolean loadData) {
			this.autoLoadData = loadData;
		}
		
		public void setClear (boolean clear) {
			this.clearUI = clear;
		}
		
		@Override
		protected ByteBuffer doInBackground() throws Exception {
			try {
				
				// Cleared first, so a failed or invalid read leaves no stale block for
				// checkForDownload.
				currentMgmt = null;
				appendToHelpPaneWithClear
					("Querying instrument...", Color.BLACK, true, clearUI);

				SyncWaitCall swc = new SyncWaitCall (instrument);
				// Facilities are read at most twice; two null replies end the query with the
				// not-supported message.
				ByteBuffer facilities = swc.syncReadFacilities (3000);
				if  (facilities == null) {
					facilities = swc.syncReadFacilities (3000);								
					if  (facilities == null) {
						throw new RuntimeException (getStringTranslation("This instrument does not support monitoring points"));
					}
				}

				// The read request names this worker as its listener, so commandNotification
				// receives the reply.
				Call theCall = new Call (false, instrument.getProductCode(), "HUreadFLASH_BE", queryAddress, queryBytes, null, 
						SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ, this);
				 
				queryCompleted = false;
				instrument.addCallToProcessingQueue(theCall);

				// Waits on the call's monitor for at most 3000 ms. commandNotification notifies
				// the same object, so any reply ends the wait early. An interrupt is ignored and
				// falls through to the flag check.
				synchronized (theCall) {
					try {
						theCall.wait(3000);
					} catch (InterruptedException e) { }
				}
				// queryCompleted is true only after a good response, so a timeout or a bad
				// response reports an instrument error.
				if (queryCompleted) {
					appendToHelpPane("Query complete.", Color.BLACK, true);
					decodeQueryResponse (queryResponse);
					// The download check runs only when decoding stored a valid block that already
					// holds points.
					if ((currentMgmt != null) && (currentMgmt.getValid()) && (currentMgmt.getPointCount() > 0)) {
						checkForDownload();
					}
					return queryResponse;
				} else {
					appendToHelpPane("Instrument error!", Color.RED, true);
				}
			}
			catch (RuntimeException e) {
				appendToHelpPaneNoTranslate(e.getMessage(), Color.RED, true);
			}
			return null;
		}
		
		/**
		 * A non-zero database id means the data set was saved as a master record, so it is checked
		 * against this machine and the database. Zero leaves the instrument editable and only
		 * enables Add.
		 */
		private void checkForDownload() {
			int option = -1;
			if (currentMgmt.getDatabaseId() != 0) {
				appendToHelpPane("Instrument data has a database record. Checking...", Color.BLACK, true);
				checkDatabaseLoad ();
				return;
			}
			else {
				appendToHelpPane("Instrument is unlocked ready for editing. Current data not downloaded.", Color.BLACK, true);
				btnAdd.setEnabled(true);
				
				Log.getLog ().trace (Log.DEBUG, "Names location = %d", currentMgmt.getNamesLocation());
				Log.getLog ().trace (Log.DEBUG, "Lon location = %d", currentMgmt.getLonLocation());
				Log.getLog ().trace (Log.DEBUG, "Lat location = %d", currentMgmt.getLatLocation());
				return;
			}
		}
 
		private void checkDatabaseLoad () {
			
			// Stays -1 if the disk id cannot be read or is not a number, so it then differs from
			// any stored machine id other than -1.
			long machineUniqueId = -1;
			try {
				String uniqueId = Utilities.getUniqueHarddiskId ();
				machineUniqueId = Long.parseLong(uniqueId);
			} catch (Exception e) {
				Log.getLog ().traceException(e);
			} 
			
			// Data from another machine can only be replaced, not edited. After two confirmations
			// the instrument is reset with an empty block, GPS information is reread and a fresh
			// query starts.
			if (currentMgmt.getMachineId() != machineUniqueId) {
				String txtQuestion = getStringTranslation ("The data set on the instrument was created on another instance of software\n" +
						"Do you want to clear the instrument's data set?");
				String txtTitle = getStringTranslation("Reset instrument");
								
				JButton yes = makeSeltetraStandardJOptionButtonMaxSize("Yes","Resets the instrument to an empty data set and associates with this machine", 89);
				JButton no = makeSeltetraStandardJOptionButtonMaxSize("No","",78);
				
				Object[] options = {yes, no};
				int option = JOptionPane.showOptionDialog(btnUpload, txtQuestion, txtTitle, 
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				
				if (option != JOptionPane.YES_OPTION) {
					appendToHelpPane ("Changes locked as instrument not associated with this software instance", Color.RED, true);
				}
				else {
					if (areYouSure (btnUpload, "Are you sure?", "Confirm") != JOptionPane.YES_OPTION) {
						appendToHelpPane ("Changes locked as instrument not associated with this software instance", Color.RED, true);
						return;
					}
					
					InstrumentMPManagementBlock mgmtBlock = new InstrumentMPManagementBlock ();
					initializeInstrument (mgmtBlock);
					hasChanged = false;
					appendToHelpPane ("Initialised instrument. Starting new query.", Color.BLACK, true);
					iGPSControl.getGPSInfo (instrument);
					QueryManagementPageWorker newWorker = new QueryManagementPageWorker (0x3FFC00, 528);
					newWorker.execute();
				}
				return;
			}
			else {
				// parseUnsignedLong throws on a non-numeric serial; doInBackground catches that as
				// a RuntimeException.
				String serial = instrument.getSerialNumber();
				if (serial != null) {
					long nserial = Long.parseUnsignedLong(serial);
					
					// does the instrument already have a database collection in use? 
					DBOMonitoringPointsCollection existingColl = null;
					// Any lookup failure is handled as a missing record, which leads to the reset
					// offer below.
					try {
						existingColl = collectionHandler.getMasterRecordByCollectionIdAndSerial (currentMgmt.getDatabaseId(), nserial);
					}
					catch (Exception e) {	// treated as no record
					}
					
					// Unlike the other-machine case, this reset asks for a single confirmation.
					if (existingColl == null) {
						String txtQuestion = getStringTranslation ("The data set on the instrument was created on this instance of software\n" +
								"but is not present in the local database\n" +
								"Do you want to clear the instrument's data set?" );
						String txtTitle = getStringTranslation("Reset instrument");
										
						JButton yes = makeSeltetraStandardJOptionButtonMaxSize("Yes","Resets the instrument to an empty data set and associates with this machine", 89);
						JButton no = makeSeltetraStandardJOptionButtonMaxSize("No","",78);
						
						Object[] options = {yes, no};
						int option = JOptionPane.showOptionDialog(btnUpload, txtQuestion, txtTitle, 
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
						
						if (option != JOptionPane.YES_OPTION) {
							appendToHelpPane ("Changes locked as instrument not associated with this software instance", Color.RED, true);
						}
						else {
							InstrumentMPManagementBlock mgmtBlock = new InstrumentMPManagementBlock ();
							initializeInstrument (mgmtBlock);
							appendToHelpPane ("Initialised instrument. Starting new query.", Color.BLACK, true);
							iGPSControl.getGPSInfo (instrument);
							QueryManagementPageWorker newWorker = new QueryManagementPageWorker (0x3FFC00, 528);
							newWorker.execute();
						}
						return;
					}
					else {
						String s1 = getStringTranslation("Loading database record");
						String s2 = String.format("%s '%s'", s1, existingColl.collectionName);
						appendToHelpPaneNoTranslate(s2, Color.BLACK, true);

						// copy the stored collection into a new list model so the user
						// can append points and upload again
						
						try {
							// Rows are classified by which ids are zero, mirroring how
							// BuildPagesWorker wrote them: site only; site and group; site, group
							// and point; or all four for an instrument point. Entries whose
							// database object no longer exists are skipped.
							newModel = new SortedListModel<DefaultMutableTreeNode>(comparator);
							List<DBOMonitoringPointsCollection> collection = collectionHandler.getListByCollectionId(existingColl.collectionId);

							int checkCount = 0;
							for (DBOMonitoringPointsCollection item : collection) {		

								if ((item.siteId != 0) && (item.groupId == 0) && (item.pointId == 0) && (item.instPointId == 0)) {
									// site only
									LandFill lf = landfillHandler.getLandFieldById(item.siteId);
									if (lf != null) {
										MonitoringPointSiteTreeNode siteNode = new MonitoringPointSiteTreeNode (lf.name, lf);
										siteNode.setGeoFence(item.geoTrigThreshold);
										DefaultMutableTreeNode mutableNode = new DefaultMutableTreeNode (siteNode);			
										newModel.add(mutableNode);
									}
								}

								else if ((item.siteId != 0) && (item.groupId != 0) && (item.pointId == 0) && (item.instPointId == 0)) {
									// group only
									DBOMonitoringPointGroup group = dbMonitoringPointGroupsHandler.getByGroupId(item.groupId);
									if (group != null) {
										MonitoringPointGroupTreeNode treeNode = new MonitoringPointGroupTreeNode (group.groupName, group, null);
										treeNode.setGeoFence(item.geoTrigThreshold);
										DefaultMutableTreeNode mutableNode = new DefaultMutableTreeNode (treeNode);			
										newModel.add(mutableNode);
									}
								}

								else if ((item.siteId != 0) && (item.groupId != 0) && (item.pointId != 0) && (item.instPointId == 0)) {
									// point
									DBOMonitoringPoint point = pointsHandler.findByPointId(item.pointId);
									if (point != null) {
										MonitoringPointTreeNode pointNode = new MonitoringPointTreeNode (point.pointName, point.the_geom.getX(), point.the_geom.getY(), point, null);
										pointNode.setGeoFence(item.geoTrigThreshold);

										DefaultMutableTreeNode mutableNode = new DefaultMutableTreeNode (pointNode);			
										newModel.add(mutableNode);
									}
								}

								else if ((item.siteId != 0) && (item.groupId != 0) && (item.pointId != 0) && (item.instPointId != 0)) {
									// Could check that the instrument points and sites and groups match those in the db
									checkCount++;
								}

								// Runs for each row; repeating it has the same effect as running
								// it once.
								btnAdd.setEnabled(true);
								hasChanged = false;

								setTitle (getStringTranslation("Instrument Monitoring Points")+ " "	+ commName + " : " + serialNum);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
			}
		}
		
		/**
		 * Called when the instrument answers the read. A good response stores the data and sets
		 * the flag before waking the waiting worker. A bad one only wakes it, so doInBackground
		 * sees queryCompleted as false.
		 */
		@Override
		public void commandNotification(CommandEvent event) {
			Call theCall = event.getCall();
			if (event.isGoodCommandResponse()) {
				queryResponse = event.getData();
				queryCompleted = true;
				theCall.setResponseCode ((byte)0);
			}
			if (theCall != null) {
				synchronized (theCall) {
					theCall.notify();
				}
			}
		}
		
		/**
		 * On the event thread: restores the cursor and, if a stored collection was loaded,
		 * replaces the list contents while ignoreListChanges is set. That way the listener neither
		 * marks the dialog modified nor disables Query.
		 */
		@Override
		public void done() {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			if (newModel != null) {
			
				ignoreListChanges = true;
				listmodel.clear();
				for (int i = 0; i < newModel.getSize(); i++) {
					listmodel.add(newModel.getElementAt(i));
				}
				ignoreListChanges = false;
			}
			
			hasChanged = false;
			setTitle (getStringTranslation("Instrument Monitoring Points")+ " "	+ commName + " : " + serialNum);
		}
	}

	private Instrument instrument = null;
	/**
	 * Supplies the GPS page numbers and validity checked in decodeQueryResponse; getGPSInfo
	 * refreshes them before each new query.
	 */
	protected IGPSControl iGPSControl = null;
	/**
	 * Last block that checked as good; set only in decodeQueryResponse.
	 */
	private InstrumentMPManagementBlock currentMgmt = null;

	/**
	 * Kept sorted by comparator; each node's user object is a site, group or point tree node.
	 */
	private SortedListModel<DefaultMutableTreeNode> listmodel = null;

	private JList<DefaultMutableTreeNode> listView = null;
	private JTextPane txtHelp;

	protected String txtSite;
	protected String txtGroup;
	protected String txtPoint;

	/**
	 * Result of the last block check; non-viable until a query decodes a block.
	 */
	InstrumentMPManagementBlock.EInstrumentViability instrVia = InstrumentMPManagementBlock.EInstrumentViability.INSTRUMENT_NON_VIABLE;

	/**
	 * Database access objects created once in the constructor and shared by both workers.
	 */
	DbMonitoringPointCollectionHandler collectionHandler;
	DBMonitoringPointsManager pointsManager;
	DbMonitoringPointGroupsHandler dbMonitoringPointGroupsHandler;
	DbMonitoringPointsHandler pointsHandler;
	DbLandFillHandler landfillHandler;
	
	JButton btnClose;
	JButton btnQuery;
	JButton btnDownload;
	JButton btnUpload;
	JButton btnAdd;
	JButton btnDelete;
	
	JCheckBox checkSendGps;
	JCheckBox checkSendDoubles;
	
	JProgressBar progressBar;
	
	/**
	 * Set by list and checkbox changes, and cleared after a successful upload or a finished query.
	 * It drives the Modified title and the confirmation on Close.
	 */
	private boolean hasChanged = false;
	/**
	 * Set while a reloaded model is copied in, so the list listener ignores those additions.
	 */
	private boolean ignoreListChanges = false;
	
	/**
	 * Flash page that holds the management block. Data sections are placed directly below it, and
	 * initializeInstrument writes this same number to configuration address 3908.
	 */
	static final int gpsMgmtPage = 4095;
	
	Comparator<DefaultMutableTreeNode> comparator;

	String commName = "";
	String serialNum = "";
	
	// constructor, creating own workers
	public MonitoringPointInstrumentDialog(Instrument dialogInstrument, String code) {
		super();

		instrument = dialogInstrument;
		// A missing instrument is thrown to the caller rather than shown as a message.
		if (instrument == null) {
			throw new RuntimeException (getStringTranslation("No instrument passed to interface"));
		}
		
		try {
			// A serial that is not a number throws here. The catch only prints it, so the dialog
			// opens without a license check.
			long serialtemp = Long.parseLong (dialogInstrument.getSerialNumber());
			
			boolean isAllowed = false;
			User loggedUser = SeltetraApplication.getInstance().getLoggedUser();
			String description = loggedUser.getUserLevelDescription();
			
			// Only the superUser and user levels need a license for this serial; every other level
			// is let through.
			if(description.equals("superUser") || description.equals("user") ) {
				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
			} else {
				isAllowed = true;
			}
			
			if (!isAllowed) {
				CommonDialogs.show_ERROR_MESSAGE (this, "There is no license applied for the connected instrument so points cannot be managed.");
				dispose ();
				return;
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		
		
		collectionHandler = new DbMonitoringPointCollectionHandler();
		pointsManager = new DBMonitoringPointsManager ();
		dbMonitoringPointGroupsHandler = new DbMonitoringPointGroupsHandler();
		pointsHandler = new DbMonitoringPointsHandler();
		landfillHandler = new DbLandFillHandler();

		commName = dialogInstrument.getCommercialName();
		serialNum = dialogInstrument.getSerialNumber();
		setTitle (getStringTranslation("Instrument Monitoring Points")+ " "	+ commName + " : " + serialNum);
		setIconImage(SeltetraMainFrame.getWindowIcon ());
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Modal, so setVisible(true) at the end of the constructor blocks until the dialog is
		// disposed.
		setModal (true);
		
		iGPSControl = dialogInstrument.getGPSControl();
		if (iGPSControl == null) {
			
			JOptionPane optionPane = new JOptionPane(getStringTranslation("This instrument doesn't support Monitoring Points"),
				    JOptionPane.ERROR_MESSAGE);
			JDialog dialog = optionPane.createDialog("Failure");
			dialog.setAlwaysOnTop(true);
			dialog.setVisible(true); 
			dispose();
			return;
		}

		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(400, 25));
		progressBar.setStringPainted(true);
		progressBar.setString(String.format(""));
		progressBar.setValue(0);
		progressBar.setMinimum(0);
		progressBar.setMaximum(0);

		// The first query starts when the dialog is shown, because setVisible on a modal dialog
		// does not return until it closes. GPS information is read first, and a failure closes the
		// dialog.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				
				boolean didWork = iGPSControl.getGPSInfo (instrument);
				if (!didWork) {
					JOptionPane optionPane = new JOptionPane(getStringTranslation("This instrument doesn't support Monitoring Points"),
						    JOptionPane.ERROR_MESSAGE);
					JDialog dialog = optionPane.createDialog("Failure");
					dialog.setAlwaysOnTop(true);
					dialog.setVisible(true); 
					dispose();
					return;
				}
				
				btnQuery.setEnabled(false);
				txtHelp.setText("");
				QueryManagementPageWorker queryPage = new QueryManagementPageWorker (0x3FFC00, 528);
				queryPage.execute();
			}});
		
		txtSite = getStringTranslation("Monitoring points site grouping");
		txtGroup = getStringTranslation("Monitoring points grouping");
		txtPoint = getStringTranslation("Single monitoring point");

		GridBagLayout gridBagLayout = new GridBagLayout();

		// Eight rows and four columns. Only the last row has weight, so the help pane takes all
		// extra height; the two middle columns share most of the extra width.
		int numRows = 8;
		int numCols = 4;
		gridBagLayout.rowHeights = new int[]{10, 10, 10, 10, 10, 10, 10, 250};
		gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0, 0, 0, 1.0};
		gridBagLayout.columnWidths = new int[]{60, 300, 100, 100};
		gridBagLayout.columnWeights = new double[]{0.1, 0.4, 0.4, 0.1};

		getContentPane().setLayout(gridBagLayout);

		// Orders list nodes. For two nodes of different kinds among site, group and point it
		// returns -1. Otherwise it compares their text in reverse, so "Beta" sorts before "Alpha".
		comparator = new Comparator<DefaultMutableTreeNode>() {
			@Override
			public int compare(DefaultMutableTreeNode o1, DefaultMutableTreeNode o2) {

				Object uo1 = o1.getUserObject();
				Object uo2 = o2.getUserObject();
				
				if (uo1 instanceof MonitoringPointSiteTreeNode) {
					if (uo2 instanceof MonitoringPointGroupTreeNode) { return -1; }
					else if (uo2 instanceof MonitoringPointTreeNode) { return -1; }
				}
				else if (uo1 instanceof MonitoringPointGroupTreeNode) {
					if (uo2 instanceof MonitoringPointSiteTreeNode) { return -1; }
					else if (uo2 instanceof MonitoringPointTreeNode) { return -1; }
				}
				else if (uo1 instanceof MonitoringPointTreeNode) {
					if (uo2 instanceof MonitoringPointGroupTreeNode) { return -1; }
					else if (uo2 instanceof MonitoringPointSiteTreeNode) { return -1; }
				}
 
				// descending
				return o2.getUserObject().toString().compareTo(o1.getUserObject().toString());
			}
		};

		listView = new JList<DefaultMutableTreeNode>();
		listmodel = new SortedListModel<DefaultMutableTreeNode>(comparator);
		listView.setModel (listmodel);
		listView.setCellRenderer(new MonitoringPointListEntryCellRenderer ());
		listView.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		listView.getSelectionModel().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		listView.addListSelectionListener(this);

		// Every add, remove or change in the list model runs common() unless ignoreListChanges is
		// set.
		listmodel.addListDataListener(new ListDataListener() {
			@Override
			public void intervalRemoved(ListDataEvent e) {
				common ();
			}
			@Override
			public void intervalAdded(ListDataEvent e) {
				common ();
			}
			@Override
			public void contentsChanged(ListDataEvent e) {
				common ();
			}

			private void common () {
				if (ignoreListChanges) return;
				
				// if we add something the query results become invalid
				if (listmodel.getSize() <=0) {
					// An empty list allows a new query. A non-empty one disables Query, logging
					// the reason only when the dialog was not already modified.
					btnQuery.setEnabled(true);
				}
				else if (btnQuery.isEnabled()) {
					if (!hasChanged) {
						appendToHelpPane ("Query disabled as contents changed", Color.MAGENTA, true);
					}
					btnQuery.setEnabled(false);
				}
				btnUpload.setEnabled(listmodel.getSize() > 0);

				// The GPS box is enabled on any change and ticked when any entry has a fence above
				// zero; nothing here unticks it.
				checkSendGps.setEnabled(true);
				
				for (int i = 0; i < listmodel.getSize(); i++) {
					Object o = listmodel.getElementAt(i).getUserObject();
					if (o instanceof MonitoringPointCommonTreeNode) {
						MonitoringPointCommonTreeNode p = (MonitoringPointCommonTreeNode)o;
						if (p.getGeoFence() > 0) {
							checkSendGps.setSelected (true);
						}						
					}
				}
				if (checkSendGps.isEnabled()) {
					checkSendDoubles.setEnabled(true);
				}
				
				// Marks the dialog modified and adds Modified to the title.
				hasChanged = true;
				if (hasChanged) {
					setTitle (getStringTranslation("Instrument Monitoring Points")+ " " + commName + " : " + serialNum + " - " + getStringTranslation("Modified"));
				}
				else {
					setTitle (getStringTranslation("Instrument Monitoring Points") + " " +commName + " : " + serialNum);
				}
			}
		});

		listView.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				if (e.getSource() == listView) {
					JList<DefaultMutableTreeNode> l = (JList<DefaultMutableTreeNode>)(e.getSource());
					SortedListModel<DefaultMutableTreeNode> m = (SortedListModel<DefaultMutableTreeNode>) l.getModel();
					if (m.getSize() == 0) {
						l.setToolTipText (null);
					}
					else {
						// locationToIndex returns the nearest cell and gives -1 only for an empty
						// list, so pointing below the last row still shows that row's tooltip.
						int index = l.locationToIndex(e.getPoint());
						if (index > -1) {
							DefaultMutableTreeNode node = m.getElementAt(index);
							Object object = node.getUserObject();
							if (object instanceof MonitoringPointSiteTreeNode) { 
								l.setToolTipText (txtSite);
							}
							else if (object instanceof MonitoringPointGroupTreeNode) {
								l.setToolTipText (txtGroup);
							}
							else if (object instanceof MonitoringPointTreeNode) {
								l.setToolTipText (txtPoint);
							}
							else {
								l.setToolTipText (null);
							}
						}
						else {
							l.setToolTipText (null);
						}
					}
				}
			}
		});

		JScrollPane scrollListPane = new JScrollPane (listView);
		JLabel lblPoints = makeSeltetraStandardLabel ("Points list", SwingConstants.LEFT);

		btnClose = makeSeltetraStandardButtonMaxSize ("Close", "Close this dialog", KeyEvent.VK_C);
		
		btnQuery = makeSeltetraStandardButtonMaxSize ("Query", "Query the connected instrument for configuration", KeyEvent.VK_Q);
		btnQuery.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onQuery ();
			}});
		
		btnDownload = makeSeltetraStandardButtonMaxSize ("Download", "Download current point configuration from instrument", KeyEvent.VK_O);
		btnDownload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onDownload ();
			}});
		
		btnUpload = makeSeltetraStandardButtonMaxSize ("Upload", "Upload current point configuration to instrument", KeyEvent.VK_U);
		btnUpload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onUpload ();
			}});

		btnAdd = makeSeltetraStandardButtonMaxSize ("Add...", "Add point data to collection", KeyEvent.VK_A);
		btnAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onAdd (e);
			}});

		btnDelete = makeSeltetraStandardButtonMaxSize ("Delete", "Delete selected point data from collection", KeyEvent.VK_D);
		btnDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onDelete ();
			}});
		txtHelp = new JTextPane();
		txtHelp.setEditable(false);
		txtHelp.setFont(txtHelp.getFont().deriveFont(Font.BOLD, fontSize));
		JScrollPane scrollHelp = new JScrollPane(txtHelp);
		scrollHelp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		txtHelp.setText( (SeltetraApplication.getInstance().getStringTranslation("Information relative to a current operation will appear here")));

		Office office = new Office (null);
		JLabel deviceImage = new JLabel(office.getIcon(code, 64));
		deviceImage.setToolTipText(dialogInstrument.getCommercialName() + " " + dialogInstrument.getSerialNumber());

		// Escape clicks Close, so it goes through the same unsaved-changes check.
		getRootPane().registerKeyboardAction(e->btnClose.doClick(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		btnClose.addActionListener(al -> {

			// With unsaved changes the user must choose Exit, index 0, which equals YES_OPTION;
			// Cancel or closing the prompt keeps the dialog open.
			if (hasChanged) {
				String txtQuestion = SeltetraApplication.getInstance().getStringTranslation("Are you sure you want to exit, changes have not been applied?");
				String txtTitle = getStringTranslation("Confirm");
				Object[] options = {getStringTranslation("Exit"), getStringTranslation("Cancel")};

				int option = JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

				if (option != JOptionPane.YES_OPTION) {
					return;
				}
			}
			dispose();
		});

		JLabel lblDetails = makeSeltetraStandardLabel ("Details:", SwingConstants.LEFT);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
		buttonsPanel.add (btnQuery);
		buttonsPanel.add (btnUpload);
		buttonsPanel.add (btnAdd);
		buttonsPanel.add (btnDelete);

		// GENERAL BOXES				x,y      x,y      1,1, 1.0,0,   CENTER HORIZ VERT     Fill      Padding
		int ListStartRow = 0;

		// The label sits at column 0, row 0. The list spans columns 1 and 2 over rows 0 to 2, and
		// the button column spans rows 0 to 3 in column 3.
		getContentPane().add(lblPoints, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));

		// these are independent vertical layout components
		getContentPane().add(buttonsPanel, new GridBagConstraints(3, 0, 1, 4, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(scrollListPane, new GridBagConstraints(1, 0, 2, 3, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));

		int BtnUploadRow = 1;	

		getContentPane().add(deviceImage, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		int gpsSentRow = 4;	
		checkSendGps = new JCheckBox (getStringTranslation("Send GPS Co-ordinates to instrument"));
		setStandardFontSize(checkSendGps);
		checkSendGps.setMnemonic (KeyEvent.VK_S);
		checkSendGps.setToolTipText(getStringTranslation("Send GPS co-ordinates to the instrument for use in geo-location. If not sent, the instrument will report using point IDs and the instrument collection must be saved to the database."));

		checkSendDoubles = new JCheckBox (getStringTranslation("Send GPS Co-ordinates as double type (higher precision)"));
		checkSendDoubles.setToolTipText(getStringTranslation("Send co-ordinates as IEEE 754 double floating point numbers. This allows for greater precision but uses more space than float values and takes more processing power to use."));
		setStandardFontSize(checkSendDoubles);
		checkSendDoubles.setMnemonic (KeyEvent.VK_G);
		// Ticking GPS marks the dialog modified and enables the doubles box only if GPS is ticked
		// and enabled. Unticking disables the doubles box but leaves its tick as it was.
		checkSendGps.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				hasChanged = true;
				setTitle (getStringTranslation("Instrument Monitoring Points") + " " +commName + " : " + serialNum + " - " + getStringTranslation("Modified"));
				checkSendDoubles.setEnabled((e.getStateChange() == ItemEvent.SELECTED) && checkSendGps.isEnabled());
			}});
		// Both boxes start disabled; the list listener enables them once the list changes.
		checkSendDoubles.setEnabled(false);
		checkSendGps.setEnabled(false);
		checkSendDoubles.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				hasChanged = true;
				setTitle (getStringTranslation("Instrument Monitoring Points") + " " +commName + " : " + serialNum + " - " + getStringTranslation("Modified"));
			}});

		getContentPane().add(checkSendGps, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 10, 0, 5), 0, 0));
		int gpsDoublesRow = 5;	
		getContentPane().add(checkSendDoubles, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 10, 0, 5), 0, 0));
		
		// details row
		int DetailsRow = 6;	

		getContentPane().add(lblDetails, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(progressBar, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 10, 0, 5), 0, 0));

		// row below details
		int textRow = numRows-1;

		getContentPane().add(scrollHelp, new GridBagConstraints(0, textRow, 3, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 5), 0, 0));

		getContentPane().add(btnClose, new GridBagConstraints(numCols-1, numRows-1, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.CENTER, new Insets(10, 10, 10, 5), 0, 0));
		
		createGroupsAndPoints ()	;

		// All action buttons start disabled; the first decoded query enables what the instrument
		// state allows.
		btnQuery.setEnabled(false);
		btnDownload.setEnabled(false);
		btnUpload.setEnabled(false);
		btnAdd.setEnabled(false);
		btnDelete.setEnabled(false);

		pack ();
		setVisible(true);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Ignores adjusting events, so Delete follows only the settled selection.
		if ((e.getSource() == listView) && !e.getValueIsAdjusting()) {
			DefaultMutableTreeNode node = listView.getSelectedValue();
			
			btnDelete.setEnabled(node != null);
		}	
	}

	/**
	 * Clears the help pane and rereads the management page; Query stays disabled until a decoded
	 * response enables it again.
	 */
	private void onQuery () {
		btnQuery.setEnabled(false);
		txtHelp.setText("");
		QueryManagementPageWorker queryPage = new QueryManagementPageWorker (0x3FFC00, 528);
		queryPage.execute();
	}
	
	private void onDownload () {
		Toolkit.getDefaultToolkit().beep();
	}
	
	private void onUpload () {
		
		boolean forced = false;
		int option = JOptionPane.OK_OPTION;

		if (!checkSendGps.isSelected()) {	// no GPS IDs so need master record
			// With GPS unticked, option stays OK_OPTION, which has the same value 0 as YES_OPTION.
			// The save path is therefore taken without asking, and the record dialog is told it is
			// forced.
			forced = true;
		}
		else {
			String txtQuestion = getStringTranslation("Do you want to save this point set to the database or just upload directly to instrument?\n\n" +
					"If the points are not saved, the points on the instrument can still be used for point tagging\n" + 
					"and geo-fencing, but will not be linked to points in the database when transferred.");
			String txtTitle = getStringTranslation("Save as master record");
							
			JButton save = makeSeltetraStandardJOptionButtonMaxSize("Save","Saves this collection to the database for future use", KeyEvent.VK_S);
			JButton upload = makeSeltetraStandardJOptionButtonMaxSize("Upload only","Upload to instrument without saving the collection", KeyEvent.VK_U);
			JButton cancel = makeSeltetraStandardJOptionButtonMaxSize("Cancel","Cancel the upload operation", 0);
			Object[] options = {save, upload, cancel};
			option = JOptionPane.showOptionDialog(btnUpload, txtQuestion, txtTitle, 
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

			// Save is index 0 (YES_OPTION). Upload only is 1 (NO_OPTION) and continues with no
			// record. Cancel is 2 (CANCEL_OPTION), and closing the prompt gives -1; both of those
			// return.
			if ((option == JOptionPane.CANCEL_OPTION) || (option <= -1)) {
				return;
			}
		}
		
		DBOMonitoringPointsCollection created = null;
		if (option == JOptionPane.YES_OPTION) {
			// The suggested name is the serial, then the date as year, month, day, then hours and
			// minutes, joined by underscores. Calendar months start at 0, hence the +1.
			Calendar cal = Calendar.getInstance();
			String suggestedName = String.format("%s_%04d%02d%02d_%02d%02d", instrument.getSerialNumber(), 
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),  
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

			NewInstrumentRecordDlg dlg = new NewInstrumentRecordDlg (instrument, forced, suggestedName);
			dlg.setLocationRelativeTo (btnUpload);
			dlg.setVisible(true);
			// If the record dialog is cancelled or fails, no upload starts.
			if (!dlg.isGood ()) return;
			created = dlg.getCreatedRecord();
		}

		// The doubles choice is read now on the event thread and stays fixed for the whole upload.
		BuildPagesWorker worker = new BuildPagesWorker (created, checkSendDoubles.isSelected());
		worker.execute();
	}
	
	// append items to the list model
	private void onAdd (ActionEvent e) {

		// With no sites to choose from, the Add button only beeps.
		MonitoringPointDialogCommon.SitesComboxBoxModel model = new MonitoringPointDialogCommon.SitesComboxBoxModel(false);
		if (model.getSize() <=0) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		
		JPopupMenu popup = new JPopupMenu();
		JMenuItem sites = new JMenuItem(getStringTranslation("Add Site"));
		sites.setMnemonic(KeyEvent.VK_S);
		sites.setFont (sites.getFont().deriveFont(Font.BOLD, fontSize));
		sites.addActionListener(new AbstractAction () {
			public void actionPerformed (ActionEvent e) {
				
				InstrumentAddSite iag = new InstrumentAddSite (null);
				iag.setLocationRelativeTo (btnAdd);
				iag.setVisible(true);
				
				// A null selection means the picker was cancelled and nothing is added. An
				// addition goes through the sorted model and fires the list listener.
				int geo = iag.getSelectedGeoFence();
				LandFill selected = null;
				if ((selected = iag.getSelectedDBO()) != null) {
					MonitoringPointSiteTreeNode s = new MonitoringPointSiteTreeNode (selected.name, selected);
					s.setGeoFence(geo);
					DefaultMutableTreeNode group = new DefaultMutableTreeNode(s);
					SortedListModel<DefaultMutableTreeNode>m = (SortedListModel<DefaultMutableTreeNode>) listView.getModel();
					m.add(group);
				}
			}});
		popup.add(sites);

		// Add Group, prompt and add point
		JMenuItem sitesGroups = new JMenuItem(getStringTranslation("Add Group"));
		sitesGroups.setMnemonic(KeyEvent.VK_G);
		sitesGroups.setFont (sitesGroups.getFont().deriveFont(Font.BOLD, fontSize));
		sitesGroups.addActionListener(new AbstractAction () {
			public void actionPerformed (ActionEvent e) {
				
				// Posted with invokeLater, so the group picker opens on a later event-queue turn,
				// after the menu has finished handling the click.
				SwingUtilities.invokeLater (new Runnable () {
					public void run () {
					InstrumentAddGroup iag = new InstrumentAddGroup(null);
					iag.setLocationRelativeTo (btnAdd);
					iag.setVisible(true);

					int geo = iag.getSelectedGeoFence();
					DBOMonitoringPointGroup selected = null;
					if ((selected = iag.getSelectedDBO()) != null) {
						MonitoringPointGroupTreeNode g = new MonitoringPointGroupTreeNode (selected.groupName, selected, null);
						g.setGeoFence(geo);
						DefaultMutableTreeNode group = new DefaultMutableTreeNode(g);
						SortedListModel<DefaultMutableTreeNode>m = (SortedListModel<DefaultMutableTreeNode>) listView.getModel();
						m.add(group);
					}
					}
				});
			}});
		popup.add(sitesGroups);

		JMenuItem addPoint = new JMenuItem(getStringTranslation("Add Point"));
		addPoint.setMnemonic(KeyEvent.VK_P);
		addPoint.setFont (addPoint.getFont().deriveFont(Font.BOLD, fontSize));
		addPoint.addActionListener(new AbstractAction () {
			public void actionPerformed (ActionEvent e) {

				InstrumentAddPoint iag = new InstrumentAddPoint(null);
				iag.setLocationRelativeTo (btnAdd);
				iag.setVisible(true);

				int geo = iag.getSelectedGeoFence();
				DBOMonitoringPoint selected = null;
				if ((selected = iag.getSelectedDBO()) != null) {
					// Coordinates default to 0.0 when the point has no geometry.
					Double lat = 0.0;
					Double lon = 0.0;
					if (selected.the_geom != null) {
						lat = selected.the_geom.getX();
						lon = selected.the_geom.getY();
					}
					MonitoringPointTreeNode t = new MonitoringPointTreeNode (selected.pointName, lat, lon, selected, null);
					t.setGeoFence(geo);
					DefaultMutableTreeNode point = new DefaultMutableTreeNode(t);
					SortedListModel<DefaultMutableTreeNode>m = (SortedListModel<DefaultMutableTreeNode>) listView.getModel();
					m.add(point);
				}
			}});
		popup.add(addPoint);

		popup.show (btnAdd, btnAdd.getWidth()/2, btnAdd.getHeight()/2);	
	}
	
	/**
	 * Removing the node from the sorted model fires the list listener; Delete stays disabled until
	 * another row is selected.
	 */
	private void onDelete () {
		DefaultMutableTreeNode node = listView.getSelectedValue();
		if (node != null) {

			SortedListModel<DefaultMutableTreeNode>model = (SortedListModel<DefaultMutableTreeNode>)listView.getModel();
			model.remove(node);
			
			btnDelete.setEnabled(false);
		}
	}

	public static void main(String[] args) throws Exception {
		
		// the program's start: product configuration, survey database, licence check, then its login
		Main707074Application.getInstance().init(new H707074ConfigurationXml(),
				EDatabaseFactory.DATABASE_LANDFILL, null, null, GeotechSplash.class);
		new SeltetraMainFrame(SeltetraApplication.getInstance()) {};
		
		// The dialog is built on the event thread, as Swing requires.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
	
	static boolean useSystemLookAndFeel = false;
	
	/**
	 * Nimbus is applied first; the system look and feel replaces it only when useSystemLookAndFeel
	 * is true, and it starts as false.
	 */
	private static void createAndShowGUI() {
		
		setLookNFeel ();
		
		if (useSystemLookAndFeel) {
			try {
				UIManager.setLookAndFeel(
						UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				System.err.println("Couldn't use system look and feel.");
			}
		}
		
		// Overrides only what the dialog reads for product code, icon, name and serial; other
		// calls go to InstrumentAdapter.
		Instrument adapter = new InstrumentAdapter() {
			public byte getProductCode () {
				// -86 masked with 0xFF gives 170, and the byte cast turns that back into -86, bit
				// pattern 0xAA.
				return (byte)(0x00FF & (-86));
			}
			
			@Override 
			public ImageIcon getIcon (String code, int size) {
				return Icon.createIcon("d_landtec_sem5k", size);				
			}
			
			@Override 
			public String getCommercialName () {
				return "SEM5000";
			}
			
			@Override 
			public String getSerialNumber () {
				return "40173";
			}			
		};
		
		// The constructor blocks until the modal dialog closes, so the bounds are printed
		// afterwards.
		MonitoringPointInstrumentDialog dlg = new MonitoringPointInstrumentDialog (adapter, "3");
		Rectangle rect = dlg.getBounds (); 
		System.out.println ("rect is w " + rect.width + " x h " + rect.height); 
	}

	/**
	 * Switches to Nimbus if it is installed, recolours its orange key, and wraps the Synth style
	 * factory so custom styles apply over the existing ones. A failure is printed and the current
	 * look and feel stays.
	 */
	private static void setLookNFeel () {
		try {
			for (LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					
					UIManager.put("nimbusOrange",  new Color (0x84ce00));
					
					MySynthStyleFactory seltetraStyle = new MySynthStyleFactory (SynthLookAndFeel.getStyleFactory());
					SynthLookAndFeel.setStyleFactory (seltetraStyle);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void createGroupsAndPoints () {
		
		DefaultMutableTreeNode group = null;
		DefaultMutableTreeNode point = null; 
	}

	Random rd = new Random(); 

	/**
	 * Returns a value strictly between -90 and 90: a draw in [0, 90), negated on a separate coin
	 * flip.
	 */
	private Double genDouble () {
		Double dbl = rd.nextDouble() * 90;
		if (rd.nextBoolean()) {
			dbl = -dbl;
		}
		return dbl;
	}

	
	/**
	 * Runs on a query worker's background thread. It classifies the management page and reports it
	 * in the help pane. Then it either offers to initialise the instrument, or stores the block as
	 * currentMgmt and sets the buttons through invokeLater.
	 */
	private void decodeQueryResponse (ByteBuffer bb) {

		if (bb == null) {
			appendToHelpPane ("Response is invalid.", Color.RED, true);
			instrVia = InstrumentMPManagementBlock.EInstrumentViability.INSTRUMENT_NON_VIABLE;
			return;
		}
		
		if (!iGPSControl.isGPSInfoValid()) {
			appendToHelpPane ("Instrument does not support Monitoring Points.", Color.RED, true);
			instrVia = InstrumentMPManagementBlock.EInstrumentViability.INSTRUMENT_NON_VIABLE;
			return;
		}

		// The byte order must be set before the block is built from the buffer, since it decodes
		// little-endian fields.
		bb.order (ByteOrder.LITTLE_ENDIAN);
		InstrumentMPManagementBlock block = new InstrumentMPManagementBlock(bb);

		instrVia = block.checkBlockConsistency ();

		Color orange = new Color (255, 153, 0);
		// make sure we actually have a block before we say its good
		if  (iGPSControl.getGPSMaxPageNumber() >= iGPSControl.getGPSPageCount()) {
			// A maximum page number not below the page count means there is no management block,
			// whatever the consistency check said.
			appendToHelpPane ("Instrument has no monitoring management block.", orange, true);
			instrVia = InstrumentMPManagementBlock.EInstrumentViability.INSTRUMENT_VIABLE_NO_MAX_PAGE;
		}
		else if (instrVia != InstrumentMPManagementBlock.EInstrumentViability.INSTRUMENT_GOOD) {
			String reason = block.getFailureReason ();
			if (reason != null) {
				appendToHelpPane (reason, Color.RED, true);																// other errors
			}
		}
		else if (instrVia == InstrumentMPManagementBlock.EInstrumentViability.INSTRUMENT_GOOD) {
			appendToHelpPane ("Instrument monitoring management data is valid", Color.BLACK, true);
			String string = String.format("%s %d", getStringTranslation("Point count:"), block.getPointCount());
			appendToHelpPane (string, Color.BLACK, true);

			string = String.format("%s %f, %f", getStringTranslation("Extents South, West"), block.getSouth(), block.getWest());
			appendToHelpPaneNoTranslate (string, Color.BLACK, true);
			string = String.format("%s %f, %f", getStringTranslation("Extents North, East"), block.getNorth(), block.getEast());
			appendToHelpPaneNoTranslate (string, Color.BLACK, true);
			if (block.isUseDoubles()) {
				string = getStringTranslation("GPS data is stored using double precision");
			}
			else {
				string = getStringTranslation("GPS data is stored using normal precision");
			}
			appendToHelpPane (string, Color.BLACK, true);
			
			
			// The boxes are synced on the event thread to match how the stored data was written.
			// Their item listeners mark the dialog modified, and the query worker's done then
			// clears that flag.
			EventQueue.invokeLater(new Runnable () {
				@Override public void run () {
					if  (checkSendDoubles.isSelected() != block.isUseDoubles()) {
						checkSendDoubles.setSelected(block.isUseDoubles());
					}
					if  (checkSendGps.isSelected() != !block.isNoGPS()) {
						checkSendGps.setSelected(!block.isNoGPS());
					}
				}
			});
				
			if (block.isGeoFencing()) {
				string = getStringTranslation("The instrument is configured for geo-fenced points");
				appendToHelpPane (string, Color.BLACK, true);
			}
		}

		// Any state other than good offers initialisation. The prompt goes through invokeAndWait
		// because this method runs on a background thread, and invokeAndWait cannot be called from
		// the event thread.
		if (instrVia != InstrumentMPManagementBlock.EInstrumentViability.INSTRUMENT_GOOD) {
			String txtQuestion = getStringTranslation("This instrument support monitoring points but is not currently initialised.\nDo you want to initialise it now?");
			String txtTitle = SeltetraApplication.getInstance().getStringTranslation("Initialise instrument for monitoring");
							
			Object[] options = {getStringTranslation("Initialise"), getStringTranslation("Cancel")};
			// An array, so the lambda can hand the answer back; it stays CLOSED_OPTION if
			// invokeAndWait fails.
			final int[] choice = {JOptionPane.CLOSED_OPTION};
			try {
				SwingUtilities.invokeAndWait(() -> choice[0] = JOptionPane.showOptionDialog(btnClose, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options, options[0]));
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
			int option = choice[0];

			if (option == JOptionPane.YES_OPTION) {
				txtHelp.setText("");
				appendToHelpPane ("Initializing instrument", Color.BLACK, true);
				InstrumentMPManagementBlock mgmtBlock = new InstrumentMPManagementBlock ();
				// On success a new query starts, and the method returns before Query is
				// re-enabled; the new worker's decode enables it.
				if (mgmtBlock.getValid()) {
					initializeInstrument (mgmtBlock);
					appendToHelpPane ("Initialised instrument. Starting new query", Color.BLACK, true);
					iGPSControl.getGPSInfo (instrument);
					QueryManagementPageWorker newWorker = new QueryManagementPageWorker (0x3FFC00, 528);
					newWorker.execute();
					return;
				}
				else {
					appendToHelpPane ("Failed to create management block", Color.RED, true);
				}
			}
		}
		else {
			// Only a good block becomes currentMgmt, which checkForDownload and the download check
			// rely on.
			currentMgmt = block;
			// An empty block means the instrument holds no points, so Add is enabled at once.
			if (currentMgmt.getPointCount() == 0) {
				appendToHelpPane ("Instrument is unlocked ready for editing", Color.BLACK, true);
				SwingUtilities.invokeLater(() -> btnAdd.setEnabled(true));
			}
			// Upload needs a non-empty list and Download needs a block with points; both are set
			// on the event thread.
			SwingUtilities.invokeLater(() -> btnUpload.setEnabled (listView.getModel().getSize() > 0));
			SwingUtilities.invokeLater(() -> btnDownload.setEnabled (block.getPointCount() > 0));
		}

		// Reached for every outcome except a started re-initialisation.
		SwingUtilities.invokeLater(() -> btnQuery.setEnabled(true));
	}

	/**
	 * Writes 4095, the management page, to configuration address 3908, the address reserveSpace
	 * sets to startPage. It then writes the given block to the management page with one retry. Any
	 * failure throws a RuntimeException to the caller.
	 */
	private void initializeInstrument(InstrumentMPManagementBlock mgmtBlock) {
		SyncWaitCall swc = new SyncWaitCall (instrument);			
		if (swc.syncWriteIntegerConfigEprom (3908, 4095, 3000) != 0) {
			throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
		}
		ByteBuffer mb = mgmtBlock.getAsData ();
		if ((swc.syncWriteDataFlash (gpsMgmtPage, mb, mb.capacity(), 3000)) != 0) {
			if ((swc.syncWriteDataFlash (gpsMgmtPage, mb, mb.capacity(), 3000)) != 0) {
				throw new RuntimeException (getStringTranslation("Failed to send data to instrument"));
			}
		}
	}

	// Append translated text to the help pane
	private void appendToHelpPane(String message, Color color, boolean newLine) {
		// Translates first, then appends without clearing.
		String m = getStringTranslation(message);
		appendToHelpPaneWithClear(m, color, newLine, false);
	}

	/**
	 * Appends the text as given, for messages that are already formatted or translated.
	 */
	private void appendToHelpPaneNoTranslate(String message, Color color, boolean newLine) {
		appendToHelpPaneWithClear (message, color, newLine, false);
	}

	/**
	 * Can be called from any thread: the update is posted with invokeLater, so messages appear in
	 * the order they were posted. The pane is editable only during the insert, because
	 * replaceSelection on a non-editable text component just beeps. With the caret at the end and
	 * no selection, setCharacterAttributes sets the colour of the inserted text.
	 */
	private void appendToHelpPaneWithClear (String message, Color color, boolean newLine, boolean clear) {

		SwingUtilities.invokeLater(new Runnable () {
			public void run() {
				String m = message;
				if (newLine)
					m += "\n";

				StyleContext sc = StyleContext.getDefaultStyleContext();
				AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, color);

				aset = sc.addAttribute(aset, StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED);

				txtHelp.setEditable(true);
				if (clear) {
					txtHelp.setText("");
				}
				int len = txtHelp.getDocument().getLength();
				txtHelp.setCaretPosition(len);
				txtHelp.setCharacterAttributes(aset, false);
				txtHelp.replaceSelection(m);
				txtHelp.setEditable(false);
			}});
	}

	/**
	 * Immutable progress value passed from publish to process: the 1-based page about to be sent
	 * and the total page count, management page included.
	 */
	private static class UploadMeasure {

		private final int curPage;
		private final int nrPages;

		UploadMeasure (int currentPage, int pageCount) {
			curPage = currentPage;
			nrPages = pageCount;
			Log.getLog ().trace (Log.DEBUG, "UploadMeasure %d %d", currentPage, pageCount);
		}

		public int getCurPage () {
			return curPage;
		}
		public int getNrPages () {
			return nrPages;
		}
	}
}
