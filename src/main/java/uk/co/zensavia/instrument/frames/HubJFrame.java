/*
 * Provides helpers for frame subclasses that build buttons and labels from translated menu
 * strings, giving each one a 14-point font and the mnemonic key returned with the translation.
 */
package uk.co.zensavia.instrument.frames;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.MenuStringAndMnemonic;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

public class HubJFrame extends JFrame
{
	static final float fontSize = 14f;
	protected JButton getHubButton(String appName, int vkey)
	{
		MenuStringAndMnemonic choice = SeltetraApplication.getInstance().getMenuStringTranslation(appName, vkey);
		JButton button = new JButton(choice.getString());
		button.setMnemonic(choice.getVkey());
			
		// Keeps the current font family but forces plain style at fontSize, which is 14 points.
		button.setFont( button.getFont().deriveFont(Font.PLAIN, fontSize) );
		return button;
	}
	protected JButton getHubButtonBold(String appName, int vkey)
	{
		JButton button = getHubButton(appName, vkey);
		// Reuses the 14-point size already applied by getHubButton and changes only the style, to
		// bold.
		button.setFont( button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D()) );
		return button;
	}
	protected JToggleButton getHubToggleButton(String appName, int vkey)
	{
		MenuStringAndMnemonic choice = SeltetraApplication.getInstance().getMenuStringTranslation(appName, vkey);
		JToggleButton button = new JToggleButton(choice.getString());
		button.setMnemonic(choice.getVkey());
		button.setFont( button.getFont().deriveFont(Font.BOLD, fontSize) );
		return button;
	}

	protected String getTranslation(String original)
	{
		String newString = SeltetraApplication.getInstance().getStringTranslation(original);
		// Text from the first # onwards is dropped, so a translation such as "Start#1" becomes
		// "Start". A null translation is returned unchanged.
		if(newString!=null && newString.contains("#"))
			newString = newString.substring(0, newString.indexOf("#"));
		return newString;
	}

	protected JLabel getHubLabelBold(String text)
	{
		JLabel label = new JLabel(getTranslation(text));
		label.setFont(label.getFont().deriveFont(Font.BOLD, fontSize));
		return label;
	}
}
