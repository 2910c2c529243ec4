/*
 * Chooser filter for folders and .csv files, described as "CSV (*.csv)".
 */
package com.seltetra.gui.filefilters;

public class CsvFileFilter extends AExtensionFileFilter {

    public CsvFileFilter() {
        super("csv", "CSV");
    }

}
