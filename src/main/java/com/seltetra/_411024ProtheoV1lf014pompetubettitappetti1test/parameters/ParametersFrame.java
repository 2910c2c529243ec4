/*
 * Shows a window of instrument parameters, each as a label, a text field and a checkbox, and
 * copies the checked ones between those fields and the instrument's EEPROM. The Write button runs
 * write() on a new thread and the Read button starts a ReadSwingWorker that holds this frame. Each
 * of read() and write() queues one Call per checked field on the instrument, with this frame as
 * the listener, then waits on the frame's monitor for up to ten seconds. commandNotification
 * receives each reply, decodes read data through the shared Parameters object into the matching
 * field, and calls notify so the waiting loop moves on. All three methods synchronize on the
 * frame, which lets wait and notify pair up.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.parameters;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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
 * The frame is both the window and the ICommandEventListener given to every Call it queues, so
 * replies to its own requests come back to commandNotification on this same object.
 */
public class ParametersFrame extends javax.swing.JFrame implements ICommandEventListener {
	/**
	 * Set once in the constructor from the application's instrument. Every read and write Call is
	 * queued on it, and it also decodes the software version reply.
	 */
	ProtheoV1LF4PTT1T protheo;
	/**
	 * Shared by write(), which turns field text into the data passed to each write Call, and by
	 * commandNotification, which decodes read replies before showing them. Both methods hold the
	 * frame's monitor while they use it.
	 */
	Parameters parameters = new Parameters();
	
	/**
	 * Every checkbox field, the language one included, is added here in the constructor, 21 in
	 * all. select() and deselect() walk only this list, so a new checkbox must be added here too
	 * or the two buttons will not reach it.
	 */
	ArrayList<JCheckBox> checkBoxlist; 
	private javax.swing.JTextField txtSerialNumber;
	private javax.swing.JTextField txtDay;
	private javax.swing.JTextField txtMonth;
	private javax.swing.JTextField txtYear;
	/**
	 * The two version fields have no checkbox. They are filled only when a READ_SWVERSION event
	 * reaches commandNotification, and read() never queues that operation.
	 */
	private javax.swing.JTextField txtMainSwVersion;
	private javax.swing.JTextField txtMinorSwVersion;
	private javax.swing.JTextField txtLocalita;
	private javax.swing.JTextField txtOperatore;
	private javax.swing.JTextField txtGPS;
	private javax.swing.JTextField txtBLUETOOTH;
	private javax.swing.JTextField txtGPS_LOGACTIVE;
	private javax.swing.JTextField txtGPS_LOGPAGE;
	private javax.swing.JTextField txtGPS_RAPP_ID;
	private javax.swing.JTextField txtFLOW_MIN;
	private javax.swing.JTextField txtFLOW_MAX;
	private javax.swing.JTextField txtACQUA_MIN;
	private javax.swing.JTextField txtACQUA_MAX;
	private javax.swing.JTextField txtVISU;
	private javax.swing.JTextField txtABSREL;
	private javax.swing.JTextField txtBuzMod;
	private javax.swing.JTextField txtDELTAFILTRO;
	private javax.swing.JTextField txtLENGHTFILTRO;
	private javax.swing.JTextField txtNOISETFILTRO;
	private javax.swing.JTextField txtEEP_PUMPNUMBER;

	private javax.swing.JCheckBox chckbxSerialNumber;
	private javax.swing.JCheckBox chckbxFLOW_MIN;
	private javax.swing.JCheckBox chckbxFLOW_MAX;
	private javax.swing.JCheckBox chckbxACQUA_MIN;
	private javax.swing.JCheckBox chckbxACQUA_MAX;
	private javax.swing.JCheckBox chckbxLocalita;
	private javax.swing.JCheckBox chckbxOperatore;
	private javax.swing.JCheckBox chckbxGPS;
	private javax.swing.JCheckBox chckbxBLUETOOTH;
	private javax.swing.JCheckBox chckbxGPS_LOGACTIVE;
	private javax.swing.JCheckBox chckbxGPS_RAPP_ID;
	private javax.swing.JCheckBox chckbxGPS_LOGPAGE;
	private javax.swing.JCheckBox chckbxCalibrationDate;
	private javax.swing.JCheckBox chckbxVISU;
	private javax.swing.JCheckBox chckbxABSREL;
	private javax.swing.JCheckBox chckbxBuzMod;
	private javax.swing.JCheckBox chckbxDELTAFILTRO;
	private javax.swing.JCheckBox chckbxLENGHTFILTRO;
	private javax.swing.JCheckBox chckbxNOISETFILTRO;
	private javax.swing.JCheckBox chckbxEEP_PUMPNUMBER;
	/**
	 * The position of each entry is the code stored in EEPROM: write() sends the selected index
	 * and READ_LANGUAGE selects by index. Reordering the entries changes which language each code
	 * means.
	 */
	private javax.swing.JComboBox<String> comboLanguage;
	private javax.swing.JCheckBox chckbxLanguage;
	
	/**
	 * Supplies the instrument and the logged user that goes into every Call.
	 */
	private SeltetraApplication application;
	
	/**
	 * Create the frame.
	 */
	public ParametersFrame(SeltetraApplication application) {
		// Closing the window disposes only this frame, not the application.
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon() );
	
		this.application = application;
		// The cast needs the application's instrument to be a ProtheoV1LF4PTT1T. Any other
		// instrument makes the constructor throw ClassCastException.
		protheo = (ProtheoV1LF4PTT1T)application.getInstrumentFromApplication();
		
		setSize(new Dimension(700, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    // Centres the 700x400 window on the screen. On a 1920x1080 screen, x = (1920-700)/2 = 610
	    // and y = (1080-400)/2 = 340.
	    int x = (dim.width - w)/2;
	    int y = (dim.height - h)/2;
	    this.setLocation(x, y);
	    this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The ten 25-pixel heights match the ten panels placed at y 0 to 9 at the end of the
		// constructor. The single column weight of 1.0 lets that column take all the extra width
		// when the window is resized.
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// Only the last row weight is non-zero, so any extra height goes to row 9, the button
		// panel, and the nine parameter rows keep their size.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.columnWidths = new int[1];
		
		getContentPane().setLayout(gridBagLayout);
			
		
		// Created before any checkbox, because each checkbox is appended to it as soon as it is
		// built.
		checkBoxlist = new ArrayList<JCheckBox>();
		// Each row is a left-aligned FlowLayout of label, field and checkbox groups. The
		// checkboxes have no text, so the label before the field is what names them.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblSerialNumber);
		
		txtSerialNumber = new javax.swing.JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(txtSerialNumber);
	
		chckbxSerialNumber = new javax.swing.JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		this.checkBoxlist.add(chckbxSerialNumber);
				
		JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblVersion);

		txtMainSwVersion = new javax.swing.JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMainSwVersion);
		
		txtMinorSwVersion = new javax.swing.JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMinorSwVersion);
		
		JLabel lblCalibration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		lblCalibration.setPreferredSize(new Dimension(60,25));
		pnlRow1.add(lblCalibration);

		// Day, month and year are three fields under a single checkbox. write() passes all three
		// to setEEP_CALIB_DATE together, and a read fills all three from one reply.
		txtDay = new javax.swing.JTextField();
		txtDay.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtDay);
		
		txtMonth = new javax.swing.JTextField();
		txtMonth.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMonth);
		
		txtYear = new javax.swing.JTextField();
		txtYear.setPreferredSize(new Dimension(60,25));
		pnlRow1.add(txtYear);
	
		chckbxCalibrationDate = new javax.swing.JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		this.checkBoxlist.add(chckbxCalibrationDate);
	
		
		
		
		
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblFlowMin);
		txtFLOW_MIN = new javax.swing.JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MIN);

		chckbxFLOW_MIN = new javax.swing.JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		this.checkBoxlist.add(chckbxFLOW_MIN);
		
		
		JLabel lblFlowMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX = new javax.swing.JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MAX);

		chckbxFLOW_MAX = new javax.swing.JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		this.checkBoxlist.add(chckbxFLOW_MAX);
		
		JLabel lblBLUETOOTH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH = new javax.swing.JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtBLUETOOTH);

		chckbxBLUETOOTH = new javax.swing.JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		this.checkBoxlist.add(chckbxBLUETOOTH);
	
		
		
		
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(lblLocalita);

		txtLocalita = new javax.swing.JTextField();
		txtLocalita.setPreferredSize(new Dimension(150,25));
		pnlRow3.add(txtLocalita);
		
		chckbxLocalita = new javax.swing.JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		this.checkBoxlist.add(chckbxLocalita);
		
		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(lblOperatore);

		txtOperatore = new javax.swing.JTextField();
		txtOperatore.setPreferredSize(new Dimension(150,25));
		pnlRow3.add(txtOperatore);

		chckbxOperatore = new javax.swing.JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		this.checkBoxlist.add(chckbxOperatore);
		// The empty-text label only pads the row by 50 pixels. It has no field or checkbox.
		JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50,25));
		pnlRow3.add(lblph1);
		
		
		
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAcquaMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
		lblAcquaMin.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(lblAcquaMin);
		txtACQUA_MIN = new javax.swing.JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtACQUA_MIN);

		chckbxACQUA_MIN = new javax.swing.JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		this.checkBoxlist.add(chckbxACQUA_MIN);
		
		
		JLabel lblAcquaMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
		lblAcquaMax.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(lblAcquaMax);
		txtACQUA_MAX = new javax.swing.JTextField();
		txtACQUA_MAX.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtACQUA_MAX);

		chckbxACQUA_MAX = new javax.swing.JCheckBox("");
		pnlRow4.add(chckbxACQUA_MAX);
		this.checkBoxlist.add(chckbxACQUA_MAX);
		
		
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGps= new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblGps);
		
		txtGPS = new javax.swing.JTextField();
		txtGPS.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS);
	
		chckbxGPS = new javax.swing.JCheckBox("");
		pnlRow5.add(chckbxGPS);
		this.checkBoxlist.add(chckbxGPS);

		
		JLabel lblGpsActive = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblGpsActive);
		
		txtGPS_LOGACTIVE = new javax.swing.JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS_LOGACTIVE);
	
		chckbxGPS_LOGACTIVE = new javax.swing.JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		this.checkBoxlist.add(chckbxGPS_LOGACTIVE);
		
		
		JLabel lblGpsLogPage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblGpsLogPage);
		
		txtGPS_LOGPAGE = new javax.swing.JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS_LOGPAGE);
	
		chckbxGPS_LOGPAGE = new javax.swing.JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		this.checkBoxlist.add(chckbxGPS_LOGPAGE);
	

		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGpsRapID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblGpsRapID);
		
		txtGPS_RAPP_ID = new javax.swing.JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtGPS_RAPP_ID);
	
		chckbxGPS_RAPP_ID = new javax.swing.JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		this.checkBoxlist.add(chckbxGPS_RAPP_ID);
		
		
		JLabel lblVis = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblVis);
		
		txtVISU = new javax.swing.JTextField();
		txtVISU.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtVISU);
	
		chckbxVISU = new javax.swing.JCheckBox("");
		pnlRow6.add(chckbxVISU);
		this.checkBoxlist.add(chckbxVISU);
		
		JLabel lblBuzEnable = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblBuzEnable);
		
		txtBuzMod = new javax.swing.JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtBuzMod);
	
		chckbxBuzMod = new javax.swing.JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		this.checkBoxlist.add(chckbxBuzMod);
		
		
	
		JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(lblAbsRel);
		
		txtABSREL = new javax.swing.JTextField();
		txtABSREL.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(txtABSREL);
	
		chckbxABSREL = new javax.swing.JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		this.checkBoxlist.add(chckbxABSREL);
		
		
		JLabel lblLanguage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(lblLanguage);
	
		// The entries are run through the translation lookup, so the visible text depends on the
		// current language while the index stays fixed.
		comboLanguage = new javax.swing.JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("Italiano"), 
				SeltetraApplication.getInstance().getStringTranslation("Tedesco") , 
				SeltetraApplication.getInstance().getStringTranslation("Inglese") , 
				SeltetraApplication.getInstance().getStringTranslation("Francese"), 
				SeltetraApplication.getInstance().getStringTranslation("Spagnolo"), 
				SeltetraApplication.getInstance().getStringTranslation("Olandese"), 
				SeltetraApplication.getInstance().getStringTranslation("Polacco") });
		// Setting the prompt through the model bypasses the combo's own item check. The prompt can
		// then be shown without being an entry, and getSelectedIndex returns -1 (unless the
		// translation matches an entry), which write() treats as "no language chosen".
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(comboLanguage);
		
		chckbxLanguage = new javax.swing.JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		this.checkBoxlist.add(chckbxLanguage);
		
		
		JPanel pnlRow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblNoiseFiltro = new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
		lblNoiseFiltro.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblNoiseFiltro);
		
		txtNOISETFILTRO = new javax.swing.JTextField();
		txtNOISETFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtNOISETFILTRO);
	
		chckbxNOISETFILTRO = new javax.swing.JCheckBox("");
		pnlRow8.add(chckbxNOISETFILTRO);
		this.checkBoxlist.add(chckbxNOISETFILTRO);
		
		
		JLabel lblLENGHTFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));
		lblLENGHTFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblLENGHTFILTRO);
		
		txtLENGHTFILTRO = new javax.swing.JTextField();
		txtLENGHTFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtLENGHTFILTRO);
	
		chckbxLENGHTFILTRO = new javax.swing.JCheckBox("");
		pnlRow8.add(chckbxLENGHTFILTRO);
		this.checkBoxlist.add(chckbxLENGHTFILTRO);
		
		
		
		JLabel lblDELTAFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));
		lblDELTAFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblDELTAFILTRO);
		
		txtDELTAFILTRO = new javax.swing.JTextField();
		txtDELTAFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtDELTAFILTRO);
	
		chckbxDELTAFILTRO = new javax.swing.JCheckBox("");
		pnlRow8.add(chckbxDELTAFILTRO);
		this.checkBoxlist.add(chckbxDELTAFILTRO);
	
	
		JPanel pnlRow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPumpNumber= new JLabel(SeltetraApplication.getInstance().getStringTranslation("PumpNumber"));
		lblPumpNumber.setPreferredSize(new Dimension(90,25));
		pnlRow9.add(lblPumpNumber);
		
		txtEEP_PUMPNUMBER = new javax.swing.JTextField();
		txtEEP_PUMPNUMBER.setPreferredSize(new Dimension(90,25));
		pnlRow9.add(txtEEP_PUMPNUMBER);
	
		chckbxEEP_PUMPNUMBER = new javax.swing.JCheckBox("");
		pnlRow9.add(chckbxEEP_PUMPNUMBER);
		this.checkBoxlist.add(chckbxEEP_PUMPNUMBER);
		
		
		
		
		// The Write and Read buttons are the only ones that talk to the instrument. Select and
		// deselect only change the checkboxes.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		// Each click starts a new thread. Because write() is synchronized, a second click while a
		// write is running waits for the first to finish.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// write() runs on a background thread, so the window keeps responding while each
				// write waits for its reply.
				new Thread(new Runnable() {
					public void run() {
						write();
					}
				}).start();
			}
		});
		pnlButton.add(btnWrite);
		
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90,25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// reading runs in a background worker so the GUI stays responsive
				ReadSwingWorker readSwingWorker = new ReadSwingWorker();
				// The worker gets a back-reference to this frame before it is executed.
				readSwingWorker.parametersFrame = ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);
	
		
		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90,25));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				select();
			}
		});
		pnlButton.add(btnSelect);
				
		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90,25));
		btnDeselect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				deselect();
			}
		});
		pnlButton.add(btnDeselect);
				
		// Each panel goes into the single column at the row index its name suggests. The y values
		// must line up with the rowHeights and rowWeights arrays set above.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlRow7, 0, 6, 1, 1);
		addComponent(pnlRow8, 0, 7, 1, 1);
		addComponent(pnlRow9, 0, 8, 1, 1);
		addComponent(pnlButton, 0, 9, 1, 1);
		
	
	}
	
	/**
	 * Places a component in the content pane's GridBagLayout. Its weights are 0, so the layout's
	 * own column and row weights decide how space is shared, while fill BOTH stretches the panel
	 * over its cell with a 2-pixel margin on each side.
	 */
	private void addComponent( final JComponent component,
			final int x, final int y,
			final int noColumns, final int noRows)
	{
		this.getContentPane().add(component, new GridBagConstraints(x, y, noColumns, noRows, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Requests each checked field from the instrument one at a time. For each one it queues a read
	 * Call carrying the field's EEPROM address, its length and a READ_* type, then waits for
	 * commandNotification to fill the field and call notify. The method holds the frame's monitor
	 * from queuing until wait releases it, so a reply that arrives at once blocks in
	 * commandNotification until wait is reached and cannot be lost. With all 21 fields checked and
	 * no replies, the call takes up to 21 x 10 s = 210 s.
	 */
	public synchronized void read() {

		// One try covers every field. An interrupt during any wait skips the remaining fields and
		// ends the process with System.exit(1).
		try {
			
			if(this.chckbxSerialNumber.isSelected())
			{	
				// The number after the address (2 here) is the same for each field in read() and
				// write(). A change to one field's length has to be made in both methods.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_SERIAL_NUMBER(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER,this)); 
				// wait(10000) releases the monitor so commandNotification can run. It returns on
				// notify or after 10 seconds, and the loop then moves on whether or not a reply
				// came.
				wait(10000);
			} 
			
			if(this.chckbxCalibrationDate.isSelected())
			{	
				// The four bytes come back in one reply and are split into day, month and year by
				// Parameters in commandNotification.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_CALIB_DATE(), 4,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE,this)); 
				wait(10000);
			}
				
			if(this.chckbxOperatore.isSelected())
			{	
				// The operator and location fields are the longest, at 40 each, and their text
				// goes to or comes from Parameters unchanged in this class.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_OPERATORE(), 40,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this)); 
				wait(10000);
			}
				
			if(this.chckbxLocalita.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_LOCALITA(), 40,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this)); 
				wait(10000);
			}
				
			if(this.chckbxBLUETOOTH.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_BLUETOOTH(), 1,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH,this)); 
				wait(10000);
			}
				
			if(this.chckbxACQUA_MAX.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_ACQUA_MAX(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX,this)); 
				wait(10000);
			}
				
			if(this.chckbxACQUA_MIN.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_ACQUA_MIN(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN,this)); 
				wait(10000);
			}
				
			if(this.chckbxFLOW_MAX.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_FLOW_MAX(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX,this)); 
				wait(10000);
			}
				
			if(this.chckbxFLOW_MIN.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_FLOW_MIN(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN,this)); 
				wait(10000);
			}
				
			if(this.chckbxGPS.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_GPS(), 1,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS,this)); 
				wait(10000);
			}
				
			if(this.chckbxGPS_RAPP_ID.isSelected())
			{		
				// The GPS_RAPP_ID field is read with the READ_GPS_DECIMATION type.
				// commandNotification maps that type back to txtGPS_RAPP_ID.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_GPS_RAPP_ID(), 4,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION,this)); 
				wait(10000);
			}
				
			if(this.chckbxGPS_LOGACTIVE.isSelected())
			{		
				// The GPS_LOGACTIVE checkbox reads the EEP_GPS_LOGADDRESS address. Its reply comes
				// back as READ_GPS_LOGADDRESS and is shown in txtGPS_LOGACTIVE.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_GPS_LOGADDRESS(), 1,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS,this)); 
				wait(10000);
			}
				
			if(this.chckbxGPS_LOGPAGE.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_GPS_LOGPAGE(), 4,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE,this)); 
				wait(10000);
			}
				
				
			if(this.chckbxVISU.isSelected())
			{
				// The VIS field is read from EEP_PAKI under the READ_PAKI type, and the reply goes
				// to txtVISU.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_PAKI(), 1,
				null, application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this)); 	
				wait(10000);
			}
					
			if(this.chckbxABSREL.isSelected())
			{			
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_ABSREL(), 1,
						null,application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL,this)); 
				wait(10000);
			}
				
			if(this.chckbxBuzMod.isSelected())
			{			
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_BuzMod(), 1,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD,this)); 
				wait(10000);
			}
				
			if(this.chckbxLanguage.isSelected())
			{			
				// The byte read here becomes a combo selection, not text, in commandNotification.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_LANGUAGE(), 1,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE,this)); 
				wait(10000);
			}
				
			if(this.chckbxNOISETFILTRO.isSelected())
			{			
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_NOISETFILTRO(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_NOISEFILTRO,this)); 	
				wait(10000);
			}
				
			if(this.chckbxLENGHTFILTRO.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_LENGHTFILTRO(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_LENGTHFILTRO,this)); 
				wait(10000);
			}
				
			if(this.chckbxDELTAFILTRO.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_DELTAFILTRO(), 2,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_DELTAFILTRO,this)); 
				wait(10000);
			}
				
			if(this.chckbxEEP_PUMPNUMBER.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUreadEEPROM_BE(), this.protheo.getEEP_PUMPNUMBER(), 1,
						null, application.getLoggedUser(), FUNCTION_TYPE.READ_EEP_PUMPNUMBER,this)); 
				wait(10000);
			}
		
		  
				
		} catch (InterruptedException e) {
			System.exit(1);
			e.printStackTrace();
		}

	}
	
	/**
	 * Checks every box in checkBoxlist. It runs on the event thread from its button and queues
	 * nothing.
	 */
	public void select() {
		for( int index= 0 ; index < this.checkBoxlist.size(); index++) {
			this.checkBoxlist.get(index).setSelected(true);
		}
	}
	/**
	 * Clears every box in checkBoxlist. read() and write() then find nothing to do and return
	 * without waiting.
	 */
	public void deselect() {
		for( int index= 0 ; index < this.checkBoxlist.size(); index++) {
			this.checkBoxlist.get(index).setSelected(false);
		}
	}
	
	/**
	 * Writes each checked field to the instrument, using the same addresses, lengths, order of
	 * waits and ten-second timeout as read(). The data for each Call is what the matching
	 * Parameters setter returns for the field's current text. Every write uses
	 * FUNCTION_TYPE.WRITE, which commandNotification does not decode, so the reply only wakes this
	 * loop.
	 */
	public synchronized void write() {
		try {
			
			
			if(this.chckbxSerialNumber.isSelected())
			{	
				
				// The setter runs before the Call is built. The value that ends up in parameters
				// therefore reflects the text being written, not the last value read.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_SERIAL_NUMBER(), 2,
						parameters.setEEP_SERIAL_NUMBER(this.txtSerialNumber.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
				
			if(this.chckbxCalibrationDate.isSelected())
			{	
				// The three date fields are combined by Parameters into the single 4-long value.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_CALIB_DATE(), 4,
						parameters.setEEP_CALIB_DATE(this.txtDay.getText(), this.txtMonth.getText(), this.txtYear.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
				
			if(this.chckbxOperatore.isSelected())
			{
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_OPERATORE(), 40,
						parameters.setEEP_OPERATORE( this.txtOperatore.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
			
			if(this.chckbxLocalita.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_LOCALITA(), 40,
						parameters.setEEP_LOCALITA(this.txtLocalita.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
			
			if(this.chckbxBLUETOOTH.isSelected())
			{
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_BLUETOOTH(), 1,
						parameters.setEEP_BLUETOOTH(this.txtBLUETOOTH.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			if(this.chckbxFLOW_MAX.isSelected())
			{
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_FLOW_MAX(), 2,
						parameters.setEEP_FLOW_MAX(this.txtFLOW_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
			
			if(this.chckbxFLOW_MIN.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_FLOW_MIN(), 2,
						parameters.setEEP_FLOW_MIN(this.txtFLOW_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
				
			if(this.chckbxACQUA_MAX.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_ACQUA_MAX(), 2,
						parameters.setEEP_ACQUA_MAX(this.txtACQUA_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
				
			}
			
			if(this.chckbxACQUA_MIN.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_ACQUA_MIN(), 2,
						parameters.setEEP_ACQUA_MIN(this.txtACQUA_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
			
			// Write order is not the same as read order (FLOW_MAX comes before FLOW_MIN here, GPS
			// comes after the log fields). Each field is handled on its own, so the order only
			// affects which field waits first.
			if(this.chckbxGPS_RAPP_ID.isSelected())
			{		
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_GPS_RAPP_ID(), 4,
						parameters.setEEP_GPS_RAPP_ID(this.txtGPS_RAPP_ID.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			if(this.chckbxGPS_LOGACTIVE.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_GPS_LOGADDRESS(), 1,
						parameters.setEEP_GPS_LOGADDRESS(this.txtGPS_LOGACTIVE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			if(this.chckbxGPS_LOGPAGE.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_GPS_LOGPAGE(), 4,
						parameters.setEEP_GPS_LOGPAGE(this.txtGPS_LOGPAGE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
			if(this.chckbxGPS.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_GPS(), 1,
						parameters.setEEP_GPS(this.txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			if(this.chckbxVISU.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_PAKI(), 1,
						parameters.setEEP_VIS(this.txtVISU.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
		
			if(this.chckbxABSREL.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_ABSREL(), 1,
						parameters.setEEP_ABSREL(this.txtABSREL.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			if(this.chckbxBuzMod.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_BuzMod(), 1,
						parameters.setEEP_buz_mod(this.txtBuzMod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			// An index of -1 means only the prompt is showing. The language is then skipped even
			// when its box is checked, so nothing invalid is written.
			if(this.chckbxLanguage.isSelected() && this.comboLanguage.getSelectedIndex() >= 0)
			{	
				// The index is sent as decimal text. Choosing "Inglese", the third entry, gives
				// index 2 and so "2", which READ_LANGUAGE later turns back into the same
				// selection.
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_LANGUAGE(), 1,
						parameters.setEEP_LANGUAGE(Integer.toString(this.comboLanguage.getSelectedIndex())), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
			if(this.chckbxNOISETFILTRO.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_NOISETFILTRO(), 2,
						parameters.setEEP_NOISETFILTRO(this.txtNOISETFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 	
				wait(10000);
			}
		
			if(this.chckbxLENGHTFILTRO.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_LENGHTFILTRO(), 2,
						parameters.setEEP_LENGHTFILTRO(this.txtLENGHTFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			if(this.chckbxDELTAFILTRO.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_DELTAFILTRO(), 2,
						parameters.setEEP_DELTAFILTRO(this.txtDELTAFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		
			if(this.chckbxEEP_PUMPNUMBER.isSelected())
			{	
				this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode() , this.protheo.HUwriteEEPROM_BE(), this.protheo.getEEP_PUMPNUMBER(), 1,
						parameters.setEEP_PUMPNUMBER(this.txtEEP_PUMPNUMBER.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
				wait(10000);
			}
		} catch (InterruptedException e) {
			System.exit(1);
			e.printStackTrace();
		}
	

	}
	
	
	@Override
	public synchronized void  commandNotification(CommandEvent event) {
		
		try {
			
			// When the connection, the licence check or the timing fails, the reply carries no
			// usable data. Decoding is skipped but notify still runs below, so the loop moves on
			// at once.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut() )
			{
				// The op type is the FUNCTION_TYPE given to the Call, which tells which field the
				// data belongs to.
				switch(event.getOpType())
				{
					case READ_SERIALNUMBER:
						
						parameters.setEEP_SERIAL_NUMBER(event.getData());
						txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
						
						break;
					case READ_DATACALIBRAZIONE:
						
						// One reply fills three fields: Parameters parses the stored date and
						// exposes day, month and year separately.
						parameters.setEEP_CALIB_DATE(event.getData());
						txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
						txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
						txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
		
						break;
					case READ_SWVERSION:
						
						// The version reply is decoded by the instrument object rather than by
						// Parameters. Release goes to the main field and version to the minor
						// field.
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
						
						// Replies typed READ_GPS_DECIMATION belong to the GPS_RAPP_ID field, as
						// queued in read().
						parameters.setEEP_GPS_RAPP_ID(event.getData());
						txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
						
						break;
						
					case READ_GPS_LOGADDRESS:
						
						// The log-address reply is shown in the field labelled GPS_LOGACTIVE.
						parameters.setEEP_GPS_LOGADDRESS(event.getData());
						txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
						
						break;
					case READ_GPS_LOGPAGE:
					
						parameters.setEEP_GPS_LOGPAGE(event.getData());
						txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
				
						break;	
					case READ_PAKI:
					
						// The PAKI reply is stored through setEEP_VIS and shown in txtVISU.
						parameters.setEEP_VIS(event.getData());
						txtVISU.setText(parameters.getEEP_VIS());
					
						break;
					case READ_ABSREL:
					
						parameters.setEEP_ABSREL(event.getData());
						txtABSREL.setText(parameters.getEEP_ABSREL());
					
						break;
					case READ_LANGUAGE:
					
						parameters.setEEP_LANGUAGE(event.getData());
						// The stored code selects the combo entry directly when it is below the
						// number of combo entries. Any
						// other value falls back to the first entry. Integer.decode also accepts a
						// "0x" prefix, and it throws on text that is not a number; the catch below
						// handles that and still notifies.
						if(Integer.decode(parameters.getEEP_LANGUAGE())<this.comboLanguage.getItemCount()) {
							this.comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
						}else
						{
							this.comboLanguage.setSelectedIndex(0);
						}
						
						break;
					case READ_BUZMOD:
					
						parameters.setEEP_buz_mod(event.getData());
						txtBuzMod.setText(parameters.getEEP_buz_mod());
				
						break;
					case READ_ACQUA_MAX:
					
						parameters.setEEP_ACQUA_MIN(event.getData());
						txtACQUA_MAX.setText(parameters.getEEP_ACQUA_MIN());
			
						break;
					case READ_ACQUA_MIN:
					
						parameters.setEEP_FLOW_MIN(event.getData());
						txtACQUA_MIN.setText(parameters.getEEP_FLOW_MIN());
				
						break;
					case READ_NOISEFILTRO:
					
						parameters.setEEP_NOISETFILTRO(event.getData());
						txtNOISETFILTRO.setText(parameters.getEEP_NOISETFILTRO());
						break;
					case READ_LENGTHFILTRO:
					
						parameters.setEEP_LENGHTFILTRO(event.getData());
						txtLENGHTFILTRO.setText( parameters.getEEP_LENGHTFILTRO());
				
						break;
					case READ_DELTAFILTRO:
					
						parameters.setEEP_DELTAFILTRO(event.getData());
						// This field and the pump number are shown through their getters ending in
						// String, not through a plain getter.
						txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTROString());

						break;
					case READ_EEP_PUMPNUMBER:
						parameters.setEEP_PUMPNUMBER(event.getData());
						txtEEP_PUMPNUMBER.setText(parameters.getEEP_PUMPNUMBERString());
						
						break;
					// Write replies and any op type not listed land here. Nothing is decoded and
					// only notify runs.
					default:
						break;
				}
			}
			// Wakes the one thread waiting in read() or write(), if any. When no thread is
			// waiting, the call has no effect.
			this.notify();
		}
		catch (Exception e)
		{
			// Any failure in decoding or updating a field still ends with notify, so read() goes
			// on to the next field right away instead of timing out.
			e.printStackTrace();
			this.notify();
	      
	    }
		
	}

}
