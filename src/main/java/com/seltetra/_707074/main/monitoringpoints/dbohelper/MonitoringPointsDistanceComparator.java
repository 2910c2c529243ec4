/*
 * Orders monitoring points by their JTS distance from a fixed geometry, nearest first, or farthest
 * first when invert is set.
 */
package com.seltetra._707074.main.monitoringpoints.dbohelper;

import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Comparator;

public class MonitoringPointsDistanceComparator implements Comparator<DBOMonitoringPoint> {
	private Geometry compareGeometry;
	private boolean invert;
	
	public MonitoringPointsDistanceComparator(Geometry compareGeometry, boolean invert) {
		this.compareGeometry = compareGeometry;
		this.invert = invert;
	}
	
	@Override
	public int compare(DBOMonitoringPoint rp1, DBOMonitoringPoint rp2) {
		double d1 = compareGeometry.distance(rp1.the_geom);
		double d2 = compareGeometry.distance(rp2.the_geom);
		// With distances 3 and 5 the normal branch returns -1, so the nearer point sorts first;
		// the inverted branch returns 1. Equal distances return 0.
		if (!invert) {
			if (d1 < d2) return -1;
			if (d1 > d2) return 1;
		} else {
			if (d1 > d2) return -1;
			if (d1 < d2) return 1;
		}
		return 0; // equal
	}
}
