/*
 * Holds instrument settings and converts each one between a user-facing string and its raw byte
 * form. Each String-taking setter parses with Integer.decode, so "0x1F", "#1F" and leading-zero
 * octal are accepted, and a malformed string throws NumberFormatException. It then replaces an
 * out-of-range value with a fallback, stores the int and returns a newly allocated ByteBuffer with
 * the most significant byte first. The matching ByteBuffer-taking setter reads the same byte
 * positions back into the field, and the getters render fields as decimal text.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTT2T_Parameters implements IParameters{

    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * Only setEEP_CALIB_DATE(ByteBuffer) assigns these. The string form of that setter builds
     * bytes without touching them.
     */
    private int day, month, year;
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
    private int EEP_PUMPNUMBER;

    public ProtheoV1LF4PTT2T_Parameters() {

    }

    public int getEEP_PUMPNUMBER() {
        return EEP_PUMPNUMBER;
    }

    /**
     * Long.toString on a widened int produces the same decimal text as Integer.toString, and
     * negative values keep their sign.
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
     * The value is written as two bytes, high then low, at absolute indexes, so the returned
     * buffer's position stays 0. For example, "1234" is 0x04D2, which gives bytes 0x04 and 0xD2.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_SERIAL_NUMBER = Integer.decode(value);
        // An out-of-range value falls back to 0 instead of being rejected, and the fallback is
        // also stored in the field.
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) (EEP_SERIAL_NUMBER));
        return data;
    }

    /**
     * Builds a 4-byte block of day, month and year offset from 2000, and leaves byte 3 at 0. Day
     * and month use parseInt, which accepts decimal only, while year uses decode. For example,
     * ("5", "11", "2023") gives bytes 5, 11, 23, 0. This method does not update the day, month or
     * year fields.
     */
    public ByteBuffer setEEP_CALIB_DATE(String day, String month, String year) {
        ByteBuffer data = ByteBuffer.allocate(4);
        int Day = Integer.parseInt(day);
        if (Day < 0 || Day > 31) {
            Day = 0;
        }
        data.put(0, (byte) Day);
        int Month = Integer.parseInt(month);
        if (Month < 0 || Month > 31) {
            Month = 0;
        }
        data.put(1, (byte) Month);
        // The year is stored as an offset, so "2000" becomes 0 and "2100" becomes 100. An offset
        // outside 0..100 is written as 0.
        int Year = Integer.decode(year) - 2000;
        if (Year < 0 || Year > 100) {
            Year = 0;
        }
        data.put(2, (byte) Year);
        return data;
    }

    /**
     * Noise filter values are limited to 0..5. Anything else is written and stored as 0.
     */
    public ByteBuffer setEEP_NOISETFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_NOISETFILTRO = Integer.decode(value);
        if (EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5) {
            EEP_NOISETFILTRO = 0;
        }
        data.put(0, (byte) (EEP_NOISETFILTRO >>> 8));
        data.put(1, (byte) (EEP_NOISETFILTRO));
        return data;
    }

    
    
    /**
     * Unlike most setters, an out-of-range value falls back to 64, not 0. The result fits in the
     * single byte written.
     */
    public ByteBuffer setEEP_PUMPNUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_PUMPNUMBER = Integer.decode(value);
        if (EEP_PUMPNUMBER < 0 || EEP_PUMPNUMBER > 64) {
            EEP_PUMPNUMBER = 64;
        }
        data.put(0, (byte) (EEP_PUMPNUMBER));
        return data;
    }
    
    /**
     * The fallback is 64, as for the pump number, but this field is written as two bytes.
     */
    public ByteBuffer setEEP_LENGHTFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_LENGHTFILTRO = Integer.decode(value);
        if (EEP_LENGHTFILTRO < 0 || EEP_LENGHTFILTRO > 64) {
            EEP_LENGHTFILTRO = 64;
        }
        data.put(0, (byte) (EEP_LENGHTFILTRO >>> 8));
        data.put(1, (byte) (EEP_LENGHTFILTRO));
        return data;
    }
    
    /**
     * Values outside 0..25 become 0 and are written as two bytes, high then low.
     */
    public ByteBuffer setEEP_DELTAFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_DELTAFILTRO = Integer.decode(value);
        if (EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25) {
            EEP_DELTAFILTRO = 0;
        }
        data.put(0, (byte) (EEP_DELTAFILTRO >>> 8));
        data.put(1, (byte) (EEP_DELTAFILTRO));
        return data;
    }
    
    /**
     * The range check allows up to 1000000, but only the two bytes at indexes 0 and 1 are written,
     * high then low.
     */
    public ByteBuffer setEEP_ACQUA_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ACQUA_MIN = Integer.decode(value);
        if (EEP_ACQUA_MIN < 0 || EEP_ACQUA_MIN > 1000000) {
            EEP_ACQUA_MIN = 0;
        }
        data.put(0, (byte) (EEP_ACQUA_MIN >>> 8));
        data.put(1, (byte) (EEP_ACQUA_MIN));
        return data;
    }

    public ByteBuffer setEEP_ACQUA_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ACQUA_MAX = Integer.decode(value);
        if (EEP_ACQUA_MAX < 0 || EEP_ACQUA_MAX > 1000000) {
            EEP_ACQUA_MAX = 0;
        }
        data.put(0, (byte) (EEP_ACQUA_MAX >>> 8));
        data.put(1, (byte) (EEP_ACQUA_MAX));
        return data;
    }

    public ByteBuffer setEEP_FLOW_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW_MIN = Integer.decode(value);
        if (EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000) {
            EEP_FLOW_MIN = 0;
        }
        data.put(0, (byte) (EEP_FLOW_MIN >>> 8));
        data.put(1, (byte) (EEP_FLOW_MIN));
        return data;
    }

    public ByteBuffer setEEP_FLOW_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW_MAX = Integer.decode(value);
        if (EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000) {
            EEP_FLOW_MAX = 0;
        }
        data.put(0, (byte) (EEP_FLOW_MAX >>> 8));
        data.put(1, (byte) (EEP_FLOW_MAX));
        return data;
    }
    
    /**
     * There is no range check. The byte cast keeps the low 8 bits, so "0x1FF" writes 0xFF, while
     * the field keeps 511.
     */
    public ByteBuffer setEEP_buz_mod(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_buz_mod = Integer.decode(value);
        data.put(0, (byte) (EEP_buz_mod));
        return data;
    }

    /**
     * As with the buzzer mode, there is no range check, and only the low 8 bits of the value reach
     * the buffer.
     */
    public ByteBuffer setEEP_LANGUAGE(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_LANGUAGE = Integer.decode(value);
        data.put(0, (byte) (EEP_LANGUAGE));
        return data;
    }

    public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_EN_LIGHT_OFF = Integer.decode(value);
        if (EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000) {
            EEP_EN_LIGHT_OFF = 0;
        }
        data.put(0, (byte) (EEP_EN_LIGHT_OFF >>> 8));
        data.put(1, (byte) (EEP_EN_LIGHT_OFF));
        return data;
    }

    public ByteBuffer setEEP_REVERSE_LCD(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_REVERSE_LCD = Integer.decode(value);
        if (EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000) {
            EEP_REVERSE_LCD = 0;
        }
        data.put(0, (byte) (EEP_REVERSE_LCD >>> 8));
        data.put(1, (byte) (EEP_REVERSE_LCD));
        return data;
    }

    /**
     * The field occupies 40 bytes. The relative put copies the converted array from position 0 and
     * advances the position past it, unlike the index-based puts in the numeric setters. If the
     * array is longer than 40 bytes, ByteBuffer throws BufferOverflowException.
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

    /**
     * The range check allows values far above 255, but the single-byte cast writes only the low 8
     * bits.
     */
    public ByteBuffer setEEP_BLUETOOTH(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_BLUETOOTH = Integer.decode(value);
        if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000) {
            EEP_BLUETOOTH = 0;
        }
        data.put(0, (byte) (EEP_BLUETOOTH));
        return data;
    }

    /**
     * Same 40-byte pattern as the location setter, but with a 32-byte field. The returned buffer's
     * position ends after the copied bytes.
     */
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);
        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }

    /**
     * Counts the bytes above 31 in the first 32 positions and passes that count, with the whole
     * backing array, to asciiBytesToString. Because Java bytes are signed, bytes from 0x80 up are
     * negative and are not counted. The count is a total, not the index of the first control byte.
     * For example, "AB12" followed by 28 zero bytes gives a length of 4. value.array() requires a
     * buffer backed by an accessible array.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 32; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * Any accepted value above 255 is cut to its low byte by the cast.
     */
    public ByteBuffer setEEP_GPS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS = Integer.decode(value);
        if (EEP_GPS < 0 || EEP_GPS > 1000000) {
            EEP_GPS = 0;
        }
        data.put(0, (byte) (EEP_GPS));
        return data;
    }

    /**
     * There is no range check, and only the low byte of the value is written.
     */
    public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS_LOGADDRESS = Integer.decode(value);
        data.put(0, (byte) (EEP_GPS_LOGADDRESS));
        return data;
    }

    /**
     * Written as four bytes, most significant first. For example, 1000000 is 0x000F4240, which
     * gives bytes 00 0F 42 40. The 4-byte size matches the 4-byte read in
     * setEEP_GPS_LOGPAGE(ByteBuffer).
     */
    @Override
    public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_GPS_LOGPAGE = Integer.decode(value);
        if (EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000) {
            EEP_GPS_LOGPAGE = 0;
        }
        data.put(0, (byte) ((EEP_GPS_LOGPAGE >>> 24)));
        data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16));
        data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8));
        data.put(3, (byte) (EEP_GPS_LOGPAGE));
        return data;
    }

    /**
     * Uses the same four-byte layout and 0..1000000 limit as the log page setter.
     */
    public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_GPS_RAPP_ID = Integer.decode(value);
        if (EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000) {
            EEP_GPS_RAPP_ID = 0;
        }
        data.put(0, (byte) ((EEP_GPS_RAPP_ID >>> 24)));
        data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16));
        data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8));
        data.put(3, (byte) (EEP_GPS_RAPP_ID));
        return data;
    }

    public ByteBuffer setEEP_VIS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_VIS = Integer.decode(value);
        if (EEP_VIS < 0 || EEP_VIS > 1000000) {
            EEP_VIS = 0;
        }
        data.put(0, (byte) (EEP_VIS));
        return data;
    }

    public ByteBuffer setEEP_ABSREL(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_ABSREL = Integer.decode(value);
        if (EEP_ABSREL < 0 || EEP_ABSREL > 1000000) {
            EEP_ABSREL = 0;
        }
        data.put(0, (byte) (EEP_ABSREL));
        return data;
    }

    /**
     * Reads back the two positions that the string setter writes, index 0 then index 1. No range
     * check is applied on this path.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * ByteBuffer.get returns a signed byte, so a stored value of 128..255 reads as negative. For
     * day and month, that falls to 0.
     */
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
        day = startAddressd.get(0);
        if (day < 0 || day > 31) {
            day = 0;
        }

        month = startAddressd.get(1);
        if (month < 0 || month > 31) {
            month = 0;
        }

        // The year offset is added back to 2000. A stored 23 gives 2023. A stored 0xC8 reads as
        // -56, which gives 1944 and is replaced by 2010, a different fallback from the 0 used for
        // day and month.
        year = startAddressd.get(2) + 2000;
        if (year < 2000 || year > 2100) {
            year = 2010;
        }
    }

    /**
     * Each single-byte field is read from index 0 only. The remaining bytes of the buffer are
     * ignored.
     */
    public void setEEP_VIS(ByteBuffer value) {
        EEP_VIS = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_ABSREL(ByteBuffer value) {
        EEP_ABSREL = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_PUMPNUMBER(ByteBuffer value) {
        EEP_PUMPNUMBER = Conversion.uByteToInt(value.get(0));
    }

    /**
     * Two-byte fields are read from indexes 0 and 1 in the same order that their string setters
     * write them.
     */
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

    /**
     * Uses the same length counting as the Bluetooth code, over 40 positions instead of 32. Bytes
     * above 31 are counted wherever they appear in the field.
     */
    public void setEEP_LOCALITA(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * Identical to the location reader: a 40-byte scan, a count of the bytes above 31, and the
     * whole backing array passed on.
     */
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

    public void setEEP_GPS(ByteBuffer value) {
        EEP_GPS = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
        EEP_GPS_LOGADDRESS = Conversion.uByteToInt(value.get(0));
    }

    /**
     * Reads all four bytes in the order setEEP_GPS_LOGPAGE(String) writes them, most significant
     * first.
     */
    @Override
    public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    /**
     * Mirrors the four-byte layout written by setEEP_GPS_RAPP_ID(String).
     */
    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }



}
