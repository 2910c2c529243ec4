/*
 * Shows one sensor's byte stream and fit stream as two lines on a chart window and saves that data
 * to disk with a snapshot of the chart. The constructor builds a placeholder dataset, hands it to
 * createChart, which also stores the plot, and then shows the frame. updategraphByte and
 * updategraphFit each rebuild one series and keep the Stream they received, so a later takephoto
 * can write that data beside a PNG of the chart. The chart redraws from the dataset's change
 * events, so the updates only touch the series and the Y axis.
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

import javax.swing.JCheckBox;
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

public class ByteStream_2_GraphFrame extends JFrame {

	/**
	 * The plot is assigned by createChart, and updategraphByte reads it to rescale the Y axis, so
	 * it must exist before any update.
	 */
	JFreeChart chart;
	XYPlot plot;
	XYSeriesCollection dataset;

	public static final String seriesName = "BS"; 
	IRSensor iRSensor;
	/**
	 * These hold the last Streams passed to the two update methods; they start as new Stream
	 * objects, so takephoto has something to read before the first update.
	 */
	Stream streamDatiA=new Stream();
	Stream streamDatiB=new Stream();

	protected BufferedWriter logByte2Writer;
	protected BufferedWriter logFit2Writer;

	/**
	 * Timestamp prefix for saved files, e.g. 240315142530Graph_Stream2.png; calls within the same second
	 * get the same name and overwrite each other.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");

	final SeltetraApplication application;

	

	public ByteStream_2_GraphFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		iRSensor=(IRSensor) application.getInstrumentFromApplication();
		
		
				getContentPane().setLayout(new BorderLayout());			
				setSize(new Dimension(700,350));
				// Puts the frame 10 px from the left and 370 px from the top, which is 20 px plus
				// its own 350 px height.
				int h=getSize().height;
				int x=10;
				int y=20+h;
				setLocation(x, y);  
				setResizable(true);

				// The dataset must be assigned first, because createChart passes this.dataset to
				// the chart factory.
				dataset = getDataset();
				chart=createChart();
				ChartPanel pnlChart = new ChartPanel(this.chart);
				pnlChart.setPreferredSize(new Dimension(500, 270));
				JCheckBox rdbtnS1=new JCheckBox("BS 1");
				rdbtnS1.setSelected(true);
				JCheckBox rdbtnS2=new JCheckBox("BS 2");
				rdbtnS2.setSelected(true);
				this.add(pnlChart);
				
				
		

		setVisible(true);

	}
	
	 /**
	  * Saves a 500x300 PNG and two text files in the image folder, all named with the same
	  * timestamp from one DateTime; an IOException is printed and not rethrown, so files written
	  * before it stay on disk.
	  */
	 public void takephoto() {
			DateTime datetime = new DateTime();
			try{

				ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("Graph_Stream2.png").toString()), chart, 500, 300);
			
				File logFile = new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("Byte_Stream2.txt").toString());
				if (!logFile.exists())    logFile.createNewFile();           
				logByte2Writer = null;   
				logByte2Writer = new BufferedWriter(new FileWriter(logFile));
				// Each text file holds one record: the serial number, a semicolon, the stream text
				// and then the date and time.
				logByte2Writer.write(iRSensor.getSerialNumber() + ";" + streamDatiA.getAllByteStream(2) +  datetime.toString(logDateTimeFormatter));	
				logByte2Writer.close();
			
				logFile = new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("Fit_Stream2.txt").toString());
				if (!logFile.exists())    logFile.createNewFile();           
				
				logByte2Writer = null;   
				logByte2Writer = new BufferedWriter(new FileWriter(logFile));
				logByte2Writer.write(iRSensor.getSerialNumber() + ";" + streamDatiB.getAllByteStream(2) +  datetime.toString(logDateTimeFormatter));	
				logByte2Writer.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
	}

	/**
	 * Fills series 0 with zeros and series 1 with fives at x 0 to 119, so two lines show before
	 * data arrives; the update methods find the series by these indices.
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

		
		for (int  i= 0; i<120;i++){
			// A non-numeric entry throws NumberFormatException, which leaves the series only
			// partly refilled and the axis range unchanged.
			actVal = Double.parseDouble(dati.getByteStream(i,2));
			series.addOrUpdate(x, actVal);
			System.out.print(new StringBuilder().append("(").append(x).append("  ").append(dati.getByteStream(i,2)).append(")").toString());
			max = Math.max(max,(actVal));
			min =Math.min(min,(actVal));
			x++;
		}
		ValueAxis axis = plot.getRangeAxis();
		// Pads the range by one unit on each side, so values from 3 to 7 give 2 to 8; the range
		// stays two units wide even when all 120 values are equal.
		axis.setRange(min-1, max+1);
	}


	/**
	 * Refills series 1 from the fit values in the same way but does not rescale; the Y range stays
	 * as updategraphByte last set it.
	 */
	public void updategraphFit(Stream dati){
		int x=0;
		XYSeries series = dataset.getSeries(1);
		streamDatiB=dati;
		series.clear();  
				
					for (int  i= 0; i<120;i++){
					series.addOrUpdate(x, Double.parseDouble(dati.getFitStream(i,2)));
					System.out.print(new StringBuilder().append("(").append(x).append("  ").append(dati.getFitStream(i,2)).append(")").toString());
				 	x++;
				}
	}
	private void adjustAxis(final NumberAxis axis, final boolean vertical) {
		axis.setVerticalTickLabels(vertical);
	}



	/**
	 * Builds a line chart with the legend, tooltips and URLs off, draws series 0 in blue and
	 * series 1 in red, and stores the plot field as a side effect.
	 */
	private JFreeChart createChart() {
		final JFreeChart result = ChartFactory.createXYLineChart(
				"POWER DC",
				"X",
				"Y", 
				this.dataset,
				PlotOrientation.VERTICAL,
				false,
				false,
				false
				);
		
		
		plot = result.getXYPlot();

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
