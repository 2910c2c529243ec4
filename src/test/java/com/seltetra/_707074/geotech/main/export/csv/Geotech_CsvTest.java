/*
 * Runs the CSV export on a temporary survey and checks the row count it returns and the exact text
 * it writes. ExportSurvey supplies the database, landfill, day and serial. Five points one second
 * apart and a grid cell go in before Geotech_Csv.processCsv runs. Three lines come before the
 * points, so four written points make seven lines.
 */
package com.seltetra._707074.geotech.main.export.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetra._707074.geotech.main.export.ExportSurvey;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.gis.utils.BaseEvents;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Geotech_CsvTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The data aggregator's Csv button, after the file choice: one day of the landfill's points with their grid cells. */
	@Test
	public void exportsTheDayOfTheLandfillWithItsHeader() throws Exception {
		ExportSurvey survey = new ExportSurvey(new File(tmp.getRoot(), "survey.sqlite"));
		survey.add(0, 11.11, 46.06, 12.345, 56.78, BaseEvents.GPS_VSR_POINT);
		survey.add(1, 11.111, 46.061, 250, 0, BaseEvents.GAS_1_START);
		survey.add(2, 11.112, 46.062, 260, 0, BaseEvents.GPS_VSR_POINT);
		survey.add(3, 11.112, 46.062, 620, 0, BaseEvents.INDICE);
		survey.add(4, 12.0, 47.0, 999, 0, BaseEvents.GPS_VSR_POINT); // outside the landfill
		GridCell cell = new GridCell();
		cell.parentid = survey.landfill.getId();
		cell.name = "A1";
		// The cell spans longitude 11.1 to 11.1105 and latitude 46.05 to 46.0605. The first point
		// (11.11, 46.06) falls inside it and gets A1, while the second (11.111, 46.061) lies past
		// both edges.
		cell.the_geom = (MultiPolygon) new WKTReader().read("MULTIPOLYGON(((11.1 46.05, 11.1105 46.05, 11.1105 46.0605, 11.1 46.0605, 11.1 46.05)))");
		new DbGridHandler().insert(cell);

		File out = new File(tmp.getRoot(), "day.csv");
		int written = Geotech_Csv.processCsv(ExportSurvey.mapPanel(), out, "evenementsCode", survey.landfill, ExportSurvey.DAY, ExportSurvey.SERIAL);

		assertEquals(4, written);
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals(7, lines.size());
		// Only the part before the last comma is compared, so the final field of this header line
		// is not checked.
		assertEquals("Metrex3,S123,North,Mario,05/14/2024", lines.get(1).substring(0, lines.get(1).lastIndexOf(',')));
		assertEquals("1,05/14/2024 10:00:00,46.06,N,11.11,E,56.78,9,0.80,90.00,6.21,0,GPS Point,A1", lines.get(3));
		assertEquals("2,05/14/2024 10:00:01,46.061,N,11.111,E,250.00,9,0.80,90.00,6.21,29,Gas 1 start,-", lines.get(4)); // outside every cell
		// a plain point after a start event is described as read on the device
		assertEquals("Gas 1 GPS Point", lines.get(5).split(",")[12]);
		// The last point, an INDICE, is expected with code 21, the description Leak and no cell.
		assertTrue(lines.get(6).endsWith(",21,Leak,-"));
		assertTrue(lines.get(2).endsWith(",description,gridCell"));
	}
}
