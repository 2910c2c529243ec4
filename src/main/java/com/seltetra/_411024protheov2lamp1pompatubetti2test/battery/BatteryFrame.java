/*
 * Swing window that polls the instrument for battery data and shows it in five text fields. A
 * background thread loops for as long as it is the current pollingThread. While the toggle button
 * keeps running true, each pass queues one read Call and waits on the frame's monitor until
 * commandNotification answers or ten seconds pass. Good replies are decoded through a Battery into
 * the fields. Failed replies are counted, and at five in a row polling stops with an error dialog.
 * dispose clears pollingThread, which ends the loop.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.battery;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

/**
 * Interfaccia utente per visualizzare le informazioni della batteria.
 */
public class BatteryFrame extends JFrame implements ICommandEventListener {

	ProtheoV2LM1PTU2T protheo;
    /**
     * Set by the toggle button. The poller reads only while it is true, and clears it itself after
     * five failures.
     */
    private volatile boolean running				= false;
    /**
     * The poller keeps looping only while it is this thread, so setting it to null ends the loop
     * after the current pass.
     */
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Failed replies since the last good one. Reset on success, and again when the limit of five
     * stops polling.
     */
    private volatile int comunicationErr			= 0;                // Numero di errori di comunicazione
	/**
	 * A single instance reused for every reply, so values persist between reads.
	 */
	Battery batteryEntry				 			= new Battery();
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
    final SeltetraApplication application;

	/**
	 * Constructor
	 */
	
	public BatteryFrame( SeltetraApplication app ) {

		// The window is disposed on close, and the polling thread started below ends then.
		super();
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		application = app;
		// The cast throws ClassCastException if the application holds a different instrument type.
		protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(246,157));
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		// Centres the window. For example, a 1920x1080 screen gives x = (1920-246)/2 = 837 and y =
		// (1080-157)/2 = 461.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(true);
		
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0-4 are 25 px label/field pairs. Row 5, the only one with weight, holds the button
		// panel and takes any extra height. Column 1 has a 120 px minimum for the fields.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);
		
		txtADValue = new JTextField();
		// These bounds are replaced by the GridBagLayout when the frame is laid out.
		txtADValue.setBounds(130, 5, 64, 25);
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);
		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);
		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);
        JPanel pnlButton = new JPanel( new FlowLayout() );

        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				start();		
			}} 
		);
		pnlButton.add(btnStart);

		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")),  new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")),  new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")),  new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")),  new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")),  new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// The button panel spans both columns (gridwidth 2).
		getContentPane().add(pnlButton,   new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		/**
		 * Thread per leggere i dati della batteria
		 * *********************************************************************************************
		 */

		poller = new Runnable() {

			// This loop ends when the window is disposed; while running, each pass queues one read and
			// waits for its reply, or at most ten seconds.
			public void run() {
				boolean err = false;
				InterruptedException e = null;

				while (pollingThread == Thread.currentThread()) {
					// An interrupted wait is printed on the next pass and the loop carries on, so
					// only clearing pollingThread ends it.
					if (err) {
						e.printStackTrace();
						err = false;
					}
					try {

						if ( true == running ) {
							// After five failed replies, polling stops, the counter resets and the
							// button is released; the user must press Start again.
							if ( comunicationErr >= 5 ) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE( BatteryFrame.this, "Problema di comunicazione" );
								btnStart.setSelected(false);
							} else {
								// Blocks for up to ten seconds, which paces the requests to one
								// per reply or timeout.
								read();
							}
						}
					} catch (InterruptedException e1) { e = e1; err = true; }
				}
			} 
		};
		// Started together with the window, but it queues no reads until Start sets running.
		pollingThread = new Thread(poller);
		pollingThread.start();
		
	}

	/**
	 * Queues an asynchronous read of 10 bytes from the battery address; the reply arrives in
	 * commandNotification, which notifies the wait below.
	 */
	synchronized void read() throws InterruptedException 
	{
		// Passes this frame, an ICommandEventListener, as the last argument to the Call, along
		// with a length of 10 bytes.
		protheo.addCallToProcessingQueue(
										new Call( 	true, 
													protheo.getProductCode(), 
													protheo.HUreadRAM_BE(),
													protheo.getBatteryAddress(), 
													10, 
													null, 
													application.getLoggedUser(), 
													FUNCTION_TYPE.READ, 
													this 
												) 
										);
		// Waiting releases the frame's monitor, which lets the synchronized commandNotification
		// run and notify. If ten seconds pass with no reply, nothing is counted and the next pass
		// queues another read.
		wait(10000);
	}

	@Override	
	/**
	 * Gestisce la risposta a una chiamata di lettura.
	 * 
	 * */	
	public synchronized void commandNotification(CommandEvent event) {

		try {

			// Any of the three failure flags counts one error and wakes the poller, leaving the
			// displayed values unchanged.
			if ( event.isBadConnection() 
				 || event.isBadLicense() 
				 || event.isTimeOut() ) {
				comunicationErr ++;				
				notify();
				return;
			} else {
				// A good reply resets the count, so only five failures in a row stop polling.
				comunicationErr = 0;
				batteryEntry.setParameters(event.getData());
				txtADValue.setText( batteryEntry.getADValue() );
				txtLevel.setText( batteryEntry.getLevel() );
				txtIdxBattery.setText( batteryEntry.getIdxBattery() );
				txtArrayBattery.setText( batteryEntry.getArray_BATTERY() );
				txtAVGADValue.setText( batteryEntry.getAVGADvalue() );
			}

		} catch (Exception e) { e.printStackTrace(); }
		// Also reached when decoding or display throws, so the poller is woken whenever a reply
		// does arrive.
		notify();
	}

	public void start() {

		// The click has already toggled the selected state, which decides between start and stop.
		if ( btnStart.isSelected() ) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// pollingThread is set to null only in dispose, so this recreates the poller after the
			// window was disposed.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag; a read already waiting still runs until its reply or
			// timeout.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Cleared first so the poller leaves its loop; a pending wait still ends by reply or
		// timeout.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
