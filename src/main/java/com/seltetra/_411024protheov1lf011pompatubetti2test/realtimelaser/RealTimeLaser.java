/*
 * Decodes a realtime frame into fields and serves them as decimal strings, with primaryData also
 * available as a float through IRealTime. setRealtime fills every field from absolute offsets 0 to
 * 38, in the same order RealTimeHc reads them from offset 23. setRealtimeGasValue refreshes only
 * status and primaryData. Bytes are converted through Conversion: one byte for counters and flags,
 * four bytes for the wider values. Only primaryData is scaled to tenths.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {

	int counter;
	int FW_A;
	int FW_B;
	int FW_C;
	int SN;
	int status;
	/**
	 * Holds tenths, because setPrimaryData divides the four-byte raw count by ten.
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

	// -----Getter------

	public String getCentValue() {
		return (Integer.toString(centValue));
	}

	public String getChannelSelected() {
		return (Integer.toString(channelSelected));
	}

	public String getTempGasValHIGH() {
		return (Integer.toString(tempGasValHIGH));
	}

	public String getTempGasValHIGH_TEMP() {
		return (Integer.toString(tempGasValHIGH_TEMP));
	}

	public String getTempGasValLOW() {
		return (Integer.toString(tempGasValLOW));
	}

	public String getTempGasValLOW_TEMP() {
		return (Integer.toString(tempGasValLOW_TEMP));
	}

	public String getTempGasValMID() {
		return (Integer.toString(tempGasValMID));
	}

	public String getTempGasValMID_TEMP() {
		return (Integer.toString(tempGasValMID_TEMP));
	}

	public String getCounter() {
		return (Integer.toString(counter));
	}

	public String getFW_B() {
		return (Integer.toString(FW_B));
	}

	public String getFW_C() {
		return (Integer.toString(FW_C));
	}

	/**
	 * Float.toString always shows a decimal point, e.g. 25.3 gives "25.3" and 100 gives "100.0".
	 */
	public String getPrimaryDataString() {
		return (Float.toString(primaryData));
	}

	@Override
	public float getPrimaryData() {
		return primaryData;
	}

	public String getSN() {
		return (Integer.toString(SN));
	}

	public String getStatus() {
		return (Integer.toString(status));
	}

	public String getFW_A() {
		return (Integer.toString(FW_A));
	}

	public void setCounter(byte low) {

		this.counter = Conversion.uByteToInt(low);
	}

	public void setFW_A(byte low) {

		this.FW_A = Conversion.uByteToInt(low);
	}

	public void setFW_B(byte low) {

		this.FW_B = Conversion.uByteToInt(low);
	}

	public void setFW_C(byte low) {

		this.FW_C = Conversion.uByteToInt(low);
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {

		int tmpValgas;

		tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);

		// The 10.0f literal makes this a float division, so raw 253 becomes 25.3; dividing by the
		// int 10 would truncate it to 25.0.
		this.primaryData = tmpValgas / 10.0f;
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte) {

		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatus(byte low) {

		this.status = Conversion.uByteToInt(low);
	}

	public void setCentValue(byte low) {

		this.centValue = Conversion.uByteToInt(low);
	}

	public void setChannelSelected(byte low) {

		this.channelSelected = Conversion.uByteToInt(low);
	}

	public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {

		this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low,
			byte xbyte) {

		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low,
				xbyte);
	}

	public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {

		this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low,
			byte xbyte) {

		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low,
				xbyte);
	}

	public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {

		this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValMID_TEMP(byte high, byte middle, byte low,
			byte xbyte) {

		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low,
				xbyte);
	}

	/**
	 * Reads only offsets 8 to 12, so every other field keeps its value from the last full
	 * setRealtime. Status is written before primaryData, so a buffer ending before index 12
	 * updates only status.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {
		try {

			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10),
					data.get(9));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Absolute get(index) leaves the buffer position alone, and offsets 0 to 38 must all lie
	 * within the buffer's limit.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {

		try {
			setCounter(data.get(0));
			setFW_A(data.get(1));
			setFW_B(data.get(2));
			setFW_C(data.get(3));
			// Four-byte groups are passed highest offset first, e.g. byte 7 as high and byte 4 as
			// xbyte for SN; primaryData and all six gas values follow the same pattern.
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
			// Errors are only printed, so a short buffer leaves the fields before the failing
			// offset updated and the rest holding the previous frame's values.
			e1.printStackTrace();
		}

	}

	@Override
	public String getFilteredDataString() {
		return null;
	}

	@Override
	public String getRelativeDataString() {
		return null;
	}

	@Override
	public int getAbsRel() {
		return 0;
	}

	@Override
	public String getStatoOnOff() {
		return null;
	}

}
