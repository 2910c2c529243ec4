/*
 * Stand-in for jgrasstools GuiUtilities (not served by any registry here): user preferences
 * (java.util.prefs), the last used path and a choice dialog.
 */
package org.jgrasstools.gui.utils;

import java.awt.Component;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class GuiUtilities {

    private static final String LAST_PATH = "LAST_PATH";

    private static Preferences preferences() {
        return Preferences.userNodeForPackage(GuiUtilities.class);
    }

    public static String getPreference( String key, String defaultValue ) {
        return preferences().get(key, defaultValue);
    }

    public static void setPreference( String key, String value ) {
        if (value == null) {
            preferences().remove(key);
        } else {
            preferences().put(key, value);
        }
    }

    public static void setLastPath( String path ) {
        setPreference(LAST_PATH, path);
    }

    /** @return the last used path, or the user home if none. */
    public static File getLastFile() {
        return new File(getPreference(LAST_PATH, System.getProperty("user.home")));
    }

    /**
     * @return the chosen value, or <code>null</code> if the dialog was cancelled.
     */
    public static String showComboDialog( Component parent, String title, String message, String[] values ) {
        Object selected = JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, values, values.length > 0 ? values[0] : null);
        return (String) selected;
    }
}
