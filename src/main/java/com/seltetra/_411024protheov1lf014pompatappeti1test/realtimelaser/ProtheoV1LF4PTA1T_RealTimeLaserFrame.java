/*
 * Shows a window that polls a laser instrument for live readings while a toggle button is on, and
 * fills a grid of text fields from each reply. Each poll queues one READ call whose listener is
 * this frame, so replies come back through commandNotification, which shows the data and queues
 * the next read. Because of this chain, only one read is in flight at a time. The running flag
 * decides whether the chain goes on, the pending flag blocks a second call, and comunicationErr
 * stops polling after repeated failed replies.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.realtimelaser;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_RealTimeLaserFrame extends JFrame implements ICommandEventListener
{
	int process=0;
	/**
	 * Taken from the application's current instrument with a cast, so the constructor throws
	 * ClassCastException if another instrument type is active.
	 */
	ProtheoV1LF4PTA1T protheo=null;
	private volatile boolean running = false;				//for "start..stop" button. Indica se la lettura continua è attiva
	/**
	 * Set while a queued read has no reply yet; start() and commandNotification check it so they
	 * never queue two reads at once.
	 */
	private volatile boolean pending = false;
	/**
	 * Counts failed replies in a row; any successful reply resets it to zero.
	 */
	private volatile int comunicationErr=0;					//numero, oltre 5 interruzioni appare messaggio errore

	JToggleButton btnStart;									//start stop button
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
	 * One parser reused for every reply: setRealtime loads the new raw data and the getters then
	 * return its fields as strings.
	 */
	ProtheoV1LF4PTA1T_RealTimeLaser realTime = new ProtheoV1LF4PTA1T_RealTimeLaser();

	private SeltetraApplication application;

	public ProtheoV1LF4PTA1T_RealTimeLaserFrame(SeltetraApplication application) 
	{
		super();
		
		// With dispose on close, dispose() clears running, so replies that are still queued reach
		// this listener without queuing further reads.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		protheo= (ProtheoV1LF4PTA1T)application.getInstrumentFromApplication();
		
		//----------------------
		// WINDOW SIZE
		//----------------------
		setSize(new Dimension(430, 330));
		//----------------------

				
		//----------------------
		// Location Window
		//----------------------
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window on screen, e.g. on a 1920x1080 screen the 430x330 frame goes to
		// x=(1920-430)/2=745, y=(1080-330)/2=375.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		//----------------------

		this.setResizable(false);
		

		//---------------------
		// Layout
		//---------------------
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten rows of at least 25 pixels each; only the last row (the button) has weight, so any
		// spare height goes to it. Rows 0 and 1 get no components below.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Label columns 0 and 2 share the spare width equally, while value columns 1 and 3 stay at
		// their 80-pixel minimum.
		gridBagLayout.columnWeights = new double[]{.5, 0.0, .5, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
		getContentPane().setLayout(gridBagLayout);
		//---------------------
		
				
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
		// By the time the listener runs, Swing has already flipped the toggle's selection, so
		// start() reads the new state.
		btnStart.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				start();				
			}
		});
		pnlButton.add(btnStart);
		
		
		//----------------------
		// Contenuti (campi contenitori valori come getter)
		//----------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")),0,2,1,1);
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
		//----------------------
		
		
		//----------------------
		// Pulsante start/stop
		//----------------------
		addComponent(pnlButton,0,9,4,1);//btnStart	
		//----------------------
	}//costruttore
	
			

	
	//------------------------------------
    //	Add a Component  
    //------------------------------------
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling its cell
		// with a 2-pixel margin; weights are zero here so the layout's row and column weights
		// decide all resizing.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets(2, 2, 2, 2), 0, 0));
	}
	//------------------------------------
	
	    
    

    //--------------------------------------------------------------------
    // 				Notifiche del COMMAND (Busy/Error/Success)
    //--------------------------------------------------------------------
	@Override
    public void commandNotification(CommandEvent event)
    {
		// Any reply, success or failure, ends the outstanding read, so pending is cleared before
		// anything else.
		pending = false;
		try
		{
	    	//-----------------------------------------------------------
	    	//	COMUNICATION ERROR 
	    	//-----------------------------------------------------------
	    	if ((event.isBadConnection()==true)||(event.isBadLicense()==true)||(event.isTimeOut()==true))
	    	{

	    		//---------------------------------
	    		// Messaggio errore dopo 5 volte
	    		// consecutive impossibilità di
	    		// lettura
	    		//---------------------------------
	    		comunicationErr++;
	    		//---------------------------------
	    		
	    	}
	    	else
	    	{
	    		//---------------------------------
	    		// Messaggio errore dopo 5 volte
	    		// consecutive impossibilità di
	    		// lettura
	    		//---------------------------------
	    		comunicationErr=0;
	    		//---------------------------------
	    			    		
		    	//-----------------------------------------------------------
		    	//	DELEGO ALL'OPERATION TYPE 
		    	//-----------------------------------------------------------
		    	switch (event.getOpType())
		    	{
		    		// Only READ replies update the fields; other operation types pass through
		    		// unchanged.
		    		case READ:
		    			realTime.setRealtime(event.getData());
				    	txtCounter.setText(realTime.getCounter());
				    	// The firmware field joins two parts with a dot, e.g. FW_A "2" and FW_B
				    	// "5" display as "2.5".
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

		    		default:
		    		break;
		    			    		
		    	}//switch
				//-----------------------------------------------------------
		    	
	    	}
	    	
	    	
	    	//---------------------------------
			// Messaggio errore dopo 5 volte
			// consecutive impossibilità di
			// lettura
			//---------------------------------
	    	if (comunicationErr>5)
	    	{
	    		comunicationErr=0;
				btnStart.setSelected(false);
	            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	            // Clearing running here stops the retry chain, so no new read is queued after the
	            // dialog.
	            running=false;
	            
	    		CommonDialogs.show_ERROR_MESSAGE (this,"Problema di comunicazione");
	    	}
			//---------------------------------
	    	
	    	synchronized (this) {
	    	if (running==true && !pending) 
	    	{
	    		// Queuing the next read from the reply is what keeps polling going; if an
	    		// exception is thrown earlier in this method, the chain stops until the button is
	    		// toggled again.
	    		read();
	    	}
	    	}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	
    }//notifiche operatore_processabili_in_coda
	//--------------------------------------------------------------------

	
	//-----------------------------------------------------------
	// LETTURA REAL TIME 
	//-----------------------------------------------------------
	void read()
	{				
    	// Set before queuing so a reply that arrives quickly still finds the flag set and clears
    	// it afterwards.
    	pending = true;
    	// Passing this frame as the call's listener is what sends the reply to
    	// commandNotification. If the queue rejects the call, pending is cleared so a later start
    	// can try again; no reply will come for it.
    	if (!protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null, application.getLoggedUser(),FUNCTION_TYPE.READ,this)))
    		pending = false;
	}
	//-----------------------------------------------------------
	
	
    //--------------------------------------------------------------------
	// 				Azioni del button START/STOP
    //--------------------------------------------------------------------
	public void start()
	{
		
        // Starting only queues a read when none is pending, since an outstanding reply will itself
        // queue the next one now that running is true.
        if(btnStart.isSelected()) 
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));

            running = true;
			synchronized (this) {
				if (!pending)
					read();
			}
        
        }
        else
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));

            // Stopping only clears the flag; a read already in flight still completes and updates
            // the fields, but its reply queues nothing further.
            running = false;
        }
        
	} //start()
    //--------------------------------------------------------------------

	@Override
	public void dispose()
	{
		// Clearing running first means replies still queued for this listener after closing update
		// nothing further and request no more reads; the button is reset to its idle label as
		// well.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	
}
