/*
 * Draws 120 normalized values from a Stream, read with argument 3 of getNormalizedStream, as an XY
 * line chart, and can save the chart plus a text line from the stream to the image folder.
 * updategraph takes each new Stream, rebuilds the single series and rescales the range axis
 * through plot, which createChart sets in the constructor. takephoto uses the Stream from the most
 * recent update.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.BorderLayout;
import java.awt.Color;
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
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NormStream_3_GraphFrame extends JFrame {

	
	JFreeChart chart;
	XYPlot plot;
	XYSeriesCollection dataset;
	public static final String seriesName = "NC_3";
	IRSensor iRSensor;
	protected BufferedWriter logNorm3Writer;
	/**
	 * Starts as a new Stream and is replaced on every updategraph call.
	 */
	Stream streamDati = new Stream();
	/**
	 * Second-resolution timestamp used in both snapshot file names.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	
	public NormStream_3_GraphFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.iRSensor = (IRSensor) application.getInstrumentFromApplication();
		getContentPane().setLayout(new BorderLayout());
       	dataset = getDataset();
		chart = createChart();
		ChartPanel chartPanel = new ChartPanel(chart);
		add(chartPanel);
		pack();
		
	}
	/**
	 * Writes a 500x300 PNG of the chart and a text file holding the serial number, a semicolon,
	 * getAllByteStream(2) and the time. Both names are the timestamp plus a fixed suffix, so a
	 * second call within the same second overwrites both files; I/O failures are printed, not
	 * thrown.
	 */
	public void takephoto(){
		  DateTime datetime = new DateTime();
		  try{
			 File logFile = new File(ToolBox.getImgFolder(), datetime.toString(logFormatter)+"Byte_Stream0.txt");
			 ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), datetime.toString(logFormatter)+"graph.png"), chart,500, 300);
			 if (!logFile.exists()) {
					logFile.createNewFile(); 
				}
			 logNorm3Writer = null;
			 logNorm3Writer = new BufferedWriter(new FileWriter(logFile));
          	logNorm3Writer.write(iRSensor.getSerialNumber()+";"+streamDati.getAllByteStream(2) + datetime.toString(logDateTimeFormatter));  
             

          	logNorm3Writer.close();
		  }catch (IOException ex){
             ex.printStackTrace();
          }
	  }
	
	/**
	 * Seeds 120 zero points at x 0 to 119 so a flat line shows until the first update.
	 */
	private XYSeriesCollection getDataset() {
		XYSeriesCollection dataset = new XYSeriesCollection();
		XYSeries series = new XYSeries(seriesName + " 0");
		for(int i=0; i<120; i++){
			series.add(i,0);
		}
		dataset.addSeries(series);
		return dataset;
	}
	

	/**
	 * Replaces the series with getNormalizedStream(i, 3) for i 0 to 119, tracking min and max, and
	 * pads the range by 50 on each side: values from 100 to 400 give 50 to 450. A non-numeric
	 * value throws NumberFormatException partway, after the series was cleared.
	 */
	public void updategraph(Stream dati){
		int x = 0;
		XYSeries series = dataset.getSeries(0);
		streamDati =dati;
		series.clear();
		double maxVal=Double.NEGATIVE_INFINITY;
		double minVal=Double.POSITIVE_INFINITY;
		for(int i = 0; i<120; i++){
			double normat3 = Double.parseDouble(dati.getNormalizedStream(i, 3));
			series.addOrUpdate(x, normat3);
			maxVal = (Math.max(maxVal, normat3));
			minVal = (Math.min(minVal, normat3));
			x += 1;
		}

		ValueAxis rangeAxis = plot.getRangeAxis();
		rangeAxis.setRange(minVal-50,maxVal +50);
	}
	
	/**
	 * Only the tick label direction changes: vertical for the domain axis, horizontal for the
	 * range axis.
	 */
	private void adjustAxis(NumberAxis axis, boolean vertical) {
		axis.setVerticalTickLabels(vertical);
	}
	
	/**
	 * No legend, tooltips or URLs; plot is stored here because updategraph rescales its range
	 * axis.
	 */
	private JFreeChart createChart() {
		JFreeChart result = ChartFactory.createXYLineChart(
				"Reference Signal",
				"X", 
				"Y", 
				dataset,
				PlotOrientation.VERTICAL,
				false,
				false,
				false
				);
		plot = result.getXYPlot();

		XYItemRenderer renderer = plot.getRenderer();
		renderer.setSeriesPaint(0, Color.blue);
		adjustAxis((NumberAxis) plot.getDomainAxis(), true);
		adjustAxis((NumberAxis) plot.getRangeAxis(), false);
		return result;
	}


}
