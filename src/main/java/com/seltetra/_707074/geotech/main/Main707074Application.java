/*
 * Entry point for this application variant. main turns on platform window placement and
 * initialises the singleton with the geotech configuration, the landfill database factory, a
 * 32-pixel icon, the splash image and GeotechSplash as splash class. It then sets the external GPS
 * flag from the first argument and starts the main frame. getVersion adds a suffix to the parent
 * version, and init stores that version on the shared SeltetraApplication instance.
 */
package com.seltetra._707074.geotech.main;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra._707074.main.Main707074SuperApplication;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Image;
import java.util.Properties;

import javax.swing.JWindow;

public class Main707074Application extends Main707074SuperApplication {

	private static Main707074Frame main707074Frame;
	private static Main707074Application main707074Application;

	@Override
	public String getVersion() {
		// Appends ".041" to the parent's version, e.g. "2.3" becomes "2.3.041".
		return super.getVersion()+".041";
	}

	@Override
	public void init(H707074SuperConfigurationXml configurationXml, EDatabaseFactory databaseFactory, Image IconLogo, Image aboutImage, Class<? extends JWindow> splashWindowClass) throws Exception {
		super.init(configurationXml, databaseFactory, IconLogo, aboutImage, splashWindowClass);
		// Stores the suffixed version on the shared instance, where the splash reads its version
		// text.
		SeltetraApplication.getInstance().setVersion(getVersion());
	}

	/**
	 * Lazy creation without synchronisation, so first use is expected from a single thread.
	 */
	public static Main707074Application getInstance() {
		if (main707074Application == null)
			main707074Application = new Main707074Application();
		return main707074Application;
	}

	public static void main(String[] args) throws Exception {

		// let the platform choose the window locations
		Properties prop = System.getProperties();
	    // Set before any window exists so the platform places every later window.
	    prop.setProperty("java.awt.Window.locationByPlatform", "true");
	    
		Image qedIcon = Icon.createImage("l_qed",32);
		Image qedAboutImage = Icon.createImage("qed_splash.bmp");
		Class<? extends JWindow> qedSplashClass = GeotechSplash.class;
		
		getInstance().init(new H707074ConfigurationXml(),
				EDatabaseFactory.DATABASE_LANDFILL, 
				qedIcon,
				qedAboutImage,
				qedSplashClass);

		// The cast holds because init was given an H707074ConfigurationXml above.
		H707074ConfigurationXml configuration = (H707074ConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml();
		// GPS defaults to off; only a first argument equal to "External", ignoring case, turns it
		// on, and other arguments are ignored.
		configuration.setExternalGpsEnable(false);
		if (args.length>0){
			if (args[0].equalsIgnoreCase("External"))
				configuration.setExternalGpsEnable(true);
		}
		
		// Created only after the configuration is complete.
		main707074Frame = new Main707074Frame();
		main707074Frame.startMainUI();
	}

}
