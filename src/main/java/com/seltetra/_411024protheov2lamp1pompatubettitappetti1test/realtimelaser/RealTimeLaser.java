/*
 * Decodes a real-time frame into fields behind the IRealTime interface and keeps the primary
 * reading as a float in tenths. setRealtime reads the whole frame from index 0 to 38. That is the
 * same sequence of fields RealTimeHc reads from 23 to 61. setRealtimeGasValue refreshes only
 * status and the primary value from bytes 8 to 12. Getters turn the stored values into decimal
 * strings, while getPrimaryData returns the float itself.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime{
	
	int counter,FW_A,FW_B,FW_C,SN,status,centValue,
	tempGasValLOW_TEMP,tempGasValMID_TEMP,tempGasValHIGH_TEMP,
	tempGasValLOW,tempGasValMID,tempGasValHIGH,channelSelected;
	/**
	 * Holds the four-byte reading divided by 10; float carries about seven significant digits, so
	 * very large raw counts are rounded.
	 */
	float primaryData;
	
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
	 * Float.toString always shows a decimal part, e.g. raw 50 prints "5.0", and values of 10^7 or
	 * more use exponent form such as "1.0E7".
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
	
	public void setPrimaryData(byte high, byte middle,byte low, byte xbyte) {
		// E.g. raw 1234 gives 123.4; the cast to float comes before the division, so the tenth is
		// kept.
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		// raw value is in tenths
		primaryData = (float)tmpValgas/10f;
	}
	
	public void setSN(byte high, byte middle,byte low, byte xbyte) {
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatus(byte low) {
		status = Conversion.uByteToInt(low);
	}	
	public void setCentValue(byte low) {
		this.centValue = Conversion.uByteToInt(low);
	}

	public void setChannelSelected(byte low) {
		this.channelSelected = Conversion.uByteToInt(low);
	}

	public void setTempGasValHIGH(byte high, byte middle,byte low, byte xbyte) {
		this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValHIGH_TEMP(byte high, byte middle,byte low, byte xbyte) {
		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValLOW(byte high, byte middle,byte low, byte xbyte) {
		this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValLOW_TEMP(byte high, byte middle,byte low, byte xbyte) {
		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValMID(byte high, byte middle,byte low, byte xbyte) {
		this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValMID_TEMP(byte high, byte middle,byte low, byte xbyte) {
		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	
	/**
	 * Reads the same indexes 8 to 12 as setRealtime, updating only status and the reading and
	 * leaving every other field unchanged.
	 */
	public void setRealtimeGasValue(ByteBuffer data)
	{
		try
		{
			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Uses absolute indexes 0 to 38, so the limit must be at least 39 and the position is not
	 * moved; each four-byte field is passed highest index first, e.g. SN takes byte 7 as high and
	 * byte 4 as xbyte.
	 */
	@Override
	public void setRealtime(ByteBuffer data)
	{
		try
		{
			setCounter(data.get(0));
			setFW_A(data.get(1));
			setFW_B(data.get(2));
			setFW_C(data.get(3));
			setSN(data.get(7), data.get(6), data.get(5), data.get(4));
			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
			setCentValue(data.get(13));
			setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));	
			setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
			setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
			setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
			setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
			setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));
			setChannelSelected(data.get(38));
		}
		catch (Exception e1) {
			// On a short buffer the fields set before the failing read keep their new values and
			// later ones keep the old.
			e1.printStackTrace();
		}
	}
	/**
	 * These interface methods return null here, and getAbsRel returns 0, so callers get no on/off,
	 * filtered or relative text from this class.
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
	@Override
	public int getAbsRel() {
		return 0;
	}
}
