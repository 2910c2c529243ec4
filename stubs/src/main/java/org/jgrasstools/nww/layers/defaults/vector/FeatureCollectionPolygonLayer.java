/*
 * Stand-in for jgrasstools FeatureCollectionPolygonLayer (not served by any registry here): draws
 * the polygons of a longitude/latitude feature collection as WorldWind polygons (extruded ones
 * when extrusion is asked).
 */
package org.jgrasstools.nww.layers.defaults.vector;

import java.util.HashMap;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureStore;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;

import gov.nasa.worldwind.render.ExtrudedPolygon;

public class FeatureCollectionPolygonLayer extends AFeatureCollectionLayer {

    public FeatureCollectionPolygonLayer( String title, SimpleFeatureCollection featureCollectionLL, SimpleFeatureStore featureStore,
            HashMap<String, String[]> field2ValuesMap ) {
        super(title, featureCollectionLL, featureStore, field2ValuesMap);
    }

    @Override
    protected void addGeometry( Geometry geometry ) {
        Polygon polygon = (Polygon) geometry;
        if (extrude) {
            ExtrudedPolygon shape = new ExtrudedPolygon(toPositions(polygon.getExteriorRing().getCoordinates()), height);
            for( int i = 0; i < polygon.getNumInteriorRing(); i++ ) {
                shape.addInnerBoundary(toPositions(polygon.getInteriorRingN(i).getCoordinates()));
            }
            shape.setAltitudeMode(elevationMode);
            shape.setCapAttributes(attributes);
            shape.setSideAttributes(attributes);
            addRenderable(shape);
        } else {
            gov.nasa.worldwind.render.Polygon shape = new gov.nasa.worldwind.render.Polygon(
                    toPositions(polygon.getExteriorRing().getCoordinates()));
            for( int i = 0; i < polygon.getNumInteriorRing(); i++ ) {
                shape.addInnerBoundary(toPositions(polygon.getInteriorRingN(i).getCoordinates()));
            }
            shape.setAltitudeMode(elevationMode);
            shape.setAttributes(attributes);
            addRenderable(shape);
        }
    }

    @Override
    public GEOMTYPE getType() {
        return GEOMTYPE.POLYGON;
    }
}
