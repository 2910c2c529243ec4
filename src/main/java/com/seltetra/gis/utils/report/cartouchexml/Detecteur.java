/*
 * Holds detector events; each list item marshals as a repeated evenement_detecteur element, and an
 * empty list writes none.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Detecteur 
{
	ArrayList<Evenement_Detecteur> evenement_detecteur=new ArrayList<Evenement_Detecteur>();

}
