/*
 * Gathers monitoring points into name entries kept in a list ordered by a reversed name
 * comparison. createPages lays them out in fixed-capacity pages, giving each entry a packed
 * page-and-slot index and a 1-based id, and adds one blank trailing entry. linkPages must run
 * after createPages: it copies each entry's latitude and longitude indexes in, and pushes the
 * packed name index out to those ordinate entries. Pages are then serialised one at a time by
 * number.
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

public class InstrumentPointEntryCollection
	{
	List<InstrumentPointEntryPage> pages = new ArrayList<InstrumentPointEntryPage>();
	/**
	 * Compares the second name to the first, which reverses natural string order, so "B" sorts
	 * before "A".
	 */
	Comparator<InstrumentPointEntry> comparator = new Comparator<InstrumentPointEntry>()
		{
		@Override
		public int compare(InstrumentPointEntry o1, InstrumentPointEntry o2)
			{
			return o2.toString().compareTo(o1.toString());
			}
		};

	SortedListModel<InstrumentPointEntry> entries = new SortedListModel<InstrumentPointEntry>(
		comparator);
	ByteBuffer[] asBinary;
	short pageBase = 0;

	public void addPoint(InstrumentMonitoringPoint point)
		{
		InstrumentPointEntry newEntry = new InstrumentPointEntry(point);
		entries.add(newEntry);
		}

	public void createPages()
		{
		InstrumentPointEntryPage currentPage = null;
		// one extra blank entry follows the last point
		for (int i = 0; i <= entries.getSize(); i++)
			{
			InstrumentPointEntry p = null;
			// The extra pass at i == size adds a zeroed point with an empty name at (0, 0). This
			// entry exists only in the pages, so N points fill N + 1 slots.
			if (i == entries.getSize())
				{
				InstrumentMonitoringPoint point = new InstrumentMonitoringPoint(null, 0);
				point.pointName = "";
				point.pointId = 0L;
				point.siteId = 0L;
				point.groupId = 0L;
				Coordinate planPointCoordLL = new Coordinate(0, 0);
				point.the_geom = GeometryUtilities.gf().createPoint(planPointCoordLL);
				p = new InstrumentPointEntry(point);
				}
			else
				{
				p = entries.getElementAt(i);
				}
			// next page?
			if (currentPage == null || currentPage.isFull())
				{
				// Page numbers come from the list size, so pages are numbered 0, 1, 2, … in
				// creation order.
				currentPage = new InstrumentPointEntryPage(pages.size());
				pages.add(currentPage);
				}
			// The slot is the page's size before the add, so the first entry on each page gets
			// slot 0.
			p.setNamePageAndIndex(currentPage.getIndex(), currentPage.size());
			// Ids follow sorted position starting at 1, and the blank entry gets N + 1.
			p.setPrivateId((short) (i + 1));

			currentPage.addPoint(p);
			Log.getLog().trace(Log.DEBUG, "Adding %s %d:%d", p.getPointData().pointName,
				p.getNameIndex() >> 6, p.getNameIndex() & 0x3f);
			}
		Log.getLog().trace(Log.DEBUG, "%d name entries requires %d pages", entries.getSize(),
			pages.size());
		}

	/**
	 * Visits entries page by page, including the trailing blank entry.
	 */
	public void traverse(IInstrumentPointCollectionIter callback)
		{
		for (InstrumentPointEntryPage page : pages)
			{
			for (InstrumentPointEntry point : page.getPagePoints())
				{
				callback.visit(point);
				}
			}
		}

	public int pageCount()
		{
		return pages.size();
		}

	/**
	 * Counts only the added points, not the blank entry.
	 */
	public short pointCount()
		{
		return (short) entries.getSize();
		}

	public void setPageBase(short startPage)
		{
		this.pageBase = startPage;
		}

	public short getPageBase()
		{
		return this.pageBase;
		}

	/**
	 * The argument is this collection's own page number, starting at 0; pageBase is not added to
	 * it.
	 */
	public ByteBuffer getByteBuffer(short i)
		{
		InstrumentPointEntryPage page = pages.get(i);
		return page.getByteBuffer();
		}

	/**
	 * Loops over the real entries only, so the blank entry is never linked. Each point must
	 * already have both ordinate entries, or the getIndex calls fail.
	 */
	public void linkPages(InstrumentOrdinateEntryCollection latCollection,
		InstrumentOrdinateEntryCollection lonCollection)
		{
		for (int i = 0; i < entries.getSize(); i++)
			{
			InstrumentPointEntry entry = entries.getElementAt(i);

			InstrumentMonitoringPoint entryPointData = entry.getPointData();

			InstrumentOrdinateEntry latEntry = entryPointData.getLatEntry();
			InstrumentOrdinateEntry lonEntry = entryPointData.getLonEntry();

			// A mismatch is only printed to standard error, and linking continues.
			if (entryPointData != latEntry.getPointData())
				{
				System.err.println("boom");

				}

			if (entryPointData != lonEntry.getPointData())
				{
				System.err.println("boom");

				}
			entry.setLatIndex(latEntry.getIndex());
			entry.setLonIndex(lonEntry.getIndex());

			latEntry.setNameIndex(entry.getNameIndex());
			lonEntry.setNameIndex(entry.getNameIndex());

			Log.getLog().trace(Log.DEBUG, "Link latEntry %04x %s with %04x %s",
				latEntry.getIndex(), latEntry.getPointData().pointName, entry.getNameIndex(),
				entry.getName());
			Log.getLog().trace(Log.DEBUG, "Link lonEntry %04x %s with %04x %s",
				lonEntry.getIndex(), lonEntry.getPointData().pointName, entry.getNameIndex(),
				entry.getName());
			}
		}

	/**
	 * Because geoFence is a byte, fences of 128 or more arrive negative and are skipped. For
	 * example, 200 becomes -56. Returns 0 when no fence is positive.
	 */
	public short getLargestFence()
		{
		short largest = 0;
		for (int i = 0; i < entries.getSize(); i++)
			{
			InstrumentPointEntry entry = entries.getElementAt(i);

			if (entry.getGeoFence() > 0)
				{
				if (entry.getGeoFence() > largest)
					{
					largest = entry.getGeoFence();
					}
				}

			}
		return largest;
		}
	}
