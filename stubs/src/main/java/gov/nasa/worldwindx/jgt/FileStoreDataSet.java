/*
 * Stand-in for jgrasstools' gov.nasa.worldwindx.jgt FileStoreDataSet (not served by any registry
 * here): a data set of the WorldWind tile cache, backed by WorldWind's own FileStoreDataSet.
 */
package gov.nasa.worldwindx.jgt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileStoreDataSet {

    private final gov.nasa.worldwindx.examples.util.FileStoreDataSet dataSet;

    private FileStoreDataSet( gov.nasa.worldwindx.examples.util.FileStoreDataSet dataSet ) {
        this.dataSet = dataSet;
    }

    /**
     * @return the data sets found under the cache root.
     */
    public static List<FileStoreDataSet> getDataSets( File cacheRoot ) {
        List<FileStoreDataSet> list = new ArrayList<>();
        for( gov.nasa.worldwindx.examples.util.FileStoreDataSet ds : gov.nasa.worldwindx.examples.util.FileStoreDataSet
                .getDataSets(cacheRoot) ) {
            list.add(new FileStoreDataSet(ds));
        }
        return list;
    }

    /** The path relative to the cache root. */
    public String getName() {
        return dataSet.getName();
    }

    public String getPath() {
        return dataSet.getPath();
    }

    /** Delete the data set's files; the flag is passed on to WorldWind's FileStoreDataSet. */
    public void delete( boolean flag ) {
        dataSet.delete(flag);
    }
}
