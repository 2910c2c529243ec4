/*
 * Click tool that, for each click, reads the clicked coordinate, builds a small box around it and
 * computes a map tile number at zoom 1. It then shows a dialog with a fixed text and a single
 * translated OK button. The constructor registers the point selection listener, enables the
 * selector and shows a hand cursor. dispose disables the selector and restores the default cursor.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.layers.HuMapsforgeNwwLayer;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

import javax.swing.JOptionPane;

import org.geotools.swing.JMapPane;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class InfoToolOSM extends AMouseTool {
    private JMapPane mapPane;
    private IMapPanel mapPanel;
    private ObjectsOnScreenByPointSelector byPointSelector;

    public InfoToolOSM(final IMapPanel mapPanel, HuMapsforgeNwwLayer mapsforgeNwwLayer) {
        this.mapPanel = mapPanel;

        byPointSelector = new ObjectsOnScreenByPointSelector(mapPanel.getWwd());
        byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {
            @Override
            public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
                try {
                    Coordinate clickLL = selectedPoint.getCoordinate();
                    Envelope clickEnvelope = new Envelope(clickLL);
                    clickEnvelope.expandBy(0.0001);

                    int zoom = 1;
                    // Latitude (y) is passed before longitude (x).
                    NwwUtilities.getTileNumber(clickLL.y, clickLL.x, zoom);

                    String info = "dummy";

                    // The options array replaces the yes and no buttons with this one upper-cased,
                    // translated label.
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
        // Disabling the selector stops further clicks from reaching the listener.
        byPointSelector.disable();
        CursorUtils.makeDefault(mapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.QUERY_OSM_MAPS;
    }


}
