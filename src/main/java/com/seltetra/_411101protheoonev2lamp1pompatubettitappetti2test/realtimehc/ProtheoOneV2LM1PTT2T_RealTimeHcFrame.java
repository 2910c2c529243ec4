/*
 * Shows a live readout of one instrument in a Swing window by reading its memory over and over and
 * filling text fields from each reply. The Start toggle calls start(), which sets running and
 * queues a read through read(). The instrument then calls commandNotification() with the reply.
 * That method decodes the reply into realTime, updates the fields, clears waitingReply and queues
 * the next read while running is still set. running and waitingReply are shared between the
 * button's thread and the reply thread, and both are checked inside synchronized(this).
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimehc;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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

public class ProtheoOneV2LM1PTT2T_RealTimeHcFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;
	/**
	 * Set by the Start toggle and cleared by Stop or dispose(). It is read on the reply thread to
	 * decide whether to queue the next read.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not yet been answered, so start() does not queue a second one.
	 * It takes the return value of addCallToProcessingQueue, so when the queue refuses a call no
	 * reply comes back and polling halts until Start is pressed again.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row (bad connection, bad license or time-out). Any good reply
	 * resets it to 0.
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
	 * One decoder that is reused for every reply; each READ overwrites its contents before the
	 * getters are called.
	 */
	ProtheoOneV2LM1PTT2T_RealTimeHc realTime = new ProtheoOneV2LM1PTT2T_RealTimeHc();
	
	private SeltetraApplication application;

	/**
	 * Builds and lays out the window only. Polling does not begin until the toggle is pressed.
	 */
	public ProtheoOneV2LM1PTT2T_RealTimeHcFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));

		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		// The cast throws ClassCastException if the application holds an instrument of a different
		// type.
		protheoOneV2LM1PTT2T = (ProtheoOneV2LM1PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(430, 330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window; for example, on a 1920x1080 screen x = (1920-430)/2 = 745 and y =
		// (1080-330)/2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 8 are 25 px high and fixed. Only row 9, the button row, takes extra height.
		// Rows 0 and 1 are left empty.
		gridBagLayout.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D };

		gridBagLayout.rowHeights = new int[10];
		gridBagLayout.rowHeights[0] = 25;
		gridBagLayout.rowHeights[1] = 25;
		gridBagLayout.rowHeights[2] = 25;
		gridBagLayout.rowHeights[3] = 25;
		gridBagLayout.rowHeights[4] = 25;
		gridBagLayout.rowHeights[5] = 25;
		gridBagLayout.rowHeights[6] = 25;
		gridBagLayout.rowHeights[7] = 25;
		gridBagLayout.rowHeights[8] = 25;

		// Label columns 0 and 2 split the spare width evenly, while value columns 1 and 3 are at
		// least 80 px wide.
		gridBagLayout.columnWeights = new double[] { 0.5D, 0.0D, 0.5D, 0.0D };
		gridBagLayout.columnWidths = new int[4];
		gridBagLayout.columnWidths[1] = 80;
		gridBagLayout.columnWidths[3] = 80;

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

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// By the time this action fires, the toggle has already changed state, so start()
				// reads the new state from isSelected().
				start();
			}

		});

		pnlButton.add(btnStart);

		// Each row places a label at column x and its value field at x+1, with the row index as y.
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
	 * Here 18 is GridBagConstraints.NORTHWEST and 1 is BOTH. The zero weights leave all stretching
	 * to the column and row weights set on the layout.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {

		try {

			// A failed reply skips decoding but still reaches the block below, so polling keeps
			// retrying through time-outs.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;

				// Only READ replies change the display; other operation types just trigger the
				// next read.
				switch (event.getOpType()) {
				case READ:

					realTime.setRealtime(event.getData());

					txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
					txtCurMenu.setText(realTime.getCurMenu());
					txtSerialNumber.setText(realTime.getSerialNumber());
					txtCurrentStatus.setText(realTime.getCurrentStatus());
					txtCounter.setText(realTime.getCounter());
					// Shows two values joined by a dot, so 2 and 5 display as "2.5".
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

				default:
					break;
				}
			}

		} catch (Exception e) {
			// Errors while decoding or filling fields are printed and swallowed so that the next
			// read is still queued below.
			e.printStackTrace();
		}

		// Shares the lock with start(), so a reply arriving while Start is pressed cannot lead to
		// two reads being queued.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	void read() {

		// Queues a READ call for this instrument's product code with the fixed arguments 0X81E3
		// and 128, and passes this frame as the listener so the reply comes back through
		// commandNotification(). Callers hold the lock when they call it.
		waitingReply = protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(),
				protheoOneV2LM1PTT2T.HUreadRAM_BE(), 0X81E3, 128, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));

	}

	public void start() {

		if (btnStart.isSelected()) {
			// Here the toggle has just been pressed on; a read is queued only if none is already
			// waiting for its reply.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping does not cancel a read that is already queued. Its reply still updates the
			// fields, but no further read is queued after it.
			this.running = false;
		}
	}


	@Override
	public void dispose() {
		// Clearing running first means a reply that arrives after closing does not queue another
		// read. Resetting the toggle with setSelected does not fire its action listener, so
		// start() is not called here.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
