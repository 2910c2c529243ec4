/*
 * Summary figures for the dashboard, all stored as strings, so a value such as 003229 keeps its
 * leading zeros in the XML.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Synthese 
{
	String temps_de_surveillance="003229";
	String km_parcourus="7";
	String nombre_total_indices="0";
	String nombre_indices_importants="0";
	String nombre_autres_indices="0";
	String nombre_defauts_observes="0";

}
