package com.seltetra.gis.charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 shapefile attributes (shapefiles that come with a UTF-8 .cpg file).
 */
public class CharsetHelperUTF8 extends ACharsetHelper {

    @Override
    public Charset getCharset() {
        // A fixed standard charset, so no name lookup is needed.
        return StandardCharsets.UTF_8;
    }

}
