package com.seltetra.main.application;

import com.seltetra.main.configuration.ConfigurationXml;

import java.awt.Image;

import javax.swing.Icon;

/**
 * This is the default skin. It extends AAppSkin directly, so it does not use the shared reseller
 * branding.
 */
public class SeltetraAppsSkin extends AAppSkin {
	
	  // *****************************************************************************
	  // Private member methods used to setup the default branding
	  // *****************************************************************************
	 private void setBrandingSeltetra() {
		
		// This runs first, so the OpenStreetMap lines are present alongside these defaults.
		this.setBrandingCommon();
		this.infoCopyright= "© Copyright 2023 Alpenmark";
		
		//Singleton for read the config file values.
		ConfigurationXml cfg = SeltetraApplication.getInstance().getConfigurationXml();

		// Each configured reseller value overrides the default below when it is not null or empty.
		this.infoName = getNonEmptyValue( cfg.getResellerName(), "ALPENMARK S.A.S.");
		
		this.infoAddress = getNonEmptyValue( cfg.getResellerAddress(),"Via Esempio 1 - 00000 Sampleville - Italy");
		
	    this.infoTelephone = getNonEmptyValue( cfg.getResellerTelephone(), "+39 0000 000000");

	    // Unlike the shared reseller branding, this skin has a non-empty fax default.
	    this.infoFax =  getNonEmptyValue( cfg.getResellerFax(),"+39 0000 000001");
	    
		this.infoEmail = getNonEmptyValue( cfg.getResellerEmail(),"info@alpenmark.example");
		
		this.infoHomepage = getNonEmptyValue( cfg.getResellerHomepage(), "https://www.alpenmark.example");		
	}
	
	// *****************************************************************************
	// Implementation of IAppSkin
	// *****************************************************************************	
	
		
	/**
	 * Sets up the default branding.
	 * @return always true
	 */
	@Override
	public boolean skinInit() {	
		// This is the only place setBrandingSeltetra is called. Until skinInit runs, the info
		// getters return null.
		this.setBrandingSeltetra();	
		return true;
	}

	
	/**
     * Custom Icon used in 'About Box' . Bottom Left of the screen
	 */
	@Override
	public Icon getAboutBoxManufacturerIcon( int x, int y) {
		 Icon icon = com.seltetra.icon.Icon.createIcon("l_seltetra", x,y);	
		 return icon;
	}

    /**
     * Custom Icon used in the Session Panel . Bottom Right of the screen.
     * 500x400
     */
	@Override
	public Image getSessionPanelManufacturerImage(int sz ) {
		Image icon = com.seltetra.icon.Icon.createImage("bg_seltetra_name_semi", sz);
		return icon;
	}

	
	/**
	 * This is the background for the Session Panel. The background behind all the test sessions
	 * Right click for more options:
 	 * a) 300x500 : image semi-transparent with White  (Cope and paste) 
	 * b) 500x400 : image semi-transparent with White  (Cope and paste) 
     * c)500x400 : 10% semi-transparent blue-purple
	 */
	@Override
	public Image getSessionPanelBackgroundImage(int x, int y) {
		Image icon = com.seltetra.icon.Icon.createImage("bg_world_blue", x, y);
		return icon;
	}

	/**
	 * This is watermarked image used as a background for 'Login dialogs'.
	 * 300x500
	 */
	@Override
	public Image getLoginDialogBackgroundImage(int sz) {
		Image icon = com.seltetra.icon.Icon.createImage("bg_world_semi", sz);
		return icon;
	}

	
	// *****************************************************************************
	// Application Specific Methods
	// *****************************************************************************
	
	/**
	 * The custom name of the manufacturer. Used in the User Interface and when customising a report 
	 * @return
	 */
	public String getManufacturerName() {
		// This returns the "Seltetra" translation with no fallback, unlike the check in the shared
		// reseller skin.
		return 	SeltetraApplication.getInstance().getStringTranslation("Seltetra");
	}

	

	/**
	 * The custom full name used to describe the application. 
	 * Including if present the manufacturers name.
	 * Used for titles Splash, About dialog  etc
	 * @return 
	 */	
	public String getAppDescriptionAndName() {
		// This is the description followed by a single space and the name. A null part is rendered
		// as "null" by string concatenation.
		return SeltetraApplication.getInstance().getApplicationDescription() + " "+ SeltetraApplication.getInstance().getApplicationName();
	}

		
	/**
	 * Example Eco7000 
	 */
	public String getApplicationName(){
		// This reads the name from the application instance and ignores applicationShortName set
		// by setSkinDetails.
		return SeltetraApplication.getInstance().getApplicationName();
	}

	
	/**
  	 * Return the custom logo to be added to reports 
     * 500x300
     */
	@Override
	public Image getReportImage(int x, int y) {
		Image  icon = com.seltetra.icon.Icon.createImage("l_seltetra", x,y);	
		return icon;
	}
	
	/**
	 * This is watermarked image used as a background for 'Splash'.
	 */
	@Override
	public Image getSplashBackgroundImage() {
		// The splash background delegates to the about box, so both always show the same image.
		return getAboutBackgroundImage();
	}
	
	/**
     * Custom Icon used in 'Splash' . Bottom Left of the screen
	 */
	@Override
	public  Icon getSplashManufacturerIcon( int x, int y) {
		return getAboutBoxManufacturerIcon(x,y) ;
	}
	
	
	/**
	 * This is watermarked image used as a background for 'About Box' dialogs.
	 * 500x300
	 */
	public Image getAboutBackgroundImage() {
		// The size is fixed at 500x300.
		Image icon = com.seltetra.icon.Icon.createImage("bg_splash", 500, 300 );
		return icon;
	}
	
	/**
	 * The custom application Logo. Normally used in Window Titles and Frames
	 */
	@Override
	public Image getIconImage() {
		// The same "l_seltetra" resource is used for the about icon, the report logo and the window
		// icon.
		Image icon = com.seltetra.icon.Icon.createImage("l_seltetra", 32 );
		return icon;
	}
	
		
	/**
	 * The custom image of the laser system. 1024x512 preferable
	 */
	@Override
	public String getAppLaserOneImage() {
		String app = "d_laserone";
		return app;
	}
	
	/**
	 * The name that will be used to alias the Laser One system.
	 */
	@Override
	public String getAppLaserOneAlias() {
		return "LaserOne";
	}


	// *****************************************************************************
	// Application Specific Methods
	// *****************************************************************************
		
	/**
	 * return true if this is the default look and feel, which is used in its default configuration
	 */
	public boolean isDefaultSkin() {
		// Only this skin reports true; all the reseller-based skins return false.
		return true;
	}
}
