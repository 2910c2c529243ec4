/*
 * Builds the session start screen: a white panel with two large icon buttons, one to reopen or
 * create a session and one to download a session from the instrument, plus a label with the last
 * stored session's comune, an instrument info label and a manufacturer logo, all on one
 * GridBagLayout. The constructor discards whatever the superclass added and rebuilds the whole
 * layout. The buttons route into lastSession, and into downloadSession on a new thread.
 * startDownload opens the download window, and paintComponent draws a fixed background image
 * centred behind the children.
 */
package com.seltetra._707074.geotech.sessionsgui;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.downloadsessiongui.DownloadSessionFrame;
import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra._707074.sessiongui.ASessionGuiPanel;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Most state used here (configurationXml, instrument, parameters, fontSize, the buttons and
 * labels, dbSessionPropertiesHandler, main707074Frame, curPage) is inherited from ASessionGuiPanel
 * and only assigned here.
 */
public class Geotech_SessionPropertiesPanel extends ASessionGuiPanel implements ICommandEventListener {

	/**
	 * paintComponent reads its size with no null check, so it must be set before the panel is
	 * first painted.
	 */
	protected BufferedImage img;

	public Geotech_SessionPropertiesPanel(Main707074Frame main707074Frame, IRealTimeGps realTimeGps, DbSessionHandler dbSessionHandler, H707074_DbSessionPropertiesHandler Geotech_DbSessionPropertiesHandler) {
		super(main707074Frame, realTimeGps, dbSessionHandler, Geotech_DbSessionPropertiesHandler);
		// Clears the components the superclass constructor added, so only the ones placed below
		// are shown.
		removeAll();
		// The application configuration must be an H707074SuperConfigurationXml, otherwise this
		// cast throws.
		configurationXml = (H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml();

		this.instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
		// With no instrument, parameters keeps its inherited value.
		if (instrument != null) {
			this.parameters = instrument.getParameters();
		}

		final int iconSize = 200;
		this.fontSize = 24;
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven fixed rows with the 200 px icon row at index 2. Columns 0 and 4 share the spare
		// width equally, which centres the two icon columns 1 and 3 around a 50 px gap. The logo
		// added at row 7 falls outside these arrays, so GridBagLayout sizes that row itself.
		gridBagLayout.rowHeights = new int[]{60, 60, iconSize, 30, 30, 32, 80};
		gridBagLayout.rowWeights = new double[]{0.3, 0.4, 0.0, 0.0, .3, .1, .0};
		gridBagLayout.columnWidths = new int[]{0, iconSize, 50, iconSize, 0};
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.0, 0.0, 0.5};
		setLayout(gridBagLayout);

		final Color TEXT_COLOR = Color.BLACK;
		final Color TEXT_SHADOW = new Color(166, 168, 171);
		this.setBackground(Color.WHITE);
		img = (BufferedImage) SeltetraApplication.getInstance().getSessionPanelBackgroundImage(800, 800);
		BufferedImage imgCurrent = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
		// The shadow pass differs from the black pass only by +.01 in the last two arguments, and
		// it is drawn first so the black text covers it.
		Icon.overlayText(imgCurrent, getLabel(LABELS.CURRENT), TEXT_SHADOW, 1.0 * .15, 1.0, .51, .91);
		Icon.overlayText(imgCurrent, getLabel(LABELS.CURRENT), TEXT_COLOR, 1.0 * .15, 1.0, .5, .9);
		btnLastSession = new JButton(Icon.createCombinedIcon(imgCurrent, 0, 0, "i_session_new", 1793, iconSize));
		btnLastSession.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				lastSession();
			}
		});
		btnLastSession.setOpaque(false);
		btnLastSession.setContentAreaFilled(false);
		btnLastSession.setBorderPainted(false);
		btnLastSession.setCursor(new Cursor(Cursor.HAND_CURSOR));

		BufferedImage imgImport = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
		Icon.overlayText(imgImport, getLabel(LABELS.DOWNLOAD), TEXT_SHADOW, 1.0 * .15, 1.0, .51, .91);
		Icon.overlayText(imgImport, getLabel(LABELS.DOWNLOAD), TEXT_COLOR, 1.0 * .15, 1.0, .5, .9);

		btnDownloadSession = new JButton(Icon.createCombinedIcon(imgImport, 0, 0, "i_session_import", 1793, iconSize));
		btnDownloadSession.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// downloadSession runs off the Swing event thread, so the click handler returns at
				// once.
				new Thread(new Runnable() {
					public void run() {
						downloadSession();
					}
				}).start();
			}
		});
		btnDownloadSession.setOpaque(false);
		btnDownloadSession.setContentAreaFilled(false);
		btnDownloadSession.setBorderPainted(false);
		btnDownloadSession.setCursor(new Cursor(Cursor.HAND_CURSOR));

		// Download is enabled only when an instrument exists, its connector reports connected and
		// the configuration allows downloads.
		if (SeltetraApplication.getInstance().getInstrumentFromApplication() != null && SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected()) {
			btnDownloadSession.setEnabled(configurationXml.isDownloadSessionEnable());
		} else {
			btnDownloadSession.setEnabled(false);
		}

		// #4 lblCurrentNom
		lblCurrentNom = new JLabel("");
		// If there is no stored session or the lookup throws, the label stays empty with its
		// default font. The exception is printed, not propagated.
		try {
			final H707074_SessionProperties sessionProperties = Geotech_DbSessionPropertiesHandler.getLastInserted();
			if (sessionProperties != null) {
				lblCurrentNom.setText(sessionProperties.getComune());

				lblCurrentNom.setHorizontalAlignment(SwingConstants.CENTER);
				lblCurrentNom.setForeground(Color.BLACK);
				lblCurrentNom.setFont(new Font(lblCurrentNom.getFont().getFontName(), Font.BOLD, fontSize));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// #5 Instrument informations
		lblInstrumentInfo = new JLabel("", SwingConstants.CENTER);

		lblInstrumentInfo.setFont(new Font(lblInstrumentInfo.getFont().getFontName(), Font.BOLD, fontSize));
		lblInstrumentInfo.setForeground(new Color(0x0C, 0x80, 0x41));
		// The half-transparent background is not painted while the label is non-opaque.
		lblInstrumentInfo.setBackground(new Color(1f, 1f, 1f, .5f));
		lblInstrumentInfo.setOpaque(false);
		BufferedImage manufacturerImage = (BufferedImage) SeltetraApplication.getInstance().getApplicationSkin().getSessionPanelManufacturerImage(128);
		ImageIcon logoIcon = new ImageIcon(manufacturerImage);
		JLabel lblQedLogo = new JLabel(logoIcon);

		// #A2 btnLastSession
		this.add(btnLastSession, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// #FF btnDownloadSession
		this.add(btnDownloadSession, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// #5 lblCurrentNom
		this.add(lblCurrentNom, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// #7 lblInstrumentInfo
		this.add(lblInstrumentInfo, new GridBagConstraints(0, 6, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// The logo is anchored south with a 20 px bottom inset and keeps its natural size.
		this.add(lblQedLogo, new GridBagConstraints(0, 7, 5, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));

	}

	@Override
	protected String getLabel(LABELS label) {
		switch (label) {
			case CURRENT:
				return SeltetraApplication.getInstance().getStringTranslation("New Session");
			case DOWNLOAD:
				return SeltetraApplication.getInstance().getStringTranslation("Download");
			default:
				return null;
		}
	}

	/**
	 * Paint the graphic component on screen.
	 */
	@Override
	public void paintComponent(final Graphics g) {
		// The image is centred and may be cropped. For example, a 1024x768 panel with the 800x800
		// image gives x=112 and y=-16. Swing paints children after paintComponent, so the buttons
		// and labels appear over it.
		super.paintComponentWithoutBackground(g);
		final int w = img.getWidth();
		final int h = img.getHeight();
		final int x = (getWidth() - w) / 2;
		final int y = (getHeight() - h) / 2;
		g.drawImage(img, x, y, null);
	}

	/**
	 * Creates the loading overlay using a label
	 *
	 * @param containerWidth width of the container
	 * @param containerHeight height of the container
	 * @return JLabel
	 */
	@Override
	protected JLabel createLoadingOverlay(final int containerWidth, final int containerHeight) {
		// The overlay takes the full width and half the height. The font starts at min(20% of
		// width, 240) and shrinks by 10 while the text is wider than 75% of the width and the size
		// is above 48. For example, a width of 1000 starts at 200 with a 750 px limit, and a width
		// of 200 starts at 40 and skips the loop.
		final int width = containerWidth;
		final int height = containerHeight / 2;
		int textMaxWidth = (int) (width * 0.75);
		String text = new StringBuilder().append(SeltetraApplication.getInstance().getStringTranslation("loading")).append("..").toString();
		JLabel loading = new JLabel(text, SwingConstants.CENTER);
		loading.setPreferredSize(new Dimension(width, height));
		Font f = new Font("SansSerif", Font.BOLD, Math.min((int) (width * 0.2), 240));
		TextLayout textLayout = new TextLayout(text, f, loading.getFontMetrics(f).getFontRenderContext());
		double textWidth = textLayout.getVisibleAdvance();
		while (textWidth > textMaxWidth && f.getSize() > 48) {
			f = new Font(f.getName(), f.getStyle(), f.getSize() - 10);
			textLayout = new TextLayout(text, f, loading.getFontMetrics(f).getFontRenderContext());
			textWidth = textLayout.getVisibleAdvance();
		}
		loading.setFont(f);
		// Blue at alpha 128, so content behind the overlay stays visible.
		loading.setForeground(new Color(0, 63, 166, 128));
		return loading;
	}

	/**
	 * When the last session button is pressed
	 */
	@Override
	protected void lastSession() {
		// Open the current session again, or create the first one
		try {
			// An existing current session is reopened with its properties looked up by id.
			// Otherwise a new session is created by the frame and opened without properties. Any
			// failure is only logged.
			if (SeltetraApplication.getInstance().getCurrentSession() != null) {
				H707074_SessionProperties sessionProperties = dbSessionPropertiesHandler.getSessionById(SeltetraApplication.getInstance().getCurrentSession().getId());
				this.openSession(SeltetraApplication.getInstance().getCurrentSession(), sessionProperties, false);
			} else {
				Log.getLog().trace(Log.BASIC, "Creating the first session");
				// Requires main707074Frame to be a Main707074Frame at runtime.
				Session session = ((Main707074Frame) main707074Frame).createTypeSession();
				this.openSession(session, null, false);
			}
		} catch (final Exception exception) {
			Log.getLog().traceException(exception);
		}
	}

	/**
	 * Opens the download session window
	 */
	@Override
	protected void startDownload() {
		// Show the window
		new DownloadSessionFrame(main707074Frame, realTimeGps, curPage, dbSessionHandler, dbSessionPropertiesHandler).setVisible(true);
		// The download window is shown first, then the clean memory frame.
		this.main707074Frame.getCleanMemoryFrame().setVisible(true);
	}

	@Override
	protected void newSession() {
	}

	@Override
	protected void existingSession() {
	}

}
