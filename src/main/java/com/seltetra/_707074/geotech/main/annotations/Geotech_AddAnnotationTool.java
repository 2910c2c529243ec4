/*
 * Map mouse tool for placing annotations. setMapPanel arms a point selector and switches to a hand
 * cursor. Each click then hands the clicked coordinate to the frame's annotationManually, and this
 * class does nothing more with it. dispose() disables the selector and restores the default
 * cursor.
 */
package com.seltetra._707074.geotech.main.annotations;

import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class Geotech_AddAnnotationTool extends AMouseTool {

    private IMapPanel mainMapPanel;
    private ObjectsOnScreenByPointSelector byPointSelector;
    private Main707074Frame main707074Frame;

    public Geotech_AddAnnotationTool(Main707074Frame main707074Frame) {
        this.main707074Frame = main707074Frame;
    }

    @Override
    public void dispose() {
        // Expects setMapPanel to have run first, because both fields used here are set only there.
        byPointSelector.disable();
        CursorUtils.makeDefault(mainMapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.ADD_ANNOTATION;
    }

    @Override
    public void setMapPanel(final IMapPanel mainMapPanel) {
        this.mainMapPanel = mainMapPanel;

        // A repeated setMapPanel call disables the previous selector before it creates a new one.
        if (byPointSelector != null) {
            byPointSelector.disable();
        }
        byPointSelector = new ObjectsOnScreenByPointSelector(mainMapPanel.getWwd());
        byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {

            public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
                main707074Frame.annotationManually(selectedPoint.getCoordinate());
            }
        });
        byPointSelector.enable();
        CursorUtils.makeHand(mainMapPanel.getWwd());
    }
}
