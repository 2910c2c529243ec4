/*
 * Holds one decoded real-time reading as int fields and gives each back as a decimal string.
 * setRealtime is the entry point for a frame. It reads fixed absolute offsets 23 to 61 of the
 * ByteBuffer and hands each single byte or four-byte group to a setter, which converts it through
 * Conversion and stores the int. The getters only format the stored ints. The alarm,
 * current-status, menu and serialNumber fields are not part of that frame and change only through
 * their own setters, so every field stays 0 until set and its getter returns "0".
 */
package com.seltetra._411101laseronev2.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Laseronev2_RealTimeHc {

	int globalAllarmeAbilitato;
	int globalAllarme;
	int currentStatus;
	int curMenu;
	/**
	 * Filled only by setSerialNumber; it is separate from SN, which setRealtime fills from offsets
	 * 27 to 30.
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

	/**
	 * Every getter formats its stored int with Integer.toString and changes no state, so repeated
	 * calls return the same text until a setter runs.
	 */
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

	//------------------------------------------------------------
	// SETTERS
	//------------------------------------------------------------

	public void setGlobalAllarme(byte _byte0) {
		// Single-byte setters such as this one store Conversion.uByteToInt of the byte unscaled;
		// setRealtime never calls the alarm, current-status, menu or serial-number setters.
		this.globalAllarme = Conversion.uByteToInt(_byte0);
	}

	public void setGlobalAllarmeAbilitato(byte _byte0) {
		this.globalAllarmeAbilitato = Conversion.uByteToInt(_byte0);
	}

	public void setCurrentStatus(byte _byte0) {
		this.currentStatus = Conversion.uByteToInt(_byte0);
	}

	public void setCurMenu(byte _byte0) {
		this.curMenu = Conversion.uByteToInt(_byte0);
	}
	
	/**
	 * The four bytes are forwarded in the order given, so the caller decides which buffer byte is
	 * passed as _byte0.
	 */
	public void setSerialNumber(byte _byte0, byte _byte1, byte _byte2, byte _byte3) {
		this.serialNumber = Conversion.u4BytesToInt(_byte0, _byte1, _byte2, _byte3);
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

	public void setFW_C(byte _byte0) {
		this.FW_C = Conversion.uByteToInt(_byte0);
	}

	public void setPrimaryData(byte _byte0, byte _byte1, byte _byte2,
			byte _byte3) {
		this.primaryData = Conversion.u4BytesToInt(_byte0, _byte1, _byte2,
				_byte3);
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
	 * Uses only absolute ByteBuffer.get(int) reads, so the buffer position is not moved and the
	 * same frame can be read again; offset 61 requires a limit of at least 62 bytes.
	 */
	public void setRealtime(ByteBuffer data) {
		try {
			this.setCounter(data.get(23));
			this.setFW_A(data.get(24));
			this.setFW_B(data.get(25));
			this.setFW_C(data.get(26));
			// Each four-byte group is passed with its highest offset first, here 30, 29, 28, 27,
			// so _byte0 is the last byte of the group in buffer order.
			this.setSN(data.get(30), data.get(29), data.get(28), data.get(27));
			this.setStatus(data.get(31));
			// Primary data is kept as the raw converted int here, with no division applied.
			this.setPrimaryData(data.get(35), data.get(34), data.get(33),
					data.get(32));
			this.setCentValue(data.get(36));
			this.setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38),
					data.get(37));
			this.setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42),
					data.get(41));
			this.setTempGasValHIGH_TEMP(data.get(48), data.get(47),
					data.get(46), data.get(45));

			// The LOW, MID and HIGH groups follow the three _TEMP groups with no gap, so offsets
			// 37 to 60 form six consecutive four-byte groups before the channel byte at 61.
			this.setTempGasValLOW(data.get(52), data.get(51), data.get(50),
					data.get(49));
			this.setTempGasValMID(data.get(56), data.get(55), data.get(54),
					data.get(53));
			this.setTempGasValHIGH(data.get(60), data.get(59), data.get(58),
					data.get(57));

			// get (61) canale selezionato
			this.setChannelSelected(data.get(61));
		} catch (Exception e1) {
			// The exception is printed and not rethrown, so the method returns normally. Fields
			// set before the failing offset keep their new values and the rest keep old ones. For
			// example, a 40-byte buffer updates counter, firmware, SN, status, primary data and
			// cent value, then fails at offset 40 for LOW_TEMP.
			e1.printStackTrace();
		}

	}
}
