/*
 * Lets the user drag a box on the map and reports the road nearest the box centre and, when the
 * database has pipes, the nearest pipe as well. The constructor registers a box selection
 * listener, enables the selector and shows a hand cursor; dispose disables the selector and
 * restores the default cursor. For each finished selection the listener queries roads, and then
 * pipes, inside the box envelope. It sorts each list by distance from the centre and joins the
 * text of the first road and first pipe into one message shown in a single-button dialog. The db
 * passed to the constructor is captured by the listener and used on every selection.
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
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;

public class InfoByBoxToolRoadsPipes extends AMouseTool {
    private IMapPanel mMapPanel;
    private ObjectsOnScreenByBoxSelector byBoxSelector;

    public InfoByBoxToolRoadsPipes(IMapPanel mapPanel, ASeltetraDb db) {
        this.mMapPanel = mapPanel;

        byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
        byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener() {
            @Override
            public void onSelectionFinished(Geometry selectedArea, List<?> selectedObjs) {
                try {
                    Envelope clickEnvelope = selectedArea.getEnvelopeInternal();
                    // A plain click gives a box with no area, which would leave the query nothing
                    // to search. expandBy moves each side out by 0.0001, so a click at (10, 45)
                    // becomes 9.9999 to 10.0001 by 44.9999 to 45.0001.
                    if (clickEnvelope.getArea() == 0) {
                        clickEnvelope.expandBy(0.0001);
                    }

                    GeometryFactory gf = new GeometryFactory();
                    // The envelope centre is the reference for both distance sorts, so element 0
                    // after sorting is the feature closest to it.
                    Point pointLL = gf.createPoint(clickEnvelope.centre());

                    StringBuilder sb = new StringBuilder();

                    DbRoadsHandler roadsHandler = new DbRoadsHandler(db);
                    List<Roads> roadsList = roadsHandler.getRoadsIn(clickEnvelope);
                    Debugger.logDebug(this, "Features picked: " + roadsList.size());
                    if (roadsList.size() > 0) {
                        RoadsDistanceComparator distanceComparator = new RoadsDistanceComparator(pointLL, false);
                        Collections.sort(roadsList, distanceComparator);

                        // Only the nearest road is reported, however many fall inside the box.
                        sb.append(IndexUtils.toString(roadsList.get(0)));
                    }
                    // The separator is appended only when a pipe is found, so a box holding pipes
                    // but no road gives a message that starts with the separator.
                    if (db.hasPipes()) {
                        DbPipesHandler pipesHandler = new DbPipesHandler(db);
                        List<Pipes> pipesList = pipesHandler.getPipesIn(clickEnvelope);
                        Debugger.logDebug(this, "Features picked: " + pipesList.size());
                        if (pipesList.size() > 0) {
                            PipesDistanceComparator pipesDistanceComparator = new PipesDistanceComparator(pointLL, false);
                            Collections.sort(pipesList, pipesDistanceComparator);

                            sb.append("------------------\n");
                            sb.append(IndexUtils.toString(pipesList.get(0)));
                        }
                    }

                    // When neither query found anything, no dialog is shown; trim also treats text
                    // made only of whitespace as empty.
                    if (sb.toString().trim().length() == 0)
                        return;

                    // Passing an options array makes JOptionPane show just this one translated,
                    // upper-cased button instead of the yes and no buttons.
                    Object[] options = {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
                    JOptionPane.showOptionDialog(mMapPanel.getParentComponent(), sb.toString(), SeltetraApplication.getInstance().getManufacturerName(),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                            null, options, options[0]);

                } catch (Exception ex) {
                    // Any query or dialog error is printed and ends this selection without a
                    // dialog, and the selector keeps listening.
                    ex.printStackTrace();
                }
            }
        });
        byBoxSelector.enable();
        CursorUtils.makeHand(mapPanel.getWwd());
    }

    @Override
    public void dispose() {
        // Disabling the selector stops further boxes from running queries after the tool is
        // replaced.
        if (byBoxSelector != null)
            byBoxSelector.disable();
        CursorUtils.makeDefault(mMapPanel.getWwd());
    }


    @Override
    public TYPE getType() {
        return TYPE.INFO_ROADS_PIPES;
    }


}
