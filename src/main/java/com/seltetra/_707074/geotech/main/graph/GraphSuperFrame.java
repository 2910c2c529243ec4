/*
 * Draws a live gas-concentration trend for a real-time display on a transparent time-series chart
 * whose vertical axis is logarithmic. createChart builds the chart around one series that drops
 * points older than historyMsec, and updategraph feeds it. Each update adds a timestamped reading,
 * shows the raw value and the running maximum in labels, rescales the axis and redraws the red
 * alarm line at mainFrame.systemAlarm. updategraph writes into tsGasVal, which only createChart
 * creates, so createChart has to run first.
 */
package com.seltetra._707074.geotech.main.graph;

import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra._707074.main.graph.AGraphSuperFrame;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Log;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class GraphSuperFrame extends AGraphSuperFrame {

	private TimeSeries tsGasVal;

	public GraphSuperFrame(Main707074SuperFrame mainFrame, int Wy, int Wx) {

		super(mainFrame, Wy, Wx);
		
		// The thresholds menu item is taken out of the inherited chart menu, so this chart offers
		// no way to set thresholds.
		chartPanelMenu.remove(mnitmSetThresholds);
	}



	@Override
	protected void updategraph(float valueGas,boolean absolute,IRealTimeGps realTimeGps) {

		// The timestamp is the current time to the millisecond, so two readings in the same
		// millisecond land on one point and addOrUpdate keeps the later one.
		Millisecond m = new Millisecond();
		this.valueGas = valueGas;

		// the log axis cannot show values at or below zero
		double chartValue = Math.max(valueGas, 0.05);


		// The label shows the raw reading, while the series holds the clamped value, so a reading
		// of 0 is shown as 0 but plotted at 0.05.
		lblCurValue.setText(decimalFormat.format(valueGas));


		{

			try { 
				tsGasVal.addOrUpdate(m, chartValue);

				// Points older than the maximum age set in createChart are dropped here, and
				// listeners are notified so the chart repaints.
				tsGasVal.removeAgedItems(true); 

			} catch (Exception e) 
			{ 
				Log.getLog().traceException(e);
			}
		}

		// The maximum is taken from the clamped values still inside the history window, so it
		// falls again once a peak ages out.
		double max = DatasetUtilities
				.findMaximumRangeValue(xyPlot.getDataset()).doubleValue();

		lblMaxValue.setText(decimalFormat.format(max));

		ValueAxis rangeAxis = xyPlot.getRangeAxis();

		// The axis starts at 0.1 because a log axis can't reach zero, and three units of headroom
		// go on top: a maximum of 12.4 gives a range of 0.1 to 15.4.
		rangeAxis.setRange(0.1,max+3.0);

		// Removing the old marker first keeps exactly one alarm line on the plot, even if the
		// alarm level has changed.
		if(signalAllarm!=null)
		{
			xyPlot.removeRangeMarker(signalAllarm);
		}


		signalAllarm = new ValueMarker(mainFrame.systemAlarm);
		signalAllarm.setPaint(Color.red);
		signalAllarm.setStroke(new BasicStroke(3.0f));

		xyPlot.addRangeMarker(signalAllarm);

	}


	@Override
	protected JFreeChart createChart(){

		final TimeSeriesCollection dataset = new TimeSeriesCollection();

		tsGasVal = new TimeSeries("Gas");
		tsGasVal.setMaximumItemAge(historyMsec);
		dataset.addSeries(tsGasVal);

		// The three false flags turn off the legend, tooltips and URLs.
		chart = ChartFactory.createTimeSeriesChart(
				"",
				"",
				"PPM",
				dataset,
				false,
				false,
				false
				);

		chart.setBackgroundPaint(new Color(255, 255, 255, 0));

		xyPlot = chart.getXYPlot();
		xyPlot.setBackgroundPaint(new Color(255, 255, 255, 0));
		xyPlot.setBackgroundAlpha(0.2f);

		XYItemRenderer renderer = xyPlot.getRenderer();
		renderer.setSeriesPaint(0, Color.blue);
		renderer.setSeriesStroke(0, new BasicStroke(4.0f));

		// The default linear range axis is replaced by this log axis, which has one-decimal
		// labels, no minor ticks and bold tick labels three points larger than the default.
		LogAxis yAxis = new LogAxis(""); 
		yAxis.setNumberFormatOverride(new DecimalFormat("0.0"));

		yAxis.setMinorTickCount(0); 

		Font tf  = yAxis.getTickLabelFont();

		Font f = new Font(tf.getName(), Font.BOLD, tf.getSize()+3);
		yAxis.setTickLabelFont(f);

		xyPlot.setRangeAxis(yAxis);


		return chart;

	}

}
