/*
 * Polls the instrument for sixteen analog input values and shows them in a two-column grid of text
 * fields, one per channel. The toggle button drives start(), and read() puts one READ call on the
 * instrument's processing queue with this frame as the listener. commandNotification takes the
 * reply, decodes it through a reused AnalogInput entry, fills the fields and queues the next read
 * while polling is on. The running, pending and error-count fields are shared by the button path
 * and the notification path. The check that decides whether to queue another read is done under
 * the frame's monitor in both paths.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.analoginput;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class AnalogInputFrame  extends JFrame implements ICommandEventListener {

	/**
	 * Instrument taken from the application; every read call is built from and queued on it.
	 */
	ProtheoV1LF1PTA2T protheo;
	/**
	 * True while the toggle is pressed; the notification path queues a further read only while
	 * this holds.
	 */
	private volatile boolean running = false;
	/**
	 * Count of failed replies in a row; a good reply sets it back to 0, and a value above 5 ends
	 * polling.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Holds the value returned when a call is queued and is cleared on every reply; while it is
	 * true, no second read is queued.
	 */
	private volatile boolean pending = false;
	/**
	 * One decoder for the whole window; each READ reply is loaded into it with setParameters
	 * before the fields are filled.
	 */
	AnalogInput analogInputEntry = new AnalogInput();
	/**
	 * Fields for ANA_0 to ANA_7 sit in the left column pair; those for ANA_8 to ANA_15 sit in the
	 * right pair.
	 */
	private JTextField textANA_0;
	private JTextField textANA_1;
	private JTextField textANA_2;
	private JTextField textANA_3;
	private JTextField textANA_4;
	private JTextField textANA_5;
	private JTextField textANA_6;
	private JTextField textANA_7;
	private JTextField textANA_8;
	private JTextField textANA_9;
	private JTextField textANA_10;
	private JTextField textANA_11;
	private JTextField textANA_12;
	private JTextField textANA_13;
	private JTextField textANA_14;
	private JTextField textANA_15;
	private JToggleButton btnStart;
	final SeltetraApplication application;
	/**
	 * Create the frame.
	 */
	public AnalogInputFrame(SeltetraApplication application) {
		// Closing the window calls the overridden dispose, which stops polling before the frame
		// goes away.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is not a
		// ProtheoV1LF1PTA2T.
		this.protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();
		setSize(new Dimension(300, 330));;
		final Dimension dim = Toolkit.getDefaultToolkit ().getScreenSize ();
		final int w = getSize ().width;
		final int h = getSize ().height;
		// Centres the fixed-size window; on a 1920x1080 screen, x = (1920 - 300) / 2 = 810 and y =
		// (1080 - 330) / 2 = 375.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		setLocation (x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Label columns 0 and 2 share the spare width; text-field columns 1 and 3 keep a minimum
		// of 60 pixels.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 60, 0, 60};
		gridBagLayout.rowHeights = new int[10];
		// Rows 0 to 7 hold the channels and row 8 the button; only row 9 has weight, so it takes
		// the extra height and keeps the content at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0, 1.0};
		getContentPane().setLayout(gridBagLayout);
		
        btnStart = new JToggleButton("Start");
        
        // By the time this listener runs, the toggle has already changed state, so start() reads
        // the new state from isSelected().
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                AnalogInputFrame.this.start();
            }
        });
        
        textANA_0 = new JTextField();
        textANA_0.setColumns(10);
        textANA_1 = new JTextField();
        textANA_1.setColumns(10);
        textANA_2 = new JTextField();
        textANA_2.setColumns(10);
        textANA_3 = new JTextField();
        textANA_3.setColumns(10);
        textANA_4 = new JTextField();
        textANA_4.setColumns(10);
        textANA_5 = new JTextField();
        textANA_5.setColumns(10);
        textANA_6 = new JTextField();
        textANA_6.setColumns(10);
        textANA_7 = new JTextField();
        textANA_7.setColumns(10);
        textANA_8 = new JTextField();
        textANA_8.setColumns(10);
        textANA_9 = new JTextField();
        textANA_9.setColumns(10);
        textANA_10 = new JTextField();
        textANA_10.setColumns(10);
        textANA_11 = new JTextField();
        textANA_11.setColumns(10);
        textANA_12 = new JTextField();
        textANA_12.setColumns(10);
        textANA_13 = new JTextField();
        textANA_13.setColumns(10);
        textANA_14 = new JTextField();
        textANA_14.setColumns(10);
        textANA_15 = new JTextField();
        textANA_15.setColumns(10);
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_0")), 0, 0, 1, 1);
        this.addComponent( textANA_0, 1, 0, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_1")), 0, 1, 1, 1);
        this.addComponent( textANA_1, 1, 1, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_2")), 0, 2, 1, 1);
        this.addComponent( textANA_2, 1, 2, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_3")), 0, 3, 1, 1);
        this.addComponent( textANA_3, 1, 3, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_4")), 0, 4, 1, 1);
        this.addComponent( textANA_4, 1, 4, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_5")), 0, 5, 1, 1);
        this.addComponent( textANA_5, 1, 5, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_6")), 0, 6, 1, 1);
        this.addComponent( textANA_6, 1, 6, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_7")), 0, 7, 1, 1);
        this.addComponent( textANA_7, 1, 7, 1, 1) ;
        
        // The second eight channels use the same rows 0 to 7 but columns 2 and 3.
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_8")), 2, 0, 1, 1);
        this.addComponent( textANA_8, 3, 0, 1, 1) ;
                
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_9")), 2, 1, 1, 1);
        this.addComponent( textANA_9, 3, 1, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_10")), 2, 2, 1, 1);
        this.addComponent( textANA_10, 3, 2, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_11")), 2, 3, 1, 1);
        this.addComponent( textANA_11, 3, 3, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_12")), 2, 4, 1, 1);
        this.addComponent( textANA_12, 3, 4, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_13")), 2, 5, 1, 1);
        this.addComponent( textANA_13, 3, 5, 1, 1);
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_14")), 2, 6, 1, 1);
        this.addComponent( textANA_14, 3, 6, 1, 1) ;
        
        this.addComponent( new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_15")), 2, 7, 1, 1);
        this.addComponent( textANA_15, 3, 7, 1, 1) ;		
     
        this.addComponent(btnStart ,0, 8, 1, 1);
	}
	
	/**
	 * x and y give the grid cell and Wx and Wy the span. The component weights are 0, so spare
	 * space is shared only through the layout's row and column weights; each cell is filled both
	 * ways with a 2-pixel inset.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public void read(){
		// Reads 32 from the analog input address of the instrument's product, using the logged-in
		// user. The reply comes back to commandNotification because this frame is passed as the
		// listener.
		pending = protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getAnalogInputAddress(), 32, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared before anything else so the check at the end can queue the next read even if
		// handling this reply throws.
		pending = false;
		try {
			// A reply flagged as bad connection, bad license or timeout only adds to the error
			// count.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
				// Reset only on a good reply.
				comunicationErr = 0 ;
				// A good reply of any other operation type still resets the error count but leaves
				// the fields unchanged.
				switch(event.getOpType()){
					case READ:
						// Each getAnalog_data(i) below reads channel i from the data just loaded;
						// index i goes to field textANA_i.
						analogInputEntry.setParameters(event.getData());
						
						textANA_0.setText(analogInputEntry.getAnalog_data(0));
						textANA_1.setText(analogInputEntry.getAnalog_data(1));
						textANA_2.setText(analogInputEntry.getAnalog_data(2));
						textANA_3.setText(analogInputEntry.getAnalog_data(3));
						textANA_4.setText(analogInputEntry.getAnalog_data(4));
						textANA_5.setText(analogInputEntry.getAnalog_data(5));
						textANA_6.setText(analogInputEntry.getAnalog_data(6));
						textANA_7.setText(analogInputEntry.getAnalog_data(7));
						// 2nd part
						textANA_8.setText(analogInputEntry.getAnalog_data(8));
						textANA_9.setText(analogInputEntry.getAnalog_data(9));
						textANA_10.setText(analogInputEntry.getAnalog_data(10));
						textANA_11.setText(analogInputEntry.getAnalog_data(11));
						textANA_12.setText(analogInputEntry.getAnalog_data(12));
						textANA_13.setText(analogInputEntry.getAnalog_data(13));
						textANA_14.setText(analogInputEntry.getAnalog_data(14));
						textANA_15.setText(analogInputEntry.getAnalog_data(15));
						break;
					default:
						break;
				}
			} else {
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After more than five failed replies in a row the button is reset and polling stops.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			// The dialog text is a fixed literal and is not passed through getStringTranslation.
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// Polling loop: each reply, good or failed, queues the next read, so values refresh only
		// while running is true. Clearing running stops the chain after the reply already in
		// flight; no new call is queued after that.
		synchronized (this) {
			// Shares the frame's monitor with start(), so the check of running and pending and the
			// queuing of a read happen as one step on each side.
			if(running && !pending){
				// Recall to get the new value
				read();
			}
		}
	}
	
	  public void start()
	  {
	    // Selected means the user has just pressed the toggle to start polling.
	    if (btnStart.isSelected())
	    {
	    	// toggled to pressed
	    	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
	    	// First read of the chain; later reads are queued from commandNotification. Pressing
	    	// Start again after a stop while the earlier reply is still pending lets that reply
	    	// continue the chain, so only one chain runs.
	    	synchronized (this) {
	    		running = true;
	    		if (!pending)
	    			read();
	    	}
	    }
	    else 
	    {
	    	// toggled to unpressed
	    	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	    	// Only the flag is cleared; a reply already on its way is still handled and shown, but
	    	// it queues no further read.
	    	running = false;
	    }
	  }

	  @Override
	  public void dispose()
	  {
	    // Leave the toggle unpressed so no further reads are queued once the window is gone.
	    btnStart.setSelected(false);
	    // With the toggle unselected, start() takes the stop branch, relabels the button and
	    // clears running.
	    start();
	    super.dispose();
	  }
}
