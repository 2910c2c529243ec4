/*
 * Chooser filter for folders and .hlf files, described as "HLF (*.hlf)".
 */
package com.seltetra.gui.filefilters;

public class HlfFileFilter extends AExtensionFileFilter {

    public HlfFileFilter() {
        super("hlf", "HLF");
    }

}
