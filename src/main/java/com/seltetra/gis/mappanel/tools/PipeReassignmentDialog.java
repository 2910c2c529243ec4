/*
 * Modal dialog that shows a given text in a bold label above Insert and Cancel buttons. Insert
 * calls ok(), which does nothing here and is meant to be overridden by a subclass, while Cancel
 * calls cancel(), which disposes the dialog.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class PipeReassignmentDialog extends JDialog {
    public PipeReassignmentDialog(String dataToPrint, SeltetraMainFrame seltetraMainFrame) {
        super();
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Add Remove"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Because the dialog is modal, making it visible blocks the caller until it is disposed.
        setModal(true);

        final int frameWidth = 300;
        final int frameHeight = 400;
        final int fontSize = 12;
        final int buttonSize = 25;
        final int buttonWidth = 90;

        setSize(new Dimension(frameWidth, frameHeight));

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Dividing the free space by 4 rather than 2 places the dialog toward the upper left; on a
        // 1920 by 1080 screen the 300 by 400 window lands at (405, 170).
        int x = (dim.width - w) / 4;
        int y = (dim.height - h) / 4;
        setLocation(x, y);

        // permet dagrandir la fenetre ou pas
        setResizable(true);

        GridBagLayout gridBagLayout1 = new GridBagLayout();
        // Two rows: row 0 holds the text and row 1 the buttons, and row 1 gets a minimum height of
        // buttonSize, 25 pixels.
        gridBagLayout1.rowHeights = new int[2];
        gridBagLayout1.rowHeights[1] = buttonSize;

        // Only row 0 has weight, so all extra height on resize goes to the text row and the button
        // row keeps its size.
        gridBagLayout1.rowWeights = new double[] { 1.0, 0 };
        gridBagLayout1.columnWidths = new int[1];
        // The single column takes all extra width, so both panels stretch across the dialog.
        gridBagLayout1.columnWeights = new double[] { 1 };

        getContentPane().setLayout(gridBagLayout1);

        JPanel pnlRow1 = new JPanel(new FlowLayout());
        JLabel lbltoPrint = new JLabel(dataToPrint);
        lbltoPrint.setFont(new Font(lbltoPrint.getFont().getFontName(), Font.BOLD, fontSize));
        pnlRow1.add(lbltoPrint);

        JPanel pnlButton = new JPanel(new FlowLayout());
        JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Insert"));
        btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD, fontSize));
        btnOk.setPreferredSize(new Dimension(buttonWidth, buttonSize));
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        pnlButton.add(btnOk);
        JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
        btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
        btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        pnlButton.add(btnCancel);

        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlButton, 0, 1, 1, 1);
    }

    /**
     * Called by the Insert button; it neither closes the dialog nor stores anything, so an
     * override must call dispose() itself if the dialog is to close.
     */
    protected void ok() {
        // Cette methode est surchargee la ou elle sera utilisee.
    }

    protected void cancel() {
        dispose();
    }

    /**
     * Wx and Wy are the width and height in grid cells; the weights passed are 0 because the
     * layout's row and column weights set the stretching, and BOTH fill makes each panel fill its
     * cell.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component,
                // ADD ROW
                new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
    }
}
