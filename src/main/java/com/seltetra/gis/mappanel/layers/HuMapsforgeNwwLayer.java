package com.seltetra.gis.mappanel.layers;

import com.seltetra.gis.utils.FileUtilities;
import com.vividsolutions.jts.geom.Coordinate;

import gov.nasa.worldwind.layers.mercator.BasicMercatorTiledImageLayer;
import gov.nasa.worldwind.layers.mercator.MercatorTextureTile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.jgrasstools.nww.layers.defaults.NwwLayer;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.util.LatLongUtils;

/**
 * Layer of mapsforge offline map files (.map). The bounds of the maps are read from the headers of
 * the files. Drawing the map data needs the mapsforge map reader and renderer, which are not among
 * the libraries of the program: the layer shows the tiles it finds already drawn in the WorldWind
 * file store and never downloads anything.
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

    /**
     * @param title the layer title.
     * @param mapFiles the mapsforge map files.
     * @param tileSize the tile size in pixels.
     * @param tilesCacheName the name of the tiles folder in the file store, if <code>null</code>
     *        mapsforge/TITLE-STYLE-tiles is used.
     * @param xmlStyleFile the render theme of the tiles, <code>null</code> for the default one.
     */
    public HuMapsforgeNwwLayer( String title, File[] mapFiles, Integer tileSize, String tilesCacheName, File xmlStyleFile ) {
        super(RasterizedShapefilesFolderNwwLayer.makeLevels(tilesCacheName != null ? tilesCacheName : "mapsforge/" + title + "-"
                + (xmlStyleFile != null ? FileUtilities.getNameWithoutExtention(xmlStyleFile) : "default") + "-tiles", tileSize));
        this.title = title;
        for( File mapFile : mapFiles ) {
            try {
                BoundingBox bounds = readBounds(mapFile);
                mapsBounds = mapsBounds == null ? bounds : mapsBounds.extendBoundingBox(bounds);
            } catch (IOException e) {
                // a file that is not a map file does not count
                e.printStackTrace();
            }
        }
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
            in.readFully(magic);
            if (!MAGIC.equals(new String(magic, "US-ASCII"))) {
                throw new IOException("Not a mapsforge map file: " + mapFile);
            }
            in.skipBytes(BOUNDINGBOX_OFFSET - MAGIC.length());
            double minLat = LatLongUtils.microdegreesToDegrees(in.readInt());
            double minLon = LatLongUtils.microdegreesToDegrees(in.readInt());
            double maxLat = LatLongUtils.microdegreesToDegrees(in.readInt());
            double maxLon = LatLongUtils.microdegreesToDegrees(in.readInt());
            return new BoundingBox(minLat, minLon, maxLat, maxLon);
        }
    }

    /**
     * Called for the tiles that are not in the file store: they cannot be drawn here and are marked
     * absent, nothing is downloaded.
     */
    @Override
    protected void downloadTexture( MercatorTextureTile tile ) {
        getLevels().markResourceAbsent(tile);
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
        return new Coordinate(center.longitude, center.latitude);
    }

    @Override
    public String toString() {
        return title;
    }
}
