/*
 * Builds NmeaGpsCorrectedPoint from GGA, RMC and optional GST sentences and checks each parsed
 * field, along with the public patterns pGGA, pRMC and pGST matching their own sentence types. One
 * test uses a valid north-east fix with GST; the other uses a void south-west fix without GST.
 */
package com.seltetra.gis.utils.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class NmeaGpsCorrectedPointTest {

    private static final String GGA = "$GPGGA,123519.50,4807.038,N,01131.000,E,2,08,0.9,545.4,M,46.9,M,,*47";
    private static final String RMC = "$GPRMC,123519.50,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A";

    @Test
    public void parsesGgaRmcAndGstIntoAFix() {
        String gst = "$GPGST,123519.50,0.006,0.023,0.020,273.6,0.3,0.4,0.7*6C";
        assertTrue(NmeaGpsCorrectedPoint.pGST.matcher(gst).find());

        NmeaGpsCorrectedPoint point = new NmeaGpsCorrectedPoint(GGA, RMC, gst);

        // The ddmm.mmm field 4807.038 gives 48 + 7.038 / 60 = 48.1173.
        assertEquals(48.1173, point.latitude, 1e-9);
        assertEquals(11.0 + 31.0 / 60.0, point.longitude, 1e-9);
        assertEquals(2, point.fixQuality);
        assertEquals(8, (int) point.sat);
        assertEquals(0.9, point.hdop, 1e-9);
        assertEquals(545.4, point.altitude, 1e-9);
        // 22.4 knots × 1.852 = 41.4848 km/h.
        assertEquals(22.4 * 1.852, point.speed, 1e-9); // knots to km/h
        assertEquals(84.4, point.angle, 1e-9);
        // Magnetic variation "003.1,W" comes out negative as -3.1.
        assertEquals(-3.1, point.mag_var, 1e-9);
        assertTrue(point.isValid);
        // Date 230394 is day, month, year, and the time 123519.50 keeps its fraction as 500 ms.
        assertEquals(new DateTime(1994, 3, 23, 12, 35, 19, 500, DateTimeZone.UTC).getMillis(), point.utcDateTime.getMillis());
        // Horizontal error comes from the GST latitude and longitude deviations, 0.3 and 0.4.
        assertEquals(0.5, point.errHoriz, 1e-9); // sqrt(0.3^2 + 0.4^2)
    }

    @Test
    public void southWestVoidFixWithoutGst() {
        String gga = "$GNGGA,000001,3345.000,S,07030.000,W,0,00,,,M,,M,,*00";
        String rmc = "$GNRMC,000001,V,3345.000,S,07030.000,W,,,010120,,*00";
        assertTrue(NmeaGpsCorrectedPoint.pGGA.matcher(gga).find());
        assertTrue(NmeaGpsCorrectedPoint.pRMC.matcher(rmc).find());
        assertFalse(NmeaGpsCorrectedPoint.pRMC.matcher(gga).find());

        NmeaGpsCorrectedPoint point = new NmeaGpsCorrectedPoint(gga, rmc, null);

        // 3345.000 S gives -(33 + 45/60) = -33.75, and 07030.000 W gives -(70 + 30/60) = -70.5.
        assertEquals(-33.75, point.latitude, 1e-9);
        assertEquals(-70.5, point.longitude, 1e-9);
        // RMC status V marks the fix invalid, and GGA quality 0 is kept as it stands.
        assertFalse(point.isValid);
        assertEquals(0, point.fixQuality);
        // Without a GST sentence, errHoriz stays at -1.
        assertEquals(-1, point.errHoriz, 0);
    }
}
