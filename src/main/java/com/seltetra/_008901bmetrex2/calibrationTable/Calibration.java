/*
 * Keeps a 24-row calibration table in two forms at once: Row objects with ADC and concentration
 * values, and a 96-byte image split into three 32-byte segments of 8 rows each. Every setter
 * writes the row's bytes and its Row value together. setCalibration loads a segment from a buffer
 * through the byte setters, and getData hands a segment's bytes back out. The monotonic and
 * repeat-removal passes touch no row past index 8.
 */
package com.seltetra._008901bmetrex2.calibrationTable;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable {
	ArrayList<Row> rows;
	// Raw table: per row 2 bytes concentration followed by 2 bytes ADC, big-endian
	byte[] data = new byte[96];
	public static final int SEGMENT_SIZE = 32;
	public static final int TABLE_SIZE = 24;
	
	/**
	 * Uses the given list as it is and leaves the byte image all zero, whatever the rows hold.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}

	public Calibration() {
		rows = new ArrayList<Row>(TABLE_SIZE);
		for (int i = 0; i < TABLE_SIZE; i++)
			rows.add(new Row(0, 0));
	}
	
	public long getConcentration(int index) {
		return rows.get(index).concentrationValue;
	}

	public long getAdc(int index) {
		return rows.get(index).adcValue;
	}
	
	public ByteBuffer getData(int segment) {
		// Copies bytes segment*32 to segment*32+31 with absolute puts, so the result's position
		// stays 0. Segment 1 yields rows 8-15, and a segment above 2 runs past the 96-byte image
		// and throws.
		ByteBuffer data = ByteBuffer.allocate(SEGMENT_SIZE);
		for (int i = segment * SEGMENT_SIZE; i < segment * SEGMENT_SIZE + SEGMENT_SIZE; i++)
			data.put(i - segment * SEGMENT_SIZE, this.data[i]);
		return data;
	}

	// Removes repeated points by shifting the following rows up
	public void eliminaPuntiRipetuti() {
		for (int i = 0; i < 8; i++) {
			if ((this.getConcentration(i) == this.getConcentration(i + 1)) |
					(this.getAdc(i) == this.getAdc(i + 1))) {
				for (int j = i + 1; j < 7; j++) {
					this.setRow(j, this.getAdc(j + 1), this.getConcentration(j + 1));
				}
			}
		}
	}

	public void setRow(int row, long adc, long concentration) {
		this.setAdc(row, adc);
		this.setConcentration(row, concentration);
	}

	public void setAdc(int row, long adc) {
		try {
			// Only the low 16 bits reach the image: adc 300 gives 300>>>8 = 1 and (byte)300 = 44.
			// The range check below clamps the Row value only.
			data[row * 4 + 2] = (byte)(adc >>> 8);
			data[row * 4 + 3] = (byte)adc;
			if (adc < 0 | adc > 4096) adc = 0;
			rows.get(row).adcValue = adc;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setConcentration(int row, long concentration) {
		try {
			data[row * 4] = (byte)(concentration >>> 8);
			data[row * 4 + 1] = (byte)concentration;
			if (concentration < 0 | concentration > 1000000) concentration = 0;
			rows.get(row).concentrationValue = concentration;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAdc(int row, byte high, byte low) {
		try {
			data[row * 4 + 2] = high;
			data[row * 4 + 3] = low;
			// No range check here: the Row gets high*256 + low, with each byte first passed
			// through Conversion.uByteToInt.
			int temp = Conversion.uByteToInt(high) * 256 + Conversion.uByteToInt(low);
			rows.get(row).adcValue = temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setConcentration(int row, byte high, byte low) {
		try {
			data[row * 4] = high;
			data[row * 4 + 1] = low;
			int temp = Conversion.uByteToInt(high) * 256 + Conversion.uByteToInt(low);
			rows.get(row).concentrationValue = temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void makeMonotonic() {
		for (int i = 0; i < 7 ; i++) {
			// Copies row i over row i+1 when row i is higher in either column. For example,
			// concentrations 50 then 40 make row i+1 equal to row i, so rows 0-7 end
			// non-decreasing in both columns.
			if ((this.getConcentration(i) > this.getConcentration(i + 1)) |
					(this.getAdc(i) > this.getAdc(i + 1))) {
				this.setRow(i + 1, this.getAdc(i), this.getConcentration(i));
			}
		}
	}
	
	public void makeMonotonicInverse() {
		for (int i = 7; i > 0 ; i--) {
			if ((this.getConcentration(i) < this.getConcentration(i - 1)) |
					(this.getAdc(i) < this.getAdc(i - 1))) {
				this.setRow(i - 1, this.getAdc(i), this.getConcentration(i));
			}
		}
	}

	public void setCalibration(java.nio.ByteBuffer data, int segment) {
		// Each row takes 4 bytes read at absolute indices: concentration high and low, then ADC
		// high and low. So segment 1 fills rows 8-15 and the buffer's position is ignored. After
		// an exception, the rows already set stay as they are.
		int idx = 8 * segment;
		try {
			this.setConcentration(idx + 0, data.get(0), data.get(1));
			this.setAdc(idx + 0, data.get(2), data.get(3));
			this.setConcentration(idx + 1, data.get(4), data.get(5));
			this.setAdc(idx + 1, data.get(6), data.get(7));
			this.setConcentration(idx + 2, data.get(8), data.get(9));
			this.setAdc(idx + 2, data.get(10), data.get(11));
			this.setConcentration(idx + 3, data.get(12), data.get(13));
			this.setAdc(idx + 3, data.get(14), data.get(15));
			this.setConcentration(idx + 4, data.get(16), data.get(17));
			this.setAdc(idx + 4, data.get(18), data.get(19));
			this.setConcentration(idx + 5, data.get(20), data.get(21));
			this.setAdc(idx + 5, data.get(22), data.get(23));
			this.setConcentration(idx + 6, data.get(24), data.get(25));
			this.setAdc(idx + 6, data.get(26), data.get(27));
			this.setConcentration(idx + 7, data.get(28), data.get(29));
			this.setAdc(idx + 7, data.get(30), data.get(31));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
