/*
 * Shows live battery readings in a small window and polls the instrument for them while the toggle
 * button is on. A daemon thread started by the constructor queues a 10-byte RAM read and waits on
 * this frame's monitor, and commandNotification decodes the reply through Battery, fills the five
 * fields and wakes the thread. Consecutive failed replies are counted, and at five the polling
 * stops with an error dialog. dispose clears the thread reference, which ends the loop.
 */
package com.seltetra._411024protheoonev2.battery;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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

public class BatteryFrame extends JFrame implements ICommandEventListener {

	/**
	 * Cast from the application's instrument in the constructor, so any other instrument type
	 * throws ClassCastException there.
	 */
	ProtheoV2 protheo;

	private volatile boolean running = false;
	/**
	 * Acts as a token: the loop runs only while this still names the running thread, and setting
	 * it to null stops it.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Consecutive failed replies; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	Battery batteryEntry = new Battery();

	//Layout
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;

	private JToggleButton btnStart;
	
	final SeltetraApplication application;

	public BatteryFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		protheo = (ProtheoV2)application.getInstrumentFromApplication();
		
		setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window, e.g. on a 1920x1080 screen x = (1920-246)/2 = 837 and y =
		// (1080-157)/2 = 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five fixed 25-pixel rows for label and field pairs; the sixth row, with the button
		// panel, takes all extra height.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{ 0, 120};
		this.getContentPane().setLayout(gridBagLayout);

		//-----------------------------------------  FIELDS
	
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


		//-----------------------------------------  BUTTONS
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2 ,2, 2, 2), 0, 0));
		getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// Background polling: queues battery reads while running, stops after 5 failed replies
		poller = new Runnable() {
			public void run() {
				// This loop ends when the window is disposed and has no sleep. While running is set
				// each pass queues one read and waits for its reply, or at most ten seconds.
				while (pollingThread == Thread.currentThread()) {
					try {	
				
						if (running) {
							// After five failures in a row polling stops, the counter is reset so
							// a later start begins fresh, and the button is released.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							} else {
								read();
							}
						}
							
					 } catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		};

		
		// Polling begins at construction but queues nothing until start sets running.
		pollingThread = new Thread(poller);
		pollingThread.setDaemon(true);
		pollingThread.start();
		
	}

	synchronized void read() throws InterruptedException {
		
		
		// The request asks for 10 bytes from the battery address. This frame is passed as listener
		// so the reply comes back to commandNotification, which notifies the wait below.
		protheo.addCallToProcessingQueue( new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getBatteryAddress(), 10, null, 
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases the monitor so commandNotification can enter and notify; if no reply
		// arrives in ten seconds the loop simply queues another read, and the expiry alone is not
		// counted as an error.
		wait(10000);
	}
	
	
	@Override
	public synchronized void commandNotification(CommandEvent event) {
 
		try {

			// Only these three flags count as failures; any other event is treated as a valid
			// reply and decoded.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {

				comunicationErr = 0;
				// Ten bytes were requested, but Battery uses only the first seven.
				batteryEntry.setParameters(event.getData());
			
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());

			}
				
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Placed after the catch so the waiting poller wakes even when decoding or display throws.
		notify();
	}
	
	
	/**
	 * Called by the toggle button: selected means poll, deselected means pause while the thread
	 * keeps looping.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// The reference is null only after dispose, so a reopened frame gets a fresh thread
			// instead of a second one.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.setDaemon(true);
				pollingThread.start();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Cleared first so the poller leaves its loop on its next check, whether or not a read is
		// still waiting.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}


}
