/*
 * Decodes a 16-byte water-level reply into integer fields and returns each as a decimal string for
 * display. setParameters reads seven 16-bit values from offsets 0 to 13, passing the higher offset
 * of each pair as the MSB argument. It then reads two single-byte counts from offsets 14 and 15.
 * Each getter only formats the last value stored by its setter.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua {
    private int ACQUA_HIGH_THRESHOLD;
    private int ACQUA_LOW_THRESHOLD;
    private int idxAcqua;
    private int level;
    private int ADvalue;
    private int MaxADvalue;
    private int MinADvalue;
    private int MAX_EXCEED_TIMES;
    private int MIN_EXCEED_TIMES;
    private int Array_ACQUA;
    private int AVGADvalue;

	
	
		public String getACQUA_HIGH_THRESHOLD() {
			return Integer.toString(this.ACQUA_HIGH_THRESHOLD);
  		  }
		
		public String getACQUA_LOW_THRESHOLD() {
			return Integer.toString(this.ACQUA_LOW_THRESHOLD);

  		  }
		
		public String getIdxAcqua() {
			return Integer.toString(this.idxAcqua);

  		  }
		
		public String getLevel() {
			return Integer.toString(this.level);

  		  }
		
		public String getADvalue() {
			return Integer.toString(this.ADvalue);

  		  }
		
		public String getMaxADvaluel() {
			return Integer.toString(this.MaxADvalue);

  		  }
		
		public String getMinADvalue() {
			return Integer.toString(this.MinADvalue);

  		  }
		
		public String getMAX_EXCEED_TIMES() {
			return Integer.toString(this.MAX_EXCEED_TIMES);

  		  }
		
		public String getMIN_EXCEED_TIMES() {
			return Integer.toString(this.MIN_EXCEED_TIMES);

  		  }
		
		public String getArray_ACQUA() {
			return Integer.toString(this.Array_ACQUA);

  		  }
		
		public String getAVGADvalue() {
			return Integer.toString(this.AVGADvalue);

  		  }
		
		
		
		
		/**
		 * The two-byte setters pass MSB and LSB to Conversion.u2BytesToInt in that order; the
		 * single-byte setters use Conversion.uByteToInt.
		 */
		public void setACQUA_HIGH_THRESHOLD(byte MSB, byte LSB){

				this.ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt( MSB, LSB);
				
			
		}

		public void setACQUA_LOW_THRESHOLD(byte MSB, byte LSB){
			    ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt( MSB, LSB);

		}
		
		public void setIdxAcqua(byte MSB, byte LSB){
				this.idxAcqua = Conversion.u2BytesToInt( MSB, LSB);

		}
		
		public void setLevel(byte MSB, byte LSB){

				this.level = Conversion.u2BytesToInt( MSB, LSB);

		}
		
		public void setADvalue(byte MSB, byte LSB){
				this.ADvalue = Conversion.u2BytesToInt( MSB, LSB);
			
		}
		
		public void setMaxADvalue(byte MSB, byte LSB){
				this.MaxADvalue = Conversion.u2BytesToInt( MSB, LSB);

		}
		
		public void setMinADvalue(byte MSB, byte LSB){
				this.MinADvalue = Conversion.u2BytesToInt( MSB, LSB);
			
		}
		
		public void setMAX_EXCEED_TIMES(byte BYTE){
				this.MAX_EXCEED_TIMES = Conversion.uByteToInt(BYTE);

		}
		
		public void setMIN_EXCEED_TIMES(byte BYTE){
				this.MIN_EXCEED_TIMES = Conversion.uByteToInt(BYTE);
			
		}
		
		public void setArray_ACQUA(byte BYTE){
				this.Array_ACQUA = Conversion.uByteToInt(BYTE);
		}
		
		public void setAVGADvalue(byte MSB, byte LSB){
				this.AVGADvalue = Conversion.u2BytesToInt( MSB, LSB);

		}
		
	    
		
		
		
	   public void setParameters(ByteBuffer data) {
		   		
		   		
		   		// A reply shorter than 16 bytes throws IndexOutOfBoundsException at the first
		   		// missing offset. The exception is printed, and the fields set before that offset
		   		// keep their new values.
		   		try{
		   			 		   			
		   			// Offset 1 is the MSB and offset 0 the LSB, so each value is stored low byte
		   			// first; every pair down to offsets 12 and 13 follows the same pattern.
		   			setACQUA_HIGH_THRESHOLD(data.get(1),data.get(0));
		   			setACQUA_LOW_THRESHOLD(data.get(3),data.get(2));
		   			setIdxAcqua(data.get(5),data.get(4));
		   			setLevel(data.get(7),data.get(6));
		   			setADvalue(data.get(9),data.get(8));
		   			setMaxADvalue(data.get(11),data.get(10));
		   			setMinADvalue(data.get(13),data.get(12));
		   			// Offsets 14 and 15 hold one byte each, so setParameters reads exactly offsets
		   			// 0 through 15.
		   			setMAX_EXCEED_TIMES(data.get(14));
		   			setMIN_EXCEED_TIMES(data.get(15));
	
	   			   		
		   		}catch(Exception e){
		   			e.printStackTrace();
		   		}
	    }
	    
		
}
