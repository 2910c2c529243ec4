/*
 * Keeps the instrument's parameter values and converts each one between user text and the raw byte
 * layout exchanged with the device. Each String setter parses the text, in most cases replaces an
 * out-of-range number with a fallback, stores the result in its field and returns a newly
 * allocated ByteBuffer holding it in 1, 2 or 4 big-endian bytes, or in a fixed 32- or 40-byte text
 * block. Each ByteBuffer setter does the reverse, decoding bytes at fixed indexes into the same
 * field. The getters render the field as decimal text, so a getter shows whichever setter ran
 * last. The calibration date is the exception: its String setter only encodes, and only its buffer
 * setter fills the day, month and year fields.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters {

    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * day, month and year are filled only by setEEP_CALIB_DATE(ByteBuffer), which expands the
     * stored year offset back to a full year; the String variant declares locals with the same
     * names and leaves these fields untouched.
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

    private String EEP_LOCALITA;         //    40
    private String EEP_OPERATORE;        //    40

    private int EEP_BLUETOOTH;
    private String EEP_BLUETOOTH_CODE;   //    32

    private int EEP_GPS;
    private int EEP_GPS_LOGADDRESS;
    private int EEP_GPS_LOGPAGE;
    private int EEP_GPS_RAPP_ID;

    private int EEP_VIS;
    private int EEP_ABSREL;

    private int EEP_buz_mod;

    private int EEP_DELTAFILTRO;
    private int EEP_LENGHTFILTRO;
    private int EEP_NOISETFILTRO;    // 0 a 5 (minimo a massimo)

    private int EEP_PUMPNUMBER;       //da 0 a 64




    public int getEEP_PUMPNUMBER() {
        return EEP_PUMPNUMBER;
    }

    /**
     * Long.toString widens the int first, so the text is the plain decimal value, e.g. 12 gives
     * "12"; the same pattern is used by every numeric getter below.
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

    /**
     * Unlike the int/String getter pairs above, this getter and most of the getters below return
     * only the decimal text of the field.
     */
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
     * Reflects only the last decoded calibration buffer; before any decode it is "0", because int
     * fields default to 0.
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

    /**
     * Returns null until one of the two setEEP_LOCALITA overloads has run, because String fields
     * default to null.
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


    /**
     * Integer.decode accepts decimal, 0x or # hex, and leading-zero octal text, and throws
     * NumberFormatException on malformed text; values outside 0..1000000 become 0 before encoding.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_SERIAL_NUMBER = Integer.decode(value);
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }
        // The value is written big-endian with the high byte first, e.g. 1234 = 0x04D2 gives 0x04
        // then 0xD2; only the low 16 bits fit, so 70000 is written as 0x11, 0x70. Absolute puts
        // leave the buffer position at 0.
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) EEP_SERIAL_NUMBER);
        return data;
    }

    /**
     * Encodes the date into bytes 0..2 of a 4-byte buffer without touching any field;
     * Integer.parseInt accepts decimal text only, unlike the Integer.decode used by the other
     * setters.
     */
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        ByteBuffer data = ByteBuffer.allocate(4);
        int day = Integer.parseInt(Valued);
        if (day < 0 || day > 31) {
            day = 0;
        }

        data.put(0, (byte) day);

        int month = Integer.parseInt(Valuem);
        if (month < 0 || month > 31) {
            month = 0;
        }

        data.put(1, (byte) month);

        // stored as offset from year 2000
        int year = Integer.parseInt(Valuey) - 2000;
        // For example "2024" becomes 24, while a year before 2000 or after 2100 is written as 0.
        if (year < 0 || year > 100) {
            year = 0;
        }

        data.put(2, (byte) year);

        return data;
    }

    /**
     * Values outside 0..5 fall back to 0 and are written as two big-endian bytes, so 3 gives 0x00,
     * 0x03.
     */
    public ByteBuffer setEEP_NOISETFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_NOISETFILTRO = Integer.decode(value);
        if (EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5) {
            EEP_NOISETFILTRO = 0;
        }
        data.put(0, (byte) (EEP_NOISETFILTRO >>> 8));
        data.put(1, (byte) EEP_NOISETFILTRO);
        return data;
    }

    /**
     * Out-of-range input falls back to 64, the top of the range, rather than to 0, and is written
     * as a single byte.
     */
    public ByteBuffer setEEP_PUMPNUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_PUMPNUMBER = Integer.decode(value);
        if (EEP_PUMPNUMBER < 0 || EEP_PUMPNUMBER > 64) {
            EEP_PUMPNUMBER = 64;
        }
        data.put(0, (byte) EEP_PUMPNUMBER);
        return data;
    }


    /**
     * Uses the same fallback to 64 as the pump number, but encodes the value in two bytes.
     */
    public ByteBuffer setEEP_LENGHTFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_LENGHTFILTRO = Integer.decode(value);
        if (EEP_LENGHTFILTRO < 0 || EEP_LENGHTFILTRO > 64) {
            EEP_LENGHTFILTRO = 64;
        }
        data.put(0, (byte) (EEP_LENGHTFILTRO >>> 8));
        data.put(1, (byte) EEP_LENGHTFILTRO);
        return data;
    }

    /**
     * Accepts 0..25; any other value becomes 0.
     */
    public ByteBuffer setEEP_DELTAFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_DELTAFILTRO = Integer.decode(value);
        if (EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25) {
            EEP_DELTAFILTRO = 0;
        }
        data.put(0, (byte) (EEP_DELTAFILTRO >>> 8));
        data.put(1, (byte) EEP_DELTAFILTRO);
        return data;
    }


    /**
     * The ACQUA and FLOW setters share one pattern: decode, replace values outside 0..1000000 with
     * 0, then write the low 16 bits big-endian.
     */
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

    /**
     * There is no range check here: the cast keeps only the low 8 bits, so 300 is written as 44
     * while the field keeps 300.
     */
    public ByteBuffer setEEP_buz_mod(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_buz_mod = Integer.decode(value);
        data.put(0, (byte) (EEP_buz_mod));
        return data;
    }


    /**
     * Uses the same unchecked single-byte encoding as setEEP_buz_mod.
     */
    public ByteBuffer setEEP_LANGUAGE(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_LANGUAGE = Integer.decode(value);
        data.put(0, (byte) (EEP_LANGUAGE));
        return data;
    }

    /**
     * Both LCD settings use the shared 0..1000000 check and the two-byte encoding.
     */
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

    /**
     * The relative put advances the buffer position past the copied bytes, whereas the numeric
     * setters' absolute puts leave it at 0; a byte array longer than 40 would make put throw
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

    /**
     * The value is checked against 0..1000000 but stored in one byte, so only its low 8 bits are
     * sent.
     */
    public ByteBuffer setEEP_BLUETOOTH(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_BLUETOOTH = Integer.decode(value);
        if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000) {
            EEP_BLUETOOTH = 0;
        }
        data.put(0, (byte) EEP_BLUETOOTH);
        return data;
    }

    /**
     * Uses the same layout as the 40-byte text setters, sized to 32 bytes.
     */
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);
        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }

    /**
     * value.array() needs an accessible backing array, such as one from ByteBuffer.allocate; a
     * read-only or direct buffer makes it throw.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        // count the printable characters
        int lenght = 0;
        for (int i = 0; i < 32; i++) {
            // Counts every byte above 31 across all 32 positions, not only a leading run; e.g.
            // "ABC" followed by 29 zero bytes gives 3. Bytes 0x80 and up read as negative and are
            // not counted.
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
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

    /**
     * There is no range check; the cast keeps only the low 8 bits.
     */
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
        // The value is written as four big-endian bytes, e.g. 70000 = 0x00011170 gives 0x00, 0x01,
        // 0x11, 0x70.
        data.put(0, (byte) (EEP_GPS_LOGPAGE >>> 24));
        data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16));
        data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8));
        data.put(3, (byte) EEP_GPS_LOGPAGE);
        return data;
    }

    /**
     * Uses the same range check and four-byte big-endian layout as setEEP_GPS_LOGPAGE.
     */
    public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_GPS_RAPP_ID = Integer.decode(value);
        if (EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000) {
            EEP_GPS_RAPP_ID = 0;
        }
        data.put(0, (byte) (EEP_GPS_RAPP_ID >>> 24));
        data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16));
        data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8));
        data.put(3, (byte) EEP_GPS_RAPP_ID);
        return data;
    }

    /**
     * VIS and ABSREL both use the 0..1000000 check with a single-byte encoding.
     */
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

    /**
     * The buffer-side setters start here: each reads fixed indexes with absolute gets, so the
     * buffer position is ignored, and a buffer whose limit is below the field's width throws
     * IndexOutOfBoundsException.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * ByteBuffer.get returns a signed byte, so raw values 0x80..0xFF arrive negative and reset the
     * day or month to 0.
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

        // Byte 2 is a year offset, so 24 gives 2024; 0xF0 reads as -16 and gives 1984, which is
        // outside 2000..2100, so the year becomes 2010.
        year = startAddressd.get(2) + 2000;
        if (year < 2000 || year > 2100) {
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

    /**
     * Two-byte fields pass byte 0 and then byte 1, matching the high-byte-first order that the
     * String setters write.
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
     * Uses the same printable-byte count as setEEP_BLUETOOTH_CODE(ByteBuffer), over 40 positions.
     */
    public void setEEP_LOCALITA(ByteBuffer value) {
        // count the printable characters
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }

    public void setEEP_OPERATORE(ByteBuffer value) {
        // count the printable characters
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

    @Override
    public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
        // Bytes are passed in index order 0..3, the same high-to-low order that
        // setEEP_GPS_LOGPAGE(String) writes.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }


    /**
     * Uses the same four-byte order as setEEP_GPS_LOGPAGE(ByteBuffer).
     */
    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }
}
