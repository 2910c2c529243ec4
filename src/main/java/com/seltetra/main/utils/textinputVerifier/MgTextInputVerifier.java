/*
 * Accepts a field's text when it is empty or parses as a double above zero; otherwise
 * shouldYieldFocus beeps and keeps focus, and one shared instance comes from getInstance.
 */
package com.seltetra.main.utils.textinputVerifier;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class MgTextInputVerifier extends InputVerifier {

	private static final MgTextInputVerifier instance = new MgTextInputVerifier();
	private final Toolkit toolkit = Toolkit.getDefaultToolkit();

	public boolean verify(JComponent input) {
		String line = ((JTextComponent) input).getText();

		if (line.length() == 0) {
			return true;
		}
		try {
			// Double.valueOf also parses forms like "1e3" (1000, accepted), while "0", "-2" and
			// "NaN" fail the positive check.
			double mg = Double.valueOf(line);
			if (mg > 0) {
				return true;
			}
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean shouldYieldFocus(JComponent input) {
		boolean valid = verify(input);
		if (!valid) {
			toolkit.beep();
		}
		return valid;
	}

	private MgTextInputVerifier() {
	}

	public static MgTextInputVerifier getInstance() {
		return instance;
	}
}
