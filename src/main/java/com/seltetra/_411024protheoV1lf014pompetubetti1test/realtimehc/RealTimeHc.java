package com.seltetra._411024protheoV1lf014pompetubetti1test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/*
 * 
 * 
ID      NAME          TYPE   NUMBIT NUMBYTE NOTE  
17      COUNTER       u_8		1						counter da 1 a 255, non resetta mai serve per vedere che che le info vengano aggiornate, aumenta e si ripete, non ferma mai

18      FW_A          u_8       1                   data di produzione, rilase del firmware 
19      FW_B          u_8       1
1A      FW_C          u_8       1
1B+1E   SN            u_LONG    32       4    da sostituire con stringa char
1F      status        u_char  8       1		bit 0 se segno allarme ( acceso/off) 

20+23  gasValue     u_long    4 dato principale misura misurato in ° o ppm            
24     CENT_VALUE   u_char    1 parte decimale dela misura( la % o i 2 decimali dei gradi)
   
25+28  TEMP_GAS_VAL_LOW_TEMP   u_long 4  // temperatura di alimentazione valore in ppm/° fondo scala basso < MAX_INT
29+2C  TEMP_GAS_VAL_MID_TEMP   u_long 4  // temperatura di alimentazione valore in ppm/° fondo scala medio < MAX_INT
2D+30  TEMP_GAS_VAL_HIGH_TEMP   u_long 4  // temperatura di alimentazione valore in ppm/° fondo scala alto  > MAX_INT
31+34  TEMP_GAS_VAL_LOW   u_long  4  // temperatura di alimentazione valore in ppm/° fondo scala basso < MAX_INT
35+38  TEMP_GAS_VAL_MID   u_long  4  // temperatura di alimentazione valore in ppm/° fondo scala medio < MAX_INT
39+3C  TEMP_GAS_VAL_HIGH   u_long 4  // temperatura di alimentazione valore in ppm/° fondo scala alto  > MAX_INT
3D   CHANNEL_SELECTED       u_char     0-1 fondo scala
*/

public class RealTimeHc {
	
	int currentStatus;
	int curMenu;
	int serialNumber;
	int globalAllarmeAbilitato;
	int globalAllarme;
	int counter ;
	int FW_A ;
	int FW_B ;
	int FW_C ;
	int SN ;
	int status ;
	int primaryData ;
	int centValue ;
	int  tempGasValLOW_TEMP;
	 int  tempGasValMID_TEMP;
	 int  tempGasValHIGH_TEMP;
	 int  tempGasValLOW;
	 int  tempGasValMID;
	 int  tempGasValHIGH;
	 int  channelSelected;

	 
	 
	
	 
	 public String getCentValue() {
		return Integer.toString(centValue);	}
	 
	 public String getChannelSelected() {
		return Integer.toString(channelSelected);	}


	public String getTempGasValHIGH() {
		return Integer.toString(tempGasValHIGH);	}

	public String getTempGasValHIGH_TEMP() {
		return Integer.toString(tempGasValHIGH_TEMP);	}

	 public String getTempGasValLOW() {
		return Integer.toString(tempGasValLOW);	}

	 public String getTempGasValLOW_TEMP() {
		return Integer.toString(tempGasValLOW_TEMP);	}
	 
	 public String getTempGasValMID() {
		return Integer.toString(tempGasValMID);	}
	 
	 public String getTempGasValMID_TEMP() {
		return Integer.toString(tempGasValMID_TEMP);	}
	 
	 public String getCounter() {
		return Integer.toString(counter);	}
	 
	 public String getFW_B() {
		return Integer.toString(FW_B);	}
	 
	 public String getFW_C() {
			return Integer.toString(FW_C);	}
	 public String getPrimaryData() {
			return Integer.toString(primaryData);	}
	 public String getSN() {
			return Integer.toString(SN);	}
	 public String getStatus() {
			return Integer.toString(status);	}

	public String getFW_A() {
		return Integer.toString(FW_A);	}

	 public String getGlobalAllarmeAbilitato() {
		return Integer.toString(globalAllarmeAbilitato);	}

	public String getGlobalAllarme() {
			return Integer.toString(globalAllarme);	}
	 
	public String getCurrentStatus() {
			return Integer.toString(currentStatus);	}
	public String getCurMenu() {
		return Integer.toString(curMenu);	}
	public String getSerialNumber() {
		return Integer.toString(serialNumber);	}

	public void setGlobalAllarme(byte val){globalAllarme=Conversion.uByteToInt(val);	}
	public void setGlobalAllarmeAbilitato(byte val){globalAllarmeAbilitato=Conversion.uByteToInt(val);	}
	public void setCurrentStatus(byte val){currentStatus=Conversion.uByteToInt(val);	}
	public void setCurMenu(byte val){curMenu=Conversion.uByteToInt(val);	}
	public void setSerialNumber(byte val1,byte val2,byte val3,byte val4){serialNumber=Conversion.u4BytesToInt(val1,val2,val3,val4);	}
	public void setCounter(byte val1){counter =Conversion.uByteToInt(val1);	 }
	 public void setFW_A(byte val1){FW_A =Conversion.uByteToInt(val1);	}
	 public void setFW_B(byte val1){FW_B =Conversion.uByteToInt(val1);	}
	 public void setFW_C(byte val1){FW_C =Conversion.uByteToInt(val1);	}
	 public void setPrimaryData(byte val1,byte val2,byte val3,byte val4){primaryData =Conversion.u4BytesToInt(val1,val2,val3,val4);;	}
	 public void  setSN(byte val1,byte val2,byte val3,byte val4) {SN =Conversion.u4BytesToInt(val1,val2,val3,val4);	}
	 public void  setStatus(byte val1){status =Conversion.uByteToInt(val1);	}
	 public void setCentValue (byte val1){centValue=Conversion.uByteToInt(val1);	 }
	 public void setChannelSelected(byte val1){channelSelected=Conversion.uByteToInt(val1);	}
	 public void  setTempGasValHIGH(byte val1,byte val2,byte val3,byte val4) { tempGasValHIGH=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void   setTempGasValHIGH_TEMP(byte val1,byte val2,byte val3,byte val4) {tempGasValHIGH_TEMP=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void  setTempGasValLOW(byte val1,byte val2,byte val3,byte val4) {tempGasValLOW=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void  setTempGasValLOW_TEMP(byte val1,byte val2,byte val3,byte val4) {tempGasValLOW_TEMP=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void  setTempGasValMID(byte val1,byte val2,byte val3,byte val4) { tempGasValMID=Conversion.u4BytesToInt(val1,val2,val3,val4);		}
	 public void  setTempGasValMID_TEMP(byte val1,byte val2,byte val3,byte val4) {tempGasValMID_TEMP=Conversion.u4BytesToInt(val1,val2,val3,val4);		}

	
	/**
	 * Reads fixed absolute offsets, so the buffer's position is neither used nor moved; offsets
	 * are 23 above the table IDs (COUNTER id 0x17 = 23 is at index 23... table shows 17 hex, read
	 * at 23 decimal).
	 */
	public void   setRealtime(ByteBuffer data){
	try{
		
			// Counter wraps after 255 and never stops, so a repeated value means the frame was not
			// refreshed.
			setCounter(data.get(23));//  aumenta ogni volta
			setFW_A( data.get(24)); 
			setFW_B( data.get(25)); 
			setFW_C( data.get(26)); 
		
		// i valori a 4 byte sono little endian: il byte piu' significativo e' l'ultimo
		setSN(data.get(30),data.get(29),data.get(28),data.get(27));
		// Bit 0 of status marks the alarm state.
		setStatus(data.get(31)); 
		
		
		
		// Four-byte values are passed most significant byte first, so index 35 is the top byte:
		// bytes 32..35 = 10 00 00 00 give 16.
		setPrimaryData(data.get(35),data.get(34),data.get(33),data.get(32));

		// CENT_VALUE is the fractional part of primaryData, kept separate; it is not added to it
		// here.
		setCentValue(data.get(36));


		// The six four-byte full-scale values follow one another from index 37 to 60, each read
		// with its last byte as most significant.
		setTempGasValLOW_TEMP(data.get(40),data.get(39),data.get(38),data.get(37));
		setTempGasValMID_TEMP(data.get(44),data.get(43),data.get(42),data.get(41));
		setTempGasValHIGH_TEMP(data.get(48),data.get(47),data.get(46),data.get(45));
		setTempGasValLOW(data.get(52),data.get(51),data.get(50),data.get(49));
		setTempGasValMID(data.get(56),data.get(55),data.get(54),data.get(53));
		setTempGasValHIGH(data.get(60),data.get(59),data.get(58),data.get(57));
		
		// CHANNEL_SELECTED is expected to be 0 or 1, picking the full-scale range.
		setChannelSelected(data.get(61));
	}catch(Exception e){
		// A short buffer throws IndexOutOfBoundsException partway through, leaving fields set
		// before the failing index updated and the rest at their old values.
		e.printStackTrace();
	}
	}
	

	
	
	
	
	
	
}
