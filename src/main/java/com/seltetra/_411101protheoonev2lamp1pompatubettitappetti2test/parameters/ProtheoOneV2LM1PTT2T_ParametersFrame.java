/*
 * Builds a fixed-size window of rows, each a label, a text field and a check box, for reading and
 * writing EEPROM parameters of the ProtheoOneV2LM1PTT2T instrument taken from the application. The
 * write button runs write() in a SwingWorker. The read button starts a
 * ProtheoOneV2LM1PTT2T_ReadSwingWorker and hands it this frame. For each ticked box, read() or
 * write() queues one Call on the instrument and then waits on the frame's monitor.
 * commandNotification, synchronized on the same monitor, copies a read result through the shared
 * parameters object into the matching text field or combo box, then calls notify() to release the
 * waiting method.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.parameters;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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
import javax.swing.WindowConstants;

/**
 * The frame is both the lock and the listener. It is passed as the last argument of every Call and
 * implements ICommandEventListener, and its synchronized methods hand results to one another
 * through wait() and notify() on itself.
 */
public class ProtheoOneV2LM1PTT2T_ParametersFrame extends JFrame implements ICommandEventListener {
    /**
     * Instrument obtained in the constructor. Every Call is queued on it, and it supplies the
     * product code, the EEPROM read and write codes and the location getter for each parameter.
     */
    ProtheoOneV2LM1PTT2T              protheoOneV2LM1PTT2T;
    /**
     * One shared conversion object. Called with field text, its setEEP_* methods return the data
     * for a write Call. Called with event data, they store it so the matching getEEP_* getters can
     * return it as text.
     */
    ProtheoOneV2LM1PTT2TParameters    parameters = new ProtheoOneV2LM1PTT2TParameters();
    private JTextField                txtSerialNumber;
    private JTextField                txtDay;
    private JTextField                txtMonth;
    private JTextField                txtYear;
    /**
     * The two version fields have no check box. They are filled only when a READ_SWVERSION
     * notification arrives, from the instrument's getSwRelease and getSwVersion.
     */
    private JTextField                txtMainSwVersion;
    private JTextField                txtMinorSwVersion;
    private JTextField                txtLocalita;
    private JTextField                txtOperatore;
    private JTextField                txtGPS;
    private JTextField                txtBLUETOOTH;
    /**
     * Field for the GPS_LOGACTIVE row. It is read and written through the instrument's
     * GPS_LOGADDRESS location and the READ_GPS_LOGADDRESS event type.
     */
    private JTextField                txtGPS_LOGACTIVE;
    private JTextField                txtGPS_LOGPAGE;
    /**
     * Field for the GPS_RAPP_ID row. read() requests it with the READ_GPS_DECIMATION type, and
     * commandNotification maps that type back to this field.
     */
    private JTextField                txtGPS_RAPP_ID;
    private JTextField                txtGPS_INIT_START;
    private JTextField                txtFLOW_MIN;
    private JTextField                txtFLOW_MAX;
    /**
     * Field for the VISU row. It uses the instrument's PAKI location, the READ_PAKI type and the
     * parameters methods named EEP_VIS.
     */
    private JTextField                txtVISU;
    private JTextField                txtABSREL;
    private JTextField                txtBuzMod;
    private JCheckBox                 chckbxSerialNumber;
    private JCheckBox                 chckbxFLOW_MIN;
    private JCheckBox                 chckbxFLOW_MAX;
    private JCheckBox                 chckbxLocalita;
    private JCheckBox                 chckbxOperatore;
    private JCheckBox                 chckbxGPS;
    private JCheckBox                 chckbxBLUETOOTH;
    private JCheckBox                 chckbxGPS_LOGACTIVE;
    private JCheckBox                 chckbxGPS_RAPP_ID;
    private JCheckBox                 chckbxGPS_INIT_START;
    private JCheckBox                 chckbxGPS_LOGPAGE;
    private JCheckBox                 chckbxCalibrationDate;
    private JCheckBox                 chckbxVISU;
    private JCheckBox                 chckbxABSREL;
    private JCheckBox                 chckbxBuzMod        ;
    /**
     * The index of the selected entry, not its translated text, is what write() sends and what a
     * READ_LANGUAGE result restores.
     */
    private JComboBox<String>         comboLanguage;
    private JCheckBox                 chckbxLanguage; 
    /**
     * Application passed to the constructor. It supplies the logged user placed in every Call and
     * the instrument cast below.
     */
    private SeltetraApplication         application;
    /**
     * Holds every check box of the window in the order they are added. select() and deselect()
     * walk only this list, so a new box must be added here too if it is to follow those buttons.
     */
    ArrayList<JCheckBox>              checkBoxlist;

    /**
     * Lays out seven rows of controls in a one-column GridBagLayout and wires the four buttons.
     * Nothing is sent to the instrument until a button is pressed.
     */
    public ProtheoOneV2LM1PTT2T_ParametersFrame(final SeltetraApplication application) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException if the application's instrument is of another type,
        // so the frame can only be opened for this instrument.
        protheoOneV2LM1PTT2T=(ProtheoOneV2LM1PTT2T) application.getInstrumentFromApplication();
        setSize(new Dimension(700, 310));
        // Centres the fixed 700 by 310 window on the screen. On a 1920 by 1080 screen, x = (1920 -
        // 700) / 2 = 610 and y = (1080 - 310) / 2 = 385.
        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = getSize().width;
        final int h = getSize().height;
        final int x = (dim.width - w) / 2;
        final int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
		// There are eight rows: seven of 25 pixels for the panels, and a last one of height 0 and
		// weight 1.0 that takes any spare vertical space so the panels stay at the top. The single
		// column has weight 1.0 so each panel gets the full width.
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
        // The list must exist before the first check box is added to it just below.
        checkBoxlist = new ArrayList<JCheckBox>();
        // Each row is a left-aligned FlowLayout panel whose children are sized by their preferred
        // sizes, so a row wraps if its widths add up to more than the frame.
        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Label and button texts are translation keys passed through getStringTranslation, so the
        // text shown follows the application's language.
        JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
        lblSerialNumber.setPreferredSize(new Dimension(90, 25));
        
        txtSerialNumber = new JTextField();
        txtSerialNumber.setPreferredSize(new Dimension(90, 25));
        
        
        chckbxSerialNumber = new JCheckBox("");
        pnlRow1.add(lblSerialNumber);
        pnlRow1.add(txtSerialNumber);
        pnlRow1.add(chckbxSerialNumber);
        checkBoxlist.add(chckbxSerialNumber);
        JLabel lblVersion=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
        lblVersion.setPreferredSize(new Dimension(90,25));
        pnlRow1.add(lblVersion);
        // The version fields sit in the first row for display. No check box follows them, and
        // write() never reads their text.
        txtMainSwVersion=new JTextField();
        txtMainSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMainSwVersion);	
		txtMinorSwVersion=new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMinorSwVersion);
        JLabel lblCalibration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
        lblCalibration.setPreferredSize(new Dimension(60, 25));
        pnlRow1.add(lblCalibration);
        // Day, month and year share the single calibration check box. write() passes the three
        // texts together, and one READ_DATACALIBRAZIONE result fills all three.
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
        // An empty label 50 pixels wide that only pads the end of the third row.
        JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
        lblph1.setPreferredSize(new Dimension(50, 25));
        pnlRow3.add(lblph1);
		
		// This panel goes to grid row 3, directly below the third row's panel at grid row 2.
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
     // ========================================language ===================================================
        JLabel lblLanguage = new JLabel(
                SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
        lblLanguage.setPreferredSize(
                new Dimension(90, 25));
        pnlRow7.add(
                lblLanguage);
         // The positions 0 to 6 of these entries are the values exchanged with the instrument.
         // write() sends the selected index, so reordering or inserting entries changes both what
         // is written and which entry a READ_LANGUAGE result selects.
         comboLanguage = new JComboBox<String>(
                new String[] {
                        SeltetraApplication.getInstance().getStringTranslation("Italiano"),
                        SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
                        SeltetraApplication.getInstance().getStringTranslation("Inglese"),
                        SeltetraApplication.getInstance().getStringTranslation("Francese"),
                        SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
                        SeltetraApplication.getInstance().getStringTranslation("Olandese"),
                        SeltetraApplication.getInstance().getStringTranslation("Polacco") });
         // Setting the model's item directly shows a prompt that is not among the entries, so
         // getSelectedIndex() returns -1 unless its translation equals an entry. write() then
         // skips the language until the user picks one.
         comboLanguage.getModel().setSelectedItem(
                SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
        comboLanguage.setPreferredSize(
                new Dimension(90, 25));
        pnlRow7.add(
                comboLanguage);
        // This box guards the combo box rather than a text field. write() also requires a chosen
        // entry before it sends the language.
        chckbxLanguage =  new JCheckBox("");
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
		// The buttons share a centred FlowLayout panel in the last used grid row.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite=new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		// A new worker is created per press, because a SwingWorker can run only once. A second
		// press while a write is still waiting starts another worker, which can enter write() once
		// the first one's wait() releases the frame's monitor.
		btnWrite.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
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
        JButton btnRead=new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
        btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
            	// A fresh worker per press, since a SwingWorker can be executed only once. The
            	// frame is assigned before execute(), so the worker already has it when it starts.
            	ProtheoOneV2LM1PTT2T_ReadSwingWorker readSwingWorker = new ProtheoOneV2LM1PTT2T_ReadSwingWorker();
            	readSwingWorker.parametersFrame=ProtheoOneV2LM1PTT2T_ParametersFrame.this;
                readSwingWorker.execute();
            }
        });
        pnlButton.add(btnRead);
        JButton btnSelect=new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
        btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                // Runs on the event thread and only changes the ticks. The next read or write acts
                // on them.
                select();
            }
        });
        pnlButton.add(btnSelect);
        JButton btnDeselect=new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
        btnDeselect.setPreferredSize(new Dimension(90, 25));
		btnDeselect.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                deselect();
            }
        });
        pnlButton.add(btnDeselect);
        // Places the panels in grid rows 0 to 6 of column 0, each spanning one cell.
        addComponent(pnlRow1,0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlRow3, 0, 2, 1, 1);
        addComponent(pnlRow5, 0, 3, 1, 1);
        addComponent(pnlRow6, 0, 4, 1, 1);
        addComponent(pnlRow7, 0, 5, 1, 1);
        addComponent(pnlButton, 0, 6, 1, 1);
        		
	}
	/**
	 * Places a component at grid cell (x, y), spanning Wx columns and Wy rows, anchored top-left
	 * and filling its cell both ways with a 2-pixel margin. The component weights are 0, so spare
	 * space is shared out by the layout's own row and column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(
                x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

	// Each selected request waits up to 10 s for commandNotification before the next one is queued.
	public synchronized void read() {
		// Sends the ticked requests one at a time in a fixed order, serial number first and
		// GPS_Start_Init last, whatever their order on screen. wait() releases the frame's
		// monitor, which lets the synchronized commandNotification run and notify. If no
		// notification arrives, wait returns after 10 s and the next request is queued anyway, so
		// with all 16 boxes ticked and no replies the call lasts about 160 s.
		try {
            if (chckbxSerialNumber.isSelected()) {
                // Read Calls carry null data and a READ_* type that commandNotification switches
                // on. The byte argument for each location is the same value write() uses for that
                // location: 2 here, 4 for the calibration date, 40 for operator and locality, and
                // 1 for most flags.
                protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(),
                        protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_SERIAL_NUMBER(), (byte) 2,
                        null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
				// A notification from another thread cannot slip in between queuing and waiting,
				// because it needs the monitor that this method holds until wait() releases it.
				wait(10000);
			}
            if (chckbxCalibrationDate.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_CALIB_DATE(),
                        (byte) 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
				wait(10000);
			}
            if (chckbxOperatore.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_OPERATORE(),
                        (byte) 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
				wait(10000);
			}
            if (chckbxLocalita.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_LOCALITA(),
                        (byte) 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
				wait(10000);
			}
            if (chckbxBLUETOOTH.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_BLUETOOTH(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
				wait(10000);
			}
            if (chckbxFLOW_MAX.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_FLOW_MAX(),
                        (byte) 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
				wait(10000);
			}
            if (chckbxFLOW_MIN.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_FLOW_MIN(),
                        (byte) 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
				wait(10000);
			}
            if (chckbxGPS.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
				wait(10000);
			}
            if (chckbxGPS_RAPP_ID.isSelected()) {
				// The GPS_RAPP_ID box reads with type READ_GPS_DECIMATION. commandNotification
				// routes that type back to txtGPS_RAPP_ID.
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_RAPP_ID(),
                        (byte) 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
				wait(10000);
			}
            if (chckbxGPS_LOGACTIVE.isSelected()) {
				// The GPS_LOGACTIVE box reads the GPS_LOGADDRESS location, and the result arrives
				// as READ_GPS_LOGADDRESS.
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_LOGADDRESS(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
				wait(10000);
			}
            if (chckbxGPS_LOGPAGE.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_LOGPAGE(),
                        (byte) 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
				wait(10000);
			}
            if (chckbxVISU.isSelected()) {
				// The VISU box reads the PAKI location, and the result arrives as READ_PAKI and is
				// stored through setEEP_VIS.
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_PAKI(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
				wait(10000);
			}
            if (chckbxABSREL.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_ABSREL(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
				wait(10000);
			}
            if (chckbxBuzMod.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_BuzMod(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
				wait(10000);
			}
            // The language is read whether or not an entry is chosen in the combo box, and the
            // result replaces the current selection.
            if (chckbxLanguage.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_LANGUAGE(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
				wait(10000);
			}		
            if (chckbxGPS_INIT_START.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_INIT_START(),
                        (byte) 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_INIT_START, this));
				wait(10000);
			}			
			
		} catch (InterruptedException e) {
			// An interrupt during any wait ends the whole application with exit status 1 instead
			// of returning to the frame.
			System.exit(1);
			e.printStackTrace();
		}
	}
	
	/**
	 * Ticks every box in checkBoxlist, including the language box. Only the ticks change; no
	 * request is sent.
	 */
	public void select() {
		for (int i = 0; i < checkBoxlist.size(); i++) {
			checkBoxlist.get(i).setSelected(true);
		}
	}
	
	/**
	 * Clears every box in checkBoxlist, so a following read or write sends nothing.
	 */
	public void deselect() {
		for (int i = 0; i < checkBoxlist.size(); i++) {
			checkBoxlist.get(i).setSelected(false);
		}
	}

	/**
	 * Sends each ticked field's current text, converted by the parameters setter, in a fixed order
	 * that differs from read(): the GPS_RAPP_ID, GPS_LOGACTIVE and GPS_LOGPAGE writes come before
	 * the GPS write. Every write Call uses FUNCTION_TYPE.WRITE, which commandNotification handles
	 * only in its default branch. A reply therefore just wakes this method without changing any
	 * field. Text is taken exactly as typed.
	 */
	public synchronized void write() {
		try {			
			if (chckbxSerialNumber.isSelected()) {
				// Unlike read(), each write Call carries the converted text as its data, with the
				// same location and byte argument that read() uses.
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_SERIAL_NUMBER(),
                        (byte) 2, parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxCalibrationDate.isSelected()) {
				// The calibration date is built from three separate texts in the order day, month,
				// year and sent as one Call with the byte argument 4.
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(),
                        protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_CALIB_DATE(), (byte) 4,
                        parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()),
                        application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);

			}
            if (chckbxOperatore.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_OPERATORE(),
                        (byte) 40, parameters.setEEP_OPERATORE(txtOperatore.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxLocalita.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_LOCALITA(),
                        (byte) 40, parameters.setEEP_LOCALITA(txtLocalita.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxBLUETOOTH.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_BLUETOOTH(),
                        (byte) 1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxFLOW_MAX.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_FLOW_MAX(),
                        (byte) 2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxFLOW_MIN.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_FLOW_MIN(),
                        (byte) 2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxGPS_RAPP_ID.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_RAPP_ID(),
                        (byte) 4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxGPS_LOGACTIVE.isSelected()) {
				// The GPS_LOGACTIVE text is converted by setEEP_GPS_LOGADDRESS and written to the
				// GPS_LOGADDRESS location.
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_LOGADDRESS(),
                        (byte) 1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxGPS_LOGPAGE.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_LOGPAGE(),
                        (byte) 4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxGPS.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS(), (byte) 1,
                        parameters.setEEP_GPS(txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxVISU.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_PAKI(),
                        (byte) 1, parameters.setEEP_VIS(txtVISU.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxABSREL.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_ABSREL(),
                        (byte) 1, parameters.setEEP_ABSREL(txtABSREL.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            if (chckbxBuzMod.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_BuzMod(),
                        (byte) 1, parameters.setEEP_buz_mod(txtBuzMod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
            }
            // The language is written only when the box is ticked and an entry is chosen. The
            // entry's index becomes a decimal string, so choosing the entry built from "Tedesco",
            // at index 1, sends setEEP_LANGUAGE("1").
            if (chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_LANGUAGE(), (byte) 1,
                         parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxGPS_INIT_START.isSelected()) {
				protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_GPS_INIT_START(), (byte) 1,
                        parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
		} catch (InterruptedException e) {
			System.exit(1);
			e.printStackTrace();
		}
	}

    /**
     * Handles each command result. From another thread it can enter only while read() or write()
     * is inside wait(), or while neither holds the frame's monitor. Results flagged as a bad
     * connection, a bad license or a time-out change nothing, yet still reach notify(), so the
     * waiting method moves on at once instead of sitting out its 10 s.
     */
    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // Only when all three flags are clear is the data trusted and copied into parameters
            // and the widgets.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                switch (event.getOpType()) {
                    case READ_SERIALNUMBER:
                        // Each case first stores the data in parameters and then shows the
                        // getter's text, so the field displays the parameters' form of the value
                        // rather than the raw data.
                        parameters.setEEP_SERIAL_NUMBER(event.getData());
                        txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
                        break;
                    case READ_DATACALIBRAZIONE:
                        // The date data is stored once and then split by three getters into the
                        // day, month and year fields.
                        parameters.setEEP_CALIB_DATE(event.getData());
                        txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
                        txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
                        txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
                        break;
                    // The software version goes to the instrument, not to parameters. The minor
                    // field shows getSwVersion and the main field shows getSwRelease.
                    case READ_SWVERSION:
                        protheoOneV2LM1PTT2T.setSoftware_ReleaseVersion(event.getData());
                        txtMinorSwVersion.setText(protheoOneV2LM1PTT2T.getSwVersion());
                        txtMainSwVersion.setText(protheoOneV2LM1PTT2T.getSwRelease());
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
                    // Decimation results fill the GPS_RAPP_ID field, matching the type that read()
                    // assigns to that box.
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
                        // Integer.decode also accepts a leading sign and "0x", "#" or "0" radix
                        // prefixes, so the stored string is read as a number in any of those
                        // forms. Values at or above the number of entries select the first entry
                        // instead.
                        if (Integer.decode(parameters.getEEP_LANGUAGE()) < comboLanguage.getItemCount()) {
                            // For a stored "3", 3 is below the 7 entries, so the entry built from
                            // "Francese" is selected, while "9" falls back to index 0. A negative
                            // value also passes the test: -1 clears the selection, and anything
                            // lower makes setSelectedIndex throw, as does non-numeric text in
                            // Integer.decode. The catch below reports either error.
                            comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
                        } else {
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
                    // Other types, including the FUNCTION_TYPE.WRITE of every write() request,
                    // fall through to notify() without touching any widget.
                    default:
                        break;
                }

            }
            // notify() wakes a single waiting thread. It is called whether or not the result was
            // valid, and the catch below calls it too, so a failure while updating a field still
            // releases the waiter.
            notify();


        } catch (Exception e) { e.printStackTrace(); notify(); }
    }

}
