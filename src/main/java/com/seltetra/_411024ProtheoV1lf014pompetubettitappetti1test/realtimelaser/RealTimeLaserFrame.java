/*
 * Polls the instrument's laser data in a loop while a toggle button is selected, and shows the
 * decoded values in a grid of labelled text fields. Pressing the button sets running and queues
 * one READ call with this frame as listener. Each reply arrives in commandNotification, which
 * decodes it into RealTimeLaser, fills the fields and queues the next read. The waitingReply flag,
 * guarded by the frame's lock, keeps the reads in a single chain. Failed replies are counted, and
 * more than five in a row stop polling with an error dialog.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimelaser;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener {
	int process = 0;
	ProtheoV1LF4PTT1T protheo;
	/**
	 * Checked after each reply to decide whether to queue another read; cleared by the button, by
	 * dispose and by the error limit.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read is awaiting its reply; start and commandNotification test it under
	 * the lock of this so that a second chain of reads is not started.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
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
	 * Holds the values decoded from the latest READ reply; the fields are filled from its getters.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;

	public RealTimeLaserFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type.
		this.protheo = (ProtheoV1LF4PTT1T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(430, 330));

		// Get the size of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Determine the new location of the window
		int w = this.getSize().width;
		int h = this.getSize().height;

		// Centres the window, e.g. a 1920x1080 screen and the 430x330 window give x=745, y=375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		// Move the window
		this.setLocation(x, y);

		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 8 are fixed at 25 px. Row 9, which holds the button, takes all the extra
		// height. Rows 0 and 1 hold no components.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Label columns 0 and 2 share the extra width equally; field columns 1 and 3 are 80 px
		// wide.
		gridBagLayout.columnWeights = new double[] { .5, 0.0, .5, 0.0 };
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
		// Each click toggles the selection before calling start, which reads that state to decide
		// whether to start or stop.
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
		
		
		
		// The button panel spans all four columns of row 9.
		addComponent(pnlButton, 0, 9, 4, 1);
		
		
		
	}

	@Override
	public void dispose() {
		// Clearing running stops the loop after the pending reply, and resetting the button keeps
		// it consistent if the frame is shown again.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * Puts the component at cell (x, y), spanning Wx columns and Wy rows, filling the cell with 2
	 * px insets; the zero weights leave sizing to the layout's own row and column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}

	public void commandNotification(CommandEvent event) {
		synchronized (this) {
			// Cleared first so that the re-queue check at the end can send the next read.
			waitingReply = false;
		}
		try {

			// Only a good reply resets the counter, so six failures in a row trip the limit below.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// Shows FW_A and FW_B joined by a dot, e.g. values 3 and 12 display as "3.12".
					txtFW_A.setText(new StringBuilder().append(realTime.getFW_A()).append(".").append(realTime.getFW_B()).toString());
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
			// The sixth consecutive failure stops polling and resets the counter, so a later start
			// begins from zero.
			if (comunicationErr > 5) {
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}

			synchronized (this) {
				// The next read is queued only while running and with no read pending;
				// waitingReply takes the boolean returned by the queue call.
				if (running && !waitingReply) {

					waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo
							.getLaserAddress(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
				}
			}
		} catch (Exception e) {
			// An exception here skips the re-queue above, so the polling chain ends until start is
			// pressed again.
			e.printStackTrace();
		}

	}

	/**
	 * Queues one READ call, the same one commandNotification sends; it writes waitingReply without
	 * taking the lock itself and is only called from start inside the lock.
	 */
	void read() {

		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));

	}

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// If a reply is still pending, no read is sent; that reply's handler continues the
			// chain because running is now true.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only clears the flag: a pending reply still updates the fields but queues no further
			// read.
			running = false;
		}
	}

}
