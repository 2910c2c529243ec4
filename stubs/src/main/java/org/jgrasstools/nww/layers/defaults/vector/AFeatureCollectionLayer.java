/*
 * Stand-in for jgrasstools FeatureCollectionLinesLayer and FeatureCollectionPolygonLayer (not
 * served by any registry here), their common part: draws the features of a longitude/latitude feature
 * collection with WorldWind shapes, one shape per simple geometry.
 */
package org.jgrasstools.nww.layers.defaults.vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureStore;
import org.jgrasstools.gears.utils.style.SimpleStyle;
import org.jgrasstools.nww.layers.defaults.NwwVectorLayer;
import org.jgrasstools.nww.shapes.FeatureStoreInfo;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;

abstract class AFeatureCollectionLayer extends RenderableLayer implements NwwVectorLayer {

    private final String title;
    private final SimpleFeatureCollection featureCollectionLL;
    protected final FeatureStoreInfo featureStoreInfo;
    protected final BasicShapeAttributes attributes = new BasicShapeAttributes();
    protected int elevationMode = WorldWind.CLAMP_TO_GROUND;
    protected double height = 0;
    protected boolean extrude = false;
    private final Envelope bounds = new Envelope();

    AFeatureCollectionLayer( String title, SimpleFeatureCollection featureCollectionLL, SimpleFeatureStore featureStore,
            HashMap<String, String[]> field2ValuesMap ) {
        this.title = title;
        this.featureCollectionLL = featureCollectionLL;
        this.featureStoreInfo = new FeatureStoreInfo(featureStore, field2ValuesMap);
        setName(title);
        loadData();
    }

    /** @param elevationMode a WorldWind altitude mode, e.g. {@link WorldWind#RELATIVE_TO_GROUND}. */
    public void setElevationMode( int elevationMode ) {
        this.elevationMode = elevationMode;
        loadData();
    }

    /**
     * @param height the height of the shapes over the elevation reference.
     * @param interiorMaterial the interior material, or <code>null</code> to keep the style's.
     * @param outlineMaterial the outline material, or <code>null</code> to keep the style's.
     * @param extrude whether the shapes are extruded down to the ground.
     */
    public void setExtrusionProperties( Double height, Material interiorMaterial, Material outlineMaterial, boolean extrude ) {
        if (height != null) {
            this.height = height;
        }
        if (interiorMaterial != null) {
            attributes.setInteriorMaterial(interiorMaterial);
        }
        if (outlineMaterial != null) {
            attributes.setOutlineMaterial(outlineMaterial);
        }
        this.extrude = extrude;
        loadData();
    }

    public void setStyle( SimpleStyle style ) {
        attributes.setInteriorMaterial(new Material(style.fillColor));
        attributes.setInteriorOpacity(style.fillOpacity);
        attributes.setOutlineMaterial(new Material(style.strokeColor));
        attributes.setOutlineWidth(style.strokeWidth);
        firePropertyChange(gov.nasa.worldwind.avlist.AVKey.LAYER, null, this);
    }

    private void loadData() {
        removeAllRenderables();
        bounds.setToNull();
        SimpleFeatureIterator iterator = featureCollectionLL.features();
        try {
            while( iterator.hasNext() ) {
                Geometry geometry = (Geometry) iterator.next().getDefaultGeometry();
                if (geometry == null) {
                    continue;
                }
                bounds.expandToInclude(geometry.getEnvelopeInternal());
                for( int i = 0; i < geometry.getNumGeometries(); i++ ) {
                    addGeometry(geometry.getGeometryN(i));
                }
            }
        } finally {
            iterator.close();
        }
    }

    /** Add the shape of one simple geometry. */
    protected abstract void addGeometry( Geometry geometry );

    protected List<Position> toPositions( Coordinate[] coordinates ) {
        List<Position> positions = new ArrayList<>(coordinates.length);
        for( Coordinate c : coordinates ) {
            positions.add(Position.fromDegrees(c.y, c.x, height));
        }
        return positions;
    }

    @Override
    public Coordinate getCenter() {
        return bounds.isNull() ? null : bounds.centre();
    }

    @Override
    public String toString() {
        return title;
    }
}
