/*
 * Groups one street's text values with a list of Fuga entries, all read through getters.
 */
package com.seltetra.gis.utils.printing.jasper;

import java.util.ArrayList;
import java.util.List;

public class StreetInfo {
	public String comune;
	public String materialeTubazione;
	public String velocitaMassima;
	public String streetName;
	public String dataPercorso;
	public String listaFugheTitle;
	/**
	 * Starts as an empty list rather than null, and getFuga returns this same list, so adding to
	 * the result changes this StreetInfo.
	 */
	public List<Fuga> fuga = new ArrayList<Fuga>();


	public StreetInfo() {

	}

	public String getComune() {
		return comune;
	}

	public String getMaterialeTubazione() {
		return materialeTubazione;
	}

	public String getVelocitaMassima() {
		return velocitaMassima;
	}

	public String getStreetName() {
		return streetName;
	}

	public String getDataPercorso() {
		return dataPercorso;
	}

	public String getListaFugheTitle() {
		return listaFugheTitle;
	}

	public List<Fuga> getFuga() {
		return fuga;
	}
}
