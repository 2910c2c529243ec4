/*
 * Holds one set of device parameters and converts each between a text form and a fixed-size
 * big-endian byte buffer. Each String setter parses the text, clamps some values, stores the field
 * and returns a newly allocated buffer holding the encoded bytes. The matching ByteBuffer setter
 * decodes such a buffer back into the field, and each getter returns the field as text. The fields
 * are the only shared state, so a getter shows whichever setter of either kind ran last.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2TParameters implements IParameters{
    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * Written only by the two setEEP_CALIB_DATE overloads; year holds the full year (2000 plus the
     * stored offset), not the raw byte.
     */
    private int day;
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
     * Like every numeric getter here, this returns the field's decimal text, which is "0" until a
     * setter has run.
     */
    public String getEEP_GPS_INIT_START(){
        return Long.toString(EEP_GPS_INIT_START);
    }
    public String getEEP_buz_mod(){
        return Long.toString(EEP_buz_mod);
    }
    public String getEEP_SERIAL_NUMBER(){
        return Long.toString(EEP_SERIAL_NUMBER);
    }
    public String getEEP_CALIB_DATE(){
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
    public String getEEP_FLOW_MIN(){
        return Long.toString(EEP_FLOW_MIN);
    }
    public String getEEP_FLOW_MAX(){
        return Long.toString(EEP_FLOW_MAX);
    }
    public String getEEP_LANGUAGE(){
        return Long.toString(EEP_LANGUAGE);
    }
    public String getEEP_EN_LIGHT_OFF(){
        return Long.toString(EEP_EN_LIGHT_OFF);
    }
    public String getEEP_REVERSE_LCD(){
        return Long.toString(EEP_REVERSE_LCD);
    }
    public String getEEP_LOCALITA(){
        return EEP_LOCALITA;
    }
    public String getEEP_OPERATORE(){
        return EEP_OPERATORE;
    }
    public String getEEP_BLUETOOTH(){
        return Long.toString(EEP_BLUETOOTH);
    }
    public String getEEP_BLUETOOTH_CODE(){
        return EEP_BLUETOOTH_CODE;
    }
    public String getEEP_GPS(){
        return Long.toString(EEP_GPS);
    }
    public String getEEP_GPS_LOGADDRESS(){
        return Long.toString(EEP_GPS_LOGADDRESS);
    }
    @Override
    public String getEEP_GPS_LOGPAGE(){
        return Long.toString(EEP_GPS_LOGPAGE);
    }
    public String getEEP_GPS_RAPP_ID(){
        return Long.toString(EEP_GPS_RAPP_ID);
    }
    public String getEEP_VIS(){
        return Long.toString(EEP_VIS);
    }
    public String getEEP_ABSREL(){
        return Long.toString(EEP_ABSREL);
    }

    /**
     * Integer.decode accepts decimal, 0x or # hex and leading-zero octal text, so "300" and
     * "0x12C" both give 300, encoded high byte first as 0x01, 0x2C. Text it cannot parse throws
     * NumberFormatException before the field changes. The check allows values up to 1000000, but
     * only the low 16 bits reach the buffer: 70000 (0x11170) is written as 0x11, 0x70.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value){
        ByteBuffer data = ByteBuffer.allocate (2);
        EEP_SERIAL_NUMBER = Integer.decode (value);
        // Negative or too-large input is not rejected: it becomes 0, and the field keeps that 0.
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }
        // Absolute puts leave the buffer's position at 0, so the caller can read every byte from
        // the start without flipping.
        data.put (0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put (1, (byte) (EEP_SERIAL_NUMBER));
        return data;
    }
    /**
     * Writes day, month and year-minus-2000 into bytes 0..2 of a 4-byte buffer; byte 3 stays 0.
     * The day, month and year fields are updated too.
     */
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey){
        ByteBuffer data = ByteBuffer.allocate (4);

        // parseInt takes only decimal text. A bad string throws after the earlier parts are
        // already stored, so a bad month leaves day changed.
        day = Integer.parseInt (Valued);
        if ( day < 0 || day > 31 ) {
            day = 0;
        }
        data.put (0, (byte)(day));
        month = Integer.parseInt (Valuem);
        if ( month < 0 || month > 31 ) {
            month = 0;
        }
        data.put (1, (byte) month);
        // the year is stored as an offset from 2000
        int year = Integer.parseInt (Valuey) - 2000;
        // An out-of-range year becomes offset 0, so "2150" writes byte 0 and sets the year field
        // to 2000.
        if ( year <0 || year> 100 ) {
            year=0;
        }
        data.put (2, (byte) year);
        this.year = year + 2000;

    return data;
    }
    /**
     * Same encoding and 0..1000000 clamp as the serial number: two bytes, high byte first.
     */
    public ByteBuffer setEEP_FLOW_MIN(String value){
        ByteBuffer data = ByteBuffer.allocate (2);
        EEP_FLOW_MIN = Integer.decode (value);
        if (EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000) {
            EEP_FLOW_MIN = 0;
        }
        data.put (0, (byte) (EEP_FLOW_MIN >>> 8));
        data.put (1, (byte) (EEP_FLOW_MIN));

        return data;
    }
    public ByteBuffer setEEP_FLOW_MAX(String value){
        ByteBuffer data = ByteBuffer.allocate (2);
        EEP_FLOW_MAX = Integer.decode (value);
        if (EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000) {
            EEP_FLOW_MAX = 0;
        }
        data.put (0, (byte) (EEP_FLOW_MAX >>> 8));
        data.put (1, (byte) (EEP_FLOW_MAX));

        return data;
    }
    /**
     * No range check here, so the field keeps the parsed value, even a negative one, while the
     * byte keeps only the low 8 bits: 300 is written as 0x2C and -1 as 0xFF. The language, GPS log
     * address and GPS init start setters behave the same way.
     */
    public ByteBuffer setEEP_buz_mod(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_buz_mod = Integer.decode (value);
        data.put (0, (byte) (EEP_buz_mod));

        return data;
    }
    public ByteBuffer setEEP_LANGUAGE(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_LANGUAGE = Integer.decode (value);
        data.put (0, (byte) (EEP_LANGUAGE));

        return data;
    }
    public ByteBuffer setEEP_EN_LIGHT_OFF(String value){
        ByteBuffer data = ByteBuffer.allocate (2);
        EEP_EN_LIGHT_OFF = Integer.decode (value);
        if (EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000) {
            EEP_EN_LIGHT_OFF = 0;
        }
        data.put (0, (byte) (EEP_EN_LIGHT_OFF >>> 8));
        data.put (1, (byte) (EEP_EN_LIGHT_OFF));

        return data;
    }
    public ByteBuffer setEEP_REVERSE_LCD(String value){
        ByteBuffer data = ByteBuffer.allocate (2);
        EEP_REVERSE_LCD = Integer.decode (value);
        if (EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000) {
            EEP_REVERSE_LCD = 0;
        }
        data.put (0, (byte) (EEP_REVERSE_LCD >>> 8));
        data.put (1, (byte) (EEP_REVERSE_LCD));

        return data;
    }
    public ByteBuffer setEEP_LOCALITA(String value){
        // This put is relative. A converted array longer than 40 bytes throws
        // BufferOverflowException, and afterwards the position sits after the written bytes,
        // unlike the numeric setters, whose buffers stay at position 0.
        ByteBuffer data = ByteBuffer.allocate (40);
        EEP_LOCALITA = value;

        data.put (Conversion.stringToByteArray (EEP_LOCALITA, 40));

        return data;
    }
    public ByteBuffer setEEP_OPERATORE(String value){
        ByteBuffer data = ByteBuffer.allocate (40);
        EEP_OPERATORE = value;

        data.put (Conversion.stringToByteArray (EEP_OPERATORE, 40));

        return data;
    }
    /**
     * Clamped to 0..1000000 but encoded in one byte, so a value above 255 keeps only its low 8
     * bits.
     */
    public ByteBuffer setEEP_BLUETOOTH(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_BLUETOOTH = Integer.decode (value);
        if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000) {
            EEP_BLUETOOTH = 0;
        }
        data.put (0, (byte)(EEP_BLUETOOTH));

        return data;
    }
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value){
        ByteBuffer data = ByteBuffer.allocate (32);
        EEP_BLUETOOTH_CODE = value;

        data.put (Conversion.stringToByteArray (EEP_BLUETOOTH_CODE, 32));

        return data;
    }
    /**
     * The count takes every byte above 31 among the first 32, wherever it sits, and passes that
     * count as the length. Bytes 0x80 and above are negative in Java, so they are not counted. The
     * buffer needs a limit of at least 32. It must also be backed by an accessible array, or
     * value.array() throws.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value){
        // count the printable characters
        int lenght = 0;
        for(int i = 0; i < 32; i++){
            if(value.get(i) > 31){
                lenght++;
            }
        }
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(),lenght);
    }
    public ByteBuffer setEEP_GPS(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_GPS = Integer.decode (value);
        if (EEP_GPS < 0 || EEP_GPS > 1000000) {
            EEP_GPS = 0;
        }
        data.put (0, (byte)(EEP_GPS));

        return data;
    }
    public ByteBuffer setEEP_GPS_LOGADDRESS(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_GPS_LOGADDRESS = Integer.decode (value);
        data.put (0, (byte)(EEP_GPS_LOGADDRESS));

        return data;
    }
    @Override
    public ByteBuffer setEEP_GPS_LOGPAGE(String value){
        // Four bytes, most significant first, so the whole clamped range fits: 70000 becomes 0x00,
        // 0x01, 0x11, 0x70.
        ByteBuffer data = ByteBuffer.allocate (4);
        EEP_GPS_LOGPAGE = Integer.decode (value);
        if (EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000) {
            EEP_GPS_LOGPAGE = 0;
        }
        data.put (0, (byte)(EEP_GPS_LOGPAGE >>> 24));
        data.put (1, (byte)(EEP_GPS_LOGPAGE >>> 16));
        data.put (2, (byte)(EEP_GPS_LOGPAGE >>> 8));
        data.put (3, (byte)(EEP_GPS_LOGPAGE));
        return data;
    }
    public ByteBuffer setEEP_GPS_RAPP_ID(String value){
        ByteBuffer data = ByteBuffer.allocate (4);
        EEP_GPS_RAPP_ID = Integer.decode (value);
        if (EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000) {
            EEP_GPS_RAPP_ID = 0;
        }

        data.put (0, (byte)(EEP_GPS_RAPP_ID >>> 24));
        data.put (1, (byte)(EEP_GPS_RAPP_ID >>> 16));
        data.put (2, (byte)(EEP_GPS_RAPP_ID >>> 8));
        data.put (3, (byte)(EEP_GPS_RAPP_ID));

        return data;
    }
    public ByteBuffer setEEP_GPS_INIT_START(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_GPS_INIT_START = Integer.decode (value);
        data.put (0, (byte) (EEP_GPS_INIT_START));

        return data;
    }
    public ByteBuffer setEEP_VIS(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_VIS = Integer.decode (value);
        if (EEP_VIS < 0 || EEP_VIS > 1000000) {
            EEP_VIS = 0;
        }
        data.put (0, (byte)(EEP_VIS));

        return data;
    }
    public ByteBuffer setEEP_ABSREL(String value){
        ByteBuffer data = ByteBuffer.allocate (1);
        EEP_ABSREL = Integer.decode (value);
        if (EEP_ABSREL < 0 || EEP_ABSREL > 1000000) {
            EEP_ABSREL = 0;
        }
        data.put (0, (byte)(EEP_ABSREL));

        return data;
    }
    /**
     * get(index) is absolute, so the buffer's position is ignored and bytes 0 and 1 are always the
     * ones read.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value){
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0),value.get(1));
    }
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd){
        // get returns a signed byte, so a stored day of 128..255 reads as negative and falls back
        // to 0, as does a month byte in that range.
        day = startAddressd.get(0);
        if(day < 0 || day > 31){
            day = 0;
        }
        month = startAddressd.get(1);
        if(month < 0 || month > 31){
            month = 0;
        }
        // Because the byte is signed, offsets 0..100 give 2000..2100. Anything else, including
        // bytes 0x80 and above that read as negative, falls back to 2010, while the String
        // setter's fallback gives 2000.
        year = startAddressd.get(2) + 2000;
        if(year < 2000 || year > 2100){
            year = 2010;
        }
    }
    public void setEEP_VIS(ByteBuffer value){
        EEP_VIS = Conversion.uByteToInt(value.get(0));
    }
    public void setEEP_ABSREL(ByteBuffer value){
        EEP_ABSREL = Conversion.uByteToInt(value.get(0));
    }
    public void setEEP_FLOW_MIN(ByteBuffer value){
        EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0),value.get(1));
    }
    public void setEEP_FLOW_MAX(ByteBuffer value){
        EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0),value.get(1));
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
        EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0),value.get(1));
    }
    public void setEEP_REVERSE_LCD(ByteBuffer value){
        EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0),value.get(1));
    }
    /**
     * Same printable-byte count as setEEP_BLUETOOTH_CODE(ByteBuffer) but over 40 bytes, so the
     * buffer needs a limit of at least 40.
     */
    public void setEEP_LOCALITA(ByteBuffer value){
        int lenght = 0;
        for(int i = 0; i < 40; i++){
            if(value.get(i) > 31){
                lenght++;
            }
        }
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(),lenght);
    }
    public void setEEP_OPERATORE(ByteBuffer value){
        int lenght = 0;
        for(int i = 0; i < 40; i++){
            if(value.get(i) > 31){
                lenght++;
            }
        }
        EEP_OPERATORE = Conversion.asciiBytesToString(value.array(),lenght);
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
        // Passes bytes 0..3 in the order setEEP_GPS_LOGPAGE(String) writes them, most significant
        // first.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
    }
    public void setEEP_GPS_RAPP_ID(ByteBuffer value){
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
    }


}
