/*
 * Holds one realtime record: gas readings, raw sensor values and a GPS fix, all exposed through
 * the IRealTimeGps getters. A record is filled in one of three ways. setRealtime and
 * setDownlaodRealtime decode a byte frame field by field through the byte-taking setters. The
 * string-based constructor fills it from plain values. setNmeaPoint copies a corrected NMEA point
 * and sets the external flag. While that flag is set, the date, time, status and on/off setters
 * ignore frame input, so later frame decoding cannot overwrite the NMEA timestamp or validity.
 * Date and time are kept as two strings, udt and utc, which getGpsDateTime and getSystemDateTime
 * join and parse.
 */
package com.seltetra._411101metrex.realtimegps;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Metrex_RealtimeGps implements IRealTimeGps {
    /**
     * Set only by setNmeaPoint. The guarded setters test it before writing.
     */
    private boolean external = false;
	private String idRapporto;
	/**
	 * displayedData is the primary value (getPrimaryData), absoluteData is the filtered value
	 * (getFilteredData, getFilteredDataGps) and relativeData is the relative value; frame decoding
	 * fills each from a 4-byte field divided by 10.
	 */
	private float displayedData;
	private float absoluteData;
	private float relativeData;
	/**
	 * Char fields like this one hold the character produced from a frame byte. Their ...String
	 * getters pass the char to Integer.toString, so they print its numeric code: a stored '1'
	 * reads back as "49".
	 */
	private char statoOnOffGps;
	private char level;
	/**
	 * utc holds the time and udt the date as text: frames give six ASCII digits each (HHmmss and
	 * ddMMyy), while setNmeaPoint stores HH:mm:ss and dd/MM/yyyy.
	 */
	private String utc;
	private String status;
	private double lat;
	private char ns;
	private double lon;
	private char ew;
	private float speed;
	private int flow;
	private int evenement;
	private int counter;
	private String udt;
	private char code;
	private int satinuse;
	private double hdop;
	private float azimuth;
	private char absRelGps;
	private char globalAllarmeAbilitato;
	private char globalAllarme;
	private int counterLaser;
	private int statusLaserGps;
	private int FW_A;
	private int FW_B;
	/**
	 * An int that receives a character from setStatoOnOff(char) and the guarded byte setter, but a
	 * plain number from setStatusOnOff(byte) and setNmeaPoint.
	 */
	private int statoOnOff;
	private int SN;
	private int statusLaser;
	private String note;
    private String serialNumber;
    private String nome;
	private String street;
	/**
	 * setRealtime and setDownlaodRealtime set this to 1 or 0 from isValid; setNmeaPoint copies the
	 * point's own value.
	 */
	private int fixQuality;
	
	private byte proc_attivato;
	private float val_gas_o2;
	private long val_gas_co;
	private long val_gas_h2s;
	private float val_temp;
	private float val_humidity;
	
	private int adc_sens_low;
	private int adc_sens_mid;
	private int adc_sens_high;
	private int adc_sens_o2;
	private int adc_sens_co;
	private int adc_sens_h2s;
	private int adc_sens_temp;
	private int adc_sens_humidity;
	private long gas_ppm;
	private long gas_lel;
	private long gas_vol;
	// Order PPM, LEL, VOL, O2, CO, H2S.
	private int[] zero_sens = new int[6];
	private int lel_vol_fixing;
	private int adc_ref;
	// Order PPM, LEL, VOL.
	private long[] real_gas_s = new long[3];
	private int active_sensors;

	/**
	 * This formatter has no zone, so it prints in the JVM default zone; getSystemDateTimeString
	 * uses it to turn a UTC fix time into local text.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	/**
	 * The zoned UTC formatters are the layouts getGpsDateTime tries on the joined date and time,
	 * in the order UTC, External, UTC2, UTC3, UTC4, UTC5.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC3 = DateTimeFormat.forPattern("ddMMyyyyHHmmss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC4 = DateTimeFormat.forPattern("ddMMyyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC5 = DateTimeFormat.forPattern("ddMMyyHH:mm:ss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
	/**
	 * Matches the dd/MM/yyyy date and HH:mm:ss time stored by setNmeaPoint once the two are joined
	 * with nothing between them.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);

	private boolean isValid;

    /**
     * Set only by setNmeaPoint, to the point's UTC date-time.
     */
    protected DateTime datagps;
	
	public Metrex_RealtimeGps() {
		
	}
	
	/**
	 * This copies every field except datagps, which keeps its default in the copy. A null
	 * source yields an empty instance.
	 */
	public Metrex_RealtimeGps(final Metrex_RealtimeGps curRealTimeGps) {
		try {
			if (curRealTimeGps != null) {
				idRapporto = curRealTimeGps.idRapporto;
				displayedData = curRealTimeGps.displayedData;
				absoluteData = curRealTimeGps.absoluteData;
				relativeData = curRealTimeGps.relativeData;
				statoOnOffGps = curRealTimeGps.statoOnOffGps;
				level = curRealTimeGps.level;
				utc = curRealTimeGps.utc;
				status = curRealTimeGps.status;
				lat = curRealTimeGps.lat;
				ns = curRealTimeGps.ns;
				lon = curRealTimeGps.lon;
				ew = curRealTimeGps.ew;
				speed = curRealTimeGps.speed;
				flow = curRealTimeGps.flow;
				evenement = curRealTimeGps.evenement;
				counter = curRealTimeGps.counter;
				udt = curRealTimeGps.udt;
				code = curRealTimeGps.code;
				satinuse = curRealTimeGps.satinuse;
				hdop = curRealTimeGps.hdop;
				azimuth = curRealTimeGps.azimuth;
				absRelGps = curRealTimeGps.absRelGps;
				globalAllarmeAbilitato = curRealTimeGps.globalAllarmeAbilitato;
				globalAllarme = curRealTimeGps.globalAllarme;
				counterLaser = curRealTimeGps.counterLaser;
				statusLaserGps = curRealTimeGps.statusLaserGps;
				FW_A = curRealTimeGps.FW_A;
				FW_B = curRealTimeGps.FW_B;
				statoOnOff = curRealTimeGps.statoOnOff;
				SN = curRealTimeGps.SN;
				statusLaser = curRealTimeGps.statusLaser;
				note  = curRealTimeGps.note;
				serialNumber = curRealTimeGps.serialNumber;
                nome = curRealTimeGps.nome;
				isValid = curRealTimeGps.isValid;
				street = curRealTimeGps.street;
				fixQuality = curRealTimeGps.fixQuality;
				proc_attivato = curRealTimeGps.proc_attivato;
				val_gas_o2 = curRealTimeGps.val_gas_o2;
				val_gas_co = curRealTimeGps.val_gas_co;
				val_gas_h2s = curRealTimeGps.val_gas_h2s;
				val_temp = curRealTimeGps.val_temp;
				val_humidity = curRealTimeGps.val_humidity;
				adc_sens_low = curRealTimeGps.adc_sens_low;
				adc_sens_mid = curRealTimeGps.adc_sens_mid;
				adc_sens_high = curRealTimeGps.adc_sens_high;
				adc_sens_o2 = curRealTimeGps.adc_sens_o2;
				adc_sens_co = curRealTimeGps.adc_sens_co;
				adc_sens_h2s = curRealTimeGps.adc_sens_h2s;
				adc_sens_temp = curRealTimeGps.adc_sens_temp;
				adc_sens_humidity = curRealTimeGps.adc_sens_humidity;
				gas_ppm = curRealTimeGps.gas_ppm;
				gas_lel = curRealTimeGps.gas_lel;
				gas_vol = curRealTimeGps.gas_vol;
				// Both arrays are cloned so the copy and the source do not share the zero and
				// real-gas values.
				zero_sens = curRealTimeGps.zero_sens.clone();
				lel_vol_fixing = curRealTimeGps.lel_vol_fixing;
				adc_ref = curRealTimeGps.adc_ref;
				real_gas_s = curRealTimeGps.real_gas_s.clone();
				active_sensors = curRealTimeGps.active_sensors;
				external = curRealTimeGps.external;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The gas value becomes the primary (displayed) data and the GPS gas value, and the fix is
	 * marked valid. The timestamp is read as ddMMyyHHmmss UTC into the date and time fields. If
	 * the event string is not a decimal integer, the exception is printed, isValid stays false,
	 * and the later fields (azimuth, note, serial, device, date and time) are left unset.
	 */
	public Metrex_RealtimeGps(final String idRapporto, final double lat, final double lon, final String timestamp, final double speed, final double azimuth,
			final double gasValue, final String evenement, final String serial, final String device, final String note) {
		try {
			this.idRapporto = idRapporto;
			this.displayedData = (float)gasValue;
			this.absoluteData = this.displayedData;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float)speed;
			// parseInt accepts only a decimal integer, unlike setEvenement(String), which goes
			// through Integer.decode.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float)azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			this.isValid = true;
			// Parsed in UTC, then split back into the ddMMyy and HHmmss strings that
			// getGpsDateTime joins and reads with its first layout.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
    public void setIdRapporto(String str) {
		this.idRapporto = str;
	}
	
	public void setStatoOnOff(char statoOnOff) {
		this.statoOnOff = statoOnOff;
	}
	
	public void setLevel(char level) {
		this.level = level;
	}
	
	public void setUtc(String utc) {
        if (!external) {
            this.utc = utc;
        }
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public void setNs(char ns) {
		this.ns = ns;
	}
	
	public void setLon(double lon) {
		this.lon = lon;
	}
	
	public void setEw(char ew) {
		this.ew = ew;
	}
	
	@Override
    public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setFlow(int flow) {
		this.flow = flow;
	}
	
	@Override
    public void setEvenement(int evenement) {
		this.evenement = evenement;
	}
	
	public void setCounter(int counter) {
		this.counter = counter;
	}
	
	public void setUdt(String udt) {
		this.udt = udt;
	}
	
	public void setCode(char code) {
		this.code = code;
	}
	
	public void setSatinuse(int satinuse) {
		this.satinuse = satinuse;
	}

	public void setHdop(float number) {
		this.hdop = number;
	}
	
	public void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
	}
	
	public void setAbsRelGps(char absRel) {
		this.absRelGps = absRel;
	}

	public void setGlobalAllarmeAbilitato(char globalAllarmeAbilitato) {
		this.globalAllarmeAbilitato = globalAllarmeAbilitato;
	}
	
	public void setGlobalAllarme(char globalAllarme) {
		this.globalAllarme = globalAllarme;
	}
	
	
	public void setCounterLaser(int counterLaser) {
		this.counterLaser = counterLaser;
	}
	
	public void setFW_A(int fW_A) {
		this.FW_A = fW_A;
	}
	
	public void setFW_B(int fW_B) {
		this.FW_B = fW_B;
	}
	
	/**
	 * Writes the same field as setStatoOnOff, but as a plain number and without the external
	 * guard.
	 */
	public void setStatusOnOff(int statusOnOff) {
		this.statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps(char status) {
        if (!external) {
            this.statoOnOffGps = status;
        }
	}
	
	public void setSN(int sN) {
		this.SN = sN;
	}
	
	public void setStatusLaser(int statusLaser) { this.statusLaser = statusLaser; }

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
	@Override
    public void setStreet(String street) {
		this.street = street;
	}
	
	@Override
    public String getStreet() {
		return street;
	}
	
	@Override
    public boolean isGpsValid() {
		return this.isValid;
	}

	@Override
    public String getIdRapportoString() {
		return idRapporto;
	}
	
	@Override
    public String getIdRapporto() {
		return idRapporto;
	}
	
    /**
     * Prints the stored value as a number, which is the char code for a character written by
     * setStatoOnOff(char) or the byte variant.
     */
    public String getStatoOnOffString() { return Integer.toString(statoOnOff); }
	public int getStatoOnOff() { return statoOnOff; }
	
	public String getStatoOnOffGpsString() { return Integer.toString(statoOnOffGps); }
    @Override
    public int getStatoOnOffGps() { return statoOnOffGps; }

    public String getLevelString() { return Integer.toString(level); }
    @Override
    public int getLevel() { return level; }
	
	@Override
    public String getUtc() { 
		return utc; 
	}
	
	@Override
    public String getStatus() { 
		// String.valueOf returns the text "null", not a null reference, while no status has been
		// set.
		return String.valueOf(status); 
	}
	
	public String getLatString() { 
		return java.lang.Double.toString(lat); 
	}
    @Override
    public double getLat() { return lat; }
	
	public String getNs() { 
		return String.valueOf(ns); 
	}
	
	public String getLonString() { return java.lang.Double.toString(lon); }
    @Override
    public double getLon() { return lon; }
	
	public String getEw() { return String.valueOf(ew); }
	
	public String getSpeedString() { return java.lang.Float.toString(speed); }
    @Override
    public double getSpeed() { return speed; }

	public String getFlowString() { return Integer.toString(flow); }
	@Override
	public int getFlow() { return flow; }

    @Override
    public String getEvenementString() { return Integer.toString(evenement); }
    @Override
    public int getEvenement() {
		return evenement;
	}
	
	public String getAbsRelString() { return Integer.toString(absRelGps); }
	
	@Override
	public char getAbsRel() { return absRelGps; }

	public String getGlobalAllarmeAbilitatoString() { return Integer.toString(globalAllarmeAbilitato); }
	@Override
	public char getGlobalAllarmeAbilitato() { return globalAllarmeAbilitato; }

	public String getGlobalAllarmeString() { return Integer.toString(globalAllarme); }
	@Override
	public char getGlobalAllarme() { return globalAllarme; }
	
	public String getCodeString() { return Integer.toString(code); }
    @Override
    public int getCode() {
		return code;
	}
	
	public String getCounterString() { 
		return String.valueOf(counter); 
	}
	public int getCounter() { 
		return counter; 
	}
	
	@Override
    public String getUdt() { 
		return udt; 
	}
	
	public String getGpsTimeString() { 
		// Same result as getGpsDateTimeString: the date string followed by the time string with no
		// separator. An unset part prints as "null" through %s.
		return String.format("%s%s", getUdt(), getUtc());
	}
	
	public String getGpsDateTimeString() { 
		return String.format("%s%s", getUdt(), getUtc());
	}
	@Override
    public DateTime getGpsDateTime() { 
        DateTime gpsDateTime;

        // Frame data joins ddMMyy and HHmmss into twelve digits that the first layout reads. NMEA
        // data joins dd/MM/yyyy and HH:mm:ss, which fails the first layout and matches the
        // External one.
        String gpsTime = String.format("%s%s", getUdt(), getUtc());
        Debugger.logNone(this, "time:"+gpsTime);
        // Try each known date/time layout in turn; the last one may throw
        try {
            gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
        } catch (Exception e) {
            try {
                gpsDateTime = rmcInputSimpleFormatterUTCExternal.parseDateTime(gpsTime);
            } catch (Exception e1) {
                try {
                    gpsDateTime = rmcInputSimpleFormatterUTC2.parseDateTime(gpsTime);
                } catch (Exception e2) {
                    try {
                        gpsDateTime = rmcInputSimpleFormatterUTC3.parseDateTime(gpsTime);
                    } catch (Exception e3) {
                        try {
                            gpsDateTime = rmcInputSimpleFormatterUTC4.parseDateTime(gpsTime);
                        } catch (Exception e4) {
                            gpsDateTime = rmcInputSimpleFormatterUTC5.parseDateTime(gpsTime);
                        }
                    }
                }
            }
        }
		// Rebuilding from the millis keeps the same instant but drops the UTC zone, so the
		// returned DateTime carries the default zone.
		long ms = gpsDateTime.getMillis();
		return new DateTime(ms);
	}

	/**
	 * Tries only the twelve-digit layout. Any other form, including the slash form that
	 * setNmeaPoint stores, falls back to the current time. The text is printed in the default
	 * zone: a fix at 09:30:15 UTC prints as 113015 in its time part under a UTC+2 default zone.
	 */
	public String getSystemDateTimeString(){
		String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long ms = gpsDateTime.getMillis();
			dt = new DateTime(ms);
		}
		catch(Exception e){
			dt = new DateTime();
		}
		return dt.toString(rmcInputSimpleFormatter);
	}

	@Override
    public DateTime getSystemDateTime(){
		try {
			String gpsTime = getGpsDateTimeString();
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long ms = gpsDateTime.getMillis();
			return new DateTime(ms);
		}
		catch(Exception e){
			return new DateTime();
		}
	}

	@Override
    public String getSatinuseString() { return java.lang.Integer.toString(satinuse); }
    @Override
    public int getSatinuse() { return satinuse; }

    public String getHdopString() { return java.lang.Double.toString(hdop); }
    @Override
    public double getHdop() { return hdop; }

    public String getAzimuthString() { return java.lang.Float.toString(azimuth); }
    @Override
    public double getAzimuth() { return azimuth; }
	
	public void setIdRapporto(byte byte1, byte byte2){
		// The two bytes are passed higher frame index first (setRealtime gives bytes 1 then 0),
		// and the resulting number is stored as its decimal text.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(byte1, byte2));
	}
	
	public void setStatoOnOff(byte stato) {
        if (!external) {
            this.statoOnOff = Conversion.ubyteToAsciiChar(stato);
        }
	}
	
	public void setStatoOnOffGps(byte stato) {
        if (!external) {
            this.statoOnOffGps = Conversion.ubyteToAsciiChar(stato);
        }
	}
	
	public void setlevel(byte lev) {
		this.level = Conversion.ubyteToAsciiChar(lev);
	}
	
	/**
	 * The six bytes are read as ASCII digits. An all-zero time "000000" is logged and skipped,
	 * keeping the previous time, and any exception is swallowed with utc unchanged.
	 */
	public void setUTC(byte byte1, byte byte2, byte byte3, byte byte4, byte byte5, byte byte6) {
        if (!external) {
            String tmpUtc = "";
            try {
                ByteBuffer data = ByteBuffer.allocate(6);
                data.put(byte1);
                data.put(byte2);
                data.put(byte3);
                data.put(byte4);
                data.put(byte5);
                data.put(byte6);
                tmpUtc = Conversion.asciiBytesToString(data.array(), 6);
                if (!tmpUtc.equals("000000")) {
                    utc = Conversion.asciiBytesToString(data.array(), 6);
                    Debugger.logNone(this, "udt: " + udt + " utc: " + utc + " eve" + evenement);
                } else {
                    Debugger.logNone(this, "DATO ZERO ZERO");
                }
            } catch (Exception e) {
            }
        }
	}
	
	/**
	 * Builds HHmmss from three binary bytes. An hour above 24, or a minute or second above 60,
	 * becomes 0, and each part is padded to two digits, so bytes 9, 5, 30 give "090530". Unlike
	 * setUTC, it has no external guard and no zero check.
	 */
	public void setUTCNew(byte byte1, byte byte2, byte byte3) {
		//Converto in ora
		    String oraS, minutiS, secondiS;
			int ora = Conversion.uByteToInt(byte1);
			if (ora > 24) {
				ora = 0;
			}
			if (ora < 10) {
				oraS = "0" + Integer.toString(ora);
			}else{
				oraS = Integer.toString(ora);
			}
			
			int minuti = Conversion.uByteToInt(byte2);
			if(minuti > 60) {
				minuti = 0;
			}
			if (minuti < 10) {
				minutiS = "0" + Integer.toString(minuti);
			}else{
				minutiS = Integer.toString(minuti);
			}
			
			int secondi = Conversion.uByteToInt(byte3);
			if(secondi > 60) {
				secondi = 0;
			}
			if (secondi < 10) {
				secondiS = "0" + Integer.toString(secondi);
			}else{
				secondiS = Integer.toString(secondi);
			}
			
			utc = oraS + minutiS + secondiS;
	}
	public void setStatus(byte byte_status) {
        if (!external) {
            // isValid is cleared first and set again only for the character 'A', so any other
            // status character, 'V' included, marks the fix invalid.
            this.isValid = false;
            this.status = Conversion.ubyteToAsciiChar(byte_status) + "";
            if (status.equals("A")) {
                this.isValid = true;
            }
        }
	}
	
	/**
	 * The eight bytes arrive most significant first (setRealtime passes frame bytes 22 down to
	 * 15), which matches ByteBuffer's default big-endian order for getDouble.
	 */
	public void setLat(byte byte1, byte byte2, byte byte3, byte byte4, byte byte5, byte byte6, byte byte7, byte byte8) {
		//Converto la latitudine
		double tmpLat = 0;
		try{
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(byte1); data.put(byte2); data.put(byte3); data.put(byte4);
			data.put(byte5); data.put(byte6); data.put(byte7); data.put(byte8);
			tmpLat = data.getDouble(0);
			// A zero or negative raw value leaves lat at its previous value.
			if (tmpLat > 0){

				double latitude_in = data.getDouble(0);
				
				// The raw value is degrees times 100 plus minutes: 4530.6 gives 45 degrees and
				// 30.6 minutes, so 45 + 30.6/60 = 45.51.
				double latitude_degrees = Math.floor(latitude_in/100);
				double latitude_minutes = latitude_in - (latitude_degrees * 100);
				double latitude = latitude_degrees + (latitude_minutes/60);

				//Determina se coordinata Nord o Sud
				String nord = getNs();
				if (nord.equals("S")) {
					latitude = -latitude;
				}
				this.lat = latitude;
				// A result beyond ±85 is replaced by 0.
				if (lat < -85 || lat > 85){
					lat = 0;
				}
			}
			else{
				Debugger.logNone(this, "ZERO LAT");
			}
		}
		catch(Exception e){
			this.lat = 0;
		}
	}
	
	public void setNs(byte byte_ns) {
		this.ns = Conversion.ubyteToAsciiChar(byte_ns);		
	}
	
	/**
	 * Uses the same byte order and degree-minute conversion as setLat: 912.3 gives 9 + 12.3/60 =
	 * 9.205. The sign comes from ew, which must already be set, and results beyond ±180 become 0.
	 */
	public void setLon(byte byte1, byte byte2, byte byte3, byte byte4, byte byte5, byte byte6, byte byte7, byte byte8) {
		//Converto la longitudine
		double tmpLon = 0;
		try{
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(byte1); data.put(byte2); data.put(byte3); data.put(byte4);
			data.put(byte5); data.put(byte6); data.put(byte7); data.put(byte8);
			tmpLon = data.getDouble(0);

			if(tmpLon > 0){ 

				double longitude_in = data.getDouble(0);
				
				double longitude_degrees = Math.floor(longitude_in/100);
				double longitude_minutes = longitude_in - (longitude_degrees * 100);
				double longitude = longitude_degrees + (longitude_minutes/60);
				
				//Determina se coordinata Est o Ovest
				String Ew = getEw();
				if (Ew.equals("W"))
				{
					longitude = -longitude;
				}
				
				this.lon = longitude;
				if (lon < -180 || lon > 180){
					lon = 0;
				}
			}
			else{
				Debugger.logNone(this, "ZERO LON");
			}
		}
		catch(Exception e){
			this.lon = 0;
		}
	}
	
	public void setEw(byte byte_ew) {
		this.ew = Conversion.ubyteToAsciiChar(byte_ew);			
	}
	
	public void setSpeed(byte byte1, byte byte2) {
		try{
			// The 2-byte value is multiplied by 1.852 and divided by 10: raw 100 gives 18.52.
			this.speed = (float)((Conversion.u2BytesToInt(byte1, byte2) * 1.852) / 10);
		}
		catch(Exception e){
			this.speed = 0;
		}
	}
	
	public void setFlow(byte byte1, byte byte2) {
		this.flow = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setEvenement(byte byte_evenement) {
		this.evenement = Conversion.uByteToInt(byte_evenement);
	}

	@Override
    public void setEvenement(String evento) {
		// Integer.decode also reads hex and octal, so "0x1F" gives 31 and "010" gives 8. Text that
		// is not a number throws NumberFormatException to the caller.
		this.evenement = Integer.decode(evento);
	}
	
	@Override
    public void setStatus(char status) {
        if (!external) {
            this.status = String.valueOf(status);
        }
	}
	
	public void setAbsRelGps(byte byte_relativo) {
		this.absRelGps = Conversion.ubyteToAsciiChar(byte_relativo);
	}
	
	public void setGlobalAllarmeAbilitato(byte byte_global_allarme_abilitato) {
		this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(byte_global_allarme_abilitato);	
	}
	
	public void setGlobalAllarme(byte byte_global_allarme) {
		this.globalAllarme = Conversion.ubyteToAsciiChar(byte_global_allarme);	
	}

	public void setCode(byte byte_code) {
		this.code = Conversion.ubyteToAsciiChar(byte_code);		
	}
	
	public void setCounter(byte byte1, byte byte2) {
		this.counter = Conversion.u2BytesToInt(byte1, byte2);
	}

	/**
	 * This is the same as setUTC, including the external guard: after setNmeaPoint has been
	 * called the date no longer updates from device frames.
	 */
	public void setUDT(byte byte1, byte byte2, byte byte3, byte byte4, byte byte5, byte byte6) {
		if (external) return;
		String tmpUdt = "";
		try{
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(byte1); data.put(byte2); data.put(byte3); data.put(byte4);
			data.put(byte5); data.put(byte6);
			tmpUdt = Conversion.asciiBytesToString(data.array(), 6);
			if (!tmpUdt.equals("000000")){
				udt = Conversion.asciiBytesToString(data.array(), 6);
				Debugger.logNone(this, "udt: "+udt+" utc: "+utc+" eve"+evenement);
			}
			else{
				Debugger.logNone(this, "DATA ZERO");
			}
		}
		catch(Exception e){

		}
	}
	
	/**
	 * Builds the date as day, month and year. A day above 31 or a month above 12 becomes 0, and
	 * both are padded to two digits. The year is not padded, so a year below 10 gives a single
	 * digit: bytes 7, 3, 5 give "07035".
	 */
	public void setUDTNew(byte byte1, byte byte2, byte byte3) {
		String giornoS, meseS, annoS;
		int giorno = Conversion.uByteToInt(byte1);
		if(giorno > 31) {
			giorno = 0;
		}
		if (giorno < 10) {
			giornoS = "0" + Integer.toString(giorno);
		}
		else {
			giornoS = Integer.toString(giorno);
		}
		
		int mese = Conversion.uByteToInt(byte2);
		if(mese > 12) {
			mese = 0;
		}
		if(mese < 10) {
			meseS = "0" + Integer.toString(mese);
		}
		else {
			meseS = Integer.toString(mese);
		}
		
		int anno = Conversion.uByteToInt(byte3);
		annoS = Integer.toString(anno);
		
		udt = giornoS + meseS + annoS;
	
	}
	
	public void setSatinuse(byte byte1, byte byte2) {
		this.satinuse = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setHDOP(byte byte1, byte byte2) {
		// The value is in tenths: raw 15 gives 1.5.
		this.hdop = (float)(Conversion.u2BytesToInt(byte1, byte2) / 10.0);
	}
	
	public void setAzimuth(byte byte1, byte byte2) {
		// The value is in tenths: raw 2705 gives 270.5.
		this.azimuth = (float)(Conversion.u2BytesToInt(byte1, byte2) / 10.0);
	}
	
	@Override
	public String getSerialNumber() {
		return serialNumber;
	}
	@Override
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	@Override
	public String getNome() {
		return nome;
	}
	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	@Override
	public void setNote(String note) {
		this.note = note;
	}
	
	@Override
	public String getNote() {
		return note;
	}
	
	@Override
	public String getCounterLaser() { return Integer.toString(counterLaser); }
	public String getFW_B() { return Integer.toString(FW_B); }
	public String getStatusOnOff() { return Integer.toString(statoOnOff); }
	
	public void setRelativeDataValue(float relativeGasValue){
		this.relativeData = relativeGasValue;
	}

	public void setPrimaryDataValue(float absoluteGasValue){
		this.displayedData = absoluteGasValue;
	}

    public void setFilteredDataValue(float filteredValue) {
        this.absoluteData = filteredValue;
    }

    @Override
    public String getFilteredDataString() { return java.lang.Float.toString(absoluteData); }
    @Override
    public float getFilteredData() { return absoluteData; }
	public String getPrimaryDataString() { return java.lang.Float.toString(displayedData); }
    @Override
    public float getPrimaryData() { return displayedData; }

    @Override
    public String getRelativeDataString() {
        return java.lang.Float.toString(relativeData);
    }

    public float getRelativeData() { return relativeData; }

	public void setFilteredData(byte byte1, byte byte2, byte byte3, byte byte4){
		int tmpValgas = Conversion.u4BytesToInt(byte1, byte2, byte3, byte4);
		// The value is in tenths, as for the primary and relative values: raw 1234 gives 123.4.
		absoluteData = tmpValgas / 10.0f;
	}

	public void setRelativeData(byte byte1, byte byte2, byte byte3, byte byte4){
		int tmpValgas = Conversion.u4BytesToInt(byte1, byte2, byte3, byte4);
		relativeData = tmpValgas / 10.0f;
	}

    @Override
    public String getFilteredDataGpsString() {
        return java.lang.Float.toString(absoluteData);
    }

    @Override
    public double getFilteredDataGps() {
        return absoluteData;
    }

    public String getRelativeDataGpsString() {
        return java.lang.Float.toString(relativeData);
    }

    @Override
    public double getRelativeDataGps() { return relativeData; }

	public void setPrimaryData(byte byte1, byte byte2, byte byte3, byte byte4){
		int tmpValgas = Conversion.u4BytesToInt(byte1, byte2, byte3, byte4);
		displayedData = tmpValgas / 10.0f;
	}

	public String getSN() { return Integer.toString(SN); }

    @Override
    public String getStatusLaserString() {
        return Integer.toString(statusLaser);
    }

    @Override
    public int getStatusLaser() { return statusLaser; }

	public String getStatusLaserGps() { return Integer.toString(statusLaserGps); }
	public String getFW_A() { return Integer.toString(FW_A); }
	
	public void setCounterLaser(byte byte_counterLaser) {
		this.counterLaser = Conversion.uByteToInt(byte_counterLaser);
	}
	
	public void setFW_A(byte byte_FW_A) {
		this.FW_A = Conversion.uByteToInt(byte_FW_A);
	}
	
	public void setFW_B(byte byte_FW_B) {
		this.FW_B = Conversion.uByteToInt(byte_FW_B);
	}
	
	public void setStatusOnOff(byte byte_statusOnOff) {
		this.statoOnOff = Conversion.uByteToInt(byte_statusOnOff);
	}
	
	public void setSN(byte byte1, byte byte2, byte byte3, byte byte4) {
		this.SN = Conversion.u4BytesToInt(byte1, byte2, byte3, byte4);
	}
	
	public void setStatusLaser(byte byte_statusLaser) { this.statusLaser = Conversion.uByteToInt(byte_statusLaser); }
	public void setStatusLaserGps(byte byte_statusLaserGps) { this.statusLaserGps = Conversion.uByteToInt(byte_statusLaserGps); }

    @Override
    public void setRealtime(ByteBuffer data) {
		// Frames of 90 bytes or less are ignored entirely. The check uses the backing array's
		// length, not the buffer's limit, and the absolute get calls leave the position unchanged.
		if(data.array().length > 90){
			try{
				// Multi-byte fields sit least significant byte first in the frame, so each call
				// passes its bytes from the highest index down.
				setIdRapporto(data.get(1),  data.get(0));
				setPrimaryData(data.get(5), data.get(4), data.get(3), data.get(2));
				setStatoOnOffGps(data.get(6));
				setlevel(data.get(7));
				setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
				// setStatus sets isValid, which the fixQuality line at the end reads.
				setStatus(data.get(14));
				// ns and ew are read before lat and lon because setLat and setLon take their sign
				// from those fields.
				setNs(data.get(23));
				setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
				setEw(data.get(32));
				setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
				setSpeed(data.get(34), data.get(33));
				setFlow(data.get(36), data.get(35));
				setEvenement(data.get(37));
				setCounter(data.get(39), data.get(38));
				setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
				setCode(data.get(46));
				setSatinuse(data.get(48), data.get(47));
				setHDOP(data.get(50), data.get(49));
				setAzimuth(data.get(52), data.get(51));
				setAbsRelGps(data.get(53));
				setGlobalAllarmeAbilitato(data.get(54));
				setGlobalAllarme(data.get(55));
				setProcessoAttivato(data.get(56));
				setValGasO2(data.get(60),data.get(59),data.get(58), data.get(57));
				setValGasCO(data.get(64),data.get(63),data.get(62), data.get(61));
				setValGasH2S(data.get(68),data.get(67),data.get(66), data.get(65));
				setValTemp(data.get(72),data.get(71),data.get(70), data.get(69));
				setValHumidity(data.get(76),data.get(75),data.get(74), data.get(73));

				setCounterLaser(data.get(77));
				setFW_A(data.get(78));
				setFW_B(data.get(79));
				// This guarded byte setter stores the character form, unlike setStatusOnOff(byte),
				// which stores the number.
				setStatoOnOff(data.get(80));
				setSN(data.get(84), data.get(83), data.get(82), data.get(81));
				setStatusLaser(data.get(85));
				setFilteredData(data.get(89), data.get(88), data.get(87), data.get(86));
				setRelativeData(data.get(93), data.get(92), data.get(91), data.get(90));
				// Bytes 95 and 94 replace the flow value read from bytes 36 and 35.
				setFlow(data.get(95), data.get(94));

				// The raw ADC values (bytes 98 to 113) and the three gas totals (bytes 114 to 125)
				// are read only when the array is longer than 112 bytes.
				if(data.array().length > 112){
					setAdcSensLow(data.get(99), data.get(98));
					setAdcSensMid(data.get(101), data.get(100));
					setAdcSensHigh(data.get(103), data.get(102));
					setAdcSensO2(data.get(105), data.get(104));
					setAdcSensCO(data.get(107), data.get(106));
					setAdcSensH2S(data.get(109), data.get(108));
					setAdcSensTemp(data.get(111), data.get(110));
					setAdcSensHumidity(data.get(113), data.get(112));

					setGasPPM(data.get(117), data.get(116), data.get(115), data.get(114));
					setGasLEL(data.get(121), data.get(120), data.get(119), data.get(118));
					setGasVOL(data.get(125), data.get(124), data.get(123), data.get(122));
				}

				// The block after the gas values is taken in the order the realtime frame shows
				// it, least significant byte first like the fields above: six 2-byte zero values
				// (PPM, LEL, VOL, O2, CO, H2S), the LEL/VOL fixing byte, the 2-byte ADC reference,
				// three 4-byte real gas values (PPM, LEL, VOL) and the active sensors byte, 154
				// bytes in all. Shorter frames leave these fields at their previous values.
				if(data.array().length >= getRealtimeByteCount()){
					// Entry i comes from bytes 126+2i and 127+2i: entry 0 uses bytes 126 and 127,
					// entry 5 uses 136 and 137.
					for (int i = 0; i < 6; i++)
						zero_sens[i] = Conversion.u2BytesToInt(data.get(127 + 2 * i), data.get(126 + 2 * i));
					lel_vol_fixing = Conversion.uByteToInt(data.get(138));
					adc_ref = Conversion.u2BytesToInt(data.get(140), data.get(139));
					// Entry i takes bytes 141+4i to 144+4i, so the three values cover bytes 141 to
					// 152.
					for (int i = 0; i < 3; i++)
						real_gas_s[i] = Conversion.u4BytesToLong(data.get(144 + 4 * i), data.get(143 + 4 * i), data.get(142 + 4 * i), data.get(141 + 4 * i));
					active_sensors = Conversion.uByteToInt(data.get(153));
				}

				// Replaces any fixQuality copied by setNmeaPoint with 1 or 0.
				fixQuality = isValid ? 1:0;
			}catch(Exception e) {
				// An exception stops decoding partway, so fields set earlier hold this frame's
				// values and the rest keep their previous values.
				e.printStackTrace();
			}	
		}			
	}
	
	private void setValGasO2(byte byte1, byte byte2, byte byte3, byte byte4){
		int tmpValgas = Conversion.u4BytesToInt(byte1, byte2, byte3, byte4);
		// O2 is in ten-thousandths: raw 209000 gives 20.9.
		val_gas_o2 = tmpValgas / 10000f;
	}
	
	public void setValGasO2(float valGas){
		val_gas_o2 = valGas;
	}
	
	public float getValGasO2(){
		return val_gas_o2;
	}
	
	private void setValGasCO(byte byte1, byte byte2, byte byte3, byte byte4){
		// CO and H2S keep the raw 4-byte value as a long, with no scaling.
		val_gas_co = Conversion.u4BytesToLong(byte1, byte2, byte3, byte4);
	}
	
	public void setValGasCO(long valGas){
		val_gas_co = valGas;
	}
	
	public long getValGasCO(){
		return val_gas_co;
	}
	
	private void setValGasH2S(byte byte1, byte byte2, byte byte3, byte byte4){
		val_gas_h2s = Conversion.u4BytesToLong(byte1, byte2, byte3, byte4);
	}
	
	public void setValGasH2S(long valGas){
		val_gas_h2s = valGas;
	}
	
	public long getValGasH2S(){
		return val_gas_h2s;
	}
	
	private void setValTemp(byte byte1, byte byte2, byte byte3, byte byte4){
		int tmpValgas = Conversion.u4BytesToInt(byte1, byte2, byte3, byte4);
		// Temperature is in hundredths, and humidity uses the same scale: raw 2350 gives 23.5.
		val_temp = tmpValgas / 100f;
	}
	
	public void setValTemp(float valGas){
		val_temp = valGas;
	}
	
	public float getValTemp(){
		return val_temp;
	}
	
	private void setValHumidity(byte byte1, byte byte2, byte byte3, byte byte4){
		int tmpValgas = Conversion.u4BytesToInt(byte1, byte2, byte3, byte4);
		val_humidity = tmpValgas / 100f;
	}
	
	public void setValHumidity(float valGas){
		val_humidity = valGas;
	}
	
	public float getValHumidity(){
		return val_humidity;
	}
	
	public void setProcessoAttivato(byte byte_proc_attivato) {
		// The raw signed byte is stored as given, so values above 127 read back negative from
		// getProcessoAttivato.
		this.proc_attivato = byte_proc_attivato;
	}
	
	public byte getProcessoAttivato() {
		return proc_attivato;
	}
	
	private void setAdcSensLow(byte byte1, byte byte2) {
		this.adc_sens_low = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensLow(int adc) {
		this.adc_sens_low = adc;
	}
	
	public int getAdcSensLow() {
		return adc_sens_low;
	}
	
	private void setAdcSensMid(byte byte1, byte byte2) {
		this.adc_sens_mid = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensMid(int adc) {
		this.adc_sens_mid = adc;
	}
	
	public int getAdcSensMid() { return this.adc_sens_mid;}
	
	private void setAdcSensHigh(byte byte1, byte byte2) {
		this.adc_sens_high =  Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensHigh(int adc) {
		this.adc_sens_high = adc;
	}
	
	public int getAdcSensHigh() { return this.adc_sens_high; }
	
	private void setAdcSensO2(byte byte1, byte byte2) {
		this.adc_sens_o2 = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensO2(int adc) {
		this.adc_sens_o2 = adc;
	}
	
	public int getAdcSensO2() { return this.adc_sens_o2; }
	
	private void setAdcSensCO(byte byte1, byte byte2) {
		this.adc_sens_co = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensCO(int adc) {
		this.adc_sens_co = adc;
	}
	
	public int getAdcSensCO() { return this.adc_sens_co; }
	
	private void setAdcSensH2S(byte byte1, byte byte2) {
		this.adc_sens_h2s = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensH2S(int adc) {
		this.adc_sens_h2s = adc;
	}
	
	public int getAdcSensH2S() { return this.adc_sens_h2s; }
	
	private void setAdcSensTemp(byte byte1, byte byte2) {
		this.adc_sens_temp = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensTemp(int adc) {
		this.adc_sens_temp = adc;
	}
	
	public int getAdcSensTemp() { return this.adc_sens_temp; }
	
	private void setAdcSensHumidity(byte byte1, byte byte2) {
		this.adc_sens_humidity = Conversion.u2BytesToInt(byte1, byte2);
	}
	
	public void setAdcSensHumidity(int adc) {
		this.adc_sens_humidity = adc;
	}
	
	public int getAdcSensHumidity() { return this.adc_sens_humidity; }
	
	private void setGasPPM(byte byte1, byte byte2, byte byte3, byte byte4){
		gas_ppm = Conversion.u4BytesToLong(byte1, byte2, byte3, byte4);
	}
	
	public void setGasPPM(long valGas){
		gas_ppm = valGas;
	}
	
	public long getGasPPM() { return gas_ppm; }
	
	private void setGasLEL(byte byte1, byte byte2, byte byte3, byte byte4){
		gas_lel = Conversion.u4BytesToLong(byte1, byte2, byte3, byte4);
	}
	
	public void setGasLEL(long valGas){
		gas_lel = valGas;
	}
	
	public long getGasLEL() { return gas_lel; }
	
	private void setGasVOL(byte byte1, byte byte2, byte byte3, byte byte4){
		gas_vol = Conversion.u4BytesToLong(byte1, byte2, byte3, byte4);
	}
	
	public void setGasVOL(long valGas){
		gas_vol = valGas;
	}
	
	public long getGasVOL() { return gas_vol; }

	public int getZero_PPM() { return zero_sens[0]; }
	public int getZero_LEL() { return zero_sens[1]; }
	public int getZero_VOL() { return zero_sens[2]; }
	public int getZero_O2() { return zero_sens[3]; }
	public int getZero_CO() { return zero_sens[4]; }
	public int getZero_H2S() { return zero_sens[5]; }
	public int getLelVolFixingState() { return lel_vol_fixing; }
	public int getAdcRef() { return adc_ref; }
	public long getValRealGasSPPM() { return real_gas_s[0]; }
	public long getValRealGasSLEL() { return real_gas_s[1]; }
	public long getValRealGasSVOL() { return real_gas_s[2]; }
	public int getActiveSensors() { return active_sensors; }

	/**
	 * Bytes read per realtime request: the whole block decoded by setRealtime.
	 */
	public static int getRealtimeByteCount() { return 154; }

	@Override
    public void setDownlaodRealtime(ByteBuffer data) {
		try{
			setIdRapporto(data.get(1),  data.get(0));
			setPrimaryData(data.get(5), data.get(4), data.get(3), data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
			setStatus(data.get(14));
			setNs(data.get(23));
			setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
			setEw(data.get(32));
			setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
			setSpeed(data.get(34), data.get(33));
			setFlow(data.get(36), data.get(35));
			setEvenement(data.get(37));
			setCounter(data.get(39), data.get(38));
			setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
			setCode(data.get(46));
			setSatinuse(data.get(48), data.get(47));
			setHDOP(data.get(50), data.get(49));
			setAzimuth(data.get(52), data.get(51));

			fixQuality = isValid ? 1:0;
		}catch(Exception e) {
			e.printStackTrace();
		}				
	}

    @Override
    public boolean isEvent() {
		// Event codes 0 and 254 count as no event. Every other code counts, including the 1 that
		// setNmeaPoint stores.
		if ((evenement != 0) && (evenement != 254)) {
			return true;
		}
		return false;
    }

	@Override
    public int getEventColor() {
		// The color comes from the BaseEvents entry matched to the current event code.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this, "event color "+curEvent.getColorInt()+" *******************");
		return curEvent.getColorInt();
	}



	@Override
    public int getCarpetBar() {
		// Returns 0 whatever the frame holds; getCarpetStatus does the same.
		return 0;
	}

	@Override
    public int getCarpetStatus() {
		return 0;
	}

    @Override
    public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		// Once set, external is never cleared in this class. From then on setUtc, setUTC, setUDT,
		// setStatus, setStatusOnOffGps and the byte setStatoOnOff/setStatoOnOffGps ignore device
		// input, so the NMEA date, time and status stay in place.
		this.external = true;
        this.datagps = point.utcDateTime;
		// Once joined, these layouts form dd/MM/yyyyHH:mm:ss, the form getGpsDateTime reads with
		// its External formatter.
		this.utc = point.utcDateTime.toString(timeFormatter);
		this.status = point.isValid ? "A" : "V";
		// statoOnOff becomes the number 1 or 0, not the character that frame decoding stores.
		statoOnOff = point.isValid ? 1 : 0;
		isValid = point.isValid;
		lat = point.latitude;
		lon = point.longitude;
		speed = (float)point.speed;
		udt = point.utcDateTime.toString(dateFormatter);
		// Forces the event code to 1, so isEvent returns true for every NMEA point.
		evenement = 1;
		satinuse = (int) point.sat;
		// A positive horizontal error estimate takes precedence over the point's HDOP, so hdop can
		// hold either kind of value.
		if (point.errHoriz > 0){
			hdop = point.errHoriz;
		}
		else {
			hdop = point.hdop;
		}
		azimuth = (float) point.angle;
        // A later setRealtime or setDownlaodRealtime call replaces this with 1 or 0 from isValid.
        fixQuality = point.fixQuality;
	}

	private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	private static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

    @Override
    public int getFixQuality() {
		return fixQuality;
    }

	@Override
	public boolean isExternal() {
		return this.external;
	}
}
