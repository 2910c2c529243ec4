/*
 * Holds an instrument's configuration values and converts each one between a string form for
 * display and the byte layout used when writing it to or reading it from the device. Each
 * String-argument setter parses its input, replaces an out-of-range value with a fallback, stores
 * the result and returns a newly allocated buffer of fixed width. Multi-byte values in that buffer
 * are written high byte first. Each ByteBuffer-argument overload does the reverse, decoding bytes
 * read back into the same field. The getters report whatever value the most recent setter of
 * either kind stored.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters{

    private int EEP_SERIAL_NUMBER;            //2 byte serial number
    private int EEP_CALIB_DATE;
    /**
     * formato calib date: 3 bytes, 1 byte x giorno, 1 byte x mese, 1 byte x anno
     */
    private int day;
    private int month;
    /**
     * Holds the full year (for example 2024), while the byte form keeps only the year minus 2000.
     */
    private int year;
    private int EEP_ACQUA_MIN;            //ingresso minimo canale acquisizione segnale
    private int EEP_ACQUA_MAX;            //ingresso maximo canale acquisizione segnale
    private int EEP_FLOW_MIN;            //IMPOSTAZIONE MINIMO FLUSSO, IN LITRI/SEC.
    private int EEP_FLOW_MAX;            //IMPOSTAZIONE MAX FLUSSO PER GRAFICO
    private int EEP_LANGUAGE;
    private int EEP_EN_LIGHT_OFF;      // non usato (2B)
    private int EEP_REVERSE_LCD;      // non usato (2B)
    private String EEP_LOCALITA;          // NON USATO (40B) *
    private String EEP_OPERATORE;         // NON USATO (40B) *
    private int EEP_BLUETOOTH;
    /**
     * Text of up to 32 bytes in byte form, filled either from a string or from bytes read back.
     */
    private String EEP_BLUETOOTH_CODE;

    private int EEP_GPS;
    private int EEP_GPS_LOGADDRESS;
    private int EEP_GPS_LOGPAGE;
    private int EEP_GPS_RAPP_ID;
    private int EEP_VIS;
    private int EEP_ABSREL;
    private int EEP_buz_mod;


    /**
     * The String setters keep delta within 0–25, length within 0–64 and noise within 0–5; the
     * ByteBuffer overloads store what they read without checking.
     */
    private int EEP_DELTAFILTRO;
    private int EEP_LENGHTFILTRO;
    private int EEP_NOISETFILTRO;
    

    public Parameters() {
    }

    /**
     * Numeric getters widen the int to long and print it in decimal, so a value set from "0x1F" is
     * reported as "31".
     */
    public String getEEP_DELTAFILTRO() {
        return Long.toString(EEP_DELTAFILTRO) ;
    }

    public String getEEP_LENGHTFILTRO() {
        return Long.toString(EEP_LENGHTFILTRO) ;
    }

    public String getEEP_NOISETFILTRO() {
        return Long.toString(EEP_NOISETFILTRO) ;
    }

    public String getEEP_buz_mod() {
        return Long.toString(EEP_buz_mod) ;
    }

    public String getEEP_SERIAL_NUMBER() {
        return Long.toString(EEP_SERIAL_NUMBER) ;
    }
    public String getEEP_CALIB_DATE() {
        return Long.toString(EEP_CALIB_DATE );
    }
    public String getEEP_CALIB_DATE_DAY() {
        return Long.toString(day) ;
    }
    public String getEEP_CALIB_DATE_MONTH() {
        return Long.toString(month) ;
    }
    public String getEEP_CALIB_DATE_YEAR() {
        return Long.toString(year) ;
    }
    public String getEEP_ACQUA_MIN() {
        return Long.toString(EEP_ACQUA_MIN) ;
    }
    public String getEEP_ACQUA_MAX() {
        return Long.toString(EEP_ACQUA_MAX) ;
    }
    public String getEEP_FLOW_MIN() {
        return Long.toString(EEP_FLOW_MIN) ;
    }
    public String getEEP_FLOW_MAX() {
        return Long.toString(EEP_FLOW_MAX) ;
    }
    public String getEEP_LANGUAGE() {
        return Long.toString(EEP_LANGUAGE) ;
    }
    public String getEEP_EN_LIGHT_OFF() {
        return Long.toString(EEP_EN_LIGHT_OFF) ;
    }
    public String getEEP_REVERSE_LCD() {
        return Long.toString(EEP_REVERSE_LCD) ;
    }
    /**
     * String getters return the stored reference as it is, which is null until one of its setters
     * has run.
     */
    public String getEEP_LOCALITA() {
        return EEP_LOCALITA ;
    }
    public String getEEP_OPERATORE() {
        return EEP_OPERATORE ;
    }
    public String getEEP_BLUETOOTH() {
        return Long.toString(EEP_BLUETOOTH) ;
    }
    public String getEEP_BLUETOOTH_CODE() {
        return EEP_BLUETOOTH_CODE ;
    }
    public String getEEP_GPS() {
        return Long.toString(EEP_GPS) ;
    }
    public String getEEP_GPS_LOGADDRESS() {
        return Long.toString(EEP_GPS_LOGADDRESS) ;
    }
    @Override
    public String getEEP_GPS_LOGPAGE() {
        return Long.toString(EEP_GPS_LOGPAGE) ;
    }
    public String getEEP_GPS_RAPP_ID() {
        return Long.toString(EEP_GPS_RAPP_ID) ;
    }
    public String getEEP_VIS() {
        return Long.toString(EEP_VIS) ;
    }
    public String getEEP_ABSREL() {
        return Long.toString(EEP_ABSREL) ;
    }
    
    /**
     * Returns a two-byte buffer that the ByteBuffer overload below decodes back into this field.
     */
    public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        // Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so "010" gives 8;
        // non-numeric text throws NumberFormatException before any field changes.
        EEP_SERIAL_NUMBER = Integer.decode(value);
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }
        // High byte first: 1234 (0x04D2) becomes bytes 0x04 then 0xD2.
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) EEP_SERIAL_NUMBER);
        return data;
    }
    
    /**
     * Returns 4 bytes but fills only the first three (day, month, year minus 2000), so byte 3
     * stays zero. The day, month and year fields are updated too. An input year of 2024 is
     * stored as 24.
     */
    public ByteBuffer setEEP_CALIB_DATE(String day,String month,String year) {
        ByteBuffer data = ByteBuffer.allocate(4);
        // parseInt reads only decimal, so "08" gives 8 here, unlike Integer.decode in the other
        // setters.
        int day_= Integer.parseInt(day);
        if (day_ < 0 || day_ > 31) {
            day_ = 0;
        }
        data.put(0, (byte) day_);
        int month_= Integer.parseInt(month);
        if (month_ < 0 || month_ > 31) {
            month_ = 0;
        }
        data.put(1, (byte) month_);
        // A year of 2124 gives 124, which is out of range, so byte 2 becomes 0 and the stored year
        // becomes 2000.
        int year_= Integer.parseInt(year) - 2000;
        if (year_ < 0 || year_ > 100) {
            year_ = 0;
        }
        data.put(2, (byte) year_);
        this.day = day_;
        this.month = month_;
        this.year = year_ + 2000;
        return data;
    }
    /**
     * Any value outside 0–5 falls back to 0.
     */
    public ByteBuffer setEEP_NOISETFILTRO(String noisetfiltro) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_NOISETFILTRO = Integer.decode(noisetfiltro);
        if (EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5) {
            EEP_NOISETFILTRO = 0;
        }
        data.put(0, (byte) (EEP_NOISETFILTRO >>> 8));
        data.put(1, (byte) EEP_NOISETFILTRO);
        return data;
    }
    public ByteBuffer setEEP_LENGHTFILTRO(String lenghtfiltro) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_LENGHTFILTRO = Integer.decode(lenghtfiltro);
        // Unlike the other filters, an out-of-range value falls back to 64 rather than 0, so "100"
        // yields bytes 0x00 0x40.
        if (EEP_LENGHTFILTRO < 0 || EEP_LENGHTFILTRO > 64) {
            EEP_LENGHTFILTRO = 64;
        }
        data.put(0, (byte) (EEP_LENGHTFILTRO >>> 8));
        data.put(1, (byte) EEP_LENGHTFILTRO);
        return data;
    }
    public ByteBuffer setEEP_DELTAFILTRO(String deltafiltro) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_DELTAFILTRO = Integer.decode(deltafiltro);
        // Any value outside 0–25 falls back to 0.
        if (EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25) {
            EEP_DELTAFILTRO = 0;
        }
        data.put(0, (byte) (EEP_DELTAFILTRO >>> 8));
        data.put(1, (byte) EEP_DELTAFILTRO);
        return data;
    }
    /**
     * Uses the same two-byte, high-first layout as the serial number. Negative input and input
     * above 1000000 are replaced by 0.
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
         * There is no range check, and only the low 8 bits reach the one-byte buffer, so 300 is
         * written as 0x2C.
         */
        public ByteBuffer setEEP_buz_mod(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_buz_mod = Integer.decode(value);

        data.put(0, (byte) EEP_buz_mod);
        return data;
    }
    
    /**
     * Like buz_mod, this stores the decoded value without a range check and writes its low 8 bits.
     */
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
     * The relative put advances the buffer's position by the array length, whereas the numeric
     * setters use absolute puts that leave position at 0.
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
     * Counts, across all 32 positions, the bytes above 31 and takes that many bytes from the start
     * of the backing array. For "ABC" followed by zeros, that gives 3 bytes.
     */
    public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int lenght = 0;

        //determino la lunghezza della stringa, ossia quanti valori >31
        for (int i = 0; i < 32; i++) {
            // Java bytes are signed, so values from 128 up read as negative and are not counted.
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        // conversione
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }
    
            /**
             * Writes a single byte, so of the accepted range 0–1000000 only the low 8 bits reach
             * the buffer.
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
    
                public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS_LOGADDRESS = Integer.decode(value);
        data.put(0, (byte) EEP_GPS_LOGADDRESS);
        return data;
    }
    @Override
    public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
        // Four bytes, high first: 70000 (0x00011170) becomes 0x00 0x01 0x11 0x70.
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
     * The ByteBuffer overloads use absolute gets at index 0 onward, so the buffer's position does
     * not matter. Byte 0 is passed as the high byte, matching the String setters' layout.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }
    public void setEEP_CALIB_DATE(ByteBuffer value) {
        // get returns a signed byte, so stored values from 128 up come back negative and are reset
        // to 0.
        day = value.get(0);
        if (day < 0 || day > 31) {
            day = 0;
        }
        month = value.get(1);
        if (month < 0 || month > 31) {
            month = 0;
        }
        // Byte 24 gives 2024. A negative byte such as -1 gives 1999, which is outside 2000–2100,
        // so the fallback 2010 is used.
        year = value.get(2)+2000;
        if (year < 2000 || year > 2100) {
            year = 2010;
        }
        
 
    }
    /**
     * The one-byte fields are read only from index 0, through Conversion.uByteToInt.
     */
    public void setEEP_VIS(ByteBuffer value) {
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
    /**
     * Uses the same length rule as the Bluetooth code, but over 40 positions: every byte above 31
     * counts, including bytes that come after a control byte.
     */
    public void setEEP_LOCALITA(ByteBuffer value) {
        int lenght = 0;

        //determino la lunghezza della stringa, ossia quanti valori >31
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        // conversione
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
    }
    /**
     * Decodes exactly as setEEP_LOCALITA does, scanning 40 bytes.
     */
    public void setEEP_OPERATORE(ByteBuffer value) {
        int lenght = 0;

        //determino la lunghezza della stringa, ossia quanti valori >31
        for (int i = 0; i < 40; i++) {
            if (value.get(i) > 31) {
                lenght++;
            }
        }
        // conversione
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
        // Reads the four bytes in the same high-first order that setEEP_GPS_LOGPAGE(String) writes
        // them.
        EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }
    /**
     * Decodes the four-byte layout written by setEEP_GPS_RAPP_ID(String).
     */
    public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
        EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
    }
 
}
