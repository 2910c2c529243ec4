/*
 * Map mouse tool that turns each click on the map into a stored control point when the landfill
 * query finds a landfill for the clicked location. setMapPanel installs a point selector on the
 * panel's getWwd() view and switches to a hand cursor. Each finished selection queries the
 * landfill handler, then inserts the point and draws it on the control-point layer, or shows a
 * warning when no landfill is returned. The tool stays active for further clicks until dispose()
 * disables the selector and restores the default cursor.
 */
package com.seltetra._707074.geotech.main.addcontrolpoints;

import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gui.CommonDialogs;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;
import org.joda.time.DateTime;

public class Geotech_AddControlPointsTool extends AMouseTool {

    private MainMapPanelLandfill mainMapPanel;
    private ObjectsOnScreenByPointSelector byPointSelector;

    @Override
    public void dispose() {
        // The selector is null until setMapPanel has run.
        if (byPointSelector != null) {
            byPointSelector.disable();
        }
        CursorUtils.makeDefault(mainMapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.ADD_PLANPOINT;
    }

    @Override
    public void setMapPanel(IMapPanel mapPanel) {
        // Built once per setMapPanel call and shared by every click that the listener handles.
        final DbLandFillHandler landFillHandler = new DbLandFillHandler();
        final DbControlPointsHandler controlPointsHandler = new DbControlPointsHandler();
        mainMapPanel = (MainMapPanelLandfill) mapPanel;

        // The previous selector is disabled before its replacement is created.
        if (byPointSelector != null) {
            byPointSelector.disable();
        }
        byPointSelector = new ObjectsOnScreenByPointSelector(mainMapPanel.getWwd());
        byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {

            public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
                try {
                    List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, selectedPoint);
                    // When several landfills are returned, only the first gets the point; an empty
                    // list leads to the warning instead.
                    if (landFillIn.size() > 0) {
                        LandFill landFill = landFillIn.get(0);
                        ControlPoints cp = new ControlPoints();
                        cp.landfillId = landFill.id;
                        cp.the_geom = selectedPoint;
                        cp.timestamp = DateTime.now().getMillis();
                        controlPointsHandler.insert(cp);
                        // Latitude (y) is passed before longitude (x), as in the manual-entry
                        // dialog.
                        mainMapPanel.getControlPointsLayer().addNewPoint(selectedPoint.getY(), selectedPoint.getX(), -1);
                        mainMapPanel.getWwd().redrawNow();
                    } else {
                        CommonDialogs.show_WARNING_MESSAGE(mainMapPanel, "The control point has to be inside a landfill to be valid.");
                    }
                } catch (Exception e) {
                    // Database and other errors are printed and reported to the user.
                    e.printStackTrace();
                    CommonDialogs.show_ERROR_MESSAGE_DETAIL(mainMapPanel, "An error occurred while adding the point", e);
                }
            }
        });

        byPointSelector.enable();
        CursorUtils.makeHand(mainMapPanel.getWwd());
    }
}
