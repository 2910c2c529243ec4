/*
 * Shows a small fixed-size window with two buttons. Each button starts a new thread that queues a
 * two-byte RAM write to the instrument held by the application, passing this frame into the call,
 * and then waits on the frame's monitor. The synchronized commandNotification wakes a waiting
 * thread when an event arrives. Because wait releases the monitor, a second press can queue its
 * write while the first thread is still waiting.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.pipeactivation;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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
	ProtheoV1LF4PTU2T protheo;

	final SeltetraApplication application;

	public PipeFrame(SeltetraApplication application) 
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast fails with ClassCastException if the application holds a different instrument
		// type, so the window only works for this instrument.
		protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(353, 119));
		// centra il pannello in modo da non ricalcolare le posizioni al variare
		// della risoluzione dello schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Integer division centres the window: on a 1920x1080 screen, x = (1920 - 353) / 2 = 783
		// and y = (1080 - 119) / 2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[1];
		// The grid has one row and one column, and a column weight of 1.0 gives the button panel
		// the whole extra width.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		// 1° pannello
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90, 25));
		btnPipeLaser.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent arg0) 
			{
				// A separate thread keeps the blocking wait in pipeLaser off the Swing event
				// thread, which would otherwise freeze the window for up to 10 seconds.
				new Thread(new Runnable() {
					public void run() {
						try {
							pipeLaser();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnPipeLaser);
		JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
		btnPipePSoc.setPreferredSize(new Dimension(90, 25));
		btnPipePSoc.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent arg0) 
			{
				new Thread(new Runnable() {
					public void run() {
						try {
							pipePSoC();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnPipePSoc);
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Runs on a background thread started by the button listener, until the call is notified or
	 * 10 seconds pass, so the window stays responsive.
	 */
	protected synchronized void pipeLaser()
	{
		// Uses absolute puts, so the buffer position stays at 0. pipePSoC builds the same two-byte
		// payload except that its first byte is 4 instead of 3.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)3);
		data.put(1, (byte)0);
		// Writes 2 bytes at the clock address plus 6. This frame is the last argument, so the
		// outcome comes back through commandNotification.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME, this));
		try 
		{
			// Gives up the frame's monitor while waiting, which lets commandNotification enter and
			// call notify.
			wait(10000);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
	protected synchronized void pipePSoC() 
	{
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)4);
		data.put(1, (byte)0);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME, this));
		try 
		{
			wait(10000);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) 
	{
		try 
		{
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) 
			{
				switch (event.getOpType()) 
				{
				default:
					break;
				}
			}
			// Runs whatever the error flags say, so a sender is released on a timeout, a bad
			// connection or a bad license as well as on success. notify wakes only one waiting
			// thread.
			notify();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Also notifies when reading the event throws, so the waiting sender is not left
			// waiting for the full 10 seconds.
			notify();
		}
	}
}
