/*
 * Chooser filter for folders and .log files, described as "Log (*.log)".
 */
package com.seltetra.gui.filefilters;

public class LogFileFilter extends AExtensionFileFilter {

    public LogFileFilter() {
        super("log", "Log");
    }

}
