/*
 * Stand-in for GeoTools FileDataStoreFactorySpi (not served by any registry here): makes data
 * stores for files of one format, from a parameter map whose "url" is the file.
 */
package org.geotools.data;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Map;

public interface FileDataStoreFactorySpi {

    /** @return a store for a file to be made (call createSchema on it). */
    DataStore createNewDataStore( Map<String, Serializable> params ) throws IOException;

    /** @return a store for an existing file. */
    FileDataStore createDataStore( URL url ) throws IOException;
}
