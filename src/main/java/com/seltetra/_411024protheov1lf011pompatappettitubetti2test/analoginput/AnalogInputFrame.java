/*
 * Shows sixteen analog input values read from the instrument and, while the toggle button is on,
 * keeps re-reading them in a loop driven by the replies. start sets running and queues a read call
 * on the instrument's processing queue, passing this frame as the listener. The reply arrives in
 * commandNotification, which parses the data into an AnalogInput, fills the text fields and queues
 * the next read while running still holds. readPending is set and cleared under the frame's
 * monitor, so start and the reply handler do not queue a second read while one is outstanding.
 * comunicationErr counts failed replies in a row and ends polling once it passes five.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.analoginput;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

public class AnalogInputFrame extends JFrame implements ICommandEventListener {
    /**
     * Cast from the application's instrument in the constructor; a different instrument type
     * throws ClassCastException there.
     */
    ProtheoV1LF1PTT2T protheo;
	/**
	 * Set by start, cleared by start, dispose and the error limit; commandNotification queues the
	 * next read only while it is true.
	 */
	private volatile boolean running=false;
	/**
	 * Holds the result of addCallToProcessingQueue, so a refused call leaves it false and the next
	 * start or reply can try again.
	 */
	private boolean readPending=false;
	/**
	 * Reset to 0 by any good reply, so it counts only consecutive failures.
	 */
	private volatile int comunicationErr=0;
	/**
	 * One instance reused for every reply; setParameters overwrites its contents each time.
	 */
	AnalogInput analogInputEntry=new AnalogInput();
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
	  
	public AnalogInputFrame(SeltetraApplication application) {
	   setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
	setIconImage(SeltetraMainFrame.getWindowIcon());
	this.application=application;
	protheo=(ProtheoV1LF1PTT2T)application.getInstrumentFromApplication();
	setSize(new Dimension(300, 330));
	// Centres the fixed 300x330 window, e.g. on a 1920x1080 screen x = (1920-300)/2 = 810 and y =
	// (1080-330)/2 = 375.
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	int w = getSize().width;
	int h = getSize().height;
	int x = (dim.width - w) / 2;
	int y = (dim.height - h) / 2;
	setLocation(x, y);
	setResizable(false);
	
	GridBagLayout gridBagLayout = new GridBagLayout();
	// Label columns 0 and 2 share spare width; field columns 1 and 3 are at least 60 pixels wide.
	gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0};
	gridBagLayout.columnWidths = new int[]{0, 60, 0, 60};
	gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	// Only the last row takes extra height, keeping rows 0 to 8 packed at the top.
	gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
	getContentPane().setLayout(gridBagLayout);
	
	
	btnStart = new JToggleButton("Start");
	// A toggle button changes its selected state before firing the action, so start sees the new
	// state.
	btnStart.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			start();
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
	// Channels 0 to 7 go in columns 0 and 1, rows 0 to 7; channels 8 to 15 use columns 2 and 3 on
	// the same rows.
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_0")), 0, 0, 1, 1);
	addComponent(textANA_0, 1, 0, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_1")), 0, 1, 1, 1);
	addComponent(textANA_1, 1, 1, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_2")), 0, 2, 1, 1);
	addComponent(textANA_2, 1, 2, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_3")), 0, 3, 1, 1);
	addComponent(textANA_3, 1, 3, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_4")), 0, 4, 1, 1);
	addComponent(textANA_4, 1, 4, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_5")), 0, 5, 1, 1);
	addComponent(textANA_5, 1, 5, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_6")), 0, 6, 1, 1);
	addComponent(textANA_6, 1, 6, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_7")), 0, 7, 1, 1);
	addComponent(textANA_7, 1, 7, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_8")), 2, 0, 1, 1);
	addComponent(textANA_8, 3, 0, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_9")), 2, 1, 1, 1);
	addComponent(textANA_9, 3, 1, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_10")), 2, 2, 1, 1);
	addComponent(textANA_10, 3, 2, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_11")), 2, 3, 1, 1);
	addComponent(textANA_11, 3, 3, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_12")), 2, 4, 1, 1);
	addComponent(textANA_12, 3, 4, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_13")), 2, 5, 1, 1);
	addComponent(textANA_13, 3, 5, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_14")), 2, 6, 1, 1);
	addComponent(textANA_14, 3, 6, 1, 1);
	
	addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_15")), 2, 7, 1, 1);
	addComponent(textANA_15, 3, 7, 1, 1);
	
	addComponent(btnStart, 0, 8, 1, 1);
	
	}
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		// Component weights are 0, so spare space is handed out by the layout's column and row
		// weights; each cell is filled with a 2-pixel inset.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	/**
	 * Both callers in this class invoke it inside synchronized(this), so readPending is updated
	 * under the same lock that checks it.
	 */
	public void read(){
	
			// queue a read of the 32-byte analog input block
			readPending=protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getAnalogInputAddress(), 32, null, application.getLoggedUser(),FUNCTION_TYPE.READ, this));
		
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		// Failed replies (bad connection, bad license or timeout) only add to the error counter;
		// the next read is queued either way while the toggle stays on.
		synchronized (this) {
			// Cleared before any parsing, so the re-queue at the end still runs when the update
			// below throws.
			readPending=false;
		}
		try
		{		if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
		{
			comunicationErr=0;
			switch (event.getOpType())
			{
			
				case READ:

					// Each field then receives its channel's text from the parsed block, in index
					// order 0 to 15.
					analogInputEntry.setParameters(event.getData());
					textANA_0.setText(analogInputEntry.getAnalog_data(0));
					textANA_1.setText(analogInputEntry.getAnalog_data(1));
					textANA_2.setText(analogInputEntry.getAnalog_data(2));
					textANA_3.setText(analogInputEntry.getAnalog_data(3));
					textANA_4.setText(analogInputEntry.getAnalog_data(4));
					textANA_5.setText(analogInputEntry.getAnalog_data(5));
					textANA_6.setText(analogInputEntry.getAnalog_data(6));
					textANA_7.setText(analogInputEntry.getAnalog_data(7));
					textANA_8.setText(analogInputEntry.getAnalog_data(8));
					textANA_9.setText(analogInputEntry.getAnalog_data(9));
					textANA_10.setText(analogInputEntry.getAnalog_data(10));
					textANA_11.setText(analogInputEntry.getAnalog_data(11));
					textANA_12.setText(analogInputEntry.getAnalog_data(12));
					textANA_13.setText(analogInputEntry.getAnalog_data(13));
					textANA_14.setText(analogInputEntry.getAnalog_data(14));
					textANA_15.setText(analogInputEntry.getAnalog_data(15));
				break;
			
				// Replies of any other operation type are dropped.
				default:
				break;
			}
		}
		else
		{
			// A bad connection, bad license or timeout each counts as one failure.
			comunicationErr++;
		}
		}
		catch (Exception e)
		{
			// Any exception while parsing or updating the fields is only printed.
			e.printStackTrace();
		}
		// Polling stops on the sixth failure in a row; the button is reset so its state matches.
		if (comunicationErr > 5)
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running=false;
		}
		// keep polling while the toggle is on
		synchronized (this) {
			// After a stop, running is false here, so the outstanding reply ends the chain without
			// queuing another read.
			if (running && !readPending)
				read();
		}
	}
	/**
	 * Driven by the toggle's selected state, not by the button text.
	 */
	public void start(){
		if (btnStart.isSelected()){//If the button is pressed, i.e. used as stop
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				// If a read is still outstanding from before a quick stop and start, none is
				// queued here; that reply's handler continues the loop.
				running=true;
				if (!readPending)
					read();
			}
		}
		else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only clears the flag; a call already queued still replies and updates the fields
			// once more.
			running=false;				
		}
	}

	@Override
	public void dispose() {
		running=false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}}
