/*
 * Client section of the cartouche; telephone_CAD stays null, so JAXB leaves that element out.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Client 
{
	String groupe_exploitation="AIGNE 72 MPB";
	String n_exploitation="1";
	String nom_circuit="123";
	String telephone_CAD;

}
