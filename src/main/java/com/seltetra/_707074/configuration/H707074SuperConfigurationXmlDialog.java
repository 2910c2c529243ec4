/*
 * Builds and runs a modal settings dialog over the H707074SuperConfigurationXml object passed to
 * the constructor. The constructor stacks one bordered panel per option group. It builds each
 * group only when the configuration's matching is...OptionsEnable flag is true, fills that group's
 * controls from the configuration getters, and then adds the autologin row and the button bar. OK
 * and Enter run apply(), which copies control values back through the setters in
 * updateConfiguration(), calls saveToXmlFile() and disposes the dialog; Cancel and Escape dispose
 * without copying anything. Control fields stay null for groups that were not built, so
 * updateConfiguration() checks the same flags before reading them.
 */
package com.seltetra._707074.configuration;

import com.seltetra._707074.main.report.Report;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.cache.CacheUtilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.components.GraphicCheckBox;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.keyboard.KeyboardButton;
import com.seltetra.icon.Icon;
import com.seltetra.icon.Resources;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.main.utils.documentfilters.DoubleDocumentFilter;
import com.seltetra.main.utils.documentfilters.IntegerDocumentFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.PlainDocument;

import org.apache.commons.io.FilenameUtils;

/**
 * Modal dialog whose controls mirror values of configurationXml; edits stay in the controls until
 * apply() writes them back, so closing it by any path other than apply() leaves the configuration
 * object as it was.
 */
@SuppressWarnings("serial")
public class H707074SuperConfigurationXmlDialog extends JDialog {

    /**
     * Seven-column layout for the label, field and unit rows: two label-field-unit triples fill
     * columns 0 to 5, and the narrow column 6 holds an extra control such as the cursor-size
     * spinner or the restore button. columnWidths are minimum pixel widths and columnWeights share
     * out extra width.
     */
    protected final GridBagLayout panelLayoutStd;
    /**
     * Six equal 105-pixel columns used by the check-box rows and the gas-threshold grid, so
     * controls can span 2, 3 or all 6 columns evenly.
     */
    protected final GridBagLayout panelLayoutGrid;
    /**
     * The configuration being edited; its getters seed the controls at construction and its
     * setters receive values only in updateConfiguration().
     */
    protected final H707074SuperConfigurationXml configurationXml;

    /**
     * These check boxes and text fields are created only by the add_ method of their group, so
     * each one is null whenever that group's enable flag was false at construction.
     */
    private GraphicCheckBox doRenderOriginalGps;
    private GraphicCheckBox doRenderSnappedGps;
    private JTextField txtStreetRadius;
    private JTextField txtMaxVitesseKmh;
    private JTextField txtMaxVitesseCarpetKmh;
    private JTextField txtGpsVisiblePoints;
    private GraphicCheckBox mapRotationCheckBox;
    private GraphicCheckBox externalGPSCheckBox;

    private JTextField txtDialogFontSize;
    private JTextField txtMenuFontSize;

    /**
     * Holds a float written with Float.toString and read back with Float.parseFloat; unlike the
     * other numeric fields it gets no document filter, so any text can be typed and a non-number
     * fails in apply().
     */
    private JTextField txtWindowIncreasingFactor;

    /**
     * Holds a file name relative to ToolBox.getConfigFolder(), not a full path; an empty value
     * makes the hover preview fall back to Report.getReportLogo().
     */
    private JTextField txtReportLogo;
    /**
     * A single listener instance is attached to both the logo text field and its browse button, so
     * the two share one preview popup.
     */
    private MouseListener reportLogoPreviewMouseListener;
    /**
     * Colour swatch labels built by createColorPickerField; their text, not their background, is
     * what updateConfiguration() saves.
     */
    private JLabel lblReportMainTitleColor;
    private JLabel lblReportSecondaryTitleColor;

    /**
     * The three threshold fields are parsed with Double.valueOf in updateConfiguration without an
     * empty-text check, so a cleared field makes apply() fail and show its error.
     */
    private JTextField txtGasThresholdWarning;
    private JTextField txtGasThresholdAlert;
    private JTextField txtGasThresholdAlarm;

    /**
     * Built in every case, unlike the optional groups, so updateConfiguration() reads it without a
     * flag check.
     */
    protected GraphicCheckBox autologinJCheckBox;

    protected JButton btnOk;
    protected JButton btnCancel;
    protected JPanel btnPanel;

    /**
     * Also used outside the button bar: it sizes the combined cache icon (buttonHeight - 10 = 30)
     * and sets the gap between the logo preview and the pointer.
     */
    protected final int buttonHeight;
    protected final int buttonWidth;
    protected final int fontSize;

    /**
     * Passed as the ipadx and ipady arguments of every GridBagConstraints below, adding internal
     * padding to each control.
     */
    protected final int xPad;
    protected final int yPad;

    /**
     * updateConfiguration() casts this spinner's value to Integer, so its model must keep holding
     * Integer values.
     */
    private JSpinner spnIconSize;

    // Start Prefs
    private JComboBox<String> cmbCursor;
    /**
     * The cursor combo and size spinner exist only when the visualization group was built.
     */
    private JSpinner spnCursorSize;

    /**
     * Combo-box renderer that puts an icon named "cursor_" plus the item text on the default
     * label; as an inner class it reads the enclosing dialog's cmbCursor.
     */
    class IconListRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value != null) {
                // A null value gets the plain label with no icon. Example: the item "arrow" loads
                // the icon "cursor_arrow" at size 24.
                label.setIcon(Icon.createIcon("cursor_" + value.toString(), 24));
            }
            return label;
        }

        @Override
        public Dimension getPreferredSize() {
            // Each row is as wide as the combo and 34 pixels tall, leaving room around the
            // 24-pixel icon; cmbCursor must already be assigned when the list is first laid out.
            return new Dimension(cmbCursor.getWidth(), 34);
        }
    }

    // End Prefs
    public H707074SuperConfigurationXmlDialog(final H707074SuperConfigurationXml configurationXml, final SeltetraMainFrame seltetraMainFrame) {
        // Order matters here. The size and padding fields and reportLogoPreviewMouseListener must
        // be set before the add_ methods run, because those methods read the fields and add_Report
        // attaches the listener. pack() must come before positioning, because the position uses
        // the packed size.
        this.configurationXml = configurationXml;

        // Both layouts are configured once here and reused by every group panel.
        panelLayoutStd = new GridBagLayout();
        panelLayoutStd.columnWidths = new int[]{170, 80, 40, 170, 80, 40, 50};
        panelLayoutStd.columnWeights = new double[]{0.5, 0.5, 0.1, 0.5, 0.5, 0.1, 0.1};
        panelLayoutGrid = new GridBagLayout();
        panelLayoutGrid.columnWidths = new int[]{105, 105, 105, 105, 105, 105};
        panelLayoutGrid.columnWeights = new double[]{0.5, 0.5, 0.5, 0.5, 0.5, 0.5};

        setResizable(true);

        // Because the dialog is modal, making it visible blocks the caller until the dialog is
        // disposed by OK, Cancel, Escape, Enter or the cache button.
        setModal(true);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Configuration Frame"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        // Stacks the group panels top to bottom in the order the add_ calls below run.
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.PAGE_AXIS));

        // The 14-point bold font is applied to every label, field and button built afterwards.
        fontSize = 14;
        xPad = 0;
        yPad = 6;

        buttonHeight = 40;
        buttonWidth = 120;

        reportLogoPreviewMouseListener = new MouseListener() {
            // The current popup, or null when none is shown. mouseEntered creates a popup only
            // when this is null, and mouseExited disposes it and clears the reference, so moving
            // between the field and the button never stacks popups.
            JDialog preview = null;

            @Override
            public void mouseReleased(MouseEvent e) {
                // Do nothing.
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Do nothing.
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Do nothing.
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (preview == null) {
                    try {
                        BufferedImage img;
                        if (txtReportLogo.getText().length() > 0) {
                            // ImageIO.read throws IOException for a missing file and returns null
                            // for a format it cannot read; both cases end in the catch below, the
                            // null case through the call to getWidth.
                            img = ImageIO.read(new File(ToolBox.getConfigFolder(), txtReportLogo.getText()));
                        } else {
                            img = Report.getReportLogo();
                        }
                        // Fits the image into a 250 by 120 box, keeping its aspect ratio with
                        // integer division and never enlarging it. Example 1000x400: width 250,
                        // height 250*400/1000 = 100, done. Example 400x800: width 250 gives height
                        // 500, which is over 120, so height becomes 120 and width 120*400/800 =
                        // 60.
                        int width = img.getWidth();
                        int height = img.getHeight();
                        if (width > 250 || height > 120) {
                            width = Math.min(img.getWidth(), 250);
                            height = (width * img.getHeight()) / img.getWidth();
                            if (height > 120) {
                                height = Math.min(img.getHeight(), 120);
                                width = (height * img.getWidth()) / img.getHeight();
                            }
                        }

                        // Undecorated child window owned by the dialog, used as a tooltip-like
                        // image popup.
                        preview = new JDialog(H707074SuperConfigurationXmlDialog.this);
                        preview.setUndecorated(true);
                        JLabel lbl = new JLabel(new ImageIcon(img.getScaledInstance(width, height, Image.SCALE_DEFAULT)));
                        lbl.setBackground(Color.WHITE);
                        lbl.setOpaque(true);
                        preview.getContentPane().add(lbl);
                        preview.setSize(width, height);
                        // Centres the popup horizontally on the pointer and puts its bottom edge
                        // buttonHeight (40) pixels above the pointer. Example: a pointer at (600,
                        // 500) and a 250x100 image give a popup at (475, 360).
                        preview.setLocation(e.getXOnScreen() - (width / 2), e.getYOnScreen() - height - buttonHeight);
                        preview.setVisible(true);
                    } catch (Exception e1) {
                        // No preview is shown when the logo cannot be loaded.
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Runs for both components that share this listener; clearing the reference lets
                // the next mouseEntered build a fresh popup, for example one showing a newly
                // chosen logo.
                if (preview != null) {
                    preview.dispose();
                }
                preview = null;
            }
        };

        // Groups are built only when their flag is set. The map panel appears when either of its
        // two flags is set, and it places only the check boxes whose own flag is set.
        if (configurationXml.isGpsViewOptionsEnable()) {
            add_gpsViewOption();
        }

        if (configurationXml.isMapOptionsEnable() || configurationXml.isExternalGpsOptionsEnable()) {
            add_mapOption();
        }

        if (configurationXml.isVisualizationOptionsEnable()) {
            add_Visualization();
        }

        if (configurationXml.isWindowSizePanelOptionsEnable()) {
            add_WindowSize();
        }

        if (configurationXml.isGpsPointsOptionsEnable()) {
            add_gpsPoints();
        }
        if (configurationXml.isFontPanelOptionsEnable()) {
            add_Font();
        }
        if (configurationXml.isWorkStreetOptionsEnable()) {
            add_workstreetRadius();
        }
        if (configurationXml.isSpeedOptionsEnable()) {
            add_speed();
        }
        if (configurationXml.isReportOptionsEnable()) {
            add_Report();
        }
        if (configurationXml.isGasThresholdPanelOptionsEnable()) {
            add_GasThresholds();
        }

        // The autologin row and the button bar are always added, after all optional groups.
        JPanel pnlRowAutologin = new JPanel(panelLayoutGrid);
        pnlRowAutologin.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        autologinJCheckBox = new GraphicCheckBox(SeltetraApplication.getInstance().getStringTranslation("Automatically login with the last user at startup"));
        autologinJCheckBox.setFont(new Font(autologinJCheckBox.getFont().getFontName(), Font.BOLD, fontSize));
        autologinJCheckBox.setSelected(configurationXml.isAutoLoginUser());
        pnlRowAutologin.add(autologinJCheckBox, new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 2), xPad, yPad));
        this.add(pnlRowAutologin);

        btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
        btnPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
        btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD, fontSize));
        btnOk.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                apply();
            }
        });
        btnPanel.add(btnOk);

        btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
        btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
        btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cancel();
            }
        });
        btnPanel.add(btnCancel);

        JButton btnDeleteCache = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cache"));
        btnDeleteCache.setIcon(Icon.createCombinedIcon("i_map_round", "i_eraser", 1542, buttonHeight - 10));
        btnDeleteCache.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Clear the contents of the map cache"));
        btnDeleteCache.setFont(new Font(btnDeleteCache.getFont().getFontName(), Font.BOLD, fontSize));
        btnDeleteCache.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnDeleteCache.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Asks for confirmation first; any answer other than JOptionPane.OK_OPTION leaves
                // the cache untouched and the dialog open.
                int message = CommonDialogs.show_CUSTOM_DIALOG(H707074SuperConfigurationXmlDialog.this,
                        SeltetraApplication.getInstance().getStringTranslation("Do you want to permanently delete the cache contents?"),
                        btnDeleteCache.getText(), 0, 3,
                        btnDeleteCache.getIcon(), null, null);

                if (message == JOptionPane.OK_OPTION) {
                    // The button is disabled before the work is deferred, so a second click cannot
                    // queue another clear while this one waits.
                    btnDeleteCache.setEnabled(false);
                    H707074SuperConfigurationXmlDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    // invokeLater lets this handler return before the clear runs on the event
                    // thread, so the disabled button and the wait cursor can be painted first.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            CacheUtilities.clearAllCache();
                            H707074SuperConfigurationXmlDialog.this.setCursor(Cursor.getDefaultCursor());
                            // Closes the dialog without calling apply(), so unsaved edits in the
                            // other controls are dropped.
                            H707074SuperConfigurationXmlDialog.this.dispose();
                        }
                    });
                }
            }
        });
        btnPanel.add(btnDeleteCache);
        btnPanel.add(new KeyboardButton(H707074SuperConfigurationXmlDialog.this, buttonHeight));

        this.add(btnPanel);

        // Escape is bound for the whole focused window, so it works whichever control has focus;
        // its action only disposes the dialog, as Cancel does.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");

        getRootPane().getActionMap().put("Cancel", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                H707074SuperConfigurationXmlDialog.this.dispose();
            }
        });

        // Enter applies and then sends WINDOW_CLOSING. apply() already disposes the dialog on
        // success; on failure the error is shown and the dialog stays open.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");

        getRootPane().getActionMap().put("Enter", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                apply();
                // The WINDOW_CLOSING event reaches the dialog's window listeners, which a bare
                // dispose() does not notify with that event type.
                if (!H707074SuperConfigurationXmlDialog.this.isDisplayable()) {
                    H707074SuperConfigurationXmlDialog.this.dispatchEvent(new WindowEvent(H707074SuperConfigurationXmlDialog.this, WindowEvent.WINDOW_CLOSING));
                }
            }
        });

        // Sizes the dialog to its contents so that getSize() below returns the packed size.
        this.pack();
        Dimension dim = seltetraMainFrame.getGraphicsConfiguration().getBounds().getSize();
        // Right-aligns the dialog 100 pixels in from the right edge of the main frame's screen and
        // 50 pixels below its top. Example: a screen at x 0 that is 1920 wide and a dialog 900
        // wide give x = 0 + (1920 - 900) - 100 = 920.
        int x = seltetraMainFrame.getGraphicsConfiguration().getBounds().x + (dim.width - getSize().width) - 100;
        int y = seltetraMainFrame.getGraphicsConfiguration().getBounds().y + 50;
        setLocation(x, y);
    }

    /**
     * Builds one row holding the toolbar icon size spinner, the cursor style combo spanning
     * columns 4 and 5, and the cursor size spinner in column 6.
     */
    private void add_Visualization() {
        JPanel pnlVisualizationOptions = new JPanel(panelLayoutStd);
        pnlVisualizationOptions.setBorder(BorderFactory.createLineBorder(Color.black));

        JLabel lblIconSize = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ToolBar Icon Size"), SwingConstants.RIGHT);
        lblIconSize.setFont(new Font(lblIconSize.getFont().getFontName(), Font.BOLD, fontSize));
        pnlVisualizationOptions.add(lblIconSize, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // SpinnerNumberModel requires the initial value to lie within its bounds, so a stored icon
        // size outside 48 to 96 throws IllegalArgumentException and construction fails; the arrows
        // step by 4.
        spnIconSize = new JSpinner(new SpinnerNumberModel(configurationXml.getIconSize(), 48, 96, 4));
        spnIconSize.setFont(spnIconSize.getFont().deriveFont(Font.BOLD, fontSize));
        spnIconSize.setPreferredSize(new Dimension(60, 36));
        pnlVisualizationOptions.add(spnIconSize, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        JLabel lblIconUnit = new JLabel(SeltetraApplication.getInstance().getStringTranslation("px"), SwingConstants.LEFT);
        lblIconUnit.setFont(new Font(lblIconUnit.getFont().getFontName(), Font.BOLD, fontSize));
        pnlVisualizationOptions.add(lblIconUnit, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        JLabel lblCursor = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Position Cursor"), SwingConstants.RIGHT);
        lblCursor.setFont(new Font(lblCursor.getFont().getFontName(), Font.BOLD, fontSize));
        pnlVisualizationOptions.add(lblCursor, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        cmbCursor = new JComboBox<String>();
        cmbCursor.setRenderer(new IconListRenderer());
        cmbCursor.setFont(new Font(cmbCursor.getFont().getFontName(), Font.BOLD, fontSize));

        try {
            // Accepts every resource found for IMapPanel whose URL file part ends in .svg.
            Resources.ResourceURLFilter filter = new Resources.ResourceURLFilter() {
                @Override
                public boolean accept(URL resourceUrl) {
                    return resourceUrl.getFile().endsWith(".svg");
                }
            };

            List<URL> availableResources = Resources.getResourceURLs(IMapPanel.class, filter);
            // Sorting by file path makes the combo order independent of the order in which the
            // resources were listed.
            availableResources.sort(new Comparator<URL>() {
                @Override
                public int compare(URL o1, URL o2) {
                    return o1.getFile().compareTo(o2.getFile());
                }
            });

            // Names are lowercased first, so the combo items are stored in lower case.
            for (URL u : availableResources) {
                String fileName = u.getFile().toLowerCase();
                int idx = fileName.indexOf("cursor_");
                // Keeps names that contain "cursor_" after their first character, except the car
                // cursor, and shows the part after it with ".svg" removed. Example:
                // ".../icons/cursor_arrow.svg" becomes "arrow".
                if (idx > 0 && !fileName.endsWith("cursor_car.svg")) {
                    cmbCursor.addItem(fileName.substring(idx + 7).replace(".svg", ""));
                }
            }
        } catch (Exception e) {
            // Any exception here leaves the combo with only the items added before it, possibly
            // none, and the dialog still opens.
            e.printStackTrace();
        }

        // Starts with no selection, then selects the item equal to the stored cursor type. With no
        // match the selection stays empty and updateConfiguration() keeps the stored type; if a
        // name appeared twice, the later one would be selected.
        cmbCursor.setSelectedIndex(-1);
        for (int i = 0; i < cmbCursor.getItemCount(); i++) {
            if (cmbCursor.getItemAt(i).equals(configurationXml.getCursorType())) {
                cmbCursor.setSelectedIndex(i);
            }
        }
        pnlVisualizationOptions.add(cmbCursor, new GridBagConstraints(4, 0, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // Follows the same bounds rule as the icon spinner: the stored cursor size must lie within
        // 20 to 64, and the arrows step by 2.
        spnCursorSize = new JSpinner(new SpinnerNumberModel(configurationXml.getCursorSize(), 20, 64, 2));
        spnCursorSize.setFont(spnCursorSize.getFont().deriveFont(Font.BOLD, fontSize));
        spnCursorSize.setPreferredSize(new Dimension(60, 36));
        pnlVisualizationOptions.add(spnCursorSize, new GridBagConstraints(6, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        this.add(pnlVisualizationOptions);
    }

    /**
     * Builds the row for the number of visible GPS points; the field is read with Integer.parseInt
     * only when it is not empty.
     */
    private void add_gpsPoints() {
        JPanel pnlGpsPoints = new JPanel(panelLayoutStd);
        pnlGpsPoints.setBorder(BorderFactory.createLineBorder(Color.black));

        if (configurationXml.isGpsPointsOptionsEnable()) {
            // Gps Visible Points
            JLabel lblNumberPoints = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS Visible Points"), SwingConstants.RIGHT);
            lblNumberPoints.setFont(new Font(lblNumberPoints.getFont().getFontName(), Font.BOLD, fontSize));
            pnlGpsPoints.add(lblNumberPoints, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

            txtGpsVisiblePoints = new JTextField();
            txtGpsVisiblePoints.setFont(new Font(txtGpsVisiblePoints.getFont().getFontName(), Font.BOLD, fontSize));
            txtGpsVisiblePoints.setText(Integer.toString(configurationXml.getGpsVisiblePoints()));
            ((PlainDocument) txtGpsVisiblePoints.getDocument()).setDocumentFilter(new IntegerDocumentFilter());
            pnlGpsPoints.add(txtGpsVisiblePoints, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

            JLabel lblpt = new JLabel(SeltetraApplication.getInstance().getStringTranslation("pt"), SwingConstants.LEFT);
            lblpt.setFont(new Font(lblpt.getFont().getFontName(), Font.BOLD, fontSize));
            pnlGpsPoints.add(lblpt, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        }
        this.add(pnlGpsPoints);
    }

    /**
     * Builds the two speed rows side by side. Both fields are shown with String.valueOf and read
     * back with Float.parseFloat, and an empty field keeps the stored value.
     */
    private void add_speed() {
        JPanel pnlSpeed = new JPanel(panelLayoutStd);
        pnlSpeed.setBorder(BorderFactory.createLineBorder(Color.black));

        // Max speed
        JLabel lblMaxVitesseKmh = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max Speed"), SwingConstants.RIGHT);
        lblMaxVitesseKmh.setFont(new Font(lblMaxVitesseKmh.getFont().getFontName(), Font.BOLD, fontSize));
        pnlSpeed.add(lblMaxVitesseKmh, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        txtMaxVitesseKmh = new JTextField();
        txtMaxVitesseKmh.setFont(new Font(txtMaxVitesseKmh.getFont().getFontName(), Font.BOLD, fontSize));
        txtMaxVitesseKmh.setText(String.valueOf(configurationXml.getMaxVitesseKmh()));
        ((PlainDocument) txtMaxVitesseKmh.getDocument()).setDocumentFilter(new DoubleDocumentFilter(false));
        pnlSpeed.add(txtMaxVitesseKmh, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        JLabel lblmvk = new JLabel(SeltetraApplication.getInstance().getStringTranslation("km/h"));
        lblmvk.setFont(new Font(lblmvk.getFont().getFontName(), Font.BOLD, fontSize));
        pnlSpeed.add(lblmvk, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        JLabel lblMaxVitesseCarpetKmh = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max Speed Carpets"), SwingConstants.RIGHT);
        lblMaxVitesseCarpetKmh.setFont(new Font(lblMaxVitesseCarpetKmh.getFont().getFontName(), Font.BOLD, fontSize));
        pnlSpeed.add(lblMaxVitesseCarpetKmh, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        txtMaxVitesseCarpetKmh = new JTextField();
        txtMaxVitesseCarpetKmh.setFont(new Font(txtMaxVitesseCarpetKmh.getFont().getFontName(), Font.BOLD, fontSize));
        txtMaxVitesseCarpetKmh.setText(String.valueOf(configurationXml.getMaxVitesseCarpetKmh()));
        ((PlainDocument) txtMaxVitesseCarpetKmh.getDocument()).setDocumentFilter(new DoubleDocumentFilter(false));
        pnlSpeed.add(txtMaxVitesseCarpetKmh, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        JLabel lblmvk1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("km/h"));
        lblmvk1.setFont(new Font(lblmvk1.getFont().getFontName(), Font.BOLD, fontSize));
        pnlSpeed.add(lblmvk1, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        this.add(pnlSpeed);
    }

    /**
     * Builds the radius row; its value is read back with Double.parseDouble, and an empty field
     * keeps the stored radius.
     */
    private void add_workstreetRadius() {
        JPanel pnlWorkStreetRadius = new JPanel(panelLayoutStd);
        pnlWorkStreetRadius.setBorder(BorderFactory.createLineBorder(Color.black));

        // Work Street
        JLabel lblStreetRadius = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Landfill Radius"), SwingConstants.RIGHT);
        lblStreetRadius.setFont(new Font(lblStreetRadius.getFont().getFontName(), Font.BOLD, fontSize));
        pnlWorkStreetRadius.add(lblStreetRadius, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        txtStreetRadius = new JTextField();
        txtStreetRadius.setFont(new Font(txtStreetRadius.getFont().getFontName(), Font.BOLD, fontSize));
        txtStreetRadius.setText(String.valueOf(configurationXml.getStreetRadius()));
        ((PlainDocument) txtStreetRadius.getDocument()).setDocumentFilter(new DoubleDocumentFilter(false));
        pnlWorkStreetRadius.add(txtStreetRadius, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        JLabel lblstm = new JLabel(SeltetraApplication.getInstance().getStringTranslation("m"));
        lblstm.setFont(new Font(lblstm.getFont().getFontName(), Font.BOLD, fontSize));
        pnlWorkStreetRadius.add(lblstm, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        this.add(pnlWorkStreetRadius);
    }

    /**
     * Builds two rows: the logo file field spanning columns 1 to 4 with its browse button, then
     * the two title colour swatches with a restore button in column 6.
     */
    private void add_Report() {
        JPanel pnlReport = new JPanel(panelLayoutStd);
        pnlReport.setBorder(BorderFactory.createLineBorder(Color.black));

        // Report logo.
        final JLabel lblReportLogo = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Report custom logo"), SwingConstants.RIGHT);
        lblReportLogo.setFont(new Font(lblReportLogo.getFont().getFontName(), Font.BOLD, fontSize));
        pnlReport.add(lblReportLogo, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        txtReportLogo = new JTextField();
        txtReportLogo.setFont(new Font(txtReportLogo.getFont().getFontName(), Font.BOLD, fontSize));
        txtReportLogo.setText(configurationXml.getReportLogo());
        // Hovering the field shows the preview popup managed by reportLogoPreviewMouseListener.
        txtReportLogo.addMouseListener(reportLogoPreviewMouseListener);
        pnlReport.add(txtReportLogo, new GridBagConstraints(1, 0, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        final JButton btnReportLogo = new JButton("...");
        btnReportLogo.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Browse"));
        btnReportLogo.setFont(new Font(btnReportLogo.getFont().getFontName(), Font.BOLD, fontSize));
        btnReportLogo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Path logo = null;

                // The chooser opens in the export folder and allows directories so the user can
                // navigate, but a chosen directory is ignored below.
                JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
                fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                fileChooser.setDialogTitle(btnReportLogo.getToolTipText() + " - " + lblReportLogo.getText());
                fileChooser.setFileFilter(new FileFilter() {
                    @Override
                    public String getDescription() {
                        return "Supported Images (*.jpg, *.bmp, *.png, *.gif)";
                    }

                    @Override
                    public boolean accept(File f) {
                        // Matches extensions case-insensitively, so Logo.PNG is listed;
                        // directories always pass so they stay browsable.
                        if (f.isDirectory() || f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".png")
                                || f.getName().toLowerCase().endsWith(".bmp") || f.getName().toLowerCase().endsWith(".gif")) {
                            return true;
                        }
                        return false;
                    }
                });

                int returnVal = fileChooser.showOpenDialog(H707074SuperConfigurationXmlDialog.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = fileChooser.getSelectedFile();
                    // A null or directory selection leaves logo null, and nothing is copied.
                    if (selectedFile != null && !selectedFile.isDirectory()) {
                        logo = fileChooser.getSelectedFile().toPath();
                    }

                    if (logo != null) {
                        // Copies the image into the config folder as "logo." plus the source
                        // extension, keeping its case. Example: pics/Brand.PNG becomes <config
                        // folder>/logo.PNG, and the field then shows only "logo.PNG".
                        Path target = Paths.get(ToolBox.getConfigFolder().getAbsolutePath() + File.separator + "logo."
                                + FilenameUtils.getExtension(fileChooser.getSelectedFile().getAbsolutePath()));

                        try {
                            // REPLACE_EXISTING overwrites an earlier copy that has the same target
                            // name.
                            Files.copy(logo, target, StandardCopyOption.REPLACE_EXISTING);
                            txtReportLogo.setText(target.getFileName().toString());
                        } catch (IOException e1) {
                            // After a failed copy the field is cleared, so the preview falls back
                            // to Report.getReportLogo() instead of a file name that may not exist.
                            txtReportLogo.setText("");
                            Log.getLog().traceException(e1);
                            CommonDialogs.show_ERROR_MESSAGE_DETAIL(H707074SuperConfigurationXmlDialog.this, "Error copying the file", e1);
                        }
                    }
                }
            }
        });
        // The browse button shares the preview listener, so hovering it also shows the logo
        // currently named in the field.
        btnReportLogo.addMouseListener(reportLogoPreviewMouseListener);
        pnlReport.add(btnReportLogo, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), xPad, yPad));

        // Report main title color.
        JLabel lblReportMainTitleColorLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Report main title color"), SwingConstants.RIGHT);
        lblReportMainTitleColorLabel.setFont(new Font(lblReportMainTitleColorLabel.getFont().getFontName(), Font.BOLD, fontSize));
        pnlReport.add(lblReportMainTitleColorLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // Each swatch is seeded from a configuration colour string and uses its row label's text
        // as the chooser dialog title.
        lblReportMainTitleColor = createColorPickerField(configurationXml.getReportMainTitleColor(), lblReportMainTitleColorLabel.getText());
        pnlReport.add(lblReportMainTitleColor, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // Report secondary title color.
        JLabel lblReportSecondaryTitleColorLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Secondary title color"), SwingConstants.RIGHT);
        lblReportSecondaryTitleColorLabel.setFont(new Font(lblReportSecondaryTitleColorLabel.getFont().getFontName(), Font.BOLD, fontSize));
        pnlReport.add(lblReportSecondaryTitleColorLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        lblReportSecondaryTitleColor = createColorPickerField(configurationXml.getReportSecondaryTitleColor(), lblReportSecondaryTitleColorLabel.getText());
        pnlReport.add(lblReportSecondaryTitleColor, new GridBagConstraints(4, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // Restores default values only in the controls; nothing reaches the configuration until
        // apply().
        JButton btnDefault = new JButton(Icon.createIcon("o_restore", 18));
        btnDefault.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Restore Default Values"));
        btnDefault.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // An empty logo field is saved as an empty string, which the preview treats as the
                // default logo.
                txtReportLogo.setText("");
                updateColorPickerFieldColor(lblReportMainTitleColor, Color.decode(H707074SuperConfigurationXml.REPORT_MAIN_TITLE_COLOR));
                updateColorPickerFieldColor(lblReportSecondaryTitleColor, Color.decode(H707074SuperConfigurationXml.REPORT_SECONDARY_TITLE_COLOR));
            }
        });

        pnlReport.add(btnDefault, new GridBagConstraints(6, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), xPad, yPad));
        this.add(pnlReport);
    }

    /**
     * Builds a centred title across all six grid columns, then three label and field pairs in
     * columns 0 and 1, 2 and 3, and 4 and 5 of the next row.
     */
    private void add_GasThresholds() {
        JPanel pnlGasThresholds = new JPanel(panelLayoutGrid);
        pnlGasThresholds.setBorder(BorderFactory.createLineBorder(Color.black));

        JLabel lblThreshold = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Gas Level Highlight Thresholds") + " (ppm)", SwingConstants.CENTER);
        lblThreshold.setFont(new Font(lblThreshold.getFont().getFontName(), Font.BOLD, fontSize));
        pnlGasThresholds.add(lblThreshold, new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), xPad, yPad));

        // Gas threshold warning.
        JLabel lblGasWarning = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Warning"), SwingConstants.RIGHT);
        lblGasWarning.setFont(new Font(lblGasWarning.getFont().getFontName(), Font.BOLD, fontSize));
        pnlGasThresholds.add(lblGasWarning, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), xPad, yPad));

        txtGasThresholdWarning = new JTextField();
        txtGasThresholdWarning.setFont(new Font(txtGasThresholdWarning.getFont().getFontName(), Font.BOLD, fontSize));
        // Shown with Double.toString, so a stored value of 50 appears as "50.0".
        txtGasThresholdWarning.setText(Double.toString(configurationXml.getGasThresholdWarning()));
        ((PlainDocument) txtGasThresholdWarning.getDocument()).setDocumentFilter(new DoubleDocumentFilter(false));
        pnlGasThresholds.add(txtGasThresholdWarning, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // Gas threshold alert.
        JLabel lblGasAlert = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Alert"), SwingConstants.RIGHT);
        lblGasAlert.setFont(new Font(lblGasAlert.getFont().getFontName(), Font.BOLD, fontSize));
        pnlGasThresholds.add(lblGasAlert, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), xPad, yPad));

        txtGasThresholdAlert = new JTextField();
        txtGasThresholdAlert.setFont(new Font(txtGasThresholdAlert.getFont().getFontName(), Font.BOLD, fontSize));
        txtGasThresholdAlert.setText(Double.toString(configurationXml.getGasThresholdAlert()));
        ((PlainDocument) txtGasThresholdAlert.getDocument()).setDocumentFilter(new DoubleDocumentFilter(false));
        pnlGasThresholds.add(txtGasThresholdAlert, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // Gas threshold alarm.
        JLabel lblGasAlarm = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Alarm"), SwingConstants.RIGHT);
        lblGasAlarm.setFont(new Font(lblGasAlarm.getFont().getFontName(), Font.BOLD, fontSize));

        pnlGasThresholds.add(lblGasAlarm, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), xPad, yPad));

        txtGasThresholdAlarm = new JTextField();
        txtGasThresholdAlarm.setFont(new Font(txtGasThresholdAlarm.getFont().getFontName(), Font.BOLD, fontSize));
        txtGasThresholdAlarm.setText(Double.toString(configurationXml.getGasThresholdAlarm()));
        ((PlainDocument) txtGasThresholdAlarm.getDocument()).setDocumentFilter(new DoubleDocumentFilter(false));
        pnlGasThresholds.add(txtGasThresholdAlarm, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        this.add(pnlGasThresholds);
    }

    /**
     * Builds the dialog and menu font size fields side by side; each is read with Integer.parseInt
     * only when it is not empty.
     */
    private void add_Font() {
        JPanel pnlFont = new JPanel(panelLayoutStd);
        pnlFont.setBorder(BorderFactory.createLineBorder(Color.black));

        // Dialog Font Size.
        JLabel lblDialogFontSize = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Dialog Font"), SwingConstants.RIGHT);
        lblDialogFontSize.setFont(new Font(lblDialogFontSize.getFont().getFontName(), Font.BOLD, fontSize));
        pnlFont.add(lblDialogFontSize, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        txtDialogFontSize = new JTextField();
        txtDialogFontSize.setFont(new Font(txtDialogFontSize.getFont().getFontName(), Font.BOLD, fontSize));
        txtDialogFontSize.setText(Integer.toString(configurationXml.getDialogFontSize()));
        ((PlainDocument) txtDialogFontSize.getDocument()).setDocumentFilter(new IntegerDocumentFilter());
        pnlFont.add(txtDialogFontSize, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        JLabel lblDialogUnits = new JLabel(SeltetraApplication.getInstance().getStringTranslation("pt"));
        lblDialogUnits.setFont(new Font(lblDialogUnits.getFont().getFontName(), Font.BOLD, fontSize));
        pnlFont.add(lblDialogUnits, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        // Menu Font Size
        JLabel lblMenuFontSize = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Menu Font"), SwingConstants.RIGHT);
        lblMenuFontSize.setFont(new Font(lblMenuFontSize.getFont().getFontName(), Font.BOLD, fontSize));
        pnlFont.add(lblMenuFontSize, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        txtMenuFontSize = new JTextField();
        txtMenuFontSize.setFont(new Font(txtMenuFontSize.getFont().getFontName(), Font.BOLD, fontSize));
        txtMenuFontSize.setText(Integer.toString(configurationXml.getMenuFontSize()));
        ((PlainDocument) txtMenuFontSize.getDocument()).setDocumentFilter(new IntegerDocumentFilter());
        pnlFont.add(txtMenuFontSize, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        JLabel lblMenuUnits = new JLabel(SeltetraApplication.getInstance().getStringTranslation("pt"));
        lblMenuUnits.setFont(new Font(lblMenuUnits.getFont().getFontName(), Font.BOLD, fontSize));
        pnlFont.add(lblMenuUnits, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        this.add(pnlFont);
    }

    /**
     * Builds the row for the window factor that updateConfiguration() reads back.
     */
    private void add_WindowSize() {
        JPanel pnlWindowSize = new JPanel(panelLayoutStd);
        pnlWindowSize.setBorder(BorderFactory.createLineBorder(Color.black));

        JLabel lblWindowIncreasingFactor = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Window") + " * X", SwingConstants.RIGHT);
        lblWindowIncreasingFactor.setFont(new Font(lblWindowIncreasingFactor.getFont().getFontName(), Font.BOLD, fontSize));
        pnlWindowSize.add(lblWindowIncreasingFactor, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));

        txtWindowIncreasingFactor = new JTextField();
        txtWindowIncreasingFactor.setFont(new Font(txtWindowIncreasingFactor.getFont().getFontName(), Font.BOLD, fontSize));
        // Float.toString of a stored 1.5 shows "1.5", and the same text parses back unchanged.
        txtWindowIncreasingFactor.setText(Float.toString(configurationXml.getWindowIcreasingFactor()));
        pnlWindowSize.add(txtWindowIncreasingFactor, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        JLabel lblwdm = new JLabel(SeltetraApplication.getInstance().getStringTranslation("pt"));
        lblwdm.setFont(new Font(lblwdm.getFont().getFontName(), Font.BOLD, fontSize));
        pnlWindowSize.add(lblwdm, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), xPad, yPad));
        this.add(pnlWindowSize);
    }

    /**
     * Places the external GPS box and the map rotation box left to right, each spanning two grid
     * columns.
     */
    private void add_mapOption() {

        JPanel pnlMapOptions = new JPanel(panelLayoutGrid);
        pnlMapOptions.setBorder(BorderFactory.createLineBorder(Color.black));

        // Next free grid column, advanced by 2 after each box is placed. Example: with both flags
        // set, external GPS spans columns 0 and 1 and map rotation spans 2 and 3; with only the
        // map flag set, map rotation starts at column 0.
        int i = 0;
        if (configurationXml.isExternalGpsOptionsEnable()) {
            externalGPSCheckBox = new GraphicCheckBox(SeltetraApplication.getInstance().getStringTranslation("external GPS"));
            externalGPSCheckBox.setFont(new Font(externalGPSCheckBox.getFont().getFontName(), Font.BOLD, fontSize));
            externalGPSCheckBox.setSelected(configurationXml.isExternalGpsEnable());
            pnlMapOptions.add(externalGPSCheckBox, new GridBagConstraints(i, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 2), xPad, yPad));
            i = i + 2;
        }
        if (configurationXml.isMapOptionsEnable()) {
            mapRotationCheckBox = new GraphicCheckBox(SeltetraApplication.getInstance().getStringTranslation("Map rotation"));
            mapRotationCheckBox.setFont(new Font(mapRotationCheckBox.getFont().getFontName(), Font.BOLD, fontSize));
            mapRotationCheckBox.setSelected(configurationXml.isMapRotationEnable());
            pnlMapOptions.add(mapRotationCheckBox, new GridBagConstraints(i, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 2), xPad, yPad));
            i = i + 2;
        }
        this.add(pnlMapOptions);
    }

    /**
     * Builds a row with the two disabled GPS rendering boxes, each spanning three of the six grid
     * columns.
     */
    private void add_gpsViewOption() {
        // -------- Enable/Disable Gps Rendering View ---------------------------------------------------------------
        JPanel pnlRowGpsView = new JPanel(panelLayoutGrid);
        pnlRowGpsView.setBorder(BorderFactory.createLineBorder(Color.black));

        // Do Render Original GPS Points
        doRenderOriginalGps = new GraphicCheckBox(SeltetraApplication.getInstance().getStringTranslation("Original Gps"));
        doRenderOriginalGps.setFont(new Font(doRenderOriginalGps.getFont().getFontName(), Font.BOLD, fontSize));
        // Both rendering check boxes are created disabled, so the user sees them but cannot change
        // them here. Both start from the values in the configuration.
        doRenderOriginalGps.setEnabled(false);
        doRenderOriginalGps.setSelected(configurationXml.isDoRenderOriginalGps());
        pnlRowGpsView.add(doRenderOriginalGps, new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 2), xPad, yPad));

        // Do Render Snapped GPS Points
        doRenderSnappedGps = new GraphicCheckBox(SeltetraApplication.getInstance().getStringTranslation("Snapped Gps"));
        doRenderSnappedGps.setFont(new Font(doRenderSnappedGps.getFont().getFontName(), Font.BOLD, fontSize));
        doRenderSnappedGps.setEnabled(false);
        doRenderSnappedGps.setSelected(configurationXml.isDoRenderSnappedGps());
        pnlRowGpsView.add(doRenderSnappedGps, new GridBagConstraints(3, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 2), xPad, yPad));
        this.add(pnlRowGpsView);
    }

    /**
     * Copies each built group's controls into configurationXml through its setters, using the same
     * enable flags as the constructor so that no null control is read. Empty text fields keep the
     * stored value, except the gas thresholds, which are parsed every time. A parse failure throws
     * out of this method part-way; setters called before the failure have already changed the
     * configuration object in memory, but apply() then skips the save.
     */
    protected void updateConfiguration() throws Exception {
        // Autologin
        if (autologinJCheckBox.isSelected()) {
            configurationXml.setAutoLoginUser(true);
        } else {
            configurationXml.setAutoLoginUser(false);
        }

        // The disabled rendering boxes still hold their configured values, so this writes the same
        // values back.
        if (configurationXml.isGpsViewOptionsEnable()) {
            if (doRenderOriginalGps.isSelected()) {
                configurationXml.setDoRenderOriginalGps(true);
            } else {
                configurationXml.setDoRenderOriginalGps(false);
            }
            if (doRenderSnappedGps.isSelected()) {
                configurationXml.setDoRenderSnappedGps(true);
            } else {
                configurationXml.setDoRenderSnappedGps(false);
            }
        }

        // Reads mapRotationCheckBox only under the flag that created it, even when the map panel
        // was built because of the external GPS flag alone.
        if (configurationXml.isMapOptionsEnable()) {
            configurationXml.setMapRotationEnable(mapRotationCheckBox.isSelected());
        }

        if (configurationXml.isVisualizationOptionsEnable()) {
            configurationXml.setIconSize((Integer) spnIconSize.getValue());

            // Index -1 means no item matched or none could be listed, and the stored cursor type
            // is kept.
            if (cmbCursor.getSelectedIndex() >= 0) {
                configurationXml.setCursorType((String) cmbCursor.getSelectedItem());
            }
            configurationXml.setCursorSize((Integer) spnCursorSize.getValue());
        }

        if (configurationXml.isWorkStreetOptionsEnable()) {
            if (txtStreetRadius.getText().length() > 0) {
                configurationXml.setStreetRadius(Double.parseDouble(txtStreetRadius.getText()));
            }
        }

        if (configurationXml.isSpeedOptionsEnable()) {
            if (txtMaxVitesseKmh.getText().length() > 0) {
                // Float.parseFloat accepts text such as "45" or "45.5"; any other text throws, and
                // apply() reports the error.
                configurationXml.setMaxVitesseKmh(Float.parseFloat(txtMaxVitesseKmh.getText()));
            }
            if (txtMaxVitesseCarpetKmh.getText().length() > 0) {
                configurationXml.setMaxVitesseCarpetKmh(Float.parseFloat(txtMaxVitesseCarpetKmh.getText()));
            }
        }

        if (configurationXml.isGpsPointsOptionsEnable() && txtGpsVisiblePoints.getText().length() > 0) {
            configurationXml.setGpsVisiblePoints(Integer.parseInt(txtGpsVisiblePoints.getText()));
        }

        if (configurationXml.isExternalGpsOptionsEnable()) {
            if (externalGPSCheckBox.isSelected()) {
                configurationXml.setExternalGpsEnable(true);
            } else {
                configurationXml.setExternalGpsEnable(false);
            }
        }

        if (configurationXml.isFontPanelOptionsEnable()) {
            if (txtDialogFontSize.getText().length() > 0) {
                configurationXml.setDialogFontSize(Integer.parseInt(txtDialogFontSize.getText()));
            }
            if (txtMenuFontSize.getText().length() > 0) {
                configurationXml.setMenuFontSize(Integer.parseInt(txtMenuFontSize.getText()));
            }
        }
        if (configurationXml.isWindowSizePanelOptionsEnable()) {
            if (txtWindowIncreasingFactor.getText().length() > 0) {
                configurationXml.setWindowIcreasingFactor(Float.parseFloat(txtWindowIncreasingFactor.getText()));
            }
        }
        if (configurationXml.isReportOptionsEnable()) {
            // Trims the logo name before saving. Colours go through
            // getColorPickerFieldColorString, which saves an empty string for any swatch text that
            // is not of the form #RRGGBB.
            configurationXml.setReportLogo(txtReportLogo.getText().trim());
            configurationXml.setReportMainTitleColor(getColorPickerFieldColorString(lblReportMainTitleColor));
            configurationXml.setReportSecondaryTitleColor(getColorPickerFieldColorString(lblReportSecondaryTitleColor));
        }
        // There is no empty-text check here: an empty field makes Double.valueOf throw
        // NumberFormatException, which apply() catches and reports while the dialog stays open.
        if (configurationXml.isGasThresholdPanelOptionsEnable()) {
            configurationXml.setGasThresholdWarning(Double.valueOf(txtGasThresholdWarning.getText()));
            configurationXml.setGasThresholdAlert(Double.valueOf(txtGasThresholdAlert.getText()));
            configurationXml.setGasThresholdAlarm(Double.valueOf(txtGasThresholdAlarm.getText()));
        }
    }

    /**
     * Runs updateConfiguration() before saveToXmlFile() so the save sees the new values; the
     * dialog is disposed only when both succeed.
     */
    public void apply() {
        try {
            updateConfiguration();
            configurationXml.saveToXmlFile();

            this.dispose();
        } catch (Exception e1) {
            // Any exception from copying or saving is shown with no parent component, and the
            // dialog stays open for correction.
            CommonDialogs.show_ERROR_MESSAGE_DETAIL(null, "Configuration save error", e1);
        }
    }

    /**
     * Disposes without calling updateConfiguration(), so nothing typed since the dialog opened
     * reaches the configuration.
     */
    public void cancel() {
        dispose();
    }

    /**
     * Builds an opaque swatch label with a hand cursor. Hovering turns its border white, and
     * clicking opens a JColorChooser titled colorPickerTitle and seeded with the current colour;
     * cancelling the chooser returns null and leaves the swatch unchanged.
     */
    private JLabel createColorPickerField(String currentColor, final String colorPickerTitle) {
        // Color.decode throws NumberFormatException for text it cannot parse, which aborts
        // building the report group and the dialog.
        Color sourceColor = Color.decode(currentColor);
        final JLabel tmpLabel = new JLabel("", SwingConstants.CENTER);
        tmpLabel.setFont(new Font(tmpLabel.getFont().getFontName(), Font.BOLD, fontSize));
        tmpLabel.setOpaque(true);
        tmpLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        tmpLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // Sets the background, the text and a contrasting text colour in one place, so swatches
        // created here and swatches reset by the restore button look the same.
        updateColorPickerFieldColor(tmpLabel, sourceColor);

        tmpLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Do nothing.
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Do nothing.
            }

            @Override
            public void mouseExited(MouseEvent e) {
                ((JLabel) e.getComponent()).setBorder(BorderFactory.createLineBorder(Color.BLACK));
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                ((JLabel) e.getComponent()).setBorder(BorderFactory.createLineBorder(Color.WHITE));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                Color tmpColor;
                // e.getComponent() is tmpLabel itself, so the chooser starts from the swatch's
                // current background.
                tmpColor = JColorChooser.showDialog(H707074SuperConfigurationXmlDialog.this, colorPickerTitle, ((JLabel) e.getComponent()).getBackground());
                if (tmpColor != null) {
                    updateColorPickerFieldColor(tmpLabel, tmpColor);
                }
            }
        });
        return tmpLabel;
    }

    /**
     * Shows a colour both as the background and as "#RRGGBB" text, choosing black or white text
     * for contrast; a null colour shows "<default>" on grey instead.
     */
    private void updateColorPickerFieldColor(JLabel colorPickerField, Color newColor) {
        Color fgColor = Color.BLACK;
        // The three weights add up to 1, so white (255, 255, 255) scores 255 and black scores 0.
        if (newColor != null) {
            // Simple way to determine brightness with sufficient precision.
            // Result will be 0 to 255.
            int bgBrightness = (int) Math.sqrt(
                    newColor.getRed() * newColor.getRed() * .241
                    + newColor.getGreen() * newColor.getGreen() * .691
                    + newColor.getBlue() * newColor.getBlue() * .068);
            // Set foreground color to black or white depending on background brightness.
            if (bgBrightness < 130) {
                // Example: pure red gives sqrt(255 * 255 * 0.241), about 125.2, which is below
                // 130, so its text is white. Pure green gives about 211.97 (211 after the cast),
                // so its text stays black.
                fgColor = Color.WHITE;
            }

            // getRGB() packs alpha into the top byte; for an opaque colour the hex string has
            // eight digits, and substring(2) drops the alpha pair. Example: opaque red is
            // 0xFFFF0000, which gives "ffff0000", then "FFFF0000" after upper-casing, and is shown
            // as "#FF0000".
            colorPickerField.setText("#" + Integer.toHexString(newColor.getRGB()).toUpperCase().substring(2));
            colorPickerField.setBackground(newColor);
        } else {
            // This text does not match the pattern in getColorPickerFieldColorString, so a swatch
            // showing it saves as an empty string.
            colorPickerField.setText("<default>");
            colorPickerField.setBackground(Color.GRAY);
        }
        colorPickerField.setForeground(fgColor);
    }

    /**
     * Returns the swatch text only when it is exactly "#" followed by six hex digits in either
     * case; any other text yields an empty string.
     */
    private String getColorPickerFieldColorString(JLabel colorPickerField) {
        String tmpCol = colorPickerField.getText();
        Pattern pattern = Pattern.compile("^#([A-Fa-f0-9]{6})$");
        Matcher matcher = pattern.matcher(tmpCol);

        if (tmpCol.length() > 0 && matcher.matches()) {
            return tmpCol;
        }

        return "";
    }
}
