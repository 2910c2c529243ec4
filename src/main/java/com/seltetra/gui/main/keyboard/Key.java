package com.seltetra.gui.main.keyboard;

import java.awt.event.KeyEvent;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Define a key property.
 * <p>Validate "textShift" param depending on double convention.</p>
 * <p>Returns ASCII equivalent for special characters.</p>
 *
 */
public class Key {
	/**
	 * Allow to convert special characters to ASCII
	 */
	private static final int[][] ASCII = { {0x00C7, 0x0080}, {0x00FC, 0x0081}, {0x00E9, 0x0082}, { 0x00E2, 0x0083},
								{0x00E4, 0x0084}, {0x00E0, 0x0085}, { 0x00E5, 0x0086}, { 0x00E7, 0x0087},
								{0x00EA, 0x0088}, {0x00EB, 0x0089}, {0x00E8, 0x008A}, {0x00EF, 0x008B},
								{0x00EE, 0x008C}, {0x00EC, 0x008D}, {0x00C4, 0x008E}, { 0x00C5, 0x008F},
								{0x00C9, 0x0090}, {0x00E6, 0x0091}, {0x00C6, 0x0092}, {0x00F4, 0x0093},
								{0x00F6, 0x0094}, {0x00F2, 0x0095}, {0x00FB, 0x0096}, {0x00F9, 0x0097},
								{0x00FF, 0x0098}, {0x00D6, 0x0099}, {0x00DC, 0x009A}, {0x00F8, 0x009B},
								{0x00A3, 0x009C}, {0x00D8, 0x009D}, {0x00D7, 0x009E}, {0x0192, 0x009F},
								{0x00E1, 0x00A0}, {0x00ED, 0x00A1}, {0x00F3, 0x00A2}, {0x00FA, 0x00A3},
								{0x00F1, 0x00A4}, {0x00D1, 0x00A5}, {0x00AA, 0x00A6}, {0x00BA, 0x00A7},
								{0x00BF, 0x00A8}, {0x00AE, 0x00A9}, {0x00AC, 0x00AA}, {0x00BD, 0x00AB},
								{0x00BC, 0x00AC}, {0x00A1, 0x00AD}, {0x00AB, 0x00AE}, {0x00BB, 0x00AF},
								{0x00C1, 0x00B5}, {0x00C2, 0x00B6}, {0x00C0, 0x00B7}, {0x00A9, 0x00B8},
								{0x00A2, 0x00BD}, {0x00A5, 0x00BE}, {0x00E3, 0x00C6}, {0x00C3, 0x00C7},
								{0x00A4, 0x00CF}, {0x00F0, 0x00D0}, {0x00D0, 0x00D1}, {0x00CA, 0x00D2},
								{0x00CB, 0x00D3}, {0x00C8, 0x00D4}, {0x00CD, 0x00D6}, {0x00CE, 0x00D7},
								{0x00CF, 0x00D8}, {0x00A6, 0x00DD}, {0x00CC, 0x00DE}, {0x00D3, 0x00E0},
								{0x00DF, 0x00E1}, {0x00D4, 0x00E2}, {0x00D2, 0x00E3}, {0x00F5, 0x00E4},
								{0x00D5, 0x00E5}, {0x00B5, 0x00E6}, {0x00FE, 0x00E7}, {0x00DE, 0x00E8},
								{0x00DA, 0x00E9}, {0x00DB, 0x00EA}, {0x00D9, 0x00EB}, {0x00FD, 0x00EC},
								{0x00DD, 0x00ED}, {0x00AF, 0x00EE}, {0x00B4, 0x00EF}, {0x00B1, 0x00F1},
								{0x00A7, 0x00F5}, {0x00F7, 0x00F6}, {0x00B8, 0x00F7}, {0x00B0, 0x00F8},
								{0x00A8, 0x00F9}, {0x00B7, 0x00FA}, {0x00B9, 0x00FB}, {0x00B3, 0x00FC},
								{0x00B2, 0x00FD}
	};

	/**
	 * Allow to define a VK_KEY code from java.awt.event.KeyEvent
	 */
	private final int keyCode;
	
	/**
	 * Default key label
	 */
	private final String text;
	
	/**
	 * Label displayed when shift is activated.
	 */
	private final String textShift;
	
	/**
	 * The key is considered as double when it has both default key label and shifted on top.
	 * The virtual keyboard will switch when shift is activated.
	 */
	private final boolean isDouble;
	
	/**
	 * Create a new VK_ key with double shift label
	 * @param keyCode VK_ code from java.awt.event.KeyEvent
	 * @param text key label on bottom
	 * @param textShift reversed label displayed on top
	 * 
	 */
	public Key(int keyCode, String text, String textShift) {
		// A null label falls back to the AWT key text for the code, so every key has a label.
		super();
		this.keyCode = keyCode;
		if (text == null) {
			this.text = KeyEvent.getKeyText(keyCode);
		}
		else {
			this.text = text;
		}
		// A key is double only when a shifted label is given. Without one, getAsciiShift has no
		// text to read.
		isDouble = textShift != null;
		if (isDouble) {
			this.textShift = textShift;
		} else {
			this.textShift = null;
		}
	}
	
	/**
	 * Create a new key without VK_ code, typed through its ASCII code
	 * @param text key label on bottom
	 * @param textShift reversed label displayed on top
	 */
	public Key(String text, String textShift) {
		// Keys built this way have keyCode -1. VirtualKeyboard then types them through the ALT +
		// numpad sequence, not by VK code.
		super();
		keyCode = -1;
		if (text == null) {
			this.text = KeyEvent.getKeyText(keyCode);
		}
		else {
			this.text = text;
		}
		isDouble = textShift != null;
		if (isDouble) {
			this.textShift = textShift;
		} else {
			this.textShift = null;
		}
	}
	
	/**
	 * Return keyCode (VK_)
	 * @return VK_
	 */
	public int getKeyCode() {
		return keyCode;
	}

	/**
	 * Return default key label
	 * @return default label
	 */
	public String getText() {
		// Labels are placed inside HTML button text, so characters such as '<' or '&' are escaped
		// to show as literal text.
		return StringEscapeUtils.escapeHtml(text);
	}

	/**
	 * Return ASCII code of the default key label
	 * @return ASCII code
	 */
	public int getAscii() {
		return asciiCode(text);
	}

	/**
	 * Return key label displayed when shift is activated
	 * @return shifted label
	 */
	public String getTextShift() {
		return StringEscapeUtils.escapeHtml(textShift);
	}

	/**
	 * Return ASCII code of the key label displayed when shift is activated
	 * @return shifted ASCII code
	 */
	public int getAsciiShift() {
		return asciiCode(textShift);
	}

	/**
	 * Returns info about key double convention
	 * @return true if both normal key label and shift labels are defined
	 */
	public boolean isDouble() {
		return isDouble;
	}
	
	/**
	 * Only the first character of the label counts. An empty string throws
	 * StringIndexOutOfBoundsException, and a null label throws NullPointerException. Codes below
	 * 128 pass through unchanged; for example, 'a' gives 97. Higher characters are looked up in
	 * ASCII.
	 */
	private int asciiCode(String text) {
		final int charCode = text.charAt(0);
		if (charCode < 128) {
			//Normal ASCII code (7bit)
			return charCode;
		}
		else {
			//Special character, look for ASCII table
			for (int[] values : ASCII) {
				if (values[0] == charCode) {
					return values[1];
				}
			}
		}
		// A character with no entry in ASCII gives 0, which is then typed as the sequence "000".
		return 0;
	}
}
