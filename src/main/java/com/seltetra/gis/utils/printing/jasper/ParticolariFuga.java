/*
 * Carries one leak's details as strings plus one image, read by a report through its getters.
 * Compared with Fuga, it adds streetName, pressioneRete and a BufferedImage, which a report must
 * bind to an image-typed field. All fields start as null.
 */
package com.seltetra.gis.utils.printing.jasper;

import java.awt.image.BufferedImage;

public class ParticolariFuga {
	public String streetName;
	public String dataFuga;
	public String pressioneRete;
	public String valoreFuga;
	public String velocitaFuga;
	public String codiceFuga;
	public String latFuga;
	public String lonFuga;
	public BufferedImage imageFuga;
	
	public ParticolariFuga() {

	}

	public String getStreetName() {
		return streetName;
	}

	public String getDataFuga() {
		return dataFuga;
	}

	public String getPressioneRete() {
		return pressioneRete;
	}

	public String getValoreFuga() {
		return valoreFuga;
	}

	public String getVelocitaFuga() {
		return velocitaFuga;
	}

	public String getCodiceFuga() {
		return codiceFuga;
	}

	public String getLatFuga() {
		return latFuga;
	}

	public String getLonFuga() {
		return lonFuga;
	}
	public BufferedImage getImageFuga() {
		return imageFuga;
	}
}
