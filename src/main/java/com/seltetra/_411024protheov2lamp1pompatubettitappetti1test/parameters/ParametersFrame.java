/*
 * Provides a window for reading and writing a fixed set of instrument parameters. Each parameter
 * is shown as a text field, or as the language combo, with a check box that decides whether it
 * takes part. Pressing read or write walks the ticked check boxes in a fixed order and queues one
 * Call per field on the instrument taken from the application. After each Call the thread waits on
 * this frame's monitor until commandNotification answers or the timeout passes. Read answers go
 * into the shared Parameters object and back into the matching field; write answers only release
 * the waiting thread.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.parameters;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
 * Passes itself as the listener argument of every Call it queues, and synchronizes read(), write()
 * and commandNotification() on itself. Queuing, waiting and answering therefore all go through
 * this one object monitor.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener
{
    /**
     * Milliseconds given to Object.wait after each queued read. A field with no answer holds the
     * reading thread for 10 s before the next ticked field is queued. With all 20 fields ticked
     * and no answers at all, read() blocks for up to 20 × 10 s = 200 s.
     */
    private static final long READ_TIMEOUT = 10000L;
    /**
     * Same wait per write step, in milliseconds. Write answers carry no data to show, so this
     * value only bounds how long each step can hold up the next one.
     */
    private static final long WRITE_TIMEOUT = 10000L;

    /**
     * Every Call is queued on this instrument, which also supplies the product code, the read and
     * write command values, and each field's address getter. It is set once in the constructor by
     * a cast, which throws ClassCastException if the application holds another instrument type.
     */
    ProtheoV2LM1PTT1T protheo;
    /**
     * Shared by the read and write paths. commandNotification stores each read answer here through
     * a setter and shows the getter's result. write() passes each field's text through the same
     * setter and uses that setter's return value as the Call data.
     */
    Parameters parameters = new Parameters();
    /**
     * Every check box made in the constructor is added to this list. select() and deselect() act
     * only on the list, so a check box for a new field must be added here too, or those buttons
     * will skip it.
     */
    ArrayList<JCheckBox> checkBoxlist;
    private JTextField txtSerialNumber;
    private JTextField txtDay;
    private JTextField txtMonth;
    private JTextField txtYear;
    /**
     * The two version fields have no check box and no step in read() or write(). Only a
     * READ_SWVERSION answer fills them.
     */
    private JTextField txtMainSwVersion;
    private JTextField txtMinorSwVersion;
    private JTextField txtLocalita;
    private JTextField txtOperatore;
    private JTextField txtGPS;
    private JTextField txtBLUETOOTH;
    /**
     * Shown under the GPS_LOGACTIVE label, but read from and written to the address given by
     * getEEP_GPS_LOGADDRESS, using the GPS_LOGADDRESS accessors of Parameters.
     */
    private JTextField txtGPS_LOGACTIVE;
    private JTextField txtGPS_LOGPAGE;
    /**
     * Read with FUNCTION_TYPE.READ_GPS_DECIMATION, but stored, shown and written through the
     * GPS_RAPP_ID accessors.
     */
    private JTextField txtGPS_RAPP_ID;
    private JTextField txtFLOW_MIN;
    private JTextField txtFLOW_MAX;
    private JTextField txtACQUA_MIN;
    private JTextField txtACQUA_MAX;
    /**
     * Uses getEEP_PAKI for the address and the setEEP_VIS and getEEP_VIS accessors for the value,
     * in both the read and the write paths.
     */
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
     * The position of the selected item, 0 to 6, is the language value exchanged with the
     * instrument; the item text is never sent. Reordering the items therefore changes which value
     * each label sends and which label a read answer selects.
     */
    private JComboBox<String> comboLanguage;
    private JCheckBox chckbxLanguage;
    /**
     * Source of the instrument cast above and of the logged-in user attached to every Call.
     */
    private SeltetraApplication application;

    /**
     * Builds eight rows of label, field and check box groups plus a button row, stacked in a
     * one-column GridBagLayout. Nothing is read from the instrument here; fields stay empty until
     * the read button is pressed and answers arrive.
     */
    public ParametersFrame(SeltetraApplication application)
    {
        // Closing disposes only this window and leaves the rest of the application running.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();
        setSize(new Dimension(700, 400));

        // center the frame on the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Integer division splits the spare screen space evenly. On a 1920 by 1080 screen, x =
        // (1920 - 700) / 2 = 610 and y = (1080 - 400) / 2 = 340. A screen smaller than the frame
        // gives a negative offset.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Each row has a minimum height of 25 px, matching the 25 px preferred height of every
        // control. Rows 0 to 8 hold the eight field rows and the button row.
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
        // The single column has weight 1.0, so each row panel stretches to the full window width.
        gridBagLayout.columnWeights = new double[]{1.0};
        // Only row 9 has weight 1.0, and it holds no component. Extra height therefore collects
        // below the buttons, and the used rows stay packed at the top when the window grows.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.columnWidths = new int[]{0};
        getContentPane().setLayout(gridBagLayout);

        checkBoxlist = new ArrayList<>();

        // Each row is a left-aligned FlowLayout panel. Labels, fields and check boxes keep their
        // preferred sizes and sit left to right in the order they are added.
        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
        lblSerialNumber.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(lblSerialNumber);
        txtSerialNumber = new JTextField();
        txtSerialNumber.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(txtSerialNumber);
        chckbxSerialNumber = new JCheckBox("");
        pnlRow1.add(chckbxSerialNumber);
        // Each check box is added to checkBoxlist right after it joins its panel. This order only
        // matters to select() and deselect(), which treat every entry alike.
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
        // The calibration date is split over three fields. write() joins them with the
        // three-argument setEEP_CALIB_DATE, and a read answer is split back through the DAY, MONTH
        // and YEAR getters.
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
        // A label with empty text used as a 50 px spacer at the end of the third row.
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
        // Every item is passed through the translation lookup, so its text can change with the
        // application language. Its position cannot, and position is what read and write use.
        comboLanguage = new JComboBox<>(new String[]{SeltetraApplication.getInstance().getStringTranslation("Italiano"),
                SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
                SeltetraApplication.getInstance().getStringTranslation("Inglese"),
                SeltetraApplication.getInstance().getStringTranslation("Francese"),
                SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
                SeltetraApplication.getInstance().getStringTranslation("Olandese"),
                SeltetraApplication.getInstance().getStringTranslation("Polacco")});
        // The model is given a placeholder that is not one of the listed items. While it is shown,
        // getSelectedIndex() returns -1, and write() sends no language.
        comboLanguage.getModel()
                .setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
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

        // The button row uses a centred FlowLayout, unlike the left-aligned field rows.
        JPanel pnlButton = new JPanel(new FlowLayout());
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                // write() runs on a background thread, so its per-call wait() does not block the
                // event thread.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        ParametersFrame.this.write();
                    }
                }).start();
            }
        });
        pnlButton.add(btnWrite);
        JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
        btnRead.setPreferredSize(new Dimension(90, 25));
        btnRead.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                // A new worker is made for each press, and this frame is handed to it through its
                // parametersFrame field before execute() is called.
                ReadSwingWorker readSwingWorker = new ReadSwingWorker();
                readSwingWorker.parametersFrame = ParametersFrame.this;
                readSwingWorker.execute();
            }
        });
        pnlButton.add(btnRead);
        JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
        btnSelect.setPreferredSize(new Dimension(90, 25));
        btnSelect.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                // Runs on the event thread. It only changes check box states, so nothing is queued
                // on the instrument.
                ParametersFrame.this.select();
            }
        });
        pnlButton.add(btnSelect);
        JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
        btnDeselect.setPreferredSize(new Dimension(90, 25));
        btnDeselect.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                ParametersFrame.this.deselect();
            }
        });
        pnlButton.add(btnDeselect);

        // Every piece goes in column 0, one cell wide and tall. Its gridy, 0 to 8, matches the row
        // index used by the layout's rowHeights and rowWeights arrays.
        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlRow3, 0, 2, 1, 1);
        addComponent(pnlRow4, 0, 3, 1, 1);
        addComponent(pnlRow5, 0, 4, 1, 1);
        addComponent(pnlRow6, 0, 5, 1, 1);
        addComponent(pnlRow7, 0, 6, 1, 1);
        addComponent(pnlRow8, 0, 7, 1, 1);
        addComponent(pnlButton, 0, 8, 1, 1);
    }

    /**
     * Uses zero weights, so sizing comes from the column and row weight arrays set in the
     * constructor. Fill BOTH makes each row panel cover its whole cell, and 2 px insets leave a
     * small gap around every cell.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
    {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Runs for each answer to a Call that named this frame as listener. A good answer is
     * dispatched by operation type into Parameters and the matching field. Every path ends in
     * notify(): bad connection, bad license, time-out, write answers and exceptions all do. The
     * waiting read() or write() then moves to its next field instead of sitting out the full
     * timeout.
     */
    @Override
    public synchronized void commandNotification(CommandEvent event)
    {
        try
        {
            // A bad connection, bad license or time-out skips the update and leaves the field's
            // previous text in place, but still notifies below.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
            {
                // Write Calls are tagged FUNCTION_TYPE.WRITE, which has no case here and falls to
                // default. A write answer therefore changes nothing on screen and only wakes the
                // waiter.
                switch (event.getOpType())
                {
                case READ_SERIALNUMBER:
                {
                    // Each case follows the same pattern: store the raw answer through the
                    // Parameters setter, then show what the getter returns. The field therefore
                    // shows the value as Parameters gives it back, not the raw answer.
                    parameters.setEEP_SERIAL_NUMBER(event.getData());
                    txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
                }break;
                case READ_DATACALIBRAZIONE:
                {
                    //SETTA FORMATTANDO
                    parameters.setEEP_CALIB_DATE(event.getData());
                    // The one stored date is shown split into its day, month and year parts, one
                    // per field.
                    txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
                    txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
                    txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
                }break;
                case READ_SWVERSION:
                {
                    // The version answer is kept on the instrument object rather than in
                    // Parameters. The minor field shows getSwVersion and the main field shows
                    // getSwRelease.
                    protheo.setSoftware_ReleaseVersion(event.getData());
                    txtMinorSwVersion.setText(protheo.getSwVersion());
                    txtMainSwVersion.setText(protheo.getSwRelease());
                }break;
                case READ_OPERATORE:
                {
                    parameters.setEEP_OPERATORE(event.getData());
                    txtOperatore.setText(parameters.getEEP_OPERATORE());
                }break;
                case READ_LOCALITA:
                {
                    parameters.setEEP_LOCALITA(event.getData());
                    txtLocalita.setText(parameters.getEEP_LOCALITA());
                }break;
                case READ_BLUETOOTH:
                {
                    parameters.setEEP_BLUETOOTH(event.getData());
                    txtBLUETOOTH.setText(parameters.getEEP_BLUETOOTH());
                }break;
                case READ_FLOW_MAX:
                {
                    parameters.setEEP_FLOW_MAX(event.getData());
                    txtFLOW_MAX.setText(parameters.getEEP_FLOW_MAX());
                }break;
                case READ_FLOW_MIN:
                {
                    parameters.setEEP_FLOW_MIN(event.getData());
                    txtFLOW_MIN.setText(parameters.getEEP_FLOW_MIN());
                }break;
                case READ_GPS:
                {
                    parameters.setEEP_GPS(event.getData());
                    txtGPS.setText(parameters.getEEP_GPS());
                }break;
                case READ_GPS_DECIMATION:
                {
                    parameters.setEEP_GPS_RAPP_ID(event.getData());
                    txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
                }break;
                case READ_GPS_LOGADDRESS:
                {
                    parameters.setEEP_GPS_LOGADDRESS(event.getData());
                    // The LOGADDRESS value is shown in the field labelled GPS_LOGACTIVE.
                    txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
                }break;
                case READ_GPS_LOGPAGE:
                {
                    parameters.setEEP_GPS_LOGPAGE(event.getData());
                    txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
                }break;
                case READ_PAKI:
                {
                    parameters.setEEP_VIS(event.getData());
                    // A PAKI answer is stored and shown through the VIS accessors.
                    txtVISU.setText(parameters.getEEP_VIS());
                }break;
                case READ_ABSREL:
                {
                    parameters.setEEP_ABSREL(event.getData());
                    txtABSREL.setText(parameters.getEEP_ABSREL());
                }break;
                case READ_LANGUAGE:
                {
                    parameters.setEEP_LANGUAGE(event.getData());
                    // Integer.decode accepts decimal, 0x or # hexadecimal, and leading-0 octal
                    // text. A value of 3 selects item 3 of the seven, while 7 or more selects item
                    // 0. Text that does not decode throws NumberFormatException, and a value below
                    // -1 makes setSelectedIndex throw. Both are handled by the catch below.
                    if ((Integer.decode(parameters.getEEP_LANGUAGE())) < comboLanguage.getItemCount())
                        comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
                    else
                        comboLanguage.setSelectedIndex(0);
                }break;
                case READ_BUZMOD:
                {
                    parameters.setEEP_buz_mod(event.getData());
                    txtBuzMod.setText(parameters.getEEP_buz_mod());
                }break;
                case READ_ACQUA_MAX:
                {
                    parameters.setEEP_ACQUA_MAX(event.getData());
                    txtACQUA_MAX.setText(parameters.getEEP_ACQUA_MAX());
                }break;
                case READ_ACQUA_MIN:
                {
                    parameters.setEEP_ACQUA_MIN(event.getData());
                    txtACQUA_MIN.setText(parameters.getEEP_ACQUA_MIN());
                }break;
                case READ_NOISEFILTRO:
                {
                    parameters.setEEP_NOISETFILTRO(event.getData());
                    txtNOISETFILTRO.setText(parameters.getEEP_NOISETFILTRO());
                }break;
                case READ_LENGTHFILTRO:
                {
                    parameters.setEEP_LENGHTFILTRO(event.getData());
                    txtLENGHTFILTRO.setText(parameters.getEEP_LENGHTFILTRO());
                }break;
                case READ_DELTAFILTRO:
                {
                    parameters.setEEP_DELTAFILTRO(event.getData());
                    txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTRO());
                }break;
                // Any other operation type, including WRITE, needs no update and only reaches the
                // notify() below.
                default:
                    break;
                }
            }
            // wakes up read()/write() waiting for this answer
            notify();
        }
        catch (Exception e)
        {
            // An exception from any handler is printed and the waiter is still notified. A
            // malformed answer therefore does not hold read() or write() for the whole timeout.
            e.printStackTrace();
            notify();
        }
    }

    // each queued call waits until commandNotification() answers or the timeout expires
    public synchronized void read()
    {
        try
        {
            // Each step queues one Call and then waits. The Call carries the read command, this
            // field's address getter, a count equal to the one write() uses for the same field,
            // null data, and this frame as listener. The Call is queued while this thread holds
            // the monitor, so an answer delivered on another thread cannot reach notify() before
            // wait() releases the monitor.
            if(chckbxSerialNumber.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER,this)  );
                // The wait ends on the first notify from any answer. An answer that arrives after
                // its own 10 s have passed releases whichever step is waiting at that moment, and
                // its data still lands in its own field by operation type.
                wait(READ_TIMEOUT);
            }
            // Uses a count of 4. The answer is stored with the one-argument setEEP_CALIB_DATE and
            // shown split into day, month and year.
            if(chckbxCalibrationDate.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_CALIB_DATE(),4,null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE,this)  );
                wait(READ_TIMEOUT);
            }
            // Operator and location both use a count of 40, the largest in this sequence. Most
            // other fields use 1 or 2.
            if(chckbxOperatore.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_OPERATORE(),40,null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxLocalita.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_LOCALITA(),40,null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxBLUETOOTH.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_BLUETOOTH(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxACQUA_MAX.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MAX(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxACQUA_MIN.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MIN(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxFLOW_MAX.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MAX(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxFLOW_MIN.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MIN(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxGPS.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS,this)  );
                wait(READ_TIMEOUT);
            }
            // Queued as READ_GPS_DECIMATION, so the answer is routed to the GPS_RAPP_ID field by
            // commandNotification.
            if(chckbxGPS_RAPP_ID.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(),4,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxGPS_LOGACTIVE.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxGPS_LOGPAGE.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(),4,null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE,this)  );
                wait(READ_TIMEOUT);
            }
            // The address comes from getEEP_PAKI, and the READ_PAKI answer is stored with
            // setEEP_VIS.
            if(chckbxVISU.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_PAKI(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxABSREL.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_ABSREL(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxBuzMod.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_BuzMod(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD,this)  );
                wait(READ_TIMEOUT);
            }
            // The answer picks a combo item by index in commandNotification rather than filling a
            // text field.
            if(chckbxLanguage.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_LANGUAGE(),1,null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxNOISETFILTRO.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_NOISETFILTRO(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_NOISEFILTRO,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxLENGHTFILTRO.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_LENGTHFILTRO,this)  );
                wait(READ_TIMEOUT);
            }
            if(chckbxDELTAFILTRO.isSelected())
            {protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(), protheo.getEEP_DELTAFILTRO(),2,null, application.getLoggedUser(), FUNCTION_TYPE.READ_DELTAFILTRO,this)  );
                wait(READ_TIMEOUT);
            }
        }
        catch(InterruptedException e)
        {
            // An interrupt during any wait ends the whole process with status 1. No later ticked
            // field is read.
            System.exit(1);
            e.printStackTrace();
        }
    }

    /**
     * Ticks every check box in checkBoxlist. The next read or write then covers every field that
     * has a check box.
     */
    public void select()
    {
        for(int index = 0; index < checkBoxlist.size(); index++)
        {
            checkBoxlist.get(index).setSelected(true);
        }
    }

    /**
     * Clears every check box in checkBoxlist. After this, read() and write() queue no Calls and
     * return at once.
     */
    public void deselect()
    {
        for(int index = 0; index < checkBoxlist.size(); index++)
        {
            checkBoxlist.get(index).setSelected(false);
        }
    }

    /**
     * Mirrors read() field by field. Each Call uses the write command and carries a payload from
     * the Parameters setter for the field's current text, tagged FUNCTION_TYPE.WRITE. The field
     * order differs from read(): flow limits come before water limits, and GPS comes after
     * GPS_LOGPAGE. Because it shares the monitor with read(), each queue-and-wait step runs under
     * the same monitor and uses the same notify from commandNotification.
     */
    public synchronized void write()
    {
        try
        {
            // The setter runs at queuing time. The text in the field at that moment is what
            // Parameters keeps and what the Call carries; edits made during the wait only affect
            // later writes.
            if(this.chckbxSerialNumber.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(),2,parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                // The answer falls to the default case and only notifies. This wait therefore just
                // paces the writes, one Call at a time, for at most 10 s each.
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxCalibrationDate.isSelected())
            {
                // The three-argument setter joins the day, month and year texts. The count of 4
                // matches the calibration-date read.
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_CALIB_DATE(),4,parameters.setEEP_CALIB_DATE(this.txtDay.getText(), this.txtMonth.getText(), this.txtYear.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxOperatore.isSelected())
            {
                // Uses a count of 40, the same as the operator read, and the payload is built from
                // the field text by setEEP_OPERATORE.
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_OPERATORE(),40,parameters.setEEP_OPERATORE(txtOperatore.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxLocalita.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_LOCALITA(),40,parameters.setEEP_LOCALITA(this.txtLocalita.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxBLUETOOTH.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_BLUETOOTH(),1,parameters.setEEP_BLUETOOTH(this.txtBLUETOOTH.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxFLOW_MAX.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MAX(),2,parameters.setEEP_FLOW_MAX(this.txtFLOW_MAX.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxFLOW_MIN.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MIN(),2,parameters.setEEP_FLOW_MIN(this.txtFLOW_MIN.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxACQUA_MAX.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MAX(),2,parameters.setEEP_ACQUA_MAX(this.txtACQUA_MAX.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxACQUA_MIN.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MIN(),2,parameters.setEEP_ACQUA_MIN(this.txtACQUA_MIN.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxGPS_RAPP_ID.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(),4,parameters.setEEP_GPS_RAPP_ID(this.txtGPS_RAPP_ID.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxGPS_LOGACTIVE.isSelected())
            {
                // The text from the GPS_LOGACTIVE field is written to the address given by
                // getEEP_GPS_LOGADDRESS.
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(),1,parameters.setEEP_GPS_LOGADDRESS(this.txtGPS_LOGACTIVE.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxGPS_LOGPAGE.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(),4,parameters.setEEP_GPS_LOGPAGE(this.txtGPS_LOGPAGE.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxGPS.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS(),1,parameters.setEEP_GPS(this.txtGPS.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxVISU.isSelected())
            {
                // The address comes from getEEP_PAKI and the value goes through setEEP_VIS,
                // matching the read path.
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_PAKI(),1,parameters.setEEP_VIS(this.txtVISU.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxABSREL.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_ABSREL(),1,parameters.setEEP_ABSREL(this.txtABSREL.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxBuzMod.isSelected())
            {
                // The payload is built by setEEP_buz_mod from the field labelled Buz Enable, at
                // the address from getEEP_BuzMod.
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_BuzMod(),1,parameters.setEEP_buz_mod(this.txtBuzMod.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxLanguage.isSelected() && this.comboLanguage.getSelectedIndex() >= 0)
            {
                // The selected position in the combo, as a decimal string, is what gets written.
                // Nothing is written while the placeholder is still shown.
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_LANGUAGE(),1,parameters.setEEP_LANGUAGE( Integer.toString( comboLanguage.getSelectedIndex() )),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxNOISETFILTRO.isSelected())
            {
                // The three filter values each use a count of 2 and are written last, in the same
                // order as read().
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_NOISETFILTRO(),2,parameters.setEEP_NOISETFILTRO(this.txtNOISETFILTRO.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxLENGHTFILTRO.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(),2,parameters.setEEP_LENGHTFILTRO(this.txtLENGHTFILTRO.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
            if(this.chckbxDELTAFILTRO.isSelected())
            {
                this.protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(), protheo.getEEP_DELTAFILTRO(),2,parameters.setEEP_DELTAFILTRO(this.txtDELTAFILTRO.getText()),  application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));
                wait(WRITE_TIMEOUT);
            }
        }
        catch(InterruptedException e)
        {
            // As in read(), an interrupt exits the process with status 1, and later ticked fields
            // are not written.
            System.exit(1);
            e.printStackTrace();
        }
    }
}
