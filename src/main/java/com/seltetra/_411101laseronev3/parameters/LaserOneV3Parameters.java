/*
 * Keeps an instrument's parameter values and converts each one between user text and the raw bytes
 * exchanged with the device. Each String setter parses its text, stores the result in a field and
 * returns a freshly allocated buffer to write, with multi-byte numbers most significant byte
 * first. Each ByteBuffer setter decodes bytes read back and overwrites the same field, so the
 * getters, which mostly return decimal text, show the newest value from either direction. The test
 * date is the exception: its text setter only encodes a day count, and its day, month and year
 * fields change only when a count is decoded.
 */
package com.seltetra._411101laseronev3.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class LaserOneV3Parameters implements IParameters {
	
	private int     EEP_SERIAL_NUMBER;
	private int     EEP_CALIB_DATE; 
	private int     EEP_TEST_DATE;
	/**
	 * Calibration date parts as last set or decoded; year holds the full year, e.g. 2023, not the
	 * stored offset byte.
	 */
	private int     day;
	private int     month;
	private int     year;
	/**
	 * Test date parts; only the ByteBuffer form of setEEP_TEST_DATE writes them.
	 */
	private int     testDay;
	private int     testMonth;
	private int     testYear;
	private int     EEP_FLOW_MIN;
	private int     EEP_FLOW_MAX;
	private int	    EEP_LANGUAGE;
	private int     EEP_pump_power;
	private int     EEP_EN_LIGHT_OFF;
	private int     EEP_REVERSE_LCD;
	private String  EEP_LOCALITA;
	private String  EEP_OPERATORE;
	private int     EEP_BLUETOOTH;
	private String  EEP_BLUETOOTH_CODE;
	private int 	EEP_GPS;
	private int  	EEP_GPS_LOGADDRESS;
	private int  	EEP_GPS_LOGPAGE;
	private int  	EEP_GPS_RAPP_ID;
	private int  	EEP_TEST_LENGHT;
	private int  	EEP_MINVAL_TEST;
	private int 	EEP_MAXVAL_TEST;
	private int  	EEP_GPS_INIT_START;
	private int		EEP_VIS;
	private int		EEP_ABSREL;
	private int		EEP_START_REL; 
	private int		EEP_buz_mod; 
	
	
	/**
	 * These four getters return the int itself; every other numeric getter returns decimal text.
	 */
	public int getEEP_START_REL() {
		return EEP_START_REL;
	}

	public int getEEP_MAXVAL_TEST() {
		return EEP_MAXVAL_TEST;
	}

	public int getEEP_MIN_VAL_TEST() {
		return EEP_MINVAL_TEST;
	}

	public int getEEP_TEST_LENGHT() {
		return EEP_TEST_LENGHT;
	}

	public String getEEP_START_RELString() {
		return Long.toString(EEP_START_REL);
	}

	public String getEEP_MAXVAL_TESTString() {
		return Long.toString(EEP_MAXVAL_TEST);
	}

	public String getEEP_MINVAL_TESTString() {
		return Long.toString(EEP_MINVAL_TEST);
	}

	public String getEEP_TEST_LENGHTString() {
		return Long.toString(EEP_TEST_LENGHT);
	}

	public String getEEP_GPS_INIT_START() {
		return Long.toString(EEP_GPS_INIT_START);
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

	public String getEEP_TEST_DATE() {
		return Long.toString(EEP_TEST_DATE);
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

	public String getEEP_TEST_DATE_DAY() {
		return Long.toString(testDay);
	}

	public String getEEP_TEST_DATE_MONTH() {
		return Long.toString(testMonth);
	}

	public String getEEP_TEST_DATE_YEAR() {
		return Long.toString(testYear);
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


	public String getEEP_pump_power() {
		return Integer.toString(EEP_pump_power);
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
	 * Integer.decode accepts decimal, 0x or # hex and leading-zero octal text, and throws
	 * NumberFormatException otherwise. Values outside 0..1000000 are stored as 0. The two bytes
	 * are bits 15..8 then 7..0 of the stored value, so 1234 becomes 0x04, 0xD2.
	 */
	public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_SERIAL_NUMBER = Integer.decode(value);
		if(EEP_SERIAL_NUMBER<0||EEP_SERIAL_NUMBER>1000000)
			EEP_SERIAL_NUMBER=0;
		data.put(0, (byte) (EEP_SERIAL_NUMBER>>>8));
		data.put(1, (byte) EEP_SERIAL_NUMBER);
		return data;
	}

	/**
	 * Fills bytes 0..2 with day, month and year minus 2000 and leaves byte 3 zero. An out-of-range
	 * part becomes 0, so a bad year is kept as 2000. For "15", "6", "2023" the bytes are 15, 6,
	 * 23, 0 and the year field is 2023. Unlike decode, parseInt rejects hex text.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String dayText, String monthText, String yearText) {
		ByteBuffer data = ByteBuffer.allocate(4);
		day = Integer.parseInt(dayText);
		if(day<0||day>31)
			day=0;
		data.put(0,(byte)day);
		
		month = Integer.parseInt(monthText);
		if(month<0||month>31)
			month=0;
		data.put(1,(byte)month);
		
		// This local year shadows the field, which is why the field is assigned through this.year.
		int year = Integer.parseInt(yearText)-2000;
		if(year<0||year>100)
			year=0;
		data.put(2,(byte)year);
		this.year = year + 2000;
		
		return data;
	}

	/**
	 * Encodes the date as one day count in four big-endian bytes, using 30.57 days per month and
	 * 365.25 per year, and updates no field. For 1/1/2000: (int)30.57 is 30, (int)(730500 -
	 * 395.25) is 730104, and adding day 1 gives 730135.
	 */
	public ByteBuffer setEEP_TEST_DATE(String dayText, String monthText, String yearText) {
		
		int longVal = 0;

		int day = Integer.valueOf(dayText);
		int month = Integer.valueOf(monthText);
		int year = Integer.valueOf(yearText);

		longVal=(int)(30.57*month) + (int)(365.25*year - 395.25) + day;
		// The month estimate counts February as a full month, so later months drop one day, and a
		// second day in years that are not leap years.
		if(month>2)
		{	longVal--;
		if(!bisestile(year))
			longVal--;
		}
		ByteBuffer data = ByteBuffer.allocate(4);
		data.put(0, (byte) (longVal>>>24));
		data.put(1, (byte) (longVal>>>16));
		data.put(2, (byte) (longVal>>>8));
		data.put(3, (byte) longVal);
		return data;

	}

	/**
	 * Same parsing, 0..1000000 clamping and two-byte layout as the serial number.
	 */
	public ByteBuffer setEEP_FLOW_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MIN = Integer.decode(value);
		if(EEP_FLOW_MIN<0||EEP_FLOW_MIN>1000000)
			EEP_FLOW_MIN=0;
		data.put(0, (byte) (EEP_FLOW_MIN>>>8));
		data.put(1, (byte) EEP_FLOW_MIN);
		return data;
	}

	public ByteBuffer setEEP_FLOW_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MAX = Integer.decode(value);
		if(EEP_FLOW_MAX<0||EEP_FLOW_MAX>1000000)
			EEP_FLOW_MAX=0;
		data.put(0, (byte) (EEP_FLOW_MAX>>>8));
		data.put(1, (byte) EEP_FLOW_MAX);
		return data;
	}

	/**
	 * One-byte setters like this one do no range check. The field keeps the parsed value while the
	 * cast writes only its low eight bits, so -1 is stored as -1 but written as 0xFF.
	 */
	public ByteBuffer setEEP_buz_mod(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_buz_mod = Integer.decode(value);
		data.put(0, (byte) EEP_buz_mod);
		return data;
	}

	/**
	 * Unchecked one-byte encoding, as in setEEP_buz_mod.
	 */
	public ByteBuffer setEEP_MAXVAL_TEST(String value) {
		
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_MAXVAL_TEST = Integer.decode(value);
		data.put(0, (byte) EEP_MAXVAL_TEST);
		return data;
	}

	public ByteBuffer setEEP_START_REL(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_START_REL = Integer.decode(value);
		data.put(0, (byte) EEP_START_REL);
		return data;
	}

	public ByteBuffer setEEP_MINVAL_TEST(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_MINVAL_TEST = Integer.decode(value);
		data.put(0, (byte) EEP_MINVAL_TEST);
		return data;
	}

	public ByteBuffer setEEP_TEST_LENGHT(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_TEST_LENGHT = Integer.decode(value);
		data.put(0, (byte) EEP_TEST_LENGHT);
		return data;
	}

	public ByteBuffer setEEP_LANGUAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_LANGUAGE = Integer.decode(value);
		data.put(0, (byte) EEP_LANGUAGE);
		return data;
	}

	public ByteBuffer setEEP_pump_power(String value) {
	
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_pump_power = Integer.decode(value);
		data.put(0, (byte) EEP_pump_power);
		return data;
	}

	/**
	 * Clamped and written as two bytes like the serial number, although the read side also takes
	 * two bytes.
	 */
	public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_EN_LIGHT_OFF = Integer.decode(value);
		if(EEP_EN_LIGHT_OFF<0||EEP_EN_LIGHT_OFF>1000000)
			EEP_EN_LIGHT_OFF=0;
		data.put(0, (byte) (EEP_EN_LIGHT_OFF>>>8));
		data.put(1, (byte) EEP_EN_LIGHT_OFF);
		return data;
	}

	public ByteBuffer setEEP_REVERSE_LCD(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_REVERSE_LCD = Integer.decode(value);
		if(EEP_REVERSE_LCD<0||EEP_REVERSE_LCD>1000000)
			EEP_REVERSE_LCD=0;
		data.put(0, (byte) (EEP_REVERSE_LCD>>>8));
		data.put(1, (byte) EEP_REVERSE_LCD);
		return data;
	}

	/**
	 * The relative put leaves the returned buffer's position after the written bytes, unlike the
	 * absolute puts elsewhere. It throws BufferOverflowException if the converted array is longer
	 * than 40 bytes.
	 */
	public ByteBuffer setEEP_LOCALITA(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_LOCALITA = value;
		data.put(Conversion.stringToByteArray(EEP_LOCALITA,40));
		return data;
	}

	public ByteBuffer setEEP_OPERATORE(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_OPERATORE = value;
		data.put(Conversion.stringToByteArray(EEP_OPERATORE,40));
		return data;
	}

	/**
	 * Clamped to 0..1000000 like the two-byte values, but only the low byte is written, so 300
	 * goes out as 0x2C.
	 */
	public ByteBuffer setEEP_BLUETOOTH(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_BLUETOOTH = Integer.decode(value);
		if(EEP_BLUETOOTH<0||EEP_BLUETOOTH>1000000)
			EEP_BLUETOOTH=0;
		data.put(0, (byte) EEP_BLUETOOTH);
		return data;
	}

	public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
		ByteBuffer data = ByteBuffer.allocate(32);
		EEP_BLUETOOTH_CODE = value;
		data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE,32));
		return data;
	}

	/**
	 * Counts bytes of value 32 or more among the first 32. Bytes 128..255 are negative as Java
	 * bytes and are not counted. The absolute gets need a limit of at least 32, and array() needs
	 * an array-backed buffer.
	 */
	public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
		int lenght=0;
		// count printable characters
		for(int i=0;i<32;i++ )
			if(value.get(i)>=32)
				lenght++;
		EEP_BLUETOOTH_CODE=Conversion.asciiBytesToString(value.array(),lenght);
	}

	public ByteBuffer setEEP_GPS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS = Integer.decode(value);
		if(EEP_GPS<0||EEP_GPS>1000000)
			EEP_GPS=0;
		data.put(0, (byte) EEP_GPS);
		return data;
	}

	public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
		
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_LOGADDRESS = Integer.decode(value);
		data.put(0, (byte) EEP_GPS_LOGADDRESS);
		return data;
	}
	
	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
		// Four-byte big-endian layout: 300 becomes 00 00 01 2C.
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_LOGPAGE = Integer.decode(value);
		if(EEP_GPS_LOGPAGE<0||EEP_GPS_LOGPAGE>1000000)
			EEP_GPS_LOGPAGE=0;
		data.put(0, (byte) (EEP_GPS_LOGPAGE>>>24));
		data.put(1, (byte) (EEP_GPS_LOGPAGE>>>16));
		data.put(2, (byte) (EEP_GPS_LOGPAGE>>>8));
		data.put(3, (byte) EEP_GPS_LOGPAGE);
		return data;
	}

	public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_RAPP_ID = Integer.decode(value);
		if(EEP_GPS_RAPP_ID<0||EEP_GPS_RAPP_ID>1000000)
			EEP_GPS_RAPP_ID=0;
		data.put(0, (byte) (EEP_GPS_RAPP_ID>>>24));
		data.put(1, (byte) (EEP_GPS_RAPP_ID>>>16));
		data.put(2, (byte) (EEP_GPS_RAPP_ID>>>8));
		data.put(3, (byte) EEP_GPS_RAPP_ID);
		return data;
	}

	public ByteBuffer setEEP_GPS_INIT_START(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_INIT_START = Integer.decode(value);
		data.put(0, (byte) EEP_GPS_INIT_START);
		return data;
	}

	public ByteBuffer setEEP_VIS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_VIS = Integer.decode(value);
		if(EEP_VIS<0||EEP_VIS>1000000)
			EEP_VIS=0;
		data.put(0, (byte) EEP_VIS);
		return data;
	}

	public ByteBuffer setEEP_ABSREL(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ABSREL = Integer.decode(value);
		if(EEP_ABSREL<0||EEP_ABSREL>1000000)
			EEP_ABSREL=0;
		data.put(0, (byte) EEP_ABSREL);
		return data;
	}

	/**
	 * Reads back the two bytes written by the String form into the field.
	 */
	public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
		EEP_SERIAL_NUMBER= Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	/**
	 * Bytes are signed, so values above 127 read as negative and fall to 0. A year byte outside
	 * 0..100 gives the fallback 2010, not the 2000 used by the String form.
	 */
	public void  setEEP_CALIB_DATE(ByteBuffer value) {
		day=value.get(0);
		if(day<0||day>31)
			day=0;
		month=value.get(1);
		if(month<0||month>31)
			month=0;
		year=value.get(2)+2000;
		if(year<2000||year>2100)
			year=2010;
	}

	// leap year check
	private boolean bisestile(int year) {
		// Century years are leap years only when divisible by 400: 1900 gives false, 2000 true and
		// 2024 true.
		if(year%100==0)
			{if(year%400==0)
				return true;
			else
				return false;}
		else if(year%4==0)
			return true;
		else
			return false;

	}

	/**
	 * Approximately reverses the String form's day count. For 730135, testYear is (int)(1998.95 +
	 * 1), which is 1999, and testDay is 730135 - 729739 = 396. Adding 2 for a year that is not a
	 * leap year gives 398, which is month 13, day 398 - 397 = 1, and that becomes January 2000.
	 */
	public void setEEP_TEST_DATE(ByteBuffer value) {
		int longVal=Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
		
		testYear=(int)(longVal/365.26+1.0);
		testDay=longVal-(int)(365.25*testYear - 395.25);
		
		// g1 restores the one or two days the encoder removed after February; 91 - g1 is where
		// March 1 falls once they are removed.
		int g1=bisestile(testYear)?1:2;
		if(testDay > 91-g1)
			testDay +=g1;
		// months of 30.57 days
		testMonth=(int)(testDay/30.57);
		testDay-=(int)(30.57*testMonth);
		// A count that lands in month 13 is treated as January of the following year.
		if(testMonth>12){
			testYear++;
			testMonth=1;
		}

	}

	/**
	 * One unsigned byte, read without the clamping applied by the String form.
	 */
	public void setEEP_VIS(ByteBuffer value) {
		EEP_VIS=Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_ABSREL(ByteBuffer value) {
		EEP_ABSREL=Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_FLOW_MIN(ByteBuffer value) {
		EEP_FLOW_MIN= Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_FLOW_MAX(ByteBuffer value) {
		EEP_FLOW_MAX= Conversion.u2BytesToInt(value.get(0),value.get(1));

	}
	
	public void setEEP_START_REL(ByteBuffer value) {
		EEP_START_REL= Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_MAXVAL_TEST(ByteBuffer value) {
		EEP_MAXVAL_TEST= Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_MINVAL_TEST(ByteBuffer value) {
		EEP_MINVAL_TEST= Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_TEST_LENGHT(ByteBuffer value) {
		EEP_TEST_LENGHT= Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_LANGUAGE(ByteBuffer value) {
		EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_pump_power(ByteBuffer value) {
		EEP_pump_power = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_buz_mod(ByteBuffer value) {
		EEP_buz_mod = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS_INIT_START(ByteBuffer value) {
		EEP_GPS_INIT_START = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
		EEP_EN_LIGHT_OFF= Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	public void setEEP_REVERSE_LCD(ByteBuffer value) {
		EEP_REVERSE_LCD= Conversion.u2BytesToInt(value.get(0),value.get(1));
	}

	/**
	 * Same printable-byte count as the Bluetooth code, over 40 bytes instead of 32.
	 */
	public void setEEP_LOCALITA(ByteBuffer value) {
		int lenght=0;
		// count printable characters
		for(int i=0;i<40;i++ )
			if(value.get(i)>=32)
				lenght++;
		EEP_LOCALITA=Conversion.asciiBytesToString(value.array(),lenght);
	}

	public void setEEP_OPERATORE(ByteBuffer value) {
		int lenght=0;
		// count printable characters
		for(int i=0;i<40;i++ )
			if(value.get(i)>=32)
				lenght++;
		EEP_OPERATORE=Conversion.asciiBytesToString(value.array(),lenght);		
	}

	public void setEEP_BLUETOOTH(ByteBuffer value) {
		EEP_BLUETOOTH=Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS(ByteBuffer value) {
		EEP_GPS=Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
		EEP_GPS_LOGADDRESS=Conversion.uByteToInt(value.get(0));
	}

	@Override
	public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
		// Four big-endian bytes, as written by the String form.
		EEP_GPS_LOGPAGE=Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
	}

	public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
		EEP_GPS_RAPP_ID=Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));	
	}

}
