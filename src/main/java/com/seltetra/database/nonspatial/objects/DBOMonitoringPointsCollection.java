/*
 * Plain data record with public fields and no methods, tying collection, site, group and point ids
 * to instrument details, beyond implementing IDbObject.
 */
package com.seltetra.database.nonspatial.objects;

import com.seltetra.database.spatial.IDbObject;

public class DBOMonitoringPointsCollection implements IDbObject {

    public long recordId;
    public long collectionId;
	public long siteId;
    public long groupId;
    public long pointId;
    public long instPointId;
    public int geoTrigThreshold;
    public long instrumentSerial;
    public String collectionName;
    public int hasGpsDoubles;
    public long instrumentId;
    public int instrumentCode;
    public int hasGpsData;

}
