/*
 * Shows a window for reading and writing one instrument's parameter set, one text field or combo
 * box per parameter with a checkbox that picks it for the next transfer. read() and write() go
 * through the checked parameters in a fixed order. For each one they queue one Call on the
 * instrument, then block on this frame's monitor for up to 10 s. commandNotification() ends each
 * wait with notify(), and for read replies it first decodes the data into the shared Parameters
 * object and the matching field. Write values go the other way: the same object's setters turn
 * field text into the data sent with each Call.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.parameters;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
 * The frame also serves as the listener passed in every Call it queues, so replies come back
 * through commandNotification() on this same object, whose monitor read() and write() wait on.
 */
public class ParametersFrame extends JFrame  implements ICommandEventListener 
{
	/**
	 * Taken from the application and cast in the constructor, so building the frame throws
	 * ClassCastException when the application holds another instrument type.
	 */
	ProtheoV2LM1PTT2T protheo;
	/**
	 * One codec shared by read(), write() and commandNotification(). Read replies are stored here
	 * before being shown, and write() turns field text into outgoing data through its setters, so
	 * it keeps the last value that passed through each parameter.
	 */
	Parameters parameters = new Parameters();
	/**
	 * Holds every parameter checkbox, 20 in all, in the order the constructor adds them. select()
	 * and deselect() only act on checkboxes in this list, so a new parameter row must add its box
	 * here too.
	 */
	ArrayList<JCheckBox>    checkBoxlist;
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * The two version fields have no checkbox and read() queues no request for them; they are
	 * filled only when a READ_SWVERSION notification arrives.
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
	/**
	 * Its position, not its text, is what goes to and from the device; see write() and the
	 * READ_LANGUAGE case.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;
	private SeltetraApplication application;
	
    /**
     * Builds eight parameter rows and a button row as left-aligned FlowLayout panels, each stacked
     * in one GridBagLayout column, and takes the instrument from the application before any button
     * can use it.
     */
    public ParametersFrame(SeltetraApplication app) 
    {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		application    = app;
		// This must happen before the window is shown, since every read() and write() call
		// dereferences protheo without a null check.
		protheo        = (ProtheoV2LM1PTT2T) app.getInstrumentFromApplication();
		setSize(new Dimension(700,400));
		
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the 700x400 window: on a 1920x1080 screen x = (1920-700)/2 = 610 and y =
        // (1080-400)/2 = 340.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eleven row heights but only rows 0 to 8 get a panel. GridBagLayout sizes the grid to the
		// longest of these arrays, so the trailing rows exist even though they stay empty.
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25,25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// Row 9 is the only weighted row and holds no component, so extra window height collects
		// below the buttons and the parameter rows stay packed at the top. columnWeights of 1.0
		// lets the single column take all the width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0,0.0,0.0,1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Created before any row is built, because each row adds its checkbox to it right after
		// creating it.
		checkBoxlist=new ArrayList<>();
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));		
		lblSerialNumber.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblSerialNumber);
		txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(txtSerialNumber);
		chckbxSerialNumber = new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber); 
		
		JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));		
		lblVersion.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblVersion);
		txtMainSwVersion = new JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMainSwVersion);
		txtMinorSwVersion = new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMinorSwVersion);
		
		JLabel lblCalibration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));		
		lblCalibration.setPreferredSize(new Dimension(60,25));
		pnlRow1.add(lblCalibration);
		txtDay = new JTextField();
		txtDay.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtDay);
		txtMonth = new JTextField();
		txtMonth.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMonth);
		txtYear = new JTextField();
		txtYear.setPreferredSize(new Dimension(60,25));
		pnlRow1.add(txtYear);
		chckbxCalibrationDate = new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate); 
		
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));		
		lblFlowMin.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblFlowMin);
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MIN);
		chckbxFLOW_MIN = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN); 
		
		JLabel lblFlowMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));		
		lblFlowMax.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX = new JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MAX);
		chckbxFLOW_MAX = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		checkBoxlist.add(chckbxFLOW_MAX); 
		
		JLabel lblBLUETOOTH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));		
		lblBLUETOOTH.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtBLUETOOTH);
		chckbxBLUETOOTH = new JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH); 
		
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));		
		lblLocalita.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(lblLocalita);
		txtLocalita = new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150,25));
		pnlRow3.add(txtLocalita);
		chckbxLocalita = new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita); 
		
		
		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));		
		lblOperatore.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(lblOperatore);
		txtOperatore = new JTextField();
		txtOperatore.setPreferredSize(new Dimension(150,25));
		pnlRow3.add(txtOperatore);
		chckbxOperatore = new JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore); 
		
		
		// An empty 50-pixel-wide label that only pads the third row; it holds no value and has no
		// checkbox.
		JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));		
		lblph1.setPreferredSize(new Dimension(50,25));
		pnlRow3.add(lblph1);
		
		
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAcquaMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));		
		lblAcquaMin.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(lblAcquaMin);
		txtACQUA_MIN = new JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtACQUA_MIN);
		chckbxACQUA_MIN = new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		checkBoxlist.add(chckbxACQUA_MIN); 
		
		
		JLabel lblAcquaMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));		
		lblAcquaMax.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(lblAcquaMax);
		txtACQUA_MAX = new JTextField();
		txtACQUA_MAX.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtACQUA_MAX);
		chckbxACQUA_MAX = new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MAX);
		checkBoxlist.add(chckbxACQUA_MAX); 
		
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGps = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));		
		lblGps.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblGps);
		txtGPS = new JTextField();
		txtGPS.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS);
		
		chckbxGPS = new JCheckBox("");
		pnlRow5.add(chckbxGPS);
		checkBoxlist.add(chckbxGPS); 
		
	    JLabel lblGpsActive = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));		
		lblGpsActive.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblGpsActive);
		txtGPS_LOGACTIVE = new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS_LOGACTIVE);
		chckbxGPS_LOGACTIVE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		checkBoxlist.add(chckbxGPS_LOGACTIVE); 
		
		
	    JLabel lblGpsLogPage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));		
		lblGpsLogPage.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblGpsLogPage);
		txtGPS_LOGPAGE = new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS_LOGPAGE);
		chckbxGPS_LOGPAGE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE); 
		
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGpsRapID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));		
		lblGpsRapID.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblGpsRapID);
		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtGPS_RAPP_ID);
		chckbxGPS_RAPP_ID = new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID); 
		
		JLabel lblVis = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));		
		lblVis.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblVis);
		txtVISU = new JTextField();
		txtVISU.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtVISU);
		chckbxVISU = new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU); 
		
		JLabel lblBuzEnable = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));		
		lblBuzEnable.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblBuzEnable);
		txtBuzMod = new JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtBuzMod);
		chckbxBuzMod = new JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		checkBoxlist.add(chckbxBuzMod); 
		
		JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));		
		lblAbsRel.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(lblAbsRel);
		txtABSREL = new JTextField();
		txtABSREL.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(txtABSREL);
		chckbxABSREL = new JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL); 
		
		JLabel lblLanguage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));		
		lblLanguage.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(lblLanguage);
		String[] language = {	
								SeltetraApplication.getInstance().getStringTranslation("Italiano"),
								SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
								SeltetraApplication.getInstance().getStringTranslation("Inglese"),
								SeltetraApplication.getInstance().getStringTranslation("Francese"),
								SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
								SeltetraApplication.getInstance().getStringTranslation("Olandese"),
								SeltetraApplication.getInstance().getStringTranslation("Polacco")};
		comboLanguage = new JComboBox<String>(language);
		// DefaultComboBoxModel accepts a selected item that is not in the list. The combo
		// therefore shows this prompt text while getSelectedIndex() returns -1, which is the case
		// the guard in write() skips.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(comboLanguage);
		chckbxLanguage = new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage); 
		
		
		JPanel pnlRow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblNoiseFiltro = new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));		
		lblNoiseFiltro.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblNoiseFiltro);
		txtNOISETFILTRO = new JTextField();
		txtNOISETFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtNOISETFILTRO);
		chckbxNOISETFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxNOISETFILTRO);
		checkBoxlist.add(chckbxNOISETFILTRO); 
		
		JLabel lblLENGHTFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));		
		lblLENGHTFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblLENGHTFILTRO);
		txtLENGHTFILTRO = new JTextField();
		txtLENGHTFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtLENGHTFILTRO);
		chckbxLENGHTFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxLENGHTFILTRO);
		checkBoxlist.add(chckbxLENGHTFILTRO); 
		
		JLabel lblDELTAFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));		
		lblDELTAFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblDELTAFILTRO);
		txtDELTAFILTRO = new JTextField();
		txtDELTAFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtDELTAFILTRO);
		chckbxDELTAFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxDELTAFILTRO);
		checkBoxlist.add(chckbxDELTAFILTRO); 
				
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		// The handler returns at once. write() runs on its own thread, so a second click can start
		// a second write while the first one is still waiting.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// write() waits for each reply, so it runs on a background thread rather than the
				// event thread.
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
			public void actionPerformed(ActionEvent evt) {
				
				// The worker gets a reference to this frame before execute(), because it needs the
				// frame to act on.
				ReadSwingWorker readSwingWorker = new ReadSwingWorker();
			      readSwingWorker.parametersFrame              = ParametersFrame.this;
			      readSwingWorker .execute();
			      				
			}
		});
		pnlButton.add(btnRead);
		
		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90,25));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Select and deselect run on the event thread and only change checkbox state;
				// nothing is sent until Read or Write is pressed.
				select();
			}
		});
		pnlButton.add(btnSelect);
		
		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90,25));
		btnDeselect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deselect();
			}
		});
		pnlButton.add(btnDeselect);
		
		
		// Rows are placed top-down in grid rows 0 to 8 of column 0, each one cell in size, with
		// the button panel last.
		addComponent(pnlRow1,0,0,1,1);
		addComponent(pnlRow2,0,1,1,1);
		addComponent(pnlRow3,0,2,1,1);	
		addComponent(pnlRow4,0,3,1,1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlRow7, 0, 6, 1, 1);
		addComponent(pnlRow8, 0, 7, 1, 1);
		addComponent(pnlButton, 0, 8, 1, 1);
		
		

    }

	/**
	 * Wx and Wy are passed as gridwidth and gridheight, not as weights; both weights are fixed at
	 * 0.0, so the layout's column and row weight arrays alone decide how space is shared. Each
	 * panel is anchored to the north-west, fills its cell and has a 2-pixel inset.
	 */
	private void addComponent(JComponent component,int x,int y,int Wx,int Wy)
    {
        getContentPane().add(component, new GridBagConstraints(
        x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
    }
    
    /**
     * Sends one read request per checked parameter, in this fixed order, and waits for each reply
     * before sending the next. Both this method and commandNotification() are synchronized on the
     * frame. A reply from another thread therefore blocks until wait() releases the monitor, so it
     * cannot slip in between queueing and waiting. A reply that never comes costs the full 10 s:
     * with three boxes checked and no answers, the method takes about 30 s, and with all 20 about
     * 200 s.
     */
    public synchronized void read()
    {
		try {
		
			// Each Call carries a read opcode, the parameter's EEPROM address and a count, which
			// is the same count write() uses for that address. The data is null, and a
			// FUNCTION_TYPE tag lets commandNotification() route the reply to the right field.
			if (chckbxSerialNumber.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
			// wait() returns on notify() or after 10000 ms, whichever comes first. Nothing checks
			// which one it was, so after a timeout the loop goes on to the next parameter and the
			// field keeps its old text.
			wait(10000);
			}
	
			
			if (chckbxCalibrationDate.isSelected())
			{			
			// The calibration date is read as a single entry of count 4. Its reply is later split
			// into the day, month and year fields.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
			wait(10000);
			}
			
			if (chckbxOperatore.isSelected())
			{			
			// Operator and location are the longest entries, with a count of 40, and are shown as
			// plain text.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_OPERATORE(), 40, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
			wait(10000);
			}
			
			
			if (chckbxLocalita.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LOCALITA(), 40, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
			wait(10000);
			}
			
			if (chckbxBLUETOOTH.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
			wait(10000);
			}	
			
			if (chckbxACQUA_MAX.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX, this));
			wait(10000);
			}	
	
			
			if (chckbxACQUA_MIN.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MIN(),2, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN, this));
			wait(10000);
			}
			
			if (chckbxFLOW_MAX.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
			wait(10000);
			}
			
			if (chckbxFLOW_MIN.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
			wait(10000);
			}

			if (chckbxGPS.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS(), 1, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
			wait(10000);
			}
			
			if (chckbxGPS_RAPP_ID.isSelected())
			{			
			// This checkbox's reply is tagged READ_GPS_DECIMATION, not a name matching the field,
			// and commandNotification() maps that tag back to txtGPS_RAPP_ID.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
			wait(10000);
			}	

			if (chckbxGPS_LOGACTIVE.isSelected())
			{			
			// The GPS_LOGACTIVE checkbox reads the log-address entry, and its reply is tagged
			// READ_GPS_LOGADDRESS, which is shown in txtGPS_LOGACTIVE.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
			wait(10000);
			}
			
			if (chckbxGPS_LOGPAGE.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
			wait(10000);
			}	

			if (chckbxVISU.isSelected())
			{			
			// The field named VISU reads the PAKI address, and its reply is tagged READ_PAKI.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PAKI(), 1 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
			wait(10000);
			}	
		
			if (chckbxABSREL.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ABSREL(), 1 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
			wait(10000);
			}	
			
			if (chckbxBuzMod.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BuzMod(), 1 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
			wait(10000);
			}	
			
			if (chckbxLanguage.isSelected())
			{			
			// The language entry has a count of 1 and is shown by selecting a combo position
			// rather than by setting text.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
			wait(10000);
			}	
			
			
			if (chckbxNOISETFILTRO.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_NOISEFILTRO, this));
			wait(10000);
			}
			
			if (chckbxLENGHTFILTRO.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_LENGTHFILTRO, this));
			wait(10000);
			}
			
			if (chckbxDELTAFILTRO.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2 , null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_DELTAFILTRO, this));
			wait(10000);
			}
		} 	
		
		catch (InterruptedException e) {
			// An interrupt during any wait ends the whole application with status 1, not just this
			// read sequence.
			System.exit(1);
			e.printStackTrace();
		}
    
    }
    
    /**
     * Checks every box in checkBoxlist, so the next read or write covers all 20 parameters.
     */
    public void select()
    {
        for (int index = 0; index < checkBoxlist.size();index ++)
        {
        	checkBoxlist.get(index).setSelected(true);
        }    	
    }
    
    
    /**
     * Unchecks every listed box, after which read() and write() queue nothing and return at once.
     */
    public void deselect()
    {
        for (int index = 0; index < checkBoxlist.size();index ++)
        {
        	checkBoxlist.get(index).setSelected(false);
        }    	
    }
    

    /**
     * Mirrors read() for the checked parameters, with some steps in a different order, such as
     * FLOW before ACQUA and GPS after the log entries. Each Call carries a write opcode and the
     * value the matching Parameters setter builds from the field text. The same 10 s wait applies
     * after every Call, so timing and interrupt handling match read(). It is started on a separate
     * thread by the Write button and reads the Swing fields from that thread.
     */
    public synchronized void write()
    {  	
		try {
			
			if (chckbxSerialNumber.isSelected())
			{			
			// The setter runs while the Call is being built, so the field text at that moment is
			// what gets queued; edits made later in the sequence are not picked up by calls
			// already sent.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2 , parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}
			
			if (chckbxCalibrationDate.isSelected())
			{			
			// Day, month and year are packed by one setter call into the 4-count calibration
			// value, so all three fields are sent together whenever this box is checked.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_CALIB_DATE(),4 , parameters.setEEP_CALIB_DATE(txtDay.getText(),txtMonth.getText(),txtYear.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}

			if (chckbxOperatore.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_OPERATORE(), 40 , parameters.setEEP_OPERATORE(txtOperatore.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}
			
			if (chckbxLocalita.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LOCALITA(), 40 , parameters.setEEP_LOCALITA(txtLocalita.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}
			
			if (chckbxBLUETOOTH.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1 , parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}		
			
	
			
			if (chckbxFLOW_MAX.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2 , parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}
			
			
			if (chckbxFLOW_MIN.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2 , parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}	
			
			if (chckbxACQUA_MAX.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2 , parameters.setEEP_ACQUA_MAX(txtACQUA_MAX.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}	
			
			if (chckbxACQUA_MIN.isSelected())
			{			
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MIN(), 2 , parameters.setEEP_ACQUA_MIN(txtACQUA_MIN.getText()) , 
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(10000);
			}	
		
				if (chckbxGPS_RAPP_ID.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4 , parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()) , 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}		
				if (chckbxGPS_LOGACTIVE.isSelected())
				{			
				// The GPS_LOGACTIVE field is written to the log-address entry, the same address
				// read() uses for it.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1 , parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()) , 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}
				
				if (chckbxGPS_LOGPAGE.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4 , parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()) , 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}
								
				if (chckbxGPS.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS(), 1 , parameters.setEEP_GPS(txtGPS.getText()) , 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}
				
				if (chckbxVISU.isSelected())
				{			
				// The VISU field is encoded by setEEP_VIS but written to the PAKI address,
				// matching the pairing in read().
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PAKI(), 1, parameters.setEEP_VIS(txtVISU.getText()), 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}
				if (chckbxABSREL.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ABSREL(), 1, parameters.setEEP_ABSREL(txtABSREL.getText()), 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}	
				
				if (chckbxBuzMod.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BuzMod(), 1, parameters.setEEP_buz_mod(txtBuzMod.getText()), 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}	
				
				if (chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0)
				{			
				// Writes the selected combo position, not the translated text, so the order of the
				// language array in the constructor defines the stored codes. If nothing is
				// selected, getSelectedIndex() returns -1 and no language is written.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}	
				
			
				if (chckbxNOISETFILTRO.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2, parameters.setEEP_NOISETFILTRO(txtNOISETFILTRO.getText()), 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}	
				if (chckbxLENGHTFILTRO.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2, parameters.setEEP_LENGHTFILTRO(txtLENGHTFILTRO.getText()), 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}
				
				if (chckbxDELTAFILTRO.isSelected())
				{			
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2, parameters.setEEP_DELTAFILTRO(txtDELTAFILTRO.getText()), 
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}				
				
		} catch (InterruptedException e) {
			// As in read(), an interrupt during a wait ends the application with status 1.
			System.exit(1);
			e.printStackTrace();
			
		}
   
    }

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {                  
			// All three flags must be clear before event data is used, so a failed reply leaves
			// both Parameters and the field unchanged.
			if ( !event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())  {
				// Only read tags have cases. WRITE and any other tag fall to default, so for them
				// this method only wakes the waiter.
				switch (event.getOpType())
				{
					case READ_SERIALNUMBER:
						// Each case first stores the raw reply in Parameters and then shows that
						// object's getter. The field therefore shows the decoded form, which is
						// also the text a later write() encodes again.
						parameters.setEEP_SERIAL_NUMBER(event.getData());
						txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
						break;

					case READ_DATACALIBRAZIONE:
						// One reply fills three fields, which the three date getters split out of
						// the stored value.
						parameters.setEEP_CALIB_DATE(event.getData());
							txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
							txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
							txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
						break;

					// No request in read() carries this tag. The version is stored on the
					// instrument object itself, not in Parameters, and the minor field takes
					// getSwVersion() while the main field takes getSwRelease().
					case READ_SWVERSION:
						protheo.setSoftware_ReleaseVersion(event.getData());
						txtMinorSwVersion.setText(protheo.getSwVersion());
						txtMainSwVersion.setText(protheo.getSwRelease() );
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
						parameters.setEEP_FLOW_MIN(event.getData());
						txtFLOW_MIN.setText(parameters.getEEP_FLOW_MIN());
						break;
											
					case READ_GPS:
						parameters.setEEP_GPS(event.getData());
						txtGPS.setText(parameters.getEEP_GPS());
					break;

					case READ_GPS_DECIMATION:
						// Maps the READ_GPS_DECIMATION reply to the GPS_RAPP_ID parameter and
						// field, the reverse of the pairing in read().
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
						// The PAKI reply is decoded through the VIS accessors into txtVISU.
						parameters.setEEP_VIS(event.getData());
						txtVISU.setText(parameters.getEEP_VIS());
					break;
					
					case READ_ABSREL:
						parameters.setEEP_ABSREL(event.getData());
						txtABSREL.setText(parameters.getEEP_ABSREL());
					break;
	
					case READ_LANGUAGE:
						// The upper-bound check in the lines below lets negative values through.
						// For example, -1 passes and clears the combo selection, and -2 makes
						// setSelectedIndex throw IllegalArgumentException, which lands in the
						// catch.
						parameters.setEEP_LANGUAGE(event.getData());
						// The stored value is the combo index as a decimal string, as written by
						// write(). Integer.decode also accepts a "0x" or "#" prefix or a leading
						// zero, and a text that is not a number throws, which lands in the catch
						// below. Values past the last combo entry select index 0.
						if (Integer.decode(parameters.getEEP_LANGUAGE()) < comboLanguage.getItemCount() )
						comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
						else
						comboLanguage.setSelectedIndex(0);					
					break;
				
					case READ_BUZMOD:
						parameters.setEEP_buz_mod(event.getData());
						txtBuzMod.setText(parameters.getEEP_buz_mod());
					break;
					
					case READ_ACQUA_MAX:
						parameters.setEEP_ACQUA_MAX(event.getData());
						txtACQUA_MAX.setText(parameters.getEEP_ACQUA_MAX());
					break;

					case READ_ACQUA_MIN:
						parameters.setEEP_ACQUA_MIN(event.getData());
						txtACQUA_MIN.setText(parameters.getEEP_ACQUA_MIN());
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
						txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTRO());
					break;
					
					default:
					break;
				}

			}
			// notify() wakes only one thread waiting on this frame. Replies are therefore assumed
			// to come one at a time, for a single running read or write sequence.
			notify();
		} 
		catch (Exception e) 
		{
			// Any decoding failure, such as a language value that is not a number, is only
			// printed. notify() still follows, so one bad reply does not hold the sequence for 10
			// s, and the field keeps its old text.
			e.printStackTrace();
			notify();			
		}

		
	}
	
}
