/*
 * Wraps a monitoring point as one record of a latitude or longitude page. The record holds a
 * 16-bit name reference, a geofence byte and a padding byte, then the point's Y or X as a double
 * or a float. setPageAndIndex packs the entry's own page and slot into one int, which getIndex
 * returns.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import com.seltetra._707074.main.monitoringpoints.InstrumentMonitoringPoint;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentOrdinateEntryCollection.OrdinateType;

import java.nio.ByteBuffer;

public class InstrumentOrdinateEntry {
	private InstrumentMonitoringPoint pointData;

	private boolean usingDoubles = false;
	private int pageAndOffset;
	private int namePageAndOffset;
	
	public InstrumentOrdinateEntry(InstrumentMonitoringPoint point, boolean usingDoubles) {
		super();
		setPointData(point);
		this.usingDoubles = usingDoubles;
	}

	public InstrumentMonitoringPoint getPointData() {
		return pointData;
	}

	public void setPointData(InstrumentMonitoringPoint pointData) {
		this.pointData = pointData;
	}
	
	@Override public String toString() {
		return pointData.pointName;
	}
	
	/**
	 * The record is 12 bytes when usingDoubles is set and 8 bytes otherwise. Multi-byte values
	 * follow the byte order already set on bb.
	 */
	public void addToBuffer(ByteBuffer bb, OrdinateType pageType) {
		bb.putShort((short)namePageAndOffset);
		bb.put((byte)pointData.getGeoFence());
		bb.put((byte)0xAA); // padding byte
		
		double d = pageType == OrdinateType.Latitude ? pointData.the_geom.getY() : pointData.the_geom.getX();
		if (usingDoubles) {
			bb.putDouble(d);
		} else {
			float f = (float) d;
			bb.putFloat(f);
		}
	}
	
	public void setPageAndIndex(int page, int index) {
		// For example, page 2 and index 5 give (2 << 6) + 5 = 133. The index must stay below 64,
		// because callers decode the value with >> 6 and & 63.
		int finalOffset = (page << 6) + index;
		pageAndOffset = finalOffset;
	}

	public int getIndex() {
		return pageAndOffset;
	}
	
	/**
	 * The value is stored as given and is cut to its low 16 bits when addToBuffer writes it.
	 */
	public void setNameIndex(int nameIndex) {
		namePageAndOffset = nameIndex;
	}
	
}
