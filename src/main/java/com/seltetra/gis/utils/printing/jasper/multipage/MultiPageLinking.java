package com.seltetra.gis.utils.printing.jasper.multipage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

public class MultiPageLinking
{	
	//this function will load the parameters of each page and store them in a map keyed by page
	private Map<String,Map<String,Object>> fillReportParameters()
	{
		   Map<String,Map<String,Object>> parametersMap=new HashMap<String,Map<String,Object>>();
		   Map<String, Object> reportparametermap1=new HashMap<String, Object>();
		   Map<String, Object> reportparametermap2=new HashMap<String, Object>();
		   Map<String, Object> reportparametermap3=new HashMap<String, Object>();

	        reportparametermap1.put("Parameter1","First Name");
	        reportparametermap1.put("Parameter2","Middle Name");
	        reportparametermap1.put("Parameter3","Last Name");

	        reportparametermap2.put("Parameter21","Address1");
	        reportparametermap2.put("Parameter22","Address2");
	        reportparametermap2.put("Parameter23","Address3");

	        reportparametermap3.put("Parameter31","Phone no");
	        reportparametermap3.put("Parameter32","Mobile no");
	        reportparametermap3.put("Parameter33","Fax no");
	        
	        parametersMap.put("reportparametermap1",reportparametermap1);
	        parametersMap.put("reportparametermap2",reportparametermap2);
	        parametersMap.put("reportparametermap3",reportparametermap3);
		   return parametersMap;
	}
	//this method will get the jasper print object representing the pages(three  pages in this example) and their parameters
	private JasperPrint fillJasperPrint(String jasperpath, Map<String, Object> parametersMap)throws IOException, JRException
	{
		// The empty JasperPrint is replaced on the next line, so only the filled result is
		// returned.
		JasperPrint jasperprint=new JasperPrint();
		// getResource returns null when the path is not on the classpath, so a missing .jasper
		// file fails here before filling; the stream is never closed.
		jasperprint= JasperFillManager.fillReport(this.getClass().getResource(jasperpath).openStream(),parametersMap);
		return jasperprint;
	}
	//this function will link all the static pages i.e. page1,page2,page3 on the basis of their respective parameters.
	private JasperPrint getLinkedStaticpages() throws IOException, JRException
	{
		// Each call rebuilds the whole parameter map; only one inner map is taken from each build.
		Map<String, Object> page1param=fillReportParameters().get("reportparametermap1");
		Map<String, Object> page2param=fillReportParameters().get("reportparametermap2");
		Map<String, Object> page3param=fillReportParameters().get("reportparametermap3");
		// Order matters: page1's pages come first, then page2's, and the result is page1's object
		// itself, now grown.
		JasperPrint firstsecondlinked=multipageLinking(fillJasperPrint("com/page1.jasper",page1param),
                                                       fillJasperPrint("com/page2.jasper",page2param));
		// Appending page3 to the already merged object keeps the order page1, page2, page3.
		JasperPrint firstsecondthirdlinked=multipageLinking(firstsecondlinked,fillJasperPrint("com/page3.jasper",page3param));
		return firstsecondthirdlinked;
	}
	//linkage function will return linked pages
	private JasperPrint multipageLinking(JasperPrint page1,JasperPrint page2)
	{
		  List<JRPrintPage> pages=page2.getPages(); 
		  // An empty page2 leaves page1 unchanged.
		  for (int count=0; count<pages.size();count++)
		  {
				page1.addPage(pages.get(count));//adding the pages i.e. page2 to page1
		  }
		 return page1;
	}
	//this function will view the output of jasper print created  earlier
	private void viewer(JasperPrint page1)
	{
		// The false flag keeps closing the viewer from exiting the JVM.
		JasperViewer viewer = new JasperViewer(page1, false);
	    viewer.setVisible(true);
	}
	public static void main(String arg[]) throws IOException, JRException
	{
		MultiPageLinking multipages= new MultiPageLinking();
		JasperPrint allpages= multipages.getLinkedStaticpages();
		multipages.viewer(allpages);
	}
}
