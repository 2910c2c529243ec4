/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: the memory of a
 * LaserOne V3 (product code 0xAA), laid out as com.seltetra._411101laseronev3 reads it (addresses
 * from Laseronev3, the real-time record from LaserOneV3_RealTimeGps, the calibration table from
 * LaserOneV3Calibration). Clock, commands, laser, HC, flow, battery, temperature and log are the
 * LaserOne V2's, whose layout the V3 classes read alike.
 */
package stubs.serialdevice;

import java.time.LocalDateTime;

final class LaserOneV3Device extends LaserOneV2Device {

	static final int EEP_TAB_START = 0x1000, TAB_ROWS = 16;

	LaserOneV3Device(long serial) {
		super(serial);
		// calibration table (its frame's one sensor): rows of ADC value and concentration, floats
		// low byte first
		for (int row = 0; row < TAB_ROWS; row++) {
			putLE(EEPROM, EEP_TAB_START + row * 8, Float.floatToIntBits(500f * row), 4);
			putLE(EEPROM, EEP_TAB_START + row * 8 + 4, Float.floatToIntBits(row * row * 20f), 4);
		}
	}

	/**
	 * The real-time record from 0x8678: gas (filtered, relative) and counter, then the GPS record
	 * (binary time and date, status after the time) that the log keeps, low byte first.
	 */
	@Override
	protected void gps(Track.Fix fix, LocalDateTime now, long gasTenths, int flow, int event) {
		putLE(RAM, REAL_TIME, gasTenths, 4);
		putLE(RAM, REAL_TIME + 4, gasTenths, 4);
		putLE(RAM, REAL_TIME + 8, counter, 2);
		putLE(RAM, GPS, 1, 2); // report id
		putLE(RAM, GPS + 2, gasTenths, 4);
		put(RAM, GPS + 6, new byte[] { 1, 0, (byte) now.getHour(), (byte) now.getMinute(), (byte) now.getSecond(), 'A' });
		putLE(RAM, GPS + 12, Double.doubleToLongBits(Track.nmea(fix.lat)), 8);
		putAscii(RAM, GPS + 20, fix.lat >= 0 ? "N" : "S");
		putLE(RAM, GPS + 21, Double.doubleToLongBits(Track.nmea(fix.lon)), 8);
		putAscii(RAM, GPS + 29, fix.lon >= 0 ? "E" : "W");
		putLE(RAM, GPS + 30, Math.round(fix.knots * 10), 2);
		putLE(RAM, GPS + 32, flow, 2);
		// event, code, date
		put(RAM, GPS + 34, new byte[] { (byte) event, 0, (byte) now.getDayOfMonth(), (byte) now.getMonthValue(), (byte) (now.getYear() % 100) });
		putLE(RAM, GPS + 39, gasTenths, 4); // relative value
		putLE(RAM, GPS + 43, 9, 2); // satellites
		putLE(RAM, GPS + 45, 9, 2); // HDOP 0.9
		putLE(RAM, GPS + 47, Math.round(fix.course), 2); // whole degrees
		put(RAM, GPS + 49, new byte[] { 0, 1, alarm(gasTenths), 60 }); // absolute, alarm enabled, alarm, laser status
	}
}
