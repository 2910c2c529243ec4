/*
 * Stand-in for GeoTools ShapefileDataStore (not served by any registry here): reads and writes an
 * ESRI shapefile (.shp, .shx, .dbf, .prj and .cpg for the text charset). The feature type is named
 * after the file; its geometry attribute is "the_geom" and .dbf column names are cut to 10
 * characters. A file without .prj is taken as WGS84. Text is ISO-8859-1 unless a charset is set
 * or a .cpg file names one. Adding features rewrites the files with the old and new features.
 */
package org.geotools.data.shapefile;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.geotools.data.FileDataStore;
import org.geotools.data.Transaction;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

/**
 * Keeps no open files: every schema or feature read goes back to the disk. Each auto-commit add or
 * transaction commit reads all the existing features and rewrites .shp, .shx, .dbf and .cpg, plus
 * .prj when a CRS is known, under the store's lock.
 */
public class ShapefileDataStore implements FileDataStore {

    private static final String GEOMETRY_NAME = "the_geom";

    private final File shpFile;
    private Charset charset;
    private CoordinateReferenceSystem forcedCrs;

    public ShapefileDataStore( URL url ) {
        this(toFile(url));
    }

    public ShapefileDataStore( File file ) {
        this.shpFile = file;
    }

    private static File toFile( URL url ) {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }

    /** Sets the charset of the .dbf text (and of the .cpg written with it). */
    public void setCharset( Charset charset ) {
        this.charset = charset;
    }

    /** Takes the coordinates as in the given system, whatever the .prj file says. */
    public void forceSchemaCRS( CoordinateReferenceSystem crs ) {
        this.forcedCrs = crs;
    }

    public Charset getCharset() {
        if (charset != null) {
            return charset;
        }
        File cpg = sibling("cpg");
        if (cpg.exists()) {
            try {
                return Charset.forName(new String(Files.readAllBytes(cpg.toPath()), StandardCharsets.US_ASCII).trim());
            } catch (IOException | RuntimeException e) {
                // unknown name: default below
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    /** @return the file with the same base name and that extension (in the case of the .shp one). */
    private File sibling( String extension ) {
        String name = shpFile.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        boolean upper = dot >= 0 && name.substring(dot + 1).equals("SHP");
        File file = new File(shpFile.getParentFile(), base + "." + (upper ? extension.toUpperCase() : extension));
        File other = new File(shpFile.getParentFile(), base + "." + (upper ? extension : extension.toUpperCase()));
        return !file.exists() && other.exists() ? other : file;
    }

    public String getTypeName() {
        String name = shpFile.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public String[] getTypeNames() {
        return new String[]{getTypeName()};
    }

    /** Writes empty files for features of the given type. */
    public void createSchema( SimpleFeatureType featureType ) throws IOException {
        GeometryDescriptor geometry = featureType.getGeometryDescriptor();
        int shapeType;
        try {
            shapeType = ShpIO.shapeTypeFor(geometry == null ? null : geometry.getType().getBinding(),
                    Collections.<Geometry>emptyList());
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
        List<DbfIO.Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for( AttributeDescriptor d : featureType.getAttributeDescriptors() ) {
            if (d != geometry) {
                fields.add(DbfIO.fieldFor(d.getLocalName(), d.getType().getBinding(), names));
            }
        }
        File parent = shpFile.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ShpIO.write(sibling("shp"), sibling("shx"), shapeType, Collections.<Geometry>emptyList());
        DbfIO.write(sibling("dbf"), getCharset(), fields, Collections.<Object[]>emptyList());
        writeSidecars(featureType.getCoordinateReferenceSystem());
    }

    private void writeSidecars( CoordinateReferenceSystem crs ) throws IOException {
        if (crs != null) {
            Files.write(sibling("prj").toPath(), crs.toWKT().getBytes(StandardCharsets.US_ASCII));
        }
        Files.write(sibling("cpg").toPath(), getCharset().name().getBytes(StandardCharsets.US_ASCII));
    }

    private CoordinateReferenceSystem readCrs() throws IOException {
        if (forcedCrs != null) {
            return forcedCrs;
        }
        File prj = sibling("prj");
        if (!prj.exists()) {
            // A missing .prj gives WGS84 here, while GeoTools leaves the schema's CRS null.
            return DefaultGeographicCRS.WGS84;
        }
        String wkt = new String(Files.readAllBytes(prj.toPath()), StandardCharsets.ISO_8859_1);
        try {
            return CRS.parseWKT(wkt);
        } catch (FactoryException e) {
            System.err.println("Unsupported projection in " + prj + ", taken as WGS84: " + e.getMessage());
            return DefaultGeographicCRS.WGS84;
        }
    }

    private List<DbfIO.Field> readFields( List<Object[]> rows ) throws IOException {
        List<DbfIO.Field> fields = new ArrayList<>();
        File dbf = sibling("dbf");
        if (dbf.exists()) {
            DbfIO.read(dbf, getCharset(), fields, rows);
        }
        return fields;
    }

    private SimpleFeatureType schema( int shapeType, List<DbfIO.Field> fields, CoordinateReferenceSystem crs ) {
        List<AttributeDescriptor> descriptors = new ArrayList<>();
        descriptors.add(new GeometryDescriptor(GEOMETRY_NAME, ShpIO.bindingFor(shapeType), crs));
        for( DbfIO.Field f : fields ) {
            descriptors.add(new AttributeDescriptor(f.name, f.binding()));
        }
        return new SimpleFeatureType(getTypeName(), descriptors);
    }

    public SimpleFeatureType getSchema() throws IOException {
        return schema(ShpIO.readShapeType(sibling("shp")), readFields(null), readCrs());
    }

    /**
     * The type name is ignored here, whereas GeoTools throws an IOException for a name the store
     * does not hold.
     */
    public SimpleFeatureType getSchema( String typeName ) throws IOException {
        return getSchema();
    }

    /** @return all the features of the file. */
    private DefaultFeatureCollection readFeatures() throws IOException {
        List<Object[]> rows = new ArrayList<>();
        List<DbfIO.Field> fields = readFields(rows);
        SimpleFeatureType type = schema(ShpIO.readShapeType(sibling("shp")), fields, readCrs());
        List<Geometry> geometries = ShpIO.read(sibling("shp"), new GeometryFactory());
        DefaultFeatureCollection collection = new DefaultFeatureCollection(getTypeName(), type);
        for( int i = 0; i < geometries.size(); i++ ) {
            Object[] row = i < rows.size() ? rows.get(i) : new Object[fields.size()];
            if (row == null) {
                continue; // deleted record
            }
            Object[] values = new Object[fields.size() + 1];
            values[0] = geometries.get(i);
            System.arraycopy(row, 0, values, 1, fields.size());
            collection.add(new SimpleFeature(values, type, getTypeName() + "." + (i + 1)));
        }
        return collection;
    }

    /** Rewrites the files with the features already there followed by the given ones. */
    private synchronized void append( List<SimpleFeature> added ) throws IOException {
        List<SimpleFeature> all = new ArrayList<>();
        if (sibling("shp").exists()) {
            all.addAll(readFeatures());
        }
        all.addAll(added);
        CoordinateReferenceSystem crs = sibling("prj").exists() ? readCrs() : null;
        List<DbfIO.Field> fields = readFields(null);
        List<Geometry> geometries = new ArrayList<>();
        List<Object[]> rows = new ArrayList<>();
        for( SimpleFeature f : all ) {
            SimpleFeatureType type = f.getFeatureType();
            GeometryDescriptor gd = type.getGeometryDescriptor();
            Object[] row = new Object[fields.size()];
            int column = 0;
            for( int i = 0; i < type.getAttributeCount(); i++ ) {
                if (type.getDescriptor(i) == gd) {
                    geometries.add((Geometry) f.getAttribute(i));
                } else if (column < row.length) {
                    row[column++] = f.getAttribute(i);
                }
            }
            if (gd == null) {
                geometries.add(null);
            }
            rows.add(row);
        }
        int shapeType = sibling("shp").exists() ? ShpIO.readShapeType(sibling("shp")) : ShpIO.NULL;
        if (shapeType == ShpIO.NULL) {
            shapeType = ShpIO.shapeTypeFor(null, geometries);
        }
        ShpIO.write(sibling("shp"), sibling("shx"), shapeType, geometries);
        DbfIO.write(sibling("dbf"), getCharset(), fields, rows);
        if (crs == null && !all.isEmpty()) {
            crs = all.get(0).getFeatureType().getCoordinateReferenceSystem();
        }
        writeSidecars(crs);
    }

    /**
     * The type name is ignored here, whereas GeoTools throws an IOException for a name the store
     * does not hold.
     */
    public SimpleFeatureSource getFeatureSource( String typeName ) throws IOException {
        return new Store();
    }

    /** @return the features of the file, as a SimpleFeatureStore. */
    public SimpleFeatureSource getFeatureSource() throws IOException {
        return new Store();
    }

    /**
     * Does nothing because the stub holds no files between calls; GeoTools' dispose releases the
     * store's resources.
     */
    public void dispose() {
    }

    /** Features added under a transaction, written on commit. */
    private class Pending implements Transaction.State {
        private final List<SimpleFeature> added = new ArrayList<>();

        public void commit() throws IOException {
            append(added);
            added.clear();
        }

        public void rollback() {
            added.clear();
        }
    }

    private class Store implements SimpleFeatureStore {
        private Transaction transaction = Transaction.AUTO_COMMIT;

        public void setTransaction( Transaction transaction ) {
            this.transaction = transaction == null ? Transaction.AUTO_COMMIT : transaction;
        }

        public List<String> addFeatures( SimpleFeatureCollection features ) throws IOException {
            List<SimpleFeature> list = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            try (SimpleFeatureIterator it = features.features()) {
                while( it.hasNext() ) {
                    SimpleFeature f = it.next();
                    list.add(f);
                    ids.add(f.getID());
                }
            }
            if (transaction == Transaction.AUTO_COMMIT) {
                append(list);
            } else {
                Pending pending = (Pending) transaction.getState(ShapefileDataStore.this);
                if (pending == null) {
                    pending = new Pending();
                    transaction.putState(ShapefileDataStore.this, pending);
                }
                pending.added.addAll(list);
            }
            // These are the given features' own IDs, which differ from the row-based IDs the
            // features get when read back. GeoTools returns the IDs its writer assigns.
            return ids;
        }

        public SimpleFeatureType getSchema() throws IOException {
            return ShapefileDataStore.this.getSchema();
        }

        public SimpleFeatureCollection getFeatures() throws IOException {
            // Reads only what is on disk, so features added under a transaction that is not yet
            // committed are not seen. In GeoTools, reads made under a transaction include its
            // pending changes.
            return readFeatures();
        }

        public ReferencedEnvelope getBounds() throws IOException {
            return readFeatures().getBounds();
        }
    }
}
