/*
 * Decodes one flow status record from a ByteBuffer into int fields and returns each field as a
 * decimal string for display. setParameters is the only method that fills every field. It reads
 * fixed absolute offsets 0 to 17 and passes each two-byte value to Conversion with the
 * higher-offset byte as high, so two-byte fields are laid out low byte first. The getters only
 * format the last stored values, which are 0 before anything is set.
 */
package com.seltetra._411101protheoonev2.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class  Flow{

  

  
   private int FLUSSO_HIGH_THRESHOLD;
   private int FLUSSO_LOW_THRESHOLD;
   private int idxFlusso;
   private int level;
   private int ADvalue;
   private int MaxADvalue;
   private int MinADvalue;
   private int MAX_EXCEED_TIMES;
   private int MIN_EXCEED_TIMES;
   private int Array_FLUSSO;
   private int AVGADvalue ;

   public String getArray_FLUSSO(){return Integer.toString(this.Array_FLUSSO );} 
   public String getAVGADvalue(){return Integer.toString(this.AVGADvalue );} 
   public String getFLUSSO_HIGH_THRESHOLD(){return Integer.toString(this.FLUSSO_HIGH_THRESHOLD );} 
   public String getFLUSSO_LOW_THRESHOLD(){return Integer.toString(this.FLUSSO_LOW_THRESHOLD );} 
   public String getIdxFlusso(){return Integer.toString(this.idxFlusso );} 
   public String getLevel(){return Integer.toString(this.level );} 
   public String getADvalue(){return Integer.toString(this.ADvalue );} 
   public String getMaxADvaluel(){return Integer.toString(this.MaxADvalue );} 
   public String getMinADvalue(){return Integer.toString(this.MinADvalue );} 
   public String getMAX_EXCEED_TIMES(){return Integer.toString(this.MAX_EXCEED_TIMES );} 
   public String getMIN_EXCEED_TIMES(){return Integer.toString(this.MIN_EXCEED_TIMES );} 
     
  
  /**
   * Single-byte fields go through uByteToInt and two-byte fields through u2BytesToInt with the
   * high byte first in the argument list; setParameters supplies the bytes from the record.
   */
  public void setArray_FLUSSO(byte low) {
     this.Array_FLUSSO = Conversion.uByteToInt(low) ;
   }
  public void setAVGADvalue(byte high,byte low) {
     this.AVGADvalue =  Conversion.u2BytesToInt(high,low) ;
   }
   
  public void setFLUSSO_HIGH_THRESHOLD(byte high,byte low){
    this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high,low); 
  }
  public void setFLUSSO_LOW_THRESHOLD(byte high,byte low){
    this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high,low); 
  }
  public void setIdxFlusso(byte high,byte low) {  this.idxFlusso = Conversion.u2BytesToInt(high,low) ;}
  public void setLevel(byte low)                                { this.level = Conversion.uByteToInt(low) ;}
  public void setADvalue(byte high,byte low)               { this.ADvalue = Conversion.u2BytesToInt(high,low) ;}
  public void setMaxADvalue(byte high,byte low)            { this.MaxADvalue = Conversion.u2BytesToInt(high,low) ;}
  public void setMinADvalue(byte high,byte low)            { this.MinADvalue = Conversion.u2BytesToInt(high,low) ;}
  public void setMAX_EXCEED_TIMES(byte low)                { this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low) ;}
  public void setMIN_EXCEED_TIMES(byte low)                { this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low) ;}

  
  /**
   * Offsets: 0-1 high threshold, 2-3 low threshold, 4-5 index, 6 level, 7-8 AD value, 9-10
   * maximum, 11-12 minimum, 13 and 14 the two exceed counts, 15 array value, 16-17 average.
   * Absolute get(int) leaves the buffer's position unchanged.
   */
  public void setParameters(ByteBuffer data){
    // A buffer shorter than 18 bytes throws IndexOutOfBoundsException at the first missing offset,
    // and a null buffer throws NullPointerException; either is printed and swallowed, so fields
    // set before the failure hold new values while later ones keep the previous record's.
    try{
      this.setFLUSSO_HIGH_THRESHOLD(data.get(1),data.get(0));
      this.setFLUSSO_LOW_THRESHOLD(data.get(3),data.get(2));
    
      this.setIdxFlusso(data.get(5),data.get(4));
    
      this.setLevel(data.get(6));
    
      this.setADvalue(data.get(8),data.get(7));
    
      this.setMaxADvalue(data.get(10),data.get(9));
      
      this.setMinADvalue(data.get(12),data.get(11));
    
      this.setMAX_EXCEED_TIMES(data.get(13));
    
      this.setMIN_EXCEED_TIMES(data.get(14));
    
      this.setArray_FLUSSO(data.get(15));
    
      this.setAVGADvalue(data.get(17),data.get(16));
    }catch (Exception e){e.printStackTrace();}
  }
  

}
