/*
 * Shows the instrument's live readings in a small window and polls them while the toggle is on.
 * start() sets running and calls read(), which queues one READ call with this frame as listener.
 * The reply arrives in commandNotification, which clears readInFlight, decodes the data through
 * RealTimeV80, refreshes the fields and, if running is still set, calls read() again. The chain
 * stops when the toggle, dispose() or an exception clears running, and readInFlight keeps at most
 * one call outstanding.
 */
package com.seltetra._008901bmetrex2.realtime;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class RealTimeV80Frame
	extends JFrame
	implements ICommandEventListener
{
	final Metrex2 metrex2;
	/**
	 * Shared between the button handler and the reply callback; checked after each reply to decide
	 * whether to poll again.
	 */
	private volatile boolean running = false;
	/**
	 * True from queuing a call until its reply arrives or the queue rejects it.
	 */
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);
	private volatile int comunicationErr = 0;
	RealTimeV80 realtime80 = new RealTimeV80();

	public static Color YELLOW;
	public static Color WHITE;
	JToggleButton btnStart;
	private int curSensor;
	private int curScala;
	private JTextField txtAdcPpm;
	private JTextField txtAdcVol;
	private JTextField txtAdcLel;
	private JTextField txtCurScala;
	private JTextField txtGasConcentration;
	final SeltetraApplication application;
		
	public RealTimeV80Frame(SeltetraApplication application, SeltetraMainFrame seltetraMainFrame)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Real timem 80"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		this.metrex2 = (Metrex2)application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(270, 210));

		//------- center to the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		int w = this.getSize().width;
		int h = this.getSize().height;
		
		// Centers the window: on a 1920-pixel-wide screen x = (1920 − 270) / 2 = 825.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		
		this.setLocation(x, y);
		//---------------------------------------
		
		this.setResizable(true);
			
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is fixed at 90 pixels and column 1 takes all extra width; the last weighted row
		// absorbs extra height so the fields stay at the top.
		gridBagLayout.columnWidths = new int[]{90, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
				
		setLayout(gridBagLayout);
		
		txtAdcPpm = new JTextField();
		txtAdcPpm.setBackground(Color.WHITE);
		txtAdcPpm.setEditable(false);
		//--------------
		txtAdcLel = new JTextField();
		txtAdcLel.setBackground(Color.WHITE);
		txtAdcLel.setEditable(false);
		//--------------
		txtAdcVol = new JTextField();
		txtAdcVol.setBackground(Color.WHITE);
		txtAdcVol.setEditable(false);
		//---------------
		txtGasConcentration = new JTextField();
		txtGasConcentration.setHorizontalAlignment(JTextField.RIGHT);
		txtGasConcentration.setEditable(false);
		//---------------
		txtCurScala = new JTextField();
		txtCurScala.setHorizontalAlignment(JTextField.RIGHT);
		txtCurScala.setEditable(false);		
		//---------------
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// The toggle changes its selection before this fires, so start() sees the new state.
		btnStart.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				try
				{
					start();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		});
		pnlButton.add(btnStart);
					
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM")), 	0, 0, 1, 1);
		addComponent(txtAdcPpm, 															1, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("LEL")), 	0, 1, 1, 1);
		addComponent(txtAdcLel, 															1, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("VOL")), 	0, 2, 1, 1);
		addComponent(txtAdcVol, 															1, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("GAS")), 	0, 3, 1, 1);
		addComponent(txtGasConcentration, 													1, 3, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SCALA")), 0, 4, 1, 1);
		addComponent(txtCurScala, 															1, 4, 1, 1);
		addComponent(pnlButton, 															0, 5, 2, 1);
	}
	
	/**
	 * x and y are the grid cell, Wx and Wy the cell span; each component fills its cell inside
	 * 2-pixel insets.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, 
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
						new Insets(2, 2, 2, 2), 0, 0));
	}
	
    @Override
	public synchronized void commandNotification(CommandEvent event)
    {
    	// The reply ends the read in flight.
    	readInFlight.set(false);
    	
    	try
    	{ 
    		// Any of these failures counts as a communication error: the dialog is shown, and
    		// polling still retries while running.
    		if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut() )
    		{
    			// The counter climbs 1, 2, 3 and the fourth consecutive error resets it to 0; a
    			// good reply also resets it.
    			comunicationErr++;
    			if(comunicationErr > 3)
    				comunicationErr = 0;
    			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
    			if(running) 
    	    	{
    	    		read();
    	    	}
    		}
    		else
    		{
    			comunicationErr = 0;
    			
    			// Decoding failures are caught inside setRealtime, so the fields below may show
    			// values from earlier replies.
    			realtime80.setRealtime(event.getData());
    			
    			txtAdcPpm.setText(realtime80.getAdcPpm());
    			txtAdcLel.setText(realtime80.getAdcLel());
    			txtAdcVol.setText(realtime80.getAdcVol());
    			txtGasConcentration.setText(realtime80.getGasConcentration());
    			
    			curSensor = realtime80.getCurSensor();
    			curScala = realtime80.getCurScale();
    			
    			// All three go white before one turns yellow, so only the current sensor is
    			// highlighted; a sensor value of 0 leaves them all white.
    			txtAdcVol.setBackground(Color.WHITE);
    			txtAdcLel.setBackground(Color.WHITE);
    			txtAdcPpm.setBackground(Color.WHITE);
    			
    			switch(curSensor)
    			{
    			case 1:
    				txtAdcPpm.setBackground(Color.YELLOW);
    				break;
    			case 2:
    				txtAdcLel.setBackground(Color.YELLOW);
    				break;
    			case 3:
    				txtAdcVol.setBackground(Color.YELLOW);
    				break;
    			}
    			
    			// A scale other than 1–3 leaves the previous label unchanged.
    			switch(curScala)
    			{
    			case 1:
    				txtCurScala.setText("PPM");
    				break;
    			case 2:
    				txtCurScala.setText("VOL");
    				break;
    			case 3:
    				txtCurScala.setText("LEL");
    				break;
    			}
    			
    			// Polling continues only from here and from the error branch, one read per reply.
    			if(running) 
    	    	{
    	    		read();
    	    	}
    		}
    	} 
    	catch (Exception e)
    	{
    		// Any exception while handling a reply stops polling and restores the Start label.
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    		running = false;
    		e.printStackTrace();
    	}
	}
	
    /**
     * Shares this frame's lock with commandNotification.
     */
    synchronized void read()throws InterruptedException
    {
    	
        // Only one read is in flight at a time: a Start pressed while a reply is still pending
        // queues none, and a call that is not queued leaves none pending.
        if (!readInFlight.compareAndSet(false, true))
            return;
        // If the queue refuses the call, the flag is cleared so a later Start can read again.
        if (!metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getRealTimeAddress(),
                                             16, null,
                                             application.getLoggedUser(),
                                             FUNCTION_TYPE.READ, this)))
            readInFlight.set(false);
    }
    
    public void start() throws InterruptedException
    {
    	// Stopping only clears running; a reply already pending still arrives but does not queue
    	// another read.
    	if(btnStart.isSelected())
    	{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
    		this.running = true;
    		read();
    	}
    	else
    	{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    		this.running = false;
    	}
    }
	

    @Override
    public void dispose() {
        // Clearing running first means a reply that arrives after closing does not queue another
        // read.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
