/*
 * Wraps the indice list; each item becomes a repeated indice element inside this section.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Indices_non_rejetes 
{
	ArrayList<Indice> indice=new ArrayList<Indice>();
	
	


}
