/*
 * Holds one decoded real-time status frame from the instrument and exposes every field as a
 * display string. setRealtime is the entry point: it reads fixed byte offsets from the buffer and
 * routes each group of bytes through a setter that combines them with the shared Conversion
 * helpers. RealTimePanel.popolate then reads the getters to fill its text fields, so the values
 * shown are whatever the last decode stored.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.realtime;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTime {
	private long INTValoreGAS;
	private long	cntRun;
	
	private int 	active;
	private int	idxTblTaratura;
	private int	sensorActive;
	
	private long	sogliaAllarmeUtente;
	
	private int	idxCycleTaratura;
	
	private long	VALSensor;
	private long	LowADC;
	private long	HighADC;
	private float	LowReal;
	private float	HighReal;

	/**
	 * Getters return decimal strings so the panel can put them straight into text fields; the int
	 * fields are widened to long or formatted as int, with no units or scaling applied.
	 */
	public String getActive() {
		return Long.toString( active );		
	}
	public String getLowADC() {
		return Long.toString( LowADC );		
	}
	public String getHighADC() {
		return Long.toString( HighADC );		
	}
	public String getLowReal() {
		return Float.toString( LowReal );		
	}
	public String getHighReal() {
		return Float.toString( HighReal );		
	}
	public String getVALSensor() {
		return Long.toString(VALSensor);		
	}
	public String getsogliaAllarmeUtente() {
		return Long.toString(sogliaAllarmeUtente);		
	}
	public String getCntrun() {return Long.toString(cntRun);}
	public String getIdxCycleTaratura() {return Integer.toString((idxCycleTaratura));}
	public String getSensorActive() {return Integer.toString(sensorActive);}
	public String getValoreGAS() {
		return Long.toString(INTValoreGAS);
	}
	public String getIdxTblTaratura() {return Integer.toString(idxTblTaratura);}	
	
	/**
	 * Each four-byte setter takes its bytes most significant first, as the parameter names state;
	 * setRealtime feeds them from the buffer in reverse index order.
	 */
	public void setH_Real( byte MSB, byte b1, byte b2, byte LSB ){ this.HighReal = Conversion.u4ByteToFloat( MSB, b1, b2, LSB ); }
	public void setL_Real( byte MSB, byte b1, byte b2, byte LSB ){ this.LowReal = Conversion.u4ByteToFloat( MSB, b1, b2, LSB ); }
	public void setH_ADC( byte MSB, byte b1, byte b2, byte LSB ){ this.HighADC = Conversion.u4BytesToLong( MSB, b1, b2, LSB ); }
	public void setL_ADC( byte MSB, byte b1, byte b2, byte LSB ){ this.LowADC = Conversion.u4BytesToLong( MSB, b1, b2, LSB ); }
	public void setSogliaAllarmeUtente( byte MSB, byte b1, byte b2, byte LSB ){ this.sogliaAllarmeUtente = Conversion.u4BytesToLong( MSB, b1, b2, LSB ); }
	public void setCntRun( byte MSB, byte b1, byte b2, byte LSB ){ this.cntRun = Conversion.u4BytesToLong( MSB, b1, b2, LSB ); }
	public void setVALSensor( byte MSB, byte b1, byte b2, byte LSB ){ this.VALSensor = Conversion.u4BytesToLong( MSB, b1, b2, LSB ); }
	public void setValoreGAS( byte MSB, byte b1, byte b2, byte LSB ){ 
		this.INTValoreGAS = Conversion.u4BytesToLong( MSB, b1, b2, LSB );
		}
	public void setSensorActive( byte b1, byte b2){ this.sensorActive = Conversion.u2BytesToInt( b1, b2 ); }
	public void setIdxCycleTaratura( byte b1, byte b2){ this.idxCycleTaratura = Conversion.u2BytesToInt( b1, b2 ); }
	public void setActive( byte b1, byte b2){ this.active = Conversion.u2BytesToInt( b1, b2 ); }
	public void setIdxTblTaratura( byte b1 ){ this.idxTblTaratura = Conversion.uByteToInt( b1 ); }
	
	/**
	 * Expects at least 43 bytes and uses absolute get, so the buffer position is left unchanged.
	 * Layout: byte 0 idxTblTaratura, 1–4 INTValoreGAS, 9–12 cntRun, 13–14 active, 15–16
	 * sensorActive, 17–20 sogliaAllarmeUtente, 21–22 idxCycleTaratura, 23–26 VALSensor, 27–30
	 * LowADC, 31–34 HighADC, 35–38 LowReal, 39–42 HighReal; bytes 5–8 are not read here.
	 */
	public void setRealtime( ByteBuffer data ) {
		try { 
			this.setIdxTblTaratura( data.get( 0 ) );
			// The highest offset goes to the MSB parameter, so the frame carries values least
			// significant byte first: if the helper assembles bytes as its parameter names say,
			// bytes 1–4 holding 10 00 00 00 hex give a gas value of 16.
			this.setValoreGAS( data.get( 4 ), data.get( 3 ), data.get( 2 ), data.get( 1 ) );
			this.setCntRun( data.get( 12 ), data.get( 11 ), data.get( 10 ), data.get( 9 ) );
			this.setActive( data.get( 14 ), data.get( 13 ) );
			this.setSensorActive( data.get( 16 ), data.get( 15 ) );
			this.setSogliaAllarmeUtente( data.get( 20 ), data.get( 19 ), data.get( 18 ), data.get( 17 ) );
			this.setIdxCycleTaratura( data.get( 22 ), data.get( 21 ) );
			this.setVALSensor(data.get(26), data.get(25), data.get(24), data.get(23));
			this.setL_ADC( data.get( 30 ), data.get( 29 ), data.get( 28 ), data.get( 27 ) );
			this.setH_ADC( data.get( 34 ), data.get( 33 ), data.get( 32 ), data.get( 31 ) );
			this.setL_Real( data.get( 38 ), data.get( 37 ), data.get( 36 ), data.get( 35 ) );
			this.setH_Real( data.get( 42 ), data.get( 41 ), data.get( 40 ), data.get( 39 ) );
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
}
