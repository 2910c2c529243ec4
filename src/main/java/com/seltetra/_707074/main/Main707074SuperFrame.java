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

public abstract class Main707074SuperFrame extends SeltetraMainFrame implements GisConstants, ICommandEventListener,
		IMain707074Frame, IGraphFrameNotification {

	private ToolBarIcons icons;
	protected IDeviceMenu deviceMenu;
	protected JMenuItem mntmCleanMemory;

	protected IRealTimeGps realTimeGps;
	protected GpsReceiver gpsReceiver;
	public Instrument instrument;

	// Main GIS Map Panel interface
	public MainMapPanelLandfill mainMapPanel = null;
	public boolean testInProgress = false;
	protected LayersPanelController layerPanel;
	protected MainMapAndLayersPanel mapAndLayersPanel;
	protected AnnotationLayer layerPanelButtonLayer;
	protected AnnotationLayer layerZoomButtonLayer;

	protected JFrame graphSuperFrame;
	protected JFrame gpsSuperFrame;
	protected H707074SuperConfigurationXml h707074ConfigurationXml;
	protected CoordinateReferenceSystem omsCrs;

	protected boolean useSnappedForExport = true;

	private boolean waitCalDate;
	protected String calibrationExpiration = null;

	protected final int menuFontSize;
	protected final int toolbarHeight;

	// Connection and Instrument fields
	protected boolean connected;
	public double systemAlarm;

	// layer panel open and close flags
	private static final int BTNKEY_OPENPANEL = 1;
	private static final int BTNKEY_CLOSEPANEL = 2;

	// layer panel open and close button
	private ScreenRelativeAnnotation togglePanelAnnotation;

	// Various button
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
		super(SeltetraApplication.getInstance());

		// Get icons for the toolbar
		icons = createToolBarIcons(iconSize);

		addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentResized(ComponentEvent e) {
				// When the main window resized, move the divider accordingly
				if (mainMapPanel != null) {
					// The annotation key holds which action the toggle performs next: while it
					// still says open, the panel is closed, so the divider stays at 0; otherwise
					// the layers panel takes 30% of the width.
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

		// The fields are final, so each must be assigned exactly once in the constructor;
		// menuFontSize has to be set before the menu items below build their fonts with it.
		toolbarHeight = 170;
		menuFontSize = SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize();
		// The cast expects the application configuration to be an H707074SuperConfigurationXml;
		// any other type throws ClassCastException while the frame is being constructed.
		h707074ConfigurationXml = (H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml();
		_manualSessionManagement = h707074ConfigurationXml.isManaulSessionManagementEnable();
		Log.getLog().trace(Log.DEBUG, _manualSessionManagement ? "Session Management: MANUAL" : "Session Management: AUTO");

		// ------------------------------------- MENU'S -------
		// ----------------------------

		final JMenuItem mntmCacheManager = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Cache Manager"));
		mntmCacheManager.setFont(new Font(mntmCacheManager.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmCacheManager.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				CacheUtils.openCacheManager();
			}
		});
		mnAdmin.add(mntmCacheManager);

		// ------------------------------------- TOOLBAR -------
		// ----------------------------
		// USER
		setButtonProperties(btnUser);

		// LICENSE
		setButtonProperties(btnLicense);

		// INSTRUMENT
		btnInstrument = new JButton();
		btnInstrument.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Instrument Information"));
		setButtonProperties(btnInstrument);
		btnInstrument.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instrumentInfo();
			}
		});

		// CONNECT
		btnConnect = new JToggleButton();
		btnConnect.setIcon(icons.getIcon(EToolBarIcons.CONNECT_DISCONNECTED));
		btnConnect.setSelectedIcon(icons.getIcon(EToolBarIcons.CONNECT_CONNECTED));
		setButtonProperties(btnConnect);
		// Clicks within 500 ms of each other are ignored, which together with disabling the button
		// keeps a double click from starting two connect or disconnect runs.
		btnConnect.setMultiClickThreshhold(500);
		btnConnect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The button is disabled before the handler runs and is re-enabled only by the
				// connection thread's finally block or by the disconnect timer, so a second
				// request cannot start while one is still running.
				btnConnect.setEnabled(false);
				btnConnect_Click();
			}
		});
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

		// Longitude-first axis order is set as a system-wide GeoTools default, so it affects every
		// CRS decoded after this call in the process, not only this frame.
		Hints.putSystemDefault(Hints.FORCE_LONGITUDE_FIRST_AXIS_ORDER, Boolean.TRUE);

		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

		// Set the icon for the window frame
		setIconImage(SeltetraMainFrame.getWindowIcon());

		// The title reflects only the connection state at construction time and is not changed by
		// later connects or disconnects.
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

		this.pack();
		this.setExtendedState(MAXIMIZED_BOTH);

		// ------------------------------------- MENU'S -------
		// ----------------------------
		mnOption.remove(mntmConfiguration);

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
		return new ToolBarIcons(_iconSize);
	}

	/**
	 * Return the icons for the toolbar
	 * 
	 */
	public ToolBarIcons getToolBarIcons() {
		// The constructor normally creates the icons, but this getter builds them lazily if a
		// subclass asks for them before that assignment.
		if (icons == null)
			icons = createToolBarIcons(iconSize);
		return icons;
	}

	/**
	 * Shows a dialog with the information of the instrument connected It is
	 * responding to a click on the instrument icon in the toolbar
	 */
	protected void instrumentInfo() {
		StringBuilder infoText = new StringBuilder();

		if (instrument == null) {
			infoText.append(SeltetraApplication.getInstance().getStringTranslation("No Instrument connected (Office mode)"));
		} else {
			infoText.append("<TABLE>");
			infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
					.append(SeltetraApplication.getInstance().getStringTranslation("Instrument")).append(": </TD><TD><B>")
					.append(SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()))
					.append("</B></TD></TR>").toString());
			// The serial number row is left out when the value is null or empty.
			if (instrument.getSerialNumber() != null && instrument.getSerialNumber().length() > 0) {
				infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
						.append(SeltetraApplication.getInstance().getStringTranslation("Serial Number")).append(": </TD><TD>")
						.append(instrument.getSerialNumber()).append("</TD></TR>").toString());
			}
			if (calibrationExpiration != null) {
				infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
						.append(SeltetraApplication.getInstance().getStringTranslation("Calibration Exp.")).append(": </TD><TD>")
						.append(calibrationExpiration).append("</TD></TR>").toString());
			}
			infoText.append(new StringBuilder("<TR><TD ALIGN='RIGHT'>")
					.append(SeltetraApplication.getInstance().getStringTranslation("Instrument Port")).append(": </TD><TD>")
					.append(instrument.getConnector().getPortName()).append("</TD></TR>").toString());
			// Without an external receiver the GPS source is reported as embedded in the
			// instrument.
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

		// There is a single option, so the dialog can only be dismissed with OK.
		String[] options = { SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase() };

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
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The connection runs off the Swing event thread because the port
							// search can block; finally always re-enables the button, even when
							// the connection fails.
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
			deviceMenu = null;
			btnInstrument.setIcon(icons.getIcon(EToolBarIcons.OFFICE));
			realTimeGps = null;
			// The application instrument is dereferenced without a null check, so this path
			// expects that a successful connect left an instrument registered.
			SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().disconnect();
			SeltetraApplication.getInstance().getInstrumentFromApplication().dispose();
			instrument = null;
			setConnectionStatusBar(null);
			this.updateConnectionStatus();

			// disconnect and close GPS
			if (gpsReceiver != null) {
				gpsReceiver.getConnector().disconnect();
				gpsReceiver.dispose();
				gpsReceiver = null;
			}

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
			// instrument was set to null just above, so listeners are always told about the
			// disconnect with no instrument and no license.
			notifyInstrumentChange(instrument, realTimeGps, false);

			// re-enable the connect button after a short delay
			new Timer("btnConnect re-enable timer").schedule(new TimerTask() {
				@Override
				public void run() {
					btnConnect.setEnabled(true);
				}
			}, 500);

		} // end If is disconnect

	}

	/**
	 * The reset flag is passed to the GPS and Office port searches; the Metrex2 search always runs
	 * with reset false. Callers use false both at startup and on the connect button.
	 */
	private void connectInstrument(final boolean reset) throws Exception {
		// connect to external gps receiver
		if (h707074ConfigurationXml.isExternalGpsEnable()) {

			gpsReceiver = new GpsReceiver();
			gpsReceiver.setBAUDRATE(h707074ConfigurationXml.getGpsPortBaudRate());

			SeltetraApplication.getInstance().addInstrumentToApplication(gpsReceiver);
			gpsReceiver.init(gpsReceiver.getName());

			final GpsAutoConnectDialog gpsSearchPort = new GpsAutoConnectDialog(gpsReceiver, this);
			// search the port of the gps receiver
			gpsSearchPort.start(reset);
			// The GPS receiver is registered only while its port is searched; clearing the
			// registration afterwards keeps it from being taken for the main instrument by the
			// later branches.
			SeltetraApplication.getInstance().addInstrumentToApplication(null);

			// A receiver that did not connect is dropped here, and the checks below use a null
			// gpsReceiver to mean no external GPS.
			if (!gpsReceiver.getConnector().isConnected())
				gpsReceiver = null;
		}

		// The GPS receiver becomes the main instrument only when external GPS is both enabled and
		// exclusive and its port was found; no device menu exists for it.
		if (h707074ConfigurationXml.isExternalGpsEnable() && h707074ConfigurationXml.isExternalGpsOnly() && gpsReceiver != null) {

			instrument = gpsReceiver;
			SeltetraApplication.getInstance().addInstrumentToApplication(instrument);
			realTimeGps = instrument.createEmptyRealtimeGps();

			deviceMenu = null;
			btnInstrument.setIcon(Icon.createIcon("i_sat", iconSize));
			updateConnectionStatus();
		} else if (h707074ConfigurationXml.isExternalGpsEnable()
				&& (!h707074ConfigurationXml.isExternalGpsEnable() || gpsReceiver == null)) {

			// external GPS enabled but not connected ==> offline
			deviceMenu = null;
			btnInstrument.setIcon(icons.getIcon(EToolBarIcons.OFFICE));
			instrument = null;
			connected = false;
			updateConnectionStatus();
		} else if (h707074ConfigurationXml.isMetrex2Enable()) {
			final Metrex2 metrex2 = new Metrex2(application);
			SeltetraApplication.getInstance().addInstrumentToApplication(metrex2);
			// The local instrument shadows the field, so init runs on the Metrex2 just registered
			// while this.instrument stays unchanged until the connect dialog succeeds.
			final Instrument instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
			instrument.init(instrument.getName());
			final AutoConnectDialog h707060AutoConnect = new AutoConnectDialog(this);
			if (h707060AutoConnect.start(false /* reset */) != null) {
				// The isAllowed flag is read before the field is reassigned and written back
				// afterwards, so the license state found during the connect search is carried over
				// to the instrument kept by the frame.
				final boolean tempAllowed = SeltetraApplication.getInstance().getInstrumentFromApplication().isAllowed();
				this.instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
				SeltetraApplication.getInstance().getInstrumentFromApplication().isAllowed = tempAllowed;

				deviceMenu = new Metrex2Menu(SeltetraApplication.getInstance(), this);

				btnInstrument.setIcon(Icon.createIcon("d_metrex2", iconSize));

				realTimeGps = instrument.createEmptyRealtimeGps();
				updateConnectionStatus();

			} else {
				this.instrument = null;
				SeltetraApplication.getInstance().addInstrumentToApplication(this.instrument);

			}
		} else {
			final Office office = new Office(h707074ConfigurationXml);
			SeltetraApplication.getInstance().addInstrumentToApplication(office);
			final Instrument instrument_Office = SeltetraApplication.getInstance().getInstrumentFromApplication();
			instrument_Office.init(instrument_Office.getName());

			final AutoConnectDialog h707060AutoConnect = new AutoConnectDialog(this);

			if (h707060AutoConnect.start(reset) != null) {

					Instrument connectedInstrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
					// The license flag is captured from the instrument found by the connect dialog
					// before setInstrumentToApplication replaces it, then copied onto the
					// replacement so the license state survives the swap.
					final boolean tempAllowed = connectedInstrument.isAllowed();
					setInstrumentToApplication(office, h707074ConfigurationXml.getDefaultProductCode());
					this.instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();

					SeltetraApplication.getInstance().getInstrumentFromApplication().isAllowed = tempAllowed;

			} else {
				// Set Office Mode

				this.instrument = null;
				deviceMenu = null;
				connected = false;

				btnInstrument.setIcon(icons.getIcon(EToolBarIcons.OFFICE));

			}
			// The placeholder Office registered for the port search is disposed in every case,
			// connected or not, because the frame keeps whatever setInstrumentToApplication
			// registered instead.
			instrument_Office.dispose();

			if (this.instrument != null) {
				realTimeGps = this.instrument.createEmptyRealtimeGps();
			}

			updateConnectionStatus();
		}

		// update the toolbar and the status bar according to the connection
		// and the license
		if (SeltetraApplication.getInstance().getInstrumentFromApplication() != null
				&& SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected()) {
			// A GPS receiver counts as licensed even when isAllowed is false, so a GPS-only setup
			// is not shown as unlicensed.
			final boolean hasLicense = SeltetraApplication.getInstance().getInstrumentFromApplication()
					.isAllowed() || SeltetraApplication.getInstance().getInstrumentFromApplication() instanceof GpsReceiver;

			btnConnect.setSelected(true);
			setConnectionStatusBar(SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().getPortName());
			setLicenseStatusBar(hasLicense);

			// combine the instrument icon with the GPS icon
			if (gpsReceiver != null && !(instrument instanceof GpsReceiver))
				btnInstrument.setIcon(new CombinedIcon(btnInstrument.getIcon(), Icon.createScaledIcon("o_sat", 6,
						iconSize)));

			readCalibrationExpiration();

			notifyInstrumentChange(instrument, realTimeGps, hasLicense);

		} else {
			// Leaving the toggle unselected when nothing connected lets the next click try to
			// connect again instead of disconnecting.
			btnConnect.setSelected(false);
			setConnectionStatusBar(null);
		}
	}

}
