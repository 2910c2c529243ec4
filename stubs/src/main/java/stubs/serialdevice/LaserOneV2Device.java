/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: the memory of a
 * LaserOne V2 (product code 0xA7), laid out as com.seltetra._411101laseronev2 reads it (addresses
 * from Laseronev2, field offsets from Laseronev2_RealtimeGps, RealTimeLaser, Rtc, Parameters, Flow,
 * Battery, Temperature and Laseronev2_RealTimeHc; commands, alarm threshold and log as the program's
 * RtcFrame, AlarmThresholdSuperFrame, clean-memory frame and DownloadSessionFrame use them).
 * Before the walk it plays the tests an operator runs on the instrument, with their events in the
 * GPS record's event byte, as Geotech_DataAggregatorSessionsNavigator reads them for the report.
 */
package stubs.serialdevice;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

class LaserOneV2Device extends SerialDevice {

	static final long CLOCK = 0x8000, COMMAND = 0x8006, LICENCE = 0x81A3, HC = 0x81E3, FLOW = 0x8402, BATTERY = 0x8502,
			REAL_TIME = 0x8678, GPS = 0x8682, LASER = 0x86BA, TEMPERATURE = 0x87BA;
	static final int CLOCK_SIZE = 8, LASER_SIZE = 41, BLOCK_SIZE = 20, HC_SIZE = 128;
	static final int EEP_SERIAL_NUMBER = 8, EEP_CALIB_DATE = 32, EEP_FLOW_MIN = 88, EEP_FLOW_MAX = 90, EEP_LOCALITA = 0x100;
	/** Alarm threshold in tenths of ppm: where AlarmThresholdSuperFrame reads it (EEP_PROCESS + 128 + 56). */
	static final int EEP_ALARM = 0x300 + 128 + 56, EEP_GPS_LOGACTIVE = 0xF28, EEP_GPS_LOGPAGE = 0xF2C;
	/** Log: 56-byte GPS records, 8 a page at 56, 112 … 448 of the 1024-byte page, as DownloadSessionFrame reads them. */
	static final int RECORD = 56, RECORDS_PER_PAGE = 8, LOG_PAGE = 1024;
	/**
	 * The tests run one after another from the start: three of air then calibration gas, then the
	 * upwind and the downwind background. A row: seconds, the event of its first and of its last
	 * second (BaseEvents AIR_n_START/STOP, GAS_n_START/OK, UPWIND_START/STOP,
	 * DOWNWIND_START/STOP), the calibration gas in ppm (0: the air around).
	 */
	static final int[][] TESTS = { { 8, 27, 28, 0 }, { 12, 29, 34, 500 }, { 8, 35, 36, 0 }, { 12, 37, 39, 500 },
			{ 8, 40, 42, 0 }, { 12, 43, 45, 500 }, { 10, 46, 47, 0 }, { 10, 48, 50, 0 } };
	/** Seconds the reading takes to come 63 % of the way to a calibration gas. */
	static final double RESPONSE_S = 2.5;
	static final int LOG = 0, LIVE = 1;

	/** Seconds the instrument clock is ahead of the computer's; a clock write changes it. */
	private long clockOffset;
	protected int counter;
	private int logged;
	private final long started = System.currentTimeMillis();
	/** The next test event (2 a test: first and last second) for the log and the real-time record. */
	private final int[] nextEvent = new int[2];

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
		putBE(EEPROM, EEP_ALARM, 1000, 4); // 100 ppm
		put(EEPROM, EEP_GPS_LOGACTIVE, new byte[] { 1 });
		// logs a record each second while its log is active (Parametri GPS_LOGACTIVE), as an
		// instrument logging a walk
		Thread logger = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				log();
			}
		}, "stand-in log");
		logger.setDaemon(true);
		logger.start();
	}

	private synchronized void log() {
		if (getLE(EEPROM, EEP_GPS_LOGACTIVE, 1) == 0)
			return;
		long now = System.currentTimeMillis();
		measure(now, event(LOG, now));
		put(FLASH, logged / RECORDS_PER_PAGE * LOG_PAGE + (logged % RECORDS_PER_PAGE + 1) * RECORD, get(RAM, GPS, RECORD));
		logged++;
		putBE(EEPROM, EEP_GPS_LOGPAGE, (logged + RECORDS_PER_PAGE - 1) / RECORDS_PER_PAGE, 4);
	}

	@Override
	protected void refresh(int space, long address, int length) {
		if (space != RAM)
			return;
		long now = System.currentTimeMillis();
		if (overlaps(address, length, CLOCK, CLOCK_SIZE)) {
			LocalDateTime c = LocalDateTime.now().plusSeconds(clockOffset);
			put(RAM, CLOCK, new byte[] { (byte) c.getDayOfMonth(), (byte) c.getMonthValue(), (byte) (c.getYear() - 2000),
					(byte) c.getHour(), (byte) c.getMinute(), (byte) c.getSecond() });
		}
		if (overlaps(address, length, REAL_TIME, (int) (LASER + LASER_SIZE - REAL_TIME)) || overlaps(address, length, HC, HC_SIZE)
				|| overlaps(address, length, FLOW, BLOCK_SIZE) || overlaps(address, length, BATTERY, BLOCK_SIZE)
				|| overlaps(address, length, TEMPERATURE, BLOCK_SIZE))
			measure(now, overlaps(address, length, GPS, RECORD) ? event(LIVE, now) : 0);
	}

	/**
	 * The test event that a record of the log or the real-time record carries at a time: each one
	 * once, in a record from its second on; the real-time record leaves out one over a second old.
	 */
	private int event(int reader, long millis) {
		long second = (millis - started) / 1000;
		for (int e; (e = nextEvent[reader]) < 2 * TESTS.length && second(e) <= second;) {
			nextEvent[reader]++;
			if (reader == LOG || second(e) >= second - 1)
				return TESTS[e / 2][1 + e % 2];
		}
		return 0;
	}

	/** The second from the start of test event e: the first or the last second of its test. */
	private static int second(int e) {
		int at = e % 2 * (TESTS[e / 2][0] - 1);
		for (int i = 0; i < e / 2; i++)
			at += TESTS[i][0];
		return at;
	}

	/** The gas read at a time: during the tests the air around or the calibration gas it rises to. */
	private double gas(long millis, double air) {
		double t = (millis - started) / 1000.0;
		for (int[] test : TESTS) {
			if (t < test[0])
				return test[3] == 0 ? air : air + (test[3] - air) * (1 - Math.exp(-t / RESPONSE_S));
			t -= test[0];
		}
		return air;
	}

	/**
	 * Writes the readings at a time into the real-time, HC, flow, battery and temperature blocks,
	 * with the event the GPS record carries.
	 */
	protected void measure(long millis, int event) {
		counter++;
		Track.Fix fix = Track.at(millis);
		long gasTenths = Math.round(gas(millis, fix.methanePpm) * 10);
		int flow = 80 + counter % 5;
		long celsiusTenths = Math.round(215 + 10 * Math.sin(millis / 60000.0));
		gps(fix, LocalDateTime.now(ZoneOffset.UTC), gasTenths, flow, event);
		// RealTimeLaser, which the GPS record continues from offset 56
		put(RAM, LASER, new byte[] { (byte) counter, 2, 1, '1' });
		putLE(RAM, LASER + 4, serial, 4);
		put(RAM, LASER + 8, new byte[] { 60 }); // laser status: measuring
		putLE(RAM, LASER + 9, gasTenths, 4);
		put(RAM, LASER + 13, new byte[] { (byte) (gasTenths % 100) });
		putLE(RAM, LASER + 14, gasTenths, 4); // read by the GPS record as relative value
		putLE(RAM, LASER + 18, gasTenths, 4); // and as interpolated value
		putLE(RAM, LASER + 22, gasTenths, 4);
		putLE(RAM, LASER + 26, 1200 + counter % 7, 4); // DC power
		putLE(RAM, LASER + 30, Math.round((162.08 - celsiusTenths / 10.0) / 0.01622), 4); // raw, as RealTimeLaser converts it
		putLE(RAM, LASER + 34, gasTenths, 4);
		putLE(RAM, LASER + 39, flow, 2);
		// Laseronev2_RealTimeHc from offset 23: counter to cent value as RealTimeLaser, the gas
		// value raw (tenths), then the gas of the low, middle and high range twice, and the channel
		put(RAM, HC + 23, get(RAM, LASER, 14));
		for (int i = 0; i < 6; i++)
			putLE(RAM, HC + 37 + 4 * i, gasTenths, 4);
		put(RAM, HC + 61, new byte[] { 1 });
		// Flow (low byte first): thresholds from the parameters, index, level, AD value, its max
		// and min, exceed counts, array size, average
		putLE(RAM, FLOW, getBE(EEPROM, EEP_FLOW_MAX, 2), 2);
		putLE(RAM, FLOW + 2, getBE(EEPROM, EEP_FLOW_MIN, 2), 2);
		putLE(RAM, FLOW + 4, counter % 8, 2);
		put(RAM, FLOW + 6, new byte[] { 1 });
		putLE(RAM, FLOW + 7, flow, 2);
		putLE(RAM, FLOW + 9, 84, 2);
		putLE(RAM, FLOW + 11, 80, 2);
		put(RAM, FLOW + 13, new byte[] { 0, 0, 8 });
		putLE(RAM, FLOW + 16, 82, 2);
		// Battery: index, level (%), AD value and average (mV), array size; 1 % less each 6 minutes
		long level = Math.max(5, 100 - (millis - started) / 360000);
		put(RAM, BATTERY, new byte[] { (byte) (counter % 8), (byte) level });
		putLE(RAM, BATTERY + 2, 3300 + 9 * level, 2);
		putLE(RAM, BATTERY + 4, 3300 + 9 * level, 2);
		put(RAM, BATTERY + 6, new byte[] { 8 });
		// Temperature: index, AD value, degrees C as a float, low byte first
		put(RAM, TEMPERATURE, new byte[] { (byte) (counter % 8) });
		putLE(RAM, TEMPERATURE + 1, 4 * celsiusTenths, 2);
		putLE(RAM, TEMPERATURE + 3, Float.floatToIntBits(celsiusTenths / 10f), 4);
	}

	/** The GPS record (Laseronev2_RealtimeGps: multi-byte values low byte first, times and dates as ASCII). */
	protected void gps(Track.Fix fix, LocalDateTime now, long gasTenths, int flow, int event) {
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
		putLE(RAM, GPS + 35, flow, 2);
		put(RAM, GPS + 37, new byte[] { (byte) event });
		putLE(RAM, GPS + 38, counter, 2);
		putAscii(RAM, GPS + 40, String.format(Locale.ROOT, "%02d%02d%02d", now.getDayOfMonth(), now.getMonthValue(), now.getYear() % 100));
		put(RAM, GPS + 46, new byte[] { 0 }); // code
		putLE(RAM, GPS + 47, 9, 2); // satellites
		putLE(RAM, GPS + 49, 9, 2); // HDOP 0.9
		putLE(RAM, GPS + 51, Math.round(fix.course * 10), 2);
		put(RAM, GPS + 53, new byte[] { 0, 1, alarm(gasTenths) }); // absolute, alarm enabled, alarm
	}

	/** The global alarm flag: on while the gas is over the threshold held in EEPROM. */
	protected byte alarm(long gasTenths) {
		return (byte) (gasTenths > getBE(EEPROM, EEP_ALARM, 4) ? 1 : 0);
	}

	/**
	 * A command is the byte written at COMMAND: 2 sets the clock from CLOCK, 0x0B the alarm
	 * threshold (ppm, at CLOCK + 2, kept in tenths), 0x0C clears the log and stops logging until
	 * GPS_LOGACTIVE is set again.
	 */
	@Override
	protected void written(int space, long address, int length) {
		if (space != RAM || !overlaps(address, length, COMMAND, 1))
			return;
		switch ((int) getLE(RAM, COMMAND, 1)) {
		case 2:
			byte[] c = get(RAM, CLOCK, 6);
			try {
				LocalDateTime set = LocalDateTime.of(2000 + c[2], c[1], c[0], c[3], c[4], c[5]);
				clockOffset = ChronoUnit.SECONDS.between(LocalDateTime.now(), set);
			} catch (RuntimeException e) {
				System.err.println("clock write ignored: not a date");
			}
			break;
		case 0x0B:
			putBE(EEPROM, EEP_ALARM, 10 * getBE(RAM, CLOCK + 2, 4), 4);
			break;
		case 0x0C:
			clear(FLASH);
			logged = 0;
			putBE(EEPROM, EEP_GPS_LOGPAGE, 0, 4);
			put(EEPROM, EEP_GPS_LOGACTIVE, new byte[] { 0 });
			break;
		default:
			break;
		}
	}
}
