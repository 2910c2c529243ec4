/*
 * Positioning event list; each item marshals as a repeated evenement_positionnment element, and an
 * empty list writes nothing.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Positionnment 
{
	ArrayList<Evenement_Positionnment> evenement_positionnment=new ArrayList<Evenement_Positionnment>();

}
