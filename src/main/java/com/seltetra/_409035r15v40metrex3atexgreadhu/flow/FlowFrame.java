/*
 * Shows a window that polls the instrument and displays its flow values in six text fields. A
 * background thread loops for as long as it is the current pollingThread. While the Start toggle
 * has set running, it calls readData, which queues a READ call and waits up to 10 seconds on the
 * frame's monitor. commandNotification receives each reply and either counts a failure or decodes
 * the bytes through a Flow and fills the fields; then it notifies the waiting thread. Replies
 * arrive only after activateListener has registered the frame.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.flow;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class FlowFrame extends JFrame implements ICommandEventListener {

	Metrex3_GRHU metrex3_HU;

	/**
	 * Set by start; cleared by start, by dispose and by the poller after five failures. It is
	 * volatile because the poll thread reads it.
	 */
	private volatile boolean running = false;
	/**
	 * The poll loop continues only while this field equals its own thread, so setting it to null
	 * ends the loop after its current pass.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;

	Flow flowEntry = new Flow();

	private JTextField txtLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMinExced;
	private JToggleButton btnStart;
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMaxExced;

	public FlowFrame() {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		metrex3_HU = (Metrex3_GRHU) 
				SeltetraApplication.getInstance().getInstrumentFromApplication();

		int fontSize = 14;
		int buttonSize = 40;
		int buttonWidth = 100;

		// Centres the window using its fixed 450x350 size; on a 1920x1080 screen it lands at (735,
		// 365).
		setSize(new Dimension(450, 350));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row, the button panel, takes extra vertical space; it is 50 px high,
		// against 40 px for each field row.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { buttonSize, buttonSize, buttonSize, buttonSize + 10 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// Level row
		JPanel pnlRow1 = new JPanel(new FlowLayout());

		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		pnlRow1.add(lblLevel);

		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);

		JLabel lblMinADLeve = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLeve"));
		pnlRow1.add(lblMinADLeve);

		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow1.add(txtMinADLevel);

		// Min exceed / max AD row
		JPanel pnlRow2 = new JPanel(new FlowLayout());

		JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		pnlRow2.add(lblMinExcedr);

		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);

		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		pnlRow2.add(lblMaxADLevel);

		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow2.add(txtMaxADLevel);

		// AD level / max exceed row
		JPanel pnlRow3 = new JPanel(new FlowLayout());

		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		pnlRow3.add(lblADlevel);

		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow3.add(txtADlevel);

		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		pnlRow3.add(lblMaxExced);

		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow3.add(txtMaxExced);

		// button row
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnStart.setFont(new Font(btnStart.getFont().getFontName(), Font.BOLD, fontSize));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// The panels fill grid rows 0–3 top to bottom, matching the four row weights and heights
		// set above.
		int i = 0;
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(pnlRow2, 0, i++, 1, 1);
		addComponent(pnlRow3, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);

		// Reading thread
		poller = new Runnable() {
			@Override
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running == true) {
							// After five failures in a row, polling stops, the counter resets and
							// the toggle is cleared, so Start must be pressed again.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(FlowFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							} else {
								readData();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The thread starts together with the frame and stays idle until Start sets running.
		pollingThread = new Thread(poller);
		pollingThread.start();

	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Synchronized because wait needs the monitor and releases it while waiting, which lets
	 * commandNotification enter and call notify.
	 */
	synchronized void readData() throws InterruptedException {
		// Add call to queue
		metrex3_HU.addCallToProcessingQueue(
				new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadRAM_BE(), metrex3_HU.getPointer_Flow(),
						10, null, SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ, this));
		// The wait ends on notify or after 10000 ms. A timeout without a reply simply returns, so
		// the loop queues another call without counting an error.
		wait(10000);
	}

	/**
	 * Registration is what routes replies to commandNotification; stopListener undoes it.
	 */
	public void activateListener() {
		metrex3_HU.addCommandEventListener(this);
	}

	public void stopListener() {
		metrex3_HU.removeCommandEventListener(this);
	}

	/**
	 * Clearing pollingThread stops the loop. Because it is now null, a later start() creates a
	 * fresh thread.
	 */
	@Override
	public void dispose() {
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * Synchronized so that notify runs while holding the monitor readData waits on. The normal
	 * path and the catch both notify, so the poller is released even when decoding fails.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A bad connection, a bad license or a timeout each count as one failure.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++; // increment communication error
			} else {
				comunicationErr = 0; // Init communication error
				flowEntry.setParameters(event.getData());

				// Set result on screen
				txtLevel.setText(flowEntry.getLevel());
				txtADlevel.setText(flowEntry.getADvalue());
				txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
				txtMinADLevel.setText(flowEntry.getMinADvalue());
				txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
				txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());

			}
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			notify();
		}
	}

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// Recreates the poll thread only after dispose has cleared it; otherwise the existing
			// loop simply sees running become true.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}

		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

}
