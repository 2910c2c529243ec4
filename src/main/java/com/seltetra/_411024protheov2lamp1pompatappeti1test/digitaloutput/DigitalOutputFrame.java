/*
 * Builds a window for switching twelve instrument digital outputs on and off and sending their
 * states to the instrument. Each output has a toggle button and a text field; the button only
 * flips the field between "0" and "1" and relabels itself, so the fields hold the state. When a
 * write is requested, updateParameters copies the twelve field texts by index into
 * digitalOutputEntry, getParameters turns them into a ByteBuffer, and a 12-byte WRITE Call to the
 * digital output address is queued on the instrument. The frame passes itself as the listener of
 * each Call, and replies come back through commandNotification.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.digitaloutput;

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
import javax.swing.WindowConstants;

/**
 * One window per instance; it holds no state of its own apart from the widgets, the instrument
 * handle and the last buffer sent.
 */
public class DigitalOutputFrame extends JFrame implements ICommandEventListener {

	/**
	 * Set once in the constructor from the application's instrument; every queued Call goes
	 * through it.
	 */
	ProtheoV2LM1PTA1T protheo;
	/**
	 * Replaced by the buffer from getParameters on every write, so its first 12-byte allocation is
	 * never sent.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Receives the texts of the twelve fields by index (0 to 11) in updateParameters and produces
	 * the buffer that is written.
	 */
	DigitalOutput digitalOutputEntry = new DigitalOutput();
	/**
	 * Text fields 0 to 11 hold each output's state as "0" or "1" and are what gets sent; they can
	 * also be edited by hand, and whatever text they hold is passed on unchecked.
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
	 * Toggle buttons 0 to 11 change the matching text field and their own label; their selected
	 * state is not read when writing.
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

	final SeltetraApplication application;

	/**
	 * Builds and lays out every widget but does not show the window; the caller must make it
	 * visible.
	 */
	public DigitalOutputFrame(SeltetraApplication application) {

		// Window setup and icon
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Labels and the window title go through the application's translation lookup.
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application's instrument is any other type, so
		// this frame can only be opened for that instrument.
		this.protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(270, 270));

		// Center the window:
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centering uses the fixed 270 by 270 size; on a 1920 by 1080 screen x = (1920 - 270) / 2
		// = 825 and y = (1080 - 270) / 2 = 405.
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		setResizable(true);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns per row: label, toggle and text for outputs 0 to 5 in columns 0 to 2 and for
		// outputs 6 to 11 in columns 3 to 5; only the two label columns have weight, so extra
		// width goes to them.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		// Toggle columns get a minimum width of 60 and text columns 30.
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		this.getContentPane().setLayout(gridBagLayout);

		// Each listener reads its text field when clicked, not when created, so using the field
		// before it is assigned a few lines below is fine: by the time any click happens, every
		// field is set.
		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {

				// Any text other than exactly "0", including "1", an empty field or a hand-typed
				// value such as "5", is treated as on and becomes "0".
				if (txtdigitalOutput_0.getText().equals("0")) {
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		// Starts at "0", which matches the initial "OFF" label of its button.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);

		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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
			@Override
			public void actionPerformed(final ActionEvent e) {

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

		// The two write buttons share one panel so they sit together in the row below the twelve
		// outputs.
		final JPanel pnlButton = new JPanel(new FlowLayout());
		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {

				write();

			}
		});
		pnlButton.add(btnWrite);

		// The leading space in the key is part of the text passed to the translation lookup.
		final JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		btnTimerWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {

				/*
				 * writes the current outputs, then after 200ms writes them again with output 7 off
				 */
				timerwrite();

			}
		});
		pnlButton.add(btnTimerWrite);

		// Outputs 0 to 5 go in rows 0 to 5 of the left three columns.
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		this.addComponent(tgldigitalOutput_0, 1, 0, 1, 1);
		this.addComponent(txtdigitalOutput_0, 2, 0, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
		this.addComponent(tgldigitalOutput_1, 1, 1, 1, 1);
		this.addComponent(txtdigitalOutput_1, 2, 1, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
		this.addComponent(tgldigitalOutput_2, 1, 2, 1, 1);
		this.addComponent(txtdigitalOutput_2, 2, 2, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
		this.addComponent(tgldigitalOutput_3, 1, 3, 1, 1);
		this.addComponent(txtdigitalOutput_3, 2, 3, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
		this.addComponent(tgldigitalOutput_4, 1, 4, 1, 1);
		this.addComponent(txtdigitalOutput_4, 2, 4, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("5")), 0, 5, 1, 1);
		this.addComponent(tgldigitalOutput_5, 1, 5, 1, 1);
		this.addComponent(txtdigitalOutput_5, 2, 5, 1, 1);
		// Outputs 6 to 11 reuse rows 0 to 5 in the right three columns.
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("6")), 3, 0, 1, 1);
		this.addComponent(tgldigitalOutput_6, 4, 0, 1, 1);
		this.addComponent(txtdigitalOutput_6, 5, 0, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("7")), 3, 1, 1, 1);
		this.addComponent(tgldigitalOutput_7, 4, 1, 1, 1);
		this.addComponent(txtdigitalOutput_7, 5, 1, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("8")), 3, 2, 1, 1);
		this.addComponent(tgldigitalOutput_8, 4, 2, 1, 1);
		this.addComponent(txtdigitalOutput_8, 5, 2, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("9")), 3, 3, 1, 1);
		this.addComponent(tgldigitalOutput_9, 4, 3, 1, 1);
		this.addComponent(txtdigitalOutput_9, 5, 3, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("10")), 3, 4, 1, 1);
		this.addComponent(tgldigitalOutput_10, 4, 4, 1, 1);
		this.addComponent(txtdigitalOutput_10, 5, 4, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("11")), 3, 5, 1, 1);
		this.addComponent(tgldigitalOutput_11, 4, 5, 1, 1);
		this.addComponent(txtdigitalOutput_11, 5, 5, 1, 1);

		// The button panel takes row 6 and spans columns 0 to 4.
		this.addComponent(pnlButton, 0, 6, 5, 1);

	}

	/**
	 * Queues two writes: first the outputs as they stand, then, 200 ms later, the same outputs
	 * with output 7 forced to "0". Output 7 stays off in the window afterwards.
	 */
	protected void timerwrite() {

		// First write
		updateParameters();
		// Both writes read the field texts again, so the second buffer reflects the change to
		// output 7 made in between.
		data = digitalOutputEntry.getParameters();
		// Queuing only hands the Call to the instrument, so the 200 ms wait below is measured from
		// queuing, not from when the instrument receives the first write.
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

		// Changes 7 in to 0
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// setSelected does not fire an ActionEvent, so the output 7 listener does not run and flip
		// the text back to "1"; it only brings the button's pressed look into line with the text.
		tgldigitalOutput_7.setSelected(false);
		// 200ms Wait
		try {
			// The wait runs on the calling thread; from the button that is the Swing event thread.
			Thread.sleep(200);
		} catch (final InterruptedException e) {
			e.printStackTrace();

		}

		// Second write
		updateParameters();
		// Same address and length as the first write; only the buffer contents differ.
		data = digitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	/**
	 * Wx and Wy are the grid width and height in cells; the weights are zero and the fill is BOTH,
	 * so each component fills its cell while the column weights set above decide how extra space
	 * is shared.
	 */
	private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy) {

		// Every component gets a 2-pixel margin on each side and is anchored to the top-left of
		// its cell.
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(final CommandEvent event) {

		try {

			// Events with a bad connection, bad license or time-out are dropped before the op type
			// is looked at.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {


				// The switch has only a default branch, so no reply changes the window.
				switch (event.getOpType()) {

				default:

					break;
				}
			}
		} catch (final Exception e) {
			// Any exception while handling the event is printed and not passed on to the caller.
			e.printStackTrace();
		}

	}

	/**
	 * Sends the current state of all twelve fields once; called from the Write button.
	 */
	public void write() {

		// updatechanges to class DigitalOutputEntry
		updateParameters();

		data = digitalOutputEntry.getParameters();
		// The length 12 matches the twelve outputs; the Call is tagged with the logged-in user and
		// FUNCTION_TYPE.WRITE.
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(),
						12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	/**
	 * Must run before getParameters on each write, since digitalOutputEntry only sees what was
	 * last copied here.
	 */
	void updateParameters() {

		// The index passed with each text matches the number on that output's label.
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_0.getText(), 0);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_1.getText(), 1);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_2.getText(), 2);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_3.getText(), 3);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_4.getText(), 4);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_5.getText(), 5);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_6.getText(), 6);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_7.getText(), 7);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_8.getText(), 8);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_9.getText(), 9);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_10.getText(), 10);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_11.getText(), 11);

	}

}
