/*
 * A square icon button without a filled background that opens the shared virtual keyboard on the
 * screen of its parent component. It hands focus back to the component that had it, so the field
 * being typed into keeps focus.
 */
package com.seltetra.gui.main.keyboard;

import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;

/**
 * Button to open Virtual Keyboard
 *
 */
public class KeyboardButton extends JButton {

	public KeyboardButton(Component parent, int size) {
		// The icon is drawn at 90% of the button side, e.g. size 40 gives a 36-pixel icon.
		super(Icon.createIcon("i_key", (int)(size * 0.9)));
		setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Keyboard"));
		setContentAreaFilled(false);
		setPreferredSize(new Dimension(size, size));
		addActionListener(al -> {
			try {
				VirtualKeyboard.getInstance(parent.getGraphicsConfiguration()).show();
			} catch (Exception eex) {
				Log.getLog().traceException(eex);
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				try {
					// Returns focus to the previous owner; any exception here, as when no
					// component held focus before, is ignored.
					e.getOppositeComponent().requestFocusInWindow();
				} catch (Exception eex) {
					//Ignore
				}
			}
		});
	}
}
