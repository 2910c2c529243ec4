/*
 * Shows a live CH4 chart of an instrument's primary reading, with text fields for its realtime
 * values, CSV logging, CSV reload, PNG snapshots and a timed valve-pulse test. Requests and
 * replies form a chain: read() queues at most one instrument Call per invocation. The instrument
 * answers through commandNotification, which updates the chart, fields and log, then calls read()
 * again while running or testRunning is set. curReading walks read() through realtime read,
 * parameter read, valve open and valve close. callPending marks an outstanding call, and start()
 * and sequence() only call read() themselves when none is pending.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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
import org.jfree.chart.axis.ValueAxis;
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
 * Every queued Call passes this frame as its listener, so each instrument reply comes back to
 * commandNotification.
 */
public class RealTimeGraphLaserFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	/**
	 * Step of the poll cycle that read() is at: 1 realtime read, 2 parameter read, 3 valve open, 4
	 * valve close; above 4 it wraps back to 1.
	 */
	private int curReading = 1;
    /**
     * System.nanoTime() start instants and elapsed milliseconds for the current pulse (Peak) and
     * for the gap since the last close (Intervall).
     */
    long startTimePeak;
    long endTimePeak;
    long startTimeIntervall;
    long endTimeIntervall;
    
	protected JFreeChart chart;
	XYPlot plot;
	private JFileChooser fileChooser;

	/**
	 * Static, so it is shared by every instance; each constructor call replaces it with the newest
	 * frame's series, and updategraph, clear and load all write to whatever it holds.
	 */
	static TimeSeries tsGasVal;
	TimeSeriesCollection dataset;
	/**
	 * Overwritten by the 12 output bytes returned by each READ_PARAMETERS reply.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	
	// LOGGER VARIABLES
	int intervalcounter = 0;
	/**
	 * Open only while loggerActive is true; log() opens it when logging starts and closes it when
	 * logging stops.
	 */
	protected BufferedWriter logRealTimeWriter;
	/**
	 * Gives the snapshot PNG name prefix at one-second resolution, so two snapshots taken in the
	 * same second get the same file name.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat
			.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat
			.forPattern("dd/MM/yy HH:mm:ss");
	private DateTime datetime;

	DateTimeFormatter outDateFormatter = DateTimeFormat.forPattern("dd/MM/yy");
	/**
	 * In Joda's pattern syntax hh is the 1 to 12 clock hour, and no half-day marker is written to
	 * the log.
	 */
	DateTimeFormatter outTimeFormatter = DateTimeFormat
			.forPattern("hh:mm:ss.SSS");
	private boolean loggerActive = false;

	protected StringBuilder logString;
	ProtheoV1LF1PTT2T protheo;
	private boolean running = false;
	private boolean testRunning = false;
	/**
	 * volatile, so a value written on one thread is visible to any other thread that reads it.
	 */
	private volatile boolean callPending = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it, and the sixth failure in a row
	 * stops the realtime run.
	 */
	private int comunicationErr = 0;
	private JComboBox<String> comboInterval;
	private JButton btnLog, btnLoadLog, btnPhoto, btnClear, btnSequence;
	private JComboBox<String> comboPeakNumbers;
	private JComboBox<String> comboIntervalPeakDistance;
	private JComboBox<String> comboIntervalPeakTime;
	JToggleButton btnStart;

	JTextField txtGlobalAllarmeAbilitato, txtCurrentStatus, txtCurMenu,
			txtSerialNumber, txtCounter, txtFW_A, txtFW_B, txtFW_C, txtSN,
			txtStatus, txtPrimaryData, txtcentValue, txttempGasValLOW_TEMP,
			txttempGasValMID_TEMP, txttempGasValHIGH_TEMP, txttempGasValLOW,
			txttempGasValMID, txttempGasValHIGH, txtchannelSelected;

	/**
	 * Decoder for the realtime block; each READ reply overwrites its contents through setRealtime.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;
	private JLabel lblgasVal;
	private JPanel pnlComponet, pnlRow1, pnlRow2, pnlRow3;
	/**
	 * Pulse-test settings filled by sequence(): gap and width in milliseconds, the pulse count,
	 * and how many pulses have been closed so far.
	 */
	private int peakTimeDistance;
	private int peakNumbers;
	private int curPeak;
	private int peakTime;
	/**
	 * Copies of the 12 output bytes that differ only at index 7; they are written to open or close
	 * the valves.
	 */
	private ByteBuffer dataOpen, dataClose;
	/**
	 * Flags for read() steps 3 and 4, raised and lowered by the WRITE_OPEN and WRITE_CLOSE
	 * replies.
	 */
	private boolean closeValves, openValves;
	/**
	 * Asks read() step 2 to fetch the output bytes; the READ_PARAMETERS reply clears it.
	 */
	private boolean readParameters;
	/**
	 * Start millisecond of the newest chart point, used as the x position of the start and stop
	 * markers.
	 */
	private double millis;
	private int fontSize;

	/**
	 * Builds the window without starting any polling. The instrument is cast to ProtheoV1LF1PTT2T,
	 * so any other instrument type throws ClassCastException here.
	 */
	public RealTimeGraphLaserFrame(SeltetraApplication application) { // costruttore

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheo = (ProtheoV1LF1PTT2T) application
				.getInstrumentFromApplication();

		fontSize = 64;

		this.setSize(new Dimension(800, 550));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the 800x550 window; on a 1920x1080 screen x = (1920-800)/2 = 560 and y =
		// (1080-550)/2 = 265.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(true);

		// Insieme principale
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the chart) takes all extra height; rows 1 to 4 hold the control area and the
		// three field rows, each at least 25 px high.
		gridBagLayout.rowWeights = new double[] { 1.0, 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 25, 25, 25, 25 };

		double columnWeights[] = new double[] { 1.0 };
		gridBagLayout.columnWeights = columnWeights;
		int columnWidths[] = new int[] { 0 };
		gridBagLayout.columnWidths = columnWidths;

		this.getContentPane().setLayout(gridBagLayout);

		// dataset
		dataset = getDataset();

		// dataset must be assigned first, because createChart hands that field to the chart
		// factory.
		chart = createChart();

		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));

		GridBagLayout gridBagButLayout = new GridBagLayout();

		int rowHeightsbut[] = new int[] { 25, 25 };
		gridBagButLayout.rowHeights = rowHeightsbut;

		// Column 0, holding the button rows, takes the extra width, while columns 1 and 2 stay at
		// 100 and 200 px.
		int columnWidthsbut[] = new int[] { 400, 100, 200 };
		gridBagButLayout.columnWidths = columnWidthsbut;

		double rowWeightsbut[] = new double[] { 0.5, 0.5 };
		gridBagButLayout.rowWeights = rowWeightsbut;
		double columnWeightsbut[] = new double[] { 1.0, 0.0, 0.0 };
		gridBagButLayout.columnWeights = columnWeightsbut;

		pnlComponet = new JPanel(gridBagButLayout);

		// pulsantiera
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnPhoto = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("Photo"));
		btnPhoto.setPreferredSize(new Dimension(70, 25));
		btnPhoto.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				takephoto();
			}
		});
		pnlButton.add(btnPhoto);

		btnLog = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("Log"));
		btnLog.setPreferredSize(new Dimension(70, 25));
		btnLog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				log();
			}
		});
		pnlButton.add(btnLog);

		btnLoadLog = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("Load"));
		btnLoadLog.setPreferredSize(new Dimension(70, 25));
		btnLoadLog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});

		pnlButton.add(btnLoadLog);

		comboInterval = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("Fast"),
				SeltetraApplication.getInstance().getStringTranslation("1 S"),
				SeltetraApplication.getInstance().getStringTranslation("10 s") });

		// The placeholder text is not one of the items, so getSelectedIndex() returns -1 until the
		// user picks an entry.
		comboInterval.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation(
						"choose ..")); // di
		// default
		comboInterval.setPreferredSize(new Dimension(90, 25));

		pnlButton.add(comboInterval);

		btnStart = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(70, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});

		pnlButton.add(btnStart);

		JPanel pnlButton1 = new JPanel(new FlowLayout());
		btnClear = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("Clear"));
		btnClear.setPreferredSize(new Dimension(70, 25));
		btnClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				clear();
			}
		});

		pnlButton1.add(btnClear);

		comboIntervalPeakDistance = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
				SeltetraApplication.getInstance().getStringTranslation("1 s"),
				SeltetraApplication.getInstance().getStringTranslation("1.5 s"),
				SeltetraApplication.getInstance().getStringTranslation("2 s"),
				SeltetraApplication.getInstance().getStringTranslation("5 s"),
				SeltetraApplication.getInstance().getStringTranslation("10 s") });

		comboIntervalPeakDistance.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation(
						"choose ..")); // di
		// default
		comboIntervalPeakDistance.setPreferredSize(new Dimension(90, 25));

		pnlButton1.add(comboIntervalPeakDistance);

		comboIntervalPeakTime = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("0.1 s"),
				SeltetraApplication.getInstance().getStringTranslation("0.2 s"),
				SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
				SeltetraApplication.getInstance().getStringTranslation("1 s"),
				SeltetraApplication.getInstance().getStringTranslation("5 s") });

		comboIntervalPeakTime.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation(
						"choose ..")); // di
		// default
		comboIntervalPeakTime.setPreferredSize(new Dimension(90, 25));

		pnlButton1.add(comboIntervalPeakTime);

		// SECOND ROW

		comboPeakNumbers = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("1"),
				SeltetraApplication.getInstance().getStringTranslation("2"),
				SeltetraApplication.getInstance().getStringTranslation("3"),
				SeltetraApplication.getInstance().getStringTranslation("5"),
				SeltetraApplication.getInstance().getStringTranslation("10"),
				SeltetraApplication.getInstance().getStringTranslation("15"),
				SeltetraApplication.getInstance().getStringTranslation("20") });

		comboPeakNumbers.getModel().setSelectedItem(
				SeltetraApplication.getInstance().getStringTranslation(
						"choose ..")); // di
		// default
		comboPeakNumbers.setPreferredSize(new Dimension(90, 25));

		pnlButton1.add(comboPeakNumbers);

		btnSequence = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("Sequence"));
		btnSequence.setPreferredSize(new Dimension(70, 25));
		btnSequence.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sequence();
			}
		});
		pnlButton1.add(btnSequence);

		lblgasVal = new JLabel();
		lblgasVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblgasVal.setForeground(Color.RED);
		lblgasVal.setFont(new Font(lblgasVal.getFont().getFontName(),
				Font.BOLD, fontSize));
		// Replaced with each realtime reading in commandNotification.
		lblgasVal.setText("0.0");

		// primo PANNELLO GUI
		addButComponent(pnlButton, 0, 0, 1, 1);
		addButComponent(pnlButton1, 0, 1, 1, 1);
		// The large reading label starts at column 2 of row 1 and spans two columns.
		addButComponent(lblgasVal, 2, 1, 2, 1);

		GridBagLayout gridBagRWLayout = new GridBagLayout();

		double RWrowWeights[] = new double[] { 0.0 };
		gridBagRWLayout.rowWeights = RWrowWeights;
		int rowHeights[] = new int[] { 25 };
		gridBagRWLayout.rowHeights = rowHeights;

		// Twelve columns alternate label cells (weight 0) and text fields (weight 0.1, at least 60
		// px); the same layout object serves all three rows.
		double columnWeights1[] = new double[] { 0.0, 0.1, 0.0, 0.1, 0.0, 0.1,
				0.0, 0.1, 0.0, 0.1, 0.0, 0.1 };
		gridBagRWLayout.columnWeights = columnWeights1;

		int columnWidth1[] = new int[] { 0, 60, 0, 60, 0, 60, 0, 60, 0, 60, 0,
				60 };
		gridBagRWLayout.columnWidths = columnWidth1;

		// GRID ROW 1
		pnlRow1 = new JPanel(gridBagRWLayout);

		JLabel lblAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("GlobalAllarmeAbilitato"));
		lblAllarmeAbilitato.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblAllarmeAbilitato, 0, 0, 1, 1);

		txtGlobalAllarmeAbilitato = new JTextField();
		addRW1Component(txtGlobalAllarmeAbilitato, 1, 0, 1, 1);

		JLabel lblCurMenu = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("CurMenu"));
		lblCurMenu.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblCurMenu, 2, 0, 1, 1);

		txtCurMenu = new JTextField();
		addRW1Component(txtCurMenu, 3, 0, 1, 1);

		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("CurrentStatus"));
		lblStatus.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblStatus, 4, 0, 1, 1);

		txtCurrentStatus = new JTextField();
		addRW1Component(txtCurrentStatus, 5, 0, 1, 1);

		JLabel lblValMID_TEMP = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValMID_TEMP"));
		lblValMID_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValMID_TEMP, 6, 0, 1, 1);

		txttempGasValMID_TEMP = new JTextField();
		addRW1Component(txttempGasValMID_TEMP, 7, 0, 1, 1);

		JLabel lblValMID = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValMID"));
		lblValMID.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValMID, 8, 0, 1, 1);

		txttempGasValMID = new JTextField();
		addRW1Component(txttempGasValMID, 9, 0, 1, 1);

		JLabel lblValHIGH = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValHIGH"));
		lblValHIGH.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValHIGH, 10, 0, 1, 1);

		txttempGasValHIGH = new JTextField();
		addRW1Component(txttempGasValHIGH, 11, 0, 1, 1);

		// GRID ROW 2
		pnlRow2 = new JPanel(gridBagRWLayout);

		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("SerialNumber"));
		lblSerialNumber.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblSerialNumber, 0, 0, 1, 1);

		txtSerialNumber = new JTextField();
		addRW2Component(txtSerialNumber, 1, 0, 1, 1);

		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblCounter, 2, 0, 1, 1);

		txtCounter = new JTextField();
		addRW2Component(txtCounter, 3, 0, 1, 1);

		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblFW_A, 4, 0, 1, 1);

		txtFW_A = new JTextField();
		addRW2Component(txtFW_A, 5, 0, 1, 1);

		JLabel lblvalHIGH_TEMP = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation(
						"tempGasValHIGH_TEMP"));
		lblvalHIGH_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblvalHIGH_TEMP, 6, 0, 1, 1);

		txttempGasValHIGH_TEMP = new JTextField();
		addRW2Component(txttempGasValHIGH_TEMP, 7, 0, 1, 1);

		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblCentValue, 8, 0, 1, 1);

		txtcentValue = new JTextField();
		addRW2Component(txtcentValue, 9, 0, 1, 1);

		JLabel lblValLOW_TEMP = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation(
						"tempGasValLOW_TEMP"));
		lblValLOW_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblValLOW_TEMP, 10, 0, 1, 1);

		txttempGasValLOW_TEMP = new JTextField();
		addRW2Component(txttempGasValLOW_TEMP, 11, 0, 1, 1);

		// GRID ROW 3
		pnlRow3 = new JPanel(gridBagRWLayout);

		JLabel lblFW_B = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("FW_B"));
		lblFW_B.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblFW_B, 0, 0, 1, 1);

		txtFW_B = new JTextField();
		addRW3Component(txtFW_B, 1, 0, 1, 1);

		JLabel lbl_FW_C = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("FW_C"));
		lbl_FW_C.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lbl_FW_C, 2, 0, 1, 1);

		txtFW_C = new JTextField();
		addRW3Component(txtFW_C, 3, 0, 1, 1);

		JLabel lblSN = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblSN, 4, 0, 1, 1);

		txtSN = new JTextField();
		addRW3Component(txtSN, 5, 0, 1, 1);

		JLabel lblValLOW = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValLOW"));
		lblValLOW.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblValLOW, 6, 0, 1, 1);

		txttempGasValLOW = new JTextField();
		addRW3Component(txttempGasValLOW, 7, 0, 1, 1);

		JLabel lblChannel = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation(
						"channelSelected"));
		lblChannel.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblChannel, 8, 0, 1, 1);

		txtchannelSelected = new JTextField();
		addRW3Component(txtchannelSelected, 9, 0, 1, 1);

		JLabel lblStatus1 = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Status"));
		lblStatus1.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblStatus1, 10, 0, 1, 1);

		txtStatus = new JTextField();
		addRW3Component(txtStatus, 11, 0, 1, 1);

		// The content pane stacks the chart, the controls and the three field rows in the five
		// rows set up above.
		addComponent(pnlChart, 0, 0, 1, 1);
		addComponent(pnlComponet, 0, 1, 1, 1);

		addComponent(pnlRow1, 0, 2, 1, 1);
		addComponent(pnlRow2, 0, 3, 1, 1);
		addComponent(pnlRow3, 0, 4, 1, 1);

	}

	/**
	 * Starts a valve-pulse test. It maps each combo index to its value in milliseconds or a count.
	 * An unselected combo, index -1, maps to 0. It then forces a fresh read of the outputs before
	 * any valve is switched. If a poll cycle already has a call pending, it picks up
	 * readParameters on its next step. Otherwise read() starts a new cycle.
	 */
	protected void sequence() {

		// Example: index 3 gives 5 pulses. With peak time index 2 (500 ms) and distance index 1
		// (1000 ms), the valves stay open just over 500 ms and reopen just over 1000 ms after each
		// close reply.
		int selectedIndex = comboPeakNumbers.getSelectedIndex();

		switch (selectedIndex) {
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
		default:
			peakNumbers = 0;
			break;
		}

		selectedIndex = comboIntervalPeakTime.getSelectedIndex();

		switch (selectedIndex) {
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

		switch (selectedIndex) {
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

		// curPeak counts closed pulses; the WRITE_CLOSE reply compares it with peakNumbers to
		// decide whether to open again.
		curPeak = 0;
		readParameters = true;
		// testRunning keeps commandNotification calling read() even while the realtime run is off.
		testRunning = true;
		if (!callPending)
			read();

	}

	protected void clear() {
		// Removes every point from the shared series; markers already added to the plot stay.
		tsGasVal.clear();

	}

	/**
	 * Each panel helper places a component at grid cell (x, y), spanning Wx columns and Wy rows,
	 * and fills the cell with no insets.
	 */
	private void addRW3Component(JComponent component, int x, int y, int Wx, int Wy) {

		pnlRow3.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addRW2Component(JComponent component, int x, int y, int Wx, int Wy) {

		pnlRow2.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addRW1Component(JComponent component, int x, int y, int Wx, int Wy) {

		pnlRow1.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addButComponent(JComponent component, int x, int y, int Wx, int Wy) {

		pnlComponet.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Unlike the panel helpers, this one leaves a 2 px gap around each of the frame's panels.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

		// pannello su gui
		// layout
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));
	}

	/**
	 * Replaces the chart with column 1 of a semicolon-separated file. Start and Log are disabled
	 * during the import and re-enabled afterwards, whether the import succeeded, failed or was
	 * cancelled.
	 */
	protected void load() {
		btnStart.setEnabled(false);
		btnLog.setEnabled(false);

		JFileChooser fileChooser = new JFileChooser(
				ToolBox.getWorkspaceFolder());

		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			try {

				CsvReader csv = new CsvReader(fileChooser.getSelectedFile()
						.toString());

				try {
					long i = 0;

					tsGasVal.clear();

					csv.setDelimiter(';');
					// After two reads the second record is current, so the first record never
					// reaches the chart.
					csv.readRecord();
					csv.readRecord();

					// getCurrentRecord returns the index of the record last read; the loop ends
					// once readRecord stops advancing it, as it does at end of file.
					while (csv.getCurrentRecord() > i) {

						i = csv.getCurrentRecord();

						// Points take the current time, not any time in the file; sleeping 1 ms
						// gives each point its own Millisecond, so addOrUpdate adds a new point
						// instead of replacing the previous one.
						Millisecond m = new Millisecond();
						Thread.sleep(1);

						String[] value = csv.getValues();
						// Column 1 is the value column that log() writes. A non-numeric value or a
						// row with a single column throws, which ends the import with the warning
						// below and keeps the points added so far.
						tsGasVal.addOrUpdate(m, Double.parseDouble(value[1]));

						csv.readRecord();// importa
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Rethrown so that the outer handler shows the warning; finally still closes
					// the reader first.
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
	 * Toggles CSV logging. Turning it on asks for a file, opens a writer and sets loggerActive;
	 * turning it off clears loggerActive and closes the writer. Load stays disabled while logging
	 * is on.
	 */
	protected void log() {
		if (!loggerActive) {
			btnLoadLog.setEnabled(false);

			fileChooser = new JFileChooser();

			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CsvFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// .csv is always appended, so choosing data.csv writes to data.csv.csv.
				File logFile = new File(fileChooser.getSelectedFile()
						.toString() + ".csv");
				try {
					if (!logFile.exists()) {
						logFile.createNewFile();
					}
				} catch (IOException ex) {

					ex.printStackTrace();
				}

				try {
					logRealTimeWriter = null;
					// FileWriter without the append flag truncates an existing file.
					logRealTimeWriter = new BufferedWriter(new FileWriter(
							logFile));
				} catch (IOException e1) {

					e1.printStackTrace();
					btnLoadLog.setEnabled(true);
					return;
				}

				// Logging is switched on only once the writer is open.
				loggerActive = true;
				btnLog.setText(SeltetraApplication.getInstance()
						.getStringTranslation("Log ON"));
			}
		} else {
			// commandNotification writes only while loggerActive is set, so clearing it first
			// keeps new lines off the writer that is about to close.
			loggerActive = false;
			btnLoadLog.setEnabled(true);
			btnLog.setText(SeltetraApplication.getInstance()
					.getStringTranslation("L OFF"));
			try {
				logRealTimeWriter.close();
			} catch (IOException e1) {

				e1.printStackTrace();
			}

		}

	}

	/**
	 * Saves the chart as a 500x300 PNG in the image folder, named by the current second followed
	 * by graph.png; I/O errors are only printed.
	 */
	public void takephoto() {

		DateTime datetime = new DateTime();
		try {
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(),
					datetime.toString(logFormatter) + "graph.png"), chart, 500,
					300);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Creates the single-series collection and stores its series in the static tsGasVal.
	 */
	private TimeSeriesCollection getDataset() {
		// dataset
		TimeSeriesCollection dataset = new TimeSeriesCollection();

		tsGasVal = new TimeSeries("Gas Value");
		dataset.addSeries(tsGasVal);

		return dataset;
	}

	/**
	 * Adds the value at the current millisecond; a second value in the same millisecond replaces
	 * the first. millis records where that point lies, so read() can place valve markers at the
	 * newest point.
	 */
	public void updategraph(float value) {

		Millisecond m = new Millisecond();

		millis = m.getFirstMillisecond();

		tsGasVal.addOrUpdate(m, value);

	}

	// costruttore del grafico
	private JFreeChart createChart() {

		// Sets the title to CH4 and the axes to Time and PPM, with no legend, tooltips on and no
		// URLs.
		JFreeChart result = ChartFactory.createTimeSeriesChart("CH4", "Time",
				"PPM", dataset, false, true, false);

		plot = result.getXYPlot();
		ValueAxis axis = plot.getDomainAxis();
		// A zero upper margin puts the newest point at the right edge of the plot.
		axis.setUpperMargin(0.0);

		XYItemRenderer renderer = result.getXYPlot().getRenderer();
		renderer.setSeriesPaint(0, Color.blue);

		return result;
	}

	/**
	 * Handles each instrument reply, then continues the chain. callPending is cleared first
	 * because the reply ends the outstanding call. An exception is printed and swallowed before
	 * read() runs, which ends the chain but leaves callPending false, so start() or sequence() can
	 * begin a new one.
	 */
	@Override
	public void commandNotification(CommandEvent event) {

		try {
			callPending = false;

			// A bad connection, bad license or timeout counts as a failure and skips all handling
			// of the reply data; any other reply resets the failure count.
			if (event.isBadConnection() || event.isBadLicense()
					|| event.isTimeOut()) {

				comunicationErr++;
			} else {
				comunicationErr = 0;

				datetime = new DateTime();

				float curValue;

				switch (event.getOpType()) {

				// The reply data are the 12 output bytes that read() step 2 requested.
				case READ_PARAMETERS:
					readParameters = false;
					data = event.getData();				
					
					dataOpen = ByteBuffer.allocate(12);
					dataClose = ByteBuffer.allocate(12);

					// copy of the outputs with only byte 7 (valves) changed
					for (int idx = 0; idx < 12; idx++) {
						if (idx == 7) {
							dataOpen.put((byte) 1);
							dataClose.put((byte) 0);
						} else {
							dataOpen.put(data.get(idx));
							dataClose.put(data.get(idx));
						}
					}
					// With no pulse count selected, peakNumbers is 0, so the test ends right after
					// this read and no valve is ever written.
					if (peakNumbers > 0)
						openValves = true;
					else
						testRunning = false;

					break;

				// The pulse width is timed from this reply, not from when the write was queued;
				// closeValves lets read() step 4 send the close once peakTime has passed.
				case WRITE_OPEN:
					openValves = false;
					startTimePeak = System.nanoTime();
					closeValves = true;
					break;

				// Example: with peakNumbers 3, the third close brings curPeak to 3 and ends the
				// test. Earlier closes restart both clocks, so the next open waits
				// peakTimeDistance from this reply.
				case WRITE_CLOSE:
					curPeak++;					
					closeValves = false;

					if (curPeak < peakNumbers) {
						startTimeIntervall = System.nanoTime();
						startTimePeak = System.nanoTime();
						openValves = true;
					} else
						testRunning = false;
					break;

				// Without a break, READ_ALL falls into the READ handling while running. During a
				// test alone it only serves as a poll tick that lets read() recheck the valve
				// timers.
				case READ_ALL:
					if (!running)
						break;

				case READ: {
					// Decodes the block requested with length 70; the getters below supply the
					// text for each field.
					realTime.setRealtime(event.getData());

					// Set all labels
					txtCounter.setText(realTime.getCounter());
					// The FW_A field shows FW_A and FW_B joined by a dot.
					txtFW_A.setText(realTime.getFW_A() + "."
							+ realTime.getFW_B());
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtcentValue.setText(realTime.getCentValue());
					txttempGasValLOW_TEMP
							.setText(realTime.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP
							.setText(realTime.getTempGasValMID_TEMP());
					txttempGasValHIGH_TEMP
							.setText(realTime.getTempGasValHIGH_TEMP());
					txttempGasValLOW.setText(realTime.getTempGasValLOW());
					txttempGasValMID.setText(realTime.getTempGasValMID());
					txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
					txtchannelSelected.setText(realTime.getChannelSelected());

					curValue = realTime.getPrimaryData();

					lblgasVal.setText(Float.toString(curValue));

					// The log line is serial number;value;date;time, and the value column is the
					// one load() reads back.
					logString = new StringBuilder();
					logString.append(protheo.getSerialNumber() + ";");
					logString.append(curValue + ";");
					logString.append(datetime.toString(outDateFormatter)
							+ ";");
					logString.append(datetime.toString(outTimeFormatter));

					updategraph(curValue);

					if (loggerActive) {

						try {
							// Index 1 writes every 5th reading (counter above 4) and index 2 every
							// 46th (above 45); Fast or no selection (-1) writes every reading.
							// intervalcounter is not reset when the selection changes.
							int selectedIndex = comboInterval
									.getSelectedIndex();

							switch (selectedIndex) {
							case 1:
								intervalcounter++;
								if (intervalcounter > 4) { 

									logRealTimeWriter
											.write(logString.toString());
									logRealTimeWriter.newLine();
									intervalcounter = 0;
								}
								break;
							case 2:
								intervalcounter++;
								if (intervalcounter > 45) { 
									logRealTimeWriter
											.write(logString.toString());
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
					break;

				default:
					break;
				}

			}

			// Six consecutive failures stop the realtime run and reset the Start button;
			// testRunning keeps its value.
			if (comunicationErr > 5) {
				comunicationErr = 0;

				this.btnStart.setSelected(false);
				this.btnStart.setText(SeltetraApplication.getInstance()
						.getStringTranslation("Start"));
				running = false;
			}

			// Requests the next step of the chain; without this call, polling stops after this
			// reply.
			if (running || testRunning) {
				read();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Queues the next call of the cycle. It walks curReading forward from its current step, skips
	 * steps whose flag is off, and queues at most one Call before returning. If no step has work
	 * and neither run flag is set, it leaves curReading at 1 and clears callPending.
	 */
	void read() {

		if (curReading == 1) {
			// Step 1 runs only when curReading is back at 1 through the idle path; the wrap at the
			// end of the cycle queues READ_ALL itself and jumps straight to step 2.
			if (running) {
				// Realtime parameters
				callPending = protheo.addCallToProcessingQueue(new Call(true, protheo
						.getProductCode(), protheo.HUreadRAM_BE(), protheo
						.getRealTimeAddress(), 70, null, application
						.getLoggedUser(), FUNCTION_TYPE.READ, this));

				curReading++;
				return;
			} else
				curReading++;
		}

		if (curReading == 2) {

			// Reads the 12 output bytes that dataOpen and dataClose are copied from; sequence()
			// sets readParameters, so this read comes before any valve write.
			if (readParameters) {
				callPending = protheo.addCallToProcessingQueue(new Call(false, protheo
						.getProductCode(), protheo.HUreadRAM_BE(), protheo
						.getDigitalOutputAddress(), 12, null, application
						.getLoggedUser(), FUNCTION_TYPE.READ_PARAMETERS, this));
				curReading++;

				return;

			} else
				curReading++;

		}

		if (curReading == 3) {

			if (openValves) {
				
				// Milliseconds since the last close reply. The open goes out only once this
				// exceeds peakTimeDistance; otherwise the step is skipped and rechecked on the
				// next cycle. For the first pulse, startTimeIntervall still holds its earlier
				// value: 0 on a new frame, or the last close of an earlier test.
				endTimeIntervall = (System.nanoTime() - this.startTimeIntervall) / 1000000;
				if (endTimeIntervall > peakTimeDistance) {

					callPending = protheo.addCallToProcessingQueue(new Call(false, protheo
							.getProductCode(), protheo.HUwriteRAM_BE(), protheo
							.getDigitalOutputAddress(), 12, dataOpen,
							application.getLoggedUser(),
							FUNCTION_TYPE.WRITE_OPEN, this));

					// The green start marker sits at the newest chart point's time, not at the
					// moment the write completes.
					final Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.green);
					marker.setStroke(new BasicStroke(3f));

					marker.setLabel("start");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					plot.addDomainMarker(marker);

					curReading++;

					return;

				} else
					curReading++;
			} else
				curReading++;

		}

		if (curReading == 4) {

			if (closeValves) {
				
				// Milliseconds since the WRITE_OPEN reply; the close goes out on the first cycle
				// after this exceeds peakTime, so the actual pulse length rounds up to the poll
				// cycle.
				endTimePeak = (System.nanoTime() - this.startTimePeak) / 1000000;
				if (endTimePeak > peakTime) {

					callPending = protheo.addCallToProcessingQueue(new Call(false, protheo
							.getProductCode(), protheo.HUwriteRAM_BE(), protheo
							.getDigitalOutputAddress(), 12, dataClose,
							application.getLoggedUser(),
							FUNCTION_TYPE.WRITE_CLOSE, this));

					final Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.red);
					marker.setStroke(new BasicStroke(3f));

					marker.setLabel("stop");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					plot.addDomainMarker(marker);

					curReading++;

					return;

				} else
					curReading++;
			} else
				curReading++;

		}

		// End of cycle: READ_ALL keeps the chain alive as the poll tick, and curReading jumps to 2
		// because READ_ALL takes the place of step 1's read.
		if (curReading > 4) {
			curReading = 1;
			if (running || testRunning) {
				callPending = protheo.addCallToProcessingQueue(new Call(true, protheo
						.getProductCode(), protheo.HUreadRAM_BE(), protheo
						.getRealTimeAddress(), 70, null, application
						.getLoggedUser(), FUNCTION_TYPE.READ_ALL, this));

				curReading++;
				return;
			}
		}
		// Nothing was queued, so no reply will come; clearing callPending lets start() or
		// sequence() begin a new chain.
		callPending = false;
	}

	/**
	 * Toggles the realtime run from the Start button's state. Starting calls read() only when no
	 * call is pending, because a pending reply already continues the chain once running is set.
	 * Stopping only clears running, so polling ends at the next reply unless a test is running.
	 */
	public void start() {

		// Start button action
		if (this.btnStart.isSelected()) {

			this.btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			running = true;

			if (!callPending)
				read();

		} else {
			this.btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			running = false;
		}

	}

	@Override
	public void dispose() {
		// Clearing running ends the poll chain at its next reply; a test that is running is not
		// stopped here.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		// Turns logging off as the Log button would, so the writer is closed and flushed.
		if (loggerActive)
			log();
		super.dispose();
	}

}
