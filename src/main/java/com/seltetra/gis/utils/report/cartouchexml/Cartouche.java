/*
 * Groups six sections under the cartouche element. Field access turns each eagerly created field
 * into a child element named after that field.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Cartouche 
{
	General general= new General();
	Client client= new Client();
	Prestataire prestataire= new Prestataire();
	Detection detection= new Detection();
	Surveillance surveillance= new Surveillance();
	Meteo meteo= new Meteo();

}
