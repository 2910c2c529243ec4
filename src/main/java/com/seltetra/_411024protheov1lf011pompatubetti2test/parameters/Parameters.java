/*
 * Holds the instrument's configuration values and converts each one between the text shown to a
 * user and the fixed-size byte block for that value. Each String setter parses its text, clamps
 * some out-of-range values to a default, stores the result in a field and returns a new buffer
 * with the encoded bytes. Each ByteBuffer overload of the same setter decodes such a block back
 * into the field. The getters render the fields as decimal text, so one object serves both as the
 * value cache and as the encoder and decoder for both directions.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters {

    /**
     * Stored as an int, but encoded as a 2-byte big-endian value by the String setter.
     */
    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;                                   //Dove memorizzare la data della taratura
    
    /**
     * Calibration date parts filled only by the setEEP_CALIB_DATE overloads; year holds the full
     * year (for example 2024), while the encoded byte holds only the offset from 2000.
     */
    private int day;
    private int month;
    private int year;
    
    private int EEP_ACQUA_MIN;
    private int EEP_ACQUA_MAX;
    
    private int EEP_FLOW_MIN;
    private int EEP_FLOW_MAX;
    
    private int EEP_LANGUAGE;                                     //Lingua lcd
    private int EEP_EN_LIGHT_OFF;
    private int EEP_REVERSE_LCD;
    private String EEP_LOCALITA;                                        //Stringa della localita
    private String EEP_OPERATORE;                                       //Stringa operatore
    private int EEP_BLUETOOTH;                                    //Abilita bluetooth
    private String EEP_BLUETOOTH_CODE;                                  //Codice pin Bluetooth
    private int EEP_GPS;                                          //Abilita GPS
    private int EEP_GPS_LOGADDRESS;
    private int EEP_GPS_LOGPAGE;
    private int EEP_GPS_RAPP_ID;
    private int EEP_VIS;                                          //Abilita o meno la visualizzazione del display
    private int EEP_ABSREL;
    private int EEP_buz_mod;
    private int EEP_DELTAFILTRO;
    private int EEP_LENGHTFILTRO;
    private int EEP_NOISETFILTRO;
    
    private int EEP_PUMPNUMBER;                                   //numero di pompe

    /**
     * The pump count and the delta filter also have int getters, next to their text forms.
     */
    public int getEEP_PUMPNUMBER() {
        return EEP_PUMPNUMBER;
    }
    
    /**
     * Long.toString widens the int first, so the text is the same as Integer.toString would give,
     * for example "12".
     */
    public String getEEP_PUMPNUMBERString() {
        return Long.toString(EEP_PUMPNUMBER);
    }

    public int getEEP_DELTAFILTRO() {
        return EEP_DELTAFILTRO;
    }

    public String getEEP_DELTAFILTROString() {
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

    public String getEEP_CALIB_DATE_DAY() {
        return Long.toString(day);
    }

    public String getEEP_CALIB_DATE_MONTH() {
        return Long.toString(month);
    }

    public String getEEP_CALIB_DATE_YEAR() {
        return Long.toString(year);
    }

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
     * Integer.decode also accepts "0x" or "#" hex and leading-zero octal: "0x1234" gives 4660,
     * while "010" gives 8, not 10. A null or non-numeric value throws before any field changes.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_SERIAL_NUMBER = Integer.decode(value);
        if ((EEP_SERIAL_NUMBER < 0) || (EEP_SERIAL_NUMBER > 1000000)) {
            EEP_SERIAL_NUMBER = 0;
        }
        // Absolute puts write high byte then low byte and leave the buffer position at 0: 4660 is
        // written as 0x12 then 0x34.
        data.put(0, (byte) ((EEP_SERIAL_NUMBER) >>> 8));
        data.put(1, (byte) ((EEP_SERIAL_NUMBER)));
        return data;
    }

    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        // Four bytes are allocated but only indexes 0 to 2 are written, so the last byte stays
        // zero.
        ByteBuffer data = ByteBuffer.allocate(4);

        // Day and month are read as decimal, so "08" gives 8; a null or non-numeric string throws
        // instead of clamping.
        day = Integer.parseInt(Valued);
        if ((day < 0) || (day > 31)) {
            day = 0;
        }
        data.put(0, (byte) ((day)));

        month = Integer.parseInt(Valuem);
        if ((month < 0) || (month > 31)) {
            month = 0;
        }
        data.put(1, (byte) ((month)));

        // Unlike day and month, the year goes through Integer.decode and is stored as an offset:
        // "2024" gives 24. "1999" gives -1, which is clamped to 0, so the year field becomes 2000.
        int year = Integer.decode(Valuey);
        year -= 2000;
        if ((year < 0) || (year > 100)) {
            year = 0;
        }
        data.put(2, (byte) ((year)));
        // The field is rebuilt from the clamped offset, so the getter shows the year that was
        // actually encoded.
        this.year = year + 2000;

        return data;
    }

    public ByteBuffer setEEP_NOISETFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_NOISETFILTRO = Integer.decode(value);
        if ((EEP_NOISETFILTRO < 0) || (EEP_NOISETFILTRO > 5)) {
            EEP_NOISETFILTRO = 0;
        }
        data.put(0, (byte) ((EEP_NOISETFILTRO) >>> 8));
        data.put(1, (byte) ((EEP_NOISETFILTRO)));
        return data;
    }
    
    /**
     * Here an out-of-range value falls back to 64 rather than 0, and the value fits in a single
     * byte.
     */
    public ByteBuffer setEEP_PUMPNUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);

        EEP_PUMPNUMBER = Integer.decode(value);
        if ((EEP_PUMPNUMBER < 0) || (EEP_PUMPNUMBER > 64)) {
            EEP_PUMPNUMBER = 64;
        }
        data.put(0, (byte) ((EEP_PUMPNUMBER)));
        return data;
    }

    public ByteBuffer setEEP_LENGHTFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_LENGHTFILTRO = Integer.decode(value);
        // Like the pump count, the filter length defaults to 64 when out of range, not 0.
        if ((EEP_LENGHTFILTRO < 0) || (EEP_LENGHTFILTRO > 64)) {
            EEP_LENGHTFILTRO = 64;
        }
        data.put(0, (byte) ((EEP_LENGHTFILTRO) >>> 8));
        data.put(1, (byte) ((EEP_LENGHTFILTRO)));
        return data;
    }

    public ByteBuffer setEEP_DELTAFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_DELTAFILTRO = Integer.decode(value);
        if ((EEP_DELTAFILTRO < 0) || (EEP_DELTAFILTRO > 25)) {
            EEP_DELTAFILTRO = 0;
        }
        data.put(0, (byte) ((EEP_DELTAFILTRO) >>> 8));
        data.put(1, (byte) ((EEP_DELTAFILTRO)));
        return data;
    }

    public ByteBuffer setEEP_ACQUA_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_ACQUA_MIN = Integer.decode(value);
        if ((EEP_ACQUA_MIN < 0) || (EEP_ACQUA_MIN > 1000000)) {
            EEP_ACQUA_MIN = 0;
        }
        data.put(0, (byte) ((EEP_ACQUA_MIN) >>> 8));
        data.put(1, (byte) ((EEP_ACQUA_MIN)));
        return data;
    }

    public ByteBuffer setEEP_ACQUA_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_ACQUA_MAX = Integer.decode(value);
        if ((EEP_ACQUA_MAX < 0) || (EEP_ACQUA_MAX > 1000000)) {
            EEP_ACQUA_MAX = 0;
        }
        data.put(0, (byte) ((EEP_ACQUA_MAX) >>> 8));
        data.put(1, (byte) ((EEP_ACQUA_MAX)));
        return data;
    }

    public ByteBuffer setEEP_FLOW_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_FLOW_MIN = Integer.decode(value);
        if ((EEP_FLOW_MIN < 0) || (EEP_FLOW_MIN > 1000000)) {
            EEP_FLOW_MIN = 0;
        }
        data.put(0, (byte) ((EEP_FLOW_MIN) >>> 8));
        data.put(1, (byte) ((EEP_FLOW_MIN)));
        return data;
    }

    public ByteBuffer setEEP_FLOW_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_FLOW_MAX = Integer.decode(value);
        if ((EEP_FLOW_MAX < 0) || (EEP_FLOW_MAX > 1000000)) {
            EEP_FLOW_MAX = 0;
        }
        data.put(0, (byte) ((EEP_FLOW_MAX) >>> 8));
        data.put(1, (byte) ((EEP_FLOW_MAX)));
        return data;
    }

    /**
     * There is no range check, and the cast keeps only the low 8 bits: 300 is written as 44, while
     * the field keeps 300 until it is read back.
     */
    public ByteBuffer setEEP_buz_mod(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);

        EEP_buz_mod = Integer.decode(value);
        data.put(0, (byte) ((EEP_buz_mod)));
        return data;
    }

    public ByteBuffer setEEP_LANGUAGE(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);

        // Like buz_mod, there is no range check, so only the low byte of the value reaches the
        // buffer.
        EEP_LANGUAGE = Integer.decode(value);
        data.put(0, (byte) ((EEP_LANGUAGE)));
        return data;
    }

    public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_EN_LIGHT_OFF = Integer.decode(value);
        if ((EEP_EN_LIGHT_OFF < 0) || (EEP_EN_LIGHT_OFF > 1000000)) {
            EEP_EN_LIGHT_OFF = 0;
        }
        data.put(0, (byte) ((EEP_EN_LIGHT_OFF) >>> 8));
        data.put(1, (byte) ((EEP_EN_LIGHT_OFF)));
        return data;
    }

    public ByteBuffer setEEP_REVERSE_LCD(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);

        EEP_REVERSE_LCD = Integer.decode(value);
        if ((EEP_REVERSE_LCD < 0) || (EEP_REVERSE_LCD > 1000000)) {
            EEP_REVERSE_LCD = 0;
        }
        data.put(0, (byte) ((EEP_REVERSE_LCD) >>> 8));
        data.put(1, (byte) ((EEP_REVERSE_LCD)));
        return data;
    }

    /**
     * Unlike the numeric setters, which use absolute puts, this relative put leaves the buffer
     * position after the copied bytes. If the returned array is longer than 40, put throws
     * BufferOverflowException.
     */
    public ByteBuffer setEEP_LOCALITA(String value) {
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

        EEP_BLUETOOTH = Integer.decode(value);
        if ((EEP_BLUETOOTH < 0) || (EEP_BLUETOOTH > 1000000)) {
            EEP_BLUETOOTH = 0;
        }
        data.put(0, (byte) ((EEP_BLUETOOTH)));
        return data;
    }

    /**
     * Same layout as the location and operator blocks, but with a 32-byte area for the Bluetooth
     * code.
     */
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);

        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }
    

    public ByteBuffer setEEP_GPS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);

        EEP_GPS = Integer.decode(value);
        if ((EEP_GPS < 0) || (EEP_GPS > 1000000)) {
            EEP_GPS = 0;
        }
        data.put(0, (byte) ((EEP_GPS)));
        return data;
    }

    /**
     * This is a one-byte field with no range check, so values above 255 keep only their low byte.
     */
    public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);

        EEP_GPS_LOGADDRESS = Integer.decode(value);
        data.put(0, (byte) ((EEP_GPS_LOGADDRESS)));
        return data;
    }

    @Override
    public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
        // Four big-endian bytes: 70000 is written as 0x00, 0x01, 0x11, 0x70.
        ByteBuffer data = ByteBuffer.allocate(4);

        EEP_GPS_LOGPAGE = Integer.decode(value);
        if ((EEP_GPS_LOGPAGE < 0) || (EEP_GPS_LOGPAGE > 1000000)) {
            EEP_GPS_LOGPAGE = 0;
        }
        data.put(0, (byte) ((EEP_GPS_LOGPAGE) >>> 24));
        data.put(1, (byte) ((EEP_GPS_LOGPAGE) >>> 16));
        data.put(2, (byte) ((EEP_GPS_LOGPAGE) >>> 8));
        data.put(3, (byte) ((EEP_GPS_LOGPAGE)));
        return data;
    }

    public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);

        EEP_GPS_RAPP_ID = Integer.decode(value);
        if ((EEP_GPS_RAPP_ID < 0) || (EEP_GPS_RAPP_ID > 1000000)) {
            EEP_GPS_RAPP_ID = 0;
        }

        data.put(0, (byte) ((EEP_GPS_RAPP_ID) >>> 24));
        data.put(1, (byte) ((EEP_GPS_RAPP_ID) >>> 16));
        data.put(2, (byte) ((EEP_GPS_RAPP_ID) >>> 8));
        data.put(3, (byte) ((EEP_GPS_RAPP_ID)));
        return data;
    }

    public ByteBuffer setEEP_VIS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);

        EEP_VIS = Integer.decode(value);
        if ((EEP_VIS < 0) || (EEP_VIS > 1000000)) {
            EEP_VIS = 0;
        }
        data.put(0, (byte) ((EEP_VIS)));
        return data;
    }

    public ByteBuffer setEEP_ABSREL(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);

        EEP_ABSREL = Integer.decode(value);
        if ((EEP_ABSREL < 0) || (EEP_ABSREL > 1000000)) {
            EEP_ABSREL = 0;
        }
        data.put(0, (byte) ((EEP_ABSREL)));
        return data;
    }

    /**
     * The ByteBuffer overloads read at absolute indexes, so the buffer's position is ignored, and
     * most of them do no range check of their own.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * ByteBuffer.get returns a signed byte, so any stored value of 128 or more arrives negative
     * and is clamped to 0.
     */
    public void setEEP_CALIB_DATE(ByteBuffer value) {
        day = (int) (value.get(0));
        if ((day < 0) || (day > 31)) {
            day = 0;
        }

        month = (int) (value.get(1));
        if ((month < 0) || (month > 31)) {
            month = 0;
        }

        // The stored byte is an offset from 2000: a byte of 24 gives 2024. A byte such as 0xC8
        // reads as -56, giving 1944, which falls back to 2010.
        year = (int) (value.get(2));
        year += 2000;
        if ((year < 2000) || (year > 2100)) {
            year = 2010;
        }
    }

    public void setEEP_VIS(ByteBuffer value) {
        EEP_VIS = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_ABSREL(ByteBuffer value) {
        EEP_ABSREL = Conversion.uByteToInt(value.get(0));
    }
    
    public void setEEP_PUMPNUMBER(ByteBuffer value) {
        EEP_PUMPNUMBER = Conversion.uByteToInt(value.get(0));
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
        // The count includes every byte above 31 in the first 40, wherever it sits. Signed bytes
        // of 128 or more are negative and are not counted.
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        // array() needs an accessible backing array, so a direct or read-only buffer throws here.
        // The whole backing array is passed together with the count.
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }

    public void setEEP_OPERATORE(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    public void setEEP_BLUETOOTH(ByteBuffer value) {
        EEP_BLUETOOTH = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int lenght = 0;
        // Same counting as for the location, but over the 32-byte Bluetooth code area.
        for (int i = 0; i < 32; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    
    public void setEEP_GPS(ByteBuffer value) {
        EEP_GPS = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
        EEP_GPS_LOGADDRESS = Conversion.uByteToInt(value.get(0));
    }

    @Override
    public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
        // Reads the 4-byte big-endian block written by the String setter, so 00 01 11 70 gives
        // 70000.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }
    
    
    

}
