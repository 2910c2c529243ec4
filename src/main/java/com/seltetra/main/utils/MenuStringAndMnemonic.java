package com.seltetra.main.utils;

/**
 * A translated menu or button text with its mnemonic key (a KeyEvent.VK_ code).
 */
public class MenuStringAndMnemonic {

	private final String string;
	/**
	 * E.g. KeyEvent.VK_F makes Alt+F select the item; both fields are fixed once built.
	 */
	private final int vkey;

	public MenuStringAndMnemonic(String string, int vkey) {
		this.string = string;
		this.vkey = vkey;
	}

	public String getString() {
		return string;
	}

	public int getVkey() {
		return vkey;
	}

}
