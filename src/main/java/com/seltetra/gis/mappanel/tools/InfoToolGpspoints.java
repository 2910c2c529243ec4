/*
 * Lets the user click the map and shows the details of the GPS point closest to the click,
 * preferring points that carry an event. The constructor creates the GPS points handler once,
 * registers a point selection listener, enables the selector and shows a hand cursor; dispose
 * disables the selector and restores the default cursor. For each click the listener searches a
 * small box around the click and sorts the points found by distance. It picks one point and shows
 * its info text in a single-button dialog.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.utils.GpsPointsDistanceComparator;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.geotools.swing.JMapPane;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class InfoToolGpspoints extends AMouseTool {
    private JMapPane mapPane;
    private DbGpspointsHandler gpspointsHandler;
    private IMapPanel mapPanel;
    private ObjectsOnScreenByPointSelector byPointSelector;

    public InfoToolGpspoints(final IMapPanel mapPanel, ASeltetraDb db) {
        this.mapPanel = mapPanel;
        this.gpspointsHandler = new DbGpspointsHandler(db);

        byPointSelector = new ObjectsOnScreenByPointSelector(mapPanel.getWwd());
        byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {
            @Override
            public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
                try {
                    Coordinate clickLL = selectedPoint.getCoordinate();
                    Envelope clickEnvelope = new Envelope(clickLL);
                    // Each side moves out by 0.0001, so a click at (11.0, 46.0) searches from
                    // 10.9999 to 11.0001 by 45.9999 to 46.0001.
                    clickEnvelope.expandBy(0.0001);

                    List<GpsPoints> gpsPointsInEnvelope = gpspointsHandler.getGpsPointsInEnvelope(clickEnvelope, null, null, null   , null, null, null, false);
                    // A click with no GPS point nearby shows nothing.
                    if (gpsPointsInEnvelope.size() == 0)
                        return;

                    GpsPointsDistanceComparator distanceComparator = new GpsPointsDistanceComparator(selectedPoint, false);
                    Collections.sort(gpsPointsInEnvelope, distanceComparator);

                    // prefer the nearest point that carries an event
                    GpsPoints nearest = null;
                    // Because the list is already sorted nearest first, the first match is the
                    // closest event point. With points A (no event), B (event) and C (event) in
                    // distance order, B is chosen even though A is closer.
                    for(GpsPoints gpsPoint: gpsPointsInEnvelope){
                        if (gpsPoint.eventColor > 0){
                            nearest = gpsPoint;
                            break;
                        }
                    }
                    // When no point in the box has an event, the nearest point overall is used.
                    if (nearest == null)
                        nearest = gpsPointsInEnvelope.get(0);

                    String info = DbGpspointsHandler.gpsPointToInfo(nearest);

                    Object[] options = {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
                    JOptionPane.showOptionDialog(mapPane, info, SeltetraApplication.getInstance().getManufacturerName(),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                            null, options, options[0]);

                } catch (Exception ex) {
                    // Errors are printed and the click ends without a dialog.
                    ex.printStackTrace();
                }
            }
        });
        byPointSelector.enable();
        CursorUtils.makeHand(mapPanel.getWwd());
    }

    @Override
    public void dispose() {
        // After this the selector no longer calls the listener, so clicks stop running queries.
        byPointSelector.disable();
        CursorUtils.makeDefault(mapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.INFO_GPSPOINTS;
    }


}
