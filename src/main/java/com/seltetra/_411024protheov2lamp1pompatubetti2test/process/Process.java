/*
 * Decodes a fixed 31-byte record held in a ByteBuffer into numeric and single-character fields,
 * and hands each field back as a String for display. setRealtime is the entry point: it reads
 * bytes at absolute offsets, reorders each multi-byte group from high to low, and passes them to
 * the per-field setters, which leave the byte arithmetic to Conversion. The getters only format
 * stored values, so before the first setRealtime call they report Java defaults: "0" for numbers
 * and a single NUL character for the char fields.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.process;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Process {
	
	

	/**
	 * Kept as a long and filled through u4BytesToLong, whereas the other four-byte values go
	 * through u4BytesToInt.
	 */
	private long valoreGAS;
	private long cntRun;
	/**
	 * Each char field holds one status byte as returned by Conversion.ubyteToAsciiChar, and its
	 * getter hands it back as a one-character string.
	 */
	private char allarme;
	private char inizializzato;
	private char presente;
	private char active;
	private char versione;
	private char release;
	private int sogliaAllarmeUtente1;
	private int sogliaAllarmeUtente2;
	private char direzioneAllarme;
	private char allarmeAbilitato;
	private int sogliaAllarmeSistema;
	private int QLEL;
	/**
	 * Assigned from a char in setVisuMode, so it holds that char's numeric code and getVisuMode
	 * prints the number: a stored '1' reads back as "49".
	 */
	private int visuMode;
	
	
	public String getValoreGAS(){
		
		return Long.toString(valoreGAS);
	}
	public String getCntrun (){
	
		return Long.toString(cntRun);
	}
	public String getAllarme (){
		
		return String.valueOf(allarme);
	}
	public String getInizializzato (){
		
		return String.valueOf(inizializzato);
	}
	public String getPresente(){
		
		return String.valueOf(presente);
	}
	public String getActive(){
		
		return String.valueOf(active);
	}
	public String getVersione(){
		
		return String.valueOf(versione);
	}
	public String getRelease(){
		
		return String.valueOf(release);
	}
	public String getSogliaAllarmeUtente1(){
		
		return Integer.toString (sogliaAllarmeUtente1);
	}
	public String getSogliaAllarmeUtente2(){
		
		return Integer.toString (sogliaAllarmeUtente2);
	}
	
	
	public String getDirezioneAllarme(){
		
		return String.valueOf(direzioneAllarme);
	}
	public String getAllarmeAbilitato(){
		
		return String.valueOf(allarmeAbilitato);
	}
	public String getSogliaAllarmeSistema(){
		
		return Integer.toString(sogliaAllarmeSistema);
	}
	public String getQLEL(){
		
		return Integer.toString(QLEL);
	}
	
	public String getVisuMode(){
		
		return Integer.toString(visuMode);
	}

	public void setActive(byte b) {
		active = Conversion.ubyteToAsciiChar(b);
		}
	
	public void setAllarmeAbilitato(byte b) {
		allarmeAbilitato=Conversion.ubyteToAsciiChar(b);
		}
	
	public void setDirezioneAllarme(byte b) {
		direzioneAllarme=Conversion.ubyteToAsciiChar(b);
		}
	
	public void setPresente(byte b) {
		presente =Conversion.ubyteToAsciiChar(b);
		}
	
	public void setInizializzato(byte b) {
		inizializzato =Conversion.ubyteToAsciiChar(b);
		}
	
	/**
	 * h is the higher-order byte and l the lower one; setRealtime passes offset 29 as h and offset
	 * 28 as l.
	 */
	public void setQLEL (byte h, byte l) {
		
		QLEL = Conversion.u2BytesToInt(h,l);
	}
	
	public void setRelease (byte b) {
		release=Conversion.ubyteToAsciiChar(b);
		
	}
	
	/**
	 * Arguments run from most to least significant byte (h, mh, ml, l), and every four-byte setter
	 * here takes them in this order.
	 */
	public void setSogliaAllarmeSistema (byte h, byte mh, byte ml, byte l) {
		sogliaAllarmeSistema =Conversion.u4BytesToInt(h,mh,ml,l);
	}
	
	public void setSogliaAllarmeUtente1 (byte h, byte mh, byte ml, byte l) {
		sogliaAllarmeUtente1 =Conversion.u4BytesToInt(h,mh,ml,l);
	}
	
	public void setSogliaAllarmeUtente2 (byte h, byte mh, byte ml, byte l) {
		sogliaAllarmeUtente2 =Conversion.u4BytesToInt(h,mh,ml,l);
	}
	
	public void setVersione(byte b){
		versione =Conversion.ubyteToAsciiChar(b);
	}
	
	public void setValoreGAS(byte h, byte mh, byte ml, byte l) {
		
		valoreGAS =Conversion.u4BytesToLong(h, mh, ml, l);
		// da vedere se è corretta la conversione
		
	}
	
	public void setCntRun (byte h, byte mh, byte ml, byte l){
		cntRun =Conversion.u4BytesToInt(h, mh, ml, l);
	}
	
	public void setAllarme (byte bt){
		allarme =Conversion.ubyteToAsciiChar(bt);
	}
	
	public void setVisuMode(byte bt){
		visuMode =Conversion.ubyteToAsciiChar(bt);
	}
	
	
	
	/**
	 * Uses absolute get(int), so the buffer's position is neither read nor moved and offsets
	 * always count from index 0; the record must cover indices 0 to 30.
	 */
	public  void setRealtime(ByteBuffer buffer){
	
		try{
			// multi-byte values are little-endian in the buffer
			setValoreGAS(buffer.get(3), buffer.get(2), buffer.get(1), buffer.get(0));

			setCntRun (buffer.get(7), buffer.get(6), buffer.get(5), buffer.get(4));
			setAllarme(buffer.get(8));
			setInizializzato(buffer.get(9));
			setPresente(buffer.get(10));
			setActive(buffer.get(11));
			setVersione(buffer.get(12));
			setRelease(buffer.get(13));
			setSogliaAllarmeUtente1(buffer.get(17), buffer.get(16), buffer.get(15), buffer.get(14));
			setSogliaAllarmeUtente2(buffer.get(21), buffer.get(20), buffer.get(19), buffer.get(18));
			setDirezioneAllarme(buffer.get(22));
			setAllarmeAbilitato(buffer.get(23));
			setSogliaAllarmeSistema(buffer.get(27), buffer.get(26), buffer.get(25), buffer.get(24));
			setQLEL(buffer.get(29), buffer.get(28));
			setVisuMode(buffer.get(30));
		
		
		}
		catch (Exception e){
			
			e.printStackTrace();
		}
		
	}
	
}
