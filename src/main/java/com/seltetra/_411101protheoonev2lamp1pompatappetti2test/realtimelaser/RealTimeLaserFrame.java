/*
 * A Swing window that keeps reading a block of laser RAM from the instrument for as long as its
 * toggle button is selected, and shows the decoded fields in text boxes. start() queues the first
 * read, and each reply arrives in commandNotification, which decodes it through RealTimeLaser1,
 * refreshes the fields and, while running is set, queues the next read. This chains one request
 * after another rather than using a timer. The running and waitingReply flags are shared between
 * start() and commandNotification and are changed inside synchronized(this) there. More than five
 * consecutive failed replies stop the loop and show an error dialog.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimelaser;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
	
	private boolean running = false;	// control flag
	/**
	 * Holds the value returned by addCallToProcessingQueue in read(), and is cleared at the start
	 * of each notification's locked block. start() checks it so it does not queue a second read
	 * while one is still pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed events. It is reset to 0 by any event without a failure flag, so
	 * only an unbroken run of failures reaches the stop threshold.
	 */
	private int comunicationErr = 0;	// read comunication error
	
	// Struttura pannello Realtime
	JToggleButton btnStart;
	JTextField txtCounter;	// Realtime attribute=settings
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
	//Realtime info storage
	RealTimeLaser1 realTime = new RealTimeLaser1();
	//System
	private SeltetraApplication application;

	public RealTimeLaserFrame(SeltetraApplication application){
		super();
		// dispose() clears running, so a scan left in progress stops after the reply in flight.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException when the application's instrument is not a
		// ProtheoOneV2LM1PTA2T, so the frame can only be built for that instrument.
		this.protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T)application.getInstrumentFromApplication();

		// Setup contenitore di frame
		this.setSize(new Dimension(430,330));
		// centra il form
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centring example: on a 1920x1080 screen the 430x330 frame goes to x=(1920-430)/2=745,
        // y=(1080-330)/2=375.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
        this.setResizable(false);

        
        GridBagLayout gridBagLayout = new GridBagLayout();
		// The last row has weight 1 and holds the button panel, so any extra height goes to it.
		// The nine rows above it keep a fixed height of 25.
		gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Label columns 0 and 2 share any extra width equally, while field columns 1 and 3 have no
		// weight and a minimum width of 80.
		gridBagLayout.columnWeights = new double[]{0.5, 0, 0.5, 0};
		gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
        this.getContentPane().setLayout(gridBagLayout);
        
		// Definizione dei componenti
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
        
		// Bottone Start-stop
		JPanel pnlButton=new JPanel(new FlowLayout());
		
		btnStart=new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// JToggleButton flips its selected state before firing the action, so start() sees the new
		// state through isSelected().
		btnStart.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				start();
			}
		});
		pnlButton.add(btnStart);
		
		// POSIZIONAMENTO GRAFICA
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")),0,2,1,1);
        // Components start at grid row 2, so rows 0 and 1 hold nothing.
        addComponent(txtCounter,1,2,1,1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")),2,2,1,1);
        addComponent(txtFW_A,3,2,1,1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")),0,3,1,1);
        addComponent(txtPrimaryData,1,3,1,1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")),2,3,1,1);
        addComponent(txtcentValue,3,3,1,1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")),0,4,1,1);
        addComponent(txtSN,1,4,1,1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")),2,4,1,1);
        addComponent(txtStatus,3,4,1,1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")),0,5,1,1);
        addComponent(txttempGasValLOW_TEMP,1,5,1,1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")),2,5,1,1);
        addComponent(txttempGasValMID_TEMP,3,5,1,1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")),0,6,1,1);
        addComponent(txttempGasValHIGH_TEMP,1,6,1,1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")),2,6,1,1);
        addComponent(txttempGasValLOW,3,6,1,1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")),0,7,1,1);
        addComponent(txttempGasValMID,1,7,1,1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")),2,7,1,1);
        addComponent(txtchannelSelected,3,7,1,1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")),0,8,1,1);
        addComponent(txttempGasValHIGH,1,8,1,1);
        
        // The button panel spans all four columns of the last row, the one given weight 1 above.
        addComponent(pnlButton,0,9,4,1);
	}
	
	private void addComponent(JComponent component,int x,int y, int Wx, int Wy){
		// Every cell gets weights of 0, so the layout's rowWeights and columnWeights decide how
		// extra space is shared. Components fill their cell with a 2-pixel margin on each side.
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		try{
			// Any one of the three flags counts as a failure. The data is read only when none of
			// them is set.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				// increase comunication error
				comunicationErr ++;						
			}else{
				// comunication successfull
				comunicationErr = 0;
				// switch operation:
				switch(event.getOpType()){
				case READ:
					// Only READ replies are decoded, and the stored data is replaced before any
					// field is refreshed.
					realTime.setRealtime(event.getData());
					// update text information
					txtCounter.setText(realTime.getCounter());
					// The FW_A box shows both firmware parts joined by a dot, for example "2" and
					// "5" give "2.5".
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
				default:
					// only the read operation is handled
					break;
				}
			}
		}catch(Exception e){
			// An exception while decoding or updating is only printed. The error check and the
			// next read below still run, so polling goes on.
			e.printStackTrace();
		}
		// With the threshold "> 5", failures one to five keep polling and the sixth in a row stops
		// it. The button is reset and running is cleared before the dialog is shown, so the block
		// below queues no further read.
		if(comunicationErr > 5){
			// too many consecutive communication errors: stop the scan
			comunicationErr = 0;							
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
		}
		synchronized (this) {
			// The flag is cleared before read() may set it again, under the same lock start()
			// uses, so start() cannot queue a read in between.
			waitingReply = false;
			if(running){
				read();
			}
		}
	}
	
	/* ------------------------
	 *  Queues a read of the laser RAM block
	 *  ------------------------
	 */
	void read(){
		// The frame passes itself as the listener, so the reply comes back through
		// commandNotification. The call is always made while holding the frame's lock, by start()
		// or by commandNotification.
		waitingReply = protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, 
				protheoOneV2LM1PTA2T.getProductCode(), 
				protheoOneV2LM1PTA2T.HUreadRAM_BE(), 
				protheoOneV2LM1PTA2T.getLaserAddressV2(), 
				40, 
				null, 
				application.getLoggedUser(), 
				FUNCTION_TYPE.READ, 
				this));
	}
	
	/********************************************************************************************
	 *  Called when user press the start-stop button                                            *
	 ********************************************************************************************/	
	public void start(){
		// the button select is pressed
		if(btnStart.isSelected()){
			// change label
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// start scan
			// Only the first read is queued here, unless a reply is still pending. Every later
			// read is queued from commandNotification when the previous reply arrives.
			synchronized (this) {
				// If a reply is still pending, setting running is enough, because its notification
				// will queue the next read.
				running = true;
				if (!waitingReply)
					read();
			}
		}else{
			// Stop scan
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing the flag does not withdraw a read already queued. Its reply is still
			// handled and shown, and then no further read is queued.
			running = false;						
		}

	}

	@Override
	public void dispose() {
		// Clearing running before the window goes away means the reply to any pending read queues
		// no further read. The button is reset so the frame shows as stopped.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
