/*
 * Holds one decoded snapshot of instrument realtime data as int fields, filled from raw bytes and
 * read back as decimal strings. setRealtime reads a frame at fixed absolute offsets 23 to 61 and
 * passes single bytes, or groups of four, to the per-field setters, which convert them through the
 * Conversion helpers. setRealtime does not touch the alarm, current-status, menu and serial-number
 * fields; they change only through their own setters. Each getter returns "0" for a field that has
 * never been set.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/*
 * Class to contain realtime hc data
 * It's a representation of a subsection of data struct of the instrument
 * Related to realtime
 * */
public class RealTimeHc {

	/**
	 * These fields are package-private, so classes in the same package can read or write them
	 * directly without going through the byte-conversion setters.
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
	int primaryData;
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

	public void setGlobalAllarme(byte low) {
		globalAllarme = Conversion.uByteToInt(low);
	}

	public void setGlobalAllarmeAbilitato(byte low) {
		globalAllarmeAbilitato = Conversion.uByteToInt(low);
	}

	public void setCurrentStatus(byte low) {
		currentStatus = Conversion.uByteToInt(low);
	}

	public void setCurMenu(byte low) {
		curMenu = Conversion.uByteToInt(low);
	}

	/**
	 * The four-byte setters take their bytes in the order high, middle, low, xbyte. setRealtime
	 * supplies them from the highest buffer offset down, so the byte at the greatest offset
	 * becomes the first argument.
	 */
	public void setSerialNumber(byte high, byte middle, byte low, byte xbyte) {
		serialNumber = Conversion.u4BytesToInt(high, middle, low, xbyte);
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
		primaryData = Conversion.u4BytesToInt(high, middle, low, xbyte);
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
	 * Uses absolute get(index), so the buffer's position and limit are left unchanged and the
	 * caller can reuse the buffer. Fields are decoded in offset order, and the buffer must hold at
	 * least 62 bytes.
	 */
	public void setRealtime(ByteBuffer data) {
		try {
			this.setCounter(data.get(23));
			this.setFW_A(data.get(24));
			this.setFW_B(data.get(25));
			this.setFW_C(data.get(26));
			// SN spans offsets 27 to 30. For example, bytes 01 02 03 04 at offsets 27..30 are
			// passed as (04, 03, 02, 01).
			this.setSN(data.get(30), data.get(29), data.get(28), data.get(27));
			this.setStatus(data.get(31));
			this.setPrimaryData(data.get(35), data.get(34), data.get(33),
					data.get(32));
			this.setCentValue(data.get(36));
			// Six consecutive four-byte blocks run from offset 37 to 60: three temperature groups,
			// then three gas groups, each in LOW, MID, HIGH order.
			this.setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38),
					data.get(37));
			this.setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42),
					data.get(41));
			this.setTempGasValHIGH_TEMP(data.get(48), data.get(47),
					data.get(46), data.get(45));
			this.setTempGasValLOW(data.get(52), data.get(51), data.get(50),
					data.get(49));
			this.setTempGasValMID(data.get(56), data.get(55), data.get(54),
					data.get(53));
			this.setTempGasValHIGH(data.get(60), data.get(59), data.get(58),
					data.get(57));
			this.setChannelSelected(data.get(61));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
