/*
 * Shows a small fixed-size window with two buttons that each send a two-byte write to the
 * instrument and then wait for its reply. Each button starts a background thread that runs
 * pipeLaser or pipePSoC. These queue a Call at the clock address plus 6 with this frame as
 * listener, then wait on the frame's monitor. commandNotification receives the reply and calls
 * notify, which wakes the waiting thread before its 10 s timeout. All three methods are
 * synchronized on the frame, which wait and notify require.
 */
package com.seltetra._411101protheoonev2.pipeActivation;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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

	ProtheoOneV2 laserOne;
	final SeltetraApplication application;

	public PipeFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoOneV2; any other type
		// throws ClassCastException while the frame is being built.
		laserOne = (ProtheoOneV2) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on screen, for example on a 1920x1080 screen x = (1920 - 353) / 2 =
		// 783 and y = (1080 - 119) / 2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[] { 0 };
		// One row and one column; the weight of 1.0 gives the column any extra width.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90, 25));
		btnPipeLaser.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A separate thread is needed because pipeLaser can wait up to 10 s, and running
				// it on the event thread would freeze the window for that time.
				new Thread(new Runnable() {
					public void run() {
						try {
							pipeLaser();
						} catch (HeadlessException ex) {
							ex.printStackTrace();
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
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						try {
							pipePSoC();
						} catch (HeadlessException ex) {
							ex.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnPipePSoc);
		getContentPane().add(buttonPanel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Writes the two-byte value {3, 0} at offset 6 from the clock address, then blocks for up to
	 * 10 s on this frame's monitor until commandNotification calls notify. It runs on a
	 * background thread started by the button, so the window is not blocked while it waits.
	 */
	protected synchronized void pipeLaser() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 3);
		data.put(1, (byte) 0);
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(),
				laserOne.getClockAddress() + 6, 2, data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME,
				this));
		try {
			// wait releases the monitor so the synchronized commandNotification can enter and
			// notify; if no reply arrives, it simply returns after 10 s.
			this.wait(10000);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same sequence as pipeLaser, but the first byte written is 4 instead of 3.
	 */
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 4);
		data.put(1, (byte) 0);
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(),
				laserOne.getClockAddress() + 6, 2, data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME,
				this));
		try {
			this.wait(10000);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// The switch has no cases, so this check never changes what happens; notify is reached
			// either way.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {

				}
			}
			// Wakes the thread waiting in pipeLaser or pipePSoC, whatever the result of the
			// command.
			notify();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Notifies on failure too, so an exception here does not leave the waiting thread
			// blocked for the full timeout.
			notify();
		}
	}

}
