/*
 * Stand-in for jgrasstools OmsVectorReader (not served by any registry here): reads vector files
 * (shapefiles) through the GeoTools data store.
 */
package org.jgrasstools.gears.io.vectorreader;

import java.io.File;

import org.geotools.data.FileDataStore;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.geometry.jts.ReferencedEnvelope;

public class OmsVectorReader {

    /**
     * @return the bounds of the file's features, in the file's reference system.
     */
    public static ReferencedEnvelope readEnvelope( String path ) throws Exception {
        FileDataStore store = FileDataStoreFinder.getDataStore(new File(path));
        try {
            return store.getFeatureSource().getBounds();
        } finally {
            store.dispose();
        }
    }
}
