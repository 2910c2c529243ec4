/*
 * Shows the instrument's real-time clock in six date and time fields, and lets the user fill them
 * from the computer clock, write them to the instrument, or poll the instrument continuously.
 * Reads and writes are queued as calls to the instrument with this frame as their listener. read
 * and write then wait on the frame's monitor for up to ten seconds, while commandNotification
 * fills the fields from a clock reply and wakes the waiter. A background thread started by the
 * constructor runs read repeatedly while the start toggle is on, and stops polling after five
 * counted communication errors.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.rtc;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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
 * Registered as the listener of every call it queues, so replies come back through
 * commandNotification.
 */
public class RtcFrame extends JFrame implements ICommandEventListener{
	ProtheoV2LM1PTA1T protheo;	
	/**
	 * Set by start from the toggle and cleared by the poller on repeated errors and by dispose;
	 * volatile because the event thread writes it while the polling thread reads it.
	 */
	private volatile boolean running=false;
	/**
	 * The poller loops only while this still refers to its own thread, so setting it to null in
	 * dispose ends the loop after the current pass.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Counts bad-connection and timeout replies since the last successful one; commandNotification
	 * writes it and the poller checks it, stopping at 5.
	 */
	private volatile int comunicationErr=0;
	/**
	 * Converts between the instrument's clock payload and the text shown in the fields, for both
	 * reading and writing.
	 */
	Rtc rtc=new Rtc();
	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton btnStart;
	
	final SeltetraApplication application;

	public RtcFrame(SeltetraApplication application) {	
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());		
		this.application = application;
		this.protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(353, 119));		
		// Centres the fixed-size window: on a 1920x1080 screen, x = (1920 - 353) / 2 = 783 and y =
		// (1080 - 119) / 2 = 480.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		// Eleven columns: even ones hold the six fields with equal weight, odd ones hold
		// separators with fixed minimum widths, and column 5 stays empty as a 10-pixel gap between
		// year and hour.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagLayout.columnWidths = new int[11];
		gridBagLayout.columnWidths[1]=5;
		gridBagLayout.columnWidths[3]=5;
		gridBagLayout.columnWidths[5]=10;
		gridBagLayout.columnWidths[7]=5;
		gridBagLayout.columnWidths[9]=5;
		getContentPane().setLayout(gridBagLayout);
		JPanel buttonPanel =new JPanel(new FlowLayout());		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		
		btnWrite.setPreferredSize(new Dimension(90,25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Runs write off the event thread because write blocks for up to ten seconds
				// waiting for the reply; a non-numeric field surfaces here as
				// NumberFormatException.
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (NumberFormatException e) {
							CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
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
		
		btnStart =new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));		
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					start();
				} catch (HeadlessException e) {					
					e.printStackTrace();
				} 
			}
		});
		buttonPanel.add(btnStart);
		
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90,25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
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
		
		// Fields are laid out as day/month/year, then hour:minute:second, with the button panel
		// spanning all 11 columns on the second row.
		getContentPane().add(txtGiorno,new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"),new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMese,new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"),new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));		
		getContentPane().add(txtAnno,new GridBagConstraints(4, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtOra,new GridBagConstraints(6, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"),new GridBagConstraints(7, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMinuti,new GridBagConstraints(8, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"),new GridBagConstraints(9, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtSecondi,new GridBagConstraints(10, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(buttonPanel,new GridBagConstraints(0, 1, 11, 1, 0, 0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Polls the instrument clock while the start toggle is selected
		poller = new Runnable() {
			public void run() {
	            // Runs until the frame is disposed; it polls only while running is true, which
	            // start sets from the toggle state.
	            while (pollingThread == Thread.currentThread()) {
	            	try {
		            	if (running==true){
		            		// After five counted errors, polling is switched off, the count is
		            		// reset and the toggle is deselected, so the user must press start
		            		// again.
		            		if(comunicationErr>=5){
		            			running=false;
		            			comunicationErr=0;
		            			CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione"); 
								btnStart.setSelected(false);
		            		}else{
		            			// read blocks until the reply arrives or ten seconds pass, which
		            			// paces the loop; a read that gets no reply does not itself add to
		            			// the error count.
		            			read();
		            		}
		            	}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
	        }
	    };
	    pollingThread = new Thread(poller);
	    pollingThread.start();
	}
	
	
		/**
		 * Fills the fields from the local computer clock without contacting the instrument; values
		 * are not zero-padded, so 9:05 shows hour 9 and minutes 5.
		 */
		void load() throws InterruptedException{
			DateTime datetime = new DateTime();
			txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
			txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
			txtOra.setText(Integer.toString(datetime.getHourOfDay()));
			txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
			txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
			txtAnno.setText(Integer.toString(datetime.getYear()));
		}

		@Override
		public synchronized void commandNotification(CommandEvent event) {
	    	try{   	
	    		// Fields are only updated from a successful reply; a failed one leaves the last
	    		// shown values unchanged. Bad connection and timeout replies count as communication
	    		// errors, and a successful reply resets the count.
	    		if(!(event.isBadConnection()||event.isBadLicense()||event.isTimeOut())){
	    			comunicationErr=0;
	    			switch (event.getOpType()){
		    			// Only clock reads update the fields; a write reply takes the default
		    			// branch and leaves the fields as typed.
		    			case READ_CLOCK:
		    				rtc.setDate(event.getData());
		    				txtAnno.setText((rtc.getAnno()));
		    				txtMese.setText((rtc.getMese()));
		    				txtGiorno.setText((rtc.getGiorno()));	
		    				txtOra.setText((rtc.getOra()));
		    				txtSecondi.setText((rtc.getSecondi()));
		    				txtMinuti.setText((rtc.getMinuti()));
		    				break;
		    			default:
		    				break;
	    			}
	    		}else if(event.isBadConnection()||event.isTimeOut()){
	    			comunicationErr++;
	    		}
	    		this.notify();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		this.notify();
	    	}
		}

		
		/**
		 * Queues a clock read with no payload, then waits on this frame's monitor until
		 * commandNotification arrives or ten seconds pass, whichever comes first.
		 */
		public synchronized void read() throws InterruptedException {
			protheo.addCallToProcessingQueue(new Call(true,//Call type
					protheo.getProductCode(),//Product Code
					protheo.HUreadRAM_BE(),//KBUS command
					protheo.getCommandAddress(),//Rs485 address
					6,//Payload length
					null,//Payload data
					application.getLoggedUser(),//Attribution
					FUNCTION_TYPE.READ_CLOCK,//Operation type
					this));//Listener reference
			this.wait(10000);
		}
		
		public synchronized void write() throws InterruptedException {
			// Every field must be non-empty; seconds and minutes must be below 60, hour below 24,
			// day 1-31 and month 1-12. Integer.parseInt throws NumberFormatException on non-numeric
			// text, which the button handler reports as an invalid date.
			if(txtSecondi.getText().equals("")||txtMinuti.getText().equals("")||txtOra.getText().equals("")||
					txtGiorno.getText().equals("")||txtMese.getText().equals("")||txtAnno.getText().equals("")||
					Integer.parseInt(txtMinuti.getText())>=60|| Integer.parseInt(txtOra.getText())>=24||
					Integer.parseInt(txtSecondi.getText())>=60||
					Integer.parseInt(txtGiorno.getText())<1|| Integer.parseInt(txtGiorno.getText())>31||
					Integer.parseInt(txtMese.getText())<1|| Integer.parseInt(txtMese.getText())>12){
				CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida"); 
			}else{
				// The year is sent as an offset from 2000, so 2024 becomes "24"; day, month and
				// time text is passed through as typed.
				protheo.addCallToProcessingQueue(new Call(true,//Call type
						protheo.getProductCode(),//Product Code
						protheo.HUwriteRAM_BE(),//KBUS command
						protheo.getCommandAddress(),//Rs485 address
						8,//Payload length
						rtc.setDate(txtGiorno.getText(),txtMese.getText(),Integer.toString(Integer.parseInt(txtAnno.getText())-2000) ,txtOra.getText(),txtMinuti.getText(),txtSecondi.getText()),//Payload data
						application.getLoggedUser(),//Attribution	
						FUNCTION_TYPE.WRITE_DATETIME,//Operation type
						this));//Listener reference
				// Same 10 second wait as read, released by commandNotification; the write button
				// runs this on a background thread, so the event thread is not blocked.
				this.wait(10000);
			}
			
		}
		
		/**
		 * Called from the toggle's action handler, so the toggle's new selection state decides
		 * whether polling runs.
		 */
		public void start() {
			if(btnStart.isSelected()){
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				this.running = true;
				// pollingThread is null only after dispose has cleared it, so a new thread is
				// created in that case; otherwise the constructor's thread picks up the running
				// flag.
				if (pollingThread == null) {
					pollingThread = new Thread(poller);
					pollingThread.start();
				}
			}else{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				this.running = false;
			}
			
		}

	@Override
	public void dispose() {
		// Clearing the thread reference first makes the poller's loop condition false so it exits;
		// the toggle is then reset so its text matches the stopped state.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
