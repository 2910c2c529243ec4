/*
 * Produces PDF reports by filling compiled JasperReports templates loaded from the classpath. The
 * exceedance and annotation exports only arm a screenshot listener on the map panel and return.
 * When the screenshot arrives, the callback stores it in the static img, builds a one-row LeakInfo
 * list through generateLeak or generateAnnotation (which copy img into the plan image), adds it to
 * the parameter map, fills and saves the PDF, and opens it. The numbered reports and the landfill
 * image export run synchronously and return null on success or a translated error line on failure.
 */
package com.seltetra._707074.geotech.main.report;

import com.seltetra._707074.database.objects.Annotations;
import com.seltetra._707074.database.objects.Exceedances;
import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.AScreenshotListener;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.printing.jasper.JasperUtilities;
import com.seltetra.gis.utils.printing.jasper.LeakInfo;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Geotech_Report implements GisConstants {

	/**
	 * Last screenshot received by a callback; it must be assigned before generateLeak or
	 * generateAnnotation runs, because both copy it into LeakPlan, and a later export overwrites
	 * it.
	 */
	private static BufferedImage img = null;

	public static DateTimeFormatter dateFormatterGPS = DateTimeFormat.forPattern("yy-MM-dd HH:mm:ss");
	/**
	 * Built once at class initialization by concatenating the configured date pattern and time
	 * pattern with no separator, so the application instance and its configuration must exist when
	 * this class is first loaded, and the configuration must be an H707074ConfigurationXml or the
	 * cast fails during initialization.
	 */
	public static DateTimeFormatter datetimeRsfFormatter = DateTimeFormat.forPattern(((H707074ConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getDateformatterPattern() + ((H707074ConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern());
	/* dd/MM/yyyy */
	public static DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	public static DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	public static DateTimeFormatter dateFormatterExport = DateTimeFormat.forPattern("yyy/MM/dd");
	public static DateTimeFormatter printFormatterExport = DateTimeFormat.forPattern("yyyy_MM_dd");
	public static DateTimeFormatter timeFormatterExport = DateTimeFormat.forPattern("HH.mm.ss");
	public static DateTimeFormatter teFormatterExport = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	public static final DateTimeFormatter gpsFormatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");

	public static DateTimeFormatter evenementsGps_PointsTimeFormat = DateTimeFormat.forPattern("HH:mm:ss");
	/**
	 * Same pattern as the formatter above, but always prints the instant in UTC instead of the
	 * default time zone.
	 */
	public static DateTimeFormatter evenementsGps_PointsTimeFormatUTC = DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);
	public static DateTimeFormatter cartoucheTimeFormat = DateTimeFormat.forPattern("HHmmss");
	public static DateTimeFormatter cartoucheDateFormat = DateTimeFormat.forPattern("yyyyMMdd");
	
	/**
	 * Fixed-decimal number formatters that round to the shown digits, e.g. 1.23456 prints as 1.235
	 * here and 1.23 with the two-digit one; the decimal separator follows the default locale.
	 */
	public static DecimalFormat treDigitFormatter = new DecimalFormat("0.000");
	public static DecimalFormat twoDigitFormatter = new DecimalFormat("0.00");
	public static DecimalFormat oneDigitFormatter = new DecimalFormat("0.0");
	public static DecimalFormat zeroDigitFormatter = new DecimalFormat("0");

	
	/**
	 * Holds the most recently armed listener; each export call replaces it.
	 */
	private static AScreenshotListener screenshotListener;

	/**
	 * Returns as soon as the listener is armed; the PDF is written later inside the callback, so
	 * template or file errors there are only printed and never reach the caller, and parametersMap
	 * is modified at that later time.
	 */
	public static void exportFugaSingolaReport(final File reportFile, final Map<String, Object> parametersMap, final Exceedances leak, final GpsPoints gpsPoint, final IMapPanel mainMapPanel) throws Exception {
		screenshotListener = new AScreenshotListener(mainMapPanel) {
			@Override
			public void onScreeshotTaken(BufferedImage image) {
				// Must come before generateLeak, which reads this static field for the plan image.
				img = image;

				final Vector<LeakInfo> leakInfoList = new Vector<LeakInfo>();
				leakInfoList.add(generateLeak(leak, gpsPoint));
				parametersMap.put("LEAK_DATASOURCE", new JRBeanCollectionDataSource(leakInfoList));

				boolean hasPictures = false;
				for (LeakInfo tmpLeakInfo : leakInfoList) {
					// Uses non-short-circuit ORs over the four photo slots; with the single row
					// here it is true when at least one photo could be read.
					hasPictures |= ((tmpLeakInfo.PhotoLeak1 != null) | (tmpLeakInfo.PhotoLeak2 != null) | ((tmpLeakInfo.PhotoLeak3 != null) | (tmpLeakInfo.PhotoLeak4 != null)));
				}
				// The pictures data source is only put into the map when some photo exists;
				// otherwise the key is not added by this call.
				if (hasPictures) {
					parametersMap.put("LEAK_PICTURES_DATASOURCE", new JRBeanCollectionDataSource(leakInfoList));
				}

				try {
					// Opens the report folder in the Windows shell before the PDF is written; a
					// failure here is printed and the report is still generated.
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + ToolBox.getReportFolder().getAbsolutePath());
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					InputStream inputStream = ClassLoader.getSystemResourceAsStream("Geotech_exceedance_report.jasper");
					JasperReport jasperReport;

					jasperReport = (JasperReport) JRLoader.loadObject(inputStream);
					// The main data source is empty; the row data reaches the template only
					// through the bean collections placed in the parameter map.
					JasperPrint generateReport = JasperFillManager.fillReport(jasperReport, parametersMap, new JREmptyDataSource());

					JasperUtilities.saveReportPdf(generateReport, reportFile);

					// Opens the saved PDF with the application the system associates with the
					// file.
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + reportFile.getAbsolutePath());
				} catch (JRException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		screenshotListener.arm();
	}

	/**
	 * Null text fields become empty strings, while getDate must be non-null because it is
	 * formatted directly. LeakValue joins the gas value and its scale with one space, or is empty
	 * when the value is null.
	 */
	private static LeakInfo generateLeak(final Exceedances leak, final GpsPoints gpsPoint) {
		final LeakInfo leakInfo = new LeakInfo();
		// Six decimal places for coordinates, e.g. 9.1234567 becomes 9.123457.
		NumberFormat formatter = new DecimalFormat("#0.000000");

		leakInfo.Plant = leak.getLandfillName() == null ? "" : leak.getLandfillName();
		leakInfo.Municipality = leak.getComune() == null ? "" : leak.getComune();
		leakInfo.Operator1 = leak.getOperatore() == null ? "" : leak.getOperatore();
		leakInfo.LeakValue = (leak.getValoregas() == null ? "" : leak.getValoregas() + " " + leak.getScala());
		leakInfo.Date = leak.getDate().toString(dateFormatter);
		leakInfo.Time = leak.getDate().toString(timeFormatter);
		leakInfo.Speed = "0,0";
		leakInfo.Longitude = formatter.format(gpsPoint.lon);
		leakInfo.Latitude = formatter.format(gpsPoint.lat);
		// Formats with one decimal in the default locale, so a speed of 3.14 becomes 3.1 or 3,1
		// depending on that locale.
		leakInfo.Speed = String.format("%.1f", gpsPoint.speed);
		leakInfo.Note = leak.getNote() == null ? "" : leak.getNote();

		BufferedImage pic1 = null, pic2 = null, pic3 = null, pic4 = null;
		// Each photo is read independently; any exception, such as a missing file or a null photo
		// name, is swallowed and leaves that slot null, and ImageIO.read also yields null when no
		// reader handles the file.
		try {
			pic1 = ImageIO.read(new File(ToolBox.getImgFolder(), leak.getPhoto(1)));
		} catch (Exception e) {
		}
		try {
			pic2 = ImageIO.read(new File(ToolBox.getImgFolder(), leak.getPhoto(2)));
		} catch (Exception e) {
		}
		try {
			pic3 = ImageIO.read(new File(ToolBox.getImgFolder(), leak.getPhoto(3)));
		} catch (Exception e) {
		}
		try {
			pic4 = ImageIO.read(new File(ToolBox.getImgFolder(), leak.getPhoto(4)));
		} catch (Exception e) {
		}
		// Takes the screenshot from the static field, so this must run after the callback has
		// stored it.
		leakInfo.LeakPlan = img;
		leakInfo.PhotoLeak1 = pic1;
		leakInfo.PhotoLeak2 = pic2;
		leakInfo.PhotoLeak3 = pic3;
		leakInfo.PhotoLeak4 = pic4;
		return leakInfo;
	}

	/**
	 * Same asynchronous flow as the exceedance export, but builds the row from an annotation and
	 * fills the annotation template.
	 */
	public static void exportAnnotationReport(final File reportFile, final Map<String, Object> parametersMap, final Annotations annotation, final GpsPoints gpsPoint, final IMapPanel mainMapPanel) throws Exception {
		screenshotListener = new AScreenshotListener(mainMapPanel) {
			@Override
			public void onScreeshotTaken(BufferedImage image) {
				img = image;

				final Vector<LeakInfo> leakInfoList = new Vector<LeakInfo>();
				leakInfoList.add(generateAnnotation(annotation, gpsPoint));
				parametersMap.put("LEAK_DATASOURCE", new JRBeanCollectionDataSource(leakInfoList));

				boolean hasPictures = false;
				for (LeakInfo tmpLeakInfo : leakInfoList) {
					hasPictures |= ((tmpLeakInfo.PhotoLeak1 != null) | (tmpLeakInfo.PhotoLeak2 != null) | ((tmpLeakInfo.PhotoLeak3 != null) | (tmpLeakInfo.PhotoLeak4 != null)));
				}
				if (hasPictures) {
					parametersMap.put("LEAK_PICTURES_DATASOURCE", new JRBeanCollectionDataSource(leakInfoList));
				}

				try {
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + ToolBox.getReportFolder().getAbsolutePath());
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					InputStream inputStream = ClassLoader.getSystemResourceAsStream("Geotech_annotation_report.jasper");
					JasperReport jasperReport;

					jasperReport = (JasperReport) JRLoader.loadObject(inputStream);
					JasperPrint generateReport = JasperFillManager.fillReport(jasperReport, parametersMap, new JREmptyDataSource());

					JasperUtilities.saveReportPdf(generateReport, reportFile);

					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + reportFile.getAbsolutePath());
				} catch (JRException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		screenshotListener.arm();
	}

	/**
	 * Mirrors generateLeak field by field except that LeakValue is never set and the plant name
	 * comes from getLandfill.
	 */
	private static LeakInfo generateAnnotation(final Annotations annotation, final GpsPoints gpsPoint) {
		final LeakInfo leakInfo = new LeakInfo();
		NumberFormat formatter = new DecimalFormat("#0.000000");

		leakInfo.Plant = annotation.getLandfill() == null ? "" : annotation.getLandfill();
		leakInfo.Municipality = annotation.getComune() == null ? "" : annotation.getComune();
		leakInfo.Operator1 = annotation.getOperatore() == null ? "" : annotation.getOperatore();
		leakInfo.Date = annotation.getDate().toString(dateFormatter);
		leakInfo.Time = annotation.getDate().toString(timeFormatter);
		leakInfo.Speed = "0,0";
		leakInfo.Longitude = formatter.format(gpsPoint.lon);
		leakInfo.Latitude = formatter.format(gpsPoint.lat);
		leakInfo.Speed = String.format("%.1f", gpsPoint.speed);
		leakInfo.Note = annotation.getNote() == null ? "" : annotation.getNote();

		BufferedImage pic1 = null, pic2 = null, pic3 = null, pic4 = null;
		try {
			pic1 = ImageIO.read(new File(ToolBox.getImgFolder(), annotation.getPhoto(1)));
		} catch (Exception e) {
		}
		try {
			pic2 = ImageIO.read(new File(ToolBox.getImgFolder(), annotation.getPhoto(2)));
		} catch (Exception e) {
		}
		try {
			pic3 = ImageIO.read(new File(ToolBox.getImgFolder(), annotation.getPhoto(3)));
		} catch (Exception e) {
		}
		try {
			pic4 = ImageIO.read(new File(ToolBox.getImgFolder(), annotation.getPhoto(4)));
		} catch (Exception e) {
		}
		leakInfo.LeakPlan = img;
		leakInfo.PhotoLeak1 = pic1;
		leakInfo.PhotoLeak2 = pic2;
		leakInfo.PhotoLeak3 = pic3;
		leakInfo.PhotoLeak4 = pic4;
		return leakInfo;
	}

	/**
	 * Writes <landfill_name>_<monitoring_date>_<sn>_background.pdf into the given folder, with
	 * every slash in the date turned into a dash so it cannot form subfolders. The three keys must
	 * hold Strings; a missing date throws inside the try and is returned as the error message.
	 */
	public static String exportReport1(File reportFolderFile, HashMap<String, Object> parametersMap) {
		InputStream inputStream = ClassLoader.getSystemResourceAsStream("report1.jasper");
		JasperReport jasperReport;

		try {
			jasperReport = (JasperReport) JRLoader.loadObject(inputStream);
			JasperPrint generateReport = JasperFillManager.fillReport(jasperReport, parametersMap, new JREmptyDataSource());
			File apFile = new File(reportFolderFile, (String) parametersMap.get("landfill_name") + "_" + ((String) parametersMap.get("monitoring_date")).replace("/", "-") + "_" + ((String) parametersMap.get("sn")) + "_" + "background" + ".pdf");
			JasperUtilities.saveReportPdf(generateReport, apFile);

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			// The message ends with a newline so callers can append several failures into one
			// text.
			return SeltetraApplication.getInstance().getStringTranslation("Error generating report") + ": " + "background" + "\n";
		}
	}

	/**
	 * Same flow as exportReport1 with the calibration template and a file name ending in
	 * _calibration.pdf.
	 */
	public static String exportReport2(File reportFolderFile, HashMap<String, Object> parametersMap) {
		InputStream inputStream = ClassLoader.getSystemResourceAsStream("report2.jasper");
		JasperReport jasperReport;

		try {
			jasperReport = (JasperReport) JRLoader.loadObject(inputStream);
			JasperPrint generateReport = JasperFillManager.fillReport(jasperReport, parametersMap, new JREmptyDataSource());
			File apFile = new File(reportFolderFile, (String) parametersMap.get("landfill_name") + "_" + ((String) parametersMap.get("monitoring_date")).replace("/", "-") + "_" + ((String) parametersMap.get("sn")) + "_" + "calibration" + ".pdf");
			JasperUtilities.saveReportPdf(generateReport, apFile);

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			return SeltetraApplication.getInstance().getStringTranslation("Error generating report") + ": " + "calibration" + "\n";
		}
	}

	/**
	 * Same flow as exportReport1 with the response time template and a file name ending in
	 * _response_time.pdf.
	 */
	public static String exportReport3(File reportFolderFile, HashMap<String, Object> parametersMap) {
		InputStream inputStream = ClassLoader.getSystemResourceAsStream("report3.jasper");
		JasperReport jasperReport;

		try {
			jasperReport = (JasperReport) JRLoader.loadObject(inputStream);
			JasperPrint generateReport = JasperFillManager.fillReport(jasperReport, parametersMap, new JREmptyDataSource());
			File apFile = new File(reportFolderFile, (String) parametersMap.get("landfill_name") + "_" + ((String) parametersMap.get("monitoring_date")).replace("/", "-") + "_" + ((String) parametersMap.get("sn")) + "_" + "response_time" + ".pdf");
			JasperUtilities.saveReportPdf(generateReport, apFile);

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			return SeltetraApplication.getInstance().getStringTranslation("Error generating report") + ": " + "response_time" + "\n";
		}
	}

	/**
	 * Fills the landfill image template with the given image as its only parameter, leakImage, and
	 * saves to outFile; the img parameter hides the static screenshot field.
	 */
	public static String exportReportLandfillImage(File outFile, BufferedImage img) {
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put("leakImage", img);

		InputStream inputStream = ClassLoader.getSystemResourceAsStream("landfill_image.jasper");
		JasperReport jasperReport;

		try {
			jasperReport = (JasperReport) JRLoader.loadObject(inputStream);
			JasperPrint generateReport = JasperFillManager.fillReport(jasperReport, parametersMap, new JREmptyDataSource());
			JasperUtilities.saveReportPdf(generateReport, outFile);

			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return SeltetraApplication.getInstance().getStringTranslation("Error generating report") + ": " + "landfill_image" + "\n";
		}
	}

}
