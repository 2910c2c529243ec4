/*
 * Callback that receives a BadLicenseEvent each time BadLicenseEventSupport fires.
 */
package com.seltetra.main.events;

public interface IBadLicenseEventListener extends java.util.EventListener 
	{
    public void badLicenseNotification(BadLicenseEvent event);
	}
