/*
 * Fills one name page with the points W01 and A, flattens it with InstrumentFlatIndexer, and looks
 * for an entry starting with 'A' in the first index page.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import static org.junit.Assert.assertTrue;

import com.seltetra._707074.main.monitoringpoints.InstrumentMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.gis.utils.GeometryUtilities;
import com.vividsolutions.jts.geom.Coordinate;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * The advanced name index built for an upload of points to an instrument, over a name page
 * filled as InstrumentPointEntryCollection.createPages fills it.
 */
public class InstrumentFlatIndexerTest {

	@Test
	public void aOneCharacterPointNameIsIndexedUnderItsRoot() {
		InstrumentPointEntryCollection names = new InstrumentPointEntryCollection();
		InstrumentPointEntryPage page = new InstrumentPointEntryPage(0);
		names.pages.add(page);
		for (String name : new String[] { "W01", "A" }) {
			DBOMonitoringPoint point = new DBOMonitoringPoint();
			point.pointName = name;
			point.the_geom = GeometryUtilities.gf().createPoint(new Coordinate(11.005, 46.005));
			InstrumentPointEntry entry = new InstrumentPointEntry(new InstrumentMonitoringPoint(point, 0));
			// Calling page.size() before addPoint gives positions 0 and 1 in insertion order.
			entry.setNamePageAndIndex(page.getIndex(), page.size());
			page.addPoint(entry);
		}

		InstrumentFlatIndexer indexer = new InstrumentFlatIndexer(names);
		indexer.flatten();

		ByteBuffer first = indexer.getIndexPages().get(0);
		boolean rootA = false;
		// Steps fneSize bytes at a time over the first three entries and tests the first byte of
		// each; |= keeps any hit.
		for (int at = 0; at < 3 * InstrumentFlatIndexer.fneSize; at += InstrumentFlatIndexer.fneSize)
			rootA |= first.get(at) == 'A';
		assertTrue(rootA);
	}
}
