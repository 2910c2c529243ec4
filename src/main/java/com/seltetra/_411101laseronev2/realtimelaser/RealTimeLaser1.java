/*
 * Decodes a real-time frame from a ByteBuffer into fields and returns them as strings, with
 * primary data also available as a Float. setRealtime reads absolute offsets 0 to 38 and passes
 * each byte, or each reversed four-byte group, to a setter that converts it through Conversion.
 * setRealtimeGasValue refreshes only status and primary data from offsets 8 to 12. Primary data is
 * stored as a float one tenth of its raw integer, while all other fields keep the converted
 * integer. Both parsing methods print errors instead of rethrowing them.
 */
package com.seltetra._411101laseronev2.realtimelaser;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser1 {

	int counter;
	int FW_A;
	int FW_B;
	int FW_C;
	int SN;
	int status;
	/**
	 * A float rather than an int because setPrimaryData stores the raw value divided by ten.
	 */
	float primaryData;
	int centValue;
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	int tempGasValLOW;
	int tempGasValMID;
	int tempGasValHIGH;
	int channelSelected;

	public String getCentValue() {
		return Integer.toString(this.centValue);
	}

	public String getChannelSelected() {
		return Integer.toString(this.channelSelected);
	}

	public String getTempGasValHIGH() {
		return Integer.toString(this.tempGasValHIGH);
	}

	public String getTempGasValHIGH_TEMP() {
		return Integer.toString(this.tempGasValHIGH_TEMP);
	}

	public String getTempGasValLOW() {
		return Integer.toString(this.tempGasValLOW);
	}

	public String getTempGasValLOW_TEMP() {
		return Integer.toString(this.tempGasValLOW_TEMP);
	}

	public String getTempGasValMID() {
		return Integer.toString(this.tempGasValMID);
	}

	public String getTempGasValMID_TEMP() {
		return Integer.toString(this.tempGasValMID_TEMP);
	}

	public String getCounter() {
		return Integer.toString(this.counter);
	}

	public String getFW_B() {
		return Integer.toString(this.FW_B);
	}

	public String getFW_C() {
		return Integer.toString(this.FW_C);
	}

	/**
	 * Formats the scaled float, so a raw 1234 prints as "123.4".
	 */
	public String getPrimaryDataString() {
		return Float.toString(this.primaryData);
	}

	/**
	 * Returns the same scaled value as getPrimaryDataString, boxed into a Float.
	 */
	public Float getPrimaryData() {
		return this.primaryData;
	}

	public String getSN() {
		return Integer.toString(this.SN);
	}

	public String getStatus() {
		return Integer.toString(this.status);
	}

	public String getFW_A() {
		return Integer.toString(this.FW_A);
	}

	//------------------------------------------------------------
	// SETTERS
	//------------------------------------------------------------

	public void setCounter(byte _byte0) {
		// Single-byte values are stored as Conversion.uByteToInt returns them, with no scaling,
		// unlike primary data.
		this.counter = Conversion.uByteToInt(_byte0);
	}

	public void setFW_A(byte _byte0) {
		this.FW_A = Conversion.uByteToInt(_byte0);
	}

	public void setFW_B(byte _byte0) {
		this.FW_B = Conversion.uByteToInt(_byte0);
	}

	public void setFW_C(byte _byte0) {
		this.FW_C = Conversion.uByteToInt(_byte0);
	}

	/**
	 * The int from Conversion.u4BytesToInt is widened to float, divided by 10.00 in double
	 * arithmetic and cast back, so raw 255 gives 25.5. Raw values above 16777216 may already be
	 * rounded by the widening to float.
	 */
	public void setPrimaryData(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		int tmpValgas = Conversion.u4BytesToInt(_byte0, _byte1, _byte2,	_byte3);
		float vg = tmpValgas;
		vg = (float) (vg / 10.00);
		this.primaryData = vg;
	}

	public void setSN(byte _byte0, byte _byte1, byte _byte2, byte _byte3) {
		this.SN = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	public void setStatus(byte _byte0) {
		this.status = Conversion.uByteToInt(_byte0);
	}

	public void setCentValue(byte _byte0) {
		this.centValue = Conversion.uByteToInt(_byte0);
	}

	public void setChannelSelected(byte _byte0) {
		this.channelSelected = Conversion.uByteToInt(_byte0);
	}

	public void setTempGasValHIGH(byte _byte0, byte _byte1, byte _byte2,
			byte _byte3) {
		this.tempGasValHIGH = Conversion
				.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	public void setTempGasValHIGH_TEMP(byte _byte0, byte _byte1, byte _byte2,
			byte _byte3) {
		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(_byte0, _byte1,
				_byte2, _byte3);
	}

	public void setTempGasValLOW(byte _byte0, byte _byte1, byte _byte2,
			byte _byte3) {
		this.tempGasValLOW = Conversion
				.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	public void setTempGasValLOW_TEMP(byte _byte0, byte _byte1, byte _byte2,
			byte _byte3) {
		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(_byte0, _byte1,
				_byte2, _byte3);
	}

	public void setTempGasValMID(byte _byte0, byte _byte1, byte _byte2,
			byte _byte3) {
		this.tempGasValMID = Conversion
				.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	public void setTempGasValMID_TEMP(byte _byte0, byte _byte1, byte _byte2,
			byte _byte3) {
		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(_byte0, _byte1,
				_byte2, _byte3);
	}

	/**
	 * Refreshes only status at offset 8 and primary data at offsets 12 down to 9, leaving every
	 * other field unchanged. The buffer needs at least 13 bytes, and errors are printed rather
	 * than rethrown.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {
		try {
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12),data.get(11),data.get(10),data.get(9)); //valore di misura
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	
	/**
	 * Needs at least 39 bytes; every read is an absolute get, so the buffer position does not
	 * move.
	 */
	public void setRealtime(ByteBuffer data) {
		try {
			this.setCounter(data.get(0));
			this.setFW_A(data.get(1));
			this.setFW_B(data.get(2));
			this.setFW_C(data.get(3));
			// Four-byte groups pass the highest offset first, so SN takes 7, 6, 5, 4.
			this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12), data.get(11), data.get(10),
					data.get(9));
			this.setCentValue(data.get(13));
			this.setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15),
					data.get(14));
			this.setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19),
					data.get(18));
			this.setTempGasValHIGH_TEMP(data.get(25), data.get(24),
					data.get(23), data.get(22));

			// LOW, MID and HIGH follow the three _TEMP groups directly and cover offsets 26 to 37,
			// before the channel byte at 38.
			this.setTempGasValLOW(data.get(29), data.get(28), data.get(27),	data.get(26));
			this.setTempGasValMID(data.get(33), data.get(32), data.get(31),	data.get(30));
			this.setTempGasValHIGH(data.get(37), data.get(36), data.get(35),data.get(34));

			// get (38) canale selezionato
			this.setChannelSelected(data.get(38));
		} catch (Exception e1) {
			// A short or null buffer ends here: the trace is printed, fields read before the
			// failing offset keep their new values, and the rest keep old ones. For example, a
			// 26-byte buffer updates up to HIGH_TEMP and fails at LOW, which starts at offset 26.
			e1.printStackTrace();
		}

	}
}
