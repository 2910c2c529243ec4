/*
 * Shows a small fixed-size window with two buttons, each of which sends a two-byte write to the
 * instrument and then blocks a background thread until the instrument answers or ten seconds pass.
 * The constructor takes the instrument from the application and wires each button to a new thread
 * that runs pipeLaser or pipePSoC. Those methods are synchronized on the frame, queue a Call that
 * names this frame as its listener, and then wait. commandNotification, synchronized on the same
 * monitor, calls notify() to wake the waiting thread.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.pipeactivation;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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

public class PipeFrame extends JFrame implements ICommandEventListener
{
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
	
	final SeltetraApplication application;
	
	public PipeFrame(final SeltetraApplication application)
		{
			super();
			
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
			
			setIconImage(SeltetraMainFrame.getWindowIcon());
			
			this.application = application;
			
			// The cast requires the application's instrument to be a ProtheoOneV2LM1PTA2T,
			// otherwise construction fails with a ClassCastException.
			this.protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T) application.getInstrumentFromApplication();
			
			
			setSize(new Dimension(353,119));
			
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			
			int w = getSize().width;
			
			int h = getSize().height;
			
			// Centres the window on the screen with integer division, e.g. on a 1920x1080 screen x
			// = (1920-353)/2 = 783 and y = (1080-119)/2 = 480.
			int x = (dim.width-w)/2;
			
			int y = (dim.height-h)/2;
			
			setLocation(x, y);
			
			setResizable(false);
			
			GridBagLayout gridBagLayout = new GridBagLayout();
			
			gridBagLayout.rowWeights = new double[]{0.0};
			
			gridBagLayout.rowHeights = new int[1];
			
			// One row and one column, where the column weight of 1.0 gives any extra width to the
			// button panel.
			gridBagLayout.columnWeights = new double[]{1.0};
			
			gridBagLayout.columnWidths = new int[1];
			
			getContentPane().setLayout(gridBagLayout);
			
			JPanel buttonPanel = new JPanel(new FlowLayout());
			
			JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
			
			btnPipeLaser.setPreferredSize(new Dimension(90,25));
			
			btnPipeLaser.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent event)
						{
							// A new thread is used because pipeLaser can wait up to 10000 ms, and
							// waiting on the event dispatch thread would freeze the window.
							new Thread(new Runnable()
								{
									public void run()
										{
											try
												{
													pipeLaser();
												}
											catch (HeadlessException e)
												{
													e.printStackTrace();
												}
										}
								}).start();
						}
				});
			
			buttonPanel.add(btnPipeLaser);
			
			
			JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
			
			btnPipePSoc.setPreferredSize(new Dimension(90,25));
			
			btnPipePSoc.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent event)
						{
							new Thread(new Runnable()
								{
									public void run()
										{
											try
												{
													pipePSoC();
												}
											catch (HeadlessException e)
												{
													e.printStackTrace();
												}
										}
								}).start();
						}
				});	
			
			buttonPanel.add(btnPipePSoc);
			
			getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		}
	
	/**
	 * Runs on a background thread started by the button, so the UI is not blocked while it waits
	 * until commandNotification calls notify() or 10000 ms pass; synchronized is needed because
	 * wait() requires holding this frame's monitor.
	 */
	protected synchronized void pipeLaser()
		{
			ByteBuffer data = ByteBuffer.allocate(2);
			
			// Writes the bytes 3, 0 as a length-2 block at the clock address plus 6; pipePSoC
			// writes to the same place and differs only in this first byte.
			data.put(0,(byte)3);
			data.put(1,(byte)0);
			
			protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteRAM_BE(), protheoOneV2LM1PTA2T.getClockAddress()+6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, PipeFrame.this));
			
			try
				{
					wait(10000);
				}
			catch (InterruptedException e)
				{
					e.printStackTrace();
				}
		}
	
	/**
	 * Works like pipeLaser but sends 4 as the first byte, waiting under the same monitor for the
	 * same notification or timeout.
	 */
	protected synchronized void pipePSoC()
		{
			ByteBuffer data = ByteBuffer.allocate(2);
			
			data.put(0,(byte)4);
			data.put(1,(byte)0);
			
			protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteRAM_BE(), protheoOneV2LM1PTA2T.getClockAddress()+6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, PipeFrame.this));
			
			try
				{
					wait(10000);
				}
			catch (InterruptedException e)
				{
					e.printStackTrace();
				}
		}
	
	/**
	 * Receives the result of the queued Call because PipeFrame.this was passed as its listener,
	 * and must be synchronized because notify() requires holding the monitor.
	 */
	public synchronized void commandNotification(CommandEvent event)
		{
			try{
				if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
					{
						switch(event.getOpType())
							{
				
								
							}
						
					}
				// notify() runs whether or not the connection, licence and timeout checks pass, so
				// any reply ends the wait early.
				notify();
				}
				catch(Exception e) {e.printStackTrace();notify();}
		}	
}
