/*
 * Shows live readings from the instrument's laser in a small Swing window, refreshing them for as
 * long as the toggle button stays selected. start() queues the first read. Each reply comes back
 * through commandNotification, which decodes the data with RealTimeLaser, fills the text fields,
 * and queues the next read while running is still true, so polling is a chain of request and
 * reply. The waitingReply flag, changed only under the frame's lock, stops start() from queuing a
 * second request while one is pending. Six failed replies in a row stop polling and show an error.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.realtimelaser;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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

public class RealTimeLaserFrame extends JFrame implements
		ICommandEventListener {

	/**
	 * Read from the reply thread and written from the UI thread, so it is volatile; each reply
	 * checks it to decide whether to queue another read.
	 */
	private volatile boolean running = false;
	/**
	 * Set from the return value of addCallToProcessingQueue and cleared when a reply arrives; it
	 * is only touched inside synchronized (this).
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row and goes back to 0 on any good reply.
	 */
	private volatile int comunicationErr = 0;

	JToggleButton btnStart;

	JTextField txtCounter;

	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;

	JTextField txtStatus;
	JTextField txtPrimaryData;
	JTextField txtcentValue;
	JTextField txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP;
	JTextField txttempGasValHIGH_TEMP;
	JTextField txttempGasValLOW;
	JTextField txttempGasValMID;
	JTextField txttempGasValHIGH;
	JTextField txtchannelSelected;

	/**
	 * Each READ reply overwrites this decoder's state through setRealtime before the getters are
	 * read.
	 */
	RealTimeLaser realTime = new RealTimeLaser();

	private SeltetraApplication application;

	public RealTimeLaserFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The application's instrument must be a ProtheoV2LM1PTU2T, otherwise this cast throws and
		// the frame is never built.
		protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();
		setSize(new Dimension(430, 330));
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		// Centres the window; on a 1920x1080 screen, x = (1920-430)/2 = 745 and y = (1080-330)/2 =
		// 375.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		setLocation(x, y);
		this.setResizable(false);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine rows stay at 25 px, and the last row, which holds the button panel, takes all spare
		// height. Label columns 0 and 2 share spare width equally, while field columns 1 and 3
		// keep 80 px.
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { .5, 0, .5, 0};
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
		btnStart = new JToggleButton(SeltetraApplication.getInstance()
				.getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// start() reads the button's new selected state, so one handler covers both starting and
		// stopping.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);

		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Counter")), 0, 2, 1, 1);

		addComponent(txtCounter, 1, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("FW_A")), 2, 2, 1, 1);

		addComponent(txtFW_A, 3, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("PrimaryData")), 0, 3, 1, 1);

		addComponent(txtPrimaryData, 1, 3, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("centValue")), 2, 3, 1, 1);

		addComponent(txtcentValue, 3, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("SN")), 0, 4, 1, 1);

		addComponent(txtSN, 1, 4, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Status")), 2, 4, 1, 1);

		addComponent(txtStatus, 3, 4, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);

		addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);

		addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);

		addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);

		addComponent(txttempGasValLOW, 3, 6, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValMID")), 0, 7, 1, 1);

		addComponent(txttempGasValMID, 1, 7, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("channelSelected")), 2, 7, 1, 1);

		addComponent(txtchannelSelected, 3, 7, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);

		addComponent(txttempGasValHIGH, 1, 8, 1, 1);
		addComponent(pnlButton, 0, 9, 4, 1);

	}

	/**
	 * Places the component at grid cell (x, y), spanning Wx columns and Wy rows, filled out with 2
	 * px insets. Its own weights are 0, so the layout's row and column weights share the spare
	 * space.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane()
				.add(component,
						new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.BOTH, new Insets(2, 2,
										2, 2), 0, 0));
	}

	int process = 0;

	ProtheoV2LM1PTU2T protheo;

	@Override
	public void commandNotification(CommandEvent event) {
		try {

			// A bad connection, a bad license or a timeout each count as one failure.
			if (event.isBadConnection() || event.isBadLicense()
					|| event.isTimeOut()) {
				comunicationErr++;

			} else {
				comunicationErr = 0;

				// Only READ replies update the fields; any other reply just resets the failure
				// count and lets polling go on.
				switch (event.getOpType()) {
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// Firmware is shown as "A.B"; for example, FW_A 3 and FW_B 12 give "3.12".
					txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtPrimaryData.setText(realTime.getPrimaryDataString());
					txtcentValue.setText(realTime.getCentValue());
					txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
					txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
					txttempGasValLOW.setText(realTime.getTempGasValLOW());
					txttempGasValMID.setText(realTime.getTempGasValMID());
					txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
					txtchannelSelected.setText(realTime.getChannelSelected());
					break;
			
				default:
					break;
				}
			}

			// The sixth failure in a row makes the count 6 > 5. Clearing running here means the
			// block below queues nothing more.
			if (comunicationErr > 5) {
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance()
						.getStringTranslation("Start"));
				running = false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}

			// keep polling while running
			synchronized (this) {
				// The reply has arrived, so nothing is pending. Clearing the flag before read()
				// lets read() set it again for the next request.
				waitingReply = false;
				if (running) {
					read();
				}
			}
		} catch (Exception e) {
			// No read is queued on this path, so the polling chain ends until start() is called
			// again.
			e.printStackTrace();
			synchronized (this) {
				waitingReply = false;
			}
		}
	}

	
	/**
	 * The call names this frame as its listener, so its reply comes back through
	 * commandNotification. A call the queue does not accept leaves waitingReply false. Both
	 * callers hold the frame's lock.
	 */
	void read() {
		waitingReply = protheo.addCallToProcessingQueue(new Call(true,
				protheo.getProductCode(),
				protheo.HUreadRAM_BE(),
				protheo.getLaserAddress(),
				40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}
	
	

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			synchronized (this) {
				running = true;

				// If a request is already pending, its reply goes on polling now that running is
				// true, so no extra read is needed.
				if (!waitingReply)
					read();
			}
			
		} else {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			// The pending reply will find running false and queue nothing, so polling stops after
			// at most one more reply.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// A reply still in flight after disposal finds running false and queues no further read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
