/*
 * Loads the logo image used in reports. It first reads the file named in the configuration from
 * the config folder, then tries a classpath logo.png, and finally falls back to a built-in icon.
 */
package com.seltetra._707074.main.report;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Report implements GisConstants {

	public static BufferedImage getReportLogo() {
		BufferedImage logo = null;
		try {
			logo = ImageIO.read(
					new File(ToolBox.getConfigFolder(), ((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getReportLogo()));
		} catch (IOException ioe) {
			// Only an IOException from the configured file reaches this fallback. If logo.png is
			// missing, the built-in icon is drawn at 400x300. If that also fails, the error is
			// printed and null is returned.
			try {
				InputStream resStream = ClassLoader.getSystemResourceAsStream("logo.png");
				if (resStream != null) {
					logo = ImageIO.read(resStream);
				} else {
					logo = (BufferedImage) Icon.createImage("l_seltetra", 400, 300);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return logo;

	}
}
