/*
 * Pump event list; each item marshals as a repeated evenement_pompe element, and an empty list
 * writes nothing.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Pompe 
{
	ArrayList<Evenement_Pompe> evenement_pompe=new ArrayList<Evenement_Pompe>();

}
