/*
 * A Swing window that polls a laser instrument over and over and shows the decoded values in text
 * fields. Selecting the toggle button queues one read call, and each reply comes back to
 * commandNotification, which decodes it through a RealTimeLaser, fills the fields and, while
 * running is set, queues the next read, so reads form a chain of one request per reply.
 * Bad-connection, bad-license and timeout replies are counted, and more than five in a row stop
 * polling with an error dialog. The running and waitingReply flags are shared by the button
 * handler and the reply callback and are changed under the frame's lock.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimelaser;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener{
	
	
	int process=0;
	ProtheoV2LM1PTT2T protheo;
	
	private volatile boolean running = false;
	/**
	 * Holds the result of queuing a read and is cleared on every reply or exception. start checks
	 * it so a click does not queue a second read while one is still pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row; any good reply puts it back to zero.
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
	 * Keeps the last decoded reply; its getters supply the text for each field.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;
	
	public RealTimeLaserFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type.
		protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(430, 330));
		
		// Center the frame on the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// For example, on a 1920x1080 screen with the fixed 430x330 size, x is 745 and y is 375.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		
		setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		// There are ten rows. Rows 0 and 1 stay empty at 25 px, and the last row, which holds the
		// button panel, takes all the extra height.
		gridBagLayout1.rowWeights=new double[] {0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,1.0};
		gridBagLayout1.rowHeights=new int[] {25,25,25,25,25,25,25,25,25,0};
		// Columns 0 and 2 hold labels and split the extra width evenly. Columns 1 and 3 hold the
		// fields and are at least 80 px wide.
		gridBagLayout1.columnWeights=new double[] {0.5,0.0,0.5,0.0};
		gridBagLayout1.columnWidths=new int[] {0,80,0,80};
		getContentPane().setLayout(gridBagLayout1);
	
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
		

		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout());
		
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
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
		
		// The button panel spans all four columns in row 9, the only row with weight.
		addComponent(pnlButton, 0, 9, 4, 1);

	}


	
	/**
	 * x and y are the grid cell, and Wx and Wy are the span in cells. The weights are zero, so the
	 * layout's row and column weights decide the extra space. BOTH makes each component fill its
	 * cell inside a 2 px margin.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0,
						0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));

	}

	/**
	 * Handles every reply to a queued call. It updates the display or counts a failure, may stop
	 * polling, then queues the next read if polling is still on.
	 */
	@Override
	public void commandNotification(CommandEvent event) { //lettura del comando

		try {
			// Any of the three error flags counts as one failure and leaves the fields unchanged.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (event.getOpType()) {
				// Only READ replies fill the fields. Other operation types only reset the failure
				// count.
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// Shows FW_A and FW_B joined with a dot, so 3 and 12 show as "3.12".
					txtFW_A.setText(""+realTime.getFW_A()+"."+realTime.getFW_B());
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

			// The sixth failure in a row lands here. Clearing running first makes the block below
			// queue no further read.
			if (comunicationErr > 5) {
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}

			// Uses the same lock as start, so a click that comes in while a reply is being handled
			// cannot queue a second read next to the one queued here.
			synchronized (this) {
				waitingReply = false;
				if (running) {
					read();
				}
			}

		} catch (Exception e) {
			// After an exception no read is queued, so the chain ends. waitingReply is cleared so
			// the next Start can read again.
			e.printStackTrace();
			synchronized (this) {
				waitingReply = false;
			}
		} 
	}
	
	
	
	
	void read() {
		// The reply is sent to this frame's commandNotification because the frame is passed as the
		// listener. Both callers hold the frame's lock when they call this.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
																		protheo.HUreadRAM_BE(), 
																		protheo.getLaserAddress(), 40, 
																		null, application.getLoggedUser(),
																		FUNCTION_TYPE.READ, this));
	}
	
	
	
	
	
	
	/**
	 * Runs from the button's action, after the toggle has changed state, so isSelected gives the
	 * new state.
	 */
	public void start() {

		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// This starts the chain with one read, unless a reply is still pending. Later reads
			// are queued from commandNotification.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running does not cancel a read that is already pending. Its reply is still
			// shown, but no further read follows.
			running = false;
		}

	}

	/**
	 * Clears running before closing, so a reply that comes in later does not queue another read
	 * for a window that is gone.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	

}
