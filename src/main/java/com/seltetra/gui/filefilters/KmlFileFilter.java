/*
 * Chooser filter for folders and .kml files, described as "KML (*.kml)".
 */
package com.seltetra.gui.filefilters;

public class KmlFileFilter extends AExtensionFileFilter {

    public KmlFileFilter() {
        super("kml", "KML");
    }

}
