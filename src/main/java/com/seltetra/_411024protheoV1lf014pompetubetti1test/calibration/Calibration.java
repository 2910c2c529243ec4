/*
 * Keeps a 16-row calibration table that pairs an ADC reading with a concentration, stored twice:
 * as Row objects in rows and as 8 bytes per row in data, with the ADC float at row*8 and the
 * concentration at row*8+4. Device buffers come in through setCalibration or
 * setCalibrationComplete with each 4-byte value byte-reversed relative to data, and
 * getDataComplete reverses them back out. salvaSingoloPunto and salvaZero pass single measurements
 * to insertCorrectValue. It first drops repeated concentrations, then places the point by scanning
 * the rows in order, and finally pins row 15 to 10000000. Every row setter writes both copies so
 * they stay in step.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {

	/**
	 * @brief gli intervalli di concentrazione da campionare
	 */
	ArrayList<Row> rows;

	/**
	 * Returned unchanged by getCalibrationTableAddress; nothing in this class assigns it.
	 */
	public long calibrationAddress;

	/**
	 * il dato su cui si opera in caso di calibrazione completa in caso di
	 * calibrazione parziale sono elementi del vettore
	 */

	ByteBuffer data = ByteBuffer.allocate(196);

	/**
	 * A segment is eight 8-byte rows, so segment 0 covers rows 0-7 and segment 1 covers rows 8-15
	 * in getData and setCalibration.
	 */
	public static final int SEGMENT_SIZE = 64;
	public static final int TABLE_SIZE = 16;

	/**
	 * Adopts the list but leaves data all zero until a setter writes it; every index-based method
	 * assumes rows 0-15 exist.
	 */
	Calibration(ArrayList<Row> rows) {
		this.rows = rows;
	}

	public Calibration() {

		// Sixteen zero rows match the zeroed data buffer, so both copies agree from the start.
		rows = new ArrayList<Row>(TABLE_SIZE);

		for (int i = 0; i < TABLE_SIZE; i++) {
			rows.add(new Row(0, 0));
		}
	}

	public float getConcentration(int i) {
		return rows.get(i).concentrationValue;
	}

	public float getAdc(int i) {
		return rows.get(i).adcValue;
	}

	/**
	 * Copies 64 bytes starting at segment*64 in data's stored order, without byte reversal; for
	 * example, segment 1 returns bytes 64-127, which are rows 8-15. A segment above 2 reads past
	 * the 196-byte buffer and throws IndexOutOfBoundsException.
	 */
	public ByteBuffer getData(int segment) {
		ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);

		for (int i = segment * SEGMENT_SIZE; i < segment * SEGMENT_SIZE + SEGMENT_SIZE; i++)
			segmentdata.put(i - (segment * SEGMENT_SIZE), data.get(i));

		return segmentdata;
	}

	/**
	 * Removes a row whose concentration equals the row before it, unless that value equals the
	 * last row's concentration, so trailing 10000000 rows stay. Removal pads with a copy of the
	 * last row, so uBound stays valid, and i-- rechecks the same position against the row that
	 * shifted up. Example: 0,5,5,20,... loses the second 5.
	 */
	public void eliminaPuntiRipetuti() {
		int uBound = rows.size() - 1;
		for (int i = 0; i < uBound; i++) {
			if (getConcentration(i) == getConcentration(i + 1)
					&& getConcentration(i) != getConcentration(uBound)) {
				removeRowPadLast(i + 1);
				i--;
			}
		}
	}

	/**
	 * The list size stays at TABLE_SIZE, since a copy of the last row is appended for every row
	 * removed. The bytes in data are shifted in the same way.
	 */
	void removeRowPadLast(int row) {
		int uBound = rows.size() - 1;
		Row tmp = (Row) rows.get(uBound).clone();
		rows.remove(row);
		rows.add(tmp);
		// Moves each later row's 8 bytes up one row; the last row's bytes are not rewritten, so
		// they already match the appended copy.
		for (int i = row * 8; i < uBound * 8; i++)
			data.put(i, data.get(i + 8));

	}

	/**
	 * Both overloads store through setAdc1 and setConcentration1, which keep big-endian order.
	 * This overload converts its longs to float, which is exact up to 2^24, so 10000000 is exact.
	 */
	public void setRow(int row, long adc, long concentration) {
		setAdc1(row, adc);
		setConcentration1(row, concentration);
	}

	public void setRow(int row, float adc, float concentration) {
		setAdc1(row, adc);
		setConcentration1(row, concentration);
	}

	/**
	 * Writes the big-endian bytes of adc in reverse into the row's first 4 bytes, unlike setAdc1,
	 * which keeps their order; the Row field gets the float unchanged.
	 */
	public void setAdc(int row, float adc) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(adc);
		data.put(row * 8 + 3, dataTemp.get(0));
		data.put(row * 8 + 2, dataTemp.get(1));
		data.put(row * 8 + 1, dataTemp.get(2));
		data.put(row * 8 + 0, dataTemp.get(3));
		rows.get(row).adcValue = adc;
	}

	/**
	 * Same reversal as setAdc, applied at offset row*8+4.
	 */
	public void setConcentration(int row, float concentration) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentration);
		data.put(row * 8 + 7, dataTemp.get(0));
		data.put(row * 8 + 6, dataTemp.get(1));
		data.put(row * 8 + 5, dataTemp.get(2));
		data.put(row * 8 + 4, dataTemp.get(3));
		rows.get(row).concentrationValue = concentration;
	}

	/**
	 * Stores the arguments in reverse order, then decodes the Row value with data's default
	 * big-endian getFloat, so lowest becomes the most significant byte.
	 */
	public void setConcentration(int row, byte high, byte middle, byte low, byte lowest) {
		data.put(row * 8 + 7, high);
		data.put(row * 8 + 6, middle);
		data.put(row * 8 + 5, low);
		data.put(row * 8 + 4, lowest);
		float temp = data.getFloat(row * 8 + 4);
		rows.get(row).concentrationValue = temp;
	}

	/**
	 * Same scheme as the byte overload of setConcentration, at offset row*8.
	 */
	public void setAdc(int row, byte high, byte middle, byte low, byte lowest) {
		data.put(row * 8 + 3, high);
		data.put(row * 8 + 2, middle);
		data.put(row * 8 + 1, low);
		data.put(row * 8 + 0, lowest);

		float temp = data.getFloat(row * 8 + 0);
		rows.get(row).adcValue = temp;
	}

	public void makeMonotonic() {

		for (int i = 0; i < rows.size() - 1; i++)
			if (getConcentration(i) > getConcentration(i + 1)) {
			} else if (getAdc(i) >= getAdc(i + 1)) {
			}
	}

	public void makeMonotonicPpmInverse() {
		for (int i = rows.size() - 1; i > 0; i--) {
			if (getConcentration(i) < getConcentration(i - 1)) {
			} else if (getAdc(i) >= getAdc(i - 1)) {
			}
		}
	}

	/**
	 * idx = 8*segment picks the first row, and each 4-byte group of the input is reversed on its
	 * way into data.
	 */
	public void setCalibration(ByteBuffer data, int segment) {
		int idx = (TABLE_SIZE/2) * segment;
		setAdc(idx + 0, data.get(0), data.get(1), data.get(2), data.get(3));
		setConcentration(idx + 0, data.get(4), data.get(5), data.get(6), data.get(7));
		setAdc(idx + 1, data.get(8), data.get(9), data.get(10), data.get(11));
		setConcentration(idx + 1, data.get(12), data.get(13), data.get(14), data.get(15));
		setAdc(idx + 2, data.get(16), data.get(17), data.get(18), data.get(19));
		setConcentration(idx + 2, data.get(20), data.get(21), data.get(22), data.get(23));
		setAdc(idx + 3, data.get(24), data.get(25), data.get(26), data.get(27));
		setConcentration(idx + 3, data.get(28), data.get(29), data.get(30), data.get(31));
		setAdc(idx + 4, data.get(32), data.get(33), data.get(34), data.get(35));
		setConcentration(idx + 4, data.get(36), data.get(37), data.get(38), data.get(39));
		setAdc(idx + 5, data.get(40), data.get(41), data.get(42), data.get(43));
		setConcentration(idx + 5, data.get(44), data.get(45), data.get(46), data.get(47));
		setAdc(idx + 6, data.get(48), data.get(49), data.get(50), data.get(51));
		setConcentration(idx + 6, data.get(52), data.get(53), data.get(54), data.get(55));
		setAdc(idx + 7, data.get(56), data.get(57), data.get(58), data.get(59));
		setConcentration(idx + 7, data.get(60), data.get(61), data.get(62), data.get(63));
	}

	/**
	 * Same conversion as setCalibration over 128 bytes, filling rows 0-15 in order; the argument
	 * needs at least 128 bytes.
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

	/**
	 * Produces the 128-byte form that setCalibrationComplete reads, so passing the result back
	 * restores the same data bytes and rows.
	 */
	@Override
	public ByteBuffer getDataComplete() {
		ByteBuffer segmentdata = ByteBuffer.allocate(128);
		// reverse the byte order of each 4-byte value
		for (int i = 0; i < 127; i += 8) {
			segmentdata.put(i, data.get(i + 3));
			segmentdata.put(i + 1, data.get(i + 2));
			segmentdata.put(i + 2, data.get(i + 1));
			segmentdata.put(i + 3, data.get(i));

			segmentdata.put(i + 4, data.get(i + 7));
			segmentdata.put(i + 5, data.get(i + 6));
			segmentdata.put(i + 6, data.get(i + 5));
			segmentdata.put(i + 7, data.get(i + 4));
		}

		return segmentdata;
	}

	/**
	 * Keeps putFloat's big-endian order, so data.getFloat(row*8) reads adc back exactly.
	 */
	public void setAdc1(int row, float adc) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(adc);
		data.put(row * 8 + 3, dataTemp.get(3));
		data.put(row * 8 + 2, dataTemp.get(2));
		data.put(row * 8 + 1, dataTemp.get(1));
		data.put(row * 8 + 0, dataTemp.get(0));
		rows.get(row).adcValue = adc;
	}

	/**
	 * Big-endian like setAdc1, at offset row*8+4.
	 */
	public void setConcentration1(int row, float concentration) {
		ByteBuffer dataTemp = ByteBuffer.allocate(4);
		dataTemp.putFloat(concentration);
		data.put(row * 8 + 7, dataTemp.get(3));
		data.put(row * 8 + 6, dataTemp.get(2));
		data.put(row * 8 + 5, dataTemp.get(1));
		data.put(row * 8 + 4, dataTemp.get(0));
		rows.get(row).concentrationValue = concentration;
	}

	/**
	 * The scan stops at the first row whose concentration is not below the new one or whose ADC
	 * exceeds deltaValue. Example on defaultValue's table: the point (100, 150) stops at row 3,
	 * whose concentration is 100, so only that row's ADC becomes 150.
	 */
	public void insertCorrectValue(long concentration, float deltaValue) {
		eliminaPuntiRipetuti();
		int index = 0;
		int indexTmp = 0;

		while ((index < TABLE_SIZE)
				&& (concentration > getConcentration(index)
						&& 
							!( deltaValue < getAdc(index)))) {
			Debugger.logInfo(this, "index :" + index + " con : " + concentration
					+ " - " + getConcentration(index) + " delta : " + deltaValue);
			index++;
		}
		// index reaches 16 when no row stops the scan; then nothing is inserted and only row 15 is
		// reset below.
		if (index < TABLE_SIZE) {
			if (concentration == getConcentration(index)) {
				setAdc1(index, deltaValue);
			} else if ((getConcentration(index) != 0.0)
					&& (getConcentration(index) != 20.0)
					&& (getConcentration(index) != 100.0)
					&& (getConcentration(index) != 1000.0)
					&& (getConcentration(index) != 5000.0)
					&& (getConcentration(index) != 10000.0)
					&& (getConcentration(index) != 50000.0)
					&& (getConcentration(index) != 100000.0)
					&& (getConcentration(index) != 220000.0)
					&& (getConcentration(index) != 10000000.0)) {
				// The row at index holds none of the listed fixed concentrations, so it is
				// replaced instead of kept.
				setRow(index, deltaValue, concentration);
			} else if ((index == 0) || (getConcentration(0) == 0.0)
					|| ((getConcentration(index - 1) == 20.0)
							|| (getConcentration(index - 1) == 100.0)
							|| (getConcentration(index - 1) == 1000.0)
							|| (getConcentration(index - 1) == 5000.0)
							|| (getConcentration(index - 1) == 10000.0)
							|| (getConcentration(index - 1) == 50000.0)
							|| (getConcentration(index - 1) == 100000.0)
							|| (getConcentration(index - 1) == 220000.0)
							|| (getConcentration(index - 1) == 10000000.0))) {

				// Copies bottom-up, row 14 into 15 first, so each source is read before it is
				// overwritten, and the old row 15 is lost. The index == 0 test runs first, so
				// getConcentration(-1) is never reached. Example: (1000, 50) on the default table
				// stops at row 3, and row 3 becomes (50, 1000).
				for (indexTmp = 15; indexTmp > index; indexTmp--) {
					setRow(indexTmp, getAdc(indexTmp - 1),
							getConcentration(indexTmp - 1));
				}
				setAdc1(index, deltaValue);
				setConcentration1(index, concentration);
			} else if ((index < 15) && (getConcentration(index - 1) == 1600)) {

				// Same shift, taken when the previous row's concentration is 1600 and index is
				// below 15.
				for (indexTmp = 15; indexTmp > index; indexTmp--) {
					setRow(indexTmp, getAdc(indexTmp - 1),
							getConcentration(indexTmp - 1));
				}
				setRow(index, deltaValue, concentration);
			} else {
				// The last case overwrites the previous row instead of inserting a new one.
				setRow(index - 1, deltaValue,
						concentration);
				index--;
			}
		}

		// Whichever branch ran, row 15 ends at 10000000 for both values, giving the table a fixed
		// upper end.
		setConcentration1(TABLE_SIZE - 1, 10000000);
		setAdc1(TABLE_SIZE - 1, 10000000);
		makeMonotonic();

	}

	/**
	 * Rows 0-9 pair equal values 0, 5, 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000, and
	 * rows 10-15 hold 10000000. These are the fixed points that insertCorrectValue tests.
	 */
	@Override
	public void defaultValue() {
		setAdc1(0, 0f);
		setConcentration1(0, 0f);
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
		setConcentration1(7, 50000);
		setAdc1(8, 100000f);
		setConcentration1(8, 100000);
		setAdc1(9, 220000f);
		setConcentration1(9, 220000);

		setAdc1(10, 10000000f);
		setConcentration1(10, 10000000);

		setAdc1(11, 10000000f);
		setConcentration1(11, 10000000);

		setAdc1(12, 10000000f);
		setConcentration1(12, 10000000);

		setAdc1(13, 10000000f);
		setConcentration1(13, 10000000);

		setAdc1(14, 10000000f);
		setConcentration1(14, 10000000);
		setAdc1(15, 10000000f);
		setConcentration1(15, 10000000);
	}

	/**
	 * Accepts only concentrations 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000, storing
	 * primaryData*10 as the ADC value. Any other concentration, or a scaled reading that is not
	 * positive (including NaN), returns false with no change. Example: 2.5 at concentration 100
	 * inserts ADC 25.
	 */
	@Override
	public boolean salvaSingoloPunto(float primaryData, long concentration) {
		if (concentration <= 0 || concentration > 10000000
				|| !((primaryData * 10) > 0))
			return false;

		if (concentration == 20){
			insertCorrectValue(concentration, primaryData * 10);
			return true;
		}
		else if (concentration == 100){
			insertCorrectValue(concentration, primaryData * 10);
			return true;
		}
		
		else if (concentration == 1000){
			insertCorrectValue(concentration, primaryData * 10);
			return  true;
		}
		
		else if (concentration == 5000){
			insertCorrectValue(concentration, primaryData * 10);
			return true;
		}
		
		else if (concentration == 10000){
			insertCorrectValue(concentration, primaryData * 10);
			return true;
		}
		
		else if (concentration == 50000){
			insertCorrectValue(concentration, primaryData * 10);
			return true;
		}
		
		else if (concentration == 100000){
			insertCorrectValue(concentration, primaryData * 10);
			return true;
		}
		
		else if (concentration == 220000){
			insertCorrectValue(concentration, primaryData * 10);
			return true;
		}

		return false;

	}

	/**
	 * Runs only for concentration 0 with primaryData*10 below 200, and writes two points. Example
	 * with 15 on the default table: (0, 50) matches row 0 and (5, 150) matches row 1, so only
	 * their ADC values change.
	 */
	@Override
	public boolean salvaZero(float primaryData , long concentration){
		if (concentration == 0 && primaryData * 10 < 200) {
			insertCorrectValue(0, primaryData * 10 - 100);
			insertCorrectValue(5, primaryData * 10);
			return true;
		}
		return false;
	}

	@Override
	public long getCalibrationTableAddress() {
		return calibrationAddress;
	}

}
