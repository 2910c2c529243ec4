/*
 * Runs a Swing panel that polls an IR sensor on a background thread, shows each reply in text
 * fields and graph windows, and can append replies to semicolon-separated log files. The poller
 * calls read(), which queues one instrument Call for each ticked box and then waits up to 10
 * seconds on the panel's monitor. commandNotification receives each reply, updates the parameters,
 * fields, graphs and logs, and calls notify() to end that wait early. The Swing thread, the poller
 * and the notification path share the running flag, the polling thread reference and a count of
 * consecutive failed replies. The Start toggle turns polling on and off, stop() ends the thread
 * and closes open logs, and each log button opens or closes its own writer.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra._411097irsensor.parameters.Parameters;
import com.seltetra._411097irsensor.realtime.RealTime;
import com.seltetra.gui.filefilters.LogFileFilter;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StreamV1Panel extends JPanel implements ICommandEventListener {

	/**
	 * Taken from the application in the constructor. Every Call is queued on it, and its serial
	 * number starts each log row.
	 */
	IRSensor iRSensor;

	/**
	 * Set by start(), stop() and the poller itself, and read by the poller loop on every pass.
	 * Being volatile, a change is seen there without locking.
	 */
	private volatile boolean running=false;
	/**
	 * Counts consecutive failed replies. commandNotification adds one on a bad connection, a bad
	 * license or a timeout, and resets it to 0 on any good reply. The poller stops polling once it
	 * reaches 5.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The poller loop keeps running only while this field holds its own thread. Setting it to
	 * null, as stop() does, ends that loop after its current read().
	 */
	private volatile Thread pollingThread;
	/**
	 * Kept so that start() can run the same loop on a new thread after stop() has cleared
	 * pollingThread.
	 */
	private Runnable poller;
	private JFileChooser fileChooser;
	/**
	 * Each logger flag is true only while its writer is open. The matching log button flips it,
	 * and commandNotification writes a row only when it is set.
	 */
	private boolean loggerActive=false;
	private boolean loggerByteStream0Active=false;
	private boolean loggerByteStream2Active= false;
	private boolean loggerByteStream3Active= false;
	private boolean loggerFitStream2Active= false;
	private boolean loggerFitStream3Active= false;
	private boolean loggerNormStream2Active= false;
	private boolean loggerNormStream3Active= false;

	public int SerialNumber;

	ByteBuffer data = ByteBuffer.allocate(3);
	protected BufferedWriter logWriter;
	protected BufferedWriter logByte0Writer;
	protected BufferedWriter logByte2Writer;
	protected BufferedWriter logByte3Writer;
	protected BufferedWriter logFit2Writer;
	protected BufferedWriter logFit3Writer;
	protected BufferedWriter logNorm2Writer;
	protected BufferedWriter logNorm3Writer;
	/**
	 * Replaced with an empty builder at the start of every read(). The Address Part1 reply appends
	 * the first fields, and the Part4 reply appends the rest and writes the row.
	 */
	protected  StringBuilder logString ;
	/**
	 * Holds the last setpoint values parsed from replies and turns field text into the data for
	 * EEPROM writes.
	 */
	Parameters parametersEntry = new Parameters();
	RealTime realtimeEntry= new RealTime();
	private JTextField txtTemperature;
	private JTextField txtCurrent;
	private JTextField txtPhase;
	private JTextField txtCentvalue;
	private JTextField txtgasVal;
	private JTextField txttempGasValHIGH;
	private JTextField txttempGasValMID ;
	private JTextField txttempGasValLOW ;
	private JTextField txtchannelSelected;
	private JTextField txtroll_16_01;
	private JTextField txtroll_16_05;
	private JTextField txtroll_16_06;
	private JLabel lbltempGasValMID;
	private JLabel lblROLL16_0;
	private JLabel lblROLL16_4;
	private JLabel lblROLL16_5;
	/**
	 * Filled in the constructor with the three byte-stream boxes. MaxlistEntry only sets the
	 * list's initial capacity.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	final int MaxlistEntry=26;
	boolean btnReadOn = false;
	protected JCheckBox chckbxByteStream_0;
	protected JCheckBox chckbxByteStream_2;
	protected JCheckBox chckbxByteStream_3;
	protected JCheckBox chckbxNormalizedStream_2;
	protected JCheckBox chckbxNormalizedStream_3;
	protected JCheckBox chckbxRealtime;
	protected JCheckBox chckbxTemperatureW;
	protected JCheckBox chckbxCurrentW ;
	protected JCheckBox chckbxPhaseW ;
	protected JCheckBox chckbxTemperatureR ;
	protected JCheckBox chckbxCurrentR;
	protected JCheckBox chckbxPhaseR ;
	protected JCheckBox chckbxCenterW;
	protected JCheckBox chckbxCenterR;

	private JTextField txtFitStream_2;

	private JTextField txtFitStream_3;

	private JTextField txtByteStream_0;

	private JTextField txtByteStream_2;

	private JTextField txtByteStream_3;

	private JTextField txtNormalizedStream_2;

	private JTextField txtNormalizedStream_3;

	/**
	 * Each graph frame stays null until its Graph button is first pressed. Replies are drawn only
	 * into frames that already exist.
	 */
	public CopyOfByteStream_0_GraphFrame byte_Stream0Frame ;
	public ByteStream_2_GraphFrame byte_Stream2Frame ;
	public ByteStream_3_GraphFrame byte_Stream3Frame ;
	public NormStream_2_GraphFrame normalized_Curve2Frame;
	public NormStream_3_GraphFrame normalized_Curve3Frame;
	public RealTimeStreamGraphFrame realTimeStreamGraphFrame;
	private JTextField txtCenter;
	private JToggleButton btnStart;

	private JButton btnLog;

	private JButton btnByteStream_0Log;

	private JButton btnByteStream_2Log;

	private JButton btnFitStream_2Log;
	
	/**
	 * Logging rates, copied from the spinners when a log is switched on. A later change to a
	 * spinner takes effect only after that log is switched off and on again.
	 */
	private int freqByteStream_0Log=0;
	private int freqByteStream_2Log=0;
	private int freqByteStream_3Log=0;
	private int freqNormStream_2Log=0;
	private int freqNormStream_3Log=0;
	/**
	 * Countdowns, one per stream, that all start at 0. Each reply decrements its counter, and a
	 * row is logged when the counter reaches 0 or less, after which it is reloaded from a rate.
	 * With rate 3: reply 1 goes from 0 to -1, logs and reloads 3; replies 2 and 3 bring it to 1;
	 * reply 4 reaches 0 and logs. So rate N logs one reply in N, and rates 0 and 1 log every
	 * reply.
	 */
	private int curByteStream_0Log;
	private int curByteStream_2Log;
	private int curFitStream_2Log;
	private int curByteStream_3Log;
	private int curFitStream_3Log;
	private int curNormStream_2Log;
	private int curNormStream_3Log;

	private JButton btnByteStream_3Log;

	private JButton btnFitStream_3Log;

	private JButton btnNormalizedStream_2Log;

	private JButton btnNormalizedStream_3Log;

	private JSpinner spnByteStream2;

	private JSpinner spnByteStream0;

	private JSpinner spnByteStream3;

	private JSpinner spnNormStream2;

	private JSpinner spnNormStream3;
	
	/**
	 * Stamped once per successful reply, so the logged date and time are when the reply arrived,
	 * not when it was requested.
	 */
	private DateTime datetime;
	DateTimeFormatter outDateFormatter = DateTimeFormat.forPattern("dd/MM/yy");
	/**
	 * In Joda patterns hh is the hour on a 12-hour clock, and this pattern writes no AM/PM field.
	 */
	DateTimeFormatter outTimeFormatter = DateTimeFormat.forPattern("hh:mm:ss.SSS");


	final SeltetraApplication application;


	/**
	 * The application's instrument must be an IRSensor, or the cast throws ClassCastException.
	 * Every control is built at fixed coordinates. The poller thread is started last and stays
	 * idle until Start sets running.
	 */
	public StreamV1Panel(final SeltetraApplication application) throws Exception {
		this.application = application;
		iRSensor = (IRSensor) application.getInstrumentFromApplication();
		// With a null layout, each component is placed by its own setBounds call, so moving one
		// means editing its numbers.
		setLayout(null);


		JLabel temperatureLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Temperature"));
		temperatureLabel.setHorizontalAlignment(SwingConstants.LEFT);
		temperatureLabel.setBounds(10, 123, 95, 25);
		add(temperatureLabel);

		JLabel currentLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Current"));
		currentLabel.setHorizontalAlignment(SwingConstants.LEFT);
		currentLabel.setBounds(180, 123, 60, 25);
		add(currentLabel);

		JLabel phaseLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Phase"));
		phaseLabel.setHorizontalAlignment(SwingConstants.LEFT);
		phaseLabel.setBounds(330, 123, 46, 25);
		add(phaseLabel);

		txtTemperature = new JTextField();
		txtTemperature.setColumns(10);
		txtTemperature.setBounds(82, 123, 60, 25);
		add(txtTemperature);

		txtCurrent = new JTextField();
		txtCurrent.setColumns(10);
		txtCurrent.setBounds(222, 123, 60, 25);
		add(txtCurrent);

		txtPhase = new JTextField();
		txtPhase.setColumns(10);
		txtPhase.setBounds(372, 123, 60, 25);
		add(txtPhase);

		// W boxes act once: read() writes the field's text to the sensor and then unticks the box.
		// The R boxes below read the value back every cycle while they stay ticked.
		chckbxTemperatureW = new JCheckBox("W");
		chckbxTemperatureW.setBounds(145, 120, 44, 23);
		add(chckbxTemperatureW);

		chckbxCurrentW = new JCheckBox("W");
		chckbxCurrentW.setBounds(285, 120, 35, 23);
		add(chckbxCurrentW);

		chckbxPhaseW = new JCheckBox("W");
		chckbxPhaseW.setBounds(435, 120, 36, 23);
		add(chckbxPhaseW);

		txtCentvalue = new JTextField();
		txtCentvalue.setColumns(10);
		txtCentvalue.setBounds(72, 11, 90, 25);
		add(txtCentvalue);

		JLabel lblCentvalue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Cent"));
		lblCentvalue.setBounds(16, 16, 46, 14);
		add(lblCentvalue);

		txtgasVal = new JTextField();
		txtgasVal.setColumns(10);
		txtgasVal.setBounds(70, 87, 90, 25);
		add(txtgasVal);

		txttempGasValHIGH = new JTextField();
		txttempGasValHIGH.setColumns(10);
		txttempGasValHIGH.setBounds(524, 11, 90, 25);
		add(txttempGasValHIGH);

		txttempGasValMID  = new JTextField();
		txttempGasValMID.setColumns(10);
		txttempGasValMID.setBounds(359, 11, 90, 25);
		add(txttempGasValMID);

		txttempGasValLOW  = new JTextField();
		txttempGasValLOW.setColumns(10);
		txttempGasValLOW.setBounds(216, 11, 90, 25);
		add(txttempGasValLOW);

		JLabel lbltempGasValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HIGH"));
		lbltempGasValHIGH.setBounds(459, 16, 60, 14);
		add(lbltempGasValHIGH);

		txtchannelSelected = new JTextField();
		txtchannelSelected.setColumns(10);
		txtchannelSelected.setBounds(72, 47, 90, 25);
		add(txtchannelSelected);

		JLabel lbltempGasValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LOW"));
		lbltempGasValLOW.setBounds(170, 16, 46, 14);
		add(lbltempGasValLOW);

		JLabel lblchannelSelected = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Channel"));
		lblchannelSelected.setBounds(16, 52, 46, 14);
		add(lblchannelSelected);

		lbltempGasValMID  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MID"));
		lbltempGasValMID.setBounds(315, 16, 46, 14);
		add(lbltempGasValMID);

		lblROLL16_0 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVG_L"));
		lblROLL16_0.setBounds(170, 52, 46, 14);
		add(lblROLL16_0);

		lblROLL16_4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVG_M"));
		lblROLL16_4.setBounds(315, 52, 46, 14);
		add(lblROLL16_4);

		lblROLL16_5 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVG_H"));
		lblROLL16_5.setBounds(459, 52, 60, 14);
		add(lblROLL16_5);

		txtroll_16_01 = new JTextField();
		txtroll_16_01.setColumns(10);
		txtroll_16_01.setBounds(217, 47, 90, 25);
		add(txtroll_16_01);

		txtroll_16_05= new JTextField();
		txtroll_16_05.setColumns(10);
		txtroll_16_05.setBounds(359, 47, 90, 25);
		add(txtroll_16_05);

		txtroll_16_06= new JTextField();
		txtroll_16_06.setColumns(10);
		txtroll_16_06.setBounds(524, 47, 90, 25);
		add(txtroll_16_06);

		// Only the three byte-stream boxes added below go into this list.
		checkBoxlist= new ArrayList<JCheckBox>(MaxlistEntry);

		txtByteStream_0 = new JTextField();
		txtByteStream_0.setColumns(10);
		txtByteStream_0.setBounds(72, 160, 290, 25);
		add(txtByteStream_0);

		JLabel lblByteStream_0 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("2nd Derivate"));
		lblByteStream_0.setHorizontalAlignment(SwingConstants.LEFT);
		lblByteStream_0.setBounds(10, 160, 95, 25);
		add(lblByteStream_0);

		// The checkboxes with empty text choose which blocks read() fetches each cycle. They stay
		// ticked until the user unticks them.
		chckbxByteStream_0 = new JCheckBox("");
		chckbxByteStream_0.setBounds(589, 160, 25, 23);
		add(chckbxByteStream_0);
		checkBoxlist.add(chckbxByteStream_0);

		JLabel lblFitStream = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Direct Long"));
		lblFitStream.setHorizontalAlignment(SwingConstants.LEFT);
		lblFitStream.setBounds(10, 190, 68, 25);
		add(lblFitStream);

		chckbxByteStream_2 = new JCheckBox("");
		chckbxByteStream_2.setBounds(589, 190, 25, 23);
		add(chckbxByteStream_2);
		checkBoxlist.add(chckbxByteStream_2);

		JLabel lblByteStream_3 = new JLabel( SeltetraApplication.getInstance().getStringTranslation("Direct short"));
		lblByteStream_3.setHorizontalAlignment(SwingConstants.LEFT);
		lblByteStream_3.setBounds(10, 250, 68, 25);
		add(lblByteStream_3);

		chckbxByteStream_3 = new JCheckBox("");
		chckbxByteStream_3.setBounds(589, 250, 25, 23);
		add(chckbxByteStream_3);
		checkBoxlist.add(chckbxByteStream_3);

		txtByteStream_2 = new JTextField();
		txtByteStream_2.setColumns(10);
		txtByteStream_2.setBounds(72, 190, 290, 25);
		add(txtByteStream_2);

		txtFitStream_2 = new JTextField();
		txtFitStream_2.setColumns(10);
		txtFitStream_2.setBounds(72, 220, 347, 25);
		add(txtFitStream_2);


		txtByteStream_3 = new JTextField();
		txtByteStream_3.setColumns(10);
		txtByteStream_3.setBounds(72, 250, 290, 25);
		add(txtByteStream_3);

		txtFitStream_3 = new JTextField();
		txtFitStream_3.setColumns(10);
		txtFitStream_3.setBounds(72, 280, 347, 25);
		add(txtFitStream_3);

		txtNormalizedStream_2 = new JTextField();
		txtNormalizedStream_2.setColumns(10);
		txtNormalizedStream_2.setBounds(72, 310, 290, 25);
		add(txtNormalizedStream_2);

		JButton btnByteStream_0 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
		// Creates the frame on the first press. Later presses only show the same instance again,
		// so it keeps receiving updates from commandNotification.
		btnByteStream_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (byte_Stream0Frame==null)
					byte_Stream0Frame =new CopyOfByteStream_0_GraphFrame(application);
				byte_Stream0Frame.setVisible(true);
			}
		});
		btnByteStream_0.setBounds(437, 160, 70, 25);
		add(btnByteStream_0);

		JButton btnByteStream_2 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
		btnByteStream_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (byte_Stream2Frame==null)
					byte_Stream2Frame= new ByteStream_2_GraphFrame(application);
				byte_Stream2Frame.setVisible(true);
			}
		});
		btnByteStream_2.setBounds(437, 190, 68, 25);
		add(btnByteStream_2);

		JButton btnByteStream_3 = new JButton( SeltetraApplication.getInstance().getStringTranslation("Graph"));
		btnByteStream_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (byte_Stream3Frame==null)
					byte_Stream3Frame= new ByteStream_3_GraphFrame(application);
				byte_Stream3Frame.setVisible(true);
			}
		});
		btnByteStream_3.setBounds(439, 250, 68, 25);
		add(btnByteStream_3);

		JLabel lblNormalizedStream_2 = new JLabel( SeltetraApplication.getInstance().getStringTranslation("Norm 2"));
		lblNormalizedStream_2.setHorizontalAlignment(SwingConstants.LEFT);
		lblNormalizedStream_2.setBounds(10, 310, 68, 25);
		add(lblNormalizedStream_2);

		JButton btnNormalizedStream_2 = new JButton( SeltetraApplication.getInstance().getStringTranslation("Graph"));
		btnNormalizedStream_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (normalized_Curve2Frame==null)
					normalized_Curve2Frame= new NormStream_2_GraphFrame(application);
				normalized_Curve2Frame.setVisible(true);
			}
		});
		btnNormalizedStream_2.setBounds(440, 310, 68, 25);
		add(btnNormalizedStream_2);

		JButton btnNormalizedStream_3 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
		btnNormalizedStream_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (normalized_Curve3Frame==null)
					normalized_Curve3Frame= new NormStream_3_GraphFrame(application);
				normalized_Curve3Frame.setVisible(true);
			}
		});
		btnNormalizedStream_3.setBounds(440, 340, 68, 25);
		add(btnNormalizedStream_3);

		chckbxNormalizedStream_2 = new JCheckBox("");
		chckbxNormalizedStream_2.setBounds(592, 310, 25, 23);
		add(chckbxNormalizedStream_2);

		chckbxNormalizedStream_3 = new JCheckBox("");
		chckbxNormalizedStream_3.setBounds(592, 340, 25, 23);
		add(chckbxNormalizedStream_3);

		JLabel lblNormalizedStream_3 = new JLabel( SeltetraApplication.getInstance().getStringTranslation("Norm 3"));
		lblNormalizedStream_3.setHorizontalAlignment(SwingConstants.LEFT);
		lblNormalizedStream_3.setBounds(10, 340, 68, 25);
		add(lblNormalizedStream_3);

		// The toggle state drives start(), which flips the running flag that the polling thread
		// checks and starts that thread again after the window was closed.
		this.btnStart = new JToggleButton("Start");
		this.btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();	
			}
		});
		this.btnStart.setBounds(10, 376, 89, 23);
		add(this.btnStart);

		// Toggle button: the first press opens a writer on a chosen file and sets loggerActive;
		// the next press clears the flag and closes the writer. This log receives the combined
		// realtime rows.
		btnLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!loggerActive){
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					// Cancelling the dialog returns with logging still off and the label
					// unchanged.
					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					// A failure of createNewFile is only printed. The FileWriter below then opens
					// the path itself and reports its own failure.
					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logWriter=null;
						// FileWriter without an append flag truncates an existing file, so an
						// earlier log at the same path is overwritten. If opening fails, the
						// handler returns before the flag is set, so logging stays off.
						logWriter = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					loggerActive=true;
					btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerActive=false;
					btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					try {
						logWriter.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}
			}
		});

		txtNormalizedStream_3 = new JTextField();
		txtNormalizedStream_3.setColumns(10);
		txtNormalizedStream_3.setBounds(72, 340, 290, 25);
		add(txtNormalizedStream_3);

		btnLog.setBounds(513, 87, 70, 25);
		add(btnLog);

		chckbxRealtime = new JCheckBox("");
		chckbxRealtime.setBounds(589, 87, 25, 23);
		add(chckbxRealtime);

		chckbxTemperatureR = new JCheckBox("R");
		chckbxTemperatureR.setBounds(145, 138, 44, 23);
		add(chckbxTemperatureR);

		chckbxCurrentR = new JCheckBox("R");
		chckbxCurrentR.setBounds(285, 138, 40, 23);
		add(chckbxCurrentR);

		chckbxPhaseR = new JCheckBox("R");
		chckbxPhaseR.setBounds(435, 138, 36, 23);
		add(chckbxPhaseR);

		JButton btnGraph = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
		btnGraph.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeStreamGraphFrame==null)
					realTimeStreamGraphFrame =new RealTimeStreamGraphFrame();
				realTimeStreamGraphFrame.setVisible(true);

			}
		});
		btnGraph.setBounds(437, 88, 70, 25);
		add(btnGraph);
		
		JLabel centerLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Center"));
		centerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		centerLabel.setBounds(477, 126, 52, 25);
		add(centerLabel);

		txtCenter = new JTextField();
		txtCenter.setColumns(10);
		txtCenter.setBounds(525, 126, 60, 25);
		add(txtCenter);

		chckbxCenterW = new JCheckBox("W");
		chckbxCenterW.setBounds(588, 123, 36, 23);
		add(chckbxCenterW);

		chckbxCenterR = new JCheckBox("R");
		chckbxCenterR.setBounds(588, 141, 36, 23);
		add(chckbxCenterR);
		
		btnByteStream_0Log = new JButton(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnByteStream_0Log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!loggerByteStream0Active){
					// The rate is taken from this stream's spinner at switch-on. The other byte
					// and normalized log buttons below do the same with their own spinner.
					freqByteStream_0Log = (Integer) spnByteStream0.getValue();
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logByte0Writer=null;
						logByte0Writer = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					// The flag is set only after the writer exists, so commandNotification never
					// writes through a missing writer while the flag is on.
					loggerByteStream0Active=true;
					btnByteStream_0Log.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerByteStream0Active=false;
					btnByteStream_0Log.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					try {
						logByte0Writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}
			}
		});
		
		btnByteStream_0Log.setBounds(513, 161, 70, 25);
		add(btnByteStream_0Log);

		btnByteStream_2Log = new JButton(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnByteStream_2Log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!loggerByteStream2Active){
					freqByteStream_2Log = (Integer) spnByteStream2.getValue();
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logByte2Writer=null;
						logByte2Writer = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					loggerByteStream2Active=true;
					btnByteStream_2Log.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerByteStream2Active=false;
					btnByteStream_2Log.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					try {
						logByte2Writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}
			}

		});
		btnByteStream_2Log.setBounds(513, 191, 70, 25);
		add(btnByteStream_2Log);

		btnFitStream_2Log = new JButton( SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnFitStream_2Log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!loggerFitStream2Active){
					// This button copies the stream-3 byte spinner into freqByteStream_3Log, which
					// is also the field the fit-stream-2 counter reloads from in
					// commandNotification.
					freqByteStream_3Log = (Integer) spnByteStream3.getValue();

					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logFit2Writer=null;
						logFit2Writer = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					loggerFitStream2Active=true;
					btnFitStream_2Log.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerFitStream2Active=false;
					btnFitStream_2Log.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					
					try {
						// Closing flushes the rows still buffered in the BufferedWriter into the
						// file.
						logFit2Writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

			}
		});

		btnFitStream_2Log.setBounds(513, 221, 70, 25);
		add(btnFitStream_2Log);

		btnByteStream_3Log = new JButton( SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnByteStream_3Log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!loggerByteStream3Active){
					freqByteStream_3Log = (Integer) spnByteStream3.getValue();
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logByte3Writer=null;
						logByte3Writer = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					loggerByteStream3Active=true;
					btnByteStream_3Log.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerByteStream3Active=false;
					btnByteStream_3Log.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					try {
						logByte3Writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

			}
		});
		
		btnByteStream_3Log.setBounds(513, 251, 70, 25);
		add(btnByteStream_3Log);
		
		btnFitStream_3Log = new JButton( SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnFitStream_3Log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!loggerFitStream3Active){
					// This button copies the norm-2 spinner into freqNormStream_2Log, which is
					// also the field the fit-stream-3 counter reloads from.
					freqNormStream_2Log = (Integer) spnNormStream2.getValue();
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logFit3Writer=null;
						logFit3Writer = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					loggerFitStream3Active=true;
					btnFitStream_3Log.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerFitStream3Active=false;
					btnFitStream_3Log.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					try {
						logFit3Writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

			}
		});
		
		btnFitStream_3Log.setBounds(513, 281, 70, 25);
		add(btnFitStream_3Log);
		
		btnNormalizedStream_2Log = new JButton( SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnNormalizedStream_2Log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!loggerNormStream2Active){
					freqNormStream_2Log = (Integer) spnNormStream2.getValue();
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logNorm2Writer=null;
						logNorm2Writer = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					loggerNormStream2Active=true;
					btnNormalizedStream_2Log.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerNormStream2Active=false;
					btnNormalizedStream_2Log.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					try {
						logNorm2Writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

			}
		});
		
		btnNormalizedStream_2Log.setBounds(513, 311, 70, 25);
		add(btnNormalizedStream_2Log);
		
		btnNormalizedStream_3Log = new JButton( SeltetraApplication.getInstance().getStringTranslation("L OFF"));
		btnNormalizedStream_3Log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!loggerNormStream3Active){
					freqNormStream_3Log = (Integer) spnNormStream3.getValue();
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
					fileChooser.setFileFilter(new LogFileFilter());

					int returnVal = fileChooser.showSaveDialog(StreamV1Panel.this);
					if(returnVal != JFileChooser.APPROVE_OPTION) 
						return ;
					File logFile = fileChooser.getSelectedFile();

					try {
						if (!logFile.exists()){
							logFile.createNewFile();
						}  
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}	
					try { 
						logNorm3Writer=null;
						logNorm3Writer = new BufferedWriter(new FileWriter(logFile));
					} 
					catch (IOException e1) {
						e1.printStackTrace();
						return;
					}	
					loggerNormStream3Active=true;
					btnNormalizedStream_3Log.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
				}
				else {
					loggerNormStream3Active=false;
					btnNormalizedStream_3Log.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
					try {
						logNorm3Writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

			}
		});
		
		btnNormalizedStream_3Log.setBounds(513, 341, 70, 25);
		add(btnNormalizedStream_3Log);

		// Each spinner allows 0 to 1200 in steps of 1 and starts at 0. At 0 or 1, every reply is
		// logged.
		spnByteStream2 = new JSpinner(new SpinnerNumberModel(0, 0, 1200, 1));
		spnByteStream2.setBounds(370, 190, 60, 25);
		add(spnByteStream2);

		spnByteStream0 = new JSpinner(new SpinnerNumberModel(0, 0, 1200, 1));
		spnByteStream0.setBounds(372, 159, 60, 25);
		add(spnByteStream0);

		spnByteStream3 = new JSpinner(new SpinnerNumberModel(0, 0, 1200, 1));
		spnByteStream3.setBounds(372, 252, 60, 25);
		add(spnByteStream3);

		spnNormStream2 = new JSpinner(new SpinnerNumberModel(0, 0, 1200, 1));
		spnNormStream2.setBounds(372, 310, 60, 25);
		add(spnNormStream2);

		spnNormStream3 = new JSpinner(new SpinnerNumberModel(0, 0, 1200, 1));
		spnNormStream3.setBounds(372, 340, 60, 25);
		add(spnNormStream3);
		repaint();
		// Polls the instrument while running; after 5 communication errors in a row polling stops.
		// The loop ends when the window is closed (see stop), and Start runs a new one.
		poller = new Runnable(){
			@Override
			public void run() {
				// pollingThread is volatile and re-read on every pass, so stop() ends this loop
				// after the current read() returns.
				while(pollingThread == Thread.currentThread())
				{
					// While running is false, the loop checks the flag again at once without
					// sleeping.
					if (running)
						if (comunicationErr < 5)
							try {
								// A read() call covers a whole cycle, and the error count is
								// checked only between cycles. A cycle with many ticked boxes can
								// therefore pass 5 failures before polling stops.
								read();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						else{
							// setSelected does not fire the toggle's action listeners. start() is
							// not called, so the button's text is not changed here.
							running=false;
							comunicationErr=0;
							btnStart.setSelected(false);
						}
				}
			}
		};
		// This first thread starts idle, because running is still false.
		pollingThread = new Thread(poller);
		pollingThread.start();
	}


	/**
	 * Runs on the poller thread while holding the panel's monitor. For each ticked box it queues
	 * one Call that names this panel as listener. wait(10000) then releases the monitor so
	 * commandNotification can run and call notify(). A missing reply costs up to 10 seconds before
	 * the cycle moves on. Boxes are handled in a fixed order: realtime, R reads, W writes, center
	 * read, then the streams.
	 */
	public synchronized void read() throws InterruptedException {
		logString = new StringBuilder();
		if (chckbxRealtime.isSelected()){
			// The serial number is requested only while the sensor's stored serial is an empty
			// string. Its reply handler stores the value on the sensor, so later cycles skip this
			// call.
			if ("".equals(iRSensor.getSerialNumber())){
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), iRSensor.getEEP_BOARD_SN(), 2, null, 
						application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this)); 
				this.wait(10000);;
			}
			// Part1 is requested before Part4 because their reply handlers build one log row in
			// that order.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getAddress_part1(), 100, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_Address_Part1, this));
			this.wait(10000);;
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getAddress_part4(), 64, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_Address_Part4, this));
			this.wait(10000);;
		}
		if (chckbxTemperatureR.isSelected()){
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), iRSensor.getEEP_ADC_TC_setpoint(), 2, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_ADC_TC_setpoint, this));
			this.wait(10000);;
		}
		if (chckbxCurrentR.isSelected()){
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), iRSensor.getEEP_ADC_I_setpoint(), 2, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_ADC_I_setpoint, this));
			this.wait(10000);;
		}
		if (chckbxPhaseR.isSelected()){
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), iRSensor.getEEP_phase_setpoint(), 2, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_phase_setpoint, this));
			this.wait(10000);;
		}

		if (chckbxTemperatureW.isSelected()){
			// The data to write is whatever the Parameters setter returns for the field's text.
			// After the wait the box is unticked, so each value is written once and not every
			// cycle.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(), iRSensor.getEEP_ADC_TC_setpoint(), 2, parametersEntry.setEEP_ADC_TC_setpoint(txtTemperature.getText()), 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(10000);;
			chckbxTemperatureW.setSelected(false);
		}

		if (chckbxCurrentW.isSelected()){
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(), iRSensor.getEEP_ADC_I_setpoint(), 2, parametersEntry.setEEP_ADC_I_setpoint(txtCurrent.getText()), 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(10000);;
			chckbxCurrentW.setSelected(false);
		}
		if (chckbxPhaseW.isSelected()){
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(), iRSensor.getEEP_phase_setpoint(), 2, parametersEntry.setEEP_phase_setpoint(txtPhase.getText()), 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(10000);;
			chckbxPhaseW.setSelected(false);
		}
		if (chckbxCenterW.isSelected()){
			// The center value is written with length 1, while the three setpoints above use
			// length 2.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(), iRSensor.getEEP_center(), 1, parametersEntry.setEEP_center(txtCenter.getText()), 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(10000);;
			chckbxCenterW.setSelected(false);
		}
		if (chckbxCenterR.isSelected()){
			// Reads back the same address used for the center write above, with length 1.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getEEP_center(), 1, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_center, this));
			this.wait(10000);;
		}
		if (chckbxByteStream_0.isSelected()){
			// The stream-0 block is read from the byte-stream base address with length 480.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getByte_streamV1(), 480, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_byteStream0V1, this));
			this.wait(10000);;
		}
		if (chckbxByteStream_2.isSelected()){
			// The stream-2 byte block is read at the byte-stream base plus 960, and its fit block
			// at the fit base plus the same offset, each with length 480. Stream 3 below uses plus
			// 1440 in the same way.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getByte_streamV1()+960L, 480, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_byteStream2V1, this));
			this.wait(10000);;
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getFit_curve_simpleV1()+960L , 480, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_fitStream2V1, this));
			this.wait(10000);;
		}
		if (chckbxByteStream_3.isSelected()){
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getByte_streamV1()+1440L, 480, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_byteStream3V1, this));
			this.wait(10000);;
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getFit_curve_simpleV1()+1440L , 480, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_fitStream3V1, this));
			this.wait(10000);;
		}
		if (chckbxNormalizedStream_2.isSelected()){
			// The normalized blocks use the same 960 and 1440 offsets from their own base address.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getNormalized_curveV1()+960L , 480, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_normStream2V1, this));
			this.wait(10000);;
		}
		if (chckbxNormalizedStream_3.isSelected()){
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getNormalized_curveV1()+1440L , 480, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ_normStream3V1, this));
			this.wait(10000);;
		}		
	}
	/**
	 * Only the flag changes here, and a polling thread is started if the window was closed. A
	 * cycle already in progress in read() runs to its end.
	 */
	public void start() {
		if (btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			// pollingThread is null only after stop(). Otherwise the loop from the constructor is
			// still alive, so this check does not start a second loop.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		}
		else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}
		
	}

	/**
	 * Called when the window is closed: ends the polling thread, releases Start and closes the
	 * open log files. Each log button's OFF branch clears its flag and closes its writer.
	 */
	public void stop() {
		// Clearing the reference first makes the poller loop exit as soon as its current read()
		// returns.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		// doClick(0) calls the button's listeners at once on the calling thread, with no visible
		// press delay.
		if (loggerActive) btnLog.doClick(0);
		if (loggerByteStream0Active) btnByteStream_0Log.doClick(0);
		if (loggerByteStream2Active) btnByteStream_2Log.doClick(0);
		if (loggerFitStream2Active) btnFitStream_2Log.doClick(0);
		if (loggerByteStream3Active) btnByteStream_3Log.doClick(0);
		if (loggerFitStream3Active) btnFitStream_3Log.doClick(0);
		if (loggerNormStream2Active) btnNormalizedStream_2Log.doClick(0);
		if (loggerNormStream3Active) btnNormalizedStream_3Log.doClick(0);
	}


	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Any good reply resets the failure count, including replies to writes, which reach
			// only the default branch.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr=0;
				datetime = new DateTime();
				// A new Stream is made for each reply, so the graph frames receive an object that
				// holds only this reply's block.
				Stream streamDati = new Stream();
					switch (event.getOpType()) {
						case READ_SERIALNUMBER:			
							parametersEntry.setEEP_BOARD_SN(event.getData());
							// Storing the serial on the sensor stops read() from requesting it
							// again. It also supplies the first field of every later log row.
							iRSensor.setSerialNumber(parametersEntry.getEEP_BOARD_SN());
							break;
						case READ_center:
							parametersEntry.setEEP_center(event.getData());
							txtCenter.setText(parametersEntry.getEEP_center());
							break;
						case READ_phase_setpoint:
							parametersEntry.setEEP_phase_setpoint(event.getData());
							txtPhase.setText(parametersEntry.getEEP_phase_setpoint());
							break;
						case READ_ADC_I_setpoint:		
							parametersEntry.setEEP_ADC_I_setpoint(event.getData());
							txtCurrent.setText(parametersEntry.getEEP_ADC_I_setpoint());
							break;
						case READ_ADC_TC_setpoint:	
							parametersEntry.setEEP_ADC_TC_setpoint(event.getData());
							txtTemperature.setText(parametersEntry.getEEP_ADC_TC_setpoint());
							break;
						case READ_byteStream0V1:
							// The second argument to setByteStream is the stream number, and the
							// same number is passed to getAllByteStream.
							streamDati.setByteStream(event.getData(),0);
							txtByteStream_0.setText(streamDati.getAllByteStream(0));
							if (byte_Stream0Frame!=null)
								byte_Stream0Frame.updategraph(streamDati);
							// Uses the countdown described at the counter fields: it logs at 0 or
							// less, then reloads from the rate.
							curByteStream_0Log--;
							if (curByteStream_0Log<=0){
								if (loggerByteStream0Active){
									try {
										// Row layout: serial;values;date;time. The byte, fit and
										// normalized logs below use the same layout.
										logByte0Writer.write(iRSensor.getSerialNumber()+";"+  streamDati.getAllByteStream(0)+";"+datetime.toString(outDateFormatter)+";"+datetime.toString(outTimeFormatter));
										logByte0Writer.newLine();
									} catch (IOException e) {
										e.printStackTrace();
									}	 
								}
								curByteStream_0Log=freqByteStream_0Log;
							}
							break;
						case READ_byteStream2V1:
							streamDati.setByteStream(event.getData(),2);
							txtByteStream_2.setText(streamDati.getAllByteStream(2));
							// The stream-2 frame receives both the byte block here and the fit
							// block in READ_fitStream2V1. The stream-3 frame is handled the same
							// way.
							if (byte_Stream2Frame!=null)
								byte_Stream2Frame.updategraphByte(streamDati);
							curByteStream_2Log--;
							if (curByteStream_2Log<=0){
								if (loggerByteStream2Active){
									try {
										logByte2Writer.write(iRSensor.getSerialNumber()+";"+  streamDati.getAllByteStream(2)+";"+datetime.toString(outDateFormatter)+";"+datetime.toString(outTimeFormatter));
										logByte2Writer.newLine();
									} catch (IOException e) {
										e.printStackTrace();
									}	 
								}
								curByteStream_2Log=freqByteStream_2Log;
							}
							break;
						case READ_fitStream2V1:
							streamDati.setFitStream(event.getData(),2);
							txtFitStream_2.setText(streamDati.getAllFitStream(2));
							if (byte_Stream2Frame!=null)
								byte_Stream2Frame.updategraphFit(streamDati);
							curFitStream_2Log--;
							if (curFitStream_2Log<=0){
								if (loggerFitStream2Active){
									try {
										// This row has two separators before the date, so its rows
										// carry one more empty field than the other stream logs.
										logFit2Writer.write(iRSensor.getSerialNumber()+";"+  streamDati.getAllFitStream(2)+";"+";"+datetime.toString(outDateFormatter)+";"+datetime.toString(outTimeFormatter));
										logFit2Writer.newLine();
									} catch (IOException e) {
										e.printStackTrace();
									}	 
								}
								// Reloaded from freqByteStream_3Log, which the fit-stream-2 and
								// byte-stream-3 log buttons both set.
								curFitStream_2Log=freqByteStream_3Log;
							}
							break;
						case READ_fitStream3V1:
							streamDati.setFitStream(event.getData(),3);
							txtFitStream_3.setText(streamDati.getAllFitStream(3));
							if (byte_Stream3Frame!=null)
								byte_Stream3Frame.updategraphFit(streamDati);
							curFitStream_3Log--;
							if (curFitStream_3Log<=0){
								if (loggerFitStream3Active){
									try {
										logFit3Writer.write(iRSensor.getSerialNumber()+";"+  streamDati.getAllFitStream(3)+";"+datetime.toString(outDateFormatter)+";"+datetime.toString(outTimeFormatter));
										logFit3Writer.newLine();
									} catch (IOException e) {
										e.printStackTrace();
									}	 
								}
								// Reloaded from freqNormStream_2Log, which the fit-stream-3 and
								// norm-2 log buttons both set.
								curFitStream_3Log=freqNormStream_2Log;
							}
							break;
						case READ_byteStream3V1:
							streamDati.setByteStream(event.getData(),3);
							txtByteStream_3.setText(streamDati.getAllByteStream(3));
							if (byte_Stream3Frame!=null)
								byte_Stream3Frame.updategraphByte(streamDati);
							curByteStream_3Log--;
							if (curByteStream_3Log<=0){
								if (loggerByteStream3Active){
									try {
										logByte3Writer.write(iRSensor.getSerialNumber()+";"+  streamDati.getAllByteStream(3)+";"+datetime.toString(outDateFormatter)+";"+datetime.toString(outTimeFormatter));
										logByte3Writer.newLine();
									} catch (IOException e) {
										e.printStackTrace();
									}	 
								}
								curByteStream_3Log=freqByteStream_3Log;
							}
							break;
						case READ_normStream2V1:
							streamDati.setNormalizedStream(event.getData(),2);
							txtNormalizedStream_2.setText(streamDati.getAllNormalizedStream(2));
							if (normalized_Curve2Frame!=null)
								normalized_Curve2Frame.updategraph(streamDati);
							curNormStream_2Log--;
							if (curNormStream_2Log<=0){
								if (loggerNormStream2Active){
									try {
										logNorm2Writer.write(iRSensor.getSerialNumber()+";"+  streamDati.getAllNormalizedStream(2)+";"+datetime.toString(outDateFormatter)+";"+datetime.toString(outTimeFormatter));
										logNorm2Writer.newLine();
									} catch (IOException e) {
										e.printStackTrace();
									}	 
								}
								curNormStream_2Log=freqNormStream_2Log;
							}
							break;
						case READ_normStream3V1:
							streamDati.setNormalizedStream(event.getData(),3);
							txtNormalizedStream_3.setText(streamDati.getAllNormalizedStream(3));
							if (normalized_Curve3Frame!=null)
								normalized_Curve3Frame.updategraph(streamDati);
							curNormStream_3Log--;
							if (curNormStream_3Log<=0){
								if (loggerNormStream3Active){
									try {
										logNorm3Writer.write(iRSensor.getSerialNumber()+";"+  streamDati.getAllNormalizedStream(3)+";"+datetime.toString(outDateFormatter)+";"+datetime.toString(outTimeFormatter));
										logNorm3Writer.newLine();
									} catch (IOException e) {
										e.printStackTrace();
									}	 
								}
								curNormStream_3Log=freqNormStream_3Log;
							}
							break;
						case READ_Address_Part1:
							realtimeEntry.setRealtime(event.getData(),0);
							// The six fields on the top rows show the values parsed from the Part1
							// block.
							txtCentvalue.setText(realtimeEntry.getCentValue());
							txtgasVal.setText(realtimeEntry.getGasVal());
							txttempGasValHIGH.setText(realtimeEntry.getTempGasValHIGH());
							txttempGasValMID.setText(realtimeEntry.getTempGasValMID());
							txttempGasValLOW.setText(realtimeEntry.getTempGasValLOW());
							txtchannelSelected.setText(realtimeEntry.getChannelSelected());
							
							// Appends the serial and six realtime values, each followed by a
							// separator. The Part4 reply finishes the row.
							logString.append(iRSensor.getSerialNumber()+";");
							logString.append(realtimeEntry.getCentValue()+";");
							logString.append(realtimeEntry.getGasVal()+";");
							logString.append(realtimeEntry.getTempGasValHIGH()+";");
							logString.append(realtimeEntry.getTempGasValMID()+";");
							logString.append(realtimeEntry.getTempGasValLOW()+";");
							logString.append(realtimeEntry.getChannelSelected()+";");
							
							break;
						case READ_Address_Part4:
							realtimeEntry.setRealtime(event.getData(),3);
							// The text fields show roll values 1 to 3, while the log row receives
							// values 4 to 6.
							txtroll_16_01.setText(realtimeEntry.getRoll_16(1));
							txtroll_16_05.setText(realtimeEntry.getRoll_16(2));
							txtroll_16_06.setText(realtimeEntry.getRoll_16(3));
							logString.append(realtimeEntry.getRoll_16(4)+";");
							logString.append(realtimeEntry.getRoll_16(5)+";");
							logString.append(realtimeEntry.getRoll_16(6)+";");
							// Date and time end the row, with no separator after the time.
							logString.append(datetime.toString(outDateFormatter)+";");
							logString.append(datetime.toString(outTimeFormatter));
							// Long.decode accepts decimal, hex with 0x or # and octal with a
							// leading 0. A value it cannot parse throws NumberFormatException,
							// which the outer catch handles, so the log write below is skipped for
							// that row.
							if (realTimeStreamGraphFrame!=null)
								realTimeStreamGraphFrame.updategraph(Long.decode(realtimeEntry.getRoll_16(1)),Long.decode(realtimeEntry.getGasVal()));
							// The row is written here, after both replies. If the Part1 reply
							// failed in this cycle, logString holds only the Part4 fields and the
							// row is shorter.
							if (loggerActive){
						        try {
									logWriter.write(logString.toString());
									logWriter.newLine();
								} catch (IOException e) {
									e.printStackTrace();
								}	 
							}
							break;
						// Write replies and any other operation types change nothing here, but
						// still reach notify().
						default:
								break;
					} 
			} 
			else{ 
				// A failed reply changes no field or log. It only counts toward the limit of 5
				// checked by the poller.
				comunicationErr++;
	
			} 
			this.notify();
		} catch (Exception e) {
				// Any exception from parsing, UI updates or graph frames is printed, and the
				// waiting read() is still released.
				e.printStackTrace();
				this.notify();
		} 
	}
}
