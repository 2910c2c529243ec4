/*
 * Shows live values from the instrument in a small window and keeps them updated while a toggle
 * button is on. Pressing the button calls start(), which queues one read() whose reply comes back
 * through commandNotification. That method decodes the data into the shared realTime object, fills
 * the text fields, and queues the next read if running is still set, so only one request is in
 * flight at a time. The running and waitingReply flags are shared between the button handler and
 * reply callbacks, so they are checked under a lock on the frame.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimelaser;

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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ProtheoOneV2LM1PTT2T_RealTimeLaserFrame extends JFrame implements ICommandEventListener {
	int process = 0;
	ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;
	private boolean running = false;
	private boolean waitingReply = false;
	/**
	 * Counts replies in a row that reported a bad connection, bad license or timeout. Any good
	 * reply resets it to zero.
	 */
	private int comunicationErr = 0;
	JToggleButton btnStart;
	JTextField txtCounter, txtFW_A, txtFW_B, txtFW_C, txtSN, txtStatus, txtPrimaryData, txtcentValue, txttempGasValLOW_TEMP, txttempGasValMID_TEMP, txttempGasValHIGH_TEMP, txttempGasValLOW, txttempGasValMID, txttempGasValHIGH, txtchannelSelected;
	/**
	 * A single decoder reused for every reply. Each READ overwrites its contents before the fields
	 * are refreshed.
	 */
	ProtheoOneV2LM1PTT2T_RealTimeLaser1 realTime = new ProtheoOneV2LM1PTT2T_RealTimeLaser1();
	private SeltetraApplication application;

	public ProtheoOneV2LM1PTT2T_RealTimeLaserFrame(final SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheoOneV2LM1PTT2T = (ProtheoOneV2LM1PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(430, 330));
		// Centres the window on the screen. For example, on a 1920×1080 screen x = (1920−430)/2 =
		// 745 and y = (1080−330)/2 = 375.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are ten rows. Rows 0–1 are empty, rows 2–8 hold the label/value pairs and row 9
		// holds the button panel. Only the last row takes the extra height, so the fields stay at
		// the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Columns 0 and 2 hold labels and share any extra width equally. The value columns 1 and 3
		// get no extra width and are at least 80 pixels wide.
		gridBagLayout.columnWeights = new double[] { 0.5, 0.0, 0.5, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		getContentPane().setLayout(gridBagLayout);

		txtCounter = new JTextField();
		txtFW_A = new JTextField();
		txtFW_B = new JTextField();
		txtFW_C = new JTextField();
		txtSN = new JTextField();
		txtStatus = new JTextField();
		txtPrimaryData = new JTextField();
		txtcentValue = new JTextField();
		txttempGasValLOW_TEMP = new JTextField();
		txttempGasValMID_TEMP = new JTextField();
		txttempGasValHIGH_TEMP = new JTextField();
		txttempGasValLOW = new JTextField();
		txttempGasValMID = new JTextField();
		txttempGasValHIGH = new JTextField();
		txtchannelSelected = new JTextField();

		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});

		pnlButton.add(btnStart);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
		addComponent(txtCounter, 1, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
		addComponent(txtFW_A, 3, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
		addComponent(txtPrimaryData, 1, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
		addComponent(txtcentValue, 3, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
		addComponent(txtSN, 1, 4, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
		addComponent(txtStatus, 3, 4, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
		addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
		addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
		addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
		addComponent(txttempGasValLOW, 3, 6, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
		addComponent(txttempGasValMID, 1, 7, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
		addComponent(txtchannelSelected, 3, 7, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
		addComponent(txttempGasValHIGH, 1, 8, 1, 1);

		addComponent(pnlButton, 0, 9, 4, 1);
	}

	/**
	 * Places a component at grid column x and row y. The cell weights are zero, so growth comes
	 * only from the layout's row and column weights. Each cell fills its area, with a 2-pixel gap
	 * on every side.
	 */
	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
		getContentPane().add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A failed reply touches no field, so the window keeps showing the last good values.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ: {
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// The FW_A field shows both firmware parts joined with a dot, for example
					// "2.7".
					txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtPrimaryData.setText(realTime.getPrimaryData());
					txtcentValue.setText(realTime.getCentValue());
					txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
					txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
					txttempGasValLOW.setText(realTime.getTempGasValLOW());
					txttempGasValMID.setText(realTime.getTempGasValMID());
					txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
					txtchannelSelected.setText(realTime.getChannelSelected());
					break;
				}
				// Other operation types carry no data to show, but they still count as a good
				// reply and reset the error count above.
				default: {

				}
				}
			}

		} catch (Exception e) {
			// A decoding or display error is only printed. Control still reaches the checks below,
			// so polling keeps going.
			e.printStackTrace();
		}
		// After too many consecutive failures, stop polling and notify the user
		if (comunicationErr > 5) {
			// The check is strictly greater than 5, so the sixth failure in a row stops polling.
			// Running is cleared before the locked block below, so no further read is queued.
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// Keep polling while running
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	}

	/**
	 * The flag takes the return value of the queue call. start() issues a new read only while this
	 * flag is false, which prevents a second request from being queued on top of one that is
	 * pending.
	 */
	void read() {
		waitingReply = protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadRAM_BE(), protheoOneV2LM1PTT2T.getLaserAddressV2(), 40, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * Called after the toggle has already changed state, so isSelected() gives the new state.
	 * Stopping only clears running: a reply already pending still updates the fields, but it does
	 * not queue another read.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// The lock makes the running/waitingReply check atomic with the one in
			// commandNotification. A quick restart while a reply is pending then lets that reply
			// continue the loop, and start() does not add a second read.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running means a reply that arrives after the window closes does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
