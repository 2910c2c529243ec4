/*
 * A Swing window drives twelve digital outputs of the instrument. Each channel has a toggle button
 * and a text field, and the field text ("0" or "1") is the value that gets sent, while the button
 * label only follows it. Write copies all twelve texts into one DigitalOutput entry through
 * updateParameters, takes its ByteBuffer and queues a 12-byte write Call at the instrument's
 * digital output address. Timer Write does the same, then forces channel 7 off, pauses 200 ms and
 * queues a second write. Replies arrive in commandNotification, which does nothing for any
 * operation type.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.digitaloutput;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * The frame implements ICommandEventListener so that it can pass itself as the last argument of
 * every Call it queues.
 */
public class DigitalOutputFrame extends JFrame implements ICommandEventListener {
	/**
	 * Set once in the constructor by casting the application's instrument. If the application
	 * holds another instrument type, the constructor throws ClassCastException.
	 */
	ProtheoV1LF4PTT1T protheo;
	/**
	 * The initial 12-byte allocation is never sent, because write and timerwrite replace it with
	 * getParameters() before each queued Call.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * One entry is shared by write and timerwrite. updateParameters overwrites slots 0 to 11
	 * before each use, so every write reflects the fields as they are at that moment.
	 */
	DigitalOutput digitalOutputEntry = new DigitalOutput();

	/**
	 * These fields hold the channel values that are actually written. The user can type into them,
	 * and whatever text is there is passed to the entry unchanged.
	 */
	private JTextField txtdigitalOutput_0;
	private JTextField txtdigitalOutput_1;
	private JTextField txtdigitalOutput_2;
	private JTextField txtdigitalOutput_3;
	private JTextField txtdigitalOutput_4;
	private JTextField txtdigitalOutput_5;
	private JTextField txtdigitalOutput_6;
	private JTextField txtdigitalOutput_7;
	private JTextField txtdigitalOutput_8;
	private JTextField txtdigitalOutput_9;
	private JTextField txtdigitalOutput_10;
	private JTextField txtdigitalOutput_11;

	/**
	 * Only the labels of these buttons are kept in step with the fields. Their selected state is
	 * never read when building the data.
	 */
	private JToggleButton tgldigitalOutput_0;
	private JToggleButton tgldigitalOutput_1;
	private JToggleButton tgldigitalOutput_2;
	private JToggleButton tgldigitalOutput_3;
	private JToggleButton tgldigitalOutput_4;
	private JToggleButton tgldigitalOutput_5;
	private JToggleButton tgldigitalOutput_6;
	private JToggleButton tgldigitalOutput_7;
	private JToggleButton tgldigitalOutput_8;
	private JToggleButton tgldigitalOutput_9;
	private JToggleButton tgldigitalOutput_10;
	private JToggleButton tgldigitalOutput_11;
	/**
	 * Used to look up the instrument and, on every queued Call, to supply the logged user.
	 */
	final SeltetraApplication application;

	/**
	 * Builds the DIGITAL OUTPUT frame.
	 */
	public DigitalOutputFrame(final SeltetraApplication application) {

		// Closing disposes only this window and leaves the rest of the application running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast ties this frame to the ProtheoV1LF4PTT1T type, which supplies the product code,
		// write function and output address used by each Call.
		protheo = ((ProtheoV1LF4PTT1T) application.getInstrumentFromApplication());

		setSize(new Dimension(270, 270));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on the screen. For example, on a 1920x1080 screen with the 270x270
		// size, x = (1920-270)/2 = 825 and y = (1080-270)/2 = 405.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns form two side-by-side groups of label, toggle and field. Only the label
		// columns 0 and 3 have weight, so they absorb extra width when the window is resized.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1,
				0.0, 0.0 };
		// The 60 and 30 are minimum widths for the toggle and field columns in each group.
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		// Rows 0 to 5 hold the channels and row 6 holds the button panel. With all row weights at
		// zero, extra height is left unused.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);

		tgldigitalOutput_0 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		// The listener refers to txtdigitalOutput_0, which is only assigned further down. This
		// works because the listener runs on a click, after the constructor has finished.
		tgldigitalOutput_0.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Any text other than exactly "0" counts as on. So "1" becomes "0"/OFF, "0"
				// becomes "1"/ON, and typed text such as "5" or "" is reset to "0"/OFF.
				if (txtdigitalOutput_0.getText().equals("0")) {
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		// Starting at "0" matches the initial OFF label on the toggle.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);

		// Channels 1 to 11 repeat the channel 0 pattern, and each listener touches only its own
		// button and field.
		tgldigitalOutput_1 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_1.getText().equals("0")) {
					txtdigitalOutput_1.setText("1");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_1.setText("0");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_1 = new JTextField("0");
		txtdigitalOutput_1.setColumns(10);

		tgldigitalOutput_2 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_2.getText().equals("0")) {
					txtdigitalOutput_2.setText("1");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_2.setText("0");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_2 = new JTextField("0");
		txtdigitalOutput_2.setColumns(10);

		tgldigitalOutput_3 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_3.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_3.getText().equals("0")) {
					txtdigitalOutput_3.setText("1");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_3.setText("0");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_3 = new JTextField("0");
		txtdigitalOutput_3.setColumns(10);

		tgldigitalOutput_4 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_4.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_4.getText().equals("0")) {
					txtdigitalOutput_4.setText("1");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_4.setText("0");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_4 = new JTextField("0");
		txtdigitalOutput_4.setColumns(10);

		tgldigitalOutput_5 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_5.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_5.getText().equals("0")) {
					txtdigitalOutput_5.setText("1");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_5.setText("0");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_5 = new JTextField("0");
		txtdigitalOutput_5.setColumns(10);

		tgldigitalOutput_6 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_6.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_6.getText().equals("0")) {
					txtdigitalOutput_6.setText("1");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_6.setText("0");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_6 = new JTextField("0");
		txtdigitalOutput_6.setColumns(10);

		tgldigitalOutput_7 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_7.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_7.getText().equals("0")) {
					txtdigitalOutput_7.setText("1");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_7.setText("0");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_7 = new JTextField("0");
		txtdigitalOutput_7.setColumns(10);

		tgldigitalOutput_8 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_8.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_8.getText().equals("0")) {
					txtdigitalOutput_8.setText("1");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_8.setText("0");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_8 = new JTextField("0");
		txtdigitalOutput_8.setColumns(10);

		tgldigitalOutput_9 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_9.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_9.getText().equals("0")) {
					txtdigitalOutput_9.setText("1");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance()
							.getStringTranslation("ON"));
				} else {
					txtdigitalOutput_9.setText("0");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance()
							.getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_9 = new JTextField("0");
		txtdigitalOutput_9.setColumns(10);

		tgldigitalOutput_10 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_10.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_10.getText().equals("0")) {
					txtdigitalOutput_10.setText("1");
					tgldigitalOutput_10.setText(SeltetraApplication
							.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_10.setText("0");
					tgldigitalOutput_10.setText(SeltetraApplication
							.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_10 = new JTextField("0");
		txtdigitalOutput_10.setColumns(10);

		tgldigitalOutput_11 = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("OFF")); //$NON-NLS-1$
		tgldigitalOutput_11.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (txtdigitalOutput_11.getText().equals("0")) {
					txtdigitalOutput_11.setText("1");
					tgldigitalOutput_11.setText(SeltetraApplication
							.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_11.setText("0");
					tgldigitalOutput_11.setText(SeltetraApplication
							.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_11 = new JTextField("0");
		txtdigitalOutput_11.setColumns(10);

		// The panel holds the two action buttons in a flow layout below the channel grid.
		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnWrite = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("Write")); //$NON-NLS-1$

		// Queues one write of the current field values.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				write();
			}
		});
		pnlButton.add(btnWrite);

		
		JButton btnTimerWrite = new JButton(
				SeltetraApplication.getInstance().getStringTranslation(" Timer Write")); //$NON-NLS-1$

		// Queues a write, then a second write with channel 7 forced off.
		btnTimerWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timerwrite();
			}
		});
		pnlButton.add(btnTimerWrite);
		
		// Channels 0 to 5 take columns 0 to 2 (label, toggle, field), one row each from 0 to 5.
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("0")), 0, 0, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_0, 1, 0, 1, 1);
		addComponent(txtdigitalOutput_0, 2, 0, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("1")), 0, 1, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_1, 1, 1, 1, 1);
		addComponent(txtdigitalOutput_1, 2, 1, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("2")), 0, 2, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_2, 1, 2, 1, 1);
		addComponent(txtdigitalOutput_2, 2, 2, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("3")), 0, 3, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_3, 1, 3, 1, 1);
		addComponent(txtdigitalOutput_3, 2, 3, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("4")), 0, 4, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_4, 1, 4, 1, 1);
		addComponent(txtdigitalOutput_4, 2, 4, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("5")), 0, 5, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_5, 1, 5, 1, 1);
		addComponent(txtdigitalOutput_5, 2, 5, 1, 1);
		// Channels 6 to 11 take columns 3 to 5 in rows 0 to 5, alongside channels 0 to 5.
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("6")), 3, 0, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_6, 4, 0, 1, 1);
		addComponent(txtdigitalOutput_6, 5, 0, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("7")), 3, 1, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_7, 4, 1, 1, 1);
		addComponent(txtdigitalOutput_7, 5, 1, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("8")), 3, 2, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_8, 4, 2, 1, 1);
		addComponent(txtdigitalOutput_8, 5, 2, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("9")), 3, 3, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_9, 4, 3, 1, 1);
		addComponent(txtdigitalOutput_9, 5, 3, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("10")), 3, 4, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_10, 4, 4, 1, 1);
		addComponent(txtdigitalOutput_10, 5, 4, 1, 1);
		addComponent(
				new JLabel(
						SeltetraApplication.getInstance()
								.getStringTranslation("11")), 3, 5, 1, 1); //$NON-NLS-1$
		addComponent(tgldigitalOutput_11, 4, 5, 1, 1);
		addComponent(txtdigitalOutput_11, 5, 5, 1, 1);
		// The button panel sits in row 6, starting at column 0 and spanning five columns.
		addComponent(pnlButton, 0, 6, 5, 1);
	}

	/**
	 * Writes the outputs, then turns output 7 off and writes them again
	 * after a short pause.
	 */
	protected void timerwrite() {
		// The fields must be copied into the entry before getParameters. Otherwise the buffer
		// would hold whatever the previous write left there.
		updateParameters();

		data = digitalOutputEntry.getParameters();

		// The first write sends every channel as displayed, including channel 7 as it is before
		// the reset below.
		protheo.addCallToProcessingQueue(new Call(false, protheo
				.getProductCode(), protheo.HUwriteRAM_BE(), protheo
				.getDigitalOutputAddress(), 12, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));
		
		// Channel 7 is set off whatever its state. If it was already "0", the second write repeats
		// the first data.
		txtdigitalOutput_7.setText("0");
				tgldigitalOutput_7.setText(SeltetraApplication
						.getInstance().getStringTranslation("OFF"));
				// Clearing the selection keeps the button's pressed look consistent with the OFF
				// label set just above.
				tgldigitalOutput_7.setSelected(false);
				
				try {
					// The pause spaces the two enqueue operations by 200 ms, but when each Call
					// reaches the device depends on the processing queue. For the Timer Write
					// button, the pause runs on the Swing event thread and blocks it for that
					// time.
					Thread.sleep(200);

				} catch (InterruptedException e) {
					// An interruption is only printed, and execution falls through so the second
					// write is still queued.
					e.printStackTrace();
				}
				
				// All twelve fields are read again, so the second buffer carries channel 7 as "0"
				// plus any other field values as they stand now.
				updateParameters();
				data = digitalOutputEntry.getParameters();

				protheo.addCallToProcessingQueue(new Call(false, protheo
						.getProductCode(), protheo.HUwriteRAM_BE(), protheo
						.getDigitalOutputAddress(), 12, data, application.getLoggedUser(),
						FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Use this method to add one component to this frame's layout.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

		// Every component gets zero weight, fills its cell, is anchored north-west and has 2-pixel
		// insets. x and y give the cell, and Wx and Wy are passed as gridwidth and gridheight.
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Called with the outcome of queued Calls, since this frame is passed into each one.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Only events without a bad connection, bad license or timeout reach the switch.
			// Because the switch has only a default branch, no event leads to any action.
			if (!event.isBadConnection() && !event.isBadLicense()
					&& !event.isTimeOut()) {

				switch (event.getOpType()) {
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any exception thrown while handling the event is printed and not passed on to the
			// caller.
			e.printStackTrace();
		}
	}

	/**
	 * Action performed when the Write button is pressed.
	 */

	public void write() {

		// Same order as in timerwrite: copy the fields, take the buffer, then queue the Call.
		updateParameters();

		data = digitalOutputEntry.getParameters();

		// The length 12 matches the twelve channels copied by updateParameters. The Call is built
		// with WRITE as its function type and this frame as its last argument.
		protheo.addCallToProcessingQueue(new Call(false, protheo
				.getProductCode(), protheo.HUwriteRAM_BE(), protheo
				.getDigitalOutputAddress(), 12, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));

	}

	/**
	 * Copies each field's raw text into the entry at indices 0 to 11, in channel order, with no
	 * checking here. How the text becomes bytes is up to setdigitalout_data.
	 */
	void updateParameters() {

		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_0.getText(), 0);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_1.getText(), 1);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_2.getText(), 2);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_3.getText(), 3);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_4.getText(), 4);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_5.getText(), 5);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_6.getText(), 6);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_7.getText(), 7);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_8.getText(), 8);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_9.getText(), 9);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_10.getText(), 10);
		digitalOutputEntry.setdigitalout_data(
				txtdigitalOutput_11.getText(), 11);

	}
}
