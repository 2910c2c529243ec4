/*
 * Shows a modal dialog with only the auto-login checkbox and Ok and Cancel buttons, editing the
 * ConfigurationXml passed to the constructor. Ok calls apply, which runs updateConfiguration to
 * copy the checkbox state into the configuration and saves it to its XML file; Ok then sends a
 * window-closing event. Cancel disposes the dialog without copying anything. The buttons, the
 * panel, the checkbox and updateConfiguration are protected, so subclasses can reach them.
 */
package com.seltetra.gui.main.configuration;

import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ConfigurationXmlDialog extends JDialog {

    /**
     * Supplied by the caller and changed only through apply.
     */
    final ConfigurationXml configurationXml;
    // ---------------------------------------------------------
    protected JCheckBox            autologinJCheckBox;
    // ---------------------------------------------------------
    protected JButton btnOk;
    protected JButton btnCancel;
    protected JPanel btnPanel;
    // ---------------------------------------------------------
    protected SeltetraMainFrame seltetraMainFrame;
    // =========================================================
    public ConfigurationXmlDialog(SeltetraApplication application, ConfigurationXml configurationXml, SeltetraMainFrame seltetraMainFrame) {

        /* || handlers: catalog ||
         * ---------------------------------------- */
        this.configurationXml = configurationXml;
        this.seltetraMainFrame = seltetraMainFrame;

        /* || GUI: properties fo this windows ||
         * ---------------------------------------- */
        // window icon and other properties
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Configuration Frame"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        int fontSize = 14;
        int buttonHeight = 40;
        int buttonWidth = 120;
        int spacing = 2;
        // layout mananger and sizes
        GridBagLayout gBL = new GridBagLayout();
        // Row 0 holds the checkbox and row 1 the button panel, each with a 25-pixel minimum. The
        // empty row 2 takes extra height with its weight of 1.0, and the single column takes all
        // extra width.
        gBL.rowHeights = new int[] {25, 25, 0};
        gBL.rowWeights = new double[] {0, 0, 1.0};
        gBL.columnWidths = new int[] {0};
        gBL.columnWeights = new double[] {1.0};
        getContentPane().setLayout(gBL);
        /* ||| GUI: create the fields of this windows ||| */
        // Create the fields
        btnPanel = new JPanel(new FlowLayout());
        btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
        btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD, fontSize));
        btnOk.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // apply handles save errors itself, so the closing event is sent whether or not
                // saving succeeded.
                apply();
                ConfigurationXmlDialog.this.dispatchEvent(new WindowEvent(ConfigurationXmlDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });
        btnPanel.add(btnOk);
        btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
        btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
        btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                cancel();
            }
        });
        btnPanel.add(btnCancel);
        autologinJCheckBox = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Automatically login with the last user at startup"));
        autologinJCheckBox.setFont(new Font(autologinJCheckBox.getFont().getFontName(), Font.BOLD, fontSize));
        autologinJCheckBox.setSelected(configurationXml.isAutoLoginUser());
        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        // Add the fields to the screen
        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        getContentPane()
                .add(autologinJCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(spacing * 5, spacing * 5, spacing * 1, spacing * 5), 0, 0));
        // With spacing = 2, the checkbox above gets 10-pixel margins except 2 below, and the
        // button panel gets 2 pixels on every side.
        getContentPane()
                .add(btnPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(spacing * 1, spacing * 1, spacing * 1, spacing * 1), 0, 0));
        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        this.setModal(true);
        this.setResizable(true);
        this.pack();
        /* || GUI: set the window into the center of the screen ||
         * ---------------------------------------- */
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); // Obtiene el tamaño de la pantalla
        //-----------------------------------------------------
        int x = (dim.width - this.getSize().width) / 2;
        // Centering after pack: a 1920x1080 screen and a 300x120 dialog give x = (1920 - 300) / 2
        // = 810 and y = (1080 - 120) / 2 = 480.
        int y = (dim.height - this.getSize().height) / 2;
        this.setLocation(x, y);
    }

    /**
     * Copies the form into configurationXml, then saves it. A save failure shows an error message
     * owned by this dialog and is not rethrown, and the new value stays in the in-memory
     * configuration.
     */
    public void apply() {
        updateConfiguration();
        try
        {
            configurationXml.saveToXmlFile();
        } catch (Exception e1) {
            CommonDialogs.show_ERROR_MESSAGE(this, "Configuration Error");
        }

    }

    /**
     * Disposes the dialog without calling updateConfiguration, so configurationXml is left
     * unchanged.
     */
    public void cancel() {
        this.dispose();
    }

    /**
     * Writes only the auto-login flag. It is protected, so a subclass can override it to copy more
     * fields, and apply then calls the override.
     */
    protected void updateConfiguration() {
        configurationXml.setAutoLoginUser(autologinJCheckBox.isSelected());
    }

}
