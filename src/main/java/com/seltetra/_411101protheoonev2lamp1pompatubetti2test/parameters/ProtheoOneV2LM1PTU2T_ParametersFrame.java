/*
 * Provides a Swing window that reads and writes a fixed set of instrument EEPROM parameters, one
 * checked field at a time. A read or write pass walks the check boxes in a fixed order. For each
 * checked field it queues one Call on the instrument, with this frame as the listener, and then
 * waits on the frame's own monitor for up to 10 seconds. commandNotification is synchronized on
 * the same frame. It decodes a read result into the shared parameters object and the matching text
 * field, then calls notify to release the waiting pass. Writes go the other way: each field's text
 * is encoded through a parameters setter before it is queued.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.parameters;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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
 * Implements ICommandEventListener so the frame can be passed as the last argument of every Call
 * it queues. The frame instance is also the lock that read, write and commandNotification share.
 */
public class ProtheoOneV2LM1PTU2T_ParametersFrame extends JFrame implements ICommandEventListener {
    /**
     * Set once in the constructor by casting the application's current instrument, so opening this
     * frame with any other instrument type throws ClassCastException. It supplies the product
     * code, the EEPROM read/write operation and every EEPROM location used below.
     */
    ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
    /**
     * Converts between text-field strings and device data in both directions. Only write and
     * commandNotification touch it, and both are synchronized on this frame, so its access is
     * serialized.
     */
    ProtheoOneV2LM1PTU2TParameters parameters=new ProtheoOneV2LM1PTU2TParameters();

    /**
     * Holds every check box in the order it was added (16 in all); select and deselect are its
     * only users.
     */
    ArrayList<JCheckBox> checkBoxlist;

    private JTextField txtSerialNumber;
    private JTextField txtDay;
    private JTextField txtMonth;
    private JTextField txtYear;
    /**
     * The two version fields have no check box. Only a READ_SWVERSION notification fills them, and
     * write never sends them.
     */
    private JTextField txtMainSwVersion;
    private JTextField txtMinorSwVersion;
    private JTextField txtLocalita;
    private JTextField txtOperatore;
    private JTextField txtGPS;
    private JTextField txtBLUETOOTH;
    /**
     * Despite its name, this field is read and written at the instrument's EEP_GPS_LOGADDRESS
     * location with the READ_GPS_LOGADDRESS operation.
     */
    private JTextField txtGPS_LOGACTIVE;
    private JTextField txtGPS_LOGPAGE;
    /**
     * Paired with the EEP_GPS_RAPP_ID location; its read uses the READ_GPS_DECIMATION operation
     * type.
     */
    private JTextField txtGPS_RAPP_ID;
    private JTextField txtGPS_INIT_START;

    private JTextField txtFLOW_MIN;
    private JTextField txtFLOW_MAX;
    /**
     * Uses the EEP_PAKI location and READ_PAKI operation, and is converted by the parameters
     * setEEP_VIS/getEEP_VIS pair.
     */
    private JTextField txtVISU;
    private JTextField txtABSREL;
    private JTextField txtBuzMod;

    private JCheckBox chckbxSerialNumber;
    private JCheckBox chckbxFLOW_MIN;
    private JCheckBox chckbxFLOW_MAX;
    private JCheckBox chckbxLocalita;
    private JCheckBox chckbxOperatore;
    private JCheckBox chckbxGPS;
    private JCheckBox chckbxBLUETOOTH;
    private JCheckBox chckbxGPS_LOGACTIVE;
    private JCheckBox chckbxGPS_RAPP_ID;
    private JCheckBox chckbxGPS_INIT_START;
    private JCheckBox chckbxGPS_LOGPAGE;
    private JCheckBox chckbxCalibrationDate;
    private JCheckBox chckbxVISU;
    private JCheckBox chckbxABSREL;
    private JCheckBox chckbxBuzMod;

    /**
     * The selected index itself is the stored language value, so the item order set in the
     * constructor must match the device's numbering.
     */
    private JComboBox<String> comboLanguage;
    private JCheckBox chckbxLanguage;

    /**
     * Kept to supply the logged-in user to every Call built by read and write.
     */
    private SeltetraApplication application;

    public ProtheoOneV2LM1PTU2T_ParametersFrame(SeltetraApplication application){
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);//close only this window
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application=application;

        protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();

        // The size is fixed here and resizing is disabled below, so the rows laid out at 25 px
        // height must fit in 310 px.
        setSize(new Dimension(700, 310));
        //center the jframe on screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the fixed-size frame: on a 1920x1080 screen, x = (1920 - 700) / 2 = 610 and y =
        // (1080 - 310) / 2 = 385.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);

        setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Seven 25 px rows hold the six field panels and the button panel. The eighth row has
        // height 0 and weight 1.0, so it absorbs any leftover height and keeps the panels packed
        // at the top.
        gridBagLayout.rowHeights = new int[] {25,25,25,25,25,25,25,0};
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.rowWeights = new double[]{0.0,0.0,0.0,0.0,0.0,0.0,0.0,1.0};
        // A single column of minimum width 0 and weight 1.0, so each row panel stretches across
        // the whole window.
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        // Must exist before the first check box is created below, because each one is appended to
        // it as it is built.
        checkBoxlist=new ArrayList<>();

        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
        lblSerialNumber.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(lblSerialNumber);

        txtSerialNumber = new JTextField();
        txtSerialNumber.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(txtSerialNumber);

        // Each check box is left unlabeled and sits directly after the field it controls. Checking
        // it includes that field in the next read or write pass.
        chckbxSerialNumber=new JCheckBox("");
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

        // Day, month and year are three separate fields but share one check box. They are combined
        // into a single 4-length EEPROM value on write and split back out on read.
        txtDay = new JTextField();

        txtDay.setPreferredSize(new Dimension(40, 25));
        pnlRow1.add(txtDay);

        txtMonth = new JTextField();
        txtMonth.setPreferredSize(new Dimension(40, 25));
        pnlRow1.add(txtMonth);

        txtYear = new JTextField();
        txtYear.setPreferredSize(new Dimension(60, 25));
        pnlRow1.add(txtYear);

        chckbxCalibrationDate=new JCheckBox("");
        pnlRow1.add(chckbxCalibrationDate);
        checkBoxlist.add(chckbxCalibrationDate);

        JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblFlowMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
        lblFlowMin.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(lblFlowMin);

        txtFLOW_MIN = new JTextField();
        txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(txtFLOW_MIN);

        chckbxFLOW_MIN=new JCheckBox("");
        pnlRow2.add(chckbxFLOW_MIN);
        checkBoxlist.add(chckbxFLOW_MIN);

        JLabel lblFlowMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
        lblFlowMax.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(lblFlowMax);

        txtFLOW_MAX = new JTextField();
        txtFLOW_MAX.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(txtFLOW_MAX);

        chckbxFLOW_MAX=new JCheckBox("");
        pnlRow2.add(chckbxFLOW_MAX);
        checkBoxlist.add(chckbxFLOW_MAX);

        JLabel lblBLUETOOTH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
        lblBLUETOOTH.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(lblBLUETOOTH);

        txtBLUETOOTH = new JTextField();
        txtBLUETOOTH.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(txtBLUETOOTH);

        chckbxBLUETOOTH=new JCheckBox("");
        pnlRow2.add(chckbxBLUETOOTH);
        checkBoxlist.add(chckbxBLUETOOTH);


        JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblLocalita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
        lblLocalita.setPreferredSize(new Dimension(90, 25));
        pnlRow3.add(lblLocalita);

        txtLocalita = new JTextField();
        txtLocalita.setPreferredSize(new Dimension(150, 25));
        pnlRow3.add(txtLocalita);

        chckbxLocalita=new JCheckBox("");
        pnlRow3.add(chckbxLocalita);
        checkBoxlist.add(chckbxLocalita);

        JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
        lblOperatore.setPreferredSize(new Dimension(90, 25));
        pnlRow3.add(lblOperatore);

        txtOperatore = new JTextField();
        txtOperatore.setPreferredSize(new Dimension(150, 25));
        pnlRow3.add(txtOperatore);

        chckbxOperatore=new JCheckBox("");
        pnlRow3.add(chckbxOperatore);
        checkBoxlist.add(chckbxOperatore);

        // Empty fixed-width label used only as a 50 px spacer at the end of this row.
        JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
        lblph1.setPreferredSize(new Dimension(50, 25));
        pnlRow3.add(lblph1);



        JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblGps = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
        lblGps.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(lblGps);

        txtGPS = new JTextField();
        txtGPS.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(txtGPS);

        chckbxGPS=new JCheckBox("");
        pnlRow5.add(chckbxGPS);
        checkBoxlist.add(chckbxGPS);

        JLabel lblGpsActive = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
        lblGpsActive.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(lblGpsActive);

        txtGPS_LOGACTIVE = new JTextField();
        txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(txtGPS_LOGACTIVE);

        chckbxGPS_LOGACTIVE=new JCheckBox("");
        pnlRow5.add(chckbxGPS_LOGACTIVE);
        checkBoxlist.add(chckbxGPS_LOGACTIVE);

        JLabel lblGpsLogPage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
        lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(lblGpsLogPage);

        txtGPS_LOGPAGE = new JTextField();
        txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(txtGPS_LOGPAGE);

        chckbxGPS_LOGPAGE=new JCheckBox("");
        pnlRow5.add(chckbxGPS_LOGPAGE);
        checkBoxlist.add(chckbxGPS_LOGPAGE);


        JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblGpsRapID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
        lblGpsRapID.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(lblGpsRapID);

        txtGPS_RAPP_ID = new JTextField();
        txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(txtGPS_RAPP_ID);

        chckbxGPS_RAPP_ID=new JCheckBox("");
        pnlRow6.add(chckbxGPS_RAPP_ID);
        checkBoxlist.add(chckbxGPS_RAPP_ID);

        JLabel lblVis = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
        lblVis.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(lblVis);

        txtVISU = new JTextField();
        txtVISU.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(txtVISU);

        chckbxVISU=new JCheckBox("");
        pnlRow6.add(chckbxVISU);
        checkBoxlist.add(chckbxVISU);

        JLabel lblBuzEnable = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
        lblBuzEnable.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(lblBuzEnable);

        txtBuzMod = new JTextField();
        txtBuzMod.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(txtBuzMod);

        chckbxBuzMod=new JCheckBox("");
        pnlRow6.add(chckbxBuzMod);
        checkBoxlist.add(chckbxBuzMod);

        JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
        lblAbsRel.setPreferredSize(new Dimension(90, 25));
        pnlRow7.add(lblAbsRel);
        txtABSREL = new JTextField();
        txtABSREL.setPreferredSize(new Dimension(90, 25));
        pnlRow7.add(txtABSREL);

        chckbxABSREL=new JCheckBox("");
        pnlRow7.add(chckbxABSREL);
        checkBoxlist.add(chckbxABSREL);

        JLabel lblLanguage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
        lblLanguage.setPreferredSize(new Dimension(90, 25));
        pnlRow7.add(lblLanguage);
        // Seven entries, indices 0 to 6. write stores the index (for example Francese is 3), and a
        // READ_LANGUAGE notification selects by the same index, so reordering this list changes
        // which language each stored value means.
        comboLanguage=new JComboBox<>(new String[]{SeltetraApplication.getInstance().getStringTranslation("Italiano"), SeltetraApplication.getInstance().getStringTranslation("Tedesco"),SeltetraApplication.getInstance().getStringTranslation("Inglese"),SeltetraApplication.getInstance().getStringTranslation("Francese"),SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),SeltetraApplication.getInstance().getStringTranslation("Olandese"),SeltetraApplication.getInstance().getStringTranslation("Polacco")});
        // Sets the model selection to a prompt string that is not one of the items, so
        // getSelectedIndex returns -1 until the user or a read picks a real language.
        comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
        comboLanguage.setPreferredSize(new Dimension(90, 25));
        pnlRow7.add(comboLanguage);

        chckbxLanguage=new JCheckBox("");
        pnlRow7.add(chckbxLanguage);
        checkBoxlist.add(chckbxLanguage);

        JLabel lblGPS_Start_Init = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_Start_Init"));
        lblGPS_Start_Init.setPreferredSize(new Dimension(90, 25));
        pnlRow7.add(lblGPS_Start_Init);
        txtGPS_INIT_START = new JTextField();
        txtGPS_INIT_START.setPreferredSize(new Dimension(90, 25));
        pnlRow7.add(txtGPS_INIT_START);

        chckbxGPS_INIT_START=new JCheckBox("");
        pnlRow7.add(chckbxGPS_INIT_START);
        checkBoxlist.add(chckbxGPS_INIT_START);

        JPanel pnlButton = new JPanel(new FlowLayout());

        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Each click starts a new thread, so the 10 s waits inside write never block the
                // Swing event thread. Because write is synchronized, a second click or a
                // concurrent read waits for the running pass to finish.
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
                // A fresh worker is built on every click and handed this frame through its
                // parametersFrame field before execute starts it.
                ReadSwingWorker readSwingWorker=new ReadSwingWorker();
                readSwingWorker.parametersFrame=ProtheoOneV2LM1PTU2T_ParametersFrame.this;
                readSwingWorker.execute();
            }
        });
        pnlButton.add(btnRead);

        JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
        btnSelect.setPreferredSize(new Dimension(90, 25));
        btnSelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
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

        // Panels occupy grid rows 0 to 6 in this order, so pnlRow5 sits in row 3 directly below
        // pnlRow3.
        addComponent(pnlRow1, 0, 0,1, 1);
        addComponent(pnlRow2, 0, 1,1, 1);
        addComponent(pnlRow3, 0, 2,1, 1);

        addComponent(pnlRow5, 0, 3,1, 1);
        addComponent(pnlRow6, 0, 4,1, 1);
        addComponent(pnlRow7, 0, 5,1, 1);
        addComponent(pnlButton, 0, 6,1, 1);

    }

    /**
     * Places a component at grid cell (x, y). Wx and Wy become gridwidth and gridheight, and every
     * call passes 1. Fill BOTH with 2 px insets makes each row panel cover its cell.
     */
    private void addComponent(JComponent component, int x, int y,int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }


    /**
     * Queues one EEPROM read for each checked field in the order of the if blocks below. After
     * each one it waits up to 10 s on this frame's monitor for commandNotification. wait releases
     * the monitor, so the notification can enter. It ends either on notify or on timeout, and in
     * both cases the next field is queued.
     */
    public synchronized void read(){
        try {
            if(chckbxSerialNumber.isSelected()) {
                // The fifth argument is a per-field length: 2 for serial number and flows, 4 for
                // calibration date, GPS_RAPP_ID and GPS_LOGPAGE, 40 for operator and location, and
                // 1 for the rest. The data argument is null because a read sends no payload. The
                // FUNCTION_TYPE chooses the switch case that decodes the reply.
                protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_SERIAL_NUMBER(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER,this));
                // The monitor is held from queuing until this wait, so a notification arriving on
                // another thread blocks until the wait releases it. A reply therefore cannot slip
                // in between queuing and waiting.
                wait(10000);
            }
            if(chckbxCalibrationDate.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_CALIB_DATE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE,this));
            wait(10000);
            }
            if(chckbxOperatore.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_OPERATORE(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE,this));
            wait(10000);
            }
            if(chckbxLocalita.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_LOCALITA(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA,this));
            wait(10000);
            }
            if(chckbxBLUETOOTH.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_BLUETOOTH(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH,this));
            wait(10000);
            }
            if(chckbxFLOW_MAX.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_FLOW_MAX(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX,this));
            wait(10000);
            }
            if(chckbxFLOW_MIN.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_FLOW_MIN(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN,this));
            wait(10000);
            }


            if(chckbxGPS.isSelected()) {
            // In read, GPS comes right after the flow values; in write it comes after GPS_LOGPAGE.
            // The queue order follows the order of the if blocks in each method.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS,this));
            wait(10000);
            }
            if(chckbxGPS_RAPP_ID.isSelected()) {
            // Reads the 4-length EEP_GPS_RAPP_ID location. The reply arrives as
            // READ_GPS_DECIMATION and fills txtGPS_RAPP_ID.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_RAPP_ID(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION,this));
            wait(10000);
            }
            if(chckbxGPS_LOGACTIVE.isSelected()) {
            // The GPS_LOGACTIVE check box reads the 1-length EEP_GPS_LOGADDRESS location, and the
            // reply arrives as READ_GPS_LOGADDRESS.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_LOGADDRESS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS,this));
            wait(10000);
            }
            if(chckbxGPS_LOGPAGE.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_LOGPAGE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE,this));
            wait(10000);
            }
            if(chckbxVISU.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_PAKI(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI,this));
            wait(10000);
            }
            if(chckbxABSREL.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_ABSREL(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL,this));
            wait(10000);
            }
            if(chckbxBuzMod.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_BuzMod(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD,this));
            wait(10000);
            }
            if(chckbxLanguage.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_LANGUAGE(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE,this));
            wait(10000);
            }
            if(chckbxGPS_INIT_START.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_INIT_START(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_INIT_START,this));
            wait(10000);
            }
        }catch (InterruptedException e){
            // If the thread is interrupted during any wait, the whole JVM exits with status 1, not
            // just this pass.
            System.exit(1);
            e.printStackTrace();
        }

    }
    /**
     * Checks all 16 boxes, so the next read or write pass touches every field.
     */
    public void select(){
        for (int i = 0; i <checkBoxlist.size() ; i++) {
            checkBoxlist.get(i).setSelected(true);
        }
    }
    /**
     * Unchecks all 16 boxes; a read or write pass started afterwards queues nothing.
     */
    public void deselect(){
        for (int i = 0; i <checkBoxlist.size() ; i++) {
            checkBoxlist.get(i).setSelected(false);
        }
    }
    /**
     * Same protocol as read(). It queues one write for each checked field and waits up to 10 s for
     * commandNotification before it queues the next. The button runs it on a background thread, so
     * the waits do not freeze the Swing event thread.
     */
    public synchronized void write(){
        try {
        if(chckbxSerialNumber.isSelected()) {
            // For writes, the data argument is the value returned by the matching parameters
            // setter, fed with the field's current text. The length argument matches the one read
            // uses for the same location. Every write is tagged FUNCTION_TYPE.WRITE, so
            // commandNotification treats its reply only as the signal to notify.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_SERIAL_NUMBER(),2, parameters.setEEP_SERIAL_NUMBER( txtSerialNumber.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxCalibrationDate.isSelected()) {
            // The three date fields are passed together to a single setter and sent as one
            // 4-length write to EEP_CALIB_DATE.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_CALIB_DATE(),4, parameters.setEEP_CALIB_DATE(txtDay.getText(),txtMonth.getText(),txtYear.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxOperatore.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_OPERATORE(),40, parameters.setEEP_OPERATORE(txtOperatore.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxLocalita.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_LOCALITA(),40, parameters.setEEP_LOCALITA(txtLocalita.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxBLUETOOTH.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_BLUETOOTH(),1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxFLOW_MAX.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_FLOW_MAX(),2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxFLOW_MIN.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_FLOW_MIN(),2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }

        if(chckbxGPS_RAPP_ID.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_RAPP_ID(),4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxGPS_LOGACTIVE.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_LOGADDRESS(),1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxGPS_LOGPAGE.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_LOGPAGE(),4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxGPS.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS(),1, parameters.setEEP_GPS(txtGPS.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxVISU.isSelected()) {
            // The VIS field is written to the EEP_PAKI location through setEEP_VIS, which mirrors
            // the READ_PAKI path.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_PAKI(),1, parameters.setEEP_VIS(txtVISU.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxABSREL.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_ABSREL(),1, parameters.setEEP_ABSREL(txtABSREL.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxBuzMod.isSelected()) {
            // The buzzer field goes through setEEP_buz_mod to the 1-length EEP_BuzMod location.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_BuzMod(),1, parameters.setEEP_buz_mod(txtBuzMod.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        if(chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex()>=0) {
            // Writes the combo's index as a decimal string, for example "Inglese" gives "2". The
            // constructor selects a placeholder string that is not in the list, and JComboBox
            // reports index -1 for it until the user picks a language. In that state the language
            // is skipped.
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_LANGUAGE(),1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            // Skipped along with its call when no language is selected, so an unselected combo
            // adds no 10 s wait.
            wait(10000);
        }
        if(chckbxGPS_INIT_START.isSelected()) {
            protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_GPS_INIT_START(),1, parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
            wait(10000);
        }
        }catch (InterruptedException e){
            System.exit(1);
            e.printStackTrace();
        }

    }
    /**
     * Called once for each completed Call; this frame was passed as the listener. On a clean reply
     * to a read, the raw data is stored in parameters (or in the instrument, for the software
     * version), and the matching field is filled from the decoded value. notify then wakes the
     * read or write pass that is blocked on this frame's monitor.
     */
    @Override
    public synchronized void commandNotification(CommandEvent event){
            try {
                // A reply flagged as bad connection, bad license or timeout leaves every field
                // unchanged but still reaches notify below, so the waiting pass moves on without
                // waiting out its 10 s.
                if (!(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())) {
                    // Write replies carry WRITE, which matches no case here, so they only trigger
                    // the notify.
                    switch (event.getOpType()) {
                        case READ_SERIALNUMBER:
                            parameters.setEEP_SERIAL_NUMBER(event.getData());
                            txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
                            break;
                        case READ_DATACALIBRAZIONE:{
                            parameters.setEEP_CALIB_DATE(event.getData());
                            txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
                            txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
                            txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
                            break;
                        }
                        // The version is stored on the instrument rather than in parameters.
                        // getSwVersion fills the minor field and getSwRelease fills the main one.
                        case READ_SWVERSION:
                            protheoOneV2LM1PTU2T.setSoftware_ReleaseVersion(event.getData());
                            txtMinorSwVersion.setText(protheoOneV2LM1PTU2T.getSwVersion());
                            txtMainSwVersion.setText(protheoOneV2LM1PTU2T.getSwRelease());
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
                        // The GPS_RAPP_ID read reports back under this operation type.
                        case READ_GPS_DECIMATION:
                            parameters.setEEP_GPS_RAPP_ID(event.getData());
                            txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
                            break;
                        // The GPS_LOGACTIVE check box's read reports back under this operation
                        // type.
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
                            // Integer.decode also accepts a "0x" or "#" hex prefix and a sign.
                            // Values at or above the combo's size select index 0. A value that
                            // cannot be parsed throws, and the catch below handles it.
                            if(Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount()){
                                // For example, "5" selects Olandese and "-1" clears the selection.
                                // A value below -1 makes setSelectedIndex throw
                                // IllegalArgumentException, which the catch below handles.
                                comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
                            }else {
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
                    }
                }
                // notify is called on every path, including ignored and failed replies. Only one
                // pass can be waiting at a time, because read and write both hold this monitor
                // until they wait.
                notify();
            }catch (Exception e){
                e.printStackTrace();
                // Any exception during decoding, such as an unparsable language value, still
                // notifies. The waiting pass is released immediately, and the field keeps whatever
                // it held before.
                notify();
            }


    }
}
