/*
 * Swing window that reads and writes a set of instrument parameters; each row pairs text fields,
 * or a combo box for the language, with a checkbox, and only checked rows take part. write(),
 * started on its own thread by the write button, turns each checked field's text into a payload
 * through the shared parameters object and queues one Call per field on the instrument, waiting on
 * this frame's monitor after each. read() queues the matching read Calls the same way, and each
 * reply reaches commandNotification(), which stores the data in the parameters object, copies the
 * formatted value back into the field and calls notify() to release the waiting loop. read(),
 * write() and commandNotification() are all synchronized on the frame, so within one read() or
 * write() the requests go out one after another, each moving on either at its reply or after ten
 * seconds.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.parameters;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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
 * Implements ICommandEventListener so that the frame itself can be passed as the last argument of
 * every Call it queues, making its commandNotification() the place where that call's outcome
 * arrives.
 */
public class ProtheoV1LF4PTT2T_ParametersFrame extends JFrame implements ICommandEventListener {
    /**
     * Instrument taken from the application in the constructor; every Call is queued on it, and
     * its getEEP_* getters give the location for each field, the same getter being used for the
     * read and for the write of that field.
     */
    ProtheoV1LF4PTT2T protheo;
    /**
     * Shared by write() and commandNotification(): write() passes the typed text through its
     * setEEP_* methods and uses what they return as the Call payload, while commandNotification()
     * stores reply data through the same setter names and then reads the value back with the
     * matching getter for display.
     */
    ProtheoV1LF4PTT2T_Parameters parameters=new ProtheoV1LF4PTT2T_Parameters();
    /**
     * Every checkbox built in the constructor is appended here in creation order, so select() and
     * deselect() can change all rows without naming each checkbox.
     */
    ArrayList<JCheckBox> checkBoxlist;
    private JTextField txtSerialNumber;
    private JTextField txtDay;
    private JTextField txtMonth;
    private JTextField txtYear;
    /**
     * The two version fields have no checkbox; read() and write() never touch them, and they are
     * filled only by the READ_SWVERSION case of commandNotification().
     */
    private JTextField txtMainSwVersion;
    private JTextField txtMinorSwVersion;
    private JTextField txtLocalita;
    private JTextField txtOperatore;
    private JTextField txtGPS;
    private JTextField txtBLUETOOTH;
    /**
     * Shown in the GPS_LOGACTIVE row, but its value is read and written at getEEP_GPS_LOGADDRESS
     * with READ_GPS_LOGADDRESS and setEEP_GPS_LOGADDRESS.
     */
    private JTextField txtGPS_LOGACTIVE;
    private JTextField txtGPS_LOGPAGE;
    /**
     * Read with FUNCTION_TYPE.READ_GPS_DECIMATION, and that reply case is the one that fills this
     * field.
     */
    private JTextField txtGPS_RAPP_ID;
    private JTextField txtFLOW_MIN;
    private JTextField txtFLOW_MAX;
    private JTextField txtACQUA_MIN;
    private JTextField txtACQUA_MAX;
    /**
     * Its value lives at getEEP_PAKI, is read with READ_PAKI, and goes through
     * setEEP_VIS/getEEP_VIS in the parameters object.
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
    /**
     * One checkbox covers the three calibration fields txtDay, txtMonth and txtYear, which are
     * always read and written together as a single request.
     */
    private JCheckBox chckbxCalibrationDate;
    private JCheckBox chckbxVISU;
    private JCheckBox chckbxABSREL;
    private JCheckBox chckbxBuzMod;
    private JCheckBox chckbxDELTAFILTRO;
    private JCheckBox chckbxLENGHTFILTRO;
    private JCheckBox chckbxNOISETFILTRO;
    private JCheckBox chckbxEEP_PUMPNUMBER;
    /**
     * The selected index, not the displayed text, is what the language read and write use.
     */
    private JComboBox<String> comboLanguage;
    private JCheckBox chckbxLanguage;
    /**
     * Supplies the logged user that is passed into every Call queued by read() and write().
     */
    private SeltetraApplication application;

    /**
     * Builds ten row panels into a one-column GridBagLayout and wires the four buttons; nothing is
     * requested from the instrument here, so every field stays empty until a read reply arrives.
     */
    public ProtheoV1LF4PTT2T_ParametersFrame(SeltetraApplication application) {
        super();
        // Closing disposes only this window instead of ending the application.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application=application;
        // The cast throws ClassCastException if the application's current instrument is of another
        // type, so the frame can only be opened for this instrument.
        protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
        this.setSize(new Dimension(700,400));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the 700 by 400 window: on a 1920 by 1080 screen x = (1920 - 700) / 2 = 610 and y
        // = (1080 - 400) / 2 = 340.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
        this.setResizable(true);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Ten rows of 25 pixels, one per row panel and one for the buttons; the eleventh entry of
        // 0 is never used since only ten rows get components.
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0};
        // Only the tenth row, the button panel, has weight 1.0, so when the window is enlarged the
        // extra height goes under the last parameter row and the rows above keep their 25-pixel
        // height.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        // A single column whose minimum width is 0; its width comes from the panels and the column
        // weight of 1.0 lets it take the whole window width.
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);
        // Must exist before the first row is built, because every checkbox is added to it as soon
        // as it is created.
        checkBoxlist=new ArrayList<JCheckBox>();
        // Each row is a left-aligned FlowLayout panel, and the fixed preferred sizes on labels and
        // fields keep the rows roughly lined up in columns; a narrow window wraps a row's
        // components within that panel.
        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
        lblSerialNumber.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(lblSerialNumber);
        txtSerialNumber = new JTextField();
        txtSerialNumber.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(txtSerialNumber);
        // Checkboxes carry no text; the label before the text field names the row.
        chckbxSerialNumber = new JCheckBox("");
        pnlRow1.add(chckbxSerialNumber);
        checkBoxlist.add(chckbxSerialNumber);
        // The version label is followed by two fields and no checkbox, so this part of row 1 is
        // display only.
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
        // Day, month and year are three separate fields, joined by setEEP_CALIB_DATE in write()
        // and split again by the three getEEP_CALIB_DATE_* getters on a read reply.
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
        // A 50 by 25 filler label at the end of row 3, which holds only two parameters.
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
        // The list order defines the stored number: Italiano is index 0, Tedesco 1, Inglese 2,
        // Francese 3, Spagnolo 4, Olandese 5 and Polacco 6; write() sends the selected index and a
        // read reply selects by index.
        comboLanguage = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("Italiano"),
                SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
                SeltetraApplication.getInstance().getStringTranslation("Inglese"),
                SeltetraApplication.getInstance().getStringTranslation("Francese"),
                SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
                SeltetraApplication.getInstance().getStringTranslation("Olandese"),
                SeltetraApplication.getInstance().getStringTranslation("Polacco")
        });

        // Set on the model rather than on the combo box because JComboBox.setSelectedItem ignores
        // an item that is not in the list when the box is not editable, whereas the default model
        // accepts it, so the prompt text is shown while getSelectedIndex() returns -1.
        comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
        comboLanguage.setPreferredSize(new Dimension(90, 25));
        pnlRow7.add(comboLanguage);
        chckbxLanguage = new JCheckBox("");
        pnlRow7.add(chckbxLanguage);
        checkBoxlist.add(chckbxLanguage);
        JPanel pnlRow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblNoiseFiltro  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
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
        JLabel lblPumpNumber  = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PumpNumber"));
        lblPumpNumber.setPreferredSize(new Dimension(90, 25));
        pnlRow9.add(lblPumpNumber);
        txtEEP_PUMPNUMBER = new JTextField();
        txtEEP_PUMPNUMBER.setPreferredSize(new Dimension(90, 25));
        pnlRow9.add(txtEEP_PUMPNUMBER);
        chckbxEEP_PUMPNUMBER = new JCheckBox("");
        pnlRow9.add(chckbxEEP_PUMPNUMBER);
        checkBoxlist.add(chckbxEEP_PUMPNUMBER);
        // The button panel uses a centred FlowLayout, unlike the left-aligned parameter rows.
        JPanel pnlButton = new JPanel(new FlowLayout());
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        // write() runs on a background thread, so the window keeps responding while each
        // selected write is answered or waits its ten seconds.
        btnWrite.addActionListener(new ActionListener() {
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
        // A new ReadSwingWorker is made on each click and given this frame through its
        // parametersFrame field before execute() is called.
        btnRead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                ReadSwingWorker readSwingWorker=new ReadSwingWorker();
                readSwingWorker.parametersFrame = ProtheoV1LF4PTT2T_ParametersFrame.this;
                readSwingWorker.execute();
            }
        });
        pnlButton.add(btnRead);
        JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
        btnSelect.setPreferredSize(new Dimension(90, 25));
        // select() and deselect() run directly on the event thread, since they only change
        // checkbox states.
        btnSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                 select();
            }
        });
        pnlButton.add(btnSelect);
        JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
        btnDeselect.setPreferredSize(new Dimension(90, 25));
        btnDeselect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                deselect();
            }
        });
        pnlButton.add(btnDeselect);


        // Rows 0 to 8 hold the parameter panels and row 9 the buttons, matching the ten row
        // heights and weights set on the layout.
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
     * Places a component at grid cell (x, y) spanning Wx columns and Wy rows; all callers use one
     * cell in column 0.
     */
    private void addComponent(JComponent component, int x, int y,int Wx,int Wy)
    {
        // Zero weights here leave the stretching to the layout's rowWeights and columnWeights;
        // BOTH fill makes each panel take its whole cell, anchored top-left with a 2-pixel margin
        // on every side.
        getContentPane().add(component,
                new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
    }
    // Each request waits until commandNotification() signals the reply, or up to 10 seconds.
    public synchronized void read()
    {
        try {
            // Every block follows one pattern: queue a read Call with the field's location from
            // the instrument, the count that the write of the same field also uses, a null payload
            // and the FUNCTION_TYPE that commandNotification() switches on, then wait.
            if(chckbxSerialNumber.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
                // wait() releases the frame's monitor so commandNotification() can enter and call
                // notify(); it returns either on that notify or after 10000 ms, and the code does
                // not tell which, so the next request is queued in both cases. With three rows
                // checked and no replies, the loop takes about thirty seconds.
                wait(10000);
            }
            if(chckbxCalibrationDate.isSelected())
            {
                // Both calibration read and write use the count 4, covering all three date fields
                // in one request.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_CALIB_DATE(),4,null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
                wait(10000);
            }
            if(chckbxOperatore.isSelected())
            {
                // Operatore and Localita use the count 40 for both read and write, larger than any
                // other field.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_OPERATORE(),40,null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
                wait(10000);
            }
            if(chckbxLocalita.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LOCALITA(),40,null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
                wait(10000);
            }
            if(chckbxBLUETOOTH.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BLUETOOTH(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
                wait(10000);
            }
            // The read order here, ACQUA before FLOW, differs from the order in write(); each
            // request still waits for its own reply before the next is queued.
            if(chckbxACQUA_MAX.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MAX(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX, this));
                wait(10000);
            }
            if(chckbxACQUA_MIN.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MIN(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN, this));
                wait(10000);
            }
            if(chckbxFLOW_MAX.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MAX(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
                wait(10000);
            }
            if(chckbxFLOW_MIN.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MIN(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
                wait(10000);
            }
            if(chckbxGPS.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
                wait(10000);
            }
            if(chckbxGPS_RAPP_ID.isSelected())
            {
                // The GPS_RAPP_ID row is read with READ_GPS_DECIMATION, the case in
                // commandNotification() that fills txtGPS_RAPP_ID.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(),4,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
                wait(10000);
            }
            if(chckbxGPS_LOGACTIVE.isSelected())
            {
                // The GPS_LOGACTIVE checkbox reads the location given by getEEP_GPS_LOGADDRESS.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
                wait(10000);
            }
            if(chckbxGPS_LOGPAGE.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(),4,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
                wait(10000);
            }
            if(chckbxVISU.isSelected())
            {
                // The VISU row reads the location given by getEEP_PAKI with READ_PAKI.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PAKI(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
                wait(10000);
            }
            if(chckbxABSREL.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ABSREL(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
                wait(10000);
            }
            if(chckbxBuzMod.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BuzMod(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
                wait(10000);
            }
            if(chckbxLanguage.isSelected())
            {
                // The reply is an index that commandNotification() turns into a combo box
                // selection.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LANGUAGE(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
                wait(10000);
            }
            if(chckbxNOISETFILTRO.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_NOISETFILTRO(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_NOISEFILTRO, this));
                wait(10000);
            }
            if(chckbxLENGHTFILTRO.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_LENGTHFILTRO, this));
                wait(10000);
            }
            if(chckbxDELTAFILTRO.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_DELTAFILTRO(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_DELTAFILTRO, this));
                wait(10000);
            }
            if(chckbxEEP_PUMPNUMBER.isSelected())
            {
                // The pump number is always the last request, so when every row is checked the
                // whole read ends after this reply or timeout.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PUMPNUMBER(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_EEP_PUMPNUMBER, this));
                wait(10000);
            }

        } catch (InterruptedException e) {
            // An interrupt while waiting ends the whole Java process with status 1, not only this
            // read.
            System.exit(1);
            e.printStackTrace();
        }
    }
    /**
     * Checks every box in checkBoxlist, so the next read or write covers all rows.
     */
    public void select()
    {
        for(int index=0;index<checkBoxlist.size();index++) {
            checkBoxlist.get(index).setSelected(true);
        }
    }
    /**
     * Clears every box in checkBoxlist; a read or write then queues no requests and returns at
     * once.
     */
    public void deselect()
    {
        for(int index=0;index<checkBoxlist.size();index++) {
            checkBoxlist.get(index).setSelected(false);
        }
    }
    /**
     * Each payload is built from the field's text when its request is queued, so an edit made
     * while an earlier request is waiting is still picked up. Every write uses
     * FUNCTION_TYPE.WRITE, which commandNotification() handles only by calling notify(); no field
     * is refreshed after a write.
     */
    public synchronized void write()
    {
        try {
            // Row order here decides the order of the writes on the instrument; an unchecked row
            // is skipped with no request and no wait.
            if(chckbxSerialNumber.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(),2,parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxCalibrationDate.isSelected())
            {
                // The three date texts are passed together to setEEP_CALIB_DATE, and its return is
                // written as one 4-count request at the calibration location.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_CALIB_DATE(),4, parameters.setEEP_CALIB_DATE(txtDay.getText(),txtMonth.getText(),txtYear.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxOperatore.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_OPERATORE(),40, parameters.setEEP_OPERATORE(txtOperatore.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxLocalita.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LOCALITA(),40, parameters.setEEP_LOCALITA(txtLocalita.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxBLUETOOTH.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BLUETOOTH(),1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            // FLOW is written before ACQUA here, the reverse of the order in read().
            if(chckbxFLOW_MAX.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MAX(),2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxFLOW_MIN.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MIN(),2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxACQUA_MAX.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MAX(),2, parameters.setEEP_ACQUA_MAX(txtACQUA_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxACQUA_MIN.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MIN(),2, parameters.setEEP_ACQUA_MIN(txtACQUA_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }

            // The three GPS log entries are written before txtGPS, again a different order from
            // read().
            if(chckbxGPS_RAPP_ID.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(),4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxGPS_LOGACTIVE.isSelected())
            {
                // The GPS_LOGACTIVE text is written through setEEP_GPS_LOGADDRESS at the
                // getEEP_GPS_LOGADDRESS location.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(),1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxGPS_LOGPAGE.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(),4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxGPS.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS(),1, parameters.setEEP_GPS(txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxVISU.isSelected())
            {
                // The VISU text goes through setEEP_VIS and is written at the getEEP_PAKI
                // location.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PAKI(),1, parameters.setEEP_VIS(txtVISU.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxABSREL.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ABSREL(),1, parameters.setEEP_ABSREL(txtABSREL.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxBuzMod.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BuzMod(),1, parameters.setEEP_buz_mod(txtBuzMod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex()>=0)
            {
                // The combo box index is what gets stored, so the order of the languages in the
                // list must match the numbering the instrument uses. If the placeholder text is
                // still showing, getSelectedIndex returns -1, and the item is not written.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LANGUAGE(),1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxNOISETFILTRO.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_NOISETFILTRO(),2, parameters.setEEP_NOISETFILTRO(txtNOISETFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxLENGHTFILTRO.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(),2, parameters.setEEP_LENGHTFILTRO(txtLENGHTFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxDELTAFILTRO.isSelected())
            {
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_DELTAFILTRO(),2, parameters.setEEP_DELTAFILTRO(txtDELTAFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }
            if(chckbxEEP_PUMPNUMBER.isSelected())
            {
                // Last write in the chain; with every row checked and a silent instrument, write()
                // spends about ten seconds per checked row.
                protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PUMPNUMBER(),1, parameters.setEEP_PUMPNUMBER(txtEEP_PUMPNUMBER.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
                wait(10000);
            }

        } catch (InterruptedException e) {
            // As in read(), an interrupt while waiting ends the whole Java process with status 1.
            System.exit(1);
            e.printStackTrace();
        }
    }


    /**
     * Called with the outcome of each queued Call, holding the frame's monitor so it can notify
     * the read() or write() loop that is waiting.
     */
    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // Data is parsed only when the event reports no bad connection, no bad license and no
            // timeout; otherwise the fields stay unchanged and only notify() runs.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {

                // Each case stores the reply in the parameters object first and then shows the
                // getter's result, so the field displays the parameters object's formatting rather
                // than the raw data.
                switch (event.getOpType()) {
                    case READ_SERIALNUMBER:
                        parameters.setEEP_SERIAL_NUMBER(event.getData());
                        txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
                        break;
                    case READ_DATACALIBRAZIONE:
                        // The calibration reply is stored once and then split into the three date
                        // fields.
                        parameters.setEEP_CALIB_DATE(event.getData());
                        txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
                        txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
                        txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
                        break;
                    // Handled by the instrument object instead of the parameters object: the minor
                    // field shows getSwVersion() and the main field getSwRelease().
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
                        parameters.setEEP_FLOW_MIN(event.getData());
                        txtFLOW_MIN.setText(parameters.getEEP_FLOW_MIN());
                        break;
                    case READ_GPS:
                        parameters.setEEP_GPS(event.getData());
                        txtGPS.setText(parameters.getEEP_GPS());
                        break;
                    // READ_GPS_DECIMATION is the reply to the GPS_RAPP_ID read.
                    case READ_GPS_DECIMATION:
                        parameters.setEEP_GPS_RAPP_ID(event.getData());
                        txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
                        break;
                    // READ_GPS_LOGADDRESS is the reply to the GPS_LOGACTIVE read.
                    case READ_GPS_LOGADDRESS:
                        parameters.setEEP_GPS_LOGADDRESS(event.getData());
                        txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
                        break;
                    case READ_GPS_LOGPAGE:
                        parameters.setEEP_GPS_LOGPAGE(event.getData());
                        txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
                        break;
                    // READ_PAKI is the reply to the VISU read and goes through setEEP_VIS.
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
                        // Integer.decode accepts decimal, 0x hex and leading-zero octal text; for
                        // example "3" selects index 3, Francese, while 9 is not below the seven
                        // entries and falls back to 0, Italiano. Text that does not parse throws,
                        // which the outer catch handles.
                        if(Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount())
                            comboLanguage.setSelectedIndex( Integer.decode(parameters.getEEP_LANGUAGE()));
                        else
                            comboLanguage.setSelectedIndex( 0);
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
                        // DELTAFILTRO and PUMPNUMBER are displayed through their *String getters
                        // rather than getters named like the setter.
                        txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTROString());
                        break;
                    case READ_EEP_PUMPNUMBER:
                        parameters.setEEP_PUMPNUMBER(event.getData());
                        txtEEP_PUMPNUMBER.setText(parameters.getEEP_PUMPNUMBERString());
                        break;
                    // Every WRITE reply lands here, as does any other operation type this frame
                    // does not list.
                    default:
                        break;
                }
            }
            // wakes up read()/write() waiting for this reply
            notify();
        } catch (Exception e) {
            // Parse or display errors are printed and notify() is still called, so the waiting
            // loop moves on at once instead of waiting its full ten seconds.
            e.printStackTrace();
            notify();
        }

    }
}
