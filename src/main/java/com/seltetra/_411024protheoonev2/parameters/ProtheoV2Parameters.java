/*
 * Holds instrument settings and converts them between text from the user interface and the
 * fixed-size byte blocks stored on the device. Each String-taking setter parses the text with
 * Integer.decode (so "0x1F", "#1F" and octal "010" are accepted), range-checks most values, stores
 * the result and returns a new buffer of that setting's width: 1, 2, 4, 32 or 40 bytes, high byte
 * first. Each ByteBuffer-taking setter decodes bytes read back from the device into the same
 * field. The getters turn the fields into text for display. Non-numeric text makes Integer.decode
 * throw NumberFormatException before any field changes.
 */
package com.seltetra._411024protheoonev2.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV2Parameters implements IParameters {

    //EEprom Settings
    private int EEP_SERIAL_NUMBER;                              //Seriale Strumento

    /**
     * The byte reader for the calibration date fills day, month and year below rather than this
     * field.
     */
    private int EEP_CALIB_DATE;                                 //Data calibrazione Strumento

    /**
     * Filled only by setEEP_CALIB_DATE(ByteBuffer), with out-of-range bytes already replaced, and
     * shown through the _DAY, _MONTH and _YEAR getters.
     */
    private int day;
    private int month;
    private int year;

    private int EEP_ACQUA_MIN;                                  //Acqua minima
    private int EEP_ACQUA_MAX;                                  //Acqua massima

    private int EEP_FLOW_MIN;                                   //Portata minima
    private int EEP_FLOW_MAX;                                   //Portata massima

    private int EEP_LANGUAGE;                                   //Lingua

    private int EEP_EN_LIGHT_OFF;                               //indica se spegne o no il display
    private int EEP_REVERSE_LCD;

    private String EEP_LOCALITA;                                //nome della localita della stazione
    private String EEP_OPERATORE;                               //nome dell'operatore della stazione

    private int EEP_BLUETOOTH;                                  //indica se abilitare o meno il bluetooth
    private String EEP_BLUETOOTH_CODE;                          //indica il codice bluetooth, massimo 32 caratteri

    private int EEP_GPS;                                        //indica se abilitare o meno il GPS
    private int EEP_GPS_LOGADDRESS;

    private int EEP_GPS_LOGPAGE;                                //pagina di log GPS

    private int EEP_GPS_RAPP_ID;                                //indica l'ID che si sta utilizzando

    private int EEP_VIS;

    private int EEP_ABSREL;

    private int EEP_buz_mod;                                    //indica la modalita di buz

    private int EEP_DELTAFILTRO;                                //indica il Fattore Delta filtro
    private int EEP_LENGHTFILTRO;                               //indica il Lenghtfiltro
    private int EEP_NOISETFILTRO;                               //indica il Noisefiltro

    public ProtheoV2Parameters() {

    }

    /**
     * Numeric getters return the stored int as decimal text, so they show what the last read or
     * write left in the field.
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
        return Long.toString(this.EEP_CALIB_DATE);
    }

    public String getEEP_CALIB_DATE_DAY() {
        return Long.toString(this.day);
    }

    public String getEEP_CALIB_DATE_MONTH() {
        return Long.toString(this.month);
    }

    public String getEEP_CALIB_DATE_YEAR() {
        return Long.toString(this.year);
    }

    public String getEEP_ACQUA_MIN() {
        return Long.toString(this.EEP_ACQUA_MIN);
    }

    public String getEEP_ACQUA_MAX() {
        return Long.toString(this.EEP_ACQUA_MAX);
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

    /**
     * String getters return the field as stored, which is null until one of its setters has run.
     */
    public String getEEP_LOCALITA() {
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

    public String getEEP_VIS() {
        return Long.toString(this.EEP_VIS);
    }

    public String getEEP_ABSREL() {
        return Long.toString(this.EEP_ABSREL);
    }

    /**
     * Writes follow one pattern: decode, clamp, store, then emit the value high byte first with
     * absolute puts, so the buffer's position stays 0. For example, "300" is 0x012C and becomes
     * bytes 0x01, 0x2C.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_SERIAL_NUMBER = Integer.decode(value);

        // Negative values or values above 1000000 are stored as 0 instead of being rejected.
        if (this.EEP_SERIAL_NUMBER < 0 || this.EEP_SERIAL_NUMBER > 1000000) this.EEP_SERIAL_NUMBER = 0;
        data.put(0, (byte) (this.EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) (this.EEP_SERIAL_NUMBER));

        return data;
    }

    /**
     * Writes one byte each for day, month and the year minus 2000 into a 4-byte buffer, leaving
     * byte 3 zero. Each part is checked on its own, so an out-of-range part becomes 0 while the
     * other parts keep their values.
     */
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        final ByteBuffer data = ByteBuffer.allocate(4);
        int day, month, year;

        day = (Integer.parseInt(Valued));
        if (day < 0 || day > 31) day = 0;
        data.put(0, (byte) day);
        month = (Integer.parseInt(Valuem));
        if (month < 0 || month > 31) month = 0;
        data.put(1, (byte) month);
        year = (Integer.parseInt(Valuey));
        // Storing the offset from 2000 lets years 2000 to 2100 fit in one byte, for example 2050
        // becomes 50; years outside that span give 0.
        year = year - 2000;
        if (year < 0 || year > 100) year = 0;
        data.put(2, (byte) year);

        return data;
    }

    /**
     * Only 0 to 5 is kept for this setting; anything else becomes 0.
     */
    public ByteBuffer setEEP_NOISETFILTRO(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_NOISETFILTRO = Integer.decode(value);
        if (this.EEP_NOISETFILTRO < 0 || this.EEP_NOISETFILTRO > 5) this.EEP_NOISETFILTRO = 0;
        data.put(0, (byte) (this.EEP_NOISETFILTRO >>> 8));
        data.put(1, (byte) (this.EEP_NOISETFILTRO));

        return data;
    }

    public ByteBuffer setEEP_LENGHTFILTRO(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_LENGHTFILTRO = Integer.decode(value);
        // Unlike the other checks, an out-of-range length falls back to 64, the top of its 0 to 64
        // range, not to 0.
        if (this.EEP_LENGHTFILTRO < 0 || this.EEP_LENGHTFILTRO > 64) this.EEP_LENGHTFILTRO = 64;
        data.put(0, (byte) (this.EEP_LENGHTFILTRO >>> 8));
        data.put(1, (byte) (this.EEP_LENGHTFILTRO));

        return data;
    }

    public ByteBuffer setEEP_DELTAFILTRO(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_DELTAFILTRO = Integer.decode(value);
        // Only 0 to 25 is kept; anything else becomes 0.
        if (this.EEP_DELTAFILTRO < 0 || this.EEP_DELTAFILTRO > 25) this.EEP_DELTAFILTRO = 0;
        data.put(0, (byte) (this.EEP_DELTAFILTRO >>> 8));
        data.put(1, (byte) (this.EEP_DELTAFILTRO));

        return data;
    }

    /**
     * The water and flow limits below use the same two-byte, high-byte-first layout and the same 0
     * to 1000000 check as the serial number.
     */
    public ByteBuffer setEEP_ACQUA_MIN(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_ACQUA_MIN = Integer.decode(value);

        if (this.EEP_ACQUA_MIN < 0 || this.EEP_ACQUA_MIN > 1000000) this.EEP_ACQUA_MIN = 0;
        data.put(0, (byte) (this.EEP_ACQUA_MIN >>> 8));
        data.put(1, (byte) (this.EEP_ACQUA_MIN));

        return data;
    }

    public ByteBuffer setEEP_ACQUA_MAX(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_ACQUA_MAX = Integer.decode(value);

        if (this.EEP_ACQUA_MAX < 0 || this.EEP_ACQUA_MAX > 1000000) this.EEP_ACQUA_MAX = 0;
        data.put(0, (byte) (this.EEP_ACQUA_MAX >>> 8));
        data.put(1, (byte) (this.EEP_ACQUA_MAX));

        return data;
    }

    public ByteBuffer setEEP_FLOW_MIN(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_FLOW_MIN = Integer.decode(value);

        if (this.EEP_FLOW_MIN < 0 || this.EEP_FLOW_MIN > 1000000) this.EEP_FLOW_MIN = 0;
        data.put(0, (byte) (this.EEP_FLOW_MIN >>> 8));
        data.put(1, (byte) (this.EEP_FLOW_MIN));

        return data;
    }

    public ByteBuffer setEEP_FLOW_MAX(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_FLOW_MAX = Integer.decode(value);

        if (this.EEP_FLOW_MAX < 0 || this.EEP_FLOW_MAX > 1000000) this.EEP_FLOW_MAX = 0;
        data.put(0, (byte) (this.EEP_FLOW_MAX >>> 8));
        data.put(1, (byte) (this.EEP_FLOW_MAX));

        return data;
    }

    /**
     * No range check here: the field keeps the whole decoded value while the single byte keeps
     * only its low 8 bits, so "300" writes byte 0x2C (44) but the getter still shows 300.
     */
    public ByteBuffer setEEP_buz_mod(String value) {
        final ByteBuffer data = ByteBuffer.allocate(1);

        this.EEP_buz_mod = Integer.decode(value);

        data.put(0, (byte) (this.EEP_buz_mod));

        return data;
    }

    /**
     * Same one-byte, unchecked handling as the buzzer mode.
     */
    public ByteBuffer setEEP_LANGUAGE(String value) {
        final ByteBuffer data = ByteBuffer.allocate(1);

        this.EEP_LANGUAGE = Integer.decode(value);

        data.put(0, (byte) (this.EEP_LANGUAGE));

        return data;
    }

    /**
     * Uses the two-byte layout with the 0 to 1000000 check, like the limit settings.
     */
    public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);
        this.EEP_EN_LIGHT_OFF = Integer.decode(value);

        if (this.EEP_EN_LIGHT_OFF < 0 || this.EEP_EN_LIGHT_OFF > 1000000)
            this.EEP_EN_LIGHT_OFF = 0;
        data.put(0, (byte) (this.EEP_EN_LIGHT_OFF >>> 8));
        data.put(1, (byte) (this.EEP_EN_LIGHT_OFF));

        return data;
    }

    public ByteBuffer setEEP_REVERSE_LCD(String value) {
        final ByteBuffer data = ByteBuffer.allocate(2);

        this.EEP_REVERSE_LCD = Integer.decode(value);
        if (this.EEP_REVERSE_LCD < 0 || this.EEP_REVERSE_LCD > 1000000) this.EEP_REVERSE_LCD = 0;
        data.put(0, (byte) (this.EEP_REVERSE_LCD >>> 8));
        data.put(1, (byte) (this.EEP_REVERSE_LCD));

        return data;
    }

    /**
     * Stores the text as given and fills a 40-byte block from it with
     * Conversion.stringToByteArray.
     */
    public ByteBuffer setEEP_LOCALITA(String value) {
        final ByteBuffer data = ByteBuffer.allocate(40);
        this.EEP_LOCALITA = value;

        // This relative put advances the buffer's position past the copied bytes, unlike the
        // absolute puts elsewhere, and it throws BufferOverflowException if the converted array is
        // longer than 40 bytes.
        data.put(Conversion.stringToByteArray(this.EEP_LOCALITA, 40));

        return data;
    }

    public ByteBuffer setEEP_OPERATORE(String value) {
        final ByteBuffer data = ByteBuffer.allocate(40);
        this.EEP_OPERATORE = value;

        data.put(Conversion.stringToByteArray(this.EEP_OPERATORE, 40));

        return data;
    }

    /**
     * One byte, after the same 0 to 1000000 check as the two-byte settings.
     */
    public ByteBuffer setEEP_BLUETOOTH(String value) {
        final ByteBuffer data = ByteBuffer.allocate(1);

        this.EEP_BLUETOOTH = Integer.decode(value);

        if (this.EEP_BLUETOOTH < 0 || this.EEP_BLUETOOTH > 1000000) this.EEP_BLUETOOTH = 0;
        data.put(0, (byte) (this.EEP_BLUETOOTH));

        return data;
    }

    /**
     * Same as the location text, but the block is 32 bytes.
     */
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        final ByteBuffer data = ByteBuffer.allocate(32);
        this.EEP_BLUETOOTH_CODE = value;

        data.put(Conversion.stringToByteArray(this.EEP_BLUETOOTH_CODE, 32));

        return data;
    }

    /**
     * Reads the 32-byte code block back into text, taking its length from the count of bytes above
     * 31.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int i;
        int lenght = 0;

        for (i = 0; i < 32; i++) {
            // Bytes are signed, so values of 128 and up read as negative and are not counted, just
            // like control codes. The count includes every such byte in the block, not only a
            // leading run; "AB" followed by 30 zero bytes gives a length of 2.
            if (value.get(i) > 31) lenght++;
        }

        this.EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    public ByteBuffer setEEP_GPS(String value) {
        final ByteBuffer data = ByteBuffer.allocate(1);

        this.EEP_GPS = Integer.decode(value);

        if (this.EEP_GPS < 0 || this.EEP_GPS > 1000000) this.EEP_GPS = 0;
        data.put(0, (byte) (this.EEP_GPS));

        return data;
    }

    /**
     * No range check; only the low 8 bits reach the buffer.
     */
    public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
        final ByteBuffer data = ByteBuffer.allocate(1);

        this.EEP_GPS_LOGADDRESS = Integer.decode(value);

        data.put(0, (byte) (this.EEP_GPS_LOGADDRESS));

        return data;
    }

    @Override
    public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
        // Four bytes, high byte first, after the 0 to 1000000 check.
        final ByteBuffer data = ByteBuffer.allocate(4);

        this.EEP_GPS_LOGPAGE = (Integer.decode(value));

        if (this.EEP_GPS_LOGPAGE < 0 || this.EEP_GPS_LOGPAGE > 1000000) this.EEP_GPS_LOGPAGE = 0;
        // For example, 70000 is 0x00011170 and is written as 0x00, 0x01, 0x11, 0x70.
        data.put(0, (byte) (this.EEP_GPS_LOGPAGE >>> 24));
        data.put(1, (byte) (this.EEP_GPS_LOGPAGE >>> 16));
        data.put(2, (byte) (this.EEP_GPS_LOGPAGE >>> 8));
        data.put(3, (byte) (this.EEP_GPS_LOGPAGE));

        return data;
    }

    /**
     * Same four-byte layout and check as the GPS log page.
     */
    public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
        final ByteBuffer data = ByteBuffer.allocate(4);

        this.EEP_GPS_RAPP_ID = (Integer.decode(value));

        if (this.EEP_GPS_RAPP_ID < 0 || this.EEP_GPS_RAPP_ID > 1000000) this.EEP_GPS_RAPP_ID = 0;
        data.put(0, (byte) (this.EEP_GPS_RAPP_ID >>> 24));
        data.put(1, (byte) (this.EEP_GPS_RAPP_ID >>> 16));
        data.put(2, (byte) (this.EEP_GPS_RAPP_ID >>> 8));
        data.put(3, (byte) (this.EEP_GPS_RAPP_ID));

        return data;
    }

    /**
     * One byte after the 0 to 1000000 check; the absolute/relative setting below works the same
     * way.
     */
    public ByteBuffer setEEP_VIS(String value) {
        final ByteBuffer data = ByteBuffer.allocate(1);

        this.EEP_VIS = Integer.decode(value);

        if (this.EEP_VIS < 0 || this.EEP_VIS > 1000000) this.EEP_VIS = 0;
        data.put(0, (byte) (this.EEP_VIS));

        return data;
    }

    public ByteBuffer setEEP_ABSREL(String value) {
        final ByteBuffer data = ByteBuffer.allocate(1);

        this.EEP_ABSREL = Integer.decode(value);

        if (this.EEP_ABSREL < 0 || this.EEP_ABSREL > 1000000) this.EEP_ABSREL = 0;
        data.put(0, (byte) (this.EEP_ABSREL));

        return data;
    }

    // Read

    public void setEEP_SERIAL_NUMBER(ByteBuffer startAddress) {
        // Reads bytes 0 and 1 in the same high-then-low order that the writer emits them.
        this.EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    /**
     * Reads day, month and year offset from bytes 0 to 2, the layout the date writer produces, and
     * replaces impossible values.
     */
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
        this.day = startAddressd.get(0);
        // ByteBuffer.get returns a signed byte, so any byte above 127 reads as negative here and
        // is stored as 0, just like a day above 31.
        if (this.day < 0 || this.day > 31) this.day = 0;
        this.month = startAddressd.get(1);
        if (this.month < 0 || this.month > 31) this.month = 0;
        this.year = startAddressd.get(2);
        // Adds back the 2000 offset, so a stored 50 reads as 2050.
        this.year = (int) (this.year + 2000L);
        // Anything outside 2000 to 2100, such as byte 0xFF read as -1 and giving 1999, is replaced
        // by 2010 rather than 0.
        if (this.year < 2000 || this.year > 2100) this.year = 2010;
    }

    /**
     * Single-byte settings are read through Conversion.uByteToInt from byte 0 only.
     */
    public void setEEP_VIS(ByteBuffer startAddress) {
        this.EEP_VIS = Conversion.uByteToInt(startAddress.get(0));
    }

    public void setEEP_ABSREL(ByteBuffer startAddress) {
        this.EEP_ABSREL = Conversion.uByteToInt(startAddress.get(0));
    }

    /**
     * Two-byte settings are read from bytes 0 and 1, high byte first, matching their writers; none
     * of the write-side range checks are repeated here.
     */
    public void setEEP_DELTAFILTRO(ByteBuffer startAddress) {
        this.EEP_DELTAFILTRO = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    public void setEEP_LENGHTFILTRO(ByteBuffer startAddress) {
        this.EEP_LENGHTFILTRO = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    public void setEEP_NOISETFILTRO(ByteBuffer startAddress) {
        this.EEP_NOISETFILTRO = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    public void setEEP_ACQUA_MIN(ByteBuffer startAddress) {
        this.EEP_ACQUA_MIN = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    public void setEEP_ACQUA_MAX(ByteBuffer startAddress) {
        this.EEP_ACQUA_MAX = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    public void setEEP_FLOW_MIN(ByteBuffer startAddress) {
        this.EEP_FLOW_MIN = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    public void setEEP_FLOW_MAX(ByteBuffer startAddress) {
        this.EEP_FLOW_MAX = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    /**
     * Reads back the one byte that setEEP_LANGUAGE(String) wrote, so a value decoded above 255
     * cannot be recovered.
     */
    public void setEEP_LANGUAGE(ByteBuffer startAddress) {
        this.EEP_LANGUAGE = Conversion.uByteToInt(startAddress.get(0));
    }

    public void setEEP_buz_mod(ByteBuffer startAddress) {
        this.EEP_buz_mod = Conversion.uByteToInt(startAddress.get(0));
    }

    public void setEEP_EN_LIGHT_OFF(ByteBuffer startAddress) {
        this.EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    public void setEEP_REVERSE_LCD(ByteBuffer startAddress) {
        this.EEP_REVERSE_LCD = Conversion.u2BytesToInt(startAddress.get(0), startAddress.get(1));
    }

    /**
     * Same length counting as the Bluetooth code, over a 40-byte block; the buffer must be backed
     * by an array for value.array() to work.
     */
    public void setEEP_LOCALITA(ByteBuffer value) {
        int i;
        int lenght = 0;

        for (i = 0; i < 40; i++) {
            // Counts every byte above 31 in the 40-byte block, with the same effect for zero
            // padding and high bytes as in the Bluetooth code reader.
            if (value.get(i) > 31) lenght++;
        }

        this.EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * Same 40-byte text decoding as the location.
     */
    public void setEEP_OPERATORE(ByteBuffer value) {
        int i;
        int lenght = 0;

        for (i = 0; i < 40; i++) {
            if (value.get(i) > 31) lenght++;
        }

        this.EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * One byte, read without the 0 to 1000000 check that the writer applies.
     */
    public void setEEP_BLUETOOTH(ByteBuffer startAddress) {
        this.EEP_BLUETOOTH = Conversion.uByteToInt(startAddress.get(0));
    }

    public void setEEP_GPS(ByteBuffer startAddress) {
        this.EEP_GPS = Conversion.uByteToInt(startAddress.get(0));
    }

    /**
     * Reads back the low 8 bits that the unchecked writer stored.
     */
    public void setEEP_GPS_LOGADDRESS(ByteBuffer startAddress) {
        this.EEP_GPS_LOGADDRESS = Conversion.uByteToInt(startAddress.get(0));
    }

    @Override
    public void setEEP_GPS_LOGPAGE(ByteBuffer startAddress) {
        // Combines bytes 0 to 3 in the order the writer emitted them, high byte first.
        this.EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(startAddress.get(0), startAddress.get(1), startAddress.get(2), startAddress.get(3));
    }

    /**
     * Same four-byte decoding as the GPS log page.
     */
    public void setEEP_GPS_RAPP_ID(ByteBuffer startAddress) {
        this.EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(startAddress.get(0), startAddress.get(1), startAddress.get(2), startAddress.get(3));
    }

}
