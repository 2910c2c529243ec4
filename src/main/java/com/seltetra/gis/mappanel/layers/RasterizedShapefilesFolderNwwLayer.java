/*
 * Draws every .shp file of one folder into Mercator map tiles on the spot rather than downloading
 * them. The constructor reads each shapefile through NwwUtilities.readAndReproject, turns its
 * features into geometries, inserts each geometry into an STR-tree under its envelope and widens
 * the overall bounds. When WorldWind needs a tile that is not in its file store, downloadTexture
 * queries the tree with the tile's lat/long sector, draws the hits through TileTransform into a
 * PNG and writes it to the store, or marks the tile absent when nothing is found. The tree has to
 * be complete before the first tile query, because a JTS STRtree builds itself on its first query
 * and refuses inserts afterwards.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.gis.utils.FeatureUtilities;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.index.strtree.STRtree;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.mercator.BasicMercatorTiledImageLayer;
import gov.nasa.worldwind.layers.mercator.MercatorSector;
import gov.nasa.worldwind.layers.mercator.MercatorTextureTile;
import gov.nasa.worldwind.util.LevelSet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.jgrasstools.nww.layers.defaults.NwwLayer;
import org.jgrasstools.nww.utils.NwwUtilities;

/**
 * Shows all the shapefiles of a folder as map tiles. The tiles are drawn here from the geometries
 * and kept in the WorldWind file store under shapefilefolders/TITLE-tiles; nothing is downloaded.
 */
public class RasterizedShapefilesFolderNwwLayer extends BasicMercatorTiledImageLayer implements NwwLayer {

    /**
     * Lower limit on tile pixels: the constructor and makeLevels both clamp to it, so null or 128
     * becomes 256, while 512 stays 512.
     */
    private static final int MIN_TILESIZE = 256;
    /**
     * Polygons get this light fill with the darker outline below; lines and points use lineColor.
     */
    private static final Color polygonFillColor = new Color(225, 225, 225);
    private static final Color outlineColor = new Color(140, 140, 140);
    private static final Color lineColor = Color.DARK_GRAY;

    private String title;
    private int tileSize;
    private boolean useTransparency;
    /**
     * Filled only in the constructor; downloadTexture queries it while holding a lock on the tree
     * itself.
     */
    private STRtree geometriesTree = new STRtree();
    /**
     * Union of all geometry envelopes; it stays a null envelope if no shapefile yields any
     * geometry.
     */
    private Envelope bounds = new Envelope();

    /**
     * @param title the layer title, also naming the tiles cache.
     * @param shapefilesFolder the folder whose shapefiles are shown.
     * @param tileSize the tile size in pixels (at least 256).
     * @param useTransparency if <code>true</code>, the map shows through where there is no data,
     *        else the tiles have a white background.
     */
    public RasterizedShapefilesFolderNwwLayer( String title, File shapefilesFolder, Integer tileSize, boolean useTransparency )
            throws Exception {
        // The level set is built before any field is assigned, so makeLevels clamps the size on
        // its own; the cache path contains the title, so layers sharing a title share their cached
        // tiles.
        super(makeLevels("shapefilefolders/" + title + "-tiles", tileSize));
        this.title = title;
        this.tileSize = Math.max(tileSize != null ? tileSize : MIN_TILESIZE, MIN_TILESIZE);
        this.useTransparency = useTransparency;

        // The suffix test ignores case, so "roads.SHP" matches; listFiles gives null when the
        // folder cannot be listed, and the null check below then skips loading.
        File[] shapefiles = shapefilesFolder.listFiles(( dir, name ) -> name.toLowerCase().endsWith(".shp"));
        if (shapefiles != null) {
            for( File shapefile : shapefiles ) {
                List<Geometry> geometries = FeatureUtilities.featureCollectionToGeometriesList(
                        NwwUtilities.readAndReproject(FeatureUtilities.openShapeFile(shapefile, null)), true, null);
                for( Geometry geometry : geometries ) {
                    geometriesTree.insert(geometry.getEnvelopeInternal(), geometry);
                    bounds.expandToInclude(geometry.getEnvelopeInternal());
                }
            }
        }
        // Needed so the transparent pixels of tiles drawn with useTransparency show the layers
        // beneath.
        setUseTransparentTextures(true);
    }

    /**
     * Mercator levels of 8x8 tiles at level 0, as the usual slippy map tiles from zoom 3 on.
     */
    static LevelSet makeLevels( String cacheRelativePath, Integer tileSize ) {
        // Same clamp as in the constructor, for example null gives 256 and 300 stays 300.
        int size = Math.max(tileSize != null ? tileSize : MIN_TILESIZE, MIN_TILESIZE);
        AVList params = new AVListImpl();
        params.setValue(AVKey.TILE_WIDTH, size);
        params.setValue(AVKey.TILE_HEIGHT, size);
        params.setValue(AVKey.DATA_CACHE_NAME, cacheRelativePath);
        params.setValue(AVKey.SERVICE, "*");
        params.setValue(AVKey.DATASET_NAME, "*");
        params.setValue(AVKey.FORMAT_SUFFIX, ".png");
        // Each level halves the tile size in degrees, so with 22 levels the deepest tiles are
        // 45/2^21 degrees wide.
        params.setValue(AVKey.NUM_LEVELS, 22);
        params.setValue(AVKey.NUM_EMPTY_LEVELS, 0);
        // Tiles of 45 degrees longitude make 360 / 45 = 8 columns at level 0, as at slippy map
        // zoom 3.
        params.setValue(AVKey.LEVEL_ZERO_TILE_DELTA, new LatLon(Angle.fromDegrees(22.5), Angle.fromDegrees(45.0)));
        // Covers all longitudes and the whole latitude range of the Mercator sector in its
        // normalized -1..1 units.
        params.setValue(AVKey.SECTOR, new MercatorSector(-1, 1, Angle.NEG180, Angle.POS180));
        return new LevelSet(params);
    }

    /**
     * Called for tiles not in the file store: draws the tile and stores it, so that it is loaded
     * from there. Tiles without data are marked absent.
     */
    @Override
    protected void downloadTexture( MercatorTextureTile tile ) {
        // JTS Envelope takes x1, x2, y1, y2, so longitude goes first and latitude second.
        Sector sector = tile.getSector();
        Envelope tileEnvelope = new Envelope(sector.getMinLongitude().degrees, sector.getMaxLongitude().degrees,
                sector.getMinLatitude().degrees, sector.getMaxLatitude().degrees);
        List< ? > geometries;
        synchronized (geometriesTree) {
            geometries = geometriesTree.query(tileEnvelope);
        }
        // Tiles whose sector meets no geometry envelope get no image and are marked absent in the
        // level set.
        if (geometries.isEmpty()) {
            getLevels().markResourceAbsent(tile);
            return;
        }
        try {
            // After the PNG is written at the tile path, the property change makes the layer
            // redraw, and WorldWind then loads the tile from the store; when newFile gives null,
            // nothing is written.
            BufferedImage image = drawTile(sector, geometries);
            File tileFile = getDataFileStore().newFile(tile.getPath());
            if (tileFile != null) {
                ImageIO.write(image, "png", tileFile);
                firePropertyChange(AVKey.LAYER, null, this);
            }
        } catch (IOException e) {
            // A tile that fails to draw or write is marked absent in the level set.
            e.printStackTrace();
            getLevels().markResourceAbsent(tile);
        }
    }

    private BufferedImage drawTile( Sector sector, List< ? > geometries ) {
        // ARGB keeps unpainted pixels transparent when useTransparency is set; otherwise the white
        // fill below covers them.
        BufferedImage image = new BufferedImage(tileSize, tileSize, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (!useTransparency) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, tileSize, tileSize);
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setStroke(new BasicStroke(1f));
        TileTransform transform = new TileTransform(sector, tileSize);
        for( Object object : geometries ) {
            // The tree holds only Geometry objects, so the cast holds; hits are by envelope only,
            // so a geometry may lie partly or fully outside the tile and gets clipped by the image
            // bounds.
            Geometry geometry = (Geometry) object;
            if (geometry instanceof Polygon) {
                Polygon polygon = (Polygon) geometry;
                // Even-odd winding makes the interior rings, added as further subpaths, cut holes
                // in the fill.
                Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
                transform.append(path, polygon.getExteriorRing().getCoordinates(), true);
                for( int i = 0; i < polygon.getNumInteriorRing(); i++ ) {
                    transform.append(path, polygon.getInteriorRingN(i).getCoordinates(), true);
                }
                g.setColor(polygonFillColor);
                g.fill(path);
                g.setColor(outlineColor);
                // The outline is drawn after the fill so that the fill does not cover it.
                g.draw(path);
            } else if (geometry instanceof LineString) {
                // Lines are left open, since append is called with close false.
                Path2D path = new Path2D.Double();
                transform.append(path, geometry.getCoordinates(), false);
                g.setColor(lineColor);
                g.draw(path);
            } else if (geometry instanceof Point) {
                Coordinate c = geometry.getCoordinate();
                g.setColor(lineColor);
                // A 4-pixel dot centred on the point; a point at pixel (100.7, 50.2) truncates to
                // (100, 50) and gives an oval from (98, 48). Geometry types other than polygon,
                // line string and point are not drawn.
                g.fillOval((int) transform.x(c.x) - 2, (int) transform.y(c.y) - 2, 4, 4);
            }
        }
        g.dispose();
        return image;
    }

    /**
     * Lat/long to pixels of a tile. The tile images of the mercator layer are stored linear in
     * latitude (as WorldWind stores the downloaded ones), since they are drawn on the lat/long
     * sector of the tile.
     */
    private static class TileTransform {
        /**
         * West and north edges of the sector in degrees, with the pixels per degree along each
         * axis.
         */
        private double west;
        private double lonToPixels;
        private double north;
        private double latToPixels;

        TileTransform( Sector sector, int tileSize ) {
            west = sector.getMinLongitude().degrees;
            // For example a 45-degree-wide sector on a 256-pixel tile gives 256 / 45 ≈ 5.69 pixels
            // per degree.
            lonToPixels = tileSize / sector.getDeltaLonDegrees();
            north = sector.getMaxLatitude().degrees;
            latToPixels = tileSize / sector.getDeltaLatDegrees();
        }

        double x( double lon ) {
            return (lon - west) * lonToPixels;
        }

        /**
         * Pixel row 0 is the north edge and rows grow southwards: with north 45, a
         * 22.5-degree-tall sector and 256 pixels, latitude 40 maps to 5 × 11.38 ≈ 56.9.
         */
        double y( double lat ) {
            return (north - lat) * latToPixels;
        }

        /**
         * The first coordinate starts a new subpath with moveTo, so each polygon ring becomes its
         * own subpath of one path; an empty array adds nothing.
         */
        void append( Path2D path, Coordinate[] coordinates, boolean close ) {
            for( int i = 0; i < coordinates.length; i++ ) {
                if (i == 0) {
                    path.moveTo(x(coordinates[i].x), y(coordinates[i].y));
                } else {
                    path.lineTo(x(coordinates[i].x), y(coordinates[i].y));
                }
            }
            if (close) {
                path.closePath();
            }
        }
    }

    /**
     * @return the lat/long bounds of the shapefiles.
     */
    public Envelope getBounds() {
        // The field itself is returned, so any change a caller makes to it also moves getCenter.
        return bounds;
    }

    @Override
    public Coordinate getCenter() {
        // JTS gives null as the centre of a null envelope, so a layer without geometries has no
        // center.
        return bounds.centre();
    }

    @Override
    public String toString() {
        return title;
    }
}
