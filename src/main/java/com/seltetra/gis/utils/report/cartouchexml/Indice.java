/*
 * One indice entry; every field has a default, so each new Indice added to the list writes all
 * seven child elements.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Indice 
{
	String type="indice_confirme";
	String heure="104105";
	String concentration_ppm="5";
	String commune="Amiens";
	String adresse="Rue des Marguerites";
	String numero="57";
	String commentaire="trottoir droit";

}
