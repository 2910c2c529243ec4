/*
 * Shows and sets an instrument's real-time clock in a small window of six date and time fields.
 * The load button fills the fields from the computer's own clock, and write checks them and queues
 * a clock write. The start toggle begins a polling loop. read queues a clock read, and
 * commandNotification shows each reply and queues the next read for as long as running stays true.
 * The running, waitingReply and comunicationErr fields carry that loop's state between start, the
 * replies, the error limit and dispose.
 */
package com.seltetra._411101metrex.rtc;

import com.seltetra._411101metrex.instrument.Metrex;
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
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

public class RtcFrame extends JFrame implements ICommandEventListener {
Metrex instrument;
private boolean running=false;
/**
 * True while a queued clock read has not yet been answered. start only calls read when this is
 * false, so toggling start while a read is pending adds no second read.
 */
private boolean waitingReply = false;
/**
 * Counts failed replies. A successful reply does not reset it; it goes back to zero only once it
 * passes 5 and polling is stopped.
 */
private int comunicationErr=0;

/**
 * Converts between the raw clock data and the per-field strings, in both directions.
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
	/**
	 * Create the frame.
	 */
	public RtcFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
	    setIconImage(SeltetraMainFrame.getWindowIcon());
	    
		this.application=application;
		// The cast requires the application's instrument to be a Metrex, otherwise construction
		// throws ClassCastException.
		instrument=(Metrex) application.getInstrumentFromApplication();
		
		setSize(new Dimension(353, 119));
		
		 // get screen dimension
		  Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		  int w = this.getSize().width;
		  int h = this.getSize().height;
		  // Centres the frame on the screen. On a 1920x1080 screen the 353x119 frame lands at
		  // x=(1920-353)/2=783 and y=(1080-119)/2=480.
		  int x = (dim.width-w)/2;
		  int y = (dim.height-h)/2;
		  this.setLocation(x, y);
		  this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		// Even columns hold the fields and share any spare width equally. Odd columns hold
		// separator labels at weight 0 and fixed minimum widths. Column 5 stays empty as a
		// 10-pixel gap between the date and the time.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagLayout.columnWidths = new int[11];
		gridBagLayout.columnWidths[1]=5;
		gridBagLayout.columnWidths[3]=5;
		gridBagLayout.columnWidths[5]=10;
		gridBagLayout.columnWidths[7]=5;
		gridBagLayout.columnWidths[9]=5;
		getContentPane().setLayout(gridBagLayout);
		
		JPanel p = new JPanel (new FlowLayout());
		
		JButton btnWrite = new javax.swing.JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(
				new java.awt.event.ActionListener() {
					
					public void actionPerformed(java.awt.event.ActionEvent e) {
						try {
							write();
						} catch (HeadlessException e1) {
							e1.printStackTrace();
						} catch (NumberFormatException e1) {
							// Reports a NumberFormatException from write, which parses the field
							// text, including the year, which write does not range-check.
							CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this,"Data non valida");
						}	
					}
				}
				
			);
		p.add(btnWrite);
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(
				new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						try {
							start();
						} catch (HeadlessException e1) {
							e1.printStackTrace();
						}	
					}
				}
				
			);
		p.add(btnStart);
		
		
		JButton btnLoad = new javax.swing.JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(
				new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						try {
							load();
						} catch (HeadlessException e1) {
							e1.printStackTrace();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}	
					}
				}
				
			);
		
		
		p.add(btnLoad);
		
		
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
		// Fields run day/month/year, then hour:minute:second.
		addComponent(txtGiorno, 0, 0, 1, 1);
		addComponent(new JLabel("/"),1, 0, 1, 1);
		addComponent(txtMese, 2, 0, 1, 1);
		addComponent(new JLabel("/"), 3, 0, 1, 1);
		addComponent(txtAnno,4, 0, 1, 1);
		
		
		addComponent(txtOra,6, 0, 1, 1);
		addComponent(new JLabel(":"),7, 0, 1, 1);
		addComponent(txtMinuti, 8, 0, 1, 1);
		addComponent(new JLabel(":"), 9, 0, 1, 1);
		addComponent(txtSecondi, 10, 0, 1, 1);
		
		// The button panel takes the whole second row, across all 11 columns.
		addComponent(p, 0, 1, 11, 1);
		
	}
	
	private void addComponent(JComponent component, int x, int y,int Wx, int Wy) {
		getContentPane().add(component,
      new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Uses only the computer's local clock and never contacts the instrument. The shown values are
	 * sent only if the user then presses write.
	 */
	void load() throws InterruptedException{
		
		DateTime datetime=new DateTime();
		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));
	}
	
	/**
	 * Receives replies to the calls that read and write queued, since both pass this frame as the
	 * listener. WRITE_DATETIME replies fall to the default branch and change nothing.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		
		try
		{
		// Bad connection, bad license and timeout replies count as errors. Their data is never
		// applied to the fields.
		if(event.isBadConnection()||event.isBadLicense()||event.isTimeOut()) {
			comunicationErr++;
			// keep polling after a failed reply until the error threshold is reached
			if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK)
				synchronized (this) {
					waitingReply = false;
					if (running && comunicationErr <= 5)
						read();
				}
		}
		
		else 
		switch(event.getOpType()){
		
		
			
		case READ_CLOCK:
			// Decodes the raw bytes of the reply before the getters below return them as text.
			rtc.setDate(event.getData());
			
			
			txtAnno.setText(rtc.getAnno());
			txtMese.setText(rtc.getMese());
			txtGiorno.setText(rtc.getGiorno());
			txtOra.setText(rtc.getOra());
			txtSecondi.setText(rtc.getSecondi());
			txtMinuti.setText(rtc.getMinuti());
			
			// keep polling the clock while running
			synchronized (this) {
				waitingReply = false;
				if (running)
					read();
			}
			
			break;
				
		default:
			break;
			
		
		  
		
		}
		}
		
		catch(Exception ev){
			ev.printStackTrace();
			waitingReply = false;
		}
		
		
		// Runs after every notification. With errors 1 to 5 a read is reissued (comunicationErr <=
		// 5). On the sixth, comunicationErr becomes 6, no read is queued, and this block stops
		// polling and shows the error.
		if(comunicationErr>5){
			comunicationErr=0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
			CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this,"Problema di comunicazione");
		}
		
	}
	
	private void read(){
		// Requests 6 bytes from the clock address. The queue call's return value becomes
		// waitingReply, so a false result leaves start free to issue a new read.
		waitingReply = instrument.addCallToProcessingQueue(new Call (true, instrument.getProductCode(),
				 instrument.HUreadRAM_BE(),
				 instrument.getClockAddressV2(), 6, null, application.getLoggedUser(), 
				 FUNCTION_TYPE.READ_CLOCK,this)); 
	}
	
	private void write(){
		
		// The write is refused if any field is empty, if the seconds or minutes are 60 or more, the
		// hour 24 or more, the day outside 1-31 or the month outside 1-12. Integer.parseInt reads
		// decimal text, leading zeros included; other text throws NumberFormatException, which the
		// write button reports as an invalid date.
		if(txtSecondi.getText().equals("")||txtMinuti.getText().equals("")||
		   txtOra.getText().equals("")||txtGiorno.getText().equals("")
		   ||txtMese.getText().equals("")||txtAnno.getText().equals("")
		   ||Integer.parseInt(txtMinuti.getText())>=60||Integer.parseInt(txtOra.getText())>=24
		   ||Integer.parseInt(txtSecondi.getText())>=60
		   ||Integer.parseInt(txtGiorno.getText())<1||Integer.parseInt(txtGiorno.getText())>31
		   ||Integer.parseInt(txtMese.getText())<1||Integer.parseInt(txtMese.getText())>12)
			
			CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this,"Data non valida");
		else
			
		
			// the year is sent as an offset from 2000
			instrument.addCallToProcessingQueue(new Call (true, instrument.getProductCode(),
			 instrument.HUwriteRAM_BE(),
			 instrument.getClockAddressV2(), 8,
			 rtc.setDate(txtGiorno.getText(),
					 txtMese.getText(),
					 Integer.toString((Integer.parseInt(txtAnno.getText())-2000)),
					 txtOra.getText(),
					 txtMinuti.getText(),
					 txtSecondi.getText())
					 , application.getLoggedUser(), 
			 FUNCTION_TYPE.WRITE_DATETIME,this));
		
	}
	
	/**
	 * Follows the toggle's new selected state. Selecting it starts polling, unless a read is
	 * already pending, in which case that read's reply continues the loop. Deselecting it only
	 * clears running, so the next reply queues no further read.
	 */
	public void start(){
		if (btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
			
		}
		else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
			
		}
	}
	


	@Override
	public void dispose() {
		// With running false, any reply arriving after the window closes is still shown but queues
		// no further read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
