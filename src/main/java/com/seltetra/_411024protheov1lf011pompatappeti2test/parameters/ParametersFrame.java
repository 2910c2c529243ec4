/*
 * Shows a window for reading and writing a set of device EEPROM settings, one row entry per
 * setting made of a label, a text field and a tick box. The read and write buttons walk the ticked
 * settings in a fixed order. For each one they queue a single Call on the application's
 * instrument, then block on this frame's monitor for at most ten seconds. Replies come back
 * through commandNotification, which decodes the data into the shared parameters object, copies
 * the result into the matching field and calls notify() so the blocked loop moves to the next
 * setting. read(), write() and commandNotification are all synchronized on the frame, which is
 * what lets wait() and notify() pair up.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.parameters;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Every Call this frame queues gets the frame itself as its last argument. Because the frame is an
 * ICommandEventListener, its commandNotification is where the replies are handled.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener {
	/**
	 * Instrument that all calls are queued on and that supplies each setting's address getter. It
	 * is set once in the constructor.
	 */
	ProtheoV1LF1PTA2T protheo;
	/**
	 * Shared by both directions. write() passes field text through its setters to build each
	 * payload, and commandNotification passes reply data through the same setters before reading
	 * the display string back out of the getters.
	 */
	ProtheoV1LF1PTA2TParameters parameters= new ProtheoV1LF1PTA2TParameters();
	/**
	 * Holds every tick box created in the constructor, 21 in all, in row order. select() and
	 * deselect() act on exactly this list, so a new setting's box must be added here to follow
	 * those two buttons.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * The two version fields have no tick box and are not handled by read() or write(). They are
	 * filled only when a READ_SWVERSION notification reaches commandNotification.
	 */
	private JTextField txtMainSwVersion;
	private JTextField txtMinorSwVersion;    
	private JTextField txtLocalita;
 	private JTextField txtOperatore;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE;
	private JTextField txtGPS_RAPP_ID;
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;   
	private JTextField txtACQUA_MIN;
	private JTextField txtACQUA_MAX;
	private JTextField txtVISU ;
 	private JTextField txtABSREL ;
	private JTextField txtBuzMod ;
	private JTextField txtDELTAFILTRO;
	private JTextField txtLENGHTFILTRO;
	private JTextField txtNOISETFILTRO;
	private JTextField txtEEP_PUMPNUMBER;
	private JCheckBox chckbxSerialNumber; 
	private JCheckBox chckbxFLOW_MIN;    
	private JCheckBox chckbxFLOW_MAX;
	private JCheckBox chckbxACQUA_MIN;
	private JCheckBox chckbxACQUA_MAX;
	private JCheckBox chckbxLocalita;
	private JCheckBox chckbxOperatore;
	private JCheckBox chckbxGPS; 
	private JCheckBox chckbxBLUETOOTH; 
	private JCheckBox chckbxGPS_LOGACTIVE; 
	private JCheckBox chckbxGPS_RAPP_ID;  
	private JCheckBox chckbxGPS_LOGPAGE;  
	private JCheckBox chckbxCalibrationDate;  
	private JCheckBox chckbxVISU;
	private JCheckBox chckbxABSREL;
	private JCheckBox chckbxBuzMod;
	private JCheckBox chckbxDELTAFILTRO;
	private JCheckBox chckbxLENGHTFILTRO;
	private JCheckBox chckbxNOISETFILTRO;
	private JCheckBox chckbxEEP_PUMPNUMBER;
	/**
	 * The position of the chosen item is the language code sent to the device. A code read back
	 * picks the item at that position.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;
	private SeltetraApplication application;
	

	/**
	 * Create the frame.
	 */
	public ParametersFrame(SeltetraApplication  application) {
		// Closing the window disposes only this frame; the rest of the application keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast throws ClassCastException if the application's instrument is of any other type,
		// so this frame can only be built for this instrument.
		this.protheo=(ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();
		setSize(new Dimension(700, 400));
	    // Centres the 700 by 400 window on the screen. For example, on a 1920 by 1080 screen x =
	    // (1920 - 700) / 2 = 610 and y = (1080 - 400) / 2 = 340.
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = getSize().width;
	    int h = getSize().height;
	    int x =  (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    setLocation(x,y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten 25-pixel rows cover the nine setting panels and the button panel. The trailing 0 is
		// an eleventh entry with no component placed in it.
		int[] rowHeights={25,25,25,25,25,25,25,25,25,25,0};
 		gridBagLayout.rowHeights=rowHeights;
		// A single column with weight 1.0 takes all spare width, so each row panel stretches
		// across the whole window.
		gridBagLayout.columnWeights = new double[]{1.0};
		// Only index 9, the button row, has weight 1.0. Extra height gained when the window grows
		// therefore goes to that row, while the nine setting rows keep their 25 pixels.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0,0.0, 0.0, 0.0, 0.0,0.0, 0.0,0.0, 1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Must be created before any row is built, because each tick box is appended to it as soon
		// as it is made.
		checkBoxlist= new ArrayList<JCheckBox>();
		 
		// Each row is a left-aligned FlowLayout panel. Its items keep the preferred sizes set one
		// by one below rather than stretching with the window.
		JPanel pnlRow1=new JPanel(new FlowLayout(FlowLayout.LEFT));
 		JLabel lblSerialNumber=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);
		txtSerialNumber=new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);
 		// The tick boxes have no text; each one belongs to the label and field just before it in
 		// the same row.
 		chckbxSerialNumber=new JCheckBox("");
 		pnlRow1.add(chckbxSerialNumber);
 		checkBoxlist.add(chckbxSerialNumber);
 		
 		JLabel lblVersion=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblVersion);
		 
		// Main and minor version fields, shown side by side without a tick box of their own.
		txtMainSwVersion=new JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMainSwVersion);
		txtMinorSwVersion=new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMinorSwVersion);
		
		JLabel lblCalibration=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		lblCalibration.setPreferredSize(new Dimension(60, 25));
		pnlRow1.add(lblCalibration);
		// Day, month and year are three separate fields but share one tick box. read() and write()
		// treat them as a single setting through setEEP_CALIB_DATE.
		txtDay=new JTextField();
		txtDay.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtDay);
		txtMonth=new JTextField();
		txtMonth.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMonth);
		txtYear=new JTextField();
		txtYear.setPreferredSize(new Dimension(60, 25));
		pnlRow1.add(txtYear);
		// This one box governs all three date fields at once.
		chckbxCalibrationDate=new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);
		
		JPanel pnlRow2=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMin);
		txtFLOW_MIN=new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MIN);
		chckbxFLOW_MIN=new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);
		
		JLabel lblFlowMax=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX=new JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MAX);
		chckbxFLOW_MAX=new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		checkBoxlist.add(chckbxFLOW_MAX);
		
		// The Bluetooth setting is read and written with size 1, like the other single flag-style
		// settings.
		JLabel lblBLUETOOTH=new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH=new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtBLUETOOTH);
		chckbxBLUETOOTH=new JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH);
		
		JPanel pnlRow3=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblLocalita);
		// Localita and Operatore get wider 150-pixel fields. read() and write() pass 40 as the
		// size for these two settings, against 1 to 4 for all the others.
		txtLocalita=new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtLocalita);
		chckbxLocalita=new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);
		 
 		JLabel lblOperatore=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblOperatore);
 		txtOperatore=new JTextField();
 		txtOperatore.setPreferredSize(new Dimension(150, 25));
 		pnlRow3.add(txtOperatore);
		chckbxOperatore=new JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore);
		
 
 		// An empty translated label used only to take up room at the end of the row.
 		JLabel lblph1=new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));//ph1 tiene solo distanziato
		pnlRow3.add(lblph1);

		
		JPanel pnlRow4=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAcquaMin=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
		lblAcquaMin.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMin);
		txtACQUA_MIN=new JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MIN);
		chckbxACQUA_MIN=new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		checkBoxlist.add(chckbxACQUA_MIN);
		
		JLabel lblAcquaMax=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
		lblAcquaMax.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMax);
		txtACQUA_MAX=new JTextField();
		txtACQUA_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MAX);
		chckbxACQUA_MAX=new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MAX);
		checkBoxlist.add(chckbxACQUA_MAX);
		
		JPanel pnlRow5=new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The GPS field is read and written through getEEP_GPS with size 1.
		JLabel lblGps=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGps);
		txtGPS=new JTextField();
		txtGPS.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS);
		chckbxGPS=new JCheckBox("");
		pnlRow5.add(chckbxGPS);
		checkBoxlist.add(chckbxGPS);
		
		// The field labelled GPS_LOGACTIVE is read and written through getEEP_GPS_LOGADDRESS, and
		// its reply arrives as READ_GPS_LOGADDRESS.
		JLabel lblGpsActive=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsActive);
		txtGPS_LOGACTIVE=new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGACTIVE);
		chckbxGPS_LOGACTIVE=new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		checkBoxlist.add(chckbxGPS_LOGACTIVE);
		
		JLabel lblGpsLogPage=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsLogPage);
		txtGPS_LOGPAGE=new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGPAGE);
		chckbxGPS_LOGPAGE=new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE);
		
		JPanel pnlRow6=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGpsRapID=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblGpsRapID);
		// GPS_RAPP_ID is read with type READ_GPS_DECIMATION, and that is also the case that fills
		// it in commandNotification.
		txtGPS_RAPP_ID=new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtGPS_RAPP_ID);
		chckbxGPS_RAPP_ID=new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID);
		
		JLabel lblVis=new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblVis);
		// The VISU field uses the PAKI address and READ_PAKI, while its value goes through
		// setEEP_VIS and getEEP_VIS.
		txtVISU=new JTextField();
		txtVISU.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtVISU);
		chckbxVISU=new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);
		
		JLabel lblBuzEnable=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblBuzEnable);
		// The Buz Enable field maps to getEEP_BuzMod and the setEEP_buz_mod and getEEP_buz_mod
		// pair.
		txtBuzMod=new JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtBuzMod);
		chckbxBuzMod=new JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		checkBoxlist.add(chckbxBuzMod);
		
		JPanel pnlRow7=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel=new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblAbsRel);
		// The ABS/REL field is sent with size 1 through getEEP_ABSREL.
		txtABSREL=new JTextField();
		txtABSREL.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtABSREL);
		chckbxABSREL=new JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL);

		JLabel lblLanguage=new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblLanguage);
		comboLanguage = new JComboBox<String>(new String[]  {SeltetraApplication.getInstance().getStringTranslation("Italiano"),SeltetraApplication.getInstance().getStringTranslation("Tedesco"),SeltetraApplication.getInstance().getStringTranslation("Inglese"),SeltetraApplication.getInstance().getStringTranslation("Francese"),SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),SeltetraApplication.getInstance().getStringTranslation("Olandese"),SeltetraApplication.getInstance().getStringTranslation("Polacco")});//NON cambiare l'ordine: l'indice selezionato viene scritto sul dispositivo
		// Sets a prompt as the displayed item without adding it to the list. Until the user picks
		// a language, getSelectedIndex() returns -1, and a write in that state skips the language.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(comboLanguage);
		chckbxLanguage=new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);

		JPanel pnlRow8=new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The three filter settings in this row are each sent with size 2.
		JLabel lblNoiseFiltro=new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
		lblNoiseFiltro.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblNoiseFiltro);
		txtNOISETFILTRO=new JTextField();
		txtNOISETFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtNOISETFILTRO);
		chckbxNOISETFILTRO=new JCheckBox("");
		pnlRow8.add(chckbxNOISETFILTRO);
		checkBoxlist.add(chckbxNOISETFILTRO);

		JLabel lblLENGHTFILTRO=new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));
		lblLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblLENGHTFILTRO);
		txtLENGHTFILTRO=new JTextField();
		txtLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtLENGHTFILTRO);
		chckbxLENGHTFILTRO=new JCheckBox("");
		pnlRow8.add(chckbxLENGHTFILTRO);
		checkBoxlist.add(chckbxLENGHTFILTRO);

		JLabel lblDELTAFILTRO=new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));
		lblDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblDELTAFILTRO);
		txtDELTAFILTRO=new JTextField();
		txtDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtDELTAFILTRO);
		chckbxDELTAFILTRO=new JCheckBox("");
		pnlRow8.add(chckbxDELTAFILTRO);
		checkBoxlist.add(chckbxDELTAFILTRO);
		
		JPanel pnlRow9=new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Pump number sits alone in the last setting row; it is sent with size 1 and shown through
		// getEEP_PUMPNUMBERString.
		JLabel lblPumpNumber=new JLabel(SeltetraApplication.getInstance().getStringTranslation("PumpNumber"));
		lblPumpNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(lblPumpNumber);
		txtEEP_PUMPNUMBER=new JTextField();
		txtEEP_PUMPNUMBER.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(txtEEP_PUMPNUMBER);
		chckbxEEP_PUMPNUMBER=new JCheckBox("");
		pnlRow9.add(chckbxEEP_PUMPNUMBER);
		checkBoxlist.add(chckbxEEP_PUMPNUMBER);
		
		
		// The button row uses a centred FlowLayout and is placed at grid row 9.
		JPanel pnlButton=new JPanel(new FlowLayout());
		JButton btnWrite=new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		// write() runs on a background thread, so the waits for each checked field do not
		// freeze the Swing event thread.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						write();
					}
				}).start();
			}
		});
		pnlButton.add(btnWrite);
		JButton btnRead=new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		// The read button gives a ReadSwingWorker a reference to this frame and then starts it
		// with execute(), instead of starting a plain Thread as the write button does.
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReadSwingWorker readSwingWorker=new ReadSwingWorker();
				readSwingWorker.parametersFrame=ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);
		JButton btnSelect=new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		// Select and deselect run directly on the event thread because they only change tick boxes
		// and send nothing to the device.
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				select();
			}
		});
		pnlButton.add(btnSelect);
		JButton btnDeselect=new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90, 25));
		btnDeselect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deselect();
			}

		});
		pnlButton.add(btnDeselect);
		
		// Places each panel in column 0 at rows 0 to 9. These y values must line up with the
		// indexes of rowHeights and rowWeights above for the button row to receive the spare
		// height.
		addComponent(pnlRow1,0,0,1,1);
		addComponent(pnlRow2,0,1,1,1);
		addComponent(pnlRow3,0,2,1,1);
		addComponent(pnlRow4,0,3,1,1);
		addComponent(pnlRow5,0,4,1,1);
		addComponent(pnlRow6,0,5,1,1);
		addComponent(pnlRow7,0,6,1,1);
		addComponent(pnlRow8,0,7,1,1);
		addComponent(pnlRow9,0,8,1,1);
		addComponent(pnlButton,0,9,1,1);
		 
   }
		 /**
		  * Adds a component at grid cell (x, y) spanning Wx by Wy cells, anchored top-left and
		  * filling its cell both ways with a 2-pixel margin. Its own weights are 0, so sizing
		  * comes from the layout's column and row weight arrays.
		  */
		 private void addComponent(JComponent component,int x,int y,int Wx,int Wy) {
			getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		}
		 /**
		  * Queues one EEPROM read per ticked setting and, after each one, waits on this frame's
		  * monitor for at most 10 seconds. wait() releases the monitor, which lets the
		  * synchronized commandNotification run and call notify(). If no reply comes, the loop
		  * moves on once the timeout ends. With all 21 boxes ticked and no replies, the method
		  * takes about 21 × 10 = 210 seconds.
		  */
		 public synchronized void read() {
			 try {
				 if(chckbxSerialNumber.isSelected()){
					 // The number after the address is the same for a setting in read() and in
					 // write(): 2 here, 4 for the date, 40 for the two text settings, and 1 for
					 // single flags. Keep both places in step when changing one. Reads pass null
					 // as the data.
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_SERIAL_NUMBER(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_SERIALNUMBER,this));
					 wait(10000L);
				 }
				 if(chckbxCalibrationDate.isSelected()){
					 // READ_DATACALIBRAZIONE is the type that commandNotification splits into the
					 // day, month and year fields.
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_CALIB_DATE(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_DATACALIBRAZIONE,this));
					 wait(10000L);
				 }
				  if(chckbxOperatore.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_OPERATORE(),40,null,application.getLoggedUser(),FUNCTION_TYPE.READ_OPERATORE,this));
					 wait(10000L);
				 }
				 if(chckbxLocalita.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_LOCALITA(),40,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LOCALITA,this));
					 wait(10000L);
				 }
				 if(chckbxBLUETOOTH.isSelected()){
					 // Each read carries its own FUNCTION_TYPE. That value is the only thing
					 // commandNotification uses to tell which field the reply belongs to.
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_BLUETOOTH(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BLUETOOTH,this));
					 wait(10000L);
				 }
				 if(chckbxACQUA_MAX.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_ACQUA_MAX(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MAX,this));
					 wait(10000L);
				 }
				 if(chckbxACQUA_MIN.isSelected()){
					 protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_ACQUA_MIN(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MIN,this));
					 wait(10000L);
				 }
				 if(chckbxFLOW_MAX.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_FLOW_MAX(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MAX,this));
					 wait(10000L);
				 }
				 if(chckbxFLOW_MIN.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_FLOW_MIN(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MIN,this));
					 wait(10000L);
				 }
				 if(chckbxGPS.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS,this));
					 wait(10000L);
				 }
				 if(chckbxGPS_RAPP_ID.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS_RAPP_ID(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_DECIMATION,this));
					 wait(10000L);
				 }
				 if(chckbxGPS_LOGACTIVE.isSelected()){
					 // The GPS_LOGACTIVE tick box reads the GPS_LOGADDRESS slot with size 1.
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS_LOGADDRESS(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGADDRESS,this));
					 wait(10000L);
				 }
				 if(chckbxGPS_LOGPAGE.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS_LOGPAGE(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGPAGE,this));
					 wait(10000L);
				 }
				 if(chckbxVISU.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_PAKI(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_PAKI,this));
					 wait(10000L);
				 }
				 if(chckbxABSREL.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_ABSREL(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ABSREL,this));
					 wait(10000L);
				 }
				 if(chckbxBuzMod.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_BuzMod(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BUZMOD,this));
					 wait(10000L);
				 }
				 if(chckbxLanguage.isSelected()){
					 // The language is read as a single value; commandNotification turns it into a
					 // combo box index.
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_LANGUAGE(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LANGUAGE,this));
					 wait(10000L);
				 }
				 if(chckbxNOISETFILTRO.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_NOISETFILTRO(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_NOISEFILTRO,this));
					 wait(10000L);
				 }
				 if(chckbxLENGHTFILTRO.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_LENGHTFILTRO(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LENGTHFILTRO,this));
					 wait(10000L);
				 }
				 if(chckbxDELTAFILTRO.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_DELTAFILTRO(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_DELTAFILTRO,this));
					 wait(10000L);
				 }
				 // The last step in the read order. After its wait the method returns, and the
				 // lock on this frame is released.
				 if(chckbxEEP_PUMPNUMBER.isSelected()){
					 protheo.addCallToProcessingQueue( new Call( true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_PUMPNUMBER(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_EEP_PUMPNUMBER ,this));
					 wait(10000L);
				 }
			 } catch (InterruptedException e) {
				 // An interrupt during any wait ends the whole application with exit status 1.
				 System.exit(1);
				 e.printStackTrace();
			 }
		 }
		 /**
		  * Ticks every box in checkBoxlist, so the next read or write covers all 21 settings.
		  */
		 public void select() {
			 for (int index = 0; index < checkBoxlist.size(); index++) {
				checkBoxlist.get(index).setSelected(true);
			}
		 }
		 /**
		  * Clears every box in checkBoxlist. A read or write started afterwards queues nothing and
		  * returns at once.
		  */
		 public void deselect() {
			 for (int index = 0; index < checkBoxlist.size(); index++) {
				checkBoxlist.get(index).setSelected(false);
			}
		 }
		 /**
		  * Mirrors read() for writing. For each ticked setting, the field text goes through the
		  * matching parameters setter, and that setter's return value becomes the Call's data. The
		  * loop then waits up to 10 seconds for notify(). Every write is queued as
		  * FUNCTION_TYPE.WRITE, which has no case in commandNotification's switch, so replies to
		  * writes only trigger notify(). Each setter also overwrites the shared parameters value
		  * before the device has replied.
		  */
		 public synchronized void write() {
			 try {
				 if(chckbxSerialNumber.isSelected()){
					 // The serial number text is encoded by setEEP_SERIAL_NUMBER and sent with
					 // size 2, the same size read() uses.
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_SERIAL_NUMBER(),2,parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxCalibrationDate.isSelected()){
					 // The date setter takes the day, month and year text separately and combines
					 // them into one payload of size 4. commandNotification splits that same
					 // setting back into three fields.
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_CALIB_DATE(),4,parameters.setEEP_CALIB_DATE(txtDay.getText(),txtMonth.getText(),txtYear.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				  if(chckbxOperatore.isSelected()){
					 // Operatore text is sent with size 40, the same size read() asks for.
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_OPERATORE(),40,parameters.setEEP_OPERATORE(txtOperatore.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxLocalita.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_LOCALITA(),40,parameters.setEEP_LOCALITA(txtLocalita.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxBLUETOOTH.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_BLUETOOTH(),1,parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxFLOW_MAX.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_FLOW_MAX(),2,parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxFLOW_MIN.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_FLOW_MIN(),2,parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxACQUA_MAX.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_ACQUA_MAX(),2,parameters.setEEP_ACQUA_MAX(txtACQUA_MAX.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxACQUA_MIN.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_ACQUA_MIN(),2,parameters.setEEP_ACQUA_MIN(txtACQUA_MIN.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxGPS_RAPP_ID.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_GPS_RAPP_ID(),4,parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxGPS_LOGACTIVE.isSelected()){
					 // The GPS_LOGACTIVE field is written to the GPS_LOGADDRESS slot through
					 // setEEP_GPS_LOGADDRESS.
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_GPS_LOGADDRESS(),1,parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxGPS_LOGPAGE.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_GPS_LOGPAGE(),4,parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxGPS.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_GPS(),1,parameters.setEEP_GPS(txtGPS.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 
				 // VISU text goes through setEEP_VIS but is written to the PAKI address.
				 if(chckbxVISU.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_PAKI(),1,parameters.setEEP_VIS(txtVISU.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxABSREL.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_ABSREL(),1,parameters.setEEP_ABSREL(txtABSREL.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxBuzMod.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_BuzMod(),1,parameters.setEEP_buz_mod(txtBuzMod.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex()>=0){
					 // The selected position is turned into decimal text before going through
					 // setEEP_LANGUAGE. For example, the third entry, at index 2, becomes "2".
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_LANGUAGE(),1,parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxNOISETFILTRO.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_NOISETFILTRO(),2,parameters.setEEP_NOISETFILTRO(txtNOISETFILTRO.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxLENGHTFILTRO.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_LENGHTFILTRO(),2,parameters.setEEP_LENGHTFILTRO(txtLENGHTFILTRO.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 if(chckbxDELTAFILTRO.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_DELTAFILTRO(),2,parameters.setEEP_DELTAFILTRO(txtDELTAFILTRO.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 // The last write in the sequence. After its wait the method returns, and the
				 // frame's monitor is free again.
				 if(chckbxEEP_PUMPNUMBER.isSelected()){
					 protheo.addCallToProcessingQueue(new Call( true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),
							 protheo.getEEP_PUMPNUMBER(),1,parameters.setEEP_PUMPNUMBER(txtEEP_PUMPNUMBER.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this) );
					 wait(10000L);
				 }
				 
			 } catch (InterruptedException e) {
				 // As in read(), an interrupt during a wait ends the application with exit status
				 // 1.
				 System.exit(1);
				 e.printStackTrace();
			 }
		 }
		 /**
		  * Handles the reply to each queued call. Data is decoded only when the event reports no
		  * bad connection, no bad license and no timeout; otherwise the fields stay unchanged.
		  * notify() runs in every case, including after an exception, so the read() or write()
		  * loop carries on at once instead of sitting out its 10 seconds.
		  */
		 @Override
		 public synchronized void commandNotification(CommandEvent event) {
			try {
				if(!event.isBadConnection()&&!event.isBadLicense()&&!event.isTimeOut()){

					// Each read type passes the raw data through a parameters setter and shows the
					// value returned by the getter. A new read type needs a case here as well as a
					// Call in read().
					switch (event.getOpType()){
					 case READ_SERIALNUMBER:
						 // Stores the raw reply and displays it in its formatted form.
						 parameters.setEEP_SERIAL_NUMBER(event.getData());
						 txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
						 break;
					 case READ_DATACALIBRAZIONE:
						 // One reply fills three fields through the separate day, month and year
						 // getters.
						 parameters.setEEP_CALIB_DATE(event.getData());
						 txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
						 txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
						 txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
						 break;
					 case READ_SWVERSION:
						 	//for interface version
						 protheo.setSoftware_ReleaseVersion(event.getData());
							txtMinorSwVersion.setText(protheo.getSwVersion());
							txtMainSwVersion.setText(protheo.getSwRelease());
						 break;
					 case READ_OPERATORE:
						 parameters.setEEP_OPERATORE(event.getData());
						 txtOperatore.setText(parameters.getEEP_OPERATORE());
						 break;
					 case READ_LOCALITA:
						 parameters.setEEP_LOCALITA(event.getData());
						 txtLocalita.setText(parameters.getEEP_LOCALITA());
						 break;   
					 case READ_BLUETOOTH:
						 parameters.setEEP_BLUETOOTH(event.getData());
						 txtBLUETOOTH.setText(parameters.getEEP_BLUETOOTH());
						 break;
					 case READ_ACQUA_MIN:
						 parameters.setEEP_FLOW_MIN(event.getData());
						 txtACQUA_MIN.setText(parameters.getEEP_FLOW_MIN());
						 break; 
					 case READ_FLOW_MAX:
						 parameters.setEEP_FLOW_MAX(event.getData());
						 txtFLOW_MAX.setText(parameters.getEEP_FLOW_MAX());
						 break;  
					 case READ_FLOW_MIN:
						 parameters.setEEP_ACQUA_MAX(event.getData());
						 txtFLOW_MIN.setText(parameters.getEEP_ACQUA_MAX());
						 break;  
					 case READ_GPS:
						 parameters.setEEP_GPS(event.getData());
						 txtGPS.setText(parameters.getEEP_GPS());
						 break;
					 case READ_GPS_DECIMATION:
						 // Replies of type READ_GPS_DECIMATION fill the GPS_RAPP_ID field.
						 parameters.setEEP_GPS_RAPP_ID(event.getData());
						 txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
						 break;
					 case READ_GPS_LOGADDRESS:
						 // Replies of type READ_GPS_LOGADDRESS fill the field labelled
						 // GPS_LOGACTIVE.
						 parameters.setEEP_GPS_LOGADDRESS(event.getData());
						 txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
						 break;
					 case READ_GPS_LOGPAGE:
						 parameters.setEEP_GPS_LOGPAGE(event.getData());
						 txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
						 break;  
					 case READ_PAKI:
						 // PAKI replies go through the VIS setter and getter into the VISU field.
						 parameters.setEEP_VIS(event.getData());
						 txtVISU.setText(parameters.getEEP_VIS());
						 break;
					 case READ_ABSREL:
						 parameters.setEEP_ABSREL(event.getData());
						 txtABSREL.setText(parameters.getEEP_ABSREL());
						 break;
					 case READ_LANGUAGE:
						 parameters.setEEP_LANGUAGE(event.getData());
						 // Integer.decode also accepts a 0x prefix. A code of 3 selects the fourth
						 // entry, while 9, past the seven entries, falls back to index 0. Text
						 // that is not a number throws NumberFormatException, which the catch
						 // below handles.
						 if (Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount())
							 comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
						 else comboLanguage.setSelectedIndex(0); //reimpostato italiano
						 break; 
					 case READ_BUZMOD:
						 parameters.setEEP_buz_mod(event.getData());
						 txtBuzMod.setText(parameters.getEEP_buz_mod());
						 break; 
					 case READ_ACQUA_MAX:
						 parameters.setEEP_ACQUA_MIN(event.getData());
						 txtACQUA_MAX.setText(parameters.getEEP_ACQUA_MIN());
						 break; 
					 case READ_NOISEFILTRO:
						 parameters.setEEP_NOISETFILTRO(event.getData());
						 txtNOISETFILTRO.setText(parameters.getEEP_NOISETFILTRO());
						 break; 
					 case READ_LENGTHFILTRO:
						 parameters.setEEP_LENGHTFILTRO(event.getData());
						 txtLENGHTFILTRO.setText(parameters.getEEP_LENGHTFILTRO());
						 break; 
					 case READ_DELTAFILTRO:
						 parameters.setEEP_DELTAFILTRO(event.getData());
						 // DELTAFILTRO is displayed through getEEP_DELTAFILTROString rather than a
						 // getter with the plain name.
						 txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTROString());
						 break; 
					 case READ_EEP_PUMPNUMBER:
						 // Pump number follows the same pattern and is displayed through
						 // getEEP_PUMPNUMBERString.
						 parameters.setEEP_PUMPNUMBER(event.getData());
						 txtEEP_PUMPNUMBER.setText(parameters.getEEP_PUMPNUMBERString());
						 break;   
					 	
					  default:
						  break;
				 }
			   }
			 	// Wakes one thread waiting on this frame, so the next ticked setting can be sent
			 	// without waiting out the timeout.
			 	notify();
			} catch (Exception e) {
				// On any exception, the stack trace is printed and the waiting loop is still
				// released, so one bad reply does not stall the remaining settings.
				e.printStackTrace();
				notify();
			}
		 }
}
