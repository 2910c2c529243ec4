/*
 * Holds the branding strings that the about-dialogue getters return, plus the application name and
 * description, as an abstract base for the skins. The skins shown fill the info fields in
 * skinInit. They call setBrandingCommon first for the map attribution lines, then use
 * getNonEmptyValue so a configured reseller value wins over their own default. setSkinDetails
 * stores the name and description handed over at startup. Every field stays null until these calls
 * run.
 */
package com.seltetra.main.application;

public abstract class AAppSkin implements IAppSkin {

	  // *****************************************************************************
	  // Application name and description, set during application startup
	  // *****************************************************************************
	
	protected  String applicationShortName = null;
 	/**
 	 * Has no getter here; subclasses read it directly, and the reseller skin returns it as the
 	 * application name.
 	 */
 	protected  String applicationDescription = null;
  
	// *****************************************************************************
	// Protected member variables used to customise the about dialogue box
	// *****************************************************************************
	
	protected  String infoCopyright ;
	/**
	 * Like the other info fields, this has no initial value, so its getter returns null before a
	 * branding method runs.
	 */
	protected  String infoAddress ;	
	protected  String infoHomepage;	
	protected  String infoName;
	protected  String infoTelephone;
	protected  String infoFax;
	protected  String infoEmail;
	protected  String infoOsm1;
	protected  String infoOsm2;

	  // *****************************************************************************
	  // Protected member methods used to setup default arguments
	  // *****************************************************************************
	
	protected void setBrandingCommon() {
		// Nothing else in this class assigns the two attribution lines.
		infoOsm1= "Maps are from OpenStreetMap. OpenStreetMap is open data, licenced under the";
	    infoOsm2 = "Open Data Commons Open Database License (ODbL). © OpenStreetMap contributors";
	   
	}
	
	// *****************************************************************************
	// Interface implementation common methods
	// *****************************************************************************
	public String getInfoCopyright() {
		return this.infoCopyright;
	}
	
	public String getInfoAddress() {
		return this.infoAddress;
	}
	
	public String getInfoHomepage() {
		return this.infoHomepage;
	}
	
	public String getInfoName( ) {
		return this.infoName;
	}
	
	public String getInfoTelephone() {
		return this.infoTelephone;
	}
	
	public String getInfoFax() {
		return this.infoFax;
	}
	
	public String getInfoEmail() {
		return this.infoEmail;
	}
	
	public String getInfoOsm1( ) {
		return this.infoOsm1;
	}
	
	public String getInfoOsm2() {
		return this.infoOsm2;
	}
		
	// *****************************************************************************
	// Application Specific Methods
	// *****************************************************************************	
	
	protected String getNonEmptyValue(String fromConfig, String defaultValue) {
		// Null and empty both fall back: ("", "X") gives "X", but a blank " " is not empty and is
		// returned as is.
		return (fromConfig == null || fromConfig.isEmpty()) ? defaultValue : fromConfig;
	}
	
	/**
	 * Arguments are not checked, so a null is stored unchanged.
	 */
	public void setSkinDetails(String appShortName, String appDescription) {
		this.applicationShortName = appShortName;
    	this.applicationDescription= appDescription;
    	
	}
	
	public String getAppDescription() {
		return applicationDescription;
	}
}
