/*
 * Shows a battery reply from the instrument in five text fields, and refreshes them from a
 * background polling thread while the toggle button is on. The thread starts in the constructor
 * and parks on idleLock until start sets running. On each pass it calls read, which queues a
 * request and then waits on the frame's monitor until commandNotification fills the fields and
 * notifies it. Five failed replies in a row end polling with an error dialog, and dispose ends the
 * thread by clearing pollingThread and waking it.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.battery;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class BatteryFrame extends JFrame implements ICommandEventListener{
	ProtheoV1LF4PTT2T protheo;
	/**
	 * The button handler and dispose write this flag while the polling thread reads it, and
	 * volatile makes those writes visible to that thread.
	 */
	private volatile boolean running = false;
	/**
	 * Counts failed replies in a row. A success resets it to 0, and polling stops when it reaches
	 * 5.
	 */
	private volatile int comunicationErr = 0;
	private final Object idleLock = new Object();
	/**
	 * The polling loop runs only while this field points at its own thread, so setting it to null
	 * ends the loop.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;

	Battery batteryEntry = new Battery();
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
	final SeltetraApplication  application;
	
	public BatteryFrame(SeltetraApplication application) {
		
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		
		// The cast throws ClassCastException if the application's instrument is of another type.
		protheo =(ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(246, 157));
		// Centers the window. On a 1920x1080 screen, x = (1920-246)/2 = 837 and y = (1080-157)/2 =
		// 461 after integer division.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		  int w = this.getSize().width;
		  int h = this.getSize().height;
		  int x = (dim.width-w)/2;
		  int y = (dim.height-h)/2;
		
		this.setLocation(x, y);
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The sixth row, which holds the button panel, takes all spare height, and the first
		// column takes all spare width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);

		txtADValue = new JTextField();
		txtADValue.setBounds(130, 5, 64, 25);

		txtLevel = new JTextField();
		txtLevel.setColumns(10);

		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);

		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);

		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);
		
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				 start();
			}
		});
		pnlButton.add(btnStart);

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	
		getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		

		
		
		getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		

		// Polls the battery data while running; stops after 5 consecutive communication errors
		poller = new Runnable() {
			@Override
			public void run() {
				
				while (pollingThread == Thread.currentThread()) {
				try {
						if (running) {
							// A reply that never arrives is not counted here, because only
							// commandNotification increments the counter. In that case read times
							// out and the next pass sends the request again.
							if (comunicationErr >= 5) {
								running  = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this,
										"Problema di comunicazione");
								btnStart.setSelected(false);
							} else 
								read();
						} else {
							// The loop re-checks its condition after each wake-up, so a spurious
							// wake-up does not resume polling, and it exits once dispose clears
							// pollingThread.
							synchronized (idleLock) {
								while (!running && pollingThread == Thread.currentThread())
									idleLock.wait();
							}
						}
	
						
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			
			}
		};
		// The thread starts at once and stays parked in the idle wait until Start is pressed.
		pollingThread = new Thread(poller);
		pollingThread.start();
	}
	

	
	/**
	 * The call asks for 10 bytes from the battery address and names this frame as the listener for
	 * the reply, then waits for commandNotification's notify, or at most ten seconds, so each
	 * polling pass has one request outstanding.
	 */
	synchronized void read() throws InterruptedException{
	
		protheo.addCallToProcessingQueue(	new Call(true,
				protheo.getProductCode(),protheo.HUreadRAM_BE(), 
				protheo.getBatteryAddress(),
				10,null,application.getLoggedUser(),FUNCTION_TYPE.READ,this));
		// Waiting on the frame's monitor releases it, which lets the synchronized
		// commandNotification run and call notify. If no reply comes, the wait ends after ten
		// seconds.
		wait(10000);
	}


	
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A bad connection, a bad license or a timeout each count as one failure. Any other
			// reply is decoded and shown.
			if (!(event.isBadConnection()||event.isBadLicense()||event.isTimeOut()))
			{
				comunicationErr= 0;
				batteryEntry.setParameters(event.getData());
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());
				
				
			}
			else comunicationErr++;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after successes, failures and caught exceptions alike, so read is woken
		// whatever the reply.
		notify();
	}

	
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// pollingThread is null only after dispose, and in that case a fresh thread is started
			// with the same poller.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
			synchronized (idleLock) {
				idleLock.notifyAll();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running sends the polling thread into the idle wait on its next pass, but a
			// read that is already waiting still finishes first.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing the field first makes the loop condition false. notifyAll then wakes a thread
		// parked in the idle wait so it can see this and exit.
		pollingThread = null;
		running = false;
		synchronized (idleLock) {
			idleLock.notifyAll();
		}
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
