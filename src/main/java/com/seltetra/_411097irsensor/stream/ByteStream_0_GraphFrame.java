/*
 * Shows channel 0 of a sensor byte stream as a 120-point line chart and can save a snapshot of it.
 * The constructor builds a series of 120 zeros, wraps it in a chart, and shows the frame at once.
 * Each updategraph call replaces the points with fresh samples, rescales the Y axis and redraws
 * seven vertical markers computed from the noise value and the device parameters. takephoto writes
 * the current chart as a PNG and a text line for the last stream passed to updategraph, so it
 * reflects whatever that call left in streamDati.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra._411097irsensor.parameters.Parameters;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ByteStream_0_GraphFrame extends JFrame 
{
	JFreeChart chart;
	XYPlot plot;
	XYSeriesCollection dataset;
	public static final String seriesName = "BS";
	IRSensor iRSensor;
	/**
	 * Starts as an empty Stream; takephoto uses it until the first updategraph call replaces it.
	 */
	Stream streamDati = new Stream();
	protected BufferedWriter logByte0Writer;
	/**
	 * Compact stamp used as the file name prefix, so a PNG and a text file saved together share
	 * one prefix.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	private Marker centValue;
	private Marker endRight; 
	private Marker startRight; 
	private Marker endLeft; 
	private Marker startLeft;
	private Marker signalLeft;
	private Marker signalRight;


	public ByteStream_0_GraphFrame(SeltetraApplication application)

	{	
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		// Assumes the application's current instrument is an IRSensor; any other type fails this
		// cast.
		iRSensor = (IRSensor) application.getInstrumentFromApplication();
		setSize(new Dimension(500, 350));
	      int x = 10;
	      // Height is already 350 from setSize, so the window lands at (10, 370), below a frame of
	      // the same size placed at the top.
	      int y = 20+getSize().height;
		setLocation(x, y);
		setResizable(true);
		getContentPane().setLayout(new BorderLayout());
		dataset  = getDataset();
		chart = createChart();
		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));
		add(pnlChart);
		// The frame shows itself when built, so callers need not call setVisible.
		setVisible(true);
	 }

	 /**
	  * Both files reuse the single timestamp in now, so their names match even if the clock ticks
	  * during the save.
	  */
	 public void takephoto()
	 {
		 DateTime now = new DateTime();
		 try
		 {			 
		 File logByte0TxtFile = new File(ToolBox.getImgFolder(), 
				 String.valueOf(now.toString(logFormatter))+"Byte_Stream0.txt");
			File logByte0Img = new File(ToolBox.getImgFolder(), 
					String.valueOf(now.toString(logFormatter)) + "graph.png");
			// Saves at a fixed 500x300, whatever the window's current size.
			ChartUtilities.saveChartAsPNG(logByte0Img, chart, 500, 300);

		  if (!logByte0TxtFile.exists()) 
			{
				logByte0TxtFile.createNewFile();
				
			}

	      
             logByte0Writer = null;


			
		  // FileWriter without append truncates, so a same-second save replaces the earlier text
		  // file.
		  logByte0Writer = new BufferedWriter(new FileWriter(logByte0TxtFile)); 

			 // One line: serial number, a semicolon, the stream's getAllByteStream(2) text, then
			 // the readable date.
			 logByte0Writer.write(iRSensor.getSerialNumber()+";"
		  + streamDati.getAllByteStream(2)
		  + now.toString(logDateTimeFormatter));

	     logByte0Writer.close();
			}
	    
	  catch (IOException ex) 
	  {
	  ex.printStackTrace();
	  }
}

	  private XYSeriesCollection getDataset() 
	  { 
	 	  XYSeriesCollection result = new XYSeriesCollection();    
	 	  XYSeries series = new XYSeries(seriesName + " 0" );
	 	  // Seeds 120 zero points so the chart has a full X range of 0 to 119 before any data
	 	  // arrives.
	 	  for (int i =0; i < 120; i++) 
	 	  {
	 		  series.add(i, 0);
	 	  }
	 	  result.addSeries(series);
	 	  return result;
	  }
	  
	  /**
	   * Needs plot, so it works only after the constructor has run createChart; each call rebuilds
	   * all points and markers.
	   */
	  public void updategraph(Stream dati, int noise, Parameters parametersEntry) 
	  { 
		  	int i = 0;
		  	XYSeries mySeries = dataset.getSeries(0);
		  	streamDati = dati;
		  	mySeries.clear();
		  	double maxElement = Double.NEGATIVE_INFINITY;
			double minElement = Double.POSITIVE_INFINITY;
		    for (i = 0; i < 120; i++)
		    {
		    	// Samples arrive as text; a value that is not a number throws
		    	// NumberFormatException and stops the update partway.
		    	double value = Double.parseDouble(dati.getByteStream(i, 0));
		    	mySeries.addOrUpdate(i, value);
		    	maxElement = Math.max(maxElement, value);
		  	  	minElement = Math.min(minElement, value);
		    }
		    //Setto i limiti dell'asse delle Y per leggere meglio il grafico
		  	
		    ValueAxis rangeAxis = plot.getRangeAxis();
		  	// Pads the data by 100 on each side, e.g. samples from 300 to 900 give an axis of 200
		  	// to 1000.
		  	rangeAxis.setRange(minElement-100,maxElement+100);
		  	// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal text. Example:
		  	// offset "0x70" gives 112, temp = 16, and with noise 60 the center marker sits at X =
		  	// 44.
		  	int centValueminus = Integer.decode(parametersEntry.getEEP_center_offset());
		  	int temp = 128-centValueminus;
		  	int newCentValue = noise -temp;
		  	// Removing the previous marker first keeps one marker of each kind instead of piling
		  	// up one per update.
		  	plot.removeDomainMarker(centValue);
		  	centValue = new ValueMarker(newCentValue);
		  	centValue.setPaint(Color.green);
		  	centValue.setStroke(new BasicStroke(3.0f));
		  	centValue.setLabel("CebtValue");
		  	centValue.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
			centValue.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		  	plot.addDomainMarker(centValue);
		  	
		  	// The signal pair sits symmetrically around the center: with center 44 and signal
		  	// point 10, the markers fall at 54 and 34.
		  	int newSignalLeft = newCentValue 
		  			+ Integer.decode(parametersEntry.getEEP_signalPoint());
		  	plot.removeDomainMarker(signalLeft);
		  	signalLeft = new ValueMarker(newSignalLeft);
		  	signalLeft.setPaint(Color.yellow);
		  	signalLeft.setStroke(new BasicStroke(3.0f));
		  	signalLeft.setLabel("Noise");
		  	signalLeft.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		  	signalLeft.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		  	plot.addDomainMarker(signalLeft);
		  	
		  	int newSignalRight = newCentValue 
		  			- Integer.decode(parametersEntry.getEEP_signalPoint());
		  	plot.removeDomainMarker(signalRight);
		  	signalRight = new ValueMarker(newSignalRight);
		  	signalRight.setPaint(Color.yellow);
		  	signalRight.setStroke(new BasicStroke(3.0f));
		  	signalRight.setLabel("Noise");
		  	signalRight.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		  	signalRight.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		  	plot.addDomainMarker(signalRight);
		  	
		  	// With offset 20 and noise point 15 around center 44, the red start markers fall at 64
		  	// and 24 and the black end markers at 79 and 9.
		  	int newstartLeft = newCentValue 
		  			+ Integer.decode(parametersEntry.getEEP_offsetPoint());
		  	plot.removeDomainMarker(startLeft);
		  	startLeft = new ValueMarker(newstartLeft);
		  	startLeft.setPaint(Color.red);
		  	startLeft.setStroke(new BasicStroke(3.0f));
		  	startLeft.setLabel("Noise");
		  	startLeft.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		  	startLeft.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		  	plot.addDomainMarker(startLeft);
		  	
		  	int newEndLeft = newCentValue 
		  		+ Integer.decode(parametersEntry.getEEP_offsetPoint()) 
		  		+ Integer.decode(parametersEntry.getEEP_noisePoint());
		  	plot.removeDomainMarker(endLeft);
		  	endLeft = new ValueMarker(newEndLeft);
		  	endLeft.setPaint(Color.black);
		  	endLeft.setStroke(new BasicStroke(3.0f));
		  	endLeft.setLabel("Noise");
		  	endLeft.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		  	endLeft.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		  	plot.addDomainMarker(endLeft);
		  	
		  	int newstartRight = newCentValue 
		  			- Integer.decode(parametersEntry.getEEP_offsetPoint());
		  	plot.removeDomainMarker(startRight);
		  	startRight = new ValueMarker(newstartRight);
		  	startRight.setPaint(Color.red);
		  	startRight.setStroke(new BasicStroke(3.0f));
		  	startRight.setLabel("Noise");
		  	startRight.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		  	startRight.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		  	plot.addDomainMarker(startRight);
		  	
		  	// The inner parentheses subtract the whole offset-plus-noise width, mirroring endLeft
		  	// on the other side of the center.
		  	int newEndRight = newCentValue 
		  			- (Integer.decode(parametersEntry.getEEP_offsetPoint()) 
		  		+ Integer.decode(parametersEntry.getEEP_noisePoint()));
		  	plot.removeDomainMarker(endRight);
		  	endRight = new ValueMarker(newEndRight);
		  	endRight.setStroke(new BasicStroke(3.0f));
		  	endRight.setPaint(Color.black);
		  	endRight.setLabel("Noise");
		  	endRight.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		  	endRight.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		  	plot.addDomainMarker(endRight);
	  }
	  
	  /**
	   * Only sets tick label direction; true turns the labels vertical.
	   */
	  private void adjustAxis(NumberAxis axis, boolean vertical) 
	  {
		  axis.setVerticalTickLabels(vertical);
	  }
	  
	  private JFreeChart createChart() 
	  {
		  // Legend, tooltips and URLs are all off; the series is bound by reference, so later
		  // edits to dataset redraw the chart.
		  JFreeChart result = ChartFactory.createXYLineChart(
				  "Low Concentration Signal", "X", "Y", dataset, PlotOrientation.VERTICAL, 
				  false, false, false);

		  // Kept in a field because updategraph changes the range axis and markers on this plot.
		  plot = result.getXYPlot();

		  XYItemRenderer renderer = plot.getRenderer();
		  renderer.setSeriesPaint(0, Color.blue);			

		  // The casts hold because createXYLineChart builds NumberAxis instances for both axes.
		  adjustAxis((NumberAxis) plot.getDomainAxis(), true);
		  adjustAxis((NumberAxis) plot.getRangeAxis(), false);

		  return result;
	  }

}
