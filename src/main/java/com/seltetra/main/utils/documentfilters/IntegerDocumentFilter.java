package com.seltetra.main.utils.documentfilters;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Lets a text field hold only a non negative integer (or nothing). The whole text after the edit
 * is checked; a refused edit beeps.
 */
public class IntegerDocumentFilter extends DocumentFilter {

	/**
	 * @return true if the text is accepted.
	 */
	protected boolean isValid(String text) {
		// The empty text is accepted so the field can be cleared.
		return text.matches("\\d*");
	}

	@Override
	public void insertString(FilterBypass filterBypass, int offset, String string, AttributeSet attr) throws BadLocationException {
		// An insert is a replace of zero characters, so one check covers inserts, replaces and
		// removals.
		replace(filterBypass, offset, 0, string, attr);
	}

	@Override
	public void replace(FilterBypass filterBypass, int offset, int length, String string, AttributeSet attrs) throws BadLocationException {
		Document doc = filterBypass.getDocument();
		String oldString = doc.getText(0, doc.getLength());
		// The text as it would be after the edit, with a null string taken as a deletion. E.g.
		// "12" with "a" inserted at 1 gives "1a2", which is refused.
		String newString = oldString.substring(0, offset) + (string == null ? "" : string) + oldString.substring(offset + length);
		if (isValid(newString)) {
			// Applied through the bypass, so this filter is not entered again.
			super.replace(filterBypass, offset, length, string, attrs);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	@Override
	public void remove(FilterBypass filterBypass, int offset, int length) throws BadLocationException {
		// Removals are checked too, so a subclass pattern can refuse a deletion.
		replace(filterBypass, offset, length, "", null);
	}

}
