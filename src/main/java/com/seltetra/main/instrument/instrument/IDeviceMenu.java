package com.seltetra.main.instrument.instrument;

/**
 * The items a device adds to the main frame's instrument menu.
 */
public interface IDeviceMenu {

	/**
	 * Removes the items this menu added. Default: nothing to remove, for menus whose items are
	 * dropped with the whole instrument menu.
	 */
	default void clearMenu() {
	}
}
