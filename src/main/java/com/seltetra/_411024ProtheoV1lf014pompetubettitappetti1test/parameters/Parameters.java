/*
 * Holds an instrument's settings as int and String fields and converts each one in both
 * directions. The String-taking setters parse text from the user, check it against a range and
 * return a ByteBuffer with the bytes to write; most of them also store the value. The
 * ByteBuffer-taking setters decode bytes read back from the device into the same fields, and the
 * getters (all but two of which return text) show the result. Multi-byte numbers are laid out most
 * significant byte first, and every field keeps its last decoded or parsed value until the next
 * set.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters{
    
    /**
     * Returns the raw int, unlike most getters here, which return text; getEEP_PUMPNUMBERString
     * gives the text form.
     */
    public int getEEP_PUMPNUMBER() {
        return EEP_PUMPNUMBER;
    }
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
    /**
     * Day, month and year come from the separate fields filled by setEEP_CALIB_DATE(ByteBuffer),
     * not from EEP_CALIB_DATE. The year is already the full four-digit value, not the stored
     * offset.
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
     * Returns null until one of the setEEP_LOCALITA overloads has run, because the field has no
     * initial value.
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
      * Integer.decode accepts decimal, 0x or # hex and leading-zero octal, and throws
      * NumberFormatException on other text. In that case the field is left unchanged and no buffer
      * is returned. Values outside 0..1000000 become 0.
      */
     public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_SERIAL_NUMBER = Integer.decode(value);
        if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
            EEP_SERIAL_NUMBER = 0;
        }
        // Absolute puts write the low 16 bits, high byte first, without moving the buffer
        // position. For example, 300 (0x012C) gives 0x01, 0x2C, and values above 65535 keep only
        // those low 16 bits.
        data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
        data.put(1, (byte) EEP_SERIAL_NUMBER);
        return data;
    }
     /**
      * Encodes day, month and a two-digit year offset in bytes 0..2 of a 4-byte buffer, leaving
      * byte 3 zero. It works on local variables, so the day, month and year fields read by the
      * getters do not change. Integer.parseInt accepts decimal only.
      */
     public ByteBuffer setEEP_CALIB_DATE(String Valued ,String Valuem, String Valuey) {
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
         // Stores the year as an offset from 2000, so 2024 becomes 24; years before 2000 or after
         // 2100 are written as 0.
         int year = Integer.parseInt(Valuey)- 2000   ;
        if (year < 0 || year > 100) {
            year = 0;
        }
        data.put(2, (byte) year);
        return data;
    }
     
     public ByteBuffer setEEP_NOISETFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        // Noise filter values outside 0..5 fall back to 0, then use the same two-byte layout as
        // the other 16-bit fields.
        EEP_NOISETFILTRO = Integer.decode(value);
        if (EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5) {
            EEP_NOISETFILTRO = 0;
        }
        data.put(0, (byte) (EEP_NOISETFILTRO >>> 8));
        data.put(1, (byte) EEP_NOISETFILTRO);
        return data;
    }
     
     /**
      * An out-of-range count falls back to 64 rather than 0, so whatever is stored always fits the
      * single byte.
      */
     public ByteBuffer setEEP_PUMPNUMBER(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_PUMPNUMBER = Integer.decode(value);
        if (EEP_PUMPNUMBER < 0 || EEP_PUMPNUMBER> 64) {
            EEP_PUMPNUMBER = 64;
        }
        data.put(0, (byte) EEP_PUMPNUMBER);
        return data;
    }
     
     /**
      * Like the pump number, an out-of-range length falls back to 64, but the value is still
      * written as two bytes.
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
          
     public ByteBuffer setEEP_DELTAFILTRO(String value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        // The delta filter accepts 0..25; anything else, including negative input, becomes 0.
        EEP_DELTAFILTRO = Integer.decode(value);
        if (EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25) {
            EEP_DELTAFILTRO = 0;
        }
        data.put(0, (byte) (EEP_DELTAFILTRO >>> 8));
        data.put(1, (byte) EEP_DELTAFILTRO);
        return data;
    }
     
     /**
      * The water and flow limits share the same 0..1000000 check and the same two-byte encoding;
      * only the low 16 bits reach the buffer.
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
      * There is no range check, so the cast keeps only the low 8 bits; for example, 300 is written
      * as 44.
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
     
      /**
       * Uses the same check and 16-bit encoding as the limits above.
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
      * The relative put leaves the buffer position at the end of the copied bytes, whereas the
      * numeric setters leave it at 0. If Conversion.stringToByteArray returns more than 40 bytes,
      * put throws BufferOverflowException.
      */
     public ByteBuffer setEEP_LOCALITA(String value) {
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_LOCALITA = value;
        data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
        return data;
    }
     /**
      * Uses the same 40-byte layout and position behaviour as setEEP_LOCALITA.
      */
     public ByteBuffer setEEP_OPERATORE(String value) {
        ByteBuffer data = ByteBuffer.allocate(40);
        EEP_OPERATORE = value;
        data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
        return data;
    }
      /**
       * Only the low byte of the checked value goes into the one-byte buffer.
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
       * A 32-byte version of the string encoding; the field keeps the string exactly as given.
       */
      public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
        ByteBuffer data = ByteBuffer.allocate(32);
        EEP_BLUETOOTH_CODE = value;
        data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
        return data;
    }
      /**
       * Decodes the code from the first 32 bytes. The count includes every byte above 31 wherever
       * it sits, and bytes 128..255 read as negative signed values, so they are not counted.
       * value.array() needs an accessible backing array and returns the whole array, ignoring
       * position and arrayOffset.
       */
      public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
        int lenght = 0;  
    for (int i = 0; i < 32; i++) {
       if(value.get(i) > 31) lenght++; // count printable characters
    }
        EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
    }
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
       * There is no range check, so the cast sends only the low byte.
       */
      public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_GPS_LOGADDRESS = Integer.decode(value);
        data.put(0, (byte) EEP_GPS_LOGADDRESS);
        return data;
    }
      
      @Override
      public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
        // Written as four bytes, most significant first: 70000 (0x00011170) becomes 0x00, 0x01,
        // 0x11, 0x70.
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
       * Uses the same four-byte layout and 0..1000000 range as the log page.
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
       * Values up to 1000000 pass the check, but only their low 8 bits are written.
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
     * Reads bytes 0 and 1 by absolute index, so the buffer's position is ignored. The decoded
     * value is not range-checked here, unlike in the String setter.
     */
    public void setEEP_SERIAL_NUMBER(ByteBuffer value) {               
        EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
    }
    
    
    
    /**
     * ByteBuffer.get returns a signed byte, so stored values 128..255 arrive negative and the
     * checks reset day and month to 0.
     */
    public void setEEP_CALIB_DATE( ByteBuffer startAddressd) {
       
         day = startAddressd.get(0);
        if (day < 0 || day > 31) {
            day = 0;
        }
        month= startAddressd.get(1);
        if (month < 0 || month > 31) {
           month = 0;
        }
        // The stored offset is added back to 2000, so 24 gives 2024. Anything outside 2000..2100,
        // including a negative byte, becomes 2010 rather than 0.
        year = startAddressd.get(2)+2000;
        if (year < 2000 || year > 2100) {
          year = 2010;
        }
        
    }
    
    /**
     * The byte is passed through Conversion.uByteToInt, rather than assigned as the signed value
     * get returns the way the date decoder does.
     */
    public void setEEP_VIS(ByteBuffer value) {
        EEP_VIS = Conversion.uByteToInt(value.get(0));
           
        }
       public void setEEP_ABSREL(ByteBuffer value) {
        EEP_ABSREL = Conversion.uByteToInt(value.get(0));
           
        }
       
       /**
        * The decoded byte is not clamped to 64 here the way the String setter clamps it.
        */
       public void setEEP_PUMPNUMBER(ByteBuffer value) {
        EEP_PUMPNUMBER = Conversion.uByteToInt(value.get(0));
           
        }
       
       /**
        * Two-byte fields pass bytes 0 and 1 in the order the String setters write them, high byte
        * first.
        */
       public void setEEP_DELTAFILTRO(ByteBuffer value) {
        EEP_DELTAFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
       
        public void setEEP_LENGHTFILTRO(ByteBuffer value) {
        EEP_LENGHTFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
       
         public void setEEP_NOISETFILTRO(ByteBuffer value) {
        EEP_NOISETFILTRO= Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
        
        public void setEEP_ACQUA_MIN(ByteBuffer value) {
        EEP_ACQUA_MIN= Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
        
        public void setEEP_ACQUA_MAX(ByteBuffer value) {
        EEP_ACQUA_MAX= Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
        
        public void setEEP_FLOW_MIN(ByteBuffer value) {
        EEP_FLOW_MIN= Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
        
        public void setEEP_FLOW_MAX(ByteBuffer value) {
        EEP_FLOW_MAX= Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
        
         public void setEEP_LANGUAGE(ByteBuffer value) {
        EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
           
        }
         public void setEEP_buz_mod(ByteBuffer value) {
        EEP_buz_mod = Conversion.uByteToInt(value.get(0));
           
        }
         public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
        EEP_EN_LIGHT_OFF= Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
         
          public void setEEP_REVERSE_LCD(ByteBuffer value) {
        EEP_REVERSE_LCD= Conversion.u2BytesToInt(value.get(0), value.get(1));
           
        }
          
           /**
            * Uses the same printable-byte count as the Bluetooth code, over 40 bytes. A buffer
            * with fewer than 40 bytes makes get throw IndexOutOfBoundsException.
            */
           public void setEEP_LOCALITA(ByteBuffer value) {
        int lenght = 0;  
    for (int i = 0; i < 40; i++) {
       if(value.get(i) > 31) lenght++; // count printable characters
    }
        EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
        
    }
            
         /**
          * Decodes the operator name in the same way setEEP_LOCALITA decodes the location.
          */
         public void setEEP_OPERATORE(ByteBuffer value) {
        int lenght = 0;  
    for (int i = 0; i < 40; i++) {
       if(value.get(i) > 31) lenght++; // count printable characters
    }
        EEP_OPERATORE= Conversion.asciiBytesToString(value.array(), lenght);
    }
          
          public void setEEP_BLUETOOTH(ByteBuffer value) {
       EEP_BLUETOOTH= Conversion.uByteToInt(value.get(0));
    }
          
          public void setEEP_GPS(ByteBuffer value) {
       EEP_GPS= Conversion.uByteToInt(value.get(0));
    }
          
          public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
       EEP_GPS_LOGADDRESS= Conversion.uByteToInt(value.get(0));
    }
          
                    @Override
          public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
       // Passes bytes 0..3 in the order setEEP_GPS_LOGPAGE(String) writes them, most significant
       // first.
       EEP_GPS_LOGPAGE= Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
    }
          
          /**
           * Decodes in the same way as the log page, with four bytes taken in index order.
           */
          public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
       EEP_GPS_RAPP_ID= Conversion.u4BytesToInt(value.get(0),value.get(1),value.get(2),value.get(3));
    }
    private int  EEP_SERIAL_NUMBER;
    private int EEP_CALIB_DATE;
    /**
     * Filled only by setEEP_CALIB_DATE(ByteBuffer); year holds the full year, not the offset.
     */
    private int day,month,year;
    
    private int EEP_ACQUA_MIN; //2
    private int EEP_ACQUA_MAX; //2
    private int EEP_FLOW_MIN; //2
    private int EEP_FLOW_MAX; //2
    private int EEP_LANGUAGE; //1
        
    private int EEP_EN_LIGHT_OFF; //2
    private int EEP_REVERSE_LCD;//2
         
    private String EEP_LOCALITA; //40
        
    private String EEP_OPERATORE;//40
        
    private int EEP_BLUETOOTH;//1
        
    private String EEP_BLUETOOTH_CODE; //32
        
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
}
