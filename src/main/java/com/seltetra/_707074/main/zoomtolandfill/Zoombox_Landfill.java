package com.seltetra._707074.main.zoomtolandfill;

import com.seltetra.database.spatial.objects.LandFill;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * A landfill as an item of the zoom and delete combo boxes: its name and area, and the landfill it
 * was read from.
 */
public class Zoombox_Landfill {

	private LandFill landfill;
	private String name;
	private MultiPolygon area;

	public Zoombox_Landfill() {
	}

	public Zoombox_Landfill(LandFill landfill) {
		this.landfill = landfill;
	}

	public LandFill getLandfill() {
		return landfill;
	}

	public long getId() {
		// Needs the LandFill given to the constructor; after the no-argument constructor landfill
		// is null and this throws.
		return landfill.id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MultiPolygon getArea() {
		return area;
	}

	public void setArea(MultiPolygon area) {
		this.area = area;
	}

	@Override
	public String toString() {
		return name;
	}
}
