package com.seltetra.main.application;

import java.awt.Image;

import javax.swing.Icon;

/**
 * This skin uses the shared reseller branding and names its image resources inline rather than
 * through constants.
 */
public class QEDSpecificAppSkin extends AQEDGenericAppsSkin {
	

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
		 // Unlike the other skins, these resource names include a ".svg" extension.
		 Icon icon = com.seltetra.icon.Icon.createIcon("l_QEDLogoColour.svg", x,y);	
		 return icon;
	}

    /**
     * Custom Icon used in the Session Panel . Bottom Right of the screen.
     * 500x400
     */
	@Override
	public Image getSessionPanelManufacturerImage(int sz ) {
		Image icon = com.seltetra.icon.Icon.createImage("l_QEDLogoColour_semi.svg", sz);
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
		Image icon = com.seltetra.icon.Icon.createImage("bg_lines_blue", x, y);
		return icon;
	}

	/**
	 * This is watermarked image used as a background for 'Login dialogs'.
	 * 300x500
	 */
	@Override
	public Image getLoginDialogBackgroundImage(int sz) {
		Image icon = com.seltetra.icon.Icon.createImage("bg_splash_qed_login_2", sz);
		return icon;
	}
			
    /**
  	 * Return the custom logo to be added to reports 
     * 500x300
     */
	@Override
	public Image getReportImage(int x, int y) {
		Image icon = com.seltetra.icon.Icon.createImage("l_QEDLogoColour.svg", x,y);	
		return icon;
	}

	
	
	/**
	 * This is watermarked image used as a background for 'Splash'.
	 */
	@Override
	public Image getSplashBackgroundImage() {
		// The splash background delegates to the about box, so both show "bg_splash_qed".
		return getAboutBackgroundImage();
	}
	
	/**
     * Custom Icon used in 'Splash' . Bottom Left of the screen
	 */
	@Override
	public  Icon getSplashManufacturerIcon( int x, int y) {
		// The splash reuses the about-box icon.
		return getAboutBoxManufacturerIcon(x,y) ;
	}
	
	
	/**
	 * This is watermarked image used as a background for 'About Box' dialogs.
	 * 500x300
	 */
	public Image getAboutBackgroundImage() {
		Image icon = com.seltetra.icon.Icon.createImage("bg_splash_qed", 500, 300 );
		return icon;
	}
	
			
				
	/**
	 * The custom application Logo. Normally used in Window Titles and Frames
	 * 512X512  32x32 
	 */
	@Override
	public Image getIconImage() {
		
		// The same SVG logo is used for the about icon, the report logo and the window icon.
		Image icon = com.seltetra.icon.Icon.createImage("l_QEDLogoColour.svg", 32 );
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
		// This uses the same laser image and alias as the default skin, not the "SEM5000" alias.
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

}
