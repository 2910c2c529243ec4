/*
 * A Swing window repeatedly reads a block of the instrument's laser memory while a toggle button
 * is pressed, and shows the decoded values in a grid of labelled text fields. Pressing the button
 * calls start, which puts one read call on the instrument's processing queue. Each reply comes
 * back through commandNotification, which decodes it with realTime, fills the fields and queues
 * the next read while running stays true. More than five failed replies in a row stop the loop and
 * show an error dialog.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimelaser;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_RealTimeLaserFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;
	/**
	 * Set by the toggle button and cleared by stopping, by dispose or after repeated errors;
	 * commandNotification checks it to decide whether to queue another read.
	 */
	private boolean running = false;
	/**
	 * Holds what the queue returned for the last read and is cleared on every reply, so start does
	 * not queue a second read while one is still outstanding.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any other
	 * reply resets it to zero.
	 */
	private int comunicationErr = 0;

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
	 * Parses the raw data of each reply; its getters then return the decoded values as text for
	 * the fields.
	 */
	ProtheoOneV2LM1PTU2T_RealTimeLaser1 realTime = new ProtheoOneV2LM1PTU2T_RealTimeLaser1();
	private SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_RealTimeLaserFrame(SeltetraApplication application) {

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be this model; any other instrument
		// throws ClassCastException here.
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(430, 330));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window; on a 1920x1080 screen x = (1920 - 430) / 2 = 745 and y = (1080 -
		// 330) / 2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row has weight, so extra height goes below the button. Rows 0 and 1 hold
		// no component, so their 25-pixel heights leave blank space at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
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
			@Override
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// Arguments are column, row, column span and row span. Labels sit in columns 0 and 2, and
		// their fields sit in columns 1 and 3.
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
		
		// The button panel spans all four columns in row 9, the row that takes the spare height.
		addComponent(pnlButton, 0, 9, 4, 1);
	}

	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
		// Zero weights here leave the sizing to the layout's column and row arrays. The fields
		// fill their cells, with a 2-pixel margin.
		getContentPane().add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				comunicationErr++;
			else {
				comunicationErr = 0;
				// Only READ replies update the fields; other operation types change nothing but
				// still reach the re-read step below.
				switch (event.getOpType()) {
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// Shows both firmware parts in one field, so A = "2" and B = "5" display as
					// "2.5".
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
				default:
					break;
				}
			}
		} catch (Exception e) {
			// A decoding failure is only printed, so the error check and the next read below still
			// run.
			e.printStackTrace();
		}

		// The sixth consecutive failure releases the button and clears running, so the block below
		// queues no further read.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Shares the lock with start, so clearing waitingReply and queuing the next read cannot
		// interleave with a button press that would queue a duplicate read.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	void read() {
		// Asks for 40 units from the laser address and passes this frame as listener, so the reply
		// arrives in commandNotification.
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(
				new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getLaserAddressV2(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void start() {
		// A JToggleButton has already changed its selection before actionPerformed runs, so this
		// reads the new state.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag; a reply already in flight still updates the fields
			// but queues no further read.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// With DISPOSE_ON_CLOSE, closing the window also comes here. Clearing running keeps a late
		// reply from queuing reads after the window is gone.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
