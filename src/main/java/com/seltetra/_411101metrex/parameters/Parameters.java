/*
 * Holds one in-memory copy of a set of parameter values and converts each between three forms:
 * decimal text from the getters, a Java field, and a raw byte block. The String setters parse or
 * take their text, clamp some values, store the result in the field and return a newly allocated,
 * zero-filled buffer with the encoded bytes. The ByteBuffer setters go the other way and rebuild
 * the field from raw bytes. A getter and both setters of a value share one field, so whichever
 * setter ran last decides what the getter prints. The two- and four-byte values outside the SOGLIA
 * group are written high byte first, the SOGLIA values low byte first, and each reader must keep
 * the index order its writer used.
 */
package com.seltetra._411101metrex.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters {

    /**
     * Changed only by the two serial-number setters; the String setter holds it within 0 to
     * 1000000 before encoding.
     */
    private int EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * day, month and year are filled by both calibration-date setters and read by the date
     * getters; year holds the full year, not the offset from 2000 that goes into the byte block.
     */
    private int day;
    private int month;
    private int year;

    private int EEP_FLOW_MIN;
    private int EEP_FLOW_MAX;
    private int EEP_LANGUAGE;
    private int EEP_pump_power;
    private int EEP_EN_LIGHT_OFF;
    private int EEP_REVERSE_LCD;
    /**
     * The three String fields start as null and stay null until one of their setters runs, so
     * their getters can return null.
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
    private int EEP_LEL_IN_VOL;
    /**
     * Declared long, but for both COEFF fields each setter narrows to int (Integer.decode on one
     * path, an int cast on the other), so either value always fits in an int.
     */
    private long EEP_COEFF_LOW_TEMP;
    private long EEP_COEFF_HIGH_TEMP;
    private long EEP_TEMP_TARATURA;
    private int EEP_SENSORI_PRESENTI;

    private int EEP_PROCESSI_ATTIVATI;

    /**
     * First group of twelve SOGLIA values; each takes four bytes, low byte first, and a String
     * setter maps any parsed value below -1 to 0 while letting -1 through.
     */
    private long EEP_SOGLIA_ON_00;
    private long EEP_SOGLIA_ON_01;
    private long EEP_SOGLIA_ON_02;
    private long EEP_SOGLIA_OFF_00;
    private long EEP_SOGLIA_OFF_01;
    private long EEP_SOGLIA_OFF_02;
    private long EEP_SOGLIA_MIS_ON_00;
    private long EEP_SOGLIA_MIS_ON_01;
    private long EEP_SOGLIA_MIS_ON_02;
    private long EEP_SOGLIA_MIS_OFF_00;
    private long EEP_SOGLIA_MIS_OFF_01;
    private long EEP_SOGLIA_MIS_OFF_02;

    /**
     * Second group of twelve, encoded with the same bound and byte order as the first group.
     */
    private long EEP_SOGLIA_ON_10;
    private long EEP_SOGLIA_ON_11;
    private long EEP_SOGLIA_ON_12;
    private long EEP_SOGLIA_OFF_10;
    private long EEP_SOGLIA_OFF_11;
    private long EEP_SOGLIA_OFF_12;
    private long EEP_SOGLIA_MIS_ON_10;
    private long EEP_SOGLIA_MIS_ON_11;
    private long EEP_SOGLIA_MIS_ON_12;
    private long EEP_SOGLIA_MIS_OFF_10;
    private long EEP_SOGLIA_MIS_OFF_11;
    private long EEP_SOGLIA_MIS_OFF_12;
    /**
     * Held as a signed byte, so it ranges from -128 to 127 and its getter prints it with its sign.
     */
    private byte EEP_LEL_VOL_FIXING;

    /**
     * Each numeric getter renders its field in plain decimal with no padding, e.g. 1500 becomes
     * "1500"; widening an int field to long first leaves the text unchanged.
     */
    public String getEEP_SOGLIA_ON_00() {
        return Long.toString(EEP_SOGLIA_ON_00);
    }

    public String getEEP_SOGLIA_ON_01() {
        return Long.toString(EEP_SOGLIA_ON_01);
    }

    public String getEEP_SOGLIA_ON_02() {
        return Long.toString(EEP_SOGLIA_ON_02);
    }

    public String getEEP_SOGLIA_OFF_00() {
        return Long.toString(EEP_SOGLIA_OFF_00);
    }

    public String getEEP_SOGLIA_OFF_01() {
        return Long.toString(EEP_SOGLIA_OFF_01);
    }

    public String getEEP_SOGLIA_OFF_02() {
        return Long.toString(EEP_SOGLIA_OFF_02);
    }

    public String getEEP_SOGLIA_MIS_ON_00() {
        return Long.toString(EEP_SOGLIA_MIS_ON_00);
    }

    public String getEEP_SOGLIA_MIS_ON_01() {
        return Long.toString(EEP_SOGLIA_MIS_ON_01);
    }

    public String getEEP_SOGLIA_MIS_ON_02() {
        return Long.toString(EEP_SOGLIA_MIS_ON_02);
    }

    public String getEEP_SOGLIA_MIS_OFF_00() {
        return Long.toString(EEP_SOGLIA_MIS_OFF_00);
    }

    public String getEEP_SOGLIA_MIS_OFF_01() {
        return Long.toString(EEP_SOGLIA_MIS_OFF_01);
    }

    public String getEEP_SOGLIA_MIS_OFF_02() {
        return Long.toString(EEP_SOGLIA_MIS_OFF_02);
    }

    public String getEEP_SOGLIA_ON_10() {
        return Long.toString(EEP_SOGLIA_ON_10);
    }

    public String getEEP_SOGLIA_ON_11() {
        return Long.toString(EEP_SOGLIA_ON_11);
    }

    public String getEEP_SOGLIA_ON_12() {
        return Long.toString(EEP_SOGLIA_ON_12);
    }

    public String getEEP_SOGLIA_OFF_10() {
        return Long.toString(EEP_SOGLIA_OFF_10);
    }

    public String getEEP_SOGLIA_OFF_11() {
        return Long.toString(EEP_SOGLIA_OFF_11);
    }

    public String getEEP_SOGLIA_OFF_12() {
        return Long.toString(EEP_SOGLIA_OFF_12);
    }

    public String getEEP_SOGLIA_MIS_ON_10() {
        return Long.toString(EEP_SOGLIA_MIS_ON_10);
    }

    public String getEEP_SOGLIA_MIS_ON_11() {
        return Long.toString(EEP_SOGLIA_MIS_ON_11);
    }

    public String getEEP_SOGLIA_MIS_ON_12() {
        return Long.toString(EEP_SOGLIA_MIS_ON_12);
    }

    public String getEEP_SOGLIA_MIS_OFF_10() {
        return Long.toString(EEP_SOGLIA_MIS_OFF_10);
    }

    public String getEEP_SOGLIA_MIS_OFF_11() {
        return Long.toString(EEP_SOGLIA_MIS_OFF_11);
    }

    public String getEEP_SOGLIA_MIS_OFF_12() {
        return Long.toString(EEP_SOGLIA_MIS_OFF_12);
    }

    /**
     * Byte.toString keeps the sign, so a stored byte of 0xFF prints as -1.
     */
    public String getEEP_LEL_VOL_FIXING() {
        return Byte.toString(EEP_LEL_VOL_FIXING);
    }

    public String getEEP_GPS_INIT_START() {
        return Long.toString(EEP_GPS_INIT_START);
    }

    public String getEEP_buz_mod() {
        return Long.toString(EEP_buz_mod);
    }

    public String getEEP_LEL_IN_VOL() {
        return Long.toString(EEP_LEL_IN_VOL);
    }

    public String getEEP_COEFF_LOW_TEMP() {
        return Long.toString(EEP_COEFF_LOW_TEMP);
    }

    public String getEEP_COEFF_HIGH_TEMP() {
        return Long.toString(EEP_COEFF_HIGH_TEMP);
    }

    public String getEEP_TEMP_TARATURA() {
        return Long.toString(EEP_TEMP_TARATURA);
    }

    public String getEEP_SENSORI_PRESENTI() {
        return Long.toString(EEP_SENSORI_PRESENTI);
    }

    public String getEEP_PROCESSI_ATTIVATI() {
        return Long.toString(EEP_PROCESSI_ATTIVATI);
    }

    /**
     * Returns the value last stored by either serial-number setter, or 0 before any of them has
     * run.
     */
    public String getEEP_SERIAL_NUMBER() {
        return Long.toString(EEP_SERIAL_NUMBER);
    }

    public String getEEP_CALIB_DATE() {
        return Long.toString(EEP_CALIB_DATE);
    }

    /**
     * The three date getters print the parts separately; the year is the full year such as 2023,
     * never the stored offset.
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

    public String getEEP_pump_power() {
        return Integer.toString(EEP_pump_power);
    }

    public String getEEP_EN_LIGHT_OFF() {
        return Long.toString(EEP_EN_LIGHT_OFF);
    }

    public String getEEP_REVERSE_LCD() {
        return Long.toString(EEP_REVERSE_LCD);
    }

    /**
     * Returns the stored text as is, with no trimming or padding.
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

    /**
     * Declared by IParameters, as the override marker shows; it uses the same decimal rendering as
     * the other getters.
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

    /**
     * Integer.decode accepts decimal, 0x or # hex, and leading-zero octal text. Text it cannot
     * parse throws NumberFormatException before the field is assigned, so the old value survives.
     * A result outside 0 to 1000000 is replaced by 0.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_SERIAL_NUMBER = Integer.decode(value);
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }
        // Absolute puts leave the buffer position at 0, so the caller gets the whole block ready
        // to read; high byte first, e.g. 1234 (0x04D2) gives 0x04 then 0xD2.
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) EEP_SERIAL_NUMBER);
        return data;
    }

    /**
     * Writes day, month and year-offset into bytes 0 to 2 of a 4-byte buffer, so byte 3 stays 0.
     * The day, month and year fields behind the date getters are updated too. An out-of-range
     * part is written as 0.
     */
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        ByteBuffer data = ByteBuffer.allocate(4);
        // Integer.parseInt, unlike decode, takes only plain decimal, so "0x0F" throws
        // NumberFormatException. The day field is already updated if a later part then fails to
        // parse.
        day = Integer.parseInt(Valued);
        if (day < 0 || day > 31) {
            day = 0;
        }
        data.put(0, (byte) day);
        month = Integer.parseInt(Valuem);
        // The month uses the same 0 to 31 bound as the day, and an out-of-range month also becomes
        // 0.
        if (month < 0 || month > 31) {
            month = 0;
        }
        data.put(1, (byte) month);
        // the device stores the year as an offset from 2000
        int year = Integer.parseInt(Valuey);
        // This works on the local year, which hides the field. For example "2023" becomes 23,
        // while "1999" becomes -1 and is then forced to 0.
        year -= 2000;
        if (year < 0 || year > 100) {
            year = 0;
        }
        data.put(2, (byte) year);
        // Stores the full year back, keeping the field within 2000 to 2100. For 15, 6 and 2023 the
        // buffer holds 15, 6, 23, 0 and the getters give 15, 6 and 2023.
        this.year = year + 2000;
        return data;
    }

    /**
     * Uses the same decode step, 0 to 1000000 bound and high-byte-first two-byte layout as the
     * serial number.
     */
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

    /**
     * Encoded exactly like the minimum flow; nothing here checks how the two flow values relate.
     */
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
     * One-byte value with no bound check; the cast keeps the low eight bits, so text of -1 goes
     * out as 0xFF.
     */
    public ByteBuffer setEEP_buz_mod(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_buz_mod = Integer.decode(value);
        data.put(0, (byte) EEP_buz_mod);
        return data;
    }

    public ByteBuffer setEEP_LEL_IN_VOL(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_LEL_IN_VOL = Integer.decode(value);
        data.put(0, (byte) EEP_LEL_IN_VOL);
        return data;
    }

    /**
     * No range check on this path: any int is accepted, and a negative value is written in two's
     * complement, e.g. -2 gives FF FF FF FE.
     */
    public ByteBuffer setEEP_COEFF_LOW_TEMP(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_COEFF_LOW_TEMP = Integer.decode(value);
        // The field is a long, so >>> shifts a sign-extended 64-bit value. The byte casts keep
        // bits 31 to 0, which equal the bits of the decoded int.
        data.put(0, (byte) (EEP_COEFF_LOW_TEMP >>> 24));
        data.put(1, (byte) (EEP_COEFF_LOW_TEMP >>> 16));
        data.put(2, (byte) (EEP_COEFF_LOW_TEMP >>> 8));
        data.put(3, (byte) EEP_COEFF_LOW_TEMP);
        return data;
    }

    public ByteBuffer setEEP_COEFF_HIGH_TEMP(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_COEFF_HIGH_TEMP = Integer.decode(value);
        data.put(0, (byte) (EEP_COEFF_HIGH_TEMP >>> 24));
        data.put(1, (byte) (EEP_COEFF_HIGH_TEMP >>> 16));
        data.put(2, (byte) (EEP_COEFF_HIGH_TEMP >>> 8));
        data.put(3, (byte) EEP_COEFF_HIGH_TEMP);
        return data;
    }

    /**
     * Encoded like the two coefficients: four bytes, high byte first, no bound check.
     */
    public ByteBuffer setEEP_TEMP_TARATURA(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_TEMP_TARATURA = Integer.decode(value);
        data.put(0, (byte) (EEP_TEMP_TARATURA >>> 24));
        data.put(1, (byte) (EEP_TEMP_TARATURA >>> 16));
        data.put(2, (byte) (EEP_TEMP_TARATURA >>> 8));
        data.put(3, (byte) EEP_TEMP_TARATURA);
        return data;
    }

    /**
     * One byte, with no bound check on the decoded value.
     */
    public ByteBuffer setEEP_SENSORI_PRESENTI(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_SENSORI_PRESENTI = Integer.decode(value);
        data.put(0, (byte) EEP_SENSORI_PRESENTI);
        return data;
    }

    public ByteBuffer setEEP_PROCESSI_ATTIVATI(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_PROCESSI_ATTIVATI = Integer.decode(value);
        data.put(0, (byte) EEP_PROCESSI_ATTIVATI);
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
     * Two bytes high first with the 0 to 1000000 bound, the same as the flow values.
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
     * Conversion.stringToByteArray is asked for 40 bytes. The relative put moves the buffer
     * position past the copied bytes, so unlike the numeric setters the returned buffer is not
     * positioned at 0. An array longer than 40 would throw BufferOverflowException.
     */
    public ByteBuffer setEEP_LOCALITA(String value) {
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_LOCALITA = value;
        data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
        return data;
    }

    /**
     * Same 40-byte text layout and position behaviour as LOCALITA.
     */
    public ByteBuffer setEEP_OPERATORE(String value) {
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_OPERATORE = value;
        data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
        return data;
    }

    /**
     * Bounded like the two-byte values, then written into a single byte.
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
     * A 32-byte text block built the same way as the 40-byte text fields, with the same buffer
     * position after the put.
     */
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);
        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }

    /**
     * Reads the first 32 bytes by absolute index, so the buffer needs at least 32. ByteBuffer.get
     * returns signed bytes, so bytes from 0x80 to 0xFF are negative and are not counted.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        // count printable characters (above the ASCII control range)
        int lenght = 0;
        for (int i = 0; i < 32; i++) {
            if (value.get(i) > 31)
                lenght++;
        }
        // value.array() needs an accessible, writable backing array and ignores position and
        // arrayOffset. The count, not a search for a terminator, sets the length handed over; "AB"
        // followed by 30 zero bytes gives a count of 2.
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * Same bound-then-one-byte encoding as the Bluetooth flag.
     */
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
     * One byte with no bound check.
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
        data.put(0, (byte) (EEP_GPS_LOGPAGE >>> 24));
        data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16));
        data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8));
        data.put(3, (byte) EEP_GPS_LOGPAGE);
        return data;
    }

    /**
     * Same four-byte bounded layout as the log page.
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
     * One byte with no bound check.
     */
    public ByteBuffer setEEP_GPS_INIT_START(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS_INIT_START = Integer.decode(value);
        data.put(0, (byte) EEP_GPS_INIT_START);
        return data;
    }

    /**
     * Bounded to 0 to 1000000 and then written into a single byte, like the GPS flag.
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

    /**
     * Same bound and single-byte encoding as VIS.
     */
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
     * Passes byte 0 then byte 1, the order in which the String setter wrote the high and low
     * bytes. No range check is applied on this path.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * ByteBuffer.get yields signed bytes, so a stored day or month byte of 0x80 or above reads as
     * negative and is replaced by 0; for example a day byte of 0xFF becomes 0.
     */
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
        day = startAddressd.get(0);
        if (day < 0 || day > 31)
            day = 0;
        month = startAddressd.get(1);
        if (month < 0 || month > 31)
            month = 0;
        // A signed year byte plus 2000 leaves 2000 to 2100 for any byte below 0 or above 100. The
        // year then becomes 2010, while the String setter falls back to 2000. For example 23 gives
        // 2023, and 0xC8 (-56) gives 1944, which is replaced by 2010.
        year = startAddressd.get(2) + 2000;
        if (year < 2000 || year > 2100) {
            year = 2010;
        }
    }

    /**
     * The one-byte readers hand byte 0 to Conversion.uByteToInt, and nothing here bounds the
     * result.
     */
    public void setEEP_VIS(ByteBuffer value) {
        EEP_VIS = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_ABSREL(ByteBuffer value) {
        EEP_ABSREL = Conversion.uByteToInt(value.get(0));
    }

    /**
     * The two-byte readers pass bytes 0 and 1 in the order their String setters write them, high
     * byte first.
     */
    public void setEEP_FLOW_MIN(ByteBuffer value) {
        EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    public void setEEP_FLOW_MAX(ByteBuffer value) {
        EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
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

    public void setEEP_LEL_IN_VOL(ByteBuffer value) {
        EEP_LEL_IN_VOL = Conversion.uByteToInt(value.get(0));
    }

    /**
     * Reads bytes 0 to 3 as big-endian, the order written by the String setter. The result is
     * taken as a signed 32-bit value, so 0xFFFFFFFF written from -1 reads back as -1.
     */
    public void setEEP_COEFF_LOW_TEMP(ByteBuffer value) {
        EEP_COEFF_LOW_TEMP = (int) Conversion.u4BytesToLong(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    /**
     * Decoded like the low-temperature coefficient, including the narrowing to int.
     */
    public void setEEP_COEFF_HIGH_TEMP(ByteBuffer value) {
        EEP_COEFF_HIGH_TEMP = (int) Conversion.u4BytesToLong(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    /**
     * Reads bytes 0 to 3 in the writer's high-first order; the result of u4BytesToLong is kept as
     * returned, without a cast to int.
     */
    public void setEEP_TEMP_TARATURA(ByteBuffer value) {
        EEP_TEMP_TARATURA = Conversion.u4BytesToLong(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    public void setEEP_SENSORI_PRESENTI(ByteBuffer value) {
        EEP_SENSORI_PRESENTI = Conversion.uByteToInt(value.get(0));
    }

    public void setEEP_PROCESSI_ATTIVATI(ByteBuffer value) {
        EEP_PROCESSI_ATTIVATI = Conversion.uByteToInt(value.get(0));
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
     * Counts like the Bluetooth code reader but over 40 bytes, so the buffer needs at least 40
     * bytes and an accessible backing array.
     */
    public void setEEP_LOCALITA(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31)
                lenght++;
        }
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * Same counting and conversion as the LOCALITA reader.
     */
    public void setEEP_OPERATORE(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31)
                lenght++;
        }
        EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * One byte through Conversion.uByteToInt, with no bound applied.
     */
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
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    /**
     * Long.decode accepts the same text forms as Integer.decode. Anything below -1 becomes 0,
     * while -1 itself passes and is written as FF FF FF FF.
     */
    public ByteBuffer setEEP_SOGLIA_ON_00(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_ON_00 = Long.decode(value);
        if (EEP_SOGLIA_ON_00 < -1) {
            EEP_SOGLIA_ON_00 = 0;
        }
        // thresholds are stored little-endian
        data.put(3, (byte) (EEP_SOGLIA_ON_00 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_ON_00 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_ON_00 >>> 8));
        // The low byte lands at index 0, so 1000 (0x3E8) gives E8 03 00 00.
        data.put(0, (byte) EEP_SOGLIA_ON_00);
        return data;
    }

    /**
     * Same decode, bound and low-byte-first layout as ON_00; only the target field differs.
     */
    public ByteBuffer setEEP_SOGLIA_ON_01(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_ON_01 = Long.decode(value);
        if (EEP_SOGLIA_ON_01 < -1) {
            EEP_SOGLIA_ON_01 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_ON_01 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_ON_01 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_ON_01 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_ON_01);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_ON_02(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_ON_02 = Long.decode(value);
        if (EEP_SOGLIA_ON_02 < -1) {
            EEP_SOGLIA_ON_02 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_ON_02 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_ON_02 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_ON_02 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_ON_02);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_OFF_00(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_OFF_00 = Long.decode(value);
        if (EEP_SOGLIA_OFF_00 < -1) {
            EEP_SOGLIA_OFF_00 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_OFF_00 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_OFF_00 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_OFF_00 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_OFF_00);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_OFF_01(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_OFF_01 = Long.decode(value);
        if (EEP_SOGLIA_OFF_01 < -1) {
            EEP_SOGLIA_OFF_01 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_OFF_01 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_OFF_01 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_OFF_01 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_OFF_01);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_OFF_02(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_OFF_02 = Long.decode(value);
        if (EEP_SOGLIA_OFF_02 < -1) {
            EEP_SOGLIA_OFF_02 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_OFF_02 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_OFF_02 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_OFF_02 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_OFF_02);
        return data;
    }

    /**
     * The MIS setters use the same four-byte, low-byte-first encoding and -1 rule as the plain ON
     * and OFF setters.
     */
    public ByteBuffer setEEP_SOGLIA_MIS_ON_00(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_ON_00 = Long.decode(value);
        if (EEP_SOGLIA_MIS_ON_00 < -1) {
            EEP_SOGLIA_MIS_ON_00 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_ON_00 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_ON_00 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_ON_00 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_ON_00);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_ON_01(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_ON_01 = Long.decode(value);
        if (EEP_SOGLIA_MIS_ON_01 < -1) {
            EEP_SOGLIA_MIS_ON_01 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_ON_01 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_ON_01 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_ON_01 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_ON_01);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_ON_02(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_ON_02 = Long.decode(value);
        if (EEP_SOGLIA_MIS_ON_02 < -1) {
            EEP_SOGLIA_MIS_ON_02 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_ON_02 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_ON_02 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_ON_02 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_ON_02);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_OFF_00(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_OFF_00 = Long.decode(value);
        if (EEP_SOGLIA_MIS_OFF_00 < -1) {
            EEP_SOGLIA_MIS_OFF_00 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_OFF_00 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_OFF_00 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_OFF_00 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_OFF_00);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_OFF_01(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_OFF_01 = Long.decode(value);
        if (EEP_SOGLIA_MIS_OFF_01 < -1) {
            EEP_SOGLIA_MIS_OFF_01 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_OFF_01 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_OFF_01 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_OFF_01 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_OFF_01);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_OFF_02(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_OFF_02 = Long.decode(value);
        if (EEP_SOGLIA_MIS_OFF_02 < -1) {
            EEP_SOGLIA_MIS_OFF_02 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_OFF_02 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_OFF_02 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_OFF_02 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_OFF_02);
        return data;
    }

    /**
     * The second group repeats the first group's encoding, bound and byte order.
     */
    public ByteBuffer setEEP_SOGLIA_ON_10(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_ON_10 = Long.decode(value);
        if (EEP_SOGLIA_ON_10 < -1) {
            EEP_SOGLIA_ON_10 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_ON_10 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_ON_10 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_ON_10 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_ON_10);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_ON_11(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_ON_11 = Long.decode(value);
        if (EEP_SOGLIA_ON_11 < -1) {
            EEP_SOGLIA_ON_11 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_ON_11 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_ON_11 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_ON_11 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_ON_11);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_ON_12(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_ON_12 = Long.decode(value);
        if (EEP_SOGLIA_ON_12 < -1) {
            EEP_SOGLIA_ON_12 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_ON_12 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_ON_12 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_ON_12 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_ON_12);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_OFF_10(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_OFF_10 = Long.decode(value);
        if (EEP_SOGLIA_OFF_10 < -1) {
            EEP_SOGLIA_OFF_10 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_OFF_10 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_OFF_10 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_OFF_10 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_OFF_10);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_OFF_11(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_OFF_11 = Long.decode(value);
        if (EEP_SOGLIA_OFF_11 < -1) {
            EEP_SOGLIA_OFF_11 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_OFF_11 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_OFF_11 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_OFF_11 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_OFF_11);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_OFF_12(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_OFF_12 = Long.decode(value);
        if (EEP_SOGLIA_OFF_12 < -1) {
            EEP_SOGLIA_OFF_12 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_OFF_12 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_OFF_12 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_OFF_12 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_OFF_12);
        return data;
    }

    /**
     * Same pattern again: Long.decode, values below -1 become 0, low byte at index 0.
     */
    public ByteBuffer setEEP_SOGLIA_MIS_ON_10(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_ON_10 = Long.decode(value);
        if (EEP_SOGLIA_MIS_ON_10 < -1) {
            EEP_SOGLIA_MIS_ON_10 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_ON_10 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_ON_10 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_ON_10 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_ON_10);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_ON_11(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_ON_11 = Long.decode(value);
        if (EEP_SOGLIA_MIS_ON_11 < -1) {
            EEP_SOGLIA_MIS_ON_11 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_ON_11 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_ON_11 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_ON_11 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_ON_11);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_ON_12(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_ON_12 = Long.decode(value);
        if (EEP_SOGLIA_MIS_ON_12 < -1) {
            EEP_SOGLIA_MIS_ON_12 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_ON_12 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_ON_12 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_ON_12 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_ON_12);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_OFF_10(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_OFF_10 = Long.decode(value);
        if (EEP_SOGLIA_MIS_OFF_10 < -1) {
            EEP_SOGLIA_MIS_OFF_10 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_OFF_10 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_OFF_10 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_OFF_10 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_OFF_10);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_OFF_11(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_OFF_11 = Long.decode(value);
        if (EEP_SOGLIA_MIS_OFF_11 < -1) {
            EEP_SOGLIA_MIS_OFF_11 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_OFF_11 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_OFF_11 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_OFF_11 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_OFF_11);
        return data;
    }

    public ByteBuffer setEEP_SOGLIA_MIS_OFF_12(String value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_SOGLIA_MIS_OFF_12 = Long.decode(value);
        if (EEP_SOGLIA_MIS_OFF_12 < -1) {
            EEP_SOGLIA_MIS_OFF_12 = 0;
        }
        data.put(3, (byte) (EEP_SOGLIA_MIS_OFF_12 >>> 24));
        data.put(2, (byte) (EEP_SOGLIA_MIS_OFF_12 >>> 16));
        data.put(1, (byte) (EEP_SOGLIA_MIS_OFF_12 >>> 8));
        data.put(0, (byte) EEP_SOGLIA_MIS_OFF_12);
        return data;
    }

    /**
     * Byte.decode rejects text outside -128 to 127 with NumberFormatException before the field
     * changes, and a result below -1 becomes 0.
     */
    public ByteBuffer setEEP_LEL_VOL_FIXING(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_LEL_VOL_FIXING = Byte.decode(value);
        if (EEP_LEL_VOL_FIXING < -1) {
            EEP_LEL_VOL_FIXING = 0;
        }
        // The byte is written as it is, so -1 goes out as 0xFF.
        data.put(0, EEP_LEL_VOL_FIXING);
        return data;
    }

    /**
     * Reader for the low-byte-first layout: it passes indices 3, 2, 1, 0, the reverse of the order
     * in which the String setter filled them, so the highest byte comes first. Bytes E8 03 00 00
     * are passed as 00, 00, 03, E8.
     */
    public void setEEP_SOGLIA_ON_00(ByteBuffer value) {
        EEP_SOGLIA_ON_00 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_ON_01(ByteBuffer value) {
        EEP_SOGLIA_ON_01 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_ON_02(ByteBuffer value) {
        EEP_SOGLIA_ON_02 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_OFF_00(ByteBuffer value) {
        EEP_SOGLIA_OFF_00 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_OFF_01(ByteBuffer value) {
        EEP_SOGLIA_OFF_01 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_OFF_02(ByteBuffer value) {
        EEP_SOGLIA_OFF_02 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    /**
     * The MIS readers use the same reversed index order as the plain ON and OFF readers.
     */
    public void setEEP_SOGLIA_MIS_ON_00(ByteBuffer value) {
        EEP_SOGLIA_MIS_ON_00 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_ON_01(ByteBuffer value) {
        EEP_SOGLIA_MIS_ON_01 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_ON_02(ByteBuffer value) {
        EEP_SOGLIA_MIS_ON_02 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_OFF_00(ByteBuffer value) {
        EEP_SOGLIA_MIS_OFF_00 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_OFF_01(ByteBuffer value) {
        EEP_SOGLIA_MIS_OFF_01 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_OFF_02(ByteBuffer value) {
        EEP_SOGLIA_MIS_OFF_02 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    /**
     * The second-group readers reverse the indices in the same way, keeping them matched with
     * their String setters.
     */
    public void setEEP_SOGLIA_ON_10(ByteBuffer value) {
        EEP_SOGLIA_ON_10 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_ON_11(ByteBuffer value) {
        EEP_SOGLIA_ON_11 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_ON_12(ByteBuffer value) {
        EEP_SOGLIA_ON_12 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_OFF_10(ByteBuffer value) {
        EEP_SOGLIA_OFF_10 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_OFF_11(ByteBuffer value) {
        EEP_SOGLIA_OFF_11 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_OFF_12(ByteBuffer value) {
        EEP_SOGLIA_OFF_12 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    /**
     * Same reversed order; if a writer's byte layout changes, its reader here must change with it.
     */
    public void setEEP_SOGLIA_MIS_ON_10(ByteBuffer value) {
        EEP_SOGLIA_MIS_ON_10 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_ON_11(ByteBuffer value) {
        EEP_SOGLIA_MIS_ON_11 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_ON_12(ByteBuffer value) {
        EEP_SOGLIA_MIS_ON_12 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_OFF_10(ByteBuffer value) {
        EEP_SOGLIA_MIS_OFF_10 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_OFF_11(ByteBuffer value) {
        EEP_SOGLIA_MIS_OFF_11 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    public void setEEP_SOGLIA_MIS_OFF_12(ByteBuffer value) {
        EEP_SOGLIA_MIS_OFF_12 = Conversion.u4BytesToInt(value.get(3), value.get(2), value.get(1), value.get(0));
    }

    /**
     * Copies the raw signed byte with no conversion or bound, so 0xFF reads back as -1 and the
     * getter prints -1.
     */
    public void setEEP_LEL_VOL_FIXING(ByteBuffer value) {
        EEP_LEL_VOL_FIXING = value.get(0);
    }
}
