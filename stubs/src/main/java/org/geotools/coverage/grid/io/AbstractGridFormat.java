/*
 * Stand-in for GeoTools AbstractGridFormat (not served by any registry here, part of the plain
 * raster stand-in): read parameters common to raster formats.
 */
package org.geotools.coverage.grid.io;

import java.awt.Color;

import org.opengis.parameter.ParameterDescriptor;

public abstract class AbstractGridFormat {

    /** Colour of the input made transparent. */
    public static final ParameterDescriptor<Color> INPUT_TRANSPARENT_COLOR = new ParameterDescriptor<Color>("InputTransparentColor", null);
}
