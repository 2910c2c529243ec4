/*
 * A Swing window for reading and writing a set of instrument settings, each shown as a text field
 * (or a combo box for the language) next to a checkbox that picks it for the next operation.
 * read() and write() go through the checked settings in a fixed order. For each one they queue a
 * Call on the instrument taken from the application, then wait up to ten seconds on the frame's
 * own monitor. Replies arrive in commandNotification, which stores the reply data through the
 * shared Parameters object, fills the matching widget and calls notify() so the waiting loop can
 * queue its next Call. select() and deselect() switch every registered checkbox on or off
 * together.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.parameters;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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
 * Implements ICommandEventListener and passes itself as the last argument of every Call it queues,
 * so the same object both sends requests and receives the replies that wake its own waits.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener {

	/**
	 * Set in the constructor by casting the application's instrument. The constructor throws
	 * ClassCastException if the application holds another instrument type. Every Call is queued on
	 * this object, and its getEEP_ getters supply the fourth Call argument for each setting.
	 */
	ProtheoV1LF4PTU1T protheo;
	/**
	 * Shared by both directions. write() passes each field's text through a setter and sends the
	 * setter's result as the Call data. commandNotification feeds reply data into the same setters
	 * and reads display strings back through the getters.
	 */
	Parameters parameters = new Parameters();

	/**
	 * Holds the 21 selection checkboxes in the order they are built. select() and deselect() reach
	 * only the boxes added here, so a new setting's checkbox must also be added to this list.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	private JTextField txtSerialNumber;
	/**
	 * Day, month and year share one checkbox. write() joins them into one value through
	 * setEEP_CALIB_DATE, and a READ_DATACALIBRAZIONE reply splits them back out through the three
	 * CALIB_DATE getters.
	 */
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * The two version fields have no checkbox. They change only when a READ_SWVERSION reply
	 * arrives, and neither read() nor write() queues a Call of that type.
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
	 * Only the selected index is written, and a READ_LANGUAGE reply sets only the index.
	 * Reordering the seven entries therefore changes which language each stored number stands for.
	 */
	private JComboBox<String> comboLanguage;

	private JCheckBox chckbxLanguage;
	
	/**
	 * Supplies the instrument in the constructor and the logged-in user that is attached to every
	 * Call.
	 */
	private SeltetraApplication application;

	/**
	 * Builds nine rows of label, field and checkbox groups plus a row of buttons. Each row is a
	 * left-aligned FlowLayout panel, and the panels are stacked in a single GridBagLayout column.
	 */
	public ParametersFrame(SeltetraApplication application) {
		// Closing the window disposes only this frame; the rest of the application keeps running.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The instrument is fetched once here, so a frame keeps using it even if the application
		// later switches to another instrument.
		protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();

		// The size is set before the position is computed, because the centring below reads it
		// back through getSize().
		setSize(new Dimension(700, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window on the screen. On a 1920 by 1080 screen, x = (1920 - 700) / 2 = 610
		// and y = (1080 - 400) / 2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten 25-pixel rows match the nine setting panels and the button panel, which are placed
		// at y 0 to 9.
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };

		// Only the tenth row (the buttons) has weight 1.0. Any extra height therefore goes to the
		// button row, and the setting rows stay packed at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

		// Declares a single column with a minimum width of 0. Its width comes from the panels and
		// from the 1.0 column weight, which gives it all extra width.
		gridBagLayout.columnWidths = new int[1];

		getContentPane().setLayout(gridBagLayout);

		// Created before any row is built, so each checkbox can be registered as soon as it
		// exists.
		checkBoxlist = new ArrayList<JCheckBox>();

		// The first row is the only one with several fields per value: the two version fields and
		// the three calibration-date fields.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);

		txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);

		// Checkboxes carry no text. Which setting a box selects is shown only by its position
		// after that setting's field in the row.
		chckbxSerialNumber = new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);

		JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblVersion);

		txtMainSwVersion = new JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMainSwVersion);

		txtMinorSwVersion = new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMinorSwVersion);

		JLabel lblCalibration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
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

		chckbxCalibrationDate = new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMin);

		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MIN);

		chckbxFLOW_MIN = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);

		JLabel lblFlowMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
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

		txtLocalita = new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtLocalita);

		chckbxLocalita = new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);

		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblOperatore);

		txtOperatore = new JTextField();
		txtOperatore.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtOperatore);

		chckbxOperatore = new JCheckBox("");

		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore);

		JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));
		pnlRow3.add(lblph1);

		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAcquaMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
		lblAcquaMin.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMin);

		txtACQUA_MIN = new JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MIN);

		chckbxACQUA_MIN = new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		checkBoxlist.add(chckbxACQUA_MIN);

		JLabel lblAcquaMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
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

		JLabel lblGpsActive = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsActive);

		txtGPS_LOGACTIVE = new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGACTIVE);

		chckbxGPS_LOGACTIVE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		checkBoxlist.add(chckbxGPS_LOGACTIVE);

		JLabel lblGpsLogPage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsLogPage);

		txtGPS_LOGPAGE = new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGPAGE);

		chckbxGPS_LOGPAGE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE);

		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGpsRapID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblGpsRapID);

		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtGPS_RAPP_ID);

		chckbxGPS_RAPP_ID = new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID);

		JLabel lblVis = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblVis);

		txtVISU = new JTextField();
		txtVISU.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtVISU);

		chckbxVISU = new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);

		JLabel lblBuzEnable = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblBuzEnable);

		txtBuzMod = new JTextField();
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

		// The seven translated language names take indexes 0 to 6. These indexes are the numbers
		// written to and read from the instrument.
		comboLanguage = new JComboBox<String>(new String[] { SeltetraApplication.getInstance().getStringTranslation("Italiano"),
				SeltetraApplication.getInstance().getStringTranslation("Tedesco"), SeltetraApplication.getInstance().getStringTranslation("Inglese"),
				SeltetraApplication.getInstance().getStringTranslation("Francese"), SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
				SeltetraApplication.getInstance().getStringTranslation("Olandese"), SeltetraApplication.getInstance().getStringTranslation("Polacco") });
		// The prompt text is not one of the seven entries, so getSelectedIndex() returns -1 until
		// the user picks a language or a reply selects one.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(comboLanguage);

		// The checkbox comes after the combo box, matching the label, field and checkbox pattern
		// of the other rows.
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

		// Default FlowLayout centres the four buttons in the bottom row.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		// Keeps the window responsive while write() sits in its waits, instead of blocking the
		// event thread for every checked setting.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// write() runs on a background thread. Each checked field can block that thread
				// for up to ten seconds while it waits for the reply.
				new Thread(new Runnable() {
					public void run() {
						ParametersFrame.this.write();
					}
				}).start();
			}
		});
		pnlButton.add(btnWrite);

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new worker is built on every click, because a SwingWorker can be executed only
				// once. Its frame reference must be set before execute() starts the background
				// run.
				ReadSwingWorker readSwingWorker = new ReadSwingWorker();
				readSwingWorker.parametersFrame = ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);

		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The select and deselect actions run directly on the event thread because they
				// only change checkbox state.
				ParametersFrame.this.select();
			}
		});
		pnlButton.add(btnSelect);

		JButton btndeSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btndeSelect.setPreferredSize(new Dimension(90, 25));
		btndeSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ParametersFrame.this.deselect();
			}
		});
		pnlButton.add(btndeSelect);

		// Grid positions y 0 to 9 must line up with the ten rowHeights and rowWeights entries. The
		// tenth position, which holds the buttons, is the one that gets the extra height.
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
	 * Weights are 0 here, so extra space is shared out by the layout-level rowWeights and
	 * columnWeights. BOTH stretches each panel to fill its cell, and 2-pixel insets keep a small
	 * gap around every row.
	 */
	private void addComponent(JComponent component, int x, int y, int width, int height) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, width, height, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}



	/**
	 * For each checked setting, queues a read Call with null data and a FUNCTION_TYPE naming that
	 * setting, then waits on this frame's monitor for up to 10 000 ms. If a reply arrives,
	 * commandNotification's notify() ends the wait early. If none arrives, the wait times out and
	 * the next setting is queued anyway. With nothing checked the method returns at once; with all
	 * 21 checked it can take up to 210 seconds.
	 */
	public synchronized void read() {
		try {
			if (chckbxSerialNumber.isSelected()) {
				// The count argument is 2 for the serial number, 4 for the calibration date and
				// the GPS values, 40 for operator and location, and 1 or 2 for the others. The
				// write() Call for each setting uses the same number.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
				// The monitor is held from queueing the Call until wait() releases it. A reply
				// handled on another thread therefore cannot enter commandNotification, and call
				// notify(), before this thread is actually waiting.
				wait(10000);

			}

			if (chckbxCalibrationDate.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
				wait(10000);
			}

			if (chckbxOperatore.isSelected()) {
				// Operator and location are the longest values, with a count of 40 in both read()
				// and write().
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_OPERATORE(), 40, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
				wait(10000);
			}
			
			if (chckbxLocalita.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LOCALITA(), 40, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
				wait(10000);
			}

			if (chckbxBLUETOOTH.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
				wait(10000);
			}
			
			if (chckbxACQUA_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX, this));
				wait(10000);
			}

			if (chckbxACQUA_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MIN(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN, this));
				wait(10000);
			}

			if (chckbxFLOW_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
				wait(10000);
			}

			if (chckbxFLOW_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
				wait(10000);
			}

			if (chckbxGPS.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
				wait(10000);
			}

			if (chckbxGPS_RAPP_ID.isSelected()) {
				// The GPS_RAPP_ID setting is read under the READ_GPS_DECIMATION type.
				// commandNotification maps that type back to txtGPS_RAPP_ID.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
				wait(10000);
			}

			if (chckbxGPS_LOGACTIVE.isSelected()) {
				// The GPS_LOGACTIVE checkbox reads the location from getEEP_GPS_LOGADDRESS. The
				// READ_GPS_LOGADDRESS reply fills txtGPS_LOGACTIVE.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
				wait(10000);
			}
			
			if (chckbxGPS_LOGPAGE.isSelected()) {

				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
				wait(10000);
			}

			if (chckbxVISU.isSelected()) {
				// The VISU field is read from getEEP_PAKI with type READ_PAKI. The reply is stored
				// through setEEP_VIS.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PAKI(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
				wait(10000);
			}

			if (chckbxABSREL.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ABSREL(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
				wait(10000);
			}

			if (chckbxBuzMod.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BuzMod(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
				wait(10000);
			}

			if (chckbxLanguage.isSelected()) {
				// The reply is a number that commandNotification turns into a combo index, not
				// text for a field.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
				wait(10000);
			}
			
			if (chckbxNOISETFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_NOISEFILTRO, this));
				wait(10000);
			}
			
			if (chckbxLENGHTFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_LENGTHFILTRO, this));
				wait(10000);
			}
			
			if (chckbxDELTAFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_DELTAFILTRO, this));
				wait(10000);
			}
			
			// The pump number is the last setting read. Its reply is shown through
			// getEEP_PUMPNUMBERString.
			if (chckbxEEP_PUMPNUMBER.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PUMPNUMBER(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_EEP_PUMPNUMBER, this));
				wait(10000);
			}
		} catch (InterruptedException e) {
			System.exit(1);
			e.printStackTrace();
		}

	}



	/**
	 * Acts only on the boxes in checkBoxlist and leaves the field contents untouched.
	 */
	public void select() {
		for (int i = 0; i < checkBoxlist.size(); i++) {
			this.checkBoxlist.get(i).setSelected(true);
		}
	}



	/**
	 * Clearing every box makes the next read() or write() queue nothing and return at once.
	 */
	public void deselect() {
		for (int i = 0; i < checkBoxlist.size(); i++) {
			this.checkBoxlist.get(i).setSelected(false);
		}
	}

	/**
	 * Mirrors read(), but queues write Calls whose data is the Parameters setter's result for the
	 * field text. Every write Call carries FUNCTION_TYPE.WRITE, which matches no case in
	 * commandNotification. A write reply therefore changes no widget and only wakes this loop.
	 * Field text is taken at the moment each setting's turn comes, not when the button was
	 * pressed.
	 */
	public synchronized void write() {
		try {
			if (chckbxSerialNumber.isSelected()) {
				// The setter's return value becomes the Call data, so any format or range handling
				// of the typed text happens inside Parameters before sending.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2,
						parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxCalibrationDate.isSelected()) {
				// The three date fields are passed together, producing one value for the 4-count
				// date Call.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4,
						parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()), application.getLoggedUser(),
						FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxOperatore.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_OPERATORE(), 40,
						parameters.setEEP_OPERATORE(txtOperatore.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxLocalita.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LOCALITA(), 40,
						parameters.setEEP_LOCALITA(txtLocalita.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxBLUETOOTH.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1,
						parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxFLOW_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2,
						parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxFLOW_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2,
						parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxACQUA_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2,
						parameters.setEEP_ACQUA_MAX(txtACQUA_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxACQUA_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MIN(), 2,
						parameters.setEEP_ACQUA_MIN(txtACQUA_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			// Like read(), this pairs the GPS_RAPP_ID field with getEEP_GPS_RAPP_ID and a count of
			// 4.
			if (chckbxGPS_RAPP_ID.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4,
						parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			// The GPS_LOGACTIVE field is written to the location returned by
			// getEEP_GPS_LOGADDRESS, the same one read() uses for it.
			if (chckbxGPS_LOGACTIVE.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1,
						parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxGPS_LOGPAGE.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4,
						parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxGPS.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS(), 1,
						parameters.setEEP_GPS(txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			// The VISU field is converted with setEEP_VIS and written to the getEEP_PAKI location.
			if (chckbxVISU.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PAKI(), 1,
						parameters.setEEP_VIS(txtVISU.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxABSREL.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ABSREL(), 1,
						parameters.setEEP_ABSREL(txtABSREL.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxBuzMod.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BuzMod(), 1,
						parameters.setEEP_buz_mod(txtBuzMod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}

			if (chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0) {
				// Sends the combo position as a decimal string, for example "2" for the third
				// entry. Nothing is sent while the prompt is still showing.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1,
						parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), application.getLoggedUser(), FUNCTION_TYPE.WRITE,
						this));
				wait(10000);
			}

			if (chckbxNOISETFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2,
						parameters.setEEP_NOISETFILTRO(txtNOISETFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxLENGHTFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2,
						parameters.setEEP_LENGHTFILTRO(txtLENGHTFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			// The DELTAFILTRO text goes through setEEP_DELTAFILTRO, and the reply to a read is
			// displayed through the separate String getter.
			if (chckbxDELTAFILTRO.isSelected()) {
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2,
					parameters.setEEP_DELTAFILTRO(txtDELTAFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}
			
			// The pump number is written last, with a count of 1.
			if (chckbxEEP_PUMPNUMBER.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PUMPNUMBER(), 1,
						parameters.setEEP_PUMPNUMBER(txtEEP_PUMPNUMBER.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
		} catch (InterruptedException e) {
			System.exit(1);
			e.printStackTrace();
		}

	}

	/**
	 * Runs for each reply to a Call this frame queued. It updates Parameters and then the matching
	 * widget by reply type. Whatever the outcome, it ends by notifying the read() or write() loop
	 * waiting on the same monitor.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// qui ricevo le risposte delle read e write flag che indica il tipo
			// di op.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				// Only READ_ types have cases here. WRITE and any other type fall through to
				// default and change nothing.
				switch (event.getOpType()) {
					case READ_SERIALNUMBER:
						parameters.setEEP_SERIAL_NUMBER(event.getData());
						txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
						break;

					// One stored date value is split into three strings for the day, month and
					// year fields.
					case READ_DATACALIBRAZIONE:
						parameters.setEEP_CALIB_DATE(event.getData());
						txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
						txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
						txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
						break;

					// The version data is stored on the instrument object rather than in
					// Parameters. getSwVersion fills the minor field and getSwRelease fills the
					// main field.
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
						parameters.setEEP_GPS_RAPP_ID(event.getData());
						txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
						break;

					case READ_GPS_LOGADDRESS:
						parameters.setEEP_GPS_LOGADDRESS(event.getData());
						txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
						break;

					case READ_GPS_LOGPAGE:
						parameters.setEEP_GPS_LOGPAGE(event.getData());
						txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
						break;

					case READ_PAKI:
						parameters.setEEP_VIS(event.getData());
						txtVISU.setText(parameters.getEEP_VIS());
						break;

					// A simple store-then-display pair, like most cases here: the setter parses
					// the reply data and the getter returns the text for the field.
					case READ_ABSREL:
						parameters.setEEP_ABSREL(event.getData());
						txtABSREL.setText(parameters.getEEP_ABSREL());
						break;

					case READ_LANGUAGE:
						parameters.setEEP_LANGUAGE(event.getData());
						// Integer.decode accepts decimal as well as 0x, # and leading-0 octal
						// forms. A value of 3 selects the fourth entry, while 9 is not below the 7
						// items and selects index 0 instead. Text that is not a number throws
						// NumberFormatException, which is caught below.
						if (Integer.decode(parameters.getEEP_LANGUAGE()) < comboLanguage.getItemCount())
							comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
						else
							comboLanguage.setSelectedIndex(0);
						break;

					// The buzzer value goes through the lower-case setEEP_buz_mod pair of methods.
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
						
					// The NOISETFILTRO reply is stored and shown with the plain getter.
					// DELTAFILTRO and the pump number below use their String getters instead.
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
						
					// The pump number reply is displayed through getEEP_PUMPNUMBERString rather
					// than a plain getter.
					case READ_EEP_PUMPNUMBER:
						parameters.setEEP_PUMPNUMBER(event.getData());
						txtEEP_PUMPNUMBER.setText(parameters.getEEP_PUMPNUMBERString());
						break;


					// Unlisted types, including every write reply, need no widget update. They
					// still reach the notify() below.
					default:
						break;
				}
			}
			// Wakes one thread waiting on this frame, which is the read() or write() loop that
			// queued the Call, so it can move on to its next setting before the 10-second limit.
			notify();
		} catch (Exception e) {
			// Any exception from parsing or widget updates is only printed, leaving the fields as
			// they were.
			e.printStackTrace();
			// Notifying here as well keeps a failed reply from holding the waiting loop for the
			// full ten seconds.
			notify();
		}

	}

}
