/*
 * Shows a small, centred, fixed-size window with two buttons that each write a two-byte pipe
 * selector value (3 or 4) to instrument RAM six bytes past the clock address. A click starts a new
 * thread that calls a synchronized method, which queues a Call naming this frame as its listener
 * and then waits up to 10 s on the frame's monitor. When commandNotification is invoked, it takes
 * the same monitor and notifies the waiter whatever the outcome, so the wait ends early instead of
 * timing out.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.pipeactivation;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_PipeFrame extends JFrame implements ICommandEventListener {
	
	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
	final SeltetraApplication application;

	/**
	 * Create the frame.
	 */
	public ProtheoOneV2LM1PTU2T_PipeFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// The cast requires the application's instrument to be this model; any other instrument
		// type throws ClassCastException here.
		this.protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(353,119));
		// Centres the window using integer division, e.g. a 1920x1080 screen gives x =
		// (1920-353)/2 = 783 and y = (1080-119)/2 = 480.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(false);

		// One row and one column; the column weight of 1.0 gives the button panel all extra width.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0};
		gridBagLayout.rowHeights = new int[]{0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90,25));
		btnPipeLaser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Because wait releases the monitor, a second click while one call is pending can
				// enter either method and queue its own call, and each notify wakes only one
				// waiting thread.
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
		btnPipePSoc.setPreferredSize(new Dimension(90,25));
		btnPipePSoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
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
		
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
	}
	
	// Writes the pipe selector (3 = laser) right after the clock area and waits for the reply
	protected synchronized void pipeLaser()
	{
		// wordLength matches the two buffer bytes: byte 0 holds selector 3 and byte 1 is zero. The
		// absolute put calls leave the buffer position at 0.
		int wordLength = 2;
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 3);
		data.put(1, (byte) 0);
		// The target address is the clock address plus 6, and the call is tagged WRITE_DATETIME,
		// so commandNotification sees that operation type.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUwriteRAM_BE(), (protheoOneV2LM1PTU2T.getClockAddress() + 6L), wordLength, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		try {
			// Holds the monitor only until wait releases it, so commandNotification can enter and
			// notify; the buttons call it on a background thread, so the Swing event thread is
			// not frozen while it waits up to 10 s.
			this.wait(10000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	
	// Writes the pipe selector (4 = PSoC) right after the clock area and waits for the reply
	protected synchronized void pipePSoC()
	{		
		// Same sequence as pipeLaser, except byte 0 is selector 4.
		int wordLength = 2;
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 4);
		data.put(1, (byte) 0);
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUwriteRAM_BE(), (protheoOneV2LM1PTU2T.getClockAddress() + 6L), wordLength, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		try {
			// On timeout, wait simply returns, so the caller cannot tell a timeout from a
			// notification.
			this.wait(10000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		
		try {
			// Bad connection, bad license and timeout results skip the switch, but they still
			// reach notify below.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				switch (event.getOpType())
				{
				case WRITE_DATETIME:{
						
					break;
					}
				default:
					break;
				}
			}
			
			// Wakes one thread waiting in pipeLaser or pipePSoC on this frame's monitor.
			this.notify();
		
		} catch (Exception e) {
			e.printStackTrace();
			// Notifies in the error path too, so a waiter is released at once and not held for the
			// full 10 s.
			this.notify();
		}
	}
	
	
}
