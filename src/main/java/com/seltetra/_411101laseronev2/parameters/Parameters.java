/*
 * Holds an instrument's configuration values and converts each one between a user-entered string
 * and a fixed-size byte block, in both directions. The String setters parse the text, sometimes
 * range-check it, store it in the field and return a new buffer of 1, 2, 4, 32 or 40 bytes, with
 * multi-byte numbers written high byte first. The ByteBuffer overloads decode such a block back
 * into the same field. The getters render the stored fields as strings, so the value they show
 * reflects whichever setter ran last.
 */
package com.seltetra._411101laseronev2.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters {

	private int EEP_SERIAL_NUMBER;
	private int EEP_CALIB_DATE; 
	/**
	 * The String and ByteBuffer date setters both fill these fields; year always holds the full
	 * year, such as 2024, while the byte block holds only years since 2000.
	 */
	private int day;
	private int month;
	private int year;
	private int EEP_FLOW_MIN;
	private int EEP_FLOW_MAX;
	private int EEP_LANGUAGE;
	private int EEP_pump_power;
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
	private int EEP_GPS_INIT_START;
	private int EEP_VIS;
	private int EEP_ABSREL;
	private int EEP_buz_mod;

	/**
	 * The numeric getters widen the int to long before formatting, which leaves the decimal digits
	 * unchanged: 1234 gives "1234".
	 */
	public String getEEP_SERIAL_NUMBER() {
		return Long.toString(EEP_SERIAL_NUMBER);
	}
	public String getEEP_CALIB_DATE() {
		return Long.toString(EEP_CALIB_DATE);
	}
	public String getEEP_CALIB_DATE_DAY() {
		return Long.toString(day);
	}
	public String getEEP_CALIB_DATE_MONTH() {
		return Long.toString(month);
	}
	public String getEEP_CALIB_DATE_YEAR() {
		return Long.toString(year);
	}
	public String getEEP_FLOW_MIN() {
		return Long.toString(EEP_FLOW_MIN );
	}
	public String getEEP_FLOW_MAX() {
		return Long.toString(EEP_FLOW_MAX);
	}
	public String getEEP_LANGUAGE() {
		return Long.toString(EEP_LANGUAGE);
	}
	public String getEEP_pump_power() {
		return Integer.toString(EEP_pump_power);
	}
	public String getEEP_buz_mod() {
		return Long.toString(EEP_buz_mod);
	}
	public String getEEP_GPS_INIT_START() {
		return Long.toString(EEP_GPS_INIT_START);
	}
	public String getEEP_EN_LIGHT_OFF() {
		return Long.toString(EEP_EN_LIGHT_OFF);
	}
	public String getEEP_REVERSE_LCD() {
		return Long.toString(EEP_REVERSE_LCD);
	}
	/**
	 * The text getters return the stored string as is, so the result is null until one of the
	 * matching setters has run.
	 */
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
	
	public ByteBuffer setEEP_SERIAL_NUMBER(String value){
		ByteBuffer data = ByteBuffer.allocate(2);
		// Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal, and it throws
		// NumberFormatException on bad text before the field is assigned, so the old value stays.
		EEP_SERIAL_NUMBER = Integer.decode(value);
		// An out-of-range value is replaced by 0 instead of being rejected; the same 0..1000000
		// check recurs in the other range-checked setters.
		if(EEP_SERIAL_NUMBER<0 || EEP_SERIAL_NUMBER>1000000){
			EEP_SERIAL_NUMBER=0;
		}
		// Only the low 16 bits reach the buffer: 70000 (0x11170) is written as 0x11, 0x70, and the
		// ByteBuffer overload would read that back as 4464.
		data.put(0, (byte) (EEP_SERIAL_NUMBER>>>8));
		data.put(1, (byte) EEP_SERIAL_NUMBER);
		return data;
	}

	/**
	 * Produces a 4-byte buffer: day, month, and years since 2000 in bytes 0 to 2. Byte 3 is left
	 * zero. The day, month and year are also stored in this object's fields.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey){
		ByteBuffer data = ByteBuffer.allocate(4);
		// Integer.parseInt takes decimal only, unlike the Integer.decode used by the other
		// setters.
		day = Integer.parseInt(Valued); 
		if(day<0 || day>31){
			day=0;
		}
		data.put(0, (byte) day);
		month = Integer.parseInt(Valuem);
		// Month uses the same 0..31 bounds as day.
		if(month<0 || month>31){
			month=0;
		}
		data.put(1, (byte) month);
		// This local shadows the field. For "2024" it becomes 24 for byte 2, and a year outside
		// 2000..2100 is stored as byte 0.
		int  year = Integer.parseInt(Valuey)-2000;
		if(year<0 || year>100){
			year=0;
		}
		data.put(2, (byte) year);
		// The field gets back the full year, so a rejected year reads as 2000 here.
		this.year = year + 2000;
		return data;
	}
	public ByteBuffer setEEP_FLOW_MIN(String value){
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MIN = Integer.decode(value);
		if(EEP_FLOW_MIN<0 || EEP_FLOW_MIN>1000000){
			EEP_FLOW_MIN=0;
		}
		data.put(0, (byte) (EEP_FLOW_MIN>>>8));
		data.put(1, (byte) EEP_FLOW_MIN);
		return data;
	}
	public ByteBuffer setEEP_FLOW_MAX(String value){
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MAX = Integer.decode(value);
		if(EEP_FLOW_MAX<0 || EEP_FLOW_MAX>1000000){
			EEP_FLOW_MAX=0;
		}
		data.put(0, (byte) (EEP_FLOW_MAX>>>8));
		data.put(1, (byte) EEP_FLOW_MAX);
		return data;
	}
	/**
	 * Setters without a range check just cast to byte, keeping the low 8 bits: 300 is written as
	 * 44, while the field keeps 300 until the ByteBuffer overload reloads it.
	 */
	public ByteBuffer setEEP_buz_mod(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_buz_mod= Integer.decode(value);
		data.put(0, (byte) EEP_buz_mod);
		return data;
	}
	public ByteBuffer setEEP_LANGUAGE(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_LANGUAGE= Integer.decode(value);
		data.put(0, (byte) EEP_LANGUAGE);
		return data;
	}
	public ByteBuffer setEEP_pump_power(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_pump_power= Integer.decode(value);
		data.put(0, (byte) EEP_pump_power);
		return data;
	}

	public ByteBuffer setEEP_EN_LIGHT_OFF(String value){
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_EN_LIGHT_OFF = Integer.decode(value);
		if(EEP_EN_LIGHT_OFF<0 || EEP_EN_LIGHT_OFF>1000000){
			EEP_EN_LIGHT_OFF=0;
		}
		data.put(0, (byte) (EEP_EN_LIGHT_OFF>>>8));
		data.put(1, (byte) EEP_EN_LIGHT_OFF);
		return data;
	}
	public ByteBuffer setEEP_REVERSE_LCD(String value){
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_REVERSE_LCD= Integer.decode(value);
		if(EEP_REVERSE_LCD<0 || EEP_REVERSE_LCD>1000000){
			EEP_REVERSE_LCD=0;
		}
		data.put(0, (byte) (EEP_REVERSE_LCD>>>8));
		data.put(1, (byte) EEP_REVERSE_LCD);
		return data;
	}
	public ByteBuffer setEEP_LOCALITA(String value){
		// The relative put leaves the buffer's position after the copied bytes, unlike the indexed
		// puts elsewhere, so a caller must rewind or flip the buffer before reading it from the
		// start.
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_LOCALITA= value;
		data.put(Conversion.stringToByteArray(EEP_LOCALITA,40));
		return data;
	}
	public ByteBuffer setEEP_OPERATORE(String value){
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_OPERATORE= value;
		data.put(Conversion.stringToByteArray(EEP_OPERATORE,40));
		return data;
	}
	/**
	 * The range check allows up to 1000000, but only one byte is written, so values above 255 are
	 * truncated as in the other single-byte setters.
	 */
	public ByteBuffer setEEP_BLUETOOTH(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_BLUETOOTH = Integer.decode(value);
		if(EEP_BLUETOOTH<0 || EEP_BLUETOOTH>1000000){
			EEP_BLUETOOTH=0;
		}
		data.put(0, (byte) EEP_BLUETOOTH);
		return data;
	}
	public ByteBuffer setEEP_BLUETOOTH_CODE(String value){
		ByteBuffer data = ByteBuffer.allocate(32);
		EEP_BLUETOOTH_CODE= value;
		data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE,32));
		return data;
	}
	public  void setEEP_BLUETOOTH_CODE(ByteBuffer value){
		// This counts every byte above 31 in the first 32 bytes, skipping control bytes and bytes
		// from 0x80 up, which read as negative. The count is not the index of the first such byte:
		// "AB", a zero byte and then "C" gives 3.
		int lenght=0;
		for(int i = 0;i<32;i++){
			if(value.get(i)>31){
				lenght++;
			}
		}
		// value.array() needs an array-backed buffer and ignores the buffer's position, so
		// conversion starts at the backing array's first element.
		EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(),lenght);
	}

	public  ByteBuffer setEEP_GPS(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS = Integer.decode(value);
		if(EEP_GPS<0 || EEP_GPS>1000000){
			EEP_GPS=0;
		}
		data.put(0, (byte) EEP_GPS);
		return data;
	}
	public  ByteBuffer setEEP_GPS_LOGADDRESS(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_LOGADDRESS= Integer.decode(value);
		data.put(0, (byte) EEP_GPS_LOGADDRESS);
		return data;
	}

	@Override
	public  ByteBuffer setEEP_GPS_LOGPAGE(String value){
		// Four bytes, most significant first: 1000000 (0x000F4240) becomes 00 0F 42 40.
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_LOGPAGE= Integer.decode(value);
		if(EEP_GPS_LOGPAGE<0 || EEP_GPS_LOGPAGE>1000000){
			EEP_GPS_LOGPAGE=0;
		}
		data.put(0, (byte) (EEP_GPS_LOGPAGE>>>24));
		data.put(1, (byte) (EEP_GPS_LOGPAGE>>>16));
		data.put(2, (byte) (EEP_GPS_LOGPAGE>>>8));
		data.put(3, (byte) EEP_GPS_LOGPAGE);
		return data;
	}
	public  ByteBuffer setEEP_GPS_RAPP_ID(String value){
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_RAPP_ID= Integer.decode(value);
		if(EEP_GPS_RAPP_ID<0 || EEP_GPS_RAPP_ID>1000000){
			EEP_GPS_RAPP_ID=0;
		}
		data.put(0, (byte) (EEP_GPS_RAPP_ID>>>24));
		data.put(1, (byte) (EEP_GPS_RAPP_ID>>>16));
		data.put(2, (byte) (EEP_GPS_RAPP_ID>>>8));
		data.put(3, (byte) EEP_GPS_RAPP_ID);
		return data;
	}
	public  ByteBuffer setEEP_GPS_INIT_START(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_INIT_START= Integer.decode(value);
		data.put(0, (byte) EEP_GPS_INIT_START);
		return data;
	}

	public  ByteBuffer setEEP_VIS(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_VIS = Integer.decode(value);
		if(EEP_VIS<0 || EEP_VIS>1000000){
			EEP_VIS=0;
		}
		data.put(0, (byte) EEP_VIS);
		return data;
	}
	public  ByteBuffer setEEP_ABSREL(String value){
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ABSREL= Integer.decode(value);
		if(EEP_ABSREL<0 || EEP_ABSREL>1000000){
			EEP_ABSREL=0;
		}
		data.put(0, (byte) EEP_ABSREL);
		return data;
	}

	/**
	 * The ByteBuffer overloads read by absolute index, so the buffer's position does not matter,
	 * and unlike most String setters they apply no range check.
	 */
	public  void setEEP_SERIAL_NUMBER(ByteBuffer value){
		EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public  void setEEP_CALIB_DATE(ByteBuffer startAddressd){
		// The bytes are signed, so a stored byte of 0x80 or above becomes negative and falls back
		// to 0.
		day = (int)startAddressd.get(0);
		if(day<0 || day>31){
			day=0;
		}
		month = (int)startAddressd.get(1);
		if(month<0 || month>31){
			month=0;
		}
		// A signed byte gives a year from 1872 to 2127. Anything outside 2000..2100 becomes 2010,
		// which differs from the String overload, whose fallback year is 2000.
		year = (int)startAddressd.get(2)+2000;
		if(year<2000 || year>2100){
			year=2010;
		}
	}
	public  void setEEP_VIS(ByteBuffer value){
		EEP_VIS =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_ABSREL(ByteBuffer value){
		EEP_ABSREL =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_FLOW_MIN(ByteBuffer value){
		EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public  void setEEP_FLOW_MAX(ByteBuffer value){
		EEP_FLOW_MAX =Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public  void setEEP_LANGUAGE(ByteBuffer value){
		EEP_LANGUAGE =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_pump_power(ByteBuffer value){
		EEP_pump_power =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_buz_mod(ByteBuffer value){
		EEP_buz_mod =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_GPS_INIT_START(ByteBuffer value){
		EEP_GPS_INIT_START =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_EN_LIGHT_OFF(ByteBuffer value){
		EEP_EN_LIGHT_OFF =Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public  void setEEP_REVERSE_LCD(ByteBuffer value){
		EEP_REVERSE_LCD=Conversion.u2BytesToInt(value.get(0),value.get(1));
	}
	public  void setEEP_LOCALITA(ByteBuffer value){
		int lenght=0;
		// This uses the same printable-byte count as the Bluetooth code, but over 40 bytes to
		// match the 40-byte buffer built by setEEP_LOCALITA(String).
		for(int i = 0;i<40;i++){
			if(value.get(i)>31){
				lenght++;
			}
		}
		EEP_LOCALITA = Conversion.asciiBytesToString(value.array(),lenght);
	}
	public  void setEEP_OPERATORE(ByteBuffer value){
		int lenght=0;
		// This repeats the 40-byte counting rule for the operator text, mirroring
		// setEEP_OPERATORE(String).
		for(int i = 0;i<40;i++){
			if(value.get(i)>31){
				lenght++;
			}
		}
		EEP_OPERATORE = Conversion.asciiBytesToString(value.array(),lenght);
	}
	public  void setEEP_BLUETOOTH(ByteBuffer value){
		EEP_BLUETOOTH =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_GPS(ByteBuffer value){
		EEP_GPS =Conversion.uByteToInt(value.get(0));
	}
	public  void setEEP_GPS_LOGADDRESS(ByteBuffer value){
		EEP_GPS_LOGADDRESS =Conversion.uByteToInt(value.get(0));
	}

	@Override
	public  void setEEP_GPS_LOGPAGE(ByteBuffer value){
		// This rebuilds the value from the four bytes written high byte first by
		// setEEP_GPS_LOGPAGE(String).
		EEP_GPS_LOGPAGE =Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
	}

	public  void setEEP_GPS_RAPP_ID(ByteBuffer value){
		// This uses the same four-byte, high-byte-first layout as setEEP_GPS_RAPP_ID(String).
		EEP_GPS_RAPP_ID =Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
	}

}
