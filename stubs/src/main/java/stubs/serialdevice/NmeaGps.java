/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: a GPS receiver
 * sending a GGA and an RMC sentence each second along the stand-in track, as the project's
 * NmeaProtocol and NmeaGpsPoint read them.
 */
package stubs.serialdevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;

final class NmeaGps {

	private NmeaGps() {
	}

	/** Adds '$', '*' and the xor checksum of the characters between them, in two hex digits. */
	static String sentence(String body) {
		int x = 0;
		for (char c : body.toCharArray())
			x ^= c;
		return String.format(Locale.ROOT, "$%s*%02X\r\n", body, x);
	}

	/** The GGA and RMC sentences of the fix at a time. */
	static String fix(long millis) {
		Track.Fix f = Track.at(millis);
		ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC);
		String time = String.format(Locale.ROOT, "%02d%02d%02d.%02d", t.getHour(), t.getMinute(), t.getSecond(), t.getNano() / 10000000);
		String lat = String.format(Locale.ROOT, "%09.4f,%s", Track.nmea(f.lat), f.lat >= 0 ? "N" : "S");
		String lon = String.format(Locale.ROOT, "%010.4f,%s", Track.nmea(f.lon), f.lon >= 0 ? "E" : "W");
		String date = String.format(Locale.ROOT, "%02d%02d%02d", t.getDayOfMonth(), t.getMonthValue(), t.getYear() % 100);
		// Fix quality 1, nine satellites, HDOP 0.9 and both heights are fixed here, where a
		// receiver reports them for each fix.
		return sentence("GPGGA," + time + "," + lat + "," + lon + ",1,09,0.9,52.0,M,46.0,M,,")
				+ sentence(String.format(Locale.ROOT, "GPRMC,%s,A,%s,%s,%.2f,%.1f,%s,,,A", time, lat, lon, f.knots, f.course, date));
	}

	/** Sends a fix each second until the port closes; what the program sends is read and ignored. */
	static void stream(InputStream in, OutputStream out) throws IOException, InterruptedException {
		Thread drain = new Thread(() -> {
			try {
				while (in.read(new byte[256]) >= 0)
					;
			} catch (IOException e) {
				// port closed
			}
		}, "gps stand-in input");
		drain.setDaemon(true);
		drain.start();
		while (true) {
			out.write(fix(System.currentTimeMillis()).getBytes(StandardCharsets.US_ASCII));
			out.flush();
			Thread.sleep(1000);
		}
	}
}
