/*
 * Stand-in for GeoTools Symbolizer (not served by any registry here; plain styling stand-in): how
 * one kind of geometry or raster would be drawn.
 */
package org.geotools.styling;

public interface Symbolizer {
}
