/*
 * One measurement-chain response entry, with heure, reponse and temps_reponse written as child
 * elements.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Reponse_chaine_mesure 
{
	String heure="102923";
	String reponse="52";
	String temps_reponse="1.1";

}
