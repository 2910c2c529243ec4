/*
 * Stand-in for GeoTools FileDataStoreFinder (not served by any registry here): finds the data store
 * factory for a file extension; the stand-in knows shapefiles only.
 */
package org.geotools.data;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.geotools.data.shapefile.ShapefileDataStoreFactory;

public class FileDataStoreFinder {

    private FileDataStoreFinder() {
    }

    /** @return the factory for the extension ("shp" or ".shp"), or <code>null</code>. */
    public static FileDataStoreFactorySpi getDataStoreFactory( String extension ) {
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        return ext.equalsIgnoreCase("shp") ? new ShapefileDataStoreFactory() : null;
    }

    /** @return a store for the existing file, or <code>null</code> if its format is not known. */
    public static FileDataStore getDataStore( File file ) throws IOException {
        return getDataStore(file.toURI().toURL());
    }

    public static FileDataStore getDataStore( URL url ) throws IOException {
        String path = url.getPath();
        FileDataStoreFactorySpi factory = getDataStoreFactory(path.substring(path.lastIndexOf('.') + 1));
        return factory == null ? null : factory.createDataStore(url);
    }
}
