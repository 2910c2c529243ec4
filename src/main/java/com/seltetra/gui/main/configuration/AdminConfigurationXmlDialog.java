/*
 * Edits the application's shared ConfigurationXml in a modal dialog. The constructor builds label
 * and field pairs on a four-column grid, then readData copies the stored values into the fields.
 * Clicking the read-only trace level field opens the inner TraceLevelEditor, which turns the byte
 * constants of Log into checkboxes and returns the combined bit mask, shown as text. Ok runs
 * updateConfiguration to copy the fields back into the ConfigurationXml, then saves it to its XML
 * file and closes; Cancel disposes the dialog without writing anything back. The port and product
 * code fields are read-only and are never written back.
 */
package com.seltetra.gui.main.configuration;

import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.seltetra.database.translation.objecthandlers.DbLanguageHandler;
import com.seltetra.database.translation.objects.Language;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;
import com.seltetra.main.utils.Log;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdminConfigurationXmlDialog extends JDialog {

    /**
     * Taken from the application singleton in the constructor. readData and updateConfiguration
     * both work on this one instance, so edits reach it only when Ok is pressed.
     */
    private ConfigurationXml     configurationXml = null;
    private JCheckBox            autologinJCheckBox;
    // ---------------------------------------------------------
    private final JComboBox<Language> cmbLanguage;

    private DbLanguageHandler languageHandler;

    /**
     * Holds the trace level as a decimal byte string. The user does not type into it; the
     * TraceLevelEditor result replaces it. The click handler and updateConfiguration both parse it
     * with Byte.valueOf.
     */
    protected JTextField txtTraceLevel;
    // ---------------------------------------------------------
    private JTextField txtDefaultPort;
    private JTextField txtDefaultProduct;
    // ---------------------------------------------------------
    private JTextField txtLicenseTo;
    // ---------------------------------------------------------
    private JTextField txtResellerName;
    private JTextField txtResellerAddress;
    private JTextField txtResellerEmail;
    private JTextField txtResellerTelephone;
    private JTextField txtResellerHomePage;
    // ---------------------------------------------------------
    private JTextField txtDateFormatter;
    private JTextField txtTimeFormatter;

    // =========================================================
    private class TraceLevelEditor extends JDialog {
        /**
         * Bit mask being edited. It starts at the value passed in, changes with each checkbox
         * toggle, and editTraceLevel returns it after the modal dialog closes.
         */
        private byte traceLevel;

        public TraceLevelEditor(byte currentTtraceLevel) {
            traceLevel = currentTtraceLevel;

            // One column, with one row per checkbox added below.
            getContentPane().setLayout(new GridLayout(0, 1));
            // Walks the public fields of Log. field.get(null) reads static values, and Field.get
            // boxes a primitive byte into a Byte, so each public byte constant other than the
            // default level becomes one checkbox labelled with its field name. A field that cannot
            // be read this way throws and is skipped by the catch below.
            for (Field field : Log.class.getFields()) {
                try {
                    Object fieldVal = field.get(null);
                    if (fieldVal instanceof Byte && ((Byte) fieldVal).byteValue() != Log.TRACELEVEL_DEFAULT) {
                        JCheckBox checkBox = new JCheckBox(field.getName());
                        checkBox.setFont(checkBox.getFont().deriveFont(Font.PLAIN, 16.f));
                        // Pre-checked when the flag shares a bit with the current level. For
                        // example, flag 4 with level 6 gives 4 & 6 = 4, which is above zero.
                        checkBox.setSelected((((Byte) fieldVal).byteValue() & traceLevel) > 0);

                        checkBox.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // Checking sets the flag's bits with OR. Unchecking uses XOR,
                                // which clears those bits because they were set while the box was
                                // checked: level 6 with flag 4 unchecked gives 6 ^ 4 = 2.
                                if (checkBox.isSelected())
                                    traceLevel |= ((Byte) fieldVal).byteValue();
                                else
                                    traceLevel ^= ((Byte) fieldVal).byteValue();
                            }
                        });

                        this.getContentPane().add(checkBox);

                    }
                } catch (Exception e) { }
            }
        }

        /**
         * Shows the editor next to the mouse pointer over the caller, blocks until the user closes
         * it, then returns the mask with any changes.
         */
        public byte editTraceLevel(String title, JDialog caller) {
            setTitle(title);
            // pack runs before positioning so that the dialog's size is known.
            pack();
            setResizable(false);
            // The position is the caller's screen location plus the pointer's offset inside the
            // caller's content pane, so the editor opens where the user clicked.
            setLocation(
                    (int) (caller.getLocation().getX() + caller.getContentPane().getMousePosition().getX()),
                    (int) (caller.getLocation().getY() + caller.getContentPane().getMousePosition().getY())
            );
            // Modality is set before setVisible, so setVisible blocks here and traceLevel is read
            // only after the editor is closed.
            setModal(true);
            setVisible(true);
            return traceLevel;
        }
    }

    // =========================================================
    public AdminConfigurationXmlDialog() throws Exception {

        /* || GUI: properties fo this windows ||
         * ---------------------------------------- */
        // window icon and other properties
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Configuration Frame"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        // layout mananger and sizes
        GridBagLayout gBL = new GridBagLayout();
        // Rows 0 to 6 (six field rows and the autologin checkbox) get a fixed 25-pixel minimum and
        // no weight. Row 7, the button panel, takes all extra height through its weight of 1.0.
        gBL.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 0};
        gBL.rowWeights = new double[] {0, 0, 0, 0, 0, 0, 0, 1.0};
        // Four 125-pixel columns in the order label, field, label, field. Extra width goes mostly
        // to the label columns (0.5 each) and less to the field columns (0.2 each).
        gBL.columnWidths = new int[] {125, 125, 125, 125};
        gBL.columnWeights = new double[] {0.5, 0.2, 0.5, 0.2};
        getContentPane().setLayout(gBL);


        /* || handlers: catalog ||
         * ---------------------------------------- */
        languageHandler = SeltetraApplication.getInstance().getDbLanguageHandler();
        configurationXml = SeltetraApplication.getInstance().getConfigurationXml();

        /* || GUI: create the fields of this windows ||
         * ---------------------------------------- */
        JLabel lblLanguage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Language"), JLabel.RIGHT);
        // get the list of language
        languageHandler = SeltetraApplication.getInstance().getDbLanguageHandler();
        // The model sits on a thread proxy of the handler's event list, so list changes made on
        // other threads reach the combo box on the Swing event thread.
        ComboBoxModel<Language> languageComboBoxModel = GlazedListsSwing.eventComboBoxModelWithThreadProxyList(languageHandler.getEventList());
        cmbLanguage  =  new JComboBox<Language>(languageComboBoxModel);

        final JLabel lblTraceLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Trace Level"), JLabel.RIGHT);
        txtTraceLevel = new JTextField();
        txtTraceLevel.setEditable(false);
        txtTraceLevel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Byte.valueOf parses the field text, which readData filled from the stored trace
                // level. The editor blocks until it is closed, and its mask then replaces the
                // text.
                TraceLevelEditor traceLevelEditor = new TraceLevelEditor(Byte.valueOf(txtTraceLevel.getText()));
                txtTraceLevel.setText(String.valueOf(traceLevelEditor.editTraceLevel(lblTraceLevel.getText(), AdminConfigurationXmlDialog.this)));
            }
        });

        JLabel lblComPort = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Com Port"), JLabel.RIGHT);
        // readData, called at the end of the constructor, overwrites the text given to these field
        // constructors for every field except the product code.
        txtDefaultPort = new JTextField(configurationXml.getDefaultSerialPort());
        txtDefaultPort.setEditable(false);
        JLabel lblDefaultProduct = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Product Code"), JLabel.RIGHT);
        txtDefaultProduct = new JTextField(configurationXml.getDefaultProductCode());
        txtDefaultProduct.setEditable(false);

        JLabel lblInUsoA = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Licensed to"), JLabel.RIGHT);
        txtLicenseTo = new JTextField(configurationXml.getLicensedTo());

        JLabel lblReseller = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Reseller"), JLabel.RIGHT);
        txtResellerName = new JTextField(configurationXml.getResellerName());
        JLabel lblResellerEmail = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Email"), JLabel.RIGHT);
        txtResellerEmail = new JTextField(configurationXml.getResellerEmail());
        JLabel lblResellerTelephone = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Telephone"), JLabel.RIGHT);
        txtResellerTelephone = new JTextField(configurationXml.getResellerTelephone());
        JLabel lblResellerAddress = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Address"), JLabel.RIGHT);
        txtResellerAddress = new JTextField(configurationXml.getResellerAddress());
        JLabel lblResellerHomePage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Home page"), JLabel.RIGHT);
        txtResellerHomePage = new JTextField(configurationXml.getResellerEmail());

        JLabel lblDateFormatter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Date Formatter"), JLabel.RIGHT);
        // The formatter fields start empty; readData fills them from the stored patterns.
        txtDateFormatter = new JTextField(null);
        JLabel lblTimeFormatter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Time Formatter"), JLabel.RIGHT);
        txtTimeFormatter = new JTextField(null);

        autologinJCheckBox = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Automatically login with the last user at startup"));
        autologinJCheckBox.setSelected(configurationXml.isAutoLoginUser());

        JPanel pnlButton = new JPanel(new FlowLayout());
        JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
        btnOk.setPreferredSize(new Dimension(90, 30));
        // Copies the fields into configurationXml before saving. On success, a WINDOW_CLOSING
        // event closes the dialog through DISPOSE_ON_CLOSE. If saving throws, the error is logged
        // and shown and the dialog stays open, while the in-memory configuration keeps the new
        // values.
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                updateConfiguration();
                try {
                    configurationXml.saveToXmlFile();
                    // -------------------------------------
                    dispatchEvent(new WindowEvent(AdminConfigurationXmlDialog.this, WindowEvent.WINDOW_CLOSING));
                } catch (Exception e1) {
                    Log.getLog().traceException(e1);
                    CommonDialogs.show_ERROR_MESSAGE(AdminConfigurationXmlDialog.this, "Configuration Error");
                }
            }
        });
        pnlButton.add(btnOk);

        JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
        btnCancel.setPreferredSize(new Dimension(90, 30));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Only disposes the dialog; nothing is copied into configurationXml.
                Cancel();
            }
        });
        pnlButton.add(btnCancel);


        /* || GUI: Add fields to the GUI ||
         * ---------------------------------------- */
        addComponent(lblLanguage,       0, 0, 1, 1);
        addComponent(cmbLanguage,       1, 0, 1, 1);
        addComponent(lblTraceLevel,     2, 0, 1, 1);
        addComponent(txtTraceLevel,     3, 0, 1, 1);

        addComponent(lblComPort,        0, 1, 1, 1);
        addComponent(txtDefaultPort,    1, 1, 1, 1);
        addComponent(lblDefaultProduct, 2, 1, 1, 1);
        addComponent(txtDefaultProduct, 3, 1, 1, 1);

        addComponent(lblInUsoA,         0, 2, 1, 1);
        addComponent(txtLicenseTo,      1, 2, 1, 1);
        addComponent(lblReseller,       2, 2, 1, 1);
        addComponent(txtResellerName,   3, 2, 1, 1);

        addComponent(lblResellerEmail,  0, 3, 1, 1);
        addComponent(txtResellerEmail,  1, 3, 1, 1);
        addComponent(lblResellerTelephone, 2, 3, 1, 1);
        addComponent(txtResellerTelephone, 3, 3, 1, 1);

        addComponent(lblResellerAddress, 0, 4, 1, 1);
        addComponent(txtResellerAddress, 1, 4, 1, 1);
        addComponent(lblResellerHomePage,2, 4, 1, 1);
        addComponent(txtResellerHomePage,3, 4, 1, 1);

        addComponent(lblDateFormatter,  0, 5, 1, 1);
        addComponent(txtDateFormatter,  1, 5, 1, 1);
        addComponent(lblTimeFormatter,  2, 5, 1, 1);
        addComponent(txtTimeFormatter,  3, 5, 1, 1);

        // The autologin checkbox spans all four columns on row 6, and the button panel spans them
        // on row 7.
        getContentPane().add(autologinJCheckBox, new GridBagConstraints(0, 6, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 2, 2, 6), 0, 0));
        getContentPane().add(pnlButton,          new GridBagConstraints(0, 7, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 10, 6), 0, 0));

        // readData runs after every field exists and before pack, so the packed size fits the
        // loaded text.
        readData();
        this.setModal(true);
        this.setResizable(true);
        this.pack();

        /* || GUI: set the window into the center of the screen ||
         * ---------------------------------------- */
        Dimension dim  = Toolkit.getDefaultToolkit().getScreenSize();  // Obtiene el tamaño de la pantalla
        //-----------------------------------------------------
        int x = (dim.width - this.getSize().width) / 2;
        // Centering example: a 1920x1080 screen and a 600x300 dialog give x = (1920 - 600) / 2 =
        // 660 and y = (1080 - 300) / 2 = 390. pack must come first so that getSize returns the
        // final size.
        int y = (dim.height - this.getSize().height) / 2;
        this.setLocation(x, y);
    }

    // --------------------------------------------------
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
    {
        // Places the component at grid cell (x, y), spanning Wx by Wy cells and stretched to fill
        // them, with insets 6, 2, 2, 6 (top, left, bottom, right). Its own weights are zero, so
        // the layout's row and column weights decide how it resizes.
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 2, 2, 6), 0, 0));
    }

    public void Cancel() {
        this.dispose();
    }

    /**
     * Copies every editable field into configurationXml without saving. A language must be
     * selected: otherwise getSelectedItem returns null and the getName call throws. The trace
     * level text must parse as a byte, which holds while it comes from readData or the editor.
     */
    private void updateConfiguration() {
        configurationXml.setLanguage                (((Language) cmbLanguage.getSelectedItem()).getName());
        configurationXml.setTraceLevel              (Byte.valueOf(txtTraceLevel.getText()));

        configurationXml.setResellerHomepage        (txtResellerHomePage.getText());
        // the default port and default product is fixed

        configurationXml.setLicensedTo              (txtLicenseTo.getText());
        configurationXml.setResellerAddress         (txtResellerAddress.getText());
        configurationXml.setResellerEmail           (txtResellerEmail.getText());
        configurationXml.setResellerName            (txtResellerName.getText());
        configurationXml.setResellerTelephone       (txtResellerTelephone.getText());

        configurationXml.setDateformatterPattern    (txtDateFormatter.getText());
        configurationXml.setTimeformatterPattern    (txtTimeFormatter.getText());

        configurationXml.setAutoLoginUser           (autologinJCheckBox.isSelected());

    }

    /**
     * Refreshes every field except the product code from configurationXml. It is declared to
     * throw, and the constructor passes any failure on to its caller.
     */
    public void readData() throws Exception {
        //==========================================
        txtTraceLevel       .setText(String.valueOf(configurationXml.getTraceLevel()));
        //----------------------------------------
        txtDefaultPort      .setText(configurationXml.getDefaultSerialPort());

        //------------------------------------------
        txtLicenseTo        .setText(configurationXml.getLicensedTo());
        //------------------------------------------
        txtResellerAddress  .setText(configurationXml.getResellerAddress());
        txtResellerEmail    .setText(configurationXml.getResellerEmail());
        txtResellerName     .setText(configurationXml.getResellerName());
        txtResellerTelephone.setText(configurationXml.getResellerTelephone());
        txtResellerHomePage .setText(configurationXml.getResellerHomepage());
        //------------------------------------------
        txtDateFormatter    .setText(configurationXml.getDateformatterPattern());
        txtTimeFormatter    .setText(configurationXml.getTimeformatterPattern());

        //------------------------------------------
        for (int i = 0; i < languageHandler.getEventList().size(); i++)
           if (languageHandler.getEventList().get(i).getName().equals(configurationXml.getLanguage()))
               cmbLanguage.setSelectedItem(languageHandler.getEventList().get(i));

        // The constructor already set this, but readData is public, so a later call also refreshes
        // the checkbox here.
        autologinJCheckBox.setSelected(configurationXml.isAutoLoginUser());
    }

}
