/*
 * Detection thresholds and test values, kept as strings so they are written verbatim. Both
 * bouteille reference fields are null by default and are therefore omitted from the XML.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)   
public class Detection 
{
	String seuil_de_detection_ppm="1";
	String seuil_de_detection_indice_important_ppm="15";
	String valeur_test_detecteur_ppm ="16";
	String valeur_mini_reponse_detecteur_ppm="8";
	String valeur_maxi_reponse_detecteur_ppm="18";
	String reference_bouteille_etalon_detecteur;
	String valeur_test_chaine_mesure_ppm="2";
	String valeur_mini_reponse_chaine_mesure_ppm="3";
	String valeur_maxi_reponse_chaine_mesure_ppm="4";
	String valeur_maxi_temps_de_reponse_chaine_mesure_sec="3";
	String reference_bouteille_etalon_chaine_mesure;

}
