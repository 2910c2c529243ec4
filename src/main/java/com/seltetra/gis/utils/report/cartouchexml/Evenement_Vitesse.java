/*
 * Speed event whose debut and fin are written as attributes of its element rather than as child
 * elements.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Evenement_Vitesse 
{
	@XmlAttribute
	String debut="110238";
	@XmlAttribute
	String fin="110243";

}
