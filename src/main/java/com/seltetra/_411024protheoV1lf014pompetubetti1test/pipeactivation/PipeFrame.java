/*
 * A small fixed-size window with two buttons, each of which writes a two-byte value into the
 * instrument's memory at the clock address plus 6. A click starts a background thread that queues
 * the write, then waits on the frame's own monitor for up to ten seconds. The frame passes itself
 * to each queued Call as its listener, so commandNotification runs when the command finishes and
 * wakes that waiter. The only shared state is the instrument, taken from the application, and the
 * frame's lock.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.pipeactivation;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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
import javax.swing.WindowConstants;

public class PipeFrame extends JFrame implements ICommandEventListener {
	
	/**
	 * Set in the constructor by casting the application's instrument, so construction throws
	 * ClassCastException if the instrument is of another type.
	 */
	ProtheoV1LF4PTU1T protheo;
	final SeltetraApplication application;

	public PipeFrame ( SeltetraApplication _application){
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		application = _application;
		this.protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();
	
		//* Settings frame for main window *
		setSize(new Dimension(353, 119));
		// Centres the window. For example, on a 1920x1080 screen x = (1920 - 353) / 2 = 783 and y
		// = (1080 - 119) / 2 = 480, using integer division.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);

		//* GUI creation *
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A grid with one cell. Column weight 1.0 gives that cell all the spare width.
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[1];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90, 25));
		btnPipeLaser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// The work runs on a new thread so the ten-second wait never blocks the Swing
				// event thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							pipeLaser();
						}catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnPipeLaser);

		JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
		btnPipePSoc.setPreferredSize(new java.awt.Dimension(90, 25));
		btnPipePSoc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				new Thread(new Runnable() {
					public void run() {
						try {
							pipePSoC();
						}catch (HeadlessException e) {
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
	 * Scrive in memoria dello strumento la modalità main pipe
	 */

	protected synchronized void pipeLaser()
	{
		// Absolute puts leave the buffer position at 0, so all of bytes 3, 0 stay readable from
		// the start.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 3);
		data.put(1, (byte)0);

		// Passing this as the listener routes completion to commandNotification.
		protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteRAM_BE() ,protheo.getClockAddress()+6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME,this));
		try {
			// wait releases the lock, so commandNotification can enter. It returns on notify or
			// after 10000 ms, and neither case is told apart.
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scrive in memoria dello strumento la modalità main pipe 
	 */
	
	protected synchronized void pipePSoC()
	{
		ByteBuffer data = ByteBuffer.allocate(2);
		// Same write as pipeLaser, except the first byte is 4.
		data.put(0, (byte)4);
		data.put(1, (byte)0);
		
		protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteRAM_BE() ,protheo.getClockAddress()+6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME,this));
		try {
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized because notify needs the monitor. The switch only has a default case, so every
	 * outcome, good or bad, just wakes one waiting thread.
	 */
	public synchronized void commandNotification(CommandEvent _event) {
		try {
			if(!_event.isBadConnection() && !_event.isBadLicense() && !_event.isTimeOut()){
				switch(_event.getOpType()){
					default:
					{
						break;
					}

				}
			}
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Also notifies here, so a waiter is released even when reading the event throws.
			this.notify();
		}
	}

}
