package com.seltetra.gis.mappanel.tools;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Receives a geometry to highlight on the map together with its info text.
 */
public interface ZoomToGeometryInfoListener
{

	/**
	 * Implementations decide how the geometry and its text are shown.
	 */
	void addNewAnnotation( Geometry geometry, String text );

}
