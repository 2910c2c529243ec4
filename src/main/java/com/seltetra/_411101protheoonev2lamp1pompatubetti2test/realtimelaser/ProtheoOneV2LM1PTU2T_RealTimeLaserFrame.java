/*
 * Shows a fixed-size Swing window that repeatedly reads a block of the instrument's laser memory
 * and displays the decoded values in text fields. The toggle button calls start(), which issues
 * read(); read() queues a Call that names this frame as its listener. commandNotification()
 * decodes each reply into realTime, fills the fields, and then issues the next read() while
 * running is set, so polling continues from reply to reply. The flags running and waitingReply are
 * shared between the button handler and the reply callback, and both re-issue paths check them
 * under synchronized(this). Six failed replies in a row stop polling and show an error dialog.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimelaser;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_RealTimeLaserFrame extends JFrame implements ICommandEventListener
{
	int process = 0;
	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
	private boolean running = false;
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to zero.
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
	 * One decoder instance that is reused and overwritten by every READ reply.
	 */
	ProtheoOneV2LM1PTU2T_RealTimeLaser1 realTime = new ProtheoOneV2LM1PTU2T_RealTimeLaser1();

	private SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_RealTimeLaserFrame(SeltetraApplication application)
	{
		super();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		
		// Throws ClassCastException if the application's instrument is of another type.
		this.protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();

		// Settings Size
		setSize(new Dimension(430, 330));

		// Settings Pos
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window using its fixed size, for example a 1920x1080 screen gives x =
		// (1920-430)/2 = 745 and y = (1080-330)/2 = 375.
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row, which holds the button, takes extra vertical space; label columns 0
		// and 2 share extra width equally, and the field columns 1 and 3 get an 80-pixel width.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[] {0.5, 0.0, 0.5, 0};
		gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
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
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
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

		addComponent(pnlButton, 0, 9, 4, 1);

	}

	/**
	 * Places a component at grid cell (x, y) spanning Wx by Wy cells, filling the cell with a
	 * 2-pixel margin; weights are zero, so stretching comes only from the layout's row and column
	 * arrays.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event)
	{
		try
		{
			// Any of these failures counts as an error, and the reply's data is not decoded.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr = 0;

				// Only READ replies update the display; other operation types still reach the
				// re-issue step below.
				switch (event.getOpType())
				{
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// Joins the two firmware parts with a dot, so parts 2 and 5 display as "2.5".
					txtFW_A.setText(new StringBuilder(String.valueOf(realTime.getFW_A())).append(".").append(realTime.getFW_B()).toString());
					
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

		}
		catch (Exception e)
		{
			// A decoding error is only printed; the error counter is unchanged and polling
			// continues.
			e.printStackTrace();
		}

		// Greater than five means the sixth consecutive failure stops polling and resets the
		// button before the dialog is shown.
		if (comunicationErr > 5)
		{
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Clearing waitingReply before re-reading lets start() issue a read if polling was stopped
		// and then restarted while this reply was pending.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	void read()
	{
		// Queues a read that reports back to this frame; waitingReply takes the queue's return
		// value, so if queueing fails a later press of Start can issue a new read.
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getLaserAddressV2(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void start()
	{
		// The toggle's selected state already reflects the click that triggered this call.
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
			// Stopping does not cancel a request in flight: its reply still updates the fields,
			// but no further read follows.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running before the frame is released ends polling; a pending reply can still
		// reach commandNotification afterwards.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
