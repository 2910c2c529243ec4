/*
 * Plain holder for one recorded vehicle position, queued for work indexing with its identifiers
 * and time.
 */
package com.seltetra.database.spatial.working;

import com.vividsolutions.jts.geom.Coordinate;

public class WorkingIndexPoint
{

	public long gpspointId;
	public long machineId;
	public Coordinate coordinate;
	public long timestamp;
	public long sessionId;
	public boolean addWholePipe = false;

}
