/*
 * Modal confirmation dialog, painted green, that asks whether to add work on a named road and
 * stores the user's choice in two package-private flags. Because it is modal, the caller's
 * setVisible(true) blocks until ok(), cancel() or change() disposes it, and the caller then reads
 * response and changepipe. The constructor stacks three rows in a GridBagLayout through
 * addComponent: an empty bold label, the road-name label, and an Insert/Cancel button bar.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WorkAddDialog extends JDialog {
    /**
     * Only ok() sets this to true. Closing the window from the title bar leaves it false, so
     * callers treat that like Cancel.
     */
    boolean response = false;
    /**
     * Only change() sets this to true. ok() and cancel() both reset it to false.
     */
    boolean changepipe=false;

    public WorkAddDialog(String impianto,String roadName,boolean chageRoad) {
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Add Remove"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Modal, so the caller's setVisible(true) does not return until one of the handlers calls
        // dispose().
        this.setModal(true);

        int frameWidth = 350, frameHeight = 150, fontSize = 12, buttonSize = 25, buttonWidth = 90;

        setSize(new Dimension(frameWidth, frameHeight));

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        
        getContentPane().setBackground(Color.green);

        // place the dialog in the upper left part of the screen
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Worked example on a 1920x1080 screen: x = (1920 - 350) / 4 = 392 and y = (1080 - 150) /
        // 4 = 232.
        int x = (dim.width - w) / 4;
        int y = (dim.height - h) / 4;
        this.setLocation(x, y);

        this.setResizable(true);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
		// Three fixed 25-pixel rows hold the panels. The fourth row has weight 1.0, so it takes
		// all extra height when the dialog is resized and keeps the panels at the top.
		gridBagLayout.rowHeights = new int[] {buttonSize, buttonSize, buttonSize, 0};
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0};
		// A single column with weight 1.0 stretches the panels across the full width.
		gridBagLayout.columnWidths = new int[1];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		this.getContentPane().setLayout(gridBagLayout);

        JPanel pnlRow1 = new JPanel(new FlowLayout());
        // JPanels are opaque by default, so each panel needs its own green background to match the
        // content pane.
        pnlRow1.setBackground(Color.green);
        JLabel lbltoImpianto = new JLabel("");
        lbltoImpianto.setFont(new Font(lbltoImpianto.getFont().getFontName(), Font.BOLD, fontSize));
        pnlRow1.add(lbltoImpianto);
        
        JPanel pnlRow2 = new JPanel(new FlowLayout());
        pnlRow2.setBackground(Color.green);
        // The road name is concatenated before the translation lookup, so the whole sentence, name
        // included, is the lookup key.
        final JLabel lblRoadName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Add work on following road: "+roadName));
        lblRoadName.setFont(new Font(lbltoImpianto.getFont().getFontName(), Font.BOLD, fontSize));
        pnlRow2.add(lblRoadName);
        final JButton fileNameField = new JButton(SeltetraApplication.getInstance().getStringTranslation("..."));
        fileNameField.setFont(new Font(fileNameField.getFont().getFontName(), Font.BOLD, fontSize));
        fileNameField.setPreferredSize(new Dimension(30, 30));
        // This button leaves through change(), not ok(), so response stays false.
        fileNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                change();
            }
        });

        JPanel pnlButton = new JPanel(new FlowLayout());
        pnlButton.setBackground(Color.green);
        JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Insert"));
        btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD, fontSize));
        btnOk.setPreferredSize(new Dimension(buttonWidth, buttonSize));
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        pnlButton.add(btnOk);

        JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
        btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
        btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        
        pnlButton.add(btnCancel);
        
        // All panels go in column 0 at rows 0 to 2, each spanning one cell.
        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlButton, 0, 2, 1, 1);
    }

    /**
     * This sets changepipe without accepting the dialog: response is forced to false.
     */
    protected void change() {
        changepipe=true;
    	response = false;
        dispose();
	}

	protected void cancel() {
    	response = false;
    	changepipe=false;
        dispose();
    }

	/**
	 * x and y are the grid cell and Wx and Wy the cell span. Weights are zero here because the
	 * layout's row and column weights set the stretching. Fill BOTH makes each panel fill its
	 * cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	protected void ok() {
    	response = true;
    	changepipe=false;
        dispose();
    }
}
