/*
 * Shows live values read from the instrument in a fixed Swing grid and keeps re-reading them while
 * a toggle button is on. The toggle calls start, which sets running and queues a READ call through
 * read. Each reply comes back in commandNotification, which either counts a communication error or
 * decodes the data with RealTimeHc and fills the text fields. It then clears waitingReply and, if
 * still running, queues the next read, so polling is a chain of replies rather than a timer.
 * Stopping or disposing only clears running, so the chain ends after the reply in flight.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimehc;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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

public class RealTimeHcFrame extends JFrame implements ICommandEventListener {
	int process = 0;
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
	/**
	 * Set from the button and from dispose, and read in commandNotification under this frame's
	 * lock; volatile so the change is seen across threads.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not yet been answered; start checks it so toggling off and on
	 * again does not start a second polling chain.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed notifications and is reset to 0 by any good one; for example
	 * timeout, timeout, good gives 1, 2, 0.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
	JTextField txtGlobalAllarmeAbilitato, txtCurrentStatus,	txtCurMenu,	txtSerialNumber, txtCounter, txtFW_A, txtFW_B, txtFW_C, txtSN, txtStatus, txtPrimaryData, 
	txtcentValue, txttempGasValLOW_TEMP, txttempGasValMID_TEMP, txttempGasValHIGH_TEMP, txttempGasValLOW, txttempGasValMID,
			txttempGasValHIGH, txtchannelSelected;
	/**
	 * One decoder reused for every reply; setRealtime is called with the new data before its
	 * getters are read.
	 */
	RealTimeHc realTime = new RealTimeHc();
	private SeltetraApplication application;

	public RealTimeHcFrame(final SeltetraApplication application) {
		super();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The application's instrument must be a ProtheoOneV2LM1PTA2T, otherwise this cast throws
		// and the frame is not built.
		protheoOneV2LM1PTA2T=(ProtheoOneV2LM1PTA2T)this.application.getInstrumentFromApplication();
		setSize(new Dimension(430, 330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 430x330 window; on a 1920x1080 screen x = (1920 - 430) / 2 = 745 and y
		// = (1080 - 330) / 2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 8 are fixed at 25 px and take no extra height. Only row 9, which holds the
		// button panel, grows. The two label columns share spare width equally, and the value
		// columns are 80 px each.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[] {0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
		getContentPane().setLayout(gridBagLayout);

		txtGlobalAllarmeAbilitato=new JTextField();
		txtCurMenu=new JTextField();
		txtCurrentStatus=new JTextField();
		txtSerialNumber=new JTextField();
		txtCounter=new JTextField();
		txtFW_A=new JTextField();
		txtFW_B=new JTextField();
		txtFW_C=new JTextField();
		txtSN=new JTextField();
		txtStatus=new JTextField();
		txtPrimaryData=new JTextField();
		txtcentValue=new JTextField();
		txttempGasValLOW_TEMP=new JTextField();
		txttempGasValMID_TEMP=new JTextField();
		txttempGasValHIGH_TEMP=new JTextField();
		txttempGasValLOW=new JTextField();
		txttempGasValMID=new JTextField();
		txttempGasValHIGH=new JTextField();
		txtchannelSelected=new JTextField();

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		// Each row from 2 to 8 holds two label/value pairs, in columns 0-1 and 2-3; rows 0 and 1
		// stay empty at 25 px each.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1,1);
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
		// The button panel spans all four columns of the last row, the only row with weight.
		addComponent(pnlButton, 0, 9, 4, 1);
	}

	/**
	 * x and y are the grid cell, Wx and Wy the span; the component weights are 0, so sizing comes
	 * from the layout's row and column settings, and BOTH fill stretches each component across its
	 * cell inside 2 px insets.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,	new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Any of the three failure flags counts as an error and leaves the fields showing the
			// previous values.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr=0;
				switch (event.getOpType()) {
				case READ:
					realTime.setRealtime(event.getData());
					// txtGlobalAllarmeAbilitato, txtCurMenu, txtSerialNumber and txtCurrentStatus
					// are filled here but are never added to the layout, so they are not visible.
					txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
					txtCurMenu.setText(realTime.getCurMenu());
					txtSerialNumber.setText(realTime.getSerialNumber());
					txtCurrentStatus.setText(realTime.getCurrentStatus());
					txtCounter.setText(realTime.getCounter());
					// The FW_A field shows both parts joined by a dot, so "2" and "5" display as
					// "2.5"; txtFW_B itself is never placed in the layout.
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
			e.printStackTrace();
		}
		// Keep polling the instrument while the toggle is on
		synchronized (this) {
			// Clearing waitingReply under the same lock that start uses makes start and this
			// method agree on whether a read is pending.
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}

	void read() {
		// Passes 0x81E3L, 128, the READ type and this frame to the queue; commandNotification is
		// where the replies are handled. waitingReply takes the boolean returned by
		// addCallToProcessingQueue.
		waitingReply = protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadRAM_BE(), 0x81E3L, 128, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void start() {
		// When switched on, a read is queued only if none is pending; otherwise the pending reply
		// restarts the chain itself.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Switching off leaves any pending reply to arrive and be displayed, but no further
			// read is queued after it.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running first stops the chain, and the button is reset before the window is
		// released.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
