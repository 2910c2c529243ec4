/*
 * Stand-in for jgrasstools CursorUtils (not served by any registry here): sets the mouse cursor
 * on a WorldWind window.
 */
package org.jgrasstools.nww.utils;

import java.awt.Component;
import java.awt.Cursor;

import gov.nasa.worldwind.WorldWindow;

public class CursorUtils {

    public static void makeDefault( WorldWindow wwd ) {
        setCursor(wwd, Cursor.DEFAULT_CURSOR);
    }

    public static void makeHand( WorldWindow wwd ) {
        setCursor(wwd, Cursor.HAND_CURSOR);
    }

    public static void makeCrossHair( WorldWindow wwd ) {
        setCursor(wwd, Cursor.CROSSHAIR_CURSOR);
    }

    private static void setCursor( WorldWindow wwd, int type ) {
        ((Component) wwd).setCursor(Cursor.getPredefinedCursor(type));
    }
}
