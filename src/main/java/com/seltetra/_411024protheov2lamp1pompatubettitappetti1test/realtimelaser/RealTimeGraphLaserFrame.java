/*
 * Polls an instrument in a chain of queued calls and plots its primary reading on a live
 * time-series chart. It also shows the fields of each realtime record in text boxes, can write
 * each reading to a CSV log, and can run a timed sequence of output open/close pulses. start() or
 * sequence() calls read(), which queues at most one Call and returns. The instrument's reply
 * arrives in commandNotification, which updates the shared flags and calls read() again while
 * running or testRunning is set. The pulse writes need READ_PARAMETERS to have been answered
 * first, because dataOpen and dataClose are built from that reply.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
 * RealTimeGraphLaserFrame is the low-level view of the graphics
 * 
 */
public class RealTimeGraphLaserFrame extends JFrame implements
		ICommandEventListener {

	int										process			= 0;
	/**
	 * Step index of the read() state machine, from 1 to 4, with any value above 4 meaning wrap. It
	 * persists between replies, so each read() call resumes where the previous one queued its
	 * call.
	 */
	private int								curReading		= 1;
	long									startTimePeak;
	/**
	 * Set with System.nanoTime() when WRITE_OPEN is answered and again after each WRITE_CLOSE that
	 * is not the last; read() compares the elapsed milliseconds against peakTime.
	 */
	long									endTimePeak;
	/**
	 * Set only after a WRITE_CLOSE that is not the last; read() compares the elapsed milliseconds
	 * against peakTimeDistance before the next open.
	 */
	long									startTimeIntervall;
	long									endTimeIntervall;
	protected JFreeChart				chart;
	XYPlot									plot;
	private JFileChooser					fileChooser;
	/**
	 * Static, so every frame refers to the same series; each constructor's getDataset() replaces
	 * it with a new one, and load(), clear() and updategraph() all work on the current value.
	 */
	static TimeSeries tsGasVal;
	TimeSeriesCollection					dataset;
	/**
	 * Replaced by the 12 bytes returned for READ_PARAMETERS, which are then copied into dataOpen
	 * and dataClose.
	 */
	ByteBuffer								data = ByteBuffer.allocate(12);
	/**
	 * Counts logged-eligible readings between writes when the log interval is not Fast; it is not
	 * reset when the interval choice changes.
	 */
	int										intervalcounter = 0;
	protected BufferedWriter				logRealTimeWriter;
	/**
	 * Gives compact timestamps for the PNG file names written by takephoto().
	 */
	DateTimeFormatter						logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter 						logDateTimeFormatter = DateTimeFormat.forPattern( "dd/MM/yy HH:mm:ss" );
	private DateTime						datetime;
	DateTimeFormatter						outDateFormatter = DateTimeFormat.forPattern( "dd/MM/yy" );
	DateTimeFormatter						outTimeFormatter = DateTimeFormat.forPattern( "hh:mm:ss.SSS" );
	/**
	 * True only while logRealTimeWriter is open; log() toggles it and commandNotification writes
	 * lines only while it is set.
	 */
	private boolean							loggerActive = false;
	protected StringBuilder					logString;
	ProtheoV2LM1PTT1T						protheo;
	/**
	 * Continuous polling requested by the Start toggle; cleared by Stop, by dispose() and after
	 * more than 5 consecutive communication errors.
	 */
	private boolean							running = false;
	/**
	 * A pulse sequence is in progress; keeps the read chain alive even when running is false, and
	 * is cleared when the last WRITE_CLOSE is answered or when no peaks were chosen.
	 */
	private boolean							testRunning = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last queued call and is cleared at the
	 * start of every reply, so start() and sequence() only begin a new chain when no reply is
	 * outstanding.
	 */
	private boolean							callPending = false;
	/**
	 * Consecutive failed replies (bad connection, bad license or timeout); any good reply resets
	 * it to 0.
	 */
	private int								comunicationErr = 0;
	private JComboBox<String> 				comboInterval;
	private JButton							btnLog;
	private JButton							btnLoadLog;
	private JButton							btnPhoto;
	private JButton 						btnClear;
	private JButton 						btnSequence;
	private JComboBox<String> 				comboPeakNumbers;
	private JComboBox<String> 				comboIntervalPeakDistance;
	private JComboBox<String> 				comboIntervalPeakTime;
	JToggleButton							btnStart;
	JTextField								txtGlobalAllarmeAbilitato;
	JTextField								txtCurrentStatus;
	JTextField								txtCurMenu;
	JTextField								txtSerialNumber;
	JTextField								txtCounter;
	JTextField								txtFW_A;
	JTextField								txtFW_B;
	JTextField								txtFW_C;
	JTextField								txtSN;
	JTextField								txtStatus;
	JTextField								txtPrimaryData;
	JTextField								txtcentValue;
	JTextField 								txttempGasValLOW_TEMP;
	JTextField 								txttempGasValMID_TEMP;
	JTextField 								txttempGasValHIGH_TEMP;
	JTextField								txttempGasValLOW;
	JTextField 								txttempGasValMID;
	JTextField 								txttempGasValHIGH;
	JTextField 								txtchannelSelected;
	/**
	 * Parses the raw realtime record of each reply into the values shown in the text fields and on
	 * the chart.
	 */
	RealTimeLaser							realTime = new RealTimeLaser();
	private SeltetraApplication				application;
	private JLabel							lblgasVal;
	private JPanel							pnlComponet;
	private JPanel							pnlRow1;
	private JPanel							pnlRow2;
	private JPanel							pnlRow3;
	/**
	 * All three timing values are in milliseconds and are set by sequence() from the combo boxes;
	 * 0 means no choice was made.
	 */
	private int 							peakTimeDistance;
	private int 							peakNumbers;
	/**
	 * Number of WRITE_CLOSE replies received in the current sequence, compared against
	 * peakNumbers.
	 */
	private int 							curPeak;
	private int 							peakTime;
	/**
	 * Copies of the 12 parameter bytes that differ only at index 7, which is 1 in dataOpen and 0
	 * in dataClose.
	 */
	private ByteBuffer 						dataOpen;
	private ByteBuffer 						dataClose;
	/**
	 * closeValves and openValves arm steps 4 and 3 of read(); the reply handlers set one and clear
	 * the other so that opens and closes alternate.
	 */
	private boolean 						closeValves;
	private boolean 						openValves;
	/**
	 * Arms step 2 of read(); set by sequence() and cleared once the parameters arrive.
	 */
	private boolean 						readParameters;
	/**
	 * First millisecond of the last plotted point; read() places its start and stop markers at
	 * this time rather than at the moment the write is queued.
	 */
	private double 							millis;
	private int 							fontSize;

	/**
	 * Public constructor, it will initiate all the graphics objects and build
	 * the new frame.
	 * 
	 * @param application
	 *            The application providing the instrument and the logged user.
	 */
	public RealTimeGraphLaserFrame(SeltetraApplication application){
		setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		setTitle( SeltetraApplication.getInstance().getStringTranslation("RealTime") );
		this.setIconImage( SeltetraMainFrame.getWindowIcon() );
		this.application = application;
		protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();
		// Point size for the large label that shows the latest reading.
		fontSize  = 64;
		this.setSize(new Dimension(800, 550));
		// Centres the window: on a 1920x1080 screen an 800x550 frame lands at (560, 265).
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout(); 
		// Only the first row, which holds the chart, has weight, so the chart takes all extra
		// height and the four control rows keep 25 pixels each.
		gridBagLayout.rowWeights= new double[]{1.0,0.0,0.0,0.0,0.0};
		gridBagLayout.rowHeights = new int[]{0,25,25,25,25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);
		
		// getDataset() must run before createChart(), which passes this.dataset to the chart
		// factory.
		this.dataset = this.getDataset();
		chart = createChart(); 
		ChartPanel pnlChart = new ChartPanel(this.chart); 
		pnlChart.setPreferredSize(new Dimension(500,270)); 
		
		GridBagLayout gridBagButLayout = new GridBagLayout();
		gridBagButLayout.rowHeights = new int[]{25,25 };
		gridBagButLayout.columnWidths = new int[]{400,100,200};
		gridBagButLayout.rowWeights = new double[]{0.5,0.5};
		gridBagButLayout.columnWeights = new double[]{1.0,0.0,0.0};
		this.pnlComponet = new JPanel(gridBagButLayout);
		
		//first row button
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnPhoto = new JButton(SeltetraApplication.getInstance().getStringTranslation("Photo"));
		btnPhoto.setPreferredSize(new Dimension(70, 25));
		btnPhoto.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				takephoto();
			}	
		});
		pnlButton.add(btnPhoto);
		
		btnLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
		btnLog.setPreferredSize(new Dimension(70, 25));
		btnLog.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				log();
			}	
		});
		pnlButton.add(btnLog);
		
		this.btnLoadLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
		btnLoadLog.setPreferredSize(new Dimension(70, 25));
		btnLoadLog.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}	
		});
		pnlButton.add(btnLoadLog);
		
		this.comboInterval = new JComboBox<String>(new String[] {	SeltetraApplication.getInstance().getStringTranslation("Fast"),
																	SeltetraApplication.getInstance().getStringTranslation("1 S"),
																	SeltetraApplication.getInstance().getStringTranslation("10 s")});
		// The placeholder is set on the model and is not one of the list items, so
		// getSelectedIndex() returns -1 until the user picks an entry; the switch statements that
		// read these combos handle that through their default case.
		this.comboInterval.getModel().setSelectedItem( SeltetraApplication.getInstance().getStringTranslation("choose ..") );
		this.comboInterval.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(this.comboInterval);
	
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(70, 25));
		btnStart.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}	
		});
		pnlButton.add(btnStart);
		
		//second row button
		JPanel pnlButton1 = new JPanel(new FlowLayout());
		btnClear = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
		btnClear.setPreferredSize(new Dimension(70, 25));
		btnClear.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				clear();
			}	
		});
		pnlButton1.add(btnClear);
		
		this.comboIntervalPeakDistance = new JComboBox<String>(new String[] {	
																	SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
																	SeltetraApplication.getInstance().getStringTranslation("1 s"),
																	SeltetraApplication.getInstance().getStringTranslation("1.5 s"),
																	SeltetraApplication.getInstance().getStringTranslation("2 s"),
																	SeltetraApplication.getInstance().getStringTranslation("5 s"),
																	SeltetraApplication.getInstance().getStringTranslation("10 s")});
		this.comboIntervalPeakDistance.getModel().setSelectedItem( SeltetraApplication.getInstance().getStringTranslation("choose .."));
		this.comboIntervalPeakDistance.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(this.comboIntervalPeakDistance);
		
		this.comboIntervalPeakTime = new JComboBox<String>(new String[] {	
																	SeltetraApplication.getInstance().getStringTranslation("0.1 s"),
																	SeltetraApplication.getInstance().getStringTranslation("0.2 s"),
																	SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
																	SeltetraApplication.getInstance().getStringTranslation("1 s"),
																	SeltetraApplication.getInstance().getStringTranslation("5 s")
																	});
		this.comboIntervalPeakTime.getModel().setSelectedItem( SeltetraApplication.getInstance().getStringTranslation("choose .."));
		this.comboIntervalPeakTime.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(this.comboIntervalPeakTime);
		
		this.comboPeakNumbers = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("1"),
																	SeltetraApplication.getInstance().getStringTranslation("2"),
																	SeltetraApplication.getInstance().getStringTranslation("3"),
																	SeltetraApplication.getInstance().getStringTranslation("5"),
																	SeltetraApplication.getInstance().getStringTranslation("10"),
																	SeltetraApplication.getInstance().getStringTranslation("15"),
																	SeltetraApplication.getInstance().getStringTranslation("20")
																	});
		this.comboPeakNumbers.getModel().setSelectedItem( SeltetraApplication.getInstance().getStringTranslation("choose .."));
		this.comboPeakNumbers.setPreferredSize(new Dimension(90, 25));
		pnlButton1.add(this.comboPeakNumbers);
		
	
		btnSequence = new JButton(SeltetraApplication.getInstance().getStringTranslation("Sequence"));
		btnSequence.setPreferredSize(new Dimension(70, 25));
		btnSequence.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				sequence();
			}	
		});
		pnlButton1.add(btnSequence);
		
		this.lblgasVal = new JLabel();
		this.lblgasVal.setHorizontalAlignment(SwingConstants.LEFT);
		this.lblgasVal.setForeground( Color.RED );
		// Keeps the current font family and makes it bold at fontSize.
		lblgasVal.setFont(new Font(lblgasVal.getFont().getFontName(), Font.BOLD, fontSize));
		this.lblgasVal.setText("0.0");
		
		this.addButComponent(pnlButton, 0, 0, 1, 1);
		this.addButComponent(pnlButton1, 0, 1, 1, 1);
		// The reading label sits in column 2, spanning two columns, on the second row of the
		// button panel.
		this.addButComponent(this.lblgasVal, 2, 1, 2, 1);
		
		GridBagLayout gridBagRWLayout = new GridBagLayout();
		gridBagRWLayout.rowWeights = new double[]{0.0};
		gridBagRWLayout.rowHeights = new int[]{25};
		// Even columns hold labels with no weight and odd columns hold text fields with weight
		// 0.1, so extra width goes to the fields evenly; the same layout object is given to all
		// three information rows.
		gridBagRWLayout.columnWeights = new double[]{0.0,0.1,0.0,0.1,0.0,0.1,0.0,0.1,0.0,0.1,0.0,0.1};
		gridBagRWLayout.columnWidths = new int[]{0,60,0,60,0,60,0,60,0,60,0,60};
		
		
		//first row information
		this.pnlRow1 = new JPanel(gridBagRWLayout);
		
		JLabel lblAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblAllarmeAbilitato.setPreferredSize(new Dimension(70, 25));
		this.addRW1Component(lblAllarmeAbilitato, 0, 0, 1, 1);
		txtGlobalAllarmeAbilitato = new JTextField();
		this.addRW1Component(txtGlobalAllarmeAbilitato, 1, 0, 1, 1);
		
		JLabel lblCurMenu = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurMenu"));
		lblCurMenu.setPreferredSize(new Dimension(70, 25));
		this.addRW1Component(lblCurMenu, 2, 0, 1, 1);
		txtCurMenu = new JTextField();
		this.addRW1Component(txtCurMenu, 3, 0, 1, 1);
		
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurrentStatus"));
		lblStatus.setPreferredSize(new Dimension(70, 25));
		this.addRW1Component(lblStatus, 4, 0, 1, 1);
		this.txtCurrentStatus = new JTextField();
		this.addRW1Component(this.txtCurrentStatus, 5, 0, 1, 1);
		
		JLabel lblValMID_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
		lblValMID_TEMP.setPreferredSize(new Dimension(70, 25));
		this.addRW1Component(lblValMID_TEMP, 6, 0, 1, 1);
		this.txttempGasValMID_TEMP = new JTextField();
		this.addRW1Component(this.txttempGasValMID_TEMP, 7, 0, 1, 1);
		
		JLabel lblValMID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID"));
		lblValMID.setPreferredSize(new Dimension(70, 25));
		this.addRW1Component(lblValMID, 8, 0, 1, 1);
		this.txttempGasValMID = new JTextField();
		this.addRW1Component(this.txttempGasValMID, 9, 0, 1, 1);
		
		JLabel lblValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
		lblValHIGH.setPreferredSize(new Dimension(70, 25));
		this.addRW1Component(lblValHIGH, 10, 0, 1, 1);
		this.txttempGasValHIGH = new JTextField();
		this.addRW1Component(this.txttempGasValHIGH, 11, 0, 1, 1);
		
		//second row information
		this.pnlRow2 = new JPanel(gridBagRWLayout);
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SerialNumber"));
		lblSerialNumber.setPreferredSize(new Dimension(70, 25));
		this.addRW2Component(lblSerialNumber, 0, 0, 1, 1);
		this.txtSerialNumber = new JTextField();
		this.addRW2Component(this.txtSerialNumber, 1, 0, 1, 1);
		
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(70, 25));
		this.addRW2Component(lblCounter, 2, 0, 1, 1);
		this.txtCounter = new JTextField();
		this.addRW2Component(this.txtCounter, 3, 0, 1, 1);
		
		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(70, 25));
		this.addRW2Component(lblFW_A, 4, 0, 1, 1);
		this.txtFW_A = new JTextField();
		this.addRW2Component(this.txtFW_A, 5, 0, 1, 1);
		
		JLabel lblvalHIGH_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
		lblvalHIGH_TEMP.setPreferredSize(new Dimension(70, 25));
		this.addRW2Component(lblvalHIGH_TEMP, 6, 0, 1, 1);
		this.txttempGasValHIGH_TEMP = new JTextField();
		this.addRW2Component(this.txttempGasValHIGH_TEMP, 7, 0, 1, 1);
		
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(70, 25));
		this.addRW2Component(lblCentValue, 8, 0, 1, 1);
		this.txtcentValue = new JTextField();
		this.addRW2Component(this.txtcentValue, 9, 0, 1, 1);
		
		JLabel lblValLOW_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
		lblValLOW_TEMP.setPreferredSize(new Dimension(70, 25));
		this.addRW2Component(lblValLOW_TEMP, 10, 0, 1, 1);
		this.txttempGasValLOW_TEMP = new JTextField();
		this.addRW2Component(this.txttempGasValLOW_TEMP, 11, 0, 1, 1);
		
		//Third row information
		this.pnlRow3 = new JPanel(gridBagRWLayout);
		JLabel lblFW_B = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_B"));
		lblFW_B.setPreferredSize(new Dimension(70, 25));
		this.addRW3Component(lblFW_B, 0, 0, 1, 1);
		this.txtFW_B = new JTextField();
		this.addRW3Component(this.txtFW_B, 1, 0, 1, 1);
		
		JLabel lbl_FW_C = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_C"));
		lbl_FW_C.setPreferredSize(new Dimension(70, 25));
		this.addRW3Component(lbl_FW_C, 2, 0, 1, 1);
		this.txtFW_C = new JTextField();
		this.addRW3Component(this.txtFW_C, 3, 0, 1, 1);
		
		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(70, 25));
		this.addRW3Component(lblSN, 4, 0, 1, 1);
		this.txtSN = new JTextField();
		this.addRW3Component(this.txtSN, 5, 0, 1, 1);
		
		JLabel lblValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW"));
		lblValLOW.setPreferredSize(new Dimension(70, 25));
		this.addRW3Component(lblValLOW, 6, 0, 1, 1);
		this.txttempGasValLOW = new JTextField();
		this.addRW3Component(this.txttempGasValLOW, 7, 0, 1, 1);
		
		JLabel lblChannel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
		lblChannel.setPreferredSize(new Dimension(70, 25));
		this.addRW3Component(lblChannel, 8, 0, 1, 1);
		this.txtchannelSelected = new JTextField();
		this.addRW3Component(this.txtchannelSelected, 9, 0, 1, 1);
		
		JLabel lblStatus1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus1.setPreferredSize(new Dimension(70, 25));
		this.addRW3Component(lblStatus1, 10, 0, 1, 1);
		this.txtStatus = new JTextField();
		this.addRW3Component(this.txtStatus, 11, 0, 1, 1);
		
		// Content pane rows from top: chart, buttons with reading, then three rows of realtime
		// fields.
		this.addComponent(pnlChart, 0, 0, 1, 1);
		this.addComponent(this.pnlComponet, 0, 1, 1, 1);
		this.addComponent(this.pnlRow1, 0, 2, 1, 1);
		this.addComponent(this.pnlRow2, 0, 3, 1, 1);
		this.addComponent(this.pnlRow3, 0, 4, 1, 1);
		
	}
	
	/**
	 * Turns the three sequence combo choices into counts and milliseconds, then starts the pulse
	 * sequence by arming a parameter read.
	 */
	protected void sequence() {
		//peak numbers
		int selectedIndex = this.comboPeakNumbers.getSelectedIndex();
		// Maps list position to value, for example index 3 gives 5 peaks; with no choice the index
		// is -1 and the default gives 0, which makes the READ_PARAMETERS handler end the sequence
		// at once.
		switch(selectedIndex){
			case 0:
				this.peakNumbers = 1;
				break;
			case 1:
				this.peakNumbers = 2;
				break;
			case 2:
				this.peakNumbers = 3;
				break;
			case 3:
				this.peakNumbers = 5;
				break;
			case 4:
				this.peakNumbers = 10;
				break;
			case 5:
				this.peakNumbers = 15;
				break;
			case 6:
				this.peakNumbers = 20;
				break;
			default:
				this.peakNumbers = 0;
		}
		//Peak time
		selectedIndex = this.comboIntervalPeakTime.getSelectedIndex();
		switch(selectedIndex){
			case 0:
				this.peakTime = 100;
				break;
			case 1:
				this.peakTime = 200;
				break;
			case 2:
				this.peakTime = 500;
				break;
			case 3:
				this.peakTime = 1000;
				break;
			case 4:
				this.peakTime = 5000;
				break;
			default:
				this.peakTime = 0;
		}
		//Peak distance
		selectedIndex = this.comboIntervalPeakDistance.getSelectedIndex();
		switch(selectedIndex){
			case 0:
				this.peakTimeDistance = 500;
				break;
			case 1:
				this.peakTimeDistance = 1000;
				break;
			case 2:
				this.peakTimeDistance = 1500;
				break;
			case 3:
				this.peakTimeDistance = 2000;
				break;
			case 4:
				this.peakTimeDistance = 5000;
				break;
			case 5:
				this.peakTimeDistance = 10000;
				break;
			default:
				this.peakTimeDistance = 0;
		}
		
		// curPeak restarts at 0 so WRITE_CLOSE counts toward the new peakNumbers; readParameters
		// makes step 2 of read() fetch fresh bytes for dataOpen and dataClose.
		this.curPeak = 0;
		this.readParameters = true;
		this.testRunning = true;
		// While a call is pending, the read loop is already going, and it will pick up
		// readParameters on its next pass. Calling read() here as well would put a second call
		// chain in flight.
		if(!this.callPending){//if a call is pending the read loop is going. start the read loop only if not
			this.read();
		}
	}

	/**
	 * Removes every point from the series; the start and stop markers already added to the plot
	 * stay.
	 */
	protected void clear() {
		tsGasVal.clear();
	}

	/**
	 * The row helpers all use zero cell weight, so column sizing comes only from the weights and
	 * widths set on the shared layout.
	 */
	private void addRW3Component(JComponent component, int x, int y, int Wx, int Wy){
		pnlRow3.add(component, new GridBagConstraints(x,y,Wx,Wy, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
	}

	private void addRW2Component(JComponent component, int x, int y, int Wx, int Wy){
		pnlRow2.add(component, new GridBagConstraints(x,y,Wx,Wy, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
	}
	
	private void addRW1Component(JComponent component, int x, int y, int Wx, int Wy){
		pnlRow1.add(component, new GridBagConstraints(x,y,Wx,Wy, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
	}
	
	private void addButComponent(JComponent component, int x, int y, int Wx, int Wy){
		pnlComponet.add(component, new GridBagConstraints(x,y,Wx,Wy, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
	}
	
	/**
	 * Same as the row helpers but with a 2-pixel margin around each top-level block.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		this.getContentPane().add(component, new GridBagConstraints(x,y,Wx,Wy, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
	}

	/**
	 * Replaces the chart data with column 1 of a semicolon-separated CSV file. Start and Log are
	 * disabled during the import and enabled again on every path, including cancel and error.
	 */
	protected void load() {
		this.btnStart.setEnabled(false);
		this.btnLog.setEnabled(false);
		// A local chooser opened in the workspace folder; the fileChooser field used by log() is
		// left untouched.
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
					CsvReader csv = new CsvReader(fileChooser.getSelectedFile().toString());
				    try {
				        // Read the data
				        long i = 0;
						// The series is emptied before the first record is read, so a file that
						// fails part way leaves only the points added so far.
						tsGasVal.clear();
				    	csv.setDelimiter(';');
				    	// The first record is treated as a header and never plotted.
				    	csv.readRecord();//skip header
						csv.readRecord();//first value
				    	// getCurrentRecord() only grows while readRecord() finds a new record, so
				    	// once the file ends the index stops changing and the loop exits.
				    	while(csv.getCurrentRecord() > i) {
				    		i = csv.getCurrentRecord();
				    		// Points get the current time, not the time stored in the file; the 1
				    		// ms sleep gives each row its own Millisecond so addOrUpdate does not
				    		// overwrite the previous point.
				    		Millisecond m = new Millisecond();
							Thread.sleep(1);
							String[] value = csv.getValues();
							// Column 1 matches the value position in the lines written by
							// commandNotification (serial;value;date;time); a non-numeric cell
							// throws and ends the import.
							tsGasVal.addOrUpdate(m,Double.parseDouble(value[1]));
				    		csv.readRecord();
				    	}
				    } catch (Exception e) {
				    	e.printStackTrace();   
				    	// Rethrown after the finally block closes the reader so the outer handler
				    	// shows the import warning instead of the success message.
				    	throw e;
					} finally {
				        // Free resource
				        if(csv != null) {
				            csv.close();
				        }        
				    }
					CommonDialogs.show_INFORMATION_MESSAGE(this, "Data loaded");	
			} catch (Exception ex) {
				CommonDialogs.show_WARNING_MESSAGE(this, "Import error");
			} 
		}
		// Runs whether the import succeeded, failed or was cancelled.
		this.btnStart.setEnabled(true);
		this.btnLog.setEnabled(true);
	}

	/**
	 * Toggles CSV logging: the first press asks for a file and opens a writer, the next press
	 * closes it. Load is disabled while logging so the chart is not replaced mid-log.
	 */
	protected void log() {
		if(!loggerActive){
			this.btnLoadLog.setEnabled(false);
			
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
			fileChooser.setFileFilter( new CsvFileFilter() );
	
			int returnVal = fileChooser.showSaveDialog(this);
	
			if (returnVal == JFileChooser.APPROVE_OPTION) {
		
				// .csv is appended to whatever name is chosen.
				File logFile = new File(fileChooser.getSelectedFile().toString() + ".csv");
				try {
					if(!logFile.exists()){
						logFile.createNewFile();	
					}
				} catch (IOException ex){
					ex.printStackTrace();
				} 
				try{
					logRealTimeWriter = null;
					// FileWriter without the append flag truncates an existing file, so a new
					// session overwrites it.
					logRealTimeWriter = new BufferedWriter(new FileWriter(logFile));
				} catch (IOException e1) {
					e1.printStackTrace();
					btnLoadLog.setEnabled(true);
					return;
				}	
				// The logger is set active only once the writer is open.
				loggerActive = true;
				this.btnLog.setText( SeltetraApplication.getInstance().getStringTranslation("Log ON") );	
			}
		}else{
			// Clearing the flag before close() stops new lines from being written; close() also
			// flushes buffered lines to disk.
			loggerActive = false;
			this.btnLoadLog.setEnabled(true);
			this.btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));	
			try {
				logRealTimeWriter.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * saves and image on image folder from the graph currently shown.
	 */
	public void takephoto() {
		//write photo to file ad return
		DateTime datetime = new DateTime();
		try {
			// The name uses second resolution, so two photos taken in the same second write the
			// same file, the second replacing the first.
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), datetime.toString(logFormatter) + "graph.png"), chart, 500, 300);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the one-series collection and stores the series in the static field that the other
	 * methods write to.
	 */
	private TimeSeriesCollection getDataset() {
		 TimeSeriesCollection dataset = new TimeSeriesCollection();
		 tsGasVal = new TimeSeries("Gas Value");
		 dataset.addSeries(tsGasVal);
	     return dataset;	
	}
	
	public void updategraph(float value)
	 {
		 // Millisecond() takes the current time, so two values in the same millisecond replace
		 // each other through addOrUpdate.
		 Millisecond m = new Millisecond();

		 millis = m.getFirstMillisecond();
		 tsGasVal.addOrUpdate(m, value);
	 }
	    
	private JFreeChart createChart() {
		// Arguments after the dataset turn the legend off, tooltips on and URLs off.
		JFreeChart result = ChartFactory.createTimeSeriesChart(
	            "CH4",
	            "Time",
	            "PPM",
	            dataset,
	            false,
	            true,
	            false);

		plot = result.getXYPlot();
		// With no upper margin the newest point sits at the right edge of the time axis.
		plot.getDomainAxis().setUpperMargin(0.0);
	
		XYItemRenderer renderer = result.getXYPlot().getRenderer();
 
		renderer.setSeriesPaint(0, Color.blue);
		return result;
	}

	/**
	 * Handles every reply to a queued Call. It counts failures, updates the parameter and pulse
	 * state or the display and log depending on the operation type, then calls read() to keep the
	 * chain going. Only READ and READ_ALL replies reach the display and log code; other types
	 * leave the labelled block early but still reach the error check and the next read().
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {//in case something goes wrong the reading will not crash
			// Any reply means the previous call is no longer outstanding, even if it failed.
			this.callPending = false;
			//bad connection
			eventCheck:
			if( event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				// Failed replies skip all processing; only the counter changes before the chain
				// continues.
				this.comunicationErr++;
			}else{
				// A good reply ends any run of errors.
				this.comunicationErr = 0;
				this.datetime = new DateTime();//get the current time and date related to the event. in some cases it is used to log data.
				// READ and READ_ALL fall through to the display code below; the other cases leave
				// through break eventCheck.
				switch (event.getOpType()) {
					case READ:
						break;
					case READ_ALL:
						// A READ_ALL reply while only a sequence is running keeps the chain going
						// but updates neither the display nor the log.
						if(!this.running){
							break eventCheck;
						}
						break;
						
					case READ_PARAMETERS:
						this.readParameters = false;
						// Bytes are copied with absolute get(idx), so the position of the received
						// buffer does not matter.
						this.data = event.getData();
						this.dataOpen = ByteBuffer.allocate(12);
						this.dataClose = ByteBuffer.allocate(12);
						// Example: for received bytes b0..b11, dataOpen is b0..b6, 1, b8..b11 and
						// dataClose is b0..b6, 0, b8..b11.
						for(int idx = 0; idx < 12;idx++){
							if(idx == 7){
								this.dataOpen.put((byte)1);
								this.dataClose.put((byte)0);
							}else{
								this.dataOpen.put(this.data.get(idx));
								this.dataClose.put(this.data.get(idx));
							}
						}
						// With zero peaks the sequence stops here and no write is ever queued.
						if(this.peakNumbers > 0){
							this.openValves = true;
						}else{
							this.testRunning = false;
						}
						break eventCheck;
					case WRITE_OPEN:
						this.openValves = false;
						// Starts the timer that step 4 of read() compares against peakTime before
						// queuing the close.
						this.startTimePeak = System.nanoTime();
						this.closeValves = true;
						break eventCheck;
					case WRITE_CLOSE:
						// Example with peakNumbers 3: the third close makes curPeak 3, which is
						// not below 3, so testRunning is cleared.
						this.curPeak ++;
						this.closeValves = false;
						if(this.curPeak < this.peakNumbers){
							this.startTimeIntervall = System.nanoTime();
							this.startTimePeak = System.nanoTime();
							this.openValves = true;
						}else{
							this.testRunning = false;
						}
						break eventCheck;
					default:
						break eventCheck;
				}

				// Display fields are refreshed only from realtime replies; the firmware field
				// shows FW_A and FW_B joined by a dot.
				this.realTime.setRealtime( event.getData() );//SetThe event data to the realtime object
				//update data according to realtime object
				this.txtCounter.setText( this.realTime.getCounter() );
				this.txtFW_A.setText( this.realTime.getFW_A() + "." + this.realTime.getFW_B() );
				this.txtSN.setText( this.realTime.getSN() );
				this.txtStatus.setText( this.realTime.getStatus() );
				this.txtcentValue.setText( this.realTime.getCentValue() );
				this.txttempGasValLOW_TEMP.setText( this.realTime.getTempGasValLOW_TEMP() );
				this.txttempGasValMID_TEMP.setText( this.realTime.getTempGasValMID_TEMP() );
				this.txttempGasValHIGH_TEMP.setText( this.realTime.getTempGasValHIGH_TEMP() );
				this.txttempGasValLOW.setText( this.realTime.getTempGasValLOW() );
				this.txttempGasValMID.setText( this.realTime.getTempGasValMID() );
				this.txttempGasValHIGH.setText( this.realTime.getTempGasValHIGH() );
				this.txtchannelSelected.setText( this.realTime.getChannelSelected() );
				// The primary value drives the big label, the log line and the chart point.
				float curValue = this.realTime.getPrimaryData();
				this.lblgasVal.setText(Float.toString(curValue));
				
				//log data
				this.logString = new StringBuilder();
				this.logString.append(this.protheo.getSerialNumber()+";");
				this.logString.append(curValue +";");
				this.logString.append( this.datetime.toString(this.outDateFormatter) + ";");
		    	this.logString.append( this.datetime.toString(this.outTimeFormatter) );
		    	
				// The point is added and millis updated before any marker is placed, so the next
				// marker lands on this reading.
				updategraph(curValue);
				
				if(loggerActive){
					try {
						// Index 1 writes every 5th reading (counter reaches 5, writes, resets to
						// 0), index 2 every 46th; index 0 or -1 (no choice) writes every reading.
						int selectedIndex = this.comboInterval.getSelectedIndex();
						switch(selectedIndex){
							case 1://1 Sec
								this.intervalcounter ++;
								if(this.intervalcounter > 4){//skip 4 times
									this.logRealTimeWriter.write(this.logString.toString());
									this.logRealTimeWriter.newLine();
									this.intervalcounter = 0;
								}
								break;
							case 2://10 Sec
								this.intervalcounter ++;
								if(this.intervalcounter > 45){//skip 45 times
									this.logRealTimeWriter.write(this.logString.toString());
									this.logRealTimeWriter.newLine();
									this.intervalcounter = 0;
								}
								break;
							default: //Fast: log every reading
								this.logRealTimeWriter.write(this.logString.toString());
								this.logRealTimeWriter.newLine();
								break;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
			}
			// The sixth consecutive failure stops continuous reading and resets the Start toggle;
			// testRunning is not touched here, so a sequence keeps polling.
			if(this.comunicationErr > 5){
				this.comunicationErr = 0;
				this.btnStart.setSelected(false);
				this.btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start") );
				this.running = false;
			}
			// This is the only place that continues the chain after a reply; if neither flag is
			// set the chain ends until Start or Sequence is pressed.
			if(this.running || this.testRunning){
				this.read();
			}
        } catch (Exception e) { 				
        	// An exception anywhere above skips the read() call, which ends the chain; callPending
        	// is already false, so Start or Sequence can begin a new one.
        	e.printStackTrace();
        }
	}

	/**
	 * State machine that queues at most one instrument call per invocation and returns; the reply
	 * comes back through commandNotification, which calls read() again. Steps run in order: 1
	 * realtime read, 2 parameter read, 3 open write, 4 close write, then wrap. A step whose
	 * condition is false falls through to the next one in the same invocation. Waiting for pulse
	 * timings is done by this polling: a step whose time has not yet passed is skipped and checked
	 * again on the next cycle.
	 */
	void read() {
		// Step 1 only runs when curReading is 1, which happens on the first call or when the
		// previous wrap queued nothing; a wrap that queues READ_ALL moves straight on to step 2.
		if( this.curReading == 1 ){
			if( this.running ){
				this.callPending = this.protheo.addCallToProcessingQueue( new Call(true, 
													this.protheo.getProductCode(), 
													this.protheo.HUreadRAM_BE(), 
													this.protheo.getRealTimeAddress(),
													70, 
													null,
													this.application.getLoggedUser(),
													FUNCTION_TYPE.READ,
													this)
				);
				this.curReading++;
				return;
			}
			this.curReading++;
		}
		// Reads the 12 bytes at the digital output address that become the base of dataOpen and
		// dataClose.
		if( this.curReading == 2 ){
			if( this.readParameters ){
				this.callPending = this.protheo.addCallToProcessingQueue( new Call(false, 
													this.protheo.getProductCode(), 
													this.protheo.HUreadRAM_BE(), 
													this.protheo.getDigitalOutputAddress(),
													12, 
													null,
													this.application.getLoggedUser(),
													FUNCTION_TYPE.READ_PARAMETERS,
													this)
				);
				this.curReading++;
				return;
			}
			this.curReading++;
		}
		if( this.curReading == 3 ){
			if (this.openValves){
				// Milliseconds since the previous close; example: with peakTimeDistance 1500 the
				// open is queued on the first pass more than 1.5 s after that close.
				this.endTimeIntervall = (System.nanoTime() - this.startTimeIntervall)/1000000;//Convert to ms
				//wait for peak distance time before opening the next one
				if(this.endTimeIntervall > this.peakTimeDistance){
					this.callPending = this.protheo.addCallToProcessingQueue( new Call(false, 
												this.protheo.getProductCode(), 
												this.protheo.HUwriteRAM_BE(), 
												this.protheo.getDigitalOutputAddress(),
												12, 
												this.dataOpen,
												this.application.getLoggedUser(),
												FUNCTION_TYPE.WRITE_OPEN,
												this)
					);
					//add marker on graphic
					Marker marker = new ValueMarker(this.millis);
					marker.setPaint(Color.green);
					marker.setStroke(new BasicStroke(3.0f));
					marker.setLabel("start");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					// Green start marker at the time of the last plotted point.
					plot.addDomainMarker(marker);
					// Returning after queuing keeps one call in flight; the reply resumes at step
					// 4.
					this.curReading++;
					return;
				}
				// Interval not yet passed: fall through so the wrap can queue a realtime read and
				// the check repeats next cycle.
				this.curReading++;
			}else{
				this.curReading++;
			}
		}
		if( this.curReading == 4 ){
			if (this.closeValves){
				// Milliseconds since WRITE_OPEN was answered, compared against peakTime, for
				// example 500 ms for the third peak-time choice.
				this.endTimePeak = (System.nanoTime() - this.startTimePeak)/1000000;//Convert to ms
				if(this.endTimePeak > this.peakTime){
					this.callPending = this.protheo.addCallToProcessingQueue( new Call(false, 
												this.protheo.getProductCode(), 
												this.protheo.HUwriteRAM_BE(), 
												this.protheo.getDigitalOutputAddress(),
												12, 
												this.dataClose,
												this.application.getLoggedUser(),
												FUNCTION_TYPE.WRITE_CLOSE,
												this)
					);
					//add marker on graphic
					Marker marker = new ValueMarker(this.millis);
					marker.setPaint(Color.red);
					marker.setStroke(new BasicStroke(3.0f));
					marker.setLabel("stop");
					marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
					marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
					plot.addDomainMarker(marker);
					this.curReading++;
					return;
				}
				this.curReading++;
			}else{
				this.curReading++;
			}
		}
		// Wrap: with either flag set a READ_ALL is queued and curReading becomes 2, so steady
		// polling alternates READ_ALL with steps 2 to 4; with neither flag set nothing is queued
		// and curReading stays 1.
		if( this.curReading > 4 ){
			this.curReading = 1;
			if(this.running || this.testRunning){
				this.callPending = this.protheo.addCallToProcessingQueue( new Call(true, 
						this.protheo.getProductCode(), 
						this.protheo.HUreadRAM_BE(), 
						this.protheo.getRealTimeAddress(),
						70, 
						null,
						this.application.getLoggedUser(),
						FUNCTION_TYPE.READ_ALL,
						this)
				);
				this.curReading++;
				return;
			}
		}
	}

	/**
	 * Follows the Start toggle. Selecting it sets running and begins the chain only if no reply is
	 * outstanding, because an outstanding reply will call read() itself. Deselecting it only
	 * clears running, so the chain ends at the next reply unless a sequence is running.
	 */
	public void start() {
		if( this.btnStart.isSelected() ){
			this.btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Stop") );
			this.running = true;
			if(!this.callPending)
				this.read();
		}else{
			this.btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start"));	
			this.running = false;
		}
	}

	/**
	 * Stops continuous polling, resets the toggle and, if logging is on, goes through log() so the
	 * writer is closed and its buffered lines are flushed before the window is released.
	 */
	@Override
	public void dispose() {
		this.running = false;
		this.btnStart.setSelected(false);
		this.btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start"));
		if(loggerActive)
			this.log();
		super.dispose();
	}

}
