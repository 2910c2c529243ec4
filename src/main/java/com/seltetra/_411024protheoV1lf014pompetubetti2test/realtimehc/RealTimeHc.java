/*
 * Holds one decoded real-time frame of device readings as ints and hands each one out as a decimal
 * string. setRealtime reads fixed offsets 23 to 61 of a ByteBuffer and routes each field through a
 * setter that converts one byte or combines four bytes via Conversion. The alarm, current-status,
 * menu and serialNumber fields are filled only by their own setters, which setRealtime never
 * calls. Getters format the last stored value, so they report 0 until a setter has run.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc {
	/**
	 * None of these four is touched by setRealtime; they change only through their single-byte
	 * setters.
	 */
	int globalAllarmeAbilitato, globalAllarme, currentStatus, curMenu;
	/**
	 * Set only by setSerialNumber, and kept apart from SN, which setRealtime fills from offsets 27
	 * to 30.
	 */
	int serialNumber;
	int counter, FW_A, FW_B, FW_C, SN, status;
	int primaryData;
	int centValue;

	/**
	 * setRealtime fills the three _TEMP fields from offsets 37 to 48 and the three plain fields
	 * from offsets 49 to 60, four bytes each.
	 */
	int tempGasValLOW_TEMP, tempGasValMID_TEMP, tempGasValHIGH_TEMP,
	tempGasValLOW, tempGasValMID, tempGasValHIGH;

	int channelSelected;

	public RealTimeHc() {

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

	public String getGlobalAllarmeAbilitato(){
		return Integer.toString(globalAllarmeAbilitato);
	}
	public String getGlobalAllarme(){
		return Integer.toString(globalAllarme);
	}
	public String getCurrentStatus(){
		return Integer.toString(currentStatus);
	}
	public String getCurMenu(){
		return Integer.toString(curMenu);
	}
	public String getSerialNumber(){
		return Integer.toString(serialNumber);
	}

	public void setGlobalAllarme(byte low){
		globalAllarme=Conversion.uByteToInt(low);
	}

	public void setGlobalAllarmeAbilitato(byte low){
		globalAllarmeAbilitato=Conversion.uByteToInt(low);
	}

	public void setCurrentStatus(byte low){
		currentStatus=Conversion.uByteToInt(low);
	}
	public void setCurMenu(byte low){
		curMenu=Conversion.uByteToInt(low);
	}
	/**
	 * Arguments reach Conversion.u4BytesToInt in the order given, so callers list them from high
	 * to lowest.
	 */
	public void setSerialNumber(byte high, byte middle, byte low,byte lowest){
		serialNumber = Conversion.u4BytesToInt(high, middle, low, lowest);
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

	public void setPrimaryData(byte high, byte middle, byte low, byte lowest) {
		primaryData = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setSN(byte high, byte middle, byte low, byte lowest) {
		SN = Conversion.u4BytesToInt(high, middle, low, lowest);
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

	public void setTempGasValHIGH(byte high, byte middle, byte low, byte lowest) {
		tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low,
			byte lowest) {
		tempGasValHIGH_TEMP = Conversion
				.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValLOW(byte high, byte middle, byte low, byte lowest) {
		tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low,
			byte lowest) {
		tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValMID(byte high, byte middle, byte low, byte lowest) {
		tempGasValMID = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	public void setTempGasValMID_TEMP(byte high, byte middle, byte low,
			byte lowest) {
		tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, lowest);
	}

	/**
	 * Decodes one frame using the layout counter 23, firmware 24 to 26, SN 27 to 30, status 31,
	 * primaryData 32 to 35, centValue 36, then six four-byte readings from 37 to 60, and
	 * channelSelected 61.
	 */
	public void setRealtime(ByteBuffer data) {

		try {

			// Absolute get(int) leaves the buffer position unchanged, so the caller's position
			// need not point anywhere in particular; offsets 0 to 22 are not read here.
			setCounter(data.get(23));

			setFW_A(data.get(24));

			setFW_B(data.get(25));

			setFW_C(data.get(26));

			// multi-byte values are little-endian in the buffer
			setSN(data.get(30), data.get(29), data.get(28), data.get(27));

			setStatus(data.get(31));

			// Each four-byte field is passed in reverse offset order, e.g. bytes 32..35 holding
			// 0x10,0x27,0x00,0x00 go in as (0x00,0x00,0x27,0x10).
			setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));

			setCentValue(data.get(36));

			setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38),
					data.get(37));
			setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42),
					data.get(41));
			setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46),
					data.get(45));

			setTempGasValLOW(data.get(52), data.get(51), data.get(50),
					data.get(49));
			setTempGasValMID(data.get(56), data.get(55), data.get(54),
					data.get(53));
			setTempGasValHIGH(data.get(60), data.get(59), data.get(58),
					data.get(57));

			setChannelSelected(data.get(61));


		} catch (Exception e1) {
			// Any exception, such as IndexOutOfBoundsException when the buffer limit is 61 or
			// less, is only printed; setters that already ran keep the new values and later fields
			// keep the previous frame's.
			e1.printStackTrace();
		}

	}

}
