/*
 * Shows the instrument's sixteen analog inputs in a two-column Swing window and refreshes them by
 * polling while the Start toggle is on. Pressing the toggle calls start(), which sets running and
 * calls read(); read() queues a READ call that names this frame as its listener. The reply arrives
 * in commandNotification, which decodes it into analogInputEntry, fills the text fields and, if
 * still running with nothing pending, calls read() again, so each reply triggers the next request.
 * The pending flag and a lock on the frame keep start and the reply handler from both queueing a
 * request at once, and dispose ends the loop.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.analoginput;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_AnalogInputFrame extends JFrame implements ICommandEventListener {

	ProtheoV1LF4PTA1T protheo;
	private volatile boolean running = false;  // true while continuous reading is active
	/**
	 * Set just before a call is queued and cleared when a reply arrives or the queue refuses the
	 * call; read() is only called from start and commandNotification while this is false.
	 */
	private volatile boolean pending = false;
	/**
	 * Counts failed replies since the last good one.
	 */
	private volatile int comunicationErr = 0;

	/**
	 * Each READ reply is passed to setParameters, then values 0 to 15 are read back by index for
	 * the fields.
	 */
	ProtheoV1LF4PTA1T_AnalogInput analogInputEntry = new ProtheoV1LF4PTA1T_AnalogInput();

	private JTextField		textANA_0;
	private JTextField		textANA_1;
	private JTextField		textANA_2;
	private JTextField		textANA_3;
	private JTextField		textANA_4;
	private JTextField		textANA_5;
	private JTextField		textANA_6;
	private JTextField		textANA_7;

	private JTextField		textANA_8;
	private JTextField		textANA_9;
	private JTextField		textANA_10;
	private JTextField		textANA_11;
	private JTextField		textANA_12;
	private JTextField		textANA_13;
	private JTextField		textANA_14;
	private JTextField		textANA_15;

	private JToggleButton btnStart;

	/**
	 * Supplies the instrument and the logged user sent with every call.
	 */
	final SeltetraApplication application;

	/**
	 * Create the frame.
	 */
	public ProtheoV1LF4PTA1T_AnalogInputFrame(SeltetraApplication application) {

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle( SeltetraApplication.getInstance().getStringTranslation("Analog Input") );
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;

		// The cast assumes the application's current instrument is a ProtheoV1LF4PTA1T and throws
		// ClassCastException otherwise.
		protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();

		// Fixed 300x330 window, centred: on a 1920x1080 screen x = (1920-300)/2 = 810 and y =
		// (1080-330)/2 = 375.
		setSize(new Dimension(300, 330));
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
        setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Label columns 0 and 2 share the spare width; value columns 1 and 3 have a minimum width
		// of 60.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0D, 0.1, 0.0D};
		int[] columnWidths = new int[4];
		columnWidths[1] = 60;
		columnWidths[3] = 60;
		gridBagLayout.columnWidths = columnWidths;
		// Rows 0 to 7 hold the channels and row 8 the button; the last row's weight of 1 takes the
		// spare height so the grid stays at the top.
		gridBagLayout.rowHeights = new int[10];
		gridBagLayout.rowWeights = new double[]{0.0D, 0.0D, 0.0D,
				 0.0D, 0.0D, 0.0D,
				 0.0D, 0.0D, 0.0D,
				 1.0D};
		getContentPane().setLayout(gridBagLayout);

		btnStart = new JToggleButton("Start");
		// The toggle flips its selected state before this runs, so start() sees the new state.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});

		{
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

			//	Compongo il frame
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

			// Channels 8 to 15 use columns 2 and 3 on rows 0 to 7, so channel n is on row n - 8.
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

			addComponent( btnStart, 0, 8, 1, 1);
		}
	}

	/**
	 * x and y are the grid cell and Wx and Wy the span; the zero cell weights leave sizing to the
	 * layout's column and row weights, and BOTH fill stretches each component over its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, new GridBagConstraints(
			x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			new Insets(2, 2, 2, 2), 0, 0));
	}


	public void read() {

		pending = true;
		// Passing this frame as the listener makes the reply come back through
		// commandNotification; if the queue refuses the call, pending is cleared so a later
		// start() is not blocked.
		if (!protheo.addCallToProcessingQueue( new Call( false,
                protheo.getProductCode(),
                protheo.HUreadRAM_BE(),
           protheo.getAnalogInputAddress(), 32, null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ, this
		) ))
			pending = false;
	}



	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared first so the polling check at the end of this method can issue the next read.
		pending = false;
		try {
			// Replies flagged as bad connection, bad license or time-out are dropped without any
			// UI update and only add to the error count.
			if( !event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut() ) {

				// comunicationErr is reset on every good reply.
				comunicationErr = 0;

				switch (event.getOpType()) {
					case READ:
								analogInputEntry.setParameters(event.getData() );

						textANA_0.setText(analogInputEntry.getAnalog_data(0) );
						textANA_1.setText(analogInputEntry.getAnalog_data(1) );
						textANA_2.setText(analogInputEntry.getAnalog_data(2) );
						textANA_3.setText(analogInputEntry.getAnalog_data(3) );
						textANA_4.setText(analogInputEntry.getAnalog_data(4) );
						textANA_5.setText(analogInputEntry.getAnalog_data(5) );
						textANA_6.setText(analogInputEntry.getAnalog_data(6) );
						textANA_7.setText(analogInputEntry.getAnalog_data(7) );
						textANA_8.setText(analogInputEntry.getAnalog_data(8) );
						textANA_9.setText(analogInputEntry.getAnalog_data(9) );
						textANA_10.setText(analogInputEntry.getAnalog_data(10) );
						textANA_11.setText(analogInputEntry.getAnalog_data(11) );
						textANA_12.setText(analogInputEntry.getAnalog_data(12) );
						textANA_13.setText(analogInputEntry.getAnalog_data(13) );
						textANA_14.setText(analogInputEntry.getAnalog_data(14) );
						textANA_15.setText(analogInputEntry.getAnalog_data(15) );


						break;
					// Other operation types change no fields, but the error count has already been
					// reset.
					default:
				}
			} else {
				comunicationErr ++;
			}
		} catch (Exception e ) { e.printStackTrace(); }
		// Polling stops on the sixth failed reply in a row, and the toggle is reset to match.
		if(comunicationErr > 5) {
			btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start") );
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			// Clearing running stops the check below from queueing another read.
			running = false;
		}
		// keep polling while the toggle is on
		synchronized (this) {
			// start and commandNotification both test pending and call read() while holding this
			// frame's lock, so the test and the queueing from one cannot interleave with the
			// other.
			if(running && !pending)
				read();
		}
	}

	/**
	 * Selecting the toggle shows "Stop" and sends the first read unless one is pending;
	 * deselecting it only clears running, so a reply already in flight still fills the fields but
	 * queues nothing more.
	 */
	public void start() {
		if( btnStart.isSelected() ) {
			btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Stop") );
			running = true;
			synchronized (this) {
				if (!pending)
					read();
			}
		} else {
			btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start") );
			running = false;
		}
	}
	@Override
	public void dispose() {
		// running is cleared before the window goes away, so a reply arriving after closing does
		// not queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
