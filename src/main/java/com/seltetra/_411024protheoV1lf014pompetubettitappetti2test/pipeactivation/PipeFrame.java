/*
 * Shows a small, centred, fixed-size window with two buttons. Each button queues a two-byte RAM
 * write to the instrument at its clock address plus 6, then waits for a command notification.
 * pipeLaser and pipePSoC lock the frame and wait up to 10 seconds, and commandNotification, on the
 * same lock, calls notify on every path to release a waiter. The constructor casts the
 * application's instrument to ProtheoV1LF4PTT2T, so any other instrument type throws
 * ClassCastException.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.pipeactivation;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class PipeFrame extends JFrame implements ICommandEventListener {
	
	ProtheoV1LF4PTT2T protheo;
	final SeltetraApplication application;
	
	public PipeFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        
		this.application = application;		
		this.protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(353, 119));
		
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window: on a 1920x1080 screen, x = (1920 - 353) / 2 = 783 and y = (1080 -
        // 119) / 2 = 480 with integer division.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        
        this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single-row, single-column grid, where the column weight of 1.0 gives that column any
		// extra width.
		gridBagLayout.rowWeights = new double[] {0.0};
		gridBagLayout.rowHeights = new int[1];
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());		
		
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90, 25));
		btnPipeLaser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Without this thread the wait inside pipeLaser would freeze the Swing event
				// thread, and with it the whole window, for up to 10 seconds.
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
		btnPipePSoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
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
				
		GridBagConstraints g = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0);
		getContentPane().add(buttonPanel, g);
		
	}
	
	protected synchronized void pipeLaser() {
		// Absolute puts leave the position at 0 and the limit at 2, so both bytes stay readable
		// for the two-byte write below.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)3);
		data.put(1, (byte)0);
				
		protheo.addCallToProcessingQueue(
				new Call(true, 
						protheo.getProductCode(), 
						protheo.HUwriteRAM_BE(), 
						protheo.getClockAddress() + 6L, 
						2, 
						data, 
						application.getLoggedUser(), 
						FUNCTION_TYPE.WRITE_DATETIME, 
						this));
		
		// Blocks the calling thread (a background thread started by the button) for up to 10
		// seconds; wait releases this frame's monitor so commandNotification can enter and notify.
		try {
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		// Same write as pipeLaser except for the first byte, so the buttons differ only in the
		// value sent.
		data.put(0, (byte)4);
		data.put(1, (byte)0);
		
		protheo.addCallToProcessingQueue(
				new Call(true, 
						protheo.getProductCode(), 
						protheo.HUwriteRAM_BE(), 
						protheo.getClockAddress() + 6L, 
						2, 
						data, 
						application.getLoggedUser(), 
						FUNCTION_TYPE.WRITE_DATETIME, 
						this));
		
		try {
			// Returns on notify or after 10 seconds with no way to tell which, and an interrupt is
			// only logged, so the method simply ends either way.
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	//****************************************************************************************************************
	//Command Events
	@Override
	public synchronized void commandNotification(CommandEvent evt) {
		try {
			if (evt.isBadConnection() || evt.isBadLicense() || evt.isTimeOut()) {
				// notify wakes only one thread, so if both buttons' threads are waiting on the
				// frame, only one of them is released here.
				notify();
				return;
			}
			else {
				// With only a default case, every op type reaches the notify below.
				switch (evt.getOpType()) {
                
				default:
					break;
				}				
			}
			notify();
		} catch (Exception e) {
			// A failure while reading the event still notifies, so a waiting button thread is not
			// left to run out its full 10 seconds.
			e.printStackTrace();
			notify();
		}
	}

}
