package com.seltetra._411024protheoV1lf014pompetubetti1test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/*
 * 
ID      NAME          TYPE   NUMBIT NUMBYTE NOTE  
00      COUNTER       u_8		1						counter da 1 a 255, non resetta mai serve per vedere che che le info vengano aggiornate, aumenta e si ripete, non ferma mai

01      FW_A          u_8       1                   data di produzione, rilase del firmware 
02      FW_B          u_8       1
03      FW_C          u_8       1
04+07   SN            u_LONG    32       4    da sostituire con stringa char
08      status        u_char  8       1		bit 0 se segno allarme ( acceso/off) 

     09+0C              gasValue          u_long      4          dato principale misura misurato in ° o ppm            
0D              CENT_VALUE        u_char         1        parte decimale dela misura( la % o i 2 decimali dei gradi)
0E+11              TEMP_GAS_VAL_LOW_TEMP          u_long        4       // temperatura di alimentazione valore in ppm/° fondo scala basso < MAX_INT
12+15            TEMP_GAS_VAL_MID_TEMP          u_long        4       // temperatura di alimentazione valore in ppm/° fondo scala medio < MAX_INT
16+19            TEMP_GAS_VAL_HIGH_TEMP          u_long        4       // temperatura di alimentazione valore in ppm/° fondo scala alto  > MAX_INT
1A+1D              TEMP_GAS_VAL_LOW          u_long        4      // temperatura di alimentazione valore in ppm/° fondo scala basso < MAX_INT
1E+21              TEMP_GAS_VAL_MID          u_long        4      // temperatura di alimentazione valore in ppm/° fondo scala medio < MAX_INT
22+25            TEMP_GAS_VAL_HIGH          u_long        4      // temperatura di alimentazione valore in ppm/° fondo scala alto  > MAX_INT
26            CHANNEL_SELECTED          u_char        0-1    fondo scala
*/

public class RealTimeLaser implements IRealTime {
	int counter ;
	int FW_A ;
	int FW_B ;
	int FW_C ;
	int SN ;
	int status ;
	
	/**
	 * float because the raw gas value is stored divided by ten.
	 */
	float  primaryData ;
	int centValue ;
	int  tempGasValLOW_TEMP;
	 int  tempGasValMID_TEMP;
	 int  tempGasValHIGH_TEMP;
	 int  tempGasValLOW;
	 int  tempGasValMID;
	 int  tempGasValHIGH;
	 int  channelSelected;

	 
	 
	
	public String getCentValue() {		return Integer.toString(centValue);	}
	 public String getChannelSelected() {return Integer.toString(channelSelected);	}
	public String getTempGasValHIGH() {return Integer.toString(tempGasValHIGH);	}
	public String getTempGasValHIGH_TEMP() {return Integer.toString(tempGasValHIGH_TEMP);	}
	 public String getTempGasValLOW() {return Integer.toString(tempGasValLOW);	}
	 public String getTempGasValLOW_TEMP() {return Integer.toString(tempGasValLOW_TEMP);	}
	 public String getTempGasValMID() {return Integer.toString(tempGasValMID);	}
	 public String getTempGasValMID_TEMP() {return Integer.toString(tempGasValMID_TEMP);	}
	 public String getCounter() {return Integer.toString(counter);	}
	 public String getFW_B() {return Integer.toString(FW_B);	}
	 public String getFW_C() {return Integer.toString(FW_C);	}
	 public String getPrimaryDataString() {	return Float.toString(primaryData);	}
	 @Override
public float getPrimaryData() {
		return primaryData;
	}
	public String getSN() {return Integer.toString(SN);	}
	 public String getStatus() {return Integer.toString(status);	}
	public String getFW_A() {return Integer.toString(FW_A);	}

	public void setCounter(byte val1){counter =Conversion.uByteToInt(val1);	 }
	 public void setFW_A(byte val1){FW_A =Conversion.uByteToInt(val1);	}
	 public void setFW_B(byte val1){FW_B =Conversion.uByteToInt(val1);	}
	 public void setFW_C(byte val1){FW_C =Conversion.uByteToInt(val1);	}
	 public void setPrimaryData(byte val1,byte val2,byte val3,byte val4){
		 // The raw count is in tenths: bytes 9..12 giving 253 become 25.3.
		 int tmpValgas=Conversion.u4BytesToInt(val1,val2,val3,val4);
		 // il valore arriva in decimi
		primaryData =  (float)tmpValgas/10;
	 }
	 public void  setSN(byte val1,byte val2,byte val3,byte val4) {SN =Conversion.u4BytesToInt(val1,val2,val3,val4);	}
	 public void  setStatus(byte val1){status =Conversion.uByteToInt(val1);	}
	 public void setCentValue (byte val1){centValue=Conversion.uByteToInt(val1);	 }
	 public void setChannelSelected(byte val1){channelSelected=Conversion.uByteToInt(val1);	}
	 public void   setTempGasValHIGH(byte val1,byte val2,byte val3,byte val4) { tempGasValHIGH=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void    setTempGasValHIGH_TEMP(byte val1,byte val2,byte val3,byte val4) {tempGasValHIGH_TEMP=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void   setTempGasValLOW(byte val1,byte val2,byte val3,byte val4) {tempGasValLOW=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void   setTempGasValLOW_TEMP(byte val1,byte val2,byte val3,byte val4) {tempGasValLOW_TEMP=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void   setTempGasValMID(byte val1,byte val2,byte val3,byte val4) { tempGasValMID=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void   setTempGasValMID_TEMP(byte val1,byte val2,byte val3,byte val4) {tempGasValMID_TEMP=Conversion.u4BytesToInt(val1,val2,val3,val4);		}

	
	/**
	 * Updates only status and the gas value, so the other fields keep whatever the last full frame
	 * set.
	 */
	public void   setRealtimeGasValue(ByteBuffer data){
	try{
		
			
		setStatus(data.get(8)); 
		setPrimaryData(data.get(12),data.get(11),data.get(10),data.get(9));
		
	}catch(Exception e){
		e.printStackTrace();
	}
	}
	
	@Override
	public void  setRealtime(ByteBuffer data){
		try{
			
			
				
			setCounter(data.get(0));//  aumenta ogni volta
			
			setFW_A( data.get(1)); 
			
			setFW_B( data.get(2)); 
		
			setFW_C( data.get(3)); 
			
			// Four-byte fields are little endian on the wire; the highest index is passed first as
			// the most significant byte.
			setSN(data.get(7),data.get(6),data.get(5),data.get(4));
			
			setStatus(data.get(8)); 
						
			// Same byte order as the SN: indexes 9..12 hold the gas value, index 12 being the top
			// byte.
			setPrimaryData(data.get(12),data.get(11),data.get(10),data.get(9));

			setCentValue(data.get(13));// centesimi

			// Full-scale values run from index 14 to 37, four bytes each, in table order LOW_TEMP,
			// MID_TEMP, HIGH_TEMP, LOW, MID, HIGH.
			setTempGasValLOW_TEMP(data.get(17),data.get(16),data.get(15),data.get(14));
			setTempGasValMID_TEMP(data.get(21),data.get(20),data.get(19),data.get(18));
			setTempGasValHIGH_TEMP(data.get(25),data.get(24),data.get(23),data.get(22));
			setTempGasValLOW(data.get(29),data.get(28),data.get(27),data.get(26));
			setTempGasValMID(data.get(33),data.get(32),data.get(31),data.get(30));
			setTempGasValHIGH(data.get(37),data.get(36),data.get(35),data.get(34));

			// Index 38 is the last byte read, so a full frame must be at least 39 bytes.
			setChannelSelected(data.get(38));
		}catch(Exception e){
			// On a short buffer the fields read before the failing index are updated and the later
			// ones keep old values.
			e.printStackTrace();
		}
		}

	@Override
	public int getAbsRel() {
		// Always 0; this instrument reports no absolute/relative mode.
		return 0;
	}


	@Override
	public String getStatoOnOff() {
		// Returns null, as do the filtered and relative string getters below; callers must handle
		// null.
		return null;
	}

	@Override
	public String getFilteredDataString() {
		return null;
	}

	@Override
	public String getRelativeDataString() {
		return null;
	}
	


}
