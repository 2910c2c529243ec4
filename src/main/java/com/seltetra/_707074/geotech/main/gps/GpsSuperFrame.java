/*
 * Shows a small undecorated, always-on-top window with the current road name, speed, date, time
 * and satellite status, fed by the real-time GPS data handler. The constructor lays out the labels
 * in a GridBagLayout, registers the frame as a GPS panel listener and starts a background thread
 * that plays a warning sound while the static speedAllarm flag is set. Each gpsPanelNotification
 * call rewrites the labels, picks a translucent window background and sets speedAllarm. Closing
 * the window unregisters the listener and clears the flag that ends the sound thread's loop.
 */
package com.seltetra._707074.geotech.main.gps;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gis.utils.sound.MakeSound;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.IGpsPanelEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.realtime.RealTimeGpsDataHandler;
import com.seltetra.realtime.SpatialDataHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GpsSuperFrame extends JFrame implements IGpsPanelEventListener {
	private JLabel lblDate;
	private JLabel lblTime;
	private JLabel lblStreet;
	private JLabel lblSpeed;
	private JLabel lblSatNr;
	/**
	 * lblSatBg, lblSatIcon and lblSatQuality share one grid cell. lblSatBg shows its color only
	 * while it is opaque.
	 */
	private JLabel lblSatBg;
	private JLabel lblSatIcon;
	private JLabel lblSatQuality;
	

	/**
	 * SAT_EXT is the same satellite icon with "EXT" drawn over it. It is shown while the receiver
	 * reports isExternal.
	 */
	private ImageIcon SAT_INT;
	private ImageIcon SAT_EXT;

	/**
	 * These fields are static and volatile because the sound thread reads them while the
	 * constructor and gpsPanelNotification write them.
	 */
	static volatile MakeSound ms;
	static volatile boolean speedAllarm;
	
	/**
	 * Window background tints, with alpha from 0 to 255. NORMAL, at alpha 4, is almost invisible.
	 * In gpsPanelNotification later assignments override earlier ones, so SPEED beats GPS_NOCORR,
	 * which beats GPS_LOW.
	 */
	private enum BackgroundColors{
		NORMAL(255, 255, 255, 4), 
		GPS_NOSATS(255, 0, 0, 60), 
		GPS_LOW(255, 255, 153, 60), 
		GPS_NOCORR(255, 255, 100, 60), 
		SPEED(255, 255, 51, 100);
		
		private Color color;
		
		BackgroundColors(int red, int green, int blue, int alpha){
			this.color = new Color(red, green, blue, alpha);
		}
		
		public Color getColor(){
			return this.color;
		}
		
	}
		
	
	static volatile Thread speedAlarmThread = null;
	static volatile boolean speedAllarmThreadActive = false;

	/**
	 * isSatExternal records which icon is shown, so setIcon runs only when the source changes.
	 * Once isSatCorrected is true it stays true for the life of this frame.
	 */
	private boolean isSatExternal = false;
	private boolean isSatCorrected = false;

	/**
	 * The patterns are read from the configuration when the frame is built. The cast throws
	 * ClassCastException if the configuration is another type.
	 */
	DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(((H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getDateformatterPattern());
	DateTimeFormatter timeFormatter = DateTimeFormat.forPattern(((H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern());
	/**
	 * Keeps one decimal place: 12.34 becomes "12.3" and 0 becomes "0.0".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.0");
	final Main707074SuperFrame main707060Frame;
	
	private static final Color COLOR_SATBG_CORRECTED = new Color(0f,1f,0f,0.3f);
	private static final Color COLOR_SATBG_NOTCORRECTED = new Color(1f,0f,0f,0.5f);

	private int vitesseFontSize;
	
	public GpsSuperFrame(Main707074SuperFrame main707060Frame, int parentHeight, int parentWidth, int toolbarHeight) {
		this.main707060Frame = main707060Frame;
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		int frameWidth = 500;
		int frameHeight = 130;
		
		int fontSize = 14;
		
		this.setSize(new Dimension(frameWidth, frameHeight));
		
		// Coordinates
		int gpsX = parentWidth - frameWidth;
		// For a 1920x1080 parent, gpsX = 1420 and gpsY = 900. Both are then shifted by the origin
		// of the screen that holds the main frame, which puts the panel near that screen's lower
		// right.
		int gpsY = parentHeight - frameHeight - 50;
	
		// Moves accordingly
		int x = main707060Frame.getGraphicsConfiguration().getBounds().x + gpsX;
		int y = main707060Frame.getGraphicsConfiguration().getBounds().y + gpsY;
		this.setLocation(x, y);
		
		this.setResizable(true);
		
		// This replaces 14 before any label is created, so every text label uses 20.
		fontSize = 20;
		
		this.vitesseFontSize=50;
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three fixed 32-pixel rows with zero weight. The column weights share out extra width
		// across 11 columns, and minimum widths come from the components.
		gridBagLayout.rowHeights = new int[] {32, 32, 32  };
		gridBagLayout.rowWeights = new double[] {0, 0, 0 };
		gridBagLayout.columnWidths = new int[11];
		gridBagLayout.columnWeights = new double[] {1, 1, 1, 0.8, 1, 0.8, 0.8, 0.8, 1, 1, 1}; 
		this.setLayout(gridBagLayout);
		
		JLabel lblStreetIcon = new JLabel(Icon.createIcon("i_globe", 32));
		lblStreet = new JLabel("-");
		lblStreet.setFont(new java.awt.Font(lblStreet.getFont().getFontName(), Font.BOLD, fontSize));
		
		JLabel lblTimeIcon = new JLabel(Icon.createIcon("i_clock", 32));
		lblTime = new JLabel("--:--:--");
		lblTime.setFont(new java.awt.Font(lblTime.getFont().getFontName(), Font.BOLD, fontSize));
		
		this.lblSatBg = new JLabel("", SwingConstants.CENTER);
		lblSatBg.setBackground(COLOR_SATBG_CORRECTED);
		lblSatBg.setOpaque(false);
		
		this.SAT_INT = Icon.createIcon("i_sat", 32);
		
		Image imgSatExt = Icon.createImage("i_sat", 32);
		Icon.overlayText((BufferedImage)imgSatExt, "EXT", new Color(51, 110, 255), 0.37, 0, 0.37, 0.86);
		this.SAT_EXT = new ImageIcon(imgSatExt);
		
		this.lblSatIcon = new JLabel(SAT_INT);
		
		this.lblSatNr = new JLabel("--", SwingConstants.LEFT);
		this.lblSatNr.setFont(new java.awt.Font(lblSatNr.getFont().getFontName(), Font.BOLD, fontSize));
		this.lblSatQuality = new JLabel("", SwingConstants.CENTER);
		this.lblSatQuality.setFont(new java.awt.Font(lblSatQuality.getFont().getFontName(), Font.BOLD, fontSize));
		this.lblSatQuality.setForeground(new Color(0f,0f,0f,0.5f));
		
		JLabel lblDateIcon = new JLabel(Icon.createIcon("i_calendar", 32));
		lblDate = new JLabel("--/--/--");
		lblDate.setFont(new java.awt.Font(lblDate.getFont().getFontName(), Font.BOLD, fontSize));
		
		// Vitesse		
		JLabel lblSpeedIcon = new JLabel(Icon.createIcon("i_speed", 32), SwingConstants.CENTER); 
		lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation(" -- "));
		lblSpeed.setForeground(Color.BLACK);
		lblSpeed.setFont(new java.awt.Font(lblSpeed.getFont().getFontName(), Font.BOLD, vitesseFontSize));
		
		JLabel lblSpeedUnit = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Km/h"), SwingConstants.CENTER);
		lblSpeedUnit.setFont(new java.awt.Font(lblSpeedUnit.getFont().getFontName(), Font.BOLD, fontSize));

		// Row 1
		this.addComponent(lblStreetIcon, 	0, 0, 1, 1);
		this.addComponent(lblStreet,		1, 0, 9, 1);
		// Row 2 - Vitesse
		this.addComponent(lblSpeedIcon, 	0, 1, 1, 1);
		// Speed spans columns 1 to 2 and rows 1 to 2. The unit sits below the speed icon in column
		// 0.
		this.addComponent(lblSpeed,			1, 1, 2, 2);
		this.addComponent(lblSpeedUnit,     0, 2,          1,1);
		// Row2
		this.addComponent(lblDateIcon, 		4, 1, 1, 1);
		this.addComponent(lblDate,			5, 1, 3, 1);
		// Row3
		this.addComponent(lblTimeIcon,  		4, 2, 1, 1);
		this.addComponent(lblTime, 			5, 2, 3, 1);
		// 2 columns
		this.addComponent(lblSatQuality, 9, 1, 1, 1);
		this.addComponent(lblSatIcon, 9, 1, 1, 1);
		this.addComponent(lblSatBg, 9, 1, 1, 1);
		this.addComponent(lblSatNr,		10, 1, 1, 1);
		
		// begin GPS dance
		RealTimeGpsDataHandler.getInstance().addGpsPanelEventListener(this);
		
		// With DISPOSE_ON_CLOSE, windowClosed fires after dispose. That is where the frame stops
		// receiving GPS events and ends the sound loop.
		this.addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent e) {}
			@Override
			public void windowIconified(WindowEvent e) {}
			@Override
			public void windowDeiconified(WindowEvent e) {}
			@Override
			public void windowDeactivated(WindowEvent e) {}
			@Override
			public void windowClosing(WindowEvent e) {}

			@Override
			public void windowClosed(WindowEvent e) {
				RealTimeGpsDataHandler.getInstance().removeGpsPanelEventListener(GpsSuperFrame.this);
				speedAllarmThreadActive = false;
			}

			@Override
			public void windowActivated(WindowEvent e) {}}	
		);
		
		ms = new MakeSound();
		speedAllarm = false;
		// The flag must be true before start(), or the loop would exit on its first check.
		speedAllarmThreadActive = true;
		
		speedAlarmThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// While the alarm is set and nothing is playing, the loop starts the sound.
				// Otherwise it sleeps about 300 ms in total, so it notices a cleared flag within
				// that time unless it is inside playSound.
				while (speedAllarmThreadActive) {
					if (!ms.isPlaying() && speedAllarm)
						ms.playSound("SpeedAllarm.wav");
					else
						try {
							Thread.sleep(100);
							Thread.sleep(100);
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}    
				}
			}});
		speedAlarmThread.setName("Speed Alarm Sound Thread");
		speedAlarmThread.start();

		// A Frame accepts a background with alpha below 255 only when it is undecorated, so
		// setUndecorated must come first, while the frame is not yet displayable.
		this.setUndecorated(true);
		this.setAlwaysOnTop(true);
		this.setBackground(new Color(1.0f, 1.0f, 1.0f, 0.5f));
	}
	
	/**
	 * Uses 6-pixel insets on every side. Components get zero weight, a NORTHWEST anchor and BOTH
	 * fill, so the sizing comes from the layout's row and column arrays.
	 */
	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
		this.addComponent(component, x, y, gridWidth, gridHeight, new Insets(6, 6, 6, 6));
    }

	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight, Insets insets) {
        this.add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
    }

	/**
	 * Starts from NORMAL and raises the background as warnings apply. An invalid fix blanks speed
	 * and time but still shows the system date.
	 */
	@Override
	public void gpsPanelNotification(IRealTimeGps realTimeGps, String styleColor, String roadName, boolean vitesseExcessive, boolean vitesseWarning) throws Exception {
		BackgroundColors backgroundColor = BackgroundColors.NORMAL;
		
		lblStreet.setText(roadName);
		
		if (realTimeGps.isGpsValid()) {
			// A fix quality above 1 sets the latch. If quality later drops to 1, the digit "1"
			// shows on the red background and the window turns GPS_NOCORR.
			isSatCorrected |= (realTimeGps.getFixQuality() > 1);

			// Below 5 satellites in use, the count turns red and the background becomes GPS_LOW,
			// unless a later check overrides it.
			if (realTimeGps.getSatinuse() < 5){
				backgroundColor = BackgroundColors.GPS_LOW;
				lblSatNr.setForeground(Color.RED);
			} else {
				lblSatNr.setForeground(Color.BLACK);
			}

			if (isSatCorrected) {
				lblSatQuality.setText(String.valueOf(realTimeGps.getFixQuality()));
				if (realTimeGps.getFixQuality() > 1) {
					lblSatBg.setBackground(COLOR_SATBG_CORRECTED);
				} else {
					lblSatBg.setBackground(COLOR_SATBG_NOTCORRECTED);
					backgroundColor = BackgroundColors.GPS_NOCORR;
				}
				lblSatBg.setOpaque(true);
			} else {
				lblSatQuality.setText("");
				lblSatBg.setOpaque(false);
			}

			if (vitesseExcessive) {
				backgroundColor = BackgroundColors.SPEED;
				lblSpeed.setForeground(Color.RED);
			} else if (vitesseWarning) {
				lblSpeed.setForeground(new Color(192,0, 0));
			} else				
				lblSpeed.setForeground(Color.BLACK);

			if (realTimeGps.isExternal() && !isSatExternal) {
				lblSatIcon.setIcon(SAT_EXT);
				isSatExternal = true;
			} else if (! realTimeGps.isExternal() && isSatExternal) {
				lblSatIcon.setIcon(SAT_INT);
				isSatExternal = false;
			}

			lblSatNr.setText(realTimeGps.getSatinuseString());
			lblSpeed.setText(decimalFormat.format(realTimeGps.getSpeed()));
			lblTime.setText(realTimeGps.getSystemDateTime().toString(timeFormatter));
			lblDate.setText(realTimeGps.getSystemDateTime().toString(dateFormatter));
			
			// Only vitesseWarning sounds the alarm, and only while spatial logging has started.
			// vitesseExcessive changes colors alone.
			if (SpatialDataHandler.getInstance().isLoggingStarted())
				GpsSuperFrame.speedAllarm = vitesseWarning;
			else
				GpsSuperFrame.speedAllarm = false;
		} else {
			// Without a valid fix the alarm is silenced and the satellite count is forced to a red
			// "0".
			backgroundColor = BackgroundColors.GPS_NOSATS;
			GpsSuperFrame.speedAllarm = false;

			lblStreet.setText(SeltetraApplication.getInstance().getStringTranslation("NO GPS SIGNAL"));
			lblSatNr.setForeground(Color.RED);
			lblSatNr.setText("0");
			lblSpeed.setText("--");
			lblTime.setText("--:--:--");
			lblDate.setText(realTimeGps.getSystemDateTime().toString(dateFormatter));
		}
		
		// Applies the tint chosen above. Every call resets it to NORMAL first, so a tint lasts
		// only as long as its condition holds.
		this.setBackground(backgroundColor.getColor());
	}
	
	
}
