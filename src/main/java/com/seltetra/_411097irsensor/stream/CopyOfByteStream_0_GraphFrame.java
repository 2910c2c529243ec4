/*
 * Shows a single 120-point byte stream as a line chart in a window, with a Photo button and four
 * labelled check boxes below it. The constructor builds a one-series dataset, the chart and the
 * bottom panel. updategraph replaces the series with values from a Stream and keeps that Stream,
 * so takephoto can save it next to a PNG of the chart. The frame is packed but not made visible
 * here.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CopyOfByteStream_0_GraphFrame extends JFrame {

	IRSensor iRSensor;
	JFreeChart chart;
	XYSeriesCollection dataset;
	public static final String seriesName = "BS"; 
	protected BufferedWriter logByte0Writer;
	/**
	 * This holds the last Stream given to updategraph for takephoto; before any update, it is a
	 * new Stream object.
	 */
	Stream streamDati=new Stream();
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");

	public CopyOfByteStream_0_GraphFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		iRSensor=(IRSensor) application.getInstrumentFromApplication();
		getContentPane().setLayout(new BorderLayout());


		dataset = getDataset();
		chart=createChart();
		ChartPanel pnlChart = new ChartPanel(chart);
		// pnlButton holds the Photo button and sits inside panel, which also holds the check boxes
		// and is placed at the bottom of the frame.
		JPanel pnlButton = new JPanel();


		add(pnlChart);
		pnlChart.setPreferredSize(new Dimension(500, 270));


		JPanel panel = new JPanel();


		JButton btnPhoto = new JButton(SeltetraApplication.getInstance().getStringTranslation("Photo"));
		// The listener runs takephoto on the Swing event thread, so the file writes happen on that
		// thread.
		btnPhoto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				takephoto();
			}
		});
		pnlButton.add(btnPhoto);
		panel.add(pnlButton);




		JCheckBox rdbtnS1=new JCheckBox("BS 1");
		rdbtnS1.setSelected(true);
		panel.add(rdbtnS1);
		JCheckBox rdbtnS2=new JCheckBox("left noise");
		rdbtnS2.setSelected(true);
		panel.add(rdbtnS2);
		JCheckBox rdbtnS3=new JCheckBox("right noise");
		rdbtnS3.setSelected(true);
		panel.add(rdbtnS3);
		JCheckBox rdbtnS4=new JCheckBox("center");
		rdbtnS4.setSelected(true);
		panel.add(rdbtnS4);



		getContentPane().add(panel, BorderLayout.SOUTH);

		// Sizes the frame to fit the chart panel's preferred 500x270 plus the bottom panel.
		this.pack();

	}
	/**
	 * Writes the 500x300 PNG first and then the text file, both named with the same timestamp; an
	 * IOException is printed and not rethrown.
	 */
	public void takephoto() {
		DateTime datetime = new DateTime();
		try{

			File logFile = new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("Byte_Stream0.txt").toString());
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), new StringBuilder().append(datetime.toString(logFormatter)).append("graph.png").toString()), chart, 500, 300);
			if (!logFile.exists())    logFile.createNewFile();           
			logByte0Writer = null;   
			logByte0Writer = new BufferedWriter(new FileWriter(logFile));
			logByte0Writer.write(iRSensor.getSerialNumber() + ";" + streamDati.getAllByteStream(2) +  datetime.toString(logDateTimeFormatter));	

			logByte0Writer.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates one series of 120 zeros at x 0 to 119, a placeholder that updategraph replaces.
	 */
	private XYSeriesCollection getDataset() {

		final XYSeriesCollection dataset = new XYSeriesCollection();

		final XYSeries series = new XYSeries("BS 0");
		for (int i = 0; i < 120; i++) {
			series.add(i,0);
		}

		dataset.addSeries(series);

		return dataset;

	}
	public void updategraph(Stream dati){
		int x=0;
		XYSeries series = dataset.getSeries(0);
		streamDati=dati;
		// Clears the series and then re-adds x 0 to 119, so each call replaces the whole line; a
		// non-numeric value throws NumberFormatException and leaves the series partly filled.
		series.clear();
		for (int  i= 0; i<120;i++){
			series.addOrUpdate(x, Double.parseDouble(dati.getByteStream(i,0)));
			x++;
		}
	}
	/**
	 * Builds the chart with the legend and tooltips on. The X range is fixed rather than
	 * recomputed on updates, while the Y range follows the data but always includes zero, so
	 * values from 40 to 60 give an axis that starts at 0.
	 */
	private JFreeChart createChart() {
		JFreeChart ch= ChartFactory.createXYLineChart(
				"Byte_Stream1",
				"X",
				"Y", 
				this.dataset,
				PlotOrientation.VERTICAL,
				true,
				true,
				false
				);

		XYPlot pl = ch.getXYPlot();

		XYItemRenderer renderer = pl.getRenderer();
		renderer.setSeriesPaint(0, Color.blue );

		NumberAxis axis = (NumberAxis)pl.getDomainAxis();
		axis.setVerticalTickLabels(false);
		axis.setAutoRange(false);
	
		axis = (NumberAxis)pl.getRangeAxis();
		axis.setAutoRange(true);
		axis.setAutoRangeIncludesZero(true);
		axis.setVerticalTickLabels(false);
		return ch;
	}

}
