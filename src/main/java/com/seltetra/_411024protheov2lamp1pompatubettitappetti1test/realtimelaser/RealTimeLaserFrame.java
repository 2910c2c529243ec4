/*
 * Opens a window that polls a laser instrument continuously and shows the decoded readings in a
 * grid of text fields. Pressing the toggle button sets running and queues one READ call, with this
 * frame as its listener. Each reply reaches commandNotification, which decodes it through
 * RealTimeLaser, fills the fields and, while running is still set, queues the next read, so at
 * most one request is outstanding. The waitingReply flag, guarded by the frame's monitor, keeps
 * start from queuing a second request while a reply is pending. After more than five failed
 * replies in a row, polling stops and an error dialog appears.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimelaser;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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

/**
 * Real-time laser monitor {@link JFrame}
 */
public class RealTimeLaserFrame extends JFrame implements ICommandEventListener{

	int process=0;
	ProtheoV2LM1PTT1T protheo;
	
	/**
	 * Volatile so that a value written by start or dispose is seen by commandNotification.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not yet been answered; it is read and written only inside
	 * synchronized(this).
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any good reply
	 * resets it to zero.
	 */
	private volatile int comunicationErr=0;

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
	 * A single decoder, refilled by setRealtime on every READ reply and then queried through its
	 * getters.
	 */
	RealTimeLaser realTime = new RealTimeLaser();

	private SeltetraApplication application;

	/**
	 * @param application - the {@link SeltetraApplication} instance
	 */
	public RealTimeLaserFrame(SeltetraApplication application){

		// DISPOSE_ON_CLOSE routes closing through the overridden dispose, which stops the polling
		// loop.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;

		// The cast throws ClassCastException if the application's instrument is of any other type.
		protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(430, 330));
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		int w=this.getSize().width;
		int h=this.getSize().height;
		// Centres the window; for example, on a 1920x1080 screen x=(1920-430)/2=745 and
		// y=(1080-330)/2=375.
		int x=(dim.width-w)/2;
		int y=(dim.height-h)/2; 
		this.setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row takes extra height, keeping the nine 25-pixel data rows packed at the
		// top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// The label columns 0 and 2 share the spare width equally, while the value columns 1 and 3
		// keep a minimum width of 80 pixels.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
		this.getContentPane().setLayout(gridBagLayout);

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
		btnStart.setPreferredSize(new Dimension(90,25));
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

		addComponent(pnlButton, 0, 9, 4, 1);
	}

	/**
	 * x and y become gridx and gridy; every cell fills its area with a 2-pixel inset, and weights
	 * stay zero because the layout's own row and column weights govern resizing.
	 */
	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight){
		this.getContentPane().add(
				component, 
				new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(2,2,2,2),
						0, 0));
	}



	@Override
	public void commandNotification(CommandEvent event) {
		try{
			// Any reply without an error flag resets the failure count, even when it is not a
			// READ.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
				comunicationErr=0;
				switch (event.getOpType()) {
				case READ:

					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// Joins two firmware parts with a dot; for example, FW_A 2 and FW_B 5 display
					// as "2.5".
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
			else{
				comunicationErr++;
			}
			// The sixth consecutive failure passes this test. Clearing running here means the
			// block below queues no further read.
			if(comunicationErr>5){
				comunicationErr=0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running=false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}

			// Clearing waitingReply and deciding on the next read under one lock keeps start from
			// queuing a duplicate in between.
			synchronized (this) {
				waitingReply = false;
				if(running)
					read();
			}

		}
		catch (Exception e) {
			e.printStackTrace(); 
			// After an exception no new read is queued, so polling halts until the button is
			// toggled off and on again.
			synchronized (this) {
				waitingReply = false;
			}
		}
	}

	/**
	 * Callers invoke it only inside synchronized(this), which keeps the update of waitingReply
	 * atomic with their checks.
	 */
	void read(){
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, 
				protheo.getProductCode(), 
				protheo.HUreadRAM_BE(), 
				protheo.getLaserAddress(),
				40,
				null,
				application.getLoggedUser(), 
				FUNCTION_TYPE.READ, 
				this));
	}

	/**
	 * Runs after the toggle has already flipped its selection, so isSelected gives the new state.
	 */
	public void start(){
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running=true;
				// If a reply is still pending, the next read is left to commandNotification when
				// that reply arrives.
				if (!waitingReply)
					read();
			}
		}
		else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// A reply already in flight will still update the fields, but it will not trigger
			// another read.
			running=false;
		}

	}

	@Override
	public void dispose() {
		// Clearing running first means a reply that arrives late does not queue a new read.
		// setSelected does not fire the action listener, so start is not run again.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
