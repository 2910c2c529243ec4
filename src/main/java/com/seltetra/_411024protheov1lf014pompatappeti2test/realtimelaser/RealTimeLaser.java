/*
 * Holds a decoded realtime laser frame and exposes it through IRealTime. setRealtime reads the
 * whole 39-byte frame at fixed offsets 0 to 38. setRealtimeGasValue refreshes only the status and
 * primary data, from offsets 8 to 12. Both pass the bytes to per-field setters that convert them
 * through Conversion. The layout matches the one RealTimeHc reads from offset 23, shifted to start
 * at 0. Primary data is kept as a float in tenths; the other fields are ints returned as decimal
 * strings.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/* 
 * Class to contain realtime laser data
 * It's a representation of a subsection of data struct of the instrument
 * Related to realtime
 * */
public class RealTimeLaser implements IRealTime {

	int counter;
	int FW_A;
	int FW_B;
	int FW_C;
	int SN;
	int status;
	/**
	 * Stored already scaled by setPrimaryData. getPrimaryData returns it as a float, and
	 * getPrimaryDataString returns it as text.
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

	public RealTimeLaser() {
		super();
	}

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

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas;
		tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		// The cast applies to tmpValgas before the division, so this is float division. A raw
		// value of 1234 becomes 123.4f rather than the integer 123.
		primaryData = (float) tmpValgas / 10;
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte) {
		SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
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

	public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
		tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low,
			byte xbyte) {
		tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
		tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low,
			byte xbyte) {
		tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
		tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValMID_TEMP(byte high, byte middle, byte low,
			byte xbyte) {
		tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	/**
	 * A partial refresh: counter, firmware, serial, temperature and channel fields keep their
	 * current values. It needs a buffer of at least 13 bytes.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {
		try {
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12), data.get(11), data.get(10),
					data.get(9));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			this.setCounter(data.get(0));
			this.setFW_A(data.get(1));
			this.setFW_B(data.get(2));
			this.setFW_C(data.get(3));
			this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12), data.get(11), data.get(10),
					data.get(9));
			this.setCentValue(data.get(13));
			this.setTempGasValLOW_TEMP(data.get(17), data.get(16),
					data.get(15), data.get(14));
			this.setTempGasValMID_TEMP(data.get(21), data.get(20),
					data.get(19), data.get(18));
			this.setTempGasValHIGH_TEMP(data.get(25), data.get(24),
					data.get(23), data.get(22));
			this.setTempGasValLOW(data.get(29), data.get(28), data.get(27),
					data.get(26));
			this.setTempGasValMID(data.get(33), data.get(32), data.get(31),
					data.get(30));
			this.setTempGasValHIGH(data.get(37), data.get(36), data.get(35),
					data.get(34));
			this.setChannelSelected(data.get(38));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public int getAbsRel() {
		return 0;
	}

	@Override
	public String getStatoOnOff() {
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
