/*
 * Functional test section holding the detector and measurement-chain response lists, each created
 * eagerly so both wrapper elements are always written.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Tests_de_fonctionnement 
{
	Reponses_detecteur reponses_detecteur=new Reponses_detecteur();
	Reponses_chaine_mesure reponses_chaine_mesure=new Reponses_chaine_mesure();

}
