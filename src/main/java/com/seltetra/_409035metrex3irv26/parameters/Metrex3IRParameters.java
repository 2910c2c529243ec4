/*
 * Converts a set of numeric and text device parameters between strings for the caller and
 * fixed-size byte buffers. Each String-taking setter parses the text, stores the value in its
 * field and returns a newly allocated buffer laid out most significant byte first. Each
 * ByteBuffer-taking overload decodes bytes read back into the same field, mostly through the
 * Conversion helpers. The getters return the stored fields as decimal strings, or return the
 * stored text unchanged.
 */
package com.seltetra._409035metrex3irv26.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Metrex3IRParameters implements IParameters {
    
    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * day, month and year are filled only by the ByteBuffer overload of setEEP_CALIB_DATE, and
     * year holds the full year such as 2024. The String overload keeps its values in locals of the
     * same names, so it leaves these fields as they were.
     */
    private int day; 	 /* Calibration date */
    private int month;
    private int year;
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
    private int EEP_GPS_INIT_START;
    private int EEP_VIS;
    private int EEP_ABSREL;
    private int EEP_buz_mod;

    /**
     * The int field widens to long before it is formatted, so the result is a plain decimal string
     * and an unset field gives "0".
     */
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
    
    /**
     * These three getters show the last calibration date that was decoded, not the last one that
     * was encoded.
     */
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
    
    /**
     * The text getters return null until the matching setter, either overload, has run.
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
   
    
    //Metodi set
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        // Integer.decode accepts "0x"/"#" hexadecimal and leading-zero octal as well as decimal.
        // Malformed or empty text throws NumberFormatException before the field changes.
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_SERIAL_NUMBER = Integer.decode(value);
        // A value outside 0 to 1000000 is stored and sent as 0.
        if(EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) EEP_SERIAL_NUMBER = 0;
        // The value is split high byte first, for example 1234 = 0x04D2 gives 0x04 then 0xD2. Only
        // these low sixteen bits go into the buffer.
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8 & 255));
        data.put(1, (byte) (EEP_SERIAL_NUMBER & 255));
        return data;
    }
    
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        // Four bytes are allocated but only indexes 0 to 2 are written, so the fourth byte stays
        // 0.
        ByteBuffer data = ByteBuffer.allocate(4);
        int day = Integer.parseInt(Valued);
        if(day < 0 || day > 31) day = 0;
        data.put(0, (byte) (day & 255));
        int month = Integer.parseInt(Valuem);
        // Month is checked against the same 0 to 31 bound as day.
        if(month < 0 || month > 31) month = 0;
        data.put(1, (byte) (month & 255));
        // The year is encoded as an offset from 2000, for example "2024" gives byte 24. A year
        // outside 2000 to 2100 is sent as 0.
        int year = Integer.parseInt(Valuey) - 2000;
        if(year < 0 || year > 100) year = 0;
        data.put(2, (byte) (year & 255));
        return data;
    }
    
    public ByteBuffer setEEP_FLOW_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW_MIN = Integer.decode(value);
        if(EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000) EEP_FLOW_MIN = 0;
        data.put(0, (byte) (EEP_FLOW_MIN >>> 8 & 255));
        data.put(1, (byte) (EEP_FLOW_MIN & 255));
        return data;
    }
    
    public ByteBuffer setEEP_FLOW_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW_MAX = Integer.decode(value);
        if(EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000) EEP_FLOW_MAX = 0;
        data.put(0, (byte) (EEP_FLOW_MAX >>> 8 & 255));
        data.put(1, (byte) (EEP_FLOW_MAX & 255));
        return data;
    }
    
    public ByteBuffer setEEP_buz_mod(String value) {
        // This setter has no range check, so only the low eight bits of the decoded value reach
        // the buffer. For example, 300 is sent as 44.
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_buz_mod = Integer.decode(value);
        data.put(0, (byte) (EEP_buz_mod & 255));
        return data;
    }
    
    public ByteBuffer setEEP_LANGUAGE(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_LANGUAGE = Integer.decode(value);
        data.put(0, (byte) (EEP_LANGUAGE & 255));
        return data;
    }
    
    public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_EN_LIGHT_OFF = Integer.decode(value);
        if(EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000) EEP_EN_LIGHT_OFF = 0;
        data.put(0, (byte) (EEP_EN_LIGHT_OFF >>> 8 & 255));
        data.put(1, (byte) (EEP_EN_LIGHT_OFF & 255));
        return data;
    }
    
    public ByteBuffer setEEP_REVERSE_LCD(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_REVERSE_LCD = Integer.decode(value);
        if(EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000) EEP_REVERSE_LCD = 0;
        data.put(0, (byte) (EEP_REVERSE_LCD >>> 8 & 255));
        data.put(1, (byte) (EEP_REVERSE_LCD & 255));
        return data;
    }
    
    public ByteBuffer setEEP_LOCALITA(String value) {
        // The text is packed into exactly 40 bytes by Conversion.stringToByteArray. The buffer's
        // position advances after the relative put, so callers reading it may need to rewind or
        // use absolute gets.
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_LOCALITA = value;
        data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
        return data;
    }
    
    public ByteBuffer setEEP_OPERATORE(String value) {
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_OPERATORE = value;
        data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
        return data;
    }
    
    public ByteBuffer setEEP_BLUETOOTH(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        // The range check allows up to 1000000, but a single byte is written. A value such as 256
        // therefore passes the check and is sent as 0.
        EEP_BLUETOOTH = Integer.decode(value);
        if(EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000) EEP_BLUETOOTH = 0;
        data.put(0, (byte) (EEP_BLUETOOTH & 255));
        return data;
    }
    
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);
        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }
    
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int lenght = 0;
        // Counts every byte above 31 across all 32 slots, not just a leading run. Bytes of 128 and
        // above are negative as Java bytes, so they are not counted either. For example, "1234"
        // followed by 28 zero bytes gives a length of 4.
        for(int i=0 ; i<32 ; i++) {
            if(value.get(i) > 31){
                lenght++;
            }
        }
        // value.array() needs a buffer with an accessible backing array. The count from the loop
        // is used as the character length, read from the start of that array.
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }
    
    public ByteBuffer setEEP_GPS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS = Integer.decode(value);
        if(EEP_GPS < 0 || EEP_GPS > 1000000) EEP_GPS = 0;
        data.put(0, (byte) (EEP_GPS & 255));
        return data;
    }
    
    public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS_LOGADDRESS = Integer.decode(value);
        data.put(0, (byte) (EEP_GPS_LOGADDRESS & 255));
        return data;
    }
    
    @Override
    public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
        // Unlike most other parameters, this one takes four bytes, so the full int is kept.
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_GPS_LOGPAGE = Integer.decode(value);
        if(EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000) EEP_GPS_LOGPAGE = 0;
        // The value is spread over four bytes high to low, for example 70000 = 0x00011170 gives
        // 0x00, 0x01, 0x11, 0x70.
        data.put(0, (byte) (EEP_GPS_LOGPAGE >>> 24 & 255));
        data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16 & 255));
        data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8 & 255));
        data.put(3, (byte) (EEP_GPS_LOGPAGE & 255));
        return data;
    }
    
    public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_GPS_RAPP_ID = Integer.decode(value);
        if(EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000) EEP_GPS_RAPP_ID = 0;
        data.put(0, (byte) (EEP_GPS_RAPP_ID >>> 24 & 255));
        data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16 & 255));
        data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8 & 255));
        data.put(3, (byte) (EEP_GPS_RAPP_ID & 255));
        return data;
    }
    
    public ByteBuffer setEEP_GPS_INIT_START(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS_INIT_START = Integer.decode(value);
        data.put(0, (byte) (EEP_GPS_INIT_START & 255));
        return data;
    }
    
    public ByteBuffer setEEP_VIS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_VIS = Integer.decode(value);
        if(EEP_VIS < 0 || EEP_VIS > 1000000) EEP_VIS = 0;
        data.put(0, (byte) (EEP_VIS & 255));
        return data;
    }
    
    public ByteBuffer setEEP_ABSREL(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_ABSREL = Integer.decode(value);
        if(EEP_ABSREL < 0 || EEP_ABSREL > 1000000) EEP_ABSREL = 0;
        data.put(0, (byte) (EEP_ABSREL & 255));
        return data;
    }
    
    //Metodi read
    public void setEEP_SERIAL_NUMBER(ByteBuffer value){
        // The read overloads take bytes from absolute indexes 0 upward, so the buffer's position
        // does not matter. They apply no range checks of their own.
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }
    
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd){
        // ByteBuffer.get returns a signed byte, so stored values of 128 to 255 arrive negative and
        // are reset to 0 here.
        day = startAddressd.get(0);
        if(day < 0 || day > 31) day = 0; 
        month = startAddressd.get(1);
        if(month < 0 || month > 31) month = 0;
        // This reverses the offset encoding, for example byte 24 gives 2024. A negative byte such
        // as -56 gives 1944, which falls outside 2000 to 2100 and becomes 2010.
        year= startAddressd.get(2) + 2000;
        if(year < 2000 || year > 2100) year = 2010;
    }
    
    public void setEEP_VIS(ByteBuffer value){
        // uByteToInt is used here, unlike the raw signed get in setEEP_CALIB_DATE.
        EEP_VIS = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_ABSREL(ByteBuffer value){
        EEP_ABSREL = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_FLOW_MIN(ByteBuffer value){
        EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }
    
    public void setEEP_FLOW_MAX(ByteBuffer value){
        EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }
    
    public void setEEP_LANGUAGE(ByteBuffer value){
        EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_buz_mod(ByteBuffer value){
        EEP_buz_mod = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_GPS_INIT_START(ByteBuffer value){
        EEP_GPS_INIT_START = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_EN_LIGHT_OFF(ByteBuffer value){
        EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }
    
    public void setEEP_REVERSE_LCD(ByteBuffer value){
        EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }
    
    public void setEEP_LOCALITA(ByteBuffer value){
        int lenght = 0;
        // Scans the full 40-byte field with the same counting rule as the Bluetooth code.
        // Printable characters are counted wherever they sit, and padding below 32 is ignored.
        for(int i=0 ; i<40 ; i++) {
            if(value.get(i) > 31){
                lenght++;
            }
        }
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }
    
    public void setEEP_OPERATORE(ByteBuffer value){
        int lenght = 0;
        for(int i=0 ; i<40 ; i++) {
            if(value.get(i) > 31){
                lenght++;
            }
        }
        EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
    }
    
    public void setEEP_BLUETOOTH(ByteBuffer value){
        EEP_BLUETOOTH = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_GPS(ByteBuffer value){
        EEP_GPS = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_GPS_LOGADDRESS(ByteBuffer value){
        EEP_GPS_LOGADDRESS = Conversion.uByteToInt(value.get(0));
    }
    
    @Override
    public void setEEP_GPS_LOGPAGE(ByteBuffer value){
        // The four bytes are passed in the same high-to-low order that setEEP_GPS_LOGPAGE(String)
        // writes them.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }
    
    public void setEEP_GPS_RAPP_ID(ByteBuffer value){
        // This mirrors setEEP_GPS_RAPP_ID(String): four bytes, highest first.
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }
}
