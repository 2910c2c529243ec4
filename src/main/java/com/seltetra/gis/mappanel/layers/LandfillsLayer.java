package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.SurfacePolygon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.geotools.feature.DefaultFeatureCollection;
import org.jgrasstools.nww.layers.defaults.NwwLayer;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Shows the polygons of a landfills feature collection. The collection is kept, so features added
 * to it are shown by the next {@link #loadData()}.
 */
public class LandfillsLayer extends RenderableLayer implements NwwLayer {

    private String title;
    private BasicShapeAttributes polygonAttributes;
    private Envelope envelope = new Envelope();
    /**
     * Protected and kept as the same object; reload refills it in place.
     */
    protected DefaultFeatureCollection featureCollection;

    /**
     * @param title the layer title.
     * @param featureCollection the polygons to show, in lat/long.
     * @param outlineColor the outline color, <code>null</code> gives cyan.
     * @param fillColor the fill color, <code>null</code> leaves the polygons unfilled.
     */
    public LandfillsLayer( String title, DefaultFeatureCollection featureCollection, Color outlineColor, Color fillColor ) {
        // Landfills default to a cyan outline 3 pixels wide.
        this(title, featureCollection, outlineColor != null ? outlineColor : Color.CYAN, fillColor, 3);
    }

    protected LandfillsLayer( String title, DefaultFeatureCollection featureCollection, Color outlineColor, Color fillColor,
            double outlineWidth ) {
        this.title = title;
        this.featureCollection = featureCollection;
        polygonAttributes = new BasicShapeAttributes();
        polygonAttributes.setOutlineMaterial(new Material(outlineColor));
        polygonAttributes.setOutlineWidth(outlineWidth);
        polygonAttributes.setDrawInterior(fillColor != null);
        if (fillColor != null) {
            polygonAttributes.setInteriorMaterial(new Material(fillColor));
            // The interior opacity comes from the fill color alpha: an alpha of 128 gives about
            // 0.5.
            polygonAttributes.setInteriorOpacity(fillColor.getAlpha() / 255.0);
        }
        loadData();
    }

    /**
     * Add the polygons of the feature collection to the layer.
     */
    public void loadData() {
        // Only the envelope is reset here; polygons already in the layer stay, and reload removes
        // them first.
        envelope = new Envelope();
        for( SimpleFeature feature : featureCollection ) {
            Geometry geometry = (Geometry) feature.getDefaultGeometry();
            if (geometry == null) {
                continue;
            }
            // Multi-geometries are split; parts that are not polygons are not drawn.
            for( int i = 0; i < geometry.getNumGeometries(); i++ ) {
                Geometry geometryN = geometry.getGeometryN(i);
                if (geometryN instanceof Polygon) {
                    Polygon polygon = (Polygon) geometryN;
                    SurfacePolygon surfacePolygon = new SurfacePolygon(polygonAttributes, toPositions(polygon.getExteriorRing()));
                    for( int j = 0; j < polygon.getNumInteriorRing(); j++ ) {
                        // Interior rings become holes of the surface polygon.
                        surfacePolygon.addInnerBoundary(toPositions(polygon.getInteriorRingN(j)));
                    }
                    addRenderable(surfacePolygon);
                }
            }
            // The whole geometry counts in the envelope, even parts that are not drawn.
            envelope.expandToInclude(geometry.getEnvelopeInternal());
        }
        firePropertyChange(AVKey.LAYER, null, this);
    }

    /**
     * Read the features again from the database and show them.
     */
    public synchronized void reload() throws Exception {
        // Read first, so a failing read throws before the collection or the renderables change.
        DefaultFeatureCollection newFeatureCollection = readFeatureCollection();
        // the same collection object is kept, since the map panel hands it out too
        featureCollection.clear();
        for( SimpleFeature feature : newFeatureCollection ) {
            featureCollection.add(feature);
        }
        // Old renderables go before loadData adds the new ones; otherwise every polygon would be
        // drawn twice.
        removeAllRenderables();
        loadData();
    }

    /**
     * @return the features of this layer as they are in the database.
     */
    protected DefaultFeatureCollection readFeatureCollection() throws Exception {
        return new DbLandFillHandler().getLandFieldFC();
    }

    private static List<Position> toPositions( LineString ring ) {
        Coordinate[] coordinates = ring.getCoordinates();
        List<Position> positions = new ArrayList<Position>(coordinates.length);
        for( Coordinate c : coordinates ) {
            // Latitude is y and longitude x.
            positions.add(Position.fromDegrees(c.y, c.x));
        }
        return positions;
    }

    @Override
    public Coordinate getCenter() {
        // With no geometries the envelope is empty, and JTS then gives null.
        return envelope.centre();
    }

    @Override
    public String toString() {
        return title != null ? title : "Landfills";
    }
}
