package com.seltetra._411024protheov2lamp1pompatubetti2test.digitaloutput;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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

public class DigitalOutputFrame extends JFrame implements 
			ICommandEventListener{
	
	/**
	 * The cast fails with a ClassCastException if the application's instrument is not a
	 * ProtheoV2LM1PTU2T, so this frame works only with that instrument.
	 */
	ProtheoV2LM1PTU2T protheo;
	/** 
	 * In this ByteBuffer we will store all the settings that are 
	 * made on this digital output frame.
	 **/
	ByteBuffer data = ByteBuffer.allocate(12);
	DigitalOutput digitalOutputEntry = new DigitalOutput();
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
	 * The application is kept to supply the logged user for every queued Call.
	 */
	final SeltetraApplication application;

	public DigitalOutputFrame(final SeltetraApplication application){
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// This constructor uses the instance passed in for the instrument, but
		// SeltetraApplication.getInstance() for the translations.
		protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(270, 270));
		// Centrar la ventana en la pantalla
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centers the window on the screen. For a 1920x1080 screen and a 270x270 frame, x =
		// (1920-270)/2 = 825 and y = (1080-270)/2 = 405.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		///////////////////////////////////////
		// ONLY THE CONTENT OF FRAME

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The layout has two groups of three columns: label, toggle and field. Outputs 0-5 sit in
		// columns 0-2 and outputs 6-11 in columns 3-5. Only the label columns (0 and 3) take extra
		// width.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		// Eight rows are declared. Rows 0-5 hold the outputs, row 6 holds the button panel, and
		// row 7 stays empty.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);
		// JToggleButton for digital output n.0
		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The toggle reads the text field, not the button's selected state. Any text other
				// than exactly "0", including an empty field or a typed "2", counts as ON, so the
				// next click writes "0". The field is assigned further down, but the listener only
				// reads it when clicked, after the constructor has finished.
				if(txtdigitalOutput_0.getText().equals("0")){
					txtdigitalOutput_0.setText("1"); // Write into TextBox
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		// Every field starts at "0" to match the initial OFF label on its toggle.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);
		// JToggleButton for digital output n.1
		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_1.getText().equals("0")){
					txtdigitalOutput_1.setText("1"); // Write into TextBox
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_1.setText("0");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_1 = new JTextField("0");
		txtdigitalOutput_1.setColumns(10);
		// JToggleButton for digital output n.2
		tgldigitalOutput_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_2.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_2.getText().equals("0")){
					txtdigitalOutput_2.setText("1"); // Write into TextBox
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_2.setText("0");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_2 = new JTextField("0");
		txtdigitalOutput_2.setColumns(10);
		// JToggleButton for digital output n.3
		tgldigitalOutput_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_3.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_3.getText().equals("0")){
					txtdigitalOutput_3.setText("1"); // Write into TextBox
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_3.setText("0");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_3 = new JTextField("0");
		txtdigitalOutput_3.setColumns(10);
		// JToggleButton for digital output n.4
		tgldigitalOutput_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_4.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_4.getText().equals("0")){
					txtdigitalOutput_4.setText("1"); // Write into TextBox
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_4.setText("0");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_4 = new JTextField("0");
		txtdigitalOutput_4.setColumns(10);
		// JToggleButton for digital output n.5
		tgldigitalOutput_5 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_5.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_5.getText().equals("0")){
					txtdigitalOutput_5.setText("1"); // Write into TextBox
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_5.setText("0");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_5 = new JTextField("0");
		txtdigitalOutput_5.setColumns(10);		
		// JToggleButton for digital output n.6
		tgldigitalOutput_6 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_6.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_6.getText().equals("0")){
					txtdigitalOutput_6.setText("1"); // Write into TextBox
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_6.setText("0");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_6 = new JTextField("0");
		txtdigitalOutput_6.setColumns(10);
		// JToggleButton for digital output n.7
		tgldigitalOutput_7 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_7.getText().equals("0")){
					txtdigitalOutput_7.setText("1"); // Write into TextBox
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_7.setText("0");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_7 = new JTextField("0");
		txtdigitalOutput_7.setColumns(10);
		// JToggleButton for digital output n.8
		tgldigitalOutput_8 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_8.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_8.getText().equals("0")){
					txtdigitalOutput_8.setText("1"); // Write into TextBox
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_8.setText("0");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_8 = new JTextField("0");
		txtdigitalOutput_8.setColumns(10);
		// JToggleButton for digital output n.9
		tgldigitalOutput_9 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_9.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_9.getText().equals("0")){
					txtdigitalOutput_9.setText("1"); // Write into TextBox
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_9.setText("0");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_9 = new JTextField("0");
		txtdigitalOutput_9.setColumns(10);
		// JToggleButton for digital output n.10
		tgldigitalOutput_10 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_10.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_10.getText().equals("0")){
					txtdigitalOutput_10.setText("1"); // Write into TextBox
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_10.setText("0");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_10 = new JTextField("0");
		txtdigitalOutput_10.setColumns(10);
		// JToggleButton for digital output n.11
		tgldigitalOutput_11 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_11.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_11.getText().equals("0")){
					txtdigitalOutput_11.setText("1"); // Write into TextBox
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("ON")); // When pressed, update the button label
				}
				else{
					txtdigitalOutput_11.setText("0");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}		
			}
		});
		txtdigitalOutput_11 = new JTextField("0");
		txtdigitalOutput_11.setColumns(10);
		

		// PANEL AND BUTTONS
		JPanel pnlButton = new JPanel(new FlowLayout());
		// Button write
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Sends all twelve outputs in one write, not just the one that changed.
				write();
			}
		});
		pnlButton.add(btnWrite);
		// Button TIMER write
		JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		btnTimerWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Sends the current outputs, then sends them again with output 7 switched off.
				timerwrite();
			}
		});
		pnlButton.add(btnTimerWrite);


		/////// Vertical

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		// Outputs 0-5 run down rows 0-5 of the left group, in the order label, toggle, field.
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
		
		// Outputs 6-11 reuse rows 0-5 in the right group, columns 3-5.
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



		// The button panel starts in column 0 and spans five of the six columns.
		addComponent(pnlButton, 0, 6, 5, 1);
	}

	protected void timerwrite() {
		// we set in every parameter of the "DigitalOutput" entity the value entered on the corresponding TextField
		updateParameters();
  		// we convert all the data entered to a ByteBuffer
  		data = digitalOutputEntry.getParameters();
			// Queues the outputs exactly as the text fields read now, so output 7 goes out with
			// whatever value the user set.
			protheo.addCallToProcessingQueue(new Call(
  		  		false, 
  		  		protheo.getProductCode(),
  		  		protheo.HUwriteRAM_BE(),	
  		  		protheo.getDigitalOutputAddress(), 
  		  		12,
  		  		data,
  		  		application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

		// switch output 7 off again and write the outputs a second time after a short delay
		txtdigitalOutput_7.setText("0");
		// Only output 7 is forced back to "0"; the text field, the button label and the button's
		// selected state are all reset together so the next click starts from OFF.
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// setSelected does not fire the action listener, so the text field is not flipped back to
		// "1" here.
		tgldigitalOutput_7.setSelected(false);


			try {
				// Waits 200 ms between queuing the two writes. When reached from the button, this
				// runs on the event thread, so the frame does not repaint or react during the
				// wait.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

      // Reads all twelve fields again, so the second write carries output 7 as "0" and the others
      // unchanged.
      updateParameters();
  		// we convert all the data entered to a ByteBuffer
  		data = digitalOutputEntry.getParameters();
			// The second write uses the same address and length as the first. Only the output 7
			// value differs, unless the processing queue changes the other fields in between.
			protheo.addCallToProcessingQueue(new Call(
  		  		false, 
  		  		protheo.getProductCode(),
  		  		protheo.HUwriteRAM_BE(),	
  		  		protheo.getDigitalOutputAddress(), 
  		  		12,
  		  		data,
  		  		application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * It adds components to layout fields.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// GridBagConstraints.BOTH stretches each cell's component to fill it, and the 2-pixel
		// insets keep neighbouring cells apart.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));

	}

	@Override
	public void commandNotification(CommandEvent e) {
		try {
		// Bad connection, bad license and timeout results are received but not acted on. Any other
		// result falls through the switch without action.
		if(e.isBadConnection() ||e.isBadLicense() || e.isTimeOut()){
		}
		else{
			switch(e.getOpType()){
				default: break;
				}
			}
		} catch (Exception e1) {
			// Exceptions thrown while the notification is handled are printed and not rethrown.
			e1.printStackTrace();
		}

	}

	/**
	 * <b>Method write</b> <br>
	 * <p>
	 * Writes all the digital output values of this frame
	 * to the instrument RAM. <br>
	 */
	public void write() {
		// we set in every parameter of the "DigitalOutput" entity the value entered on the corresponding TextField
		updateParameters();
  		// we convert all the data entered to a ByteBuffer
  		data = digitalOutputEntry.getParameters();
			// Queues one write of 12 bytes to the digital output address. The length 12 matches
			// one value per output, 0 to 11, and the 12-byte buffer allocated for this frame.
			protheo.addCallToProcessingQueue(new Call(
  		  		false, 
  		  		protheo.getProductCode(),
  		  		protheo.HUwriteRAM_BE(),	
  		  		protheo.getDigitalOutputAddress(), 
  		  		12,
  		  		data,
  		  		application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	
	/**
	 * <b>Method updateParameters</b> <br>
	 * <p>
	 * It updates the values of the class DigitalOutput.java to send results afterwards to the ByteBuffer which is needed for the protheo call writing
	 */
	void updateParameters() {
      	// we set in every parameter of the "DigitalOutputEntry" entity the value entered on the corresponding TextField
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_0.getText(),0);
		// Output indexes 0-11 must stay paired with the field of the same number. A mismatch sends
		// a toggle's value to a different output.
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_1.getText(),1);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_2.getText(),2);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_3.getText(),3);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_4.getText(),4);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_5.getText(),5);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_6.getText(),6);
		// Output 7 is the one that timerwrite resets before its second write.
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_7.getText(),7);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_8.getText(),8);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_9.getText(),9);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_10.getText(),10);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_11.getText(),11);
	}
}
