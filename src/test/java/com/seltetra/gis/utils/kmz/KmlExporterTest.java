/*
 * Exports one start-of-tour event carrying a gas value and one plain GPS fix through KmlExporter
 * into a temporary directory. It then opens the resulting KMZ and checks its entry names and KML
 * text. With the events-only flag set, the plain fix must be left out, and the event's icon must
 * end up inside the archive with no loose files left behind.
 */
package com.seltetra.gis.utils.kmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;

public class KmlExporterTest {

    @Test
    public void eventPointsAreExportedAsKmzWithTheirIcon() throws Exception {
        File dir = Files.createTempDirectory("kmz").toFile();
        GpsPoints start = new GpsPoints();
        start.lon = 11.5;
        start.lat = 48.25;
        start.value1 = 12.34;
        start.eventColor = BaseEvents.DEBUT_TOURNEE.getColorInt();
        GpsPoints plain = new GpsPoints();
        plain.lon = 11.6;
        plain.lat = 48.3;
        plain.eventColor = BaseEvents.GPS_POINT.getColorInt();

        // Closing the exporter at the end of this block produces the archive that the checks below
        // open.
        try (KmlExporter exporter = new KmlExporter()) {
            exporter.init(new File(dir, "survey.kml"));
            exporter.addEventPoints(Arrays.asList(start, plain), 100, true);
        }

        // Although init was given survey.kml, the directory must end up holding only survey.kmz.
        assertEquals(Arrays.asList("survey.kmz"), Arrays.asList(dir.list())); // icons packed and removed
        try (ZipFile kmz = new ZipFile(new File(dir, "survey.kmz"))) {
            List<String> names = new ArrayList<>();
            kmz.stream().forEach(e -> names.add(e.getName()));
            assertEquals(Arrays.asList("kml.kml", "DEBUT_TOURNEE.png"), names);
            ZipEntry kmlEntry = kmz.getEntry("kml.kml");
            String kml = new String(kmz.getInputStream(kmlEntry).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(kml.contains("11.5,48.25"));
            // value1 of 12.34 is expected as "Gas: 12.3", rounded to one decimal.
            assertTrue(kml.contains("Gas: 12.3"));
            assertTrue(kml.contains("DEBUT_TOURNEE.png"));
            assertFalse(kml.contains("11.6,48.3")); // only events with onlyEvents
        }
    }
}
