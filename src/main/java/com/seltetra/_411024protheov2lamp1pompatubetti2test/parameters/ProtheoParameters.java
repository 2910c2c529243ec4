/*
 * Keeps one instrument's configuration parameters and converts each of them between text and
 * fixed-width byte images. Each String setter parses its text, applies a range check where one
 * exists, stores the result in the matching field, and returns a newly allocated ByteBuffer. That
 * buffer holds the value big-endian in one, two or four bytes, or holds a 40- or 32-byte string
 * image. The matching ByteBuffer overload reads those bytes back from absolute index 0, mostly
 * through Conversion, and overwrites the same field. The getters render the field as decimal text
 * or return the stored string, so whichever setter ran last decides what a getter reports.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoParameters implements IParameters {


	/**
	 * Int fields are widened to long for Long.toString, which loses nothing, so a stored 64 is
	 * returned as "64".
	 */
	public String getEEP_DELTAFILTRO() {
		return Long.toString(this.EEP_DELTAFILTRO);
	}

	public String getEEP_LENGHTFILTRO() {
		return Long.toString(this.EEP_LENGHTFILTRO);
	}

	public String getEEP_NOISETFILTRO() {
		return Long.toString(this.EEP_NOISETFILTRO);
	}

	public String getEEP_buz_mod() {
		return Long.toString(this.EEP_buz_mod);
	}

	public String getEEP_SERIAL_NUMBER() {
		return Long.toString(this.EEP_SERIAL_NUMBER);
	}
	
	public String getEEP_CALIB_DATE() {
		return Long.toString(EEP_CALIB_DATE);
	}

	/**
	 * day, month and year are filled only by the two setEEP_CALIB_DATE overloads, and they read 0
	 * until either of those has run.
	 */
	public String getEEP_CALIB_DATE_DAY() {
		return Long.toString(day);
	}

	public String getEEP_CALIB_DATE_MONTH() {
		return Long.toString(month);
	}

	/**
	 * year holds the full year, because both setEEP_CALIB_DATE overloads add 2000 to the offset
	 * byte that is stored.
	 */
	public String getEEP_CALIB_DATE_YEAR() {
		return Long.toString(year);
	}

	public String getEEP_ACQUA_MIN() {
		return Long.toString(this.EEP_ACQUA_MIN);
	}

	public String getEEP_ACQUA_MAX(){
		return Long.toString(this.EEP_ACQUA_MAX);
	}

	public String getEEP_FLOW_MIN(){
		return Long.toString(this.EEP_FLOW_MIN);
	}

	public String getEEP_FLOW_MAX(){
		return Long.toString(this.EEP_FLOW_MAX);
	}

	//---------------------------------------------------------------------------------

	public String getEEP_LANGUAGE(){
		return Long.toString(this.EEP_LANGUAGE);
	}

	public String getEEP_EN_LIGHT_OFF(){
		return Long.toString(this.EEP_EN_LIGHT_OFF);
	}

	public String getEEP_REVERSE_LCD(){
		return Long.toString(this.EEP_REVERSE_LCD);
	}

	public String getEEP_LOCALITA(){
		// Returns the raw string, which is null until setEEP_LOCALITA has run, unlike the numeric
		// getters, which always yield text.
		return this.EEP_LOCALITA;
	}

	public String getEEP_OPERATORE(){
		return this.EEP_OPERATORE;
	}

	public String getEEP_BLUETOOTH(){
		return Long.toString(this.EEP_BLUETOOTH);
	}

	public String getEEP_BLUETOOTH_CODE(){
		return this.EEP_BLUETOOTH_CODE;
	}

	public String getEEP_GPS(){
		return Long.toString(this.EEP_GPS);
	}

	public String getEEP_GPS_LOGADDRESS(){
		return Long.toString(this.EEP_GPS_LOGADDRESS);
	}

	@Override
	public String getEEP_GPS_LOGPAGE(){
		return Long.toString(this.EEP_GPS_LOGPAGE);
	}

	public String getEEP_GPS_RAPP_ID(){
		return Long.toString(this.EEP_GPS_RAPP_ID);
	}
	
	public String getEEP_VIS(){
		return Long.toString(this.EEP_VIS);
	}

	public String getEEP_ABSREL(){
		return Long.toString(this.EEP_ABSREL);
	}

	//---------------------------------------------------------------------------------
	public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		// Integer.decode accepts decimal text, hex with 0x or #, and octal with a leading 0, so
		// "0x10" stores 16. Non-numeric or empty text throws NumberFormatException before the
		// field is assigned, which leaves the previous value in place.
		EEP_SERIAL_NUMBER = Integer.decode(value);
		if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000)
			EEP_SERIAL_NUMBER = 0;
		// The two puts write the high byte and then the low byte of the low 16 bits, so 300
		// becomes 0x01, 0x2C. The field keeps the full decoded value.
		data.put(0, (byte)(EEP_SERIAL_NUMBER >>> 8));
		data.put(1, (byte)EEP_SERIAL_NUMBER);
		return data;
	}

	/**
	 * Unlike the other setters, this one parses with Integer.parseInt, so only plain decimal text
	 * is accepted. Day and month share the same 0..31 check, and values outside it become 0.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey){
		ByteBuffer data = ByteBuffer.allocate(4);
		// The day, month and year fields are set here too.
		day = Integer.parseInt(Valued);
		if (day < 0 || day > 31)
			day = 0;
		data.put(0, (byte)day);
		month = Integer.parseInt(Valuem);
		if (month < 0 || month > 31)
			month = 0;
		data.put(1, (byte)month);
		// The year is sent as an offset from 2000 in one byte, so 2000 plus n gives byte n.
		// Offsets outside 0..100 become 0, and year then reads 2000. Byte 3 is never written and
		// stays 0 from allocate.
		int i = Integer.parseInt(Valuey) - 2000;
		if (i < 0 || i > 100)
			i = 0;
		data.put(2, (byte)i);
		year = i + 2000;
		return data;
	}

	public ByteBuffer setEEP_NOISETFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_NOISETFILTRO = Integer.decode(value);
		if (EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5){
			EEP_NOISETFILTRO = 0;
		}
		data.put(0, (byte)(EEP_NOISETFILTRO >>> 8));
		data.put(1, (byte)EEP_NOISETFILTRO);
		return data;
	}
	public ByteBuffer setEEP_LENGHTFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_LENGHTFILTRO = Integer.decode(value);
		// An out-of-range length falls back to the maximum of 64, not to 0 as in the neighbouring
		// filter setters.
		if (EEP_LENGHTFILTRO < 0 || EEP_LENGHTFILTRO > 64){
			EEP_LENGHTFILTRO = 64;
		}
		data.put(0, (byte)(EEP_LENGHTFILTRO >>> 8));
		data.put(1, (byte)EEP_LENGHTFILTRO);
		return data;
	}
	public ByteBuffer setEEP_DELTAFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_DELTAFILTRO = Integer.decode(value);
		if (EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25){
			EEP_DELTAFILTRO = 0;
		}
		data.put(0, (byte)(EEP_DELTAFILTRO >>> 8));
		data.put(1, (byte)EEP_DELTAFILTRO);
		return data;
	}
	
	public ByteBuffer setEEP_ACQUA_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_ACQUA_MIN = Integer.decode(value);
		
		if (EEP_ACQUA_MIN < 0 || EEP_ACQUA_MIN > 1000000){
			EEP_ACQUA_MIN = 0;
		}
		data.put(0, (byte)(EEP_ACQUA_MIN >>> 8));
		data.put(1, (byte)EEP_ACQUA_MIN);
		return data;
	}

	public ByteBuffer setEEP_ACQUA_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_ACQUA_MAX = Integer.decode(value);
		if (EEP_ACQUA_MAX < 0 || EEP_ACQUA_MAX > 1000000){
			EEP_ACQUA_MAX = 0;
		}
		data.put(0, (byte)(EEP_ACQUA_MAX >>> 8));
		data.put(1, (byte)EEP_ACQUA_MAX);
		return data;
	}

	public ByteBuffer setEEP_FLOW_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MIN = Integer.decode(value);
		if (EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000){
			EEP_FLOW_MIN = 0;
		}
		data.put(0, (byte)(EEP_FLOW_MIN >>> 8));
		data.put(1, (byte)EEP_FLOW_MIN);
		return data;
	}

	public ByteBuffer setEEP_FLOW_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MAX = Integer.decode(value);
		if (EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000){
			EEP_FLOW_MAX = 0;
		}
		data.put(0, (byte)(EEP_FLOW_MAX >>> 8));
		data.put(1, (byte)EEP_FLOW_MAX);
		return data;
	}

	//---------------------------------------------------------------------------------

	public ByteBuffer setEEP_buz_mod(String value) {
		// There is no range check here. The byte cast keeps only the low 8 bits, so 300 is written
		// as 44 while the field keeps 300.
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_buz_mod = Integer.decode(value);
		data.put(0, (byte)EEP_buz_mod);
		return data;
	}
	
	public ByteBuffer setEEP_LANGUAGE(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_LANGUAGE = Integer.decode(value);
		data.put(0, (byte)EEP_LANGUAGE);
		return data;
	}

	public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_EN_LIGHT_OFF = Integer.decode(value);
		if (EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000){
			EEP_EN_LIGHT_OFF = 0;
		}
		data.put(0, (byte)(EEP_EN_LIGHT_OFF >>> 8));
		data.put(1, (byte)EEP_EN_LIGHT_OFF);
		return data;
	}

	public ByteBuffer setEEP_REVERSE_LCD(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_REVERSE_LCD = Integer.decode(value);
		if (EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000){
			EEP_REVERSE_LCD = 0;
		}
		data.put(0, (byte)(EEP_REVERSE_LCD >>> 8));
		data.put(1, (byte)EEP_REVERSE_LCD);
		return data;
	}

	public ByteBuffer setEEP_LOCALITA(String value) {
		// The relative put moves the buffer position forward by the array length. The numeric
		// setters use absolute puts and leave the position at 0, so a caller reading this buffer
		// must allow for the moved position.
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_LOCALITA  = value;
		data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
		return data;
	}

	public ByteBuffer setEEP_OPERATORE(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_OPERATORE  = value;
		data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
		return data;
	}

	/**
	 * Values up to 1000000 pass the check, but the single byte holds only their low 8 bits.
	 */
	public ByteBuffer setEEP_BLUETOOTH(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_BLUETOOTH = Integer.decode(value);
		if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000){
			EEP_BLUETOOTH = 0;
		}
		data.put(0, (byte)EEP_BLUETOOTH);
		return data;
	}

	public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
		ByteBuffer data = ByteBuffer.allocate(32);
		EEP_BLUETOOTH_CODE  = value;
		data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE,32));
		return data;
	}
	public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
		int i,lenght = 0;
		// The length is the count of bytes above 31 among the first 32, not the index of the first
		// control byte, so the bytes 'A','B',0,'C' give 3. Java bytes are signed, so bytes
		// 0x80..0xFF are negative and never counted. get(i) needs at least 32 indices, and array()
		// needs an array-backed buffer.
		for (i = 0; i < 32; i++) {
			if (value.get(i) > 31)
				lenght++;
		}
		EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght); 
	}

	public ByteBuffer setEEP_GPS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS = Integer.decode(value);
		if (EEP_GPS < 0 || EEP_GPS > 1000000){
			EEP_GPS = 0;
		}
		data.put(0, (byte)EEP_GPS);
		return data;
	}

	public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_LOGADDRESS = Integer.decode(value);
		data.put(0, (byte)EEP_GPS_LOGADDRESS);	
		return data;
	}

	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
		// Four bytes are written, most significant first, so 70000, which is 0x00011170, becomes
		// 00 01 11 70.
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_LOGPAGE = Integer.decode(value);
		if (EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000){
			EEP_GPS_LOGPAGE = 0;
		}		
		data.put(0, (byte)(EEP_GPS_LOGPAGE >>> 24));
		data.put(1, (byte)(EEP_GPS_LOGPAGE >>> 16));
		data.put(2, (byte)(EEP_GPS_LOGPAGE >>> 8));
		data.put(3, (byte)EEP_GPS_LOGPAGE);
		return data;
	}

	public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_RAPP_ID = Integer.decode(value);
		if (EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000){
			EEP_GPS_RAPP_ID = 0;
		}
		data.put(0, (byte)(EEP_GPS_RAPP_ID >>> 24));
		data.put(1, (byte)(EEP_GPS_RAPP_ID >>> 16));
		data.put(2, (byte)(EEP_GPS_RAPP_ID >>> 8));
		data.put(3, (byte)EEP_GPS_RAPP_ID);
		return data;
	}
	
	public ByteBuffer setEEP_VIS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_VIS = Integer.decode(value);
		if (EEP_VIS < 0 || EEP_VIS > 1000000){
			EEP_VIS = 0;
		}
		data.put(0, (byte)EEP_VIS);
		return data;
	}
	
	public ByteBuffer setEEP_ABSREL(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ABSREL = Integer.decode(value);
		if (EEP_ABSREL < 0 || EEP_ABSREL > 1000000){
			EEP_ABSREL = 0;
		}
		data.put(0, (byte)EEP_ABSREL);
		return data;
	}

	public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
		// Reads indices 0 and 1 as absolute positions, so the buffer's position has no effect. The
		// order is high byte then low byte, the same as in the String overload.
		EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	/**
	 * Decodes the layout written by setEEP_CALIB_DATE(String, String, String). get returns a
	 * signed byte, so stored values above 127 read as negative and fail the range checks.
	 */
	public void setEEP_CALIB_DATE(ByteBuffer startAddressd){
		day = (int)startAddressd.get(0);
		if(day < 0 || day>31){
			day = 0;
		}
		month = (int)startAddressd.get(1);
		if(month < 0 || month>31){
			month = 0;
		}
		// Offsets outside 0..100 fall back to 2010 here, while the String overload falls back to
		// 2000. For example, byte 0xC8 reads as -56, which gives 1944 and then 2010. Byte 3 is
		// ignored.
		year = (int) startAddressd.get(2) + 2000;
		if(year < 2000 || year>2100){
			year = 2010;
		}
	}

	public void setEEP_VIS(ByteBuffer value) {
		EEP_VIS = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ABSREL(ByteBuffer value) {
		EEP_ABSREL = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_DELTAFILTRO(ByteBuffer value) {
		EEP_DELTAFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_LENGHTFILTRO(ByteBuffer value) {
		EEP_LENGHTFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_NOISETFILTRO(ByteBuffer value) {
		EEP_NOISETFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_ACQUA_MIN(ByteBuffer value) {
		EEP_ACQUA_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_ACQUA_MAX(ByteBuffer value) {
		EEP_ACQUA_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_FLOW_MIN(ByteBuffer value) {
		EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_FLOW_MAX(ByteBuffer value) {
		EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	//---------------------------------------------------------------------------------

	public void setEEP_LANGUAGE(ByteBuffer value) {
		EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_buz_mod(ByteBuffer value) {
		EEP_buz_mod = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
		EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_REVERSE_LCD(ByteBuffer value) {
		EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_LOCALITA(ByteBuffer value) {
		int i,lenght = 0;
		// Counts in the same way as setEEP_BLUETOOTH_CODE(ByteBuffer), but over the 40-byte image.
		for (i = 0; i < 40; i++) {
			if (value.get(i) > 31)
				lenght++;
		}
		EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
	}

	public void setEEP_OPERATORE(ByteBuffer value) {
		int i,lenght = 0;
		// Counts in the same way over the 40-byte image, so non-printable bytes are skipped rather
		// than ending the string.
		for (i = 0; i < 40; i++) {
			if (value.get(i) > 31)
				lenght++;
		}
		EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
	}

	public void setEEP_BLUETOOTH(ByteBuffer value) {
		EEP_BLUETOOTH = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS(ByteBuffer value) {
		EEP_GPS = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
		EEP_GPS_LOGADDRESS = Conversion.uByteToInt(value.get(0));
	}

	@Override
	public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
		// Rebuilds the value from four bytes with index 0 as the most significant, matching the
		// order written by setEEP_GPS_LOGPAGE(String).
		EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}

	public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
		EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}

	//---------------------------------------------------------------------------------

	private int EEP_SERIAL_NUMBER;
	private int EEP_CALIB_DATE;

	/**
	 * These are the decoded calibration date parts, and year is stored as the full year.
	 */
	private int day,month,year;

	private int EEP_ACQUA_MIN;
	private int EEP_ACQUA_MAX;
	private int EEP_FLOW_MIN;
	private int EEP_FLOW_MAX;
	private int EEP_LANGUAGE;

	private int EEP_EN_LIGHT_OFF;
	private int EEP_REVERSE_LCD;

	private String EEP_LOCALITA; //40
	private String EEP_OPERATORE; //40

	private int EEP_BLUETOOTH;
	private String EEP_BLUETOOTH_CODE; //32


	private int EEP_GPS;
	private int EEP_GPS_LOGADDRESS;
	private int EEP_GPS_LOGPAGE;
	private int EEP_GPS_RAPP_ID;

	private int EEP_VIS;
	private int EEP_ABSREL;
	private int EEP_buz_mod;

	private int EEP_DELTAFILTRO; //02
	private int EEP_LENGHTFILTRO; //02
	private int EEP_NOISETFILTRO; //02

}
