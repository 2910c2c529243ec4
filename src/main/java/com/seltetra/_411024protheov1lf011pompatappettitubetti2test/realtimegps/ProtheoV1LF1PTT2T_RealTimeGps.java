/*
 * Holds one real-time sample from a measuring instrument: a GPS fix (time, date, position, speed,
 * heading, satellites) together with gas readings, alarm flags and laser and device status values.
 * Most values are filled by setRealtime, which reads a fixed-layout binary frame by absolute index
 * and sends each field to a byte-level setter. Those setters turn raw bytes into usable values,
 * for example NMEA-style ddmm.mmmm coordinates into signed decimal degrees, or tenths into
 * decimals. Two constructors either copy another sample or build one from already-decoded values
 * such as a timestamp string. Getters return each value raw or as a String, and the date/time
 * getters rebuild a Joda DateTime from the stored udt and utc strings.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimegps;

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

public class ProtheoV1LF1PTT2T_RealTimeGps implements IRealTimeGps {

    /**
     * Report identifier, kept as a decimal string; the two-byte setter formats the decoded integer
     * with Integer.toString.
     */
    protected String idRapporto;		//String Idrapporto
    /**
     * Gas readings decoded from four raw bytes as the integer value divided by 10, so a raw 1234
     * becomes 123.4.
     */
    protected float primaryData;
    protected float filteredData;
    protected float relativeData;
    protected float maxGasValue;
    protected float filteredDataGps;
    protected float relativedataGps;
    protected char statoOnOffGps;		//char StatoOnOffGps
    protected char level;				//char level
    protected String utc;				//String utc
    protected char status;				//char status
    /**
     * Signed decimal degrees once setLat(byte...) has run: negative in the southern hemisphere,
     * and forced to 0 outside -85..85 or when decoding fails.
     */
    protected double lat;				//double lat
    protected char ns;					//char ns
    /**
     * Signed decimal degrees once setLon(byte...) has run: negative for west, and forced to 0
     * outside -180..180 or when decoding fails.
     */
    protected double lon;				//double lon
    protected char ew;					//char ew
    /**
     * Written by setSpeed(byte, byte) as the raw value times 1.852 divided by 10, the knot-to-km/h
     * factor applied to tenths.
     */
    protected float speed;				// float speed
    protected int flow;
    /**
     * Event code; isEvent treats 0 and 254 as "no event" and every other value as an event.
     */
    protected int evenement;
    protected int counter;
    /**
     * Date as a ddMMyy string; joined with utc (HHmmss) it forms the ddMMyyHHmmss text the
     * date/time getters parse.
     */
    protected String udt;
    protected char code;
    protected int satinuse;
    /**
     * Written only by setRealtime (1 when the status byte marked the fix valid, else 0) and by the
     * copy constructor.
     */
    protected int fixQuality;
    protected double hdop;				//double hdop
    protected float azimuth;
    protected char absRelGps;
    protected char globalAllarmeAbilitato;
    protected char globalAllarme;
    protected int counterLaser;		//int counterLaser
    protected int statusLaserGps;		//int StatusLaserGps
    protected int FW_A;
    protected int carpetStatus;
    protected int statoOnOff;			//int statoOnOff
    protected int SN;
    protected int statusLaser;
    protected int carpetBar;
    protected String note;
    protected String serialNumber;
    protected String nome;

    public ProtheoV1LF1PTT2T_RealTimeGps ()
    {
        super();
    }

    /**
     * Copies every field of the given sample, including street and isValid, which are declared
     * further down; a null argument leaves all fields at their Java defaults. Strings are shared
     * by reference, and any exception is printed and swallowed.
     */
    public ProtheoV1LF1PTT2T_RealTimeGps (ProtheoV1LF1PTT2T_RealTimeGps curRealTimeGps)
    {
        try
        {
            if (curRealTimeGps != null)
            {
                this.idRapporto = curRealTimeGps.idRapporto;
                filteredDataGps = curRealTimeGps.filteredDataGps;
                statoOnOffGps = curRealTimeGps.statoOnOffGps;
                this.level = curRealTimeGps.level;
                this.utc = curRealTimeGps.utc;
                this.status = curRealTimeGps.status;
                this.lat = curRealTimeGps.lat;
                this.ns = curRealTimeGps.ns;
                this.lon = curRealTimeGps.lon;
                this.ew = curRealTimeGps.ew;
                this.speed = curRealTimeGps.speed;
                this.flow = curRealTimeGps.flow;
                this.evenement = curRealTimeGps.evenement;
                this.counter = curRealTimeGps.counter;
                this.udt = curRealTimeGps.udt;
                this.code = curRealTimeGps.code;
                this.satinuse = curRealTimeGps.satinuse;
                this.hdop = curRealTimeGps.hdop;
                this.azimuth = curRealTimeGps.azimuth;
                this.absRelGps = curRealTimeGps.absRelGps;
                this.globalAllarmeAbilitato = curRealTimeGps.globalAllarmeAbilitato;
                this.globalAllarme = curRealTimeGps.globalAllarme;
                counterLaser = curRealTimeGps.counterLaser;
                this.relativedataGps = curRealTimeGps.relativedataGps;
                this.statusLaserGps = curRealTimeGps.statusLaserGps;
                this.FW_A = curRealTimeGps.FW_A;
                this.carpetStatus = curRealTimeGps.carpetStatus;
                this.statoOnOff = curRealTimeGps.statoOnOff;
                this.SN = curRealTimeGps.SN;
                this.statusLaser = curRealTimeGps.statusLaser;
                primaryData = curRealTimeGps.primaryData;
                this.carpetBar = curRealTimeGps.carpetBar;
                relativeData = curRealTimeGps.relativeData;
                this.note = curRealTimeGps.note;
                this.serialNumber = curRealTimeGps.serialNumber;
                this.nome = curRealTimeGps.nome;
                this.filteredData = curRealTimeGps.filteredData;
                this.maxGasValue = curRealTimeGps.maxGasValue;
                this.fixQuality = curRealTimeGps.fixQuality;
                this.street = curRealTimeGps.street;
                this.isValid = curRealTimeGps.isValid;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a sample from already-decoded values instead of a binary frame; numeric arguments are
     * narrowed to float, and gasValue is stored as filteredDataGps.
     */
    public ProtheoV1LF1PTT2T_RealTimeGps (String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth,
                                          double gasValue, String evenement, String serial, String device, String note)
    {
        try
        {
            this.idRapporto = idRapporto;
            this.filteredDataGps = (float)gasValue;
            this.lat = lat;
            this.lon = lon;
            this.speed = (float)speed;
            // Integer.parseInt throws on a non-numeric evenement, and the catch below then skips
            // every later assignment, so note, serial, device, isValid, udt and utc keep their
            // defaults.
            this.evenement = Integer.parseInt(evenement);
            this.azimuth = (float)azimuth;
            this.note = note;
            serialNumber = serial;
            nome = device;

            isValid = true;
            // The timestamp must match ddMMyyHHmmss and is read as UTC; the parsed DateTime
            // carries the UTC zone, so udt and utc below are split back out in UTC and not in the
            // local zone.
            DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
            udt = ts.toString("ddMMyy");
            utc = ts.toString("HHmmss");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param idRapporto the idRapporto to set
     */
    @Override
    public void setIdRapporto (String idRapporto)
    {
        this.idRapporto = idRapporto;
    }

    /**
     * @param statoOnOff
     *            the statoOnOff to set
     */
    public void setStatoOnOff (char statoOnOff)
    {
        // The char is widened to its numeric code before being stored in the int statoOnOff, so
        // passing '1' stores 49.
        this.statoOnOff = statoOnOff;
    }

    /**
     * @param level
     *            the level to set
     */
    public void setLevel (char level)
    {
        this.level = level;
    }

    /**
     * @param utc
     *            the utc to set
     */
    public void setUtc (String utc)
    {
        this.utc = utc;
    }

    /**
     * @param lat
     *            the lat to set
     */
    public void setLat (double lat)
    {
        this.lat = lat;
    }

    /**
     * @param ns
     *            the ns to set
     */
    public void setNs (char ns)
    {
        this.ns = ns;
    }

    /**
     * @param lon
     *            the lon to set
     */
    public void setLon (double lon)
    {
        this.lon = lon;
    }

    /**
     * @param ew
     *            the ew to set
     */
    public void setEw (char ew)
    {
        this.ew = ew;
    }

    /**
     * @param speed
     *            the speed to set
     */
    @Override
    public void setSpeed (float speed)
    {
        this.speed = speed;
    }

    /**
     * @param flow
     *            the flow to set
     */
    public void setFlow (int flow)
    {
        this.flow = flow;
    }

    /**
     * @param evenement
     *            the evenement to set
     */
    @Override
    public void setEvenement (int evenement)
    {
        this.evenement = evenement;
    }

    /**
     * @param counter
     *            the counter to set
     */
    public void setCounter (int counter)
    {
        this.counter = counter;
    }

    /**
     * @param udt
     *            the udt to set
     */
    public void setUdt (String udt)
    {
        this.udt = udt;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode (char code)
    {
        this.code = code;
    }

    /**
     * @param satinuse
     *            the satinuse to set
     */
    public void setSatinuse (int satinuse)
    {
        this.satinuse = satinuse;
    }

    /**
     * @param hdop
     *            the hdop to set
     */
    public void setHdop (float hdop)
    {
        this.hdop = hdop;
    }

    /**
     * @param azimuth
     *            the azimuth to set
     */
    public void setAzimuth (float azimuth)
    {
        this.azimuth = azimuth;
    }

    /**
     * @param absRel
     *            the absRel to set
     */
    public void setAbsRelGps (char absRel)
    {
        this.absRelGps = absRel;
    }

    /**
     * @param globalAllarmeAbilitato
     *            the globalAllarmeAbilitato to set
     */
    public void setGlobalAllarmeAbilitato (char globalAllarmeAbilitato)
    {
        this.globalAllarmeAbilitato = globalAllarmeAbilitato;
    }

    /**
     * @param globalAllarme
     *            the globalAllarme to set
     */
    public void setGlobalAllarme (char globalAllarme)
    {
        this.globalAllarme = globalAllarme;
    }

    /**
     * @param counterLaser
     *            the counterLaser to set
     */
    public void setCounterLaser (int counterLaser)
    {
        this.counterLaser = counterLaser;
    }

    /**
     * @param fW_A
     *            the fW_A to set
     */
    public void setFW_A (int fW_A)
    {
        this.FW_A = fW_A;
    }

    /**
     * @param fW_B
     *            the carpetStatus to set
     */
    public void setCarpetStatus (int fW_B)
    {
        this.carpetStatus = fW_B;
    }

    /**
     * @param statusOnOff
     *            the statoOnOff to set
     */
    public void setStatusOnOff (int statusOnOff)
    {
        // Same field as setStatoOnOff(char), but takes an int and stores it unchanged.
        this.statoOnOff = statusOnOff;
    }

    /**
     * @param status
     *            the statoOnOffGps to set
     */
    public void setStatusOnOffGps (char status)
    {
        this.statoOnOffGps = status;
    }

    /**
     * @param sN
     *            the sN to set
     */
    public void setSN (int sN)
    {
        this.SN = sN;
    }

    /**
     * @param statusLaser
     *            the statusLaser to set
     */
    public void setStatusLaser (int statusLaser)
    {
        this.statusLaser = statusLaser;
    }

    @Override
    public int getCarpetBar ()
    {
        return this.carpetBar;
    }

    public String getCarpetBarString ()
    {
        // Formats carpetBar, the value written by setCarpetBar(byte) from frame index 69.
        return Integer.toString( this.carpetBar);
    }

    /**
     * Marks whether the GPS fix is usable; set by setStatus(byte), setValid and both constructors,
     * and read by isGpsValid and by setRealtime when it derives fixQuality.
     */
    protected boolean isValid;
    public void setValid (boolean isValid)
    {
        this.isValid = isValid;
    }

    protected String street;
    @Override
    public void setStreet (String street)
    {
        this.street = street;
    }
    @Override
    public String getStreet ()
    {
        return this.street;
    }

    @Override
    public boolean isGpsValid ()
    {
        return isValid;
    }

    @Override
    public String getIdRapportoString() {
        return this.idRapporto;
    }

    /**
     * @return idRapporto
     */
    @Override
    public String getIdRapporto()
    {
        return this.idRapporto;
    }

    public String getStatoOnOffString() {
        // statoOnOff is an int, so this formats its stored numeric value.
        return Integer.toString(statoOnOff);
    }


    public int getStatoOnOff() {
        return this.statoOnOff;
    }

    public String getStatoOnOffGpsString() {
        // statoOnOffGps is a char, so Integer.toString formats its numeric code and not the
        // character itself; a stored '1' gives "49".
        return Integer.toString(statoOnOffGps);
    }

    @Override
    public int getStatoOnOffGps() {
        return statoOnOffGps;
    }

    public String getLevelString ()
    {
        // Formats the char's numeric code as with the other char-backed String getters; a stored
        // '1' gives "49".
        return Integer.toString( level);
    }
    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public String getUtc ()
    {
        return utc;
    }

    @Override
    public String getStatus ()
    {
        return String.valueOf(status);
    }

    public String getLatString()
    {
        return Double.toString( lat);
    }
    @Override
    public double getLat()
    {
        return lat;
    }

    public String getNs()
    {
        return String.valueOf(ns);
    }

    public String getLonString()
    {
        return Double.toString( lon);
    }
    @Override
    public double getLon ()
    {
        return lon;
    }

    public String getEw ()
    {
        return String.valueOf(ew);
    }

    public String getSpeedString ()
    {
        return Float.toString( speed);
    }
    @Override
    public double getSpeed ()
    {
        return speed;
    }

    public String getFlowString()
    {
        return Integer.toString( flow);
    }
    @Override
    public int getFlow ()
    {
        return flow;
    }

    @Override
    public String getEvenementString ()
    {
        return Integer.toString( evenement);
    }
    @Override
    public int getEvenement()
    {
        return evenement;
    }

    public String getAbsRelString ()
    {
        // Formats absRelGps as its numeric code; the same holds for the two alarm getters and
        // getCodeString below.
        return Integer.toString( absRelGps);
    }
    @Override
    public char getAbsRel()
    {
        return absRelGps;
    }

    public String getGlobalAllarmeAbilitatoString ()
    {
        return Integer.toString( globalAllarmeAbilitato);
    }
    @Override
    public char getGlobalAllarmeAbilitato ()
    {
        return globalAllarmeAbilitato;
    }

    public String getGlobalAllarmeString ()
    {
        return Integer.toString( globalAllarme);
    }
    @Override
    public char getGlobalAllarme ()
    {
        return globalAllarme;
    }

    public String getCodeString ()
    {
        return Integer.toString( code);
    }
    @Override
    public int getCode()
    {
        return code;
    }

    public String getCounterString ()
    {
        return Integer.toString( counter);
    }
    public int getCounter()
    {
        return counter;
    }

    @Override
    public String getUdt ()
    {
        return udt;
    }

    public String getGpsTimeString()
    {
        // Joins date then time, so udt "ddMMyy" and utc "HHmmss" give the twelve-character
        // ddMMyyHHmmss form; a null part shows up as the text "null".
        String gpsTime = String.format("%s%s", getUdt(), getUtc());

        return gpsTime;
    }

    public String getGpsDateTimeString()
    {
        // Produces the same text as getGpsTimeString; getSystemDateTime and
        // getSystemDateTimeString parse this value.
        String gpsTime = String.format("%s%s", getUdt(), getUtc());

        return gpsTime;
    }

    @Override
    public DateTime getGpsDateTime()
    {
        // Unlike the system variants below, there is no fallback: text that does not fit
        // ddMMyyHHmmss makes parseDateTime throw IllegalArgumentException out to the caller.
        String gpsTime = String.format("%s%s", getUdt(), getUtc());
        final DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
        long millis = gpsDateTime.getMillis();

        // Rebuilding the DateTime from epoch millis keeps the same instant but moves it into the
        // JVM default zone instead of UTC.
        return new DateTime(millis);
    }

    public String getSystemDateTimeString()
    {
        String gpsTime = getGpsDateTimeString();
        DateTime dt;
        try
        {
            // The text is read as UTC and then shown in the local zone by rmcInputSimpleFormatter,
            // so the returned string holds local wall-clock time in ddMMyyHHmmss form.
            final DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
            long millis = gpsDateTime.getMillis();

            dt = new DateTime(millis);
        }
        catch (Exception e)
        {
            // When udt or utc cannot be parsed, the current system time is formatted instead, so
            // callers always get a string back.
            dt = new DateTime();
        }

        return dt.toString(rmcInputSimpleFormatter);
    }

    @Override
    public DateTime getSystemDateTime()
    {
        // Same parse as getGpsDateTime, but any failure returns the current time instead of
        // throwing.
        try
        {
            String gpsTime = getGpsDateTimeString();
            final DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
            long millis = gpsDateTime.getMillis();

            return new DateTime(millis);
        }
        catch (Exception e)
        {
            return new DateTime();
        }
    }

    @Override
    public String getSatinuseString ()
    {
        return Integer.toString( satinuse);
    }
    @Override
    public int getSatinuse()
    {
        return satinuse;
    }

    public String getHdopString()
    {
        return Double.toString( hdop);
    }
    @Override
    public double getHdop()
    {
        return hdop;
    }

    public String getAzimuthString ()
    {
        return Float.toString( azimuth);
    }
    @Override
    public double getAzimuth ()
    {
        return azimuth;
    }


    public void setIdRapporto(byte high, byte low)
    {
        // Builds the two bytes into one unsigned value and keeps it as decimal text; high is the
        // frame byte at index 1 and low the one at index 0.
        this.idRapporto = Integer.toString(Conversion.u2BytesToInt( high, low));
    }

    public void setStatoOnOff (byte low)
    {
        // Stores the result of ubyteToAsciiChar in the int field, so what ends up there is that
        // char's numeric value.
        this.statoOnOff = Conversion.ubyteToAsciiChar( low);
    }

    public void setStatoOnOffGps (byte low)
    {
        this.statoOnOffGps = Conversion.ubyteToAsciiChar( low);
    }

    public void setlevel (byte low)
    {
        this.level =  Conversion.ubyteToAsciiChar( low);
    }

    public void setUTC (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6)
    {
        try
        {
            // Gathers the six bytes in frame order and reads them as ASCII text, so utc holds
            // whatever HHmmss characters the device sent; any exception leaves the previous utc
            // unchanged.
            ByteBuffer data = ByteBuffer.allocate(6);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            this.utc =  Conversion.asciiBytesToString( data.array(), 6 );
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Builds HHmmss from three binary bytes instead of ASCII ones. Values above 24, 60 and 60
     * become 0, and each part is zero-padded to two digits, so bytes 9, 5 and 30 give "090530".
     */
    public void setUTCNew (byte b1, byte b2, byte b3)
    {
        int ora = Conversion.uByteToInt( b1 );
        if (ora > 24)
        {
            ora = 0;
        }
        String oraS;
        if (ora < 10)
        {
            oraS = "0"+Integer.toString( ora);
        }
        else
        {
            oraS = Integer.toString( ora);
        }

        int minuti = Conversion.uByteToInt( b2 );
        if (minuti > 60)
        {
            minuti = 0;
        }
        String minutiS;
        if (minuti < 10)
        {
            minutiS = "0"+Integer.toString( minuti);
        }
        else
        {
            minutiS = Integer.toString( minuti);
        }

        int secondi = Conversion.uByteToInt( b3 );
        if (secondi > 60)
        {
            secondi = 0;
        }
        String secondiS;
        if (secondi < 10)
        {
            secondiS = "0"+Integer.toString( secondi);
        }
        else
        {
            secondiS = Integer.toString( secondi);
        }

        utc = oraS+minutiS+secondiS;
    }

    public void setStatus (byte low)
    {
        // isValid is cleared first so each frame decides validity again; only the status character
        // 'A' marks the fix valid, and any other character leaves it false.
        this.isValid = false;
        this.status = Conversion.ubyteToAsciiChar( low);
        if (status == 'A')
        {
            this.isValid = true;
        }
    }

    public void setLat (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8)
    {
        try
        {
            // The caller passes the frame bytes from highest index to lowest. Because a new
            // ByteBuffer is big-endian, getDouble(0) then reads a double that was stored
            // least-significant byte first.
            ByteBuffer data = ByteBuffer.allocate(8);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            data.put(b7);
            data.put(b8);
            double latitude_in = data.getDouble(0);

            // The value is NMEA-style ddmm.mmmm; for 4530.0 the degrees are floor(45.30)=45 and
            // the minutes 4530-4500=30, giving 45 + 30/60 = 45.5.
            double latitude_degrees = Math.floor(latitude_in / 100.0d);
            double latitude_minutes = latitude_in - (latitude_degrees * 100.0d);
            double latitude = latitude_degrees + (latitude_minutes / 60.0d);
            // The sign comes from the ns field, so setNs must run before this setter; setRealtime
            // keeps that order by reading index 23 before the latitude bytes.
            if (getNs().equals( "S"))
                latitude = -latitude;

            this.lat = latitude;
            // A result outside -85..85, for example from garbage bytes, is stored as 0 instead of
            // the out-of-range value.
            if ((lat < -85.0) || (lat > 85.0))
                lat = 0;
        }
        catch (Exception e)
        {
            this.lat = 0;
        }
    }

    public void setNs (byte low)
    {
        this.ns = Conversion.ubyteToAsciiChar( low);
    }

    public void setLon (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8)
    {
        try
        {
            // Same byte reversal and big-endian getDouble as setLat, here over frame indices 31
            // down to 24.
            ByteBuffer data = ByteBuffer.allocate(8);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            data.put(b7);
            data.put(b8);
            double longitude_in = data.getDouble(0);
            // dddmm.mmmm to degrees: 01230.6 gives floor(12.306)=12 degrees and 30.6 minutes, so
            // 12 + 30.6/60 = 12.51.
            double longitude_degrees = Math.floor(longitude_in / 100.0d);
            double longitude_minutes = longitude_in - (longitude_degrees * 100.0d);
            double longitude = longitude_degrees + (longitude_minutes / 60.0d);
            // Needs ew already set, so setEw must be called first; setRealtime reads index 32
            // before the longitude bytes. West makes the value negative.
            if (getEw().equals( "W"))
                longitude = -longitude;

            this.lon = longitude;
            if ((lon < -180.0) || (lon > 180.0))
                lon = 0;
        }
        catch (Exception e)
        {
            this.lon = 0;
        }
    }

    public void setEw (byte low)
    {
        this.ew = Conversion.ubyteToAsciiChar( low);
    }

    public void setSpeed (byte high, byte low)
    {
        try
        {
            // A raw value of 100 gives 100 * 1.852 / 10 = 18.52; the 1.852 factor converts knots
            // to km/h and the division by 10 undoes the tenths.
            this.speed = (float) (Conversion.u2BytesToInt(high, low) * 1.852 / 10);
        }
        catch (Exception e)
        {
            this.speed = 0;
        }
    }

    public void setFlow (byte high, byte low)
    {
        this.flow =  Conversion.u2BytesToInt(high, low);
    }

    public void setEvenement (byte low)
    {
        // Reads the code as an unsigned byte, so values from 0 to 255 are possible, 254 among
        // them, which isEvent treats as no event.
        this.evenement =  Conversion.uByteToInt( low);
    }

    @Override
    public void setEvenement (String evenement)
    {
        // Integer.decode also accepts hex and octal prefixes, so "0x10" stores 16 and "010" stores
        // 8; malformed text throws NumberFormatException to the caller, because this setter has no
        // catch.
        this.evenement = Integer.decode(evenement);
    }

    @Override
    public void setStatus (char status)
    {
        // Unlike setStatus(byte), this sets the status character without touching isValid.
        this.status =  status;
    }

    public void setAbsRelGps ( byte low)
    {
        this.absRelGps = Conversion.ubyteToAsciiChar( low);
    }

    public void setGlobalAllarmeAbilitato (byte low)
    {
        this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar( low);
    }

    public void setGlobalAllarme (byte low)
    {
        this.globalAllarme =  Conversion.ubyteToAsciiChar( low);
    }

    public void setCode (byte low)
    {
        this.code =  Conversion.ubyteToAsciiChar( low);
    }

    public void setCounter (byte high, byte low)
    {
        this.counter =  Conversion.u2BytesToInt(high, low);
    }

    public void setUDT (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6)
    {
        try
        {
            // Reads the date as six ASCII characters in ddMMyy order; on failure the previous udt
            // is kept.
            ByteBuffer data = ByteBuffer.allocate(6);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            this.udt =  Conversion.asciiBytesToString( data.array(), 6 );
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Binary counterpart of setUDT. A day above 31 or a month above 12 becomes 0, and both are
     * padded to two digits, while the year is appended as its plain decimal value, so 5, 3 and 24
     * give "050324".
     */
    public void setUDTNew (byte b1, byte b2, byte b3)
    {
        int giorno = Conversion.uByteToInt( b1 );
        if (giorno > 31)
        {
            giorno = 0;
        }
        String giornoS;
        if (giorno < 10)
        {
            giornoS = "0"+Integer.toString( giorno);
        }
        else
        {
            giornoS = Integer.toString( giorno);
        }

        int mese = Conversion.uByteToInt( b2 );
        if (mese > 12)
        {
            mese = 0;
        }
        String meseS;
        if (mese < 10)
        {
            meseS = "0"+Integer.toString( mese);
        }
        else
        {
            meseS = Integer.toString( mese);
        }

        int anno = Conversion.uByteToInt( b3);
        udt = new StringBuilder( giornoS).append( meseS).append(Integer.toString( anno)).toString();
    }

    public void setSatinuse (byte high, byte low)
    {
        this.satinuse =  Conversion.u2BytesToInt(high, low);
    }

    public void setHDOP (byte high, byte low)
    {
        // The two bytes are read as tenths, so raw 15 gives an HDOP of 1.5.
        this.hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
    }

    public void setAzimuth (byte high, byte low)
    {
        // The heading is also sent in tenths of a degree; raw 1234 becomes 123.4.
        this.azimuth = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
    }

    /**
     * @return the serialNumber
     */

    @Override
    public String getSerialNumber()
    {
        return serialNumber;
    }
    /**
     * @param serialNumber
     *            the serialNumber to set
     */
    @Override
    public void setSerialNumber (String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
    /**
     * @return the nome
     */
    @Override
    public String getNome()
    {
        return nome;
    }
    /**
     * @param nome
     *            the nome to set
     */
    @Override
    public void setNome(String nome)
    {
        this.nome = nome;
    }
    /**
     * @param note
     *            the note to set
     */
    @Override
    public void setNote(String note)
    {
        this.note = note;
    }
    /**
     * @return the note
     */
    @Override
    public String getNote()
    {
        return note;
    }


    @Override
    public String getCounterLaser()
    {
        return Integer.toString(this.counterLaser);
    }

    @Override
    public int getCarpetStatus()
    {
        return this.carpetStatus;
    }

    public String getCarpetStatusString()
    {
        return Integer.toString( this.carpetStatus);
    }

    public String getStatusOnOff()
    {
        return Integer.toString( this.statoOnOff);
    }

    /**
     * Patterns without a zone parse and format in the JVM default zone; only the UTC variant, used
     * to read GPS time, pins the zone.
     */
    public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
    public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
    public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);

    public void setRelativeDataValue( float relativeGasValue)
    {
        relativeData = relativeGasValue;
    }

    public void setPrimaryDataValue( float absoluteGasValue)
    {
        primaryData = absoluteGasValue;
    }

    public void setFilteredDataValue( float filteredValue)
    {
        filteredData = filteredValue;
    }

    @Override
    public String getFilteredDataString()
    {
        return Float.toString( filteredData);
    }

    @Override
    public float getFilteredData()
    {
        return filteredData;
    }

    public String getPrimaryDataString()
    {
        return Float.toString( primaryData);
    }

    @Override
    public float getPrimaryData()
    {
        return primaryData;
    }

    @Override
    public String getRelativeDataString()
    {
        return Float.toString( relativeData);
    }

    public float getRelativeData()
    {
        return relativeData;
    }

    public void setFilteredData(byte high, byte middle, byte low, byte xbyte)
    {
        // The four bytes form one integer scaled by 10, so raw 1234 becomes 123.4f; the same
        // scaling is used by the three setters that follow.
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.filteredData = tmpValgas / 10.0f;
    }

    public void setPrimaryData (byte high, byte middle, byte low, byte xbyte)
    {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.primaryData = tmpValgas / 10.0f;
    }

    public void setRelativeData (byte high, byte middle, byte low, byte xbyte)
    {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.relativeData = tmpValgas / 10.0f;
    }

    public void setMaxGasValue (byte high, byte middle, byte low, byte xbyte)
    {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.maxGasValue = tmpValgas / 10.0f;
    }

    @Override
    public String getFilteredDataGpsString()
    {
        // This returns filteredDataGps, the same value as getFilteredDataGps.
        return Float.toString( filteredDataGps);
    }

    @Override
    public double getFilteredDataGps()
    {
        return  filteredDataGps;
    }

    /**
     * This String getter and getRelativeDataGps below both read the relativeData field.
     */
    public String getRelativeDataGpsString()
    {
        return Float.toString( relativeData);
    }

    @Override
    public double getRelativeDataGps()
    {
        return relativeData;
    }

    public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte)
    {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        // Any negative result is stored as 0, so this value is never below zero;
        // setRelativeDataGps applies the same floor.
        this.filteredDataGps = tmpValgas / 10.0f;
        if (filteredDataGps < 0)
        {
            this.filteredDataGps = 0;
        }
    }

    public void setRelativeDataGps (byte high, byte middle, byte low, byte xbyte)
    {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.relativedataGps = tmpValgas / 10.0f;
        if (relativedataGps < 0)
        {
            this.relativedataGps = 0;
        }
    }

    public String getSN()
    {
        return Integer.toString( this.SN);
    }

    @Override
    public int  getStatusLaser()
    {
        return this.statusLaser;
    }

    @Override
    public String getStatusLaserString()
    {
        return Integer.toString( this.statusLaser);
    }

    public String getStatusLaserGps()
    {
        return Integer.toString( this.statusLaserGps);
    }

    public String getFW_A()
    {
        return Integer.toString( this.FW_A);
    }

    public void setCounterLaser (byte low)
    {
        // Unsigned single byte, so counterLaser stays within 0..255 when set through this path.
        this.counterLaser =  Conversion.uByteToInt( low);
    }

    public void setFW_A (byte low)
    {
        this.FW_A = Conversion.uByteToInt( low);
    }

    public void setCarpetStatus (byte low)
    {
        this.carpetStatus =  Conversion.uByteToInt( low);
    }

    public void setStatusOnOff (byte low)
    {
        this.statoOnOff = Conversion.uByteToInt( low);
    }

    public void setSN (byte high, byte middle, byte low, byte xbyte)
    {
        // Four bytes from frame indices 63 down to 60 form the serial number as one int.
        this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setStatusLaser (byte low)
    {
        this.statusLaser = Conversion.uByteToInt( low);
    }

    public void setStatusLaserGps (byte low)
    {
        this.statusLaserGps = Conversion.uByteToInt( low);
    }

    public void setCarpetBar (byte low)
    {
        this.carpetBar = Conversion.uByteToInt( low);
    }

    @Override
    public void setRealtime(ByteBuffer data)
    {
        // Every read uses absolute ByteBuffer.get(index), so the buffer position is not moved and
        // the frame must hold at least 74 bytes (indices 0 to 73). A shorter buffer throws partway
        // through; fields decoded up to that point keep their new values, later ones keep the old
        // values, and fixQuality is not updated.
        try
        {
            // numeric fields are stored with the least significant byte first, so the bytes are passed in reverse order
            this.setIdRapporto(data.get(1), data.get(0));
            // Multi-byte integers are passed with the higher buffer index first, so index 5
            // reaches the setter's high parameter and index 2 its xbyte.
            this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
            this.setStatoOnOffGps(data.get(6));
            this.setlevel(data.get(7));
            // The ASCII time at indices 8 to 13 and the ASCII date at 40 to 45 are passed in frame
            // order, since text is read left to right.
            this.setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
            // The status byte must be decoded before fixQuality at the end, because setStatus is
            // what sets isValid.
            this.setStatus(data.get(14));
            // The hemisphere bytes (23 and 32) are read ahead of their coordinate bytes because
            // setLat and setLon take their sign from ns and ew.
            this.setNs(data.get(23));
            this.setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
            this.setEw(data.get(32));
            this.setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
            this.setSpeed(data.get(34), data.get(33));
            this.setFlow(data.get(36), data.get(35));
            this.setEvenement(data.get(37));
            this.setCounter(data.get(39), data.get(38));
            this.setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
            this.setCode(data.get(46));
            this.setSatinuse(data.get(48), data.get(47));
            this.setHDOP(data.get(50), data.get(49));
            this.setAzimuth(data.get(52), data.get(51));
            this.setAbsRelGps(data.get(53));
            this.setGlobalAllarmeAbilitato(data.get(54));
            this.setGlobalAllarme(data.get(55));
            this.setCounterLaser(data.get(56));
            this.setFW_A(data.get(57));
            this.setCarpetStatus(data.get(58));
            this.setStatoOnOff(data.get(59));
            this.setSN(data.get(63), data.get(62), data.get(61), data.get(60));
            this.setStatusLaser(data.get(64));
            this.setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
            this.setCarpetBar( data.get(69));
            this.setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
            // Reduces validity to 1 or 0; it is derived only here, not in setStatus itself.
            fixQuality = isValid ? 1 : 0;
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    @Override
    public void setDownlaodRealtime(ByteBuffer data)
    {
    }

    @Override
    public int getEventColor ()
    {
        // The colour comes from BaseEvents for the current evenement code; the log call only
        // records it.
        BaseEvents curEvent = BaseEvents.forEvent(evenement);
        Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");

        return curEvent.getColorInt();
    }
    @Override
    public void setNmeaPoint (NmeaGpsCorrectedPoint point)
    {
    }
    @Override
    public boolean isEvent()
    {
        // An event is any code other than 0 and 254, so 1 returns true and 254 returns false.
        if ((evenement != 0) && (evenement != 254))
        {
            return true;
        }

        return false;
    }

    @Override
    public int getFixQuality()
    {
        return this.fixQuality;
    }

    @Override
    public boolean isExternal()
    {
        return false;
    }


}
