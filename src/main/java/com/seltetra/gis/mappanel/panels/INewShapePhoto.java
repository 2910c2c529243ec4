/*
 * Single-method callback that reports a captured photo's relative path.
 */
package com.seltetra.gis.mappanel.panels;

public interface INewShapePhoto {
	void photoAdded(String filename);
}
