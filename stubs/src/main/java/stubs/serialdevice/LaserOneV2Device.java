/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: the memory of a
 * LaserOne V2 (product code 0xA7), laid out as com.seltetra._411101laseronev2 reads it (addresses
 * from Laseronev2, field offsets from Laseronev2_RealtimeGps, RealTimeLaser, Rtc and Parameters).
 */
package stubs.serialdevice;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

final class LaserOneV2Device extends SerialDevice {

	static final long CLOCK = 0x8000, LICENCE = 0x81A3, GPS = 0x8682, LASER = 0x86BA;
	static final int CLOCK_SIZE = 8, GPS_SIZE = 95, LASER_SIZE = 41;
	static final int EEP_SERIAL_NUMBER = 8, EEP_CALIB_DATE = 32, EEP_FLOW_MIN = 88, EEP_FLOW_MAX = 90, EEP_LOCALITA = 0x100;

	/** Seconds the instrument clock is ahead of the computer's; a clock write changes it. */
	private long clockOffset;
	private int counter;

	LaserOneV2Device(long serial) {
		super(serial);
		putBE(RAM, LICENCE, serial, 4);
		putBE(EEPROM, EEP_SERIAL_NUMBER, serial, 2);
		LocalDate calibrated = LocalDate.now().minusDays(30);
		put(EEPROM, EEP_CALIB_DATE, new byte[] { (byte) calibrated.getDayOfMonth(), (byte) calibrated.getMonthValue(),
				(byte) (calibrated.getYear() - 2000), 0 });
		putBE(EEPROM, EEP_FLOW_MIN, 30, 2);
		putBE(EEPROM, EEP_FLOW_MAX, 120, 2);
		putAscii(EEPROM, EEP_LOCALITA, "STAND-IN");
	}

	@Override
	protected void refresh(int space, long address, int length) {
		if (space != RAM)
			return;
		LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
		if (overlaps(address, length, CLOCK, CLOCK_SIZE)) {
			LocalDateTime c = LocalDateTime.now().plusSeconds(clockOffset);
			put(RAM, CLOCK, new byte[] { (byte) c.getDayOfMonth(), (byte) c.getMonthValue(), (byte) (c.getYear() - 2000),
					(byte) c.getHour(), (byte) c.getMinute(), (byte) c.getSecond() });
		}
		if (overlaps(address, length, GPS, GPS_SIZE) || overlaps(address, length, LASER, LASER_SIZE)) {
			counter++;
			Track.Fix fix = Track.at(System.currentTimeMillis());
			long gasTenths = Math.round(fix.methanePpm * 10);
			// Laseronev2_RealtimeGps: multi-byte values low byte first, times and dates as ASCII
			putLE(RAM, GPS, 1, 2); // report id
			putLE(RAM, GPS + 2, gasTenths, 4);
			put(RAM, GPS + 6, new byte[] { 1, 0 }); // GPS on, level (flags as numbers, as the real-time handler compares them)
			putAscii(RAM, GPS + 8, String.format(Locale.ROOT, "%02d%02d%02d", now.getHour(), now.getMinute(), now.getSecond()));
			putAscii(RAM, GPS + 14, "A");
			putLE(RAM, GPS + 15, Double.doubleToLongBits(Track.nmea(fix.lat)), 8);
			putAscii(RAM, GPS + 23, fix.lat >= 0 ? "N" : "S");
			putLE(RAM, GPS + 24, Double.doubleToLongBits(Track.nmea(fix.lon)), 8);
			putAscii(RAM, GPS + 32, fix.lon >= 0 ? "E" : "W");
			putLE(RAM, GPS + 33, Math.round(fix.knots * 10), 2);
			putLE(RAM, GPS + 35, 80 + counter % 5, 2); // flow
			put(RAM, GPS + 37, new byte[] { 0 }); // no event
			putLE(RAM, GPS + 38, counter, 2);
			putAscii(RAM, GPS + 40, String.format(Locale.ROOT, "%02d%02d%02d", now.getDayOfMonth(), now.getMonthValue(), now.getYear() % 100));
			put(RAM, GPS + 46, new byte[] { 0 }); // code
			putLE(RAM, GPS + 47, 9, 2); // satellites
			putLE(RAM, GPS + 49, 9, 2); // HDOP 0.9
			putLE(RAM, GPS + 51, Math.round(fix.course * 10), 2);
			put(RAM, GPS + 53, new byte[] { 0, 0, 0 }); // absolute, alarms off
			// RealTimeLaser, which the GPS record continues from offset 56
			put(RAM, LASER, new byte[] { (byte) counter, 2, 1, '1' });
			putLE(RAM, LASER + 4, serial, 4);
			put(RAM, LASER + 8, new byte[] { 0 });
			putLE(RAM, LASER + 9, gasTenths, 4);
			put(RAM, LASER + 13, new byte[] { (byte) (gasTenths % 100) });
			putLE(RAM, LASER + 14, gasTenths, 4); // read by the GPS record as relative value
			putLE(RAM, LASER + 18, gasTenths, 4); // and as interpolated value
			putLE(RAM, LASER + 22, gasTenths, 4);
			putLE(RAM, LASER + 26, 1200 + counter % 7, 4); // DC power
			putLE(RAM, LASER + 30, Math.round(215 + 10 * Math.sin(System.currentTimeMillis() / 60000.0)), 4); // tenths of C
			putLE(RAM, LASER + 34, gasTenths, 4);
			putLE(RAM, LASER + 39, 80 + counter % 5, 2);
		}
	}

	@Override
	protected void written(int space, long address, int length) {
		if (space == RAM && overlaps(address, length, CLOCK, 6)) {
			byte[] c = new byte[6];
			for (int i = 0; i < 6; i++)
				c[i] = (byte) getLE(RAM, CLOCK + i, 1);
			try {
				LocalDateTime set = LocalDateTime.of(2000 + c[2], c[1], c[0], c[3], c[4], c[5]);
				clockOffset = ChronoUnit.SECONDS.between(LocalDateTime.now(), set);
			} catch (RuntimeException e) {
				System.err.println("clock write ignored: not a date");
			}
		}
	}
}
