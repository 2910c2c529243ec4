/*
 * Mirrors a device's EEPROM settings in memory and converts each one between user-entered text and
 * the raw bytes exchanged with the device. For each setting, a String overload parses the text,
 * keeps the value in a field and builds a fresh buffer holding the bytes to send. A ByteBuffer
 * overload takes bytes read back, starting at index 0, and rebuilds the field, which the getter
 * then formats for display. Integers travel big-endian in one, two or four bytes, floats travel
 * with their four bytes reversed, and the fab date and operator code have layouts of their own.
 * The overloads share only the fields, so neither has to be called before the other.
 */
package com.seltetra._411097irsensor.parameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds device EEPROM parameters. Each String setter parses with Integer.decode (the fab date with
 * Integer.parseInt), stores the full int, and returns the bytes to write. Each ByteBuffer setter
 * decodes bytes read back from the device. Getters return decimal text. Calling Long.toString on
 * an int field gives the same text as Integer.toString.
 */
public class Parameters {

    
    /**
     * The serial number uses two bytes, high first; day, month and year hold the decoded fab date
     * and are assigned only in setEEP_BOARD_FAB_DATE(ByteBuffer).
     */
    int EEP_BOARD_SN, EEP_BOARD_FAB_DATE ,day,month,year;
    /**
     * Operator code, four bytes on the device; null until one of its setters has run.
     */
    String EEP_BOARD_FAB_OP;
    /**
     * The five ADC setpoints travel as two bytes, high byte first; phase and trigger edge travel
     * as a single byte.
     */
    int EEP_ADC_TC_setpoint, EEP_ADC_I_setpoint,EEP_ADC_SWT_setpoint,
            EEP_ADC_RF_setpoint,EEP_ADC_TRG_setpoint,
            EEP_phase_setpoint,EEP_trigger_edge;
    /**
     * Sent and read as a single byte.
     */
    int EEP_debug_on;
    /**
     * center, error_delta and numAVG are single bytes; the min and max absolute temperature errors
     * use two bytes.
     */
    int EEP_center,EEP_error_delta, 
            EEP_numAVG, EEP_min_abs_temp_err,EEP_max_abs_temp_err;
    /**
     * All single bytes except instr_num, which uses two.
     */
    int EEP_span_point,EEP_center_offset, EEP_signalPoint, EEP_noisePoint,
            EEP_offsetPoint,EEP_instr_num;
    /**
     * tempcenter is one byte, calib_temperatura and tempSlope_2ND two, calib_DC_power four, each
     * with the high byte first.
     */
    int EEP_tempcenter,EEP_calib_temperatura, 
            EEP_tempSlope_2ND,EEP_calib_DC_power;
    /**
     * Both are single bytes.
     */
    int EEP_num_roll_avg, EEP_isForProtheo;
    
    int EEP_wich_hardware;
    /**
     * Each of these uses two bytes, like the setpoints of the same name without the suffix.
     */
    int EEP_ADC_I_setpoint_Ijmp, EEP_ADC_SWT_setpoint_Ijmp,
            EEP_ADC_TRG_setpoint_Ijmp;
    
    /**
     * The product code is one byte, the address two.
     */
    int EEP_PRODUCT_CODE,EEP_PRODUCT_ADDRESS;
    
    /**
     * Two bytes, high byte first.
     */
    int EEP_tempSlope_ABS;
    
    /**
     * Both are carried as four raw float bytes in reversed order; see their setter pairs.
     */
    float EEP_T_IN_GRADI, EEP_LASER_B_FACTOR;
    
    
    
    
    /**
     * Float.toString gives only as many digits as are needed to tell the float apart, so 1.0f
     * shows as "1.0", and large values switch to E notation such as "1.0E7".
     */
    public String getEEP_B_FACTOR() {
        return Float.toString(EEP_LASER_B_FACTOR);
    }
    
   
    
    public String getEEP_T_IN_GRADI() {
        return Float.toString(EEP_T_IN_GRADI);
    }
    
    public String getEEP_PRODUCT_CODE() {
        return Integer.toString(EEP_PRODUCT_CODE);
    }
    public String getEEP_PRODUCT_ADDRESS() {
        return Integer.toString(EEP_PRODUCT_ADDRESS);
    }
    
    
    
    public String getEEP_wich_hardware() {
        return Integer.toString(EEP_wich_hardware);
    }
    public String getEEP_num_roll_avg() {
        return Integer.toString(EEP_num_roll_avg);
    }
    public String getEEP_isForProtheo() {
        return Integer.toString(EEP_isForProtheo);
    }
    
    
    public String getEEP_ADC_TRG_setpoint_Ijmp() {
        return Integer.toString(EEP_ADC_TRG_setpoint_Ijmp);
    }
    public String getEEP_ADC_SWT_setpoint_Ijmp() {
        return Long.toString(EEP_ADC_SWT_setpoint_Ijmp);
    }
    public String getEEP_ADC_I_setpoint_Ijmp() {
        return Integer.toString(EEP_ADC_I_setpoint_Ijmp);
    }
    
    
    
    public String getEEP_BOARD_SN() {
        return Integer.toString(EEP_BOARD_SN);
    }
    public String getEEP_BOARD_FAB_DATE() {
        return Integer.toString(EEP_BOARD_FAB_DATE);
    }
    
    /**
     * The day as decoded by setEEP_BOARD_FAB_DATE(ByteBuffer); "0" before any read.
     */
    public String getEEP_BOARD_FAB_DATE_d() {
        return Integer.toString(day);
    }
    public String getEEP_BOARD_FAB_DATE_m() {
        return Long.toString(month);
    }
    /**
     * The full year after the 2000 offset is added back, such as "2023"; "0" before any read,
     * because the 2010 fallback applies only inside the reader.
     */
    public String getEEP_BOARD_FAB_DATE_y() {
        return Long.toString(year);
    }
    
    
    /**
     * Returns the field as stored, which is null before either setter has run.
     */
    public String getEEP_BOARD_FAB_OP() {
        return EEP_BOARD_FAB_OP;
    }
    
    public String getEEP_ADC_TC_setpoint() {
        return Long.toString(EEP_ADC_TC_setpoint);
    }
    public String getEEP_ADC_I_setpoint() {
        return Long.toString(EEP_ADC_I_setpoint);
    }
    public String getEEP_ADC_SWT_setpoint() {
        return Long.toString(EEP_ADC_SWT_setpoint);
    }
    public String getEEP_ADC_RF_setpoint() {
        return Long.toString(EEP_ADC_RF_setpoint);
    }
    public String getEEP_ADC_TRG_setpoint() {
        return Long.toString(EEP_ADC_TRG_setpoint);
    }
    public String getEEP_phase_setpoint() {
        return Long.toString(EEP_phase_setpoint);
    }
    public String getEEP_trigger_edge() {
        return Long.toString(EEP_trigger_edge);
    }
    
    
    public String getEEP_debug_on() {
        return Long.toString(EEP_debug_on);
    }
    
    
    public String getEEP_center() {
        return Long.toString(EEP_center);
    }
    public String getEEP_error_delta() {
        return Long.toString(EEP_error_delta);
    }
    public String getEEP_numAVG() {
        return Long.toString(EEP_numAVG);
    }
    public String getEEP_min_abs_temp_err() {
        return Long.toString(EEP_min_abs_temp_err);
    }
    public String getEEP_max_abs_temp_err() {
        return Long.toString(EEP_max_abs_temp_err);
    }
    
    
    
    public String getEEP_span_point() {
        return Long.toString(EEP_span_point);
    }
    public String getEEP_center_offset() {
        return Long.toString(EEP_center_offset);
    }  
    public String getEEP_signalPoint() {
        return Long.toString(EEP_signalPoint);
    }  
    public String getEEP_noisePoint() {
        return Long.toString(EEP_noisePoint);
    }  
    public String getEEP_offsetPoint() {
        return Integer.toString(EEP_offsetPoint);
    }  
    
    public String getEEP_tempcenter() {
        return Integer.toString(EEP_tempcenter);
    }
    public String getEEP_calib_temperatura() {
        return Integer.toString(EEP_calib_temperatura);
    }
    public String getEEP_tempSlope_2ND() {
        return Integer.toString(EEP_tempSlope_2ND);
    }
    public String getEEP_calib_DC_power() {
        return Integer.toString(EEP_calib_DC_power);
    }
    
    
    
    public String getEEP_instr_num() {
        return Integer.toString(EEP_instr_num);
    }
    
   
    public String getEEP_tempSlope_ABS() {
        return Integer.toString(EEP_tempSlope_ABS);
    }

    
     
    /**
     * Two-byte big-endian form: "0x1234" decodes to 4660 and gives bytes 0x12, 0x34.
     * Integer.decode also accepts "#" for hex and reads a leading 0 as octal. Only the low 16 bits
     * are sent, so 70000 (0x11170) goes out as 0x11, 0x70 while the field keeps 70000. Bad or
     * empty text throws NumberFormatException before the field changes.
     */
    public ByteBuffer setEEP_BOARD_SN(String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_BOARD_SN =  Integer.decode(Value);
        // Absolute puts leave the position at 0, so the whole buffer is ready to read.
        data.put(0,(byte) (EEP_BOARD_SN>>>8  ) );
        data.put(1,(byte) EEP_BOARD_SN);
        
        return data;
    }

    
      /**
       * Reads indices 0 and 1 whatever the buffer's position is, in the same high-then-low order
       * that the String overload writes them.
       */
      public void setEEP_BOARD_SN(ByteBuffer Value) {
        
        EEP_BOARD_SN =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
    }

    /**
     * Packs the date into four bytes: day, month, then the year offset as a high and a low byte,
     * so "15", "6", "2023" give 15, 6, 0, 23. The locals shadow the fields of the same names, so
     * the fields keep their values. Integer.parseInt, unlike decode, reads only plain decimal.
     */
    public ByteBuffer setEEP_BOARD_FAB_DATE(String Valued, String Valuem, String Valuey) {
        ByteBuffer data = ByteBuffer.allocate(4);
        
        int day = Integer.parseInt(Valued);
        // A value out of range becomes 0 instead of throwing.
        if (day < 0 || day > 31) {
            day = 0;
        }
        data.put(0,(byte) (day));  
        
        int month = Integer.parseInt(Valuem);
        if (month < 0 || month > 31) {
            month = 0;
        }
        data.put(1,(byte) (month));  
        
        // year is stored as an offset from 2000
        int year =  Integer.parseInt(Valuey) - 2000;
        // Years before 2000 or after 2100 store offset 0; for example "1999" gives -1, which
        // becomes 0. The single | evaluates both comparisons but gives the same result as ||.
        if (year < 0  | year > 100) {
            year = 0;
        }
                        
        // After the check the offset is between 0 and 100, so the high byte is always 0 and byte 3
        // carries the whole value.
        data.put(2,(byte) (year>>>8));
        data.put(3,(byte) (year));
        
        
        return data;
    }

    
    /**
     * Rebuilds day, month and year from a buffer laid out as the String overload writes it. Java
     * bytes are signed, so a raw 0xFF reads as -1 and the range checks reset it to 0.
     */
    public void setEEP_BOARD_FAB_DATE(ByteBuffer startAddressd) {
        

        
        day = startAddressd.get(0);
        if (day < 0 || day > 31) {
            day = 0;
        }
        
        month = startAddressd.get(1);
        if (month < 0 || month > 31) {
            month = 0;
        }
        // Only byte 3 is read, which holds the whole offset for any year the String overload
        // writes; byte 2 is not used.
        year = startAddressd.get(3);
        year = 2000 + year;
        // A signed byte gives years from 1872 to 2127 here; anything outside 2000 to 2100, such as
        // byte 3 = 120 giving 2120, falls back to 2010.
        if (year < 2000  | year > 2100) {
            year = 2010;
        }

    }
    

 

    
      /**
       * Value must be backed by an accessible array, since array() throws otherwise, and the whole
       * backing array from index 0 is passed on together with the count.
       */
      public void setEEP_BOARD_FAB_OP(ByteBuffer Value) {
         // count the printable characters of the 4-byte operator code
         int lenght = 0;
         for(int i =0; i < 4 ; i++){
             // Bytes above 127 read as negative, so they are left out of the count along with
             // control codes. The count covers all four bytes, so 'A', 'B', 0, 'C' gives 3 even
             // though the 0 comes before 'C'.
             if(Value.get(i) > 31){
                 lenght++;
             }
         }
          EEP_BOARD_FAB_OP =  Conversion.asciiBytesToString(Value.array(),lenght);
          
        
    }
      
      
   /**
    * Keeps the text unchanged in the field and copies in the byte form from
    * Conversion.stringToByteArray. The relative put moves the position past the copied bytes,
    * unlike the absolute puts in the other setters, so a reader must rewind or flip first; an
    * array longer than four bytes throws BufferOverflowException.
    */
   public ByteBuffer setEEP_BOARD_FAB_OP(String Value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_BOARD_FAB_OP = Value;
        data.put(Conversion.stringToByteArray(EEP_BOARD_FAB_OP,4));  
        
        return data;
    }
    
   /**
    * Only byte 0 is read, matching the single byte that the String overload sends.
    */
   public void setEEP_PRODUCT_CODE(ByteBuffer Value){
        
        
       EEP_PRODUCT_CODE =  Conversion.uByteToInt(Value.get(0));
        
    }
    
    /**
     * One-byte form: only the low eight bits are sent, so "300" goes out as 44 (0x2C) while the
     * field keeps 300, and "-1" goes out as 0xFF.
     */
    public ByteBuffer setEEP_PRODUCT_CODE( String Value) {
         ByteBuffer data = ByteBuffer.allocate(1);
        EEP_PRODUCT_CODE = Integer.decode(Value);
        data.put(0,(byte) (EEP_PRODUCT_CODE)  );
        return data;
    }
    
    
    
    
    
    public void setEEP_PRODUCT_ADDRESS(ByteBuffer Value){
       EEP_PRODUCT_ADDRESS =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
       
     }
    
     /**
      * Same high-byte-first layout as setEEP_BOARD_SN; "258" gives 0x01, 0x02.
      */
     public ByteBuffer setEEP_PRODUCT_ADDRESS( String Value) {
         ByteBuffer data = ByteBuffer.allocate(2);
            EEP_PRODUCT_ADDRESS = Integer.decode(Value);
            data.put(0,(byte) (EEP_PRODUCT_ADDRESS>>>8  ) );
            data.put(1,(byte) EEP_PRODUCT_ADDRESS);
            return data;
    }
    
    
    
    
   
    /**
     * Reads the pair that setEEP_ADC_TC_setpoint(String) writes, with the high byte at index 0.
     */
    public void setEEP_ADC_TC_setpoint(ByteBuffer Value){
        
        
        EEP_ADC_TC_setpoint =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
    }
    
    /**
     * Negative text wraps: "-1" decodes to -1 and goes out as 0xFF, 0xFF while the field keeps -1.
     */
    public ByteBuffer setEEP_ADC_TC_setpoint( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_TC_setpoint = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_TC_setpoint>>>8  ) );
        data.put(1,(byte) EEP_ADC_TC_setpoint);
        return data;
    }
    
    
    
    public void setEEP_ADC_I_setpoint(ByteBuffer Value){
        
        EEP_ADC_I_setpoint =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
    }
    
    /**
     * Two bytes, high first; "0x3FF" (1023) gives 0x03, 0xFF.
     */
    public ByteBuffer setEEP_ADC_I_setpoint( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_I_setpoint = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_I_setpoint>>>8  ) );
        data.put(1,(byte) EEP_ADC_I_setpoint);
        return data;
    }
    
    
    
    
    public void setEEP_ADC_SWT_setpoint(ByteBuffer Value){
        
        EEP_ADC_SWT_setpoint =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
    }
    
    /**
     * Same two-byte layout; decimal "512" gives 0x02, 0x00.
     */
    public ByteBuffer setEEP_ADC_SWT_setpoint( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_SWT_setpoint = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_SWT_setpoint>>>8  ) );
        data.put(1,(byte) EEP_ADC_SWT_setpoint);
        return data;
    }
    
    
    
    
    public void setEEP_ADC_RF_setpoint(ByteBuffer Value){
        EEP_ADC_RF_setpoint =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
    }
    
    public ByteBuffer setEEP_ADC_RF_setpoint( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_RF_setpoint = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_RF_setpoint>>>8  ) );
        data.put(1,(byte) EEP_ADC_RF_setpoint);
        return data;
    }
    
      
    
    
    public void setEEP_ADC_TRG_setpoint(ByteBuffer Value){
        
        EEP_ADC_TRG_setpoint =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
    }
    
    /**
     * Hex with "#" works as well: "#100" decodes to 256 and gives 0x01, 0x00.
     */
    public ByteBuffer setEEP_ADC_TRG_setpoint( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_TRG_setpoint = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_TRG_setpoint>>>8  ) );
        data.put(1,(byte) EEP_ADC_TRG_setpoint);
        return data;
    }
    
   
    /**
     * Takes byte 0 only, because the matching String overload sends a single byte.
     */
    public void setEEP_phase_setpoint(ByteBuffer Value){
        
        EEP_phase_setpoint =  Conversion.uByteToInt(Value.get(0));
        
    }
    
    /**
     * Same one-byte truncation as setEEP_PRODUCT_CODE(String).
     */
    public ByteBuffer setEEP_phase_setpoint( String Value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_phase_setpoint = Integer.decode(Value);
        data.put(0,(byte) (EEP_phase_setpoint)  );
        return data;
    }
    
    
    
    
    
    public void setEEP_trigger_edge(ByteBuffer Value){
        
        EEP_trigger_edge =  Conversion.uByteToInt(Value.get(0));
    }
    
    /**
     * One byte; "0" and "1" go out unchanged, and larger values keep only their low eight bits.
     */
    public ByteBuffer setEEP_trigger_edge( String Value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_trigger_edge = Integer.decode(Value);
        data.put(0,(byte) (EEP_trigger_edge)  );
        return data;
    }
    
    
    
    
    
    
    public void setEEP_debug_on(ByteBuffer Value){
       
        EEP_debug_on =  Conversion.uByteToInt(Value.get(0));
    }
    
     public ByteBuffer setEEP_debug_on( String Value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_debug_on = Integer.decode(Value);
        data.put(0,(byte) (EEP_debug_on)  );
        return data;
    }
    
    
    
     public void setEEP_center(ByteBuffer Value){
         EEP_center =  Conversion.uByteToInt(Value.get(0));
    }
     
    
    
    /**
     * One byte; because of the leading 0, decode reads "010" as octal, so 8 is stored and sent
     * rather than 10.
     */
    public ByteBuffer setEEP_center( String Value) {
          ByteBuffer data = ByteBuffer.allocate(1);
         EEP_center = Integer.decode(Value);
        data.put(0,(byte) (EEP_center)  );
        return data;
    }
    
    
    
    
    
    
     public void setEEP_error_delta(ByteBuffer Value){
         
          EEP_error_delta =  Conversion.uByteToInt(Value.get(0));
         
    }
    
     public ByteBuffer setEEP_error_delta( String Value) {
          ByteBuffer data = ByteBuffer.allocate(1);
         EEP_error_delta = Integer.decode(Value);
        data.put(0,(byte) (EEP_error_delta)  );
        return data;
    }
    
    
    
    
    
    public void setEEP_numAVG(ByteBuffer Value){
           EEP_numAVG =  Conversion.uByteToInt(Value.get(0));
         
    }
     
    /**
     * One byte; "256" sends 0 while the field keeps 256.
     */
    public ByteBuffer setEEP_numAVG( String Value) {
          ByteBuffer data = ByteBuffer.allocate(1);
         EEP_numAVG = Integer.decode(Value);
        data.put(0,(byte) (EEP_numAVG)  );
        return data;
    }
    
    
    
    
     /**
      * Reads the two bytes that the String overload below writes high byte first.
      */
     public void setEEP_min_abs_temp_err(ByteBuffer Value){
         
         EEP_min_abs_temp_err =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
         
    }
     
    public ByteBuffer setEEP_min_abs_temp_err( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_min_abs_temp_err = Integer.decode(Value);
        data.put(0,(byte) (EEP_min_abs_temp_err>>>8  ) );
        data.put(1,(byte) EEP_min_abs_temp_err);
        return data;
    }
     
     
    
    
    
      public void setEEP_max_abs_temp_err(ByteBuffer Value){
         EEP_max_abs_temp_err =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
         
    }
      
      /**
       * Two bytes, high first; "1000" gives 0x03, 0xE8.
       */
      public ByteBuffer setEEP_max_abs_temp_err( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_max_abs_temp_err = Integer.decode(Value);
        data.put(0,(byte) (EEP_max_abs_temp_err>>>8  ) );
        data.put(1,(byte) EEP_max_abs_temp_err);
        return data;
    }
      
      
      
      
       public void setEEP_span_point(ByteBuffer Value){
         EEP_span_point =  Conversion.uByteToInt(Value.get(0));
    }
       
     public ByteBuffer setEEP_span_point( String Value) {
         ByteBuffer data = ByteBuffer.allocate(1);
         EEP_span_point = Integer.decode(Value);
        data.put(0,(byte) EEP_span_point  );
        return data;
    }
      
       
       
      public void setEEP_center_offset(ByteBuffer Value){
          EEP_center_offset =  Conversion.uByteToInt(Value.get(0));
    }
      
      
       /**
        * One byte, like the other point and offset settings.
        */
       public ByteBuffer setEEP_center_offset( String Value) {
         ByteBuffer data = ByteBuffer.allocate(1);
         EEP_center_offset = Integer.decode(Value);
        data.put(0,(byte) EEP_center_offset  );
        return data;
    }
      
      
       public void setEEP_tempcenter(ByteBuffer Value){
          EEP_tempcenter =  Conversion.uByteToInt(Value.get(0));
    }
      
   public ByteBuffer setEEP_tempcenter( String Value) {
         ByteBuffer data = ByteBuffer.allocate(1);
         EEP_tempcenter = Integer.decode(Value);
        data.put(0,(byte) EEP_tempcenter  );
        return data;
    }
   
   
   
    // the device stores floats with the byte order reversed
    public void setEEP_B_FACTOR(ByteBuffer Value){
          
          // Reverses the incoming order into a scratch buffer because getFloat reads big-endian by
          // default; bytes 00 00 80 3F become 3F 80 00 00, which is 1.0f.
          ByteBuffer dataTemp = ByteBuffer.allocate(4);
          dataTemp.put(3,Value.get(0));
          dataTemp.put(2,Value.get(1));
          dataTemp.put(1,Value.get(2));
          dataTemp.put(0,Value.get(3));
          EEP_LASER_B_FACTOR =  dataTemp.getFloat(0);
    }
      
   /**
    * Float.parseFloat accepts forms such as "1.5", "1e3" or a trailing "f", and it throws
    * NumberFormatException on bad text. This overload leaves EEP_LASER_B_FACTOR as it was and only
    * builds the bytes.
    */
   public ByteBuffer setEEP_B_FACTOR( String Value) {
         ByteBuffer data = ByteBuffer.allocate(4);
         
         ByteBuffer dataTemp = ByteBuffer.allocate(4);
          
         
          // putFloat writes big-endian, so 1.0f becomes 3F 80 00 00, which the next four puts turn
          // into 00 00 80 3F.
          dataTemp.putFloat(Float.parseFloat(Value));
          
          data.put(3,dataTemp.get(0));
          data.put(2,dataTemp.get(1));
          data.put(1,dataTemp.get(2));
          data.put(0,dataTemp.get(3));
          
        return data;
    }
   
   
    
    
    /**
     * Same reversed four-byte decoding as setEEP_B_FACTOR(ByteBuffer).
     */
    public void settEEP_T_IN_GRADI(ByteBuffer Value){
          
          ByteBuffer dataTemp = ByteBuffer.allocate(4);
          dataTemp.put(3,Value.get(0));
          dataTemp.put(2,Value.get(1));
          dataTemp.put(1,Value.get(2));
          dataTemp.put(0,Value.get(3));
          EEP_T_IN_GRADI =  dataTemp.getFloat(0);
    }
      
   /**
    * Same encoding as setEEP_B_FACTOR(String), and it likewise leaves EEP_T_IN_GRADI unchanged.
    */
   public ByteBuffer settEEP_T_IN_GRADI( String Value) {
         ByteBuffer data = ByteBuffer.allocate(4);
         
         ByteBuffer dataTemp = ByteBuffer.allocate(4);
          
         
          dataTemp.putFloat(Float.parseFloat(Value));
          
          data.put(3,dataTemp.get(0));
          data.put(2,dataTemp.get(1));
          data.put(1,dataTemp.get(2));
          data.put(0,dataTemp.get(3));
          
        return data;
    }
    
    
   
   public void setEEP_calib_temperatura(ByteBuffer Value){
          EEP_calib_temperatura =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
    }
   
   
   /**
    * Two bytes, high first; 2500 gives 0x09, 0xC4.
    */
   public ByteBuffer setEEP_calib_temperatura( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_calib_temperatura = Integer.decode(Value);
        data.put(0,(byte) (EEP_calib_temperatura>>>8  ) );
        data.put(1,(byte) EEP_calib_temperatura);
        return data;
    }
   
   
   
   
   public void setEEP_tempSlope_2ND(ByteBuffer Value){
          EEP_tempSlope_2ND =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
    }
   
   
   /**
    * Negative slopes go out in two's complement: "-2" gives 0xFF, 0xFE.
    */
   public ByteBuffer setEEP_tempSlope_2ND( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_tempSlope_2ND = Integer.decode(Value);
        data.put(0,(byte) (EEP_tempSlope_2ND>>>8  ) );
        data.put(1,(byte) EEP_tempSlope_2ND);
        return data;
    }
   
   
   
   /**
    * Reads all four bytes with index 0 as the most significant, matching the String overload.
    */
   public void setEEP_calib_DC_power(ByteBuffer Value){
           EEP_calib_DC_power =  Conversion.u4BytesToInt(  Value.get(0),   Value.get(1),  Value.get(2),   Value.get(3));
    }
   
   
   
    /**
     * Full 32-bit big-endian form, so no bits are lost: "100000" (0x186A0) gives 0x00, 0x01, 0x86,
     * 0xA0.
     */
    public ByteBuffer setEEP_calib_DC_power( String Value) {
        ByteBuffer data = ByteBuffer.allocate(4);
        EEP_calib_DC_power = Integer.decode(Value);
        data.put(0,(byte) (EEP_calib_DC_power>>>24  ) );
        data.put(1,(byte) (EEP_calib_DC_power>>>16) );
        data.put(2,(byte) (EEP_calib_DC_power>>>8  ) );
        data.put(3,(byte) EEP_calib_DC_power);
        return data;
    }
   
   
  
   
   public void setEEP_signalPoint(ByteBuffer Value){
          EEP_signalPoint =  Conversion.uByteToInt(Value.get(0));
    }
   
   /**
    * One byte; same truncation rule as setEEP_PRODUCT_CODE(String).
    */
   public ByteBuffer setEEP_signalPoint( String Value) {
         ByteBuffer data = ByteBuffer.allocate(1);
         EEP_signalPoint = Integer.decode(Value);
        data.put(0,(byte) EEP_signalPoint  );
        return data;
    }
   
   
   public void setEEP_noisePoint(ByteBuffer Value){
          EEP_noisePoint =  Conversion.uByteToInt(Value.get(0));
    }
    
    public ByteBuffer setEEP_noisePoint( String Value) {
         ByteBuffer data = ByteBuffer.allocate(1);
         EEP_noisePoint = Integer.decode(Value);
        data.put(0,(byte) EEP_noisePoint  );
        return data;
    }
    
    public void setEEP_offsetPoint(ByteBuffer Value){
          EEP_offsetPoint =  Conversion.uByteToInt(Value.get(0));
    }
    
    
    public ByteBuffer setEEP_offsetPoint( String Value) {
         ByteBuffer data = ByteBuffer.allocate(1);
         EEP_offsetPoint = Integer.decode(Value);
        data.put(0,(byte) EEP_offsetPoint  );
        return data;
    }
    
    
    public void setEEP_instr_num(ByteBuffer Value){
           EEP_instr_num =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
    } 
    
    /**
     * Two bytes, so instrument numbers above 65535 are sent as their low 16 bits.
     */
    public ByteBuffer setEEP_instr_num( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_instr_num = Integer.decode(Value);
        data.put(0,(byte) (EEP_instr_num>>>8  ) );
        data.put(1,(byte) EEP_instr_num);
        return data;
    }
    
    
    
    public void setEEP_ADC_I_setpoint_Ijmp(ByteBuffer Value){
        
        EEP_ADC_I_setpoint_Ijmp =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
    }
    
    /**
     * Same two-byte layout as setEEP_ADC_I_setpoint(String).
     */
    public ByteBuffer setEEP_ADC_I_setpoint_Ijmp( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_I_setpoint_Ijmp = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_I_setpoint_Ijmp>>>8  ) );
        data.put(1,(byte) EEP_ADC_I_setpoint_Ijmp);
        return data;
    }
    
    
    
    
    public void setEEP_ADC_SWT_setpoint_Ijmp(ByteBuffer Value){
        
        EEP_ADC_SWT_setpoint_Ijmp =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
    }
    
    public ByteBuffer setEEP_ADC_SWT_setpoint_Ijmp( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_SWT_setpoint_Ijmp = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_SWT_setpoint_Ijmp>>>8  ) );
        data.put(1,(byte) EEP_ADC_SWT_setpoint_Ijmp);
        return data;
    }
    
    
    
    
    public void setEEP_ADC_TRG_setpoint_Ijmp(ByteBuffer Value){
        
        EEP_ADC_TRG_setpoint_Ijmp =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
        
        
    }
    
    /**
     * Same two-byte layout as setEEP_ADC_TRG_setpoint(String).
     */
    public ByteBuffer setEEP_ADC_TRG_setpoint_Ijmp( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_ADC_TRG_setpoint_Ijmp = Integer.decode(Value);
        data.put(0,(byte) (EEP_ADC_TRG_setpoint_Ijmp>>>8  ) );
        data.put(1,(byte) EEP_ADC_TRG_setpoint_Ijmp);
        return data;
    }
    
    
    
    
    public void setEEP_isForProtheo(ByteBuffer Value){
        
        EEP_isForProtheo =  Conversion.uByteToInt(Value.get(0));
        
    }
    
    /**
     * One byte; "1" sends 0x01.
     */
    public ByteBuffer setEEP_isForProtheo( String Value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_isForProtheo = Integer.decode(Value);
        data.put(0,(byte) (EEP_isForProtheo)  );
        return data;
    }
    
    
    
    public void setEEP_num_roll_avg(ByteBuffer Value){
        
        EEP_num_roll_avg =  Conversion.uByteToInt(Value.get(0));
        
    }
    
    public ByteBuffer setEEP_num_roll_avg( String Value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_num_roll_avg = Integer.decode(Value);
        data.put(0,(byte) (EEP_num_roll_avg)  );
        return data;
    }
    
          
   
   public void setEEP_wich_hardware(ByteBuffer Value){
           EEP_wich_hardware =  Conversion.uByteToInt(Value.get(0));
    } 
    
    /**
     * One byte, same rule as the other single-byte settings.
     */
    public ByteBuffer setEEP_wich_hardware( String Value) {
        ByteBuffer data = ByteBuffer.allocate(1);
        EEP_wich_hardware = Integer.decode(Value);
        data.put(0,(byte) (EEP_wich_hardware)  );
        return data;
    }
    
    
    
   public void setEEP_tempSlope_ABS(ByteBuffer Value){
          EEP_tempSlope_ABS =  Conversion.u2BytesToInt(  Value.get(0),   Value.get(1));
    } 
    
   /**
    * Two bytes, high first; "-100" sends 0xFF, 0x9C.
    */
   public ByteBuffer setEEP_tempSlope_ABS( String Value) {
        ByteBuffer data = ByteBuffer.allocate(2);
        EEP_tempSlope_ABS = Integer.decode(Value);
        data.put(0,(byte) (EEP_tempSlope_ABS>>>8  ) );
        data.put(1,(byte) EEP_tempSlope_ABS);
        return data;
    } 
    
}
