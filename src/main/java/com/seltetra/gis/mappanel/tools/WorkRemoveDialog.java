/*
 * Modal confirmation dialog, painted red, that asks whether to remove work from a named road and
 * records the answer in a package-private flag. setVisible(true) blocks the caller until ok() or
 * cancel() disposes the dialog, and the caller then reads response. The constructor stacks an
 * empty bold label, the road-name label and a Remove/Cancel button bar in a GridBagLayout through
 * addComponent.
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

public class WorkRemoveDialog extends JDialog {
    /**
     * Only ok() sets this to true. Closing the window from the title bar leaves it false, which
     * callers treat as Cancel.
     */
    boolean response = false;
	
    public WorkRemoveDialog(String impianto, String roadName) {
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Add Remove"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Modal, so the caller's setVisible(true) waits for ok() or cancel().
        this.setModal(true);
        
        // Each panel below also gets a red background, because opaque JPanels would otherwise
        // paint over this one.
        this.getContentPane().setBackground(Color.red);

        int frameWidth = 350, frameHeight = 150, fontSize = 12, buttonSize = 25, buttonWidth = 90;

        setSize(new Dimension(frameWidth, frameHeight));

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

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
		// Only rows 0 and 1 are configured. Row 0 has weight 1.0, so it takes all extra height and
		// pushes the road label and the buttons downward. Row 2 is sized from the button panel's
		// preferred height.
		gridBagLayout.rowHeights = new int[] {0, buttonSize};
		gridBagLayout.rowWeights = new double[] { 1.0,  0.0};
		gridBagLayout.columnWidths = new int[1];
		gridBagLayout.columnWeights = new double[] { 1.0};
		this.getContentPane().setLayout(gridBagLayout);

        JPanel pnlRow1 = new JPanel(new FlowLayout());
        pnlRow1.setBackground(Color.red);
        JLabel lbltoImpianto = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
        lbltoImpianto.setFont(new Font(lbltoImpianto.getFont().getFontName(), Font.BOLD, fontSize));
        pnlRow1.add(lbltoImpianto);
        
        JPanel pnlRow2 = new JPanel(new FlowLayout());
        pnlRow2.setBackground(Color.red);
        // The road name is concatenated before translation, so the full sentence is the lookup
        // key.
        final JLabel lblRoadName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Remove work from following road: "+roadName));
        lblRoadName.setFont(new Font(lbltoImpianto.getFont().getFontName(), Font.BOLD, fontSize));
        pnlRow2.add(lblRoadName);
        final JButton fileNameField = new JButton(SeltetraApplication.getInstance().getStringTranslation("..."));
        fileNameField.setFont(new Font(fileNameField.getFont().getFontName(), Font.BOLD, fontSize));
        fileNameField.setPreferredSize(new Dimension(30, 30));
        // Unlike the add dialog's "..." button, this one accepts the dialog through ok().
        fileNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });

        JPanel pnlButton = new JPanel(new FlowLayout());
        pnlButton.setBackground(Color.red);
        JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Remove"));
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

        
        // All panels go in column 0 at rows 0 to 2, one cell each.
        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlButton, 0, 2, 1, 1);
    }

    protected void cancel() {
    	response = false;
        dispose();
    }

	/**
	 * x and y are the grid cell and Wx and Wy the span. Zero weights leave the stretching to the
	 * layout's row and column weights, and fill BOTH sizes each panel to its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	protected void ok() {
    	response = true;
        dispose();
    }
}
