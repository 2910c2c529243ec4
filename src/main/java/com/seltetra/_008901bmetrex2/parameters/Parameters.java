/*
 * Holds the instrument's 44-byte parameter block as 22 big-endian 16-bit values, keeping both
 * decoded ints and the raw bytes. Reading a block goes through setParameters, which calls the
 * byte-pair setters to fill the int fields from the raw array. Edits go through the String
 * setters, which parse text and write the two bytes back into that same array. getParameters then
 * copies the array into a new buffer for the caller, and the getters return each field as a
 * decimal string.
 */
package com.seltetra._008901bmetrex2.parameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters {
	/**
	 * Each int mirrors one byte pair of data. Both setter forms update the int, but only the
	 * String forms write the bytes.
	 */
	private int SerialNumber;
	private int Linguamessagi;
	private int Vuote;
	private int ScalaMisura;
	private int ScalaAccensione;
	private int SogliaAzzeramentoPPM;
	private int SogliaAzzeramentoVOL;
	private int SogliaAzzeramentoLEL;
	private int SogliaPompaNormale;
	private int SogliaPompaSovralimentata;
	private int SogliaAnticasso;
	private int SogliaBatteriaCarica;
	private int SogliaBatteriaRiserva;
	private int SogliaBatteriaScarica;
	private int Anticasso;
	private int BloccoMisura9900PPM;
	private int Vuote1;
	private int Vuote2;
	private int ArrotondamentoPPM;
	private int ScaricoMisurePc;
	private int RegistrazioneMisure;
	private int SegnaleAutozero;
	
	/**
	 * The raw block is shared by both directions. Each field has a fixed offset with the high byte
	 * at the even index and the low byte at the odd one. Offsets do not follow declaration order:
	 * Vuote2 is at 30-31, SogliaAzzeramentoLEL at 38-39, Vuote1 at 40-41. After setParameters this
	 * is the caller's buffer array itself.
	 */
	byte[] data = new byte[44];
	
	/**
	 * Copies the 44 bytes one at a time into a new heap buffer, so later edits to data do not
	 * reach it. The puts leave the position at 44, so a caller reading with relative get needs
	 * flip() or rewind(), while array() sees all the bytes.
	 */
	public ByteBuffer getParameters() {
		ByteBuffer databb = ByteBuffer.allocate(44);
		for (int i=0; i<44; i++) databb.put(data[i]);
		return databb;
	}	
	
	/**
	 * The buffer must be array-backed. array() returns the backing store itself, not a copy, and
	 * ignores position, so String setters called later write straight into the caller's array.
	 */
	public void setParameters(ByteBuffer databb) {		
		data = databb.array();
		// If the array holds fewer than 44 bytes, the ArrayIndexOutOfBoundsException is caught and
		// printed. Fields read before the failing pair keep their new values and the rest keep
		// their old ones.
		try {						
		// Only the int fields change here; data already holds these bytes because it was just
		// taken from the buffer.
		setSerialNumber(data[0], data[1]);
		setLinguamessagi(data[2], data[3]);
		setVuote(data[4], data[5]);
		setScalaMisura(data[6], data[7]);
		setScalaAccensione(data[8], data[9]);
		setSogliaAzzeramentoPPM(data[10], data[11]);
		setSogliaAzzeramentoVOL(data[12], data[13]);
		setSogliaPompaNormale(data[14], data[15]);
		setSogliaPompaSovralimentata(data[16], data[17]);
		setSogliaAnticasso(data[18], data[19]);
		setSogliaBatteriaCarica(data[20], data[21]);
		setSogliaBatteriaRiserva(data[22], data[23]);
		setSogliaBatteriaScarica(data[24], data[25]);
		setAnticasso(data[26], data[27]);
		setBloccoMisura9900PPM(data[28], data[29]);
		setVuote2(data[30], data[31]);
		setArrotondamentoPPM(data[32], data[33]);
		setScaricoMisurePc(data[34], data[35]);
		setRegistrazioneMisure(data[36], data[37]);
		setSogliaAzzeramentoLEL(data[38], data[39]);
		setVuote1(data[40], data[41]);
		setSegnaleAutozero(data[42], data[43]);
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
	}
	
	/**
	 * Getters return the int field through Integer.toString, so a value entered as hex or octal
	 * text reads back in decimal, e.g. "0x1F" reads back as "31".
	 */
	public String getSerialNumber() {
		return Integer.toString(SerialNumber);
	}
	public String getLinguamessagi() {
		return Integer.toString(Linguamessagi);
	}
	public String getVuote() {
		return Integer.toString(Vuote);
	}	
	public String getScalaMisura() {
		return Integer.toString(ScalaMisura);
	}
	public String getScalaAccensione() {
		return Integer.toString(ScalaAccensione);
	}
	public String getSogliaAzzeramentoPPM() {
		return Integer.toString(SogliaAzzeramentoPPM);
	}
	public String getSogliaAzzeramentoVOL() {
		return Integer.toString(SogliaAzzeramentoVOL);
	}
	public String getSogliaAzzeramentoLEL() {
		return Integer.toString(SogliaAzzeramentoLEL);
	}
	public String getSogliaPompaNormale() {
		return Integer.toString(SogliaPompaNormale);
	}
	public String getSogliaPompaSovralimentata() {
		return Integer.toString(SogliaPompaSovralimentata);
	}
	public String getSogliaAnticasso() {
		return Integer.toString(SogliaAnticasso);
	}
	public String getSogliaBatteriaCarica() {
		return Integer.toString(SogliaBatteriaCarica);
	}
	public String getSogliaBatteriaRiserva() {
		return Integer.toString(SogliaBatteriaRiserva);
	}
	public String getSogliaBatteriaScarica() {
		return Integer.toString(SogliaBatteriaScarica);
	}
	public String getAnticasso() {
		return Integer.toString(Anticasso);
	}
	public String getBloccoMisura9900PPM() {
		return Integer.toString(BloccoMisura9900PPM);
	}
	public String getVuote1() {
		return Integer.toString(Vuote1);
	}
	public String getVuote2() {
		return Integer.toString(Vuote2);
	}
	public String getSegnaleAutozero() {
		return Integer.toString(SegnaleAutozero);
	}
	public String getArrotondamentoPPM() {
		return Integer.toString(ArrotondamentoPPM);
	}
	public String getScaricoMisurePc() {
		return Integer.toString(ScaricoMisurePc);
	}
	public String getRegistrazioneMisure() {
		return Integer.toString(RegistrazioneMisure);
	}
	/*
	 * Set method for updating the device parameters
	 * 
	 * */
	public void setSerialNumber(String Value) {
		// Integer.decode accepts decimal, 0x or # hex, and leading-0 octal. So "0x1234" gives 4660
		// and sets data[0]=0x12 and data[1]=0x34, while "010" gives 8. Bad text throws
		// NumberFormatException before data is touched, and null throws NullPointerException. Only
		// the low 16 bits are written: 70000 (0x11170) stays whole in the field but is stored as
		// 0x11 0x70, so the field and the bytes then differ. Every String setter below follows
		// this same pattern at its own offset.
		SerialNumber = Integer.decode(Value);
 		data[0] = (byte)(SerialNumber >>>   8);
 		data[1] = (byte)SerialNumber;
	}
	
	/**
	 * The byte-pair form updates only the int, via Conversion.u2BytesToInt with the high byte
	 * first, and leaves data unchanged.
	 */
	public void setSerialNumber(byte high, byte low) {
		SerialNumber = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setLinguamessagi(String lingua) {
		Linguamessagi = Integer.decode(lingua);
 		data[2] = (byte)(Linguamessagi >>>   8);
 		data[3] = (byte)Linguamessagi;
	}
	
	public void setLinguamessagi(byte high, byte low) {
		Linguamessagi = Conversion.u2BytesToInt(high, low); 					 
	}

	/**
	 * Byte-pair form for offset 4-5, called from setParameters with data[4] and data[5].
	 */
	public void setVuote(byte high, byte low) {
		Vuote = Conversion.u2BytesToInt(high, low); 					 
	}
	
	public void setScalaMisura(String misura) {
		ScalaMisura = Integer.decode(misura);
 		data[6] = (byte)(ScalaMisura >>>   8);
 		data[7] = (byte)ScalaMisura;
	}
	
	/**
	 * Writes offset 4-5, between SerialNumber/Linguamessagi and ScalaMisura at 6-7.
	 */
	public void setVuote(String misura) {
		Vuote = Integer.decode(misura);
 		data[4] = (byte)(Vuote >>>   8);
 		data[5] = (byte)Vuote;
	}	
	
	/**
	 * Vuote1 is at 40-41, after SogliaAzzeramentoLEL, and not next to Vuote2 at 30-31.
	 */
	public void setVuote1(String misura) {
		Vuote1 = Integer.decode(misura);
 		data[40] = (byte)(Vuote1 >>>   8);
 		data[41] = (byte)Vuote1;
	}	

	/**
	 * Vuote2 occupies 30-31, between BloccoMisura9900PPM and ArrotondamentoPPM.
	 */
	public void setVuote2(String misura) {
		Vuote2 = Integer.decode(misura);
 		data[30] = (byte)(Vuote2 >>>   8);
 		data[31] = (byte)Vuote2;
	}
	
	public void setScalaMisura(byte high, byte low) {
		ScalaMisura = Conversion.u2BytesToInt(high, low); 					 
	}
	
	public void setScalaAccensione(String accensione) {
		ScalaAccensione = Integer.decode(accensione);
 		data[8] = (byte)(ScalaAccensione >>>   8);
 		data[9] = (byte)ScalaAccensione;
	}
	
	public void setScalaAccensione(byte high, byte low) {
		ScalaAccensione = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setSogliaAzzeramentoPPM(String azzeramentoPPM) {
		SogliaAzzeramentoPPM = Integer.decode(azzeramentoPPM);
 		data[10] = (byte)(SogliaAzzeramentoPPM >>>   8);
 		data[11] = (byte)SogliaAzzeramentoPPM;
	}
	
	public void setSogliaAzzeramentoPPM(byte high, byte low) {
		SogliaAzzeramentoPPM = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setSogliaAzzeramentoVOL(String azzeramentoVOL) {
		SogliaAzzeramentoVOL = Integer.decode(azzeramentoVOL);
 		data[12] = (byte)(SogliaAzzeramentoVOL >>>   8);
 		data[13] = (byte)SogliaAzzeramentoVOL;
	}
	
	public void setSogliaAzzeramentoVOL(byte high, byte low) {
		SogliaAzzeramentoVOL = Conversion.u2BytesToInt(high, low); 					 
	}

	/**
	 * LEL is stored at 38-39, near the end of the block and apart from the PPM and VOL values at
	 * 10-13.
	 */
	public void setSogliaAzzeramentoLEL(String azzeramentoLEL) {
		SogliaAzzeramentoLEL = Integer.decode(azzeramentoLEL);
 		data[38] = (byte)(SogliaAzzeramentoLEL >>>   8);
 		data[39] = (byte)SogliaAzzeramentoLEL;
	}
	
	public void setSogliaAzzeramentoLEL(byte high, byte low) {
		SogliaAzzeramentoLEL = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setSogliaPompaNormale(String pompanormale) {
		SogliaPompaNormale = Integer.decode(pompanormale);
 		data[14] = (byte)(SogliaPompaNormale >>>   8);
 		data[15] = (byte)SogliaPompaNormale; 		
	}
	
	public void setSogliaPompaNormale(byte high, byte low) {
		SogliaPompaNormale = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setSogliaPompaSovralimentata(String pompasovralimentata) {
		SogliaPompaSovralimentata = Integer.decode(pompasovralimentata);
 		data[16] = (byte)(SogliaPompaSovralimentata >>>   8);
 		data[17] = (byte)SogliaPompaSovralimentata;
	}
	
	public void setSogliaPompaSovralimentata(byte high, byte low) {
		SogliaPompaSovralimentata = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setSogliaAnticasso(String Soglianticasso) {
		SogliaAnticasso = Integer.decode(Soglianticasso);
 		data[18] = (byte)(SogliaAnticasso >>>   8);
 		data[19] = (byte)SogliaAnticasso; 			
	}
	
	public void setSogliaAnticasso(byte high, byte low) {
		SogliaAnticasso = Conversion.u2BytesToInt(high, low); 					 
	}
	
	public void setSogliaBatteriaCarica(String battcarica) {
		SogliaBatteriaCarica = Integer.decode(battcarica);
 		data[20] = (byte)(SogliaBatteriaCarica >>>   8);
 		data[21] = (byte)SogliaBatteriaCarica;
	}	
	
	public void setSogliaBatteriaCarica(byte high, byte low) {
		SogliaBatteriaCarica = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setSogliaBatteriaRiserva(String battriserva) {
		SogliaBatteriaRiserva = Integer.decode(battriserva);
 		data[22] = (byte)(SogliaBatteriaRiserva >>>   8);
 		data[23] = (byte)SogliaBatteriaRiserva;
	}	

	public void setSogliaBatteriaRiserva(byte high, byte low) {
		SogliaBatteriaRiserva = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setSogliaBatteriaScarica(String battscarica) {
		SogliaBatteriaScarica = Integer.decode(battscarica);
 		data[24] = (byte)(SogliaBatteriaScarica >>>   8);
 		data[25] = (byte)SogliaBatteriaScarica;
	}	

	public void setSogliaBatteriaScarica(byte high, byte low) {
		SogliaBatteriaScarica = Conversion.u2BytesToInt(high, low); 					 
	}
	
	public void setAnticasso(String anticasso) {
		Anticasso = Integer.decode(anticasso);
 		data[26] = (byte)(Anticasso >>>   8);
 		data[27] = (byte)Anticasso;
	}	

	public void setAnticasso(byte high, byte low) {
		Anticasso = Conversion.u2BytesToInt(high, low); 					 
	}

	/**
	 * Writes offset 28-29. The value is decoded like any other field, so any 16-bit number can be
	 * stored here.
	 */
	public void setBloccoMisura9900PPM(String bloccomisura) {
		BloccoMisura9900PPM = Integer.decode(bloccomisura);
 		data[28] = (byte)(BloccoMisura9900PPM >>>   8);
 		data[29] = (byte)BloccoMisura9900PPM;
	}
	
	public void setBloccoMisura9900PPM(byte high, byte low) {
		BloccoMisura9900PPM = Conversion.u2BytesToInt(high, low); 					 
	}

	public void setVuote2(byte high, byte low) {
		Vuote2 = Conversion.u2BytesToInt(high, low); 					 
	}
	
	public void setSegnaleAutozero(byte high, byte low) {
		SegnaleAutozero = Conversion.u2BytesToInt(high, low); 					 
	}
	
	/**
	 * Writes 42-43, the last pair of the 44-byte block.
	 */
	public void setSegnaleAutozero(String arrotondamentoPPM) {
		SegnaleAutozero = Integer.decode(arrotondamentoPPM);
 		data[42] = (byte)(SegnaleAutozero >>>   8);
 		data[43] = (byte)SegnaleAutozero;
	}

	/**
	 * Offset 32-33, right after Vuote2.
	 */
	public void setArrotondamentoPPM(String arrotondamentoPPM) {
		ArrotondamentoPPM = Integer.decode(arrotondamentoPPM);
 		data[32] = (byte)(ArrotondamentoPPM >>>   8);
 		data[33] = (byte)ArrotondamentoPPM;
	}	
	
	public void setArrotondamentoPPM(byte high, byte low) {
		ArrotondamentoPPM = Conversion.u2BytesToInt(high, low); 					 
	}	

	public void setScaricoMisurePc(String misurePC) {
		ScaricoMisurePc = Integer.decode(misurePC);
 		data[34] = (byte)(ScaricoMisurePc >>>   8);
 		data[35] = (byte)ScaricoMisurePc;
	}	

	public void setScaricoMisurePc(byte high, byte low) {
		ScaricoMisurePc = Conversion.u2BytesToInt(high, low); 					 
	}
	
	/**
	 * Offset 36-37, the pair just before SogliaAzzeramentoLEL.
	 */
	public void setRegistrazioneMisure(String registrazionemis) {
		RegistrazioneMisure = Integer.decode(registrazionemis);
 		data[36] = (byte)(RegistrazioneMisure >>>   8);
 		data[37] = (byte)RegistrazioneMisure;
	}	

	public void setRegistrazioneMisure(byte high, byte low) {
		RegistrazioneMisure = Conversion.u2BytesToInt(high, low); 					 
	}
	
	/**
	 * Byte-pair form for offset 40-41, called from setParameters with data[40] and data[41].
	 */
	public void setVuote1(byte high, byte low) {
		Vuote1 = Conversion.u2BytesToInt(high, low); 					 
	}		
}
