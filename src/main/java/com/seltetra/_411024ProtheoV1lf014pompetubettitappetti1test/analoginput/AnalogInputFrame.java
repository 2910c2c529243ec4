/*
 * A Swing window that polls sixteen analog input values from the instrument and shows them in
 * labelled text fields laid out in two columns. Pressing the toggle button sets running and queues
 * one read call. Each reply arrives in commandNotification, which fills the fields and, while
 * running is still true, queues the next read, so polling is driven by replies rather than by a
 * timer. waitingReply, checked and set under synchronized(this), keeps a second read from being
 * queued while one is pending. After six faulty replies in a row, or when the button is released
 * or the window is disposed, running is cleared and no further read is queued.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.analoginput;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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
	 * Taken from the application in the constructor; the cast throws ClassCastException if the
	 * application holds another instrument type.
	 */
	ProtheoV1LF4PTT1T protheo;
	/**
	 * Set by start, dispose and the error limit, and read in commandNotification; while true,
	 * every reply queues another read.
	 */
	private volatile boolean running = false;
	/**
	 * Holds the result of addCallToProcessingQueue and is cleared on each reply; it is only read
	 * or set inside synchronized(this) blocks.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts replies in a row with a connection, license or timeout fault; cleared on every reply
	 * without one.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * One decoder reused for every reply; each READ reply overwrites its contents before the
	 * fields are refreshed.
	 */
	AnalogInput analogInputEntry = new AnalogInput();
	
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
	
	public AnalogInputFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF4PTT1T)application.getInstrumentFromApplication();
		// Centres the fixed-size window, e.g. on a 1920x1080 screen x = (1920-300)/2 = 810 and y =
		// (1080-330)/2 = 375.
		setSize(new Dimension(300, 330));	
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
	    int w=this.getSize().width;
	    int h=this.getSize().height;
	    int x=(dim.width-w)/2;
	    int y=(dim.height-h)/2;
		this.setLocation(x,y);
		setResizable(false);
				
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 2 hold labels and take the spare width, while columns 1 and 3 hold text
		// fields with a 60-pixel minimum.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0};
		int []is = new int[4];
		is[1] = 60;
		is[3] = 60;
		gridBagLayout.columnWidths = is;
		gridBagLayout.rowHeights = new int[10];
		// Rows 0–7 hold the channels and row 8 the button; only the empty row 9 has weight, so
		// extra height collects below and the content stays at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		getContentPane().setLayout(gridBagLayout);
		
		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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

		// Channels 0–7 run down the left label/field pair in rows 0–7, and channels 8–15 down the
		// right pair in the same rows.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_0")), 
				0, 0, 1, 1);
		addComponent(textANA_0, 1, 0, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_1")), 
				0, 1, 1, 1);
		addComponent(textANA_1, 1, 1, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_2")), 
				0, 2, 1, 1);
		addComponent(textANA_2, 1, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_3")), 
				0, 3, 1, 1);
		addComponent(textANA_3, 1, 3, 1, 1);

		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_4")), 
				0, 4, 1, 1);
		addComponent(textANA_4, 1, 4, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_5")), 
				0, 5, 1, 1);
		addComponent(textANA_5, 1, 5, 1, 1);

		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_6")), 
				0, 6, 1, 1);
		addComponent(textANA_6, 1, 6, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_7")), 
				0, 7, 1, 1);
		addComponent(textANA_7, 1, 7, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_8")), 
				2, 0, 1, 1);
		addComponent(textANA_8, 3, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_9")), 
				2, 1, 1, 1);
		addComponent(textANA_9, 3, 1, 1, 1);		
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_10")), 
				2, 2, 1, 1);
		addComponent(textANA_10, 3, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_11")), 
				2, 3, 1, 1);
		addComponent(textANA_11, 3, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_12")), 
				2, 4, 1, 1);
		addComponent(textANA_12, 3, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_13")), 
				2, 5, 1, 1);
		addComponent(textANA_13, 3, 5, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_14")), 
				2, 6, 1, 1);
		addComponent(textANA_14, 3, 6, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_15")), 
				2, 7, 1, 1);
		addComponent(textANA_15, 3, 7, 1, 1);
				
		addComponent(btnStart, 0, 8, 1, 1);	
	
	}
	/**
	 * Places a component at grid cell (x, y) spanning Wx by Wy cells, filling its cell from the
	 * top-left with 2-pixel insets; its zero weights leave all stretching to the layout weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }
	
	/**
	 * Queues a READ call with this frame as listener, so its reply comes back through
	 * commandNotification. Both callers run it inside synchronized(this), so the waitingReply
	 * check and this assignment cannot interleave with a reply.
	 */
	public void read() {
		waitingReply = protheo.addCallToProcessingQueue(
				new Call(false, 
						protheo.getProductCode(),
						protheo.HUreadRAM_BE(), 
						protheo.getAnalogInputAddress(), 
						32, 
						null, 
						application.getLoggedUser(), 
						FUNCTION_TYPE.READ, 
						this));
	}
	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared under the same lock start uses, so start cannot see a stale pending flag while
		// this reply is being handled.
		synchronized (this) {
			waitingReply = false;
		}
		try {
			// Fields are updated only from replies with no connection, license or timeout fault;
			// any other reply leaves the previous values on screen and adds to the error count.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				// Only READ replies change the fields; a good reply of another type still resets
				// the error count.
				switch (event.getOpType()) {
				
				case READ:			
	                // Decodes the reply data, after which getAnalog_data(i) gives the text for
	                // channel i, from 0 to 15.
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
				}
			} else {
				comunicationErr++;
			}
		} catch (Exception e) {
			// A decoding or display failure is only printed; the method goes on to the error check
			// and, if running, queues the next read.
			e.printStackTrace();
		}
		// After six faulty replies in a row the button is reset and polling stops.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			// The count is not reset here, so it stays above 5 until the next good reply.
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// While running, each reply, good or faulty, queues the next one.
		synchronized (this) {
			if(running && !waitingReply)
				read();
		}
	}
	/**
	 * Called from the button's action listener after the toggle has changed state, so isSelected
	 * gives the new state.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Only the first read is queued here, unless a reply is still pending;
			// commandNotification queues each following one while running is true.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// A reply already pending still arrives and updates the fields, but it finds running
			// false and queues nothing.
			running = false;
		}
	}
	@Override
	public void dispose() {
		// Clearing running first means a reply arriving after the window closes queues no further
		// reads.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
