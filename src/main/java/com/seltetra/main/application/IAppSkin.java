package com.seltetra.main.application;

import java.awt.Image;

import javax.swing.Icon;

/**
 * This interface allows the Main end User Aplication to be customised.
 *
 */
public interface IAppSkin {

	   // *****************************************************************************
	   // Internal Application helper methods
	   // ****************************************************************************
	   
	  /**
	   * Called during application startup to allow the skin to be updated
	   * with the application name and descriptions.
	   * @param applicationName
	   * @param applicationDescription
	   */
	  public void setSkinDetails(String applicationName, String applicationDescription);	
		
	  /**
	  * Called to set up the skin when starting.
	  * @return
	  */
	 public boolean skinInit();
	 
	 
	  // *****************************************************************************
	  // About dialogue branding methods
	  // ****************************************************************************
	  
	   /**
		* @return the infoCopyright
		*/
	   public String getInfoCopyright();
	    	
	   	/**
		* @return the infoAddress
		*/
	   public  String getInfoAddress();

		/**
		 * @return the infoHomepage
		 */
	   public String getInfoHomepage();
	    
		/**
		 * @return the infoName
		 */
	   public String getInfoName();

		/**
		 * @return the infoTelephone
		 */
	   public String getInfoTelephone();

		/**
		 * @return the infoFax
		 */
	   public String getInfoFax();
	    
		/**
		 * @return the infoEmail
		 */
	   public String getInfoEmail();
	    
		/**
		 * This is the first of two lines of map-data attribution shown in the about box.
		 */
		public String getInfoOsm1();
		
		/**
		 * This is the second line of the attribution, shown after getInfoOsm1.
		 */
		public String getInfoOsm2();
			
	   /**
	    * Implementations fetch this at a fixed size, 500x300 or 500x295 depending on the skin.
	    */
	   public Image getAboutBackgroundImage();	
	    
	   public Image getSplashBackgroundImage();
			
	   /**
	    * x and y are passed straight through to the icon loader as the requested size.
	    */
	   public Icon getAboutBoxManufacturerIcon( int x, int y );	
	    
	   /**
	    * Several skins return the about-box icon here.
	    */
	   public Icon getSplashManufacturerIcon( int x, int y );
	    
	   
	   // *****************************************************************************
	   // Application and overall look and feel
	   // ****************************************************************************
		
	   
	   /**
	    * This is the big icon. Used as titles
	    * @return
	    */
	   public Image getIconImage();

 // *****************************************************************************
		// Main Application Methods
		// *****************************************************************************
		
		
public Image getSessionPanelBackgroundImage(int x, int y) ;
	
	/**
	 * sz is a single size value that is passed to the image loader.
	 */
	public  Image getSessionPanelManufacturerImage(int sz) ;

		
		/**
		 * This is watermarked image used as a background for 'Login dialogs'.
		 * 300x500
		 */
		public Image getLoginDialogBackgroundImage(int sz) ;
		
	/**
	 * The custom name of the manufacturer. Used in the User Interface and when customising a report 
	 * @return
	 */
	public String getManufacturerName();
		
	// *****************************************************************************
	// Application Specific Methods
	// *****************************************************************************
		
		/**
		 * @return The custom full name used to describe the application. 
		 * Including if present the manufacturers name.
		 * Used for titles Splash, About dialog  etc.
		 */	
		public String getAppDescriptionAndName() ;

			
		/**
		 * @return Short name used to describe the application. Normally refers to the software/measuring system.
		 * Example Eco7000 or Sem500 including the newly added one SEM5000
		 */
		public String getApplicationName();
		
	  /**
	   * This is the corporate logo, typically used in reports.
	   * @param x
	   * @param y
          * @return 50x50 OR 20x15
          */
		public Image getReportImage( int x, int y );
			
		/**
		 * @return the optional application description.
		 */
		public String getAppDescription();
		
		/**
		 * @return Return the image name that is printed in the ui for the laser one system
		 */
		public String getAppLaserOneImage();
		
		/**
		 * @return Return the name used for the laser system, used when creating and selecting a description of a laser system
		 */
		public String getAppLaserOneAlias();
		
		/**
		 * @return true if this is the default look and feel, which is used in its default configuration
		 */
		public boolean isDefaultSkin() ;	
}
