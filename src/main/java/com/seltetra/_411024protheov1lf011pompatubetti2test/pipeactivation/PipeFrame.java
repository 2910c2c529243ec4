/*
 * Shows a small window with two buttons, each of which writes a two-byte pipe selector (3 or 4) to
 * the instrument that the application supplies. Each click starts its own thread, which calls a
 * synchronized method on this frame. That method queues a Call that names this frame as its
 * listener, then waits on the frame's monitor. The synchronized commandNotification wakes the
 * waiting thread when the instrument answers, so each write blocks its thread until a reply
 * arrives or ten seconds pass.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.pipeactivation;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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

	ProtheoV1LF1PTU2T protheo;
	final SeltetraApplication application;

	public PipeFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application holds a different instrument type,
		// so the frame cannot be built for other instruments.
		protheo = (ProtheoV1LF1PTU2T)
				application.getInstrumentFromApplication();

		// centre the window on screen
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		// Integer division rounds down; on a 1920x1080 screen this gives x = (1920 - 353) / 2 =
		// 783 and y = (1080 - 119) / 2 = 480.
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[1];
		// One row and one column; the column weight of 1.0 gives the button panel any extra width.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90, 25));
		btnPipeLaser.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// A separate thread keeps the Swing event thread free, since the ten-second wait
				// would otherwise freeze the window.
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

		getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));

	}

	// Writes the pipe selector value 3 at clock address + 6 and waits for the reply.
	protected synchronized void pipeLaser() 
	{

		// Absolute puts leave the buffer's position at 0, so both bytes stay readable from the
		// start: byte 0 is the selector and byte 1 is zero.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 3);
		data.put(1, (byte) 0);
		// Passing this as the listener routes the instrument's answer to commandNotification,
		// which ends the wait below; the length of 2 matches the buffer.
		protheo.addCallToProcessingQueue(new Call(true, protheo
				.getProductCode(), protheo.HUwriteRAM_BE(), protheo
				.getClockAddress() + 6, 2, data, application
				.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this)); 

		try {
			// Runs on a background thread started by the button. wait releases this monitor so
			// the synchronized commandNotification can run and notify; returns on the reply or
			// after 10 seconds, whichever comes first.
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	// Writes the pipe selector value 4 at clock address + 6 and waits for the reply.
	protected synchronized void pipePSoC() 
	{

		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 4);
		data.put(1, (byte) 0);
		protheo.addCallToProcessingQueue(new Call(true, protheo
				.getProductCode(), protheo.HUwriteRAM_BE(), protheo
				.getClockAddress() + 6, 2, data, application
				.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this)); 

		try {
			// Same timed wait as in pipeLaser: it ends when commandNotification calls notify or
			// after ten seconds.
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {

		try {

			if (!event.isBadConnection() && !event.isBadLicense()
					&& !event.isTimeOut()) {

				// Every operation type falls to the default branch, so a good reply only reaches
				// the notify below.
				switch (event.getOpType()) {

				default:
					break;
				}
			}

			// notify runs whether the reply was good or reported a bad connection, a bad license
			// or a timeout, so every reply releases a waiting write.
			notify();

		} catch (Exception e) {
			e.printStackTrace();
			// Notifying here as well keeps an exception from leaving the writing thread blocked
			// for the full ten seconds.
			notify();
		}

	}

}
