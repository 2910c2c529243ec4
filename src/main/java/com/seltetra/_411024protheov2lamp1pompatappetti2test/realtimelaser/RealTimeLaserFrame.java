/*
 * Polls the laser instrument's memory in a loop and shows the decoded fields in a small fixed-size
 * Swing window. Pressing the toggle button calls start(), and read() queues a read call with this
 * frame as its listener. commandNotification gets the reply, feeds its bytes to a RealTimeLaser
 * decoder and fills the text fields. It then queues the next read for as long as running is set.
 * waitingReply, changed under the frame's monitor, stops a second read from being queued while one
 * is pending, and more than five failed replies in a row stop the loop with an error dialog.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.realtimelaser;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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
	int process = 0;
	ProtheoV2LM1PTA2T protheo;
	/**
	 * Set by start() and cleared by the stop paths; commandNotification checks it after each reply
	 * to decide whether to queue another read.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not been answered yet; it holds the value that the processing
	 * queue returned when the call was added.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row; any good reply resets it to zero.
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
	
	// Work classes
	
	RealTimeLaser realTime = new RealTimeLaser();
	
	public RealTimeLaserFrame(SeltetraApplication application) {		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The application's instrument must be a ProtheoV2LM1PTA2T, or this cast throws
		// ClassCastException.
		protheo = (ProtheoV2LM1PTA2T)application.getInstrumentFromApplication();
		
		setSize(new Dimension(430,330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    // Centres the window, e.g. on a 1920x1080 screen x = (1920-430)/2 = 745 and y =
	    // (1080-330)/2 = 375.
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    this.setLocation(x, y);
		setResizable(false);
		
	    GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Label columns 0 and 2 share the spare width, while value columns 1 and 3 keep a minimum
		// of 80 pixels.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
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
		btnStart.setPreferredSize(new Dimension(90,25));
		// By the time this fires the toggle has already changed its selected state, and start()
		// reads that state.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		
		// Labels sit in even columns with their values to the right, in rows 2 to 8.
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
		
		// The button panel spans all four columns in the last row, which has row weight 1.0 and
		// takes any spare height.
		addComponent(pnlButton, 0, 9, 4, 1);
	}

	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
		
	@Override
	public void commandNotification(CommandEvent event) {
		try{
			// Any one of these flags counts as one failure, and the fields keep their previous
			// values.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			}else{
				comunicationErr = 0;
				// Only READ replies update the display; other types go straight on to the failure
				// check and polling.
				switch (event.getOpType()) {
				
					case READ:{
						realTime.setRealtime(event.getData());
						txtCounter.setText(realTime.getCounter());
						// Both firmware parts are joined with a dot, e.g. "3" and "12" show as
						// "3.12".
						txtFW_A.setText(realTime.getFW_A()+"."+realTime.getFW_B());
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
					}
					default: {
						break;
					}
				}
			}

			// Too many consecutive communication failures: stop polling
			if(comunicationErr > 5){
				// This triggers on the sixth failure in a row; resetting the counter means a later
				// restart begins from zero.
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
				
			}
			
			// Keep polling while running
			synchronized (this) {
				// The reply has arrived, so nothing is pending any more; read() sets the flag
				// again if a new call is queued. Holding the lock stops start() from queuing a
				// duplicate read at the same time.
				waitingReply = false;
				if(running){
					read();
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			synchronized (this) {
				// Clearing the flag lets a later start() queue a read again, but no read is queued
				// here, so the loop stops until then.
				waitingReply = false;
			}
		}
	}
	
	
	void read() {
		// The frame is passed as the listener, so the reply comes back through
		// commandNotification; if the queue returns false, nothing is pending and start() may try
		// again.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), 
				protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));					
	
	}
	
	public void start() {
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply is still pending, as after a quick stop and restart, that reply's
				// notification continues the loop because running is true again.
				if(!waitingReply)
					read();
			}
		}else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing the flag does not cancel a pending call; its reply is still shown, but no
			// further read follows it.
			running = false;
		}
	}
	
	
	private SeltetraApplication application;

	@Override
	public void dispose() {
		// Clearing running first means a late reply arriving after disposal queues no further
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
