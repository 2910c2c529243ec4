/*
 * Stand-in for GeoTools ImageMosaicFormat (not served by any registry here, part of the plain
 * raster stand-in): read parameters of image mosaics.
 */
package org.geotools.gce.imagemosaic;

import java.awt.Color;

import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.opengis.parameter.ParameterDescriptor;

public class ImageMosaicFormat extends AbstractGridFormat {

    /** Colour of the output made transparent. */
    public static final ParameterDescriptor<Color> OUTPUT_TRANSPARENT_COLOR = new ParameterDescriptor<Color>("OutputTransparentColor", null);

    /** Whether overlapping images are blended. */
    public static final ParameterDescriptor<Boolean> FADING = new ParameterDescriptor<Boolean>("Fading", Boolean.FALSE);
}
