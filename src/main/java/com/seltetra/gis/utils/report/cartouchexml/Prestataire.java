/*
 * Service provider section; reference_rsf and operateur_2 are null by default, so only the other
 * two elements are written.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Prestataire 
{
	String reference_rsf;
	String reference_detecteur="5463";
	String operateur_1="ESEMPIO S A S ASSISTENZA";
	String operateur_2;

}
