/*
 * Contract for layouts that supply an array of Key objects.
 */
package com.seltetra.gui.main.keyboard.layouts;

import com.seltetra.gui.main.keyboard.Key;

public interface IKeyboardLayout {
	public Key[] getKeys();
}
