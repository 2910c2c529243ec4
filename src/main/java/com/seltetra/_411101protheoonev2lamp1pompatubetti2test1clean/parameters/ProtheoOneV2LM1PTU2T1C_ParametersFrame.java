/*
 * Builds a fixed-size Swing window in which each instrument setting gets a label, a text box (a
 * combo box for the language) and a checkbox, and copies the checked settings between those
 * widgets and the instrument's EEPROM. The read and write passes go through the checkboxes in a
 * fixed order. For each checked one they queue one Call on the instrument, with this frame as
 * listener, and then wait up to ten seconds on the frame's monitor. commandNotification shares
 * that monitor: it copies returned values through the shared parameters object into the widgets
 * and calls notify so the pass moves on. The select-all and deselect-all buttons act on the list
 * of field checkboxes.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.parameters;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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
 * The frame is its own command listener. Every Call it queues names this frame, so replies come
 * back through commandNotification, and the synchronized read, write and commandNotification
 * methods all hand off through this object's monitor.
 */
public class ProtheoOneV2LM1PTU2T1C_ParametersFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Every Call is queued on this instrument and built from its product code, its HUreadEEPROM_BE
	 * or HUwriteEEPROM_BE command and its per-field EEP address getters.
	 */
	ProtheoOneV2LM1PTU2T1C								protheoOneV2LM1PTU2T1C;
	/**
	 * Holds the conversion state for both directions. write asks it for the payload of each text
	 * box, and commandNotification stores each reply in it and shows what its getters return, so a
	 * field's setter and getter must agree on format.
	 */
	ProtheoOneV2LM1PTU2T1C_Parameters					parameters 					= new ProtheoOneV2LM1PTU2T1C_Parameters();
	/**
	 * Each field checkbox is added here as it is built. select and deselect walk only this list,
	 * so a new field's checkbox must be added to it to be reached by the bulk buttons.
	 */
	ArrayList<JCheckBox>								checkBoxlist;

	private JTextField									txtSerialNumber;
	private JTextField									txtDay;
	private JTextField									txtMonth;
	private JTextField									txtYear;
	private JTextField									txtMainSwVersion;
	private JTextField									txtMinorSwVersion;
	private JTextField									txtLocalita;
	private JTextField									txtOperatore;
	private JTextField									txtGPS;
	private JTextField									txtBLUETOOTH;
	private JTextField									txtGPS_LOGACTIVE;
	private JTextField									txtGPS_LOGPAGE;
	private JTextField									txtGPS_RAPP_ID;
	private JTextField									txtGPS_INIT_START;
	private JTextField									txtFLOW_MIN;
	private JTextField									txtFLOW_MAX;
	private JTextField									txtVISU;
	private JTextField									txtABSREL;
	private JTextField									txtBuzMod;
	
	private JCheckBox									chckbxSerialNumber;
	private JCheckBox									chckbxFLOW_MIN;
	private JCheckBox									chckbxFLOW_MAX;
	private JCheckBox									chckbxLocalita;
	private JCheckBox									chckbxOperatore;
	private JCheckBox									chckbxGPS;
	private JCheckBox									chckbxBLUETOOTH;
	private JCheckBox									chckbxGPS_LOGACTIVE;
	private JCheckBox									chckbxGPS_RAPP_ID;
	private JCheckBox									chckbxGPS_INIT_START;
	private JCheckBox									chckbxGPS_LOGPAGE;
	private JCheckBox									chckbxCalibrationDate;
	private JCheckBox									chckbxVISU;
	private JCheckBox									chckbxABSREL;
	private JCheckBox									chckbxBuzMod;
	/**
	 * The items are built in a fixed order, so inserting or reordering entries shifts which
	 * language every stored code shows and which code write sends.
	 */
	private JComboBox<String>							comboLanguage;
	private JCheckBox									chckbxLanguage;
	/**
	 * Supplies the instrument and the logged-in user that is stamped on every Call.
	 */
	private SeltetraApplication							application;

	/**
	 * Takes the instrument from the application, sizes and centres the window, builds the field
	 * rows and wires the four buttons. It queues nothing, so the boxes stay empty until a read
	 * reply arrives.
	 */
	public ProtheoOneV2LM1PTU2T1C_ParametersFrame(SeltetraApplication application)
	{
		// DISPOSE_ON_CLOSE releases only this window; closing it does not stop a read or write
		// pass already running on another thread.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;

		// The cast throws ClassCastException when the application holds a different instrument
		// type, so the frame can only be built for this instrument.
		protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();

		this.setSize(new Dimension(700, 310));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 700x310 window. On a 1920x1080 screen, x = (1920 - 700) / 2 = 610 and
		// y = (1080 - 310) / 2 = 385.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout24 = new GridBagLayout();
		// Seven 25-pixel rows hold the six field panels and the button panel. The eighth entry
		// keeps its default 0, and its row weight of 1.0 takes any leftover height so the used
		// rows stay packed at the top.
		int[] rowHeights = new int[8];
		// 0
		rowHeights[0] = 25;
		// 1
		rowHeights[1] = 25;
		// 2
		rowHeights[2] = 25;
		// 3
		rowHeights[3] = 25;
		// 4
		rowHeights[4] = 25;
		// 5
		rowHeights[5] = 25;
		// 6
		rowHeights[6] = 25;

		gridBagLayout24.rowHeights = rowHeights;
		// A single column with weight 1.0, combined with fill BOTH in addComponent, stretches
		// every row panel across the full window width.
		gridBagLayout24.columnWeights = new double[] { 1.0 };
		gridBagLayout24.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout24.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout24);

		checkBoxlist = new ArrayList<JCheckBox>();

		// Each row is a left-aligned FlowLayout panel, so its widgets keep their preferred sizes
		// and appear left to right in the order they are added.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);
		txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);

		// The checkbox after a field marks that field for the next read or write pass; an
		// unchecked field is queued by neither.
		chckbxSerialNumber = new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);

		// The version boxes have no checkbox. Only the READ_SWVERSION case in commandNotification
		// fills them, and write has no step that sends them.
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

		// One checkbox covers all three date boxes: write passes day, month and year together in a
		// single Call, and one reply fills all three.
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
		
		// This label only reserves 50 pixels at the end of the row.
		JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));
		pnlRow3.add(lblph1);

		// The numbers in the panel variable names do not set position. The addComponent calls at
		// the end place pnlRow5, pnlRow6 and pnlRow7 in grid rows 3, 4 and 5.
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
		
		// the selected index is the language code stored on the instrument
		comboLanguage = new JComboBox<String>(new String [] {SeltetraApplication.getInstance().getStringTranslation("Italiano"), SeltetraApplication.getInstance().getStringTranslation("Tedesco"), SeltetraApplication.getInstance().getStringTranslation("Inglese"),
				SeltetraApplication.getInstance().getStringTranslation("Francese"), SeltetraApplication.getInstance().getStringTranslation("Spagnolo"), SeltetraApplication.getInstance().getStringTranslation("Olandese"), SeltetraApplication.getInstance().getStringTranslation("Polacco")});
		// Preselects a prompt item that is not in the list, so getSelectedIndex returns -1 until
		// the user picks a language. Until then, write skips the language field even when its
		// checkbox is checked.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		
		pnlRow7.add(comboLanguage);

		chckbxLanguage = new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);
		
		JLabel lblGPS_Start_Init = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_Start_Init"));
		lblGPS_Start_Init.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblGPS_Start_Init);
		txtGPS_INIT_START = new JTextField();
		txtGPS_INIT_START.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtGPS_INIT_START);

		chckbxGPS_INIT_START = new JCheckBox("");
		pnlRow7.add(chckbxGPS_INIT_START);
		checkBoxlist.add(chckbxGPS_INIT_START);
		
		JPanel pnlButton = new JPanel(new FlowLayout());


		// Runs write() on a background thread, so the waits for each selected field do not
		// freeze the Swing event thread.
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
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
		btnRead.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// A new worker is made for each click and is given this frame through its
				// parametersFrame field before execute is called.
				ReadSwingWorker readSwingWorker = new ReadSwingWorker();
				readSwingWorker.parametersFrame = ProtheoOneV2LM1PTU2T1C_ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);

		// select and deselect only change checkbox states and queue nothing; the next read or
		// write pass acts on them.
		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				select();
			}
		});
		pnlButton.add(btnSelect);

		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90, 25));
		btnDeselect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				deselect();
			}
		});
		pnlButton.add(btnDeselect);


		// The arguments are grid column, grid row, width and height in cells. All panels sit in
		// column 0 at rows 0 to 6, and row 7 stays empty to absorb spare height.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow5, 0, 3, 1, 1);
		addComponent(pnlRow6, 0, 4, 1, 1);
		addComponent(pnlRow7, 0, 5, 1, 1);
		addComponent(pnlButton, 0, 6, 1, 1);
		
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Component weights of 0.0 leave sizing to the layout's column and row weights. The
		// NORTHWEST anchor with BOTH fill and 2-pixel insets makes each panel fill its cell, less
		// a 2-pixel margin.
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Reads each checked field in turn: it queues a Call with a null payload and that field's
	 * READ_ tag, then waits on this monitor for commandNotification. The wait ends on notify or
	 * after 10 s, whether the reply succeeds, fails or never comes, and then the next checked
	 * field is sent. A pass can therefore take up to ten seconds per checked field; three checked
	 * fields with no device answering take about 30 seconds.
	 */
	public synchronized void read()
	{
		try
		{
			if (chckbxSerialNumber.isSelected()) // tipo 2 ai
			{
				// The number after the address matches the number passed by the same field's call
				// in write, so change both together. Each field's READ_ tag tells
				// commandNotification which box to fill.
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_SERIAL_NUMBER(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
				// wait releases the monitor so the synchronized commandNotification can run on the
				// replying thread. When it calls notify, this returns and the next checkbox is
				// tested; after 10000 ms without a notify it returns anyway.
				wait(10000);
			}

			if (chckbxCalibrationDate.isSelected()) // tipo 4 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_CALIB_DATE(), 4, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
				wait(10000);
			}
			
			if (chckbxOperatore.isSelected()) // tipo 40 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_OPERATORE(), 40, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
				wait(10000);
			}
			
			if (chckbxLocalita.isSelected()) // tipo 40 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_LOCALITA(), 40, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
				wait(10000);
			}
						
			if (chckbxBLUETOOTH.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_BLUETOOTH(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
				wait(10000);
			}
		
			if (chckbxFLOW_MAX.isSelected()) // tipo 2 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_FLOW_MAX(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
				wait(10000);
			}
						
			if (chckbxFLOW_MIN.isSelected()) // tipo 2 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_FLOW_MIN(), 2, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
				wait(10000);
			}
			
			if (chckbxGPS.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
				wait(10000);
			}
			
			// The GPS_RAPP_ID address is read under the READ_GPS_DECIMATION tag, and
			// commandNotification maps that tag back to txtGPS_RAPP_ID, so the tag and its case
			// must change together.
			if (chckbxGPS_RAPP_ID.isSelected()) // tipo 4 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_RAPP_ID(), 4, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
				wait(10000);
			}
			
			// The box labelled GPS_LOGACTIVE is read from the GPS_LOGADDRESS address under
			// READ_GPS_LOGADDRESS, the tag whose case fills txtGPS_LOGACTIVE.
			if (chckbxGPS_LOGACTIVE.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_LOGADDRESS(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
				wait(10000);
			}
			
			if (chckbxGPS_LOGPAGE.isSelected()) // tipo 4 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_LOGPAGE(), 4, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
				wait(10000);
			}
			
			// The VISU checkbox reads the PAKI address under READ_PAKI, whose case stores the
			// value through setEEP_VIS.
			if (chckbxVISU.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_PAKI(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
				wait(10000);
			}
			
			if (chckbxABSREL.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_ABSREL(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
				wait(10000);
			}
			
			if (chckbxBuzMod.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_BuzMod(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
				wait(10000);
			}
			
			// The language reply is shown by selecting a combo item, not as text.
			if (chckbxLanguage.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_LANGUAGE(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
				wait(10000);
			}
			
			if (chckbxGPS_INIT_START.isSelected()) // tipo 1 ai
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_INIT_START(), 1, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_INIT_START, this));
				wait(10000);
			}
			
			
			
		}
		catch (InterruptedException e)
		{
			// An interrupt during any wait ends the whole process with exit status 1, not just
			// this pass.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Checks every box in checkBoxlist, so the next read or write covers every registered field.
	 */
	public void select()
	{
		for (int index = 0; index < checkBoxlist.size(); index++)
			checkBoxlist.get(index).setSelected(true);
	}

	/**
	 * Clears every box; a read or write started afterwards queues no calls and returns at once.
	 */
	public void deselect()
	{
		for (int index = 0; index < checkBoxlist.size(); index++)
			checkBoxlist.get(index).setSelected(false);
	}

	/**
	 * Writes each checked field with the same wait/notify rhythm as read, but builds the payload
	 * from the box text through the parameters setters and tags every Call as WRITE. Because all
	 * write replies share that one tag, commandNotification falls to its default branch and only
	 * notifies. The boxes are not refreshed, so a read is needed to see what the instrument kept.
	 * Fields go in this method's own order, where GPS comes later than in read.
	 */
	public synchronized void write()
	{
		try
		{
			if (chckbxSerialNumber.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_SERIAL_NUMBER(), 2, parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxCalibrationDate.isSelected())
			{
				// The three date boxes are passed as separate strings to one setter, which returns
				// the single payload for the calibration-date address.
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_CALIB_DATE(), 4, parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxOperatore.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_OPERATORE(), 40, parameters.setEEP_OPERATORE(txtOperatore.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxLocalita.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_LOCALITA(), 40, parameters.setEEP_LOCALITA(txtLocalita.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxBLUETOOTH.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_BLUETOOTH(), 1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxFLOW_MAX.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_FLOW_MAX(), 2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxFLOW_MIN.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_FLOW_MIN(), 2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxGPS_RAPP_ID.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_RAPP_ID(), 4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxGPS_LOGACTIVE.isSelected())
			{
				// The text of the box labelled GPS_LOGACTIVE goes to the GPS_LOGADDRESS address,
				// the same address read uses to fill it.
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_LOGADDRESS(), 1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxGPS_LOGPAGE.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_LOGPAGE(), 4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			
			if (chckbxGPS.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS(), 1, parameters.setEEP_GPS(txtGPS.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
	
			if (chckbxVISU.isSelected())
			{
				// The VISU box is written to the PAKI address through setEEP_VIS, the same pair
				// commandNotification uses for READ_PAKI.
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_PAKI(), 1, parameters.setEEP_VIS(txtVISU.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxABSREL.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_ABSREL(), 1, parameters.setEEP_ABSREL(txtABSREL.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxBuzMod.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_BuzMod(), 1, parameters.setEEP_buz_mod(txtBuzMod.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			// The index test skips the language while the prompt item is still shown, because
			// getSelectedIndex is -1 then.
			if (chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0)
			{
				// The index is sent as decimal text. For example, picking the third item sends
				// "2", and a stored value that getEEP_LANGUAGE returns as "2" selects that item
				// again on read.
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_LANGUAGE(), 1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			
			if (chckbxGPS_INIT_START.isSelected())
			{
				protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_GPS_INIT_START(), 1, parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
						
		}
		catch (InterruptedException e)
		{
			// As in read, an interrupt during any wait ends the whole process with exit status 1.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Callback for every Call this frame queued. It takes the same monitor as read and write, so
	 * it enters while they are inside wait, and every path ends with notify to wake the pass.
	 * Replies flagged as bad connection, bad license or timeout leave all boxes unchanged.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event)
	{
		try
		{
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				// Each READ_ tag leads back to the boxes of the field that requested it.
				// parameters keeps the decoded value, and the box shows what the matching getter
				// returns.
				switch (event.getOpType())
				{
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
					// read has no step that queues this tag. When such an event arrives, the
					// release data goes to the instrument object; the main box shows getSwRelease
					// and the minor box shows getSwVersion.
					case READ_SWVERSION:
						protheoOneV2LM1PTU2T1C.setSoftware_ReleaseVersion(event.getData());
						txtMinorSwVersion.setText(protheoOneV2LM1PTU2T1C.getSwVersion());
						txtMainSwVersion.setText(protheoOneV2LM1PTU2T1C.getSwRelease());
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
					case READ_ABSREL:
						parameters.setEEP_ABSREL(event.getData());
						txtABSREL.setText(parameters.getEEP_ABSREL());
						break;
					case READ_LANGUAGE:
						parameters.setEEP_LANGUAGE(event.getData());
						// Integer.decode accepts decimal, 0x hex or leading-zero octal text. An
						// in-range value selects that item: "3" selects the fourth, while "9" is
						// not below the 7 items and falls back to index 0. Text that decode cannot
						// parse throws NumberFormatException, which the catch below handles.
						if (Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount())comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
						else comboLanguage.setSelectedIndex(0);
						break;
					case READ_BUZMOD:
						parameters.setEEP_buz_mod(event.getData());
						txtBuzMod.setText(parameters.getEEP_buz_mod());
						break;
					case READ_GPS_INIT_START:
						parameters.setEEP_GPS_INIT_START(event.getData());
						txtGPS_INIT_START.setText(parameters.getEEP_GPS_INIT_START());
						break;
					// WRITE acknowledgements and any other tag land here and change nothing before
					// the notify.
					default:
						break;
				}
			}
			// Wakes the read or write waiting on this monitor, so it sends the next field without
			// sitting out the rest of its ten seconds.
			notify();
		}
		catch (Exception e)
		{
			// Any failure while updating, such as an unparsable language value, is printed and
			// still followed by notify, so the waiting pass is not held for the full ten seconds.
			e.printStackTrace();
			notify();
		}
	}

}
