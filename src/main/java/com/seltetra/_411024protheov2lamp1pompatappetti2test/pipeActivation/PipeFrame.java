/*
 * A small fixed-size window with two buttons, each of which writes two bytes to the instrument at
 * six past its clock address and then waits for the reply. A click starts a new thread that calls
 * pipeLaser or pipePSoC. That method queues a Call that names this frame as its listener, then
 * waits on the frame's monitor for up to 10 seconds. When the instrument layer delivers the result
 * to commandNotification, that method calls notify and wakes the waiting thread. The two methods
 * differ only in the first byte they write, 3 or 4.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.pipeActivation;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

public class PipeFrame extends JFrame implements ICommandEventListener  {
	
    /**
     * Taken from the application in the constructor and cast, so the constructor throws
     * ClassCastException if the application holds another instrument type.
     */
    ProtheoV2LM1PTA2T protheo;
    final SeltetraApplication application;
    
	public PipeFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        this.protheo = (ProtheoV2LM1PTA2T)application.getInstrumentFromApplication();
        setSize(new Dimension(353,119));
        // Centers the window on the screen: with a 1920x1080 screen and the 353x119 size, x =
        // (1920-353)/2 = 783 and y = (1080-119)/2 = 480.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
        this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One row and one column; the column weight of 1.0 gives the button panel all extra
		// horizontal space.
		gridBagLayout.rowWeights = new double[]{0.0 };
		gridBagLayout.rowHeights = new int[] { 0};
		gridBagLayout.columnWeights = new double[]{ 1.0};
		gridBagLayout.columnWidths = new int[] { 0};
		getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());	
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90,25));
        btnPipeLaser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The exchange runs off the event dispatch thread so that the wait of up to 10
                // seconds does not freeze the window.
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
		btnPipePSoc.setPreferredSize(new Dimension(90,25));
		btnPipePSoc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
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
		
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		

	}	
	

	/**
	 * Runs on a background thread started by the button, which stays blocked until the reply
	 * arrives or 10 seconds pass. Holding this frame's monitor makes a second click wait until the
	 * first exchange ends.
	 */
	protected synchronized void pipeLaser() {
		// The second byte stays 0. Both bytes go to the clock address plus 6 with length 2, tagged
		// WRITE_DATETIME so the reply carries that operation type.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 3);
		data.put(1, (byte) 0);
 		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME , this));

		// Returns when commandNotification calls notify or after 10000 ms, whichever comes first.
		try {
	        wait(10000);	        	        							
		} catch (InterruptedException e) {			
			e.printStackTrace();
		}		
	}
	

	/**
	 * Same exchange as pipeLaser, except that the first byte written is 4.
	 */
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 4);
		data.put(1, (byte) 0);
 		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME , this));

		try {
	        wait(10000);	        	        							
		} catch (InterruptedException e) {			
			e.printStackTrace();
		}		
	}		
		
	@Override
	public synchronized void commandNotification(CommandEvent evt) {
    	try {
    		// A bad connection, bad license or timeout returns early, but the finally block still
    		// runs.
    		if(evt.isBadConnection() || evt.isBadLicense() || evt.isTimeOut()) {
        		return;
        	}
            
    		// No operation type leads to further work; WRITE_DATETIME and every other type fall
    		// out of the switch.
    		switch (evt.getOpType()) {
    			case WRITE_DATETIME:
    				break;  			
            	default:
            }
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	finally {
    		// Wakes one thread waiting on this frame. Because it sits in finally, early returns
    		// and exceptions also release the waiter.
    		notify();
    	}
	}
	
}
