/*
 * Shows a small fixed-size window with two buttons, each of which queues one two-byte RAM write to
 * the application's instrument and then blocks a background thread until the instrument's reply
 * arrives through commandNotification or ten seconds pass. The two writes differ only in their
 * first byte, 0x03 or 0x04. The frame's own monitor links the sending methods to
 * commandNotification, which wakes the waiting thread.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.pipeactivation;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

	ProtheoV1LF1PTT2T protheo;
	final SeltetraApplication application;


	public PipeFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of any other type.
		this.protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Integer division centres the frame; on a 1920 by 1080 screen x = (1920 - 353) / 2 = 783
		// and y = (1080 - 119) / 2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The layout has one row and one column, and the column weight of 1.0 gives that column
		// all extra width.
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[1];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		JButton btnPipeLaser = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90, 25));
		btnPipeLaser.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The write runs off the event dispatch thread because pipeLaser can block for up
				// to 10000 ms, which would otherwise freeze the window.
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

		JButton btnPipePSoc = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
		btnPipePSoc.setPreferredSize(new Dimension(90, 25));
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

		getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}

	/**
	 * Runs on a background thread started by the button, which waits until commandNotification
	 * calls notify or 10000 ms pass. Being synchronized on this frame
	 * pairs the wait below with the notify in commandNotification.
	 */
	protected synchronized void pipeLaser() {
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute puts leave the position at 0, so both bytes stay readable from the buffer's
		// start.
		data.put(0, (byte) 0x03);
		data.put(1, (byte) 0x00);
		// The call is queued while this thread holds the frame's monitor. A notification on
		// another thread must wait for that monitor until wait releases it, so it cannot be lost
		// before the wait starts.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L, 2, data,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		// wait until commandNotification answers or the timeout expires
		try {
			// Returns on notify, on timeout or on a spurious wakeup, and these cases are not told
			// apart.
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as pipeLaser, but byte 0 is 0x04. It blocks its background thread the same way
	 * for up to 10000 ms.
	 */
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x04);
		data.put(1, (byte) 0x00);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L, 2, data,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		// wait until commandNotification answers or the timeout expires
		try {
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
				switch (event.getOpType()) {
				default:
					break;
				}

			}
			// Notifies on every outcome, including bad connection, bad license and timeout, so the
			// waiting thread does not sit out the full 10000 ms.
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			// The catch notifies as well, so an exception while reading the event still releases
			// the waiting thread.
			this.notify();
		}
	}

}
