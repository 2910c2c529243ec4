/*
 * Stand-in for GeoTools GridReaderLayer (not served by any registry here, part of the plain
 * rendering stand-in): a raster reader with its style and read parameters.
 */
package org.geotools.map;

import org.geotools.coverage.grid.io.GridCoverage2DReader;
import org.geotools.styling.Style;
import org.opengis.parameter.GeneralParameterValue;

public class GridReaderLayer extends Layer {

    private final GridCoverage2DReader reader;
    private final GeneralParameterValue[] params;

    public GridReaderLayer( GridCoverage2DReader reader, Style style ) {
        this(reader, style, null);
    }

    public GridReaderLayer( GridCoverage2DReader reader, Style style, GeneralParameterValue[] params ) {
        super(style);
        this.reader = reader;
        this.params = params;
    }

    public GridCoverage2DReader getReader() {
        return reader;
    }

    public GeneralParameterValue[] getParams() {
        return params;
    }
}
