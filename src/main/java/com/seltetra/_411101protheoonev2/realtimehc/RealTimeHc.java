/*
 * Holds one decoded snapshot of device readings and hands each value back as a decimal string.
 * setRealtime fills most fields from fixed byte offsets 23 to 61 of a ByteBuffer, sending single
 * bytes through Conversion.uByteToInt and four-byte groups through Conversion.u4BytesToInt. The
 * alarm, current-status, menu and serial-number fields are left to their own setters. The byte
 * layout matches RealTimeLaser1.setRealtime shifted by 23 bytes, except that primaryData stays an
 * integer here and is not divided by ten.
 */
package com.seltetra._411101protheoonev2.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc {
	
	/**
	 * setRealtime never writes these first five fields, so only their own setters change them;
	 * otherwise they keep their previous value, which is zero on a new object.
	 */
	int globalAllarmeAbilitato;
	int globalAllarme;
	int currentStatus;
	int curMenu;
	int serialNumber;	
	int counter;
	int FW_A;
	int FW_B;
	int FW_C;
	int SN;
	int status;
	/**
	 * Kept as the raw four-byte integer, with no scaling by ten as in the laser classes.
	 */
	int primaryData;
	int centValue;
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	int tempGasValLOW;
	int tempGasValMID;
	int tempGasValHIGH;
	int channelSelected;
	
	/**
	 * Every getter formats its field with Integer.toString, so a field that was never set reads as
	 * "0".
	 */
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
	public String getPrimaryData() {
		return Integer.toString(primaryData);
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
	
	
	public String getGlobalAllarmeAbilitato() {
		return Integer.toString(globalAllarmeAbilitato);
	}
	public String getGlobalAllarme() {
		return Integer.toString(globalAllarme);
	}
	public String getCurrentStatus() {
		return Integer.toString(currentStatus);
	}
	public String getCurMenu() {
		return Integer.toString(curMenu);
	}
	public String getSerialNumber() {
		return Integer.toString(serialNumber);
	}
	
	
	public void setGlobalAllarme(byte Low) {
		this.globalAllarme = Conversion.uByteToInt(Low);
	}
	public void setGlobalAllarmeAbilitato(byte Low) {
		this.globalAllarmeAbilitato = Conversion.uByteToInt(Low);
	}
	
	
	public void setCurrentStatus(byte Low) {
		this.currentStatus = Conversion.uByteToInt(Low);
	}
	public void setCurMenu(byte Low) {
		this.curMenu = Conversion.uByteToInt(Low);
	}
	/**
	 * serialNumber is filled only here, while setRealtime fills SN instead.
	 */
	public void setSerialNumber(byte High, byte Middle, byte Low, byte Lowest) {
		this.serialNumber = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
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
	public void setPrimaryData(byte High, byte Middle, byte Low, byte Lowest) {
		this.primaryData = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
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
	 * Reads by absolute index with ByteBuffer.get(int), so the buffer's position does not move and
	 * the frame must start at index 0; at least 62 bytes (indices up to 61) must lie below the
	 * limit.
	 */
	public void setRealtime(ByteBuffer data) {
		
		// Any exception, such as IndexOutOfBoundsException from a short buffer, is printed and
		// swallowed. Setters that already ran keep their new values and later fields keep old
		// ones. For example, a 45-byte buffer updates everything through tempGasValMID_TEMP (bytes
		// 41..44) and then fails at index 48.
		try{
			this.setCounter(data.get(23));
			this.setFW_A(data.get(24));
			this.setFW_B(data.get(25));
			this.setFW_C(data.get(26));
			// Each four-byte field is handed over highest index first: bytes 30, 29, 28 and 27
			// become the High, Middle, Low and Lowest arguments.
			this.setSN(data.get(30), data.get(29), data.get(28), data.get(27));
			this.setStatus(data.get(31));
			this.setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
			this.setCentValue(data.get(36));
			this.setTempGasValLOW_TEMP(data.get(40), data.get(39),data.get(38),data.get(37));
			this.setTempGasValMID_TEMP(data.get(44), data.get(43),data.get(42),data.get(41));
			this.setTempGasValHIGH_TEMP(data.get(48), data.get(47),data.get(46),data.get(45));
			this.setTempGasValLOW(data.get(52), data.get(51),data.get(50),data.get(49));
			this.setTempGasValMID(data.get(56), data.get(55),data.get(54),data.get(53));
			this.setTempGasValHIGH(data.get(60), data.get(59),data.get(58),data.get(57));
			this.setChannelSelected(data.get(61));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
