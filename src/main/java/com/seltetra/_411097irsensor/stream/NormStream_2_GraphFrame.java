/*
 * Plots 120 normalized values taken from a Stream as an XY line chart, and can save a snapshot of
 * the chart along with a text line built from that stream. The caller passes each new Stream to
 * updategraph, which replaces the series and rescales the vertical axis; takephoto later writes
 * from whichever Stream was passed last. createChart stores plot, which updategraph relies on, so
 * the constructor builds the chart before any update can arrive.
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
import javax.swing.JPanel;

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


public class NormStream_2_GraphFrame extends JFrame {

	JFreeChart chart;
	XYPlot plot;
	XYSeriesCollection dataset;
	public static final String seriesName = "NC_2";
	IRSensor iRSensor;
	protected BufferedWriter logNorm2Writer;
	/**
	 * Replaced on each updategraph call; before the first update, takephoto writes from this fresh
	 * Stream.
	 */
	Stream streamDati = new Stream();
	/**
	 * File names carry a timestamp to the second, so two snapshots taken in the same second get
	 * the same names and the later one overwrites the earlier.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");


	public NormStream_2_GraphFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.iRSensor = (IRSensor) application.getInstrumentFromApplication();
		getContentPane().setLayout(new BorderLayout());
       	dataset = getDataset();
		chart = createChart();
		ChartPanel chartPanel = new ChartPanel(chart);
		JPanel panel = new JPanel();
		add(chartPanel);
		add(panel,BorderLayout.SOUTH);
		pack();
		
	}
	
	/**
	 * Saves the chart as a 500x300 PNG and writes one text line: serial number, a semicolon,
	 * getAllByteStream(2) of the last stream, then the formatted time. I/O errors are only
	 * printed, not thrown.
	 */
	public void takephoto(){
		  DateTime datetime = new DateTime();
		  try{
			 File logFile = new File(ToolBox.getImgFolder(), datetime.toString(logFormatter)+"Byte_Stream0.txt");
			 ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), datetime.toString(logFormatter)+"graph.png"), chart,500, 300);
			 if (!logFile.exists()) {
					logFile.createNewFile(); 
				}
			 logNorm2Writer = null;
			 logNorm2Writer = new BufferedWriter(new FileWriter(logFile));
          	logNorm2Writer.write(iRSensor.getSerialNumber()+";"+streamDati.getAllByteStream(2) + datetime.toString(logDateTimeFormatter));  
             

          	logNorm2Writer.close();
		  }catch (IOException ex){
             ex.printStackTrace();
          }
	  }
	
	/**
	 * Starts with 120 zero points at x 0 to 119, so the chart shows a flat line before the first
	 * update.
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
	 * Rebuilds the series from getNormalizedStream(i, 2) for i 0 to 119, parsing each value as a
	 * double, so a non-numeric value throws NumberFormatException to the caller after the series
	 * was cleared. The range is then padded by 1 on each side of the min and max: values from 3.2
	 * to 7.5 give 2.2 to 8.5.
	 */
	public void updategraph(Stream dati) {
		int x = 0;
		XYSeries series = dataset.getSeries(0);
		streamDati = dati;
		series.clear();
		double maxVal=Double.NEGATIVE_INFINITY;
		double minVal=Double.POSITIVE_INFINITY;
		for(int i = 0; i<120; i++){
		double normat2 = Double.parseDouble(dati.getNormalizedStream(i, 2));
		series.addOrUpdate(x,  normat2);
		maxVal = (Math.max(maxVal, normat2));
		minVal = (Math.min(minVal, normat2));
		x += 1;
		}
		ValueAxis rangeAxis = plot.getRangeAxis();
		rangeAxis.setRange(minVal-1,maxVal +1);
	}
	/**
	 * The domain axis gets vertical tick labels and the range axis horizontal ones; the casts in
	 * createChart hold because createXYLineChart uses a NumberAxis for both.
	 */
	private void adjustAxis(NumberAxis axis, boolean vertical) {
		axis.setVerticalTickLabels(vertical);
	}
	private JFreeChart createChart() {
		JFreeChart result = ChartFactory.createXYLineChart(
				"Medium/High Concentration Signal",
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
