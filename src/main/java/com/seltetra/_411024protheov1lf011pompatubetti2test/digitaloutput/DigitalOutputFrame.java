/*
 * Shows a window of twelve digital outputs, each a label, an ON/OFF toggle and an editable text
 * field holding "0" or "1", in two columns of six. Clicking a toggle flips its text field between
 * "0" and "1" and relabels the button; the text fields, not the toggles' selected state, hold the
 * values that get sent. Write and Timer Write both copy the twelve strings into the shared
 * DigitalOutput model by index, take its parameter buffer and queue a WRITE Call to the instrument
 * at its digital output address with length 12. Timer Write then queues a second write with output
 * 7 forced to "0".
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.digitaloutput;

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

public class DigitalOutputFrame extends JFrame implements ICommandEventListener {
	ProtheoV1LF1PTU2T protheo;
	/**
	 * Starts as an empty 12-byte buffer, but each write replaces it with whatever
	 * digitalOutputEntry.getParameters() returns, so it only holds the buffer of the most recent
	 * write.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * One model shared by every write: each call to updateParameters overwrites all twelve
	 * indexes, so no value from an earlier write survives into the next one.
	 */
	DigitalOutput digitalOutputEntry = new DigitalOutput();
	/**
	 * Text field N holds the value of output N; it is both what the toggle flips and what
	 * updateParameters reads, and the user can also type into it directly.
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
	 * Toggle N only flips text field N and its own label; its selected state is never read when
	 * building the data to write.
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
	 * Supplies the instrument and the logged user, while translations, the title and toggle labels
	 * come from SeltetraApplication.getInstance().
	 */
	final SeltetraApplication application;
	public DigitalOutputFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;

		// The cast throws ClassCastException if the application's instrument is not a
		// ProtheoV1LF1PTU2T, so the frame can only be built for that instrument.
		protheo = (ProtheoV1LF1PTU2T)application.getInstrumentFromApplication();		
		setSize(new Dimension(270, 270));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the 270x270 window on the screen: on a 1920x1080 screen x = (1920 - 270) / 2 =
		// 825 and y = (1080 - 270) / 2 = 405.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six grid columns, label, toggle and text for outputs 0 to 5, then the same for outputs 6
		// to 11; only the two label columns have weight, so extra width is split between them and
		// the toggle and text columns stay at their preferred size.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[6];
		// columnWidths act as minimums: toggle columns get at least 60 pixels and text columns at
		// least 30; the zero entries for the label columns impose no minimum.
		gridBagLayout.columnWidths[1] = 60;
		gridBagLayout.columnWidths[2] = 30;
		gridBagLayout.columnWidths[4] = 60;
		gridBagLayout.columnWidths[5] = 30;
		// Eight rows, all with zero height minimum and zero weight, so rows take their content's
		// height and any extra vertical space is left around the grid rather than given to a row.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0 };
		this.getContentPane().setLayout(gridBagLayout);
		
		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener refers to txtdigitalOutput_0 before that field is assigned below; this
		// works because it runs only on a click, after the constructor has finished.
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Any text other than exactly "0" (for example "1", "5" or an empty field) counts
				// as on, so a click turns it to "0" and OFF; only "0" turns into "1" and ON.
				if(txtdigitalOutput_0.getText().equals("0")) {
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		
		// Starts at "0" to match the OFF label given to its toggle above; the other eleven pairs
		// below follow the same listener and initial-value pattern.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);

		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(txtdigitalOutput_1.getText().equals("0")) {
					txtdigitalOutput_1.setText("1");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_2.getText().equals("0")) {
					txtdigitalOutput_2.setText("1");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_3.getText().equals("0")) {
					txtdigitalOutput_3.setText("1");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_4.getText().equals("0")) {
					txtdigitalOutput_4.setText("1");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_5.getText().equals("0")) {
					txtdigitalOutput_5.setText("1");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_6.getText().equals("0")) {
					txtdigitalOutput_6.setText("1");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_7.getText().equals("0")) {
					txtdigitalOutput_7.setText("1");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_8.getText().equals("0")) {
					txtdigitalOutput_8.setText("1");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_9.getText().equals("0")) {
					txtdigitalOutput_9.setText("1");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_10.getText().equals("0")) {
					txtdigitalOutput_10.setText("1");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtdigitalOutput_11.getText().equals("0")) {
					txtdigitalOutput_11.setText("1");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
					txtdigitalOutput_11.setText("0");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_11 = new JTextField("0");
		txtdigitalOutput_11.setColumns(10);
		
		/*
		 * Button panel
		 */
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		// Queues a single write of the current twelve values.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				write();
			}
		});
		pnlButton.add(btnWrite);
		
		
		JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		// Queues two writes in a row, the second with output 7 switched off.
		btnTimerWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				timerwrite();
			}
		});
		pnlButton.add(btnTimerWrite);
		// Each label is translated, so its shown text may differ from the output index it names;
		// the first argument is the grid column and the second the row.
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
		// Outputs 6 to 11 go in columns 3 to 5 on rows 0 to 5, beside outputs 0 to 5.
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
		
		// The button panel sits in row 6 below all twelve rows and spans columns 0 to 4.
		addComponent(pnlButton, 0, 6, 5, 1);
	}

	/**
	 * Sends the current values, then forces output 7 to "0" in its text field and toggle, waits
	 * 200 ms and sends all twelve values again. For example, with output 7 at "1", the first
	 * queued call carries 1 for index 7 and the second carries 0; the other eleven outputs are
	 * sent unchanged both times.
	 */
	protected void timerwrite() {
		
		this.updateParameters();
		data = digitalOutputEntry.getParameters();	
		
		protheo.addCallToProcessingQueue(new Call(false, 
				protheo.getProductCode(), 
				protheo.HUwriteRAM_BE(),
				protheo.getDigitalOutputAddress(), 
				12, data,
				application.getLoggedUser(), 
				FUNCTION_TYPE.WRITE,		
				this));
	
		// The text field is what the second updateParameters reads, so this line is what puts 0
		// into index 7 of the second write; the label and selected state only keep the toggle
		// consistent with it.
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));	
		tgldigitalOutput_7.setSelected(false);
		
		// Called from the button listener, so this sleep runs on the Swing event-dispatch thread
		// and the window does not repaint during the 200 ms; it spaces the queuing of the two
		// calls, and when each reaches the device depends on the processing queue.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			// On interruption the trace is printed and the second write still goes out, possibly
			// without the full delay.
			e.printStackTrace();
		}
		
		// Rebuilds the buffer from the text fields so the second call carries index 7 as "0"
		// together with the current values of the other outputs.
		this.updateParameters();
		data = digitalOutputEntry.getParameters();	
		protheo.addCallToProcessingQueue(new Call(false, 
				protheo.getProductCode(), 
				protheo.HUwriteRAM_BE(),
				protheo.getDigitalOutputAddress(), 
				12, data,
				application.getLoggedUser(), 
				FUNCTION_TYPE.WRITE,		
				this));
		
		
	}

	/**
	 * Places a component at grid column x and row y spanning Wx columns and Wy rows, filling its
	 * cell with a 2-pixel margin on every side; the zero weights leave sizing to the layout's
	 * column and row weights.
	 */
	private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy) {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(final CommandEvent event) {
		try {
			// Events flagged as bad connection, bad license or timeout are skipped before the
			// operation type is read; any exception thrown while handling is printed rather than
			// propagated.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				FUNCTION_TYPE opID = event.getOpType();
				switch (opID) {
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Copies the twelve text values into the model, takes its parameter buffer and queues one
	 * WRITE Call at the instrument's digital output address with length 12, one per output; the
	 * method returns once the call is queued.
	 */
	public void write() {
		
		this.updateParameters();
		data = digitalOutputEntry.getParameters();	
		protheo.addCallToProcessingQueue(new Call(false, 
				protheo.getProductCode(), 
				protheo.HUwriteRAM_BE(),
				protheo.getDigitalOutputAddress(), 
				12, data,
				application.getLoggedUser(), 
				FUNCTION_TYPE.WRITE,		
				this));
				
	}
	
	/**
	 * Passes each text field's raw string to the model at the index of its output, 0 to 11, with
	 * no check here that the text is "0" or "1"; the index order must match the output numbering
	 * used in the layout and in timerwrite.
	 */
	void updateParameters() {
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_0.getText(),0);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_1.getText(),1);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_2.getText(),2);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_3.getText(),3);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_4.getText(),4);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_5.getText(),5);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_6.getText(),6);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_7.getText(),7);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_8.getText(),8);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_9.getText(),9);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_10.getText(),10);		
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_11.getText(),11);		
	}
}
