/*
 * Swing window that shows and sets the instrument's real-time clock. A background poller thread
 * sends clock reads while the start toggle is on. commandNotification fills the fields from each
 * READ_CLOCK reply, counts connection and timeout failures, and wakes the waiting read or write.
 * The write button sends the typed fields as a write call. The load button copies the local PC
 * time into the fields. read, write and commandNotification share this frame's monitor: the sender
 * waits on it for up to 10 seconds and the callback notifies it.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.rtc;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

/**
 * Registered with each Call it queues as the listener that receives the instrument's reply.
 */
public class RtcFrame extends JFrame implements ICommandEventListener {

	ProtheoV1LF1PTT2T protheo;
	/**
	 * Set only by start() and cleared by the poller after repeated failures; the poller reads only
	 * while it is true.
	 */
	private volatile boolean running=false;
	/**
	 * Counts bad-connection and timeout replies; successful replies do not reset it, so failures
	 * add up until the poller sees 5.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Acts as a stop token: the poll loop runs only while this field still points at its own
	 * thread.
	 */
	private volatile Thread poller;
	private Runnable poll;
	
	/**
	 * Decodes READ_CLOCK reply data into field strings and builds the payload for writes.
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
		// The cast throws ClassCastException if the application's instrument is of another type.
		protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();
 
		setSize(new Dimension(353, 119));
		// Centers the window on the screen, e.g. on 1920x1080: x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[2];
		// Eleven columns: even ones hold the fields, odd ones the separators; column 5 stays empty
		// as a 10-pixel gap between date and time.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0, 0.1,
				0.0, 0.1, 0.0, 0.1, 0.0, 0.1 };
		gridBagLayout.columnWidths = new int[] { 0, 5, 0, 5, 0, 10, 0, 5, 0, 5,
				0 };
		getContentPane().setLayout(gridBagLayout);
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// write can wait up to 10 seconds for a reply, so it runs on its own thread to
				// keep the window responsive.
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (HeadlessException e1) {
							e1.printStackTrace();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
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
					// start only flips the flag, so it runs directly on the event thread.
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

		// Date is laid out as day/month/year in columns 0, 2 and 4; time as hours:minutes:seconds
		// in columns 6, 8 and 10.
		getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(1, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// The button panel spans all 11 columns on the second row.
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Polls the instrument clock while the start toggle is on; the thread ends at dispose and
		// setVisible starts a new one when the frame is shown again.
		poll = new Runnable() {

			@Override
			public void run() {
				// Loops until the frame is disposed and reads only while running is true,
				// which start() sets from the toggle state.
				while (poller == Thread.currentThread())
					try {
						if (running)
						{
							// After 5 counted failures the poller stops polling, clears the count,
							// reports the error and releases the toggle.
							if (comunicationErr>=5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							}
							else 
								read();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
			}
		};
		// The first poller starts here, so poller is already non-null when the frame is first
		// shown.
		poller = new Thread(poll);
		poller.start();

	}

	 /**
	  * Uses the PC clock in the JVM's default time zone; values are not zero-padded, so 9:05 shows
	  * as "9" and "5".
	  */
	 void load() throws InterruptedException {
		DateTime datetime = new DateTime();

		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString((datetime.getDayOfMonth())));
		txtMese.setText(Integer.toString((datetime.getMonthOfYear())));
		txtAnno.setText(Integer.toString((datetime.getYear())));
	}

	/**
	 * Synchronized so it holds the monitor that notify needs; every path, including the exception
	 * path, notifies the waiting sender.
	 */
	public synchronized  void commandNotification(CommandEvent event) {
		try {
			// Replies flagged bad-license are neither decoded nor counted as communication errors.
			if (!event.isBadConnection()&&!event.isBadLicense()&&!event.isTimeOut()) {
				
			switch (event.getOpType()) {
			
			case READ_CLOCK:
				// rtc must decode the data before its getters are read below.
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
			// Wakes the single read or write that is waiting on this frame.
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			this.notify();
		}
	}
	
	 /**
	  * Queues a READ_CLOCK call of length 6 at the command address. wait releases the monitor so
	  * commandNotification can enter. With no reply, it returns after 10 seconds and the poller
	  * simply sends the next read.
	  */
	 public synchronized void read() throws InterruptedException{
		 protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadRAM_BE(),protheo.getCommandAddress(),6, null,application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK,this));
		 	wait(10000);
		 	
	 }
	 
	 
	 
	 
	 /**
	  * Synchronized so the wait below can receive the notify from commandNotification for this
	  * WRITE_DATETIME call.
	  */
	 public synchronized void write() throws InterruptedException {
		 // Empty fields are rejected before Integer.parseInt runs; non-numeric text is caught
		 // below and gets the same message. Seconds, minutes, hours, day and month get a range
		 // check here; the year is passed through as typed.
		 try {
		 if (txtSecondi.getText().equals("") || txtMinuti.getText().equals("") || txtOra.getText().equals("") || 
				 txtGiorno.getText().equals("") || txtMese.getText().equals("") || txtAnno.getText().equals("") ||
				 Integer.parseInt(txtMinuti.getText())>=60 || Integer.parseInt(txtOra.getText())>=24 ||
				 Integer.parseInt(txtSecondi.getText())>=60 ||
				 Integer.parseInt(txtGiorno.getText())<1 || Integer.parseInt(txtGiorno.getText())>31 ||
				 Integer.parseInt(txtMese.getText())<1 || Integer.parseInt(txtMese.getText())>12){
			 CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
		 }
		 else {
			 // The year is sent as an offset from 2000, e.g. "2024" becomes "24". The call has
			 // length 8 and its payload comes from rtc.setDate.
			 protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteRAM_BE(),protheo.getCommandAddress(),8,rtc.setDate(txtGiorno.getText(), txtMese.getText(), 
						Integer.toString(Integer.parseInt(txtAnno.getText())-2000), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
				
			 // Returns on the reply's notify or after 10 seconds, whichever comes first.
			 wait(10000);
		 }
		 } catch (NumberFormatException e) {
			 CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
		 }
		
		
		 
	 }
	 
	 /**
	  * Reads the toggle's new selection state and sets both the label and the flag from it.
	  */
	 public void start(){
		 if(btnStart.isSelected()){
			 btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			 running = true;
			 
		 }
		 else {
			 btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			 running = false;
		 }
	 }

	 @Override
	 public void setVisible(boolean b) {
		 // Starts a new poller only after dispose has cleared the old one, so a frame shown again
		 // never runs two pollers.
		 if (b && poller == null) {
			 poller = new Thread(poll);
			 poller.start();
		 }
		 super.setVisible(b);
	 }

	 @Override
	 public void dispose() {
		 // The loop ends on its next check of this field; a read in progress can still wait up to
		 // 10 seconds first.
		 poller = null;
		 super.dispose();
	 }
}
