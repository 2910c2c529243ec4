/*
 * Polls an instrument for a block of real-time values and shows them in a grid of text fields. The
 * toggle button sets running and queues a read. Each reply arrives through commandNotification,
 * where a RealTimeHc parses the data and its getters fill the fields. While running stays true,
 * that same method queues the next read. The readInFlight flag, set with compareAndSet by both
 * start and commandNotification, stops a second read from being queued while one is pending.
 * Closing the window clears the toggle first, so the loop queues nothing further.
 */
package com.seltetra._409035metrex3irv26.realtimehc;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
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
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class RealTimeHcFrame extends JFrame implements ICommandEventListener {

	int process = 0;

	Metrex3IR metrex3ir;

	private volatile boolean running = false;
	/**
	 * True while a read is queued and its reply has not yet been handled.
	 */
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);
	/**
	 * Counts replies that failed in a row. A good reply resets it to zero, so it never holds a
	 * total of all failures.
	 */
	private volatile int comunicationErr = 0;

	JToggleButton btnStart;

	JTextField txtGlobalAllarmeAbilitato;
	JTextField txtCurrentStatus;
	JTextField txtCurMenu;
	JTextField txtSerialNumber;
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
	 * Reused for every reply; each setRealtime call replaces the values its getters return.
	 */
	RealTimeHc realTime = new RealTimeHc();

	private SeltetraApplication application;

	public RealTimeHcFrame(SeltetraApplication application) {

		super();

		// With DISPOSE_ON_CLOSE, closing the window runs the dispose override below, which stops
		// polling.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		this.metrex3ir = (Metrex3IR) application.getInstrumentFromApplication();

		setSize(new Dimension(430, 330));
		// Centers the fixed 430x330 window: on a 1920x1080 screen, x = (1920 - 430) / 2 = 745 and
		// y = (1080 - 330) / 2 = 375.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0-8 are 25 px high with no weight. Row 9, which holds the button panel, takes all
		// extra height.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Label columns 0 and 2 split any extra width equally. Field columns 1 and 3 get no extra
		// width and have an 80 px minimum.
		gridBagLayout.columnWeights = new double[] { 0.5, 0.0, 0.5, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };

		getContentPane().setLayout(gridBagLayout);

		txtGlobalAllarmeAbilitato = new JTextField();
		txtCurMenu = new JTextField();
		txtCurrentStatus = new JTextField();
		txtSerialNumber = new JTextField();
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
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// Each label/field pair goes in columns 0-1 or 2-3 of a row, from row 2 to row 8.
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

		// The button panel spans all four columns of row 9, the row that takes the extra height.
		addComponent(pnlButton, 0, 9, 4, 1);

	}

	/**
	 * Places component at grid cell (x, y), spanning Wx columns and Wy rows. It fills its cell
	 * with 2 px insets. Its own weights are zero, so any stretching comes from the layout's row
	 * and column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

		this.getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {

		try {

			// A bad connection, bad license or timeout counts as a failure. The fields then keep
			// the text from the last good reply.
			if (event.isBadConnection() || event.isBadLicense()
					|| event.isTimeOut()) {

				comunicationErr++;

			} else {

				comunicationErr = 0;

				switch (event.getOpType()) {

				case READ:

					// The reply must be parsed here, before any getter below is read; otherwise
					// the fields would show the previous reply's values.
					realTime.setRealtime(event.getData());

					txtGlobalAllarmeAbilitato.setText(realTime
							.getGlobalAllarmeAbilitato());
					txtCurMenu.setText(realTime.getCurMenu());
					txtSerialNumber.setText(realTime.getSerialNumber());
					txtCurrentStatus.setText(realTime.getCurrentStatus());
					txtCounter.setText(realTime.getCounter());
					// One field shows both firmware parts joined by a dot, for example "3.7" when
					// FW_A is 3 and FW_B is 7.
					txtFW_A.setText(realTime.getFW_A() + "."
							+ realTime.getFW_B());
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtPrimaryData.setText(realTime.getPrimaryData());
					txtcentValue.setText(realTime.getCentValue());
					txttempGasValLOW_TEMP.setText(realTime
							.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP.setText(realTime
							.getTempGasValMID_TEMP());
					txttempGasValHIGH_TEMP.setText(realTime
							.getTempGasValHIGH_TEMP());
					txttempGasValLOW.setText(realTime.getTempGasValLOW());
					txttempGasValMID.setText(realTime.getTempGasValMID());
					txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
					txtchannelSelected.setText(realTime.getChannelSelected());

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, and control falls through to the polling step below.
			// A reply that fails to parse therefore does not stop the loop.
			e.printStackTrace();
		}

		// keep polling while the toggle is on
		readInFlight.set(false);
		// Clearing the flag first marks this reply as handled. compareAndSet then lets only one
		// caller, this thread or a start() running at the same moment, queue the next read.
		if (running && readInFlight.compareAndSet(false, true)) {
			read();
		}
	}

	/**
	 * Queues one READ call with this frame as its listener, so the reply comes back through
	 * commandNotification. Callers must have set readInFlight to true before calling.
	 */
	void read() {

		// A call that is not queued gets no reply, so no read is in flight then.
		if (!metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir
				.getProductCode(), metrex3ir.HUreadRAM_BE(), 0x81E3L, 128, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this))) {
			readInFlight.set(false);
		}

	}

	/**
	 * Follows the toggle state. It runs from the button and from dispose.
	 */
	public void start() {

		if (btnStart.isSelected()) {

			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			running = true;
			// If a read is still pending, for example after a quick Stop then Start, compareAndSet
			// fails. The pending reply's handler then continues the loop, so no second read is
			// queued.
			if (readInFlight.compareAndSet(false, true)) {
				read();
			}

		} else {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			// Only clears running. A read already queued still gets its reply and updates the
			// fields, but it queues no further read.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Deselecting before calling start() makes start take its stop branch, so running is false
		// before the window is released.
		btnStart.setSelected(false);
		start();
		super.dispose();
	}
}
