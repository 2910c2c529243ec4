/*
 * Shows a live time-series chart and text readouts of an instrument's realtime data block, can log
 * each sample to a semicolon-separated file or reload one, and runs timed sequences that write a
 * 12-byte block with one byte switched between 1 and 0. Control runs as one callback chain: start
 * or sequence calls read, which queues at most one Call with this frame as listener, and its
 * completion arrives in commandNotification, which updates flags, display and log, then calls read
 * again while running or testRunning is set. read advances the step counter curReading so realtime
 * reads, parameter reads, open writes and close writes take turns, and callPending stops a second
 * chain from starting while one is in flight. The valve steps depend on flags that only successful
 * replies change, so a failed step is retried on a later cycle.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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
 * Every Call this frame queues names the frame as its listener, so all instrument replies come
 * back through commandNotification.
 */
public class RealTimeGraphLaserFrame extends JFrame implements ICommandEventListener {

	int process=0;
	/**
	 * Step of the read cycle, 1 to 4, with values above 4 wrapping the cycle; it persists between
	 * calls, so each read resumes after the step that last queued a call.
	 */
	private int curReading=1;

	/**
	 * Start fields hold System.nanoTime readings; end fields hold elapsed milliseconds computed in
	 * read.
	 */
	long startTimePeak;
	long endTimePeak;
	long startTimeIntervall;
	long endTimeIntervall;
	
	protected JFreeChart chart;
	XYPlot plot;
	private JFileChooser fileChooser;
	/**
	 * Static, so every new frame's getDataset replaces the one series that updategraph, clear and
	 * load of all instances write to.
	 */
	static TimeSeries tsGasVal; 
	TimeSeriesCollection dataset ;
	/**
	 * Replaced by the reply buffer of each READ_PARAMETERS call; the initial buffer is never read.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Counts display updates between written log lines for the two slower log intervals; both
	 * share it and it is not reset when the choice changes.
	 */
	int intervalcounter =0;

	protected BufferedWriter logRealTimeWriter;

	/**
	 * Second-resolution stamp used to name photo files.
	 */
	DateTimeFormatter logFormatter  = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter  = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");

	private DateTime datetime;
	
	DateTimeFormatter outDateFormatter = DateTimeFormat.forPattern("dd/MM/yy");
	/**
	 * In Joda, hh is the 1 to 12 half-day hour and no AM/PM marker is added.
	 */
	DateTimeFormatter outTimeFormatter = DateTimeFormat.forPattern("hh:mm:ss.SSS");
	/**
	 * Set only after the writer opens, so commandNotification never writes through a writer that
	 * failed to open.
	 */
	private boolean loggerActive=false;

	protected StringBuilder logString;
	
	ProtheoV1LF4PTA2T protheo;
	/**
	 * Set by the Start toggle; keeps the chain going and lets READ_ALL replies refresh the
	 * display.
	 */
	private boolean running=false;
	/**
	 * True while a valve sequence runs; cleared when the parameter reply finds no peaks requested
	 * or the last close completes.
	 */
	private boolean testRunning=false;

	/**
	 * Consecutive failed replies; any good reply resets it to zero.
	 */
	private int comunicationErr=0;

	
	/**
	 * Its indexes are mapped to log intervals in commandNotification, so the order of its entries
	 * must not change.
	 */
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
	 * Pause in milliseconds between a close and the next open.
	 */
	private int peakTimeDistance;

	private int peakNumbers;

	/**
	 * Closes completed in the current sequence.
	 */
	private int curPeak;

	/**
	 * Time in milliseconds the open state lasts before the close is written.
	 */
	private int peakTime;

	/**
	 * Copies of the last parameter block with byte 7 set to 1 (open) or 0 (close); the other bytes
	 * are sent back as they were read.
	 */
	private ByteBuffer dataOpen;

	private ByteBuffer dataClose;

	private boolean closeValves;

	private boolean openValves;

	private boolean readParameters;

	/**
	 * True from queueing a Call until its reply reaches commandNotification; cleared early when
	 * the queue rejects a call, since no reply will come.
	 */
	private boolean callPending=false;

	/**
	 * Start millisecond of the last plotted sample; start and stop markers are drawn there, not at
	 * the moment of the write.
	 */
	private double millis;
	
	private int fontSize;
	/**
	 * The cast fails for any instrument that is not a ProtheoV1LF4PTA2T, so this frame can only be
	 * opened for that type.
	 */
	public RealTimeGraphLaserFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application =application;
		this.protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
		fontSize=64;

	
		// Centers the 800x550 window: on a 1920x1080 screen x = (1920 - 800) / 2 = 560 and y =
		// (1080 - 550) / 2 = 265.
		this.setSize(new Dimension(800, 550));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the chart row has weight, so it takes all extra height while the four control rows
		// keep 25 px.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0};
		int[] rowHeights = new int[5];
		rowHeights[1] = 25;
		rowHeights[2] = 25;
		rowHeights[3] = 25;
		rowHeights[4] = 25;
		gridBagLayout.rowHeights = rowHeights;
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// The dataset must exist first because createChart reads the field.
		dataset  = this.getDataset();	
		chart = createChart();
		
		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));
		
		GridBagLayout gridBagButLayout = new GridBagLayout();
		gridBagButLayout.rowHeights = new int[]{25, 25};
		gridBagButLayout.columnWidths = new int[]{400,100,200};
		gridBagButLayout.rowWeights = new double[]{0.5,0.5};
		gridBagButLayout.columnWeights = new double[]{1.0, 0.0, 0.0};
		pnlComponet = new JPanel(gridBagButLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnPhoto = new JButton(SeltetraApplication.getInstance().getStringTranslation("Photo"));
		btnPhoto.setPreferredSize(new Dimension(70, 25));		
		btnPhoto.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				takephoto();			
			}
		});
		pnlButton.add(btnPhoto);
		
		btnLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
		btnLog.setPreferredSize(new Dimension(70, 25));		
		btnLog.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				log();			
			}
		});
		pnlButton.add(btnLog);
		
		btnLoadLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
		btnLoadLog.setPreferredSize(new Dimension(70, 25));		
		btnLoadLog.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				load();			
			}


		});
		pnlButton.add(btnLoadLog);
		
		comboInterval = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("Fast"),SeltetraApplication.getInstance().getStringTranslation("1 S"),SeltetraApplication.getInstance().getStringTranslation("10 s")});
		// The prompt is not one of the items, so getSelectedIndex returns -1 until the user picks
		// one and the switches fall to their default branches.
		comboInterval.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboInterval.setPreferredSize(new Dimension(90,25));
		pnlButton.add(comboInterval);
		
		btnStart =  new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(70, 25));		
		btnStart.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {			
				start();
			}
		});
		pnlButton.add(btnStart);
		
		JPanel pnlButton1 = new JPanel(new FlowLayout());
		
		btnClear = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
		btnClear.setPreferredSize(new Dimension(70, 25));		
		btnClear.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				clear();			
			}
		});
		pnlButton1.add(btnClear);
		
		// Entry order must match the index switches in sequence.
		comboIntervalPeakDistance = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("0.5 s"),SeltetraApplication.getInstance().getStringTranslation("1 s"),SeltetraApplication.getInstance().getStringTranslation("1.5 s"),SeltetraApplication.getInstance().getStringTranslation("2 s"),SeltetraApplication.getInstance().getStringTranslation("5 s"),SeltetraApplication.getInstance().getStringTranslation("10 s")});
		comboIntervalPeakDistance.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakDistance.setPreferredSize(new Dimension(90,25));
		pnlButton1.add(comboIntervalPeakDistance);

		comboIntervalPeakTime = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("0.1 s"),SeltetraApplication.getInstance().getStringTranslation("0.2 s"),SeltetraApplication.getInstance().getStringTranslation("0.5 s"),SeltetraApplication.getInstance().getStringTranslation("1 s"),SeltetraApplication.getInstance().getStringTranslation("5 s")});
		comboIntervalPeakTime.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakTime.setPreferredSize(new Dimension(90,25));
		pnlButton1.add(comboIntervalPeakTime);

		comboPeakNumbers = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("1"),SeltetraApplication.getInstance().getStringTranslation("2"),SeltetraApplication.getInstance().getStringTranslation("3"),SeltetraApplication.getInstance().getStringTranslation("5"),SeltetraApplication.getInstance().getStringTranslation("10"),SeltetraApplication.getInstance().getStringTranslation("15"),SeltetraApplication.getInstance().getStringTranslation("20")});
		comboPeakNumbers.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboPeakNumbers.setPreferredSize(new Dimension(90,25));
		pnlButton1.add(comboPeakNumbers);

		btnSequence = new JButton(SeltetraApplication.getInstance().getStringTranslation("Sequence"));
		btnSequence.setPreferredSize(new Dimension(70, 25));		
		btnSequence.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				sequence();			
			}
		});
		pnlButton1.add(btnSequence);
				
		lblgasVal = new JLabel();				
		lblgasVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblgasVal.setForeground(Color.RED); 
		lblgasVal.setFont(new Font(lblgasVal.getFont().getFontName(), Font.BOLD,fontSize));
		lblgasVal.setText("0.0");
		
		addButComponent(pnlButton,0,0,1,1);
		addButComponent(pnlButton1,0,1,1,1);
		// The large current-value label sits to the right of the two button rows.
		addButComponent(lblgasVal,2,1,2,1);
				
		GridBagLayout gridBagRWLayout = new GridBagLayout();
		gridBagRWLayout.rowWeights = new double[]{0.0};
		gridBagRWLayout.rowHeights = new int[]{25};
		// Odd columns hold text fields and get 0.1 weight and a 60 px width; even columns hold
		// labels and get no extra width.
		gridBagRWLayout.columnWeights = new double[]{0.0,0.1,0.0,0.1,0.0,0.1,0.0,0.1,0.0,0.1,0.0,0.1};
		int[] columnWidths = new int[12];
		columnWidths[1] = 60;
		columnWidths[3] = 60;
		columnWidths[5] = 60;
		columnWidths[7] = 60;
		columnWidths[9] = 60;
		columnWidths[11] = 60;
		gridBagRWLayout.columnWidths = columnWidths;
				 
		// All three row panels use this one GridBagLayout instance, so its column widths and
		// weights apply to each of them.
		pnlRow1 = new JPanel(gridBagRWLayout);
		
		JLabel lblAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblAllarmeAbilitato.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblAllarmeAbilitato,0, 0, 1, 1);
		
		txtGlobalAllarmeAbilitato = new JTextField();
		addRW1Component(txtGlobalAllarmeAbilitato,1,0,1,1);
		
		JLabel lblCurMenu = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurMenu"));
		lblCurMenu.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblCurMenu,2,0,1,1);
		
		txtCurMenu = new JTextField();
		addRW1Component(txtCurMenu,3,0,1,1);
		
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurrentStatus"));
		lblStatus.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblStatus,4,0,1,1);
		
		txtCurrentStatus = new JTextField();
		addRW1Component(txtCurrentStatus,5,0,1,1);
		
		JLabel lblValMID_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
		lblValMID_TEMP.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblValMID_TEMP,6,0,1,1);
		
		txttempGasValMID_TEMP = new JTextField();
		addRW1Component(txttempGasValMID_TEMP,7,0,1,1);
		
		JLabel lblValMID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID"));
		lblValMID.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblValMID,8,0,1,1);
		
		txttempGasValMID = new JTextField();
		addRW1Component(txttempGasValMID,9,0,1,1);
		
		JLabel lblValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
		lblValHIGH.setPreferredSize(new Dimension(70,25));
		addRW1Component(lblValHIGH,10,0,1,1);
		
		txttempGasValHIGH = new JTextField();
		addRW1Component(txttempGasValHIGH,11,0,1,1);
		
		pnlRow2 = new JPanel(gridBagRWLayout);
		
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SerialNumber"));
		lblSerialNumber.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblSerialNumber,0, 0, 1, 1);
		
		txtSerialNumber = new JTextField();
		addRW2Component(txtSerialNumber,1,0,1,1);
		
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblCounter,2,0,1,1);
		
		txtCounter = new JTextField();
		addRW2Component(txtCounter,3,0,1,1);
		
		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblFW_A,4,0,1,1);
		
		txtFW_A = new JTextField();
		addRW2Component(txtFW_A,5,0,1,1);
		
		JLabel lblvalHIGH_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
		lblvalHIGH_TEMP.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblvalHIGH_TEMP,6,0,1,1);
		
		txttempGasValHIGH_TEMP = new JTextField();
		addRW2Component(txttempGasValHIGH_TEMP,7,0,1,1);
		
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblCentValue,8,0,1,1);
		
		txtcentValue = new JTextField();
		addRW2Component(txtcentValue,9,0,1,1);
		
		JLabel lblValLOW_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
		lblValLOW_TEMP.setPreferredSize(new Dimension(70,25));
		addRW2Component(lblValLOW_TEMP,10,0,1,1);
		
		txttempGasValLOW_TEMP = new JTextField();
		addRW2Component(txttempGasValLOW_TEMP,11,0,1,1);
		
		pnlRow3 = new JPanel(gridBagRWLayout);
		
		JLabel lblFW_B = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_B"));
		lblFW_B.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblFW_B,0, 0, 1, 1);
		
		txtFW_B = new JTextField();
		addRW3Component(txtFW_B,1,0,1,1);
		
		JLabel lbl_FW_C = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_C"));
		lbl_FW_C.setPreferredSize(new Dimension(70,25));
		addRW3Component(lbl_FW_C,2,0,1,1);
		
		txtFW_C = new JTextField();
		addRW3Component(txtFW_C,3,0,1,1);
		
		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblSN,4,0,1,1);
		
		txtSN = new JTextField();
		addRW3Component(txtSN,5,0,1,1);
		
		JLabel lblValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW"));
		lblValLOW.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblValLOW,6,0,1,1);
		
		txttempGasValLOW = new JTextField();
		addRW3Component(txttempGasValLOW,7,0,1,1);
		
		JLabel lblChannel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
		lblChannel.setPreferredSize(new Dimension(70,25));		
		addRW3Component(lblChannel,8,0,1,1);
		
		txtchannelSelected = new JTextField();
		addRW3Component(txtchannelSelected,9,0,1,1);
		
		JLabel lblStatus1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus1.setPreferredSize(new Dimension(70,25));
		addRW3Component(lblStatus1,10,0,1,1);
		
		txtStatus = new JTextField();
		addRW3Component(txtStatus,11,0,1,1);
			
		// Content pane rows: chart at 0, buttons and value at 1, readout rows at 2 to 4.
		addComponent(pnlChart,0,0,1,1);
		addComponent(pnlComponet,0,1,1,1);
				
		addComponent(pnlRow1,0,2,1,1);	
		addComponent(pnlRow2,0,3,1,1);	
		addComponent(pnlRow3,0,4,1,1);
		
	}

	
	/**
	 * Converts the three combo indexes into a peak count and two durations in milliseconds, then
	 * starts the chain if none is running. For example indexes 2, 1 and 4 give 3 peaks, 200 ms
	 * open and 5000 ms between peaks. Any combo left on its prompt gives -1 and so 0; with 0 peaks
	 * the sequence ends as soon as the parameters are read, without writing.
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
		// readParameters makes step 2 fetch the block that dataOpen and dataClose are built from,
		// so the sequence writes only after a fresh read.
		curPeak = 0;
		readParameters=true;
		testRunning=true;
		// When a call is already pending its chain will pick up readParameters on its next
		// pass. Calling read here as well would start a second chain.
		if(!callPending) {	
			callPending=true;
			read();
		}
	}


	/**
	 * Removes the plotted points only; start and stop markers already added to the plot stay.
	 */
	protected void clear() {
		tsGasVal.clear();		
	}


	/**
	 * Like the other row helpers, it uses zero weights, so growth comes from the weights of the
	 * panel's layout, and no insets.
	 */
	private void addRW3Component(JComponent component, int x, int y, int Wx,
			int Wy) {

		pnlRow3.add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));

	}


	private void addRW2Component(JComponent component, int x, int y, int Wx,
			int Wy) {

		pnlRow2.add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));

	}


	private void addRW1Component(JComponent component, int x, int y, int Wx,
			int Wy) {

		pnlRow1.add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));

	}

	private void addButComponent(JComponent component, int x, int y, int Wx,
			int Wy) {

		pnlComponet.add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));

	}
	
	
	/**
	 * Same as the row helpers but with a 2 px inset on each side.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx,
			int Wy) {

		this.getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));
	}
	
	
	
	/**
	 * Replaces the series with the second column of a semicolon CSV, for example a file written by
	 * log. Start and Log are disabled while it runs and re-enabled on every path, including cancel
	 * and error.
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
				CsvReader csv = new CsvReader(fileChooser.getSelectedFile().toString());			
				try{		
					long i=0;
					tsGasVal.clear();
					csv.setDelimiter(';');
					// The first record is read and discarded; the loop starts with the second
					// record.
					csv.readRecord();
					csv.readRecord();
	
					// Runs while readRecord still advances the record index; at end of file the
					// index stops changing and the loop ends.
					while(csv.getCurrentRecord()>i)		{	
						i=csv.getCurrentRecord();
						// Points get the time of loading, not the time stored in the file; the 1
						// ms sleep gives each point its own millisecond, since addOrUpdate would
						// otherwise overwrite the previous point.
						Millisecond m= new Millisecond();
						Thread.sleep(1);
						
						String[] value= csv.getValues();
						tsGasVal.addOrUpdate(m, Double.parseDouble(value[1]));	
						csv.readRecord();				
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}finally{
					if(csv!=null){
						csv.close();		
					}			
				}			
				CommonDialogs.show_INFORMATION_MESSAGE(this, "Data loaded");
			}catch (Exception ex){		
				CommonDialogs.show_WARNING_MESSAGE(this, "Import error");
			}	
		}
		btnStart.setEnabled(true);
		btnLog.setEnabled(true);
	}

	/**
	 * Toggles file logging. Turning it on asks for a file and opens a writer; turning it off
	 * closes the writer. Load is disabled while logging, so the series is not replaced mid-log.
	 */
	protected void log() {
		if(!loggerActive){
			btnLoadLog.setEnabled(false);
			fileChooser = new JFileChooser();	
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CsvFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {		
				// ".csv" is appended to whatever name was chosen, even one that already ends in
				// it.
				File logFile  =new File(fileChooser.getSelectedFile().toString()+".csv");
				try {
					if(!logFile.exists())
					logFile.createNewFile();
				} catch (IOException ex) {					
					ex.printStackTrace();
				}
				try {
					logRealTimeWriter=null;
					// FileWriter without the append flag truncates an existing file.
					logRealTimeWriter = new BufferedWriter(new FileWriter(logFile));
				} catch (IOException e1) {				
					e1.printStackTrace();
					btnLoadLog.setEnabled(true);
					return;
				}				
				// Set only once the writer is open.
				loggerActive=true;
				btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
			}
		}else{
			loggerActive=false;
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
	 * Saves a 500x300 PNG of the chart in the image folder, named with a yyMMddHHmmss stamp
	 * followed by "graph.png"; write errors are only printed.
	 */
	public void takephoto() {	 	
		DateTime datetime = new DateTime();
		try {
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), new StringBuilder(String.valueOf(datetime.toString(logFormatter))).append("graph.png").toString()), chart, 500 ,300);
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}


	/**
	 * Also reassigns the static series, so the chart built next plots the same series that
	 * updategraph writes to.
	 */
	private TimeSeriesCollection getDataset() {
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		tsGasVal = new TimeSeries("Gas Value");
		dataset.addSeries(tsGasVal);
		return dataset;
	}
	/**
	 * Adds one point at the current millisecond; a second value within the same millisecond
	 * replaces the first.
	 */
	public void updategraph(float value){
		Millisecond m= new Millisecond();
		millis=m.getFirstMillisecond();
		tsGasVal.addOrUpdate(m, value);	
	}
	
	/**
	 * Builds a time chart without a legend, with tooltips and without URLs; a zero upper margin
	 * keeps the newest point on the right edge.
	 */
	private JFreeChart createChart() {
		
		JFreeChart result = ChartFactory.createTimeSeriesChart("CH4", "Time", "PPM", dataset, false, true, false);
		plot = result.getXYPlot();
	    plot.getDomainAxis().setUpperMargin(0);
	    XYItemRenderer renderer = result.getXYPlot().getRenderer();
	    renderer.setSeriesPaint(0, Color.blue);
		return result;
	}

	/**
	 * Handles each reply. Failed replies count toward the error limit and change no state, while
	 * good ones advance the sequence flags by operation type and, for realtime reads, refresh
	 * readouts, graph and log. It then continues the chain while running or testRunning is set, so
	 * a step whose reply failed is tried again on a later cycle.
	 */
	public void commandNotification(CommandEvent event) {	
		try{
			// Cleared first; the read at the end sets it again if the chain continues.
			callPending=false;
			
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut() ){
				comunicationErr++;
			}else{
				comunicationErr=0;
				datetime = new DateTime();
				
				// only realtime reads refresh the display, the graph and the log
				boolean updateDisplay = false;
				// READ comes only at the start of a chain, and READ_ALL on each later cycle;
				// READ_ALL refreshes the display only when Start is on, so a sequence alone does
				// not plot.
				switch (event.getOpType()) {
					
					case READ:
						updateDisplay = true;
						break;
						
					case READ_PARAMETERS:
						readParameters=false;
						data = event.getData();	
						dataOpen = ByteBuffer.allocate(12);
						dataClose = ByteBuffer.allocate(12);
						// Copies the 12 bytes and sets index 7 to 1 in dataOpen and to 0 in
						// dataClose.
						for (int idx = 0; idx < 12; idx++) {
							if (idx == 7) {
								dataOpen.put((byte) 1);
								dataClose.put((byte) 0);

							} else {
								dataOpen.put(data.get(idx));
								dataClose.put(data.get(idx));
							}
						}
						if(peakNumbers>0){
							openValves=true;
						}else{
							testRunning=false;
						}
						break;
					case READ_ALL:										
						if (running){
							updateDisplay = true;
						}
						break;
					case WRITE_OPEN:
						openValves=false;
						// The open time is counted from the reply to the open write, not from when
						// the call was queued.
						startTimePeak= System.nanoTime();
						closeValves=true;
						break;
					case WRITE_CLOSE:
						// With 3 peaks the closes make curPeak 1 and 2, each restarting both
						// timers and asking for another open; the third close makes curPeak 3 and
						// ends the sequence.
						curPeak++;
						closeValves=false;
						if(curPeak<peakNumbers){
							startTimeIntervall= System.nanoTime();
							startTimePeak= System.nanoTime();
							openValves=true;
							break;
						}
						testRunning=false;
						break;
	
					default:
						break;
				}
				
				if(updateDisplay){
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// The FW_A field shows FW_A and FW_B joined as "A.B".
					txtFW_A.setText(new StringBuilder(String.valueOf(realTime.getFW_A())).append(".").append(realTime.getFW_B()).toString());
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
					
					// Line format is serial;value;dd/MM/yy;hh:mm:ss.SSS, for example a serial of
					// 123 and a value of 45.6 give "123;45.6;" followed by date and time.
					logString = new StringBuilder();
					logString.append(new StringBuilder(String.valueOf(protheo.getSerialNumber())).append(";").toString());
					logString.append(new StringBuilder(Float.toString(curValue)).append(";").toString() );	
					logString.append(new StringBuilder(String.valueOf(datetime.toString(outDateFormatter))).append(";").toString());
					logString.append(datetime.toString(outTimeFormatter));				
					updategraph(curValue);
					
					if(loggerActive){			
						try {
							// Index 1 writes on every 5th update (counter above 4), index 2 on
							// every 46th (counter above 45); Fast, or the unchosen prompt at -1,
							// writes every update.
							int selectedIndex = comboInterval.getSelectedIndex();
							switch (selectedIndex) {
							case 1:
								intervalcounter++;
								if(intervalcounter>4){
									logRealTimeWriter.write(logString.toString());
									logRealTimeWriter.newLine();
									intervalcounter=0;
								}
								break;
							case 2:
								intervalcounter++;
								if(intervalcounter>45){
									logRealTimeWriter.write(logString.toString());
									logRealTimeWriter.newLine();
									intervalcounter=0;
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
			// The sixth failed reply in a row stops the realtime loop and resets the toggle;
			// testRunning is untouched, so a running sequence keeps going.
			if(comunicationErr>5 ){
				comunicationErr=0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running=false;
			}
			
			if(running || testRunning){
				callPending=true;
				read();
			}
			
		}catch (Exception e) {		
			e.printStackTrace();
		}				
	}
	
	/**
	 * Walks steps 1 to 4 from curReading, skips those whose flag is off or whose timer has not run
	 * out, and returns after queueing one call. Step 1 is a realtime READ while running, 2 the
	 * parameter read, 3 the open write after the pause, 4 the close write after the open time;
	 * past 4 it wraps and queues READ_ALL.
	 */
	void read(){
			// lettura dati realtime
			if(curReading==1){			
				if(running){
					// A rejected call gets no reply, so callPending is cleared to let start or
					// sequence restart the chain.
					if(!protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeAddress(),70, null,application.getLoggedUser(), FUNCTION_TYPE.READ, this)))
						callPending=false;
					curReading++;
					return ;
				}else{
					curReading++;
				}
								
			}
			//parametri
			if(curReading==2){			
				if(readParameters){
					if(!protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getDigitalOutputAddress(),12, null,application.getLoggedUser(), FUNCTION_TYPE.READ_PARAMETERS, this)))
						callPending=false;
					curReading++;
					return ;
				}else{
					curReading++;
				}			
			} 
			
			//gestione valvole
			if(curReading==3){			
				if(openValves){
					// startTimeIntervall is set only after a close, so the first open of a
					// sequence measures from whatever value it held before.
					endTimeIntervall = (System.nanoTime() - startTimeIntervall) / 1000000;
					if( endTimeIntervall>peakTimeDistance){
					if(!protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12,  dataOpen ,application.getLoggedUser(), FUNCTION_TYPE.WRITE_OPEN, this)))
						callPending=false;
					// Marks the open on the chart at the time of the last plotted sample.
					Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.green);
					marker.setStroke(new BasicStroke(3));								
					marker.setLabel("start");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);			       				        
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT); 
					plot.addDomainMarker(marker);	
					curReading++;
					return ;
					}
					// Pause not over yet: the step is skipped this cycle and checked again on the
					// next one, so real times can exceed the chosen ones by up to one cycle of
					// replies.
					curReading++;
				}else{
					curReading++;
				}			

			} 	
			
			if(curReading==4){			
				if(closeValves){
					endTimePeak = (System.nanoTime() - startTimePeak) / 1000000;
					if( endTimePeak>peakTime){
					if(!protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12,  dataClose , application.getLoggedUser(), FUNCTION_TYPE.WRITE_CLOSE, this)))
						callPending=false;
					Marker marker = new ValueMarker(millis);
					marker.setPaint(Color.red);
					marker.setStroke(new BasicStroke(3));								
					marker.setLabel("stop");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);			       				        
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT); 	
					plot.addDomainMarker(marker);
					curReading++;
					return ;
					}
					curReading++;
				}else{
					curReading++;
				}			

			} 	
			// Wraps the cycle; after queueing READ_ALL the counter becomes 2, so step 1 runs again
			// only when a new chain starts after this one stopped.
			if(curReading>4){
				curReading=1;
				if(running || testRunning){
					if(!protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeAddress(),70, null,application.getLoggedUser(), FUNCTION_TYPE.READ_ALL, this)))
						callPending=false;
					curReading++;
					return ;
				}
			}
	}
	
	/**
	 * Follows the toggle state. Turning on starts a chain only if none is pending; turning off
	 * just clears running, and the chain stops at its next reply unless a sequence is running.
	 */
	public void start() {
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			if(!callPending){
				callPending=true;
				read();
			}
		}
		else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	/**
	 * Stops the realtime loop and, if logging, closes the log through the log toggle before the
	 * frame closes; testRunning is not cleared here.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		if(loggerActive){
			log();
		}
		super.dispose();
	}
}
