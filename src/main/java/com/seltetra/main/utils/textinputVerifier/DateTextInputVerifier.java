/*
 * Checks that a text component's content is empty or has a dd/mm/yyyy-like shape. On failure,
 * shouldYieldFocus beeps and keeps focus in the field; getInstance hands out one shared instance.
 */
package com.seltetra.main.utils.textinputVerifier;

import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Das Datum
 */
public class DateTextInputVerifier extends InputVerifier {

	private static final DateTextInputVerifier instance = new DateTextInputVerifier();
	private final Toolkit toolkit = Toolkit.getDefaultToolkit();

	/**
	 * The whole text must match, e.g. 05/11/2023 passes but 5/11/2023 and 05/11/1999 fail; digits
	 * are checked by position only.
	 */
	private static Pattern pat = Pattern.compile("[0-3]\\d/[0-1]\\d/2[0-1]\\d\\d");

	public boolean verify(JComponent input) {
		String line = ((JTextComponent) input).getText();
		
		if (line.length() == 0) {
			return true;
		}
		Matcher matcher = pat.matcher(line);

		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	public boolean shouldYieldFocus(JComponent input) {
		boolean valid = verify(input);
		if (!valid) {
			toolkit.beep();
		}
		return valid;
	}

	private DateTextInputVerifier() {
	}

	public static DateTextInputVerifier getInstance() {
		return instance;
	}
}
