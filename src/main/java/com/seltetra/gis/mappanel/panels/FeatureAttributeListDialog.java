/*
 * Shows a modal dialog with one checkbox per attribute name, all starting selected, stacked one
 * per grid row above a row of OK and Cancel buttons. The constructor builds everything, and
 * addComponent places each panel in column 0 at a given grid row. OK calls ok() and Cancel calls
 * cancel(); both dispose the dialog, and subclasses may override them. An exception from ok() is
 * printed and shown in an error box.
 */
package com.seltetra.gis.mappanel.panels;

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
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FeatureAttributeListDialog extends JDialog {

	public FeatureAttributeListDialog(List<String> attributes) {

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Choose ")); //$NON-NLS-1$

		setIconImage(SeltetraMainFrame.getWindowIcon());

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		int frameWidth = 350;
		int frameHeight = 500;
		int fontSize = 14;
		int buttonSize = 40;
		int buttonWidth = 100;
		
		setSize(new Dimension(frameWidth, frameHeight));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// The dialog sits a quarter of the free screen space from the top-left, based on the 350
		// by 500 size set above. On a 1920 by 1080 screen, x is (1920-350)/4 = 392 and y is
		// (1080-500)/4 = 145.
		int x = (dim.width - w) / 4;
		int y = (dim.height - h) / 4;
		this.setLocation(x, y);
		this.setResizable(true);
		this.setModal(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 takes all extra height, and row 1 is at least 50 pixels tall: the 40-pixel button
		// height plus 10.
		gridBagLayout.rowHeights = new int[] {0, buttonSize + 10 };
		gridBagLayout.rowWeights = new double[] { 1.0, 0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };

		getContentPane().setLayout(gridBagLayout);

		int index;
		for (index = 0; index < attributes.size(); index++) {
			
			String attribute = attributes.get(index);
			
			JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JCheckBox cb = new JCheckBox(attribute);
			cb.setSelected(true);
			// The geometry attribute matches case-insensitively, and its box is disabled so it
			// stays selected.
			if(attribute.equalsIgnoreCase("the_geom")){
				cb.setEnabled(false);
			}
			pnlRow.add(cb);						
			addComponent(pnlRow, 0, index, 1, 1);			
		}
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnOK = new JButton(SeltetraApplication
				.getInstance().getStringTranslation("Ok").toUpperCase()); //$NON-NLS-1$
		btnOK.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnOK.setFont(new Font(btnOK.getFont().getFontName(), Font.BOLD,
				fontSize));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ok();
				} catch (Exception e2) {
					e2.printStackTrace();
					JOptionPane.showMessageDialog(btnOK,
							"An error occurred: " + e2.getMessage(), "ERROR",
							JOptionPane.ERROR_MESSAGE);
				}

			}
		});
		pnlButton.add(btnOK);

		// Cancel button
		JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel").toUpperCase()); //$NON-NLS-1$
		btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnCancel.setFont(new Font(btnCancel.getFont().getFontName(),
				Font.BOLD, fontSize));
		pnlButton.add(btnCancel);
		btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		
		// After the loop, index equals attributes.size(), so the buttons land below the last
		// checkbox, or in row 0 when the list is empty.
		addComponent(pnlButton, 0, index, 1, 1);

		// Resizes the dialog to its components' preferred sizes, replacing the size set earlier.
		this.pack();
	}

	protected void ok() {
	
		this.dispose();
	}

	protected void cancel() {
		
		this.dispose();
	}

	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}
}
