/*
 * A fixed-size Swing window that keeps polling the current instrument and shows the values decoded
 * from each reply in labelled text fields. Pressing the toggle button sets running and queues one
 * read call, with this frame as the listener. Each reply or error comes back through
 * commandNotification. On a READ reply it hands the data to the realTime decoder, copies the
 * decoded values into the fields, then clears waitingReply and queues the next read while running
 * is set. The start handler and the reply callback share running and waitingReply and change them
 * under the frame's lock; closing the window ends the loop.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimehc;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_RealTimeHcFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;
	/**
	 * Volatile because the reply callback reads it; start sets it to true under the lock, while
	 * stopping and dispose clear it without the lock.
	 */
	private volatile boolean running = false;
	/**
	 * Holds the result of the last addCallToProcessingQueue, so while a queued read is pending
	 * start does not queue a second one.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any other
	 * reply resets it to 0.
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
	 * One decoder reused for every reply, so it holds only the latest parsed values.
	 */
	ProtheoOneV2LM1PTU2T_RealTimeHc realTime = new ProtheoOneV2LM1PTU2T_RealTimeHc();
	private SeltetraApplication application;

	/**
	 * Costruttore
	 */
	public ProtheoOneV2LM1PTU2T_RealTimeHcFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast requires the application's instrument to be a ProtheoOneV2CELLELM1PTU2T; any
		// other instrument throws ClassCastException when the frame is built.
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application.getInstrumentFromApplication();

		// window start dimension and position
		setSize(new Dimension(650, 330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window on screen: on a 1920x1080 screen the 650x330 window gets x =
		// (1920-650)/2 = 635 and y = (1080-330)/2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		// window aspect
		setResizable(false);

		// set layout
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 6 have fixed 25-pixel heights; only the last listed row takes extra vertical
		// space. Components are placed from row 2 up to row 9.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
		// Only column 0 has weight 1.0 and components in columns 1 to 3 add weight 0.0, so any
		// spare width goes to the first label column.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		// All fields are built here, including ones never placed on the window, so
		// commandNotification can call setText on each of them without a null check.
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

		// My Button
		JPanel pnlButton = new JPanel(new FlowLayout());

		// start stop
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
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
	 * Places a component at grid cell (x, y) spanning Wx columns and Wy rows; it fills its cell in
	 * both directions with a 2-pixel margin, and zero weights leave spare space to the layout's
	 * own arrays.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			}else{
				// azzero l'errrore riguardo la comunicazioen
				comunicationErr = 0;
				// Only READ replies update the display; any other operation type falls through to
				// the restart step unchanged.
				switch (event.getOpType()) {
				case READ:
					realTime.setRealtime(event.getData());
					
					// txtGlobalAllarmeAbilitato, txtCurMenu, txtSerialNumber and txtCurrentStatus
					// are filled here but never added to the window, so those values stay hidden.
					txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
					txtCurMenu.setText(realTime.getCurMenu());
					txtSerialNumber.setText(realTime.getSerialNumber());
					txtCurrentStatus.setText(realTime.getCurrentStatus());
					txtCounter.setText(realTime.getCounter());
					// Shows FW_A and FW_B joined by a dot, for example 3 and 12 give "3.12";
					// txtFW_B and txtFW_C are never shown.
					txtFW_A.setText("" + realTime.getFW_A() + "." + realTime.getFW_B());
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
			e.printStackTrace();
		}

		// restart process di letura
		synchronized (this) {
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}

	/**
	 * Queues one read on the instrument's processing queue with the fixed arguments 0x81E3 and
	 * 128, the logged user and this frame as listener, so the reply returns to
	 * commandNotification. Both callers hold the frame's lock around it.
	 */
	void read() {
		waitingReply = protheoOneV2LM1PTU2T
				.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadRAM_BE(), 0x81E3, 128, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void start() {
		// Acts on the toggle's new selected state: selected starts polling, unselected stops it.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// running is set before the first read so the reply handler keeps the chain going.
			// running is set before the first read so the reply handler keeps the chain going.
			// partenza processo
			synchronized (this) {
				running = true;
				// If a reply from an earlier run is still pending, its handler will see running
				// set and queue the next read, so queueing here too would start two parallel
				// chains.
				if (!waitingReply)
					read();
			}

		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// A read already queued still completes, but its handler then finds running false and
			// queues nothing more.
			running = false;

		}
	}

	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
