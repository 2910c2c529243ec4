/*
 * Shows sixteen analog input readings from the instrument in a two-column window and polls them
 * over and over while the Start toggle is on. Pressing the toggle queues one read call on the
 * instrument, with this frame as the listener. Each reply arrives in commandNotification, which
 * fills the fields through AnalogInput and queues the next read. The running flag, the
 * waitingReply flag and the error counter are shared by the toggle handler, the reply handler and
 * dispose. Running and waitingReply are checked together under the frame's lock, so a new read is
 * not queued while one is still pending.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.analoginput;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

	ProtheoV1LF4PTU1T protheo; // classe princilae dell'istrumento
	/**
	 * Read in commandNotification and written by start and dispose, so it is volatile for a reply
	 * handled on another thread.
	 */
	private volatile boolean running = false;
	/**
	 * Holds whatever addCallToProcessingQueue returned for the last read. It is cleared at the
	 * start of each reply, and while it is true, start and the reply handler queue no further
	 * read.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row. For example, five failures leave 5, the sixth makes 6, and
	 * that passes the greater-than-five check that stops polling.
	 */
	private volatile int comunicationErr = 0;  // 0= no errori
	/**
	 * Reused for every reply. setParameters overwrites its contents before the sixteen fields are
	 * read back from it.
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

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application holds an instrument of any other
		// type, so the frame can only be built for this instrument.
		protheo = (ProtheoV1LF4PTU1T)application.getInstrumentFromApplication(); // classe principale dell'istrumento

		setSize(new Dimension(300, 330));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();// prendi dimensioni schermo

		int w = getSize().width;

		int h = getSize().height;

		// Centres the fixed 300 by 330 frame. On a 1920 by 1080 screen this gives x = (1920 - 300)
		// / 2 = 810 and y = (1080 - 330) / 2 = 375.
		int x = (dim.width - w) / 2;

		int y = (dim.height - h) / 2;

		setLocation(x, y);// posiziono la finestra al centro dello schermo

		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Label columns 0 and 2 share spare width equally, while the field columns 1 and 3 keep
		// their 60 pixel minimum.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 0, 60 };
		// The ten row heights all start at zero. Only row 9, left empty and given weight 1.0,
		// takes the spare height, which keeps rows 0 to 8 packed at the top.
		gridBagLayout.rowHeights = new int[10];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		getContentPane().setLayout(gridBagLayout);

		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			@Override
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

		// ANA_0 to ANA_7 fill rows 0 to 7 of columns 0 and 1. ANA_8 to ANA_15 reuse the same rows
		// in columns 2 and 3, and the button sits alone in row 8.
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
	 * Wx and Wy are the grid width and height of the cell. The component weights are zero, so only
	 * the layout's column and row weights share out spare space. Each component fills its cell
	 * with a 2 pixel margin on every side.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane()
				.add(component,
						new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Builds a read call on the instrument's analog input address and passes this frame as the
	 * listener, so the reply comes back to commandNotification. The 32 and the other arguments are
	 * passed to Call as given.
	 */
	public void read() {
		waitingReply = protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getAnalogInputAddress(), 32, 
					null, application.getLoggedUser(), FUNCTION_TYPE.READ, AnalogInputFrame.this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared first so that the check at the end of this method can queue the next read for
		// this same reply.
		synchronized (this) {
			waitingReply = false;
		}
		try {
			// A bad connection, bad license or timeout only adds to the error count.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				AnalogInputFrame.this.comunicationErr++;
			} else {
				// Reset only on a reply that passed the connection, license and timeout checks.
				AnalogInputFrame.this.comunicationErr = 0;
				switch (event.getOpType()) {
					case READ:
						// The event data is parsed once here, then index 0 to 15 is copied into
						// the field of the same number.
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
					default:
						break;
				}
			}
		} catch (Exception e) {
			// An exception here is only printed. The counter was already reset, so the stop check
			// and the next read below still run.
			e.printStackTrace();
		}
		// After six failed replies in a row the toggle is reset and polling stops.
		if (AnalogInputFrame.this.comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			// Shown once each time the count passes five. running is cleared in the same step, so
			// no further read is queued.
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			AnalogInputFrame.this.running = false;
		}
		// keep polling while the toggle is on, after a good or a failed reply
		synchronized (this) {
			if (AnalogInputFrame.this.running && !waitingReply)
				read();
		}
	}
	
	/**
	 * Runs after the toggle has already flipped, so isSelected gives the new state. Selected
	 * starts polling; deselected only stops it.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Only the first read is issued here, unless a reply is still pending; later reads are
			// queued from commandNotification as each reply arrives.
			synchronized (this) {
				AnalogInputFrame.this.running = true;
				if (!waitingReply)
					read();
			}
			
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running does not withdraw a call already queued. Its reply still arrives,
			// but the loop ends there because no new read is issued.
			AnalogInputFrame.this.running = false;
		}
	}

	/**
	 * Resets the toggle and the running flag before closing, so a reply that arrives after the
	 * window closes queues no further read.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
