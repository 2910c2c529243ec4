/*
 * Stand-in for jgrasstools GTSpatialiteThreadsafeDb (not served by any registry here): a
 * SpatialiteDb with a write lock that callers take around their writes, and table bounds with
 * their reference system.
 */
package org.jgrasstools.gears.spatialite;

import java.util.concurrent.locks.ReentrantLock;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.jgrasstools.dbs.spatialite.SpatialiteGeometryColumns;
import org.jgrasstools.dbs.spatialite.jgt.SpatialiteDb;

import com.vividsolutions.jts.geom.Envelope;

public class GTSpatialiteThreadsafeDb extends SpatialiteDb {

    private final ReentrantLock writeLock = new ReentrantLock();

    /**
     * Take the write lock, waiting for other writers.
     *
     * @param lockName who takes it, for reading thread dumps.
     */
    public void lockWrite( String lockName ) {
        writeLock.lock();
    }

    public void unlockWrite( String lockName ) {
        writeLock.unlock();
    }

    /**
     * @return the bounds of the table's geometries in the table's reference system, or
     *         <code>null</code> if the table has no geometry column.
     */
    @Override
    public ReferencedEnvelope getTableBounds( String tableName ) throws Exception {
        Envelope bounds = super.getTableBounds(tableName);
        if (bounds == null) {
            return null;
        }
        SpatialiteGeometryColumns gc = getGeometryColumnsForTable(tableName);
        return new ReferencedEnvelope(bounds, CRS.decode("EPSG:" + gc.srid));
    }
}
