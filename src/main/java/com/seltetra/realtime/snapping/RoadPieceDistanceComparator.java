/*
 * Orders Roads by the distance from one fixed reference geometry to each road's the_geom, nearest
 * first unless invert is set, which puts the farthest first; ties return 0.
 */
package com.seltetra.realtime.snapping;

import com.seltetra.database.spatial.objects.roads.Roads;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Comparator;

public class RoadPieceDistanceComparator implements Comparator<Roads>{

	private Geometry compareGeometry;
	private boolean invert;

	public RoadPieceDistanceComparator(Geometry compareGeometry, boolean invert){
		this.compareGeometry = compareGeometry;
		this.invert = invert;
	}

	@Override
	public int compare(final Roads rp1, final Roads rp2) {
		// Both distances are recomputed on every call, and nothing is cached between comparisons.
		double d1 = compareGeometry.distance(rp1.the_geom);
		double d2 = compareGeometry.distance(rp2.the_geom);
		if(!invert){
			if(d1 < d2){
				return -1;
			}else if(d1 > d2){
				return 1;
			}else {
				return 0;
			}
		}else{
			if(d1 > d2){
				return -1;
			}else if(d1 < d2){
				return 1;
			}else {
				return 0;
			}
		}
	}
}
