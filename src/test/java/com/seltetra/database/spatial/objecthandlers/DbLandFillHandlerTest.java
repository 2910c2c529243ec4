/*
 * Stores two landfills, one with a colour and one without. It then finds them by envelope, name
 * and code, and changes a colour.
 */
package com.seltetra.database.spatial.objecthandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objects.LandFill;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class DbLandFillHandlerTest {

    private static LandFill landFill(String name, String code, Integer color, String wkt) throws Exception {
        LandFill lf = new LandFill();
        lf.name = name;
        lf.code = code;
        // color is an Integer, so null stands for no colour and is read back as null.
        lf.color = color;
        lf.the_geom = (MultiPolygon) new WKTReader().read(wkt);
        return lf;
    }

    @Test
    public void storesAndFindsLandfills() throws Exception {
        File file = File.createTempFile("landfill", ".sqlite");
        file.delete();
        try (SeltetraDbLandfill db = new SeltetraDbLandfill()) {
            db.open(file.getAbsolutePath());
            DbLandFillHandler handler = new DbLandFillHandler(db);
            handler.insert(landFill("North", "N1", 0xFF0000, "MULTIPOLYGON(((11 46, 11.01 46, 11.01 46.01, 11 46.01, 11 46)))"));
            handler.insert(landFill("South", "S1", null, "MULTIPOLYGON(((12 45, 12.01 45, 12.01 45.01, 12 45.01, 12 45)))"));

            // The envelope starts at 11.005, 46.005, inside North's square of 11 to 11.01, so it
            // overlaps North without containing it and still returns it. South, near 12, 45, is
            // not returned.
            List<LandFill> in = handler.getLandFillIn(new Envelope(11.005, 11.02, 46.005, 46.02), null);
            assertEquals(1, in.size());
            assertEquals("N1", in.get(0).code);
            assertEquals(Integer.valueOf(0xFF0000), in.get(0).color);

            LandFill south = handler.getLandFieldByName("South");
            assertEquals("S1", south.code);
            assertNull(south.color);
            // The update is by id and is then checked through a lookup by code.
            handler.updateLandfillColor(south.id, 0x00FF00);
            assertEquals(Integer.valueOf(0x00FF00), handler.getLandFieldByCode("S1").color);
            // Both rows remain after the colour change.
            assertEquals(2, handler.getList().size());
        } finally {
            file.delete();
        }
    }
}
