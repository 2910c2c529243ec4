/*
 * Shows a small window for reading and setting the instrument's clock as day/month/year and
 * hour:minute:second text fields. A background poller thread calls read while the start toggle is
 * on. Each read queues a READ_CLOCK call and waits on the frame's monitor until
 * commandNotification handles the reply and notifies, or ten seconds pass. Replies fill the fields
 * through the shared rtc object. write validates the fields and queues a WRITE_DATETIME call the
 * same way, and load copies the computer's current time into the fields.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.rtc;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
 * The frame passes itself as the listener of each Call it queues, so replies come back through
 * commandNotification.
 */
public class RtcFrame extends JFrame implements ICommandEventListener {

	ProtheoV2LM1PTT1T protheo;
	/**
	 * Set by the start toggle and cleared by dispose or after repeated communication errors;
	 * volatile because the poller thread reads it.
	 */
	private volatile boolean running=false;
	/**
	 * Counts connection or timeout replies since the last good reply; reaching 5 stops polling.
	 */
	private volatile int comunicationErr=0;
	/**
	 * The poller loops only while this refers to its own thread, so setting it to null, as dispose
	 * does, ends the loop; start creates a new thread when it is null.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Shared between commandNotification, which fills it from reply data, and write, which builds
	 * the write payload through it.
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

	public RtcFrame(SeltetraApplication application){
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle( SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application=application;
		// The cast requires the application's instrument to be of this type; any other type throws
		// ClassCastException here.
		this.protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();
		/*
		 * Gestisco le dimensioni della finestra
		 * */

		this.setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); //Dimensione schermo
		int w = this.getSize().width; //Largezza finestra
		int h = this.getSize().height; //Altezza Finestra
		// Example: on a 1920-pixel-wide screen, x = (1920 - 353) / 2 = 783.
		int x = (dim.width-w)/2; // posizione della x perche la finestra sia centrata
		int y = (dim.height-h)/2; // posizione della y perche la finestra sia centrata

		// Centra la finestra sullo schermo
		this.setLocation(x, y); 
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		// Even columns hold the six fields and share spare width through their 0.1 weights. Odd
		// columns hold separators with fixed minimum widths, and column 5 is an empty 10-pixel gap
		// between date and time.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagLayout.columnWidths=new int[11];
		gridBagLayout.columnWidths[1]=5;
		gridBagLayout.columnWidths[3]=5;
		gridBagLayout.columnWidths[5]=10;
		gridBagLayout.columnWidths[7]=5;
		gridBagLayout.columnWidths[9]=5;

		this.getContentPane().setLayout(gridBagLayout);

		/*
		 * Creating elements
		 * */
		JPanel buttonPanel=new JPanel(new FlowLayout());
		JButton btnWrite= new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		btnWrite.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// write can block in wait for up to ten seconds, so it runs on its own thread to
				// keep the window responsive.
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (HeadlessException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							// Reached when a field holds non-numeric text, since write parses
							// before checking ranges.
							CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
						}
					}
				}).start();

			}
		});
		buttonPanel.add(btnWrite);

		btnStart= new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// start only flips flags and button text, so it runs directly on the event
					// thread.
					start();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} 

			}
		});
		buttonPanel.add(btnStart);

		JButton btnLoad= new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90,25));
		btnLoad.addActionListener(new ActionListener() {

			@Override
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

		/*
		 * Add elements
		 * */
		getContentPane().add(txtGiorno, new GridBagConstraints(0 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(1 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtMese, new GridBagConstraints(2 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(3 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtAnno, new GridBagConstraints(4 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtOra, new GridBagConstraints(6 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(7 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtMinuti, new GridBagConstraints(8 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(9 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtSecondi, new GridBagConstraints(10 , 0 , 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		// The button row spans all 11 columns of the second row.
		getContentPane().add(buttonPanel, new GridBagConstraints(0 , 1 , 11, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));


		/*
		 * Thread per la lettura da registri
		 * */
		poller = new Runnable() {

			@Override
			public void run() {
				//Effettuo la lettura degli stati
				while(pollingThread == Thread.currentThread()){
					try {
						if(running){
							// After five counted failures, polling is switched off and the counter
							// is reset. The toggle is deselected, so the user must press start
							// again.
							if(comunicationErr<5){
								read();
							}else{
								running=false;
								comunicationErr=0;
								CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);

							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};
		// The poller thread starts with the frame and stays idle until start sets running.
		pollingThread = new Thread(poller);
		pollingThread.start();



	}

	void load() throws InterruptedException{
		DateTime datetime= new DateTime();
		// Values are written unpadded, so 5 seconds appears as "5".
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
			// The fields are updated only for a reply that had no connection, license or timeout
			// problem; a bad connection or a timeout counts as a communication error.
			if (! (event.isBadConnection()||event.isBadLicense() ||event.isTimeOut())){
				comunicationErr=0;
				switch(event.getOpType()){

				case READ_CLOCK://Lettura data e ora
					// rtc.setDate takes the reply data, and the getters then supply each field's
					// text.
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
			} else if (event.isBadConnection()||event.isTimeOut()){
				comunicationErr++;
			}

			notify();

		}catch (Exception e){
			e.printStackTrace();
			notify();
		}
	}

	public synchronized void read() throws InterruptedException{
		// Queues the read with this frame as listener, so the reply reaches commandNotification.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getCommandAddress(), 6, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));

		// wait releases the frame's monitor so commandNotification can enter and notify. If no
		// reply comes, it returns after ten seconds without error, and the poller reads again.
		wait(10000L);
	}

	/**
	 * Rejects the write if any field is empty or the seconds, minutes, hour, day or month are out of
	 * range. Non-numeric text throws NumberFormatException, which the write button reports as an
	 * invalid date.
	 */
	public synchronized void write() throws InterruptedException{
		// Empty checks come first, so parseInt never sees an empty field. Example: hour "24" or
		// month "13" is rejected, and hour "0" with day "31" passes.
		if(txtSecondi.getText().equals("")||txtMinuti.getText().equals("")||txtOra.getText().equals("")||txtGiorno.getText().equals("")||txtMese.getText().equals("")||txtAnno.getText().equals("")||
				!((Integer.parseInt(txtMinuti.getText())<60))|| !((Integer.parseInt(txtOra.getText())<24))||
				!((Integer.parseInt(txtSecondi.getText())<60))|| Integer.parseInt(txtGiorno.getText())<1|| Integer.parseInt(txtGiorno.getText())>31||
				Integer.parseInt(txtMese.getText())<1|| Integer.parseInt(txtMese.getText())>12
				){
			CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
			
		}else {
		// The year is sent as its offset from 2000: "2024" becomes "24".
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getCommandAddress(), 8, 
				rtc.setDate(txtGiorno.getText(),
						txtMese.getText(),
						Integer.toString(Integer.parseInt(txtAnno.getText())-2000),
						txtOra.getText(),
						txtMinuti.getText(),
						txtSecondi.getText()
						), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));

		// As in read, waits up to 10 seconds for commandNotification to notify; the write button
		// runs this on a background thread, not the Swing event thread.
		wait(10000L);
		}
	}



	/**
	 * Flips the running flag; the polling thread picks up the change on its next pass, and is
	 * started again if the frame was closed.
	 */
	public void start(){
		// The toggle's selected state at the time of the click decides whether polling starts or
		// stops.
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			this.running=true;
			// pollingThread is null only after dispose, so a running poller is never duplicated.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		}else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running=false;	
		}


	}

	@Override
	public void dispose() {
		// Clearing the reference makes the poller's loop condition false, so the thread ends after
		// its current pass.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
