/*
 * Builds mapsforge .map files byte by byte in temporary files and hands them to
 * HuMapsforgeNwwLayer. readBounds must take the bounding box from the header and must refuse a
 * file without the magic text, and renderTile must draw a water way from a sub-file written by
 * hand. header and subFile produce the two parts of such a file. signed writes the variable-length
 * signed deltas used for way coordinates and returns each delta, so the caller can keep a running
 * position.
 */
package com.seltetra.gis.mappanel.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import gov.nasa.worldwind.geom.Sector;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Tile;
import org.mapsforge.core.util.LatLongUtils;

public class HuMapsforgeNwwLayerTest {

    @Test
    public void testBoundsAreReadFromTheMapHeader() throws Exception {
        File mapFile = File.createTempFile("test", ".map");
        mapFile.deleteOnExit();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(mapFile))) {
            out.writeBytes("mapsforge binary OSM");
            out.writeInt(70); // header size
            out.writeInt(5); // file version
            out.writeLong(123456L); // file size
            out.writeLong(1500000000000L); // creation date
            // Bounds are int microdegrees: 46000000 / 1e6 = 46.0 and 11750000 / 1e6 = 11.75, the
            // values asserted below.
            out.writeInt(46000000); // min lat
            out.writeInt(11000000); // min lon
            out.writeInt(46500000); // max lat
            out.writeInt(11750000); // max lon
        }
        BoundingBox bounds = HuMapsforgeNwwLayer.readBounds(mapFile);
        assertEquals(46.0, bounds.minLatitude, 1E-9);
        assertEquals(11.0, bounds.minLongitude, 1E-9);
        assertEquals(46.5, bounds.maxLatitude, 1E-9);
        assertEquals(11.75, bounds.maxLongitude, 1E-9);
    }

    @Test(expected = IOException.class)
    public void testOtherFilesAreRefused() throws Exception {
        File otherFile = File.createTempFile("test", ".map");
        otherFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(otherFile)) {
            // The text lacks the "mapsforge binary OSM" magic, so readBounds must throw
            // IOException.
            out.write("not a map file at all, only some text".getBytes("US-ASCII"));
        }
        HuMapsforgeNwwLayer.readBounds(otherFile);
    }

    @Test
    public void testTileIsDrawnFromTheMapFile() throws Exception {
        // a map of one zoom 14 tile holding a lake over its western half
        Tile tile = new Tile(8692, 5871, (byte) 14, 256);
        BoundingBox box = tile.getBoundingBox();
        // The map bounds are the tile shrunk by 1e-4 degrees on each side, so they lie wholly
        // inside the tile.
        BoundingBox mapBox = new BoundingBox(box.minLatitude + 1E-4, box.minLongitude + 1E-4, box.maxLatitude - 1E-4,
                box.maxLongitude - 1E-4);
        File mapFile = File.createTempFile("test", ".map");
        mapFile.deleteOnExit();
        // Five lat/lon pairs make a closed ring: the north-west corner, the south-west corner, the
        // south edge at the centre longitude, the north edge at the centre longitude, and back to
        // the north-west corner. This covers the western half of the tile.
        byte[] subFile = subFile(box, new double[]{box.maxLatitude, box.minLongitude, box.minLatitude, box.minLongitude,
                box.minLatitude, box.getCenterPoint().longitude, box.maxLatitude, box.getCenterPoint().longitude,
                box.maxLatitude, box.minLongitude});
        // The header is built once with zero sizes only to learn its length, which doesn't change
        // because both sizes are fixed-width longs. The second build then gets file size
        // headerLength + subFile.length and sub-file start headerLength.
        int headerLength = header(mapBox, 0, 0).length;
        try (FileOutputStream out = new FileOutputStream(mapFile)) {
            out.write(header(mapBox, headerLength + subFile.length, headerLength));
            out.write(subFile);
        }

        HuMapsforgeNwwLayer layer = new HuMapsforgeNwwLayer("osm", new File[]{mapFile}, 256, null, null);
        // The row is passed flipped from the bottom: (1 << 14) - 1 - 5871 = 16383 - 5871 = 10512.
        BufferedImage image = layer.renderTile(tile.tileX, (1 << 14) - 1 - tile.tileY, 11,
                Sector.fromDegrees(box.minLatitude, box.maxLatitude, box.minLongitude, box.maxLongitude));
        // Both pixels sit on the middle row, 128: x = 5 falls in the western half inside the water
        // ring and x = 250 in the eastern half outside it. They must differ.
        assertNotEquals("the lake is drawn", image.getRGB(250, 128), image.getRGB(5, 128));
    }

    private static byte[] header( BoundingBox box, long fileSize, long subFileStart ) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Fields after the magic and the length prefix, gathered in a buffer first so their byte
        // count is known before it is written.
        out.writeInt(5); // file version
        out.writeLong(fileSize);
        out.writeLong(1500000000000L); // creation date
        // Bounds go in as int microdegrees, in the order minimum latitude, minimum longitude,
        // maximum latitude, maximum longitude, matching the layout readBounds is tested on.
        for( double value : new double[]{box.minLatitude, box.minLongitude, box.maxLatitude, box.maxLongitude} ) {
            out.writeInt(LatLongUtils.degreesToMicrodegrees(value));
        }
        out.writeShort(256); // tile size
        out.write(8);
        out.writeBytes("Mercator");
        out.write(0); // no optional fields
        out.writeShort(0); // poi tags
        out.writeShort(1); // way tags
        out.write(13);
        out.writeBytes("natural=water");
        out.write(new byte[]{1, 14, 0, 21}); // one sub-file: base zoom 14, zooms 0-21
        out.writeLong(subFileStart);
        // The sub-file's length is whatever follows its start, so the sub-file must be the last
        // thing in the file.
        out.writeLong(fileSize - subFileStart);
        byte[] header = bytes.toByteArray();
        // A new buffer holds the final header: the magic text, the body length as an int, then the
        // body.
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeBytes("mapsforge binary OSM");
        out.writeInt(header.length);
        out.write(header);
        return bytes.toByteArray();
    }

    /** One tile: index entry, zoom table, then the way as in the map file format. */
    private static byte[] subFile( BoundingBox box, double[] latLons ) throws IOException {
        ByteArrayOutputStream way = new ByteArrayOutputStream();
        // The last byte is the node count, 10 / 2 = 5 for the ring above.
        way.write(new byte[]{-1, -1, 5 << 4 | 1, 0, 0, 1, (byte) (latLons.length / 2)});
        // Deltas start from the tile's north-west corner in microdegrees. The first ring point is
        // that corner, so its two deltas are 0.
        int lat = LatLongUtils.degreesToMicrodegrees(box.maxLatitude);
        int lon = LatLongUtils.degreesToMicrodegrees(box.minLongitude);
        for( int i = 0; i < latLons.length; i += 2 ) {
            // Each coordinate is written as the difference from the previous one, and adding
            // signed's return value moves the running position on to this point.
            lat += signed(way, LatLongUtils.degreesToMicrodegrees(latLons[i]) - lat);
            lon += signed(way, LatLongUtils.degreesToMicrodegrees(latLons[i + 1]) - lon);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0, 0, 0, 0, 5, 0, 1});
        out.write(new byte[2 * 21]);
        // The way's size is written as a single byte, which stays valid as a variable-length
        // number only while the way is under 128 bytes.
        out.write(new byte[]{0, (byte) way.size()});
        way.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Writes |value| in little-endian 7-bit groups with 0x80 as the continuation bit; the last
     * byte holds 6 bits plus 0x40 for a negative sign. For example, -100 becomes 100 & 0x7f | 0x80
     * = 0xE4, then rest 0 | 0x40 = 0x40.
     */
    private static int signed( ByteArrayOutputStream out, int value ) {
        int rest = Math.abs(value);
        for( ; rest > 0x3f; rest >>= 7 ) {
            out.write(rest & 0x7f | 0x80);
        }
        out.write(rest | (value < 0 ? 0x40 : 0));
        return value;
    }
}
