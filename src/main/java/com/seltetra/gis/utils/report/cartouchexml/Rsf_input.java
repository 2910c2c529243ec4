/*
 * Root of the XML document, nesting the cartouche, tests, dashboard and indices sections;
 * saveToXmlFile marshals the whole tree with JAXB. main fills the list sections with default
 * entries and writes the result to the console and to a file.
 */
package com.seltetra.gis.utils.report.cartouchexml;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * No name is given here, so JAXB names the root element after the class, as rsf_input.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)   

public class Rsf_input 
{
	/**
	 * Written as a version attribute on the root element.
	 */
	@XmlAttribute
	String version="1.0";
	Cartouche cartouche=new Cartouche();
	Tests_de_fonctionnement tests_de_fonctionnement=new Tests_de_fonctionnement();
	Tableau_de_bord tableau_de_bord=new Tableau_de_bord();
	Indices_non_rejetes indices_non_rejetes=new Indices_non_rejetes();
	
	/**
	 * Builds a new JAXBContext on each call and then marshals twice, first to standard output and
	 * then to the named file. If the first marshal throws, no file is written.
	 */
	public void saveToXmlFile(String filename) throws JAXBException 
	{
		  JAXBContext context = JAXBContext.newInstance(Rsf_input.class);
		  Marshaller m = context.createMarshaller();
	      m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE );
	      m.marshal(this, System.out);
	      m.marshal(this, new File(filename) );
   }
	
	public static void main(String[] args) throws JAXBException 
	{
		Rsf_input rsf_input=new Rsf_input();
		rsf_input.tests_de_fonctionnement.reponses_detecteur.reponse_detecteur.add(new Reponse_detecteur());
		rsf_input.tests_de_fonctionnement.reponses_detecteur.reponse_detecteur.add(new Reponse_detecteur());
		rsf_input.tests_de_fonctionnement.reponses_chaine_mesure.reponse_chaine_mesure.add(new Reponse_chaine_mesure());
		rsf_input.tests_de_fonctionnement.reponses_chaine_mesure.reponse_chaine_mesure.add(new Reponse_chaine_mesure());
		rsf_input.indices_non_rejetes.indice.add(new Indice());
		rsf_input.indices_non_rejetes.indice.add(new Indice());
		rsf_input.tableau_de_bord.vitesse_excessive.evenement_vitesse.add(new Evenement_Vitesse());
		rsf_input.tableau_de_bord.vitesse_excessive.evenement_vitesse.add(new Evenement_Vitesse());
		rsf_input.saveToXmlFile("C:/Users/exampleuser/Desktop/Progetto geotools/cartoucheTest/cartouche.xml");
		
	}
}
