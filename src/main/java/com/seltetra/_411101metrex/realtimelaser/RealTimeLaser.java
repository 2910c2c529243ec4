/*
 * Holds one decoded snapshot of an instrument's real-time readings, filled from raw bytes in a
 * ByteBuffer. setRealtime, setRealtime2 and setRealtimeGasValue each read bytes at fixed absolute
 * offsets and hand them to per-field setters. Those setters combine one, two or four bytes through
 * Conversion, and for the three readings and the temperature they also scale or calibrate the
 * result. Fields keep their last decoded value until a later decode overwrites them. The getters
 * return those values, mostly as decimal strings for display.
 */
package com.seltetra._411101metrex.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * This class is meant to store the real time data.
 * 
 */
public class RealTimeLaser implements IRealTime{

	/**
	 * Only setRealtime2 sets filteredData and relativeData; setRealtime leaves them at their
	 * previous value, which is 0.0 on a new object.
	 */
	float						filteredData;
	float						relativeData;
	
	int							counter;
	int							FW_A;
	int							FW_B;
	int							StatoOnOff;
	int							SN;
	int							status;
	float						primaryData;
	int							centValue;
	int							tempGasValLOW_TEMP;
	int							tempGasValMID_TEMP;
	int							tempGasValHIGH_TEMP;
	int							dcPower;
	float						temperature;
 	int							tempGasValLowDC;
 	int							channelSelected;
 	int							flow;
 	int							absRel;
	int							code;
 
	
	@Override
	public String getFilteredDataString() {
		return Float.toString(filteredData);
	}
	
	@Override
	public String getRelativeDataString() {
		return Float.toString(relativeData);
	}
	 
	/**
	 * The primitive float is autoboxed, so the returned Float is never null.
	 */
	public Float getFilteredData() {
		return (filteredData);
	}

	public Float getRelativeData() {
		return (relativeData);
	}
 
 
 
	public String getCode() {
		return (Integer.toString(code));
	}

	public String getAbsRelString()
	{
		return Integer.toString(absRel);
	}
			
	@Override
	public int getAbsRel()
	{
		return absRel;
	}
	public String getFlow() {
		 
		return (Integer.toString(flow));
	}

	public String getCentValue() {
		 
		return (Integer.toString(centValue));
	}

	public String getChannelSelected() {
		 
		return (Integer.toString(channelSelected));
	}
	public String getTempGasValLOWDC() {
		return (Integer.toString(tempGasValLowDC));
	}
	public String getTempGasValHIGH_TEMP() {
		return (Integer.toString(tempGasValHIGH_TEMP));
	}
	public String getTempGasValLOW() {
		return (Integer.toString(dcPower));
	}
	public String getTempGasValLOW_TEMP() {
		return (Integer.toString(tempGasValLOW_TEMP));
	}
	public String getTemperature() {
		
		return (Float.toString(temperature));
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
	
	@Override
	public String getStatoOnOff() {
		return (Integer.toString(StatoOnOff));
	}
	
	@Override
	public float getPrimaryData() {
		return primaryData;
	}
	
	public String getPrimaryDataString() {
		return Float.toString(primaryData);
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
	
	public void setAbsRel(byte low) {
		absRel = Conversion.uByteToInt(low);
	}
	public void setCode(byte low) {
		code = Conversion.uByteToInt(low);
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
	public void setStatoOnOff(byte low) {
		StatoOnOff = Conversion.uByteToInt(low);
	}
 
	/**
	 * The four bytes form one integer counted in tenths, so a combined value of 1234 becomes
	 * 123.4. The cast to float happens before the division, so the decimal part is kept instead of
	 * being lost to integer division.
	 */
	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativeData = (float) (tmpValgas) / 10;
	}
	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredData = (float) (tmpValgas) / 10;
	}
 
	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		primaryData = (float) (tmpValgas) / 10;
	}
 
	/**
	 * SN is stored as the combined integer with no scaling, unlike the three readings above, which
	 * divide by ten.
	 */
	public void setSN(byte high, byte middle, byte low, byte xbyte) {
 
		SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	public void setStatus(byte low) {
		status = Conversion.uByteToInt(low);
	}
	/**
	 * Flow uses only two bytes, and the decoders pass the higher buffer index as high, as they do
	 * for four-byte values.
	 */
	public void setFlow(byte high, byte low) {
		flow = Conversion.u2BytesToInt(high, low);
	}
	
	public void setCentValue(byte low) {
		centValue = Conversion.uByteToInt(low);
	}
	public void setChannelSelected(byte low) {
		channelSelected = Conversion.uByteToInt(low);
	}
	
	public void setTempGasValLOWDC(byte high, byte middle, byte low, byte xbyte) {
		tempGasValLowDC = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	
	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
		tempGasValHIGH_TEMP = Conversion
				.u4BytesToInt(high, middle, low, xbyte);
	}
	public void setDCPower(byte high, byte middle, byte low, byte xbyte) {
		dcPower = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	
	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
		tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	// linear calibration of the raw reading, rounded to one decimal
	public void setTemperature(byte high, byte middle, byte low, byte xbyte) {
		// Worked example: a combined raw value of 5000 gives 162.08 - 5000 × 0.01622 = 162.08 -
		// 81.10 = 80.98, which rounds to 81.0. Larger raw values give lower temperatures, and raw
		// values above about 9992 give negative results.
		long calib_temperatura = Conversion.u4BytesToInt(high, middle, low,xbyte);
		temperature = (float) Conversion.round(
				(float) (162.08 - calib_temperatura * (0.01622)), 1);
	}
	
	public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
		tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	/**
	 * Decodes only the status byte at offset 8 and the primary reading in bytes 9 to 12, the same
	 * positions setRealtime uses. Any exception, such as IndexOutOfBoundsException on a buffer
	 * with a limit under 13, is printed and swallowed. If status was written before the failure,
	 * it stays updated.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {

		try {

			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a longer layout: the filtered and relative readings in bytes 0 to 7, then the same
	 * fields as setRealtime shifted by 66 bytes. For example, counter is at 66 instead of 0 and
	 * code at 108 instead of 42. The buffer needs a limit of at least 109. This method has no try
	 * block, so a short buffer throws to the caller after the earlier fields have already been
	 * overwritten.
	 */
	public void setRealtime2(ByteBuffer data) {

		setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
		setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
		
		setCounter(data.get(66));
		setFW_A(data.get(67));
		setFW_B(data.get(68));
		setStatoOnOff(data.get(69));
		setSN(data.get(73), data.get(72),  data.get(71), data.get(70));  
		
		setStatus(data.get(74));
		setPrimaryData(data.get(78), data.get(77), data.get(76), data.get(75));
		setCentValue(data.get(79));
		setTempGasValLOW_TEMP(data.get(83), data.get(82), data.get(81), data.get(80));
		setTempGasValMID_TEMP(data.get(87), data.get(86), data.get(85), data.get(84));
		setTempGasValHIGH_TEMP(data.get(91), data.get(90), data.get(89), data.get(88));
		setDCPower(data.get(95), data.get(94), data.get(93), data.get(92));
		setTemperature(data.get(99), data.get(98), data.get(97), data.get(96));
		setTempGasValLOWDC(data.get(103), data.get(102), data.get(101), data.get(100));
		setChannelSelected(data.get(104));
		setFlow(data.get(106), data.get(105));
		setAbsRel(data.get(107));
		setCode(data.get(108));

	}
 
	
	/**
	 * Decodes the layout in bytes 0 to 42 using absolute get calls, which leave the buffer
	 * position unchanged. Fields are written in offset order. If a read fails, the exception is
	 * printed and swallowed: fields before the failing offset are updated and later ones keep
	 * their old values.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			 
				setCounter(data.get(0));
			    setFW_A(data.get(1));
			    setFW_B(data.get(2));
				setStatoOnOff(data.get(3));
				// For each multi-byte value, the highest offset goes to the high argument (SN
				// passes 7, 6, 5, 4), so the byte order comes from how Conversion weights each
				// argument.
				setSN(data.get(7), data.get(6),  data.get(5), data.get(4));  
 
				setStatus(data.get(8));
				setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
				setCentValue(data.get(13));
				setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
				setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
				setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
				setDCPower(data.get(29), data.get(28), data.get(27), data.get(26));
				setTemperature(data.get(33), data.get(32), data.get(31), data.get(30));
				setTempGasValLOWDC(data.get(37), data.get(36), data.get(35), data.get(34));
				setChannelSelected(data.get(38));
				// Flow spans only bytes 39 and 40, so the single-byte fields after it start at
				// offset 41.
				setFlow(data.get(40), data.get(39));
				setAbsRel(data.get(41));
				setCode(data.get(42));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
