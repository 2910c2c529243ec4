/*
 * Shows live battery readings from the instrument in a small window. A background thread runs from
 * construction. While the Start toggle is selected, it repeatedly queues a 10-byte RAM read and
 * waits on this frame's monitor. commandNotification then decodes the reply through a shared
 * Battery object, fills the text fields and calls notify to release the next read. Replies flagged
 * as bad connection, bad license or timeout are counted. Five in a row stop polling and show an
 * error dialog. dispose() ends the thread, and setVisible(true) starts a new one.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.battery;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_BatteryFrame extends JFrame implements ICommandEventListener {

	/**
	 * The instrument from the application, cast to this model. read() takes the product code, read
	 * command and battery address from it.
	 */
	ProtheoV1LF4PTA1T protheo;

	/**
	 * Set and cleared by start(). dispose() and the error limit also clear it. It is volatile
	 * because the polling thread reads it.
	 */
	private volatile boolean running = false;
	/**
	 * Consecutive failed replies; any good reply resets it to 0. For example, five timeout
	 * notifications in a row trip the limit.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Cleared when the frame is disposed, which ends the polling thread; showing the frame again
	 * starts a new one.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;

	/**
	 * One instance is reused for every reply, so it always holds the last decoded record.
	 */
	ProtheoV1LF4PTA1T_Battery batteryEntry = new ProtheoV1LF4PTA1T_Battery();

	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;

	/**
	 * Supplies the instrument and the logged user attached to each queued Call.
	 */
	final SeltetraApplication application;

	/**
	 * Create the frame.
	 */
	public ProtheoV1LF4PTA1T_BatteryFrame(SeltetraApplication application) {
		// Closing the window calls dispose(), which is what stops the polling thread.
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(246, 157));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window: on a 1920x1080 screen, x = (1920-246)/2 = 837 and y = (1080-157)/2 =
		// 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five 25-pixel rows hold the label/field pairs. The sixth row holds the button and takes
		// any extra height. Labels stretch, and fields sit in a 120-pixel column.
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
				// The toggle has already changed state when this fires, so start() reads the new
				// selection.
				start();
			}
		});
		pnlButton.add(btnStart);

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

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

		getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// polling thread: reads the battery while running, stops after 5 consecutive communication errors
		polling = new Runnable() {

			// This thread ends when the frame is disposed.
			@Override
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						while (running) {
							// Checked before each read. The counter is reset so a later Start
							// begins from zero.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(ProtheoV1LF4PTA1T_BatteryFrame.this,
										"Problema di comunicazione");
								btnStart.setSelected(false);
								break;
							}
							// Each pass queues one read and waits for its reply, or at most ten
							// seconds, before the next.
							read();

						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The thread runs from construction but only sends reads once Start sets running.
		startPolling();

	}

	/**
	 * Queuing happens while the monitor is held. A commandNotification on another thread blocks
	 * until wait releases it, so its notify is not lost.
	 */
	synchronized void read() throws InterruptedException {
		// Asks for 10 bytes from the battery address, which covers the 7 bytes
		// Battery.setParameters reads. commandNotification notifies the wait below.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, ProtheoV1LF4PTA1T_BatteryFrame.this));
		// After ten seconds with no notification, the loop simply queues the next read. Only
		// notifications flagged as failed count toward the limit.
		wait(10000);
	}

	@Override
	public synchronized void commandNotification(CommandEvent e) {

		try {
			// A reply counts as good only if none of the three failure flags is set.
			if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()) {
				this.comunicationErr = 0;

				batteryEntry.setParameters(e.getData());
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			} else {
				comunicationErr++;
			}
		} catch (Exception e1) {
			// A decode or field update failure is printed. notify still runs, so read is not left
			// waiting.
			e1.printStackTrace();
		}
		notify();

	}

	@Override
	public void setVisible(boolean b) {
		// Showing the frame again after dispose() starts a new polling thread.
		if (b && pollingThread == null)
			startPolling();
		super.setVisible(b);
	}

	private void startPolling() {
		pollingThread = new Thread(polling);
		pollingThread.start();
	}

	@Override
	public void dispose() {
		// The outer loop sees the cleared reference and exits. The inner loop ends once the
		// current read's wait returns, which can take up to ten seconds.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	// metodo eseguito al click sul pulsante
	public void start() {

		// Selected means polling should run. The button label switches to the opposite action.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}

	}

}
