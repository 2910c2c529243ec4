/*
 * Shows live gas readings from a ProtheoV1LF4PTT2T instrument as a scrolling time-series chart, a
 * large numeric label and rows of text fields, and can drive timed open/close pulses on a digital
 * output. Polling is a callback chain: start() or sequence() calls read(), which queues one
 * instrument Call with this frame as listener. commandNotification() then handles the reply,
 * updates the state flags and calls read() again while running or testRunning is set. read() walks
 * a four-step cycle kept in curReading and queues at most one call per invocation, while
 * callPending marks a call in flight. Each displayed sample can also be appended to a
 * semicolon-separated CSV log, and such a file can be loaded back into the chart.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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
 * The window is also the instrument's listener, so every queued Call reports back through
 * commandNotification on this instance; the flags below are shared between that callback and the
 * button handlers.
 */
@SuppressWarnings("serial")
public class RealTimeGraphLaserFrame extends JFrame implements ICommandEventListener {
	/********************************************FIELDS *********************************************/
	int process = 0;
	/**
	 * Current step of the read() cycle: 1 real-time read, 2 parameter read, 3 output open, 4
	 * output close; any value above 4 wraps the cycle.
	 */
	private int curReading = 1;
	/**
	 * The start fields are System.nanoTime() stamps; the matching end fields hold elapsed
	 * milliseconds computed from them in read().
	 */
	long startTimePeak;
	long endTimePeak;
	long startTimeIntervall;
	long endTimeIntervall;
	
	protected JFreeChart chart;
	XYPlot plot;
	private JFileChooser fileChooser;
	/**
	 * Static, so each new frame's getDataset() replaces it, and clear(), load() and updategraph()
	 * of every instance then act on the newest series.
	 */
	static TimeSeries tsGasVal;
	TimeSeriesCollection dataset;
	/**
	 * Holds the 12-byte digital-output block from the last READ_PARAMETERS reply; the initial
	 * allocation is replaced by the first such reply.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Counts displayed samples between log writes when a slower logging interval is chosen; both
	 * interval choices share it, and it is reset only after a write.
	 */
	int intervalcounter = 0;
	protected BufferedWriter logRealTimeWriter;
	/**
	 * Builds the yyMMddHHmmss stamp that prefixes photo file names.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	private DateTime datetime;
	DateTimeFormatter outDateFormatter = DateTimeFormat.forPattern("dd/MM/yy");
	/**
	 * Time column of each log line; hh is Joda's 1-12 clock hour of the half day.
	 */
	DateTimeFormatter outTimeFormatter = DateTimeFormat.forPattern("hh:mm:ss.SSS");
	/**
	 * True only while logRealTimeWriter is open; commandNotification writes to the file only when
	 * this is set.
	 */
	private boolean loggerActive = false;
	protected StringBuilder logString;
	ProtheoV1LF4PTT2T protheo;
	private boolean running = false;
	private boolean testRunning = false;
	/**
	 * Set from the return value of addCallToProcessingQueue and cleared at the start of every
	 * notification; start() and sequence() call read() only when it is false, leaving an in-flight
	 * call to continue the chain.
	 */
	private boolean callPending = false;
	/**
	 * Counts consecutive failed replies (bad connection, bad license or timeout); any good reply
	 * resets it, and a sixth failure in a row stops continuous reading.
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

	/**
	 * Decodes the 70-byte real-time packet; its getters supply the text fields and the plotted
	 * value.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;
	private JLabel lblgasVal;
	
	private JPanel pnlComponet;
	private JPanel pnlRow1;
	private JPanel pnlRow2;
	private JPanel pnlRow3;
	/**
	 * Sequence settings filled in by sequence(): the gap between pulses and the pulse length in
	 * milliseconds, the number of pulses, and the pulses completed so far.
	 */
	private int peakTimeDistance;
	private int peakNumbers;
	private int curPeak;
	private int peakTime;
	
	/**
	 * Copies of the 12-byte output block that differ only at index 7 (0x01 in dataOpen, 0x00 in
	 * dataClose); the open and close steps write them.
	 */
	private ByteBuffer dataOpen;
	private ByteBuffer dataClose;
	/**
	 * Pending-step flags checked by read(): openValves and closeValves request steps 3 and 4, and
	 * readParameters requests step 2; commandNotification sets and clears them.
	 */
	private boolean closeValves;
	private boolean openValves;
	private boolean readParameters;
	/**
	 * First millisecond of the last plotted sample, used as the x position of the start and stop
	 * markers.
	 */
	private double millis;
	private int fontSize;


	/********************************************METODI*********************************************/

	/**
	 * Creazione del frame del RealTime Graph, con tutti i componenti.
	 */
	public RealTimeGraphLaserFrame(SeltetraApplication application) {
		super();
		
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		
		// The cast throws ClassCastException if the application holds any other instrument type.
		protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
		
		// Point size of the large gas value label.
		fontSize = 64;
		
		this.setSize(new Dimension(800, 550));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int width = this.getSize().width;
		int height = this.getSize().height;
		// Centres the 800x550 window; on a 1920x1080 screen x = (1920-800)/2 = 560 and y =
		// (1080-550)/2 = 265.
		int x = (dim.width - width) / 2;
		int y = (dim.height - height) / 2;
		this.setLocation(x, y);

		this.setResizable(true);

		GridBagLayout gridBagLayoutThis = new GridBagLayout();
		// Only row 0 (the chart) has weight, so extra height goes to the chart while the control
		// and field rows keep 25 px.
		gridBagLayoutThis.rowWeights = new double[] { 1, 0, 0, 0, 0 };
		gridBagLayoutThis.rowHeights = new int[] { 0, 25, 25, 25, 25 };
		gridBagLayoutThis.columnWeights = new double[] { 1 };
		gridBagLayoutThis.columnWidths = new int[] { 0 };

		this.getContentPane().setLayout(gridBagLayoutThis);

		// The dataset must exist before createChart(), which builds the chart from it.
		dataset = getDataset();
		chart = createChart();
		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));

		//riga Bottoni
		GridBagLayout gridBagButLayout = new GridBagLayout();
		gridBagButLayout.rowHeights = new int[] { 25, 25 };
		gridBagButLayout.columnWidths = new int[] { 400, 100, 200 };
		gridBagButLayout.rowWeights = new double[] { 0.5, 0.5 };
		gridBagButLayout.columnWeights = new double[] { 1.0, 0.0, 0.0 };
		pnlComponet = new JPanel(gridBagButLayout);
		
		JPanel pnlButton = new JPanel(new FlowLayout());

		
		btnPhoto = new JButton(SeltetraApplication.getInstance().getStringTranslation("Photo"));
		btnPhoto.setPreferredSize(new Dimension(70, 25));
		btnPhoto.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				takephoto();
			}
		});
		pnlButton.add(btnPhoto);

		btnLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
		btnLog.setPreferredSize(new Dimension(70, 25));
		btnLog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				log();
			}
		});
		pnlButton.add(btnLog);

		btnLoadLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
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
		// The placeholder is set through the model, so it is not one of the list items and
		// getSelectedIndex() returns -1 until the user picks one; commandNotification logs every
		// sample at -1, as with Fast.
		comboInterval.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboInterval.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(comboInterval);

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(70, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		JPanel pnlButton1 = new JPanel(new FlowLayout());
		
		btnClear = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
		btnClear.setPreferredSize(new Dimension(70, 25));
		btnClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});
		pnlButton1.add(btnClear);
		

		// Item order must match the peakTimeDistance switch in sequence(), which maps these to
		// 500-10000 ms; the placeholder gives index -1 and a distance of 0.
		comboIntervalPeakDistance = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
				SeltetraApplication.getInstance().getStringTranslation("1 s"),
				SeltetraApplication.getInstance().getStringTranslation("1.5 s"),
				SeltetraApplication.getInstance().getStringTranslation("2 s"),
				SeltetraApplication.getInstance().getStringTranslation("5 s"),
				SeltetraApplication.getInstance().getStringTranslation("10 s")});
		comboIntervalPeakDistance.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakDistance.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboIntervalPeakDistance);

		// Order matches the peakTime switch in sequence(): 100, 200, 500, 1000 and 5000 ms.
		comboIntervalPeakTime = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("0.1 s"),
				SeltetraApplication.getInstance().getStringTranslation("0.2 s"),
				SeltetraApplication.getInstance().getStringTranslation("0.5 s"), 
				SeltetraApplication.getInstance().getStringTranslation("1 s"),
				SeltetraApplication.getInstance().getStringTranslation("5 s")});
		comboIntervalPeakTime.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakTime.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboIntervalPeakTime);

		// Order matches the peakNumbers switch; with the placeholder the count is 0, and the
		// sequence ends after the parameter read.
		comboPeakNumbers = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("1"),
				SeltetraApplication.getInstance().getStringTranslation("2"),
				SeltetraApplication.getInstance().getStringTranslation("3"),
				SeltetraApplication.getInstance().getStringTranslation("5"),
				SeltetraApplication.getInstance().getStringTranslation("10"),
				SeltetraApplication.getInstance().getStringTranslation("15"),
				SeltetraApplication.getInstance().getStringTranslation("20")});
		comboPeakNumbers.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboPeakNumbers.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboPeakNumbers);
		
		btnSequence = new JButton(SeltetraApplication.getInstance().getStringTranslation("Sequence"));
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
		lblgasVal.setFont(new Font(lblgasVal.getFont().getFontName(), Font.BOLD, fontSize));
		lblgasVal.setText("0.0");

		addButComponent(pnlButton, 0, 0, 1, 1);
		addButComponent(pnlButton1, 0, 1, 1, 1);
		addButComponent(lblgasVal, 2, 1, 2, 1);

		// One layout object is set on all three field rows: twelve columns alternating a label
		// (weight 0) and a text field (weight 0.1, minimum 60 px).
		GridBagLayout gridBagRWLayout = new GridBagLayout();
		gridBagRWLayout.rowWeights = new double[] { 0 };
		gridBagRWLayout.rowHeights = new int[] { 25 };
		gridBagRWLayout.columnWeights = new double[] { 0, 0.1, 0, 0.1, 0, 0.1, 0, 0.1, 0, 0.1, 0, 0.1 };
		gridBagRWLayout.columnWidths = new int[] { 0, 60, 0, 60, 0, 60, 0, 60, 0, 60, 0, 60 };

		pnlRow1 = new JPanel(gridBagRWLayout);
		
		JLabel lblAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblAllarmeAbilitato.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblAllarmeAbilitato, 0, 0, 1, 1);
		
		txtGlobalAllarmeAbilitato = new JTextField();
		addRW1Component(txtGlobalAllarmeAbilitato, 1, 0, 1, 1);
		
		JLabel lblCurMenu = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurMenu"));
		lblCurMenu.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblCurMenu, 2, 0, 1, 1);

		txtCurMenu = new JTextField();
		addRW1Component(txtCurMenu, 3, 0, 1, 1);
		
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurrentStatus"));
		lblStatus.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblStatus, 4, 0, 1, 1);

		txtCurrentStatus = new JTextField();
		addRW1Component(txtCurrentStatus, 5, 0, 1, 1);
				
		JLabel lblValMID_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
		lblValMID_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValMID_TEMP, 6, 0, 1, 1);
		
		txttempGasValMID_TEMP = new JTextField();
		addRW1Component(txttempGasValMID_TEMP, 7, 0, 1, 1);
		
		JLabel lblValMID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID"));
		lblValMID.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValMID, 8, 0, 1, 1);

		txttempGasValMID = new JTextField();
		addRW1Component(txttempGasValMID, 9, 0, 1, 1);
		
		JLabel lblValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
		lblValHIGH.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValHIGH, 10, 0, 1, 1);

		txttempGasValHIGH = new JTextField();
		addRW1Component(txttempGasValHIGH, 11, 0, 1, 1);

		pnlRow2 = new JPanel(gridBagRWLayout);
		
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SerialNumber"));
		lblSerialNumber.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblSerialNumber, 0, 0, 1, 1);

		txtSerialNumber = new JTextField();
		addRW2Component(txtSerialNumber, 1, 0, 1, 1);
		
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblCounter, 2, 0, 1, 1);

		txtCounter = new JTextField();
		addRW2Component(txtCounter, 3, 0, 1, 1);

		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblFW_A, 4, 0, 1, 1);

		txtFW_A = new JTextField();
		addRW2Component(txtFW_A, 5, 0, 1, 1);

		JLabel lblvalHIGH_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
		lblvalHIGH_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblvalHIGH_TEMP, 6, 0, 1, 1);

		txttempGasValHIGH_TEMP = new JTextField();
		addRW2Component(txttempGasValHIGH_TEMP, 7, 0, 1, 1);

		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblCentValue, 8, 0, 1, 1);

		txtcentValue = new JTextField();
		addRW2Component(txtcentValue, 9, 0, 1, 1);
		
		JLabel lblValLOW_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
		lblValLOW_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblValLOW_TEMP, 10, 0, 1, 1);

		txttempGasValLOW_TEMP = new JTextField();
		addRW2Component(txttempGasValLOW_TEMP, 11, 0, 1, 1);

		pnlRow3 = new JPanel(gridBagRWLayout);

		JLabel lblFW_B = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_B"));
		lblFW_B.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblFW_B, 0, 0, 1, 1);

		txtFW_B = new JTextField();
		addRW3Component(txtFW_B, 1, 0, 1, 1);
		
		JLabel lbl_FW_C = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_C"));
		lbl_FW_C.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lbl_FW_C, 2, 0, 1, 1);

		txtFW_C = new JTextField();
		addRW3Component(txtFW_C, 3, 0, 1, 1);

		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblSN, 4, 0, 1, 1);

		txtSN = new JTextField();
		addRW3Component(txtSN, 5, 0, 1, 1);

		JLabel lblValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW"));
		lblValLOW.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblValLOW, 6, 0, 1, 1);
		
		txttempGasValLOW = new JTextField();
		addRW3Component(txttempGasValLOW, 7, 0, 1, 1);

		JLabel lblChannel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
		lblChannel.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblChannel, 8, 0, 1, 1);
				
		txtchannelSelected = new JTextField();
		addRW3Component(txtchannelSelected, 9, 0, 1, 1);
		
		JLabel lblStatus1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus1.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblStatus1, 10, 0, 1, 1);
		
		txtStatus = new JTextField();
		addRW3Component(txtStatus, 11, 0, 1, 1);
		
		
		// Content rows from top to bottom: chart, controls, then the three field rows, matching
		// the rowHeights above.
		addComponent(pnlChart, 0, 0, 1, 1);				// GRAFICO
		addComponent(pnlComponet, 0, 1, 1, 1);       	// BOTTONI
		addComponent(pnlRow1, 0, 2, 1, 1);         		// PRIMA RIGA RIGA
		addComponent(pnlRow2, 0, 3, 1, 1);     			// SECONDA RIGA RIGA
		addComponent(pnlRow3, 0, 4, 1, 1);    			// TERZA RIGA RIGA
	
	}
	/**
	 * Converts the three combo selections into numbers and starts a pulse sequence; index -1 (the
	 * placeholder) maps each value to 0. Example: picking 5 pulses, 0.2 s and 1.5 s gives
	 * peakNumbers 5, peakTime 200 and peakTimeDistance 1500.
	 */
	protected void sequence() {
		int selectedIndex = comboPeakNumbers.getSelectedIndex();
		switch(selectedIndex) {
		case 0 :
			peakNumbers = 1;
			break;
		case 1 :
			peakNumbers = 2;
			break;
		case 2 :
			peakNumbers = 3;
			break;
		case 3 :
			peakNumbers = 5;
			break;
		case 4 :
			peakNumbers = 10;
			break;
		case 5 :
			peakNumbers = 15;
			break;
		case 6 :
			peakNumbers = 20;
			break;
		default:
			peakNumbers = 0;
			break;
		}
		selectedIndex = comboIntervalPeakTime.getSelectedIndex();
		switch(selectedIndex) {
		case 0 :
			peakTime = 100;
			break;
		case 1 :
			peakTime = 200;
			break;
		case 2 :
			peakTime = 500;
			break;
		case 3 :
			peakTime = 1000;
			break;
		case 4 :
			peakTime = 5000;
			break;
		default:
			peakTime = 0;
			break;
		}
		selectedIndex = comboIntervalPeakDistance.getSelectedIndex();
		switch(selectedIndex) {
		case 0 :
			peakTimeDistance = 500;
			break;
		case 1 :
			peakTimeDistance = 1000;
			break;
		case 2 :
			peakTimeDistance = 1500;
			break;
		case 3 :
			peakTimeDistance = 2000;
			break;
		case 4 :
			peakTimeDistance = 5000;
			break;
		case 5 :
			peakTimeDistance = 10000;
			break;
		default:
			peakTimeDistance = 0;
			break;
		}
		// This resets the peak counter and requests a fresh parameter read for the new sequence.
		// read() is called directly only when no request is pending, because a running loop
		// picks up the flags on its next cycle.
		curPeak = 0;
		readParameters = true;
		testRunning = true;
		if(!callPending)
			read();
	}
	/**
	 * Removes all points from the shared series; domain markers already added stay on the plot.
	 */
	protected void clear() {
		tsGasVal.clear();
	}

	/**
	 * Row helpers: the constraints have zero weights, so a cell's growth comes from the row
	 * layout's column weights, and fill BOTH stretches each component over its cell.
	 */
	private void addRW3Component(JComponent component, int x, int y, int Wx, int Wy) {
		pnlRow3.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addRW2Component(JComponent component, int x, int y, int Wx, int Wy) {
		pnlRow2.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addRW1Component(JComponent component, int x, int y, int Wx, int Wy) {
		pnlRow1.add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addButComponent(JComponent component, int x, int y, int Wx, int Wy) {
		pnlComponet.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Content pane cells get a 2 px inset on every side, unlike cells in the panel helpers.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Load di un log csv dal workspace
	 */
	protected void load() {
		// Start and Log stay disabled until the end of the method, whether the load succeeds,
		// fails or is cancelled.
		btnStart.setEnabled(false);
		btnLog.setEnabled(false);
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			try {
				CsvReader csv = new CsvReader(fileChooser.getSelectedFile().toString());
				try {
					long i = 0;
					tsGasVal.clear();
					// Records are split on ';', the separator commandNotification writes.
					csv.setDelimiter(';');
				    // Two reads leave the second record current, so the first record (index 0) is
				    // skipped and the loop starts with i = 0 < 1.
				    csv.readRecord();
				    csv.readRecord();
				    while(csv.getCurrentRecord() > i) {  // reads all records of the selected file
				    	// The loop ends when readRecord no longer moves the record index past i,
				    	// which is how the end of the file is detected.
				    	i = csv.getCurrentRecord();
						// Points get load-time timestamps, not the file's date and time columns.
						// The 1 ms sleep gives each record its own Millisecond, so addOrUpdate
						// does not overwrite the previous point; 1000 records take at least a
						// second on the calling thread.
						Millisecond millisecond = new Millisecond();
						Thread.sleep(1);
				        String[] value = csv.getValues();
				        // Column 1 is the gas value; a short row or non-numeric text throws and
				        // ends the import with the warning dialog, while points already added stay
				        // on the chart.
				        tsGasVal.addOrUpdate(millisecond, Double.parseDouble(value[1]));
				        csv.readRecord();
				    }
				} catch (Exception e) {
					e.printStackTrace();
					// Rethrown so the outer catch shows the warning after the finally block has
					// closed the reader.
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
	 * Attiva o disattiva il log su file csv
	 */
	protected void log() {
		// The first call opens a log file and shows Log ON; the next call closes it.
		if (!loggerActive) {
			btnLoadLog.setEnabled(false);
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CsvFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// ".csv" is always appended to the chosen name, so choosing report.csv produces
				// report.csv.csv.
				File logFile = new File(fileChooser.getSelectedFile().toString() + ".csv");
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
					logRealTimeWriter = new BufferedWriter(new FileWriter(logFile));
				} catch (IOException e) {
					e.printStackTrace();
					btnLoadLog.setEnabled(true);
					return;
				}
				// The logger is marked active only once the writer is open.
				loggerActive = true;
				btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
			}
		} else {
			// Cleared before the writer is closed, so later notifications skip logging.
			loggerActive = false;
			btnLoadLog.setEnabled(true);
			btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
			try {
				logRealTimeWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dispose() {
		// With running cleared, the next reply queues no further call unless a sequence is still
		// in progress (testRunning); an open log is closed through log()'s toggle branch.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		if (loggerActive)
			log();
		super.dispose();
	}

	/**
	 * Esporta immagine del grafico nella cartella immagini
	 */
	public void takephoto() {
		DateTime datetime = new DateTime();
		try {
			// Saves a 500x300 PNG named with a 12-digit yyMMddHHmmss stamp followed by graph.png,
			// so two photos taken in the same second share a file name.
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), datetime.toString(logFormatter) + "graph.png"), chart, 500, 300);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creazione del dataset
	 */
	private TimeSeriesCollection getDataset() {
		// Creates the single series the chart plots and stores it in the static tsGasVal.
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		tsGasVal = new TimeSeries("Gas Value");
		dataset.addSeries(tsGasVal);
		return dataset;
	}

	/**
	 * Plots the value at the current millisecond and stores that instant in millis for the next
	 * marker; a second value in the same millisecond replaces the first through addOrUpdate.
	 */
	public void updategraph(float value) {
		Millisecond millisecond = new Millisecond();
		millis = (millisecond.getFirstMillisecond());
		tsGasVal.addOrUpdate(millisecond, value);
	}

	/**
	 * Create chart
	 * @return JFreeChart
	 */
	private JFreeChart createChart() {
		// Arguments after the dataset turn off the legend, turn on tooltips and turn off URLs.
		JFreeChart result = ChartFactory.createTimeSeriesChart("CH4", "Time", "PPM", dataset, false, true, false);
		plot = result.getXYPlot();
		// A zero upper margin puts the newest point at the right edge of the plot.
		plot.getDomainAxis().setUpperMargin(0);
		XYItemRenderer renderer = result.getXYPlot().getRenderer();
		renderer.setSeriesPaint(0, Color.blue);
		return result;
	}
	/**
	 * Callback restituisce il pacchetto di 70 bypte con tutti i 
	 * dati seriali ottenuti dalla scheda laser.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		// Every reply, good or bad, first clears callPending, so the read() at the end of this
		// method or a later start()/sequence() can queue the next call.
		try{
			callPending = false;
			// A good reply resets the failure count; datetime is stamped here and used in the log
			// line.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
				comunicationErr = 0;
				datetime = new DateTime();
				// only real-time reads refresh the view and the log
				boolean updateView = false;
				switch (event.getOpType()) {
				case READ:
					updateView = true;
					break;
				case READ_PARAMETERS:
					// The output block is copied byte by byte with index 7 forced to 1 or 0; the
					// absolute get(idx) leaves the position of data unchanged.
					readParameters = false;
					data = event.getData();
					dataOpen = ByteBuffer.allocate(12);
					dataClose = ByteBuffer.allocate(12);
					for(int idx=0; idx < 12; idx++) {
						if(idx == 7) {
							dataOpen.put((byte) 0x01);
							dataClose.put((byte) 0x00);
						}else {
							dataOpen.put(data.get(idx));
							dataClose.put(data.get(idx));
						}
					}
					// With no pulses requested, the sequence ends here, right after the parameter
					// read.
					if(peakNumbers > 0) {
						openValves = true;
					}else {
						testRunning = false;
					}
					break;
				case READ_ALL:
					// READ_ALL replies refresh the view only during continuous reading; during a
					// sequence alone they just keep the loop going.
					updateView = running;
					break;
				case WRITE_OPEN:
					openValves = false;
					// The pulse timer starts when the open is confirmed, not when it was queued.
					startTimePeak = System.nanoTime();
					closeValves = true;
					break;
				case WRITE_CLOSE:
					// Example with peakNumbers 2: the first close gives curPeak 1 < 2, so both
					// timers restart and another open is requested; the second gives 2, and the
					// sequence ends.
					curPeak++;
					closeValves = false;
					if(curPeak < peakNumbers) {
						startTimeIntervall = System.nanoTime();
						startTimePeak = System.nanoTime();
						openValves = true;
						break;
					}else {
						testRunning = false;
						break;
					}
				default:
					break;
				}
				
				if(updateView) {
					// setRealtime decodes the 70-byte packet before any getter is read.
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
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
					float curValue = realTime.getPrimaryData();
					lblgasVal.setText(Float.toString(curValue));
					
					// Log line layout: serial number;value;date;time, the format load() reads back
					// from column 1.
					logString = new StringBuilder();
					logString.append(protheo.getSerialNumber() + ";");
					logString.append(curValue +";");
					logString.append(datetime.toString(outDateFormatter) + ";");
					logString.append(datetime.toString(outTimeFormatter));
					updategraph(curValue);
					
					if(loggerActive) {
						try {
							// Index 1 writes every 5th displayed sample (counter > 4) and index 2
							// every 46th (counter > 45); Fast and the -1 placeholder write every
							// sample. With 1 S chosen and a fresh counter, samples 5, 10 and 15
							// are written.
							int selectedIndex = comboInterval.getSelectedIndex();
							switch (selectedIndex) {
							case 1:
								intervalcounter++;
								if (intervalcounter > 4) {
									logRealTimeWriter.write(logString.toString());
									logRealTimeWriter.newLine();
									intervalcounter = 0;
								}
								break;
							case 2:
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
			}else {
				comunicationErr++;
			}
			// Six failed replies in a row stop continuous reading and release the toggle;
			// testRunning is not touched, so a sequence keeps polling.
			if(comunicationErr>5) {
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;		
			}
			// Continues the chain; if neither flag is set, no call is queued and polling stops
			// until start() or sequence() runs.
			if(running || testRunning) {
				read();
			}
		}catch(Exception e) {
			// An exception thrown earlier in the method also skips the read() above, so no further
			// call is queued.
			e.printStackTrace();
		}

	}

	/**
	 * Inizio lettura
	 */
	void read() {
		// Each step either queues one call, advances curReading and returns, or just moves on to
		// the next step; the reply's notification calls read() again, which resumes from the saved
		// step.
		if(curReading == 1) {
			if(running) {
				// Reads 70 bytes from the real-time address; this first Call argument is true for
				// the real-time reads and false for the output calls.
				callPending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeAddress(),
					70, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
				 curReading ++;
				 return;
			}else {
				curReading ++;
			}
		}
		if(curReading == 2) {
			if(readParameters) {
				// Reads the 12-byte output block that the open and close steps later write back
				// with index 7 changed.
				callPending = protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getDigitalOutputAddress(),
					12, null, application.getLoggedUser(), FUNCTION_TYPE.READ_PARAMETERS, this));
				 curReading ++;
				 return;
			}else {
				curReading ++;
			}
		}
		if(curReading == 3) {
			if(openValves) {
				// Milliseconds since the last close was confirmed; on the first pulse
				// startTimeIntervall still holds its earlier value (0 on a new frame). Until the
				// gap has passed, the step is skipped and checked again on a later cycle.
				endTimeIntervall = (System.nanoTime() - startTimeIntervall)/1000000;
				if(endTimeIntervall > peakTimeDistance) {
					callPending = protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, dataOpen, application.getLoggedUser(), FUNCTION_TYPE.WRITE_OPEN, this));			
					
					// The marker sits at the time of the last plotted sample, not at the moment of
					// the write.
					Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.green);
					marker.setStroke(new BasicStroke(3));
					marker.setLabel("start");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					plot.addDomainMarker(marker);
					 curReading ++;
					 return;
				}else {
					curReading ++;
				}
			}else {
				curReading ++;
			}
		}
		if(curReading == 4) {
			if(closeValves) {
				// Pulse length so far in ms; until it passes peakTime the cycle keeps polling, so
				// the pulse lasts at least peakTime and is extended by the polling granularity.
				endTimePeak = (System.nanoTime() - startTimePeak)/1000000;
				if(endTimePeak > peakTime) {
					callPending = protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, dataClose, application.getLoggedUser(), FUNCTION_TYPE.WRITE_CLOSE, this));
					
					Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.red);
					marker.setStroke(new BasicStroke(3));
					marker.setLabel("stop");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					plot.addDomainMarker(marker);
					 curReading ++;
					 return;
				}else {
					curReading ++;
				}
			}else {
				curReading ++;
			}
		}
		// Wrap: curReading is reset to 1, but after READ_ALL is queued it becomes 2, so later
		// cycles start at the parameter step, with READ_ALL taking the place of step 1. Example
		// with only running set: READ first, then READ_ALL after every following reply.
		if(curReading > 4) {
			curReading = 1;
			if(running || testRunning) {
				callPending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeAddress(),
					70, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ALL, this));
				 curReading ++;
				 return;
			}
		}
	}
	/**
	 * Inizio test
	 */
	public void start() {
		// Selecting the toggle starts continuous reading; deselecting it only clears running, so
		// the call in flight completes and its reply queues nothing more unless a sequence is
		// running.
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

}
