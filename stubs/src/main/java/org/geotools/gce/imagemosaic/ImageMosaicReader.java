/*
 * Stand-in for GeoTools ImageMosaicReader (not served by any registry here, part of the plain
 * raster stand-in: it keeps the mosaic source but reads no raster, so layers of it draw nothing).
 */
package org.geotools.gce.imagemosaic;

import org.geotools.coverage.grid.io.GridCoverage2DReader;

public class ImageMosaicReader implements GridCoverage2DReader {

    private final Object source;

    public ImageMosaicReader( Object source ) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
