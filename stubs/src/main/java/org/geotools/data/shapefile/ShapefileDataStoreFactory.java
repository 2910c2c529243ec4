/*
 * Stand-in for GeoTools ShapefileDataStoreFactory (not served by any registry here): makes
 * ShapefileDataStores from a "url" parameter (URL, File or path) and an optional "charset"
 * parameter (Charset or name) for the .dbf text.
 */
package org.geotools.data.shapefile;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.geotools.data.DataStore;
import org.geotools.data.FileDataStore;
import org.geotools.data.FileDataStoreFactorySpi;

public class ShapefileDataStoreFactory implements FileDataStoreFactorySpi {

    /**
     * Only "url" and "charset" are read here; the other GeoTools shapefile parameters are ignored.
     */
    public DataStore createNewDataStore( Map<String, Serializable> params ) throws IOException {
        Object url = params.get("url");
        ShapefileDataStore store;
        if (url instanceof URL) {
            store = new ShapefileDataStore((URL) url);
        } else if (url instanceof File) {
            store = new ShapefileDataStore((File) url);
        } else if (url != null) {
            store = new ShapefileDataStore(new File(url.toString()));
        } else {
            throw new IOException("Missing \"url\" parameter");
        }
        Object charset = params.get("charset");
        if (charset != null) {
            store.setCharset(charset instanceof Charset ? (Charset) charset : Charset.forName(charset.toString()));
        }
        return store;
    }

    public FileDataStore createDataStore( URL url ) throws IOException {
        return new ShapefileDataStore(url);
    }
}
