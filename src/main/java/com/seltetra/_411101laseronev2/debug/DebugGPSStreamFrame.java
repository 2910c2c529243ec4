/*
 * Asks a Laseronev2 to stream stored GPS data and counts what arrives. send packs the start
 * address, block size and block count from the three text fields into a 12-byte command written to
 * the instrument's command address, and toggleGPS writes a 2-byte toggle command the same way.
 * Replies to these writes come back to the frame's own commandNotification, which only logs them.
 * Incoming stream events go to a separate StreamHandler, registered on the instrument while the
 * window is open.
 */
package com.seltetra._411101laseronev2.debug;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.InstrumentCommand;
import com.seltetra.main.utils.Log;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public class DebugGPSStreamFrame extends JFrame implements ICommandEventListener {

	final SeltetraApplication application;

	Laseronev2 laserOne;
	private JTextField txtStartAddress;
	private JTextField txtBlockSize;
	private JTextField txtBlockCount;
	private JButton sendButton;
	private JButton toggleButton;
	
	private StreamHandler streamHandler;

	/**
	 * Counts INCOMING_STREAM_DATA events and logs every event it receives; the Start handler
	 * resets the count so it covers one request.
	 */
	private class StreamHandler implements ICommandEventListener {
		private int count = 0;
		public void reset() {
			this.count = 0;
		}
		@Override
		public void commandNotification(CommandEvent event) {
			if (event.getOpType() == FUNCTION_TYPE.INCOMING_STREAM_DATA) {
				count++;
			}
			// Every op type is logged, and the count shown already includes the current event.
			Log.getLog().trace(Log.DEBUG, "Received CommandEvent %s %d " , event.toString(), this.count);
		}		
	}
	
	public DebugGPSStreamFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Laser Debug"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		laserOne = (Laseronev2) application.getInstrumentFromApplication();
		this.setSize(new Dimension(400, 330));
		// Centres the frame: on a 1920x1080 screen the 400x330 frame gets x = 760 and y = 375.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlRow1 = addStartAddress();
		JPanel pnlRow2 = addBlockSize();
		JPanel pnlRow3 = addBlockCount();

		JPanel pnlButton = new JPanel(new FlowLayout());

		sendButton = new JButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		sendButton.setPreferredSize(new Dimension(90, 25));
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The count is reset before the request is queued, so events of the new stream are
				// not added to the previous total.
				streamHandler.reset();
				send();
			};
		});
		pnlButton.add(sendButton);
		sendButton.setEnabled(true);

		toggleButton = new JButton(SeltetraApplication.getInstance().getStringTranslation("Toggle"));
		toggleButton.setPreferredSize(new Dimension(90, 25));
		toggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleGPS();
			};
		});
		pnlButton.add(toggleButton);

		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlButton, 0, 3, 1, 1);

		this.streamHandler = new StreamHandler();
		// The stream listener is registered only while the window is open
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Pairs with the add in windowOpened; the text fields go back to their defaults
				// before dispose.
				laserOne.removeCommandEventListener(streamHandler);
				txtBlockCount.setText("1");
				txtBlockSize.setText("528");
				txtStartAddress.setText("0");
				DebugGPSStreamFrame.this.dispose();
			}

			@Override
			public void windowOpened(WindowEvent evt) {
				laserOne.addCommandEventListener(streamHandler);
			}

		});

	}

	protected void toggleGPS() {
		// Two bytes: the toggle command code, then a zero byte.
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.put(0, (byte) InstrumentCommand.CMD_PROTO_GPS_TOGGLE.value);
		bb.put(1, (byte) 0);
		// Written with this frame as listener, so its reply is only logged by commandNotification.
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), 2, bb,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE_TOGGLE_GPS, this));
	}

	protected JPanel addStartAddress() {
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS Memory Address"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);

		txtStartAddress = new JTextField();
		txtStartAddress.setColumns(10);
		pnlRow1.add(txtStartAddress);
		txtStartAddress.setText("0");
		return pnlRow1;
	}

	protected JPanel addBlockSize() {
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Block Size"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);

		txtBlockSize = new JTextField();
		txtBlockSize.setColumns(10);
		pnlRow1.add(txtBlockSize);
		txtBlockSize.setText("528");
		return pnlRow1;
	}

	protected JPanel addBlockCount() {
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Block count"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);

		txtBlockCount = new JTextField();
		txtBlockCount.setColumns(10);
		pnlRow1.add(txtBlockCount);
		txtBlockCount.setText("1");
		return pnlRow1;
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	protected void send() {
		try {
			// parseUnsignedLong rejects empty text, a minus sign or non-digits with
			// NumberFormatException, and the empty catch then sends nothing.
			long address = Long.parseUnsignedLong(txtStartAddress.getText());
			long blocksize = Long.parseUnsignedLong(txtBlockSize.getText());
			long blockcount = Long.parseUnsignedLong(txtBlockCount.getText());
			ByteBuffer data = ByteBuffer.allocate(12);
			data.put(0, (byte)InstrumentCommand.CMD_STREAM_GPS_DATA.value);
			data.put(1, (byte) 0);
			data.put(2, (byte) 0x12);
			data.put(3, (byte) 0x34);
			// The address goes out in four bytes, top byte first, so only its low 32 bits are
			// sent; address 4096 gives 00 00 10 00 in bytes 4 to 7.
			data.put(4, (byte) (address >>> 24));
			data.put(5, (byte) (address >>> 16));
			data.put(6, (byte) (address >>> 8));
			data.put(7, (byte) (address));
			// Size and count each keep only their low 16 bits, high byte first: the default size
			// 528 becomes 02 10 and count 1 becomes 00 01.
			data.put(8, (byte) (blocksize >>> 8));
			data.put(9, (byte) (blocksize));
			data.put(10, (byte) (blockcount >>> 8));
			data.put(11, (byte) (blockcount));

			// Twelve bytes written as WRITE_COMMAND; the reply to this write comes to this frame's
			// commandNotification.
			laserOne.addCallToProcessingQueue(
					new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), 12, data,
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
			} catch (NumberFormatException e) {

			}
		
	}


	@Override
	public void commandNotification(CommandEvent event) {
		// Only logs; this frame takes no data from the replies to send or toggleGPS.
		Log.getLog().trace(Log.DEBUG,"Received CommandEvent %s", event.toString());
	}

}
