/*
 * Shows sixteen analog input values read from the instrument and refreshes them by chaining one
 * memory read after another while the toggle button is on. The constructor builds a fixed grid of
 * labels and text fields. start() queues the first read, and commandNotification() turns each
 * reply into an AnalogInput, fills the fields and queues the next read. The running, waitingReply
 * and comunicationErr fields are shared between start() and commandNotification(), and the
 * waitingReply check and set are done under the frame's monitor.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.analoginput;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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
public class AnalogInputFrame extends JFrame implements ICommandEventListener {
	/**
	 * Cast from the application's instrument, so constructing the frame throws ClassCastException
	 * if the application holds another instrument type.
	 */
	ProtheoV1LF4PTT2T protheo ;
	/**
	 * True while polling is wanted; volatile so a write in start() or on the error path is seen
	 * wherever commandNotification() runs.
	 */
	private volatile boolean running = false;
	/**
	 * Holds the value addCallToProcessingQueue returned for the last queued read, and is cleared
	 * by any reply; it keeps a second read from being queued while one is outstanding.
	 */
	private boolean waitingReply = false;
	/**
	 * Count of failed replies in a row; any good reply sets it back to zero, and start() never
	 * resets it.
	 */
	private volatile int comunicationErr = 0;
	
	/**
	 * One instance reused for every READ reply; its contents are replaced by setParameters each
	 * time.
	 */
	AnalogInput analogInputEntry = new AnalogInput(); // Analog Input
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
		this.application = application;
        this.protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
		// The size is fixed and the frame is not resizable, so the centring below uses this
		// 300x330 size.
		setSize(new Dimension(300, 330));

        //Determine the new location of the window.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window: on a 1920x1080 screen x = (1920 - 300) / 2 = 810 and y = (1080 -
        // 330) / 2 = 375.
        int x = (dim.width - w)/2;
        int y = (dim.height - h)/2;

        this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Label columns 0 and 2 share spare width; field columns 1 and 3 get at least 60 px. Row 9
		// stays empty but takes all spare height, so rows 0 to 8 stay packed at the top.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 0, 60 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		getContentPane().setLayout(gridBagLayout);
		
		// ------------------------------------------------------------------------------------------------------------------------
		// Start - Stop
		btnStart = new JToggleButton("Start"); //$NON-NLS-1$
		// The toggle has already changed its selected state when this fires, so start() acts on
		// the new state.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		
		// ------------------------------------------------------------------------------------------------------------------------
		// Analog input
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

		// ------------------------------------------------------------------------------------------------------------------------
		// Layout: ANA_0..ANA_7 in the left columns, ANA_8..ANA_15 in the right columns
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_0")),	0, 0, 1, 1);
		addComponent(textANA_0,																	1, 0, 1, 1);
		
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
			
		// The button sits in column 0 below both columns of channels.
		addComponent(btnStart, 0, 8, 1, 1);
	}
	 
	@Override
	public void dispose() {
		btnStart.setSelected(false);
		start();
		super.dispose();
	}

    private void addComponent(JComponent component, 
            int x, int y, int Wx, int Wy) {
        // Per-component weights are zero, so the layout's column and row weights decide how spare
        // space is shared; fill BOTH stretches each component across its cell with 2 px insets.
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

	//------------------------------------------------------------------------------------
	// -----------------------------   AnalogInput  ----------------------------------------
	public void read()  {
		// The frame itself is the listener, so the reply comes back to commandNotification(). Both
		// callers run this inside synchronized (this), so the check and set of waitingReply cannot
		// interleave with the reply handler.
		waitingReply = protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getAnalogInputAddress(), 32, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this)); //$NON-NLS-1$
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Any reply ends the wait, also one that does not go on with the chain.
		synchronized (this) {
			waitingReply = false;
		}
		try {
			// A bad connection, bad license or timeout only adds to the error count.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ:
					// The raw reply data is parsed first, then channel i is shown in field
					// textANA_i, with the left column holding channels 0 to 7 and the right column
					// 8 to 15.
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

				// Replies of any type other than READ are ignored.
				default:
					break;
				}
			}

		} catch (Exception e) {
			// An exception while parsing or setting the text is printed and swallowed, so the
			// error check and the next read below still run.
			e.printStackTrace();
		}
		// After six failed replies in a row the button is reset and polling stops.
		if(comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			// With running false, the block below queues no further read.
			running = false;
		}
		// Polling loop: each reply, good or failed, queues the next read while running is true,
		// so the refresh rate is set by how fast the instrument answers. Clearing running stops
		// the chain after the reply already in flight, which can still update the fields once
		// more.
		synchronized (this) {
			if(running && !waitingReply) {
				read();
			}
		}
	}
	
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Only the first read is queued here; the later ones come from commandNotification.
			// Switching off and on again while a reply is still pending queues no read, as that
			// reply goes on with the chain.
			synchronized (this) {
				running=true;
				if (!waitingReply)
					read();
			}
		} else {
			// Only running is cleared here. A reply still pending updates the fields but queues no
			// further read.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}
	}
}
