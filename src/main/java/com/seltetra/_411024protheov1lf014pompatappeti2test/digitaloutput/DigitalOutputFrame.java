/*
 * Shows a window where an operator sets twelve digital outputs on or off and sends all twelve to
 * the instrument in one 12-byte write. Each output has a toggle button and a text field holding
 * "0" or "1". The toggle rewrites the field, and the field's text is what updateParameters passes
 * on. On Write, updateParameters copies the twelve texts into the shared DigitalOutput entry, and
 * its getParameters result replaces the data buffer. A WRITE Call aimed at the instrument's
 * digital output address is then queued, with this frame as the listener for the reply. Timer
 * Write queues one write, forces output 7 to off, waits 200 ms and queues a second.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.digitaloutput;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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
* The Class DigitalOutputFrame.
*/
public class DigitalOutputFrame extends JFrame  implements ICommandEventListener {

	
	
	/** The protheo. */
	ProtheoV1LF4PTA2T protheo;
	
	/** The data. */
	ByteBuffer data= ByteBuffer.allocate(12);
	
	/** The digital output entry. */
	DigitalOutput digitalOutputEntry=new DigitalOutput();
	
	/** The txtdigital output_0. */
	private JTextField txtdigitalOutput_0;
	
	/** The txtdigital output_1. */
	private JTextField txtdigitalOutput_1;
	
	/** The txtdigital output_2. */
	private JTextField txtdigitalOutput_2;
	
	/** The txtdigital output_3. */
	private JTextField txtdigitalOutput_3;
	
	/** The txtdigital output_4. */
	private JTextField txtdigitalOutput_4;
	
	/** The txtdigital output_5. */
	private JTextField txtdigitalOutput_5;
	
	/** The txtdigital output_6. */
	private JTextField txtdigitalOutput_6;
	
	/** The txtdigital output_7. */
	private JTextField txtdigitalOutput_7;
	
	/** The txtdigital output_8. */
	private JTextField txtdigitalOutput_8;
	
	
	/** The txtdigital output_9. */
	private JTextField txtdigitalOutput_9;
	
	/** The txtdigital output_10. */
	private JTextField txtdigitalOutput_10;
	
	/** The txtdigital output_11. */
	private JTextField txtdigitalOutput_11;
	
	
	/** The tgldigital output_0. */
	private JToggleButton tgldigitalOutput_0;
	
	/** The tgldigital output_1. */
	private JToggleButton tgldigitalOutput_1;
	
	/** The tgldigital output_2. */
	private JToggleButton tgldigitalOutput_2;
	
	/** The tgldigital output_3. */
	private JToggleButton tgldigitalOutput_3;
	
	/** The tgldigital output_4. */
	private JToggleButton tgldigitalOutput_4;
	
	/** The tgldigital output_5. */
	private JToggleButton tgldigitalOutput_5;
	
	/** The tgldigital output_6. */
	private JToggleButton tgldigitalOutput_6;
	
	/** The tgldigital output_7. */
	private JToggleButton tgldigitalOutput_7;
	
	/** The tgldigital output_8. */
	private JToggleButton tgldigitalOutput_8;
	
	
	/** The tgldigital output_9. */
	private JToggleButton tgldigitalOutput_9;
	
	/** The tgldigital output_10. */
	private JToggleButton tgldigitalOutput_10;
	
	/** The tgldigital output_11. */
	private JToggleButton tgldigitalOutput_11;
	
	
	
	/** The application. */
	final SeltetraApplication application;
	

	
	/**
	 * Instantiates a new digital output frame.
	 *
	 * @param application the application
	 */
	public DigitalOutputFrame(SeltetraApplication application) {
		
		// DISPOSE_ON_CLOSE releases only this window when it is closed, so the rest of the
		// application keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV1LF4PTA2T; any other type
		// throws ClassCastException here, before any component is built.
		protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
		setSize(new Dimension(270,270));
		// Centres the window on the primary screen; for example a 1920x1080 screen and a 270x270
		// frame give x = (1920-270)/2 = 825 and y = (1080-270)/2 = 405.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
		setResizable(true);
        
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns form two label/toggle/field groups; only the two label columns (0 and 3) get
		// weight, so extra width is split between them while toggles and fields keep their sizes.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		// In GridBagLayout these are minimum widths: 60 px for each toggle column and 30 px for
		// each field column, with no minimum for the label columns.
		gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
        // Eight rows with no minimum height and no weight, so rows keep their preferred heights
        // and extra vertical space is left empty.
        gridBagLayout.rowHeights = new int[8];
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0};
        getContentPane().setLayout(gridBagLayout);

     
        // The listener reads txtdigitalOutput_0 only when clicked, so creating the field a few
        // lines later is fine: it exists by the time the frame can be shown and clicked.
        tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only text exactly equal to "0" counts as off; any other text, such as "1", "" or
				// " 0", is treated as on and becomes "0". The ON/OFF caption follows the field
				// text, not the button's selected state.
				if (txtdigitalOutput_0.getText().equals("0")) {
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
        // Starts at "0" to match the OFF caption. The field stays editable, so a typed value
        // reaches updateParameters unchanged.
        txtdigitalOutput_0 = new JTextField("0");
		// Ten columns sets the field's preferred width; the 30 px column width above is only its
		// minimum.
		txtdigitalOutput_0.setColumns(10);
		
		// Outputs 1 to 11 repeat the pattern of output 0 with their own button and field, so a
		// change to the toggle rule has to be made in all twelve listeners.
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
        txtdigitalOutput_11= new JTextField("0");
		txtdigitalOutput_11.setColumns(10);
        
		
		// FlowLayout keeps Write and Timer Write side by side at their preferred sizes inside one
		// grid cell.
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		
		
		JButton btnWrite = new JButton( SeltetraApplication.getInstance().getStringTranslation("Write"));
	    btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 // Runs on the Swing event thread, so the Call is built from whatever the fields
				 // show at the moment of the click.
				 write();
			}
		});
	    pnlButton.add(btnWrite);
	    
	    JButton btnTimerWrite = new JButton( SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
	    btnTimerWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 // Runs on the Swing event thread, so the 200 ms sleep inside timerwrite holds
				 // that thread until both writes are queued.
				 timerwrite();
			}
		});
	    pnlButton.add(btnTimerWrite);
	    
	    
	    // Arguments are column, row, column span and row span; outputs 0-5 fill columns 0-2 of
	    // rows 0-5, and outputs 6-11 fill columns 3-5 of the same rows.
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
        // The second group reuses rows 0-5, so output 6 sits beside output 0, output 7 beside
        // output 1, and so on.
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
	    // The button panel spans columns 0-4 of row 6, below both groups of outputs.
	    addComponent(pnlButton, 0, 6, 5, 1);
		
	}

	
	
	/**
	 * Writes the outputs, then writes them again after a short delay
	 * with output 7 switched off.
	 */
	protected void timerwrite() {
		// The first write sends the outputs exactly as the fields show them, including output 7's
		// current value.
		updateParameters();
		data = digitalOutputEntry.getParameters();
	    // The length 12 matches the twelve outputs and the 12-byte buffer; passing this lets the
	    // reply come back through commandNotification.
	    protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(), protheo.HUwriteRAM_BE(),protheo.getDigitalOutputAddress(),12,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE, this));
		// Output 7 is switched off in the field, the caption and the selected state together, so
		// the next updateParameters picks up "0" and the button matches the field.
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.setSelected(false);
		
		// The pause puts 200 ms between the two calls to addCallToProcessingQueue. On the event
		// thread, the screen does not repaint during the wait, so output 7's OFF caption appears
		// only after the method returns.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Re-reads all twelve fields, so the second write matches the first except that output 7
		// is now "0". For example, outputs 3 and 7 on give a first write with both set and a
		// second with only output 3 set.
		updateParameters();
		data = digitalOutputEntry.getParameters();
	    protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(), protheo.HUwriteRAM_BE(),protheo.getDigitalOutputAddress(),12,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE, this));
		
	}

	
	
	/**
	 * Adds the component.
	 *
	 * @param component the component
	 * @param x the x
	 * @param y the y
	 * @param Wx the wx
	 * @param Wy the wy
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Weights are 0 here, so extra space is shared through the layout's column weights. BOTH
		// stretches each component to fill its cell, NORTHWEST anchors it, and a 2 px inset on
		// every side separates neighbours.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}


	/* (non-Javadoc)
	 * @see com.seltetra.main.events.ICommandEventListener#commandNotification(com.seltetra.main.events.CommandEvent)
	 */
	@Override
	public void commandNotification(CommandEvent event) {

		// Any exception raised while handling the event is printed and not passed back to the
		// caller that delivered it.
		try {
			// The operation type is looked at only when the connection, the license and the timing
			// all succeeded; a failed reply falls through with nothing done.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				// A READ or a WRITE reply reaches a branch that only breaks, so a successful reply
				// changes nothing in the frame. The fields keep whatever the operator last set.
				switch(event.getOpType()) {
				case  READ :break;
				case  WRITE:break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}

	
	/**
	 * Write.
	 */
	public void write() {
		// The fields must be copied into the entry before getParameters, or the buffer would carry
		// the previous write's values; on the first write that would be whatever the new
		// DigitalOutput holds.
		updateParameters();
		data = digitalOutputEntry.getParameters();
	    // Same Call as in timerwrite: one 12-byte WRITE to the digital output address, with this
	    // frame as the listener for the reply.
	    protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(), protheo.HUwriteRAM_BE(),protheo.getDigitalOutputAddress(),12,data,application.getLoggedUser(),FUNCTION_TYPE.WRITE, this));
	}
	
	
	
	
	/**
	 * Update parameters.
	 */
	void updateParameters() {
		// Each field's raw text is handed over unchanged with its output index; index n matches
		// the row labelled n, so fields 0-5 come from the left group and fields 6-11 from the
		// right.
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
