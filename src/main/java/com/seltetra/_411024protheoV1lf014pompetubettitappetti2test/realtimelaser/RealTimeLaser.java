/*
 * Decodes a 39-byte realtime frame into fields for the IRealTime interface and keeps the primary
 * reading as a float in tenths. setRealtime fills every field from absolute offsets 0 to 38.
 * setRealtimeGasValue refreshes only status and primary data, from the same offsets 8 to 12, so
 * either method can follow the other on frames with the same layout.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser  implements IRealTime{

	int counter;
	int FW_A;
	int FW_B;
	int FW_C;
	int SN;
	int status;
	/**
	 * This is a float because setPrimaryData scales the raw count by one tenth.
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
	 * Float.toString of the scaled value, for example a raw 253 gives "25.3".
	 */
	public String getPrimaryDataString() {
		return Float.toString(primaryData);
	}

	/**
	 * The IRealTime accessor returns the scaled float itself, for example 25.3, rather than a
	 * string.
	 */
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
		// the device sends the value in tenths
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		// The cast binds before the division, so this is float division: a raw 253 gives 25.3,
		// whereas int division would give 25.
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
	 * Needs at least 13 bytes, since offset 12 is the highest one read; all other fields keep
	 * their previous values.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {
		try {

			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10),
					data.get(9));
		} catch (Exception e1) {

			// As in setRealtime, a failure after setStatus leaves the new status with the old
			// primary value, and the trace is only printed.
			e1.printStackTrace();
		}
	}
	@Override 
	public void    setRealtime(ByteBuffer data) {
		
		try {
			// multi-byte fields arrive low byte first
			setCounter(data.get(0));
			setFW_A(data.get(1));
			setFW_B(data.get(2));
			setFW_C(data.get(3));
			// Bytes go from offset 7 down to 4, so offset 7 is the high argument and offset 4 is
			// xbyte.
			setSN(data.get(7), data.get(6), data.get(5), data.get(4));
			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10),data.get(9));
			setCentValue(data.get(13));
			setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15),data.get(14));
			setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19),data.get(18));
			setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23),data.get(22));
			setTempGasValLOW(data.get(29), data.get(28), data.get(27),data.get(26));
			setTempGasValMID(data.get(33), data.get(32), data.get(31),data.get(30));
			setTempGasValHIGH(data.get(37), data.get(36), data.get(35),data.get(34));
			setChannelSelected(data.get(38));


		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	/**
	 * Returns a constant 0, and no frame field feeds it.
	 */
	@Override
	public int getAbsRel() {
		return 0;
	}
	/**
	 * Returns null no matter which frames have been read.
	 */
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
