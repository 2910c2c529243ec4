/*
 * Shows eight values decoded from the instrument's flow area and, while the toggle is selected,
 * keeps reading them in a chain. start queues the first read, and each reply in
 * commandNotification fills the fields and queues the next. The Swing thread and the reply thread
 * share running, waitingReply and comunicationErr. start and the tail of commandNotification both
 * lock the frame, and start queues a read only when no reply is awaited. Five failed replies in a
 * row stop the polling and show an error. dispose clears running, so the pending reply queues
 * nothing more.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.flow;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Polls the instrument while the toggle is on and shows the last reply; five failed replies in a
 * row stop the polling.
 */
public class ProtheoOneV2LM1PTT2T_FlowFrame extends JFrame implements ICommandEventListener {

	ProtheoOneV2LM1PTT2T protheo;
	/**
	 * Volatile because the reply thread reads it to decide whether to queue the next read.
	 */
	private volatile boolean running = false;
	/**
	 * True from a queued read (as addCallToProcessingQueue reports it) until its reply arrives. It
	 * is only written inside blocks locked on the frame.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies. A good reply resets it to 0, and so does the stop after
	 * the fifth failure, so a later Start begins from zero.
	 */
	private volatile int comunicationErr = 0;
	ProtheoOneV2LM1PTT2T_Flow entry = new ProtheoOneV2LM1PTT2T_Flow();
	/**
	 * The order must match the values array in commandNotification: fields[i] shows values[i], and
	 * i is also the grid row.
	 */
	static final String[] LABELS = { "Level", "IdxFlow", "MinExcedr", "ADlevel", "MaxADLevel", "MinADLevel", "MaxExced", "AVGADlevel" };
	JTextField[] fields = new JTextField[LABELS.length];
	private JToggleButton btnStart;
	final SeltetraApplication application;

	public ProtheoOneV2LM1PTT2T_FlowFrame(SeltetraApplication application) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's current instrument is not a
		// ProtheoOneV2LM1PTT2T.
		protheo = (ProtheoOneV2LM1PTT2T) application.getInstrumentFromApplication();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 (labels) takes all spare width; column 1 (fields) is 120 pixels wide.
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		getContentPane().setLayout(gridBagLayout);
		for (int i = 0; i < LABELS.length; i++) {
			fields[i] = new JTextField(10);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation(LABELS[i])), 0, i, 1);
			addComponent(fields[i], 1, i, 1);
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
		// Rows 0 to 7 hold the label and field pairs, so the button panel takes row 8 and spans
		// both columns.
		addComponent(pnlButton, 0, LABELS.length, 2);
		pack();
		setLocationRelativeTo(null);
	}

	private void addComponent(JComponent component, int x, int y, int width) {
		getContentPane().add(component, new GridBagConstraints(x, y, width, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	void read() {
		// The frame passes itself as the call's listener, so the reply comes back to
		// commandNotification. Storing the queue result keeps start from opening a second chain
		// while this read is pending.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getFlowAddressV2(), 20, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Any failed reply only counts up. A good one resets the count before decoding the
			// data.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				entry.setParameters(event.getData());
				String[] values = { entry.getLevel(), entry.getIdxFlusso(), entry.getMIN_EXCEED_TIMES(), entry.getADvalue(), entry.getMaxADvaluel(), entry.getMinADvalue(), entry.getMAX_EXCEED_TIMES(), entry.getAVGADvalue() };
				for (int i = 0; i < values.length; i++)
					fields[i].setText(values[i]);
			}
		} catch (Exception e) {
			// A decoding error is only printed. The failure check and the queueing of the next
			// read below still run.
			e.printStackTrace();
		}
		// Example: four timeouts leave the count at 4, and the fifth reaches 5 and stops polling.
		// This check only acts while polling is on.
		if (running && comunicationErr >= 5) {
			running = false;
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// While polling, each reply queues the next read.
		synchronized (this) {
			// Cleared before the check, because read sets it again when another read is queued.
			waitingReply = false;
			if (running)
				read();
		}
	}

	public void start() {
		synchronized (this) {
			// Follows the toggle's state. Switching it off only clears running, and the pending
			// reply then ends the chain.
			running = btnStart.isSelected();
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation(running ? "Stop" : "Start"));
			// After a quick Stop then Start, a reply is still awaited. That reply will queue the
			// next read, so queuing one here would run two chains.
			if (running && !waitingReply)
				read();
		}
	}

	@Override
	public void dispose() {
		// Cleared first, so a reply arriving after the window closes queues no further read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
