/*
 * Shows live readings from a Metrex instrument in a fixed-size Swing window and keeps polling it
 * while the toggle button is on. Turning the button on calls start, which sets running and queues
 * a read call with this frame as its listener. Each reply comes back through commandNotification,
 * which decodes READ data via RealTimeLaser into the text fields and then queues the next read if
 * running is still set. The running and waitingReply flags are checked under the frame's monitor
 * so that start only queues a read when no reply is awaited. Six consecutive error replies stop
 * polling and show an error dialog.
 */
package com.seltetra._411101metrex.realtimelaser;

import com.seltetra._411101metrex.instrument.Metrex;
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
	Metrex instrument;
	private boolean running = false;
	/**
	 * True while a queued read call's reply is expected; it holds the return value of
	 * addCallToProcessingQueue.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive error replies; any good reply resets it to zero.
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
	 * Holds the parse of the latest READ payload; the text fields are filled from its getters.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;
	
	
	

	public RealTimeLaserFrame(SeltetraApplication application)  {
	  

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		instrument = (Metrex) application.getInstrumentFromApplication();
		
				
		setSize(new Dimension(430,330));
		
		//Centra la finestra
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window, e.g. on a 1920x1080 screen x = (1920-430)/2 = 745 and y =
		// (1080-330)/2 = 375.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(false);
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 7 are fixed at 25 px, and only the last row (the button panel) has weight, so
		// it absorbs leftover height; the label columns 0 and 2 split extra width equally while
		// the field columns 1 and 3 get 80 px.
		gridBagLayout.rowWeights = new double[]{0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25,25,25,25,25,25,25,25,0};	
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[]	{		0,      80,	  0,     80};
		getContentPane().setLayout(gridBagLayout);
		
		txtCounter 		= new JTextField();
		txtFW_A 		= new JTextField();	
		txtFW_B 		= new JTextField();
		txtFW_C 		= new JTextField();
		txtSN 			= new JTextField();
		txtStatus 		= new JTextField();
		txtPrimaryData 	= new JTextField();
		txtcentValue 	= new JTextField();
		txttempGasValLOW_TEMP 	= new JTextField();
		txttempGasValMID_TEMP 	= new JTextField();
		txttempGasValHIGH_TEMP 	= new JTextField();
		txttempGasValLOW 		= new JTextField();
		txttempGasValMID 		= new JTextField();
		txttempGasValHIGH 		= new JTextField();
		txtchannelSelected 		= new JTextField();
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// When this fires, the toggle's selected state has already flipped, and start branches on
		// that new state.
		btnStart.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				
				start();				
			}
		}	);
		pnlButton.add(btnStart);	
		
		
		//Crea tutte le label e i campi di testo
	
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
		addComponent(txtCounter 	, 1, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
		addComponent(txtFW_A 		, 3, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
		addComponent(txtPrimaryData   ,1, 3, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
		addComponent(txtcentValue 	  ,3, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
		addComponent(txtSN 			,1, 4, 1, 1);		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
		addComponent(txtStatus 		,3, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
		addComponent(txttempGasValLOW_TEMP   , 1, 5, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
		addComponent(txttempGasValMID_TEMP 	 , 3, 5, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
		addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
		addComponent(txttempGasValLOW 	  , 3, 6, 1, 1);		

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
		addComponent(txttempGasValMID 	,1, 7, 1, 1);		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
		addComponent(txtchannelSelected, 3, 7, 1, 1);		
		
		addComponent(pnlButton, 0, 8, 4, 1);

	}

    /**
     * Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling the cell
     * with 2 px insets; the zero weights leave all stretching to the layout's row and column
     * weights.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
    {
    	getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
    }
    

	
@Override
public void commandNotification(CommandEvent event) {
	try {
	

		 // A bad connection, bad license or timeout counts as a failed reply, and the fields keep
		 // their previous values.
		 if(event.isBadConnection()||event.isBadLicense()||event.isTimeOut()){
			 comunicationErr++;
		 }
		 else{
		 	comunicationErr = 0;
			switch(event.getOpType()){
				// The payload is parsed once and then copied as strings; the firmware field joins
				// A and B with a dot, so 3 and 12 show as "3.12".
				case READ :
					realTime.setRealtime(event.getData());					
					txtCounter.setText(realTime.getCounter());
					txtFW_A.setText(realTime.getFW_A()+"."+realTime.getFW_B());					
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtPrimaryData.setText(realTime.getPrimaryDataString());
					txtcentValue.setText(realTime.getCentValue());
					txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());					
					txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());					
					txttempGasValLOW.setText(realTime.getTempGasValLOW());					
					txtchannelSelected.setText(realTime.getChannelSelected());					
				break;	
				default:break;
			}
		} 
	} catch (Exception e) {
	        // A decoding exception is printed but neither counts toward comunicationErr nor stops
	        // polling.
	        e.printStackTrace();
	    }
    // The check is counter > 5, so it trips on the sixth consecutive failure; clearing running
    // here stops the block below from queuing another read.
    if(comunicationErr > 5){
    	comunicationErr = 0;
    	btnStart.setSelected(false);    	
    	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    	running = false;
		CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
    }
    // Keep polling the instrument while acquisition is running
    synchronized (this) {
        // waitingReply is cleared before the decision, so a read queued here sets it again; the
        // monitor keeps start from interleaving between the check and the call.
        waitingReply = false;
        if (running)
            read();
    }
    
    
}

	
	void read(){	
		   // The frame passes itself as the listener, so the reply returns to commandNotification;
		   // if the call is not queued, waitingReply stays false and the next start or reply may
		   // queue again.
		   waitingReply = instrument.addCallToProcessingQueue(new Call(true,instrument.getProductCode(),instrument.HUreadRAM_BE(),instrument.getLaserAddressV2(),40,null,application.getLoggedUser(),FUNCTION_TYPE.READ,this) );
	}

	public void start() {
			// Turning the toggle on queues a read only when none is pending, so quick off/on
			// toggling does not queue a second one. Turning it off just clears running, and the
			// pending reply then arrives without queuing another read.
			if(btnStart.isSelected()){
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					if (!waitingReply)
						read();
				}

			}
			else{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;	
			}

	}


	@Override
	public void dispose() {
		// Clearing running means a reply that arrives after the window closes does not queue a new
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
