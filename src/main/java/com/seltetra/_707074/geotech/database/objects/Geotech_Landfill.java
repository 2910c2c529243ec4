package com.seltetra._707074.geotech.database.objects;

import com.seltetra.gis.utils.GisConstants;
import com.vividsolutions.jts.geom.MultiPolygon;

import org.geotools.geometry.jts.ReferencedEnvelope;

/**
 * A landfill as chosen in the data aggregator: its id, name, code and area.
 */
public class Geotech_Landfill {

	private long id;
	private String name;
	private String code;
	private MultiPolygon area;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setArea(MultiPolygon area) {
		this.area = area;
	}

	/**
	 * @return the bounds of the area in the GPS CRS, or null without an area.
	 */
	public ReferencedEnvelope getEnvelope() {
		if (area == null)
			return null;
		// The bounding box of the area is tagged as GPS CRS with no reprojection, so the area must
		// already be in GPS coordinates.
		return new ReferencedEnvelope(area.getEnvelopeInternal(), GisConstants.GPS_CRS);
	}

	@Override
	public String toString() {
		return name;
	}
}
