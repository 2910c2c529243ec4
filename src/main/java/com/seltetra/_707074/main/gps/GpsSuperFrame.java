/*
 * Shows an undecorated, always-on-top, translucent frame with live GPS status: road name, date,
 * time, satellite count and correction quality, position and speed. The constructor builds the
 * labels and icons on a 12-column grid and registers the frame as a listener with
 * RealTimeGpsDataHandler. It also starts a daemon thread that plays an alarm sound while the
 * speedAllarm flag is set. Each gpsPanelNotification call refreshes the labels and uses boolean
 * sentinels so icons change only when a state changes. It also sets speedAllarm and picks one
 * window background colour. Closing the frame deregisters the listener and clears the static flag
 * that keeps the alarm thread looping.
 */
package com.seltetra._707074.main.gps;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gis.utils.sound.MakeSound;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.IGpsPanelEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Log;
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

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GpsSuperFrame extends JFrame implements IGpsPanelEventListener {

    private JLabel lblDate, lblTime, lblStreet;
    private JLabel lblSpeedIcon, lblSpeed;
    private JLabel lblSatBg, lblSatIcon, lblSatQuality, lblSatNr;
    private JLabel lblLat, lblLon;

    /**
     * Status icons.
     */
    private ImageIcon SPEED_OK;
    /**
     * SPEED_OK and SPEED_WARN swap on the speed icon, and SAT_INT and SAT_EXT on the satellite
     * icon; all four are built once in the constructor.
     */
    private ImageIcon SPEED_WARN;
    private ImageIcon SAT_INT;
    private ImageIcon SAT_EXT;

    /**
     * Volatile because the alarm thread reads ms and speedAllarm while gpsPanelNotification writes
     * speedAllarm.
     */
    volatile MakeSound ms;

    /**
     * Whether the speed alarm sound should be played.
     */
    volatile boolean speedAllarm;

    /**
     * Overall GPS Widget background colour options.
     */
    private enum BackgroundColors {
        /**
         * Alpha sets how strongly each state tints the window: NORMAL at 4 of 255 is nearly clear,
         * the GPS warnings at 60 show clearly, and SPEED at 100 is the strongest.
         */
        NORMAL(255, 255, 255, 4),
        GPS_NOSATS(255, 0, 0, 60),
        GPS_NOCORR(255, 255, 100, 60),
        GPS_LOW(255, 255, 153, 60),
        SPEED(255, 255, 51, 100);

        private Color color;

        BackgroundColors(final int red, final int green, final int blue, final int alpha) {
            this.color = new Color(red, green, blue, alpha);
        }

        public Color getColor() {
            return color;
        }
    }

    /**
     * Speed alarm sound thread.
     */
    static volatile Thread speedAlarmThread = null;
    /**
     * Static, so the flag is shared by every GpsSuperFrame. Closing any frame ends the loop of
     * every running alarm thread, and each new frame sets it true again.
     */
    static volatile boolean speedAllarmThreadActive = false;

    /**
     * Sentinel to detect if the speed warning condition has transitioned.
     */
    private boolean isSpeedWarning = false;

    /**
     * Sentinel to detect if the external GPS condition has transitioned.
     */
    private boolean isSatExternal = false;

    /**
     * Sentinel to detect if the satellite correction condition has transitioned.
     */
    private boolean isSatCorrected = false;

    /**
     * The date and time patterns are read from the application configuration once, when the frame
     * is created.
     */
    DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getDateformatterPattern());
    DateTimeFormatter timeFormatter = DateTimeFormat.forPattern(((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern());
    /**
     * One decimal for speed and six for latitude and longitude; 53.27 shows as 53.3 and 45.1234567
     * as 45.123457.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    DecimalFormat coordinateFormat = new DecimalFormat("0.000000");

    private int fontSize;
    private int vitesseFontSize;

    final Main707074SuperFrame main707060Frame;

    // Static colours.
    private static final Color COLOR_SATBG_CORRECTED = new Color(0.0f, 1.0f, 0.0f, 0.3f);
    private static final Color COLOR_SATBG_NOTCORRECTED = new Color(1.0f, 0.0f, 0.0f, 0.5f);

    /**
     * Creates a new instance of GPS status.
     *
     * @param main707060Frame
     * @param Wy
     * @param Wx
     */
    public GpsSuperFrame(final Main707074SuperFrame main707060Frame, final int Wy, final int Wx, final int toolbarHeight) {
        super();

        this.main707060Frame = main707060Frame;

        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("GPS"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setSize(new Dimension(500, 130));
        // The frame is placed 500 px left of Wx and 180 px above Wy, offset by the origin of the
        // screen the main frame is on; Wy is the second parameter and Wx the third. For Wx 1920
        // and Wy 1080 on a screen at 0,0, the frame sits at 1420,900.
        int gpsX = Wx - 500;
        int gpsY = Wy - 180;
        final int x = main707060Frame.getGraphicsConfiguration().getBounds().x + gpsX;
        final int y = main707060Frame.getGraphicsConfiguration().getBounds().y + gpsY;
        this.setLocation(x, y);
        this.setResizable(true);

        // A translucent background colour is only accepted on an undecorated frame, so
        // setUndecorated must run first and before the frame is shown.
        this.setUndecorated(true);
        this.setAlwaysOnTop(true);
        this.setBackground(new Color(1.0f, 1.0f, 1.0f, 0.5f));

        fontSize = 20;
        vitesseFontSize = 40;

        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Three fixed 32 px rows and twelve equal-weight columns; the addComponent calls below
        // span cells of this grid.
        gridBagLayout.rowHeights = new int[]{32, 32, 32};
        gridBagLayout.rowWeights = new double[]{0, 0, 0};
        gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        this.setLayout(gridBagLayout);

        final JLabel lblStreetIcon = new JLabel(Icon.createIcon("i_globe", 32));
        this.lblStreet = new JLabel("--");
        lblStreet.setFont(new Font(lblStreet.getFont().getFontName(), Font.BOLD, fontSize));

        // Speed display.
        SPEED_OK = Icon.createIcon("i_speed", 32);
        final Image imgExcl = Icon.createImage("i_sign", 40);
        // Overlays a text symbol on the 40 px sign image to form the speed warning icon.
        Icon.overlayText((BufferedImage) imgExcl, "\u2757", new Color(0.0f, 0.0f, 0.0f, 0.8f), 0.6, 0.4, 0.5, 0.5);
        SPEED_WARN = new ImageIcon(imgExcl);

        this.lblSpeedIcon = new JLabel(SPEED_OK);
        this.lblSpeed = new JLabel(" -- ");
        lblSpeed.setForeground(Color.BLACK);
        lblSpeed.setFont(new Font(lblSpeed.getFont().getFontName(), Font.BOLD, vitesseFontSize));
        final JLabel lblSpeedUnit = new JLabel(SeltetraApplication.getInstance().getStringTranslation("km/h"), SwingConstants.CENTER);
        lblSpeedUnit.setFont(new Font(lblSpeedUnit.getFont().getFontName(), Font.BOLD, fontSize));

        final JLabel lblTimeIcon = new JLabel(Icon.createIcon("i_clock", 32));
        lblTime = new JLabel("--:--:--");
        lblTime.setFont(new Font(lblTime.getFont().getFontName(), Font.BOLD, fontSize));

        final JLabel lblDateIcon = new JLabel(Icon.createIcon("i_calendar", 32));
        lblDate = new JLabel("--/--/--");
        lblDate.setFont(new Font(lblDate.getFont().getFontName(), Font.BOLD, fontSize));

        // Satellite display.
        this.lblSatBg = new JLabel("", SwingConstants.CENTER);
        // The background is green-tinted but not painted, because the label stays non-opaque until
        // a corrected fix has been seen.
        lblSatBg.setBackground(COLOR_SATBG_CORRECTED);
        lblSatBg.setOpaque(false);
        SAT_INT = Icon.createIcon("i_sat", 32);
        final Image imgSatExt = Icon.createImage("i_sat", 32);
        // Writes EXT over the satellite image to mark an external receiver.
        Icon.overlayText((BufferedImage) imgSatExt, "EXT", new Color(51, 110, 255), 0.37, 0.0, 0.37, 0.86);
        SAT_EXT = new ImageIcon(imgSatExt);
        this.lblSatIcon = new JLabel(SAT_INT);
        this.lblSatQuality = new JLabel("", SwingConstants.CENTER);
        lblSatQuality.setFont(new Font(lblSatQuality.getFont().getFontName(), Font.BOLD, fontSize));
        lblSatQuality.setForeground(new Color(0, 0, 0, (float) 0.5));

        this.lblSatNr = new JLabel("--");
        lblSatNr.setFont(new Font(lblSatNr.getFont().getFontName(), Font.BOLD, fontSize));

        this.lblLat = new JLabel("--", SwingConstants.LEFT);
        lblLat.setFont(new Font(lblLat.getFont().getFontName(), Font.BOLD, fontSize));
        this.lblLon = new JLabel("--", SwingConstants.LEFT);
        lblLon.setFont(new Font(lblLon.getFont().getFontName(), Font.BOLD, fontSize));

        // Add to the layout.
        addComponent(lblStreetIcon, 0, 0, 1, 1);
        addComponent(lblStreet, 1, 0, 11, 1);
        addComponent(lblDateIcon, 1, 1, 1, 1);
        addComponent(lblDate, 2, 1, 3, 1);
        addComponent(lblTimeIcon, 5, 1, 1, 1);
        addComponent(lblTime, 6, 1, 3, 1);
        // Three labels share cell 1,2. Swing paints lower-indexed children on top, so the quality
        // number added first lies over the icon, which lies over the coloured background label
        // added last.
        addComponent(lblSatQuality, 1, 2, 1, 1);  // Same position.
        addComponent(lblSatIcon, 1, 2, 1, 1);  // Same position.
        addComponent(lblSatBg, 1, 2, 1, 1);  // Same position.
        addComponent(lblSatNr, 2, 2, 1, 1);
        addComponent(lblLat, 3, 2, 3, 1);
        addComponent(lblLon, 6, 2, 3, 1);
        addComponent(lblSpeedIcon, 9, 1, 1, 1);
        addComponent(lblSpeed, 10, 1, 2, 1);
        addComponent(lblSpeedUnit, 10, 2, 2, 1);

        // Register for real-time GPS data.
        RealTimeGpsDataHandler.getInstance().addGpsPanelEventListener(this);

        /**
         * Implement the WindowListener interface.
         */
        addWindowListener(new WindowListener() {
            public void windowOpened(final WindowEvent e) {
            }

            public void windowIconified(final WindowEvent e) {
            }

            public void windowDeiconified(final WindowEvent e) {
            }

            public void windowDeactivated(final WindowEvent e) {
            }

            public void windowClosing(final WindowEvent e) {
            }

            // Runs once the frame is disposed, which DISPOSE_ON_CLOSE triggers. Deregistering
            // stops further notifications to this frame, and clearing the flag lets the alarm
            // thread leave its loop after its current sleep or sound call.
            public void windowClosed(final WindowEvent e) {
                // Deregister from real-time GPS data.
                RealTimeGpsDataHandler.getInstance().removeGpsPanelEventListener(GpsSuperFrame.this);
                // Terminate the speed alarm thread.
                speedAllarmThreadActive = false;
            }

            public void windowActivated(final WindowEvent e) {
            }
        });

        // Speed alarm initialisation.
        ms = new MakeSound();
        // The alarm starts silent. The static flag must be true before start, or the loop would
        // end at once.
        speedAllarm = false;
        speedAllarmThreadActive = true;
        speedAlarmThread = new Thread(new Runnable() {
            public void run() {
                // While speedAllarm is set, the sound is started again whenever it is not already
                // playing, so the alarm repeats back to back. Otherwise the thread waits about 300
                // ms in three 100 ms sleeps before checking again. An interrupt is logged and the
                // loop continues.
                while (speedAllarmThreadActive) {
                    // Speed Warning Condition.
                    if (!ms.isPlaying() && speedAllarm) {
                        ms.playSound("SpeedAllarm.wav");
                    } else {
                        // Sleep.
                        try {
                            Thread.sleep(100);
                            Thread.sleep(100);
                            Thread.sleep(100);
                        } catch (final InterruptedException e) {
                            Log.getLog().traceException(e);
                        }
                    }
                }
            }
        });
        speedAlarmThread.setName("Speed Alarm Sound Thread");
        // Daemon, so a running alarm thread does not keep the JVM alive on exit.
        speedAlarmThread.setDaemon(true);
        speedAlarmThread.start();
    }

    /**
     * Reports 200 x 200 whatever the content; the actual size comes from the constructor's setSize
     * of 500 x 130.
     */
    public Dimension getPreferredSize() {
        return new Dimension(200, 200);
    }

    /**
     * Helper method to add a component to the layout.
     *
     * @param component
     * @param x
     * @param y
     * @param Wx
     * @param Wy
     */
    private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy) {
        // Default padding of 2 px on every side.
        addComponent(component, x, y, Wx, Wy, new Insets(2, 2, 2, 2));
    }

    /**
     * Helper method to add a component to the layout.
     *
     * @param component
     * @param x
     * @param y
     * @param Wx
     * @param Wy
     * @param insets
     */
    private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy, final Insets insets) {
        // Per-component weights are 0, so widths come from the layout's column weights; NORTHWEST
        // with BOTH makes each component fill the cells it spans.
        add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
    }

    /**
     * Gps panel notification.
     *
     * @param realTimeGps
     * @param styleColor
     * @param roadName
     * @param vitesseExcessive
     * @param vitesseWarning
     * @throws Exception
     */
    public void gpsPanelNotification(final IRealTimeGps realTimeGps, final String styleColor, final String roadName, final boolean vitesseExcessive, final boolean vitesseWarning) throws Exception {
        // Default Normal background colour.
        BackgroundColors backgroundColor = BackgroundColors.NORMAL;

        // Road.
        lblStreet.setText(roadName);

        // The window background is chosen by override order: NORMAL, then GPS_LOW for fewer than
        // five satellites, then GPS_NOCORR for a poor fix once correction was seen, then SPEED for
        // excessive speed. For example, 4 satellites, fix quality 1 after an earlier corrected fix
        // and no speeding ends as GPS_NOCORR.
        if (realTimeGps.isGpsValid()) {
            // Satellite correction quality has improved then we cannot revert back to non-corrected.
            isSatCorrected |= (realTimeGps.getFixQuality() > 2);

            if (realTimeGps.getSatinuse() < 5) {
                backgroundColor = BackgroundColors.GPS_LOW;
                lblSatNr.setForeground(Color.RED);
            } else {
                lblSatNr.setForeground(Color.BLACK);
            }
            // Once correction has been seen, each valid update shows the quality number over a
            // painted background. It is green when the fix quality is above 1, and red, with the
            // GPS_NOCORR tint, when it is 1 or less.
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

            // Speed Alarm Condition.
            if (vitesseExcessive) {
                // vitesseExcessive takes precedence over vitesseWarning for the speed colour, and
                // only excessive speed changes the window background.
                backgroundColor = BackgroundColors.SPEED;
                lblSpeed.setForeground(Color.RED);
            } else if (vitesseWarning) {
                lblSpeed.setForeground(new Color(192, 0, 0));
            } else {
                lblSpeed.setForeground(Color.BLACK);
            }
            // The icon is swapped only when the speeding state changes, as tracked by
            // isSpeedWarning, rather than being set on every update.
            if (vitesseExcessive || vitesseWarning) {
                if (!isSpeedWarning) {
                    // Speeding but transitioned from ok. Change icon.
                    isSpeedWarning = true;
                    lblSpeedIcon.setIcon(SPEED_WARN);
                }
            } else {
                if (isSpeedWarning) {
                    // Transitioned from speeding. Change icon.
                    isSpeedWarning = false;
                    lblSpeedIcon.setIcon(SPEED_OK);
                }
            }

            // External GPS Condition.
            if (realTimeGps.isExternal() && !isSatExternal) {
                // Transitioned to external Gps. Change icon.
                lblSatIcon.setIcon(SAT_EXT);
                isSatExternal = true;
            } else if (!realTimeGps.isExternal() && isSatExternal) {
                // Transitioned from external Gps. Change icon.
                lblSatIcon.setIcon(SAT_INT);
                isSatExternal = false;
            }

            // GPS Text values.
            lblSatNr.setText(realTimeGps.getSatinuseString());
            // Speed gets one decimal and a leading space, so 53.27 becomes " 53.3".
            lblSpeed.setText(" " + decimalFormat.format(realTimeGps.getSpeed()));
            lblTime.setText(realTimeGps.getSystemDateTime().toString(timeFormatter));
            lblDate.setText(realTimeGps.getSystemDateTime().toString(dateFormatter));

            // Detect if logging has started and then enable speed warning.
            if (SpatialDataHandler.getInstance().isLoggingStarted()) {
                // The sound follows vitesseWarning only, and only while logging is running;
                // vitesseExcessive without vitesseWarning stays silent.
                speedAllarm = vitesseWarning;
            } else {
                speedAllarm = false;
            }

            lblLat.setText(coordinateFormat.format(realTimeGps.getLat()));
            lblLon.setText(coordinateFormat.format(realTimeGps.getLon()));

        } else {  /* No valid GPS signal */
            // No signal. Background to warning colour.
            backgroundColor = BackgroundColors.GPS_NOSATS;

            // Disable speed warnings.
            speedAllarm = false;
            // The road name set above is replaced by the upper-cased translated no-signal text.
            // The date still comes from the system time, while time, speed and position show
            // placeholders. The speed and satellite icons keep their last state.
            lblStreet.setText(SeltetraApplication.getInstance().getStringTranslation("No GPS Signal").toUpperCase());
            lblSatNr.setForeground(Color.RED);
            lblSatQuality.setText("");
            lblSatNr.setText("0");
            lblSpeed.setText("--");
            lblTime.setText("--:--:--");
            lblDate.setText(realTimeGps.getSystemDateTime().toString(dateFormatter));
            lblLat.setText("--");
            lblLon.setText("--");
        }

        // Set the window background.
        setBackground(backgroundColor.getColor());
    }
}
