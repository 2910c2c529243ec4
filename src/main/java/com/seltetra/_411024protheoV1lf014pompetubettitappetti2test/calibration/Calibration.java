/*
 * Keeps a 16-row calibration table of (ADC, concentration) float pairs in two parallel forms: a
 * list of Row objects that the getters read, and a byte store where row r takes bytes r*8 to
 * r*8+7, ADC first. Every setter writes both forms, so rows should be changed only through them.
 * Byte tables enter through setCalibration or setCalibrationComplete and leave through getData or
 * getDataComplete. salvaSingoloPunto and salvaZero scale a raw reading by ten and pass it to
 * insertCorrectValue, which first drops repeated points and then updates, shifts in or overwrites
 * a row.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {
	/**
	 * Holds 16 entries once built by the no-argument constructor; each removal is followed by a
	 * padding add, so indexes 0 to 15 stay valid.
	 */
	ArrayList<Row> rows;
	/**
	 * Returned by getCalibrationTableAddress and never assigned in this class.
	 */
	public long calibrationAddress;
	/**
	 * The setters here write only bytes 0 to 127, since row 15 ends at 15*8+7 = 127; the rest of
	 * the 196 bytes stays zero as allocated.
	 */
	ByteBuffer data = ByteBuffer.allocate(196);
	/**
	 * One segment is 8 rows of 8 bytes, so segments 0 and 1 together cover the 16-row table.
	 */
	public static final int SEGMENT_SIZE = 64;
	public static final int TABLE_SIZE = 16;

	/**
	 * Stores the given list itself; the byte store starts zeroed and does not match these rows
	 * until a setter rewrites them.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}

	/**
	 * A float 0 is four zero bytes, so the freshly zeroed byte store already agrees with these 16
	 * zero rows.
	 */
	public Calibration() {
		rows = new ArrayList<Row>(TABLE_SIZE);
		for (int i = 0; i < TABLE_SIZE; ++i)
			rows.add(new Row(0, 0));
	}

	/**
	 * Reads the Row list, not the byte store; a row outside 0 to 15 throws
	 * IndexOutOfBoundsException.
	 */
	public float getConcentration(int row) {
		return rows.get(row).concentrationValue;
	}

	public float getAdc(int row) {
		return rows.get(row).adcValue;
	}

	/**
	 * Copies store bytes segment*64 to segment*64+63 in store order, without the per-value
	 * reversal that getDataComplete applies; absolute puts leave the returned buffer at position
	 * 0, and segment 3 would read past byte 195 and throw.
	 */
	public ByteBuffer getData(int segment) {
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
		for (int i = segment * SEGMENT_SIZE; i < segment * SEGMENT_SIZE + SEGMENT_SIZE; i++) {
			segmentdata.put(i - segment * SEGMENT_SIZE, this.data.get(i));

		}
		return segmentdata;
	}

	// CONTROLLA NELLA TABELLA DI CALIBRAZIONE SE SONO PRESENTI COPPIE
	// CONCENZAZIONE-VALORE ADC CHE SI RIPETNO
	public void eliminaPuntiRipetuti() {
		// The bound is fixed before the loop. removeRowPadLast keeps the list at 16 rows, so it
		// stays valid. After a removal, index i is checked again against its new neighbour.
		final int ADCUBound = rows.size() - 1;
		// Example: with concentrations 0, 5, 5, 20 and 1e7 last, at i = 1 the pair 5, 5 matches
		// and 5 differs from the last value, so row 2 is removed and i returns to 1, now comparing
		// 5 with 20.
		for (int i = 0; i < ADCUBound; ++i) {
			if (this.getConcentration(i) == this.getConcentration(i + 1)) // if the curve has a defect
			{
				// Repeats equal to the last row's concentration are kept, so the tail copies added
				// by removeRowPadLast never trigger another removal.
				if (this.getConcentration(i) != this.getConcentration(ADCUBound)) {
					this.removeRowPadLast(i + 1);
					// Steps back so the loop's increment revisits index i against the row that
					// moved up into i + 1.
					i--;
				}
			}
		}
	}

	/**
	 * The last row is cloned before the removal, so the list keeps 16 entries and the tail is
	 * padded with a copy of the last row. The byte store is then rewritten from the removed row
	 * onwards.
	 */
	void removeRowPadLast(int row) {
		final int ADCUBound = rows.size() - 1;
		// The clone is taken before remove, so removing row 15 itself still leaves its values to
		// pad with.
		Row tmp = (Row) rows.get(ADCUBound).clone();
		rows.remove(row);
		rows.add(tmp);
		// The list removal shifted Row objects but not the byte store, so every row from the
		// removed index to 15 is written again; with float arguments setRow goes through setAdc1
		// and setConcentration1.
		for (int k = row; k <= ADCUBound; k++)
			this.setRow(k, this.getAdc(k), this.getConcentration(k));
	}

	/**
	 * Long arguments select this overload, which stores each value's bytes reversed through setAdc
	 * and setConcentration; a call mixing a float and a long selects the float overload below,
	 * since long widens to float but float does not narrow to long.
	 */
	public void setRow(int row, long adcValue, long concentrationValue) {
		this.setAdc(row, adcValue);
		this.setConcentration(row, concentrationValue);
	}

	/**
	 * Writes through setAdc1 and setConcentration1, which keep the big-endian byte order that
	 * data.getFloat reads back.
	 */
	public void setRow(int row, float adcValue, float concentrationValue) {
		this.setAdc1(row, adcValue);
		this.setConcentration1(row, concentrationValue);
	}

	// HIGH MIDDLE LOW LOWEST
	public void setAdc(int row, float value) {
		// putFloat writes big-endian into the temporary buffer and its bytes are stored reversed,
		// so for 1.0f the store holds 00 00 80 3F where setAdc1 would store 3F 80 00 00.
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);

		this.data.put(row * 8 + 3, dataTemp.get(0));
		this.data.put(row * 8 + 2, dataTemp.get(1));
		this.data.put(row * 8 + 1, dataTemp.get(2));
		this.data.put(row * 8 + 0, dataTemp.get(3));
		this.rows.get(row).adcValue = value;
	}

	public void setConcentration(int row, float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);

		this.data.put(row * 8 + 7, dataTemp.get(0));
		this.data.put(row * 8 + 6, dataTemp.get(1));
		this.data.put(row * 8 + 5, dataTemp.get(2));
		this.data.put(row * 8 + 4, dataTemp.get(3));
		this.rows.get(row).concentrationValue = value;
	}

	public void setConcentration(int row, byte high, byte middle, byte low, byte lowest) {
		this.data.put(row * 8 + 7, high);
		this.data.put(row * 8 + 6, middle);
		this.data.put(row * 8 + 5, low);
		this.data.put(row * 8 + 4, lowest);

		// Reads the four bytes back as a big-endian float, so the byte passed as lowest, stored at
		// +4, becomes the most significant byte of the row's value.
		float temp = data.getFloat(row * 8 + 4);

		this.rows.get(row).concentrationValue = temp;
	}

	public void setAdc(int row, byte high, byte middle, byte low, byte lowest) {
		this.data.put(row * 8 + 3, high);
		this.data.put(row * 8 + 2, middle);
		this.data.put(row * 8 + 1, low);
		this.data.put(row * 8 + 0, lowest);

		// Same read-back as above: the argument named lowest, stored at +0, is the most
		// significant byte of the ADC float.
		float temp = data.getFloat(row * 8);
		this.rows.get(row).adcValue = temp;

	}

	public void makeMonotonic() {

		for (int i = 0; i < rows.size() - 1; ++i) {
			if (this.getConcentration(i) > this.getConcentration(i + 1)) {

			} else if (this.getAdc(i) > this.getAdc(i + 1)) {

			}
		}
	}

	public void makeMonotonicPpmInverse() {

		for (int i = rows.size() - 1; i > 0; --i) {
			if (this.getConcentration(i) < this.getConcentration(i - 1)) {

			} else if (this.getAdc(i) > this.getAdc(i - 1)) {

			}
		}
	}

	/**
	 * Fills 8 rows from row 8*segment out of a 64-byte block, each 8-byte group being ADC then
	 * concentration; only segments 0 and 1 work, because rows.get beyond 15 throws.
	 */
	public void setCalibration(ByteBuffer data, int segment) {

		int idx = 8 * segment;
		this.setAdc(idx + 0, data.get(0), data.get(1), data.get(2), data.get(3));
		this.setConcentration(idx + 0, data.get(4), data.get(5), data.get(6), data.get(7));
		this.setAdc(idx + 1, data.get(8), data.get(9), data.get(10), data.get(11));
		this.setConcentration(idx + 1, data.get(12), data.get(13), data.get(14), data.get(15));
		this.setAdc(idx + 2, data.get(16), data.get(17), data.get(18), data.get(19));
		this.setConcentration(idx + 2, data.get(20), data.get(21), data.get(22), data.get(23));
		this.setAdc(idx + 3, data.get(24), data.get(25), data.get(26), data.get(27));
		this.setConcentration(idx + 3, data.get(28), data.get(29), data.get(30), data.get(31));
		this.setAdc(idx + 4, data.get(32), data.get(33), data.get(34), data.get(35));
		this.setConcentration(idx + 4, data.get(36), data.get(37), data.get(38), data.get(39));
		this.setAdc(idx + 5, data.get(40), data.get(41), data.get(42), data.get(43));
		this.setConcentration(idx + 5, data.get(44), data.get(45), data.get(46), data.get(47));
		this.setAdc(idx + 6, data.get(48), data.get(49), data.get(50), data.get(51));
		this.setConcentration(idx + 6, data.get(52), data.get(53), data.get(54), data.get(55));
		this.setAdc(idx + 7, data.get(56), data.get(57), data.get(58), data.get(59));
		this.setConcentration(idx + 7, data.get(60), data.get(61), data.get(62), data.get(63));
	}

	/**
	 * Same as setCalibration for both segments at once: 128 bytes fill all 16 rows, and each
	 * incoming group of four bytes lands in the store reversed.
	 */
	@Override
	public void setCalibrationComplete(ByteBuffer data) {

		int idx = 0;
		this.setAdc(idx + 0, data.get(0), data.get(1), data.get(2), data.get(3));
		this.setConcentration(idx + 0, data.get(4), data.get(5), data.get(6), data.get(7));
		this.setAdc(idx + 1, data.get(8), data.get(9), data.get(10), data.get(11));
		this.setConcentration(idx + 1, data.get(12), data.get(13), data.get(14), data.get(15));
		this.setAdc(idx + 2, data.get(16), data.get(17), data.get(18), data.get(19));
		this.setConcentration(idx + 2, data.get(20), data.get(21), data.get(22), data.get(23));
		this.setAdc(idx + 3, data.get(24), data.get(25), data.get(26), data.get(27));
		this.setConcentration(idx + 3, data.get(28), data.get(29), data.get(30), data.get(31));
		this.setAdc(idx + 4, data.get(32), data.get(33), data.get(34), data.get(35));
		this.setConcentration(idx + 4, data.get(36), data.get(37), data.get(38), data.get(39));
		this.setAdc(idx + 5, data.get(40), data.get(41), data.get(42), data.get(43));
		this.setConcentration(idx + 5, data.get(44), data.get(45), data.get(46), data.get(47));
		this.setAdc(idx + 6, data.get(48), data.get(49), data.get(50), data.get(51));
		this.setConcentration(idx + 6, data.get(52), data.get(53), data.get(54), data.get(55));
		this.setAdc(idx + 7, data.get(56), data.get(57), data.get(58), data.get(59));
		this.setConcentration(idx + 7, data.get(60), data.get(61), data.get(62), data.get(63));
		this.setAdc(idx + 8, data.get(64), data.get(65), data.get(66), data.get(67));
		this.setConcentration(idx + 8, data.get(68), data.get(69), data.get(70), data.get(71));
		this.setAdc(idx + 9, data.get(72), data.get(73), data.get(74), data.get(75));
		this.setConcentration(idx + 9, data.get(76), data.get(77), data.get(78), data.get(79));
		this.setAdc(idx + 10, data.get(80), data.get(81), data.get(82), data.get(83));
		this.setConcentration(idx + 10, data.get(84), data.get(85), data.get(86), data.get(87));
		this.setAdc(idx + 11, data.get(88), data.get(89), data.get(90), data.get(91));
		this.setConcentration(idx + 11, data.get(92), data.get(93), data.get(94), data.get(95));
		this.setAdc(idx + 12, data.get(96), data.get(97), data.get(98), data.get(99));
		this.setConcentration(idx + 12, data.get(100), data.get(101), data.get(102), data.get(103));
		this.setAdc(idx + 13, data.get(104), data.get(105), data.get(106), data.get(107));
		this.setConcentration(idx + 13, data.get(108), data.get(109), data.get(110), data.get(111));
		this.setAdc(idx + 14, data.get(112), data.get(113), data.get(114), data.get(115));
		this.setConcentration(idx + 14, data.get(116), data.get(117), data.get(118), data.get(119));
		this.setAdc(idx + 15, data.get(120), data.get(121), data.get(122), data.get(123));
		this.setConcentration(idx + 15, data.get(124), data.get(125), data.get(126), data.get(127));

	}

	@Override
	public ByteBuffer getDataComplete() {
		ByteBuffer segmentdata = ByteBuffer.allocate(128);
		// i takes 0, 8, ..., 120 for sixteen rows; reversing each four-byte half undoes the byte
		// setters' reversal, so a buffer given to setCalibrationComplete comes back unchanged if
		// no row was altered in between.
		for (int i = 0; i < 127; i= i + 8) {
			segmentdata.put(i, data.get(i+3));
			segmentdata.put(i + 1, data.get(i+2));
			segmentdata.put(i + 2, data.get(i+1));
			segmentdata.put(i + 3, data.get(i));
			segmentdata.put(i + 4, data.get(i+7));
			segmentdata.put(i + 5, data.get(i+6));
			segmentdata.put(i + 6, data.get(i+5));
			segmentdata.put(i + 7, data.get(i+4));
		}
		return segmentdata;
	}

	// HIGH MIDDLE LOW LOWEST
	public void setAdc1(int row, float value) {
		// Keeps putFloat's big-endian order in the store, so data.getFloat(row*8) returns value,
		// and getDataComplete emits these bytes reversed.
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);

		this.data.put(row * 8 + 3, dataTemp.get(3));
		this.data.put(row * 8 + 2, dataTemp.get(2));
		this.data.put(row * 8 + 1, dataTemp.get(1));
		this.data.put(row * 8 + 0, dataTemp.get(0));
		this.rows.get(row).adcValue = value;
	}

	public void setConcentration1(int row, float value) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(value);

		this.data.put(row * 8 + 7, dataTemp.get(3));
		this.data.put(row * 8 + 6, dataTemp.get(2));
		this.data.put(row * 8 + 5, dataTemp.get(1));
		this.data.put(row * 8 + 4, dataTemp.get(0));
		this.rows.get(row).concentrationValue = value;
	}

	public void insertCorrectValue(long con, float delta) {

		// method works with float but it called with long
		eliminaPuntiRipetuti();
		// i ends at the first row whose concentration is not below con, or earlier at the first
		// row whose ADC exceeds delta; if con exceeds all 16 concentrations, i reaches 16 and only
		// row 15 is reset below.
		int i = 0;
		int j = 0;
		// The limit i < TABLE_SIZE is tested first, so reaching the end never reads row 16.
		while (i < TABLE_SIZE && con > this.getConcentration(i))
		{
			if (delta < this.getAdc(i))
			{
				break;
			} // ha senso se l'array è corretto

			Debugger.logInfo(this, "index :" + i + " con : " + con + " - " + this.getConcentration(i) + " delta : "
					+ delta);
			i++; // point to next item
		}

		if (i < TABLE_SIZE) // found a place that deserves insertion (first try
					// primary key)
		{ // insert
			// Example on the default table: con 100 with delta 30 stops at i = 3, where the
			// concentration is 100, so only that row's ADC becomes 30.
			if (con == this.getConcentration(i)) // in this case we can update
													// it
			{
				this.setAdc1(i, delta);
			}
			else if (this.getConcentration(i) == 0f || this.getConcentration(i) == 20 || this.getConcentration(i) == 100
					|| this.getConcentration(i) == 1000 || this.getConcentration(i) == 5000
					|| this.getConcentration(i) == 10000 || this.getConcentration(i) == 50000
					|| this.getConcentration(i) == 100000 || this.getConcentration(i) == 220000
					|| this.getConcentration(i) == 10000000)// is a not permutable
														// row
			{
				// Row 0 holding concentration 0 makes this true whatever row i - 1 holds. Example:
				// con 1000 with delta 50 stops at i = 3 because ADC 100 exceeds 50, and row 3
				// holds 100, so rows shift and row 3 becomes (50, 1000).
				if (i == 0 || this.getConcentration(0) == 0 || this.getConcentration(i - 1) == 20
						|| this.getConcentration(i - 1) == 100 || this.getConcentration(i - 1) == 1000
						|| this.getConcentration(i - 1) == 5000 || this.getConcentration(i - 1) == 10000
						|| this.getConcentration(i - 1) == 50000 || this.getConcentration(i - 1) == 100000
						|| this.getConcentration(i - 1) == 220000 || this.getConcentration(i - 1) == 10000000) // sposta
																												// indietro
				{
					// shift the following rows down to make room
					for (j = 15; j > i; j--) {
						// Copies from the bottom so each row is read before it is overwritten; the
						// old row 15 is dropped.
						this.setRow(j, this.getAdc(j - 1), this.getConcentration(j - 1));
					}
					this.setAdc1(i, delta); // correggi questa ultima sovrascrizione
					this.setConcentration1(i, con);
				}
				else if (i < 15 && this.getConcentration(i - 1) == (float) 1600) {

					// Same bottom-up shift as above, taken when row i - 1 holds 1600.
					for (j = 15; j > i; j--) {
						this.setRow(j, this.getAdc(j - 1), this.getConcentration(j - 1));
					}
					this.setRow(i, delta, con); // correggi questa ultima
												// sovrascrizione

				}
				else // substitute the current point
				{
					// The new pair replaces the row before i, which holds none of the
					// concentrations tested for it above, and row i keeps its listed value.
					this.setRow(i - 1, delta, con);
					i--;
				}
			}
			else {
				// a permutable row is overwritten
				this.setRow(i, delta, con);
			}
		}

		// 10,000,000 is below 2^24 = 16,777,216, so the float holds it exactly; whatever the
		// branch above did, the final row is reset to (1e7, 1e7).
		setConcentration1(15, 10000000);
		setAdc1(15, 10000000);
		makeMonotonic();
	}

	/**
	 * Rows 10 to 15 all get 1e7, and eliminaPuntiRipetuti keeps them because they equal the last
	 * row, so only the first eleven rows carry distinct points.
	 */
	@Override
	public void defaultValue() {
		this.setAdc1(0, (float) 0);
		this.setConcentration1(0, (float) 0);
		this.setAdc1(1, (float) 5);
		this.setConcentration1(1, (float) 5);
		this.setAdc1(2, (float) 20);
		this.setConcentration1(2, (float) 20);
		this.setAdc1(3, (float) 100);
		this.setConcentration1(3, (float) 100);
		this.setAdc1(4, (float) 1000);
		this.setConcentration1(4, (float) 1000);
		this.setAdc1(5, (float) 5000);
		this.setConcentration1(5, (float) 5000);
		this.setAdc1(6, (float) 10000);
		this.setConcentration1(6, (float) 10000);
		this.setAdc1(7, (float) 50000);
		this.setConcentration1(7, (float) 50000);
		this.setAdc1(8, (float) 100000);
		this.setConcentration1(8, (float) 100000);
		this.setAdc1(9, (float) 220000);
		this.setConcentration1(9, (float) 220000);
		this.setAdc1(10, (float) 10000000);
		this.setConcentration1(10, (float) 10000000);
		this.setAdc1(11, (float) 10000000);
		this.setConcentration1(11, (float) 10000000);
		this.setAdc1(12, (float) 10000000);
		this.setConcentration1(12, (float) 10000000);
		this.setAdc1(13, (float) 10000000);
		this.setConcentration1(13, (float) 10000000);
		this.setAdc1(14, (float) 10000000);
		this.setConcentration1(14, (float) 10000000);
		this.setAdc1(15, (float) 10000000);
		this.setConcentration1(15, (float) 10000000);
	}

	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration) {
		// > 0 because zero must be placed with the zero based calibration
		if (concentration > 0 && concentration <= 10000000 && primaryData * 10 > 0)
		{
			// Only these eight concentrations are stored; 5 and 10,000,000 pass the range test
			// above but reach return false. Example: a reading of 2.5 at 5000 is inserted with
			// delta 25.
			if (concentration == 20)
			{
				insertCorrectValue(concentration, primaryData * 10);// internal
																	// measure
																	// unit
																	// is 10 *
																	// original
																	// measure
																	// unit
				return true;
			}
			else if (concentration == 100) {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
			}
			else if (concentration == 1000) {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
			}
			else if (concentration == 5000) {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
			}
			else if (concentration == 10000) {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
			}
			else if (concentration == 50000) {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
			}
			else if (concentration == 100000) {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
			}
			else if (concentration == 220000) {
				insertCorrectValue(concentration, primaryData * 10);
				return true;
			}

		}
		return false;
	}

	@Override
	public boolean salvaZero(float primaryData, long concentration) {
		// The reading must be below 20 so that ten times it is below 200. Example: a reading of 12
		// inserts ADC 20 at concentration 0, then ADC 120 at concentration 5.
		if (concentration == 0f && primaryData * 10 < 200)
		{// zero calibration adds two points automatically
			// On the default table each call matches an existing concentration, 0 at row 0 and 5
			// at row 1, so only those two ADC values change.
			insertCorrectValue(0L, primaryData * 10 - 100);
			insertCorrectValue(5L, primaryData * 10);
			return true;
		}
		return false;
	}

	@Override
	public long getCalibrationTableAddress() {
		return calibrationAddress;
	}
}
