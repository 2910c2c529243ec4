/*
 * Chooser filter for folders and .kmz files, described as "KMZ (*.kmz)".
 */
package com.seltetra.gui.filefilters;

public class KmzFileFilter extends AExtensionFileFilter {

    public KmzFileFilter() {
        super("kmz", "KMZ");
    }

}
