/*
 * Shows a small window for reading and setting an instrument's real-time clock as day/month/year
 * and hour:minute:second fields. A background thread, started in the constructor, calls read()
 * over and over while the Start toggle is on. Each read() queues a READ_CLOCK call on the
 * instrument and then waits up to 10 s on this frame's monitor until commandNotification, the
 * listener for the reply, fills the fields and calls notify. Write checks the fields and queues a
 * WRITE_DATETIME call the same way, Load copies the computer's own time into the fields, and
 * dispose ends the polling thread.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.rtc;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
import com.seltetra.gui.CommonDialogs;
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
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

public class RtcFrame extends JFrame implements ICommandEventListener {
    ProtheoV2LM1PTU2T protheo;
    /**
     * Set by the Start toggle and cleared by Stop, by the error limit and by dispose. It is
     * volatile because the polling thread reads it on every pass.
     */
    private volatile boolean running = false;
    /**
     * Identifies the thread that owns the poller loop. The loop keeps going only while this field
     * still points at that thread, so setting it to null or to a new thread ends the old loop
     * after its current pass.
     */
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Counts consecutive communication failures for the polling thread, which stops polling
     * after 5. commandNotification raises it on a bad connection or timeout and clears it on a
     * good reply.
     */
    private volatile int comunicationErr = 0;
	/**
	 * Holds the clock data. commandNotification loads reply bytes into it and reads field strings
	 * back out, and write() builds the outgoing data through it.
	 */
	Rtc rtc = new Rtc();
	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton btnStart;
	final SeltetraApplication application;
	public RtcFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is any other type.
		protheo=(ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    // Centres the window: on a 1920x1080 screen, x = (1920-353)/2 = 783 and y = (1080-119)/2 =
	    // 480.
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    this.setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.000, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		// Sets up eleven columns. The odd columns hold separator labels, and column 5 stays empty
		// with a 10-pixel minimum width to space the date from the time.
		gridBagLayout.columnWeights = new double[]{0.100, 0, 0.100, 0, 0.100, 0, 0.100, 0, 0.100, 0, 0.100};
		gridBagLayout.columnWidths = new int[] { 0, 5, 0, 5, 0, 10, 0, 5, 0, 5,0 };
		getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// write() can wait up to 10 s for the reply, so it runs on a new thread to keep
				// the event thread responsive.
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (HeadlessException e1) {
							e1.printStackTrace();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (NumberFormatException e1) {
							CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnWrite);
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					start();
				} catch (HeadlessException e1) {
					e1.printStackTrace();
				}
			}
		});

		buttonPanel.add(btnStart);
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					load();
				} catch (HeadlessException e1) {
					e1.printStackTrace();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

			}
		});
	
		buttonPanel.add(btnLoad);
		txtAnno = new JTextField();
		txtAnno.setColumns(4);
		txtMese = new JTextField();
		txtMese.setColumns(2);
		txtGiorno = new JTextField();
		txtGiorno.setColumns(2);
		txtOra = new JTextField();
		
		txtOra.setColumns(2);
		txtMinuti = new JTextField();
		txtMinuti.setColumns(2);
		txtSecondi = new JTextField();
		txtSecondi.setColumns(2);
		

		

		// Row 0 holds the fields in day/month/year order, then hour:minute:second. The button
		// panel spans all 11 columns in row 1.
		getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(1, 0, 1, 1, 0.000, 0.000,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1, 1, 0.000, 0.000,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1, 0.000, 0.000, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// The polling thread ends when the frame is disposed. While running
		// is false it spins without sleeping.
		poller = new Runnable() {//Thread che, mentre attivo, legge di continuo l'orologio dello strumento

			@Override
			public void run(){
				
				while (pollingThread == Thread.currentThread()) {

					try {
						if(running)
						{
							// After five failed replies in a row, polling stops. The counter is
							// cleared so the next Start begins at zero, and the toggle is
							// deselected to match running being false.
							if(comunicationErr>=5)
								{
								running=false;
								comunicationErr=0;
									CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
									btnStart.setSelected(false);

								}
							
							else read();
						}

					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

				}

			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();

	}

	/**
	 * Fills the fields from the computer's local clock, without zero padding: 9:05:07 gives "9",
	 * "5" and "7". Nothing is sent to the instrument until Write is pressed.
	 */
	void load()
			throws InterruptedException
			 {DateTime datetime =new DateTime();
		    txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));;
		    txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
			txtOra.setText(Integer.toString(datetime.getHourOfDay()));
			txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
			txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
			txtAnno.setText(Integer.toString(datetime.getYear()));
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			if (!(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())) {
				comunicationErr = 0;
				// Only READ_CLOCK replies update the fields. A WRITE_DATETIME reply just resets
				// the error count and wakes the waiter.
				switch (event.getOpType()) {
				case READ_CLOCK:

					rtc.setDate(event.getData());
					txtAnno.setText(rtc.getAnno());
					txtMese.setText(rtc.getMese());
					txtGiorno.setText(rtc.getGiorno());
					txtOra.setText(rtc.getOra());
					txtSecondi.setText(rtc.getSecondi());
					txtMinuti.setText(rtc.getMinuti());
					break;

				default:
					break;

				}
			} else if (event.isBadConnection() || event.isTimeOut()) {
				comunicationErr++;
			}

			notify();
		} catch (Exception e) {
			e.printStackTrace();
			notify();
		}

	}
	public synchronized void read()
			throws InterruptedException
			 {
		
				// Queues a READ_CLOCK call with this frame as listener; the reply comes back
				// through commandNotification.
				protheo.addCallToProcessingQueue(
						new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getCommandAddress(), 6,
								null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, RtcFrame.this));
				// wait releases the monitor and returns on notify or after 10 s. If neither
				// arrives in time, it simply returns and the poller calls read() again.
				this.wait(10000);
	
}
	public synchronized void write()
			throws InterruptedException
			 {
	// All six fields must be non-empty and seconds, minutes, hours, day and month in range.
	// Integer.parseInt reads decimal text, leading zeros included, and throws
	// NumberFormatException on non-numeric text, which the write button reports as an invalid
	// date.
	if ((!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("") && !txtOra.getText().equals("")
			&& !txtGiorno.getText().equals("") && !txtMese.getText().equals("") && !txtAnno.getText().equals(""))&&(Integer.parseInt(txtMinuti.getText())<60&&Integer.parseInt(txtOra.getText())<24
			&& Integer.parseInt(txtSecondi.getText())<60
			&& Integer.parseInt(txtGiorno.getText())>=1 && Integer.parseInt(txtGiorno.getText())<=31
			&& Integer.parseInt(txtMese.getText())>=1 && Integer.parseInt(txtMese.getText())<=12)) {

		// The year is sent as its offset from 2000, so 2024 becomes "24". The year has no range
		// check, and the other fields go as typed.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getCommandAddress(), 8,
				rtc.setDate(txtGiorno.getText(), txtMese.getText(),
						Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(),
						txtMinuti.getText(), txtSecondi.getText()),
				application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		// When write() is called from the button, this wait runs on a background thread for up
		// to 10 s.
		this.wait(10000);
	} else {
		// Empty or out-of-range fields end here, and no call is queued.
		CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
	}}
	
  public void start() {
	
	
	// Reads the toggle's new state. A new polling thread is made only when pollingThread is null,
	// which is the state dispose leaves behind.
	if(btnStart.isSelected()){
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
		running=true;
		if (pollingThread == null) {
			pollingThread = new Thread(poller);
			pollingThread.start();
		}
	}
	else {
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		running=false;
	}

}

  @Override
  public void dispose() {
	// Clearing pollingThread ends the poller loop at its next check. A read() already waiting
	// finishes its wait of up to 10 s before the loop notices.
	pollingThread = null;
	running = false;
	btnStart.setSelected(false);
	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	super.dispose();
  }
}
