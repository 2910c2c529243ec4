/*
 * Shows a list of point features on a WorldWind globe as ground-clamped placemarks, and lets an
 * editor add, remove and change features and then write them back to a file. The constructor
 * builds two shared marker attribute sets and calls loadData, which clears the layer and creates
 * markers, through addPointToNWWLayer, for each feature with point geometry. Edits change the
 * feature list in place and set a dirty flag. Remove and a schema change rebuild all markers,
 * while add only appends markers for the new feature. persistData writes the list to the selected
 * file only after some edit.
 */
package com.seltetra.gis.mappanel.panels;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jgrasstools.gears.io.vectorwriter.OmsVectorWriter;
import org.jgrasstools.gears.utils.features.FeatureUtilities;
import org.jgrasstools.gears.utils.style.SimpleStyle;
import org.jgrasstools.nww.layers.defaults.NwwEditableVectorLayer;
import org.jgrasstools.nww.layers.defaults.NwwVectorLayer;
import org.jgrasstools.nww.shapes.FeaturePoint;
import org.jgrasstools.nww.shapes.FeatureStoreInfo;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;

/**
 * <summary>
 * Editable {@link org.jgrasstools.nww.layers.defaults.NwwEditableVectorLayer} that renders
 * a list of point features as placemarks.
 * </summary>
 */
public class SeltetraEditableFeatureCollectionPointsLayer extends RenderableLayer implements NwwEditableVectorLayer
{
    /**
     * Target path for persistData; the constructor does not read it.
     */
    private File selectedFile;

    /**
     * This is the caller's list itself, not a copy: add, remove and the schema rebuild change it
     * in place, so the caller sees those edits.
     */
    private List<SimpleFeature> featuresListLL;
    /**
     * Taken from the first feature, so the constructor needs a non-empty list; it is replaced when
     * update adds photo fields.
     */
    private SimpleFeatureType featureType;

    /**
     * Name of the schema attribute matched to dateField; addPointToNWWLayer checks it for null
     * before reading features.
     */
    private String dateAttributeName;

    /**
     * The same instance is handed to every marker without a filled date; setStyle edits this
     * instance rather than replacing it.
     */
    private PointPlacemarkAttributes basicMarkerAttributes;
    /**
     * Handed to markers whose date attribute holds non-blank text.
     */
    private PointPlacemarkAttributes dateSetMarkerAttributes;

    /**
     * Static, so when setStyle replaces it the change reaches every instance of this layer and
     * those built later.
     */
    public static Material mFillMaterial = Material.GREEN;
    public static Material mDateSetMaterial = Material.MAGENTA;
    public static Material mNoticeSetMaterial = Material.RED;


    private double mFillOpacity = 1.0;
    private double mMarkerSize = 15.0;
    private String mShapeType = "gov.nasa.worldwind.render.markers.Sphere";

    private FeatureStoreInfo featureStoreInfo;
    private String title;

    /**
     * Set by each add, remove and update call; persistData writes only while it is true.
     */
    private boolean isDirty = false;
    public static final String dateField = "date";

    /**
     * Creates a new {@link SeltetraEditableFeatureCollectionPointsLayer} with the supplied
     * <code>File.</code>
     *
     * @param title
     *            The title of the new layer.
     * @param selectedFile
     *            The file the features are written to on persisting
     * @param featureCollection
     *            The feature collection from which this layer is supposed to consist of
     * @param field2ValuesMap
     *            Map of field names to their allowed values, used for the store info
     * @param imageObject
     *            Marker image, either a {@link BufferedImage} or an image address; may be null
     */
    public SeltetraEditableFeatureCollectionPointsLayer(String title, File selectedFile, List<SimpleFeature> featureCollection,
            HashMap<String, String[]> field2ValuesMap, Object imageObject)
    {
        this.title = title;
        this.selectedFile = selectedFile;
        this.featuresListLL = featureCollection;

        this.featureStoreInfo = new FeatureStoreInfo(null, field2ValuesMap);

        featureType = featureCollection.get(0).getFeatureType();
        dateAttributeName = FeatureUtilities.findAttributeName(featureType, dateField);

        // Default markers use the fill colour for label and line, and draw a plain point when no
        // image address is set.
        basicMarkerAttributes = new PointPlacemarkAttributes();
        basicMarkerAttributes.setLabelMaterial(mFillMaterial);
        basicMarkerAttributes.setLineMaterial(mFillMaterial);
        basicMarkerAttributes.setUsePointAsDefaultImage(true);

        // A BufferedImage goes through a temporary PNG, a String is used as the image address as
        // is, and any other type is ignored; the marker is scaled to mMarkerSize only when no
        // image is given.
        if (imageObject != null)
        {
            if (imageObject instanceof BufferedImage)
            {
                BufferedImage image = (BufferedImage) imageObject;
                // WorldWind 2.0 takes marker images only by address, so the image is written to a
                // temporary file.
                try
                {
                    File imageFile = File.createTempFile("marker", ".png");
                    // deleteOnExit removes the file only when the JVM exits, so it stays in place
                    // while markers may refer to it by path.
                    imageFile.deleteOnExit();
                    ImageIO.write(image, "png", imageFile);
                    basicMarkerAttributes.setImageAddress(imageFile.getAbsolutePath());
                }
                catch (IOException e)
                {
                    // On a write failure no image address is set and the marker is left unscaled.
                    e.printStackTrace();
                }
            } else if (imageObject instanceof String)
            {
                basicMarkerAttributes.setImageAddress((String) imageObject);
            }
        } else
        {
            basicMarkerAttributes.setScale(mMarkerSize);
        }

        dateSetMarkerAttributes = new PointPlacemarkAttributes();
        dateSetMarkerAttributes.setLabelMaterial(mDateSetMaterial);
        dateSetMarkerAttributes.setLineMaterial(mDateSetMaterial);
        dateSetMarkerAttributes.setUsePointAsDefaultImage(true);
        dateSetMarkerAttributes.setScale(mMarkerSize);

        // A failure while building markers is printed and leaves the layer with the markers built
        // so far.
        try {
            loadData();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the <code>File</code> associated with this layer.
     *
     * @return the {@link File} associated with this layer.
     */
    public File getSelectedFile()
    {
        return selectedFile;
    }

    /**
     * Clears the layer and rebuilds markers for the whole list; remove and the schema rebuild use
     * it so the markers match the list again.
     */
    private void loadData() throws Exception
    {
        removeAllRenderables();
        for (SimpleFeature pointFeature : featuresListLL)
        {
            addPointToNWWLayer(pointFeature);
        }
    }

    /**
     * Adds one point {@link SimpleFeature} point feature to this {@link RenderableLayer}
     *
     * @param pointFeature
     *            instance of {@link SimpleFeature} point feature
     */
    private void addPointToNWWLayer(SimpleFeature pointFeature)
    {
        // A feature gets dateSetMarkerAttributes only when its date attribute is non-null and
        // non-blank; for example, a value of "  " trims to empty and keeps the basic marker.
        PointPlacemarkAttributes markerAttribute = basicMarkerAttributes;
        if (dateAttributeName != null)
        {
            Object attribute = pointFeature.getAttribute(dateAttributeName);
            if (attribute != null)
            {
                String attrStr = attribute.toString();
                if (attrStr.trim().length() > 0)
                {
                    markerAttribute = dateSetMarkerAttributes;
                }
            }
        }
        // Features without a default geometry get no marker but stay in the list.
        Geometry geometry = (Geometry) pointFeature.getDefaultGeometry();
        if (geometry == null)
        {
            return;
        }
        // A multi-point gives one marker per point part, each linked to the same feature;
        // non-point parts are skipped.
        int numGeometries = geometry.getNumGeometries();
        for (int i = 0; i < numGeometries; i++)
        {
            Geometry geometryN = geometry.getGeometryN(i);
            if (geometryN instanceof Point)
            {
                Point point = (Point) geometryN;
                // Position.fromDegrees takes latitude first, so the JTS y goes before x; elevation
                // 0 with CLAMP_TO_GROUND puts the marker on the terrain.
                FeaturePoint marker = new FeaturePoint(Position.fromDegrees(point.getY(), point.getX(), 0), featureStoreInfo);
                marker.setFeature(pointFeature);
                marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
                marker.setAttributes(markerAttribute);

                this.addRenderable(marker);
            }
        }
    }

    /**
     * Sets the style of this layer.
     *
     * @param style
     *            of type {@link SimpleStyle}
     */
    public void setStyle(SimpleStyle style)
    {
        // A null style re-applies the current values to the basic attributes.
        if (style != null)
        {
            mFillMaterial = new Material(style.fillColor);
            mFillOpacity = style.fillOpacity;
            mMarkerSize = style.shapeSize;
            mShapeType = style.shapeType;
        }
        // Only the basic attributes change; markers using dateSetMarkerAttributes keep their
        // material and scale.
        basicMarkerAttributes.setLabelMaterial(mFillMaterial);
        basicMarkerAttributes.setLineMaterial(mFillMaterial);
        basicMarkerAttributes.setUsePointAsDefaultImage(true);
        basicMarkerAttributes.setScale(mMarkerSize);
    }

    /**
     * Returns the style of this layer.
     *
     * @return {@link SimpleStyle}
     */
    public SimpleStyle getStyle()
    {
        // Only fill colour and size are filled in, read back from the basic attributes; other
        // fields keep the SimpleStyle defaults.
        SimpleStyle simpleStyle = new SimpleStyle();
        simpleStyle.fillColor = basicMarkerAttributes.getLabelMaterial().getDiffuse();
        simpleStyle.shapeSize = basicMarkerAttributes.getScale();
        return simpleStyle;
    }

    @Override
    public String toString()
    {
        return title != null ? title : "Points";
    }

    /**
     * Returns the center of the whole featurecollection
     *
     * @return {@link Coordinate }
     */
    public Coordinate getCenter()
    {
        try
        {
            // Grows a WGS84 envelope over each feature's geometry and returns its middle: points
            // at (10, 20) and (30, 40) give (20, 30).
            ReferencedEnvelope env = new ReferencedEnvelope(DefaultGeographicCRS.WGS84);
            for (SimpleFeature simpleFeature : featuresListLL)
            {
                Geometry geometry = (Geometry) simpleFeature.getDefaultGeometry();
                env.expandToInclude(geometry.getEnvelopeInternal());
            }
            return env.centre();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new Coordinate(0, 0);
        }
    }

    /*****************************************************************************************
     * APIs dealing with {@link NwwEditableVectorLayer}
     ****************************************************************************************/

    public NwwVectorLayer.GEOMTYPE getType() {
        return NwwVectorLayer.GEOMTYPE.POINT;
    }

    public boolean isEditable() {
        return true;
    }

    public FeatureStoreInfo getStoreInfo() {
        return featureStoreInfo;
    }

    // EDITING
    public void add(SimpleFeature feature) {
        // Unlike remove, this only appends markers for the new feature instead of rebuilding the
        // layer.
        isDirty = true;
        featuresListLL.add(feature);
        // add to nww layer
        addPointToNWWLayer(feature);
    }

    public void remove(SimpleFeature feature) throws Exception {
        // The flag is set even if the feature is not in the list; markers are rebuilt only when
        // List.remove found an equal element.
        isDirty = true;
        boolean removed = featuresListLL.remove(feature);
        if ( removed ) {
            // update nww layer
            loadData();
        }
    }

    public void update(SimpleFeature feature, String[] fieldNames, String[] editedValues) {
        isDirty = true;
        // Pairs fieldNames[i] with editedValues[i] by index, so fieldNames must be at least as
        // long as editedValues. Markers are not rebuilt here, so a marker keeps its date-based
        // attributes until loadData runs.
        for ( int i = 0; i < editedValues.length; i++ ) {
            feature.setAttribute(fieldNames[i],editedValues[i]);
        }
    }

    /**
     * As {@link #update(SimpleFeature, String[], String[])}; if a photo was added, its field may be
     * missing from the schema: the schema is then extended with the missing fields (as text) and
     * the features and markers are rebuilt on it.
     */
    public void update(SimpleFeature feature, String[] fieldNames, String[] editedValues, boolean photoAdded) {
        // Without photoAdded, or when every field already exists, this falls through to the plain
        // update.
        if ( photoAdded ) {
            SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
            typeBuilder.setName(featureType.getTypeName());
            typeBuilder.setCRS(featureType.getCoordinateReferenceSystem());
            // The new schema keeps the existing descriptors in order and appends each missing
            // field as a String attribute.
            for ( AttributeDescriptor descriptor : featureType.getAttributeDescriptors() ) {
                typeBuilder.add(descriptor);
            }
            boolean hasNewFields = false;
            for ( String fieldName : fieldNames ) {
                if ( featureType.getDescriptor(fieldName) == null ) {
                    typeBuilder.add(fieldName, String.class);
                    hasNewFields = true;
                }
            }
            if ( hasNewFields ) {
                featureType = typeBuilder.buildFeatureType();
                SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(featureType);
                // Each feature is rebuilt on the new schema with its ID kept; buildFeature resets
                // the builder, so one builder serves the whole loop.
                for ( int i = 0; i < featuresListLL.size(); i++ ) {
                    SimpleFeature oldFeature = featuresListLL.get(i);
                    List<Object> values = new ArrayList<Object>(oldFeature.getAttributes());
                    // New fields sit at the end, so padding with empty strings fills them: a
                    // schema of geometry and name that gains photo turns [geom, name] into [geom,
                    // name, ""].
                    while ( values.size() < featureType.getAttributeCount() ) {
                        values.add("");
                    }
                    featureBuilder.addAll(values);
                    SimpleFeature newFeature = featureBuilder.buildFeature(oldFeature.getID());
                    featuresListLL.set(i, newFeature);
                    // The edited feature is found by identity and swapped for its rebuilt copy, so
                    // the edits land on the feature now in the list.
                    if ( oldFeature == feature ) {
                        feature = newFeature;
                    }
                }
                update(feature, fieldNames, editedValues);
                try {
                    // Existing markers still refer to the old features, so all of them are
                    // rebuilt.
                    loadData();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        update(feature, fieldNames, editedValues);
    }

    /**
     * @return the names of the attributes of the schema, the geometry excluded.
     */
    public List<String> getAttributeNames() {
        List<String> names = new ArrayList<String>();
        for ( AttributeDescriptor descriptor : featureType.getAttributeDescriptors() ) {
            if ( !(descriptor instanceof GeometryDescriptor) ) {
                names.add(descriptor.getLocalName());
            }
        }
        return names;
    }

    /**
     * Add all the features to the kmz.
     */
    public void exportKmz(SeltetraEditableFeatureLayerKmzExporter exporter) throws Exception {
        // Features go to the exporter in list order, including any without geometry.
        for ( SimpleFeature feature : featuresListLL ) {
            exporter.addFeature(feature);
        }
    }

    public void reload() {
    }

    public SimpleFeatureType getSchema() {
        return featureType;
    }

    public void persistData() throws IOException {
        // Writes the whole list, not only the changed features, to the selected file path; nothing
        // is written before an edit.
        if ( isDirty ) {
            DefaultFeatureCollection fc = new DefaultFeatureCollection();
            fc.addAll(featuresListLL);
            OmsVectorWriter.writeVector(selectedFile.getAbsolutePath(), fc);
        }
    }
}
