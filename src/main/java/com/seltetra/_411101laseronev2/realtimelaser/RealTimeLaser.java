/*
 * Decodes real-time laser frames from a ByteBuffer into fields and serves them through the
 * IRealTime interface as floats, ints and strings. setRealtime reads a block at offsets 0 to 42.
 * setRealtime2 reads a larger frame: its first eight bytes carry filtered and relative data, and
 * offsets 66 to 108 hold the same block in the same order. setRealtimeGasValue refreshes only
 * status and primary data from offsets 8 to 12. All three write through the setters, which divide
 * the measurement values by ten and convert the temperature count, so the getters only return or
 * format stored results.
 */
package com.seltetra._411101laseronev2.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {

	/**
	 * filteredData and relativeData are set only by setRealtime2, so they stay 0.0 when only
	 * setRealtime or setRealtimeGasValue is used.
	 */
	float filteredData;
	float relativeData;
	int counter;
	int FW_A;
	int FW_B;
	int StatoOnOff;
	int SN;
	int status;
	float primaryData;
	int centValue;
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	/**
	 * Set by setDCPower and reported by getTempGasValLOW.
	 */
	int dcPower;
	/**
	 * Holds the converted value from setTemperature, not the raw count.
	 */
	float temperature;
	int tempGasValLowDC;
	int channelSelected;
	int flow;
	int absRel;
	int code;

	@Override
	public String getFilteredDataString() {
		return Float.toString(this.filteredData);
	}

	@Override
	public String getRelativeDataString() {
		return Float.toString(this.relativeData);
	}

	/**
	 * Returns the same field as getFilteredDataString, boxed into a Float.
	 */
	public Float getFilteredData() {
		return this.filteredData;
	}

	public Float getRelativeData() {
		return this.relativeData;
	}
	
	/**
	 * Formats the code byte as a decimal number; no character conversion is done here.
	 */
	public String getCode() {
		return Integer.toString(this.code);
	}

	public String getAbsRelString() {
		return Integer.toString(this.absRel); //^  0: zero ABS, 1: zero REL, 2: Modo ABS, 3: Modo REL
	}
	
	@Override
	public int getAbsRel() {
		return this.absRel; //^  0: zero ABS, 1: zero REL, 2: Modo ABS, 3: Modo REL
	}

	public String getFlow() {
		return Integer.toString(this.flow); 
	}

	public String getCentValue() {
		return Integer.toString(this.centValue);
	}

	public String getChannelSelected() {
		return Integer.toString(this.channelSelected);
	}

	public String getTempGasValLOWDC() {
		return Integer.toString(this.tempGasValLowDC);
	}

	public String getTempGasValHIGH_TEMP() {
		return Integer.toString(this.tempGasValHIGH_TEMP);
	}

	/**
	 * Returns dcPower as text, the value setDCPower stores from offsets 26 to 29 in setRealtime or
	 * 92 to 95 in setRealtime2.
	 */
	public String getTempGasValLOW() {
		return Integer.toString(this.dcPower);
	}

	public String getTempGasValLOW_TEMP() {
		return Integer.toString(this.tempGasValLOW_TEMP);
	}

	public String getTemperature() {
		return Float.toString(this.temperature);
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

	@Override
	public String getStatoOnOff() {
		return Integer.toString(this.StatoOnOff);
	}

	/**
	 * Returns the value already divided by ten in setPrimaryData, e.g. 123.4 for a raw 1234.
	 */
	@Override
	public float getPrimaryData() {
		return this.primaryData;
	}
	public String getPrimaryDataString() {
		return Float.toString(this.primaryData);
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

	public void setAbsRel(byte _byte0) {
		this.absRel = Conversion.uByteToInt(_byte0);
	}

	public void setCode(byte _byte0) {
		this.code = Conversion.uByteToInt(_byte0);
	}

	public void setCounter(byte _byte0) {
		this.counter = Conversion.uByteToInt(_byte0);
	}

	public void setFW_A(byte _byte0) {
		this.FW_A = Conversion.uByteToInt(_byte0);
	}

	public void setFW_B(byte _byte0) {
		this.FW_B = Conversion.uByteToInt(_byte0);
	}

	public void setStatoOnOff(byte _byte0) {
		this.StatoOnOff = Conversion.uByteToInt(_byte0);
	}
	/**
	 * Relative, filtered and primary data share one decoding: the four-byte integer is widened to
	 * float, divided by 10.00 in double arithmetic and cast back, so raw 1234 becomes 123.4. Raw
	 * values above 16777216 can be rounded by the widening, e.g. 16777217 is 16777216.0 before
	 * dividing.
	 */
	public void setRelativeData(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		int tmpValgas = Conversion.u4BytesToInt(_byte0, _byte1, _byte2,	_byte3);
		float vg = tmpValgas;
		vg = (float) (vg / 10.00);
		this.relativeData = vg;
	}
	public void setFilteredData(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		int tmpValgas = Conversion.u4BytesToInt(_byte0, _byte1, _byte2,	_byte3);
		float vg = tmpValgas;
		vg = (float) (vg / 10.00);
		this.filteredData=vg;
	}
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

	/**
	 * setRealtime passes offset 40 before 39 and setRealtime2 passes 106 before 105, the same
	 * highest-first order used for the four-byte fields.
	 */
	public void setFlow(byte _byte0, byte _byte1) {
		this.flow = Conversion.u2BytesToInt(_byte0, _byte1);
	}

	public void setCentValue(byte _byte0) {
		this.centValue = Conversion.uByteToInt(_byte0);
	}

	public void setChannelSelected(byte _byte0) {
		this.channelSelected = Conversion.uByteToInt(_byte0);
	}

	public void setTempGasValLOWDC(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		this.tempGasValLowDC = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	public void setTempGasValHIGH_TEMP(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	public void setDCPower(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		this.dcPower = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	public void setTempGasValLOW_TEMP(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	/**
	 * Converts the raw count linearly as 162.08 minus 0.01622 per count, then passes the result to
	 * Conversion.round with 1. For example, raw 5000 gives 162.08 - 81.10 = 80.98 before rounding.
	 * Larger counts give lower values, and counts above 9992 give negative ones.
	 */
	public void setTemperature(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		long calib_temperatura = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);		//Temperatura ambiente, cioè temperatura di A3
		this.temperature = (float) Conversion.round((float) (162.08 - calib_temperatura * 0.01622),1);
	}

	public void setTempGasValMID_TEMP(byte _byte0, byte _byte1, byte _byte2,	byte _byte3) {
		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
	}

	/**
	 * Updates only status and primary data from the offsets setRealtime uses, 8 and 12 down to 9,
	 * leaving all other fields as they were. The buffer needs at least 13 bytes, and errors are
	 * printed rather than rethrown.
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
	 * Needs at least 109 bytes and has no try block. A short or null buffer therefore throws out
	 * of this method, after the fields before the failing offset have already been updated.
	 */
	public void setRealtime2(ByteBuffer data) {
		// Offsets 0 to 7 hold filtered and relative data, each passed highest offset first;
		// offsets 8 to 65 are not read here.
		this.setFilteredData(data.get(3),data.get(2),data.get(1),data.get(0));
		this.setRelativeData(data.get(7),data.get(6),data.get(5),data.get(4));
		// From here on each offset equals the setRealtime offset plus 66, e.g. counter moves from
		// 0 to 66 and code from 42 to 108.
		this.setCounter(data.get(66));
		this.setFW_A(data.get(67));
		this.setFW_B(data.get(68));
		this.setStatoOnOff(data.get(69));
		this.setSN(data.get(73), data.get(72), data.get(71), data.get(70));
		this.setStatus(data.get(74));
		this.setPrimaryData(data.get(78), data.get(77), data.get(76),data.get(75));
		this.setCentValue(data.get(79));
		this.setTempGasValLOW_TEMP(data.get(83), data.get(82), data.get(81),data.get(80));
		this.setTempGasValMID_TEMP(data.get(87), data.get(86), data.get(85),data.get(84));
		this.setTempGasValHIGH_TEMP(data.get(91), data.get(90), data.get(89),data.get(88));
		this.setDCPower(data.get(95), data.get(94), data.get(93), data.get(92));
		this.setTemperature(data.get(99), data.get(98), data.get(97), data.get(96));
		this.setTempGasValLOWDC(data.get(103), data.get(102), data.get(101),data.get(100));
		this.setChannelSelected(data.get(104)); //^  0 or 1
		this.setFlow(data.get(106),data.get(105));
		this.setAbsRel(data.get(107)); //^  0: zero ABS, 1: zero REL, 2: Modo ABS, 3: Modo REL
		this.setCode(data.get(108)); //^  riguarda la misura, per linearizzarla, da intepretare come carattere
	}
	
	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			this.setCounter(data.get(0));
			this.setFW_A(data.get(1));
			this.setFW_B(data.get(2));
			this.setStatoOnOff(data.get(3));
			// Multi-byte fields pass the highest offset first, so SN uses 7, 6, 5, 4.
			this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12), data.get(11), data.get(10),data.get(9));
			this.setCentValue(data.get(13));
			this.setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15),data.get(14));
			this.setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19),data.get(18));
			this.setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23),data.get(22));
			this.setDCPower(data.get(29), data.get(28), data.get(27), data.get(26));
			this.setTemperature(data.get(33), data.get(32), data.get(31), data.get(30));
			this.setTempGasValLOWDC(data.get(37), data.get(36), data.get(35),data.get(34));
			this.setChannelSelected(data.get(38)); //^  0 or 1
			this.setFlow(data.get(40),data.get(39));
			this.setAbsRel(data.get(41)); //^  0: zero ABS, 1: zero REL, 2: Modo ABS, 3: Modo REL
			this.setCode(data.get(42)); //^  riguarda la misura, per linearizzarla, da intepretare come carattere
		} catch (Exception e1) {
			// A short or null buffer is printed here and the method returns normally. Fields read
			// before the failing offset keep their new values; for example, a 30-byte buffer
			// updates everything up to DC power and fails at temperature, which needs offset 33.
			e1.printStackTrace();
		}
	}
}
