/*
 * Shows a time-series chart of fifteen sensor values loaded from a semicolon-separated log file,
 * with one checkbox per series to show or hide it. The constructor builds the series and dataset
 * first, then the chart, and only then the checkboxes, because each checkbox model writes series
 * visibility straight into the chart's renderer. Pressing Load runs importCSV, which clears every
 * series and refills it row by row; the chart redraws from the same dataset as the series change.
 * The checkbox indexes 0 to 14 must stay in step with the order in which getDataset adds the
 * series.
 */
package com.seltetra._411097irsensor.stream;

import com.csvreader.CsvReader;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.LogFileFilter;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class LoadLogStreamGraphFrame extends JFrame {

	/**
	 * Built by createChart from dataset; MyButtonModel reads it, so it must be set before any
	 * checkbox is selected.
	 */
	protected JFreeChart chart;
	/**
	 * Each frame holds its own series, created by its getDataset, so open frames do not
	 * share them.
	 */
	TimeSeries tsCentValue;
	TimeSeries tsGasVal;
	TimeSeries tsTempGasValHIGH;
	TimeSeries tsTempGasValMID;
	TimeSeries tsTempGasValLOW;
	TimeSeries tsChannelSelected;
	TimeSeries tsTempGasValLOW_TEMP_DC;
	TimeSeries tsTempGasValLOW_TEMP;
	TimeSeries tsTempGasValMID_TEMP;
	TimeSeries tsTempGasValHIGH_TEMP;
	TimeSeries tsDC_power;
	TimeSeries tsM_temp_B;
	TimeSeries tsAreaLOW;
	TimeSeries tsAreaMID;
	TimeSeries tsAreaHIGH;
	
	static final int historyMsec = 12 * 60 * 1000;



	/**
	 * Holds the fifteen series at indexes 0 to 14; the chart draws from this same collection, so
	 * clearing or adding to a series field changes the plot directly.
	 */
	TimeSeriesCollection dataset;

	/**
	 * Toggle model that ties a checkbox to a renderer series index, so selecting or clearing the
	 * box shows or hides that series. setSelected dereferences chart, so the chart must exist
	 * before any box using this model is selected.
	 */
	class MyButtonModel extends JToggleButton.ToggleButtonModel {
        final int series;
        public MyButtonModel(int series) { this.series = series; }

        @Override
        public void setSelected(boolean b) {
           super.setSelected(b);
           chart.getXYPlot().getRenderer().setSeriesVisible(series, new Boolean(b));

        }
    }
	private JButton btnLog;

	public LoadLogStreamGraphFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setSize(new Dimension(700, 550));
		int x = 10, y = 10;
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The chart row has the only nonzero row weight, so it takes any extra height when the
		// frame is resized, while the three 25-pixel rows for the checkboxes and the Load button
		// keep their size.
		gridBagLayout.rowHeights = new int[] {300, 25, 25, 25};
		gridBagLayout.columnWidths = new int[1];
		gridBagLayout.rowWeights = new double[] {1.0, 0.0, 0.0, 0.0};
		gridBagLayout.columnWeights = new double[] {1.0};
		getContentPane().setLayout(gridBagLayout);

       	// Order matters: getDataset assigns the series fields, createChart reads this.dataset, and
       	// the checkbox models below need chart.
       	dataset = getDataset();
		chart = createChart();
		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));
		
		JPanel pnlLog = new JPanel();
		btnLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
		btnLog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				importCSV();
			}
		});		
		pnlLog.add(btnLog);
		
		JPanel pnlCheck1 = new JPanel();
		// Each checkbox gets a model bound to its series index, then setSelected(true) makes that
		// series visible through MyButtonModel; the index must match the series' position in
		// getDataset.
		JCheckBox rdbtnSCentValue = new JCheckBox("CentValue");
		rdbtnSCentValue.setModel(new MyButtonModel(0));
		rdbtnSCentValue.setSelected(true);
		pnlCheck1.add(rdbtnSCentValue);
		
		JCheckBox rdbtnSGasVal = new JCheckBox("GasVal");
		rdbtnSGasVal.setModel(new MyButtonModel(1));
		rdbtnSGasVal.setSelected(true);
		pnlCheck1.add(rdbtnSGasVal);
		
		JCheckBox rdbtnSTempGasValHIGH = new JCheckBox("TempGasValHIGH");
		rdbtnSTempGasValHIGH.setModel(new MyButtonModel(2));
		rdbtnSTempGasValHIGH.setSelected(true);
		pnlCheck1.add(rdbtnSTempGasValHIGH);
		
		JCheckBox rdbtnSTempGasValMID = new JCheckBox("TempGasValMID");
		rdbtnSTempGasValMID.setModel(new MyButtonModel(3));
		rdbtnSTempGasValMID.setSelected(true);
		pnlCheck1.add(rdbtnSTempGasValMID);

		JCheckBox rdbtnSTempGasValLOW = new JCheckBox("TempGasValLOW");
		rdbtnSTempGasValLOW.setModel(new MyButtonModel(4));
		rdbtnSTempGasValLOW.setSelected(true);
		pnlCheck1.add(rdbtnSTempGasValLOW);
		
		JCheckBox rdbtnSChannelSelected = new JCheckBox("ChannelSelected");
		rdbtnSChannelSelected.setModel(new MyButtonModel(5));
		rdbtnSChannelSelected.setSelected(true);
		pnlCheck1.add(rdbtnSChannelSelected);
		
		JCheckBox rdbtnSTempGasValLOW_TEMP_DC = new JCheckBox("TempGasValLOW_TEMP_DC");
		rdbtnSTempGasValLOW_TEMP_DC.setModel(new MyButtonModel(6));
		rdbtnSTempGasValLOW_TEMP_DC.setSelected(true);
		pnlCheck1.add(rdbtnSTempGasValLOW_TEMP_DC);
		
		// Second row of checkboxes, for series indexes 7 to 14.
		JPanel pnlCheck2 = new JPanel();
		JCheckBox rdbtnSTempGasValLOW_TEMP = new JCheckBox("TempGasValLOW_TEMP");
		rdbtnSTempGasValLOW_TEMP.setModel(new MyButtonModel(7));
		rdbtnSTempGasValLOW_TEMP.setSelected(true);
		pnlCheck2.add(rdbtnSTempGasValLOW_TEMP);
		
		JCheckBox rdbtnSTempGasValMID_TEMP = new JCheckBox("TempGasValMID_TEMP");
		rdbtnSTempGasValMID_TEMP.setModel(new MyButtonModel(8));
		rdbtnSTempGasValMID_TEMP.setSelected(true);
		pnlCheck2.add(rdbtnSTempGasValMID_TEMP);
		
		JCheckBox rdbtnStsTempGasValHIGH_TEMP = new JCheckBox("tsTempGasValHIGH_TEMP");
		rdbtnStsTempGasValHIGH_TEMP.setModel(new MyButtonModel(9));
		rdbtnStsTempGasValHIGH_TEMP.setSelected(true);
		pnlCheck2.add(rdbtnStsTempGasValHIGH_TEMP);
		
		JCheckBox rdbtnSDC_power = new JCheckBox("DC_power");
		rdbtnSDC_power.setModel(new MyButtonModel(10));
		rdbtnSDC_power.setSelected(true);
		pnlCheck2.add(rdbtnSDC_power);
		
		JCheckBox rdbtnSM_temp_B = new JCheckBox("M_temp_B");
		rdbtnSM_temp_B.setModel(new MyButtonModel(11));
		rdbtnSM_temp_B.setSelected(true);
		pnlCheck2.add(rdbtnSM_temp_B);
		
		JCheckBox rdbtnStsAreaLOW = new JCheckBox("tsAreaLOW");
		rdbtnStsAreaLOW.setModel(new MyButtonModel(12));
		rdbtnStsAreaLOW.setSelected(true);
		pnlCheck2.add(rdbtnStsAreaLOW);
		
		JCheckBox rdbtnStsAreaMID = new JCheckBox("tsAreaMID");
		rdbtnStsAreaMID.setModel(new MyButtonModel(13));
		rdbtnStsAreaMID.setSelected(true);
		pnlCheck2.add(rdbtnStsAreaMID);
		
		JCheckBox rdbtnStsAreaHIGH = new JCheckBox("tsAreaHIGH");
		rdbtnStsAreaHIGH.setModel(new MyButtonModel(14));
		rdbtnStsAreaHIGH.setSelected(true);
		pnlCheck2.add(rdbtnStsAreaHIGH);
		

		// One column with four rows: chart, both checkbox rows, then the Load panel.
		addComponent(pnlChart, 0, 0, 1, 1);
		addComponent(pnlCheck1, 0, 1, 1, 1);
		addComponent(pnlCheck2, 0, 2, 1, 1);
		addComponent(pnlLog, 0, 3, 1, 1);
		

		// The frame shows itself at the end of construction, so callers only need to create it.
		setVisible (true);

	}
	
	/**
	 * Places a component at grid cell (x, y) spanning Wx by Wy cells and filling it; the zero
	 * weights here leave resizing to the row and column weights set on the layout in the
	 * constructor.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Lets the user pick a log file, then replaces every series with its contents. The first
	 * record is skipped, and each later record adds one point per series from columns 1 to 15,
	 * with column 0 not read. A success dialog follows a full load; any exception, such as a short
	 * row or a non-numeric cell, shows a warning instead, and rows read before it stay plotted.
	 */
	protected void importCSV() {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());         
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new LogFileFilter());
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	try {
				CsvReader csv = new CsvReader(fileChooser.getSelectedFile().toString());
				try {
					long i = 0 ;
					// All series are emptied first so points from an earlier load do not mix with
					// this file.
					tsGasVal.clear();
					tsCentValue.clear();
					tsTempGasValHIGH.clear();
					tsTempGasValMID.clear();
					tsTempGasValLOW.clear();
					tsChannelSelected.clear();
					tsTempGasValLOW_TEMP_DC.clear();
					
					tsTempGasValLOW_TEMP.clear();
					tsTempGasValMID_TEMP.clear();
					tsTempGasValHIGH_TEMP.clear();
					tsDC_power.clear();
					tsM_temp_B.clear();
					tsAreaHIGH.clear();
					tsAreaLOW.clear();
					tsAreaMID.clear();


					csv.setDelimiter(';');
					// Two reads leave the reader on the second record, so the first record (index
					// 0) is never plotted and the loop starts at index 1.
					csv.readRecord();
					csv.readRecord();
					// Runs while readRecord has moved the record index past the last handled one:
					// after the two reads the index is 1 and i is 0, so the first pass runs; once
					// a read leaves the index unchanged, the two are equal and the loop ends.
					while(csv.getCurrentRecord() > i) {
						i = csv.getCurrentRecord();
						// Points are stamped with the time of loading, not a time from the file;
						// the 1 ms sleep makes each row's Millisecond differ from the last,
						// otherwise addOrUpdate would overwrite the previous row at the same
						// period. A 1000-row file therefore spans at least one second on the axis.
						Millisecond m = new Millisecond();
						Thread.sleep(1);
						String[] value = csv.getValues();
						// Column n of the row feeds series index n-1, the same index its checkbox
						// controls; for example column 13 goes to tsAreaLOW at index 12.
						tsCentValue.addOrUpdate(m, Double.parseDouble(value[1]));
						tsGasVal.addOrUpdate(m, Double.parseDouble(value[2]));	
						tsTempGasValHIGH.addOrUpdate(m, Double.parseDouble(value[3]));
						tsTempGasValMID.addOrUpdate(m, Double.parseDouble(value[4]));
						tsTempGasValLOW.addOrUpdate(m, Double.parseDouble(value[5]));
						tsChannelSelected.addOrUpdate(m, Double.parseDouble(value[6]));
						tsTempGasValLOW_TEMP_DC.addOrUpdate(m, Double.parseDouble(value[7]));
						
						tsTempGasValLOW_TEMP.addOrUpdate(m, Double.parseDouble(value[8]));
						tsTempGasValMID_TEMP.addOrUpdate(m, Double.parseDouble(value[9]));
						tsTempGasValHIGH_TEMP.addOrUpdate(m, Double.parseDouble(value[10]));
						tsDC_power.addOrUpdate(m, Double.parseDouble(value[11]));
						tsM_temp_B.addOrUpdate(m, Double.parseDouble(value[12]));
						tsAreaLOW.addOrUpdate(m, Double.parseDouble(value[13]));
						tsAreaMID.addOrUpdate(m, Double.parseDouble(value[14]));
						tsAreaHIGH.addOrUpdate(m, Double.parseDouble(value[15]));
						csv.readRecord();
					}

				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}finally {
					if(csv != null) {
						csv.close();
					}
				}
				// Reached only when the whole file was read without an exception.
				CommonDialogs.show_INFORMATION_MESSAGE(this, "Dati salvati");
			} catch (Exception ex) {
				CommonDialogs.show_WARNING_MESSAGE(this,"Errore nel import");
			} 
				
        }

	}
	
	
	/**
	 * Creates new series objects, assigning this frame's series fields, and adds them to the dataset in
	 * the order the checkbox indexes expect.
	 */
	private TimeSeriesCollection getDataset() {
       TimeSeriesCollection dataset = new TimeSeriesCollection();
       tsCentValue = new TimeSeries("CentValue");
       dataset.addSeries(tsCentValue);
       tsGasVal = new TimeSeries("GasVal");
       dataset.addSeries(tsGasVal);
       tsTempGasValHIGH = new TimeSeries("TempGasValHIGH");
       dataset.addSeries(tsTempGasValHIGH);
       tsTempGasValMID = new TimeSeries("TempGasValMID");
       dataset.addSeries(tsTempGasValMID);
       tsTempGasValLOW = new TimeSeries("TempGasValLOW");
       dataset.addSeries(tsTempGasValLOW);
       tsChannelSelected = new TimeSeries("ChannelSelected");
       dataset.addSeries(tsChannelSelected);
       tsTempGasValLOW_TEMP_DC = new TimeSeries("TempGasValLOW_TEMP_DC");
       dataset.addSeries(tsTempGasValLOW_TEMP_DC);
       
       tsTempGasValLOW_TEMP = new TimeSeries("TempGasValLOW_TEMP");
       dataset.addSeries(tsTempGasValLOW_TEMP);
       tsTempGasValMID_TEMP = new TimeSeries("TempGasValMID_TEMP");
       dataset.addSeries(tsTempGasValMID_TEMP);
       tsTempGasValHIGH_TEMP = new TimeSeries("TempGasValHIGH_TEMP");
       dataset.addSeries(tsTempGasValHIGH_TEMP);
       tsDC_power = new TimeSeries("DC_power");
       dataset.addSeries(tsDC_power);
       tsM_temp_B = new TimeSeries("M_temp_B");
       dataset.addSeries(tsM_temp_B);
       tsAreaLOW = new TimeSeries("AreaLOW");
       dataset.addSeries(tsAreaLOW);
       tsAreaMID = new TimeSeries("tsAreaMID");
       dataset.addSeries(tsAreaMID);
       tsAreaHIGH = new TimeSeries("AreaHIGH");
       dataset.addSeries(tsAreaHIGH);


       
       
       return dataset;
    }

	/**
	 * Time-series chart over dataset with a legend and tooltips but no URLs; only series 0 and 1
	 * get fixed colours, and the rest use the renderer's default colours.
	 */
	private JFreeChart createChart() {
       JFreeChart result = ChartFactory.createTimeSeriesChart(
           "Area - Gas",
           "Time",
           "",
           this.dataset,
           true,
           true,
           false
       );
	    XYItemRenderer renderer = result.getXYPlot().getRenderer();
       renderer.setSeriesPaint(0, Color.blue);
       renderer.setSeriesPaint(1, Color.red);
       return result;
    }

    

	
}
