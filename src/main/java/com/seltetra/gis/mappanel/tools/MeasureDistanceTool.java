/*
 * Lets the user measure a path on the globe by clicking points. Each click from the point selector
 * is added to a list and marked with a pin. From the second click on, the new point is joined to
 * the previous one by a yellow surface line labelled with its geodesic length. A legend fixed on
 * the screen shows the running total, switching from metres to kilometres at 2000 m. Everything is
 * drawn into the annotations layer given at construction, and the selector stays enabled with a
 * crosshair cursor until dispose() disables it, clears that layer and restores the default cursor.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.AnnotationAttributes;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.GlobeAnnotation;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.ScreenAnnotation;
import gov.nasa.worldwind.render.SurfacePolyline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import org.geotools.referencing.GeodeticCalculator;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class MeasureDistanceTool extends AMouseTool {
    private IMapPanel mMapPanel;
    private RenderableLayer annotationsLayer;
    private ObjectsOnScreenByPointSelector byPointSelector;
    /**
     * Clicked points in click order; the listener reads the newest one and the one just before it
     * to build each segment.
     */
    private List<Point> pointList;
    /**
     * Sum in metres of every segment measured since construction; the listener only ever adds to
     * it.
     */
    private double totalDistance = 0;

    public MeasureDistanceTool(IMapPanel mapPanel, RenderableLayer annotationsLayer) {
        this.mMapPanel = mapPanel;
        this.annotationsLayer = annotationsLayer;
        pointList = new Vector<>();

        // une polyline pour les traits de mesure
        BasicShapeAttributes pathAttrs = new BasicShapeAttributes();
        pathAttrs.setOutlineMaterial(Material.YELLOW);
        pathAttrs.setOutlineOpacity(0.8f);
        pathAttrs.setOutlineWidth(4.0);
        pathAttrs.setEnableAntialiasing(true);

        // les attributs des labels a afficher a chaque segment
        AnnotationAttributes labelAttrs = new AnnotationAttributes();
        labelAttrs.setAdjustWidthToText(AVKey.SIZE_FIT_TEXT);
        labelAttrs.setFrameShape(AVKey.SHAPE_RECTANGLE);
        // Lifts each segment label 10 pixels above its anchor, so it sits just over the line it
        // measures.
        labelAttrs.setDrawOffset(new java.awt.Point(0, 10));
        labelAttrs.setLeaderGapWidth(5);
        labelAttrs.setTextColor(Color.BLACK);
        labelAttrs.setBackgroundColor(new Color(1f, 1f, 1f, 0.8f));
        labelAttrs.setCornerRadius(5);
        labelAttrs.setBorderColor(Color.WHITE);
        labelAttrs.setFont(Font.decode("Arial-PLAIN-18"));
        labelAttrs.setTextAlign(AVKey.CENTER);
        labelAttrs.setInsets(new Insets(5, 5, 5, 5));

        // les attributs du label de total a afficher en suspension
        AnnotationAttributes legendAttrs = new AnnotationAttributes();
        legendAttrs.setAdjustWidthToText(AVKey.SIZE_FIT_TEXT);
        legendAttrs.setFrameShape(AVKey.SHAPE_RECTANGLE);
        legendAttrs.setLeader(AVKey.SHAPE_NONE);
        legendAttrs.setTextColor(Color.BLACK);
        legendAttrs.setBackgroundColor(Color.WHITE);
        legendAttrs.setCornerRadius(5);
        legendAttrs.setBorderColor(Color.BLACK);
        legendAttrs.setFont(Font.decode("Arial-PLAIN-18"));
        legendAttrs.setTextAlign(AVKey.CENTER);
        legendAttrs.setInsets(new Insets(5, 5, 5, 5));

        // les attributs des marqueurs de mesure
        AnnotationAttributes pinAttrs = new AnnotationAttributes();
        pinAttrs.setImageSource(Icon.createImage("i_marker", 32));
        pinAttrs.setCornerRadius(0);
        pinAttrs.setInsets(new Insets(0, 0, 0, 0));
        pinAttrs.setLeader(AVKey.SHAPE_NONE);
        pinAttrs.setDrawOffset(new java.awt.Point(0, 0));
        pinAttrs.setImageRepeat(AVKey.REPEAT_NONE);
        pinAttrs.setImageOpacity(1);
        pinAttrs.setSize(new Dimension(32, 32));
        // With a fixed 32 by 32 size, the pin frame matches the marker image instead of shrinking
        // to its empty text.
        pinAttrs.setAdjustWidthToText(AVKey.SIZE_FIXED);
        // rendre le fond transparent
        pinAttrs.setBackgroundColor(new Color(0, 0, 0, 0));
        pinAttrs.setTextColor(new Color(0, 0, 0, 0));
        pinAttrs.setBorderColor(new Color(0, 0, 0, 0));

        // la legende de la distance totale
        String distanceLabelText = "<P>" + SeltetraApplication.getInstance().getStringTranslation("Total Distance") + "</P>";
        // Placed 50 pixels from the left, using the parent's height as it is read once here, so a
        // later resize of the map does not move the legend; it shows "---" until the first segment
        // is measured.
        final ScreenAnnotation totalMeasure = new ScreenAnnotation(distanceLabelText + "---",
                new java.awt.Point(50, mapPanel.getParentComponent().getHeight() - 180));
        totalMeasure.setAttributes(legendAttrs);

        // Without a layer the legend is never shown, and the first click then disposes the tool.
        if (this.annotationsLayer != null) {
            annotationsLayer.addRenderable(totalMeasure);
        }

        // The listener below runs once for each completed point selection on the WorldWind canvas.
        this.byPointSelector = new ObjectsOnScreenByPointSelector(mapPanel.getWwd());
        this.byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {
            @Override
            public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
                try {
                    // The point is stored before anything is drawn, so pointList.size() already
                    // counts it in the checks below.
                    pointList.add(selectedPoint);
                    // Y goes in as latitude and X as longitude, the same order used for the
                    // previous point further down.
                    Position currentPosition = NwwUtilities.toPosition(selectedPoint.getY(), selectedPoint.getX(), 0);

                    // Ajouter le marqueur
                    if (annotationsLayer != null) {
                        // The empty text leaves only the image visible, since pinAttrs makes text,
                        // background and border fully transparent.
                        GlobeAnnotation pin = new GlobeAnnotation("", currentPosition);

                        pin.setAttributes(pinAttrs);
                        pin.setAlwaysOnTop(true);
                        annotationsLayer.addRenderable(pin);

                        // si la pointList contient au moins deux points, tracer la polyline et afficher la
                        // mesure de la ligne
                        if (pointList.size() > 1) {

                            // Obtenir les coordonnees du point precedent
                            int lastPointIndex = pointList.size() - 2 ;

                            // Index size - 2 is the click before the one just added; with two
                            // points it is 0.
                            Position previousPosition = NwwUtilities.toPosition(pointList.get(lastPointIndex).getY(),
                                    pointList.get(lastPointIndex).getX(), 0);

                            // la polyline actuelle
                            Vector<Position> positionList = new Vector<Position>();
                            positionList.add(previousPosition);
                            positionList.add(currentPosition);
                            // Each segment is its own two-point line drawn on the globe's surface,
                            // rather than one path that grows with each click.
                            SurfacePolyline path = new SurfacePolyline(pathAttrs, positionList);

                            annotationsLayer.addRenderable(path);

                            // ajout de lannotation avec l etiquette
                            GeodeticCalculator gc = new GeodeticCalculator(DefaultGeographicCRS.WGS84);

                            // GeodeticCalculator takes longitude first, so X is passed before Y;
                            // measuring from the new point to the previous one gives the same
                            // length as the other way round.
                            gc.setStartingGeographicPoint(selectedPoint.getX(), selectedPoint.getY());

                            gc.setDestinationGeographicPoint(pointList.get(lastPointIndex).getX(), pointList
                                    .get(lastPointIndex).getY());

                            // Distance along the WGS84 ellipsoid, in metres.
                            double distance = gc.getOrthodromicDistance();
                            // The label sits halfway between the two positions; for example
                            // 1234.56 m is formatted as "1,234.6 m", using the default locale's
                            // separators.
                            GlobeAnnotation measure = new GlobeAnnotation(String.format("%,.1f m", distance),
                                    Position.interpolate(.5, currentPosition, previousPosition));

                            measure.setAttributes(labelAttrs);
                            annotationsLayer.addRenderable(measure);

                            // ajout a la distance totale
                            totalDistance += distance;

                            // mise a jour de legende
                            if (totalDistance < 2000) {
                                // Below 2000 m the total is shown in metres with one decimal; from
                                // 2000 m on it is divided by 1000, so 2500 m reads "2.50 km".
                                totalMeasure.setText(distanceLabelText
                                        + String.format("%,.1f m", totalDistance));
                            } else {
                                totalMeasure.setText(distanceLabelText
                                        + String.format("%,.2f km", totalDistance / 1000));

                            }

                        }
                        // redessiner tout de suite
                        mMapPanel.getWwd().redrawNow();
                    } else {
                        // With no layer to draw into, the tool shuts itself down on the first
                        // selection.
                        dispose();
                    }
                } catch (Exception e) {
                    // Any failure is only printed; the point may already be in pointList even if
                    // nothing was drawn for it.
                    e.printStackTrace();
                }
            }
        });
        // Selection starts at once, so building the tool is enough to make it active.
        this.byPointSelector.enable();

        CursorUtils.makeCrossHair(mapPanel.getWwd());
    }

    public void dispose() {
        if (this.byPointSelector != null)
            this.byPointSelector.disable();
        // Clears every renderable in the layer, not only the ones this tool added, and that
        // includes the total legend.
        if (this.annotationsLayer != null)
            this.annotationsLayer.removeAllRenderables();
        // Restores the cursor that the constructor switched to a crosshair.
        CursorUtils.makeDefault(mMapPanel.getWwd());
    }

    @Override
    public TYPE getType() {
        return TYPE.MEASURE_DISTANCE;
    }
}
