package com.seltetra.main.application;

import java.awt.Image;

import javax.swing.Icon;

/**
 * This skin uses the shared reseller branding. Several of its resource names are null.
 */
public class LandtecSpecificAppSkin extends AQEDGenericAppsSkin {
	
	static final String aboutBox_ManufacturerIcon = "l_landtec";
	/**
	 * The about background is loaded at 500x295, not 500x300.
	 */
	static final String aboutBox_BackgroundImage = "b_landtec_splash";
	
	/**
	 * The session panel logo uses the same resource as QEDSEMSoftAppSkin.
	 */
	static final String SessionPanel_ManufacturerImage = "l_qed_us";
	static final String SessionPanel_BackgroundImage = "d_background_session_landtec";
	
	static final String Application_IconImage = "l_landtec"; 

	static final String Application_LaserImage = "d_landtec_sem5k";
	static final String Application_LaserName = "SEM5000";
		

	
	@Override
	public boolean skinInit() {	
		// This fills the info fields from the reseller configuration; skinInit always returns
		// true.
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
	 * 500x295
	 */
	@Override
	public Image getAboutBackgroundImage() {
		// The height is 295, matching this skin's background image, rather than the 300 used
		// elsewhere.
		Image icon = com.seltetra.icon.Icon.createImage(aboutBox_BackgroundImage, 500, 295 );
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
		// loginDialog_BackgroundImage is null in this class, so the loader is called with a null
		// name.
		Image icon = com.seltetra.icon.Icon.createImage(loginDialog_BackgroundImage, sz);
		return icon;
	}
			
    /**
  	 * Return the custom logo to be added to reports 
     * 500x300
     */
	@Override
	public Image getReportImage(int x, int y) {
		Image icon = com.seltetra.icon.Icon.createImage(report_LogoImage, x,y);	
		return icon;
	}

	// *****************************************************************************
	// Splash related items
	// *****************************************************************************
	
	static final String splashBox_BackgroundImage =  null;
	/**
	 * This is null, and getSplashManufacturerIcon passes it on as the icon name.
	 */
	static final String splashBox_ManufacturerIcomn = null;

	static final String loginDialog_BackgroundImage =	null;
	
	/**
     * Custom Icon used in 'Splash' . Bottom Left of the screen
	 */
	@Override
	public  Icon getSplashManufacturerIcon( int x, int y) {
		// Unlike the default skin, the splash icon does not fall back to the about-box icon here.
		Icon icon = com.seltetra.icon.Icon.createIcon(splashBox_ManufacturerIcomn, x,y);	
		return icon;
	}
	/**
	 * This is watermarked image used as a background for 'Splash'.
	 */
	@Override
	public Image getSplashBackgroundImage() {
		// splashBox_BackgroundImage is null, so the splash image is requested with a null name.
		Image icon = com.seltetra.icon.Icon.createImage(splashBox_BackgroundImage,500, 300);
		return icon;
	}
	
	
			
	/**
	 * This is declared after getReportImage, which is allowed because it is a compile-time
	 * constant.
	 */
	static final String report_LogoImage = "b_report_landtec";
				
	/**
	 * The custom application Logo. Normally used in Window Titles and Frames
	 * 512X512  32x32 
	 */
	@Override
	public Image getIconImage() {
		// The same resource is used for the about icon and the window icon, requested at 32.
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
