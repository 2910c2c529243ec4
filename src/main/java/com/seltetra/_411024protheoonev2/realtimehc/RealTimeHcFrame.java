/*
 * Polls the fixed HC real-time RAM block of a ProtheoV2 by chaining READ calls while the Start
 * toggle is selected. start() reads the toggle into running and queues the first read unless a
 * reply is still pending. commandNotification() decodes each READ reply with RealTimeHc into the
 * field grid and, while running is set, queues the next read. waitingReply and running are shared
 * between the button handler and the reply path, and dispose() clears running to end the chain.
 */
package com.seltetra._411024protheoonev2.realtimehc;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Polls the HC real-time block of the instrument RAM while Start is on and shows its fields.
 */
public class RealTimeHcFrame extends JFrame implements ICommandEventListener {

	/**
	 * Cast from the application's instrument when the frame is built; any type other than
	 * ProtheoV2 throws ClassCastException.
	 */
	ProtheoV2 protheo;
	private SeltetraApplication application;
	/**
	 * Volatile and checked on every reply; set to false, it lets the pending reply finish the
	 * chain.
	 */
	private volatile boolean running = false;
	/**
	 * Result of the last addCallToProcessingQueue; only touched inside synchronized(this), the
	 * only place read() is called from.
	 */
	private boolean waitingReply = false;
	JToggleButton btnStart;
	RealTimeHc realTime = new RealTimeHc();

	/**
	 * Same order as the values array in commandNotification; the FW_A entry shows getFW_A() and
	 * getFW_B() joined with a dot.
	 */
	static final String[] LABELS = { "Counter", "FW_A", "PrimaryData", "centValue", "SN", "Status", "tempGasValLOW_TEMP",
			"tempGasValMID_TEMP", "tempGasValHIGH_TEMP", "tempGasValLOW", "tempGasValMID", "channelSelected" };
	JTextField[] fields = new JTextField[LABELS.length];

	public RealTimeHcFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.protheo = (ProtheoV2) application.getInstrumentFromApplication();
		setSize(new Dimension(430, 330));
		setLocationRelativeTo(null);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[] { 0.5, 0.0, 0.5, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		getContentPane().setLayout(gridBagLayout);
		for (int i = 0; i < LABELS.length; i++) {
			fields[i] = new JTextField();
			// Label at column i % 2 * 2 and field one column right, row i / 2. For example, i = 3
			// (centValue) uses columns 2 and 3 of row 1.
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation(LABELS[i])), i % 2 * 2, i / 2, 1);
			addComponent(fields[i], i % 2 * 2 + 1, i / 2, 1);
		}
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);
		// The last label pair is on row 5, so the button panel takes row 6 across all four
		// columns.
		addComponent(pnlButton, 0, LABELS.length / 2, 4);
	}

	private void addComponent(JComponent component, int x, int y, int gridWidth) {
		getContentPane().add(component, new GridBagConstraints(x, y, gridWidth, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Failed exchanges skip the update but not the chaining that follows.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case READ:
					realTime.setRealtime(event.getData());
					String[] values = { realTime.getCounter(), realTime.getFW_A() + "." + realTime.getFW_B(), realTime.getPrimaryData(),
							realTime.getCentValue(), realTime.getSN(), realTime.getStatus(), realTime.getTempGasValLOW_TEMP(),
							realTime.getTempGasValMID_TEMP(), realTime.getTempGasValHIGH_TEMP(), realTime.getTempGasValLOW(),
							realTime.getTempGasValMID(), realTime.getChannelSelected() };
					// values must not outnumber fields, which is sized from LABELS.
					for (int i = 0; i < values.length; i++)
						fields[i].setText(values[i]);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Decoding exceptions are printed and polling continues.
			e.printStackTrace();
		}
		// Each reply queues the next read while running, so polling needs no timer.
		synchronized (this) {
			// Cleared before running is tested, so once polling has stopped, this final reply
			// leaves start() free to begin again.
			waitingReply = false;
			if (running)
				read();
		}
	}

	void read() {
		// Always the same address and length, with this frame as the listener that receives the
		// reply.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), 0x81E3L, 128, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void start() {
		synchronized (this) {
			running = btnStart.isSelected();
			// Reads only when no reply is outstanding; an outstanding reply continues its chain
			// with the new running value.
			if (running && !waitingReply)
				read();
		}
		// The label is chosen from running just stored, after the lock is released.
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation(running ? "Stop" : "Start"));
	}

	@Override
	public void dispose() {
		// Set false first so a reply still outstanding ends the chain instead of queuing another
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
