/*
 * Implements IRealTime by decoding a realtime ByteBuffer into int fields plus a float primaryData,
 * exposing them as strings. setRealtime reads offsets 0 to 38. setRealtimeGasValue refreshes only
 * status and primaryData from the same offsets 8 to 12 and leaves the other fields as they were.
 * primaryData is the only value scaled: its four-byte integer is divided by 10. getAbsRel returns
 * 0, and three interface string getters return null.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {


		/**
		 * Fields keep the last decoded values; ints start at 0 and primaryData at 0.0 before any
		 * frame arrives.
		 */
		int
				counter,
				FW_A,
				FW_B,
				FW_C,
				SN,
				status,
				centValue,
				tempGasValLOW_TEMP,
				tempGasValMID_TEMP,
				tempGasValHIGH_TEMP,
				tempGasValLOW,
				tempGasValMID,
				tempGasValHIGH,
				channelSelected;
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
	 * Float.toString formats the scaled value, e.g. 12.5 becomes "12.5".
	 */
	public String getPrimaryDataString() {
		return Float.toString(primaryData);
	}

	/**
	 * Returns the same scaled float as getPrimaryDataString, without formatting.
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

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas;
		// Example: a raw value of 125 gives 12.5. The divisor is cast to float so the fraction
		// survives; integer division would give 12.
		tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		// raw value is sent in tenths
		primaryData = tmpValgas / (float)10;
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte) {
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatus(byte low) {
		this.status = Conversion.uByteToInt(low);
	}

	public void setCentValue(byte low) {
		this.centValue =Conversion.uByteToInt(low);
	}

	public void setChannelSelected(byte low) {
		this.channelSelected = Conversion.uByteToInt(low);
	}

	public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
		this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
		this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
		this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	/**
	 * Reads status and primaryData at the same offsets setRealtime uses, so it expects the same
	 * frame layout but needs only bytes 8 to 12 (at least 13 bytes). A short buffer is caught and
	 * printed, and status may already be updated when that happens.
	 */
	public void setRealtimeGasValue(ByteBuffer data) {
		try {
			setStatus(data.get (8));
			setPrimaryData(data.get (12),data.get (11),data.get (10),data.get (9));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void setRealtime(ByteBuffer data) {
		// On an index past the limit, the remaining setters are skipped and the stack trace is
		// printed. Fields set earlier keep their new values.
		try {
			setCounter(data.get (0));
			setFW_A(data.get (1));
			setFW_B(data.get (2));
			setFW_C(data.get (3));
			setSN(data.get (7),data.get (6),data.get (5),data.get (4));
			setStatus(data.get (8));
			setPrimaryData(data.get (12),data.get (11),data.get (10),data.get (9));
			setCentValue(data.get (13));
			setTempGasValLOW_TEMP(data.get (17),data.get (16),data.get (15),data.get (14));
			setTempGasValMID_TEMP(data.get (21),data.get (20),data.get (19),data.get (18));
			setTempGasValHIGH_TEMP(data.get (25),data.get (24),data.get (23),data.get (22));
			setTempGasValLOW(data.get (29),data.get (28),data.get (27),data.get (26));
			setTempGasValMID(data.get (33),data.get (32),data.get (31),data.get (30));
			setTempGasValHIGH(data.get (37),data.get (36),data.get (35),data.get (34));
			setChannelSelected(data.get (38));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns a fixed 0 whatever frame has been decoded.
	 */
	@Override
	public int getAbsRel() {
		return 0;
	}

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
