/*
 * Shows the instrument's stored settings as text fields, each paired with a check box, and moves
 * the checked ones between the form, the instrument and a key=value file. Read and Write each run
 * on a SwingWorker thread and go through the check boxes in a fixed order. For each checked item
 * they queue a Call on the Metrex instrument, with this frame as listener, then wait up to 1500 ms
 * on the frame's monitor. commandNotification, synchronized on the same frame, stores each reply
 * in the shared Parameters object, fills the field picked by the reply's FUNCTION_TYPE, and calls
 * notify() to release the waiting step. Select ALL, Deselect and the Open/Save menu items work
 * only through the check box list and the name-keyed field map that createComponentMaps builds
 * once every component has been added.
 */
package com.seltetra._411101metrex.parameters;

import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

/**
 * Implementing ICommandEventListener lets the frame pass itself as the last argument of every Call
 * it queues, so each instrument reply comes back into commandNotification on this object. The
 * frame's own monitor is the one lock shared by read(), write() and commandNotification; the two
 * workers never lock anything else that belongs to the frame.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener {

    /**
     * Fetched once in the constructor and used for every request. The product code, each EEPROM
     * address (the getEEP_* getters), the read and write function codes and the command address
     * all come from this object, so the frame has no addresses of its own.
     */
    Metrex instrument;
    /**
     * One Parameters object shared by both directions: write() passes field text to its setters
     * and sends what they return as call data, and commandNotification passes raw replies to the
     * same setters and shows the getters' text. Both paths touch it only while holding the frame's
     * monitor.
     */
    Parameters parameters = new Parameters();
    /**
     * Filled by createComponentMaps with every JCheckBox in the content pane and its nested
     * JPanels: 48 boxes, including chkCalibrationDate inside the date panel and chkLanguage.
     * select() and deselect() act on exactly this list, so a box added outside a JPanel-only
     * nesting would not be reached by them.
     */
    ArrayList<JCheckBox> checkBoxlist;
    /**
     * Keyed by the component name given with setName, and only fields with a name are put here: 45
     * entries. The serial number, the three date fields and the two software fields have no name,
     * and the language combo is not a JTextField, so none of them is saved to or loaded from a
     * file.
     */
    HashMap<String, JTextField> textFieldMap;

    /**
     * Left without a name, so it is kept out of textFieldMap; its value moves only between the
     * form and the instrument, never through the properties file.
     */
    private JTextField txtSerialNumber;
    /**
     * Day, month and year are read from one READ_DATACALIBRAZIONE reply and written as one call,
     * whose data comes from setEEP_CALIB_DATE with all three texts. Their width in columns sets
     * only their preferred size, not how many characters may be typed.
     */
    private JTextField txtDay;
    private JTextField txtMonth;
    private JTextField txtYear;
    /**
     * Disabled and display only, with the release field beside it. Both are filled only by a
     * READ_SWVERSION reply, and neither read() nor write() has a step for them.
     */
    private JTextField txtSwVersion;
    private JTextField txtSwRelease;
    private JTextField txtLocalita;
    private JTextField txtOperatore;
    private JTextField txtGPS;
    private JTextField txtBLUETOOTH;
    private JTextField txtGPS_LOGACTIVE;
    private JTextField txtGPS_LOGPAGE;
    private JTextField txtGPS_RAPP_ID;
    private JTextField txtGPS_INIT_START;
    private JTextField txtFLOW_MIN;
    private JTextField txtFLOW_MAX;
    private JTextField txtVISU;
    private JTextField txtABSREL;
    private JTextField txtBuzMod;
    private JTextField txtPumpPower;
    private JTextField txtLelInVol;
    private JTextField txtCoeffLowTemp;
    private JTextField txtCoeffHighTemp;
    private JTextField txtTempTaratura;
    private JTextField txtSensoriPresenti;
    private JTextField txtProcessiAttivati;
    private JTextField txtSoglia_on_00;
    private JTextField txtSoglia_on_01;
    private JTextField txtSoglia_on_02;
    private JTextField txtSoglia_off_00;
    private JTextField txtSoglia_off_01;
    private JTextField txtSoglia_off_02;
    private JTextField txtSoglia_mis_on_00;
    private JTextField txtSoglia_mis_on_01;
    private JTextField txtSoglia_mis_on_02;
    private JTextField txtSoglia_mis_off_00;
    private JTextField txtSoglia_mis_off_01;
    private JTextField txtSoglia_mis_off_02;
    private JTextField txtSoglia_on_10;
    private JTextField txtSoglia_on_11;
    private JTextField txtSoglia_on_12;
    private JTextField txtSoglia_off_10;
    private JTextField txtSoglia_off_11;
    private JTextField txtSoglia_off_12;
    private JTextField txtSoglia_mis_on_10;
    private JTextField txtSoglia_mis_on_11;
    private JTextField txtSoglia_mis_on_12;
    private JTextField txtSoglia_mis_off_10;
    private JTextField txtSoglia_mis_off_11;
    private JTextField txtSoglia_mis_off_12;
    private JTextField txtLelVolFixing;

    /**
     * Each check box gates both directions for its item: a checked box makes read() clear and
     * fetch the field and makes write() send it. Loading a file changes field text only, so a
     * loaded value reaches the instrument only if its box is also checked.
     */
    private JCheckBox chkSerialNumber;
    private JCheckBox chkFLOW_MIN;
    private JCheckBox chkFLOW_MAX;
    private JCheckBox chkLocalita;
    private JCheckBox chkOperatore;
    private JCheckBox chkGPS;
    private JCheckBox chkBLUETOOTH;
    private JCheckBox chkGPS_LOGACTIVE;
    private JCheckBox chkGPS_RAPP_ID;
    private JCheckBox chkGPS_INIT_START;
    private JCheckBox chkGPS_LOGPAGE;
    /**
     * Sits inside datePanel rather than directly in the content pane; createComponentMaps finds it
     * only because it recurses into JPanels, and this one box covers all three date fields.
     */
    private JCheckBox chkCalibrationDate;
    private JCheckBox chkVISU;
    private JCheckBox chkABSREL;
    private JCheckBox chkBuzMod;
    private JCheckBox chkPumpPower;
    private JCheckBox chkLelInVol;
    private JCheckBox chkCoeffLowTemp;
    private JCheckBox chkCoeffHighTemp;
    private JCheckBox chkTempTaratura;
    private JCheckBox chkSensoriPresenti;
    private JCheckBox chkProcessiAttivati;
    private JCheckBox chkSoglia_on_00;
    private JCheckBox chkSoglia_on_01;
    private JCheckBox chkSoglia_on_02;
    private JCheckBox chkSoglia_off_00;
    private JCheckBox chkSoglia_off_01;
    private JCheckBox chkSoglia_off_02;
    private JCheckBox chkSoglia_mis_on_00;
    private JCheckBox chkSoglia_mis_on_01;
    private JCheckBox chkSoglia_mis_on_02;
    private JCheckBox chkSoglia_mis_off_00;
    private JCheckBox chkSoglia_mis_off_01;
    private JCheckBox chkSoglia_mis_off_02;
    private JCheckBox chkSoglia_on_10;
    private JCheckBox chkSoglia_on_11;
    private JCheckBox chkSoglia_on_12;
    private JCheckBox chkSoglia_off_10;
    private JCheckBox chkSoglia_off_11;
    private JCheckBox chkSoglia_off_12;
    private JCheckBox chkSoglia_mis_on_10;
    private JCheckBox chkSoglia_mis_on_11;
    private JCheckBox chkSoglia_mis_on_12;
    private JCheckBox chkSoglia_mis_off_10;
    private JCheckBox chkSoglia_mis_off_11;
    private JCheckBox chkSoglia_mis_off_12;
    private JCheckBox chkLelVolFixing;

    /**
     * The selected index, not the shown text, is what write() stores in the instrument, so the
     * order of the entries built in the constructor is the stored code. Index -1 means no language
     * chosen, which both read() and write() rely on.
     */
    private JComboBox<String> comboLanguage;
    private JCheckBox chkLanguage;

    /**
     * Builds all components first, places them on the grid, then builds the check box list and
     * field map from what was placed, and only then packs and centres the frame. Moving
     * createComponentMaps earlier would leave the list and map missing the later components.
     */
    public ParametersFrame() {
        super();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        // Relies on the application's instrument being a Metrex; any other type makes the cast
        // throw ClassCastException and the frame is never built. The reference is kept for the
        // frame's lifetime, so a different instrument chosen later is not seen by an open frame.
        instrument = (Metrex) SeltetraApplication.getInstance().getInstrumentFromApplication();

        JMenuBar menu = new JMenuBar();
        setJMenuBar(menu);

        JMenu mnuFile = new JMenu(SeltetraApplication.getInstance().getStringTranslation("File"));
        menu.add(mnuFile);

        // Open only copies values from a file into the named fields; nothing is sent to the
        // instrument until Write is pressed with the matching boxes checked.
        JMenuItem mnuiFileOpen = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Open") + "..");
        mnuiFileOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                readValuesFromFile();
            }
        });
        mnuFile.add(mnuiFileOpen);

        // Save writes whatever the named fields currently show, whether or not it came from the
        // instrument, and ignores the check boxes.
        JMenuItem mnuiFileSave = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Save") + "..");
        mnuiFileSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveValuesToFile();
            }
        });
        mnuFile.add(mnuiFileSave);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Eighteen rows of at least 30 px: rows 0 to 16 hold the parameter pairs and row 17 the
        // button panel. Only the last row weight is non-zero, so extra height given to the window
        // all goes to the button row and the parameter rows keep their size.
        gridBagLayout.rowHeights = new int[]{30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
        gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1.0};
        // Three pairs of columns: even columns (100 px, weight 0) hold the text fields and odd
        // columns (50 px, weight 0.3) hold the check boxes. Extra width is therefore split equally
        // among the three check box columns while the field columns keep their minimum width.
        gridBagLayout.columnWidths = new int[]{100, 50, 100, 50, 100, 50};
        gridBagLayout.columnWeights = new double[]{0, 0.3, 0, 0.3, 0, 0.3};
        getContentPane().setLayout(gridBagLayout);

        txtSerialNumber = new JTextField();
        txtSerialNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        chkSerialNumber = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));

        // FlowLayout keeps day, month, year and the Calibration box on one line inside a single
        // grid cell that spans three columns. Preferred widths of 2, 2 and 4 characters only size
        // the fields.
        JPanel datePanel = new JPanel(new FlowLayout());
        txtDay = new JTextField();
        txtDay.setColumns(2);
        datePanel.add(txtDay);
        txtMonth = new JTextField();
        txtMonth.setColumns(2);
        datePanel.add(txtMonth);
        txtYear = new JTextField();
        txtYear.setColumns(4);
        datePanel.add(txtYear);
        chkCalibrationDate = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
        datePanel.add(chkCalibrationDate);

        // Both fields are disabled so the user cannot edit them; they exist only to show the
        // software version and release after a READ_SWVERSION reply.
        JPanel swPanel = new JPanel(new FlowLayout());
        txtSwVersion = new JTextField();
        txtSwVersion.setColumns(2);
        txtSwVersion.setEnabled(false);
        swPanel.add(txtSwVersion);
        txtSwRelease = new JTextField();
        txtSwRelease.setColumns(2);
        txtSwRelease.setEnabled(false);
        swPanel.add(txtSwRelease);
        swPanel.add(new JLabel("SW Version"));

        // setName gives the field its key in textFieldMap and in saved files, and the same name is
        // the check box label. Changing a name here changes the key, so older files with the old
        // key would no longer load into this field, because unknown keys are skipped.
        txtFLOW_MIN = new JTextField();
        txtFLOW_MIN.setHorizontalAlignment(SwingConstants.RIGHT);
        txtFLOW_MIN.setName("FLOW_MIN");
        chkFLOW_MIN = new JCheckBox(txtFLOW_MIN.getName());
        txtFLOW_MAX = new JTextField();
        txtFLOW_MAX.setHorizontalAlignment(SwingConstants.RIGHT);
        txtFLOW_MAX.setName("FLOW_MAX");
        chkFLOW_MAX = new JCheckBox(txtFLOW_MAX.getName());
        txtBLUETOOTH = new JTextField();
        txtBLUETOOTH.setHorizontalAlignment(SwingConstants.RIGHT);
        txtBLUETOOTH.setName("BLUETOOTH");
        chkBLUETOOTH = new JCheckBox(txtBLUETOOTH.getName());

        // The order of these seven entries is the language code: write() sends the index as text,
        // so Italiano is 0, Tedesco 1 and on to Polacco 6, and a READ_LANGUAGE reply selects by
        // the same index. Reordering the list changes which language a stored value means.
        comboLanguage = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("Italiano"),
                SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
                SeltetraApplication.getInstance().getStringTranslation("Inglese"),
                SeltetraApplication.getInstance().getStringTranslation("Francese"),
                SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
                SeltetraApplication.getInstance().getStringTranslation("Olandese"),
                SeltetraApplication.getInstance().getStringTranslation("Polacco")});
        // Starts with no selection, so write() skips the language until the user picks one or a
        // READ_LANGUAGE reply sets it; read() also resets to -1 before each request.
        comboLanguage.setSelectedIndex(-1);
        comboLanguage.setName("Language");
        ((JLabel) comboLanguage.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        // The box label goes through the translation lookup, as do the Località and Operatore
        // labels, while the other labels show the raw field name.
        chkLanguage = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(comboLanguage.getName()));

        txtLocalita = new JTextField();
        txtLocalita.setHorizontalAlignment(SwingConstants.RIGHT);
        // The name holds a non-ASCII letter and is used as a file key. FileWriter and FileReader
        // both use the platform default charset, so a file saved on one default charset may not
        // match this key when read on a system with another.
        txtLocalita.setName("Località");
        chkLocalita = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(txtLocalita.getName()));
        txtOperatore = new JTextField();
        txtOperatore.setHorizontalAlignment(SwingConstants.RIGHT);
        txtOperatore.setName("Operatore");
        chkOperatore = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(txtOperatore.getName()));
        txtGPS = new JTextField();
        txtGPS.setHorizontalAlignment(SwingConstants.RIGHT);
        txtGPS.setName("GPS");
        chkGPS = new JCheckBox(txtGPS.getName());

        txtGPS_LOGACTIVE = new JTextField();
        txtGPS_LOGACTIVE.setHorizontalAlignment(SwingConstants.RIGHT);
        txtGPS_LOGACTIVE.setName("GPS_LOGACTIVE");
        chkGPS_LOGACTIVE = new JCheckBox(txtGPS_LOGACTIVE.getName());
        txtGPS_LOGPAGE = new JTextField();
        txtGPS_LOGPAGE.setHorizontalAlignment(SwingConstants.RIGHT);
        txtGPS_LOGPAGE.setName("GPS_LOGPAGE");
        chkGPS_LOGPAGE = new JCheckBox(txtGPS_LOGPAGE.getName());

        txtGPS_RAPP_ID = new JTextField();
        txtGPS_RAPP_ID.setHorizontalAlignment(SwingConstants.RIGHT);
        txtGPS_RAPP_ID.setName("GPS_RAPP_ID");
        chkGPS_RAPP_ID = new JCheckBox(txtGPS_RAPP_ID.getName());
        txtVISU = new JTextField();
        txtVISU.setHorizontalAlignment(SwingConstants.RIGHT);
        // The field's name, and so its file key, is VIS, while the request that fills it uses
        // READ_PAKI and the write uses setEEP_VIS. Keys do not have to match the member names.
        txtVISU.setName("VIS");
        chkVISU = new JCheckBox(txtVISU.getName());
        txtBuzMod = new JTextField();
        txtBuzMod.setHorizontalAlignment(SwingConstants.RIGHT);
        // Keys may contain spaces, as here and in the Soglia names. readValuesFromFile trims only
        // around the key, so inner spaces must match exactly: a line Buz Enable=1 matches, Buz
        // Enable=1 does not.
        txtBuzMod.setName("Buz Enable");
        chkBuzMod = new JCheckBox(txtBuzMod.getName());
        txtABSREL = new JTextField();
        txtABSREL.setHorizontalAlignment(SwingConstants.RIGHT);
        txtABSREL.setName("VIS_ABS_REL");
        chkABSREL = new JCheckBox(txtABSREL.getName());
        txtPumpPower = new JTextField();
        txtPumpPower.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPumpPower.setName("Pump Power");
        chkPumpPower = new JCheckBox(txtPumpPower.getName());
        txtGPS_INIT_START = new JTextField();
        txtGPS_INIT_START.setHorizontalAlignment(SwingConstants.RIGHT);
        txtGPS_INIT_START.setName("GPS_INIT_START");
        chkGPS_INIT_START = new JCheckBox(txtGPS_INIT_START.getName());
        txtLelInVol = new JTextField();
        txtLelInVol.setHorizontalAlignment(SwingConstants.RIGHT);
        txtLelInVol.setName("LEL in VOL");
        chkLelInVol = new JCheckBox(txtLelInVol.getName());
        txtCoeffLowTemp = new JTextField();
        txtCoeffLowTemp.setHorizontalAlignment(SwingConstants.RIGHT);
        txtCoeffLowTemp.setName("Coeff. LOW Temp");
        chkCoeffLowTemp = new JCheckBox(txtCoeffLowTemp.getName());
        txtCoeffHighTemp = new JTextField();
        txtCoeffHighTemp.setHorizontalAlignment(SwingConstants.RIGHT);
        txtCoeffHighTemp.setName("Coeff. HIGH Temp");
        chkCoeffHighTemp = new JCheckBox(txtCoeffHighTemp.getName());
        txtTempTaratura = new JTextField();
        txtTempTaratura.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTempTaratura.setName("Temp. Taratura");
        chkTempTaratura = new JCheckBox(txtTempTaratura.getName());
        txtSensoriPresenti = new JTextField();
        txtSensoriPresenti.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSensoriPresenti.setName("Sensori Presenti");
        chkSensoriPresenti = new JCheckBox(txtSensoriPresenti.getName());
        txtProcessiAttivati = new JTextField();
        txtProcessiAttivati.setHorizontalAlignment(SwingConstants.RIGHT);
        txtProcessiAttivati.setName("Processi Attivati");
        chkProcessiAttivati = new JCheckBox(txtProcessiAttivati.getName());
        // Twenty-four threshold fields follow in four groups (ON, OFF, Mis. ON, Mis. OFF), each
        // with indexes 00, 01, 02, 10, 11 and 12. Each has its own EEPROM address getter, read
        // type and Parameters setter, so adding one means adding it in the constructor, the
        // layout, read(), write() and the notification switch.
        txtSoglia_on_00 = new JTextField();
        txtSoglia_on_00.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_on_00.setName("Soglia ON 00");
        chkSoglia_on_00 = new JCheckBox(txtSoglia_on_00.getName());
        txtSoglia_on_01 = new JTextField();
        txtSoglia_on_01.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_on_01.setName("Soglia ON 01");
        chkSoglia_on_01 = new JCheckBox(txtSoglia_on_01.getName());
        txtSoglia_on_02 = new JTextField();
        txtSoglia_on_02.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_on_02.setName("Soglia ON 02");
        chkSoglia_on_02 = new JCheckBox(txtSoglia_on_02.getName());
        txtSoglia_off_00 = new JTextField();
        txtSoglia_off_00.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_off_00.setName("Soglia OFF 00");
        chkSoglia_off_00 = new JCheckBox(txtSoglia_off_00.getName());
        txtSoglia_off_01 = new JTextField();
        txtSoglia_off_01.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_off_01.setName("Soglia OFF 01");
        chkSoglia_off_01 = new JCheckBox(txtSoglia_off_01.getName());
        txtSoglia_off_02 = new JTextField();
        txtSoglia_off_02.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_off_02.setName("Soglia OFF 02");
        chkSoglia_off_02 = new JCheckBox(txtSoglia_off_02.getName());
        txtSoglia_mis_on_00 = new JTextField();
        txtSoglia_mis_on_00.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_on_00.setName("Soglia Mis. ON 00");
        chkSoglia_mis_on_00 = new JCheckBox(txtSoglia_mis_on_00.getName());
        txtSoglia_mis_on_01 = new JTextField();
        txtSoglia_mis_on_01.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_on_01.setName("Soglia Mis. ON 01");
        chkSoglia_mis_on_01 = new JCheckBox(txtSoglia_mis_on_01.getName());
        txtSoglia_mis_on_02 = new JTextField();
        txtSoglia_mis_on_02.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_on_02.setName("Soglia Mis. ON 02");
        chkSoglia_mis_on_02 = new JCheckBox(txtSoglia_mis_on_02.getName());
        txtSoglia_mis_off_00 = new JTextField();
        txtSoglia_mis_off_00.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_off_00.setName("Soglia Mis. OFF 00");
        chkSoglia_mis_off_00 = new JCheckBox(txtSoglia_mis_off_00.getName());
        txtSoglia_mis_off_01 = new JTextField();
        txtSoglia_mis_off_01.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_off_01.setName("Soglia Mis. OFF 01");
        chkSoglia_mis_off_01 = new JCheckBox(txtSoglia_mis_off_01.getName());
        txtSoglia_mis_off_02 = new JTextField();
        txtSoglia_mis_off_02.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_off_02.setName("Soglia Mis. OFF 02");
        chkSoglia_mis_off_02 = new JCheckBox(txtSoglia_mis_off_02.getName());
        txtSoglia_on_10 = new JTextField();
        txtSoglia_on_10.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_on_10.setName("Soglia ON 10");
        chkSoglia_on_10 = new JCheckBox(txtSoglia_on_10.getName());
        txtSoglia_on_11 = new JTextField();
        txtSoglia_on_11.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_on_11.setName("Soglia ON 11");
        chkSoglia_on_11 = new JCheckBox(txtSoglia_on_11.getName());
        txtSoglia_on_12 = new JTextField();
        txtSoglia_on_12.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_on_12.setName("Soglia ON 12");
        chkSoglia_on_12 = new JCheckBox(txtSoglia_on_12.getName());
        txtSoglia_off_10 = new JTextField();
        txtSoglia_off_10.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_off_10.setName("Soglia OFF 10");
        chkSoglia_off_10 = new JCheckBox(txtSoglia_off_10.getName());
        txtSoglia_off_11 = new JTextField();
        txtSoglia_off_11.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_off_11.setName("Soglia OFF 11");
        chkSoglia_off_11 = new JCheckBox(txtSoglia_off_11.getName());
        txtSoglia_off_12 = new JTextField();
        txtSoglia_off_12.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_off_12.setName("Soglia OFF 12");
        chkSoglia_off_12 = new JCheckBox(txtSoglia_off_12.getName());
        txtSoglia_mis_on_10 = new JTextField();
        txtSoglia_mis_on_10.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_on_10.setName("Soglia Mis. ON 10");
        chkSoglia_mis_on_10 = new JCheckBox(txtSoglia_mis_on_10.getName());
        txtSoglia_mis_on_11 = new JTextField();
        txtSoglia_mis_on_11.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_on_11.setName("Soglia Mis. ON 11");
        chkSoglia_mis_on_11 = new JCheckBox(txtSoglia_mis_on_11.getName());
        txtSoglia_mis_on_12 = new JTextField();
        txtSoglia_mis_on_12.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_on_12.setName("Soglia Mis. ON 12");
        chkSoglia_mis_on_12 = new JCheckBox(txtSoglia_mis_on_12.getName());
        txtSoglia_mis_off_10 = new JTextField();
        txtSoglia_mis_off_10.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_off_10.setName("Soglia Mis. OFF 10");
        chkSoglia_mis_off_10 = new JCheckBox(txtSoglia_mis_off_10.getName());
        txtSoglia_mis_off_11 = new JTextField();
        txtSoglia_mis_off_11.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_off_11.setName("Soglia Mis. OFF 11");
        chkSoglia_mis_off_11 = new JCheckBox(txtSoglia_mis_off_11.getName());
        txtSoglia_mis_off_12 = new JTextField();
        txtSoglia_mis_off_12.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSoglia_mis_off_12.setName("Soglia Mis. OFF 12");
        chkSoglia_mis_off_12 = new JCheckBox(txtSoglia_mis_off_12.getName());
        txtLelVolFixing = new JTextField();
        txtLelVolFixing.setHorizontalAlignment(SwingConstants.RIGHT);
        txtLelVolFixing.setName("LEL VOL Fixing");
        chkLelVolFixing = new JCheckBox(txtLelVolFixing.getName());

        // Sends a single command through updateBtName, outside the check box mechanism; it needs
        // no selection and does not wait for a reply.
        JButton btnBtName = new JButton("Update BT Name");
        btnBtName.setPreferredSize(new Dimension(140, 30));
        btnBtName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                updateBtName();
            }
        });

        JPanel pnlButton = new JPanel(new FlowLayout());
        // Declared final so the Write worker's done() can call doClick on it and start a read-back
        // after writing.
        final JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
        btnRead.setPreferredSize(new Dimension(100, 30));
        btnRead.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // read() runs off the event thread so its waits of up to 1500 ms per checked item,
                // up to 72 s with all 48 boxes checked, do not freeze the window. Each press
                // starts a new worker.
                new SwingWorker<Void, Void>() {
                    @Override
                    protected synchronized Void doInBackground() throws Exception {
                        // The synchronized modifier on doInBackground locks the worker object, not
                        // the frame; the frame's monitor is taken inside read(). The wait cursor
                        // is set from the worker thread here, while the Write button sets it on
                        // the event thread before starting its worker.
                        ParametersFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        read();
                        return null;
                    }

                    @Override
                    public void done() {
                        // Unlike the Write worker, this done() does not call get(); it only
                        // restores the cursor once read() has returned.
                        ParametersFrame.this.setCursor(Cursor.getDefaultCursor());
                    }
                }.execute();
            }
        });
        pnlButton.add(btnRead);
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
        btnWrite.setPreferredSize(new Dimension(100, 30));
        btnWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // write() runs in a worker, so the waits of up to 1500 ms per selected item do not
                // block the event thread.
                ParametersFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The worker runs write() and, once it has finished without an exception, triggers
                // a read so the fields show what the instrument returns after the write.
                new SwingWorker<Void, Void>() {
                    @Override
                    protected Void doInBackground() throws Exception {
                        write();
                        return null;
                    }

                    @Override
                    public void done() {
                        // get() rethrows an exception from write(), wrapped in an
                        // ExecutionException, so a failed write shows the error dialog and skips
                        // the read-back; the finally block restores the cursor in both cases.
                        try {
                            get();
                            // doClick runs the Read button's listener on the event thread, which
                            // starts a new read worker over the same checked boxes. With every box
                            // checked, a write and its read-back can together take up to 144 s.
                            btnRead.doClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonDialogs.show_ERROR_MESSAGE_DETAIL(ParametersFrame.this, "Error", e);
                        } finally {
                            ParametersFrame.this.setCursor(Cursor.getDefaultCursor());
                        }
                    }
                }.execute();
            }
        });
        pnlButton.add(btnWrite);
        // Select ALL and Deselect act on checkBoxlist only, which holds all 48 boxes including the
        // calibration date and language boxes.
        JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Select ALL"));
        btnSelect.setPreferredSize(new Dimension(100, 30));
        btnSelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                select();
            }
        });
        pnlButton.add(btnSelect);
        JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Deselect"));
        btnDeselect.setPreferredSize(new Dimension(100, 30));
        btnDeselect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                deselect();
            }
        });
        pnlButton.add(btnDeselect);

        // Each row holds up to three pairs of field and box, fields in columns 0, 2 and 4 and
        // boxes in 1, 3 and 5. Row 0 breaks this: the serial number takes one pair, the date panel
        // spans columns 2 to 4 and the software panel sits in column 5.
        addComponent(txtSerialNumber, 0, 0, 1, 1);
        addComponent(chkSerialNumber, 1, 0, 1, 1);
        addComponent(datePanel, 2, 0, 3, 1);
        addComponent(swPanel, 5, 0, 1, 1);
        addComponent(txtFLOW_MIN, 0, 1, 1, 1);
        addComponent(chkFLOW_MIN, 1, 1, 1, 1);
        addComponent(txtFLOW_MAX, 2, 1, 1, 1);
        addComponent(chkFLOW_MAX, 3, 1, 1, 1);
        addComponent(txtBLUETOOTH, 4, 1, 1, 1);
        addComponent(chkBLUETOOTH, 5, 1, 1, 1);
        // The language pair uses a combo box in place of a text field, which is why it appears in
        // neither textFieldMap nor the saved file.
        addComponent(comboLanguage, 0, 2, 1, 1);
        addComponent(chkLanguage, 1, 2, 1, 1);
        addComponent(txtLocalita, 2, 2, 1, 1);
        addComponent(chkLocalita, 3, 2, 1, 1);
        addComponent(txtOperatore, 4, 2, 1, 1);
        addComponent(chkOperatore, 5, 2, 1, 1);
        addComponent(txtGPS, 0, 3, 1, 1);
        addComponent(chkGPS, 1, 3, 1, 1);
        addComponent(txtGPS_LOGACTIVE, 2, 3, 1, 1);
        addComponent(chkGPS_LOGACTIVE, 3, 3, 1, 1);
        addComponent(txtGPS_LOGPAGE, 4, 3, 1, 1);
        addComponent(chkGPS_LOGPAGE, 5, 3, 1, 1);
        addComponent(txtGPS_RAPP_ID, 0, 4, 1, 1);
        addComponent(chkGPS_RAPP_ID, 1, 4, 1, 1);
        addComponent(txtVISU, 2, 4, 1, 1);
        addComponent(chkVISU, 3, 4, 1, 1);
        addComponent(txtBuzMod, 4, 4, 1, 1);
        addComponent(chkBuzMod, 5, 4, 1, 1);
        addComponent(txtABSREL, 0, 5, 1, 1);
        addComponent(chkABSREL, 1, 5, 1, 1);
        addComponent(txtGPS_INIT_START, 2, 5, 1, 1);
        addComponent(chkGPS_INIT_START, 3, 5, 1, 1);
        addComponent(txtPumpPower, 4, 5, 1, 1);
        addComponent(chkPumpPower, 5, 5, 1, 1);
        addComponent(txtLelInVol, 0, 6, 1, 1);
        addComponent(chkLelInVol, 1, 6, 1, 1);
        addComponent(txtCoeffLowTemp, 2, 6, 1, 1);
        addComponent(chkCoeffLowTemp, 3, 6, 1, 1);
        addComponent(txtCoeffHighTemp, 4, 6, 1, 1);
        addComponent(chkCoeffHighTemp, 5, 6, 1, 1);
        addComponent(txtTempTaratura, 0, 7, 1, 1);
        addComponent(chkTempTaratura, 1, 7, 1, 1);
        addComponent(txtSensoriPresenti, 2, 7, 1, 1);
        addComponent(chkSensoriPresenti, 3, 7, 1, 1);
        addComponent(txtProcessiAttivati, 4, 7, 1, 1);
        addComponent(chkProcessiAttivati, 5, 7, 1, 1);
        addComponent(txtLelVolFixing, 0, 8, 1, 1);
        addComponent(chkLelVolFixing, 1, 8, 1, 1);
        // Added with fill NONE and anchor CENTER instead of through addComponent, so it keeps its
        // 140 by 30 px preferred size in the otherwise empty check box cell of row 8.
        add(btnBtName, new GridBagConstraints(5, 8, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        // Rows 9 to 16 hold the 24 thresholds in the same order as the groups: ON, OFF, Mis. ON,
        // Mis. OFF for the 0x indexes, then the same four for the 1x indexes.
        addComponent(txtSoglia_on_00, 0, 9, 1, 1);
        addComponent(chkSoglia_on_00, 1, 9, 1, 1);
        addComponent(txtSoglia_on_01, 2, 9, 1, 1);
        addComponent(chkSoglia_on_01, 3, 9, 1, 1);
        addComponent(txtSoglia_on_02, 4, 9, 1, 1);
        addComponent(chkSoglia_on_02, 5, 9, 1, 1);
        addComponent(txtSoglia_off_00, 0, 10, 1, 1);
        addComponent(chkSoglia_off_00, 1, 10, 1, 1);
        addComponent(txtSoglia_off_01, 2, 10, 1, 1);
        addComponent(chkSoglia_off_01, 3, 10, 1, 1);
        addComponent(txtSoglia_off_02, 4, 10, 1, 1);
        addComponent(chkSoglia_off_02, 5, 10, 1, 1);
        addComponent(txtSoglia_mis_on_00, 0, 11, 1, 1);
        addComponent(chkSoglia_mis_on_00, 1, 11, 1, 1);
        addComponent(txtSoglia_mis_on_01, 2, 11, 1, 1);
        addComponent(chkSoglia_mis_on_01, 3, 11, 1, 1);
        addComponent(txtSoglia_mis_on_02, 4, 11, 1, 1);
        addComponent(chkSoglia_mis_on_02, 5, 11, 1, 1);
        addComponent(txtSoglia_mis_off_00, 0, 12, 1, 1);
        addComponent(chkSoglia_mis_off_00, 1, 12, 1, 1);
        addComponent(txtSoglia_mis_off_01, 2, 12, 1, 1);
        addComponent(chkSoglia_mis_off_01, 3, 12, 1, 1);
        addComponent(txtSoglia_mis_off_02, 4, 12, 1, 1);
        addComponent(chkSoglia_mis_off_02, 5, 12, 1, 1);
        addComponent(txtSoglia_on_10, 0, 13, 1, 1);
        addComponent(chkSoglia_on_10, 1, 13, 1, 1);
        addComponent(txtSoglia_on_11, 2, 13, 1, 1);
        addComponent(chkSoglia_on_11, 3, 13, 1, 1);
        addComponent(txtSoglia_on_12, 4, 13, 1, 1);
        addComponent(chkSoglia_on_12, 5, 13, 1, 1);
        addComponent(txtSoglia_off_10, 0, 14, 1, 1);
        addComponent(chkSoglia_off_10, 1, 14, 1, 1);
        addComponent(txtSoglia_off_11, 2, 14, 1, 1);
        addComponent(chkSoglia_off_11, 3, 14, 1, 1);
        addComponent(txtSoglia_off_12, 4, 14, 1, 1);
        addComponent(chkSoglia_off_12, 5, 14, 1, 1);
        addComponent(txtSoglia_mis_on_10, 0, 15, 1, 1);
        addComponent(chkSoglia_mis_on_10, 1, 15, 1, 1);
        addComponent(txtSoglia_mis_on_11, 2, 15, 1, 1);
        addComponent(chkSoglia_mis_on_11, 3, 15, 1, 1);
        addComponent(txtSoglia_mis_on_12, 4, 15, 1, 1);
        addComponent(chkSoglia_mis_on_12, 5, 15, 1, 1);
        addComponent(txtSoglia_mis_off_10, 0, 16, 1, 1);
        addComponent(chkSoglia_mis_off_10, 1, 16, 1, 1);
        addComponent(txtSoglia_mis_off_11, 2, 16, 1, 1);
        addComponent(chkSoglia_mis_off_11, 3, 16, 1, 1);
        addComponent(txtSoglia_mis_off_12, 4, 16, 1, 1);
        addComponent(chkSoglia_mis_off_12, 5, 16, 1, 1);
        // The button panel spans all six columns in row 17, the only row with weight, so it takes
        // any extra height.
        addComponent(pnlButton, 0, 17, 6, 1);

        // Must follow every add above: it walks the content pane as it is now. Passing false
        // resets the list and map before the walk, and the recursive calls pass true to keep
        // adding to them.
        createComponentMaps(getContentPane(), false);

        // pack() sizes the frame from the preferred sizes and the grid minimums; centring then
        // uses that size.
        this.pack();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centring example: on a 1920 by 1080 screen a 900 by 700 frame gets x = (1920 - 900) / 2
        // = 510 and y = (1080 - 700) / 2 = 190. A frame larger than the screen gets a negative
        // origin.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(true);
    }

    /**
     * Every cell placed here fills its whole cell with 2 px insets and has weight 0 of its own, so
     * how rows and columns grow comes only from the weights set on the layout in the constructor.
     * Wx and Wy are the grid width and height in cells.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Walks one container level; with append false it first replaces the list and map, so calling
     * it again later rebuilds them from scratch rather than adding duplicates.
     */
    private void createComponentMaps(Container container, boolean append) {
        if (!append) {
            checkBoxlist = new ArrayList<JCheckBox>();
            textFieldMap = new HashMap<String, JTextField>();
        }
        Component[] components = container.getComponents();
        for (Component tmpCmp : components) {
            // Only JPanels are searched inside, so components nested in any other container type
            // would be missed. Check boxes are tested before text fields, and anything else
            // (buttons, labels, the combo) is ignored.
            if (tmpCmp instanceof JPanel) {
                createComponentMaps((Container) tmpCmp, true);
            } else {
                if (tmpCmp instanceof JCheckBox) {
                    checkBoxlist.add((JCheckBox) tmpCmp);
                } else {
                    if (tmpCmp instanceof JTextField) {
                        // A text field with no name is skipped rather than stored under a null
                        // key. Two fields with the same name would leave only the last one in the
                        // map.
                        if (tmpCmp.getName() != null) {
                            textFieldMap.put(tmpCmp.getName(), (JTextField) tmpCmp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the user pick a file and copies each key=value line into the field whose name matches
     * the key. It does not check the values or touch the check boxes, and errors are reported in a
     * dialog.
     */
    private void readValuesFromFile() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Directories are accepted so the user can browse into them; files match when their name
        // ends in .laseronev2properties in any letter case.
        fileChooser.setFileFilter(new FileFilter() {
            public String getDescription() {
                return "*.LaserOneV2Properties";
            }

            public boolean accept(File f) {
                if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev2properties")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Cancel or closing the dialog returns without doing anything.
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            BufferedReader reader = null;
            try {
                FileReader fileReader = new FileReader(fileChooser.getSelectedFile());
                reader = new BufferedReader(fileReader);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // split("=") cuts at every '=' and drops trailing empty parts. Examples: GPS=1
                    // gives key GPS and value 1; GPS= and a bare GPS both give value "" and clear
                    // the field; A=b=c keeps only b; an empty line or =5 has an empty key and is
                    // skipped.
                    String data[] = line.split("=");
                    // Both key and value are trimmed, so spaces around '=' are allowed. A key that
                    // appears on several lines leaves the last value in the field.
                    String value = data.length > 1 ? data[1].trim() : "";
                    // The key must match the name of a field in textFieldMap; a line with any
                    // other key is skipped.
                    if (data.length > 0 && data[0].trim().length() > 0 && this.getJTextFieldByName(data[0].trim()) != null) {
                        this.getJTextFieldByName(data[0].trim()).setText(value);
                    }
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Unable to open the file", ex);
            } catch (IOException ex) {
                ex.printStackTrace();
                CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error reading the file", ex);
            } finally {
                try {
                    // If the file could not be opened, reader is still null and close() throws a
                    // NullPointerException, which this empty catch swallows along with any close
                    // failure.
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes every named field to a file as key=value lines, after making sure the name has the
     * expected extension and asking before overwriting.
     */
    private void saveValuesToFile() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setFileFilter(new FileFilter() {
            public String getDescription() {
                return "*.LaserOneV2Properties";
            }

            public boolean accept(File f) {
                if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev2properties")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        int returnVal = fileChooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String selectedFile = fileChooser.getSelectedFile().getAbsolutePath();
            // The extension test ignores case. Example: choosing params gives
            // params.LaserOneV2Properties, while params.laseronev2properties is kept unchanged.
            if (!selectedFile.toLowerCase().endsWith(".laseronev2properties")) {
                selectedFile = selectedFile + ".LaserOneV2Properties";
            }
            // Checks the name after the extension has been added, so the overwrite question refers
            // to the file that will really be written. Any answer other than Yes returns without
            // writing.
            if (new File(selectedFile).exists()) {
                int result = CommonDialogs.show_CONFIRMATION_MESSAGE(this, "Overwrite the existing file?");
                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(selectedFile));
                // Iterates a HashMap, so the lines come out in no fixed order; readValuesFromFile
                // looks each key up by name, so order does not matter when loading.
                Iterator<Map.Entry<String, JTextField>> it = textFieldMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, JTextField> pair = it.next();
                    // Values are written as typed, with no escaping. A value holding '=' does not
                    // load back whole: Operatore=a=b is read back as a.
                    writer.write(pair.getKey() + "=" + pair.getValue().getText() + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error writing the file", e);
            } finally {
                try {
                    // Closing the BufferedWriter is what flushes the buffered lines to disk. If
                    // the FileWriter could not be created, writer is null and the resulting
                    // NullPointerException is swallowed here.
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null for any name not in the map, which readValuesFromFile uses to skip lines with
     * unknown keys.
     */
    private JTextField getJTextFieldByName(String name) {
        if (this.textFieldMap.containsKey(name)) {
            return this.textFieldMap.get(name);
        }
        return null;
    }

    // Each request waits until commandNotification() answers or 1.5 s have elapsed.
    private synchronized void read() {
        // One try covers every step, so an interrupt during any wait skips all remaining items,
        // leaving their fields with their previous text.
        try {
            if (chkSerialNumber.isSelected()) {
                // Each field is cleared before its request. A missing or rejected reply therefore
                // leaves it empty instead of showing an older value, so the user can see which
                // items did not answer.
                txtSerialNumber.setText("");
                // Arguments in order: a flag, the product code, the EEPROM read function, the
                // item's address, its size, no data for a read, the logged-in user, the
                // FUNCTION_TYPE that commandNotification switches on to pick the field, and this
                // frame as listener. The size matches the one write() uses for the same item.
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SERIAL_NUMBER(),
                        2,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SERIALNUMBER,
                        this));
                // wait releases the frame's monitor so commandNotification, synchronized on the
                // same object, can run and call notify(). Without the synchronized modifier on
                // read(), wait would throw IllegalMonitorStateException.
                this.wait(1500);
            }

            // The date is one request of size 4 whose single reply fills all three fields, so all
            // three are cleared together.
            if (chkCalibrationDate.isSelected()) {
                txtDay.setText("");
                txtMonth.setText("");
                txtYear.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_CALIB_DATE(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_DATACALIBRAZIONE,
                        this));
                this.wait(1500);
            }

            if (chkFLOW_MIN.isSelected()) {
                txtFLOW_MIN.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_FLOW_MIN(),
                        2,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_FLOW_MIN,
                        this));
                this.wait(1500);
            }

            if (chkFLOW_MAX.isSelected()) {
                txtFLOW_MAX.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_FLOW_MAX(),
                        2,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_FLOW_MAX,
                        this));
                this.wait(1500);
            }

            // Single-size items such as this one use 1, two-byte items 2, the thresholds and
            // coefficients 4, and the two text items 40, always the same values as in write().
            if (chkBLUETOOTH.isSelected()) {
                txtBLUETOOTH.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_BLUETOOTH(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_BLUETOOTH,
                        this));
                this.wait(1500);
            }

            // The combo is reset to no selection rather than cleared, for the same reason the text
            // fields are cleared.
            if (chkLanguage.isSelected()) {
                comboLanguage.setSelectedIndex(-1);
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_LANGUAGE(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_LANGUAGE,
                        this));
                this.wait(1500);
            }

            // Località and Operatore use size 40, the largest items here; their replies are turned
            // into text by the Parameters getters.
            if (chkLocalita.isSelected()) {
                txtLocalita.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_LOCALITA(),
                        40,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_LOCALITA,
                        this));
                this.wait(1500);
            }

            if (chkOperatore.isSelected()) {
                txtOperatore.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_OPERATORE(),
                        40,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_OPERATORE,
                        this));
                this.wait(1500);
            }

            if (chkGPS.isSelected()) {
                txtGPS.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_GPS(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_GPS,
                        this));
                this.wait(1500);
            }

            // The field named GPS_LOGACTIVE is read from the GPS_LOGADDRESS address with the
            // READ_GPS_LOGADDRESS type, and the notification case of that type fills this field.
            if (chkGPS_LOGACTIVE.isSelected()) {
                txtGPS_LOGACTIVE.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_GPS_LOGADDRESS(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_GPS_LOGADDRESS,
                        this));
                this.wait(1500);
            }

            if (chkGPS_LOGPAGE.isSelected()) {
                txtGPS_LOGPAGE.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_GPS_LOGPAGE(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_GPS_LOGPAGE,
                        this));
                this.wait(1500);
            }

            // GPS_RAPP_ID is requested with the READ_GPS_DECIMATION type, and that is the case in
            // commandNotification that fills txtGPS_RAPP_ID. Changing either the type here or the
            // case there breaks the link.
            if (chkGPS_RAPP_ID.isSelected()) {
                txtGPS_RAPP_ID.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_GPS_RAPP_ID(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_GPS_DECIMATION,
                        this));
                this.wait(1500);
            }

            // The VIS field is read with the READ_PAKI type; its case in commandNotification
            // stores the reply with setEEP_VIS and fills txtVISU.
            if (chkVISU.isSelected()) {
                txtVISU.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_VIS(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_PAKI,
                        this));
                this.wait(1500);
            }

            if (chkBuzMod.isSelected()) {
                txtBuzMod.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_BuzMod(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_BUZMOD,
                        this));
                this.wait(1500);
            }

            if (chkABSREL.isSelected()) {
                txtABSREL.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_ABSREL(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_ABSREL,
                        this));
                this.wait(1500);
            }

            if (chkGPS_INIT_START.isSelected()) {
                txtGPS_INIT_START.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_GPS_INIT_START(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_GPS_INIT_START,
                        this));
                this.wait(1500);
            }

            if (chkPumpPower.isSelected()) {
                txtPumpPower.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_pump_power(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_PumpPower,
                        this));
                this.wait(1500);
            }

            if (chkLelInVol.isSelected()) {
                txtLelInVol.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_LEL_IN_VOL(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_LEL_IN_VOL,
                        this));
                this.wait(1500);
            }

            if (chkCoeffLowTemp.isSelected()) {
                txtCoeffLowTemp.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_COEFF_LOW_TEMP(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_COEFF_LOW_TEMP,
                        this));
                this.wait(1500);
            }

            if (chkCoeffHighTemp.isSelected()) {
                txtCoeffHighTemp.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_COEFF_HIGH_TEMP(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_COEFF_HIGH_TEMP,
                        this));
                this.wait(1500);
            }

            if (chkTempTaratura.isSelected()) {
                txtTempTaratura.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_TEMP_TARATURA(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_TEMP_TARATURA,
                        this));
                this.wait(1500);
            }

            if (chkSensoriPresenti.isSelected()) {
                txtSensoriPresenti.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SENSORI_PRESENTI(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SENSORI_PRESENTI,
                        this));
                this.wait(1500);
            }

            if (chkProcessiAttivati.isSelected()) {
                txtProcessiAttivati.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_PROCESSI_ATTIVATI(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_PROCESSI_ATTIVATI,
                        this));
                this.wait(1500);
            }

            // The 24 threshold reads follow one pattern: size 4, an address getter and a
            // READ_SOGLIA_* type per item, in the same group order as the layout.
            if (chkSoglia_on_00.isSelected()) {
                txtSoglia_on_00.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_ON_00(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_ON_00,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_on_01.isSelected()) {
                txtSoglia_on_01.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_ON_01(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_ON_01,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_on_02.isSelected()) {
                txtSoglia_on_02.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_ON_02(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_ON_02,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_off_00.isSelected()) {
                txtSoglia_off_00.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_OFF_00(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_OFF_00,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_off_01.isSelected()) {
                txtSoglia_off_01.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_OFF_01(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_OFF_01,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_off_02.isSelected()) {
                txtSoglia_off_02.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_OFF_02(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_OFF_02,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_on_00.isSelected()) {
                txtSoglia_mis_on_00.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_ON_00(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_ON_00,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_on_01.isSelected()) {
                txtSoglia_mis_on_01.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_ON_01(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_ON_01,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_on_02.isSelected()) {
                txtSoglia_mis_on_02.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_ON_02(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_ON_02,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_off_00.isSelected()) {
                txtSoglia_mis_off_00.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_OFF_00(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_OFF_00,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_off_01.isSelected()) {
                txtSoglia_mis_off_01.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_OFF_01(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_OFF_01,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_off_02.isSelected()) {
                txtSoglia_mis_off_02.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_OFF_02(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_OFF_02,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_on_10.isSelected()) {
                txtSoglia_on_10.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_ON_10(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_ON_10,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_on_11.isSelected()) {
                txtSoglia_on_11.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_ON_11(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_ON_11,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_on_12.isSelected()) {
                txtSoglia_on_12.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_ON_12(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_ON_12,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_off_10.isSelected()) {
                txtSoglia_off_10.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_OFF_10(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_OFF_10,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_off_11.isSelected()) {
                txtSoglia_off_11.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_OFF_11(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_OFF_11,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_off_12.isSelected()) {
                txtSoglia_off_12.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_OFF_12(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_OFF_12,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_on_10.isSelected()) {
                txtSoglia_mis_on_10.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_ON_10(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_ON_10,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_on_11.isSelected()) {
                txtSoglia_mis_on_11.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_ON_11(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_ON_11,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_on_12.isSelected()) {
                txtSoglia_mis_on_12.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_ON_12(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_ON_12,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_off_10.isSelected()) {
                txtSoglia_mis_off_10.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_OFF_10(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_OFF_10,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_off_11.isSelected()) {
                txtSoglia_mis_off_11.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_OFF_11(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_OFF_11,
                        this));
                this.wait(1500);
            }

            if (chkSoglia_mis_off_12.isSelected()) {
                txtSoglia_mis_off_12.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_SOGLIA_MIS_OFF_12(),
                        4,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_SOGLIA_MIS_OFF_12,
                        this));
                this.wait(1500);
            }

            // Last step of the sequence; read() then returns and the worker restores the cursor.
            if (chkLelVolFixing.isSelected()) {
                txtLelVolFixing.setText("");
                instrument.addCallToProcessingQueue(new Call(
                        true,
                        instrument.getProductCode(),
                        instrument.HUreadEEPROM_BE(),
                        instrument.getEEP_LEL_VOL_FIXING(),
                        1,
                        null,
                        SeltetraApplication.getInstance().getLoggedUser(),
                        FUNCTION_TYPE.READ_LEL_VOL_FIXING,
                        this));
                this.wait(1500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every box in checkBoxlist, so a following Read or Write covers all 48 items.
     */
    private void select() {
        for (int index = 0; index < checkBoxlist.size(); index++) {
            checkBoxlist.get(index).setSelected(true);
        }
    }

    /**
     * Unchecks every box in checkBoxlist; Read and Write then send nothing.
     */
    private void deselect() {
        for (int index = 0; index < checkBoxlist.size(); index++) {
            checkBoxlist.get(index).setSelected(false);
        }
    }

    /**
     * Runs on the Write worker. Unlike read(), it clears no fields, and its item order differs
     * from read(). Any exception from a Parameters setter or from wait propagates out, stops the
     * remaining items, and reaches the worker's done() through get().
     */
    private synchronized void write() throws Exception {
        // The data for each write is whatever the Parameters setter returns for the field text;
        // the address, size and user arguments match the read of the same item, and every write is
        // tagged FUNCTION_TYPE.WRITE, which no case in commandNotification handles, so its reply
        // only ends the wait.
        if (chkSerialNumber.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SERIAL_NUMBER(),
                    2,
                    parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        // The three date texts go to one setter and one call of size 4, matching the single read
        // that fills them.
        if (chkCalibrationDate.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_CALIB_DATE(),
                    4,
                    parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        // Operatore and Località are written with size 40, as they are read.
        if (chkOperatore.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_OPERATORE(),
                    40,
                    parameters.setEEP_OPERATORE(txtOperatore.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);

        }
        if (chkLocalita.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_LOCALITA(),
                    40,
                    parameters.setEEP_LOCALITA(txtLocalita.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkBLUETOOTH.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_BLUETOOTH(),
                    1,
                    parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkFLOW_MAX.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_FLOW_MAX(),
                    2,
                    parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkFLOW_MIN.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_FLOW_MIN(),
                    2,
                    parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkGPS_RAPP_ID.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_GPS_RAPP_ID(),
                    4,
                    parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        // Text from the GPS_LOGACTIVE field goes through setEEP_GPS_LOGADDRESS to the
        // GPS_LOGADDRESS address, the same pairing read() uses.
        if (chkGPS_LOGACTIVE.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_GPS_LOGADDRESS(),
                    1,
                    parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkGPS_LOGPAGE.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_GPS_LOGPAGE(),
                    4,
                    parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkGPS.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_GPS(),
                    1,
                    parameters.setEEP_GPS(txtGPS.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkABSREL.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_ABSREL(),
                    1,
                    parameters.setEEP_ABSREL(txtABSREL.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        // The Buz Enable field is converted by setEEP_buz_mod and written to the BuzMod address.
        if (chkBuzMod.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_BuzMod(),
                    1,
                    parameters.setEEP_buz_mod(txtBuzMod.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        // With no language selected (index -1) this item is skipped even when its box is checked.
        // Otherwise the index is sent as decimal text, e.g. Francese gives "3".
        if (chkLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_LANGUAGE(),
                    1,
                    parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkGPS_INIT_START.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_GPS_INIT_START(),
                    1,
                    parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkVISU.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_VIS(),
                    1,
                    parameters.setEEP_VIS(txtVISU.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkPumpPower.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_pump_power(),
                    1,
                    parameters.setEEP_pump_power(txtPumpPower.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkLelInVol.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_LEL_IN_VOL(),
                    1,
                    parameters.setEEP_LEL_IN_VOL(txtLelInVol.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkCoeffLowTemp.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_COEFF_LOW_TEMP(),
                    4,
                    parameters.setEEP_COEFF_LOW_TEMP(txtCoeffLowTemp.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkCoeffHighTemp.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_COEFF_HIGH_TEMP(),
                    4,
                    parameters.setEEP_COEFF_HIGH_TEMP(txtCoeffHighTemp.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkTempTaratura.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_TEMP_TARATURA(),
                    4,
                    parameters.setEEP_TEMP_TARATURA(txtTempTaratura.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSensoriPresenti.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SENSORI_PRESENTI(),
                    1,
                    parameters.setEEP_SENSORI_PRESENTI(txtSensoriPresenti.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkProcessiAttivati.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_PROCESSI_ATTIVATI(),
                    1,
                    parameters.setEEP_PROCESSI_ATTIVATI(txtProcessiAttivati.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        // Threshold writes mirror the threshold reads: size 4, the same address getters, and the
        // matching setEEP_SOGLIA_* setter to produce the data.
        if (chkSoglia_on_00.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_ON_00(),
                    4,
                    parameters.setEEP_SOGLIA_ON_00(txtSoglia_on_00.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_on_01.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_ON_01(),
                    4,
                    parameters.setEEP_SOGLIA_ON_01(txtSoglia_on_01.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_on_02.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_ON_02(),
                    4,
                    parameters.setEEP_SOGLIA_ON_02(txtSoglia_on_02.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_off_00.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_OFF_00(),
                    4,
                    parameters.setEEP_SOGLIA_OFF_00(txtSoglia_off_00.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_off_01.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_OFF_01(),
                    4,
                    parameters.setEEP_SOGLIA_OFF_01(txtSoglia_off_01.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_off_02.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_OFF_02(),
                    4,
                    parameters.setEEP_SOGLIA_OFF_02(txtSoglia_off_02.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_on_00.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_ON_00(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_ON_00(txtSoglia_mis_on_00.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_on_01.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_ON_01(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_ON_01(txtSoglia_mis_on_01.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_on_02.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_ON_02(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_ON_02(txtSoglia_mis_on_02.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_off_00.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_OFF_00(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_OFF_00(txtSoglia_mis_off_00.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_off_01.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_OFF_01(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_OFF_01(txtSoglia_mis_off_01.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_off_02.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_OFF_02(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_OFF_02(txtSoglia_mis_off_02.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_on_10.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_ON_10(),
                    4,
                    parameters.setEEP_SOGLIA_ON_10(txtSoglia_on_10.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_on_11.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_ON_11(),
                    4,
                    parameters.setEEP_SOGLIA_ON_11(txtSoglia_on_11.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_on_12.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_ON_12(),
                    4,
                    parameters.setEEP_SOGLIA_ON_12(txtSoglia_on_12.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_off_10.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_OFF_10(),
                    4,
                    parameters.setEEP_SOGLIA_OFF_10(txtSoglia_off_10.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_off_11.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_OFF_11(),
                    4,
                    parameters.setEEP_SOGLIA_OFF_11(txtSoglia_off_11.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_off_12.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_OFF_12(),
                    4,
                    parameters.setEEP_SOGLIA_OFF_12(txtSoglia_off_12.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_on_10.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_ON_10(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_ON_10(txtSoglia_mis_on_10.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_on_11.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_ON_11(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_ON_11(txtSoglia_mis_on_11.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_on_12.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_ON_12(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_ON_12(txtSoglia_mis_on_12.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_off_10.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_OFF_10(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_OFF_10(txtSoglia_mis_off_10.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_off_11.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_OFF_11(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_OFF_11(txtSoglia_mis_off_11.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
        if (chkSoglia_mis_off_12.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_SOGLIA_MIS_OFF_12(),
                    4,
                    parameters.setEEP_SOGLIA_MIS_OFF_12(txtSoglia_mis_off_12.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }

        // Last step; after the wait returns, the worker's done() starts the read-back.
        if (chkLelVolFixing.isSelected()) {
            instrument.addCallToProcessingQueue(new Call(
                    true,
                    instrument.getProductCode(),
                    instrument.HUwriteEEPROM_BE(),
                    instrument.getEEP_LEL_VOL_FIXING(),
                    1,
                    parameters.setEEP_LEL_VOL_FIXING(txtLelVolFixing.getText()),
                    SeltetraApplication.getInstance().getLoggedUser(),
                    FUNCTION_TYPE.WRITE,
                    this));
            this.wait(1500);
        }
    }

    /**
     * Runs on the event thread and does not wait, so it returns as soon as the call is queued. The
     * reply arrives as WRITE_COMMAND in commandNotification, which shows a confirmation dialog.
     */
    private void updateBtName() {
        ByteBuffer data = ByteBuffer.allocate(2);
        // Absolute puts leave the buffer's position at 0, so both bytes stay readable when the
        // call uses the buffer.
        data.put(0, (byte) 64);
        data.put(1, (byte) 0);
        // Writes RAM rather than EEPROM, at offset 6 from the instrument's command address, with a
        // size of 2 that matches the buffer.
        instrument.addCallToProcessingQueue(new Call(
                true,
                instrument.getProductCode(),
                instrument.HUwriteRAM_BE(),
                instrument.getCommandAddress() + 6,
                2,
                data,
                SeltetraApplication.getInstance().getLoggedUser(),
                FUNCTION_TYPE.WRITE_COMMAND,
                this));
    }

    /**
     * Called for each reply to a queued Call. Being synchronized on the frame, it can run only
     * while read() or write() is inside wait, or when neither is running, so it never interleaves
     * with their field clearing or setter calls.
     */
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // On a bad connection, bad license or timeout the switch is skipped: the field keeps
            // the empty text that read() gave it, and notify() still runs so the waiting step goes
            // on at once instead of after 1.5 s.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                // A type with no case here, such as the WRITE used by every write() call, changes
                // nothing, and the method goes straight to notify().
                switch (event.getOpType()) {
                    case READ_SERIALNUMBER:
                        // Each read case follows one pattern: the raw reply goes into the matching
                        // Parameters setter, and the field then shows that item's getter text.
                        parameters.setEEP_SERIAL_NUMBER(event.getData());
                        txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
                        break;

                    case READ_DATACALIBRAZIONE:
                        // One reply fills the three date fields through the day, month and year
                        // getters.
                        parameters.setEEP_CALIB_DATE(event.getData());
                        txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
                        txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
                        txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
                        break;

                    case READ_SWVERSION:
                        // The software version is stored in the instrument object, not in
                        // parameters, and both disabled fields are filled from its getters.
                        instrument.setSoftware_ReleaseVersion(event.getData());
                        txtSwVersion.setText(instrument.getSwVersion());
                        txtSwRelease.setText(instrument.getSwRelease());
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
                        // The reply to READ_GPS_DECIMATION fills the GPS_RAPP_ID field, matching
                        // the type that read() uses for that box.
                        parameters.setEEP_GPS_RAPP_ID(event.getData());
                        txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
                        break;

                    case READ_GPS_LOGADDRESS:
                        // The GPS_LOGADDRESS reply fills the field named GPS_LOGACTIVE.
                        parameters.setEEP_GPS_LOGADDRESS(event.getData());
                        txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
                        break;

                    case READ_GPS_LOGPAGE:
                        parameters.setEEP_GPS_LOGPAGE(event.getData());
                        txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
                        break;

                    case READ_PAKI:
                        // The READ_PAKI reply fills the VIS field.
                        parameters.setEEP_VIS(event.getData());
                        txtVISU.setText(parameters.getEEP_VIS());
                        break;

                    case READ_ABSREL:
                        parameters.setEEP_ABSREL(event.getData());
                        txtABSREL.setText(parameters.getEEP_ABSREL());
                        break;

                    case WRITE_COMMAND:
                        // The frame's monitor stays held until this dialog call returns.
                        CommonDialogs.show_INFORMATION_MESSAGE(this, "Command successfully sent");
                        break;

                    case READ_LANGUAGE:
                        // A reply that Integer.decode cannot parse throws NumberFormatException,
                        // caught below, so the combo stays at no selection.
                        parameters.setEEP_LANGUAGE(event.getData());
                        // Integer.decode also accepts "0x" and "#" hex prefixes and a leading
                        // sign. A stored value at or above the number of entries selects entry 0.
                        if (Integer.decode(parameters.getEEP_LANGUAGE()) < comboLanguage.getItemCount()) {
                            // Example: a stored value of 3 selects Francese. A value of -1 passes
                            // the test and clears the selection; a value below -1 makes
                            // setSelectedIndex throw IllegalArgumentException, which the catch
                            // below handles.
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

                    case READ_PumpPower:
                        parameters.setEEP_pump_power(event.getData());
                        txtPumpPower.setText(parameters.getEEP_pump_power());
                        break;

                    case READ_LEL_IN_VOL:
                        parameters.setEEP_LEL_IN_VOL(event.getData());
                        txtLelInVol.setText(parameters.getEEP_LEL_IN_VOL());
                        break;

                    case READ_COEFF_LOW_TEMP:
                        parameters.setEEP_COEFF_LOW_TEMP(event.getData());
                        txtCoeffLowTemp.setText(parameters.getEEP_COEFF_LOW_TEMP());
                        break;

                    case READ_COEFF_HIGH_TEMP:
                        parameters.setEEP_COEFF_HIGH_TEMP(event.getData());
                        txtCoeffHighTemp.setText(parameters.getEEP_COEFF_HIGH_TEMP());
                        break;

                    case READ_TEMP_TARATURA:
                        parameters.setEEP_TEMP_TARATURA(event.getData());
                        txtTempTaratura.setText(parameters.getEEP_TEMP_TARATURA());
                        break;

                    case READ_SENSORI_PRESENTI:
                        parameters.setEEP_SENSORI_PRESENTI(event.getData());
                        txtSensoriPresenti.setText(parameters.getEEP_SENSORI_PRESENTI());
                        break;

                    case READ_PROCESSI_ATTIVATI:
                        parameters.setEEP_PROCESSI_ATTIVATI(event.getData());
                        txtProcessiAttivati.setText(parameters.getEEP_PROCESSI_ATTIVATI());
                        break;

                    case READ_SOGLIA_ON_00:
                        // The threshold cases all follow the read pattern; each READ_SOGLIA_* type
                        // fills only its own field.
                        parameters.setEEP_SOGLIA_ON_00(event.getData());
                        txtSoglia_on_00.setText(parameters.getEEP_SOGLIA_ON_00());
                        break;

                    case READ_SOGLIA_ON_01:
                        parameters.setEEP_SOGLIA_ON_01(event.getData());
                        txtSoglia_on_01.setText(parameters.getEEP_SOGLIA_ON_01());
                        break;

                    case READ_SOGLIA_ON_02:
                        parameters.setEEP_SOGLIA_ON_02(event.getData());
                        txtSoglia_on_02.setText(parameters.getEEP_SOGLIA_ON_02());
                        break;

                    case READ_SOGLIA_OFF_00:
                        parameters.setEEP_SOGLIA_OFF_00(event.getData());
                        txtSoglia_off_00.setText(parameters.getEEP_SOGLIA_OFF_00());
                        break;

                    case READ_SOGLIA_OFF_01:
                        parameters.setEEP_SOGLIA_OFF_01(event.getData());
                        txtSoglia_off_01.setText(parameters.getEEP_SOGLIA_OFF_01());
                        break;

                    case READ_SOGLIA_OFF_02:
                        parameters.setEEP_SOGLIA_OFF_02(event.getData());
                        txtSoglia_off_02.setText(parameters.getEEP_SOGLIA_OFF_02());
                        break;

                    case READ_SOGLIA_MIS_ON_00:
                        parameters.setEEP_SOGLIA_MIS_ON_00(event.getData());
                        txtSoglia_mis_on_00.setText(parameters.getEEP_SOGLIA_MIS_ON_00());
                        break;

                    case READ_SOGLIA_MIS_ON_01:
                        parameters.setEEP_SOGLIA_MIS_ON_01(event.getData());
                        txtSoglia_mis_on_01.setText(parameters.getEEP_SOGLIA_MIS_ON_01());
                        break;

                    case READ_SOGLIA_MIS_ON_02:
                        parameters.setEEP_SOGLIA_MIS_ON_02(event.getData());
                        txtSoglia_mis_on_02.setText(parameters.getEEP_SOGLIA_MIS_ON_02());
                        break;

                    case READ_SOGLIA_MIS_OFF_00:
                        parameters.setEEP_SOGLIA_MIS_OFF_00(event.getData());
                        txtSoglia_mis_off_00.setText(parameters.getEEP_SOGLIA_MIS_OFF_00());
                        break;

                    case READ_SOGLIA_MIS_OFF_01:
                        parameters.setEEP_SOGLIA_MIS_OFF_01(event.getData());
                        txtSoglia_mis_off_01.setText(parameters.getEEP_SOGLIA_MIS_OFF_01());
                        break;

                    case READ_SOGLIA_MIS_OFF_02:
                        parameters.setEEP_SOGLIA_MIS_OFF_02(event.getData());
                        txtSoglia_mis_off_02.setText(parameters.getEEP_SOGLIA_MIS_OFF_02());
                        break;

                    case READ_SOGLIA_ON_10:
                        parameters.setEEP_SOGLIA_ON_10(event.getData());
                        txtSoglia_on_10.setText(parameters.getEEP_SOGLIA_ON_10());
                        break;

                    case READ_SOGLIA_ON_11:
                        parameters.setEEP_SOGLIA_ON_11(event.getData());
                        txtSoglia_on_11.setText(parameters.getEEP_SOGLIA_ON_11());
                        break;

                    case READ_SOGLIA_ON_12:
                        parameters.setEEP_SOGLIA_ON_12(event.getData());
                        txtSoglia_on_12.setText(parameters.getEEP_SOGLIA_ON_12());
                        break;

                    case READ_SOGLIA_OFF_10:
                        parameters.setEEP_SOGLIA_OFF_10(event.getData());
                        txtSoglia_off_10.setText(parameters.getEEP_SOGLIA_OFF_10());
                        break;

                    case READ_SOGLIA_OFF_11:
                        parameters.setEEP_SOGLIA_OFF_11(event.getData());
                        txtSoglia_off_11.setText(parameters.getEEP_SOGLIA_OFF_11());
                        break;

                    case READ_SOGLIA_OFF_12:
                        parameters.setEEP_SOGLIA_OFF_12(event.getData());
                        txtSoglia_off_12.setText(parameters.getEEP_SOGLIA_OFF_12());
                        break;

                    case READ_SOGLIA_MIS_ON_10:
                        parameters.setEEP_SOGLIA_MIS_ON_10(event.getData());
                        txtSoglia_mis_on_10.setText(parameters.getEEP_SOGLIA_MIS_ON_10());
                        break;

                    case READ_SOGLIA_MIS_ON_11:
                        parameters.setEEP_SOGLIA_MIS_ON_11(event.getData());
                        txtSoglia_mis_on_11.setText(parameters.getEEP_SOGLIA_MIS_ON_11());
                        break;

                    case READ_SOGLIA_MIS_ON_12:
                        parameters.setEEP_SOGLIA_MIS_ON_12(event.getData());
                        txtSoglia_mis_on_12.setText(parameters.getEEP_SOGLIA_MIS_ON_12());
                        break;

                    case READ_SOGLIA_MIS_OFF_10:
                        parameters.setEEP_SOGLIA_MIS_OFF_10(event.getData());
                        txtSoglia_mis_off_10.setText(parameters.getEEP_SOGLIA_MIS_OFF_10());
                        break;

                    case READ_SOGLIA_MIS_OFF_11:
                        parameters.setEEP_SOGLIA_MIS_OFF_11(event.getData());
                        txtSoglia_mis_off_11.setText(parameters.getEEP_SOGLIA_MIS_OFF_11());
                        break;

                    case READ_SOGLIA_MIS_OFF_12:
                        parameters.setEEP_SOGLIA_MIS_OFF_12(event.getData());
                        txtSoglia_mis_off_12.setText(parameters.getEEP_SOGLIA_MIS_OFF_12());
                        break;

                    case READ_LEL_VOL_FIXING:
                        // Last case; the reply fills the LEL VOL Fixing field.
                        parameters.setEEP_LEL_VOL_FIXING(event.getData());
                        txtLelVolFixing.setText(parameters.getEEP_LEL_VOL_FIXING());
                        break;
                }
            }
            // Wakes the thread waiting in read() or write(), so a prompt reply ends the 1.5 s wait
            // early. A reply that arrives late wakes whichever step is waiting at that moment. If
            // a Read and a Write are both in progress, both can be waiting, since wait releases
            // the monitor, and notify() wakes only one of them.
            this.notify();
        } catch (Exception e) {
            e.printStackTrace();
            // Notifying from the catch means a reply that fails to convert still releases the
            // waiting step instead of leaving it to wait out the full 1.5 s.
            this.notify();
        }
    }
}
