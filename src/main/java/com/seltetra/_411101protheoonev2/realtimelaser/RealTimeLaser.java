/*
 * Decodes instrument frames from a ByteBuffer into fields and exposes them through IRealTime and
 * extra getters, mostly as strings. All three decoders share one set of setters. setRealtime reads
 * a 43-byte layout from index 0. setRealtime2 reads the filtered and relative values from bytes
 * 0..7 and then the same layout shifted by 66, so counter sits at 66 and code at 108.
 * setRealtimeGasValue refreshes only status and primaryData. Four-byte readings are divided by ten
 * into floats, the temperature goes through a linear calibration, and the rest stay raw integers.
 */
package com.seltetra._411101protheoonev2.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime{
	/**
	 * Only setRealtime2 fills filteredData and relativeData; setRealtime leaves them untouched.
	 */
	float filteredData;
	float relativeData;
	int counter;
	int FW_A;
	int FW_B;
	int StatoOnOff;
	int SN;
	int status;
	float primaryData;
	int centValue;
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	int dcPower;
	float temperature;
	int tempGasValLowDC;
	int channelSelected;
	int flow;
	int absRel;
	int code;
	
	@Override
	public String getFilteredDataString() {
		return Float.toString(filteredData);
	}
	
	@Override
	public String getRelativeDataString() {
		return Float.toString(relativeData);
	}
	
	/**
	 * Returns a boxed Float, unlike the primitive float from getPrimaryData.
	 */
	public Float getFilteredData() {
		return filteredData;
	}
	
	public Float getRelativeData() {
		return relativeData;
	}
	
	public String getCode() {
		return Integer.toString(code);
	}
	
	public String getAbsRelString() {
		return Integer.toString(absRel);
	}
	
	@Override
	public int getAbsRel() {
		return absRel;
	}
	
	public String getFlow() {
		return Integer.toString(flow);
	}
	
	public String getCentValue() {
		return Integer.toString(centValue);
	}
	public String getChannelSelected() {
		return Integer.toString(channelSelected);
	}
	public String getTempGasValLOWDC() {
		return Integer.toString(tempGasValLowDC);
	}
	public String getTempGasValHIGH_TEMP() {
		return Integer.toString(tempGasValHIGH_TEMP);
	}
	/**
	 * Reports dcPower, the value stored by setDCPower; tempGasValLowDC is read through
	 * getTempGasValLOWDC.
	 */
	public String getTempGasValLOW() {
		return Integer.toString(dcPower);
	}
	public String getTempGasValLOW_TEMP() {
		return Integer.toString(tempGasValLOW_TEMP);
	}
	public String getTemperature() {
		return Float.toString(temperature);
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
	
	@Override
	public String getStatoOnOff() {
		return Integer.toString(StatoOnOff);
	}
	
	/**
	 * Returns the scaled float itself; getPrimaryDataString gives the Float.toString form of the
	 * same value.
	 */
	@Override
	public float getPrimaryData() {
		return (primaryData);
	}
	public String getPrimaryDataString() {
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
	
	public void setAbsRel(byte Low) {
		this.absRel = Conversion.uByteToInt(Low);
	}
	
	public void setCode(byte Low) {
		this.code = Conversion.uByteToInt(Low);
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
	public void setStatoOnOff(byte Low) {
		this.StatoOnOff = Conversion.uByteToInt(Low);
	}
	
	/**
	 * The raw count is divided by 10f, giving one implied decimal: a raw value of 1234 becomes
	 * 123.4. setFilteredData and setPrimaryData use the same scaling.
	 */
	public void setRelativeData(byte High, byte Middle, byte Low, byte Lowest) {
		int tmpValgas = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
		this.relativeData = (tmpValgas/10f);
	}
	
	public void setFilteredData(byte High, byte Middle, byte Low, byte Lowest) {
		int tmpValgas = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
		this.filteredData = (tmpValgas/10f);
	}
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
	
	/**
	 * Two-byte value; the decoders pass the higher index first, for example bytes 40 then 39 in
	 * setRealtime.
	 */
	public void setFlow(byte High, byte Low) {
		this.flow = Conversion.u2BytesToInt(High, Low);
	}
	
	public void setCentValue(byte Low) {
		this.centValue = Conversion.uByteToInt(Low);
	}
	public void setChannelSelected(byte Low) {
		this.channelSelected = Conversion.uByteToInt(Low);
	}
	public void setTempGasValLOWDC(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValLowDC = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	public void setTempGasValHIGH_TEMP(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	
	
	public void setDCPower(byte High, byte Middle, byte Low, byte Lowest) {
		this.dcPower = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	
	
	public void setTempGasValLOW_TEMP(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	
	public void setTemperature(byte High, byte Middle, byte Low, byte Lowest) {
		// Worked example: a raw reading of 5000 gives 162.08 - 81.10 = 80.98, stored as 81.0. Raw
		// values above about 9992 give temperatures below zero.
		long calib_temperatura = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
		// linear calibration of the raw sensor reading, rounded to one decimal
		this.temperature = (float)Conversion.round((float)(162.08 - (calib_temperatura * 0.01622)), 1);
	}
	
	
	public void setTempGasValMID_TEMP(byte High, byte Middle, byte Low, byte Lowest) {
		this.tempGasValMID_TEMP = Conversion.u4BytesToInt(High, Middle,  Low,  Lowest);
	}
	
	/**
	 * Refreshes only status (byte 8) and primaryData (bytes 9..12), the same offsets setRealtime
	 * uses, so all other fields keep their last values. It needs at least 13 bytes and prints and
	 * swallows any read error.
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
	 * Needs at least 109 bytes (up to index 108) and has no try block. A shorter buffer makes
	 * ByteBuffer.get throw IndexOutOfBoundsException to the caller after the earlier fields have
	 * already been overwritten. Bytes 8..65 are not read.
	 */
	public void setRealtime2(ByteBuffer data) {
		
		this.setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
		this.setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
		// From here on, each offset equals the setRealtime offset plus 66; for example, status
		// moves from 8 to 74 and flow from 39..40 to 105..106.
		this.setCounter(data.get(66));
		this.setFW_A(data.get(67));
		this.setFW_B(data.get(68));
		this.setStatoOnOff(data.get(69));
		this.setSN(data.get(73), data.get(72), data.get(71), data.get(70));
		this.setStatus(data.get(74));
		this.setPrimaryData(data.get(78), data.get(77), data.get(76), data.get(75));
		this.setCentValue(data.get(79));
		this.setTempGasValLOW_TEMP(data.get(83), data.get(82),data.get(81),data.get(80));
		this.setTempGasValMID_TEMP(data.get(87), data.get(86),data.get(85),data.get(84));
		this.setTempGasValHIGH_TEMP(data.get(91), data.get(90),data.get(89),data.get(88));
		this.setDCPower(data.get(95), data.get(94),data.get(93),data.get(92));
		this.setTemperature(data.get(99), data.get(98),data.get(97),data.get(96));
		this.setTempGasValLOWDC(data.get(103), data.get(102),data.get(101),data.get(100));
		this.setChannelSelected(data.get(104));
		this.setFlow(data.get(106), data.get(105));
		this.setAbsRel(data.get(107));
		this.setCode(data.get(108));
	}
	
	/**
	 * Reads absolute indices 0..42 with ByteBuffer.get(int), leaving the buffer position
	 * unchanged. A shorter buffer stops at the first out-of-range index and the exception is
	 * printed. Fields set before that point keep their new values.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {
		
		try{
			
			this.setCounter(data.get(0));
			this.setFW_A(data.get(1));
			this.setFW_B(data.get(2));
			this.setStatoOnOff(data.get(3));
			this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setStatus(data.get(8));
			this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
			this.setCentValue(data.get(13));
			this.setTempGasValLOW_TEMP(data.get(17), data.get(16),data.get(15),data.get(14));
			this.setTempGasValMID_TEMP(data.get(21), data.get(20),data.get(19),data.get(18));
			this.setTempGasValHIGH_TEMP(data.get(25), data.get(24),data.get(23),data.get(22));
			this.setDCPower(data.get(29), data.get(28),data.get(27),data.get(26));
			this.setTemperature(data.get(33), data.get(32),data.get(31),data.get(30));
			this.setTempGasValLOWDC(data.get(37), data.get(36),data.get(35),data.get(34));
			this.setChannelSelected(data.get(38));
			this.setFlow(data.get(40), data.get(39));
			this.setAbsRel(data.get(41));
			this.setCode(data.get(42));
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
