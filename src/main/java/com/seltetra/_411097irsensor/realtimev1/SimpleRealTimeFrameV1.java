/*
 * Polls an IR sensor from a background thread and shows the values it reads in a Swing window,
 * optionally writing each cycle as one semicolon-separated line to a text file. The poller calls
 * read(), which queues two RAM reads and waits on the frame's monitor after each one.
 * commandNotification receives each reply, fills the text fields, extends the shared log line and
 * calls notify() to release the waiting read. The running flag, the comunicationErr counter and
 * the pollingThread reference tie the Start button, the poller and dispose together; five failed
 * replies with no success between them stop polling and show an error.
 */
package com.seltetra._411097irsensor.realtimev1;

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

/**
 * 
 * Finestra real time del sensore IR.
 * 
 * Legge ciclicamente i valori da address part1 e le medie da address part4.
 *
 */

public class SimpleRealTimeFrameV1 extends JFrame implements ICommandEventListener{

	/**
	 * Set by the Start toggle and cleared by dispose or by the error limit; volatile because the
	 * poller thread reads it in its loop.
	 */
	private volatile boolean running = false;
	/**
	 * Counts failed replies since the last good one; the poller stops once it reaches 5 and then
	 * resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The poller loop runs only while this equals its own thread, so setting it to null, as
	 * dispose does, ends the loop.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	private JFileChooser fileChooser;
	/**
	 * True only while logWriter is open, so code that writes or closes the writer checks this
	 * first.
	 */
	private boolean loggerActive = false;
	private BufferedWriter logWriter;
	/**
	 * One log line built across two replies: the part1 reply creates it and the part4 reply
	 * completes it and writes it.
	 */
	StringBuilder logString;
	IRSensor iRSensor;
	ByteBuffer data = ByteBuffer.allocate(3);
	/**
	 * Parses reply bytes; the part1 reply is passed with a second argument of 0 and the part4
	 * reply with 3.
	 */
	RealTimeV1 realtimeEntry = new RealTimeV1();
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


	final SeltetraApplication application;

	/**
	 * Create the frame.
	 */
	public SimpleRealTimeFrameV1(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setBounds(10, 10, 343, 261);
		getContentPane().setLayout(null);

		this.application = application;
		// The application's instrument must be an IRSensor, or this cast throws
		// ClassCastException.
		iRSensor = (IRSensor) application.getInstrumentFromApplication();

		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Called after the toggle has changed, so start() sees the new selected state.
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
			@Override
			public void actionPerformed(ActionEvent event) {
				// The button alternates: the first click opens a writer on a chosen file and the
				// next click closes it.
				if (!loggerActive) {
					if(fileChooser == null){
						fileChooser = new JFileChooser();
					}
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					// Only plain files pass this filter, whatever their extension, so directories
					// are hidden from the list.
					fileChooser.setFileFilter(new FileFilter() {
						@Override
						public String getDescription() {
							return "(*.txt) text files";
						}

						@Override
						public boolean accept(File file) {
							if (file.isFile()) {
								return true;
							}
							return false;
						}
					});

					int returnVal = fileChooser.showSaveDialog(SimpleRealTimeFrameV1.this);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File logFile = fileChooser.getSelectedFile();							

						try {
							// If creation fails the error is shown but the code still goes on and
							// tries to open the writer.
							if (!logFile.exists())
								logFile.createNewFile();
						} catch (IOException ex) {
							ex.printStackTrace();
							try {
								CommonDialogs.show_ERROR_MESSAGE(SimpleRealTimeFrameV1.this, "Errore nel file");
							} catch (HeadlessException e) {
								e.printStackTrace();
							}
						}

						try {
							// A FileWriter opened this way truncates any existing content in the
							// chosen file.
							if(logWriter == null)
								logWriter = new BufferedWriter(new FileWriter(logFile));
						} catch (IOException e) {
							e.printStackTrace();
							// Leaving here keeps loggerActive false, so no write ever targets a
							// writer that failed to open.
							return;
						}
						// Logging is switched on only once the writer has been opened.
						loggerActive = true;
						btnLog.setText("Log ON");
					}
				} else {
					loggerActive = false;
					btnLog.setText("Log OFF");
					try {
						// Closing the BufferedWriter flushes any lines still held in its buffer to
						// the file.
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

		//Thread per la lettura dal sensore
		poller = new Runnable(){
			@Override
			public void run() {
				boolean error = false;
				InterruptedException e = null;
				// The loop ends when the frame is disposed, and Start runs a new one; when running
				// is false it spins without sleeping.
				while(pollingThread == Thread.currentThread()){
					try{
						if(error){
							e.printStackTrace();
							error = false;
						}
						if(running){
							// Example: after five failure notifications in a row, the next pass
							// stops polling and shows the dialog, with no further reads queued.
							if(comunicationErr < 5){
								read();
							}else{
								running = false;
								comunicationErr = 0;
								// This dialog is shown from the poller thread, not from the Swing
								// event thread.
								CommonDialogs.show_ERROR_MESSAGE(SimpleRealTimeFrameV1.this, "Probema di comunicazione");
								btnStart.setSelected(false);
							}
						}
					}catch(InterruptedException ex){
						error = true;
						e = ex;
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	/**
	 * Synchronized so that wait() releases the frame's monitor and lets commandNotification run
	 * and call notify(). Each wait ends on that notify or after 10 seconds, whichever comes first.
	 */
	public synchronized void read() throws InterruptedException {

		// eseguo la prima lettura
		iRSensor.addCallToProcessingQueue(new Call(
				true,
				iRSensor.getProductCode(),
				iRSensor.HUreadRAM_BE(),
				iRSensor.getAddress_part1(),
				64,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ_varRAM1,
				this));
		// If no reply arrives within 10 s the wait simply times out and the second read is queued
		// anyway, without counting an error.
		wait(10000);
		// eseguo la seconda lettura
		iRSensor.addCallToProcessingQueue(new Call(
				true,
				iRSensor.getProductCode(),
				iRSensor.HUreadRAM_BE(),
				iRSensor.getAddress_part4(),
				64,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ_medie16_25,
				this));
		wait(10000);
	}

	/**
	 * Syncs the running flag with the toggle; the poller started in the constructor picks up the
	 * change on its next pass.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// pollingThread is null only after dispose, so pressing Start on a reused frame starts
			// a fresh poller thread here.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing the reference first makes the poller leave its loop at its next check.
		pollingThread = null;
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

	@Override
	synchronized public void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				// A failed reply only raises the counter; the poller compares it against the limit
				// before queueing the next read.
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ_varRAM1:
					// A fresh builder each cycle, so the part4 reply that follows appends its
					// three values to this cycle's line only.
					logString = new StringBuilder();
					realtimeEntry.setRealtime(event.getData(), 0);
					txtCentvalue.setText(realtimeEntry.getCentValue());
					logString.append(realtimeEntry.getCentValue() + ";");
					txtgasVal.setText(realtimeEntry.getGasVal());
					logString.append(realtimeEntry.getGasVal() + ";");
					txttempGasValHIGH.setText(realtimeEntry.getTempGasValHIGH());
					logString.append(realtimeEntry.getTempGasValHIGH() + ";");
					txttempGasValMID.setText(realtimeEntry.getTempGasValMID());
					logString.append(realtimeEntry.getTempGasValMID() + ";");
					txttempGasValLOW.setText(realtimeEntry.getTempGasValLOW());
					logString.append(realtimeEntry.getTempGasValLOW() + ";");
					txtchannelSelected.setText(realtimeEntry.getChannelSelected());
					logString.append(realtimeEntry.getChannelSelected() + ";");
					break;

				case READ_medie16_25:
					realtimeEntry.setRealtime(event.getData(), 3);
					txtroll_16_01.setText(realtimeEntry.getRoll_16_01());
					logString.append(realtimeEntry.getRoll_16_01() + ";");
					txtroll_16_05.setText(realtimeEntry.getRoll_16_05());
					logString.append(realtimeEntry.getRoll_16_05() + ";");
					txtroll_16_06.setText(realtimeEntry.getRoll_16_06());	
					// The line ends with ";\n\r", and newLine() below adds the platform line
					// separator after it.
					logString.append(realtimeEntry.getRoll_16_06() + ";\n\r");

					// Each line is written only while logging is on and stays buffered until the
					// writer is closed.
					if(loggerActive){
						try {
							logWriter.write(logString.toString());
							logWriter.newLine();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					break;

				default:
					break;

				}
			}

			// Wakes the read() waiting for this reply, so polling goes on without waiting out the
			// 10 s timeout.
			notify();

		} catch (Exception e) {
			e.printStackTrace();
			// Also notifies on failure, so the waiting read() is not held until its timeout.
			notify();
		}
	}
}
