/*
 * Shows a window for setting twelve digital output channels of the instrument and sending them in
 * one write. Each channel has a toggle button and a text field. A click flips the field between
 * "0" and "1" and relabels the button. The Write button goes through updateParameters, which
 * copies all twelve field texts into a DigitalOutput entry, and then getParameters, whose buffer
 * is queued to the instrument as a 12-byte RAM write at the digital output address, with this
 * frame as the listener. Timer Write queues two such writes and forces channel 7 to "0" in
 * between. Replies reach commandNotification but change nothing on screen.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.digitaloutput;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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
 * The frame registers itself as the listener of every Call it queues, so all write replies come
 * back to commandNotification.
 */
public class DigitalOutputFrame extends JFrame implements ICommandEventListener{

	/**
	 * The instrument that receives every write. It is read once from the application in the
	 * constructor and never replaced.
	 */
	ProtheoV1LF1PTA2T protheo;
	
	/**
	 * Starts as an empty 12-byte buffer, but each write replaces it with the buffer returned by
	 * digitalOutputEntry.getParameters(), so only that returned buffer is ever sent.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Holds the channel values between updateParameters and getParameters. It is reused for every
	 * write, so each write overwrites all twelve slots again.
	 */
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
	 * Supplies the instrument and the logged user attached to each queued Call.
	 */
	final SeltetraApplication application;
	
	
	public DigitalOutputFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type,
		// so this frame only opens for that instrument.
		protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();
		
		// The size is set before the centring maths because that maths reads it back. On a
		// 1920x1080 screen, x = (1920-270)/2 = 825 and y = (1080-270)/2 = 405.
		this.setSize(new Dimension(270, 270));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the two label columns, 0 and 3, have weight, so extra width goes to them and the
		// toggle and text columns keep their widths.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		// Entries left at 0 (columns 0 and 3) give the label columns no minimum width. Columns 1
		// and 4 get at least 60 pixels for the toggles, and columns 2 and 5 at least 30 pixels for
		// the text fields.
		int[] tmp = new int[6];
		tmp[1] = 60;
		tmp[2] = 30;
		tmp[4] = 60;
		tmp[5] = 30;
		gridBagLayout.columnWidths = tmp;
		// Rows 0-5 hold channels and row 6 holds the buttons. Zero heights and zero weights keep
		// every row at its preferred height.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);

		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener reads txtdigitalOutput_0 only when clicked, by which time the text field
		// created below has been assigned. Only the exact text "0" counts as off: "1" or any typed
		// value such as "5" flips to "0"/OFF, and "0" flips to "1"/ON.
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_0.getText().equals("0")) {
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		// The text field, not the toggle's selected state, is what updateParameters sends, so a
		// value typed here is written as is.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);
		
		// Channels 1 to 11 repeat channel 0's wiring. Each listener touches only its own pair of
		// fields, so a change to one channel needs the same change in all twelve blocks.
		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_1.getText().equals("0")) {
					txtdigitalOutput_1.setText("1");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_1.setText("0");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_1 = new JTextField("0");
		txtdigitalOutput_1.setColumns(10);
		
		tgldigitalOutput_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_2.getText().equals("0")) {
					txtdigitalOutput_2.setText("1");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_2.setText("0");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_2 = new JTextField("0");
		txtdigitalOutput_2.setColumns(10);
		
		tgldigitalOutput_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_3.getText().equals("0")) {
					txtdigitalOutput_3.setText("1");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_3.setText("0");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_3 = new JTextField("0");
		txtdigitalOutput_3.setColumns(10);
		
		tgldigitalOutput_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_4.getText().equals("0")) {
					txtdigitalOutput_4.setText("1");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_4.setText("0");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_4 = new JTextField("0");
		txtdigitalOutput_4.setColumns(10);
		
		tgldigitalOutput_5 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_5.getText().equals("0")) {
					txtdigitalOutput_5.setText("1");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_5.setText("0");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_5 = new JTextField("0");
		txtdigitalOutput_5.setColumns(10);
		
		tgldigitalOutput_6 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_6.getText().equals("0")) {
					txtdigitalOutput_6.setText("1");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_6.setText("0");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_6 = new JTextField("0");
		txtdigitalOutput_6.setColumns(10);
		
		tgldigitalOutput_7 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_7.getText().equals("0")) {
					txtdigitalOutput_7.setText("1");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_7.setText("0");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_7 = new JTextField("0");
		txtdigitalOutput_7.setColumns(10);
		
		tgldigitalOutput_8 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_8.getText().equals("0")) {
					txtdigitalOutput_8.setText("1");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_8.setText("0");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_8 = new JTextField("0");
		txtdigitalOutput_8.setColumns(10);
		
		tgldigitalOutput_9 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_9.getText().equals("0")) {
					txtdigitalOutput_9.setText("1");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_9.setText("0");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_9 = new JTextField("0");
		txtdigitalOutput_9.setColumns(10);
		
		tgldigitalOutput_10 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_10.getText().equals("0")) {
					txtdigitalOutput_10.setText("1");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_10.setText("0");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_10 = new JTextField("0");
		txtdigitalOutput_10.setColumns(10);
		
		tgldigitalOutput_11 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtdigitalOutput_11.getText().equals("0")) {
					txtdigitalOutput_11.setText("1");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
				else {
					txtdigitalOutput_11.setText("0");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));}
			}
		});
		txtdigitalOutput_11 = new JTextField("0");
		txtdigitalOutput_11.setColumns(10);
		

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		
		// A click queues one write of all twelve current field values.
		btnWrite.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		    	write();
		    }
		});
		
		pnlButton.add(btnWrite);
		
		JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		
		// Runs the two-step write on the thread that delivers the click, so the 200 ms pause below
		// holds that thread.
		btnTimerWrite.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		    	timerwrite();
		    }
		});
		
		pnlButton.add(btnTimerWrite);
		

		// Channels 0-5 fill rows 0-5 in columns 0-2 (label, toggle, text), and channels 6-11 fill
		// the same rows in columns 3-5. Each label shows its channel index, which is also the slot
		// updateParameters passes for that field.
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
		// Width 5 spans columns 0 to 4 in row 6, the row below both channel blocks.
		addComponent(pnlButton,0,6,5,1);
		
		
	}
	
	// Writes the current outputs, then switches output 7 off again after a short delay.
	protected void timerwrite() {

		// The first write sends channel 7 as the user left it, so it goes out as "1" if it was on.
		updateParameters();
		data=digitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(),protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
		
		
		// Channel 7's field, label and selection are all reset here, so after the second write the
		// window and the sent value agree on off.
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.setSelected(false);
		
		// The sleep spaces the two enqueues by about 200 ms. When each write actually reaches the
		// instrument depends on the processing queue. If the thread is interrupted, the trace is
		// printed and the second write is queued at once.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Fields are read again, so the second write carries channel 7 as "0" together with the
		// other eleven values as they stand now.
		updateParameters();
		data=digitalOutputEntry.getParameters();
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(),protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
		
	}

	/**
	 * Wx and Wy are the grid width and height in cells. Anchor 18 is GridBagConstraints.NORTHWEST
	 * and fill 1 is BOTH, so each component fills its cell with a 2-pixel margin on every side.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {

		try {

			// Replies with a bad connection, bad license or timeout are dropped before the
			// operation type is examined.
			if(event.isBadConnection()||event.isBadLicense()||event.isTimeOut()) return;

			// READ and WRITE replies also do nothing, so the window never reflects the
			// instrument's answer and keeps showing what the user set.
			switch(event.getOpType()){

			case READ: break;

			case WRITE: break;


			default:
				break;			
}
		} catch (Exception e) {
			// Any exception thrown while handling a reply is printed here and not passed on to
			// whoever delivered the event.
			e.printStackTrace();
		}

	}

	/**
	 * Writes all twelve channels in one call. updateParameters must run before getParameters, or
	 * the buffer would hold the values from the previous write.
	 */
	public void write() {
		
		updateParameters();
		data = digitalOutputEntry.getParameters();
		// The arguments are the HUwriteRAM_BE operation, the digital output address, a length of
		// 12 for the twelve channels, the data buffer, the logged user, the WRITE type so replies
		// arrive as WRITE, and this frame as the listener.
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(),protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
		
	}
	
	/**
	 * Passes each field's raw text with its channel index 0-11. Any conversion of the text happens
	 * inside DigitalOutput.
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
