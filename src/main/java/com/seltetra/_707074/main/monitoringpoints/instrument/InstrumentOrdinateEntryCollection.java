/*
 * Gathers monitoring points for one axis and builds fixed-size byte pages from them. The
 * constructor gives SortedListModel a comparator that orders by that ordinate, highest first.
 * addPoint wraps each point and links the wrapper back onto the point. createPages must run after
 * all points are added: it assigns each entry its page and slot, then appends a zeroed terminator.
 * getByteBuffer then serialises one page at a time. pageBase is only stored here and is kept apart
 * from the page indices.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import com.seltetra._707074.main.monitoringpoints.InstrumentMonitoringPoint;
import com.seltetra._707074.main.monitoringpoints.SortedListModel;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class InstrumentOrdinateEntryCollection {
	public enum OrdinateType {
		Longitude,
		Latitude,
	};
	/**
	 * Sort points by longitude, the most easterly (highest X) first
	 */
	Comparator<InstrumentOrdinateEntry> longitudeComparator = new Comparator<InstrumentOrdinateEntry>() {
		@Override public int compare( InstrumentOrdinateEntry o1, InstrumentOrdinateEntry o2 ) {
			return Double.compare(o2.getPointData().the_geom.getX(), o1.getPointData().the_geom.getX());
		}
	};

	/**
	 * Sort points by latitude, the most northerly (highest Y) first
	 */
	Comparator<InstrumentOrdinateEntry> latitudeComparator = new Comparator<InstrumentOrdinateEntry>() {
		@Override public int compare( InstrumentOrdinateEntry o1, InstrumentOrdinateEntry o2 ) {
			return Double.compare(o2.getPointData().the_geom.getY(), o1.getPointData().the_geom.getY());
		}
	};
	
	SortedListModel<InstrumentOrdinateEntry> entries;
	List<InstrumentOrdinateEntryPage> pages = new ArrayList<InstrumentOrdinateEntryPage>(); 
	boolean usingDoubles = false;
	OrdinateType collectionType;
	
	/**
	 * Holds the page (file) base number for this set of pages
	 */
	short pageBase = -1;
	
	/**
	 * Any type other than Latitude, including null, falls through to the longitude ordering.
	 */
	public InstrumentOrdinateEntryCollection(OrdinateType type, boolean usingDoubles) {
		if (type == OrdinateType.Latitude) {
			entries = new SortedListModel<InstrumentOrdinateEntry>(latitudeComparator);
		} else {
			entries = new SortedListModel<InstrumentOrdinateEntry>(longitudeComparator);
		}
		collectionType = type;
		this.usingDoubles = usingDoubles;
		
	}
	
	/**
	 * The point keeps a reference to its entry, so calling this twice for the same point replaces
	 * that reference but adds a second entry.
	 */
	public void addPoint(InstrumentMonitoringPoint point) {
		InstrumentOrdinateEntry entry = new InstrumentOrdinateEntry(point, usingDoubles);
		if (collectionType == OrdinateType.Longitude) {
			point.setLonEntry(entry);
		} else {
			point.setLatEntry(entry);
		}
		entries.add(entry);
	}
	
	public void createPages() {
		InstrumentOrdinateEntryPage currentPage = null;
		// The loop runs size + 1 times, and the last pass builds the terminator. With no points,
		// one page is made that holds only the terminator.
		for (int i = 0; i <= entries.getSize(); i++) {
			InstrumentOrdinateEntry entry;
			// one extra empty entry terminates the list
			if (i == entries.getSize()) {
				// The terminator has an empty name, zero ids and a point at (0, 0), so its
				// ordinate is written as 0.
				InstrumentMonitoringPoint point = new InstrumentMonitoringPoint(null, 0);
				point.pointName = "";
				point.pointId = 0L;
				point.siteId = 0L;
				point.groupId = 0L;
				Coordinate planPointCoordLL = new Coordinate(0, 0);
				point.the_geom = GeometryUtilities.gf().createPoint(planPointCoordLL);
				entry = new InstrumentOrdinateEntry(point, usingDoubles);
			} else {
				entry = entries.getElementAt(i);
			}
				
			// A new page is opened on the first entry and whenever the current page reports full.
			// Its index equals its position in pages.
			if (currentPage == null || currentPage.isFull()) {
				currentPage = new InstrumentOrdinateEntryPage(pages.size(), usingDoubles, collectionType);
				pages.add(currentPage);
			}
			// The slot is taken from size() before the entry is added. For example, the fourth
			// entry on page 1 gets index 3, which packs to 67.
			entry.setPageAndIndex(currentPage.index, currentPage.size());
			currentPage.addEntry(entry);
			
			if (collectionType == OrdinateType.Longitude) {
				Log.getLog().trace(Log.DEBUG, "Adding by LON %s %f (%f) %d:%d", 
						entry.getPointData().pointName, entry.getPointData().the_geom.getX(), entry.getPointData().the_geom.getY(),
						entry.getIndex() >> 6, entry.getIndex() & 63);
			} else {
				Log.getLog().trace(Log.DEBUG, "Adding by LAT %s %f (%f) %d:%d", 
						entry.getPointData().pointName, entry.getPointData().the_geom.getY(), entry.getPointData().the_geom.getX(),
						entry.getIndex() >> 6, entry.getIndex() & 63);
			}
		}
		Log.getLog().trace(Log.DEBUG, "%d ordinate entries requires %d pages", entries.getSize(), pages.size());
		
	}

	public SortedListModel<InstrumentOrdinateEntry> getEntries() {
		return entries;
	}
	
	public int pageCount() {
		return pages.size();
	}

	public void setPageBase(short startPage) {
		pageBase = startPage;
	}
	
	public short getPageBase() {
		return pageBase;
	}

	/**
	 * The argument i is an index into this collection's own pages, not an offset from pageBase.
	 */
	public ByteBuffer getByteBuffer(short i) {
		InstrumentOrdinateEntryPage page = pages.get(i);
		return page.getByteBuffer();
	}
	
}
