/*
 * Chooser filter for folders and .xml files, described as "XML (*.xml)".
 */
package com.seltetra.gui.filefilters;

public class XmlFileFilter extends AExtensionFileFilter {

    public XmlFileFilter() {
        super("xml", "XML");
    }

}
