/*
 * Uses the handlers' no-argument constructors, which work on the database opened by
 * SpatialDataHandler.init, so init must run first. Each insert fills in the generated id on the
 * object it is given, and the next object takes that id. So the site goes in before the group, the
 * group before the point, and the point before its note. Listing by site id then returns what was
 * stored. Deletion runs point, its notes, group, then group notes.
 */
package com.seltetra._707074.main.monitoringpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointAttributeValuePairHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A group and a point with a note added to a site as the OK of AddMonitoringPointGroupDlg and
 * AddMonitoringPointDlg stores them, listed by site as the monitoring-points dialog loads a site,
 * then removed as its Delete Item removes a point and then its group.
 */
public class MonitoringPointsAddRemoveTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The test fails if it runs longer than 30 seconds.
	 */
	@Test(timeout = 30000)
	public void aPointAndGroupAddedToASiteAreListedAndRemoved() throws Exception {
		SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(), EDatabaseFactory.DATABASE_LANDFILL);
		LandFill site = new LandFill();
		site.name = "Hill";
		site.code = "H1";
		site.the_geom = (MultiPolygon) new WKTReader().read("MULTIPOLYGON(((11 46, 11.01 46, 11.01 46.01, 11 46.01, 11 46)))");
		new DbLandFillHandler().insert(site);
		DbMonitoringPointGroupsHandler groups = new DbMonitoringPointGroupsHandler();
		DbMonitoringPointsHandler points = new DbMonitoringPointsHandler();
		DbMonitoringPointAttributeValuePairHandler notes = new DbMonitoringPointAttributeValuePairHandler();

		DBOMonitoringPointGroup group = new DBOMonitoringPointGroup();
		group.groupName = "North wells";
		// clone gives the group its own geometry object instead of sharing the site's; the cast is
		// needed because clone returns Object.
		group.the_geom = (MultiPolygon) site.the_geom.clone();
		group.siteId = site.id;
		groups.insert(group);

		// findByPointName returns null for a name not yet stored, so W01 is free before the
		// insert.
		assertNull(points.findByPointName("W01"));
		DBOMonitoringPoint point = new DBOMonitoringPoint();
		point.pointName = "W01";
		// The point lies at the middle of the site square, which runs from 11 to 11.01 and 46 to
		// 46.01.
		point.the_geom = GeometryUtilities.gf().createPoint(new Coordinate(11.005, 46.005));
		point.siteId = site.id;
		point.groupId = group.groupId;
		points.insert(point);
		DBOMonitoringPointAttributeValuePair note = new DBOMonitoringPointAttributeValuePair();
		note.strAttribute = "depth";
		note.strValue = "12m";
		note.pointId = point.pointId;
		note.siteId = site.id;
		notes.insertList(Collections.singletonList(note));

		assertEquals("North wells", groups.getListBySiteId(site.id).get(0).groupName);
		DBOMonitoringPoint listed = points.getListBySiteId(site.id).get(0);
		assertEquals("W01", listed.pointName);
		assertEquals(group.groupId, listed.groupId);
		// Y reads back as the latitude given at creation.
		assertEquals(46.005, listed.the_geom.getY(), 1e-9);
		assertEquals("12m", notes.getListByPointId(listed.pointId).get(0).strValue);

		// Delete Item on the point, then on the emptied group
		points.deleteByPointId(points.findByPointId(listed.pointId).pointId);
		notes.deleteByPointId(listed.pointId);
		groups.deleteById(group.groupId);
		notes.deleteByGroupId(group.groupId);
		assertTrue(points.getListBySiteId(site.id).isEmpty());
		assertTrue(groups.getListBySiteId(site.id).isEmpty());
		// The note query still uses the removed point's id and must come back empty.
		assertTrue(notes.getListByPointId(listed.pointId).isEmpty());
	}
}
