/*
 * Displays sixteen analog input values read from the instrument and, while the toggle button is
 * pressed, keeps re-reading them. start() sets running and issues the first read(). read() queues
 * one RAM read of length 32 on the instrument and names this frame as the listener.
 * commandNotification receives the reply, decodes it through an AnalogInput entry into the text
 * fields, and decides whether to queue the next read. The volatile flags are shared with whatever
 * thread delivers replies, and the synchronized blocks on the frame guard the check-then-read
 * step. dispose(), the Stop button and repeated failures all end the chain by clearing running.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.analoginput;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

	ProtheoV1LF4PTA2T protheo;
	/**
	 * Set only by start(). Cleared by the Stop button, dispose() or too many failures. It is
	 * checked before every follow-up read.
	 */
	private volatile boolean running = false;
	/**
	 * True from just before read() queues a call until its reply arrives. It is also cleared at
	 * once if the call is not queued.
	 */
	private volatile boolean pending = false;
	/**
	 * Counts consecutive failed replies.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Receives each READ reply's data, and the sixteen fields are then filled from it by index 0
	 * to 15.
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
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// Assumes the application's instrument is a ProtheoV1LF4PTA2T. Any other type makes the
		// constructor throw ClassCastException.
		protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(300, 330));

		// Get the size of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Determine the new location of the window
		int w = this.getSize().width;
		int h = this.getSize().height;
		// For example, on a 1920x1080 screen with this 300x330 window, x = (1920-300)/2 = 810 and
		// y = (1080-330)/2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		// Place this window in the middle of the screen
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four columns hold label, field, label, field. The label columns take the spare width,
		// and the field columns keep a minimum of 60 pixels.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1,0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 0,60 };
		gridBagLayout.rowHeights = new int[10];
		// Rows 0 to 7 hold the channels and row 8 the button. Row 9 stays empty with weight 1.0
		// and absorbs spare height, so the content stays at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0, 1.0 };
		getContentPane().setLayout(gridBagLayout);
		
		btnStart = new JToggleButton("Start");
		// The toggle has already flipped its selected state when this fires, so start() acts on
		// the new state.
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
		// Channels 0 to 7 go in columns 0 and 1, and channels 8 to 15 in columns 2 and 3, both
		// over rows 0 to 7.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_0")), 0, 0, 1, 1);
		addComponent(textANA_0 , 1, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_1")), 0, 1, 1, 1);
		addComponent(textANA_1 , 1, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_2")), 0, 2, 1, 1);
		addComponent(textANA_2 , 1, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_3")), 0, 3, 1, 1);
		addComponent(textANA_3 , 1, 3, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_4")), 0, 4, 1, 1);
		addComponent(textANA_4 , 1, 4, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_5")), 0, 5, 1, 1);
		addComponent(textANA_5 , 1, 5, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_6")), 0, 6, 1, 1);
		addComponent(textANA_6 , 1, 6, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_7")), 0, 7, 1, 1);
		addComponent(textANA_7 , 1, 7, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_8")), 2, 0, 1, 1);
		addComponent(textANA_8 , 3, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_9")), 2, 1, 1, 1);
		addComponent(textANA_9 , 3, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_10")), 2, 2, 1, 1);
		addComponent(textANA_10 , 3, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_11")), 2, 3, 1, 1);
		addComponent(textANA_11 , 3, 3, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_12")), 2, 4, 1, 1);
		addComponent(textANA_12 , 3, 4, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_13")), 2, 5, 1, 1);
		addComponent(textANA_13 , 3, 5, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_14")), 2, 6, 1, 1);
		addComponent(textANA_14 , 3, 6, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_15")), 2, 7, 1, 1);
		addComponent(textANA_15 , 3, 7, 1, 1);
		addComponent(btnStart, 0, 8, 1, 1);
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// A per-cell weight of 0.0 leaves stretching to the layout's row and column weights. BOTH
		// makes each component fill its cell, with a 2-pixel margin on every side.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	public void read() {
		// Set before queuing, because a reply delivered before this assignment would clear the
		// flag only to have it set true afterwards, and the chain would stall.
		pending = true;
		// On a false return no reply is awaited, so pending is cleared to let start() issue a new
		// read.
		if (!protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getAnalogInputAddress(), 32, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this)))
			pending = false;
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared first so the check at the end of this method can queue the next read.
		pending = false;
		try {
			// Replies flagged as bad connection, bad license or timeout leave the fields showing
			// the last good values. comunicationErr is reset on success and incremented on each
			// such reply.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				// Only READ replies update the fields. Any other op type still counts as a success
				// and resets the counter.
				switch (event.getOpType()) {
				case READ: {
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
				default: {
					break;
				}
				}
			} else {
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After six failed replies in a row the button is reset and polling stops.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// Polling loop: each reply, good or failed, queues the next read, so the frame polls
		// continuously with at most one request in flight. Clearing running stops the chain after
		// the reply already pending.
		synchronized (this) {
			// Synchronized with the block in start(), so the two cannot both see pending false and
			// queue two reads at once.
			if (running && !pending)
				read();
		}
	}
	/**
	 * When selected, the button text becomes Stop, running is set, and a read is queued unless one
	 * is already pending, since that reply will continue the chain. When deselected, only running
	 * is cleared, so a reply already in flight still updates the fields but queues nothing more.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			synchronized (this) {
				if (!pending)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}
	}
	@Override
	public void dispose() {
		// Cleared before super.dispose() so a reply arriving after the window closes queues no
		// further read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
