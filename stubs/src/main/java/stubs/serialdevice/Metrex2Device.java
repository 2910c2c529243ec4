/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: the memory of a
 * Metrex2, laid out as com.seltetra._008901bmetrex2 reads it (addresses from Metrex2, offsets from
 * Metrex2RealTimeGps, Parameters, Treshold and Calibration).
 */
package stubs.serialdevice;

final class Metrex2Device extends SerialDevice {

	static final long REAL_TIME = 0x0000, PARAMETERS = 0xE00, THRESHOLDS = 0xE60, CALIBRATION = 0xEE0;
	static final int REAL_TIME_SIZE = 20, ROWS = 24;

	Metrex2Device(long serial) {
		super(serial);
		putBE(RAM, PARAMETERS, serial, 2);
		putBE(RAM, PARAMETERS + 6, 0, 2); // measuring scale: ppm
		putBE(RAM, THRESHOLDS, 1000, 2); // ppm alarm threshold
		putBE(RAM, THRESHOLDS + 2, 5, 2); // %vol alarm threshold
		// ppm calibration table: rows of concentration and ADC value, both high byte first
		for (int row = 0; row < ROWS; row++) {
			putBE(RAM, CALIBRATION + row * 4, row * 500, 2);
			putBE(RAM, CALIBRATION + row * 4 + 2, 100 + row * 160, 2);
		}
	}

	/** Concentration for an ADC value through the calibration table in memory, so that a table write changes the readings. */
	private long concentration(int adc) {
		long c0 = 0, a0 = 0;
		for (int row = 0; row < ROWS; row++) {
			long c = getBE(CALIBRATION + row * 4), a = getBE(CALIBRATION + row * 4 + 2);
			if (adc <= a)
				return a == a0 ? c : c0 + (c - c0) * (adc - a0) / (a - a0);
			c0 = c;
			a0 = a;
		}
		return c0;
	}

	private long getBE(long address) {
		return (getLE(RAM, address, 1) << 8) | getLE(RAM, address + 1, 1);
	}

	@Override
	protected void refresh(int space, long address, int length) {
		if (!overlaps(address, length, REAL_TIME, REAL_TIME_SIZE))
			return;
		long now = System.currentTimeMillis();
		int adc = (int) Math.min(4095, Math.round(100 + Track.at(now).methanePpm * 160 / 500));
		putBE(RAM, REAL_TIME, adc, 2); // ppm ADC
		putBE(RAM, REAL_TIME + 2, 100, 2); // LEL ADC
		put(RAM, REAL_TIME + 4, new byte[] { (byte) 0xC0 }); // sensor, scale 0, pump and battery fine
		putBE(RAM, REAL_TIME + 5, 100, 2); // vol ADC
		putBE(RAM, REAL_TIME + 7, 100, 2); // zeros
		putBE(RAM, REAL_TIME + 9, 100, 2);
		putBE(RAM, REAL_TIME + 11, 100, 2);
		putBE(RAM, REAL_TIME + 13, concentration(adc), 3);
		putLE(RAM, REAL_TIME + 16, 300 + (now / 1000) % 20, 2); // flow
		putLE(RAM, REAL_TIME + 18, 3900 - (now / 60000) % 600, 2); // battery, falling slowly
	}
}
