/*
 * Shows a window that imports control points from a shapefile into a landfill chosen from the
 * spatial database. The constructor reads every landfill, copies each one's name, geometry and id
 * into a Geotech_Landfill, lists these in a combo box, and lays out four grid rows: the landfill
 * row, the path field with its browse button, a message label, and the action buttons. Choosing a
 * combo entry stores it in landfillSelezionato. The import button requires that selection and then
 * runs createMissionData in a SwingWorker. createMissionData checks the path, passes the file and
 * database to ControlPointsConverter, and converts data for the selected landfill's id.
 */
package com.seltetra._707074.geotech.database.importer.controlpoints;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.seltetra._707074.geotech.database.objects.Geotech_Landfill;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.landfillconversion.ControlPointsConverter;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

public class Geotech_ControlPointsImporterDialog extends JFrame {
    /**
     * The import runs here, off the event thread, so the dialog stays responsive while the
     * shapefile is converted. Any exception thrown by the conversion is reported in done(), and
     * the cursor and buttons are restored.
     */
    public class ReadSwingWorker extends SwingWorker<Void, Void> {
        /**
         * Returns null because the import yields no value; an exception from createMissionData is
         * kept by the worker for get() to rethrow.
         */
        @Override
        protected synchronized Void doInBackground() throws Exception {
            createMissionData();
            return null;
        }

        @Override
        protected void done() {
            // get() rethrows a background failure wrapped in an ExecutionException. On success
            // nothing happens here, because createMissionData has already reset the label, cursor
            // and buttons itself.
            try {
                get();
            } catch (Exception e) {
                e.printStackTrace();
                lblinforMessage.setText("ERROR - The import failed!");
                setCursor(Cursor.getDefaultCursor());
                btnExit.setEnabled(true);
                btnCreateMissionData.setEnabled(true);
            }
        }
    }

    /**
     * Backed by geotechEventList through a GlazedLists model, so the entries come from that list
     * rather than being added to the combo directly.
     */
    private final JComboBox<Geotech_Landfill> cmbLandfill;
    /**
     * Holds the LandFill rows read from the database; it is only a source for building
     * geotechEventList.
     */
    private EventList<LandFill> eventList = new BasicEventList<LandFill>();
    private EventList<Geotech_Landfill> geotechEventList = new BasicEventList<Geotech_Landfill>();
    /**
     * Stays null until the user picks a combo entry, and the import button refuses to start while
     * it is null.
     */
    public Geotech_Landfill landfillSelezionato;
    private JTextField txtDirectoryPath;
    private JButton btnSelectDirctoryPath;
    private JButton btnExit;
    private JButton btnCreateMissionData;
    private JLabel lblinforMessage;
    /**
     * Written in createMissionData on the worker thread; volatile makes that write visible to
     * reads on other threads.
     */
    volatile File dataFile;

    /**
     * Creates the control points importer frame
     */
    public Geotech_ControlPointsImporterDialog() {
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Control points Importer"));

        this.setIconImage(SeltetraMainFrame.getWindowIcon());

        int frameWidth = 450;
        int frameHeight = 260;
        int fontSize = 14;
        int buttonSize = 40;
        this.setSize(new Dimension(frameWidth, frameHeight));

        // The frame sits 100 px in from the right edge and 50 px from the top: on a 1920-wide
        // screen, x = 1920 − 450 − 100 = 1370.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width; // returns current window's width
        int h = this.getSize().height; // returns current window's height
        int x = dim.width - w - 100;
        int y = 50;

        this.setLocation(x, y);

        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // The first three rows are fixed at 55 px and the fourth row, holding the buttons, takes
        // all extra height through its weight of 1.0. The single column stretches to the full
        // width.
        gridBagLayout.rowHeights = new int[] { 55, 55, 55, 0 };
        gridBagLayout.columnWidths = new int[] { 0 };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };

        this.getContentPane().setLayout(gridBagLayout);

        JPanel pnlRow1a = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel lbllandfill = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Landfill"),
                SwingConstants.RIGHT);
        lbllandfill.setFont(new Font(lbllandfill.getFont().getFontName(), Font.BOLD, fontSize));
        lbllandfill.setPreferredSize(new Dimension(120, buttonSize));
        pnlRow1a.add(lbllandfill);

        DbLandFillHandler landfillHandler = new DbLandFillHandler(SpatialDataHandler.getInstance().getDatabase());

        // If reading fails, the stack trace is printed and the combo stays empty, so the import
        // button can only report that no landfill is selected.
        try {
            List<LandFill> landFills = landfillHandler.getLandFill();
            eventList.addAll(landFills);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each database LandFill becomes a new Geotech_Landfill with the same name, geometry and
        // id. That id is what the converter later receives.
        for (LandFill impiantoIte : eventList) {
            Geotech_Landfill impianto = new Geotech_Landfill();
            impianto.setName(impiantoIte.name);
            impianto.setArea(impiantoIte.the_geom);
            impianto.setId(impiantoIte.id);
            geotechEventList.add(impianto);
        }
        // GlazedLists wraps the list in a proxy that forwards its changes on the Swing event
        // thread before the combo sees them.
        ComboBoxModel<Geotech_Landfill> tmpImpiantoComboBoxModel = GlazedListsSwing
                .eventComboBoxModelWithThreadProxyList(geotechEventList);
        cmbLandfill = new JComboBox<Geotech_Landfill>(tmpImpiantoComboBoxModel);
        cmbLandfill.setPreferredSize(new Dimension(280, 30));
        cmbLandfill.setFont(new Font(cmbLandfill.getFont().getFontName(), Font.BOLD, fontSize));
        cmbLandfill.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // An index of −1 means nothing is selected, and then the previous selection is
                // kept.
                if (cmbLandfill.getSelectedIndex() != -1) {
                    Geotech_Landfill tmpLandfill = cmbLandfill.getItemAt(cmbLandfill.getSelectedIndex());
                    landfillSelezionato = tmpLandfill;
                }
            }
        });

        pnlRow1a.add(cmbLandfill);

        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel lblDirectoryPath = new JLabel(
                SeltetraApplication.getInstance().getStringTranslation("Shape file (*.shp)"),
                SwingConstants.RIGHT);
        lblDirectoryPath.setFont(new Font(lblDirectoryPath.getFont().getFontName(), Font.BOLD, fontSize));
        lblDirectoryPath.setPreferredSize(new Dimension(120, buttonSize));
        pnlRow1.add(lblDirectoryPath);

        txtDirectoryPath = new JTextField();
        txtDirectoryPath.setFont(new Font(txtDirectoryPath.getFont().getFontName(), Font.BOLD, fontSize));
        txtDirectoryPath.setColumns(18);
        pnlRow1.add(txtDirectoryPath);

        btnSelectDirctoryPath = new JButton(SeltetraApplication.getInstance().getStringTranslation("..."));
        btnSelectDirctoryPath.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Browse"));
        btnSelectDirctoryPath.setPreferredSize(new Dimension(45, buttonSize));
        btnSelectDirctoryPath.setFont(new Font(btnSelectDirctoryPath.getFont().getFontName(), Font.BOLD, fontSize));
        btnSelectDirctoryPath.setBackground(Color.GRAY);

        // The chooser only fills the text field; the user can also type or edit the path by hand,
        // and that text is what the import reads.
        btnSelectDirctoryPath.addActionListener((ActionEvent event) -> {
            directoryPath();
        });
        pnlRow1.add(btnSelectDirctoryPath);

        lblinforMessage = new JLabel("", SwingConstants.CENTER);
        lblinforMessage.setFont(new Font(lblinforMessage.getFont().getFontName(), Font.BOLD, fontSize));
        lblinforMessage.setPreferredSize(new Dimension(frameWidth, buttonSize));

        JPanel pnlButton = new JPanel(new FlowLayout());

        btnCreateMissionData = new JButton(SeltetraApplication.getInstance().getStringTranslation("Import SHP File"));
        btnCreateMissionData.setPreferredSize(new Dimension(200, buttonSize));
        btnCreateMissionData.setFont(
                new Font(btnCreateMissionData.getFont().getFontName(), Font.BOLD, fontSize));
        btnCreateMissionData.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                try {
                    // The landfill check happens here on the event thread; the empty-path check
                    // happens later, inside the worker.
                    if (landfillSelezionato != null) {
                        ReadSwingWorker readSwingWorker = new ReadSwingWorker();
                        // Disabled before the worker starts, so repeated clicks cannot start more
                        // than one import.
                        btnCreateMissionData.setEnabled(false);
                        readSwingWorker.execute();
                    } else {
                        lblinforMessage.setText("You have to select a Landfill");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pnlButton.add(btnCreateMissionData);

        btnExit = new JButton(SeltetraApplication.getInstance().getStringTranslation("Exit"));
        btnExit.setPreferredSize(new Dimension(120, buttonSize));
        btnExit.setFont(new Font(btnExit.getFont().getFontName(), Font.BOLD, fontSize));
        btnExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                try {
                    dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Exit stays disabled until an import attempt has finished, whether it stopped on the
        // empty path check, failed or completed. Until then the window can be closed only by
        // other means.
        btnExit.setEnabled(false);
        pnlButton.add(btnExit);

        int i = 0;
        // i increments after each use, so the four panels land in grid rows 0 to 3, matching the
        // four row heights and weights set on the layout.
        this.addComponanet(pnlRow1a, 0, i++, 1, 1);
        this.addComponanet(pnlRow1, 0, i++, 1, 1);
        this.addComponanet(lblinforMessage, 0, i++, 1, 1);
        this.addComponanet(pnlButton, 0, i++, 1, 1);
    }

    /**
     * Puts a component at cell (x, y), spanning Wx columns and Wy rows, filling its cell both ways
     * with no insets or padding. The component weights are zero, so stretching relies on the
     * weights set on the layout.
     */
    private void addComponanet(JComponent component, int x, int y, int Wx, int Wy) {
        this.getContentPane().add(component,
                new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

    }

    protected void createMissionData() throws Exception {
        // The click handler has already disabled this button; disabling it again keeps the button
        // off for any caller that starts the import another way.
        this.btnCreateMissionData.setEnabled(false);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Only an exactly empty field is rejected. A path of spaces, or one that points nowhere,
        // is passed on to the converter.
        if (this.txtDirectoryPath.getText().equals("")) {
            this.lblinforMessage
                    .setText(SeltetraApplication.getInstance().getStringTranslation("You have to select a ShapeFile"));
            this.setCursor(Cursor.getDefaultCursor());
            this.btnExit.setEnabled(true);
            this.btnCreateMissionData.setEnabled(true);
            return;
        }
        // Built from the raw text. Because the chooser also accepts directories, this may name a
        // folder rather than a .shp file.
        this.dataFile = new File(this.txtDirectoryPath.getText());
        this.lblinforMessage.setText("Reading ShapeFile data..");
        ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
        ControlPointsConverter converter = new ControlPointsConverter();
        // init receives the file and database before convertLandfillData runs, which then works
        // only with the id of the selected landfill.
        converter.init(this.dataFile,db);        
        // If the conversion throws, the lines below never run; the worker's done() reports the
        // error and restores the cursor and both buttons.
        converter.convertLandfillData(landfillSelezionato.getId());
        this.lblinforMessage.setText("Import completed");
        this.setCursor(Cursor.getDefaultCursor());
        this.btnExit.setEnabled(true);
        this.btnCreateMissionData.setEnabled(true);
    }

    protected void directoryPath() {
        // Opens in the workspace folder. FILES_AND_DIRECTORIES lets the user approve a folder as
        // well as a file.
        JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return "*.shp";
            }

            @Override
            public boolean accept(File f) {
                // Directories stay visible so the user can navigate. The extension test ignores
                // case, so "Points.SHP" is accepted just like "points.shp".
                if (f.isDirectory() || f.getName().toLowerCase().endsWith(".shp"))
                    return true;
                return false;
            }
        });
        int returnVal = fileChooser.showOpenDialog(this);

        // Cancelling or closing the chooser leaves the current path text unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            this.txtDirectoryPath.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

}
