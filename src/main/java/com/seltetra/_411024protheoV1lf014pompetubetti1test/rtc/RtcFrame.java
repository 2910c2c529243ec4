/*
 * A Swing window that shows the instrument's real-time clock, reads it and sets it. read and write
 * queue a Call on the instrument with this frame as its listener, then wait on the frame's monitor
 * for up to 10 s. commandNotification handles the resulting CommandEvent: it fills the fields on
 * READ_CLOCK, counts connection errors and timeouts, and calls notify to release the waiting
 * thread. A background thread calls read over and over while the Start toggle sets running, and
 * stops after five communication errors. dispose ends that thread and setVisible(true) starts a
 * new one.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.rtc;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

public class RtcFrame extends JFrame implements ICommandEventListener{

	ProtheoV1LF4PTU1T protheo;
	
	private volatile boolean running = false;
	/**
	 * Counts bad-connection and timeout events since the last reset; the poller stops reading once
	 * it reaches 5.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The poller keeps looping only while this field holds its own thread, so setting it to null
	 * or replacing it ends the old loop.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;
	
	/**
	 * Turns a READ_CLOCK payload into the six field strings, and builds the WRITE_DATETIME payload
	 * from six strings.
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
	
	
	
	/**
	 * Costruttore
	 */
	public RtcFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV1LF4PTU1T, otherwise the
		// constructor throws ClassCastException.
		this.protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();
		
		//posizionamento della finestra al centro del video
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the fixed 353x119 window; on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		
		//dimensione ancorata a quella iniziale
		this.setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		// There are 11 columns: even indices hold the text fields with weight 0.1, odd ones hold
		// separators of fixed width, and column 5 is an empty 10-pixel gap between the date and
		// the time.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagLayout.columnWidths = new int[11];
		gridBagLayout.columnWidths[1] = 5;
		gridBagLayout.columnWidths[3] = 5;
		gridBagLayout.columnWidths[5] = 10;
		gridBagLayout.columnWidths[7] = 5;
		gridBagLayout.columnWidths[9] = 5;
		getContentPane().setLayout(gridBagLayout);
		
		//inizializzazione panello bottoni in basso
	    final JPanel buttonPanel = new JPanel(new FlowLayout());
	      

	    //Definizione bottone scrive
	    final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
	    btnWrite.setPreferredSize(new Dimension(90, 25));
	    btnWrite.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
	    		// write runs on its own thread because it can block for 10 s in wait, which would
	    		// freeze the Swing thread; an unparsable field surfaces here as
	    		// NumberFormatException.
	    		new Thread(new Runnable() {
	    			public void run() {
	    				try {
	    					write();
	    				} catch (HeadlessException e) {
	    					e.printStackTrace();
	    				} catch (InterruptedException e) {
	    					e.printStackTrace();
	    				} catch (NumberFormatException e) {
	    					CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
	    				}
	    			}
	    		}).start();
	    	}
	    });
	    buttonPanel.add(btnWrite);
	    
	    //Definizione bottone start stop        
	    final JToggleButton btnStart = this.btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
	    btnStart.setPreferredSize(new Dimension(90, 25));
	    btnStart.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
	    		try {
	    			// start only flips the running flag, so it can run directly on the Swing
	    			// thread.
	    			start();
	    		} catch (HeadlessException e) {
	    			e.printStackTrace();
	    		}	    			
	    	}
	    });
	    buttonPanel.add(btnStart);
	    
	    //Definizione bottone carica
	    final JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
	    btnLoad.setPreferredSize(new Dimension(90, 25));
	    btnLoad.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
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
		
		// The first row reads day/month/year, then hour:minute:second; the button panel below
		// spans all 11 columns.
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
		
		
		// The poller runs until the frame is disposed and only calls read while running is true;
		// running and comunicationErr are volatile because this thread and the Swing thread both
		// touch them.
		polling = new Runnable() {
			
			public void run() {
				// Ends when dispose clears pollingThread or startPolling replaces it with a new
				// thread.
				while(pollingThread == Thread.currentThread())
				{
					try {
						if(running)
						{	
							// After five errors the poller resets the count, stops, shows an error
							// and releases the toggle; continue then re-checks the loop, and
							// because running is now false, read is not called.
							if (comunicationErr >= 5)
							{
								running = false;								
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
								continue;
							}
							// read blocks until the reply's notify or 10 s, so the poll rate
							// follows the instrument's response time.
							read();
						}
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		};
		// The thread starts at construction but does not read until Start sets running.
		startPolling();
		
	}
	
	/**
	 * Metodo per il caricamento della data dell'orologio interno del Pc
	 * @throws InterruptedException 
	 */
	void load() throws InterruptedException
	{
		//funzione date time joda
		DateTime datetime = new DateTime();
		
		//caricamento campi di testo
		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		// The values are not zero-padded: 5 minutes appears as "5", which write parses back the
		// same way.
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));
	}
	

	/**
	 * Synchronized on the same monitor as read and write, so it can run only while they are inside
	 * wait, and its notify wakes the thread blocked there.
	 */
	public synchronized void commandNotification(CommandEvent event) {
		
		/**
		 * Verifica errori in comunicazione
		 */
		try {
			
			// Only a good READ_CLOCK event updates the fields. A good write changes nothing, and a
			// bad license is neither counted nor shown, but every path still reaches notify.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				switch(event.getOpType())
				{	
					case READ_CLOCK:
						rtc.setDate(event.getData());
						
						txtAnno.setText(rtc.getAnno());
						txtMese.setText(rtc.getMese());
						txtGiorno.setText(rtc.getGiorno());
						txtOra.setText(rtc.getOra());
						txtSecondi.setText(rtc.getSecondi());
						txtMinuti.setText(rtc.getMinuti());					
					break;
				}
			}
			else if (event.isBadConnection() || event.isTimeOut())
			{
				// Only bad connections and timeouts count toward the poller's limit of five.
				comunicationErr++;
			}
								
			notify();
		}
		catch (Exception e) {
			// notify is also called on failure so the waiting read or write is not held for the
			// full 10 s.
			e.printStackTrace();
	    	notify();
		}
	}
	
	
	public synchronized void read() throws InterruptedException
	{
		// The queued call asks for a length of 6 with no data and names this frame as the listener
		// for the result.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getCommandAddress(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
		//attende la notifica di avvenuta esecuzione
		wait(10000);
	}
	
	
	/**
	 * The year is sent as an offset from 2000 (2024 becomes "24") and is not range-checked, so
	 * 1999 would become "-1"; the call carries a length of 8.
	 */
	public synchronized void write() throws InterruptedException
	{
		// Every field must be non-empty and the seconds, minutes, hour, day and month in range, or
		// an error is shown and the method returns without queuing or waiting. The fields are
		// parsed with Integer.parseInt, and text it cannot parse throws NumberFormatException, which
		// the button listener reports as an invalid date.
		if (					
			!txtSecondi.getText().equals("") &&
			!txtMinuti.getText().equals("") &&
			!txtOra.getText().equals("") && 
			!txtGiorno.getText().equals("") && 
			!txtMese.getText().equals("") && 
			!txtAnno.getText().equals("") &&
			Integer.parseInt(txtMinuti.getText()) < 60 && 
			Integer.parseInt(txtOra.getText()) < 24 &&
			Integer.parseInt(txtSecondi.getText()) < 60 &&
			Integer.parseInt(txtGiorno.getText()) >= 1 && Integer.parseInt(txtGiorno.getText()) <= 31 &&
			Integer.parseInt(txtMese.getText()) >= 1 && Integer.parseInt(txtMese.getText()) <= 12
		)
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getCommandAddress(), 8, 
				rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()), 
				application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		else
		{
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
			// Returning before wait matters because nothing was queued, so no notification would
			// come and the caller would block for 10 s.
			return;
		}
		
		//attende la notifica di avvenuta esecuzione
		wait(10000);
	}
	
	/**
	 * The constructor already starts a thread, so the first show finds pollingThread set and
	 * starts no second one.
	 */
	@Override
	public void setVisible(boolean b)
	{
		// Showing the frame again after dispose() starts a new polling thread.
		if (b && pollingThread == null)
			startPolling();
		super.setVisible(b);
	}

	private void startPolling()
	{
		// The field is set before start so that the new thread's identity check passes on its
		// first iteration.
		pollingThread = new Thread(polling);
		pollingThread.start();
	}

	@Override
	public void dispose()
	{
		// Clearing the field first makes the loop end after its current pass, which may still be
		// blocked in read for up to 10 s.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	/**
	 * Bottone start
	 */
	public void start()
	{
	    // Swing toggles the selection before calling the listener, so the selected state says
	    // whether polling should now run.
	    if (btnStart.isSelected())
	    {
	    	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
	    	running = true;
	    }
	    else
	    {
	    	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	    	running = false;
	    }	
	}
}
