package com.seltetra.main.application;

import java.awt.Image;

import javax.swing.Icon;

/**
 * This skin has the same structure as LandtecSpecificAppSkin, with different resource names.
 */
public class QEDSEMSoftAppSkin extends AQEDGenericAppsSkin {
	
	static final String aboutBox_ManufacturerIcon = "l_qed";
	/**
	 * This is loaded at 500x295 by getAboutBackgroundImage.
	 */
	static final String aboutBox_BackgroundImage = "b_qed_splash";
	
	static final String SessionPanel_ManufacturerImage = "l_qed_us";
	static final String SessionPanel_BackgroundImage = "d_background_session_qed";
	
	static final String Application_IconImage = "l_qed"; 

	/**
	 * The laser image resource differs from the other reseller skins, but the alias is also
	 * "SEM5000".
	 */
	static final String Application_LaserImage = "d_geotech_sem5k_2021_front";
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
	public Image getAboutBackgroundImage() {
		// This method has no @Override annotation, but it still implements
		// IAppSkin.getAboutBackgroundImage.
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
		// loginDialog_BackgroundImage is null in this class, so a null name is passed to the
		// loader.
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
	 * This is null, so getSplashManufacturerIcon asks for an icon with a null name.
	 */
	static final String splashBox_ManufacturerIcon = null;

	static final String loginDialog_BackgroundImage =	null;
	
	/**
     * Custom Icon used in 'Splash' . Bottom Left of the screen
	 */
	@Override
	public  Icon getSplashManufacturerIcon( int x, int y) {
		// The splash icon does not fall back to the about-box icon here.
		Icon icon = com.seltetra.icon.Icon.createIcon(splashBox_ManufacturerIcon, x,y);	
		return icon;
	}
	/**
	 * This is watermarked image used as a background for 'Splash'.
	 */
	@Override
	public Image getSplashBackgroundImage() {
		// The splash background name is null in this class.
		Image icon = com.seltetra.icon.Icon.createImage(splashBox_BackgroundImage,500, 300);
		return icon;
	}
	
	
			
	static final String report_LogoImage = "l_qed";
				
	/**
	 * The custom application Logo. Normally used in Window Titles and Frames
	 * 512X512  32x32 
	 */
	@Override
	public Image getIconImage() {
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
