/*
 * Configures java.util.logging once, when the class loads, from a user logging.properties in the
 * config folder or else from the classpath. A lazily created single instance then provides init,
 * which picks the application skin, optionally replacing the default according to skin.properties.
 * init also sets the splash window class, version string and application name, and finally passes
 * control to SeltetraApplication.init.
 */
package com.seltetra._707074.main;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.application.IAppSkin;
import com.seltetra.main.application.LandtecSpecificAppSkin;
import com.seltetra.main.application.QEDSEMSoftAppSkin;
import com.seltetra.main.utils.ToolBox;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.LogManager;

import javax.swing.JWindow;

public class Main707074SuperApplication {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static Main707074SuperApplication main707074Application = null;

	static {
		// JAVA LOGGING CONFIGURATION
		LogManager lm = LogManager.getLogManager();
		InputStream stream = null;

		// first, see if user has defined logging properties
		File config = new File(ToolBox.getConfigFolder(), "logging.properties"); //$NON-NLS-1$
		// A user file takes precedence. If opening it fails, stream stays null and the classpath
		// resource is tried instead.
		if (config.exists()) {
			try {
				System.out.println("Load JUL properties from file " + config.getAbsolutePath()); //$NON-NLS-1$
				stream = new FileInputStream(config);
			} catch (FileNotFoundException e) {
				// unlikely...
			}
		}

		// no user-defined config, use default
		if (stream == null) {
			System.out.println("Load JUL properties from internal resources"); //$NON-NLS-1$
			// If the resource is also absent, stream stays null, readConfiguration is skipped and
			// the JUL defaults remain.
			stream = Main707074SuperApplication.class.getClassLoader().getResourceAsStream("logging.properties"); //$NON-NLS-1$
		}

		try {
			if (stream != null) {
				lm.readConfiguration(stream); // parse log config
			}
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// Closed in finally whichever source was opened, including when parsing fails.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Protected, so instances come from getInstance or from subclasses.
	 */
	protected Main707074SuperApplication() {
	}

	public static Main707074SuperApplication getInstance() {
		if (main707074Application == null) {
			main707074Application = new Main707074SuperApplication();
		}
		return main707074Application;
	}

	public String getVersion() {
		// For example, an engine core version of "12.3" gives "6.12.3".
		return "6." + SeltetraApplication.getInstance().getEngineCoreVersion(); //$NON-NLS-1$
	}

	public void init(final H707074SuperConfigurationXml h707074ConfigurationXml, EDatabaseFactory databaseFactory, Image iconLogo, Image aboutImage, Class<? extends JWindow> splashWindowClass) throws Exception {
		SeltetraApplication seltetraApplication = SeltetraApplication.getInstance();

		String applicationDescription = "Surface Emissions Monitoring"; //$NON-NLS-1$
		String shortName = "SEMSoft"; //$NON-NLS-1$
		// The default skin is set first and stays in place if the file is missing, the brand is
		// empty or unrecognised, or reading fails.
		IAppSkin appSkin = new QEDSEMSoftAppSkin();
		appSkin.setSkinDetails(shortName, applicationDescription);
		seltetraApplication.setAppSkin(appSkin);
		File skinFile = new File(ToolBox.getConfigFolder(), "skin.properties"); //$NON-NLS-1$
		if (skinFile.exists()) {
			// read skin properties and apply to the application
			// (to enable white labeling capabilities)
			try (InputStream input = new FileInputStream(skinFile)) {
				Properties props = new Properties();
				props.load(input);
				// Missing keys read as empty, and an empty description or short name falls back to
				// the default texts.
				String brand = props.getProperty("app.brand", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String appDesc = props.getProperty("app.desc", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String appShort = props.getProperty("app.short", ""); //$NON-NLS-1$ //$NON-NLS-2$
				if (brand != null && !brand.isEmpty()) {
					// Only two brand values are recognised, ignoring case. Each builds a new skin
					// with the file's details or the defaults.
					if (brand.equalsIgnoreCase("QED707074")) { //$NON-NLS-1$
						// reload default skin (changing short or description?)
						appSkin = new QEDSEMSoftAppSkin();
						applicationDescription = appDesc.isEmpty() ? "Surface Emissions Monitoring" : appDesc; //$NON-NLS-1$
						appSkin.setSkinDetails(appShort.isEmpty() ? "SEMSoft" : appShort, applicationDescription); //$NON-NLS-1$
					} else if (brand.equalsIgnoreCase("LANDTEC")) { //$NON-NLS-1$
						appSkin = new LandtecSpecificAppSkin();
						applicationDescription = appDesc.isEmpty() ? "Surface Emissions Monitoring" : appDesc; //$NON-NLS-1$
						appSkin.setSkinDetails(appShort.isEmpty() ? "SEMSoft" : appShort, applicationDescription); //$NON-NLS-1$
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Set again so that a skin replaced from the file takes effect.
		seltetraApplication.setAppSkin(appSkin);
		
		if (splashWindowClass != null) {
			seltetraApplication.setSplashWindowClass(splashWindowClass);
		}
		seltetraApplication.setVersion(getVersion());
		// The first occurrences of "Main", "Application", "Super" and "Custom" are removed in that
		// order from the runtime class name. For example, "Main707074SuperApplication" becomes
		// "707074", and a subclass gets a name derived from its own class name.
		seltetraApplication.setApplicationName(this.getClass().getSimpleName().replaceFirst("Main", "").replaceFirst("Application", "").replaceFirst("Super", "").replaceFirst("Custom", "")); //$NON-NLS-1$
		// Called last, after the skin, splash class, version and name are set on the same
		// instance.
		seltetraApplication.init(h707074ConfigurationXml, "Landfill control", false, false, databaseFactory); //$NON-NLS-1$
	}
}
