/*
 * Decodes a 39-byte frame (indices 0 to 38) into counters, firmware bytes, a serial, a status, a
 * gas reading and six four-byte values, each readable as a decimal string. setRealtime fills every
 * field, while setRealtimeGasValue refreshes only status and primaryData. The layout matches
 * RealTimeLaser.setRealtime through byte 38, except byte 3 and bytes 26..37, which carry FW_C and
 * the LOW, MID and HIGH values instead.
 */
package com.seltetra._411101protheoonev2.realtimelaser;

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
	 * Stored as raw/10, so a raw count of 250 is kept as 25.0.
	 */
	float primaryData;
	int centValue;
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	int tempGasValLOW;
	int tempGasValMID;
	int tempGasValHIGH;
	/**
	 * Set from byte 38, the last byte setRealtime reads.
	 */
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
	 * Float.toString keeps the decimal, for example "25.0", unlike the integer getters.
	 */
	public String getPrimaryData() {
		return Float.toString(primaryData);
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
	
	
	public void setCounter(byte Low) {
		this.counter = Conversion.uByteToInt(Low);
	}
	public void setFW_A(byte Low) {
		this.FW_A = Conversion.uByteToInt(Low);
	}
	public void setFW_B(byte Low) {
		
		this.FW_B = Conversion.uByteToInt(Low);
	}
	public void setFW_C(byte Low) {
		this.FW_C = Conversion.uByteToInt(Low);
	}
	/**
	 * The decoders pass the highest index first, for example bytes 12, 11, 10 and 9.
	 */
	public void setPrimaryData(byte High, byte Middle, byte Low, byte Lowest) {
		int tmpValgas = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
		this.primaryData = (tmpValgas/10f);
	}
	public void setSN(byte High, byte Middle, byte Low, byte Lowest) {
		this.SN = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	public void setStatus(byte Low) {
		this.status = Conversion.uByteToInt(Low);
	}
	public void setCentValue(byte Low) {
		this.centValue = Conversion.uByteToInt(Low);
	}
	public void setChannelSelected(byte Low) {
		this.channelSelected = Conversion.uByteToInt(Low);
	}
	public void setTempGasValHIGH(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValHIGH = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	public void setTempGasValHIGH_TEMP(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	public void setTempGasValLOW(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValLOW = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	public void setTempGasValLOW_TEMP(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	public void setTempGasValMID(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValMID = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	public void setTempGasValMID_TEMP(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	
	/**
	 * Touches only status (byte 8) and primaryData (bytes 9..12); every other field keeps its last
	 * decoded value. A buffer shorter than 13 bytes raises an exception that is printed and
	 * swallowed.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {
		try{
			
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	
	/**
	 * All reads use absolute ByteBuffer.get(int), so the buffer position does not move and the
	 * frame must begin at index 0.
	 */
	public void setRealtime(ByteBuffer data) {
		
		// A short buffer throws at the first missing index, and the catch prints the exception and
		// returns. Earlier fields stay updated and later ones stay stale. For example, a 30-byte
		// buffer updates through tempGasValLOW (bytes 26..29) but not tempGasValMID.
		try{
			this.setCounter(data.get(0));
			this.setFW_A(data.get(1));
			this.setFW_B(data.get(2));
			this.setFW_C(data.get(3));
			this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
			this.setCentValue(data.get(13));
			this.setTempGasValLOW_TEMP(data.get(17), data.get(16),data.get(15),data.get(14));
			this.setTempGasValMID_TEMP(data.get(21), data.get(20),data.get(19),data.get(18));
			this.setTempGasValHIGH_TEMP(data.get(25), data.get(24),data.get(23),data.get(22));
			this.setTempGasValLOW(data.get(29), data.get(28),data.get(27),data.get(26));
			this.setTempGasValMID(data.get(33), data.get(32),data.get(31),data.get(30));
			this.setTempGasValHIGH(data.get(37), data.get(36),data.get(35),data.get(34));
			this.setChannelSelected(data.get(38));
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
