/*
 * Lets the user click the map and reports the road nearest the click and, when the database has
 * pipes, the nearest pipe as well. The constructor registers a point selection listener, enables
 * the selector and shows a hand cursor; dispose disables the selector and restores the default
 * cursor. For each click the listener queries roads, and then pipes, in a small box around the
 * click. It sorts each list by distance from the clicked point and shows the text of the first
 * road and first pipe together in a single-button dialog. The db passed to the constructor is
 * captured by the listener and used on every click.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.IndexUtils;
import com.seltetra.database.spatial.utils.PipesDistanceComparator;
import com.seltetra.database.spatial.utils.RoadsDistanceComparator;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Debugger;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class InfoToolRoadsPipes extends AMouseTool {
    private IMapPanel mMapPanel;
    private ObjectsOnScreenByPointSelector byPointSelector;

    public InfoToolRoadsPipes(IMapPanel mapPanel, ASeltetraDb db) {
        this.mMapPanel = mapPanel;

        byPointSelector = new ObjectsOnScreenByPointSelector(mapPanel.getWwd());
        byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {
            @Override
            public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
                try {
                    Envelope clickEnvelope = selectedPoint.getEnvelopeInternal();
                    // A point's envelope has no area, so a click is widened by 0.0001 on each
                    // side. For example, a click at (10, 45) searches from 9.9999 to 10.0001 by
                    // 44.9999 to 45.0001.
                    if (clickEnvelope.getArea() == 0) {
                        clickEnvelope.expandBy(0.0001);
                    }

                    StringBuilder sb = new StringBuilder();

                    DbRoadsHandler roadsHandler = new DbRoadsHandler(db);
                    List<Roads> roadsList = roadsHandler.getRoadsIn(clickEnvelope);
                    Debugger.logDebug(this, "Features picked: " + roadsList.size());
                    if (roadsList.size() > 0) {
                        // The clicked point itself is the distance reference, so element 0 after
                        // sorting is the road closest to the click.
                        RoadsDistanceComparator distanceComparator = new RoadsDistanceComparator(selectedPoint, false);
                        Collections.sort(roadsList, distanceComparator);

                        // Only the nearest road is reported, even when several fall inside the
                        // box.
                        sb.append(IndexUtils.toString(roadsList.get(0)));
                    }
                    // Pipes are queried only when the database has them. The separator is added
                    // only when a pipe is found, so a click near a pipe but no road gives a
                    // message that starts with the separator.
                    if (db.hasPipes()) {
                        DbPipesHandler pipesHandler = new DbPipesHandler(db);
                        List<Pipes> pipesList = pipesHandler.getPipesIn(clickEnvelope);
                        Debugger.logDebug(this, "Features picked: " + pipesList.size());
                        if (pipesList.size() > 0) {
                            PipesDistanceComparator pipesDistanceComparator = new PipesDistanceComparator(selectedPoint, false);
                            Collections.sort(pipesList, pipesDistanceComparator);

                            sb.append("------------------\n");
                            sb.append(IndexUtils.toString(pipesList.get(0)));
                        }
                    }

                    // When neither query found anything, no dialog appears; trim also counts
                    // whitespace-only text as empty.
                    if (sb.toString().trim().length() == 0)
                        return;

                    // The options array makes JOptionPane show only this translated, upper-cased
                    // button.
                    Object[] options = {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
                    JOptionPane.showOptionDialog(mMapPanel.getParentComponent(), sb.toString(), SeltetraApplication.getInstance().getManufacturerName(),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                            null, options, options[0]);

                } catch (Exception ex) {
                    // Errors are printed and end this click without a dialog, while the selector
                    // stays enabled.
                    ex.printStackTrace();
                }
            }
        });
        byPointSelector.enable();
        CursorUtils.makeHand(mapPanel.getWwd());
    }

    @Override
    public void dispose() {
        // Disabling the selector stops further clicks from running database queries after the tool
        // is replaced.
        if (byPointSelector != null)
            byPointSelector.disable();
        CursorUtils.makeDefault(mMapPanel.getWwd());
    }


    @Override
    public TYPE getType() {
        return TYPE.INFO_ROADS_PIPES;
    }


}
