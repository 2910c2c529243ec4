package com.seltetra.gis.mappanel;

import java.awt.image.BufferedImage;

import org.geotools.geometry.jts.ReferencedEnvelope;

/**
 * Implement this interface to export an image when in Quadkey mode
 *
 */
public interface IImageExportLayer {

	/**
	 * Main method for the Quadkey overlay handler. This is called when filling the Quadkey cache
	 * @param targetPoint
	 * @param frameEnvelope
	 * @param pixels
	 * @param tileX
	 * @param tileY
	 * @param zoomLevel
	 * @return the rendered image, or <code>null</code> if nothing has to be drawn
	 * @throws RuntimeException
	 */
	public BufferedImage getImageForZoomLevel(ReferencedEnvelope targetPoint, ReferencedEnvelope frameEnvelope, int pixels, int tileX, int tileY, int zoomLevel) throws RuntimeException;
}
