/*
 * Displays an instrument's user calibration settings and one stored calibration record in a
 * read-only Swing window, and lets the operator re-read, reset, wipe or back-date them. Each
 * button queues a Call on the instrument with this frame as listener. Good responses come back
 * through commandNotification, are decoded into UserCalModel or UserCalRecordModel, and are copied
 * into the fields on the event dispatch thread. A parameters read whose current index lies in
 * 1..10 fills the page combo and immediately reads that record page. backout_one_day depends on
 * state left by an earlier parameters read.
 */
package com.seltetra._411101laseronev3.usercal;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uk.co.zensavia.instrument.frames.HubJFrame;

public class UserCalFrame extends HubJFrame implements ICommandEventListener {
/**
 * Cast from the application's instrument in the constructor, so opening this frame with any other
 * instrument type throws ClassCastException there.
 */
private Laseronev3 laserOne ;

	/**
	 * Replaced on every READ_PARAMETERS response and read later by backout_one_day; it stays null
	 * until the first successful parameters read.
	 */
	UserCalModel userCalMain ;
	/**
	 * Replaced on every READ_TABLE response; it holds the record for whichever page was requested
	 * last.
	 */
	UserCalRecordModel userCalRecord ;

	/**
	 * Joins the configured date pattern and time pattern with one space, and is used for every
	 * timestamp this frame shows.
	 */
	private final DateTimeFormatter dateFormatter = 
            DateTimeFormat.forPattern( 
            		SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern() + 
            		" " + 
            		SeltetraApplication.getInstance().getConfigurationXml().getTimeformatterPattern());

	private JCheckBox chkEnabled;
	private JCheckBox chkMenuEnabled;
	private JTextField txtGasValue;
	private JTextField txtAdjustRatio;
	private JTextField txtLastAppliedUTC;
	private JTextField txtLastAppliedLocal;
	private JTextField txtFactoryCalAltitude;
	private JTextField txtMaxRatio;
	private JTextField txtMinRatio;
	private JTextField txtCurrentIndex;
	
	private JComboBox<Integer> cmbCalPage;
	
	private JTextField txtRecVersion;
	private JTextField txtRecSize;
	private JTextField txtRecReportId;
	private JTextField txtRecGpsTimestamp;
	private JTextField txtRecLatitude;
	private JTextField txtRecLongitude;
	private JTextField txtRecAltitude;
	private JTextField txtRecSpanGas;
	private JTextField txtRecAdjustRatio;
	private JTextField txtRecRtcTimestamp;
	private JTextField txtRecFactoryRead;
	
	/**
	 * Decodes a record page on the calling thread, then fills the record fields on the event
	 * dispatch thread. A record whose version is not 1 blanks every record field instead of
	 * showing decoded values.
	 */
	@SuppressWarnings("unchecked")
	private void setFromUserCalRecord(ByteBuffer data ) {
		 userCalRecord = new UserCalRecordModel(data) ;
		 SwingUtilities.invokeLater(new Runnable() {
			  public void run() {
				  if( userCalRecord.getVersion() != 1 )
				  {
					txtRecVersion.setText("") ;
					txtRecSize.setText("") ;
					txtRecReportId.setText("") ;
					txtRecGpsTimestamp.setText("") ;
					txtRecLatitude.setText("") ;
					txtRecLongitude.setText("") ;
					txtRecAltitude.setText("") ;
					txtRecSpanGas.setText("") ;
					txtRecAdjustRatio.setText("") ;
					txtRecRtcTimestamp.setText("") ;
					txtRecFactoryRead.setText("") ;
				  } else {
					txtRecVersion.setText(String.valueOf( userCalRecord.getVersion() ) ) ;
					txtRecSize.setText(String.valueOf( userCalRecord.getRecordSize() ) ) ;
					txtRecReportId.setText(String.valueOf( userCalRecord.getReportId() ) ) ;
					txtRecLatitude.setText(String.format("%.6f",userCalRecord.getLatitude() ) ) ;
					txtRecLongitude.setText(String.format("%.6f",userCalRecord.getLongitude() ) );
					txtRecAltitude.setText(String.format("%.1f",userCalRecord.getAltitude() ) ) ;
					txtRecSpanGas.setText(String.format("%.1f",userCalRecord.getSpanGas() ) ) ;
					txtRecAdjustRatio.setText(String.format("%.4f",userCalRecord.getAdjustRatio() ) ) ;
					// The raw factory reading is shown scaled down by ten, so a stored 935
					// displays as "93.5".
					txtRecFactoryRead.setText(String.format("%.1f",userCalRecord.getFactoryRead() / 10.0f ) ) ;
					// A null timestamp from the model is shown as "Invalid" rather than left
					// blank, which sets it apart from a record that was never read.
					if( userCalRecord.getGpsTimestamp() == null ) {
						txtRecGpsTimestamp.setText("Invalid") ;
					} else {
						txtRecGpsTimestamp.setText(userCalRecord.getGpsTimestamp().toString(dateFormatter)) ;
					}
					if( userCalRecord.getRtcTimestamp() == null ) {
						txtRecRtcTimestamp.setText("Invalid") ;
					} else {
						txtRecRtcTimestamp.setText(userCalRecord.getRtcTimestamp().toString(dateFormatter)) ;
					}
				  }
			  }
		  });
	}	

	/**
	 * Decodes the main settings block and copies it into the upper fields on the event dispatch
	 * thread. It then rebuilds the page combo from the current index and, when that index is
	 * usable, requests the matching record page.
	 */
	@SuppressWarnings("unchecked")
	private void setFromUserCal(ByteBuffer data ) {
		 userCalMain = new UserCalModel(data) ;
		 SwingUtilities.invokeLater(new Runnable() {
			  public void run() {
					// The model stores flags as numbers, and only the exact value 1 ticks a box,
					// so 0 or 0xff both leave it cleared.
					chkEnabled.setSelected(userCalMain.getEnabled() == 1) ;
					chkMenuEnabled.setSelected(userCalMain.getMenuEnabled() == 1) ;
					txtGasValue.setText(String.valueOf(userCalMain.getGasValue())) ;
					txtAdjustRatio.setText(String.format("%.4f", userCalMain.getAdjustRatio() ) ) ;
					txtFactoryCalAltitude.setText(String.format("%.1f",userCalMain.getFactCalAltitude())) ;
					txtMaxRatio.setText(String.valueOf(userCalMain.getMaxRatio())) ;
					txtMinRatio.setText(String.valueOf(userCalMain.getMinRatio())) ;
					txtCurrentIndex.setText(String.valueOf(userCalMain.getCurrentIndex())) ;
					// A null date from the model shows as "Never set".
					if( userCalMain.getLastAppliedUTC() != null ) {
						txtLastAppliedUTC.setText(userCalMain.getLastAppliedUTC().toString(dateFormatter)) ;
					} else {
						txtLastAppliedUTC.setText("Never set") ;
					}
					if( userCalMain.getLastAppliedLocal() != null ) {
						txtLastAppliedLocal.setText(userCalMain.getLastAppliedLocal().toString(dateFormatter)) ;
					} else {
						txtLastAppliedLocal.setText("Never set") ;
					}
					// A fresh model is built on each read and installed at the end, so pages from
					// an earlier read never remain in the list.
					DefaultComboBoxModel<Integer> model =
							   new DefaultComboBoxModel<Integer>();
					// install the page list
					if( userCalMain.getCurrentIndex() > 0 ) // 1 based
					{
						// The index counts from 1. An index of 3 puts pages 1..10 in the list,
						// selects element 2 (the Integer 3) and reads page 3 straight away.
						if( userCalMain.getCurrentIndex() <= 10 )
						{
							for( int i = 1 ; i <= 10 ; i++ )
							{
								model.addElement(new Integer(i)) ;
							}
							Integer start_page = model.getElementAt(userCalMain.getCurrentIndex() - 1) ;
							model.setSelectedItem(start_page) ;
							read_page(start_page) ;
						}
						else 
						{
							// An index above 10 leaves the list empty. The combo is still enabled
							// below, but it has nothing to choose.
							CommonDialogs.show_ERROR_MESSAGE(UserCalFrame.this,
									SeltetraApplication.getInstance().getStringTranslation("User cal page index appears invalid")) ;
						}
						cmbCalPage.setEnabled(true) ;
					}
					else
					{
						// An index of 0 or less means no record exists yet, so the combo is
						// disabled and gets an empty model.
						cmbCalPage.setEnabled(false) ;
					}
					cmbCalPage.setModel(model) ;
				}
		 });
	}

	/**
	 * Handles the responses to Calls queued by this frame. Failed responses are ignored. The op
	 * type matches the FUNCTION_TYPE given when the Call was built, so read_main leads to
	 * setFromUserCal and read_page to setFromUserCalRecord. WRITE_COMMAND responses take the
	 * default branch, so the fields do not refresh after a write until Read is pressed again.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
			try {
				if( event.isGoodCommandResponse() ) {
					switch( event.getOpType() ) {
						case READ_PARAMETERS :
							setFromUserCal(event.getData());
							break ;
						case READ_TABLE :
							setFromUserCalRecord(event.getData());
							break ;
						default :
							break ;
					}
				}
			} catch (Exception e) {
				// An exception while decoding or dispatching is only printed. The fields keep
				// whatever they showed before.
				e.printStackTrace();
			}
	}

	/**
	 * Initialize components.
	 */
	public UserCalFrame() {
		// Closing the frame disposes it instead of exiting the application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("User Calibration Records"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		laserOne = (Laseronev3) SeltetraApplication.getInstance().getInstrumentFromApplication() ;
		
		setSize(new Dimension(580, 500));

		// center frame in screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on the screen. On a 1920x1080 screen the 580x500 frame lands at
		// x=670, y=290.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		
		// set properties
		setResizable(true);

		// numerous rows and 4 columns
		int row = 0;
		int col1Width = 100;
		int col2Width = 0;
		int col3Width = 100;
		int col4Width = 0;
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Thirteen fixed 30-pixel rows cover rows 0..12. Only row 12, the Span Gas row, has
		// weight, so it takes all extra height, and the button panel in row 13 sits past these
		// arrays.
		gridBagLayout.rowHeights = new int[] { 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.columnWidths = new int[] { col1Width, col2Width, col3Width, col4Width };
		// The label columns stay at 100 pixels. Any extra width is split equally between value
		// columns 1 and 3.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.3, 0.0, 0.3 };
		getContentPane().setLayout(gridBagLayout);
	
		row = 0 ;
		JLabel lblEnabled = getHubLabelBold("Enabled") ;
		chkEnabled = new JCheckBox() ;
		JLabel lblMenuEnabled = getHubLabelBold("Menu Enabled") ;
		chkMenuEnabled = new JCheckBox() ;
		
		addComponent(lblEnabled,  0, row, 1, 1);
		addComponent(chkEnabled, 1, row, 1, 1);
		addComponent(lblMenuEnabled,  2, row, 1, 1);
		addComponent(chkMenuEnabled, 3, row, 1, 1);
		++row;

		JLabel lblGasValue = getHubLabelBold("Test Gas Value") ;
		txtGasValue = new JTextField(10);
		JLabel lblCurrentRatio = getHubLabelBold("Adjust Ratio") ;
		txtAdjustRatio = new JTextField(10);
		
		addComponent(lblGasValue, 0, row, 1, 1);
		addComponent(txtGasValue, 1, row, 1, 1);
		addComponent(lblCurrentRatio, 2, row, 1, 1);
		addComponent(txtAdjustRatio, 3, row, 1, 1);
		++row;

		JLabel lblLastAppliedUTC = getHubLabelBold("Last Applied UTC") ;
		txtLastAppliedUTC = new JTextField(10);
		JLabel lblFactCalAltitude = getHubLabelBold("FactCal Altitude") ;
		txtFactoryCalAltitude = new JTextField(10);
		
		addComponent(lblLastAppliedUTC, 0, row, 1, 1);
		addComponent(txtLastAppliedUTC, 1, row, 1, 1);
		addComponent(lblFactCalAltitude, 2, row, 1, 1);
		addComponent(txtFactoryCalAltitude, 3, row, 1, 1);
		++row;

		JLabel lblLastAppliedLocal = getHubLabelBold("Last Applied Local") ;
		txtLastAppliedLocal = new JTextField(10);
		
		addComponent(lblLastAppliedLocal, 0, row, 1, 1);
		addComponent(txtLastAppliedLocal, 1, row, 1, 1);
		++row;

		JLabel lblMaxRatio = getHubLabelBold("Max Ratio") ;
		txtMaxRatio = new JTextField(10);
		JLabel lblMinRatio = getHubLabelBold("Min Ratio") ;
		txtMinRatio = new JTextField(10);

		addComponent(lblMaxRatio, 0, row, 1, 1);
		addComponent(txtMaxRatio, 1, row, 1, 1);
		addComponent(lblMinRatio, 2, row, 1, 1);
		addComponent(txtMinRatio, 3, row, 1, 1);
		++row;
		
		JLabel lblCurrentIndex = getHubLabelBold("Current Index") ;
		txtCurrentIndex = new JTextField(10);
		addComponent(lblCurrentIndex, 0, row, 1, 1);
		addComponent(txtCurrentIndex, 1, row, 1, 1);
		++row;
		
		JLabel lblPage = getHubLabelBold("Page") ;
		cmbCalPage = new JComboBox<Integer> ();
	
		addComponent(lblPage, 0, row, 1, 1);
		addComponent(cmbCalPage, 1, row, 1, 1);
		++row;

		JLabel lblRecVersion = getHubLabelBold("Record Version") ;
		txtRecVersion = new JTextField(10);
		JLabel lblRecSize = getHubLabelBold("Record Size") ;
		txtRecSize = new JTextField(10);
		
		addComponent(lblRecVersion, 0, row, 1, 1);
		addComponent(txtRecVersion, 1, row, 1, 1);
		addComponent(lblRecSize, 2, row, 1, 1);
		addComponent(txtRecSize, 3, row, 1, 1);
		++row;

		JLabel lblRecReportId = getHubLabelBold("Report Id") ;
		txtRecReportId = new JTextField(10);
		
		addComponent(lblRecReportId, 0, row, 1, 1);
		addComponent(txtRecReportId, 1, row, 1, 1);
		++row;

		JLabel lblRecGpsTimestamp = getHubLabelBold("GPS Timestamp") ;
		txtRecGpsTimestamp = new JTextField(10);
		JLabel lblRecRtcTimestamp = getHubLabelBold("RTC Timestamp") ;
		txtRecRtcTimestamp = new JTextField(10);
		
		addComponent(lblRecGpsTimestamp, 0, row, 1, 1);
		addComponent(txtRecGpsTimestamp, 1, row, 1, 1);
		addComponent(lblRecRtcTimestamp, 2, row, 1, 1);
		addComponent(txtRecRtcTimestamp, 3, row, 1, 1);
		++row;
		
		JLabel lblRecLatitude = getHubLabelBold("Latitude") ;
		txtRecLatitude = new JTextField(10);
		JLabel lblRecLongitude = getHubLabelBold("Longitude") ;
		txtRecLongitude = new JTextField(10);
		
		addComponent(lblRecLatitude, 0, row, 1, 1);
		addComponent(txtRecLatitude, 1, row, 1, 1);
		addComponent(lblRecLongitude, 2, row, 1, 1);
		addComponent(txtRecLongitude, 3, row, 1, 1);
		++row;

		JLabel lblRecAltitude = getHubLabelBold("Altitude") ;
		txtRecAltitude = new JTextField(10);
		JLabel lblRecFactoryRead = getHubLabelBold("Factory Read") ;
		txtRecFactoryRead = new JTextField(10);

		addComponent(lblRecAltitude, 0, row, 1, 1);
		addComponent(txtRecAltitude, 1, row, 1, 1);
		addComponent(lblRecFactoryRead, 2, row, 1, 1);
		addComponent(txtRecFactoryRead, 3, row, 1, 1);
		++row;

		JLabel lblRecSpanGas = getHubLabelBold("Span Gas") ;
		txtRecSpanGas = new JTextField(10);
		JLabel lblRecAdjustRatio = getHubLabelBold("Adjust Ratio") ;
		txtRecAdjustRatio = new JTextField(10);
		
		addComponent(lblRecSpanGas, 0, row, 1, 1);
		addComponent(txtRecSpanGas, 1, row, 1, 1);
		addComponent(lblRecAdjustRatio, 2, row, 1, 1);
		addComponent(txtRecAdjustRatio, 3, row, 1, 1);
		++row;

	     // BUTTON CONTROL PANEL
		JPanel btnPanel = new JPanel(new FlowLayout()) ;
		JButton btnRead = getHubButtonBold("Read", KeyEvent.VK_R) ;
		btnRead.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Read the current parameters"));
		JButton btnReset = getHubButtonBold("Reset", KeyEvent.VK_T) ;
		btnReset.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Reset User Calibration values to default"));
		JButton btnWipe = getHubButtonBold("Wipe", KeyEvent.VK_W) ;
		btnWipe.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Wipe all User Calibration data (erase EEPROM values)"));
		JButton btnBack = getHubButtonBold("Back", KeyEvent.VK_B) ;
		btnBack.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Change last user cal minus one day"));
		btnPanel.add(btnRead) ;
		btnPanel.add(btnReset) ;
		btnPanel.add(btnWipe) ;
		btnPanel.add(btnBack) ;
		
		// The button panel spans all four columns of the last row.
		addComponent(btnPanel, 0, row, 4, 1);

		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				read_main() ;
			}
		});
		btnReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset_main() ;
			}
		});
		btnWipe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wipe_main() ;
			}
		});
		
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				backout_one_day() ;
			}
		});
		
		// Picking a page blanks the record fields first, so stale values never sit beside a
		// pending read. The read is queued only for pages 1..10, and a null selection (such as an
		// empty model) does nothing.
		cmbCalPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtRecVersion.setText("") ;
				txtRecSize.setText("") ;
				txtRecReportId.setText("") ;
				txtRecGpsTimestamp.setText("") ;
				txtRecLatitude.setText("") ;
				txtRecLongitude.setText("") ;
				txtRecAltitude.setText("") ;
				txtRecSpanGas.setText("") ;
				txtRecAdjustRatio.setText("") ;
				txtRecRtcTimestamp.setText("") ;
				txtRecFactoryRead.setText("") ;
				Integer curPage = (Integer) cmbCalPage.getModel().getSelectedItem() ;
				if( curPage != null )
				{
					if( (curPage.intValue() > 0) &&
					    (curPage.intValue() <= 10) )
					{
						read_page(curPage);
					}
				}
			}
		});

		// The combo stays disabled until a parameters read reports a current index above 0.
		cmbCalPage.setEnabled(false) ;
		
		clearTextFields(this.getContentPane());

		// Runs after all fields are built, because it touches every field and would fail on any
		// that was still null.
		setAllReadOnly() ;
	}
	
	/**
	 * Writes a date one day before the last locally applied calibration date. It does nothing
	 * unless a parameters read has supplied a non-null local date. The three bytes are day, month
	 * and year minus 2000, so year 2031 is stored as 31. Joda's minusDays carries across month and
	 * year boundaries, so the first of a month becomes the last day of the previous month.
	 */
	protected void backout_one_day() {
		if( userCalMain == null )
		{
			return ;
		}
		if( userCalMain.getLastAppliedLocal() == null )
		{
			return ;
		}
		DateTime last_record = userCalMain.getLastAppliedLocal() ;
		DateTime new_record = last_record.minusDays(1) ;
		// The buffer is filled with 0xff, and then every byte is overwritten by the absolute puts
		// below.
		ByteBuffer bb = ByteBuffer.allocate(3) ;
		for( int i = 0 ; i < bb.capacity() ; i++ )
		{
			bb.put((byte) 0xff);
		}
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put(0,(byte)new_record.getDayOfMonth()) ;
		bb.put(1,(byte)new_record.getMonthOfYear()) ;
		bb.put(2,(byte)(new_record.getYear() - 2000)) ;

		laserOne.addCallToProcessingQueue(new Call(true, 
				laserOne.getProductCode(), 
				laserOne.HUwriteEEPROM_BE(), 
				laserOne.getUserCalDateLocal(), 
				bb.capacity(),	
				bb ,
				SeltetraApplication.getInstance().getLoggedUser(),
				FUNCTION_TYPE.WRITE_COMMAND,this));
	}

	/**
	 * Blanks every JTextField in the container, recursing only into nested JPanels. Check boxes
	 * and the page combo keep their state.
	 */
	private void clearTextFields(Container container) {

		for (Component tmpCmp : container.getComponents()) {

			if (tmpCmp instanceof JPanel) {
				clearTextFields((Container) tmpCmp);
			} else if (tmpCmp instanceof JTextField) {
				((JTextField) tmpCmp).setText("");
			}
		}
	}

	/**
	 * Clears the display and then queues a read of the configuration-sized block at the user
	 * calibration start address. The response arrives as READ_PARAMETERS and is handled by
	 * setFromUserCal.
	 */
	private void read_main() {
		clearTextFields(this.getContentPane());
		laserOne.addCallToProcessingQueue(new Call(true, 
				laserOne.getProductCode(), 
				laserOne.HUreadEEPROM_BE(), 
				laserOne.getUserCalStartAddress(), 
				laserOne.getUserCalConfigSize(),	
				null ,
				SeltetraApplication.getInstance().getLoggedUser(),
				FUNCTION_TYPE.READ_PARAMETERS,this));
	}

	/**
	 * Queues a read of one record at the address the instrument gives for this page. Callers pass
	 * only 1..10, and the response comes back as READ_TABLE.
	 */
	private void read_page(int page) {
		laserOne.addCallToProcessingQueue(new Call(true, 
				laserOne.getProductCode(), 
				laserOne.HUreadEEPROM_BE(), 
				laserOne.getUserCalRecordsPageAddress(page), 
				laserOne.getUserCalRecordSize(),	
				null ,
				SeltetraApplication.getInstance().getLoggedUser(),
				FUNCTION_TYPE.READ_TABLE,this));
	}
	
	/**
	 * After confirmation, writes a 64-byte default settings block at the user calibration start
	 * address. Unset bytes, such as byte 3 and bytes 32..63, stay 0xff from the fill loop.
	 */
	private void reset_main() {
		if( allowOperation("SEM5000","Are you sure?") )
		{
			clearTextFields(this.getContentPane());
			ByteBuffer bb = ByteBuffer.allocate(64) ;
			for( int i = 0 ; i < bb.capacity() ; i++ )
			{
				bb.put((byte) 0xff);
			}
			// The byte order must be set before the putFloat calls. Little-endian stores 1.0f at
			// offset 16 as 00 00 80 3F.
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(0,(byte)0x00) ; // Enabled
			bb.put(1,(byte)0x00) ; // MenuEnabled
			bb.put(2,(byte)0x00) ; // not used
			bb.putFloat(4,(float)93.0) ; // Test Gas Value
			bb.putFloat(8,(float)1.25) ; // Max Ratio
			bb.putFloat(12,(float)0.75) ; // Min Ratio
			bb.putFloat(16,(float)1.0) ; // Adjust Ratio
			bb.putFloat(20,(float)500.0) ; // Factory cal altitude
			bb.put(24,(byte)0x00) ; // Last Applied UTC
			bb.put(25,(byte)0x00) ; // Last Applied UTC
			bb.put(26,(byte)0x00) ; // Last Applied UTC
			bb.put(27,(byte)0x00) ; // Last Applied UTC
			bb.put(28,(byte)0x00) ; // CurrentIndex
			bb.put(29,(byte)0x00) ;
			bb.putShort(30,(short)0x0000) ; // filler
			
			laserOne.addCallToProcessingQueue(new Call(true, 
					laserOne.getProductCode(), 
					laserOne.HUwriteEEPROM_BE(), 
					laserOne.getUserCalStartAddress(), 
					bb.capacity(),	
					bb,
					SeltetraApplication.getInstance().getLoggedUser(),
					FUNCTION_TYPE.WRITE_COMMAND,this));
		}
	}

	/**
	 * After confirmation, writes 688 bytes of 0xff from the user calibration start address. This
	 * covers far more than the 64 bytes that reset_main writes. No order is set because every byte
	 * is the same.
	 */
	private void wipe_main() {
		if( allowOperation("SEM5000","Are you sure?") )
		{
			clearTextFields(this.getContentPane());
			ByteBuffer bb = ByteBuffer.allocate(688) ;
			// set all values to 0xff
			for( int i = 0 ; i < bb.capacity() ; i++ )
			{
				bb.put((byte) 0xff);
			}
			laserOne.addCallToProcessingQueue(new Call(true, 
					laserOne.getProductCode(), 
					laserOne.HUwriteEEPROM_BE(), 
					laserOne.getUserCalStartAddress(), 
					bb.capacity(),	
					bb ,
					SeltetraApplication.getInstance().getLoggedUser(),
					FUNCTION_TYPE.WRITE_COMMAND,this));
		}
	}


	/**
	 * Add component to grid bag layout
	 * 
	 * @param component
	 * @param x
	 * @param y
	 * @param Wx
	 * @param Wy
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Every cell uses zero weights, so sizing comes only from the layout's row and column
		// arrays. Cells fill their grid area with a 2-pixel inset.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Shows a translated Yes/No dialog using the two arguments as text keys. showOptionDialog
	 * returns the index of the chosen option, and index 0 ("Yes") equals YES_OPTION. So "No" gives
	 * 1 and closing the dialog gives -1, and both return false.
	 */
	public boolean allowOperation(String window, String question) {
		String txtQuestion = SeltetraApplication.getInstance().getStringTranslation(question);
		String txtWindow = SeltetraApplication.getInstance().getStringTranslation(window);;
		Object[] options = { SeltetraApplication.getInstance().getStringTranslation("Yes"), SeltetraApplication.getInstance().getStringTranslation("No") };
		int option = JOptionPane.showOptionDialog(this, txtQuestion, txtWindow, JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (option != JOptionPane.YES_OPTION) {
			/* user chose no */
			return false;
		}
		/* user chose yes */
		return true;
	}
	
	/**
	 * Check boxes have no editable state, so they are disabled instead. Text fields are only made
	 * non-editable, which still lets their text be selected and copied.
	 */
	private void setAllReadOnly() {
		chkEnabled.setEnabled(false);
		chkMenuEnabled.setEnabled(false);
		txtGasValue.setEditable(false);
		txtAdjustRatio.setEditable(false);
		txtLastAppliedUTC.setEditable(false);
		txtLastAppliedLocal.setEditable(false);
		txtFactoryCalAltitude.setEditable(false);
		txtMaxRatio.setEditable(false);
		txtMinRatio.setEditable(false);
		txtCurrentIndex.setEditable(false);
		txtRecVersion.setEditable(false);
		txtRecSize.setEditable(false);
		txtRecReportId.setEditable(false);
		txtRecGpsTimestamp.setEditable(false);
		txtRecLatitude.setEditable(false);
		txtRecLongitude.setEditable(false);
		txtRecAltitude.setEditable(false);
		txtRecSpanGas.setEditable(false);
		txtRecAdjustRatio.setEditable(false);
		txtRecRtcTimestamp.setEditable(false);
		txtRecFactoryRead.setEditable(false);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Adds the identity hash in hex, so a hash of 255 gives "LaserOneV3.UserCalFrame@ff".
		return String.format("LaserOneV3.UserCalFrame@%s",Integer.toHexString(this.hashCode()));
	}	
}
