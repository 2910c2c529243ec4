/*
 * One detector response entry; main adds two of these to produce repeated elements.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Reponse_detecteur 
{
	String heure="102923";
	String reponse="52";

}
