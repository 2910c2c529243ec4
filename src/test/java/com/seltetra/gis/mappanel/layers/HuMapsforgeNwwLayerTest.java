package com.seltetra.gis.mappanel.layers;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.mapsforge.core.model.BoundingBox;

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
            out.write("not a map file at all, only some text".getBytes("US-ASCII"));
        }
        HuMapsforgeNwwLayer.readBounds(otherFile);
    }
}
