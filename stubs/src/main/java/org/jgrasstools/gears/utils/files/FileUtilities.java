/*
 * Stand-in for jgrasstools FileUtilities (not served by any registry here): file name helpers.
 */
package org.jgrasstools.gears.utils.files;

import java.io.File;

public class FileUtilities {

    /**
     * @return the file name without its last extension, e.g. "roads" for "roads.shp".
     */
    public static String getNameWithoutExtention( File file ) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }
}
