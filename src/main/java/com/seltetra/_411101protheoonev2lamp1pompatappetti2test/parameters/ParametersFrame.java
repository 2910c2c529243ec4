/*
 * Builds a fixed-size window for reading and writing an instrument's stored parameters, one row
 * per value, each with a text field (or a language combo box) and a checkbox that chooses whether
 * that value takes part. read() and write() go through the checked values in a fixed order. For
 * each one they put a Call on the instrument's processing queue with this frame as listener, then
 * wait on the frame's monitor for up to ten seconds. commandNotification receives each reply,
 * decodes read data through the shared parameters object into the matching field, and calls notify
 * so the waiting thread moves on to the next value. Because of these waits, read() and write()
 * must run off the event thread, and only one of them runs at a time.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.parameters;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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

@SuppressWarnings("serial")
public class ParametersFrame extends JFrame implements ICommandEventListener{
	

	/**
	 * Instrument taken from the application in the constructor. Every Call gets its product code,
	 * its EEPROM read or write command and each field's address from here.
	 */
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
	/**
	 * Shared converter and holder for parameter values. write() encodes field text through its
	 * setters, and commandNotification decodes replies through the same setters and reads the
	 * display text back through its getters.
	 */
	ProtheoOneV2LM1PTA2TParameters parameters = new ProtheoOneV2LM1PTA2TParameters();
	/**
	 * Holds the sixteen per-field checkboxes in creation order, so select() and deselect() can
	 * switch them all without naming each one.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	
	private javax.swing.JTextField txtSerialNumber;
	private javax.swing.JTextField txtDay;
	private javax.swing.JTextField txtMonth;
	private javax.swing.JTextField txtYear;
	/**
	 * The two version fields have no checkbox and are never sent by write(); they are filled only
	 * when a READ_SWVERSION event reaches commandNotification.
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
	private javax.swing.JTextField txtGPS_INIT_START;
	private javax.swing.JTextField txtFLOW_MIN;
	private javax.swing.JTextField txtFLOW_MAX;
	private javax.swing.JTextField txtVISU;
	private javax.swing.JTextField txtABSREL;
	private javax.swing.JTextField txtBuzMod;
	private javax.swing.JCheckBox chckbxSerialNumber;
	private javax.swing.JCheckBox chckbxFLOW_MIN;
	private javax.swing.JCheckBox chckbxFLOW_MAX;
	private javax.swing.JCheckBox chckbxLocalita;
	private javax.swing.JCheckBox chckbxOperatore;
	private javax.swing.JCheckBox chckbxGPS;
	private javax.swing.JCheckBox chckbxBLUETOOTH;
	private javax.swing.JCheckBox chckbxGPS_LOGACTIVE;
	private javax.swing.JCheckBox chckbxGPS_RAPP_ID;
	private javax.swing.JCheckBox chckbxGPS_INIT_START;
	private javax.swing.JCheckBox chckbxGPS_LOGPAGE;
	private javax.swing.JCheckBox chckbxCalibrationDate;
	private javax.swing.JCheckBox chckbxVISU;
	private javax.swing.JCheckBox chckbxABSREL;
	private javax.swing.JCheckBox chckbxBuzMod;
	/**
	 * The position of the chosen entry is the language code written to the instrument, and a read
	 * code is shown by selecting that position.
	 */
	private javax.swing.JComboBox<String> comboLanguage;
	private javax.swing.JCheckBox chckbxLanguage;

	/**
	 * Source of the logged-in user attached to every Call this frame queues.
	 */
	private SeltetraApplication application;

	/**
	 * Takes the instrument from the application and lays out six rows of fields plus a row of
	 * buttons in a single-column GridBagLayout. The window closes by disposing only itself.
	 */
	public ParametersFrame(SeltetraApplication application) {
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;

		// The cast requires the application's current instrument to be a ProtheoOneV2LM1PTA2T; any
		// other type throws ClassCastException here and no window is built.
		protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T)application.getInstrumentFromApplication();
		
		// The size must be set before centering, because the position below is worked out from
		// getSize(). On a 1920x1080 screen: x = (1920-700)/2 = 610 and y = (1080-310)/2 = 385.
		setSize(new Dimension(700,310));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    this.setLocation(x, y);
		setResizable(false);
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven 25-pixel rows hold the six field panels and the button panel. The eighth row is
		// empty and has the only nonzero row weight, so any spare height goes there and the
		// content stays at the top.
		gridBagLayout.rowHeights = new int[] {25,25,25,25,25,25,25,0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		// A one-element array of zero: the single column has no minimum width and takes all
		// horizontal space through its weight of 1.0.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		checkBoxlist = new ArrayList<JCheckBox>();
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		javax.swing.JLabel lblSerialNumber = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);
		
		txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);

		
		chckbxSerialNumber = new javax.swing.JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);

		javax.swing.JLabel lblVersion = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblVersion);
		
		txtMainSwVersion = new javax.swing.JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMainSwVersion);

		txtMinorSwVersion = new javax.swing.JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMinorSwVersion);

		javax.swing.JLabel lblCalibration = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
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

		chckbxCalibrationDate = new javax.swing.JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);


		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		javax.swing.JLabel lblFlowMin = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMin);
		
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MIN);

		
		chckbxFLOW_MIN = new javax.swing.JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);

		javax.swing.JLabel lblFlowMax = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMax);
		
		txtFLOW_MAX = new javax.swing.JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MAX);

		chckbxFLOW_MAX = new javax.swing.JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		checkBoxlist.add(chckbxFLOW_MAX);

		javax.swing.JLabel lblBLUETOOTH = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblBLUETOOTH);
		
		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtBLUETOOTH);
		
		chckbxBLUETOOTH = new javax.swing.JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH);



		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		javax.swing.JLabel lblLocalita = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblLocalita);
		
		txtLocalita = new javax.swing.JTextField();
		txtLocalita.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtLocalita);

		chckbxLocalita = new javax.swing.JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);
		
		
		
		javax.swing.JLabel lblOperatore = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblOperatore);
		
		txtOperatore = new javax.swing.JTextField();
		txtOperatore.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtOperatore);

		chckbxOperatore = new javax.swing.JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore);
		
		// Empty 50-pixel label used only as horizontal padding at the end of the third row.
		javax.swing.JLabel lblph1 = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));
		pnlRow3.add(lblph1);

		
	// The row panels are named 1, 2, 3, 5, 6 and 7, but they go into consecutive grid rows 0 to 5
	// in the addComponent calls at the end of the constructor.
	JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		javax.swing.JLabel lblGps = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGps);
		
		txtGPS = new javax.swing.JTextField();
		txtGPS.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS);

		chckbxGPS = new javax.swing.JCheckBox("");
		pnlRow5.add(chckbxGPS);
		checkBoxlist.add(chckbxGPS);

		javax.swing.JLabel lblGpsActive = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsActive);
		
		txtGPS_LOGACTIVE = new javax.swing.JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGACTIVE);

		chckbxGPS_LOGACTIVE = new javax.swing.JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		checkBoxlist.add(chckbxGPS_LOGACTIVE);

		javax.swing.JLabel lblGpsLogPage = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsLogPage);
		
		txtGPS_LOGPAGE = new javax.swing.JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGPAGE);

		chckbxGPS_LOGPAGE = new javax.swing.JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE);
		
		

	JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		javax.swing.JLabel lblGpsRapID = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblGpsRapID);
		
		txtGPS_RAPP_ID = new javax.swing.JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtGPS_RAPP_ID);

		chckbxGPS_RAPP_ID = new javax.swing.JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID);
		
		javax.swing.JLabel lblVis = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblVis);
		
		txtVISU = new javax.swing.JTextField();
		txtVISU.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtVISU);
		
		chckbxVISU = new javax.swing.JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);

		
		javax.swing.JLabel lblBuzEnable = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblBuzEnable);
		
		txtBuzMod = new javax.swing.JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtBuzMod);
		
		chckbxBuzMod = new javax.swing.JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		checkBoxlist.add(chckbxBuzMod);

						
		
		JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		javax.swing.JLabel lblAbsRel = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblAbsRel);
		
		txtABSREL = new javax.swing.JTextField();
		txtABSREL.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtABSREL);
		
		chckbxABSREL = new javax.swing.JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL);
		
		
		javax.swing.JLabel lblLanguage = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblLanguage);
		
		comboLanguage = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("Italiano"), SeltetraApplication.getInstance().getStringTranslation("Tedesco"), SeltetraApplication.getInstance().getStringTranslation("Inglese"), SeltetraApplication.getInstance().getStringTranslation("Francese"), SeltetraApplication.getInstance().getStringTranslation("Spagnolo"), SeltetraApplication.getInstance().getStringTranslation("Olandese"), SeltetraApplication.getInstance().getStringTranslation("Polacco")});
		// Setting the item through the model, not JComboBox.setSelectedItem, lets the placeholder
		// text show even though it is not one of the listed entries. A non-editable JComboBox
		// ignores setSelectedItem for an item that is not in its list.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(comboLanguage);
		
		chckbxLanguage = new javax.swing.JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);
		
		javax.swing.JLabel lblGPS_Start_Init = new javax.swing.JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_Start_Init"));
		lblGPS_Start_Init.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblGPS_Start_Init);
		
		txtGPS_INIT_START = new JTextField();
		txtGPS_INIT_START.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtGPS_INIT_START);

		
		chckbxGPS_INIT_START = new javax.swing.JCheckBox("");
		pnlRow7.add(chckbxGPS_INIT_START);
		checkBoxlist.add(chckbxGPS_INIT_START);

		
		JPanel pnlButton = new JPanel(new FlowLayout());
		

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writing runs in a worker so the waits in write() do not block the event thread.
				new javax.swing.SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						write();
						return null;
					}
				}.execute();
            }
        });
		pnlButton.add(btnWrite);

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The worker gets a back-reference to this frame instead of a constructor
				// argument, so the field must be set before execute() starts it.
				ReadSwingWorker readSwingWorker = new ReadSwingWorker();
				readSwingWorker.parametersFrame=ParametersFrame.this;
		        readSwingWorker.execute();
            }
        });
		pnlButton.add(btnRead);

		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				select();                                  
            }
        });
		pnlButton.add(btnSelect);

		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90, 25));
		btnDeselect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deselect();                                  
            }
        });
		pnlButton.add(btnDeselect);

		
		
		// Each panel spans one cell in column 0. The order of these calls, with their y values,
		// sets the top-to-bottom order of the rows.
		addComponent(pnlRow1, 0,0, 1, 1);
		addComponent(pnlRow2, 0,1, 1, 1);
		addComponent(pnlRow3, 0,2, 1, 1);
		addComponent(pnlRow5, 0,3, 1, 1);
		addComponent(pnlRow6, 0,4, 1, 1);
		addComponent(pnlRow7, 0,5, 1, 1);
		addComponent(pnlButton, 0,6, 1, 1);

	}

	/**
	 * Zero cell weights leave all resizing to the layout's column and row weights. Fill BOTH
	 * stretches each panel across its cell, and a 2-pixel inset separates neighbouring panels.
	 */
	private void addComponent(JComponent component,int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2,2,2,2),0,0));
	}
	
	/**
	 * Synchronized because wait() needs the frame's monitor. For each checked field, in the fixed
	 * order below, it queues an EEPROM read with null data and a READ_ operation type, so
	 * commandNotification knows which field the reply belongs to. Each field waits up to 10 s for
	 * a reply, so with all sixteen checked and no replies the call can take 160 s.
	 */
	public synchronized void read() 
	{
		try {
			if (chckbxSerialNumber.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_SERIAL_NUMBER(),2 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_SERIALNUMBER,this));		
				// wait releases the monitor, so the synchronized commandNotification can run and
				// call notify. This thread holds the monitor from queueing until the wait starts,
				// so a reply delivered on another thread blocks until the wait has begun and is
				// not missed. If no reply comes, the wait ends after 10000 ms and the next field
				// is queued anyway.
				wait(10000);
			}
			
			if (chckbxCalibrationDate.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_CALIB_DATE(),4 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_DATACALIBRAZIONE,this));		
				wait(10000);
			}
			
			if (chckbxOperatore.isSelected()){
				// The numeric argument after the address (40 here, 2 or 4 or 1 elsewhere) is the
				// same for each field in read() and write().
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_OPERATORE(),40 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_OPERATORE,this));		
				wait(10000);
			}

			if (chckbxLocalita.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_LOCALITA(),40 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LOCALITA,this));		
				wait(10000);
			}

			if (chckbxBLUETOOTH.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_BLUETOOTH(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BLUETOOTH,this));		
				wait(10000);
			}
			
			if (chckbxFLOW_MAX.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_FLOW_MAX(),2 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MAX,this));		
				wait(10000);
			}
			
			if (chckbxFLOW_MIN.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_FLOW_MIN(),2 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MIN,this));		
				wait(10000);
			}
			
			if (chckbxGPS.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS,this));		
				wait(10000);
			}
			
			if (chckbxGPS_RAPP_ID.isSelected()){
				// The GPS_RAPID row is read with the READ_GPS_DECIMATION type, and
				// commandNotification routes that type back into txtGPS_RAPP_ID.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_RAPP_ID(),4 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_DECIMATION,this));		
				wait(10000);
			}
			
			if (chckbxGPS_LOGACTIVE.isSelected()){
				// The row labelled GPS_LOGACTIVE reads the instrument's log-address entry, and its
				// reply comes back as READ_GPS_LOGADDRESS.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_LOGADDRESS(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGADDRESS,this));		
				wait(10000);
			}
			
			if (chckbxGPS_LOGPAGE.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_LOGPAGE(),4 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGPAGE,this));		
				wait(10000);
			}

			if (chckbxVISU.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_PAKI(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_PAKI,this));		
				wait(10000);
			}
			
			if (chckbxABSREL.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_ABSREL(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ABSREL,this));		
				wait(10000);
			}

			if (chckbxBuzMod.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_BuzMod(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BUZMOD,this));		
				wait(10000);
			}
			
			if (chckbxLanguage.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_LANGUAGE(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LANGUAGE,this));		
				wait(10000);
			}

			if (chckbxGPS_INIT_START.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_INIT_START(),1 ,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_INIT_START,this));		
				wait(10000);
			}
			

			
		} catch (InterruptedException e) {
			// An interrupt during any wait ends the whole application with status 1, so the stack
			// trace line after it does not run.
			System.exit(1);
			e.printStackTrace();
		}
		 
	}



	/**
	 * Only checks every box in checkBoxlist; nothing is read or written until a button starts
	 * read() or write().
	 */
	public void select() 
	{
		for (int i=0;i<checkBoxlist.size();i++){
			checkBoxlist.get(i).setSelected(true);
		}
	}

	/**
	 * The reverse of select(): it unchecks all boxes, after which read() and write() queue
	 * nothing.
	 */
	public void deselect() 
	{
		for (int i=0;i<checkBoxlist.size();i++){
			checkBoxlist.get(i).setSelected(false);
		}
	}

	/**
	 * Mirrors read() for writing. Each checked field's text is converted by the matching
	 * parameters setter, and the returned value becomes the Call's data. Every call is tagged
	 * FUNCTION_TYPE.WRITE, which no case in commandNotification handles, so a reply only wakes
	 * this thread and changes no field. The order differs slightly from read(): GPS is written
	 * after the log page.
	 */
	public synchronized void write() 
	{
		try {
			if (chckbxSerialNumber.isSelected()){
				// The conversion runs while this Call's arguments are evaluated, before anything
				// is queued for this field, so its result also stays in the shared parameters
				// object.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_SERIAL_NUMBER(),2 ,parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}

			if (chckbxCalibrationDate.isSelected()){
				// The calibration date is built from three separate text fields, day, month and
				// year, that together fill one 4-unit entry.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_CALIB_DATE(),4 ,parameters.setEEP_CALIB_DATE(txtDay.getText(),txtMonth.getText(),txtYear.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}

			if (chckbxOperatore.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_OPERATORE(),40 ,parameters.setEEP_OPERATORE(txtOperatore.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}

			if (chckbxLocalita.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_LOCALITA(),40 ,parameters.setEEP_LOCALITA(txtLocalita.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
			if (chckbxBLUETOOTH.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_BLUETOOTH(),1 ,parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
			if (chckbxFLOW_MAX.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_FLOW_MAX(),2 ,parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}

			if (chckbxFLOW_MIN.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_FLOW_MIN(),2 ,parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
			if (chckbxGPS_RAPP_ID.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_RAPP_ID(),4 ,parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}

			if (chckbxGPS_LOGACTIVE.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_LOGADDRESS(),1 ,parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
			if (chckbxGPS_LOGPAGE.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_LOGPAGE(),4 ,parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
			if (chckbxGPS.isSelected()){
				// GPS is placed later here than in read(); the order of writes to the instrument
				// follows the order of these blocks.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS(),1 ,parameters.setEEP_GPS(txtGPS.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
			if (chckbxVISU.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_PAKI(),1 ,parameters.setEEP_VIS(txtVISU.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			if (chckbxABSREL.isSelected()){
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_ABSREL(),1 ,parameters.setEEP_ABSREL(txtABSREL.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}

			if (chckbxBuzMod.isSelected()){
				// The buzzer value uses the setter named setEEP_buz_mod, whose spelling differs
				// from the other setters.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_BuzMod(),1 ,parameters.setEEP_buz_mod(txtBuzMod.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
			if (chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0){
				// The selected position in the combo is sent as the language code, so the item
				// order in comboLanguage must match the codes the instrument expects. The
				// placeholder set as the initial item is not in the list, so the index is -1 and
				// nothing is sent until the user picks an entry.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_LANGUAGE(),1 ,parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}

			if (chckbxGPS_INIT_START.isSelected()){
				// Last write in the sequence. After its wait ends, write() returns and the worker
				// thread started by the write button finishes.
				protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_GPS_INIT_START(),1 ,parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(10000);
			}
			
		} catch (InterruptedException e) {
			// As in read(), an interrupt ends the application with status 1 before the stack trace
			// is printed.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/* 
	 * events from queue management, after the reading from the instrument
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {

		// Synchronized so it can call notify on the monitor that read() or write() waits on. It
		// runs only after the waiting thread has released the monitor by calling wait.
		try {
			
			// On a bad connection, a bad license or a timeout no field is touched, but the notify
			// below still runs, so the waiting read or write goes on at once instead of waiting
			// out its 10 s.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
				
				// Dispatches on the operation type given when the Call was built. WRITE and any
				// other type without a case fall to default and only lead to the notify.
				switch (event.getOpType()){

				
				case READ_SERIALNUMBER:
					// The setter turns the raw reply into stored form, and the getter gives the
					// text shown; the same setter name encodes text in write().
					parameters.setEEP_SERIAL_NUMBER(event.getData());
					txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
					break;

				case READ_DATACALIBRAZIONE:
					parameters.setEEP_CALIB_DATE(event.getData());
					// One reply fills the three date fields through separate day, month and year
					// getters.
					txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
					txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
					txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
					
					break;
				
				case READ_SWVERSION:
					// The version is stored on the instrument object, not in parameters. The minor
					// field shows getSwVersion and the main field shows getSwRelease.
					protheoOneV2LM1PTA2T.setSoftware_ReleaseVersion(event.getData());
					txtMinorSwVersion.setText(protheoOneV2LM1PTA2T.getSwVersion());
					txtMainSwVersion.setText(protheoOneV2LM1PTA2T.getSwRelease());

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
					// The decimation reply fills the GPS_RAPID field, matching the read queued for
					// chckbxGPS_RAPP_ID.
					parameters.setEEP_GPS_RAPP_ID(event.getData());
					txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
					break;

				case READ_GPS_LOGADDRESS:
					parameters.setEEP_GPS_LOGADDRESS(event.getData());
					// The log-address reply goes into the field labelled GPS_LOGACTIVE.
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
					
				case READ_ABSREL:
					parameters.setEEP_ABSREL(event.getData());
					txtABSREL.setText(parameters.getEEP_ABSREL());
					break;

				// Integer.decode accepts decimal, 0x hexadecimal or leading-zero octal text. With
				// the seven entries, a stored "2" selects the third entry, and "9" is not less
				// than 7 and selects entry 0. Non-numeric text throws and is handled by the catch
				// below.
				case READ_LANGUAGE:
					parameters.setEEP_LANGUAGE(event.getData());
					// unknown language codes fall back to the first entry
					if (Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount()){
						comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
					}
					else {
						comboLanguage.setSelectedIndex(0);
					}

					break;
					
				case READ_BUZMOD:
					parameters.setEEP_buz_mod(event.getData());
					txtBuzMod.setText(parameters.getEEP_buz_mod());
					break;

				case READ_GPS_INIT_START:
					parameters.setEEP_GPS_INIT_START(event.getData());
					txtGPS_INIT_START.setText(parameters.getEEP_GPS_INIT_START());
					break;
				// Write replies and unhandled read types end here with nothing to display.
				default:
				}	
		
			}
			// Wakes the read() or write() thread waiting on this frame, so the next checked field
			// is queued without waiting out the full timeout.
			notify();
		} catch (Exception e) {
			// Any exception from decoding or displaying a reply is printed, and notify still runs
			// so the waiting thread is released early rather than after 10 s.
			e.printStackTrace();
			notify();
		}
	}
	

}
