package com.seltetra._707074.main;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.graph.IGraphFrameNotification;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.panels.LayersPanelController;
import com.seltetra.gis.mappanel.panels.MainMapAndLayersPanel;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.simulation.FakeGpsSimulator;
import com.seltetra.gpsReceiver.instrument.GpsReceiver;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.realtime.RealTimeGpsDataHandler;
import com.seltetra.realtime.SpatialDataHandler;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public abstract class Main707074SuperFrame extends SeltetraMainFrame 
	implements GisConstants, ICommandEventListener, IMain707074Frame,IGraphFrameNotification {

	private ToolBarIcons icons;
	// Main Menu
	protected JMenuItem mntmCleanMemory;

	protected GpsReceiver gpsReceiver;
	public Instrument instrument;
	public MainMapPanelLandfill mainMapPanel;

	protected LayersPanelController layerPanel;
	protected MainMapAndLayersPanel mapAndLayersPanel;

	protected JFrame graphSuperFrame;

	protected JFrame gpsSuperFrame;

	protected H707074SuperConfigurationXml h707074ConfigurationXml ;

	protected final int menuFontSize;
	
	protected boolean connected;
		
	protected JButton btnInstrument;
	protected JToggleButton btnConnect;
	protected JButton btnImportSession;
	protected JButton btnExportSession;
	protected JButton btnSyncSession;
	protected JButton btnImportMapsFroge;
	protected JButton btnAddShapeLandfill;
	protected JButton btnAddShapeGrid;
	protected JButton btnAddShapeControlPoints;
	protected JButton btnSessionExit;
	protected JButton btnZoomIn;
	protected JButton btnZoomOut;
	protected JToggleButton btgZoomByBox;
	protected JButton btnZoomToLandfill;

	protected JToggleButton btgStart;
	
	protected JButton btnInsertLeakWithGps;
	protected JToggleButton btgInsertLeakManually; 
	protected JToggleButton btgInsertAnomaly;
	
	protected JButton btnInsertNoteWithGps;
	protected JToggleButton btgInsertNoteManually;
	
	protected JToggleButton btgInfoGpsPoints;
	protected JToggleButton btgInfoLandfills;
	
	protected JToggleButton btgDisconnectGPS;
	
	protected JToggleButton btgPump;
	protected JToggleButton btgBuz;
	protected JToggleButton btgAbsRel;
	
	protected JButton btnPrintReport;
	
	protected JButton btnViewLeaks;
	protected JButton btnTestLaser;
	protected JButton btnTestMetrex3;
	
	protected JButton btnImportShapeMap;	
	
	protected JButton btnExportShp;
	protected JButton btnExportGpx;
	protected JButton btnExportKml;
	protected JButton btnExportCsv;
	protected JButton btnExportTxt;
	
	protected JToggleButton btgAddControlPointsManually;
	protected JButton btnAddControlPointsDialog;
	protected JToggleButton btgRemoveControlPoints;
	protected JButton btnGpsPointsFilter;
	
	protected JToggleButton btgAddLandfillManually; 
	protected JToggleButton btgGpsPointCharterTool; 
	
	protected JButton btnPdfFile;	
	
	/**
	 * Checks whether the instrument is connected and updates the connect button tooltip,
	 * the realtime handlers and the clean memory menu item accordingly.
	 */
	private  void updateConnectionStatus() {
		// Without a registered instrument the frame is treated as disconnected rather than reading
		// a connector.
		if (SeltetraApplication.getInstance().getInstrumentFromApplication()==null)
		{	connected=false;}
		else
		{	connected=SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected();}
		if (connected) {
			try {
				btnConnect.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Instrument Connected - Push to disconnect"));
				RealTimeGpsDataHandler.getInstance().init(instrument,SeltetraApplication.getInstance().getLoggedUser(),null,null);
				RealTimeGpsDataHandler.getInstance().setSpeedLimit(h707074ConfigurationXml.getMaxVitesseKmh());
				// The realtime handler is initialised with the current instrument and user and
				// given the configured speed limit before realtime processing begins.
				SpatialDataHandler.getInstance().doRealtime();
				/**
				 *  check if we can clean memory
				 */		
				ICleanMemoryFrame cleanMemoryFrame=getCleanMemoryFrame();
				// The clean-memory item is added only when the instrument supplies a clean-memory
				// frame; the listener asks for the frame again on each click rather than keeping
				// this one.
				if (cleanMemoryFrame!=null){
					mntmCleanMemory = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Clear Instrument Memory"));
					mntmCleanMemory.setFont(mntmCleanMemory.getFont().deriveFont(Font.BOLD, this.menuFontSize));
					mntmCleanMemory.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent arg0) {
							getCleanMemoryFrame().setVisible(true);
						}
					});
					mnOption.add(mntmCleanMemory);
				}
				else {
					mntmCleanMemory=null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// disconnected
			btnConnect.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Instrument Not Connected - Push to connect"));
			// On disconnect the GPS receiver is disconnected, disposed and dropped so a later
			// connection creates a fresh one.
			if (gpsReceiver != null) {				
				gpsReceiver.getConnector().disconnect();
				gpsReceiver.dispose();
				gpsReceiver = null;
			}
			// The clean-memory item is removed from the Option menu only if it was added, then
			// cleared in every case.
			if (mntmCleanMemory!=null)
				mnOption.remove(mntmCleanMemory);
			mntmCleanMemory=null;
		}
	}
	
	/**
	 * Deselects all selected tools except the one that corresponds to the caller.
	 */
	protected void deselectAllTools(JToggleButton caller) {
		JToggleButton tmpCmp;
		// Buttons not yet created are null in this array and skipped by the loop below.
		JToggleButton[] toolButtonsArray = {
				btgInfoGpsPoints, btgInfoLandfills,
				btgZoomByBox,
				btgAddLandfillManually,
				btgAddControlPointsManually,btgRemoveControlPoints,
				btgGpsPointCharterTool,
				btgInsertLeakManually, 
				btgInsertNoteManually,btgInsertAnomaly	
		}; 
		// Only visible, enabled and selected tools are clicked, so hidden or disabled tools keep
		// their state; doClick fires their listeners, letting each tool release itself as if
		// pressed by the user.
		for (JToggleButton toolBtn: toolButtonsArray) {
			tmpCmp=toolBtn;
			if (tmpCmp!=null)
				if (!tmpCmp.equals(caller))
					if (tmpCmp.isVisible())
						if (tmpCmp.isEnabled())
							if (tmpCmp.isSelected()) tmpCmp.doClick();
		}
	}
	
	/**
	 * Add the import and synchronisation buttons enabled in the configuration
	 */
	private void addImportExportButtons(){
		
		//  import_shapemap
		if (h707074ConfigurationXml.isImportShapeMapEnable()) {
			// Each import or sync button exists only when enabled in the configuration; otherwise
			// its field is set to null, which showButton and removeButton tolerate.
			btnImportShapeMap = new JButton(icons.getIcon(EToolBarIcons.IMPORT_SHAPEMAP));
			
			btnImportShapeMap.setToolTipText(icons.getToolTip(EToolBarIcons.IMPORT_SHAPEMAP));
			setButtonProperties(btnImportShapeMap);
			btnImportShapeMap.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {
		
						importShapeMap();
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnImportShapeMap);
		}
		else
			btnImportShapeMap = null;
		if (h707074ConfigurationXml.isImportMapsforgeEnable()) {
			btnImportMapsFroge = new JButton(icons.getIcon(EToolBarIcons.IMPORT_MAPSFORGE));
			
			btnImportMapsFroge.setToolTipText(icons.getToolTip(EToolBarIcons.IMPORT_MAPSFORGE));
			setButtonProperties(btnImportMapsFroge);
			btnImportMapsFroge.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {
		
						importMapsforge();
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnImportMapsFroge);
		}
		else
			btnImportMapsFroge = null;


		if (h707074ConfigurationXml.isSyncSessionEnable()) {
			btnSyncSession = new JButton(icons.getIcon(EToolBarIcons.SESSION_SYNC));
			
			btnSyncSession.setToolTipText(icons.getToolTip(EToolBarIcons.SESSION_SYNC));
			setButtonProperties(btnSyncSession);
			btnSyncSession.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {
		
							syncSession();
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnSyncSession);
		}
		else
			btnSyncSession = null;
		
		if (h707074ConfigurationXml.isAddLandfillShapeEnable()) {
			btnAddShapeLandfill = new JButton(icons.getIcon(EToolBarIcons.IMPORT_LANDFILL));
			btnAddShapeLandfill.setToolTipText(icons.getToolTip(EToolBarIcons.IMPORT_LANDFILL));
			setButtonProperties(btnAddShapeLandfill);
			btnAddShapeLandfill.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {						
						addShapeLandfill();// add Landfills from shape file
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnAddShapeLandfill);	
		}
		else
			btnAddShapeLandfill = null;
		if (h707074ConfigurationXml.isAddGridShapeEnable()) {
			btnAddShapeGrid = new JButton(icons.getIcon(EToolBarIcons.IMPORT_GRID));
			btnAddShapeGrid.setToolTipText(icons.getToolTip(EToolBarIcons.IMPORT_GRID));
			setButtonProperties(btnAddShapeGrid);
			btnAddShapeGrid.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {						
						addShapeGrid();// add grid from shape file
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnAddShapeGrid);	
		}
		else
			btnAddShapeGrid = null;

		if (h707074ConfigurationXml.isAddControlPointsShapeEnable()) {
			btnAddShapeControlPoints = new JButton(icons.getIcon(EToolBarIcons.PLANPOINTS_SHAPEFILE));
			btnAddShapeControlPoints.setToolTipText(icons.getToolTip(EToolBarIcons.PLANPOINTS_SHAPEFILE));
			setButtonProperties(btnAddShapeControlPoints);
			btnAddShapeControlPoints.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {						
						addShapeControlPoints();// add control points from shape file
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnAddShapeControlPoints);	
		}
		else
			btnAddShapeControlPoints = null;

		if (h707074ConfigurationXml.isImportSessionEnable()) {
			btnImportSession = new JButton(icons.getIcon(EToolBarIcons.SESSION_IMPORT));
			btnImportSession.setToolTipText(icons.getToolTip(EToolBarIcons.SESSION_IMPORT));
			setButtonProperties(btnImportSession);
			btnImportSession.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {
		
						importSession();
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnImportSession);
		}
		else
			btnImportSession = null;
		
	}
	

	/**
	 * For specific behaviors in an actual application.
	 */
	protected void importSession () {}
	
	protected void cleanMemory(){	}

	
	protected abstract void addShapeControlPoints();
	
	protected abstract void addShapeLandfill(); 

	protected abstract void addShapeGrid(); 
	
	protected abstract void syncSession();

	protected abstract void closecurSession(); 
	
	/**
	 * Switches the map to the add-landfill tool; needs the map panel created by addWorkingPanel.
	 */
	protected void addLandfill() {
		mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_LANDFILL);

	}


	/**
	 * Hook for subclasses to add the buttons that should be added to the toolbar.
	 */
	protected void addButtonsToToolbar(JToolBar toolBar, H707074SuperConfigurationXml configurationXml, boolean isConnected){
		
	}

	
	protected void removeButtonsFromToolbarOnWorkingPanelAdd (JToolBar toolBar) {}
	

	/**
	 * End session: close it, remove the map panel and the session buttons,
	 * show the start buttons again and add the Session panel.
	 */
	public void sessionExit(Session session) {
		//close session
		closecurSession();
		
		// The title reflects whether an instrument is still connected when the session ends.
		if (SeltetraApplication.getInstance().getInstrumentFromApplication()!=null
				&& SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected()){
			setTitle(SeltetraApplication.getInstance().getStringTranslation("Realtime GIS"));	
		} else{
			setTitle(SeltetraApplication.getInstance().getStringTranslation("Offline GIS"));
		}
		// dispose map panel
		disposeMapPanel();
		// The GPS and graph frames belong to the session and are disposed and cleared so a new
		// session opens new ones.
		if (gpsSuperFrame!=null){
			gpsSuperFrame.dispose();
			gpsSuperFrame=null;
		}
		if (graphSuperFrame!=null){
			graphSuperFrame.dispose();
			graphSuperFrame=null;
		}
		
		removeButton(btgAddControlPointsManually);
		removeButton(btnAddControlPointsDialog);
		removeButton(btgRemoveControlPoints);
		removeButton(btnGpsPointsFilter);
		
		removeButton(btgAddLandfillManually);
		
		removeButton(btnPdfFile);
		removeButton(btgDisconnectGPS);
		removeButton(btnExportShp);
		removeButton(btnExportGpx);
		removeButton(btnExportCsv);
		removeButton(btnExportKml);
		removeButton(btnExportTxt);
		removeButton(btnPrintReport);
		removeButton(btgInfoGpsPoints);
		removeButton(btgInfoLandfills);
		removeButton(btnViewLeaks);
		removeButton(btnZoomIn);
		removeButton(btnZoomOut);
		removeButton(btnZoomToLandfill);
		removeButton(btgZoomByBox);
		removeButton(btgStart);
		removeButton(btnInsertLeakWithGps);
		removeButton(btgInsertLeakManually);
		removeButton(btgInsertAnomaly);
		removeButton(btnInsertNoteWithGps);
		removeButton(btgInsertNoteManually);
		removeButton(btgPump);
		removeButton(btgBuz);
		removeButton(btgAbsRel);
		removeButton(btnTestLaser);
		removeButton(btnTestMetrex3);
		removeButton(btnSessionExit);
		removeButton(btgGpsPointCharterTool);
		
		showButton(btnUser, true);
		showButton(btnLicense, true);
		showButton(btnConnect, true);
		
		showButton(btnConfiguration, true);
		showButton(btnInstrument, true);
		showButton(btnSyncSession, true);
		showButton(btnImportSession, true);
		showButton(btnExportSession, true);
		showButton(btnImportShapeMap, true);
		showButton(btnImportMapsFroge, true);
		showButton(btnAddShapeControlPoints, true);
		showButton(btnAddShapeLandfill, true);
		showButton(btnAddShapeGrid, true);

		// The session panel goes back into CENTER only after disposeMapPanel has removed the map
		// panel, so the two never share the slot.
		getContentPane().add(getSessionPanel(), BorderLayout.CENTER);
		// Subclass buttons are added again with the connection state from the last status update.
		addButtonsToToolbar(toolBar, h707074ConfigurationXml,connected);
		// Realtime is stopped after the map panel and frames are gone, so no further GPS data is
		// pushed into the disposed panel from this point.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		repaint();
	}


	private void addMapPanel(){
		getContentPane().add(mapAndLayersPanel, BorderLayout.CENTER);
	}
	
	/**
	 * A null button or one not on any container is ignored; exceptions from removal are swallowed.
	 */
	protected void removeButton(AbstractButton button) {
		if (button!=null) {
			if (button.getParent()!=null) {
				try {
					button.getParent().remove(button);
				} catch (Exception e) {}
			}
		}
	}
	/**
	 * Null buttons, such as those disabled in the configuration, are ignored.
	 */
	protected void showButton(AbstractButton button, boolean setVisible) {
		if (button!=null) {
				button.setVisible(setVisible);
		}
	}
	
	
	/**
	 * Callers must hold a live map panel; after this mainMapPanel and layerPanel are null, so a
	 * second call or a later addLandfill throws NullPointerException.
	 */
	private void disposeMapPanel(){
		mapAndLayersPanel.dispose();
		getContentPane().remove(mapAndLayersPanel);
		// The map panel is disposed and removed from the content pane before its resources are
		// freed and the reference dropped.
		mainMapPanel.freeResources();
		mainMapPanel=null;
		layerPanel=null;
	}

	
	public void addWorkingPanel() {
		// The session is read before the session panel is swapped out; executeSessionStart
		// dereferences it, so a null current session fails there, after the toolbar buttons are
		// already hidden.
		Session session=SeltetraApplication.getInstance().getCurrentSession();
		
		getContentPane().remove(this.getSessionPanel());
		removeButtonsFromToolbarOnWorkingPanelAdd (toolBar) ;
		
		try {
			// The title is changed only when an instrument with a serial number is present;
			// exceptions from reading it leave the title unchanged.
			if (instrument!=null)
				if (instrument.getSerialNumber()!=null)
					setTitle("  Serial Nr: "+instrument.getSerialNumber());
		} catch (Exception e) {	}
		// The start-screen buttons are hidden, not removed, so sessionExit can show them again
		// with showButton.
		showButton(btnUser, false);
		showButton(btnLicense, false);
		showButton(btnConnect, false);
		showButton(btnConfiguration, false);
		showButton(btnInstrument, false);
		showButton(btnSyncSession, false);
		showButton(btnImportSession, false);
		showButton(btnExportSession, false);
		showButton(btnImportShapeMap, false);
		showButton(btnImportMapsFroge, false);
		showButton(btnAddShapeControlPoints, false);
		showButton(btnAddShapeLandfill, false);
		showButton(btnAddShapeGrid, false);		
		createMapPanel();

		addbutton_SessionExit(session);

		addbutton_ZoomIn();
		addbutton_ZoomOut();
		addbutton_ZoomToLandfill();
		addbutton_ZoomByBox();
		// Must run after createMapPanel and the zoom buttons: it adds the map panel last and
		// starts realtime, which expects the panel and toolbar to exist.
		executeSessionStart(session);
	}

	protected void executeSessionStart(Session session) {

		btgStart=new JToggleButton(icons.getIcon(EToolBarIcons.LOG_STOPPED));
		btgStart.setSelectedIcon(icons.getIcon(EToolBarIcons.LOG_STARTED));
		btgStart.setToolTipText(icons.getToolTip(EToolBarIcons.LOG_STOPPED));
		setButtonProperties(btgStart);
		// With no instrument and no simulation the button stays hidden even if added, so logging
		// cannot be started from it.
		if (instrument==null)
			if (!FakeGpsSimulator.DO_SIMULATE_GPS)
		{	// no instrument and no simulation: logging is not possible
			btgStart.setVisible(false);
		}
		btgStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Passing null deselects every active map tool, since no tool button equals null.
				deselectAllTools(null);
				if (btgStart.isSelected()) {
					startLogging();
				} else {
					stopLogging();
				}
			}
		});
		// The start button is added to the toolbar only for an open session with a connected
		// instrument or GPS simulation; otherwise it is created and wired but never shown.
		if (session.isOpen())
			if (connected || FakeGpsSimulator.DO_SIMULATE_GPS)
				toolBar.add(btgStart);



		addbutton_PrintReport();
		addbutton_DisconnectGPS(session);
		addbutton_InfoGpsPoints();
		addbutton_InfoLandfills();

		addbutton_GpsPointCharterTool();
		
		addbutton_ExportCsv();
		addbutton_ExportShp();
		addbutton_ExportGpx();
		addbutton_ExportKml();
		addbutton_ExportTxt();

		addbutton_GpsPointsFilter();
		addbutton_ViewEvents(session);

		addbutton_InsertLeakWithGps(session);
		addbutton_InsertLeakManually(session);
		
		addbutton_InsertAnnotationManually(session);
		addbutton_InsertAnnotationWithGps(session);		

		addbutton_Anomalie(session);

		addbutton_AddLandfillbyBox();


		addbutton_AddControlPoints(session);
		addbutton_AddControlPointsDialog(session);
		addbutton_RemoveControlPoints(session);

		// Laser
		addbutton_TestLaser(session);
		// Metrex3
		addbutton_TestMetrex3(session);
		
		addbutton_Pump(session);
		addbutton_Buz(session);
		addbutton_AbsRel(session);
		
		addMapPanel();

		repaint();
		// Realtime starts only for an open session with a connected instrument or an active
		// simulation; the alarm read is skipped for a Metrex2 instrument.
		if (session.isOpen())
			if (instrument!=null && instrument.getConnector().isConnected() || 
					RealTimeGpsDataHandler.getInstance().isSimulating())
			{
				SpatialDataHandler.getInstance().setLoggingStarted();	
				RealTimeGpsDataHandler.getInstance().startRealTime();
				if (instrument!=null)
					if (!(instrument instanceof Metrex2) )
						readAllarm();
			}
		
		
	}
	
	
}
