/*
 * Dashboard section nesting the summary and four event lists; each is created eagerly, so it
 * always appears, even when it holds no events.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Tableau_de_bord 
{
	Synthese synthese=new Synthese();
	Pompe pompe=new Pompe();
	Vitesse_excessive vitesse_excessive=new Vitesse_excessive();
	Detecteur detecteur=new Detecteur();
	Positionnment positionnment=new Positionnment();

}
