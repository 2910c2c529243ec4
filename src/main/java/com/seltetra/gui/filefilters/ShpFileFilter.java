/*
 * Chooser filter for folders and .shp files, described as "Shapefile (*.shp)".
 */
package com.seltetra.gui.filefilters;

public class ShpFileFilter extends AExtensionFileFilter {

    public ShpFileFilter() {
        super("shp", "Shapefile");
    }

}
