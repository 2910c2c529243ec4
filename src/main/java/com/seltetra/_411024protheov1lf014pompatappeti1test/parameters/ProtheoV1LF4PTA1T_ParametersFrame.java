/*
 * Builds a Swing window for viewing and editing the EEPROM parameters of the instrument the
 * application currently holds. Each field has a checkbox that picks it for the next read or write.
 * read() and write() walk the selected boxes in a fixed order, queue one Call per field on the
 * instrument, and block on the frame's monitor. commandNotification receives each answer because
 * every Call names this frame as its listener; it decodes the data through the shared parameters
 * object, fills the matching box and calls notify so the walk can go on. select() and deselect()
 * flip every box in checkBoxlist at once.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.parameters;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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
 * The frame is its own ICommandEventListener. Every Call built in read() and write() passes this
 * frame as the last argument, so every answer comes back through commandNotification on this same
 * object and monitor.
 */
public class ProtheoV1LF4PTA1T_ParametersFrame extends JFrame implements ICommandEventListener {
	
	 /**
	  * Set once in the constructor from the application. It supplies the product code, the read
	  * and write opcodes, and the EEPROM address of every field used to build each Call.
	  */
	 ProtheoV1LF4PTA1T protheo;
	 /**
	  * Holds the last decoded values. Its setters serve both directions: given a text box's
	  * contents they return the data a write sends, and given an answer's data they store the
	  * value that the matching getter then formats for its text box.
	  */
	 ProtheoV1LF4PTA1T_Parameters parameters = new ProtheoV1LF4PTA1T_Parameters();
	 /**
	  * Receives each checkbox as the constructor creates it, so select() and deselect() reach
	  * every field that has a box without naming them one by one.
	  */
	 ArrayList<JCheckBox> checkBoxlist;
	private JTextField txtSerialNumber;
	private JTextField 	txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * The two version boxes have no checkbox and are not in checkBoxlist. Only the READ_SWVERSION
	 * branch of commandNotification fills them.
	 */
	private JTextField txtMainSwVersion;
	private JTextField txtMinorSwVersion;
	private JTextField txtLocalita;
	private JTextField txtOperatore;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	/**
	 * Despite its name, this box holds the value at the GPS log address (getEEP_GPS_LOGADDRESS).
	 * It is read under READ_GPS_LOGADDRESS and written from the same address.
	 */
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE;
	/**
	 * This box is read under READ_GPS_DECIMATION, and commandNotification maps that answer back
	 * into this field.
	 */
	private JTextField txtGPS_RAPP_ID;
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	private JTextField txtACQUA_MIN;
	private JTextField txtACQUA_MAX;
	/**
	 * This box is tied to the EEP_PAKI address and the READ_PAKI answer, not to a name containing
	 * VISU.
	 */
	private JTextField txtVISU;
	private JTextField txtABSREL;
	private JTextField txtBuzMod;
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
	 * The selected index itself is the value written to the language byte, and an index read back
	 * selects the entry. The order of the entries therefore fixes the meaning of each stored
	 * value.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;
	/**
	 * Besides supplying the instrument, the application provides the logged user that is attached
	 * to every queued Call.
	 */
	private SeltetraApplication application;
	
	/**
	 * Builds all the widgets. It must run after the application holds the instrument, because the
	 * cast below reads it immediately. Nothing is read from the instrument here; the boxes stay
	 * empty until a read answer arrives.
	 */
	public ProtheoV1LF4PTA1T_ParametersFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
       // The cast assumes the application's current instrument is a ProtheoV1LF4PTA1T; any other
       // type throws ClassCastException when the frame is built.
       this.protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
		// The size is set before centring because the next lines read it back through getSize().
		this.setSize(new Dimension(700,400));
		Dimension dim =
		Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// This centres the window on the screen. For example, a 1920x1080 screen with the 700x400
		// frame gives x = (1920-700)/2 = 610 and y = (1080-400)/2 = 340.
		int x = (dim.width - w)/2;
		int y = (dim.height - h)/2;
		this.setLocation(x,y);
		this.setResizable(true);
		// The layout is a single column with weight 1.0, so it fills the width. Rows 0 to 8 hold
		// the field panels at 25 px each, and row 9, the buttons, has weight 1.0, so it takes any
		// extra height when the window is resized.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.columnWidths = new int[]{0};
		this.getContentPane().setLayout(gridBagLayout);
		// The list must exist before the first checkbox is created, since each checkbox is added
		// to it right after construction.
		checkBoxlist = new ArrayList<JCheckBox>();

		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);
		this.txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);
		// The checkbox has no text of its own; the JLabel placed before the text box names the
		// field it selects.
		chckbxSerialNumber = new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);
		JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblVersion);
	    // The main and minor version boxes sit next to each other with no checkbox after them, so
	    // neither read() nor write() ever touches them.
	    txtMainSwVersion = new JTextField();
	    txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMainSwVersion);
		txtMinorSwVersion = new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMinorSwVersion);

		JLabel lblCalibration= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		lblCalibration.setPreferredSize(new Dimension(60, 25));
		pnlRow1.add(lblCalibration);
		txtDay = new JTextField();
		txtDay.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtDay);
		txtMonth = new JTextField();
		txtMonth.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMonth);
		txtYear = new JTextField();
		txtYear.setPreferredSize(new Dimension(60, 25));
		pnlRow1.add(txtYear);
		// One checkbox covers all three date boxes. A read fills day, month and year from a single
		// 4-byte answer, and a write combines the three texts into one value.
		chckbxCalibrationDate = new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMin);
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MIN);
		chckbxFLOW_MIN = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);

		JLabel lblFlowMax  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX = new JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MAX);
		chckbxFLOW_MAX = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		checkBoxlist.add(chckbxFLOW_MAX);

		JLabel lblBLUETOOTH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtBLUETOOTH);
		chckbxBLUETOOTH = new JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH);

		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblLocalita);
		txtLocalita= new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtLocalita);
		chckbxLocalita = new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);

		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblOperatore);
		txtOperatore= new JTextField();
		txtOperatore.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtOperatore);
		chckbxOperatore = new JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore);

		// The empty translated label is only a 50 px spacer at the end of row 3.
		JLabel lblph1  = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));
		pnlRow3.add(lblph1);


		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAcquaMin  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
		lblAcquaMin.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMin);
		txtACQUA_MIN = new JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MIN);
		chckbxACQUA_MIN = new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		checkBoxlist.add(chckbxACQUA_MIN);

		JLabel lblAcquaMax  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
		lblAcquaMax.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMax);
		txtACQUA_MAX = new JTextField();
		txtACQUA_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MAX);
		chckbxACQUA_MAX = new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MAX);
		checkBoxlist.add(chckbxACQUA_MAX);

		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGps = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGps);
		txtGPS = new JTextField();
		txtGPS.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS);
		chckbxGPS = new JCheckBox("");
		pnlRow5.add(chckbxGPS);
		checkBoxlist.add(chckbxGPS);
		JLabel lblGpsActive  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsActive);
		txtGPS_LOGACTIVE = new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGACTIVE);
		chckbxGPS_LOGACTIVE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		checkBoxlist.add(chckbxGPS_LOGACTIVE);
		JLabel lblGpsLogPage  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsLogPage);
		txtGPS_LOGPAGE= new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGPAGE);
		chckbxGPS_LOGPAGE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE);

		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGpsRapID  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblGpsRapID);
		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtGPS_RAPP_ID);
		chckbxGPS_RAPP_ID = new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID);

		JLabel lblVis  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblVis);
		txtVISU= new JTextField();
		txtVISU.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtVISU);
		chckbxVISU = new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);

		JLabel lblBuzEnable  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblBuzEnable);
		txtBuzMod= new JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtBuzMod);
		chckbxBuzMod = new JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		checkBoxlist.add(chckbxBuzMod);



		JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblAbsRel);
		txtABSREL = new JTextField();
		txtABSREL.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtABSREL);
		chckbxABSREL = new JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL);

		JLabel lblLanguage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblLanguage);
		// The seven translated names map in order to the indices 0 to 6, which are the numbers
		// stored on the instrument.
		comboLanguage = new JComboBox<String>(new String[]{
				SeltetraApplication.getInstance().getStringTranslation("Italiano"),
                SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
                SeltetraApplication.getInstance().getStringTranslation("Inglese"),
                SeltetraApplication.getInstance().getStringTranslation("Francese"),
                SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
                SeltetraApplication.getInstance().getStringTranslation("Olandese"),
                SeltetraApplication.getInstance().getStringTranslation("Polacco")});

		// Setting a prompt text straight on the model shows it without adding it as an entry.
		// getSelectedIndex() therefore returns -1 until the user picks a language or a read
		// selects one, and write() checks for that.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(comboLanguage);
		chckbxLanguage = new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);

		JPanel pnlRow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblNoiseFiltro = new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
		lblNoiseFiltro.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblNoiseFiltro);
		txtNOISETFILTRO = new JTextField();
		txtNOISETFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtNOISETFILTRO);
		chckbxNOISETFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxNOISETFILTRO);
		checkBoxlist.add(chckbxNOISETFILTRO);

		JLabel lblLENGHTFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));
		lblLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblLENGHTFILTRO);
		txtLENGHTFILTRO = new JTextField();
		txtLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtLENGHTFILTRO);
		chckbxLENGHTFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxLENGHTFILTRO);
		checkBoxlist.add(chckbxLENGHTFILTRO);

		JLabel lblDELTAFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));
		lblDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblDELTAFILTRO);
		txtDELTAFILTRO = new JTextField();
		txtDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtDELTAFILTRO);
		chckbxDELTAFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxDELTAFILTRO);
		checkBoxlist.add(chckbxDELTAFILTRO);
		JPanel pnlRow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPumpNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PumpNumber"));
		lblPumpNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(lblPumpNumber);
		txtEEP_PUMPNUMBER = new JTextField();
		txtEEP_PUMPNUMBER.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(txtEEP_PUMPNUMBER);
		chckbxEEP_PUMPNUMBER = new JCheckBox("");
		pnlRow9.add(chckbxEEP_PUMPNUMBER);
		checkBoxlist.add(chckbxEEP_PUMPNUMBER);


		// The button row is placed at grid row 9, below the nine field panels.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		// Like read, write runs off the event thread, so the window keeps repainting while each
		// selected field is written or times out.
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				new Thread(new Runnable() {
					public void run() {
						write();
					}
				}).start();
			}
		});
		pnlButton.add(btnWrite);
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The frame is stored in the worker's field before execute(), because execute()
				// schedules the worker to run on a background thread right away.
				final ProtheoV1LF4PTA1T_ReadSwingWorker readSwingWorker = new ProtheoV1LF4PTA1T_ReadSwingWorker();
				readSwingWorker.parametersFrame = ProtheoV1LF4PTA1T_ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);
		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
                // select() affects only the boxes in checkBoxlist; the version boxes have none.
                select();
			}
		});
		pnlButton.add(btnSelect);
		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90, 25));
		btnDeselect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
                deselect();
			}
		});
		pnlButton.add(btnDeselect);
		// Each panel gets column 0 and its own row (0 to 9), one cell wide and high, matching the
		// ten rows set up in the GridBagLayout.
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
	 * The cell weights are 0, so the layout's own rowWeights and columnWeights decide how space is
	 * shared. BOTH makes each panel fill its cell, and the 2 px insets separate the rows.
	 */
	private void addComponent(JComponent component,int x, int y, int Wx,int Wy)
	{
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx,
				Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	// Each queued call waits until commandNotification signals its answer (or the timeout expires).
	public synchronized void read(){
       // read() is synchronized because wait() needs the frame's monitor. Since the Call is queued
       // while the lock is held, commandNotification (also synchronized) cannot run until wait()
       // releases it, so an answer cannot slip in before the wait begins.
       try {
		if(chckbxSerialNumber.isSelected()) {
			// The Call arguments are: true, product code, read opcode, EEPROM address, byte count,
			// null data, user, the FUNCTION_TYPE that picks the branch in commandNotification, and
			// this frame as listener. The serial number is 2 bytes.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					 		 protheo.HUreadEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_SERIALNUMBER, this)
			 );
			// If no answer arrives within 10 000 ms, wait() returns anyway and the next selected
			// field is queued, leaving this box unchanged.
			this.wait(10000);
		}
		if(chckbxCalibrationDate.isSelected()) {
			// The calibration date is read as 4 bytes, which parameters splits into day, month and
			// year.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4, null, application.getLoggedUser(),FUNCTION_TYPE.READ_DATACALIBRAZIONE, this)
			);
			this.wait(10000);
		}
		if(chckbxOperatore.isSelected()) {
			// Operatore and Localita are read as 40-byte blocks, the largest fields here.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_OPERATORE(), 40, null, application.getLoggedUser(),FUNCTION_TYPE.READ_OPERATORE, this)
			);
			this.wait(10000);
		}
		if(chckbxLocalita.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_LOCALITA(), 40, null, application.getLoggedUser(),FUNCTION_TYPE.READ_LOCALITA, this)
			);
			this.wait(10000);
		}
		if(chckbxBLUETOOTH.isSelected()) {
			// Single-flag fields such as Bluetooth, GPS, VIS, ABS/REL, buzzer and language are
			// read as 1 byte.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_BLUETOOTH, this)
			);
			this.wait(10000);
		}
		if(chckbxACQUA_MAX.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MAX, this)
			);
			this.wait(10000);
		}
		if(chckbxACQUA_MIN.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MIN(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MIN, this)
			);
			this.wait(10000);
		}
		if(chckbxFLOW_MAX.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MAX, this)
			);
			this.wait(10000);
		}
		if(chckbxFLOW_MIN.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MIN, this)
			);
			this.wait(10000);
		}
		if(chckbxGPS.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_GPS, this)
			);
			this.wait(10000);
		}
		if(chckbxGPS_RAPP_ID.isSelected()) {
			// GPS_RAPP_ID is read as 4 bytes and tagged READ_GPS_DECIMATION. That tag, not the
			// field name, is what commandNotification switches on.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4, null, application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_DECIMATION, this)
			);
			this.wait(10000);
		}
		if(chckbxGPS_LOGACTIVE.isSelected()) {
			// The box labelled GPS_LOGACTIVE is read from the GPS log address, 1 byte, under
			// READ_GPS_LOGADDRESS.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGADDRESS, this)
			);
			this.wait(10000);
		}
		if(chckbxGPS_LOGPAGE.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4, null, application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGPAGE, this)
			);
			this.wait(10000);
		}
		if(chckbxVISU.isSelected()) {
			// The VIS box is read from the PAKI address under READ_PAKI.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_PAKI(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_PAKI, this)
			);
			this.wait(10000);
		}
		if(chckbxABSREL.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_ABSREL(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_ABSREL, this)
			);
			this.wait(10000);
		}
		if(chckbxBuzMod.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_BuzMod(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_BUZMOD, this)
			);
			this.wait(10000);
		}
		if(chckbxLanguage.isSelected()) {
			// The language byte's answer does not go into a text box. commandNotification turns it
			// into a combo index.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_LANGUAGE, this)
			);
			this.wait(10000);
		}
		if(chckbxNOISETFILTRO.isSelected()) {
			// The three filter parameters are read as 2 bytes each.
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_NOISEFILTRO, this)
			);
			this.wait(10000);
		}
		if(chckbxLENGHTFILTRO.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_LENGTHFILTRO, this)
			);
			this.wait(10000);
		}
		if(chckbxDELTAFILTRO.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2, null, application.getLoggedUser(),FUNCTION_TYPE.READ_DELTAFILTRO, this)
			);
			this.wait(10000);
		}
		if(chckbxEEP_PUMPNUMBER.isSelected()) {
			// The pump number is read as 1 byte; its answer is shown through
			// getEEP_PUMPNUMBERString().
			protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
                    protheo.HUreadEEPROM_BE(), protheo.getEEP_PUMPNUMBER(), 1, null, application.getLoggedUser(),FUNCTION_TYPE.READ_EEP_PUMPNUMBER, this)
			);
			this.wait(10000);
		}
	  } catch (InterruptedException e) {
		   // An interrupt during any of the waits ends the whole JVM with status 1.
		   System.exit(1);
		   e.printStackTrace();
	  }
	}

    /**
     * Ticks every box in checkBoxlist, so the next read or write covers all fields that have a
     * checkbox.
     */
    public void select(){
	   for(int index =0; index < checkBoxlist.size(); index++) {
           checkBoxlist.get(index).setSelected(true);
	   }
	}
    /**
     * Clears every box in checkBoxlist. A read or write started afterwards queues nothing and
     * returns at once.
     */
    public void deselect(){
		   for(int index =0; index < checkBoxlist.size(); index++) {
			   checkBoxlist.get(index).setSelected(false);
		   }
	}


	 /**
	  * Same one-at-a-time pattern as read(): queue one write, then wait up to 10 seconds for
	  * commandNotification. The button's listener calls it on a background thread, so the waits do
	  * not freeze the Swing event thread. Each value is turned into the data to send by the
	  * parameters setter at the moment the call is built, from whatever the text box holds then.
	  */
	 public synchronized void write(){
		 try {
		 // The setter runs while the Call is being built, so the value sent is the box's text at
		 // that moment. Every write is tagged FUNCTION_TYPE.WRITE, which commandNotification
		 // handles only by calling notify.
		 if(chckbxSerialNumber.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
							                           protheo.HUwriteEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2, parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
							);
			this.wait(10000);
		  }
		 if(chckbxCalibrationDate.isSelected()) {
			// The day, month and year texts go together into one setter call, whose result fills
			// the same 4 bytes that read() fetches.
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4, parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }
		 if(chckbxOperatore.isSelected()) {
			// Operatore and Localita are written as 40 bytes, the same block size read() uses for
			// them.
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_OPERATORE(), 40, parameters.setEEP_OPERATORE(txtOperatore.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }
		 if(chckbxLocalita.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_LOCALITA(), 40, parameters.setEEP_LOCALITA(txtLocalita.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }
		 if(chckbxBLUETOOTH.isSelected()) {
			// The byte count here is 1, the same as the read of this field in read().
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }
		 if(chckbxFLOW_MAX.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxFLOW_MIN.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxACQUA_MAX.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2, parameters.setEEP_ACQUA_MAX(txtACQUA_MAX.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxACQUA_MIN.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MIN(), 2, parameters.setEEP_ACQUA_MIN(txtACQUA_MIN.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxGPS_RAPP_ID.isSelected()) {
			// GPS_RAPP_ID is written as 4 bytes to the same address read() uses under
			// READ_GPS_DECIMATION.
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxGPS_LOGACTIVE.isSelected()) {
			// The GPS_LOGACTIVE box is written to the GPS log address as 1 byte.
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxGPS_LOGPAGE.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxGPS.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS(), 1, parameters.setEEP_GPS(txtGPS.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxVISU.isSelected()) {
			// The VIS box is written to the PAKI address through setEEP_VIS, the pair of the
			// READ_PAKI branch.
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_PAKI(), 1, parameters.setEEP_VIS(txtVISU.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxABSREL.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_ABSREL(), 1, parameters.setEEP_ABSREL(txtABSREL.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxBuzMod.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_BuzMod(), 1, parameters.setEEP_buz_mod(txtBuzMod.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxNOISETFILTRO.isSelected()) {
			// The filter parameters are written as 2 bytes each, matching their reads.
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2, parameters.setEEP_NOISETFILTRO(txtNOISETFILTRO.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxLENGHTFILTRO.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2, parameters.setEEP_LENGHTFILTRO(txtLENGHTFILTRO.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxDELTAFILTRO.isSelected()) {
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2, parameters.setEEP_DELTAFILTRO(txtDELTAFILTRO.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this)
					);
			 this.wait(10000);
		  }if(chckbxEEP_PUMPNUMBER.isSelected()) {
			// The pump number is written as 1 byte, matching its read.
			protheo.addCallToProcessingQueue( new Call(true,protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getEEP_PUMPNUMBER(), 1, parameters.setEEP_PUMPNUMBER(txtEEP_PUMPNUMBER.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this));
			 this.wait(10000);
		  }
		} catch (InterruptedException e) {
			 // As in read(), an interrupt during any wait ends the JVM with status 1.
			 System.exit(1);
			 e.printStackTrace();
		 }
	 }
	/**
	 * Runs on whichever thread delivers the instrument's answer. Being synchronized on the frame,
	 * it can only enter while read() or write() is inside wait(), and its notify wakes that
	 * waiting thread so it queues the next field without using up the 10 s timeout.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A bad connection, bad licence or timeout skips the decoding, but the code still
			// reaches notify below. A failed field therefore releases the waiting loop at once and
			// leaves its box as it was.
			if (!event.isBadConnection() &&
					!event.isBadLicense() &&
					!event.isTimeOut()) {
				// getOpType returns the FUNCTION_TYPE given when the Call was built, so each read
				// tag selects the branch that fills its own box.
				switch (event.getOpType()) {
					case READ_SERIALNUMBER:
						parameters.setEEP_SERIAL_NUMBER(event.getData());
						txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
						break;
					case READ_DATACALIBRAZIONE:
						parameters.setEEP_CALIB_DATE(event.getData());
						txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
						txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
						txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
						break;
					// The version answer is stored on the instrument object, not in parameters.
					// getSwVersion goes into the minor box and getSwRelease into the main box.
					case READ_SWVERSION:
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
						// The READ_GPS_DECIMATION answer is stored as GPS_RAPP_ID and shown in
						// that box.
						parameters.setEEP_GPS_RAPP_ID(event.getData());
						txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
						break;
					case READ_GPS_LOGADDRESS:
						// The log-address answer is shown in the box labelled GPS_LOGACTIVE.
						parameters.setEEP_GPS_LOGADDRESS(event.getData());
						txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
						break;
					case READ_GPS_LOGPAGE:
						parameters.setEEP_GPS_LOGPAGE(event.getData());
						txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
						break;
					case READ_PAKI:
						// The PAKI answer is stored with setEEP_VIS and shown in the VIS box.
						parameters.setEEP_VIS(event.getData());
						txtVISU.setText(parameters.getEEP_VIS());
						break;
					case READ_ABSREL:
						parameters.setEEP_ABSREL(event.getData());
						txtABSREL.setText(parameters.getEEP_ABSREL());
						break;
				case READ_LANGUAGE:
					parameters.setEEP_LANGUAGE(event.getData());
					// Integer.decode also accepts "0x" and "#" prefixes, so a reply such as "0x03"
					// selects index 3. Values past the last entry fall back to index 0. Text decode
					// cannot parse throws NumberFormatException, which the catch below turns into
					// a printed trace plus notify().
					if (Integer.decode(parameters.getEEP_LANGUAGE()).intValue() < comboLanguage.getItemCount()) {
						comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()).intValue());
					}
						else{
							comboLanguage.setSelectedIndex(0);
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
						txtLENGHTFILTRO.setText(parameters.getEEP_LENGHTFILTRO());
						break;
					case READ_DELTAFILTRO:
						parameters.setEEP_DELTAFILTRO(event.getData());
						txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTROString());
						break;
					case READ_EEP_PUMPNUMBER:
						parameters.setEEP_PUMPNUMBER(event.getData());
						txtEEP_PUMPNUMBER.setText(parameters.getEEP_PUMPNUMBERString());
						break;
					// Write answers, tagged WRITE, land here along with any other op type. They
					// change nothing on screen and only fall through to notify.
					default:
						break;
				}
			}
			// notify wakes one thread waiting on the frame, which is the read() or write() loop
			// that queued this Call.
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			this.notify();
		}
	}
}
