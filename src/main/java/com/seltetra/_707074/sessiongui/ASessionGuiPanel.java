/*
 * Swing panel base class that shows four large session buttons (new, current, old, download) over
 * a painted world background, with a label for the session location and one for instrument status.
 * Subclasses supply what each button does through newSession, lastSession, existingSession and
 * startDownload. The download button runs downloadSession on its own thread. That method queues an
 * instrument read with this panel as listener, then polls the shared wait flag while
 * commandNotification stores the page count and clears the flag. A loading label is installed as
 * the glass pane when the panel joins a window; openSession shows it and removing the panel hides
 * it.
 */
package com.seltetra._707074.sessiongui;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gpsReceiver.instrument.GpsReceiver;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressWarnings("serial")
public abstract class ASessionGuiPanel extends JPanel implements ICommandEventListener {
    /**
     * Built once, when the class loads, from the configured date pattern; refreshInstrument uses
     * it to print the calibration expiration date.
     */
    protected static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(
            SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern());

    protected JButton btnNewSession, btnLastSession, btnOldSession, btnDownloadSession;
    protected JLabel lblCurrentNom; // current session location label
    protected JLabel lblInstrumentInfo; // current instrument text label
    /**
     * Set to 24 in the constructor and used for both label fonts.
     */
    protected int fontSize;

    protected H707074SuperConfigurationXml configurationXml;
    protected Instrument instrument;
    protected IParameters parameters;
    protected IRealTimeGps realTimeGps;

    /**
     * Reset to 0 at the start of each downloadSession and filled by commandNotification from the
     * decoded page value; a value above 0 is what lets startDownload run.
     */
    protected int nrTotalPage;
    protected int curPage;
    protected boolean cancel;
    /**
     * Set to true by downloadSession after it queues its read and cleared by commandNotification
     * on any accepted reply or on an error; downloadSession polls it.
     */
    protected boolean wait;

    /**
     * Keys passed to getLabel to fetch the translated button captions.
     */
    public enum LABELS {NEW, CURRENT, OLD, DOWNLOAD}

    ;

    protected Main707074SuperFrame main707074Frame;
    protected H707074_DbSessionPropertiesHandler dbSessionPropertiesHandler;
    protected DbSessionHandler dbSessionHandler;

    protected H707074_SessionProperties sessionProperties;

    public ASessionGuiPanel(final Main707074SuperFrame main707074Frame, final IRealTimeGps realTimeGps,
                            final DbSessionHandler dbSessionHandler, final H707074_DbSessionPropertiesHandler dbSessionPropertiesHandler) {
        this.main707074Frame = main707074Frame;
        this.realTimeGps = realTimeGps;
        this.dbSessionHandler = dbSessionHandler;
        this.dbSessionPropertiesHandler = dbSessionPropertiesHandler;

        // When the panel is added to a window, the glass pane becomes a loading label sized to
        // that ancestor; when it is removed, the overlay is hidden so it cannot stay over the next
        // screen.
        addAncestorListener(new AncestorListener() {

            public void ancestorRemoved(AncestorEvent arg0) {
                toggleWait(false);
            }

            public void ancestorMoved(AncestorEvent arg0) {
            }

            public void ancestorAdded(AncestorEvent e) {
                getRootPane().setGlassPane(createLoadingOverlay(e.getAncestor().getWidth(), e.getAncestor().getHeight()));
            }
        });

        // The cast requires the application configuration to be an H707074SuperConfigurationXml,
        // otherwise a ClassCastException is thrown here.
        this.configurationXml = (H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml();
        instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
        // Without an instrument, parameters stays null until refreshInstrument is called with one.
        if (instrument != null) parameters = instrument.getParameters();

        fontSize = 24;

        int iconSize = 200;

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Six columns: the two outer ones carry weight 0.9 and take most of the extra width,
        // keeping the four icon-wide columns centred. Row 2 is the icon row, row 3 holds the
        // location name and row 5 the instrument info. Extra height goes mostly to rows 0, 1 and
        // 5.
        gridBagLayout.rowHeights = new int[]{30, 30, iconSize, 30, 30, 30};
        gridBagLayout.rowWeights = new double[]{0.25, 0.25, 0, 0, 0.15, 0.35};
        gridBagLayout.columnWidths = new int[]{0, iconSize, iconSize, iconSize, iconSize, 0};
        gridBagLayout.columnWeights = new double[]{0.9, 0.1, 0.1, 0.1, 0.1, 0.9};
        setLayout(gridBagLayout);

        final Color TEXT_COLOR = new Color(50, 90, 60);
        final Color TEXT_SHADOW = new Color(176, 212, 195);

        setBackground(Color.LIGHT_GRAY);

        BufferedImage imgNew = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
        // The shadow copy differs only in colour and slightly larger last two values (0.515, 0.895
        // against 0.5, 0.88). It is drawn first so the foreground text painted next sits on top of
        // it.
        Icon.overlayText(imgNew, getLabel(LABELS.NEW), TEXT_SHADOW, 0.14, 1, 0.515, 0.895);
        Icon.overlayText(imgNew, getLabel(LABELS.NEW), TEXT_COLOR, 0.14, 1, 0.5, 0.88);
        btnNewSession = new JButton(Icon.createCombinedIcon(imgNew, 0, 0, "i_session_new", 1793, iconSize));
        btnNewSession.setOpaque(false);
        btnNewSession.setContentAreaFilled(false);
        btnNewSession.setBorderPainted(false);
        btnNewSession.setHorizontalAlignment(SwingConstants.CENTER);
        btnNewSession.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnNewSession.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Exceptions from the subclass are logged here instead of reaching the event
                // thread.
                try {
                    newSession();
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                }
            }
        });
        // Only the new and old buttons take their enabled state from configuration; the
        // current-session button starts enabled.
        btnNewSession.setEnabled(configurationXml.isNewSessionEnable());

        BufferedImage imgCurrent = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
        Icon.overlayText(imgCurrent, getLabel(LABELS.CURRENT), TEXT_SHADOW, 0.14, 1, 0.515, 0.895);
        Icon.overlayText(imgCurrent, getLabel(LABELS.CURRENT), TEXT_COLOR, 0.14, 1, 0.5, 0.88);
        btnLastSession = new JButton(Icon.createCombinedIcon(imgCurrent, 0, 0, "i_session_current", 1793, iconSize));
        btnLastSession.setOpaque(false);
        btnLastSession.setContentAreaFilled(false);
        btnLastSession.setBorderPainted(false);
        btnLastSession.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnLastSession.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                lastSession();
            }
        });

        BufferedImage imgOld = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
        Icon.overlayText(imgOld, getLabel(LABELS.OLD), TEXT_SHADOW, 0.14, 1, 0.515, 0.895);
        Icon.overlayText(imgOld, getLabel(LABELS.OLD), TEXT_COLOR, 0.14, 1, 0.5, 0.88);
        btnOldSession = new JButton(Icon.createCombinedIcon(imgOld, 0, 0, "i_session_old", 1793, iconSize));
        btnOldSession.setOpaque(false);
        btnOldSession.setContentAreaFilled(false);
        btnOldSession.setBorderPainted(false);
        btnOldSession.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnOldSession.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                existingSession();
            }
        });
        btnOldSession.setEnabled(configurationXml.isOldSessionenable());

        BufferedImage imgImport = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
        Icon.overlayText(imgImport, getLabel(LABELS.DOWNLOAD), TEXT_SHADOW, 0.14, 1, 0.515, 0.895);
        Icon.overlayText(imgImport, getLabel(LABELS.DOWNLOAD), TEXT_COLOR, 0.14, 1, 0.5, 0.88);
        btnDownloadSession = new JButton(Icon.createCombinedIcon(imgImport, 0, 0, "i_session_import", 1793, iconSize));
        btnDownloadSession.setContentAreaFilled(false);
        btnDownloadSession.setBorderPainted(false);
        btnDownloadSession.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnDownloadSession.setEnabled(false);
        btnDownloadSession.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // downloadSession can block for about four seconds, so it runs on a new thread
                // rather than the event thread; it hands its result back to the event thread
                // itself.
                new Thread(new Runnable() {
                    public void run() {
                        downloadSession();
                    }
                }).start();
            }
        });
        // Stays disabled until refreshInstrument finds every condition for downloading met.
        btnDownloadSession.setEnabled(false);

        lblCurrentNom = new JLabel("");
        lblCurrentNom.setHorizontalAlignment(SwingConstants.CENTER);
        lblCurrentNom.setForeground(Color.WHITE);
        lblCurrentNom.setFont(new Font(lblCurrentNom.getFont().getFontName(), Font.BOLD, fontSize));

        lblInstrumentInfo = new JLabel("", SwingConstants.CENTER);
        lblInstrumentInfo.setFont(new Font(lblInstrumentInfo.getFont().getFontName(), Font.BOLD, fontSize));
        lblInstrumentInfo.setForeground(Color.BLACK);
        // This half-transparent background only shows once refreshInstrument makes the label
        // opaque for a present instrument.
        lblInstrumentInfo.setBackground(new Color(1, 1, 1, 0.5f));
        lblInstrumentInfo.setOpaque(false);

        // Buttons fill grid columns 1 to 4 of row 2; both labels below span all six columns.
        add(btnNewSession, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(btnLastSession, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(btnOldSession, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(btnDownloadSession, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        add(lblCurrentNom, new GridBagConstraints(0, 3, 6, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(lblInstrumentInfo, new GridBagConstraints(0, 5, 6, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Every enum value has a case, so the final return null is reached only by a value added
     * without one; a null argument makes the switch throw NullPointerException.
     */
    protected String getLabel(LABELS label) {
        switch (label) {
            case NEW:
                return SeltetraApplication.getInstance().getStringTranslation("NEW");
            case CURRENT:
                return SeltetraApplication.getInstance().getStringTranslation("CURRENT");
            case OLD:
                return SeltetraApplication.getInstance().getStringTranslation("OLD");
            case DOWNLOAD:
                return SeltetraApplication.getInstance().getStringTranslation("DOWNLOAD");
        }
        return null;
    }

    /**
     * A null argument clears the location label.
     */
    public void updateNameLabel(H707074_SessionProperties sessionProperties) {
        if (sessionProperties != null) lblCurrentNom.setText(sessionProperties.getComune());
        else lblCurrentNom.setText("");
    }

    /**
     * Rebuilds the HTML status text from the instrument name, its calibration expiration (red and
     * bold once past) and a red license warning when isAllowed is false. For example, an expired
     * instrument that is not allowed gives "Name • Calibration Expiration: date • Instrument
     * License Not Found", with the last two parts in red. When instrument is null, parameters and
     * realTimeGps keep their previous values.
     */
    public void refreshInstrument(Instrument instrument, IRealTimeGps realTimeGps, boolean isAllowed) {
        this.instrument = instrument;

        if (instrument != null) {
            this.parameters = instrument.getParameters();
            this.realTimeGps = realTimeGps;

            String labelText = "<HTML>";

            labelText += instrument.getCommercialName();

            if (instrument.getCalibrationExpiration_DateTime() != null) {
                // Compared with the current time, so the red marking appears only when
                // refreshInstrument is called again after the date passes.
                boolean calibrationExpired = instrument.getCalibrationExpiration_DateTime().isBeforeNow();

                labelText += " &bull; ";

                if (calibrationExpired) labelText += "<FONT COLOR='RED'><B>";

                labelText += SeltetraApplication.getInstance().getStringTranslation("Calibration Expiration") + ": ";

                labelText += instrument.getCalibrationExpiration_String(dateFormatter);

                if (calibrationExpired) labelText += "</B></FONT>";
            }

            if (!isAllowed) {
                labelText += " &bull; ";

                labelText += "<FONT COLOR='RED'><B>";
                labelText += SeltetraApplication.getInstance().getStringTranslation("Instrument License Not Found");
                labelText += "</B></FONT>";
            }

            labelText += "</HTML>";

            lblInstrumentInfo.setOpaque(true);
            lblInstrumentInfo.setText(labelText);

            invalidate();
            repaint();
        } else {
            lblInstrumentInfo.setOpaque(false);
            lblInstrumentInfo.setText("");
        }

        // Download is enabled only when configuration allows it, an instrument is present and
        // connected, its name does not start with "protheo" in any letter case, it is not a
        // GpsReceiver, and it is licensed. The null check comes before getConnector, so a missing
        // instrument short-circuits instead of throwing.
        btnDownloadSession.setEnabled(
                configurationXml.isDownloadSessionEnable() &&
                        instrument != null && instrument.getConnector().isConnected() &&
                        !instrument.getName().toLowerCase().startsWith("protheo") && !(instrument instanceof GpsReceiver) &&
                        isAllowed
        );
    }

    /**
     * The world image is a square with side max(1.1 × width, 1.3 × height), centred so it
     * overflows the panel. For a 1000×600 panel, side = max(1100, 780) = 1100 at x = −50, y =
     * −250. The logo is min(1100/6, 200) = 183 pixels, drawn at x = 16, y = 600 − 122 − 6 = 472.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        int size = (int) Math.max(getWidth() * 1.1, getHeight() * 1.3);
        int x = (getWidth() - size) / 2;
        int y = (getHeight() - size) / 2;

        g.drawImage(Icon.createImage("bg_world_green", size, size), x, y, null);

        int logoSize = Math.min(size / 6, 200);
        g.drawImage(Icon.createImage("bg_seltetra_name_semi", logoSize), getWidth() / 60, getHeight() - (logoSize * 2 / 3) - getHeight() / 100, null);
    }

    /**
     * Lets subclasses paint the panel without the background and logo images.
     */
    public void paintComponentWithoutBackground(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Needs the panel to be inside a root pane, and relies on the glass pane that ancestorAdded
     * installed.
     */
    protected void toggleWait(boolean waitActive) {
        getRootPane().getGlassPane().setVisible(waitActive);
    }

    /**
     * Uses half the container height and the full width. The font starts at min(20% of width, 240)
     * and shrinks by 10 points while the text is wider than 75% of the width and the size is above
     * 48. With a width of 1000 it starts at 200 and steps 190, 180 and so on until the text fits
     * or the size drops to 48 or below.
     */
    protected JLabel createLoadingOverlay(int containerWidth, int containerHeight) {
        final int width = containerWidth;
        final int height = containerHeight / 2;

        final int textMaxWidth = (int) (width * 0.75);

        final String text = SeltetraApplication.getInstance().getStringTranslation("loading") + "..";

        JLabel loading = new JLabel(text, SwingConstants.CENTER);
        loading.setPreferredSize(new Dimension(width, height));

        Font f = new Font("SansSerif", Font.BOLD, Math.min((int) (width * 0.20), 240));
        TextLayout textLayout = new TextLayout(text, f, loading.getFontMetrics(f).getFontRenderContext());
        double textWidth = textLayout.getVisibleAdvance();
        while (textWidth > textMaxWidth && f.getSize() > 48) {
            f = new Font(f.getName(), f.getStyle(), f.getSize() - 10);
            textLayout = new TextLayout(text, f, loading.getFontMetrics(f).getFontRenderContext());
            textWidth = textLayout.getVisibleAdvance();
        }

        loading.setFont(f);
        // Same green as the button captions with alpha 192, so the screen underneath stays partly
        // visible.
        loading.setForeground(new Color(50, 90, 60, 192));

        return loading;
    }

    /**
     * Triggered by the new-session button; exceptions it throws are logged by the button's
     * listener.
     */
    protected abstract void newSession();

    protected abstract void lastSession();

    protected abstract void existingSession();

    /**
     * Called on the event thread only after downloadSession has read a page count above 0.
     */
    protected abstract void startDownload();

    /**
     * Shows the loading overlay, then switches the frame to the session in a later event-thread
     * task. Failures are logged and the cursor is reset either way. The overlay is hidden only
     * when this panel is removed from its window.
     */
    public void openSession(final Session session, final H707074_SessionProperties sessionProperties, final boolean isManualSessionManagement) {
        toggleWait(true);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    main707074Frame.setCurrentSession(session, sessionProperties, isManualSessionManagement);
                    main707074Frame.addWorkingPanel();
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                } finally {
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        });
    }

    /**
     * Synchronized because wait(200) needs this object's monitor. The loop re-checks the flag
     * after each wait, up to 20 times, for about 4 seconds. A timeout, a rejected reply or an
     * error leaves nrTotalPage at 0, so the user gets the no-data message instead of
     * startDownload.
     */
    protected synchronized void downloadSession() {
        int counter = 0;
        nrTotalPage = 0;

        //START READ EEPROM;
        instrument.addCallToProcessingQueue(
                new Call(false, instrument.getProductCode(), "HUreadEEPROM_BE", instrument.getEEP_GPS_LOGPAGE(), 4, null,
                        SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_TABLE, this));

        wait = true;

        while (wait && counter < 20) {
            try {
                wait(200);
                counter++;
            } catch (InterruptedException e) {
                Log.getLog().traceException(e);
            }
        }

        // Copied into a final local so the event-thread task uses the value read on this thread.
        final boolean hasData = nrTotalPage > 0;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (hasData) startDownload();
                else CommonDialogs.show_INFORMATION_MESSAGE(ASessionGuiPanel.this, "No data available to download");
            }
        });
    }

    /**
     * Replies flagged as a bad connection, a bad license or a timeout are ignored, so wait stays
     * true and downloadSession runs out its polling limit.
     */
    public void commandNotification(final CommandEvent event) {
        try {
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                switch (event.getOpType()) {

                    case READ_TABLE:
                        //READ_EEPROM
                        parameters.setEEP_GPS_LOGPAGE(event.getData());
                        // Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal,
                        // so "0x10" gives 16 pages. If decoding fails, nrTotalPage stays 0 and the
                        // catch below clears wait.
                        nrTotalPage = Integer.decode(parameters.getEEP_GPS_LOGPAGE());
                        curPage = nrTotalPage;
                        wait = false;
                        break;

                    // Any other operation type also ends the wait, with nrTotalPage left as it
                    // was.
                    default:
                        wait = false;
                        break;
                }
            }
        } catch (Exception e) {
            // Errors such as a failed decode or missing parameters are logged and release the
            // waiting thread.
            Log.getLog().traceException(e);
            wait = false;
        }
    }

}
