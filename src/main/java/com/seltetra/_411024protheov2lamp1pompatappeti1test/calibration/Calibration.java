/*
 * Holds a 16-row calibration table that pairs an ADC reading with a concentration, kept both as
 * Row objects in rows and as 8 bytes per row in data, with the ADC at offsets 0–3 and the
 * concentration at 4–7. Byte blocks for the whole table or for one 8-row segment come in through
 * setCalibrationComplete and setCalibration and go out through getDataComplete and getData. New
 * points arrive through salvaSingoloPunto or salvaZero, which call insertCorrectValue. That method
 * first drops repeated concentrations, then overwrites or inserts a row, and finally pins row 15
 * at 10000000. Every setter writes both representations, so edits go through these methods to keep
 * rows and data in step.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {

	/**
	 * One Row per table entry, indexed by row number; the default constructor creates 16, and
	 * removeRowPadLast keeps that count unchanged.
	 */
	ArrayList<Row> rows;

	/**
	 * Byte image of the table: 196 zeroed bytes, of which the first 128 hold rows 0–15 at row*8;
	 * every access is an absolute get or put, so the buffer position never matters.
	 */
	ByteBuffer data = ByteBuffer.allocate(12 * 16 + 4);

	/**
	 * Bytes per segment, 8 rows of 8 bytes each, so segment 0 covers rows 0–7 and segment 1 covers
	 * rows 8–15.
	 */
	public static final int SEGMENT_SIZE = 8 * 8;

	public static final int TABLE_SIZE = 16;

	public long calibrationAddress;

	/**
	 * Uses the given list as is; data is not filled from it and starts as zero bytes.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}

	public Calibration() {
		super();
		rows = new ArrayList<Row>(TABLE_SIZE);

		// Creates all 16 rows so that every index from 0 to 15 used by the setters exists.
		for (int i = 0; i < TABLE_SIZE; i++) {

			rows.add(new Row(0, 0));
		}
	}

	/**
	 * Reads the Row object, not the byte buffer; an index outside the list makes ArrayList throw.
	 */
	public float getConcentration(int index) {
		return rows.get(index).concentrationValue;
	}

	public float getAdc(int index) {
		return rows.get(index).adcValue;
	}

	/**
	 * ritorna 8 righe di dati di calibrazione del segmento indicato
	 */
	public ByteBuffer getData(int segment) {
		// copia che rimpie mini tabelle da riscrivere
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);

		// Copies bytes segment*64 to segment*64+63 in stored order, for example bytes 64–127 for
		// segment 1; unlike getDataComplete, no bytes are reversed, and the absolute puts leave
		// the result at position 0.
		for (int i = segment * SEGMENT_SIZE; i < segment * SEGMENT_SIZE + SEGMENT_SIZE; i++) {

			segmentdata.put(i - segment * SEGMENT_SIZE, data.get(i));
		}
		return segmentdata;
	}

	/**
	 * Uses the size read once at entry; after a removal the table is shifted left and index i is
	 * checked again against the row that moved into i+1.
	 */
	public void eliminaPuntiRipetuti() {
		// controlla punti ripetuti e li elimina

		int adcUBound = rows.size() - 1;
		// Example: with concentrations 0, 5, 5, 20 and row 15 at 10000000, at i=1 rows 1 and 2
		// match, so row 2 is removed; i then returns to 1 and is compared with the old row 3 (20).
		// Repeats equal to the last row's value are skipped, so the padding copies never trigger
		// another removal.
		for (int i = 0; i < adcUBound; i++) {
			if (getConcentration(i) == getConcentration(i + 1) && getConcentration(i) != getConcentration(adcUBound)) {

				removeRowPadLast(i + 1);
				i--;

			}
		}

	}

	/**
	 * Removes one row but keeps the list at its current size by appending a copy of the last row.
	 */
	void removeRowPadLast(int row) {

		int adcUBound = rows.size() - 1;

		// Taken before the remove, while index adcUBound still names the last row.
		Row tmp = (Row) rows.get(adcUBound).clone();

		// data is shifted with rows; the last row's bytes stay as the padding copy.
		rows.remove(row);

		rows.add(tmp);

		// Example: removing row 3 moves bytes 32..127 into 24..119, leaving bytes 120..127 as they
		// were.
		for (int b = row * 8; b < adcUBound * 8; b++) {
			data.put(b, data.get(b + 8));
		}

	}

	/**
	 * The long values widen to float and go through setAdc and setConcentration, which store the
	 * float bytes reversed. Calls from insertCorrectValue resolve to the float overload instead,
	 * because long widens to float but float never narrows to long.
	 */
	public void setRow(int row, long adcValue, long concentrationValue) {

		setAdc(row, adcValue);

		setConcentration(row, concentrationValue);
	}

	/**
	 * Writes through setAdc1 and setConcentration1, which keep the big-endian byte order, the same
	 * layout that setCalibrationComplete produces.
	 */
	public void setRow(int row, float adcValue, float concentrationValue) {

		setAdc1(row, adcValue);

		setConcentration1(row, concentrationValue);
	}

	/**
	 * Puts the most significant byte of adcValue at row*8+3 and the least significant at row*8+0;
	 * setAdc1 uses the opposite placement.
	 */
	public void setAdc(int row, float adcValue) {

		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(adcValue);

		data.put(row * 8 + 3, dataTemp.get(0));
		data.put(row * 8 + 2, dataTemp.get(1));
		data.put(row * 8 + 1, dataTemp.get(2));
		data.put(row * 8 + 0, dataTemp.get(3));

		rows.get(row).adcValue = adcValue;
	}

	/**
	 * Same reversed placement as setAdc, applied to the concentration bytes at offsets 4–7.
	 */
	public void setConcentration(int row, float concentrationValue) {

		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(concentrationValue);

		data.put(row * 8 + 7, dataTemp.get(0));
		data.put(row * 8 + 6, dataTemp.get(1));
		data.put(row * 8 + 5, dataTemp.get(2));
		data.put(row * 8 + 4, dataTemp.get(3));

		rows.get(row).concentrationValue = concentrationValue;
	}

	/**
	 * highByte lands at +7 and lowest at +4; the big-endian read at +4 then treats lowest as the
	 * most significant byte when it updates the row.
	 */
	public void setConcentration(int row, byte highByte, byte middle, byte low, byte lowest) {

		data.put(row * 8 + 7, highByte);
		data.put(row * 8 + 6, middle);
		data.put(row * 8 + 5, low);
		data.put(row * 8 + 4, lowest);

		float temp = data.getFloat(row * 8 + 4);

		rows.get(row).concentrationValue = temp;

	}

	public void setAdc(int row, byte highByte, byte middle, byte low, byte lowest) {

		data.put(row * 8 + 3, highByte);
		data.put(row * 8 + 2, middle);
		data.put(row * 8 + 1, low);
		data.put(row * 8 + 0, lowest);

		// data is big-endian by default, so the four bytes are read back with lowest at the lowest
		// offset and highByte at +3.
		float temp = data.getFloat(row * 8);

		rows.get(row).adcValue = temp;
	}

	/**
	 * Compares each row with the next one, from pair 0–1 to pair 14–15, looking for a
	 * concentration that is not strictly rising.
	 */
	public void makeMonotonic() {

		for (int i = 0; i < rows.size() - 1; i++) {
			if (!(getConcentration(i) > getConcentration(i + 1))) {

				getAdc(i);
				getAdc(i + 1);

			}

		}

	}

	/**
	 * Walks from row 15 down to row 1, comparing each row with the one before it.
	 */
	public void makeMonotonicPpmInverse() {

		for (int i = rows.size() - 1; i > 0; i--) {
			if (!(getConcentration(i) < getConcentration(i - 1))) {

				getAdc(i);
				getAdc(i - 1);

			}

		}

	}

	/**
	 * Reads bytes 0–63 of the given buffer with absolute gets, whatever its position, and fills
	 * rows segment*8 to segment*8+7.
	 */
	public void setCalibration(ByteBuffer data, int segment) {

		int idx = 8 * segment; // offset della prima riga del segmento

		// Bytes 0..3 of each 8-byte group go in as highByte..lowest, landing at row*8+3 down to
		// row*8+0.
		setAdc(0 + idx, data.get(0), data.get(1), data.get(2), data.get(3));

		setConcentration(0 + idx, data.get(4), data.get(5), data.get(6), data.get(7));

		setAdc(1 + idx, data.get(8), data.get(9), data.get(10), data.get(11));

		setConcentration(1 + idx, data.get(12), data.get(13), data.get(14), data.get(15));

		setAdc(2 + idx, data.get(16), data.get(17), data.get(18), data.get(19));

		setConcentration(2 + idx, data.get(20), data.get(21), data.get(22), data.get(23));

		setAdc(3 + idx, data.get(24), data.get(25), data.get(26), data.get(27));

		setConcentration(3 + idx, data.get(28), data.get(29), data.get(30), data.get(31));

		setAdc(4 + idx, data.get(32), data.get(33), data.get(34), data.get(35));

		setConcentration(4 + idx, data.get(36), data.get(37), data.get(38), data.get(39));

		setAdc(5 + idx, data.get(40), data.get(41), data.get(42), data.get(43));

		setConcentration(5 + idx, data.get(44), data.get(45), data.get(46), data.get(47));

		setAdc(6 + idx, data.get(48), data.get(49), data.get(50), data.get(51));

		setConcentration(6 + idx, data.get(52), data.get(53), data.get(54), data.get(55));

		setAdc(7 + idx, data.get(56), data.get(57), data.get(58), data.get(59));

		setConcentration(7 + idx, data.get(60), data.get(61), data.get(62), data.get(63));

	}

	/**
	 * Loads all 16 rows from bytes 0–127 with the same per-row order as setCalibration;
	 * getDataComplete rebuilds exactly these 128 bytes.
	 */
	@Override
	public void setCalibrationComplete(ByteBuffer data) {

		setAdc(0, data.get(0), data.get(1), data.get(2), data.get(3));

		setConcentration(0, data.get(4), data.get(5), data.get(6), data.get(7));

		setAdc(1, data.get(8), data.get(9), data.get(10), data.get(11));

		setConcentration(1, data.get(12), data.get(13), data.get(14), data.get(15));

		setAdc(2, data.get(16), data.get(17), data.get(18), data.get(19));

		setConcentration(2, data.get(20), data.get(21), data.get(22), data.get(23));

		setAdc(3, data.get(24), data.get(25), data.get(26), data.get(27));

		setConcentration(3, data.get(28), data.get(29), data.get(30), data.get(31));

		setAdc(4, data.get(32), data.get(33), data.get(34), data.get(35));

		setConcentration(4, data.get(36), data.get(37), data.get(38), data.get(39));

		setAdc(5, data.get(40), data.get(41), data.get(42), data.get(43));

		setConcentration(5, data.get(44), data.get(45), data.get(46), data.get(47));

		setAdc(6, data.get(48), data.get(49), data.get(50), data.get(51));

		setConcentration(6, data.get(52), data.get(53), data.get(54), data.get(55));

		setAdc(7, data.get(56), data.get(57), data.get(58), data.get(59));

		setConcentration(7, data.get(60), data.get(61), data.get(62), data.get(63));

		setAdc(8, data.get(64), data.get(65), data.get(66), data.get(67));

		setConcentration(8, data.get(68), data.get(69), data.get(70), data.get(71));

		setAdc(9, data.get(72), data.get(73), data.get(74), data.get(75));

		setConcentration(9, data.get(76), data.get(77), data.get(78), data.get(79));

		setAdc(10, data.get(80), data.get(81), data.get(82), data.get(83));

		setConcentration(10, data.get(84), data.get(85), data.get(86), data.get(87));

		setAdc(11, data.get(88), data.get(89), data.get(90), data.get(91));

		setConcentration(11, data.get(92), data.get(93), data.get(94), data.get(95));

		setAdc(12, data.get(96), data.get(97), data.get(98), data.get(99));

		setConcentration(12, data.get(100), data.get(101), data.get(102), data.get(103));

		setAdc(13, data.get(104), data.get(105), data.get(106), data.get(107));

		setConcentration(13, data.get(108), data.get(109), data.get(110), data.get(111));

		setAdc(14, data.get(112), data.get(113), data.get(114), data.get(115));

		setConcentration(14, data.get(116), data.get(117), data.get(118), data.get(119));

		setAdc(15, data.get(120), data.get(121), data.get(122), data.get(123));

		setConcentration(15, data.get(124), data.get(125), data.get(126), data.get(127));

	}

	@Override
	public ByteBuffer getDataComplete() {
		// copia che rimpie mini tabelle da riscrivere
		ByteBuffer segmentdata = ByteBuffer.allocate(128);

		// i steps over 0, 8, …, 120. Input bytes d0..d3 were stored at offsets 3..0, and reading
		// them back from 3..0 returns the input unchanged.
		for (int i = 0; i < 127; i = i + 8) {

			segmentdata.put(i + 0, data.get(i + 3));
			segmentdata.put(i + 1, data.get(i + 2));
			segmentdata.put(i + 2, data.get(i + 1));
			segmentdata.put(i + 3, data.get(i + 0));
			segmentdata.put(i + 4, data.get(i + 7));
			segmentdata.put(i + 5, data.get(i + 6));
			segmentdata.put(i + 6, data.get(i + 5));
			segmentdata.put(i + 7, data.get(i + 4));

		}

		return segmentdata;
	}

	/**
	 * Keeps the big-endian byte order, so data.getFloat(row*8) reads adcValue back directly.
	 */
	public void setAdc1(int row, float adcValue) {

		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(adcValue);

		data.put(row * 8 + 3, dataTemp.get(3));
		data.put(row * 8 + 2, dataTemp.get(2));
		data.put(row * 8 + 1, dataTemp.get(1));
		data.put(row * 8 + 0, dataTemp.get(0));

		rows.get(row).adcValue = adcValue;
	}

	/**
	 * Same as setAdc1, for offsets 4–7.
	 */
	public void setConcentration1(int row, float concentrationValue) {

		ByteBuffer dataTemp = ByteBuffer.allocate(4);

		dataTemp.putFloat(concentrationValue);

		data.put(row * 8 + 7, dataTemp.get(3));
		data.put(row * 8 + 6, dataTemp.get(2));
		data.put(row * 8 + 5, dataTemp.get(1));
		data.put(row * 8 + 4, dataTemp.get(0));

		rows.get(row).concentrationValue = concentrationValue;
	}

	public void insertCorrectValue(long concentration, float deltaValue) {

		int index = 0, indexTmp = 0;

		// Runs first so that each run of equal adjacent concentrations is cut to one row before
		// the search.
		eliminaPuntiRipetuti();

		// trova index di punto corretto da inserire

		for (index = 0; index < TABLE_SIZE; index++) {

			// Stops at the first row whose concentration is not below the new one or whose ADC
			// exceeds deltaValue. On the default table, (1000, 1200) stops at index 4 and (1000,
			// 50) stops at index 3, because 50 < 100; if no row matches, index reaches 16 and only
			// the row-15 reset below runs.
			if (!(concentration > getConcentration(index)) || deltaValue < getAdc(index))
				break;

			Debugger.logInfo(this,
					"index :" + index + " con : " + concentration + " - " + getConcentration(index) + " delta : " +
							deltaValue);

		}

		// If the found row holds one of the listed fixed concentrations, the point is inserted by
		// shifting rows index..14 down one place when index is 0, row 0 is 0, or the previous row
		// is fixed or 1600. Otherwise row index-1 is overwritten.
		if (index < TABLE_SIZE) {

			// Equal concentration changes only the ADC; for example, (1000, 1200) sets row 4's ADC
			// to 1200.
			if (concentration == getConcentration(index)) {
				// rimpiazza solo adc

				setAdc1(index, deltaValue);

			} else

			if (getConcentration(index) == 0f || getConcentration(index) == 20f || getConcentration(index) == 100f
					|| getConcentration(index) == 1000f || getConcentration(index) == 5000f ||
					getConcentration(index) == 10000f || getConcentration(index) == 50000f ||
					getConcentration(index) == 100000f || getConcentration(index) == 220000f ||
					getConcentration(index) == 10000000f) {

				// setta fisso

				if (index == 0 || getConcentration(0) == 0f

						|| getConcentration(index - 1) == 20f ||

						getConcentration(index - 1) == 100f ||

						getConcentration(index - 1) == 1000f ||

						getConcentration(index - 1) == 5000f ||

						getConcentration(index - 1) == 10000f ||

						getConcentration(index - 1) == 50000f ||

						getConcentration(index - 1) == 100000f ||

						getConcentration(index - 1) == 220000f ||

						getConcentration(index - 1) == 10000000f) {
					// riga iniziale fissa

					for (indexTmp = TABLE_SIZE - 1; indexTmp > index; indexTmp--) {

						// sposta riga precedente in riga successiva

						setRow(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));

					}

					// riga corente

					setAdc1(index, deltaValue);
					// Example: for (1000, 50) on the default table, rows 3–14 move to 4–15, the
					// old row 15 is dropped, and row 3 becomes ADC 50 with concentration 1000.
					setConcentration1(index, concentration);

				} else if (index < TABLE_SIZE - 1 && getConcentration(index - 1) == 1600f) {

					for (indexTmp = TABLE_SIZE - 1; indexTmp > index; indexTmp--) {

						// sposta riga precedente in riga successiva

						setRow(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));

					}

					// riga corente

					setRow(index, deltaValue, concentration);
				} else {
					// mette deltaadcPpm e concentration alla riga precedente
					setRow(index - 1, deltaValue, concentration);

					index--;

				}
			} else {

				// The found row holds a concentration outside the fixed set, such as 5, so it is
				// replaced rather than shifted.
				setRow(index, deltaValue, concentration);

			}

		}

		// Every call ends with row 15 at 10000000/10000000, which restores the end point whenever
		// a shift has pushed it out.
		setConcentration1(TABLE_SIZE - 1, 10000000f);
		setAdc1(TABLE_SIZE - 1, 10000000f);

		makeMonotonic();
	}

	/**
	 * Writes a table in which ADC equals concentration: rows 0–9 hold 0, 5, 20, 100, 1000, 5000,
	 * 10000, 50000, 100000 and 220000, and rows 10–15 hold 10000000, all through the big-endian
	 * setters.
	 */
	@Override
	public void defaultValue() {

		setAdc1(0, 0.0f);
		setConcentration1(0, 0.0f);

		setAdc1(1, 5f);
		setConcentration1(1, 5f);
		setAdc1(2, 20f);
		setConcentration1(2, 20f);
		setAdc1(3, 100f);
		setConcentration1(3, 100f);
		setAdc1(4, 1000f);
		setConcentration1(4, 1000f);
		setAdc1(5, 5000f);
		setConcentration1(5, 5000f);
		setAdc1(6, 10000f);
		setConcentration1(6, 10000f);
		setAdc1(7, 50000f);
		setConcentration1(7, 50000f);
		setAdc1(8, 100000f);
		setConcentration1(8, 100000f);
		setAdc1(9, 220000f);
		setConcentration1(9, 220000f);
		setAdc1(10, 10000000f);
		setConcentration1(10, 10000000f);

		setAdc1(11, 10000000f);
		setConcentration1(11, 10000000f);
		setAdc1(12, 10000000f);
		setConcentration1(12, 10000000f);
		setAdc1(13, 10000000f);
		setConcentration1(13, 10000000f);
		setAdc1(14, 10000000f);
		setConcentration1(14, 10000000f);

		setAdc1(15, 10000000f);
		setConcentration1(15, 10000000f);

	}

	/**
	 * Only concentrations 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000 are stored, with
	 * primaryData*10 as the ADC, and then true is returned. For example, primaryData 12.5 at
	 * concentration 1000 inserts ADC 125.
	 */
	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration) {

		if (concentration > 0 && concentration <= 10000000 && (primaryData * 10f) > 0f) {
			if (concentration == 20) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			} else

			if (concentration == 100) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			} else

			if (concentration == 1000) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			} else if (concentration == 5000) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			} else

			if (concentration == 10000) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			}

			else if (concentration == 50000) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			} else if (concentration == 100000) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			} else if (concentration == 220000) {

				insertCorrectValue(concentration, (primaryData * 10f));

				return true;

			}

		}

		// Reached for a non-positive scaled reading or any other concentration, such as 1600 or
		// 10000000; the table is left unchanged.
		return false;
	}

	/**
	 * Needs concentration 0 and primaryData*10 below 200, then writes (primaryData*10-100, 0) and
	 * (primaryData*10, 5). Example: primaryData 15 gives 150, so on the default table row 0's ADC
	 * becomes 50 and, in the second call, row 1's ADC becomes 150.
	 */
	@Override
	public boolean salvaZero(float primaryData, long concentration) {
		if (concentration == 0) {

			if ((primaryData * 10f) < 200f) {

				insertCorrectValue(0, ((primaryData * 10f) - 100f));

				insertCorrectValue(5, (primaryData * 10f));

				return true;
			}

		}

		return false;
	}

	/**
	 * Returns the value last assigned to calibrationAddress, which is 0 until set.
	 */
	@Override
	public long getCalibrationTableAddress() {

		return calibrationAddress;
	}

}
