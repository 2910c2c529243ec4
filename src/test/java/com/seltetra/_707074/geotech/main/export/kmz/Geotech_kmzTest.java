/*
 * Checks the KMZ export of one day of a survey, and that a failed write reaches the caller. The
 * first test adds one point of each of four kinds plus one a day later and exports them. It then
 * opens the archive with ZipFile and reads the kml.kml entry to check folders, placemark
 * coordinates and icons. The second test points the export at a file inside a folder that does not
 * exist.
 */
package com.seltetra._707074.geotech.main.export.kmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltetra._707074.geotech.main.export.ExportSurvey;
import com.seltetra.gis.utils.BaseEvents;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Geotech_kmzTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The data aggregator's Kmz button, after the file choice: the day's points in four folders. */
	@Test
	public void exportsTheDayAsKmzWithOneFolderPerKind() throws Exception {
		ExportSurvey survey = new ExportSurvey(new File(tmp.getRoot(), "survey.sqlite"));
		survey.add(0, 11.11, 46.06, 12.3, 0, BaseEvents.GPS_VSR_POINT);
		survey.add(1, 11.111, 46.061, 250, 0, BaseEvents.GAS_1_START);
		survey.add(2, 11.112, 46.062, 620, 0, BaseEvents.INDICE);
		survey.add(3, 11.113, 46.063, 5, 0, BaseEvents.ANNOTATION);
		// This point's coordinates are absent from the expected list, so the export must drop it.
		survey.add(86400, 11.114, 46.064, 5, 0, BaseEvents.GPS_VSR_POINT); // the next day

		File outDir = tmp.newFolder("out");
		Geotech_kmz.processKmzGpsPoints(ExportSurvey.mapPanel(), new File(outDir, "day.kmz"), survey.landfill, ExportSurvey.DAY, ExportSurvey.SERIAL);

		assertEquals(Arrays.asList("day.kmz"), Arrays.asList(outDir.list()));
		try (ZipFile kmz = new ZipFile(new File(outDir, "day.kmz"))) {
			String kml = new String(kmz.getInputStream(kmz.getEntry("kml.kml")).readAllBytes(), StandardCharsets.UTF_8);
			List<String> placemarks = new ArrayList<>();
			// The first alternative captures a name that directly follows a Folder tag, and the
			// second captures the text of a coordinates element; both allow a namespace prefix.
			// Matches come in document order, so folder names and the coordinates of their
			// placemarks interleave.
			Matcher m = Pattern.compile("Folder>\\s*<(?:\\w+:)?name>(\\w+)<|<(?:\\w+:)?coordinates>([^<]+)<").matcher(kml);
			while (m.find()) {
				placemarks.add(m.group(1) != null ? m.group(1) : m.group(2));
			}
			assertEquals(Arrays.asList("EventPoints", "11.111,46.061", "GpsPoints", "11.11,46.06", "LeakPoints", "11.112,46.062",
					"AnnotationPoints", "11.113,46.063"), placemarks);
			assertTrue(kml.contains("Gas: 620"));
			assertEquals(5, kmz.size()); // the KML and one icon per kind of point
		}
	}

	/** The Kmz button with a file that can't be written: the failure reaches the caller, so no "Data Saved Correctly". */
	@Test
	public void reportsAFailedExportToTheCaller() throws Exception {
		ExportSurvey survey = new ExportSurvey(new File(tmp.getRoot(), "survey.sqlite"));
		survey.add(1, 11.111, 46.061, 250, 0, BaseEvents.GAS_1_START);

		File outFile = new File(new File(tmp.getRoot(), "missing"), "day.kmz");
		try {
			Geotech_kmz.processKmzGpsPoints(ExportSurvey.mapPanel(), outFile, survey.landfill, ExportSurvey.DAY, ExportSurvey.SERIAL);
			fail("the export wrote nothing but returned normally");
		} catch (Exception expected) {
			assertTrue(!outFile.exists());
		}
	}
}
