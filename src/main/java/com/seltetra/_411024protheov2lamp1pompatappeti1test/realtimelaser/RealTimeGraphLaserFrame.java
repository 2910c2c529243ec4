/*
 * Shows a live gas-reading window: a time-series chart of one value, a large label with the latest
 * reading, and rows of fields decoded from each instrument reply, plus buttons to log readings to
 * CSV, reload a CSV into the chart, save a PNG of the chart and run a timed open/close valve
 * sequence. Polling is a chain driven by replies: read() queues one Call on the instrument, the
 * reply arrives in commandNotification, and that handler calls read() again while running or
 * testRunning is set. read() walks the step counter curReading so that one pass can read realtime
 * data, fetch the 12-byte output block, write an open or a close, and finish with a realtime read.
 * Flags set in the handler (openValves, closeValves, readParameters) tell later passes which
 * writes are due, and callPending keeps start() and sequence() from launching a second chain.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.CsvFileFilter;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.ToolBox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Passes itself into each Call it queues, and the replies are handled in commandNotification; the
 * whole polling state lives in the fields below.
 */
public class RealTimeGraphLaserFrame extends JFrame implements ICommandEventListener {
	int process=0;
	/**
	 * Step of the polling cycle that read() resumes at: 1 realtime READ, 2 READ_PARAMETERS, 3
	 * WRITE_OPEN, 4 WRITE_CLOSE, above 4 the closing READ_ALL. After READ_ALL it is left at 2, so
	 * step 1 runs only on the very first pass or after a pass that queued nothing.
	 */
	private int curReading = 1;
	/**
	 * startTimePeak and startTimeIntervall hold System.nanoTime stamps; the elapsed times derived
	 * from them are stored in endTimePeak and endTimeIntervall in milliseconds.
	 */
	long startTimePeak;
	long endTimePeak;
	long startTimeIntervall;
	long endTimeIntervall;
	protected JFreeChart chart;
	XYPlot plot;
	
	private JFileChooser fileChooser;
	/**
	 * Static, so getDataset replaces it on each construction, and clear, load and updategraph act
	 * on whichever series was created last.
	 */
	static TimeSeries tsGasVal;
	TimeSeriesCollection dataset;
	/**
	 * Replaced by the reply data of READ_PARAMETERS, which serves as the template copied into
	 * dataOpen and dataClose.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Counts readings for the 1 S and 10 s log intervals; both intervals share it and it is reset
	 * only after a write.
	 */
	int intervalcounter = 0;
	protected BufferedWriter logRealTimeWriter;
	
	/**
	 * Second-resolution stamp used in snapshot file names.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern(
			"dd/MM/yy HH:mm:ss");
	private DateTime datetime;
	DateTimeFormatter outDateFormatter = DateTimeFormat.forPattern(
			"dd/MM/yy");
	DateTimeFormatter outTimeFormatter = DateTimeFormat.forPattern(
			"HH:mm:ss.SSS");

	
	/**
	 * True only while logRealTimeWriter is open; log() toggles it.
	 */
	private boolean loggerActive = false;
	protected StringBuilder logString;
	ProtheoV2LM1PTA1T protheo;

	/**
	 * running mirrors the Start toggle; testRunning keeps polling alive during a valve sequence
	 * until its last close, even with Start off.
	 */
	private boolean running = false;
	private boolean testRunning=false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last queued Call and is cleared as soon
	 * as any reply arrives; start() and sequence() call read() only when it is false.
	 */
	private boolean callPending=false;
	/**
	 * Consecutive failed replies; any good reply resets it, and the sixth failure in a row stops
	 * running.
	 */
	private int comunicationErr = 0;
	
	private JComboBox<String> comboInterval;
	private JButton btnLog;
	private JButton btnLoadLog;
	private JButton btnPhoto;
	private JButton btnClear;
	private JButton btnSequence;
	private JComboBox<String> comboPeakNumbers;
	private JComboBox<String> comboIntervalPeakDistance;
	private JComboBox<String> comboIntervalPeakTime;
	JToggleButton btnStart;
	
	JTextField txtGlobalAllarmeAbilitato;
	JTextField txtCurrentStatus;
	JTextField txtCurMenu;
	
	JTextField txtSerialNumber;
	JTextField txtCounter;
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;	
	JTextField txtStatus;	
	JTextField txtPrimaryData;
	JTextField txtcentValue;
	JTextField txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP;
	JTextField txttempGasValHIGH_TEMP;
	JTextField txttempGasValLOW;
	JTextField txttempGasValMID;
	JTextField txttempGasValHIGH;
	JTextField txtchannelSelected;
	RealTimeLaser realTime = new RealTimeLaser();
	
	
	private SeltetraApplication application;
	
	
	private JLabel lblgasVal;
	private JPanel pnlComponet;
	private JPanel pnlRow1;
	private JPanel pnlRow2;
	private JPanel pnlRow3;
	/**
	 * peakTimeDistance and peakTime are milliseconds and peakNumbers is a count, all set by
	 * sequence(); 0 means nothing was chosen.
	 */
	private int peakTimeDistance;
	private int peakNumbers;
	/**
	 * Closes done so far in the current sequence; WRITE_CLOSE increments it, and the sequence ends
	 * when it reaches peakNumbers.
	 */
	private int curPeak;
	private int peakTime;
	/**
	 * 12-byte write buffers built from the READ_PARAMETERS reply, identical except for byte 7 (1
	 * in dataOpen, 0 in dataClose).
	 */
	private ByteBuffer dataOpen;
	private ByteBuffer dataClose;
	/**
	 * closeValves means a WRITE_CLOSE is due once peakTime has passed, openValves that a
	 * WRITE_OPEN is due once peakTimeDistance has passed, and readParameters that step 2 must
	 * fetch the output block. Each flag is cleared only by a successful reply of its own type, so
	 * a failed write is queued again on a later pass.
	 */
	private boolean closeValves;
	private boolean openValves;
	private boolean readParameters;
	/**
	 * First millisecond of the latest graph point; read() places the start and stop markers at
	 * this x position.
	 */
	private double millis;
	private int fontSize;
	/**
	 * Builds the whole window: the chart on top in the only growing row, then the control panel
	 * and three rows of label/field pairs at 25 px each. Closing only disposes the frame, and
	 * dispose() is overridden to stop polling and close the log.
	 */
	public RealTimeGraphLaserFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = ((ProtheoV2LM1PTA1T) application.getInstrumentFromApplication());
		// Point size of the big reading label.
		fontSize = 64;
		setSize(new Dimension(800, 550));
		// Get the size of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Determine the new location of the window
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window: on a 1920x1080 screen the 800x550 frame lands at x=(1920-800)/2=560,
		// y=(1080-550)/2=265.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		// Move the window
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only row 0 (the chart) has weight, so extra height goes to the chart while rows 1-4 keep
		// their 25 px.
		gridBagLayout.rowWeights = 
				new double[] { 1.0, 0.0, 0.0, 0.0, 0.0 };
		gridBagLayout.rowHeights = 
				new int[] { 0, 25, 25, 25, 25 };
		gridBagLayout.columnWeights = 
				new double[] { 1.0 };
		// A single column of width 0 with weight 1.0, so every row stretches to the frame width.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		dataset = getDataset();
		chart = createChart();
		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));

		GridBagLayout gridBagButLayout = new GridBagLayout();
		gridBagButLayout.rowHeights = 
				new int[] { 25, 25 };
		gridBagButLayout.columnWidths = 
				new int[] { 400, 100, 200 };
		gridBagButLayout.rowWeights = 
				new double[] { 0.5, 0.5 };
		gridBagButLayout.columnWeights = 
				new double[] { 1.0, 0.0, 0.0 };
		pnlComponet = new JPanel(gridBagButLayout);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		
		btnPhoto = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("Photo"));
		btnPhoto.setPreferredSize(new Dimension(70, 25));
		btnPhoto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				takephoto();
			}
		});
		pnlButton.add(btnPhoto);
		
		btnLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
		btnLog.setPreferredSize(new Dimension(70, 25));
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				log();
			}
		});
		pnlButton.add(btnLog);
		
		btnLoadLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
		btnLoadLog.setPreferredSize(new Dimension(70, 25));
		btnLoadLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		pnlButton.add(btnLoadLog);
		
		// Log interval: index 0 writes every reading, index 1 every fifth and index 2 every 46th
		// (see commandNotification).
		comboInterval = new JComboBox<String>(
				new String[] { 
						SeltetraApplication.getInstance().getStringTranslation("Fast"), 
						SeltetraApplication.getInstance().getStringTranslation("1 S"), 
						SeltetraApplication.getInstance().getStringTranslation("10 s") });
		// The placeholder is not one of the items, so getSelectedIndex returns -1 until the user
		// picks one; the three sequence combos behave the same way.
		comboInterval.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboInterval.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(comboInterval);
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(70, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();				
			}
		});
		pnlButton.add(btnStart);
		
		JPanel pnlButton1 = new JPanel(new FlowLayout());
		btnClear = new JButton(
						SeltetraApplication.getInstance().getStringTranslation("Clear"));
		btnClear.setPreferredSize(new Dimension(70, 25));
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});
		pnlButton1.add(btnClear);
		
		// Pause between peaks; sequence() maps these indices to 500-10000 ms.
		comboIntervalPeakDistance = new JComboBox<String>(
				new String[] { 
						SeltetraApplication.getInstance().getStringTranslation("0.5 s"), 
						SeltetraApplication.getInstance().getStringTranslation("1 s"),
						SeltetraApplication.getInstance().getStringTranslation("1.5 s"),
						SeltetraApplication.getInstance().getStringTranslation("2 s"),
						SeltetraApplication.getInstance().getStringTranslation("5 s"),
						SeltetraApplication.getInstance().getStringTranslation("10 s")});
		comboIntervalPeakDistance.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakDistance.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboIntervalPeakDistance);
		
		// Open duration of each peak, mapped to 100-5000 ms.
		comboIntervalPeakTime = new JComboBox<String>(
				new String[] { 
						SeltetraApplication.getInstance().getStringTranslation("0.1 s"), 
						SeltetraApplication.getInstance().getStringTranslation("0.2 s"),
						SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
						SeltetraApplication.getInstance().getStringTranslation("1 s"),
						SeltetraApplication.getInstance().getStringTranslation("5 s") });
		comboIntervalPeakTime.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakTime.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboIntervalPeakTime);
		
		// Number of peaks, mapped to 1-20.
		comboPeakNumbers = new JComboBox<String>(
				new String[] { 
						SeltetraApplication.getInstance().getStringTranslation("1"), 
						SeltetraApplication.getInstance().getStringTranslation("2"),
						SeltetraApplication.getInstance().getStringTranslation("3"),
						SeltetraApplication.getInstance().getStringTranslation("5"),
						SeltetraApplication.getInstance().getStringTranslation("10"),
						SeltetraApplication.getInstance().getStringTranslation("15"),
						SeltetraApplication.getInstance().getStringTranslation("20")});
		comboPeakNumbers.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboPeakNumbers.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboPeakNumbers);
		
		btnSequence = new JButton(SeltetraApplication.getInstance().getStringTranslation("Sequence"));
		btnSequence.setPreferredSize(new Dimension(70, 25));
		btnSequence.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sequence();
			}
		});
		pnlButton1.add(btnSequence);
		// Large red label that commandNotification rewrites with each displayed reading.
		lblgasVal = new JLabel();
		lblgasVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblgasVal.setForeground(Color.RED);
		Font font = new Font(lblgasVal.getFont().getFontName(), Font.BOLD, fontSize);
		lblgasVal.setFont(font);
		lblgasVal.setText("0.0");
		// Control panel: the two button rows sit in column 0, and the reading label starts at
		// column 2 of the second row.
		addButComponent(pnlButton, 0, 0, 1, 1);
		addButComponent(pnlButton1, 0, 1, 1, 1);
		addButComponent(lblgasVal, 2, 1,2, 1);
		
		// One layout object serves pnlRow1, pnlRow2 and pnlRow3, so its arrays shape all three.
		// Even columns hold labels, sized by their 70 px preferred width with no weight, and odd
		// columns hold fields at least 60 px wide that share the spare width.
		GridBagLayout gridBagRWLayout = new GridBagLayout();
		gridBagRWLayout.rowWeights = 
				new double[] { 0.0 };
		gridBagRWLayout.rowHeights = 
				new int[] { 25 };
		gridBagRWLayout.columnWeights = 
				new double[] { 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagRWLayout.columnWidths = 
				new int[] { 0, 60, 0, 60 , 0, 60, 0, 60 , 0, 60, 0, 60};
		 pnlRow1 = new JPanel(gridBagRWLayout);
		 
		 	JLabel lblAllarmeAbilitato = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		 lblAllarmeAbilitato.setPreferredSize(new Dimension(70, 25));
		 addRW1Component(lblAllarmeAbilitato, 0, 0, 1, 1);
		 txtGlobalAllarmeAbilitato = new JTextField(); 
		 addRW1Component(txtGlobalAllarmeAbilitato, 1, 0, 1, 1);
		 
		 JLabel lblCurMenu = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("CurMenu"));
		 lblCurMenu.setPreferredSize(new Dimension(70, 25));
		 addRW1Component(lblCurMenu,2, 0, 1, 1);
		 txtCurMenu =new JTextField();
		 addRW1Component(txtCurMenu, 3, 0, 1, 1);
		 
		 JLabel lblStatus = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("CurrentStatus"));
		 lblStatus.setPreferredSize(new Dimension(70, 25));
		 addRW1Component(lblStatus,4, 0, 1, 1);
		 txtCurrentStatus = new JTextField();
		 addRW1Component(txtCurrentStatus,5, 0, 1, 1);
		 
		 JLabel lblValMID_TEMP = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
		 lblValMID_TEMP.setPreferredSize(new Dimension(70, 25));
		 addRW1Component(lblValMID_TEMP, 6, 0, 1, 1);
		 txttempGasValMID_TEMP = new JTextField();
		 addRW1Component(txttempGasValMID_TEMP, 7, 0, 1, 1);
		 
		 JLabel lblValMID = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("tempGasValMID"));
		 lblValMID.setPreferredSize(new Dimension(70, 25));
		 addRW1Component(lblValMID, 8, 0, 1, 1);
		 txttempGasValMID = new JTextField();
		 addRW1Component(txttempGasValMID, 9, 0, 1, 1);
		 
		 JLabel lblValHIGH = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
		 lblValHIGH.setPreferredSize(new Dimension(70, 25));
		 addRW1Component(lblValHIGH, 10, 0, 1, 1);
		 txttempGasValHIGH = new JTextField();
		 addRW1Component(txttempGasValHIGH, 11, 0, 1, 1);
		 
		 pnlRow2 = new JPanel(gridBagRWLayout);
		 
		 JLabel lblSerialNumber = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("SerialNumber"));
		 lblSerialNumber.setPreferredSize(new Dimension(70, 25));
		 addRW2Component(lblSerialNumber, 0, 0, 1, 1);
		 txtSerialNumber = new JTextField();
		 addRW2Component(txtSerialNumber, 1, 0, 1, 1);
		 
		 JLabel lblCounter = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("Counter"));
		 lblCounter.setPreferredSize(new Dimension(70, 25));
		 addRW2Component(lblCounter, 2, 0, 1, 1);
		 txtCounter = new JTextField();
		 addRW2Component(txtCounter, 3, 0, 1, 1);
		 
		 JLabel lblFW_A = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		 lblFW_A.setPreferredSize(new Dimension(70, 25));
		 addRW2Component(lblFW_A, 4, 0, 1, 1);
		 txtFW_A = new JTextField();
		 addRW2Component(txtFW_A, 5, 0, 1, 1);
		 
		 JLabel lblvalHIGH_TEMP = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
		 lblvalHIGH_TEMP.setPreferredSize(new Dimension(70, 25));
		 addRW2Component(lblvalHIGH_TEMP, 6, 0, 1, 1);
		 txttempGasValHIGH_TEMP = new JTextField();
		 addRW2Component(txttempGasValHIGH_TEMP, 7, 0, 1, 1);
		 
		 JLabel lblCentValue = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("centValue"));
		 lblCentValue.setPreferredSize(new Dimension(70, 25));
		 addRW2Component(lblCentValue, 8, 0, 1, 1);
		 txtcentValue = new JTextField();
		 addRW2Component(txtcentValue, 9, 0, 1, 1);
		 
		 JLabel lblValLOW_TEMP = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
		 lblValLOW_TEMP.setPreferredSize(new Dimension(70, 25));
		 addRW2Component(lblValLOW_TEMP, 10, 0, 1, 1);
		 txttempGasValLOW_TEMP = new JTextField();
		 addRW2Component(txttempGasValLOW_TEMP, 11, 0, 1, 1);
		 
		 pnlRow3 = new JPanel(gridBagRWLayout);
		 
		 JLabel lblFW_B = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("FW_B"));
		 lblFW_B.setPreferredSize(new Dimension(70, 25));
		 addRW3Component(lblFW_B, 0, 0, 1, 1);
		 txtFW_B = new JTextField();
		 addRW3Component(txtFW_B, 1, 0, 1, 1);
		 
		 JLabel lbl_FW_C = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("FW_C"));
		 lbl_FW_C.setPreferredSize(new Dimension(70, 25));
		 addRW3Component(lbl_FW_C, 2, 0, 1, 1);
		 txtFW_C = new JTextField();
		 addRW3Component(txtFW_C, 3, 0, 1, 1);
		 
		 JLabel lblSN = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("SN"));
		 lblSN.setPreferredSize(new Dimension(70, 25));
		 addRW3Component(lblSN, 4, 0, 1, 1);
		 txtSN = new JTextField();
		 addRW3Component(txtSN, 5, 0, 1, 1);
		 
		 JLabel lblValLOW = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW"));
		 lblValLOW.setPreferredSize(new Dimension(70, 25));
		 addRW3Component(lblValLOW, 6, 0, 1, 1);
		 txttempGasValLOW = new JTextField();
		 addRW3Component(txttempGasValLOW, 7, 0, 1, 1);
		 
		 JLabel lblChannel = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
		 lblChannel.setPreferredSize(new Dimension(70, 25));
		 addRW3Component(lblChannel, 8, 0, 1, 1);
		 txtchannelSelected = new JTextField();
		 addRW3Component(txtchannelSelected, 9, 0, 1, 1);
		 
		 JLabel lblStatus1 = new JLabel(
					SeltetraApplication.getInstance().getStringTranslation("Status"));
		 lblStatus1.setPreferredSize(new Dimension(70, 25));
		 addRW3Component(lblStatus1, 10, 0, 1, 1);
		 txtStatus = new JTextField();
		 addRW3Component(txtStatus, 11, 0, 1, 1);
		 
		// Stacks the chart and the four panels in rows 0-4 of the content pane, matching
		// rowHeights above.
		addComponent(pnlChart, 0, 0, 1, 1);
		addComponent(pnlComponet, 0, 1, 1, 1);
		addComponent(pnlRow1, 0, 2, 1, 1);
		addComponent(pnlRow2, 0, 3, 1, 1);
		addComponent(pnlRow3, 0, 4, 1, 1);
		
	}
	/**
	 * Reads the three sequence combos into peakNumbers, peakTime and peakTimeDistance, then arms
	 * the sequence. Example: picking 3, 0.2 s and 1 s gives three opens lasting at least 200 ms
	 * each, with more than 1000 ms from each close to the next open.
	 */
	protected void sequence() {
		int selectedIndex = comboPeakNumbers.getSelectedIndex();
		switch(selectedIndex){
		case 0:
			peakNumbers = 1;
			break;
		case 1:
			peakNumbers = 2;
			break;
		case 2:
			peakNumbers = 3;
			break;
		case 3:
			peakNumbers = 5;
			break;
		case 4:
			peakNumbers = 10;
			break;
		case 5:
			peakNumbers = 15;
			break;
		case 6:
			peakNumbers = 20;
			break;
		// Index -1 (placeholder still shown) gives 0; with 0 peaks the READ_PARAMETERS reply ends
		// the test without writing.
		default:
			peakNumbers = 0;
			break;
		}
		selectedIndex = comboIntervalPeakTime.getSelectedIndex();
		switch(selectedIndex){
		case 0:
			peakTime = 100;
			break;
		case 1:
			peakTime = 200;
			break;
		case 2:
			peakTime = 500;
			break;
		case 3:
			peakTime = 1000;
			break;
		case 4:
			peakTime = 5000;
			break;
		default:
			peakTime = 0;
			break;
		}
		selectedIndex = comboIntervalPeakDistance.getSelectedIndex();
		switch(selectedIndex){
		case 0:
			peakTimeDistance = 500;
			break;
		case 1:
			peakTimeDistance = 1000;
			break;
		case 2:
			peakTimeDistance = 1500;
			break;
		case 3:
			peakTimeDistance = 2000;
			break;
		case 4:
			peakTimeDistance = 5000;
			break;
		case 5:
			peakTimeDistance = 10000;
			break;
		default:
			peakTimeDistance = 0;
			break;
		}
		// If a chain is already polling, this just rearms the flags. read() is started only
		// when no request is pending, so that a second polling chain is not launched next to the
		// running loop.
		curPeak = 0;
		readParameters = true;
		// Keeps commandNotification calling read() even when Start is off, until the last
		// WRITE_CLOSE or a zero peak count clears it.
		testRunning =true;
		// When a request is pending the existing loop picks up readParameters at step 2.
		if(!callPending)read();
		
	}
	/**
	 * Empties the shared series; markers already added to the plot stay.
	 */
	protected void clear() {
		tsGasVal.clear();
		
	}
	/**
	 * The add helpers differ only in the target panel. Constraint weights are 0, so growth comes
	 * from each layout's weight arrays, and BOTH makes the component fill its cell.
	 */
	private void addRW3Component(JComponent component, int x,
			int y, int Wx, int Wy) {
		pnlRow3.add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0,
								0, 0, 0), 0, 0));
	}
	private void addRW2Component(JComponent component, int x,
			int y, int Wx, int Wy) {
		pnlRow2.add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0,
								0, 0, 0), 0, 0));
	}
	private void addRW1Component(JComponent component, int x,
			int y, int Wx, int Wy) {
		pnlRow1.add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0,
								0, 0, 0), 0, 0));
	}
	
	private void addButComponent(JComponent component, int x,
			int y, int Wx, int Wy) {
		pnlComponet.add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0,
								0, 0, 0), 0, 0));
	}
	/**
	 * Same as the panel helpers, but adds to the content pane with a 2 px inset on every side.
	 */
	private void addComponent(JComponent component, int x,
			int y, int Wx, int Wy) {
		getContentPane().add(component,
					new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
							0));
		}
	/**
	 * Replaces the graph with column 1 of a ';'-separated CSV, such as a file written by log().
	 * Start and Log are disabled while the dialog and the import run, and both are re-enabled
	 * afterwards whatever the outcome.
	 */
	protected void load() {
		btnStart.setEnabled(false);
		btnLog.setEnabled(false);
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			try {
				CsvReader csv = new CsvReader(fileChooser.getSelectedFile()
						.toString());
				try {
					// Index of the last record handled; the loop ends when readRecord no longer
					// advances getCurrentRecord, which is how the end of the file shows up.
					long i =0;
					tsGasVal.clear();
					csv.setDelimiter(';');
					// The first record is read and skipped; the second is the first one plotted.
					csv.readRecord();
					csv.readRecord();
					while (csv.getCurrentRecord() > i) {
						i = csv.getCurrentRecord();
						// Points get the current time, not the date and time columns from the
						// file, so the loaded curve is replotted as a dense run of one point per
						// millisecond.
						Millisecond m = new Millisecond();
						
						// keeps each loaded point on its own millisecond
						Thread.sleep(1);
						String value[] = csv.getValues();
						// Column 1 is the value column of the log layout serial;value;date;time. A
						// short row or a non-number throws and ends the import with the warning,
						// and points added before that stay on the graph.
						tsGasVal.addOrUpdate(m, Double.parseDouble(value[1]));

						csv.readRecord();
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				} finally {
					if (csv != null) {
						csv.close();
					}
				}
				CommonDialogs.show_INFORMATION_MESSAGE(this, "Data loaded");
			} catch (Exception ex) {
				CommonDialogs.show_WARNING_MESSAGE(this, "Import error");

			}

		}
		btnStart.setEnabled(true);
		btnLog.setEnabled(true);
		
	}

	/**
	 * Toggles CSV logging. Turning it on asks for a file, opens a writer over it and only then
	 * sets loggerActive, with Load disabled while logging. Turning it off clears the flag, closes
	 * the writer and restores Load.
	 */
	protected void log() {
		if (!loggerActive) {
			
			btnLoadLog.setEnabled(false);
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CsvFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// ".csv" is always appended to the chosen name.
				File logFile = new File(fileChooser.getSelectedFile().toString()
						+ ".csv");
				try {
					if (!logFile.exists()) {
						logFile.createNewFile();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					logRealTimeWriter = null;
					// FileWriter without append, so an existing file is overwritten. On failure
					// the Load button is restored and logging stays off.
					logRealTimeWriter = new BufferedWriter(new FileWriter(logFile));

				} catch (IOException e1) {
					e1.printStackTrace();
					btnLoadLog.setEnabled(true);
					return;
				}
				// The logger is marked active only once the writer is open.
				loggerActive = true;
				btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
			}
		} else {
			loggerActive = false;
			btnLoadLog.setEnabled(true);
			btnLog.setText(
					SeltetraApplication.getInstance().getStringTranslation("L OFF"));
			try {
				logRealTimeWriter.close();
			} catch (IOException e1) {

				e1.printStackTrace();
			}

		}

	}

	/**
	 * Writes a 500x300 PNG of the chart into the image folder, named from the current time to the
	 * second, so two photos taken in the same second share a name. Write errors are only printed.
	 */
	public void takephoto() {
		DateTime datetime = new DateTime();
		try {
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(),
					datetime.toString(logFormatter) + "graph.png"), chart, 500, 300);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the single-series collection the chart draws and stores the series in the static
	 * field.
	 */
	private TimeSeriesCollection getDataset() {
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		tsGasVal = new TimeSeries("Gas Value");
		dataset.addSeries(tsGasVal);
		return dataset;
	}

	/**
	 * Adds a point at the current millisecond; addOrUpdate replaces the value if a point already
	 * sits at that millisecond. millis is kept for the markers drawn in read().
	 */
	public void updategraph(float value) {
		Millisecond m = new Millisecond();
		millis = m.getFirstMillisecond();
		tsGasVal.addOrUpdate(m, value);
	}

	/**
	 * Time-series chart with no legend and tooltips on; an upper margin of 0 keeps the newest
	 * point at the right edge, and series 0 is drawn blue.
	 */
	private JFreeChart createChart() {
		JFreeChart result = ChartFactory.createTimeSeriesChart("CH4", "Time",
				"PPM", dataset, false, true, false);
		plot = result.getXYPlot();
		plot.getDomainAxis().setUpperMargin(0);
		XYItemRenderer renderer = result.getXYPlot().getRenderer();
		renderer.setSeriesPaint(0, Color.blue);

		return result;
	}

	/**
	 * Reply handler for every queued Call. It counts failures, updates the sequence flags by
	 * operation type, refreshes the fields, graph and log for readings, then continues the chain
	 * by calling read() while running or testRunning. Exceptions are caught and printed, and a
	 * reply that throws does not reach read(), so the chain stops there.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
		// Any reply, good or bad, lets start() and sequence() call read() again.
		callPending = false;
		// A failed reply changes no flag and no field; curReading has already moved on, so the
		// chain continues with the next step.
		if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			comunicationErr++;
		else {
			comunicationErr = 0;
			float curValue;
			// only realtime readings refresh the display, the graph and the log
			boolean updateValues = false;
			// One timestamp per reply, used for both the date and the time column of the log line.
			datetime = new DateTime();
			
			switch(event.getOpType()){
			// Open confirmed: start timing the peak and make step 4 due.
			case WRITE_OPEN:
				openValves = false;
				startTimePeak = System.nanoTime();
				closeValves = true;
				break;
			// Close confirmed. With peakNumbers 3, closes 1 and 2 rearm openValves and restart
			// both timers, and the third close (curPeak 3) ends the test.
			case WRITE_CLOSE:
				curPeak++;
				closeValves = false;
				if(curPeak < peakNumbers){
					startTimeIntervall = System.nanoTime();
					startTimePeak = System.nanoTime();
					openValves = true;
				}else {
					testRunning = false;
				}
				break;
			// Builds both write buffers from the current 12-byte output block.
			case READ_PARAMETERS:
				readParameters = false;
				data = event.getData();
				dataOpen = ByteBuffer.allocate(12);
				dataClose = ByteBuffer.allocate(12);
				for(int idx=0; idx<12; idx++){
					// Only byte 7 differs, 1 to open and 0 to close; the other 11 bytes are
					// written back as they were read.
					if(idx==7){
						dataOpen.put((byte)1);
						dataClose.put((byte)0);
					}else{
						// Absolute get, so the copy does not move the position of data.
						dataOpen.put(data.get(idx));
						dataClose.put(data.get(idx));
					}
				}
				// With no peak count chosen, the test stops here without writing.
				if(peakNumbers > 0){
					openValves = true;
				}else{
					testRunning = false;
				}
				break;
			case READ:
				updateValues = true;
				break;
			// READ_ALL is the read at the end of each pass; its values are shown only while Start
			// is on, so a sequence run alone leaves the display unchanged.
			case READ_ALL:
				updateValues = running;
				break;
			default:
				break;
			}
			if (updateValues) {
				// realTime decodes the reply block, and the fields below are filled from its
				// getters.
				realTime.setRealtime(event.getData());
				txtCounter.setText(realTime.getCounter());
				// Shows FW_A and FW_B together as A.B.
				txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
				txtSN.setText(realTime.getSN());
				txtStatus.setText(realTime.getStatus());
				txtcentValue.setText(realTime.getCentValue());
				txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
				txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
				txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
				txttempGasValLOW.setText(realTime.getTempGasValLOW());
				txttempGasValMID.setText(realTime.getTempGasValMID());
				txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
				txtchannelSelected.setText(realTime.getChannelSelected());
				
				curValue = realTime.getPrimaryData();
		
				lblgasVal.setText(Float.toString(curValue));
				// Log line: serial;value;dd/MM/yy;HH:mm:ss.SSS, the layout that load() reads
				// column 1 from.
				logString = new StringBuilder();
				logString.append(protheo.getSerialNumber() + ";");
				logString.append(curValue + ";");
				logString.append(datetime.toString(outDateFormatter) + ";");
				logString.append(datetime.toString(outTimeFormatter));
				updategraph(curValue);
				if (loggerActive) {
					try {
						// Index 1 writes on every 5th displayed reading (counter above 4) and
						// index 2 on every 46th (above 45); index 0 and the -1 placeholder write
						// every reading. The count is in readings, not in time.
						int selectedIndex = comboInterval.getSelectedIndex();
						switch (selectedIndex) {
						case (1):
							intervalcounter++;
							if (intervalcounter > 4) {
								logRealTimeWriter.write(logString.toString());
								logRealTimeWriter.newLine();
								intervalcounter = 0;
							}
							break;
						case (2):
							intervalcounter++;
							if (intervalcounter > 45) {
								logRealTimeWriter.write(logString.toString());
								logRealTimeWriter.newLine();
								intervalcounter = 0;
							}
							break;
						default:
							logRealTimeWriter.write(logString.toString());
							logRealTimeWriter.newLine();
							break;
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// On the sixth consecutive failure Start is reset and running is cleared; testRunning is
		// left as it is.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
		// Continues the chain; with both flags off, polling stops after this reply.
		if (running || testRunning){
			read();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Queues at most one Call per invocation, walking curReading from where the last pass stopped
	 * and returning right after a queue so that the next step waits for the reply. A step whose
	 * condition is not met is skipped by bumping curReading and falling through to the next check.
	 */
	void read() {
		if (curReading == 1) {
			if(running){
				callPending = protheo.addCallToProcessingQueue(new Call(
						true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo
								.getRealTimeAddress(), 70, null,
						application.getLoggedUser(),
						FUNCTION_TYPE.READ,
						this));
				curReading++;
				return;
			}else{
				curReading++;
			}
			}
		// Step 2 fetches the 12-byte output block after a sequence has been armed.
		if (curReading == 2) {
			if (readParameters) {
				callPending = protheo.addCallToProcessingQueue(new Call(
							false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo
									.getDigitalOutputAddress(), 12, null,
									application.getLoggedUser(),
									FUNCTION_TYPE.READ_PARAMETERS,
									this));
				curReading++;
				return;
			}else{
				curReading++;
			}
		}
		// Step 3 opens once more than peakTimeDistance ms have passed since startTimeIntervall.
		if (curReading == 3) {
			if (openValves) {
				// Nanoseconds divided by 1e6 give milliseconds: a difference of 1 500 000 000 ns
				// is 1500 ms, which exceeds a 1000 ms distance.
				endTimeIntervall = (System.nanoTime() - startTimeIntervall) / (int) 1e6;
				if (endTimeIntervall > peakTimeDistance) {
					callPending = protheo.addCallToProcessingQueue(new Call(
								false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo
										.getDigitalOutputAddress(), 12, dataOpen,
										application.getLoggedUser(),
										FUNCTION_TYPE.WRITE_OPEN,
										this));
					// Green start line at the time of the last graph point.
					Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.green);
					marker.setStroke(new BasicStroke(3.0f));
					marker.setLabel("start");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					plot.addDomainMarker(marker);
					curReading++;
					return;
				} else {
					curReading++;
				}
			} else {
				curReading++;
			}
		}
		// Step 4 closes once more than peakTime ms have passed since startTimePeak, and draws a
		// red stop line.
		if (curReading == 4) {
			if (closeValves) {
				endTimePeak = (System.nanoTime() - startTimePeak) / (int) 1e6;
				if (endTimePeak > peakTime) {
					callPending = protheo.addCallToProcessingQueue(new Call(
								false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo
										.getDigitalOutputAddress(), 12, dataClose,
										application.getLoggedUser(),
										FUNCTION_TYPE.WRITE_CLOSE,
										this));
					Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.red);
					marker.setStroke(new BasicStroke(3.0f));
					marker.setLabel("stop");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					plot.addDomainMarker(marker);
					curReading++;
					return;
				} else {
					curReading++;
				}
			} else {
				curReading++;
			}
		}
		// End of pass: curReading returns to 1, and while either flag is set a READ_ALL is queued
		// and the counter set to 2, so the next pass begins at step 2.
		if (curReading > 4) {
			curReading = 1;
			if (running || testRunning) {
				callPending = protheo.addCallToProcessingQueue(new Call(
						true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo
								.getRealTimeAddress(), 70, null,
						application.getLoggedUser(),
						FUNCTION_TYPE.READ_ALL,
						this));
				curReading++;
				return;
			}
		}
	}
	/**
	 * Start toggle: selecting it sets running and starts a chain only if no reply is awaited.
	 * Deselecting only clears running, and the chain ends after the next reply unless a sequence
	 * keeps testRunning set.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			if(!callPending)
				read();
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	/**
	 * Stops polling and, if logging is on, calls log() to turn it off and close the file before
	 * the frame goes away.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		if (loggerActive)
			log();
		super.dispose();
	}
}
