/*
 * Builds the application's abstract main window: it installs the Nimbus look and feel, gets a user
 * logged in (automatically from saved credentials or through a login dialog), and then assembles
 * the menu bar, toolbar and a four-cell status bar. The constructor blocks its calling thread
 * until the logged-in flag is true, so it must run off the Swing event thread, while the login
 * dialog is shown on that thread through invokeLater. Menu visibility depends on the logged user's
 * level description, read once while the frame is built. Disposing the frame ends the process, and
 * startMainUI shows it.
 */
package com.seltetra.gui.main.application;

import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.configuration.AdminConfigurationXmlDialog;
import com.seltetra.gui.main.configuration.ConfigurationXmlDialog;
import com.seltetra.gui.main.connection.serial.ComPortFrame;
import com.seltetra.gui.main.connection.serial.RawMessageFrame;
import com.seltetra.gui.main.license.LicenseManagementFrame;
import com.seltetra.gui.main.translation.language.LanguageManagementFrame;
import com.seltetra.gui.main.translation.translation.TranslationManagementDialog;
import com.seltetra.gui.nimbus.MySynthStyleFactory;
import com.seltetra.gui.splashabout.AboutDialog;
import com.seltetra.gui.user.UserEditDialog;
import com.seltetra.gui.user.UserLoginDialog;
import com.seltetra.gui.user.ViewUserInfoDialog;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.xml.bind.JAXBException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class SeltetraMainFrame extends JFrame {
	/**
	 * Shared by all frames; filled lazily by getWindowIcon and kept from then on.
	 */
	private static Image			windowIcon;
	public ComPortFrame			comPortFrame;
	protected JMenuBar				menuBar;
	protected JMenu					mnFile;
	public JMenu					mnAdmin;
	protected JMenu					mnGpsReciver;
	protected JMenu					mnLf01;
	public JMenu					mnInstrument;

	public JMenu					mnOption;

	protected JMenu					mnHelp;
	protected JMenu					mnView;
	public JMenuItem				mntmManual;
	protected JMenuItem				mntmAbout;
	protected JMenuItem				mntmUser;
	protected JMenuItem				mntmLicense;
	protected JMenuItem				mntmAdmin;
	protected JMenuItem				mntmSessions;
	protected JMenuItem				mntmConfiguration;
	/**
	 * The four status labels are shown and hidden together by the View menu checkbox; their text
	 * comes from the public status setters and, for the date, from construction.
	 */
	protected JLabel				statusbarConnection;
	protected JLabel				statusbarLicense;
	protected JLabel				statusbarSwVersion;
	protected JLabel				statusbarDate;

	protected JPanel				statusPanel;

	protected SeltetraApplication		application;

	protected JToolBar				toolBar;
	/**
	 * Field initializers run before the constructor body, so the icon size is read from the
	 * configuration as soon as the instance is created; each toolbar icon uses it.
	 */
	protected int					iconSize	= Integer.valueOf(SeltetraApplication.getInstance().getConfigurationXml().getIconSize());
	protected JButton				btnConfiguration;
	protected JButton				btnUser;
	protected JButton				btnLicense;
	/**
	 * Polled by the constructor's wait loop; setting it true through setLoggedIn is what lets the
	 * frame finish building.
	 */
	protected boolean				loggedIn	= false;

	/**
	 * Stays null when Nimbus is not installed or installing it throws.
	 */
	protected MySynthStyleFactory	seltetraStyle;

	/**
	 * Point size applied in bold to each menu and menu item built here.
	 */
	protected int					menuFontSize;

	public SeltetraMainFrame(SeltetraApplication application) throws Exception {

		menuFontSize = SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize();

		// In a GUI designer the window icon is not loaded.
		if (Beans.isDesignTime()) {
		} else {
			setIconImage(SeltetraMainFrame.getWindowIcon());
		}
		// With dispose on close, closing the window fires windowClosed, which the listener below
		// turns into a process exit.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Open the login dialog before starting up the whole app
		this.application = application;

		// Set before the login dialog and any component is created, so they all get Nimbus styling
		// and the configured highlight color.
		setLookNFeel();

		// Created before the splash closes so the same dialog serves both the silent auto-login
		// attempt and the manual login.
		UserLoginDialog userLoginDialog = getLoginDialog(false);

		// The splash window closes only after the look and feel is set and the login dialog
		// exists, just before any login is attempted or shown.
		SeltetraApplication.getInstance().closeSplashWindow();

		ConfigurationXml configurationXml = application.getConfigurationXml();

		// Auto-login is tried only when both the saved username and password are non-empty; if it
		// fails or cannot be tried, the dialog opens just as in the manual case.
		if (!configurationXml.isAutoLoginUser()) {
			openLoginDialog(userLoginDialog);
		} else {
			String lastUser = configurationXml.getLastUsername();
			String lastPwd = configurationXml.getLastPassword();

			if ((lastUser.length() > 0) && (lastPwd.length() > 0)) {
				// The result of the silent attempt sets the flag directly, so a success skips the
				// dialog and the wait loop below exits at once.
				setLoggedIn(userLoginDialog.tryLogin(lastUser, lastPwd, true));
			}
			if (!isLoggedIn()) {
				openLoginDialog(userLoginDialog);
			}
		}

		try {
			// Waits on this frame's monitor in half-second steps, rechecking the flag each time,
			// so a setLoggedIn call is noticed within about 500 ms even without notify. There is
			// no timeout: the constructor stays here until a login succeeds. An exception such as
			// an interrupt is logged and ends the loop, and building continues.
			synchronized (this) {
				while (!isLoggedIn()) {
					wait(500);
				}
			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}

		// Relies on the application's logged user being set by the time the flag turns true.
		Log.getLog().trace(Log.BASIC, "%s %s (%s) Logged In", SeltetraApplication.getInstance().getLoggedUser().getUserLevelDescription(), SeltetraApplication.getInstance().getLoggedUser().getUsername(),
				SeltetraApplication.getInstance().getLoggedUser().getName());

		// The close button and the Quit item both end in dispose, so either path reaches this
		// handler and stops the JVM with status 0.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				Log.getLog().trace(Log.DEBUG, "Exiting..");
				System.exit(0);
			}

		});

		getContentPane().setLayout(new BorderLayout(0, 0));

		menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		mnFile = new JMenu(SeltetraApplication.getInstance().getStringTranslation("File"));
		mnFile.setFont(new Font(mnFile.getFont().getFontName(), Font.BOLD, menuFontSize));
		menuBar.add(mnFile);

		mntmLicense = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("License"));
		mntmLicense.setFont(new Font(mntmLicense.getFont().getFontName(), Font.BOLD, menuFontSize));
		// Exceptions from the license lookup are only printed to standard error.
		mntmLicense.addActionListener(al -> {
			try {
				getLicense();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});
		mnFile.add(mntmLicense);

		mntmUser = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Users"));
		mntmUser.setFont(new Font(mntmUser.getFont().getFontName(), Font.BOLD, menuFontSize));

		mntmUser.addActionListener(e -> {
			showUserAdministrastionFrame(application);
		});
		mnFile.add(mntmUser);

		JSeparator separator = new JSeparator();
		mnFile.add(separator);

		JMenuItem mntmExit = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Quit"));
		mntmExit.setFont(new Font(mntmExit.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmExit.addActionListener(e -> {
			dispose();
		});
		mnFile.add(mntmExit);

		mnOption = new JMenu(SeltetraApplication.getInstance().getStringTranslation("Options"));
		mnOption.setFont(new Font(mnOption.getFont().getFontName(), Font.BOLD, menuFontSize));
		menuBar.add(mnOption);

		mntmConfiguration = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Configuration"));
		mntmConfiguration.setFont(new Font(mntmConfiguration.getFont().getFontName(), Font.BOLD, menuFontSize));

		mntmConfiguration.addActionListener(e -> {
			showApplicationConfiguration(application);
		});
		mnOption.add(mntmConfiguration);

		mnView = new JMenu(SeltetraApplication.getInstance().getStringTranslation("Show"));
		mnView.setFont(new Font(mnView.getFont().getFontName(), Font.BOLD, menuFontSize));
		mnView.setVisible(true);
		menuBar.add(mnView);

		JCheckBoxMenuItem mnSBar = new JCheckBoxMenuItem(SeltetraApplication.getInstance().getStringTranslation("Show StatuBar"));
		mnSBar.setFont(new Font(mnSBar.getFont().getFontName(), Font.BOLD, menuFontSize));
		mnSBar.setState(true);
		// The checkbox state is not read: the connection label's current visibility decides, and
		// all four labels are switched to the opposite of it.
		mnSBar.addActionListener(e -> {
			if (statusbarConnection.isVisible()) {
				statusbarConnection.setVisible(false);
				statusbarLicense.setVisible(false);
				statusbarSwVersion.setVisible(false);
				statusbarDate.setVisible(false);
			} else {
				statusbarConnection.setVisible(true);
				statusbarLicense.setVisible(true);
				statusbarSwVersion.setVisible(true);
				statusbarDate.setVisible(true);
			}
		});

		mnView.add(mnSBar);

		/* Help Menu */
		mnHelp = new JMenu(SeltetraApplication.getInstance().getStringTranslation("Help"));
		mnHelp.setFont(new Font(mnHelp.getFont().getFontName(), Font.BOLD, menuFontSize));
		menuBar.add(mnHelp);

		mntmManual = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Manual"));
		mntmManual.setFont(new Font(mntmManual.getFont().getFontName(), Font.BOLD, menuFontSize));

		// Lists the documentation folder for files whose name ends in .pdf, ignoring case;
		// listFiles returns null if the folder cannot be read, which is treated like finding no
		// manual and disables the item.
		final File[] pdf = ToolBox.getDocumentationFolder().listFiles((dir, name) -> {
			return (name.toLowerCase().endsWith(".pdf"));
		});

		if (pdf != null && pdf.length > 0) {
			mntmManual.addActionListener(e -> {
				try {
					// Only the first PDF in the order listFiles returned is opened, by passing its
					// absolute path to the Windows rundll32 URL handler so the system's default
					// viewer shows it; launch errors are ignored.
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + pdf[0].getAbsolutePath());
				} catch (IOException e2) {
				}
			});
		} else {
			mntmManual.setEnabled(false);
		}

		mnHelp.add(mntmManual);
		mntmAbout = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("About"));
		mntmAbout.setFont(new Font(mntmAbout.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmAbout.addActionListener(e -> {
			aboutDialog();
		});

		mnHelp.add(mntmAbout);

		JSeparator separator_3 = new JSeparator();
		mnHelp.add(separator_3);

		mntmAdmin = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Admin"));
		mntmAdmin.setFont(new Font(mntmAdmin.getFont().getFontName(), Font.BOLD, menuFontSize));

		// Read once here and captured by the listeners below, so later changes to the logged user
		// do not change which menus show.
		final String loggedUserLevelDescription = DbUserLevelHandler.getLoggedUserLevelDescription();
		mntmAdmin.addActionListener(al -> {
			try {

				UserLoginDialog askUserFrame = getLoginDialog(true);
				askUserFrame.setLocationRelativeTo(null);
				askUserFrame.setVisible(true);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// This check uses the level captured when the frame was built, not one read after the
			// dialog closes.
			if (loggedUserLevelDescription.equals("sysAdmin")) {
				mnAdmin.setVisible(true);
				mnInstrument.setVisible(true);

			}
		});

		mnInstrument = new JMenu(SeltetraApplication.getInstance().getStringTranslation("SUser"));
		mnInstrument.setFont(new Font(mnInstrument.getFont().getFontName(), Font.BOLD, menuFontSize));

		// Three level descriptions see the instrument menu; any other, including an unknown one,
		// hides it.
		if (loggedUserLevelDescription.equals("sysAdmin") || loggedUserLevelDescription.equals("superUser") || loggedUserLevelDescription.equals("redAdmin")) {
			mnInstrument.setVisible(true);

		} else {
			mnInstrument.setVisible(false);
		}
		menuBar.add(mnInstrument);

		mnAdmin = new JMenu(SeltetraApplication.getInstance().getStringTranslation("Admin"));
		mnAdmin.setFont(new Font(mnAdmin.getFont().getFontName(), Font.BOLD, menuFontSize));
		// Only sysAdmin, or design time, sees the Admin menu; everyone else instead gets the Admin
		// item under Help, which opens the login dialog with superUser set.
		if (Beans.isDesignTime() || loggedUserLevelDescription.equals("sysAdmin")) {
			mnAdmin.setVisible(true);
		} else {
			mnAdmin.setVisible(false);
			mnHelp.add(mntmAdmin);
		}

		menuBar.add(mnAdmin);

		JMenuItem mntmApplicationConfiguration = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Configuration"));
		mntmApplicationConfiguration.setFont(new Font(mntmApplicationConfiguration.getFont().getFontName(), Font.BOLD, menuFontSize));

		mntmApplicationConfiguration.addActionListener(e -> {
			showSystemConfigutrationFrame(application);
		});
		mnAdmin.add(mntmApplicationConfiguration);

		JMenuItem mntmAdmin_Usermenu = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Users"));
		mntmAdmin_Usermenu.setFont(new Font(mntmAdmin_Usermenu.getFont().getFontName(), Font.BOLD, menuFontSize));

		mntmAdmin_Usermenu.addActionListener(e -> {
			// The user editor is opened with the sysAdmin level whoever is logged in.
			UserEditDialog dlg = new UserEditDialog("sysAdmin");
			dlg.setVisible(true);
		});
		mnAdmin.add(mntmAdmin_Usermenu);

		JMenuItem mntmLicenses = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Licenses"));
		mntmLicenses.setFont(new Font(mntmLicenses.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmLicenses.addActionListener(e3 -> {
			LicenseManagementFrame lmf = new LicenseManagementFrame();
			lmf.setVisible(true);
		});
		mnAdmin.add(mntmLicenses);

		JMenuItem mntmLanguage = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Language"));
		mntmLanguage.setFont(new Font(mntmLanguage.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmLanguage.addActionListener(al -> {
			try {
				new LanguageManagementFrame().setVisible(true);
			} catch (Exception e1) {
				Log.getLog().traceException(e1);
			}

		});

		mnAdmin.add(mntmLanguage);
		JMenuItem mntmTransaltionStings = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Translations"));
		mntmTransaltionStings.setFont(new Font(mntmTransaltionStings.getFont().getFontName(), Font.BOLD, menuFontSize));

		mntmTransaltionStings.addActionListener(al -> {
			try {
				new TranslationManagementDialog().setVisible(true);
			} catch (Exception e1) {
				Log.getLog().traceException(e1);
			}

		});
		// With string translation active the item goes to Options so it is reachable without the
		// Admin menu; otherwise it stays under Admin.
		if (!SeltetraApplication.getInstance().isStringTranslationActive()) {
			mnAdmin.add(mntmTransaltionStings);
		} else {
			mnOption.add(mntmTransaltionStings);
		}

		JMenuItem mntmDebugConsole = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Debug Console"));
		mntmDebugConsole.setFont(new Font(mntmDebugConsole.getFont().getFontName(), Font.BOLD, menuFontSize));

		mntmDebugConsole.addActionListener(e -> {
			Log.getLog().openDebugConsole();
		});

		mnAdmin.add(mntmDebugConsole);

		JMenuItem mntmRawMessageFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Communication Debug"));
		mntmRawMessageFrame.setFont(new Font(mntmRawMessageFrame.getFont().getFontName(), Font.BOLD, menuFontSize));

		mntmRawMessageFrame.addActionListener(al -> {
			// Opens the raw message window only when an instrument exists, has a connector, and
			// that connector reports connected; each check guards the next call against null.
			// Otherwise a warning is shown over this frame.
			if (SeltetraApplication.getInstance().getInstrumentFromApplication() != null && SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector() != null && SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector().isConnected()) {
				final RawMessageFrame rawMessageFrame = new RawMessageFrame(application, this);
				// The window is built in the listener and only shown and raised in a later queued
				// task on the event thread.
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						rawMessageFrame.setVisible(true);
						rawMessageFrame.toFront();

					}
				});
			} else {
				CommonDialogs.show_WARNING_MESSAGE(this, "No instrument connected");
			}

		});
		mnAdmin.add(mntmRawMessageFrame);

		JMenuItem mntmDailyPassword = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temporary Password"));
		mntmDailyPassword.setFont(new Font(mntmDailyPassword.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmDailyPassword.addActionListener(e -> {
			// The daily password is placed in an HTML heading with an em-space indent, and the
			// menu item's own text serves as the dialog title.
			CommonDialogs.show_CUSTOM_DIALOG(this, "<H1>&emsp;" + SeltetraApplication.getInstance().getDailyPassword() + "</H1>", mntmDailyPassword.getText(), 0, 1, Icon.createIcon("i_lock", CommonDialogs.getIconSize()), null, null);
		});
		mnAdmin.add(mntmDailyPassword);

		toolBar = new JToolBar("Seltetra");

		toolBar.setFloatable(false);

		// combined icon with modifier flags applied to the overlay
		btnUser = new JButton(Icon.createCombinedIcon("i_folder", "o_person", 1285, iconSize));
		btnUser.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("User Info"));
		btnUser.addActionListener(e -> {
			try {
				showUserAdministrastionFrame(application);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});
		toolBar.add(btnUser);

		btnLicense = new JButton(Icon.createIcon("i_license", iconSize));
		btnLicense.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("License"));

		btnLicense.addActionListener(e -> {
			try {
				getLicense();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});
		toolBar.add(btnLicense);

		btnConfiguration = new JButton(Icon.createCombinedIcon("i_gear", 1792, "i_tools", 0, iconSize));
		btnConfiguration.addActionListener(e -> {
			try {
				showApplicationConfiguration(application);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});

		toolBar.add(btnConfiguration);

		toolBar.addSeparator();

		getContentPane().add(toolBar, BorderLayout.NORTH);

		// Four status columns in a single row at least 25 pixels high; only the first column has
		// weight, so the connection label takes any extra width while the others keep their
		// natural widths, no less than 80, 40 and 80 pixels.
		GridBagLayout gridBagLayout = new GridBagLayout();

		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[] { 25 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 40, 80, 40, 80 };
		statusPanel = new JPanel(gridBagLayout);

		// Starts empty; setConnectionStatusBar fills it.
		statusbarConnection = new JLabel((String) null);
		statusbarConnection.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		addComponent(statusbarConnection, 0, 0, 1, 1);

		statusbarLicense = new JLabel((String) null);
		statusbarLicense.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		addComponent(statusbarLicense, 1, 0, 1, 1);

		statusbarSwVersion = new JLabel((String) null);
		statusbarSwVersion.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		addComponent(statusbarSwVersion, 2, 0, 1, 1);

		// The date shows the moment the frame was built, formatted with the configured pattern;
		// nothing here refreshes it.
		DateTime date = new DateTime();
		DateTimeFormatter seltetraFormatter = DateTimeFormat.forPattern(application.getConfigurationXml().getDateformatterPattern());
		statusbarDate = new JLabel(date.toString(seltetraFormatter));
		statusbarDate.setHorizontalAlignment(SwingConstants.CENTER);
		statusbarDate.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		addComponent(statusbarDate, 3, 0, 1, 1);

		getContentPane().add(statusPanel, BorderLayout.SOUTH);

	}

	/**
	 * Returns null after logging when the dialog cannot be created; the Admin menu item passes
	 * true, the startup login passes false.
	 */
	protected UserLoginDialog getLoginDialog(boolean superUser) {
		try {
			return new UserLoginDialog(superUser, this);
		} catch (Exception e) {
			Log.getLog().traceException(e);
			return null;
		}
	}

	/**
	 * Queued on the event thread because the constructor's thread is about to block in the wait
	 * loop; the dialog is centered on screen and brought to the front.
	 */
	private void openLoginDialog(UserLoginDialog userLoginDialog) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				userLoginDialog.setLocationRelativeTo(null);
				userLoginDialog.setVisible(true);
				userLoginDialog.toFront();
				userLoginDialog.repaint();

			}
		});
	}

	/**
	 * Adds one status cell at grid position x, y spanning Wx by Wy cells, filling its cell both
	 * ways with no insets or padding; the zero weights here leave sizing to the layout's column
	 * weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		statusPanel.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * For example a port "COM3" shows the translated "Connected to" followed by ": 'COM3'"; null
	 * or an empty string shows the translated "Not Connected".
	 */
	public void setConnectionStatusBar(String port) {
		if (port != null && port.length() > 0) {
			statusbarConnection.setText(SeltetraApplication.getInstance().getStringTranslation("Connected to") + ": '" + port + "'");
		} else {
			statusbarConnection.setText(SeltetraApplication.getInstance().getStringTranslation("Not Connected"));
		}
	}

	public void setSwVersionStatusBar(String sw) {
		if (sw.length() > 3) {
			statusbarSwVersion.setText(sw.substring(0, 1) + "." + sw.substring(1, 2) + "." + sw.substring(2, 3) + "." + sw.substring(3, 4));
		} else if (sw.length() == 2) {
			statusbarSwVersion.setText(sw.substring(0, 1) + "." + sw.substring(1, 2));
		} else {
			statusbarSwVersion.setText(sw);
		}
	}

	/**
	 * Only chooses between two translated texts for the license label.
	 */
	public void setLicenseStatusBar(boolean LicenseOk) {
		if (LicenseOk == true) {
			statusbarLicense.setText(SeltetraApplication.getInstance().getStringTranslation("License OK"));
		} else {
			statusbarLicense.setText(SeltetraApplication.getInstance().getStringTranslation("NO License"));
		}
	}

	/**
	 * Delegates to the application with this frame; its checked exceptions reach the caller, and
	 * the menu and toolbar listeners only print them.
	 */
	public void getLicense() throws Exception, FileNotFoundException, JAXBException {
		SeltetraApplication.getInstance().getLicense(this);

	}

	/**
	 * The application argument is not used; each call opens a new user info dialog, and
	 * construction errors are logged.
	 */
	public void showUserAdministrastionFrame(SeltetraApplication application) {
		try {
			new ViewUserInfoDialog().setVisible(true);
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}

	/**
	 * Each call opens a new dialog given the application, its configuration and this frame.
	 */
	private void showApplicationConfiguration(SeltetraApplication application) {
		new ConfigurationXmlDialog(application, application.getConfigurationXml(), this).setVisible(true);
	}

	private void showSystemConfigutrationFrame(SeltetraApplication application) {
		try {
			new AdminConfigurationXmlDialog().setVisible(true);
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}

	/**
	 * The first call decides the icon for the whole process: the application's icon image if it
	 * has one, otherwise an image built from the "l_seltetra" icon resource. Later calls return
	 * the cached image.
	 */
	public static Image getWindowIcon() {
		if (windowIcon == null) {
			if (SeltetraApplication.getInstance().getIconImage() != null) {
				windowIcon = SeltetraApplication.getInstance().getIconImage();
			} else {
				windowIcon = Icon.createImage("l_seltetra", 32);
			}
		}
		return windowIcon;
	}

	/**
	 * Only Nimbus is used. If it is not installed, the default look and feel stays, and
	 * seltetraStyle remains null. The highlight color must be put into UIManager right after Nimbus
	 * is set and before the style factory is wrapped.
	 */
	private void setLookNFeel() {

		try {
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {

				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					UIManager.put("nimbusOrange", SeltetraApplication.getInstance().getConfigurationXml().getColorHighlight());
					seltetraStyle = new MySynthStyleFactory(SynthLookAndFeel.getStyleFactory());
					SynthLookAndFeel.setStyleFactory(seltetraStyle);

					// Stops at the first look and feel named Nimbus; an exception from any step is
					// printed, and the steps already done stay in place.
					break;

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void aboutDialog() {
		new AboutDialog().setVisible(true);

	}

	/**
	 * Schedules setVisible on the event thread and then holds the caller for three seconds; an
	 * interrupt ends the pause early and is only printed. Called from the event thread, the frame
	 * would appear only after the pause.
	 */
	public void startMainUI() throws Exception {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					SeltetraMainFrame.this.setVisible(true);

				}
			});
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Setting true releases the constructor's wait loop on its next half-second check.
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

}
