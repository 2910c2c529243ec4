/*
 * Swing window with two buttons that each ask the instrument to write two bytes at its clock
 * address plus 6: 0x03 then 0 for the laser, 0x04 then 0 for the PSoC. Each click starts a thread
 * that queues the write as a Call and then waits on this frame's monitor for up to 10 seconds. The
 * frame passes itself as the Call's listener, and commandNotification, also synchronized on the
 * frame, wakes the waiting thread with notify whatever the outcome.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.pipeactivation;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PipeFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Set once in the constructor from the application's current instrument and read by both pipe
	 * methods when they build a Call.
	 */
	ProtheoV1LF4PTT1T protheo;
	final SeltetraApplication application;
	
	public PipeFrame(SeltetraApplication ia)
	{
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        application = ia;
        
        // The cast throws ClassCastException if the application's instrument is not a
        // ProtheoV1LF4PTT1T, so the frame is never built.
        this.protheo=(ProtheoV1LF4PTT1T)ia.getInstrumentFromApplication();

        //frame a dimensione fissa, centrato sullo schermo
        this.setSize(new Dimension(353, 119));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Integer division centers the frame; on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
        // (1080-119)/2 = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // One row and one column; the column weight of 1.0 lets the only cell take any spare
        // width.
        gridBagLayout.rowWeights = new double[]{0.0};
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];

        this.getContentPane().setLayout(gridBagLayout);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) 
            {
            	// Runs off the Swing event thread, since pipeLaser blocks for up to 10 seconds and
            	// would otherwise freeze the window.
            	new Thread(new Runnable() {
            		public void run() {
            			try {
            				pipeLaser();
            			} catch (HeadlessException e1) {
            				e1.printStackTrace();
            			}
            		}
            	}).start();
            }
        });
        buttonPanel.add(btnPipeLaser);

        JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) 
            {
            	// Separate thread for the same reason as the laser button: pipePSoC waits on the
            	// frame's monitor.
            	new Thread(new Runnable() {
            		public void run() {
            			try {
            				pipePSoC();
            			} catch (HeadlessException e1) {
            				e1.printStackTrace();
            			}
            		}
            	}).start();
            }
        });
        buttonPanel.add(btnPipePSoc);
        
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}

	/**
	 * Runs on a background thread started by the button and holds this frame's monitor while
	 * waiting, until commandNotification calls notify or 10 seconds pass. Writes two bytes, 0x03
	 * then 0, at clock address + 6.
	 */
	protected synchronized void pipeLaser()
    {
    	ByteBuffer data = ByteBuffer.allocate(2);
    	data.put(0,(byte)0x03);
    	data.put(1,(byte)0);
    	// Passing this as the listener is what routes the outcome of the write back to
    	// commandNotification.
    	protheo.addCallToProcessingQueue(new Call (true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress()+6, 2, data, application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME, this));
	        try {
				// wait releases the frame's monitor, so the synchronized commandNotification can
				// enter and notify. It also returns after 10000 ms with no sign of which of the
				// two happened.
				this.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    }
	
	/**
	 * Same request and wait as pipeLaser, except that the first byte is 0x04.
	 */
	protected synchronized void pipePSoC()
    {
    	ByteBuffer data = ByteBuffer.allocate(2);
    	data.put(0,(byte)0x04);
    	data.put(1,(byte)0);
    	protheo.addCallToProcessingQueue(new Call (true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress()+6, 2, data, application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME, this));
	        try {
				this.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}
	
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try
		{
			// Only an event with no bad connection, bad license or timeout reaches the switch, and
			// even then the WRITE_DATETIME case does nothing.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				switch (event.getOpType())
				{		
					case WRITE_DATETIME:
						break;
				}
			}
			// Reached on every event, failed or not, so the thread waiting in a pipe method wakes
			// without using up its 10 seconds.
			notify();
		} catch (Exception e)
		{
			e.printStackTrace();
			// Notifies again on any exception, for example a NullPointerException when getOpType
			// returns null in the switch, so the waiter is still released early.
			notify();
		}	
	}

}
