/*
 * Polls a real-time data block from the application's instrument and shows its decoded values in a
 * grid of text fields. Selecting the toggle button sets running and queues one read. Each reply
 * comes back through commandNotification, which decodes the bytes into realTime, refreshes the
 * fields, clears waitingReply and, while running is still true, queues the next read. The running
 * and waitingReply flags are shared between the button handler and the reply callback and are
 * checked together under the frame's monitor. Closing the window clears running, so the poll loop
 * ends after the pending reply.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimehc;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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

public class ProtheoOneV2LM1PTU2T1C_RealTimeHcFrame extends JFrame implements
		ICommandEventListener {
	
	int process = 0;
	ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;
	/**
	 * Read under the frame's monitor in start and commandNotification; volatile because the stop
	 * branch of start and dispose write it without taking the lock.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read awaits its reply; it takes the result of addCallToProcessingQueue,
	 * so a call that fails to queue leaves it false and a later start can queue again.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any other
	 * reply resets it to zero.
	 */
	private volatile int comunicationErr = 0; 
	
	JToggleButton btnStart;
	
	JTextField txtGlobalAllarmeAbilitato;
	JTextField txtCurrentStatus;
	JTextField txtCurMenu;
	JTextField txtSerialNumber;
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
	 * One decoder reused for every reply; each READ reply overwrites its contents before the
	 * fields are refreshed.
	 */
	ProtheoOneV2LM1PTU2T1C_RealTimeHc realTime = new ProtheoOneV2LM1PTU2T1C_RealTimeHc();

	private SeltetraApplication application;
	
    public ProtheoOneV2LM1PTU2T1C_RealTimeHcFrame(SeltetraApplication application) {
        super();        
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));		
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application=application;
        // The application's instrument must be a ProtheoOneV2LM1PTU2T1C, otherwise this cast
        // throws ClassCastException and the frame is never built.
        this.protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C)application.getInstrumentFromApplication();
        
        setSize(new Dimension(650, 330));
		
		// center the window on the screen
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension dim = kit.getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// On a 1920x1080 screen this gives x = (1920 - 650) / 2 = 635 and y = (1080 - 330) / 2 =
		// 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 8 are 25 px; the last row, the button row, takes a weight of 1.0 so any spare
		// height goes there instead of spreading the fields apart.
		gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0,0,0,0,0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25,25,25,25,25,0};
		// Only column 0 gets a weight; columns 1 to 3 take weight from their components, which is
		// 0.0 in addComponent, so they get no spare width.
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
	
		txtGlobalAllarmeAbilitato = new JTextField();
		txtCurMenu = new JTextField();
		txtCurrentStatus = new JTextField();
		txtSerialNumber = new JTextField();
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
		// By the time actionPerformed runs the toggle has already changed its selected state,
		// which start reads to decide between starting and stopping.
		btnStart.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				start();				
			}
		});
		pnlButton.add(btnStart);
				
		// Labels go in columns 0 and 2 and their fields in columns 1 and 3, two pairs per row from
		// row 2 to row 8, where only one pair remains.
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
		
		// The button panel spans all four columns on row 9, the weighted row.
		addComponent(pnlButton,0,9,4,1);		
    }
    
	/**
	 * x and y pick the grid cell, Wx and Wy the span in cells; BOTH stretches the component over
	 * its cell, less a 2 px inset on each side.
	 */
	private void addComponent(JComponent component,int x,int y,int Wx,int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Called for each reply to a Call that names this frame as its listener, including failed
	 * ones.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try{	
			if(event.isBadConnection() ||
					event.isBadLicense() ||
					event.isTimeOut()) 
				{					
					comunicationErr++;
				}
			else
			{
				comunicationErr = 0;
				// Only READ replies update the display; any other operation type is ignored,
				// though the poll step below still runs.
				switch (event.getOpType()) {
					case READ:					
						realTime.setRealtime(event.getData());
						
						txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
						txtCurMenu.setText(realTime.getCurMenu());		
						txtSerialNumber.setText(realTime.getSerialNumber());
						txtCurrentStatus.setText(realTime.getCurrentStatus());
						txtCounter.setText(realTime.getCounter());
						// Shows FW_A and FW_B joined by a dot, so values "3" and "12" show as
						// "3.12".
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
						break;
					default:
						break;
				}
			}				
		} 
		catch (Exception e) 
		{
			// Any exception while decoding or updating is printed and swallowed so the poll step
			// below is still reached.
			e.printStackTrace();			
		}
		// keep polling while the toggle is on
		synchronized (this) {
			// Clearing the flag and deciding to read under one lock means start sees either the
			// old pending state or the new read's result; failed replies also lead to another
			// read, so errors do not stop the loop.
			waitingReply = false;
			if (running)
				read();
		}
	}

    /**
     * Both callers hold the frame's monitor when calling this. The Call names this frame as
     * listener, so its reply comes back through commandNotification; waitingReply takes whether
     * the call was queued.
     */
    void read()
    {
    	// reads the 128-byte real-time block from RAM
    	waitingReply = protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(
    			new Call(true,
        		protheoOneV2LM1PTU2T1C.getProductCode(), 
        		protheoOneV2LM1PTU2T1C.HUreadRAM_BE(), 
        		0x81E3L, 
        		4*32, 
        		null, 
        		application.getLoggedUser(),
        		FUNCTION_TYPE.READ, 
        		this));
    }
    
    public void start() {
    	// Selected means the user just switched polling on; unselected means off.
    	if (btnStart.isSelected())
    	{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
    		synchronized (this) {
    		    running = true;
    		    // Skips queuing when a reply is already pending, so toggling off and on quickly
    		    // does not put a second read in flight.
    		    if (!waitingReply)
    		        read();
    		}
    	}else
    	{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    		// A reply already pending still arrives and refreshes the fields, but with running
    		// false no further read is queued.
    		running = false;
    	}
    }     

	@Override
	public void dispose() {
		// Cleared first so a reply arriving after closing does not queue another read, then the
		// toggle is reset to its unselected look.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
