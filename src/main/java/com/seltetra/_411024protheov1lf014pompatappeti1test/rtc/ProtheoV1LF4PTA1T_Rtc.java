/*
 * Holds a clock reading as six integer fields and converts it between text and an 8-byte buffer.
 * setDate(String...) parses the text, stores each field and writes day, month, year, hour, minute
 * and second at offsets 0 to 5. setDate(ByteBuffer) reads the same six offsets back through the
 * byte setters. The getters return decimal strings, and the year is shown offset by 2000.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_Rtc {
	
    
    int giorno;
    int mese;
    int anno;
    int ora;
    int minuti;
    int secondi;

		/**
		 * Adds 2000 to the stored value, so a stored 24 reads back as "2024".
		 */
		public String getAnno() {
			return Integer.toString(this.anno+2000);
  		  }

		public String getMese() {
			return Integer.toString(this.mese);
  		  }
		
		public String getGiorno() {
			return Integer.toString(this.giorno);
  		  }
		
		public String getOra() {
			return Integer.toString(this.ora);
  		  }
		
		public String getMinuti() {
			return Integer.toString(this.minuti);
  		  }
		
		public String getSecondi() {
			return Integer.toString(this.secondi);

  		  }
		
		/**
		 * Each byte setter goes through Conversion.uByteToInt rather than a plain widening cast,
		 * under which a byte such as 0xC8 would become -56.
		 */
		public void setAnno(byte BYTE){
			this.anno = Conversion.uByteToInt(BYTE);
		
		}

		public void setMese(byte BYTE){
			this.mese = Conversion.uByteToInt(BYTE);
		}
		
		public void setGiorno(byte BYTE){
			this.giorno = Conversion.uByteToInt(BYTE);
		}
		
		public void setOra(byte BYTE){
			this.ora = Conversion.uByteToInt(BYTE);

		}
		
		public void setMinuti(byte BYTE){
			this.minuti = Conversion.uByteToInt(BYTE);
		}
		
		public void setSecondi(byte BYTE){
			this.secondi = Conversion.uByteToInt(BYTE);
		}
		
	    
		
		/**
		 * Parses each string as a decimal number, so "08" reads as 8; a non-numeric string throws
		 * NumberFormatException before the buffer is returned.
		 */
		public ByteBuffer setDate(String giorno, String mese, String anno, String ora,
							      String minuti,String secondi) {
		    	
	    	// Every write is an absolute put(index, value), so the position stays 0 and the caller
	    	// gets all 8 bytes readable from the start.
	    	ByteBuffer data = ByteBuffer.allocate(8);
	    	
			this.giorno   = Integer.parseInt(giorno);
			// Each parsed value is stored first and then cast to byte, which keeps only its low 8
			// bits: day 15 is written as 0x0F.
			data.put(0,(byte)this.giorno);
			
			this.mese  = Integer.parseInt(mese);
			data.put(1,(byte)this.mese);
			
			this.anno = Integer.parseInt(anno);
			data.put(2, (byte)this.anno);
			
			this.ora = Integer.parseInt(ora);
			data.put(3, (byte)this.ora);
			 
			this.minuti   = Integer.parseInt(minuti);
			data.put(4, (byte)this.minuti);
			
			this.secondi  = Integer.parseInt(secondi);		
			data.put(5, (byte)this.secondi);
			
			// Offsets 6 and 7 always get the fixed values 2 and 0, whatever the input.
			data.put(6, (byte)2);
			data.put(7, (byte)0);
			
	        return data;
	    }
		

		
	   public void setDate(ByteBuffer data) {
		   		
		   		
		   		// The reads use absolute offsets, so the buffer's position is ignored. A buffer
		   		// shorter than 6 bytes throws IndexOutOfBoundsException, which is printed, and the
		   		// fields before the missing offset keep their new values.
		   		try{
		   			
		   			setGiorno(data.get(0));
		   			setMese(data.get(1));
		   			setAnno(data.get(2));
		   			setOra(data.get(3));
		   			setMinuti(data.get(4));
		   			setSecondi(data.get(5));
	   			   		
		   		}catch(Exception e){
		   			e.printStackTrace();
		   		}
	    }
		  
}
