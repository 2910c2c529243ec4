/*
 * Shows a small fixed-size window with two buttons. Each button writes a two-byte value to the
 * instrument at its clock address plus 6: 3 for the laser button and 4 for the PSoC button, each
 * followed by a zero byte. Each click starts its own thread, which queues a Call with this frame
 * as listener and then waits on the frame for up to 10 s. commandNotification runs on the same
 * monitor and calls notify to wake a waiting sender.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.pipeactivation;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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
	// Instrument we are managing
	ProtheoV2LM1PTA1T protheo;

	final SeltetraApplication application;

	public PipeFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV2LM1PTA1T; any other type
		// throws ClassCastException while the frame is being built.
		protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window on the screen; for example, on a 1920x1080 screen x = (1920-353)/2 =
		// 783 and y = (1080-119)/2 = 480, with integer division.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The grid has one row and one column, and the column weight of 1.0 gives that column any
		// extra width.
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[1];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		{
			JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
			btnPipeLaser.setPreferredSize(new Dimension(90, 25));
			btnPipeLaser.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
					// The send runs on a new thread because pipeLaser waits for up to 10 s; on the
					// event dispatch thread that wait would freeze the window.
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
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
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
		}
		// Blocchi add
		getContentPane().add(buttonPanel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	protected synchronized void pipeLaser() {
		// Laser: 3
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute puts leave the buffer position at 0 and the limit at 2, so both bytes are
		// readable from the start.
		data.put(0, (byte) 3);
		// Padding
		data.put(1, (byte) 0x0);
		// Add call to queue
		protheo.addCallToProcessingQueue(
				new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		// Wait for the command notification
		try {
			// Blocks the button's background thread for up to 10000 ms, or until
			// commandNotification calls notify on this frame; the Call is created with this as its
			// listener, so that is the expected wake-up.
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like pipeLaser and shares its monitor, but sends 4 as the first byte.
	 */
	protected synchronized void pipePSoC() {
		// PSoC: 4
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 4);
		// Padding
		data.put(1, (byte) 0x0);
		// Add call to queue
		protheo.addCallToProcessingQueue(
				new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		// Wait for the command notification
		try {
			// A timeout and a notify both return normally, so the caller cannot tell whether a
			// reply came.
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Normal operation
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				// Look for specific result
				switch (event.getOpType()) {
				// The switch holds only an empty default, so every event reaches notify, whatever
				// its flags.
				default:
				}
			}
			// notify wakes only one thread waiting on this frame; if no thread is waiting, for
			// example because its 10 s wait has already ended, the notification has no effect.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// A second notify wakes the waiting sender even if reading the event threw.
			notify();
		}
	}
}
