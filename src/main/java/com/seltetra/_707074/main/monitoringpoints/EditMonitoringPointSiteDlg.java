/*
 * Shows a modal dialog for one landfill site that displays its name and current color and lets the
 * user pick a new color with a color chooser. The constructor builds a three-row grid of name,
 * color button and OK/Cancel. The color listener stores the pick in newColor and sets colorSet so
 * that setColorButton no longer repaints the button. On OK, a changed color is written either to
 * the config-folder properties file as the system default (site id 0) or to the database for that
 * site id, and is then copied into the passed LandFill.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class EditMonitoringPointSiteDlg extends MonitoringPointDialogCommon {

	JTextField txtName;
	JButton btnOk;
	JButton btnCancel;
	JButton btnColor;
	Color currentColor;
	Color newColor;
	LandFill mlandfill;
	DbLandFillHandler dbLandFillHandler;
	
	/**
	 * Set once the user confirms a color in the chooser; from then on setColorButton leaves the
	 * button showing the chosen color.
	 */
	protected boolean colorSet = false;
	
	public EditMonitoringPointSiteDlg(LandFill landfill) {

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Edit Site Color"));

		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);

		dbLandFillHandler = new DbLandFillHandler();
		
		// Must be assigned before setColorButton runs below, because that method reads the site's
		// color and id through this field.
		mlandfill = landfill;
		
		// Escape closes the dialog
		getRootPane().registerKeyboardAction(e -> {
			dispose(); },
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 10, 10, 10 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 200, 200};
		gridBagLayout.columnWeights = new double[] { 0.5, 0.5 };

		getContentPane().setLayout(gridBagLayout);

		JLabel lblName = makeSeltetraStandardLabel(SeltetraApplication.getInstance().getStringTranslation("Site Name:"), SwingConstants.LEFT);
		JLabel lblColor = makeSeltetraStandardLabel(SeltetraApplication.getInstance().getStringTranslation("Custom Color:"), SwingConstants.LEFT);

		txtName = new JTextField();
		btnOk = makeSeltetraStandardButtonMaxSize("OK", "Press to save any changes", KeyEvent.VK_O);
		
		getRootPane().setDefaultButton(btnOk);
		
		btnCancel = makeSeltetraStandardButtonMaxSize("Cancel", "Press to cancel any changes", KeyEvent.VK_C);

		btnColor = makeSeltetraStandardButtonMaxSize("Edit", "Click to change color", KeyEvent.VK_E);
		
		txtName.setEditable(false);
		txtName.setText(landfill.name);
		
		// Placeholder only: setColorButton below replaces this text in both of its branches, since
		// colorSet is still false here.
		btnColor.setText(SeltetraApplication.getInstance().getStringTranslation("System Default"));
		
		// Starting color offered by the chooser; it is not taken from the site's stored color.
		currentColor = Color.MAGENTA;
		
		setColorButton();
		

		btnCancel.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				// With DISPOSE_ON_CLOSE set above, this closing event disposes the dialog, which
				// ends the modal wait of the caller.
				dispatchEvent(new WindowEvent(EditMonitoringPointSiteDlg.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		
		btnColor.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {

				Color color = JColorChooser.showDialog(EditMonitoringPointSiteDlg.this,
						SeltetraApplication.getInstance().getStringTranslation("Choose color"), currentColor);
				if (color != null) {
					newColor = color;
					btnColor.setBackground(color);
					// Each channel is printed as two uppercase hex digits, e.g. red 51, green 102,
					// blue 204 gives "RGB #33.66.CC".
					String c = String.format("RGB #%02X.%02X.%02X", color.getRed(), color.getGreen(), color.getBlue());
					btnColor.setText(c);
					btnColor.setForeground(getContrastColor(color));
					colorSet = true;
				}
			}
		});

		// The OK button is pressed.
		btnOk.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (newColor != null) {
					// Comparison base when the site has no stored color: black with alpha 128. An
					// opaque pick never equals it, so any pick is saved.
					Color temp = new Color(0, 0, 0, 128);
					if (landfill.color != null) {
						// Color(int) ignores the top byte and gives an opaque color, e.g. stored
						// 0xFF0000 becomes opaque red, which equals a chosen opaque red, so
						// nothing is saved.
						temp = new Color(landfill.color.intValue());
					}
					if (!newColor.equals(temp)) {
						// Id 0 marks the system default entry, which is kept in a properties file
						// rather than in a database row.
						if (landfill.id == 0) {
							File propsFile = new File(ToolBox.getConfigFolder(), "landfill.properties");
							Properties props = new Properties();
							// Existing keys are loaded first so that store, which rewrites the
							// whole file, keeps them alongside the updated default.
							if (propsFile.exists()) {
								try (InputStream input = new FileInputStream(propsFile)) {

									// load a properties file
									props.load(input);

								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							try (OutputStream output = new FileOutputStream(propsFile)) {

								props.setProperty("landfill.color.default", Integer.toString(newColor.getRGB()));

								// save properties to the config folder
								props.store(output, "Saved from arguments");
								// Runs only after store succeeds; if writing the file throws, the
								// in-memory default is left unchanged.
								DbLandFillHandler.setDefaultLandfillColor(newColor.getRGB());

							} catch (IOException ex) {
								ex.printStackTrace();
							}
						} else {
							try {
								dbLandFillHandler.updateLandfillColor(landfill.id, newColor.getRGB());
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
						
						// getRGB includes the alpha byte, so an opaque color is stored as a
						// negative int, e.g. 0xFFFF0000.
						landfill.color = newColor.getRGB();

					}
					dispose();
				}
			}
		});

		int currentRow = 0;
		
		getContentPane().add(lblName, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(txtName, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		
		currentRow++;

		getContentPane().add(lblColor, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		getContentPane().add(btnColor, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;

		getContentPane().add(btnOk, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));

		getContentPane().add(btnCancel, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));

		currentRow++;
		
		pack();
	}
	
	/**
	 * Read after the modal dialog returns; null means no color was picked in the chooser.
	 */
	public Color getNewColor() {
		return newColor;
	}

	/**
	 * Fills the color button from the site's stored color, or from the handler's system default
	 * when the site has none, labelling which one is shown.
	 */
	public void setColorButton() {
		if (colorSet == false) {
			if (mlandfill.color != null) {
				// Local variable shadowing the field; it only paints the button and does not set
				// the pending pick that OK saves.
				Color newColor = new Color(mlandfill.color.intValue());
				String txt;
				if (mlandfill.id == 0) {
					txt = String.format("%s RGB #%02X.%02X.%02X", SeltetraApplication.getInstance().getStringTranslation("System color default"), newColor.getRed(), newColor.getGreen(), newColor.getBlue());
				} else {
					txt = String.format("%s RGB #%02X.%02X.%02X", SeltetraApplication.getInstance().getStringTranslation("Site color"), newColor.getRed(), newColor.getGreen(), newColor.getBlue());
				}
				btnColor.setText(txt);
				btnColor.setBackground(newColor);
				btnColor.setForeground(getContrastColor(newColor));

			} else {
				// Unboxed by the Color constructor below, so this value must not be null.
				Integer defColorInt = DbLandFillHandler.getDefaultLandfillColor();
				Color color = new Color(defColorInt);
				btnColor.setBackground(color);
				btnColor.setForeground(getContrastColor(color));
				
				String txt = String.format("%s RGB #%02X.%02X.%02X", SeltetraApplication.getInstance().getStringTranslation("System color"), color.getRed(), color.getGreen(), color.getBlue());
				btnColor.setText(txt);
			}
		}
		
	}
}
