/*
 * Holds the latest state of an external gas instrument paired with a GPS fix, behind the
 * IRealTimeGps interface. setRealtime decodes a 20-byte realtime frame into sensor readings: raw
 * ADC, zero and difference values for three channels, gas concentration, flow, battery and status
 * bits. setNmeaPoint copies position, time and quality from a corrected NMEA point. The getters
 * then serve these fields to callers, while many interface methods return fixed values or ignore
 * their arguments. Event codes arrive through either setEvenement overload and drive isEvent,
 * getEventColor and the note text.
 */
package com.seltetra._008901bmetrex2.realtimegps;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Metrex2RealTimeGps implements IRealTimeGps{


	/**
	 * Raw ADC readings, their zero references and the differences for the three channels, each
	 * kept in 0..4095 by the setters; a diff field is only current after the matching adc and zero
	 * setters have run.
	 */
	public int adcPpm;
	public int zeroPpm;
	public int diffPpm;
	public int adcVol;
	public int zeroVol;
	public int diffVol;
	public int adcLel;
	public int zeroLel;
	public int diffLel;

	/**
	 * Gas concentration built from three frame bytes and kept in 0..1,000,000 by
	 * setGasConcentration.
	 */
	public long GasConcentration;
	/**
	 * Sensor identification values compared by getCurSensor; curSensor_L keeps only the high four
	 * bits of frame byte 4.
	 */
	private int curSensor_H;
	private int curSensor_L;
	private int curScale;


	/**
	 * Joda formatters are immutable and shared by all instances; setNmeaPoint uses them to build
	 * the utc and udt strings.
	 */
	public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

	/** UTC time from GPS */
	protected String utc;
	/** UTC date from GPS */
	protected DateTime datagps; 
	/** position validity */
	protected String status; // A valido V non valido
	/** latitudine */
	protected double lat;
	/** N o S */
	protected char ns;
	/** longitudine */
	protected double lon;
	/** E o O */
	protected char ew;
	/** speed */
	protected float speed;
	protected int flow;
	/** Evento della linea logica*/
	protected int evenement;
	protected int counter;
	/** Date gps */
	protected String udt;
	protected char code;
	/**Satilliti in uso*/
	protected int satinuse;
	/**precsione gps*/
	protected double hdop;
	private int fixQuality;
	/**azimuth gps*/
	protected float azimuth;
	



	protected char absRelGps;
	protected char globalAllarmeAbilitato;
	protected char globalAllarme;
	protected int counterLaser;
	protected int statusLaserGps;
	protected int FW_A;
	protected int FW_B;
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int centValue;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;

	public int pumpErr;
	public int battState;
	
	private int flowValue;
	private int battValue;
	
	public int getFlowValue(){
		return flowValue;
	}
	
	public int getBattValue(){
		return battValue;
	}
	
	
	public int getPumpErr() {
		return pumpErr;
	}

	public int getBattState() {
		return battState;
	}

	public int getCurScale() {
		return curScale;
	}	

	public String getAdcPpm() {
		return Integer.toString(adcPpm);
	}

	public String getZeroPpm() {
		return Integer.toString(zeroPpm);
	}

	public String getDiffPpm() {
		return Integer.toString(diffPpm);
	}

	public String getAdcVol() {
		return Integer.toString(adcVol);
	}

	public String getZeroVol() {
		return Integer.toString(zeroVol);
	}

	public String getDiffVol() {
		return Integer.toString(diffVol);
	}

	public String getAdcLel() {
		return Integer.toString(adcLel);
	}

	public String getZeroLel() {
		return Integer.toString(zeroLel);
	}

	public String getDiffLel() {
		return Integer.toString(diffLel);
	}

	public String getGasConcentration() {
		return Long.toString(GasConcentration);
	}

	/**
	 * Maps the stored sensor codes to 1, 2 or 3, or returns 0 when no case in either switch
	 * matches; curSensor_H is tested second, so a match there overrides any result from
	 * curSensor_L.
	 */
	public int getCurSensor(){
		
		int tempSensor = 0;
		
		switch (curSensor_L) {
		case 0x92:
		case 0x9F:
			tempSensor=3;
			break;
		case 0xC0:
			tempSensor=1;
			break;
		case 0xD0:
			tempSensor=2;
			break;
		}
		switch (curSensor_H) {
		case 0x92:
		case 0x9F:
			tempSensor=3;
			break;
		case 0xCF:
			tempSensor=1;
			break;
		case 0xDF:
			tempSensor=2;
			break;
		}
		
		return tempSensor;
	}
	
	/**
	 * Stores the byte twice: combined with a zero byte through Conversion for curSensor_H, and
	 * masked to its high nibble for curSensor_L, so 0xC5 gives curSensor_L 0xC0.
	 */
	public void setSensor(byte BE8) {
		
		byte BE9 = 0x00;
		
		curSensor_H = Conversion.u2BytesToInt(BE9, BE8);
		curSensor_L = BE8 & 0xF0;

	}


	public void setAdcPpm(byte BE0, byte BE1) {

		adcPpm = Conversion.u2BytesToInt(BE0, BE1);

		// Any value outside the 12-bit range 0..4095, e.g. 5000, is replaced by 0 rather than held
		// at the limit; the other ADC and zero setters apply the same rule.
		if(adcPpm<0 || adcPpm>4095) {
			adcPpm=0;
		}

	}

	public void setAdcLel(byte BE2, byte BE3) {

		adcLel = Conversion.u2BytesToInt(BE2, BE3);

		if(adcLel<0 || adcLel>4095){
			adcLel=0;
		}

	}

	public void setAdcVol(byte BE4, byte BE5) {

		adcVol = Conversion.u2BytesToInt(BE4,BE5);

		if(adcVol<0 || adcVol>4095){
			adcVol=0;
		}

	}

	public void setZeroPpm(byte BE6, byte BE7) {

		zeroPpm = Conversion.u2BytesToInt(BE6, BE7);

		if(zeroPpm<0 || zeroPpm>4095){
			zeroPpm=0;
		}

	}

	public void setZeroVol(byte BE8, byte BE9) {

		zeroVol = Conversion.u2BytesToInt(BE8, BE9);

		if(zeroVol<0 || zeroVol>4095){
			zeroVol=0;
		}
	}

	public void setZeroLel(byte BE10, byte BE11) {

		zeroLel = Conversion.u2BytesToInt(BE10, BE11);

		if(zeroLel<0 || zeroLel>4095){
			zeroLel=0;
		}
	}

	/**
	 * Subtracts the zero reference with a floor of 0: adc 1200 and zero 1000 give 200, while adc
	 * 900 gives 0. setAdcPpm and setZeroPpm must run first.
	 */
	public void setDiffPpm() {

		if(adcPpm > zeroPpm){
			diffPpm = adcPpm-zeroPpm;
		}else {

			diffPpm=0;
		}

	}

	/**
	 * Same floor-at-zero subtraction for the volume channel.
	 */
	public void setDiffVol() {

		if(adcVol > zeroVol){
			diffVol = adcVol-zeroVol;
		}else{
			diffVol=0;
		}
	}

	/**
	 * Same floor-at-zero subtraction for the LEL channel.
	 */
	public void setDiffLel() {

		if(adcLel > zeroLel) {
			diffLel = adcLel-zeroLel;
		}else {
			diffLel=0;
		}

	}
	/**
	 * Puts a zero byte in front of the three given bytes before conversion; results outside
	 * 0..1,000,000 become 0.
	 */
	public void setGasConcentration(byte BE5, byte BE6, byte BE7) {
		byte BE4=0x00;
		GasConcentration = Conversion.u4BytesToLong(BE4, BE5, BE6, BE7);

		if(GasConcentration<0 || GasConcentration>1000000){
			GasConcentration = 0;
		}
	}


	/**
	 * Stored without any range check, unlike the ADC and zero setters.
	 */
	public void setFlowValue(byte BE16, byte BE17) {
		flowValue = Conversion.u2BytesToInt(BE16, BE17);
	}

	public void setBattValue(byte BE18, byte BE19) {
		battValue = Conversion.u2BytesToInt(BE18, BE19);
	}


	/**
	 * Decodes a realtime frame by absolute index, so the buffer's position is left unchanged. The
	 * diff setters run after all adc and zero setters because they read those fields. A frame
	 * shorter than 20 bytes throws inside the try and the stack trace is printed. Fields decoded
	 * before the failure keep their new values, and the rest keep their old ones.
	 */
	@Override
	public void setRealtime(ByteBuffer be) {

		try{
		setAdcPpm(be.get(0),be.get(1));
		setAdcLel(be.get(2),be.get(3));
		setSensor(be.get(4));
		// Byte 4 also carries status bits. Bits 0-1 give the scale 0..3, and the other masks keep
		// each bit's weight, so pumpErr is 0 or 8 and battState is 0 or 4; e.g. 0x0D gives scale
		// 1, pumpErr 8 and battState 4.
		curScale = be.get(4) & 0x03; // scala del sensore
		pumpErr = be.get(4) & 0x08;
		battState = be.get(4) & 0x04;
		setAdcVol(be.get(5),be.get(6));
		setZeroPpm(be.get(7),be.get(8));		
		setZeroLel(be.get(11),be.get(12));
		setZeroVol(be.get(9),be.get(10));
		setGasConcentration(be.get(13),be.get(14),be.get(15));
		setDiffPpm();
		setDiffLel();
		setDiffVol();
		// Flow and battery pairs pass the higher index first (17 then 16, 19 then 18), the reverse
		// order of the other pairs.
		setFlowValue(be.get(17),be.get(16));
		setBattValue(be.get(19),be.get(18));
		// fixQuality is reset on every frame and only changes again when setNmeaPoint supplies a
		// value.
		fixQuality=0;

		

		
}catch (Exception e) {
	e.printStackTrace();
}
	}


	@Override
	public float getPrimaryData() {		
		return 0;
	}

	@Override
	public char getAbsRel() {
		return 0;
	}

	/**
	 * Stores "" in place of a null, so later calls return the same empty string.
	 */
	@Override
	public String getUtc() {		
		if(utc == null) {
			utc = "";
		}
		return utc;
	}

	@Override
	public int getStatoOnOffGps() {			
		return 1;
	}

	@Override
	public double getSpeed() {		
		return speed;
	}

	@Override
	public void setSpeed(float speed) {		
		
	}

	@Override
	public void setStatus(char status) {
		
		
	}

	@Override
	public char getGlobalAllarme() {
		return 0;
	}

	@Override
	public char getGlobalAllarmeAbilitato() {
		return 0;
	}

	@Override
	public int getStatusLaser() {
		return 0;
	}

	/**
	 * Returns the decoded gas concentration widened to double.
	 */
	@Override
	public double getFilteredDataGps() {		
		return (double) GasConcentration;
	}

	@Override
	public double getRelativeDataGps() {
		return 0;
	}

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public void setEvenement(String eventoString) {
		// Integer.decode accepts decimal, 0x or # hex, and leading-0 octal text; invalid or null
		// input throws, and nothing here catches it.
		evenement=Integer.decode(eventoString);
		
	}

	@Override
	public void setSerialNumber(String serial) {
		this.serialNumber = serial;
	}

	@Override
	public void setNome(String nome) {
	
		
	}

	@Override
	public void setIdRapporto(String idRapporto) {
		
		
	}

	@Override
	public boolean isGpsValid() {
		boolean statusToSend=false;

		try{
			if (status=="A")
				statusToSend=true;

		}catch (Exception e) {

		}

		return statusToSend;
	}

	@Override
	public String getFilteredDataString() {
		return null;
	}

	@Override
	public String getRelativeDataString() {		
		return null;
	}

	@Override
	public double getLat() {		
		return lat;
	}

	@Override
	public double getLon() {		
		return lon;
	}

	@Override
	public void setNote(String note) {
	
		
	}

	@Override
	public String getEvenementString() {	
		return Integer.toString(evenement);
	}

	@Override
	public void setStreet(String street) {
		this.street = street;
	}

	@Override
	public DateTime getGpsDateTime() {
		return datagps;
	}

	/**
	 * Fills a missing GPS time with the current time and keeps it in datagps. After that,
	 * getGpsDateTime returns the same value until setNmeaPoint replaces it.
	 */
	@Override
	public DateTime getSystemDateTime() {
		if (datagps==null) {
			datagps=new DateTime();
		}
		return datagps;
	}

	@Override
	public int getSatinuse() {
		return satinuse;
	}

	@Override
	public String getSatinuseString() {		
		return Integer.toString(satinuse);
	}

	@Override
	public double getHdop() {		
		return 0;
	}

	@Override
	public double getAzimuth() {
		return 0;
	}

	@Override
	public String getStatus() {	
		// A null status is stored as "V", the not-valid flag, before it is returned.
		if (status==null) {
			status="V";
		}
		return status;
	}

	@Override
	public int getEventColor() {
		
		// Looks up the BaseEvents entry for the current code and logs its colour before returning
		// it.
		BaseEvents curEvent=BaseEvents.forEvent(evenement);
		Debugger.logNone(this,"event color "+curEvent.getColorInt() +" *******************");
		return curEvent.getColorInt();
	}

	@Override
	public String getNote() {		
		// Returns the event code as text rather than the note field.
		return Integer.toString(evenement);
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public String getNome() {
		return "Metrex2";
	}

	@Override
	public void setDownlaodRealtime(ByteBuffer rawdata3) {
		
		
	}

	@Override
	public String getUdt() {
		return null;
	}

	@Override
	public String getIdRapportoString() {
		return null;
	}

	@Override
	public String getIdRapporto() {
		return null;
	}

	@Override
	public int getLevel() {
		return 0;
	}

	@Override
	public int getFlow() {
		return 0;
	}

	@Override
	public String getStatusLaserString() {
		
		return "60";
	}

	@Override
	public String getFilteredDataGpsString() {
		return null;
	}

	@Override
	public int getCarpetBar() {
		return 0;
	}

	@Override
	public int getCarpetStatus() {
		return 0;
	}

	@Override
	public boolean isEvent() {
		// Codes 0 and 0xFE count as no event; any other value is an event.
		if (evenement == 0x00 || evenement == 0xFE)
			return false;
		return true;
	}

	/**
	 * Copies one corrected fix into the position fields. If formatting the UTC time throws, for
	 * instance when utcDateTime is null, utc and udt fall back to the current time while datagps
	 * keeps what the point held.
	 */
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint nmeaPoint) {
		
		this.datagps=nmeaPoint.utcDateTime;
		
		try {
			this.utc=nmeaPoint.utcDateTime.toString(timeFormatter);
		}catch (Exception e) {
			this.utc=new DateTime().toString(timeFormatter);
		}
		
		this.status=(nmeaPoint.isValid)? "A":"V";  
		this.lat=nmeaPoint.latitude;
		this.lon=nmeaPoint.longitude;
		this.speed=(float)nmeaPoint.speed;
		
		try {
			this.udt=nmeaPoint.utcDateTime.toString(dateFormatter);
		}catch (Exception e) {
			this.udt=new DateTime().toString(dateFormatter);
		}
		
		this.satinuse=(int)nmeaPoint.sat;
		this.azimuth=(float)nmeaPoint.angle;
		this.fixQuality=nmeaPoint.fixQuality;
		
		// A positive horizontal error takes priority over the reported hdop; zero or a negative
		// value falls back to hdop.
		if (nmeaPoint.errHoriz>0) {
			this.hdop=nmeaPoint.errHoriz;
		}else {
			this.hdop=nmeaPoint.hdop;
		}
			
	}

	@Override
	public void setEvenement(int eventoRsms) {
		this.evenement=eventoRsms;
	}

	@Override
	public int getEvenement() {
		
		return evenement;
	}

	@Override
	public float getFilteredData() {
		return 0;
	}

	@Override
	public String getStreet() {
		return street;
	}

	@Override
	public String getCounterLaser() {
		return null;
	}

	@Override
	public int getFixQuality() {
		return fixQuality;
	}

	@Override
	public boolean isExternal() {
		return true;
	}

}
