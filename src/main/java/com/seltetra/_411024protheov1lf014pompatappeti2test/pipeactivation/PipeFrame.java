/*
 * Shows a small centred window with two buttons. Each button queues a two-byte RAM write to the
 * instrument at its clock address plus 6: the first byte is 3 for the laser and 4 for the PSoC,
 * and the second byte is 0. Each click runs on its own thread, which then waits on this frame's
 * monitor. It resumes when commandNotification calls notify, or after 10 seconds. The instrument
 * is read once in the constructor and reused for every write.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.pipeactivation;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

	ProtheoV1LF4PTA2T protheo;
	final SeltetraApplication application;

	public PipeFrame(SeltetraApplication caller) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = caller;
		// The application's instrument must be a ProtheoV1LF4PTA2T; any other type makes this cast
		// throw while the frame is being built.
		this.protheo = (ProtheoV1LF4PTA2T) caller.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the frame on the screen; on a 1920x1080 screen, x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		
		// One row and one column; the column weight of 1.0 lets the button panel take the window's
		// spare width.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0};
		gridBagLayout.rowHeights = new int[1];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanel = new JPanel (new FlowLayout());
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension (90,25));
		btnPipeLaser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new thread is started per click, so repeated clicks can each be queued and
				// waiting at the same time.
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
		JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
		btnPipePSoc.setPreferredSize(new Dimension (90,25));
		btnPipePSoc.addActionListener(new ActionListener() {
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
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));

	}

	protected synchronized void pipeLaser() {
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute puts leave the buffer position at 0 and the limit at 2, so the buffer still
		// spans both bytes.
		data.put(0, (byte) 3);
		data.put(1, (byte) 0);
		// The length argument 2 matches the buffer size, and the frame itself is passed as the
		// final argument.
		protheo.addCallToProcessingQueue(new Call(true,
				protheo.getProductCode(),
				protheo.HUwriteRAM_BE(),
				protheo.getClockAddress()+6,
				2,
				data,
				application.getLoggedUser(),
				FUNCTION_TYPE.WRITE_DATETIME,
				this));
		// released by commandNotification, or after the timeout
		try {
			// The wait runs on the monitor of this frame, and commandNotification must take the
			// same monitor to notify, so the caller blocks for up to 10 seconds unless the
			// notification arrives first. The button listener runs this on a background thread,
			// so the Swing event thread is not blocked.
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
	}
	
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		// Same request as pipeLaser, except the first byte is 4 instead of 3.
		data.put(0, (byte) 4);
		data.put(1, (byte) 0);
		protheo.addCallToProcessingQueue(new Call(true,
				protheo.getProductCode(),
				protheo.HUwriteRAM_BE(),
				protheo.getClockAddress()+6,
				2,
				data,
				application.getLoggedUser(),
				FUNCTION_TYPE.WRITE_DATETIME,
				this));
		// released by commandNotification, or after the timeout
		try {
			// Waiting releases the frame's monitor, so another pipe call or a notification can
			// take it meanwhile.
			wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Neither branch examines the result: the error branch is empty and the switch only
			// has a default, so every event ends in notify.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
			} else {
				switch (event.getOpType()) {
				default:
					break;
				}
			}
			// Wakes one thread waiting on this frame, if there is one.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Notifies on the exception path as well, so the waiting thread is released at once
			// rather than after the 10-second timeout.
			notify();
		}
	}
	
}
