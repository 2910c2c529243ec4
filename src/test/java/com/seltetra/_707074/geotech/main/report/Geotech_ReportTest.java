/*
 * Prints the exceedance and annotation PDF reports with Geotech_Report and reads their text back
 * with PdfReader. The report methods take a map panel and register a screenshot listener on its
 * WorldWindow. The test captures that listener through proxies and delivers a blank image to it
 * before opening each PDF. A 40x30 photo is written to the image folder for the exceedance's photo
 * slot, and the finally block removes what the test created.
 */
package com.seltetra._707074.geotech.main.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.seltetra._707074.database.objects.Annotations;
import com.seltetra._707074.database.objects.Exceedances;
import com.seltetra._707074.geotech.main.export.ExportSurvey;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.AScreenshotListener;
import com.seltetra.main.utils.ToolBox;

import gov.nasa.worldwind.WorldWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Geotech_ReportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The WorldWindow proxy sets this on each addRenderingListener call, so after the second
	 * export it holds the annotation report's listener.
	 */
	private AScreenshotListener armed;

	/** A map panel whose view only keeps the screenshot listener the report arms. */
	private IMapPanel mapPanel() {
		// Every other method returns null, so calling a method with a primitive return type on
		// this proxy would throw NullPointerException.
		WorldWindow wwd = (WorldWindow) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WorldWindow.class }, (p, m, a) -> {
			if (m.getName().equals("addRenderingListener")) {
				armed = (AScreenshotListener) a[0];
			}
			return null;
		});
		// Only getWwd gets an answer, and it returns the window proxy above.
		return (IMapPanel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IMapPanel.class },
				(p, m, a) -> m.getName().equals("getWwd") ? wwd : null);
	}

	/**
	 * Builds the label map the report reads: lblName becomes the title checked on page one, and
	 * lblPlant and lblLeakValue prefix the landfill and gas lines.
	 */
	private static Map<String, Object> labels(String name) {
		Map<String, Object> parameters = new HashMap<>(); // as the leak and annotation dialogs fill them
		parameters.put("lblName", name);
		parameters.put("lblPlant", "Landfill");
		parameters.put("lblLeakValue", "Gas");
		parameters.put("lblLeakPictures", "Photos");
		return parameters;
	}

	/** Print of the exceedance and annotation dialogs, after the map screenshot is taken. */
	@Test
	public void printsTheExceedanceAndTheAnnotationReports() throws Exception {
		new ExportSurvey(new File(tmp.getRoot(), "survey.sqlite")); // the application's configuration
		File workspace = new File(System.getProperty("user.dir"), "workspace");
		boolean hadWorkspace = workspace.exists();
		try {
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(ToolBox.getImgFolder(), "export-test-photo.png"));
			Exceedances leak = new Exceedances();
			leak.setLandfillName("North");
			leak.setValoregas("620");
			leak.setScala("ppm");
			leak.setTimestamp(ExportSurvey.DAY);
			// Photo slot 1 refers by name to the file written above.
			leak.setPhoto(1, "export-test-photo.png");
			GpsPoints where = new GpsPoints();
			where.lon = 11.11;
			where.lat = 46.06;
			File leakPdf = new File(tmp.getRoot(), "leak.pdf");
			Geotech_Report.exportFugaSingolaReport(leakPdf, labels("EXCEEDANCE REPORT"), leak, where, mapPanel());
			armed.onScreeshotTaken(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB));

			PdfReader reader = new PdfReader(leakPdf.getPath());
			assertEquals(2, reader.getNumberOfPages()); // the photos follow on a page of their own
			String text = new PdfTextExtractor(reader).getTextFromPage(1);
			assertTrue(text, text.contains("EXCEEDANCE REPORT"));
			assertTrue(text, text.contains("Landfill: North"));
			assertTrue(text, text.contains("Gas: 620 ppm"));
			// (?s) lets the pattern span line breaks, and the class accepts a dot or a comma as
			// decimal separator; 11.11 is expected with six decimals.
			assertTrue(text, text.matches("(?s).*11[.,]110000.*")); // the longitude, in the default locale

			Annotations annotation = new Annotations();
			annotation.setLandfill("North");
			annotation.setNote("Cracked cover");
			annotation.setTimestamp(ExportSurvey.DAY);
			File annotationPdf = new File(tmp.getRoot(), "annotation.pdf");
			Geotech_Report.exportAnnotationReport(annotationPdf, labels("ANNOTATION REPORT"), annotation, where, mapPanel());
			armed.onScreeshotTaken(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB));
			reader = new PdfReader(annotationPdf.getPath());
			assertEquals(1, reader.getNumberOfPages());
			assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Cracked cover"));
		} finally {
			// If the workspace folder was absent, the whole tree is deleted, sorted in reverse so
			// files go before their folders; otherwise only the photo is removed.
			if (!hadWorkspace) {
				Files.walk(workspace.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			} else {
				new File(ToolBox.getImgFolder(), "export-test-photo.png").delete();
			}
		}
	}
}
