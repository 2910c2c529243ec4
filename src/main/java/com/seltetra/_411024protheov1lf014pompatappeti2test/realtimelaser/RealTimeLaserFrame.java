/*
 * Polls the instrument for real-time laser data and shows the decoded values in a grid of text
 * fields. Selecting the toggle button sets running and queues one READ call. Each reply reaches
 * commandNotification, which decodes it through RealTimeLaser, fills the fields and queues the
 * next read while running is still true. The pending flag stops a second read from being queued
 * while one is outstanding. comunicationErr counts consecutive bad-connection, bad-license or
 * timeout replies and ends polling once it passes five.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.realtimelaser;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

public class RealTimeLaserFrame extends JFrame  implements ICommandEventListener {

	int process = 0;

	ProtheoV1LF4PTA2T protheo;
	/**
	 * Set by start and cleared by stop, by the error limit or by dispose; volatile so a value
	 * written by the button handler is seen by whichever thread calls commandNotification.
	 */
	private volatile boolean running = false;
	/**
	 * True from queueing a read until its reply arrives, or until the queue refuses the call.
	 */
	private volatile boolean pending = false;
	/**
	 * Consecutive failed replies; any good reply resets it to 0.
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
	 * Holds the last decoded reply; its getters supply every field's text.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	
    private SeltetraApplication application;

	
	
	public RealTimeLaserFrame(SeltetraApplication application)
	{
		super();
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(application.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon()); 
		
	    this.application = application;
	    protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
		
		
		this.setSize(new Dimension(430,330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 430x330 window; on a 1920x1080 screen x=(1920-430)/2=745 and
		// y=(1080-330)/2=375.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine fixed 25-pixel rows, then a last row with weight 1.0 that takes any spare height.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// The label columns 0 and 2 split extra width equally, and the field columns 1 and 3 keep
		// a minimum of 80 pixels.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
		
		getContentPane().setLayout(gridBagLayout);
		
		// Starting at row 2 leaves the first two 25-pixel rows empty above the data.
		int row = 2;
		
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
		
		
		JPanel	pnlButton = new JPanel(new FlowLayout());
		
	    btnStart = new JToggleButton();
		btnStart.setText(application.getInstance().getStringTranslation("Start"));
	    btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				start();
			}
		});

		pnlButton.add(btnStart);
		
		
		addComponent(new JLabel(application.getInstance().getStringTranslation("Counter")), 0, row, 1, 1);
		addComponent(txtCounter, 1, row, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("FW_A")), 2, row, 1, 1);
		// row advances only after the right-hand field, so two label/field pairs share each row.
		addComponent(txtFW_A, 3, row++, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("PrimaryData")), 0, row, 1, 1);
		addComponent(txtPrimaryData, 1, row, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("centValue")), 2, row, 1, 1);
		addComponent(txtcentValue, 3, row++, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("SN")), 0, row, 1, 1);
		addComponent(txtSN, 1, row, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("Status")), 2, row, 1, 1);
		addComponent(txtStatus, 3, row++, 1, 1);
			
		addComponent(new JLabel(application.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, row, 1, 1);
		addComponent(txttempGasValLOW_TEMP, 1, row, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, row, 1, 1);
		addComponent(txttempGasValMID_TEMP, 3, row++, 1, 1);
		
		addComponent(new JLabel(application.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, row, 1, 1);
		addComponent(txttempGasValHIGH_TEMP, 1, row, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("tempGasValLOW")), 2, row, 1, 1);
		addComponent(txttempGasValLOW, 3, row++, 1, 1);
		
		addComponent(new JLabel(application.getInstance().getStringTranslation("tempGasValMID")), 0, row, 1, 1);
		addComponent(txttempGasValMID, 1, row, 1, 1);
		addComponent(new JLabel(application.getInstance().getStringTranslation("channelSelected")), 2, row, 1, 1);
		addComponent(txtchannelSelected, 3, row++, 1, 1);
		
		addComponent(new JLabel(application.getInstance().getStringTranslation("tempGasValHIGH")), 0, row, 1, 1);
		addComponent(txttempGasValHIGH, 1, row++, 1, 1);
		
		
		// After seven increments row is 9, the weighted row, and the button panel spans all four
		// columns.
		addComponent(pnlButton, 0, row++, 4, 1);
		
		
	}
	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{	
		getContentPane().add(component, 
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
		          GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		          new Insets(2, 2, 2, 2), 0, 0));
		
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared for every reply, failed ones included, so the re-read below can go out.
		pending = false;
		try
		{ 
		
		if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
		{
			// A failed reply still falls through to the re-read, so polling retries until the
			// limit is hit.
			comunicationErr ++;
		}
		else
		{
			comunicationErr = 0;
			switch(event.getOpType())
			{
				case READ:

					realTime.setRealtime(event.getData());
					
					txtCounter.setText(realTime.getCounter());
					// Shows both firmware parts joined by a dot; parts 3 and 7 give "3.7".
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
		// Stop polling after more than five consecutive failed replies
		if(comunicationErr > 5)
		{	
			// Six failures in a row get here; resetting the count lets a later restart begin
			// fresh.
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(application.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
		}
			
			// Shares the frame's monitor with start, so a reply and a button press cannot both see
			// pending false and queue two reads.
			synchronized (this) {
				if(running && !pending)
					read();
			}
		
		}
		catch (Exception e)
		{
			// An exception thrown before the re-read leaves no call queued, so polling halts until
			// the button is toggled again.
			e.printStackTrace();
		}
		
	}
	
	void read()
	{
			// Polling
			pending = true;
			// The frame passes itself as the listener, so the reply comes back through
			// commandNotification. Callers hold the frame's monitor while calling. If the queue
			// refuses the call, pending is cleared so a later start can queue again.
			if (!protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40,
					null, application.getLoggedUser() , FUNCTION_TYPE.READ, this )))
				pending = false;
		
	}
	 
	
	
	
	
    /**
     * Runs after the click has flipped the toggle. Selecting starts the loop only when no read is
     * outstanding. Deselecting only clears running, so the outstanding reply arrives but queues
     * nothing more.
     */
    public void start()
    {
		if(btnStart.isSelected())
		{
			btnStart.setText(application.getInstance().getStringTranslation("Stop"));
			running = true;
			synchronized (this) {
				if (!pending)
					read();
			}
		}
		else
		{
			btnStart.setText(application.getInstance().getStringTranslation("Start"));
			running = false;
		}
    	
    }

	@Override
	public void dispose() {
		// Cleared before the frame is released, so a reply that arrives late does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
