/*
 * Shows a window with twelve on/off rows, each a toggle button paired with a text field holding
 * "0" or "1", and writes those values to the instrument taken from the application. Clicking a
 * toggle only flips its own text field and ON/OFF caption; nothing is sent until Write or Timer
 * Write is pressed. Both send paths copy the twelve texts into the shared DigitalOutput entry
 * through updateParameters, take its buffer into data, and queue a WRITE Call of length 12 at the
 * instrument's digital output address, passing this frame into the Call. Timer Write queues a
 * second such Call 200 ms later with output 7 forced to 0. Command notifications are accepted, but
 * only connection, license and timeout failures are checked.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.digitaloutput;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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
 * Each output is held in two separate fields rather than arrays, so an output index appears in its
 * listener, its layout row, updateParameters and, for index 7, timerwrite; adding or renumbering
 * an output means changing each of those places.
 */
public class DigitalOutputFrame extends JFrame implements ICommandEventListener {

	/**
	 * Used by every write; set once in the constructor by a cast, so an application instrument of
	 * another type makes construction throw ClassCastException.
	 */
	ProtheoV1LF4PTT2T protheo;
	
	/**
	 * The 12-byte allocation is only the starting value; write and timerwrite replace it with
	 * whatever getParameters returns before queuing a Call.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	
	/**
	 * One entry is reused for every write; updateParameters overwrites indexes 0 to 11 before each
	 * getParameters call, so values from an earlier write are replaced.
	 */
	DigitalOutput digitalOutputEntry = new DigitalOutput();

    /**
     * The text fields decide what is sent: the toggle listeners and updateParameters read their
     * text, not the buttons' selected state. They start at "0" and stay editable, so typed text
     * reaches setdigitalout_data unchanged.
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
     * These buttons only change their paired field and caption; their selected state is never read
     * when building data.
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
     * Used for getLoggedUser on each Call, while translations go through
     * SeltetraApplication.getInstance() instead.
     */
    final SeltetraApplication application;

    public DigitalOutputFrame(final SeltetraApplication application) {
        super();

        // Closing disposes only this window rather than exiting the application.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        // Must be set before any button can be pressed, since every write calls methods on
        // protheo.
        protheo = (ProtheoV1LF4PTT2T)application.getInstrumentFromApplication();

        setSize(new Dimension(270, 270));

        // Centres the window using the size set just above: on a 1920x1080 screen, x = (1920 -
        // 270) / 2 = 825 and y = (1080 - 270) / 2 = 405.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;

        this.setLocation(x, y);
        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Six columns form two blocks of label, toggle and field; only the label columns 0 and 3
        // have weight, so extra width is split between them while toggles keep at least 60 px and
        // fields 30 px.
        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
        // Eight rows are declared but only rows 0 to 6 get components: six output rows and the
        // button row.
        gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        getContentPane().setLayout(gridBagLayout);

        
     // Digital Output 0 Set components up
        tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        // The listener uses txtdigitalOutput_0 before it is assigned below; this works because it
        // only runs on a click, after the constructor has finished. Any text other than exactly
        // "0" counts as on, so a typed "1", "2" or an empty field becomes "0" with caption OFF on
        // the next click.
        tgldigitalOutput_0.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (txtdigitalOutput_0.getText().equals("0")) {
                    txtdigitalOutput_0.setText("1");
                    tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_0.setText("0");
                    tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
                }

            }
        });
        // Starting at "0" matches the OFF caption given to the toggle; only the listener keeps
        // them in step, so typing into the field changes what is sent without changing the
        // caption.
        txtdigitalOutput_0 = new JTextField("0");
        txtdigitalOutput_0.setColumns(10);

        // Digital Output 1 Set components up
        tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        // Same flip as output 0: the field text alone picks the new value, then the caption
        // follows it.
        tgldigitalOutput_1.addActionListener(new ActionListener() {
            @Override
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
        // Assigned after its listener is registered, which is fine because the listener runs only
        // on a click.
        txtdigitalOutput_1= new JTextField("0");
        txtdigitalOutput_1.setColumns(10);
        // Digital Output 2 Set components up
        tgldigitalOutput_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_2.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_2= new JTextField("0");
        txtdigitalOutput_2.setColumns(10);
        // Digital Output 3 Set components up
        tgldigitalOutput_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_3.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_3= new JTextField("0");
        txtdigitalOutput_3.setColumns(10);
        // Digital Output 4 Set components up
        tgldigitalOutput_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_4.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_4= new JTextField("0");
        txtdigitalOutput_4.setColumns(10);
        // Digital Output 5 Set components up
        tgldigitalOutput_5 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_5.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_5= new JTextField("0");
        txtdigitalOutput_5.setColumns(10);
        // Digital Output 6 Set components up
        tgldigitalOutput_6 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_6.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_6= new JTextField("0");
        txtdigitalOutput_6.setColumns(10);
        // Digital Output 7 Set components up
        tgldigitalOutput_7 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_7.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_7= new JTextField("0");
        txtdigitalOutput_7.setColumns(10);
        // Digital Output 8 Set components up
        tgldigitalOutput_8 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_8.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_8= new JTextField("0");
        txtdigitalOutput_8.setColumns(10);
        // Digital Output 9 Set components up
        tgldigitalOutput_9 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_9.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_9= new JTextField("0");
        txtdigitalOutput_9.setColumns(10);
        // Digital Output 10 Set components up
        tgldigitalOutput_10 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_10.addActionListener(new ActionListener() {
            @Override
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
        txtdigitalOutput_10= new JTextField("0");
        txtdigitalOutput_10.setColumns(10);
        // Digital Output 11 Set components up
        tgldigitalOutput_11 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_11.addActionListener(new ActionListener() {
            @Override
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
        // Button Panel
        final JPanel pnlButton = new JPanel(new FlowLayout());

        // Setup Write button
        final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
        btnWrite.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Sends the current field values once, with no follow-up write.
                write();
            }
        });

        
        pnlButton.add(btnWrite);

        final JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
        btnTimerWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs on the event dispatch thread, so the 200 ms sleep inside timerwrite blocks
                // the window for that time.
                timerwrite();
            }
        });

        
        pnlButton.add(btnTimerWrite);
     // Line 0
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
        addComponent(tgldigitalOutput_0, 1, 0, 1, 1);
        addComponent(txtdigitalOutput_0, 2, 0, 1, 1);
        
     // Line 1
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
        addComponent(tgldigitalOutput_1, 1, 1, 1, 1);
        addComponent(txtdigitalOutput_1, 2, 1, 1, 1);
        
        
     // Line 2
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
        addComponent(tgldigitalOutput_2, 1, 2, 1, 1);
        addComponent(txtdigitalOutput_2, 2, 2, 1, 1);
     // Line 3
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
        addComponent(tgldigitalOutput_3, 1, 3, 1, 1);
        addComponent(txtdigitalOutput_3, 2, 3, 1, 1);
        
     // Line 4
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
        addComponent(tgldigitalOutput_4, 1, 4, 1, 1);
        addComponent(txtdigitalOutput_4, 2, 4, 1, 1);
        
     // Line 5
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("5")), 0, 5, 1, 1);
        addComponent(tgldigitalOutput_5, 1, 5, 1, 1);
        addComponent(txtdigitalOutput_5, 2, 5, 1, 1);
        
     // Line 0next
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("6")), 3, 0, 1, 1);
        addComponent(tgldigitalOutput_6, 4, 0, 1, 1);
        addComponent(txtdigitalOutput_6, 5, 0, 1, 1);
        
     // Line 1next
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("7")), 3, 1, 1, 1);
        addComponent(tgldigitalOutput_7, 4, 1, 1, 1);
        addComponent(txtdigitalOutput_7, 5, 1, 1, 1);
     // Line 2 next
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("8")), 3, 2, 1, 1);
        addComponent(tgldigitalOutput_8, 4, 2, 1, 1);
        addComponent(txtdigitalOutput_8, 5, 2, 1, 1);
     // Line 3 next
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("9")), 3, 3, 1, 1);
        addComponent(tgldigitalOutput_9, 4, 3, 1, 1);
        addComponent(txtdigitalOutput_9, 5, 3, 1, 1);
     // Line 4 next
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("10")), 3, 4, 1, 1);
        addComponent(tgldigitalOutput_10, 4, 4, 1, 1);
        addComponent(txtdigitalOutput_10, 5, 4, 1, 1);
     // Line 5 next
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("11")), 3, 5, 1, 1);
        addComponent(tgldigitalOutput_11, 4, 5, 1, 1);
        addComponent(txtdigitalOutput_11, 5, 5, 1, 1);
       
     // Button row
        addComponent(pnlButton, 0, 6, 5, 1);
    }

    
    // Writes the outputs, then resets output 7 and writes again after a short pause
    protected void timerwrite() {
    	// The first Call sends output 7 as the field currently shows it. If it was "1", the two
    	// queued writes set it on and then off, queued about 200 ms apart; if it was already "0",
    	// both Calls carry the same values for output 7.
    	updateParameters();
    	data = digitalOutputEntry.getParameters();
    	protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    	
    	// Output 7 is reset in field, caption and selected state so the window matches what the
    	// second write sends; only the field text affects the data.
    	txtdigitalOutput_7.setText("0");
    	tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
    	tgldigitalOutput_7.setSelected(false);
    	try {
			// Sleeps on the calling thread, which for the Timer Write button is the event dispatch
			// thread, so the window does not repaint during the pause.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			// An interrupt is printed and not passed on; the pause ends early and the second write
			// is still queued.
			e.printStackTrace();
		}
     	// Reads all fields again, so the second Call carries output 7 as 0 and every other output
     	// as it stands at this moment, including any edits made before the pause.
     	updateParameters();
     	data = digitalOutputEntry.getParameters();
     	protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }


	/**
	 * Wx and Wy are the number of grid cells spanned across and down. Both weights passed here are
	 * 0, so spare space follows the layout's columnWeights and rowWeights; fill BOTH stretches
	 * each component over its cells, and the 2 px insets keep neighbours apart.
	 */
	private void addComponent(JComponent component,
                              int x,
                              int y,
                              int Wx,
                              int Wy) {
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
    }

	

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Events flagged as bad connection, bad license or timeout are dropped before the
			// operation type is looked at.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				return;
			// Only a default branch exists, so no operation type leads to any action; new handling
			// for a specific operation needs its own case here.
			switch (event.getOpType()) {
			default:
				break;
			}
		} catch (Exception ex) {
			// Any exception is printed and not rethrown, so it never reaches the code that
			// delivered the event.
			ex.printStackTrace();
		}
		
	}
	
	 /**
	  * Performs the same three steps that timerwrite runs twice: copy the fields into the entry,
	  * take its buffer into data, and queue one WRITE Call of length 12 at the digital output
	  * address with the logged user and this frame attached.
	  */
	 public void write(){
	    	updateParameters();
	    	data = digitalOutputEntry.getParameters();
	    	protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	 
	 /**
	  * Copies each field's raw text into the entry under its own index, 0 to 11; each line pairs
	  * field n with index n, so a mismatch would send one output's value under another output's
	  * index.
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
