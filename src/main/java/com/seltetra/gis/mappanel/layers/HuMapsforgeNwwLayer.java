package com.seltetra.gis.mappanel.layers;

import com.seltetra.gis.utils.FileUtilities;
import com.vividsolutions.jts.geom.Coordinate;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.mercator.BasicMercatorTiledImageLayer;
import gov.nasa.worldwind.layers.mercator.MercatorTextureTile;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.jgrasstools.nww.layers.defaults.NwwLayer;
import org.mapsforge.core.graphics.TileBitmap;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Tile;
import org.mapsforge.core.util.LatLongUtils;
import org.mapsforge.map.awt.graphics.AwtGraphicFactory;
import org.mapsforge.map.datastore.MultiMapDataStore;
import org.mapsforge.map.layer.cache.InMemoryTileCache;
import org.mapsforge.map.layer.renderer.DatabaseRenderer;
import org.mapsforge.map.layer.renderer.RendererJob;
import org.mapsforge.map.model.DisplayModel;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.ExternalRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.internal.MapsforgeThemes;
import org.mapsforge.map.rendertheme.rule.RenderThemeFuture;

/**
 * Layer of mapsforge offline map files (.map). The tiles are drawn by the mapsforge renderer from
 * the map files with the given render theme (or the default one) and kept in the WorldWind file
 * store; nothing is downloaded.
 */
public class HuMapsforgeNwwLayer extends BasicMercatorTiledImageLayer implements NwwLayer {

    /**
     * Bytes before the bounding box in the header: magic (20), header size (4), file version (4),
     * file size (8), creation date (8).
     */
    private static final int BOUNDINGBOX_OFFSET = 44;
    private static final String MAGIC = "mapsforge binary OSM";

    private String title;
    private BoundingBox mapsBounds;
    private MultiMapDataStore mapDataStore = new MultiMapDataStore(MultiMapDataStore.DataPolicy.RETURN_ALL);
    private DisplayModel displayModel = new DisplayModel();
    private RenderThemeFuture renderThemeFuture;
    private DatabaseRenderer renderer;

    /**
     * @param title the layer title.
     * @param mapFiles the mapsforge map files.
     * @param tileSize the tile size in pixels.
     * @param tilesCacheName the name of the tiles folder in the file store, if <code>null</code>
     *        mapsforge/TITLE-STYLE-tiles is used.
     * @param xmlStyleFile the render theme of the tiles, <code>null</code> for the default one.
     */
    public HuMapsforgeNwwLayer( String title, File[] mapFiles, Integer tileSize, String tilesCacheName, File xmlStyleFile ) {
        // The cache folder depends on title and style, so tiles of different themes never mix;
        // "city" with "dark.xml" gives mapsforge/city-dark-tiles. Renaming either starts an empty
        // cache.
        super(RasterizedShapefilesFolderNwwLayer.makeLevels(tilesCacheName != null ? tilesCacheName : "mapsforge/" + title + "-"
                + (xmlStyleFile != null ? FileUtilities.getNameWithoutExtention(xmlStyleFile) : "default") + "-tiles", tileSize));
        this.title = title;
        for( File mapFile : mapFiles ) {
            try {
                // The header is checked before the file is added, so a file that fails the check
                // never reaches the data store.
                BoundingBox bounds = readBounds(mapFile);
                mapDataStore.addMapDataStore(new MapFile(mapFile), false, false);
                // The bounds grow to the union of every readable map file.
                mapsBounds = mapsBounds == null ? bounds : mapsBounds.extendBoundingBox(bounds);
            } catch (IOException | RuntimeException e) {
                // a file that is not a map file does not count
                e.printStackTrace();
            }
        }
        // Same rule as makeLevels (null gives 256, smaller values become 256), so rendered tiles
        // match the level tile size.
        displayModel.setFixedTileSize(Math.max(tileSize != null ? tileSize : 256, 256));
        XmlRenderTheme theme = MapsforgeThemes.DEFAULT;
        if (xmlStyleFile != null) {
            try {
                theme = new ExternalRenderTheme(xmlStyleFile);
            } catch (IOException e) {
                // the default theme is used
                e.printStackTrace();
            }
        }
        renderThemeFuture = new RenderThemeFuture(AwtGraphicFactory.INSTANCE, theme, displayModel);
        // Run here, on this thread, so the theme is built once before any tile is drawn.
        renderThemeFuture.run();
        // the renderer keeps the last tiles to draw the labels across their edges alike
        renderer = new DatabaseRenderer(mapDataStore, AwtGraphicFactory.INSTANCE, new InMemoryTileCache(16), null, true, true, null);
        setUseTransparentTextures(true);
    }

    /**
     * Read the bounding box from the header of a mapsforge map file.
     * 
     * @param mapFile the map file.
     * @return the bounds of the map.
     * @throws IOException if the file is not a map file.
     */
    public static BoundingBox readBounds( File mapFile ) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(mapFile))) {
            byte[] magic = new byte[MAGIC.length()];
            // A file shorter than the magic ends in an EOFException, which is an IOException.
            in.readFully(magic);
            if (!MAGIC.equals(new String(magic, "US-ASCII"))) {
                throw new IOException("Not a mapsforge map file: " + mapFile);
            }
            // From the end of the magic to the bounding box: 44 - 20 = 24 bytes.
            in.skipBytes(BOUNDINGBOX_OFFSET - MAGIC.length());
            // The four ints are microdegrees in the order min lat, min lon, max lat, max lon;
            // 45123456 becomes 45.123456.
            double minLat = LatLongUtils.microdegreesToDegrees(in.readInt());
            double minLon = LatLongUtils.microdegreesToDegrees(in.readInt());
            double maxLat = LatLongUtils.microdegreesToDegrees(in.readInt());
            double maxLon = LatLongUtils.microdegreesToDegrees(in.readInt());
            return new BoundingBox(minLat, minLon, maxLat, maxLon);
        }
    }

    /**
     * Called for the tiles that are not in the file store: draws the tile from the maps and stores
     * it, so that it is loaded from there. Tiles outside the maps are marked absent.
     */
    @Override
    protected void downloadTexture( MercatorTextureTile tile ) {
        try {
            BufferedImage image = renderTile(tile.getColumn(), tile.getRow(), tile.getLevelNumber(), tile.getSector());
            // A null image, or a null file from the store, falls through to marking the tile
            // absent.
            File tileFile = image != null ? getDataFileStore().newFile(tile.getPath()) : null;
            if (tileFile != null) {
                ImageIO.write(image, "png", tileFile);
                firePropertyChange(AVKey.LAYER, null, this);
                // Returning here keeps a stored tile from being marked absent.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the maps do not cover the tile, when drawing fails, or when no file could
        // be made; WorldWind then stops asking for it.
        getLevels().markResourceAbsent(tile);
    }

    /**
     * Draw a tile of the layer levels (level 0 is the zoom 3 of the usual slippy map tiles, rows
     * counted from the south).
     * 
     * @return the tile image, linear in latitude as the stored tiles of the layer, or
     *         <code>null</code> if the maps do not cover the tile.
     */
    BufferedImage renderTile( int column, int row, int level, Sector sector ) {
        // Level 0 is zoom 3, matching the 8x8 level zero of makeLevels; level 5 is zoom 8.
        byte zoom = (byte) (level + 3);
        // Mapsforge counts rows from the north, the levels from the south: at zoom 3 (8 rows) row
        // 0 becomes 7.
        Tile mapsforgeTile = new Tile(column, (1 << zoom) - 1 - row, zoom, displayModel.getTileSize());
        if (!mapDataStore.supportsTile(mapsforgeTile)) {
            return null;
        }
        RendererJob job = new RendererJob(mapsforgeTile, mapDataStore, renderThemeFuture, displayModel, 1f, false, false);
        BufferedImage mercatorImage;
        // One job at a time, since the renderer and its tile cache are shared by every tile
        // request.
        synchronized (renderer) {
            TileBitmap bitmap = renderer.executeJob(job);
            if (bitmap == null) {
                return null;
            }
            mercatorImage = AwtGraphicFactory.getBitmap(bitmap);
        }
        // each row of the tile takes the mercator row of its latitude
        int size = mercatorImage.getWidth();
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        double north = mercatorY(sector.getMaxLatitude().radians);
        double south = mercatorY(sector.getMinLatitude().radians);
        for( int y = 0; y < size; y++ ) {
            // The latitude at the center of output row y, stepping linearly from the north edge.
            double lat = sector.getMaxLatitude().radians - (y + 0.5) * sector.getDeltaLatRadians() / size;
            // The share of the mercator span between the north edge and that latitude picks the
            // source row; the min keeps rounding at the south edge inside the image.
            int mercatorRow = Math.min(size - 1, (int) ((north - mercatorY(lat)) / (north - south) * size));
            // A whole row is copied, since longitude is linear in both images.
            image.setRGB(0, y, size, 1, mercatorImage.getRGB(0, mercatorRow, size, 1, null, 0, size), 0, size);
        }
        return image;
    }

    private static double mercatorY( double latRadians ) {
        // Mercator y in radians: 0 at the equator, growing without bound toward the poles.
        return Math.log(Math.tan(Math.PI / 4 + latRadians / 2));
    }

    /**
     * @return the center of the maps, or <code>null</code> if no map file could be read.
     */
    @Override
    public Coordinate getCenter() {
        if (mapsBounds == null) {
            return null;
        }
        LatLong center = mapsBounds.getCenterPoint();
        // JTS coordinates take x first, so longitude comes before latitude.
        return new Coordinate(center.longitude, center.latitude);
    }

    @Override
    public String toString() {
        return title;
    }
}
