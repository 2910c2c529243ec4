/*
 * Reads a pipes table from a spatial database and turns its rows into GeoTools line features,
 * optionally keeping only chosen connection ids, overwriting some field values and appending extra
 * attributes. init must run first: it reads the table's columns and geometry metadata, builds the
 * feature type and the shared feature builder, and fills the attribute list that later orders each
 * row's values. setFieldsToUpdate and addNewAttributes only store what they are given, and
 * convertPipesData reads it while walking every record. The static test methods chain these calls
 * and write the result to a shapefile.
 */
package com.seltetra.gis.utils.pipesconversion;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.LineString;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.CRS;
import org.jgrasstools.dbs.spatialite.ESpatialiteGeometryType;
import org.jgrasstools.dbs.spatialite.QueryResult;
import org.jgrasstools.dbs.spatialite.SpatialiteGeometryColumns;
import org.jgrasstools.gears.utils.features.FeatureExtender;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class PipesExporter implements GisConstants {


    protected ASeltetraDb db;
    private SimpleFeatureBuilder featureBuilder;
    private List<String> attributesList;
    /**
     * Table read when init gets a null table name; a non-null name passed to init replaces it.
     */
    private String _tableName = PipesConverter.TABLENAME_ORIGINALPIPES;
    /**
     * Set by addNewAttributes together with the class and default arrays, which are matched to
     * these field names by position.
     */
    private String[] newAttributesFieldArray;
    private Class<?>[] newAttributesClassesArray;
    /**
     * Connection value to the values for the new attributes, in the same order as the field array;
     * values missing here get the defaults.
     */
    private HashMap<Object, Object[]> newAttributesConnectionId2ValuesMap;
    /**
     * Built by init with the geometry first, then the kept columns; convertPipesData also hands it
     * to the feature extender.
     */
    private SimpleFeatureType featureType;
    private Object[] newAttributesDefaults;

    /** a map connection id-> field-> value to modify in the pipe */
    private HashMap<String, HashMap<String, Object>> connectionId2FieldUpdatesMap;

    /**
     * Column whose value identifies a pipe; it keys the filter, the update lookup and the
     * new-value lookup.
     */
    private String connectionField;


    public void init( ASeltetraDb db, String _tableName, String connectionField ) throws Exception {
        this.db = db;
        this.connectionField = connectionField;
        // A null name keeps the default table, which doTETest relies on.
        if (_tableName != null) {
            this._tableName = _tableName;
        }

        List<String[]> tableColumns = db.getTableColumns(this._tableName);
        SpatialiteGeometryColumns geometryColumn = db.getGeometryColumnsForTable(this._tableName);

        // create the feature type
        // get the crs from the database
        CoordinateReferenceSystem crs = CRS.decode("EPSG:" + geometryColumn.srid);

        // set up the feature builder
        SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
        builder.setName("export");
        builder.setCRS(crs);

        int geometry_type = geometryColumn.geometry_type;
        ESpatialiteGeometryType gType = ESpatialiteGeometryType.forValue(geometry_type);
        // Every linear type, single or multi and of any dimension, is declared as LineString; any
        // other geometry type stops init.
        switch (gType) {
        case LINESTRING_XY:
        case MULTILINESTRING_XY:
        case LINESTRING_XYZ:
        case MULTILINESTRING_XYZ:
        case LINESTRING_XYM:
        case MULTILINESTRING_XYM:
        case LINESTRING_XYZM:
        case MULTILINESTRING_XYZM:
            // The geometry is added before any attribute, so it sits at index 0 of the feature
            // type, which convertPipesData relies on when filling its value array.
            builder.add("the_geom", LineString.class);
            break;
        default:
            throw new RuntimeException("Original pipes need to be a line type.");
        }

        
        // add the attributes
        attributesList = new ArrayList<>();
        for( String[] columnItems : tableColumns ) {
            String name = columnItems[0];
            String type = columnItems[1];
            // The primary key and the geometry column are kept out of the exported attributes.
            if (isToIgnore(name, type)) {
                continue;
            }
            
            switch( type ) {
            case "INTEGER":
                builder.add(name, Integer.class);
                break;
            case "FLOAT":
            case "DOUBLE":
                builder.add(name, Double.class);
                break;
            case "TEXT":
                builder.add(name, String.class);
                break;
            // Columns of other types are logged and skipped before reaching attributesList, so
            // that list holds exactly the feature type's attribute names, in the same order.
            default:
                Log.getLog().trace(Log.ERRORS, "Found unsupported database type: %s", type);
                continue;
            }
            attributesList.add(name);
        }

        featureType = builder.buildFeatureType();

        // build feature building support
        featureBuilder = new SimpleFeatureBuilder(featureType);

    }

    /**
     * True for a column named PK_UID in any letter case or declared as LINESTRING; a null name or
     * type does not make it true.
     */
    private boolean isToIgnore( String name, String type ) {
        if (name != null && name.equalsIgnoreCase("PK_UID")) {
            return true;
        }
        if (type != null && type.equalsIgnoreCase("LINESTRING")) {
            return true;
        }
        return false;
    }

    /**
     * The map is stored as given and read in convertPipesData; null turns updates off.
     */
    public void setFieldsToUpdate( HashMap<String, HashMap<String, Object>> connectionId2FieldUpdatesMap ) {
        this.connectionId2FieldUpdatesMap = connectionId2FieldUpdatesMap;
    }

    /**
     * The arguments are stored as given; a non-null field array makes convertPipesData extend
     * every feature, and that step then reads the values map, so the map must not be null.
     */
    public void addNewAttributes( String[] fieldArray, Class<?>[] classesArray, Object[] defaults, HashMap<Object, Object[]> connectionId2ValuesMap ) {
        newAttributesFieldArray = fieldArray;
        newAttributesClassesArray = classesArray;
        newAttributesDefaults = defaults;
        newAttributesConnectionId2ValuesMap = connectionId2ValuesMap;
    }

    /**
     * Convert the pipes table to a feature collection.
     * 
     * @param validPipesCustomerId the connection ids to keep, or <code>null</code> to keep all.
     * @return the collection of pipe features.
     * @throws Exception
     */
    public SimpleFeatureCollection convertPipesData( TreeSet<String> validPipesCustomerId ) throws Exception {
        // get the pipes data
        QueryResult queryResult = db.getTableRecordsMapIn(_tableName, null, false, -1, -1);
        List<Object[]> dataList = queryResult.data;
        List<String> namesList = queryResult.names;
        // Looked up by exact name among the query's column names, so the letter case must match
        // what the database returns.
        int connectionFieldIndex = namesList.indexOf(connectionField);
        if (connectionFieldIndex == -1) {
            throw new IllegalArgumentException("Connection field doesn't exist: " + connectionField);
        }
        int geometryIndex = queryResult.geometryIndex;

        // create the collection containing all the data of the new file
        DefaultFeatureCollection fc = new DefaultFeatureCollection();

        for( Object[] objects : dataList ) {
            Object connectionFieldValue = objects[connectionFieldIndex];
            if (validPipesCustomerId != null) {
                // if not contained, skip it
                if (!(connectionFieldValue instanceof String) || !validPipesCustomerId.contains(connectionFieldValue)) {
                    continue;
                }
            }

            HashMap<String, Object> updates = null;
            if (connectionId2FieldUpdatesMap != null) {
                // check for updates
                updates = connectionId2FieldUpdatesMap.get(connectionFieldValue);
            }

            // One slot for the geometry plus one per kept attribute; with kept attributes [name,
            // len] the array is [geometry, name, len]. Columns are placed by name, so the query's
            // column order doesn't matter and ignored or unsupported columns are dropped.
            Object[] obj4Shp = new Object[attributesList.size() + 1];
            obj4Shp[0] = objects[geometryIndex];
            for( int i = 0; i < objects.length; i++ ) {
                if (i == geometryIndex) {
                    continue;
                }

                String tmpName = namesList.get(i);
                int indexOf = attributesList.indexOf(tmpName);
                if (indexOf != -1) {
                    obj4Shp[indexOf + 1] = objects[i];
                }
            }
            // The same builder serves every row; buildFeature with a null id leaves the feature id
            // to GeoTools.
            featureBuilder.addAll(obj4Shp);
            SimpleFeature newFeature = featureBuilder.buildFeature(null);

            if (updates != null) {
                for( Map.Entry<String, Object> entry : updates.entrySet() ) {
                    String fieldName = entry.getKey();
                    Object value = entry.getValue();
                    Object attribute = newFeature.getAttribute(fieldName);
                    // Only fields that exist in the feature type and hold a non-null value are
                    // overwritten; other keys in the update map are ignored.
                    if (attribute != null) {
                        newFeature.setAttribute(fieldName, value);
                    }
                }
            }

            fc.add(newFeature);
        }

        // Extension is a second pass over the finished collection, so updates are already applied
        // when the new attributes are added.
        if (newAttributesFieldArray != null) {
            // add new attributes if needed
            FeatureExtender fExt = new FeatureExtender(featureType, newAttributesFieldArray, newAttributesClassesArray);

            DefaultFeatureCollection extendedFc = new DefaultFeatureCollection();
            for( SimpleFeature oldFeature : fc ) {
                Object attribute = oldFeature.getAttribute(connectionField);
                // The lookup uses the connection value after updates, so an update to the
                // connection field changes which values are found.
                Object[] newAttributes = newAttributesConnectionId2ValuesMap.get(attribute);
                // in case it is not a given update field, use default
                if (newAttributes == null) {
                    // The same defaults array serves every feature that has no entry of its own.
                    newAttributes = newAttributesDefaults;
                }

                SimpleFeature extendFeature = fExt.extendFeature(oldFeature, newAttributes);
                extendedFc.add(extendFeature);
            }
            return extendedFc;
        } else {
            return fc;
        }
    }

    /**
     * Runs only doTETest.
     */
    public static void main( String[] args ) throws Exception {
        doTETest();
    }

    public static void doInreteTest() throws Exception {
        String outShp = "E:/TMP/origpipes.shp";
        String indexFile = "E:/SOFTWARE/BITBUCKET_JETTY/FLASH_PROJECTS/100000_sample_one/workspace/map/dataindex/dataindex_v4_sample_one.sqlite";
        // Left empty, so every exported feature gets the defaults "test" and 27 for new1 and new2.
        HashMap<Object, Object[]> connectionId2ValuesMap = new HashMap<>();
        String connectionFieldToUse = "IDSAP";
        String _tableName = "originalpipes";

        String[] fields = new String[]{"new1", "new2"};
        Class[] classes = new Class[]{String.class, Integer.class};
        Object[] defaultValues = new Object[]{"test", 27};

        PipesExporter pexp = new PipesExporter();
        // The database is closed after the shapefile is written, or when any step throws.
        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {

            db.open(indexFile);
            pexp.init(db, _tableName, connectionFieldToUse);
            pexp.addNewAttributes(fields, classes, defaultValues, connectionId2ValuesMap);
            // A null filter keeps every pipe.
            SimpleFeatureCollection outFC = pexp.convertPipesData(null);

            FeatureUtilities.writeFeatureCollection(new File(outShp), outFC, null);
        }

    }

    public static void doTETest() throws Exception {
        String outShp = "E:/TMP/origpipes_te.shp";
        String indexFile = "E:/SOFTWARE/BITBUCKET_JETTY/FLASH_PROJECTS/100000_sample_two/workspace/map/dataindex/dataindex_v4_sample_two.sqlite";
        HashMap<Object, Object[]> connectionId2ValuesMap = new HashMap<>();
        String connectionFieldToUse = "RG_COD";
        // Null makes init keep the default table name.
        String _tableName = null;

        String[] fields = new String[]{"new1", "new2"};
        Class[] classes = new Class[]{String.class, Integer.class};
        Object[] defaultValues = new Object[]{"test", 27};

        PipesExporter pexp = new PipesExporter();
        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {

            db.open(indexFile);
            pexp.init(db, _tableName, connectionFieldToUse);
            pexp.addNewAttributes(fields, classes, defaultValues, connectionId2ValuesMap);
            SimpleFeatureCollection outFC = pexp.convertPipesData(null);

            FeatureUtilities.writeFeatureCollection(new File(outShp), outFC, null);
        }

    }
}
