package com.seltetra.main.application;

import com.seltetra.main.configuration.ConfigurationXml;

/**
 * Application customisation shared by several branded skins
 *
 */
public abstract class AQEDGenericAppsSkin extends AAppSkin {
	  // *****************************************************************************
	  // Protected member methods used to setup the generic customisation
	  // *****************************************************************************
	protected void setBrandingQED_Generic() {
		
		// This runs first, so the OpenStreetMap lines are set even when the reseller lookups below
		// fall back to defaults.
		this.setBrandingCommon();
		
		this.infoCopyright= "© Copyright 2023 Northwind";
		
		//Singleton for read the config file values.
		ConfigurationXml cfg = SeltetraApplication.getInstance().getConfigurationXml();

		// Each reseller value from the configuration wins when it is not null or empty; otherwise
		// the built-in default is used.
		this.infoName = getNonEmptyValue( cfg.getResellerName(), "Northwind Systems");
		
		this.infoAddress = getNonEmptyValue( cfg.getResellerAddress(),"Unit 1 Example Park, Sampletown. UK. AB1 2CD");
		
	    this.infoTelephone = getNonEmptyValue( cfg.getResellerTelephone(), "+44 (0)000 000 0000");

	    // The fax default is empty, so getInfoFax returns "" rather than null when no reseller fax
	    // is configured.
	    this.infoFax =  getNonEmptyValue( cfg.getResellerFax(),"");
	    
		this.infoEmail = getNonEmptyValue( cfg.getResellerEmail(),"support@northwind.example");
		
		this.infoHomepage = getNonEmptyValue( cfg.getResellerHomepage(), "https://www.northwind.example");		
	}
	
	
	// *****************************************************************************
	// Implementation of IAppSkin
	// *****************************************************************************	
	
	/**
	 * The custom name of the manufacturer. Used in the User Interface and when customising a report 
	 * @return
	 */
	public String getManufacturerName() {
		// If "Seltetra" has a translation other than itself, ignoring case, that text is used as the
		// manufacturer name. Otherwise the name comes from the "QED" translation.
		String name = SeltetraApplication.getInstance().getStringTranslation("Seltetra");
		if ("Seltetra".compareToIgnoreCase(name) != 0)  return name;
		else	return SeltetraApplication.getInstance().getStringTranslation("QED");					
	}

	
	/**
	 * Helper to find the custom full name used to describe the application. 
	 * Including if present the manufacturers name.
	 * Used for titles Splash, About dialog  etc
	 * @return 
	 */	
	public String getAppDescriptionAndName() {
		// Unlike the default skin, no application name is appended; only the application's own
		// description is returned.
		return SeltetraApplication.getInstance().getApplicationDescription();
	}

		
	/**
	 * Helper to find the custom name used for the short application name - Example "Eco7000' 
	 */
	public String getApplicationName() {
		// This is null until setSkinDetails has supplied the short name.
		return applicationShortName;
	}
	
	public boolean isDefaultSkin() {
		return false;
	}
}
