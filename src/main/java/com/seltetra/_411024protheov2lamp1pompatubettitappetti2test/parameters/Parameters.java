/*
 * Holds an instrument's stored settings as ints and strings and turns them into bytes and back.
 * Each String setter parses text with Integer.decode, in many cases replaces an out-of-range value
 * with a default, keeps the result in its field and returns a new buffer holding its bytes, high
 * byte first. Each ByteBuffer setter reads bytes from fixed positions back into the same field,
 * and the getters return the fields as decimal text, or return the strings as they are. Fields
 * hold 0 or null until a setter for them has run.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters{
	
	private int EEP_SERIAL_NUMBER;
	private int EEP_CALIB_DATE;
	/**
	 * Both setEEP_CALIB_DATE overloads fill these. year holds the full year, while the stored byte
	 * holds only the offset from 2000.
	 */
	private int day,month,year;
	private int EEP_ACQUA_MIN;
	private int EEP_ACQUA_MAX;
	private int EEP_FLOW_MIN;
	private int EEP_FLOW_MAX;
	private int EEP_LANGUAGE;
	private int EEP_EN_LIGHT_OFF;
	private int EEP_REVERSE_LCD;
	private String EEP_LOCALITA;
	private String EEP_OPERATORE;
	
	private int EEP_BLUETOOTH;
	private String EEP_BLUETOOTH_CODE;
	private int EEP_GPS;
	private int EEP_GPS_LOGADDRESS;
	private int EEP_GPS_LOGPAGE;
	private int EEP_GPS_RAPP_ID;
	
	private int EEP_VIS;
	private int EEP_ABSREL;
	private int EEP_buz_mod;
	
	private int EEP_DELTAFILTRO;
	private int EEP_LENGHTFILTRO;
	private int EEP_NOISETFILTRO;
	
	
	/**
	 * Each int is widened to long before formatting, so the text is plain decimal and a negative
	 * value keeps its minus sign.
	 */
	public String getEEP_DELTAFILTRO() {
		return Long.toString(EEP_DELTAFILTRO);
	}

	public String getEEP_LENGHTFILTRO() {
		return Long.toString(EEP_LENGHTFILTRO);
	}

	public String getEEP_NOISETFILTRO() {
		return Long.toString(EEP_NOISETFILTRO);
	}
	public String getEEP_buz_mod() {
		return Long.toString(EEP_buz_mod);
	}
	public String getEEP_SERIAL_NUMBER() {
		return Long.toString(EEP_SERIAL_NUMBER);
	}

	public String getEEP_CALIB_DATE() {
		return Long.toString(EEP_CALIB_DATE);
	}
	
	/**
	 * These return the parts kept by the last setEEP_CALIB_DATE call, or "0" if none has run yet.
	 */
	public String getEEP_CALIB_DATE_DAY() {
		return Long.toString(day);}
		public String getEEP_CALIB_DATE_MONTH() {
		return Long.toString(month);}
		public String getEEP_CALIB_DATE_YEAR() {
		return Long.toString(year);}
	public String getEEP_ACQUA_MIN() {
		return Long.toString(EEP_ACQUA_MIN);
	}

	public String getEEP_ACQUA_MAX() {
		return Long.toString(EEP_ACQUA_MAX);
	}

	public String getEEP_FLOW_MIN() {
		return Long.toString(EEP_FLOW_MIN);
	}

	public String getEEP_FLOW_MAX() {
		return Long.toString(EEP_FLOW_MAX);
	}

	public String getEEP_LANGUAGE() {
		return Long.toString(EEP_LANGUAGE);
	}

	public String getEEP_EN_LIGHT_OFF() {
		return Long.toString(EEP_EN_LIGHT_OFF);
	}

	public String getEEP_REVERSE_LCD() {
		return Long.toString(EEP_REVERSE_LCD);
	}

	public String getEEP_LOCALITA() {
		return EEP_LOCALITA;
	}

	public String getEEP_OPERATORE() {
		return EEP_OPERATORE;
	}

	public String getEEP_BLUETOOTH() {
		return Long.toString(EEP_BLUETOOTH);
	}

	public String getEEP_BLUETOOTH_CODE() {
		return EEP_BLUETOOTH_CODE;
	}

	public String getEEP_GPS() {
		return Long.toString(EEP_GPS);
	}

	public String getEEP_GPS_LOGADDRESS() {
		return Long.toString(EEP_GPS_LOGADDRESS);
	}

	@Override
	public String getEEP_GPS_LOGPAGE() {
		return Long.toString(EEP_GPS_LOGPAGE);
	}

	public String getEEP_GPS_RAPP_ID() {
		return Long.toString(EEP_GPS_RAPP_ID);
	}
	
	public String getEEP_VIS() {
		return Long.toString(EEP_VIS);
	}
	public String getEEP_ABSREL() {
		return Long.toString(EEP_ABSREL);
	}

	
	/**
	 * Integer.decode also accepts "0x" or "#" for hex and a leading 0 for octal, and throws
	 * NumberFormatException on other text. A negative value, or one above 1000000, becomes 0. Only
	 * the low 16 bits are written: for example, 300 = 0x012C gives bytes 0x01 and 0x2C.
	 */
	public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_SERIAL_NUMBER = Integer.decode(value);
		if(EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000)EEP_SERIAL_NUMBER = 0;
		data.put(0,(byte) (EEP_SERIAL_NUMBER>>>8));
		data.put(1,(byte) (EEP_SERIAL_NUMBER));
		return data;
	}

	/**
	 * Only bytes 0 to 2 are filled; byte 3 of the four-byte buffer stays zero. The day, month and
	 * year fields are updated too, as the ByteBuffer overload does.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String Valued,String Valuem,String Valuey) {
		ByteBuffer data = ByteBuffer.allocate(4);
		// Unlike the other setters, this one uses parseInt, so only decimal text is accepted here.
		day =  Integer.parseInt(Valued);
		if(day < 0 || day > 31)day = 0;
		data.put(0,(byte) day);
		month =  Integer.parseInt(Valuem);
		// The month is checked against the same 0 to 31 range as the day.
		if(month < 0 || month > 31)month = 0;
		data.put(1,(byte) month);
		// This local shadows the field. The text minus 2000 must lie in 0 to 100, so "1999"
		// becomes offset 0, and the field is then set to 2000.
		int year =  Integer.parseInt(Valuey) -2000;
		if(year < 0 || year > 100)year = 0;
		data.put(2,(byte) year);
		this.year = year + 2000;
		return data;
	}
	/**
	 * Values outside 0 to 5 become 0.
	 */
	public ByteBuffer setEEP_NOISETFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_NOISETFILTRO = Integer.decode(value);
		if(EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5)EEP_NOISETFILTRO = 0;
		data.put(0,(byte)( EEP_NOISETFILTRO >>> 8));
		data.put(1,(byte) (EEP_NOISETFILTRO));
		return data;
	}
	public ByteBuffer setEEP_LENGHTFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_LENGHTFILTRO = Integer.decode(value);
		// Unlike the other checks, an out-of-range length falls back to 64, not 0.
		if(EEP_LENGHTFILTRO < 0 || EEP_LENGHTFILTRO > 64)EEP_LENGHTFILTRO = 64;
		data.put(0,(byte)( EEP_LENGHTFILTRO >>> 8));
		data.put(1,(byte) (EEP_LENGHTFILTRO));
		return data;
	}
	 public ByteBuffer setEEP_DELTAFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_DELTAFILTRO = Integer.decode(value);
		// Values outside 0 to 25 become 0.
		if(EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25)EEP_DELTAFILTRO = 0;
		data.put(0,(byte)( EEP_DELTAFILTRO >>> 8));
		data.put(1,(byte) (EEP_DELTAFILTRO));
		return data;
	}
	public ByteBuffer setEEP_ACQUA_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_ACQUA_MIN = Integer.decode(value);
		if(EEP_ACQUA_MIN < 0 || EEP_ACQUA_MIN > 1000000)EEP_ACQUA_MIN = 0;
		data.put(0,(byte)( EEP_ACQUA_MIN >>> 8));
		data.put(1,(byte) (EEP_ACQUA_MIN));
		return data;
	}

	public ByteBuffer setEEP_ACQUA_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_ACQUA_MAX = Integer.decode(value);
		if(EEP_ACQUA_MAX < 0 || EEP_ACQUA_MAX > 1000000)EEP_ACQUA_MAX = 0;
		data.put(0,(byte)( EEP_ACQUA_MAX >>> 8));
		data.put(1,(byte) (EEP_ACQUA_MAX));
		return data;
	}

	public ByteBuffer setEEP_FLOW_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MIN = Integer.decode(value);
		if(EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000)EEP_FLOW_MIN = 0;
		data.put(0,(byte)( EEP_FLOW_MIN >>> 8));
		data.put(1,(byte) (EEP_FLOW_MIN));
		return data;
	}

	public ByteBuffer setEEP_FLOW_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MAX = Integer.decode(value);
		if(EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000)EEP_FLOW_MAX = 0;
		data.put(0,(byte)( EEP_FLOW_MAX >>> 8));
		data.put(1,(byte) (EEP_FLOW_MAX));
		return data;
	}
	 /**
	  * There is no range check, and only the low 8 bits are written: "300" is written as 44 while
	  * the field keeps 300. setEEP_LANGUAGE and setEEP_GPS_LOGADDRESS do the same.
	  */
	 public ByteBuffer setEEP_buz_mod(String value) {
			ByteBuffer data = ByteBuffer.allocate(1);
			EEP_buz_mod = Integer.decode(value);
			data.put(0,(byte) EEP_buz_mod);
			return data;
		}
	public ByteBuffer setEEP_LANGUAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_LANGUAGE = Integer.decode(value);
		data.put(0,(byte) (EEP_LANGUAGE));
		return data;
	}

	public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_EN_LIGHT_OFF = Integer.decode(value);
		if(EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000)EEP_EN_LIGHT_OFF = 0;
		data.put(0,(byte)( EEP_EN_LIGHT_OFF >>> 8));
		data.put(1,(byte) (EEP_EN_LIGHT_OFF));
		return data;
	}

	public ByteBuffer setEEP_REVERSE_LCD(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_REVERSE_LCD = Integer.decode(value);
		if(EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000)EEP_REVERSE_LCD = 0;
		data.put(0,(byte)( EEP_REVERSE_LCD >>> 8));
		data.put(1,(byte) (EEP_REVERSE_LCD));
		return data;
	}

	public ByteBuffer setEEP_LOCALITA(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_LOCALITA = value;
		// This relative put moves the buffer's position past the copied bytes, while the absolute
		// puts used elsewhere leave it at 0. A caller reading the buffer from its position must
		// rewind it first.
		data.put(Conversion.stringToByteArray(EEP_LOCALITA,40));
		return data;
	}

	public ByteBuffer setEEP_OPERATORE(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_OPERATORE = value;
		data.put(Conversion.stringToByteArray(EEP_OPERATORE,40));
		return data;
	}

	public ByteBuffer setEEP_BLUETOOTH(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_BLUETOOTH = Integer.decode(value);
		if(EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000)EEP_BLUETOOTH = 0;
		data.put(0,(byte) (EEP_BLUETOOTH));
		return data;
	}

	public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
		ByteBuffer data = ByteBuffer.allocate(32);
		EEP_BLUETOOTH_CODE = value;
		data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE,32));
		return data;
	}
 /**
  * The loop counts every byte above 31 in the first 32, not just a leading run. Bytes are signed,
  * so values from 128 up read as negative and are not counted. For example, 'A','B',0,'C' followed
  * by zeros gives a count of 3. value.array() needs a buffer backed by an accessible array.
  */
 public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
	 int lenght = 0;
	for(int i=0;i<32;i++) if(value.get(i)>31)lenght++;
	EEP_BLUETOOTH_CODE =Conversion.asciiBytesToString(value.array(), lenght);
}
	public ByteBuffer setEEP_GPS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS = Integer.decode(value);
		if(EEP_GPS < 0 || EEP_GPS > 1000000)EEP_GPS = 0;
		data.put(0,(byte) (EEP_GPS));
		return data;
	}

	public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_LOGADDRESS = Integer.decode(value);
		data.put(0,(byte) (EEP_GPS_LOGADDRESS));
		return data;
	}

	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_LOGPAGE = Integer.decode(value);
		if(EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000)EEP_GPS_LOGPAGE = 0;
		// The value is written as four bytes, high first: 1000 = 0x000003E8 gives 00 00 03 E8.
		data.put(0,(byte) (EEP_GPS_LOGPAGE>>>24));
		data.put(1,(byte) (EEP_GPS_LOGPAGE>>>16));
		data.put(2,(byte) (EEP_GPS_LOGPAGE>>>8));
		data.put(3,(byte) (EEP_GPS_LOGPAGE));
		return data;
	}

	public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_RAPP_ID = Integer.decode(value);
		if(EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000)EEP_GPS_RAPP_ID = 0;
		data.put(0,(byte) (EEP_GPS_RAPP_ID>>>24));
		data.put(1,(byte) (EEP_GPS_RAPP_ID>>>16));
		data.put(2,(byte) (EEP_GPS_RAPP_ID>>>8));
		data.put(3,(byte) (EEP_GPS_RAPP_ID));
		return data;
	}
	public ByteBuffer setEEP_VIS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_VIS = Integer.decode(value);
		if(EEP_VIS < 0 || EEP_VIS > 1000000)EEP_VIS = 0;
		data.put(0,(byte) (EEP_VIS));
		return data;
	}
	public ByteBuffer setEEP_ABSREL(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ABSREL = Integer.decode(value);
		if(EEP_ABSREL < 0 || EEP_ABSREL > 1000000)EEP_ABSREL = 0;
		data.put(0,(byte) (EEP_ABSREL));
		return data;
	}

	
	public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
		// Absolute gets ignore the buffer's position. Byte 0 is passed first, matching the
		// high-first order that the String setter writes.
		EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public void setEEP_CALIB_DATE(ByteBuffer startAddressd){
		// Bytes are signed, so a stored byte of 128 or more reads as negative here, fails the
		// range check and becomes 0.
		day = startAddressd.get(0);
		if(day < 0 || day > 31)day = 0;
		month  = startAddressd.get(1);
		if(month < 0 || month > 31)month = 0;
		year  = startAddressd.get(2) +2000;
		// An offset outside 0 to 100 gives 2010 here, while the String overload falls back to
		// 2000. For example, byte 0xFF reads as -1, giving 1999, which is then replaced by 2010.
		if(year < 2000 || year > 2100)year = 2010;
	}
	public void setEEP_VIS(ByteBuffer value) {
		EEP_VIS = Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_ABSREL(ByteBuffer value) {
		EEP_ABSREL = Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_DELTAFILTRO(ByteBuffer value) {
		EEP_DELTAFILTRO = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public void setEEP_LENGHTFILTRO(ByteBuffer value) {
		EEP_LENGHTFILTRO = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public void setEEP_NOISETFILTRO(ByteBuffer value) {
		EEP_NOISETFILTRO = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public void setEEP_ACQUA_MIN(ByteBuffer value) {
		EEP_ACQUA_MIN = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_ACQUA_MAX(ByteBuffer value) {
		EEP_ACQUA_MAX = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_FLOW_MIN(ByteBuffer value) {
		EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_FLOW_MAX(ByteBuffer value) {
		EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_LANGUAGE(ByteBuffer value) {
		EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_buz_mod(ByteBuffer value) {
		EEP_buz_mod = Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
		EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_REVERSE_LCD(ByteBuffer value) {
		EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_LOCALITA(ByteBuffer value) {
		int lenght = 0;
		// This counts the bytes above 31 in the same way as setEEP_BLUETOOTH_CODE(ByteBuffer), but
		// over 40 bytes.
		for(int i=0;i<40;i++) if(value.get(i)>31)lenght++;
		EEP_LOCALITA =Conversion.asciiBytesToString(value.array(), lenght);
	}

	public void setEEP_OPERATORE(ByteBuffer value) {
		int lenght = 0;
		for(int i=0;i<40;i++) if(value.get(i)>31)lenght++;
		EEP_OPERATORE =Conversion.asciiBytesToString(value.array(), lenght);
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
		// The four bytes are passed high first, matching the order that setEEP_GPS_LOGPAGE(String)
		// writes them.
		EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
	}

	public void setEEP_GPS_RAPP_ID(ByteBuffer value) {		
		EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
	}
	
	

}
