/*
 * Shows live battery readings for the instrument in a small window with a Start/Stop toggle. The
 * constructor starts a background thread that loops for as long as it is the frame's current
 * polling thread. While the toggle is on, that thread queues a read call with this frame as
 * listener and waits on the frame's monitor. The reply arrives in commandNotification, which
 * decodes it through a Battery object, fills the text fields, counts failures and wakes the
 * waiting thread. Disposing the frame ends the loop, and showing it again starts a fresh thread.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.battery;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

	ProtheoV1LF4PTA2T protheo;

	/**
	 * These flags are shared between the Swing event thread and the polling thread, hence
	 * volatile.
	 */
	private volatile boolean running = false;
	/**
	 * Identifies the current polling thread; setting it to null makes the loop exit at its next
	 * check.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;

	/**
	 * A single instance is reused and overwritten by each reply.
	 */
	Battery batteryEntry = new Battery();

	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;

	final SeltetraApplication application;

	public BatteryFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria")); //$NON-NLS-1$
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application's instrument is not a
		// ProtheoV1LF4PTA2T.
		protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();

		setSize(new Dimension(246, 157));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the frame on screen: on a 1920x1080 screen, x = (1920 - 246) / 2 = 837 and y =
		// (1080 - 157) / 2 = 461 by integer division.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six rows: five 25-pixel field rows, then the button row, whose weight of 1.0 takes the
		// spare height. Column 0 (labels) takes the spare width, while column 1 is at least 120
		// pixels wide.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		getContentPane().setLayout(gridBagLayout);

		txtADValue = new JTextField();
		// GridBagLayout replaces these bounds when it lays out the content pane.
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

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start")); //$NON-NLS-1$
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});

		pnlButton.add(btnStart);

		getContentPane().add(
		        new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), //$NON-NLS-1$
		        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue,
		        new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(
		        new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), //$NON-NLS-1$
		        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtLevel,
		        new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(
		        new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), //$NON-NLS-1$
		        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxBattery,
		        new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(
		        new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), //$NON-NLS-1$
		        new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAVGADValue,
		        new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(
		        new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), //$NON-NLS-1$
		        new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtArrayBattery,
		        new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(pnlButton,
		        new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// Polls the battery data while running; stops after 5 consecutive communication errors.
		polling = new Runnable() {

			@Override
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						// When not running, the loop keeps cycling without reading, so pressing
						// Start again resumes polling on the same thread.
						if (running) {
							// The count is checked before each read, so polling stops on the pass
							// after the fifth failure: running goes false, the counter resets and
							// the toggle is deselected.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
								continue;
							}
							// Each pass queues a new read of 10 from the battery address and waits
							// for its reply, or at most ten seconds, before the next.
							read();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		startPolling();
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
		// Clearing the thread reference first is what ends the loop. A thread already waiting in
		// read() returns after the reply or the ten-second limit, and then exits.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * Synchronized because wait needs the frame's monitor. wait releases that monitor, which lets
	 * commandNotification enter and call notify. The ten-second limit lets the loop carry on even
	 * if no reply ever comes.
	 */
	synchronized void read() throws InterruptedException {
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getBatteryAddress(), 10, null, application
		        .getLoggedUser(), FUNCTION_TYPE.READ, this));
		wait(10000);
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Any of the three failure flags counts as one communication error. Only a clean reply
			// resets the count and updates the fields.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				batteryEntry.setParameters(event.getData());

				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());

			} else {
				comunicationErr++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when decoding throws, so the waiting polling thread is released as soon as any
		// reply has been handled.
		notify();
	}

	/**
	 * Called after the toggle has already changed state, so isSelected gives the new state. The
	 * label then shows the action the next click will take.
	 */
	public void start() {

		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop")); //$NON-NLS-1$
			running = true;
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start")); //$NON-NLS-1$
			running = false;

		}
	}

}
