package com.seltetra.gui.splashabout;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog with the about image, the version and the map data notices.
 */
public class AboutDialog extends JDialog {

	public AboutDialog() {
		SeltetraApplication application = SeltetraApplication.getInstance();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(application.getStringTranslation("About"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setModal(true);
		setResizable(false);

		Image img = application.getAboutImage();
		if (img == null)
			img = Icon.createImage("seltetraSplash.jpg");
		JPanel panel = new ImagePanel(img, new Dimension(505, 325));
		// Zero rows and one column: each label added takes an equal-height row of the space inside
		// the border.
		panel.setLayout(new GridLayout(0, 1));
		// the text stays below the logo band of the image
		panel.setBorder(BorderFactory.createEmptyBorder(140, 10, 10, 10));
		getContentPane().add(panel);

		JLabel lblVersion = new JLabel(String.format("%s %s", application.getStringTranslation("Version"), application.getVersion()));
		lblVersion.setFont(lblVersion.getFont().deriveFont(Font.BOLD, 12.0f));
		panel.add(lblVersion);
		panel.add(new JLabel(application.getStringTranslation(application.getInfo_Copyright())));
		panel.add(new JLabel(application.getInfo_Osm1()));
		panel.add(new JLabel(application.getInfo_Osm2()));

		pack();
		setLocationRelativeTo(null);
	}

}
