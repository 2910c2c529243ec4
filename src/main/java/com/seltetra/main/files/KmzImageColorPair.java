/*
 * Immutable pairing of a filename extension with a colour, as returned by IKmzColorFilter for a
 * given threshold.
 */
package com.seltetra.main.files;

import java.awt.Color;

public class KmzImageColorPair {
	private final String extension;
	private final Color color;
	
	public KmzImageColorPair(String filenameExtension, Color color) {
		this.extension = filenameExtension;
		this.color = color;
	}

	public String getExtension() {
		return extension;
	}

	public Color getColor() {
		return color;
	}
}
