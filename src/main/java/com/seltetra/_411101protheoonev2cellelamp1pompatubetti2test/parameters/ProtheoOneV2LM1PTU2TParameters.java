/*
 * Holds a set of instrument settings and converts each one between the text a user edits and the
 * fixed-size byte blocks this class builds from it or decodes back into it. A setting usually has
 * two setters. The String setter parses the text, usually range-checks it, stores the result in
 * its field and returns a newly allocated ByteBuffer laid out for writing. The ByteBuffer setter
 * decodes a block through Conversion into the same field. Getters render the fields as text, so a
 * read is a ByteBuffer setter followed by a getter, and a write is a String setter followed by
 * sending the returned buffer. Numbers wider than one byte are laid out high byte first.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2TParameters implements IParameters {

    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * Filled only by the ByteBuffer overload of setEEP_CALIB_DATE; year holds the full year, such
     * as 2024, not the one-byte offset.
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
    private int EEP_FLOW2_MIN;
    private int EEP_FLOW2_MAX;
    private int EEP_FLOW1_0;
    private int EEP_FLOW1_100;
    private int EEP_FLOW2_0;
    private int EEP_FLOW2_100;
    /**
     * Flow in tenths: a stored 25 is shown as 2.5 by getEEP_FLOW1_LPM, and the same scaling
     * applies to EEP_FLOW2_DLPM.
     */
    private int EEP_FLOW1_DLPM;
    private int EEP_FLOW2_DLPM;
    /**
     * Text settings, null until a setter runs; the ByteBuffer setters rebuild them from 40-byte
     * blocks, or 32 bytes for EEP_BLUETOOTH_CODE.
     */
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
    private int EEP_CLEAN_TIME;

    /**
     * Creates an empty holder whose numeric fields are 0 and whose text fields are null until a
     * setter runs.
     */
    public ProtheoOneV2LM1PTU2TParameters() {
    }

    /**
     * Like the other numeric getters, widens the int to long before formatting, which gives the
     * same decimal text as the int itself; a field that was never set yields "0".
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

    public String getEEP_FLOW2_MIN() {
        return Long.toString(EEP_FLOW2_MIN);
    }

    public String getEEP_FLOW2_MAX() {
        return Long.toString(EEP_FLOW2_MAX);
    }

    public String getEEP_FLOW1_0() {
        return Long.toString(EEP_FLOW1_0);
    }

    public String getEEP_FLOW1_100() {
        return Long.toString(EEP_FLOW1_100);
    }

    public String getEEP_FLOW2_0() {
        return Long.toString(EEP_FLOW2_0);
    }

    public String getEEP_FLOW2_100() {
        return Long.toString(EEP_FLOW2_100);
    }

    public String getEEP_FLOW1_LPM() {
        // Divides the tenths by 10 in float, so 25 formats as "2.5". String.format uses the
        // default locale, so the separator may print as a comma.
        return String.format("%.1f", (Float) (((float) EEP_FLOW1_DLPM) / 10.0f));
    }

    public String getEEP_FLOW2_LPM() {
        return String.format("%.1f", (Float) (((float) EEP_FLOW2_DLPM) / 10.0f));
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
     * Returns null until one of the two setEEP_LOCALITA overloads has run.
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
     * Integer.decode accepts decimal, 0x or # hex and leading-0 octal, so "010" gives 8, and it
     * throws NumberFormatException on other text. A value outside 0..1000000 becomes 0 before the
     * bytes are written.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_SERIAL_NUMBER = Integer.decode(value);
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }
        // Absolute puts leave the position at 0, so the caller gets a buffer ready to read from
        // its start. Example: 1234 is 0x04D2 and is written as 0x04, then 0xD2.
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) EEP_SERIAL_NUMBER);

        return data;
    }

    /**
     * Writes day, month and year minus 2000, one byte each, into bytes 0..2 of a 4-byte buffer;
     * byte 3 stays 0. The parsed values go into local variables only, so the day, month and year
     * fields do not change until the ByteBuffer overload runs. Integer.parseInt reads decimal
     * text, leading zeros included, so "08" is 8.
     */
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        ByteBuffer data = ByteBuffer.allocate(4);

        int day = Integer.parseInt(Valued);
        if ((day < 0) || (day > 31)) {
            day = 0;
        }
        data.put(0, (byte) day);

        int month = Integer.parseInt(Valuem);
        if ((month < 0) || (month > 31)) {
            month = 0;
        }
        data.put(1, (byte) month);

        // Example: "2024" gives 24, while "1999" gives -1 and "2101" gives 101, and both of those
        // are replaced by 0.
        int year = Integer.parseInt(Valuey) - 2000;
        if ((year < 0) || (year > 100)) {
            year = 0;
        }
        data.put(2, (byte) year);

        return data;
    }

    public ByteBuffer setEEP_FLOW_MIN(String value) {
        // The same two-byte, high-first layout and 0..1000000 reset as the serial number; the
        // other flow limits below repeat it.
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

    public ByteBuffer setEEP_FLOW2_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW2_MIN = Integer.decode(value);
        if (EEP_FLOW2_MIN < 0 || EEP_FLOW2_MIN > 1000000) {
            EEP_FLOW2_MIN = 0;
        }
        data.put(0, (byte) (EEP_FLOW2_MIN >>> 8));
        data.put(1, (byte) EEP_FLOW2_MIN);

        return data;
    }

    public ByteBuffer setEEP_FLOW2_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW2_MAX = Integer.decode(value);
        if (EEP_FLOW2_MAX < 0 || EEP_FLOW2_MAX > 1000000) {
            EEP_FLOW2_MAX = 0;
        }
        data.put(0, (byte) (EEP_FLOW2_MAX >>> 8));
        data.put(1, (byte) EEP_FLOW2_MAX);

        return data;
    }

    /**
     * Same layout as the flow limits, but with a bound of 65536; negative values and values above
     * it are sent as 0.
     */
    public ByteBuffer setEEP_FLOW1_0(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW1_0 = Integer.decode(value);
        if (EEP_FLOW1_0 < 0 || EEP_FLOW1_0 > 65536) {
            EEP_FLOW1_0 = 0;
        }
        data.put(0, (byte) (EEP_FLOW1_0 >>> 8));
        data.put(1, (byte) EEP_FLOW1_0);

        return data;
    }

    public ByteBuffer setEEP_FLOW1_100(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW1_100 = Integer.decode(value);
        if (EEP_FLOW1_100 < 0 || EEP_FLOW1_100 > 65536) {
            EEP_FLOW1_100 = 0;
        }
        data.put(0, (byte) (EEP_FLOW1_100 >>> 8));
        data.put(1, (byte) EEP_FLOW1_100);

        return data;
    }

    public ByteBuffer setEEP_FLOW2_0(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW2_0 = Integer.decode(value);
        if (EEP_FLOW2_0 < 0 || EEP_FLOW2_0 > 65536) {
            EEP_FLOW2_0 = 0;
        }
        data.put(0, (byte) (EEP_FLOW2_0 >>> 8));
        data.put(1, (byte) EEP_FLOW2_0);

        return data;
    }

    public ByteBuffer setEEP_FLOW2_100(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_FLOW2_100 = Integer.decode(value);
        if (EEP_FLOW2_100 < 0 || EEP_FLOW2_100 > 65536) {
            EEP_FLOW2_100 = 0;
        }
        data.put(0, (byte) (EEP_FLOW2_100 >>> 8));
        data.put(1, (byte) EEP_FLOW2_100);

        return data;
    }

    /**
     * Accepts a comma or a point as the decimal separator and stores tenths, rounded half up by
     * Math.round. Example: "2,46" becomes 24.6 and then 25, sent as the single byte 0x19. Anything
     * above 25.5, or negative, is stored and sent as 0, and non-numeric text throws
     * NumberFormatException.
     */
    public ByteBuffer setEEP_FLOW1_LPM(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_FLOW1_DLPM = (int) Math.round(Double.parseDouble(value.replace(",", ".")) * 10.0);
        if (EEP_FLOW1_DLPM < 0 || EEP_FLOW1_DLPM > 255) {
            EEP_FLOW1_DLPM = 0;
        }
        data.put(0, (byte) EEP_FLOW1_DLPM);

        return data;
    }

    public ByteBuffer setEEP_FLOW2_LPM(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_FLOW2_DLPM = (int) Math.round(Double.parseDouble(value.replace(",", ".")) * 10.0);
        if (EEP_FLOW2_DLPM < 0 || EEP_FLOW2_DLPM > 255) {
            EEP_FLOW2_DLPM = 0;
        }
        data.put(0, (byte) EEP_FLOW2_DLPM);
        return data;
    }

    /**
     * There is no range check here: the field and its getter keep the full decoded value while
     * only its low byte goes into the buffer. The ByteBuffer overload later replaces the field
     * with whatever Conversion.uByteToInt makes of that byte.
     */
    public ByteBuffer setEEP_buz_mod(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_buz_mod = Integer.decode(value);
        data.put(0, (byte) EEP_buz_mod);
        return data;
    }

    public ByteBuffer setEEP_LANGUAGE(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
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

    /**
     * Two bytes, high first, like the flow limits, and reset to 0 outside 0..1000000.
     */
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
     * The relative put advances the buffer's position by the length of the copied array, unlike
     * the absolute puts in the numeric setters. A reader therefore has to rewind the returned
     * buffer before reading it from the start.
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
     * The field keeps the checked value while the buffer holds only its low byte, so 300 is kept
     * as 300 and sent as 0x2C.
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

    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);
        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));

        return data;
    }

    /**
     * Counts the bytes above 31 among the first 32 and passes that count as the length to
     * Conversion.asciiBytesToString over the whole backing array. Such bytes count wherever they
     * sit, and Java bytes are signed, so 0x80..0xFF read as negative and are not counted. For
     * example, "AB" followed by zeros gives length 2. value.array() throws if the buffer is not
     * array-backed.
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
     * Like setEEP_buz_mod, this has no range check and writes only the low byte;
     * setEEP_GPS_INIT_START behaves the same way.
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
        // Four bytes, high first: 70000 becomes 0x00 0x01 0x11 0x70.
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
        data.put(0, (byte) (EEP_GPS_RAPP_ID >>> 24));
        data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16));
        data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8));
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
     * Reads bytes 0 and 1, the positions where the String overload writes the high and low byte.
     * No range check is applied on the way in.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * ByteBuffer.get returns signed bytes, so a stored 0x80..0xFF reads as negative and falls into
     * the reset branch. Day and month above 31 become 0. The year is offset by 2000 and anything
     * outside 2000..2100 becomes 2010: byte 24 gives 2024, while byte 0xFF gives 1999 and then
     * 2010.
     */
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
        day = startAddressd.get(0);
        if ((day < 0) || (day > 31)) {
            day = 0;
        }

        month = startAddressd.get(1);
        if ((month < 0) || (month > 31)) {
            month = 0;
        }

        year = startAddressd.get(2) + 2000;
        if ((year < 2000) || (year > 2100)) {
            year = 2010;
        }
    }

    /**
     * Takes byte 0 through Conversion.uByteToInt with no range check; the one-byte ByteBuffer
     * setters below follow the same pattern.
     */
    public void setEEP_VIS(ByteBuffer value) {
        EEP_VIS = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_ABSREL(ByteBuffer value) {
        EEP_ABSREL = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_FLOW_MIN(ByteBuffer value) {
        EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW_MAX(ByteBuffer value) {
        EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW2_MIN(ByteBuffer value) {
        EEP_FLOW2_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW2_MAX(ByteBuffer value) {
        EEP_FLOW2_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW1_0(ByteBuffer value) {
        EEP_FLOW1_0 = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW1_100(ByteBuffer value) {
        EEP_FLOW1_100 = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW2_0(ByteBuffer value) {
        EEP_FLOW2_0 = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW2_100(ByteBuffer value) {
        EEP_FLOW2_100 = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * Stores the raw tenths; getEEP_FLOW1_LPM divides them by 10 for display.
     */
    public void setEEP_FLOW1_DLPM(ByteBuffer value) {
        EEP_FLOW1_DLPM = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_FLOW2_DLPM(ByteBuffer value) {
        EEP_FLOW2_DLPM = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_LANGUAGE(ByteBuffer value) {
        EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_buz_mod(ByteBuffer value) {
        EEP_buz_mod = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_GPS_INIT_START(ByteBuffer value) {
        EEP_GPS_INIT_START = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
        EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_REVERSE_LCD(ByteBuffer value) {
        EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * Uses the same length count as setEEP_BLUETOOTH_CODE(ByteBuffer), over 40 bytes. A buffer
     * whose limit is below 40 makes get(i) throw IndexOutOfBoundsException.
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

    @Override
    public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
        // Rebuilds the int from bytes 0..3, in the order the String overload writes them;
        // setEEP_GPS_RAPP_ID and setEEP_CLEAN_TIME do the same.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    public String getEEP_CLEAN_TIME() {
        return Long.toString(EEP_CLEAN_TIME);
    }

    public void setEEP_CLEAN_TIME(ByteBuffer value) {
        EEP_CLEAN_TIME = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    /**
     * Clamps instead of resetting to 0: values below 500 become 500 and values above 10000 become
     * 10000, so "200" is sent as 500. Example: 3000 is written as 0x00 0x00 0x0B 0xB8.
     */
    public ByteBuffer setEEP_CLEAN_TIME(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_CLEAN_TIME = Integer.decode(value);
        if (EEP_CLEAN_TIME < 500) {
            EEP_CLEAN_TIME = 500;
        }
        if (EEP_CLEAN_TIME > 10000) {
            EEP_CLEAN_TIME = 10000;
        }
        data.put(0, (byte) (EEP_CLEAN_TIME >>> 24));
        data.put(1, (byte) (EEP_CLEAN_TIME >>> 16));
        data.put(2, (byte) (EEP_CLEAN_TIME >>> 8));
        data.put(3, (byte) EEP_CLEAN_TIME);
        return data;
    }

    /**
     * Clamps to 0..1023, which fits in the low 10 bits: "1500" becomes 1023 and is written as 0x03
     * 0xFF. setEEP_ACQUA_MAX does the same.
     */
    public ByteBuffer setEEP_ACQUA_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ACQUA_MIN = Integer.decode(value);
        if (EEP_ACQUA_MIN < 0) {
            EEP_ACQUA_MIN = 0;
        } else if (EEP_ACQUA_MIN > 1023) {
            EEP_ACQUA_MIN = 1023;
        }
        data.put(0, (byte) (EEP_ACQUA_MIN >>> 8));
        data.put(1, (byte) EEP_ACQUA_MIN);
        return data;
    }

    public ByteBuffer setEEP_ACQUA_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ACQUA_MAX = Integer.decode(value);
        if (EEP_ACQUA_MAX < 0) {
            EEP_ACQUA_MAX = 0;
        } else if (EEP_ACQUA_MAX > 1023) {
            EEP_ACQUA_MAX = 1023;
        }
        data.put(0, (byte) (EEP_ACQUA_MAX >>> 8));
        data.put(1, (byte) EEP_ACQUA_MAX);
        return data;
    }

    /**
     * There is no clamp on the way in, so whatever the two bytes decode to is kept, even above
     * 1023.
     */
    public void setEEP_ACQUA_MIN(ByteBuffer value) {
        EEP_ACQUA_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_ACQUA_MAX(ByteBuffer value) {
        EEP_ACQUA_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * After a String set this reports the clamped value; after a ByteBuffer set it reports the
     * decoded one.
     */
    public String getEEP_ACQUA_MIN() {
        return Long.toString(EEP_ACQUA_MIN);
    }

    public String getEEP_ACQUA_MAX() {
        return Long.toString(EEP_ACQUA_MAX);
    }
}
