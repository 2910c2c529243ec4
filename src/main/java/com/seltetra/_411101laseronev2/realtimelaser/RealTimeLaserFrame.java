/*
 * Shows live readings from a laser instrument in a small window and polls it in a loop while the
 * toggle button is on. Pressing the button calls start, which sets running and queues a read if no
 * reply is pending. Each reply comes back through commandNotification. A READ reply is decoded by
 * RealTimeLaser1 into the text fields, and then the next read is queued if the loop is still
 * running. More than five failed replies in a row stop the loop and show an error. The flags
 * running and waitingReply are shared by the button handler and the reply callback, which both
 * lock on the frame to change them.
 */
package com.seltetra._411101laseronev2.realtimelaser;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener
{
	int process = 0;

	Laseronev2 laserOne;

	private boolean		running			= false;
	/**
	 * True while a queued read has been accepted and its reply has not yet been handled. It is set
	 * from the result of addCallToProcessingQueue and cleared at the end of every notification.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts replies in a row that report a bad connection, a bad license or a timeout. Any other
	 * reply resets it to zero.
	 */
	private int			comunicationErr	= 0;
	JToggleButton		btnStart;
	JTextField			txtCounter;
	JTextField			txtFW_A;
	JTextField			txtFW_B;
	JTextField			txtFW_C;
	JTextField			txtSN;
	JTextField			txtStatus;
	JTextField			txtPrimaryData;
	JTextField			txtcentValue;
	JTextField			txttempGasValLOW_TEMP;
	JTextField			txttempGasValMID_TEMP;
	JTextField			txttempGasValHIGH_TEMP;
	JTextField			txttempGasValLOW;
	JTextField			txttempGasValMID;
	JTextField			txttempGasValHIGH;
	JTextField			txtchannelSelected;

	/**
	 * Decodes the raw reply data and is reused for every reply, so its getters reflect the latest
	 * READ.
	 */
	RealTimeLaser1		realTime		= new RealTimeLaser1();
	private SeltetraApplication	application;

	public RealTimeLaserFrame(SeltetraApplication application)
	{
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast assumes the application's instrument is a Laseronev2; any other type throws a
		// ClassCastException here.
		laserOne=(Laseronev2)application.getInstrumentFromApplication();
		setSize(new Dimension(430, 330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window on the screen. For example, a 1920x1080 screen and a 430x330 window
		// give x = 745 and y = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine fixed 25-pixel rows plus a last row that takes all spare height. Rows 0 and 1 are
		// never used, so the fields start at row 2.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Columns 0 and 2 hold the labels and share spare width equally. Columns 1 and 3 hold the
		// fields, with a minimum width of 80 pixels.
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
		// A JToggleButton flips its selected state before the listener runs, so start sees the new
		// state.
		btnStart.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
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

		// The button panel spans all four columns in the last row, which takes the spare height.
		addComponent(pnlButton, 0, 9, 4, 1);

	}

	/**
	 * Places a component at grid cell (x, y), spanning Wx columns and Wy rows, filling the cell
	 * with 2-pixel insets. Its own weights are zero, so stretching comes only from the layout's
	 * column and row weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event)
	{
		try
		{
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr = 0;
				// Only READ replies update the display; other operation types just count as a
				// success.
				switch (event.getOpType())
				{
				case READ:
					realTime.setRealtime(event.getData());

					txtCounter.setText(realTime.getCounter());
					// Shows both firmware parts joined by a dot, so "2" and "5" appear as "2.5".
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
		}
		catch (Exception e)
		{
			// Decoding or display failures are only printed and do not add to the error count. The
			// code below still runs, so polling goes on.
			e.printStackTrace();
		}
		// The loop stops on the sixth failure in a row, when the counter goes from 5 to 6. The
		// counter is reset so a later start begins from zero.
		if (comunicationErr > 5)
		{
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// Clearing waitingReply and deciding whether to read again happen under the same lock that
		// start uses. So a click during this step cannot also queue a read based on a stale flag.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	void read()
	{
		
		// The frame is passed as the listener, so the reply returns to commandNotification. The
		// returned flag becomes waitingReply, so a call that is not accepted leaves start free to
		// queue again.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true,
												   laserOne.getProductCode(),
												   laserOne.HUreadRAM_BE(),
												   laserOne.getLaserAddressV2(),
												   40,
												   null, 
												   application.getLoggedUser(),
												   FUNCTION_TYPE.READ,
												   this));
		
	}

	public void start()
	{
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears running. A reply already pending still arrives and updates the
			// fields, but no further read follows it.
			running = false;
		}
	}


	@Override
	public void dispose() {
		// Clearing running before the window goes away means a reply that arrives after closing
		// does not queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
