/*
 * A five-button Swing window that sends single-command writes to the instrument held by the
 * application. The constructor takes the instrument from the application, centres the frame on the
 * screen and wires each button to one method. Each method fills a two-byte buffer whose first byte
 * is the command code, then queues a Call that writes it at the instrument's clock address plus 6.
 * The frame passes itself to each Call as the listener, and commandNotification receives events
 * only through that role.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.test;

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

/**
 * Implements ICommandEventListener so each queued Call can take this frame as its event listener.
 */
public class TestFrame extends JFrame implements ICommandEventListener {
	/**
	 * Set once in the constructor by a cast, which throws ClassCastException if the application
	 * holds a different instrument type.
	 */
	ProtheoV1LF1PTU2T protheo;
	final SeltetraApplication application;

	public TestFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Test"));
		setIconImage(SeltetraMainFrame.getWindowIcon()); 
		

		this.application = application;

		protheo = (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(353, 119));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Determine the new location of the window
		int w = getSize().width;
		int h = getSize().height;
		// The centring math reads the size set just above, so setSize must come first; on a
		// 1920x1080 screen, x = (1920 - 353) / 2 = 783 and y = (1080 - 119) / 2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		// Move the window
		this.setLocation(x, y);
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One row and one column make a single-cell grid; the column weight of 1.0 gives all extra
		// width to that cell.
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.rowHeights = new int[1];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		JButton btnTestLaserOn = new JButton(SeltetraApplication.getInstance().getStringTranslation("test LaserOn"));
		btnTestLaserOn.setPreferredSize(new Dimension(90, 25));
		// Each listener catches only HeadlessException; any other runtime exception from the
		// queueing call reaches the event dispatch thread uncaught.
		btnTestLaserOn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					testLaserOn();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnTestLaserOn);

		JButton btnTestLaserOff = new JButton(SeltetraApplication.getInstance().getStringTranslation("test LaserOff"));
		btnTestLaserOff.setPreferredSize(new Dimension(90, 25));
		btnTestLaserOff.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					testLaserOff();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnTestLaserOff);

		// Line on Button
		JButton btnLineON = new JButton(SeltetraApplication.getInstance().getStringTranslation("Test Line ON"));
		btnLineON.setPreferredSize(new Dimension(90, 25));
		btnLineON.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					testLineOn();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnLineON);

		// Line off Button
		JButton btnTestLineOFF = new JButton(SeltetraApplication.getInstance().getStringTranslation("Test Line OFF"));
		btnTestLineOFF.setPreferredSize(new Dimension(90, 25));
		btnTestLineOFF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					testLineOff();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnTestLineOFF);

		// Toggle pump Button
		JButton btnTogglePump = new JButton(SeltetraApplication.getInstance().getStringTranslation("Toggle Pump"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					togglePump();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnTogglePump);

		// The button panel fills cell (0,0) in both directions with a 2-pixel inset; FlowLayout
		// wraps the five 90-pixel buttons when the frame is too narrow.
		this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}

	protected void testLineOn() {
		// Absolute puts leave the position at 0 and the limit at 2, so both bytes stay readable by
		// whatever consumes the buffer.
		ByteBuffer data = ByteBuffer.allocate(2);

		data.put(0, (byte) 11);
		data.put(1, (byte) 00);
		
		// The length argument 2 matches the buffer size, and the target address is the clock
		// address plus 6. The call carries the logged user and this frame as its listener.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L,
				2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));		
	}

	protected void testLineOff() {
		ByteBuffer data = ByteBuffer.allocate(2);

		// Same write as testLineOn; only the command byte differs (12 instead of 11).
		data.put(0, (byte) 12);
		data.put(1, (byte) 00);
		
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L,
				2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));		
	}

	protected void testLaserOn() {
		ByteBuffer data = ByteBuffer.allocate(2);

		// Command byte 9; the address, length and call tag match the other buttons.
		data.put(0, (byte) 9);
		data.put(1, (byte) 00);
		
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L,
				2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));		
	}

	protected void testLaserOff() {
		ByteBuffer data = ByteBuffer.allocate(2);

		// Command byte 10, sent to the same clock address plus 6.
		data.put(0, (byte) 10);
		data.put(1, (byte) 00);
		
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L,
				2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));		
	}

	protected void togglePump() {
		ByteBuffer data = ByteBuffer.allocate(2);

		// Command byte 8. The method writes the same command each time and keeps no on/off state,
		// so any toggling depends on the instrument.
		data.put(0, (byte) 8);
		data.put(1, (byte) 00);
		
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L,
				2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));		
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Events flagged as bad connection, bad license or timeout are dropped without notice;
			// an exception thrown while reading the event is only printed.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {

				// Every op type reaches the default branch, so a successful event leaves the frame
				// unchanged.
				switch (event.getOpType()) {

				default:
					break;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
