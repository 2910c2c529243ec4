package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.pipeactivation;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_PipeFrame extends JFrame implements ICommandEventListener {
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;
	final SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_PipeFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		// The cast assumes the application's current instrument is this model; any other
		// instrument throws ClassCastException when the frame is built.
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(353, 119));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); // Recupera la dimensione dello schermo
		int w = this.getSize().width;
		int h = this.getSize().height;

		// Centres the 353x119 window: on a 1920x1080 screen, x = (1920 - 353) / 2 = 783 and y =
		// (1080 - 119) / 2 = 480.
		int x = (dim.width - w) / 2; // Coordinata X di inizio finestra,
										// calcolata in modo da centrare la
										// finestra sullo schermo
		int y = (dim.height - h) / 2; // Coordinata Y di inizio finestra,
										// calcolata in modo da centrare la
										// finestra sullo schermo

		this.setLocation(x, y); // Imposta la x,y se la finestra
		
		// Fixed size keeps the centring above and the 90x25 buttons laid out as computed.
		setResizable(false);

		GridBagLayout pipeFrameLayout = new GridBagLayout();
		pipeFrameLayout.rowWeights = new double[] { 0.0 };
		pipeFrameLayout.rowHeights = new int[] { 0 };
		pipeFrameLayout.columnWeights = new double[] { 1.0 };
		pipeFrameLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(pipeFrameLayout);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		
		JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
		btnPipeLaser.setPreferredSize(new Dimension(90,25));
		btnPipeLaser.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							pipeLaser();
						} catch (final HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		buttonPanel.add(btnPipeLaser);
		
		JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
		btnPipePSoc.setPreferredSize(new Dimension(90,25));
		btnPipePSoc.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							pipePSoC();
						} catch (final HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		buttonPanel.add(btnPipePSoc);

		getContentPane().add(buttonPanel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
	}
	
	/**
	 * Writes the two bytes {3, 0} at clock address + 6; the PSoC variant differs only in the first
	 * byte (4), so both share one register.
	 */
	protected synchronized void pipeLaser() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)3);
		data.put(1, (byte)0);
		
		// The Call is queued with this frame as its listener, which is what later drives
		// commandNotification and releases the wait below.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
				protheoOneV2LM1PTU2T.HUwriteRAM_BE(), protheoOneV2LM1PTU2T.getClockAddress() + 6, 2, data,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		// waits until commandNotification releases it or the timeout expires
		try {
			// Runs on the background thread started by the button, until commandNotification
			// calls notify or 10000 ms pass; wait releases this frame's monitor so the
			// notification can enter.
			wait(10000);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	protected synchronized void pipePSoC() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)4);
		data.put(1, (byte)0);
		
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
				protheoOneV2LM1PTU2T.HUwriteRAM_BE(), protheoOneV2LM1PTU2T.getClockAddress() + 6, 2, data,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		// waits until commandNotification releases it or the timeout expires
		try {
			wait(10000);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Bad connection, bad license and timeout all fall through to the same notify, so the
			// caller cannot tell failure from success.
			if ((event.isBadConnection()) || (event.isBadLicense()) || (event.isTimeOut())) {
				// errors are not handled here; the waiting caller is only released
			} else {
				switch (event.getOpType()) {
				default:
					break;
				}
			}

			// notify del wait se presente:
			notify();
		} catch (final Exception e) {
			e.printStackTrace();
			// Repeats the release so an exception thrown while reading the event still wakes the
			// waiting button handler instead of leaving it blocked for the full timeout.
			notify(); // da fare sempre!
		}
	}

}
