/*
 * Holds one decoded snapshot of a device's real-time values and returns each one as a decimal
 * string. setRealtime reads fixed absolute offsets 23 to 61 of a received ByteBuffer. It passes
 * one-byte fields to Conversion.uByteToInt and four-byte fields to Conversion.u4BytesToInt, then
 * stores the results in the int fields below. The alarm, currentStatus, menu and serialNumber
 * fields lie outside that block and change only through their own setters. All fields start at 0,
 * so every getter returns "0" until a value is stored.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc  {
	/**
	 * These four fields, down to curMenu, are filled only by their single-byte setters;
	 * setRealtime never writes them.
	 */
	int globalAllarmeAbilitato;
	int globalAllarme;

	int currentStatus;
	int curMenu;

	/**
	 * Separate from SN: setRealtime fills SN from offsets 27 to 30, while serialNumber changes
	 * only through setSerialNumber.
	 */
	int serialNumber;
	int counter;
	int FW_A;
	int FW_B; 
	int FW_C;
	int SN;
	int status;
	int primaryData;
	int centValue; 
	
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	int tempGasValLOW;
	int tempGasValMID;
	int tempGasValHIGH;
	int channelSelected; 


	// Get method -----------------------------------------------------------
	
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
	public String getPrimaryData() {
		return Integer.toString(this.primaryData); 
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

	public String getGlobalAllarmeAbilitato() {
		return Integer.toString(this.globalAllarmeAbilitato);
	}

	public String getGlobalAllarme() {
		return Integer.toString(this.globalAllarme);
	}

	public String getCurrentStatus() {
		return Integer.toString(this.currentStatus);
	}

	public String getCurMenu() {
		return Integer.toString(this.curMenu);
	}

	public String getSerialNumber() {
		return Integer.toString(this.serialNumber);
	}
	
	
	// Set method ---------------------------------------------------------------------------

	public void setGlobalAllarme(byte low) {
		// Each single-byte setter passes the raw Java byte to Conversion.uByteToInt; note that a
		// plain cast of a byte such as 0xFF would give -1 in Java.
		this.globalAllarme = Conversion.uByteToInt(low);
	}

	public void setGlobalAllarmeAbilitato(byte low) {
		this.globalAllarmeAbilitato = Conversion.uByteToInt(low);
	}

	public void setCurrentStatus(byte low) {
		this.currentStatus = Conversion.uByteToInt(low);
	}

	public void setCurMenu(byte low) {
		this.curMenu = Conversion.uByteToInt(low);
	}

	public void setSerialNumber(byte high, byte middle, byte low, byte xbyte) {
		// setRealtime does not call this, so the caller decides which buffer byte goes in as high,
		// middle, low and xbyte.
		this.serialNumber =  Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setCounter(byte low) { 
		this.counter = Conversion.uByteToInt(low) ;
	}
	public void setFW_A(byte low) { 
		this.FW_A = Conversion.uByteToInt(low) ;
	}
	public void setFW_B(byte low) { 
		this.FW_B = Conversion.uByteToInt(low) ;
	}
	public void setFW_C(byte low) { 
		this.FW_C = Conversion.uByteToInt(low) ;
	}
	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) { 
		this.primaryData = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	public void setSN(byte high, byte middle, byte low, byte xbyte) { 
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	public void setStatus(byte low) { 
		this.status = Conversion.uByteToInt(low) ;
	}
	public void setCentValue(byte low) { 
		this.centValue = Conversion.uByteToInt(low) ;
	}
	public void setChannelSelected(byte low) { 
		this.channelSelected = Conversion.uByteToInt(low) ;
	}
	public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) { 
		this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) { 
		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) { 
		this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) { 
		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) { 
		this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) { 
		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte) ;
	}
	
	

	/**
	 * Every get(index) is absolute and leaves the buffer's position unchanged, so the buffer can
	 * be read again afterwards; offset 61 is the highest one read, so the limit must be at least
	 * 62.
	 */
	public void setRealtime(ByteBuffer data) {
		
		try {
			setCounter(data.get(23));
			setFW_A(data.get(24));
			setFW_B(data.get(25));
			setFW_C(data.get(26));
			// Four-byte fields are passed highest offset first: offset 30 goes in as high and 27
			// as xbyte, so the byte at the lowest offset is the last argument.
			setSN(data.get(30), data.get(29), data.get(28), data.get(27));
			setStatus(data.get(31));
			setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
			setCentValue (data.get(36));
			// Six four-byte values fill consecutive slots from 37 to 60, in the order LOW_TEMP,
			// MID_TEMP, HIGH_TEMP, LOW, MID, HIGH, each read in the same reversed order.
			setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
			setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
			setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));
			setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
			setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
			setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));
			setChannelSelected(data.get(61));
		} catch (Exception e1) {
			// If an index is past the limit, get throws IndexOutOfBoundsException. Fields set
			// before the failing read keep their new values, later ones keep the old ones, and the
			// error is only printed, not passed to the caller.
			e1.printStackTrace();
		}
	}
}
