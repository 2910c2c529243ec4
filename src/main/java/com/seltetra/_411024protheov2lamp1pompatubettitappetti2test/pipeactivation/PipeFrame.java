/*
 * A fixed-size window with two buttons, each of which starts a background thread that queues a
 * two-byte write to the instrument and then waits for its reply. Both write methods queue a Call
 * that names this frame as its listener, then wait on the frame's own monitor.
 * commandNotification, synchronized on the same monitor, calls notify in its finally block and so
 * wakes one waiting thread; otherwise the wait ends after ten seconds.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.pipeactivation;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PipeFrame extends JFrame implements ICommandEventListener {
	//this class is to run some test, do not use this template to implement any functionality!
	ProtheoV2LM1PTT2T protheo;
	final SeltetraApplication application;
	public PipeFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast throws ClassCastException if the application's instrument is of another type.
		this.protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();			
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();		
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window, e.g. on a 1920x1080 screen x = (1920 - 353) / 2 = 783 and y = (1080
		// - 119) / 2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] {0};
		gridBagLayout.rowHeights = new int[1];
		// One row and one column; only the column takes extra width.
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);		
		JPanel buttonPanel = new JPanel(new FlowLayout());		
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new java.awt.Dimension(90, 25));
		btnPipeLaser.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent action) {
				// The work runs off the Swing event thread, so the ten-second wait in pipeLaser
				// does not freeze the window.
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
		btnPipePSoc.setPreferredSize(new java.awt.Dimension(90, 25));
		btnPipePSoc.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent action) {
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
				0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
	}	
	/**
	 * Blocks the calling thread, a background thread started by the button, for up to 10 seconds
	 * or until commandNotification calls notify on this frame.
	 */
	protected synchronized void pipeLaser() {
		// Absolute puts fill both bytes and leave the buffer's position at 0.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x03);
		data.put(1, (byte) 0x00);
		// The write targets two bytes at the clock address plus 6, and passing this makes the
		// frame the listener that commandNotification serves.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));				
		try {
			// wait releases the monitor while blocked, so commandNotification can enter and
			// notify.
			wait(10*1000);//10 sec
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Works like pipeLaser, but the first byte written is 0x04 instead of 0x03.
	 */
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x04);
		data.put(1, (byte) 0x00);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));				
		try {
			wait(10*1000);//10 sec
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
	}		
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Connection, licence and timeout failures return early, and the finally block still
			// notifies.
			if(event.isBadConnection()||event.isBadLicense()||event.isTimeOut()) {
				return;
			}
			switch(event.getOpType()) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Being in finally, notify runs on every event, including early returns and caught
			// exceptions, so a waiting thread is not held for the full ten seconds.
			notify();
		}
	}
}
