/*
 * Shows a battery record in five text fields and refreshes it by polling the instrument. The
 * constructor builds the layout and starts a polling thread at once, but that thread only issues
 * reads while the toggle button has set running. Each read queues a Call that names this frame as
 * listener, then waits on the frame's monitor; commandNotification decodes the reply through
 * Battery, fills the fields and notifies the waiting read. Five failed replies in a row stop
 * polling and show an error, and dispose clears pollingThread so the loop ends.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.battery;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

	ProtheoV2LM1PTA2T protheo;
	/**
	 * Written by start, dispose and the poller, and read by the poller; volatile so the loop sees
	 * changes made on other threads.
	 */
	private volatile boolean running = false;
	/**
	 * The poller loops only while this field still refers to its own thread, so setting it to null
	 * is how the loop is told to exit.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Counts consecutive failed replies; any good reply resets it, and reaching 5 stops polling
	 * and resets it too.
	 */
	private volatile int comunicationErr = 0;
	// parameter class
	Battery batteryEntry = new Battery();
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
	final SeltetraApplication application;

	/**
	 * Create the frame.
	 */
	public BatteryFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));

		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The instrument must be a ProtheoV2LM1PTA2T, or this cast throws and no frame is built.
		protheo = (ProtheoV2LM1PTA2T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window: on a 1920x1080 screen, x = (1920 - 246) / 2 = 837 and y = (1080 -
		// 157) / 2 = 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 4 are fixed 25 px rows; row 5, holding the button panel, takes any extra
		// height, while column 0 (labels) takes extra width and column 1 starts at 120 px.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };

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
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}

		});
		pnlButton.add(btnStart);

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")),
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")),
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")),
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// The button panel spans both columns of the last row.
		getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// This thread is not a daemon; it ends when the window is disposed, and it spins
		// without pausing when not running.
		poller = new Runnable() {
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						// poll the battery while running, stop after repeated communication errors
						if (running) {
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
								// Unselects the toggle so its state and label match running being
								// false.
								btnStart.setSelected(false);
								btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
							} else {
								// Each pass queues one read and waits for its reply, or at most
								// ten seconds, before the next.
								read();
							}
						}
					} catch (InterruptedException e) {
						// An interrupt is only printed; the loop keeps going while pollingThread
						// still refers to this thread.
						e.printStackTrace();
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();

	}

	/**
	 * Asks for 10 bytes at the battery address; this frame receives the reply in
	 * commandNotification, which notifies the wait below.
	 */
	synchronized void read() throws InterruptedException {
		// queue a read of the battery memory area
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases the monitor so commandNotification can enter; it returns on notify or
		// after ten seconds, and a read with no reply in that time is not counted as an error.
		wait(10000);
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Any one of these three flags counts as a single failure.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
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
		// Placed after the try so the waiting read is released even when decoding or updating a
		// field throws.
		notify();
	}

	public void start() {
		// Runs after the toggle has changed state: selected means polling should run, unselected
		// means it should stop.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// pollingThread is null only after dispose, so this starts a fresh poller if the frame
			// is reused.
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
		// Clearing the field makes the loop condition false; a poller blocked in wait still stays
		// there until notified or until its ten seconds pass.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
