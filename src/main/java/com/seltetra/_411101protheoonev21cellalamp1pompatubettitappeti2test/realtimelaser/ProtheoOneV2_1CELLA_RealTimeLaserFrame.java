/*
 * Polls a laser instrument in a loop and shows each decoded reading in a grid of labelled text
 * fields. Selecting the toggle button sets running and queues one READ call with this frame as
 * listener. Each reply arrives in commandNotification, which decodes it through realTime, fills
 * the fields and, while running is still true, queues the next read. running and waitingReply are
 * checked together under the frame's lock so that start and the reply callback do not both send a
 * read. After more than five failed replies in a row, the loop stops and an error dialog is shown.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.realtimelaser;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimelaser.ProtheoOneV2LM1PTT2T_RealTimeLaser1;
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
import javax.swing.WindowConstants;

public class ProtheoOneV2_1CELLA_RealTimeLaserFrame extends JFrame implements ICommandEventListener{

	int process = 0;
	ProtheoOneV2_1CELLA protheoOneV2Instrument;
	private boolean running = false;
	/**
	 * Set from the boolean that addCallToProcessingQueue returns, and cleared on every
	 * notification, whether it succeeded or failed.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive notifications flagged as bad connection, bad license or timeout; any
	 * other notification resets it to zero.
	 */
	private int comunicationErr = 0;
	
	JToggleButton btnStart;
	
	JTextField txtCounter,txtFW_A,txtFW_B,txtFW_C,txtSN,txtStatus,txtPrimaryData,txtcentValue,txttempGasValLOW_TEMP,txttempGasValMID_TEMP,txttempGasValHIGH_TEMP,txttempGasValLOW,txttempGasValMID,txttempGasValHIGH,txtchannelSelected;
	
	/**
	 * One decoder is reused for every reply; setRealtime replaces its contents before the getters
	 * are read.
	 */
	ProtheoOneV2LM1PTT2T_RealTimeLaser1 realTime = new ProtheoOneV2LM1PTT2T_RealTimeLaser1();
	
	private SeltetraApplication application;

	public ProtheoOneV2_1CELLA_RealTimeLaserFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
				
		// The application's instrument must be a ProtheoOneV2_1CELLA, or this cast throws
		// ClassCastException.
		this.protheoOneV2Instrument = (ProtheoOneV2_1CELLA) application.getInstrumentFromApplication();
		
		setSize(new Dimension(430,330));
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		final int h = this.getSize().height;
		// Centres the window on the screen: on a 1920x1080 screen, x = (1920-430)/2 = 745 and y =
		// (1080-330)/2 = 375.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);
		
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine fixed 25-pixel rows; the last row takes all extra height.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Label columns 0 and 2 share any extra width equally; text-field columns 1 and 3 are at
		// least 80 pixels wide.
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
		btnStart.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
				    	start();
					}
				}
			);
		pnlButton.add(btnStart);

		// Rows 0 and 1 stay empty, so the grid starts at row 2. txtFW_B and txtFW_C are never
		// placed, so their values are not shown.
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
		// The button panel spans all four columns on row 9, the only row with weight, so it takes
		// the leftover height.
		addComponent(pnlButton, 0, 9, 4, 1);
		
	}

	/**
	 * x and y are the grid column and row, and Wx and Wy the spans; each component fills its cell
	 * with 2-pixel insets.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(
			component, 
			new GridBagConstraints(x, y, Wx, Wy, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0)
		);
	}
	

	@Override
	public void commandNotification(CommandEvent event) 
	{
		try
		{
			// A failed reply carries no usable data, so only the error counter changes.
			if(event.isBadConnection() || event.isBadLicense()|| event.isTimeOut())
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr=0;
				switch (event.getOpType())
				{
					case READ: 
						realTime.setRealtime(event.getData());
						txtCounter.setText(realTime.getCounter());
						// Firmware is shown as FW_A and FW_B joined by a dot, so values "1" and
						// "4" show as "1.4".
						txtFW_A.setText(realTime.getFW_A()+"."+realTime.getFW_B());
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
					// Any other operation type leaves the fields untouched; it has already reset
					// the error counter.
					default:
						break;
				}
				
			}
		}
		catch(Exception e) {e.printStackTrace();}
		// This check also runs after an exception in the block above. When the sixth consecutive
		// failure makes the count 6, the loop stops and the button returns to Start. The counter
		// is reset so that a new start begins from zero.
		if (comunicationErr > 5)
		{
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
		}
		// A failed reply also clears waitingReply, so the loop retries while running is true. The
		// lock keeps start from seeing waitingReply false and sending a second read between the
		// clear here and the new read.
		synchronized (this) {
			waitingReply = false;
			if(running)
				read(); 
		}
	}
	
	void read()
	{
		// this is passed as the listener, so the reply returns to commandNotification. The call
		// uses the instrument's laser address and FUNCTION_TYPE.READ.
		waitingReply = protheoOneV2Instrument.addCallToProcessingQueue(new Call(true, protheoOneV2Instrument.getProductCode(), protheoOneV2Instrument.HUreadRAM_BE(), protheoOneV2Instrument.getLaserAddressV2(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}


	public void start()
	{
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// The first read starts the loop unless a reply is still pending; later reads are
			// queued from commandNotification.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running does not cancel a read already queued. Its reply still updates the
			// fields, but no further read is sent.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Stops the loop before the window is released, so a reply that arrives later does not
		// queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
