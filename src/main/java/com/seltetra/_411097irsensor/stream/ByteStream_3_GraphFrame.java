/*
 * Charts a sensor's byte stream and fit stream as two lines and saves the data shown, together
 * with a PNG snapshot of the chart. Each reading passes 3 as the second argument to getByteStream
 * and getFitStream. The constructor creates the dataset, then the chart and plot, and then shows
 * the frame. The two update methods each replace one series and store their Stream for takephoto,
 * and only the byte update rescales the Y axis.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JToggleButton;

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

public class ByteStream_3_GraphFrame extends JFrame {

	JFreeChart chart;
	XYPlot plot;
	XYSeriesCollection dataset;

	public static final String seriesName = "BS"; 
	IRSensor iRSensor;
	/**
	 * These hold the last Stream passed to each update method for takephoto; until an update runs,
	 * they are new Stream objects.
	 */
	Stream streamDatiA=new Stream();
	Stream streamDatiB=new Stream();

	protected BufferedWriter logByte3Writer;
	protected BufferedWriter logFit3Writer;

	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");

	/**
	 * This toggle-button model is bound to one series index: each change of its selected state
	 * also shows or hides that series in the plot's renderer.
	 */
	class MyButtonModel extends JToggleButton.ToggleButtonModel {
		final int series;

		public MyButtonModel(final int series){
			this.series = series;
		}

		@Override
		public void setSelected(final boolean b){
			super.setSelected(b);
			// This reads the plot field, so a button that uses this model works only after
			// createChart has run.
			plot.getRenderer().setSeriesVisible(this.series, new Boolean(b));
		}
	}


	public ByteStream_3_GraphFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		iRSensor=(IRSensor) application.getInstrumentFromApplication();
		
		// With a height of 350 px, the frame opens 10 px from the left and 370 px from the top.
		setSize(new Dimension(500,350));
		int h=getSize().height;
		int x=10;
		int y=20+h;
		setLocation(x, y);  
		setResizable(true);

		getContentPane().setLayout(new BorderLayout());	
		// The order matters here: createChart reads this.dataset and assigns this.plot.
		this.dataset = this.getDataset();
		this.chart=createChart();
		ChartPanel pnlChart = new ChartPanel(this.chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));
		this.add(pnlChart);

		this.setVisible(true);

	}
	
	/**
	 * The PNG and both text files share one timestamp prefix; an IOException is printed, and none
	 * of the remaining files is written.
	 */
	public void takephoto() {
		DateTime datetime = new DateTime();
		try{
			
			// The PNG name carries the stream number, like the text files below.
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("Graph_Stream3.png").toString()), chart, 500, 300);
		
			
			File logFile = new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("Byte_Stream3.txt").toString());
			if (!logFile.exists())    logFile.createNewFile();           
			logByte3Writer = null;   
			logByte3Writer = new BufferedWriter(new FileWriter(logFile));
			// Each record holds the serial number, a semicolon, the stream text and then the
			// formatted date and time.
			logByte3Writer.write(iRSensor.getSerialNumber() + ";" + streamDatiA.getAllByteStream(2) +  datetime.toString(logDateTimeFormatter));	
			logByte3Writer.close();
		
			
			logFile = new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("Fit_Stream3.txt").toString());
			if (!logFile.exists())    logFile.createNewFile();           
			logFit3Writer = null;   
			logFit3Writer = new BufferedWriter(new FileWriter(logFile));
			logFit3Writer.write(iRSensor.getSerialNumber() + ";" + streamDatiB.getAllByteStream(2) +  datetime.toString(logDateTimeFormatter));	
			logFit3Writer.close();
			
			
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts series 0 at y 0 and series 1 at y 5 for x 0 to 119, so both lines are visible before
	 * data arrives; the update methods look the series up by these indices.
	 */
	private XYSeriesCollection getDataset() {

		final XYSeriesCollection dataset = new XYSeriesCollection();

		final XYSeries series = new XYSeries("BS 0");
		for (int i = 0; i < 120; i++) {
			series.add(i,0);
		}
		final XYSeries series1 = new XYSeries("BS 2");
		for (int i = 0; i < 120; i++) {
			series1.add(i,5);
		}

		dataset.addSeries(series);
		dataset.addSeries(series1);
		
		
		return dataset;

	}

	public void updategraphByte(Stream dati){
		int x=0;
		XYSeries series = dataset.getSeries(0);
		streamDatiA=dati;
		double actVal;
		double max=Double.NEGATIVE_INFINITY;
		double min=Double.POSITIVE_INFINITY;
		series.clear();  

		// Each of the 120 values is parsed as a double; a non-numeric one throws
		// NumberFormatException and leaves the series only partly refilled.
		for (int  i= 0; i<120;i++){
			actVal = Double.parseDouble(dati.getByteStream(i,3));
			
			series.addOrUpdate(x, actVal);
			max = Math.max(max,(actVal));
			min =Math.min(min,(actVal));
			x++;
		}

		ValueAxis axis = plot.getRangeAxis();
		// Adds one unit of margin on each side: a minimum of -2 and a maximum of 4 give a range of
		// -3 to 5, and equal values still give a range two units wide.
		axis.setRange(min-1, max+1);
	}


	/**
	 * Refills series 1 the same way, without printing and without rescaling, so the Y range stays
	 * as updategraphByte last set it.
	 */
	public void updategraphFit(Stream dati){
		int x=0;
		XYSeries series = dataset.getSeries(1);
		streamDatiB=dati;
		series.clear();  
		
			for (int  i= 0; i<120;i++){
				series.addOrUpdate(x, Double.parseDouble(dati.getFitStream(i,3)));
	
				x++;

	}
	}
	private void adjustAxis(final NumberAxis axis, final boolean vertical) {
		axis.setVerticalTickLabels(vertical);
	}



	/**
	 * Builds a line chart titled POWER REFERENCE with no legend, tooltips or URLs; series 0 is
	 * blue, series 1 is red, and only the X axis gets vertical tick labels.
	 */
	private JFreeChart createChart() {
		final JFreeChart result = ChartFactory.createXYLineChart(
				"POWER REFERENCE",
				"X",
				"Y", 
				this.dataset,
				PlotOrientation.VERTICAL,
				false,
				false,
				false
				);

		this.plot = result.getXYPlot();

		XYItemRenderer renderer = plot.getRenderer();
		renderer.setSeriesPaint(0, Color.blue );
		renderer.setSeriesPaint(1, Color.red );

		

		
		NumberAxis nAxis = (NumberAxis)plot.getDomainAxis();
		adjustAxis(nAxis,true);
		
		nAxis = (NumberAxis)plot.getRangeAxis();
		adjustAxis(nAxis,false);
		
		return result;
	}

}
