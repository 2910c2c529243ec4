/*
 * Lets the user place annotations by clicking the map. Setting the map panel builds and enables a
 * point selector whose listener hands each clicked coordinate to the main frame, and switches to a
 * hand cursor. dispose undoes both, so it relies on setMapPanel having run first.
 */
package com.seltetra._707074.main.events.annotations;

import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class AddAnnotationTool extends AMouseTool {

    private IMapPanel mainMapPanel;

    private ObjectsOnScreenByPointSelector byPointSelector;

    private Main707074SuperFrame main707074Frame;

    public AddAnnotationTool( Main707074SuperFrame main707074Frame ) {
        this.main707074Frame = main707074Frame;
    }

    @Override
    public void dispose() {
        // Disabling the selector stops later clicks from inserting annotations before the cursor
        // is restored.
        byPointSelector.disable();
        CursorUtils.makeDefault(mainMapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.ADD_ANNOTATION;
    }

    @Override
    public void setMapPanel( IMapPanel mainMapPanel ) {
        this.mainMapPanel = mainMapPanel;

        byPointSelector = new ObjectsOnScreenByPointSelector(mainMapPanel.getWwd());
        byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener(){
            // Any objects found under the click are ignored; only the clicked point's coordinate
            // is passed on.
            public void onSelectionFinished( Point selectedPoint, List<?> selectedObjs ) {
                main707074Frame.insertAnnotationManually(selectedPoint.getCoordinate());
            }
        });
        byPointSelector.enable();
        CursorUtils.makeHand(mainMapPanel.getWwd());
    }

}
