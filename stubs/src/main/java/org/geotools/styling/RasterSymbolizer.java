/*
 * Stand-in for GeoTools RasterSymbolizer (not served by any registry here; plain styling
 * stand-in): a raster drawn as it is.
 */
package org.geotools.styling;

public class RasterSymbolizer implements Symbolizer {
}
