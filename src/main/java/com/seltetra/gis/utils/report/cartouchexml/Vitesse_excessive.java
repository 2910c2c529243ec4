/*
 * Excessive-speed events; each item marshals as a repeated evenement_vitesse element, and main
 * adds two of them.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Vitesse_excessive 
{
	ArrayList<Evenement_Vitesse> evenement_vitesse=new ArrayList<Evenement_Vitesse>();

}
