package com.seltetra.gui.main.connection.serial;

import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.Instrument;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Asks the user whether to connect to the device that answered on a port. The modal question is
 * shown from the constructor; isOk holds the answer.
 */
@SuppressWarnings("serial")
public class SelectDeviceToConenct extends JDialog {

	public boolean isOk;

	/**
	 * @param productCodeIdx the product code index the device answered with
	 */
	public SelectDeviceToConenct(Instrument instrument, String productCodeIdx) {
		SeltetraApplication application = SeltetraApplication.getInstance();
		String text = String.format("%s %s (%s %s)\n%s",
				application.getStringTranslation("Instrument found:"), instrument.getCommercialName(),
				application.getStringTranslation("product code"), productCodeIdx,
				application.getStringTranslation("Connect to this instrument?"));
		// Blocks until the user answers. Any answer other than Yes, closing included, leaves isOk
		// false. This dialog itself is never made visible.
		isOk = CommonDialogs.show_YES_NO_OPTION(null, text) == JOptionPane.YES_OPTION;
	}
}
