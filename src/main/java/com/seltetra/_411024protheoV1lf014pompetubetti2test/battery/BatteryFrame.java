/*
 * Shows five battery readings of the instrument and refreshes them from a background thread while
 * the Start toggle is selected. The thread runs while it is still the one in pollingThread. Each
 * pass calls read(), which queues a read call and waits on the frame's monitor. The wait ends when
 * commandNotification fills the text fields and notifies, or after ten seconds. Failed replies
 * raise comunicationErr, and at five the loop stops polling, shows an error and deselects the
 * toggle. dispose clears pollingThread to end the thread, and start() makes a new one when it
 * finds none.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.battery;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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
 * 
 * shows the battery values of the instrument, read continuously while the
 * start button is selected.
 * 
 */
public class BatteryFrame extends JFrame implements ICommandEventListener {

	/**
	 * Set by the toggle, and cleared by dispose or after five failures in a row; while it is false
	 * the loop makes no read calls.
	 */
	private volatile boolean running = false;
	/**
	 * The polling thread; dispose clears it so the thread ends, and start() runs a new one.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Counts failed replies in a row; a good reply resets it, and the poller resets it when it
	 * gives up.
	 */
	private volatile int comunicationErr =0;
	/**
	 * Protheo-1LF4PTU2T instrument
	 */
	ProtheoV1LF4PTU2T protheo;
	/**
	 * One instance is reused for every reply; its getters supply the displayed strings.
	 */
	Battery batteryEntry = new Battery();
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
	/**
	 * application
	 */
	final SeltetraApplication application;

	/**
	 * construct frame
	 * 
	 * @param app
	 *            application
	 */

	public BatteryFrame(final SeltetraApplication app) {

		super();
		// Disposing the frame ends the polling thread created below; Start runs a new one.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = app;
		// The application's instrument must be a ProtheoV1LF4PTU2T, or this cast throws
		// ClassCastException and the frame is not built.
		protheo = (ProtheoV1LF4PTU2T) app.getInstrumentFromApplication();

		this.setSize(new java.awt.Dimension(246, 157));

		java.awt.Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window: on a 1920x1080 screen with the 246x157 size, x = (1920-246)/2 = 837
		// and y = (1080-157)/2 = 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row, which holds the button panel, takes extra height, and only column 0,
		// the labels, takes extra width.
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
		// A toggle button changes its selected state before firing the action, so start() sees the
		// new state.
		btnStart.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				start();

			}
		});
		
		pnlButton.add(btnStart);
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")),
		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")),
		new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")),
		new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")),
		new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")),
		new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// polls the battery while running; stops after 5 consecutive communication errors
		poller = new Runnable() {
			public void run() {
				// Ends the loop once dispose sets the field to null or another thread is stored
				// there.
				while (pollingThread == Thread.currentThread()) {
					try {
						if (!running) {
							continue;
						}
						// After five failures in a row, polling stops and the counter is cleared,
						// so a later Start begins counting from zero.
						if(comunicationErr>=5){
							running = false;
							comunicationErr = 0;
							CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
							btnStart.setSelected(false);
							continue;
						}
						// Each pass queues one read and waits for its reply, or at most ten
						// seconds, before the next.
						read();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();

	}

	/**
	 * If the reply arrives on another thread, holding the monitor while queueing keeps
	 * commandNotification from notifying before this thread waits; wait releases the monitor.
	 */
	synchronized void read() throws InterruptedException {
		// Requests 10 bytes from the battery address; Battery.setParameters reads only the first
		// 7. commandNotification notifies the wait below.
		protheo.addCallToProcessingQueue( new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),						
				protheo.getBatteryAddress(), 10, null,application.getLoggedUser(), FUNCTION_TYPE.READ, this ));
		// Returns on notify or after 10000 ms; a timeout here alone does not raise
		// comunicationErr.
		wait(10000);

	}

	@Override
	public void dispose() {
		// Makes the loop condition false, so the thread exits after its current pass, which may
		// still be in a wait of up to ten seconds.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * callback method invoked when a read call on the instrument completes
	 */
	public synchronized void commandNotification(CommandEvent commandEvent) {
		try {

			
			// A bad connection, bad license or timeout counts as one failure and skips the display
			// update; the finally block still notifies, so read() returns at once.
			if (commandEvent.isBadConnection() || commandEvent.isBadLicense() || commandEvent.isTimeOut()) {
				comunicationErr ++;
				return;
			}
			// A good reply clears the count, so only consecutive failures stop polling.
			this.comunicationErr =0;
			batteryEntry.setParameters(commandEvent.getData());
			txtADValue.setText(batteryEntry.getADValue());
			txtLevel.setText(batteryEntry.getLevel());
			txtIdxBattery.setText(batteryEntry.getIdxBattery());
			txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
			txtAVGADValue.setText(batteryEntry.getAVGADvalue());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Wakes the thread waiting in read(); without it each pass would take the full ten
			// seconds.
			notify();
		}
	}

	/**
	 * Selected means polling with the text Stop. If dispose has cleared the thread, a new one is
	 * built from the same poller, so a frame shown again after dispose polls again.
	 */
	public void start() {
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}
}
