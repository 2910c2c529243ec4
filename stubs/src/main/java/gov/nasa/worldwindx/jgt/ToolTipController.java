/*
 * Stand-in for jgrasstools' gov.nasa.worldwindx.jgt ToolTipController (not served by any registry
 * here): shows the display name of rolled over objects, as WorldWind's own ToolTipController.
 */
package gov.nasa.worldwindx.jgt;

import gov.nasa.worldwind.WorldWindow;

public class ToolTipController extends gov.nasa.worldwindx.examples.util.ToolTipController {

    public ToolTipController( WorldWindow wwd ) {
        super(wwd);
    }
}
