/*
 * Weather section; etat_du_sol is null by default and is left out of the XML.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Meteo 
{
	String conditions_meteo="SERENO";
	String vent_km_h="LEGGERO";
	String etat_du_sol;

}
