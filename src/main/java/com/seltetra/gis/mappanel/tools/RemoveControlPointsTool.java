/*
 * Lets the user drag a box on the map to delete the control points inside it. When a box selection
 * finishes, the points inside the selected geometry are read from the spatial database. If any are
 * found, a Yes/No dialog shows their count and asks for confirmation; on Yes each point is deleted
 * by id and the control points layer is refreshed. If none are found, a warning is shown instead.
 * The selector stays enabled with a crosshair cursor until dispose().
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Geometry;

import java.util.List;

import javax.swing.JOptionPane;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;

public class RemoveControlPointsTool extends AMouseTool {
    private IMapPanel mMapPanel;
    private ObjectsOnScreenByBoxSelector byBoxSelector;

    public RemoveControlPointsTool(IMapPanel mapPanel) {
        this.mMapPanel = mapPanel;
        this.byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
        this.byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener() {
            @Override
            public void onSelectionFinished(Geometry selectedArea, List<?> selectedObjs) {
                try {
                    // A new handler is made for each selection, on whatever database is current at
                    // that moment.
                    ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
                    DbControlPointsHandler controlPointHandler = new DbControlPointsHandler(db);
                    List<ControlPoints> controlPointsList = controlPointHandler.getControlPointsIn(null, selectedArea);

                    // XXX Mettre une tolerance acceptable

                    if (selectedArea.getArea() == 0.0) {
                        // A box with zero area, such as a click without dragging, ends here with
                        // no dialog, although the query above has already run.
                        return;
                    }

                    if (controlPointsList.size() > 0) {
                        String confirmationText = SeltetraApplication.getInstance().getStringTranslation(
                                "Remove %a Control Points in the selected area?");
                        // The translated text keeps "%a" as the marker for the count, so 3 points
                        // give "Remove 3 Control Points in the selected area?" in English.
                        confirmationText = confirmationText.replace("%a", String.valueOf(controlPointsList.size()));

                        Object[] options = {
                                // Confirmation.
                                // @formatter:off
                                SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),
                                SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase(),
                        // @formatter:on
                        };

                        // Yes is options[0], so choosing it returns YES_OPTION (0); No returns 1
                        // and closing the dialog returns CLOSED_OPTION, and both leave the points
                        // untouched.
                        int retVal = JOptionPane.showOptionDialog(mapPanel.getParentComponent(), confirmationText,
                                // Delete Control Points.
                                SeltetraApplication.getInstance().getStringTranslation("Delete Control Points"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
                        // The refresh after deletion needs the map panel to be a
                        // MainMapPanelLandfill; any other panel makes the cast throw, and the
                        // catch below only prints it.
                        if (retVal == JOptionPane.YES_OPTION) {
                            // effacer individuellement tous les points de controle
                            for (ControlPoints tmpPoint : controlPointsList) {
                                // Points are deleted one by one; if one deletion throws, the catch
                                // prints it, points already deleted stay deleted and the layer
                                // refresh is skipped.
                                controlPointHandler.deleteControlPoint(tmpPoint.id);
                            }

                            // rafraichir la couche des points de controle
                            ((MainMapPanelLandfill) mMapPanel).getControlPointsLayer().refresh();
                            return;
                        }
                    } else {
                        CommonDialogs.show_WARNING_MESSAGE(mapPanel.getParentComponent(),
                            // @formatter:off
                            "No Control Points found in the selected area"
                            // @formatter:on
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.byBoxSelector.enable();
        CursorUtils.makeCrossHair(mapPanel.getWwd());
    }

    public void dispose() {
        // Stops reacting to box selections and restores the cursor that the constructor set to a
        // crosshair.
        this.byBoxSelector.disable();
        CursorUtils.makeDefault(mMapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.REMOVE_PLANPOINTS;
    }

}
