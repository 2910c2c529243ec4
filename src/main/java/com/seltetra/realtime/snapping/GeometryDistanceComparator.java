/*
 * Orders geometries by their distance to one fixed reference geometry, nearest first, or farthest
 * first when invert is set; equal distances return 0, so a stable sort such as Collections.sort
 * keeps their input order.
 */
package com.seltetra.realtime.snapping;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Comparator;

public class GeometryDistanceComparator implements Comparator<Geometry>{

	private Geometry compareGeometry;
	private boolean invert;

	public GeometryDistanceComparator(Geometry compareGeometry, boolean invert){
		this.compareGeometry = compareGeometry;
		this.invert = invert;
	}

	@Override
	public int compare(final Geometry g1, final Geometry g2) {
		double d1 = compareGeometry.distance(g1);
		double d2 = compareGeometry.distance(g2);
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
