package com.seltetra.main.application;

import com.seltetra.database.license.filters.LicenseEnum;
import com.seltetra.database.license.objecthandlers.DbLicenseHandler;
import com.seltetra.database.license.objects.License;
import com.seltetra.database.license.objects.LicenseStore;
import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.database.translation.objecthandlers.DbLanguageHandler;
import com.seltetra.database.translation.objecthandlers.DbTranslationHandler;
import com.seltetra.database.translation.objects.Language;
import com.seltetra.gis.utils.Utilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.HlfFileFilter;
import com.seltetra.gui.filefilters.XmlFileFilter;
import com.seltetra.gui.splashabout.SeltetraSplash;
import com.seltetra.icon.Icon;
import com.seltetra.main.events.IRealtimeValueChange;
import com.seltetra.main.events.RealtimeValueChangeHandler;
import com.seltetra.main.configuration.ConfigurationXml;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.MenuStringAndMnemonic;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.xml.bind.JAXBException;

import org.joda.time.DateTime;

/**
 * The Class SeltetraApplication.
 * 
 */
public class SeltetraApplication {

	/** The license store. */
	private LicenseStore licenseStore;

	/** The data base license handler. */
	private DbLicenseHandler dbLicenseHandler;

	/** The data base translation handler. */
	private DbTranslationHandler dbTranslationHandler;

	/** The data base language handler. */
	private DbLanguageHandler dbLanguageHandler;

	private DbUserLevelHandler dbUserLevelHandler;

	private User loggedUser;

	private User secondUser;

	private String loggedUserLevelDescription;

	/** The not admin user. */
	private User notAdminUser;

	/** The machine. */
	private Machine machine;

	/** Allow machine to be enable (true/false). */
	private boolean machineEnable = false;

	/** The current session. */
	private Session currentSession;

	/** The emergency session. */
	private Session emergencySession;

	/** The configuration xml. */
	private ConfigurationXml configurationXml;

	/** The current language */
	private Language language;

	/** The current instrument */
	private Instrument instrument;

	/** The external GPS receiver, when one is connected beside the instrument. */
	private Instrument externalGPS;

	/** The branding; the default skin until the application sets its own. */
	private IAppSkin appSkin = new SeltetraAppsSkin();

	/** Listeners of changed real-time readings. */
	private final RealtimeValueChangeHandler realtimeValueChangeHandler = new RealtimeValueChangeHandler();

	/** The debug frame on. */
	private boolean debugFrameOn = false;

	/** The application name. */
	private String applicationName;	


	/** The application description. */
	private String applicationDescription;

	/** The information copyright. */
	private String infoCopyright;

	/** The information address. */
	private String infoAddress;

	/** The information homepage. */
	private String infoHomepage;

	/** The information name. */
	private String infoName;

	/** The information telephone. */
	private String infoTelephone;

	/** The information fax. */
	private String infoFax;

	/** The information email. */
	private String infoEmail;

	/** The information osm (1st line). */
	private String infoOsm1;

	/** The information osm (2nd line). */
	private String infoOsm2;

	/** The translation DB path */
	private String translationDbPath;

	/** The license DB path */
	private String licenseDbPath;

	/** The application version */
	private String version;

	private Image iconImage = null;
	
	private Image aboutImage = null;

	private Class<? extends JWindow> splashWindowClass = null;

	/** The splash window */
	private JWindow splashWindow = null;

	private long splashWindowCloseTimeStamp = 0;

	private boolean stringTranslationActive = false;

	/** The log file. */
	private File logFile = null;

	/** The flag for appending log data to the existing log file. */
	private boolean logFileAppend = false;

	
	
	private static SeltetraApplication seltetraApplication;
	
	
	/**
	 * Created lazily on the first call, without synchronization.
	 */
	public static SeltetraApplication getInstance(){
		if(seltetraApplication ==null){
		seltetraApplication =new SeltetraApplication();
		}
	return seltetraApplication;	
	}
	
	/**
	 * Initialize the framework.
	 * 
	 * @param configurationXml
	 *            The configuration data
	 * @param applicationDescription
	 *            The application description
	 * @param communicationDebug
	 *            true to turn the debug frame on
	 * @param debugConsole
	 *            true to open the debug console
	 * @param databaseFactory
	 *            The database factory  
	 * @throws Exception
	 */
	public void init(ConfigurationXml configurationXml, String applicationDescription, boolean communicationDebug,
			boolean debugConsole, EDatabaseFactory databaseFactory) throws Exception {

		debugFrameOn = communicationDebug;

		// Loading configuration
		this.configurationXml = configurationXml;
		// Set before loadXmlFile runs, so the load already sees this name.
		this.configurationXml.setApplicationName(applicationDescription);

		try {
			this.configurationXml.loadXmlFile();
		} catch (Exception exception) {

			exception.printStackTrace();

			JOptionPane
					.showMessageDialog(
							null,
							"<HTML>Error in the Configuration XML File (" + exception.getCause().getClass().getSimpleName() + ")"
									+ "<BR><BR>" + exception.getLocalizedMessage() + "</HTML>",
							getApplicationName(), JOptionPane.ERROR_MESSAGE);
			// The application ends here, since nothing below can run without a loaded
			// configuration.
			System.exit(0);

		}

		// Trace Level from Environment Variable
		String envLevel = System.getenv("SELTETRA_DEBUG");

		if (envLevel != null && !envLevel.isEmpty()) {
			// A non-numeric value throws NumberFormatException out of init.
			Log.getLog().setSystemConsoleTraceLevel(Integer.valueOf(envLevel));
		}

		// Trace Level from XML configuration
		Log.getLog().setTraceLevel(configurationXml.getTraceLevel());

		if (debugConsole) {
			Log.getLog().openDebugConsole();
		}

		// Takes effect only if setLogFile was called before init. A failure to open the file is
		// ignored and logging stays on the console.
		if (this.logFile != null) {

			try {
				Log.getLog().startLogOnFile(this.logFile, this.logFileAppend);
			} catch (Exception exception) {
				// Continue without logging on file
			}
		}

		// Written after the log file is opened, so these startup lines also reach the file.
		Log.getLog().traceEvent(Log.BASIC, "********** " + getApplicationName() + " " + getVersion() + " STARTED **********");
		Log.getLog().traceEvent(Log.BASIC, new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		Log.getLog().trace(Log.BASIC, "CharSet: %s (%s)", System.getProperty("file.encoding"), Charset.defaultCharset().name());
		Log.getLog().traceMemoryStats(Log.BASIC);

		// dbTranslation ---------------------------------------
		// --------------------------------------------------------------------
		this.translationDbPath = ToolBox.getConfigFolder().getAbsolutePath() + File.separator + "translation.sqlite";

		// dbLanguage ---------------------------------------
		// --------------------------------------------------------------------
		this.dbLanguageHandler = new DbLanguageHandler();
		this.dbLanguageHandler.open(translationDbPath);

		if (this.configurationXml.getLanguage() == null) {
			this.configurationXml.setLanguage("English");
		}

		this.language = this.dbLanguageHandler.getLanguage(this.configurationXml.getLanguage());

		// Falls back to English and writes that back to the configuration, so it no longer names a
		// language missing from the database.
		if (this.language == null) {
			this.language = this.dbLanguageHandler.getLanguage("English");
			this.configurationXml.setLanguage("English");
		}

		// -----------------------------------------------------------------------------
		// -----------------------------------------------------------------------------
		this.dbTranslationHandler = new DbTranslationHandler(this.dbLanguageHandler);
		this.dbTranslationHandler.open(translationDbPath);

		this.applicationDescription = getStringTranslation(applicationDescription);
		this.appSkin.skinInit();

		// -------------------------------------------------------------

		this.infoCopyright = "@ Copyright 2019";

		// Shown for at least 2000 ms. closeSplashWindow waits out whatever remains of that time.
		openSplashWindow(2000);
		
		// Only an empty string selects the default; a null value from the configuration is stored
		// as null.
		if ("".equals(getInstance().getConfigurationXml().getResellerName())) {
			
			this.infoName = "Example Instruments Ltd.";
			
		} else {
			
			this.infoName = getInstance().getConfigurationXml().getResellerName();
		}

		if ("".equals(getInstance().getConfigurationXml().getResellerAddress())) {
			
			this.infoAddress = "1 Sample Street - 00000 Sampletown - Country";
			
		} else {
			
			this.infoAddress = getInstance().getConfigurationXml().getResellerAddress();
		}

		
		if ("".equals(getInstance().getConfigurationXml().getResellerTelephone())) {
			
			this.infoTelephone = "+00 0000 000000";
			
		} else {
			
			this.infoTelephone = getInstance().getConfigurationXml().getResellerTelephone();
		}

		if ("".equals(getInstance().getConfigurationXml().getResellerFax())) {
			
			this.infoFax = "+00 0000 000001";
			
		} else {

			
			this.infoFax = getInstance().getConfigurationXml().getResellerFax();
		}

		if ("".equals(getInstance().getConfigurationXml().getResellerEmail())) {
			
			this.infoEmail = "info@vendor.example";
			
		} else {

			this.infoEmail = getInstance().getConfigurationXml().getResellerEmail();
		}

		if ("".equals(getInstance().getConfigurationXml().getResellerHomepage())) {
			
			this.infoHomepage = "http://www.vendor.example";
			
		} else {
			
			this.infoHomepage = getInstance().getConfigurationXml().getResellerHomepage();
		}

		
		
		this.infoOsm1 = "The maps are from OpenStreetMap. OpenStreetMap is open data, licenseced under the";
		this.infoOsm2 = "open data commons Open Database license (ODbl). @OpenStreetMap contributors";

		/*
		 * Database setup (spatialite + OSM roads data)
		 */
		if (databaseFactory == null) {
			databaseFactory = EDatabaseFactory.DATABASE_RICERCA_GAS; 
		}
		
		
		String spatialiteDatabasePath = configurationXml.getSpatialiteDatabasePath();
        File databaseFile = null;
        if (spatialiteDatabasePath != null) {
        	databaseFile = new File(spatialiteDatabasePath);
        }

        // The fallback name carries the four-digit current year and is passed on without checking
        // that the file exists.
        if (databaseFile == null || !databaseFile.exists()) {
            // No usable configured database: use the data index of the current year
        	databaseFile = new File(ToolBox.getDataIndexFolder(), String.format("dataindex_v6_%tY.sqlite", new Date()));
        }

		SpatialDataHandler.getInstance().init(databaseFile.getAbsolutePath(), databaseFactory);
        Log.getLog().trace(Log.BASIC, "Loaded DB -> %s", databaseFile.getName());

		// Only the first ".sqlite" file, matched case-insensitively, is attached, and
		// File.listFiles gives no ordering. A missing folder yields null and is treated as no
		// file.
		File[] roadsDatabasesFiles = ToolBox.getOsmFolder().listFiles((dir, name) -> name.toLowerCase().endsWith(".sqlite"));
		if (roadsDatabasesFiles != null && roadsDatabasesFiles.length > 0) {
	        ASeltetraDb database = SpatialDataHandler.getInstance().getDatabase();
	        String roadsDatabasePath = roadsDatabasesFiles[0].getAbsolutePath();
	        database.attachRoads(roadsDatabasePath);
            Log.getLog().trace(Log.VERBOSE, "Attached roads DB -> %s", roadsDatabasesFiles[0].getName());
		} else {
			// The warning is shown only for the default factory.
			if(databaseFactory == EDatabaseFactory.DATABASE_RICERCA_GAS){
				CommonDialogs.show_WARNING_MESSAGE(null, "No Roads Database found, some features of the software might not work properly");
			}
		}

		// dbLicense ---------------------------------------
		// --------------------------------------------------------------------
		this.licenseDbPath = ToolBox.getConfigFolder().getAbsolutePath() + File.separator + "license.sqlite";
		this.dbLicenseHandler = new DbLicenseHandler();
		this.dbLicenseHandler.open(licenseDbPath);

		this.licenseStore = this.dbLicenseHandler.readLicense();

		// This form of the ID, with dashes turned into '0', is checked against the license and
		// shown to the user. The machine lookup in checkMachine uses the ID without this
		// replacement.
		String uniqueDiskId = Utilities.getUniqueHarddiskId().replace("-", "0");

		// Check if machine License per machine true

		if (this.configurationXml.isLicensePerMachine()) {

			// Check machine from license

			if (!checkMachineLicense(uniqueDiskId)) {
				
                // Ends the process when the license check fails.
                System.exit(-1);

			}


		}

		// Created last, so setLoggedUser called before init ends hits a null handler. That
		// exception is logged and the level description keeps its old value.
		this.dbUserLevelHandler = new DbUserLevelHandler();
	
	}	

	/**
	 * Check machine license.
	 * 
	 * @param uniqueID
	 *            the unique disk identifier (the ID to submit if no license is valid)
	 */
	private boolean checkMachineLicense(String uniqueID) {

		// Loops through recursion. After each loaded file the license is checked again, so the
		// dialog comes back until a license matches or the user picks Close. A cancelled file
		// chooser loads nothing and simply shows the dialog again.
		if (getLicenseStore().checkLicense(uniqueID)) {
			return true;
		}

		String message = "This machine doesn't have a valid license.\n\n"
				+ "Please load a license file for the current machine.\n" + "If you don't have a license yet, please submit your\n"
				+ "machine's ID to your software provider to obtain one:";

		// Manage translations

		message = getInstance().getStringTranslation(message);
		// The translation is looked up with the "\n" line breaks, so dictionary entries must use
		// that form. The breaks become HTML only after the lookup.
		message = message.replace("\n", "<BR>");

		// The ID is added after translation, so it never becomes part of the lookup key.
		message += "<BR><BR>" + "<FONT SIZE=+3><CODE><CENTER>" + uniqueID + "</CENTER></CODE></FONT><BR>";

		String[] options = { getInstance().getStringTranslation("Load License File"), getInstance().getStringTranslation("Close") };

		// The owner is the splash window, which init leaves open during the license check.
		int retVal = CommonDialogs.show_CUSTOM_DIALOG(this.splashWindow, message, getInstance().getStringTranslation("Seltetra"),
				2, 0,
				Icon.createIcon("m_forbidden", CommonDialogs.getIconSize()), options, options[0]);

		// Option 0 is "Load License File", which is why it compares with YES_OPTION.
		if (retVal == JOptionPane.YES_OPTION) {

			try {

				getLicense(null);

				return checkMachineLicense(uniqueID);

			} catch (Exception e) {
				
				// Any failure while loading ends the check with false, and init then exits with
				// -1.
				e.printStackTrace();
				
				return false;
				
			}

		}

		return false;

	}

	/**
	 * Opens the splash window
	 */
	protected void openSplashWindow(int minDelay) {

		if (splashWindowClass == null) {

			splashWindow = new SeltetraSplash();

		} else {

			try {

				// Needs an accessible no-argument constructor. On failure the error is logged,
				// splashWindow keeps its earlier value, and nothing is shown if that was null.
				splashWindow = splashWindowClass.newInstance();

			} catch (Exception e) {

				Log.getLog().traceException(e);

			}

		}

		if (splashWindow != null) {

			// Shown on the event thread; the close timestamp below is set on the calling thread.
			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {

					splashWindow.setLocationRelativeTo(null);
					splashWindow.setVisible(true);  
					splashWindow.toFront();
					splashWindow.repaint(); 

				}
			});

			if (minDelay > 0) {

				this.splashWindowCloseTimeStamp = System.currentTimeMillis() + minDelay;

			} else {

				// Zero means no minimum display time.
				this.splashWindowCloseTimeStamp = 0;

			}

		}

	}

	/**
	 * Closes the splash window
	 */
	public void closeSplashWindow() {

		if (splashWindow != null) {
			// Example: opened with 2000 ms and closed 500 ms later, the calling thread sleeps for
			// 1500 ms. Called on the event thread, this blocks the UI for that time.
			long minDelay = this.splashWindowCloseTimeStamp - System.currentTimeMillis();
			if (minDelay > 0) {
				try {
					Thread.sleep(minDelay);
				} catch (InterruptedException e) {
					Log.getLog().traceException(e);
				}
			}
			splashWindow.dispose();
		}

		// Cleared so that a second call does nothing.
		splashWindow = null;

	}

	/**
	 * Gets the machine.
	 * 
	 * @return the machine
	 */

	public Machine getMachine() {
		try {
			// The lookup runs only while machine is null. A failed lookup is logged, null is
			// returned, and the next call tries again.
			checkMachine();
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}

		return machine;
	}

	/**
	 * Sets the machine.
	 * 
	 * @param machine
	 *            the new machine
	 */
	public void setMachineManually(Machine machine) {
		// A non-null machine set here stops the disk-ID lookup.
		this.machine = machine;
	}

	/**
	 * Check machine.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private void checkMachine() throws Exception {
		if (machine == null) {
			machine = new DbMachineHandler().getMachineByUniqueId(Utilities.getUniqueHarddiskId());
		}
	}

	/**
	 * Sets the current session.
	 * 
	 * @param currentSession
	 *            the new current session
	 */
	public void setCurrentSession(Session currentSession) {
		this.currentSession = currentSession;
	}

	/**
	 * Gets the current session.
	 * 
	 * @return the current session
	 */
	public Session getCurrentSession() {
		return this.currentSession;
	}

	/**
	 * Reset current session.
	 */
	public void resetCurrentSession() {
		this.currentSession = null;
	}

	/**
	 * Get the translation for the specified string.
	 * 
	 * @param stringa
	 *            The string localized.
	 * 
	 * @return The translated words.
	 */
	public String getStringTranslation(String stringa) {
		// Returns the input unchanged when there is no translation or any error occurs, including
		// a call made before init opens the handler.
		try {
			String translation;
			translation = dbTranslationHandler.getTranslation(stringa);
			if (translation == null) {
				return stringa;
			} else {
				return translation;
			}
		} catch (Exception ex) {
			return stringa;
		}
	}

	/**
	 * Get the translation for a menu or button text with its mnemonic. A translation may give its
	 * own mnemonic after a '#', as "Salva#S"; otherwise vkey is kept.
	 */
	public MenuStringAndMnemonic getMenuStringTranslation(String stringa, int vkey) {
		String translation = getStringTranslation(stringa);
		int hash = translation.indexOf('#');
		// The text is always cut at '#'. The given vkey is replaced only when a character follows
		// '#' and has a key code.
		if (hash >= 0) {
			if (hash + 1 < translation.length()
					&& KeyEvent.getExtendedKeyCodeForChar(translation.charAt(hash + 1)) != KeyEvent.VK_UNDEFINED) {
				vkey = KeyEvent.getExtendedKeyCodeForChar(translation.charAt(hash + 1));
			}
			translation = translation.substring(0, hash);
		}
		return new MenuStringAndMnemonic(translation, vkey);
	}

	/**
	 * Gets the logged user.
	 * 
	 * @return the logged user
	 */
	public User getLoggedUser() {
		return this.loggedUser;
	}

	public String getLoggedUserLevelDescription() {
		return this.loggedUserLevelDescription;
	}

	/**
	 * Gets the language.
	 * 
	 * @return the language
	 */
	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	/**
	 * Sets the logged user.
	 * 
	 * @param loggedUser
	 *            the new logged user
	 */
	public void setLoggedUser(User loggedUser) {
		this.loggedUser = loggedUser;
		try {
			// The description is read from the level of the given user; on any failure it keeps
			// its previous value.
			this.loggedUserLevelDescription = this.dbUserLevelHandler.getUserLevel(loggedUser).getDescription();
		} catch (Exception ex) {
			Log.getLog().traceException(ex);
		}
	}

	/**
	 *assign version.
	 * 
	 *            
	 */
	public void setVersion(String versione) {
		this.version =versione;
	}
	
	/**
	 * get version.
	 * 
	 *        
	 */
	public String getVersion() {
		
		// A null version is replaced by "" and kept that way.
		if(version == null){
			
			version="";
		}
		
		return version;
	}
	
	
	/**
	 * Gets the dictionary database path
	 * 
	 * @return the dictionary database path
	 */
	public String getTranslationDbPath() {
		return translationDbPath;
	}

	/**
	 * Gets the license database path
	 * 
	 * @return the license database path
	 */
	public String getLicenseDbPath() {
		return licenseDbPath;
	}

	/**
	 * Gets the instrument from application.
	 * 
	 * @return the instrument
	 */
	public Instrument getInstrumentFromApplication() {
		return instrument;
	}

	/**
	 * Add the instrument to application.
	 * 
	 * @param instrument
	 *            the instrument to add to application
	 */
	public void addInstrumentToApplication(Instrument instrument) {
		this.instrument = instrument;
	}

	public void setAppSkin(IAppSkin appSkin) {
		this.appSkin = appSkin;
	}

	public IAppSkin getApplicationSkin() {
		return appSkin;
	}

	public String getManufacturerName() {
		return appSkin.getManufacturerName();
	}

	public Image getSessionPanelBackgroundImage(int x, int y) {
		return appSkin.getSessionPanelBackgroundImage(x, y);
	}

	/**
	 * The version of this framework from the jar manifest; "0" when it runs outside a jar.
	 */
	public String getEngineCoreVersion() {
		String version = SeltetraApplication.class.getPackage().getImplementationVersion();
		return version == null ? "0" : version;
	}

	public void registerForRealtimeValues(IRealtimeValueChange listener) {
		realtimeValueChangeHandler.addListener(listener);
	}

	public void deRegisterForRealtimeValues(IRealtimeValueChange listener) {
		realtimeValueChangeHandler.removeListener(listener);
	}

	public Instrument getExternalGPS() {
		return externalGPS;
	}

	public void setExternalGPS(Instrument externalGPS) {
		this.externalGPS = externalGPS;
	}

	/**
	 * Gets the configuration.
	 * 
	 * @return the configuration
	 */
	public ConfigurationXml getConfigurationXml() {
		return configurationXml;
	}

	/*
	 * Get the application name
	 */
	public String getApplicationName() {
		if (this.applicationName == null) {
			// Derived from the runtime class name. "SeltetraApplication" gives "Seltetra", and a
			// subclass "SuperGasMainApplication" gives "Gas".
			String name = getClass().getSimpleName().replaceFirst("Main", "").replaceFirst("Application", "");
			this.applicationName = name.replace("Super", "");
		}
		return this.applicationName;

	}

	/*
	 * Set the application name
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Gets the license store.
	 * 
	 * @return the license store
	 */
	public LicenseStore getLicenseStore() {
		return licenseStore;
	}

	/**
	 * Gets the not admin user.
	 * 
	 * @return the not admin user
	 */
	public User getNotAdminUser() {
		return notAdminUser;
	}

	/**
	 * Sets the not admin user.
	 * 
	 * @param notAdminUser
	 *            the new not admin user
	 */
	public void setNotAdminUser(User notAdminUser) {
		// Only password, level and username are copied into an internal User; the passed object is
		// not kept, and null throws NullPointerException.
		if (this.notAdminUser == null) {
			this.notAdminUser = new User();
		}
		this.notAdminUser.setPassword(notAdminUser.getPassword());
		this.notAdminUser.setUserLevelId(notAdminUser.getUserLevelId());
		this.notAdminUser.setUsername(notAdminUser.getUsername());
	}

	/**
	 * Gets the database license handler.
	 * 
	 * @return the database license handler
	 */
	public DbLicenseHandler getDbLicenseHandler() {
		return dbLicenseHandler;
	}

	/**
	 * Gets the database translation handler.
	 * 
	 * @return the database translation handler
	 */
	public DbTranslationHandler getDbTranslationHandler() {
		return dbTranslationHandler;
	}

	/**
	 * Gets the database language handler.
	 * 
	 * @return the database language handler
	 */
	public DbLanguageHandler getDbLanguageHandler() {
		// Before init this returns a new, unopened handler on each call and does not store it.
		if (this.dbLanguageHandler != null) {
			return this.dbLanguageHandler;
		} else {
			return new DbLanguageHandler();
		}
	}

	/**
	 * Checks if the machine is enabled.
	 * 
	 * @return true, if the machine is enabled
	 */
	public boolean isMachineEnable() {
		return machineEnable;
	}

	/**
	 * Gets the instrument.
	 * 
	 * @return the instrument
	 */
	public Instrument getOffice() {
		// Returns the same field as getInstrumentFromApplication.
		return this.instrument;
	}

	/**
	 * Sets the emergency session.
	 * 
	 * @param emergencySession
	 *            the new emergency session
	 */
	public void setEmergencySession(Session emergencySession) {
		this.emergencySession = emergencySession;
	}

	/**
	 * Gets the emergency session.
	 * 
	 * @return the emergency session
	 */
	public Session getEmergencySession() {
		return emergencySession;
	}

	/**
	 * Checks if is emergency session.
	 * 
	 * @return true, if is emergency session
	 */
	public boolean isEmergencySession() {
		if (this.emergencySession != null) {
			return true;
		} else {
			return false;
		}
	}

	public Image getIconImage() {
		return iconImage;
	}

	/**
	 * Sets the icon Image with the logo
	 * @param iconLogo
	 */
	public void setIconImage(Image iconLogo) {
		this.iconImage = iconLogo;
	}

	public Class<? extends JWindow> getSplashWindowClass() {
		return splashWindowClass;
	}

	/**
	 * Sets the splash window class
	 * @param splashWindowClass
	 */
	public void setSplashWindowClass(Class<? extends JWindow> splashWindowClass) {
		this.splashWindowClass = splashWindowClass;
	}

	/**
	 * Gets the imageAbout Image with the Logo
	 * @return
	 */
	public Image getAboutImage() {
		return aboutImage;
	}

	/**
	 * Sets the aboutImage Image with the Logo
	 * @param aboutImage
	 */
	public void setAboutImage(Image aboutImage) {
		this.aboutImage = aboutImage;
	}

	public User getSecondUser() {
		return secondUser;
	}

	public void setSecondUser(User secondUser) {
		this.secondUser = secondUser;
	}

	/**
	 * Checks if debugFrame is On.
	 * 
	 * @return true, if debugFrame is On
	 */
	public boolean isDebugFrameOn() {
		return this.debugFrameOn;
	}

	/**
	 * Sets the log file.
	 * 
	 * @param logFile
	 *            the log file (with absolute path)
	 * @param append
	 *            true to append the log data to the existing log file
	 */
	public void setLogFile(File logFile, boolean append) {
		this.logFile = logFile;
		this.logFileAppend = append;
	}

	public String getApplicationDescription() {
		return applicationDescription;
	}

	public String getInfo_Copyright() {
		return infoCopyright;
	}

	public String getInfo_Address() {
		return infoAddress;
	}

	public String getInfo_Homepage() {
		return infoHomepage;
	}

	public String getInfo_Name() {
		return infoName;
	}

	public String getInfo_Telephone() {
		return infoTelephone;
	}

	public String getInfo_Fax() {
		return infoFax;
	}

	public String getInfo_Email() {
		return infoEmail;
	}

	public String getInfo_Osm1() {
		return infoOsm1;
	}

	public String getInfo_Osm2() {
		return infoOsm2;
	}

	public boolean isStringTranslationActive() {
		return stringTranslationActive;
	}

	public void setStringTranslationActive(boolean stringTranslationActive) {
		this.stringTranslationActive = stringTranslationActive;
	}

	/**
	 * Builds a six-digit code from the start of today in the JVM's default time zone, so every run
	 * on the same day, in the same zone, gets the same result. Example: millis 1234500670000 keeps
	 * its ten lowest digits 4500670000. The first six of those are 4,5,0,0,6,7, and the zeros
	 * become 1 and 2, giving "451267".
	 */
	public String getDailyPassword() {

		// Password built from the digits of today's start-of-day timestamp;
		// zeros are replaced by a growing counter (max 9)

		long pwdCode = new DateTime().withTimeAtStartOfDay().getMillis();
		LinkedList<Integer> stack = new LinkedList<Integer>();

		// Digits are pushed lowest first and collection stops at ten. The leading digits of a
		// 13-digit millis value are dropped, and popping returns the kept digits from the most
		// significant down.
		while ((pwdCode > 0) & (stack.size() < 10)) {

			stack.push((int) (pwdCode % 10));
			pwdCode /= 10;

		}

		String pwdString = "";
		int zeroReplacer = 0;

		while (!stack.isEmpty() && pwdString.length() < 6) {

			int digit = stack.pop();

			if (digit == 0) {

				// The counter runs across the whole code, so successive zeros become 1, 2, 3 and
				// so on rather than all becoming the same digit.
				digit = ++zeroReplacer;
				digit = Math.min(digit, 9);

			}

			pwdString += digit;

		}

		return pwdString;

	}

	/**
	 * Allow the user to load the license from xml or hlf file
	 */
	public void getLicense(Component owner) throws Exception, FileNotFoundException, JAXBException {

		// Create file chooser
		JFileChooser fileChooser = new JFileChooser();

		fileChooser.setFileFilter(new XmlFileFilter());
		// The last filter set, HLF, is the one active when the chooser opens.
		fileChooser.setFileFilter(new HlfFileFilter());

		CommonDialogs.increaseDialogFont(fileChooser, 1.5f);

		int returnVal = fileChooser.showOpenDialog(owner);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File file = fileChooser.getSelectedFile();

			// Only a name ending in lowercase "xml" takes the XML path; every other selected file
			// is read as HLF.
			if (file.getName().substring((file.getName().length() - 3), file.getName().length()).equals("xml")) {
				getLicenseStore().loadXmlVbFile(file.getAbsolutePath());
			} else {
				getLicenseStore().loadXmlFile(file.getAbsolutePath());
			}

			// Add licenses to database

			try {
				for (License license : seltetraApplication.getLicenseStore().getLicenseList()) {

					String decriptedSw = license.decrypt(license.getEncryptedSoftwareCode(), LicenseEnum.SOFTWARE);
					Log.getLog().trace(Log.DEBUG, "License: %s -> %s", decriptedSw, getApplicationName());
					
					// A license is stored only when its decrypted software code equals
					// getApplicationName(). Renaming the runtime class therefore changes which
					// licenses are accepted, and every other entry gets its own error dialog.
					if (decriptedSw.equals(getApplicationName())) {
						String decriptedSerialNumber = license.decrypt(license.getEncryptedSerialNumber(), LicenseEnum.INSTRUMENT);
						// A false result means the license is already in the database.
						if (getDbLicenseHandler().addLicense(license)) {
							Log.getLog().trace(Log.BASIC, "New License: %s", decriptedSerialNumber);
							CommonDialogs.show_CUSTOM_DIALOG(owner, SeltetraApplication.getInstance().getStringTranslation("Added New License") +
									"<BR><BR>" + (decriptedSerialNumber.length() > 9 ? "Machine: " : "S/N: ") + decriptedSerialNumber,
									SeltetraApplication.getInstance().getStringTranslation("Seltetra"), 0, 1,
									null, null, null);
						} else {
							Log.getLog().trace(Log.BASIC, "License %s already added", decriptedSerialNumber);
							CommonDialogs.show_CUSTOM_DIALOG(owner, SeltetraApplication.getInstance().getStringTranslation("License already added") +
									"<BR><BR>" + (decriptedSerialNumber.length() > 9 ? "Machine: " : "S/N: ") + decriptedSerialNumber,
									SeltetraApplication.getInstance().getStringTranslation("Seltetra"), 0, 2,
									null, null, null);
						}
					} else {
						Log.getLog().trace(Log.ERRORS, "Invalid License File: SW=%s SN=%s",
								license.decrypt(license.getEncryptedSoftwareCode(), LicenseEnum.SOFTWARE),
								license.decrypt(license.getEncryptedSerialNumber(), LicenseEnum.INSTRUMENT)
								);
						CommonDialogs.show_ERROR_MESSAGE(owner, "Invalid License File");
					}
				}
			} catch (Exception ex) {
				// An exception skips the remaining licenses in the file. It is logged, not
				// rethrown, so the caller goes on as if loading had finished.
				Log.getLog().traceException(ex);
			}

		}

	}

}
