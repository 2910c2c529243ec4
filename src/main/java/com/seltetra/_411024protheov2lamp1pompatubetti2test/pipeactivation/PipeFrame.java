/*
 * Shows a small centred window with two buttons, each of which sends a two-byte command to the
 * connected instrument and then waits for its reply. A button press starts a new thread that calls
 * a synchronized send method. That method queues a Call writing the two bytes at the instrument's
 * clock address plus 6, with this frame as the listener. It then waits on the frame's monitor
 * until commandNotification, also synchronized, calls notify or 10 seconds pass.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.pipeactivation;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PipeFrame extends JFrame implements ICommandEventListener {

	ProtheoV2LM1PTU2T protheo;
	final SeltetraApplication application;
	
	public PipeFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The application's instrument must be a ProtheoV2LM1PTU2T, or this cast throws
		// ClassCastException and the frame is never built.
		protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();
		this.setSize(new java.awt.Dimension(353, 119));
		java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window using integer division; on a 1920x1080 screen, x = (1920-353)/2 = 783
		// and y = (1080-119)/2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		
		java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0};
		gridBagLayout.rowHeights = new int[1];
		// One row and one column; the column weight of 1.0 gives the button panel any spare width.
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new java.awt.FlowLayout());
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90, 25));
		btnPipeLaser.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// A separate thread keeps the Swing event thread free while pipeLaser blocks for
				// up to 10 seconds.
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
		btnPipePSoc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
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
		this.getContentPane().add(buttonPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2,
						2, 2), 0, 0));
	}

	// Writes the pipe command word at clock address + 6 and waits for the reply
	protected synchronized void pipeLaser() {
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute puts leave the buffer position at 0, so both bytes stay readable from the
		// start.
		data.put(0, (byte) 0x03);
		data.put(1, (byte) 0x00);
		// Passing this as the final argument is what routes the instrument's reply to
		// commandNotification.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE_DATETIME, this));
		try {
			// Runs on a background thread started by the button, until commandNotification
			// calls notify or 10 seconds pass; waiting releases this frame's monitor so the
			// notification can enter.
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as pipeLaser except that the first byte is 0x04 instead of 0x03.
	 */
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x04);
		data.put(1, (byte) 0x00);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE_DATETIME, this));
		try {
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A connection, licence or timeout failure skips the switch, but notify still runs, so
			// every event ends the wait.
			if (!(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())) {
				switch (event.getOpType()) {
				case WRITE_DATETIME:
					break;
				}
			}
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Notifies again here so that an exception while reading the event does not leave the
			// sender waiting the full 10 seconds.
			notify();
		}

	}
}
