/*
 * Keeps a set of device parameter values and converts each one between a text form for the user
 * interface and a fixed-width byte form. Most fields have two setters. The String setter parses
 * the text, replaces values outside its range with 0, stores the result and returns a big-endian
 * ByteBuffer of the field's width. The ByteBuffer setter decodes bytes read back and stores them.
 * Getters return the stored ints as decimal text, and return the strings as they are. The
 * calibration date works differently: its String setter only encodes the bytes, and its ByteBuffer
 * setter fills day, month and year.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTA2TParameters implements IParameters {
	//EEP_SERIAL_NUMBER   uint16
	private int EEP_SERIAL_NUMBER;
	//EEP_CALIB_DATE      4byte (day,month,year)
	private int EEP_CALIB_DATE;
	/**
	 * Set only by setEEP_CALIB_DATE(ByteBuffer). year holds the full year, for example 2015, not
	 * the stored offset.
	 */
	private int day;
	private int month;
	private int year;
	//EEP_FLOW_MIN    	  uint16
	private int EEP_FLOW_MIN;
	//EEP_FLOW_MAX,       uint16
	private int EEP_FLOW_MAX;
	//EEP_LANGUAGE    	  byte uint8
	private int EEP_LANGUAGE;
	
	
	//EEP_EN_LIGHT_OFF    uint16
	private int EEP_EN_LIGHT_OFF;
	//EEP_REVERSE_LCD     uint16
	private int EEP_REVERSE_LCD;
	//EEP_LOCALITA        char 40
	private String EEP_LOCALITA;
	//EEP_OPERATORE       char 40
	private String EEP_OPERATORE;
	//EEP_BLUETOOTH		  uint8
	private int EEP_BLUETOOTH;
	//EEP_BLUETOOTH_CODE   char 32
	private String EEP_BLUETOOTH_CODE;
	//EEP_GPS             uint8
	private int EEP_GPS;
	//EEP_GPS_LOGADDRESS  uint8
	private int EEP_GPS_LOGADDRESS;
	//EEP_GPS_LOGPAGE     uint32
	private int EEP_GPS_LOGPAGE;
	//EEP_GPS_RAPP_ID     uint32
	private int EEP_GPS_RAPP_ID;
	// EEP_GPS_INIT_START   uint8
	private int EEP_GPS_INIT_START;
	
	private int EEP_VIS;
	private int EEP_ABSREL;
	private int EEP_buz_mod;
	
	
	/**
	 * Getters widen the int to long before Long.toString, so the text is the plain decimal value.
	 * The string getters return null until a setter has run.
	 */
	public String getEEP_GPS_INIT_START() {
		return Long.toString(this.EEP_GPS_INIT_START);
	}
	public String getEEP_buz_mod() {
		return Long.toString(this.EEP_buz_mod);
	}	
	
	public String getEEP_SERIAL_NUMBER() {
		return Long.toString(this.EEP_SERIAL_NUMBER);
	}
	public String getEEP_CALIB_DATE(){
		return Long.toString(this.EEP_CALIB_DATE);
	}	
	
	public String getEEP_CALIB_DATE_DAY(){
		return Long.toString(this.day);
	}
	public String getEEP_CALIB_DATE_MONTH(){
		return Long.toString(this.month);
	}
	public String getEEP_CALIB_DATE_YEAR(){
		return Long.toString(this.year);
	}
	
	public String getEEP_FLOW_MIN() {
		return Long.toString(this.EEP_FLOW_MIN);
	}
	public String getEEP_FLOW_MAX() {
		return Long.toString(this.EEP_FLOW_MAX);
	}
	public String getEEP_LANGUAGE() { 
		return Long.toString(this.EEP_LANGUAGE);
	}
	
	public String getEEP_EN_LIGHT_OFF() {
		return Long.toString(this.EEP_EN_LIGHT_OFF);
	}
	public String getEEP_REVERSE_LCD() {
		return Long.toString(this.EEP_REVERSE_LCD);
	}
	public String getEEP_LOCALITA(){
		return this.EEP_LOCALITA;
	}
	public String getEEP_OPERATORE() {
		return this.EEP_OPERATORE;
	}
	public String getEEP_BLUETOOTH() {
		return Long.toString(this.EEP_BLUETOOTH);
	}
	public String getEEP_BLUETOOTH_CODE() {
		return this.EEP_BLUETOOTH_CODE;
	}
	public String getEEP_GPS() {
		return Long.toString(this.EEP_GPS);
	}
	public String getEEP_GPS_LOGADDRESS() {
		return Long.toString(this.EEP_GPS_LOGADDRESS);
	}
	@Override
	public String getEEP_GPS_LOGPAGE() {
		return Long.toString(this.EEP_GPS_LOGPAGE);
	}
	public String getEEP_GPS_RAPP_ID() {
		return Long.toString(this.EEP_GPS_RAPP_ID);
	}
	public String getEEP_VIS(){
		return Long.toString(this.EEP_VIS);
	}
	public String getEEP_ABSREL(){
		return Long.toString(this.EEP_ABSREL);
	}
	
	/**
	 * Integer.decode accepts decimal, hex with 0x or #, and octal with a leading 0. Other text
	 * throws NumberFormatException. A value outside 0..1000000 is stored as 0. Example: 1234 =
	 * 0x04D2 gives data[0]=0x04 and data[1]=0xD2. The absolute puts leave the buffer's position at
	 * 0.
	 */
	public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
		ByteBuffer data=ByteBuffer.allocate(2);
		this.EEP_SERIAL_NUMBER=Integer.decode(value);
		if (this.EEP_SERIAL_NUMBER<0 || this.EEP_SERIAL_NUMBER>1000000) this.EEP_SERIAL_NUMBER=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_SERIAL_NUMBER>>>8));
		data.put(1,(byte)(this.EEP_SERIAL_NUMBER));
		return data;
	}	
	/**
	 * Day, month and year-2000 go into bytes 0 to 2, and byte 3 stays 0. The class fields are not
	 * changed here. Example: "5","3","2015" gives 5,3,15,0. Year "1999" gives -1, which is
	 * replaced by 0.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String Valued,String Valuem,String Valuey){
		ByteBuffer data=ByteBuffer.allocate(4);
		int day=Integer.parseInt(Valued);
		if (day<0 || day>31) day=0;
		data.put(0,(byte)(day));
		
		int month=Integer.parseInt(Valuem);
		if (month<0 || month>31) month=0;
		data.put(1,(byte)(month));
		
		int year=Integer.parseInt(Valuey);
		year=year-2000;
		if (year<0 || year>100) year=0;
		data.put(2,(byte)(year));
		
		return data;
	}
	/**
	 * Same parse, range and two-byte big-endian layout as the serial number.
	 */
	public ByteBuffer setEEP_FLOW_MIN(String value){
		ByteBuffer data=ByteBuffer.allocate(2);
		this.EEP_FLOW_MIN=Integer.decode(value);
		if (this.EEP_FLOW_MIN<0 || this.EEP_FLOW_MIN>1000000) this.EEP_FLOW_MIN=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_FLOW_MIN>>>8));
		data.put(1,(byte)(this.EEP_FLOW_MIN));
		return data;
	}
	public ByteBuffer setEEP_FLOW_MAX(String value){
		ByteBuffer data=ByteBuffer.allocate(2);
		this.EEP_FLOW_MAX=Integer.decode(value);
		if (this.EEP_FLOW_MAX<0 || this.EEP_FLOW_MAX>1000000) this.EEP_FLOW_MAX=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_FLOW_MAX>>>8));
		data.put(1,(byte)(this.EEP_FLOW_MAX));
		return data;
	}
	/**
	 * No range check here, so the cast keeps only the low 8 bits. Example: 300 is written as 44,
	 * while the field still stores 300.
	 */
	public ByteBuffer setEEP_buz_mod(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_buz_mod=Integer.decode(value);
		data.put(0,(byte)(this.EEP_buz_mod));
		return data;
	}
	public ByteBuffer setEEP_LANGUAGE(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_LANGUAGE=Integer.decode(value);
		data.put(0,(byte)(this.EEP_LANGUAGE));
		return data;
	}
	public ByteBuffer setEEP_EN_LIGHT_OFF(String value){
		ByteBuffer data=ByteBuffer.allocate(2);
		this.EEP_EN_LIGHT_OFF=Integer.decode(value);
		if (this.EEP_EN_LIGHT_OFF<0 || this.EEP_EN_LIGHT_OFF>1000000) this.EEP_EN_LIGHT_OFF=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_EN_LIGHT_OFF>>>8));
		data.put(1,(byte)(this.EEP_EN_LIGHT_OFF));
		return data;
	}
	public ByteBuffer setEEP_REVERSE_LCD(String value){
		ByteBuffer data=ByteBuffer.allocate(2);
		this.EEP_REVERSE_LCD=Integer.decode(value);
		if (this.EEP_REVERSE_LCD<0 || this.EEP_REVERSE_LCD>1000000) this.EEP_REVERSE_LCD=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_REVERSE_LCD>>>8));
		data.put(1,(byte)(this.EEP_REVERSE_LCD));
		return data;
	}
	/**
	 * A relative put advances the position by the array's length, unlike the absolute puts
	 * elsewhere, so the position is not zero on return. An array longer than 40 throws
	 * BufferOverflowException.
	 */
	public ByteBuffer setEEP_LOCALITA(String value){
			ByteBuffer data=ByteBuffer.allocate(40);				
			this.EEP_LOCALITA=value;
			data.put(Conversion.stringToByteArray(this.EEP_LOCALITA,40));
			return data;
	}
	public ByteBuffer setEEP_OPERATORE(String value){
			ByteBuffer data=ByteBuffer.allocate(40);				
			this.EEP_OPERATORE=value;
			data.put(Conversion.stringToByteArray(this.EEP_OPERATORE,40));
			return data;
	}
	/**
	 * Values are checked against 0..1000000 but only the low byte is written, so 256 is written as
	 * 0.
	 */
	public ByteBuffer setEEP_BLUETOOTH(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_BLUETOOTH=Integer.decode(value);
		if (this.EEP_BLUETOOTH<0 || this.EEP_BLUETOOTH>1000000) this.EEP_BLUETOOTH=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_BLUETOOTH));
		return data;
	}
	public ByteBuffer setEEP_BLUETOOTH_CODE(String value){
		ByteBuffer data=ByteBuffer.allocate(32);
		this.EEP_BLUETOOTH_CODE=value;
		data.put(Conversion.stringToByteArray(this.EEP_BLUETOOTH_CODE,32));
		return data;
	}
	/**
	 * The length counts every byte above 31 in the first 32, not only the leading ones. Bytes of
	 * 128 or more are negative as Java bytes, so they are not counted. value.array() requires a
	 * buffer backed by an accessible array.
	 */
	public void setEEP_BLUETOOTH_CODE(ByteBuffer value){
		//effettuo la conversione del buffer
		int lenght=0;
		for(int i=0;i<32;i++){
			if (value.get(i)>31)//se carattere valido allora conto la lunghezza
				lenght=lenght+1;
		}

		this.EEP_BLUETOOTH_CODE=Conversion.asciiBytesToString(value.array(),lenght);

	}
	public ByteBuffer setEEP_GPS(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_GPS=Integer.decode(value);
		if (this.EEP_GPS<0 || this.EEP_GPS>1000000) this.EEP_GPS=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_GPS));
		return data;
	}
	public ByteBuffer setEEP_GPS_LOGADDRESS(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_GPS_LOGADDRESS=Integer.decode(value);
		data.put(0,(byte)(this.EEP_GPS_LOGADDRESS));
		return data;
	}
	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value){
		// Four-byte big-endian layout. Example: 70000 = 0x00011170 gives 00 01 11 70.
		ByteBuffer data=ByteBuffer.allocate(4);
		this.EEP_GPS_LOGPAGE=Integer.decode(value);
		if (this.EEP_GPS_LOGPAGE<0 || this.EEP_GPS_LOGPAGE>1000000) this.EEP_GPS_LOGPAGE=0; //limite a 1 milione
	
		data.put(0,(byte)(this.EEP_GPS_LOGPAGE>>>24));
		data.put(1,(byte)(this.EEP_GPS_LOGPAGE>>>16));
		data.put(2,(byte)(this.EEP_GPS_LOGPAGE>>>8));
		data.put(3,(byte)(this.EEP_GPS_LOGPAGE));
		return data;
	}
	public ByteBuffer setEEP_GPS_RAPP_ID(String value){
		ByteBuffer data=ByteBuffer.allocate(4);
		this.EEP_GPS_RAPP_ID=Integer.decode(value);
		if (this.EEP_GPS_RAPP_ID<0 || this.EEP_GPS_RAPP_ID>1000000) this.EEP_GPS_RAPP_ID=0; //limite a 1 milione
	
		data.put(0,(byte)(this.EEP_GPS_RAPP_ID>>>24));
		data.put(1,(byte)(this.EEP_GPS_RAPP_ID>>>16));
		data.put(2,(byte)(this.EEP_GPS_RAPP_ID>>>8));
		data.put(3,(byte)(this.EEP_GPS_RAPP_ID));
		return data;
	}
	
	/**
	 * The low byte is written with no range check.
	 */
	public ByteBuffer setEEP_GPS_INIT_START(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_GPS_INIT_START=Integer.decode(value);
	
		data.put(0,(byte)(this.EEP_GPS_INIT_START));
		return data;
	}
	public ByteBuffer setEEP_VIS(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_VIS=Integer.decode(value);
		if (this.EEP_VIS<0 || this.EEP_VIS>1000000) this.EEP_VIS=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_VIS));
		return data;
	}
	public ByteBuffer setEEP_ABSREL(String value){
		ByteBuffer data=ByteBuffer.allocate(1);
		this.EEP_ABSREL=Integer.decode(value);
		if (this.EEP_ABSREL<0 || this.EEP_ABSREL>1000000) this.EEP_ABSREL=0; //limite a 1 milione
		data.put(0,(byte)(this.EEP_ABSREL));
		return data;
	}
	
	/**
	 * Bytes 0 and 1 are decoded by Conversion.u2BytesToInt. No range check is applied on readback.
	 */
	public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
		this.EEP_SERIAL_NUMBER=Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	/**
	 * get returns a signed byte, so a stored value above 127 arrives negative and is reset to 0.
	 * Year byte 15 becomes 2015. A year byte outside 0..100, for example -1 giving 1999, makes the
	 * year 2010.
	 */
	public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
		this.day=startAddressd.get(0);
		if (this.day<0 || this.day>31) this.day=0; 
		this.month=startAddressd.get(1);
		if (this.month<0 || this.month>31) this.month=0; 
		this.year=startAddressd.get(2)+2000;
		if (year<2000 || year>2100) year=2010; 
	}
	/**
	 * One-byte readback uses Conversion.uByteToInt on byte 0.
	 */
	public void setEEP_VIS(ByteBuffer value){
		this.EEP_VIS=Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_ABSREL(ByteBuffer value){
		this.EEP_ABSREL=Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_FLOW_MIN(ByteBuffer value){
		this.EEP_FLOW_MIN=Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	public void setEEP_FLOW_MAX(ByteBuffer value){
		this.EEP_FLOW_MAX=Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	public void setEEP_LANGUAGE(ByteBuffer value){
		this.EEP_LANGUAGE=Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_buz_mod(ByteBuffer value){
		this.EEP_buz_mod=Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_GPS_INIT_START(ByteBuffer value){
		this.EEP_GPS_INIT_START=Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_EN_LIGHT_OFF(ByteBuffer value){
		this.EEP_EN_LIGHT_OFF=Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	public void setEEP_REVERSE_LCD(ByteBuffer value){
		this.EEP_REVERSE_LCD=Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	/**
	 * Same length count as the Bluetooth code, over 40 bytes.
	 */
	public void setEEP_LOCALITA(ByteBuffer value){
		//effettuo la conversione del buffer
		int lenght=0;
		for(int i=0;i<40;i++){
			if (value.get(i)>31)//se carattere valido allora conto la lunghezza
				lenght=lenght+1;
		}
		this.EEP_LOCALITA=Conversion.asciiBytesToString(value.array(),lenght);
	}
	
	/**
	 * Same length count over 40 bytes, then conversion of the backing array.
	 */
	public void setEEP_OPERATORE(ByteBuffer value){
		//effettuo la conversione del buffer
		int lenght=0;
		for(int i=0;i<40;i++){
			if (value.get(i)>31)//se carattere valido allora conto la lunghezza
				lenght=lenght+1;
		}
		this.EEP_OPERATORE=Conversion.asciiBytesToString(value.array(),lenght);
	}
	
	public void setEEP_BLUETOOTH(ByteBuffer value){
		this.EEP_BLUETOOTH=Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS(ByteBuffer value){
		this.EEP_GPS=Conversion.uByteToInt(value.get(0));
	}
	public void setEEP_GPS_LOGADDRESS(ByteBuffer value){
		this.EEP_GPS_LOGADDRESS=Conversion.uByteToInt(value.get(0));
	}
	@Override
	public void setEEP_GPS_LOGPAGE(ByteBuffer value){
		// Bytes 0 to 3 are decoded by Conversion.u4BytesToInt. This is the reverse of the
		// big-endian layout written by the String setter.
		this.EEP_GPS_LOGPAGE=Conversion.u4BytesToInt(value.get(0), value.get(1),value.get(2),value.get(3));
	}
	public void setEEP_GPS_RAPP_ID(ByteBuffer value){
		this.EEP_GPS_RAPP_ID=Conversion.u4BytesToInt(value.get(0), value.get(1),value.get(2),value.get(3));
	}
 
}
