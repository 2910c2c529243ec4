/*
 * Map tool that adds a control point wherever the user clicks. setMapPanel wires an on-screen
 * point selector to the map's window. For each finished selection, its listener looks up the
 * landfills containing the point, stores a ControlPoints record for the first one and draws the
 * point on the control-points layer. dispose turns the selector off and restores the default
 * cursor.
 */
package com.seltetra._707074.main.controlpoints;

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

/**
 * A tool to add control points by clicking on the map.
 **/
public class AddControlPointsTool extends AMouseTool
{

    /**
     * Set by setMapPanel; dispose() reads it, so setMapPanel must have run first.
     */
    private MainMapPanelLandfill mainMapPanel;
    private ObjectsOnScreenByPointSelector byPointSelector;

    @Override
    public void dispose()
    {
        if ( byPointSelector != null )
        {
            byPointSelector.disable();

        }
        CursorUtils.makeDefault(mainMapPanel.getWwd());
    }

    @Override
    public TYPE getType()
    {
        return TYPE.ADD_PLANPOINT;
    }

    @Override
    public void setMapPanel( IMapPanel mapPanel )
    {
        // Created once here and captured by the listener, so every click while this tool is set
        // reuses the same two handlers.
        final DbLandFillHandler landFillHandler = new DbLandFillHandler();
        final DbControlPointsHandler controlPointsHandler = new DbControlPointsHandler();
        this.mainMapPanel = (MainMapPanelLandfill) mapPanel;
        byPointSelector = new ObjectsOnScreenByPointSelector(mainMapPanel.getWwd());
        byPointSelector.addListener( new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener(){
            // The selection list is ignored; only the point is used, and it is stored as the
            // geometry as given.
            public void onSelectionFinished( Point p, List< ? > sel )
            {
                try
                {
                    // Only the first containing landfill receives the point; exceptions are
                    // printed and reported to the user.
                    List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, p);
                    if (landFillIn.size() > 0) {
                        LandFill landFill = landFillIn.get(0);
                        ControlPoints cp = new ControlPoints();
                        cp.landfillId = landFill.id;
                        cp.the_geom = p;
                        cp.timestamp = DateTime.now().getMillis();
                        controlPointsHandler.insert(cp);

                        // Passes y before x, the same order as the dialog's call.
                        mainMapPanel.getControlPointsLayer().addNewPoint(p.getY(), p.getX(), -1);
                        mainMapPanel.getWwd().redrawNow();
                    }
                    else {
                        CommonDialogs.show_WARNING_MESSAGE(mainMapPanel, "The control point has to be inside a landfill to be valid.");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Errors end nothing here: the tool stays active for the next click.
                    CommonDialogs.show_ERROR_MESSAGE_DETAIL(mainMapPanel, "An error occurred while adding the point", e);
                }
            }
        });
        // Enabled after the listener is attached; the hand cursor set next stays until dispose()
        // resets it.
        byPointSelector.enable();
        CursorUtils.makeHand(mainMapPanel.getWwd());
    }

}
