/*
 * Swing window for reading, writing and syncing an instrument's real-time clock as day/month/year
 * and hour:minute:seconds fields. Reads and writes are queued as Call objects on the instrument's
 * processing queue, with this frame as the listener. Their results arrive in commandNotification,
 * which decodes them through the shared RTC_Data. While the Read toggle is on, each finished read
 * queues the next one. Sync fills the fields with the current time in the selected zone and then
 * runs the same write path. The running flag and the error counter are shared between the toggle
 * handler and the notification callback.
 */
package uk.co.zensavia.instrument.utility.genericRTC;

import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

import uk.co.zensavia.instrument.frames.HubJFrame;

public class RTC_Frame extends HubJFrame implements ICommandEventListener{

	/**
	 * Taken from the application in the constructor; read, write and sync all refuse to run when
	 * its clock address is 0.
	 */
	Instrument instrument;
	/**
	 * True only while the Read toggle is selected; commandNotification checks it to decide whether
	 * to queue another read.
	 */
	private boolean running=false;
	/**
	 * Counts every failed notification (bad connection, bad license or timeout). Successful reads
	 * do not reset it; it returns to 0 only after passing 5.
	 */
	private int comunicationErr=0;
	/**
	 * Decodes clock bytes from READ_CLOCK replies, keeps timezone data from READ_EEPROM replies,
	 * and builds the byte payload for writes.
	 */
	RTC_Data rtc=new RTC_Data();
	
	private JTextField txtYear;
	private JTextField txtMonth;
	private JTextField txtDay;
	private JTextField txtHour;
	private JTextField txtMinute;
	private JTextField txtSeconds;

	JToggleButton btnRead;
	JButton btnWrite;
	JButton btnSync;
	/**
	 * Created inside getTimeZoneList rather than here, so that method must run before the combo is
	 * added to the layout.
	 */
	JComboBox <MyTimeZone> cmbTimezone;
	final SeltetraApplication application;
	
	public RTC_Frame(final SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(getTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		instrument=this.application.getInstrumentFromApplication();	
		 
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window using the fixed 353x119 size set above, before pack() changes it; on
		// a 1920x1080 screen x=(1920-353)/2=783 and y=(1080-119)/2=480.
		int w = getSize().width;int h = getSize().height;int x = (dim.width - w) / 2;int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[3];
		// Twelve columns: fields and labels sit in the weighted columns, and separators sit in the
		// unweighted columns 2, 4, 8 and 10.
		gridBagLayout.columnWeights = new double[]{0.1, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};

		int[] columnWidths = new int[12];
		// Column 6 holds no component, so its 10-pixel minimum width is the gap between the year
		// and the hour.
		columnWidths[0]=5;columnWidths[2]=5;columnWidths[4]=5;columnWidths[6]=10;columnWidths[8]=5;columnWidths[10]=5;
		gridBagLayout.columnWidths = columnWidths;
		getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanel=new JPanel(new FlowLayout());
		btnWrite=getHubButton("Write", KeyEvent.VK_W);
		btnWrite.setToolTipText(getTranslation("Writes the displayed date and time to the instrument without adjusting for timezone"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		btnWrite.setFont(btnWrite.getFont().deriveFont(Font.BOLD, 14f));
		btnWrite.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				try {
					write();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
					
			}
		});
		buttonPanel.add(btnWrite);
		
		btnRead=getHubToggleButton("Read",KeyEvent.VK_R);
		btnRead.setToolTipText(getTranslation("Read the current date and time from the instrument"));
		btnRead.setPreferredSize(new Dimension(90,25));
		btnRead.setFont(btnRead.getFont().deriveFont(Font.BOLD, 14f));
		// By the time this listener runs, Swing has already flipped the toggle, so start() reads
		// the new selected state.
		btnRead.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
					try {
						start();
					} catch (HeadlessException e) {
						e.printStackTrace();
					}
				}
		});
		buttonPanel.add(btnRead);
		
		btnSync = getHubButton("Sync", KeyEvent.VK_S);
		btnSync.setToolTipText(getTranslation("Load current system time and write to the device after adjusting for timezone"));
		btnSync.setPreferredSize(new Dimension(90,25));
		btnSync.setFont(btnSync.getFont().deriveFont(Font.BOLD, 14f));
		btnSync.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
					try {
						sync();
					} catch (HeadlessException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		});
		buttonPanel.add(btnSync);
		
		txtYear=new JTextField();
		txtYear.setFont(txtYear.getFont().deriveFont(Font.BOLD, 14f));
		txtYear.setColumns(4);
		
		txtMonth=new JTextField();
		txtMonth.setFont(txtMonth.getFont().deriveFont(Font.BOLD, 14f));
		txtMonth.setColumns(2);
		
		txtDay=new JTextField();
		txtDay.setFont(txtDay.getFont().deriveFont(Font.BOLD, 14f));
		txtDay.setColumns(2);
		
		txtHour=new JTextField();
		txtHour.setFont(txtHour.getFont().deriveFont(Font.BOLD, 14f));
		txtHour.setColumns(2);
		
		txtMinute=new JTextField();
		txtMinute.setFont(txtMinute.getFont().deriveFont(Font.BOLD, 14f));
		txtMinute.setColumns(2);
		
		txtSeconds=new JTextField();
		txtSeconds.setFont(txtSeconds.getFont().deriveFont(Font.BOLD, 14f));
		txtSeconds.setColumns(2);
		
		// Must come before the cmbTimezone calls below, because it assigns the combo field.
		getTimeZoneList();
		
		addComponent(getStandardJLabel("Date & Time:"),0,0,1,1);
		addComponent(txtDay,1,0,1,1);
		addComponent(getStandardJLabelNoTrans("/"),2,0,1,1);
		addComponent(txtMonth,3,0,1,1);
		addComponent(getStandardJLabelNoTrans("/"),4,0,1,1);
		addComponent(txtYear,5,0,1,1);
		addComponent(txtHour,7,0,1,1);
		addComponent(getStandardJLabelNoTrans(":"),8,0,1,1);
		addComponent(txtMinute,9,0,1,1);
		addComponent(getStandardJLabelNoTrans(":"),10,0,1,1);
		addComponent(txtSeconds,11,0,1,1);
		
		addComponent(getStandardJLabel("Timezone:"),0,1,1,1);
		addComponent(cmbTimezone,1,1,11,1);
		cmbTimezone.setToolTipText(getTranslation("The target timezone will be used when synchronizing the device"));
		addComponent(buttonPanel,0,2,12,1);
		
		pack();
		// One immediate read fills the fields; with a clock address of 0 this throws and
		// construction fails.
		read();
	}
	
	private JLabel getStandardJLabel(String text){
		JLabel label = new JLabel(getTranslation(text));
		label.setFont(label.getFont().deriveFont(Font.BOLD,14.0f));
		return label;
	}
	
	private JLabel getStandardJLabelNoTrans(String text){
		JLabel label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD,14.0f));
		return label;
	}
	
	private void addComponent(JComponent component , int x, int y, int gridwidth,int gridheight){
	// Component weights are 0, so extra space is shared out only through the layout's
	// columnWeights.
	getContentPane().add(component, new GridBagConstraints(x, y, gridwidth, gridheight, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Synch the device with the current time in the selected timezone.
	 * @throws InterruptedException
	 */
	void sync() throws InterruptedException {
		if (instrument.getInstrumentClockAddress()==0){
			throw new RuntimeException("Instrument doesn't have RTC address");
		}
		// The combo is built with the system default zone preselected when one of the listed ids
		// matches it.
		MyTimeZone selectedZone = (MyTimeZone)cmbTimezone.getSelectedItem();
		// Wall-clock time in the chosen zone; the fields get unpadded numbers, for example 7
		// rather than 07.
		LocalDateTime datetime = LocalDateTime.now(selectedZone.getZoneId());
		
		//seconds
		txtSeconds.setText(Integer.toString(datetime.getSecond()));
		
		//minute
		txtMinute.setText(Integer.toString(datetime.getMinute()));
		
		//hour
		txtHour.setText(Integer.toString(datetime.getHour()));
		
		//day
		txtDay.setText(Integer.toString(datetime.getDayOfMonth()));
		
		//month
		txtMonth.setText(Integer.toString(datetime.getMonthValue()));
		
		//year
		txtYear.setText(Integer.toString(datetime.getYear()));
		
		// The timezone only affects the values placed in the fields; write() sends the field text
		// as it stands.
		write();
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		try{
			// Only a clean reply is decoded; any flag set goes to the error branch.
			if(!event.isBadConnection()&& !event.isBadLicense()&& !event.isTimeOut()){
				switch(event.getOpType()){
					case READ_CLOCK:
						// Decodes the raw clock bytes so the getters below return the text for
						// each field.
						rtc.setDate(event.getData());
						
						txtYear.setText(rtc.getYear());
						txtMonth.setText(rtc.getMonth());
						txtDay.setText(rtc.getDay());
						txtHour.setText(rtc.getHours());
						txtSeconds.setText(rtc.getSeconds());
						txtMinute.setText(rtc.getMinutes());
						
						// Polling is chained: the next read is queued only after this reply
						// arrives, so one read is outstanding at a time.
						if(running){
							Thread.sleep(500);
							read();
						}
					break;
					
					case READ_EEPROM:
						// Only stores the timezone data and leaves the fields unchanged; none of
						// the calls queued in this file use READ_EEPROM, and WRITE_DATETIME
						// replies fall through with no action.
						rtc.setTimezone(event.getData());
						
						
					break;
				}
			}else{
				// Write failures also count. Retries happen only for clock reads while polling and
				// while the count is at most 5.
				comunicationErr++;
				if(running && comunicationErr<=5 && event.getOpType()==FUNCTION_TYPE.READ_CLOCK){
					Thread.sleep(500);
					read();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// On the sixth counted failure, polling stops, the toggle is reset and an error dialog is
		// shown.
		if(comunicationErr>5){
			comunicationErr=0;
			btnRead.setSelected(false);
			btnRead.setText(getTranslation("Read"));
			running=false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
	}
	
	private void read(){
		if (instrument.getInstrumentClockAddress()==0){
			throw new RuntimeException("Instrument doesn't have RTC address");
		}
		// Reads getInstrumentClockStructSize bytes at the clock address, with a null payload, and
		// routes the reply back to commandNotification as READ_CLOCK.
		instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(),"HUreadRAM_BE", instrument.getInstrumentClockAddress(), instrument.getInstrumentClockStructSize(), null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
	}
	
	private void write(){
		if (instrument.getInstrumentClockAddress()==0){
			throw new RuntimeException("Instrument doesn't have RTC address");
		}
		// Any empty field rejects the write. Only minute (below 60) and hour (below 25) are
		// range-checked. Non-numeric text makes parseInt throw NumberFormatException, which the
		// button listener does not catch.
		if(txtSeconds.getText().equals("")
				||txtMinute.getText().equals("")
				||txtHour.getText().equals("")
				||txtDay.getText().equals("")
				||txtMonth.getText().equals("")
				||txtYear.getText().equals("")
				||Integer.parseInt(txtMinute.getText())>=60
				||Integer.parseInt(txtHour.getText())>=25){
			
			CommonDialogs.show_ERROR_MESSAGE(this,"Data non valida");
		}else{
			// The year is sent as an offset from 2000, so "2024" becomes "24". rtc.setDate encodes
			// the six strings into the payload written back to the same clock address.
			instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(),"HUwriteRAM_BE", instrument.getInstrumentClockAddress(), instrument.getInstrumentClockStructSize(), 
					rtc.setDate(txtDay.getText(),txtMonth.getText(),Integer.toString(Integer.parseInt(txtYear.getText())-2000),txtHour.getText(),txtMinute.getText(),txtSeconds.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		}
	}
		
	/**
	 * While polling, Write and Sync are disabled. Turning the toggle off only clears running, so a
	 * read already queued still updates the fields but is not followed by another.
	 */
	public void start(){
		if(btnRead.isSelected()){
			btnRead.setText(getTranslation("Stop"));
			running=true;
			btnSync.setEnabled(false);
			btnWrite.setEnabled(false);
			read();
		}else{
			btnRead.setText(getTranslation("Read"));
			btnSync.setEnabled(true);
			btnWrite.setEnabled(true);
			running=false;
		}
	}
	
	/**
	 * Get a list of all available timezones
	 * @return List of all available timezones
	 */
	public List<MyTimeZone> getTimeZoneList() {
		// Zone ids come in no fixed order. They are split by the sign of their current offset, so
		// a zone at exactly 0 lands in the positive list.
		ZoneId tzDef = ZoneId.systemDefault();
        Set<String> ids = ZoneId.getAvailableZoneIds();        
        List<MyTimeZone> listPos = new ArrayList<MyTimeZone>();
        List<MyTimeZone> listNeg = new ArrayList<MyTimeZone>();
        MyTimeZone defMTZ = null;
        for (String id : ids) {
        	MyTimeZone mtz = new MyTimeZone(id);
        	ZoneId currId = mtz.getZoneId();
        	// Matching is by ZoneId equality, so only the zone with the same id as the system
        	// default is preselected.
        	if (currId.equals(tzDef)) {
        		defMTZ = mtz;
        	}
        	String name = mtz.toString();
        	if (name.startsWith("(GMT+")) {
	            listPos.add(mtz);
        	}
        	else {
	            listNeg.add(mtz);
        	}
        }

        //Positive zones are sorted increasing with GMT+00:00 first - 
        //Natural ordering seems to be what we want
        //Negative zones are sorted with the largest offset first - 
        //Reverse ordering seems to be what we want
        Collections.sort(listNeg);
        Collections.sort(listPos);
        
        //Negative zones first, positive zones second
        List<MyTimeZone> list = new ArrayList<MyTimeZone>();
        // The result runs from the most negative offset up through GMT+00:00 to the largest
        // positive one, for example (GMT-12:00) first and (GMT+14:00) last.
        list.addAll(listNeg);
        list.addAll(listPos);
        
        // The combo shows each zone through MyTimeZone.toString, so the labels reflect offsets at
        // the moment they are drawn.
        cmbTimezone = new JComboBox <MyTimeZone>(list.toArray(new MyTimeZone[0]));
        if (defMTZ != null) {
        	cmbTimezone.setSelectedItem(defMTZ);
        }
		cmbTimezone.setFont(cmbTimezone.getFont().deriveFont(Font.BOLD, 14f));
        return list;
    }
	
	@Override
	public String toString() {
		// Class name and the hash code in hex, for example RTC_Frame@1b6d3586.
		return String.format("RTC_Frame@%s", Integer.toHexString(hashCode()));
	}
	
	/**
	 * Wraps a java.util.TimeZone. Its display text is rebuilt on every toString call, so
	 * daylight-saving changes show up in the label.
	 */
	private class MyTimeZone implements Comparable{
		
		private TimeZone tz;
		
		public MyTimeZone(String tzid) {
			tz = TimeZone.getTimeZone(tzid);
		}
		
		@Override
		public String toString(){
			return displayTimeZone(tz);
		}
		
		public ZoneId getZoneId() {
			return tz.toZoneId();
		}
		
		private String displayTimeZone(TimeZone tz) {
			DateTime now = new DateTime();
		    // Hours truncate toward zero. For an offset of -16200000 ms, hours is -4 and minutes
		    // is -270-(-240)=-30, which abs turns into (GMT-04:30).
		    long hours = TimeUnit.MILLISECONDS.toHours(tz.getOffset(now.getMillis()));
		    long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getOffset(now.getMillis())) - 
		                          TimeUnit.HOURS.toMinutes(hours);
		    // avoid -4:-30 issue
		    minutes = Math.abs(minutes);
		    long newHours = Math.abs(hours);
		 
		    String result = "";
		    // The sign comes from hours alone; the padded two-digit fields keep string order equal
		    // to numeric order within one sign.
		    if (hours >= 0) {
		       result = String.format("(GMT+%02d:%02d) %s", hours, minutes, tz.getID());
		    } else {
		       result = String.format("(GMT-%02d:%02d) %s", newHours, minutes, tz.getID());
		    }

		    return result;
		}

		@Override
		public int compareTo(Object o) {
			if (o instanceof MyTimeZone) {
				String me = this.toString();
				String them = o.toString();
				int result = 0;
				if (me.startsWith("(GMT+")) {
					result = me.compareTo(them);
				}
				else {
					result = them.compareTo(me);
				}
				return result;
			}
			else {
				return 0;
			}
		}		
	}
}
