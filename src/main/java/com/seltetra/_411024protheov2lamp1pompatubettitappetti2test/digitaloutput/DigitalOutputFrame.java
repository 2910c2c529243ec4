/*
 * Shows a window of twelve digital outputs, each with an ON/OFF toggle and a text field holding
 * "0" or "1", and sends their states to the instrument as write requests. A toggle only flips the
 * text of its own field, so the fields, not the toggles' selected state, are what gets sent. For
 * every write, updateParameters copies all twelve field texts into one shared DigitalOutput entry,
 * and its getParameters result is queued on the instrument as a WRITE Call. Each Call names this
 * frame as its listener, so replies come back through commandNotification.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.digitaloutput;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
 * Implements ICommandEventListener because write and timerwrite pass this frame into every Call
 * they queue.
 */
public class DigitalOutputFrame extends JFrame implements ICommandEventListener {

	/**
	 * Set once in the constructor from the application's instrument; every write is queued on it
	 * and uses its product code, write function and digital output address.
	 */
	ProtheoV2LM1PTT2T protheo;
	/**
	 * Starts as a 12-byte buffer, but each write replaces it with the buffer returned by
	 * getParameters, so the first allocation is only held until the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * One entry is reused by every write, so updateParameters must run before getParameters each
	 * time or the previous texts are sent.
	 */
	DigitalOutput digitalOutputEntry = new DigitalOutput();
	/**
	 * Each field starts at "0" and the toggles set it to "0" or "1". The field stays editable, and
	 * updateParameters passes its raw text on as it stands.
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
	 * The toggles only change their label between ON and OFF and the text of the matching field;
	 * their selected state is never read when writing.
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
	 * Supplies the instrument in the constructor and the logged user attached to each queued Call.
	 */
	final SeltetraApplication application;

	/**
	 * Builds the whole window in one pass: size and position, the grid layout, twelve toggle and
	 * field pairs, the button panel, and then their placement in the grid.
	 */
	public DigitalOutputFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));

		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		// The cast throws ClassCastException if the application holds any other instrument type,
		// so this frame only works while a ProtheoV2LM1PTT2T is loaded.
		protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(270, 270));

		// Centres the 270 by 270 window on the screen; on a 1920 by 1080 screen this gives x =
		// (1920 - 270) / 2 = 825 and y = (1080 - 270) / 2 = 405.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are six columns, label, toggle and field for outputs 0 to 5 and then the same for
		// 6 to 11. Only the two label columns have weight 0.1, so they share any extra width,
		// while the toggle and field columns keep minimum widths of 60 and 30 pixels.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		// Eight rows with zero minimum height and zero weight. Rows 0 to 5 hold the outputs and
		// row 6 holds the button panel.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);

		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener reads txtdigitalOutput_0 when the button is clicked, not when it is
		// created. The field is assigned just below, before the window can be shown or clicked. A
		// field text of exactly "0" becomes "1" with label ON; any other text, including "1" or
		// anything typed, becomes "0" with label OFF.
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (txtdigitalOutput_0.getText().equals("0")) {
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);

		// Outputs 1 to 11 repeat the same pattern, and each listener touches only its own toggle
		// and field pair.
		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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
			public void actionPerformed(ActionEvent event) {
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

		// FlowLayout keeps the two buttons side by side in their natural sizes inside the single
		// grid cell they share.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				write();
			}
		});
		pnlButton.add(btnWrite);
		JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		btnTimerWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				timerwrite();
			}
		});
		pnlButton.add(btnTimerWrite);

		// Outputs 0 to 5 go in columns 0 to 2, with row equal to the output number. Each row has
		// the translated number as its label, then the toggle, then the field.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		addComponent(tgldigitalOutput_0, 1, 0, 1, 1);
		addComponent(txtdigitalOutput_0, 2, 0, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
		addComponent(tgldigitalOutput_1, 1, 1, 1, 1);
		addComponent(txtdigitalOutput_1, 2, 1, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
		addComponent(tgldigitalOutput_2, 1, 2, 1, 1);
		addComponent(txtdigitalOutput_2, 2, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
		addComponent(tgldigitalOutput_3, 1, 3, 1, 1);
		addComponent(txtdigitalOutput_3, 2, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
		addComponent(tgldigitalOutput_4, 1, 4, 1, 1);
		addComponent(txtdigitalOutput_4, 2, 4, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("5")), 0, 5, 1, 1);
		addComponent(tgldigitalOutput_5, 1, 5, 1, 1);
		addComponent(txtdigitalOutput_5, 2, 5, 1, 1);

		// Outputs 6 to 11 go in columns 3 to 5, in rows 0 to 5, so output n sits in row n - 6
		// beside output n - 6.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("6")), 3, 0, 1, 1);
		addComponent(tgldigitalOutput_6, 4, 0, 1, 1);
		addComponent(txtdigitalOutput_6, 5, 0, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("7")), 3, 1, 1, 1);
		addComponent(tgldigitalOutput_7, 4, 1, 1, 1);
		addComponent(txtdigitalOutput_7, 5, 1, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("8")), 3, 2, 1, 1);
		addComponent(tgldigitalOutput_8, 4, 2, 1, 1);
		addComponent(txtdigitalOutput_8, 5, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("9")), 3, 3, 1, 1);
		addComponent(tgldigitalOutput_9, 4, 3, 1, 1);
		addComponent(txtdigitalOutput_9, 5, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("10")), 3, 4, 1, 1);
		addComponent(tgldigitalOutput_10, 4, 4, 1, 1);
		addComponent(txtdigitalOutput_10, 5, 4, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("11")), 3, 5, 1, 1);
		addComponent(tgldigitalOutput_11, 4, 5, 1, 1);
		addComponent(txtdigitalOutput_11, 5, 5, 1, 1);

		// The panel starts at column 0 of row 6 and spans five columns, covering columns 0 to 4.
		addComponent(pnlButton, 0, 6, 5, 1);

	}

	// Writes the current outputs, then switches output 7 off and writes again after 200 ms
	protected void timerwrite() {
		// Refreshes the entry from the fields first, so the first queued write carries the states
		// on screen at the moment of the click.
		updateParameters();
		data = digitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		// Output 7 is forced off in all three places: the field text that gets sent, the button
		// label, and the selected state. Because the field now reads "0", the next click on toggle
		// 7 turns it back on.
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.setSelected(false);
		// Pauses the thread that handled the button click for 200 ms between queueing the two
		// writes. If the pause is interrupted, the stack trace is printed and the second write is
		// still queued at once.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The second write reads all twelve fields again, so it repeats every other output as it
		// was and changes only output 7 to "0".
		updateParameters();
		data = digitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Adds a component at grid cell (x, y) spanning Wx columns and Wy rows. It fills its cell with
	 * a 2-pixel margin and has zero weight of its own, so extra space is shared out only by the
	 * layout's columnWeights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Called for each Call that named this frame as its listener, and so for every write queued by
	 * write and timerwrite.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A bad connection, a bad license or a timeout is checked first, so the operation-type
			// switch only sees events that passed all three checks.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
			} else {
				switch (event.getOpType()) {
				case READ:

					break;
				case WRITE:

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues a single write of all twelve outputs as they currently read in their fields; it is
	 * also what the Write button calls.
	 */
	public void write() {
		updateParameters();
		data = digitalOutputEntry.getParameters();
		// The length 12 matches the twelve outputs and the size of the buffer first held in data.
		// The false flag and the arguments are the same as in both calls in timerwrite.
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Copies each field's text into the entry at the index equal to its output number, 0 to 11, so
	 * slot n always comes from txtdigitalOutput_n.
	 */
	void updateParameters() {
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
