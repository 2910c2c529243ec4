/*
 * Contract for mapping a numeric threshold to an image filename extension and colour pair.
 */
package com.seltetra.main.files;

public interface IKmzColorFilter {
	public KmzImageColorPair getColorForThreshold(double threshold);
}
