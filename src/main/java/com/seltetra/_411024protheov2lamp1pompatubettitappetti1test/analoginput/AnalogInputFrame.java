/*
 * Shows sixteen analog input values read from the instrument in a fixed-size Swing window, and
 * refreshes them by polling while the Start toggle is on. Pressing the toggle calls start, which
 * sets the running flag and calls read. read queues a read call on the instrument, and
 * commandNotification takes the reply, decodes it through an AnalogInput holder into the text
 * fields, and queues the next read. The running and waitingReply flags, guarded by locking on the
 * frame, keep a single poll chain alive, and a run of failed replies ends it with an error dialog.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.analoginput;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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

/**
 * read passes this frame into every Call it queues, and the replies to those calls arrive through
 * commandNotification.
 */
public class AnalogInputFrame extends JFrame implements ICommandEventListener {
	/**
	 * Set by casting the application's instrument in the constructor, so opening the frame with
	 * any other instrument type throws ClassCastException.
	 */
	ProtheoV2LM1PTT1T protheo;
	
	/**
	 * Volatile because it is written by start and dispose and read by the reply handler, and each
	 * side must see the other's last write.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not yet been answered. It takes the result of
	 * addCallToProcessingQueue in read and is cleared on every reply. Both callers of read hold
	 * the frame's lock when they call it.
	 */
	private boolean waitingReply = false;
	/**
	 * Count of failed replies in a row; any good reply resets it to zero.
	 */
	private volatile int comunicationErr = 0;
	
	/**
	 * A single holder reused for every reply: setParameters overwrites it with the reply data, and
	 * getAnalog_data(i) gives the text for channel i.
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
	
	public AnalogInputFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();
		
		Dimension frameSize = new Dimension(300,330);
		setSize(frameSize);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on the screen, e.g. on a 1920x1080 screen x = (1920-300)/2 = 810 and
		// y = (1080-330)/2 = 375.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);		
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four columns of label, field, label, field. Only the two label columns take extra width,
		// while the field columns keep their 60-pixel minimum.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 60, 0, 60};
		gridBagLayout.rowHeights = new int[10];
		// Row 9 holds no component and has the only non-zero weight, so extra height collects
		// below the button and the grid stays at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		getContentPane().setLayout(gridBagLayout);
		
		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			@Override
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
		
		// Channels 0 to 7 fill rows 0 to 7 of columns 0 and 1, and channels 8 to 15 fill the same
		// rows in columns 2 and 3.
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
		
		// The button sits in row 8, under the first label column.
		addComponent(btnStart, 0, 8, 1, 1);
	}
	
	/**
	 * Wx and Wy are the grid width and height in cells. The constraint weights are zero, so sizing
	 * comes from the layout's column and row weights; each component fills its cell, with a
	 * 2-pixel inset on every side.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public void read() {
		// Asks for 32 units from the instrument's analog input address with this frame as
		// listener. The queueing result becomes waitingReply, so a true result marks a reply as
		// pending.
		waitingReply = protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getAnalogInputAddress(), 32, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}
	
	@Override
	public void commandNotification(CommandEvent eventCommand) {
		try {
			// Failed replies do not update the fields, so the last good values stay on screen; they
			// add one to the error count instead.
			if (eventCommand.isBadConnection() || eventCommand.isBadLicense() || eventCommand.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (eventCommand.getOpType()) {
				case READ:
					// Only READ replies change the fields; replies of any other operation type
					// still count as good and reset the error count.
					analogInputEntry.setParameters(eventCommand.getData());
					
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
		} catch (Exception e1) {
			// An exception while decoding or showing the values is printed and clears
			// waitingReply. It does not add to comunicationErr, and the code after the catch still
			// queues the next read while running.
			e1.printStackTrace();
			synchronized (this) {
				waitingReply = false;
			}
		}
		// After six failed replies in a row, the Start toggle is reset and polling stops.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			// Clearing running here means the block below queues no further read.
			running = false;
		}
		// Polling is self-chained: each reply, good or failed, queues the next read while
		// running, so at most one poll is in flight and clearing running stops the chain after
		// the current reply.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}
	
	public void start() {
		// By the time the action fires, the toggle's selected state already holds the new state,
		// so selected means the user has just asked to start.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// One read starts the chain; while a reply is still pending that reply goes on with
			// it, so a second chain is not started.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag. A reply that is already pending still updates the
			// fields but queues no new read.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running before the frame is disposed means a reply arriving after the window
		// closes does not queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
