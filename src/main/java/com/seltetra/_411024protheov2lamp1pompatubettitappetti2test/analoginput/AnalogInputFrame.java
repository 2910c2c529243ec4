/*
 * A Swing window that polls the instrument's analog inputs and shows sixteen values in two columns
 * of text fields. The toggle button sets a running flag and queues one read call on the
 * instrument. Each reply arrives in commandNotification, which fills the fields and, while running
 * is still set, queues the next read, so polling continues as a chain of one reply and one
 * request. The flags running, waitingReply and comunicationErr are touched both by the button
 * handler and by commandNotification; the re-queue and the start check are done while synchronized
 * on the frame. Six failed replies in a row, pressing Stop or closing the window ends the chain.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.analoginput;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
	 * Taken from the application in the constructor by a cast, so building the frame throws
	 * ClassCastException if the application holds a different instrument type.
	 */
	ProtheoV2LM1PTT2T protheo;

	/**
	 * Set by start and cleared by Stop, dispose or too many errors; commandNotification reads it
	 * to decide whether to queue another read.
	 */
	private volatile boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read and is cleared after every
	 * reply; start queues a read only while it is false.
	 */
	private boolean waitingReply = false;
	/**
	 * Count of consecutive failed replies; any good reply sets it back to zero.
	 */
	private volatile int comunicationErr = 0;
	
	/**
	 * One parser instance reused for every reply; each READ reply overwrites its values before the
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

	/**
	 * Create the frame.
	 */
	public AnalogInputFrame(SeltetraApplication application) {
		// DISPOSE_ON_CLOSE makes closing the window call the overridden dispose below, which stops
		// polling.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();
		setSize(new Dimension(300, 330));
		//locating window in the desktop center
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window: on a 1920x1080 screen the 300x330 frame goes to x = (1920-300)/2 =
		// 810, y = (1080-330)/2 = 375.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Label columns 0 and 2 share any extra width; field columns 1 and 3 get a minimum of 60
		// pixels and no extra width.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 60, 0, 60};
		gridBagLayout.rowHeights = new int[10];
		// Ten rows: eight input rows, the button in row 8, and a last empty row with weight 1.0
		// that takes all leftover height so the controls stay packed at the top.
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
		
		// Inputs 0 to 7 go in columns 0 and 1, rows 0 to 7; inputs 8 to 15 below use columns 2 and
		// 3 on the same rows.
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
	
	/**
	 * Wx and Wy are the grid width and height spans; both weights are 0, so extra space is shared
	 * only through the layout's column and row weights.
	 */
	private void addComponent(JComponent component,
			int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public void read() {
		// Queues a read of length 32 at the instrument's analog input address with this frame as
		// listener, so the reply comes back through commandNotification.
		waitingReply = protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(),
						protheo.HUreadRAM_BE(), protheo.getAnalogInputAddress(), 32, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}	
	
	/**
	 * Any exception while handling a reply is printed and swallowed; the next read is still
	 * queued while running.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Failed replies leave the fields showing the last good values and increment
			// comunicationErr; a good reply resets it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				// Example: six failed replies in a row take this from 0 to 6, which passes the > 5
				// check below and stops polling.
				comunicationErr++;
			} else {
				comunicationErr = 0;
				//Call returned -- manage it
				switch (event.getOpType()) {
				case READ:
					//store retrieved parameters
					analogInputEntry.setParameters(event.getData());
					//set formatted text in GUI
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
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception leaves comunicationErr unchanged, so it does not count toward stopping;
			// the flow still reaches the re-queue below.
			synchronized (this) {
				waitingReply = false;
			}
		}
		// After six failed replies in a row the button is reset and polling stops.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			// This check runs after every reply, so the dialog also appears if the sixth failure
			// arrives after polling was already stopped.
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			// Cleared before the synchronized block below, so no further read is queued after the
			// error limit.
			running=false;
		}
		//if running is required, enqueue read again, after a good or a failed reply
		synchronized (this) {
			// Cleared before read because read overwrites the flag with the result of the new
			// queue request.
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}

	public void start() {
		// Called from the button listener after the toggle has changed state, so isSelected
		// already gives the new state.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Only the first read is queued here, and not while a reply is still pending; later
			// reads are queued from commandNotification after each reply.
			synchronized (this) {
				running=true;
				if (!waitingReply)
					read();
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping does not cancel a pending call; its reply is still shown, but
			// commandNotification queues no further read.
			running=false;
		}
	}

	@Override
	public void dispose() {
		// Cleared first so that a reply arriving during or after disposal does not queue another
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
