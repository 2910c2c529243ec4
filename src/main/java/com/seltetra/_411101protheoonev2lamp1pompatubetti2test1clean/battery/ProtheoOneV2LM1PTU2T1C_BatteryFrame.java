/*
 * A resizable window that polls the instrument's battery data while its toggle button is selected,
 * showing five decoded values. start() queues one read. Each reply in commandNotification updates
 * the fields and, while running, queues the next read, so polling runs as a chain of one call per
 * reply. More than five failed replies in a row reset the button, show an error dialog and stop
 * the chain. The running and waitingReply flags are shared between the button handler and the
 * reply callback, and both places that queue a read do so inside synchronized(this).
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.battery;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ProtheoOneV2LM1PTU2T1C_BatteryFrame extends JFrame implements ICommandEventListener {

	ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;

	/**
	 * commandNotification queues the next read only while this is true.
	 */
	private boolean running = false;
	/**
	 * Holds the return value of addCallToProcessingQueue and is cleared on every reply. While it
	 * is set, start() does not queue a second read.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies and is reset to 0 by any good reply.
	 */
	private int comunicationErr = 0;

	/**
	 * One decoder is reused for every reply, so it holds the most recent values.
	 */
	ProtheoOneV2LM1PTU2T1C_Battery batteryEntry = new ProtheoOneV2LM1PTU2T1C_Battery();

	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;

	private JToggleButton btnStart;

	final SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T1C_BatteryFrame(final SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();

		setSize(new Dimension(350, 300));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window on screen. For example, a 1920x1080 screen gives x = (1920-350)/2 =
		// 785 and y = (1080-300)/2 = 390.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six rows, one per panel. Rows 0 to 4 are fixed at 25 px, and the button row takes any
		// extra height when the window is resized.
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 1 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1 };
		// A single column with minimum width 0. Its weight of 1 makes it take all the extra width.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// Riga1
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblADValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue"));
		// Every label gets the same 150 px preferred width, so the text fields line up across the
		// left-aligned rows.
		lblADValue.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblADValue);
		txtADValue = new JTextField();
		txtADValue.setColumns(10);
		pnlRow1.add(txtADValue);
		// Riga 2
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow2.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow2.add(txtLevel);
		// Riga 3
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblIdxBattery = new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery"));
		lblIdxBattery.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(lblIdxBattery);
		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);
		pnlRow3.add(txtIdxBattery);
		// Riga 4
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAVGBattery = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery"));
		lblAVGBattery.setPreferredSize(new Dimension(150, 25));
		pnlRow4.add(lblAVGBattery);
		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);
		pnlRow4.add(txtAVGADValue);
		// Riga 5
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblArray = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Array"));
		lblArray.setPreferredSize(new Dimension(150, 25));
		pnlRow5.add(lblArray);
		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);
		pnlRow5.add(txtArrayBattery);
		// Riga 6
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// i assigns grid rows 0 to 5 in call order, so reordering these calls reorders the rows.
		int i = 0;
		addcomponent(pnlRow1, 0, i++, 1, 1);
		addcomponent(pnlRow2, 0, i++, 1, 1);
		addcomponent(pnlRow3, 0, i++, 1, 1);
		addcomponent(pnlRow4, 0, i++, 1, 1);
		addcomponent(pnlRow5, 0, i++, 1, 1);
		addcomponent(pnlButton, 0, i++, 1, 1);

	}

	/**
	 * Wx and Wy become gridwidth and gridheight. Cell weights are 0, so stretching comes only from
	 * the layout-level weights.
	 */
	private void addcomponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	void read() {
		// Queues an asynchronous read at the battery address and passes this frame as the listener
		// for the result.
		waitingReply = protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(),
				protheoOneV2LM1PTU2T1C.HUreadRAM_BE(), protheoOneV2LM1PTU2T1C.getBatteryAddressV2(), 10, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void commandNotification(CommandEvent event) {
		try {
			// Any of these three flags counts as a failure and leaves the displayed values
			// unchanged.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				this.comunicationErr++;
			} else {
				comunicationErr = 0;
				// Each decoded field is shown as returned by the matching getter on the shared
				// decoder.
				batteryEntry.setParameters(event.getData());
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());

			}

			// Checked on every reply after the counter update. Only a sixth consecutive failure
			// gets here, because five failures leave the counter at 5.
			if (comunicationErr > 5) {
				comunicationErr = 0;
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// The button is unselected and relabelled so that the next click goes through
				// start() as a fresh Start.
				btnStart.setSelected(false);
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
				// Cleared after the dialog call. The block below reads this flag to decide whether
				// to queue another read.
				running = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every reply, good or bad, so polling continues through isolated failures. The
		// lock keeps this check consistent with start().
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	}

	public void start() {
		// Called from the button's action listener after the toggle has changed state, so a
		// selected button means the user has just pressed Start.
		if (this.btnStart.isSelected()) {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply is still pending, commandNotification will queue the next read when
				// that reply arrives.
				if (!waitingReply)
					read();
			}
		} else {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing the flag does not cancel a queued call. Its reply still arrives but no
			// further read follows it.
			this.running = false;
		}

	}

	@Override
	public void dispose() {
		// Clearing running first means a reply that arrives after closing will not queue another
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
