/*
 * Shows a modal dialog that lists the landfills read from the spatial database in a combo box and
 * deletes the chosen one on request. The constructor loads the landfills and builds the layout.
 * The combo listener keeps selectedLandfill in step with the selection, and delete() reads that
 * field. Deletion asks for confirmation, removes the landfill's grid and then the landfill record,
 * offers to clear the image cache, and reloads the landfill layers when the map panel is a
 * MainMapPanelLandfill.
 */
package com.seltetra._707074.main.landfill;

import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra._707074.main.zoomtolandfill.Zoombox_Landfill;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.cache.CacheUtilities;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Envelope;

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
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class DeleteLandfillDialog extends JDialog {

    private final JComboBox<Zoombox_Landfill> cmbLandfill;
    /**
     * Null until a landfill is selected; it stays null when the database returned no landfills,
     * and delete() then does nothing.
     */
    public Zoombox_Landfill selectedLandfill;
    private IMapPanel mainMapPanel;
    private Main707074SuperFrame mainFrame;

    /**
     * Besides closing the dialog, this button is the parent component for the confirmation, cache
     * and error message boxes.
     */
    JButton btnCancel;

    public DeleteLandfillDialog(Main707074SuperFrame mainFrame, IMapPanel mainMapPanel) {

        this.mainFrame = mainFrame;
        this.mainMapPanel = mainMapPanel;
        // Set the title of the window
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Delete Landfill"));
        // Give the window an App Icon
        setIconImage(SeltetraMainFrame.getWindowIcon());
        // Set the default Close Operation for the dialog
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Switch on modal mode
        setModal(true);

        // Only a starting size: pack() at the end of the constructor resizes the dialog to its
        // components' preferred sizes, while the location computed below stays.
        int FRAME_WIDTH = 480;
        int FRAME_HEIGHT = 180;

        int FONT_SIZE = 18;
        int BUTTON_SIZE = 40;
        int BUTTON_WIDTH = 120;

        // Set the size of the window
        setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Places the dialog a quarter of the free space from the top-left corner rather than
        // centered; on a 1920x1080 screen a 480x180 window lands at (360, 225).
        int x = (dim.width - w) / 4;
        int y = (dim.height - h) / 4;
        this.setLocation(x, y);
        this.setResizable(true);

        // Create a GridBagLayout layout manager for the content pane
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 0 has weight 1.0 and takes any extra height, so the combo panel grows on resize
        // while the button row keeps at least BUTTON_SIZE pixels.
        gridBagLayout.rowHeights = new int[]{0, BUTTON_SIZE};
        gridBagLayout.rowWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0};
        gridBagLayout.columnWeights = new double[]{1.0};
        getContentPane().setLayout(gridBagLayout);

        // Create a JPanel with a FlowLayout layout manager
        JPanel pnlRow1 = new JPanel(new FlowLayout());
        TitledBorder titledBorder = new TitledBorder(null, "Select Landfill", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, new Color(49, 106, 196));
        pnlRow1.setBorder(titledBorder);

        DbLandFillHandler landfillHandler = new DbLandFillHandler(SpatialDataHandler.getInstance().getDatabase());
        List<Zoombox_Landfill> landfillList = new ArrayList<>();
        // A failure while reading is only printed, so the combo box shows whatever landfills were
        // wrapped before the exception, possibly none.
        try {
            for (LandFill impiantoIte : landfillHandler.getLandFill()) {
                Zoombox_Landfill impianto = new Zoombox_Landfill(impiantoIte);
                impianto.setName(impiantoIte.name);
                impianto.setArea(impiantoIte.the_geom);
                landfillList.add(impianto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cmbLandfill = new JComboBox<>();
        for (Zoombox_Landfill tmpItem : landfillList) {
            cmbLandfill.addItem(tmpItem);
        }
        // Starts with no selection; an empty list leaves it that way.
        cmbLandfill.setSelectedIndex(-1);
        cmbLandfill.setFont(cmbLandfill.getFont().deriveFont(Font.BOLD, FONT_SIZE));
        cmbLandfill.setPreferredSize(new Dimension(400, 35));

        // Preselecting the first item sets selectedLandfill directly, because the action listener
        // is added only afterwards and is not notified of this call.
        if (cmbLandfill.getItemCount() > 0) {
            cmbLandfill.setSelectedIndex(0);
            final Zoombox_Landfill tmpLandfill = cmbLandfill.getItemAt(cmbLandfill.getSelectedIndex());
            selectedLandfill = tmpLandfill;
        }
        cmbLandfill.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Index -1 means nothing is selected; the previous selectedLandfill is then kept.
                if (cmbLandfill.getSelectedIndex() != -1) {
                    final Zoombox_Landfill tmpLandfill = cmbLandfill.getItemAt(cmbLandfill.getSelectedIndex());
                    selectedLandfill = tmpLandfill;
                }
            }
        });
        pnlRow1.add(cmbLandfill);

        JPanel pnlButton = new JPanel(new FlowLayout());

        JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Delete"));
        // Alt+Z activates Delete.
        btnOk.setMnemonic(KeyEvent.VK_Z);
        btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD, FONT_SIZE));
        btnOk.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_SIZE));
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                delete();
            }
        });
        pnlButton.add(btnOk);

        btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
        btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, FONT_SIZE));
        btnCancel.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_SIZE));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        pnlButton.add(btnCancel);

        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlButton, 0, 1, 1, 1);

        // Register default keyboard support for this JDialog.
        // When ESC key is pressed, simulate a button click.
        getRootPane().registerKeyboardAction(event -> btnCancel.doClick(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Also set the default button for the dialog
        getRootPane().setDefaultButton(btnOk);

        pack();
    }

    /**
     * Does nothing and leaves the dialog open when no landfill is selected. Map panning is
     * switched off on the main frame before the confirmation is shown. The dialog is disposed
     * after a deletion, after a failure, or when the area has no envelope. Choosing Cancel or
     * closing the confirmation returns early and keeps the dialog open.
     */
    protected void delete() {
        if (selectedLandfill != null) {
            if (mainFrame != null) {
                mainFrame.toggleMapPanning(false);
            }
            try {
                // A null area throws here and is reported through the error message below.
                Envelope env = selectedLandfill.getArea().getEnvelopeInternal();
                if (env != null) {
                    String txtQuestion = SeltetraApplication.getInstance()
                            .getStringTranslation("Are you sure you want to delete? This option is non-reversible.");
                    String txtTitle = SeltetraApplication.getInstance().getStringTranslation("Confirm");
                    Object[] options = {SeltetraApplication.getInstance().getStringTranslation("Delete"),
                            SeltetraApplication.getInstance().getStringTranslation("Cancel")};

                    int option = JOptionPane.showOptionDialog(btnCancel, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                            null,
                            options, options[0]);
                    // showOptionDialog returns the index of the chosen option, so "Delete" gives
                    // 0, which equals OK_OPTION; "Cancel" gives 1 and closing the box gives
                    // CLOSED_OPTION, and both skip the deletion.
                    if (option == JOptionPane.OK_OPTION) {
                        // Delete Landfill now
                        DbLandFillHandler landfill_handler = new DbLandFillHandler();
                        DbGridHandler grid_handler = new DbGridHandler();
                        // The grid keyed by the landfill's id is removed before the landfill
                        // record; if a later step throws, the grid is already gone and the error
                        // message below is shown.
                        grid_handler.deleteGrid(selectedLandfill.getId());
                        List<LandFill> landfills = new ArrayList<>();
                        landfills.add(selectedLandfill.getLandfill());
                        landfill_handler.removeLandfills(landfills);
                        // Asked before the layers reload; the reload runs whatever the user
                        // answers.
                        clearCache();
                        // The instanceof test also rejects null; other panel types are not
                        // reloaded.
                        if (mainMapPanel != null && mainMapPanel instanceof MainMapPanelLandfill) {
                            MainMapPanelLandfill mmpl = (MainMapPanelLandfill)mainMapPanel; 
                            if (mmpl.getLandfillsGridLayer() != null) 
                                mmpl.getLandfillsGridLayer().reload();
                            if (mmpl.getLandfillsLayer() != null)
                                mmpl.getLandfillsLayer().reload();
                        }
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure in confirmation, deletion, cache clearing or reload lands here; the
                // dialog is still disposed afterwards.
                Log.getLog().traceException(e);
                JOptionPane.showMessageDialog(btnCancel,
                        SeltetraApplication.getInstance().getStringTranslation("The landfill could not be deleted completely."),
                        SeltetraApplication.getInstance().getStringTranslation("Error"), JOptionPane.ERROR_MESSAGE);
            }
            dispose();
        }
    }

    protected void cancel() {
        dispose();
    }

    /**
     * Adds the specified component to the content pane at the given grid
     * position and span.
     */
    private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
        getContentPane().add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * Asks whether to clear the image cache; on "No" or on closing the box it returns with the
     * cache untouched. On "Yes" it shows a wait cursor and queues the clearing with invokeLater,
     * so this method returns, and delete() goes on, before the cache is actually cleared.
     */
    private void clearCache() {
        String txtQuestion = SeltetraApplication.getInstance()
                .getStringTranslation("The image cache needs to be cleared. Do you want to do this now?");
        String txtTitle = SeltetraApplication.getInstance().getStringTranslation("Clear Cache?");
        Object[] options = {SeltetraApplication.getInstance().getStringTranslation("Yes"),
                SeltetraApplication.getInstance().getStringTranslation("No")};

        int option = JOptionPane.showOptionDialog(btnCancel, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]);
        if (option == JOptionPane.OK_OPTION) {
            // Ok clear was chosen
        } else {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {
                CacheUtilities.clearAllCache();
                // Restores the normal cursor once clearing finishes; the dialog may already be
                // disposed by then.
                DeleteLandfillDialog.this.setCursor(Cursor.getDefaultCursor());
            }
        });      
    }
}
