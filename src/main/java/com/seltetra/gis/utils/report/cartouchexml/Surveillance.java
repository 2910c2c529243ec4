/*
 * Surveillance section with two speed-limit values, stored as strings and written as child
 * elements.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Surveillance 
{
	String vitesse_maximum_vsr_km_h="25";
	String vitesse_maximum_vent_km_h="20";

}
