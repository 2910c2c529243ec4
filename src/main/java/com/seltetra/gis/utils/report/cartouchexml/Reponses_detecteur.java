/*
 * Wraps the detector responses; each list item becomes a repeated reponse_detecteur element, and
 * an empty list writes nothing.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Reponses_detecteur 
{
	ArrayList<Reponse_detecteur> reponse_detecteur=new ArrayList<Reponse_detecteur>();

}
