package com.seltetra.gui.splashabout;

import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Startup window with the about image, the application name, the version and the copyright.
 */
public class SeltetraSplash extends JWindow {

	public SeltetraSplash() {
		SeltetraApplication application = SeltetraApplication.getInstance();
		Image img = application.getAboutImage();
		if (img == null)
			img = Icon.createImage("seltetraSplash.jpg");

		JPanel panel = new ImagePanel(img);
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		getContentPane().add(panel);

		JLabel lblName = new JLabel(application.getApplicationDescription(), SwingConstants.CENTER);
		lblName.setFont(lblName.getFont().deriveFont(Font.BOLD, 26.0f));
		panel.add(lblName, BorderLayout.CENTER);

		JPanel pnlBottom = new JPanel(new BorderLayout());
		// Transparent so the image painted by the outer panel shows behind the bottom row.
		pnlBottom.setOpaque(false);
		JLabel lblCopyRight = new JLabel(application.getStringTranslation(application.getInfo_Copyright()));
		lblCopyRight.setFont(lblCopyRight.getFont().deriveFont(Font.BOLD, 12.0f));
		pnlBottom.add(lblCopyRight, BorderLayout.WEST);
		JLabel lblVersion = new JLabel(application.getVersion());
		lblVersion.setFont(lblVersion.getFont().deriveFont(Font.BOLD, 12.0f));
		pnlBottom.add(lblVersion, BorderLayout.EAST);
		panel.add(pnlBottom, BorderLayout.SOUTH);

		pack();
	}

}
