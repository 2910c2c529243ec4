/*
 * Returns exactly de_DE's keys, freshly built on each call.
 */
package com.seltetra.gui.main.keyboard.layouts;

import com.seltetra.gui.main.keyboard.Key;

public class de_AT implements IKeyboardLayout {

	public Key[] getKeys() {
		return new de_DE().getKeys();
	}
}
