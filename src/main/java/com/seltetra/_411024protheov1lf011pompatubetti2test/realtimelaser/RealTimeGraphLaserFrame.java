/*
 * Shows a live chart and readouts of a gas instrument's real-time data, can write each sample to a
 * semicolon-separated log file, and can run a timed sequence that opens and closes a digital
 * output for a chosen number of peaks. The instrument is driven by one request loop. read() queues
 * a single call on the instrument's processing queue with this frame as listener, and
 * commandNotification() handles the reply, updates flags and the display, and calls read() again
 * while continuous reading or a sequence is active. readPending, curReading and the valve flags
 * are the state the two methods share, and readPending keeps a second request from being queued
 * while one awaits its reply. Log files written here can be replayed onto the chart by load().
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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
 * Replies to every call queued by read() come back through commandNotification, the
 * ICommandEventListener method.
 */
public class RealTimeGraphLaserFrame extends JFrame implements ICommandEventListener {

	
	/**
	 * intervalcounter counts READ samples between log writes for the two slower log intervals.
	 * Both intervals share it, and changing the interval combo does not reset it.
	 */
	int process = 0, intervalcounter = 0;

	/**
	 * Step of the read() cycle, from 1 to 4. Any value above 4 wraps back to 1 and starts a new
	 * cycle with a real-time read, which leaves it at 2.
	 */
	private int curReading = 1;
	/**
	 * The start fields hold System.nanoTime() marks; the end fields hold the elapsed milliseconds
	 * that read() computes from them.
	 */
	long startTimePeak, endTimePeak, startTimeIntervall, endTimeIntervall;
	protected JFreeChart chart;
	XYPlot plot;
	private JFileChooser fileChooser;
	/**
	 * Static, so each new frame's getDataset() replaces the series that clear(), load() and
	 * updategraph() of every instance write to.
	 */
	static TimeSeries tsGasVal;
	TimeSeriesCollection dataset;
	/**
	 * Starts as 12 empty bytes and is replaced by the READ_PARAMETERS reply, whose bytes become
	 * the base of dataOpen and dataClose.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	protected BufferedWriter logRealTimeWriter;
	/**
	 * logFormatter builds the year-to-second prefix of photo file names.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss"), logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	private DateTime datetime;
	/**
	 * Give the date and time columns of each log line.
	 */
	DateTimeFormatter outDateFormatter = DateTimeFormat.forPattern("dd/MM/yy"), outTimeFormatter = DateTimeFormat.forPattern("HH:mm:ss.SSS");
	private boolean loggerActive = false;
	protected StringBuilder logString;

	ProtheoV1LF1PTU2T protheo;
	/**
	 * running is set by the Start toggle for continuous reading; testRunning stays true while a
	 * peak sequence is in progress. Either one keeps the request loop alive.
	 */
	private boolean running = false, testRunning = false;
	/**
	 * True while a queued call awaits its reply. It is taken from the return value of
	 * addCallToProcessingQueue and cleared at the top of commandNotification.
	 */
	private boolean readPending = false;
	/**
	 * Counts consecutive failed replies and is reset by any good reply.
	 */
	private int comunicationErr = 0;

	private JComboBox<String> comboInterval;
	private JButton btnLog, btnLoadLog, btnPhoto, btnClear, btnSequence;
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
	 * Decodes each 70-byte real-time reply; its getters feed the text fields, the big label and
	 * the chart.
	 */
	RealTimeLaser realTime = new RealTimeLaser();

	private SeltetraApplication application;
	private JLabel lblgasVal;

	private JPanel pnlComponet;

	private JPanel pnlRow1;

	private JPanel pnlRow2;

	private JPanel pnlRow3;



	/**
	 * Sequence settings filled by sequence(): peakTimeDistance and peakTime are in milliseconds,
	 * peakNumbers is a count, and curPeak counts completed close writes.
	 */
	private int peakTimeDistance;
	private int peakNumbers;
	private int curPeak;
	private int peakTime;
	/**
	 * Copies of the 12 digital-output bytes, differing only at index 7. They are written by the
	 * WRITE_OPEN and WRITE_CLOSE calls.
	 */
	private ByteBuffer dataOpen;
	private ByteBuffer dataClose;
	/**
	 * Requests consumed by read() steps 2, 3 and 4. Each one is cleared only in a successful reply
	 * branch, so a failed call is issued again on a later pass.
	 */
	private boolean closeValves, openValves, readParameters;
	/**
	 * First millisecond of the last plotted sample. It is used as the x position of the start and
	 * stop markers.
	 */
	private double millis;
         
         private int fontSize;

	public RealTimeGraphLaserFrame(SeltetraApplication application) {
		// Impostazioni Frame
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// Precondition: the application's instrument must be a ProtheoV1LF1PTU2T, or this cast
		// throws ClassCastException.
		protheo = (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();
		
                this.fontSize = 64;

		this.setSize(new Dimension(800, 550));

		// Centra la finestra sullo schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the frame: on a 1920x1080 screen, x = (1920-800)/2 = 560 and y = (1080-550)/2 =
		// 265.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(true);

		// layout principale: grafico e righe sottostanti
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the chart row has weight, so it takes all extra height; the four control rows stay
		// 25 px.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25, 25, 25, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Must run before createChart(), which reads the dataset field.
		dataset = getDataset();
		chart  = createChart();

		ChartPanel pnlChart = new ChartPanel(chart);

		pnlChart.setPreferredSize(new Dimension(500, 270));

		// pulsanti
		GridBagLayout gridBagButLayout = new GridBagLayout();
		gridBagButLayout.rowHeights = new int[] { 25, 25 };
		// The first column (the button panels) absorbs extra width; the gas readout sits to its
		// right.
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
		btnLog.setPreferredSize(new Dimension(70,25));
		btnLog.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				log();

			}
		});
		pnlButton.add(btnLog);

		btnLoadLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
		btnLoadLog.setPreferredSize(new Dimension(70,25));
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
				 SeltetraApplication.getInstance().getStringTranslation("10 s")});
		// getModel().setSelectedItem shows the placeholder even though it is not an item, which
		// JComboBox.setSelectedItem would reject. Until the user picks an entry,
		// getSelectedIndex() returns -1.
		comboInterval.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboInterval.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(comboInterval);
	
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(70,25));
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		JPanel pnlButton1 = new JPanel(new FlowLayout());
		btnClear = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
		btnClear.setPreferredSize(new Dimension(70,25));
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
				SeltetraApplication.getInstance().getStringTranslation("10 s")});
		comboIntervalPeakDistance.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakDistance.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboIntervalPeakDistance);

		comboIntervalPeakTime = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("0.1 s"),
				SeltetraApplication.getInstance().getStringTranslation("0.2 s"),
				SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
				SeltetraApplication.getInstance().getStringTranslation("1 s"),
				SeltetraApplication.getInstance().getStringTranslation("5 s")});
		comboIntervalPeakTime.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakTime.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(comboIntervalPeakTime);

		comboPeakNumbers = new JComboBox<String>(new String[] { SeltetraApplication.getInstance().getStringTranslation("1"),
				SeltetraApplication.getInstance().getStringTranslation("2"),
				SeltetraApplication.getInstance().getStringTranslation("3"),
				SeltetraApplication.getInstance().getStringTranslation("5"),
				SeltetraApplication.getInstance().getStringTranslation("10"),
				SeltetraApplication.getInstance().getStringTranslation("15"),
				SeltetraApplication.getInstance().getStringTranslation("20") });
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
		// 64-point bold red readout of the latest primary value.
		lblgasVal.setFont(new Font(lblgasVal.getFont().getFontName(),Font.BOLD, fontSize));
		lblgasVal.setText("0.0");
		
		addButComponent(pnlButton, 0, 0, 1, 1);
		addButComponent(pnlButton1, 0, 1, 1, 1);
		addButComponent(lblgasVal, 2, 1, 2, 1);
		
		//riga 1 
		GridBagLayout gridBagRWLayout = new GridBagLayout();
		gridBagRWLayout.rowWeights = new double[] { 0.0 };
		gridBagRWLayout.rowHeights = new int[] { 25 };
		// Label columns have weight 0; the six value columns share extra width equally and are at
		// least 60 px.
		gridBagRWLayout.columnWeights = new double[] { 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagRWLayout.columnWidths = new int[12];
		gridBagRWLayout.columnWidths[1] =  60;
		gridBagRWLayout.columnWidths[3] =  60;
		gridBagRWLayout.columnWidths[5] =  60;
		gridBagRWLayout.columnWidths[7] =  60;
		gridBagRWLayout.columnWidths[9] =  60;
		gridBagRWLayout.columnWidths[11] = 60;


		pnlRow1 = new JPanel(gridBagRWLayout);
		
		JLabel lblAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblAllarmeAbilitato.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblAllarmeAbilitato, 0, 0, 1, 1);
		txtGlobalAllarmeAbilitato = new JTextField();
		addRW1Component(txtGlobalAllarmeAbilitato, 1, 0, 1, 1);

		JLabel lblCurMenu = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurMenu"));
		lblCurMenu.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblCurMenu, 2, 0, 1, 1);
		txtCurMenu = new JTextField();
		addRW1Component(txtCurMenu, 3, 0, 1, 1);
		
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurrentStatus"));
		lblStatus.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblStatus, 4, 0, 1, 1);
		txtCurrentStatus = new JTextField();
		addRW1Component(txtCurrentStatus, 5, 0, 1, 1);
		
		JLabel lblValMID_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
		lblValMID_TEMP.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblValMID_TEMP, 6, 0, 1, 1);
		txttempGasValMID_TEMP = new JTextField();
		addRW1Component(txttempGasValMID_TEMP, 7, 0, 1, 1);
		
		JLabel lblValMID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID"));
		lblValMID.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblValMID, 8, 0, 1, 1);
		txttempGasValMID = new JTextField();
		addRW1Component(txttempGasValMID, 9, 0, 1, 1);

		JLabel lblValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
		lblValHIGH.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblValHIGH, 10, 0, 1, 1);
		txttempGasValHIGH = new JTextField();
		addRW1Component(txttempGasValHIGH, 11, 0, 1, 1);

		
		//riga 2
		pnlRow2 = new JPanel(gridBagRWLayout);

		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SerialNumber"));
		lblSerialNumber.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblSerialNumber, 0, 0, 1, 1);
		txtSerialNumber = new JTextField();
		addRW2Component(txtSerialNumber, 1, 0, 1, 1);
		
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblCounter, 2, 0, 1, 1);
		txtCounter = new JTextField();
		addRW2Component(txtCounter, 3, 0, 1, 1);
		
		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblFW_A, 4, 0, 1, 1);
		txtFW_A = new JTextField();
		addRW2Component(txtFW_A, 5, 0, 1, 1);
		
		JLabel lblvalHIGH_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
		lblvalHIGH_TEMP.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblvalHIGH_TEMP, 6, 0, 1, 1);
		txttempGasValHIGH_TEMP = new JTextField();
		addRW2Component(txttempGasValHIGH_TEMP, 7, 0, 1, 1);
		
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblCentValue, 8, 0, 1, 1);
		txtcentValue = new JTextField();
		addRW2Component(txtcentValue, 9, 0, 1, 1);

		JLabel lblValLOW_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
		lblValLOW_TEMP.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblValLOW_TEMP, 10, 0, 1, 1);
		txttempGasValLOW_TEMP = new JTextField();
		addRW2Component(txttempGasValLOW_TEMP, 11, 0, 1, 1);

		
		//riga 3
		pnlRow3 = new JPanel(gridBagRWLayout);
		
		JLabel lblFW_B = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_B"));
		lblFW_B.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblFW_B, 0, 0, 1, 1);
		txtFW_B = new JTextField();
		addRW3Component(txtFW_B, 1, 0, 1, 1);

		JLabel lbl_FW_C = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_C"));
		lbl_FW_C.setPreferredSize(new Dimension(70,25));
		addRW3Component(lbl_FW_C, 2, 0, 1, 1);
		txtFW_C = new JTextField();
		addRW3Component(txtFW_C, 3, 0, 1, 1);
		
		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblSN, 4, 0, 1, 1);
		txtSN = new JTextField();
		addRW3Component(txtSN, 5, 0, 1, 1);
		
		JLabel lblValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW"));
		lblValLOW.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblValLOW, 6, 0, 1, 1);
		txttempGasValLOW = new JTextField();
		addRW3Component(txttempGasValLOW, 7, 0, 1, 1);
		
		JLabel lblChannel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
		lblChannel.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblChannel, 8, 0, 1, 1);
		txtchannelSelected = new JTextField();
		addRW3Component(txtchannelSelected, 9, 0, 1, 1);

		JLabel lblStatus1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus1.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblStatus1, 10, 0, 1, 1);
		txtStatus = new JTextField();
		addRW3Component(txtStatus, 11, 0, 1, 1);

		
		// The chart goes in row 0, the only weighted row; the button panel and three readout rows
		// follow.
		addComponent(pnlChart, 0, 0, 1, 1);
		addComponent(pnlComponet, 0, 1, 1, 1);
		addComponent(pnlRow1, 0, 2, 1, 1);
		addComponent(pnlRow2, 0, 3, 1, 1);
		addComponent(pnlRow3, 0, 4, 1, 1);
		
}

	/**
	 * Turns the three combo choices into a peak count and two times in ms, then starts the
	 * sequence. For example, 3 peaks, 0.5 s and 1 s give peakNumbers=3, peakTime=500 and
	 * peakTimeDistance=1000. A combo still showing its placeholder has index -1 and falls to the
	 * default of 0. A count of 0 ends the test as soon as the parameters arrive; a time of 0 makes
	 * that wait pass on its first check.
	 */
	protected void sequence() {
		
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

		
		// readParameters makes step 2 fetch a fresh copy of the digital outputs before any write.
		// testRunning keeps the loop going even when Start is off.
		curPeak = 0;
		readParameters = true;
		testRunning = true;

		// When a request is already pending, its chain picks up readParameters on its next
		// pass. Calling read() here too would add a second chain of requests.
		if (!readPending) 
		read();
	}

	/**
	 * Removes only the data points; start and stop markers added by read() stay on the plot.
	 */
	protected void clear() {
		
		tsGasVal.clear();
	}

	/**
	 * The constraint weights are 0 in every add helper, so all stretching comes from the weights
	 * set on each layout.
	 */
	private void addRW3Component(JComponent component, int x, int y, int Wx, int Wy) {
		pnlRow3.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

	}

	private void addRW2Component(JComponent component, int x, int y, int Wx, int Wy) {
		pnlRow2.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 
				0, 0));
	}
	private void addRW1Component(JComponent component, int x, int y, int Wx, int Wy) {
		pnlRow1.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addButComponent(JComponent component, int x, int y, int Wx, int Wy) {
		pnlComponet.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Same as the row helpers, but with a 2-px inset around each main-panel row.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}
	
	
	protected void load() {
		// Start and Log are disabled so live samples cannot mix with the replay. Both are
		// re-enabled at the end, whether or not a file was chosen.
		btnStart.setEnabled(false);
		btnLog.setEnabled(false);;
			
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
			
		int returnVal = fileChooser.showOpenDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				
				try{
				
				CsvReader csv = new CsvReader(fileChooser.getSelectedFile().toString());
				long i = 0;
				
				try {
						tsGasVal.clear();
						csv.setDelimiter(';');
						csv.readRecord();
						csv.readRecord(); //salta le prime due righe
						// Each pass plots the record already read and then reads the next one. The
						// loop ends when a readRecord leaves the record index where it was.
						while(csv.getCurrentRecord()>i){			//finche non incontra piu' nulla
							i =  csv.getCurrentRecord();
							Millisecond m = new Millisecond();
							// The 1 ms sleep gives the next record a later Millisecond; otherwise
							// addOrUpdate would overwrite points that share a millisecond. Plotted
							// times are therefore load times, not the times stored in the file.
							Thread.sleep(1);
							String[] value = csv.getValues();		//aggiungi ad una stringhe[] , i dati di ogni riga sepparati dal ; 
							// Column 1 is the value column that the READ branch writes
							// (serial;value;date;time). A short row or a non-number throws, and
							// the points added before it stay on the chart.
							tsGasVal.addOrUpdate(m, Double.parseDouble(value[1]));
							csv.readRecord();
						}
					} 
				catch (Exception e) {
						e.printStackTrace();
						// Rethrown after printing, so the finally block closes the reader and the
						// outer catch shows the warning.
						throw e;
					  } finally {
								if (csv != null) {
									csv.close();
								}
					  }	
				
					CommonDialogs.show_INFORMATION_MESSAGE( this, "Data loaded" );
					
				} catch (Exception ex){ //TODO diversificare i casi di errore invece di lanciare un warning generico
						CommonDialogs.show_WARNING_MESSAGE( this, "Import error" );
				}
			}
			btnStart.setEnabled(true);
			btnLog.setEnabled(true);
		}
			

	/**
	 * Toggles file logging. Turning it on opens a writer that the READ branch of
	 * commandNotification writes to; turning it off closes that writer.
	 */
	protected void log() {
		
		if (!loggerActive) {
			btnLoadLog.setEnabled(false);
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CsvFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// ".csv" is always appended: a chosen "run1" becomes "run1.csv", and "run1.csv"
				// becomes "run1.csv.csv".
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
					// FileWriter without append mode truncates an existing file.
					logRealTimeWriter = new BufferedWriter(
										new FileWriter(logFile));
				} catch (IOException e1) {
					e1.printStackTrace();
					btnLoadLog.setEnabled(true);
					return;
					}

				// Only after the writer opened does loggerActive let the READ branch write lines.
				loggerActive = true;
				btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));

			}

		} else {
			loggerActive = false;
			btnLoadLog.setEnabled(true);
			btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
			try {
				logRealTimeWriter.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Saves the chart as a 500x300 PNG in the image folder, named from the year-to-second
	 * timestamp plus "graph.png". Two photos taken within the same second get the same name.
	 */
	public void takephoto() {
		DateTime datetime = new DateTime();
		try {
			ChartUtilities.saveChartAsPNG(
					new File(ToolBox.getImgFolder(), datetime
							.toString(logFormatter)
							+ "graph" + ".png"), chart, 500, 300);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Creates the single series and stores it in the static tsGasVal field, which the chart,
	 * clear(), load() and updategraph() all use.
	 */
	private TimeSeriesCollection getDataset() {//associo a tsGasValue un TimeSereis

		TimeSeriesCollection dataset = new TimeSeriesCollection();
		tsGasVal = new TimeSeries("Gas Value");
		dataset.addSeries(tsGasVal);
		return dataset;
	}	
	
	//ogni chiamata aggiunge una misura a tsGasVal che, essendo associata al dataset,
	//sarà visualizzata sul grafico
	public void updategraph(float value){
		
		Millisecond m = new Millisecond();
		// Remembered as the x position for the markers read() adds. addOrUpdate replaces an
		// earlier value in the same millisecond rather than adding a second point.
		millis=m.getFirstMillisecond();
		tsGasVal.addOrUpdate(m, value);
	}
	 	
	private JFreeChart createChart() {							//usa il dataset creato prima

	 	// The three booleans are ChartFactory's legend, tooltips and URLs flags: no legend,
	 	// tooltips on, no URLs.
	 	JFreeChart result = ChartFactory.createTimeSeriesChart 	//creo tramite la chart factory un TimeSeriesChart
		("CH4",  												//titolo
		"Time", 												// asse x
		"PPM", 													// asse y	
		dataset, 												//al quale associo il dataset
		false,
		true,
		false);

		//ottengo il plot creato nella chart e lo associo all'oggetto
		plot = result.getXYPlot();		

		//NO MARGIN
		plot.getDomainAxis().setUpperMargin(0.0);							//tolgo il margine
		
		XYItemRenderer renderer = result.getXYPlot().getRenderer();			//estraggo l'oggetto xyitemrenderer (serve per renderizzare graficamente i dati del grafico) per modificare i parametri
		renderer.setSeriesPaint(0, Color.blue);								//setto a blu la prima traccia
		
		return result;

	}
	
	 
	@Override
	public void commandNotification(CommandEvent event) {
		synchronized (this) {
			// Cleared before anything else so the read() call at the end of this method is allowed
			// to queue.
			readPending = false;
		}
		try {
			
			// A bad connection, bad license or timeout counts as a failure and skips the switch
			// entirely.
			if (!event.isBadConnection() && !event.isBadLicense()
					&& !event.isTimeOut()) {
				
				comunicationErr = 0;

				datetime = new DateTime();

				switch (event.getOpType()) {

				case READ_PARAMETERS:

					// Cleared so that step 2 of read() does not fetch the parameters again.
					readParameters = false;

					data = event.getData();
					
					// copia delle uscite digitali con il byte 7 forzato a 1 (apertura) o 0 (chiusura)
					dataOpen = ByteBuffer.allocate(12);
					dataClose = ByteBuffer.allocate(12);
					
					// Byte 7 is forced and the other 11 bytes are copied. If byte 7 of the reply
					// is 0, dataOpen carries 1 there and dataClose carries 0.
					for (int idx = 0; idx < 12; idx++) {
						
					if (idx == 7) {
					dataOpen.put((byte) 1);
					dataClose.put((byte) 0);
					}
					else{
					dataOpen.put(data.get(idx));
					dataClose.put(data.get(idx));
					
					}
					}
					// With a count of 0, the sequence ends here without any write.
					if (peakNumbers > 0) {
						
						openValves = true;
					}
					
					
					else
					testRunning = false;
					
					break;
					
				// A READ_ALL reply is shown only when continuous reading is on; during a sequence
				// alone it just keeps the loop turning. Otherwise it falls through to READ.
				case READ_ALL:
					if (!running)
						break;

				case READ:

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
					// One log line, for example "<serial>;12.5;<dd/MM/yy>;<HH:mm:ss.SSS>". load()
					// later reads column 1 of such lines back.
					logString = new StringBuilder();
					logString.append(protheo.getSerialNumber() + ";");			//crea una stringbuilder aggiungendo alla stessa il numero di serie dello strumneto
					logString.append(curValue + ";");							//il valore primary data e
					logString.append(datetime.toString(outDateFormatter) + ";");//la data e l'ora divisi dal ;
					logString.append(datetime.toString(outTimeFormatter));
					
				
					updategraph(curValue);										//chiama la funzione per aggiornare il dataset sul quale viene disegnato il grafico

					if (loggerActive) {
						try {

							// With index 1 the counter runs 1 to 5, and the write at 5 resets it
							// to 0, giving one line per five samples. Index 2 gives one line per
							// 46 samples. Fast or the placeholder (-1) write every sample.
							int selectedIndex = comboInterval.getSelectedIndex();			//intervallo di scrittura del log
							switch (selectedIndex) {

							case 1:													//scrive sul file di log ogni 5 campioni
								intervalcounter++;
								if (intervalcounter > 4) {
									logRealTimeWriter.write(logString.toString());
									logRealTimeWriter.newLine();
									intervalcounter = 0;
								}
								break;

							case 2:
								intervalcounter++;
								if (intervalcounter > 45) {							//scrive sul file di log ogni 46 campioni
									logRealTimeWriter.write(logString.toString());
									logRealTimeWriter.newLine();
									intervalcounter = 0;
								}
								break;

							default:
								logRealTimeWriter.write(logString.toString());      //Fast o intervallo non impostato: scrive ogni campione
								logRealTimeWriter.newLine();
								break;

							}

						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					break;

				// The output is now open. Step 4 of read() times the peak from this moment.
				case WRITE_OPEN:
					
					openValves = false;
					startTimePeak = System.nanoTime();
					closeValves = true;
					break;

				case WRITE_CLOSE:

					// With peakNumbers=3, the third close reply brings curPeak to 3 and ends the
					// test; earlier replies rearm the open request.
					curPeak++;
					closeValves = false;

					
					if (curPeak < peakNumbers) {
						// The gap between peaks is therefore measured from this close reply to the
						// next open.
						startTimeIntervall = System.nanoTime();
						startTimePeak = System.nanoTime();
						openValves = true;
					}

					else
					testRunning = false;
					
					break;

					

				}
			}			
			else {
				comunicationErr++;
			}

			// The sixth consecutive failure turns continuous reading off and resets the Start
			// button. testRunning is left unchanged.
			if (comunicationErr > 5) {

				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
			}

			// If an exception was thrown earlier in this method, this block is skipped and this
			// reply queues no further request.
			synchronized (this) {
				if ((running || testRunning) && !readPending)
					read();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Runs a four-step cycle that queues at most one call per invocation and returns right after
	 * queuing it. The steps are: 1, the real-time read when running; 2, the parameter read when
	 * requested; 3, the open write once peakTimeDistance has passed; 4, the close write once
	 * peakTime has passed. Steps with nothing to do fall through to the next step. After step 4
	 * the cycle wraps and issues READ_ALL, so every pass sends a request while running or
	 * testRunning.
	 */
	void read() {
		
		if (curReading == 1) {
			if (running) {
				readPending = protheo.addCallToProcessingQueue(new Call(true, protheo
						.getProductCode(), protheo.HUreadRAM_BE(), protheo
						.getRealTimeAddress(), 70, null, application
						.getLoggedUser(), FUNCTION_TYPE.READ, this));

					curReading++;
					return;
			}

				curReading++;
				
		}

		if (curReading == 2) {
			if (readParameters) {
				readPending = protheo.addCallToProcessingQueue(new Call(false, protheo
						.getProductCode(), protheo.HUreadRAM_BE(), protheo
						.getDigitalOutputAddress(), 12, null, application
						.getLoggedUser(), FUNCTION_TYPE.READ_PARAMETERS, this));

				curReading++;
				return;
			}
			curReading++;
		}
		
		if (curReading == 3) {
			if (openValves) {
				
				
				
				// Elapsed ms since the last close; for example, 1200 > 1000 opens the output. If
				// it has not elapsed, the cycle moves on and this step is checked again on the
				// next pass.
				endTimeIntervall = (System.nanoTime() - startTimeIntervall) / 1000000;//tempo futuro - tempo passato -> tempo trascorso tra i due eventi
				if (endTimeIntervall > peakTimeDistance) 					//spazio tra un picco e l'altro
				{
					readPending = protheo.addCallToProcessingQueue(new Call(false, protheo
							.getProductCode(), protheo.HUwriteRAM_BE(),
							protheo.getDigitalOutputAddress(), 12, dataOpen,
							application.getLoggedUser(),
							FUNCTION_TYPE.WRITE_OPEN, this));
					
					 // The marker goes at the time of the last plotted sample, not the time of
					 // this write. If nothing has been plotted yet, it goes at 0.
					 ValueMarker marker = new ValueMarker(millis);  // position is the value on the axis  
				      marker.setPaint(Color.green);  
				      marker.setStroke(new BasicStroke(3.0f));  
				      marker.setLabel("start");  
				      marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);  
				      marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);  
				      plot.addDomainMarker(marker);
				      
				      

					curReading++;
					return;
				}
				curReading++;
			} else {
				curReading++;
			}
		}
		
		if (curReading == 4) {
			if (closeValves) {
				// Elapsed ms since the open reply is compared with the chosen peak duration.
				endTimePeak = ((System.nanoTime() - startTimePeak)/1000000);
				if (endTimePeak > peakTime)   		//tempo di acquisizione del picco
				{
					readPending = protheo.addCallToProcessingQueue(new Call(false, protheo
							.getProductCode(), protheo.HUwriteRAM_BE(),
							protheo.getDigitalOutputAddress(), 12, dataClose,
							application.getLoggedUser(),
							FUNCTION_TYPE.WRITE_CLOSE, this));
					
					ValueMarker marker = new ValueMarker(millis);  // position is the value on the axis  
				      marker.setPaint(Color.red);  
				      marker.setStroke(new BasicStroke(3.0f));  
				      marker.setLabel("stop");  
				      marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);  
				      marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);  
				      plot.addDomainMarker(marker);


					curReading++;
					return;
				}
				curReading++;
			} else {
				curReading++;
			}
		}
		if (curReading > 4) {
			curReading = 1;
			// The wrap-around read uses READ_ALL, which commandNotification plots only while
			// running. With neither flag set, nothing is queued and the loop stops.
			if (running || testRunning) {
				readPending = protheo.addCallToProcessingQueue(new Call(true, protheo
						.getProductCode(), protheo.HUreadRAM_BE(), protheo
						.getRealTimeAddress(), 70, null, application
						.getLoggedUser(), FUNCTION_TYPE.READ_ALL, this));

				curReading++;
				return;
			}

		}
	
	}

	public void start() {

		// The toggle state decides the mode. Turning it off only clears running, so the reply
		// already pending does not queue another real-time read.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// Starts the loop only if no reply is pending; otherwise the pending chain picks
				// up running on its next pass.
				if (!readPending)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
		
	}

	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		// Calling log() while it is active takes its "turn off" branch, which closes the log file
		// before the frame is disposed.
		if (loggerActive)
			log();
		super.dispose();
	}

}
