/*
 * Main application window for the realtime or offline GIS, left abstract for product-specific
 * subclasses. At construction it connects an instrument and any external GPS receiver, builds the
 * start toolbar and shows the session panel that a subclass supplies. addWorkingPanel swaps that
 * panel for a WorldWind map with docked GPS and graph frames and fills the toolbar with session
 * tools, and sessionExit undoes it. Start and stop logging push start and end events through
 * RealTimeGpsDataHandler and switch which buttons are visible. Pump, buzzer and measure toggles
 * queue raw writes on the instrument, and a SwingWorker reads the calibration date while the
 * connecting thread polls for up to two seconds.
 */
package com.seltetra._707074.main;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra._008901bmetrex2.instrument.Metrex2Menu;
import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.connection.GpsAutoConnectDialog;
import com.seltetra._707074.main.graph.IGraphFrameNotification;
import com.seltetra._707074.sessiongui.ASessionGuiPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.panels.LayersPanelController;
import com.seltetra.gis.mappanel.panels.MainMapAndLayersPanel;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gpsReceiver.instrument.GpsReceiver;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.connection.serial.AutoConnectDialog;
import com.seltetra.icon.CombinedIcon;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.IDeviceMenu;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import com.seltetra.office.instrument.Office;
import com.seltetra.realtime.RealTimeGpsDataHandler;
import gov.nasa.worldwind.layers.AnnotationLayer;
import gov.nasa.worldwind.render.ScreenRelativeAnnotation;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import org.geotools.factory.Hints;
import org.geotools.referencing.CRS;
import org.jgrasstools.nww.utils.cache.CacheUtils;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.simulation.FakeGpsSimulator;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;
import com.seltetra.realtime.SpatialDataHandler;
import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import com.seltetra._707074.main.gps.GpsSuperFrame;
import com.seltetra._707074.geotech.main.graph.GraphSuperFrame;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.panels.MainToolsController;
import com.seltetra.gis.mappanel.tiles.MapParameters;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.Utilities;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.event.SelectEvent;
import gov.nasa.worldwind.event.SelectListener;
import gov.nasa.worldwind.pick.PickedObject;
import gov.nasa.worldwind.render.Annotation;
import gov.nasa.worldwind.render.AnnotationAttributes;
import gov.nasa.worldwindx.jgt.ToolTipController;
import java.awt.Color;
import java.awt.Dimension;
import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import com.seltetra._707074.main.alarm.AlarmThresholdSuperFrame;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.ToolBox;
import com.vividsolutions.jts.geom.Coordinate;
import java.awt.Component;
import java.awt.Desktop;
import java.net.URL;
import java.nio.ByteBuffer;
import javax.swing.JPanel;
import com.seltetra._409035metrex3irv26.cleanmemory.Metrex3IRCleanLeakDialog;
import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra._409035metrex3irv26.instrument.Metrex3IRMenu;
import com.seltetra._409035r15v40metrex3atexgreadhu.cleanmemory.Metrex3_GRHU_CleanMemoryDialog;
import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU_Menu;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1TMenu;
import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1TMenu;
import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2TMenu;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2TMenu;
import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
import com.seltetra._411024protheoonev2.instrument.ProtheoV2Menu;
import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2TMenu;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2TMenu;
import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2TMenu;
import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1TMenu;
import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2TMenu;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1TMenu;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2TMenu;
import com.seltetra._411101laseronev2.cleanmemory.LaseroneV2CleanMemoryFrame;
import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev2.instrument.Laseronev2_Menu;
import com.seltetra._411101laseronev3.cleanmemory.LaseroneV3CleanMemoryFrame;
import com.seltetra._411101laseronev3.instrument.Laseronev3;
import com.seltetra._411101laseronev3.instrument.Laseronev3_Menu;
import com.seltetra._411101metrex.cleanmemory.MetrexCleanMemoryFrame;
import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra._411101metrex.instrument.Metrex_Menu;
import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2Menu;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2TMenu;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2TMenu;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2TMenu;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1CMenu;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2TMenu;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra.main.instrument.protocol.HUProtocol;
import javax.swing.SwingWorker;

/**
 * Subclasses must supply the session panel, session switching, report printing and export, the
 * shape imports, closing the session and zooming to the landfill. Every other hook has a default
 * here, and most defaults are empty. The frame passes itself as the listener of the instrument
 * Calls it queues, so their replies arrive in commandNotification.
 */
public abstract class Main707074SuperFrame extends SeltetraMainFrame implements GisConstants, ICommandEventListener,
		IMain707074Frame, IGraphFrameNotification {

	/**
	 * Created first in the constructor, and rebuilt by getToolBarIcons if it is still null. Every
	 * button takes its icon and tooltip from this set through an EToolBarIcons key.
	 */
	private ToolBarIcons icons;
	/**
	 * Set by the product switch in setInstrumentToApplication or by the Metrex2 branch. It is
	 * reset to null in office mode, in GPS-only mode and on disconnect.
	 */
	protected IDeviceMenu deviceMenu;
	/**
	 * Added to the Options menu by updateConnectionStatus only when the connected instrument has a
	 * clean-memory dialog. It is removed again when the connection drops, and is null the rest of
	 * the time.
	 */
	protected JMenuItem mntmCleanMemory;

	/**
	 * Empty realtime record built by the connected instrument's createEmptyRealtimeGps. It is
	 * passed to notifyInstrumentChange and cleared on disconnect.
	 */
	protected IRealTimeGps realTimeGps;
	/**
	 * Non-null only while an external receiver, enabled in the configuration, was found on a port.
	 * connectInstrument sets it back to null when the port search fails, and the disconnected path
	 * of updateConnectionStatus closes it.
	 */
	protected GpsReceiver gpsReceiver;
	/**
	 * Null means office mode. In GPS-only mode this field holds the GpsReceiver itself, which
	 * several checks below test with instanceof.
	 */
	public Instrument instrument;

	// Main GIS Map Panel interface
	public MainMapPanelLandfill mainMapPanel = null;
	public boolean testInProgress = false;
	/**
	 * Built together with the map in createMapPanel and cleared in disposeMapPanel.
	 */
	protected LayersPanelController layerPanel;
	/**
	 * Holds the layer list and the map. Its divider sits at 0 while the layer list is closed and
	 * at 0.3 while it is open; the arrow annotation and the resize handler both move it.
	 */
	protected MainMapAndLayersPanel mapAndLayersPanel;
	/**
	 * Annotation layer of the map on which the arrow that opens and closes the layer list is
	 * drawn.
	 */
	protected AnnotationLayer layerPanelButtonLayer;
	protected AnnotationLayer layerZoomButtonLayer;

	/**
	 * Docked graph window. It is created only when an instrument is connected, or GPS is
	 * simulated, as a session opens, and it is disposed on disconnect or session exit.
	 */
	protected JFrame graphSuperFrame;
	/**
	 * Docked GPS window, with the same lifetime as the graph window. setExternalFrameGraphVisible
	 * tests its visibility before touching the graph window.
	 */
	protected JFrame gpsSuperFrame;
	/**
	 * The application configuration cast to this product's type. Its flags decide which toolbar
	 * buttons are created on the start screen and in each session.
	 */
	protected H707074SuperConfigurationXml h707074ConfigurationXml;
	/**
	 * Web Mercator CRS, decoded once in the constructor.
	 */
	protected CoordinateReferenceSystem omsCrs;

	protected boolean useSnappedForExport = true;

	/**
	 * Set true just before the calibration worker starts, and set false by the worker's
	 * commandNotification. readCalibrationExpiration polls it to know when to stop waiting.
	 */
	private boolean waitCalDate;
	/**
	 * Formatted expiration date shown in the instrument dialog. It stays null when no date was
	 * read, or when the date read was outside the accepted range.
	 */
	protected String calibrationExpiration = null;

	/**
	 * Point size used for every bold menu item built in this class; it comes from the
	 * configuration.
	 */
	protected final int menuFontSize;
	/**
	 * Fixed at 170 in the constructor and passed to the GPS frame's constructor.
	 */
	protected final int toolbarHeight;

	// Connection and Instrument fields
	protected boolean connected;
	public double systemAlarm;

	// layer panel open and close flags
	private static final int BTNKEY_OPENPANEL = 1;
	/**
	 * One of these two values is stored under the arrow annotation's Int8 key. OPENPANEL is stored
	 * while the list is closed, so a click opens it, and CLOSEPANEL while it is open. The resize
	 * handler and the map's select listener both read this value.
	 */
	private static final int BTNKEY_CLOSEPANEL = 2;

	// layer panel open and close button
	private ScreenRelativeAnnotation togglePanelAnnotation;

	// Various button
	protected JButton btnInstrument;
	/**
	 * Its selected state mirrors the connection. connectInstrument selects or deselects it after
	 * every attempt, including the first one made in the constructor.
	 */
	protected JToggleButton btnConnect;
	protected JButton btnImportSession;
	protected JButton btnExportSession;
	protected JButton btnSyncSession;
	protected JButton btnImportMapsFroge;
	protected JButton btnAddShapeLandfill;
	protected JButton btnAddShapeGrid;
	protected JButton btnAddShapeControlPoints;
	protected JButton btnSessionExit;
	/**
	 * From here on, most buttons are built anew each time a session opens. A button stays null
	 * when the configuration or the connection state rules it out, which is why removeButton and
	 * showButton both accept null.
	 */
	protected JButton btnZoomIn;
	protected JButton btnZoomOut;
	protected JToggleButton btgZoomByBox;
	protected JButton btnZoomToLandfill;
	/**
	 * Start and stop toggle for logging. Its listener calls startLogging or stopLogging, and both
	 * of those also set its selected state themselves.
	 */
	protected JToggleButton btgStart;
	/**
	 * Created hidden and shown only while logging runs, like the note-with-GPS button and the two
	 * test buttons.
	 */
	protected JButton btnInsertLeakWithGps;
	protected JToggleButton btgInsertLeakManually;
	protected JToggleButton btgInsertAnomaly;
	protected JButton btnInsertNoteWithGps;
	protected JToggleButton btgInsertNoteManually;
	protected JToggleButton btgInfoGpsPoints;
	protected JToggleButton btgInfoLandfills;
	/**
	 * Selected means the map no longer follows the GPS position or rotates with it.
	 * isMapPanningActive and toggleMapPanning read and change this state.
	 */
	protected JToggleButton btgDisconnectGPS;
	/**
	 * The pump, buzzer and abs/rel toggles each queue a raw write on the instrument when clicked.
	 * The set...Update methods further down change their look without sending anything.
	 */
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

	// true when sessions are managed manually, false when automatic
	protected boolean _manualSessionManagement = false;

	// SESSION GUI PANEL
	protected ASessionGuiPanel sessionGuiPanel;

	/**
	 * Constructor
	 * 
	 * @throws Exception
	 */
	public Main707074SuperFrame() throws Exception {
		// The base frame is built around the application singleton, and provides toolBar, the
		// menus and iconSize used below. Order matters here: the icons must exist before any
		// button is built. connectInstrument must also run before addButtonsToToolbar, so that
		// subclasses receive the real connected flag.
		super(SeltetraApplication.getInstance());

		// Get icons for the toolbar
		icons = createToolBarIcons(iconSize);

		// Keeps the layer-list divider consistent when the window is resized. Until a session map
		// has been built, both tested fields are null and nothing happens.
		addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentResized(ComponentEvent e) {
				// When the main window resized, move the divider accordingly
				if (mainMapPanel != null && togglePanelAnnotation != null) {
					// OPENPANEL means the list is currently closed, so the divider is held at 0.
					// Any other value means it is open, so the divider goes back to 0.3.
					if ((Integer) togglePanelAnnotation.getValue("gov.nasa.worldwind.avkey.Int8") == BTNKEY_OPENPANEL) {
						mapAndLayersPanel.setDividerLocation(0);
					} else {
						mapAndLayersPanel.setDividerLocation(0.3);
					}
				}
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});

		toolbarHeight = 170;
		menuFontSize = SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize();
		// The cast assumes the application was started with this product's configuration type. Any
		// other type throws ClassCastException here and aborts construction of the window.
		h707074ConfigurationXml = (H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml();
		// Cached here for isManualSessionManagement. The export buttons read the same flag
		// straight from the configuration each time a session opens.
		_manualSessionManagement = h707074ConfigurationXml.isManaulSessionManagementEnable();
		Log.getLog().trace(Log.DEBUG, _manualSessionManagement ? "Session Management: MANUAL" : "Session Management: AUTO");

		// ------------------------------------- MENU'S -------
		// ----------------------------

		final JMenuItem mntmCacheManager = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Cache Manager"));
		// Every menu item built in this class keeps the font name but forces bold and the
		// configured size.
		mntmCacheManager.setFont(new Font(mntmCacheManager.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmCacheManager.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Opens the tile cache manager from the jgrasstools WorldWind utilities.
				CacheUtils.openCacheManager();
			}
		});
		// The cache manager is placed in the admin menu, which the base frame provides.
		mnAdmin.add(mntmCacheManager);

		// ------------------------------------- TOOLBAR -------
		// ----------------------------
		// USER
		setButtonProperties(btnUser);

		// LICENSE
		setButtonProperties(btnLicense);

		// INSTRUMENT
		btnInstrument = new JButton();
		// Its icon is set later by connectInstrument, according to whichever instrument was found.
		btnInstrument.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Instrument Information"));
		setButtonProperties(btnInstrument);
		btnInstrument.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Shows port, serial and calibration details for whatever instrument the field
				// holds at click time.
				instrumentInfo();
			}
		});

		// CONNECT
		btnConnect = new JToggleButton();
		// The unselected and selected icons stand for the two connection states, so changing the
		// selection is enough to change the picture.
		btnConnect.setIcon(icons.getIcon(EToolBarIcons.CONNECT_DISCONNECTED));
		btnConnect.setSelectedIcon(icons.getIcon(EToolBarIcons.CONNECT_CONNECTED));
		setButtonProperties(btnConnect);
		// Presses that come less than 500 ms after the previous one produce no action event. This
		// matches the 500 ms re-enable delay after a disconnect.
		btnConnect.setMultiClickThreshhold(500);
		btnConnect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabled before any work starts, so a second click cannot start a second connect
				// or disconnect. The connect thread's finally block, or the disconnect timer,
				// enables it again.
				btnConnect.setEnabled(false);
				btnConnect_Click();
			}
		});
		// The connect button comes first on the toolbar, before the import buttons and anything
		// added by addButtonsToToolbar.
		toolBar.add(btnConnect);

		// ====================================================================
		// ============== END OF COMMON BUTTONS ===============================
		// ====================================================================

		connectInstrument(false); // <== GPS-Receiver Instantiated here.

		// see if button for import/export should be added
		addImportExportButtons();

		// Add the specific buttons to the toolbar
		addButtonsToToolbar(toolBar, h707074ConfigurationXml, connected);

		// projected CRS (Web Mercator)
		omsCrs = CRS.decode("EPSG:3857");

		// Makes GeoTools treat geographic coordinates as longitude first, system-wide, for CRS
		// lookups made after this call. omsCrs was already decoded just before this line.
		Hints.putSystemDefault(Hints.FORCE_LONGITUDE_FIRST_AXIS_ORDER, Boolean.TRUE);

		// Closing the window disposes only this window. Whether the JVM then exits depends on the
		// other windows and threads still alive.
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

		// Set the icon for the window frame
		setIconImage(SeltetraMainFrame.getWindowIcon());

		// The title reflects whether the application's instrument ended up connected after
		// connectInstrument. sessionExit repeats the same test when a session closes.
		if (SeltetraApplication.getInstance().getInstrumentFromApplication() != null
				&& SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected()) { // instrument
																													// connected

			this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Realtime GIS"));
		} else {
			this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Offline GIS"));
		}

		// Show the Session Gui Panel
		if (getSessionPanel() != null)
			getContentPane().add(getSessionPanel(), BorderLayout.CENTER);

		// pack lays out the components first, and the window is then stretched to fill the screen.
		this.pack();
		this.setExtendedState(MAXIMIZED_BOTH);

		// ------------------------------------- MENU'S -------
		// ----------------------------
		mnOption.remove(mntmConfiguration);

		// Replaces the base frame's Configuration item with one that calls this class's
		// openConfiguration. That method is empty here and is meant to be overridden.
		final JMenuItem mntm707060Configuration = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Configuration"));
		mntm707060Configuration
				.setFont(new Font(mntm707060Configuration.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntm707060Configuration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openConfiguration();
			}
		});
		mnOption.add(mntm707060Configuration);

		// replace the configuration button
		toolBar.remove(btnConfiguration);
		// The base toolbar's configuration button is removed and rebuilt with this product's icon
		// and handler. It is added back after every button added so far, including any from
		// addButtonsToToolbar, so it and btnInstrument end up at the far end.
		btnConfiguration = new JButton(icons.getIcon(EToolBarIcons.CONFIG));
		btnConfiguration.setToolTipText(icons.getToolTip(EToolBarIcons.CONFIG));
		setButtonProperties(btnConfiguration);
		btnConfiguration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					openConfiguration();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		toolBar.add(btnConfiguration);
		toolBar.add(btnInstrument);
		// A transparent toolbar lets the frame background show behind the icon-only buttons, which
		// have no content area painted either.
		toolBar.setOpaque(false);
		toolBar.setRollover(true);
	}

	// --------------------------------------------------------------------------
	// ---------------------- T O O L B A R -------------------------------------
	// --------------------------------------------------------------------------
	/**
	 * Return the right icons for the toolbar
	 * 
	 */
	protected ToolBarIcons createToolBarIcons(int _iconSize) {
		// Subclasses can override this to supply their own icon set. It is called from this
		// constructor, which runs before any subclass field initialisers.
		return new ToolBarIcons(_iconSize);
	}

	/**
	 * Return the icons for the toolbar
	 * 
	 */
	public ToolBarIcons getToolBarIcons() {
		// Lazy fallback that builds the set with the current iconSize when none exists yet.
		if (icons == null)
			icons = createToolBarIcons(iconSize);
		return icons;
	}

	/**
	 * Shows a dialog with the information of the instrument connected It is
	 * responding to a click on the instrument icon in the toolbar
	 */
	protected void instrumentInfo() {
		// Builds the text as rows of an HTML table, one row per known fact. With no instrument,
		// the text is a single translated sentence for office mode.
		StringBuilder infoText = new StringBuilder();

		if (instrument == null) {
			infoText.append(SeltetraApplication.getInstance().getStringTranslation("No Instrument connected (Office mode)"));
		} else {
			infoText.append("<TABLE>");
			infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
					.append(SeltetraApplication.getInstance().getStringTranslation("Instrument")).append(": </TD><TD><B>")
					.append(SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()))
					.append("</B></TD></TR>").toString());
			// The serial-number row is skipped when the serial is null or empty.
			if (instrument.getSerialNumber() != null && instrument.getSerialNumber().length() > 0) {
				infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
						.append(SeltetraApplication.getInstance().getStringTranslation("Serial Number")).append(": </TD><TD>")
						.append(instrument.getSerialNumber()).append("</TD></TR>").toString());
			}
			// This row appears only after readCalibrationExpiration stored a valid date.
			if (calibrationExpiration != null) {
				infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
						.append(SeltetraApplication.getInstance().getStringTranslation("Calibration Exp.")).append(": </TD><TD>")
						.append(calibrationExpiration).append("</TD></TR>").toString());
			}
			// The instrument's connector is used without a check, since a non-null instrument is
			// always the one that connected.
			infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
					.append(SeltetraApplication.getInstance().getStringTranslation("Instrument Port")).append(": </TD><TD>")
					.append(instrument.getConnector().getPortName()).append("</TD></TR>").toString());
			// With no external receiver, the GPS row shows the translated word Embedded instead of
			// a port.
			if (gpsReceiver != null) {
				infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
						.append(SeltetraApplication.getInstance().getStringTranslation("Gps Receiver")).append(": </TD><TD>")
						.append(gpsReceiver.getConnector().getPortName()).append("</TD></TR>").toString());
			} else {
				infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
						.append(SeltetraApplication.getInstance().getStringTranslation("Gps Receiver")).append(": </TD><TD>")
						.append(SeltetraApplication.getInstance().getStringTranslation("Embedded")).append("</TD></TR>")
						.toString());
			}

			infoText.append("</TABLE>");
		}

		// A single OK button, upper-cased, which is also the default option.
		String[] options = { SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase() };

		// The dialog reuses the instrument button's current icon, which may carry the satellite
		// badge.
		CommonDialogs.show_CUSTOM_DIALOG(this, infoText.toString(),
				SeltetraApplication.getInstance().getStringTranslation("Instrument Information"), 0,
				-1, btnInstrument.getIcon(), options, options[0]);

	}

	/**
	 * Called when the instrument is connected or disconnected; does nothing by
	 * default
	 */
	protected void notifyInstrumentChange(Instrument instrument, IRealTimeGps realTimeGps, boolean isAllowed) {

	}

	/**
	 * Handle the click on the connect/disconnect button
	 */
	protected void btnConnect_Click() {
		// Connect or Disconnect:
		if (btnConnect.isSelected()) {
			// the connect button stays disabled until the connection thread ends
			try {
				// Connecting runs on its own named thread, because connectInstrument blocks during
				// the port searches and the calibration wait. The finally block enables the button
				// again whether the attempt succeeded, failed or threw.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							connectInstrument(false);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							btnConnect.setEnabled(true);
						}
					}
				}, "Device Connection Thread").start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// disconnect the instrument
			mnInstrument.removeAll();
			// Disconnect path. The device menu, icon and realtime record are cleared first, then
			// the application's instrument is disconnected and disposed. That instrument must
			// exist, because its connector is used here without a null check.
			deviceMenu = null;
			btnInstrument.setIcon(icons.getIcon(EToolBarIcons.OFFICE));
			realTimeGps = null;
			SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().disconnect();
			SeltetraApplication.getInstance().getInstrumentFromApplication().dispose();
			instrument = null;
			// A null port clears the status bar. updateConnectionStatus then reads the
			// disconnected connector and switches everything to the disconnected state.
			setConnectionStatusBar(null);
			this.updateConnectionStatus();

			// disconnect and close GPS
			if (gpsReceiver != null) {
				// The external receiver is a separate device with its own connector, so it is
				// closed on its own.
				gpsReceiver.getConnector().disconnect();
				gpsReceiver.dispose();
				gpsReceiver = null;
			}

			// The docked GPS and graph frames need live data, so they are closed along with the
			// instrument.
			if (gpsSuperFrame != null) {
				gpsSuperFrame.dispose();
				gpsSuperFrame = null;
			}

			// close graph
			if (graphSuperFrame != null) {
				graphSuperFrame.dispose();
				graphSuperFrame = null;
			}

			// no more real time data, reset the handler
			RealTimeGpsDataHandler.reset();
			// Both instrument and realTimeGps are already null at this point, so subclasses
			// receive null values with isAllowed false.
			notifyInstrumentChange(instrument, realTimeGps, false);

			// re-enable the connect button after a short delay
			new Timer("btnConnect re-enable timer").schedule(new TimerTask() {
				// Runs on the Timer's own thread 500 ms later. Until then the button stays
				// disabled, so a fast second click does nothing.
				@Override
				public void run() {
					btnConnect.setEnabled(true);
				}
			}, 500);

		} // end If is disconnect

	}

	/**
	 * Makes one connection attempt and picks one of four outcomes from the configuration: external
	 * GPS found in GPS-only mode; external GPS enabled but not found, which means offline;
	 * Metrex2; or the generic Office probe, later swapped for a product-specific instrument. reset
	 * goes to the GPS and Office port searches, while the Metrex2 search always passes false.
	 * Afterwards the application's instrument, not this.instrument, decides the toolbar, status
	 * bar and licence state.
	 */
	private void connectInstrument(final boolean reset) throws Exception {
		// connect to external gps receiver
		if (h707074ConfigurationXml.isExternalGpsEnable()) {

			// A receiver left over from an earlier attempt is disconnected and disposed before a
			// new one replaces it.
			if (gpsReceiver != null) {
				gpsReceiver.getConnector().disconnect();
				gpsReceiver.dispose();
			}
			gpsReceiver = new GpsReceiver();
			// The baud rate comes from the configuration, so the port search only tries that one
			// speed for the receiver.
			gpsReceiver.setBAUDRATE(h707074ConfigurationXml.getGpsPortBaudRate());

			// The receiver is registered as the application's instrument only while it is
			// initialised and its port searched. The slot is emptied right after the search.
			SeltetraApplication.getInstance().addInstrumentToApplication(gpsReceiver);
			gpsReceiver.init(gpsReceiver.getName());

			final GpsAutoConnectDialog gpsSearchPort = new GpsAutoConnectDialog(gpsReceiver, this);
			// search the port of the gps receiver
			gpsSearchPort.start(reset);
			// Empties the application slot again. GPS-only mode re-registers the receiver just
			// below, and the other modes register their own instrument.
			SeltetraApplication.getInstance().addInstrumentToApplication(null);

			// A receiver that found no port is dropped. That sends the chain below straight into
			// the offline branch, whatever the other instrument settings say.
			if (!gpsReceiver.getConnector().isConnected())
				gpsReceiver = null;
		}

		// GPS-only mode: the receiver becomes the instrument, with no device menu and the
		// satellite icon.
		if (h707074ConfigurationXml.isExternalGpsEnable() && h707074ConfigurationXml.isExternalGpsOnly() && gpsReceiver != null) {

			instrument = gpsReceiver;
			SeltetraApplication.getInstance().addInstrumentToApplication(instrument);
			// Even a GPS receiver provides an empty realtime record; realtime handling later fills
			// it with positions.
			realTimeGps = instrument.createEmptyRealtimeGps();

			deviceMenu = null;
			btnInstrument.setIcon(Icon.createIcon("i_sat", iconSize));
			updateConnectionStatus();
		} else if (h707074ConfigurationXml.isExternalGpsEnable()
				&& (!h707074ConfigurationXml.isExternalGpsEnable() || gpsReceiver == null)) {

			// external GPS enabled but not connected ==> offline
			deviceMenu = null;
			// Reached when an external GPS is enabled but no receiver is connected. In that case
			// no other instrument is tried and the frame runs offline.
			btnInstrument.setIcon(icons.getIcon(EToolBarIcons.OFFICE));
			instrument = null;
			connected = false;
			updateConnectionStatus();
		} else if (h707074ConfigurationXml.isMetrex2Enable()) {
			// Metrex2 is registered, initialised and searched with AutoConnectDialog. A non-null
			// result from start counts as found.
			final Metrex2 metrex2 = new Metrex2(application);
			SeltetraApplication.getInstance().addInstrumentToApplication(metrex2);
			// This local variable shadows the instrument field. The field itself is set only after
			// the search succeeds.
			final Instrument instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
			instrument.init(instrument.getName());
			final AutoConnectDialog h707060AutoConnect = new AutoConnectDialog(this);
			if (h707060AutoConnect.start(false /* reset */) != null) {
				// isAllowed is read before the field assignment and written back after it, in the
				// same way as in the Office branch.
				final boolean tempAllowed = SeltetraApplication.getInstance().getInstrumentFromApplication().isAllowed();
				this.instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
				SeltetraApplication.getInstance().getInstrumentFromApplication().isAllowed = tempAllowed;

				deviceMenu = new Metrex2Menu(SeltetraApplication.getInstance(), this);

				// The Metrex2 icon replaces the office icon. The satellite badge may be added
				// later if an external receiver is also connected.
				btnInstrument.setIcon(Icon.createIcon("d_metrex2", iconSize));

				realTimeGps = instrument.createEmptyRealtimeGps();
				updateConnectionStatus();

			} else {
				// Search failed: the application slot is cleared, so the checks after the chain
				// see no instrument and deselect the connect button.
				this.instrument = null;
				SeltetraApplication.getInstance().addInstrumentToApplication(this.instrument);

			}
		} else {
			// Office is a generic probe instrument that searches the ports. When a device answers,
			// setInstrumentToApplication replaces the probe with the class matching the configured
			// default product code.
			final Office office = new Office(h707074ConfigurationXml);
			SeltetraApplication.getInstance().addInstrumentToApplication(office);
			final Instrument instrument_Office = SeltetraApplication.getInstance().getInstrumentFromApplication();
			instrument_Office.init(instrument_Office.getName());

			final AutoConnectDialog h707060AutoConnect = new AutoConnectDialog(this);

			if (h707060AutoConnect.start(reset) != null) {

					// The licence flag is copied from the probe to its replacement. The
					// replacement is a new object built from the probe's connector, so it would
					// not otherwise carry the flag.
					Instrument connectedInstrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
					final boolean tempAllowed = connectedInstrument.isAllowed();
					// The product code comes from the configuration, not from the device, so the
					// configured model decides which instrument class and menu are used.
					setInstrumentToApplication(office, h707074ConfigurationXml.getDefaultProductCode());
					this.instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();

					SeltetraApplication.getInstance().getInstrumentFromApplication().isAllowed = tempAllowed;

			} else {
				// Set Office Mode

				this.instrument = null;
				// Search failed: office mode, with no instrument, no device menu and the office
				// icon.
				deviceMenu = null;
				connected = false;

				btnInstrument.setIcon(icons.getIcon(EToolBarIcons.OFFICE));

			}
			// The probe is disposed in both outcomes. On success, the application already holds
			// its replacement.
			instrument_Office.dispose();

			// Only a real instrument provides a realtime record. In office mode realTimeGps is
			// left unchanged.
			if (this.instrument != null) {
				realTimeGps = this.instrument.createEmptyRealtimeGps();
			}

			updateConnectionStatus();
		}

		// update the toolbar and the status bar according to the connection
		// and the license
		if (SeltetraApplication.getInstance().getInstrumentFromApplication() != null
				&& SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected()) {
			// A connected GPS receiver always counts as licensed; any other instrument needs
			// isAllowed.
			final boolean hasLicense = SeltetraApplication.getInstance().getInstrumentFromApplication()
					.isAllowed() || SeltetraApplication.getInstance().getInstrumentFromApplication() instanceof GpsReceiver;

			// Brings the toggle in line with the result. This also covers the constructor's call,
			// where no click happened.
			btnConnect.setSelected(true);
			// The port name of the application's instrument goes into the status bar.
			setConnectionStatusBar(SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().getPortName());
			setLicenseStatusBar(hasLicense);

			// combine the instrument icon with the GPS icon
			if (gpsReceiver != null && !(instrument instanceof GpsReceiver))
				btnInstrument.setIcon(new CombinedIcon(btnInstrument.getIcon(), Icon.createScaledIcon("o_sat", 6,
						iconSize)));

			// Blocks for up to two seconds when the instrument uses HUProtocol; see
			// readCalibrationExpiration.
			readCalibrationExpiration();

			// Subclasses learn the final instrument, realtime record and licence state only after
			// the calibration read has ended.
			notifyInstrumentChange(instrument, realTimeGps, hasLicense);

		} else {
			// Failed attempt: the toggle is deselected so the next click tries to connect again,
			// and the status bar shows no port.
			btnConnect.setSelected(false);
			setConnectionStatusBar(null);
		}
	}

	/**
	 * Checks whether the instrument is connected and updates the connect button tooltip,
	 * the realtime handlers and the clean memory menu item accordingly.
	 */
	private  void updateConnectionStatus() {
		// connected follows the connector of the application's instrument, not the instrument
		// field. With no application instrument it is false.
		if (SeltetraApplication.getInstance().getInstrumentFromApplication()==null)
		{	connected=false;}
		else
		{	connected=SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected();}
		if (connected) {
			try {
				// The tooltip tells the user which action the next click on the connect button
				// will take.
				btnConnect.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Instrument Connected - Push to disconnect"));
				// Sets up realtime handling with the instrument and the logged-in user, then
				// applies the configured speed limit. SpatialDataHandler is then switched to
				// realtime.
				RealTimeGpsDataHandler.getInstance().init(instrument,SeltetraApplication.getInstance().getLoggedUser(),null,null);
				RealTimeGpsDataHandler.getInstance().setSpeedLimit(h707074ConfigurationXml.getMaxVitesseKmh());
				SpatialDataHandler.getInstance().doRealtime();
				/**
				 *  check if we can clean memory
				 */		
				ICleanMemoryFrame cleanMemoryFrame=getCleanMemoryFrame();
				// The dialog built just above serves only as a test. The menu action asks
				// getCleanMemoryFrame for a fresh dialog on every click.
				if (cleanMemoryFrame!=null){
					mntmCleanMemory = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Clear Instrument Memory"));
					mntmCleanMemory.setFont(mntmCleanMemory.getFont().deriveFont(Font.BOLD, this.menuFontSize));
					mntmCleanMemory.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent arg0) {
							getCleanMemoryFrame().setVisible(true);
						}
					});
					// The item goes at the end of the Options menu, after the Configuration item
					// that replaced the base one.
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
			// Losing the instrument also closes any external receiver, so the disconnected state
			// leaves no receiver open.
			if (gpsReceiver != null) {				
				gpsReceiver.getConnector().disconnect();
				gpsReceiver.dispose();
				gpsReceiver = null;
			}
			// The menu item is removed only if one was added before.
			if (mntmCleanMemory!=null)
				mnOption.remove(mntmCleanMemory);
			mntmCleanMemory=null;
		}
	}
	
	/**
	 * Deselects all selected tools except the one that corresponds to the caller.
	 */
	protected void deselectAllTools(JToggleButton caller) {
		// Each other tool that is visible, enabled and selected is clicked, not just deselected,
		// so its own listener runs and resets the map tool to NONE. Callers set their own tool
		// afterwards, so the caller's tool is the one left active. Passing null releases every
		// tool.
		JToggleButton tmpCmp;
		JToggleButton[] toolButtonsArray = {
				btgInfoGpsPoints, btgInfoLandfills,
				btgZoomByBox,
				btgAddLandfillManually,
				btgAddControlPointsManually,btgRemoveControlPoints,
				btgGpsPointCharterTool,
				btgInsertLeakManually, 
				btgInsertNoteManually,btgInsertAnomaly	
		}; 
		for (JToggleButton toolBtn: toolButtonsArray) {
			// Tools not built in this session are null and skipped; hidden or disabled ones keep
			// their state.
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
			// Each start-screen button exists only when its configuration flag is on. A disabled
			// one is set to null, so showButton skips it when sessions open and close. Every
			// handler prints exceptions and does not pass them on.
			btnImportShapeMap = new JButton(icons.getIcon(EToolBarIcons.IMPORT_SHAPEMAP));
			
			btnImportShapeMap.setToolTipText(icons.getToolTip(EToolBarIcons.IMPORT_SHAPEMAP));
			setButtonProperties(btnImportShapeMap);
			btnImportShapeMap.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					try {
		
						// importShapeMap is an empty hook here, so the button does nothing unless
						// a subclass overrides it.
						importShapeMap();
					} catch (Exception e) {e.printStackTrace();}
				}
			});
			toolBar.add(btnImportShapeMap);
		}
		else
			btnImportShapeMap = null;
		if (h707074ConfigurationXml.isImportMapsforgeEnable()) {
			// The Mapsforge button runs importMapsforge, which opens a browser and the local map
			// folder rather than importing a file itself.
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
			// Session synchronisation is an abstract hook that every subclass implements.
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
			// The landfill, grid and control-point shape imports are abstract hooks; this class
			// only wires them to buttons.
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
			// Session import; the default hook does nothing.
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

	/**
	 * Called first by sessionExit, before the map panel is disposed.
	 */
	protected abstract void closecurSession(); 
	
	protected void addLandfill() {
		// The ADD_LANDFILL tool decides what map clicks do next. When the toolbar calls this,
		// deselectAllTools has already released the other tools.
		mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_LANDFILL);

	}


	/**
	 * Hook for subclasses to add the buttons that should be added to the toolbar.
	 */
	protected void addButtonsToToolbar(JToolBar toolBar, H707074SuperConfigurationXml configurationXml, boolean isConnected){
		
	}

	
	/**
	 * Called by addWorkingPanel right after the session panel is removed; empty by default.
	 */
	protected void removeButtonsFromToolbarOnWorkingPanelAdd (JToolBar toolBar) {}
	

	/**
	 * End session: close it, remove the map panel and the session buttons,
	 * show the start buttons again and add the Session panel.
	 */
	public void sessionExit(Session session) {
		//close session
		closecurSession();
		
		// The title goes back to Realtime or Offline according to the application's instrument,
		// the same test the constructor uses.
		if (SeltetraApplication.getInstance().getInstrumentFromApplication()!=null
				&& SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected()){
			setTitle(SeltetraApplication.getInstance().getStringTranslation("Realtime GIS"));	
		} else{
			setTitle(SeltetraApplication.getInstance().getStringTranslation("Offline GIS"));
		}
		// dispose map panel
		disposeMapPanel();
		// The docked frames belong to the session map and are closed with it.
		if (gpsSuperFrame!=null){
			gpsSuperFrame.dispose();
			gpsSuperFrame=null;
		}
		if (graphSuperFrame!=null){
			graphSuperFrame.dispose();
			graphSuperFrame=null;
		}
		
		// Session buttons are removed from the toolbar, not just hidden, because addWorkingPanel
		// builds new ones for each session. Null ones are skipped.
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
		
		// Start-screen buttons were only hidden when the session opened, so here they are shown
		// again.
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

		// Puts the session panel back. Unlike the constructor, no null check is made here.
		getContentPane().add(getSessionPanel(), BorderLayout.CENTER);
		// addButtonsToToolbar runs again with the current connection state, as it did in the
		// constructor.
		addButtonsToToolbar(toolBar, h707074ConfigurationXml,connected);
		// Realtime updates stop once the map that showed them has gone.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		repaint();
	}


	private void addMapPanel(){
		// Called at the end of executeSessionStart, after the toolbar is complete.
		getContentPane().add(mapAndLayersPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Null or detached buttons are ignored, and a failing remove is swallowed. This lets callers
	 * pass every button field, whatever the session actually created.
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
	 * Null-safe, so buttons that the configuration turned off can be passed without a check.
	 */
	protected void showButton(AbstractButton button, boolean setVisible) {
		if (button!=null) {
				button.setVisible(setVisible);
		}
	}
	
	
	/**
	 * Requires a map built by createMapPanel. Both map fields are cleared, so the resize handler
	 * and later checks see no map.
	 */
	private void disposeMapPanel(){
		mapAndLayersPanel.dispose();
		getContentPane().remove(mapAndLayersPanel);
		mainMapPanel.freeResources();
		mainMapPanel=null;
		layerPanel=null;
	}

	
	/**
	 * Switches from the start screen to a session. The session panel goes out and the start
	 * buttons are hidden, the map is built, and the zoom and exit buttons are added before
	 * executeSessionStart adds the rest.
	 */
	public void addWorkingPanel() {
		// The session is taken from the application, so it must be set as current before this is
		// called.
		Session session=SeltetraApplication.getInstance().getCurrentSession();
		
		getContentPane().remove(this.getSessionPanel());
		removeButtonsFromToolbarOnWorkingPanelAdd (toolBar) ;
		
		try {
			// With an instrument, the title becomes its serial number; any failure leaves the old
			// title.
			if (instrument!=null)
				if (instrument.getSerialNumber()!=null)
					setTitle("  Serial Nr: "+instrument.getSerialNumber());
		} catch (Exception e) {	}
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
		// The map must exist before executeSessionStart, which adds the split panel to the window
		// and reads the docked frames.
		createMapPanel();

		// The exit button is added before the zoom buttons, which puts it first among the session
		// buttons.
		addbutton_SessionExit(session);

		addbutton_ZoomIn();
		addbutton_ZoomOut();
		addbutton_ZoomToLandfill();
		addbutton_ZoomByBox();
		executeSessionStart(session);
	}

	protected void executeSessionStart(Session session) {

		// Builds the session toolbar in a fixed order, which is the order the buttons appear in.
		// It then adds the map, and for an open session with live or simulated data it starts
		// realtime updates.
		btgStart=new JToggleButton(icons.getIcon(EToolBarIcons.LOG_STOPPED));
		btgStart.setSelectedIcon(icons.getIcon(EToolBarIcons.LOG_STARTED));
		btgStart.setToolTipText(icons.getToolTip(EToolBarIcons.LOG_STOPPED));
		setButtonProperties(btgStart);
		// Without an instrument, the start button is hidden unless GPS is simulated.
		if (instrument==null)
			if (!FakeGpsSimulator.DO_SIMULATE_GPS)
		{	// no instrument and no simulation: logging is not possible
			btgStart.setVisible(false);
		}
		btgStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Releases any selected map tool before logging starts or stops.
				deselectAllTools(null);
				if (btgStart.isSelected()) {
					startLogging();
				} else {
					stopLogging();
				}
			}
		});
		// Only an open session with live or simulated data gets the start button on the toolbar;
		// otherwise the button exists but is never added.
		if (session.isOpen())
			if (connected || FakeGpsSimulator.DO_SIMULATE_GPS)
				toolBar.add(btgStart);



		// Every addbutton_ call below checks its own flags, and leaves its field null when the
		// button is off.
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

		// The landfill tool is added after the insert tools, so a session shows insertions before
		// drawing tools.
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
		
		// The map goes into the window only after every button exists, followed by one repaint.
		addMapPanel();

		repaint();
		// Parsed as (instrument non-null and connected) or simulating, so a simulation starts
		// realtime even with no instrument.
		if (session.isOpen())
			if (instrument!=null && instrument.getConnector().isConnected() || 
					RealTimeGpsDataHandler.getInstance().isSimulating())
			{
				// The spatial handler is told logging started before realtime begins delivering
				// points.
				SpatialDataHandler.getInstance().setLoggingStarted();	
				RealTimeGpsDataHandler.getInstance().startRealTime();
				// Alarm thresholds are read from every instrument except Metrex2, and that
				// includes a GPS-only receiver.
				if (instrument!=null)
					if (!(instrument instanceof Metrex2) )
						readAllarm();
			}
		
		
	}

    public void startLogging() {
        if (btgStart != null) {
            // Sets the toggle itself, so this works both from the button and when called directly.
            btgStart.setSelected(true);
            btgStart.setToolTipText(icons.getToolTip(EToolBarIcons.LOG_STARTED));
            try {
                // Logging needs a connected instrument whose current record has status "A", unless
                // GPS is simulated. If there is no current record, getStatus throws, and the catch
                // below shows the no-signal message instead.
                if ((instrument == null || instrument.getConnector().isConnected() == false
                        || RealTimeGpsDataHandler.getInstance().getCurRealTimeGps().getStatus().equals("A") == false)
                        && FakeGpsSimulator.DO_SIMULATE_GPS == false) {
                    // The toggle is undone so the button does not show logging as started.
                    btgStart.setSelected(false);
                    CommonDialogs.show_ERROR_MESSAGE(this, "No Instrument connected, please connect an Instrument and try again");
                } else {
                    // Buttons switch to logging mode before the first point is queued.
                    handleButtonsOnStart();
                    if (FakeGpsSimulator.DO_SIMULATE_GPS) {
                        // In simulation, realtime is started here as well, whatever
                        // executeSessionStart did.
                        RealTimeGpsDataHandler.getInstance().startRealTime();
                    }
                    IRealTimeGps realTimeGps = RealTimeGpsDataHandler.getInstance().getCurRealTimeGps();
                    if (realTimeGps != null) {
                        // The current record is tagged with the start event. The queue is cleared
                        // first, so the start event is the next point processed.
                        realTimeGps.setEvenement(BaseEvents.DEBUT_TOURNEE.getEventCode());
                        RealTimeGpsDataHandler.getInstance().clearGpsPointToProcessingQueue();
                        RealTimeGpsDataHandler.getInstance().addGpsPointToProcessingQueue(realTimeGps);
                        try {
                            // The start point is also drawn on the events layer in that event's
                            // colour; a drawing failure is only logged.
                            BaseEvents startPointDescriptor = BaseEvents.forEvent(BaseEvents.DEBUT_TOURNEE.getEvent());
                            mainMapPanel.getGpsPointsEventiLayer().addNewPoint(realTimeGps.getLat(), realTimeGps.getLon(), startPointDescriptor.getColorInt());
                        } catch (Exception e) {
                            Log.getLog().traceException(e);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during the checks or the start leaves the toggle deselected and
                // shows the GPS-signal message.
                btgStart.setSelected(false);
                CommonDialogs.show_ERROR_MESSAGE(this, "No GPS Signal available, please make sure you have a vaid GPS Signal and try again");
            }
        }
    }

    public void stopLogging() {
        if (btgStart != null) {
            // Sets the toggle itself, so this works from the button and when called directly.
            btgStart.setSelected(false);
            btgStart.setToolTipText(icons.getToolTip(EToolBarIcons.LOG_STOPPED));

            com.seltetra.database.nonspatial.objects.Session currentSession;
            // The end date goes to the emergency session when one exists, otherwise to the current
            // session.
            if (SeltetraApplication.getInstance().getEmergencySession() == null) {
                currentSession = SeltetraApplication.getInstance().getCurrentSession();
            } else {
                currentSession = SeltetraApplication.getInstance().getEmergencySession();
            }
            try {
                // Pauses 700 ms on the calling thread, which is the event thread when the button
                // is clicked, before the end time is taken.
                Thread.sleep(700);
            } catch (InterruptedException e) {
                Log.getLog().traceException(e);
            }
            try {
                DbSessionHandler dbSessionHandler = new DbSessionHandler();
                // The end time is the wall-clock time in milliseconds since the epoch. A database
                // failure is only logged, and logging still stops.
                Long endTimeStamp = new DateTime().getMillis();
                dbSessionHandler.updateEndDateSession(currentSession, endTimeStamp);
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }

            com.seltetra.main.instrument.instrument.IRealTimeGps realTimeGps = RealTimeGpsDataHandler.getInstance().getCurRealTimeGps();
            // As at the start, the end event replaces whatever was queued and is drawn in its own
            // colour.
            realTimeGps.setEvenement(BaseEvents.FIN_TOURNEE.getEventCode());
            RealTimeGpsDataHandler.getInstance().clearGpsPointToProcessingQueue();
            RealTimeGpsDataHandler.getInstance().addGpsPointToProcessingQueue(realTimeGps);
            try {
                BaseEvents stopPointDescriptor = BaseEvents.forEvent(BaseEvents.FIN_TOURNEE.getEvent());
                mainMapPanel.getGpsPointsEventiLayer().addNewPoint(realTimeGps.getLat(), realTimeGps.getLon(), stopPointDescriptor.getColorInt());
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }
            // Buttons return to review mode last, after the end point has been queued.
            handleButtonsOnStop();
        }
    }

    private void toggleToolBarButtons(boolean started) {
        // While logging, the session cannot be left through the exit button.
        if (btnSessionExit != null) {
            btnSessionExit.setEnabled(!started);
        }
        // started true hides the export, review and editing tools and shows the GPS-based insert
        // and test buttons, which are created hidden. false reverses both.
        showButton(btnExportKml, !started);
        showButton(btnExportCsv, !started);
        showButton(btnExportShp, !started);
        showButton(btnExportGpx, !started);
        showButton(btnExportTxt, !started);
        showButton(btnPrintReport, !started);
        showButton(btnViewLeaks, !started);
        showButton(btgInfoGpsPoints, !started);
        showButton(btgInfoLandfills, !started);
        showButton(btnGpsPointsFilter, !started);
        showButton(btgAddControlPointsManually, !started);
        showButton(btnAddControlPointsDialog, !started);
        showButton(btgRemoveControlPoints, !started);
        showButton(btgAddLandfillManually, !started);
        showButton(btgGpsPointCharterTool, !started);
        showButton(btnImportShapeMap, !started);
        showButton(btgInsertLeakManually, !started);
        showButton(btgInsertAnomaly, !started);
        showButton(btgInsertNoteManually, !started);

        // Inserting a leak or note at the GPS position is offered only while logging, when a
        // current fix exists.
        showButton(btnInsertLeakWithGps, started);
        showButton(btnInsertNoteWithGps, started);

        showButton(btnTestLaser, started);
        showButton(btnTestMetrex3, started);

    }

    /**
     * Thin hooks around the toggle, which subclasses can extend for start and stop.
     */
    protected void handleButtonsOnStop() {
        toggleToolBarButtons(false);
    }

    protected void handleButtonsOnStart() {
        toggleToolBarButtons(true);
    }

    private void addbutton_AddControlPointsDialog(final com.seltetra.database.nonspatial.objects.Session session) {
        if (h707074ConfigurationXml.isAddPlanPointsDialogEnable()) {
            // Opens insertPlanPointsDialog, empty here, after releasing any selected tool.
            btnAddControlPointsDialog = new JButton(icons.getIcon(EToolBarIcons.PLANPOINTS_DIALOG));
            btnAddControlPointsDialog.setToolTipText(icons.getToolTip(EToolBarIcons.PLANPOINTS_DIALOG));
            setButtonProperties(btnAddControlPointsDialog);
            btnAddControlPointsDialog.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final java.awt.event.ActionEvent evt) {
                    deselectAllTools(null);
                    try {
                        insertPlanPointsDialog(mainMapPanel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            toolBar.add(btnAddControlPointsDialog);
        } else {
            btnAddControlPointsDialog = null;
        }
    }

    private void addbutton_AddControlPoints(final com.seltetra.database.nonspatial.objects.Session session) {
        if (h707074ConfigurationXml.isAddPlanPointsEnable()) {
            btgAddControlPointsManually = new JToggleButton(icons.getIcon(EToolBarIcons.PLANPOINTS_DISABLED));
            btgAddControlPointsManually.setSelectedIcon(icons.getIcon(EToolBarIcons.PLANPOINTS_ENABLED));
            btgAddControlPointsManually.setToolTipText(icons.getToolTip(EToolBarIcons.PLANPOINTS_DISABLED));
            setButtonProperties(btgAddControlPointsManually);
            btgAddControlPointsManually.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final java.awt.event.ActionEvent evt) {
                    try {
                        // Selected: the other tools are released and the map gets ADD_PLANPOINT.
                        // Deselected: the map tool becomes NONE.
                        if (btgAddControlPointsManually.isSelected()) {
                            deselectAllTools(btgAddControlPointsManually);
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_PLANPOINT);
                        } else {
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            toolBar.add(btgAddControlPointsManually);
        } else {
            btgAddControlPointsManually = null;
        }
    }

    private void addbutton_RemoveControlPoints(final com.seltetra.database.nonspatial.objects.Session session) {
        // The remove tool exists whenever either way of adding control points is enabled.
        if (!h707074ConfigurationXml.isAddPlanPointsEnable() && !h707074ConfigurationXml.isAddPlanPointsDialogEnable()) {
            btgRemoveControlPoints = null;
        } else {
            btgRemoveControlPoints = new JToggleButton(icons.getIcon(EToolBarIcons.PLANPOINTS_REMOVE_DISABLED));
            btgRemoveControlPoints.setSelectedIcon(icons.getIcon(EToolBarIcons.PLANPOINTS_REMOVE_ENABLED));
            btgRemoveControlPoints.setToolTipText(icons.getToolTip(EToolBarIcons.PLANPOINTS_REMOVE_DISABLED));
            setButtonProperties(btgRemoveControlPoints);
            btgRemoveControlPoints.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final java.awt.event.ActionEvent evt) {
                    try {
                        if (btgRemoveControlPoints.isSelected()) {
                            deselectAllTools(btgRemoveControlPoints);
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.REMOVE_PLANPOINTS);
                        } else {
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            toolBar.add(btgRemoveControlPoints);
        }
    }

    protected void insertPlanPointsDialog(IMapPanel mainMapPanel) throws Exception {
    }

    protected void leftWorkList(boolean enabled) {
    }

    private void createMapPanel() {
        try {
            // Builds the map from subclass parameters, the docked frames, the layer controller,
            // the split panel and the arrow annotation. Any exception is printed, and the fields
            // built up to that point stay as they are.
            final MapParameters mapParameters = getMapParameters();
            mainMapPanel = new MainMapPanelLandfill(mapParameters);
            // Example: a 1920 x 1080 screen area gives y = 1920 and x = 1045. Through their
            // helpers, both docked frames receive 1045 first and 1920 second.
            Dimension dim = Utilities.getScreenArea(this);
            final int y = dim.width;
            final int x = dim.height - 35;
            // The docked frames need an instrument; in simulation the instrument field must still
            // be non-null.
            if (instrument != null && (instrument.getConnector().isConnected() || FakeGpsSimulator.DO_SIMULATE_GPS)) {
                insertExternalFrameGPS(y, x, true);
                insertExternalFrameGpraph(y, x, true);
            }
            layerPanel = new LayersPanelController(mainMapPanel);
            // The docked frames, which may be null, are handed to the tools controller.
            MainToolsController mainToolsController = new MainToolsController(mainMapPanel, layerPanel, gpsSuperFrame, graphSuperFrame, null);

            mapAndLayersPanel = new MainMapAndLayersPanel(mainToolsController, mainMapPanel);
            // Layer icons are 70 % of the toolbar icon size, truncated: an icon size of 48 gives
            // 33.
            final int layerIconsSize = (int) (iconSize * 0.7f);
            layerPanelButtonLayer = mainMapPanel.getLayerPanelButtonLayer();
            AnnotationAttributes defaultAttributes = new AnnotationAttributes();
            // Fully transparent background, no corner radius and no border, so only the arrow
            // image shows.
            defaultAttributes.setBackgroundColor(new Color(0f, 0f, 0f, 0f));
            defaultAttributes.setCornerRadius(0);
            defaultAttributes.setSize(new Dimension(layerIconsSize, layerIconsSize));
            defaultAttributes.setBorderWidth(0d);
            //initialize the annotation
            togglePanelAnnotation = new ScreenRelativeAnnotation("", 0, 0.5);
            togglePanelAnnotation.setKeepFullyVisible(true);
            togglePanelAnnotation.getAttributes().setDefaults(defaultAttributes);
            //Tells us if the panel is currently open or closed
            togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.Int8", BTNKEY_OPENPANEL);
            // DisplayName holds the text that ToolTipController shows when the pointer rests on
            // the arrow.
            togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.DisplayName", SeltetraApplication.getInstance().getStringTranslation("Open Layer Panel"));
            togglePanelAnnotation.getAttributes().setImageSource(Icon.createImage("o_arrow_right", layerIconsSize));
            layerPanelButtonLayer.addAnnotation(togglePanelAnnotation);
            // Created for the listeners it registers on the WorldWind window; the instance itself
            // is not kept.
            new ToolTipController(mainMapPanel.getWwd());
            mainMapPanel.getWwd().addSelectListener(new SelectListener() {
                public void selected(SelectEvent event) {
                    // Toggle the layer panel when its annotation is clicked
                    if (event.getEventAction().equals(SelectEvent.LEFT_CLICK) && event.hasObjects()
                            && (event.getTopObject() instanceof Annotation)) {

                        PickedObject po = event.getTopPickedObject();
                        // The key is read from whichever annotation was clicked. Annotations
                        // without this key give null and are ignored.
                        Object intObj = ((AVListImpl) po.getObject()).getValue("gov.nasa.worldwind.avkey.Int8");

                        if (intObj != null) {
                            
                            switch ((Integer) intObj) {
                                // Opening: divider to 0.3, the arrow points left, the tooltip and
                                // key switch to closing, and the graph frame is hidden.
                                case BTNKEY_OPENPANEL:
                                    mapAndLayersPanel.setDividerLocation(0.3d);
                                    togglePanelAnnotation.getAttributes().setImageSource(Icon.createImage("o_arrow_left", layerIconsSize));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.DisplayName", SeltetraApplication.getInstance().getStringTranslation("Close Layer Panel"));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.Int8", BTNKEY_CLOSEPANEL);
                                    setExternalFrameGraphVisible(false);
                                    break;
                                // Closing: divider to 0, the arrow points right, the tooltip and
                                // key switch back to opening, and the graph frame is shown again.
                                case BTNKEY_CLOSEPANEL:
                                    mapAndLayersPanel.setDividerLocation(0);
                                    togglePanelAnnotation.getAttributes().setImageSource(Icon.createImage("o_arrow_right", layerIconsSize));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.DisplayName", SeltetraApplication.getInstance().getStringTranslation("Open Layer Panel"));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.Int8", BTNKEY_OPENPANEL);
                                    setExternalFrameGraphVisible(true);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void insertExternalFrameGpraph(int y, int x, boolean visible) {
        // The graph frame receives this frame, then x and y as passed by createMapPanel.
        graphSuperFrame = new GraphSuperFrame(this, x, y);
        graphSuperFrame.setVisible(visible);
    }

    protected void insertExternalFrameGPS(int y, int x, boolean visible) {
        // The GPS frame also receives the fixed toolbar height.
        gpsSuperFrame = new GpsSuperFrame(this, x, y, toolbarHeight);
        gpsSuperFrame.setVisible(visible);
    }

    public void setExternalFrameGraphVisible(boolean visible) {
        // Acts only when the graph frame exists and the GPS frame is visible; createMapPanel
        // creates both frames together.
        if (graphSuperFrame != null && gpsSuperFrame.isVisible()) {
            graphSuperFrame.setVisible(visible);
        }
    }

    public void setExternalFrameGPSVisible(boolean visible) {
        if (gpsSuperFrame != null) {
            gpsSuperFrame.setVisible(visible);
        }
    }

    protected void setButtonProperties(AbstractButton button) {
        // Shared look for every toolbar button: no rollover, a transparent content area, and no
        // action for presses within 500 ms of the previous one.
        button.setRolloverEnabled(false);
        button.setContentAreaFilled(false);
        button.setMultiClickThreshhold(500);
    }

    private void addbutton_ZoomOut() {
        btnZoomOut = new JButton(icons.getIcon(EToolBarIcons.ZOOM_OUT));
        btnZoomOut.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_OUT));
        setButtonProperties(btnZoomOut);
        btnZoomOut.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                try {
                    // One zoom step out; the zoom-in button uses +1.
                    mainMapPanel.zoomBy(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        toolBar.add(btnZoomOut);
    }

	/**
	 * A class that has the custom icons and the tooltips
	 * @see com.seltetra._707074.main.ToolBarIcons
	 */
	
	/**
	 * The instrument
	 */
	
	/**
	 * The MainMapPanel
	 */
	
	/**
	 * The configuration that enables or disables the toolbar buttons
	 */
	
	/**
	 * Passed to the exports: whether they use the snapped positions
	 */
	
	/**
	 * connected true if the instument is connected.
	 */

	/**
	 * ZoomIn
	 */
	/**
	 * ZoomByBox
	 */
	/**
	 * Zoom To Landfill 
	 */
	/**
	 * insert anomalie
	 */
	/**
	 * insert note with gps
	 */
	/**
	 * insertNote manually
	 */
	/**
	 * center on current poz
	 */
	/**
	 * Pump 
	 */
	/**
	 * Buzzer button
	 */
	/**
	 * Absolut or relative measurement
	 */
	/**
	 * Print report
	 */
	/**
	 * Test laser
	 */
	/**
	 * Test metrex 3
	 */
	/**
	 * Export shapefile
	 */
	/**
	 * Export gpx
	 */
	/**
	 * Export kml
	 */
	/**
	 * Export csv fiule
	 */
	/**
	 * Export txt file
	 */
	
	/**
	 * btgAddLandfillManually
	 */
	
		
	/**
	 * Button: add a landfill manually
	 */
	private void addbutton_AddLandfillbyBox() {
		// Selecting hands control to addLandfill, which subclasses may override; deselecting
		// returns the map to no tool.
		if(h707074ConfigurationXml.isAddLandfillManuallyEnable()) {
			btgAddLandfillManually = new JToggleButton(icons.getIcon(EToolBarIcons.ADDLANDFILL_DISABLED));
			btgAddLandfillManually.setSelectedIcon(icons.getIcon(EToolBarIcons.ADDLANDFILL_ENABLED));
			btgAddLandfillManually.setToolTipText(icons.getToolTip(EToolBarIcons.ADDLANDFILL_DISABLED));
			setButtonProperties(btgAddLandfillManually);
			btgAddLandfillManually.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						if(btgAddLandfillManually.isSelected()) {
							deselectAllTools(btgAddLandfillManually);
							addLandfill();
						} else {
							mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btgAddLandfillManually);
		} else {
			btgAddLandfillManually = null;
		}
	}
	
	/**
	 * Button: zoom in
	 */
	private void addbutton_ZoomIn() {
		btnZoomIn = new JButton(icons.getIcon(EToolBarIcons.ZOOM_IN));
		btnZoomIn.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_IN));
		setButtonProperties(btnZoomIn);
		btnZoomIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// One zoom step in, taken on the current map panel at click time.
					mainMapPanel.zoomBy(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		toolBar.add(btnZoomIn);
	}
	/**
	 * Button: zoom by box
	 */
	private void addbutton_ZoomByBox() {
		// Selected: the other tools are released and a box drawn on the map sets the view;
		// deselected returns to no tool.
		if(h707074ConfigurationXml.isZoomByBoxEnable()) {
			btgZoomByBox = new JToggleButton(icons.getIcon(EToolBarIcons.ZOOM_BOX_DISABLED));
			btgZoomByBox.setSelectedIcon(icons.getIcon(EToolBarIcons.ZOOM_BOX_ENABLED));
			btgZoomByBox.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_BOX_DISABLED));
			setButtonProperties(btgZoomByBox);
			btgZoomByBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if(btgZoomByBox.isSelected()) {
						deselectAllTools(btgZoomByBox);
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.ZOOMBYBOX);
					} else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}
				}
			});
			toolBar.add(btgZoomByBox);
		} else {
			btgZoomByBox = null;
		}
	}

	/**
	 * Button: Zoom to Landfill
	 */
	private void addbutton_ZoomToLandfill() {
		// Zooming to the landfill is an abstract hook; any selected tool is released first.
		if(h707074ConfigurationXml.isZoomToPlantEnable()) {
			btnZoomToLandfill = new JButton(icons.getIcon(EToolBarIcons.ZOOM_LANDFILL));
			btnZoomToLandfill.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_LANDFILL));
			setButtonProperties(btnZoomToLandfill);
			btnZoomToLandfill.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						deselectAllTools(null);
						zoomToLandfill();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnZoomToLandfill);
		} else {
			btnZoomToLandfill = null;
		}
	}
	
	
	/**
	 * Button: Export Csv
	 */
	private void addbutton_ExportCsv() {
		// Exports need their own flag and manual session management as well, so no export button
		// appears in automatic mode.
		if(h707074ConfigurationXml.isExportCsvEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportCsv = new JButton(icons.getIcon(EToolBarIcons.EXPORT_CSV));
			btnExportCsv.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_CSV));
			setButtonProperties(btnExportCsv);
			btnExportCsv.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						// Each export receives this frame, the snapped flag, and the application's
						// current session at click time, not the session the button was built for.
						exportCsv(Main707074SuperFrame.this, useSnappedForExport, SeltetraApplication.getInstance().getCurrentSession());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnExportCsv);
		} else {
			btnExportCsv = null;
		}
	}
	
	
	/**
	 * Button: Export Shp
	 */
	private void addbutton_ExportShp() {
		if(h707074ConfigurationXml.isExportShpEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportShp = new JButton(icons.getIcon(EToolBarIcons.EXPORT_SHP));
			btnExportShp.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_SHP));
			setButtonProperties(btnExportShp);
			btnExportShp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						exportShp(Main707074SuperFrame.this, useSnappedForExport, SeltetraApplication.getInstance().getCurrentSession());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnExportShp);
		} else {
			btnExportShp = null;
		}
	}

	
	/**
	 * Button: Exportation gpx
	 */
	private void addbutton_ExportGpx() {
		if(h707074ConfigurationXml.isExportGpxEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportGpx = new JButton(icons.getIcon(EToolBarIcons.EXPORT_GPX));
			btnExportGpx.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_GPX));
			setButtonProperties(btnExportGpx);
			btnExportGpx.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						// The GPX hook takes no arguments and is empty here.
						exportGpx();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnExportGpx);
		} else {
			btnExportGpx = null;
		}
	}
	
	private void addbutton_ExportKml() {
		if(h707074ConfigurationXml.isExportKmlEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportKml = new JButton(icons.getIcon(EToolBarIcons.EXPORT_KML));
			btnExportKml.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_KML));
			setButtonProperties(btnExportKml);
			btnExportKml.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// exportKML forwards the shared snapped flag and the current session to a
					// private exporter.
					exportKML();
				}
			});
			toolBar.add(btnExportKml);
		} else {
			btnExportKml = null;
		}
	}

	private void addbutton_ExportTxt() {
		if(h707074ConfigurationXml.isExportTxtEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportTxt = new JButton(icons.getIcon(EToolBarIcons.EXPORT_TXT));
			btnExportTxt.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_TXT));
			setButtonProperties(btnExportTxt);
			btnExportTxt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					exportTXT();
				}
			});
			toolBar.add(btnExportTxt);
		} else {
			btnExportTxt = null;
		}
	}
	
	

	protected void addbutton_TestLaser(Session session) {
		// Test buttons need an open session, a live connection and an instrument that reports the
		// feature. They start hidden, and toggleToolBarButtons shows them while logging.
		if(session.isOpen() && connected && instrument!=null && instrument.getTestLaserOne()) {
			btnTestLaser = new JButton(icons.getIcon(EToolBarIcons.TEST_LASER));
			btnTestLaser.setToolTipText(icons.getToolTip(EToolBarIcons.TEST_LASER));
			setButtonProperties(btnTestLaser);
			btnTestLaser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// testLaserone is an empty hook here.
					testLaserone();
				}
			});
			btnTestLaser.setVisible(false);
			toolBar.add(btnTestLaser);
		} else {
			btnTestLaser = null;
		}
	}
	
	/**
	 * testLaserone
	 */
	protected void testLaserone() {
		
	}
	
	/**
	 * testMetrex3
	 */
	protected void testMetrex3() {
		
	}
	
	
	
	
	
	/**
	 * Button: test Metrex 3
	 * @param session - the session
	 */
	protected void addbutton_TestMetrex3(Session session) {
		if(session.isOpen() && connected && instrument!=null && instrument.getTestMetrex3()) {
			btnTestMetrex3 = new JButton(icons.getIcon(EToolBarIcons.TEST_METREX));
			btnTestMetrex3.setToolTipText(icons.getToolTip(EToolBarIcons.TEST_METREX));
			setButtonProperties(btnTestMetrex3);
			btnTestMetrex3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					testMetrex3();
				}
			});
			btnTestMetrex3.setVisible(false);
			toolBar.add(btnTestMetrex3);
		} else {
			btnTestMetrex3 = null;
		}
	}
	/**
	 * Button: insert a note manually
	 * @param session - the session
	 */
	protected void addbutton_InsertAnnotationManually(final Session session) {
		// Manual notes are placed by clicking on the map with the ADD_ANNOTATION tool.
		if(session.isOpen() && h707074ConfigurationXml.isNoteEnable()) {
			btgInsertNoteManually = new JToggleButton(icons.getIcon(EToolBarIcons.ANNOTATION_MANUAL_DISABLED));
			btgInsertNoteManually.setToolTipText(icons.getToolTip(EToolBarIcons.ANNOTATION_MANUAL_DISABLED));
			btgInsertNoteManually.setSelectedIcon(icons.getIcon(EToolBarIcons.ANNOTATION_MANUAL_ENABLED));
			setButtonProperties(btgInsertNoteManually);
			btgInsertNoteManually.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if(btgInsertNoteManually.isSelected()) {
						deselectAllTools(btgInsertNoteManually);
						insertAnnotationManually();
					} else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}					
				}
			});
			toolBar.add(btgInsertNoteManually);
		} else {
			btgInsertNoteManually = null;
		}
	}
	

	/**
	 * Insert Anotation with Gps
	 * @param session - the session
	 */
	protected void addbutton_InsertAnnotationWithGps(final Session session) {
		// The note-with-GPS button exists for every open session with notes enabled. It starts
		// hidden and is shown only while logging.
		if(session.isOpen() && h707074ConfigurationXml.isNoteEnable()) {
			btnInsertNoteWithGps = new JButton(icons.getIcon(EToolBarIcons.ANNOTATION_GPS));
			btnInsertNoteWithGps.setToolTipText(icons.getToolTip(EToolBarIcons.ANNOTATION_GPS));
			setButtonProperties(btnInsertNoteWithGps);
			btnInsertNoteWithGps.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// insertAnnotationWithGps is empty here.
					insertAnnotationWithGps(session);
				}
			});
			btnInsertNoteWithGps.setVisible(false);
			toolBar.add(btnInsertNoteWithGps);
		} else {
			btnInsertNoteWithGps = null;
		}
	}
	
	/**
	 * Button Anomalie
	 * @param session - the session
	 */
	protected void addbutton_Anomalie(final Session session) {
		// Anomalies are placed by clicking on the map with the ADD_ANOMALIE tool.
		if(session.isOpen() && h707074ConfigurationXml.isAnomalieEnable()) {
			btgInsertAnomaly = new JToggleButton(icons.getIcon(EToolBarIcons.ANOMALY_DISABLED));
			btgInsertAnomaly.setToolTipText(icons.getToolTip(EToolBarIcons.ANOMALY_DISABLED));
			btgInsertAnomaly.setSelectedIcon(icons.getIcon(EToolBarIcons.ANNOTATION_MANUAL_ENABLED));
			setButtonProperties(btgInsertAnomaly);
			btgInsertAnomaly.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if(btgInsertAnomaly.isSelected()) {
						deselectAllTools(btgInsertAnomaly);
						anomalie();
					} else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}					
				}
			});
			toolBar.add(btgInsertAnomaly);
		} else {
			btgInsertAnomaly = null;
		}
	}

	/**
	 * Button: the pump
	 * @param session - the session
	 */
	protected void addbutton_Pump(Session session) {
		// The pump toggle exists only for an instrument that reports a pump, in an open and
		// connected session.
		if(session.isOpen() && connected && instrument!=null && instrument.getPompa()) {
			btgPump = new JToggleButton(icons.getIcon(EToolBarIcons.PUMP_ON));
			btgPump.setToolTipText(icons.getToolTip(EToolBarIcons.PUMP_ON));
			setButtonProperties(btgPump);
			btgPump.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					togglePump();					
				}
			});
			toolBar.add(btgPump);
		} else {
			btgPump = null;
		}
	}

	/**
	 * Buz button
	 * @param session
	 */
	protected void addbutton_Buz(Session session) {
		if(session.isOpen() && connected && instrument!=null && instrument.getBuzzer()) {
			btgBuz = new JToggleButton(icons.getIcon(EToolBarIcons.ALARM_ON));
			btgBuz.setToolTipText(icons.getToolTip(EToolBarIcons.ALARM_ON));
			// The buzzer toggle starts selected, so isAlarmActive reports true until it is clicked
			// or setBuz_Update changes it.
			btgBuz.setSelected(true);
			setButtonProperties(btgBuz);
			btgBuz.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					toggleBuz();
				}
			});
			toolBar.add(btgBuz);
		} else {
			btgBuz = null;
		}
	}

	/**
	 * Add Disconnected Gps
	 * 
	 * @param session the Session
	 */
	private void addbutton_DisconnectGPS(Session session) {		
		// Added for every open session, but enabled only with a connection or simulation.
		if(session.isOpen()) {
			btgDisconnectGPS = new JToggleButton();
			btgDisconnectGPS.setIcon(icons.getIcon(EToolBarIcons.MAP_PANNING_ENABLED));
			btgDisconnectGPS.setSelectedIcon(icons.getIcon(EToolBarIcons.MAP_PANNING_DISABLED));
			btgDisconnectGPS.setToolTipText(icons.getToolTip(EToolBarIcons.MAP_PANNING_ENABLED));
			setButtonProperties(btgDisconnectGPS);
			btgDisconnectGPS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Selected stops both centring on the GPS position and rotating with it;
					// deselecting brings both back.
					mainMapPanel.enableCenterOnGps(!btgDisconnectGPS.isSelected());
					mainMapPanel.enableRotation(!btgDisconnectGPS.isSelected());	
				}
			});
			btgDisconnectGPS.setEnabled(connected || FakeGpsSimulator.DO_SIMULATE_GPS);
			toolBar.add(btgDisconnectGPS);		
		} else {
			btgDisconnectGPS = null;
		}
		
	}
	
	/**
	 * Check if the map panning is active
	 * @return true if the map panning is active
	 */
	public boolean isMapPanningActive() {
		// A missing button and a selected one both count as panning inactive.
		if(btgDisconnectGPS==null || btgDisconnectGPS.isSelected()) {
			return false;
		} else {
			return true;
		}
	}
	
	
	
	/**
	 * Toggle Map Panning
	 */
	public void toggleMapPanning(boolean enable) {
		// Clicks only when the state differs from enable, and the click runs the listener that
		// updates the map. toggleMapPanning(false) on a deselected button selects it, so centring
		// stops and isMapPanningActive becomes false.
		if(btgDisconnectGPS!=null  && btgDisconnectGPS.isSelected()==enable) {
			btgDisconnectGPS.doClick();
		}
	}
	

	
	
	private void addbutton_PrintReport() {
		if(h707074ConfigurationXml.isPrintReportEnable()) {
			btnPrintReport = new JButton(icons.getIcon(EToolBarIcons.PRINTREPORT));
			btnPrintReport.setToolTipText(icons.getToolTip(EToolBarIcons.PRINTREPORT));
			setButtonProperties(btnPrintReport);
			btnPrintReport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					deselectAllTools(null);
					// Stops the map following the GPS before the report is printed.
					toggleMapPanning(false);
					printReport();
				}
			});
			toolBar.add(btnPrintReport);
		} else {
			btnPrintReport = null;
		}
	}
	
	/**
	 * addbutton_AbsRel button
	 * @param session
	 */
	protected void addbutton_AbsRel(Session session) {
		// Like the pump, buzzer and test buttons, the button needs an instrument, here one that is
		// not a GPS receiver.
		if(session.isOpen() && connected && instrument!=null && !(instrument instanceof GpsReceiver) && instrument.getAbsRel()) {
			// The toggle starts with the absolute-measure icon; setAbsRel_Update changes it to
			// match the instrument.
			btgAbsRel = new JToggleButton(icons.getIcon(EToolBarIcons.MEASURE_ABS));
			btgAbsRel.setToolTipText(icons.getToolTip(EToolBarIcons.MEASURE_ABS));
			setButtonProperties(btgAbsRel);
			btgAbsRel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					toggleAbsRel();
				}
			});
			toolBar.add(btgAbsRel);
		} else {
			btgAbsRel = null;
		}
	}

	/**
	 * 
	 * @param session
	 */
	private void addbutton_InsertLeakManually(final Session session) {
		// Manual leaks are placed by clicking on the map; insertLeakManually picks the ADD_LEAK
		// tool by default.
		if(session.isOpen() && h707074ConfigurationXml.isAddLeakManualyEnable()) {
			btgInsertLeakManually = new JToggleButton(icons.getIcon(EToolBarIcons.LEAK_MANUAL_DISABLED));
			btgInsertLeakManually.setToolTipText(icons.getToolTip(EToolBarIcons.LEAK_MANUAL_DISABLED));
			btgInsertLeakManually.setSelectedIcon(icons.getIcon(EToolBarIcons.LEAK_MANUAL_ENABLED));
			setButtonProperties(btgInsertLeakManually);
			btgInsertLeakManually.addActionListener(new ActionListener() {
		  
				public void actionPerformed(ActionEvent evt) {
					if (btgInsertLeakManually.isSelected()) {
						deselectAllTools(btgInsertLeakManually);
						try {
							// Exceptions are logged, and the toggle stays selected.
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
		// Needs a connection or simulation as well as an open session, and starts hidden until
		// logging begins.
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
				// Stops the map following the GPS before the event list opens.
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
			// This is a plain JButton with a selected icon. Clicking a JButton does not select it,
			// so that icon appears only if something sets the button selected.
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
						if (btgGpsPointCharterTool.isSelected()) {
							deselectAllTools(btgGpsPointCharterTool);
							// chartGpsPoints receives the selected state, which is always true on
							// this path.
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
		// The exit button is added for every session, open or not.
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
		// Opens the map download page in the default browser when the desktop supports browsing.
		// It then opens the local map folder with the Windows rundll32 file handler; both failures
		// are only logged.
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
						// The GPS-point info tool lets clicks on the map report the points under
						// them.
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
						// The landfill info tool works in the same way for landfills and grids.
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
		 // Default anomaly handling just selects the map tool; the click on the map does the rest.
		 mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_ANOMALIE);
	 }
	 
	 protected void exportTXT() {
		 
	 }
	 
		protected void exportShp(final Main707074SuperFrame mainFrame, final boolean useSnapped, final Session currentSession) {
		}
		
		
		protected void exportKML() { 
			try {
				// The public hook passes the shared snapped flag and the current session to a
				// private exportKml that is empty here.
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
	 
	public void toggleAbsRel() {
		// Realtime polling is paused while the write is queued, then restarted. The two-byte value
		// goes to the command address plus 6 through HUwriteRAM_BE, like the pump and buzzer
		// writes, which differ only in their first byte. Here the alarm thresholds are read again
		// before polling restarts.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte)0x0A);
        data.put(1,(byte)0x00);
        // The Call carries the product code, command name, address, length, data and logged user,
        // with this frame as the listener for the reply.
        this.instrument.addCallToProcessingQueue(new Call(true, this.instrument.getProductCode(),
        												  "HUwriteRAM_BE",
        												  this.instrument.getCommandAddress() + 6,
	  													  2, data, SeltetraApplication.getInstance().getLoggedUser(),
	  													  FUNCTION_TYPE.WRITE_DATETIME,this));
        readAllarm();
        RealTimeGpsDataHandler.getInstance().startRealTime();
    }
	
	public void togglePump() {
    	// Same shape as toggleAbsRel, with its own first byte and no alarm re-read.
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
    	// Same two-byte write at the command address plus 6, with its own first byte.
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
    	// Same two-byte write as the pump, with its own first byte. The button's look is changed
    	// separately through setBuz_Update.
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
		// Writes six bytes at the command address plus 2: a four-byte big-endian value followed by
		// a two-byte value.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
        ByteBuffer data = ByteBuffer.allocate(6);
        // 99000 splits into the bytes 0x00, 0x01, 0x82, 0xB8, since 99000 = 1 × 65536 + 0x82 × 256
        // + 0xB8.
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
		// Default manual leak insertion selects the ADD_LEAK tool on the given panel.
		openStreetMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_LEAK);
	}

	protected void chartGpsPoints(IMapPanel mainMapPanel, boolean enabled) throws Exception {
		// The charter tool is selected on the map whatever the enabled argument says.
		mainMapPanel.setCurrentTool(AMouseTool.TYPE.GPSPOINTS_CHARTER);
	}
	
	private void infoGpspointsTool(IMapPanel openStreetMapPanel) throws Exception {
		openStreetMapPanel.setCurrentTool(AMouseTool.TYPE.INFO_GPSPOINTS);
	}
	
	private void infoLandfillsTool(IMapPanel openStreetMapPanel) throws Exception {
		openStreetMapPanel.setCurrentTool(AMouseTool.TYPE.INFO_LANDFILL);
	}
	
	protected void insertAnnotationManually() {
			// Default manual note insertion selects the ADD_ANNOTATION tool.
			mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_ANNOTATION);
	}
	
	public void insertAnnotationWithGps(Session session) {
	}
	
	
	protected void insertLeakWithGps(Session session) {
	}
	
	
	
	public void insertLeakManually(Coordinate coordinate) {
		// Called with the clicked coordinate. setSelected fires no action event, so the toggle is
		// reset without the map tool being changed here.
		btgInsertLeakManually.setSelected(false);
	}
	
	public void insertAnnotationManually(Coordinate coordinate) {
		// Same as the leak case, for the manual note toggle.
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
		// Replies for the Calls this frame queued arrive here. Events with a bad connection, bad
		// licence or timeout are skipped, and every other operation type falls to the empty
		// default.
		try {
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
	
	protected void readAllarm() {
		// A hidden threshold frame is created only to read the alarm; setAllarmFrame does the same
		// but shows the frame.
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

	public abstract void setCurrentSession(Session session, H707074_SessionProperties sessionProperties, boolean withSuspend);

	public ICleanMemoryFrame getCleanMemoryFrame() {
		// Returns a new dialog for the five instrument types that have one, testing them in this
		// order. It returns null for any other type and when there is no instrument.
		ICleanMemoryFrame cleanMemoryFrame = null;
		if (this.instrument instanceof Metrex3IR) {
			cleanMemoryFrame = new Metrex3IRCleanLeakDialog(application);
		} else if (this.instrument instanceof Metrex3_GRHU) {
			cleanMemoryFrame = new Metrex3_GRHU_CleanMemoryDialog(application);
		} else if (this.instrument instanceof Laseronev2) {
			cleanMemoryFrame = new LaseroneV2CleanMemoryFrame(application);
		} else if (this.instrument instanceof Laseronev3) {
			cleanMemoryFrame = new LaseroneV3CleanMemoryFrame(application);
		} else if (this.instrument instanceof Metrex) {
			cleanMemoryFrame = new MetrexCleanMemoryFrame(application);
		}
		return cleanMemoryFrame;
	}
	
	public Instrument getInstrument() {
		return instrument;
	}
	
	public void setInstrumentToApplication(Office office, String instrument) {
		// Picks the product from the code string, set first as the icon. Each case wraps the
		// application instrument's connector in the matching class, registers it and builds its
		// menu. Codes "10" and "12" share a class. An unknown code matches no case, so the Office
		// probe stays registered and deviceMenu keeps its value.
		btnInstrument.setIcon(office.getIcon(instrument, iconSize));
		SeltetraApplication app = SeltetraApplication.getInstance();

		// The serial number is read from the probe before it is replaced; only the Laseronev3 case
		// copies it across.
		String sn = app.getInstrumentFromApplication().getSerialNumber();

		// Switch instrument module
		switch (instrument) {
		case "0": // ProtheoV2
			ProtheoV2 tmpInstrumentP = new ProtheoV2(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentP);
			deviceMenu = new ProtheoV2Menu(SeltetraApplication.getInstance(), this);
			break;	
		case "1": // Metrex3IR
			Metrex3IR tmpInstrumentM3IR = new Metrex3IR(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentM3IR);
			deviceMenu = new Metrex3IRMenu(SeltetraApplication.getInstance(), this);
			break;
		case "2": // Laseronev2
			Laseronev2 tmpInstrumentLv2 = new Laseronev2(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLv2);
			deviceMenu = new Laseronev2_Menu(SeltetraApplication.getInstance(), this);
			break;
		case "3": // Laseronev3
			Laseronev3 tmpInstrumentLv3 = new Laseronev3(app.getInstrumentFromApplication().getConnector());
			tmpInstrumentLv3.setSerialNumber(sn);
			app.addInstrumentToApplication(tmpInstrumentLv3);
			deviceMenu = new Laseronev3_Menu(SeltetraApplication.getInstance(), this);
			break;
		case "4": // ProtheoOneV2
			ProtheoOneV2 tmpInstrumentOne = new ProtheoOneV2(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentOne);
			deviceMenu = new ProtheoOneV2Menu(SeltetraApplication.getInstance(), this);
			break;		
		case "5": // ProtheoV1LF4PTU1T
			ProtheoV1LF4PTU1T tmpInstrumentLF4PTU1T = new ProtheoV1LF4PTU1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLF4PTU1T);
			deviceMenu = new ProtheoV1LF4PTU1TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "6": // ProtheoV1LF4PTT1T
			ProtheoV1LF4PTT1T tmpInstrumentLF4PTT1T = new ProtheoV1LF4PTT1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLF4PTT1T);
			deviceMenu = new ProtheoV1LF4PTT1TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "7": // ProtheoV2LM1PTA2T
			ProtheoV2LM1PTA2T tmpInstrumentLM1PTA2T = new ProtheoV2LM1PTA2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLM1PTA2T);
			deviceMenu = new ProtheoV2LM1PTA2TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "8": // ProtheoV2LM1PTT2T
			ProtheoV2LM1PTT2T tmpInstrumentLM1PTT2T = new ProtheoV2LM1PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLM1PTT2T);
			deviceMenu = new ProtheoV2LM1PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "9": // ProtheoV1LF4PTU2T
			ProtheoV1LF4PTU2T tmpInstrumentProtheoV1LF4PTU2T = new ProtheoV1LF4PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF4PTU2T);
			deviceMenu = new ProtheoV1LF4PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "10":
		case "12": // ProtheoV1LF4PTT2T
			ProtheoV1LF4PTT2T tmpInstrumentProtheoV1LF4PTT2T = new ProtheoV1LF4PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF4PTT2T);
			deviceMenu = new ProtheoV1LF4PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "11": // ProtheoV1LF1PTA2T
			ProtheoV1LF1PTA2T tmpInstrumentProtheoV1LF1PTA2T = new ProtheoV1LF1PTA2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF1PTA2T);
			deviceMenu = new ProtheoV1LF1PTA2TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "13": // ProtheoV2LM1PTT1T
			ProtheoV2LM1PTT1T tmpInstrumentProtheoV2LM1PTT1T = new ProtheoV2LM1PTT1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV2LM1PTT1T);
			deviceMenu = new ProtheoV2LM1PTT1TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "14": // ProtheoV1LF1PTT2T
			ProtheoV1LF1PTT2T tmpInstrumentProtheoV1LF1PTT2T = new ProtheoV1LF1PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF1PTT2T);
			deviceMenu = new ProtheoV1LF1PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "15": // ProtheoOneV2LM1PTA2T
			ProtheoOneV2LM1PTA2T tmpInstrumentProtheoOneV2LM1PTA2T = new ProtheoOneV2LM1PTA2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTA2T);
			deviceMenu = new ProtheoOneV2LM1PTA2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "16": // ProtheoOneV2LM1PTU2T
			ProtheoOneV2LM1PTU2T tmpInstrumentProtheoOneV2LM1PTU2T = new ProtheoOneV2LM1PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTU2T);
			deviceMenu = new ProtheoOneV2LM1PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "17": // ProtheoV1LF1PTU2T
			ProtheoV1LF1PTU2T tmpInstrumentProtheoV1LF1PTU2T = new ProtheoV1LF1PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF1PTU2T);
			deviceMenu = new ProtheoV1LF1PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "18": // ProtheoOneV2LM1PTT2T
			ProtheoOneV2LM1PTT2T tmpInstrumentProtheoOneV2LM1PTT2T = new ProtheoOneV2LM1PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTT2T);
			deviceMenu = new ProtheoOneV2LM1PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "19": // Metrex3_GRHU
			Metrex3_GRHU tmpInstrumentMetrex3_GRHU = new Metrex3_GRHU(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentMetrex3_GRHU);
			try {
				// A failing menu constructor is logged. The assignment then does not happen, so
				// deviceMenu keeps its previous value.
				deviceMenu =  new Metrex3_GRHU_Menu(SeltetraApplication.getInstance(), this);
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
			break;
		case "20": // ProtheoOneV2CELLELM1PTU2T
			ProtheoOneV2CELLELM1PTU2T tmpInstrumentProtheoOneV2CELLELM1PTU2T = new ProtheoOneV2CELLELM1PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2CELLELM1PTU2T);
			deviceMenu = new ProtheoOneV2CELLELM1PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "21": // ProtheoOneV2LM1PTU2T - Test : 1 Clean Cycle
			ProtheoOneV2LM1PTU2T1C tmpInstrumentProtheoOneV2LM1PTU2T1C = new ProtheoOneV2LM1PTU2T1C(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTU2T1C);
			deviceMenu = new ProtheoOneV2LM1PTU2T1CMenu(SeltetraApplication.getInstance(), this);
			break;
		case "22": // ProtheoV1LF4PTA1T
			ProtheoV1LF4PTA1T tmpInstrumentProtheoV1LF4PTA1T = new ProtheoV1LF4PTA1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF4PTA1T);
			deviceMenu = new ProtheoV1LF4PTA1TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "23": // Metrex
			Metrex tmpInstrumentMetrex = new Metrex(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentMetrex);
			deviceMenu =  new Metrex_Menu(SeltetraApplication.getInstance(), this);
			break;
		}

		// New application's instrument is added to application. Initialize
		// instrument.
		Instrument newDevice = app.getInstrumentFromApplication();
		// The cases only construct the instrument; initialisation happens once, here, for whatever
		// the application now holds.
		newDevice.init(newDevice.getName());

	}

	/**
			  * Returns toggle state of buzzer button
			  * 
			  * @return boolean state of buzzer button
			  */
			 public boolean isAlarmActive() {
			  // The state of the buzzer toggle, false when it was never built.
			  if (btgBuz != null && btgBuz.isSelected()) {
			   return true;
			  }
			  return false;
			 }
			
			 public void toggleAlarmActive(boolean selected) {
			  if (btgBuz != null) {
			   // doClick fires the listener, so toggleBuz sends the write to the instrument; it is
			   // called only when the state must change.
			   if (btgBuz.isSelected() != selected) {
			    btgBuz.doClick();
			   }
			  }
			 }
	
	protected void readCalibrationExpiration() {

        // Only HUProtocol instruments are asked. The worker queues the read, then this thread
        // polls every 100 ms for at most 2000 ms until the notification clears waitCalDate. For
        // example, a reply after 350 ms ends the wait at the 400 ms check, and no reply costs
        // about two seconds.
        if ((instrument != null) && (instrument.getProtocol() instanceof HUProtocol)) {
            this.waitCalDate = true;
            ReadCalibrationExpirationTask calibrationExpirationTask = new ReadCalibrationExpirationTask();
            calibrationExpirationTask.execute();
            // wait until either up to 2 s have elapsed or task is done
            long startTime = System.currentTimeMillis();
            while ((this.waitCalDate) && (System.currentTimeMillis() < (startTime + 2000))) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // do nothing here
                }
            }
            calibrationExpirationTask = null;
        }
    }

	public void check_SessionProperties(long landfillId, long timestamp) {}

	/**
	 * The flag cached in the constructor from the configuration.
	 */
	public boolean isManualSessionManagement() {
		return _manualSessionManagement;
	}
	
	 public void setPump_Update(boolean selected, EToolBarIcons image) {
		  if (btgPump != null) {
		   // setSelected fires no action event, so these update methods change the toggle and icon
		   // to match the instrument without queuing another write. A null image keeps the current
		   // icon.
		   btgPump.setSelected(selected);
		   if (image != null)
		    btgPump.setIcon(icons.getIcon(image));
		  }
		 }

		 public void setBuz_Update(boolean selected, EToolBarIcons image) {
		  if (btgBuz != null) {
		   btgBuz.setSelected(selected);
		   if (image != null)
		    btgBuz.setIcon(icons.getIcon(image));
		  }
		 }

		 public void setAbsRel_Update(boolean selected, EToolBarIcons image) {
		  if (btgAbsRel != null) {
		   btgAbsRel.setSelected(selected);
		   if (image != null)
		    btgAbsRel.setIcon(icons.getIcon(image));
		  }
		 }

		 public void setAbsRel_Enable(boolean flag) {
		  if (btgAbsRel != null)
		   btgAbsRel.setEnabled(flag);
		 }

	/**
	 * Reads the calibration date from the instrument EEPROM and stores the
	 * expiration, one year after the calibration date.
	 */
	class ReadCalibrationExpirationTask extends SwingWorker<Void, Void> implements ICommandEventListener
    {
        /**
         * Any reply ends the caller's wait, whatever its type or outcome. Only a
         * READ_DATACALIBRAZIONE reply changes calibrationExpiration.
         */
        @Override
        public void commandNotification(CommandEvent event)
        {
            if (event.isBadConnection()) Log.getLog().trace(Log.ERRORS, "Bad Connection");
            else if (event.isTimeOut()) Log.getLog().trace(Log.ERRORS, "Timeout");
            else
            {
                if (event.getOpType() == FUNCTION_TYPE.READ_DATACALIBRAZIONE)
                {
                    int calDay, calMonth, calYear;
                    // Day, month and two-digit year come from the first three reply bytes. For
                    // example, 15, 3, 24 gives 15 March 2024 and an expiration of 15 March 2025.
                    calDay = event.getData().get(0);
                    calMonth = event.getData().get(1);
                    calYear = event.getData().get(2) + 2000;
                    if (calDay >= 1 && calDay <= 31 && calMonth >= 1 && calMonth <= 12 && calYear >= 2000 && calYear <= 2100)
                    {
                        // The expiration is the calibration day one year on; 29 February moves
                        // to 28 February. A day past the month's end, such as 31 in a 30-day
                        // month, passes the check above but is no date, so it counts as out of
                        // range too.
                        try
                        {
                            DateTime calDate = new DateTime(calYear, calMonth, calDay, 0, 0).plusYears(1);
                            instrument.setCalibrationExpiration(calDate);
                            // Formatted with the configured date pattern for the information
                            // dialog; the DateTime itself is also stored on the instrument.
                            calibrationExpiration = calDate.toString(SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern());
                        }
                        catch (IllegalFieldValueException e)
                        {
                            calibrationExpiration = null;
                        }
                    }
                    else calibrationExpiration = null;
                    // Logs the result, which is null for an invalid date, at verbose level.
                    Log.getLog().trace(Log.VERBOSE, "Calibration Expiration %s", calibrationExpiration);
                }
            }
            // Reached for every notification, so a bad connection or timeout also ends the wait
            // early.
            waitCalDate = false;
        }

        @Override
        protected Void doInBackground() throws Exception
        {
            // Runs off the event thread. It asks the instrument for its EEPROM read command and
            // calibration address, then queues a four-byte read with this worker as listener. With
            // no command or a non-positive address nothing is queued, no notification arrives, and
            // the caller waits the full two seconds.
            String buffer = instrument.HUreadEEPROM_BE();
            int addr = instrument.getEEP_CALIB_DATE();
            if (buffer != null && buffer.length() > 0 && addr > 0) instrument.addCallToProcessingQueue(new Call(false, instrument.getProductCode(), buffer, addr, 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
            return null;
        }
    }

}
