/*
 * Box-selection tool that charts the gas values of the GPS points inside a drawn box. The
 * constructor registers a listener on the box selector, enables the selector and sets a crosshair
 * cursor. When a box is finished, the listener queries the database for the points in that area
 * and, if there are any, opens a dialog plotting value1 against system_timestamp. The map panel
 * and the selector are shared by the constructor, the listener and dispose, which must run when
 * the tool is replaced so that the selector and the cursor are reset.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;

/**
 * Box tool that charts the gas values of the gps points inside the drawn box against their time.
 */
public class GpsPointsCharterTool extends AMouseTool {
    private IMapPanel mapPanel;
    private ObjectsOnScreenByBoxSelector byBoxSelector;

    public GpsPointsCharterTool( final IMapPanel mapPanel ) {
        this.mapPanel = mapPanel;
        byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
        byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener(){
            @Override
            public void onSelectionFinished( Geometry selectedArea, List< ? > selectedObjs ) {
                try {
                    // A selection with no area, such as a click without a drag, is ignored.
                    if (selectedArea.getArea() == 0.0) {
                        return;
                    }
                    // A handler is built on each selection from the database currently held by the
                    // SpatialDataHandler singleton.
                    DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(SpatialDataHandler.getInstance().getDatabase());
                    // all the points in the box, ordered by time
                    List<GpsPoints> gpsPoints = gpspointsHandler.getGpsPointsInEnvelope(selectedArea.getEnvelopeInternal(),
                            selectedArea, null, null, null, null, null, null, true);
                    if (gpsPoints.isEmpty()) {
                        CommonDialogs.show_WARNING_MESSAGE(mapPanel.getParentComponent(), SeltetraApplication.getInstance()
                                .getStringTranslation("No GPS points found in the selected area"));
                        return;
                    }
                    showChart(gpsPoints);
                } catch (Exception e) {
                    // Failures are only printed, and the tool stays active for the next box.
                    e.printStackTrace();
                }
            }
        });
        byBoxSelector.enable();
        CursorUtils.makeCrossHair(mapPanel.getWwd());
    }

    private void showChart( List<GpsPoints> gpsPoints ) {
        String valueLabel = SeltetraApplication.getInstance().getStringTranslation("Gas value");
        TimeSeries series = new TimeSeries(valueLabel);
        for( GpsPoints gpsPoint : gpsPoints ) {
            // addOrUpdate keeps one value per millisecond: if two points share a timestamp, the
            // later one in the list replaces the earlier value.
            series.addOrUpdate(new Millisecond(new Date(gpsPoint.system_timestamp)), gpsPoint.value1);
        }
        String title = SeltetraApplication.getInstance().getStringTranslation("GPS points chart");
        // The three flags turn off the legend, turn on tooltips and turn off URLs.
        JFreeChart chart = ChartFactory.createTimeSeriesChart(title, SeltetraApplication.getInstance().getStringTranslation("Time"),
                valueLabel, new TimeSeriesCollection(series), false, true, false);
        // The dialog is owned by the window that contains the map panel; with this constructor it
        // is not modal, so the map stays usable.
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(mapPanel.getParentComponent()), title);
        dialog.add(new ChartPanel(chart));
        dialog.setSize(800, 400);
        dialog.setLocationRelativeTo(mapPanel.getParentComponent());
        dialog.setVisible(true);
    }

    @Override
    public void dispose() {
        byBoxSelector.disable();
        CursorUtils.makeDefault(mapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.GPSPOINTS_CHARTER;
    }
}
