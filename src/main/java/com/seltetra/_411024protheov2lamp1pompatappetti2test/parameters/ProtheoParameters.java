/*
 * Keeps the instrument's parameter values in fields and converts each between decimal text and a
 * fixed-size byte image. Numeric String setters parse their input, store it and return a new
 * buffer holding its bytes high byte first. Most of them first reset an out-of-range value to a
 * default. Text setters copy the string into a 40- or 32-byte buffer. Each ByteBuffer overload
 * decodes such an image back into the same field, so a getter reports whichever of the two setters
 * ran last. The calibration date setters write the separate day, month and year fields.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoParameters implements IParameters {

    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * Calibration date parts, filled by both setEEP_CALIB_DATE overloads. year holds the full
     * four-digit year, e.g. 2024, while only its offset from 2000 travels in byte 2 of the image.
     */
    private int day;
    private int month;
    private int year;
    private int EEP_ACQUA_MIN;
    private int EEP_ACQUA_MAX;
    private int EEP_FLOW_MIN;
    private int EEP_FLOW_MAX;
    private int EEP_LANGUAGE;
    private int EEP_EN_LIGHT_OFF;
    private int EEP_REVERSE_LCD;
    /**
     * Text fields stay null until a setter runs, so their getters return null before then, whereas
     * the numeric getters give "0".
     */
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
     * Numeric getters widen the int to long before formatting, which yields the same decimal text
     * as the int itself. Integer.decode in the String setters accepts that text again.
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

    /**
     * Declared by IParameters, as are both setters for this value, so code working through the
     * interface reaches all three.
     */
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

    //get eep_param in byte_array_param
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        // A fresh buffer is made on each call. The bytes go in with absolute puts, so its position
        // stays 0 and the caller can read it from the start.
        ByteBuffer data = ByteBuffer.allocate(2);
        // Integer.decode accepts decimal, 0x- or #-prefixed hex and leading-zero octal text. On
        // text it cannot parse it throws NumberFormatException before the assignment, so the field
        // keeps its old value.
        EEP_SERIAL_NUMBER = Integer.decode(value);
        // Out-of-range input is not rejected but replaced by 0, and that 0 is both stored and
        // written.
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }

        // High byte first: 300 (0x012C) gives 0x01 in byte 0 and 0x2C in byte 1.
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) EEP_SERIAL_NUMBER);
        return data;
    }

    /**
     * Fills bytes 0..2 as day, month and two-digit year, and leaves byte 3 zero. The day, month
     * and year fields are updated too.
     */
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        ByteBuffer data = ByteBuffer.allocate(4);
        // Uses parseInt, not decode, so only decimal text is accepted: "08" parses to 8 here,
        // whereas decode would reject it as octal.
        day = Integer.parseInt(Valued);
        if (day < 0 || day > 31) {
            day = 0;
        }
        data.put(0, (byte) day);

        month = Integer.parseInt(Valuem);
        if (month < 0 || month > 31) {
            month = 0;
        }
        data.put(1, (byte) month);

        // This local shadows the year field. For example, "2024" puts 24 in byte 2, and any year
        // outside 2000..2100 is written as 0.
        int year = Integer.parseInt(Valuey) - 2000;
        if (year < 0 || year > 100) {
            year = 0;
        }
        data.put(2, (byte) year);
        // The field is rebuilt from the clamped offset, so an out-of-range input year reads back
        // as 2000, not as the text given.
        this.year = year + 2000;

        return data;
    }

    public ByteBuffer setEEP_NOISETFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_NOISETFILTRO = Integer.decode(value);
        // The accepted range is 0..5; anything else is stored and written as 0.
        if (EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5) {
            EEP_NOISETFILTRO = 0;
        }

        data.put(0, (byte) (EEP_NOISETFILTRO >>> 8));
        data.put(1, (byte) EEP_NOISETFILTRO);
        return data;
    }

    public ByteBuffer setEEP_LENGHTFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_LENGHTFILTRO = Integer.decode(value);
        if (EEP_LENGHTFILTRO < 0 || EEP_LENGHTFILTRO > 64) {
            // Unlike the other setters, an out-of-range length falls back to 64, the upper bound,
            // rather than to 0.
            EEP_LENGHTFILTRO = 64;
        }

        data.put(0, (byte) (EEP_LENGHTFILTRO >>> 8));
        data.put(1, (byte) EEP_LENGHTFILTRO);
        return data;
    }

    public ByteBuffer setEEP_DELTAFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_DELTAFILTRO = Integer.decode(value);
        // The accepted range is 0..25; anything else becomes 0.
        if (EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25) {
            EEP_DELTAFILTRO = 0;
        }
        data.put(0, (byte) (EEP_DELTAFILTRO >>> 8));
        data.put(1, (byte) EEP_DELTAFILTRO);
        return data;
    }

    public ByteBuffer setEEP_ACQUA_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ACQUA_MIN = Integer.decode(value);
        if (EEP_ACQUA_MIN < 0 || EEP_ACQUA_MIN > 1000000) {
            EEP_ACQUA_MIN = 0;
        }

        data.put(0, (byte) (EEP_ACQUA_MIN >>> 8));
        data.put(1, (byte) EEP_ACQUA_MIN);
        return data;
    }

    public ByteBuffer setEEP_ACQUA_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ACQUA_MAX = Integer.decode(value);
        if (EEP_ACQUA_MAX < 0 || EEP_ACQUA_MAX > 1000000) {
            EEP_ACQUA_MAX = 0;
        }

        data.put(0, (byte) (EEP_ACQUA_MAX >>> 8));
        data.put(1, (byte) EEP_ACQUA_MAX);
        return data;
    }

    public ByteBuffer setEEP_FLOW_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW_MIN = Integer.decode(value);
        if (EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000) {
            EEP_FLOW_MIN = 0;
        }

        data.put(0, (byte) (EEP_FLOW_MIN >>> 8));
        data.put(1, (byte) EEP_FLOW_MIN);
        return data;
    }

    public ByteBuffer setEEP_FLOW_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW_MAX = Integer.decode(value);
        if (EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000) {
            EEP_FLOW_MAX = 0;
        }

        data.put(0, (byte) (EEP_FLOW_MAX >>> 8));
        data.put(1, (byte) EEP_FLOW_MAX);
        return data;
    }

    public ByteBuffer setEEP_buz_mod(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        // No range check here. The byte cast keeps only the low eight bits, e.g. 0x1A3 writes
        // 0xA3.
        EEP_buz_mod = Integer.decode(value);

        data.put(0, (byte) EEP_buz_mod);
        return data;
    }

    public ByteBuffer setEEP_LANGUAGE(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        // No range check; as with setEEP_buz_mod, only the low eight bits reach the one-byte
        // image.
        EEP_LANGUAGE = Integer.decode(value);

        data.put(0, (byte) EEP_LANGUAGE);
        return data;
    }

    public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_EN_LIGHT_OFF = Integer.decode(value);
        if (EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000) {
            EEP_EN_LIGHT_OFF = 0;
        }

        data.put(0, (byte) (EEP_EN_LIGHT_OFF >>> 8));
        data.put(1, (byte) EEP_EN_LIGHT_OFF);
        return data;
    }

    public ByteBuffer setEEP_REVERSE_LCD(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_REVERSE_LCD = Integer.decode(value);
        if (EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000) {
            EEP_REVERSE_LCD = 0;
        }

        data.put(0, (byte) (EEP_REVERSE_LCD >>> 8));
        data.put(1, (byte) EEP_REVERSE_LCD);
        return data;
    }

    public ByteBuffer setEEP_LOCALITA(String value) {
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_LOCALITA = value;
        // This is a relative put, unlike the absolute puts elsewhere, so the returned buffer's
        // position sits after the copied bytes. The field keeps the text exactly as given, while
        // the bytes come from Conversion.stringToByteArray called with 40.
        data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
        return data;
    }

    public ByteBuffer setEEP_OPERATORE(String value) {
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_OPERATORE = value;
        // Same relative put as in setEEP_LOCALITA, again with 40 as the length passed to
        // Conversion.
        data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
        return data;
    }

    public ByteBuffer setEEP_BLUETOOTH(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_BLUETOOTH = Integer.decode(value);
        if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000) {
            EEP_BLUETOOTH = 0;
        }

        data.put(0, (byte) EEP_BLUETOOTH);
        return data;
    }

    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);
        EEP_BLUETOOTH_CODE = value;
        // Same relative put as the 40-byte text setters, with 32 passed to
        // Conversion.stringToByteArray.
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }

    /**
     * Reads exactly 32 bytes by absolute index, so a shorter buffer throws
     * IndexOutOfBoundsException. The length handed to Conversion counts every byte above 0x1F
     * among the 32, not only a leading run. Java bytes are signed, so values from 0x80 up read
     * negative and are not counted. For example, "AB" followed by 30 zero bytes gives length 2.
     * array() requires an array-backed, writable buffer.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 32; i++) {
            if (value.get(i) > 0x1F) {
                lenght++;
            }
        }
        EEP_BLUETOOTH_CODE = (Conversion.asciiBytesToString(value.array(), lenght));
    }

    public ByteBuffer setEEP_GPS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS = Integer.decode(value);
        if (EEP_GPS < 0 || EEP_GPS > 1000000) {
            EEP_GPS = 0;
        }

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
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_GPS_LOGPAGE = Integer.decode(value);
        if (EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000) {
            EEP_GPS_LOGPAGE = 0;
        }

        // Four bytes, high byte first: 1000000 (0x000F4240) gives 00 0F 42 40.
        data.put(0, (byte) (EEP_GPS_LOGPAGE >>> 24));
        data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16));
        data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8));
        data.put(3, (byte) EEP_GPS_LOGPAGE);
        return data;
    }

    public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_GPS_RAPP_ID = Integer.decode(value);
        if (EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000) {
            EEP_GPS_RAPP_ID = 0;
        }

        // Same four-byte, high-first layout as setEEP_GPS_LOGPAGE, with the same 0..1000000 check.
        data.put(0, (byte) (EEP_GPS_RAPP_ID >>> 24));
        data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16));
        data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8));
        data.put(3, (byte) EEP_GPS_RAPP_ID);
        return data;
    }

    public ByteBuffer setEEP_VIS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_VIS = Integer.decode(value);
        if (EEP_VIS < 0 || EEP_VIS > 1000000) {
            EEP_VIS = 0;
        }
        data.put(0, (byte) EEP_VIS);
        return data;
    }

    public ByteBuffer setEEP_ABSREL(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_ABSREL = Integer.decode(value);
        if (EEP_ABSREL < 0 || EEP_ABSREL > 1000000) {
            EEP_ABSREL = 0;
        }

        data.put(0, (byte) EEP_ABSREL);
        return data;
    }
    //set eep_param 

    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        // Reads bytes 0 and 1 in the high-then-low order the String overload writes them. No range
        // check is applied on this path.
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * Decodes the image written by the String overload. ByteBuffer.get returns a signed byte, so a
     * day or month byte of 0x80 or more reads negative and becomes 0. Byte 2 is an offset from
     * 2000: 24 gives 2024. 0xFF reads as -1, gives 1999, and is replaced by 2010.
     */
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
        day = (startAddressd).get(0);
        if (day < 0 || day > 31) {
            day = 0;
        }

        month = (startAddressd).get(1);
        if (month < 0 || month > 31) {
            month = 0;
        }

        year = (startAddressd).get(2) + 2000;
        if (year < 2000 || year > 2100) {
            year = 2010;
        }
    }

    public void setEEP_VIS(ByteBuffer value) {
        // One-byte values go through Conversion.uByteToInt. Two-byte ones go through u2BytesToInt,
        // with byte 0 as the first argument to match the high-first order the String setters use.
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
        // Same printable-byte count as setEEP_BLUETOOTH_CODE(ByteBuffer), but over 40 bytes. The
        // count becomes the length passed to Conversion.asciiBytesToString along with the whole
        // backing array.
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 0x1F) {
                lenght++;
            }
        }
        EEP_LOCALITA = (Conversion.asciiBytesToString(value.array(), lenght));
    }

    public void setEEP_OPERATORE(ByteBuffer value) {
        // Identical 40-byte scan for EEP_OPERATORE. A buffer shorter than 40 bytes throws
        // IndexOutOfBoundsException.
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 0x1F) {
                lenght++;
            }
        }
        EEP_OPERATORE = (Conversion.asciiBytesToString(value.array(), lenght));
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
        // Rebuilds the value from bytes 0..3 in the same order setEEP_GPS_LOGPAGE(String) writes
        // them.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        // Mirrors setEEP_GPS_LOGPAGE(ByteBuffer), reading all four bytes of the image.
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }
}
