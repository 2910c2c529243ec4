/*
 * Shows a small, fixed-size window with two buttons that each queue a two-byte RAM write to the
 * application's instrument and then wait for the result on a background thread. Each click starts
 * a new thread that calls pipeLaser or pipePSoC. These build the payload, enqueue a Call that
 * names this frame as its listener, and wait on the frame's monitor for up to ten seconds.
 * commandNotification calls notify to release that wait, whether the event reports success,
 * failure or an exception.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.pipeactivation;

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
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ProtheoOneV2LM1PTU2T1C_PipeFrame  extends JFrame implements ICommandEventListener{

	ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;

	final SeltetraApplication application;
	
	public ProtheoOneV2LM1PTU2T1C_PipeFrame(final SeltetraApplication app) {
		//createUI
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application=app;
		// The cast throws ClassCastException if the application holds any other instrument type,
		// so the frame can only be built for this instrument.
		protheoOneV2LM1PTU2T1C=(ProtheoOneV2LM1PTU2T1C)app.getInstrumentFromApplication();

		// The size must be set before the centering below, because it reads getSize.
		setSize(new Dimension(353, 119));
		//centra la window
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// On a 1920x1080 screen, x = (1920-353)/2 = 783 and y = (1080-119)/2 = 480.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		
		setResizable(false);
		
		//creo il fuso ad GridBagLayout
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single row and a single column; the column weight of 1.0 gives the panel all extra
		// width.
		gridBagLayout.rowWeights = new double[]{0.0};
		gridBagLayout.rowHeights = new int[1];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		JPanel pnl = new JPanel(new FlowLayout());
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90,25));
		btnPipeLaser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// A fresh thread per click keeps the ten-second wait off the Swing event thread;
				// only HeadlessException is caught there.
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
		pnl.add(btnPipeLaser);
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
		pnl.add(btnPipePSoc);
		getContentPane().add(pnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));		
	}

	protected synchronized void pipeLaser() 
	{
		// Absolute puts leave the position at 0 and the limit at 2, so both bytes stay readable.
		// The first byte is 3 here and 4 in pipePSoC; the second is 0 in both.
		ByteBuffer data=ByteBuffer.allocate(2);
		data.put(0,(byte)3);
		data.put(1,(byte)0);
		// The write goes to the clock address plus 6, with a length of 2 that matches the buffer,
		// and this frame is passed as the Call's listener.
		protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T1C.getProductCode(),protheoOneV2LM1PTU2T1C.HUwriteRAM_BE(),protheoOneV2LM1PTU2T1C.getClockAddress()+6,2,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME,this));
		try {
			// Blocks the caller for up to 10 seconds, holding this frame's monitor, until
			// commandNotification calls notify(). The buttons call it on a background thread, so
			// the Swing event thread is not frozen.
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected synchronized void pipePSoC() 
	{
		ByteBuffer data=ByteBuffer.allocate(2);
		data.put(0,(byte)4);
		data.put(1,(byte)0);
		protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T1C.getProductCode(),protheoOneV2LM1PTU2T1C.HUwriteRAM_BE(),protheoOneV2LM1PTU2T1C.getClockAddress()+6,2,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME,this));
		try {
			// As in pipeLaser, the wait ends either at notify or after 10000 ms.
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		// wakes up the thread waiting in pipeLaser/pipePSoC once the command has completed
		try{
			// elaboro la condizione
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				switch(event.getOpType())
				{
					case WRITE_DATETIME:
						break;
	
					default:
						//do nothing
				}
			}
			// notify wakes at most one thread waiting on this frame; with none waiting it has no
			// effect.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// The exception path notifies as well, so a waiting caller is released before its
			// timeout.
			notify();
		}
	}


}
