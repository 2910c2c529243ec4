/*
 * Limits text to maxLines lines of at most maxCharsLine characters each. verify stores its result
 * in the public valid field that isValid() reads, and shouldYieldFocus beeps on failure; the
 * static limits are shared by every instance.
 */
package com.seltetra.main.utils.textinputVerifier;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Untertitel: Max Zeilen, max Zeichen
 */
public class SubtitleTextInputVerifier extends InputVerifier {

	private final Toolkit toolkit = Toolkit.getDefaultToolkit();
	public static int maxLines = 2;
	public static int maxCharsLine = 50;
	public boolean valid = true;

	public boolean isValid() {
		return valid;
	}

	public static boolean isValid(String text) {
		// split drops trailing empty parts, so "ab\n\n" counts as one line, while "a\nb\nc" gives
		// three and fails.
		String[] split = text.split("\n");
		if (split.length > maxLines) {
			return false;
		}
		for (String line : split) {
			if (line.length() > maxCharsLine) {
				return false;
			}
		}
		return true;
	}

	public boolean verify(JComponent input) {
		valid = false;
		String text = ((JTextComponent) input).getText();
		valid = isValid(text);
		return valid;
	}

	public boolean shouldYieldFocus(JComponent input) {
		boolean valid = verify(input);
		if (!valid) {
			toolkit.beep();
		}
		return valid;
	}
}
