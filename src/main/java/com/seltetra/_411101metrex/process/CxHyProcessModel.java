/*
 * Decodes one process record from a little-endian byte buffer into display strings, reading each
 * value at a fixed offset from 16 to 71 and splitting the word at offset 58 into four True/False
 * flags; getAccessibleFields hands out this class's declared fields so they can be listed by
 * reflection.
 */
package com.seltetra._411101metrex.process;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CxHyProcessModel {
	
	public String presente;
	public String idxTblTaratura;
	public String valoreGAS;
	public String priority;
	public String cntRun;
	public String active;
	public String sensorActive;
	public String sogliaAllarmeUtente;
	public String idxCycleTaratura;
	public String VALSensor;
	
	public String LowADC;
	public String HighADC;
	public String LowReal;
	public String HighReal;
	
	public String allarme_f0;
	public String direzioneAllarme_f1;
	public String allarmeAbilitato_f2;
	public String inizializzato_f3;
	public String sogliaAllarmeSistema;
	public String StartupSensor;
	public String QLEL;
	
	public Field[] getAccessibleFields(){
		return this.getClass().getDeclaredFields();
	}

	public boolean setRealtime(ByteBuffer ProcessesRealTime){
		
		
		// This changes the caller's buffer order for good; all reads below are absolute, so the
		// buffer position is left untouched.
		ProcessesRealTime.order(ByteOrder.LITTLE_ENDIAN);
		
		// Masked to 0..255, while idxTblTaratura prints the signed byte: 0xFF gives 255 here but
		// -1 there.
		presente = Integer.toString( ProcessesRealTime.get(16) & 0xff );
		
		idxTblTaratura = Byte.toString( ProcessesRealTime.get(17) );
		
		valoreGAS = Long.toString( ProcessesRealTime.getInt(18) );
		
		priority = Short.toString( ProcessesRealTime.getShort(22) );
		
		// The cast keeps the sign, so 0xFFFFFFFF prints -1, unlike the masked thresholds.
		cntRun = Long.toString( (long)ProcessesRealTime.getInt(24) );
		
		active = Short.toString( ProcessesRealTime.getShort(28) );
		
		sensorActive = Short.toString( ProcessesRealTime.getShort(30) );
		
		// The mask reads the 32 bits as unsigned, so 0xFFFFFFFF becomes 4294967295 instead of -1.
		sogliaAllarmeUtente = Long.toString( ProcessesRealTime.getInt(32) & 0xFFFF_FFFFL );
		
		idxCycleTaratura = Short.toString(ProcessesRealTime.getShort(36));
		
		VALSensor = Long.toString(ProcessesRealTime.getInt(38));
		
		LowADC = Long.toString(ProcessesRealTime.getInt(42));
		
		HighADC = Long.toString(ProcessesRealTime.getInt(46));
		
		LowReal = Float.toString(ProcessesRealTime.getFloat(50));
		
		HighReal = Float.toString(ProcessesRealTime.getFloat(54));
		
		// Only bits 0 to 3 of this word are decoded, and bytes 60 to 63 are not read.
		short condition = ProcessesRealTime.getShort(58);
		
		allarme_f0 = (condition & 0x1)!=0 ? "True" : "False";
		direzioneAllarme_f1 = (condition & 0x2)!=0 ? "True" : "False";
		allarmeAbilitato_f2 = (condition & 0x4)!=0 ? "True" : "False";
		inizializzato_f3 = (condition & 0x8)!=0 ? "True" : "False";
		
		sogliaAllarmeSistema = Long.toString( ProcessesRealTime.getInt(64) & 0xFFFF_FFFFL );
		
		StartupSensor = Short.toString(ProcessesRealTime.getShort(68));
		
		// This last read covers bytes 70 and 71, so a buffer shorter than 72 bytes throws
		// IndexOutOfBoundsException.
		QLEL = Short.toString(ProcessesRealTime.getShort(70));
		
		return false;
	}
	
}
