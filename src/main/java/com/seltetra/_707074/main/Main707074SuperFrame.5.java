package com.seltetra._707074.main;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.alarm.AlarmThresholdSuperFrame;
import com.seltetra._707074.main.graph.IGraphFrameNotification;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.simulation.FakeGpsSimulator;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.RealTimeGpsDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.nio.ByteBuffer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * GUI principale dell'applicazione.
 * 
 */
public abstract class Main707074SuperFrame extends SeltetraMainFrame implements GisConstants, ICommandEventListener, 
																			  IMain707074Frame, IGraphFrameNotification {

	protected H707074SuperConfigurationXml h707074ConfigurationXml;
	
	private ToolBarIcons icons;
	protected boolean useSnappedForExport = true;
	
	protected boolean connected;

	
	public Instrument instrument;
	protected JFrame graphSuperFrame;

	protected JButton btnSessionExit;
	protected JButton btnInsertLeakWithGps;
	protected JToggleButton btgInsertLeakManually;
	
	protected JToggleButton btgInsertNoteManually;

	protected JToggleButton btgInfoGpsPoints;
	protected JToggleButton btgInfoLandfills;
	protected JButton btnViewLeaks;
	protected JButton btnGpsPointsFilter;

	
	protected JToggleButton btgGpsPointCharterTool;
	public MainMapPanelLandfill mainMapPanel;
	
	  
	/**
	 * 
	 * @param session
	 */
	private void addbutton_InsertLeakManually(final Session session) {
		// Each optional toolbar button exists only when its feature is enabled; otherwise its
		// field is set to null, so any code that reads these fields must check for null.
		if(session.isOpen() && h707074ConfigurationXml.isAddLeakManualyEnable()) {
			btgInsertLeakManually = new JToggleButton(icons.getIcon(EToolBarIcons.LEAK_MANUAL_DISABLED));
			btgInsertLeakManually.setToolTipText(icons.getToolTip(EToolBarIcons.LEAK_MANUAL_DISABLED));
			btgInsertLeakManually.setSelectedIcon(icons.getIcon(EToolBarIcons.LEAK_MANUAL_ENABLED));
			setButtonProperties(btgInsertLeakManually);
			btgInsertLeakManually.addActionListener(new ActionListener() {
		  
				public void actionPerformed(ActionEvent evt) {
					// Selecting the toggle first deselects the other map tools, so one mouse tool
					// is active at a time; deselecting it sets the map tool back to NONE.
					if (btgInsertLeakManually.isSelected()) {
						deselectAllTools(btgInsertLeakManually);
						try {
							insertLeakManually(mainMapPanel,session);
						}
						catch (Exception e) {
							Log.getLog().traceException(e);
						}
					}
					else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}
				}
			  });
			toolBar.add(btgInsertLeakManually);
		}
		else {
			this.btgInsertLeakManually = null;
		}	
	}
	
	
	/**
	 * 
	 * @param session
	 */
	private void addbutton_InsertLeakWithGps(final Session session) {
		// The button is created only with an open session, the feature enabled, and either a live
		// connection or GPS simulation on; otherwise the field is left null.
		if(session.isOpen() && h707074ConfigurationXml.isAddLeakEnable() && (this.connected || FakeGpsSimulator.DO_SIMULATE_GPS)) {
			btnInsertLeakWithGps = new JButton(icons.getIcon(EToolBarIcons.LEAK_GPS));
			btnInsertLeakWithGps.setToolTipText(icons.getToolTip(EToolBarIcons.LEAK_GPS));
			setButtonProperties(btnInsertLeakWithGps);
			btnInsertLeakWithGps.addActionListener(new ActionListener() {
			  @Override
			public void actionPerformed(ActionEvent arg0) {
				  insertLeakWithGps(session);
			  }
			});
			// Added hidden, so it takes a toolbar slot but cannot be clicked until code elsewhere
			// makes it visible.
			btnInsertLeakWithGps.setVisible(false);
			toolBar.add(btnInsertLeakWithGps);
		}
		else {
			this.btnInsertLeakWithGps = null;
		}
	}

	private void addbutton_ViewEvents(final Session session) {
		if (h707074ConfigurationXml.isLeakListFrameEnable()) {
			btnViewLeaks = new JButton(icons.getIcon(EToolBarIcons.EVENTLIST));
			btnViewLeaks.setToolTipText(icons.getToolTip(EToolBarIcons.EVENTLIST));
			setButtonProperties(btnViewLeaks);
			btnViewLeaks.addActionListener(new ActionListener() {
			  @Override
			public void actionPerformed(ActionEvent arg0) {
				// Map panning is turned off before the event list frame opens.
				toggleMapPanning(false);
				openeventListFrame();
			  }
			});
			toolBar.add(btnViewLeaks);
			
		}
		else {
			btnViewLeaks = null;
		}
	}
	
	
	private void addbutton_GpsPointsFilter() {
		if (h707074ConfigurationXml.isGpsPointsFilterEnable()) {
			btnGpsPointsFilter = new JButton(icons.getIcon(EToolBarIcons.FILTER_DISABLED));
			btnGpsPointsFilter.setSelectedIcon(icons.getIcon(EToolBarIcons.FILTER_ENABLED));
			btnGpsPointsFilter.setToolTipText(icons.getToolTip(EToolBarIcons.FILTER_DISABLED));
			setButtonProperties(btnGpsPointsFilter);
			btnGpsPointsFilter.addActionListener(new ActionListener() {
			  @Override
			public void actionPerformed(ActionEvent arg0) {
					openGpsPointsFilterFrame();
				}
			});
			toolBar.add(btnGpsPointsFilter);
			
		}
		else {
			btnGpsPointsFilter = null;
		}
	}	
	
	
	
	protected void importShapeMap() {
	}	
	
	
	
	private void addbutton_GpsPointCharterTool() {
		if (h707074ConfigurationXml.isGpsPointCharterToolEnable()) {
			btgGpsPointCharterTool = new JToggleButton();
			btgGpsPointCharterTool.setIcon(icons.getIcon(EToolBarIcons.INFO_POINTS_CHARTER_DISABLED));
			btgGpsPointCharterTool.setSelectedIcon(icons.getIcon(EToolBarIcons.INFO_POINTS_CHARTER_ENABLED));
			btgGpsPointCharterTool.setToolTipText(icons.getToolTip(EToolBarIcons.INFO_POINTS_CHARTER_DISABLED));
			setButtonProperties(btgGpsPointCharterTool);
			btgGpsPointCharterTool.addActionListener(new ActionListener() {
		  
				public void actionPerformed(ActionEvent evt) {
					try {
						// Inside this branch isSelected() is always true, so chartGpsPoints always
						// receives true here.
						if (btgGpsPointCharterTool.isSelected()) {
							deselectAllTools(btgGpsPointCharterTool);
							chartGpsPoints(mainMapPanel, btgGpsPointCharterTool.isSelected());
						}
						else {
							mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);

						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btgGpsPointCharterTool);
		}
		else {
			btgGpsPointCharterTool = null;
		}
	}
	
	
	
	/**
	 * 
	 * @param session
	 */
	private void addbutton_SessionExit(final Session session) {
		btnSessionExit = new JButton(icons.getIcon(EToolBarIcons.EXIT));
		btnSessionExit.setToolTipText(icons.getToolTip(EToolBarIcons.EXIT));
		setButtonProperties(btnSessionExit);
		btnSessionExit.addActionListener(new ActionListener() {
		  @Override
		public void actionPerformed(ActionEvent arg0) {
			try {
				sessionExit(session);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		  }
		});
		toolBar.add(btnSessionExit);
	}
	
	protected void importMapsforge() {
		// Desktop may be unsupported on some platforms; browsing is skipped in that case, but the
		// folder is still opened afterwards.
		Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		try {
			URL url = new URL("http://download.mapsforge.org/maps/v4/");
			if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    desktop.browse(url.toURI());
                } 
                catch ( Exception e ) {
                	Log.getLog().traceException(e);
                }
			}
			// Opens the local OSM folder through the Windows shell, so it only works on Windows; a
			// failure there is logged and not rethrown.
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + ToolBox.getOsmFolder().getAbsolutePath());
		}
		catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}
	
	
	private void addbutton_InfoGpsPoints() {
		if(h707074ConfigurationXml.isInfoGpspointEnable()) {
			btgInfoGpsPoints = new JToggleButton();
			btgInfoGpsPoints.setIcon(icons.getIcon(EToolBarIcons.INFO_POINT_DISABLED));
			btgInfoGpsPoints.setSelectedIcon(icons.getIcon(EToolBarIcons.INFO_POINT_ENABLED));
			btgInfoGpsPoints.setToolTipText(icons.getToolTip(EToolBarIcons.INFO_POINT_DISABLED));
			setButtonProperties(btgInfoGpsPoints);
			btgInfoGpsPoints.addActionListener(new ActionListener() {
				@Override
			public void actionPerformed(ActionEvent arg0) {
			  try {
					if (btgInfoGpsPoints.isSelected()) {
						deselectAllTools(btgInfoGpsPoints);
						infoGpspointsTool(mainMapPanel);
					}
					else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);

					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			  }
		  
			});
			toolBar.add(btgInfoGpsPoints);
		}
		else {
			btgInfoGpsPoints = null;
		}
	}
	
	private void addbutton_InfoLandfills() {
		if(h707074ConfigurationXml.isInfoLandfillEnable()) {
			btgInfoLandfills = new JToggleButton();
			btgInfoLandfills.setIcon(icons.getIcon(EToolBarIcons.INFO_LANFILL_GRID_DISABLED));
			btgInfoLandfills.setSelectedIcon(icons.getIcon(EToolBarIcons.INFO_LANFILL_GRID_ENABLED));
			btgInfoLandfills.setToolTipText(icons.getToolTip(EToolBarIcons.INFO_LANFILL_GRID_DISABLED));
			setButtonProperties(btgInfoLandfills);
			btgInfoLandfills.addActionListener(new ActionListener() {
			  @Override
			public void actionPerformed(ActionEvent arg0) {
			  try {
					if (btgInfoLandfills.isSelected()) {
						deselectAllTools(btgInfoLandfills);
						infoLandfillsTool(mainMapPanel);
					}
					else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			  }
		  
			});
			toolBar.add(btgInfoLandfills);
		}
		else {
			btgInfoLandfills = null;
		}
	}

	
	/**
	 * anomalie
	 */
	 protected void anomalie() {
		 mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_ANOMALIE);
	 }
	 
	 protected void exportTXT() {
		 
	 }
	 
		/**
		 * Empty export hooks; subclasses override the formats they support.
		 */
		protected void exportShp(final Main707074SuperFrame mainFrame, final boolean useSnapped, final Session currentSession) {
		}
		
		
		/**
		 * Exports the current application session, using the snapped coordinates unless
		 * useSnappedForExport has been cleared.
		 */
		protected void exportKML() { 
			try {
				exportKml(this, useSnappedForExport, SeltetraApplication.getInstance().getCurrentSession());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		protected void exportGpx() {
			
		}

		protected void exportCsv(final Main707074SuperFrame mainFrame, final boolean useSnapped, final Session currentSession) {
		}
		
		private void exportKml(final Main707074SuperFrame mainFrame, final boolean useSnapped, final Session currentSession) {
		}
	 
	 
	 protected void openeventListFrame() {
	 }
	 
	 protected void openGpsPointsFilterFrame() {
    }
	 
	 protected void exportMonthCsv() {
	 }
	 
	/**
	 * Real-time GPS polling is stopped before the write is queued and restarted afterwards, so the
	 * write call is queued while polling is paused. All four toggle methods follow this stop,
	 * queue, start order.
	 */
	public void toggleAbsRel() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
        // Two-byte command word written to command address + 6: the first byte selects the action,
        // the second is zero. The shown toggle methods differ only in the first byte.
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte)0x0A);
        data.put(1,(byte)0x00);
        // The call is tagged WRITE_DATETIME and passes this frame as its last argument;
        // commandNotification currently ignores every op type.
        this.instrument.addCallToProcessingQueue(new Call(true, this.instrument.getProductCode(),
        												  "HUwriteRAM_BE",
        												  this.instrument.getCommandAddress() + 6,
	  													  2, data, SeltetraApplication.getInstance().getLoggedUser(),
	  													  FUNCTION_TYPE.WRITE_DATETIME,this));
        // Alarm thresholds are reread after this toggle only, through a hidden threshold frame,
        // before polling restarts.
        readAllarm();
        RealTimeGpsDataHandler.getInstance().startRealTime();
    }
	
	public void togglePump() {
    	RealTimeGpsDataHandler.getInstance().stopRealTime();
    	ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte)0x08);
        data.put(1,(byte)0x00);
        this.instrument.addCallToProcessingQueue(new Call(true, this.instrument.getProductCode(),
        												  "HUwriteRAM_BE",
        												  this.instrument.getCommandAddress() + 6,
	  													  2, data, SeltetraApplication.getInstance().getLoggedUser(),
	  													  FUNCTION_TYPE.WRITE_DATETIME,this));
        RealTimeGpsDataHandler.getInstance().startRealTime();
    }
	
	protected void tappetitubetti() {
    	RealTimeGpsDataHandler.getInstance().stopRealTime();
    	ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte)0x1B);
        data.put(1,(byte)0x00);
        this.instrument.addCallToProcessingQueue(new Call(true, this.instrument.getProductCode(),
        												  "HUwriteRAM_BE",
        												  this.instrument.getCommandAddress() + 6,
	  													  2, data, SeltetraApplication.getInstance().getLoggedUser(),
	  													  FUNCTION_TYPE.WRITE_DATETIME,this));
        RealTimeGpsDataHandler.getInstance().startRealTime();
    }
	
	public void toggleBuz() {
    	RealTimeGpsDataHandler.getInstance().stopRealTime();
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte)0x09);
        data.put(1,(byte)0x00);
        this.instrument.addCallToProcessingQueue(new Call(true, this.instrument.getProductCode(),
        												  "HUwriteRAM_BE",
        												  this.instrument.getCommandAddress() + 6,
	  													  2, data, SeltetraApplication.getInstance().getLoggedUser(),
	  													  FUNCTION_TYPE.WRITE_DATETIME,this));
        RealTimeGpsDataHandler.getInstance().startRealTime();
	}
	
	protected void cleanLine() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
        // Six bytes go to command address + 2, so bytes 4 and 5 land on the same address + 6 slot
        // that the two-byte toggle writes use, and the time value fills the four bytes before it.
        ByteBuffer data = ByteBuffer.allocate(6);
        // The four time bytes are written big-endian, most significant first: 99000 is 0x000182B8,
        // giving 00 01 82 B8 at offsets 0 to 3.
        long time = 99000;
        data.put(0,(byte)(time >>> 24));
        data.put(1,(byte)(time >>> 16));
        data.put(2,(byte)(time >>> 8));
        data.put(3,(byte)time);            
        data.put(4,(byte)0x0D);
        data.put(5,(byte)0x00);
        
        this.instrument.addCallToProcessingQueue(new Call(true, this.instrument.getProductCode(),
        												  "HUwriteRAM_BE",
        												  this.instrument.getCommandAddress() + 2,
	  													  6, data, SeltetraApplication.getInstance().getLoggedUser(),
	  													  FUNCTION_TYPE.WRITE_DATETIME,this));
        RealTimeGpsDataHandler.getInstance().startRealTime();
	}
	
	abstract protected void zoomToLandfill();

	protected void insertLeakManually(IMapPanel openStreetMapPanel, Session session) throws Exception {
		openStreetMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_LEAK);
	}

	protected void chartGpsPoints(IMapPanel mainMapPanel, boolean enabled) throws Exception {
		mainMapPanel.setCurrentTool(AMouseTool.TYPE.GPSPOINTS_CHARTER);
	}
	
	private void infoGpspointsTool(IMapPanel openStreetMapPanel) throws Exception {
		openStreetMapPanel.setCurrentTool(AMouseTool.TYPE.INFO_GPSPOINTS);
	}
	
	private void infoLandfillsTool(IMapPanel openStreetMapPanel) throws Exception {
		openStreetMapPanel.setCurrentTool(AMouseTool.TYPE.INFO_LANDFILL);
	}
	
	protected void insertAnnotationManually() {
			mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_ANNOTATION);
	}
	
	public void insertAnnotationWithGps(Session session) {
	}
	
	
	protected void insertLeakWithGps(Session session) {
	}
	
	
	
	/**
	 * Assumes the manual leak toggle was created; when the session was closed or the feature
	 * disabled the field is null and this call throws.
	 */
	public void insertLeakManually(Coordinate coordinate) {
		btgInsertLeakManually.setSelected(false);
	}
	
	/**
	 * btgInsertNoteManually is never assigned in this class, so a subclass must create it before
	 * this is called.
	 */
	public void insertAnnotationManually(Coordinate coordinate) {
		btgInsertNoteManually.setSelected(false);
	}
	
	
	protected void testDirect() {
		
	}
	
	protected void testLineBar() {
	}
	
	protected void testLineCarpet() {
	}
	
	/**
	 * 
	 * @param session
	 */
	abstract protected void sessionPropertiesInfo(Session session);
	
	
	
	@Override
	public void commandNotification(final CommandEvent event) {
		try {
			// Only events without connection, license or timeout errors reach the switch; the
			// switch currently has only a default case.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				default:
					break;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * The frame is created hidden only to run readAlarm; setAllarmFrame does the same but shows
	 * it.
	 */
	protected void readAllarm() {
		AlarmThresholdSuperFrame allarmFrame = new AlarmThresholdSuperFrame(this,graphSuperFrame);
		allarmFrame.setVisible(false);
		allarmFrame.readAlarm();
		
	}
	
	
	public void setAllarmFrame() {
		AlarmThresholdSuperFrame allarmFrame = new AlarmThresholdSuperFrame(this,graphSuperFrame);
		allarmFrame.setVisible(true);
		allarmFrame.readAlarm();
	}

	@Override
	public void openConfiguration() {
	}

	protected void exportRsf(Component parent, boolean useSnappedForExport, Session currentSession) {
	}
	
	protected abstract void exportReport(Session currentSession);

	protected abstract void printReport();
	
	public abstract JPanel getSessionPanel();
	
	
}
