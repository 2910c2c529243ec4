/*
 * Runs the data aggregator's report printing over a survey stored by ExportSurvey, then reads back
 * the PDFs written to the report folder. Twelve points carrying the air, gas, upwind and downwind
 * check events are stored. The panel and its sessions navigator get the landfill, day and image
 * that their lists and the screenshot would set. Printing must then produce three one-page reports
 * and a map PDF. A workspace folder that printing creates is deleted afterwards if it did not
 * exist before.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.geotech.main.export.ExportSurvey;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.utils.ToolBox;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Geotech_DataAggregatorReportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each report must fit on one page; only the text of page 1 is extracted.
	 */
	private static String text(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		return new PdfTextExtractor(reader).getTextFromPage(1);
	}

	/**
	 * "Create Report" of the data aggregator (opened by the toolbar's Print Report), after the map
	 * screenshot: the day's instrument checks summed up in the three report PDFs and the map PDF.
	 */
	@Test
	public void printsTheFourReportsOfTheDay() throws Exception {
		ExportSurvey survey = new ExportSurvey(new File(tmp.getRoot(), "survey.sqlite"));
		BaseEvents[] checks = { BaseEvents.AIR_1_START, BaseEvents.AIR_1_STOP, BaseEvents.GAS_1_START, BaseEvents.GAS_1_OK,
				BaseEvents.GAS_2_START, BaseEvents.GAS_2_OK, BaseEvents.GAS_3_START, BaseEvents.GAS_3_OK,
				BaseEvents.UPWIND_START, BaseEvents.UPWIND_STOP, BaseEvents.DOWNWIND_START, BaseEvents.DOWNWIND_STOP };
		// Readings pair with checks by index; for example, GAS_1_OK is stored with 250, which the
		// background and calibration reports show.
		double[] readings = { 0.4, 0.2, 240, 250, 255, 260, 245, 240, 2, 4, 6, 5 };
		for (int i = 0; i < checks.length; i++) {
			// The loop index doubles as the number of seconds after DAY, so the checks are stored
			// in order, one second apart.
			survey.add(i, 11.11, 46.06, readings[i], 0, checks[i]);
		}
		File workspace = new File(System.getProperty("user.dir"), "workspace");
		// Checking beforehand means the cleanup below removes only a workspace that this test
		// caused to be created.
		boolean hadWorkspace = workspace.exists();
		try {
			Geotech_DataAggregatorPanel panel = new Geotech_DataAggregatorPanel(null, ExportSurvey.mapPanel(), null, new H707074_DbSessionPropertiesHandler());
			panel.landfillSelezionato = survey.landfill; // as the landfill list sets it
			Geotech_DataAggregatorSessionsNavigator navigator = panel.geotech_DataAggregatorSessionsNavigator;
			navigator.selectedDateTime = ExportSurvey.DAY; // as the session list sets it
			// The image is set directly, so printing does not need a display to take the
			// screenshot.
			navigator.img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			navigator.print();

			// Report names are built from the landfill name, the day and the point serial.
			File folder = ToolBox.getReportFolder();
			String background = text(new File(folder, "North_2024-05-14_S123_background.pdf"));
			assertTrue(background, background.contains("Gas reading: 250"));
			assertTrue(background, background.contains("Background: 5"));
			assertTrue(background, background.contains("Performed by: Mario"));
			String calibration = text(new File(folder, "North_2024-05-14_S123_calibration.pdf"));
			assertTrue(calibration, calibration.contains("Calibration gas: 250"));
			assertTrue(calibration, calibration.contains("Test 1 - air: 0  gas: 250"));
			assertTrue(calibration, calibration.contains("Result: 1"));
			String responseTime = text(new File(folder, "North_2024-05-14_S123_response_time.pdf"));
			// The 90% figure is derived from the reading: 260 × 0.9 = 234.
			assertTrue(responseTime, responseTime.contains("Test 2 - reading: 260  90%: 234"));
			assertEquals(1, new PdfReader(new File(folder, "North_2024-05-14_landfill_image.pdf").getPath()).getNumberOfPages());
		} finally {
			if (!hadWorkspace) {
				// Paths are deleted in reverse order, so files go before the folders that hold
				// them.
				Files.walk(workspace.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}
}
