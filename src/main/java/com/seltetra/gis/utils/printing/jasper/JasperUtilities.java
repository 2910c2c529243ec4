/*
 * Loads compiled Jasper report resources, fills them with a parameter map and an optional bean
 * list, and turns the results into a PDF file, an on-screen viewer or one combined print.
 * generateReport is the entry step, and its JasperPrint output feeds linkPages, saveReportPdf or
 * viewReport. linkPages merges by copying later reports' pages into the first one, so that first
 * print is changed in place. main walks the whole path: one parameter map fills two report
 * resources, which are joined and displayed.
 */
package com.seltetra.gis.utils.printing.jasper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JasperUtilities {
	/**
	 * Returns null instead of throwing when loading or filling fails with a JRException, after
	 * printing the stack trace, so callers have to check the result.
	 */
	public static JasperPrint generateReport(String reportName, List<?> bean, Map<String, Object> parametersMap) {
		// The name is resolved on the system class loader's classpath, so a name without folders
		// is looked up at the classpath root.
		InputStream body = ClassLoader.getSystemResourceAsStream(reportName);
		try {
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(body);
			JasperPrint prinForm;
			// A null or empty list takes the second branch, where the report gets only the
			// parameter map. A list with items is wrapped so that each element becomes one row
			// whose fields are read through its getters.
			if (bean != null && bean.size() > 0) {
				prinForm = JasperFillManager.fillReport(jasperReport, parametersMap, new JRBeanCollectionDataSource((Collection<?>) bean));
			} else {
				prinForm = JasperFillManager.fillReport(jasperReport, parametersMap);
			}
			return prinForm;
		} catch (JRException jre) {
			jre.printStackTrace();
		}
		return null;
	}

	public static void saveReportPdf(JasperPrint prinForm, File salvataggio) throws JRException {
		// A relative File resolves against the working directory, and export failures reach the
		// caller as JRException.
		JasperExportManager.exportReportToPdfFile(prinForm, salvataggio.getAbsolutePath());
	}

	public static void viewReport(JasperPrint prinForm) {
		// The false flag keeps the JVM running when the viewer window is closed.
		JasperViewer.viewReport(prinForm, false);
	}

	/**
	 * Zero arguments give null, and a single argument comes back unchanged.
	 */
	public static JasperPrint linkPages(JasperPrint... prinForm) {
		if (prinForm.length == 0) {
			return null;
		} else if (prinForm.length < 2) {
			return prinForm[0];
		} else {
			// Append the pages of every further report to the first one
			JasperPrint pages = prinForm[0];
			for (int i = 1; i < prinForm.length; i++) {
				List<JRPrintPage> pag = prinForm[i].getPages();
				for (int v = 0; v < pag.size(); v++) {
					pages.addPage(pag.get(v));
				}
			}
			return pages;
		}
	}

	public static void main(String[] args) throws IOException {
		// The date pattern has dashes, and the time pattern has only hours and minutes with a dot.
		// For example, 14:05 prints as "14.05".
		DateTimeFormatter dateFormatter_ddMMyy = DateTimeFormat.forPattern("dd-MM-yy");
		DateTimeFormatter timeFormatter_HHmm = DateTimeFormat.forPattern("HH.mm");
		// One instant feeds both the Data and Ora parameters, so the printed date and time belong
		// to the same moment.
		DateTime currentDateTime = new DateTime();
		// Every value is a String, and most keys get either "X" or an empty string. The same map
		// is passed unchanged to both reports below.
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("Asfalto", "X");						// [String]
		map.put("Autoveicolo", "X");					// [String]
		map.put("Bagnato", "X");						// [String]
		map.put("Cabine", "");							// [String]
		map.put("Campagna", "X");						// [String]
		map.put("Canalizzazioni", "");					// [String]
		map.put("Cavita", "");							// [String]
		map.put("Cemento", "");							// [String]
		map.put("Comune", "Parma");						// [String]
		map.put("Cortile", "");							// [String]
		map.put("Data", currentDateTime.toString(dateFormatter_ddMMyy));// [String]
		map.put("Fabbricati", "");						// [String]
		map.put("Ghisa", "X");							// [String]
		map.put("Idonea", "");							// [String]
		map.put("LIE", "");								// [String]
		map.put("Localita", "Vicofertile");				// [String]
		map.put("Marciapiede", "");						// [String]
		map.put("Neve", "");							// [String]
		map.put("NumeroVia", "129");					// [String]
		map.put("Ora", currentDateTime.toString(timeFormatter_HHmm));	// [String]
		map.put("PE", "");								// [String]
		map.put("Piastre", "");							// [String]
		map.put("Portatile", "X");						// [String]
		map.put("Strada", "");							// [String]
		map.put("Terreno", "");							// [String]
		map.put("VOL", "");								// [String]
		map.put("Vento", "");							// [String]
		map.put("Via", "");								// [String]
		map.put("aP", "X");								// [String]
		map.put("accNonProt", "");						// [String]
		map.put("accProt", "");							// [String]
		map.put("altroClimatiche", "");					// [String]
		map.put("altroClimaticheCheck", "");			// [String]
		map.put("altroLuogo", "");						// [String]
		map.put("altroLuogoCheck", "");					// [String]
		map.put("altroMaterialeTubaz", "Sferica");		// [String]
		map.put("altroMaterialeTubazCheck", "X");		// [String]
		map.put("altroPresenzaGas", "");				// [String]
		map.put("altroPresenzaGasCheck", "");			// [String]
		map.put("altroSuperficie", "");					// [String]
		map.put("altroSuperficieCheck", "");			// [String]
		map.put("altroTubProssimita", "");				// [String]
		map.put("bP", "");								// [String]
		map.put("codiceDispersione", "27");				// [String]
		map.put("codiceImpianto", "01 - PARMA");		// [String]
		map.put("daFognatura", "");						// [String]
		map.put("daIdrocarburi", "");					// [String]
		map.put("daTraffico", "");						// [String]
		map.put("gasNaturale", "");						// [String]
		map.put("gpl", "X");							// [String]
		map.put("impresaEsecutrice", "Acme S.a.s.");	// [String]
		map.put("mP", "");								// [String]
		map.put("marcaAuto", "Acme");					// [String]
		map.put("marcaPortatile", "Acme");				// [String]
		map.put("matrAuto", "11669");					// [String]
		map.put("matrPortatile", "8179");				// [String]
		map.put("modAuto", "Protheo IR");				// [String]
		map.put("modPortatile", "Metrex 2");			// [String]
		map.put("personaleAddetto", "Rossi / Bianchi");// [String]
		map.put("ppm", "X");							// [String]
		map.put("quantitaMaxRilevata", "3");			// [String]
		map.put("riferimentoRapporto", "23 - PR/23");	// [String]
		map.put("scadAuto", "18/03/16");				// [String]
		map.put("scadPortatile", "15/12/15");			// [String]

		// No bean list is passed, so both fills take the parameter-only branch of generateReport.
		JasperPrint firstReport = JasperUtilities.generateReport("iren_dettaglio_fuga.jasper", null, map);
		JasperPrint secondReport = JasperUtilities.generateReport("iren_dettaglio_fuga_pag2.jasper", null, map);
		// The first print receives the second's pages and is the object shown.
		JasperPrint total = JasperUtilities.linkPages(firstReport, secondReport);

		JasperUtilities.viewReport(total);
	}
}
