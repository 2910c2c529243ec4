package com.seltetra.gis.charset;

import java.nio.charset.Charset;

/**
 * Gives the charset to use for the attribute table (dbf) of a shapefile.
 */
public abstract class ACharsetHelper {

    /**
     * @return the charset of the shapefile attributes.
     */
    public abstract Charset getCharset();

}
