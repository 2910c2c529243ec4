package com.seltetra._411101protheoonev2.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2Parameters implements IParameters {

    // Numero seriale
    private int EEP_SERIAL_NUMBER;
    // Data Calibrazione, Giorno, Mese, Anno
    private int EEP_CALIB_DATE;
    private int day;
    private int month;
    private int year;
    // valore minimo del flusso
    private int EEP_FLOW_MIN;
    // valore massimo del flusso
    private int EEP_FLOW_MAX;
    // Linguaggio
    private int EEP_LANGUAGE;
    // ritardo spegnimento luminosita
    private int EEP_EN_LIGHT_OFF;
    //	LCD invertito
    private int EEP_REVERSE_LCD;
    // Località
    private String EEP_LOCALITA; // String 40
    //	operatore
    private String EEP_OPERATORE; // String 40
    //	attiva bluetooth
    private int EEP_BLUETOOTH;
    //	bluetooth code
    private String EEP_BLUETOOTH_CODE; // String 32
    //	attiva GPS
    private int EEP_GPS;
    //	GPS Address
    private int EEP_GPS_LOGADDRESS;
    //	GPS bulk size
    private int EEP_GPS_LOGPAGE;
    //	GPS last id
    private int EEP_GPS_RAPP_ID;
    private int EEP_GPS_INIT_START;

    // attiva la visualizzazione delle curve
    private int EEP_VIS;
    // visualizzazione rimanente
    private int EEP_ABSREL;
    // modalità bazzer
    private int EEP_buz_mod;

    /**
     * @return the EEP_GPS_INIT_START
     */
    public String getEEP_GPS_INIT_START() {
        return Long.toString(EEP_GPS_INIT_START);
    }

    /**
     * @return the EEP_buz_mod
     */
    public String getEEP_buz_mod() {
        return Long.toString(EEP_buz_mod);
    }

    /**
     * @return the EEP_SERIAL_NUMBER
     */
    public String getEEP_SERIAL_NUMBER() {
        return Long.toString(EEP_SERIAL_NUMBER);
    }

    /**
     * @return the EEP_CALIB_DATE
     */
    public String getEEP_CALIB_DATE() {
        return Long.toString(EEP_CALIB_DATE);
    }

    /**
     * @return the day of the EEP_CALIB_DATE
     */
    public String getEEP_CALIB_DATE_DAY() {
        return Long.toString(day);
    }

    /**
     * @return the month of the EEP_CALIB_DATE
     */
    public String getEEP_CALIB_DATE_MONTH() {
        return Long.toString(month);
    }

    /**
     * @return the year of the EEP_CALIB_DATE
     */
    public String getEEP_CALIB_DATE_YEAR() {
        return Long.toString(year);
    }

    /**
     * @return the EEP_FLOW_MIN
     */
    public String getEEP_FLOW_MIN() {
        return Long.toString(EEP_FLOW_MIN);
    }

    /**
     * @return the EEP_FLOW_MAX
     */
    public String getEEP_FLOW_MAX() {
        return Long.toString(EEP_FLOW_MAX);
    }

    /**
     * @return the EEP_LANGUAGE
     */
    public String getEEP_LANGUAGE() {
        return Long.toString(EEP_LANGUAGE);
    }

    /**
     * @return the EEP_EN_LIGHT_OFF
     */
    public String getEEP_EN_LIGHT_OFF() {
        return Long.toString(EEP_EN_LIGHT_OFF);
    }

    /**
     * @return the EEP_REVERSE_LCD
     */
    public String getEEP_REVERSE_LCD() {
        return Long.toString(EEP_REVERSE_LCD);
    }

    /**
     * @return the EEP_LOCALITA
     */
    public String getEEP_LOCALITA() {
        return EEP_LOCALITA;
    }

    /**
     * @return the EEP_OPERATORE
     */
    public String getEEP_OPERATORE() {
        return EEP_OPERATORE;
    }

    /**
     * @return the EEP_BLUETOOTH
     */
    public String getEEP_BLUETOOTH() {
        return Long.toString(EEP_BLUETOOTH);
    }

    /**
     * @return the EEP_BLUETOOTH_CODE
     */
    public String getEEP_BLUETOOTH_CODE() {
        return EEP_BLUETOOTH_CODE;
    }

    /**
     * @return the EEP_GPS
     */
    public String getEEP_GPS() {
        return Long.toString(EEP_GPS);
    }

    /**
     * @return the EEP_GPS_LOGADDRESS
     */
    public String getEEP_GPS_LOGADDRESS() {
        return Long.toString(EEP_GPS_LOGADDRESS);
    }

    /**
     * @return the EEP_GPS_LOGPAGE
     */
    @Override
    public String getEEP_GPS_LOGPAGE() {
        return Long.toString(EEP_GPS_LOGPAGE);
    }

    /**
     * @return the EEP_GPS_RAPP_ID
     */
    public String getEEP_GPS_RAPP_ID() {
        return Long.toString(EEP_GPS_RAPP_ID);
    }

    /**
     * @return the EEP_VIS
     */
    public String getEEP_VIS() {
        return Long.toString(EEP_VIS);
    }

    /**
     * @return the EEP_ABSREL
     */
    public String getEEP_ABSREL() {
        return Long.toString(EEP_ABSREL);
    }

    /**
     * @param value EEP_SERIAL_NUMBER
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        // Encodes the value as two bytes, big-endian, so only the low 16 bits reach the buffer. A
        // value such as 70000 passes the 1000000 range check but is sent as 70000 & 0xFFFF = 4464.
        ByteBuffer data = ByteBuffer.allocate(2); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_SERIAL_NUMBER = Integer.decode(value);
        // Out-of-range input is replaced by 0 rather than rejected. A string that Integer.decode
        // cannot parse throws NumberFormatException before this check runs.
        if ((EEP_SERIAL_NUMBER < 0) || (EEP_SERIAL_NUMBER > 1000000)) {
            EEP_SERIAL_NUMBER = 0;
        }
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) EEP_SERIAL_NUMBER);
        return data;
    }

    /**
     * @param Valued giorno di EEP_CALIB_DATE
     * @param Valuem mese di EEP_CALIB_DATE
     * @param Valuey anno di EEP_CALIB_DATE
     */
    public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) {
        // The buffer is four bytes long, but only indices 0 to 2 (day, month, year offset) are
        // written, so byte 3 stays zero. The fields day, month and year are not updated here,
        // because the locals shadow them.
        ByteBuffer data = ByteBuffer.allocate(4); // dimensione allocazione del pacchetto dati da inviare alla scheda
        int day = Integer.parseInt(Valued);
        if ((day < 0) || (day > 31)) {
            day = 0;
        }
        data.put(0, (byte) day);

        int month = Integer.parseInt(Valuem);
        // Month is bounded by 31, the same bound as day, so any value from 0 to 31 is accepted.
        if ((month < 0) || (month > 31)) {
            month = 0;
        }
        data.put(1, (byte) month);

        // The year is stored as an offset from 2000, for example 2024 becomes 24. Years outside
        // 2000 to 2100 become offset 0.
        int year = Integer.parseInt(Valuey) - 2000;
        if ((year < 0) || (year > 100)) {
            year = 0;
        }
        data.put(2, (byte) year);
        return data;
    }

    /**
     * @param value EEP_FLOW_MIN
     */
    public ByteBuffer setEEP_FLOW_MIN(String value) {
        ByteBuffer data = ByteBuffer.allocate(2); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_FLOW_MIN = Integer.decode(value);
        if ((EEP_FLOW_MIN < 0) || (EEP_FLOW_MIN > 1000000)) {
            EEP_FLOW_MIN = 0;
        }
        data.put(0, (byte) (EEP_FLOW_MIN >>> 8));
        data.put(1, (byte) EEP_FLOW_MIN);
        return data;
    }

    /**
     * @param value EEP_FLOW_MAX
     */
    public ByteBuffer setEEP_FLOW_MAX(String value) {
        ByteBuffer data = ByteBuffer.allocate(2); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_FLOW_MAX = Integer.decode(value);
        if ((EEP_FLOW_MAX < 0) || (EEP_FLOW_MAX > 1000000)) {
            EEP_FLOW_MAX = 0;
        }
        data.put(0, (byte) (EEP_FLOW_MAX >>> 8));
        data.put(1, (byte) EEP_FLOW_MAX);
        return data;
    }

    public ByteBuffer setEEP_buz_mod(String value) {
        // Single-byte field with no range check, so only the low 8 bits are sent. For example, 300
        // is sent as 44.
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_buz_mod = Integer.decode(value);
        data.put(0, (byte) EEP_buz_mod);
        return data;
    }

    public ByteBuffer setEEP_LANGUAGE(String value) {
        // As with the buzzer mode, there is no range check and the value is truncated to its low
        // byte.
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_LANGUAGE = Integer.decode(value);
        data.put(0, (byte) EEP_LANGUAGE);
        return data;
    }

    /**
     * @param value EEP_EN_LIGHT_OFF
     */
    public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
        ByteBuffer data = ByteBuffer.allocate(2); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_EN_LIGHT_OFF = Integer.decode(value);
        if ((EEP_EN_LIGHT_OFF < 0) || (EEP_EN_LIGHT_OFF > 1000000)) {
            EEP_EN_LIGHT_OFF = 0;
        }
        data.put(0, (byte) (EEP_EN_LIGHT_OFF >>> 8));
        data.put(1, (byte) EEP_EN_LIGHT_OFF);
        return data;
    }

    /**
     * @param value EEP_REVERSE_LCD
     */
    public ByteBuffer setEEP_REVERSE_LCD(String value) {
        ByteBuffer data = ByteBuffer.allocate(2); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_REVERSE_LCD = Integer.decode(value);
        if ((EEP_REVERSE_LCD < 0) || (EEP_REVERSE_LCD > 1000000)) {
            EEP_REVERSE_LCD = 0;
        }
        data.put(0, (byte) (EEP_REVERSE_LCD >>> 8));
        data.put(1, (byte) EEP_REVERSE_LCD);
        return data;
    }

    /**
     * @param value EEP_LOCALITA
     */
    public ByteBuffer setEEP_LOCALITA(String value) {
        ByteBuffer data = ByteBuffer.allocate(40); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_LOCALITA = value;
        // The string is written as a fixed 40-byte field, matching the buffer size. This relies on
        // Conversion.stringToByteArray returning at most 40 bytes, otherwise put overflows the
        // buffer.
        data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
        return data;
    }

    /**
     * @param value EEP_OPERATORE
     */
    public ByteBuffer setEEP_OPERATORE(String value) {
        ByteBuffer data = ByteBuffer.allocate(40); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_OPERATORE = value;
        data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
        return data;
    }

    /**
     * @param value EEP_BLUETOOTH
     */
    public ByteBuffer setEEP_BLUETOOTH(String value) {
        // The check allows up to 1000000, but only the low byte is sent. The stored field keeps
        // the full value, so the getter and the device can disagree.
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_BLUETOOTH = Integer.decode(value);
        if ((EEP_BLUETOOTH < 0) || (EEP_BLUETOOTH > 1000000)) {
            EEP_BLUETOOTH = 0;
        }
        data.put(0, (byte) EEP_BLUETOOTH);
        return data;
    }

    /**
     * @param value EEP_BLUETOOTH_CODE
     */
    public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        // The Bluetooth code occupies a fixed 32-byte field.
        ByteBuffer data = ByteBuffer.allocate(32); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }

    /**
     * The length is the number of bytes above 0x1F among the first 32. Control bytes are not
     * counted, but they are not skipped either. If a control byte sits between printable ones, the
     * count falls short and the printable tail is cut off, because the conversion takes that many
     * bytes from the start of the array. Bytes 0x80 and above are negative as Java bytes, so they
     * are not counted either.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 32; i++) {
            if (value.get(i) > 0x1F) {
                lenght++;
            }
        }
        // value.array() requires a heap buffer with an accessible backing array whose data begins
        // at array index 0.
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }

    /**
     * @param value EEP_GPS
     */
    public ByteBuffer setEEP_GPS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_GPS = Integer.decode(value);
        if ((EEP_GPS < 0) || (EEP_GPS > 1000000)) {
            EEP_GPS = 0;
        }
        data.put(0, (byte) EEP_GPS);
        return data;
    }

    /**
     * @param value EEP_GPS_LOGADDRESS
     */
    public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
        // One byte only, with no range check.
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_GPS_LOGADDRESS = Integer.decode(value);
        data.put(0, (byte) EEP_GPS_LOGADDRESS);
        return data;
    }

    /**
     * @param value EEP_GPS_LOGPAGE
     */
    @Override
    public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
        // Four bytes, big-endian, most significant byte first. For example, 1000000 = 0x000F4240
        // is sent as 00 0F 42 40.
        ByteBuffer data = ByteBuffer.allocate(4); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_GPS_LOGPAGE = Integer.decode(value);
        if ((EEP_GPS_LOGPAGE < 0) || (EEP_GPS_LOGPAGE > 1000000)) {
            EEP_GPS_LOGPAGE = 0;
        }
        data.put(0, (byte) (EEP_GPS_LOGPAGE >>> 24));
        data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16));
        data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8));
        data.put(3, (byte) EEP_GPS_LOGPAGE);
        return data;
    }

    /**
     * @param value EEP_GPS_RAPP_ID
     */
    public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
        ByteBuffer data = ByteBuffer.allocate(4); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_GPS_RAPP_ID = Integer.decode(value);
        if ((EEP_GPS_RAPP_ID < 0) || (EEP_GPS_RAPP_ID > 1000000)) {
            EEP_GPS_RAPP_ID = 0;
        }
        data.put(0, (byte) (EEP_GPS_RAPP_ID >>> 24));
        data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16));
        data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8));
        data.put(3, (byte) EEP_GPS_RAPP_ID);
        return data;
    }

    /**
     * @param value EEP_GPS_INIT_START
     */
    public ByteBuffer setEEP_GPS_INIT_START(String value) {
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_GPS_INIT_START = Integer.decode(value);
        data.put(0, (byte) EEP_GPS_INIT_START);
        return data;
    }

    /**
     * @param value EEP_VIS
     */
    public ByteBuffer setEEP_VIS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_VIS = Integer.decode(value);
        if ((EEP_VIS < 0) || (EEP_VIS > 1000000)) {
            EEP_VIS = 0;
        }
        data.put(0, (byte) EEP_VIS);
        return data;
    }

    /**
     * @param value EEP_ABSREL
     */
    public ByteBuffer setEEP_ABSREL(String value) {
        ByteBuffer data = ByteBuffer.allocate(1); // dimensione allocazione del pacchetto dati da inviare alla scheda
        EEP_ABSREL = Integer.decode(value);
        if ((EEP_ABSREL < 0) || (EEP_ABSREL > 1000000)) {
            EEP_ABSREL = 0;
        }
        data.put(0, (byte) EEP_ABSREL);
        return data;
    }

    /**
     * Reads two unsigned bytes, big-endian, mirroring the two-byte string setter.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }

    /**
     * Decoding updates only the day, month and year fields, never EEP_CALIB_DATE, so
     * getEEP_CALIB_DATE keeps its earlier value. The bytes are read as signed, so a byte above 127
     * is negative and resets that part to 0.
     */
    public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
        day = (int) startAddressd.get(0);
        if ((day < 0) || (day > 31)) {
            day = 0;
        }
        month = startAddressd.get(1);
        if ((month < 0) || (month > 31)) {
            month = 0;
        }
        year = startAddressd.get(2);
        // The stored offset is turned back into a full year. A year outside 2000 to 2100 falls
        // back to 2010, not 0, unlike the string setter.
        year += 2000;
        if ((year < 2000) || (year > 2100)) {
            year = 2010;
        }
    }

    public void setEEP_VIS(ByteBuffer value) {
        // Single-byte fields are read as unsigned, giving 0 to 255.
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

    public void setEEP_LOCALITA(ByteBuffer value) {
        // Same length rule as the Bluetooth code, but over a 40-byte field.
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 0x1F) {
                lenght++;
            }
        }
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }

    public void setEEP_OPERATORE(ByteBuffer value) {
        int lenght = 0;
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 0x1F) {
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
        // Reads four bytes, big-endian. The result is held in an int, so how values of 2^31 and
        // above come out depends on Conversion.u4BytesToInt.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }

}
