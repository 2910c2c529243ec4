/*
 * Holds the decoded real-time frame of an instrument for the IRealTime interface. setRealtime
 * decodes a full frame from offsets 0 to 38, while setRealtimeGasValue refreshes only status and
 * primaryData from the same offsets 8 to 12, so both take one frame layout. primaryData is kept as
 * a float equal to the four-byte raw value divided by ten. The other getters return decimal
 * strings, and the remaining interface methods return fixed values.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Classe che contiene le dati real time.
 *
 */
public class RealTimeLaser implements IRealTime{

	int counter, FW_A, FW_B, FW_C, SN, status;
	/**
	 * Holds the scaled reading, not the raw integer; see setPrimaryData.
	 */
	float primaryData;
	int centValue;

	int tempGasValLOW_TEMP, tempGasValMID_TEMP, tempGasValHIGH_TEMP,
	tempGasValLOW, tempGasValMID, tempGasValHIGH;

	int channelSelected;

	public String getCentValue() {
		return Integer.toString(centValue);
	}

	public String getChannelSelected() {
		return Integer.toString(channelSelected);
	}


	public String getTempGasValHIGH() {
		return Integer.toString(tempGasValHIGH);
	}

	public String getTempGasValHIGH_TEMP() {
		return Integer.toString(tempGasValHIGH_TEMP);
	}

	public String getTempGasValLOW() {
		return Integer.toString(tempGasValLOW);
	}

	public String getTempGasValLOW_TEMP() {
		return Integer.toString(tempGasValLOW_TEMP);
	}

	public String getTempGasValMID() {
		return Integer.toString(tempGasValMID);
	}

	public String getTempGasValMID_TEMP() {
		return Integer.toString(tempGasValMID_TEMP);
	}

	public String getCounter() {
		return Integer.toString(counter);
	}

	public String getFW_B() {
		return Integer.toString(FW_B);
	}

	public String getFW_C() {
		return Integer.toString(FW_C);
	}

	/**
	 * Float.toString gives forms such as 123.4, and switches to forms such as 1.0E7 for magnitudes
	 * of ten million or more.
	 */
	public String getPrimaryDataString() {
		return Float.toString(primaryData);
	}
	
	@Override
	public float getPrimaryData() {
		return primaryData;
	}

	public String getSN() {
		return Integer.toString(SN);
	}

	public String getStatus() {
		return Integer.toString(status);
	}

	public String getFW_A() {
		return Integer.toString(FW_A);
	}

	public void setCounter(byte low) {
		counter = Conversion.uByteToInt(low);
	}

	public void setFW_A(byte low) {
		FW_A = Conversion.uByteToInt(low);
	}

	public void setFW_B(byte low) {
		FW_B = Conversion.uByteToInt(low);
	}

	public void setFW_C(byte low) {
		FW_C = Conversion.uByteToInt(low);
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte lowest) {

		// For example a raw 1234 becomes 123.4f, the nearest float to that value.
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, lowest);

		// raw value is in tenths
		primaryData = ((float) tmpValgas / 10f);

	}


	public void setSN(byte high, byte middle, byte low, byte lowest) {
		SN = Conversion.u4BytesToInt(high, middle, low, lowest);
	}



	public void setStatus(byte low) {
		status = Conversion.uByteToInt(low);
	}

	public void setCentValue(byte low) {
		centValue = Conversion.uByteToInt(low);
	}

	public void setChannelSelected(byte low) {
		channelSelected = Conversion.uByteToInt(low);
	}



	public void setTempGasValHIGH(byte high, byte middle, byte low, byte lowest) {
		tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low,
			byte lowest) {
		tempGasValHIGH_TEMP = Conversion
				.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValLOW(byte high, byte middle, byte low, byte lowest) {
		tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low,
			byte lowest) {
		tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValMID(byte high, byte middle, byte low, byte lowest) {
		tempGasValMID = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValMID_TEMP(byte high, byte middle, byte low,
			byte lowest) {
		tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	/**
	 * Needs a buffer limit above 12 and reads only offsets 8 to 12, so the counter, firmware, SN,
	 * temperature and channel fields keep earlier values.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {

		try {
			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10),  data.get(9));

		} catch (Exception e1) {
			// With a limit from 9 to 12, status is already updated when the primaryData read
			// throws, and the exception is only printed.
			e1.printStackTrace();
		}

	}

	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			// Each field sits 23 bytes earlier than in RealTimeHc.setRealtime, e.g. counter at 0
			// instead of 23 and channelSelected at 38 instead of 61; the buffer needs a limit of
			// at least 39.
			setCounter(data.get(0));

			setFW_A(data.get(1));
			setFW_B(data.get(2));
			setFW_C(data.get(3));

			// multi-byte values are little-endian in the buffer
			setSN(data.get(7), data.get(6), data.get(5), data.get(4));

			setStatus(data.get(8));

			setPrimaryData(data.get(12), data.get(11), data.get(10),
					       data.get(9));

			setCentValue(data.get(13));

			setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15),
					data.get(14));
			setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19),
					data.get(18));
			setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23),
					data.get(22));

			setTempGasValLOW(data.get(29), data.get(28), data.get(27),
					data.get(26));
			setTempGasValMID(data.get(33), data.get(32), data.get(31),
					data.get(30));
			setTempGasValHIGH(data.get(37), data.get(36), data.get(35),
					data.get(34));

			setChannelSelected(data.get(38));


		} catch (Exception e1) {
			// Exceptions are only printed, so a short buffer leaves earlier fields updated and
			// later ones from the previous frame.
			e1.printStackTrace();
		}

	}

	@Override
	public int getAbsRel() {
		// Returns 0 whatever frame was decoded.
		return 0;
	}

	@Override
	public String getStatoOnOff() {
		// This and the next two methods return null, and no decoded field feeds them.
		return null;
	}

	@Override
	public String getFilteredDataString() {
		return null;
	}

	@Override
	public String getRelativeDataString() {
		return null;
	}

}
