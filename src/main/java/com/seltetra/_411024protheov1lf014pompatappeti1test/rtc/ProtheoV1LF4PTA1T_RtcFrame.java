/*
 * Swing window that reads and sets the instrument's real-time clock. Button handlers and a
 * background polling thread queue READ_CLOCK and WRITE_DATETIME calls on the application's
 * instrument, passing this frame as the listener. Each request then waits up to 10 seconds on the
 * frame's monitor, while commandNotification fills the fields from the reply, counts communication
 * errors and calls notify() to release the waiter. The running flag, the error counter and the
 * pollingThread reference are shared between the event thread, the polling thread and the
 * notification callback. The polling thread starts in the constructor and stops when dispose()
 * clears its reference.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.rtc;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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
import javax.swing.WindowConstants;

import org.joda.time.DateTime;

/**
 * Acts as the ICommandEventListener for every Call it queues, so replies to both reads and writes
 * come back through commandNotification.
 */
public class ProtheoV1LF4PTA1T_RtcFrame extends JFrame implements ICommandEventListener{
	ProtheoV1LF4PTA1T               protheo;
	/**
	 * Set by start() on the event thread and cleared by the polling loop; volatile so the polling
	 * thread sees toggles without locking.
	 */
	private volatile boolean        running = false;
	/**
	 * Number of bad-connection or timeout notifications since the last successful clock read; the
	 * polling loop stops once it reaches five.
	 */
	private volatile int            comunicationErr = 0;
	/**
	 * The polling loop runs only while this still refers to its own thread, so clearing or
	 * replacing it ends the old loop.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;
	/**
	 * Converts between the instrument's clock data and the field strings, both for incoming
	 * replies and for the write payload.
	 */
	ProtheoV1LF4PTA1T_Rtc           rtc = new ProtheoV1LF4PTA1T_Rtc();
	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton            btnStart;
    final SeltetraApplication application;
	
	public ProtheoV1LF4PTA1T_RtcFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application                    = application;
	   // The application's instrument must be a ProtheoV1LF4PTA1T, or this cast throws
	   // ClassCastException and the frame is never built.
	   protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		
		// Centers the fixed-size window, e.g. on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		// Even columns hold the six fields and odd columns the separators; column 5 has no
		// component and acts as a 10-pixel gap between date and time, while row 1 holds the
		// buttons across all 11 columns.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		int[] columnWidths = new int[11];
		columnWidths[1] = 5;
		columnWidths[3] = 5;
		columnWidths[5] = 10;
		columnWidths[7] = 5;
		columnWidths[9] = 5;
		gridBagLayout.columnWidths = columnWidths;
		getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(
		        SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// write() runs on its own thread because it waits up to 10 seconds for the reply
				// and would otherwise freeze the event thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (HeadlessException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnWrite);
		
		btnStart = new JToggleButton(
		        SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// start() only flips the running flag and the label; the polling thread does
					// the actual reading.
					start();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnStart);
		
		JButton btnLoad = new JButton(
		        SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// load() makes no instrument call, so it runs directly on the event thread.
					load();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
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
		
		getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Keeps reading the instrument clock while the start button is active
		polling = new Runnable() {
			public void run() {
				// The loop exits once the window is disposed. Each read() blocks for
				// up to 10 seconds waiting for a reply.
				while (pollingThread == Thread.currentThread()) {
					try {
						if(running == true) {
							// After five failures polling stops: running is cleared so the loop
							// idles, the counter is reset for the next start, the error is shown
							// and the toggle is deselected.
							if(comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(
								        ProtheoV1LF4PTA1T_RtcFrame.this,
								        "Problema di comunicazione");
								btnStart.setSelected(false);
							}
							else
								read();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Polling starts at construction even while running is false; setVisible starts another
		// thread only after dispose() has cleared this one.
		startPolling();
		
	}
	void load() throws InterruptedException {
		// Fills the fields from the computer's current time in Joda's default zone, not from the
		// instrument. Values are not zero-padded, e.g. 09:05:07 gives "9", "5" and "7", and the
		// month runs from 1 to 12, so loaded values pass write()'s checks.
		DateTime now = new DateTime();
		txtSecondi.setText(Integer.toString(now.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(now.getMinuteOfHour()));
		txtOra.setText(Integer.toString(now.getHourOfDay()));
		txtGiorno.setText(Integer.toString(now.getDayOfMonth()));
		txtMese.setText(Integer.toString(now.getMonthOfYear()));
		txtAnno.setText(Integer.toString(now.getYear()));
	}

   /**
    * Synchronized so it can call notify() on the same monitor that read() and write() wait on.
    */
   public synchronized void commandNotification(CommandEvent event) {
       try {
       // A reply is used only when none of the three flags is set; a bad license alone neither
       // updates the fields nor counts as an error.
       if((event.isBadConnection() == false)&&(event.isBadLicense() == false)&&(event.isTimeOut() == false))
           switch (event.getOpType()) 
           {       
               case READ_CLOCK:
                   // A good read clears the count, so only consecutive failures reach the limit,
                   // e.g. three timeouts followed by one good read leave it at 0, not 3.
                   comunicationErr = 0;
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
       else if((event.isBadConnection() == true)||(event.isTimeOut() == true))
           comunicationErr++;
       // Wakes the read() or write() waiting in wait(10000) whatever the outcome; the catch also
       // calls notify() so an exception while filling the fields does not hold the waiter for the
       // full timeout.
       notify();
       }catch(Exception e) {e.printStackTrace();notify();}
   }
   
	synchronized public void read() throws InterruptedException { 
       // Queues a READ_CLOCK call with length 6 and no data payload; the result arrives later
       // through commandNotification.
       protheo.addCallToProcessingQueue(
               new Call(true, 
                        protheo.getProductCode(), 
                        protheo.HUreadRAM_BE(), 
                        protheo.getCommandAddress(), 
                        6, 
                        null,
                        application.getLoggedUser(),                     
                        FUNCTION_TYPE.READ_CLOCK,
                        this));
       // wait() releases the monitor so commandNotification can enter; it returns on notify or
       // after 10 seconds, which keeps the polling loop at one outstanding request at a time.
       wait(10000);                                  
	}	
	synchronized public void write() throws InterruptedException {
		// If any field is empty, or the seconds, minutes, hour, day or month are out of range,
		// only the error dialog is shown and nothing is queued. Text that is not a decimal number
		// shows the same error.
		try {
		// The empty checks come first and || short-circuits, so parseInt never sees an empty
		// string; the year gets no range check and is parsed only in the else branch.
		if((txtSecondi.getText().equals(""))||(txtMinuti.getText().equals(""))||(txtOra.getText().equals(""))||(txtGiorno.getText().equals(""))||(txtMese.getText().equals(""))||(txtAnno.getText().equals(""))||(Integer.parseInt(txtMinuti.getText()) >= 60)||(Integer.parseInt(txtOra.getText()) >= 24)||
				(Integer.parseInt(txtSecondi.getText()) >= 60)||(Integer.parseInt(txtGiorno.getText()) < 1)||(Integer.parseInt(txtGiorno.getText()) > 31)||
				(Integer.parseInt(txtMese.getText()) < 1)||(Integer.parseInt(txtMese.getText()) > 12)) {
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		}
		else {
		    protheo.addCallToProcessingQueue(
		            new Call(true,
		                     protheo.getProductCode(),
		                     protheo.HUwriteRAM_BE(),
		                     protheo.getCommandAddress(), 
			                 8,
			                 rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString((Integer.parseInt(txtAnno.getText())-2000)), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()),
			                 application.getLoggedUser(),
			                 FUNCTION_TYPE.WRITE_DATETIME,
        	                 this));
		    // Blocks the worker thread started by the write button until the reply's notify() or
		    // 10 seconds.
		    wait(10000);                              
		}                 
		} catch (NumberFormatException ex) {
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		}
	}
	public void start() {
		// The toggle has already changed its selected state when the action fires, so selected
		// here means polling should now run.
		if(btnStart.isSelected()) {
			btnStart.setText(
			        SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
		}
		else {
			btnStart.setText(
			        SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}
	@Override
	public void setVisible(boolean b) {
		// Showing the frame again after dispose() starts a new polling thread.
		if (b && pollingThread == null)
			startPolling();
		super.setVisible(b);
	}

	private void startPolling() {
		pollingThread = new Thread(polling);
		pollingThread.start();
	}

	@Override
	public void dispose() {
		// Clearing the reference makes the loop condition false; the thread ends after its current
		// read, which can take up to 10 seconds.
		pollingThread = null;
		super.dispose();
	}
}
