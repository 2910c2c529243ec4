/*
 * Highlights geometries on the map's shared annotations layer by drawing each one as a thick,
 * semi-transparent cyan line on the ground with a text label along it. The constructor builds one
 * set of line and label attributes that every later annotation reuses, then calls the subclass's
 * openDialog as its last step. addNewAnnotation turns a geometry's coordinates into positions and
 * adds both the line and a labeled path to the layer. dispose clears every renderable from that
 * layer, including ones other code put there, and asks the map to redraw.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.gis.mappanel.MainMapPanel;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.AnnotationAttributes;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.ScreenAnnotation;
import gov.nasa.worldwind.render.ShapeAttributes;
import gov.nasa.worldwind.render.SurfacePolyline;
import gov.nasa.worldwindx.examples.util.LabeledPath;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.nww.utils.NwwUtilities;

public abstract class HighlightGeometryAndInfoTool extends AMouseTool implements ZoomToGeometryInfoListener {
    private RenderableLayer annotationsLayer;
    private ShapeAttributes pathAttrs;
    private AnnotationAttributes labelAttrs;
    protected MainMapPanel mainMapPanel;

    public HighlightGeometryAndInfoTool(MainMapPanel mapPanel) {
        this.mainMapPanel = mapPanel;
        annotationsLayer = mapPanel.getAnnotationsLayer();

        pathAttrs = new BasicShapeAttributes();
        pathAttrs.setOutlineMaterial(Material.CYAN);
        pathAttrs.setOutlineOpacity(0.8);
        pathAttrs.setOutlineWidth(8);

        labelAttrs = new AnnotationAttributes();
        labelAttrs.setAdjustWidthToText(AVKey.SIZE_FIT_TEXT);
        labelAttrs.setFrameShape(AVKey.SHAPE_RECTANGLE);
        labelAttrs.setDrawOffset(new java.awt.Point(0, 10));
        labelAttrs.setLeaderGapWidth(5);
        labelAttrs.setTextColor(Color.BLACK);
        labelAttrs.setBackgroundColor(new Color(1f, 1f, 1f, 0.8f));
        labelAttrs.setCornerRadius(5);
        labelAttrs.setBorderColor(Color.white);
        labelAttrs.setFont(Font.decode("Arial-PLAIN-18"));
        labelAttrs.setTextAlign(AVKey.CENTER);
        labelAttrs.setInsets(new Insets(5, 5, 5, 5));

        // openDialog runs only after the layer and both attribute sets are assigned, so an
        // implementation can call addNewAnnotation straight away.
        openDialog();
    }

    public abstract void openDialog();

    public void addNewAnnotation(Geometry geometry, String text) {
        Coordinate[] coordinates = geometry.getCoordinates();
        List<Position> positions = new ArrayList<Position>();
        for (Coordinate coordinate : coordinates) {
            // JTS keeps longitude in x and latitude in y, so y is passed first to give the
            // latitude-then-longitude order.
            Position position = NwwUtilities.toPosition(coordinate.y, coordinate.x, 2);
            positions.add(position);
        }

        SurfacePolyline path = new SurfacePolyline(pathAttrs, positions);

        // The empty screen point is only a starting value, since LabeledPath places its annotation
        // from the path positions.
        ScreenAnnotation annotation = new ScreenAnnotation(text, new java.awt.Point());
        // With picking off, clicks on the label fall through to the map instead of selecting the
        // label.
        annotation.setPickEnabled(false);
        annotation.setAttributes(labelAttrs);

        LabeledPath label = new LabeledPath(positions, annotation);
        label.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);

        // Both shapes share one positions list and stay on the layer until dispose clears it.
        annotationsLayer.addRenderable(path);
        annotationsLayer.addRenderable(label);
    }

    @Override
    public void dispose() {
        if (annotationsLayer != null) {
            annotationsLayer.removeAllRenderables();
            if (mainMapPanel != null) {
                try {
                    // Without a redraw the cleared shapes would stay visible until the next
                    // repaint; a failure here is logged so dispose still finishes.
                    mainMapPanel.getWwd().redraw();
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                }
            }
        }
    }

    @Override
    public TYPE getType() {
        return TYPE.HIGLIGHT_ROAD_AND_NAME;
    }

}
