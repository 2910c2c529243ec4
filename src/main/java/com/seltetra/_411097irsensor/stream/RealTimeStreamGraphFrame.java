/*
 * Shows a live gas-concentration time chart in its own window and can save the chart as a PNG. The
 * constructor builds the dataset with setDatasetPPM, builds the chart over it, then shows the
 * frame. After that, updategraph appends a reading stamped with the current millisecond. setts
 * merges an older series into the live one, and takephoto writes the current chart to the image
 * folder.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.utils.ToolBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JToggleButton;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RealTimeStreamGraphFrame extends JFrame{

    protected JFreeChart chart;
    /**
     * Each frame holds its own series, created by its setDatasetPPM.
     */
    TimeSeries ts1, ts2;
    final int historyMsec = 5000;
    private XYPlot xyPlot;
    TimeSeriesCollection datasetAREA, datasetPPM;
    IRSensor iRSensor;
    
    protected BufferedWriter logRealTimeWriter;
	/**
	 * Gives a compact stamp such as 240131140509 that takephoto puts at the front of the file
	 * name.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
    
    /**
     * Toggle model tied to one series index: selecting or deselecting it sets that series visible
     * or hidden in the renderer at the same index. For indexes above zero it also sets visibility
     * through a StandardXYItemRenderer cast.
     */
    class MyButtonModel extends JToggleButton.ToggleButtonModel {
        final int series;

        public MyButtonModel(int series) {
          this.series = series;
        }

        @Override
        public void setSelected(boolean b) {
          super.setSelected(b);
          System.out.println(chart.getXYPlot().getRenderer(series));
          chart.getXYPlot().getRenderer(series).setSeriesVisible(series, new Boolean(b));
          if(series>0){
	          StandardXYItemRenderer renderer = (StandardXYItemRenderer) chart.getXYPlot().getRenderer(series);
	          renderer.setSeriesVisible(series, new Boolean(b));
          }
        }
      }
   
	public RealTimeStreamGraphFrame() {
	
		super();		
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setSize(new Dimension(700, 400));
		int x = 10;
		int y = 10;
		setLocation(x, y);
		setResizable(true);
		getContentPane().setLayout(new BorderLayout());

		

		// Has to run before createChart, because createChart passes datasetPPM to the chart
		// factory and would otherwise get a null dataset.
		setDatasetPPM();
      
		chart = createChart();
		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));
		
		this.add(pnlChart);
		
		setVisible(true);
	}

	public void takephoto() {
		DateTime datetime = new DateTime();
	   try{
		// The image is 500 by 300 pixels whatever the window size. A failed write is only printed,
		// so the caller is never told.
		ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), datetime.toString(logFormatter) + "graph.png"), chart, 500, 300);
	   }catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setts(TimeSeries ts1old , TimeSeries ts2old) {
		
		// Copies every item of ts1old into the live series and overwrites values at periods that
		// already exist.
		ts1.addAndOrUpdate(ts1old);
		
	}

	
	private void setDatasetPPM() {
		datasetPPM = new TimeSeriesCollection();
		ts1 = new TimeSeries("Gas Value");
		datasetPPM.addSeries(ts1);
	}
	
	public void updategraph(long valueGas, long valueArea) {
		
		Millisecond m = new Millisecond();
		
		// The raw gas value is divided by ten, so 1234 is plotted as 123.4 on the PPM axis.
		double newValue = ((double) valueGas)/10.0 ;
			// addOrUpdate replaces the value when two readings fall in the same millisecond, so no
			// duplicate period is added.
			ts1.addOrUpdate(m, newValue);
		
	}
	
	
	 
	 private JFreeChart createChart() {
		 
	     // The chart has a title and a PPM range label, no domain label, and no legend, tooltips
	     // or URLs.
	     final JFreeChart result = ChartFactory.createTimeSeriesChart("Gas Concentration", null, "PPM", datasetPPM, false, false, false);
	     
	     xyPlot = result.getXYPlot();
	     
	     XYItemRenderer renderer = xyPlot.getRenderer();
	     // Series 0 is the only series in datasetPPM, drawn in blue.
	     renderer.setSeriesPaint(0, Color.blue);
	     
	     return result;
	}

}
