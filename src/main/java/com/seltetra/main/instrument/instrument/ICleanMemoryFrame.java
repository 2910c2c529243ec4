package com.seltetra.main.instrument.instrument;

/**
 * A window that clears an instrument's memory, shown from the main frame's option menu.
 */
public interface ICleanMemoryFrame {

	/**
	 * Same signature as Window.setVisible, so a window subclass implements it as it is.
	 */
	void setVisible(boolean visible);
}
