/*
 * Event object that carries nothing beyond its source and is delivered through
 * BadLicenseEventSupport.
 */
package com.seltetra.main.events;

public class BadLicenseEvent extends java.util.EventObject 
	{
    public BadLicenseEvent(Object source)
    	{
        super(source);
   		}
	}
