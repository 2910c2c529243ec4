/*
 * Decodes a device frame into counters, firmware bytes, serial, status, a scaled primary reading
 * and six gas or temperature readings, exposed through IRealTime. setRealtime reads absolute
 * offsets 0 to 38 of a buffer. setRealtimeGasValue refreshes only status and the primary reading
 * from the same offsets. The primary reading is stored as a float in tenths; the other fields are
 * plain ints returned as decimal strings.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime{
	
	
	/**
	 * These start at 0 and change only through the setters below, mostly when setRealtime decodes
	 * a frame.
	 */
	int counter,FW_A,FW_B,FW_C,SN,status,centValue,tempGasValLOW_TEMP,tempGasValMID_TEMP,tempGasValHIGH_TEMP,tempGasValLOW,tempGasValMID,tempGasValHIGH ,channelSelected;
	/**
	 * Kept as a float because the raw four-byte count is divided by 10 on every write.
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
	 * Formats with Float.toString, so a raw count of 1234 is shown as "123.4".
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

	public void setPrimaryData(byte high, byte middle, byte low,byte xbyte) {
		int tmpValgas =  Conversion.u4BytesToInt(high, middle, low,xbyte);
		// The cast comes before the division so the tenths are kept: a raw value of 1234 gives
		// 123.4, while integer division would give 123.
		primaryData = (float)tmpValgas/10;
	}

	public void setSN(byte high, byte middle, byte low,byte xbyte) {
		SN = Conversion.u4BytesToInt(high, middle, low,xbyte);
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

	public void setTempGasValHIGH(byte high, byte middle, byte low,byte xbyte) {
		tempGasValHIGH =  Conversion.u4BytesToInt(high, middle, low,xbyte);
	}

	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low,byte xbyte) {
		tempGasValHIGH_TEMP =  Conversion.u4BytesToInt(high, middle, low,xbyte);
	}

	public void setTempGasValLOW(byte high, byte middle, byte low,byte xbyte) {
		tempGasValLOW =  Conversion.u4BytesToInt(high, middle, low,xbyte);
	}

	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low,byte xbyte) {
		tempGasValLOW_TEMP =  Conversion.u4BytesToInt(high, middle, low,xbyte);
	}

	public void setTempGasValMID(byte high, byte middle, byte low,byte xbyte) {
		tempGasValMID = Conversion.u4BytesToInt(high, middle, low,xbyte);
	}

	public void setTempGasValMID_TEMP(byte high, byte middle, byte low,byte xbyte) {
		tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low,xbyte);
	}
	
	/**
	 * Reads only byte 8 and bytes 9 to 12. Counters, serial and temperatures keep whatever the
	 * last full setRealtime left. A buffer shorter than 13 bytes throws inside the try, and the
	 * exception is printed.
	 */
	public void setRealtimeGasValue(ByteBuffer data){
		
		try{
			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10),data.get(9));
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}

	
	
	@Override
	public void setRealtime(ByteBuffer data){
		
		try{
			
			// Fields are decoded in ascending offset order, so a buffer shorter than 39 bytes
			// updates every field before the missing index and leaves the later ones unchanged.
			setCounter(data.get(0));
			setFW_A(data.get(1));
			setFW_B(data.get(2));
			setFW_C(data.get(3));
			// Byte 7 goes in as the first ("high") argument and byte 4 as the last, so each
			// four-byte field is read from the frame least significant byte first.
			setSN(data.get(7),data.get(6),data.get(5),data.get(4));
			setStatus(data.get(8));
			setPrimaryData(data.get(12), data.get(11), data.get(10),data.get(9));
			setCentValue(data.get(13));
			setTempGasValLOW_TEMP(data.get(17),data.get(16),data.get(15),data.get(14));
			setTempGasValMID_TEMP(data.get(21),data.get(20),data.get(19),data.get(18));
			setTempGasValHIGH_TEMP(data.get(25),data.get(24),data.get(23),data.get(22));
			setTempGasValLOW(data.get(29),data.get(28),data.get(27),data.get(26));
			setTempGasValMID(data.get(33),data.get(32),data.get(31),data.get(30));
			setTempGasValHIGH(data.get(37),data.get(36),data.get(35),data.get(34));
			setChannelSelected(data.get(38));



		}catch(Exception e1){
			// The exception is only printed; callers are not told that decoding stopped partway.
			e1.printStackTrace();
		}
	}

	/**
	 * Always returns 0; no frame field feeds this value.
	 */
	@Override
	public int getAbsRel() {
		return 0;
	}

	/**
	 * Returns null, as do getFilteredDataString and getRelativeDataString below, so callers of
	 * these IRealTime methods must handle null.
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
