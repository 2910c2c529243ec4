/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: the walk the
 * stand-in instruments report, a circle of 120 m walked at 5 km/h, with a gas leak on it.
 */
package stubs.serialdevice;

public final class Track {

	static final double LAT0 = 44.4940, LON0 = 11.3430, RADIUS_M = 120, SPEED_MS = 1.4;
	private static final double M_PER_DEG = 111320;

	private Track() {
	}

	public static final class Fix {
		public double lat, lon, knots, course, methanePpm;
	}

	/** Position, speed, course and methane concentration at a time, in milliseconds since 1970. */
	public static Fix at(long millis) {
		double angle = SPEED_MS * (millis / 1000.0) / RADIUS_M;
		Fix f = new Fix();
		double north = RADIUS_M * Math.cos(angle), east = RADIUS_M * Math.sin(angle);
		f.lat = LAT0 + north / M_PER_DEG;
		f.lon = LON0 + east / (M_PER_DEG * Math.cos(Math.toRadians(LAT0)));
		f.knots = SPEED_MS * 3.6 / 1.852;
		// walking clockwise, the heading is 90 degrees ahead of the bearing from the centre
		f.course = (Math.toDegrees(angle) + 90) % 360;
		// leak at the northernmost point of the circle: 2 ppm background plus a plume 15 m wide
		double fromLeak = 2 * RADIUS_M * Math.sin(angle / 2);
		f.methanePpm = 2 + 0.5 * Math.sin(millis / 3000.0) + 400 * Math.exp(-(fromLeak / 15) * (fromLeak / 15));
		return f;
	}

	/** Degrees as NMEA ddmm.mmmm (or dddmm.mmmm), without sign. */
	static double nmea(double degrees) {
		double a = Math.abs(degrees), d = Math.floor(a);
		return d * 100 + (a - d) * 60;
	}
}
