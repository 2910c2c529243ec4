/*
 * Holds one decoded snapshot of flow and pump readings cut from a raw byte block. setParameters
 * reads fixed absolute offsets from a ByteBuffer. It hands each single byte, or pair of bytes, to
 * a setter that converts it through Conversion into an int field. The getters return those ints as
 * decimal text for display. A field stays 0 until setParameters first reaches its offset.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow
{

		/**
		 * Only the setters below write these fields, so each holds the value converted from its
		 * offset at the last read that got that far.
		 */
		private int Array_FLUSSO;
		private int AVGADvalue;
		private int FLUSSO_HIGH_THRESHOLD;
		private int FLUSSO_LOW_THRESHOLD;
		private int idxFlusso;
		private int level;
		private int pompaErrore;
		private int pompaPresente;
		private int pompaPumpManuallyStopped;
		private int pompaStatoOnOff;
		private int ADvalue;
		private int MaxADvalue;
		private int MinADvalue;
		private int MAX_EXCEED_TIMES;
		private int MIN_EXCEED_TIMES;		
		
		/**
		 * Getters return decimal strings rather than ints, so callers can put them straight into
		 * text fields.
		 */
		public String getArray_FLUSSO()
		{
			return Integer.toString(Array_FLUSSO);
		}
		
		public String getAVGADvalue()
		{
			return Integer.toString(AVGADvalue);
		}

		public String getFLUSSO_HIGH_THRESHOLD()
		{
			return Integer.toString(FLUSSO_HIGH_THRESHOLD);
		}	
		
		public String getFLUSSO_LOW_THRESHOLD()
		{
			return Integer.toString(FLUSSO_LOW_THRESHOLD);
		}	
		
		public String getIdxFlusso()
		{
			return Integer.toString(idxFlusso);
		}
		
		public String getLevel()
		{
			return Integer.toString(level);
		}	
		
		public String getPompaErrore()
		{
			return Integer.toString(pompaErrore);
		}
		
		public String getPompaPresente()
		{
			return Integer.toString(pompaPresente);
		}	
		
		public String getPompaPumpManuallyStopped()
		{
			return Integer.toString(pompaPumpManuallyStopped);
		}	
		
		public String getPompaStatoOnOff()
		{
			return Integer.toString(pompaStatoOnOff);
		}
		
		public String getADvalue()
		{
			return Integer.toString(ADvalue);
		}	
		
		public String getMaxADvaluel()
		{
			return Integer.toString(MaxADvalue);
		}	
		
		public String getMinADvalue()
		{
			return Integer.toString(MinADvalue);
		}	
				
		public String getMAX_EXCEED_TIMES()
		{
			return Integer.toString(MAX_EXCEED_TIMES);
		}	
		
		public String getMIN_EXCEED_TIMES()
		{
			return Integer.toString(MIN_EXCEED_TIMES);
		}	
		

		public void setArray_FLUSSO(byte bl)
		{
			this.Array_FLUSSO = Conversion.uByteToInt(bl);
		}
		
		/**
		 * Two-byte setters take the high byte first, and setParameters passes the higher buffer
		 * index as bh.
		 */
		public void setAVGADvalue(byte bh, byte bl)
		{
			this.AVGADvalue = Conversion.u2BytesToInt(bh, bl);
		}

		public void setFLUSSO_HIGH_THRESHOLD(byte bh, byte bl)
		{
			this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(bh, bl);
		}	
		
		public void setFLUSSO_LOW_THRESHOLD(byte bh, byte bl)
		{
			this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(bh, bl);
		}	
		
		public void setIdxFlusso(byte bh, byte bl)
		{
			this.idxFlusso = Conversion.u2BytesToInt(bh, bl);
		}
		
		public void setLevel(byte bl)
		{
			this.level = Conversion.uByteToInt(bl);
		}	
		
		public void setPompaErrore(byte bl)
		{
			this.pompaErrore = Conversion.uByteToInt(bl);
		}
		
		public void setPompaPresente(byte bl)
		{
			this.pompaPresente = Conversion.uByteToInt(bl);
		}	
		
		public void setPompaPumpManuallyStopped(byte bl)
		{
			this.pompaPumpManuallyStopped = Conversion.uByteToInt(bl);
		}	
		
		public void setPompaStatoOnOff(byte bl)
		{
			this.pompaStatoOnOff = Conversion.uByteToInt(bl);
		}
		
		public void setADvalue(byte bh, byte bl)
		{
			this.ADvalue = Conversion.u2BytesToInt(bh, bl);
		}			
		
		public void setMaxADvalue(byte bh, byte bl)
		{
			this.MaxADvalue = Conversion.u2BytesToInt(bh, bl);
		}
		
		public void setMinADvalue(byte bh, byte bl)
		{
			this.MinADvalue = Conversion.u2BytesToInt(bh, bl);
		}				
		
		public void setMAX_EXCEED_TIMES(byte bl)
		{
			this.MAX_EXCEED_TIMES =  Conversion.uByteToInt(bl);
		}	
		
		public void setMIN_EXCEED_TIMES(byte bl)
		{
			this.MIN_EXCEED_TIMES =  Conversion.uByteToInt(bl);
		}	
				
		// Two-byte values are stored low byte first
		public void setParameters(ByteBuffer bb)
		{
			// Absolute get(index) calls leave the buffer position unchanged, so the same buffer
			// can be decoded again without rewinding.
			try
			{ 
				setFLUSSO_HIGH_THRESHOLD(bb.get(1),bb.get(0));
				setFLUSSO_LOW_THRESHOLD(bb.get(3),bb.get(2));
				setIdxFlusso(bb.get(5),bb.get(4));
				setLevel(bb.get(6));
				setADvalue(bb.get(8), bb.get(7));
				setMaxADvalue(bb.get(10), bb.get(9));
				setMinADvalue(bb.get(12), bb.get(11));
				setMAX_EXCEED_TIMES(bb.get(13));
				setMIN_EXCEED_TIMES(bb.get(14));	
				setArray_FLUSSO(bb.get(15));	
				setAVGADvalue(bb.get(17),bb.get(16));
				// Offsets jump from 17 to 146 here, and bytes 18 to 145 are not decoded into any
				// field.
				setPompaStatoOnOff(bb.get(146));
				setPompaErrore(bb.get(147));
				setPompaPresente(bb.get(148));
				setPompaPumpManuallyStopped(bb.get(149));
			}
			catch(Exception e1)
			{
	            // An index at or past the buffer's limit throws, and the catch leaves every later
	            // field at its old value. For example, with a 100-byte buffer the fields from
	            // offsets 0 to 17 update, while the four pump fields keep their previous values.
	            e1.printStackTrace();
			}
		}
}
