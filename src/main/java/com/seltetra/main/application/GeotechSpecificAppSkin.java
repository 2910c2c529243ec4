package com.seltetra.main.application;

import java.awt.Image;

import javax.swing.Icon;

/**
 * This skin uses the shared reseller branding and supplies its own image names and laser alias.
 */
public class GeotechSpecificAppSkin extends AQEDGenericAppsSkin {
	
	/**
	 * These are resource names, not file paths. They are resolved by
	 * com.seltetra.icon.Icon.createIcon and createImage.
	 */
	static final String aboutBox_ManufacturerIcon = "l_Geotech_Logo_July2018_RGB_semi";
	static final String aboutBox_BackgroundImage = "bg_5000_watermark_inv_500_300_10percent";
	
	static final String SessionPanel_ManufacturerImage = "l_geotech_grey_scale";
	static final String SessionPanel_BackgroundImage = "l_geotech_session_background_2";
	
	static final String Application_IconImage = "l_G_icon_64px";

	static final String Application_LaserImage = "d_geotech_sem5k_purple_blue_simp";
	/**
	 * The same alias is returned by getAppLaserOneAlias. Changing it changes the name users see
	 * for the laser system.
	 */
	static final String Application_LaserName = "SEM5000";
		

	
	@Override
	public boolean skinInit() {	
		// This fills the info fields from the reseller configuration with the shared defaults;
		// skinInit always returns true.
		super.setBrandingQED_Generic();		
		return true;
	}

	/**
     * Custom Icon used in 'About Box' . Bottom Left of the screen
	 */
	@Override
	public Icon getAboutBoxManufacturerIcon( int x, int y) {
		 Icon icon = com.seltetra.icon.Icon.createIcon(aboutBox_ManufacturerIcon, x,y);	
		 return icon;
	}
	
	/**
	 * This is watermarked image used as a background for 'About Box' dialogs.
	 * 500x300
	 */
	@Override
	public Image getAboutBackgroundImage() {
		// The size is fixed at 500x300, whatever the dialog requests.
		Image icon = com.seltetra.icon.Icon.createImage(aboutBox_BackgroundImage, 500, 300 );
		return icon;
	}

    /**
     * Custom Icon used in the Session Panel . Bottom Right of the screen.
     * 500x400
     */
	@Override
	public Image getSessionPanelManufacturerImage(int sz ) {
		Image icon = com.seltetra.icon.Icon.createImage(SessionPanel_ManufacturerImage, sz);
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
		Image icon = com.seltetra.icon.Icon.createImage(SessionPanel_BackgroundImage, x, y);
		return icon;
	}

	/**
	 * This is watermarked image used as a background for 'Login dialogs'.
	 * 300x500
	 */
	@Override
	public Image getLoginDialogBackgroundImage(int sz) {
		// loginDialog_BackgroundImage is declared further down the class. Static final string
		// constants are resolved at compile time, so the forward reference works.
		Image icon = com.seltetra.icon.Icon.createImage(loginDialog_BackgroundImage, sz);
		return icon;
	}
			
    /**
  	 * Return the custom logo to be added to reports 
     * 500x300
     */
	@Override
	public Image getReportImage(int x, int y) {
		// reports_DefaultLogoImage is the full-colour logo, distinct from the semi-transparent
		// about-box icon.
		Image icon = com.seltetra.icon.Icon.createImage(reports_DefaultLogoImage, x,y);	
		return icon;
	}

	// *****************************************************************************
	// Splash related items
	// *****************************************************************************
	
	static final String splashBox_BackgroundImage = "bg_5000_watermark_inv_500_300_10percent";

	/**
	 * This is the portrait 300x500 counterpart of the splash and about-box background.
	 */
	static final String loginDialog_BackgroundImage = "bg_5000_watermark_inv_300_500_10percent";
	
	/**
     * Custom Icon used in 'Splash' . Bottom Left of the screen
	 */
	@Override
	public  Icon getSplashManufacturerIcon( int x, int y) {
		// The splash reuses the about-box icon, so changing the about icon also changes the
		// splash.
		return getAboutBoxManufacturerIcon(x,y) ;
	}
	/**
	 * This is watermarked image used as a background for 'Splash'.
	 */
	@Override
	public Image getSplashBackgroundImage() {
		// The splash uses the same watermark resource and the same 500x300 size as the about box.
		Image icon = com.seltetra.icon.Icon.createImage(splashBox_BackgroundImage,500, 300);
		return icon;
	}
	
	// *****************************************************************************
	// Application Specific Methods
	// *****************************************************************************
	
	static final String reports_DefaultLogoImage = "l_Geotech_Logo_July2018_RGB";
				
	/**
	 * The custom application Logo. Normally used in Window Titles and Frames
	 * 512X512  32x32 
	 */
	@Override
	public Image getIconImage() {
		// The window icon is always requested at 32, regardless of the source image size.
		Image icon = com.seltetra.icon.Icon.createImage(Application_IconImage, 32 );
		return icon;
	}
	
	
	// *****************************************************************************
	// Application Specific Methods
	// *****************************************************************************
		
	/**
	 * The custom image of the laser system. 1024x512 preferable
	 */
	@Override
	public String getAppLaserOneImage() {
		String app = Application_LaserImage;
		return app;
	}
	
	/**
	 * The name that will be used to alias the Laser One system.
	 */
	@Override
	public String getAppLaserOneAlias() {
		return Application_LaserName;
	}


}
