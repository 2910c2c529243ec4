package com.seltetra.gui.filefilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows the folders and the files with one extension.
 */
public abstract class AExtensionFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    /**
     * @param extension the extension without dot, matched ignoring case.
     * @param description the kind of file, e.g. "CSV".
     */
    protected AExtensionFileFilter( String extension, String description ) {
        // Lowercase with the dot, so "a.CSV" matches but "acsv" does not.
        this.extension = "." + extension.toLowerCase();
        // For example, ("csv", "CSV") gives "CSV (*.csv)".
        this.description = description + " (*" + this.extension + ")";
    }

    @Override
    public boolean accept( File file ) {
        // Folders are always shown so the chooser can navigate into them.
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
    }

    @Override
    public String getDescription() {
        return description;
    }

}
