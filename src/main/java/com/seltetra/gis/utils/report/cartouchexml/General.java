/*
 * General section; the marshaller escapes characters such as & and < in nom_de_la_tournee when
 * writing XML.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class General 
{
	String nom_de_la_tournee="&<bla bla";
	String gamme_surveillance="VSR";
	String date="20070502";
	String heure="102829";

}
