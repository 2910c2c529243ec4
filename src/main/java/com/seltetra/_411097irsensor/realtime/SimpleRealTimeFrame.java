/*
 * Shows live readings from the IR sensor in a small Swing window and can save them to a text file.
 * Pressing Start sets running and queues an EEPROM read Call whose listener is this frame. Each
 * reply or failure comes back through commandNotification, which queues the next read while
 * running is true, so polling follows the replies rather than a timer. Replies are handled by
 * operation type: some refresh the six main fields and start a semicolon-separated log line, while
 * others fill the three roll fields and, if logging is on, finish and write that line. start() and
 * commandNotification() share running and waitingReply to decide when a new read is queued, and
 * the Log button and dispose() open and close the writer.
 */
package com.seltetra._411097irsensor.realtime;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.filechooser.FileFilter;

public class SimpleRealTimeFrame extends JFrame implements ICommandEventListener {
	int timercounter = 0;
	private JFileChooser fileChooser;
	private boolean loggerActive=false;
	private BufferedWriter logWriter;
	StringBuilder logString;
	IRSensor iRSensor;
	/**
	 * Volatile because it is written by the Start button and by dispose() and read inside
	 * commandNotification; a read is queued only while it is true.
	 */
	private volatile boolean running = false;
	/**
	 * Holds the boolean that the processing queue returns for the last read(); while it is true,
	 * start() does not queue a second call.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed notifications; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	ByteBuffer data = ByteBuffer.allocate(3);
	/**
	 * Reused for every reply; setRealtime reloads it each time before its getters are read.
	 */
	RealTime realtimeEntry = new RealTime();
	JToggleButton btnStart;
	JButton btnLog;
	private JTextField txtCentvalue;
	private JTextField txtgasVal;
	private JTextField txttempGasValHIGH;
	private JTextField txttempGasValMID;
	private JTextField txttempGasValLOW;
	private JTextField txtchannelSelected;
	private JTextField txtroll_16_01;
	private JTextField txtroll_16_05;
	private JTextField txtroll_16_06;
	private JLabel lbltempGasValMID;
	private JLabel lblROLL16_0;
	private JLabel lblROLL16_4;
	private JLabel lblROLL16_5;
	private SeltetraApplication application;

	public SimpleRealTimeFrame(SeltetraApplication application) {
		super();
		// Disposing this window also stops the polling and closes the log file (see dispose).
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setBounds(10, 10, 343, 261);
		// With a null layout every component below is placed by its setBounds rectangle, so moving
		// a field means editing those numbers.
		getContentPane().setLayout(null);
		
		//START BUTTON
		this.application=application;
		// The cast requires the application's current instrument to be an IRSensor; any other
		// instrument throws ClassCastException here.
		iRSensor = (IRSensor) application.getInstrumentFromApplication();
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		btnStart.setBounds(218, 192, 89, 23);
		getContentPane().add(btnStart);
		
		txtCentvalue = new JTextField();
		txtCentvalue.setColumns(10);
		txtCentvalue.setBounds(72, 11, 90, 25);
		getContentPane().add(txtCentvalue);
		
		JLabel lblCentvalue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Cent"));
		lblCentvalue.setBounds(13, 11, 46, 14);
		getContentPane().add(lblCentvalue);
		
		txtgasVal = new JTextField();
		txtgasVal.setColumns(10);
		txtgasVal.setBounds(72, 191, 90, 25);
		getContentPane().add(txtgasVal);
		
		txttempGasValHIGH = new JTextField();
		txttempGasValHIGH.setColumns(10);
		txttempGasValHIGH.setBounds(72, 119, 90, 25);
		getContentPane().add(txttempGasValHIGH);
		
		txttempGasValMID = new JTextField();
		txttempGasValMID.setColumns(10);
		txttempGasValMID.setBounds(72, 83, 90, 25);
		getContentPane().add(txttempGasValMID);
		
		txttempGasValLOW = new JTextField();
		txttempGasValLOW.setColumns(10);
		txttempGasValLOW.setBounds(72, 47, 90, 25);
		getContentPane().add(txttempGasValLOW);
		
		JLabel lbltempGasValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HIGH"));
		lbltempGasValHIGH.setBounds(13, 124, 46, 14);
		getContentPane().add(lbltempGasValHIGH);
		
		JLabel lblgasVal = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GAS"));
		lblgasVal.setBounds(13, 196, 46, 14);
		getContentPane().add(lblgasVal);
		
		txtchannelSelected = new JTextField();
		txtchannelSelected.setColumns(10);
		txtchannelSelected.setBounds(72, 155, 90, 25);
		getContentPane().add(txtchannelSelected);
		
		JLabel lbltempGasValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LOW"));
		lbltempGasValLOW.setBounds(13, 52, 46, 14);
		getContentPane().add(lbltempGasValLOW);
		
		JLabel lblchannelSelected = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Channel"));
		lblchannelSelected.setBounds(13, 160, 46, 14);
		getContentPane().add(lblchannelSelected);
		
		lbltempGasValMID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MID"));
		lbltempGasValMID.setBounds(13, 88, 46, 14);
		getContentPane().add(lbltempGasValMID);
		
		lblROLL16_0 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ROLL16_0"));
		lblROLL16_0.setBounds(170, 52, 46, 14);
		getContentPane().add(lblROLL16_0);
		
		lblROLL16_4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ROLL16_4"));
		lblROLL16_4.setBounds(172, 88, 46, 14);
		getContentPane().add(lblROLL16_4);
		
		lblROLL16_5 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ROLL16_5"));
		lblROLL16_5.setBounds(172, 124, 46, 14);
		getContentPane().add(lblROLL16_5);
		
		txtroll_16_01 = new JTextField();
		txtroll_16_01.setColumns(10);
		txtroll_16_01.setBounds(217, 47, 90, 25);
		getContentPane().add(txtroll_16_01);
		
		txtroll_16_05 = new JTextField();
		txtroll_16_05.setColumns(10);
		txtroll_16_05.setBounds(217, 83, 90, 25);
		getContentPane().add(txtroll_16_05);
		
		txtroll_16_06 = new JTextField();
		txtroll_16_06.setColumns(10);
		txtroll_16_06.setBounds(217, 119, 90, 25);
		getContentPane().add(txtroll_16_06);
		
		btnLog = new JButton("Log");
		btnLog.addActionListener(new ActionListener() {
			// The same button toggles logging: first press picks a file and opens the writer, next
			// press closes it.
			public void actionPerformed(ActionEvent event) {
				//apre la finestra di dialogo salva file
				if(!loggerActive){
					
					// The chooser is created once and reused, so it keeps the last folder between
					// presses.
					if (fileChooser == null) {
						fileChooser = new JFileChooser();
					}
						//settare la selezione dei soli files
						fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

						fileChooser.setFileFilter(new FileFilter(){

							public String getDescription() {
								return "(*.txt) text files"; //$NON-NLS-1$
							}

							// Directories are rejected, so only plain files are listed by this
							// filter.
							public boolean accept(File file) {
								if(file.isFile()){
									return true;
								}
								return false;
							}});
				
						int returnVal = fileChooser.showSaveDialog(SimpleRealTimeFrame.this);

						if (returnVal == JFileChooser.APPROVE_OPTION) {
							//DO LOG
							File logFile = fileChooser.getSelectedFile();

							try {
								// If creating the file fails, an error dialog is shown but the
								// code still goes on to try to open the writer.
								if(!logFile.exists()){
									logFile.createNewFile();
								}
							} catch (IOException ex) {
								ex.printStackTrace();
								try {
									CommonDialogs.show_ERROR_MESSAGE(SimpleRealTimeFrame.this, "Errore nel file"); //$NON-NLS-1$
								} catch (HeadlessException e) {
									e.printStackTrace();
								}
							}

							try {
								if(logWriter==null){
									// FileWriter without the append flag truncates an existing
									// file, so each logging session starts the file empty.
									logWriter = new BufferedWriter(new FileWriter(logFile));
								}
							} catch (IOException e) {
								e.printStackTrace();
								// Returning here leaves loggerActive false and the button text
								// unchanged.
								return;
							}
							// Logging is marked active here once the writer has been opened.
							loggerActive=true;
							btnLog.setText("Log ON");
							
						}
				}else{
					//STOP LOG
					loggerActive=false;
					btnLog.setText("Log OFF");
					try {
						// logWriter is non-null here because loggerActive only becomes true after
						// the writer was opened.
						logWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					logWriter = null;
				}
			}
		});
		btnLog.setBounds(218, 158, 89, 23);
		getContentPane().add(btnLog);
	}
	
	

	/**
	 * The Call names this frame as its listener, so the result arrives in commandNotification.
	 */
	public void read(){
		waitingReply = iRSensor.addCallToProcessingQueue(
				new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), 0, 100, null, application.getLoggedUser(),FUNCTION_TYPE.NONE,this));
	}
	
	/**
	 * Reads the toggle state after the click: selected means start polling, deselected means stop.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Locked on this so that checking waitingReply and queueing a read cannot interleave
			// with the same steps in commandNotification.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing the flag only stops the next re-queue; a call already in the queue still
			// reports back.
			running = false;
		}
	}

	/**
	 * Stopping and closing the log happen before super.dispose(), so a reply that arrives
	 * afterwards sees running false and queues nothing.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		if (loggerActive) {
			loggerActive = false;
			btnLog.setText("Log OFF");
			try {
				logWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			logWriter = null;
		}
		super.dispose();
	}
	
	/**
	 * Handles every reply to a queued Call; any exception is caught and printed so a bad reply
	 * does not reach the caller.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try{
		//NOTIFICA DI STATO DELL'ORA REALE  
				if(event.isBadConnection()||event.isBadLicense()||event.isTimeOut()){
					//NESSUNA RISPOSTA O PROTOCOLLO SBAGLIATO
					comunicationErr++;
					// A failed call is treated as finished, and polling retries at once while
					// running is true.
					synchronized (this) {
						waitingReply = false;
						if(running){
							read();
						}
					}

				}else{
					comunicationErr = 0;
					switch(event.getOpType()){
					// After queueing the next read, break falls through to the update code below,
					// which fills the main fields from offset-0 data.
					case NONE:
						synchronized (this) {
							waitingReply = false;
							if(running){
								read();
							}
						}
						break;
					// Also breaks to the update code below, but without queueing another read.
					case READ_varRAM1:
						
						break;
					
					// Appends the three roll values to the line started by the last update below;
					// if no such line exists yet, the append throws and the outer catch prints it.
					case READ_medie16_25:
						realtimeEntry.setRealtime(event.getData(), 3);
						txtroll_16_01.setText(realtimeEntry.getRoll_16(0));
						logString.append(realtimeEntry.getRoll_16(0)+";");
						txtroll_16_05.setText(realtimeEntry.getRoll_16(4));
						logString.append(realtimeEntry.getRoll_16(4)+";");
						txtroll_16_06.setText(realtimeEntry.getRoll_16(5));
						// The line ends with these characters and then newLine(), so each record
						// in the file is followed by a line break from both.
						logString.append(realtimeEntry.getRoll_16(5)+";\n\r");
						// Only this case writes to the file, so a log record is written when a
						// READ_medie16_25 reply arrives after a main-field update.
						if(loggerActive){
							try {
								logWriter.write(logString.toString());
								logWriter.newLine();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						return;
					// Fills the same three fields from getRoll_36 with argument 4; nothing is
					// appended or logged.
					case READ_medie36_49:
						realtimeEntry.setRealtime(event.getData(), 4);
						txtroll_16_01.setText(realtimeEntry.getRoll_36(0));
						txtroll_16_05.setText(realtimeEntry.getRoll_36(4));
						txtroll_16_06.setText(realtimeEntry.getRoll_36(5));
						return;
					// Any other operation type is ignored and queues no further read.
					default:
						return;
					
					}
					//UPDATE LOG
					logString = new StringBuilder();
					// A fresh StringBuilder was just created, so each record begins with these six
					// values in the order cent, gas, HIGH, MID, LOW, channel.
					realtimeEntry.setRealtime(event.getData(), 0);
					txtCentvalue.setText(realtimeEntry.getCentValue());
					logString.append(realtimeEntry.getCentValue()+";");
					txtgasVal.setText(realtimeEntry.getGasVal());
					logString.append(realtimeEntry.getGasVal()+";");
					txttempGasValHIGH.setText(realtimeEntry.getTempGasValHIGH());
					logString.append(realtimeEntry.getTempGasValHIGH()+";");
					txttempGasValMID.setText(realtimeEntry.getTempGasValMID());
					logString.append(realtimeEntry.getTempGasValMID()+";");
					txttempGasValLOW.setText(realtimeEntry.getTempGasValLOW());
					logString.append(realtimeEntry.getTempGasValLOW()+";");
					txtchannelSelected.setText(realtimeEntry.getChannelSelected());	
					logString.append(realtimeEntry.getChannelSelected()+";");

				
				}
		}catch(Exception e){
			// Errors are only printed; waitingReply and running stay as they were when the
			// exception was thrown.
			e.printStackTrace();
		}
	}

}
