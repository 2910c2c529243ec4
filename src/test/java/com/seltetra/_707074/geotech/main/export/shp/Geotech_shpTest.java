/*
 * Exports a survey session to a point shapefile with Geotech_shp.processShp and reads it back with
 * GeoTools to check geometry and attribute columns. The same two points are exported twice, once
 * with the fourth argument false and once true. The second point's position is compared between
 * the two files.
 */
package com.seltetra._707074.geotech.main.export.shp;

import static org.junit.Assert.assertEquals;

import com.seltetra._707074.geotech.main.export.ExportSurvey;
import com.seltetra.gis.utils.BaseEvents;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.feature.simple.SimpleFeature;

public class Geotech_shpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects every feature of the shapefile in file order; try-with-resources closes the
	 * iterator.
	 */
	private static List<SimpleFeature> read(File shp) throws Exception {
		List<SimpleFeature> features = new ArrayList<>();
		try (SimpleFeatureIterator it = FileDataStoreFinder.getDataStore(shp).getFeatureSource().getFeatures().features()) {
			while (it.hasNext()) {
				features.add(it.next());
			}
		}
		return features;
	}

	/** The toolbar's Export Shp, after the file choice: the session's points as a point shapefile. */
	@Test
	public void exportsTheSessionPointsAndTheirReadings() throws Exception {
		ExportSurvey survey = new ExportSurvey(new File(tmp.getRoot(), "survey.sqlite"));
		survey.add(0, 11.11, 46.06, 12.5, 3.25, BaseEvents.GPS_VSR_POINT);
		survey.add(1, 11.111, 46.061, 620, 4, BaseEvents.INDICE);

		// Main707074Frame passes false: the positions as read
		File shp = new File(tmp.getRoot(), "session.shp");
		// The returned count matches the two added points; null is passed where the other exports
		// take a map panel.
		assertEquals(2, Geotech_shp.processShp(null, shp, "evenementsCode", false, survey.session));
		List<SimpleFeature> features = read(shp);
		assertEquals(2, features.size());
		SimpleFeature leak = features.get(1);
		assertEquals(11.111, ((Point) leak.getDefaultGeometry()).getX(), 1e-9);
		assertEquals(11.111, ((Number) leak.getAttribute("HI_XGEO")).doubleValue(), 1e-9);
		assertEquals(46.061, ((Number) leak.getAttribute("HI_YGEO")).doubleValue(), 1e-9);
		assertEquals("N", leak.getAttribute("HI_NS"));
		// HI_CH4 carries the fourth add argument (620) and HI_CH4_REL the fifth (4).
		assertEquals(620.0, ((Number) leak.getAttribute("HI_CH4")).doubleValue(), 1e-9);
		assertEquals(4.0, ((Number) leak.getAttribute("HI_CH4_REL")).doubleValue(), 1e-9);
		assertEquals(21, ((Number) leak.getAttribute("HI_SYMB")).intValue());
		assertEquals("14/05/24", leak.getAttribute("HI_DATEGPS"));
		// The point's one-second offset shows in the time field, which uses dots as separators.
		assertEquals("10.00.01", leak.getAttribute("HI_HEURGPS"));

		// with the snapped positions, geometry and coordinates follow the snap
		File snapped = new File(tmp.getRoot(), "snapped.shp");
		Geotech_shp.processShp(null, snapped, "evenementsCode", true, survey.session);
		leak = read(snapped).get(1);
		// With true, X moves from 11.111 to 11.112 and Y from 46.061 to 46.062.
		assertEquals(11.112, ((Point) leak.getDefaultGeometry()).getX(), 1e-9);
		assertEquals(46.062, ((Number) leak.getAttribute("HI_YGEO")).doubleValue(), 1e-9);
	}
}
