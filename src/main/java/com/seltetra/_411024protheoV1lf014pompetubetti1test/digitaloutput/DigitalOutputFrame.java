/*
 * Shows a window of twelve digital outputs for the application's instrument, each as a toggle
 * button paired with a text field that holds "0" or "1". The text fields are the working state:
 * each toggle rewrites its own field, updateParameters copies all twelve fields into the
 * DigitalOutput entry, and write or timerwrite send that entry's parameters as a WRITE Call queued
 * on the instrument. timerwrite queues two such calls and forces output 7 back to "0" before the
 * second one. The frame passes itself to every Call as its command listener.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.digitaloutput;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

/*
 * Class implementing the Digital Output Frame for DigitalOutput of the PomPeTubeTtI.
 * */

public class DigitalOutputFrame extends JFrame implements ICommandEventListener{

	/**
	 * Instrument taken from the application in the constructor; the cast there fails with
	 * ClassCastException if the application holds any other instrument type.
	 */
	ProtheoV1LF4PTU1T protheo;
	/**
	 * Replaced by the buffer that digitalOutputEntry.getParameters() returns on every write, so
	 * this first allocation only holds until the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);		//12 digital outputs
	/**
	 * Model that updateParameters fills from the text fields; one instance is reused for every
	 * write, so each write overwrites all twelve slots.
	 */
	DigitalOutput digitalOutputEntry = new DigitalOutput();
	/**
	 * Text fields 0 to 11 hold each output's value as text. They can also be edited by hand, and
	 * updateParameters sends whatever they contain.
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
	 * Toggle buttons 0 to 11 only flip the matching text field and their own ON/OFF caption; the
	 * text field, not the toggle's selected state, is what gets written.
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
	 * Kept so the write calls can attach the logged-in user to each Call.
	 */
	final SeltetraApplication application;


	public DigitalOutputFrame(SeltetraApplication application) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The title uses the application singleton rather than the parameter, which is not
		// assigned until two lines later.
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(270,270));
		// Centers the 270x270 window on the screen; for example, a 1920x1080 screen gives x =
		// (1920-270)/2 = 825 and y = (1080-270)/2 = 405.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six grid columns, one label, toggle and field triple for each half. Only the two label
		// columns (0 and 3) have weight, so they take any extra width when the window is resized.
		gridBagLayout.columnWeights = new double[]{0.1, 0, 0, 0.1, 0.0, 0};
		gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
		// Eight row entries cover the six output rows plus the button row (row 6); nothing is
		// placed in the eighth row.
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);

		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener is attached before txtdigitalOutput_0 is created. This works because it
		// only runs on a click, after the constructor has assigned the field.
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Any text other than exactly "0" counts as on, so a click on a field holding "1",
				// "5" or "" sets it to "0" and the caption to OFF. Only "0" switches to "1" and
				// ON. The other eleven listeners follow the same rule.
				if (txtdigitalOutput_0.getText().equals("0")){
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		// Every output starts at "0", which matches the initial OFF caption of its toggle.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);


		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (txtdigitalOutput_1.getText().equals("0")){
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
				if (txtdigitalOutput_2.getText().equals("0")){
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
				if (txtdigitalOutput_3.getText().equals("0")){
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
				if (txtdigitalOutput_4.getText().equals("0")){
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
				if (txtdigitalOutput_5.getText().equals("0")){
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
				if (txtdigitalOutput_6.getText().equals("0")){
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
				if (txtdigitalOutput_7.getText().equals("0")){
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
				if (txtdigitalOutput_8.getText().equals("0")){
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
				if (txtdigitalOutput_9.getText().equals("0")){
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
				if (txtdigitalOutput_10.getText().equals("0")){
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
				if (txtdigitalOutput_11.getText().equals("0")){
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

		// FlowLayout panel that holds both action buttons, placed as one cell in the bottom row.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				write();
			}
		});
		pnlButton.add(btnWrite);

		// The leading space is part of the translation key as written, so the lookup uses " Timer
		// Write" with the space.
		JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		btnTimerWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				timerwrite();
			}
		});
		pnlButton.add(btnTimerWrite);


		//addComponents to Panel
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		// Outputs 0 to 5 take rows 0 to 5 of columns 0 (label), 1 (toggle) and 2 (field).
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

		// Outputs 6 to 11 repeat the pattern in columns 3, 4 and 5, so output n sits in row n-6.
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

		// The button panel starts at column 0 of row 6 and spans five of the six columns.
		addComponent(pnlButton, 0, 6, 5, 1);

	}
	/**
	 * Queues the current state, then forces output 7 to "0" in the UI, waits 200 ms and queues the
	 * state again. For example, if output 7 reads "1", the first Call carries 1 for it and the
	 * second carries 0. The 200 ms separates the two queue insertions; when the device runs them
	 * depends on the processing queue.
	 */
	protected void timerwrite() {
		updateParameters();
		data = digitalOutputEntry.getParameters();
		// Same Call as write(), built from updateParameters and getParameters with a count of 12
		// and this frame as listener.
		protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(),protheo.HUwriteRAM_BE(),protheo.getDigitalOutputAddress(),12,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
		
		
		// Text field, caption and selected state are all reset together, so the toggle is shown
		// OFF. The next click then reads "0" and turns output 7 back on.
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.setSelected(false);

		// An interrupt ends the wait early: the stack trace is printed and the second write is
		// still queued.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reads the fields again, so the second Call carries "0" for output 7.
		updateParameters();
		data = digitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(),protheo.HUwriteRAM_BE(),protheo.getDigitalOutputAddress(),12,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
	}
	/**
	 * Places a component at grid cell (x, y) spanning Wx columns and Wy rows. Weights of zero
	 * leave resize behaviour to the layout's column weights, and fill BOTH with 2-pixel insets
	 * lets the component fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	/**
	 * Called with command results because this frame is passed as the listener in each write Call.
	 * Events reporting a bad connection, a bad license or a timeout are skipped.
	 */
	public void commandNotification(CommandEvent event){
		try{
			if ((event.isBadConnection() == false) && (event.isBadLicense() == false) && (event.isTimeOut() == false)) {
				switch (event.getOpType()){

				}	// switch opType
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}// end commandNotification
	/**
	 * Queues one WRITE Call carrying the current text of all twelve fields, written to the
	 * instrument's digital output address with the count 12.
	 */
	public void write(){
		updateParameters();
		data = digitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(),protheo.HUwriteRAM_BE(),protheo.getDigitalOutputAddress(),12,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
	}
	/**
	 * Copies the fields into digitalOutputEntry in index order 0 to 11, passing each text
	 * unchanged; it must run before getParameters so the queued data matches what the window
	 * shows.
	 */
	void updateParameters(){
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
