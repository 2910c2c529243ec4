/*
 * Stand-in for GeoTools JMapPane (not served by any registry here; plain stand-in: an empty Swing
 * panel, the project only declares fields of this type).
 */
package org.geotools.swing;

import javax.swing.JPanel;

public class JMapPane extends JPanel {
    private static final long serialVersionUID = 1L;
}
