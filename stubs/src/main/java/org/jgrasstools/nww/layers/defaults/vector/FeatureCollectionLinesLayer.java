/*
 * Stand-in for jgrasstools FeatureCollectionLinesLayer (not served by any registry here): draws
 * the lines of a longitude/latitude feature collection as WorldWind paths.
 */
package org.jgrasstools.nww.layers.defaults.vector;

import java.util.HashMap;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureStore;

import com.vividsolutions.jts.geom.Geometry;

import gov.nasa.worldwind.render.Path;

public class FeatureCollectionLinesLayer extends AFeatureCollectionLayer {

    public FeatureCollectionLinesLayer( String title, SimpleFeatureCollection featureCollectionLL, SimpleFeatureStore featureStore,
            HashMap<String, String[]> field2ValuesMap ) {
        super(title, featureCollectionLL, featureStore, field2ValuesMap);
    }

    @Override
    protected void addGeometry( Geometry geometry ) {
        Path path = new Path(toPositions(geometry.getCoordinates()));
        path.setAltitudeMode(elevationMode);
        path.setFollowTerrain(true);
        path.setExtrude(extrude);
        path.setAttributes(attributes);
        addRenderable(path);
    }

    @Override
    public GEOMTYPE getType() {
        return GEOMTYPE.LINE;
    }
}
