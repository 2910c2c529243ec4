/*
 * Wraps the measurement-chain responses; each list item becomes a repeated reponse_chaine_mesure
 * element, and an empty list writes nothing.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Reponses_chaine_mesure 
{
	ArrayList<Reponse_chaine_mesure> reponse_chaine_mesure=new ArrayList<Reponse_chaine_mesure>();

}
