/*
 * Builds a Swing window for twelve numbered digital outputs, each shown as a toggle button plus a
 * text field holding "0" or "1", and queues their values as a write to the instrument. Clicking a
 * toggle flips its text field and relabels the button ON or OFF. The text fields, not the buttons'
 * selected state, are what gets sent. Write and Timer Write copy the twelve fields into
 * DigitalOutputEntry, take its packed buffer and queue a RAM write of length 12 to the
 * instrument's digital output address, passing this frame to the Call. Timer Write queues a second
 * write 200 ms later with output 7 forced off, and replies reaching commandNotification change
 * nothing.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.digitaloutput;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_DigitalOutputFrame extends JFrame

implements ICommandEventListener {

	/**
	 * Instrument that receives every queued write; set once in the constructor by casting the
	 * application's instrument.
	 */
	ProtheoV1LF4PTA1T protheo;

	/**
	 * Payload of the last write. The buffer allocated here is replaced by
	 * DigitalOutputEntry.getParameters() before every send, so its initial contents are never
	 * queued.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);

	/**
	 * Holds the twelve output values between updateParameters and getParameters; indices 0 to 11
	 * match the field and button suffixes.
	 */
	ProtheoV1LF4PTA1T_DigitalOutput DigitalOutputEntry = new ProtheoV1LF4PTA1T_DigitalOutput();

	/**
	 * Text fields 0 to 11 hold the value sent for each output. They start at "0", stay editable,
	 * and are read back as text in updateParameters.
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
	 * Toggle buttons 0 to 11 only flip the matching text field and their own ON/OFF caption; no
	 * method reads their selected state.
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
	 * Supplies the instrument and the logged user attached to each Call.
	 */
	final SeltetraApplication application;

	/**
	 * The Constructor.
	 * 
	 * @param theApplication
	 *            a reference to the SeltetraApplication, to be used to call some
	 *            GUI related resources.
	 */
	public ProtheoV1LF4PTA1T_DigitalOutputFrame(SeltetraApplication theApplication) {

		super();

		// Closing the window disposes only this frame, not the application.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));

		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		// store references to application
		this.application = theApplication;

		// The cast requires the application's instrument to be a ProtheoV1LF4PTA1T. Any other
		// instrument type throws ClassCastException while the frame is being built.
		this.protheo = (ProtheoV1LF4PTA1T) theApplication.getInstrumentFromApplication();

		setSize(new Dimension(270, 270));

		// Centres the 270x270 frame: on a 1920x1080 screen, x = (1920 - 270) / 2 = 825 and y =
		// (1080 - 270) / 2 = 405.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);

		this.setResizable(true);

		// Six columns form two groups of label, toggle and text field: outputs 0-5 use columns 0-2
		// and outputs 6-11 use columns 3-5, one row per output. Toggles get a minimum width of 60
		// and text fields 30. Only label columns 0 and 3 carry weight, so any extra width is split
		// evenly between them.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		// Eight rows: 0-5 hold the outputs and row 6 the button panel. With every row weight zero,
		// no row stretches when the window grows taller.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		this.getContentPane().setLayout(gridBagLayout);

		// The listener names txtdigitalOutput_0 before that field is assigned below. This works
		// because the listener only runs on a click, after the constructor has finished.
		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text field decides the new state. Exactly "0" becomes "1" with an ON
				// caption; any other text, such as "1", blank or a typed value, becomes "0" with
				// OFF. Typing into the field does not relabel the button.
				if (txtdigitalOutput_0.getText().equals("0")) {
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		// Starts at "0" to agree with the OFF caption given to its toggle.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);

		// Outputs 1 to 11 repeat the output 0 wiring, each with its own button and field.
		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_1.getText().equals("0")) {
					txtdigitalOutput_1.setText("1");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_1.setText("0");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_1 = new JTextField("0");
		txtdigitalOutput_1.setColumns(10);

		tgldigitalOutput_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_2.getText().equals("0")) {
					txtdigitalOutput_2.setText("1");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_2.setText("0");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_2 = new JTextField("0");
		txtdigitalOutput_2.setColumns(10);

		tgldigitalOutput_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_3.getText().equals("0")) {
					txtdigitalOutput_3.setText("1");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_3.setText("0");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_3 = new JTextField("0");
		txtdigitalOutput_3.setColumns(10);

		tgldigitalOutput_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_4.getText().equals("0")) {
					txtdigitalOutput_4.setText("1");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_4.setText("0");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_4 = new JTextField("0");
		txtdigitalOutput_4.setColumns(10);

		tgldigitalOutput_5 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_5.getText().equals("0")) {
					txtdigitalOutput_5.setText("1");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_5.setText("0");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_5 = new JTextField("0");
		txtdigitalOutput_5.setColumns(10);

		tgldigitalOutput_6 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_6.getText().equals("0")) {
					txtdigitalOutput_6.setText("1");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_6.setText("0");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_6 = new JTextField("0");
		txtdigitalOutput_6.setColumns(10);

		tgldigitalOutput_7 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_7.getText().equals("0")) {
					txtdigitalOutput_7.setText("1");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_7.setText("0");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_7 = new JTextField("0");
		txtdigitalOutput_7.setColumns(10);

		tgldigitalOutput_8 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_8.getText().equals("0")) {
					txtdigitalOutput_8.setText("1");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_8.setText("0");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_8 = new JTextField("0");
		txtdigitalOutput_8.setColumns(10);

		tgldigitalOutput_9 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_9.getText().equals("0")) {
					txtdigitalOutput_9.setText("1");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_9.setText("0");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_9 = new JTextField("0");
		txtdigitalOutput_9.setColumns(10);

		tgldigitalOutput_10 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_10.getText().equals("0")) {
					txtdigitalOutput_10.setText("1");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_10.setText("0");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_10 = new JTextField("0");
		txtdigitalOutput_10.setColumns(10);

		tgldigitalOutput_11 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtdigitalOutput_11.getText().equals("0")) {
					txtdigitalOutput_11.setText("1");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_11.setText("0");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		txtdigitalOutput_11 = new JTextField("0");
		txtdigitalOutput_11.setColumns(10);

		// FlowLayout keeps the two buttons side by side inside the single grid cell the panel
		// gets.
		JPanel pnlButton = new JPanel(new FlowLayout());

		// Write sends the twelve fields once, as they stand.
		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				write();
			}
		});

		pnlButton.add(btnWrite);

		// Timer Write runs timerwrite, which blocks the calling thread for its 200 ms pause.
		final JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		btnTimerWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timerwrite();
			}

		});

		pnlButton.add(btnTimerWrite);

		// Captions show the output numbers, passed through the translation lookup like the other
		// captions.
		JLabel lblNewLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("0"));
		// addComponent takes the column first, then the row, so this label sits in column 0, row
		// 0.
		addComponent(lblNewLabel, 0, 0, 1, 1);
		JLabel lblNewLabel_0 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("1"));
		addComponent(lblNewLabel_0, 0, 1, 1, 1);
		JLabel lblNewLabel_1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("2"));
		addComponent(lblNewLabel_1, 0, 2, 1, 1);
		JLabel lblNewLabel_2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("3"));
		addComponent(lblNewLabel_2, 0, 3, 1, 1);
		JLabel lblNewLabel_3 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("4"));
		addComponent(lblNewLabel_3, 0, 4, 1, 1);
		JLabel lblNewLabel_4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("5"));
		addComponent(lblNewLabel_4, 0, 5, 1, 1);
		JLabel lblNewLabel_5 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("6"));
		// Labels for outputs 6 to 11 go in column 3, rows 0 to 5.
		addComponent(lblNewLabel_5, 3, 0, 1, 1);
		JLabel lblNewLabel_6 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("7"));
		addComponent(lblNewLabel_6, 3, 1, 1, 1);
		JLabel lblNewLabel_7 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("8"));
		addComponent(lblNewLabel_7, 3, 2, 1, 1);
		JLabel lblNewLabel_8 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("9"));
		addComponent(lblNewLabel_8, 3, 3, 1, 1);
		JLabel lblNewLabel_9 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("10"));
		addComponent(lblNewLabel_9, 3, 4, 1, 1);
		JLabel lblNewLabel_10 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("11"));
		addComponent(lblNewLabel_10, 3, 5, 1, 1);

		// Toggles go in columns 1 and 4 and text fields (from 362) in columns 2 and 5, both in
		// rows 0 to 5, beside their labels.
		addComponent(tgldigitalOutput_0, 1, 0, 1, 1);
		addComponent(tgldigitalOutput_1, 1, 1, 1, 1);
		addComponent(tgldigitalOutput_2, 1, 2, 1, 1);
		addComponent(tgldigitalOutput_3, 1, 3, 1, 1);
		addComponent(tgldigitalOutput_4, 1, 4, 1, 1);
		addComponent(tgldigitalOutput_5, 1, 5, 1, 1);
		addComponent(tgldigitalOutput_6, 4, 0, 1, 1);
		addComponent(tgldigitalOutput_7, 4, 1, 1, 1);
		addComponent(tgldigitalOutput_8, 4, 2, 1, 1);
		addComponent(tgldigitalOutput_9, 4, 3, 1, 1);
		addComponent(tgldigitalOutput_10, 4, 4, 1, 1);
		addComponent(tgldigitalOutput_11, 4, 5, 1, 1);

		addComponent(txtdigitalOutput_0, 2, 0, 1, 1);
		addComponent(txtdigitalOutput_1, 2, 1, 1, 1);
		addComponent(txtdigitalOutput_2, 2, 2, 1, 1);
		addComponent(txtdigitalOutput_3, 2, 3, 1, 1);
		addComponent(txtdigitalOutput_4, 2, 4, 1, 1);
		addComponent(txtdigitalOutput_5, 2, 5, 1, 1);
		addComponent(txtdigitalOutput_6, 5, 0, 1, 1);
		addComponent(txtdigitalOutput_7, 5, 1, 1, 1);
		addComponent(txtdigitalOutput_8, 5, 2, 1, 1);
		addComponent(txtdigitalOutput_9, 5, 3, 1, 1);
		addComponent(txtdigitalOutput_10, 5, 4, 1, 1);
		addComponent(txtdigitalOutput_11, 5, 5, 1, 1);
		// The button panel sits in row 6, starting at column 0 and spanning five columns.
		addComponent(pnlButton, 0, 6, 5, 1);
	}

	/**
	 * Queues the fields as shown, then turns output 7 off in the window and queues a second write
	 * after 200 ms. If field 7 held "1", the first call carries output 7 as "1" and the second as
	 * "0". When run from the button this executes on the Swing event thread, so the window does
	 * not repaint or respond during the pause.
	 */
	protected void timerwrite() {

		updateParameters();
		// Read right after updateParameters so the buffer matches the fields at this moment.
		data = DigitalOutputEntry.getParameters();
		// This first call still carries output 7 as it was before the reset below.
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		// Only output 7 is reset. setSelected does not fire the action listener, so the text stays
		// "0" and the caption stays OFF.
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.setSelected(false);

		// The pause separates the two enqueue calls. When each write actually runs depends on the
		// processing queue.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {

			// On interruption the trace is printed and the second write is still queued, after a
			// shorter pause.
			e.printStackTrace();
		}
		// All twelve fields are read again. The second packet differs from the first in output 7,
		// now "0", and in any other field whose text changed during the pause.
		updateParameters();
		data = DigitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	/**
	 * Places a component at gridx = x, gridy = y (column, then row), spanning Wx columns and Wy
	 * rows, filling its cells with 2-pixel insets. The constraint weights are zero, so stretching
	 * comes only from the layout's column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/*
	 * ---------------------------------------------------------------------------
	 */
	/*
	 * implementations of ICommandEventListener interface methods
	 * --------------------------------------------------
	 */
	/*
	 * ---------------------------------------------------------------------------
	 */

	/**
	 * this method is invoked whenever a CommandEvent occur
	 */
	@Override
	public void commandNotification(CommandEvent e) {

		// Exceptions raised while examining the event are printed and not passed back to the
		// caller.
		try {
			// Bad-connection, bad-license and timeout events are dropped before the operation type
			// is examined.
			if (e.isBadConnection() || e.isBadLicense() || e.isTimeOut()) {
				// communication errors are ignored
			} else {
				// check if the message has to be accepted by the frame
				switch (e.getOpType()) {

				// With no other case in the switch, every remaining operation type returns here,
				// so no notification changes the frame.
				default:
					return;
				}

			}
		} catch (Exception e2) {
			e2.printStackTrace();

		}
	}

	/**
	 * Sends the twelve field values once. The Call also receives this frame, which implements
	 * ICommandEventListener.
	 */
	public void write() {

		// Packet elaboration
		updateParameters();
		// The packet is built from the fields right before queuing. The Call targets the
		// instrument's digital output address with length 12, matching the twelve outputs, and
		// tags the write with the logged user.
		data = DigitalOutputEntry.getParameters();

		// write RAM digital output registers
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Copies each field's raw text into DigitalOutputEntry at the same index, 0 to 11, without
	 * parsing or checking it. Typed values pass straight on, since the fields are editable. Must
	 * run before getParameters so the packet reflects the window.
	 */
	void updateParameters() {
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_0.getText(), 0);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_1.getText(), 1);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_2.getText(), 2);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_3.getText(), 3);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_4.getText(), 4);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_5.getText(), 5);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_6.getText(), 6);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_7.getText(), 7);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_8.getText(), 8);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_9.getText(), 9);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_10.getText(), 10);
		DigitalOutputEntry.setdigitalout_data(txtdigitalOutput_11.getText(), 11);

	}

}
