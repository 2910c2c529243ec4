/*
 * Draws two image mosaics, a large one and a small one, into one World Wind Mercator tiled image
 * layer. A shared GeoTools renderer, built once by getRenderer, holds both mosaics. makeLevels
 * wraps that renderer in a LevelSet whose tile URL builder paints each requested tile's sector
 * into a PNG. The PNG is stored under the cache root as
 * imagemosaics/<large>_<small>-tiles/<zoom>/<x>/<y>.png, and a file URL to it is handed back to
 * World Wind. All tile requests take the renderer's lock, so painting and file writing run one
 * tile at a time. The constructor also stores the centre of the union of both files' envelopes, in
 * WGS84, for getCenter.
 */
package com.seltetra.gis.mappanel.layers;

import com.vividsolutions.jts.geom.Coordinate;

import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.mercator.MercatorSector;
import gov.nasa.worldwind.util.LevelSet;
import gov.nasa.worldwind.util.Tile;
import gov.nasa.worldwind.util.TileUrlBuilder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.geotools.coverage.grid.io.GridCoverage2DReader;
import org.geotools.gce.imagemosaic.ImageMosaicReader;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.GridReaderLayer;
import org.geotools.map.MapContent;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.renderer.GTRenderer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.RasterSymbolizer;
import org.geotools.styling.SLD;
import org.geotools.styling.Style;
import org.geotools.styling.Symbolizer;
import org.jgrasstools.gears.io.vectorreader.OmsVectorReader;
import org.jgrasstools.gears.utils.CrsUtilities;
import org.jgrasstools.gears.utils.SldUtilities;
import org.jgrasstools.gears.utils.files.FileUtilities;
import org.jgrasstools.nww.layers.defaults.NwwLayer;
import org.jgrasstools.nww.layers.defaults.raster.BasicMercatorTiledImageLayer;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.cache.CacheUtils;
import org.opengis.parameter.GeneralParameterValue;

/**
 * A very smart NwwLayer that handles non-regular CTR maps.
 */
@SuppressWarnings("nls")
public class DoubleCtrNwwLayer extends BasicMercatorTiledImageLayer implements NwwLayer {

    /**
     * Replaced in the constructor by the two file names without extension, joined by a slash,
     * which toString returns.
     */
    private String layerName = "unknown layer";
    /**
     * Default and minimum tile edge in pixels: a null or smaller requested size is raised to this
     * value in makeLevels.
     */
    private final static int TILESIZE = 256;
    private Coordinate centerCoordinate;
    /**
     * White with alpha 0, used to fill a fully transparent tile-sized image.
     */
    private final static Color transpColor = new Color(Color.WHITE.getRed(), Color.WHITE.getGreen(), Color.WHITE.getBlue(),
            0);

    /**
     * When gp is null, the mosaic layers are built without read parameters; envelope reading and
     * reprojection errors propagate as checked exceptions.
     */
    public DoubleCtrNwwLayer( File largeCtrShpFile, File smallCtrShpFile, Integer tileSize, GeneralParameterValue[] gp )
            throws Exception {
        // The renderer and level set must exist before super runs, so both are built in static
        // helpers, and getRenderer turns its checked failures into RuntimeException.
        super(makeLevels(largeCtrShpFile, smallCtrShpFile, getRenderer(largeCtrShpFile, smallCtrShpFile, gp), tileSize));

        String largeName = FileUtilities.getNameWithoutExtention(largeCtrShpFile);
        String smallName = FileUtilities.getNameWithoutExtention(smallCtrShpFile);

        layerName = largeName + "/" + smallName;

        ReferencedEnvelope envelope = OmsVectorReader.readEnvelope(largeCtrShpFile.getAbsolutePath());
        // The second argument asks for a lenient transform, so reprojection is allowed to go ahead
        // even when a datum shift is not available.
        ReferencedEnvelope envelopeLL = envelope.transform(DefaultGeographicCRS.WGS84, true);

        ReferencedEnvelope envelope2 = OmsVectorReader.readEnvelope(smallCtrShpFile.getAbsolutePath());
        ReferencedEnvelope envelopeLL2 = envelope2.transform(DefaultGeographicCRS.WGS84, true);

        // Example: large spans longitude 10 to 12 and small 11 to 13, so the union spans 10 to 13
        // and centerX becomes 11.5.
        envelopeLL.expandToInclude(envelopeLL2);

        double w = envelopeLL.getMinX();
        double s = envelopeLL.getMinY();
        double e = envelopeLL.getMaxX();
        double n = envelopeLL.getMaxY();
        double centerX = w + (e - w) / 2.0;
        double centerY = s + (n - s) / 2.0;
        centerCoordinate = new Coordinate(centerX, centerY);

        // Lets the alpha-0 pixels produced by makeColorTransparent show the layers beneath.
        setUseTransparentTextures(true);
    }

    /**
     * Both mosaics share one default raster style; the large one is added first, so where the two
     * overlap the small one is painted over it.
     */
    private static GTRenderer getRenderer( File largeCtrFile, File smallCtrFile, GeneralParameterValue[] gp ) {
        MapContent mapContent = new MapContent();
        try {
            RasterSymbolizer sym = SldUtilities.sf.getDefaultRasterSymbolizer();
            Style style = SLD.wrapSymbolizers(new Symbolizer[]{sym});

            ImageMosaicReader largeReader = new ImageMosaicReader(largeCtrFile);
            ImageMosaicReader smallReader = new ImageMosaicReader(smallCtrFile);

            addLayer(largeReader, gp, mapContent, style);
            addLayer(smallReader, gp, mapContent, style);

            // The tile builder passes lat/lon envelopes, so the viewport must be in WGS84 for
            // those bounds to mean degrees.
            mapContent.getViewport().setCoordinateReferenceSystem(CrsUtilities.WGS84);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        GTRenderer renderer = new StreamingRenderer();
        renderer.setMapContent(mapContent);

        return renderer;
    }

    /**
     * A null gp selects the two-argument GridReaderLayer constructor; otherwise the parameters are
     * passed on to the reader layer.
     */
    private static void addLayer( GridCoverage2DReader coverageTilesReader, GeneralParameterValue[] gp,
            MapContent mapContent, Style style ) {
        GridReaderLayer layer;
        if (gp == null)
            layer = new GridReaderLayer(coverageTilesReader, style);
        else
            layer = new GridReaderLayer(coverageTilesReader, style, gp);
        mapContent.addLayer(layer);
    }

    private static LevelSet makeLevels( File largeCtrFile, File smallCtrFile, GTRenderer renderer, Integer tileSize )
            throws MalformedURLException {
        AVList params = new AVListImpl();
        // Example: 128 or null becomes 256, while 512 is kept.
        if (tileSize == null || tileSize < TILESIZE) {
            tileSize = TILESIZE;
        }
        // Copied to a final local so the anonymous TileUrlBuilder below can capture it.
        final int finalTileSize = tileSize;
        Rectangle imageBounds = new Rectangle(0, 0, finalTileSize, finalTileSize);
        BufferedImage emptyImage = new BufferedImage(imageBounds.width, imageBounds.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gr = emptyImage.createGraphics();
        gr.setPaint(transpColor);
        gr.fill(imageBounds);
        gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        gr.dispose();

        String largeName = FileUtilities.getNameWithoutExtention(largeCtrFile);
        String smallName = FileUtilities.getNameWithoutExtention(smallCtrFile);

        String tilesPart = "-tiles";

        // Example: files north.shp and south.shp give imagemosaics/north_south-tiles, so each file
        // pair gets its own tile cache.
        final String cacheRelativePath = "imagemosaics/" + largeName + "_" + smallName + tilesPart;
        String urlString = largeCtrFile.toURI().toURL().toExternalForm();
        params.setValue("gov.nasa.worldwind.avkey.URL", urlString);
        params.setValue("gov.nasa.worldwind.avkey.TileWidthKey", finalTileSize);
        params.setValue("gov.nasa.worldwind.avkey.TileHeightKey", finalTileSize);
        params.setValue("gov.nasa.worldwind.avkey.DataCacheNameKey", cacheRelativePath);
        params.setValue("gov.nasa.worldwind.avkey.ServiceURLKey", "*");
        params.setValue("gov.nasa.worldwind.avkey.DatasetNameKey", "*");
        final String imageFormat = "png";
        // Must match imageFormat, which is the format the builder writes and the extension it uses
        // for tile files.
        params.setValue("gov.nasa.worldwind.avkey.FormatSuffixKey", ".png"); //$NON-NLS-1$

        // Twenty-two levels, none skipped as empty, so the builder is asked for tiles from level 0
        // upward.
        params.setValue("gov.nasa.worldwind.avkey.NumLevels", 22);
        params.setValue("gov.nasa.worldwind.avkey.NumEmptyLevels", 0);
        // Level-zero tiles span 22.5 degrees of latitude by 45 degrees of longitude, which gives 8
        // columns around the globe.
        params.setValue("gov.nasa.worldwind.avkey.LevelZeroTileDelta",
                new LatLon(Angle.fromDegrees(22.5), Angle.fromDegrees(45.0)));
        params.setValue("gov.nasa.worldwind.avKey.Sector", new MercatorSector(-1, 1, Angle.NEG180, Angle.POS180));

        File cacheRoot = CacheUtils.getCacheRoot();
        // Created up front so the builder only needs to add the zoom and column subfolders.
        final File cacheFolder = new File(cacheRoot, cacheRelativePath);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        // Tiles are rendered on demand: each URL request paints, converts and caches the tile,
        // then returns a file URL instead of a remote address.
        params.setValue("gov.nasa.worldwind.avkey.TileURLBuilder", new TileUrlBuilder(){
            
            @Override
            public java.net.URL getURL( Tile tile, String altImageFormat ) throws MalformedURLException {
                // Level 0 has 8 columns of 45 degrees, as does slippy-map zoom 3 (2^3 = 8), so
                // adding 3 aligns World Wind levels with zoom numbers.
                int zoom = tile.getLevelNumber() + 3;
                Sector sector = tile.getSector();
                double north = sector.getMaxLatitude().degrees;
                double south = sector.getMinLatitude().degrees;
                double east = sector.getMaxLongitude().degrees;
                double west = sector.getMinLongitude().degrees;

                // The tile's centre is used rather than a corner, so the point lies inside the
                // tile and not on an edge shared with a neighbour.
                double centerX = west + (east - west) / 2.0;
                double centerY = south + (north - south) / 2.0;
                int[] tileNumber = NwwUtilities.getTileNumber(centerY, centerX, zoom);
                int x = tileNumber[0];
                int y = tileNumber[1];

                Rectangle imageBounds = new Rectangle(0, 0, finalTileSize, finalTileSize);
                BufferedImage image = new BufferedImage(imageBounds.width, imageBounds.height, BufferedImage.TYPE_INT_ARGB);

                Graphics2D gr = image.createGraphics();
                gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                try {
                    // One renderer serves every tile request, so painting, conversion and writing
                    // are serialised; this also stops two requests from writing the same file
                    // together.
                    synchronized (renderer) {
                        renderer.paint(gr, imageBounds, new ReferencedEnvelope(west, east, south, north,
                                DefaultGeographicCRS.WGS84));
                        // Drawing is finished here, and the image is then rebuilt with white
                        // turned transparent.
                        gr.dispose();

                        image = makeColorTransparent(image);

                        File tileImageFolderFile = new File(cacheFolder, zoom + File.separator + x);
                        if (!tileImageFolderFile.exists()) {
                            tileImageFolderFile.mkdirs();
                        }

                        File imgFile = new File(tileImageFolderFile, y + ".png");
                        // An existing file is kept and the freshly rendered image is dropped, so a
                        // changed mosaic shows only once its cached tiles are removed.
                        if (!imgFile.exists()) {
                            ImageIO.write(image, imageFormat, imgFile);
                        }
                        return imgFile.toURI().toURL();
                    }
                } catch (IOException e) {
                    // On a write failure the trace is printed and null is returned in place of a
                    // URL.
                    e.printStackTrace();
                }
                return null;
            }

        });

        return new LevelSet(params);
    }

    /**
     * This is a little patch to create transparent tiles.
     * 
     * @param bufferedImageToProcess
     * @return the converted image.
     */
    public static BufferedImage makeColorTransparent( BufferedImage bufferedImageToProcess ) {
        ImageFilter filter = new RGBImageFilter(){
            // the color we are looking for... Alpha bits are set to opaque
            public int markerRGB = Color.WHITE.getRGB() | 0xFF000000;

            public final int filterRGB( int x, int y, int rgb ) {
                // ORing in 0xFF000000 ignores the alpha byte when comparing, so only the RGB part
                // must be pure white: 0xFFFFFFFF becomes 0x00FFFFFF, while 0xFFFEFFFF is returned
                // unchanged.
                if ((rgb | 0xFF000000) == markerRGB) {
                    // Mark the alpha bits as zero - transparent
                    return 0x00FFFFFF & rgb;
                } else {
                    // nothing to do
                    return rgb;
                }
            }
        };
        ImageProducer ip = new FilteredImageSource(bufferedImageToProcess.getSource(), filter);
        Image image = Toolkit.getDefaultToolkit().createImage(ip);

        // The filtered image is drawn into a new ARGB BufferedImage so that callers get a
        // BufferedImage with alpha kept.
        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(image, 0, 0, null);
        g2.dispose();

        return bufferedImage;
    }

    /**
     * Returns true only if every pixel's ARGB equals opaque black, scanning column by column. It
     * prints the first pixel that differs and prints a newline after each fully black column. An
     * image of zero width returns true.
     */
    protected static boolean isAllBlack( BufferedImage image ) {
        int xmin = image.getMinX();
        int ymin = image.getMinY();
        int ymax = ymin + image.getHeight();
        int xmax = xmin + image.getWidth();
        for( int i = xmin; i < xmax; i++ ) {
            for( int j = ymin; j < ymax; j++ ) {
                int pixel = image.getRGB(i, j);
                if (pixel != Color.black.getRGB()) {
                    System.out.print(pixel);
                    return false;
                }
            }
            System.out.println();
        }
        return true;
    }

    public String toString() {
        return layerName;
    }

    /**
     * The centre of the union of both envelopes, fixed when the layer is built.
     */
    public Coordinate getCenter() {
        return centerCoordinate;
    }

}
